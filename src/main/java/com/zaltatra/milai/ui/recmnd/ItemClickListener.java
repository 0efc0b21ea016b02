package com.zaltatra.milai.ui.recmnd;

/**
 * What the recommendation pages ask of their screen: go back, share, and tell whether the food
 * pager is on its first food.
 */
public interface ItemClickListener {
	void setFirstPage(boolean firstPage);

	void onBack();

	void onShare(String subject, String picture);
}
