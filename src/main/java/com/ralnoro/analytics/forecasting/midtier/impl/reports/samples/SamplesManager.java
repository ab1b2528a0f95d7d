/*
 * Maintains sample stored-process reports inside a metadata folder tree. The recursive search,
 * remove and prune helpers handle subfolders depth-first before the parent's own items. Each
 * public wrapper updates the starting folder once its helper returns. Deployment creates one
 * stored process for every report from SamplesFactory. Its source code is either stored inline in
 * metadata, read from a classpath resource, or named as a file in a server-side source code
 * repository. The search step adds the FS_REPORT keyword and the remove step looks for FS_SAMPLE,
 * so a deployed sample carries both.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.reports.samples;

import com.ralnoro.analytics.timeseries.commons.StreamUtility;
import com.ralnoro.analytics.timeseries.commons.jps.MetadataUtility;
import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.DirectoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.ServerContextInterface;
import com.ralnoro.services.information.metadata.prompt.OMRPromptGroupInterface;
import com.ralnoro.services.information.metadata.prompt.PromptsPersistUtil;
import com.ralnoro.services.storedprocess.metadata.SourceCodeRepositoryUtil;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.List;

import weblogic.auddi.util.Logger;

public abstract class SamplesManager
{
	private static final String SAMPLE_SOURCE_INTERNAL_PATH = "/com/ralnoro/analytics/forecasting/midtier/impl/reports/samples/source/";
	/**
	 * This path is checked before SAMPLE_SOURCE_INTERNAL_PATH, so a resource with the same file
	 * name here replaces the packaged source.
	 */
	private static final String SAMPLE_SOURCE_OVERRIDE_PATH = "/resources/reports/code/";
	private static final String SCR_DESCRIPTION = SamplesHelper.RB.getString("Common.repository.description.txt");

	/**
	 * Tags descendants before this folder's own stored processes. Each stored process is refreshed
	 * before its keywords are read. One that already holds FS_REPORT is skipped, so it is not
	 * updated.
	 */
	private static void searchSub(FolderInterface parent) throws ServiceException, RemoteException
	{

		for (FolderInterface folder : (parent.getSubfolders()))
		{
			searchSub(folder);
		}

		for (StoredProcessInterface stp : parent.getItemsByClass(StoredProcessInterface.class))
		{

			MetadataUtility.refreshObject(stp);

			if (!stp.getKeywords().contains("FS_REPORT"))
			{
				stp.addKeyword("FS_REPORT");
				stp.setDescription(stp.getDescription());
				stp.update();
			}
		}

	}

	public static void search(FolderInterface parent) throws ServiceException, RemoteException
	{
		searchSub(parent);
		parent.update();
	}

	/**
	 * With removeEmpty false, only stored processes tagged FS_SAMPLE are deleted and every folder
	 * stays. A subfolder's emptiness is checked only after its own contents have been processed
	 * and updated, so a folder whose only contents were samples can itself be deleted.
	 */
	private static void removeSub(FolderInterface parent, boolean removeEmpty) throws ServiceException, RemoteException
	{

		for (FolderInterface folder : (parent.getSubfolders()))
		{

			removeSub(folder, removeEmpty);
			folder.update();

			if (removeEmpty)
			{

				if (folder.isEmpty())
				{
					folder.delete();
				}
			}
		}

		for (StoredProcessInterface stp : parent.getItemsByClass(StoredProcessInterface.class))
		{
			if (stp.getKeywords().contains("FS_SAMPLE"))
			{
				stp.delete();
			}
		}

	}

	public static void remove(FolderInterface parent, boolean removeEmpty) throws ServiceException, RemoteException
	{
		removeSub(parent, removeEmpty);
		parent.update();
	}

	/**
	 * Deletes empty descendant folders bottom-up. A folder whose only children were empty folders
	 * is empty once they are deleted, so it goes too. Stored processes are never touched.
	 */
	private static void pruneSub(FolderInterface parent) throws ServiceException, RemoteException
	{

		for (FolderInterface folder : (parent.getSubfolders()))
		{

			pruneSub(folder);
			folder.update();

			if (folder.isEmpty())
			{
				folder.delete();
			}
		}

	}

	public static void prune(FolderInterface parent) throws ServiceException, RemoteException
	{
		pruneSub(parent);
		parent.update();
	}

	/**
	 * With convertV3, the first object served by the logical server becomes the target and
	 * repoPath is dropped, because the source is then held in metadata. Otherwise the logical
	 * server itself is the target. The per-report result is ignored, so one skipped report does
	 * not stop the rest.
	 */
	public static void deploy(LogicalServerInterface server, FolderInterface parent, String repoPath, boolean overwrite,
			boolean convertV3) throws ServiceException, RemoteException
	{

		MetadataInterface tserver = convertV3 ? (MetadataInterface)(server.getServed().get(0)) : (MetadataInterface)server;
		String srcRepo = convertV3 ? null : repoPath;

		for (SampleReport report : SamplesFactory.getSampleReports())
		{
			deploy(tserver, parent, report, srcRepo, overwrite);
		}
	}

	/**
	 * Returns false when a stored process of that name exists and overwrite is false, or when
	 * inline source cannot be found. Returns true once the stored process is updated. Any
	 * exception, including ServiceException or a failed cast, is wrapped in a RemoteException that
	 * names the report key.
	 */
	private static boolean deploy(MetadataInterface server, FolderInterface parent, SampleReport report, String repoPath,
			boolean overwrite) throws ServiceException, RemoteException
	{

		// The mode comes from the server's type rather than a flag, and the public deploy passes a
		// ServerContextInterface only when convertV3 is set.
		boolean convertV3 = (server instanceof ServerContextInterface);

		try
		{

			FolderInterface folder = MetadataUtility.getLazyPath(parent, report.getPath());

			StoredProcessInterface stp = folder.getItemByClass(report.getName(),
					StoredProcessInterface.class);
			if (stp != null)
			{
				if (!overwrite)
				{
					return false;
				}
				// The existing item is deleted and recreated rather than edited, so none of its
				// old keywords or prompts carry over.
				stp.delete();
			}

			stp = (StoredProcessInterface)folder.addNewItem(report.getName(), "StoredProcess");
			if (convertV3)
				stp.convertToVersion(StoredProcessInterface.NINETHREE_VERSION);

			stp.setDescription(report.getDescription());
			stp.addKeyword("FS_REPORT");
			stp.addKeyword("FS_SAMPLE");
			String[] keywords = report.getKeywords();
			if (keywords != null)
			{
				for (int k = 0; k < keywords.length; k++)
				{
					stp.addKeyword(keywords[k]);
				}
			}

			if (convertV3)
			{
				stp.setServerContext((ServerContextInterface)server);
				stp.setLogicalServerType(StoredProcessInterface.LogicalServerType.WORKSPACE);
				stp.setOtherServerContextAllowed(true);
				stp.setSourceCodeLocation(StoredProcessInterface.SourceCodeLocation.METADATA);

				// this first checks for a resource of this name deployed to
				// the server.
				InputStream is = SamplesManager.class.getResourceAsStream(SAMPLE_SOURCE_OVERRIDE_PATH + report.getSourceFile());
				if (is == null)
					is = SamplesManager.class.getResourceAsStream(SAMPLE_SOURCE_INTERNAL_PATH + report.getSourceFile());
				// If neither resource exists, the method returns false before stp.update() is
				// reached.
				if (is == null)
				{
					Logger.error("Failed to fully deploy sample report \"" + report.getName() + "\" due to missing source file "
							+ report.getSourceFile());
					return false;
				}
				stp.setSourceCode(StreamUtility.getTextContents(is, "utf-8", true));

			}
			else
			{
				stp.setServer((LogicalServerInterface)server);
				stp.setSourceFileName(report.getSourceFile());
				SourceCodeRepositoryUtil scru = new SourceCodeRepositoryUtil((LogicalServerInterface)server);
				DirectoryInterface di = scru.locateSourceCodeRepository(repoPath);
				// The repository is created the first time it is needed, so later reports in the
				// same deploy find it and share it.
				if (di == null)
				{
					di = scru.createSourceCodeRepository(repoPath, SCR_DESCRIPTION);
				}
				stp.setSourceCodeRepository(di);
			}

			stp.setResultCapabilities(true, false);

			// prompt group definition
			SamplesFactory.PromptDefinitionGenerator generator = report.getPromptDefinitionGenerator();
			if (generator != null)
			{

				OMRPromptGroupInterface group = (OMRPromptGroupInterface)stp.getPrompt();
				PromptGroupInterface pgroup = group.getPromptGroup();

				// Generator output may mix PromptGroup and PromptDefinition objects. Any other
				// type fails the cast and surfaces as RemoteException.
				for (Object member : (generator.generatePromptDefinition(report.getKey())))
				{
					if (member instanceof PromptGroup)
						pgroup.addPromptSubgroup((PromptGroup)member);
					else
						pgroup.addPromptDefinition((PromptDefinition)member);
				}

				// The prompt group is persisted with the user context of the parent's repository
				// before the stored process itself is updated.
				PromptsPersistUtil.updateGroupSmartObject(pgroup, parent.getRepository().getUserContext(), group, null);

			}

			stp.update();

		}
		catch (Exception e)
		{
			throw new RemoteException("Failed to deploy sample report: " + report.getKey(), e);
		}

		return true;

	}
}
