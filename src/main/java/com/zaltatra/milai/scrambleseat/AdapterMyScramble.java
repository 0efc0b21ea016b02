/*
 * Binds the rows of a cursor of past seat-grab attempts into list items. getView does all the
 * binding by hand instead of using SimpleCursorAdapter's column mapping. Each row shows the shop
 * name, the serial number, the creation time and a result label chosen from status and snStatus.
 * Inflated child views are cached in a ViewHolder stored as the row's tag.
 */
package com.zaltatra.milai.scrambleseat;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatra.core.utils.DateUtils;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.milai.R;

public class AdapterMyScramble extends SimpleCursorAdapter {

	private LayoutInflater inflater;
	private Activity activity;
	
	public AdapterMyScramble(Activity context, Cursor c) {
		// Layout -1 and empty from/to arrays are passed because getView below inflates and fills
		// every row itself.
		super(context, -1, c , new String[]{} , new int[]{});
		inflater = LayoutInflater.from(context);
		activity = context;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;			
		// A recycled view that has no ViewHolder tag is dropped, and a fresh row is inflated.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {			  
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_scramble_list, null);			
			holder.shopNameView = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.snView = (TextView) convertView.findViewById(R.id.tv_scramble_sn);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_scramble_time);
			holder.resultView = (TextView) convertView.findViewById(R.id.tv_scramble_result); 
			convertView.setTag(holder);  
		}		
		// getItem returns the adapter's cursor moved to this position, so the column reads below
		// come from that row.
		Cursor c = (Cursor)getItem(position);
		String shopName = c.getString(c.getColumnIndex("shopName"));
		String sn = c.getString(c.getColumnIndex("sn"));
		byte status = (byte) c.getInt(c.getColumnIndex("status"));
		long createTime = c.getLong(c.getColumnIndex("seatCreateTime"));
		c.getLong(c.getColumnIndex("_id"));
		byte snStatus = (byte) c.getInt(c.getColumnIndex("snStatus"));
		
	
		holder.shopNameView.setText(shopName);
		// Unlike on the success screen, short serials here are formatted whole, with no leading
		// characters dropped. Serials of 20 or more characters are shown unchanged.
		if(sn.length()<20){
			holder.snView.setText(StringUtils.formatSn(sn));
		}else{
			holder.snView.setText(sn);
		}
		
		holder.timeView.setText(DateUtils.format(createTime, "yyyy-MM-dd HH:mm"));
		// status 1 means the seat was won; snStatus 2 is used, 3 is expired
		if(status==1){
			if(snStatus==2){
				holder.resultView.setText(activity.getString(R.string.tag_scramble_sn_used));
			}else if(snStatus==3){
				holder.resultView.setText(activity.getString(R.string.tag_scramble_sn_expired));
			}else{
				holder.resultView.setText(activity.getString(R.string.tag_scramble_sn_valid));
			}
		}else{
			holder.resultView.setText(activity.getString(R.string.tag_scramble_result_fail));
		}
		return convertView;
	}

	 public static class ViewHolder {
		TextView shopNameView;
		TextView snView;
		TextView timeView;
		TextView resultView;
   }
}
