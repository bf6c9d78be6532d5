/*
 * Shows popup windows over an activity: a full-screen panel of five share targets, and a small
 * top-right menu of links to other screens. share and shareSecondShare store the share URL in
 * fields; shareSecondShare also stores a logo URL and preset text. Both inflate the panel and wire
 * each image to set shareType and open shareDialog. shareDialog prefills an editable dialog, and
 * its confirm press runs onClick, which builds the share from the stored fields and picks the
 * platform from shareType. All show methods reuse the same mView and popupWindow fields, so each
 * call replaces the window that later calls act on.
 */
package com.sydevel.takeadvantage.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.earnmoney.EarnMoneyActivity;
import com.sydevel.takeadvantage.activity.ernie.AnyTimeErnie;
import com.sydevel.takeadvantage.activity.ernie.CreateAnyTimeErnie;
import com.sydevel.takeadvantage.activity.ernie.CreateFreeErnie;
import com.sydevel.takeadvantage.activity.ernie.Create_Room_Activity;
import com.sydevel.takeadvantage.activity.ernie.CustomErnie;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.ernie.GetFreeGoodRoom;
import com.sydevel.takeadvantage.activity.ernie.PrizeDetailsActivity;
import com.sydevel.takeadvantage.activity.ernie.PrizeDetailsLoadWebViewActivity;
import com.sydevel.takeadvantage.activity.ernie.ToTimeErnie;
import com.sydevel.takeadvantage.activity.exchangemall.ExchangeLocksActivity;
import com.sydevel.takeadvantage.activity.personalcenter.Alipay_WithDraw_MoneyActivity;
import com.sydevel.takeadvantage.activity.widget.ShareTool;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.ShareDirectUtil;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Random;

public class SharePop {
	
	View mView = null;
	PopupWindow popupWindow;
	boolean isShowLock;
	
	boolean isShowDetail;
	Activity moRoot = null;
	TextView tv_rule,tv_prop_lock,tv_look_detail;
	/**
	 * Selected target, 1 to 5, set by the panel's image clicks and read by shareDialog and
	 * onClick; it stays 0 until an image is clicked.
	 */
	int shareType = 0;
	ImageView image1,image2,image3,image4,image5;
	/**
	 * Set by share and shareSecondShare. moLogoUrl and advertContent are set only by
	 * shareSecondShare, so a later share call on the same instance keeps their earlier values.
	 */
	String invitationUrl = "";
	String moLogoUrl = "";
	String advertContent = "";
	/**
	 * Opens the share-text dialog with onClick as its callback and fills its edit box. Preset text
	 * wins; otherwise a random entry from UserDataMgr's extend infos is used.
	 */
	private void shareDialog(){
		SweetAlertDialog sad = SweetAlertDialogUtil.sweetLargeEdit(moRoot, "", onClick, 1);
		sad.show();
		sad.showLargeEditText(true);
		sad.showTitleTextView(true);
		sad.setTitleText("分享语");
		// Cleared first, so when the extend-info list is null the box stays empty.
		sad.setEditStr2("");
		// Passes 140 as the edit length limit.
		sad.setEditLength(140);
		sad.setConfirmText("分享");
		
		Random random = new Random();

		// Non-empty preset text from shareSecondShare replaces the random pick entirely, with no
		// URL appended.
		if (advertContent!=null&&!advertContent.isEmpty())
		{
			sad.setEditStr2(advertContent);
		}else
		{
			if (UserDataMgr.getGoExtendInfos()!=null)
			{
				if (UserDataMgr.getGoExtendInfos().size()>0)
				{
					// Uniform index into the list; for a list of 3 entries, num is 0, 1 or 2.
					int num = random.nextInt(UserDataMgr.getGoExtendInfos().size());
					// Only shareType 2, the SINA target, gets the invitation URL appended to the
					// text.
					if (shareType == 2)
					{
						sad.setEditStr2(UserDataMgr.getGoExtendInfos().get(num).content+invitationUrl);
					}
					else
					{
						sad.setEditStr2(UserDataMgr.getGoExtendInfos().get(num).content);
					}
				}else
				{
					// With an empty list, the SINA target still gets the bare URL and the others
					// get empty text.
					if (shareType == 2)
					{
						sad.setEditStr2(invitationUrl);
					}
					else
					{
						sad.setEditStr2("");
					}
				}
			
			}
		}
	  
	}
	/**
	 * Dialog callback. Only code 1 is acted on, and any other code is ignored.
	 */
	SweetAlertDialogUtil.SweetAlertDlgOnClick onClick = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
		
