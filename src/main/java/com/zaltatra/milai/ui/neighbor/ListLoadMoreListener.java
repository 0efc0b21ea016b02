package com.zaltatra.milai.ui.neighbor;

import com.zaltatra.core.widget.LoadableListView;

/**
 * Forwards the list view's load-more event to loadMoreShops on the activity.
 */
class ListLoadMoreListener implements LoadableListView.OnLoadMoreListener {
    final ActNeighborList list;
    
    ListLoadMoreListener(ActNeighborList list) {
        super();
        this.list = list;
    }

    @Override
    public void onLoadMore() {
        list.loadMoreShops();
    }
}
