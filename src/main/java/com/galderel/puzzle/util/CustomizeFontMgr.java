/*
 * Loads one custom typeface from the app assets and applies it to a Paint, a TextView, or every
 * text view under an activity's or a dialog's window. init loads the font only on its first call
 * and must run before setFont for the font to be applied. getCustomTypeface calls init itself.
 */
package com.galderel.puzzle.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CustomizeFontMgr {
	private static Typeface _typeFace;

	public static void init(Context context) {
		if (_typeFace == null) {
			_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Marker Felt.ttf");
		}
	}

	public static void setFont(Paint paint) {
		paint.setTypeface(_typeFace);
	}

	public static void setFont(TextView view) {
		view.setTypeface(_typeFace);
	}

	public static void setFont(Activity activity) {
		setFont(activity.getWindow().getDecorView());
	}

	public static void setFont(Dialog dialog) {
		setFont(dialog.getWindow().getDecorView());
	}

	public static void setFont(View view) {
		// Groups are searched recursively; leaf views that are neither a TextView nor a subclass
		// of it are left unchanged.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			int count = group.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = group.getChildAt(i);
				setFont(v);
			}
		} else if (view instanceof TextView) {
			TextView v = (TextView) view;
			setFont(v);
		}
	}

	public static Typeface getCustomTypeface(Context context) {
		init(context);
		return _typeFace;
	}
}
