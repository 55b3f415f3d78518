package com.jalderix.muslim.db.scripture;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 记笔记
 * note 笔记
 * favorite 收藏
 * read 已读
 * quran 阿拉伯语
 * remarkF 注释（预留）
 */
@Entity
public class ScriptureRecord {

    @Id
    private String quran;
    private String userId;
    private String note;
    private long noteTime;
    private boolean favorite;
    private long favoriteTime;
    private boolean read;
    private long readTime;
    private String remarkF;
    private String remarkS;
    private String remarkT;
    private String remarkSs;

    @Transient
    private Scripture scripture;

    public ScriptureRecord(String quran, String userId, String  note, boolean favorite, boolean read) {
        this.quran = quran;
        this.userId = userId;
        this.note = note;
        this.favorite = favorite;
        this.read = read;
    }
    @Generated(hash = 1423984930)
    public ScriptureRecord() {
    }


    @Generated(hash = 1710108651)
    public ScriptureRecord(String quran, String userId, String note, long noteTime,
            boolean favorite, long favoriteTime, boolean read, long readTime,
            String remarkF, String remarkS, String remarkT, String remarkSs) {
        this.quran = quran;
        this.userId = userId;
        this.note = note;
        this.noteTime = noteTime;
        this.favorite = favorite;
        this.favoriteTime = favoriteTime;
        this.read = read;
        this.readTime = readTime;
        this.remarkF = remarkF;
        this.remarkS = remarkS;
        this.remarkT = remarkT;
        this.remarkSs = remarkSs;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isRead() {
        return read;
    }


    public Scripture getScripture() {
        return scripture;
    }

    public void setScripture(Scripture scripture) {
        this.scripture = scripture;
    }


    public String getQuran() {
        return this.quran;
    }


    public void setQuran(String quran) {
        this.quran = quran;
    }


    public String getUserId() {
        return this.userId;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getNote() {
        return this.note;
    }


    public void setNote(String note) {
        this.note = note;
    }


    public boolean getFavorite() {
        return this.favorite;
    }


    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }


    public boolean getRead() {
        return this.read;
    }


    public void setRead(boolean read) {
        this.read = read;
    }


    public String getRemarkF() {
        return this.remarkF;
    }


    public void setRemarkF(String remarkF) {
        this.remarkF = remarkF;
    }


    public String getRemarkS() {
        return this.remarkS;
    }


    public void setRemarkS(String remarkS) {
        this.remarkS = remarkS;
    }


    public String getRemarkT() {
        return this.remarkT;
    }


    public void setRemarkT(String remarkT) {
        this.remarkT = remarkT;
    }


    public String getRemarkSs() {
        return this.remarkSs;
    }


    public void setRemarkSs(String remarkSs) {
        this.remarkSs = remarkSs;
    }


    public long getNoteTime() {
        return this.noteTime;
    }


    public void setNoteTime(long noteTime) {
        this.noteTime = noteTime;
    }


    public long getFavoriteTime() {
        return this.favoriteTime;
    }


    public void setFavoriteTime(long favoriteTime) {
        this.favoriteTime = favoriteTime;
    }


    public long getReadTime() {
        return this.readTime;
    }


    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }




}
