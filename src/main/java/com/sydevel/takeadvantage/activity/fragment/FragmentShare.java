/*
 * Shows five share buttons and, after the user edits a share message in a dialog, sends that
 * message with an invitation link to the chosen target. init wires the buttons and sends request
 * 1045 with the current user's id and token, and onMessage turns the 1045 reply into
 * invitationUrl. A button tap records its id in shareId and opens the dialog with a randomly
 * chosen preset message. The dialog's confirm callback later reads shareId, the edited text and
 * invitationUrl to choose the SHARE_MEDIA target and start the share.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.widget.ShareTool;
import com.sydevel.takeadvantage.entity.request.InviteCodeAddressRequest;
import com.sydevel.takeadvantage.entity.result.InviteCodeAddressResult;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.ShareDirectUtil;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Random;

public class FragmentShare extends FragmentBase implements  View.OnClickListener {
	private LinearLayout weixin;
	private LinearLayout weixin1;
	private LinearLayout QQ;
	private LinearLayout Qzone;
	private LinearLayout sina;
	private ShareTool sharePop;
	Gson gson;
	int shareId;
	SweetAlertDialog sad;
	Context mContext;
	private View loView;
	private LinearLayout nodata;
	private LinearLayout data;
	private ShareDirectUtil share;

	/**
	 * getActivity() is still null before the fragment is attached, so mContext stays null here
	 * until onCreateView takes the activity that the system re-creates this fragment in.
	 */
	public FragmentShare() {
		mContext = getActivity();
	}

	/**
	 * The context stored here is replaced by getActivity() in onCreateView, so this value only
	 * matters to code that runs before the view is created.
	 */
	public FragmentShare(Context context) {
		mContext = context;
	}


	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
		loView= inflater.inflate(R.layout.share, container, false);
		mContext = getActivity();
		init();
		return loView;
	}
	private void init() {
		weixin=(LinearLayout)loView.findViewById(R.id.friend_request_weixin);
		weixin1=(LinearLayout)loView.findViewById(R.id.friend_request_weixin1);
		QQ=(LinearLayout)loView.findViewById(R.id.friend_request_qq);
		Qzone=(LinearLayout)loView.findViewById(R.id.friend_request_qzone);
		sina=(LinearLayout)loView.findViewById(R.id.friend_request_sina);
		weixin1.setOnClickListener(this);
		weixin.setOnClickListener(this);
		QQ.setOnClickListener(this);
		Qzone.setOnClickListener(this);
		sina.setOnClickListener(this);
		gson = NewOnce.newGson();
		// Expects a logged-in user, since getGoUserInfo().p.user is dereferenced without a check;
		// the reply comes back through onMessage under the same 1045 tag.
		InviteCodeAddressRequest inviteCodeAddressRequest = NewOnce.newInviteCodeAddressRequest();
		InviteCodeAddressRequest.Pramater pramater= inviteCodeAddressRequest.p;
		pramater.userId= UserDataMgr.getGoUserInfo().p.user.id+"";
		pramater.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String json = gson.toJson(inviteCodeAddressRequest);
        HttpMessageTool.GetInst().Request("1045", json, "1045");
	}

	@Override
	public void onClick(View v) {
		 // Saved before the dialog opens, because the confirm callback has no view of its own and
		 // uses shareId to pick the target.
		 shareId = v.getId();
		switch(v.getId()) {
			case R.id.friend_request_sina:
				// Only this button passes true, which appends the fetched invitation link; the
				// other four get a fixed site address instead.
				shareDialog(true);
				break;
			case R.id.friend_request_qzone:
				shareDialog(false);
				break;
			case R.id.friend_request_qq:
				shareDialog(false);

				break;
			case R.id.friend_request_weixin1:
				shareDialog(false);
				break;
			case R.id.friend_request_weixin:
				shareDialog(false);
				break;

		}
	}
	String shareEditStr = "";
	String url = "";
	private void shareDialog(boolean isMicroblog){
		sad = SweetAlertDialogUtil.sweetLargeEdit(mContext,"",onClick,1);
		// The dialog is shown before the preset text is chosen, so when getGoExtendInfos returns
		// null it stays open with no prefilled message.
		sad.show();
		sad.showTitleTextView(true);
		sad.setTitleText("分享语");
		sad.showContentText(true);
		sad.showEditText(false);
		sad.showLargeEditText(true);
		sad.setConfirmText("分享");
		Random random = new Random();
		if(UserDataMgr.getGoExtendInfos() == null)return;
		if(UserDataMgr.getGoExtendInfos().size()>0){
			// Picks one stored message at random; with three entries the index is 0, 1 or 2.
			int index =random.nextInt(UserDataMgr.getGoExtendInfos().size());
            if (isMicroblog) {
                // invitationUrl is still empty if the 1045 reply has not arrived yet, leaving just
                // the message and a trailing space.
                sad.setEditStr2(UserDataMgr.getGoExtendInfos().get(index).content + " " + invitationUrl);
            }else{
                sad.setEditStr2(UserDataMgr.getGoExtendInfos().get(index).content + " " + "http://www.share-site.example");
            }
		}else{
			// With no stored messages, a built-in message is used, and it follows the same link
			// rule as above.
			if(isMicroblog){
				sad.setEditStr2("体验惊喜刺激，拿奖不是难题！独一无二的摇奖，花样百出的奖品，就等你来拿了！"+invitationUrl);
			}else{
				sad.setEditStr2("体验惊喜刺激，拿奖不是难题！独一无二的摇奖，花样百出的奖品，就等你来拿了！http://www.share-site.example");
			}

		}
	}
	String invitationUrl = "";
	@Override
	public void onMessage(String astrMessage, String astrJson) {
		if("1045".equals(astrMessage) && astrJson != null){
			InviteCodeAddressResult inviteCodeAddressResult = gson.fromJson(astrJson, InviteCodeAddressResult.class);
			if(inviteCodeAddressResult !=null ){
				// The path from the reply is joined to the configured base address; for path /inv,
				// user 42 and code AB the next step makes it base + /inv?userId=42&code=AB.
				invitationUrl = Constant.CFG_VERSION_CONECTURL+inviteCodeAddressResult.p.invitationUrl;
				LogUtil.d("*************"+invitationUrl);
				if(invitationUrl == null|| "".equals(invitationUrl) || invitationUrl.length()<1){
				}else{
					invitationUrl= invitationUrl+"?userId="+UserDataMgr.getGoUserInfo().p.user.id +"&code="+UserDataMgr.getGoUserInfo().p.user.inviteCode;
				}
			}
		}
	}

	SweetAlertDialogUtil.SweetAlertDlgOnClick onClick = new SweetAlertDialogUtil.SweetAlertDlgOnClick(){
		@Override
		public void onClick(int aiClick) {
			// Only click code 1 is handled; any other code leaves the dialog as it is.
			switch(aiClick){
				case 1:
					shareEditStr = sad.getEditStr2();
					// An empty message shows a toast and keeps the dialog open for editing.
					if(TextUtils.isEmpty(shareEditStr)){
						ToastUtils.makeText(mContext,"分享语还是得有的",Toast.LENGTH_SHORT);
					}else{
                        url = invitationUrl;
                    	// Both helpers are rebuilt on every confirm with the current text and
                    	// link, and postShare runs before the target-specific share starts.
                    	share = new ShareDirectUtil(getActivity(),mContext,shareEditStr,url);
						sharePop = new ShareTool(getActivity());
						share.postShare();
						switch(shareId){
							case R.id.friend_request_sina:
								sharePop.performShare(SHARE_MEDIA.SINA);
								break;
							case R.id.friend_request_qzone:
								sharePop.performShare(SHARE_MEDIA.QZONE);
								break;
							case R.id.friend_request_qq:
								sharePop.performShare(SHARE_MEDIA.QQ);
								break;
							case R.id.friend_request_weixin:
								sharePop.performShare(SHARE_MEDIA.WEIXIN);
								break;
							case R.id.friend_request_weixin1:
                                Log.i("1111111","111111111");
								sharePop.performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
								break;
							default:
								break;
						}
                        // The dialog closes only on the path where a share was started.
                        sad.dismiss();
					}
					break;
			}
		}
	};

	/**
	 * Returns false for every view, so no click is reported as handled here.
	 */
	@Override
	public boolean OnClick(View aoView) {
		return false;
	}


}
