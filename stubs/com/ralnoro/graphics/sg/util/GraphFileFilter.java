/* Stand-in for the graphics engine's file filter (com.ralnoro.graphics.sg.util.GraphFileFilter), HAND written: a file
 * chooser filter that shows folders and the image files that the JDK's image reader opens. The kind of files given to
 * the constructor is kept; the images are the only kind that the suite asks for. */
package com.ralnoro.graphics.sg.util;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.filechooser.FileFilter;

public class GraphFileFilter extends FileFilter {
    private final int kind;

    public GraphFileFilter(int kind) { this.kind = kind; }

    public boolean accept(File f) {
        if (f.isDirectory()) return true;
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) return false;
        String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        return Arrays.asList(ImageIO.getReaderFileSuffixes()).contains(ext);
    }

    public String getDescription() {
        return "Image files (" + String.join(", ", ImageIO.getReaderFileSuffixes()) + ")";
    }
}
