/*
 * Deprecated empty interface; implementers gain no members or behavior from it.
 */
package com.valviria.booklibrarymvp.ui.adapter.multitype;

@Deprecated
public interface Item {
}
