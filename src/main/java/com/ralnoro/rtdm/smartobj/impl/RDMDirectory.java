/*
 * Wraps one folder of a remote metadata repository and offers directory operations on it: walking
 * to sub-folders by a slash-separated path, creating and deleting folders, creating, finding and
 * listing smart objects, and browsing stored items. Changes go through the folder object and are
 * then committed by update(). If a commit fails, update() asks the repository server to clear
 * pending changes and then throws. Browsing asks the repository to browse this folder with a
 * filter. Each non-folder result becomes RDMRepositoryItem records, following linked
 * transformations recursively. The nested VERSION enum maps version strings to base folder paths
 * for the static checks that decide whether a tree node is a repository folder.
 */
package com.ralnoro.rtdm.smartobj.impl;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.rtdm.smartobj.serializable.FilterActiveFlow;
import com.ralnoro.rtdm.smartobj.serializable.FilterBase;
import com.ralnoro.rtdm.smartobj.serializable.FilterType;
import com.ralnoro.rtdm.smartobj.serializable.FilterTypeAndName;
import com.ralnoro.rtdm.smartobj.serializable.RDMRepositoryItem;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartObjectException;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;
import com.ralnoro.services.InitializationException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.discovery.ServiceNotAvailableException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.browse.BrowseMetadata;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * RDMDirectory.java
 * 
 * Encapsulates functionality of a directory used by RDM in the OMR metadata
 * repository. This is a vendor specific implementation.
 * 
 */
public class RDMDirectory {
	/**
	 * Name of the folder property holding the repository type; read by getRDMRepositoryType,
	 * written by setRDMRepositoryType and searched for by isRDMRepositoryFolder.
	 */
	private static final String     REPOSITORY_TYPE = "RepositoryTypeDTP";
	
	/**
	 * Known versions, each with its version string and the absolute folder path under which its
	 * repository lives. pathToVersion tries them in declaration order, so CURRENT is tried first.
	 */
	public static enum     VERSION {
	    CURRENT(SASDSVersion.CURRENT_VERSION_STRING, "/System/Applications/SAS Decision Services/Decision Services "+SASDSVersion.CURRENT_VERSION_STRING),
	    V6_2("6.2", "/System/Applications/SAS Decision Services/Decision Services 6.2"),
        V5_6("5.6", "/System/Applications/SAS Decision Services/Decision Services 5.6"),
		V5_5("5.5", "/System/Applications/SAS Decision Services/Decision Services 5.5"),
		V5_4("5.4", "/System/Applications/SAS Real-Time Decision Manager/Real-Time Decision Manager 5.4"),
		V5_3("5.3", "/System/Applications/SAS Real-Time Decision Manager/Real-Time Decision Manager 5.3");
		
		private final String  _value;
		private final String  _basePath;
		
		private VERSION(String value, String basePath) {
			_value    = value;
			_basePath = basePath;
		}
		
		@Override
		public String toString() {
			return _value;
		}
		
		public String getBasePath() {
		    return _basePath;
		}
		
		/**
		 * A path starting with "/" splits into a leading empty element, e.g.
		 * "/System/Applications" gives ["", "System", "Applications"]. Arrays passed to
		 * isPathValid must carry the same leading empty element to match.
		 */
		public String[] getBasePathParts() {
		    return _basePath.split("/");
		}
		
		/**
		 * Linear search over values(), returning null when no version string matches. A null
		 * argument throws NullPointerException because equals is called on it.
		 */
		public static VERSION string2Value(String stringValue) {
			for (VERSION curVer : values()) {
				if (stringValue.equals(curVer._value)) {
					return curVer;
				}
			}
			
			return null;
		}
		
		/**
		 * Prefix check: the path is valid when its first elements equal every base path part, and
		 * extra trailing elements are allowed. A null path or one shorter than the base returns
		 * false.
		 */
		public boolean isPathValid(String[] path) {
		    if (null == path) {
		        return false;
		    }
		    
		    String[]  basePath = getBasePathParts();
		    
		    if (path.length < basePath.length) {
		        return false;
		    }
		    
		    for (int ndx = 0; ndx < basePath.length; ndx++) {
		        if (!path[ndx].equals(basePath[ndx])) {
		            return false;
		        }
		    }
		    
		    return true;
		}
		
