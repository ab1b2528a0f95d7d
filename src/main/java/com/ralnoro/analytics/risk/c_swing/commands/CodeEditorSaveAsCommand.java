package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.ui.filechooser.WorkspaceFileChooser;
import com.ralnoro.analytics.risk.c_shared.util.FileFilterFactory;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.CodeEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.EnhancedCodeEditor;
import com.ralnoro.analytics.risk.c_swing.components.LogListViewerPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.ProgramEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;

import java.io.File;
import java.text.MessageFormat;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Saves a document to disk. If the document is already associated with a file,
 * its location is presented by default in a file save dialog. The kind of
 * dialog shown depends on the file chooser supplied by getFileChooser. The
 * default file filter used by the dialog depends on the code editor prompt type
 * (e.g. LogListViewerPrompt, ProgramEditorPrompt).
 */
public class CodeEditorSaveAsCommand extends CodeEditorCommand
 {

  public static final String RBKEY = "CodeEditorSaveAsCommand.";

  private static final ResourceBundle RB =
      ResourceManager.getResourceBundle(CodeEditorSaveAsCommand.class);

  /**
   * We can do the save as as long as there's some content in the
   * CodeEditorView.
   */
  @Override
  protected boolean canDoCodeEditorCommand(EventObject event, Object context) throws Exception
  {
    CodeEditor editor = getCodeEditor();
    // Only an empty document blocks the command; whether the text changed is not checked here, so
    // Save As stays enabled after a save.
    return editor.getDocument().getLength() > 0;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void doCodeEditorCommand(EventObject event, Object context) throws Exception
  {
    CodeEditor editor = getCodeEditor();
    File file = getCurrentFile(editor);
    // The chooser starts in the folder that holds the current file, not on the file itself. A
    // directory or null is passed through unchanged.
    file = ((file != null && !file.isDirectory()) ? file.getParentFile() : file);

    // Maps a display label to a pattern and is handed to getFileChooser. The base JFileChooser
    // ignores it, while the server subclass passes it to its workspace chooser. It is filled only
    // when filters exist, with "*" for the all-files entry.
    Map fm = new HashMap();
    FileFilter[] filters = getFileFilters();
    if (filters != null)
    {
      fm.put(RB.getString(RBKEY + "allFiles"), "*");
      for (int i = 0; i < filters.length; i++)
        fm.put(filters[i].toString(), filters[i].toString());
    }

    Object objChooser = getFileChooser(null, fm);
    boolean choseIt = false;
    String extension = null;
    // Any chooser that is not a JFileChooser is cast to WorkspaceFileChooser, so an override of
    // getFileChooser must return one of these two types.
    if (objChooser instanceof JFileChooser)
    {
      JFileChooser chooser = (JFileChooser) objChooser;
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      filters = getFileFilters();
      for (int i = 0; i < filters.length; i++)
        chooser.addChoosableFileFilter(filters[i]);
      FileFilter filter = getDefaultFileFilter();
      // When the prompt type has no default filter, the first filter is used.
      filter = (filter == null) ? filters[0] : filter;
      chooser.setFileFilter(filter);
      chooser.setSelectedFile(file);
      if (chooser.showSaveDialog(editor) == JFileChooser.APPROVE_OPTION)
      {
        file = chooser.getSelectedFile();
        choseIt = true;
        filter = chooser.getFileFilter();
        
        // An extension is taken only from a FileFilterFactory filter. Otherwise, and always on the
        // workspace branch, ensureExtension gets null.
        if (filter instanceof FileFilterFactory.FileChooserFilter) {
          FileFilterFactory.FileChooserFilter fcfilter = (FileFilterFactory.FileChooserFilter) filter;
          java.io.FileFilter f = fcfilter.toFileFilter();
          extension = f.toString();
        }
      }
    }
    else
    {
      WorkspaceFileChooser chooser = (WorkspaceFileChooser) objChooser;
      chooser.setSelectionMode(BaseRemoteFileSelectorPanel.FILES_ONLY);
      if (file != null)
        chooser.setFileSelections(new String[]{file.getAbsolutePath()});
      if (chooser.showSaveDialog(editor))
      {
        file = chooser.getSelectedFile();
        choseIt = true;
      }
    }
    // choseIt stays false when the dialog is cancelled, so nothing is written.
    if (choseIt && file != null)
    {
      file = ensureExtension(file, extension);

      // Declining the overwrite returns without saving and leaves the prompt's changed flag as it
      // was.
      if (file.exists())
      {
        MessageFormat format =
            ResourceManager.getMessageFormat(MainView.class, "global.confirm.overwrite");
        String message = format.format(new Object[] { file.getName() });
        if (JOptionPane.YES_OPTION != UIUtilities.showConfirmDialog(editor, message, "",JOptionPane.YES_NO_OPTION))
          return;
      }
      try
      {
        
        if (editor instanceof EnhancedCodeEditor)
        {
          EnhancedCodeEditor eEditor = (EnhancedCodeEditor)editor;
          eEditor.saveFile(file);
          // The flag is cleared only after saveFile returns, so a failed save leaves the text
          // marked as changed.
          getCodeEditorPrompt().setTextHasChanged(false);
        }else {
          editor.saveFile(file.getAbsolutePath());
          getCodeEditorPrompt().setTextHasChanged(false);
        }

        // set up the frame to show the new file
        setCodeEditorFile(file);
        // Recording the file lets the server save-as command start in its folder next time, if it
        // is a server file.
        CodeEditorSaveCommand.lastSavedFile(file);
      }
      catch (Exception e)
      {
        // Save errors are shown in a dialog and not rethrown, so Command.execute still reports
        // success.
        showSaveFailure(editor, file);
      }
    }
  }

  /**
   * Creates the file chooser used by the save dialog.
   */
  protected Object getFileChooser(String initialLoc, Map extensions)
  {
    // initialLoc and extensions are unused by the local chooser.
    return new JFileChooser();
  }

  /**
   * Returns the file associated with the editor, or null if there is none.
   */
  protected File getCurrentFile(CodeEditor editor)
  {
    if (editor instanceof EnhancedCodeEditor)
    {
      EnhancedCodeEditor eEditor = (EnhancedCodeEditor)editor;
      return eEditor.getFile();
    }else {
      String filename = editor.getFilename();
      return (filename != null) ? new File(filename) : null;
    }
  }

  /**
   * Create and show a message dialog indicating that the save has failed.
   */
  private void showSaveFailure(CodeEditor editor, File file)
  {
    MessageFormat format =
        ResourceManager.getMessageFormat(getClass(), RBKEY + "save.failure.fmt");
    String message = format.format(new Object[] { file.getAbsolutePath() });
    UIUtilities.showMessageDialog(editor, message, "", JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Returns the file filter appropriate to the code editor prompt type.
   */
  protected FileFilter getDefaultFileFilter()
  {
    CodeEditorPrompt prompt = getCodeEditorPrompt();
    if (prompt instanceof LogListViewerPrompt)
      return getFileFilters(".lst");

    else if (prompt instanceof ProgramEditorPrompt)
      return getFileFilters(".sas");
    else
      return null;
  }

}
