package com.ralnoro.analytics.crm.app.campdetails;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.WindowContentPanel;
import com.ralnoro.analytics.crm.app.commands.ApprovalsCommand;
import com.ralnoro.analytics.crm.app.commands.EditCampaignBriefCommand;
import com.ralnoro.analytics.crm.app.commands.OptimizeCampaignCommand;
import com.ralnoro.analytics.crm.app.commands.RefreshCheckListCommand;
import com.ralnoro.analytics.crm.app.commands.SaveCommand;
import com.ralnoro.analytics.crm.app.commands.ShowCampaignScheduleCommand;
import com.ralnoro.analytics.crm.app.commands.ShowExecuteCampaignCommand;
import com.ralnoro.analytics.crm.app.commands.StandardReplyCommand;
import com.ralnoro.analytics.crm.app.commands.TestDiagramCommand;
import com.ralnoro.analytics.crm.app.commands.UpdateCampaignCheckListItemFieldsCommand;
import com.ralnoro.analytics.crm.app.commands.UpdateCheckListItemStatusCommand;
import com.ralnoro.analytics.crm.app.commands.ViewReportsCommand;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.event.CampaignEvent;
import com.ralnoro.analytics.crm.app.event.CampaignListener;
import com.ralnoro.analytics.crm.app.event.EventManager;
import com.ralnoro.analytics.crm.app.utils.MAOptionPane;
import com.ralnoro.analytics.crm.cm.client.ApprovalEntryDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * CampaignChecklistPanel displays the Campaign execution checklist. It
 * displays the various steps that must be taken and performed in order to
 * execute a campaign.
 */
