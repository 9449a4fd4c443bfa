/*
 * Shared keys and codes: intent extra names, picture-source types, a camera output path built from
 * external storage when the class loads, thumbnail sizes and a request code for picking a picture.
 */
package com.galderel.puzzle.util;

import android.os.Environment;

public class Constants {
	public static final String EXTRA_TYPE = "type";
	
	public static final String EXTRA_PATH = "path";
	public static final String EXTRA_RESID = "resid";
	public static final int TYPE_SCENERY = 1;
	public static final int TYPE_GIRLS = 2;
	public static final int TYPE_GALLERY = 3;
	public static float density;
	public static final String CAMERA_PATH = Environment.getExternalStorageDirectory() + "/puzzle.jpg";
	public static final int GRID_IMG_WIDTH = 100;
	public static final int GRID_IMG_HEIGHT = 150;
	public static final int REQ_CODE_PICK_PICTURE = 100;
}
