package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpCapabilities;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityConvertException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntitySubmitChangeException;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditListener;

/**
 * Panel that displays the details of a function.
 * <p>It displays:</p>
 * <ul>
 * <li>The identity data of the function in the {@link IdentityPanelFunction}.</li>
 * <li>The code of the selected CMP function.</li>
 * </ul>
 */
public final class FcmpFunctionPanel extends FcmpElementPanel {
    
    /**
     * Loading the bundle 
     */
    static {
        // Keys used below through ResourceManager.getString come from this bundle, so it is loaded
        // once when the class is initialised, before any instance is built.
        ResourceManager.loadBundle(FCmpComponentKeys.class);
    }
    
    /**
     * Initial height of the proprietary frame of this class.
     */
    protected final static int INITIAL_FRAME_HEIGHT = 32 + 450;

    /**
     * Initial width of the proprietary frame of this class.
     */
    protected final static int INITIAL_FRAME_WIDTH = 640;

    /**
     * Panel showing the full code of the function.
     */
    protected ViewCodePanel _newFullCodePanel = null;

    /**
     * Panel where the body of the function is edited.
     */
    protected EditorCodePanel _editorCodePanel = null;

    /**
     * Protected log panel, used to display warning and error messages during PROC FCMP submissions.
     */
    protected JTextPane _log = null;

    /**
     * Scrollpane containing the {@link FcmpFunctionPanel#_log} panel.
     */
    protected JScrollPane _logSP = null;

    /**
     * Internal panel used to contain the objects managed by this class.
     */
    protected JPanel _logPanel = null;

    /**
     * Part of the UI that group the different tabs containing different type of information.
     */
    protected JTabbedPane _tabs = null;

    /**
     * Panel that shows the identity data of the function.
     */
    protected IdentityPanel _identityPanel = null;   
    
    /**
     * @return true if the name validation check is passed
     */
    @Override
    public boolean validateInput(final boolean forSyntaxChecking) {
        // Checks run in order and stop at the first failure, so later panels are not validated
        // once an earlier one rejects the input.
        if (!super.validateInput(forSyntaxChecking)) {
            return false;
        }
        if ((_identityPanel != null) && !_identityPanel.validateInput(forSyntaxChecking)) {
            return false;
        }
        if ((_editorCodePanel != null) && !_editorCodePanel.validateInput(forSyntaxChecking)) {
            return false;
        }
        return true;
    }

    /**
     * Forwarding to the {@link FcmpFunctionPanel#_newFullCodePanel}.
     */
    @Override
    public void exportToFile() {
        _newFullCodePanel.exportToFile();
    }

    /**
     * Forwarding to the {@link FcmpFunctionPanel#_newFullCodePanel}.
     */
    @Override
    public void print() {
        _newFullCodePanel.print();
    }

    /**
     * Leaves every panel null; each method that checks a panel for null then skips it.
     */
    protected FcmpFunctionPanel() {
    }

    /**
     * We explicitely require through the constructor an ETSFunctionSummary
     * entity.
     * 
     * @param function
     *            the function entity associated with this Panel for displaying
     *            its code and details
     * @throws FeEntityDetailsNotFoundException
     * @throws FeEntityConvertException
     */
    public FcmpFunctionPanel(
            final ETSFunctionSummary function,
            final StatusBar statusBar)
                    throws FeEntityDetailsNotFoundException, FeEntityConvertException {
        // The entity is handed to the superclass first, because initComponents and populate read
        // it back through getSasCodeSummary.
        super(function, statusBar);              
        // All three panels are still null here, so the populate triggered by this override skips
        // loadDetails; the populate after initComponents is the one that loads details and fills
        // the panels.
        setSasCodeSummary(function);      
        initComponents();
        populate();
    }

