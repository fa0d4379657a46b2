package vn.tungdx.mediapicker.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;

/**
 * Stand-in for the MediaPicker library (vn.tungdx.mediapicker, not served): instead of its own
 * gallery screen, open() asks the system picker for photos and/or videos (several when allowed),
 * for the caller's result; getMediaItemSelected reads the picks from that result.
 */
public final class MediaPickerActivity {

    private MediaPickerActivity() {
    }

    public static void open(Activity activity, int requestCode, MediaOptions options) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        boolean photos = options.photos;
        boolean videos = options.videos;
        if (photos && videos) {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        } else {
            intent.setType(videos ? "video/*" : "image/*");
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, options.multiple);
        activity.startActivityForResult(intent, requestCode);
    }

    public static List<MediaItem> getMediaItemSelected(Intent data) {
        List<MediaItem> items = new ArrayList<>();
        if (data == null) {
            return items;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    items.add(item(uri, data.getType()));
                }
            }
        } else if (data.getData() != null) {
            items.add(item(data.getData(), data.getType()));
        }
        return items;
    }

    private static MediaItem item(Uri uri, String type) {
        String s = (type == null ? "" : type) + " " + uri.toString();
        boolean video = s.startsWith("video/") || s.contains("/video/") || s.endsWith(".mp4");
        return new MediaItem(video ? MediaItem.VIDEO : MediaItem.PHOTO, uri);
    }
}
