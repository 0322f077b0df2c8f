package jp.co.jalrilia.player.bean.textlist;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One text. The id is the menu2 id that a tap opens.
 */
@Root
public class TextInfo {
	@Attribute(name = "id")
	private String id = "";

	@Attribute(name = "name")
	private String name = "";

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
