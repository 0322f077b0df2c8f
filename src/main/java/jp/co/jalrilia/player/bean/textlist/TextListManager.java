/*
 * Holds the required list of TextsInfo entries that Simple XML maps from a document's element
 * list.
 */
package jp.co.jalrilia.player.bean.textlist;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class TextListManager {
	@ElementList
	private List<TextsInfo> textslist;

	public List<TextsInfo> getTextslist() {
		return textslist;
	}

	public void setTextslist(List<TextsInfo> textslist) {
		this.textslist = textslist;
	}
}
