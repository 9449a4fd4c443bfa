/*
 * Builds all ten levels up front from the same picture source, adding one column or one row per
 * level, from 4 by 4 up to 8 columns by 9 rows. getLevel takes a 1-based number, so only 1 to 10
 * are valid, and each returned level has no bitmaps until its init runs.
 */
package com.galderel.puzzle.game;

/**
 * 定义10个难度，难度编号从1开始
 * 
 */
public class GameLevelFactory {
	public static final int LEVEL_COUNT = 10;
	private GameLevel[] levels;

	public GameLevelFactory(int resId, String imgPath) {
		levels = new GameLevel[LEVEL_COUNT];
		levels[0] = new GameLevel(1, resId, imgPath, 4, 4);
		levels[1] = new GameLevel(2, resId, imgPath, 4, 5);
		levels[2] = new GameLevel(3, resId, imgPath, 5, 5);
		levels[3] = new GameLevel(4, resId, imgPath, 5, 6);
		levels[4] = new GameLevel(5, resId, imgPath, 6, 6);
		levels[5] = new GameLevel(6, resId, imgPath, 6, 7);
		levels[6] = new GameLevel(7, resId, imgPath, 7, 7);
		levels[7] = new GameLevel(8, resId, imgPath, 7, 8);
		levels[8] = new GameLevel(9, resId, imgPath, 8, 8);
		levels[9] = new GameLevel(10, resId, imgPath, 8, 9);
	}

	public GameLevel getLevel(int l) {
		return levels[l - 1];
	}
}
