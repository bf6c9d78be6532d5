/*
 * Category browser shown inside AnytimeShakeActivity. Show() sends request 2006 for the mall type
 * given at construction, and onMessage stores the reply's type list in moTypes; whichever of
 * onMessage and onActivityCreated finds both the list and the view ready calls addBlocks, which
 * adds one FragmentAnytimeItem per top category. A 2007 reply swaps the blocks for a sorted goods
 * list, titled with the name of the category held in miSelGoodID at that moment. Tapping the title
 * brings the blocks back, and the arrow hands control to the host through addFragmentToStackout.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.home.AnytimeShakeActivity;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.GoodsClassifyRequest;
import com.sydevel.takeadvantage.entity.result.GoodsClassifyResult2;
import com.sydevel.takeadvantage.entity.result.ResultGoodsListNew;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Category side of AnytimeShakeActivity: the 2006 categories as one FragmentAnytimeItem block per
 * top category (fid 0) with its sub-categories, one under another; the goods (2007) of the
 * category a block's click asked for replace the blocks until the title is tapped.
 */
public class FragmentAnytimeNew extends FragmentBase {

    /**
     * Mall type sent in each 2006 request; it stays 0 when the no-argument constructor is used.
     */
    int miMallType;
    /**
     * Set by AnytimeHotSet; the arrow's click calls it, so it must be set before that click can
     * happen.
     */
    AnytimeShakeActivity moHost;
    LinearLayout moBlocks;
    ScrollView moScroll;
    ListView moGoods;
    TextView moTitle;
    /**
     * Flat list from the last 2006 reply: top categories have fid 0, and the others carry their
     * parent's id as fid. Null until a reply arrives.
     */
    List<ResultGoodsListNew.Good> moTypes = null;
    /**
     * -1 matches no category, so the goods title would then show only the arrow sign.
     */
    int miSelGoodID = -1;

    public FragmentAnytimeNew() {
    }

    public FragmentAnytimeNew(Context aoContext, int aiMallType) {
        miMallType = aiMallType;
    }

    public void AnytimeHotSet(AnytimeShakeActivity aoHost) {
        moHost = aoHost;
    }

    /** Asks the categories; called before the fragment is attached, so it touches no view. */
    public void Show() {
        GoodsClassifyRequest loRequest = new GoodsClassifyRequest();
        loRequest.p.mallType = miMallType;
        loRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        loRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        HttpMessageTool.GetInst().Request("2006", NewOnce.newGson().toJson(loRequest), "2006");
    }

    /** Height of the block of top category aiFid, reported on each layout pass; nothing needs it. */
    public void RegHeight(int aiFid, int aiHeight) {
    }

    public void SetSelGoodID(int aiId) {
        miSelGoodID = aiId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anytime_new, container, false);
        moBlocks = (LinearLayout) view.findViewById(R.id.anytime_new_blocks);
        moScroll = (ScrollView) view.findViewById(R.id.anytime_new_scroll);
        moGoods = (ListView) view.findViewById(R.id.anytime_new_goods);
        moTitle = (TextView) view.findViewById(R.id.anytime_new_title);
        // Returns to the category blocks and resets the title to the all-categories label.
        moTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moGoods.setVisibility(View.GONE);
                moScroll.setVisibility(View.VISIBLE);
                moTitle.setText("全部分类");
            }
        });
        view.findViewById(R.id.anytime_new_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moHost.addFragmentToStackout();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The 2006 reply may have come before the view existed.
        if (moTypes != null) {
            addBlocks();
        }
    }

    /** One block per top category, its sub-categories being the types whose fid is its id. */
    private void addBlocks() {
        // Both onActivityCreated and a later 2006 reply can reach here; this guard stops a second
        // set of blocks being added, so a later reply with a changed list does not rebuild them
        // either.
        if (moBlocks.getChildCount() > 0) {
            return;
        }
        FragmentTransaction loTransaction = getFragmentManager().beginTransaction();
        // For each top category, scans the whole list for its children. Example: types {1 fid 0, 5
        // fid 1, 6 fid 1, 2 fid 0} give two blocks, the first with subs 5 and 6, the second with
        // none.
        for (ResultGoodsListNew.Good loTop : moTypes) {
            if (loTop.fid != 0) {
                continue;
            }
            List<ResultGoodsListNew.Good> loSubs = new ArrayList<ResultGoodsListNew.Good>();
            for (ResultGoodsListNew.Good loType : moTypes) {
                if (loType.fid == loTop.id) {
                    loSubs.add(loType);
                }
            }
            FrameLayout loFrame = new FrameLayout(getActivity());
            // A fragment can only be placed in a container that has an id, so each new frame gets
            // a unique generated one.
            loFrame.setId(View.generateViewId());
            moBlocks.addView(loFrame);
            loTransaction.add(loFrame.getId(), new FragmentAnytimeItem(loTop.id, loTop.kindname, loSubs, this));
        }
        loTransaction.commit();
    }

    private void showGoods(List<GoodsClassifyResult2.ErnieList> aoGoods) {
        // Sorts the reply's list in place, in the order ErnieList's compareTo defines.
        Collections.sort(aoGoods);
        moGoods.setAdapter(new MyAdapter<GoodsClassifyResult2.ErnieList>(getActivity(), aoGoods, R.layout.item_anytime_goods) {
            @Override
            public void convert(ViewHolder view, int position, GoodsClassifyResult2.ErnieList item) {
                view.setText(R.id.goods_name, item.prizeName)
                        .setText(R.id.goods_price, "价值" + item.price / 100 + "元  报名" + item.enrollPrice + "拍币")
                        .setText(R.id.goods_rate, "中奖率 " + item.rate);
                view.setImageBitmap(R.id.goods_img, item.prizeImg);
            }
        });
        String lstrName = "";
        // There is no break, so with repeated ids the last match wins; no match leaves the name
        // empty.
        for (ResultGoodsListNew.Good loType : moTypes) {
            if (loType.id == miSelGoodID) {
                lstrName = loType.kindname;
            }
        }
        moTitle.setText("‹ " + lstrName);
        moScroll.setVisibility(View.GONE);
        moGoods.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMessage(String astrMessage, String astrJson) {
        if (astrMessage.equals("2006")) {
            moTypes = NewOnce.newGson().fromJson(astrJson, ResultGoodsListNew.class).p.MallTypeList;
            // Blocks are built here only when the view exists and the fragment is attached;
            // otherwise onActivityCreated builds them later from moTypes.
            if (moTypes != null && moBlocks != null && getActivity() != null) {
                addBlocks();
            }
        } else if (astrMessage.equals("2007") && moGoods != null) {
            GoodsClassifyResult2 loResult = NewOnce.newGson().fromJson(astrJson, GoodsClassifyResult2.class);
            // A refused reply, or one without a list, leaves the current view unchanged.
            if (loResult.p.isTrue && loResult.p.ernieList != null) {
                showGoods(loResult.p.ernieList);
            }
        }
    }

    @Override
    public boolean OnClick(View aoView) {
        return false;
    }
}
