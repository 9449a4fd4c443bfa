/*
 * Tests the camera screen under Robolectric with a shadow camera whose takePicture delivers a
 * prepared JPEG at once. The first test takes a picture, checks the saved file, the shown image
 * and the button turning into Play, then presses Play and checks the game opens with type 3 on a
 * red 4x4 puzzle. The second checks that the back button and the back key finish the screen, and
 * that the camera is released only by onDestroy. open() runs the surface callbacks itself, so
 * PreView opens the camera and starts its preview before any test step.
 */
package com.galderel.puzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.widget.Button;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import com.galderel.puzzle.game.PreView;
import com.galderel.puzzle.util.Constants;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraActivityTest.JpegCamera.class)
public class CameraActivityTest {

	/** Robolectric's camera, but its shutter hands in the JPEG that a device would give. */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		/**
		 * Static, so the test can set it before the activity and its camera are built.
		 */
		static byte[] jpeg;

		@Implementation
		@Override
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
			// Runs the JPEG callback synchronously with a null Camera, so the assertions right
			// after performClick already see its effects; the shutter and raw callbacks are
			// ignored.
			jpegCallback.onPictureTaken(jpeg, null);
		}
	}

	@Test
	public void theShutterSavesAndShowsThePictureAndPlayOpensTheGameOnIt() throws Exception {
		// A 60x80 red picture compressed as JPEG at quality 90; the lossy compression is why the
		// final pixel check allows a tolerance.
		Bitmap photo = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		JpegCamera.jpeg = jpeg.toByteArray();

		CameraActivity screen = open();
		Camera camera = camera(screen);
		assertTrue(shadowOf(camera).isPreviewing());
		Button shutter = screen.findViewById(R.id.take_picture_btn);
		shutter.performClick();
		// PreView writes the delivered bytes unchanged, so the file matches them byte for byte.
		assertArrayEquals(JpegCamera.jpeg, Files.readAllBytes(Paths.get(Constants.CAMERA_PATH)));
		assertNotNull(((ImageView) screen.findViewById(R.id.preImgView)).getDrawable());
		assertTrue(shutter.isEnabled());
		assertEquals(screen.getString(R.string.play), shutter.getText().toString());

		// The same button now acts as Play.
		shutter.performClick();
		assertTrue(screen.isFinishing());
		GameActivity game = Screens.shown(Screens.next(screen, GameActivity.class));
		assertEquals(3, game.getIntent().getIntExtra("type", 0));
		// 16 pieces is the 4x4 grid of level 1.
		assertEquals(16, Screens.level(game).getPuzzles().length);
		int pixel = Screens.level(game).getBackground().getPixel(5, 5);
		// Pixel (5, 5) lies inside the red picture; JPEG rounding may shift the channels slightly,
		// so it is checked as near pure red rather than equal.
		assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
	}

	@Test
	public void backAndTheBackKeyCloseTheScreenAndReleaseTheCamera() throws Exception {
		CameraActivity screen = open();
		screen.findViewById(R.id.camera_back).performClick();
		assertTrue(screen.isFinishing());

		screen = open();
		Camera camera = camera(screen);
		// The back key finishes the screen but leaves the camera open; release waits for
		// onDestroy, called here by hand.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
		assertFalse(shadowOf(camera).isReleased());
		screen.onDestroy();
		assertTrue(shadowOf(camera).isReleased());
	}

	/** Opens the camera screen from the menu; its surface comes up as on a device. */
	private static CameraActivity open() throws Exception {
		Activity menu = Screens.menu();
		menu.findViewById(R.id.cameraBtn).performClick();
		CameraActivity screen = Screens.next(menu, CameraActivity.class);
		// Robolectric's fake holder of the PreView: every registered callback, PreView among them,
		// gets surfaceCreated, and then a 320x480 RGB_565 surface change is emitted.
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(screen.findViewById(R.id.preView))).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		holder.emitSurfaceChanged(PixelFormat.RGB_565, 320, 480);
		return screen;
	}

	private static Camera camera(CameraActivity screen) throws Exception {
		// Reads PreView's private camera by reflection, so the test depends on that field's name.
		Field field = PreView.class.getDeclaredField("camera");
		field.setAccessible(true);
		return (Camera) field.get(screen.findViewById(R.id.preView));
	}
}