		@Override
		public void onClick(int aiClick) {
			switch (aiClick) 
			{
				case 1:
				{
					String shareEditStr = GetDlg().getEditStr2();
					// Empty text shows a toast and returns early, so the dialog and the panel stay
					// open.
					if(TextUtils.isEmpty(shareEditStr)){
						ToastUtils.makeText(moRoot, "分享语还是得有的", Toast.LENGTH_SHORT);
						return;
					}
					String url = invitationUrl;
					ShareDirectUtil share;
					// The logo URL is passed to ShareDirectUtil only when it is non-empty;
					// otherwise the four-argument constructor is used.
					if (moLogoUrl!=null&&!moLogoUrl.isEmpty()) {
						 share = new ShareDirectUtil(moRoot, moRoot, shareEditStr, url, moLogoUrl);
					} else {
					 share = new ShareDirectUtil(moRoot, moRoot, shareEditStr, url);
					}
					ShareTool sharePop = new ShareTool(moRoot);
					share.postShare();
					// Maps shareType to a platform: 1 WEIXIN_CIRCLE, 2 SINA, 3 QZONE, 4 QQ, 5
					// WEIXIN. Any other value performs no share.
					switch (shareType) {
					case 1:
						sharePop.performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
						break;
					case 2:
						sharePop.performShare(SHARE_MEDIA.SINA);
						break;
					case 3:
						sharePop.performShare(SHARE_MEDIA.QZONE);
						break;
					case 4:
						sharePop.performShare(SHARE_MEDIA.QQ);
						break;
					case 5:
						sharePop.performShare(SHARE_MEDIA.WEIXIN);
						break;
					default:
						break;
					}
					// Closes the share panel, then the dialog, after the share has been started.
					popupWindow.dismiss();
					dimiss();
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * 分享 
	 * @param aoActivity
	 * @param aoRoot
	 * @param astrShareUrl
	 */
	public void share(Activity aoActivity, View aoRoot,String astrShareUrl) {
		// moRoot must be set before any click, because shareDialog and onClick both read it.
		moRoot = aoActivity;
		invitationUrl = astrShareUrl;
		mView = View.inflate(aoActivity, R.layout.activity_share_main, null);
		LinearLayout share_ll = (LinearLayout)mView.findViewById(R.id.share_pop);
		// Alpha 100 out of 255 makes the panel background about 39% opaque.
		share_ll.getBackground().setAlpha(100);
		popupWindow = new PopupWindow(mView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setTouchable(true);
		// The window fills the screen and is centred over aoRoot.
		popupWindow.showAtLocation(aoRoot, Gravity.CENTER, 0, 0);
		// 设置窗口以外监听事件
		mView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Dismisses only on ACTION_UP outside the share_pop bounds. Returning true
				// consumes every touch on the background, including presses inside it.
				int top = mView.findViewById(R.id.share_pop).getTop();
				int left = mView.findViewById(R.id.share_pop).getLeft();
				int bottom = mView.findViewById(R.id.share_pop).getBottom();
				int right = mView.findViewById(R.id.share_pop).getRight();
				int y = (int) event.getY();
				int x = (int) event.getX();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom || x < left || x > right) {
						popupWindow.dismiss();
					}
				}
				return true;
			}
		});
		
		image1 = (ImageView) mView.findViewById(R.id.image1);
		image2 = (ImageView) mView.findViewById(R.id.image2);
		image3 = (ImageView) mView.findViewById(R.id.image3);
		image4 = (ImageView) mView.findViewById(R.id.image4);
		image5 = (ImageView) mView.findViewById(R.id.image5);
		
