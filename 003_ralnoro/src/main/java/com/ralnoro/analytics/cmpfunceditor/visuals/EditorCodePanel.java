/*
 * Shows and edits the body code of an ETSSasCodeSummary in one SAS code editor. getPanel builds
 * the components lazily, lays them out and fills them when a summary is already set, while
 * setSasCodeSummary fills them at once but has no effect until the editor exists. Edits are
 * written back to the summary only when the editor loses focus. validateInput refuses code that
 * contains a reserved word (QUIT, RUN and PROC by default). The CodeEditorOwner methods forward to
 * the editor and return false or null, or do nothing, until getPanel has created it; cleanup
 * releases the editor and its listener.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.CodeEditorDocument;
import com.ralnoro.editor.language.SasLanguageParser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditListener;

public class EditorCodePanel implements CodeEditorOwner
{
   /**
    * Shared by every instance; each constructor copies it through setReservedWordList, so a
    * per-instance list never changes this one.
    */
   @SuppressWarnings("unchecked") // legacy code
   private static List DEFAULT_RESERVE_WORDS = new CaseInsensitiveList();
   static
   {
      DEFAULT_RESERVE_WORDS.add("QUIT"); //$NON-NLS-1$
      DEFAULT_RESERVE_WORDS.add("RUN"); //$NON-NLS-1$
      DEFAULT_RESERVE_WORDS.add("PROC"); //$NON-NLS-1$      
   }
   
   JScrollPane _equationSP;
   JLabel _equationsLabel;
   JPanel _editorPanel;
   CodeEditor _bodyCodeEditor;
   ETSSasCodeSummary _details;
   String _labelResourceKey;   
   JPanel _panel;
   /**
    * Kept as a field so cleanup can remove the same listener instance that createComponents added.
    */
   FocusListener _bodyFL;
   
   @SuppressWarnings("unchecked") // legacy code
   List _reservedWords = null;

   public EditorCodePanel(String labelResourceKey)
   {
      _labelResourceKey = labelResourceKey;
      
      setReservedWordList(DEFAULT_RESERVE_WORDS);
   }

   public void setCursorPositionToTop()
   {
      CodeEditor cd = getCodeEditor();
      
      // The editor is null until getPanel has run, and again after cleanup.
      if(cd != null)
      {
         cd.getEditorPane().setCaretPosition(0);
      }
      
   }

   @SuppressWarnings("unchecked") // legacy code
   public void setReservedWordList(List r)
   {
      // A new list replaces the old one rather than adding to it; passing null leaves it empty,
      // and validateInput then accepts any code.
      _reservedWords = new CaseInsensitiveList();
      if (r != null)
         _reservedWords.addAll(r);
   }

   public void cleanup()
   {
      if (_bodyCodeEditor != null)
      {
         // The focus listener is removed before the editor's own cleanup, while the editor pane
         // can still be reached.
         if (_bodyFL != null)
         {
            if (_bodyCodeEditor.getEditorPane() != null)
            {
               _bodyCodeEditor.getEditorPane().removeFocusListener(_bodyFL);
               _bodyFL = null;
            }
         }
         _bodyCodeEditor.cleanup();
         _bodyCodeEditor = null;
      }
      // The panel is emptied but the field stays set, so a later getPanel returns this same
      // emptied panel without rebuilding it.
      if (_panel != null)
         _panel.removeAll();

      _details = null;
   }
   
   public JPanel getPanel()
   {
      if (_panel != null)
         return _panel;
      
      // createComponents runs again inside layoutComponents, but its guard makes the second call
      // return at once.
      createComponents();
      layoutComponents();
      
      // Without a summary the panel starts empty; a later setSasCodeSummary fills it because the
      // editor now exists.
      if (getSasCodeSummary() != null)
         populate();
      
      return _panel;
   }
   
   public ETSSasCodeSummary getSasCodeSummary()
   {
      return _details;
   }

   public void setSasCodeSummary(ETSSasCodeSummary entity)
   {
      _details = entity;
      // Called before getPanel, populate finds no editor and does nothing; getPanel then populates
      // from the stored summary.
      populate();
   }

   /**
    * Checks to see that the user hasn't 
    * entered any words that could do harm or give incorrect results.  
    * 
    * @return true - there were no problems found.
    */
   public boolean validateInput(boolean forSyntaxChecking)
   {
      // Requires getPanel to have run first, since the editor is read here without a null check.
      String code = _bodyCodeEditor.getText();

      if (code == null || code.trim().length() == 0)
         return true;

      // Scan code to see if it contains reserved words
      String reservedWords = containsReservedWords(code);

      // For example, with the default words the code "PROC PRINT; RUN;" becomes the tokens PROC,
      // PRINT, an empty token and RUN, so the message is formatted with "PROC RUN".
      if ((reservedWords != null) && (reservedWords.length() != 0))
      {
         String ptrn = ResourceManager.getString("EditorCodePanel.ReservedWordsUsed.error.fmt.txt"); //$NON-NLS-1$
         String msg = MessageFormat.format(ptrn, reservedWords);
            
         UserMessage.showErrorMessage(_panel, msg);
         return false;
      }

      return true;
   }
   
   public void populate()
   {
      try
      {
         if (getSasCodeSummary() != null && _bodyCodeEditor != null)
         {
            // The pane is editable only when the summary is not read-only; this does not change
            // the enabled state that isCECodeEditable reports.
            _bodyCodeEditor.getEditorPane().setEditable(getSasCodeSummary() != null && !getSasCodeSummary().isReadOnly());
            _bodyCodeEditor.setText(getSasCodeSummary().getBodyCode()); 
            // Any failure while moving the caret to the start is ignored so that the proc context
            // below is still set.
            try
            {
               _bodyCodeEditor.getEditorPane().setCaretPosition(0);
            }
            catch (Exception ex)
            {
            }
            ((SasLanguageParser)(Object)((CodeEditorDocument)_bodyCodeEditor.getDocument()).getLanguageParser()).setDefaultProcContext(getSasCodeSummary().getProcName());
         }
      }
      catch (FeEntityDetailsNotFoundException e)
      { 
         // A missing-details exception clears the editor and is reported to the user.
         if (_bodyCodeEditor != null)
            _bodyCodeEditor.setText(""); //$NON-NLS-1$
         // The error dialog is parented to the outer panel.
         UserMessage.showErrorMessage(_panel, e.getMessage());
      }
   }
   
   /**
    * Disabling the editor also makes isCECodeEditable return false; before getPanel has run this
    * has no effect.
    */
   public void setReadOnly()
   {
      if (_bodyCodeEditor != null)
      {
         _bodyCodeEditor.setEnabled(false);
      }
   }

   private void createComponents()
   {
      // Makes repeated calls no-ops once the components exist, which layoutComponents relies on.
      if (_editorPanel != null)
         return;
      
      _panel = new JPanel();
      
      _editorPanel = new JPanel();
      // The label text is the resolved resource for the label key, placed into the shared
      // label-separator format.
      _equationsLabel = new JLabel(ResourceManager.getString("CommonStrLabelSep.fmt.txt", //$NON-NLS-1$
                                                              ResourceManager.getString(_labelResourceKey)));
      
      _editorPanel.setMinimumSize(new Dimension(80, 60));
      _editorPanel.setPreferredSize(new Dimension(80, 60));

      _equationSP = new JScrollPane();
      _equationSP.setBorder(null);
      _equationSP.setMinimumSize(new Dimension(140, 140));
      _equationSP.setPreferredSize(new Dimension(145, 145));
      
      _bodyCodeEditor = new CodeEditor(new CodeEditorDefaults());
      _bodyCodeEditor.enablePromptForUnsavedData(false);
      // This listener is the only place in this class where edited text is written back into the
      // summary.
      _bodyFL = new FocusListener() 
      {
         public void focusLost(FocusEvent e)
         {
            if (getSasCodeSummary() != null && _bodyCodeEditor != null)
               getSasCodeSummary().setBodyCode(_bodyCodeEditor.getText());
         }
         public void focusGained(FocusEvent e) 
         {
         }
      };
      _bodyCodeEditor.getEditorPane().addFocusListener(_bodyFL);
   }
   
   private void layoutComponents()
   {
      createComponents();
      
      _editorPanel.setLayout(new BorderLayout());
      _editorPanel.add(_equationsLabel, BorderLayout.NORTH);
      _editorPanel.add(_bodyCodeEditor, BorderLayout.CENTER);
      
      // The editor panel sits in a grid bag cell that fills both directions, and that grid bag
      // panel is the scroll pane's view.
      JPanel jPanel1 = new JPanel(new GridBagLayout());
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 0.1;
      gridBagConstraints.weighty = 0.1;
      gridBagConstraints.insets = new Insets(5, 5, 5, 5);
      jPanel1.add(_editorPanel, gridBagConstraints);    
      
      _equationSP.setViewportView(jPanel1);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 0.1;
      gridBagConstraints.weighty = 0.1;
      gridBagConstraints.insets = new Insets(5, 5, 5, 5);

      // The scroll pane gets the same fill and weights inside the outer panel, so it grows with
      // the panel.
      _panel.setLayout(new GridBagLayout());
      _panel.add(_equationSP, gridBagConstraints);
   }
   
   /**
    * Scans supplied code looking for reserved words used in 
    * the body and accuracy code.  
    * 
    * If a word matches a reserved word, the word is added to the return string.
    * 
    * @return null, if no reserved words were found.  
    * @return A string containing all of the reserved words that were found.
    */
   protected String containsReservedWords(String f)
   {
      StringBuffer reservedWord = null;
      String code = f;
      // The argument must not be null; validateInput only calls this after ruling out null and
      // blank code.
      code = code.trim(); 
      
      // Semicolons are treated as word separators.
      code = code.replace(';', ' ');
      
      // The split is on a single whitespace character, so runs of spaces yield empty tokens, which
      // are checked against the list like any other token.
      String[] t = code.split("\\s"); //$NON-NLS-1$
      for (int i = 0; i < t.length; i++)
      {
         t[i] = t[i].trim();
         if(_reservedWords.contains(t[i]))
         {
            // The first match starts the buffer with no leading space; each later match, repeats
            // included, is preceded by one space.
            if (reservedWord == null)
               reservedWord = new StringBuffer();
            else 
               reservedWord.append(" "); //$NON-NLS-1$
            reservedWord.append(t[i]);
         }
      }
      
      // Null, not an empty string, means no reserved word was found.
      return (reservedWord != null ? reservedWord.toString() : null);      
   }

   /**
    * Get the SAS code Panel as a CodeEditor
    * 
    * @return the code editor, or null if it has not been created
    */
   private CodeEditor getCodeEditor()
   {
      return _bodyCodeEditor;
   }
   
   
  
   /**************************************************************************
    * CODE EDITOR OWNER METHODS
    * *************************************************************************/

   public boolean isCECodeEditable()
   {
      // Reports the enabled state that setReadOnly clears, not the pane's editable flag that
      // populate sets.
      if ( getCodeEditor() == null )
         return false;

      return getCodeEditor().isEnabled();
   }

   public Action getCEAction(String key)
   {
      CodeEditor ce = getCodeEditor();
      if ( ce == null )
         return null;
      
      Action action = ce.getAction(key);

      return action;
   }

   public boolean canCECut()
   {
      if ( getCodeEditor() == null )
         return false;

      return getCodeEditor().canCut();
   }

   public boolean canCECopy()
   {
      if ( getCodeEditor() == null )
         return false;

      return getCodeEditor().canCopy();
   }

   public boolean canCEUndo()
   {
      if ( getCodeEditor() == null )
         return false;

      return getCodeEditor().canUndo();
   }

   public boolean canCERedo()
   {
      if ( getCodeEditor() == null )
         return false;

      return getCodeEditor().canRedo();
   }

   public boolean canCEPaste()
   {
      if ( getCodeEditor() == null )
         return false;

      return getCodeEditor().canPaste();
   }

   public boolean hasCEFocus()
   {
      if ( getCodeEditor() == null )
         return false;

      CodeEditor ce = getCodeEditor();
      // True whenever the editor pane is showing on screen, whether or not it actually holds the
      // keyboard focus.
      if ( ce.getEditorPane().isShowing() )
         return true;
      else
         return false;
   }

   /**
    * Caret and focus listeners are attached to the editor pane, undo listeners to its document;
    * each of these methods does nothing before the editor exists.
    */
   public void removeCECaretListener(CaretListener caretListener)
   {
      if ( getCodeEditor() == null )
         return;

      getCodeEditor().getEditorPane().removeCaretListener(caretListener);
   }

   public void removeCEUndoListener(UndoableEditListener undoListener)
   {
      if ( getCodeEditor() == null )
         return;

      getCodeEditor().getEditorPane().getCodeEditorDocument().removeUndoableEditListener(undoListener);
   }

   public void removeCEFocusListener(FocusListener focusListener)
   {
      if ( getCodeEditor() == null )
         return;

      getCodeEditor().getEditorPane().removeFocusListener(focusListener);
   }

   public void addCECaretListener(CaretListener caretListener)
   {
      if ( getCodeEditor() == null )
         return;

      getCodeEditor().getEditorPane().addCaretListener(caretListener);
   }

   public void addCEUndoListener(UndoableEditListener undoListener)
   {
      if ( getCodeEditor() == null )
         return;

      getCodeEditor().getEditorPane().getCodeEditorDocument().addUndoableEditListener(undoListener);
   }

   public void addCEFocusListener(FocusListener focusListener)
   {
      if ( getCodeEditor() == null )
         return;

      getCodeEditor().getEditorPane().addFocusListener(focusListener);
   }

   /**
    * Returns null until the editor has been created.
    */
   public JPopupMenu getCEPopupMenu()
   {
      if ( getCodeEditor() != null )
         return getCodeEditor().getPopupMenu();
      else
         return null;
   }
   
   /*
    * Returns the code editor's cut-to-clipboard action.
    */
   public Action getCECutAction()
   {
      // Unlike the other owner methods, this one has no null check, so it needs getPanel to have
      // created the editor.
      return getCodeEditor().getActionMap().get("cut-to-clipboard"); //$NON-NLS-1$
   }
}
