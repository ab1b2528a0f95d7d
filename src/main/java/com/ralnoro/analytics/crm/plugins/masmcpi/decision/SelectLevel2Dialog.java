/*
 * Shows a modal, resizable dialog that lists five fixed measurement levels in a single-selection
 * list and returns the name of the chosen one. Selection changes and onShow both drive the OK
 * button, which is enabled only while an item is selected. A double-click on a selected item runs
 * onOK and closes the dialog when onOK returns true.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.workspace.WAPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Select level dialog.
 * 
 */
public class SelectLevel2Dialog extends BaseDialog {

    //~ Instance fields ------------------------------------------------------------------------------------------

    private JList _list;

    /**
     * A static array shared by every instance; the entries appear in the list in this order, and
     * getSelectedLevel reads the level back from each LevelItem.
     */
    private static final Object[] LEVELS = new Object[] { new LevelItem("Nominal"),
                                                          new LevelItem("Interval"),
                                                          new LevelItem("Ordinal"),
                                                          new LevelItem("Binary"),
                                                          new LevelItem("Unary"), };

    //~ Constructors ---------------------------------------------------------------------------------------------

    /**
     * Constructs a SelectLevel2Dialog.
     *
     * @param owner parent dialog
     */
    public SelectLevel2Dialog(Dialog owner) {
        super(owner);
        setResizable(true);
        setModal(true);
        // Building the main panel here creates _list, which getSelectedLevel and
        // onSelectionChanged need.
        setMainPanel(createMainPanel());
        setTitle(SMCResources.getString("SelectLevelDialog.window.title"));
        setHelpProduct("masmcpi");
        setHelpTopic("smc_select_level");
        addComponentListener(new MinimumFrameSize());
    }

    //~ Methods --------------------------------------------------------------------------------------------------

    /**
     * Gets the selected level name.
     * @return the selected level name, null if nothing is selected
     */
    public String getSelectedLevel() {
        String rval = null;
        // getSelectedValue returns null when nothing is selected, which gives a null result.
        // Otherwise the value is cast back to LevelItem, the only type placed in the list.
        Object value = _list.getSelectedValue();
        if (value != null) {
            rval = ((LevelItem)value).getLevel();
        }
        return rval;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog#onShow()
     */
    protected void onShow() {
        onSelectionChanged();
    }

    private WAPanel createMainPanel() {
        WAPanel panel = new WAPanel();
        panel.setLayout(new BorderLayout());

        _list = new JList(LEVELS);
        // Single selection means getSelectedValue refers to exactly one chosen item.
        _list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _list.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                onSelectionChanged();
            }
        });
        _list.addMouseListener(
            new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    // Double-click selects the OK button
                    if (e.getClickCount() == 2 && getSelectedLevel() != null && onOK())
                    {
                        dispose();
                    }
                }
            });

        JScrollPane sp = new JScrollPane(_list);
        sp.setPreferredSize(new Dimension(300, 150));
        panel.add(sp, BorderLayout.CENTER);

        return panel;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog#doDataExchange(boolean)
     */
    protected boolean doDataExchange(boolean data) {
        // Returns the flag unchanged; the choice is read on demand through getSelectedLevel
        // instead.
        return data;
    }

    private void onSelectionChanged() {
        // m_btnOk is inherited and can be null, in which case the update is skipped.
        if (m_btnOk != null)
        {
            m_btnOk.setEnabled(getSelectedLevel() != null);
        }
    }
}
