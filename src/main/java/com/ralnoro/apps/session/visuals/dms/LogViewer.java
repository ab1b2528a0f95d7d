package com.ralnoro.apps.session.visuals.dms;

import com.ralnoro.apps.session.LogList;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.LogListViewer;

import java.awt.Frame;

/**
 * visual to display SAS LOG data
 */

public class LogViewer extends LogListComponent {

  private static final long serialVersionUID = 3703436667418584506L;
  private static final String FILE_EXTENSION = "log";


  /**
   * ctor
   */
  public LogViewer(Frame owner, LogList l) {

    super(owner, l);
  }

  public String getSaveFileExtension() {
    return FILE_EXTENSION;
  }

  public String getSaveFileExtensionDescription() {
    return RB.getStringResource("saslog.ext.desc.txt");
  }

  /**
   * Instantiate and return the delegate editor component which renders this Log
   * @return  com.ralnoro.editor.LogListViewer
   */
  public CodeEditor createDelegate() {

    // owner is the Frame passed to the constructor, so the cast holds. This runs from the
    // LogListComponent constructor once loglist is set. Type 1 is used here and 2 in ListViewer.
    LogListViewer viewer = new LogListViewer((Frame)owner, // owner
                                             1, // logListViewerType
                                             createLogListHolder(loglist), // logListHolder
                                             defaults); // codeEditorDefaults

    // customizations specific to the SAS Log viewer
    setup(viewer);

    return viewer;
  }
}
