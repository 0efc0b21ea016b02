/*
 * Holds one scramble-seat history entry for a member at a shop, parsed from JSON, with the content
 * URI and MIME strings for its provider rows. The constructor treats every key it reads as
 * required, so one missing key throws and no partial entry is returned. Only getters are declared,
 * so an entry never changes after construction.
 */
package com.zaltatra.milai.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONObject;

public class ScrambleSeatHistory implements BaseColumns, Serializable {
    public static final Uri contentUri = Uri
            .parse("content://com.zaltatra.milai/scrambleseathist");
    public static final String dirType = "vnd.android.cursor.dir/"
            + ScrambleSeatHistory.class.getName();
    public static final String itemType = "vnd.android.cursor.item/"
            + ScrambleSeatHistory.class.getName();

	private int seatId;	
	private long shopId;
	private String shopName;
	private String frontPicture;
	/**
	 * Holds sn minus its first three characters, not the raw value.
	 */
	private String serialNumber;
	private String memberTel;
	private String actName;
	private String actExplan;
	private byte status;
	private long seatCreateTime;
	private byte isShow;
    private String address;
    private String telephone;
    private byte snStatus;
    private double lon;
    private double lat;
    private long effectStart;
    private long effectStartAlt;
	
    public ScrambleSeatHistory(JSONObject json) throws Exception {
            seatId = json.getInt("seatId");
            shopId = json.getLong("shopId");
            shopName = json.getString("shopName");
            frontPicture = json.getString("frontPicture");
            // substring(3) drops a three-character prefix, so "AB-1234" becomes "1234"; an sn
            // shorter than three characters throws StringIndexOutOfBoundsException.
            serialNumber = json.getString("sn").substring(3);
            memberTel = json.getString("memberTel");
            // status, isShow and snStatus are cast from int to byte, so a value such as 130 wraps
            // to -126.
            status = (byte) json.getInt("status");
            seatCreateTime = json.getLong("seatCreateTime");
            isShow = (byte) json.getInt("isShow");
            actName = json.getString("actName");
            actExplan = json.getString("actExplan");
            address = json.getString("address");
            telephone = json.getString("telephone");
            lon = json.getDouble("lon");
            lat = json.getDouble("lat");
            snStatus = (byte)json.getInt("snStatus");
            // effectStart and effectStartAlt must both be present; there is no fallback from one
            // to the other.
            effectStart=json.getLong("effectStart");
            effectStartAlt=json.getLong("effectStartAlt");


    }

	/**
	 * Leaves every field at 0 or null, and with no setters those values stay fixed.
	 */
	public ScrambleSeatHistory() {
	}
	
	public int getSeatId() {
		return seatId;
	}
	public long getShopId() {
		return shopId;
	}
	public String getShopName() {
		return shopName;
	}
	public String getFrontPicture() {
		return frontPicture;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
    public String getActName(){
        return  actName;
    }
    public String getActExplan(){
        return  actExplan;
    }

	public String getMemberTel() {
		return memberTel;
	}
	public byte getStatus() {
		return status;
	}
	public long getSeatCreateTime() {
		return seatCreateTime;
	}

    public byte getIsShow()
    {
        return isShow;
    }

    public  String getAddress()
    {
        return address;
    }

    public String getTelephone()
    {
        return telephone;
    }

    public byte getSnStatus()
    {
        return  snStatus;
    }
    public  double getLon()
    {
        return lon;
    }
    public double getLat()
    {
        return  lat;
    }
    public  long getEffectStart()
    {
        return  effectStart;
    }
    public long getEffectStartAlt()
    {
        return  effectStartAlt;
    }

}
