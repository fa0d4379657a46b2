/*
 * Registers the "zdb" file type. It recognises files by extension, treats only actual .zdb files
 * as EPUB (or plain zip at the raw level), and suggests "zdb" as the extension for every MIME
 * type.
 */
package org.geometerplus.zlibrary.core.filetypes;

import java.util.List;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.util.MimeType;

class FileTypeZDB extends FileType {
    FileTypeZDB() {
        super("zdb");
    }

    @Override
    public boolean acceptsFile(ZLFile file) {
        final String extension = file.getExtension();
        // && binds tighter than ||, so the physical-file check limits only "opf". Such a file
        // matches only when it is not its own physical file.
        return "zdb".equalsIgnoreCase(extension)
                || "oebzip".equalsIgnoreCase(extension)
                || "opf".equalsIgnoreCase(extension) && file != file.getPhysicalFile();
    }

    @Override
    public List<MimeType> mimeTypes() {
        return MimeType.TYPES_EPUB;
    }

    @Override
    public MimeType mimeType(ZLFile file) {
        // Only a .zdb file gets a MIME type; .oebzip and .opf files are accepted above but get
        // MimeType.NULL here.
        return "zdb".equalsIgnoreCase(file.getExtension())
                ? MimeType.APP_EPUB_ZIP : MimeType.NULL;
    }

    @Override
    public MimeType rawMimeType(ZLFile file) {
        return "zdb".equalsIgnoreCase(file.getExtension())
                ? MimeType.APP_ZIP : MimeType.NULL;
    }

    @Override
    public String defaultExtension(MimeType mime) {
        return "zdb";
    }
}
