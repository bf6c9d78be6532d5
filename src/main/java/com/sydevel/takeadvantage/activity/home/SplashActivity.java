/*
 * Drives the app's start-up screen. After a 500 ms fade of the splash image, a first run opens a
 * guide screen; later runs fetch a server-list JSON on a worker thread, with up to 10 tries one
 * second apart. A stop notice in that JSON opens ErnieRecordActivity. Otherwise an APK check loop
 * starts on its own Looper thread and runs every 10 s, and its OK message asks for a backstage
 * file. OnMessage routes that 9995 reply, and the later login, sign-in and news replies, by
 * message code. The flags mbThreadable and isDownFileType and the thread fields are shared between
 * these steps, and onPause/onResume stop and reset the check loop.
 */
package com.sydevel.takeadvantage.activity.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.login.LoginActivity;
import com.sydevel.takeadvantage.entity.request.ApkIsOkRequest;
import com.sydevel.takeadvantage.entity.request.BackstageFileRequest;
import com.sydevel.takeadvantage.entity.request.LoginUser;
import com.sydevel.takeadvantage.entity.request.RequestNews;
import com.sydevel.takeadvantage.entity.request.RequestTaskList;
import com.sydevel.takeadvantage.entity.request.SignInInfoRequest;
import com.sydevel.takeadvantage.entity.result.BackstageFileResult;
import com.sydevel.takeadvantage.entity.result.MyPrizeDatasResult;
import com.sydevel.takeadvantage.entity.result.ResultNews;
import com.sydevel.takeadvantage.entity.result.SignInInfoResult;
import com.sydevel.takeadvantage.httpHandler.HttpMessageFactory;
import com.sydevel.takeadvantage.jpush.ExampleUtil;
import com.sydevel.takeadvantage.pullxml.PullErrorParser;
import com.sydevel.takeadvantage.utils.APKUpData;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.FileUtil;
import com.sydevel.takeadvantage.utils.HttpDownLoadTool;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SPUtils;
import com.sydevel.takeadvantage.utils.StreamUtils;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.sydevel.takeadvantage.view.Postersinfo;
import com.sydevel.takeadvantage.view.Serverinfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Uses mContext, OpenActivity, OpenActivityForResult, IsResumed, HeadVisible and $ from
 * HeadBaseActivity. Requests go out through HttpMessageTool.Request with a code such as 9995 or
 * 1002, and OnMessage branches on those same code strings.
 */
public class SplashActivity extends HeadBaseActivity {

    /**
     * Message codes for mHandler only. CHECK_CFG_FILE starts a first download round, and when it
     * finishes the handler posts DOWNLOAD_CFGCTRL_FILE, which downloads the config files that are
     * missing.
     */
    public static final int CHECK_CFG_FILE = 1;
    public static final int DOWNLOAD_CFGCTRL_FILE = 2;
    public static boolean isForeground = false;
    /**
     * MessageReceiver reacts only to broadcasts with this action, reading the KEY_MESSAGE and
     * KEY_EXTRAS string extras.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.sydevel.takeadvantage.activity.home.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Assigned only by registerMessageReceiver.
     */
    private MessageReceiver mMessageReceiver;
    private String poster;
    List<MyPrizeDatasResult.MyPrizeList> tmpWinPrizeList;
    private String username;
    View view;

    //定义APK升级管理对象
    private APKUpData mAppUpdate = null;
    //我们自己的升级显示TIP信息
    TextView moUpdateTip = null;
    //定时器
    CommonTimer moTimer = null;
    //是否能否运行子线程
    @SuppressLint("HandlerLeak")
    boolean mbThreadable = true;
    boolean isFirstLogin = false;
    /**
     * One Bundle is reused for every OpenActivity call to AdvertisementActivity. Each of those
     * paths sets both isAutoLogin and linkAddress, so neither key carries a stale value from an
     * earlier call.
     */
    Bundle bundle = new Bundle();

    //已经安装最新版本
    public static final int VERSION_CHECK_OK = 1;

    /**
     * Sent as the type by RequestApkIsOk when the stored version differs from the installed one.
     */
    private int installSuccessed = 3;                                                //已安装成功
    /**
     * Backstage-file type requested after the update check reports OK. Its 9995 reply, with
     * isDownFileType still false, picks the next screen.
     */
    private int advertImg = 1;                                                        //获取广告图
    /**
     * RequestBackstageFile sets isDownFileType only when the type is 2, so requesting this value
     * switches later 9995 replies to the config-file branch.
     */
    private int configurationFile = 2;                                                //获取配置文件
    private int prizeListType = 2;


