/*
 * Carries a thought's id, reply id, sender name, paragraph index and chapter index. The
 * constructor does not set thoughtType, so it stays 0 until assigned.
 */
package org.geometerplus.android.fbreader.valviria.ui.event;

public class BookChapterThoughtEvent {
	public int paragraphIndex;
	public int chapterIndex;
	public  long thoughtId;
	public long replyId;
	public String sendName;
	public int thoughtType;
	public  BookChapterThoughtEvent( long thoughtId,
			long replyId, String sendName,int paragraphIndex, int chapterIndex){
		this.thoughtId = thoughtId;
		this.replyId = replyId;
		this.sendName = sendName;
		this.paragraphIndex = paragraphIndex;
		this.chapterIndex = chapterIndex;
	}
}
