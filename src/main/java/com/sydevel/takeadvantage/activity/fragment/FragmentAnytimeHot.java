/*
 * Shows a grid of "anytime" draws of type 5 and opens the matching prize screen when one is
 * tapped. Either setFragment_state(true) or Show() sends a "2009" request. If its reply has isTrue
 * set, the reply is stored in mAnytimeHotResult and bound to the grid through a fresh MyAdapter.
 * Tapping a cell records its index in mPosition and sends a "3005" request for that draw's
 * ernieId. The "3005" reply, read back from UserDataMgr, together with the stored list entry at
 * mPosition decides which activity opens and with what extras; onMessage drops any reply that
 * arrives while the fragment is not resumed.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.ernie.PrizeDetailsActivity;
import com.sydevel.takeadvantage.activity.ernie.PrizeDetailsLoadWebViewActivity;
import com.sydevel.takeadvantage.activity.home.AnytimeShakeActivity;
import com.sydevel.takeadvantage.activity.timeup.TimeUpPrizesActivity;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.AnytimeHotRequest;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.AnytimeHotResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.MyProgressDialog;

public class FragmentAnytimeHot extends FragmentBase implements FragmentState {

    /**
     * Sent as ernieType in the "2009" request and required of Ernie.type in the "3005" reply; a
     * "3005" reply of any other type is ignored.
     */
    public static final int ANYTIME_HOT = 5;
    static View moView = null;

    private GridView anytime_gridview;

    private View view;

    private String advertType;

    /**
     * Rebuilt on each accepted "2009" reply and set to null in onCreateView, so a newly created
     * view shows an empty grid until the next reply arrives.
     */
    private MyAdapter<AnytimeHotResult.ernieSerialNumberList> adapter = null;

    List<AnytimeHotResult.ernieSerialNumberList> moFirstClass = new ArrayList<AnytimeHotResult.ernieSerialNumberList>();
    /**
     * Recomputed in the TimeUpPrizes branch and only passed on in that bundle.
     */
    private boolean isClose = false;
    ImageView toright_button;
    /**
     * Set through AnytimeHotSet; while it is null the arrow button does nothing.
     */
    AnytimeShakeActivity moBase = null;
    /**
     * Sent as PhoneNumber in every "3005" request; nothing here changes it from "0".
     */
    private String mstrEnterCode = "0";
    /**
     * Reused across taps: the TimeUpPrizes branch overwrites its "type" and "prizeId" keys each
     * time before handing it to UserDataMgr.setClose.
     */
    Map<String, String> map = new HashMap<String, String>();
    MyProgressDialog progressDialog = null;
  Context context;

    public FragmentAnytimeHot() {
    }

    public FragmentAnytimeHot(Context context) {
       this.context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_anytime_hot, null);
        anytime_gridview = (GridView) view.findViewById(R.id.anytime_gridview);
        // The arrow is looked up under the toleft_button id, and a click calls
        // addFragmentToStackin on the host set by AnytimeHotSet.
        toright_button = (ImageView) view.findViewById(R.id.toleft_button);

        toright_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moBase != null)
                moBase.addFragmentToStackin();
            }
        });
        adapter = null;
        return view;
    }

    public void AnytimeHotSet(AnytimeShakeActivity base){
        moBase = base;
    }

    /**
     * Builds a new adapter over the list but does not attach it; the "2009" branch calls
     * setAdapter afterwards. Each cell shows the name, the rate with a percent sign, the entry
     * price in red, and the market price, which is price divided by 100 and then formatted by
     * String_U.Sring2Float with 0 as its second argument.
     */
    private void toAdapter(List<AnytimeHotResult.ernieSerialNumberList> aoList){

        adapter = new
                MyAdapter<AnytimeHotResult.ernieSerialNumberList>(getActivity(), aoList, R.layout.activity_anytime_hot_item){
                    @Override
                    public void convert(ViewHolder view, int position, AnytimeHotResult.ernieSerialNumberList item) {
                        view.setText(R.id.prizeName, item.prizeName);
                        view.setText(R.id.probability, item.rate +"%").setTextColor(R.id.probability,Color.RED);;
                        view.setText(R.id.pointNum,  item.enrollPrice+"拍币").setTextColor(R.id.pointNum,Color.RED);
                        view.setText(R.id.market_prices,"￥"+ String_U.Sring2Float(""+item.price/100,0)+" ");
                        view.setImageBitmap(R.id.prizeHotImg,item.prizeImg);

                        // INVISIBLE rather than GONE keeps every cell's layout the same whether or
                        // not the user has won that draw.
                        if(UserDataMgr.IsAnyTimeWinPrize(item.ernieId)){
                            view.setVisibility(R.id.win_prize, View.VISIBLE);
                        }else{
                            view.setVisibility(R.id.win_prize, View.INVISIBLE);
                        }
                    }

                };

        // Registers the grid's click listener; the argument is not used.
        mItemClick(0);
    }

    protected void mItemClick(int position){

        anytime_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mPosition = position;
                // The item is taken from the attached adapter, which wraps the list stored in
                // mAnytimeHotResult when the grid was bound.
                AnytimeHotResult.ernieSerialNumberList loList = (AnytimeHotResult.ernieSerialNumberList) parent.getAdapter().getItem(position);
                RequestErnieInfo(Integer.valueOf(loList.ernieId));

            }

        });
    }
    private int mPosition;
    /**
     * Builds the "3005" request from the logged-in user's id and token plus the draw id; the same
     * code is passed as both arguments to Request, and onMessage dispatches on it.
     */
    private void RequestErnieInfo(int aiRoomID)
    {
        Gson loGson = NewOnce.gson();
        ShowPriceRequest loJson = NewOnce.showpricerequest();

        loJson.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        loJson.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        loJson.p.PhoneNumber = mstrEnterCode;
        loJson.p.ernieId = ""+aiRoomID;
        String loText = loGson.toJson(loJson);
        String send="3005";
        HttpMessageTool.GetInst().Request(send, loText, send);
    }

    /**
     * Sends "2009" for the list of draws; Show and setFragment_state(true) both end here.
     */
    protected void RequestAnytimeHot() {

        AnytimeHotRequest mAnytimeHotRequest = new AnytimeHotRequest();
        if (mAnytimeHotRequest != null) {
            mAnytimeHotRequest.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            mAnytimeHotRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            // The same type is checked in the "3005" reply.
            mAnytimeHotRequest.p.ernieType = ANYTIME_HOT;

            String json = NewOnce.newGson().toJson(mAnytimeHotRequest);

            String send = "2009";
            HttpMessageTool.GetInst().Request(send, json, send);
        }

    }

    boolean mbSelState = false ;
    @Override
    public boolean isFragment_state() {
        return mbSelState;
    }

    /**
     * Marking the fragment selected always refreshes the list; deselecting only clears the flag.
     */
    @Override
    public void setFragment_state(boolean fragment_state) {
        mbSelState = fragment_state;
        if(fragment_state)
            RequestAnytimeHot();
    }

    AnytimeHotResult mAnytimeHotResult;

    @Override
    public void onMessage(String astrMessage, String astrJson) {
        // Replies that arrive while the fragment is paused or not yet resumed are discarded rather
        // than queued, so the grid misses that update until the next request.
        if(!this.isResumed()) return;
        if (astrMessage.equals("3005"))
        {
            // astrJson is not parsed here; the result comes from UserDataMgr, which must already
            // hold this "3005" reply.
            ShowPriceResult loData = UserDataMgr.GetShowPriceResult();

            if(loData.p.Ernie.type==ANYTIME_HOT) {
                // Four outcomes: isOldMall 0 with a link opens the web view as oldAdvert with an
                // empty linkUrl; isOldMall 0 without a link opens PrizeDetailsActivity; any other
                // isOldMall with a link opens the web view as newAdvert with that URL; otherwise
                // TimeUpPrizesActivity starts for a result with request code 1.
                if (loData.p.isOldMall==0){
                    if (loData.p.goodsLinkUrl != null && ! loData.p.goodsLinkUrl.isEmpty()) {
                        advertType = "oldAdvert";
                        Bundle bundle = new Bundle();
                        bundle.putString("advertType", advertType);
                        bundle.putString("linkUrl", "");
                        bundle.putInt("price", mAnytimeHotResult.p.ernieSerialNumberList.get(mPosition).enrollPrice);
                        AppManager.getAppManager().OpenActivity(this.getActivity(), PrizeDetailsLoadWebViewActivity.class, bundle);
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putInt("price", mAnytimeHotResult.p.ernieSerialNumberList.get(mPosition).enrollPrice);
                        AppManager.getAppManager().OpenActivity(getActivity(), PrizeDetailsActivity.class,bundle);
                    }
                }else{
                    if (loData.p.goodsLinkUrl != null && ! loData.p.goodsLinkUrl.isEmpty()) {
                        advertType = "newAdvert";
                        Bundle bundle = new Bundle();
                        bundle.putInt("price", mAnytimeHotResult.p.ernieSerialNumberList.get(mPosition).enrollPrice);
                        bundle.putString("linkUrl",loData.p.goodsLinkUrl);
                        bundle.putString("advertType", advertType);
                        AppManager.getAppManager().OpenActivity(getActivity(), PrizeDetailsLoadWebViewActivity.class,bundle);

                    }else{

                        // isClose is true only when ernieStatus is the string "3"; ernieStatus
                        // must not be null, or equals throws here.
                        isClose = loData.p.Ernie.ernieStatus.equals("3");
                        Bundle mBundle = new Bundle();
                        // Only the first entry of prizeList is passed on, so the list must hold at
                        // least one prize.
                        mBundle.putString("prizeId", loData.p.prizeList.get(0).id);
                        mBundle.putInt("probability",mAnytimeHotResult.p.ernieSerialNumberList.get(mPosition).rate);
                        mBundle.putInt("places", loData.p.prizeList.get(0).places);
                        mBundle.putInt("price", mAnytimeHotResult.p.ernieSerialNumberList.get(mPosition).enrollPrice);
                        mBundle.putBoolean("isLuck", UserDataMgr.GetShowPriceResult().p.isLuck);
                        mBundle.putBoolean("isClose", isClose);
                        mBundle.putString("ernieStatus", UserDataMgr.GetShowPriceResult().p.Ernie.ernieStatus);
                        mBundle.putBoolean("isfoot", false);
                        //传type和prizeId
                        map.put("type", "");
                        map.put("prizeId",loData.p.prizeList.get(0).id);
                        UserDataMgr.setClose(map);
                        AppManager.getAppManager().OpenActivityForResultWithParam(this.getActivity(), TimeUpPrizesActivity.class,1, mBundle);

                    }
                }
                // The dialog is closed only for replies of the anytime type; a "3005" reply of
                // another type leaves it as it is.
                if(progressDialog!=null)
                {
                    progressDialog.dismiss();
                }
                progressDialog=null;
            }
        }else if(astrMessage.equals("2009")){
             // The shown result is kept because the "3005" branch later reads enrollPrice and
             // rate from it by mPosition.
             AnytimeHotResult loResult = NewOnce.newGson().fromJson(astrJson, AnytimeHotResult.class);
            // When isTrue is false the grid keeps whatever it showed before, and so does the
            // stored result.
            if(loResult.p.isTrue) {
                mAnytimeHotResult = loResult;

                toAdapter(mAnytimeHotResult.p.ernieSerialNumberList);

                // The new adapter is attached here because toAdapter only builds it.
                anytime_gridview.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }
            if(progressDialog!=null)
            {
                 progressDialog.cancel();
            }
            progressDialog=null;
        }

    }

    @Override
    public boolean OnClick(View aoView) {
        return false;
    }
    @Override

    public void onResume() {
        super.onResume();
        // context comes from the one-argument constructor; the no-argument constructor leaves it
        // null.
        MobclickAgent.onEvent(context,"anytime_start");
    }

    public  void Show(){
        RequestAnytimeHot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any dialog still showing so that it does not outlive the fragment.
        if(progressDialog!=null)
        {
            progressDialog.dismiss();
        }
        progressDialog=null;
    }
}
