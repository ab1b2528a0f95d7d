package com.ralnoro.analytics.forecasting.midtier.impl.reports.samples;

import com.ralnoro.analytics.forecasting.MetadataUtility;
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

/**
 * A bundle of sample reports is deployed to the metadata repository for the end user.
 */
public abstract class SamplesManager {

	/**
	 * This is read at class initialization, so a missing bundle key fails loading of
	 * SamplesManager. The value is used only when a source code repository has to be created.
	 */
	private static final String SCR_DESCRIPTION = SamplesHelper.RB.getString("Common.repository.description.txt");

	/**
	 * Adds the FS_REPORT keyword to all existing stored processes that lack it.
	 * 
	 * @param folder
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	private static void searchSub(FolderInterface folder) throws ServiceException, RemoteException {

		// recursively search
		for (FolderInterface subfolder : folder.getSubfolders()) {
			// Traversal is depth-first: subfolders are handled before this folder's own stored
			// processes.
			searchSub(subfolder);
		}

		// search folder
		for (StoredProcessInterface stp : folder.getItemsByClass(StoredProcessInterface.class)) {
			// The object is refreshed before its keywords are read. The match here is exact-case
			// "FS_REPORT", unlike ReportUtility's trimmed, upper-cased check, so a "fs_report"
			// keyword gets a second FS_REPORT added.
			MetadataUtility.refreshObject(stp);
			if (!stp.getKeywords().contains("FS_REPORT")) {
				stp.addKeyword("FS_REPORT");
				stp.setDescription(stp.getDescription());
				stp.update();
			}
		}
	}

	/**
	 * Adds the FS_REPORT keyword to all existing stored processes that lack it.
	 * 
	 * @param root
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public static void search(final FolderInterface root) throws ServiceException, RemoteException {
		SamplesManager.searchSub(root);
		// The root is updated once, after the whole tree has been processed.
		root.update();
	}

	/**
	 * Removes sample reports in a folder. Users can omit pruning the empty folders that result from
	 * removing the reports.
	 * 
	 * @param folder
	 * @param pruneFolders
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	private static void removeSub(FolderInterface folder, boolean pruneFolders) throws ServiceException, RemoteException {

		// recursively remove
		for (FolderInterface subfolder : folder.getSubfolders()) {
			SamplesManager.removeSub(subfolder, pruneFolders);
			// Children are processed first, so a folder emptied by the recursion can be deleted in
			// the same pass. The root itself is never deleted.
			subfolder.update();
			if (pruneFolders && subfolder.isEmpty()) {
				subfolder.delete();
			}
		}

		// remove samples
		for (StoredProcessInterface stp : folder.getItemsByClass(StoredProcessInterface.class)) {
			// Only stored processes tagged exactly FS_SAMPLE are deleted; reports tagged FS_REPORT
			// alone are kept. This folder's items are removed after its subfolders, and its
			// emptiness is judged by the caller's loop.
			if (stp.getKeywords().contains("FS_SAMPLE")) {
				stp.delete();
			}
		}
	}

	/**
	 * Removes sample reports in a folder. Users can omit pruning the empty folders that result from
	 * removing the reports.
	 * 
	 * @param root
	 * @param pruneFolders
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public static void remove(FolderInterface root, boolean pruneFolders) throws ServiceException, RemoteException {
		SamplesManager.removeSub(root, pruneFolders);
		root.update();
	}

	/**
	 * Recursively deletes the empty subfolders of a folder.
	 * 
	 * @param folder
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	private static void pruneSub(FolderInterface folder) throws ServiceException, RemoteException {

		// recursively prune
		for (final FolderInterface subfolder : folder.getSubfolders()) {
			SamplesManager.pruneSub(subfolder);
			subfolder.update();
			// Any empty subfolder is deleted, whether or not it held samples. The root is kept.
			if (subfolder.isEmpty()) {
				subfolder.delete();
			}
		}
	}

	/**
	 * See {@link #pruneSub(FolderInterface)}
	 * 
	 * @param root
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public static void prune(FolderInterface root) throws ServiceException, RemoteException {
		SamplesManager.pruneSub(root);
		root.update();
	}

	/**
	 * Deploys all sample reports below the root folder.
	 * 
	 * @param server
	 *          to which the reports will be bound
	 * @param root
	 * @param sourceRepositoryPath
	 * @param overwrite
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public static void deploy(LogicalServerInterface server, FolderInterface root, String sourceRepositoryPath,
			boolean overwrite) throws ServiceException, RemoteException {

		// deploy all samples
		for (final SampleReport report: SamplesFactory.getSampleReports()) {
			// The per-report result is ignored, so reports skipped because overwrite is false go
			// unreported. A failure stops the loop and leaves earlier reports deployed.
			SamplesManager.deploy(server, root, report, sourceRepositoryPath, overwrite);
		}
	}

	/**
	 * See {@link #deploy(LogicalServerInterface, FolderInterface, String, boolean)}
	 */
	private static boolean deploy(LogicalServerInterface server, FolderInterface root, SampleReport report,
			String sourceRepositoryPath, boolean overwrite) throws ServiceException, RemoteException {

		try {
			// retrieve or create stored process
			FolderInterface folder = MetadataUtility.getLazyPath(root, report.getPath());
			StoredProcessInterface stp = (StoredProcessInterface) folder.getItemByClass(report.getName(),
					StoredProcessInterface.class);
			// An existing report with the same name is kept and false is returned unless overwrite
			// is set. With overwrite it is deleted and created anew rather than updated.
			if (stp != null) {
				if (!overwrite) {
					return false;
				}
				stp.delete();
			}
			stp = (StoredProcessInterface) folder.addNewItem(report.getName(), "StoredProcess");

			// configure stored process
			stp.setDescription(report.getDescription());
			// Both tags are required. ReportUtility lists only FS_REPORT items, and removeSub
			// deletes only FS_SAMPLE items.
			stp.addKeyword("FS_REPORT");
			stp.addKeyword("FS_SAMPLE");
			String[] keywords = report.getKeywords();
			if (keywords != null) {
				for (int i = 0; i < keywords.length; i++) {
					stp.addKeyword(keywords[i]);
				}
			}
			stp.setSourceFileName(report.getSourceFile());
			stp.setServer(server);
			stp.setResultCapabilities(true, false);

			// The repository is looked up for every report. It is created the first time it is
			// missing and found on later calls.
			SourceCodeRepositoryUtil scru = new SourceCodeRepositoryUtil(server);
			DirectoryInterface dir = scru.locateSourceCodeRepository(sourceRepositoryPath);
			if (dir == null) {
				dir = scru.createSourceCodeRepository(sourceRepositoryPath, SamplesManager.SCR_DESCRIPTION);
			}
			stp.setSourceCodeRepository(dir);

			// manually configure prompt group
			SamplesFactory.PromptDefinitionGenerator generator = report.getPromptDefinitionGenerator();
			if (generator != null) {
				OMRPromptGroupInterface group = (OMRPromptGroupInterface) stp.getPrompt();
				PromptGroupInterface pgroup = group.getPromptGroup();
				// Generated members must be either a PromptGroup or a PromptDefinition. Anything
				// else throws ClassCastException, which is wrapped below.
				for (Object member : generator.generatePromptDefinition(report.getKey())) {
					if (member instanceof PromptGroup) {
						pgroup.addPromptSubgroup((PromptGroup) member);
					} else {
						pgroup.addPromptDefinition((PromptDefinition) member);
					}
				}
				// The prompt group is persisted on its own before the stored process update.
				PromptsPersistUtil.updateGroupSmartObject(pgroup, root.getRepository().getUserContext(), group, null);
			}

			// persist
			stp.update();

		} catch (Exception ex) {
			// Every failure, including runtime exceptions, becomes a RemoteException carrying the
			// report key.
			throw new RemoteException("Failed to deploy sample report: " + report.getKey(), ex);
		}
		return true;
	}
}
