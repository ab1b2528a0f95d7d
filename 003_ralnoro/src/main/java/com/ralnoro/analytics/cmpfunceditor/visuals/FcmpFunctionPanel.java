/*
 * Builds the tabbed view for one function summary: a details tab with an identity form above an
 * editable code pane, a tab showing the full SAS code read-only, and then either a log tab or,
 * when the function is read-only or the editor capability is off, a bold notice under the tabs.
 * Construction runs in a fixed order: the summary is stored first, initComponents then creates the
 * child panels, and populate loads details and pushes the summary into every child that exists.
 * Validation and listener registration are forwarded to the child panels. Edit commands go to
 * whichever code pane getActiveCodeEditor picks, and log updates go to a lazily built log pane.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpCapabilities;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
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
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditListener;

/**
 *   Panel to display summary information for an FCMP FUNCTION item.
 *
 */
public final class FcmpFunctionPanel extends FcmpElementPanel  {
    static {
        // Loads the component's string bundle once per class so the ResourceManager.getString
        // lookups below resolve.
        ResourceManager.loadBundle(FCmpComponentKeys.class);
    }
    /**
     * Preferred starting frame size, 640 wide by 482 high, reported by getInitialWidth and
     * getInitialHeight.
     */
    protected static final int INITIAL_FRAME_HEIGHT = 482;
    protected static final int INITIAL_FRAME_WIDTH = 640;


    /**
     * Always assigned by initComponents; export and print go only through this view panel.
     */
    protected ViewCodePanel _newFullCodePanel = null;
    /**
     * The editor pane and the identity form stay null when the function editor capability is off,
     * so every use of them below checks for null first.
     */
    protected EditorCodePanel _editorCodePanel = null;
    /**
     * The log pane, its scroll pane and its container are built by getLogContainer; _log is null
     * until that has run once.
     */
    protected JTextPane _log = null;
    protected JScrollPane _logSP = null;
    protected JPanel _logPanel = null;
    /**
     * Tabs sit along the bottom edge: two tabs in the read-only layout, three when the log tab is
     * added.
     */
    protected JTabbedPane _tabs = null;
    protected IdentityPanel _identityPanel = null;

    /**
     * Builds no child panels, so every panel field stays null.
     */
    protected FcmpFunctionPanel() {
        super();
    }
    /**
     * Constructor, creates a panel for summary information for an FCMP FUNCTION item.
     */
    public FcmpFunctionPanel (ETSFunctionSummary function, StatusBar statusBar)
        throws FeEntityDetailsNotFoundException, FeEntityConvertException {
        super (function, statusBar);
        // During this first call the child panels do not exist yet, so populate skips loading
        // details; the later populate after initComponents does the real load and fill.
        setSasCodeSummary(function);
        initComponents();
        populate();
    }

    /**
     * Checks the inherited rules first, then the identity form, then the editor pane, and stops at
     * the first that fails; a panel that was never created counts as valid.
     */
    public boolean validateInput(boolean forSyntaxChecking) {
        if (!super.validateInput(forSyntaxChecking)) {
            return false;
        }
        if (_identityPanel != null) {
            if (! _identityPanel.validateInput(forSyntaxChecking)) {
                return false;
            }
        }
        if (_editorCodePanel != null && ! _editorCodePanel.validateInput(forSyntaxChecking)) {
            return false;
        }
        return true;
    }


    /**
     * Exports the full code from the read-only view panel, whichever pane has focus.
     */
    public void exportToFile () {
        _newFullCodePanel.exportToFile();
    }

    public void print () {
        _newFullCodePanel.print();
    }

