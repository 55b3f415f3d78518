/*
 * Shared base for fragments: after the framework creates the view, onViewCreated calls the three
 * init hooks in a fixed order, and small helpers start activities, show toasts and log analytics
 * events by string resource. The hooks run again each time the view is created anew, such as on
 * return from the back stack, so one-time work needs its own guard.
 */
package com.base.core.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.base.library.util.Analytics;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Base of every tab and content fragment. Subclasses inflate their layout in onCreateView; once
 * the view exists, initView(), initData() and initResource() run in that order.
 */
public abstract class BaseFragment extends Fragment {

    /** Free for subclasses to mark one-time work as done. */
    protected boolean isLoaded;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initResource();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initResource() {
    }

    /** Hands data to the fragment from outside; the meaning of args is up to the subclass. */
    public void updateData(Object... args) {
    }

    /** The fragment's view; support 28 has no requireView() of its own. */
    public View requireView() {
        // Null before onCreateView has returned a view and after the view is destroyed.
        return getView();
    }

    public RxAppCompatActivity getRxActivity() {
        // Throws ClassCastException when the host activity is not an RxAppCompatActivity.
        return (RxAppCompatActivity) getActivity();
    }

    public void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    public void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    public void logEvent(int resId) {
        // getString throws IllegalStateException while the fragment is not attached, so call this
        // only while it is.
        Analytics.getInstance().logEvent(getString(resId));
    }
}
