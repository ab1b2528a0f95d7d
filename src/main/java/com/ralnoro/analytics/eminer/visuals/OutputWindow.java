/*
 * Specialises the log list window to show the project workspace's output listing, with its own
 * title and icon, a viewer attached to the main window, and .lst as the extension offered when
 * saving.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.apps.session.LogList;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.editor.LogListViewer;

import javax.swing.ImageIcon;

/**
 * Utility for manipulating SAS Output window.
 * 
 */
public class OutputWindow extends LogListWindow {
  
  public OutputWindow(MiningProject p) {
    super(p);
    setTitle(RB.getString("title.main.SASOutput.txt"));
    setFrameIcon(new ImageIcon(ImageLoader.getIcon("OutputGray.gif", 16)));
  }
  
  protected LogList getLogList() throws PlatformException {
    // Read from the project's workspace on each call; platform failures pass on to the caller.
    return m_project.getSASWorkspace().getSASOutput();
  }
  
  protected LogListViewer getLogListViewer(){
    return new LogListViewer(Main.window, 6, m_outputListHolder, m_Defaults);
  }
  
  protected String getSaveFileExtension(){
    return "lst";
  }
  
  protected String getSaveFileExtensionDescription(){
    return RB.getString("labels.filters.lst.txt");
  }

}
