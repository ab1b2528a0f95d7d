package com.ralnoro.apps.session.visuals.io;

import com.ralnoro.text.Message;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * static util used for saving and other I/O related tasks
 */
public class Util {

  private Util() {
    super();
  }

  /**
   * Shows a save dialog. If a file name is chosen the content parameter is
   * written into that file.
   * @param pcomponent main parent frame or component used in
   *         constructing a file chooser: used also as parent a JOptionPane
   * @param content the content to be written to disk.
   * @param extension extension to append if the user forgets to do so. This may be null.
   * @param description description of the file type associated with extension.
   * @return int value JFileChooser.APPROVE_OPTION when the content was written,
   *         otherwise the result of the file chooser or of the overwrite confirmation
   * @exception IOException when an I/O error occurs.
   */
  public static int saveDialog (Component pcomponent, String content, String extension, String description)
    throws IOException {
    return saveDialog(pcomponent, content, extension, description, null);
  }

  /**
   * Shows a save dialog. If a file name is chosen the content parameter is
   * written into that file.
   * @param pcomponent main parent frame or component used in
   *         constructing a file chooser: used also as parent a JOptionPane
   * @param content the content to be written to disk.
   * @param extension extension to append if the user forgets to do so. This may be null.
   * @param description description of the file type associated with extension.
   * May be null.
   * @param encoding text encoding to use when writing to disk.  May be null, in which case the default encoding is used.
   * @return int value JFileChooser.APPROVE_OPTION when the content was written,
   *         otherwise the result of the file chooser or of the overwrite confirmation
   * @exception IOException when an I/O error occurs.
   */
  public static int saveDialog (Component pcomponent, String content, String extension, String description, String encoding)
    throws IOException {

    JFileChooser fileChooser= new JFileChooser();

    fileChooser.setMultiSelectionEnabled(false);
    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    if (extension != null) {
      FileFilter filter= new SimpleFileFilter(new String[]{extension},description);
      fileChooser.addChoosableFileFilter(filter);
      // Only the given extension is offered, and the all-files choice is removed.
      fileChooser.setAcceptAllFileFilterUsed(false);
    }
    // Starts from the location remembered by the last approved save in this process.
    if (IOContext.getContext() != null) {
      fileChooser.setCurrentDirectory(new File(IOContext.getContext()));
    }
    int results = fileChooser.showSaveDialog(pcomponent);
    if (results != JFileChooser.APPROVE_OPTION) {
      return results;
    }
    File selectedFile = fileChooser.getSelectedFile();
    // A null selection counts as a cancel, so nothing is written.
    if (selectedFile == null) {
      return JFileChooser.CANCEL_OPTION;
    }
    // This is stored before the extension is appended and before the overwrite prompt, so a
    // declined overwrite still updates the remembered location.
    IOContext.setContext(selectedFile.getAbsolutePath());
    // Appends a dot and the extension when the name lacks it, so "report" with "txt" becomes
    // "report.txt".
    if (extension != null && !selectedFile.getName().toLowerCase().endsWith("." + extension.toLowerCase()))
      selectedFile = new File(selectedFile.getAbsolutePath()+'.'+extension);

    // Existence is checked on the final name after appending. Declining returns NO_OPTION or
    // CLOSED_OPTION, never APPROVE_OPTION.
    if (selectedFile.exists()) {
      int yn = JOptionPane.showConfirmDialog(pcomponent,
          Message.format (RB.getResources(),"messages.overwrite.fmt.txt",
          new Object[]{selectedFile.getName()}),
          RB.getStringResource("titles.confirm.txt"),JOptionPane.YES_NO_OPTION);
          if (yn != JOptionPane.YES_OPTION)
            return yn;
      }

    // A null encoding writes with the platform default charset.
    if (encoding == null) {
      write(content, selectedFile);
    } else {
      write(content, selectedFile, encoding);
    }
    // Always APPROVE_OPTION at this point.
    return results;
  }

  /**
   * Writes content to a file, using the default encoding.
   * @param content the content to write.
   * @param file the file to write to.
   * @throws IOException when an I/O error occurs.
   */
 public static void write(String content, File file) throws IOException {
    BufferedWriter out = null;
    try {
      // FileOutputStream opens without append, so any existing content is replaced.
      out= new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
      out.write(content);
    } finally {
      // Closing flushes the buffer. A failure while closing surfaces as an IOException.
      if (out != null) out.close();
    }
  }

  /**
   * Writes content to a file, using a given encoding.
   * @param content the content to write.
   * @param file the file to write to.
   * @param encoding the text encoding to use.
   * @throws IOException when an I/O error occurs.
   */
  public static void write(String content, File file, String encoding ) throws IOException {
    BufferedWriter out = null;
    try {
      // An unknown encoding name fails with UnsupportedEncodingException, a subclass of
      // IOException.
      "".getBytes(encoding);
      out= new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), encoding));
      out.write(content);
    } finally {
      if (out != null) out.close();
    }
  }
}
