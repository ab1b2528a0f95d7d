package com.ralnoro.analytics.app.mds.util;

import javax.swing.filechooser.FileView;

/**
 * The file view of the client's file choosers: the look and feel's names, descriptions and icons
 * of the files.
 */
public class BaseFileView extends FileView {
}
