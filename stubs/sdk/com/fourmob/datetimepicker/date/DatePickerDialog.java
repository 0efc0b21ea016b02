// Stand-in for the date picker library (not served as a jar): a DialogFragment over the platform
// DatePicker that hands the picked date to the app's listener (b.a, the library's obfuscated name).
package com.fourmob.datetimepicker.date;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {
	public interface OnDateSetListener {
	}

	public interface b extends OnDateSetListener {
		void a(DatePickerDialog dialog, int year, int month, int day);
	}

	private OnDateSetListener listener;
	private int year;
	private int month;
	private int day;
	private int minYear = 1900;
	private int maxYear = 2100;

	public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day, boolean vibrate) {
		DatePickerDialog dialog = new DatePickerDialog();
		dialog.listener = listener;
		dialog.year = year;
		dialog.month = month;
		dialog.day = day;
		return dialog;
	}

	public void setYearRange(int minYear, int maxYear) {
		this.minYear = minYear;
		this.maxYear = maxYear;
	}

	public void setCloseOnSingleTapDay(boolean close) {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(),
				new android.app.DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						pick(year, month, day);
					}
				}, year, month, day);
		Calendar min = Calendar.getInstance();
		min.set(minYear, Calendar.JANUARY, 1);
		Calendar max = Calendar.getInstance();
		max.set(maxYear, Calendar.DECEMBER, 31);
		dialog.getDatePicker().setMinDate(min.getTimeInMillis());
		dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
		return dialog;
	}

	/** The user picked a date (month from 0). */
	public void pick(int year, int month, int day) {
		if (listener instanceof b)
			((b) listener).a(this, year, month, day);
	}
}
