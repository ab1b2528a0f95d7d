package com.ralnoro.analytics.eminer.visuals.transformation;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.visuals.EMDropTargetAdapter;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.apps.session.visuals.io.SimpleFileFilter;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.TextSearchPanel;
import com.ralnoro.apps.session.LogList;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.LogListHolder;
import com.ralnoro.editor.LogListViewer;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The LogListPanel class is a container for the LogListViewer. It houses methods/populates pop-up
 * and provides access to clearAll, copy, cut, paste, print, selectAll and findDialog methods.
 */
public class LogListPanel extends JPanel implements ActionListener {

    /**
     * Stays null until setEMDropTarget is called with a component.
     */
    private DropTarget dropTarget;

    private DropTargetListener m_dtl;

    /**
     * CodeEditorDefaults for LogListViewer defaults.
     * 
     */
    protected CodeEditorDefaults m_Defaults = new CodeEditorDefaults((String) null);

    /**
     * The viewer that displays the log.
     */
    protected LogListViewer m_output;

    /**
     * Holds the log text in the form a new LogListViewer is constructed with.
     */
    protected LogListHolder m_outputListHolder;

    private JMenuItem m_printItem;

    /**
     * reference to the mining project
     */
    protected MiningProject m_project;

    private JMenuItem m_saveAsItem;

    private TextSearchPanel output_TextSearch;

    private Window _parent;

    /**
     * Constructor. Creates a Log panel for showing SAS log.
     * 
     * @param p
     *            The mining project.
     * @param parent
     *            The parent window.
     */
    public LogListPanel(MiningProject p, Window parent) {
        this(p, parent, true);
    }

    /**
     * Constructor. Creates a Log panel for showing SAS log.
     * 
     * @param p
     *            The mining project.
     * @param parent
     *            The parent window.
     * @param refresh
     *            Refresh the log?
     */
    public LogListPanel(MiningProject p, Window parent, boolean refresh) {
        super();
        m_project = p;
        // This assignment must come before getLogListViewer, which reads _parent.
        _parent = parent;
        // These defaults are set first because the viewer is built with m_Defaults.
        m_Defaults.setShowLineNumbers(true, false);

        LogListHolder listHolder = null;

        try {
            // If the log cannot be read, the error is reported and listHolder stays null.
            LogList l = getLogList();
            StringSeqHolder ssh = l.getLines();
            LineTypeSeqHolder ltsh = l.getLineTypes();
            CarriageControlSeqHolder ccsh = l.getCarriageControls();

            listHolder = new LogListHolder(ssh, ccsh, ltsh);
        } catch (Exception e) {
            // If there is a platform exception.
            ExceptionHandler.handle(e.getMessage());
        }

        if (m_output == null) {
            m_output = getLogListViewer();
        }
        m_output.append(listHolder);
        m_output.enablePromptForUnsavedData(false);

        setLayout(new BorderLayout());
        add(m_output, BorderLayout.CENTER);
        // The popup is built after the viewer exists because it takes its actions from the viewer.
        updatePopupMenu();

        output_TextSearch = new TextSearchPanel(m_output);
        // With refresh true, the log is read again on a background thread. Otherwise the editor
        // starts empty.
        if (refresh)
            refreshLogPanel();
        else
            m_output.getEditorPane().setText("");
    }

    /**
     * refreshes the log panel.
     */
    public void refreshLogPanel() {
        // The log is read on its own thread so the caller is not blocked while the server is read.
        Thread t = new Thread() {
            public void run() {
                try {
                    refresh();
                } catch (Exception ex) {
                    ExceptionHandler.handle(ex);

                }
            }
        };

        t.start();
    }

    /**
     * removeAll comes first so that rebuilding the popup does not repeat entries.
     */
    private void updatePopupMenu() {

        JPopupMenu popup = m_output.getEditorPane().getPopupMenu();
        popup.removeAll();

        JMenu file = new JMenu();
        VisualUtilities.setup(file, RB.getString("menus.main.file.txt"));

        JMenuItem item = null;

        item = new JMenuItem();
        m_saveAsItem = item;
        VisualUtilities.setup(m_saveAsItem, RB.getString("menus.main.saveas.txt"));
        m_saveAsItem.addActionListener(this);
        file.add(m_saveAsItem);

        item = new JMenuItem(m_output.getAction("print"));
        m_printItem = item;
        VisualUtilities.setup(m_printItem, RB.getString("menus.main.print.txt"));
        item.addActionListener(this);

        file.add(m_printItem);

        popup.add(file);
        popup.addSeparator();

        item = new JMenuItem(m_output.getAction("copy-to-clipboard"));
        VisualUtilities.setup(item, RB.getString("menus.main.copy.txt"));
        popup.add(item);

        item = new JMenuItem(m_output.getAction("select-all"));
        VisualUtilities.setup(item, RB.getString("menus.main.selectAll.txt"));
        popup.add(item);

        item = new JMenuItem(m_output.getAction("clear-all"));
        VisualUtilities.setup(item, RB.getString("menus.main.clearAll.txt"));
        popup.add(item);

        popup.addSeparator();

        item = new JMenuItem(m_output.getAction("find-dialog"));
        VisualUtilities.setup(item, RB.getString("menus.main.findandreplace.txt"));
        popup.add(item);
        // The find entry is added but kept disabled.
        item.setEnabled(false);

        item = new JMenuItem(m_output.getAction("goto-line"));
        VisualUtilities.setup(item, RB.getString("menus.main.logoutput.gotoline.txt"));
        popup.add(item);
    }

