/*
 * Shows remote file chooser dialogs for a session, browsing either a workspace service on a named
 * host or content folders through navigation services. The constructor loads four services from
 * the session bridge once. browseWorkspaceFileSystem opens a new workspace per call, retrying
 * after a login challenge while an identity for the domain is missing, and destroys it after the
 * dialog returns. Both browse methods configure a selector panel, turn filter entries into an
 * ordered label-to-pattern map and hand the panel to showDialog, which returns the chosen paths or
 * null on cancel.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.session;

import com.ralnoro.analytics.ets.tsx.midtier.transport.EnvironmentRegistration;
import com.ralnoro.analytics.ets.tsx.session.RemoteFileSelectorHelperInterface;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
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
 * A Local Implementation that delegates task to Platform Provider
 *
 */
public class TSXRemoteFileSelectorHelper implements RemoteFileSelectorHelperInterface
	{
		/**
		 * Loaded once in the constructor and reused by every browse call.
		 */
		private final TSXSessionImpl session;
		private final WorkspaceFactoryServiceInterface workspaceFactory;
		private final NavigationService navigationService;
		private final FolderService folderService;
		private final AuthorizationService authorizationService;
		
		public TSXRemoteFileSelectorHelper(TSXSessionImpl session)
			{
				this.session=session;
				this.workspaceFactory = session.getSessionBridge().loadService(WorkspaceFactoryServiceInterface.class);
				this.navigationService = session.getSessionBridge().loadService(NavigationService.class);
				this.folderService = session.getSessionBridge().loadService(FolderService.class);
				this.authorizationService = session.getSessionBridge().loadService(AuthorizationService.class);
			}
		
		/**
		 * Converts filter entries to a label-to-pattern map; LinkedHashMap keeps the array order,
		 * e.g. [CSV:*.csv, All:*] stays CSV then All. A repeated label keeps its first position
		 * but takes the later pattern; a null array gives null rather than an empty map.
		 */
		private Map<String,String> convertFilters(FilterEntry[] filters)
			{
      	if (filters==null) return null;
      	Map<String,String> map = new LinkedHashMap<String,String>();
      	for (FilterEntry fe : filters) map.put(fe.label, fe.pattern);
      	return map;		
			}
		
		/**
		 * The parent must be a Frame or a Dialog because the dialog has only those two
		 * constructors; any other Window, or null, raises IllegalArgumentException. For a modal
		 * dialog setVisible blocks until the user closes it, so the cancel state and selection are
		 * read afterwards.
		 */
		private <T extends Window> List<String> showDialog(final T parent, final String title, final boolean modal,
      	final int selectionMode, final boolean exist, BaseRemoteFileSelectorPanel panel)
			{
      	RemoteFileSelectorDialog rfsDialog = null;
        if (parent instanceof Frame) rfsDialog = new RemoteFileSelectorDialog((Frame)parent, title, modal, selectionMode, panel);
        else if (parent instanceof Dialog) rfsDialog = new RemoteFileSelectorDialog((Dialog)parent, title, modal, selectionMode, panel);
        else throw new IllegalArgumentException("Parent object must be either a Dialog or Frame");
        rfsDialog.setAllowNonExistentSelections(exist);

        // Show dialog
        rfsDialog.setVisible(true);
        
        // Get chosen file path
        if (panel.isCancelled()) return null;
        return panel.getReturnedInformation(true);
			}
		
		/**
		 * Browses the file system of a workspace on a remote host; service failures are wrapped in
		 * IllegalStateException, so no checked exception escapes.
		 */
		public <T extends Window> List<String> browseWorkspaceFileSystem(
				final String remoteServiceName, 
				final T parent, 
				final String title, 
				final boolean modal, 
				final int selectionMode,
				SelectorMode type, 
				final boolean exist,
        final boolean multiple,
        FilterEntry[] filters,
        Integer defaultFilter,
        String path)
			{
      	// Get a workspace
      	String svc = remoteServiceName;
      	// With no service name, the working environment's host name is used; without a working
      	// environment there is nothing to fall back on, hence the IllegalArgumentException.
      	if (svc==null)
      		{
      			EnvironmentRegistration env = session.getWorkingEnvironment();
      			if (env==null) throw new IllegalArgumentException("Server name argument is required when no environment is set");
      			svc = env.getHostName();
      		}
      	
      	WorkspaceServiceInterface wsc = null;
      	try
      		{
      			// Loops until the factory returns a workspace: each
      			// MissingIdentityForDomainException triggers a login challenge for the reported
      			// domains and another attempt. The loop ends only on success or when an exception
      			// caught below escapes it.
      			while (true)
      				{
      					try
      						{
		      					wsc = workspaceFactory.newWorkspaceByLogicalName(svc);
		      					break;
      						}
      					catch (MissingIdentityForDomainException ex)
      						{
      							session.challengeLogin(svc, ex.getMissingIdentityForDomainInfo().getDomains().toArray(new String[0]));
      						}
      				}
      		}
      	
      	catch (TSXSessionException ex) { throw new IllegalStateException(ex); }
  			catch (ConnectionExceptionHolder ex) { throw new IllegalStateException(ex); }
  			catch (IllegalArgumentExceptionHolder ex) { throw new IllegalStateException(ex); }
  			catch (GeneralServiceExceptionHolder ex) { throw new IllegalStateException(ex); }

      	// Guards against the factory returning null instead of throwing.
      	if (wsc==null) throw new IllegalStateException("No workspace session returned by factory");
      	// The finally block destroys the workspace whether the dialog returns a selection, null,
      	// or throws.
      	try
      		{
		      	// Define file chooser
		      	WorkspaceServiceFileSelectorPanel p = new WorkspaceServiceFileSelectorPanel(path, wsc, convertFilters(filters), 
		      			type==SelectorMode.FOLDERS);
		        // type must not be null: the FOLDERS comparison above tolerates null, but reading
		        // its code here would not.
		        p.setSelectionMode(type.code);
		        p.setMultiSelectionEnabled(multiple);
		        // A null default leaves the panel's own initial filter in place.
		        if (defaultFilter!=null) p.setInitialFilterTypeIndex(defaultFilter);
		        
		        // Pop dialog and display chooser
		        return showDialog(parent, title, modal, selectionMode, exist, p);
      		}
      	
      	finally
      		{
        		// An exception from destroy is rethrown and, by Java's finally rules, replaces the
        		// selection or any exception from the try block.
        		try { wsc.destroy(); }
        		catch (GeneralServiceExceptionHolder ex) { throw new IllegalStateException(ex); }
      		}
			}

		/**
		 * Browses content folders with the services loaded at construction; unlike the workspace
		 * browser it needs no login retry or teardown.
		 */
		public <T extends Window> List<String> browseSASFolders(
				final T parent, 
				final String title, 
				final boolean modal, 
				final int selectionMode,
				SelectorMode type, 
				final boolean exist,
	      final boolean multiple,
	      FilterEntry[] filters,
	      Integer defaultFilter,
	      String path)
			{
        // Create and configure a NavigationServiceFileSelectorPanel
        NavigationServiceFileSelectorPanel p = new NavigationServiceFileSelectorPanel(path, navigationService, 
        		folderService, authorizationService, convertFilters(filters));
        ((AllowNewFoldersInRootFolderInterface)(p.getModel())).setAllowNewFoldersInRootFolder(false);
        // The exist flag both enables the file-name field here and is passed to showDialog as the
        // non-existent-selection setting.
        p.setSelectionMode(type.code);
        p.setFileNameFieldEnabled(exist);
        p.setMultiSelectionEnabled(multiple);
        if (defaultFilter!=null) p.setInitialFilterTypeIndex(defaultFilter);
        // Opens the chooser in its detail view.
        p.setInitialView("Detail");

        // Pop dialog and display chooser
        return showDialog(parent, title, modal, selectionMode, exist, p);
			}
	}
