/*
 * Holds one food row of a recommendation message as read from food_info; only name, content and
 * picture can be read back, and the other fields are only set.
 */
package com.zaltatra.milai.model;

import android.net.Uri;

import java.io.Serializable;

/**
 * A food of a recommendation message, one row of food_info.
 */
public class FoodInfo implements Serializable {
	/**
	 * The URI of the food_info table that callers pass to the content resolver.
	 */
	public static final Uri contentUri = Uri
			.parse("content://com.zaltatra.milai/food_info");

	private long id;
	private long msgId;
	private String name;
	private String content;
	private String picture;
	private int type;
	private long updateTime;

	public FoodInfo() {
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
