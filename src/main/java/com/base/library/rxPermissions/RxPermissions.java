/*
 * Turns a runtime-permission request into an Observable<Boolean>. The work is deferred to
 * subscription: allGranted checks each permission, and only if one is missing does
 * permissionFragment find or attach one headless fragment. That fragment issues a numbered system
 * request, keeps one AsyncSubject per request code, and completes it from
 * onRequestPermissionsResult.
 */
package com.base.library.rxPermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import rx.Observable;
import rx.functions.Func0;
import rx.subjects.AsyncSubject;

/**
 * Runtime permissions as an Observable<Boolean>: true at once when every permission is already
 * granted, else the system is asked (through a headless fragment) and its answer is emitted.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    private RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** activity must be a support FragmentActivity (every BaseActivity is). */
    public static RxPermissions getInstance(Activity activity) {
        return new RxPermissions((FragmentActivity) activity);
    }

    /** Subscribe on the main thread. */
    public Observable<Boolean> request(final String... permissions) {
        // defer runs the granted check at subscription, not when request is called, so a
        // permission granted in between is seen.
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                if (allGranted(permissions)) {
                    return Observable.just(true);
                }
                // One missing permission is enough to go to the system, which is then asked for
                // the whole array again.
                return permissionFragment().request(permissions);
            }
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private PermissionFragment permissionFragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // commitNow attaches the fragment at once, so requestPermissions can be called on it
            // straight after.
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Asks the system and hands each answer to the request that asked. */
    public static class PermissionFragment extends Fragment {
        /**
         * Pending subjects keyed by request code; an entry is removed as its answer is delivered.
         */
        private final SparseArray<AsyncSubject<Boolean>> pending = new SparseArray<>();
        private int nextCode = 1;

        Observable<Boolean> request(String[] permissions) {
            // Support fragments may only use the lower 16 bits of a request code.
            int code = nextCode;
            // Codes cycle from 1 to 255: after 255 comes 255 % 255 + 1 = 1, and after 1 comes 2.
            nextCode = nextCode % 0xff + 1;
            // AsyncSubject emits only on completion and replays its final value to a subscriber
            // that comes later.
            AsyncSubject<Boolean> subject = AsyncSubject.create();
            pending.put(code, subject);
            requestPermissions(permissions, code);
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            AsyncSubject<Boolean> subject = pending.get(requestCode);
            // Answers for codes this fragment did not issue, or has already answered, find no
            // subject and are dropped.
            if (subject == null) return;
            pending.remove(requestCode);
            // An empty grantResults yields false; otherwise every entry must be
            // PERMISSION_GRANTED, so one granted and one denied give false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            subject.onNext(granted);
            subject.onCompleted();
        }
    }
}