    /**
     * Handle specific menu actions.
     * 
     * @param ae
     *            The specified ActionEvent.
     */
    public void actionPerformed(ActionEvent ae) {
        // Sources are compared by reference with the stored items. After dispose nulls them, no
        // event matches.
        Object source = ae.getSource();
        if (source == m_saveAsItem) {
            saveAs();
        } else if (source == m_printItem) {
            m_output.printDlg();
        }
    }

    /**
     * This method requests the focus to be set on the log panel .
     * 
     */
    public void requestLogPanelFocus() {
        m_output.requestFocus();
        m_output.getEditorPane().requestFocus();
    }

    /**
     * This method tells whether the copy to the clip board is possible.
     * 
     * @return True if copy to clipboard is possible.
     */
    public boolean canCopy() {
        // The editor pane gets focus before the check.
        m_output.getEditorPane().requestFocus();
        return m_output.canCopy();
    }

    /**
     * This method tells whether cut to the clip board is possible.
     * 
     * @return True if cut to clipboard is possible.
     */
    public boolean canCut() {
        // A cut is allowed exactly when a copy is.
        return canCopy();
    }

    // These are functions that will wrap into the
    // functionality provided by the EditorPane
    // after all, the user will not need to know that
    // we are using an editor pane to get the work done...

    /**
     * Clears all text, makes sure to give focus to LogPanel
     */
    public void clearAll() {
        m_output.getEditorPane().requestFocus();
        m_output.getEditorPane().getCodeEditorDocument().doClearAll();
    }

    /**
     * Copies the text in the log to the clipboard.
     */
    public void copy() {
        m_output.requestFocus();
        m_output.getAction("copy-to-clipboard").actionPerformed(null);
    }

    /**
     * Cuts the selected text in the log to the clipboard.
     */
    public void cut() {
        m_output.requestFocus();
        m_output.getAction("cut-to-clipboard").actionPerformed(null);
    }

    /**
     * Removes items in the popup menu and popup menu, and detaches this as listener
     */
    public void dispose() {
        if (m_saveAsItem != null) {
            VisualUtilities.removeMenuItemActions(m_saveAsItem);
            m_saveAsItem.removeActionListener(this);
        }

        if (m_printItem != null) {
            VisualUtilities.removeMenuItemActions(m_printItem);
        }

        m_saveAsItem = null;
        m_printItem = null;
        m_outputListHolder = null;

        // dropTarget is null when setEMDropTarget was never called. The resulting exception is
        // caught and ignored.
        try {
            dropTarget.removeDropTargetListener(m_dtl);
            dropTarget = null;
            m_dtl = null;
        } catch (Exception e) {/* do nothing */
        }

        if (output_TextSearch != null) {
            output_TextSearch.dispose();
            output_TextSearch = null;
        }

        if (m_output != null) {
            // clearAll uses m_output, so it must run before m_output.cleanup().
            clearAll();

            // dispose of popup menu on editorpane
            JPopupMenu popup = m_output.getEditorPane().getPopupMenu();
            VisualUtilities.destroyPopupMenu(popup);

            m_output.cleanup();
            remove(m_output);
        }
    }

    /**
     * Switch the caret line in LogPanel
     */
    public void gotoLine() {
        m_output.getEditorPane().requestFocus();
        m_output.getAction("goto-line").actionPerformed(null);
    }

    /**
     * Refresh log and does not switch focus.
     */
    public void performUpdate() {
        refresh();
    }

    /**
     * This method prints the log output.
     */
    public void print() {
        m_output.printDlg();
    }

    /**
     * This method saves the log to a file.
     */
    public void saveAs() {
        try {
            save();
        } catch (Throwable t) {
            ExceptionHandler.handle(t);
        }
    }

    /**
     * This method return the dnd drop target.
     * 
     * @return The dnd drop target.
     */
    public Component getDndDropTarget() {

        // Always null.
        return null;
    }

    public DropTarget getDropTarget() {
        return dropTarget;
    }