public class CampaignChecklistPanel extends WindowContentPanel implements
        CampaignListener, ActionListener
{
    /**
     * Set to null only after closeCampaign returns normally in windowClosed, so getCampaign
     * returns null after a successful close.
     */
    private CampaignInterface _campaign;
    private CampaignDO _campData; // Campaign data
    private DiagramPanel _diagramPanel;     // containing panel
    private CheckListPanel _checkListPanel; // panel contains the checkList

    /**
     * Constructor - uses campaign data to initialize components
     *
     * @param campaign CampaignInterface — campaign this panel is associated with.
     * @param campData CampaignDO — campaign data to use
     * @param diagramPanel DiagramPanel — parent diagram panel
     */
    public CampaignChecklistPanel(CampaignInterface campaign,
            CampaignDO campData,
            DiagramPanel diagramPanel)
    {
        // The fields are assigned before init() because init reads _campData to build the
        // checklist and registers the listener under its ID.
        _campaign = campaign;
        _campData = campData;
        _diagramPanel = diagramPanel;
        init();
    }

    /**
     * Returns the campaign associated with this panel.
     * @return CampaignInterface
     */
    public CampaignInterface getCampaign()
    {
        return _campaign;
    }

    /**
     * Returns the campaign name.
     * @return String.
     */
    public String getCampaignName()
    {
        return _campData.getName();
    }

    /**
     * Tells the campaign window if save is required for the campaign.
     * @return boolean — should any changes be saved or not . A return value of
     * true indicates that the window can be closed. A return value of false
     * indicates that the window should not be closed.
     * @throws Exception
     */
    public boolean promptForSave() throws Exception
    {
        // Starts at true, so a read-only campaign never prompts and the window may always close.
        boolean rval = true;
        if (! _campData.isReadOnly()) { // if campaign is not read-only
            String msg = AppResources.getResource
                    ("Prompt.saveChanges.fmt",
                            new Object[] { _campData.getName() });

            int result = MAOptionPane.showMessage
                    (getTopLevelAncestor(), msg, MAOptionPane.DEFAULT_TITLE,
                            JOptionPane.YES_NO_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE);

            // Yes saves the campaign; the window may close only if that save was not cancelled.
            if (result == JOptionPane.YES_OPTION) {
                SaveCommand cmd = new SaveCommand();
                cmd.execute(_campaign);
                rval = ! cmd.saveCancelled();
            }
            else if (result == JOptionPane.NO_OPTION) {
                rval = true;
            }
            else {
                // Cancel, and any other result such as dismissing the prompt, keeps the window
                // open.
                rval = false;
            }
        }
        return rval;
    }

    /**
     * Called when the window belonging to this panel is closed
     */
    public void windowClosed()
    {
        // Listeners are removed first, and are removed even if closeCampaign throws.
        removeEventListeners();
        try {
            _campaign.closeCampaign();
            // Cleared only on success. A failed close is logged and not rethrown, and the
            // reference is kept.
            _campaign = null;
            AppLog.logDebug("campaign closed.");
        }
        catch (Exception e) {
            AppLog.logError("Problem closing campaign.", e);
        }
    }

    /**
     * Add event listeners to this panel.
     * The panel requires campaign change listener. The panel registers itself
     * as a listener on this campaign with the EventManager.
     */
    public void addEventListeners(String campId)
    {
        // Registration is keyed by campaign ID. Removal uses the ID of _campData at close time, so
        // refreshData must keep data with the same ID.
        EventManager.getInstance().addCampaignListener(this, campId);
    }

    /**
     * Remove event listeners attached to this panel.
     */
    public void removeEventListeners()
    {
        EventManager.getInstance().removeCampaignListener(this, _campData.getId());
    }

    /**
     *
     * @return boolean — does this campaign have any unsaved changes to be saved.
     * @throws Exception
     */
    public boolean isModified() throws Exception {
        return _campaign.isCampaignModified();
    }

    /**
     * Returns true if campaign contains a checklist item with the specified type.
     * @param itemType String — type of checklist item to check for.
     * @return boolean
     */
    public boolean hasCheckListItem(String itemType)
    {
        return _checkListPanel.hasCheckListItem(itemType);
    }

    /**
     * Handle action events for this panel.
     * Triggered when a checklist item's link, status or edit control was used.
     * @param evt ActionEvent
     */
    public void actionPerformed(ActionEvent evt)
    {
        String cmd = evt.getActionCommand();
        // The event source is taken to be a CheckListItemPanel; any other source throws
        // ClassCastException.
        CheckListItemPanel panel = (CheckListItemPanel)evt.getSource();
        String itemId = panel.getItemId();
        // The item is looked up in the current definition, so it sees data replaced by
        // refreshData. An unknown ID or command throws IllegalStateException.
        CheckListItemDO item = getDefinition().getCheckListItemById(itemId);
        if (item != null) {
            if (cmd.equals("linkSelected")) {
                handleCheckListItemLink(item.getItemType());
            }
            else if (cmd.equals("statusChanged")) {
                updateCheckListItemStatus(itemId, panel.getStatus());
            }
            else if (cmd.equals("editSelected")) {
                UpdateCampaignCheckListItemFieldsCommand updateCmd =
                    new UpdateCampaignCheckListItemFieldsCommand();
                updateCmd.execute(itemId);
            }
            else {
                throw new IllegalStateException("unknown action command: " + cmd);
            }
        }
        else {
            throw new IllegalStateException("checklist item DO not found for ID: " + itemId);
        }
    }

    /**
     * Called when some checklist item has been updated by the user and this
     * panel needs to refresh the item's display.
     * @param campData CampaignDO — campaign data
     * @param treatmentsOutOfSync boolean
     */
    public void refreshData(CampaignDO campData, boolean treatmentsOutOfSync)
    {
        // Replaced first, because getDefinition and getApprovalStatus below read _campData.
        _campData = campData;
        _checkListPanel.refreshData(getDefinition().getCheckListItems(),
                getApprovalStatus());

        // Relies on the checklist holding an item of type "brief".
        CheckListItemPanel briefItem = _checkListPanel.getCheckListItem
                ("brief");
        // Passing false hides a warning that an earlier refresh showed.
        briefItem.setWarningIndicatorVisible(treatmentsOutOfSync);

        _diagramPanel.updateWindowTitle();
    }

    /**
     * Set whether or not this panel has focus.
     * @param focusable boolean
     */
    public void setFocusable(boolean focusable)
    {
        super.setFocusable(focusable);
        // Forwarded so the embedded checklist follows the panel's focusable state.
        _checkListPanel.setFocusable(focusable);
    }

    /**
     * Refresh the edit status of the checklist items.
     */
    public void refreshCheckList()
    {
        RefreshCheckListCommand cmd = new RefreshCheckListCommand(); 
        cmd.execute(this);
    }

    /**
     * From CampaignListener
     * @param event CampaignEvent
     */
    public void handleCampaignEvent(CampaignEvent event)
    {
        // Only event types 200 and 700 are acted on; all others are ignored.
        switch (event.getType()) {
        case 200:
            refreshCheckList();
            break;
        case 700:
            try {
                // A failure here goes to the error handler, and the window title is still updated
                // afterwards.
                _campaign.setReadOnly(true);
            }
            catch (Exception e) {
                ErrorHandlerFactory.getInstance().handleException(e);
            }

            _diagramPanel.updateWindowTitle();
            break;

        default:
            break;
        }
    }

    /**
     * Build middle panel
     */
    private void init()
    {
        setLayout(new BorderLayout());

        // The checklist panel must exist before the action listener, the brief tooltip and
        // refreshCheckList below use it.
        _checkListPanel =
            new CheckListPanel(_campData.getDefinition().getCheckListItems(),
                    getApprovalStatus());

        _checkListPanel.addActionListener(this);
        add(_checkListPanel, BorderLayout.CENTER);
        CheckListItemPanel briefItem = _checkListPanel.getCheckListItem
                ("brief");
        briefItem.setWarningIndicatorToolTip
        (AppResources.getResource("CampaignChecklist.warningIndicator.tip"));
        // Registered only after the panel is built, so an incoming campaign event finds
        // _checkListPanel set.
        addEventListeners(_campData.getId());
        refreshCheckList(); // calculate and display any item disabled states.
    }

    /**
     * Returns the approval status of this campaign.
     * @return String
     */
    private String getApprovalStatus()
    {
        // Stays null when the campaign has no approval entry, and null is passed on as the status.
        String approvalStatus = null;
        ApprovalEntryDO entry = _campData.getLatestApprovalEntry();
        if (entry != null) {
            approvalStatus = entry.getStatus();
        }

        return approvalStatus;
    }

    /**
     * This hands off the handling of hyperlinks clicked to the appropriate
     * command, based on the type of the checklist item.
     *
     * @param type String — type of checklist item linked.
     */
    private void handleCheckListItemLink(String type)
    {
        // Campaign Brief
        if (type.equals("brief")) {
            EditCampaignBriefCommand editCmd = new EditCampaignBriefCommand();
            editCmd.execute(_campaign);
        }
        // Plan communication schedule
        else if (type.equals("sched")) {
            ShowCampaignScheduleCommand schedCmd = new ShowCampaignScheduleCommand();
            schedCmd.execute(this);
        }
        // Campaign Approval
        else if (type.equals("approv")) {
            ApprovalsCommand cmd = new ApprovalsCommand();
            cmd.execute(_campaign);
        }
        // Execute campaign
        else if (type.equals("execute")) {
            ShowExecuteCampaignCommand execCmd = new ShowExecuteCampaignCommand();
            execCmd.execute(this);
        }
        // View Reports
        else if (type.equals("report")) {
            ViewReportsCommand repCmd = new ViewReportsCommand();
            // The report view always opens with this fixed filter name, whatever the campaign.
            repCmd.execute("CannedFilter5");
        }
        // Optimize campaign
        else if (type.equals("optimize")) {
            OptimizeCampaignCommand cmd = new OptimizeCampaignCommand();
            cmd.execute(_campaign);
        }
        else if (type.equals("standardReply")) {
            StandardReplyCommand cmd = new StandardReplyCommand();
            cmd.execute(_campaign);
        }
        else if (type.equals("test")) {
            TestDiagramCommand cmd = new TestDiagramCommand();
            cmd.execute(_campaign);
        }
    }

    /**
     * Update the status of a single checklist item and persist the change.
     *
     * @param itemId String — ID of item to update.
     * @param status String — status to set
     */
    private void updateCheckListItemStatus(String itemId, String status)
    {
        UpdateCheckListItemStatusCommand cmd =
            new UpdateCheckListItemStatusCommand();

        // The command takes one list, ordered as panel, item ID, status.
        List args = new ArrayList();
        args.add(this);
        args.add(itemId);
        args.add(status);

        cmd.execute(args);
    }

    /**
     * Return the definition data associated with this panel.
     * @return CampaignDefinitionDO
     */
    private CampaignDefinitionDO getDefinition()
    {
        return _campData.getDefinition();
    }
}