    /**
     * The code panels and details panel is populated using data from the {@link DetailsPanel#getSasCodeSummary()}
     * object. The log tab is only added when the function can be edited; otherwise the panel is shown read-only.
     */
    private void initComponents() {
        // Must run before the read-only branch below, since it creates _identityPanel and
        // _editorCodePanel. It returns null when the function editor capability is off.
        final JPanel detailsCodePanel = getDetailsPanel();        
        _newFullCodePanel = new ViewCodePanel();
        JComponent addToMain = null;
        // Tab order is Details, SAS code, then Log when editable; submitFailed selects the log tab
        // by component, not by index.
        _tabs = new JTabbedPane(SwingConstants.BOTTOM);
        _tabs.add(ResourceManager.getString("FcmpFunctionPanel.mainPanel.DetailsTab.title"), detailsCodePanel); //$NON-NLS-1$
        _tabs.add(ResourceManager.getString("FcmpFunctionPanel.mainPanel.SASCodeTab.title"), _newFullCodePanel); //$NON-NLS-1$
        final DataModelManager dmm = getSasCodeSummary().getDataModelManager();
        final String libraryName = getSasCodeSummary().getLibraryName();
        final String datasetName = getSasCodeSummary().getDatasetName();
        // Short-circuit: the data model is asked about write access only when the details panel
        // exists. A missing details panel therefore always means read-only.
        final boolean editable = (detailsCodePanel != null) && dmm.isDatasetWritable(libraryName, datasetName);
        // Encrypted functions are shown read-only even when their dataset is writable; only the
        // editable, unencrypted case gets a log tab.
        if (editable && !getSasCodeSummary().isEncrypted()) {
            // add the log tab
            _tabs.add(
                    ResourceManager.getString("FcmpFunctionPanel.mainPanel.LogTab.title"), //$NON-NLS-1$
                    getLogContainer());
            addToMain = _tabs;
        }
        else {
            final JPanel readOnly = new JPanel(new BorderLayout());
            if (_identityPanel != null) {
                _identityPanel.setReadOnly();
            }
            if (_editorCodePanel != null) {
                _editorCodePanel.setReadOnly();
            }
            readOnly.add(_tabs, BorderLayout.CENTER);
            // -- add a tip label
            final JPanel ro = new JPanel();
            ro.setBorder(BorderFactory.createEmptyBorder(10, 7, 10, 7));
            final JLabel rol = new JLabel(ResourceManager.getString("FcmpFunctionPanel.Function.ReadOnly.txt"));
            // getFont can return null when no look-and-feel font is set, so the bold variant is
            // derived and applied only when a font exists.
            Font f = rol.getFont();
            if (f != null) {
                f = f.deriveFont(Font.BOLD);
            }
            if (f != null) {
                rol.setFont(f);
            }
            rol.setHorizontalAlignment(SwingConstants.CENTER);
            ro.add(rol);
            readOnly.add(ro, BorderLayout.SOUTH);
            addToMain = readOnly;
        }

        // One cell spans all columns and rows and fills in both directions. The non-zero weights
        // give it all extra space when the panel is resized.
        this.setLayout(new GridBagLayout());
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        this.add(addToMain, gridBagConstraints);
        // Passes the summary to the code panels here as well as in populate, so they hold the
        // entity even when populate finds no loaded details.
        if (getSasCodeSummary() != null) {
            _newFullCodePanel.setSasCodeSummary(getSasCodeSummary());
        }
        if (_newFullCodePanel != null) {
            _newFullCodePanel.setProcName(getSasCodeSummary().getDataModelManager().getProcPrefix());
            _newFullCodePanel.setCursorPositionToTop();
        }
        if (_editorCodePanel != null) {
            _editorCodePanel.setSasCodeSummary(getSasCodeSummary());
            _editorCodePanel.setCursorPositionToTop();
        }
    }

