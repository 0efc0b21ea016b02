package com.zaltatra.core.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the app's dialogs; subclasses answer the buttons by overriding the hooks. Every button
 * closes the dialog; back calls onCancel.
 */
public class MyDialogUtil {

	private final Context mContext;

	public MyDialogUtil(Context context) {
		mContext = context;
	}

	public void onConfirm() {
	}

	public void onCancel() {
	}

	public void onFirstOption() {
	}

	public void onSecondOption() {
	}

	/**
	 * A message with a confirm (onConfirm) and a cancel (onCancel) button.
	 */
	public void show(String title, String message, String confirmText, String cancelText) {
		builder(title)
				.setMessage(message)
				.setPositiveButton(confirmText, new ButtonListener())
				.setNegativeButton(cancelText, new ButtonListener())
				.show();
	}

	/**
	 * A message with one button, which calls onConfirm.
	 */
	public void show(String title, String message, String buttonText) {
		builder(title)
				.setMessage(message)
				.setPositiveButton(buttonText, new ButtonListener())
				.show();
	}

	/**
	 * Two options (onFirstOption, onSecondOption) and a cancel button (onCancel).
	 */
	public void showOptions(String title, String option1, String option2, String cancelText) {
		builder(title)
				.setItems(new String[] { option1, option2 }, new ButtonListener())
				.setNegativeButton(cancelText, new ButtonListener())
				.show();
	}

	private AlertDialog.Builder builder(String title) {
		return new AlertDialog.Builder(mContext)
				.setTitle(title)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						MyDialogUtil.this.onCancel();
					}
				});
	}

	private class ButtonListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			if (which == DialogInterface.BUTTON_POSITIVE) {
				onConfirm();
			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				onCancel();
			} else if (which == 0) {
				onFirstOption();
			} else if (which == 1) {
				onSecondOption();
			}
		}
	}
}
