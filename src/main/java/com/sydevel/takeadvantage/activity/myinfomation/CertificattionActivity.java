/*
 * Runs an identity-verification screen where the user enters a name and ID number and attaches
 * front and back ID photos before submitting. Tapping either photo slot records which slot was
 * tapped, then SelPic opens a popup whose gallery and camera buttons come back into onClick.
 * onActivityResult sends the picked or captured image through startPhotoZoom for a square crop,
 * reads the cropped file back, and hands it to SetIdCardImg. SetIdCardImg shows the image and
 * keeps it as Base64 text. Submit sends request "9997", and OnMessage handles the reply.
 */
package com.sydevel.takeadvantage.activity.myinfomation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.entity.request.RequestCertifiID;
import com.sydevel.takeadvantage.entity.result.ResultCertifiID;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.IDCard;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.sydevel.takeadvantage.view.ChoiceManNumPicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builds on HeadBaseActivity, which calls initReplaceView, appHead and setOnClicks and routes
 * clicks on the registered views to onClick.
 */
public class CertificattionActivity extends HeadBaseActivity {

	private EditText user_name;
	private EditText user_ID_card;
	private ImageView ID_card_front;
	private ImageView ID_card_back;
	private Button submit;

	/**
	 * Keeps the inflated certification layout so SelPic can anchor its popup to it.
	 */
	private View moPanel = null;

	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CAMERA = 1;
	private static final int PHOTO_REQUEST_CUT = 3;
	/**
	 * Holds the view id of the photo slot last tapped and stays -1 until one is tapped;
	 * SetIdCardImg uses it to pick which slot receives the cropped image.
	 */
	private int miSelImg = -1;
	/**
	 * Set by startPhotoZoom to the crop output file and read back when the crop result arrives.
	 */
	private Uri uritempFile;
	private ChoiceManNumPicker manNumWindow;
	private SelectHeadPicPopupWindow menuWindow;
	/**
	 * Holds the front and back photos as Base64 text; an empty string means no photo yet, and
	 * submit refuses to send until both are filled.
	 */
	private String mstrImgBurr1 = "";
	private String mstrImgBurr2 = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_text:
		case R.id.btn_left:
			CloseActivity();
			break;
		// These two buttons live in the popup built by SelPic with this activity as listener, so
		// menuWindow has already been created when they are clicked.
		case R.id.from_pic_btn:
			menuWindow.dismiss();
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
			startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			break;
		case R.id.from_camera_btn:
			menuWindow.dismiss();
			Intent intents = new Intent("android.media.action.IMAGE_CAPTURE");
			intents.putExtra("output",
					Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
			startActivityForResult(intents, PHOTO_REQUEST_CAMERA);
			break;
		case R.id.ID_card_front:
		case R.id.ID_card_back:
			miSelImg = v.getId();
			SelPic();
			break;
		case R.id.submit:
			IDCard mIdCard = new IDCard();
			// Checks run in order: missing name or number, then missing photos, then IDCard.verify
			// on the number; only when all three pass is the request sent.
			if (user_ID_card.getText().toString() == null || user_name.getText().toString() == null
					|| user_name.getText().length() == 0 || user_ID_card.getText().length() == 0) {
				ToastUtils.makeText(this, "姓名或身份证号不能为空", Toast.LENGTH_LONG);
			} else if (mstrImgBurr1 == null || mstrImgBurr2 == null || mstrImgBurr1.equals("")
					|| mstrImgBurr2.equals("")) {
				ToastUtils.makeText(this, "请选择身份证照片", Toast.LENGTH_LONG);
			} else if(!mIdCard.verify(user_ID_card.getText().toString())){
				ToastUtils.makeText(this, "您填写的身份证号有误，请重新输入！", Toast.LENGTH_LONG);
			}else {
				RequestCertifiID();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void appHead(View v) {

		top_text.setText("身份验证");
		btn_left.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setOnClicks(View... v) {
		// Ignores its arguments and registers this fixed set of views, so their clicks reach
		// onClick.
		super.setOnClicks(btn_left, ID_card_front, ID_card_back, submit);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(mContext, R.layout.certification, null);
		moPanel = view;
		base_content.addView(view);
		user_name = $(R.id.user_name);
		user_ID_card = $(R.id.user_ID_card);
		ID_card_front = $(R.id.ID_card_front);
		ID_card_back = $(R.id.ID_card_back);
		submit = $(R.id.submit);
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		// Only replies tagged "9997" are handled here; on success the entered name and number are
		// stored in UserDataMgr and the screen closes, otherwise the server's errorMsg is shown.
		if (astrMessage.equals("9997")) {
			ResultCertifiID mCertifiID = NewOnce.gson().fromJson(astrJson, ResultCertifiID.class);
			if (mCertifiID.p.isSucce) {
				UserDataMgr.setUserInfo_verifyStatus(0);
				UserDataMgr.setUserInfo_idNo(user_ID_card.getText().toString());
				UserDataMgr.setUserInfo_userName(user_name.getText().toString());
				ToastUtils.makeText(this, "提交成功", Toast.LENGTH_LONG);
				CloseActivity();
			} else {
				ToastUtils.makeText(mContext, mCertifiID.p.errorMsg, Toast.LENGTH_LONG);
			}
		}
	}

	private void RequestCertifiID() {
		RequestCertifiID loRequestCertifiID = new RequestCertifiID();
		// Prefixing with "" turns the numeric user id into a string.
		loRequestCertifiID.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		loRequestCertifiID.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		loRequestCertifiID.p.userName = user_name.getText().toString();
		loRequestCertifiID.p.idNo = user_ID_card.getText().toString();
		loRequestCertifiID.p.frontImg = mstrImgBurr1;
		loRequestCertifiID.p.backImg = mstrImgBurr2;
		// "9997" is used both as the request code and as the tag that OnMessage matches on the
		// reply.
		HttpMessageTool.GetInst().Request("9997", NewOnce.newGson().toJson(loRequestCertifiID), "9997");
	}

	private void SelPic() {
		menuWindow = new SelectHeadPicPopupWindow(this, this, 1);
		menuWindow.showAtLocation(moPanel, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker, camera or crop returns here before any result data is read.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		if (requestCode == PHOTO_REQUEST_CAMERA) {

			// The camera result is read from the file NewOnce.m_File returns rather than from the
			// intent, then sent to crop.
			File picture = NewOnce.m_File();
			startPhotoZoom(Uri.fromFile(picture));
		}
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			Uri uri = data.getData();
			startPhotoZoom(uri);
		}
		// The crop writes to uritempFile, so the bitmap is decoded from that file; the intent data
		// and extras only have to be non-null.
		if (requestCode == PHOTO_REQUEST_CUT) {
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = null;
					try (InputStream in = getContentResolver().openInputStream(uritempFile)) {
						photo = BitmapFactory.decodeStream(in);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The cropped file could not be read or decoded
					if (photo == null) {
						return;
					}
					ByteArrayOutputStream stream = NewOnce.m_ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.PNG, 80, stream);
					SetIdCardImg(photo);
				}
			}
		}
	}

	public void startPhotoZoom(Uri uri) {
		// Requests a 1:1 crop scaled to 300 by 300, saved as JPEG to pdlsmall.jpg in external
		// storage; any existing pdlsmall.jpg is deleted first so an old crop is not read back.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		if (new File(Environment.getExternalStorageDirectory().getPath() + "/pdlsmall.jpg").exists()) {
			new File(Environment.getExternalStorageDirectory().getPath() + "/pdlsmall.jpg").delete();
		}
		uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "pdlsmall.jpg");
		intent.putExtra("output", uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Encodes the bitmap as PNG, where the quality value has no effect, and returns it as Base64
	 * with DEFAULT flags, which breaks the text into lines.
	 */
	public static String convertIconToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
		byte[] appicon = baos.toByteArray();
		return Base64.encodeToString(appicon, Base64.DEFAULT);

	}

	private void SetIdCardImg(Bitmap bitmap) {
		// Any value of miSelImg other than the two slot ids, such as the initial -1, discards the
		// bitmap.
		switch (miSelImg) {
		case R.id.ID_card_front:
			ID_card_front.setImageBitmap(bitmap);
			mstrImgBurr1 = convertIconToString(bitmap);
			break;
		case R.id.ID_card_back:
			ID_card_back.setImageBitmap(bitmap);
			mstrImgBurr2 = convertIconToString(bitmap);
			break;
		default:
			break;
		}
	}
}
