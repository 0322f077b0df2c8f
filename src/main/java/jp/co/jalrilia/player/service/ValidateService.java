/*
 * Finds a license file and content files under a storage root from TerminalSetting, and turns them
 * into app-private copies that the player reads. decriptLicense reads <root>/data/license, passes
 * the joined text to LicenseDecode and writes the result to the private file "license".
 * readLicense then parses that private file into a LicenseInfo, so it needs a successful
 * decriptLicense first. A content name maps to its stored name by swapping the extension for
 * .m4cn, and the existence check, the MD5 check and decriptFile all use that mapping. Most
 * failures come back as false or null instead of being thrown.
 */
package jp.co.jalrilia.player.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.StringTokenizer;

import jp.co.jalrilia.player.bean.LicenseInfo;
import jp.co.jalrilia.player.terminal.TerminalSetting;

/**
 * Has no fields; each method builds its paths from its arguments and the storage root.
 */
public class ValidateService {
	/**
	 * ライセンスファイルを読み込み、復号化してアプリのフォルダに保存する
	 * @param context　コンテキスト
	 * @return	true 成功　false 失敗
	 */
	public boolean decriptLicense(Activity context) {
		//ライセンスファイル名を取得　SDカードのパス＋ファイル名
		String path = TerminalSetting.getInstance(context).getTerminfo().getSdCardPath(context) + "/data/";
		String fullpath =  path + "license";
		//ライセンスファイルの内容をそのまま読み込む
		FileReader in = null;
		BufferedReader br = null;
		// readLine strips line endings, so the lines are joined with no separator before decoding.
		StringBuilder sb = new StringBuilder();
		try {
			in = new FileReader(fullpath);
			br = new BufferedReader(in);
			String data = null;
			while ((data = br.readLine()) != null) {
				sb.append(data);
			}
		} catch (FileNotFoundException e) {
			// A missing license returns false here, before anything is written to the private
			// store.
			return false;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				// A failure to close also gives false, even when reading succeeded.
				return false;
			}
		}
		
		//暗号かされたライセンスファイルを復号化する
		String encode = sb.toString();
		LicenseDecode decoder = new LicenseDecode();
		String decodeLicense = decoder.getLicenseInformation(encode);
		
