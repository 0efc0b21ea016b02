/*
 * Holds one shop record parsed from a JSON object, plus the content URI and MIME strings that name
 * its rows to a content provider. The JSON constructor reads a core set of keys that must be
 * present. It also reads a second set of delivery, discount and payment keys that may be absent or
 * null, in which case those fields keep their Java defaults. After construction the values are
 * reached through getters, with setters for most fields; no method here derives one value from
 * another.
 */
package com.zaltatra.milai.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONObject;

public class NeighborShop implements BaseColumns, Serializable {
    /**
     * Base URI of the shop table. Because the class implements BaseColumns, it also carries the
     * _ID and _COUNT column-name constants.
     */
    public static final Uri contentUri = Uri
            .parse("content://com.zaltatra.milai/neighbor_shop");
    /**
     * MIME types follow the Android content provider convention with the fully qualified class
     * name as subtype, e.g. "vnd.android.cursor.dir/com.zaltatra.milai.model.NeighborShop";
     * renaming or moving the class changes both strings.
     */
    public static final String dirType = "vnd.android.cursor.dir/"
            + NeighborShop.class.getName();
    public static final String itemType = "vnd.android.cursor.item/"
            + NeighborShop.class.getName();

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
     * The flag and rating fields are bytes filled by casting the JSON int, so a value outside -128
     * to 127 wraps; for example, 200 becomes -56.
     */
    private byte menuExist;
    private byte tableExist;
    private byte messageExist;
    private byte stars;
    /**
     * Unlike the byte flags, canSubmit keeps the full int read from JSON.
     */
    private int canSubmit;
    /**
     * Read only when supplied; otherwise it stays 0.0, which cannot be told apart from a real
     * limit of zero.
     */
    private double distanceLimit;
    private byte discountExist;
    private String discountInfo;
    private String shipStart;
    private String shipEnd;
    private byte takeawayExist;
    private int shipFee;
    private int priceLimit;
    private int salesCount;
    private byte onlinePayment;


    public NeighborShop() {
    }

