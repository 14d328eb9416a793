package callbacks;

import android.content.Context;

/**
 * A screen that lists a directory when one of its entries is opened.
 */
public interface ClickCallback {
    void loadDirectory(Context context, String directory);
}
