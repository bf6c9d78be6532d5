/*
 * Shows and edits the signed-in user's profile: head image, nickname, sex, birthday, job, home
 * area and default delivery address. initReplaceView sends requests coded 1031 and 1023, and
 * OnMessage routes each reply by that code; the 1023 reply fills the cached MyInfoMationResult in
 * UserDataMgr and then the views through initInfo. Most edits, whether from a dialog, a popup or a
 * child activity, write the new value into that cached result before sending a 1003 change
 * request. That request carries either only the edited field or, on the head-image paths, a full
 * snapshot built by InitChangeInfo. The 1003 reply redraws nickname and sex from the cache, so the
 * cache must be updated before the request goes out.
 */
package com.sydevel.takeadvantage.activity.myinfomation;

import android.content.CursorLoader;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.UserData.TaskMgr;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.LocationActivity;
import com.sydevel.takeadvantage.entity.request.ChangeMyInfomationRequest;
import com.sydevel.takeadvantage.entity.request.DefultAddressRequest;
import com.sydevel.takeadvantage.entity.request.MyInfoMationRequest;
import com.sydevel.takeadvantage.entity.result.ChangeMyInfomationResult;
import com.sydevel.takeadvantage.entity.result.DefultAddressResult;
import com.sydevel.takeadvantage.entity.result.MyInfoMationResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.GetBirthdayInfo;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.PatterMaUtil;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;

