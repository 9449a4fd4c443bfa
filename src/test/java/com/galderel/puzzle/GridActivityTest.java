/*
 * Opens each picture grid from the menu and checks that, once loading ends, the progress view is
 * gone and all twelve 100x150 thumbnails are present. Tapping the first and the last item must
 * start GameActivity with the grid's type and the resource of the tapped picture, and back must
 * finish the grid.
 */
package com.galderel.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridActivityTest {

	@Test
	public void eachGridLoadsItsTwelveThumbnailsAndATapStartsTheGameOnThatPicture() throws Exception {
		// Each row: menu button, expected type, and the resources of the first and the twelfth
		// picture.
		int[][] pictures = { { R.id.sceneryBtn, 1, R.drawable.scenery1, R.drawable.scenery12 },
				{ R.id.girlBtn, 2, R.drawable.girs1, R.drawable.girs12 } };
		for (int[] p : pictures) {
			GridActivity grid = Screens.grid(p[0]);
			GridView view = grid.findViewById(R.id.gridView);
			assertEquals(View.GONE, grid.findViewById(R.id.grid_pb).getVisibility());
			assertEquals(12, view.getAdapter().getCount());
			// Item 11 is the last one; its thumbnail is the bitmap of the item view's background.
			Bitmap thumbnail = ((BitmapDrawable) view.getAdapter().getView(11, null, view).getBackground()).getBitmap();
			assertEquals(100, thumbnail.getWidth());
			assertEquals(150, thumbnail.getHeight());

			// A null view is passed, with the id equal to the position.
			view.performItemClick(null, 0, 0);
			view.performItemClick(null, 11, 11);
			// Robolectric returns the most recently started intent first, so the tap on item 11
			// comes out before the tap on item 0.
			Intent last = shadowOf(grid).getNextStartedActivity();
			Intent first = shadowOf(grid).getNextStartedActivity();
			assertEquals(GameActivity.class.getName(), last.getComponent().getClassName());
			assertEquals(p[1], last.getIntExtra("type", 0));
			assertEquals(p[2], first.getIntExtra("resid", 0));
			assertEquals(p[3], last.getIntExtra("resid", 0));

			grid.findViewById(R.id.grid_back).performClick();
			assertTrue(grid.isFinishing());
		}
	}
}
