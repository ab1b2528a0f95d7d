/*
 * Builds a properties dialog that shows its pages in tabs and shares one set of OK, Apply, Reset
 * and Close buttons among them. Each added page reports edits through stateChanged, which turns on
 * OK and Apply, and the enabled state of Apply serves as the dialog's modified flag. Apply first
 * commits any open table cell edits, then applies every page, and settles the buttons only when no
 * page stays modified. Close runs every page's close step and, under dispose-on-close, disposes
 * the window. In read-only mode a visible glass pane catches mouse events and passes only some of
 * them on to the components beneath.
 */
package com.ralnoro.analytics.simulation.visual;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SimTabbedDialog extends BaseDialog implements ChangeListener {

    // localized strings
    protected static final String OK;
    protected static final String APPLY;
    protected static final String CLOSE;
    protected static final String RESET;
    protected static final String PROPERTIES;

    static {
        // The bundle is looked up beside SimDialog. A missing bundle or key throws
        // MissingResourceException, and class initialization then fails.
        Package p = SimDialog.class.getPackage();
        String bundleName;
        if ((p != null) && (p.getName().length() > 0)) {
            bundleName = p.getName() + ".SimDialog";
        }
        else {
            bundleName = "SimDialog";
        }
        ResourceBundle myResources = ResourceBundle.getBundle(bundleName);

        OK = myResources.getString("OK.action.label");
        APPLY = myResources.getString("Apply.action.label");
        CLOSE = myResources.getString("Close.action.label");
        RESET = myResources.getString("Reset.action.label");

        PROPERTIES = myResources.getString("Properties.window.title");
    }

    // dialog components
    private JPanel _mainPanel;
    private JTabbedPane m_tabbedPane;
    /**
     * Raw list of SimTabbedPage in the order added. Apply, reset and close walk it in that order,
     * and it is emptied when the dialog closes under dispose-on-close.
     */
    private ArrayList m_pages;
    private boolean _isReadOnly;

    private JPanel _buttonPanel;

    private JButton m_btnOK;
    private JButton m_btnApply;
    private JButton m_btnReset;
    private JButton m_btnClose;

    /**
     * Set once dispose begins and never cleared, so onClose does not call dispose again while
     * dispose is already running it.
     */
    private boolean _isDisposing = false;

    /**
     * Non-null only while read-only mode has installed the glass pane listener; leaving read-only
     * mode sets it back to null.
     */
    private JPanel _glassMask;

    public SimTabbedDialog(Frame owner, String title, boolean isModal) {
        super(owner, title, isModal);
        construct(title);
    }

    public SimTabbedDialog(String title, boolean isModal) {
        super(title, isModal);
        construct(title);
    }

    public SimTabbedDialog(Frame owner, String title, boolean isModal,
                           boolean isReadOnly) {
        this(owner, title, isModal);

        // This must run after construct, because it moves the buttons that construct created.
        setReadOnly(isReadOnly);
    }

    // common constructor
    private void construct(String title) {
        getContentPane().setLayout(new BorderLayout());

        JPanel mainPanel = new JPanel();
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        installMainPanel(mainPanel);

        m_pages = new ArrayList();
        m_pages.clear();

        JPanel btnPanel = new JPanel();

        _buttonPanel = new JPanel();
        _buttonPanel.setLayout(new GridLayout(1, 0, 5, 5));

        // OK button
        JButton btn = new JButton(OK);
        m_btnOK = btn;
        btn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // OK applies first and closes only if Apply ended up disabled, which happens only
                // when every page accepted its changes. A page that is still modified keeps the
                // dialog open.
                onApply();
                if (!isModified()) {
                    onClose();
                }
            }
        });
        btn.setEnabled(false);
        _buttonPanel.add(btn);

        // Apply button
        btn = new JButton(APPLY);
        m_btnApply = btn;
        btn.addActionListener(new ActionListener() {

            // implements java.awt.event.ActionListener
            public void actionPerformed(ActionEvent e) {
                onApply();
            }
        });
        btn.setEnabled(false);
        _buttonPanel.add(btn);

        // Reset button
        btn = new JButton(RESET);
        m_btnReset = btn;
        btn.addActionListener(new ActionListener() {

            // implements java.awt.event.ActionListener
            public void actionPerformed(ActionEvent e) {
                onReset();
            }
        });
        btn.setEnabled(false);

        // Close button
        btn = new JButton(CLOSE);
        m_btnClose = btn;
        btn.addActionListener(new ActionListener() {

            // implements java.awt.event.ActionListener
            public void actionPerformed(ActionEvent e) {
                onClose();
            }
        });
        _buttonPanel.add(btn);

        btnPanel.add(_buttonPanel);
        getContentPane().add(btnPanel, BorderLayout.SOUTH);

        // A null or empty title falls back to the localized properties title.
        if ((title == null) || (title.length() == 0)) {
            title = PROPERTIES;
        }
        setTitle(title);

        setSize(460, 460);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Overridable, and called from construct before the button fields exist. It is the only place
     * m_tabbedPane is assigned, so an override must still create the tabbed pane or addPage and
     * removePage will fail.
     */
    protected void installMainPanel(JPanel mainPanel) {
        mainPanel.setLayout(new BorderLayout());

        m_tabbedPane = new JTabbedPane();
        mainPanel.add(m_tabbedPane, BorderLayout.CENTER);

        _mainPanel = mainPanel;
    }

    public void setReadOnly(boolean readOnly) {
        _isReadOnly = readOnly;
        // Removing a button that is absent has no effect, and adding one already in the panel
        // moves it to the end. The writable branch therefore always leaves the order OK, Apply,
        // Close.
        if (isReadOnly()) {
            _buttonPanel.remove(m_btnOK);
            _buttonPanel.remove(m_btnApply);
        }
        else {
            _buttonPanel.remove(m_btnClose);
            _buttonPanel.add(m_btnOK);
            _buttonPanel.add(m_btnApply);
            _buttonPanel.add(m_btnClose);
        }

        if (isReadOnly()) {
            installGlassMask();
        }
        else if (_glassMask != null) {
            // Leaving read-only mode replaces the mask with a new hidden glass pane, so mouse
            // events reach the content again and the old listener goes with the old pane.
            JPanel newGlass = new JPanel();
            newGlass.setVisible(false);
            setGlassPane(newGlass);
            _glassMask = null;
        }
    }

    public boolean isReadOnly() {
        return _isReadOnly;
    }

    public void setModified(boolean modified) {
        // Only true changes anything: it enables OK and Apply and makes OK the Enter default. The
        // buttons go back off only through onApply or onClose.
        if (modified) {
            m_btnOK.setEnabled(true);
            m_btnApply.setEnabled(true);
            getRootPane().setDefaultButton(m_btnOK);
        }
    }

    protected boolean isModified() {
        // The Apply button's enabled flag doubles as the modified state, so no separate field is
        // kept.
        return m_btnApply.isEnabled();
    }

    /**
     * Returns false and selects the tab holding the table when an open cell editor refuses to
     * stop, so onApply aborts before any page applies.
     */
    private boolean commitTableEditing() {
        // search for edited tables
        ArrayList<JTable> tables = findTables(this, null);

        for (JTable table : tables) {
            if (table.isEditing()) {
                int column = table.getEditingColumn();
                int row = table.getEditingRow();
                if ((column >= 0) && (row >= 0)) {
                    // editCellAt first asks the current editor to stop and returns false if it
                    // refuses. When it succeeds, removeEditor drops the editor that was just
                    // opened on the same cell.
                    if (table.editCellAt(row, column)) {
                        table.removeEditor();
                    }
                    else {
                        // change to tab that has problem
                        Component page = SwingUtilities
                                           .getAncestorOfClass(SimTabbedPage.class,
                                                               table);
                        m_tabbedPane.setSelectedComponent(page);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Depth-first walk that collects every JTable under the container, passing one list down the
     * recursion. A null list starts a new one, and a table's own children are not searched.
     */
    private ArrayList<JTable> findTables(Container container,
                                         ArrayList<JTable> tables) {
        if (tables == null) {
            tables = new ArrayList<JTable>();
        }

        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JTable) {
                tables.add((JTable)children[i]);
            }
            else if (children[i] instanceof Container) {
                tables = findTables((Container)children[i], tables);
            }
        }
        return tables;
    }

    // Button actions
    public void onApply() {
        // Open table edits are committed first so that the pages apply the edited values.
        if (!commitTableEditing()) {
            return;
        }

        // apply changes and check for pages that are still modified
        boolean isFine = true;
        // Every page is applied even after one reports it is still modified; isFine only records
        // that at least one did.
        for (int i = 0; i < m_pages.size(); i++) {
            SimTabbedPage page = (SimTabbedPage)m_pages.get(i);
            page.onApply();

            if (isFine && page.isModified()) {
                isFine = false;
            }
        }
        if (!isFine) {
            return;
        }

        // All pages are clean: disable OK and Apply, offer Reset, and make Close both the focus
        // owner and the Enter default.
        m_btnOK.setEnabled(false);
        m_btnApply.setEnabled(false);
        m_btnReset.setEnabled(true);
        m_btnClose.grabFocus();
        getRootPane().setDefaultButton(m_btnClose);
    }

    public void onReset() {
        // Resets every page in list order, then turns Reset off until the next successful apply.
        for (int i = 0; i < m_pages.size(); i++) {
            SimTabbedPage page = (SimTabbedPage)m_pages.get(i);
            page.onReset();
        }
        m_btnReset.setEnabled(false);
    }

    public void onClose() {
        for (int i = 0; i < m_pages.size(); i++) {
            SimTabbedPage page = (SimTabbedPage)m_pages.get(i);
            page.onClose();
        }
        m_btnOK.setEnabled(false);
        m_btnApply.setEnabled(false);
        m_btnReset.setEnabled(false);
        setVisible(false);
        // With any other close operation the dialog is only hidden, and it keeps its pages.
        if (getDefaultCloseOperation() == DISPOSE_ON_CLOSE) {
            // Clearing the list before dispose makes the nested dispose skip its own onClose call.
            // Example: the Close button runs onClose, then dispose, which finds no pages and goes
            // straight to super.dispose. A direct dispose() runs onClose once, and that call skips
            // dispose because _isDisposing is already set.
            m_pages.clear();
            if (!_isDisposing) {
                dispose();
            }
        }
    }

    @Override
    public void dispose() {
        _isDisposing = true;
        if (!m_pages.isEmpty()) {
            onClose();
        }
        super.dispose();
    }

    // implements javax.swing.event.ChangeListener
    public void stateChanged(ChangeEvent e) {
        // Any change event from a page marks the dialog modified.
        setModified(true);
    }

    public void addPage(String tabLabel, SimTabbedPage page) {
        m_pages.add(page);
        m_tabbedPane.add(tabLabel, page);
        page.addChangeListener(this);

        // The dialog only grows to fit a page and never shrinks. For example, at 460x460, a page
        // preferring 500x300 gives 500x460.
        Dimension pageSize = page.getPreferredSize();
        setSize(Math.max(getWidth(), pageSize.width),
                Math.max(getHeight(), pageSize.height));
    }

    public SimTabbedPage getPage(int index) {
        // An index outside the list returns null instead of throwing.
        return (index >= 0 && index < m_pages.size()) ? (SimTabbedPage)m_pages
                                                                         .get(index) : null;
    }

    public void insertPage(SimTabbedPage page, int index) {
        // Not implemented
    }

    public void removePage(SimTabbedPage page) {
        // The page leaves the list used by apply, reset and close, and its tab is removed; the
        // change listener stays.
        m_pages.remove(page);
        m_tabbedPane.remove(page);
    }

    public SimTabbedPage removePage(int index) {
        SimTabbedPage page = null;
        // An out-of-range index is swallowed and null is returned, leaving the list and the tabs
        // unchanged.
        try {
            page = (SimTabbedPage)m_pages.remove(index);
            m_tabbedPane.remove(page);
        }
        catch (IndexOutOfBoundsException e) {
        }
        return page;
    }

    public void removeAllPages() {
        // Not implemented
    }

    private void installGlassMask() {
        // Uses the dialog's existing glass pane as the mask. A second call while the mask is
        // installed returns at once, so the listeners are not added twice.
        if (_glassMask != null) {
            return;
        }
        _glassMask = (JPanel)getGlassPane();
        _glassMask.setVisible(true);

        MouseAdapter ml = new MouseAdapter() {

            private void redispatch(MouseEvent e) {
                // Finds the deepest content component under the pointer after converting glass
                // pane coordinates into content pane coordinates.
                Container contentPane = getContentPane();
                Component component = null;
                Point glassPanePoint = e.getPoint();
                Container container = contentPane;
                Point containerPoint =
                    SwingUtilities.convertPoint(_glassMask,
                                                glassPanePoint, contentPane);

                component =
                        SwingUtilities.getDeepestComponentAt(contentPane,
                                                             containerPoint.x,
                                                             containerPoint.y);

                // Points that fall on no content component are dropped.
                if (component == null) {
                    return;
                }

                // check to see if click was on tabbed pane
                if (m_tabbedPane.contains(containerPoint)) {
                    // continue
                }

                // check to see if click was on close button or tabbed pane
                if (component == m_tabbedPane || component == m_btnClose) {
                    // continue
                }
                // check to see if click was inside page
                else {
                    // Any other target gets the event only when the selected tab is not a
                    // SimTabbedPage, or is one that is not modifiable. With no selected tab, or
                    // with a modifiable page, the event is swallowed.
                    Component tab = m_tabbedPane.getSelectedComponent();
                    if (tab == null || (tab instanceof SimTabbedPage) &&
                        (((SimTabbedPage)tab).isModifiable())) {
                            return;
                    }
                }
                // Reaching here means the event is forwarded: the target is the tabbed pane, the
                // Close button, or lies inside a page that passed the check above. The point is
                // re-expressed in the target's coordinates and a copy of the event is sent to it.
                Point componentPoint =
                    SwingUtilities.convertPoint(_glassMask,
                                                glassPanePoint, component);

                component.dispatchEvent(new MouseEvent(component, e.getID(),
                                                       e.getWhen(),
                                                       e.getModifiers(),
                                                       componentPoint.x,
                                                       componentPoint.y,
                                                       e.getClickCount(),
                                                       e.isPopupTrigger()));
            }

            public void mouseDragged(MouseEvent e) {
                redispatch(e);
            }

            public void mouseMoved(MouseEvent e) {
                redispatch(e);
            }

            public void mouseClicked(MouseEvent e) {
                redispatch(e);
            }

            public void mouseEntered(MouseEvent e) {
                redispatch(e);
            }

            public void mouseExited(MouseEvent e) {
                redispatch(e);
            }

            public void mousePressed(MouseEvent e) {
                redispatch(e);
            }

            public void mouseReleased(MouseEvent e) {
                redispatch(e);
            }
        };
        // One adapter serves both button events and motion events.
        _glassMask.addMouseListener(ml);
        _glassMask.addMouseMotionListener(ml);
    }

}
