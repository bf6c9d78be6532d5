/*
 * Shows a paged list of account records: score records when type is 1 (message "1029") or gold
 * records when type is 2 (message "1036"). A load is sent through HttpMessageTool when the
 * fragment is selected or the list is pulled, and the reply comes back later through onMessage.
 * The first reply for a type builds that type's adapter from the page. Later replies append only
 * the records whose id is not already shown. mPage, the adapters and the record lists are shared
 * by the request, reply and lifecycle paths.
 */
package com.sydevel.takeadvantage;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.RequestAccountGold;
import com.sydevel.takeadvantage.entity.request.RequestAccountIntegral;
import com.sydevel.takeadvantage.entity.result.ResultAccountGold;
import com.sydevel.takeadvantage.entity.result.ResultAccountIntegral;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionRecordFragment extends FragmentBase implements FragmentState {
    /**
     * Set by the two-argument constructor and then replaced in onCreateView by getActivity().
     */
    Activity context;
    /**
     * 1 selects score records and 2 selects gold records; any other value makes initView and
     * onMessage do nothing.
     */
    int type;
    /**
     * Id and JSON body of the last accepted reply, read by auctionResult and goldResult.
     */
    String astrMessage = "", astrJson = "";
    String userId, tokenId;
    /**
     * Scratch value written on each convert call of the score adapter, holding the unsigned amount
     * for the row being bound.
     */
    String integral = "";
    /**
     * Set only at the end of onCreateView; onMessage drops replies until then.
     */
    boolean mbIsCreate = false;

    PullToRefreshListView mListView;

    MyAdapter<ResultAccountIntegral.ScoreStatisticsRecord> adapter;

    public TransactionRecordFragment() {
    }

    public TransactionRecordFragment(Activity context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Reused for every page; each load overwrites only the user, token and paging fields before
     * serialising.
     */
    RequestAccountIntegral request = new RequestAccountIntegral();
    ResultAccountIntegral result = new ResultAccountIntegral();

    RequestAccountGold requestG = new RequestAccountGold();
    ResultAccountGold resultG = new ResultAccountGold();

    List<ResultAccountIntegral.ScoreStatisticsRecord> recordList;
    List<ResultAccountGold.GoldStatisticsRecordList> recordList1;

    ImageView img_no_datas;
    TextView tv_no_datas;
    Button btn_no_datas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = this.getActivity();
        // Inflated with no parent, so the layout's own root layout parameters are not applied
        // against a container.
        View view = inflater.inflate(R.layout.transcation_records, null);

        img_no_datas = (ImageView) view.findViewById(R.id.img_no_datas);
        img_no_datas.setVisibility(View.GONE);
        tv_no_datas = (TextView) view.findViewById(R.id.tv_no_datas);
        tv_no_datas.setVisibility(View.GONE);
        btn_no_datas = (Button) view.findViewById(R.id.btn_no_datas);
        btn_no_datas.setVisibility(View.GONE);

        // Kept so setFragment_state can pass it to initView later.
        moView = view;
        mListView = (PullToRefreshListView) view
                .findViewById(R.id.transcation_records_list);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to the first page. Because the adapter already exists after the first
                // load, this reply is merged by id rather than replacing the rows.
                mPage = 0;
                initView(view);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (type == 1) {
                    // Next page index from the count of held records at 10 per page: 10 records
                    // gives 10/10 = 1, the second page; 15 records also gives 1, so that page is
                    // fetched again and its repeats are filtered by id.
                    mPage = recordList.size() / 10;
                } else {
                    mPage = recordList1.size() / 10;
                }
                initView(view);
            }
        });
        userId = UserDataMgr.getGoUserInfo().p.user.id + "";
        tokenId = UserDataMgr.getGoUserInfo().p.tokenId;

        recordList = new ArrayList<ResultAccountIntegral.ScoreStatisticsRecord>();
        recordList1 = new ArrayList<ResultAccountGold.GoldStatisticsRecordList>();
        mbIsCreate = true;
        return view;
    }

    private void initView(View view) {
        switch (type) {
            case 1:
                auctionRecord();
                break;
            case 2:
                goldRecord();
                break;
        }
    }

    /**
     * Page mPage of 10 records is serialised with Gson and sent under message id "1029"; the reply
     * arrives later in onMessage with the same id.
     */
    private void auctionRecord() {
        request.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
        request.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        request.p.page = mPage;
        request.p.pageSize = 10;
        String jsonStr = NewOnce.newGson().toJson(request);
        HttpMessageTool.GetInst().Request("1029", jsonStr, "1029");
    }

    /**
     * Same as auctionRecord, but for gold records under message id "1036".
     */
    private void goldRecord() {
        requestG.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
        requestG.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        requestG.p.page = mPage;
        requestG.p.pageSize = 10;
        String json = NewOnce.newGson().toJson(requestG);
        HttpMessageTool.GetInst().Request("1036", json, "1036");
    }

    /**
     * Zero-based page index shared by both record types.
     */
    int mPage = 0;
    /**
     * Selection flag; setting it true triggers a load of page mPage.
     */
    private boolean mbSelState = false;

    @Override
    public boolean isFragment_state() {
        return mbSelState;
    }

    @Override
    public void setFragment_state(boolean fragment_state) {
        mbSelState = fragment_state;
        if (fragment_state) {
            initView(moView);
        }

    }

    @Override
    public void onMessage(String astrMessage, String astrJson) {
        // Replies are ignored unless the view exists, this fragment is the selected one and it is
        // resumed, so a fragment that is not showing never touches its list.
        if(this.mbIsCreate == false || this.mbSelState == false || this.isResumed() == false){
            return;
        }
        this.astrMessage = astrMessage;
        this.astrJson = astrJson;
        switch (type) {
            case 1:
                auctionResult();
                break;
            case 2:
                goldResult();
                break;
        }
    }

    private void auctionResult() {
        // Replies with other message ids are ignored here.
        if (astrMessage.equals("1029")) {
            result = NewOnce.newGson().fromJson(astrJson, ResultAccountIntegral.class);
            if (result.p.isTrue) {
                // A null adapter means the first load, so the list is built from this page;
                // otherwise the page is merged in.
                if (adapter == null) {
                    recordList.clear();
                    for (int i = 0; i < result.p.scoreStatisticsRecord.size(); i++) {
                        recordList.add(result.p.scoreStatisticsRecord.get(i));
                    }
                    // An empty first page hides the list and shows the empty-state image and text;
                    // the button stays hidden.
                    if (recordList.size() == 0) {
                        mListView.setVisibility(View.GONE);
                        img_no_datas.setVisibility(View.VISIBLE);
                        tv_no_datas.setVisibility(View.VISIBLE);
                    }
                    toAdapter();
                    mListView.setAdapter(adapter);
                    adapter.refresh(recordList);
                    // Ends the pull-to-refresh indicator.
                    mListView.onRefreshComplete();
                } else {
                    updateAdapter1();
                }

            }
        }
    }

    private void updateAdapter1() {
        List<ResultAccountIntegral.ScoreStatisticsRecord> newList = new ArrayList<>();
        // Used as a set of shown ids. If the adapter holds ids a and b and the page brings b and
        // c, only c is appended.
        Map<String, Integer> auctionKey = new HashMap<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            auctionKey.put(adapter.getItem(i).id, 0);
        }
        for (int i = 0; i < result.p.scoreStatisticsRecord.size(); i++) {
            if (!auctionKey.containsKey(result.p.scoreStatisticsRecord.get(i).id)) {
                newList.add(result.p.scoreStatisticsRecord.get(i));
            }
        }
        adapter.AddData(newList);
        adapter.notifyDataSetChanged();
        mListView.onRefreshComplete();
    }

    private void goldResult() {
        if (astrMessage.equals("1036")) {
            resultG = NewOnce.newGson().fromJson(astrJson, ResultAccountGold.class);
            if (resultG.p.isTrue) {
                // onPause never clears adapter1, so after the first gold load every later reply
                // goes through updateAdapter2.
                if (adapter1 == null) {
                    recordList1.clear();
                    for (int i = 0; i < resultG.p.goldStatisticsRecordList.size(); i++) {
                        recordList1.add(resultG.p.goldStatisticsRecordList.get(i));
                    }
                    // Same empty-state handling as the score list.
                    if (recordList1.size() == 0) {
                        mListView.setVisibility(View.GONE);
                        img_no_datas.setVisibility(View.VISIBLE);
                        tv_no_datas.setVisibility(View.VISIBLE);
                    }
                    toAdapter1();
                    mListView.setAdapter(adapter1);
                    adapter1.refresh(recordList1);
                } else {
                    updateAdapter2();
                }
            }
        }

    }

    private void updateAdapter2() {
        List<ResultAccountGold.GoldStatisticsRecordList> newList2 = new ArrayList<>();
        // Same id filtering as updateAdapter1, over the gold adapter.
        Map<String, Integer> goldKey = new HashMap<>();
        for (int i = 0; i < adapter1.getCount(); i++) {
            goldKey.put(adapter1.getItem(i).id, 0);
        }
        for (int i = 0; i < resultG.p.goldStatisticsRecordList.size(); i++) {
            if (!goldKey.containsKey(resultG.p.goldStatisticsRecordList.get(i).id)) {
                newList2.add(resultG.p.goldStatisticsRecordList.get(i));
            }
        }
        adapter1.AddData(newList2);
        adapter1.notifyDataSetChanged();
        mListView.onRefreshComplete();
    }

    /**
     * Scratch value written per row by the gold adapter.
     */
    double gold_num;

    private void toAdapter() {
        adapter = new MyAdapter<ResultAccountIntegral.ScoreStatisticsRecord>(context, recordList, R.layout.activity_account_item) {
            @Override
            public void convert(ViewHolder holder, int position, ResultAccountIntegral.ScoreStatisticsRecord item) {

                SimpleDateFormat sdf = NewOnce.newSimpleDateFormatde();
                // createTime is a string of epoch milliseconds; it is turned into a Long and
                // formatted with the shared date pattern.
                String str = sdf.format(Long.valueOf(item.createTime));
                holder.setText(R.id.tv_time, str);
                if (item.num != null) {
                    integral = item.num;
                    // A leading minus is stripped, so "-20" and "20" show the same text, "20"; a
                    // null num shows as 0.
                    String firstChar = integral.charAt(0) + "";
                    if (firstChar.equals("-")) {
                        integral = integral.substring(1, integral.length());
                    }
                } else {
                    integral = 0 + "";
                }
                holder.setText(R.id.tv_type, item.typeName + integral + "拍币");
            }
        };
    }

    MyAdapter<ResultAccountGold.GoldStatisticsRecordList> adapter1;

    private void toAdapter1() {
        adapter1 = new MyAdapter<ResultAccountGold.GoldStatisticsRecordList>(context, recordList1, R.layout.activity_account_item) {
            @Override
            public void convert(ViewHolder holder, int position, ResultAccountGold.GoldStatisticsRecordList item) {

                long cTime = Long.parseLong(item.createTime);

                SimpleDateFormat sdf1 = NewOnce.newSimpleDateFormatde();
                String str1 = sdf1.format(cTime);

                holder.setText(R.id.tv_time, str1);
                if (item.num != 0) {
                    // num is in hundredths: 250 becomes 2.5 and shows as "2.5金币"; zero shows as
                    // "0.0金币".
                    gold_num = (double) item.num / 100;
                } else {
                    gold_num = 0;
                }
                holder.setText(R.id.tv_type, item.typeName + gold_num + "金币");
            }
        };
    }

    @Override
    public boolean OnClick(View aoView) {
        // No click is handled; false is returned for every view.
        return false;
    }

    /**
     * Set by onPause when a built score adapter was dropped, and cleared again by onResume.
     */
    private boolean mbNeedUpdate = false;

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(this.getClass().getName() + " onResume type:" + type);
        // Rebuilding the adapter here only happens when mbNeedUpdate is set, which onPause does
        // when it drops a built score adapter.
        if (mbNeedUpdate == false) {
            return;
        }
        mbNeedUpdate = false;
        // The score list is rebuilt from recordList, which holds the records of the first loaded
        // page.
        if (type == 1 && adapter == null) {
            toAdapter();
            adapter.refresh(recordList);
            mListView.setAdapter(adapter);
        }

        // onPause leaves adapter1 set, so this branch does nothing after a gold load.
        if (type == 2 && adapter1 == null) {
            toAdapter1();
            adapter1.refresh(recordList1);
            mListView.setAdapter(adapter1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The score adapter is dropped here and rebuilt from the kept records in onResume.
        mbNeedUpdate = adapter != null;
        adapter = null;
    }

    /**
     * Null until onCreateView runs. initView does not read its argument, so a null passed before
     * creation is harmless.
     */
    private View moView = null;
}
