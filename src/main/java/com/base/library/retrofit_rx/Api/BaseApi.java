/*
 * Base of every request object: a subclass turns a Retrofit into its Observable, and the flags
 * here tell HttpManager how to run it, from timeouts and progress dialog to caching and whether to
 * unwrap the reply. HttpManager reads them when doHttpDeal runs and, for the method and cache key,
 * when replies or errors arrive.
 */
package com.base.library.retrofit_rx.Api;

import com.base.library.retrofit_rx.RxRetrofitApp;

import retrofit2.Retrofit;
import rx.Observable;

/**
 * A request: its subclass builds the call from a Retrofit, and these flags tell HttpManager how to
 * run it. The flags are transient because request objects are also sent as JSON bodies.
 */
public abstract class BaseApi {
    /** Null means the backend root of RxRetrofitApp. */
    private transient String baseUrl;
    /** Handed back to the listener with every reply; the simple class name unless a subclass sets it. */
    private transient String method = getClass().getSimpleName();
    /** Stores the judged reply under getCacheUrl() and serves it when the network fails. */
    private transient boolean cache = false;
    /** The reply is not the backend's {"code","msg","data"} envelope: pass the body on as it is. */
    private transient boolean ignorJudge = false;
    /**
     * Shows HttpManager's progress dialog while the request runs, when an activity was given.
     */
    private transient boolean showProgress = true;
    /** Connect, read and write timeouts, in seconds. */
    private transient int connectionTime = 10;
    /** The caller subscribes to the Observable itself; HttpManager does not. */
    private transient boolean noSub = false;
    /** The progress dialog can be dismissed, which unsubscribes. */
    private transient boolean cancel = true;

    /**
     * Must return the Retrofit call's Observable; HttpManager turns each value it emits into a
     * String with String.valueOf.
     */
    public abstract Observable getObservable(Retrofit retrofit);

    public String getBaseUrl() {
        // Resolved on every call, so a request without its own root follows later changes to
        // RxRetrofitApp's.
        return baseUrl == null ? RxRetrofitApp.getBaseUrl() : baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public boolean getCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public String getCacheUrl() {
        // Cache key: with method FooApi, the key is the root followed by FooApi; requests of one
        // class on one root share an entry unless setMethod tells them apart.
        return getBaseUrl() + method;
    }

    public boolean getIgnorJudge() {
        return ignorJudge;
    }

    public void setIgnorJudge(boolean ignorJudge) {
        this.ignorJudge = ignorJudge;
    }

    public boolean getShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public int getConnectionTime() {
        return connectionTime;
    }

    public void setConnectionTime(int connectionTime) {
        this.connectionTime = connectionTime;
    }

    public boolean isNoSub() {
        return noSub;
    }

    public void setNoSub(boolean noSub) {
        this.noSub = noSub;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
