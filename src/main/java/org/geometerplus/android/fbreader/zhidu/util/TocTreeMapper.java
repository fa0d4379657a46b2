package org.geometerplus.android.fbreader.zhidu.util;

import com.valviria.booklibrarymvp.model.bean.ChapterModel;

import org.geometerplus.fbreader.bookmodel.TOCTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns an e-book's table of contents into the chapter list uploaded to the server. Entries are
 * numbered in reading order (the root is 0, so the first entry is chapter 1, as the reader's
 * chapter number counts them); each names its parent entry's number (0 for a top-level one),
 * its depth (1 for top level) and the paragraph it starts at (-1 when it points nowhere).
 * E-books have no fixed pages, so pageIndex stays 0 and bookType is 0 (e-book).
 */
public class TocTreeMapper {
    private static final TocTreeMapper INSTANCE = new TocTreeMapper();

    public static TocTreeMapper getInstance() {
        return INSTANCE;
    }

    private TocTreeMapper() {
    }

    public List<ChapterModel> transform(TOCTree root) {
        final List<ChapterModel> list = new ArrayList<>();
        if (root == null) {
            return list;
        }
        final Map<TOCTree, Integer> numbers = new HashMap<>();
        numbers.put(root, 0);
        for (int i = 1; i < root.getSize(); i++) {
            final TOCTree tree = root.getTreeByParagraphNumber(i);
            numbers.put(tree, i);
            final ChapterModel model = new ChapterModel();
            model.bookType = 0;
            model.displayName = tree.getText();
            model.pageIndex = 0;
            final TOCTree.Reference reference = tree.getReference();
            model.paragraphIndex = reference != null ? reference.ParagraphIndex : -1;
            model.chapterIndex = i;
            final Integer parent = tree.Parent != null ? numbers.get(tree.Parent) : null;
            model.parentChapterIndex = parent != null ? parent : 0;
            model.currentLevel = tree.Level;
            list.add(model);
        }
        return list;
    }
}
