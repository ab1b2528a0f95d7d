/*
 * Shows the body code of a SAS code summary in a code editor, and writes edits back to that
 * summary. The Swing components are built once, on the first getPanel call. setSasCodeSummary and
 * populate load the summary's body code into the editor, and make it editable only when the
 * summary's dataset is writable. Edits go back to the summary when the editor loses focus or push
 * is called. validateInput rejects code that uses any reserved word. The CE methods forward to the
 * editor and return false, null or nothing when it does not exist, which is before getPanel or
 * after cleanup.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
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

/**
 * Panel that wraps a code editor for the body code of a SAS code summary
 *
 */
public class EditorCodePanel implements CodeEditorOwner {
    /**
     * Shared default reserved words, matched without regard to case; the constructor copies them
     * into each panel's own list.
     */
    private static List DEFAULT_RESERVE_WORDS = new CaseInsensitiveList();
    static {
        DEFAULT_RESERVE_WORDS.add("QUIT");
        DEFAULT_RESERVE_WORDS.add("RUN");
        DEFAULT_RESERVE_WORDS.add("PROC");
    }

    JScrollPane _equationSP;
    JLabel _equationsLabel;
    JPanel _editorPanel;
    CodeEditor _bodyCodeEditor;

    ETSSasCodeSummary _details;
    String _labelResourceKey;
    JPanel _panel;
    FocusListener _bodyFL;
    /**
     * Per-panel reserved words that validateInput checks; setReservedWordList always replaces it
     * with a new list rather than keeping the caller's list.
     */
    List _reservedWords = null;

    /**
     * Constructor
     * @param labelResourceKey localization key for the label
     */
    public EditorCodePanel (String labelResourceKey) {
        _labelResourceKey = labelResourceKey;
        // The copy lets setReservedWordList change this panel's words without touching the shared
        // static defaults.
        setReservedWordList( DEFAULT_RESERVE_WORDS);
    }

    public void setCursorPositionToTop () {
        CodeEditor cd = getCodeEditor();
        if (cd != null) {
            // Puts the caret at the start of the document; does nothing until getPanel has created
            // the editor.
            cd.getEditorPane().setCaretPosition(0);
        }
    }

    /**
     * overide the entire list of reserved words
     * @param words List of strings of reserved words (case-insensitive)
     */
    public void setReservedWordList (List words) {
        _reservedWords = new CaseInsensitiveList();
        // A null argument leaves the list empty, so validateInput then accepts any code.
        if (words != null) {
            _reservedWords.addAll(words);
        }
    }

    /**
     * Release component  resources
     */
    public void cleanup () {
        if (_bodyCodeEditor != null) {
            // The focus listener is removed first, so a later focus loss cannot write editor text
            // into a summary that is being released.
            if ((_bodyFL != null) && (_bodyCodeEditor.getEditorPane() != null)) {
                _bodyCodeEditor.getEditorPane().removeFocusListener(_bodyFL);
                _bodyFL = null;
            }
            _bodyCodeEditor.cleanup();
            _bodyCodeEditor = null;
        }
        if (_panel != null) {
            // _panel stays non-null, so a later getPanel returns this emptied panel instead of
            // building a new one.
            _panel.removeAll();
        }
        _details = null;
    }

	/**
	 * Provides access to the common panel
     * @return JPanel that is the common part of the dialogs
	 */
	public JPanel getPanel () {
		// Components are built only once; every later call returns the same panel.
		if (_panel != null) {
			return _panel;
		}
		createComponents();
		layoutComponents();

		// Fills the editor only if a summary was set before the panel existed; otherwise
		// setSasCodeSummary does it later.
		if (getSasCodeSummary() != null) {
			populate();
		}
		return _panel;
	}

	public ETSSasCodeSummary getSasCodeSummary () {
		return _details;
	}


		public void setSasCodeSummary (ETSSasCodeSummary entity) {
		_details = entity;
		// Has no effect until getPanel has created the editor; getPanel then populates from the
		// stored summary.
		populate();
	}

	public boolean validateInput (boolean forSyntaxChecking) {
		// Needs the editor that getPanel creates; null or blank code passes without checking
		// reserved words.
		String code = _bodyCodeEditor.getText();

        if ((code != null) && (code.trim().length() != 0)) {
            // For example, "data x; set y; run;" yields "run", which is formatted into the error
            // message, and validation returns false.
            String reservedWords = containsReservedWords(code);
            if ((reservedWords !=  null) && (reservedWords.length() != 0)) {
                String ptrn = ResourceManager.getString("EditorCodePanel.ReservedWordsUsed.error.fmt.txt");
                String msg  = MessageFormat.format(ptrn, reservedWords);
    			UserMessage.showErrorMessage(_panel, msg);
                return (false);
            }
        }
        return true;
	}

