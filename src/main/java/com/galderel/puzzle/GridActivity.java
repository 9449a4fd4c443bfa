/*
 * Shows a grid of thumbnails from the scenery or girls set, chosen by the caller's EXTRA_TYPE, and
 * opens the game for the tapped picture. An AsyncTask shows the progress bar and builds
 * ImageAdapter on a background thread, where the adapter's constructor decodes every thumbnail. It
 * then hides the bar and attaches the adapter through initViews. A grid position is both an index
 * into the adapter's bitmaps and an index into its drawable id array, so a tap yields the id of
 * the image shown. onDestroy recycles the decoded bitmaps.
 */
package com.galderel.puzzle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galderel.puzzle.util.Constants;
import com.galderel.puzzle.util.CustomizeFontMgr;
import com.galderel.puzzle.util.ResManager;

/**
 * 用GridView来显示风景和人物
 */
public class GridActivity extends Activity{

	private GridView gridView;
	private ProgressBar progressBar;		//图片加载进度条
	/**
	 * Assigned on the background thread in doInBackground, then read by initViews on the UI thread
	 * and by onDestroy.
	 */
	private ImageAdapter adapter;			//Adapter
	
	//返回按钮
	private Button backBtn;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.grid);
		CustomizeFontMgr.setFont(this);
		
		this.findViews();
		
		// 开启线程加载图片
		ImageLoadAsyncTask loadTask = new ImageLoadAsyncTask();
		// The task takes no real input, so a single null Void argument is passed.
		loadTask.execute((Void)null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is still null if the screen is destroyed before doInBackground has assigned
		// it.
		if(adapter!=null)
			adapter.release();
	}
	
	/**
	 * 初始化各界面元素
	 */
	private void findViews(){
		gridView = (GridView)findViewById(R.id.gridView);
		progressBar = (ProgressBar)findViewById(R.id.grid_pb);
		
		//返回按钮
		backBtn = (Button)this.findViewById(R.id.grid_back);
		backBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				GridActivity.this.finish();
			}
			
		});
	}
	
	private void initViews(){
		// Runs only from onPostExecute, so the grid gets its adapter after all bitmaps are
		// decoded.
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition returns the adapter's getItem, which for scenery and girls is
				// the drawable id at that index, boxed as an Integer.
				Integer resId = (Integer)parent.getItemAtPosition(position);
				//新建一个Intent
				Intent i = new Intent();
				i.setClass(GridActivity.this, GameActivity.class);
				// The caller's type is passed through unchanged. It is never TYPE_GALLERY here, so
				// GameActivity reads EXTRA_RESID.
				i.putExtra(Constants.EXTRA_TYPE, GridActivity.this.getIntent().getIntExtra(Constants.EXTRA_TYPE, 0));
				i.putExtra(Constants.EXTRA_RESID, resId.intValue());
				GridActivity.this.startActivity(i);
			}
			
		});
	}
	
	class ImageAdapter extends BaseAdapter{

		private int type;			//位图类型， 分为风景和美女，type=1为风景 type=2为美女
		private Bitmap[] imgs;		//图片数组
		private Context context;
		
		public ImageAdapter(Context context,int type){
			this.context = context;
			this.type = type;
			loadBitmaps();
		}
		
		/**
		 * 载入图片资源。该方法运行于线程中
		 */
		public void loadBitmaps(){
			// Each thumbnail is decoded at GRID_IMG_WIDTH by GRID_IMG_HEIGHT times the screen
			// density, truncated to whole pixels. For example, a width of 100 at density 1.5 gives
			// 150 pixels.
			switch (type) {
			case Constants.TYPE_SCENERY:
				//加载scenery的相关图片资源
				imgs = new Bitmap[sceneryResId.length];
				for(int i=0;i<sceneryResId.length;i++){
					imgs[i] = ResManager.createFixedSizeBitmap(context.getResources(), 
							sceneryResId[i], 
							(int)(Constants.GRID_IMG_WIDTH * Constants.density), 
							(int)(Constants.GRID_IMG_HEIGHT * Constants.density));
				}
				break;
				
			case Constants.TYPE_GIRLS:
				//加载girls的相关图片资源
				imgs = new Bitmap[girlsResId.length];
				for(int i=0;i<girlsResId.length;i++){
					imgs[i] = ResManager.createFixedSizeBitmap(context.getResources(), 
							girlsResId[i], 
							(int)(Constants.GRID_IMG_WIDTH * Constants.density), 
							(int)(Constants.GRID_IMG_HEIGHT * Constants.density));
				}
				break;
			// Any other type decodes nothing and leaves imgs null.
			default:
				break;
			}
		}
		
		@Override
		public int getCount() {
			// The grid gets one cell per decoded bitmap.
			return this.imgs.length;
		}

		@Override
		public Object getItem(int position) {
			// imgs was filled in the same order as these arrays, so the same position gives both
			// the bitmap shown and the id returned.
			switch (type) {
			case Constants.TYPE_SCENERY:
				return sceneryResId[position];
            case Constants.TYPE_GIRLS:
            	return girlsResId[position];
			default :
				// For an unknown type, the position itself is returned as the item.
				return position;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imgView = null;
			// Recycled cells are reused. Each call still sets the background for the current
			// position, so old content is overwritten.
			if (convertView == null) {
				imgView = new ImageView(context);
			} else {
				imgView = (ImageView) convertView;
			}
			
			// A new drawable wraps the adapter's bitmap on every call. The bitmap is shared, not
			// decoded again.
			Drawable d = new BitmapDrawable(imgs[position]);
			imgView.setBackgroundDrawable(d);
			return imgView;
		}
		
		/**
		 * Field initializers run before the constructor body, so these arrays are filled by the
		 * time loadBitmaps runs. Each set holds twelve ids, and their order is the grid order.
		 */
		private int[] sceneryResId = {
				R.drawable.scenery1,
				R.drawable.scenery2,
				R.drawable.scenery3,
				R.drawable.scenery4,
				R.drawable.scenery5,
				R.drawable.scenery6,
				R.drawable.scenery7,
				R.drawable.scenery8,
				R.drawable.scenery9,
				R.drawable.scenery10,
				R.drawable.scenery11,
				R.drawable.scenery12
		};
		
		private int[] girlsResId = {
				R.drawable.girs1,
				R.drawable.girs2,
				R.drawable.girs3,
				R.drawable.girs4,
				R.drawable.girs5,
				R.drawable.girs6,	
				R.drawable.girs7,
				R.drawable.girs8,
				R.drawable.girs9,
				R.drawable.girs10,
				R.drawable.girs11,
				R.drawable.girs12
		};
		
		/**
		 * Entries that failed to decode are skipped. The grid must not draw these bitmaps after
		 * this call.
		 */
		public void release(){
			if(imgs!=null){
				for(Bitmap bm : imgs){
					if(bm!=null)
						bm.recycle();
				}
			}
		}
	}
	
	class ImageLoadAsyncTask extends AsyncTask<Void, Void, ImageAdapter>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread before the background work starts.
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected ImageAdapter doInBackground(Void... params) {
			// The type is read again from the intent on the worker thread. All decoding happens
			// inside the adapter's constructor.
			int type = GridActivity.this.getIntent().getIntExtra(Constants.EXTRA_TYPE, 0);
			adapter = new ImageAdapter(GridActivity.this,type);
			return adapter;
		}
	    
	    @Override
        protected void onPostExecute(ImageAdapter result) {
            super.onPostExecute(result);
            // Back on the UI thread, the bar is hidden before the grid is filled.
            progressBar.setVisibility(View.GONE);
            
            initViews();
	    }
	}
}
