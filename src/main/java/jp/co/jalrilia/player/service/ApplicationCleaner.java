/*
 * Empties the app's cache directory while keeping the directory itself, deleting each entry
 * depth-first.
 */
package jp.co.jalrilia.player.service;

import android.content.Context;

import java.io.File;

/**
 * アプリの一時ファイルの削除
 */
public class ApplicationCleaner {
	/**
	 * temp dir（キャッシュフォルダ）の中身を削除する
	 * @param context コンテキスト
	 */
	public void cleanTempDir(Context context) {
		File[] files = context.getCacheDir().listFiles();
		if (files != null) {
			for (File file : files) {
				deleteFile(file);
			}
		}
	}

	private void deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		// Runs only after the children are gone, since a directory that still holds entries is not
		// deleted.
		file.delete();
	}
}
