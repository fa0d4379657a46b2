/*
 * Opens the intent's data URI through a PdfRenderer and shows each page as a row of a
 * RecyclerView, each row an ImageView holding a bitmap drawn at screen width. Rendered bitmaps go
 * into an LRU cache keyed by page index, so scrolling back reuses them instead of drawing again. A
 * scroll listener and the contents dialog both update the page indicator from the first visible
 * row. The renderer, its file descriptor and the cache last as long as the activity and are
 * released in onDestroy.
 */
package com.sylalio.pdfui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.tlzgh.R;
import com.sylalio.pdfui.tree.TreeNodeData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The PDF viewer that PDFSdk.startToPreviewPdf opens: the file of the intent's data, its pages one
 * under another at the screen's width, the page number, and the contents ("mulu") to jump to a
 * page. Extras: "mulu" (a list of TreeNodeData, may be null), "title", "isShowAdd" (the caller's
 * add-to-bookshelf flag; this viewer has no bookshelf, so it changes nothing here).
 */
public class PDFActivity extends AppCompatActivity {

    private ParcelFileDescriptor mFileDescriptor;
    private PdfRenderer mRenderer;
    private LinearLayoutManager mLayoutManager;
    private TextView mPageIndicator;
    private List<TreeNodeData> mContents;
    /** Rendered pages by index; sized to an eighth of the heap. */
    private LruCache<Integer, Bitmap> mPageCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);

        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.title)).setText(title == null ? "" : title);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        mContents = readContents();
        View contentsBtn = findViewById(R.id.pdf_contents_btn);
        contentsBtn.setVisibility(mContents.isEmpty() ? View.GONE : View.VISIBLE);
        contentsBtn.setOnClickListener(v -> showContents());

        mPageIndicator = findViewById(R.id.pdf_page_indicator);

        Uri uri = getIntent().getData();
        // Fails for a missing URI, a file that cannot be opened or parsed, or one with no pages;
        // the activity then closes without building the list.
        if (uri == null || !openRenderer(uri)) {
            Toast.makeText(this, "PDF文件打开失败", Toast.LENGTH_SHORT).show();
            finish();
            // The cache, adapter and page indicator below all need mRenderer to be open.
            return;
        }

        // maxMemory is in bytes and sizeOf counts bitmap bytes, so both use the same unit; e.g. a
        // 256 MB heap allows 32 MB of pages.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mPageCache = new LruCache<Integer, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(Integer key, Bitmap value) {
                return value.getByteCount();
            }
        };

        RecyclerView pages = findViewById(R.id.pdf_pages);
        mLayoutManager = new LinearLayoutManager(this);
        pages.setLayoutManager(mLayoutManager);
        pages.setAdapter(new PageAdapter());
        pages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                showPageNumber();
            }
        });
        // Sets the indicator once before any scroll; with no rows laid out yet, the position is -1
        // and shows as page 1.
        showPageNumber();
    }

    @SuppressWarnings("unchecked")
    private List<TreeNodeData> readContents() {
        Object mulu = getIntent().getSerializableExtra("mulu");
        List<TreeNodeData> list = new ArrayList<>();
        // Anything that is not a List, and any element that is not a TreeNodeData, is skipped, so
        // no cast can fail.
        if (mulu instanceof List) {
            for (Object o : (List<Object>) mulu) {
                if (o instanceof TreeNodeData) {
                    list.add((TreeNodeData) o);
                }
            }
        }
        return list;
    }

    private boolean openRenderer(Uri uri) {
        try {
            mFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
            if (mFileDescriptor == null) {
                return false;
            }
            mRenderer = new PdfRenderer(mFileDescriptor);
            return mRenderer.getPageCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void showPageNumber() {
        int first = mLayoutManager.findFirstVisibleItemPosition();
        // Positions count from 0 and pages from 1, so row 4 shows as page 5; -1, with nothing
        // visible, also shows page 1.
        int page = first < 0 ? 1 : first + 1;
        mPageIndicator.setText(String.format(Locale.getDefault(), "%d / %d", page, mRenderer.getPageCount()));
    }

    /** The contents as a list; an entry scrolls to its page. Deeper entries are indented. */
    private void showContents() {
        String[] items = new String[mContents.size()];
        for (int i = 0; i < mContents.size(); i++) {
            TreeNodeData node = mContents.get(i);
            StringBuilder indent = new StringBuilder();
            // Level 1 gets no indent and each deeper level four more spaces; e.g. level 3 is
            // indented eight spaces.
            for (int level = 1; level < node.getTreeLevel(); level++) {
                indent.append("    ");
            }
            items[i] = String.format(Locale.getDefault(), "%s%s  (%d)", indent,
                    node.getName() == null ? "" : node.getName(), node.getPageNum());
        }
        new AlertDialog.Builder(this)
                .setTitle("目录")
                .setItems(items, (dialog, which) -> {
                    // Page numbers count from 1. The index is clamped into the document, so page 0
                    // goes to the first page and a page past the end goes to the last.
                    int index = mContents.get(which).getPageNum() - 1;
                    index = Math.max(0, Math.min(index, mRenderer.getPageCount() - 1));
                    mLayoutManager.scrollToPositionWithOffset(index, 0);
                    // Posted so the indicator is read after the scroll has been laid out; reading
                    // it at once could still show the old page.
                    mPageIndicator.post(this::showPageNumber);
                })
                .show();
    }

    /**
     * Draws a page at the given width on white (PDF pages may be transparent). PdfRenderer keeps
     * one page open at a time, so pages are drawn one after another on the main thread.
     */
    private Bitmap renderPage(int index, int width) {
        Bitmap cached = mPageCache.get(index);
        // A cached bitmap of another width is drawn again, e.g. after the screen width changes.
        if (cached != null && cached.getWidth() == width) {
            return cached;
        }
        PdfRenderer.Page page = mRenderer.openPage(index);
        try {
            // Keeps the page's aspect ratio, with long arithmetic against int overflow; e.g. a
            // 612×792 page at width 1080 gives 1397 px. The max calls keep both the divisor and
            // the result at least 1.
            int height = Math.max(1, (int) ((long) width * page.getHeight() / Math.max(1, page.getWidth())));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            mPageCache.put(index, bitmap);
            return bitmap;
        } finally {
            // Closing in finally frees the renderer for the next page even when drawing throws.
            page.close();
        }
    }

    @Override
    protected void onDestroy() {
        if (mPageCache != null) {
            // The null checks cover an activity that finished in onCreate before these fields were
            // set.
            mPageCache.evictAll();
        }
        if (mRenderer != null) {
            mRenderer.close();
        }
        if (mFileDescriptor != null) {
            try {
                mFileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    private final class PageAdapter extends RecyclerView.Adapter<PageHolder> {
        @Override
        public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdf_page, parent, false);
            return new PageHolder(view);
        }

        @Override
        public void onBindViewHolder(PageHolder holder, int position) {
            int width = getResources().getDisplayMetrics().widthPixels;
            try {
                holder.image.setImageBitmap(renderPage(position, width));
            } catch (Exception e) {
                e.printStackTrace();
                // A page that fails to draw leaves the row empty rather than showing a recycled
                // row's old bitmap.
                holder.image.setImageDrawable(null);
            }
        }

        @Override
        public int getItemCount() {
            return mRenderer == null ? 0 : mRenderer.getPageCount();
        }
    }

    private static final class PageHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        PageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.pdf_page_image);
        }
    }
}
