package com.galderel.puzzle.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class ResManager {

	/**
	 * Scales to exactly w x h and ignores aspect ratio; e.g. 800x600 to 480x800 uses factors 0.6
	 * and 1.33.
	 */
	public static Bitmap createFixedSizeBitmap(Resources resources, int resId, int w, int h) {
		// load the original Bitmap
		Bitmap bitmapOrg = BitmapFactory.decodeResource(resources, resId);

		Matrix matrix = new Matrix();
		// calculate the scale
		float scaleWidth = ((float) w / bitmapOrg.getWidth());
		float scaleHeight = ((float) h / bitmapOrg.getHeight());

		// make a Matrix for scaling
		matrix.postScale(scaleWidth, scaleHeight);

		// create a new bitmap from the original using the matrix to transform
		// the result
		return Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(),
				matrix, true);
	}

	public static Bitmap createFixedSizeBitmap(String imgPath, int w, int h) {
		// load the original Bitmap
		Bitmap bitmapOrg = BitmapFactory.decodeFile(imgPath);

		Matrix matrix = new Matrix();
		// calculate the scale
		float scaleWidth = ((float) w / bitmapOrg.getWidth());
		float scaleHeight = ((float) h / bitmapOrg.getHeight());

		// make a Matrix for scaling
		matrix.postScale(scaleWidth, scaleHeight);

		// create a new bitmap from the original using the matrix to transform
		// the result
		return Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(),
				matrix, true);
	}

	/**
	 * 根据originalBitmap切分出拼图数组
	 * 
	 * @param originalBitmap
	 * @param xCount 横向的拼图数
	 * @param yCount 纵向的拼图数
	 * @return 按 i * yCount + j 排列的拼图
	 */
	public static Bitmap[] createPuzzleBitmap(Bitmap originalBitmap, int xCount, int yCount) {
		Bitmap[] puzzles = new Bitmap[xCount * yCount];
		// Integer division leaves out the remainder pixels on the right and bottom, e.g. 480 / 7
		// gives 68 px pieces covering 476 px. Zero counts throw ArithmeticException.
		int puzzleWidth = originalBitmap.getWidth() / xCount;
		int puzzleHeight = originalBitmap.getHeight() / yCount;

		for (int i = 0; i < xCount; i++) {
			for (int j = 0; j < yCount; j++) {
				// 生成每个拼图
				puzzles[i * yCount + j] = Bitmap.createBitmap(originalBitmap, i * puzzleWidth, j * puzzleHeight,
						puzzleWidth, puzzleHeight);
			}
		}

		return puzzles;
	}
}