    /**
     * Build the panel containing the identity panel and the body editor panel {@link EditorCodePanel}.
     * @return a {@link JPanel} that contains name, type, label and description details of the function and the body
     *         code editor panel, or <code>null</code> if the function editor is not enabled
     */
    protected JPanel getDetailsPanel() {
        // Callers treat a null result as "not editable" (see the editable flag in initComponents).
        if (!FCmpCapabilities.isFunctionEditorEnabled()) {
            return null;
        }
        JPanel f = null;
        _identityPanel = new IdentityPanelFunction();
        
        _editorCodePanel = new EditorCodePanel("FCmp.Comp.Str.Body.txt");
        
        final JSplitPane jsp = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        f = new JPanel(new BorderLayout());
        jsp.setTopComponent(_identityPanel);
        final JPanel editorPanel = _editorCodePanel.getPanel();

        jsp.setBottomComponent(editorPanel);
        jsp.setDividerLocation(0.5);
        jsp.setBorder(BorderFactory.createEmptyBorder());
        f.add(jsp, BorderLayout.CENTER);
        if (getSasCodeSummary() != null) {
            _identityPanel.setSasCodeSummary(getSasCodeSummary());
            _identityPanel.setOriginalSummary(getOriginalSummary());
        }
        return f;
    }

    /**
     * Calls the super <code>setSasCodeSummary(ETSSasCodeSummary)</code> and then calls the
     * {@link FcmpFunctionPanel#populate()} method.
     * @param entity
     *            the new entity
     * @throws FeEntityDetailsNotFoundException
     * @throws FeEntityConvertException
     */
    @Override
    public void setSasCodeSummary(final ETSSasCodeSummary entity) throws FeEntityDetailsNotFoundException,
    FeEntityConvertException {
        super.setSasCodeSummary(entity);
        populate();
    }

    /**
     * Use the {@link DetailsPanel#getSasCodeSummary()} entity to populate the UI. Uses the identity panel,
     * {@link EditorCodePanel} and {@link ViewCodePanel}.
     * @throws FeEntityDetailsNotFoundException
     * @throws FeEntityConvertException
     */
    private void populate() throws FeEntityDetailsNotFoundException, FeEntityConvertException {
        // Details are loaded only when an entity is set and at least one panel exists to receive
        // them.
        if (((_identityPanel != null) || (_newFullCodePanel != null) || (_editorCodePanel != null))
                && (getSasCodeSummary() != null)) {
            loadDetails();
        }
        // If loading did not succeed, the panels keep whatever they showed before.
        if (detailsSuccessfullyLoaded()) {
            if (_identityPanel != null) {
                _identityPanel.setSasCodeSummary(getSasCodeSummary());
                _identityPanel.setOriginalSummary(getOriginalSummary());
            }
            if (_newFullCodePanel != null) {
                _newFullCodePanel.setSasCodeSummary(getSasCodeSummary());
                // reset the caret
                _newFullCodePanel.setCursorPositionToTop();
            }
            if (_editorCodePanel != null) {
                _editorCodePanel.setSasCodeSummary(getSasCodeSummary());
                _editorCodePanel.setCursorPositionToTop();
            }
        }
    }

    /**
     * Obtains the panel that was on focus (defines what to do with click events on the code panel body), the
     * {@link FcmpFunctionPanel#_newFullCodePanel} or the {@link FcmpFunctionPanel#_editorCodePanel}.
     * @return the last {@link CodeEditorOwner} on focus
     */
    protected CodeEditorOwner getActiveCodeEditor() {
        // Falls back to the full-code panel whenever the body editor is absent or not focused. The
        // clipboard, undo, popup and action methods below all delegate through this choice.
        if ((_editorCodePanel != null) && _editorCodePanel.hasCEFocus()) {
            return _editorCodePanel;
        }
        return _newFullCodePanel;
    }

