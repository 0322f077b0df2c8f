package jp.co.jalrilia.player.bean.movie;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A group of movies. A header row is drawn when the icon string or the description is not empty.
 */
@Root
public class MovieCategory {
	@Attribute(name = "iconstring", required = false)
	private String iconstring = "";

	@Attribute(name = "description", required = false)
	private String description = "";

	@ElementList
	private List<Movie> movies;

	public String getIconstring() {
		return iconstring;
	}
	public String getDescription() {
		return description;
	}
	public List<Movie> getMovies() {
		return movies;
	}
}
