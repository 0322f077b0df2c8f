package jp.co.jalrilia.player.bean;

/**
 * Shared playback state kept only in static fields, so it is common to every activity instance and
 * lasts as long as the class stays loaded.
 */
public class MovieContorolInfo {
	public static int movieseekTo = 0;
	public static boolean movieInitialize =false;
	/**
	 * @return the movieseekTo
	 */
	public static int getMovieseekTo() {
		return movieseekTo;
	}
	/**
	 * @param movieseekTo the movieseekTo to set
	 */
	public static void setMovieseekTo(int movieseekTo) {
		MovieContorolInfo.movieseekTo = movieseekTo;
	}
	/**
	 * @return the movieInitialize
	 */
	public static boolean isMovieInitialize() {
		return movieInitialize;
	}
	/**
	 * @param movieInitialize the movieInitialize to set
	 */
	public static void setMovieInitialize(boolean movieInitialize) {
		MovieContorolInfo.movieInitialize = movieInitialize;
	}
}
