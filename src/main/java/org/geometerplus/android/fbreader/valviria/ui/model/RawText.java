package org.geometerplus.android.fbreader.valviria.ui.model;

/**
 * Holds one piece of raw text in its public Content field.
 */
public class RawText {

	public String Content;

}
