/*
 * Central static lookups for the payment screens: a resolver that turns a mipmap resource name
 * into its integer id at run time, plus fixed integer codes and parsed ARGB colour constants. All
 * members are static and nested in final holder classes, so nothing here keeps per-instance state;
 * each nested class parses its constants once, when it is first loaded.
 */
package com.ralrifen.pay.act.res;

import android.content.Context;
import android.graphics.Color;

import java.lang.reflect.Field;

public final class ResourceIds {
    
    public static final class ImageResolver {
        /**
         * Returns -1 for a null context; otherwise the id read from the generated R.mipmap class,
         * or, if that reflection throws for any reason, the id the Resources lookup finds, which
         * is 0 when no such mipmap exists.
         */
        public static int getMipmapId(Context context, String resourceName) {
        	int id = -1;
        	if( context != null ) {
        		try {
        			// Builds the nested class name <package>.R$mipmap from the app's package name,
        			// so the reflective path works only when the R class lives under that package;
        			// getInt(null) reads the static field.
        			Class<?> rClass = Class.forName((new StringBuilder(String.valueOf(context.getPackageName()))).append(".R$").append("mipmap").toString());
        			Field field = rClass.getField(resourceName);
        			id = field.getInt(null);
        		} catch (Exception e) {
        			id = context.getResources().getIdentifier(resourceName, "mipmap", context.getPackageName());
        		}
        	}
            return id;
        }
    }
    
    public static final class StatusCodes {
    	/**
    	 * Six consecutive codes, 10010001 through 10010006, parsed from strings when the class
    	 * loads.
    	 */
    	public static final int STATUS_SUCCESS = Integer.parseInt("10010001");
    	public static final int STATUS_FAILED = Integer.parseInt("10010002");
    	public static final int STATUS_CANCELLED = Integer.parseInt("10010003");
    	public static final int STATUS_TIMEOUT = Integer.parseInt("10010004");
    	public static final int STATUS_RETRY = Integer.parseInt("10010005");
    	public static final int STATUS_ERROR = Integer.parseInt("10010006");
    }
    
    /**
     * 按钮 ID
     */
    public static final class RequestCodes {
    	/**
    	 * Shares the value 100101 with REWRITE_BUTTON_ID.
    	 */
    	public static final int PRIMARY_ID = Integer.parseInt("100101");
    	/** 重写按钮 **/
    	public static final int REWRITE_BUTTON_ID = Integer.parseInt("100101");
    	/** 确定按钮 **/
    	public static final int CONFIRM_BUTTON_ID = Integer.parseInt("100102"); 
    }
    
    /**
     * 调色板
     */
    public static final class ColorPalette {
    	/**
    	 * Eight-digit strings carry alpha first (AARRGGBB); six-digit ones such as LIGHT_GRAY are
    	 * parsed as fully opaque.
    	 */
    	public static final int BLACK = Color.parseColor("#FF000000");// 黑色
    	public static final int WHITE = Color.parseColor("#FFFFFFFF"); // 白色
    	public static final int HIGHLIGHT = Color.parseColor("#ff3dc1ff"); // 高亮颜色
    	public static final int LIGHT_GRAY = Color.parseColor("#e5e5e5"); // 浅灰色
    	public static final int MID_GRAY = Color.parseColor("#b2b2b2"); // 中灰色
    	public static final int BODY_TEXT = Color.parseColor("#565656");
    	public static final int DARK_TEXT = Color.parseColor("#333333");
    	public static final int DEFAULT_TEXT = Color.parseColor("#333333");
    	public static final int SEPARATOR = Color.parseColor("#e5e5e5");
    	/**
    	 * TITLE_TEXT, ACCENT_BLUE and BUTTON_BACKGROUND hold the same colour, as do LIGHT_GRAY and
    	 * SEPARATOR, MID_GRAY and LABEL_TEXT, DARK_TEXT and DEFAULT_TEXT, and SUBTLE_TEXT and
    	 * HINT_TEXT.
    	 */
    	public static final int TITLE_TEXT = Color.parseColor("#56b0d4");
    	public static final int LABEL_TEXT = Color.parseColor("#b2b2b2");
    	public static final int DATE_TEXT = Color.parseColor("#51b0d6");
    	public static final int PAGE_BACKGROUND = Color.parseColor("#EFEFF4");
    	public static final int SUBTLE_TEXT = Color.parseColor("#8B9EB6");
    	public static final int ACCENT_BLUE = Color.parseColor("#56b0d4");
    	public static final int HINT_TEXT = Color.parseColor("#8B9EB6");
    	public static final int BUTTON_BACKGROUND = Color.parseColor("#56b0d4"); // 按钮背景色
    	public static final int BORDER_GRAY = Color.parseColor("#cccccc");
    	/**
    	 * Alpha byte 0xe0 (224 of 255) gives a mostly opaque black.
    	 */
    	public static final int OVERLAY_BLACK = Color.parseColor("#e0000000");
    	public static final int GRAY_TEXT = Color.parseColor("#8A8A8A");
    	public static final int OFF_WHITE = Color.parseColor("#fff8f8f8");
    }
}
