/*
 * Click handler for the shop search screen, switching on view id. A tag tap searches by that tag's
 * text, the search button searches by the typed key, back closes the screen, and tapping the input
 * shows the tag panel.
 */
package com.zaltatra.milai.ui.neighbor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.milai.R;

class SearchClickListener
  implements View.OnClickListener
{
  final ActSearchNeighbor searchActivity;

  SearchClickListener(ActSearchNeighbor searchActivity)
  {
    this.searchActivity = searchActivity;
  }

  @Override
  public void onClick(View view)
  {
    Intent i = new Intent();
    switch (view.getId())
    {
    // Tapping the input field shows the tag panel, and searching hides it.
    case R.id.tv_tag:
      searchActivity.fullTagsContainer.setVisibility(View.INVISIBLE);
      String searchKey = ((TextView)view).getText().toString();
      // The tag text goes in the second argument and the typed key in the third, matching the
      // search button's call below.
      searchActivity.searchNeighbor(true, searchKey, null);
      break;
    case R.id.btn_back:
      searchActivity.finishAndAni();
      break;
    case R.id.btn_search:
      searchActivity.fullTagsContainer.setVisibility(View.INVISIBLE);
      searchKey = searchActivity.searchInput.getText().toString();
      // An empty input still hides the panel but runs no search.
      if (!StringUtils.isEmpty(searchKey))
      {
        searchActivity.searchNeighbor(true, null, searchKey);
      }
      break;
    case R.id.et_search_key:
      searchActivity.fullTagsContainer.setVisibility(View.VISIBLE);
      break;
    }
  }
}
