/*
 * Shows a timed advertisement screen that then moves on to the home or login screen, and in the
 * background fetches the remote configuration and makes sure four configuration files are
 * available. initReplaceView reads the extras, shows the ad from the stored backstage result,
 * sends request 9995 and posts a runnable that leaves after 4000 ms when the ad has a link and
 * after 500 ms otherwise. Tapping the ad or the skip button leaves at once and cancels that
 * runnable. OnMessage stores the reply in UserDataMgr. When the reply names all four files,
 * mHandler runs two download stages; the second is built by GetCfgTaskList, which downloads only
 * the files missing from both internal storage and assets.
 */
package com.sydevel.takeadvantage.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.login.LoginActivity;
import com.sydevel.takeadvantage.entity.request.BackstageFileRequest;
import com.sydevel.takeadvantage.entity.result.BackstageFileResult;
import com.sydevel.takeadvantage.pullxml.PullErrorParser;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.FileUtil;
import com.sydevel.takeadvantage.utils.HttpDownLoadTool;
import com.sydevel.takeadvantage.utils.HttpDownLoadTool.DLTask;
import com.sydevel.takeadvantage.utils.HttpDownLoadTool.DownLoadTaskCB;
import com.sydevel.takeadvantage.utils.HttpDownLoadTool.DownLoadTaskFinishCB;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AdvertisementActivity extends HeadBaseActivity {

	private static sys_config moCfg = null;
	private ImageView advert;
	private Button skip_btn;
	private String linkAddress,linkAddressFlag;
	private String companyLink;
	/**
	 * Holds the isAutoLogin extra; only the exact value "auto" routes to MyHome, and any other
	 * value routes to LoginActivity.
	 */
	private String auto="";
	/**
	 * Passed by RequestBackstageFile into the request's p.type field.
	 */
	private int configurationFile = 2;
	Handler handler = new Handler();
	/**
	 * Timed exit posted by initReplaceView and onResume; it opens the next screen first and then
	 * closes this one.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
				if(auto.equals("auto")){
					OpenActivity(mContext, MyHome.class);
				}else{
					OpenActivity(mContext, LoginActivity.class);
				}
			
			CloseActivity();
		}
	};
	
	/**
	 * File names cut from the four pdl_ URLs by SubStr. Each pairs with a *_url field below: the
	 * name is the local file that is checked and written, and the URL is the download source.
	 */
	private String error;
	private String personalArea;
	private String position;
	private String region;
	private String error_url;
	private String personalArea_url;
	private String position_url;
	private String region_url;
	
	@Override
	public void appHead(View head_layout) {
		HeadVisible(false);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_advertisement, null);
		base_centent.addView(view);
		// getString returns null for a missing extra, and auto and linkAddressFlag are later
		// dereferenced with equals, so both extras and the extras bundle itself must be present.
		auto = getIntent().getExtras().getString("isAutoLogin");
		linkAddressFlag = getIntent().getExtras().getString("linkAddress");
		// initView runs before the request is sent, so the image and companyLink come from
		// whatever result UserDataMgr held at that moment, not from the reply handled in
		// OnMessage.
		initView();
		RequestBackstageFile(configurationFile);
		// Only the exact flag "not_empty" gives the 4000 ms delay; any other value gives 500 ms
		// and makes the ad ignore taps.
		if (linkAddressFlag.equals("not_empty")) {
			handler.postDelayed(runnable, 4000);
		} else {
			handler.postDelayed(runnable, 500);
			advert.setClickable(false);
		}
		
	}

	private void initView() {
		advert = (ImageView) findViewById(R.id.advertisement_img);
		advert.setOnClickListener(this);
		skip_btn = (Button) findViewById(R.id.skip_btn);
		// Drawable alpha runs from 0 to 255, so 100 leaves the button background about 39% opaque.
		skip_btn.getBackground().setAlpha(100);
		skip_btn.setOnClickListener(this);
		if (linkAddressFlag.equals("not_empty")) {
			skip_btn.setVisibility(View.VISIBLE);
		} else {
			skip_btn.setVisibility(View.GONE);
		}
		// Both reads dereference p of the stored result, so they throw if UserDataMgr returns no
		// result.
		companyLink = UserDataMgr.getGoBackstageFileResult().p.companyLink;
		linkAddress = UserDataMgr.getGoBackstageFileResult().p.linkAddress;
		ImageLoaderUtil.loadImageNoDefault(linkAddress, advert);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the ad opens ErnieRecordActivity with prize 34 and the company link as
		// goodsLinkUrl.
		case R.id.advertisement_img:
			Bundle mBundle = new Bundle();
			mBundle.putInt("prize", 34);
			mBundle.putString("goodsLinkUrl",companyLink);
			OpenActivity(mContext, ErnieRecordActivity.class, mBundle);
			// Cancelling the pending runnable keeps the timer from also opening Home or Login
			// after this tap has already navigated.
			handler.removeCallbacks(runnable);
			CloseActivity();
			break;
		case R.id.skip_btn:
			// Makes the same auto-login choice as the runnable, without waiting for the delay.
			if (auto.equals("auto")) {
				OpenActivity(mContext, MyHome.class);
			} else {
				OpenActivity(mContext, LoginActivity.class);
			}
			handler.removeCallbacks(runnable);
			CloseActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The runnable is dropped when the screen pauses, so leaving the splash early does not
		// launch Home or Login from the background; onResume posts it again.
		handler.removeCallbacks(runnable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The full delay starts again, replacing the post made when the screen was built.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, linkAddressFlag.equals("not_empty") ? 4000 : 500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending post so the runnable cannot run after the activity is destroyed.
		handler.removeCallbacks(runnable);
	}
	
	/**
	 * 请求后台配置文件
	 */
	private void RequestBackstageFile(int type){
		// The JSON body has only p.type set; OnMessage picks out the reply by the same code, 9995.
		BackstageFileRequest backstageFileRequest = new BackstageFileRequest();
		backstageFileRequest.p.type = type;
		String sendJson = NewOnce.newGson().toJson(backstageFileRequest);
		HttpMessageTool.GetInst().Request("9995",sendJson, "9995");
	}
	
	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		// Replies with other codes get only the base class handling above.
		if (astrMessage.equals("9995")) {
			BackstageFileResult backstageFileResult = NewOnce.newGson().fromJson(astrJson, BackstageFileResult.class);
			 // The parsed reply replaces the stored result, so later readers of UserDataMgr see
			 // this one.
			 UserDataMgr.setGoBackstageFileResult(backstageFileResult);
			 // All four URLs must be non-null. If any is null, nothing is checked or downloaded,
			 // and the name fields keep their earlier values.
			 if (UserDataMgr.getGoBackstageFileResult().p.pdl_error != null 
					 && UserDataMgr.getGoBackstageFileResult().p.pdl_personalArea != null
					 && UserDataMgr.getGoBackstageFileResult().p.pdl_position != null
					 && UserDataMgr.getGoBackstageFileResult().p.pdl_region != null) {
				 
				 error_url = UserDataMgr.getGoBackstageFileResult().p.pdl_error;
				 error = SubStr(error_url);
				 
				 personalArea_url = UserDataMgr.getGoBackstageFileResult().p.pdl_personalArea;
				 
				 personalArea = SubStr(personalArea_url);
				 
				 position_url = UserDataMgr.getGoBackstageFileResult().p.pdl_position;
				 
				 position = SubStr(position_url);
				 
				 region_url = UserDataMgr.getGoBackstageFileResult().p.pdl_region;
				 
				 region = SubStr(region_url);
				 
				 // The download chain starts as a message rather than a direct call, so it runs
				 // from mHandler's looper.
				 Message msg = mHandler.obtainMessage();
				 msg.what = CHECK_CFG_FILE;
				 mHandler.sendMessage(msg);
			 }
		}
	}
	
	/**
	 * 截取地址中的文件名
	 */
	private String SubStr(String str){
		// Returns the part after the last slash: "a/b/c.xml" gives "c.xml". With no slash,
		// lastIndexOf gives -1, so the start is 0 and the whole string comes back. Null or empty
		// input gives "".
		String data = "";
		if (str != null && str.length() > 0) {
			data = str.substring(str.lastIndexOf("/") + 1,str.length());
		}
		return data;
	}
	
	/**
	 * 下载配置文件
	 */
	public List<DLTask> GetCfgTaskList() {
		// Each of the four files either gets a download task, when isFileExit finds it neither in
		// internal storage nor among assets, or has its name put into Constant at once. An empty
		// list means nothing needs downloading.
		List<DLTask> loTaskList = new ArrayList<DLTask>();
		if (!isFileExit(personalArea)) {
			DLTask loTask = new DLTask();
			loTask.mstrUrl = personalArea_url;
			loTask.moDownLoadCB = new DownLoadTaskCB() {
				@Override
				public boolean onFinish(String astrContent) {
					// The Constant name is set only once the downloaded content has been written.
					FileUtil.writeFile(mContext, personalArea, astrContent);
					Constant.CFG_PERSONAL_AREA = personalArea;
					return true;
				}
			};
			loTaskList.add(loTask);
		}else{
			Constant.CFG_PERSONAL_AREA = personalArea;
		}

		if (!isFileExit(region)) {
			DLTask loTask = new DLTask();
			loTask.mstrUrl = region_url;
			loTask.moDownLoadCB = new DownLoadTaskCB() {
				@Override
				public boolean onFinish(String astrContent) {
					FileUtil.writeFile(mContext, region, astrContent);
					Constant.CFG_AREAFILE = region;
					return true;
				}
			};
			loTaskList.add(loTask);
		}else{
			Constant.CFG_AREAFILE = region;
		}

		if (!isFileExit(position)) {
			DLTask loTask = new DLTask();
			loTask.mstrUrl = position_url;
			loTask.moDownLoadCB = new DownLoadTaskCB() {
				@Override
				public boolean onFinish(String astrContent) {
					FileUtil.writeFile(mContext, position, astrContent);
					Constant.CFG_PROFESSION = position;
					return true;
				}
			};
			loTaskList.add(loTask);
		}else{
			Constant.CFG_PROFESSION = position;
		}

		if (!isFileExit(error)) {
			DLTask loTask = new DLTask();
			loTask.mstrUrl = error_url;
			loTask.moDownLoadCB = new DownLoadTaskCB() {
				@Override
				public boolean onFinish(String astrContent) {
					// The error file is parsed from the copy just written, so PullErrorParser
					// receives the error codes after a fresh download as well as from a local
					// copy.
					FileUtil.writeFile(mContext, error, astrContent);
					try {
						FileInputStream fis = mContext.openFileInput(error);
						try {
							PullErrorParser.getInst().InitErrorCode(fis);
						} finally {
							// The inner finally closes the stream even when parsing throws; any
							// failure is only printed, and the task still returns true.
							fis.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
			};
			loTaskList.add(loTask);
		}else{
			//读取本地
			try {
				// The file may be present only among the bundled assets (see isFileExit).
				InputStream fis = FileUtil.exists(mContext, error) ? mContext.openFileInput(error) : mContext.getAssets().open(error);
				try {
					PullErrorParser.getInst().InitErrorCode(fis);
				} finally {
					fis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return loTaskList;
	}

	boolean isFileExit(String astrFile) {
		// Starts as true, so a file in internal storage counts without touching assets. Otherwise
		// only a top-level asset with exactly that name counts, and an asset listing error counts
		// as not found.
		boolean loExit = true;
		if (!FileUtil.exists(mContext, astrFile)) {
			String[] lstrList;
			try {
				lstrList = mContext.getAssets().list("");
				loExit = false;
				for (int i = 0; i < lstrList.length; i++) {
					if (lstrList[i].equals(astrFile)) {
						loExit = true;
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				loExit = false;
			}
		}
		return loExit;
	}
	
	/**
	 * Every field starts as an empty string except error_des, which starts as a single space.
	 * CfgFileValid accepts any non-null, non-empty name.
	 */
	class sys_config {
		public String apk_version;
		public String apk_up_content;
		public String apk_url;
		public String url;

		public String area;
		public String profession;
		public String pdl_url;
		public String diamond_url;
		public String share_words;
		public String error_des;

		public sys_config() {
			apk_version = "";
			apk_up_content = "";
			apk_url = "";
			url = "";
			area = "";
			profession = "";
			pdl_url = "";
			diamond_url = "";
			share_words = "";
			error_des = " ";
		}

		public boolean CfgFileValid(String astrFile) {
			return (astrFile != null && !astrFile.isEmpty());
		}

	}
	
	/**
	 * Message codes for mHandler: the first runs the initial download stage, and the second builds
	 * and runs the configuration file downloads.
	 */
	public static final int CHECK_CFG_FILE = 1;
	public static final int DOWNLOAD_CFGCTRL_FILE = 2;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_CFG_FILE: {
				// Starts a tool with one task whose callback accepts any content. The tool's
				// finish callback only posts DOWNLOAD_CFGCTRL_FILE, so the second stage waits for
				// the first to finish.
				List<DLTask> loTasks = new ArrayList<DLTask>();
				DLTask loTask = new DLTask();
				loTask.moDownLoadCB = new DownLoadTaskCB() {
					@Override
					public boolean onFinish(String astrContent) {
						return true;
					}
				};

				moUtil = new HttpDownLoadTool(new DownLoadTaskFinishCB() {
					@Override
					public boolean onFinish(List<DLTask> aoList) {
						Message msg = mHandler.obtainMessage();
						msg.what = DOWNLOAD_CFGCTRL_FILE;
						mHandler.sendMessage(msg);
						return true;
					}
				});

				loTasks.add(loTask);
				moUtil.Start(loTasks);
				break;
			}
			case DOWNLOAD_CFGCTRL_FILE: {
				// A fresh tool replaces moUtil. GetCfgTaskList is evaluated before Start, so names
				// of files already present are set in Constant, and the local error codes are
				// loaded, before any download begins.
				moUtil = new HttpDownLoadTool(new DownLoadTaskFinishCB() {
					@Override
					public boolean onFinish(List<DLTask> aoList) {
						return true;
					}

				});
				moUtil.Start(GetCfgTaskList());
			}
			default:
				break;
			}
		}
	};
	/**
	 * The running download tool; each stage overwrites it with a new instance.
	 */
	private HttpDownLoadTool moUtil = null;

}