    /**
     * This method add a dnd listener to the component.
     * 
     * @param c
     *            The component to be added as dnd drop target.
     */
    public void setEMDropTarget(Component c) {
        // A null component is ignored and leaves any existing drop target unchanged.
        if (c != null) {
            m_dtl = new EMDropTargetAdapter();
            dropTarget = new DropTarget();
            dropTarget.setComponent(c);

            try {
                dropTarget.addDropTargetListener(m_dtl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns LogList object
     * 
     * @return LogList object.
     */
    protected LogList getLogList() throws PlatformException {
        // The log always comes from the project's SAS workspace.
        return m_project.getSASWorkspace().getSASLog();
    }

    /**
     * cleanup resources held by this tab
     * 
     */
    public void cleanup() {
        // dispose of all viewers held by this object
        // empty variables

        if (m_output != null) {
            // The text is cleared before the viewer's cleanup, and the field is nulled so refresh
            // builds a new viewer later.
            clearAll();
            m_output.cleanup();
            m_output = null;
        }
    }

    /**
     * Sets the parent for log panel.
     * 
     * @param parent
     */
    public void setParent(Window parent) {
        _parent = parent;
    }

    protected LogListViewer getLogListViewer() {
        // _parent must be set and its parent must be a JFrame; otherwise this throws a
        // NullPointerException or a ClassCastException.
        return new LogListViewer((JFrame) _parent.getParent(), 5, m_outputListHolder, m_Defaults);
    }

    /**
     * Reads the current SAS log and appends it to the viewer, or creates the viewer if there is
     * none yet.
     */

    public void refresh() {
        // Throwable is caught so that a failure on the refresh thread is reported through
        // ExceptionHandler.
        try {

            LogList l = getLogList();

            StringSeqHolder ssh = l.getLines();
            LineTypeSeqHolder ltsh = l.getLineTypes();
            CarriageControlSeqHolder ccsh = l.getCarriageControls();

            LogListHolder listholder = new LogListHolder(ssh, ccsh, ltsh);

            // When there is no viewer yet, a new one is created and the lines just read are not
            // appended.
            if (m_output == null) {
                m_output = getLogListViewer();
            } else {
                m_output.append(listholder);
            }
            listholder = null;
            l = null;
            ssh = null;
            ccsh = null;
        } catch (Throwable e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Selects all the text in this log panel
     */
    public void selectAll() {
        m_output.getEditorPane().requestFocus();
        m_output.getAction("select-all").actionPerformed(null);
    }

    /**
     * Save the log to a file
     * 
     * @throws IOException
     */
    protected void save() throws IOException {
        JFileChooser fd = new JFileChooser();
        fd.setMultiSelectionEnabled(false);
        fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // The extension is lowercased. For example, report is saved as report.log, and report.LOG
        // is kept as it is because the check compares lowercase names.
        String ext = getSaveFileExtension().toLowerCase();
        SimpleFileFilter filter = new SimpleFileFilter(new String[] { ext },
                getSaveFileExtensionDescription());
        fd.addChoosableFileFilter(filter);
        fd.setAcceptAllFileFilterUsed(false);
        // The chooser opens at the last saved path, when there is one.
        if (Main.lastFileIOPath != null)
            fd.setCurrentDirectory(new File(Main.lastFileIOPath));

        int rc = fd.showSaveDialog(this);
        if (rc == JFileChooser.APPROVE_OPTION) {
            File file = fd.getSelectedFile();
            if (file == null)
                return;
            // The full path is recorded before any extension is added.
            Main.lastFileIOPath = file.getAbsolutePath();
            if (!file.getName().toLowerCase().endsWith("." + ext))
                file = new File(file.getAbsolutePath() + "." + ext);

            // showConfirmDialog returns 0 only for Yes. No or closing the dialog cancels the save.
            if (file.exists()
                    && JOptionPane.showConfirmDialog(Main.window, MessageFormat.format(RB
                            .getString("messages.diagram.saveOverwrite.fmt.txt"), file.getName()),
                            RB.getString("titles.messageDialog.confirm.txt"),
                            JOptionPane.YES_NO_OPTION) != 0)
                return;

            write(file);
        }
    }

    protected String getText() {
        return m_output.getText();
    }

    /**
     * Write the log output to the file
     * 
     * @param file
     *            destination file.
     */
    protected void write(File file) throws IOException {
        // The writer uses the platform's default character encoding.
        OutputStream stream = new FileOutputStream(file);
        OutputStreamWriter writer = new OutputStreamWriter(stream);
        BufferedWriter bwriter = new BufferedWriter(writer);
        bwriter.write(getText());
        // Close the buffered writer.
        bwriter.close();
    }

    protected String getSaveFileExtension() {
        return "log";
    }

    protected String getSaveFileExtensionDescription() {
        return RB.getString("labels.filters.log.txt");
    }
}
