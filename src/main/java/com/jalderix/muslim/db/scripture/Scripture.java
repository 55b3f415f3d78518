package com.jalderix.muslim.db.scripture;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 经文
 * quran 阿拉伯语
 * phonetic 拼音
 * mp3 MP3数据
 * translation 翻译
 * uuid 唯一标识符
 * remarkA 注释（预留）
 * remarkB 注释（预留）
 * remarkC 注释（预留）
 * remarkD 注释（预留）
 * remarkE 注释（预留）
 * remarkF 注释（预留）
 * remarkG 注释（预留）
 * remarkH 注释（预留）
 * remarkK 注释（预留）
 * remarkM 注释（预留）
 */
@Entity
public class Scripture {

    @Id
    private String uuid;
    private String sura_title;
    private int sura_number;
    private String aya_number;
    private String quran;
    private String phonetic;
    private String translation;
    private String mp3;
    private String remarkA;
    private String remarkB;
    private String remarkC;
    private String remarkD;
    private String remarkE;
    private String remarkF;
    private String remarkG;
    private String remarkH;
    private String remarkK;
    private String remarkM;

    /*-------------------连接-------------引擎---------------*/
    @Transient
    private ScriptureRecord scriptureRecord;

    /*------------播放器----------------*/
    @Transient
    private boolean choice = false;// 是否选择
    @Transient
    private int playState;// 播放状态
    @Transient
    private double playProgress;// 播放进度

    @Generated(hash = 1509798663)
    public Scripture(String uuid, String sura_title, int sura_number,
            String aya_number, String quran, String phonetic, String translation,
            String mp3, String remarkA, String remarkB, String remarkC,
            String remarkD, String remarkE, String remarkF, String remarkG,
            String remarkH, String remarkK, String remarkM) {
        this.uuid = uuid;
        this.sura_title = sura_title;
        this.sura_number = sura_number;
        this.aya_number = aya_number;
        this.quran = quran;
        this.phonetic = phonetic;
        this.translation = translation;
        this.mp3 = mp3;
        this.remarkA = remarkA;
        this.remarkB = remarkB;
        this.remarkC = remarkC;
        this.remarkD = remarkD;
        this.remarkE = remarkE;
        this.remarkF = remarkF;
        this.remarkG = remarkG;
        this.remarkH = remarkH;
        this.remarkK = remarkK;
        this.remarkM = remarkM;

        setScriptureRecord(ScriptureRecordDb.getInstance().queryBy(quran));

    }

    @Generated(hash = 803123041)
    public Scripture() {
    }

    public ScriptureRecord getScriptureRecord() {
        return scriptureRecord;
    }

    public void setScriptureRecord(ScriptureRecord scriptureRecord) {
        this.scriptureRecord = scriptureRecord;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }


    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public double getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(double playProgress) {
        this.playProgress = playProgress;
    }


    public String getQuran() {
        return this.quran;
    }


    public void setQuran(String quran) {
        this.quran = quran;
    }


    public String getPhonetic() {
        return this.phonetic;
    }


    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }


    public String getMp3() {
        return this.mp3;
    }


    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }


    public String getTranslation() {
        return this.translation;
    }


    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSura_title() {
        return this.sura_title;
    }

    public void setSura_title(String sura_title) {
        this.sura_title = sura_title;
    }

    public String getAya_number() {
        return this.aya_number;
    }

    public void setAya_number(String aya_number) {
        this.aya_number = aya_number;
    }

    public int getSura_number() {
        return this.sura_number;
    }

    public void setSura_number(int sura_number) {
        this.sura_number = sura_number;
    }


    public String getRemarkA() {
        return this.remarkA;
    }


    public void setRemarkA(String remarkA) {
        this.remarkA = remarkA;
    }


    public String getRemarkB() {
        return this.remarkB;
    }


    public void setRemarkB(String remarkB) {
        this.remarkB = remarkB;
    }


    public String getRemarkC() {
        return this.remarkC;
    }


    public void setRemarkC(String remarkC) {
        this.remarkC = remarkC;
    }


    public String getRemarkD() {
        return this.remarkD;
    }


    public void setRemarkD(String remarkD) {
        this.remarkD = remarkD;
    }


    public String getRemarkE() {
        return this.remarkE;
    }


    public void setRemarkE(String remarkE) {
        this.remarkE = remarkE;
    }


    public String getRemarkF() {
        return this.remarkF;
    }


    public void setRemarkF(String remarkF) {
        this.remarkF = remarkF;
    }


    public String getRemarkG() {
        return this.remarkG;
    }


    public void setRemarkG(String remarkG) {
        this.remarkG = remarkG;
    }


    public String getRemarkH() {
        return this.remarkH;
    }


    public void setRemarkH(String remarkH) {
        this.remarkH = remarkH;
    }


    public String getRemarkK() {
        return this.remarkK;
    }


    public void setRemarkK(String remarkK) {
        this.remarkK = remarkK;
    }


    public String getRemarkM() {
        return this.remarkM;
    }


    public void setRemarkM(String remarkM) {
        this.remarkM = remarkM;
    }


}
