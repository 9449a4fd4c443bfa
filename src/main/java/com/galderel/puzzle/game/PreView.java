/*
 * Shows the camera preview on this surface and, when a picture is taken, writes the JPEG to
 * Constants.CAMERA_PATH and hands it to the CameraActivity. The camera opens lazily in
 * surfaceCreated, its preview stops in surfaceDestroyed, and only onDestroy releases it.
 * setActivity must be called before a picture arrives, because the callback uses activity.
 */
package com.galderel.puzzle.game;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galderel.puzzle.CameraActivity;
import com.galderel.puzzle.R;
import com.galderel.puzzle.util.Constants;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 相机预览，拍照后把照片存到Constants.CAMERA_PATH
 */
public class PreView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Survives surface recreation; only onDestroy releases and clears it.
	 */
	private Camera camera;
	private CameraActivity activity;

	public PreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setActivity(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Reuses a camera still held after surfaceDestroyed instead of opening it again.
			if (camera == null)
				camera = Camera.open();
			// The display must be set before startPreview; an IOException is printed and leaves
			// the preview off.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null)
			camera.stopPreview();
	}

	/**
	 * 拍照：保存JPEG，显示照片，并让按钮变成Play
	 */
	public void takePicture() {
		camera.takePicture(null, null, new Camera.PictureCallback() {

			@Override
			public void onPictureTaken(byte[] data, Camera c) {
				try {
					// Overwrites any earlier picture; a failed write is only printed, and the
					// picture is still shown because it is decoded from the bytes in memory.
					FileOutputStream out = new FileOutputStream(Constants.CAMERA_PATH);
					out.write(data);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				activity.preImg.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
				activity.setHasTakenPicture(true);
				activity.takePictureBtn.setText(R.string.play);
				activity.takePictureBtn.setEnabled(true);
			}
		});
	}

	public void onDestroy() {
		if (camera != null) {
			camera.release();
			// Clearing the field makes a second onDestroy harmless and lets a later surfaceCreated
			// open the camera again.
			camera = null;
		}
	}
}
