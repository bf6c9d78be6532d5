/*
 * Shows one category block made of a title and a non-scrolling grid of goods, both supplied by the
 * parent FragmentAnytimeNew. After each layout pass the block reports its height to the parent,
 * keyed by its id. A tap on a good first tells the parent the selected good id, then sends a
 * "2007" request for the first page of that category. onMessage ignores every message, including
 * the "2007" reply.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.widget.NoScrollGridView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.GoodsClassifyRequest2;
import com.sydevel.takeadvantage.entity.result.ResultGoodsListNew;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.List;

public class FragmentAnytimeItem extends FragmentBase {

    private NoScrollGridView classify_gridview;
    private TextView classify_name;
    private View view;

    MyAdapter<ResultGoodsListNew.Good> adapter2;
    /**
     * Id under which this block reports its height to the parent.
     */
    private int miFid = 0;
    private String mstrName="";
    private List<ResultGoodsListNew.Good> moGoodClass=null;
    FragmentAnytimeNew moParent=null;
    int miHeight = 0;

    /**
     * The system re-creates this fragment through the no-argument constructor, which leaves
     * moParent and the goods null; such a fragment shows no view, as FragmentAnytimeNew adds its
     * blocks again.
     */
    public FragmentAnytimeItem(){
    }

    public FragmentAnytimeItem(int aiId, String astrName, List<ResultGoodsListNew.Good> aoGoodClass, FragmentAnytimeNew aoParent){
        miFid = aiId;
        moGoodClass = aoGoodClass;
        mstrName = astrName;
        moParent= aoParent;
    }

    @Override
    public void onMessage(String astrMessage, String astrJson) {

    }

    @Override
    public boolean OnClick(View aoView) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (moParent == null) {
            return null;
        }
        view = inflater.inflate(R.layout.activity_anytime_scroll_item, null);
        ViewTreeObserver vto = view.getViewTreeObserver();
        // The listener is never removed, so the height is reported again on every layout pass,
        // which keeps the parent's record current after the grid changes size.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // report the laid-out height of this item to the parent
                miHeight=view.getHeight();
                moParent.RegHeight(miFid,miHeight);
            }

        });
        classify_gridview = (NoScrollGridView)view.findViewById(R.id.classify_gridview);
        classify_name = (TextView)view.findViewById(R.id.classify_name);

        // initDatas needs classify_gridview, so it must run after the findViewById calls above.
        initDatas();

        classify_name.setText(mstrName);


        return view;
    }

    private void initDatas(){
        toAdapter2(moGoodClass);

        if (adapter2 != null){
            classify_gridview.setAdapter(adapter2);
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Each cell shows kindname as its label and loads the image whose address is held in typename.
     */
    private void toAdapter2(List<ResultGoodsListNew.Good> aoList){
        adapter2 = new
                MyAdapter<ResultGoodsListNew.Good>(getActivity(), aoList, R.layout.activity_anytime_item){
                    @Override
                    public void convert(ViewHolder view, int position, ResultGoodsListNew.Good item) {

                        view.setText(R.id.prizeName1,item.kindname);
                        ImageLoaderUtil.loadImage(item.typename,(ImageView)view.getView(R.id.img_anytime_classify));

                    }
                };

        // Registers the grid's click listener; the argument is not used.
        mItemClick(0);
    }

    protected void mItemClick(int position){
        classify_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResultGoodsListNew.Good loGood = (ResultGoodsListNew.Good) parent.getAdapter().getItem(position);
                // The parent learns the selection before the request is sent.
                moParent.SetSelGoodID(loGood.id);
                RequestGoodsClassify(loGood.id);

            }
        });
    }


    /**
     * Asks for page 0 with 10 goods per page, using the good id as mallType and the logged-in
     * user's id and token.
     */
    private void RequestGoodsClassify(int id) {

        int pageSize=10;
        int pageNow=0;
        GoodsClassifyRequest2 mallClassifyRequest2 = new GoodsClassifyRequest2();
        if (mallClassifyRequest2 != null) {
            mallClassifyRequest2.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            mallClassifyRequest2.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            mallClassifyRequest2.p.pageSize=pageSize;
            mallClassifyRequest2.p.page=pageNow;
            mallClassifyRequest2.p.mallType =id;

            String json = NewOnce.newGson().toJson(mallClassifyRequest2);
            String send = "2007";
            HttpMessageTool.GetInst().Request(send, json, send);
        }

    }

}
