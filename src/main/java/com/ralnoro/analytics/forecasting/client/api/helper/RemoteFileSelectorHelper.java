package com.ralnoro.analytics.forecasting.client.api.helper;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.LogicalWorkspaceServerDescription;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.content.authorization.client.AuthorizationService;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.AllowNewFoldersInRootFolderInterface;
import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice.NavigationServiceFileSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.workspaceservice.WorkspaceServiceFileSelectorPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class to simplify use of remote file selector components and dialogs for browsing
 * remote server files.
 * <p>
 * The file selector components themselves are hard wired to a single service, and must thus
 * be instantiated directly in the caller. To provide a constant API, this behaviour is 
 * encapsulated in this helper class, where instances must be created against a given context
 * (so access to WIP services can be gained), and will then provide shortcuts for showing a
 * user file selector against each supported service. The behaviour for specialised types
 * of service is thus "hard wired" to this class, and nothing floats down to the outside caller.
 */
public class RemoteFileSelectorHelper {

	private final ForecastingSessionImpl session;
	private final WorkspaceFactoryServiceInterface workspaceFactory;
	private final NavigationService navigationService;
	private final FolderService folderService;
	private final AuthorizationService authorizationService;

	public RemoteFileSelectorHelper(ForecastingSessionImpl session) {
		this.session = session;
		// Each service is looked up once here and reused by every later browse call.
		workspaceFactory = (WorkspaceFactoryServiceInterface)session.getWIPServices().loadService(WorkspaceFactoryServiceInterface.class);
		navigationService = (NavigationService)session.getWIPServices().loadService(NavigationService.class);
		folderService = (FolderService)session.getWIPServices().loadService(FolderService.class);
		authorizationService = (AuthorizationService)session.getWIPServices().loadService(AuthorizationService.class);
	}
	
	/**
	 * A null filter array gives a null map. LinkedHashMap keeps the order of the array. With a
	 * duplicate label, the later pattern replaces the earlier one but keeps the earlier position.
	 */
	private Map<String, String> convertFilters(FilterEntry[] filters) {
		if (filters==null) {
			return null;
		}
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (FilterEntry fe : filters) {
			map.put(fe.label,fe.pattern);
		}
		return map;
	}
	
	/**
	 * Specifies the mode for a file selection dialog (those within this package), i.e.
	 * whether directories only, files only, or both are selectable. Does not guarantee that
	 * having selected something, selection will be successful - this still requires that the
	 * service in use supports that kind of selection.
	 */
	public enum SelectorMode {
		/**
		 * Each mode carries the panel constant that is passed to setSelectionMode.
		 */
		FILES(BaseRemoteFileSelectorPanel.FILES_ONLY),
		FOLDERS(BaseRemoteFileSelectorPanel.DIRECTORIES_ONLY),
		BOTH(BaseRemoteFileSelectorPanel.FILES_AND_DIRECTORIES)
		;
		private final int code;
		private SelectorMode(int code) {
			this.code = code;
		}
	}
	
	/**
	 * An immutable label and pattern pair, turned into a map entry by convertFilters.
	 */
	public static class FilterEntry {
		public final String label;
		public final String pattern;
		/**
		 * Create a new display filter. Specifies a label to be displayed to the user, and the
		 * pattern to be applied.
		 * @param label name of filter to show user - can be of any form
		 * @param pattern the filter pattern
		 */
		public FilterEntry(String label, String pattern) {
			this.label = label;
			this.pattern = pattern;
		}
	}

	/**
	 * Internal method creates and shows a dialog with the given panel, and returns result set from
	 * user action.
	 */
	private <T extends Window> List<String> showDialog(T parent, String title, boolean modal, 
			int dialogType, boolean allowNonExistentSelections, BaseRemoteFileSelectorPanel panel) {
		RemoteFileSelectorDialog rfsDialog = null;
		// Only Frame and Dialog parents have a matching dialog constructor. Any other Window, or a
		// null parent, is rejected.
		if ( parent instanceof Frame) {
		    rfsDialog = new RemoteFileSelectorDialog((Frame) parent, title, modal,
		    		dialogType, panel);
		} else if ( parent instanceof Dialog) {
		    rfsDialog = new RemoteFileSelectorDialog((Dialog) parent, title, modal,
		    		dialogType, panel);
		} else {
			throw new IllegalArgumentException("Parent object must be either a Dialog or Frame");
		}
		rfsDialog.setAllowNonExistentSelections(allowNonExistentSelections);
		// When the dialog is modal, this blocks until the user closes it. When it is not modal,
		// the panel below is read right after the dialog is shown.
		rfsDialog.setVisible(true);
		// Cancel returns null, which callers can tell apart from an empty selection.
		if (panel.isCancelled()) {
			return null;
		}
		return panel.getReturnedInformation(true);
		
	}
	
