package com.ralnoro.apps.session.visuals.io;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.filechooser.FileFilter;

/**
 * Simple file filter used to filter out would be files.
 */
public class SimpleFileFilter extends FileFilter {


  /** Description.  */
  String _description;
  /** Array of Extensions */
  String[] _extensions;

  /**
   * Constructs a SimpleFileFilter using a single filter. This
   * filter matches the leafName of files with given extension.
   *
   * @param extension file extension
   */
  public SimpleFileFilter(String extension) {
    this(new String[]{extension}, null);
  }

  /**
   * Constructs a SimpleFileFilter object.
   *
   * @param extensions array of file extensions
   * @param description description of extensions
   */
  public SimpleFileFilter(String[] extensions, String description) {
    _extensions = extensions;
    // The caller's array is lowercased in place and kept as _extensions, so the caller sees the
    // change.
    for (int i=0; i<extensions.length; i++)
      extensions[i] = extensions[i].toLowerCase();
    // Needs at least one non-null extension. The default description names only the first.
    _description= (description==null) ?
        MessageFormat.format(RB.getStringResource("filefilters.default.fmt.txt"),new String[]{extensions[0]}):
        description;
  }

  /**
   * Returns true if the file is a directory or its name matches any of the file
   * extensions.
   *
   * @param file a file to check
   */
  public boolean accept(File file) {
    // Directories are always accepted so the chooser can still navigate into them.
    if (file.isDirectory()) return true;
    String leafName= file.getName().toLowerCase();
    // This is a plain suffix test on the lowercased name. No dot is added.
    for (int i=0; i<_extensions.length; i++)
        if (leafName.endsWith(_extensions[i])) return true;
    return false;
  }

  public String getDescription() {
    return _description;
  }

}
