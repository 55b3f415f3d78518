/*
 * Describes one compass skin as a greenDAO entity: the image path of the dial and the image path
 * of the pointer, stored in a table generated from the annotated fields.
 */
package com.jalderix.muslim.db.kaabas;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 罗盘皮肤
 * pathBg 表盘图片
 * pathPointer 指针图片
 */
@Entity
public class Kaabas {

    /**
     * A null id on insert lets SQLite assign the next row id, so new skins can be built with a
     * null id.
     */
    @Id
    private Long id;
    private String pathBg;
    private String pathPointer;

    public Kaabas(Long id, String pathBg, String pathPointer) {
        this.id = id;
        this.pathBg = pathBg;
        this.pathPointer = pathPointer;
    }

    public Kaabas() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPathBg() {
        return this.pathBg;
    }

    public void setPathBg(String pathBg) {
        this.pathBg = pathBg;
    }

    public String getPathPointer() {
        return this.pathPointer;
    }

    public void setPathPointer(String pathPointer) {
        this.pathPointer = pathPointer;
    }

}
