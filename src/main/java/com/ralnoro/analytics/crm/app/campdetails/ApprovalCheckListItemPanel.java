/*
 * Displays one checklist item whose status is an approval icon instead of a completion state: a
 * status string selects one of four icons, which are loaded once from the application's icon map
 * when the class loads, and the item never reports or accepts completion.
 */
package com.ralnoro.analytics.crm.app.campdetails;

import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ApprovalCheckListItemPanel extends CheckListItemPanel {
	
	private JLabel _approvalIcon;
	/**
	 * Never null after updateApprovalStatus, since a null argument is replaced by
	 * "approvalRequired".
	 */
	private String _approvalStatus;

	private static final Icon APPROVAL_REQUIRED_ICON = MAApp.getInstance().getAppView().getIconMap().getIcon("res/Contact.gif");
	private static final Icon APPROVED_ICON = MAApp.getInstance().getAppView().getIconMap().getIcon("res/ContactApproved1.gif");
	private static final Icon APPROVAL_REQUESTED_ICON = MAApp.getInstance().getAppView().getIconMap().getIcon("res/ContactRequested1.gif");
	private static final Icon APPROVAL_REJECTED_ICON = MAApp.getInstance().getAppView().getIconMap().getIcon("res/ContactRejected1.gif");

    public ApprovalCheckListItemPanel(CheckListItemDO item, String approvalStatus){
        super(item);

		updateApprovalStatus(approvalStatus);
    }
    
    /**
     * Approval items always count as incomplete, whatever their status.
     */
    @Override
	public boolean isComplete() {
    	return false;
	}
    
    @Override
	public void setComplete(boolean complete) {
    	// do nothing
	}
    
    public void updateApprovalStatus(String status) {
    	// Needs _approvalIcon to exist, so addStatusComponent must have run before the first call.
    	_approvalStatus = (status != null) ? status : "approvalRequired";
		onApprovalStatusChanged();
    }

    @Override
	protected void addStatusComponent(JPanel parent) {
    	_approvalIcon = new JLabel();
		parent.add(_approvalIcon);
	}

    private void onApprovalStatusChanged() {
    	// A status matching none of the listed strings leaves image null and clears any icon;
    	// "approvalReset" shows the same icon as "approvalRequired".
    	Icon image = null;

		if (_approvalStatus != null) {
			if(_approvalStatus.equals("approvalComplete")) {
				image = APPROVED_ICON;
			} else if (_approvalStatus.equals("approvalRejected")) {
				image = APPROVAL_REJECTED_ICON;
			} else if (_approvalStatus.equals("approvalRequested")) {
				image = APPROVAL_REQUESTED_ICON;
			} else if (_approvalStatus.equals("approvalRequired") ||
						_approvalStatus.equals("approvalReset")) {
				image = APPROVAL_REQUIRED_ICON;
			}
		}

		_approvalIcon.setIcon(image);
		setLinkEnabled(_approvalStatus != null);
	}
}
