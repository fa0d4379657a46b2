/*
 * Grid adapter over the list of picked MediaItems plus one trailing cell showing
 * icon_addpic_unfocused. Each picked item is shown as a video frame or a downsampled image read
 * from its original path, with ic_launcher when no thumbnail can be made. The list is held by
 * reference, so changes the screen makes show once it notifies the adapter.
 */
package com.sh.tlzgh.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sh.tlzgh.R;

import java.util.List;

import vn.tungdx.mediapicker.MediaItem;

/**
 * The pictures and videos picked for a new work, as thumbnails, and after them one "add" cell
 * (position == number picked) that the screen turns into the picker.
 */
public class IndexWyzsFbAdapter extends BaseAdapter {

    private final Context context;
    private final List<MediaItem> items;
    private final int layoutRes;

    public IndexWyzsFbAdapter(Context context, List<MediaItem> items, int layoutRes) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        // One more than the picked items for the add cell; with a null list the grid is just that
        // cell.
        return (items == null ? 0 : items.size()) + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item and gives null.
        return items == null || position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        ImageView image = view.findViewById(R.id.item_grida_image);
        // The add cell must set its icon even on a recycled view that last showed a thumbnail.
        if (items == null || position >= items.size()) {
            image.setImageResource(R.mipmap.icon_addpic_unfocused);
            return view;
        }
        MediaItem item = items.get(position);
        String path = item.getPathOrigin(context);
        Bitmap thumb = null;
        if (path != null) {
            // Either branch yields null when the file can't be read or decoded, which falls to the
            // launcher icon below.
            thumb = item.isVideo()
                    ? ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
                    : decodeSmall(path);
        }
        if (thumb != null) {
            image.setImageBitmap(thumb);
        } else {
            image.setImageResource(R.mipmap.ic_launcher);
        }
        return view;
    }

    private static Bitmap decodeSmall(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Sample size 4 keeps every fourth pixel in each direction: a 4000x3000 photo decodes as
        // 1000x750, a sixteenth of the pixels.
        opts.inSampleSize = 4;
        return BitmapFactory.decodeFile(path, opts);
    }
}
