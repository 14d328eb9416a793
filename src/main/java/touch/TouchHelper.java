package touch;

import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * An adapter that is attached to the list it serves.
 */
public abstract class TouchHelper extends BaseAdapter {

    public ListView listView;

    public void attach(ListView listView) {
        this.listView = listView;
    }
}