    /**
     * Receives APKUpData callbacks through SetCBHandler in goToNextActivity. It is built without a
     * Looper argument, so it is tied to the thread that creates the activity. VERSION_CHECK_OK has
     * the same value as CHECK_CFG_FILE, but the two are read by different handlers.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case VERSION_CHECK_OK:
                    boolean isFirst = (boolean) SPUtils.get(mContext, "isFist", true);
                    // The check loop repeats every 10 s while mbThreadable is true. The 9995 reply
                    // to this request sets mbThreadable false, which ends that loop.
                    RequestBackstageFile(advertImg);
                    break;
                // Shows the reconnect-timeout toast.
                case 2:
                    ToastUtils.makeText(SplashActivity.this, "连接超时，10秒后重新连接", Toast.LENGTH_LONG);
                    break;
            }
        }
};

	/**
	 * Only stores the text. The CommonTimer delegate created in onResume copies mstrUpTip into
	 * moUpdateTip on each tick, so the view shows it at the next tick.
	 */
	public void setUpdateTip(String astrContent) {
		mstrUpTip = astrContent;
	}
	
	String mstrUpTip = "";
	/**
	 * Counts calls to FailedConncet and is never reset in this class.
	 */
	int miCurTime = 0;
	
	/**
	 * Each call toasts and increments miCurTime. Starting from 0, the 9th call adds the exit
	 * warning, the 10th only toasts, and the 11th makes miCurTime 11, which is greater than 10, so
	 * the process is killed.
	 */
	public void FailedConncet() {
		ToastUtils.makeText(mContext, "连接超时，10秒后重新连接", Toast.LENGTH_LONG);
		miCurTime++;
		if (miCurTime == 9)
			ToastUtils.makeText(mContext, "程序即将退出", Toast.LENGTH_LONG);
		
		if (miCurTime > 10) {
			ToastUtils.makeText(mContext, "程序即将退出", Toast.LENGTH_LONG);
			// Tells the analytics agent the process is ending, before killProcess removes the
			// whole app process, not just this activity.
			MobclickAgent.onKillProcess(mContext);
			android.os.Process.killProcess(android.os.Process.myPid());
			}
	}

