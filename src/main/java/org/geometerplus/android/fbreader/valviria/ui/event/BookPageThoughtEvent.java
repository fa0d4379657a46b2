/*
 * Carries a page thought's id, reply id, sender name, paragraph index and chapter index.
 * thoughtType is not a constructor parameter, so it reads 0 unless assigned.
 */
package org.geometerplus.android.fbreader.valviria.ui.event;

public class BookPageThoughtEvent {
	public  long thoughtId;
	public long replyId;
	public String sendName;
	public int thoughtType;
	public int paragraphIndex;
	public  BookPageThoughtEvent( long thoughtId,
			long replyId, String sendName,int paragraphIndex, int chapterIndex){
		this.thoughtId = thoughtId;
		this.replyId = replyId;
		this.sendName = sendName;
		this.paragraphIndex = paragraphIndex;
		this.chapterIndex = chapterIndex;
	}
	public int chapterIndex;
}