		/**
		 * Rebuilds the absolute path of a tree node by walking parents up to the root and
		 * prepending "/name" at each step, then compares it exactly with the base path. For
		 * example, a node "B" whose parent "A" has no parent yields "/A/B".
		 */
		private boolean comparePath(Tree folder) {
		    try {
		        if (null == folder) {
		            return false;
		        }
		        
		        StringBuffer      buf   = new StringBuffer();
		        
		        while (null != folder) {
		            buf.insert(0, "/" + folder.getName());
		            folder = folder.getParentTree();
		        }
                String curPath = buf.toString();
		        
		        return curPath.equals(_basePath);
		    } catch (RemoteException e) {
                throw new RDMSmartObjectException(e);
            } catch (MdException e) {
                throw new RDMSmartObjectException(e);
		    }
		}
	}
	
    private static org.apache.logging.log4j.Logger _logger = 
        LogManager.getLogger(RDMDirectory.class.getName());
    
	/**
	 * Services handle passed on to every RDMDirectory built from this one, and used for repository
	 * access and property reads and writes.
	 */
	private final OMRServices m_omrServices;
	/**
	 * Not final because deleteSelf sets it to null; only deleteSelf and refresh check it for null
	 * before use.
	 */
	private FolderInterface m_folderObject;
	/**
	 * Builds the new smart object instances handed out by createSmartObject.
	 */
	private final EntryFactory m_entryFactory;
    
	/**
	 * Creates a new RDMDirectory object
	 * 
	 * @param folderObject
	 * @param omrServices
	 * @throws RemoteException
	 * @throws ServiceException
	 * @throws ServiceNotAvailableException
	 * @throws InitializationException
	 */
	public RDMDirectory(
        FolderInterface folderObject, 
        OMRServices omrServices) 
    throws RemoteException, ServiceException, ServiceNotAvailableException, InitializationException {
		  m_omrServices = omrServices;
		  m_folderObject = folderObject;
		  m_entryFactory = new EntryFactory();
	}
	
	public FolderInterface getFolderObject() {
		return m_folderObject;
	}
	
	/**
	 * Gets the name of this directory.
	 * 
	 * @return The directory name.
	 */
	public String getName() {
		try {
			return MetadataUtilities.getName(m_folderObject);
		} catch (RemoteException e) {
			throw new RDMSmartObjectException(e);
		}
	}
	
	/**
	 * Find the sub-directory with the given name.
	 * Searches the contained sub-folders for one with the specified name.
	 * If no name is provided or a folder with the directory name does not exist,
	 * an exception is thrown.
	 * @see RDMDirectory#getDirectory(String, boolean)
	 * 
	 * @param directoryName Name of the child dir
	 * @return The RDMDirectory with the given name
	 * @throws SecurityException
	 */
	public RDMDirectory getDirectory(String directoryName) {
		// Passes favorNulls as false, so a missing folder throws instead of returning null.
		return getDirectory(directoryName, false);
	}
	
	/**
	 * Creates a new sub-directory with the given name.
	 * If no name is provided or a folder with the directory name already exists,
	 * an exception is thrown.
	 * 
	 * @param directoryName Name of the directory to be created. No leading or 
	 * 						trailing spaces are permitted
	 * @return The new RDMDirectory instance
	 * @throws SecurityException
	 */
	public RDMDirectory createDirectory(String directoryName) {
		RDMDirectory newDirectory = null;
		
		_logger.debug("Creating OMR directory " + directoryName);
        FolderInterface childFolderEntry = null;
		try {
		    // makeSubfolder creates the child, but it is committed to the repository only by the
		    // update() call below.
		    childFolderEntry = m_folderObject.makeSubfolder(directoryName);
		    newDirectory = new RDMDirectory(childFolderEntry, m_omrServices);
		    // If the commit fails, update() clears pending changes and throws, so the wrapper
		    // built above is never returned.
		    update();
		    
			return newDirectory;
		} catch (RemoteException e) {
			throw new RDMSmartObjectException(e);
		} catch (ServiceException e) {
			throw new RDMSmartObjectException(e);
		}
	}
	
	/**
	 * Commits pending changes on the folder. On failure it asks the repository server to clear
	 * pending changes and then throws the original failure wrapped. If clearing also fails, the
	 * original is logged and the clearing error is thrown instead.
	 */
	private void update() {
	    try { 
	        m_folderObject.update();
	    } catch (Exception ex) {
	        // Clear pending changes
	        try {
                ServerInterface server = m_omrServices.getOMIRepository().getServer();
                server.clearPendingChanges(true);
            } catch (Exception ex1) {
                _logger.error("RDMDirectory.update() failed", ex);
                throw new RDMSmartObjectException(ex1);
            }
            throw new RDMSmartObjectException(ex);
	     }
	}
	
