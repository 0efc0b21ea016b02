/*
 * Holds one shop from a search result, parsed from JSON, with the content URI and MIME strings for
 * its provider rows. The constructor reads the same keys in the same order as the neighbour-shop
 * model, except that canSubmit and distanceLimit are not read. Core keys must be present or an
 * exception ends construction. The delivery, discount and payment keys may be absent or null, in
 * which case they keep 0 or null. Only getters are declared, so values fixed at construction never
 * change.
 */
package com.zaltatra.milai.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONObject;

public class SearchedShop implements BaseColumns, Serializable {
    public static final Uri contentUri = Uri
            .parse("content://com.zaltatra.milai/searched_shop");
    public static final String dirType = "vnd.android.cursor.dir/"
    + SearchedShop.class.getName();
    public static final String itemType = "vnd.android.cursor.item/"
    + SearchedShop.class.getName();

    private long shopId;
    private String shopName;
    private String address;
    private String averagePrice;
    private long messageId;
    private String picture;
    private double lon;
    private double lat;
    private double distance;
    private long updateTime;
    private long sequence;
    /**
     * Flags and stars are bytes cast from the JSON int; a value of 200 would wrap to -56.
     */
    private byte menuExist;
    private byte tableExist;
    private byte messageExist;
    private byte stars;
    private byte discountExist;
    private String discountInfo;
    private String shipStart;
    private String shipEnd;
    private byte takeawayExist;
    private int shipFee;
    private int priceLimit;
    private int salesCount;
    private byte onlinePayment;


    /**
     * Yields an instance with every field at 0 or null that, lacking setters, stays that way.
     */
    public SearchedShop(){}
    /**
     * Required keys use the throwing get methods, so a missing shopId or a lat that is not numeric
     * raises JSONException here.
     */
    public SearchedShop(JSONObject json) throws Exception {
        shopId = json.getLong("shopId");
        shopName = json.getString("shopName");
        address = json.getString("address");
        averagePrice = json.getString("averagePrice");
        messageId = json.getLong("messageId");
        picture = json.getString("picture");
        lon = json.getDouble("lon");
        lat = json.getDouble("lat");
        // Only absence is tolerated for updateTime; when the key exists, its value must convert to
        // a long.
        if(json.has("updateTime")){
            updateTime = json.getLong("updateTime");
        }
        stars=(byte)json.getInt("stars");
        messageId = json.getLong("messageId");
        menuExist=(byte)json.getInt("menuExist");
        tableExist=(byte)json.getInt("tableExist");
        messageExist=(byte)json.getInt("messageExist");
        // Distance is taken as sent, not computed from lon and lat.
        distance=json.getDouble("distance");
        // The optional keys below are read only when present and not JSON null. Otherwise a 0
        // shipFee, say, cannot be told apart from one not supplied.
        if(json.has("discountExist") && !json.isNull("discountExist")) {
            this.discountExist=(byte)json.getInt("discountExist");
        } 
        if(json.has("discountInfo") && !json.isNull("discountInfo")) {
            this.discountInfo=json.getString("discountInfo");
        } 
        // shipStart and shipEnd stay as the strings sent, with no time parsing here.
        if(json.has("shipStart") && !json.isNull("shipStart")) {
            this.shipStart=json.getString("shipStart");
        } 
        if(json.has("shipEnd") && !json.isNull("shipEnd")) {
            this.shipEnd=json.getString("shipEnd");
        } 
        if(json.has("takeawayExist") && !json.isNull("takeawayExist")) {
            this.takeawayExist=(byte)json.getInt("takeawayExist");
        } 
        if(json.has("shipFee") && !json.isNull("shipFee")) {
            this.shipFee=json.getInt("shipFee");
        } 
        if(json.has("priceLimit") && !json.isNull("priceLimit")) {
            this.priceLimit=json.getInt("priceLimit");
        } 
        if(json.has("salesCount") && !json.isNull("salesCount")) {
            this.salesCount=json.getInt("salesCount");
        } 
        if(json.has("onlinePayment") && !json.isNull("onlinePayment")) {
            this.onlinePayment=(byte)json.getInt("onlinePayment");
        } 
    }
    public long getShopId()
    {
        return shopId;
    }
    public String getShopName()
    {
        return shopName;
    }
    public String getAddress()
    {
        return address;
    }
    public String getAveragePrice()
    {
        return averagePrice;
    }
    public long getMessageId()
    {
        return messageId;
    }
    public String getPicture()
    {
        return picture;
    }
    public double getLon()
    {
        return lon;
    }
    public double getLat()
    {
        return lat;
    }
    public double getDistance()
    {
        return distance;
    }
    public long getUpdateTime()
    {
        return updateTime;
    }
    public long getSequence()
    {
        return sequence;
    }
    public byte getMenuExist()
    {
        return menuExist;
    }
    public byte getTableExist()
    {
        return tableExist;
    }
    public byte getMessageExist()
    {
        return messageExist;
    }
    public byte getStars()
    {
        return stars;
    }

    public byte getDiscountExist()
    {
        return this.discountExist;
    }
    public String getDiscountInfo()
    {
        return this.discountInfo;
    }
    
    public String getShipStart()
    {
        return this.shipStart;
    }
    public String getShipEnd()
    {
        return this.shipEnd;
    }
    
    public byte getTakeawayExist()
    {
        return this.takeawayExist;
    }
    
    public int getShipFee()
    {
        return this.shipFee;
    }
    public int getPriceLimit()
    {
        return this.priceLimit;
    }
    public int getSalesCount()
    {
        return this.salesCount;
    }
    
    public byte getOnlinePayment()
    {
        return this.onlinePayment;
    }
}
