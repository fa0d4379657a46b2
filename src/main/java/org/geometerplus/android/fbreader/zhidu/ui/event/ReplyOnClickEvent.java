package org.geometerplus.android.fbreader.zhidu.ui.event;

import android.view.View;

public class ReplyOnClickEvent {
	
	public View view;
	public long replyId;
	public int parentPosition;
	public int thoughtType;

	public int sendId;
	public String replyContent;
	public int position;
	/**
	 * Argument order differs from field order. replyContent comes before thoughtId, and
	 * paragraphIndex before chapterIndex, and a swapped pair of ints still compiles. thoughtType
	 * is not set here and stays 0 until assigned. The event keeps a reference to the clicked View.
	 */
	public ReplyOnClickEvent(View view,
			long replyId, String replyContent,long thoughtId,String sendName,
		int sendId, int parentPosition, int position,int paragraphIndex,int chapterIndex) {
		this.view = view;
		this.replyId = replyId;
		this.replyContent = replyContent;
		this.thoughtId = thoughtId;
		this.sendName =  sendName;
		this.sendId = sendId;
		this.parentPosition =  parentPosition;
		this.position = position;
		this.paragraphIndex = paragraphIndex;
		this.chapterIndex = chapterIndex;
	}
	public int paragraphIndex;
	public int chapterIndex;
	public String sendName;
	public long thoughtId;
}
