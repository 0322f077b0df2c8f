/*
 * Holds per-device terminal settings as a lazily created singleton. For five known device names,
 * the constructor deserializes a bundled raw resource into a TerminalInfo. For any other device it
 * loads assets/devices/<device>.xml, or falls back to built-in defaults. Display scale and font
 * sizes come from that XML, or on the fallback path are computed from the size given to
 * setDisplaySize. setCidInfo searches for the SD card whose CID matches the license, and two
 * static flags combine into isCheckSdCardCid.
 */
package jp.co.jalrilia.player.terminal;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import jp.co.jalrilia.player.R;
import jp.co.jalrilia.player.bean.LicenseInfo;
import jp.co.jalrilia.player.bean.TerminalInfo;
import jp.co.jalrilia.player.service.ValidateService;

import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Document;

/**
 * ターミナルルートディレクトリなどの設定
 */
public class TerminalSetting {
	public static final String DEVICE_TERMINAL1 = "ME173X";
	public static final String DEVICE_TERMINAL2 = "PC-TE307N1W";
	public static final String DEVICE_TERMINAL3 = "rk30sdk";
	public static final String DEVICE_TERMINAL4 = "PC-TE510S1_nec";
	public static final String DEVICE_TERMINAL5 = "PC-TE510BAL";
	private static TerminalSetting instance = null;
	/**
	 * Cleared at the start of setCidInfo and set again only when some probed path yields a
	 * non-empty CID.
	 */
	private static boolean isAcquiredSdCardCIDFlag = true;
	/**
	 * Set false when a device XML has cid_check 0; nothing in this class sets it back to true.
	 */
	private static boolean isCheckSdCardCIDFlagFromXml = true;

	private TerminalInfo terminfo = null;
	/**
	 * True only when no device XML exists in assets; raw-resource and XML devices keep false,
	 * which skips both the computation in setDisplaySize and the probing in setCidInfo.
	 */
	private boolean isScaleFromDisplaySize = false;
	private Point displaySize = new Point(0,0);
	
	private String displayScaleX = "1.0";
	private String displayScaleY = "1.0";
	private int displayFontSize = 18;
	private int displayFontSizeL = 24;
	private int displayFontSizeButton = 14;

	private TerminalSetting(Context context) {
		int resId = 0;
		
		String device = Build.DEVICE;
		if (DEVICE_TERMINAL1.equals(device)) {
			resId = R.raw.me173x;
			
		} else if (DEVICE_TERMINAL2.equals(device)) {
			resId = R.raw.pc_te307n1w;
			
		} else if (DEVICE_TERMINAL3.equals(device)) {
			resId = R.raw.rk30sdk;
			
		} else if (DEVICE_TERMINAL4.equals(device)) {
			resId = R.raw.pc_te510s1_nec;
			
		} else if (DEVICE_TERMINAL5.equals(device)) {
			resId = R.raw.pc_te510bal;
			
		}
		
		// If the Persister fails, the error is only logged and terminfo stays null.
		if (resId != 0) {
			InputStream is = context.getResources().openRawResource(resId);
			Persister persister = new Persister();
			try {
				try {
					terminfo = persister.read(TerminalInfo.class, is);
				}
				finally {
					is.close();
				}
			}
			catch (Exception e) {
				Log.v("winbeclog", String.valueOf(e.getLocalizedMessage()));
			}
			
		} else {
			terminfo = getMultiDeviceTermInfo(context);
			
		}
	}
	
	public static TerminalSetting getInstance(Context context) {
		// Only the first call's context is used; later calls return the same object whatever
		// context they pass.
		if (instance == null) {
			instance = new TerminalSetting(context);
		}
		
		return instance; 
	}
	
	/**
	 * マルチデバイス向けのターミナル情報を取得する。
	 * @param context Context
	 * @return ターミナル情報
	 */
	private TerminalInfo getMultiDeviceTermInfo(Context context) {
		TerminalInfo termInfo = new TerminalInfo();
		
		String device = Build.DEVICE;
		String xmlFileNm = String.format("%s.xml", device);
		
		AssetManager assets = context.getResources().getAssets();
		boolean existsXmlFile = false;
		
		try {
			// An IOException while listing leaves existsXmlFile false, which selects the fallback
			// defaults.
			String list[] = assets.list("devices");
			for (String deviceFileNm : list) {
				if (xmlFileNm.equals(deviceFileNm)) {
					existsXmlFile = true;
					break;
				}
			}
		}
		catch (IOException e) {
			// do nothing.
		}
		
		if (existsXmlFile) {
			isScaleFromDisplaySize = false;
			loadDeviceXmlFile(xmlFileNm, context, termInfo);
			termInfo.getSdCardPath(context);
		}
		else {
			isScaleFromDisplaySize = true;
			setOtherDevice(context, termInfo);
		}
		
		return termInfo;
	}

