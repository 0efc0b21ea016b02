/*
 * Extends the shop profile model for a second provider path, adding its own URI and MIME strings
 * under new names so they sit beside the inherited ones instead of hiding them. It keeps a
 * parallel set of private fields and overrides 19 getter and setter pairs to use them, each
 * without calling super. As a result, on a ShopLike the ShopInfo fields behind those accessors
 * stay at 0 or null. Accessors it leaves alone, such as getCreateTime, getPublishTime,
 * getWeiboName and getMenuExist, still act on the inherited fields.
 */
package com.zaltatra.milai.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

public class ShopLike
        extends ShopInfo
        implements BaseColumns, Serializable {
    /**
     * ShopLike.contentUri still resolves to the inherited shop_info URI; only contentUri2 points
     * at shop_like.
     */
    public static final Uri contentUri2 = Uri
            .parse("content://com.zaltatra.milai/shop_like");
    /**
     * Built from ShopLike's own class name, so these MIME strings differ from the inherited
     * dirType and itemType.
     */
    public static final String dirType2 = "vnd.android.cursor.dir/"
            + ShopLike.class.getName();
    public static final String itemType2 = "vnd.android.cursor.item/"
            + ShopLike.class.getName();

    /**
     * No constructor fills these, and the only constructor is the implicit one. A new ShopLike
     * therefore reports 0 or null for each until its setter is called.
     */
    private long shopId2;
    private String shopName2;
    private String shopIntro2;
    private String telephone2;
    private String address2;
    private String averagePrice2;
    private long messageId2;
    private String frontPicture2;
    private String frontText2;
    private String keyPicture2;
    private String keyText2;
    private int type2;
    private int cityId2;
    private double lon2;
    private double lat2;
    private String referenceName2;
    private String referenceTitle2;
    private String referenceComment2;
    /**
     * There are no copies for createTime, publishTime, weiboName or menuExist; those stay in
     * ShopInfo.
     */
    private long updateTime2;

    /**
     * Returns the subclass copy; ShopInfo's shopId on the same object is never read through this
     * method.
     */
    @Override
    public long getShopId() {
        return shopId2;
    }

    @Override
    public void setShopId(long shopId) {
        this.shopId2 = shopId;
    }

    @Override
    public String getShopName() {
        return shopName2;
    }

    @Override
    public void setShopName(String shopName) {
        this.shopName2 = shopName;
    }

    @Override
    public String getShopIntro() {
        return shopIntro2;
    }

    @Override
    public void setShopIntro(String shopIntro) {
        this.shopIntro2 = shopIntro;
    }

    @Override
    public String getTelephone() {
        return telephone2;
    }

    @Override
    public void setTelephone(String telephone) {
        this.telephone2 = telephone;
    }

    @Override
    public String getAddress() {
        return address2;
    }

    @Override
    public void setAddress(String address) {
        this.address2 = address;
    }

    @Override
    public String getAveragePrice() {
        return averagePrice2;
    }

    @Override
    public void setAveragePrice(String averagePrice) {
        this.averagePrice2 = averagePrice;
    }

    @Override
    public long getMessageId() {
        return messageId2;
    }

    @Override
    public void setMessageId(long messageId) {
        this.messageId2 = messageId;
    }

    @Override
    public String getFrontPicture() {
        return frontPicture2;
    }

    @Override
    public void setFrontPicture(String frontPicture) {
        this.frontPicture2 = frontPicture;
    }

    @Override
    public String getFrontText() {
        return frontText2;
    }

    @Override
    public void setFrontText(String frontText) {
        this.frontText2 = frontText;
    }

    @Override
    public String getKeyPicture() {
        return keyPicture2;
    }

    @Override
    public void setKeyPicture(String keyPicture) {
        this.keyPicture2 = keyPicture;
    }

    @Override
    public String getKeyText() {
        return keyText2;
    }

    @Override
    public void setKeyText(String keyText) {
        this.keyText2 = keyText;
    }

    @Override
    public int getType() {
        return type2;
    }

    @Override
    public void setType(int type) {
        this.type2 = type;
    }

    @Override
    public int getCityId() {
        return cityId2;
    }

    @Override
    public void setCityId(int cityId) {
        this.cityId2 = cityId;
    }

    @Override
    public double getLon() {
        return lon2;
    }

    @Override
    public void setLon(double lon) {
        this.lon2 = lon;
    }

    @Override
    public double getLat() {
        return lat2;
    }

    @Override
    public void setLat(double lat) {
        this.lat2 = lat;
    }

    @Override
    public String getReferenceName() {
        return referenceName2;
    }

    @Override
    public void setReferenceName(String referenceName) {
        this.referenceName2 = referenceName;
    }

    @Override
    public String getReferenceTitle() {
        return referenceTitle2;
    }

    @Override
    public void setReferenceTitle(String referenceTitle) {
        this.referenceTitle2 = referenceTitle;
    }

    @Override
    public String getReferenceComment() {
        return referenceComment2;
    }

    @Override
    public void setReferenceComment(String referenceComment) {
        this.referenceComment2 = referenceComment;
    }

    /**
     * updateTime is overridden but createTime is not, so setting both on a ShopLike stores them in
     * different classes' fields.
     */
    @Override
    public long getUpdateTime() {
        return updateTime2;
    }

    @Override
    public void setUpdateTime(long updateTime) {
        this.updateTime2 = updateTime;
    }

}
