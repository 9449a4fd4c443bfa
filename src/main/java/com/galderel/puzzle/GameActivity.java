/*
 * Runs the sliding puzzle for one picture, taken either from a drawable id or from a file path,
 * and moves through the levels GameLevelFactory builds. onCreate reads the intent, builds level 1
 * and gives it and refreshHandler to PuzzleView. It then starts a thread that waits until the view
 * has a size before initialising the level at PuzzleView's puzzle dimensions. refreshHandler is
 * created with the activity, so its messages are handled on the UI thread: MSG_UPDATE_VIEW redraws
 * and MSG_SUCCESS opens an end-of-level dialog. Choosing OK in the success dialog calls
 * startNewGame, which releases the current level before building the next one.
 */
package com.galderel.puzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.galderel.puzzle.game.GameLevel;
import com.galderel.puzzle.game.GameLevelFactory;
import com.galderel.puzzle.game.PuzzleView;
import com.galderel.puzzle.util.Constants;
import com.galderel.puzzle.util.CustomizeFontMgr;

/**
 * 游戏界面
 */
public class GameActivity extends Activity implements Runnable{
	
	private int type;							//图片来源类型，有风景、美女、相册和相机
	private int currLevel = 1;					//当前级别，共10关
	private GameLevelFactory gameFactory;		//游戏等级工厂
	private GameLevel gameLevel;				//游戏级别
	private PuzzleView puzzleView;
	private Button backBtn;						//返回按钮
	private Thread initThread;					//初始化第一关的线程
	
	/**
	 * Only one of these two is set in onCreate. The other keeps its marker value, -1 or null, when
	 * both are handed to the factory.
	 */
	private int resId = -1;
	private String imgPath = null;
	
