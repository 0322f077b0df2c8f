/*
 * Describes one movie entry that Simple XML maps from element attributes. It also carries an
 * optional nested list of further Movie entries of the same shape, so related entries can nest to
 * any depth; that list stays null when the element has none. All values are kept as the raw
 * attribute strings. The getters and setters only read and write the fields, with no parsing or
 * checking.
 */
package jp.co.jalrilia.player.bean.movie;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class Movie {
	// 関連教科書用変数
	@ElementList(required=false)
	private List<Movie> relationlist;
	
	/**
	 * id, filename, dispname1, dispname2 and linktype are required attributes, so Simple XML
	 * rejects an element that lacks any of them. Their empty-string initial values only matter for
	 * objects built in code.
	 */
	@Attribute(name = "id")
	private String id = "";
	
	@Attribute(name = "filename")
	private String filename = "";
	
	@Attribute(name = "dispname1")
	private String dispname1 = "";

	@Attribute(name = "dispname2")
	private String dispname2 = "";

	/**
	 * playtime, no, subno and bftype are optional. When one is absent from the element, the field
	 * keeps its empty-string initial value rather than becoming null.
	 */
	@Attribute(name = "playtime", required = false)
	private String playtime = "";
	@Attribute(name = "no", required=false)
	private String no = "";
	@Attribute(name = "subno", required=false)
	private String subno = "";
	@Attribute(name = "bftype", required=false)
	private String bftype = "";
	@Attribute(name = "linktype")
	private String linktype = "";
	
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getDispname1() {
		return dispname1;
	}
	public void setDispname1(String dispname1) {
		this.dispname1 = dispname1;
	}
	public String getPlaytime() {
		return playtime;
	}
	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}
	public List<Movie> getRelationlist() {
		return relationlist;
	}
	public void setRelationlist(List<Movie> relationlist) {
		this.relationlist = relationlist;
	}
	public String getLinktype() {
		return linktype;
	}
	public void setLinktype(String linktype) {
		this.linktype = linktype;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNo() {
		return no;
	}
	public void setNo(String no) {
		this.no = no;
	}
	public String getSubno() {
		return subno;
	}
	public void setSubno(String subno) {
		this.subno = subno;
	}
	public String getBftype() {
		return bftype;
	}
	public void setBftype(String bftype) {
		this.bftype = bftype;
	}
	public String getDispname2() {
		return dispname2;
	}
	public void setDispname2(String dispname2) {
		this.dispname2 = dispname2;
	}
}
