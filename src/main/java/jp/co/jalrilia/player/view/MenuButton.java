package jp.co.jalrilia.player.view;

import android.content.Context;
import android.widget.Button;

/**
 * A button that carries the menu id and type it opens. A movie button carries the movie file
 * name as its menu id. The parent values tell which menu2 list opened a movie list.
 */
public class MenuButton extends Button {
	private String menuid = "";
	private String type = "";
	// "menu3back" or "movieback" when the button only returns to a menu2 list
	private String transtype = "";
	private int scrollPos = 0;
	private String parentid = "";
	private String parenttype = "";
	private String parentname = "";

	public MenuButton(Context context) {
		super(context);
	}

	public MenuButton(Context context, String menuid, String type) {
		super(context);
		this.menuid = menuid;
		this.type = type;
	}

	public String getMenuid() {
		return menuid;
	}
	public void setMenuid(String menuid) {
		this.menuid = menuid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTranstype() {
		return transtype;
	}
	public void setTranstype(String transtype) {
		this.transtype = transtype;
	}
	public int getScrollPos() {
		return scrollPos;
	}
	public void setScrollPos(int scrollPos) {
		this.scrollPos = scrollPos;
	}
	public String getParentid() {
		return parentid;
	}
	public void setParentid(String parentid) {
		this.parentid = parentid;
	}
	public String getParenttype() {
		return parenttype;
	}
	public void setParenttype(String parenttype) {
		this.parenttype = parenttype;
	}
	public String getParentname() {
		return parentname;
	}
	public void setParentname(String parentname) {
		this.parentname = parentname;
	}
}
