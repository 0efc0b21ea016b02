/*
 * Feeds the neighbor list adapter from a CursorLoader over NeighborShop.contentUri. onCreateLoader
 * copies the "filter" value from its args into the activity's filterMode and builds the row
 * selection. A finished cursor is swapped into the adapter and also kept on the activity. A reset
 * detaches the cursor from the adapter.
 */
package com.zaltatra.milai.ui.neighbor;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.zaltatra.milai.model.NeighborShop;

class NeighborListLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    final ActNeighborList list;
    
    NeighborListLoaderCallbacks(ActNeighborList list) {
        super();
        this.list = list;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        showCursor(loader, c);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // args must not be null. A bundle without "filter" yields 0, which adds no star condition.
        list.filterMode = args.getInt("filter");
        String selection = null;
        // With takeawayMode 1 there is no selection, so every row is returned. In any other mode
        // only takeaway shops are returned, and filterMode 2 narrows that to "supportTakeaway=1
        // AND stars=5".
        if (list.takeawayMode != 1) {
            selection = "supportTakeaway=1";
            if (list.filterMode == 2) {
                selection += " AND stars=" + Integer.toString(5);
            }
        }
        return new CursorLoader(list, NeighborShop.contentUri, null, selection,
                null, null);
    }

    public void showCursor(Loader<Cursor> loader, Cursor cursor) {
        list.adapter.swapCursor(cursor);
        list.cursor = cursor; // TODO: 检查这个cursor对象的生命期
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        list.adapter.swapCursor(null);
    }
}
