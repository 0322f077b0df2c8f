package jp.co.jalrilia.player.bean.movie;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Root of a movie list file. coltype "1" shows only the left categories in one column; any other
 * value shows both lists side by side.
 */
@Root
public class MovieInfo {
	@Attribute(name = "name")
	private String name = "";

	@Attribute(name = "coltype")
	private String coltype = "";

	@ElementList
	private List<MovieCategory> moviecategoriesLeft;

	@ElementList(required = false)
	private List<MovieCategory> moviecategoriesRight;

	public String getName() {
		return name;
	}
	public String getColtype() {
		return coltype;
	}
	public List<MovieCategory> getMoviecategoriesLeft() {
		return moviecategoriesLeft;
	}
	public List<MovieCategory> getMoviecategoriesRight() {
		return moviecategoriesRight;
	}
}
