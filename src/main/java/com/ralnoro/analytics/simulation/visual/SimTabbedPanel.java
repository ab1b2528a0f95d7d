/*
 * Embeds a tabbed page set inside a caller's container, with Apply, Reset and Close buttons
 * labelled from SimDialogProperties. Pages report edits through stateChanged, which enables Apply.
 * Apply runs each page's apply step and Reset runs each page's reset step. Close runs each page's
 * close step and then hides the owner container. Each button can be taken out of or put back into
 * the button row at runtime.
 */
package com.ralnoro.analytics.simulation.visual;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SimTabbedPanel extends JPanel implements ChangeListener {

    // dialog components
    private JTabbedPane m_tabbedPane;

    private ArrayList m_pages;

    private JButton m_btnApply;
    private JButton m_btnReset;
    private JButton m_btnClose;

    private JPanel _btnPanel;

    private Container _owner;

    public SimTabbedPanel(Container owner) {
        super();

        // The owner is required because Close hides it.
        if (owner == null) {
            throw (new IllegalArgumentException("owner is null"));
        }
        _owner = owner;

        this.setLayout(new BorderLayout());

        JPanel topPanel;

        topPanel = new JPanel();
        add(topPanel, BorderLayout.CENTER);

        topPanel.setLayout(new BorderLayout());

        m_tabbedPane = new JTabbedPane();
        topPanel.add(m_tabbedPane, BorderLayout.CENTER);

        m_pages = new ArrayList();
        m_pages.clear();

        JPanel btnPanel = new JPanel();
        _btnPanel = new JPanel();
        _btnPanel.setLayout(new GridLayout(1, 0, 5, 5));
        btnPanel.add(_btnPanel);
        topPanel.add(btnPanel, BorderLayout.SOUTH);

        // Apply button
        JButton btn = new JButton(SimDialogProperties.APPLY);
        m_btnApply = btn;
        btn.setMnemonic('A');
        btn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    onApply();
                }
            });
        btn.setEnabled(false);
        _btnPanel.add(btn);

        // Reset button
        btn = new JButton(SimDialogProperties.RESET);
        m_btnReset = btn;
        btn.setMnemonic('R');
        btn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    onReset();
                }
            });
        btn.setEnabled(false);
        _btnPanel.add(btn);

        // Close button
        btn = new JButton(SimDialogProperties.CLOSE);
        m_btnClose = btn;
        btn.setMnemonic('C');
        btn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    onClose();
                }
            });
        _btnPanel.add(btn);

        setSize(450, 400);
    }

    /**
     * Turning a button off both hides it and removes it from the row, and turning it on appends it
     * at the end, so the order can change. For example, switching Apply off and then on gives
     * Reset, Close, Apply.
     */
    public void setApplyButtonOn(boolean isOn) {
        m_btnApply.setVisible(isOn);
        if (!isOn) {
            _btnPanel.remove(m_btnApply);
        }
        else {
            _btnPanel.add(m_btnApply);
        }
    }

    public boolean isApplyButtonOn() {
        // Reports visibility, which follows the last call to setApplyButtonOn and is true by
        // default.
        return m_btnApply.isVisible();
    }

    public void setCloseButtonOn(boolean isOn) {
        m_btnClose.setVisible(isOn);
        if (!isOn) {
            _btnPanel.remove(m_btnClose);
        }
        else {
            _btnPanel.add(m_btnClose);
        }
    }

    public boolean isCloseButtonOn() {
        return m_btnClose.isVisible();
    }


    public void setResetButtonOn(boolean isOn) {
        m_btnReset.setVisible(isOn);
        if (!isOn) {
            _btnPanel.remove(m_btnReset);
        }
        else {
            _btnPanel.add(m_btnReset);
        }
    }

    public boolean isResetButtonOn() {
        return m_btnReset.isVisible();
    }

    public void setModified(boolean modified) {
        // Only true has an effect. Apply goes off again only through onApply or onClose.
        if (modified) {
            m_btnApply.setEnabled(true);
        }
    }

    // Button actions
    public void onApply() {
        // Open table edits are not committed here, and Apply is turned off without checking
        // whether any page remains modified.
        for (int i = 0; i < m_pages.size(); i++) {
            SimTabbedPage page = (SimTabbedPage)m_pages.get(i);
            page.onApply();
        }
        m_btnApply.setEnabled(false);
        m_btnReset.setEnabled(true);
        m_btnClose.grabFocus();
    }

    public void onReset() {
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
        m_btnApply.setEnabled(false);
        m_btnReset.setEnabled(false);
        // Only the owner is hidden; the page list is kept and nothing is disposed.
        _owner.setVisible(false);
    }

    // implements javax.swing.event.ChangeListener
    public void stateChanged(ChangeEvent e) {
        setModified(true);
    }

    public void addPage(String tabLabel, SimTabbedPage page) {
        m_pages.add(page);
        m_tabbedPane.add(tabLabel, page);
        // The panel listens to each page, so any page change enables Apply. The panel's size is
        // not adjusted to fit the page.
        page.addChangeListener(this);
    }

    public SimTabbedPage getPage(int index) {
        // Null for an index outside the list.
        return(index >= 0 && index < m_pages.size()) ?
            (SimTabbedPage)m_pages.get(index) : null;
    }

    public void insertPage(SimTabbedPage page, int index) {
        // Not implemented
    }

    public void removePage(SimTabbedPage page) {
        // The list entry and the tab go; the change listener stays.
        m_pages.remove(page);
        m_tabbedPane.remove(page);
    }

    public SimTabbedPage removePage(int index) {
        SimTabbedPage page = null;
        // An out-of-range index leaves the list and the tabs unchanged and returns null.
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

}