	/**
	 * Delete this directory.
	 * 
	 * @throws SecurityException
	 */
	public void deleteSelf() {
		// An already deleted directory makes a second call a no-op.
		if (null == m_folderObject) {
            return;
        }
		
		// Only a directory with no items and no sub-folders may be deleted; see isEmpty.
		if (!isEmpty())
			throw new RDMSmartObjectException(
					RDMSmartObjectException.ResourceKey.dirNotEmptyCannotDelete);
		
		try {
			m_folderObject.delete();
			update();
		} catch (RemoteException e) {
			throw new RDMSmartObjectException(e);
		} catch (ServiceException e) {
			throw new RDMSmartObjectException(e);
		}
		// Cleared only after both delete and update succeed; if either throws, the field still
		// holds the folder.
		m_folderObject = null;
	}

	/**
	 * Test if this directory is empty.
	 * 
	 * @return Returns true if the directory contains no entries or sub-folders
	 */
	public boolean isEmpty() {
		try {
			// Items are counted first, so sub-folders are fetched only when there are no items.
			int nItems = m_folderObject.getTotalNumberOfItems();
			if (nItems > 0)
				return false;
			List<FolderInterface> subFolders = m_folderObject.getSubfolders();
			return subFolders.size() == 0;
		} catch (ServiceException e) {
			throw new RDMSmartObjectException(e);
		} catch (RemoteException e) {
			throw new RDMSmartObjectException(e);
		}
	}
	
	/**
	 * List sub-directories.
	 * 
	 * @return The list of sub-directories
	 * @throws SecurityException
	 */
	public List<RDMDirectory> listDirectories() throws SecurityException {
		List<RDMDirectory> dirList = new ArrayList<RDMDirectory>();
		try {
			List<FolderInterface> directories = m_folderObject.getSubfolders();
			
			// Each sub-folder is wrapped separately. A failure on one is logged as a warning and
			// skipped, so the result can hold fewer entries than there are sub-folders.
			for (FolderInterface dirMdObj : directories) {
			    try {
	                RDMDirectory newDir = new RDMDirectory(dirMdObj, m_omrServices);
	                dirList.add(newDir);
	            } catch (Throwable t) {
	                _logger.warn(t);
	            }
			}
			return dirList;
		} catch (ServiceException e) {
			throw new RDMSmartObjectException(e);
		} catch (RemoteException e) {
			throw new RDMSmartObjectException(e);
		}
	}
	
	/**
	 * Factory method for creating RDMSmartObject instances. 
	 * 
	 * @param smartType The type of smartobject; e.g., Event, Decision, Ruleset
	 * @param entryName The unique name of the smartobject
	 * @return RDMSmartObject
	 * @throws SecurityException
	 */
	public RDMSmartObjectInterface createSmartObject(RDMSmartType smartType, String entryName) throws SecurityException {
		// The trimmed name is used only in the already-exists message; lookup and creation use
		// entryName as given.
		RDMNamingUtilities.validateName(entryName);
		String name = entryName.trim();
		try {
		    // An existing item with the same name and type makes creation fail with
		    // smartObjectExists.
		    MetadataInterface mi = m_folderObject.getPublicTypeItem(entryName, smartType.toString());
		    
		    if (null != mi) {
		        throw new RDMSmartObjectException(RDMSmartObjectException.ResourceKey.smartObjectExists, 
		                new Object[] {name, smartType.toString()});
		    }
		    
		    RDMSmartObjectInterface curVal;
			// The factory's object is added to the folder and returned cast to
			// RDMSmartObjectInterface; unlike createDirectory, no update() is called here.
			mi =  m_entryFactory.newRDMSmartObject(entryName, 
					smartType, m_omrServices);
			m_folderObject.addItem(mi);
			curVal = (RDMSmartObjectInterface) mi;
			
			return curVal;
		} catch (ServiceException e) {
			throw new RDMSmartObjectException(e);
		} catch (RemoteException e) {
			throw new RDMSmartObjectException(e);
		}
	}
	
