package jp.co.jalrilia.player.bean.textlist;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A heading of the text list and the texts under it.
 */
@Root
public class Category {
	@Attribute(name = "name")
	private String name = "";

	@ElementList
	private List<TextInfo> texts;

	public String getName() {
		return name;
	}
	public List<TextInfo> getTexts() {
		return texts;
	}
}
