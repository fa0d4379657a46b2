/*
 * Empty class: its instances carry no data, only their type.
 */
package com.valviria.booklibrarymvp.ui;

public class ReadFinishEvent {
}
