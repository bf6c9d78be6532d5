/*
 * Shows a list of posters that the user can pull to refresh, under a rotating banner header, in
 * either points mode or coin mode, chosen from the launching intent. Requests go out through
 * HttpMessageTool under the codes 1010 (poster list), 1007 (poster details) and 5002 (share
 * texts), and each reply comes back to OnMessage under the same code. Tapping a row or a banner
 * image records that poster's id and price and asks for its details. The 1007 reply then opens
 * EarnLoadWebViewActivity for a result. Banner rotation runs on a scheduled executor thread that
 * only posts to a main-thread handler, and release shuts that executor down.
 */
package com.sydevel.takeadvantage.activity.earnmoney;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.TransactionRecordActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.AdvertisingDetails;
import com.sydevel.takeadvantage.entity.request.AdvertisingList;
import com.sydevel.takeadvantage.entity.request.ShareRequest;
import com.sydevel.takeadvantage.entity.result.AdvertisingDetailsResult;
import com.sydevel.takeadvantage.entity.result.AdvertisingListResult;
import com.sydevel.takeadvantage.entity.result.AdvertisingListResult.PosterList;
import com.sydevel.takeadvantage.entity.result.ShareResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class EarnMoneyActivity extends HeadBaseActivity {
    ImageView head_answered;
    TextView tv_title;
    /**
     * Raw price of the most recently tapped poster, as the server sent it; in coin mode it is
     * divided by 100 before it is passed on.
     */
    double mPosterPrice;
    /**
     * Set once in appHead; "points" selects points mode, and any other value selects coin mode.
     */
    private String PointsOrMoney;
    private String earnType;
    /**
     * "1" in points mode and "0" in coin mode; it is sent with every list request, picks the units
     * each row shows and is forwarded to the web view as "type".
     */
    private String answerType;
    /**
     * The poster's answer string split on '#'; only its length is passed on, as "trueAnswer".
     */
    private String[] trueAnswer;
    private View mView;
    private View mHeader;
    private PullToRefreshListView mListView;
    /**
     * Chooses what the next list reply does: true appends a further page, false replaces the list
     * from page 0.
     */
    private boolean up_down = false; // true = up false = down
    /**
     * Stays null until the first non-empty list reply arrives; its row count sets the page number
     * of later pull-up requests.
     */
    private MyAdapter<AdvertisingListResult.PosterList> adapter = null;
    private View headerView;
    private ImageView invite_img;
    private TextView invite_text;
    /**
     * Banner posters from the latest list reply that carried a top list; MyAdapter2 and the page
     * listener both index into it.
     */
    private List<AdvertisingListResult.PosterTopList> mPosterTopLists = null;
    private AdvertisingDetails advertisingDetails;
    /**
     * Id of the poster whose details were last requested; it is used for the fallback web URL and
     * forwarded as "posterId".
     */
    private int mPosterId;
    private ViewPager adViewPager;
    private List<View> dotList;
    // Banner图片
    private List<ImageView> imageViews;
    // 存放圆点
    private List<View> dots;
    /**
     * The header layout provides exactly ten indicator views, and banner position i always uses
     * dots.get(i).
     */
    private View dot0, dot1, dot2, dot3, dot4, dot5, dot6, dot7, dot8, dot9;

    /**
     * Created in startAd and shut down in release; its one thread runs ScrollTask.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private ScrollTask st = new ScrollTask(); // 自动切换任务
    private RelativeLayout author_layout, prizes_detail_layout;
    /**
     * Row index whose details reply has arrived; onResume copies the read state into that row and
     * then resets this to -1.
     */
    private int miSelLowPos = -1;
    /**
     * Row index recorded when a list row is tapped; it is copied to miSelLowPos only once the
     * matching 1007 reply arrives.
     */
    private int miSelPos = -1;
    /**
     * Becomes true once the web view reports "complete"; it only affects the badge of the banner
     * poster stored in bannerId.
     */
    private boolean isRead = false;
    /**
     * Banner page index, written both by the executor thread and by page selection on the main
     * thread; the handler reads it when it moves the pager.
     */
    private int currentItem = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_img:
            case R.id.invite_text:
                OpenActivity(mContext, InviteFriendActivity.class);
                break;
            case R.id.btn_left:
                CloseActivity();
                break;
            case R.id.show: {
                Bundle bundles = new Bundle();
                // The record screen is opened with 1 in points mode and with 2 in coin mode.
                if (answerType.equals("1")) {
                    bundles.putInt("TransactionRecordActivity", 1);
                    OpenActivity(this, TransactionRecordActivity.class, bundles);
                } else {
                    bundles.putInt("TransactionRecordActivity", 2);
                    OpenActivity(this, TransactionRecordActivity.class, bundles);
                }

                break;
            }
            default:
                break;
        }
    }

    @Override
    public void appHead(View view) {
        // getExtras() must not be null here; any value other than "points" means gold coins. Opened
        // through the tab host's broadcast, only "type" is given: 1 is the earn-points screen.
        PointsOrMoney = super.getIntent().getExtras().getString("PointsOrMoney", super.getIntent().getExtras().getInt("type") == 1 ? "points" : "");
        // Always "1"; it is sent as the "type" field of list requests.
        earnType = "1";
        if (PointsOrMoney.equals("points")) {
            top_text.setText("赚拍币");
            answerType = "1";
        } else {
            top_text.setText("赚金币");
            answerType = "0";
        }
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
        btn_right3.setVisibility(View.VISIBLE);
        btn_right3.setImageResource(R.drawable.record_img);
        btn_right3.setOnClickListener(this);
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(this, R.layout.activity_earnpoints_listview,
                null);
        mView = view;
        base_centent.addView(view);
        // The list and its header views must exist before the requests below go out, because the
        // replies write into mListView, invite_text and the banner views.
        initListView();
        RequestAdvertisingList();
        RequestShare();
        // Rotation starts before any banner exists; ScrollTask skips its ticks until a list reply
        // has built the pager.
        startAd();
    }

    private void initListView() {
        mListView = (PullToRefreshListView) findViewById(R.id.earnpoints_listview);
        mListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down asks for page 0, and the reply replaces the rows.
                        up_down = false;
                        RequestAdvertisingList();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-up asks for the page after the rows already loaded, and the reply
                        // appends only posters not yet listed.
                        up_down = true;
                        RequestAdvertisingList();

                    }
                });
        headerView = LayoutInflater.from(this).inflate(
                R.layout.activity_earnpoints_head, null);
        mHeader = headerView;
        // The banner header becomes a row of the refreshable list, so the list reports header
        // positions alongside poster rows.
        mListView.getRefreshableView().addHeaderView(headerView);
        // Hidden by OnMessage when a reply carries an empty top list.
        this.prizes_detail_layout = (RelativeLayout) this.headerView.findViewById(R.id.prizes_detail_layout);
        this.invite_text = (TextView) headerView
                .findViewById(R.id.invite_text);
        this.invite_img = (ImageView) headerView
                .findViewById(R.id.invite_img);
        invite_img.setOnClickListener(this);
        invite_text.setOnClickListener(this);
    }

    private void RequestAdvertisingList() {
        String pageSize = "10";
        String pageNow;
        if (adapter == null) {
            pageNow = "0";
        } else {
            // The page is derived from rows already held at 10 per page; for example, 25 rows
            // gives 25 / 10 = 2, so page "2" is requested.
            pageNow = (adapter.getCount() / 10) + "";
        }
        // The first load and any pull-down always ask for page "0", whatever the adapter holds.
        if (up_down == false) {
            pageNow = "0";
        }
        AdvertisingList loPackage = NewOnce.newAdvertisingList();
        // If NewOnce yields no request object, nothing is sent and no reply will arrive.
        if (loPackage != null) {
            Log.i("user", String.valueOf(UserDataMgr.getGoUserInfo().p.user.id));
            loPackage.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            loPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            loPackage.p.pageSize = pageSize;
            loPackage.p.page = pageNow;
            loPackage.p.type = earnType;
            loPackage.p.answerType = answerType;
            String json = NewOnce.newGson().toJson(loPackage);
            // The code "1010" tags both the request and its reply, and OnMessage dispatches on
            // that tag.
            HttpMessageTool.GetInst().Request("1010", json, "1010");
        }
    }

    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        if (astrMessage.equals("1010")) {
            AdvertisingListResult loJsonObj = NewOnce.gson().fromJson(astrJson,
                    AdvertisingListResult.class);
            // The top list stored in UserDataMgr changes only when a reply carries a non-empty
            // one; the page listener reads its badges from that stored copy.
            if (loJsonObj.p.posterTopList != null) {
                if (loJsonObj.p.posterTopList.size() > 0) {
                    UserDataMgr.setGoPosterTopList(loJsonObj.p.posterTopList);
                }
            }
            // A pull-up reply is merged (isDown false); any other reply replaces the rows.
            if (up_down) {
                intergraNewList(false);
            } else {
                intergraNewList(true);
            }
            // init banner data
            if (loJsonObj.p.posterTopList != null) {
                // Each reply with a non-null top list rebuilds the banner, or hides it when that
                // list is empty; a null top list leaves the current banner in place.
                mPosterTopLists = loJsonObj.p.posterTopList;
                if (mPosterTopLists.size() > 0) {
                    initAdData(mView, mHeader);
                } else {
                    this.prizes_detail_layout.setVisibility(View.GONE);
                }
            }
        } else if (astrMessage.equals("1007")) {
            AdvertisingDetailsResult advertisingDetailsResult = NewOnce
                    .gson()
                    .fromJson(astrJson, AdvertisingDetailsResult.class);
            UserDataMgr
                    .setGoAdvertisingDetailsResult(advertisingDetailsResult);
            // Marks the tapped row so that onResume can refresh its answered state after the web
            // view closes.
            miSelLowPos = miSelPos;
            openWatch(advertisingDetailsResult);
        } else if (astrMessage.equals("5002")) {
            ShareResult shareResult = NewOnce.gson().fromJson(astrJson, ShareResult.class);
            UserDataMgr.setGoExtendInfos(shareResult.p.extendInfo);
            Random random = new Random();
            if (UserDataMgr.getGoExtendInfos() != null) {
                if (UserDataMgr.getGoExtendInfos().size() > 0) {
                    // An entry is chosen at random from the share texts; with 3 entries,
                    // nextInt(3) gives an index from 0 to 2. If no list is stored, the text is
                    // left unchanged.
                    int num = random.nextInt(UserDataMgr.getGoExtendInfos().size());
                    invite_text.setText(UserDataMgr.getGoExtendInfos().get(num).content);
                } else {
                    invite_text.setText("体验惊喜刺激，拿奖不是难题！独一无二的摇奖，花样百出的奖品，就等你来拿了！");
                }
            }
        }
    }

    private void openWatch(AdvertisingDetailsResult advertisingDetailsResult) {
        // A poster with a non-empty spreadLink opens that link directly; otherwise the URL is
        // built from the configured base, the ADVERT_URL string resource and mPosterId.
        if(advertisingDetailsResult.p.poster.spreadLink != null && !advertisingDetailsResult.p.poster.spreadLink.isEmpty()) {
            trueAnswer = advertisingDetailsResult.p.poster.answer.split("#");
            Bundle loBundle = new Bundle();
            if (answerType.equals("1")) {
                // In points mode the price passes through unchanged.
                loBundle.putDouble("posterPrice", mPosterPrice);
            } else {
                // In coin mode the raw price is divided by 100; for example, 250 becomes 2.5.
                loBundle.putDouble("posterPrice", mPosterPrice / 100);
            }
            loBundle.putCharSequence("type", answerType);
            loBundle.putBoolean("hasReaded", advertisingDetailsResult.p.hasReaded);
            loBundle.putInt("trueAnswer", trueAnswer.length);
            loBundle.putString("posterUrl", advertisingDetailsResult.p.poster.spreadLink);
            loBundle.putCharSequence("posterId", mPosterId + "");
            loBundle.putString("title", advertisingDetailsResult.p.poster.posterTitle);
            // Opened with request code 1, so its outcome comes back to onActivityResult.
            AppManager.getAppManager().OpenActivityForResultWithParam(this, EarnLoadWebViewActivity.class, 1, loBundle);
        }else {
            String newsUrl = Constant.CFG_VERSION_CONECTURL + getResources().getText(R.string.ADVERT_URL).toString() + mPosterId;
            trueAnswer = advertisingDetailsResult.p.poster.answer.split("#");
            Bundle loBundle = new Bundle();
            if (answerType.equals("1")) {
                loBundle.putDouble("posterPrice", mPosterPrice);
            } else {
                loBundle.putDouble("posterPrice", mPosterPrice / 100);
            }
            loBundle.putCharSequence("type", answerType);
            loBundle.putBoolean("hasReaded", advertisingDetailsResult.p.hasReaded);
            loBundle.putInt("trueAnswer", trueAnswer.length);
            loBundle.putString("posterUrl", newsUrl);
            loBundle.putCharSequence("posterId", mPosterId + "");
            loBundle.putString("title", advertisingDetailsResult.p.poster.posterTitle);
            AppManager.getAppManager().OpenActivityForResultWithParam(this, EarnLoadWebViewActivity.class, 1, loBundle);
        }
    }

    private void initAdData(View v, View headV) {
        // Fresh lists are built on each banner reply, so the new MyAdapter2 below only sees image
        // views for the current top list.
        imageViews = new ArrayList<ImageView>();
        dots = new ArrayList<View>();
        dotList = new ArrayList<View>();
        dot0 = headV.findViewById(R.id.v_dot0);
        dot1 = headV.findViewById(R.id.v_dot1);
        dot2 = headV.findViewById(R.id.v_dot2);
        dot3 = headV.findViewById(R.id.v_dot3);
        dot4 = headV.findViewById(R.id.v_dot4);
        dot5 = headV.findViewById(R.id.v_dot5);
        dot6 = headV.findViewById(R.id.v_dot6);
        dot7 = headV.findViewById(R.id.v_dot7);
        dot8 = headV.findViewById(R.id.v_dot8);
        dot9 = headV.findViewById(R.id.v_dot9);
        dots.add(dot0);
        dots.add(dot1);
        dots.add(dot2);
        dots.add(dot3);
        dots.add(dot4);
        dots.add(dot5);
        dots.add(dot6);
        dots.add(dot7);
        dots.add(dot8);
        dots.add(dot9);
        // These lookups must come before addDynamicView, which writes the title, the badge and the
        // dots.
        tv_title = (TextView) headV.findViewById(R.id.tv_pre);
        head_answered = (ImageView) headV.findViewById(R.id.answered);
        addDynamicView();
        this.author_layout = (RelativeLayout) headV
                .findViewById(R.id.author_layout1);
        // 背景图片半透明
        this.author_layout.getBackground().setAlpha(76);
        this.adViewPager = (ViewPager) headV.findViewById(R.id.prizes_detail_vp);
        // A new pager adapter is set on each call, so its count follows the mPosterTopLists that
        // was just assigned.
        this.adViewPager.setAdapter(new MyAdapter2()); // 设置填充ViewPager页面的适配器
        this.adViewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    private void addDynamicView() {
        // The images come from the list result stored in UserDataMgr, not from mPosterTopLists,
        // and MyAdapter2 indexes imageViews by banner position.
        if (UserDataMgr.getGoAdvertisingListResult().p.posterTopList != null) {
            if (UserDataMgr.getGoAdvertisingListResult().p.posterTopList.size() > 0) {
                // Dots left on by a longer earlier banner are hidden first.
                for (int j = 0; j < 10; j++) {
                    this.dots.get(j).setVisibility(View.GONE);
                }
                for (int i = 0; i < UserDataMgr.getGoAdvertisingListResult().p.posterTopList
                        .size(); i++) {
                    ImageView imageView = new ImageView(mContext);

                    // The title and the answered badge always show the first banner poster at
                    // build time; later pages update them through onPageSelected.
                    tv_title.setText(UserDataMgr.getGoAdvertisingListResult().p.posterTopList.get(0).posterTitle);//初始化的值
                    if (UserDataMgr.getGoAdvertisingListResult().p.posterTopList.get(0).hasReaded) {
                        head_answered.setVisibility(View.VISIBLE);
                    } else {
                        head_answered.setVisibility(View.GONE);
                    }
                    ImageLoaderUtil.loadImage(
                            UserDataMgr.getGoAdvertisingListResult().p.posterTopList
                                    .get(i).homePageImg, imageView);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageViews.add(imageView);
                    // Only as many dots become visible as there are banner posters, and dotList
                    // collects exactly those dots.
                    dots.get(i).setVisibility(View.VISIBLE);
                    dotList.add(dots.get(i));
                }
            } else {
                // With an empty top list, all ten dots are made invisible but still keep their
                // space in the layout.
                for (int j = 0; j < 10; j++) {
                    this.dots.get(j).setVisibility(View.INVISIBLE);
                }
                dotList.clear();
            }
        }
    }

    private void intergraNewList(final boolean isDown) {
        AdvertisingListResult loRet = UserDataMgr
                .getGoAdvertisingListResult();
        // Rows come from the list result held in UserDataMgr, not from the object parsed in
        // OnMessage.
        final List<PosterList> lowlist = loRet.p.posterList;
        if (lowlist != null) {
            if (lowlist.size() > 0) {
                // The first non-empty reply creates the adapter over this list; later replies only
                // update the adapter.
                if (adapter == null) {
                    adapter = new MyAdapter<AdvertisingListResult.PosterList>(
                            this, lowlist, R.layout.activity_earnpoints_item) {
                        @Override
                        public void convert(ViewHolder itemView, int position,
                                            PosterList item) {
                            // The title, price, remaining count and image are read from the
                            // lowlist captured when the adapter was created, by position; the logo
                            // and the answered badge come from item.
                            itemView.setText(
                                    R.id.prizes_name,
                                    lowlist.get(position).posterTitle);
                            double posterPrice = lowlist.get(position).posterPrice;
                            if (answerType.equals("1")) {
                                // Points are shown truncated toward zero; for example, 12.7 is
                                // shown as 12.
                                int pointsNum = (int) posterPrice;
                                itemView.setText(R.id.earn_num_content, pointsNum
                                        + "");
                                itemView.setText(R.id.unit_name, " 拍币");
                                ((ImageView) itemView
                                        .getView(R.id.earn_num_img))
                                        .setImageResource(R.drawable.earn_points_img);
                            } else {
                                itemView.setTextColor(R.id.text_zhuan, Color.RED);
                                // Coin amounts are shown as the raw value divided by 100, in red;
                                // for example, 150 is shown as 1.5.
                                itemView.setText(R.id.earn_num_content, posterPrice / 100
                                        + "").setTextColor(R.id.earn_num_content,
                                        Color.RED);
                                itemView.setText(R.id.unit_name, " 金币 ")
                                        .setTextColor(R.id.unit_name, Color.RED);
                                ((ImageView) itemView
                                        .getView(R.id.earn_num_img))
                                        .setImageResource(R.drawable.earn_coin_img);
                            }
                            itemView.setText(R.id.partake_num,
                                    "剩余次数： " + lowlist.get(position).remainingNumber);
                            // homePageImg may hold several URLs joined by '#'; only the first one
                            // is shown.
                            String[] loUrlList = (lowlist.get(position).homePageImg)
                                    .split("#");
                            ImageView mImageView = (ImageView) itemView
                                    .getView(R.id.earnpoints_item_img);
                            if (loUrlList.length > 0) {
                                itemView.setImageBitmap(R.id.earnpoints_item_img,
                                        loUrlList[0]);
                                // Any URL containing ".gif" goes through the GIF loader; all other
                                // URLs go through the plain image loader.
                                if(loUrlList[0].indexOf(".gif") != -1) {
                                    ImageLoaderUtil.loadGifImage(EarnMoneyActivity.this,loUrlList[0], mImageView);
                                }else {
                                    ImageLoaderUtil
                                            .loadImage(loUrlList[0], mImageView);
                                }
                            } else {
                                if(lowlist.get(position).homePageImg.indexOf(".gif") != -1) {
                                    ImageLoaderUtil.loadGifImage(EarnMoneyActivity.this,lowlist.get(position).homePageImg, mImageView);
                                }else {
                                    ImageLoaderUtil.loadImage(
                                            lowlist.get(position).homePageImg, mImageView);
                                }
                            }
                            ImageView earnpoints_icon = (ImageView) itemView
                                    .getView(R.id.earnpoints_icon);
                            ImageLoaderUtil
                                    .loadImage(item.logoImg, earnpoints_icon);
                            if (item.hasReaded) {
                                itemView.setVisibility(R.id.answered,
                                        View.VISIBLE);
                            } else {
                                itemView.setVisibility(R.id.answered, View.GONE);
                            }
                        }
                    };
                    mListView.setAdapter(adapter);
                } else {
                    if (isDown) {
                        // A pull-down reply replaces the adapter's data with the new page.
                        adapter.upData(lowlist);
                    } else {
                        // A pull-up reply appends only the posters whose ids are not already in
                        // the adapter.
                        List<PosterList> loNewItem = CheckDiffData(lowlist);
                        adapter.AddData(loNewItem);
                    }
                }
                adapter.notifyDataSetChanged();

            }
        }
        // The click listener is set again on every list reply, even when no rows changed.
        mItemClick(loRet);
        // The refresh indicator is always ended after the delay, including when the reply held no
        // rows.
        new FinishRefresh().execute();
    }

    private void mItemClick(AdvertisingListResult loRet) {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                PosterList poster = (PosterList) parent
                        .getAdapter().getItem(position);
                // A header row (the banner area or the refresh row) holds no poster.
                if (poster == null) {
                    return;
                }
                mPosterId = poster.id;
                mPosterPrice = poster.posterPrice;
                // The row id is used as the adapter index for the details lookup, and it is also
                // kept as miSelPos.
                RequestAdvertisingDetails((int) id,false);
                miSelPos = (int) id;
            }
        });
    }

    /**
     * Filters by poster id. For example, if the adapter holds ids 3 and 5 and the new page has 5
     * and 7, only 7 is returned, in the order of the new page.
     */
    private List<PosterList> CheckDiffData(List<PosterList> aoNewlist) {
        List<PosterList> loDiffList = new ArrayList<PosterList>();
        Map<Integer, Boolean> loHave = new HashMap<Integer, Boolean>();
        int i;
        for (i = 0; i < adapter.getCount(); i++) {
            loHave.put(adapter.getItem(i).id, true);
        }
        for (i = 0; i < aoNewlist.size(); i++) {
            if (loHave.containsKey(aoNewlist.get(i).id) == false) {
                // 如果信息id不重复 加入列表
                loDiffList.add(aoNewlist.get(i));
            }
        }
        return loDiffList;
    }

    private void RequestAdvertisingDetails(int position,boolean isBanner) {
        this.advertisingDetails = NewOnce.newAdvertisingDetails();
        if (advertisingDetails != null) {
            advertisingDetails.p.userId = UserDataMgr.getGoUserInfo().p.user.id+"";
            advertisingDetails.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            // A banner passes its poster id directly; a list row passes an index that is resolved
            // through the adapter.
            if(isBanner) advertisingDetails.p.posterId = position+"";
            else advertisingDetails.p.posterId = adapter.getItem(position).getId() + "";
            String json = NewOnce.newGson().toJson(advertisingDetails);
            HttpMessageTool.GetInst().Request("1007", json, "1007");
        }
    }

    private void startAd() {
        st = new ScrollTask();
        // A single thread runs the task, first after 1 second and then every 5 seconds.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(st, 1, 5, TimeUnit.SECONDS);
    }

    private void RequestShare() {
        ShareRequest shareRequest = new ShareRequest();
        // Unlike the other requests, this one is built directly rather than through NewOnce, so it
        // is always sent.
        shareRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
        shareRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        String json = NewOnce.newGson().toJson(shareRequest);
        HttpMessageTool.GetInst().Request("5002", json, "5002");
    }

    @Override
    public void release() {
        super.release();
        if (scheduledExecutorService != null) {
            // shutdownNow stops later ticks and interrupts a tick that is running.
            scheduledExecutorService.shutdownNow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from the web view, the tapped row's hasReaded flag is copied from the stored
        // details result, and the marker is then cleared.
        if (miSelLowPos != -1) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                // The copy is skipped if the list has since shrunk below the recorded index.
                if (adapter.getCount() > miSelLowPos) {
                    adapter.getItem(miSelLowPos).hasReaded = UserDataMgr
                            .getGoAdvertisingDetailsResult().p.hasReaded;
                }
            }
            miSelLowPos = -1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {
            // Only result code 1 with "complete" set to true marks the poster as read, and nothing
            // here sets isRead back to false.
            if (data.getBooleanExtra("complete", false)) {
                isRead = true;
            }
        }
    }


    /**
     * 填充ViewPager页面的适配器
     */
    private class MyAdapter2 extends PagerAdapter {
        public int getCount() {
            // The page count follows mPosterTopLists, while the images come from imageViews built
            // from the stored top list.
            return mPosterTopLists.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void startUpdate(View container) {
        }

        public Object instantiateItem(ViewGroup container, final int position) {

            // Hands the prebuilt image for this position to the pager; destroyItem removes it
            // again, so it can be added anew later.
            ImageView iv = imageViews.get(position);
            container.addView(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A banner tap records the poster like a list row tap does, then asks for its
                    // details by poster id.
                    mPosterId = mPosterTopLists.get(position).id;
                    mPosterPrice = mPosterTopLists.get(position).posterPrice;
                    RequestAdvertisingDetails(mPosterTopLists.get(position).id,true);
                    // Remembered so that the page listener can show the answered badge from isRead
                    // for this banner.
                    bannerId = mPosterTopLists.get(position).id;
                }
            });
            return iv;
        }

        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        public void finishUpdate(View container) {
        }

        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        public Parcelable saveState() {
            // No pager state is saved or restored.
            return null;
        }
    }

    private int bannerId;

    /**
     * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            // Swipes update currentItem, so automatic rotation continues from the page the user
            // chose.
            currentItem = position;
            tv_title.setText(mPosterTopLists.get(position).posterTitle);
            // The badge shows when the stored poster is marked read. Otherwise it shows only for
            // the last tapped banner, and only after the web view reported completion.
            if (UserDataMgr.getGoPosterTopList().get(position).hasReaded) {
                head_answered.setVisibility(View.VISIBLE);
            } else if (UserDataMgr.getGoPosterTopList().get(position).id == bannerId) {
                if (isRead) {
                    head_answered.setVisibility(View.VISIBLE);
                } else {
                    head_answered.setVisibility(View.GONE);
                }
            } else {
                head_answered.setVisibility(View.GONE);
            }

            // Only the dots of existing banner posters are restyled: the selected one is focused,
            // and the others are normal.
            for (int i = 0; i < mPosterTopLists.size(); i++) {
                if (position == i) {
                    dots.get(i).setBackgroundResource(R.drawable.dot_focused);
                } else {
                    dots.get(i).setBackgroundResource(R.drawable.dot_normal);
                }
            }
        }
    }

    /**
     * 执行轮播图切换任务
     */
    private class ScrollTask implements Runnable {

        /**
         * Runs on the executor thread every 5 seconds after a 1 second delay; it only advances
         * currentItem and posts to the handler, because ViewPager may only be touched on the main
         * thread. Until a banner reply has built the pager and its images a tick does nothing, as
         * one that threw would end the rotation for good.
         */
        public void run() {
            List<ImageView> loViews = imageViews;
            if (adViewPager == null || loViews == null || loViews.isEmpty()) {
                return;
            }
            synchronized (adViewPager) {
                // Wraps around at the end; for example, with 3 images, index 2 advances to 0.
                currentItem = (currentItem + 1) % loViews.size();
                handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
            }
        }
    }

    /**
     * Created as a field of the activity, so its messages are handled on the main thread, where
     * the pager may be changed.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // Reads the index that the executor thread last wrote.
            adViewPager.setCurrentItem(currentItem);
        }

    };

    class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Waits 1500 ms off the main thread, so the refresh animation is seen before it
                // ends; an interruption only cuts the wait short.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the wait and ends the pull-to-refresh state.
            mListView.onRefreshComplete();
        }
    }
}