	/**
	 * Browses this folder through the repository by its entity key and the given filter. A null
	 * browse result becomes an empty list, and remote or service errors are wrapped.
	 */
	public List<RDMRepositoryItem> browseItems(FilterBase filter) {
	    if (_logger.isTraceEnabled()) {
	        _logger.trace("Retrieving repository artifacts using filter: " + filter.toString());
	    }
	    List<BrowseMetadata> browseItems = null;
	    
	    OMIRepositoryInterface omiRepository = m_omrServices.getOMIRepository();
	    
	    try {
            browseItems = omiRepository.browseFolder(m_folderObject.getEntityKey(), filter);
            
            if (_logger.isTraceEnabled()) {
                _logger.trace("Retrieved repository artifacts.");
            }
        } catch (ServiceException e) {
            throw new RDMSmartObjectException(e);
        } catch (RemoteException e) {
            throw new RDMSmartObjectException(e);
        }
	    
	    return (null != browseItems) ? browseMetadataListToItemList(browseItems) : new ArrayList<RDMRepositoryItem>();
	}
	
	public List<RDMRepositoryItem> browseItemsByType(RDMSmartType smartType, boolean getChildren) {
        // Notes are always requested because the conversion below reads each item's XML from its
        // notes. Referenced items are added to the mask only when children are wanted.
        long templateMask = FilterBase.GET_NOTES;
        
        if (getChildren) {
            templateMask |= FilterBase.GET_REFERENCED_ITEMS;
        }
        
        return browseItems(new FilterType(smartType, templateMask));
	}
	
	public List<RDMRepositoryItem> browseActiveFlowItems(boolean getChildren) {
        long templateMask = FilterBase.GET_NOTES;
        
        if (getChildren) {
            templateMask |= FilterBase.GET_REFERENCED_ITEMS;
        }
        
        return browseItems(new FilterActiveFlow(templateMask));
    }
	
	public List<RDMRepositoryItem> browseItems(RDMSmartType smartType, String name, boolean getChildren) 
	throws SecurityException {
	    long templateMask = FilterBase.GET_NOTES;
	    
        if (getChildren) {
            templateMask |= FilterBase.GET_REFERENCED_ITEMS;
        }
        
        return browseItems(new FilterTypeAndName(smartType, name, templateMask));
	}
	
	/**
	 * Returns the single item matching the type and name, or null when there is none. More than
	 * one match throws duplicateItemFound.
	 */
	public RDMRepositoryItem browseItem(RDMSmartType smartType, String name) 
	throws SecurityException {
	    List<RDMRepositoryItem>	itemList = browseItems(new FilterTypeAndName(smartType, name, FilterBase.GET_NOTES));
	    
	    if (itemList.size() > 1) {
	        throw new RDMSmartObjectException(
	                RDMSmartObjectException.ResourceKey.duplicateItemFound, new Object[] {name, smartType.toString()});
	    }
	    
	    return (itemList.size() == 0) ? null : itemList.get(0);
	}
	
	/**
	 * Folder entries are skipped. A failure converting one entry, such as a missing XML
	 * definition, is logged as a warning, and that entry adds nothing.
	 */
	private List<RDMRepositoryItem> browseMetadataListToItemList(List<BrowseMetadata> inVal) {
	    List<RDMRepositoryItem> retVal = new ArrayList<RDMRepositoryItem>();
	    
	    for (BrowseMetadata curEntry : inVal) {
	        if (!curEntry.isAFolder()) {
	            try {
                    List<RDMRepositoryItem>    curData = browseMetadataToItem(curEntry);
                    retVal.addAll(curData);
	            } catch (Throwable t) {
	                _logger.warn(t);
	            }
	        }
	    }
	    
	    return retVal;
	}
	
	/**
	 * Only entries whose smart type string RDMSmartType.fromString recognises are converted;
	 * others yield an empty list. A fresh id set per top-level entry removes repeats within one
	 * entry's graph but not across separate entries.
	 */
	private List<RDMRepositoryItem> browseMetadataToItem(BrowseMetadata inVal) {
	    RDMSmartType            smartType;
	    List<RDMRepositoryItem> retVal;
	    
	    smartType = RDMSmartType.fromString(inVal.getSmartType());
	    if (smartType != null) {
            Set<String>                idsProcessed = new HashSet<String>();
            
            retVal = browseRDMMetadataToItem(inVal, idsProcessed);
        } else {
            // Ignore other object types
            retVal = new ArrayList<RDMRepositoryItem>();
        }
	    
	    return retVal;
	}
	
