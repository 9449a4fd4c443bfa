/*
 * Tests the puzzle game through touch events on PuzzleView, reading the GameLevel by reflection
 * through Screens. Positions are column-major: position p is in column p / yCount and row p %
 * yCount, and x() and y() aim at the centre of that cell. The tests cover a drag that swaps two
 * pieces, drops outside the grid, cancelling the win dialog, and accepting it through all ten
 * levels. solve() rewrites the live piece array so that one drag completes the puzzle and raises
 * the dialog.
 */
package com.galderel.puzzle;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.galderel.puzzle.game.GameLevel;
import com.galderel.puzzle.game.PuzzleView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {

	@Test
	public void levelOneStartsShuffledAndADragSwapsTwoPiecesUnderTheFinger() throws Exception {
		GameActivity game = Screens.game();
		PuzzleView view = game.findViewById(R.id.puzzleView);
		GameLevel level = Screens.level(game);
		// The level's live array: later reads see the swaps, and writes change the board.
		int[] pieces = level.getPuzzleArray();
		assertEquals(16, pieces.length);
		assertFalse(isSorted(pieces));

		// b is in another row and column than a; a's piece looks unlike b's at its centre
		int b = 14, a = 0;
		while (centre(level, pieces[a]) == centre(level, pieces[b]))
			a++;
		int pieceA = pieces[a], pieceB = pieces[b];
		touch(view, MotionEvent.ACTION_DOWN, level, a);
		touch(view, MotionEvent.ACTION_MOVE, level, b);
		// While the finger rests on b, the view draws piece a under it, so b's centre already
		// shows a's piece before the drop.
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		assertEquals(centre(level, pieceA), screen.getPixel(x(level, b), y(level, b)));

		touch(view, MotionEvent.ACTION_UP, level, b);
		// Idling runs posted work, so any win dialog would already exist for the null check.
		shadowOf(getMainLooper()).idle();
		assertEquals(pieceB, pieces[a]);
		assertEquals(pieceA, pieces[b]);
		assertNull(ShadowDialog.getLatestDialog());

		game.findViewById(R.id.game_back).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void aDropPastTheGridSwapsWithTheLastPositionAndOneFarAboveWithTheFirst() throws Exception {
		GameActivity game = Screens.game();
		PuzzleView view = game.findViewById(R.id.puzzleView);
		GameLevel level = Screens.level(game);
		int[] pieces = level.getPuzzleArray();
		int first = pieces[0], last = pieces[15];
		touch(view, MotionEvent.ACTION_DOWN, level, 0);
		// A drop at (width + 50, height + 50), past the grid, lands on the last position 15 and
		// swaps it with position 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() + 50, view.getHeight() + 50, 0));
		assertEquals(last, pieces[0]);
		assertEquals(first, pieces[15]);

		touch(view, MotionEvent.ACTION_DOWN, level, 15);
		// A drop at y = -2 * piece height, above the grid, maps to position 0 and swaps the two
		// pieces back.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, -2 * level.getPuzzleHeight(), 0));
		assertEquals(first, pieces[0]);
		assertEquals(last, pieces[15]);
	}

	@Test
	public void cancelLeavesTheSolvedLevelWithoutMoves() throws Exception {
		GameActivity game = Screens.game();
		PuzzleView view = game.findViewById(R.id.puzzleView);
		solve(game, view).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// After cancel the view stays in STATE_WIN at level 1, and a down touch is not consumed,
		// so no more moves can be made.
		assertEquals(PuzzleView.STATE_WIN, view.getGameState());
		assertEquals(1, Screens.level(game).getLevel());
		assertFalse(touch(view, MotionEvent.ACTION_DOWN, Screens.level(game), 0));
	}

	@Test
	public void okBringsEachNextGridAndAfterLevelTenClosesTheGame() throws Exception {
		GameActivity game = Screens.game();
		PuzzleView view = game.findViewById(R.id.puzzleView);
		// {xCount, yCount} for levels 1 to 10: yCount and then xCount grow by one in turn, from
		// 4x4 up to 8x9.
		int[][] grids = { { 4, 4 }, { 4, 5 }, { 5, 5 }, { 5, 6 }, { 6, 6 }, { 6, 7 }, { 7, 7 }, { 7, 8 }, { 8, 8 }, { 8, 9 } };
		for (int l = 0; l < 10; l++) {
			GameLevel level = Screens.level(game);
			assertEquals(l + 1, level.getLevel());
			assertEquals(grids[l][0], level.getxCount());
			assertEquals(grids[l][1], level.getyCount());
			assertEquals(PuzzleView.STATE_STILL, view.getGameState());
			AlertDialog dialog = solve(game, view);
			String message = shadowOf(dialog).getMessage().toString();
			// Levels 1 to 9 show the success message; level 10 shows the pass message, and its OK
			// finishes the game.
			assertEquals(game.getString(l < 9 ? R.string.success_msg : R.string.pass_msg), message);
			assertFalse(game.isFinishing());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(game.isFinishing());
	}

	/** Puts every piece but two in place, then drags the last two home. */
	private static AlertDialog solve(GameActivity game, PuzzleView view) throws Exception {
		GameLevel level = Screens.level(game);
		int[] pieces = level.getPuzzleArray();
		// yCount + 1 is column 1, row 1 (5 on a 4x4 grid), a cell in another row and column than
		// position 0.
		int other = level.getyCount() + 1;
		for (int i = 0; i < pieces.length; i++)
			pieces[i] = i;
		// Identity order with 0 and other swapped, so one drag from other onto 0 sorts the board.
		pieces[0] = other;
		pieces[other] = 0;
		touch(view, MotionEvent.ACTION_DOWN, level, other);
		touch(view, MotionEvent.ACTION_MOVE, level, 0);
		touch(view, MotionEvent.ACTION_UP, level, 0);
		// Runs posted work so the win dialog is showing before it is fetched.
		shadowOf(getMainLooper()).idle();
		assertTrue(isSorted(pieces));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static boolean touch(PuzzleView view, int action, GameLevel level, int position) {
		return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x(level, position), y(level, position), 0));
	}

	private static int x(GameLevel level, int position) {
		// Column p / yCount, centred by + 0.5 and truncated; for p = 5 on a 4x4 grid that gives
		// xOffset + 1.5 * piece width.
		return (int) (level.getxOffset() + (position / level.getyCount() + 0.5f) * level.getPuzzleWidth());
	}

	private static int y(GameLevel level, int position) {
		return (int) (level.getyOffset() + (position % level.getyCount() + 0.5f) * level.getPuzzleHeight());
	}

	private static int centre(GameLevel level, int piece) {
		return level.getBitmapByIndex(piece).getPixel(level.getPuzzleWidth() / 2, level.getPuzzleHeight() / 2);
	}

	private static boolean isSorted(int[] pieces) {
		for (int i = 0; i < pieces.length; i++)
			if (pieces[i] != i)
				return false;
		return true;
	}
}
