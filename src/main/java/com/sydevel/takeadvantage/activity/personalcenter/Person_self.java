/*
 * Shows the signed-in user's personal centre: gold and paibi balances, lock counts, nickname,
 * avatar, verification state, VIP icon and red dots for notices and sign-in, plus rows that open
 * other screens. Setup and onResume fill views from UserDataMgr, then send JSON requests through
 * HttpMessageTool tagged "1023", "1047", "1015" and "5001". Each reply comes back to OnMessage
 * under the same tag, which updates views, statics and UserDataMgr. Exchanging gold for paibi runs
 * through a dialog: sweetAlter checks the typed amount, stores it in count and sends "1034", and
 * the "1034" reply reuses count to adjust both balances. Withdrawal first sends "1052", and the
 * reply's type picks the screen to open.
 */
package com.sydevel.takeadvantage.activity.personalcenter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.sydevel.takeadavantage.activity.myprize.MyFlauntPrizeActivity;
import com.sydevel.takeadavantage.activity.myprize.ShareFlauntPrizeActivity;
import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.TransactionRecordActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.exchangemall.ExchangeLocksActivity;
import com.sydevel.takeadvantage.activity.myinfomation.CertificattionActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MessageActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MyPrizeActivity;
import com.sydevel.takeadvantage.activity.myinfomation.PersonalInfoActivity;
import com.sydevel.takeadvantage.activity.myinfomation.RechargeMoneyActivity;
import com.sydevel.takeadvantage.activity.myinfomation.SigninEveryDayActivity;
import com.sydevel.takeadvantage.activity.mytask.FeedBackActivity;
import com.sydevel.takeadvantage.activity.mytask.TaskActivity;
import com.sydevel.takeadvantage.entity.request.ExchangeGoldRequest;
import com.sydevel.takeadvantage.entity.request.GetNowAlipayAccountRequest;
import com.sydevel.takeadvantage.entity.request.MyInfoMationRequest;
import com.sydevel.takeadvantage.entity.request.Pdl_vip_Request;
import com.sydevel.takeadvantage.entity.request.RequestNews;
import com.sydevel.takeadvantage.entity.request.SignInInfoRequest;
import com.sydevel.takeadvantage.entity.result.ExchangeGoldResult;
import com.sydevel.takeadvantage.entity.result.GetNowAlipayAccountResult;
import com.sydevel.takeadvantage.entity.result.MyInfoMationResult;
import com.sydevel.takeadvantage.entity.result.Pdl_vip_Result;
import com.sydevel.takeadvantage.entity.result.ResultNews;
import com.sydevel.takeadvantage.entity.result.SignInInfoResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.CircleImageView;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.PatterMaUtil;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.math.BigDecimal;

/**
 * 个人中心
 */
public class Person_self extends HeadBaseActivity {
    /**
     * VIP band from 1 to 4, written only by hander after a "1047" reply. Being static, it keeps
     * the last band across instances and stays 0 until the first reply is handled.
     */
    public static int vipLevel;
    private ImageView message_point_img, sign_in_noread_img;
    private TextView balance, confirmation_state, paibi_num, person_name;
    /**
     * Gold in display units, meaning the stored goldNum divided by 100. sweetAlter uses it to
     * check whether an exchange is affordable. It is set in initViews and onResume, not by the
     * "1034" reply.
     */
    private double goldNum = 0;
    private int paibiNum = 0;
    private CircleImageView person_img;
    private ScrollView personself_scroll;
    int goldLockNum, silverLockNum, copperLockNum;
    TextView personal_gold_lock, personal_silver_lock, personal_copper_lock;
    // 退出时间
    long mExitTime;
    /**
     * Clickable rows found in initViews and given this activity as listener in setClick. onClick
     * tells them apart by view id, so setClick must run after initViews.
     */
    LinearLayout exchange_money, exchange_prop, in_money, out_money,
            my_winning, my_Sunaward, my_activity, my_task, my_trading, my_announced,
            personself_center, help, set, id_confirmation,come_vip,ll_feedback,about_pdl;
    ResultNews resultNews;
    RequestNews requestNews;
    RelativeLayout message_layout,sign_in_layout;
    /**
     * Raw "1047" reply text, handed to PDL_VIP_Activity as "vipdata". It stays null until that
     * reply arrives.
     */
    private String json;
    private ImageView vip_level;
    String saveState = "savestate";
    /**
     * Nickname and avatar URL from the last "1023" reply, kept static so they outlive this
     * instance.
     */
    public static String nike = "", imgURL;
    /** 当前显示的对话框 */
    private SweetAlertDialog moCDlg;
    private int miSelBtnID = 0;