	@SuppressWarnings("unchecked")
    private List<RDMRepositoryItem> browseRDMMetadataToItem(BrowseMetadata inVal, Set<String> idsProcessed) {
	    List<RDMRepositoryItem> retVal = new ArrayList<RDMRepositoryItem>();
        String                  curID  = inVal.getReposId();
        
        if (idsProcessed.contains(curID)) {
            return retVal;
        }
        // The id is recorded before children are visited, so a child that points back to this
        // entry returns at once.
        idsProcessed.add(curID);

        String  xmlText = null;
        List<BrowseMetadata> allNotes = (List<BrowseMetadata>) inVal.get("Notes");
        
        // Three cases raise missingXMLDefinition: there is no notes list, no note is named
        // SummaryXML, or that note has no StoredText.
        if (null == allNotes) {
            throw new RDMSmartObjectException(RDMSmartObjectException.ResourceKey.missingXMLDefinition, 
                    new Object[] {inVal.getName(), inVal.getSmartType()});
        }
        
        BrowseMetadata    foundNote = null;
        
        for (BrowseMetadata curNote : allNotes) {
            // Note names are compared exactly and case-sensitively; the first note named
            // SummaryXML is used.
            String  curName = (String) curNote.get("Name");
            
            if (curName.equals("SummaryXML")) {
                foundNote = curNote;
                break;
            }
        }
        
        if (null == foundNote) {
            throw new RDMSmartObjectException(RDMSmartObjectException.ResourceKey.missingXMLDefinition, 
                    new Object[] {inVal.getName(), inVal.getSmartType()});
        }
        
        xmlText = (String) foundNote.get("StoredText");
        if (null == xmlText) {
            throw new RDMSmartObjectException(RDMSmartObjectException.ResourceKey.missingXMLDefinition, 
                    new Object[] {inVal.getName(), inVal.getSmartType()});
        }
        
        // IsActive is read as a numeric string, and any non-zero value marks the item active ("1"
        // gives true, "0" gives false). A missing or non-numeric value throws, and
        // browseMetadataListToItemList then logs it and skips the entry.
        int isActive = Integer.valueOf((String) inVal.get("IsActive"));
        Date createDate = inVal.getCreateDateAsDate();
        Date modifiedDate = inVal.getModifyDateAsDate();
        RDMRepositoryItem item = new RDMRepositoryItem(createDate, modifiedDate, xmlText);
        item.setIsActive(isActive != 0);
        retVal.add(item);
        
        // Get children
        List<BrowseMetadata> browseDataList = (List<BrowseMetadata>)inVal.get("SourceTransformations");  
        if (null != browseDataList) {
            for (BrowseMetadata curData : browseDataList) {
                List<RDMRepositoryItem> curVal = browseRDMMetadataToItem(curData, idsProcessed);
                retVal.addAll(curVal);
            }
        }
        
        // Same recursion in the other direction. The shared idsProcessed keeps an entry reached
        // both ways from appearing twice.
        browseDataList = (List<BrowseMetadata>) inVal.get("TransformationSources");
        if (null != browseDataList) {
            for (BrowseMetadata curData : browseDataList) {
                List<RDMRepositoryItem> curVal = browseRDMMetadataToItem(curData, idsProcessed);
                retVal.addAll(curVal);
            }
        }
        
        return retVal;
	}
	
	/**
	 * List contained smartobjects.
	 * 
	 * @return The list of smartobjects
	 * @throws SecurityException
	 */
	public List<RDMSmartObjectInterface> listSmartObjects(FilterBase filter) throws SecurityException {
	    // Keeps only folder items that implement RDMSmartObjectInterface; a null item list yields
	    // an empty list.
	    List<RDMSmartObjectInterface> retVal = new ArrayList<RDMSmartObjectInterface>();
	    
		try {
		    List<MetadataInterface> items = m_folderObject.getItems();
		    if (null != items) {
		        for (MetadataInterface curEntry : items) {
		            if (curEntry instanceof RDMSmartObjectInterface) {
		                retVal.add((RDMSmartObjectInterface) curEntry);
		            }
		        }
		    }
		    return retVal;
		} catch (ServiceException e) {
			throw new RDMSmartObjectException(e);
		} catch (RemoteException e) {
			throw new RDMSmartObjectException(e);
		}
	}
	
	/**
	 * List contained smartobjects of the specified type.
	 * 
	 * @param smartType The type of RDM smart object to list
	 * @return The list of smartobjects
	 * @throws SecurityException
	 */
	@SuppressWarnings("unchecked")
	public List<RDMSmartObjectInterface> listSmartObjectsByType(RDMSmartType smartType) {
		try {
		    // A null result from the folder becomes an empty list.
		    List rawList = m_folderObject.getItemsByType(smartType.toString());
		  
		    return (null != rawList) ? rawList : new ArrayList<RDMSmartObjectInterface>();
		} catch (ServiceException e) {
			throw new RDMSmartObjectException(e);
		} catch (RemoteException e) {
			throw new RDMSmartObjectException(e);
		}
	}
	
