package com.ralnoro.ci.services.common.util;

import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.error.ServicesException;
import com.ralnoro.ci.services.common.persistence.Errors;
import com.ralnoro.ci.services.common.persistence.repository.OmrUtil;
import com.ralnoro.ci.services.common.persistence.search.IdSearch;
import com.ralnoro.ci.services.common.persistence.search.OmrSearch;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.util.XMLUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The Class MetadataUtil.
 *
 */
public class MetadataUtil extends OmrUtil
{
	/**
	 * Failures in the lookups below are logged here and then turned into null results.
	 */
	private static Logger logger = Logger.getLogger(MetadataUtil.class);

	/**
	 * Get folder by path.
	 * If a folder does not exist (ie, path doesn't exist), or an error is
	 * encountered while searching for a folder or folders, return null.
	 * 
	 * @param uci the uci
	 * @param path the path
	 * @return the folder by path
	 */
	public static MetadataInterface getFolderByPath(UserContextInterface uci, String path)
	{
		try
		{
			if (uci == null)
				return null;
			
			MetadataServerInterface mdServer = null;
			// Only the first server that is a MetadataServerInterface is used; any others are
			// ignored.
			Iterator iterator = uci.getServers().iterator();
			while (iterator.hasNext())
			{
				Object server = iterator.next();
				if (server instanceof MetadataServerInterface)
				{
					mdServer = (MetadataServerInterface)server;
					break;
				}
			}
			
			if (mdServer == null)
				return null;
			
			// Normalize string
			path = PathUtil.toAbsolutePath(path);
			String[] folders = PathUtil.split(path);
			
			Object rootFolder = mdServer.getRootFolder();

			// Walks down from the root folder one path segment at a time; each step casts the
			// current object to FolderInterface.
			for (int i = 0; i < folders.length; i++)
			{
				rootFolder = ((FolderInterface)rootFolder).getSubfolder(folders[i]);
				
				// Folder doesn't exist
				if (rootFolder == null)
				{
					return ((MetadataInterface) rootFolder);				
				}
			}
			
			return ((MetadataInterface) rootFolder);
		}
		catch (Exception e)
		{
			// Any exception during the walk, including a failed cast, ends up here and gives null
			// rather than propagating.
			logger.error(e.getMessage(), e);
			return null;
		}		
	}
	
	/**
	 * Get metadata by URL
	 * 
	 * @param url the metadata URL
	 * @return the metadata interface (or null, if URL does not exists)
	 */
	public static MetadataInterface getMetadataByUrl(PathUrl url)
	{
		try
		{
			MetadataServerInterface mdServer = ServiceContext.get().getMetadataServer();
			// Any failure, including a missing service context or metadata server, is logged and
			// gives null.
			return (mdServer.getObjectByPath(url));

		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			return null;
		}		
	}	

	/**
	 * Get metadata details by name
	 *
	 * @param metadataType metadata type
	 * @param publicType public type
	 * @param name name of the object
	 * @return the first metadata object of public type with given name, or null if none is found
	 */
	public static MetadataInterface getMetadataByName(String metadataType, String publicType, String name)
	{
		OmrSearch search = new OmrSearch(metadataType, publicType);
		// If several objects share the name, only the first one in search result order is
		// returned.
		List<MetadataInterface> mis = search.equals("Name", name).execute();
		
		// If Metadata not found, return null
		if (!mis.isEmpty())
			return mis.get(0);
		else
			return null;
	}
	
	/**
	 * Get metadata details by Uid
	 *
	 * @param metadataType metadata type
	 * @param publicType public type
	 * @param uid uid of the object
	 * @return the metadata object with given uid, or null if none is found
	 */
	public static MetadataInterface getMetadata(String metadataType, String publicType, String uid)
	{
		IdSearch search = new IdSearch(metadataType, publicType, uid);
		List<MetadataInterface> mis = search.execute(true);
		
		// If Metadata not found, return null
		if (!mis.isEmpty())
			return mis.get(0);
		else
			return null;		
	}	

