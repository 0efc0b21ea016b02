package com.zaltatra.milai.ui.neighbor;

import com.zaltatra.core.widget.LoadableListView;

/**
 * Forwards the list view's pull-to-refresh event to the activity's neighbor loading.
 */
class ListRefreshListener implements LoadableListView.OnRefreshListener {
    final ActNeighborList list;
    
    ListRefreshListener(ActNeighborList list) {
        super();
        this.list = list;
    }

    @Override
    public void onRefresh() {
        list.loadNeighbors(true);
    }
}