	/**
	 * Find a smartobject in this directory.
	 * 
	 * @param type The type of RDM smart object to find
	 * @param entryName The name of the object
	 * @return RDMSmartObjectInterface
	 * @throws SecurityException
	 */
	public RDMSmartObjectInterface findSmartObject(RDMSmartType type, String entryName) throws SecurityException {
		if (null == type) {
            throw new IllegalArgumentException("Smart object type may not be null");
        }
		
		MetadataInterface mi = null;
		try {
			// Looks up by name and the type's string. A miss returns null rather than throwing,
			// unlike getSmartObject.
			mi = m_folderObject.getPublicTypeItem(entryName, type.toString());
		} catch (ServiceException e) {
			throw new RDMSmartObjectException(e);
		} catch (RemoteException e) {
			throw new RDMSmartObjectException(e);
		}
		
		return (null == mi) ? null : (RDMSmartObjectInterface) mi;
	}
	
	/**
	 * Check if smartobject exists in this directory.
	 * 
	 * @param type The type of RDM smart object to check
	 * @param name The name of the object
	 * @return true if the item exists
	 * @throws SecurityException
	 */
	public boolean itemExists(RDMSmartType type, String name) throws SecurityException {
	    // Goes through browseItem, so existence comes from a repository browse, and more than one
	    // match throws duplicateItemFound instead of returning true.
	    return (null != browseItem(type, name));
	}
	
	/**
	 * Find a smartobject in this directory.
	 * 
	 * @param type The type of RDM smart object to find
	 * @param name The name of the object
	 * @return RDMSmartObjectInterface
	 * @throws SecurityException
	 */
	public RDMSmartObjectInterface getSmartObject(RDMSmartType type, 
                                                  String name)
	    throws SecurityException
	{
	    RDMSmartObjectInterface item = findSmartObject(type, name);
	    if (item == null) {
	        throw new RDMSmartObjectException(RDMSmartObjectException.ResourceKey.smartObjectNotFound, 
                    new Object[] {name, type});
	    }
	    
	    return item;
	}
	
	public RDMRepositoryItem getItem(RDMSmartType type, 
                                               String name)
	    throws SecurityException		
	{
	    // Browse-based counterpart to getSmartObject: returns the XML-backed item and throws
	    // smartObjectNotFound when there is none.
	    RDMRepositoryItem item = browseItem(type, name);
	    if (item == null) {
	        throw new RDMSmartObjectException(RDMSmartObjectException.ResourceKey.smartObjectNotFound, 
                    new Object[] {name, type});
	    }
	    
	    return item;
	}
	
	/**
	 * Get the parent directory which is a sub-directory of <code>RDMRepository</code>.
	 * 
	 * @return the RDMDirectory instance
	 * @throws SecurityException
	 */
	public RDMDirectory getParent() throws SecurityException {
		RDMDirectory parentRDMDirectory = null;
		
		try {
            FolderInterface parentFolder = m_folderObject.getParent();
            // A folder with no parent raises omrItemHasNoParentDirectory.
            if (parentFolder == null) {
                throw new RDMSmartObjectException(
                        RDMSmartObjectException.ResourceKey.omrItemHasNoParentDirectory, 
                        new Object[] {getName()});
            }
            
            _logger.debug("Parent folder for folder " + getName() + " is " + parentFolder.getName());
            parentRDMDirectory = new RDMDirectory(parentFolder, m_omrServices); 
	        
            return parentRDMDirectory;
        } catch (ServiceException e) {
            throw new RDMSmartObjectException(e);
        } catch (RemoteException e) {
            throw new RDMSmartObjectException(e);
        }
	}
	
