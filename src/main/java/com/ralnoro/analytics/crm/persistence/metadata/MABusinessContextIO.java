package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextBundleDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.DomainObjects;
import com.ralnoro.analytics.crm.bctx.client.MAVeryConciseInfoDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.UsersAndGroupsHelper;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.filters.CalculatedItemsRootFolderFilter;
import com.ralnoro.analytics.crm.persistence.filters.MAAnyObjectTypeFilter;
import com.ralnoro.analytics.crm.persistence.filters.PopulatedBusinessContextFilter;
import com.ralnoro.analytics.crm.persistence.objects.OMRUtil;
import com.ralnoro.analytics.crm.persistence.permissions.MetadataPermissions;
import com.ralnoro.analytics.crm.persistence.permissions.UserGroupRoles;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.Folder;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.TextStoreInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Persists a business context as an OMR Group with public type CIBusinessContext. It owns one
 * custom association named from its id, which holds the root data folder path text store and the
 * assigned definition groups.
 */
public class MABusinessContextIO extends MASmartObjectIO implements 
    MABusinessContextIOInterface, Serializable {
	
	//Name, role and type of the text store that holds the root data folder path
	protected static final String MABCPATH = "MA Business Context Path";
	
	public static final String CALCULATEDITEMSFOLDER = "Calculated Items";
	//This OMR template populates notes, custom associations and trees of a Business Context group.
	public static final String BC_OMR_TEMPLATE = "<Templates><Group><Notes/><CustomAssociations/><Trees/></Group>" +
			"<CustomAssociation><AssociatedObjects/></CustomAssociation></Templates>";
	// This template does not populate custom associations.
	public static final String BC_OMR_TEMPLATE_NO_CUSTOM_ASSOCIATIONS = "<Templates><Group><Notes/><Trees/></Group></Templates>";
	private static final long serialVersionUID = 1L;
	
	/**
	 * The name of the generated group containing definition associations.
	 */
	private static final String DEFINITIONS_GROUP = "ContextDefinitions_%";
	public static final String BC_NAME_NOT_FOUND = "<Hidden>";

	/**
	 * Constructor when instantiating for existing OMR object.
	 * @param repositoryObject
	 * @throws RemoteException
	 */
	public MABusinessContextIO(Object repositoryObject) throws 
	    RemoteException{
		super(repositoryObject);
	}
	
	/**
	 * Constructor for a new BusinessContext object that is created in OMR.
	 * @param bundleDO
	 * @param folderInterface
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public MABusinessContextIO(BusinessContextBundleDO bundleDO, 
	    FolderInterface folderInterface)
	    throws ApplicationException, RemoteException {
		// The id is taken from the DO before init so that the new group is tied to it.
		BusinessContextDO bcDO = bundleDO.getBusinessContext();
		_id = bcDO.getId();
		
        // init creates the group, path store and association; saveObject then writes the bundle
        // content.
        init(bcDO, folderInterface.getRepository());
        
        saveObject(bundleDO, bcDO.getId(), bcDO.getName(), bcDO.getDescription(), 
            folderInterface);
	}
	
	/**
	 * Initialize this object.
	 * @param bcDO
	 * @param rep
	 * @throws ApplicationException
	 */
    protected void init(BusinessContextDO bcDO, RepositoryInterface rep) throws 
        ApplicationException {
        OMIRepositoryInterface repository = null;
        try {
            repository = (OMIRepositoryInterface)rep;

            //Create the group metadata object for this business context
            MetadataInterface metadata = repository.newMetadata(
                null, bcDO.getName(), 
                Group.class.getSimpleName());
            Group group = (Group) metadata.getRepositoryEntity();  
            
            super.init(group, bcDO.getId(), repository);

            //Store path.
            String bcPath = bcDO.getRootDataFolderPath();
            
            //Text store holding the root data folder path.
            TextStore pathStore = (TextStore)repository.createMetadata(MABCPATH, 
                TextStore.class.getSimpleName());
            
            pathStore.setTextRole(MABCPATH);
            String bcPathType = new String(MABCPATH);
            pathStore.setTextType(bcPathType);
            
            pathStore.setStoredText(bcPath);
            
            //Create custom association and add the path text store to associated objects
            List<CustomAssociation> customAssociations = group.getCustomAssociations();
            // The association name is derived from the id so that later lookups through
            // formatDefinitionsGroupName(getId()) find this association.
            String caName = formatDefinitionsGroupName(bcDO.getId());
            CustomAssociation ca = (CustomAssociation)repository.createMetadata(
                caName, 
                CustomAssociation.class.getSimpleName());
            ca.getAssociatedObjects().add(pathStore);
            customAssociations.add(ca);
            
            //Marks this group as a Business Context object
            group.setPublicType("CIBusinessContext");
            
            // add() is called only after the group, its path store, its association and its public
            // type are all set.
            add();

        } catch (MdException e) {
            throw new ApplicationException(e);
        } catch (ServiceException e) {
            throw new ApplicationException(e);
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }
    }
	
    public boolean isDeleteAllowed() throws ApplicationException {
		boolean deleteAllowed = false;
		try {
			boolean definitionsAssigned = hasAnyAssociatedDefinitions();
			// Deletion is allowed only when the context is neither populated nor has definitions
			// assigned.
			if (!isPopulated() &&
					!definitionsAssigned) {
				deleteAllowed = true;
			}
		} catch (RemoteException e) {
		    throw new ApplicationException(e);
		}
		return deleteAllowed;
	}

	/**
	 * @return the bc do
	 * @throws ApplicationException 
	 */
	public BusinessContextDO loadBusinessContextDO() throws ApplicationException {
		BusinessContextDO bcDO = (BusinessContextDO)super.loadObject();
		if(bcDO == null) {
			return bcDO;
		}

		//Try to get the RDF metadataid and set it in the DO before returning.
		String rootDataFolderMetadataId = bcDO.getRootDataFolderPathMetadataId();
		// The root data folder metadata id is filled in only when it is missing.
		if(null == rootDataFolderMetadataId || rootDataFolderMetadataId.equals("")) {
			FolderDO rootDataFolder = bcDO.getRootDataFolder();
			FolderInterface fi = null;
			try {
				fi = (FolderInterface)OMRFolderUtil.getOMRFolderInfo(
					getRepository().getServer(), 
					rootDataFolder.getFullPathName(), true);
			}
			catch(UserException ue) {
				//don't really need to care if there is something wrong with the path, 
				//it probably has been renamed, moved, or deleted
				fi = null;
			}
			catch(RemoteException re) {
				throw new ApplicationException (re);
			} catch (ServiceException se) {
				throw new ApplicationException (se);
			}
			
			if(null != fi) {
			    try {
                    String rootDataFolderPathMetadataId = 
                        ((Root)fi.getRepositoryEntity()).getFQID();
                    // The modified date is refreshed only when the folder resolved and the id was
                    // set.
                    bcDO.setRootDataFolderPathMetadataId(rootDataFolderPathMetadataId);

                    Date lastKnownModDate = getDateModified();
                    bcDO.setDateModified(lastKnownModDate);
                } catch (RemoteException e) {
                    throw new ApplicationException(e);
                } catch (ServiceException e) {
                    throw new ApplicationException(e);
                }
			}
		}
		return bcDO;
	}
   
	/* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface#getConcise()
     */
    @Override
    public BaseDO getConcise() throws ApplicationException {
        try {
            String metadataString = getConciseMetadataString();                                                                                                                
            
            Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString(metadataString);
            // Read-only means the caller lacks WriteMetadata permission; the same rule is used in
            // loadObject.
            boolean readOnly = !isAuthorized("WriteMetadata");
            
            BusinessContextConciseInfoDO concise = null;

            //If map does not come back with a non-null and populated name value
            // we need to go down the expensive path.
            if( metadataMap != null &&
                    metadataMap.get("_name") != null) {
                concise = 
                    (BusinessContextConciseInfoDO) OMRUtil.loadDOFromMap(
                        BusinessContextConciseInfoDO.class, metadataMap);        
                concise.setDescription(getDescription());
                concise.setDateModified(getDateModified());
                concise.setReadOnly(readOnly);
            } else {    
                BusinessContextDO bcDO = loadBusinessContextDO();
                if(   bcDO != null) {
                    concise = 
                        new BusinessContextConciseInfoDO(bcDO.getId(),
                            bcDO.getName(), 
                            "Business Context",
                            getDescription(), getModifyDate(),  
                            bcDO.getWhoModified(), 
                            bcDO.getInformationMapUrl(), 
                            bcDO.getInfoMapName(), 
                            bcDO.getRootDataFolderPath()); 
                    concise.setReadOnly(readOnly);
                }
            }
            return concise;
        } catch (RemoteException re) {
            throw new ApplicationException("RemoteException in " + 
                "MABusinessContextIO:getConcise", re);
        }catch (ServiceException se) {
            throw new ApplicationException("ServiceException in " + 
                "MABusinessContextIO:getConcise", se);
        }
    }

	/* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIO#delete()
     */
    @Override
    public void delete() throws ServiceException, RemoteException {
        assertRepositoryObjectLoaded();
        try {
            CustomAssociation ca = 
                findCustomAssociationWithName(
                    formatDefinitionsGroupName(getId()));
            String rootDataFolder = null;
            if(ca != null) {
            	List assocObjs = ca.getAssociatedObjects();
            	for(int j = assocObjs.size()-1; j >= 0; j--){
            		Root assocObj = (Root) assocObjs.get(j);
            		if(assocObj instanceof TextStore &&
            				assocObj.getName().equals(MABCPATH)) {
            			// The stored path is read before its text store is deleted, because it is
            			// needed below to find the root folder.
            			rootDataFolder = ((TextStore)assocObj).getStoredText();
            			assocObj.delete();
            		}
            	}
            	// The association is deleted only after the path text stores it held.
            	ca.delete();
            } 
            
            // The calculated items folder is removed only when a path store was found and its root
            // folder still resolves. getCalculatedItemsFolder creates and flushes the folder if
            // none exists, so in that case it is created here and then deleted.
            if(null != rootDataFolder) {
            	FolderInterface fi = OMRFolderUtil.getOMRRootFolder(
            			getRepository().getServer(), rootDataFolder);
            	if(null != fi) {
            		//remove the calculated items directory and all of it's contents
            		FolderInterface calcItemFolder = getCalculatedItemsFolder(fi.getRepository());
            		deleteFolders(calcItemFolder);
            	}
            }
            // The superclass delete runs last, after the objects owned through the association are
            // gone.
            super.delete();
        } catch(MdException e) {
        	throw new ServiceException("Failed at attempted delete of BusinessContext, MdException: " + 
        			e.getMessage());
        } catch(ApplicationException ae) {
        	throw new ServiceException("Failed at attempted delete of BusinessContext, MdException: " + 
        			ae.getMessage());
        } 
    }
    
    /**
     * Deletes depth-first, so every subfolder is removed before its parent.
     */
    private void deleteFolders(FolderInterface fi) throws ServiceException, RemoteException {
    	for (FolderInterface folder : fi.getSubfolders()) {
    		deleteFolders(folder);
    	}
        fi.delete();
    }

	/* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.persistence.metadata.
     *     MAStoredObjectIOInterface#loadObject()
     */
    @Override
    public BusinessContextBundleDO loadObject() throws ApplicationException {
        try {
            BusinessContextBundleDO bundle = 
                new BusinessContextBundleDO();
            BusinessContextDO context = loadBusinessContextDO();
            // If the context cannot be loaded, the whole bundle is null rather than partly filled.
            if(context == null) {   
                return null;
            }
            context.setPopulated(isPopulated());
            context.setReadOnly(!isAuthorized("WriteMetadata"));
            bundle.setBusinessContext(context);

            List userRoles = new MetadataPermissions(this).load();
            List usersAndGroups = UserGroupRoles.getUsersAndGroups(
                getRepository(), true);
            // Saved role assignments are merged into the full users-and-groups list, so the bundle
            // lists every user and group, not only those with roles.
            UsersAndGroupsHelper.mergeUserRoles(userRoles, usersAndGroups);
            bundle.setUserAndGroupAssignments(usersAndGroups);
            
            DomainObjects domainObjects = new DomainObjects();
            domainObjects.initializeCollections();
            List<BaseDO> conciseDefsList = 
                MAOMRQueries.getConciseDefinitionsAssocWithBC(
                    this.getRepository(), 
                    "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration", 
                    null, this.getId());
            // Each concise definition is appended to the list kept for its definition type.
            for(BaseDO conciseDO:conciseDefsList) {
                List<Object> definitions = domainObjects.listForDefinitionType(
                    conciseDO);
                definitions.add(conciseDO);
            }
            bundle.setDomainObjectAssociations(domainObjects);
            
            return bundle;
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        } catch (ServiceException e) {
        	throw new ApplicationException(e);
		}
    }

    /**
     * Test against all business contexts in the path. If any other business context 
     * has an overlapping path, its name is returned; otherwise null.
     * @throws ApplicationException
     */
	public static String checkForOverlappingBusinessContextPaths(BusinessContextDO bctx, 
			RepositoryInterface repository) throws ApplicationException {
		// create a map of paths to business context names.
		Map<String, String>mapOfPaths = getMapOfBusinessContextPaths(repository);
		// With no business context paths at all, there can be no overlap.
		if(mapOfPaths == null) {
			return null;
		}
		String rootDataFolder = bctx.getRootDataFolderPath();
		Set<String> listOfPaths = mapOfPaths.keySet();
		for(String pathKey: listOfPaths) {
			//the contexts cannot overlap unless they are identical.
			if(!rootDataFolder.equals(pathKey) &&
					//if either path is a substring of the other
					!(rootDataFolder.indexOf(pathKey + '\\') == 0 ||
							pathKey.indexOf(rootDataFolder + '\\') == 0)) {
				continue;
			}
			
			// do not complain if we are editing the context of the same name.
			if(bctx.getName().equals(mapOfPaths.get(pathKey))) {
				continue;
			}
			//otherwise we have a problem.
			return mapOfPaths.get(pathKey);
		}
		return null;
	}

	/**
	 * Given a folder path, find the business context it belongs to by looking it up
	 * in the given map of business context paths.
	 * 
	 * if there is no business context for this path, we return null.
	 * 
	 * @param folderPath the folder path
	 * @param repos
	 * @param mapOfPaths
	 * @return
	 * @throws ApplicationException
	 * @throws RemoteException 
	 * @throws ServiceException 
	 */
	public static String getBusinessContextNameFromFolderPath(String folderPath, Map<String, String> mapOfPaths)
	throws ApplicationException, RemoteException, ServiceException {
		return getBusinessContextNameFromFolderPath(folderPath, null, mapOfPaths);
	}

	public static String getBusinessContextNameFromFolderPath(String folderPath, RepositoryInterface repos, 
			Map<String, String>mapOfPaths) 
	throws ApplicationException, RemoteException, ServiceException {
		if(mapOfPaths == null) {
			return null;
		}
		Set<String> listOfPaths = mapOfPaths.keySet();
		for(String pathKey: listOfPaths) {
			// Unlike the overlap check, this matches only an identical path or a descendant
			// of the business context root folder.
			if(folderPath.equals(pathKey) ||
					folderPath.indexOf(pathKey + '\\') == 0) {
				return mapOfPaths.get(pathKey);
			} 
		}
		return null;
	}
	
	/**
	 * @param repos the business context repository to search
	 * @return a map with BC root folder paths as the keys and the name of their business contexts as values
	 * @throws ApplicationException 
	 */
	public static Map<String, String> getMapOfBusinessContextPaths(RepositoryInterface repos) throws ApplicationException {
		try {
			FilterInterface filter = 
				new MAAnyObjectTypeFilter("MA Business Context Path", 
						TextStore.class.getSimpleName(), false);

			//fetch the owning object of each path text store
			String bcPathTemplate = "<Templates><TextStore><ReferencedObjects/></TextStore>" +
			"<CustomAssociation><OwningObject/></CustomAssociation></Templates>";

			filter.setOMRTemplate(bcPathTemplate);
			filter.setOMRFlags(900);
			
			List<TextStoreInterface> items = repos.search(filter);
			// No path stores yields null, not an empty map, and callers treat null as "no business
			// contexts".
			if(items == null || items.size() == 0) {
				return null;
			}

			Map<String, String>mapOfPaths = new HashMap<String, String>();
			for(TextStoreInterface item: items) {
				TextStore text = (TextStore)item.getRepositoryEntity();
				Root bctx = null;
				String bcName = null;
				try {
					List<CustomAssociation>objs = text.getReferencedObjects();
					// the path text store is not owned by exactly one association
					if(objs.size() != 1) {
						bcName = BC_NAME_NOT_FOUND;
					} else {
						CustomAssociation ca = objs.get(0);
						bctx = ca.getOwningObject();
						if(bctx == null) {
							bcName = BC_NAME_NOT_FOUND;
						} else {
							bcName = bctx.getName();
						}
					}
					// Keys are the stored path texts, so when two text stores hold the same path,
					// the later one in search order overwrites the earlier.
					mapOfPaths.put(item.getText(), bcName);
				} catch (MdException e) {
					throw new ServiceException(e);
				}
			}
			return mapOfPaths;
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
    protected boolean useNoteSanityId() {
		return false;
	}
	
    @Override
    protected void updateDavContent(BaseDO baseDO, String id, String description, 
        FolderInterface newOMRfi) throws ApplicationException {
        BusinessContextBundleDO bundleDO = (BusinessContextBundleDO)baseDO;
        BusinessContextDO bcDO = bundleDO.getBusinessContext();

        // Only the business context inside the bundle is handed to the superclass.
        super.updateDavContent(bcDO, id, description, newOMRfi);
    }
    
    @Override
    protected void updateOmrContent(BaseDO baseDO, String id, String name, 
        String description) throws ApplicationException {
        BusinessContextBundleDO bundleDO = 
            (BusinessContextBundleDO)baseDO;
        
        try {
            //Save roles and groups that can see this object.
            new MetadataPermissions(this).save(
                bundleDO.getUserAndGroupAssignments());
            //Save all domain objects that are assigned to the BC.
            assignDefinitionAssociations(bundleDO.getDomainObjectAssociations(), getRepository(), 
                    "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration");
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }
                
        // Permissions and definition associations are saved before the superclass writes its own
        // content.
        super.updateOmrContent(bundleDO, id, name, description);
    }

    @Override
    protected Map collectConciseData(BaseDO baseDO, 
    		String id, String name, String description) 
    		throws ApplicationException, RemoteException {
    	BusinessContextBundleDO bundleDO = (BusinessContextBundleDO)baseDO;
    	BusinessContextDO bcDO = bundleDO.getBusinessContext(); 
    	// This mutates the business context inside the caller's bundle.
    	bcDO.setId(id);
    	bcDO.setName(name);
    	bcDO.setDescription(description);

    	return super.collectConciseData(bcDO, id, name, description);
    }
    
    /**
     * Utility to format a definitions group name for a given Business 
     * Context ID.
     * @param bcId
     * @return
     */
    static String formatDefinitionsGroupName(String bcId) 
        throws RemoteException, ApplicationException {
        // For example, an id "A5" gives the association name "ContextDefinitions_A5". The same id
        // always gives the same name, which is how init, delete and the definition lookups find
        // one association.
        return DEFINITIONS_GROUP.replaceAll("%", bcId);
    }
    
    /**
     * This will basically find the CustomAssociation link between the 
     * BusinessContext and all Business Objects.
     * @throws RemoteException 
     * @throws ApplicationException 
     */
    private void assignDefinitionAssociations(DomainObjects domainObjects, 
    	RepositoryInterface repository, String configFolderName) 
    		throws ApplicationException, RemoteException {
   		try {
   			Map<String, MALWDefinitionIOInterface>idToMIMap = 
   				new HashMap<String, MALWDefinitionIOInterface>();
   			
	        /*
	        *Create an Association between all data items, reports, and groups
	        * that are assigned to an instance of a business context.
	        */
			List<MASmartObjectIOInterface> allDefinitionMIs = 
    			MAOMRQueries.getMIList(repository, Group.class.getSimpleName(), null, 
	   	        	"<Templates><Group><Notes/><Trees/></Group></Templates>", 
	   	        	configFolderName, true);
	        for(MASmartObjectIOInterface conciseMI:allDefinitionMIs) {                  
       			idToMIMap.put(conciseMI.getId(), 
	            	(MALWDefinitionIOInterface)conciseMI);
	        }
	            
		   	String caName = formatDefinitionsGroupName(getId());
            CustomAssociation association = 
            	findCustomAssociationWithName(caName);
            // If the association is missing, it is created here; it then holds no path text store.
            if(association == null) {
            	Group group = (Group)getRepositoryEntity();
            	List<CustomAssociation> customAssociations = group.getCustomAssociations();
                association = (CustomAssociation)((OMIRepositoryInterface)getRepository()).createMetadata(
                	caName, CustomAssociation.class.getSimpleName());
                customAssociations.add(association);
            }                    
            AssociationList associations =  association.getAssociatedObjects();
            //Keep only the path text store, drop all previous definition associations
        	Iterator iter = associations.listIterator();
        	// Only non-TextStore entries are dropped. This keeps the root data folder path that
        	// delete() and getMapOfBusinessContextPaths read, and the current assignments are then
        	// re-added.
        	while(iter.hasNext()) {
        		Root obj = (Root)iter.next();
        		if(!(obj instanceof TextStore)) {
        			iter.remove();
        		}
        	}
	        //Loop through all current associations and add to group association
	        for(Object definition: domainObjects.getAllDefinitions()) {
	            BaseDO conciseDO = (BaseDO)definition;
	            String id;
	            // Only LockableDO and MAVeryConciseInfoDO entries carry an id used here; all other
	            // definitions are skipped.
	            if(conciseDO instanceof LockableDO) {
	                id = ((LockableDO)conciseDO).getId();
	            } else if((Object)conciseDO instanceof MAVeryConciseInfoDO) {
	                id = ((MAVeryConciseInfoDO)(Object)conciseDO).getId();
	            } else {
	                continue;
	            }
	            MALWDefinitionIOInterface mi = idToMIMap.get(id);
	            // Ids not found among the groups under the configuration folder are silently
	            // ignored.
	            if(mi != null) {
	            	associations.add((Group)mi.getRepositoryEntity());
	            }
	        }
	                
        } catch (ServiceException e) {
           	throw new ApplicationException(e);
		} catch (MdException e) {
           	throw new ApplicationException(e);
        }       
    }
    
    private boolean hasAnyAssociatedDefinitions() throws ApplicationException, RemoteException {
    	assertRepositoryObjectLoaded();
        CustomAssociation definitions = 
            findCustomAssociationWithName(
                formatDefinitionsGroupName(getId()));
        if(definitions == null) {
        	return false;
        }
		try {
			// The association always holds the path text store created in init, so only a size
			// above one means that definition groups are assigned as well.
			return definitions.getAssociatedObjects().size() > 1;
		} catch (MdException e) {
			throw new ApplicationException(e);
		}
    	
    }
    
	private boolean isPopulated() throws ApplicationException {
		try {
	        ServerInterface server = getRepository().getServer();
	        // A server that is not a metadata server is treated as having no populated data.
	        if (!(server instanceof MetadataServerInterface)) {
	            return false;
	        }
	        
	        MetadataServerInterface metatadataServer = 
	            (MetadataServerInterface)server;
	        Filter filter = new PopulatedBusinessContextFilter(getId());
	        int count = metatadataServer.getCountNoSecurity(filter, null);
	        return count > 0;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		}
    }
    
    /**
     * Guards operations that read associations of the loaded group. It fails fast with
     * IllegalStateException when no repository object is present.
     */
    private void assertRepositoryObjectLoaded() {
        if (_repositoryObject == null) {
            throw new IllegalStateException("Repository object for " + 
                "Business Context is not loaded.");
        }
    }
    
    public FolderInterface getCalculatedItemsFolder(RepositoryInterface bcRepos) 
    throws ApplicationException {
    	 
    	try {
    		FolderInterface folder = null;
			FilterInterface filter = 
				new CalculatedItemsRootFolderFilter(getId());
	
			List<FolderInterface> folders = bcRepos.search(filter);
			// Two or more matching folders is an error. With none, a tree named "Calculated
			// Items-<id>" with type CICategory is created and flushed before being returned.
			if(folders.size() > 1) {
    	    	throw new ApplicationException(
    	    			"Cannot find proper calculated Items root folder");
    	    }
			if(folders.size() < 1) {
				folder = new Folder(bcRepos, CALCULATEDITEMSFOLDER +
						"-" + getId(), null);
				Tree calcItemTree = (Tree) folder.getRepositoryEntity();
				calcItemTree.setTreeType("CICategory");
			    bcRepos.getServer().flush();
				return folder;
			}

    	    folder = folders.get(0);
			return folder;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		}
    }

    /**
     * Gives this business context the backup id, "BKUP_" and its id, in its id extension and
     * metadata, so that the id is free for the migrated business context.
     */
    public void setBackupExtensionId() throws ApplicationException, RemoteException {
        updateId("BKUP_" + getId());
    }
}
