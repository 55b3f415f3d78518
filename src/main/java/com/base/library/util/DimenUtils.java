/*
 * Converts sp to pixels with TypedValue, which multiplies by the display's scaledDensity, so 14 sp
 * at scaledDensity 2 gives 28 px.
 */
package com.base.library.util;

import android.content.Context;
import android.util.TypedValue;

public class DimenUtils {
    /** sp to pixels at the context's font scale. */
    public static float sp2px(Context context, int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
