/*
 * Lets the user pick one reply definition from a caller-supplied list shown in a
 * ListReplyDefinitionsPanel. The panel, created in createCenterPanel, owns the table and the
 * selection. This dialog forwards get and set calls to the panel and listens for its
 * "selectionChanged" and "doubleClick" action commands. A selection change re-evaluates the OK
 * button, and a double-click calls doOKClick.
 */
package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.lists.ListReplyDefinitionsPanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Dialog for selecting a reply definition.
 */
public class SelectReplyDefinitionDialog extends BaseDialog
{
    private List _replyDefs;
    private ListReplyDefinitionsPanel _listPanel;
    
    public SelectReplyDefinitionDialog(Frame owner, List replyDefs)
    {
        super(owner);
        setTitle(AppResources.getResource("SelectReplyDefinitionDialog.window.title"));
        // Must be set before init(), because createCenterPanel hands this list to the panel.
        _replyDefs = replyDefs;
        init();
    }

    
    public ReplyDefinitionConciseInfoDO getSelectedDefinition()
    {
        return _listPanel.getSelectedDefinition();
    }
    
    public void setSelectedDefinition(String replyDefId)
    {
        _listPanel.setSelectedDefinition(replyDefId);
    }
    
    protected void updateControlStates()
    {
        // OK is enabled only for a non-negative model row, that is, while a definition is
        // selected.
        setOKButtonEnabled(_listPanel.getSelectedModelRow() >= 0);
    }
    
    private void init()
    {
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        
        // createCenterPanel must run before the panel is used below, because it assigns
        // _listPanel.
        mainPanel.add(createCenterPanel(), BorderLayout.CENTER);
        mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
        
        // Selecting the first row and then refreshing control states gives OK its starting state.
        _listPanel.getTable().selectFirstRow();
        updateControlStates();
    }
    
    private JPanel createCenterPanel()
    {
        _listPanel = new ListReplyDefinitionsPanel(_replyDefs);
        // Clearing the panel's border leaves mainPanel's 10-pixel empty border as the only margin.
        _listPanel.setBorder(BorderFactory.createEmptyBorder());
        _listPanel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Commands other than these two are ignored.
                if (evt.getActionCommand().equals("selectionChanged"))
                {
                    updateControlStates();
                }
                else if (evt.getActionCommand().equals("doubleClick"))
                {
                    doOKClick();
                }
            }
        });
        return _listPanel;
    }
    
    private JPanel createButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(createOKButton());
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        buttonPanel.add(createCancelButton());        
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        buttonPanel.add(createHelpButton("maug_select_reply_def"));
        
        return buttonPanel;
    }   
}