public class PersonalInfoActivity extends HeadBaseActivity{
	SweetAlertDialog sad;
	/**
	 * Initial text placed in the nickname dialog's edit box each time it opens.
	 */
	String edStr = "";
	String industry = ""; // 行业
	String profession = ""; // 职业
	String province = ""; //省
	String city = ""; //地级市
	String area = "";//区县
	/**
	 * Holds either the server's head image URL copied in initInfo or the Base64 PNG of a newly
	 * cropped image; InitChangeInfo sends it as headImg whenever it is non-empty.
	 */
	String headimg = "";
	/**
	 * Joined default delivery address from the 1031 reply; while it is empty, the profile task
	 * check in onResume does not pass.
	 */
	String defaultAddress = "";
	String phonenumber = ""; 
	String birthday = "";
	String nickname = "";
	/**
	 * A value of -1 means no profile has been copied in yet, and onResume treats it as incomplete.
	 */
	int sex = -1;
	String job = "";
	/**
	 * Static copy of the last loaded head image URL; when non-empty it is also saved to the
	 * headimg preferences.
	 */
	public static String personalImgUrl = "";
	/**
	 * Equal to Activity.RESULT_CANCELED (0), so onActivityResult returns at once for any cancelled
	 * child activity.
	 */
	public static final int NONE = 0;
	/**
	 * Codes 1 to 3 drive the head-image chain (camera or gallery result, then the crop result).
	 * Codes 5 to 7 come back from the profession, address and area screens, but MY_ADDRESS has no
	 * branch in onActivityResult.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESULT = 3;// 结果
	public static final int SET_BIRTHDAY = 4;
	public static final int GET_CODE_FOR_PROFESSION = 5;
	public static final int MY_ADDRESS = 6;
	public static final int GET_CODE_FOR_CITY = 7;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int MAN = 8;
	public static final int WOMAN = 9;
	Bitmap bitmap;
	// 当前日期
	public static int year2;
	/**
	 * month2 is 1-based. initReplaceView seeds all three from today, and Brithday2String replaces
	 * them with the picked date.
	 */
	public static int month2;
	public static int day2; 
	SelectHeadPicPopupWindow menuWindow;
	SelectBirthdayPopupWindow birMenuWindow;
	Message msg;
	final Gson gson = NewOnce.newGson();
	MyInfoMationRequest myInfoRequest = NewOnce.newMyInfoMationRequest();
	ImageView personalimg1;
	TextView username_tv, area_tv, sex_tv, nickname_tv,job_tv,
	         birthday_tv,myRecAddress;
	TextView phonenumber_tv;
	EditText editText;
	LinearLayout personal_info_ll1,personal_info_ll2,personal_info_ll3,
		         personal_info_ll4,personal_info_ll5,personal_info_ll6,
		         personal_info_ll7,personal_info_ll8  ;
	/**
	 * Replaced by each 1031 reply.
	 */
	DefultAddressResult defaultResult = NewOnce.defaultaddressresult();
	/**
	 * False until initInfo has sent its one-time sex sync; the flag lives only as long as this
	 * activity instance.
	 */
	private boolean isfirst;
	
	
	@Override
	public void OnMessage(String aoStrT, String aoStrV) {
		super.OnMessage(aoStrT, aoStrV);
		// Profile reply: the cached result is replaced before initInfo runs, because initInfo
		// reads only from the cache.
		if (aoStrT.equals("1023")) {
			// 获取Response
			UserDataMgr.setMyInfoMationResult(NewOnce.newGson().fromJson(aoStrV, MyInfoMationResult.class));
			initInfo();
		}
		// Change reply. On success only the nickname and sex text are redrawn from the cache,
		// since other fields were already set on screen when edited. On failure an error dialog
		// opens with the shared listener, and the cache still holds the edited value.
		if (aoStrT.equals("1003")) {
			// 获取Response
			if (NewOnce.newGson().fromJson(aoStrV, ChangeMyInfomationResult.class).p.isTrue) {
				nickname_tv.setText(UserDataMgr.getMyInfoMationResult().p.UserExtendUser.nickname);
				 // Any value other than 1, including 0 or 2, is shown as 女.
				 if (UserDataMgr.getMyInfoMationResult().p.UserExtendUser.sex==1) {
					 sex_tv.setText("男");
				 }else {
					 sex_tv.setText("女");
				}
			}else {
				moCDlg = SweetAlertDialogUtil.sweetError(mContext, "警告!", "并未修改", moCDlgListener, 1);
				moCDlg.show();
			}
		}
		// Default address reply. A null receiveAddress shows 未设置 and leaves defaultAddress at
		// whatever it held before.
		if (aoStrT.equals("1031")) {
			// 获取Response
			defaultResult = NewOnce.newGson().fromJson(aoStrV, DefultAddressResult.class);
			if (defaultResult.p.receiveAddress == null) {
				myRecAddress.setText("未设置");
			}else {
				// The four parts are joined without separators.
				defaultAddress = defaultResult.p.receiveAddress.province +
						defaultResult.p.receiveAddress.city +
						defaultResult.p.receiveAddress.area + 
						defaultResult.p.receiveAddress.detailedAddress;
				myRecAddress.setText(defaultAddress);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Remembered so that moCDlgListener, which serves every dialog here, knows which row
		// opened the dialog.
		miSelBtnID = v.getId();
		switch (v.getId()) {
		case R.id.login_text:
			CloseActivity();
			break;
		case R.id.personal_info_ll1:
			// The popup's buttons are handled in itemsOnClick. The popup is dismissed there for
			// the camera, and in onActivityResult for the gallery.
			menuWindow = new SelectHeadPicPopupWindow(this, itemsOnClick, 1);
	
			menuWindow.showAtLocation(this.findViewById(R.id.personal_inf),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
			break;
		case R.id.personal_info_ll2:
			// The confirm is handled in moCDlgListener under personal_info_ll2. Input is capped at
			// 10 characters, and fewer than 2 is rejected there.
			moCDlg = SweetAlertDialogUtil.sweetEdit(mContext, "请输入您的昵称", 
					moCDlgListener, 1);
			moCDlg.show();
			moCDlg.showTitleTextView(false);
			moCDlg.setCustomImage(R.drawable.nickname_dialog_bg);
			moCDlg.setEditStr(edStr);
			moCDlg.setEditLength(10);
			break;
			
		case R.id.personal_info_ll4://我的收货地址
			// addtype 1 is handed to MoreAddressCanRemoveActivity. No result is processed on
			// return; the default address is refreshed by the request in onResume instead.
			Bundle bundle = new Bundle();
			bundle.putInt("addtype", 1);
			OpenActivityForResultWithParam(this, MoreAddressCanRemoveActivity.class,  MY_ADDRESS, bundle);
			break;
		case R.id.personal_info_ll5:
			// The dialog's cancel and confirm buttons serve as the two sex options; moCDlgListener
			// maps each to a value.
			moCDlg = SweetAlertDialogUtil.sweetChoose(mContext, "", 
					moCDlgListener, 1);
			moCDlg.show();
			moCDlg.showTitleTextView(false);
			moCDlg.setCustomImage(R.drawable.sex_dialog_bg);
			moCDlg.showContentText(true);
			moCDlg.setContentText("请选择您的性别");
			moCDlg.setCancelText("男");
			moCDlg.setConfirmText("女",Color.BLACK,Color.WHITE);
			break;
		case R.id.personal_info_ll6:
			// The picker's OK button is handled in birthItemClick, which validates the date before
			// anything is saved.
			birMenuWindow = new SelectBirthdayPopupWindow(this,
					birthItemClick);
			birMenuWindow.showAtLocation(
					this.findViewById(R.id.personal_inf),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.personal_info_ll7://个人信息——职业
			OpenActivityForResult(this, ProfessionActivity.class, GET_CODE_FOR_PROFESSION);
			break;
		case R.id.personal_info_ll8://工作地点
			// LocationActivity receives Area=Personal, and the chosen province, city and area come
			// back under GET_CODE_FOR_CITY.
			Bundle mBundle = new Bundle();
			mBundle.putString("Area", "Personal");
			OpenActivityForResultWithParam(this, LocationActivity.class,
					GET_CODE_FOR_CITY, mBundle);
			break;
		default:
			break;
		}
	}
	
	
	/** 头部 */
	@Override
	public void appHead(View view) {
		
		btn_right.setVisibility(View.INVISIBLE);
		btn_left.setVisibility(View.VISIBLE);
		login_text.setVisibility(View.VISIBLE);
		login_text.setText("个人中心");
		top_text.setText("个人信息");
		// The left header button finishes through AppManager, while the login_text label closes
		// through CloseActivity in onClick.
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.finishActivity(PersonalInfoActivity.this);
			}
		});
	}
	
	/** 设置点击监听 */
	@Override
	protected void setOnClicks(View... view) {
		// The passed views are ignored and this fixed set is always registered, so a new clickable
		// row must be added here as well as to onClick.
		super.setOnClicks(login_text, btn_right, personal_info_ll1, personal_info_ll2,
				personal_info_ll3, personal_info_ll4, personal_info_ll5, personal_info_ll6
				, personal_info_ll7, personal_info_ll8);
	}
	
	@Override
	public void initReplaceView() {
		// The page layout goes into the base activity's content frame first, because every
		// findViewById below looks for views inside it.
		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(mContext, R.layout.activity_personal_info, null);
		base_content.addView(view);
		
		personalimg1 = (ImageView)findViewById(R.id.personalimg1);
		 username_tv = (TextView)findViewById(R.id.username_tv);
		 nickname_tv = (TextView) findViewById(R.id.nickname_tv);
		 area_tv = (TextView) findViewById(R.id.area_tv);
		 sex_tv = (TextView) findViewById(R.id.sex_tv);
		 myRecAddress = (TextView) findViewById(R.id.myRecAddress);
		 personal_info_ll1 = (LinearLayout)findViewById(R.id.personal_info_ll1);
		 personal_info_ll2 = (LinearLayout)findViewById(R.id.personal_info_ll2);
		 personal_info_ll3 = (LinearLayout)findViewById(R.id.personal_info_ll3);
		 personal_info_ll4 = (LinearLayout)findViewById(R.id.personal_info_ll4);
		 personal_info_ll5 = (LinearLayout)findViewById(R.id.personal_info_ll5);
		 personal_info_ll6 = (LinearLayout)findViewById(R.id.personal_info_ll6);
		 personal_info_ll7 = (LinearLayout)findViewById(R.id.personal_info_ll7);
		 personal_info_ll8 = (LinearLayout)findViewById(R.id.personal_info_ll8);
		 
		 job_tv = (TextView)findViewById(R.id.job_tv);
		 birthday_tv = (TextView)findViewById(R.id.birthday_tv);
		 editText = (EditText) findViewById(R.id.edit_text);
		 
		 // Both requests go out before the views are filled; the 1031 branch of OnMessage and
		 // initInfo fill them from the replies.
		 requestDefaultAddress();//获取默认地址
		 RequestMyInfo();
		 
		 // The birthday text is read as it stands right now. When it is 未设置 or empty, the static
		 // picker date is seeded from today: month2 converts Calendar's 0-based month, and day2 is
		 // one below today's day of month, so the 15th gives 14.
		 String lstrBirthday = birthday_tv.getText().toString();
			// 初始化Birthday,所以先弄清楚当前日期
			Calendar calendar = Calendar.getInstance();
			 if(lstrBirthday.equals("未设置")||lstrBirthday.isEmpty()){//默认传递的是当前时间
			 year2 = calendar.get(Calendar.YEAR);
			 month2 = calendar.get(Calendar.MONTH)+1;
			 day2 = calendar.get(Calendar.DATE)-1;
			 }
		 
	}
	
	/**
	 * function	 : 初始化
	 */
	private void initInfo() {
		// 用户自己的信息
		MyInfoMationResult loMyInfo = UserDataMgr.getMyInfoMationResult();
		MyInfoMationResult.Parameter p = loMyInfo.p;
		if (p.isTrue) {
			// These copies feed the completeness check in onResume.
			nickname = p.UserExtendUser.nickname;
			headimg = p.UserExtendUser.headImgUrl;
			sex = p.UserExtendUser.sex;
			birthday = p.UserExtendUser.birthday;
			job = p.UserExtendUser.job;
			personalImgUrl = p.UserExtendUser.headImgUrl;
			
			// An empty URL shows the default drawable as background. Otherwise the image is loaded
			// and its URL saved under head_img in the private headimg preferences with a
			// synchronous commit.
			if (TextUtils.isEmpty(p.UserExtendUser.headImgUrl)) {//判断用户头像是不是为null
				personalimg1.setBackgroundResource(R.drawable.default_head);
			} else {
				ImageLoaderUtil.loadImage(p.UserExtendUser.headImgUrl, personalimg1);
				SharedPreferences sp = getSharedPreferences("headimg",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("head_img", personalImgUrl);
				editor.commit();
			}
			
			if (!TextUtils.isEmpty(p.UserExtendUser.nickname)) {
				nickname_tv.setText(p.UserExtendUser.nickname);
			} else {
				nickname_tv.setText("未设置");
			}
			
			if (!TextUtils.isEmpty(""+UserDataMgr.getGoUserInfo().p.user.mobile)) {
				username_tv.setText(""+UserDataMgr.getGoUserInfo().p.user.mobile);
			} else {
				username_tv.setText("");
			}
			
			// lstrSex comes from the same test as the text: 1 gives 男 and "1", and anything else
			// gives 女 and "2".
			String lstrSex = "";
			 if (p.UserExtendUser.sex==1) {
				 sex_tv.setText("男");
				  lstrSex = "1";
			 }else {
				 sex_tv.setText("女");
				 lstrSex = "2";
			}
			 
			// Only on the first load of this instance, the displayed sex is written back to the
			// cache and sent as a sex-only change. A server value of 0 therefore becomes 2 in both
			// places; later reloads skip this step.
			if (!isfirst) { //首次进入时同步一次性别
				int valuesOfsex = Integer.valueOf(lstrSex);
				UserDataMgr.getMyInfoMationResult().p.UserExtendUser.sex  = valuesOfsex;
				ChangeMyInfomationRequest loInfo = new ChangeMyInfomationRequest();
				loInfo.p.sex = lstrSex;
				RequestModifyInfo(loInfo);
				isfirst = true;
			}
			 
			if (!TextUtils.isEmpty(p.UserExtendUser.birthday)) {
				birthday_tv.setText(p.UserExtendUser.birthday);
			} else {
				birthday_tv.setText("未设置");
			}
			if (!TextUtils.isEmpty( p.UserExtendUser.job)) {
				job_tv.setText(p.UserExtendUser.job);
			} else {
				job_tv.setText("未设置");
			}
			// When all three parts are empty the area shows 未设置. For the four municipalities only
			// province plus area is shown and city is cleared; any other province joins all three
			// parts.
			if (TextUtils.isEmpty(p.UserExtendUser.province)
					&& TextUtils.isEmpty(p.UserExtendUser.city)
					&& TextUtils.isEmpty(p.UserExtendUser.area)) {
				province = "";
				city = "";
				area = "";
				area_tv.setText("未设置");
			} else if (p.UserExtendUser.province.equals("北京市")
					|| p.UserExtendUser.province.equals("天津市")
					|| p.UserExtendUser.province.equals("上海市")
					|| p.UserExtendUser.province.equals("重庆市")) {
					area_tv.setText(p.UserExtendUser.province
						+ p.UserExtendUser.area);
					province = p.UserExtendUser.province;
					area = p.UserExtendUser.area;
					city = "";//不用考虑城市了;
			}else{
				area_tv.setText(p.UserExtendUser.province
						+ p.UserExtendUser.city + p.UserExtendUser.area);
				province = p.UserExtendUser.province;
				city = p.UserExtendUser.city;
				area = p.UserExtendUser.area;
			}
		}
	}

	/**
	 * 请求个人信息
	 */
	private void RequestMyInfo() {
		// 拿到我自己账号的userId
		MyInfoMationRequest myInfoRequest = NewOnce.newMyInfoMationRequest();
		// userId is sent as text, and the reply is handled under code 1023 in OnMessage.
		myInfoRequest.p.userId = ""
				+ UserDataMgr.getGoUserInfo().p.user.id;
		myInfoRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;

		String lstrJson = gson.toJson(myInfoRequest);
		HttpMessageTool.GetInst().Request("1023", lstrJson, "1023");
	}
	/**
	 * function	 : 请求默认地址
	 */
	private void requestDefaultAddress() {
		// Uses the same userId and tokenId pair as the profile request, and its reply is handled
		// under 1031.
		DefultAddressRequest defaultRequest = NewOnce.defultaddressrequest();
		
		defaultRequest.p.userId = ""
				+ UserDataMgr.getGoUserInfo().p.user.id;
		
		defaultRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String lstrJson = gson.toJson(defaultRequest);
		HttpMessageTool.GetInst().Request("1031", lstrJson, "1031");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled child activity, whether a picker, the camera or the crop, ends here with
		// nothing changed and without the super call.
		if (resultCode == NONE)
			return;
		// Camera result: itemsOnClick had the photo written to temp.jpg in the external storage
		// root, so that file is cropped. The full change sent right away carries the head image as
		// it was before cropping, and the crop result later sends another change.
		if (requestCode == PHOTOHRAPH) {
			// 设置文件保存路径这里放在跟目录下
			File picture = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			startPhotoZoom(Uri.fromFile(picture));
			RequestModifyInfo();
		}
		// Gallery result: the popup is dismissed, the picked image is sent to the crop, and a full
		// change request follows.
		if (requestCode == PHOTOZOOM) {
			menuWindow.dismiss();
			String[] proj = { MediaStore.Images.Media.DATA };
			Uri photoUri = data.getData();
			CursorLoader cursorLoader = new CursorLoader(this, photoUri, proj,
					null, null, null);
			if (cursorLoader == null) {
				return;
			}
			// The cursor only confirms that the picked image can be queried. A null loader or
			// cursor stops here, before any crop or request.
			Cursor cursor = cursorLoader.loadInBackground();
			if (cursor == null) {
				return;
			}
			cursor.moveToFirst();
			cursor.close();
			startPhotoZoom(photoUri);
			MyInfoMationResult loMyInfo = UserDataMgr.getMyInfoMationResult();
			MyInfoMationResult.Parameter p = loMyInfo.p;
			if (p.isTrue) {
				// With no image held yet, a HeadPic.jpg path under the files directory is decoded
				// and Base64 encoded into the cached URL. If it cannot be decoded, the URL is set
				// to empty.
				if (TextUtils.isEmpty(headimg)) {
					String urlpath = getFilesDir() + "HeadPic.jpg";
					Bitmap bm = BitmapFactory.decodeFile(urlpath);
					if (bm == null) {//用本地默认图片
						// 返回一个BitMap对象
						Resources res = getResources();
						Bitmap bmp = BitmapFactory.decodeResource(res,
								R.drawable.default_head_img);
						p.UserExtendUser.headImgUrl = "";
					}else {//用本地后来设置的图片
						p.UserExtendUser.headImgUrl = convertIconToString(bm);
					}
				} else {
					p.UserExtendUser.headImgUrl = headimg;
				}
				RequestModifyInfo();
			}
		}
		// Crop result: startPhotoZoom set return-data, so the 300 by 300 image arrives as the data
		// extra. It is shown at once, kept in bitmap, and its Base64 PNG goes into headimg, which
		// InitChangeInfo then sends as the new headImg.
		if (requestCode == PHOTORESULT) {
			// 从Intent获取图片
			Bundle extras = data.getExtras();
			if (extras != null) {
				// 直接从extras中获取裁剪后的Bitmap
				Bitmap photo = extras.getParcelable("data");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// 压缩
				photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
				bitmap = photo;
				personalimg1.setImageBitmap(photo);
				headimg = convertIconToString(bitmap);
				RequestModifyInfo();
			}
		}
		// 个人信息——>职业
		if (requestCode == GET_CODE_FOR_PROFESSION) {
			Bundle extras = data.getExtras();
			industry = data.getStringExtra("industry");
			profession = data.getStringExtra("profession");
			
			job_tv.setText(profession);
			
			MyInfoMationResult loMyInfo = UserDataMgr.getMyInfoMationResult();
			loMyInfo.p.UserExtendUser.job = profession;
			ChangeMyInfomationRequest loInfo = new ChangeMyInfomationRequest();
			loInfo.p.job = profession;
			RequestModifyInfo(loInfo);
		}
		// 个人信息——>地址（所在地区）
		if ((resultCode == RESULT_OK) && (requestCode == GET_CODE_FOR_CITY)) {
			Bundle extras = data.getExtras();
			province = data.getStringExtra("province");
			city = data.getStringExtra("city");
			area = data.getStringExtra("area");
			
			if(province.equals("北京市")||province.equals("天津市")||
			   province.equals("上海市")||province.equals("重庆市")){
				area_tv.setText(province+area);
			}else{
				area_tv.setText(province + city +area);
			}
			//更新本地
			MyInfoMationResult loMyInfo = UserDataMgr.getMyInfoMationResult();
			loMyInfo.p.UserExtendUser.city = city;
			loMyInfo.p.UserExtendUser.area = area;
			loMyInfo.p.UserExtendUser.province = province;
			
			ChangeMyInfomationRequest loInfo = new ChangeMyInfomationRequest();
			loInfo.p.city = city;
			loInfo.p.area = area;
			loInfo.p.province = province;
			RequestModifyInfo(loInfo);
		}
		// Runs after every branch above; the early return for NONE skips it.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 把Bitmap转Base64
	 */
	public static String convertIconToString(Bitmap bitmap) {
		// PNG is lossless, so the quality of 100 does not change the output. Base64.DEFAULT wraps
		// the text with line breaks, and that wrapped text is what goes into headImg.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);// 压缩格式
		// 转换为字节数组
		byte[] appicon = baos.toByteArray();
		// 转换为字符串
		String appIconString = Base64.encodeToString(appicon, Base64.DEFAULT);
		return appIconString;
	}
	/**
	 * @param uri
	 *            待裁剪的图片
	 */
	
	public void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a square 1:1 region scaled to 300 by 300 pixels and returned
		// inline as a bitmap extra, which onActivityResult reads under PHOTORESULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);// 输出图片大小
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESULT);
	}
	
	/**
	 * Copies the picked date into the static year2, month2 and day2, then shows it as
	 * year-month-day with one-digit parts zero-padded. Month 3 with day 7 ends in -03-07, and
	 * month 12 with day 5 ends in -12-05. The returned text is what callers cache and send.
	 */
	private String Brithday2String() {
		int year1 = birMenuWindow.year;
		int month1 = birMenuWindow.month;
		int day1 = birMenuWindow.day;
		year2 = year1;
		month2 = month1;
		day2 = day1;
		if (month1 < 10 && day1 >= 10) {
			birthday_tv.setText(year1 + "-0"
					+ month1 + "-"
					+ day1);
		} else if (day1 < 10 && month1 >= 10) {
			birthday_tv.setText(year1 + "-"
					+ month1 + "-0"
					+ day1);
		} else if (month1 < 10 && day1 < 10) {
			birthday_tv.setText(year1 + "-0"
					+ month1 + "-0"
					+ day1);
		} else {
			birthday_tv.setText(year1 + "-"
					+ month1 + "-"
					+ day1);
		}
		return birthday_tv.getText().toString().trim();
	}
	
	/**
	 * @function 重新构造完整的结构
	 * @return
	 */
	private ChangeMyInfomationRequest InitChangeInfo() {
		// Builds a request carrying every profile field from the cache, so the head image change
		// reaches the server with a complete record. headImg comes from headimg when set, else
		// from a Base64 copy of the HeadPic.jpg path, else it is empty. sex is sent as text, so 1
		// becomes "1".
		ChangeMyInfomationRequest loInfo = NewOnce
				.newChangeMyInfomationRequest();
		MyInfoMationResult loMyInfo = UserDataMgr.getMyInfoMationResult();

		loInfo.p.area = loMyInfo.p.UserExtendUser.area;
		loInfo.p.birthday = loMyInfo.p.UserExtendUser.birthday;
		loInfo.p.city = loMyInfo.p.UserExtendUser.city;
		
		if (!headimg.isEmpty()) {
			loInfo.p.headImg = headimg;
		} else {
			String urlpath = getFilesDir() + "HeadPic.jpg";
			Bitmap bm = BitmapFactory.decodeFile(urlpath);
			if (bm == null) {//用本地默认图片
				// 返回一个BitMap对象
				Resources res = getResources();
				Bitmap bmp = BitmapFactory.decodeResource(res,
						R.drawable.default_head_img);
				loInfo.p.headImg = "";
			}else {//用本地后来设置的图片
				loInfo.p.headImg = convertIconToString(bm);
			}
		}
		loInfo.p.job = loMyInfo.p.UserExtendUser.job;
		loInfo.p.nickname = loMyInfo.p.UserExtendUser.nickname;
		loInfo.p.province = loMyInfo.p.UserExtendUser.province;
		loInfo.p.sex = "" + loMyInfo.p.UserExtendUser.sex;
		return loInfo;
	}
	/**
	 * @Function 请求服务器 修改， 使用 自制构造函数
	 * @param aoInfo
	 */
	private void RequestModifyInfo(ChangeMyInfomationRequest aoInfo) {
			// Partial update: only the caller's fields plus userId and tokenId are filled here,
			// and a null request sends nothing.
			if (aoInfo != null) {
				aoInfo.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
				aoInfo.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
				String lstrJson = NewOnce.newGson().toJson(aoInfo);
				HttpMessageTool.GetInst().Request("1003", lstrJson, "1003");
			}
	}
	/**
	 * @Function 请求服务器全新的 修改， 改变头像
	 */
	private void RequestModifyInfo() {
		// Full update used by the head-image paths; it uses the same credentials and code 1003 as
		// the partial form.
		ChangeMyInfomationRequest loInfo = InitChangeInfo();
		if (loInfo != null) {
			loInfo.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
			loInfo.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			String lstrJson = NewOnce.newGson().toJson(loInfo);
			HttpMessageTool.GetInst().Request("1003", lstrJson, "1003");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-requested on every resume, which also refreshes the address after returning from the
		// address list.
		requestDefaultAddress();//获取默认地址
		// The daily task action fires only when every profile field and the default address are
		// non-empty and sex has been loaded; city is not asked, as the four municipalities keep
		// it as "".
		if (!nickname.isEmpty()&&!birthday.isEmpty()&&sex!=-1&&!job.isEmpty()
				&&!province.isEmpty()&&!area.isEmpty()
				&&!headimg.isEmpty()&&!defaultAddress.isEmpty()) {
			// The check runs on every resume, and ACTION_PERFECTPROFILE is reported with this
			// class each time it passes.
			TaskMgr.OnAction(TaskMgr.ACTION_PERFECTPROFILE, mContext, PersonalInfoActivity.class);
		}
	}

	/**
	 * 改变头像2
	 * 
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// A gallery pick returns under PHOTOZOOM, and the popup stays open until that branch
			// dismisses it.
			switch (v.getId()) {
			case R.id.from_pic_btn://从图库中获取
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, PHOTOZOOM);
				break;
			case R.id.from_camera_btn://照相
				// The popup closes first, and the capture is directed to temp.jpg in the external
				// storage root, the same file the PHOTOHRAPH branch crops.
				menuWindow.dismiss();
				Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
				// 指定调用相机拍照后照片的储存路径
				intent2.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent2, PHOTOHRAPH);
				break;
			default:
				break;
			}
		}
	};

	private View.OnClickListener birthItemClick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// A date is accepted only if it is strictly before today. A later year, a later month
			// this year, or today or a later day this month shows an error and keeps the picker
			// open; if today is the 10th, the 9th passes and the 10th fails. Calendar.MONTH is
			// 0-based, hence the +1.
			switch (v.getId()) {
			//修改出生日期的确定监听方法
			case R.id.my_birth_btn_ok1:
				Calendar calendar = Calendar.getInstance();// 获取日历
				String getTime = birMenuWindow.wheelMain.getTime();
				birMenuWindow.year = GetBirthdayInfo.getYear(getTime);
				birMenuWindow.month = GetBirthdayInfo.getMonth(getTime);
				birMenuWindow.day = GetBirthdayInfo.getDay(getTime);
				if (birMenuWindow.year>calendar.get(Calendar.YEAR)) {
					moCDlg = SweetAlertDialogUtil.sweetError
							(mContext, "警告!", "生日日期需小于今天", null, 1);
					moCDlg.show();
				}else if (birMenuWindow.year==calendar.get(Calendar.YEAR)) {
					if (birMenuWindow.month>(calendar.get(Calendar.MONTH)+1)) {
						moCDlg = SweetAlertDialogUtil.sweetError
								(mContext, "警告!", "生日日期需小于今天", null, 1);
						moCDlg.show();
					}else {
						if (birMenuWindow.month==(calendar.get(Calendar.MONTH)+1)) {
							if (birMenuWindow.day>=calendar.get(Calendar.DAY_OF_MONTH)) {
								moCDlg = SweetAlertDialogUtil.sweetError
										(mContext, "警告!", "生日日期需小于今天", null, 1);
								moCDlg.show();
							}else {
								// Each accepting branch does the same steps: format and show the
								// date, store it in the cache, send it alone, then close the
								// picker.
								UserDataMgr.getMyInfoMationResult().p.UserExtendUser.birthday = Brithday2String();
								ChangeMyInfomationRequest loInfo = new ChangeMyInfomationRequest();
								loInfo.p.birthday = UserDataMgr.getMyInfoMationResult().p.UserExtendUser.birthday;
								RequestModifyInfo(loInfo);
								birMenuWindow.dismiss();
							}
						}else {
							UserDataMgr.getMyInfoMationResult().p.UserExtendUser.birthday = Brithday2String();
							ChangeMyInfomationRequest loInfo = new ChangeMyInfomationRequest();
							loInfo.p.birthday = UserDataMgr.getMyInfoMationResult().p.UserExtendUser.birthday;
							RequestModifyInfo(loInfo);
							birMenuWindow.dismiss();
						}
					}
				}else {
					UserDataMgr.getMyInfoMationResult().p.UserExtendUser.birthday = Brithday2String();
					ChangeMyInfomationRequest loInfo = new ChangeMyInfomationRequest();
					loInfo.p.birthday = UserDataMgr.getMyInfoMationResult().p.UserExtendUser.birthday;
					RequestModifyInfo(loInfo);
					birMenuWindow.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
		
	//修改个人信息对话框
	private SweetAlertDialogUtil.SweetAlertDlgOnClick moCDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
		public void onClick(int aiClick) {
			// aiClick 1 is the confirm button and 2 the cancel button. miSelBtnID, set in onClick,
			// tells which row opened the dialog.
			switch (aiClick) {
			case 1:
				// 根据不同对象，对应各自的本地信息
				switch (miSelBtnID) {
				// 修改头像
				case R.id.personal_info_ll1:
					
					break;
				// 修改昵称
				case R.id.personal_info_ll2:
					String lstr = moCDlg.getEditStr();
					// Too short: a toast is shown and the method returns before dismiss, so the
					// dialog stays open for another try.
					if (lstr.length()<2) {
						ToastUtils.makeText(mContext, "输入昵称为2-10字", Toast.LENGTH_SHORT);
						return;
					}else {
						// When PatterMaUtil.isEmojiCharacter returns false, the text is cleared,
						// nothing is sent, and the dialog stays open.
						if(!PatterMaUtil.isEmojiCharacter(lstr)){//表情校验
							moCDlg.setEditStr("");
							return ;
						}
						
						// The cache is written before sending so the 1003 reply can draw the new
						// nickname from it.
						UserDataMgr.getMyInfoMationResult().p.UserExtendUser.nickname = lstr;
						ChangeMyInfomationRequest loInfo = new ChangeMyInfomationRequest();
						loInfo.p.nickname = lstr;
						RequestModifyInfo(loInfo);	
					}
					break;
				case R.id.personal_info_ll5:
					// The "女" button is the confirm button (click 1) and stores and sends 2; the
					// "男" button is the cancel button (click 2) and stores and sends 1. Display
					// code treats anything other than 1 as female.
					UserDataMgr.getMyInfoMationResult().p.UserExtendUser.sex = 2;
					ChangeMyInfomationRequest loInfo = new ChangeMyInfomationRequest();
					loInfo.p.sex = "2";
					RequestModifyInfo(loInfo);
					break;
				default:
					break;
				}
				moCDlg.dismiss();
				break;
			case 2:
				switch (miSelBtnID) {
				case R.id.personal_info_ll5:
					UserDataMgr.getMyInfoMationResult().p.UserExtendUser.sex = 1;
					ChangeMyInfomationRequest loInfo = new ChangeMyInfomationRequest();
					loInfo.p.sex = "1";
					RequestModifyInfo(loInfo);
					break;
				default:
					break;
				}
				moCDlg.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * One field shared by the nickname, sex and error dialogs; each new dialog replaces the
	 * previous reference.
	 */
	private SweetAlertDialog moCDlg;
	/**
	 * Zero until the first click; moCDlgListener switches on it.
	 */
	private int miSelBtnID = 0;
	
}