	/**
	 * @return the terminfo
	 */
	public TerminalInfo getTerminfo()
	{
		return terminfo;
	}

	/**
	 * @param terminfo the terminfo to set
	 */
	public void setTerminfo(TerminalInfo terminfo)
	{
		this.terminfo = terminfo;
	}
	
	public static void setDisplaySize(Point displaySize) {
		// Static and reads instance directly, so getInstance must have run first, as it must for
		// every static getter below.
		instance.displaySize = new Point();
		instance.displaySize.set(displaySize.x, displaySize.y);
		
		if (instance.isScaleFromDisplaySize) {
			BigDecimal displayScaleX = new BigDecimal(displaySize.x);
			BigDecimal appScaleX = new BigDecimal(1290);
			
			BigDecimal displayScaleY = new BigDecimal(displaySize.y);
			BigDecimal appScaleY = new BigDecimal(670);
			
			// Both ratios are floored to two decimals, and the smaller becomes the display scale:
			// 1920x1080 gives 1920/1290 = 1.48 and 1080/670 = 1.61, so both scale strings become
			// "1.48".
			BigDecimal scaleX = displayScaleX.divide(appScaleX, 2, BigDecimal.ROUND_FLOOR);
			BigDecimal scaleY = displayScaleY.divide(appScaleY, 2, BigDecimal.ROUND_FLOOR);
			
			BigDecimal scale = scaleX;
			if (scaleY.compareTo(scaleX) < 0) {
				scale = scaleY;
			}
			
			instance.displayScaleX = scale.toString();
			instance.displayScaleY = scale.toString();
			
			// After the two comparisons, scale equals scaleY whether scaleY is smaller, larger or
			// equal, and that value drives the font sizes.
			if (scaleY.compareTo(scaleX) > 0) {
				scale = scaleY;
			}
			
			// Twice the scale, truncated, is subtracted from each size. With 1.61 this is 3,
			// giving 28 - 3 = 25, 38 - 3 = 35 and 22 - 3 = 19 for the normal, large and button
			// fonts.
			BigDecimal decreaseScale = scale.multiply(new BigDecimal(2));
			int decreaseScaleInt = decreaseScale.intValue();
			
			BigDecimal fontScale = scale.multiply(new BigDecimal(18));
			instance.displayFontSize = fontScale.intValue() - decreaseScaleInt;
			
			BigDecimal fontScaleL = scale.multiply(new BigDecimal(24));
			instance.displayFontSizeL = fontScaleL.intValue() - decreaseScaleInt;
			
			BigDecimal fontButtonS = scale.multiply(new BigDecimal(14));
			instance.displayFontSizeButton = fontButtonS.intValue() - decreaseScaleInt;
		}
	}
	
	private TerminalInfo loadDeviceXmlFile(String xmlFileNm, Context context, TerminalInfo termInfo) {
		try {
			AssetManager assets = context.getResources().getAssets();
			
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = docBuilderFactory.newDocumentBuilder();
			Document assetDoc;
			
			String assetFilePath = new File("devices", xmlFileNm).getPath();
			InputStream inputStream = assets.open(assetFilePath);
			try {
				// Each value is the text of /info/<item>, and a missing element gives an empty
				// string. For an integer item, that empty string makes parseInt throw, which the
				// outer catch absorbs: items before the failing one keep their new values, and
				// later ones keep their previous values.
				assetDoc = documentBuilder.parse(inputStream);
				
				// sdcard root path
				termInfo.setInchType("fit_display");
				termInfo.setRatioType("fit_display");
				termInfo.setSdCardPath(getXmlValue(assetDoc, "sdcard_dir"));
				termInfo.setCidDir(getXmlValue(assetDoc, "cid_dir"));
				termInfo.setCidPath(getXmlValue(assetDoc, "cid_path"));
				
				// display scale
				displayScaleX = getXmlValue(assetDoc, "display_scale_x");
				displayScaleY = getXmlValue(assetDoc, "display_scale_y");
				
				// font size
				displayFontSize = getXmlInt(assetDoc, "font_size");
				displayFontSizeL = getXmlInt(assetDoc, "font_size_l");
				displayFontSizeButton = getXmlInt(assetDoc, "font_size_button");

				// Only an explicit 0 turns CID checking off; a missing cid_check throws before
				// reaching this test.
				int cidCheck = getXmlInt(assetDoc, "cid_check");
				if (cidCheck == 0) {
					isCheckSdCardCIDFlagFromXml = false;
				}
			}
			finally {
				inputStream.close();
			}
		}
		catch (Exception e) {
			// If not found, do nothing.
		}
		
		return termInfo;
	}
	
