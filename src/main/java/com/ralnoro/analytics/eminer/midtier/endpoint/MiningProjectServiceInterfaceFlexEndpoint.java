/*
 * Exposes mining project operations through a Flex-facing interface by forwarding each call to an
 * injected MiningProjectServiceInterface. Most methods pass their arguments through and return the
 * delegate's value as is, letting MiningProjectExceptionHolder propagate. getRFSFileSystemAdaptor
 * and initSASService instead return a stateful service id. Each clears the held id, calls the
 * delegate, reads and clears the result id, then stores the chosen cluster node URI in the session
 * under that id. Later calls can then be routed back to the same node, as
 * MiningResultInterfaceFlexEndpoint does for its ids.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.MiningProjectExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectServiceFlexInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.analytics.eminer.midtier.client.common.Options;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.FolderStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.svcs.cluster.balance.StickyRandomPolicy;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceResultIdHolder;

public class MiningProjectServiceInterfaceFlexEndpoint implements MiningProjectServiceFlexInterface { 
	/**
	 * Must be set through setService before use; every method dereferences it, so an unset field
	 * fails with NullPointerException.
	 */
	private MiningProjectServiceInterface service;    
		
	public void setService(MiningProjectServiceInterface service) {
		this.service = service;
	}
	/**
	 * createAndRegisterProject, createProject and registerProject each forward the same
	 * MiningProjectPath and return the delegate's MiningProjectStatus. This endpoint adds no
	 * ordering or combination between them.
	 */
	public com.ralnoro.analytics.eminer.midtier.client.common.MiningProjectStatus createAndRegisterProject (MiningProjectPath miningProjectPath ) throws MiningProjectExceptionHolder  {
		com.ralnoro.analytics.eminer.midtier.client.common.MiningProjectStatus retArg = service.createAndRegisterProject(miningProjectPath);
		
		return retArg;
	}
	public com.ralnoro.analytics.eminer.midtier.client.common.MiningProjectStatus createProject (MiningProjectPath miningProjectPath ) throws MiningProjectExceptionHolder  {
		com.ralnoro.analytics.eminer.midtier.client.common.MiningProjectStatus retArg = service.createProject(miningProjectPath);
		
		return retArg;
	}
	public com.ralnoro.analytics.eminer.midtier.client.common.MiningProjectStatus registerProject (MiningProjectPath miningProjectPath ) throws MiningProjectExceptionHolder  {
		com.ralnoro.analytics.eminer.midtier.client.common.MiningProjectStatus retArg = service.registerProject(miningProjectPath);
		
		return retArg;
	}
	/**
	 * The three delete and deregister methods each return the delegate's EnterpriseMinerStatus
	 * unchanged. Failures arrive as MiningProjectExceptionHolder rather than in the status.
	 */
	public com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus deleteAndDeregisterProject (MiningProjectPath miningProjectPath ) throws MiningProjectExceptionHolder  {
		com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus retArg = service.deleteAndDeregisterProject(miningProjectPath);
		
		return retArg;
	}
	public com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus deleteProject (MiningProjectPath miningProjectPath ) throws MiningProjectExceptionHolder  {
		com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus retArg = service.deleteProject(miningProjectPath);
		
		return retArg;
	}
	public com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus deregisterProject (MiningProjectPath miningProjectPath ) throws MiningProjectExceptionHolder  {
		com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus retArg = service.deregisterProject(miningProjectPath);
		
		return retArg;
	}
	/**
	 * renameProject, getTables and getEMTableById identify their target by a string id rather than
	 * a MiningProjectPath, and pass it on as given.
	 */
	public com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus renameProject (String projectId, String name  ) throws MiningProjectExceptionHolder  {
		com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus retArg = service.renameProject(projectId, name);
		
		return retArg;
	}
	public com.ralnoro.analytics.eminer.midtier.client.common.EMTables getTables (String projectId ) throws MiningProjectExceptionHolder  {
		com.ralnoro.analytics.eminer.midtier.client.common.EMTables retArg = service.getTables(projectId);
		
		return retArg;
	}
	public com.ralnoro.analytics.eminer.midtier.client.common.EMTable getEMTableById (String tableId ) throws MiningProjectExceptionHolder  {
		com.ralnoro.analytics.eminer.midtier.client.common.EMTable retArg = service.getEMTableById(tableId);
		
		return retArg;
	}
	public com.ralnoro.analytics.eminer.midtier.client.common.SASServerInformation getSASServerInformation (MiningProjectPath miningProjectPath ) throws MiningProjectExceptionHolder  {
		com.ralnoro.analytics.eminer.midtier.client.common.SASServerInformation retArg = service.getSASServerInformation(miningProjectPath);
		
		return retArg;
	}
	public com.ralnoro.analytics.eminer.midtier.client.common.ProjectServerInformation getProjectServerInformation (MiningProjectPath miningProjectPath ) throws MiningProjectExceptionHolder  {
		com.ralnoro.analytics.eminer.midtier.client.common.ProjectServerInformation retArg = service.getProjectServerInformation(miningProjectPath);
		
		return retArg;
	}
	/**
	 * Unlike the plain forwarders, this returns a stateful service id rather than the delegate's
	 * own result.
	 */
	public String getRFSFileSystemAdaptor (MiningProjectPath miningProjectPath ) throws MiningProjectExceptionHolder  {
		// Cleared first so no id left by an earlier call is held during the delegate call.
		StatefulServiceIdHolder.clear();
    	// Return value discarded; only the id the delegate leaves in StatefulServiceResultIdHolder
    	// is used.
    	service.getRFSFileSystemAdaptor(miningProjectPath);
		String retArgId = StatefulServiceResultIdHolder.getId();
		// Cleared after reading so the id does not carry over into the next call.
		StatefulServiceResultIdHolder.clear();
		// remember the chosen cluster node so later calls on this stateful id go to the same node
		java.net.URI uri = StickyRandomPolicy.getRandomChoice();
		// Without a recorded node nothing is stored, and later calls with this id get no selection
		// target from the session.
		if (uri != null) {
            com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.putObjectInSession( retArgId, uri.toString());
        }
		return retArgId;
	}
	public com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadataList getDiagrams (MiningProjectPath miningProjectPath ) throws MiningProjectExceptionHolder  {
		com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadataList retArg = service.getDiagrams(miningProjectPath);
		
		return retArg;
	}
	/**
	 * Read half of a pair with setEMPreferences; both address the preferences by the same
	 * MiningProjectPath.
	 */
	public com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences getEMPreferences (MiningProjectPath miningProjectPath ) throws MiningProjectExceptionHolder  {
		com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences retArg = service.getEMPreferences(miningProjectPath);
		
		return retArg;
	}
	/**
	 * Returns nothing, so success shows only as the absence of MiningProjectExceptionHolder.
	 */
	public void setEMPreferences (MiningProjectPath miningProjectPath, EMPreferences emPreferences  ) throws MiningProjectExceptionHolder  {
		service.setEMPreferences(miningProjectPath, emPreferences);
		
		
	}
	/**
	 * Options are forwarded untouched; any handling of encoding or location happens in the
	 * delegate.
	 */
	public String getTextFromFile (MiningProjectPath miningProjectPath, String filename, Options options  ) throws MiningProjectExceptionHolder  {
		String retArg = service.getTextFromFile(miningProjectPath, filename, options);
		
		return retArg;
	}
	/**
	 * The text to write comes before the file name here, the reverse of the parameter order a
	 * reader might expect from getTextFromFile. Keep the order when forwarding.
	 */
	public void saveTextToFile (MiningProjectPath miningProjectPath, String note, String filename, Options options  ) throws MiningProjectExceptionHolder  {
		service.saveTextToFile(miningProjectPath, note, filename, options);
		
		
	}
	/**
	 * Three ways to fetch Properties: by a project URL string here, by project id in
	 * getPropertiesById, and by MiningProjectPath in getProjectProperties. Only the path form has
	 * a matching setter.
	 */
	public com.ralnoro.analytics.eminer.midtier.client.common.Properties getProperties (String projectUrl ) throws MiningProjectExceptionHolder  {
		com.ralnoro.analytics.eminer.midtier.client.common.Properties retArg = service.getProperties(projectUrl);
		
		return retArg;
	}
	public com.ralnoro.analytics.eminer.midtier.client.common.Properties getPropertiesById (String projectId ) throws MiningProjectExceptionHolder  {
		com.ralnoro.analytics.eminer.midtier.client.common.Properties retArg = service.getPropertiesById(projectId);
		
		return retArg;
	}
	public com.ralnoro.analytics.eminer.midtier.client.common.Properties getProjectProperties (MiningProjectPath miningProjectPath ) throws MiningProjectExceptionHolder  {
		com.ralnoro.analytics.eminer.midtier.client.common.Properties retArg = service.getProjectProperties(miningProjectPath);
		
		return retArg;
	}
	public void setProjectProperties (MiningProjectPath miningProjectPath, Properties properties  ) throws MiningProjectExceptionHolder  {
		service.setProjectProperties(miningProjectPath, properties);
		
		
	}
	/**
	 * Same stateful pattern as getRFSFileSystemAdaptor: held id cleared, delegate result ignored,
	 * result id read and cleared, chosen node URI stored in the session under the id.
	 */
	public String initSASService (MiningProjectPath miningProjectPath ) throws MiningProjectExceptionHolder  {
		StatefulServiceIdHolder.clear();
    	service.initSASService(miningProjectPath);
		String retArgId = StatefulServiceResultIdHolder.getId();
		StatefulServiceResultIdHolder.clear();
		// remember the chosen cluster node so later calls on this stateful id go to the same node
		java.net.URI uri = StickyRandomPolicy.getRandomChoice();
		// A null choice skips the session write; the id is returned either way.
		if (uri != null) {
            com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils.putObjectInSession( retArgId, uri.toString());
        }
		return retArgId;
	}
	/**
	 * Returns the delegate's primitive boolean directly.
	 */
	public boolean doesFileExist (MiningProjectPath miningProjectPath, String filename  ) throws MiningProjectExceptionHolder  {
		boolean retArg = service.doesFileExist(miningProjectPath, filename);
		
		return retArg;
	}
	/**
	 * The diagram lines and their encoding are forwarded unchanged. The returned DiagramMetadata
	 * is the same type MiningDiagramServiceInterfaceFlexEndpoint.addDiagram returns.
	 */
	public com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata importDiagram (MiningProjectPath miningProjectPath, StringList stringList, String textEncoding  ) throws MiningProjectExceptionHolder  {
		com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata retArg = service.importDiagram(miningProjectPath, stringList, textEncoding);
		
		return retArg;
	}
	/**
	 * The directory string is passed through as given; the FolderStatus comes from the delegate.
	 */
	public FolderStatus checkFolderPermissions (MiningProjectPath miningProjectPath, String directory  ) throws MiningProjectExceptionHolder  {
		FolderStatus retArg = service.checkFolderPermissions(miningProjectPath, directory);
		
		return retArg;
	}
}
