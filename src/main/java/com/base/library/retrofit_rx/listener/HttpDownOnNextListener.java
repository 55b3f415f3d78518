/*
 * Abstract listener that download callers subclass, with hooks for start, completion and failure,
 * and a typed onNext that carries the finished file.
 */
package com.base.library.retrofit_rx.listener;

/**
 * Callbacks of a download, all on the main thread.
 */
public abstract class HttpDownOnNextListener<T> {
    /** The file is complete at its save path. */
    public abstract void onNext(T t);

    public abstract void onStart();

    public abstract void onComplete();

    public abstract void onError(Throwable e);
}
