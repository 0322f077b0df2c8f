/*
 * Holds the required list of MenuInfo entries that the Simple XML framework reads from a menu
 * document.
 */
package jp.co.jalrilia.player.bean.menu;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class MenuManager {
	@ElementList
	private List<MenuInfo> menulist;
	
	public List<MenuInfo> getMenulist() {
		return menulist;
	}
	public void setMenulist(List<MenuInfo> menulist) {
		this.menulist = menulist;
	}
}