    /**
     * Contains the log information as an expandable {@link JPanel} to be used in this tabbed panel implementation.
     * @return a {@link JPanel} that wraps the log scrollable information.
     **/
    protected JComponent getLogContainer() {
        // Built lazily and only once. Later calls return the same instance, which lets updateLog
        // and submittingCode call this just to make sure _log exists, and lets submitFailed find
        // the tab by identity.
        if (_logPanel != null) {
            return _logPanel;
        }
        // log panel around the log and its title label
        final String label = ResourceManager.getString("LOG.Str.Tab.SasLog.txt");
        // Outer empty border 7/7/15/7 spaces the titled frame from the tab edges, and the inner
        // 7-pixel border pads the text inside the frame.
        final Border border = BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(7, 7, 15, 7),
                BorderFactory.createCompoundBorder(
                        BorderFactory.createTitledBorder(label),
                        BorderFactory.createEmptyBorder(7, 7, 7, 7)));
        _logPanel = new JPanel(new BorderLayout());
        _logPanel.setBorder(border);
        // read-only log text pane inside a scroll pane
        _log = new JTextPane();
        _logSP = new JScrollPane(_log);
        _log.setEditable(false);
        // The disabled text-field background marks the log as read-only under the current look and
        // feel.
        _log.setBackground(UIManager.getDefaults().getColor("TextField.disabledBackground"));
        _logSP.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        _logSP.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _logPanel.add(_logSP);
        return _logPanel;
    }

    /**
     * Used by the 'Cut' {@link ActionSwitch} to determine if can be triggered.
     * 
     * @return <code>true</code> if the clipboard can be cuted from the {@link CodeEditorOwner}
     */
    @Override
    public boolean canCut() {
        return getActiveCodeEditor().canCECut();
    }

    /**
     * Used by the 'Copy' {@link ActionSwitch} to determine if can be triggered.
     * 
     * @return <code>true</code> if the clipboard can be copied
     */
    @Override
    public boolean canCopy() {
        return getActiveCodeEditor().canCECopy();
    }

    /**
     * Used by the 'Undo' {@link ActionSwitch} to determine if can be triggered.
     * 
     * @return <code>true</code> if the operation can be undone from the {@link CodeEditorOwner}
     */
    @Override
    public boolean canUndo() {
        return getActiveCodeEditor().canCEUndo();
    }

    /**
     * Used by the 'Redo' {@link ActionSwitch} to determine if can be triggered.
     * 
     * @return <code>true</code> if the operation can be redoed
     */
    @Override
    public boolean canRedo() {
        return getActiveCodeEditor().canCERedo();
    }

    /**
     * Used by the 'Paste' {@link ActionSwitch} to determine if can be triggered.If the clipboard can be pasted then
     * this method returns <code>true</code> or <code>false</code> otherwise.
     * @return <code>true</code> if the clipboard can be pasted
     */
    @Override
    public boolean canPaste() {
        return getActiveCodeEditor().canCEPaste();
    }

    /**
     * Visitor pattern where a {@link CaretListener} gets removed from the code editors
     * @param caretListener
     *            the listener to remove
     */
    @Override
    public void removeCECaretListener(final CaretListener caretListener) {
        if (_newFullCodePanel != null) {
            _newFullCodePanel.removeCECaretListener(caretListener);
        }
        if (_editorCodePanel != null) {
            _editorCodePanel.removeCECaretListener(caretListener);
        }
    }

    /**
     * Visitor pattern where a {@link UndoableEditListener} gets removed to the code editors
     * @param undoListener
     *            the listener to remove
     */
    @Override
    public void removeCEUndoListener(final UndoableEditListener undoListener) {
        if (_newFullCodePanel != null) {
            _newFullCodePanel.removeCEUndoListener(undoListener);
        }
        if (_editorCodePanel != null) {
            _editorCodePanel.removeCEUndoListener(undoListener);
        }
    }

    /**
     * Visitor pattern where a {@link CaretListener} gets added to the code editors
     * @param caretListener
     *            the listener to add
     */
    @Override
    public void addCECaretListener(final CaretListener caretListener) {
        if (_newFullCodePanel != null) {
            _newFullCodePanel.addCECaretListener(caretListener);
        }
        if (_editorCodePanel != null) {
            _editorCodePanel.addCECaretListener(caretListener);
        }
    }

    /**
     * Visitor pattern where a {@link UndoableEditListener} gets added to the code editors
     * @param undoListener
     *            the listener to add
     */
    @Override
    public void addCEUndoListener(final UndoableEditListener undoListener) {
        if (_newFullCodePanel != null) {
            _newFullCodePanel.addCEUndoListener(undoListener);
        }
        if (_editorCodePanel != null) {
            _editorCodePanel.addCEUndoListener(undoListener);
        }
    }

    /**
     * Visitor pattern where a {@link FocusListener} gets added to the code editors
     * @param focusListener
     *            the listener to add
     */
    @Override
    public void addCEFocusListener(final FocusListener focusListener) {
        if (_newFullCodePanel != null) {
            _newFullCodePanel.addCEFocusListener(focusListener);
        }
        if (_editorCodePanel != null) {
            _editorCodePanel.addCEFocusListener(focusListener);
        }
    }

    /**
     * Visitor pattern where a {@link FocusListener} gets removed to the code editors
     * @param focusListener
     *            the listener to remove
     */
    @Override
    public void removeCEFocusListener(final FocusListener focusListener) {
        if (_newFullCodePanel != null) {
            _newFullCodePanel.removeCEFocusListener(focusListener);
        }
        if (_editorCodePanel != null) {
            _editorCodePanel.removeCEFocusListener(focusListener);
        }
    }

    /**
     * @return the {@link JPopupMenu} for the last focused {@link CodeEditorOwner} implementation: either
     *         {@link FcmpFunctionPanel#_newFullCodePanel} or {@link FcmpFunctionPanel#_editorCodePanel}.
     */
    @Override
    public JPopupMenu getPopupMenu() {
        return getActiveCodeEditor().getCEPopupMenu();
    }

    /**
     * @return true if the code is open to edit. See {@link JTextComponent}.
     */
    @Override
    public boolean isCodeEditable() {
        return getActiveCodeEditor().isCECodeEditable();
    }

    /**
     * @param key
     *            the key from {@link DefaultEditorKit}.
     * @return the Action for the given key
     */
    @Override
    public Action getAction(final String key) {
        return getActiveCodeEditor().getCEAction(key);
    }

    /**
     * @return the initial height this panel should use, <code>-1</code> for any.
     */
    @Override
    public int getInitialHeight() {
        // Equals 482 (32 + 450).
        return INITIAL_FRAME_HEIGHT;
    }

    /**
     * @return the initial width this panel should use, <code>-1</code> for any.
     */
    @Override
    public int getInitialWidth() {
        return INITIAL_FRAME_WIDTH;
    }

    /**
     * Show the log in the log panel and set caret position to the top
     * 
     * @param log
     *            error log to output in the panel
     */
    @Override
    public void updateLog(final String log) {
        // Any failure while showing the log is swallowed, so a broken log display never interrupts
        // the caller.
        try {
            getLogContainer();
            if (_log != null) {
                _log.setText(log);
                // Moves the view to the top so the first log lines are visible instead of the end
                // of a long log.
                _log.setCaretPosition(0);
            }
            else {
                _log.setText("");
            }
        }
        catch (final Exception ex) {
            // Quietly fail
        }
    }
    
    /**
     * Selects the log tab
     * @param fe
     *        the exception
     */
    @Override
    public void submitFailed(final FeEntitySubmitChangeException fe) {
        try {
            // switch to the log tab when an exception is thrown
            if (_tabs != null) {
                // If the log tab was never added (read-only panel), JTabbedPane rejects the
                // component with IllegalArgumentException, which the catch below absorbs.
                _tabs.setSelectedComponent(getLogContainer());
            }
        }
        catch (final Exception ex) {
            // Quietly

        }
    }

    /**
     * Clean the log information
     * 
     * @param code
     *            generated code to submit (not used)
     */
    @Override
    public void submittingCode(final String code) {
        // Clears the previous run's log before a new submission, so messages from two submissions
        // are never mixed.
        try {
            getLogContainer();
            _log.setText("");
        }
        catch (final Exception ex) {
            // Quietly fail
        }
    }
    
    @Override
    public void push() {
        // The superclass state is pushed first, then the body editor, then the identity panel.
        super.push();
        _editorCodePanel.push();
        _identityPanel.push();
    }
}
