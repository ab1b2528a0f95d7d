/*
 * Wraps a ListIdentifiersPanel over the caller's identifier list in a BaseDialog so the user can
 * pick one entry. The panel is built in createContentPanel, and its action events drive the
 * dialog: a "doubleClick" command calls doOKClick, and any other command refreshes the control
 * states. getSelectedIdentifier and setSelectedIdentifier delegate to the panel, so they rely on
 * createContentPanel having already run.
 */
package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.lists.ListIdentifiersPanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierConciseInfoDO;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * Dialog for selecting an identifier.
 */
public class SelectIdentifierDialog extends BaseDialog
{
    /**
     * Assigned only in createContentPanel, not in the constructor, so it is null until that method
     * has run.
     */
    private ListIdentifiersPanel _listPanel;
    private List<IdentifierConciseInfoDO> _identifiers; 
    
    public SelectIdentifierDialog(Dialog owner, List<IdentifierConciseInfoDO> identifiers)
    {
        super(owner);
        _identifiers = identifiers;
        setTitle(AppResources.getResource("SelectIdentifierDialog.window.title"));
        initDialog("maug_select_identifier");
    }

    public IdentifierConciseInfoDO getSelectedIdentifier()
    {
        return _listPanel.getSelectedIdentifier();
    }
    
    public void setSelectedIdentifier(String id)
    {
        _listPanel.setSelectedDefinition(id);
    }
    
    @Override
    protected JPanel createContentPanel()
    {
        JPanel panel = new JPanel(new BorderLayout(0, 6));

        _listPanel = new ListIdentifiersPanel(_identifiers);
        _listPanel.setPreferredSize(new Dimension(600, 300));
        // Single selection means getSelectedIdentifier has at most one row to report.
        _listPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
        _listPanel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (e.getActionCommand().equals("doubleClick"))
                {
                    doOKClick();
                }
                else
                {
                    // Any command other than "doubleClick" only refreshes the OK button and the
                    // panel's controls.
                    updateControlStates();
                }
            }
        });
        panel.add(_listPanel, BorderLayout.CENTER);

        return panel;
    }

    @Override
    protected void updateControlStates()
    {
        // OK is enabled only while an identifier is selected, so an empty list or a cleared
        // selection leaves it disabled. The panel then updates its own controls.
        setOKButtonEnabled(_listPanel.getSelectedIdentifier() != null);
        _listPanel.updateControlStates();
    }

}
