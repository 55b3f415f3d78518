/*
 * Turns a BaseApi into a running HTTP call and a reply stream: doHttpDeal builds an OkHttp client
 * and a Retrofit per request, then chains envelope unwrapping through judge, optional caching,
 * error mapping through toApiException, lifecycle binding and main-thread delivery. With a
 * listener, ProgressSubscriber subscribes at once and reports to it. Every error leaving the chain
 * is an ApiException carrying the backend's msg or the generic text.
 */
package com.base.library.retrofit_rx.http;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.base.library.R;
import com.base.library.retrofit_rx.Api.BaseApi;
import com.base.library.retrofit_rx.RxRetrofitApp;
import com.base.library.retrofit_rx.exception.ApiException;
import com.base.library.retrofit_rx.listener.HttpOnNextListener;
import com.base.library.retrofit_rx.utils.CookieDbUtil;
import com.base.library.retrofit_rx.utils.CookieResulte;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Runs a BaseApi request with Retrofit and OkHttp and returns the reply as an Observable<String>
 * that delivers on the main thread. With a listener, and unless the request isNoSub, it also
 * subscribes itself and hands the reply to the listener.
 */
public class HttpManager {
    /** Geocode requests name this host; it is replaced by RxRetrofitApp.getGeocodeUrl(). */
    private static final String GEOCODE_HOST = "https://maps.google.com/";

    /**
     * Both null with the no-argument constructor: doHttpDeal then neither subscribes nor binds to
     * a lifecycle, and the caller must subscribe to the returned Observable.
     */
    private HttpOnNextListener onNextListener;
    private RxAppCompatActivity appCompatActivity;

    public HttpManager() {
    }

    public HttpManager(HttpOnNextListener onNextListener, RxAppCompatActivity appCompatActivity) {
        this.onNextListener = onNextListener;
        this.appCompatActivity = appCompatActivity;
    }