	/**
	 * Util static: カードIDセット
	 * @param validateService
	 * @param context
	 */
	public static void setCidInfo(ValidateService validateService, Activity context) {
		// Probing happens only on the fallback path without a device XML; otherwise cidDir and
		// cidPath stay as loaded.
		if (isScaleFromDisplaySize()) {
			String defaultDirPath = instance.terminfo.getCidDir();
			String defaultCidPath = instance.terminfo.getCidPath();
			
			// try to find the sd card whose cid matches the license
			boolean isSetCidInfo = false;
			// Reset before probing, so a null license or finding no CID leaves isCheckSdCardCid
			// false.
			isAcquiredSdCardCIDFlag = false;
			
			try {
				String cidPath;	// Path to mmcXXXX
				String dirName;	// mmcX:
				String sdCardCid = "";
				
				LicenseInfo li = validateService.readLicense(context);
				if (li != null) {
					// check external sdcard
					for (int cnt=0; cnt <= 9; cnt++) {
						cidPath = String.format("/sys/class/mmc_host/mmc%d", cnt);
						dirName = String.format("mmc%d:", cnt);
						
						sdCardCid = validateService.getSdCardCid(cidPath, dirName);
						if (sdCardCid != null && sdCardCid.length() > 0) {
							isAcquiredSdCardCIDFlag = true;
						}
						
						if (sdCardCid.equals(li.getSdCardId())) {
							if (sdCardCid.length() > 0) {
								isSetCidInfo = true;
								instance.terminfo.setCidDir(dirName);
								instance.terminfo.setCidPath(cidPath);
								break;
							}
						}
					}
					
					if (isSetCidInfo == false) {
						// /sys/block/mmcblkN 側のSDカードを確認する。
						for (int cnt=0; cnt <= 9; cnt++) {
							// This pass uses the same directory name "device" for every mmcblkN.
							cidPath = String.format("/sys/block/mmcblk%d", cnt);
							dirName = "device";
							
							sdCardCid = validateService.getSdCardCid(cidPath, dirName);
							if (sdCardCid != null && sdCardCid.length() > 0) {
								isAcquiredSdCardCIDFlag = true;
							}
							
							if (sdCardCid.equals(li.getSdCardId())) {
								if (sdCardCid.length() > 0) {
									isSetCidInfo = true;
									instance.terminfo.setCidDir(dirName);
									instance.terminfo.setCidPath(cidPath);
									break;
								}
							}
						}
					}
					
					// With no match, the paths saved before probing are restored; an exception in
					// any step does the same in the catch below.
					if (isSetCidInfo == false) {
						instance.terminfo.setCidDir(defaultDirPath);
						instance.terminfo.setCidPath(defaultCidPath);
					}
				}
			}
			catch (Exception e) {
				instance.terminfo.setCidDir(defaultDirPath);
				instance.terminfo.setCidPath(defaultCidPath);
			}
		}
	}

	public static boolean isCheckSdCardCid() {
		// True only if no device XML disabled checking and the last setCidInfo, if one ran, found
		// some non-empty CID.
		return (isCheckSdCardCIDFlagFromXml && isAcquiredSdCardCIDFlag);
	}

	private TerminalInfo setOtherDevice(Context context, TerminalInfo termInfo) {
		termInfo.setInchType("fit_display");
		termInfo.setRatioType("fit_display");
		// Fallback CID location, which setCidInfo may later replace with a matching probed one.
		termInfo.setCidPath("/sys/class/mmc_host/mmc1");
		termInfo.setCidDir("mmc1:");
		termInfo.getSdCardPath(context);
		
		return termInfo;
	}
	
	/**
	 * XMLから指定項目の値を整数で取得する
	 *
	 * @param xml 対象XML
	 * @param itemNm 項目名
	 * @return 項目の値
	 */
	private int getXmlInt(Document xml, String itemNm) {
		return Integer.parseInt(getXmlValue(xml, itemNm));
	}
	
	private String getXmlValue(Document xml, String itemNm) {
		String value = "";
		// For "font_size" the expression is /info/font_size/text().
		String xpathString = String.format("/%s/%s/text()", "info", itemNm);
		
		XPathFactory xPathfactory = XPathFactory.newInstance();
		XPath xpath = xPathfactory.newXPath();
		
		try {
			value = xpath.evaluate(xpathString, xml);
		}
		catch (XPathExpressionException e) {
			// nothing to do.
		}
		
		return value;
	}
	
	public static String getDisplayScaleX() {
		return instance.displayScaleX;
	}
	
	public static String getDisplayScaleY() {
		return instance.displayScaleY;
	}
	
	public static int getDisplayFontSize() {
		return instance.displayFontSize;
	}
	
	public static int getDisplayFontSizeL() {
		return instance.displayFontSizeL;
	}
	
	public static int getDisplayFontSizeButton() {
		return instance.displayFontSizeButton;
	}
	
	public static boolean isScaleFromDisplaySize() {
		return instance.isScaleFromDisplaySize;
	}
}
