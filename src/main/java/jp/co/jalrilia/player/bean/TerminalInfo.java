/*
 * Holds terminal settings that Simple XML reads from and writes to XML attributes, and resolves
 * the SD card root, meaning the directory that contains both menu/menu.xml and data/license.
 * getSdCardPath first walks up from the stored path. If that finds nothing, it calls
 * setSdcardPath, which searches the app's external files directories and then the removable
 * volumes. Each result is written back into sdCardPath, so the next call starts from it.
 */
package jp.co.jalrilia.player.bean;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class TerminalInfo {

	// ＳＤカードのパス
	@Attribute(name = "sdCardPath")
	private String sdCardPath = "";

	// 表示領域倍率
	@Attribute(name = "ratioType")
	private String ratioType = "";

	// ＣＩＤファイル格納パス
	@Attribute(name = "cidPath")
	private String cidPath = "";

	// ＣＩＤファイル格納ディレクトリ
	@Attribute(name = "cidDir")
	private String cidDir = "";

	// インチタイプ
	@Attribute(name = "inchType")
	private String inchType = "";


	/**
	 * 取り外し可能なストレージのパス取得
	 * @param context アプリケーションコンテキスト
	 */
	private static String[] getRemovableStoragePaths(final Context context) {
        // Paths found before any reflection failure are kept, so the result can be partial or an
        // empty array, never null.
        final List<String> removableStoragePaths = new ArrayList<String>();
        try {
            final StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

            // getVolumeList, getPath and isRemovable are looked up by reflection on the runtime
            // classes, so any missing method or cast failure lands in the catch below.
            final Method getVolumeList = sm.getClass().getDeclaredMethod("getVolumeList");
            final Object[] volumeList = (Object[]) getVolumeList.invoke(sm);

            for (final Object volume : volumeList) {
                final Method getPath = volume.getClass().getDeclaredMethod("getPath");
                final Method isRemovable = volume.getClass().getDeclaredMethod("isRemovable");

                final String path = (String) getPath.invoke(volume);
                final boolean removable = (Boolean) isRemovable.invoke(volume);

                if (removable) {
                    removableStoragePaths.add(path);
                }
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        return removableStoragePaths.toArray(new String[removableStoragePaths.size()]);
    }

	/**
	 * ＳＤカードのパスを設定する.
	 */
	private void setSdcardPath(final Context context) {

		// Below Lollipop nothing is searched, so sdCardPath keeps whatever getSdCardPath last
		// wrote, possibly "".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			boolean isSetSdCardPath = false;
			final List<String> dirPaths = new ArrayList<String>();
	        // Holds one entry per storage volume, with null for a volume that is not available,
	        // which the loop skips. Walking up from each entry can reach that volume's root.
	        final File[] dirArr = context.getExternalFilesDirs(null);

	        for (final File dir : dirArr) {
	        	try {
	        		if(dir == null) {
	        			continue;
					}
		        	final String path = dir.getAbsolutePath();
		        	final String dirPath = getSdCardParentDirPath(path);

		        	if(dirPath.length() > 0) {
		        		isSetSdCardPath = true;
		        		this.sdCardPath = dirPath;
		        		break;
					}
	        	}catch (final Exception e) {
				}
			}

	        // The first external files directory that leads to a match wins, and removable volumes
	        // are only tried when none does.
	        if(isSetSdCardPath) {
	        	return;
			}

	        // The volume paths are tried in the order the StorageManager listed them. The first
	        // one whose walk finds the marker files is stored.
	        final String[] paths = getRemovableStoragePaths(context);

	        for (final String path : paths ) {

	        	try {
		        	if(path == null) {
		        		continue;
					}

		        	final String dirPath = getSdCardParentDirPath(path);

		        	if(dirPath.length() > 0) {
		        		this.sdCardPath = dirPath;
		        		return;
					}
				}catch (final Exception e) {
				}
			}
		}
	}

	/**
	 * SDカードの親フォルダパス
	 *
	 * @param path SDカードパス
	 * @return ストレージパス
	 */
	private static String getSdCardParentDirPath(final String path) {
		String dirPath = "";
		String pathTemp = path;

		// The root "/" itself is never tested. For example, "/storage/X/Android/data/app/files" is
		// checked at files, app, data, Android, X and storage in turn, then the method returns ""
		// if none of them has both marker files.
		while (!pathTemp.equals("/")) {

			final String sdCardMenuPath = String.format("%s%s%s", pathTemp, "/menu/", "menu.xml");
			final String sdCardLicensePath = String.format("%s%s%s", pathTemp, "/data/", "license");
			final File sdCardMenuFile = new File(sdCardMenuPath);
			final File sdCardLicenseFile = new File(sdCardLicensePath);

			if (sdCardMenuFile.exists() && sdCardLicenseFile.exists()) {
				dirPath = pathTemp;
				break;
			}
			// getParentFile of a single-level path such as "/storage" is "/", which ends the loop.
			pathTemp = new File(pathTemp).getParentFile().getAbsolutePath();
		}

		return dirPath;
	}

	/**
	 * ＳＤカードのパスを取得する.
	 *
	 * @return ＳＤカードのパス
	 */
	public String getSdCardPath(final Context context) {
		boolean isExistsSdCard = false;

		// A null path becomes "/", which the walk turns into "". That leads to the search in
		// setSdcardPath.
		if(this.sdCardPath == null) {
			this.sdCardPath = "/";
		}

		if (this.sdCardPath != null && this.sdCardPath.length() > 0) {
			// The field is overwritten even when the walk fails, so a stale path is replaced by ""
			// before the fallback search.
			this.sdCardPath = getSdCardParentDirPath(this.sdCardPath);

			if (this.sdCardPath.length() > 0) {
				isExistsSdCard = true;
			}
		}

		if(!isExistsSdCard) {
			setSdcardPath(context);
		}

		return this.sdCardPath;
	}

	/**
	 * ＳＤカードのパスを設定する.
	 *
	 * @param sdCardPath ＳＤカードのパス
	 */
	public void setSdCardPath(final String sdCardPath) {
		this.sdCardPath = sdCardPath;
	}

	/**
	 * 表示領域倍率を取得する.
	 *
	 * @return 表示領域倍率
	 */
	public String getRatioType() {
		return this.ratioType;
	}

	/**
	 * 表示領域倍率を設定する.
	 *
	 * @param ratioType
	 *            表示領域倍率
	 */
	public void setRatioType(final String ratioType) {
		this.ratioType = ratioType;
	}

	/**
	 * ＣＩＤファイル格納パスを取得する.
	 *
	 * @return ＣＩＤファイル格納パス
	 */
	public String getCidPath() {
		return this.cidPath;
	}

	/**
	 * ＣＩＤファイル格納パスを設定する.
	 *
	 * @param cidPath
	 *            ＣＩＤファイル格納パス
	 */
	public void setCidPath(final String cidPath) {
		this.cidPath = cidPath;
	}

	/**
	 * ＣＩＤファイル格納ディレクトリを取得する.
	 *
	 * @return ＣＩＤファイル格納ディレクトリ
	 */
	public String getCidDir() {
		return this.cidDir;
	}

	/**
	 * ＣＩＤファイル格納ディレクトリを設定する.
	 *
	 * @param cidDir
	 *            ＣＩＤファイル格納ディレクトリ
	 */
	public void setCidDir(final String cidDir) {
		this.cidDir = cidDir;
	}

	/**
	 * インチタイプを取得する.
	 *
	 * @return インチタイプ
	 */
	public String getInchType() {
		return this.inchType;
	}

	/**
	 * インチタイプを設定する.
	 *
	 * @param inchType
	 *            インチタイプ
	 */
	public void setInchType(final String inchType) {
		this.inchType = inchType;
	}
}
