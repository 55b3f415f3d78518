/*
 * A single emptiness test for any object; anything other than text, a collection or a map, an
 * empty array included, counts as not empty.
 */
package com.base.library.util;

import java.util.Collection;
import java.util.Map;

public class EmptyUtil {
    /** True for null, and for an empty CharSequence, Collection or Map. */
    public static boolean isEmpty(Object o) {
        if (o == null) return true;
        if (o instanceof CharSequence) return ((CharSequence) o).length() == 0;
        if (o instanceof Collection) return ((Collection<?>) o).isEmpty();
        if (o instanceof Map) return ((Map<?, ?>) o).isEmpty();
        return false;
    }
}
