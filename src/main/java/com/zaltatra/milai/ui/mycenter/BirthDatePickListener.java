/*
 * Receives the date picked in the dialog, stores it as the birthday on the detail screen with the
 * zero-based month shifted to 1–12, and then calls updateField(5).
 */
package com.zaltatra.milai.ui.mycenter;

import com.fourmob.datetimepicker.date.DatePickerDialog;

class BirthDatePickListener implements DatePickerDialog.b {

    final ActMyInfoDetail detail;

    BirthDatePickListener(ActMyInfoDetail detail) {
        this.detail = detail;
    }

    @Override
    public void a(DatePickerDialog dialog, int year, int month,
                  int day) {
        // 月份从0开始
        detail.setBirthday(year, month + 1, day);
        detail.updateField(5);
    }
}