	public void populate() {
        try {
		  if ((getSasCodeSummary() != null) && (_bodyCodeEditor != null)) {
                ETSSasCodeSummary es = getSasCodeSummary();
                DataModelManager dmm = es.getDataModelManager();
                String libraryName = es.getLibraryName();
                String datasetName = es.getName();

                // Editability follows whether the data model manager reports this library and
                // dataset as writable.
                boolean isEditable = dmm.isDatasetWritable(libraryName, datasetName);
                _bodyCodeEditor.getEditorPane().setEditable(isEditable);

    			_bodyCodeEditor.setText(getSasCodeSummary().getBodyCode());
                // Any failure while placing the caret is swallowed, so the language parser is
                // still configured below.
                try {
                    _bodyCodeEditor.getEditorPane().setCaretPosition(0);
                }
                catch (Exception e) {
                }

                // Assumes the editor's document is a CodeEditorDocument whose parser is a
                // SasLanguageParser, and gives the parser the data model manager's proc prefix as
                // its default proc context.
                SasLanguageParser lp = (SasLanguageParser) ((CodeEditorDocument) _bodyCodeEditor.getDocument()).getLanguageParser();
                lp.setDefaultProcContext(getSasCodeSummary().getDataModelManager().getProcPrefix());
		  }
        }
        catch (FeEntityDetailsNotFoundException e) {
            // entity details are not available; clear the editor and report it
            if (_bodyCodeEditor != null)
                _bodyCodeEditor.setText(""); //$NON-NLS-1$
            UserMessage.showErrorMessage(_panel, e.getMessage());
        }
	}

	// Disable the panel from any data changes.
	public void setReadOnly() {
		// Disabling the editor also makes isCECodeEditable return false.
		if (_bodyCodeEditor != null) {
			_bodyCodeEditor.setEnabled(false);
		}
	}

	/**
	 * Creates the components used for the panel
	 */
	private void createComponents() {

		// Guard against building twice, because both getPanel and layoutComponents call this
		// method.
		if (_editorPanel != null) {
			return;
		}

		_panel = new JPanel();
		_editorPanel = new JPanel();
		// The label text is the localized label string passed through the common label-separator
		// pattern.
		_equationsLabel = new JLabel(ResourceManager.getString("CommonStrLabelSep.fmt.txt",ResourceManager.getString(_labelResourceKey)));
		_editorPanel.setMinimumSize(new Dimension(80, 60));
		_editorPanel.setPreferredSize(new Dimension(80, 60));
		_equationSP = new JScrollPane();
		_equationSP.setBorder(null);
		_equationSP.setMinimumSize(new Dimension(140, 140));
		_equationSP.setPreferredSize(new Dimension(145, 145));

        _bodyCodeEditor = new CodeEditor(new CodeEditorDefaults());
        // suppress the prompt for unsaved data from the editor
        _bodyCodeEditor.enablePromptForUnsavedData(false);

		// On focus loss the editor text is copied into the current summary, so edits reach it
		// without an explicit push; it does nothing when no summary is set.
		_bodyFL = new FocusListener () {
			public void focusLost(FocusEvent e) {
				if ((getSasCodeSummary() == null) || (_bodyCodeEditor == null)) {
					return;
				}
				getSasCodeSummary().setBodyCode(_bodyCodeEditor.getText());
			}
			public void focusGained(FocusEvent e) {
			}
		};

		_bodyCodeEditor.getEditorPane().addFocusListener(_bodyFL);
	}

	/**
	 * Lays out the components of the panel.
	 */
	private void layoutComponents() {
		// Has no effect when the components already exist, which is the case when getPanel calls
		// this.
		createComponents();

		_editorPanel.setLayout(new BorderLayout());
		_editorPanel.add(_equationsLabel, BorderLayout.NORTH);
		_editorPanel.add(_bodyCodeEditor, BorderLayout.CENTER);

		// Wrap the editor panel for the scroll pane's viewport.
		JPanel wrapperPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// Fill BOTH with non-zero weights lets the editor panel stretch across the wrapper's spare
		// space.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = .1;
		gridBagConstraints.weighty = .1;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		wrapperPanel.add(_editorPanel, gridBagConstraints);

		_equationSP.setViewportView(wrapperPanel);

		// Create the layout for the base panel and
		// put the scroll pane in the panel.
		gridBagConstraints = new GridBagConstraints();
		// The same constraints make the scroll pane fill the base panel.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = .1;
		gridBagConstraints.weighty = .1;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);

