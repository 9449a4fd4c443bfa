package com.galderel.puzzle;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.GridView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.galderel.puzzle.game.GameLevel;
import com.galderel.puzzle.game.PuzzleView;

/** Test helper: walks the screens as a user does, from the manifest's launcher activity. */
class Screens {

	static Activity menu() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		ActivityInfo info = context.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
		main.setClassName(info.packageName, info.name);
		Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), main)
				.setup().get();
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	/** Starts the activity that {@code from} asked for last, which must be of class {@code type}. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	/** Runs the main looper until the work of background threads has arrived. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static GridActivity grid(int button) throws Exception {
		Activity menu = menu();
		menu.findViewById(button).performClick();
		GridActivity grid = next(menu, GridActivity.class);
		GridView view = grid.findViewById(R.id.gridView);
		waitFor(() -> view.getAdapter() != null);
		return grid;
	}

	/** Opens the game on the first scenery picture and waits until level 1 is shown. */
	static GameActivity game() throws Exception {
		GridActivity grid = grid(R.id.sceneryBtn);
		GridView view = grid.findViewById(R.id.gridView);
		view.performItemClick(null, 0, 0);
		return shown(next(grid, GameActivity.class));
	}

	static GameActivity shown(GameActivity game) throws InterruptedException {
		PuzzleView view = game.findViewById(R.id.puzzleView);
		waitFor(() -> view.getGameState() == PuzzleView.STATE_STILL);
		return game;
	}

	static GameLevel level(GameActivity game) throws Exception {
		java.lang.reflect.Field field = GameActivity.class.getDeclaredField("gameLevel");
		field.setAccessible(true);
		return (GameLevel) field.get(game);
	}
}
