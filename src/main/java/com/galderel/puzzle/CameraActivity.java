/*
 * Shows a full-screen camera preview with a back button and a capture button, and after a picture
 * is taken passes it on to the puzzle game. The PreView from the layout is given this activity,
 * and the capture button asks it to take the picture. The hasTakenPicture flag, changed through
 * its public field or setter, decides what a press does. When the flag is false a press captures,
 * and when it is true a press opens GameActivity on the fixed camera file path. Key events and
 * destruction are passed on to the preview.
 */
package com.galderel.puzzle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.galderel.puzzle.game.PreView;
import com.galderel.puzzle.util.Constants;
import com.galderel.puzzle.util.CustomizeFontMgr;

/**
 * 调用摄像头进行拍照
 */
public class CameraActivity extends Activity {
	
	private PreView pv;
	private Button backBtn;
	public ImageView preImg;
	public Button takePictureBtn;
	
	/**
	 * Starts false, so the first press of the capture button always captures rather than starting
	 * the game.
	 */
	public boolean hasTakenPicture = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.camera);
		CustomizeFontMgr.setFont(this);
		
		this.findViews();
		this.initViews();
	}
	
	private void findViews(){
		pv = (PreView)findViewById(R.id.preView);
		// Hands this activity to the preview, which makes the public preImg, takePictureBtn and
		// hasTakenPicture members reachable through that reference.
		pv.setActivity(this);
		
		backBtn = (Button)findViewById(R.id.camera_back);
		preImg = (ImageView)findViewById(R.id.preImgView);
		takePictureBtn = (Button)findViewById(R.id.take_picture_btn);
	}
	
	private void initViews(){
		
		backBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				CameraActivity.this.finish();
			}
			
		});
		
		takePictureBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(!hasTakenPicture){
					// The button is disabled before capture so a second press cannot start another
					// takePicture. PreView enables it again once the picture is saved.
					takePictureBtn.setEnabled(false);
					pv.takePicture();
				}else{
					//跳转到游戏界面
					Intent i = new Intent();
					// TYPE_GALLERY makes GameActivity read the path extra instead of the resource id.
					i.putExtra(Constants.EXTRA_TYPE, Constants.TYPE_GALLERY);
					// CAMERA_PATH is a constant, so the game loads whatever file is stored at that
					// one path.
					i.putExtra(Constants.EXTRA_PATH, Constants.CAMERA_PATH);
					i.setClass(CameraActivity.this, GameActivity.class);
					CameraActivity.this.startActivity(i);
					
					// Finishing here means Back from the game does not return to the camera
					// screen.
					CameraActivity.this.finish();
				}
			}
			
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen, but the event is still passed to the preview, and its answer is
		// what this method returns.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return pv.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The preview gets its own teardown call after the activity's.
		pv.onDestroy();
	}

	public boolean isHasTakenPicture() {
		return hasTakenPicture;
	}

	public void setHasTakenPicture(boolean hasTakenPicture) {
		this.hasTakenPicture = hasTakenPicture;
	}
}
