/*
 * Opens one of three subscription dialogs for emerging issue alerts, chosen by the ViewAction
 * given at construction, and may refresh the category view once the dialog is done. execute
 * dispatches on the action. The MY and SET paths first read the view's selected category and alert
 * organizer through getViewArgs and use them to scope the subscription query, while EDIT works
 * only from the subscription summaries. Each path builds its dialog, then fills and opens it
 * inside AppUtil.runSyncSWT. If the dialog then reports edited subscriptions and the view's filter
 * is MY_SUBSCRIBED_ALERTS, the path runs an EmergingIssueAlertOrganizerSelectionChangedCommand on
 * the view.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.ei.EditOthersEISubscriptionsDialog;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryView;
import com.ralnoro.analytics.mfg.warranty.app.ei.MyEISubscriptionsDialog;
import com.ralnoro.analytics.mfg.warranty.app.ei.SetOthersEISubscriptionsDialog;
import com.ralnoro.analytics.mfg.warranty.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIMyWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;

import java.util.List;

/**
 * Launches a view of a user's emerging issues alert subscriptions.
 * 
 */
public class ViewEmergingIssueSubscriptionsCommand extends ThreadedCommand 
{
	// --- CONSTANTS ---------------------------------------------------------
	
	public static final String	ID	= "com.ralnoro.analytics.mfg.warranty.app.command.ViewEmergingIssueSubscriptionsCommand";
	
	/**
	 * Picks the path in execute: MY runs executeViewMySubscriptions, SET runs
	 * executeSetOthersSubscriptions and EDIT runs executeEditOthersSubscriptions; only MY and SET
	 * scope their query by the view's current selection.
	 */
	public static enum ViewAction
	{
		MY,
		SET,
		EDIT
	}
	
	
	// --- DATA ---------------------------------------------------------------
	
	private EmergingIssueCategoryView			_view;
	/**
	 * Set once in the constructor and never null, so the switch in execute always lands in one of
	 * its three named cases.
	 */
	private ViewAction							_action;
	
	
	// --- CONSTRUCTOR --------------------------------------------------------
	
	/**
	 * Construct.
	 * 
	 * @param  view		The emerging issues view with the focus.
	 * @param  action	The action to be performed.
	 * @throws IllegalArgumentException If the view or the action is <code>null</code>.
	 */
	public ViewEmergingIssueSubscriptionsCommand(EmergingIssueCategoryView view, ViewAction action)
	{
		super();
		
		if (view == null)
		{
			throw new IllegalArgumentException("null view");
		}
		
		if (action == null)
		{
			throw new IllegalArgumentException("null action");
		}
		
		// Both are kept for the life of the command; _view is read again later, from the Runnables
		// that refresh it after a dialog closes.
		_view   = view;
		_action = action;
	}
	
	
	// --- THREADED COMMAND METHODS -------------------------------------------
	
	/**
	 * Execute the command.
	 */
	@Override
	protected void execute() throws Exception
	{
		switch(_action)
		{
			case MY:
			{
				executeViewMySubscriptions();
				break;
			}
			case SET:
			{
				executeSetOthersSubscriptions();
				break;
			}
			case EDIT:
			{
				executeEditOthersSubscriptions();
				break;
			}
			default:
			{
				break;
			}
		}
	}
	

	/**
	 * Carries the selection that scopes a subscription query; the fields are passed straight to
	 * getAlertSubscriptions or getAvailableAlertSubscriptions, and both stay null when no category
	 * is selected.
	 */
	private static final class ViewArgs
	{
		EIType selectedRunGroupAlertCategory;
		ID selectedRunGroupId;	
	}

	private ViewArgs getViewArgs()
	{
		// vargs is final so the anonymous Runnable can fill it; the fields are read right after
		// runSyncSWT, so this relies on the Runnable having run before that call returns.
		final ViewArgs vargs = new ViewArgs();

		AppUtil.runSyncSWT(new Runnable()
		{
			public void run()
			{
				vargs.selectedRunGroupAlertCategory = _view.getSelectedEmergingIssueCategory();
				
				// A threshold category counts as no selection: for example THRESHOLD with an
				// organizer selected still yields a null id and a null category.
				if (EIType.THRESHOLD.equals(vargs.selectedRunGroupAlertCategory))
				{
					vargs.selectedRunGroupId = null;
					vargs.selectedRunGroupAlertCategory = null;
				}
				else if (vargs.selectedRunGroupAlertCategory != null)
				{
					EIAlertOrganizer selectedAlertOrganizer = _view.getSelectedAlertOrganizer();
					
					// The category is kept only when an organizer is also selected; without one
					// both fields are cleared, so a category never goes out without its
					// organizer's id.
					if (selectedAlertOrganizer != null)
					{
						vargs.selectedRunGroupId = selectedAlertOrganizer.getId(); 
					}
					else
					{
						vargs.selectedRunGroupId = null;
						vargs.selectedRunGroupAlertCategory = null;
					}
				}
			}
		});

		return vargs;
	}
	
