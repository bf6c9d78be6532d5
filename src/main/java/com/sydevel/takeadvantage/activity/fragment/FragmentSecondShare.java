/*
 * Shows a promotion card built from the hosting activity's intent extras, and turns its single
 * button into either a download or a share action. onCreateView first inflates the layout and
 * attaches the button listener, and only then reads the extras into fields. The listener reads
 * those fields when the button is tapped, so it sees the values set later in the same call. The
 * extensionType extra picks the mode: 1 downloads the package named by downName unless isInstalled
 * finds it, 2 opens a share popup, and any other value makes a tap do nothing.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.activity.DownloadService;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.earnmoney.AnswerCompleteActivity;
import com.sydevel.takeadvantage.popwindow.SharePop;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;

import java.util.List;

public class FragmentSecondShare extends FragmentBase {

    private TextView advert_content;
    private ImageView advert_img;
    private TextView left_view;
    private TextView right_view;
    private TextView share_content;
    private TextView type_name;
    private String advertContent;
    private String advertImg;
    private int points;
    /**
     * 1 means download and 2 means share; it is read from extensionType, which defaults to 2 when
     * the extra is absent.
     */
    private int type;
    private double coin;
    private String shareContent;
    private String logoName;
    private int posterId;
    private String pkgName;
    private String posterUrl;
    private String logoUrl;
    private String posterDescribe;
    SharePop moSharePopTool = new SharePop();
    /**
     * Root of the inflated layout, kept so it can be passed to SharePop.shareSecondShare when
     * sharing.
     */
    View moPanel = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View loView = inflater.inflate(R.layout.second_share_layout, container, false);
        moPanel =loView;
        advert_img = (ImageView)loView.findViewById(R.id.advert_img);
        advert_content = (TextView)loView.findViewById(R.id.advert_content);
        type_name = (TextView)loView.findViewById(R.id.type_name);
        share_content = (TextView)loView.findViewById(R.id.share_content);
        left_view = (TextView)loView.findViewById(R.id.left_view);

        left_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type == 1){
                    Log.i("devuser","download:"+posterDescribe+"title"+shareContent+"pkgName"+pkgName+"posterid"+posterId);
                    // When the package is already installed, a toast replaces the download; the
                    // answer screen is closed in both cases.
                    if(isInstalled(getActivity(), pkgName)){
                        Toast.makeText(getActivity(), "已经安装"+shareContent+"!", Toast.LENGTH_LONG).show();
                    }else {
                        DownloadService.downNewFile(posterDescribe,posterId,shareContent,pkgName);
                    }
                    AnswerCompleteActivity.CloseAnswer();
                }else if(type == 2 ){
                    // posterDescribe is preferred as the shared content and posterUrl is the
                    // fallback; when both are empty nothing is shared.
                    if(posterDescribe != null && !posterDescribe.isEmpty())
                    moSharePopTool.shareSecondShare(getActivity(), moPanel,posterDescribe,logoUrl,advertContent);
                    else if(posterUrl != null && !posterUrl.isEmpty())
                    moSharePopTool.shareSecondShare(getActivity(), moPanel,posterUrl,logoUrl,advertContent);
                }

            }
        });


        // A missing string extra becomes an empty string and a missing number becomes 0, except
        // extensionType, which defaults to 2.
        advertImg = getActivity().getIntent().getExtras().getString("homePageImg","");
        advertContent = getActivity().getIntent().getExtras().getString("posterSign", "");
        type = getActivity().getIntent().getExtras().getInt("extensionType",2);
        shareContent= getActivity().getIntent().getExtras().getString("title","");
        points = getActivity().getIntent().getExtras().getInt("extensionPrice",0);
        posterId = getActivity().getIntent().getExtras().getInt("posterId",0);
        // costPrice is divided by 100 when shown, so 250 displays as 2.5.
        coin = getActivity().getIntent().getExtras().getDouble("costPrice",0);
        if (getActivity().getIntent().getExtras().getString("logoName", "") != null) {
            logoName = getActivity().getIntent().getExtras().getString("logoName", "");
        }
        if (getActivity().getIntent().getExtras().getString("posterUrl", "") != null) {
            posterUrl = getActivity().getIntent().getExtras().getString("posterUrl", "");
        }
        if (getActivity().getIntent().getExtras().getString("logoUrl", "") != null) {
            logoUrl = getActivity().getIntent().getExtras().getString("logoUrl", "");
        }
        if (getActivity().getIntent().getExtras().getString("posterDescribe", "") != null) {
            posterDescribe = getActivity().getIntent().getExtras().getString("posterDescribe", "");
        }
        if (getActivity().getIntent().getExtras().getString("downName", "") != null) {
            pkgName = getActivity().getIntent().getExtras().getString("downName", "");
        }

        // The image is loaded only when an address was supplied; otherwise the layout's own image
        // stays.
        if(advertImg != null && !advertImg.isEmpty()) ImageLoaderUtil.loadImage(advertImg,advert_img);
        advert_content.setText(advertContent);

        if(type == 1){
            type_name.setText("[下载]");
            left_view.setText("下载");
        }else if(type == 2){
            type_name.setText("[分享]");
            left_view.setText("分享");
        }else {
            type_name.setText("");
        }
        // Points win over coin: with extensionPrice 0 and costPrice 250 the reward line shows 2.5
        // coins, and when both are zero the line is cleared.
        if(""+points != null && logoName != null && points != 0){
            share_content.setText(logoName + "成功后可在获得" + points + "拍币");
        }else if(""+coin !=null && logoName!= null && coin != 0.0){
            share_content.setText(logoName + "成功后可在获得" + coin/100 + "金币");
        }else {
            share_content.setText("");
        }

        return loView;
    }

    @Override
    public void onMessage(String astrMessage, String astrJson) {

    }

    /**
     * Returns false for every view, so no click is reported as handled here.
     */
    @Override
    public boolean OnClick(View aoView) {
        return false;
    }


    /**
     * Scans the full installed-package list in order and stops at the first name match; a null
     * packageName never matches, so it yields false.
     */
    public boolean isInstalled(Context context, String packageName) {
        boolean result = false;
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);// getInstalledPackages会返回当前所有安装成功的应用列表

        for(PackageInfo info : packageInfoList) {
            if(packageName != null && packageName.equals(info.packageName)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
