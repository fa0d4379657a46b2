/*
 * An ArrayList of Object, so one list can hold items of mixed classes.
 */
package com.valviria.booklibrarymvp.ui.adapter.multitype;

import java.util.ArrayList;

public class Items extends ArrayList<Object> {
}
