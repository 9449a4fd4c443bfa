/*
 * Static drawing and rule helpers over a GameLevel's position-to-tile array, sharing one
 * anti-aliased Paint. Both draw methods place each grid position at the level offset plus the
 * column or row times the tile size. The swap and the win check use the same column-major
 * numbering, column * yCount + row.
 */
package com.galderel.puzzle.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Puzzles {
	private static final Paint paint = new Paint();
	static {
		paint.setAntiAlias(true);
	}

	public static void drawPuzzles(Canvas canvas, GameLevel gameLevel) {
		int[] puzzles = gameLevel.getPuzzleArray();
		for (int i = 0; i < gameLevel.getxCount(); i++) {
			for (int j = 0; j < gameLevel.getyCount(); j++) {
				Bitmap bm = gameLevel.getBitmapByIndex(puzzles[gameLevel.getyCount() * i + j]);
				canvas.drawBitmap(bm, gameLevel.getxOffset() + bm.getWidth() * i, gameLevel.getyOffset() + bm.getHeight()
						* j, paint);
			}
		}
	}

	public static void drawMoving(Canvas canvas, GameLevel gameLevel, int selectedIndex, float x, float y) {
		int[] puzzles = gameLevel.getPuzzleArray();
		for (int i = 0; i < gameLevel.getxCount(); i++) {
			for (int j = 0; j < gameLevel.getyCount(); j++) {
				// The selected position is left empty here, and its tile is drawn last, centered
				// on the finger, so it lies on top of the others.
				if (gameLevel.getyCount() * i + j != selectedIndex) {
					Bitmap bm = gameLevel.getBitmapByIndex(puzzles[gameLevel.getyCount() * i + j]);
					canvas.drawBitmap(bm, gameLevel.getxOffset() + bm.getWidth() * i, gameLevel.getyOffset()
							+ bm.getHeight() * j, paint);
				}
			}
		}
		// 画移动拼图
		canvas.drawBitmap(gameLevel.getBitmapByIndex(puzzles[selectedIndex]), x - gameLevel.getPuzzleWidth() / 2, y
				- gameLevel.getPuzzleHeight() / 2, paint);
	}

	/**
	 * Swapping a position with itself leaves the array unchanged.
	 */
	public static void changePos(GameLevel gameLevel, int origIndex, int destIndex) {
		int[] puzzles = gameLevel.getPuzzleArray();
		int temp = puzzles[origIndex];
		puzzles[origIndex] = puzzles[destIndex];
		puzzles[destIndex] = temp;
	}

	public static boolean isWin(GameLevel gameLevel) {
		int[] puzzles = gameLevel.getPuzzleArray();
		boolean flag = true;
		loop: for (int i = 0; i < gameLevel.getxCount(); i++) {
			for (int j = 0; j < gameLevel.getyCount(); j++) {
				// The puzzle is solved only when every position holds its own tile number; the
				// first mismatch ends both loops.
				if (puzzles[gameLevel.getyCount() * i + j] != gameLevel.getyCount() * i + j) {
					flag = false;
					break loop;
				}
			}
		}
		return flag;
	}

}
