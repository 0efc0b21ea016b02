/*
 * Feeds a horizontal pager with one FragFood per cursor row, turning the row into a FoodInfo when
 * its page is created. Pages are kept by position in a map until destroyItem removes them, so
 * getFragment can return the live page.
 */
package com.zaltatra.milai.ui.recmnd;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.zaltatra.milai.model.FoodInfo;

import java.util.HashMap;
import java.util.Map;

public class Adapter3rdPageHrztl extends FragmentPagerAdapter {

    private Map<Integer, FragFood> fragments = new HashMap<Integer, FragFood>();
    
    ItemClickListener listener;
    
	Cursor cursor;
	public Adapter3rdPageHrztl(Fragment fragment, ItemClickListener listener, Cursor cursor) {
		super(fragment.getChildFragmentManager());
		this.listener = listener;
		this.cursor = cursor;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// A null cursor, or a position past the last row, yields a null fragment instead of an
		// exception.
		if (cursor == null || !cursor.moveToPosition(position)) {
			return fragment;
		}
		FragFood fragFood = FragFood.createInstance(toFoodInfo(cursor));
		fragFood.setViewClickListener(listener);
		
		fragments.put(position, fragFood);
		
		fragment = fragFood;
		return fragment;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		super.destroyItem(container, position, object);
		fragments.remove(position);
	}

	// 将cursor转换为FoodInfo
	private FoodInfo toFoodInfo(Cursor cursor) {
		// Reads each column by name from the cursor's current row. This needs the row already
		// selected by moveToPosition, and every named column present in the query; getColumnIndex
		// returns -1 for a missing one.
		FoodInfo food = new FoodInfo();
		int msgIdIdx = cursor.getColumnIndex("msgId");
		long msgId = cursor.getLong(msgIdIdx);
		food.setMsgId(msgId);

		int contentIdx = cursor.getColumnIndex("content");
		String content = cursor.getString(contentIdx);
		food.setContent(content);

		int nameIdx = cursor.getColumnIndex("name");
		String name = cursor.getString(nameIdx);
		food.setName(name);

		int typeIdx = cursor.getColumnIndex("type");
		int type = cursor.getInt(typeIdx);
		food.setType(type);
		
		int picIdx = cursor.getColumnIndex("picture");
		String pic = cursor.getString(picIdx);
		food.setPicture(pic);
		
		int timeIdx = cursor.getColumnIndex("updateTime");
		long time = cursor.getLong(timeIdx);
		food.setUpdateTime(time);
		
		int idIdx = cursor.getColumnIndex("_id");
		long id = cursor.getLong(idIdx);
		food.setId(id);
		return food;
	}

    public FragFood getFragment(int key) {
        return fragments.get(key);
    }

	@Override
	public int getCount() {
		// The page count follows the cursor's row count. For example, three matching rows give
		// three pages at positions 0 to 2.
		return cursor.getCount();
	}
}
