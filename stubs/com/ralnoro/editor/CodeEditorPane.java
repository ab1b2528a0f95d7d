/*
 * Stand-in for the platform's com.ralnoro.editor.CodeEditorPane (outside code that cannot be had here): the text area of
 * a code editor, with its popup menu and a find prompt.
 */
package com.ralnoro.editor;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

public class CodeEditorPane extends JTextArea
{
    private static final long serialVersionUID = 1L;

    /** The editor the pane belongs to (set by the editor). */
    CodeEditor editor;

    /** A pane on a code editor document. */
    public CodeEditorPane() { super(new CodeEditorDocument()); }

    public <T> T getKeyBindings() { return null; }

    public JPopupMenu getPopupMenu() { return getComponentPopupMenu(); }

    /** Shows or hides the line numbers of the editor the pane belongs to. */
    public void setLineNumbers(boolean show) {
        if (editor != null) editor.setLineNumbers(show, false);
    }

    /** Asks for a text and selects its next place (wrapping round the end). */
    public void dlgFind() {
        String s = JOptionPane.showInputDialog(this, "Find:");
        if (s == null || s.length() == 0) return;
        String all = getText();
        int at = all.indexOf(s, getSelectionEnd());
        if (at < 0) at = all.indexOf(s);
        if (at >= 0) select(at, at + s.length());
    }

    private final ElementAttributeMap attributes = new ElementAttributeMap();

    /** The attributes the pane shows its text with (its font). */
    public ElementAttributeMap getElementAttributeMap() { return attributes; }

    /** The pane's document (a plain text document that can be emptied). */
    public CodeEditorDocument getCodeEditorDocument() {
        if (!(getDocument() instanceof CodeEditorDocument)) setDocument(new CodeEditorDocument());
        return (CodeEditorDocument) getDocument();
    }

    private CodeLanguage language = CodeLanguage.TEXT;

    public void setLanguage(CodeLanguage language) { this.language = language; }

    public CodeLanguage getLanguage() { return language; }

    /** Repaints the pane's border (where the editor draws its line numbers). */
    public class BorderManager {
        public void repaintBorder() {
            if (editor != null) editor.repaint();
            repaint();
        }
    }

    public BorderManager getBorderManager() { return new BorderManager(); }
    // ---- members used by the results package viewer
    private FindDialog findDialog;

    /** The find dialog the pane has open, or null (dlgFind asks in a modal prompt). */
    public FindDialog getFindDialog() { return findDialog; }

    public void focusGained(java.awt.event.FocusEvent e) { }

    /** Closes the pane's find dialog. */
    public void cleanup() {
        if (findDialog != null) findDialog.OnClose();
        findDialog = null;
    }

    // ---- members used by the risk client
    public void moveCaretToEndOfDocument() { setCaretPosition(getDocument().getLength()); }

    // ---- member used by 024's code node dialog
    /** Makes the pane read-only (or editable again). */
    public void setReadOnly(boolean readOnly) { setEditable(!readOnly); }
}
