/*
 * Asks the owning activity to recount after each edit to the composer's text. The before-change
 * and during-change callbacks are left empty.
 */
package com.zaltatra.milai.ui.recmnd;

import android.text.Editable;
import android.text.TextWatcher;

/** Updates the characters-left count after each edit. */
class ContentTextWatcher implements TextWatcher {
	final ActPublishInviteMsg activity;

	ContentTextWatcher(ActPublishInviteMsg activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This runs after the change has been applied, so the recount sees the new text.
		activity.updateCount();
	}
}
