/*
 * Declares an empty utility class with no fields or methods.
 */
package com.valviria.zdbooklibrary.util;

public class DialogUtil {
}
