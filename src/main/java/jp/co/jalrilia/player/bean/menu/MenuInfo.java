package jp.co.jalrilia.player.bean.menu;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The buttons of one menu id. textlistid names the text list shown beside the menu and stays
 * empty when the attribute is absent.
 */
@Root
public class MenuInfo {
	@Attribute(name = "id")
	private String id = "";

	@Attribute(name = "textlistid", required = false)
	private String textlistid = "";

	@ElementList
	private List<Menu> menus;

	public String getId() {
		return id;
	}
	public String getTextlistid() {
		return textlistid;
	}
	public List<Menu> getMenus() {
		return menus;
	}
}
