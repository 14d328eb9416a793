package selection;

import android.view.View;
import android.view.ViewGroup;

import callbacks.SelectionCallback;
import touch.TouchHelper;

/**
 * Shows the rows of the callback's adapter, with their checkboxes and taps, so the selection is
 * the adapter's checked rows.
 */
public class SelectionAdapter extends TouchHelper {

    public final SelectionCallback callback;

    public SelectionAdapter(SelectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return callback.adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return callback.adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return callback.adapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return callback.adapter.getView(position, convertView, parent);
    }
}
