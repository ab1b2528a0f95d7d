package com.ralnoro.analytics.forecasting.storedprocess.samples;

import com.ralnoro.analytics.forecasting.metadata.MetadataHelper;
import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.DirectoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.prompt.OMRPromptGroupInterface;
import com.ralnoro.services.information.metadata.prompt.PromptsPersistUtil;
import com.ralnoro.services.storedprocess.metadata.SourceCodeRepositoryUtil;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;

/**
 * The manager utility that handles the deployment (installation) of sample reports.
 */
public abstract class SamplesManager {
	
	/**
	 * Only used when a new source code repository has to be created; an existing repository keeps
	 * its description.
	 */
	private static final String SCR_DESCRIPTION = SamplesHelper.RB.getString("Common.repository.description.txt"); //$NON-NLS-1$
	
	/**
	 * Depth-first: every subfolder is handled before the stored processes of this folder. Each
	 * stored process is refreshed before its keywords are read, and updated only when FS_REPORT
	 * had to be added, so items already tagged are not rewritten.
	 */
	private static void searchSub(FolderInterface folder) throws ServiceException, RemoteException {
		FolderInterface[] subfolders = folder.getSubfolders().toArray(new FolderInterface[0]);
		
		for(int i=0; i<subfolders.length; i++) {
			searchSub(subfolders[i]);
		}
		
		Collection<StoredProcessInterface> colStp = folder.getItemsByClass(StoredProcessInterface.class);
		Iterator<StoredProcessInterface> itStp = colStp.iterator();
		
		while(itStp.hasNext()) {
			StoredProcessInterface stp = itStp.next();
			MetadataHelper.refreshObject(stp);
			// Is the FS_REPORT keyword not set?
			if(!stp.getKeywords().contains("FS_REPORT")) { //$NON-NLS-1$
				// Then set it
				stp.addKeyword("FS_REPORT"); //$NON-NLS-1$
				// Touch the description and force an update
				stp.setDescription(stp.getDescription());
				stp.update();
			}			
		}
	}
	
	/**
	 * Search and update the reports in the given stored process (reports) tree.
	 * @param root The root folder of the stored processes (reports) tree.
	 */
	public static void search(FolderInterface root) throws RemoteException {
		// Updates made before a failure are not undone here; any exception is rethrown as
		// RemoteException with the cause attached.
		try {
			searchSub(root);
			root.update();
		}
		catch(Exception ex) {
			throw new RemoteException("Failed to search for new sample reports in reports tree", ex); //$NON-NLS-1$
		}
	}
	
	/**
	 * Each subfolder is emptied recursively and updated before isEmpty is checked, so a folder
	 * that held only samples can be deleted in the same pass and chains of emptied folders
	 * collapse bottom-up. The root itself is never deleted. Only stored processes with the
	 * FS_SAMPLE keyword are removed; items tagged only FS_REPORT stay.
	 */
	private static void removeSub(FolderInterface folder, boolean pruneFolders) throws ServiceException, RemoteException {
		FolderInterface[] subfolders = folder.getSubfolders().toArray(new FolderInterface[0]);
		
		for(int i=0; i<subfolders.length; i++) {
			removeSub(subfolders[i], pruneFolders);			
			subfolders[i].update();
			// Attempt to remove empty folder (path)
			if(pruneFolders && subfolders[i].isEmpty()) {
				subfolders[i].delete();
			}
		}
		
		Collection<StoredProcessInterface> colStp = folder.getItemsByClass(StoredProcessInterface.class);
		Iterator<StoredProcessInterface> itStp = colStp.iterator();
		
		while(itStp.hasNext()) {
			StoredProcessInterface stp = itStp.next();
			if(stp.getKeywords().contains("FS_SAMPLE")) { //$NON-NLS-1$
				stp.delete();
			}			
		}
	}
	
	/**
	 * Remove any existing sample reports from the given stored process (reports) tree.
	 * @param root The root folder of the stored processes (reports) tree.
	 * @param pruneFolders Clean up (delete) any empty folders as well.
	 */
	public static void remove(FolderInterface root, boolean pruneFolders) throws RemoteException {
		try {
			removeSub(root, pruneFolders);
			root.update();
		}
		catch(Exception ex) {
			throw new RemoteException("Failed to remove sample reports out of reports tree", ex); //$NON-NLS-1$
		}
	}
	
	/**
	 * Same bottom-up walk as removeSub but no stored process is deleted: a folder goes only if it
	 * is empty after its own subfolders were pruned. The root is kept even when empty.
	 */
	private static void pruneSub(FolderInterface folder) throws ServiceException, RemoteException {
		FolderInterface[] subfolders = folder.getSubfolders().toArray(new FolderInterface[0]);
		
		for(int i=0; i<subfolders.length; i++) {
			pruneSub(subfolders[i]);
			subfolders[i].update();
			// Attempt to remove empty folder (path)
			if(subfolders[i].isEmpty()) {
				subfolders[i].delete();
			}
		}
	}
	
	/**
	 * Remove any empty (leaf) folders from the given stored process (reports) tree.
	 * @param root The root folder of the stored processes (reports) tree.
	 */
	public static void prune(FolderInterface root) throws RemoteException {
		try {
			pruneSub(root);
			root.update();
		}
		catch(Exception ex) {
			throw new RemoteException("Failed to prune empty folders out of reports tree", ex); //$NON-NLS-1$
		}
	}
	