	/**
	 * Get url for a given Metadata
	 * 
	 * @param metadata the metadata
	 * @return the metadata resource string
	 */
	public static String getResourceString(MetadataInterface metadata)
	{
		try
		{
			Root omrObject = (Root)metadata.getRepositoryEntity();
			// Builds a string of the form "OMSOBJ:<metadata type>/<id>" from the underlying
			// repository object.
			return "OMSOBJ:" + omrObject.getCMetadataType() + "/" + omrObject.getId();
		}
		catch (Exception e)
		{
			// Throw runtime exception
			ServicesException.logAndThrow(Errors.remoteException());
			return null;
		}
	}
	
	/**
	 * Lists every SASLibrary object on the foundation repository's server; the other library
	 * lookups filter this full list in memory.
	 */
	public static List<SASLibraryInterface> getLibraries() throws Exception
	{
        OMIRepositoryInterface infoRepo = ServiceContext.get().getFoundationRepository();

        // Create query/fetch
        Filter filter = new Filter();
        filter.setType("SASLibrary");

        ServerInterface si = infoRepo.getServer();
        List<SASLibraryInterface> libList = (List<SASLibraryInterface>)si.search(filter);
        return libList;
	}
	
	public static SASLibraryInterface getLibraryForLibName(String libName)  throws Exception
	{
		for (SASLibraryInterface lib:getLibraries())
		{
			// Matches the name case-sensitively and returns the first match; libName must not be
			// null.
			if (libName.equals(lib.getName()))
				return lib;
		}
		return null;
	}
	
	public static List<SASLibraryInterface> getLibrariesForLibref(String libref)  throws Exception
	{
		List<SASLibraryInterface> libraries = new ArrayList();
		for (SASLibraryInterface lib:getLibraries())
		{
			// The libref match ignores case, and every match is kept; the result is an empty list
			// when none match.
			if (libref.equalsIgnoreCase(lib.getLibref()))
				libraries.add(lib);
		}
		return libraries;		
	}
	
	public static int getCountNoSecurityForFolder(FolderInterface fi, String metadataType, String name, String publicType) throws Exception
    {
    	// A missing folder counts as zero matches and makes no server call.
    	if (fi == null)
    		return 0;

    	Filter filter = new Filter();    	
    	// Restricts the search to the given name and public type and to the tree identified by the
    	// folder's getReposId value.
    	filter.setExplicitSearchString("omi", createFolderFilterString(name, publicType, fi.getReposId()));    	
    	filter.setType(metadataType);
    	RepositoryInterface repository = fi.getRepository();
    	String repoId = ((OMIRepositoryInterface)repository).getDefaultRepositoryId();
    	filter.setOMRRepository(repoId);
    		
    	MetadataServerInterface metadataServer = (MetadataServerInterface)repository.getServer();
    	return (metadataServer.getCountNoSecurity(filter, ""));
    }
    
    private static String createFolderFilterString(String name, String publicType, String treeId)
    {
        // With name "N", public type "P" and tree id "T" this produces <XMLSelect search="*[@name
        // = 'N' and @publicType = 'P'][Trees/Tree[@Id='T']]"/>. When all three are null it
        // produces <XMLSelect search="*"/>.
        StringBuffer filterString = new StringBuffer("<XMLSelect search=\"*");
        
        // The bracket opens only when at least one attribute condition follows, so no empty "[]"
        // is ever written.
        if (name != null || publicType != null)
            filterString.append('[');
            
        if (name != null)
        	filterString.append("@name = '").append(XMLUtil.normalize(name)).append("'");
        
        if (name != null && publicType != null)
            filterString.append(" and ");

        if (publicType != null)
            filterString.append("@publicType = '").append(XMLUtil.normalize(publicType)).append("'");
        
        if (name != null || publicType != null)        
            filterString.append(']');
            
        if (treeId != null)
            filterString.append("[Trees/Tree[@Id='").append(XMLUtil.normalize(treeId)).append("']]");
            
        filterString.append("\"/>");
        return filterString.toString();
    }
}
