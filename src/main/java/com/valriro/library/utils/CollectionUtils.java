/*
 * Null-tolerant emptiness check: null and size-zero collections both count as empty.
 */
package com.valriro.library.utils;

import java.util.Collection;

/**
 * Collection checks.
 */
public class CollectionUtils {

    private CollectionUtils() {
    }

    /** True for null or an empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
