/*
 * Shows a GameLevel's tiles and lets the player drag one tile onto another grid position to swap
 * the two. The size callback stores the view size in static fields that GameLevel.init reads for
 * centering. Touches are ignored in the ready and win states, so a caller must set the level and
 * then move the state on through setGameState. Each drag runs down, move, up: down picks a grid
 * position, move switches to drawing that tile under the finger, and up swaps the two positions,
 * redraws and posts a success message once every tile is in place.
 */
package com.galderel.puzzle.game;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galderel.puzzle.GameActivity;

public class PuzzleView extends View {
	/**
	 * The grid position chosen on touch down, not a tile number.
	 */
	private int selectedPuzzleIndex;

	public static final int STATE_READY = 1;
	public static final int STATE_STILL = 2;
	public static final int STATE_MOVING = 3;
	public static final int STATE_WIN = 4;

	public static int PUZZLE_WIDTH;
	public static int PUZZLE_HEIGHT;

	// 游戏状态
	private int game_state = STATE_READY;

	/**
	 * Raised after each size change; it is volatile, so other threads can poll it.
	 */
	public volatile boolean sizeChanged = false;

	/**
	 * The last touch point; while moving, onDraw centers the dragged tile on it.
	 */
	float currX, currY;

	private GameLevel gameLevel;

	private Handler refreshHandler;

	public PuzzleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PuzzleView(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		initView(w, h);
		sizeChanged = true;
	}

	private void initView(int w, int h) {
		setFocusable(true);

		PUZZLE_WIDTH = w;
		PUZZLE_HEIGHT = h;

	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		switch (game_state) {
		case STATE_STILL:
			// draw puzzles
			Puzzles.drawPuzzles(canvas, gameLevel);
			break;
		case STATE_MOVING:
			Puzzles.drawMoving(canvas, gameLevel, selectedPuzzleIndex, currX, currY);
			// draw moving
			break;
		default:
			break;
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = true;

		// check current game state, if ready or win, exit

		if (game_state == STATE_WIN || game_state == STATE_READY) {
			return false;
		}
		currX = event.getX();
		currY = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// DOWN的时候选中拼图
			int x = (int) ((currX - gameLevel.getxOffset()) / gameLevel.getPuzzleWidth());
			int y = (int) ((currY - gameLevel.getyOffset()) / gameLevel.getPuzzleHeight());
			// A touch below the grid keeps to the bottom row of its column.
			y = Math.min(y, gameLevel.getyCount() - 1);
			// Positions are column-major to match Puzzles; with yCount 5, column 2 and row 3 give
			// 2 * 5 + 3 = 13.
			selectedPuzzleIndex = gameLevel.getyCount() * x + y;
			// A touch to the right of the grid yields a column past the last one; on a 4 by 4
			// grid, column 5 and row 1 give 21, which is clamped to 15, the bottom-right position.
			if (selectedPuzzleIndex >= gameLevel.getxCount() * gameLevel.getyCount()) {
				selectedPuzzleIndex = gameLevel.getxCount() * gameLevel.getyCount() - 1;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// 移动的时候重绘
			game_state = STATE_MOVING;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// UP的时候交换位置
			game_state = STATE_STILL;
			x = (int) ((currX - gameLevel.getxOffset()) / gameLevel.getPuzzleWidth());
			y = (int) ((currY - gameLevel.getyOffset()) / gameLevel.getPuzzleHeight());
			// A drop above, left of or below the grid lands on its nearest row and column.
			x = Math.max(x, 0);
			y = Math.max(0, Math.min(y, gameLevel.getyCount() - 1));
			int index = gameLevel.getyCount() * x + y;

			if (index >= gameLevel.getxCount() * gameLevel.getyCount()) {
				index = gameLevel.getxCount() * gameLevel.getyCount() - 1;
			}

			Puzzles.changePos(gameLevel, selectedPuzzleIndex, index);

			invalidate();

			// refreshHandler must be set before play starts.
			if (Puzzles.isWin(gameLevel)) {
				Message msg = refreshHandler.obtainMessage(GameActivity.MSG_SUCCESS);
				refreshHandler.sendMessage(msg);
			}
			break;
		default:
			ret = super.onTouchEvent(event);
			break;
		}

		return ret;
	}

	public int getGameState() {
		return game_state;
	}

	public void setGameState(int gameState) {
		this.game_state = gameState;
	}

	public void setGameLevel(GameLevel gameLevel) {
		this.gameLevel = gameLevel;
	}

	public void setRefreshHandler(Handler refreshHandler) {
		this.refreshHandler = refreshHandler;
	}

	public boolean getSizeChanged() {
		return this.sizeChanged;
	}
}