   //判断请求账号是否是自动登录
    String mstrCurMessage = "";
    /**
     * Dispatches server replies by code: 1002 is the reply to autoLogin, 9995 to
     * RequestBackstageFile, 1015 to the sign-in request, and 5001 to the news request.
     * HttpMsgError counts only while a login is pending. Codes not listed, such as 1027, pass
     * through with only the super call.
     */
    @Override
    public void OnMessage(String astrMessage,String astrJson){
        // The base handling runs first, before any branch below.
        super.OnMessage(astrMessage,astrJson);
        //自动登录
        if(astrMessage.equals("1002")){
            mstrCurMessage = "";
            // Drops stored any-time prize data before the freshly logged-in user's requests go
            // out.
            UserDataMgr.ClearAnyTimeWinPrize();
            // The 1015 reply to this request calls initNews, so sign-in info and news are fetched
            // one after the other.
            RequestSignInInfoData();

            // Reads the backstage result stored by the 9995 branch. Here autoLogin is called only
            // from that branch, after setGoBackstageFileResult, so the result is present when this
            // login reply arrives.
            if (UserDataMgr.getGoBackstageFileResult().p.linkAddress != null &&!UserDataMgr.getGoBackstageFileResult().p.linkAddress.isEmpty()){

                bundle.putString("isAutoLogin", "auto");
                bundle.putString("linkAddress", "not_empty");
                OpenActivity(mContext, AdvertisementActivity.class, bundle);
            }else {
                // With no link, this asks for type 2. Its 9995 reply then takes the config-file
                // branch and opens MyHome.
                RequestBackstageFile(configurationFile);
            }
            // Sends the 1027 task-list request. No branch here handles its reply.
            taskList();
            mstrCurMessage = "";
        }else if (astrMessage .equals("9995")){
            // A reply that arrives after the splash left the foreground is ignored entirely, and
            // nothing is stored.
            if(IsResumed()) {
                BackstageFileResult backstageFileResult = NewOnce.newGson().fromJson(astrJson, BackstageFileResult.class);
                UserDataMgr.setGoBackstageFileResult(backstageFileResult);
                // False means this reply answers the type 1 request, so it decides the next
                // screen. True means it answers the type 2 request and carries config-file URLs.
                if (!isDownFileType) {
                    // Saved credentials live in the saveUserPwd preferences. Missing keys read as
                    // "", so isMemory is "" unless it was stored.
                    SharedPreferences sp = getSharedPreferences("saveUserPwd", MODE_PRIVATE);
                    String isMemory = sp.getString("isMemory", "");
                    username = sp.getString("UserId", "");
                    password = sp.getString("PassWord", "");
                    LogUtil.i("SplashLog", "SharedPreferences_username" + username);

                    // 版本号与上次记录的不一致时上报安装成功并记录新版本号
                    String version = sp.getString("Version", "");
                    LogUtil.i("SplashLog", "SharedPreferences" + version);
                    // A report is sent only when a version is stored and differs. For example,
                    // stored 1.2 and installed 1.3 sends type 3 and stores 1.3. When no Version is
                    // stored, nothing is reported or written here.
                    if (!version.isEmpty() && !version.equals(getVersion())) {
                        RequestApkIsOk(installSuccessed);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("Version", getVersion());
                        editor.commit();
                    }
                    // Four outcomes. A non-empty linkAddress passes "not_empty", otherwise
                    // "empty". With no saved user, or isMemory equal to "No",
                    // AdvertisementActivity opens. A saved user with any other isMemory, including
                    // "", logs in automatically.
                    if (backstageFileResult.p.linkAddress != null && !backstageFileResult.p.linkAddress.isEmpty()){
                        if (username != null&& !username.isEmpty()) {
                            if (isMemory.equals("No")) {
                                bundle.putString("isAutoLogin","");
                                bundle.putString("linkAddress", "not_empty");
                                OpenActivity(mContext,AdvertisementActivity.class,bundle);
                            } else {
                                autoLogin(username,password);
                            }
                        } else {
                            bundle.putString("isAutoLogin","");
                            bundle.putString("linkAddress", "not_empty");
                            OpenActivity(mContext,AdvertisementActivity.class,bundle);
                        }
                    }else {
                        if (username != null&& !username.isEmpty()) {
                            if (isMemory.equals("No")) {
                                bundle.putString("isAutoLogin", "");
                                bundle.putString("linkAddress", "empty");
                                OpenActivity(mContext,AdvertisementActivity.class,bundle);
                            } else {
                                autoLogin(username, password);
                            }
                        } else {
                            bundle.putString("isAutoLogin", "");
                            bundle.putString("linkAddress", "empty");
                            OpenActivity(mContext,AdvertisementActivity.class,bundle);
                        }
                    }
                    // Stops the tip timer, and mbThreadable false ends the check loop at its next
                    // round. Dropping moCheckThread does not interrupt that thread.
                    if (moTimer != null) {
                        moTimer.finish();
                    }
                    mbThreadable = false;
                    if (moCheckThread != null) {
                        moCheckThread = null;
                    }
                } else {
                    // The config URLs are used only when all four are non-null. MyHome opens
                    // whether or not the download chain was started.
                    if (UserDataMgr.getGoBackstageFileResult().p.pdl_error != null && UserDataMgr.getGoBackstageFileResult().p.pdl_personalArea != null && UserDataMgr.getGoBackstageFileResult().p.pdl_position != null && UserDataMgr.getGoBackstageFileResult().p.pdl_region != null) {
                        error_url = UserDataMgr.getGoBackstageFileResult().p.pdl_error;
                        // Each local file name is the last path segment of its URL, as SubStr
                        // returns it.
                        error = SubStr(error_url);
                        personalArea_url = UserDataMgr.getGoBackstageFileResult().p.pdl_personalArea;
                        personalArea = SubStr(personalArea_url);
                        position_url = UserDataMgr.getGoBackstageFileResult().p.pdl_position;
                        position = SubStr(position_url);
                        region_url = UserDataMgr.getGoBackstageFileResult().p.pdl_region;
                        region = SubStr(region_url);
                        // Posts to mHandler instead of downloading here, so the download chain
                        // starts from that handler's message loop.
                        Message message = mHandler.obtainMessage();
                        message.what = CHECK_CFG_FILE;
                        mHandler.sendMessage(message);
                    }
                    OpenActivity(mContext,MyHome.class);
                }
            }
        }else if (astrMessage.equals("HttpMsgError")&&mstrCurMessage.endsWith("1002")) {
            mstrCurMessage = "";
            OpenActivity(mContext,LoginActivity.class);
        }
       // 签到
        else if(astrMessage.equals("1015")){
            // Stores the sign-in result and then requests news, so the news request follows a
            // successful sign-in reply.
            SignInInfoResult moSignRet = NewOnce.newGson().fromJson(astrJson,SignInInfoResult.class);
            UserDataMgr.setGoSignInInfoResult(moSignRet);
            initNews();
            mstrCurMessage = "";
        }

        //资讯
        else if(astrMessage.equals("5001")){
            // The news result is only stored for later screens.
            ResultNews resultNews = NewOnce.newGson().fromJson(astrJson,ResultNews.class);
            UserDataMgr.setGoResultNews(resultNews);
            mstrCurMessage = "";
        }
    }

	/**
	 * Keeps the text after the last slash. "a/b/c.json" gives "c.json". With no slash, lastIndexOf
	 * gives -1 and the substring starts at 0, so the whole string is returned. Null or "" gives
	 * "".
	 */
	private String SubStr(String str) {
		if (str != null && str.length() > 0) {
			return str.substring(str.lastIndexOf("/") + 1,str.length());
		}
		return "";
	}

