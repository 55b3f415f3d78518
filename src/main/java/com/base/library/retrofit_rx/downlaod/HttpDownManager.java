/*
 * Runs downloads with one shared OkHttp client: startDown wraps the blocking download in an
 * Observable that works on the io scheduler and reports to the DownInfo's listener on the main
 * thread. download streams the body into savePath plus ".tmp" and renames it only after the whole
 * body was written.
 */
package com.base.library.retrofit_rx.downlaod;

import com.base.library.retrofit_rx.listener.HttpDownOnNextListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Downloads files. The body goes to a ".tmp" file beside savePath that is renamed when complete,
 * so a file at savePath is always whole.
 */
public class HttpDownManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built manager.
     */
    private static volatile HttpDownManager instance;
    /**
     * The read timeout limits each wait for data, not the whole download.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static HttpDownManager getInstance() {
        if (instance == null) {
            synchronized (HttpDownManager.class) {
                if (instance == null) {
                    instance = new HttpDownManager();
                }
            }
        }
        return instance;
    }

    public void startDown(final DownInfo info) {
        final HttpDownOnNextListener<DownInfo> listener = info.getListener();
        // The subscription is not kept, so a started download cannot be stopped from here.
        Observable.fromCallable(() -> download(info))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DownInfo>() {
                    @Override
                    public void onStart() {
                        // RxJava runs onStart on the caller's thread during subscribe, before any
                        // work is done.
                        if (listener != null) listener.onStart();
                    }

                    @Override
                    public void onNext(DownInfo downInfo) {
                        // Called once with the same DownInfo, then onComplete follows; any failure
                        // instead ends in onError with the IOException.
                        if (listener != null) listener.onNext(downInfo);
                    }

                    @Override
                    public void onCompleted() {
                        if (listener != null) listener.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) listener.onError(e);
                    }
                });
    }

    private DownInfo download(DownInfo info) throws IOException {
        File file = new File(info.getSavePath());
        // For a savePath of a.apk this is a.apk.tmp; a leftover file there is overwritten.
        File tmp = new File(file.getPath() + ".tmp");
        Request request = new Request.Builder().url(info.getUrl()).build();
        // Closing the response releases the connection on both the success and the error path.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + info.getUrl());
            }
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
        // Runs only after both streams are closed, so the file is complete when renamed.
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("cannot move the download to " + file);
        }
        return info;
    }
}
