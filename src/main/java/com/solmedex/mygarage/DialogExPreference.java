/*
 * A preference dialog that shows only its positive button: the negative button is hidden after the
 * base class shows the dialog.
 */
package com.solmedex.mygarage;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class DialogExPreference extends DialogPreference {

    public DialogExPreference(Context oContext, AttributeSet attrs) {
        super(oContext, attrs);
    }

    @Override
    protected void showDialog(Bundle state) {
        super.showDialog(state);
        // getDialog returns the dialog only after super.showDialog has run.
        Button negativeButton = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setVisibility(View.GONE);
    }
}
