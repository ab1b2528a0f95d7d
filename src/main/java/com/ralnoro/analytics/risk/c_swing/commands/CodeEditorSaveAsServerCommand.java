package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.ui.filechooser.WorkspaceFileChooser;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.iom.SAS.IWorkspace;

import java.io.File;
import java.util.Map;

/**
 * Saves a document to a file on the SAS server, using a workspace file chooser.
 */
public class CodeEditorSaveAsServerCommand extends CodeEditorSaveAsCommand
{

  /**
   * Creates a server file chooser. Requires a workspace to have been set.
   */
  @Override
  protected Object getFileChooser(String initialLoc, Map extensions)
  {
    return new WorkspaceFileChooser(initialLoc, MainView.getView().getSession()
        .getWorkspace(), extensions);
  }

  /**
   * Returns a server file with the name of the local file associated with the editor, placed in
   * the directory of the most recently used server file or in the default server directory.
   * Returns null if the editor has no file or its file is already a server file.
   */
  @Override
  protected File getCurrentFile(CodeEditor editor)
  {
    File file = super.getCurrentFile(editor);
    // No file, or a file that is already on the server, yields null, so the chooser opens with no
    // preselection.
    if (!(file instanceof IFilerefFile) && file != null)
    {
      IWorkspace ws = MainView.getView().getSession().getWorkspace();
      IFilerefFileSystem fs = IFilerefFileSystem.getInstance(ws);

      // use the most recently used file's directory as the starting directory
      File[] parents = { CodeEditorSaveCommand.lastSavedFile(),
          CodeEditorOpenCommand.lastOpenedFile() };
      File parent = null;
      // The last saved file wins over the last opened one. Only server files count; if neither is
      // one, the default server directory is used.
      for (int i = 0; parent == null && i < parents.length; i++)
        parent = parents[i] instanceof IFilerefFile ? parents[i] : null;
      parent = (parent == null) ? fs.getDefaultDirectory() : parent;
      // A remembered file is replaced by its parent, so the new file lands beside it.
      parent = parent.isDirectory() ? parent : (IFilerefFile)parent.getParentFile();
      IFilerefFile server = new IFilerefFile((IFilerefFile)parent, file.getName());
      return server;
    }
    else
      return null;
  }

  
  /**
   * Files built here are server files; parent must be an IFilerefFile.
   */
  @Override
  protected File createFile(File parent, String name) {
    return new IFilerefFile((IFilerefFile)parent, name);
  }

}
