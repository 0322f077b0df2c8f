package jp.co.jalrilia.player.service;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * ライセンスファイルの復号化
 */
public class LicenseDecode {
	/**
	 * ライセンスファイルの内容を復号化する
	 * @param encode ライセンスファイルの内容（改行を除いて連結したもの）
	 * @return 復号化したライセンス情報（1行目ユーザID、2行目端末ID、3行目CID、5行目以降は動画名,md5）
	 * @throws IllegalArgumentException 復号化できない内容
	 */
	public String getLicenseInformation(String encode) {
		return new String(Base64.decode(encode, Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