    /**
     * Sends the "1034" exchange request. User and token ids are re-read through GetUserIdUtil on
     * each call. The goldNum field of the request carries msValue, which is the paibi count typed
     * into the dialog, as an unparsed string.
     */
    protected void ExchangeGold(String msValue) {
        userId = GetUserIdUtil.getUserId(mContext);
        tokenId = GetUserIdUtil.getTokenId(mContext);
        ExchangeGoldRequest loRequest = new ExchangeGoldRequest();
        loRequest.p.userId = userId;
        loRequest.p.tokenId = tokenId;
        loRequest.p.goldNum = msValue;

        Gson gson = new Gson();
        String jsonInfo = gson.toJson(loRequest);
        // The third argument is the tag the reply is delivered under, so OnMessage must keep a
        // matching "1034" branch.
        HttpMessageTool.GetInst().Request("1034", jsonInfo, "1034");
    }

    /** 兑换金币数量编辑框点击事件 */
    SweetAlertDialogUtil.SweetAlertDlgOnClick sweetAlter = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        // Button 1 (confirm) checks the text in the edit dialog and either sends the exchange or
        // shows a toast or the recharge prompt. Button 2 only dismisses. The dialog is not closed
        // on confirm here; the "1034" success branch closes it.
        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1:

                    // Kept in a field because the "1034" reply branch parses it again to update
                    // the balances.
                    count = moCDlg.getEditStr();
                    if (PatterMaUtil.isNumber(count)) {
                        if (count.length() > 0) {
                            // Capping input at 9 digits keeps Integer.parseInt inside int range:
                            // 999999999 fits, while a 10-digit value could pass 2147483647 and
                            // throw.
                            if (count.length() > 9) {
                                ToastUtils.makeText(mContext, "兑换的拍币数量已达上限", Toast.LENGTH_LONG);
                                moCDlg.setEditStr("");
                            }else {
                                double paibiCount = Integer.parseInt(count);
                                // 100 paibi cost 1 gold. With goldNum 5.0, an input of 300 needs
                                // 3.0 and is sent. An input of 600 needs 6.0, fails the test and
                                // leads to the recharge prompt. An input of 0 fails and gets the
                                // "must be greater than 0" toast.
                                if (paibiCount / 100.0 <= goldNum && paibiCount > 0) {
                                    ExchangeGold(count);
                                } else
                                    if (paibiCount==0){
                                        ToastUtils.makeText(Person_self.this,"兑换的拍币数量必须大于0拍币",Toast.LENGTH_LONG);
                                    }else {


                                        // Closes the edit dialog and points moCDlg at a new yes/no
                                        // dialog, so later clicks are handled by swAlter rather
                                        // than sweetAlter.
                                        moCDlg.dismiss();
                                        moCDlg = SweetAlertDialogUtil.sweetChoose(mContext,
                                                "金币不足是否立即充值", swAlter, 1);
                                        moCDlg.show();
                                        moCDlg.setContentText("金币不足是否立即充值");
                                        moCDlg.setCustomImage(R.drawable.recharge_dialog_bg);
                                        moCDlg.setConfirmText("充值");
                                        moCDlg.setCancelText("取消");
                                        moCDlg.setEditStr("");
                                    }
                            }
                        } else {
                            ToastUtils.makeText(Person_self.this,
                                    "请你输入要兑换的金币!", Toast.LENGTH_LONG);
                        }
                    } else {
                        ToastUtils.makeText(Person_self.this, "输入格式不正确!", Toast.LENGTH_LONG);
                        moCDlg.setEditStr("");
                    }
                    break;
                case 2:
                    moCDlg.dismiss();
                    break;
            }
        }
    };
    /**
     * Filled each time ExchangeGold runs.
     */
    private String tokenId;
    private String userId;
    private String count;
    private ExchangeGoldResult exchangeGoldResult;
    /**
     * Answers the insufficient-gold prompt. Confirm opens RechargeMoneyActivity with type 1, the
     * same bundle the recharge row uses, then closes the prompt. Cancel only closes it.
     */
    SweetAlertDialogUtil.SweetAlertDlgOnClick swAlter = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    AppManager.getAppManager().OpenActivity(mContext, RechargeMoneyActivity.class, bundle);
                    moCDlg.dismiss();
                    break;
                case 2:
                    moCDlg.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Maps each registered row's id to a screen, a dialog or a request. Ids not listed fall
     * through and do nothing.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.personself_center:
                // 个人信息
                OpenActivity(mContext, PersonalInfoActivity.class);
                break;
            case R.id.come_vip:
                Bundle vipBundle=new Bundle();
                // If the "1047" reply has not arrived yet, json is null and the VIP screen gets a
                // null "vipdata".
                vipBundle.putString("vipdata",json);
                OpenActivity(mContext, PDL_VIP_Activity.class,vipBundle);
                break;
            case R.id.message_layout:
                // 消息
                Bundle data=new Bundle();
                // Passes the raw "5001" reply so MessageActivity can use it. It is an empty string
                // until the first reply arrives.
                data.putCharSequence("message",toMesJsonStr);
                OpenActivity(mContext, MessageActivity.class,data);
                break;
            case R.id.sign_in_layout:
                OpenActivity(mContext, SigninEveryDayActivity.class);
                break;
            case R.id.out_money:
                // 提现
                GetNowAlipayAccountRequest();

                break;
            case R.id.in_money:
                // 充值
                bundle = new Bundle();
                bundle.putInt("type", 1);
                OpenActivity(this, RechargeMoneyActivity.class, bundle);
                break;
            case R.id.exchange_money:
                // 兑换
                moCDlg = SweetAlertDialogUtil.sweetEdit(mContext, "", sweetAlter, 1);
                moCDlg.show();
                moCDlg.setCustomImage(R.drawable.auction_dialog_bg);
                moCDlg.setConfirmText("确定");
                moCDlg.setCancelText("取消");
                moCDlg.setEditStr("");
                moCDlg.setEditTextHint("请输入兑换的拍币数量");
                moCDlg.setEditTextGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                moCDlg.setEditTextHintColor(Color.parseColor("#b2b2b2"));
                moCDlg.showContentText(false);
                moCDlg.showContentText2(true);
                moCDlg.setContentText2("注: 1金币=100拍币\n当前金币" + balance.getText().toString());
                break;
            case R.id.exchange_prop:
                // 兑换道具
                bundle = new Bundle();
                bundle.putString("locktype", "1");
                OpenActivity(mContext, ExchangeLocksActivity.class, bundle);
                break;
            case R.id.my_winning:
                // 我的中奖记录
                OpenActivity(mContext, MyPrizeActivity.class);
                break;
            case R.id.my_Sunaward:
                // 我的晒单
                OpenActivity(mContext, MyFlauntPrizeActivity.class);
                break;
            case R.id.my_activity:
                // 分享活动
                OpenActivity(mContext, ShareFlauntPrizeActivity.class);
                break;
            case R.id.my_task:
                // 我的任务
                OpenActivity(mContext, TaskActivity.class);
                break;
            case R.id.my_trading:
                // 我的交易明细
                OpenActivity(mContext, TransactionRecordActivity.class);
                break;
            case R.id.my_announced:
                // 获奖公告
                bundle = new Bundle();
                bundle.putInt("prize", 1);
                OpenActivity(mContext, ErnieRecordActivity.class, bundle);
                break;
            case R.id.id_confirmation:
                // A non-null verifyStatus means verification was already submitted, so the check
                // screen opens. Otherwise the certification form opens.
                if (UserDataMgr.getGoUserInfo().p.idcardVerify.verifyStatus != null) {
                    OpenActivity(mContext, IdentityCheck.class);
                } else {
                    OpenActivity(mContext, CertificattionActivity.class);
                }
                break;
            case R.id.help:
                // 抽奖中心
                bundle = new Bundle();
                bundle.putInt("prize", 19);
                OpenActivity(mContext, ErnieRecordActivity.class, bundle);
                break;
            case R.id.ll_feedback:
                OpenActivity(mContext, FeedBackActivity.class);
                break;
            // The id is R.id.setting, bound to the field set in initViews.
            case R.id.setting:
                OpenActivity(mContext, SettingActivity.class);
                break;
            case R.id.about_pdl:
                OpenActivity(mContext, AboutPaiDeLiActivity.class);
                break;
        }
    }

    /**
     * Builds the "1052" request from the UserDataMgr snapshot, not from GetUserIdUtil as
     * ExchangeGold does.
     */
    private void GetNowAlipayAccountRequest() {
        GetNowAlipayAccountRequest accountRequest=new GetNowAlipayAccountRequest();
        accountRequest.p.tokenId= UserDataMgr.getGoUserInfo().p.tokenId;
        accountRequest.p.userId=UserDataMgr.getGoUserInfo().p.user.id;
        String json= NewOnce.newGson().toJson(accountRequest);
        HttpMessageTool.GetInst().Request("1052",json,"1052");
    }

    @Override
    public void appHead(View view) {
        // Hides the shared header from the base class; the title text and right-button listener
        // are still set.
        head.setVisibility(View.GONE);
        top_text.setText("个人中心");
        btn_right.setOnClickListener(this);
    }

    @Override
    public void initReplaceView() {
        // Inflates the page into the base layout's container. Then the views are looked up,
        // listeners are attached and the sign-in state is requested, in that order, because
        // setClick needs the fields initViews assigns.
        FrameLayout homeView = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(this, R.layout.personself_center, null);
        homeView.addView(view);
        // 初始化
        initViews();
        setClick();
        RequestSignInInfoData();
    }

    //初始化视图
    private void initViews() {
        // 个人中心修改获取个人信息
        RequestModifyInfo();

        personself_scroll = $(R.id.personself_scroll);
        // Stops the scroll view's overscroll glow and bounce.
        personself_scroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        personal_gold_lock = $(R.id.personal_gold_lock);
        personal_silver_lock = $(R.id.personal_silver_lock);
        personal_copper_lock = $(R.id.personal_copper_lock);
        personself_center = $(R.id.personself_center);
        InputStream iis = null;
        try {
            iis = getResources().getAssets().open("person_self.png");
            SoftReference<Drawable> dr1 = new SoftReference<Drawable>(
                    new BitmapDrawable(iis));
            iis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 消息未读提示
        message_point_img = $(R.id.message_point_img);
        sign_in_noread_img= $(R.id.sign_in_noread_img);
        // 提现
        out_money = $(R.id.out_money);
        // 充值
        in_money = $(R.id.in_money);
        // 兑换
        exchange_money = $(R.id.exchange_money);
        // 兑换道具
        exchange_prop = $(R.id.exchange_prop);
        // 我的中奖纪录
        my_winning = $(R.id.my_winning);
        // 我的晒单
        my_Sunaward = $(R.id.my_Sunaward);
        // 分享活动
        my_activity = $(R.id.my_activity);
        // 我的任务
        my_task = $(R.id.my_task);
        // 我的交易明细
        my_trading = $(R.id.my_trading);
        // 获奖公告
        my_announced = $(R.id.my_announced);
        // 抽奖中心
        help = $(R.id.help);
        ll_feedback=$(R.id.ll_feedback);
        // 设置
        set = $(R.id.setting);
        // 金币
        balance = $(R.id.balance);
        // 拍币
        paibi_num = $(R.id.paibi_num);
        //身份确认
        id_confirmation= $(R.id.id_confirmation);
        //拍币初始化---------------------------
        paibiNum = UserDataMgr.getUserScore();
        //金币初始化-----------------------------
        goldNum = UserDataMgr.getGoUserInfo().p.user.goldNum / 100.0;

        // First paint from cached data. onResume repaints these from UserDataMgr, and the gold
        // text there goes through format.
        paibi_num.setText(String.valueOf(paibiNum));
        balance.setText(String.valueOf(goldNum));

        //用户名 头像-----------------------------
        person_name = $(R.id.person_name);
        person_img = $(R.id.person_img);
        //VIP------------------------
        come_vip= $(R.id.come_vip);
        vip_level= $(R.id.vip_level);

        //签到
        sign_in_layout= $(R.id.sign_in_layout);
        //消息红点
        message_layout= $(R.id.message_layout);
        //关于我们
        about_pdl= $(R.id.about_pdl);
        //实名认证情况
        confirmation_state = $(R.id.confirmation_state);
        // Status 0 means under review (orange text), 1 verified, 2 failed (both grey). Any other
        // value leaves the text as in the layout. A null status shows the red "not verified" text.
        if (UserDataMgr.getGoUserInfo().p.idcardVerify.verifyStatus != null) {
            int state=UserDataMgr.getGoUserInfo().p.idcardVerify.verifyStatus;
            if (state==0){
                confirmation_state.setText("身份验证审核中");
                confirmation_state.setTextColor(Color.parseColor("#ffb438"));
            }else if (state==1){
                confirmation_state.setText("已认证");
                confirmation_state.setTextColor(Color.parseColor("#aeaeae"));
            }else if (state==2){
                confirmation_state.setText("验证失败");
                confirmation_state.setTextColor(Color.parseColor("#aeaeae"));
            }

        } else {
            confirmation_state.setText("未认证");
            confirmation_state.setTextColor(Color.parseColor("#ff524f"));
        }
        // Starts the icon animation before the VIP request, so it runs with whatever icon is
        // already shown until hander swaps it.
        UpdateViewAnimate(vip_level);
        requestVIP();

    }

    /** VIP图标的缩放闪烁动画 */
    private void UpdateViewAnimate(final View aoView) {
        // The animator runs from 1.4 to 1 over 400 ms. Its values are applied by hand in the
        // update listener below, and the repeat count is set after start.
        animF_Prize = ObjectAnimator.ofFloat(aoView, "zhy", 1.4F, 1F).setDuration(400);
        animF_Prize.start();
        animF_Prize.setRepeatCount(20);

        animF_Prize.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // 持续的刷新属性值：
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                aoView.setScaleX(cVal);
                aoView.setScaleY(cVal);
                // Alpha changes only when the value exactly equals an end point. Values in between
                // change only the scale.
                if (cVal == 1.0) {
                    aoView.setAlpha(255f);
                } else if (cVal == 1.4) {
                    aoView.setAlpha(0);
                }
            }
        });

    }

    /**
     * Holds the VIP icon animator created in UpdateViewAnimate.
     */
    ObjectAnimator animF_Prize = null;

    /** 设置点击事件监听 */
    private void setClick() {
        // 个人信息修改
        personself_center.setOnClickListener(this);
        // 提现
        out_money.setOnClickListener(this);
        // 充值
        in_money.setOnClickListener(this);
        // 兑换
        exchange_money.setOnClickListener(this);
        // 兑换道具
        exchange_prop.setOnClickListener(this);
        // 我的中奖纪录
        my_winning.setOnClickListener(this);
        // 我的晒单
        my_Sunaward.setOnClickListener(this);
        // 分享活动
        my_activity.setOnClickListener(this);
        // 我的任务
        my_task.setOnClickListener(this);
        // 我的交易明细
        my_trading.setOnClickListener(this);
        // 获奖公告
        my_announced.setOnClickListener(this);
        // 抽奖中心
        help.setOnClickListener(this);
        // 意见反馈
        ll_feedback.setOnClickListener(this);
        //消息
        message_layout.setOnClickListener(this);
        //签到
        sign_in_layout.setOnClickListener(this);
        //VIP
        come_vip.setOnClickListener(this);
        // 设置
        set.setOnClickListener(this);
        //身份确认
        id_confirmation.setOnClickListener(this);
        //关于我们
        about_pdl.setOnClickListener(this);

    }

    /**
     * Asks for the user's notices under tag "5001". onResume calls this, so the red dot is
     * refreshed each time the screen returns.
     */
    private void initNews() {
        requestNews = NewOnce.requestnews();
        requestNews.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        requestNews.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        String json = NewOnce.newGson().toJson(requestNews);

        HttpMessageTool.GetInst().Request("5001", json, "5001");
    }
    /**
     * Raw "5001" reply, forwarded by onClick to MessageActivity.
     */
    String toMesJsonStr="";
    @Override
    public void OnMessage(String asWhat, String asMessage) {
        super.OnMessage(asWhat, asMessage);
        if (asWhat.equals("5001")) {
            toMesJsonStr=asMessage;
            resultNews = NewOnce.newGson().fromJson(asMessage, ResultNews.class);
            // Any notice shows the dot. An empty list hides it with INVISIBLE, so the layout keeps
            // its space.
            int count = resultNews.p.userNoticeList.size();
            if (count > 0) {
                message_point_img.setVisibility(View.VISIBLE);
            } else {
                message_point_img.setVisibility(View.INVISIBLE);
            }
        } else if (asWhat.equals("1023")) {
            MyInfoMationResult infoResult = NewOnce.newGson().fromJson(asMessage, MyInfoMationResult.class);
            nike = infoResult.p.UserExtendUser.nickname;
            imgURL = infoResult.p.UserExtendUser.headImgUrl;
            if (TextUtils.isEmpty(nike)) {
                person_name.setText("未设置");
            } else {
                person_name.setText("" + nike);
            }
            if (!TextUtils.isEmpty(imgURL)) {
                ImageLoaderUtil.loadImage(imgURL, person_img);
            } else {
                person_img.setBackgroundResource(R.drawable.default_head);
            }
            // Saves the avatar URL under "head_img" in the private "headimg" preferences, even
            // when it is empty. commit writes at once.
            SharedPreferences sp = getSharedPreferences("headimg", Activity.MODE_PRIVATE);
            Editor editor = sp.edit();
            editor.putString("head_img", imgURL);
            editor.commit();
        } else if (asWhat.equals("1034")) {
            exchangeGoldResult = NewOnce.newGson().fromJson(asMessage, ExchangeGoldResult.class);
            // isTrue gates the whole result. When it is false, no toast appears and the dialog
            // stays open. isSucce then picks the success or failure toast.
            if (exchangeGoldResult.p.isTrue) {
                if (exchangeGoldResult.p.isSucce) {
                    ToastUtils.makeText(mContext, "兑换拍币成功", Toast.LENGTH_LONG);
                    // Works from the shown text, not goldNum. Example: balance "5.0" and count
                    // "300" give 5.0 - 3.0 = 2.0, which is stored back as 200, and paibi "120"
                    // becomes 420. goldNum itself is next updated in onResume.
                    balance.setText(""
                            + format(Double.parseDouble(balance.getText()
                            .toString())
                            - Double.parseDouble(count) / 100.0));
                    UserDataMgr.setUserInfo_Gold(format(Double
                            .parseDouble(balance.getText().toString())) * 100);
                    paibi_num.setText(""
                            + (Integer.parseInt(paibi_num.getText()
                            .toString())
                            + Integer.parseInt(count)));
                    UserDataMgr.setUserInfo_Score(Integer.parseInt(paibi_num
                            .getText().toString()));

                    // The exchange dialog closes only here. On failure it stays open for another
                    // try.
                    moCDlg.dismiss();
                } else {
                    ToastUtils.makeText(mContext, "兑换拍币失败", Toast.LENGTH_LONG);
                }
            }
        } else if (asWhat.equals("1047")) {
            Pdl_vip_Result pdlresult = NewOnce.newGson().fromJson(asMessage, Pdl_vip_Result.class);
            UserDataMgr.setGoPdl_vip_Result(pdlresult);
            json=asMessage;
            Log.d("result",json);
            // Integer division sets the band edges. A raw 34999 becomes 349, band 2; a raw 35000
            // becomes 350, band 3. Negative values match no branch and post nothing.
            int growthValue=pdlresult.p.growthValue / 100;
            if (growthValue>= 0 && growthValue < 200) {
                // Posts the band to hander, which changes the icon when the main looper handles
                // the message.
                hander.sendEmptyMessage(1);
            } else if (growthValue >= 200 && growthValue < 350) {
                hander.sendEmptyMessage(2);
            } else if (growthValue >= 350 && growthValue < 500) {
                hander.sendEmptyMessage(3);
            } else if (growthValue >= 500) {
                hander.sendEmptyMessage(4);
            }
        }else if (asWhat.equals("1052")){
            GetNowAlipayAccountResult accountResult=NewOnce.newGson().fromJson(asMessage,GetNowAlipayAccountResult.class);
            // Type 0 opens the withdrawal screen, 1 the certification form, and 2 or 3 the
            // identity check. Any other type opens nothing.
            switch (accountResult.p.type){
                 case 0:
                     OpenActivity(mContext, Alipay_WithDraw_MoneyActivity.class);
                     break;
                case 1:
                    OpenActivity(mContext, CertificattionActivity.class);
                    break;
                case 2:
                    OpenActivity(mContext, IdentityCheck.class);
                    break;
                case 3:
                    OpenActivity(mContext, IdentityCheck.class);
                    break;

                default:
                    break;
            }
        }else  if(asWhat.equals("1015")){
            SignInInfoResult moSignRet = NewOnce.newGson().fromJson(asMessage,SignInInfoResult.class);
            // The sign-in dot is touched only when isTrue is set. It shows while canSign is true.
            if ( moSignRet.p.isTrue ) {
                if ( moSignRet.p.canSign ) {
                    sign_in_noread_img.setVisibility(View.VISIBLE);
                } else {
                    sign_in_noread_img.setVisibility(View.INVISIBLE);
                }
            }
        }

    }


    /**
     * Maps VIP bands 1 to 4 to icons and records the band in the static vipLevel.
     */
    Handler hander=new Handler(){
        // The Handler is created with the activity on the main thread, so icon changes run there.
        // Message codes outside 1 to 4 change nothing.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    vipLevel=1;
                    vip_level.setImageDrawable(getResources().getDrawable(R.drawable.star));
                    break;
                case 2:
                    vipLevel=2;
                    vip_level.setImageDrawable(getResources().getDrawable(R.drawable.vip_icon_one));

                    break;
                case 3:
                    vipLevel=3;
                    vip_level.setImageDrawable(getResources().getDrawable(R.drawable.vip_icon_two));
                    break;
                case 4:
                    vipLevel=4;
                    vip_level.setImageDrawable(getResources().getDrawable(R.drawable.vip_third));
                    break;
            }
        }
    };



    /**
     * Rounds to two decimals with HALF_UP on the exact binary value of the double, for example
     * 3.14159 becomes 3.14. Used for the gold balance shown and the value saved to UserDataMgr.
     */
    private double format(double goldnumedit2) {
        BigDecimal b1 = new BigDecimal(goldnumedit2);
        goldnumedit2= b1.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        return goldnumedit2;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records an analytics event each time the screen comes to the front.
        MobclickAgent.onEvent(mContext, "mine_start");
        // 获取最新数据个人信息修改.
        RequestModifyInfo();

        // Lock counts and balances come from the cached UserDataMgr user. The "1023" request just
        // sent refreshes only the name and avatar when its reply arrives.
        goldLockNum = UserDataMgr.getGoUserInfo().p.user.goldLockNum;
        silverLockNum = UserDataMgr.getGoUserInfo().p.user.silverLockNum;
        copperLockNum = UserDataMgr.getGoUserInfo().p.user.copperLockNum;
        balance.setText("" + format(UserDataMgr.getGoUserInfo().p.user.goldNum / 100.0));
        goldNum = UserDataMgr.getGoUserInfo().p.user.goldNum / 100.0;
        paibi_num.setText(String.valueOf(UserDataMgr.getUserScore()));
        personal_gold_lock.setText("" + goldLockNum);
        personal_silver_lock.setText("" + silverLockNum);
        personal_copper_lock.setText("" + copperLockNum);
        // Sends the notice request again on every resume.
        initNews();
        //实名认证情况
        if (UserDataMgr.getGoUserInfo().p.idcardVerify.verifyStatus != null) {
            // Only the under-review state is repainted here. Other states keep the text initViews
            // set when the activity was created.
            int state=UserDataMgr.getGoUserInfo().p.idcardVerify.verifyStatus;
            if (state==0){
                confirmation_state.setText("身份验证审核中");
                confirmation_state.setTextColor(Color.parseColor("#ffb438"));
            }
        }
        
    }



    /**
     * Sends the "1023" profile request. initViews and onResume both call it, so a fresh start
     * sends it twice.
     */
    private void RequestModifyInfo() {
        MyInfoMationRequest loInfo = new MyInfoMationRequest();
        loInfo.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        loInfo.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        String lstrJson = NewOnce.newGson().toJson(loInfo);
        HttpMessageTool.GetInst().Request("1023", lstrJson, "1023");
    }
    /**
     * Sends the "1047" VIP request. Only initViews calls it, so the band is fetched once per
     * activity instance.
     */
    private void requestVIP() {
        Pdl_vip_Request pdlvip=new Pdl_vip_Request();
        pdlvip.p.userId=""+UserDataMgr.getGoUserInfo().p.user.id;
        pdlvip.p.tokenId=UserDataMgr.getGoUserInfo().p.tokenId;
        String json= NewOnce.newGson().toJson(pdlvip);
        HttpMessageTool.GetInst().Request("1047",json,"1047");
    }


    /**
     * Back needs two presses within two seconds to close every activity. Menu is consumed without
     * action. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int aiKeyCode, KeyEvent aoKEvent) {
        boolean ret = true;
        switch (aiKeyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With mExitTime still 0, the first press always gives a huge gap, shows the toast
                // and stamps the time. A second press within 2000 ms then runs finishAllActivity2.
                if (System.currentTimeMillis() - mExitTime > 2000) {
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    AppManager.finishAllActivity2();
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                break;
            default:
                ret = super.onKeyDown(aiKeyCode, aoKEvent);
                break;
        }
        return ret;
    }

    @Override
    public void release() {
        super.release();
    }

    /** 请求签到信息 */
    private void RequestSignInInfoData() {
        // Builds the "1015" sign-in status request from NewOnce helpers. Only initReplaceView
        // calls it, so the sign-in dot is not refreshed on resume.
        Gson moGson = NewOnce.m_Gson();
        SignInInfoRequest moSignInfoReq = NewOnce.m_SignInInfoRequest();
        moSignInfoReq.p.userId = ""+ UserDataMgr.getGoUserInfo().p.user.id;
        moSignInfoReq.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        String astrJsonStr = moGson.toJson(moSignInfoReq);
        HttpMessageTool.GetInst().Request("1015",astrJsonStr,"1015");
    }

}
