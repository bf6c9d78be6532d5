/*
 * Shows account entries as list rows, each with account text, a name and a radio button the user
 * cannot click, and lets the caller mark one row as selected. getView fills new or reused rows and
 * records each position's holder in moHolders. setSel then flips radio buttons directly through
 * those recorded holders and stores the choice in miPreSel, so later getView calls redraw the same
 * selection.
 */
package com.sydevel.takeadvantage.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.entity.result.GetNowAlipayAccountResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetAlipayAccountAdapter extends BaseAdapter{
	
	private Activity activity;
	private List<GetNowAlipayAccountResult.UserAlipayList> list;
	private LayoutInflater mInflater;
	
	/**
	 * Maps each position to the last holder bound to it. Entries are never removed, so a reused
	 * holder can sit under several positions; getView resets the checked state from miPreSel on
	 * every bind.
	 */
	@SuppressLint("UseSparseArrays")  
	private Map<Integer, ViewHolder> moHolders = new HashMap<Integer, ViewHolder>();
	
	/**
	 * -1 means nothing is selected, since no position equals it in getView's comparison.
	 */
	private int miPreSel = -1;
	
	public GetAlipayAccountAdapter(Activity context,List<GetNowAlipayAccountResult.UserAlipayList> list){
		this.activity=context;
		this.list=list;
		mInflater=LayoutInflater.from(context);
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
			holder=new ViewHolder();
			view = mInflater.inflate(R.layout.withdraw_alipay_item, null);
			
			holder.alipayAccount=(TextView) view.findViewById(R.id.with_telephoneNum);
			holder.name=(TextView) view.findViewById(R.id.with_userName);
			
			holder.radio = (RadioButton) view.findViewById(R.id.with_zfb_pay);
			view.setTag(holder);
		} else {
			holder=(ViewHolder) view.getTag();
		}
		holder.alipayAccount.setText(list.get(position).alipayAccount);
		holder.name.setText(list.get(position).name);
		// Recording the holder here is what lets setSel reach rows that are already on screen.
		moHolders.put(position, holder);
		holder.radio.setId(position);
		// Not clickable, so the checked state changes only through setSel and getView.
		holder.radio.setClickable(false);
		// Only the selected row is checked.
		holder.radio.setChecked(position == miPreSel);
		return view;
	}

	/**
	 * Unchecks the previous row's holder if there was a selection, stores aiPos, then checks the
	 * holder bound to aiPos if any. Example: with miPreSel 2, setSel(5) unchecks row 2, sets
	 * miPreSel to 5 and checks row 5. A position not yet bound is checked later by getView.
	 */
	public void setSel(int aiPos) {
		if (miPreSel >= 0) { 
			ViewHolder loHolder = moHolders.get(miPreSel);
			if (loHolder != null) {
				loHolder.radio.setChecked(false);
			}
			miPreSel = aiPos;
			loHolder = moHolders.get(miPreSel);
			if (loHolder != null) {
				loHolder.radio.setChecked(true);
			}
		} else {
			ViewHolder loHolder = moHolders.get(aiPos);
			miPreSel = aiPos;
			if (loHolder != null) {
				loHolder.radio.setChecked(true);
			}
		}
	}

	public final class ViewHolder {
		public RadioButton radio;
		public TextView alipayAccount;
		public TextView name;
	}
}