    /**
     * getDetailsPanel must run before the read-only check, because it is what creates
     * _identityPanel and _editorCodePanel.
     */
    private void initComponents () {
        JPanel detailsCodePanel = getDetailsPanel();
        _newFullCodePanel =  new ViewCodePanel();

        JComponent addToMain = null;
        _tabs = new JTabbedPane(JTabbedPane.BOTTOM);

        _tabs.add(ResourceManager.getString("FcmpFunctionPanel.mainPanel.DetailsTab.title"), detailsCodePanel);
        _tabs.add(ResourceManager.getString("FcmpFunctionPanel.mainPanel.SASCodeTab.title"), _newFullCodePanel);

        // read-only view when the editor is unavailable or the function is read-only
        if (detailsCodePanel == null || getSasCodeSummary().isReadOnly()) {
            JPanel readOnly = new JPanel(new BorderLayout());

            // The edit panels are locked so that a read-only function cannot be changed through
            // the details tab.
            if (_identityPanel != null) {
                _identityPanel.setReadOnly();
            }
            if (_editorCodePanel != null) {
                _editorCodePanel.setReadOnly();
            }
            readOnly.add(_tabs, BorderLayout.CENTER);

            JPanel messagePanel = new JPanel();
            messagePanel.setBorder(BorderFactory.createEmptyBorder(10, 7, 10, 7));
            // The resource text may contain line breaks, and a JLabel shows plain text on one
            // line. Outer newlines are therefore trimmed and inner ones become HTML breaks, so
            // "\nA\nB\n" becomes "<html><body>A<br>B</body></html>".
            String txt =  ResourceManager.getString("FcmpFunctionPanel.Function.ReadOnly.txt");
            //trim the leading and trailing new lines
            while (txt.startsWith("\n")) {
                txt = txt.substring(1);
            }
            while (txt.endsWith("\n")) {
                txt = txt.substring(0, txt.length() - 1);
            }
            txt = txt.replace("\n", "<br>");
            txt = "<html><body>" + txt + "</body></html>";
            JLabel readOnlyLabel = new JLabel(txt);
            // Bold is applied only when the look and feel supplies a label font to derive it from.
            Font font = readOnlyLabel.getFont();
            if (font != null) {
                font = font.deriveFont(Font.BOLD);
            }
            if (font != null) {
                readOnlyLabel.setFont(font);
            }
            readOnlyLabel.setHorizontalAlignment(JLabel.CENTER);
            messagePanel.add(readOnlyLabel);
            readOnly.add(messagePanel, BorderLayout.SOUTH);
            addToMain = readOnly;
        }
        else {
            // Only the editable layout gets a log tab, which submitFailed can later bring forward.
            _tabs.add(ResourceManager.getString("FcmpFunctionPanel.mainPanel.LogTab.title"), getLogContainer());
            addToMain = _tabs;
        }

        // A single GridBag cell spans the remaining rows and columns with fill BOTH, so the chosen
        // component grows with the panel.
        setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 0);
        add(addToMain, gridBagConstraints);
        if (getSasCodeSummary() != null) {
            _newFullCodePanel.setSasCodeSummary(getSasCodeSummary());
        }