    public Observable<String> doHttpDeal(final BaseApi api) {
        // A new client per request, because the three timeouts come from the request; 10 seconds
        // each by default.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(api.getConnectionTime(), TimeUnit.SECONDS)
                .readTimeout(api.getConnectionTime(), TimeUnit.SECONDS)
                .writeTimeout(api.getConnectionTime(), TimeUnit.SECONDS)
                .build();
        String baseUrl = api.getBaseUrl();
        if (baseUrl.startsWith(GEOCODE_HOST)) {
            // A base of GEOCODE_HOST followed by a path such as "maps/api/" becomes
            // getGeocodeUrl() followed by the same path.
            baseUrl = RxRetrofitApp.getGeocodeUrl() + baseUrl.substring(GEOCODE_HOST.length());
        }
        // Scalars comes first and takes String and primitive values; other request bodies fall
        // through to the field-based JSON writer, which converts no replies, so a reply type other
        // than String, a primitive or ResponseBody finds no converter.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(new FieldJsonConverterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();

        @SuppressWarnings("unchecked")
        Observable<Object> call = api.getObservable(retrofit);
        Observable<String> observable = call.subscribeOn(Schedulers.io())
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object body) {
                        // Errors thrown by judge here, like any earlier failure, travel as onError
                        // into onErrorResumeNext below.
                        return api.getIgnorJudge() ? String.valueOf(body) : judge(String.valueOf(body));
                    }
                });
        if (api.getCache()) {
            // Placed after the map, so only replies that passed judge are stored, already
            // unwrapped to their data text.
            observable = observable.doOnNext(new Action1<String>() {
                @Override
                public void call(String resulte) {
                    CookieDbUtil.getInstance().saveCookie(
                            new CookieResulte(api.getCacheUrl(), resulte, System.currentTimeMillis()));
                }
            });
        }
        observable = observable.onErrorResumeNext(new Func1<Throwable, Observable<String>>() {
            @Override
            public Observable<String> call(Throwable e) {
                // An ApiException from judge is neither, so a backend refusal is never replaced by
                // a cached reply.
                boolean networkError = e instanceof IOException || e instanceof HttpException;
                if (api.getCache() && networkError) {
                    CookieResulte cached = CookieDbUtil.getInstance().queryStoredBy(api.getCacheUrl());
                    if (cached != null) {
                        // The cached text is emitted as a normal reply, so the listener cannot
                        // tell it from a fresh one.
                        return Observable.just(cached.getResulte());
                    }
                }
                return Observable.error(toApiException(e));
            }
        });
        if (appCompatActivity != null) {
            // The stream completes when the activity is destroyed, so the listener hears nothing
            // after that.
            observable = observable.compose(appCompatActivity.<String>bindUntilEvent(ActivityEvent.DESTROY));
        }
        // Last in the chain, so listener calls and dialog dismissal happen on the main thread.
        observable = observable.observeOn(AndroidSchedulers.mainThread());

        if (onNextListener != null && !api.isNoSub()) {
            // The Observable is cold: each subscription sends its own request, so a caller that
            // also subscribes here runs the request twice.
            observable.subscribe(new ProgressSubscriber(api, onNextListener, appCompatActivity));
        }
        return observable;
    }

    /**
     * Unwraps the backend's envelope {"code":0,"msg":"…","data":…}: returns data as JSON text, or
     * "" when there is none; any other code becomes an ApiException with msg.
     */
    public static String judge(String body) {
        JSONObject envelope;
        try {
            // Text that is not JSON, such as an HTML error page, fails here and gets the generic
            // message.
            envelope = JSONObject.parseObject(body);
        } catch (RuntimeException e) {
            throw new ApiException(genericMessage(), e);
        }
        // A null parse result or a JSON object without code is not an envelope either.
        if (envelope == null || !envelope.containsKey("code")) {
            throw new ApiException(genericMessage(), null);
        }
        if (envelope.getIntValue("code") != 0) {
            String msg = envelope.getString("msg");
            throw new ApiException(msg == null ? genericMessage() : msg, null);
        }
        // A string data comes back as the string itself; an object or array comes back as its JSON
        // text.
        String data = envelope.getString("data");
        return data == null ? "" : data;
    }

    /** HTTP error replies that carry the envelope keep its message; other failures get a generic one. */
    private static ApiException toApiException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            try {
                ResponseBody errorBody = ((HttpException) e).response().errorBody();
                if (errorBody != null) {
                    // A nonzero code yields its msg; a body that is not an envelope also ends in
                    // judge's ApiException with the generic message; a body with code 0 returns
                    // normally and reaches the generic message below.
                    judge(errorBody.string());
                }
            } catch (ApiException fromEnvelope) {
                return fromEnvelope;
            } catch (Exception ignored) {
                // not an envelope: fall through to the generic message
            }
        }
        return new ApiException(genericMessage(), e);
    }

    private static String genericMessage() {
        // Needs RxRetrofitApp.init to have stored the application.
        return RxRetrofitApp.getApplication().getString(R.string.http_failed);
    }

    /**
     * Writes request bodies as JSON from the object's fields, so transient fields (BaseApi's
     * flags) stay out and private Kotlin properties without getters go in.
     */
    private static class FieldJsonConverterFactory extends Converter.Factory {
        private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=UTF-8");
        /**
         * true selects field-based serialization, which reads fields instead of getters.
         */
        private static final SerializeConfig FIELD_BASED = new SerializeConfig(true);

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            return new Converter<Object, RequestBody>() {
                @Override
                public RequestBody convert(Object value) {
                    return RequestBody.create(JSON_TYPE, JSON.toJSONString(value, FIELD_BASED));
                }
            };
        }
    }

    /**
     * Hands the reply to the listener with the request's method, showing a progress dialog while
     * it runs when the request asks for one and there is an activity to show it in.
     */
    private static class ProgressSubscriber extends Subscriber<String> {
        private final BaseApi api;
        private final HttpOnNextListener listener;
        private ProgressDialog dialog;

        ProgressSubscriber(BaseApi api, HttpOnNextListener listener, RxAppCompatActivity activity) {
            this.api = api;
            this.listener = listener;
            if (api.getShowProgress() && activity != null) {
                dialog = new ProgressDialog(activity);
                dialog.setCancelable(api.isCancel());
                // Touching outside never cancels; Back does only when isCancel() is set.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        // Unsubscribing also cancels the HTTP call, and the listener then gets
                        // neither onNext nor onError.
                        unsubscribe();
                    }
                });
            }
        }

        @Override
        public void onStart() {
            // RxJava calls onStart on the thread that subscribes, here the one calling doHttpDeal,
            // so that must be the main thread when a dialog is shown.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        public void onNext(String resulte) {
            listener.onNext(resulte, api.getMethod());
        }

        @Override
        public void onCompleted() {
            dismiss();
        }

        @Override
        public void onError(Throwable e) {
            dismiss();
            listener.onError(toApiException(e), api.getMethod());
        }

        private void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