	/**
	 * Get the named contained sub-directory. The provided directory name
	 * can be a '/'-separated path of sub-directories (e.g., '/source' or 'source/child').
	 * If the directory does not exist, a RDMSmartObjectException
	 * should be thrown unless 'favorNulls' is true; in this case, null
	 * should be returned. 
	 * 
	 * @param dirName The name of the sub-directory to fetch
	 * @param favorNulls If true and the directory doesn't exist, the 
	 * 		null reference is returned rather than an exception being 
	 * 		thrown; if false, an exception is thrown.
	 * @return The RDMDirectory for the named directory
	 * @throws SecurityException
	 */
	public RDMDirectory getDirectory(String dirName, boolean favorNulls) {
		try {
			return _getDirectory(dirName, favorNulls);
		} catch (ServiceException e) {
			throw new RDMSmartObjectException(e);
		} catch (RemoteException e) {
			throw new RDMSmartObjectException(e);
		}
	}
	
	/**
	 * Walks a slash-separated path one segment at a time, starting from this directory. A single
	 * leading slash is dropped, so "/source" and "source" are the same. Each segment picks the
	 * first sub-folder whose name equals it, ignoring case. For "source/child", the first pass
	 * takes "source" and leaves "/child"; the second pass strips the slash and takes "child". A
	 * missing segment returns null under favorNulls, or otherwise throws omrFolderNotFound with
	 * the whole original path.
	 */
	private RDMDirectory _getDirectory(String dirName, boolean favorNulls) throws ServiceException, RemoteException {
		RDMDirectory curRDMDirectory = this;
		String originalDirName = dirName;
		if (dirName == null || dirName.trim().length() == 0) {
			if (favorNulls)
				return null;
			throw new IllegalArgumentException(
					"Directory name argument to getDirectory() is blank or null");
		}
		while (dirName != null && dirName.length() > 0) {
		    String subDir = "";
			int idx = dirName.indexOf('/');
			// After the first pass the remaining text always starts with "/", so this strip runs
			// on every later pass as well as for a leading slash.
			if (idx == 0) {
				dirName = dirName.substring(1);
				idx = dirName.indexOf('/'); 
			}
			if (idx >= 0) {
				subDir = dirName.substring(0, idx);
				// The slash is kept on the remainder and removed at the top of the next pass.
				dirName = dirName.substring(idx);
			} else {
				subDir = dirName;
				dirName = "";
			}
			FolderInterface curFolder = curRDMDirectory.getFolderObject();
			FolderInterface foundFolder = null;
			List<FolderInterface> subFolders = curFolder.getSubfolders();
		    for (FolderInterface curSubFolder : subFolders) {
		    	if (_logger.isTraceEnabled())
		    		_logger.trace("Iterating subfolder:" + curSubFolder.getName());
				if (!subDir.equalsIgnoreCase(curSubFolder.getName()))
					continue;
				foundFolder = curSubFolder;
				if (_logger.isDebugEnabled())
					_logger.debug("Selected sub folder:" + foundFolder.getName());
				break;
			}
		    if (foundFolder == null) {
		    	if (favorNulls)
		    		return null;
		    	throw new RDMSmartObjectException(RDMSmartObjectException.ResourceKey.omrFolderNotFound, new Object[] { originalDirName });
		    }
		    // The matched folder becomes the base for the next segment; after the last segment it
		    // is the result.
		    curRDMDirectory = new RDMDirectory(foundFolder, m_omrServices);
		}
		return curRDMDirectory;
	}

	/**
	 * Refresh the wrapped metaObject. 
	 * 
	 */
	public void refresh() {
        if (m_folderObject != null) {
            try {
                m_folderObject.refresh();
            } catch (Exception e) {
                // Any failure becomes an IllegalStateException carrying the original as its cause,
                // rather than the RDMSmartObjectException used elsewhere.
                throw (IllegalStateException)(new IllegalStateException(e.getMessage())).initCause(e);
            }
        }
    }

    /**
     * Test logical equivalence.
     * 
     * @param obj The RDMDirectory to compare
     * @return whether this RDMDirectory is semantically equivalent to the
     * 		argument. Directories are equal <b>if</b> and <b>only if</b> the
     * 		entire directory path is identical.
     */
	@Override 
	public boolean equals(Object obj) {
		if (obj == null) 
			return false;
		if (!(obj instanceof RDMDirectory))
			return false;
		RDMDirectory other = (RDMDirectory)obj;
		String otherLoc,loc;
		// Compares the repository location strings of both folders, the same value hashCode uses,
		// so equal directories hash alike. A remote failure throws instead of returning false.
		try {
			otherLoc = MetadataUtilities.getLocation(other.getFolderObject());
			loc = MetadataUtilities.getLocation(m_folderObject);
		} catch (RemoteException e) {
			throw new RDMSmartObjectException(e);
		} catch (ServiceException e) {
			throw new RDMSmartObjectException(e);
		}
		return loc.equals(otherLoc);
	}
	
