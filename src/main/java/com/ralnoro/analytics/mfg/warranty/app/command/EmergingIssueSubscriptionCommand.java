/*
 * Runs one of four subscription actions against the dialog it was built with. The constructor
 * accepts only matching pairs of dialog class and action, so the casts to a specific dialog class
 * in each branch line up with the dialog actually held. Each branch first reads the dialog's state
 * inside runSyncSWT into one-element arrays, then calls a workspace proxy. Saving your own
 * subscriptions goes through the EI workspace. The three actions on other users go through the
 * my-EI workspace. Fetching another user's subscriptions is the only branch that writes back into
 * the dialog.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.ei.EISubscriptionsBaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.ei.EditOthersEISubscriptionsDialog;
import com.ralnoro.analytics.mfg.warranty.app.ei.MyEISubscriptionsDialog;
import com.ralnoro.analytics.mfg.warranty.app.ei.SetOthersEISubscriptionsDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscription;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIMyWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EmergingIssueSubscriptionCommand extends ThreadedCommand {

	/**
	 * SAVE_MY pairs with MyEISubscriptionsDialog and SET_OTHER with
	 * SetOthersEISubscriptionsDialog. Both GET_OTHER and EDIT_OTHER pair with
	 * EditOthersEISubscriptionsDialog.
	 */
	public static enum EISubscriptionAction {
		SAVE_MY,
		GET_OTHER,
		SET_OTHER,
		EDIT_OTHER
	}
	
	private EISubscriptionsBaseDialog _dialog;
	private EISubscriptionAction _action;
	
	public EmergingIssueSubscriptionCommand(EISubscriptionsBaseDialog dialog, EISubscriptionAction action) {
		// A null dialog or a null action fails every clause, so any instance that is constructed
		// holds a non-null dialog and action that match each other.
		if (    (dialog instanceof MyEISubscriptionsDialog && action == EISubscriptionAction.SAVE_MY)  ||
				(dialog instanceof SetOthersEISubscriptionsDialog && action == EISubscriptionAction.SET_OTHER) ||
				(dialog instanceof EditOthersEISubscriptionsDialog && (action == EISubscriptionAction.GET_OTHER || action == EISubscriptionAction.EDIT_OTHER)) ) {
			_dialog = dialog;
			_action = action;
		} else {
			// The message prints null for the dialog's class when no dialog was passed.
			throw new IllegalArgumentException("invalid args: action=" + action + ", dialog=" + (dialog != null ? dialog.getClass().getName() : null));
		}
	}

	protected void execute() throws Exception {
		
		// Exactly one branch runs; _action cannot be null here because the constructor rejects it.
		switch(_action) {
		case SAVE_MY:
			executeSaveMy();
			break;
		case GET_OTHER:
			executeGetOther();
			break;
		case SET_OTHER:
			executeSetOther();
			break;
		case EDIT_OTHER:
			executeEditOther();
			break;
		}
		
	}
	
	private void executeSaveMy() throws Exception {
		// A one-element array is a final holder that the anonymous Runnable can write into, and
		// the code after runSyncSWT reads the value from it.
		final Map[] modifiedSubscriptions = new Map[1];
		
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				modifiedSubscriptions[0] = _dialog.getModifiedSubscriptions();
			}
		});
		
		// A null or empty map of modifications leads to no save call.
		if (modifiedSubscriptions[0] != null && !modifiedSubscriptions[0].isEmpty()) {
			EIWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getEIWorkspace();
			proxy.saveAlertSubscriptions(modifiedSubscriptions[0]);			
		}
		
	}
	
	private void executeSetOther() throws Exception {
		final List[] selectedUsers = new List[1];
		final Map[] subscriptions = new Map[1];
		
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				AppUtil.runSyncSWT(new Runnable() {
					public void run() {
						selectedUsers[0]= ((SetOthersEISubscriptionsDialog) _dialog).getSelectedUsers();
						subscriptions[0] = _dialog.getSubscriptions();
					}
				});
				
			}
		});
		
		// Both a non-empty user list and a non-empty subscription map are required; if either is
		// missing or empty, nothing is sent.
		if(selectedUsers[0] != null && !selectedUsers[0].isEmpty() && subscriptions[0] != null && !subscriptions[0].isEmpty()) {
			
			// Each user is cast to UserIdentity while being copied, so an element of another type
			// fails here, before the proxy is called.
			ArrayList users = new ArrayList(selectedUsers[0].size());
			
			Iterator itr = selectedUsers[0].iterator();
			while(itr.hasNext()) {
				UserIdentity user = (UserIdentity)itr.next();
				users.add(user);
			}
			
			EIMyWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getMyEIWorkspace();
			proxy.setAlertSubscriptionsForOtherUsers(subscriptions[0], users);
		}
		
	}
	
	private void executeGetOther() throws Exception {
		final EIAlertSubscription[] selSub = new EIAlertSubscription[1];
		final UserIdentity[] selectedUser = new UserIdentity[1];
		
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				AppUtil.runSyncSWT(new Runnable() {
					public void run() {			
						selSub[0] = _dialog.getSelectedSubscription();
						selectedUser[0] = ((EditOthersEISubscriptionsDialog) _dialog).getSelectedUser();
					}
				});
			}
		});		
		
		EIMyWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getMyEIWorkspace();
		// With no subscription selected, null is passed for both the run group id and its alert
		// category. The selected user is passed as is, even when null.
		final EIAlertSubscriptionHolder subscriptionHolder = proxy.getAlertSubscriptionsForAnotherUser(selSub[0] != null ? selSub[0].getRunGroupId() : null, selSub[0]!= null ? selSub[0].getRunGroupAlertCategory() : null, selectedUser[0]);

		// The loaded holder is written back into the dialog, which this branch can cast because
		// GET_OTHER is only accepted with EditOthersEISubscriptionsDialog.
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				((EditOthersEISubscriptionsDialog) _dialog).setSubscriptions(subscriptionHolder);
			}
		});
		
	}
	
	private void executeEditOther() throws Exception {
		final Map[] modifiedSubscriptions = new Map[1];
		final UserIdentity[] selectedUser = new UserIdentity[1];
		
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				AppUtil.runSyncSWT(new Runnable() {
					public void run() {
						modifiedSubscriptions[0] = _dialog.getModifiedSubscriptions();
						selectedUser[0] = ((EditOthersEISubscriptionsDialog) _dialog).getSelectedUser();
					}
				});	
			}
		});
	
		// A save for another user requires a selected user and a non-empty set of modifications;
		// otherwise the branch does nothing.
		if(selectedUser[0] != null && modifiedSubscriptions[0] != null && !modifiedSubscriptions[0].isEmpty()) {
			EIMyWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getMyEIWorkspace();
			proxy.saveAlertSubscriptionsForAnotherUser(selectedUser[0], modifiedSubscriptions[0]);
		}
		
	}
	
}
