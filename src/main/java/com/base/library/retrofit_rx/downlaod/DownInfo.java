/*
 * Plain description of one download, filled in by the caller and read by HttpDownManager: url and
 * savePath choose source and target, and listener receives the result.
 */
package com.base.library.retrofit_rx.downlaod;

import com.base.library.retrofit_rx.listener.HttpDownOnNextListener;

/**
 * One download: the file at url goes to savePath, and listener hears how it went.
 */
public class DownInfo {
    private String url;
    private long id;
    private boolean updateProgress;
    /**
     * Its parent directory must exist; the ".tmp" file is written next to it.
     */
    private String savePath;
    /**
     * Typed to DownInfo because HttpDownManager's onNext hands back this same object once the file
     * is in place.
     */
    private HttpDownOnNextListener<DownInfo> listener;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isUpdateProgress() {
        return updateProgress;
    }

    public void setUpdateProgress(boolean updateProgress) {
        this.updateProgress = updateProgress;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public HttpDownOnNextListener<DownInfo> getListener() {
        return listener;
    }

    public void setListener(HttpDownOnNextListener<DownInfo> listener) {
        this.listener = listener;
    }
}
