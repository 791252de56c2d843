package com.solmedex.datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker dialog that opens on today's date. Callers override onDateSet to use the date
 * picked (month is 0-based).
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    // Gets the date picked: this fragment, or the caller's subclass that it is shown for.
    private DatePickerDialog.OnDateSetListener listener = this;

    @Override
    public void show(FragmentManager manager, String tag) {
        if (getClass() == DatePickerFragment.class) {
            super.show(manager, tag);
        } else {
            // The support FragmentManager only adds public static classes, and the callers
            // subclass this one anonymously, so a plain picker is shown and hands them the date.
            DatePickerFragment picker = new DatePickerFragment();
            picker.listener = this;
            picker.show(manager, tag);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        return new DatePickerDialog(getActivity(), listener, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
    }
}
