package org.geometerplus.android.fbreader.zhidu.ui.event;

public class BookThoughtEvent {
	public int paragraphIndex;
	public int chapterIndex;
	public  long thoughtId;
	public long replyId;
	public String sendName;
	public int thoughtType;
	/**
	 * paragraphIndex comes before chapterIndex, and swapping them still compiles. thoughtType
	 * stays 0 until assigned.
	 */
	public  BookThoughtEvent( long thoughtId,
			long replyId, String sendName,int paragraphIndex, int chapterIndex){
		this.thoughtId = thoughtId;
		this.replyId = replyId;
		this.sendName = sendName;
		this.paragraphIndex = paragraphIndex;
		this.chapterIndex = chapterIndex;
	}

}
