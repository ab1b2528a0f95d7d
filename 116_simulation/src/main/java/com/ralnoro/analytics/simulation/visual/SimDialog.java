package com.ralnoro.analytics.simulation.visual;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

/**
 * Abstract base class for Simulation dialogs. Provides the common framework of general
 * OK, Apply and Cancel buttons on the dialog.
 * 
 */
public abstract class SimDialog extends JDialog {

    public static enum OptionSet {OK_CANCEL, APPLY_CLOSE};
    
    /**
     * These localized labels also serve as the values of m_option, so the four labels in the
     * bundle must differ for isOk, isApply, isCancel and isClose to be distinguishable.
     */
    protected static final String CANCEL;
    protected static final String OK;
    protected static final String APPLY;
    protected static final String CLOSE;

    protected JPanel m_mainPanel;
    protected JPanel _buttonPanel;
    protected JButton m_okBtn;
    protected JButton m_applyBtn;
    protected JButton m_cancelBtn;
    private boolean m_isInitializing = false;
    /**
     * This starts as CANCEL, so a dialog closed without pressing a button reads as cancelled.
     */
    protected String m_option = CANCEL;
    protected HashMap m_clientProperties = new HashMap();
    
    private OptionSet _optionSet = OptionSet.OK_CANCEL;


    /**
     * Loads the constants of this class from its properties file.
     */
    static {
        String bundleName;
        Package p = SimDialog.class.getPackage();
        // The bundle is named after the package, for example
        // "com.ralnoro.analytics.simulation.visual.SimDialog". A missing bundle makes getBundle throw
        // and fails class initialization.
        if (p != null && p.getName().length() > 0) {
            bundleName = p.getName() + ".SimDialog";
        } else {
            bundleName = "SimDialog";
        }
        ResourceBundle myResources = ResourceBundle.getBundle(bundleName);

        CANCEL = myResources.getString("Cancel.action.label");
        OK = myResources.getString("OK.action.label");
        APPLY = myResources.getString("Apply.action.label");
        CLOSE = myResources.getString("Close.action.label");
    }

    public SimDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //--- Main contents are in a client-supplied panel ---
        m_mainPanel = new JPanel();
        contentPane.add(m_mainPanel, BorderLayout.CENTER);
        m_mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        // This is called from the constructor before subclass fields are initialized and before
        // the buttons exist. Overrides must not rely on either.
        installMainPanel(m_mainPanel);

        //--- the following code sets up all the buttons ---
        _buttonPanel = new JPanel();
        contentPane.add(_buttonPanel, BorderLayout.SOUTH);

