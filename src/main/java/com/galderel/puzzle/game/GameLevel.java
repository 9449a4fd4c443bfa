/*
 * Prepares one puzzle round: init scales the picture to the given size, cuts it into xCount by
 * yCount equal tiles and randomly permutes the tiles. puzzleArray maps each grid position,
 * numbered column-major as column * yCount + row, to the tile number shown there, and Puzzles and
 * PuzzleView swap its entries in place through getPuzzleArray. init must run after PuzzleView's
 * size callback, because the centering offsets read its static size. release recycles the bitmaps,
 * so they cannot be drawn afterwards.
 */
package com.galderel.puzzle.game;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.galderel.puzzle.util.ResManager;

import java.util.Random;

public class GameLevel {
	private static Random random = new Random();

	private int level;
	private Bitmap[] puzzles;
	private float xOffset, yOffset;
	private int[] puzzleArray;

	private int backgroundResId;
	private String imgPath;
	private int puzzleWidth;// 每个拼图的宽度
	private int puzzleHeight;

	private int xCount;// 横向的拼图数
	private int yCount;// 纵向的拼图数

	private Bitmap background;

	public GameLevel(int level, int backgroundResId, String imgPath, int xCount,
			int yCount) {
		this.level = level;
		this.backgroundResId = backgroundResId;
		this.xCount = xCount;
		this.yCount = yCount;
		this.imgPath = imgPath;
	}

	public void init(Resources resources, int w, int h) {
		// A resource id of -1 together with a non-null path decodes the file on disk; any other
		// combination decodes the resource id.
		if (backgroundResId == -1 && imgPath != null) {
			background = ResManager.createFixedSizeBitmap(imgPath, w, h);
		} else {
			background = ResManager.createFixedSizeBitmap(resources,
					backgroundResId, w, h);
		}

		puzzles = new Bitmap[xCount * yCount];

		// 初始化拼图状态
		puzzleArray = new int[xCount * yCount];
		for (int i = 0; i < puzzleArray.length; i++) {
			puzzleArray[i] = i;
		}

		// 创建拼图
		puzzles = ResManager.createPuzzleBitmap(background, xCount, yCount);

		// Every tile has the same size because ResManager divides with integers; for example, a
		// 1000-pixel width over 6 columns gives 166-pixel tiles.
		puzzleWidth = puzzles[0].getWidth();
		puzzleHeight = puzzles[0].getHeight();

		// 初始化地图的X,Y偏移量
		xOffset = (PuzzleView.PUZZLE_WIDTH - puzzles[0].getWidth() * xCount) / 2f;
		// The integer division can leave a remainder, so the grid is centered: with a 1000-pixel
		// view and 6 columns, the tiles span 996 pixels, leaving (1000 - 996) / 2 = 2 pixels of
		// margin on each side.
		yOffset = (PuzzleView.PUZZLE_HEIGHT - puzzles[0].getHeight() * yCount) / 2f;

		// 打乱顺序
		shuffle();
	}

	private void shuffle() {
		for (int i = 0; i < puzzleArray.length; i++) {
			int temp = puzzleArray[i];
			// Each position swaps with a uniformly random position, possibly itself, so the array
			// stays a permutation of 0 to n-1.
			int ran = random.nextInt(puzzleArray.length);
			puzzleArray[i] = puzzleArray[ran];
			puzzleArray[ran] = temp;
		}
	}

	public Bitmap getBackground() {
		return background;
	}

	public Bitmap[] getPuzzles() {
		return puzzles;
	}

	public int getxCount() {
		return xCount;
	}

	public int getyCount() {
		return yCount;
	}

	public int getLevel() {
		return level;
	}

	public float getxOffset() {
		return xOffset;
	}

	public float getyOffset() {
		return yOffset;
	}

	public Bitmap getBitmapByIndex(int index) {
		return puzzles[index];
	}

	public int[] getPuzzleArray() {
		return puzzleArray;
	}

	public int getPuzzleWidth() {
		return puzzleWidth;
	}

	public int getPuzzleHeight() {
		return puzzleHeight;
	}

	public void release() {
		if (background != null)
			background.recycle();
		if (puzzles != null) {
			for (int i = 0; i < puzzles.length; i++) {
				puzzles[i].recycle();
			}
		}
	}
}