	/**
	 * Deploy all available sample reports into the given reports tree.
	 * @param server The target logical server.
	 * @param root Root folder of the target report tree.
	 * @param sourceRepositoryPath The target platform location of the SAS source code repository.
	 * @param overwrite Replace existing sample reports.
	 */
	public static void deploy(LogicalServerInterface server, FolderInterface root, String sourceRepositoryPath, boolean overwrite) throws RemoteException {
		// Reports are deployed in the order getSampleReports returns them. The first failure stops
		// the batch, and reports deployed before it stay in place. Whether a report was skipped is
		// not passed back.
		try {
			Iterator<SampleReport> i = SamplesFactory.getSampleReports().iterator();
			while(i.hasNext()) {
				deploy(server, root, i.next(), sourceRepositoryPath, overwrite);
			}
		}
		catch(Exception ex) {
			throw new RemoteException("Failed to batch deploy sample reports", ex); //$NON-NLS-1$
		}
	}
	
	/**
	 * Deploy the given sample report into the given reports tree.
	 * @param server The target logical server.
	 * @param root Root folder of the target report tree.
	 * @param report The SampleReport instance to create.
	 * @param sourceRepositoryPath The target platform location of the SAS source code repository.
	 * @param overwrite Replace any existing sample report.
	 * @return <code>true</code> for a new sample report. <code>false</code> if the sample report is not deployed (hence not created).
	 */
	private static boolean deploy(LogicalServerInterface server, FolderInterface root, SampleReport report, String sourceRepositoryPath, boolean overwrite) throws ServiceException, RemoteException {
		// An existing stored process is found by its localized name in the report's folder. With
		// overwrite it is deleted before the new one is built, so a failure after that point
		// leaves neither the old nor a new report.
		try {
			FolderInterface folder = MetadataHelper.getLazyPath(root, report.getPath());
			StoredProcessInterface stp = folder.getItemByClass(report.getName(), StoredProcessInterface.class);
			// A stored process exists already?
			if(stp != null) {
				// Ignore and do not proceed to delete...
				if(!overwrite) {
					return false;
				}
				// This stored process is to be overwritten...
				stp.delete();
			}
			// And create a new stored process...
			stp = (StoredProcessInterface)folder.addNewItem(report.getName(), "StoredProcess"); //$NON-NLS-1$
			// Set its description...
			stp.setDescription(report.getDescription());
			// Add needed keyword for identification...
			stp.addKeyword("FS_REPORT"); //$NON-NLS-1$
			// FS_SAMPLE is the keyword remove matches on; FS_REPORT is the keyword search adds to
			// reports lacking it.
			stp.addKeyword("FS_SAMPLE"); //$NON-NLS-1$
			// And group sample keywords
			String[] keywords = report.getKeywords();
			if(keywords != null) {
				for(int j=0; j<keywords.length; j++) {
					stp.addKeyword(keywords[j]);
				}
			}
			// Assign the SAS source file/program
			stp.setSourceFileName(report.getSourceFile());
			// Next assign the target logical server...
			stp.setServer(server);
			// Set the result capabilities
			stp.setResultCapabilities(true, false);
			// Create or attempt to access the source code repository
			SourceCodeRepositoryUtil scru = new SourceCodeRepositoryUtil(server);
			// Look for an existing SAS source code repository
			DirectoryInterface dir = scru.locateSourceCodeRepository(sourceRepositoryPath);
			// No SAS source code repository found?
			if(dir == null) {
				// A repository found at the path is reused; one is created only when none is
				// found, so repeated deploys share it.
				dir = scru.createSourceCodeRepository(sourceRepositoryPath, SCR_DESCRIPTION);
			}
			stp.setSourceCodeRepository(dir);
			// Create the prompt model...
			SamplesFactory.PromptDefinitionGenerator generator = report.getPromptDefinitionGenerator();
			if(generator != null) {
				OMRPromptGroupInterface group = (OMRPromptGroupInterface)stp.getPrompt();
				PromptGroupInterface pgroup = group.getPromptGroup();
				// Each element must be a PromptGroup or a PromptDefinition; any other type fails
				// the cast and with it the deploy of this report. Elements are added in array
				// order.
				Object[] promptDefinitions = generator.generatePromptDefinition(report.getKey()).toArray();
				for(int i=0; i<promptDefinitions.length; i++) {
					Object o = promptDefinitions[i];
					if(o instanceof PromptGroup) {
						pgroup.addPromptSubgroup((PromptGroup)o);
					}
					else {
						pgroup.addPromptDefinition((PromptDefinition)o);
					}
				}
				PromptsPersistUtil.updateGroupSmartObject(pgroup, root.getRepository().getUserContext(), group, null);
			}
			stp.update();
			return true;
		}
		catch(Exception ex) {
			// ServiceException and runtime failures alike are wrapped, with the report key in the
			// message to identify which report failed.
			throw new RemoteException("Failed to deploy sample report: " + report.getKey(), ex); //$NON-NLS-1$
		}
	}
}