	/**
	 * Lets the user browse the file system of a SAS Workspace Server and select files
	 * or folders within it.
	 * @param <T> the parent type
	 * @param serverName the logical name of a SAS Workspace Server or <i>null</i> to
	 * use the server associated with the active session
	 * @param parent parent to associate dialog with; must be a Frame or Dialog
	 * @param title the dialog title to use
	 * @param modal whether the dialog should be made modal
	 * @param dialogType the type of dialog to show
	 * @param selectorMode defines what types of files must be selectable
	 * @param allowNonExistentSelections allows non-existent selections
	 * @param allowMultipleSelections allows multiple file selections
	 * @param filters a set of filter entries each pairing a user label and filter pattern
	 * @param defaultFilterIndex the filter index to show to user as a default
	 * @param startingPath the path to start at
	 * @return the user's selections, or null if the dialog was cancelled
	 * @throws IllegalArgumentException if no server name is given and no server connection exists,
	 * or the parent is neither a Frame nor a Dialog
	 * @throws IllegalStateException if the workspace could not be obtained or released
	 */
	@SuppressWarnings("deprecation")
	public <T extends Window> List<String> browseWorkspaceFileSystem(
			String serverName, T parent, String title, boolean modal, 
			int dialogType, SelectorMode selectorMode, 
			boolean allowNonExistentSelections, boolean allowMultipleSelections,
			FilterEntry[] filters, Integer defaultFilterIndex, String startingPath) {
		// Falls back to the session's current logical workspace server when no server name is
		// given.
		if (serverName==null) {
			// attempt to fall back to session server connection (if it's an SAS workspace type)
			LogicalWorkspaceServerDescription serverDesc = session.getCurrentLogicalWorkspaceServer();
			if (serverDesc==null) {
				throw new IllegalArgumentException("Server name argument is required when no server connection exists");
			} else {
				serverName = serverDesc.name;
			}
		}
		WorkspaceServiceInterface workspace = null;
		try {
			// retry after asking the user for credentials of any missing domain identity
			while (true) {
				try {
					workspace = workspaceFactory.newWorkspaceByLogicalName(serverName);
					break;
				} catch (MissingIdentityForDomainException ex) {
					session.challengeLogin(serverName, ex.getMissingIdentityForDomainInfo().getDomains().toArray(new String[0]));
					continue;
				}
			}
		} catch (ForecastingSessionException ex) {
			// Every checked failure to obtain a workspace is rethrown unchecked as
			// IllegalStateException.
			throw new IllegalStateException(ex);
		} catch (ConnectionExceptionHolder ex) {
			throw new IllegalStateException(ex);
		} catch (IllegalArgumentExceptionHolder ex) {
			throw new IllegalStateException(ex);
		} catch (GeneralServiceExceptionHolder ex) {
			throw new IllegalStateException(ex);
		}
		if (workspace==null) {
			throw new IllegalStateException("No workspace session returned by factory");
		}
		try {
			// The final argument is true only in FOLDERS mode.
			WorkspaceServiceFileSelectorPanel p = new WorkspaceServiceFileSelectorPanel(startingPath, workspace, convertFilters(filters), (selectorMode==SelectorMode.FOLDERS));
			p.setSelectionMode(selectorMode.code);
			p.setMultiSelectionEnabled(allowMultipleSelections);
			if (defaultFilterIndex!=null) {
				p.setInitialFilterTypeIndex(defaultFilterIndex);
			}
			return showDialog(parent, title, modal, dialogType, allowNonExistentSelections, p);
		} finally {
			// The workspace is destroyed however the dialog ends. If destroy fails, its
			// IllegalStateException replaces the selection result or any earlier exception.
			try {
				workspace.destroy();
			} catch (GeneralServiceExceptionHolder ex) {
				throw new IllegalStateException(ex);
			}
		}
	}

	/**
	 * Lets the user browse SAS folders and select files or folders within them.
	 * <p>
	 * To correctly determine the parent for dialogs when passing back control to users, call this as 
	 * follows - where your code is such that there is a method which has access to an appropriate 
	 * Frame or Dialog parent:
	 * <pre>
	 *    helper.browseSASFolders(new Frame(), ...blah...);
	 * </pre>
	 * @param <T> the parent type
	 * @param parent parent to associate dialog with; must be a Frame or Dialog
	 * @param title the dialog title to use
	 * @param modal whether the dialog should be made modal
	 * @param dialogType the type of dialog to show
	 * @param selectorMode defines what types of files must be selectable
	 * @param allowNonExistentSelections allows non-existent selections
	 * @param allowMultipleSelections allows multiple file selections
	 * @param filters a set of filter entries each pairing a user label and filter pattern
	 * @param defaultFilterIndex the filter index to show to user as a default
	 * @param startingPath the path to start at
	 * @return the result set of THIS selection
	*/
	@SuppressWarnings("deprecation")
	public <T extends Window> List<String> browseSASFolders(
			T parent, String title, boolean modal, int dialogType,
			SelectorMode selectorMode, boolean allowNonExistentSelections, 
			boolean allowMultipleSelections, FilterEntry[] filters, 
			Integer defaultFilterIndex, String startingPath) {
		// Start with a SAS service browser panel
		NavigationServiceFileSelectorPanel p = new NavigationServiceFileSelectorPanel(startingPath, navigationService, folderService, authorizationService, convertFilters(filters));
        // do not allow new folders to be created in the root folder
        ((AllowNewFoldersInRootFolderInterface)p.getModel()).setAllowNewFoldersInRootFolder(false);
		// A typed file name is offered only when selections that do not exist yet are allowed.
		p.setSelectionMode(selectorMode.code);
		p.setFileNameFieldEnabled(allowNonExistentSelections);
		p.setMultiSelectionEnabled(allowMultipleSelections);
		if (defaultFilterIndex!=null) {
			p.setInitialFilterTypeIndex(defaultFilterIndex);
		}
		p.setInitialView("Detail");
		// A parent that is neither Frame nor Dialog is rejected only here, after the panel has
		// been built.
		return showDialog(parent, title, modal, dialogType, allowNonExistentSelections, p);
	}
}
