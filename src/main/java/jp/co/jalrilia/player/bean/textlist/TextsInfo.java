package jp.co.jalrilia.player.bean.textlist;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One text list. parentid is the menu2 id that the parent button opens.
 */
@Root
public class TextsInfo {
	@Attribute(name = "id")
	private String id = "";

	@Attribute(name = "parentid")
	private String parentid = "";

	@ElementList
	private List<Category> categorys;

	public String getId() {
		return id;
	}
	public String getParentid() {
		return parentid;
	}
	public List<Category> getCategorys() {
		return categorys;
	}
}