    /**
     * Queues one download task for each of the four config files that isFileExit cannot find. A
     * task's callback writes the file and only then sets its Constant. For files already present,
     * the Constant is set at once. The list is empty when all four exist.
     */
    public List<HttpDownLoadTool.DLTask> GetCfgTaskList() {

        List<HttpDownLoadTool.DLTask> loTaskList = new ArrayList<HttpDownLoadTool.DLTask>();


        // The Constant value is the local file name, not its contents.
        if (!isFileExit(personalArea)) {
            HttpDownLoadTool.DLTask loTask = new HttpDownLoadTool.DLTask();
            loTask.mstrUrl = personalArea_url;
            loTask.moDownLoadCB = new HttpDownLoadTool.DownLoadTaskCB() {

                @Override
                public boolean onFinish(String astrContent) {
                    FileUtil.writeFile(mContext, personalArea, astrContent);
                    Constant.CFG_PERSONAL_AREA = personalArea;
                    return true;
                }
            };
            loTaskList.add(loTask);
        } else
            Constant.CFG_PERSONAL_AREA = personalArea;


        if (!isFileExit(region)) {
            HttpDownLoadTool.DLTask loTask = new HttpDownLoadTool.DLTask();
            loTask.mstrUrl = region_url;
            loTask.moDownLoadCB = new HttpDownLoadTool.DownLoadTaskCB() {

                @Override
                public boolean onFinish(String astrContent) {
                    FileUtil.writeFile(mContext, region, astrContent);
                    Constant.CFG_AREAFILE = region;
                    return true;
                }
            };
            loTaskList.add(loTask);
        } else
            Constant.CFG_AREAFILE = region;


        if (!isFileExit(position)) {
            HttpDownLoadTool.DLTask loTask = new HttpDownLoadTool.DLTask();
            loTask.mstrUrl = position_url;
            loTask.moDownLoadCB = new HttpDownLoadTool.DownLoadTaskCB() {

                @Override
                public boolean onFinish(String astrContent) {
                    FileUtil.writeFile(mContext, position, astrContent);
                    Constant.CFG_PROFESSION = position;
                    return true;
                }
            };
            loTaskList.add(loTask);
        } else
            Constant.CFG_PROFESSION = position;


        // The error file also feeds PullErrorParser, both after a download and when the file
        // already exists.
        if (!isFileExit(error)) {
            HttpDownLoadTool.DLTask loTask = new HttpDownLoadTool.DLTask();
            loTask.mstrUrl = error_url;
            loTask.moDownLoadCB = new HttpDownLoadTool.DownLoadTaskCB() {

                @Override
                public boolean onFinish(String astrContent) {
                    FileUtil.writeFile(mContext, error, astrContent);
                    // Parse errors are printed, and the callback still returns true.
                    try {
                        FileInputStream fis = mContext.openFileInput(error);
                        try {
                            PullErrorParser.getInst().InitErrorCode(fis);
                        } finally {
                            // Closing in finally releases the stream even when InitErrorCode
                            // throws.
                            fis.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                }
            };

            loTaskList.add(loTask);
        } else {
            try {
                // isFileExit also counts a file that is only among the bundled assets.
                InputStream fis = FileUtil.exists(mContext, error) ? mContext.openFileInput(error) : mContext.getAssets().open(error);
                try {
                    // Parses whichever copy was opened: the saved file is preferred over the
                    // bundled asset.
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

    // 先查本地保存的文件，再查 assets 目录
    boolean isFileExit(String astrFile) {
        // FileUtil's saved files are checked first, then the asset root. An IOException while
        // listing assets counts as not found.
        if (FileUtil.exists(mContext, astrFile)) {
            return true;
        }
        try {
            // list("") returns only top-level asset names, so a file inside an asset subfolder is
            // not matched.
            String[] lstrList = mContext.getAssets().list("");
            for (int i = 0; i < lstrList.length; i++) {
                if (lstrList[i].equals(astrFile)) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Two-step chain on the main thread. CHECK_CFG_FILE runs one download task whose callback
     * ignores the content, and the tool's finish callback posts DOWNLOAD_CFGCTRL_FILE. That second
     * step runs the tasks from GetCfgTaskList.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case CHECK_CFG_FILE: {
                    List<HttpDownLoadTool.DLTask> loTasks = new ArrayList<HttpDownLoadTool.DLTask>();
                    HttpDownLoadTool.DLTask loTask = new HttpDownLoadTool.DLTask();
                    loTask.moDownLoadCB = new HttpDownLoadTool.DownLoadTaskCB() {

                        @Override
                        public boolean onFinish(String astrContent) {
                            return true;
                        }
                    };
                    // moUtil is replaced here and again in the next case, so it always holds the
                    // most recently started tool.
                    moUtil = new HttpDownLoadTool(new HttpDownLoadTool.DownLoadTaskFinishCB() {

                        @Override
                        public boolean onFinish(List<HttpDownLoadTool.DLTask> aoList) {
                            Message message = mHandler.obtainMessage();
                            message.what = DOWNLOAD_CFGCTRL_FILE;
                            mHandler.sendMessage(message);
                            return true;
                        }
                    });
                    loTasks.add(loTask);
                    moUtil.Start(loTasks);
                }
                break;
                case DOWNLOAD_CFGCTRL_FILE: {
                    moUtil = new HttpDownLoadTool(new HttpDownLoadTool.DownLoadTaskFinishCB() {

                        @Override
                        public boolean onFinish(List<HttpDownLoadTool.DLTask> aoList) {
                            return true;
                        }
                    });
                    // GetCfgTaskList runs on this handler's thread and also sets the Constants and
                    // error codes for files already present.
                    moUtil.Start(GetCfgTaskList());
                }

                break;
            }
        }

    };

    /**
     * onResume and StopUpDateCheck set this to null without stopping the thread. The loop itself
     * ends through mbThreadable.
     */
    Thread moCheckThread = null;
    /**
     * Non-null while a server-list fetch is pending, which keeps onAnimationEnd from starting a
     * second fetch.
     */
    Thread moServerListThread = null;

    /**
     * Puts the splash layout into the base layout's base_content frame, aligned to the top. It
     * then loads cached user data and builds the HTTP helpers before any request in this class is
     * made.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void initReplaceView() {
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(this, R.layout.activity_splash, null);
        base_centent.addView(view);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        base_centent.setLayoutParams(layoutParams);


        // Turns off the analytics debug mode and automatic activity-duration tracking.
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);

        moUpdateTip = $(R.id.update_content);

        //加载本地缓存数据
        UserDataMgr.LoadCache(mContext);

        // The request methods below reach this tool through HttpMessageTool.GetInst().
        new HttpMessageTool(mContext);
        HttpMessageFactory.GetInst();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void appHead(View view) {
        // The splash shows no header.
        super.HeadVisible(false);

    }

    /**
     * Set true only by a 200 response in ReadServerFile. Neither this flag nor DownLoadNum is
     * reset in this class, so a later fetch loop exits at once once either limit has been reached.
     */
    boolean isDownLoadSuccess = false;
    int DownLoadNum = 0;

    /**
     * One try at the server-list JSON. Any old serverList.json under external storage is deleted
     * first. A 200 response fills the fields and Constant values and stores the server and poster
     * URL lists. A non-200 response or an IOException leaves isDownLoadSuccess false.
     */
    public void ReadServerFile() {
        // The current time in milliseconds is appended as a query, so each try uses a distinct
        // URL.
        String urlStr = mContext.getResources().getText(R.string.VERSION_URL).toString() + "?" + System.currentTimeMillis();
        URL url;
        String path = "file";
        String fileName = "serverList.json";
        try {
            url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            String SDCard = Environment.getExternalStorageDirectory() + "";
            String pathName = SDCard + "/" + path + "/" + fileName;//文件存储路径
            File file = new File(pathName);
            if (file.exists()) {
                file.delete();
            }

            if (conn.getResponseCode() == 200) {
                InputStream input = conn.getInputStream();
                String json = StreamUtils.parserInputStream(input);
                // Each getJSON call reparses the whole text and reads one top-level key.
                server_list = getJSONServerResult(json, "serverList");
                posters_list = getJSONPostersResult(json, "postersUrl");
                version_code = getJSONResult(json, "androidVersion");
                stopServer = getJSONResult(json, "stopServerNotice");
                postersTime = getJSONResult(json, "postersTime");
                versionTip = getJSONResult(json, "androidVersionTip");

                Constant.CFG_VERSION_CODE = version_code;
                Constant.CFG_POSTERSTIME = postersTime;
                Constant.CFG_VERSIONTIP = versionTip;
                // getServer and getPosters turn the parsed entries into plain URL lists before
                // storing them.
                UserDataMgr.setGoServerList(getServer(server_list));
                UserDataMgr.setGoPostersList(getPosters(posters_list));
                isDownLoadSuccess = true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> server_list_url = new ArrayList<String>();

    /**
     * Clears and refills server_list_url and returns that field itself, so each call replaces the
     * contents of the list returned earlier.
     */
    public ArrayList<String> getServer(List<Serverinfo> server_list) {
        if (server_list_url.size() > 0) {
            server_list_url.clear();
        }
        for (int i = 0; i < server_list.size(); i++) {
            server_list_url.add(server_list.get(i).getServerUrl());
        }
        return server_list_url;
    }

    public ArrayList<String> posters_list_url = new ArrayList<String>();

    /**
     * Same pattern as getServer, for poster URLs in posters_list_url.
     */
    public ArrayList<String> getPosters(List<Postersinfo> posters_list) {
        if (posters_list_url.size() > 0) {
            posters_list_url.clear();
        }
        for (int i = 0; i < posters_list.size(); i++) {
            posters_list_url.add(posters_list.get(i).getPostersUrl());
        }
        return posters_list_url;
    }

    private List<Serverinfo> server_list = new ArrayList<Serverinfo>();
    private List<Postersinfo> posters_list = new ArrayList<Postersinfo>();
    private String version_code = null;
    /**
     * Filled from stopServerNotice. When it is not empty, ErnieRecordActivity opens instead of the
     * update check.
     */
    private String stopServer = "";
    private String postersTime = "";
    private String versionTip = "";

    // 解析json数据
    public List<Serverinfo> getJSONServerResult(String JSONString, String key) {
        // The key must hold a JSON object whose entries map an id to a URL string. For example,
        // {"serverList":{"s1":"u1","s2":"u2"}} gives two Serverinfo items with ids s1 and s2. A
        // missing key makes the object null, and entrySet then throws.
        Serverinfo serverinfo = null;
        List<Serverinfo> list = new ArrayList<Serverinfo>();
        JsonElement jelement = new JsonParser().parse(JSONString);
        JsonObject jobject = jelement.getAsJsonObject();
        jobject = jobject.getAsJsonObject(key);
        Set<Entry<String, JsonElement>> jsonObjectValues = jobject.entrySet();
        for (Iterator<Entry<String, JsonElement>> iterator = jsonObjectValues.iterator(); iterator.hasNext(); ) {
            Entry<String, JsonElement> entry = iterator.next();
            serverinfo = new Serverinfo();
            serverinfo.setServerUrl(entry.getValue().getAsString());
            serverinfo.setId(entry.getKey());
            list.add(serverinfo);
        }
        return list;
    }

    public List<Postersinfo> getJSONPostersResult(String JSONString, String key) {
        // Same shape as getJSONServerResult, building Postersinfo items from the entries under
        // key.
        List<Postersinfo> mPostersinfos = null;
        Postersinfo postersinfo = null;
        mPostersinfos = new ArrayList<Postersinfo>();
        JsonElement jelement = new JsonParser().parse(JSONString);
        JsonObject jobject = jelement.getAsJsonObject();
        jobject = jobject.getAsJsonObject(key);
        Set<Entry<String, JsonElement>> jsonObjectValues = jobject.entrySet();
        for (Iterator<Entry<String, JsonElement>> iterator = jsonObjectValues.iterator(); iterator.hasNext(); ) {
            Entry<String, JsonElement> entry = iterator.next();
            postersinfo = new Postersinfo();
            postersinfo.setPostersUrl(entry.getValue().getAsString());
            postersinfo.setId(entry.getKey());
            mPostersinfos.add(postersinfo);
        }
        return mPostersinfos;

    }

    // 取该键下第一项的值
    public String getJSONResult(String JSONString, String key) {
        // For example, {"androidVersion":{"v":"12"}} returns "12". An empty object under the key
        // makes iterator.next() throw NoSuchElementException.
        String JSONResult = "";
        JsonElement jelement = new JsonParser().parse(JSONString);
        JsonObject jobject = jelement.getAsJsonObject();
        jobject = jobject.getAsJsonObject(key);
        Set<Entry<String, JsonElement>> jsonObjectValues = jobject.entrySet();
        Iterator<Entry<String, JsonElement>> iterator = jsonObjectValues.iterator();
        Entry<String, JsonElement> entry = iterator.next();
        JSONResult = entry.getValue().getAsString();
        return JSONResult;
    }

    // 没有可用网络时提示并返回 true，否则返回 false
    public boolean isNetworkMissing(Context context) {
        // A null context returns false, the same result as when a network is present.
        if (context != null) {
            ConnectivityManager mcConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mcConnectivityManager
                    .getActiveNetworkInfo();
            // Any non-null active network info counts as available. Its connected state is not
            // checked.
            if (mNetworkInfo != null) {
                // 环境良好
            } else {
                Toast.makeText(SplashActivity.this, "请检查网络", Toast.LENGTH_LONG).show();
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {

                    }
                }, 2500);
                return true;
            }
        }
        return false;

    }

	SweetAlertDialog sad;
	/**
	 * The dialog uses button code 1. That button dismisses the dialog and finishes every activity
	 * held by AppManager.
	 */
	SweetAlertDialogUtil.SweetAlertDlgOnClick loListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
			case 1:
				sad.dismiss();

				AppManager.finishAllActivity();
				break;
			}
		}
	};

	/**
	 * 初始化布局
	 */
	private void initView() {
		
		// 获取到splash_image
		ImageView splash_image = (ImageView) findViewById(R.id.iv_splash_image);
	
		
		// The update-tip flag is cleared each time the view is set up, which happens on every
		// onResume.
		UserDataMgr.setUpdateTip(false);
		
		// 针对 splash_image 添加透明度渐变动画，并且设置时间
		AlphaAnimation alphaAnimation = NewOnce.alphaanimation();
		// When the 500 ms fade ends, the next step runs only if no APKUpData exists yet and no
		// server-list fetch is under way. Otherwise a repeated onResume would start a second check
		// chain.
		alphaAnimation.setDuration(500);
		alphaAnimation.setFillAfter(true);// 保留到最后的状态
		// The listener is set right after startAnimation. The fade only runs on later frames of
		// this UI thread, so onAnimationEnd is still delivered.
		splash_image.startAnimation(alphaAnimation);

		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mAppUpdate==null && moServerListThread == null){
					goToNextActivity();
				}
			}
		});
	}

