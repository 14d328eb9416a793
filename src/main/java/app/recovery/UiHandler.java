/*
 * Holds a context and a Handler created with new Handler(), which binds to the Looper of the
 * thread that constructs this object.
 */
package app.recovery;

import android.content.Context;
import android.os.Handler;

public class UiHandler {

    public Context mContext;
    public Handler mHandler;

    public UiHandler(Context context) {
        mContext = context;
        mHandler = new Handler();
    }
}
