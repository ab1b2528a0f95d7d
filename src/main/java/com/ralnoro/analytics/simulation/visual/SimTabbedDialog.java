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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A reusable tabbed dialog with OK, Apply and Close buttons below its pages.
 *
 */
public class SimTabbedDialog extends JDialog implements ChangeListener {

    protected static final String OK = "OK";
    protected static final String APPLY = "Apply";
    protected static final String CLOSE = "Close";

    private JPanel _mainPanel;                  // Holds the contents of the main panel.
    private JTabbedPane m_tabbedPane;           // The tabbed pane.
    private ArrayList m_pages;                  // The pages in the dialog.
    private boolean _isReadOnly;                // Is the dialog read-only?
    private JPanel _buttonPanel;                // The panel for all of the buttons.
    private JButton m_btnOK;                    // The OK button.
    private JButton m_btnApply;                 // The apply button.
    private JButton m_btnReset;                 // The reset button.
    private JButton m_btnClose;                 // The close button.
    private boolean _isDisposing = false;

    /**
     * Creates a tabbed dialog.
     *
     * @param parent The parent frame.
     * @param title The dialog's title.
     * @param isModal is this dialog modal?
     */
    public SimTabbedDialog(Frame parent, String title, boolean isModal) {
        super(parent, title, isModal);
        construct(title);
    }

    /**
     * Creates a tabbed dialog.
     *
     * @param parent The parent dialog.
     * @param title The dialog's title.
     * @param isModal is this dialog modal?
     */
    public SimTabbedDialog(JDialog parent, String title, boolean isModal) {
        super(parent, title, isModal);
        construct(title);
    }