	/**
	 * 刷新游戏面板的handler
	 */
	private Handler refreshHandler = new Handler(){
		
		// Messages come from the init thread in run and from whatever holds this handler through
		// PuzzleView.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case MSG_UPDATE_VIEW:
				puzzleView.invalidate();
				break;
				
			// When currLevel has reached LEVEL_COUNT, the pass-all dialog is shown. Any earlier
			// level shows the success dialog, whose OK button advances the level. showDialog
			// builds each dialog once through onCreateDialog and then reuses it.
			case MSG_SUCCESS:
				//游戏胜利,显示对话框
				if(currLevel>=GameLevelFactory.LEVEL_COUNT){
					showDialog(DIALOG_PASS_ALL_LEVEL);
				}else{
					showDialog(DIALOG_SUCCESS);
				}
				break;
			}
		}
		
	};
	
	public static final int MSG_UPDATE_VIEW = 1;	//刷新游戏面板的Message标识
	public static final int MSG_SUCCESS = 2;	//通关Message标识
	
	/**
	 * These ids are only keys that link showDialog to the matching case in onCreateDialog.
	 */
	public static final int DIALOG_SUCCESS = 15;		//过关
	public static final int DIALOG_PASS_ALL_LEVEL = 16;	//全部通了
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.game);
		CustomizeFontMgr.setFont(this);
		
		Intent i = this.getIntent();
		// A missing type reads as 0, which is not TYPE_GALLERY, so it takes the drawable id
		// branch.
		type = i.getIntExtra(Constants.EXTRA_TYPE, 0);
		// Camera and gallery both send TYPE_GALLERY with a file path. Other types send a drawable id,
		// which defaults to 0 when the extra is missing.
		if(type == Constants.TYPE_GALLERY){
			imgPath = i.getStringExtra(Constants.EXTRA_PATH);
		}else{
			resId = i.getIntExtra(Constants.EXTRA_RESID, 0);
		}
		//游戏等级工厂
		gameFactory = new GameLevelFactory(resId,imgPath);
		
		// findViews must come first, because initGame uses puzzleView.
		findViews();
		initGame();
		//puzzleView完成了屏幕的适配，开始初始化游戏级别
		(initThread = new Thread(this)).start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The interrupt lets run leave its wait loop if the view was never sized. The level's
		// resources are then released.
		initThread.interrupt();
		if(gameLevel!=null){
			gameLevel.release();
		}
	}
	
	private void findViews(){
		puzzleView = (PuzzleView)findViewById(R.id.puzzleView);
		backBtn = (Button)findViewById(R.id.game_back);
		backBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				GameActivity.this.finish();
			}
			
		});
	}
	
	/**
	 * 初始化游戏,创建游戏级别，并且设置puzzleView的相关属性
	 */
	private void initGame() {
		// The handler is given to the view before the level, so the view can post to it as soon as
		// it has a level.
		puzzleView.setRefreshHandler(refreshHandler);
		//游戏级别
		gameLevel = gameFactory.getLevel(currLevel);
		//设置游戏级别
		puzzleView.setGameLevel(gameLevel);
	}

	/**
	 * 该方法用来完成游戏级别初始化的操作
	 */
	public void run() {
		//等待puzzleView的宽度和高度发生改变
		while(true){
			// This spins without sleeping until puzzleView reports a size. onDestroy interrupts it,
			// and then no level is built.
			if(!puzzleView.getSizeChanged()){
				// The interrupt flag is checked only while no size has arrived. Once
				// getSizeChanged is true, the loop breaks whatever the flag says.
				if(Thread.currentThread().isInterrupted())return;
			}else{
				break;
			}
		}
		// PUZZLE_WIDTH and PUZZLE_HEIGHT are read only after the view reports a size change. The
		// level is built on this background thread, not on the UI thread.
		gameLevel.init(getResources(), PuzzleView.PUZZLE_WIDTH, PuzzleView.PUZZLE_HEIGHT);
		
		// Puts the view in STATE_STILL once the level is ready.
		puzzleView.setGameState(PuzzleView.STATE_STILL);
		//通知PuzzleView进行刷新
		refreshHandler.removeMessages(MSG_UPDATE_VIEW);
		// Any redraw still pending was dropped on the line above, so exactly one MSG_UPDATE_VIEW
		// is queued for the UI thread.
		Message msg = refreshHandler.obtainMessage(MSG_UPDATE_VIEW);
		refreshHandler.sendMessage(msg);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		switch (id) {
		case DIALOG_SUCCESS:
			builder.setIcon(R.drawable.happy)
				.setTitle(R.string.congratulations)
				.setMessage(R.string.success_msg)
				.setPositiveButton(R.string.ok, 
						new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// OK advances to the next level.
								startNewGame();
							}
				}).setNegativeButton(R.string.cancel, 
						new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Cancel keeps the finished level on screen and sets STATE_WIN
								// instead of advancing.
								puzzleView.setGameState(PuzzleView.STATE_WIN);
							}
				});
			return builder.create();
			
		case DIALOG_PASS_ALL_LEVEL:
			//已经通关，显示相应界面
			builder.setIcon(R.drawable.happy)
			.setTitle(R.string.congratulations)
			.setMessage(R.string.pass_msg)
			.setPositiveButton(R.string.ok, 
					new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// After the last level, OK leaves the game screen.
							GameActivity.this.finish();
						}
			}).setNegativeButton(R.string.cancel, 
					new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							puzzleView.setGameState(PuzzleView.STATE_WIN);
						}
			});
		return builder.create();
		}
		// Any id other than the two dialog ids goes to the platform default.
		return super.onCreateDialog(id);
	}
	
	/**
	 * 开始新的一关
	 */
	private void startNewGame() {
		// The finished level's resources are released before the next level replaces the
		// reference.
		if(gameLevel!=null)
			gameLevel.release();
		
		//开始下一关
		gameLevel = gameFactory.getLevel(++currLevel);
		System.out.println(currLevel);
		// This level is built on the UI thread inside the dialog click. The view already has its
		// size, so no wait thread is needed here, unlike for level 1.
		gameLevel.init(getResources(), PuzzleView.PUZZLE_WIDTH, PuzzleView.PUZZLE_HEIGHT);
		puzzleView.setGameLevel(gameLevel);
		puzzleView.setGameState(PuzzleView.STATE_STILL);
		// The click runs on the UI thread, so the view can be invalidated directly instead of
		// through the handler.
		puzzleView.invalidate();
	}
}
