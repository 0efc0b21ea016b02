/*
 * Loads the rows of CityContent for one city through a CursorLoader and hands them to
 * MainActivity's adapter. The loader id doubles as the city id, so restarting the loader with a
 * different id switches the city shown.
 */
package com.zaltatra.milai.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.zaltatra.core.provider.CityContent;

class CursorLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    final MainActivity activity;

    CursorLoaderCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        applyCursor(loader, data);
    }

    /**
     * The loader id becomes the city filter. For example, id 5 gives the selection "cityId=?" with
     * the argument "5", and the null projection returns every column.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int cityId, Bundle bundle) {
        String whereClause = "cityId=?";
        String[] selectionArgs = new String[]{"" + cityId};
        return new CursorLoader(activity, CityContent.CONTENT_URI,
                null,
                whereClause, selectionArgs, null);
    }

    public void applyCursor(Loader<Cursor> loader, Cursor cursor) {
        activity.mAdapter.swapCursor(cursor);
        activity.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        activity.mAdapter.swapCursor(null);
        activity.mAdapter.notifyDataSetChanged();

    }
}
