package org.geometerplus.android.fbreader.valviria.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.model.bean.BookMark;
import com.valviria.booklibrarymvp.utils.BLUtils;
import com.valviria.booklibrarymvp.utils.ToastUtil;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.options.ColorProfile;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.ui.android.R;

import java.io.File;

/**
 * Opens a downloaded book in the reader (FBReader) of this app: the file, the member, the book
 * and the position to start at (the bookmark's paragraph, element and character). Returns false
 * when there is no file, the reader's collection finds no book in it, or no reader screen opens it.
 */
public class FBReaderUtil {
    public static final String READER_ACTIVITY = "org.geometerplus.android.fbreader.FBReader";

    public static boolean openFBReader(Context context, int userId, Book book, BookMark bookMark,
                                       BookCollectionShadow collection) {
        String path = book.localSavePath;
        if (path == null || !new File(path).isFile() || collection.getBookByFile(path) == null) {
            ToastUtil.showToast("图书文件不存在，请重新下载");
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setComponent(new ComponentName(context.getPackageName(), READER_ACTIVITY));
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/epub+zip");
        intent.putExtra("userId", userId);
        intent.putExtra("bookId", book.bookId);
        intent.putExtra("bookName", book.name);
        intent.putExtra("canReadAloud", book.canReadAloud);
        intent.putExtra("isInBag", book.bookShelfState);
        if (bookMark != null) {
            intent.putExtra("paragraphIndex", bookMark.paragraphIndex);
            intent.putExtra("elementIndex", bookMark.elementIndex);
            intent.putExtra("charIndex", bookMark.charIndex);
        }
        PackageManager pm = context.getPackageManager();
        if (intent.resolveActivity(pm) == null) {
            ToastUtil.showToast("阅读器不可用");
            return false;
        }
        if (!collection.isBound()) {
            collection.bindToService(context, null);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Applies a reading model to the reader's colours and remembers it: 1 to 5 are the day
     * backgrounds (select_background_color1..5, also kept as "select_color_model", the one to go
     * back to), 6 is the night profile. The model is stored as "reader_model"; the caller repaints.
     */
    public static void checkReaderModel(Context context, FBReaderApp reader, int model) {
        if (model == 6) {
            reader.ViewOptions.ColorProfileName.setValue(ColorProfile.NIGHT);
        } else {
            final int[] backgrounds = {
                    R.color.select_background_color1, R.color.select_background_color2,
                    R.color.select_background_color3, R.color.select_background_color4,
                    R.color.select_background_color5};
            if (model < 1 || model > backgrounds.length) {
                model = 1;
            }
            reader.ViewOptions.ColorProfileName.setValue(ColorProfile.DAY);
            reader.ViewOptions.getColorProfile().BackgroundOption.setValue(
                    new ZLColor(context.getResources().getColor(backgrounds[model - 1])));
            BLUtils.setIntValue(context, "select_color_model", model);
        }
        BLUtils.setIntValue(context, "reader_model", model);
    }
}
