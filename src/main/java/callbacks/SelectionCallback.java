package callbacks;

import app.recovery.FileAdapter;
import app.recovery.StorageFragment;

/**
 * The rows a selection wrapper shows, and the browser they belong to. The checked rows stay in
 * the adapter, where the browser menu reads them.
 */
public class SelectionCallback {

    public final FileAdapter adapter;
    public final StorageFragment fragment;

    public SelectionCallback(FileAdapter adapter, StorageFragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }
}
