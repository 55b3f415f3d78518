/*
 * Describes one chapter of the scripture as a greenDAO entity keyed by display_id, with its
 * number, three titles and verse count stored as columns. The verse list ayas is marked
 * @Transient, so it is never written to the table, and a row read back from the database holds
 * null there until setAyas is called. The six-argument constructor covers exactly the stored
 * columns and leaves ayas unset.
 */
package com.jalderix.muslim.db.scripture;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.util.List;

/**
 * 经文目录（章）
 * display_id 唯一标识符，含语言代码
 * number 章号
 * title 章名
 * translate_title 翻译章名
 * arabic_title 阿拉伯语章名
 * count 节数
 * ayas 本章经文，仅由服务器数据填充
 */
@Entity
public class ScriptureCatalog {

    /**
     * Because the key includes a language code, the same chapter number can be stored once per
     * language under different keys.
     */
    @Id
    private String display_id;
    private int number;
    private String title;
    private String translate_title;
    private String arabic_title;
    private int count;

    @Transient
    private List<Scripture> ayas;

    public ScriptureCatalog(String display_id, int number, String title,
            String translate_title, String arabic_title, int count) {
        this.display_id = display_id;
        this.number = number;
        this.title = title;
        this.translate_title = translate_title;
        this.arabic_title = arabic_title;
        this.count = count;
    }

    public ScriptureCatalog() {
    }

    /**
     * Returns null unless setAyas was called on this object.
     */
    public List<Scripture> getAyas() {
        return ayas;
    }

    public void setAyas(List<Scripture> ayas) {
        this.ayas = ayas;
    }

    public String getDisplay_id() {
        return this.display_id;
    }

    public void setDisplay_id(String display_id) {
        this.display_id = display_id;
    }

    public int getNumber() {
        return this.number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTranslate_title() {
        return this.translate_title;
    }

    public void setTranslate_title(String translate_title) {
        this.translate_title = translate_title;
    }

    public String getArabic_title() {
        return this.arabic_title;
    }

    public void setArabic_title(String arabic_title) {
        this.arabic_title = arabic_title;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
