/*
 * Entry screen that stores the screen density, sets up the custom font and routes four buttons.
 * Scenery and girls open GridActivity with a type, and camera opens CameraActivity. Gallery opens
 * the system image picker, and onActivityResult looks up the picked image's file path and starts
 * GameActivity with it.
 */
package com.galderel.puzzle;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.galderel.puzzle.util.Constants;
import com.galderel.puzzle.util.CustomizeFontMgr;

/**
 * 程序主入口
 */
public class MainActivity extends Activity implements OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// The density is kept in a static field that GridActivity later uses to size thumbnails,
		// so it must be set before any other screen opens.
		Constants.density = getResources().getDisplayMetrics().density;
		// The font manager is initialised before its first setFont call.
		CustomizeFontMgr.init(this);
		CustomizeFontMgr.setFont(this);
	
		//全屏运行
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				 WindowManager.LayoutParams.FLAG_FULLSCREEN);

		findViewById(R.id.sceneryBtn).setOnClickListener(this);
		findViewById(R.id.girlBtn).setOnClickListener(this);
		findViewById(R.id.galleryBtn).setOnClickListener(this);
		findViewById(R.id.cameraBtn).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled pick does nothing.
		if(requestCode==Constants.REQ_CODE_PICK_PICTURE&&resultCode==RESULT_OK){
			// The cursor's lifecycle is tied to this activity. Without a cursor, a row or a file path
			// in it, no game starts.
			Cursor cursor = managedQuery(data.getData(), null, null, null, null);
			// getColumnIndex returns -1 when the data column is absent, and a null cursor also
			// maps to -1, so both cases are stopped by the check below.
			int column = cursor==null ? -1 : cursor.getColumnIndex(Images.Media.DATA);
			// moveToFirst is false for an empty result, so a pick that matches no row starts
			// nothing.
			if(column>=0&&cursor.moveToFirst()&&!cursor.isNull(column)){
				String path = cursor.getString(column);
				//跳转到游戏界面
				Intent i = new Intent();
				// TYPE_GALLERY with a file path is the same contract CameraActivity uses.
				i.putExtra(Constants.EXTRA_TYPE, Constants.TYPE_GALLERY);
				i.putExtra(Constants.EXTRA_PATH, path);
				i.setClass(this, GameActivity.class);
				this.startActivity(i);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.galleryBtn){
			//相册
			Intent intent = new Intent(Intent.ACTION_PICK, Images.Media.EXTERNAL_CONTENT_URI);
			// The chosen image comes back to onActivityResult under this request code.
			startActivityForResult(intent, Constants.REQ_CODE_PICK_PICTURE);
		}else if(v.getId()==R.id.cameraBtn){
			//相机
			Intent i = new Intent();
			i.setClass(this, CameraActivity.class);
			this.startActivity(i);
		}
		else{
			Intent i = new Intent();
			// Only the scenery and girls buttons reach this branch, because just four buttons are
			// registered. Any other id would send type 0.
			int type = 0;
			switch(v.getId()){
			case R.id.sceneryBtn :
				type = Constants.TYPE_SCENERY;
				break;
			case R.id.girlBtn :
				type = Constants.TYPE_GIRLS;
				break;
			default:
				break;
			}
			// GridActivity reads this type both to choose its image set and to pass it on to the
			// game.
			i.putExtra(Constants.EXTRA_TYPE, type);
			i.setClass(this, GridActivity.class);
			this.startActivity(i);
		}
	}
	
}
