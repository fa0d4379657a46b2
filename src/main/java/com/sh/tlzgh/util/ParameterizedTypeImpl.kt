/*
 * Describes the type List<clz> at runtime so Gson can parse a JSON array into a list of that
 * element class; it has no owner type.
 */
package com.sh.tlzgh.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.List

class ParameterizedTypeImpl(val clz: Class<*>) : ParameterizedType {

    override fun getRawType(): Type {
        return List::class.java
    }

    override fun getActualTypeArguments(): Array<Type> {
        return arrayOf<Type>(clz)
    }

    override fun getOwnerType(): Type? {
        return null
    }
}
