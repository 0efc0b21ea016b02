package com.zaltatra.milai.ui.takeaway;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The takeaway's arrival time slots ("11:30~11:45") for the ticket's spinner.
 */
public class ArrivalTimeAdapter extends ArrayAdapter<String> {
	public ArrivalTimeAdapter(Context context, List<String> slots) {
		super(context, android.R.layout.simple_spinner_item, slots);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
