/*
 * Null-tolerant map checks: a null map counts as empty, so isNotEmpty returns false for it.
 */
package kd.scm.pssc.common.utils;

import java.util.Map;

/**
 * 集合工具类
 */
public class CollectionUtils {

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }
}
