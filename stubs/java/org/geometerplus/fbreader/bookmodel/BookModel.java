/*
 * Unlike the engine, which reads several book formats through its plugins, this stub opens only
 * EPUB zips and cuts their XHTML apart with regular expressions. open() reads the package file
 * named by the container, then builds paragraphs document by document in reading order, noting
 * each document's first paragraph and any headings. It then makes the contents from the NCX, else
 * the nav document, else the headings.
 */
package org.geometerplus.fbreader.bookmodel;

import org.geometerplus.fbreader.book.Book;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the FBReader engine (outside code, not rebuilt): an open book, its paragraphs'
 * text and its table of contents. A book file is an EPUB zip: the package file named by
 * META-INF/container.xml gives the title and the reading order; each document of that order is
 * cut into paragraphs at its block tags, with the tags taken out, and starts a new page; the contents come from the
 * book's NCX or nav document (an entry points at the first paragraph of the document it names),
 * else from its headings.
 */
public class BookModel {
    public final Book Book;
    public final TOCTree TOCTree = new TOCTree();
    public final List<String> Paragraphs = new ArrayList<String>();
    /** The first paragraph of each document of the reading order: each starts a new page. */
    public final Set<Integer> SectionStarts = new HashSet<Integer>();

    public BookModel(Book book) {
        Book = book;
    }

    private static final Pattern BLOCK = Pattern.compile(
            "<(/?)(p|div|h[1-6]|li|br|tr|blockquote|title)\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]*>");
    private static final Pattern ATTR = Pattern.compile("([\\w:-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");

    /** Reads a book file; an unreadable or damaged one throws. The title is the book's own when the given one is empty. */
    public static BookModel open(Book book, File file) throws IOException {
        final ZipFile zip = new ZipFile(file);
        try {
            final String container = read(zip, "META-INF/container.xml");
            final String opfPath = attr(firstTag(container, "rootfile"), "full-path");
            final String opf = read(zip, opfPath);
            final String base = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";
            if (book.getTitle() == null || book.getTitle().length() == 0) {
                final Matcher title = Pattern.compile("<dc:title[^>]*>(.*?)</dc:title>", Pattern.DOTALL).matcher(opf);
                book.setTitle(title.find() ? text(title.group(1)) : file.getName());
            }
            final Map<String, String> items = new HashMap<String, String>();
            String ncx = null;
            String nav = null;
            for (String item : tags(opf, "item")) {
                items.put(attr(item, "id"), attr(item, "href"));
                if ("application/x-dtbncx+xml".equals(attr(item, "media-type"))) {
                    ncx = attr(item, "href");
                }
                if (attr(item, "properties") != null && attr(item, "properties").contains("nav")) {
                    nav = attr(item, "href");
                }
            }
            final BookModel model = new BookModel(book);
            final Map<String, Integer> firstParagraph = new HashMap<String, Integer>();
            final List<Object[]> headings = new ArrayList<Object[]>();
            for (String ref : tags(opf, "itemref")) {
                final String href = items.get(attr(ref, "idref"));
                // The nav document is left out of the text, so its links never become paragraphs.
                if (href == null || href.equals(nav)) {
                    continue;
                }
                firstParagraph.put(href, model.Paragraphs.size());
                model.SectionStarts.add(model.Paragraphs.size());
                model.addDocument(read(zip, base + href), headings);
            }
            if (model.Paragraphs.isEmpty()) {
                throw new IOException("no text in " + file);
            }
            final List<String[]> entries = new ArrayList<String[]>();
            if (ncx != null) {
                final Matcher m = Pattern.compile("<navLabel>\\s*<text>(.*?)</text>\\s*</navLabel>\\s*<content\\s+src=\"([^\"]*)\"",
                        Pattern.DOTALL).matcher(read(zip, base + ncx));
                while (m.find()) {
                    entries.add(new String[]{text(m.group(1)), m.group(2)});
                }
            } else if (nav != null) {
                final Matcher m = Pattern.compile("<a\\s[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>", Pattern.DOTALL)
                        .matcher(read(zip, base + nav));
                while (m.find()) {
                    entries.add(new String[]{text(m.group(2)), m.group(1)});
                }
            }
            for (String[] entry : entries) {
                // A fragment after # is dropped, so an entry for ch2.xhtml#s3 points at the first
                // paragraph of ch2.xhtml.
                final String href = entry[1].contains("#") ? entry[1].substring(0, entry[1].indexOf('#')) : entry[1];
                final Integer paragraph = firstParagraph.get(href);
                if (paragraph != null) {
                    model.addTOCEntry(entry[0], paragraph);
                }
            }
            if (entries.isEmpty()) {
                for (Object[] heading : headings) {
                    model.addTOCEntry((String) heading[0], (Integer) heading[1]);
                }
            }
            return model;
        } finally {
            zip.close();
        }
    }

    private void addTOCEntry(String text, int paragraph) {
        final TOCTree tree = new TOCTree(TOCTree);
        tree.setText(text);
        tree.setReference(paragraph);
    }

    private void addDocument(String xhtml, List<Object[]> headings) {
        final int body = xhtml.toLowerCase().indexOf("<body");
        final String text = body >= 0 ? xhtml.substring(body) : xhtml;
        final Matcher m = BLOCK.matcher(text);
        int from = 0;
        boolean heading = false;
        while (true) {
            final boolean found = m.find();
            final String paragraph = text(text.substring(from, found ? m.start() : text.length()));
            if (paragraph.length() > 0) {
                if (heading) {
                    headings.add(new Object[]{paragraph, Paragraphs.size()});
                }
                Paragraphs.add(paragraph);
            }
            if (!found) {
                return;
            }
            // Only an opening h1 to h6 tag marks the text up to the next block tag as a heading; a
            // closing tag or any other block tag clears the mark.
            heading = m.group(2).toLowerCase().startsWith("h") && m.group(1).isEmpty();
            from = m.end();
        }
    }

    private static String text(String markup) {
        return TAG.matcher(markup).replaceAll("").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&").replaceAll("\\s+", " ").trim();
    }

    private static String firstTag(String xml, String name) throws IOException {
        final List<String> found = tags(xml, name);
        if (found.isEmpty()) {
            throw new IOException("no " + name);
        }
        return found.get(0);
    }

    private static List<String> tags(String xml, String name) {
        final List<String> list = new ArrayList<String>();
        final Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "\\s[^>]*>").matcher(xml);
        while (m.find()) {
            list.add(m.group());
        }
        return list;
    }

    private static String attr(String tag, String name) {
        final Matcher m = ATTR.matcher(tag);
        while (m.find()) {
            if (m.group(1).equals(name)) {
                return m.group(3) != null ? m.group(3) : m.group(4);
            }
        }
        return null;
    }

    private static String read(ZipFile zip, String name) throws IOException {
        final ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            throw new IOException("no " + name);
        }
        final InputStream in = zip.getInputStream(entry);
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