	private void goToNextActivity() {
        // A missing isFist key reads as true, so the guide opens with request code 3.
        // onActivityResult calls this method again, and the else branch runs only once isFist
        // reads false; otherwise the guide opens again.
        boolean isFirst = (boolean) SPUtils.get(mContext, "isFist", true);
        if (isFirst) {
            OpenActivityForResult(this, GuiActivity.class, 3);

        } else {
            // Must be true before the check loop starts, because that loop stops as soon as the
            // flag reads false.
            mbThreadable = true;
            // Runs the server-list fetch only when a network is present, because
            // isNetworkMissing returns true for none.
            if (!isNetworkMissing(mContext)) {
                moServerListThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Up to 10 tries, each followed by a 1 s sleep. Success on the 3rd try
                            // leaves DownLoadNum at 3, because the sleep and the increment run
                            // before the condition is checked again.
                            while (!isDownLoadSuccess && DownLoadNum < 10) {
                                ReadServerFile();
                                Thread.sleep(1000);
                                DownLoadNum++;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                moServerListThread.start();
                // The wait for the fetch runs on a thread of its own, and what follows it on the
                // main thread once the fetch is over, so the splash is not held meanwhile.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // join blocks this waiting thread until the fetch loop ends, up to
                            // about 10 tries plus their HTTP time.
                            moServerListThread.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The outcome is handled on the UI thread because it opens activities and
                        // dialogs and reads IsResumed.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The next resume starts over when the splash was left while the
                                // list came.
                                moServerListThread = null;
                                // Nothing more happens when the splash is no longer resumed. With
                                // moServerListThread now null, the next fade end may start the
                                // chain again.
                                if (!IsResumed()) {
                                    return;
                                }
                                // Both a successful fetch and at least one server URL are
                                // required; otherwise the exit dialog appears.
                                if (isDownLoadSuccess && (UserDataMgr.getGoServerList()).size() >= 1) {
                                    if (!stopServer.isEmpty()) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("prize", 37);
                                        // The stop notice text is passed on to the next screen.
                                        bundle.putString("stopServer", stopServer);
                                        OpenActivity(SplashActivity.this, ErnieRecordActivity.class, bundle);
                                    } else {
                                        // Once mAppUpdate is set, onAnimationEnd no longer starts
                                        // the chain. Nothing in this class sets it back to null.
                                        mAppUpdate = new APKUpData(mContext);
                                        // APKUpData reports through handler, and VERSION_CHECK_OK
                                        // there sends the backstage-file request.
                                        mAppUpdate.SetCBHandler(handler);
                                        moCheckThread = new Thread(new Runnable() {

                                            @Override
                                            public void run() {
                                                // The check thread gets its own Looper so APKUpData
                                                // can use Handlers there. Looper.loop() runs only
                                                // after the while loop ends, and returns at once,
                                                // the looper being quit first, so the thread ends.
                                                Looper.prepare();
                                                try {
                                                    // The flag is read once per round, so after onPause
                                                    // or the 9995 reply sets it false, the loop can take
                                                    // up to 10 s to end. Because onResume sets it true
                                                    // again, a loop still sleeping at that moment keeps
                                                    // running.
                                                    while (mbThreadable) {
                                                        mAppUpdate.checkUpData(false);
                                                        Thread.sleep(10000);
                                                    }
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                Looper.myLooper().quit();
                                                Looper.loop();
                                            }
                                        });
                                        moCheckThread.start();
                                    }
                                } else {
                                    // Code 1 connects the dialog's button to loListener, which
                                    // closes all activities.
                                    sad = SweetAlertDialogUtil.sweetError(mContext, "警告", "请确认网络环境并重新打开APP", loListener, 1);
                                    sad.show();
                                    sad.setConfirmText("退出拍得利");
                                }
                            }
                        });
                    }
                }).start();
            }
        }
    }

	/**
	 * Returns the saved file's text, or the bundled area.json whenever readFile returns null,
	 * whatever name was asked for.
	 */
	String GetAreaFile(String astrFName) {
		String lstrContent = FileUtil.readFile(mContext, astrFName);
		if (lstrContent == null) {
			lstrContent = FileUtil.readAssets(mContext, "area.json");
		}
		return lstrContent;
	}

    /**
     * Each resume records an analytics event, resumes push, resets the check-loop state and runs
     * initView, which restarts the fade and, through it, the next step.
     */
    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onEvent(mContext, "event_splash");
        JPushInterface.onResume(mContext);

        moCheckThread = null;
        mbThreadable = true;
        initView();
        // The timer is created only when absent. onPause sets it to null, so each resume after a
        // pause builds a new one.
        if (moTimer == null) {
            moTimer = new CommonTimer(100000, 100, getClass().getName(), new CommonTimer.TimerDelegation() {

                @Override
                public boolean TimerHandler(long alMill, int aiEvent) {
                    // The delegate returns false after copying the tip text into the view.
                    if (moUpdateTip != null)
                        moUpdateTip.setText(mstrUpTip);
                    return false;
                }

            });
        }
    }

    /**
     * Only clears the flag and the reference; the check thread leaves its loop after its current
     * sleep.
     */
    public void StopUpDateCheck() {
        moCheckThread = null;
        mbThreadable = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(mContext);

        if (moTimer != null) {
            // Finished and set to null so that onResume creates a fresh timer.
            moTimer.finish();
            moTimer = null;
        }
        // Leaving the splash stops further update checks.
        StopUpDateCheck();

    }

    /**
     * Needs UserDataMgr.getGoUserInfo() filled with a non-null p.user. Here it is called only from
     * the 1002 login-reply branch.
     */
    private void RequestSignInInfoData() {
        Gson gson = NewOnce.m_Gson();
        SignInInfoRequest signInRequestInfo = NewOnce.m_SignInInfoRequest();
        // Concatenating with "" sends the numeric id as a string.
        signInRequestInfo.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        signInRequestInfo.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        String astrJsonStr = gson.toJson(signInRequestInfo);
        HttpMessageTool.GetInst().Request("1015", astrJsonStr, "1015");
    }
    //资讯请求
    private void initNews() {
        // Same user id and token as the sign-in request, sent with code 5001.
        RequestNews requestNews = NewOnce.requestnews();
        requestNews.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        requestNews.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        String gson = NewOnce.newGson().toJson(requestNews);
        HttpMessageTool.GetInst().Request("5001", gson, "5001");
    }

    public void taskList(){
        RequestTaskList requestTaskList = NewOnce.newRequestTaskList();
        // The code 1027 goes both into the request body through setC and into the Request call.
        requestTaskList.setC("1027");
        RequestTaskList.TaskSonData data = NewOnce.newTaskSonData();
        data.setTokenId(UserDataMgr.getGoUserInfo().p.tokenId);
        data.setUserId("" + UserDataMgr.getGoUserInfo().p.user.id);
        requestTaskList.setP(data);
        String json = NewOnce.newGson().toJson(requestTaskList);
        HttpMessageTool.GetInst().Request("1027",json,"1027");

    }

    private String password;

    /**
     * Records the phone number and sets mstrCurMessage to 1002 before sending, so an HttpMsgError
     * that follows opens LoginActivity.
     */
    public void autoLogin(String username, String password) {
        LoginUser loPackage = NewOnce.loginuser();
        UserDataMgr.SetPhoneNumber(username);
        loPackage.p.mobile = username;
        loPackage.p.pwd = password;
        String json =NewOnce.newGson().toJson(loPackage);
        mstrCurMessage = "1002";
        HttpMessageTool.GetInst().Request("1002", json, "1002");
    }

    private String personalArea_url, position_url, region_url, error_url;


    private String error, personalArea, position, region;

    /**
     * Type 2 sets isDownFileType, and nothing in this class resets it. Every later 9995 reply
     * therefore takes the config-file branch.
     */
    private void RequestBackstageFile(int type) {
        if (type == 2) {
            isDownFileType = true;
        }
        BackstageFileRequest backstageFileRequest = new BackstageFileRequest();
        backstageFileRequest.p.type = type;//发送值
        String json = NewOnce.newGson().toJson(backstageFileRequest);
        HttpMessageTool.GetInst().Request("9995", json, "9995");
    }

    /**
     * 获取应用版本号
     */
    private String getVersion() {
        // Returns the installed versionName, or null when the package lookup throws.
        String versionName = null;
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }


    /**
     * The mobile field uses the saved UserId, then the SIM line number when that is non-empty, and
     * otherwise "". The device id goes into model, and the installed version goes with the given
     * type under code 9996.
     */
    private void RequestApkIsOk(int type) {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        SharedPreferences preferences = mContext.getSharedPreferences("saveUserPwd", MODE_PRIVATE);
        String username = preferences.getString("UserId", "");
        ApkIsOkRequest apkIsOkRequest = new ApkIsOkRequest();
        if (!username.isEmpty()) {
            apkIsOkRequest.p.mobile = username;
        } else if (username.isEmpty() && tm.getLine1Number() != null && !tm.getLine1Number().isEmpty()) {
            apkIsOkRequest.p.mobile = tm.getLine1Number();
        } else {
            apkIsOkRequest.p.mobile = "";
        }
        apkIsOkRequest.p.model = tm.getDeviceId();
        apkIsOkRequest.p.type = type;
        apkIsOkRequest.p.pdl_version = getVersion();
        String json = NewOnce.newGson().toJson(apkIsOkRequest);
        HttpMessageTool.GetInst().Request("9996", json, "9996");
    }

    boolean isDownFileType = false;
    private HttpDownLoadTool moUtil = null;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                goToNextActivity();// 重新确定跳转
                break;
        }

    }

    /**
     * The high filter priority and the single action limit this receiver to
     * MESSAGE_RECEIVED_ACTION broadcasts.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Builds a text from the message extra, and adds the extras line only when ExampleUtil.isEmpty
     * reports it non-empty.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
            }
        }
    }
}
