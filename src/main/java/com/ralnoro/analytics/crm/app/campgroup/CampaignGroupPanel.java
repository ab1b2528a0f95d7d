/*
 * Shows one campaign group in a window: a checklist of the group's steps on the left and a table
 * of its member campaigns on the right, inside a split pane whose divider position is kept in host
 * properties as a fraction of the usable width. The constructor builds the components in init,
 * registers property and event listeners, then loads the members into the table. Checklist actions
 * are routed through handleCheckListAction to command objects, which receive either this panel or
 * the group. Group property changes update the title or reload the table, and a change from any
 * other source rebuilds the layout. windowClosed unregisters everything, closes the group and
 * nulls every field, so no other method may be called on the panel afterwards.
 */
package com.ralnoro.analytics.crm.app.campgroup;

import com.ralnoro.analytics.crm.app.ActionStates;
import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.WindowContentPanel;
import com.ralnoro.analytics.crm.app.campdetails.CheckListItemPanel;
import com.ralnoro.analytics.crm.app.campdetails.CheckListPanel;
import com.ralnoro.analytics.crm.app.commands.EditCampaignCommand;
import com.ralnoro.analytics.crm.app.commands.OptimizeCampaignGroupCommand;
import com.ralnoro.analytics.crm.app.commands.SaveCommand;
import com.ralnoro.analytics.crm.app.commands.SelectCampaignGroupMembersCommand;
import com.ralnoro.analytics.crm.app.commands.ShowCampaignGroupExecuteCommand;
import com.ralnoro.analytics.crm.app.commands.ShowCampaignGroupScheduleCommand;
import com.ralnoro.analytics.crm.app.commands.UpdateCampaignGroupCheckListItemFieldsCommand;
import com.ralnoro.analytics.crm.app.commands.UpdateCampaignGroupTitleCommand;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.event.CampaignGroupEvent;
import com.ralnoro.analytics.crm.app.event.CampaignGroupListener;
import com.ralnoro.analytics.crm.app.event.EventManager;
import com.ralnoro.analytics.crm.app.lists.ListCampaignsPanel;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.utils.MAOptionPane;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.framework.commons.actions.ActionMap;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class CampaignGroupPanel extends WindowContentPanel 
        implements PropertyChangeListener, CampaignGroupListener
{
    /**
     * Group being shown; set in the constructor and nulled in windowClosed.
     */
    private CampaignGroupInterface _campGroup;
    private CheckListPanel _checkList;
    private ListCampaignsPanel _campListPanel;
    private JSplitPane _splitPane;
    private JPanel _rightPanel;

    /**
     * Host property key under which the divider position is saved as a fraction, not in pixels.
     */
    private static final String KEY_DIV_LOC = "ma.campGroup.div.loc";
    /**
     * The 0.25 default puts the divider a quarter of the way across the usable width.
     */
    private static final String DEFAULT_DIV_LOC = "0.25"; // stored as relative location

    public CampaignGroupPanel(CampaignGroupInterface group)
    {
        super();
        _campGroup = group;
        init();
        addPropListeners();
        addEventListeners();
        // This relies on _campListPanel, which init creates through createRightPanel, so init must
        // run first.
        refreshGroupMembers();
        _campListPanel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // A double-click in the members table goes through the same permission filter as
                // the edit button.
                if (evt.getActionCommand().equals("doubleClick"))
                    editSelectedCampaigns();
            }
        });
    }

    public CampaignGroupInterface getCampaignGroup()
    {
        return _campGroup;
    }

    public List getGroupMembers()
    {
        // A null member list becomes a fresh empty list, so refreshGroupMembers and other callers
        // need no null check.
        if (_campGroup.getMembers() != null)
            return _campGroup.getMembers();
        else
            return new ArrayList();
    }

    public boolean isModified() throws Exception
    {
        return _campGroup.isModified();
    }

    public void refreshGroupMembers()
    {
        _campListPanel.refreshData( getGroupMembers() );
    }

    public void updateWindowTitle()
    {
        UpdateCampaignGroupTitleCommand cmd = new UpdateCampaignGroupTitleCommand();
        cmd.execute(this);
    }

    public void addEventListeners()
    {
        // Read-only groups are never registered, but removeEventListeners still asks to remove the
        // listener for them.
        if (!_campGroup.isReadOnly())
            EventManager.getInstance().addCampaignGroupListener(this, _campGroup.getId());
    }

    public void removeEventListeners()
    {
        EventManager.getInstance().removeCampaignGroupListener(this, _campGroup.getId());
    }

    public void windowClosed() throws Exception
    {
        // The divider position is saved first, while _splitPane is still set and possibly on
        // screen.
        savePrefDividerLoc();

        removePropListeners();
        removeEventListeners();
        _campListPanel.windowClosed();
        // The fields are nulled only after the group is closed, because every earlier step
        // dereferences them.
        _campGroup.close();

        _campGroup = null;
        _checkList = null;
        _campListPanel = null;
        _splitPane = null;
        _rightPanel = null;
    }

    public void windowOpened()
    {
        // The layout waits until the window opens, because it reads the ToggleChecklist state and
        // the saved divider position.
        layoutUI();
    }

    /**
     * Returns true if window should close, false if not.
     */
    public boolean promptForSave() throws Exception
    {
        boolean rval = true;
        // Read-only groups close without a prompt. Otherwise Yes saves and returns false only if
        // the save was cancelled, No returns true, and Cancel or closing the dialog returns false.
        if (!_campGroup.isReadOnly())
        {
            String msg = AppResources.getResource("Prompt.saveChanges.fmt", new Object[] {_campGroup.getName()});
            int result = MAOptionPane.showMessage(getTopLevelAncestor(), msg,
                    MAOptionPane.DEFAULT_TITLE, JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);

            if (result == JOptionPane.YES_OPTION)
            {
                SaveCommand cmd = new SaveCommand();
                cmd.execute(_campGroup);
                rval = !cmd.saveCancelled();
            }
            else if (result == JOptionPane.NO_OPTION)
                rval = true;
            else 
                rval = false;
        }
        return rval;
    }

    public void updateActionStates(ActionStates states) throws Exception
    {
        // These states are fixed: save, properties and publish are enabled and saveAs is disabled,
        // whatever the group's state.
        states.save = true;
        states.saveAs = false;
        states.properties = true;
        states.publish = true;
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        Object source = evt.getSource();
        String propName = evt.getPropertyName();

        // Only "modified" and "members" from the group are acted on. The only other source
        // registered is the ToggleChecklist action, and its changes rebuild the layout.
        if (source == _campGroup)
        {
            if (propName.equals("modified"))
                updateWindowTitle();
            else if (propName.equals("members"))
                refreshGroupMembers();
        }
        else
            layoutUI();
    }

    public void handleCampaignGroupEvent(CampaignGroupEvent e)
    {
        switch (e.getType())
        {
        // Type 700 marks the group read-only and refreshes the title. All other event types are
        // ignored.
        case 700:
            _campGroup.setReadOnly(true);
            updateWindowTitle();
            break;
        }
    }

    public void clearOptimizationCustomDetailWarning()
    {
        CheckListItemPanel optimizeItem = _checkList.getCheckListItem("optimize");
        // This does nothing when the group definition has no "optimize" checklist item.
        if (optimizeItem != null)
            optimizeItem.setWarningIndicatorVisible(false);
    }

    private void init()
    {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));

        _splitPane = new JSplitPane();
        _splitPane.setBorder(null);
        ((BasicSplitPaneUI)_splitPane.getUI()).getDivider().setBorder(null);
        _splitPane.setDividerSize(6);

        List checkListItems = _campGroup.getGroupDefinition().getCheckListItems();
        // A null definition list is replaced so that CheckListPanel always gets a list.
        if (checkListItems == null)
            checkListItems = new ArrayList(); // empty list

        _checkList = new CheckListPanel(checkListItems, null);
        
        _checkList.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                String cmd = evt.getActionCommand();
                CheckListItemPanel panel = (CheckListItemPanel)evt.getSource();
                handleCheckListAction(cmd, panel);
            }
        });

        // show warning indicator if there's a UDF type mismatch, if any
        CheckListItemPanel optimizeItem = _checkList.getCheckListItem("optimize");
        if (optimizeItem != null)
        {
            optimizeItem.setWarningIndicatorToolTip( AppResources.getResource("CampaignGroupPanel.warningIndicator.tip") );

            OptimizeSummaryDO optSummDO = _campGroup.getOptimizeSummary();
            // The indicator shows only when the summary's mismatch list is non-null and has at
            // least one entry.
            optimizeItem.setWarningIndicatorVisible( optSummDO.getUdfsWithTypeMismatch() != null
                                                        && optSummDO.getUdfsWithTypeMismatch().size() > 0  );
        }

        _rightPanel = createRightPanel();
    }

    private JPanel createRightPanel()
    {
        // The grid has two rows: the label in row 0 with no vertical weight, and the table in row
        // 1, which takes all extra height.
        JPanel panel = new JPanel(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();

        // add managed campaigns label
        JLabel membersLabel = new JLabel( AppResources.getResource("CampaignGroupPanel.members.control.label") );
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 2, 0);
        panel.add(membersLabel, gc);

        // add list campaigns for campaign group panel
        _campListPanel = new ListCampaignsPanel()
        { 
            /**
             * Overridden to give more specific tool tips to buttons
             */
            protected TableButtonPanel createTableButtonPanel()
            {
                return new CustomTableButtonPanel(getTable());
            }

            /**
             * Overridden to remove buttons panel
             */
            protected JPanel createButtonsPanel()
            {
                return null;
            }
        };

        _campListPanel.setFilterVisible(false);
        _campListPanel.setAllowEdit(false);
        _campListPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // The type column is hidden by matching its localized header text.
        _campListPanel.getTable().setColumnVisible(AppResources.getResource("ViewCampaign.typeCol.txt"), false);

        // The same constraints are reused for row 1, so weightx 1.0 and the WEST anchor carry
        // over.
        gc.gridy++;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_campListPanel, gc);

        return panel;
    }

    private void layoutUI()
    {
        // This must run before removeAll: once the split pane leaves the component tree, isShowing
        // is false and the save is skipped.
        savePrefDividerLoc();
        removeAll();

        // The action's state decides between the split layout and the members panel alone.
        boolean checkListVisible = AppHelper.getActionState("ToggleChecklist");

        if (checkListVisible)
        {
            _splitPane.setLeftComponent(_checkList);
            _splitPane.setRightComponent(_rightPanel);

            add(_splitPane, BorderLayout.CENTER);
        }
        else
            add(_rightPanel, BorderLayout.CENTER);

        validate();
        repaint();
        // The saved fraction is applied after validate, so it acts on the new layout. The call is
        // made even when the split pane is not added.
        _splitPane.setDividerLocation( getPrefDividerLoc() );
    }

    private void addPropListeners()
    {
        ActionMap map = MAApp.getInstance().getActionMap();
        // Each listener added here must be removed in removePropListeners. Otherwise the action
        // keeps a reference to this closed panel.
        map.getAction("ToggleChecklist").addPropertyChangeListener(this);
        if (_campGroup != null) // sanity check
            _campGroup.addPropertyChangeListener(this);
    }

    private void removePropListeners()
    {
        ActionMap map = MAApp.getInstance().getActionMap();
        map.getAction("ToggleChecklist").removePropertyChangeListener(this);
        if (_campGroup != null) // sanity check
            _campGroup.removePropertyChangeListener(this);
    }

    private void handleCheckListAction(String cmd, CheckListItemPanel panel)
    {
        // Only three commands are known: a link opens the step, a status change is stored in the
        // group, and editSelected runs the field update command with a list of [group, item id].
        // Any other command throws.
        if (cmd.equals("linkSelected"))
            handleCheckListItemLink( panel.getItemType() );
        else if (cmd.equals("statusChanged"))
            updateCheckListItemStatus( panel.getItemId(), panel.getStatus() );
        else if (cmd.equals("editSelected"))
        {
            UpdateCampaignGroupCheckListItemFieldsCommand updateCmd = new UpdateCampaignGroupCheckListItemFieldsCommand();
            List argList = new ArrayList();
            argList.add(_campGroup);
            argList.add( panel.getItemId() );
            updateCmd.execute(argList);
        }
        else
            throw new IllegalStateException("unknown action command: "+cmd);
    }

    private void handleCheckListItemLink(String itemType)
    {
        // Item types map to optimize, brief, schedule and execute. Any other type only shows a
        // message.
        if (itemType.equals("optimize"))
        {
            OptimizeCampaignGroupCommand cmd = new OptimizeCampaignGroupCommand();
            cmd.execute(this);
        }
        else if (itemType.equals("brief"))
            showBrief();
        else if (itemType.equals("sched"))
        {
            ShowCampaignGroupScheduleCommand cmd = new ShowCampaignGroupScheduleCommand();
            cmd.execute(this);
        }
        else if (itemType.equals("execute"))
        {
            ShowCampaignGroupExecuteCommand cmd = new ShowCampaignGroupExecuteCommand();
            cmd.execute(this);
        }
        else
            MAOptionPane.showMessage("Not implemented yet.");
    }

    private void updateCheckListItemStatus(String itemId, String status)
    {
        try
        {
            _campGroup.updateCheckListItemStatus(itemId, status);
        }
        catch (Exception e)
        {
            // The error is reported, then the checklist is reloaded from the definition, so the
            // checkbox goes back to the stored status instead of the one the user clicked.
            ErrorHandlerFactory.getInstance().handleException(e);
            // update failed, so refresh checklist
            // so that checkbox selection is correct
            refreshCheckList();
        }
    }

    private void showBrief()
    {
        CampaignGroupBriefDialog dialog = 
            new CampaignGroupBriefDialog(AppHelper.getFrame(), _campGroup);
        AppHelper.showDialog(dialog);
    }

    private void savePrefDividerLoc()
    {
        // only update divider loc pref if showing
        if (_splitPane.isShowing())
            MAApp.getInstance().getHostProps().setProperty(KEY_DIV_LOC, 
                                                        Double.toString(getRelativeDividerLoc(_splitPane)) );
    }

    private double getPrefDividerLoc()
    {
        // Double.valueOf throws NumberFormatException if the stored text is not a number.
        return Double.valueOf( MAApp.getInstance().getHostProps().getProperty(KEY_DIV_LOC, 
                                                        DEFAULT_DIV_LOC) ).doubleValue();
    }

    private double getRelativeDividerLoc(JSplitPane splitPane)
    {
        // Example: a divider at 147 in a pane 606 wide with a 6-pixel divider gives 147 / (606 -
        // 6) = 0.245.
        return splitPane.getDividerLocation() / (double)(splitPane.getWidth() - splitPane.getDividerSize()); 
    }

    private void refreshCheckList()
    {
        List checkListItems = _campGroup.getGroupDefinition().getCheckListItems();
        if (checkListItems == null)
            checkListItems = new ArrayList();
        _checkList.refreshData(checkListItems, null);
    }

    private void editSelectedCampaigns()
    {
        int[] selRows = _campListPanel.getSelectedModelRows();
        // Each selected model row is checked on its own. Campaigns without view permission in the
        // parent group are skipped silently, and each permitted one gets its own
        // EditCampaignCommand.
        for (int i=0; i<selRows.length; i++)
        {
            CampaignConciseInfoDO camp = _campListPanel.getCampaign(selRows[i]);
            if (camp.getHasViewPermissionInParentGroup())
            {
                EditCampaignCommand campCmd = new EditCampaignCommand();
                campCmd.execute(camp);
            }
        }
    }
    
    // custom table button panel to override default tool tips
    private class CustomTableButtonPanel extends TableButtonPanel
    {
        public CustomTableButtonPanel(MATable table)
        {
            // add, remove and edit buttons
            super(table, 7);
            setAddToolTip( AppResources.getResource("CampaignGroupPanel.addButton.tip") );
            setRemoveToolTip( AppResources.getResource("CampaignGroupPanel.removeButton.tip") );
            setEditToolTip( AppResources.getResource("CampaignGroupPanel.editButton.tip") );
            setAllowMultipleEdit(true); // we filter out ones w/o view permission in shouldEnableEdit()
        }

        /**
         * Selects the campaign group members via the select members command.
         */
        protected void onAdd()
        {
            SelectCampaignGroupMembersCommand cmd = new SelectCampaignGroupMembersCommand();
            cmd.execute(CampaignGroupPanel.this);
        }

        protected void onRemove()
        {
            // The base class removes the rows first, then the table's remaining campaigns become
            // the group's full member list, and any problems from that update are shown.
            super.onRemove();
            try
            {
                ProblemReport pr = _campGroup.setMembers( _campListPanel.getCampaigns() );
                AppHelper.showProblemReport(pr, 
                    AppResources.getResource("CampaignGroupPanel.setMembersProblem.txt"), null);
            }
            catch (Exception e)
            {
                ErrorHandlerFactory.getInstance().handleException(e);
            }
        }

        protected void onEdit()
        {
            editSelectedCampaigns();
        }

        // override to filter for view permission in the parent group
        // NOTE: edit of campaign group members is via the edit campaign command
        protected boolean shouldEnableEdit()
        {
            // Edit is enabled only when the base allows it and at least one selected campaign has
            // view permission. For example, with three rows selected and only the third permitted,
            // this returns true.
            if (super.shouldEnableEdit())
            {
                int[] selRows = _campListPanel.getSelectedModelRows();

                for (int i=0; i<selRows.length; i++)
                {
                    CampaignConciseInfoDO camp = _campListPanel.getCampaign(selRows[i]);
                    if (camp.getHasViewPermissionInParentGroup())
                        return true;
                }
            }

            return false;
        }

        /**
         * Enable add if the campaign group is not read only.
         */
        protected boolean shouldEnableAdd()
        {
            // A read-only group disables adding members whatever the base decides.
            if (_campGroup.isReadOnly())
                return false;
            else
                return super.shouldEnableAdd();
        }


        /**
         * Enable remove if the campaign group is not read only.
         */
        protected boolean shouldEnableRemove()
        {
            // A read-only group disables removing members whatever the base decides.
            if (_campGroup.isReadOnly())
                return false;
            else
                return super.shouldEnableRemove();
        }
    }
}
