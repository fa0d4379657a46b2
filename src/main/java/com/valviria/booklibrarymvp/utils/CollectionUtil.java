package com.valviria.booklibrarymvp.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Array to list. The list can be changed; a null array gives null.
 */
public class CollectionUtil {
    public static <T> List<T> asList(T[] array) {
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<>(array.length);
        Collections.addAll(list, array);
        return list;
    }
}
