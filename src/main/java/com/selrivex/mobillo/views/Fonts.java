/*
 * Loads three typefaces from assets into static fields and returns them by integer constant. init
 * must run before get, or get returns null.
 */
package com.selrivex.mobillo.views;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {
	private static final String TAG = Fonts.class.getCanonicalName();

	public static final int GEORGIA_ITALIC = 0;
	public static final int GEORGIA_BOLD = 1;
	public static final int GEORGIA_REGULAR = 2;

	private static Typeface georgia_italic = null;
	private static Typeface georgiabold = null;
	private static Typeface GeorgiaRegular = null;

	public static void init(Context context) {
		georgiabold = Typeface.createFromAsset(context.getAssets(),
				"georgia bold.ttf");

		georgia_italic = Typeface.createFromAsset(context.getAssets(),

		"georgia italic.ttf");
		GeorgiaRegular = Typeface.createFromAsset(context.getAssets(),
				"Georgia Regular font.ttf");
	}

	/**
	 * Constants 0, 1 and 2 map to italic, bold and regular. Any other value, such as 3, reaches
	 * the default branch and throws.
	 */
	public static Typeface get(int type) {
		switch (type) {

		case GEORGIA_ITALIC:
			return georgia_italic;
		case GEORGIA_BOLD:
			return georgiabold;
		case GEORGIA_REGULAR:
			return GeorgiaRegular;
		default:
			throw new RuntimeException("Undefined font");
		}
	}
}