	@Override
	public int hashCode() {
		try {
			// Computing the hash fetches the location from the repository and can throw.
			return MetadataUtilities.getLocation(m_folderObject).hashCode();
		} catch (RemoteException e) {
			throw new RDMSmartObjectException(e);
		} catch (ServiceException e) {
			throw new RDMSmartObjectException(e);
		}
	}
	
	/**
	 * Checks against the CURRENT version only.
	 */
	public static boolean isRDMRepositoryFolder(Root root) {
	    return isRDMRepositoryFolder(root, VERSION.CURRENT);
	}
	
    /**
     * A node counts as a repository folder only when it is a Tree, its parent's full path equals
     * the version's base path, and its REPOSITORY_TYPE property has a default value naming an
     * RDMRepositoryType constant. A failed check returns false, while remote errors throw.
     */
    private static boolean isRDMRepositoryFolder(Root root, VERSION version) {
	    try {
            if (!(root instanceof Tree)) {
                return false;
            }
            // The parent's path is compared, so the folder itself must sit directly under the base
            // path.
            if (!version.comparePath(((Tree) root).getParentTree())) {
                return false;
            }
            
            AssociationList properties = root.getProperties(true);
            
            if (null == properties) {
                return false;
            }
            
            Iterator<Property> propertyIterator = properties.iterator();
            Property foundProp = null;
            
            while (propertyIterator.hasNext()) {
                Property curProp = propertyIterator.next();
                String s= curProp.getName();
                // Property names are compared exactly, and the first match is used.
                if (s.compareTo(REPOSITORY_TYPE) == 0) { 
                    foundProp = curProp;
                    break;
                }
    
            }
            
            if (null == foundProp) {
                return false;
            }
            
            String value = foundProp.getDefaultValue();
            
            if (null == value) {
                return false;
            }
    
            try {
                // This is the only test and it's not great. In particular if RDM changes this
                // type then all the old versions will have to include it to be recognized here
                RDMRepositoryType.valueOf(value);
            } catch (IllegalArgumentException e) {
                return false;
            }
	    } catch (RemoteException e) {
            throw new RDMSmartObjectException(e);
        } catch (MdException e) {
            throw new RDMSmartObjectException(e);
        }
	        
        return true;
	}
	
	/**
	 * Returns the first version in enum order whose base path is a prefix of the path, or null. If
	 * CURRENT's path equals another version's path, CURRENT is returned.
	 */
	public static VERSION pathToVersion(String[] path) {
	    for (VERSION version : VERSION.values()) {
	        if (version.isPathValid(path)) {
	            return version;
	        }
	    }
	    
	    return null;
	}
	
	/**
	 * Returns null when the property or its default value is absent. A value that is not an
	 * RDMRepositoryType name throws invalidRepositoryType, and any failure during lookup is
	 * wrapped.
	 */
	public RDMRepositoryType getRDMRepositoryType() {
		RDMRepositoryType retVal = null;
		String val = null;
        try {
            OMRServices.PropertyInfo propInfo = m_omrServices.getPropertyInfo(m_folderObject, REPOSITORY_TYPE);
            if (null != propInfo._property) {
                val = propInfo._property.getDefaultValue();
            }
        } catch (Exception e) {
            throw new RDMSmartObjectException(e);
        }

		if (val != null) {
			try {
			    retVal = RDMRepositoryType.valueOf(val);
			} catch (IllegalArgumentException e) {
				throw new RDMSmartObjectException(
						RDMSmartObjectException.ResourceKey.invalidRepositoryType, 
						new Object[] {val}, e);
			}
		}
		
		return retVal;
	}
	
	public void setRDMRepositoryType(RDMRepositoryType type) {
		try {
			// Stores the type's string form and commits it with update(). A null type throws
			// before anything is written.
			m_omrServices.setProperty(m_folderObject, REPOSITORY_TYPE, type.toString());
			update();
		} catch (RemoteException e) {
			throw new RDMSmartObjectException(e);
		} catch (ServiceException e) {
			throw new RDMSmartObjectException(e);
		} catch (MdException e) {
            throw new RDMSmartObjectException(e);
        }
	}

	public Date getCreateDate() {
		try {
			return m_folderObject.getCreateDate();
		} catch (ServiceException e) {
			throw new RDMSmartObjectException(e);
		} catch (RemoteException e) {
			throw new RDMSmartObjectException(e);
		}
	}
}
