package tools;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows a message to the user in a toast; must be called on the UI thread.
 */
public class ToastManager {

    public static void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