        // The method target is evaluated before the argument, so the inner grid panel is added to
        // the outer panel. From here on, _buttonPanel refers to the inner grid, which gives the
        // buttons equal widths.
        _buttonPanel.add(_buttonPanel = new JPanel(new GridLayout(1, 0, 5, 5)));
        m_okBtn = new JButton(OK);
        m_okBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                okPressed();
            }
        });
        _buttonPanel.add(m_okBtn);
        m_applyBtn = new JButton(APPLY);
        m_applyBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                applyPressed();
            }
        });
        _buttonPanel.add(m_applyBtn);
        m_cancelBtn = new JButton(CANCEL);
        m_cancelBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The same button acts as Cancel or Close, depending on the current option set.
                if (getOptionSet().equals(OptionSet.OK_CANCEL)) {
                    cancelPressed();
                } else {
                    closePressed();
                }
            }
        });
        _buttonPanel.add(m_cancelBtn);

        getRootPane().setDefaultButton(m_okBtn);
        // This disables OK and Apply until a change is reported.
        setModified(false);

        pack();

        // With no owner, the dialog is centred on the screen.
        if (owner == null) {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            setBounds((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2, getWidth(), getHeight());
        }
        
        // Start with default set of Ok and Cancel options
        setOptionSet(OptionSet.OK_CANCEL);
    }
    
    /**
     * Toggles the visibility of the Ok, Cancel or Close and Apply
     * @param options
     */
    public void setOptionSet(OptionSet options) {
        // OK_CANCEL shows OK and Cancel. APPLY_CLOSE shows Apply and Close. A null option set
        // throws here.
        boolean isOkVisible = options.equals(OptionSet.OK_CANCEL);
        _optionSet = options;
        
        // Configure the Ok or Apply option
        m_okBtn.setVisible(isOkVisible);
        m_applyBtn.setVisible(!m_okBtn.isVisible());
        
        // Configure Cancel button by reordering the buttons
        _buttonPanel.remove(m_okBtn);
        _buttonPanel.remove(m_applyBtn);
        _buttonPanel.remove(m_cancelBtn);
        // After all three buttons are removed, only the visible primary button is re-added,
        // followed by Cancel or Close, so the hidden button leaves the panel entirely.
        _buttonPanel.add(isOkVisible  ? m_okBtn : m_applyBtn);
        
        // Configure label
        m_cancelBtn.setText(isOkVisible ? CANCEL : CLOSE);
        _buttonPanel.add(m_cancelBtn);
    }
    
    /**
     * Returns the last set optional set
     * @return
     */
    public OptionSet getOptionSet() {
        return _optionSet;
    }

    /**
     * Associates the specified object with the specified value. If the map previously contained a mapping for
     * this key, the old value is replaced.
     * @param key
     * @param value
     */
    public void putClientProperty(Object key, Object value) {
        m_clientProperties.put(key, value);
    }

    /**
     * Returns the value to which this map maps the specified key. Returns null if the map contains no
     * mapping for this key. A return value of null does not necessarily indicate that the map contains
     * no mapping for the key; it is also possible that the map explicitly maps the key to null. The
     * containsKey operation may be used to distinguish these two cases.
     * @param key
     */
    public Object getClientProperty(Object key) {
        return m_clientProperties.get(key);
    }

    /**
     * Change the modifcation state of the dialog. This determines the state of the Ok and Apply button.
     * To update the state behind the dialog use the okPressed or applyPressed methods
     * @param isModified
     */
    protected void setModified(boolean isModified) {
        // While initializing, the button states are left untouched, so setting up the controls
        // does not mark the dialog as modified.
        if (!isInitializing()) {
            m_okBtn.setEnabled(isModified);
            if (m_applyBtn != null) m_applyBtn.setEnabled(isModified);
            getRootPane().setDefaultButton(m_okBtn);
        }
    }

    /**
     * Retrns the modified state of the dialog.
     * @return true if the items already set in the dialog have been modified by the client, otherwise false
     * @see #setModified
     */
    protected boolean isModified() {
        // The enabled state of OK is the only record of modification.
        return m_okBtn.isEnabled();
    }

    /**
     * Provides capability for a dialog to set myself into the initialization state so that when components are created they are not marked as having my state changed.
     * @param isInitializing set to true when dialog is being initialized, otherwise set to false when done initializing
     */
    protected void setInitializing(boolean isInitializing) {
        m_isInitializing = isInitializing;
    }

    /**
     * Returns the initialization state.
     * @return true if in the process of being initialized, otherwise false when initialization is completed
     * @see setInitializing
     */
    protected boolean isInitializing() {
        return m_isInitializing;
    }

    /**
     * Clients can override this method to install their main content panel. Use the component to place the
     * main contents of the dialog.
     * @param mainPanel
     */
    protected abstract void installMainPanel(JPanel mainPanel);

    /**
     * Commits any in-progress editing on the dialog.
     * @return true if success, otherwise false
     */
    private boolean commitTableEditing() {
        // Find all tables in main panel and make sure that all edits are committed
        ArrayList<JTable> tables = findTables(this, null);
        for (JTable table : tables) {
            if (table.isEditing()) {
                int column = table.getEditingColumn();
                int row = table.getEditingRow();
                if ((column >= 0) && (row >= 0)) {
                    // editCellAt first stops the current editor. A false result means the value
                    // was rejected, so OK or Apply is aborted and the dialog stays open. The
                    // editor it then starts is removed at once.
                    if (!table.editCellAt(row, column)) return false;
                    table.removeEditor();
                }
            }

        }

        return true;
    }

    /**
     * Returns all the table components in the container tree
     * 
     * @param container
     * @param tables may be null
     * @return
     */
    private ArrayList<JTable> findTables(Container container, ArrayList<JTable> tables) {
        if (tables == null) tables = new ArrayList<JTable>();

        Component[] children = container.getComponents();
        for (int i = 0;  i < children.length;  i++) {
            // The search does not descend into a JTable itself, so components inside an editor are
            // not searched.
            if (children[i] instanceof JTable) {
                tables.add((JTable)children[i]);
            }

            else if (children[i] instanceof Container) {
                tables = findTables((Container)children[i], tables);
            }
        }

        return tables;
    }

    /**
     * The client can override this method to define extra processing on the Cancel button.
     */
    protected void cancelPressed() {
        setVisible(false);
        m_option = CANCEL;
        // The dialog is disposed only if it was configured to dispose on close. Otherwise it is
        // only hidden and can be shown again.
        if (getDefaultCloseOperation() == DISPOSE_ON_CLOSE) dispose();
    }

    /**
     * The client can override this method to define extra processing on the Close button.
     */
    protected void closePressed() {
        setVisible(false);
        m_option = CLOSE;
        if (getDefaultCloseOperation() == DISPOSE_ON_CLOSE) dispose();
    }

    /**
     * The client can override this method to define extra processing on the Ok button. A client should call
     * an implementation of this method after its processing.
     */
    protected void okPressed() {
        // Commit any in-progress table editing
        if (!commitTableEditing()) return;

        setVisible(false);
        m_option = OK;
        if (getDefaultCloseOperation() == DISPOSE_ON_CLOSE) dispose();
    }

    /**
     * The client can override this method to define extra processing on the Apply button. A client
     * should call an implementation of this method after its processing.
     */
    protected void applyPressed() {
        // Commit any in-progress table editing
        if (!commitTableEditing()) return;

        // Apply keeps the dialog open and disables OK and Apply until the next change.
        setModified(false);
        m_option = APPLY;
    }

    /**
     * Determines whether or not the user hit the Ok button.
     * @return true if Ok button was pressed
     */
    public boolean isOk() {
        // This compares against the localized label, not a fixed key.
        return m_option.equals(OK);
    }

    /**
     * Determines whether or not the user hit the Apply button.
     * @return true if Apply button was pressed
     */
    public boolean isApply() {
        return m_option.equals(APPLY);
    }

    /**
     * Determines whether or not the user hit the Cancel button.
     * @return true if Cancel button was pressed
     */
    public boolean isCancel() {
        return m_option.equals(CANCEL);
    }

    /**
     * Determines whether or not the user hit the Close button.
     * @return true if Close button was pressed
     */
    public boolean isClose() {
        return m_option.equals(CLOSE);
    }

}
