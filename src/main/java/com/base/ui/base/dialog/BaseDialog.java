/*
 * Gives every dialog one setup order, content view then resource hook then widget hook, with both
 * hooks empty by default, plus a helper that shows a short toast on the dialog's context.
 */
package com.base.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.widget.Toast;

/**
 * Base of the app's dialogs. A subclass calls init(layout) from its constructor; that sets the
 * content view, then runs initResource() and initWidget().
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public void init(@LayoutRes int layout) {
        // Set first so that views looked up in initWidget already exist.
        setContentView(layout);
        initResource();
        initWidget();
    }

    protected void initResource() {
    }

    protected void initWidget() {
    }

    public void showMsg(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
