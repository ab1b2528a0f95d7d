// Stand-in for the platform's code editor (com.ralnoro.editor.CodeEditor): a Swing text area with
// line numbers, a popup menu and the "find-dialog" and "goto-line" actions, that asks for room for a few lines.
package com.ralnoro.editor;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

public class CodeEditor extends JPanel {
    protected final Window owner;
    protected final CodeEditorDefaults defaults;
    protected final CodeEditorPane text = new CodeEditorPane();
    private final JTextArea lines = new JTextArea("1");
    private final JScrollPane scroll = new JScrollPane(text);
    private final JPopupMenu popup = new JPopupMenu();
    private boolean promptForUnsavedData = true;

    public CodeEditor(Frame owner, CodeEditorDefaults defaults) { this((Window) owner, defaults); }

    public CodeEditor(Dialog owner, CodeEditorDefaults defaults) { this((Window) owner, defaults); }

    private CodeEditor(Window owner, CodeEditorDefaults defaults) {
        super(new BorderLayout());
        this.owner = owner;
        text.editor = this;
        this.defaults = defaults == null ? new CodeEditorDefaults((String) null) : defaults;
        text.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 12));
        lines.setFont(text.getFont());
        lines.setEditable(false);
        lines.setBackground(java.awt.Color.lightGray);
        add(scroll, BorderLayout.CENTER);
        text.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            public void insertUpdate(javax.swing.event.DocumentEvent e) { updateLines(); }
            public void removeUpdate(javax.swing.event.DocumentEvent e) { updateLines(); }
            public void changedUpdate(javax.swing.event.DocumentEvent e) { }
        });
        popup.add(text.getActionMap().get(DefaultEditorKit.cutAction)).setText("Cut");
        popup.add(text.getActionMap().get(DefaultEditorKit.copyAction)).setText("Copy");
        popup.add(text.getActionMap().get(DefaultEditorKit.pasteAction)).setText("Paste");
        text.setComponentPopupMenu(popup);
        setLineNumbers(this.defaults.getShowLineNumbers(), false);
        if (this.defaults.getPropertyBoolean("CodeEditorGeneralPane.ReadOnly.txt")) text.setEditable(false);
    }

    /** The lines of text that an editor has room for, however little text it holds. */
    private static final int LINES_OF_ROOM = 8;

    /** An editor asks for room to type, a few lines of text (where no preferred size is set). */
    public java.awt.Dimension getPreferredSize() {
        java.awt.Dimension size = super.getPreferredSize();
        return isPreferredSizeSet() ? size : new java.awt.Dimension(size.width, Math.max(size.height, roomToType()));
    }

    /** An editor keeps its room to type when its container is short of space (where no minimum size is set). */
    public java.awt.Dimension getMinimumSize() {
        java.awt.Dimension size = super.getMinimumSize();
        return isMinimumSizeSet() ? size : new java.awt.Dimension(size.width, Math.max(size.height, roomToType()));
    }

    private int roomToType() {
        return LINES_OF_ROOM * text.getFontMetrics(text.getFont()).getHeight() + getInsets().top + getInsets().bottom
                + scroll.getInsets().top + scroll.getInsets().bottom;
    }

    private void updateLines() {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= text.getLineCount(); i++) sb.append(i).append('\n');
        lines.setText(sb.toString());
    }

    public void setLineNumbers(boolean show, boolean save) {
        defaults.setShowLineNumbers(show, save);
        scroll.setRowHeaderView(show ? lines : null);
        updateLines();
    }

    public void enablePromptForUnsavedData(boolean prompt) { promptForUnsavedData = prompt; }

    public JPopupMenu getPopupMenu() { return popup; }

    public CodeEditorPane getEditorPane() { return text; }

    public javax.swing.text.Document getDocument() { return text.getDocument(); }

    public boolean canCut() { return text.isEditable() && text.getSelectionStart() != text.getSelectionEnd(); }

    public boolean canCopy() { return text.getSelectionStart() != text.getSelectionEnd(); }

    public boolean canPaste() { return text.isEditable(); }

    public boolean canSelectAll() { return text.getDocument().getLength() > 0; }

    public boolean canClearAll() { return clearAllEnabled && text.isEditable() && text.getDocument().getLength() > 0; }

    public String getText() { return text.getText(); }

    public void setText(String s) { text.setText(s); text.setCaretPosition(0); }

    public void append(String s) { text.append(s); }

    public void appendFile(String fileName) throws IOException {
        text.append(new String(Files.readAllBytes(Paths.get(fileName)), Charset.defaultCharset()));
    }

    public void printDlg() {
        try {
            text.print();
        } catch (java.awt.print.PrinterException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    public Action getAction(String name) {
        if ("find-dialog".equals(name)) {
            return new AbstractAction("Find") {
                public void actionPerformed(ActionEvent e) {
                    String s = JOptionPane.showInputDialog(CodeEditor.this, "Find:");
                    if (s == null || s.length() == 0) return;
                    int from = text.getSelectionEnd();
                    int at = text.getText().indexOf(s, from);
                    if (at < 0) at = text.getText().indexOf(s);
                    if (at >= 0) text.select(at, at + s.length());
                }
            };
        }
        if ("goto-line".equals(name)) {
            return new AbstractAction("Go to line") {
                public void actionPerformed(ActionEvent e) {
                    String s = JOptionPane.showInputDialog(CodeEditor.this, "Line:");
                    if (s == null) return;
                    try {
                        int line = Integer.parseInt(s.trim()) - 1;
                        text.setCaretPosition(text.getLineStartOffset(Math.max(0, Math.min(line, text.getLineCount() - 1))));
                    } catch (NumberFormatException | BadLocationException ex) {
                        // not a line: the caret stays
                    }
                }
            };
        }
        return text.getActionMap().get(name);
    }

    // ---- members used by the forecasting parts
    public void SetReadOnly(boolean readOnly) { text.setEditable(!readOnly); }
    public void dlgSaveAs(javax.swing.JFrame frame) throws java.io.IOException { }
    @SuppressWarnings("unchecked") public <T> T getSelectedText() { return (T) text.getSelectedText(); }
    public javax.swing.JScrollBar getVerticalScrollBar() { return scroll.getVerticalScrollBar(); }
    // ---- members used by the forecasting admin client
    public CodeEditor(Frame owner) { this((Window) owner, null); }
    public CodeEditor(Dialog owner) { this((Window) owner, null); }

    // ---- members used by the data-mining client's editors
    public CodeEditor(CodeEditorDefaults defaults) { this((Window) null, defaults); }

    /** Appends the text of a file the user picks. */
    public void dlgAppend(javax.swing.JFrame parent) {
        javax.swing.JFileChooser c = new javax.swing.JFileChooser();
        if (c.showOpenDialog(parent) == javax.swing.JFileChooser.APPROVE_OPTION) {
            try {
                appendFile(c.getSelectedFile().getPath());
            } catch (IOException e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
            }
        }
    }

    /** Lets go of the popup menu and the listeners. */
    public void cleanup() {
        popup.removeAll();
        text.setComponentPopupMenu(null);
    }

    public boolean canUndo() { return false; }

    public boolean canRedo() { return false; }

    private boolean clearAllEnabled = true;

    /** Allows or forbids clearing the whole text. */
    public void enableClearAll(boolean enable) { clearAllEnabled = enable; }

    /** Turns the syntax colouring on or off (the plain text pane shows no colours). */
    public void EnableDocumentColoring(boolean enable, boolean save) { defaults.setDocumentColoring(enable, save); }

    public boolean isDocumentColoringEnabled() { return defaults.getDocumentColoring(); }

    /** The language of the code shown. */
    public void setLanguage(CodeLanguage language) { text.setLanguage(language); }

    public boolean isReadOnly() { return !text.isEditable(); }

    /** Puts the keyboard focus in the text. */
    public void setFocus() { text.requestFocusInWindow(); }

    // ---- members used by the function editor
    /** The file the text was last saved to, or null. */
    public String getFilename() { return text.getCodeEditorDocument().getFilename(); }

    /** Writes the text to the file; true when it is written. */
    public boolean saveFile(String fileName) throws IOException {
        Files.write(Paths.get(fileName), getText().getBytes(Charset.defaultCharset()));
        return true;
    }

    // ---- members used by the risk client
    /** An editor with the default settings (the settings file named is not read). */
    public CodeEditor(Frame owner, String defaultsFile) { this((Window) owner, new CodeEditorDefaults()); }

    public CodeEditor(Dialog owner, String defaultsFile) { this((Window) owner, new CodeEditorDefaults()); }

    /** Shows the text of the file; true when it is read. */
    public boolean openFile(String fileName) throws IOException {
        setText(new String(Files.readAllBytes(Paths.get(fileName)), Charset.defaultCharset()));
        setFilename(fileName);
        return true;
    }

    public void setFilename(String fileName) { text.getCodeEditorDocument().setFilename(fileName); }

    public void appendLine(String line) { append(line + "\n"); }

    public void setReadOnly(boolean readOnly, boolean save) { SetReadOnly(readOnly); }

    public boolean isLineNumbers() { return defaults.getShowLineNumbers(); }

    public void setVerticalScrollBarPolicy(int policy) { scroll.setVerticalScrollBarPolicy(policy); }

    public void setHorizontalScrollBarPolicy(int policy) { scroll.setHorizontalScrollBarPolicy(policy); }

    /** Lists the editing keys. */
    public void dlgKeys() {
        JOptionPane.showMessageDialog(this, "Ctrl+X Cut\nCtrl+C Copy\nCtrl+V Paste\nCtrl+A Select all");
    }

    /** The options dialog: whether to show line numbers (changeable when editable is set; kept when save is set). */
    public void dlgOptions(boolean editable, boolean save) {
        javax.swing.JCheckBox box = new javax.swing.JCheckBox("Show line numbers", isLineNumbers());
        box.setEnabled(editable);
        if (JOptionPane.showConfirmDialog(this, box, "Options", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
            setLineNumbers(box.isSelected(), save);
    }

    /** The printer's page set-up dialog. */
    public void pageSetupDlg() {
        java.awt.print.PrinterJob job = java.awt.print.PrinterJob.getPrinterJob();
        job.pageDialog(job.defaultPage());
    }

    /** Prints the text (the stand-in prints it whole, folded or not). */
    public void printCodeFolding(boolean folded) { printDlg(); }
}