		// Each image records its target number, then opens the text dialog. The share itself
		// happens only after the dialog is confirmed.
		image1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareType = 1;
				shareDialog();
			}
		});
		image2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareType = 2;
				shareDialog();
			}
		});
		image3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareType = 3;
				shareDialog();
			}
		});
		image4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareType = 4;
				shareDialog();
			}
		});
		image5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareType = 5;
				shareDialog();
			}
		});
		
	}
	
/**
 *二次分享 
 * @param aoActivity
 * @param aoRoot
 * @param astrShareUrl
 * @param logoUrl
 * @param shareContent
 */
	public void shareSecondShare(Activity aoActivity, View aoRoot,String astrShareUrl,String logoUrl,String shareContent) {
		// Same flow as share, but it also stores the logo and preset text that shareDialog and
		// onClick prefer when non-empty.
		moRoot = aoActivity;
		invitationUrl = astrShareUrl;
		moLogoUrl = logoUrl;
		advertContent = shareContent;
		mView = View.inflate(aoActivity, R.layout.activity_share_main, null);
		LinearLayout share_ll = (LinearLayout)mView.findViewById(R.id.share_pop);
		share_ll.getBackground().setAlpha(100);
		popupWindow = new PopupWindow(mView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setTouchable(true);
		popupWindow.showAtLocation(aoRoot, Gravity.CENTER, 0, 0);
		// 设置窗口以外监听事件
		mView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = mView.findViewById(R.id.share_pop).getTop();
				int left = mView.findViewById(R.id.share_pop).getLeft();
				int bottom = mView.findViewById(R.id.share_pop).getBottom();
				int right = mView.findViewById(R.id.share_pop).getRight();
				int y = (int) event.getY();
				int x = (int) event.getX();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom || x < left || x > right) {
						popupWindow.dismiss();
					}
				}
				return true;
			}
		});
		image1 = (ImageView) mView.findViewById(R.id.image1);
		image2 = (ImageView) mView.findViewById(R.id.image2);
		image3 = (ImageView) mView.findViewById(R.id.image3);
		image4 = (ImageView) mView.findViewById(R.id.image4);
		image5 = (ImageView) mView.findViewById(R.id.image5);
		image1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareType = 1;
				shareDialog();
			}
		});
		image2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareType = 2;
				shareDialog();
			}
		});
		image3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareType = 3;
				shareDialog();
			}
		});
		image4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareType = 4;
				shareDialog();
			}
		});
		image5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareType = 5;
				shareDialog();
			}
		});		
	}
	
	
	/**
	 * Builds the top-right menu. The tv_ fields are assigned only here, so the showProp and
	 * showDetail setters affect nothing until this has run.
	 */
	public void sharePop(Activity context, View view) {
		mView = View.inflate(context, R.layout.toprightmenu, null);
		popupWindow = new PopupWindow(mView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		// Clicks outside the menu close it, and the transparent ColorDrawable(0) background set
		// next keeps it see-through.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 0, 0);
		moRoot=context;
		// 设置窗口以外监听事件
		mView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same outside-release check as the share panel, measured against ll_remove3. All
				// touches on the menu's root view are consumed.
				int top = mView.findViewById(R.id.ll_remove3).getTop();
				int left = mView.findViewById(R.id.ll_remove3).getLeft();
				int bottom = mView.findViewById(R.id.ll_remove3).getBottom();
				int right = mView.findViewById(R.id.ll_remove3).getRight();
				int y = (int) event.getY();
				int x = (int) event.getX();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom || x < left || x > right) {
						popupWindow.dismiss();
					}
				}
				return true;
			}
		});
		tv_rule=(TextView) mView.findViewById(R.id.tv_rule);
		tv_prop_lock=(TextView) mView.findViewById(R.id.tv_prop_lock);
		tv_look_detail=(TextView) mView.findViewById(R.id.tv_look_detail);

		tv_rule.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Picks a fixed prize code from the exact class of moRoot. Subclasses do not
				// match, and an unmatched class opens ErnieRecordActivity with no prize key.
				if (moRoot.getClass()==ToTimeErnie.class) 
				{bundle.putInt("prize", 17);}
				else if (moRoot.getClass()==CustomErnie.class)
				{bundle.putInt("prize", 15);}		
				else if (moRoot.getClass() == AnyTimeErnie.class || moRoot.getClass()==PrizeDetailsLoadWebViewActivity.class||moRoot.getClass()==PrizeDetailsActivity.class)
				{bundle.putInt("prize", 16);}
				else if (moRoot.getClass() == GetFreeGoodRoom.class)
				{
					bundle.putInt("prize", 26);
				}
				else if (moRoot.getClass()==CreateFreeErnie.class) 
				{bundle.putInt("prize", 24);}	
				else if (moRoot.getClass()==Create_Room_Activity.class)
				{bundle.putInt("prize", 22);}	
				else if (moRoot.getClass()==CreateAnyTimeErnie.class)
				{bundle.putInt("prize", 23);}
				else if (moRoot.getClass()==ExchangeLocksActivity.class)
				{bundle.putInt("prize", 25);}
				else if (moRoot.getClass()==EarnMoneyActivity.class)
				{bundle.putInt("prize", 27);}
				else if (moRoot.getClass()==Alipay_WithDraw_MoneyActivity.class)
				{bundle.putInt("prize", 21);}
				AppManager.getAppManager().OpenActivity(moRoot,
						ErnieRecordActivity.class, bundle);
				popupWindow.dismiss();
			}
		});
		
		tv_prop_lock.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Opens ExchangeLocksActivity with locktype "2" and then closes the menu.
				bundle.putString("locktype", "2");
				AppManager.getAppManager().OpenActivity(moRoot,
						ExchangeLocksActivity.class, bundle);
				popupWindow.dismiss();
			}
		});
		
		
		tv_look_detail.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("prize", 2);
				ShowPriceResult loData = UserDataMgr.GetShowPriceResult();
				// Opens the record screen only when a ShowPriceResult with an Ernie is stored.
				// Otherwise the click does nothing and the menu stays open.
				if (loData!=null&&loData.p.Ernie!=null) {
					bundle.putInt("miPreErnieID", loData.p.Ernie.id);
					AppManager.getAppManager().OpenActivity(moRoot,
							ErnieRecordActivity.class, bundle);
					popupWindow.dismiss();
				}
			}
		});
	}
	
	/**
	 * Sets the background only if sharePop already created tv_rule, and returns this so calls can
	 * be chained.
	 */
	public SharePop showPropRuleBg() {
		if (tv_rule != null) {
			tv_rule.setBackgroundResource(R.drawable.pop_top_self);
		}
		return this;
	}

	/**
	 * Same guard and chaining as showPropRuleBg, applied to tv_prop_lock.
	 */
	public SharePop showPropLockBg() {
		if (tv_prop_lock != null) {
			tv_prop_lock.setBackgroundResource(R.drawable.pop_bottom);
		}
		return this;
	}
	
	/**
	 * The flag is stored even when tv_prop_lock is still null, but the view changes only if the
	 * menu already exists.
	 */
	public SharePop showPropLock(boolean isShow) {
		isShowLock = isShow;
		if (tv_prop_lock != null) {
			tv_prop_lock.setVisibility(isShowLock ? View.VISIBLE: View.GONE);
		}
		return this;
	}
	
	/**
	 * @param isShow 设置是否显示查看详情
	 * @return
	 */
	public SharePop showDetail(boolean isShow) {
		// Same rule as showPropLock, applied to tv_look_detail.
		isShowDetail = isShow;
		if (tv_look_detail != null) {
			tv_look_detail.setVisibility(isShowDetail ? View.VISIBLE: View.GONE);
		}
		return this;
	}
	
	/**
	 * 关闭
	 */
	public void closeSharePop(){
		// popupWindow must already have been created by share, shareSecondShare or sharePop; only
		// the most recently created window is closed.
		popupWindow.dismiss();
	}
	

	
	/**
	 * 判断是否显示
	 * @return
	 */
	public boolean SharePopIsShow(){
		// Reports on the most recently created window, and needs one of the show methods to have
		// run first.
		return popupWindow.isShowing();
	}
}
