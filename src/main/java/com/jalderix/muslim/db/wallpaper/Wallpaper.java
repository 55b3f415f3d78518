/*
 * Describes one home-screen wallpaper as a greenDAO entity that holds only an image path, which
 * WallpaperDb reads back; a null id on insert lets SQLite assign the row id.
 */
package com.jalderix.muslim.db.wallpaper;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 首页壁纸
 * path 图片地址
 */
@Entity
public class Wallpaper {

    @Id
    private Long id;
    private String path;

    public Wallpaper(Long id, String path) {
        this.id = id;
        this.path = path;
    }

    public Wallpaper() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
