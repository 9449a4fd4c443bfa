/*
 * Tests the main menu: the four buttons' labels and their shared typeface, the type extras sent by
 * the two grid buttons, and the gallery flow. The gallery test inserts a row into the media
 * provider, reads its DATA path and writes a blue PNG there. It then checks that a cancelled pick,
 * or a picked URI with no cursor, no DATA column or a null path, starts nothing, and that picking
 * the real row opens the game with type 3 on that picture in a 4x4 grid.
 */
package com.galderel.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.galderel.puzzle.util.CustomizeFontMgr;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Test
	public void menuShowsFourLabelledButtonsInTheAssetTypeface() throws Exception {
		// Clears CustomizeFontMgr's static cached typeface by reflection, so building the menu
		// must load it again.
		Field typeface = CustomizeFontMgr.class.getDeclaredField("_typeFace");
		typeface.setAccessible(true);
		typeface.set(null, null);
		Activity menu = Screens.menu();

		int[] ids = { R.id.sceneryBtn, R.id.girlBtn, R.id.galleryBtn, R.id.cameraBtn };
		String[] labels = { "Scenery", "Girls", "Gallery", "Camera" };
		for (int i = 0; i < ids.length; i++) {
			Button button = menu.findViewById(ids[i]);
			assertEquals(labels[i], button.getText().toString());
			assertNotNull(typeface.get(null));
			// assertSame checks that every button uses the one cached instance, not just an equal
			// typeface.
			assertSame(typeface.get(null), button.getTypeface());
		}
	}

	@Test
	public void sceneryAndGirlsOpenTheGridWithTheirType() throws Exception {
		Activity menu = Screens.menu();
		menu.findViewById(R.id.sceneryBtn).performClick();
		assertEquals(1, Screens.next(menu, GridActivity.class).getIntent().getIntExtra("type", 0));
		menu.findViewById(R.id.girlBtn).performClick();
		assertEquals(2, Screens.next(menu, GridActivity.class).getIntent().getIntExtra("type", 0));
	}

	@Test
	public void aGalleryPickOpensTheGameOnThatFileAndACancelledOrPathlessOneNothing() throws Exception {
		ContentResolver resolver = Screens.menu().getContentResolver();
		Uri uri = resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		Cursor cursor = resolver.query(uri, null, null, null, null);
		cursor.moveToFirst();
		// The row's DATA column gives the path the app will later read for this picture, so the
		// test writes the file there.
		File file = new File(cursor.getString(cursor.getColumnIndex(Images.Media.DATA)));
		// The provider's directory may not exist yet in the test file system.
		file.getParentFile().mkdirs();
		Bitmap photo = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		Activity menu = Screens.menu();
		menu.findViewById(R.id.galleryBtn).performClick();
		IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The pick is started for a result with request code 100, so results are sent back under
		// the same intent.
		assertEquals(100, pick.requestCode);
		// Clears earlier starts, so the next null check sees only what the result itself started.
		shadowOf(menu).clearNextStartedActivities();
		shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(menu).getNextStartedActivity());

		// a provider that gives no cursor, no path column or an empty path: no game either
		RoboCursor noPath = new RoboCursor(), nullPath = new RoboCursor();
		noPath.setColumnNames(Arrays.asList(Images.Media._ID));
		noPath.setResults(new Object[][] { { 1 } });
		nullPath.setColumnNames(Arrays.asList(Images.Media._ID, Images.Media.DATA));
		nullPath.setResults(new Object[][] { { 1, null } });
		shadowOf(resolver).setCursor(Uri.parse("content://nopath/1"), noPath);
		shadowOf(resolver).setCursor(Uri.parse("content://nullpath/1"), nullPath);
		for (String picked : new String[] { "content://nocursor/1", "content://nopath/1", "content://nullpath/1" }) {
			shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
			assertNull(shadowOf(menu).getNextStartedActivity());
		}

		menu.findViewById(R.id.galleryBtn).performClick();
		pick = shadowOf(menu).getNextStartedActivityForResult();
		// The real row's URI resolves to the PNG written above, which opens the game.
		shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		GameActivity game = Screens.shown(Screens.next(menu, GameActivity.class));
		assertEquals(3, game.getIntent().getIntExtra("type", 0));
		// PNG is lossless, so the pixel is exactly blue.
		assertEquals(Color.BLUE, Screens.level(game).getBackground().getPixel(5, 5));
		assertEquals(16, Screens.level(game).getPuzzles().length);
	}
}
