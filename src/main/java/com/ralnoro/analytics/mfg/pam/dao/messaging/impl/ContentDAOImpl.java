/*
 * Wraps a content repository for folder and content operations: creating, resolving, copying and
 * deleting folders by slash-separated paths, and reading content text and modification dates.
 * Every operation goes through the repositoryInterface field, which is either injected through its
 * setter or assigned by connectToContentServer, so one of those must run before any other method.
 * Folder paths are resolved from the root folder one segment at a time by moveToFolder, which the
 * path-based create, delete and copy methods all share. connectToContentServer first looks for a
 * matching DAV repository already held by the user context and opens a new connection only when
 * none matches.
 */
package com.ralnoro.analytics.mfg.pam.dao.messaging.impl;

import com.ralnoro.analytics.mfg.pam.dao.ContentDAO;
import com.ralnoro.services.information.DAVRepositoryInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.net.URL;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ContentDAOImpl implements ContentDAO {

	/**
	 * The no-argument constructor sets this to the DAV constant; it is only stored and returned
	 * here.
	 */
	private String repositoryType;
	/**
	 * Shared by all methods and null until setRepositoryInterface or connectToContentServer
	 * assigns it, so calls before then fail when it is dereferenced.
	 */
	private RepositoryInterface repositoryInterface;

	public final static String repository_DAV = "DAV";

	public ContentDAOImpl() {
		this.repositoryType =	repository_DAV;
	}

	public ContentDAOImpl(String repositoryType) {
		this.repositoryType = repositoryType;
	}
	@Override
	public FolderInterface createFolder(FolderInterface parentFolder,
			String folderName, String description) throws Exception {

		// A null parent means the root folder; getRootFolder is called with null, as everywhere in
		// this class.
		if ( parentFolder == null ) {
			parentFolder = repositoryInterface.getRootFolder(null);
		}

		FolderInterface newFolder = parentFolder.makeSubfolder(folderName);
		newFolder.setDescription(description);
		// The description set on the new subfolder is only persisted by this update call.
		newFolder.update();

		return newFolder;
	}

	public FolderInterface createFolder(String parentFolder,
			String folderName, String description) throws Exception {

		// With no parent path the folder is created directly under the root, skipping path
		// resolution.
		if ( parentFolder == null ) {
			return createFolder( (FolderInterface) repositoryInterface.getRootFolder(null)
					, folderName
					,description);
		}

		FolderInterface parent = moveToFolder(parentFolder);
		// moveToFolder yields null when any path segment is missing, and this is turned into an
		// exception rather than creating the folder somewhere else.
		if ( parent == null ) {
			throw new Exception("Parent folder not found: " + parentFolder);
		}
		return createFolder(parent, folderName, description);
	}

	@Override
	public void deleteFolder(String folder) throws Exception {

		FolderInterface fldr = moveToFolder(folder);

		// A folder path that does not resolve is ignored, so deleting a missing folder does
		// nothing.
		if ( fldr != null )
			repositoryInterface.deleteEntity(fldr);

	}

	@Override
	public MetadataInterface copyFolder(String sourceFolder, String destinationFolder)
			throws Exception {

		FolderInterface srcFolder = moveToFolder(sourceFolder);
		// The destination is split at its last slash into parent path and new name: "reports/copy"
		// gives parent "reports" and name "copy", while "copy" with no slash is placed under the
		// root.
		int index = destinationFolder.lastIndexOf("/");
		FolderInterface destParentFolder;
		String destFolderName;
		if ( index != -1 ) {
			destParentFolder =  moveToFolder(destinationFolder.substring(0,index));
			destFolderName = destinationFolder.substring(index+1);
		}
		else {
			destParentFolder = repositoryInterface.getRootFolder(null);
			destFolderName = destinationFolder;
		}
		return srcFolder.copyTo(destParentFolder, destFolderName);
	}

	public FolderInterface moveToFolder(String folder) throws Exception {

		FolderInterface subFolder = repositoryInterface.getRootFolder(null);
		// The root is refreshed before the walk so the subfolder lookups see its current children.
		subFolder.refresh();

		// Segments are walked in order from the root, e.g. "a/b" looks up a under the root, then b
		// under a; the first missing segment returns null at once.
		String[] path = folder.split("/");
		for(String folderName : path) {
			subFolder = subFolder.getSubfolder(folderName);
			if ( subFolder == null ) return subFolder;
		}

		return subFolder;
	}

	public String getContentAsString(String URL, boolean byPassCache) throws Exception {

		String s = null;
		// "/type" is appended to the given URL before fetching, and the result is cast to
		// ContentInterface; byPassCache is passed through to the fetch.
		ContentInterface content	= (ContentInterface) repositoryInterface.fetch(URL + "/type", byPassCache); // bypassCache
		s = content.getContentAsString();

		return s;
	}

	public void setRepositoryType(String repositoryType) {
		this.repositoryType = repositoryType;
	}

	public String getRepositoryType() {
		return repositoryType;
	}

	public void setRepositoryInterface(
			RepositoryInterface repositoryInterface) {
		this.repositoryInterface = repositoryInterface;
	}

	@Override
	public RepositoryInterface getRepositoryInterface() {
		return repositoryInterface;
	}

	public RepositoryInterface connectToContentServer(String repositoryURL,
			InformationServiceInterface infoService, UserContextInterface uc)
			throws Exception {
		// Same as the four-argument form with no proxy.
		return connectToContentServer(repositoryURL, infoService, uc, null);
	}

	/**
	 * Gets a Repository object that represents a Davserver repository. An existing DAV repository of the user
	 * context is reused when its base and domain match; otherwise a new connection is made.
	 *
	 * @param repositoryURL - repository url string
	 * @param infoService - server service interface object
	 * @param uc - the user context interface object
	 * @param proxyURL - proxy url; if this parameter is not null, it is set as the proxy of the repository definition.
	 * @return the repository
	 * @throws Exception if the connection fails
	 */
	public RepositoryInterface connectToContentServer(String repositoryURL,
			InformationServiceInterface infoService, UserContextInterface uc, String proxyURL)
			throws Exception {

		List userRepositories = uc.getRepositories();
		String ucAuthDomain = uc.getAuthRepository().getDomain();
		Iterator it = userRepositories.iterator();

		// Only DAV repositories are considered; each one examined is assigned to the shared field
		// before its base and domain are compared.
		while (it.hasNext()) {
			RepositoryInterface next = (RepositoryInterface) it.next();
			if (next instanceof DAVRepositoryInterface) {

				repositoryInterface = (DAVRepositoryInterface) next;
				System.out.println(repositoryInterface.getBase());
				System.out.println(repositoryInterface.getUrl());
				String authDomain = repositoryInterface.getDomain();
				//get the base path of the requested repository url
				int index = repositoryURL.indexOf("//");
				int indexPath = repositoryURL.indexOf('/', index + 2);
				String path = repositoryURL.substring(indexPath + 1);

				// Base and domain are both compared case-insensitively, the domain against the one
				// from the user context's auth repository.
				if (path.equalsIgnoreCase(repositoryInterface.getBase()) &&
					ucAuthDomain.equalsIgnoreCase(authDomain)) {
					return repositoryInterface;
				}
			}
		}

		URL url = new URL(repositoryURL);
		boolean isSecure = "https".equalsIgnoreCase(url.getProtocol());
		int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
		String path = url.getPath();
		if (path != null && path.startsWith("/")) {
			path = path.substring(1);
		}

		RepositoryDef rdef = new RepositoryDef(url.getHost(), String.valueOf(port), ucAuthDomain, path, "DAV");
		if (proxyURL != null) {
			rdef.setProxy(proxyURL);
		}
		if (isSecure) {
			rdef.setIsSecure(isSecure);
		}
		// The new connection replaces the shared field, so later folder and content calls use it.
		repositoryInterface = infoService.connect(uc, rdef);

		return repositoryInterface;
	}

	/**
	 * Returns the modification date of the content at the given repository url.
	 */
	public Date getModifiedDateOfContent(String repositoryURL,
			boolean byPassCache) throws Exception {
		ContentInterface content = null;

		// Uses the same "/type" suffix as getContentAsString.
		content = (ContentInterface) repositoryInterface.fetch(repositoryURL + "/type", byPassCache); // bypassCache
		return content.getModifyDate();
	}
}