		_panel.setLayout(new GridBagLayout());
		_panel.add(_equationSP, gridBagConstraints);
	}

    /**
     * @param text body-code to check for reserved words
     * @return null if no items are found, otherwise the list of words found in the code
     */
    protected String containsReservedWords (String text) {
        StringBuffer reservedWord = null;

        String code = text;
        // The input must be non-null. Semicolons become spaces so that statement endings such as
        // "run;" match as "run".
        code = code.trim();
        code = code.replace(';', ' ');

        // Splitting on single whitespace characters can give empty tokens, which never match a
        // reserved word. For example, "proc print; run;" becomes the tokens proc, print, an empty
        // token and run, and the method returns "proc run".
        String[] tokens = code.split("\\s");
        for (int i=0; i < tokens.length; i++) {
            tokens[i] = tokens[i].trim();

            if (_reservedWords.contains(tokens[i])) {
                if (reservedWord == null) {
                    reservedWord = new StringBuffer();
                }
                else {
                    reservedWord.append(" ");
                }
                // Each hit is appended with its case as written in the code, and a repeated word
                // is appended every time it appears.
                reservedWord.append(tokens[i]);
            }
        }
        // Returns null, not an empty string, when no reserved word is found.
        return ( (reservedWord != null) ? reservedWord.toString() : null);
    }
    
    private CodeEditor getCodeEditor () {
        return _bodyCodeEditor;
    }
    
    public boolean isCECodeEditable () {
        if (getCodeEditor() == null) {
            return false;            
        }
        // Reports the enabled state that setReadOnly changes, which is separate from the editable
        // flag that populate sets on the editor pane.
        return getCodeEditor().isEnabled();
    }

    public Action getCEAction (String key) {
        CodeEditor ce = getCodeEditor();
        if (ce == null) {
            return null;
        }
        // Looks up the editor's own action registered under the key.
        Action action = ce.getAction(key);
        return action;
    }
    public boolean canCECut () {
        if (getCodeEditor() == null) {
            return false;
        }
        else {
            return getCodeEditor().canCut();            
        }
    }

    public boolean canCECopy () {
        if (getCodeEditor() == null) {
            return false;            
        }
        return getCodeEditor().canCopy();   
    }

    public boolean canCEUndo () {
        if (getCodeEditor() == null) {
            return false;            
        }
        return getCodeEditor().canUndo();            
    }

    public boolean canCERedo () {
        if (getCodeEditor() == null) {
            return false; 
        }
        return getCodeEditor().canRedo();            
    }

    public boolean canCEPaste () {
        if (getCodeEditor() == null) {
            return false;            
        }
        return getCodeEditor().canPaste();    
    }

    public boolean hasCEFocus () {
        if (getCodeEditor() == null) {
            return false;            
        }
        else {
            CodeEditor ce = getCodeEditor();
            // Tests only whether the editor pane is showing on screen.
            if (ce.getEditorPane().isShowing()) {
                return true;
            }
        }
        return false;
    }

    public void removeCECaretListener (CaretListener caretListener) {
        if (getCodeEditor() == null) {
            return;            
        }
        getCodeEditor().getEditorPane().removeCaretListener(caretListener);
    }

    public void removeCEUndoListener (UndoableEditListener undoListener) {
        if (getCodeEditor() == null) {
            return;            
        }
        // Undo listeners are registered on the editor's document, where undoable edits are fired,
        // not on the pane.
        getCodeEditor().getEditorPane().getCodeEditorDocument().removeUndoableEditListener(undoListener);
    }

    public void removeCEFocusListener (FocusListener focusListener) {
        if (getCodeEditor() == null) {
            return;            
        }
        getCodeEditor().getEditorPane().removeFocusListener(focusListener);
    }

    public void addCECaretListener (CaretListener caretListener) {
        if (getCodeEditor() == null) {
            return;            
        }
        getCodeEditor().getEditorPane().addCaretListener(caretListener);
    }

    public void addCEUndoListener (UndoableEditListener undoListener) {
        if (getCodeEditor() == null) {
            return;            
        }
        // Adds to the document, the same place removeCEUndoListener removes from.
        getCodeEditor().getEditorPane().getCodeEditorDocument().addUndoableEditListener(undoListener);
    }

    public void addCEFocusListener (FocusListener focusListener) {
        if (getCodeEditor() == null) {
            return;            
        }
        getCodeEditor().getEditorPane().addFocusListener(focusListener);
    }

    public JPopupMenu getCEPopupMenu () {
        if (getCodeEditor() != null) {
            return getCodeEditor().getPopupMenu();            
        }
        return null;
    }

    public Action getCECutAction () {
        // Has no null guard, so it needs an existing editor, that is after getPanel and before
        // cleanup.
        return getCodeEditor().getActionMap().get("cut-to-clipboard");
    }

    public void push () {
        // Does the same write-back as the focus listener, on request, and does nothing without a
        // summary or an editor.
        ETSSasCodeSummary e = getSasCodeSummary();

        if (e == null) {
            return;
        }

        if (_bodyCodeEditor == null) {
            return;
        }

        e.setBodyCode(_bodyCodeEditor.getText());
    }
    
  
}
