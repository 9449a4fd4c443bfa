package com.galderel.puzzle.game;

/**
 * 定义10个难度，难度编号从1开始
 * 
 */
public class GameLevelFactory {
	public static final int LEVEL_COUNT = 10;
	private GameLevel[] levels;

	/**
	 * All ten levels share one image source; grids grow from 4x4 (16 pieces) to 8x9 (72).
	 */
	public GameLevelFactory(int resId, String imgPath) {
		GameLevel l1 = new GameLevel(1, resId, imgPath, 4, 4);
		GameLevel l2 = new GameLevel(2, resId, imgPath, 4, 5);
		GameLevel l3 = new GameLevel(3, resId, imgPath, 5, 5);
		GameLevel l4 = new GameLevel(4, resId, imgPath, 5, 6);
		GameLevel l5 = new GameLevel(5, resId, imgPath, 6, 6);
		GameLevel l6 = new GameLevel(6, resId, imgPath, 6, 7);
		GameLevel l7 = new GameLevel(7, resId, imgPath, 7, 7);
		GameLevel l8 = new GameLevel(8, resId, imgPath, 7, 8);
		GameLevel l9 = new GameLevel(9, resId, imgPath, 8, 8);
		GameLevel l10 = new GameLevel(10, resId, imgPath, 8, 9);

		levels = new GameLevel[LEVEL_COUNT];
		levels[0] = l1;
		levels[1] = l2;
		levels[2] = l3;
		levels[3] = l4;
		levels[4] = l5;
		levels[5] = l6;
		levels[6] = l7;
		levels[7] = l8;
		levels[8] = l9;
		levels[9] = l10;
	}

	/**
	 * Takes a 1-based level number; values outside 1..LEVEL_COUNT throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public GameLevel getLevel(int l) {
		return levels[l - 1];
	}
}
