package org.geometerplus.android.fbreader.zhidu.ui.event;

public class ReportClickEvent {
	
	public int postion;
	public int thoughtType;
	/**
	 * Only the position is set. thoughtType stays 0 until assigned.
	 */
	public ReportClickEvent( int postion){
		this.postion = postion;
	}
}
