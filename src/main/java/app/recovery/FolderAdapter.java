/*
 * Adapter for a list of folder names. Each row shows the name and picks an icon by comparing the
 * name with the shared strings for the SD card, storage and root folders, using a generic icon for
 * any other name.
 */
package app.recovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cupid.heartseeker.R;

import java.io.File;
import java.util.ArrayList;

public class FolderAdapter extends BaseAdapter {

    public Context mContext;
    public ArrayList<String> mNames;

    public FolderAdapter(Context context, ArrayList<String> names) {
        mContext = context;
        mNames = names;
    }

    @Override
    public int getCount() {
        return mNames.size();
    }

    @Override
    public Object getItem(int position) {
        return mNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ItemViewHolder holder;

        // A row is inflated only when no recycled view is offered; otherwise the holder saved in
        // its tag is reused.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.listitem_fb_main, parent, false);
            holder = new ItemViewHolder();

            holder.nameView = rowView.findViewById(R.id.textview_listitem_fb_name);
            holder.iconView = rowView.findViewById(R.id.imageview_listitem_fb_dir);

            rowView.setTag(holder);
        } else {
            holder = (ItemViewHolder) rowView.getTag();
        }

        // Any exception while binding is swallowed and the row is returned as is, possibly still
        // showing a recycled row's content.
        try {
            String name = mNames.get(position);

            File file = new File(RecoveryManager.getInstance().refreshTarget + "/" + name);

            holder.nameView.setText(name);
            // Exact equals comparison: any difference in case or spacing falls through to the
            // generic icon.
            if (name.equals(AppStrings.get().sdCardFolderName))
                holder.iconView.setBackgroundResource(R.drawable.fb_sd);
            else if (name.equals(AppStrings.get().storageFolderName))
                holder.iconView.setBackgroundResource(R.drawable.fb_storage);
            else if (name.equals(AppStrings.get().rootFolderName))
                holder.iconView.setBackgroundResource(R.drawable.fb_root);
            else holder.iconView.setBackgroundResource(R.drawable.fb_view);
        } catch (Exception ex) {
        }
        return rowView;
    }

    /**
     * Child views of one row, cached in the row's tag.
     */
    public class ItemViewHolder {
        public TextView nameView;
        public ImageView iconView;
    }
}
