// Stand-in for the treasury library (kd.tmc.fbp): null, empty text, and an empty collection or array are empty.
package kd.tmc.fbp.common.util;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;

public class EmptyUtil {

    public static boolean isEmpty(Object value) {
        return value == null || value instanceof CharSequence && ((CharSequence) value).length() == 0
                || value instanceof Collection && ((Collection<?>) value).isEmpty()
                || value.getClass().isArray() && Array.getLength(value) == 0;
    }

    public static boolean isNoEmpty(Object value) {
        return !isEmpty(value);
    }

    public static boolean isAnyoneEmpty(Object... values) {
        return Arrays.stream(values).anyMatch(EmptyUtil::isEmpty);
    }
}
