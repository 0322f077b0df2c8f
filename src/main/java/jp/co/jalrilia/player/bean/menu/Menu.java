package jp.co.jalrilia.player.bean.menu;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One button of a menu. The type says what a tap does: "menu", "menu2", "menu3" or a movie list.
 */
@Root
public class Menu {
	@Attribute(name = "id")
	private String id = "";

	@Attribute(name = "type")
	private String type = "";

	@Attribute(name = "name")
	private String name = "";

	public String getId() {
		return id;
	}
	public String getType() {
		return type;
	}
	public String getName() {
		return name;
	}
}