    /**
     * Constructs the class.
     *
     * @param title The dialog's title.
     */
    private void construct(String title) {
        getContentPane().setLayout(new BorderLayout());

        JPanel mainPanel = new JPanel();
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        // Runs from the constructor before m_pages exists and before subclass fields are
        // initialized; an override must still set up the tabbed pane (for example by calling
        // super), or addPage fails.
        installMainPanel(mainPanel);         // Force an opportunity to install a different main panel.
        m_pages = new ArrayList();
        m_pages.clear();

        // Install the buttons on the bottom.
        JPanel btnPanel = new JPanel();
        _buttonPanel = new JPanel();
        _buttonPanel.setLayout(new GridLayout(1, 0, 5, 5));

        // OK button.
        JButton btn = new JButton(OK);
        m_btnOK = btn;
        btn.setMnemonic('O');
        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Applies first, then closes only if everything applied; a rejected table edit or
                // a page that stays modified keeps the dialog open.
                onApply();

                // If we're not in a modified state, close the dialog.
                if (!isModified()) {
                    onClose();
                }
            }
        });
        // OK and Apply stay disabled until a page reports a change through stateChanged.
        btn.setEnabled(false);
        _buttonPanel.add(btn);

        // Apply button.
        btn = new JButton(APPLY);
        m_btnApply = btn;
        btn.setMnemonic('A');
        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onApply();
            }
        });
        btn.setEnabled(false);
        _buttonPanel.add(btn);

        // Reset button.
        btn = new JButton("  Reset  ");
        m_btnReset = btn;
        btn.setMnemonic('R');
        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onReset();
            }
        });
        btn.setEnabled(false);

        // Close button.
        btn = new JButton(CLOSE);
        m_btnClose = btn;
        btn.setMnemonic('C');
        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onClose();
            }
        });
        _buttonPanel.add(btn);

        // Finish the button panel.
        btnPanel.add(_buttonPanel);
        // The outer panel keeps its default FlowLayout so the equal-width button grid stays
        // centered at its preferred size instead of stretching across the dialog.
        getContentPane().add(btnPanel, BorderLayout.SOUTH);

        // The super constructor has already set the given title; this replaces a null or empty
        // one.
        if (title == null || title.length() == 0) {
            title = "Properties ...";
        }

        setTitle(title);

        // Goes through the overridden setSize, so the new dialog is also centered on screen.
        setSize(450, 400);

        // onClose and dispose rely on this setting to decide whether closing also disposes.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    /**
     * Forced opportunity to install the main panel.
     */
    protected void installMainPanel(JPanel mainPanel) {
        mainPanel.setLayout(new BorderLayout());

        m_tabbedPane = new JTabbedPane();
        mainPanel.add(m_tabbedPane, BorderLayout.CENTER);
        _mainPanel = mainPanel;        // Save the main panel for future use.
    }

    /**
     * Customize the setSize to center this dialog on the screen while it is not visible.
     *
     * @param width The new width.
     * @param height The new height.
     */
    public void setSize(int width, int height) {
        super.setSize(width, height);

        // Centers only while hidden, so a visible dialog is resized in place rather than moved.
        // Example: a 450x400 dialog on a 1920x1080 screen lands at (735, 340).
        if (!isVisible()) {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            setBounds((screenSize.width - getWidth())/2,
                    (screenSize.height - getHeight()) / 2,
                    getWidth(), getHeight());
        }
    }

    /**
     * Set the read-only property.
     *
     * @param readOnly Is this dialog read-only?
     */
    public void setReadOnly(boolean readOnly) {
        _isReadOnly = readOnly;

        // If this is in a read-only state.
        if (isReadOnly()) {
            // Leaves only the Close button.
            _buttonPanel.remove(m_btnOK);
            _buttonPanel.remove(m_btnApply);
        }
        else {
            // Close is removed and added again so that the order stays OK, Apply, Close.
            _buttonPanel.remove(m_btnClose);
            _buttonPanel.add(m_btnOK);
            _buttonPanel.add(m_btnApply);
            _buttonPanel.add(m_btnClose);
        }
    }

    /**
     * Check if we're in read-only mode.
     *
     * @return Returns true if in read-only mode.
     */
    public boolean isReadOnly() {
        return _isReadOnly;
    }

    /**
     * When the dialog is modified, the OK and Apply buttons are enabled.
     */
    public void setModified(boolean modified) {
        // Passing false does nothing; only onApply and onClose disable the buttons again.
        if (modified) {
            m_btnOK.setEnabled(true);
            m_btnApply.setEnabled(true);
            // Pressing Enter now triggers OK.
            getRootPane().setDefaultButton(m_btnOK);
        }
    }

    /**
     * Check if the OK/Apply buttons are enabled, telling that the data has been modified.
     *
     * @return Returns true if the OK/Apply button is enabled.
     */
    protected boolean isModified() {
        // The modified state is read from the Apply button, so anything that enables or disables
        // Apply changes what this returns.
        return m_btnApply.isEnabled();
    }

    private boolean commitTableEditing() {
        // We have to force the tables to commit edits.
        ArrayList<JTable> tables = findTables(this, null);

        for (JTable table : tables) {
            if (table.isEditing()) {
                // Get the cell currently being edited.
                int column = table.getEditingColumn();
                int row = table.getEditingRow();
                if ((column < 0) || (row < 0))
                    continue;

                // editCellAt first stops the active editor; false means the editor rejected its
                // value. On success the editor it reopens is discarded, which leaves the edit
                // committed.
                if (table.editCellAt(row, column)) {
                    table.removeEditor();
                }
                else {
                    // Find the dialog page whose table is being edited
                    Component page = javax.swing.SwingUtilities.getAncestorOfClass(com.ralnoro.analytics.simulation.visual.SimTabbedPage.class, table);
                    // Make it the selected one.
                    m_tabbedPane.setSelectedComponent(page);
                    // Stops at the first rejected edit and shows its page, so none of the pages is
                    // applied.
                    return false;
                }
            }
        }
        return true;
    }

    private ArrayList<JTable> findTables(Container container, ArrayList<JTable> tables) {
        if (tables == null)
            tables = new ArrayList<JTable>();

        Component[] children = container.getComponents();
        for(int i = 0; i < children.length; i++){
            // Descends depth-first through every page, not just the selected tab, but does not
            // look inside a JTable's own children.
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
     * Applies all of the pages.
     */
    public void onApply() {

        // Pending table edits must be committed before the pages read their values.
        if (!commitTableEditing()) {
            return;
        }

        boolean isFine = true;
        // Every page is applied even after one fails; isFine only records the failure.
        for (int i=0; i<m_pages.size(); i++) {
            SimTabbedPage page = (SimTabbedPage)m_pages.get(i);
            page.onApply();
            // A page that is still modified after applying has invalid properties.
            if (isFine && page.isModified()) {
                isFine = false;
            }
        }

        // If the properties were found to be invalid, exit now.
        if (!isFine) {
            return;
        }

        // The Apply and OK buttons need to be disabled.
        m_btnOK.setEnabled(false);
        m_btnApply.setEnabled(false);
        // Reset becomes available only after a successful apply.
        m_btnReset.setEnabled(true);
        m_btnClose.grabFocus();
        getRootPane().setDefaultButton(m_btnClose);
    }

    /**
     * Resets all of the pages.
     */
    public void onReset() {
        for (int i=0; i<m_pages.size(); i++) {
            SimTabbedPage page = (SimTabbedPage)m_pages.get(i);
            page.onReset();
        }
        // Disable the reset button.
        m_btnReset.setEnabled(false);
    }

    /**
     * Cleanup all of the pages when the dialog is being closed.
     */
    public void onClose() {
        for (int i=0; i<m_pages.size(); i++) {
            SimTabbedPage page = (SimTabbedPage)m_pages.get(i);
            page.onClose();
        }

        // The Apply and OK buttons need to be disabled and the dialog hidden.
        m_btnOK.setEnabled(false);
        m_btnApply.setEnabled(false);
        m_btnReset.setEnabled(false);
        // Pages are notified before the dialog is hidden.
        setVisible(false);

        // If the dialog is disposed on close, remove the pages and dispose of it.
        if (getDefaultCloseOperation() == JDialog.DISPOSE_ON_CLOSE) {
            // The list is cleared before dispose() so that dispose does not call onClose a second
            // time.
            m_pages.clear();                            // Remove the pages.

            // Avoid calling dispose again when already invoked from dispose().
            if (!_isDisposing) {
                dispose();                                  // Dispose of the dialog.
            }
        }
    }

    @Override
    public void dispose() {
        _isDisposing = true;

        // Closing the window with DISPOSE_ON_CLOSE ends here, so pages still get onClose. When
        // onClose ran first, the list is already empty.
        if (!m_pages.isEmpty()) {
            onClose();
        }

        super.dispose();
    }

    /**
     * Used to link property sheet pages to enable and disable the OK and Apply buttons.
     */
    public void stateChanged(ChangeEvent e) {
        // Any change reported by any page enables OK and Apply, even while they are already
        // enabled.
        setModified(true);
    }

    /**
     * Adds a new page to the dialog.
     *
     * @param tabLabel The label of the page.
     * @param page The page.
     */
    public void addPage(String tabLabel, SimTabbedPage page) {
        m_pages.add(page);                  // Add the page to the dialog.
        m_tabbedPane.add(tabLabel, page);     // Add the page to the sheet.
        // Replaces whatever single change listener the page already had.
        page.addChangeListener(this);       // Listen to change events on the page.

        // Set the size of the sheet to the size of this page when it exceeds the current size.
        // Use the largest preference size.
        Dimension pageSize = page.getPreferredSize();
        // Only grows. Example: at 450x400, a page that prefers 500x300 makes the dialog 500x400.
        setSize(Math.max(getWidth(), pageSize.width), Math.max(getHeight(), pageSize.height));
    }

    /**
     * Gets the page at the index specified.
     *
     * @param index Gets the index specified.
     * @return The property page or null if the index is invalid.
     */
    public SimTabbedPage getPage(int index) {
        return (index >= 0 && index < m_pages.size()) ? (SimTabbedPage)m_pages.get(index) : null;
    }

    public void insertPage(SimTabbedPage page, int index) {
    }

    /**
     * Remove a page from the dialog.
     *
     * @param page The page to remove.
     */
    public void removePage(SimTabbedPage page) {
        m_pages.remove(page);
        m_tabbedPane.remove(page);
    }

    /**
     * Remove a page from the dialog.
     *
     * @param index The index of the page to remove.
     * @return The removed page or null if the index is invalid.
     */
    public SimTabbedPage removePage(int index) {
        SimTabbedPage page = null;

        try {
            // An index out of range yields null instead of an exception.
            page = (SimTabbedPage)m_pages.remove(index);
            m_tabbedPane.remove(page);
        }
        catch (IndexOutOfBoundsException e) {
        }

        return page;
    }

    public void removeAllPages() {
    }

}
