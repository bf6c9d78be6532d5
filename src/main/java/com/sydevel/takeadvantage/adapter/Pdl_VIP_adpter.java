/*
 * Binds each growth-policy entry to a vipdatalayout row, turning its string codes into text or
 * drawables. getView inflates a row or reuses one through its ViewHolder tag, then reads level,
 * show, sign and answerLimit from the entry at that position. Every field is set from the current
 * entry on each call, so a reused row must be fully overwritten to avoid showing older values.
 */
package com.sydevel.takeadvantage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.entity.result.Pdl_vip_Result;
import com.sydevel.takeadvantage.utils.String_U;

import java.util.List;

public class Pdl_VIP_adpter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Pdl_vip_Result.GrowthPolicy> list;
	private Context context;

	public Pdl_VIP_adpter(Context context, List<Pdl_vip_Result.GrowthPolicy> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.vipdatalayout, null);
			holder.answerLimit = (TextView) view.findViewById(R.id.answerLimit);
			holder.level = (TextView) view.findViewById(R.id.level);
			holder.sign = (TextView) view.findViewById(R.id.logins);
			holder.lock = (TextView) view.findViewById(R.id.recharge);
			holder.show = (TextView) view.findViewById(R.id.show);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// Level comparisons throw if level or show is null; values other than "0" to "3" show
		// neither text nor background.
		holder.level.setText("");
		// Clearing text and background first keeps a reused row from showing the previous row's
		// level; only "0" is shown as text, the others as drawables.
		holder.level.setBackgroundResource(0);
		if(list.get(position).level.equals("0")){
			holder.level.setText("0级");
		}else if(list.get(position).level.equals("1")){
			holder.level.setBackgroundResource(R.drawable.vip_icon_one);
		}else if(list.get(position).level.equals("2")){
			holder.level.setBackgroundResource(R.drawable.vip_icon_two);
		}else if(list.get(position).level.equals("3")){
			holder.level.setBackgroundResource(R.drawable.vip_third);
		}
		
		// "0" shows 无 and "1" shows 有; other values leave the text view unchanged.
		if(list.get(position).show.equals("0")){
			holder.show.setText("无");
		}else if(list.get(position).show.equals("1")){
			holder.show.setText("有");
		}
		
		// A null sign or answerLimit shows no text.
		if(list.get(position).sign!=null){
			// Appends 拍币 to the raw sign string, so "20" shows as 20拍币.
			holder.sign.setText(list.get(position).sign+"拍币");
		}else{
			holder.sign.setText("");
		}
		
		if(list.get(position).answerLimit!=null){
			// The value from String_U.Sring2Float is divided by 100 as a float; a result of 250
			// prints as 2.5金币 and 100 as 1.0金币, since float-to-string keeps at least one decimal
			// place.
			holder.answerLimit.setText(String_U.Sring2Float(list.get(position).answerLimit, 0)/100.0F+"金币");
		}else{
			holder.answerLimit.setText("");
		}

		return view;
	}

	/**
	 * Holds the five text views found once per inflated row and stored as that row's tag.
	 */
	public final class ViewHolder {
		public TextView level;
		public TextView sign;
		public TextView lock;
		public TextView show;
		public TextView answerLimit;
	}
}