    /**
     * Core keys are read with the throwing get methods, so a missing value or one that cannot
     * convert, such as lat given as "abc", raises JSONException and no object is produced. Callers
     * catch the broad Exception declared here.
     */
    public NeighborShop(JSONObject json) throws Exception {
        shopId = json.getLong("shopId");
        shopName = json.getString("shopName");
        address = json.getString("address");
        averagePrice = json.getString("averagePrice");
        messageId = json.getLong("messageId");
        picture = json.getString("picture");
        lon = json.getDouble("lon");
        lat = json.getDouble("lat");
        // Only absence is tolerated for updateTime: there is no isNull check, so when the key
        // exists its value must convert to a long or the constructor throws.
        if (json.has("updateTime")) {
            updateTime = json.getLong("updateTime");
        }
        // The order of these reads only decides which missing key is reported first.
        stars = (byte) json.getInt("stars");
        messageId = json.getLong("messageId");
        menuExist = (byte) json.getInt("menuExist");
        tableExist = (byte) json.getInt("tableExist");
        messageExist = (byte) json.getInt("messageExist");
        // Distance is taken as sent, not computed from lon and lat.
        distance = json.getDouble("distance");
        // From here, each optional key is read only if it is present and not JSON null. Otherwise
        // the field keeps 0 or null, so a 0 shipFee or priceLimit may mean either zero or not
        // supplied.
        if (json.has("canSubmit") && !json.isNull("canSubmit")) {
            this.canSubmit = json.getInt("canSubmit");
        }
        if (json.has("distanceLimit") && !json.isNull("distanceLimit")) {
            this.distanceLimit = json.getDouble("distanceLimit");
        }
        if (json.has("discountExist") && !json.isNull("discountExist")) {
            this.discountExist = (byte) json.getInt("discountExist");
        }
        if (json.has("discountInfo") && !json.isNull("discountInfo")) {
            this.discountInfo = json.getString("discountInfo");
        }
        // shipStart and shipEnd are kept as the strings sent; no time parsing happens here, so
        // their format is whatever the JSON carries.
        if (json.has("shipStart") && !json.isNull("shipStart")) {
            this.shipStart = json.getString("shipStart");
        }
        if (json.has("shipEnd") && !json.isNull("shipEnd")) {
            this.shipEnd = json.getString("shipEnd");
        }
        if (json.has("takeawayExist") && !json.isNull("takeawayExist")) {
            this.takeawayExist = (byte) json.getInt("takeawayExist");
        }
        if (json.has("shipFee") && !json.isNull("shipFee")) {
            this.shipFee = json.getInt("shipFee");
        }
        if (json.has("priceLimit") && !json.isNull("priceLimit")) {
            this.priceLimit = json.getInt("priceLimit");
        }
        if (json.has("salesCount") && !json.isNull("salesCount")) {
            this.salesCount = json.getInt("salesCount");
        }
        if (json.has("onlinePayment") && !json.isNull("onlinePayment")) {
            this.onlinePayment = (byte) json.getInt("onlinePayment");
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

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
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

    /**
     * There is no setter, so distance can only come from the JSON constructor and is 0.0 on a
     * default-constructed instance.
     */
    public double getDistance() {
        return distance;
    }

    public double getDistanceLimit() {
        return this.distanceLimit;
    }

    public void setDistanceLimit(double distanceLimit) {
        this.distanceLimit = distanceLimit;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getSequence() {
        return sequence;
    }

    public byte getMenuExist() {
        return menuExist;
    }

    public void setMenuExist(byte menuExist) {
        this.menuExist = menuExist;
    }

    public byte getTableExist() {
        return tableExist;
    }

    public void setTableExist(byte tableExist) {
        this.tableExist = tableExist;
    }

    public byte getMessageExist() {
        return messageExist;
    }

    public void setMessageExist(byte messageExist) {
        this.messageExist = messageExist;
    }

    public byte getStars() {
        return stars;
    }

    public void setStars(byte stars) {
        this.stars = stars;
    }


    public byte getDiscountExist() {
        return this.discountExist;
    }

    public void setDiscountExist(byte discountExist) {
        this.discountExist = discountExist;
    }

    public String getDiscountInfo() {
        return this.discountInfo;
    }

    public void setDiscountInfo(String discountInfo) {
        this.discountInfo = discountInfo;
    }

    public String getShipStart() {
        return this.shipStart;
    }

    public void setShipStart(String shipStart) {
        this.shipStart = shipStart;
    }

    public String getShipEnd() {
        return this.shipEnd;
    }

    public void setShipEnd(String shipEnd) {
        this.shipEnd = shipEnd;
    }

    public byte getTakeawayExist() {
        return this.takeawayExist;
    }

    public void setTakeawayExist(byte takeawayExist) {
        this.takeawayExist = takeawayExist;
    }

    public int getShipFee() {
        return this.shipFee;
    }

    public void setShipFee(int shipFee) {
        this.shipFee = shipFee;
    }

    public int getPriceLimit() {
        return this.priceLimit;
    }

    public void setPriceLimit(int priceLimit) {
        this.priceLimit = priceLimit;
    }

    public int getSalesCount() {
        return this.salesCount;
    }

    public void setSalesCount(int salesCount) {
        this.salesCount = salesCount;
    }

    public byte getOnlinePayment() {
        return this.onlinePayment;
    }

    public void setOnlinePayment(byte onlinePayment) {
        this.onlinePayment = onlinePayment;
    }

    /**
     * Takes an int to match the field, while the byte-typed flags use byte setters.
     */
    public void setCanSubmit(int canSubmit) {
        this.canSubmit = canSubmit;
    }

    public int getCanSubmit() {
        return canSubmit;
    }


}
