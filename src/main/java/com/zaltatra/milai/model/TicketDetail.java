/*
 * Holds one item of an order, a dish with its price and quantity, parsed from JSON, with content
 * URIs and MIME strings for its provider rows. Only getters are declared, so items are fixed once
 * built.
 */
package com.zaltatra.milai.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONObject;

public class TicketDetail implements BaseColumns, Serializable {
    public static final Uri contentUri = Uri
            .parse("content://com.zaltatra.milai/ticketdetail");
    /**
     * A second URI under the same base path, ending in a types segment.
     */
    public static final Uri typesUri = Uri
            .parse("content://com.zaltatra.milai/ticketdetail/types");
    public static final String dirType = "vnd.android.cursor.dir/"
            + TicketDetail.class.getName();
    public static final String itemType = "vnd.android.cursor.item/"
            + TicketDetail.class.getName();
    private long itemId;
    private String dishName;
    private int price;
    private int qty;
    private long orderId;
    private long dishId;

    public long getDishId() {
        return dishId;
    }

    public TicketDetail() {
    }

    public long getOrderId() {
        return orderId;
    }

    public long getItemId() {
        return itemId;
    }

    public int getPrice() {
        return price;
    }

    public String getDishName() {
        return dishName;
    }

    public int getQty() {
        return qty;
    }

    /**
     * All five JSON keys are required. orderId comes from the argument, which lets the caller
     * stamp the same order on each item it parses.
     */
    public TicketDetail(JSONObject json, long orderId) throws Exception {
        itemId = json.getLong("itemId");
        this.orderId = orderId;
        price = json.getInt("price");
        dishName = json.getString("dishName");
        dishId = json.getLong("dishId");
        qty = json.getInt("qty");
    }

}
