package com.sh.tlzgh.module.shopping;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SignatureUtil {

    /**
     * The text that is signed: the bean's fields as name=value, sorted by name and joined with
     * "&". Static fields, the excluded names and null or empty values are left out; for example
     * {uid=7, accessKey=k, extend=null} gives "accessKey=k&uid=7".
     */
    public static String signString(Object bean, List<String> excludedNames) throws IllegalAccessException {
        List<String> pairs = new ArrayList<String>();
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                    || (excludedNames != null && excludedNames.contains(field.getName()))) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(bean);
            if (value == null || String.valueOf(value).isEmpty()) {
                continue;
            }
            pairs.add(field.getName() + "=" + value);
        }
        Collections.sort(pairs);
        StringBuilder text = new StringBuilder();
        for (String pair : pairs) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(pair);
        }
        return text.toString();
    }
}
