package jp.co.jalrilia.player.bean;

import java.util.HashMap;

/**
 * The decoded license: who bought it, for which device and SD card, and which movies (file name
 * to md5).
 */
public class LicenseInfo {
	private String userId;
	private String terminalId;
	private String sdCardId;
	private HashMap<String, String> movies;

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getTerminalId() {
		return terminalId;
	}
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	public String getSdCardId() {
		return sdCardId;
	}
	public void setSdCardId(String sdCardId) {
		this.sdCardId = sdCardId;
	}
	public HashMap<String, String> getMovies() {
		return movies;
	}
	public void setMovies(HashMap<String, String> movies) {
		this.movies = movies;
	}
}
