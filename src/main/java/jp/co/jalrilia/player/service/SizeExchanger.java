/*
 * Scales layout sizes and picks font sizes from the terminal settings that TerminalSetting holds.
 * Width and height depend on the ratio type: large1 and small1 apply fixed factors, fit_display
 * applies the display scale strings from TerminalSetting, and any other type leaves the size
 * unchanged. Font sizes depend on the inch type: 1 and 2 map to MoviePlayerConstants values,
 * fit_display asks TerminalSetting, and any other value yields 0. Every call reads the settings
 * afresh.
 */
package jp.co.jalrilia.player.service;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;

import jp.co.jalrilia.player.bean.TerminalInfo;
import jp.co.jalrilia.player.constants.MoviePlayerConstants;
import jp.co.jalrilia.player.terminal.TerminalSetting;

public class SizeExchanger {

	
	/**
	 * サイズを変更した幅を返す
	 * @param context　Context
	 * @param src 変更前のサイズ
	 * @return　変更した幅
	 */
	public static int exchangeSizeX(Context context, int src) {
		
		// 端末設定(インチ、解像度)状態を取得し、サイズを変更
		TerminalInfo ti = TerminalSetting.getInstance(context).getTerminfo();
		
		int result = src;
		String ratioType = ti.getRatioType();
		
		switch (ratioType) {
			// large1 multiplies by 1.5, so 140 becomes 210. small1 multiplies width by 0.8, so 85
			// becomes 68.
			case "large1" :
	
				result = exchangeSize(src,"1.5");
				break;
	
			case "small1" :
	
				result = exchangeSize(src,"0.8");
				break;
			
			case MoviePlayerConstants.MULTI_DEVICE_FIT_DISPLAY_NM : 
				// The display scale string goes straight into BigDecimal, so it has to be plain
				// decimal text such as 1.25, or NumberFormatException is thrown.
				result= exchangeSize(src,TerminalSetting.getDisplayScaleX());
				break;
				
			// Any other ratio type returns src unchanged.
			default:
				break;
		}
		
		return result ;
	}
	
	/**
	 * サイズを変更した高さを返す
	 * @param context　Context
	 * @param src 変更前のサイズ
	 * @return　変更した高さ
	 */
	public static int exchangeSizeY(Context context, int src) {
		
		// 端末設定(インチ、解像度)状態を取得し、サイズを変更
		TerminalInfo ti = TerminalSetting.getInstance(context).getTerminfo();
		
		int result = src;
		String ratioType = ti.getRatioType();
		
		switch (ratioType) {
			case "large1" :

				result = exchangeSize(src,"1.5");
				break;

			case "small1" :
				// Height shrinks by 0.75 here against 0.8 for width; 85 becomes 63 after 63.75 is
				// truncated.
				result = exchangeSize(src, "0.75");
				break;
				
			case MoviePlayerConstants.MULTI_DEVICE_FIT_DISPLAY_NM : 
				result= exchangeSize(src,TerminalSetting.getDisplayScaleY());
				break;
			
			default:
				break;
		}
		
		return result ;
	}

	private static int exchangeSize(int src,String scaleStr) {
		// Building BigDecimal from the scale string keeps factors like 0.8 exact, with no binary
		// floating-point error. RoundingMode.DOWN then truncates toward zero, so 65 × 0.75 = 48.75
		// gives 48, and -5 × 1.5 = -7.5 gives -7.
		BigDecimal bsrc = new BigDecimal(src);
		return bsrc.multiply(new BigDecimal(scaleStr)).setScale(0,RoundingMode.DOWN).intValue();
	}
	
	/**
	 * フォントサイズ取得
	 * @param context　Context
	 * @return　変更したフォントサイズ
	 */
	public static int getFontSize(Context context) {
		// 端末設定(インチ、解像度)状態を取得し、サイズを変更
		TerminalInfo ti = TerminalSetting.getInstance(context).getTerminfo();
		
		String inchType = ti.getInchType();
		
		// Stays 0 when the inch type matches none of the three cases.
		int result = 0;
		if ( inchType.equals("1")) {
			result = MoviePlayerConstants.TEXT_SIZE_1;
		} else if ( inchType.equals("2")) {
			result = MoviePlayerConstants.TEXT_SIZE_2;
		}else if ( inchType.equals(MoviePlayerConstants.MULTI_DEVICE_FIT_DISPLAY_NM)) {
			result = TerminalSetting.getDisplayFontSize();
		}
		return result;
	}
	/**
	 * フォントサイズL取得
	 * @param context　Context
	 * @return　変更したフォントサイズ
	 */
	public static int getFontSizeL(Context context) {
		// 端末設定(インチ、解像度)状態を取得し、サイズを変更
		TerminalInfo ti = TerminalSetting.getInstance(context).getTerminfo();
		
		String inchType = ti.getInchType();
		
		int result = 0;
		// Inch type 1 gives 24 and type 2 gives 28, each 6 above the regular size from
		// getFontSize.
		if ( inchType.equals("1")) {
			result = MoviePlayerConstants.TEXT_SIZE_L_1;
		} else if ( inchType.equals("2")) {
			result = MoviePlayerConstants.TEXT_SIZE_L_2;
		}else if ( inchType.equals(MoviePlayerConstants.MULTI_DEVICE_FIT_DISPLAY_NM)) {
			result = TerminalSetting.getDisplayFontSizeL();
		}
		return result;
	}
	
	/**
	 * ボタンフォントサイズ取得
	 * @param context　Context
	 * @return　変更したフォントサイズ
	 */ 
	public static int getFontSizeButton(Context context) {
		// 端末設定(インチ、解像度)状態を取得し、サイズを変更
		TerminalInfo ti = TerminalSetting.getInstance(context).getTerminfo();
		
		String inchType = ti.getInchType();
		
		// Inch type 1 gives 14, smaller than the regular 18, while type 2 uses 22 for both button
		// and regular text.
		int result = 0;
		if ( inchType.equals("1")) {
			result = MoviePlayerConstants.TEXT_SIZE_1_BUTTON;
		} else if ( inchType.equals("2")) {
			result = MoviePlayerConstants.TEXT_SIZE_2_BUTTON;
		}else if ( inchType.equals(MoviePlayerConstants.MULTI_DEVICE_FIT_DISPLAY_NM)) {
			result = TerminalSetting.getDisplayFontSizeButton();
		}
		return result;
	}
	
}
