package com.ralnoro.apps.session.visuals.dms;

import com.ralnoro.apps.session.LogList;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.LogListViewer;

import java.awt.Frame;

/**
 * A visual representation of some SAS Listing data. 
 */

public class ListViewer extends LogListComponent {

  private static final long serialVersionUID = 8305062397061338206L;
  private static final String FILE_EXTENSION = "lst";

  /**
   * ctor
   */
  public ListViewer(Frame owner, LogList l) {

    super(owner, l);
  }

  public String getSaveFileExtension() {
    return FILE_EXTENSION;
  }

  public String getSaveFileExtensionDescription() {
    return RB.getStringResource("saslst.ext.desc.txt");
  }

  /**
   * Instantiate and return the delegate editor component which renders this Listing
   * @return  com.ralnoro.editor.LogListViewer
   */
  public CodeEditor createDelegate() {

    // The constructor takes only a Frame, so owner is that frame and the cast holds. This runs
    // inside the superclass constructor after loglist is assigned. Viewer type 2 is used here and
    // 1 in LogViewer.
    LogListViewer viewer = new LogListViewer((Frame)owner, // owner
                                             2, // logListViewerType
                                             createLogListHolder(loglist), // logListHolder
                                             defaults); // codeEditorDefaults

    // customizations specific to the SAS Listing viewer
    setup(viewer);

    return viewer;
  }
}
