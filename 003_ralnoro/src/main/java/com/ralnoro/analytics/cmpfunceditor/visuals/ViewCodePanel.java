/*
 * Shows a function's SAS code in a non-editable code editor and keeps it in step with an observed
 * summary. Text is reloaded when the summary notifies its observers, when a new summary is set,
 * and each time the panel is shown. When update is called from another thread, it reruns itself on
 * the Swing event thread. The other methods implement CodeEditorOwner by forwarding to the wrapped
 * CodeEditor; once cleanup has cleared it, they return false or null, or do nothing. Export writes
 * the text to a file chosen in a save dialog, and print opens the editor's print dialog.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.CodeEditorDocument;
import com.ralnoro.editor.CodeEditorPane;
import com.ralnoro.editor.language.SasLanguageParser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditListener;

public class ViewCodePanel extends JPanel implements Observer, CodeEditorOwner {

    /**
     * The summary this panel observes; setSasCodeSummary and cleanup keep the observer
     * registration and this field in step.
     */
    protected ETSSasCodeSummary _codeSummary;
    /**
     * Created in the constructor and set to null only by cleanup.
     */
    protected CodeEditor _codeEditor;
    protected ComponentListener _componentListener;
    /**
     * Stays true until the first componentShown refresh finishes without error; while it is true,
     * setCodeText moves the caret to the top.
     */
    boolean _firstShow = true;

    public ViewCodePanel() {
        super();
        initailizeComponents();
    }

    /**
     * Does nothing after cleanup.
     */
    public void setCursorPositionToTop() {
        CodeEditor cd = getCodeEditor();
        if (cd != null) {
            CodeEditorPane cdp = cd.getEditorPane();
            cdp.setCaretPosition(0);
        }

    }

    /**
     * Drops the observer registration so the summary stops calling update, and removes the show
     * listener; after this the panel no longer reacts to either.
     */
    public void cleanup() {
        if (_codeSummary != null) {
            _codeSummary.deleteObserver(this);
            _codeSummary = null;
        }
        if (_componentListener != null) {
            this.removeComponentListener(_componentListener);
            _componentListener = null;
        }
        _codeEditor =  null;
    }

    /**
     * Sets the default proc context of the SAS language parser from the proc name
     * of _codeSummary; the argument itself is not used.
     * @param proc proc name.
     */
    public void setProcName(String proc) {
        if (_codeEditor == null || _codeSummary == null) {
            return;
        }
        // The cast requires the document's language parser to be a SasLanguageParser; any other
        // parser type throws ClassCastException.
        CodeEditorDocument cd = (CodeEditorDocument)_codeEditor.getDocument();
        Object cp = cd.getLanguageParser();
        ((SasLanguageParser)cp).setDefaultProcContext(_codeSummary.getProcName());
    }

    /**
     * Dialog that allows saving of SAS code to a file. The current file name of the
     * editor is used as the suggested file name.
     */
    public void exportToFile() {
        // Returns without a dialog if there is no editor or no summary.
        String fileName = null;
        //verify if codeEditor was initialized
        if (_codeEditor == null) {
            return;
        }
        if (_codeSummary == null) {
            return;
        }
        // The dialog needs a Frame owner. When the panel has none, a temporary JFrame is made and
        // disposed after the modal dialog returns.
        Frame frame = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, this);
        boolean ownFrame = false;
        if (frame == null) { // if no parent frame is available create one
            frame = new JFrame();
            ownFrame = true;
        }
        MessageFormat msgf = new MessageFormat(ResourceManager.getString("ViewCodePanel.SaveDialog.fmt.title"));
        // {0} in the resource pattern is filled with the summary's full name.
        String title = msgf.format(new Object[] {_codeSummary.getFullName()});
        FileDialog fd = new FileDialog(frame, title, FileDialog.SAVE);
        fd.setFile(_codeEditor.getFilename());
        UIUtilities_CMP.centerOnScreen(fd);
        fd.setVisible(true);
        if (ownFrame) {
            frame.dispose();
        }
        if (fd.getFile() == null) {
          return; //user canceled or closed dialog
        }
        // The full path is the chosen directory string followed directly by the file name.
        fileName = fd.getDirectory() + fd.getFile();
        try {
                // The document's filename is updated only when saveFile reports success, so the
                // next export suggests the saved name. An IOException is logged as a warning and
                // is not shown to the user.
                if (_codeEditor.saveFile(fileName)) {
                    _codeEditor.getEditorPane().getCodeEditorDocument().setFilename(fileName);
                }
        } catch (java.io.IOException ex) {
               AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, ex.getMessage(), ex);
        }

    }

    /**
    * Print dialog that allows printing of SAS code in the document viewer.
    */
    public void print() {
        //verify if codeEditor was initialized
        if (_codeEditor == null) {
            return;
        }
        _codeEditor.printDlg();
    }

    private CodeEditor getCodeEditor() {
            return _codeEditor;
    }

    /**
     * The editor is view-only: its pane is not editable and no unsaved-data prompt is raised. Both
     * the editor and its pane prefer 200x400.
     */
    private void initailizeComponents() {

        this.setLayout(new BorderLayout());
            _codeEditor = new CodeEditor(new CodeEditorDefaults());
            _codeEditor.enablePromptForUnsavedData(false);
            _codeEditor.getEditorPane().setEditable(false);
            _codeEditor.setPreferredSize(new Dimension(200, 400));
            _codeEditor.getEditorPane().setPreferredSize(new Dimension(200, 400));
            this.add(_codeEditor, BorderLayout.CENTER);
        if (_componentListener == null) {
            // Reloads the text each time the panel is shown. _firstShow is cleared only if refresh
            // did not throw, and a details-not-found error is dropped.
            _componentListener = new ComponentAdapter() {
                public void componentShown(ComponentEvent e) {
                    try {
                        refresh();
                        _firstShow = false;
                    }
                    catch (FeEntityDetailsNotFoundException f) {

                    }
                }
            };
        }
        addComponentListener(_componentListener);
    }
    /**
     * Clears the view first, moves the observer registration from the old summary to the new one,
     * then calls update directly to load the text. A null argument leaves the view empty and
     * unobserved.
     */
    public void setSasCodeSummary(ETSSasCodeSummary codeSummary) {
        setCodeText("");
        if (_codeSummary != null) {
            _codeSummary.deleteObserver(this);
        }
        if (codeSummary != null) {
            codeSummary.addObserver(this);
        }
        _codeSummary = codeSummary;
        update((Observable)_codeSummary, null);
    }

    /**
     * Unlike update, lets FeEntityDetailsNotFoundException reach the caller.
     */
    public void refresh() throws FeEntityDetailsNotFoundException {
        if (_codeSummary != null) {
            setCodeText(_codeSummary.getSaSCode());
        }
    }
    /**
     * Both arguments are ignored; the text always comes from _codeSummary, read once into a local.
     * Off the event thread, the call reruns there through invokeAndWait and blocks the caller
     * until it finishes; an interruption or a failure in the rerun is logged. On the event thread
     * a details-not-found error is dropped and the current text stays.
     */
    public void update(Observable etsSasCodeSummary, Object propertyChangeEvent) {
        if (SwingUtilities.isEventDispatchThread() == true) {
            try {
                ETSSasCodeSummary sc = _codeSummary;
                if (sc != null) {
                 setCodeText(sc.getSaSCode());
                }
            }
            catch (FeEntityDetailsNotFoundException f) {
            }
        } else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        update(null, null);
                    }
                });
            } catch (InterruptedException e) {
              AbstractSystemManager.getInstance().getLogger().
                                                 log(Level.WARNING,
                                                     e.getMessage() == null ? "null": e.getMessage(),
                                                     e);
            }
            catch (InvocationTargetException e) {
                AbstractSystemManager.getInstance().getLogger().
                                                 log(Level.WARNING,
                                                     e.getMessage() == null ? "null": e.getMessage(),
                                                     e);
            }
        }
    }

    /**
     * wasEmpty is measured before the new text goes in, and null code is shown as empty text. The
     * caret jumps to 0 only on first show or when the old text was blank, such as the empty text
     * setSasCodeSummary leaves. A later refresh over existing text gets no explicit caret reset.
     */
    protected void setCodeText(String code) {
        CodeEditor cd = getCodeEditor();
        boolean wasEmpty = false;
        if (cd == null || cd.getText() == null || cd.getText().trim().length() == 0) {
            wasEmpty = true;
        }
        if (cd != null) {
                if (code != null) {
                    cd.setText(code);
                } else {
                    cd.setText("");
                }
                CodeEditorPane pane = cd.getEditorPane();
                if ((_firstShow || wasEmpty) && pane != null) {
                    pane.setCaretPosition(0);
                }
        }
    }

    /**
     * The plain methods from here on are aliases for the CE versions below.
     */
    public boolean canCut() {
        return this.canCECut();
    }

    public boolean canCopy() {
        return this.canCECopy();
    }

    public boolean canUndo() {
        return this.canCEUndo();
    }

    public boolean canRedo() {
        return this.canCERedo();
    }

    public boolean canPaste() {
        return this.canCEPaste();
    }

    public void removeCaretListener(CaretListener caretListener) {
        this.removeCECaretListener(caretListener);
    }

    public void removeUndoListener(UndoableEditListener undoListener) {
        this.removeCEUndoListener(undoListener);
    }

    public void addCaretListener(CaretListener caretListener) {
        this.addCECaretListener(caretListener);
    }

    public void addUndoListener(UndoableEditListener undoListener) {
        this.addCEUndoListener(undoListener);
    }

    public JPopupMenu getPopupMenu() {
        return this.getCEPopupMenu();
    }

    public boolean isCodeEditable() {
        return isCECodeEditable();
    }
    public Action getAction(String key) {
        return this.getCEAction(key);
    }

    /**
     * Reports whether the CodeEditor component is enabled, which is separate from the pane's
     * editable flag cleared during initialization.
     */
    public boolean isCECodeEditable() {
        if (this.getCodeEditor() == null) {
            return false;
        }
        return this.getCodeEditor().isEnabled();
    }
    public Action getCEAction(String key) {
        CodeEditor ce = this.getCodeEditor();
        if (ce == null) {
            return null;
        }
        Action action = ce.getAction(key);
        return action;
    }
    public boolean canCECut() {
        if (this.getCodeEditor() == null) {
            return false;
        }
        return this.getCodeEditor().canCut();
    }
    public boolean canCECopy() {
        if (this.getCodeEditor() == null) {
            return false;
        }
        return this.getCodeEditor().canCopy();
    }
    public boolean canCEUndo() {
        if (this.getCodeEditor() == null) {
            return false;
        }
        return this.getCodeEditor().canUndo();
    }
    public boolean canCERedo() {
        if (this.getCodeEditor() == null) {
            return false;
        }
        return this.getCodeEditor().canRedo();
    }
    public boolean canCEPaste() {
        if (this.getCodeEditor() == null) {
            return false;
        }
        return this.getCodeEditor().canPaste();
    }
    /**
     * Returns true whenever the editor pane is showing on screen, whether or not it holds keyboard
     * focus.
     */
    public boolean hasCEFocus() {
        if (this.getCodeEditor() == null) {
            return false;
        }
        CodeEditor ce = this.getCodeEditor();
        if (ce.getEditorPane().isShowing()) {
            return true;
        }
        return false;
    }
    /**
     * Caret and focus listeners are attached to the editor pane, while undo listeners are attached
     * to its document.
     */
    public void removeCECaretListener(CaretListener caretListener) {
        if (this.getCodeEditor() == null) {
            return;
        }
        this.getCodeEditor().getEditorPane().removeCaretListener(caretListener);
    }
    public void removeCEUndoListener(UndoableEditListener undoListener) {
        if (this.getCodeEditor() == null) {
            return;
        }
        this.getCodeEditor().getEditorPane().getCodeEditorDocument().
        removeUndoableEditListener(undoListener);
    }

    public void addCECaretListener(CaretListener caretListener) {
        if (this.getCodeEditor() == null) {
            return;
        }
        this.getCodeEditor().getEditorPane().addCaretListener(caretListener);
    }
    public void addCEUndoListener(UndoableEditListener undoListener) {
        if (this.getCodeEditor() == null) {
            return;
        }
        this.getCodeEditor().getEditorPane().getCodeEditorDocument().
        addUndoableEditListener(undoListener);
    }
    public void removeCEFocusListener(FocusListener focusListener) {
        if (this.getCodeEditor() == null) {
            return;
        }
        this.getCodeEditor().getEditorPane().removeFocusListener(focusListener);
    }
    public void addCEFocusListener(FocusListener focusListener) {
        if (this.getCodeEditor() == null) {
            return;
        }
        this.getCodeEditor().getEditorPane().addFocusListener(focusListener);
    }
    public JPopupMenu getCEPopupMenu() {
        if (this.getCodeEditor() != null) {
            return this.getCodeEditor().getPopupMenu();
        }
        return null;
    }

    /**
     * "cut-to-clipboard" is the action name Swing's DefaultEditorKit uses for cut; the action map
     * returns null when no action is bound to it.
     */
    public Action getCECutAction() {
        if (this.getCodeEditor() == null) {
            return null;
        }
        return this.getCodeEditor().getActionMap().get("cut-to-clipboard");

    }
}
