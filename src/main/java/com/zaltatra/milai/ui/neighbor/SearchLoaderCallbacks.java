/*
 * Feeds the search screen's list adapter from a CursorLoader over the searched-shop content URI.
 * The loader asks for all columns and rows, with no selection and no sort order. Each finished
 * load swaps the new cursor into the adapter. A reset swaps in null, so the adapter lets go of the
 * old cursor before the loader closes it.
 */
package com.zaltatra.milai.ui.neighbor;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.zaltatra.milai.model.SearchedShop;

class SearchLoaderCallbacks
  implements LoaderManager.LoaderCallbacks<Cursor>
{
  final ActSearchNeighbor searchActivity;

  SearchLoaderCallbacks(ActSearchNeighbor searchActivity)
  {
    this.searchActivity = searchActivity;
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
  {
    deliverCursor(loader, cursor);
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args)
  {
    return new CursorLoader(searchActivity, SearchedShop.contentUri, null, null, null, null);
  }

  public void deliverCursor(Loader<Cursor> loader, Cursor cursor)
  {
    // swapCursor hands back the old cursor without closing it, and the loader owns both cursors.
    searchActivity.adapter.swapCursor(cursor);
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader)
  {
    searchActivity.adapter.swapCursor(null);
  }
}
