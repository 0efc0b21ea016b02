/*
 * Holds the full profile of one shop parsed from JSON, with the content URI and MIME strings for
 * its provider rows. The JSON constructor treats all 23 keys it reads as required, so any missing
 * or unconvertible key aborts with an exception. Getters and setters expose the fields afterwards,
 * except menuExist, which has only a getter. ShopLike extends this class and overrides most
 * accessors to use its own fields, so a ShopInfo reference may be reading the subclass's copies.
 */
package com.zaltatra.milai.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONObject;

public class ShopInfo implements BaseColumns, Serializable {
    public static final Uri contentUri = Uri
            .parse("content://com.zaltatra.milai/shop_info");
    public static final String dirType = "vnd.android.cursor.dir/"
            + ShopInfo.class.getName();
    public static final String itemType = "vnd.android.cursor.item/"
            + ShopInfo.class.getName();

    /**
     * These private fields back the accessors. On a ShopLike instance the overridden accessors
     * bypass them, so on such an object most of these stay at 0 or null.
     */
    private long shopId;
    private String shopName;
    private String shopIntro;
    private String telephone;
    private String address;
    private String averagePrice;
    private long messageId;
    private String frontPicture;
    private String frontText;
    private String keyPicture;
    private String keyText;
    private int type;
    private double lon;
    private double lat;
    private long updateTime;
    private long createTime;
    private String referenceName;
    private String referenceTitle;
    private String referenceComment;
    private long publishTime;
    private int cityId;
    /**
     * A byte cast of the JSON int, so values outside -128 to 127 wrap.
     */
    private byte menuExist;
    private String weiboName;


    /**
     * Leaves every field at 0 or null until setters are called. ShopLike relies on this
     * constructor implicitly, since it declares none of its own.
     */
    public ShopInfo() {
    }

    /**
     * Assigns fields directly rather than through the overridable setters, so the values land in
     * this class's fields. The read order only decides which missing key is reported first.
     */
    public ShopInfo(JSONObject json) throws Exception {
        shopId = json.getLong("shopId");
        shopName = json.getString("shopName");
        shopIntro = json.getString("shopIntro");
        telephone = json.getString("telephone");
        address = json.getString("address");
        averagePrice = json.getString("averagePrice");
        messageId = json.getLong("messageId");
        frontPicture = json.getString("frontPicture");
        frontText = json.getString("frontText");
        keyPicture = json.getString("keyPicture");
        keyText = json.getString("keyText");
        type = json.getInt("type");
        lon = json.getDouble("lon");
        lat = json.getDouble("lat");
        referenceName = json.getString("referenceName");
        referenceTitle = json.getString("referenceTitle");
        referenceComment = json.getString("referenceComment");
        // The three timestamps are all required here and stored as sent, with no unit conversion.
        updateTime = json.getLong("updateTime");
        createTime = json.getLong("createTime");
        publishTime = json.getLong("publishTime");
        menuExist = (byte) json.getInt("menuExist");
        weiboName = json.getString("weiboName");
        cityId = json.getInt("cityId");
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getWeiboName() {
        return weiboName;
    }

    public void setWeiboName(String weiboName) {
        this.weiboName = weiboName;
    }

    public String getShopIntro() {
        return shopIntro;
    }

    public void setShopIntro(String shopIntro) {
        this.shopIntro = shopIntro;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getFrontPicture() {
        return frontPicture;
    }

    public void setFrontPicture(String frontPicture) {
        this.frontPicture = frontPicture;
    }

    public String getFrontText() {
        return frontText;
    }

    public void setFrontText(String frontText) {
        this.frontText = frontText;
    }

    public String getKeyPicture() {
        return keyPicture;
    }

    public void setKeyPicture(String keyPicture) {
        this.keyPicture = keyPicture;
    }

    public String getKeyText() {
        return keyText;
    }

    public void setKeyText(String keyText) {
        this.keyText = keyText;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getReferenceName() {
        return referenceName;
    }

    public void setReferenceName(String referenceName) {
        this.referenceName = referenceName;
    }

    public String getReferenceTitle() {
        return referenceTitle;
    }

    public void setReferenceTitle(String referenceTitle) {
        this.referenceTitle = referenceTitle;
    }

    public String getReferenceComment() {
        return referenceComment;
    }

    public void setReferenceComment(String referenceComment) {
        this.referenceComment = referenceComment;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Like getPublishTime and getWeiboName, this is not overridden by ShopLike, so on a ShopLike
     * it still reads and writes this class's fields.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Overridden by ShopLike, so a cityId set on a ShopLike goes to its own field and this one
     * stays 0.
     */
    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * There is no setter, so menuExist can only come from the JSON constructor.
     */
    public byte getMenuExist() {
        return menuExist;
    }

}
