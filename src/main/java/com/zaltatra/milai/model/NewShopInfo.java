/*
 * Holds the contact and location details of one shop parsed from a JSON object, with the content
 * URI and MIME strings for its provider rows. The constructor requires the identity, contact,
 * picture, price, position and stars keys and throws if any is missing. By contrast, city,
 * canSubmit and takeawayExist are read only when their keys exist and otherwise stay 0. Every
 * field then has a plain getter and setter.
 */
package com.zaltatra.milai.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONObject;

public class NewShopInfo implements BaseColumns, Serializable {
    public static final Uri contentUri = Uri
            .parse("content://com.zaltatra.milai/new_shopinfo");
    public static final String dirType = "vnd.android.cursor.dir/"
            + NewShopInfo.class.getName();
    public static final String itemType = "vnd.android.cursor.item/"
            + NewShopInfo.class.getName();

    private long shopId;
    private String shopName;
    private String telephone;
    private String address;
    private String picture;
    private String averagePrice;
    private double lon;
    private double lat;
    private byte stars;
    /**
     * Stays 0 when the JSON carries no city key.
     */
    private int city;
    /**
     * Stored as a byte here, so setCanSubmit takes a byte, whereas the neighbour-shop model stores
     * canSubmit as an int.
     */
    private byte canSubmit;
    private byte takeawayExist;

    public NewShopInfo() {
    }

    /**
     * Declares Exception, so callers must catch broadly; a JSONException from any required key
     * ends construction.
     */
    public NewShopInfo(JSONObject json) throws Exception {
        shopId = json.getLong("shopId");
        shopName = json.getString("shopName");
        telephone = json.getString("telephone");
        address = json.getString("address");
        picture = json.getString("picture");
        averagePrice = json.getString("averagePrice");
        lon = json.getDouble("lon");
        lat = json.getDouble("lat");
        // Narrowed to byte: a stars value of 300 would wrap to 44.
        stars = (byte) json.getInt("stars");
        // The optional keys are tested with has only, so when present they must hold a number;
        // getInt throws JSONException on a JSON null value.
        if (json.has("city")) {
            city = json.getInt("city");
        }
        if (json.has("canSubmit")) {
            canSubmit = (byte) json.getInt("canSubmit");
        }
        if (json.has("takeawayExist")) {
            takeawayExist = (byte) json.getInt("takeawayExist");
        }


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

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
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

    public byte getStars() {
        return stars;
    }

    public void setStars(byte stars) {
        this.stars = stars;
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

    public int getCity() {
        return this.city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public byte getCanSubmit() {
        return this.canSubmit;
    }

    public void setCanSubmit(byte canSubmit) {
        this.canSubmit = canSubmit;
    }


    public byte getTakeawayExist() {
        return this.takeawayExist;
    }

    public void setTakeawayExist(byte takeawayExist) {
        this.takeawayExist = takeawayExist;
    }


}