        // The view panel's parser gets the proc context before its caret is moved to the top.
        if (_newFullCodePanel != null) {
            _newFullCodePanel.setProcName(getSasCodeSummary().getProcName());
            _newFullCodePanel.setCursorPositionToTop();
        }
        if (_editorCodePanel != null) {
            _editorCodePanel.setSasCodeSummary(getSasCodeSummary());
            _editorCodePanel.setCursorPositionToTop();
        }
    }

    /**
     * Besides returning the panel, this creates _identityPanel and _editorCodePanel, and
     * initComponents depends on that. The result is a BorderLayout panel holding a vertical split,
     * with the identity form on top and the editor below.
     */
    protected  JPanel getDetailsPanel() {
        // returns null when the function editor capability is not enabled
        if (! FCmpCapabilities.isFunctionEditorEnabled()) {
            return null;
        }


            JPanel panel = null;
            _identityPanel = new IdentityPanelFunction();
            _editorCodePanel  = new EditorCodePanel("FCmp.Comp.Str.Body.txt");

            JSplitPane jsp = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            panel = new JPanel(new BorderLayout());

            jsp.setTopComponent(_identityPanel);
            JPanel editorPanel = _editorCodePanel.getPanel();
            jsp.setBottomComponent(editorPanel);
            // 0.5 is a proportion of the split pane's size, not a pixel position.
            jsp.setDividerLocation(.5);
            jsp.setBorder(BorderFactory.createEmptyBorder());

            panel.add(jsp, BorderLayout.CENTER);

            if (getSasCodeSummary() != null) {
                _identityPanel.setSasCodeSummary(getSasCodeSummary());
                _identityPanel.setOriginalSummary(getOriginalSummary());
            }

        return panel;
    }

    /**
     * Sets content from summary information obtained from an ETS Entity object.
     * This method will also attempt to load the properties if not loaded yet.
     *
     * @param codeSummary Sas code summary object.
     */
    public void setSasCodeSummary(ETSSasCodeSummary codeSummary) throws FeEntityDetailsNotFoundException, FeEntityConvertException {
        super.setSasCodeSummary(codeSummary);
        populate();
    }

    /**
     * Details are loaded only when some child panel exists to receive them and a summary is set.
     * The fill step runs only if the inherited detailsSuccessfullyLoaded reports success, so after
     * a failed load the panels are not touched.
     */
    private void populate() throws FeEntityDetailsNotFoundException, FeEntityConvertException {

        //_identityPanel is null if no capability is set to run on it.
        if (_identityPanel != null || _newFullCodePanel != null || _editorCodePanel != null) {
            if (getSasCodeSummary() != null) {
                loadDetails();
            }
        }
        //obtain the details and populate the panels
        if (detailsSuccessfullyLoaded()) {
            //populate identity panel
            if (_identityPanel != null) {
                _identityPanel.setSasCodeSummary(getSasCodeSummary());
                _identityPanel.setOriginalSummary(getOriginalSummary());
            }
            if (_newFullCodePanel != null) {
                _newFullCodePanel.setSasCodeSummary(getSasCodeSummary());
                _newFullCodePanel.setCursorPositionToTop();
            }
            if (_editorCodePanel != null) {
                _editorCodePanel.setSasCodeSummary(getSasCodeSummary());
                _editorCodePanel.setCursorPositionToTop();
            }
        }
    }


    /**
     * Edit commands go to the editor pane when it reports hasCEFocus, and otherwise to the
     * read-only view panel; without the editor capability the view panel always answers.
     */
    protected CodeEditorOwner getActiveCodeEditor() {
        if (_editorCodePanel != null && _editorCodePanel.hasCEFocus()) {
            return _editorCodePanel;
        }
        return _newFullCodePanel;
    }

    /**
     * After the first call this returns the cached container, and several callers invoke it only
     * to make sure _log exists. The border is a 7/7/15/7 outer margin, then a titled frame, then 7
     * pixels of inner padding.
     */
    protected JComponent  getLogContainer() {
        if (_logPanel != null) {
            return _logPanel;
        }
        String LOG_Str_Tab_DataStep_INTERMEDIATE_CODE = ResourceManager.getString("LOG.Str.Tab.SasLog.txt");
        Border b = BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(7, 7, 15, 7),
            BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(LOG_Str_Tab_DataStep_INTERMEDIATE_CODE),
                                               BorderFactory.createEmptyBorder(7, 7, 7, 7)) );
        _logPanel = new JPanel(new BorderLayout());
        _logPanel.setBorder(b);
        _log = new JTextPane();
        _logSP = new JScrollPane(_log);
        _log.setEditable(false);
        // The background is taken from disabled text fields, which marks the log as output the
        // user cannot edit.
        _log.setBackground(UIManager.getDefaults().getColor("TextField.disabledBackground"));
        _logSP.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        _logSP.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _logPanel.add(_logSP);
        return _logPanel;
    }

    /**
     * Each can* query asks whichever pane getActiveCodeEditor selects at the moment of the call.
     */
    public boolean canCut() {
        return getActiveCodeEditor().canCECut();
    }

    public boolean canCopy() {
        return getActiveCodeEditor().canCECopy();
    }

    public boolean canUndo() {
        return getActiveCodeEditor().canCEUndo();
    }

    public boolean canRedo() {
        return getActiveCodeEditor().canCERedo();
    }

    public boolean canPaste() {
        return getActiveCodeEditor().canCEPaste();
    }

    /**
     * Listener add and remove calls go to both panes, so a listener keeps working whichever pane
     * is in use; a pane that was never created is skipped.
     */
    public void removeCECaretListener(CaretListener caretListener) {
        if (_newFullCodePanel != null) {
            _newFullCodePanel.removeCECaretListener(caretListener);
        }
        if (_editorCodePanel != null) {
            _editorCodePanel.removeCECaretListener(caretListener);
        }
    }

    public void removeCEUndoListener(UndoableEditListener undoListener) {
        if (_newFullCodePanel != null) {
            _newFullCodePanel.removeCEUndoListener(undoListener);
        }
        if (_editorCodePanel != null) {
            _editorCodePanel.removeCEUndoListener(undoListener);
        }
    }

    public void addCECaretListener(CaretListener caretListener) {
        if (_newFullCodePanel != null) {
            _newFullCodePanel.addCECaretListener(caretListener);
        }
        if (_editorCodePanel != null) {
            _editorCodePanel.addCECaretListener(caretListener);
        }
    }

    public void addCEUndoListener(UndoableEditListener undoListener) {
        if (_newFullCodePanel != null) {
            _newFullCodePanel.addCEUndoListener(undoListener);
        }
        if (_editorCodePanel != null) {
            _editorCodePanel.addCEUndoListener(undoListener);
        }
    }

    public void addCEFocusListener(FocusListener focusListener) {
        if (_newFullCodePanel != null) {
            _newFullCodePanel.addCEFocusListener(focusListener);
        }
        if (_editorCodePanel != null) {
            _editorCodePanel.addCEFocusListener(focusListener);
        }
    }

    public void removeCEFocusListener(FocusListener focusListener) {
        if (_newFullCodePanel != null) {
            _newFullCodePanel.removeCEFocusListener(focusListener);
        }
        if (_editorCodePanel != null) {
            _editorCodePanel.removeCEFocusListener(focusListener);
        }
    }

    public JPopupMenu getPopupMenu() {
        return getActiveCodeEditor().getCEPopupMenu();
    }

    public boolean isCodeEditable() {
        return getActiveCodeEditor().isCECodeEditable();
    }

    public Action getAction(String key) {
        return getActiveCodeEditor().getCEAction(key);
    }


    public int getInitialHeight() {
        return INITIAL_FRAME_HEIGHT;
    }

    public int getInitialWidth() {
        return INITIAL_FRAME_WIDTH;
    }

    /**
     * Null or whitespace-only input clears the log. Other text is shown with the caret at position
     * 0 so the view opens at the start. Any exception is discarded.
     */
    @Override
    public void updateLog(String log) {
        try {
            getLogContainer();
            if (log == null || log.trim().length() == 0) {
                _log.setText("");
            }
            else {
                _log.setText(log);
                _log.setCaretPosition(0);
            }
        }
        catch (Exception e) {}
    }

    /**
     * Brings the log tab forward after a failed submission. In the read-only layout the log
     * container is not a tab; JTabbedPane then throws for the unknown component, the exception is
     * swallowed, and the selection stays as it was.
     */
    public void submitFailed(FeEntitySubmitChangeException fe) {
        try {
            if (_tabs != null) {
                _tabs.setSelectedComponent(getLogContainer());
            }
        }
        catch (Exception e) {}
    }
    @Override
    public void submittingCode(String code) {
        try {
            getLogContainer();
            _log.setText("");
        }
        catch (Exception e) {}
    }

}