		//復号化したライセンスをアプリのフォルダに保存する
		FileOutputStream output = null;
		OutputStreamWriter osw = null;
		BufferedWriter bw = null;
		try {
			// MODE_PRIVATE replaces any earlier private "license" file; readLicense opens it
			// through getFilesDir().
			output = context.openFileOutput("license", Activity.MODE_PRIVATE);
			osw = new OutputStreamWriter(output);
			bw = new BufferedWriter(osw);
			bw.write(decodeLicense);
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (bw != null) {
					bw.close();
				}
				if (osw != null) {
					osw.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * 復号化したライセンス情報を読み込む
	 * @param context　コンテキスト
	 * @return	ライセンス情報　読み込みに失敗した場合はnull
	 */
	public LicenseInfo readLicense(Activity context) {
		// Reads the private copy written by decriptLicense, not the file on the storage root.
		String path = context.getFilesDir().getPath() + "/";
		String fullpath =  path + "license";
		InputStream is = null;
		Reader reader = null;
		BufferedReader br = null;
		LicenseInfo li = new LicenseInfo();
		try {
			File csv = new File(fullpath);
			is = new FileInputStream(csv);
			reader = new InputStreamReader(is);
			br = new BufferedReader(reader);
			String line = "";
			// Rows 1 to 3 fill the user, terminal and SD card ids, row 4 is ignored, and each
			// later row is a key,value entry.
			int rowno = 1;
			HashMap<String, String> map = new HashMap<String, String>();
			while ((line = br.readLine()) != null) {
				if (rowno == 1) {
					li.setUserId(line);;
				} else if (rowno == 2) {
					li.setTerminalId(line);
				} else if (rowno == 3) {
					li.setSdCardId(line);
				} else if (rowno == 4) {
					// 4行目は読み飛ばす
				} else {
					// For "a.mp4,abc123,x" the key is a.mp4 and the value is abc123, and the third
					// token stops the loop. StringTokenizer skips empty tokens, so ",abc" gives
					// key abc with an empty value, and an empty row gives no key and is skipped.
					StringTokenizer st = new StringTokenizer(line, ",");
					String key = "";
					String value = "";
					int colcnt = 0;
					while (st.hasMoreTokens()) {
						if (colcnt == 0) {
							key = st.nextToken();
						} else if (colcnt == 1) {
							value = st.nextToken();
						} else {
							break;
						}
						colcnt++;
					}
					if (!key.isEmpty()) {
						// A repeated key keeps the value from its last row.
						map.put(key, value);
					}
				}
				rowno++;
			}
			// The map is set only after the whole file has been read; an IO failure returns null
			// instead of a partly filled LicenseInfo.
			li.setMovies(map);
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (reader != null) {
					reader.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				return null;
			}
		}
		return li;
	}
	
	/**
	 * With no listener on OK, pressing it only closes the dialog.
	 */
	public void showErrorDialog(Activity context, String msg) {
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setTitle("エラー");
		ab.setMessage(msg);
		ab.setPositiveButton("OK", null);
		ab.show();
	}

	/**
	 * The dialog cannot be cancelled, so OK is the only way out. It sends one empty message to
	 * handler: what 9 when exitOnClose is set, otherwise what 0. handler must not be null.
	 */
	public void showErrorDialog(Activity context, String msg, final Handler handler, final boolean exitOnClose) {
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setTitle("エラー");
		ab.setMessage(msg);
		ab.setCancelable(false);
		ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (exitOnClose) {
					handler.sendEmptyMessage(9);
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		});
		ab.show();
	}

	/**
	 * SDカードが存在するかチェック
	 * @param context　コンテキスト
	 * @return	true : 存在する,false : 存在しない
	 */
	public boolean isExistsSDCard(Activity context) {
		//インターナルにあるSDカードのパスを取得
		String path = TerminalSetting.getInstance(context).getTerminfo().getSdCardPath(context);
		File file = new File(path);
		return fileExists(file);
	}

	/**
	 * ライセンスファイルが存在するかチェック
	 * @param context　コンテキスト
	 * @return	true 存在する　false 存在しない
	 */
	public boolean isExistsLicenseFile(Activity context) {
		//ライセンスファイル名を取得　SDカードのパス＋ファイル名
		String path = TerminalSetting.getInstance(context).getTerminfo().getSdCardPath(context) + "/data/";
		String fullpath =  path + "license";
		File file = new File(fullpath);
		return fileExists(file);
	}
	
	/**
	 * 指定された動画ファイルが存在するかチェック
	 * @param context　コンテキスト
	 * @param fileName　チェックするファイル名
	 * @return	true 存在する　false 存在しない
	 */
	public boolean isExistsMovieFile(Activity context, String fileName) {
		//動画ファイル名を取得　SDカードのパス＋動画ファイル名
		String path = TerminalSetting.getInstance(context).getTerminfo().getSdCardPath(context) + "/contents/";
		// The stored name is checked, e.g. movie.mp4 looks for <root>/contents/movie.m4cn.
		String fullpath =  path + convertEncriptFileName(fileName);
		File file = new File(fullpath);
		return fileExists(file);
	}
	
	
	/**
	 * 動画ファイル名から暗号化したファイル名に編集する
	 * @param fileName　ファイル名
	 * @return	編集したファイル名
	 */
	private String convertEncriptFileName(String fileName) {
		// 暗号かする場合のmp4ファイル名の修正
		String fileNameTemp;
		// Cuts at the last dot in the whole string: "a.b.mp4" becomes "a.b.m4cn", and "clip"
		// becomes "clip.m4cn".
		if(fileName.indexOf(".") == -1) {
			fileNameTemp = fileName;
		}else {
			fileNameTemp = fileName.substring(0, fileName.lastIndexOf("."));		
		}
		String fullpathEnc =  fileNameTemp + ".m4cn";
		
		return fullpathEnc;
	}
	
	/**
	 * 動画ファイルを復号化する
	 * @param context　コンテキスト
	 * @param fileName　ファイル名
	 * @return	true 成功　false 失敗
	 */
	public boolean decriptFile(Activity context, String fileName) throws IOException {
		//動画ファイル名を取得　SDカードのパス＋動画ファイル名
		String path = TerminalSetting.getInstance(context).getTerminfo().getSdCardPath(context);
		// fileName may contain subdirectories. The full path is changed to its .m4cn form for
		// reading, and only the last path element names the output.
		String fullpath =  path + "/contents/" + fileName;
		//動画ファイルを復号化してそのまま読み込む
		FileInputStream input = null;
		FileOutputStream output = null;
		try {
			// 暗号かする場合のmp4ファイル名の修正
			String inputfilename = this.convertEncriptFileName(fullpath);
						
			input = new FileInputStream(inputfilename);

			// パスの最後の要素を出力ファイル名とする
			String[] temp = fileName.split("/");
			// E.g. "sub/clip.mp4" is read from <root>/contents/sub/clip.m4cn and written to the
			// private file "clip.mp4".
			fileName = temp[temp.length - 1];
			
			//復号化した動画ファイルをコピーする
			output = context.openFileOutput(fileName, Activity.MODE_PRIVATE);

			byte[] buf = new byte[4096];
			int len;
			int cnt = 0;
			while ((len = input.read(buf)) != -1) {
				// 最初だけ復号子処理
				if (cnt == 0) {
					// Only the first chunk is changed: its first four bytes are inverted by XOR
					// with 0xFF, so 0x12 becomes 0xED. Every later byte is copied unchanged, and
					// applying the same XOR again restores the input.
					buf[0] = (byte) (buf[0] ^ 0xFF);
					buf[1] = (byte) (buf[1] ^ 0xFF);
					buf[2] = (byte) (buf[2] ^ 0xFF);
					buf[3] = (byte) (buf[3] ^ 0xFF);
				}

				output.write(buf, 0, len);
				cnt++;
			}
		} catch (Exception e) {
			// Open and read failures give false. The closes in finally are outside this catch, so
			// a failing close reaches the caller as IOException.
			return false;
		} finally {
			if (input != null) {
				input.close();
			}
			if (output != null) {
				output.flush();
				output.close();
			}
		}
		return true;
	}

	/**
	 * 動画ファイルが改変されていないかチェックする
	 * @param context　コンテキスト
	 * @param filename　ファイル名
	 * @param md5value 登録されているMD5の値
	 * @return	true 改変されていない　false 改変されている
	 */
	public boolean isEditOriginalFile(Activity context, String filename,
			String md5value) {
		// True means the MD5 of the stored .m4cn file equals md5value; a missing or unreadable
		// file gives false.
		boolean result = false;

		String path = TerminalSetting.getInstance(context).getTerminfo().getSdCardPath(context) 
				+ "/contents/";

		// 暗号かする場合のmp4ファイル名の修正
		String fullpath = path + convertEncriptFileName(filename);

		String convMd5 = "";
		try {
			convMd5 = getMD5(fullpath);
		} catch (NoSuchAlgorithmException | IOException e) {
			return result;
		}

		// The comparison is exact and case-sensitive, and getMD5 returns lowercase hex, so
		// md5value must be lowercase to match.
		if (md5value.equals(convMd5)) {
			result = true;
		}

		return result;

	}

	/**
	 * ファイルのMD5の値を取得する
	 * @param filename ファイル名
	 * @return ファイルのMD5の値
	 * @throws IOException MD5の変換に失敗
	 * @throws NoSuchAlgorithmException MD5の変換に失敗
	 */
	public String getMD5(String filename) throws IOException,
			NoSuchAlgorithmException {
		FileInputStream fi = new FileInputStream(filename);
		BufferedInputStream bi = new BufferedInputStream(fi);
		// The digest updates as bytes pass through DigestInputStream, so the loop only has to
		// drain the stream.
		MessageDigest md = MessageDigest.getInstance("MD5");
		DigestInputStream inStream = new DigestInputStream(bi, md);

		try {
			byte[] buf = new byte[4096];
			while (inStream.read(buf) != -1)
				;
		} finally {
			if (inStream != null) {
				inStream.close();
			}
			if (bi != null) {
				bi.close();
			}
			if (fi != null) {
				fi.close();
			}
		}

		StringBuilder sb = new StringBuilder();
		for (byte b : md.digest()) {
			// Each byte becomes two lowercase hex digits, high nibble first. Masking with 0xf
			// drops the sign extension, so byte -1 gives "ff", and the result is always 32
			// characters.
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	/**
	 * ファイルの存在チェック
	 * @param file ファイル情報
	 * @return true 存在する false 存在しない
	 */
	protected boolean fileExists(File file) {
		// Returns true whenever exists() is true. Otherwise, if canRead() is also false, it tries
		// to open the file and returns false when that fails. If exists() is false but canRead()
		// is true, the result stays true.
		boolean result = true;
		if (!file.exists()) {
			if (!file.canRead()) {
				try {
					FileInputStream fi = new FileInputStream(file);
					fi.close();
				} catch (FileNotFoundException e) {
					result = false;
				} catch (IOException e) {
					result = false;
				}
			}
		}
		return result;
	}
	
	/**
	 * ＣＩＤのフォルダ名を取得し、その中にあるCIDファイルを読み込む
	 * 
	 * @param cidPath
	 *            CIDのフォルダを探すパス
	 * @param dirName
	 *            CIDのフォルダの名称
	 * @return CIDの内容
	 */
	public String getSdCardCid(String cidPath, String dirName) {
		String result = "";
		try {
			File input = new File(cidPath);
			// listFiles returns null when cidPath is not a readable directory; then
			// cidPath/dirName is tried directly.
			File[] sid = input.listFiles();
			if (sid != null) {
				for (int i = 0; i < sid.length; i++) {
					// Matches a substring of the whole child path, and the first match in listing
					// order wins.
					if (sid[i].toString().contains(dirName)) {

						String cid_directory = sid[i].toString();
						BufferedReader cid = new BufferedReader(
								new FileReader(cid_directory
										+ "/cid"));

						try {
							result = cid.readLine();
						} finally {
							cid.close();
						}

						break;
					}
				}
			} else {

				String cid_directory = new File(cidPath, dirName)
						.getAbsolutePath();

				BufferedReader cid = new BufferedReader(new FileReader(
						cid_directory + "/cid"));

				try {
					result = cid.readLine();
				} finally {
					cid.close();
				}
			}
		} catch (Exception e) {
		}

		// Any failure leaves the empty string, and an empty cid file leaves null. A result longer
		// than three characters loses its last two: a 32-character line gives 30.
		if (result != null && result.length() > 3) {
			result = result.substring(0, result.length() - 2);
		}

		return result;
	}


}