	private void executeViewMySubscriptions() throws Exception
	{
		final MyEISubscriptionsDialog dialog;

		// The selection is captured before the server call, so the query uses the view as it was
		// when the command ran.
		ViewArgs vargs = getViewArgs();

		EIWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getEIWorkspace();
		final EIAlertSubscriptionHolder subscriptionHolder = proxy.getAlertSubscriptions(vargs.selectedRunGroupId, vargs.selectedRunGroupAlertCategory);

		// With no subscriptions the user only gets a message; no dialog is created and the refresh
		// step below is skipped as well.
		if (subscriptionHolder.getSubscriptions().isEmpty())
		{
			Message.showMessage(RB.getStringResource("ViewEmergingIssueSubscriptionsCommand.noSubscriptions.txt"));
		}
		else
		{
			// dialog is final and assigned here so both Runnables below can reach it; it is
			// constructed outside runSyncSWT but filled and opened inside it.
			dialog = new MyEISubscriptionsDialog(AppUtil.getActiveShell());
			
			AppUtil.runSyncSWT(new Runnable()
			{
				public void run()
				{
					try
					{
						dialog.setSubscriptions(subscriptionHolder);
						dialog.create();
						dialog.open();
					}
					catch (Exception e)
					{
						// Failures while filling or opening the dialog go to ErrorHandlerFactory
						// instead of propagating, so the method still reaches the
						// editedMySubscriptions check.
						ErrorHandlerFactory.handleException(e);
					}
				}
			});

			// Checked after the dialog has been opened; the view is refreshed only when the dialog
			// reports an edit and the view currently filters on MY_SUBSCRIBED_ALERTS.
			if (dialog.editedMySubscriptions())
			{
				AppUtil.runSyncSWT(new Runnable()
				{
					public void run()
					{
						try
						{
							if (_view.getSelectedAlertFilter().equals(EIAlertFilter.MY_SUBSCRIBED_ALERTS))
							{
								EmergingIssueAlertOrganizerSelectionChangedCommand cmd = new EmergingIssueAlertOrganizerSelectionChangedCommand(_view);
								cmd.run();
							}
						}
						catch (Exception e)
						{
							ErrorHandlerFactory.handleException(e);
						}
					}
				});
			}
		}
	}


	private void executeSetOthersSubscriptions() throws Exception
	{
		final SetOthersEISubscriptionsDialog dialog;

		ViewArgs vargs = getViewArgs();

		// Unlike the MY path this uses the my-workspace proxy: summaries are fetched first for the
		// dialog, and the holder comes from getAvailableAlertSubscriptions with the same selection
		// scope.
		EIMyWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getMyEIWorkspace();
		final List summaries = proxy.getAlertSubscriptionSummaries();
		final EIAlertSubscriptionHolder subscriptionHolder = proxy.getAvailableAlertSubscriptions(vargs.selectedRunGroupId, vargs.selectedRunGroupAlertCategory);

		// An empty available set ends the command with the same message as the MY path, even
		// though the summaries were already fetched.
		if (subscriptionHolder.getSubscriptions().isEmpty())
		{
			Message.showMessage(RB.getStringResource("ViewEmergingIssueSubscriptionsCommand.noSubscriptions.txt"));
		}
		else
		{
			dialog = new SetOthersEISubscriptionsDialog(AppUtil.getActiveShell());
			
			AppUtil.runSyncSWT(new Runnable()
			{
				public void run()
				{
					try
					{
						dialog.setSubscriptionSummaries(summaries);
						dialog.setSubscriptions(subscriptionHolder);
						dialog.create();
						dialog.open();
					}
					catch (Exception e)
					{
						ErrorHandlerFactory.handleException(e);
					}
				}
			});

			// Same refresh rule as the MY path: only an edit reported by the dialog, combined with
			// the MY_SUBSCRIBED_ALERTS filter, reruns the selection-changed command.
			if (dialog.editedMySubscriptions())
			{
				AppUtil.runSyncSWT(new Runnable()
				{
					public void run()
					{
						try
						{
							if (_view.getSelectedAlertFilter().equals(EIAlertFilter.MY_SUBSCRIBED_ALERTS))
							{
								EmergingIssueAlertOrganizerSelectionChangedCommand cmd = new EmergingIssueAlertOrganizerSelectionChangedCommand(_view);
								cmd.run();
							}
						}
						catch (Exception e)
						{
							ErrorHandlerFactory.handleException(e);
						}
					}
				});
			}
		}
	}
	
	/**
	 * This path ignores the view's selection and has no empty check, so the dialog opens even when
	 * the summaries list is empty.
	 */
	private void executeEditOthersSubscriptions() throws Exception
	{
		final EditOthersEISubscriptionsDialog dialog;

		EIMyWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getMyEIWorkspace();
		final List summaries = proxy.getAlertSubscriptionSummaries();
		dialog = new EditOthersEISubscriptionsDialog(AppUtil.getActiveShell());

		AppUtil.runSyncSWT(new Runnable()
		{
			public void run()
			{
				try
				{
					dialog.setSubscriptionSummaries(summaries);
					dialog.create();					
					dialog.open();					
				}
				catch (Exception e)
				{
					ErrorHandlerFactory.handleException(e);
				}
			}
		});

		// The refresh follows the same edited-and-filter rule as the other two paths.
		if (dialog.editedMySubscriptions())
		{
			AppUtil.runSyncSWT(new Runnable()
			{
				public void run()
				{
					try
					{
						if (_view.getSelectedAlertFilter().equals(EIAlertFilter.MY_SUBSCRIBED_ALERTS))
						{
							EmergingIssueAlertOrganizerSelectionChangedCommand cmd = new EmergingIssueAlertOrganizerSelectionChangedCommand(_view);
							cmd.run();
						}
					}
					catch (Exception e)
					{
						ErrorHandlerFactory.handleException(e);
					}
				}
			});
		}
	}
}
