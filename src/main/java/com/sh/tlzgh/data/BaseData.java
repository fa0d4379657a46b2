/*
 * Empty Serializable base, so every subclass becomes Serializable by extending it.
 */
package com.sh.tlzgh.data;

import java.io.Serializable;

public class BaseData implements Serializable {

}
