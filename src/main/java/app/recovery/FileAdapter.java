/*
 * List adapter for a file browser. Each row resolves a name from mFiles against RecoveryManager's
 * current refreshTarget directory and shows a type icon or image thumbnail, a size and date line,
 * and a checkbox whose state is kept per position in mChecked. Clicking a row rebuilds the full
 * path from the row's title. A directory is then opened in place, and the previous directory is
 * first pushed onto the manager's shared pathHistory. Any other file is opened with a viewing app.
 * popHistory pops that same stack to go back one level.
 */
package app.recovery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cupid.heartseeker.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FileAdapter extends ArrayAdapter<String> implements View.OnClickListener {

    public Context mContext;
    public ArrayList<String> mFiles;
    public ArrayList<String> mSelectedPaths;
    public StorageFragment mFragment;
    /**
     * One checkbox flag per position, sized once from the list passed to the constructor.
     */
    public boolean[] mChecked;

    public FileAdapter(Context context, ArrayList<String> files, StorageFragment fragment) {
        super(context, R.layout.adapter_fb_listitem, files);
        mContext = context;
        mFiles = files;
        mFragment = fragment;
        mSelectedPaths = new ArrayList<>();
        mChecked = new boolean[files.size()];
    }

    /**
     * Adds a separator only when the directory lacks a trailing one, e.g. "/sdcard/" and "/sdcard"
     * with "a.jpg" both give "/sdcard/a.jpg".
     */
    public String buildPath(String fileName) {
        String currentDir = RecoveryManager.getInstance().refreshTarget;
        if (currentDir.endsWith(File.separator))
            return currentDir + fileName;
        else
            return currentDir + File.separator + fileName;
    }

    /**
     * Directories are browsed in place: the current directory is pushed first so popHistory can
     * return to it, then the fragment loads the new one. Any other file goes to a viewer through
     * an ACTION_VIEW intent.
     */
    public void openFile(File file) {

        if (file.isDirectory()) {
            RecoveryManager.getInstance().pathHistory.add(RecoveryManager.getInstance().refreshTarget);
            mFragment.loadDirectory(mContext, file.getAbsolutePath());
            return;
        }

        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        try {
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType == null)
                mimeType = "*/*";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(RecoveryManager.getInstance().getUriForFile(file), mimeType);
            // The receiving app is granted read access to the URI for this intent only.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(intent);
        } catch (Exception e) {

            // When no viewer can be started, .zip files get a zip-specific message and everything
            // else gets a generic one plus a stack trace.
            if (extension.equals("zip")) {
                RecoveryManager.getInstance().showToast(AppStrings.get().zipErrorMessage);
            } else {
                e.printStackTrace();
                RecoveryManager.getInstance().showToast(AppStrings.get().openErrorMessage);
            }
        }
    }

    /**
     * Binds one row using the view-holder pattern: a row is inflated only when no recycled view is
     * offered, and the holder stored in its tag gives the child views without repeated lookups.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        try {
            FileItemViewHolder holder;
            if (rowView == null) {
                rowView = LayoutInflater.from(mContext).inflate(R.layout.adapter_fb_listitem, parent, false);
                holder = new FileItemViewHolder();

                holder.icon = rowView.findViewById(R.id.imageview_icon);
                holder.title = rowView.findViewById(R.id.textview_title);
                holder.size = rowView.findViewById(R.id.textview_size);
                holder.date = rowView.findViewById(R.id.textview_date);
                holder.check = rowView.findViewById(R.id.checkbox_check);

                rowView.setTag(holder);
            } else {
                holder = (FileItemViewHolder) rowView.getTag();
            }
            // The adapter itself handles the click; onClick reads the holder back from the clicked
            // row's tag.
            rowView.setOnClickListener(this);
            final String fileName = mFiles.get(position);
            // A fresh listener is set before setChecked, so restoring the stored state of a
            // recycled row writes to this position and not to the position the row showed before.
            holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mChecked[position] = isChecked;
                }
            });

            holder.check.setChecked(mChecked[position]);
            File file = null;
            try {
                file = new File(buildPath(fileName));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // For an empty name, or a path that could not be built, the row keeps whatever icon,
            // title and text it had before.
            if (!fileName.equals("") && !(file == null)) {
                // Thumbnail details added
                if (file.isDirectory()) {
                    holder.icon.setImageResource(R.drawable.icon_folder);
                } else if (RecoveryManager.getInstance().isImageFile(file)) {
                    try {
                        ImageView icon = holder.icon;
                        String absolutePath = file.getAbsolutePath();
                        Bitmap bitmap;
                        try {
                            // Read the bounds first, then decode a sample that is still at least 30 px.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(absolutePath, options);
                            int height = options.outHeight;
                            int width = options.outWidth;
                            int sampleSize = 1;
                            // Halving continues while both halves stay at least 30 px. For a 400 x
                            // 300 image the halves are 200 and 150: 150/1, 150/2 and 150/4 pass
                            // but 150/8 is 18, so sampleSize ends at 8 and each side is decoded at
                            // one eighth. Images of 30 px or less keep 1.
                            if (height > 30 || width > 30) {
                                int halfHeight = height / 2;
                                int halfWidth = width / 2;
                                while (halfHeight / sampleSize >= 30 && halfWidth / sampleSize >= 30) {
                                    sampleSize *= 2;
                                }
                            }
                            options.inSampleSize = sampleSize;
                            options.inJustDecodeBounds = false;
                            // An undecodable file yields a null bitmap, which clears the icon; the
                            // png fallback below only runs for exceptions thrown outside this
                            // inner block.
                            bitmap = BitmapFactory.decodeFile(absolutePath, options);
                        } catch (Exception e) {
                            e.printStackTrace();
                            bitmap = null;
                        }
                        icon.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        holder.icon.setImageResource(R.drawable.filetype_png);
                        e.printStackTrace();
                    }
                } else if (RecoveryManager.getInstance().isVideoFile(file)) {
                    holder.icon.setImageResource(R.drawable.filetype_mp4);
                } else {
                    // The test looks only at the lowercase name's ending and is made before the
                    // doc and audio checks.
                    if (file.getName().toLowerCase().endsWith("zip")) {
                        holder.icon.setImageResource(R.drawable.filetype_zip);
                    } else if (RecoveryManager.getInstance().isDocFile(file)) {
                        holder.icon.setImageResource(R.drawable.filetype_doc);
                    } else if (RecoveryManager.getInstance().isAudioFile(file)) {
                        holder.icon.setImageResource(R.drawable.filetype_mp3);
                    } else {
                        holder.icon.setImageResource(R.drawable.icon_ques);
                    }
                }
                holder.title.setText(fileName);
                // Size and date are filled only while rootListed is false. Otherwise these
                // views are left as they were.
                if (!RecoveryManager.getInstance().rootListed) {
                    String sizeLabel = AppStrings.get().sizeLabel;
                    RecoveryManager manager = RecoveryManager.getInstance();
                    holder.size.setText(
                            sizeLabel
                                    + ": "
                                    + Formatter.formatFileSize(
                                    manager.context,
                                    manager.getFolderSize(file))

                    );
                    String dateLabel = AppStrings.get().dateLabel;
                    holder.date.setText(
                            dateLabel
                                    + ": "
                                    + new SimpleDateFormat("MM/dd/yy HH:mm:ss").format(file.lastModified())
                    );
                }
            }
            return rowView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failure while binding still returns the row, as far as it was bound.
        return rowView;
    }

    /**
     * The path comes from the displayed title and the current directory, so it assumes
     * refreshTarget has not changed since the row was bound.
     */
    @Override
    public void onClick(View v) {
        // One of the file items was clicked.
        RecoveryManager.getInstance().prepareRefresh();
        FileItemViewHolder holder = (FileItemViewHolder) v.getTag();
        String fileName = (String) holder.title.getText();
        File target = new File(buildPath(fileName));
        openFile(target);
    }

    /**
     * Pops from the manager's shared pathHistory stack, not mSelectedPaths. With nothing pushed, it
     * shows a message and returns external storage.
     */
    public String popHistory() {

        // Returns the last directory pushed by openFile, or the default path if there is none.
        if (RecoveryManager.getInstance().pathHistory.size() >= 1) {
            // The last element is the most recently pushed directory; removing it lets repeated
            // calls walk further back.
            int lastIndex = RecoveryManager.getInstance().pathHistory.size() - 1;
            String target = RecoveryManager.getInstance().pathHistory.get(lastIndex);
            RecoveryManager.getInstance().pathHistory.remove(lastIndex);
            return target;
        } else {
            RecoveryManager.getInstance().showToast(AppStrings.get().noHistoryMessage);
            // An empty stack still yields a usable directory, external storage, after the message.
            return RecoveryManager.getInstance().externalStoragePath;
        }
    }

    /**
     * Child views of one row, cached in the row's tag.
     */
    public class FileItemViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView size;
        public TextView date;
        public CheckBox check;
    }
}
