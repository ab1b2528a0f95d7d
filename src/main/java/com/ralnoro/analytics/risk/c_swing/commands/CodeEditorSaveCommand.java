package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.EnhancedCodeEditor;
import com.ralnoro.editor.CodeEditor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.EventObject;

/**
 * Saves a document to disk. If the document is already associated with a file, that filename will
 * automatically be used. If no file is associated, the save is delegated to a "save as" command.
 */
public class CodeEditorSaveCommand extends CodeEditorSaveAsCommand
{

  /**
   * Shared by all instances and also set by save-as through lastSavedFile(File).
   */
  private static File _lastSavedFile;

  /**
   * We can do the save as long as there's some content in the CodeEditorView and its text has
   * been modified.
   */
  @Override
  protected boolean canDoCodeEditorCommand(EventObject event, Object context) throws Exception
  {
    if (!super.canDoCodeEditorCommand(event, context))
      return false;

    getCodeEditor();
    boolean canSave = true;
    // Save is enabled only when the text changed since the last save.
    boolean modified = hasTextChanged();
    return canSave && modified;
  }

  @Override
  protected void doCodeEditorCommand(EventObject event, Object context) throws Exception
  {
    try
    {
      CodeEditor editor = getCodeEditor();
      if (editor instanceof EnhancedCodeEditor)
      {
        EnhancedCodeEditor eEditor = (EnhancedCodeEditor)editor;
        File file = eEditor.getFile();
        // Throwing FileNotFoundException here hands the save to the save-as dialog through the
        // catch below.
        if (file == null)
        throw new FileNotFoundException();
        eEditor.saveFile(file);
        getCodeEditorPrompt().setTextHasChanged(false);
        _lastSavedFile = file;
      }else {

        String filename = editor.getFilename();
        if (filename == null)
          throw new FileNotFoundException();
        File file = new File(filename);
        // A plain editor whose file is gone from disk also falls back to save-as.
        if (!file.exists())
          throw new FileNotFoundException(filename);
        
        editor.saveFile(file.getAbsolutePath());
        // Only the enhanced-editor branch updates _lastSavedFile.
        getCodeEditorPrompt().setTextHasChanged(false);
      }
    }
    catch (FileNotFoundException e)
    {
      // Any FileNotFoundException in the try, including one from saveFile, opens the save-as
      // dialog.
      super.doCodeEditorCommand(event, context);
    }
  }

  /**
   * Returns the most recently saved file.
   */
  public static File lastSavedFile()
  {
    return _lastSavedFile;
  }

  /**
   * Sets the most recently saved file.
   */
  public static void lastSavedFile(File file)
  {
    _lastSavedFile = file;
  }

}
