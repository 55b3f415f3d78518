/*
 * Builds and shows a small dialog in code each time show(title, content) is called: a white
 * vertical layout holding an optional title and a one-row ListView filled by HintListAdapter. The
 * listener given to the constructor is kept for the dialog's life and is called only from a row
 * tap, after the dialog has been dismissed.
 */
package com.base.core.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.hint.HintListAdapter;
import com.base.library.R;
import com.base.ui.base.dialog.BaseDialog;

import java.util.Collections;

/**
 * A hint with an optional title and one tappable line of content. Tapping the line closes the
 * dialog and calls the listener with the line's position as type; tapping outside or Back only
 * closes it.
 */
public class HintDialog extends BaseDialog {

    public interface ClickListener {
        void onClick(View v, Object type);
    }

    private final ClickListener listener;

    public HintDialog(Context context, ClickListener listener) {
        super(context, R.style.custom_dialog2);
        this.listener = listener;
        setCanceledOnTouchOutside(true);
    }

    public void show(String title, String content) {
        Context context = getContext();
        // 16 dp turned into pixels and truncated; at a density of 2.0 this is 32 px, used on the
        // title's left, top and right.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setPadding(padding, padding, padding, 0);
            titleView.setText(title);
            root.addView(titleView);
        }
        ListView listView = new ListView(context);
        // Only one row exists, so the position passed on below is always 0, boxed as an Integer.
        listView.setAdapter(new HintListAdapter(Collections.singletonList(content), context));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the listener runs, so the listener is free to show another
                // dialog.
                dismiss();
                listener.onClick(view, position);
            }
        });
        root.addView(listView);
        setContentView(root);
        show();
    }
}
