/*
 * Turns every row of NeighborShop.contentUri into a map marker on the map activity. Each row's
 * fields are copied into a ShopInfo, which is stored both in shopByMarker, keyed by the new
 * marker, and in the shops list in cursor order. The coordinate range of rows with usable
 * positions is saved as boundsFrom and boundsTo. The camera fits that range at once if the map has
 * loaded, and otherwise later. A loader reset changes nothing on the map.
 */
package com.zaltatra.milai.ui.neighbor;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zaltatra.milai.R;
import com.zaltatra.milai.model.NeighborShop;

class NeighborMapLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    final ActNeighborMap map;
    
    NeighborMapLoaderCallbacks(ActNeighborMap map) {
        super();
        this.map = map;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        addMarkers(loader, c);
    }

    /**
     * The loader ignores its id and args and uses no selection, so every stored shop is loaded,
     * unlike the list's filtered loader.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(map, NeighborShop.contentUri, null, null, null,
                null);
    }

    /**
     * Markers and shops of an earlier delivery are dropped first. With an empty cursor nothing is
     * added and the stored bounds keep their earlier values.
     */
    public void addMarkers(Loader<Cursor> loader, Cursor cursor) {
        map.map.clear();
        map.shopByMarker.clear();
        map.shops.clear();
        if (cursor.moveToFirst()) {
            // Rows with a zero coordinate or with lon not greater than lat stay out. A single shop
            // at 31.2, 121.5 gives all four bounds 31.2 and 121.5.
            double minLat = 90.0;
            // The minimums start high and the maximums start at 0, so the first included row sets
            // all four bounds. Shops at 30.5, 120.1 and 31.2, 121.5 give boundsFrom 30.5, 120.1
            // and boundsTo 31.2, 121.5.
            double maxLat = 0;
            double minLon = 180.0;
            double maxLon = 0;
            do {
                double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                double lon = cursor.getDouble(cursor.getColumnIndex("lon"));

                // 经纬度为空的店铺不计入显示范围
                if (lat != 0 && lon != 0 && lon > lat) {
                    if (lat < minLat)
                        minLat = lat;
                    if (lat > maxLat)
                        maxLat = lat;
                    if (lon < minLon)
                        minLon = lon;
                    if (lon > maxLon)
                        maxLon = lon;
                }

                String shopName = cursor.getString(cursor
                        .getColumnIndex("shopName"));
                String address = cursor.getString(cursor
                        .getColumnIndex("address"));
                // A marker is added for every row, including rows that were left out of the
                // bounds. Each marker is centered on its position, uses the normal marker icon,
                // shows the shop name with the address as snippet, and can be dragged.
                Marker m = map.map.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(new LatLng(lat, lon))
                        .title(shopName)
                        .snippet(address)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.bg_map_marker_nor))
                        .perspective(true).draggable(true));
                Log.d("loadCallBack", "添加maker成功；" + shopName);
                String url = cursor.getString(cursor
                        .getColumnIndex("picture"));
                long shopId = cursor.getLong(cursor
                        .getColumnIndex("_id"));
                int stars = cursor.getInt(cursor
                        .getColumnIndex("stars"));
                double distance = cursor.getDouble(cursor
                        .getColumnIndex("distance"));
                byte menuExist = (byte) cursor.getInt(cursor
                        .getColumnIndex("menuExist"));
                byte msgExist = (byte) cursor.getInt(cursor
                        .getColumnIndex("messageExist"));
                byte tableExist = (byte) cursor.getInt(cursor
                        .getColumnIndex("tableExist"));
                long msgId = cursor.getLong(cursor
                        .getColumnIndex("messageId"));
                long tableId = cursor.getLong(cursor
                        .getColumnIndex("tableId"));
                String discountContent = cursor.getString(cursor
                        .getColumnIndex("discountContent"));
                
                // These defaults stand for fields that do not apply to the current mode. Shop mode
                // leaves the hours empty and the counts at 0, and takeaway mode leaves
                // averagePrice empty.
                String startTime = "";
                String endTime = "";
                String takeawayTime = "";
                int soldCount = 0;
                int tipPrice = 0;
                int startPrice = 0;
                String averagePrice = ""; 
                
                if (map.takeawayMode == 1) {
                    // The average price is read as a string here because ShopInfo takes it as
                    // text.
                    averagePrice = cursor.getString(cursor.getColumnIndex("averagePrice"));
                } else {
                    averagePrice = "";
                    startTime = cursor.getString(cursor.getColumnIndex("takeawayStartTime"));
                    endTime = cursor.getString(cursor.getColumnIndex("takeawayEndTime"));
                    // Hours are joined with a tilde, so a start of 10:00 and an end of 21:00 give
                    // "10:00~21:00".
                    takeawayTime = startTime + "~" + endTime;
                    soldCount = cursor.getInt(cursor.getColumnIndex("totalTakeaway"));
                    tipPrice = cursor.getInt(cursor.getColumnIndex("takeawayTip"));
                    startPrice = cursor.getInt(cursor.getColumnIndex("minMoney"));
                }
                // The marker key lets a tapped marker find its shop. This ShopInfo is a separate
                // object from the one added to shops below, so a change made to one is not seen
                // through the other.
                map.shopByMarker.put(
                        m,
                        map.new ShopInfo(url, shopId, stars, averagePrice,
                                takeawayTime, distance,
                                menuExist, msgExist, tableExist, msgId,
                                tableId, discountContent, soldCount, tipPrice, startPrice));
                // The shops list keeps cursor order and is the list ShakeHandler draws a random
                // shop from.
                map.shops.add(map.new ShopInfo(url, shopId, stars, averagePrice,
                        takeawayTime, distance, menuExist,
                        msgExist, tableExist, msgId, tableId,
                        discountContent, soldCount, tipPrice, startPrice));

            } while (cursor.moveToNext());

            // The bounds are replaced on every non-empty delivery, even when the map has not
            // loaded yet.
            map.boundsFrom = new LatLng(minLat, minLon);
            map.boundsTo = new LatLng(maxLat, maxLon);

            // If the map has not loaded yet, the bounds are kept for onMapLoaded. Otherwise the
            // camera fits them with 20 px padding.
            if (map.mapLoaded) { // 加上maker之后让屏幕移动到显示全部的maker上去
                LatLngBounds bounds = new LatLngBounds.Builder()
                        .include(map.boundsFrom).include(map.boundsTo).build();
                map.map.moveCamera(CameraUpdateFactory
                        .newLatLngBounds(bounds, 20));
            }
        }
    }

    /**
     * Nothing needs releasing here because addMarkers copies every value out of the cursor and
     * keeps no reference to it.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
