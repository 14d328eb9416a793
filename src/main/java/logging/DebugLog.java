package logging;

import android.util.Log;

public class DebugLog {

    public static final String TAG = "DebugLog";

    /**
     * Logs the text and returns it in a builder, for the caller to add details to.
     */
    public static StringBuilder log(String text) {
        Log.d(TAG, text);
        return new StringBuilder(text);
    }
}
