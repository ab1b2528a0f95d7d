package com.ralnoro.analytics.mfg.warranty.core.util;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.FileUtil;
import com.ralnoro.analytics.mfg.queueapi.client.XMLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An object for reading resource files.
 *
 */
public class FileReader implements ResourceReader {

    /**
     * The pattern of supported text file extensions.
     */
    private static final String TEXT_FILE_TYPES = "[^.]+?\\.((xml))";
    
    /**
     * The pattern of supported binary file extensions.
     */
    private static final String BINARY_FILE_TYPES = "[^.]+?\\.((jpeg)|(jpg))";
    
    /**
     * The directory where resources for end users are located.
     */
    private final File _dir;
    
    /**
     * Null is rejected so that names are always resolved against a given directory.
     */
    public FileReader(final File dir) {
        if (dir == null) {
            throw new IllegalArgumentException("null directory");
        }
        _dir = dir;
    }
    
    /**
     * Read the given file.
     * @param fileName name of the file to read.
     * @return implementation specific representation of
     * the content of the given file.
     */
    @Override
    public Object read(final String fileName) throws WarrantyException {
        // Returns null when the file lies outside the directory, doesn't exist, or has an
        // unsupported extension. Binary types are checked first. Any IOException, including one
        // from canonicalizing, becomes a WarrantyException carrying the path.
        Object rval = null;
        final File file = new File(_dir, fileName);
        try {
        	System.out.println("FileReader.read: " + file.getPath() );
        	
            InputStream istream = null;
            if (isInsideDirectory(file) && file.exists()) {
                istream = new FileInputStream(file);
                try {
                if (istream != null) {
                    if (isBinaryFile(fileName)) {
                        rval = FileUtil.readInputStream(istream);
                    } else if (isTextFile(fileName)) {
                        rval = XMLUtil.readInputStream(istream);
                    }                    
                }
                } finally {
                    istream.close();
                }
            }
        } catch (IOException e) {
            throw new WarrantyException(file.getPath(), e);
        }
        return rval;
    }
    
    /**
     * Does the specified file lie within the resource directory?
     * @param file the file to check.
     * @return <code>true</code> if the file is located below the
     * resource directory otherwise <code>false</code>.
     */
    private boolean isInsideDirectory(final File file) throws IOException {
        // Canonical paths resolve .. and symbolic links. The added separator stops a sibling such
        // as /res2 from matching base /res, and the directory itself never matches.
        final String base = _dir.getCanonicalPath();
        final String path = file.getCanonicalPath();
        final String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }
    
    /**
     * Does the specified name refer to a supported text file?
     * @param fileName name of the file.
     * @return <code>true</code> if the name refers to a supported
     * text file otherwise <code>false</code>.
     */
    private boolean isTextFile(final String fileName) {
        // Matches the whole name after lowercasing and allows only one dot, so a.XML matches but
        // a.b.xml does not.
        return fileName.toLowerCase().matches(TEXT_FILE_TYPES);
    }
    
    /**
     * Does the specified name refer to a supported binary file?
     * @param fileName name of the file.
     * @return <code>true</code> if the name refers to a supported
     * binary file otherwise <code>false</code>.
     */
    private boolean isBinaryFile(final String fileName) {
        return fileName.toLowerCase().matches(BINARY_FILE_TYPES);
    }
}
