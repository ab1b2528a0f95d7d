package com.ralnoro.analytics.crm.persistence.logicalobject;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CIObjects;
import com.ralnoro.analytics.crm.client.ImageDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCode;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicatorInterface;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.ResponseNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.HasImage;
import com.ralnoro.analytics.crm.ma.client.ListUserAndGroupDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.persistence.logicalobject.res.MAIcons;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.CILogger;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.CIPromotionLog;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.OverlayIcon;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.UUIDGenerator;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIO;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.objects.IODavUtil;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.analytics.crm.persistence.permissions.MetadataPermissions;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalObject;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.promotion.ConnectionPointInterface;
import com.ralnoro.metadata.promotion.ConnectionPointUtil;
import com.ralnoro.metadata.promotion.ContentHandlerInterface;
import com.ralnoro.metadata.promotion.DefaultExportItem;
import com.ralnoro.metadata.promotion.ExportOperationInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.promotion.Log;
import com.ralnoro.metadata.promotion.MetadataPromotionException;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.PrimaryType;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.svcs.attachments.client.Attachment;
import com.ralnoro.svcs.dav.client.ContentDTO;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * An abstract logical object class for CI objects that support object locking.
 * 
 */
public abstract class CILockableLogicalObject extends LogicalObject implements CILogicalObjectLockableInterface, CILogicalObjectResources.ResourceConstInterface{

	/**
	 * Prevent the regeneration of the migrated flag
	 */
	private Boolean _cachedIsMigrated = null;

	/**
	 * An object-specific logger
	 */
	private CILogger _logger = null;
		
	/**
	 * A cached version of the icon.
	 */
	protected Icon _cachedIcon = null;

	/**
	 * The custom icon used to indicate that a promotion operation has only
	 * partially been imported
	 */
	private static Icon _partiallyPromotedIcon = null;

	/**
	 * A custom icon used to indicate that a promotion operation contains
	 * an invalid sanity id
	 */
	private static Icon _sanityFailedIcon = null;
	
	/**
	 * A custom icon used to indicate that a CI object has been locked.
	 */
	private static Icon _lockIcon = null;	
	
	/**
	 * Used to indicate that a delete has been done in this runtime session
	 */
	private boolean _hasBeenDeleted = false;
	   
    /**
     * The root metadata object this logical object was created from
     */
    private final Root _root;
	
	/**
	 * CILockableLogicalObject constructor comment.
	 * @param ta com.ralnoro.metadata.remote.TransformationActivity
	 * @param lt com.ralnoro.metadata.logical.TypeInterface
	 * @param f com.ralnoro.metadata.logical.Factory
	 * @throws RemoteException
	 */
	public CILockableLogicalObject(TransformationActivity ta, TypeInterface lt, Factory f) throws RemoteException {		
		super(ta, lt, f);
        _root = ta;
	}
	
	/**
	 * CILockableLogicalObject constructor comment.
	 * @param g com.ralnoro.metadata.remote.Group
	 * @param lt com.ralnoro.metadata.logical.TypeInterface
	 * @param f com.ralnoro.metadata.logical.Factory
	 * @throws RemoteException
	 */
	public CILockableLogicalObject(Group g, TypeInterface lt, Factory f) throws RemoteException {
		super(g, lt, f);
        _root = g;
	}
	
	/**
     * Determine if the user has "Metadata Write" privilege to the metadata object
     */
    public boolean isWriteAuthorized() throws ServiceException, RemoteException, ApplicationException {
        return getSmartObject().isAuthorized("WriteMetadata");
    }

    /**
     * Get the root, which is not always an mdObjectStore
     */
    public Root getRoot() {
        return _root;
    }
	
	/**
	 * Returns true if the metadata object is currently locked.  This is used
	 * exclusively for CI metadata types that support locking.
	 */
	public boolean isLocked() {
		try {
            if(getHasBeenDeleted()){
                return false;
            }
			MetadataInterface smartObject = getSmartObject();
			smartObject.refresh();
			return ((MASmartObjectIOInterface)smartObject).isLocked();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	
	/**
	 * If the metadata object is currently locked by a CI object, clean it up.
	 * This is used exclusively for CI metadata types that support locking.
	 */
	public void forceUnlock() {
		try {
			MetadataInterface smartObject = getSmartObject();
			smartObject.refresh();
            
            if(!smartObject.isAuthorized("WriteMetadata")){
                String userId = getName();
                String[] args = new String[]{
                        userId
                };
                String message = CILogicalObjectResources.getResource("CIMSG.UnlockNoPermission.fmt.txt", args);
                throw new RuntimeException(message);
            }

            Object re = smartObject.getRepositoryEntity();
			PrimaryType ce = (PrimaryType)re;
			List notes = ce.getNotes();
			TextStore tst = null;
			for(int i=0;i<notes.size(); i++) {
				tst = (TextStore)notes.get(i);
				String annotationName = tst.getName();			
				if(annotationName.equals("CI Application Lock")) {
					notes.remove(i);
					tst.delete();
					break; // there can be only one.
				}
			}
			smartObject.update();
		} catch(RuntimeException e) {
		    throw e;
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Return the _smartObject instance variable, properly initialized
	 * if necessary.  This method must be implemented in subclasses that
	 * implement CILogicalObjectInterface.
	 * 
	 * @return the littleMDO smart object
	 * @exception com.ralnoro.analytics.crm.error.client.ApplicationException
	 *            the exception thrown
	 * @i18n The object may not be found in the metadata DB
	 */
	public abstract MetadataInterface getSmartObject() throws ApplicationException;
	
	/**
	 * This metadata type does not support rename.
	 */
	public boolean isRenameAllowed() throws LogicalTypeException {
		return false;
	}
	
	/**
	 * Determine if the CI object type supports a "delete" operation.
	 */
	public boolean isDeleteAllowed() throws LogicalTypeException, RemoteException {
		try {
			return super.isDeleteAllowed() && (isPartiallyImported() || (!isLocked() && isMigrated()));
		} catch(Exception e) {
			getLog().error("Failed in determining if delete is allowed on this object", e);
			return false;
		}
	}
	
	/**
	 * Delete the metadata from the metadata repository.  Do not request user
	 * confirmation.
	 */
	public void forceMetadataDelete() {
		try {
			MdObjectStore mdos = LOHelper.getObjectStore(_root);          
			MetadataInterface mi = getSmartObject();
			mi.delete();
            setHasBeenDeleted(true);
			LOHelper.refreshFolder(_root, mdos, true);
		} catch(RuntimeException e) {
		    throw e;
		} catch(Exception e) {
		    throw new RuntimeException(e);
		}
	}

	/**
	 * @i18n This class manipulates the underlying DB model, not object attributes.
	 * @param pt proposed new public type
	 */
	public void updatePublicType(String pt) {
		try {
			if (null == pt) {
				return;
			}
			MdObjectStore mdos = LOHelper.getObjectStore(_root);          
			MASmartObjectIOInterface mi = getMASmartObjectIO();
			mi.setPublicType(pt);
			setHasBeenDeleted(true);
			LOHelper.refreshFolder(_root, mdos, true);
		} catch(RuntimeException e) {
		    throw e;
		} catch(Exception e) {
		    throw new RuntimeException(e);
		}		
	}

	/**
	 * @i18n This class manipulates the underlying DB model, not object attributes.
	 */
	public String getPublicType() {
		try {
			MASmartObjectIOInterface mi = getMASmartObjectIO();
			return mi.getPublicType();
		} catch(RuntimeException e) {
		    throw e;
		} catch(Exception e) {
		    throw new RuntimeException(e);
		}		
	}
	
	/**
	 * Determine if the metadata object has been migrated to the latest
	 * supported metadata version.
	 */
	public boolean isMigrated() throws LogicalTypeException {
		try {
			if (null == _cachedIsMigrated) {
                BaseDO.getLatestVersionNumber();
                getMAMetaVersion();
				_cachedIsMigrated = BaseDO.getLatestVersionNumber().equals(getMAMetaVersion());
			}
			return _cachedIsMigrated;
		} catch(Exception e) {
			throw new LogicalTypeException(e);
		}
	}
	
	/**
	 * Retrieve the migration version of the metadata that this object contains.
	 */
	protected abstract String getMAVersion() throws ApplicationException, RemoteException;

	/**
	 * Retrieve the migration version from the metadata.  If this value is not
	 * set, assume that the metadata has not been migrated at all.
	 */
	private String getMAMetaVersion() throws ApplicationException, RemoteException, ServiceException {
		return (String)getMASmartObjectIO().getConciseAttribute("_versionNumber");
	}

	/**
	 * @return a freshly loaded mao
	 */
	public MAPO loadMAPO() throws ApplicationException, RemoteException {
		return getMASmartObjectIO().loadMAPO();
	}

	/**
	 * Save a freshly loaded mao
	 * @param mao The MAO version of a modified little mdo
	 */
	public void saveMAPO(MAPO mao) throws ApplicationException, RemoteException {
		getMASmartObjectIO().saveMAPO(mao);
	}
	
	/**
	 * Saves the MAO in the notes
	 * @param maCRMObjectPO
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public void saveTemporaryMAPO(MAPO maCRMObjectPO) throws ApplicationException, RemoteException {
	  getMASmartObjectIO().saveTemporaryMAPO(maCRMObjectPO);
	}

	/**
     * Reconstruct an MAO from DAV content.
     * 
     * @param cId The ID of the object that is currently being loaded.
     * @param binaryData the DAV content
     * @throws RemoteException
     * @throws ApplicationException
     */
	public BaseDO loadDOFromContent(String cId, byte[] binaryData) throws RemoteException, ApplicationException {	
		MetadataInterface mdo = getSmartObject();
		return IODavUtil.loadDO(cId, binaryData, mdo.getName(), mdo.getDescription());
	}
	
	/**
	 * Make a smart object IO object
	 *
	 * @return the smart object as an MASmartObjectIOInterface
   	 * @exception com.ralnoro.analytics.crm.error.client.ApplicationException
   	 *            the exception thrown
	 */
	public MASmartObjectIOInterface getMASmartObjectIO() throws ApplicationException {
		return (MASmartObjectIOInterface)getSmartObject();
	}
	

	/**
	 * Allow the CIImport object to store content in a mdObject instead of the mdo
	 * to eliminate run-time migration.
	 * 
	 * @param content the content to be saved
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public void storeTemporaryContent(byte[] content) throws ApplicationException, RemoteException {
		getMASmartObjectIO().setTemporaryDAVContent(content);
	}
	
    /**
     * Logon to MA, and return the a list of CI User And Group DO's. If the user has the 
     * correct permissions a full list of CI User And Group DO's will be returned. if not, a sub 
     * list may be returned.
     * 
     * @return the list of all available CI User And Group DO's.
     * @throws ApplicationException any problems.
     */
	public List /* <CIUserAndGroupDO> */ getAllCIUsersAndGroups() throws ApplicationException {
	    return LOHelper.getCIUsersAndGroups();
	}
	
	/**
	 * Message displayed when the user attempts an operation that requires more permissions.
	 */
	public String getNotDeletableMessage() {
        return CILogicalObjectResources.getResource("CIGEN.NoDeletePermissions.txt");
	}

    /**
     * Empty as default implementation
     */
    public void utilCorrectInfoMapURL() {
        
    }

    /**
     * @return false
     */
    public boolean isUtilAvailable(UtilType type) {
        return false;
    }
    
	/**
	 * Get the access controls, if they are available.  It is not expected that
	 * all metadata objects have access controls.
	 * 
	 * @return the access controls or null if unsupported
	 */
	public ListUserAndGroupDO getAccessControls() throws ApplicationException {
		MASmartObjectIOInterface maSmartObject = getMASmartObjectIO();
		if (null == maSmartObject) {
			return null;
		}
		MetadataPermissions mdp = new MetadataPermissions(maSmartObject);
		try {
			return new ListUserAndGroupDO(mdp.load());
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}
    
    /**
     * Serialize the given content to DAV under the given key.
     * 
     * @param ch the handler to the CO store
     * @param objID the ID of the object to be migrated
     * @param object the object to store
     * @param key the key describing the object
     * 
     * @throws IOException
     * @throws TransportException
     */
    public void storeContent(ContentHandlerInterface ch, String objID, Object object, String key) throws IOException, TransportException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream(4096);
        ObjectOutputStream o = new ObjectOutputStream(bo);
        o.writeObject(object);            
        ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
        ch.addBinaryContent(objID, key, bi);        
    }
    
    /**
     * Store the access controls on the metadata in a DAV store
     * @param ch the handler to the CO store
     * @param objID the ID of the object to be migrated
     */
    public void storeAccessControls(ContentHandlerInterface ch, String objID) throws MdException, TransportException, IOException{
        try{
            ListUserAndGroupDO accessControls = getAccessControls();
            // if none or empty, nothing to store
            if(null != accessControls && !accessControls.isEmpty()){
                MAPO mao = new MAPO(accessControls);
                storeContent(ch, objID, mao, "CIACL");                        
            }
        }catch(ApplicationException e){
            throw new MdException(e);
        }
    }
    
	/**
	 * Fetch the access controls from the data bag and return the control list.
	 * 
	 * @return the access controls or null if something goes wrong
	 */
	public ListUserAndGroupDO fetchAccessControls(ImportOperationInterface iop, Map<String, InputStream> textContent) throws IOException, ApplicationException {
		if ((null == iop) || (null == textContent)) {
			return null;
		}
		if (!iop.isSecurityMetadataIncluded()) {
			return null;
		}
		InputStream is = (InputStream)textContent.get("CIACL");
		if (null == is) {
			return null;
		}
		ListUserAndGroupDO rv = null;
		ObjectInputStream ois = new ImportContentInputStream(is);		
		try {
			MAPO mao = (MAPO)ois.readObject();
			rv = (ListUserAndGroupDO)mao.toDO(IODavUtil.getMigrationMap(), false);
		} catch (ClassNotFoundException e) {
			throw new ApplicationException(e);
		}
		
		return rv;
	}
	
    /**
     * Perform all the operations that serve to indicate that this CI object has
     * been fully promoted.  Any errors should be trapped at this point at it is
     * not recommended to throw exceptions from the UI.
     */
    public void markFullyImported() {
        try {
            MASmartObjectIOInterface maSmartObject = getMASmartObjectIO();
            maSmartObject.updateNoteSanityId();
            maSmartObject.refresh();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
	/**
	 * Determine if a metadata object was correctly imported or not.  In 
	 * order to signal that all of the metadata objects were migrated from
	 * the MAO, the creation process inserts a unique ID into the MDO.
	 * 
	 * @return true if the metadata import was incomplete
	 */
    public boolean isPartiallyImported() {
        try {
            MASmartObjectIOInterface maSmartObject = getMASmartObjectIO();
            if(null == maSmartObject){
                return true; // issue a warning if the metadata cannot immediately be found.
            }
            return !maSmartObject.isNoteIdSane();
        } catch(Exception e) {
            e.printStackTrace();
        }

        return true;
    }
	
	/**
	 * @return the default metadata object icon
	 */
	public Icon getDefaultIcon() {
		return super.getIcon();
	}
	
	/**
	 * Return the icon, overlaid with lock and promotion state markers where
	 * they apply
	 */
	public final Icon getIcon() {
		synchronized(this) {
			if (null == _cachedIcon) {
				_cachedIcon = getDefaultIcon();
				OverlayIcon oi = null;
				
				if (LOHelper.isDebugIconEnabled("sas.crm.icon.lockoverlay")) {
					if (isLocked()) {
						oi = new OverlayIcon();
						oi.addIcon(_cachedIcon);
						oi.addIcon(getLockIcon());
					}
				}
				
				if (isPartiallyImported()) {
					if (null == oi) {
						oi = new OverlayIcon();
						oi.addIcon(_cachedIcon);
					}
					oi.addIcon(getPartialPromotionIcon());
				} else if (LOHelper.isDebugIconEnabled("sas.crm.icon.notesanity.S0575324")) {
					if (!hasSanityNoteId()) {
						if (null == oi) {
							oi = new OverlayIcon();
							oi.addIcon(_cachedIcon);
						}
						oi.addIcon(getSanityFailedIcon());
						_cachedIcon = oi;
					}
				}
				
				// the overlay icon supercedes the default icon (in both
				// layout and function)
				if (null != oi) {
					_cachedIcon = oi;
				}
			}
		}
		return _cachedIcon;
	}
	
	/**
	 * Return the singleton instance of the the partial promotion icon.
	 */
	private static Icon getPartialPromotionIcon() {
		if (null == _partiallyPromotedIcon) {
			_partiallyPromotedIcon = MAIcons.getIconResource(
                "com.ralnoro.visuals.SASIcons.GIF_16/Attention_overlay");
		}
		return _partiallyPromotedIcon;
	}

    /**
     * Return the singleton instance of the the sanity failed icon.
     */
    private static Icon getSanityFailedIcon() {
        if (null == _sanityFailedIcon) {
            _sanityFailedIcon = MAIcons.getIconResource(
                "com.ralnoro.visuals.SASIcons.GIF_16/Attention_overlay_disabled");
        }
        return _sanityFailedIcon;
    }

	/**
	 * Return the singleton instance of the the lock icon.
	 */
	private static Icon getLockIcon() {
		if (null == _lockIcon) {
			_lockIcon = MAIcons.getIconResource(
                "com.ralnoro.visuals.SASIcons.GIF_16/LockClosed");
		}
		return _lockIcon;
	}

    /**
     * Return true if the smart object has a sanity id.
     */
    public boolean hasSanityNoteId() {
        try {
            String value = (String)getMASmartObjectIO().getConciseAttribute("_sanityId");
            return null != value && value.length() > 0;
        } catch(Exception e) {
            //ignore
            return false;
        }
    }
	
    /**
     * Provide a logger
     */
	public synchronized CILogger getLog() {
		if (null == _logger) {
			_logger = CILogger.getLogger(getClass().getName());
		}
		return _logger;
	}

	 /**
     * Get Folder from metadata object.
     *	      
     * @return the folder where this object is stored based on metadata repository
     * @throws RemoteException
     * @throws ApplicationException
     */
	public FolderDO getFolder() throws RemoteException, ApplicationException {
		
		MetadataInterface mi = getSmartObject();	
		MASmartObjectIOInterface maSmartObjectIO = (MASmartObjectIO) mi;
		FolderDO folder = maSmartObjectIO.getFolder();
		return folder;		
	}
	
    /**
     * @return the hasBeenDeleted
     */
    public boolean getHasBeenDeleted() {
        return _hasBeenDeleted;
    }

    /**
     * @param hasBeenDeleted the hasBeenDeleted to set
     */
    public void setHasBeenDeleted(boolean hasBeenDeleted) {
        _hasBeenDeleted = hasBeenDeleted;
    }

    /**
     * @return MAUser
     * @throws RemoteException
     * @throws ApplicationException
     */
    public MAUser logonWithGeneratedPassword() throws RemoteException, ApplicationException {    	
    	return LOHelper.logonWithGeneratedPassword();    	
    }
	
	/**
	 * Stores the values of the ids of the calculated items to be exported.
	 * Verifies if there are duplicates entries of the calculated items IDs. 
	 * 
	 * @param calcItemList
	 * @param objID
	 * @param operation
	 * @throws ApplicationException
	 * @throws IOException
	 * @throws TransportException
	 */
	public void storeCalculatedItems(List<String>calcItemList, String objID, ExportOperationInterface operation) throws ApplicationException, IOException, TransportException{			
			
	   if(null != calcItemList){

	       List<String>dedupList = LOHelper.deduplicateList(calcItemList);
	       Log exportLogger = operation.getLogger();
	       ContentHandlerInterface contentHandler = operation.getContentHandler();
	       StringBuilder guidIdx = new StringBuilder(1024);
	       
           for(String  calcItem : dedupList) {
               
               String guid = calcItem;
               int idx = calcItem.indexOf(".");
               if(idx != -1) {
                   guid = calcItem.substring(idx+1);                   
               }               

               MASmartObjectIOInterface miCalcItem = MAOMRQueries.getMIFromGUID(guid, "Group", "<Templates><Group><Notes/><Trees/><CustomAssociations/></Group></Templates>", getSmartObject().getRepository());
               BaseDO calcItemDO = miCalcItem.loadObject();
               MAPO mapo = new MAPO(calcItemDO);
               
               ByteArrayOutputStream bo = new ByteArrayOutputStream(4096);
               ObjectOutputStream o = new ObjectOutputStream(bo);
               o.writeObject(mapo);
               ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
               contentHandler.addBinaryContent(objID, "CalculatedItems_" + guid, bi);
               guidIdx.append(guid+'\n');

               // log the exported calculated item and its guid
               String[] args = new String[]{
                       ((CalculatedItemDO)calcItemDO).getName(), guid
               };                
               String message = CILogicalObjectResources.getResource("CIEL.DependentContentCalcItem.fmt.txt", args);
               exportLogger.info(message);

           }
           
           // store the guids index
            Reader ir = new StringReader(guidIdx.toString());
            contentHandler.addTextContent(objID, "CalculatedItems", ir);
            ir.close();
	        
       }	   	    	   		
	}
		
	/**
	 * Unpack the calculated items and store them in the calcItemList object.
	 * 
	 * @param objID object ID
	 * @param operation import operation
	 * 
	 * @throws ApplicationException
	 * @throws IOException
	 * @throws TransportException
	 */
    @SuppressWarnings("unchecked")
	public List<CalculatedItemDO> unpackCalculatedItems(String objID, ImportOperationInterface operation) throws ApplicationException, IOException, TransportException {
        
        List<CalculatedItemDO> calcItemList = new ArrayList<CalculatedItemDO>();
        Log importLogger = operation.getLogger();
        ContentHandlerInterface contentHandler = operation.getContentHandler();

        Map<String, Reader> content = operation.getContentHandler().getTextContent(objID);
        Reader r = (Reader) content.get("CalculatedItems");
        if (null != r) {

            BufferedReader ir = new BufferedReader(r);
            if(null != ir){

                Map dataBag = contentHandler.getBinaryContent(objID);
                String guid = null;
                while ((guid = ir.readLine()) != null) {
                    InputStream is = (InputStream) dataBag.get("CalculatedItems_" + guid); // retrieve guid specific content
                    if(null != is){
                        ObjectInputStream ois = new ImportContentInputStream(is);
                        MAPO mapo = null;
                        try {
                            mapo = (MAPO) ois.readObject();
                        } catch (ClassNotFoundException e) {
                            throw new ApplicationException(e);
                        }
                        
                        CalculatedItemDO calcItemDO = (CalculatedItemDO)mapo.toDO(IODavUtil.getMigrationMap(), false);
                        
                        if(null!=calcItemDO){
                            calcItemList.add(calcItemDO);
                            
                            String[] args = new String[]{
                                    calcItemDO.getName(), guid
                            };

                            String message = CILogicalObjectResources.getResource("CIIL.DependentContentCalcItem.fmt.txt", args);
                            importLogger.info(message);
                        }
                        
                        // close these
                        ois.close();
                        is.close();
                    }
                }

                // close the reader
                ir.close();
            }
            
            r.close(); // clean up
        }
				
		return calcItemList;
		
	}    
    
	/**
	 * Perform a deduplication operation on the calcItemList.  Create any
	 * calculated items that do not exist yet.
	 * 
	 * @param calcItemList
	 * @param importContext
	 * @return the mapped calculated items, if any
	 * @throws ApplicationException
	 */
	public Map<String, CalculatedItemDO> deduplicateAndCreateCalculatedItemObjRefs(List<CalculatedItemDO> calcItemList, CIImportListener.ImportContext importContext) throws ApplicationException {
		if ((null == calcItemList) || (null == importContext)) {
			return null;
		}
        Map<String, String> createdCalcItemsMap = null;
        Map<String, CalculatedItemDO> createdCalcItemDOMap = null;
        importContext.saveClassLoaderContext();
        try {
    		// first switch the business context, if necessary
    		FolderDO folder = getFolder();
    		String folderPath = folder.getFullPathName();
    		MAUser user = importContext.switchBusinessContextByFolderPath(folderPath);
    		SID sid = user.getSessionId();
    		// grab or create and run the deduplicator
    		CalculatedItemManagerInterface calcItemMgr = 
    			CalculatedItemManagerFactory.getInstance().getBusinessInterfaceImpl(user);
    		try {
    		CalculatedItemDeduplicatorInterface cidii = 
    			calcItemMgr.deduplicateAndCreate(sid, calcItemList, true, false);
    		List<CalculatedItemDO> newCalcItems = cidii.getNewCalculatedItems();
    		createdCalcItemsMap = cidii.getMappedCalculatedItemIDs();
    		createdCalcItemDOMap = cidii.getMappedCalculatedItems();
    		// for reporting purposes
    		Log importLogger = importContext.getLogger();
    		/* map the ids a migrate function could use.  Reused calculated items
    		 * keep their ids; for the others the source id is mapped to the
    		 * id of the calculated item in this environment.
    		 */ 
    		UUIDGenerator uuidGen = importContext.getUUIDMap();
    		for (Map.Entry<String,String>entry: createdCalcItemsMap.entrySet()) {
    			String sourceID = entry.getKey();
    			CalculatedItemDO calcItemDO = createdCalcItemDOMap.get(sourceID);
    			String calcItemName = (null == calcItemDO ? "" : calcItemDO.getName());
    			// remove qualifiers
    			sourceID = LOHelper.removeQualifierFromID(sourceID);
    			String targetID = LOHelper.removeQualifierFromID(entry.getValue());
    			// if they are the same, nothing has changed!
    			if (sourceID.equals(targetID)) {
    				// reused
        			String[] args = new String[]{
        					calcItemName, sourceID, targetID
        			};
        			String message = CILogicalObjectResources.getResource(
        					"CIIL.DependentContentCalcItemNoChange.fmt.txt", args);
        			importLogger.info(message);
        			continue;
    			}
    			// map the source and target IDs in case a future reference exists
    			uuidGen.setMappedUUID(sourceID, targetID);
    			// check to see if a match exists
    			CalculatedItemDO matchedCalcItemDO = null;
    			for(CalculatedItemDO newCalcItemDO: newCalcItems){
    				if(newCalcItemDO.getId().equals(targetID)){
    					matchedCalcItemDO = newCalcItemDO;
    					break;
    				}
    			}
    			if (null == matchedCalcItemDO) {
    				// just mark it as being reused
    				// find the name of the calculated item that we saved from the source environment first
        			String srcCalcItemName = calcItemName; // in case some error condition occurs
        			for(CalculatedItemDO srcCalcItemDO: calcItemList){
        				if(srcCalcItemDO.getId().equals(sourceID)){        					
        				    srcCalcItemName = srcCalcItemDO.getName();
        					break;
        				}
        			}
        			String[] args = new String[]{
        					srcCalcItemName, sourceID, calcItemName, targetID
        			};
        			String message = CILogicalObjectResources.getResource(
        					"CIIL.DependentContentCalcItemMapping.fmt.txt", args);
        			importLogger.info(message);
    			} else {
    				//Obtained name should be from the imported calcitem (during the promotion!).
					String srcCalcItemName = matchedCalcItemDO.getName();  // in case some error condition occurs (which is not read properly)
        			for(CalculatedItemDO srcCalcItemDO: calcItemList){					
        				if(srcCalcItemDO.getId().equals(sourceID)){        					
        				    srcCalcItemName = srcCalcItemDO.getName();
        					break;
        				}
        			}
    				// the matched calc item has been created, so map it
        			// for the import object
        			String[] args = new String[]{
        					srcCalcItemName, sourceID, matchedCalcItemDO.getName(), targetID
        			};
        			String message = CILogicalObjectResources.getResource(
        					"CIIL.DependentContentCalcItemNew.fmt.txt", args);
        			importLogger.info(message);
                    // map the after image of the new plugin object
                    LOHelper.setMappedNewObjectFor(importContext.getOperation(), 
                        matchedCalcItemDO, "CICalculatedItem", targetID);                    
    			}
    		} // end for each created object
    		} finally {
            // release the manager
            calcItemMgr.release(sid, null);
    		}
        } catch(IOException e) {
            getLog().error(e.getLocalizedMessage(), e);
            throw new ApplicationException(e);
        } finally {
            importContext.restoreClassLoaderContext();
        }

        return createdCalcItemDOMap;
	}
	
    /**
     * Perform a deduplication operation on the calcItemList.  Create any
     * calculated items that do not exist yet.
     * 
     * @param calcItemList
     * @param importContext
     * @return the mapped calculated items IDs
     * @throws ApplicationException
     */
    public Map<String, String> deduplicateAndCreateCalculatedItemRefs(List<CalculatedItemDO> calcItemList, CIImportListener.ImportContext importContext) throws ApplicationException {
        if ((null == calcItemList) || (null == importContext)) {
            return null;
        }
        Map<String, String> createdCalcItemsMap = null;
        importContext.saveClassLoaderContext();
        try {
            // first switch the business context, if necessary
            FolderDO folder = getFolder();
            String folderPath = folder.getFullPathName();
            MAUser user = importContext.switchBusinessContextByFolderPath(folderPath);
            SID sid = user.getSessionId();
            // grab or create and run the deduplicator
            CalculatedItemManagerInterface calcItemMgr = 
                CalculatedItemManagerFactory.getInstance().getBusinessInterfaceImpl(user);
            try {
            CalculatedItemDeduplicatorInterface cidii = 
                calcItemMgr.deduplicateAndCreate(sid, calcItemList, true, false);
            List<CalculatedItemDO> newCalcItems = cidii.getNewCalculatedItems();
            createdCalcItemsMap = cidii.getMappedCalculatedItemIDs();
            Map<String, CalculatedItemDO> createdCalcItemDOMap = cidii.getMappedCalculatedItems();
            
            // for reporting purposes
            Log importLogger = importContext.getLogger();
            /* map the ids a migrate function could use, both with and without
             * qualifiers.  This is done for every calculated item whether it
             * is reused or not.
             */ 
            UUIDGenerator uuidGen = importContext.getUUIDMap();
            for (Map.Entry<String,String> entry: createdCalcItemsMap.entrySet()) {
                String sourceID = entry.getKey();
				CalculatedItemDO calcItemDO = createdCalcItemDOMap.get(sourceID);
				String calcItemName = (null == calcItemDO ? "" : calcItemDO.getName());
                String qualifiedSourceID = sourceID;
                String qualifiedTargetID = entry.getValue();
                
                // remove qualifiers
                sourceID = LOHelper.removeQualifierFromID(qualifiedSourceID);
                String targetID = LOHelper.removeQualifierFromID(qualifiedTargetID);
                
                // If unqualified ids are the same, nothing has changed!
                if (sourceID.equals(targetID)) {
                    // reused
                    String[] args = new String[]{
                            calcItemName, sourceID, targetID
                    };
                    String message = CILogicalObjectResources.getResource(
                            "CIIL.DependentContentCalcItemNoChange.fmt.txt", args);
                    importLogger.info(message);
                    // map the ids even though the item was reused
                    uuidGen.setMappedUUID(qualifiedSourceID, qualifiedTargetID);
                    uuidGen.setMappedUUID(sourceID, targetID);
                    
                    continue;
                }
                // map the source and target IDs in case a future reference exists
                uuidGen.setMappedUUID(qualifiedSourceID, qualifiedTargetID);
                uuidGen.setMappedUUID(sourceID, targetID);
                
                // the target IDs map to themselves
                uuidGen.setMappedUUID(qualifiedTargetID, qualifiedTargetID);
                uuidGen.setMappedUUID(targetID, targetID);
                
                // check to see if a match exists
                CalculatedItemDO matchedCalcItemDO = null;
                for(CalculatedItemDO newCalcItemDO: newCalcItems){
                    if(newCalcItemDO.getId().equals(targetID)){
                        matchedCalcItemDO = newCalcItemDO;
                        break;
                    }
                }
                if (null == matchedCalcItemDO) {
                    // just mark it as being reused
                    // find the name of the calculated item that we saved from the source environment first
                    String srcCalcItemName = calcItemName; // in case some error condition occurs
                    for(CalculatedItemDO srcCalcItemDO: calcItemList){
                        if(srcCalcItemDO.getId().equals(sourceID)){                         
                            srcCalcItemName = srcCalcItemDO.getName();
                            break;
                        }
                    }
                    String[] args = new String[]{
                            srcCalcItemName, sourceID, calcItemName, targetID
                    };
                    String message = CILogicalObjectResources.getResource(
                            "CIIL.DependentContentCalcItemMapping.fmt.txt", args);
                    importLogger.info(message);
                } else {
                    //Obtained name should be from the imported calcitem (during the promotion!).
                    String srcCalcItemName = matchedCalcItemDO.getName();  // in case some error condition occurs (which is not read properly)
                    for(CalculatedItemDO srcCalcItemDO: calcItemList){                  
                        if(srcCalcItemDO.getId().equals(sourceID)){                         
                            srcCalcItemName = srcCalcItemDO.getName();
                            break;
                        }
                    }
                    // the matched calc item has been created, so map it
                    // for the import object
                    String[] args = new String[]{
                            srcCalcItemName, sourceID, matchedCalcItemDO.getName(), targetID
                    };
                    String message = CILogicalObjectResources.getResource(
                            "CIIL.DependentContentCalcItemNew.fmt.txt", args);
                    importLogger.info(message);
                    // map the after image of the new plugin object
                    LOHelper.setMappedNewObjectFor(importContext.getOperation(), 
                        matchedCalcItemDO, "CICalculatedItem", targetID);                    
                }
            } // end for each created object
            } finally {
            // release the manager
            calcItemMgr.release(sid, null);
            }
        } catch(IOException e) {
            getLog().error(e.getLocalizedMessage(), e);
            throw new ApplicationException(e);
        } finally {
            importContext.restoreClassLoaderContext();
        }

        return createdCalcItemsMap;
    }
    
	/**
	 * If the MAO read is one that should be excluded by the given exclusions
	 * list, return true.
	 * @param mao the mao to be read
	 * @param doExclusions the list of exclusions
	 * @return true if the MAO should be excluded from testing
	 */
	protected static boolean isMAPOExcluded(MAPO mao, String[] doExclusions) {
		boolean rv = false;
		if (null == doExclusions) {
			return rv;			
		}
		for(String doExclusion: doExclusions) {
			if (mao.getClassName().endsWith(doExclusion)) {
				rv = true;
				break;
			}
		}
		return rv;
	}
	
	/**
	 * Find all occurrences of a class whose name ends with one of the given types.
	 * @param root the starting point
	 * @param target the list of results
	 * @param doExclusions the object types that <em>must</em> be excluded from the search.
	 * @param doTypes the object types to find.
	 */
	protected static void findMAPOs(MAPO root, List<MAPO> target, String[] doExclusions, String ... doTypes) {
		boolean found = false;
		// if the current root should be excluded, exclude it.
		if (isMAPOExcluded(root, doExclusions)) {
			return;
		}
		for(String type: doTypes){
			if (root.getClassName().endsWith(type)) {
				target.add(root);
				found = true;
				break; // prevent double-adds
			}
		}
		if (!found) {
			for(Object m: root.getProperties().entrySet()) {
				Object val = ((Map.Entry)m).getValue();
				if (val instanceof MAPO) {
					if (!isMAPOExcluded(root, doExclusions)) {
						findMAPOs((MAPO)val, target, doExclusions, doTypes);						
					}
				} else if (val instanceof List) {
					for (Object o: (List)val) {
						if (o instanceof MAPO) {
							if (!isMAPOExcluded(root, doExclusions)) {
								findMAPOs((MAPO)o, target, doExclusions, doTypes);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Find all MAOs of a given type, given a root of a tree.
	 * @param root the root of the tree to search.  Typically the loaded MAO of the given type.
	 * @param target a list of MAOs found.
	 * @param doTypes the object types to find.
	 */
	protected static void findMAPOs(MAPO root, List<MAPO> target, String ... doTypes){
		findMAPOs(root, target, null, doTypes);
	}

    /**
     * Look for dependent objects (in this case, seed lists) and set up nodes that refer to those objects.
     * @param operation operation that needs to know about these references
     * @param myItem our current item in the hierarchy between the operation and the metadata repository
     */
    public void analyzeConnectionsForSeedLists(ExportOperationInterface operation, DefaultExportItem myItem)
    throws ApplicationException, ServiceException, RemoteException, MetadataPromotionException {
        MAPO myMAPO = loadMAPO();
        ArrayList<MAPO> allMAPOs = new ArrayList<MAPO>();
        
        findMAPOs(myMAPO, allMAPOs, "LiveSeedsDO");
        for (MAPO mapo: allMAPOs) {
            processSeedLists(mapo, operation, myItem);
        }
    }

    /**
     * Crete export connection points for seedlists
     * @param mapo the root of a seed list MAPO containing the seedlist associated with something
     * @param operation export operation that needs to know about the seed lists
     * @param myItem our current item in the hierarchy between the operation and the metadata repository
     */
    protected void processSeedLists(MAPO mapo, ExportOperationInterface operation, DefaultExportItem myItem) throws ApplicationException, ServiceException, RemoteException, MetadataPromotionException {
        List<String>seedListPathNames= (List) mapo.getProperties().get("_seedListPathNames");

        if (seedListPathNames != null) {
            for (String seedListPathName : seedListPathNames) {
                String seedPath = seedListPathName.replace("\\", "/");
                PathUrl fullPath = PathUrl.newPathUrlFromAbsolutePath(operation.getServer(), seedPath.toString());

                ConnectionPointInterface cpoint = ConnectionPointUtil.createExportConnectionPoint(
                        operation, myItem, fullPath);
                if (cpoint != null) {
                    cpoint.setPublicType("CISeedList");
                    cpoint.addAssociatedObject(myItem);
                    if (fullPath != null) {
                        cpoint.setSourcePath(fullPath.getAbsolutePath());
                    }
                }
            }
        }
    }
    



    /**
     * Look for dependent objects (in this case, response definitions) and set up nodes that refer to those objects.
     * @param operation operation that needs to know about these references
     * @param myItem our current item in the hierarchy between the operation and the metadata repository
     */
    
    public void analyzeConnectionsForResponseDefinitions(ExportOperationInterface operation, DefaultExportItem myItem)
    throws ApplicationException, ServiceException, RemoteException, MetadataPromotionException {
        MAPO myMAPO = loadMAPO();
        ArrayList<MAPO> allMAPOs = new ArrayList<MAPO>();
        
        findMAPOs(myMAPO, allMAPOs, "ResponseListItemDO");
        for (MAPO mapo: allMAPOs) {
            processResponseDefinitions(mapo, operation, myItem);
        }
    }
    

    /**
     * Crete export connection points for response definitions
     * @param mapo the root of a Response List Item MAPO containing the respdef associated with something
     * @param operation export operation that needs to know about the response definitions
     * @param myItem our current item in the hierarchy between the operation and the metadata repository
     */
    protected void processResponseDefinitions(MAPO mapo, ExportOperationInterface operation, DefaultExportItem myItem) throws ApplicationException, ServiceException, RemoteException, MetadataPromotionException {
    	String respDefName= (String) mapo.getProperties().get("_name");
    	MAPO respDefFolder = (MAPO)mapo.getProperties().get("_folder");
    	String respDefFolderPath = (String) respDefFolder.getProperties().get("_parentFolder");
    	String respDefFolderName= (String) respDefFolder.getProperties().get("_name");
    	String respDefFolderFullName = "";
    	if (null != respDefFolderPath && !respDefFolderPath.isEmpty()){
    		respDefFolderFullName = respDefFolderPath + "\\" + respDefFolderName;
    	}
    	else {
    		respDefFolderFullName = respDefFolderName;
    	}
    	String respDefPathName = respDefFolderFullName + "\\" + respDefName;
    	String respDefPath = respDefPathName.replace("\\", "/");
    	PathUrl fullPath = PathUrl.newPathUrlFromAbsolutePath(operation.getServer(), respDefPath.toString());

        ConnectionPointInterface cpoint = ConnectionPointUtil.createExportConnectionPoint(operation, myItem, fullPath);
    	if (cpoint != null) {
    		cpoint.setPublicType("CIResponseDefinition");
    		String respCode= (String) mapo.getProperties().get("_code");
            cpoint.addUserDefinedProperty("CIConnectionPoint.SourceCode", respCode);
    		cpoint.addAssociatedObject(myItem);
            if (fullPath != null) {
                    cpoint.setSourcePath(fullPath.getAbsolutePath());
                }
    	}

    }    


    /**
     * Record all attachments into the content handler for safe storage.
     * @param objID the object ID to be used for migration
     * @param iop reference to the operation orchestrating the storage of the content
     * @throws ApplicationException an error occurs in your application.
     * @throws TransportException an error occurs in the client/server protocol.
     * @throws IOException a standard error occurs during I/O
     */
    public void storeAttachments(String objID, ExportOperationInterface iop) throws ApplicationException, TransportException, IOException {
        BaseDO DO = getMASmartObjectIO().loadObject();               
        storeAttachments(objID, iop, DO);
    }
    
    /**
     * Record all attachments into the content handler for safe storage.
     * @param objID the object ID to be used for migration
     * @param iop reference to the operation orchestrating the storage of the content
     * @param DO the baseDO containing the attachmentID.
     * @throws ApplicationException an error occurs in your application.
     * @throws TransportException an error occurs in the client/server protocol.
     * @throws IOException a standard error occurs during I/O
     */
    public void storeAttachments(String objID, ExportOperationInterface iop, BaseDO DO) throws ApplicationException, TransportException, IOException {
    	/*
    	 * If the DO has an image, the attachment holding that image is
    	 *   kept apart from the ordinary attachments.
    	 */
    	Long imageAttachmentId = null;
        if (DO instanceof HasImage) {
        	ImageDO imageDO = ((HasImage)DO).getImage();
            if (imageDO != null)
            {
                imageAttachmentId = imageDO.getAttachmentId();
            }
        }
        String idOrSharedId = AttachmentsAndCommentsHelper.getSharedIdOrId(DO);
        long ciObjectType = CIObjects.getCIObjectType(DO);    	
    	List<Attachment> attachments = retrieveAttachmentsWithContent(idOrSharedId, ciObjectType);

    	List<Attachment> imageAttachments = null;
    	if (imageAttachmentId != null && attachments != null && !attachments.isEmpty())
    	{
    		imageAttachments = new ArrayList<Attachment>();
    		List<Attachment> ordinaryAttachments = new ArrayList<Attachment>(); 
    		for (Attachment thisAttachment : attachments)
    		{
    			if (thisAttachment != null)
    			{
	    			if (imageAttachmentId.equals(thisAttachment.getId()))
	    			{
	    				imageAttachments.add(thisAttachment);    					
	    			}
	    			else
	    			{
	    				ordinaryAttachments.add(thisAttachment);
	    			}
    			}
    		}
    		attachments = ordinaryAttachments;
    	}
    	// Save the attachments
        if (attachments != null && !attachments.isEmpty()) {
            ContentHandlerInterface ch = iop.getContentHandler();        
            storeContent(ch, objID, attachments, "Attachments");  
            Log importLogger = iop.getLogger();
            String message = CILogicalObjectResources.getResource("CIEL.DependentAttachment.txt"); 
            importLogger.info(message);
        }
        // Save the image attachments (attachments with the same ID as the imageAttachmentId)
        if (imageAttachments != null && !imageAttachments.isEmpty()) {
        	ContentHandlerInterface ch = iop.getContentHandler();        
            storeContent(ch, objID, imageAttachments, "ImageAttachment");  
            Log importLogger = iop.getLogger();
            String message = CILogicalObjectResources.getResource("CIEL.DependentImageAttachment.txt"); 
            importLogger.info(message);
        }
    }      
    

    /**
     * Retrieve the attachments of an object, including their content.
     * @param idOrSharedId the ID or shared ID of the object to retrieve attachments for.
     * @param ciObjectType the CI object type of the object.
     * @return a list of attachments
     * @throws ApplicationException an error occurs in your application.
     */
    protected List<Attachment> retrieveAttachmentsWithContent(final String idOrSharedId, final long ciObjectType) throws ApplicationException {        	      
    	LOHelper.ExecutableAfterLogin<List<Attachment>> exec = new LOHelper.ExecutableAfterLogin<List<Attachment>>() {        
        public List<Attachment> execute(MAUser mu) throws ApplicationException, RemoteException {
            MAConfigInterface configManager = MAConfigFactory.getInstance().getBusinessInterfaceImpl(mu);
            List<Attachment> attachments = configManager.getAttachments(mu.getSessionId(), ciObjectType, idOrSharedId, true);
            return attachments;
        }
      };	    
      
      return LOHelper.logonAndExecute(exec, true);	    
    }
    
    /**
     * Delete the attachment assocaited with the currently being deleted item
     * @param objID ID of the object being deleted.
     * @throws ApplicationException some failure occurred during attachment deletion.
     */
    public void deleteAttachments(final String objID, final long objectType) throws ApplicationException {        
    	LOHelper.ExecutableAfterLoginWithVoidReturn exec = new LOHelper.ExecutableAfterLoginWithVoidReturn() {        
        public void execute(MAUser mu) throws ApplicationException, RemoteException {
            MAConfigInterface configManager = MAConfigFactory.getInstance().getBusinessInterfaceImpl(mu);            
            configManager.removeAttachments(mu.getSessionId(), objectType, objID);
        }
      };	    
      
      LOHelper.logonAndExecuteWithVoidReturn(exec, true);	      
    }
    
    
    /**
     * Delete the comments assocaited with the currently being deleted item
     * @param objID ID of the object being deleted.
     * @throws ApplicationException some failure occurred during comment deletion.
     */

    public void deleteComments(final String objID, final long objectType) throws ApplicationException {        
    	LOHelper.ExecutableAfterLoginWithVoidReturn exec = new LOHelper.ExecutableAfterLoginWithVoidReturn() {        
        public void execute(MAUser mu) throws ApplicationException, RemoteException {
        	
            MAConfigInterface configManager = MAConfigFactory.getInstance().getBusinessInterfaceImpl(mu);            
            
            configManager.deleteComments(mu.getSessionId(), objectType, objID);
        }
      };	    
      
      LOHelper.logonAndExecuteWithVoidReturn(exec, true);	      
    }    
    
    /**
     * Create the previously exported list of attachments
     * @param newID the new ID of the object into which content will be loaded
     * @param oldAttachments the old attachments contain the content.  They
     * will be used to populate the newAttachments.
     * @return the new list of attachments
     * @throws ApplicationException
     */
    protected List<Attachment> createAttachments(final String newID, final long objectType, final List<Attachment> oldAttachments) throws ApplicationException {    	    	  	    	          
      LOHelper.ExecutableAfterLogin<List<Attachment>> exec = new LOHelper.ExecutableAfterLogin<List<Attachment>>() {        
          public List<Attachment> execute(MAUser mu) throws ApplicationException, RemoteException {
              List<Attachment> newAttachments = new ArrayList<Attachment>();
              MAConfigInterface configManager = MAConfigFactory.getInstance().getBusinessInterfaceImpl(mu);
              for(Attachment oldAttachment: (List<Attachment>)oldAttachments) {
                ContentDTO cdto = oldAttachment.getContentItem();                
                byte [] contents = cdto.getContents();            
                Attachment newAttachment = configManager.createAttachment(mu.getSessionId(), objectType, newID, oldAttachment.getName(), oldAttachment.getDocType(), contents, false);
                newAttachments.add(newAttachment);
              }
              return newAttachments;
          }
        };
        
        return LOHelper.logonAndExecute(exec, true);	    
    }

    
    /**
     * Create the previously exported list of attachments
     * @param newID the new ID of the object into which content will be loaded
     * @param map the map presented by the migration engine
     * @return the new list of attachments
     * @throws ApplicationException
     */
  public List<Attachment> createAttachments(final String newID, final long objectType, Map map) throws ApplicationException {    	    	  	    	          
    if (null == map) {
    	return null;
    }
    InputStream is = (InputStream)map.get("Attachments");
    if (null == is) {
    	return null;
    }
    List<Attachment> oldAttachments = null;
    try {
      ObjectInputStream ois = new ImportContentInputStream(is);
      oldAttachments = (List<Attachment>) ois.readObject();
    } catch (ClassNotFoundException e) {
      throw new ApplicationException(e);
    } catch (IOException e) {
      throw new ApplicationException(e);
    }
    
    getID();
    List<Attachment> newAttachments = createAttachments(newID, objectType, oldAttachments);
    
    return newAttachments;
  } 

    /**
     * Create the previously exported list of image attachments
     * @param newID the new ID of the object into which content will be loaded
     * @param map the map presented by the migration engine
     * @return the new list of image attachments
     * @throws ApplicationException
     */
  public List<Attachment> createImageAttachments(final String newID, final long objectType, Map map) throws ApplicationException {    	    	  	    	          
	    if (null == map) {
	    	return null;
	    }
	    InputStream is = (InputStream)map.get("ImageAttachment");
	    if (null == is) {
	    	return null;
	    }
	    List<Attachment> oldAttachments = null;
	    try {
	      ObjectInputStream ois = new ImportContentInputStream(is);
	      oldAttachments = (List<Attachment>) ois.readObject();
	    } catch (ClassNotFoundException e) {
	      throw new ApplicationException(e);
	    } catch (IOException e) {
	      throw new ApplicationException(e);
	    }
	    
	    getID();
	    List<Attachment> newAttachments = createAttachments(newID, objectType, oldAttachments);
	    
	    return newAttachments;
	  }
 
/**
 * Replace non-existent channels with Agent Channel
 * @param importLogger 
 * @return whether or not a channel was replaced
 * @throws ApplicationException 
 */
  	public boolean replaceNonExistentChannels(ResponseListItemDO respDefDO, CIPromotionLog importLogger) throws ApplicationException
  	{
		boolean ret = false;
		//Get Valid Channels
		List<ChannelDefinitionDO> validChannelDefinitions = getValidChannelDefinitions();
		//Get Agent Channel
		String agentChannelLocalisedLabel = getAgentChannelLocalisedLabel(validChannelDefinitions);
		//Iterate channels and check if in valid channels				
		if (null != agentChannelLocalisedLabel && !agentChannelLocalisedLabel.equals(""))
		{
			if (null != validChannelDefinitions)
			{
				List<String> channelLabels = getChannelLabelsLowercase(validChannelDefinitions);
				List<ResponseChannelCode> channelCodeList = respDefDO.getChannelCodeList();
				for(ResponseChannelCode channelCode : channelCodeList)
				{
					String channel = channelCode.getChannel();
					if(null != channel && !channel.equals(""))
					{
						if(!channelLabels.contains(channel.toLowerCase()))
						{
							ret = true;
							channelCode.setChannel(agentChannelLocalisedLabel);
							logChannelChange(importLogger, respDefDO.getName(), CIDescriptionResources.getName("CIResponseDefinition"), channel,
									agentChannelLocalisedLabel);
						} //not in validchannels list
					} //channel != null
				} //For all channelCodes
			}
		}		
		return ret;	
	}

	/** Record the change of campaign/resp def to the promotion log
	 * @param importLogger
	 * @param name
	 * @param type
	 * @param channel
	 * @param agentChannelLocalisedLabel
	 */
	private void logChannelChange(CIPromotionLog importLogger, String name, String type, String channel,
			String agentChannelLocalisedLabel)
	{
		String[] strVals = { name, type, channel, agentChannelLocalisedLabel};
		String warnMsg = CILogicalObjectResources.getResource("CIIL.NonExistentChannelReplaced.fmt.txt",
				strVals);
		importLogger.warn(warnMsg);
	}

	/**
	 * All defined channels that exist on the system.
	 * @return existing channels
	 * @throws ApplicationException 
	 */	
	public List<ChannelDefinitionDO> getValidChannelDefinitions() throws ApplicationException
	{
	
		  LOHelper.ExecutableAfterLogin<List<ChannelDefinitionDO>> exec = new LOHelper.ExecutableAfterLogin<List<ChannelDefinitionDO>>()
		  {        
			  public List<ChannelDefinitionDO> execute(MAUser mu)
			  	              throws ApplicationException, RemoteException
			  {
				  MAConfigInterface configManager = MAConfigFactory.getInstance().getBusinessInterfaceImpl(mu);
				  List<ChannelDefinitionDO> channelDefinitions = configManager.getValidChannelDefinitions(mu.getSessionId());
				  return channelDefinitions;     
			  }
		  };        
		  return LOHelper.logonAndExecute(exec, true);        
	}

	private List<String> getChannelLabelsLowercase(List<ChannelDefinitionDO> validChannelDefinitions)
	{
		//Get labels of Valid Channels
		  List<String> channelLabels = new ArrayList<String>();
		  for (ChannelDefinitionDO cdDO : validChannelDefinitions) 
		  {
			  channelLabels.add(cdDO.getLabel().toLowerCase());
		  }
		return channelLabels;
	}

	private String getAgentChannelLocalisedLabel(List<ChannelDefinitionDO> validChannelDefinitions)
	{
		String agentChannelLocalisedLabel = null;
		for (ChannelDefinitionDO cdDO : validChannelDefinitions)
		{
			String channelCd = cdDO.getChannelCd();
			if("_AG".equals(channelCd))
			  {
				agentChannelLocalisedLabel = cdDO.getLabel();
			  }
		}
		return agentChannelLocalisedLabel;
	}
	
	/**
	 * Replace non-existent channels with Agent Channel
	 * @param importLogger 
	 * @return whether or not a channel was replaced
	 * @throws ApplicationException 
	 */
	  	public boolean replaceNonExistentChannels(CommunicationDO commDO, String campaignName, CIPromotionLog importLogger) throws ApplicationException
	  	{
			boolean ret = false;
			//Get Valid Channels
			List<ChannelDefinitionDO> validChannelDefinitions = getValidChannelDefinitions();
			//Get Agent Channel
			String agentChannelLocalisedLabel = getAgentChannelLocalisedLabel(validChannelDefinitions);
			
			//Iterate channels and check if in valid channels				
			if (null != agentChannelLocalisedLabel && !agentChannelLocalisedLabel.equals(""))
			{
				if (null != validChannelDefinitions)
				{
					List<String> channelLabels = getChannelLabelsLowercase(validChannelDefinitions);
										
					String channel = commDO.getChannel();
					if(null != channel && !channel.equals(""))
					{
						if(!channelLabels.contains(channel.toLowerCase()))
						{
							ret = true;
							commDO.setChannel(agentChannelLocalisedLabel);
							CommunicationDefinitionDO communicationDefinition = commDO.getCommunicationDefinition();
							if(null != communicationDefinition)
							{
								communicationDefinition.setChannelName(agentChannelLocalisedLabel);
							}
							logChannelChange(importLogger, campaignName, CIDescriptionResources.getName("CICampaign"), channel,
									agentChannelLocalisedLabel);
						} //not in validchannels list
					} //channel != null
				}
			}		
			return ret;	
		}

	/**
	 * Replace non-existent channels with Agent Channel
	 * Handles capturing response data from either outbound or internal calls
	 * @param campaignName 
	 * @param importLogger 
	 * @return whether or not a channel was replaced
	 * @throws ApplicationException 
	 */
	public boolean replaceNonExistentChannels(ResponseNodeDataDO responseNodeDataDO, String campaignName, CIPromotionLog importLogger)
			throws ApplicationException
	{
		boolean ret = false;
		//Get Valid Channels
		List<ChannelDefinitionDO> validChannelDefinitions = getValidChannelDefinitions();
		//Get Agent Channel
		String agentChannelLocalisedLabel = getAgentChannelLocalisedLabel(validChannelDefinitions);
		if (null != agentChannelLocalisedLabel && !agentChannelLocalisedLabel.equals(""))
		{
			if (null != validChannelDefinitions)
			{
				List<String> channelLabels = getChannelLabelsLowercase(validChannelDefinitions);
				ResponseListItemDO responseItem = responseNodeDataDO.getResponseItem();
				if (null != responseItem)
				{
					List<ResponseChannelCode> channelCodeList = responseItem.getChannelCodeList();
					if (null == channelCodeList)
					{
						return ret;
					}					
					for(ResponseChannelCode channelCode : channelCodeList)
					{
						String channel = channelCode.getChannel();
						if(null != channel && !channel.equals(""))
						{
							if(!channelLabels.contains(channel.toLowerCase()))
							{
								ret = true;
								channelCode.setChannel(agentChannelLocalisedLabel);
								logChannelChange(importLogger, campaignName, CIDescriptionResources.getName("CICampaign"), channel, agentChannelLocalisedLabel);
							} //not in validchannels list
						} //channel != null
					} //For all channelCodes
				}
			}
		}	
		return ret;
	}

	public boolean replaceNonExistentChannels(ReplyNodeDataDO replyNodeDataDO, String campaignName, CIPromotionLog importLogger) throws ApplicationException
	{
		boolean ret = false;
		//Get Valid Channels
		List<ChannelDefinitionDO> validChannelDefinitions = getValidChannelDefinitions();
		//Get Agent Channel
		String agentChannelLocalisedLabel = getAgentChannelLocalisedLabel(validChannelDefinitions);
		if (null != agentChannelLocalisedLabel && !agentChannelLocalisedLabel.equals(""))
		{
			if (null != validChannelDefinitions)
			{
					List<String> channelLabels = getChannelLabelsLowercase(validChannelDefinitions);
					ReplyDefinitionDO definition = replyNodeDataDO.getDefinition();
					if (null != definition)
					{
						String channel = definition.getChannel();
						if(null != channel && !channel.equals(""))
						{
							if(!channelLabels.contains(channel.toLowerCase()))
							{
								ret = true;
								definition.setChannel(agentChannelLocalisedLabel);
								logChannelChange(importLogger, campaignName, CIDescriptionResources.getName("CICampaign"), channel, agentChannelLocalisedLabel);
							} //not in validchannels list
						} //channel != null
					} //definition null
			}
		}	
		return ret;
	}

	public boolean replaceNonExistentChannels(AddStagedTreatmentsNodeDataDO astDO, String campaignName, CIPromotionLog importLogger) throws ApplicationException
	{
		boolean ret = false;
		//Get Valid Channels
		List<ChannelDefinitionDO> validChannelDefinitions = getValidChannelDefinitions();
		//Get Agent Channel
		String agentChannelLocalisedLabel = getAgentChannelLocalisedLabel(validChannelDefinitions);
		if (null != agentChannelLocalisedLabel && !agentChannelLocalisedLabel.equals(""))
		{
			if (null != validChannelDefinitions)
			{
				List<String> channelLabels = getChannelLabelsLowercase(validChannelDefinitions);
				String channel = astDO.getChannel();
				if(null != channel && !channel.equals(""))
				{
					if(!channelLabels.contains(channel.toLowerCase()))
					{
						ret = true;
						astDO.setChannel(agentChannelLocalisedLabel);
						logChannelChange(importLogger, campaignName, CIDescriptionResources.getName("CICampaign"), channel, agentChannelLocalisedLabel);
					} //not in validchannels list
				} //channel != null
			}
		}	
		return ret;
	}

	public boolean replaceNonExistentChannels(RemoveStagedTreatmentsNodeDataDO rstDO, String campaignName, CIPromotionLog importLogger) throws ApplicationException
	{
		boolean ret = false;
		//Get Valid Channels
		List<ChannelDefinitionDO> validChannelDefinitions = getValidChannelDefinitions();
		//Get Agent Channel
		String agentChannelLocalisedLabel = getAgentChannelLocalisedLabel(validChannelDefinitions);
		if (null != agentChannelLocalisedLabel && !agentChannelLocalisedLabel.equals(""))
		{
			if (null != validChannelDefinitions)
			{
				List<String> channelLabels = getChannelLabelsLowercase(validChannelDefinitions);
				List<AudienceDO> audiences = rstDO.getAudienceList();
				for (AudienceDO audience : audiences)
				{
					boolean addAgent = false;
					List<String> channels = audience.getRemoveStagedTreatmentsChannels();
					Iterator<String> channelIter = channels.iterator();
					while (channelIter.hasNext())
					{
						String channel = channelIter.next();
						if(null != channel && !channel.equals(""))
						{
							if(!channelLabels.contains(channel.toLowerCase()))
							{
								ret = true;
								channelIter.remove();
								// Only add agent channel once
								addAgent = true;
								logChannelChange(importLogger, campaignName, CIDescriptionResources.getName("CICampaign"), channel, agentChannelLocalisedLabel);
							} //not in validchannels list
						} //channel != null
					}
					if (addAgent)
					{
						channels.add(agentChannelLocalisedLabel);
					}
				}
			}
		}	
		return ret;
	}

	public boolean replaceNonExistentChannels(CommunicationDefinitionDO commDefDO, CIPromotionLog importLogger) throws ApplicationException
	{
		boolean ret = false;
		//Get Valid Channels
		List<ChannelDefinitionDO> validChannelDefinitions = getValidChannelDefinitions();
		//Get Agent Channel
		String agentChannelLocalisedLabel = getAgentChannelLocalisedLabel(validChannelDefinitions);
		//Iterate channels and check if in valid channels				
		if (null != agentChannelLocalisedLabel && !agentChannelLocalisedLabel.equals(""))
		{
			if (null != validChannelDefinitions)
			{
				List<String> channelLabels = getChannelLabelsLowercase(validChannelDefinitions);
				String channel = commDefDO.getChannelName();

				if (null != channel && !channel.equals(""))
				{
					if (!channelLabels.contains(channel.toLowerCase()))
					{
						ret = true;
						commDefDO.setChannelName(agentChannelLocalisedLabel);
						logChannelChange(importLogger, commDefDO.getName(), CIDescriptionResources.getName("CICommunicationDefinition"), channel,
								agentChannelLocalisedLabel);
					}
				}
				List<ResponseListItemDO> responseList = commDefDO.getResponseList();
				if (null != responseList)
				{
					for (ResponseListItemDO responseItem : responseList)
					{
						if (null != responseItem)
						{
							List<ResponseChannelCode> channelCodeList = responseItem.getChannelCodeList();
							if (null != channelCodeList)
							{
								for (ResponseChannelCode channelCode : channelCodeList)
								{
									if (null != channelCode)
									{
										channel = channelCode.getChannel();
										if (null != channel && !channel.equals(""))
										{
											if (!channelLabels.contains(channel.toLowerCase()))
											{
												ret = true;
												channelCode.setChannel(agentChannelLocalisedLabel);
												logChannelChange(importLogger, commDefDO.getName(), CIDescriptionResources.getName("CICommunicationDefinition"), channel,
														agentChannelLocalisedLabel);
											} // not in validchannels list
										} // channel != null											
									} // channelCode null
								}
							} // channelCodelist != null
						}
					}
				}
			}
		}		

		return ret;
	}

	public boolean replaceNonExistentChannels(ReplyDefinitionDO replyDefinitionDO, CIPromotionLog importLogger) throws ApplicationException
	{
		boolean ret = false;
		//Get Valid Channels
		List<ChannelDefinitionDO> validChannelDefinitions = getValidChannelDefinitions();
		//Get Agent Channel
		String agentChannelLocalisedLabel = getAgentChannelLocalisedLabel(validChannelDefinitions);
		//Iterate channels and check if in valid channels				
		if (null != agentChannelLocalisedLabel && !agentChannelLocalisedLabel.equals(""))
		{
			if (null != validChannelDefinitions)
			{
				List<String> channelLabels = getChannelLabelsLowercase(validChannelDefinitions);
				List<ResponseListItemDO> responseList = replyDefinitionDO.getResponseList();
				if (null != responseList)
				{
					for (ResponseListItemDO responseItem : responseList)
					{
						if (null != responseItem)
						{
							List<ResponseChannelCode> channelCodeList = responseItem.getChannelCodeList();
							if (null != channelCodeList)
							{
								for (ResponseChannelCode channelCode : channelCodeList)
								{
									if (null != channelCode)
									{
										String channel = channelCode.getChannel();
										if (null != channel && !channel.equals(""))
										{
											if (!channelLabels.contains(channel.toLowerCase()))
											{
												ret = true;
												channelCode.setChannel(agentChannelLocalisedLabel);
												logChannelChange(importLogger, replyDefinitionDO.getName(),
														CIDescriptionResources.getName("CIReplyDefinition"), channel, agentChannelLocalisedLabel);
											} //not in validchannels list
										} //channel != null
									} //channelCode null
								}
							} //channelCodelist != null
						}
					}
				}
			}
		}		
		return ret;
	}

	public boolean replaceNonExistentChannels(FlowDO flowDO, String campaignName, CIPromotionLog importLogger) throws ApplicationException
	{
		boolean ret = false;
		//Get Valid Channels
		List<ChannelDefinitionDO> validChannelDefinitions = getValidChannelDefinitions();
		//Get Agent Channel
		String agentChannelLocalisedLabel = getAgentChannelLocalisedLabel(validChannelDefinitions);
		//Iterate channels and check if in valid channels				
		if (null != agentChannelLocalisedLabel && !agentChannelLocalisedLabel.equals(""))
		{
			if (null != validChannelDefinitions)
			{
				List<String> channelLabels = getChannelLabelsLowercase(validChannelDefinitions);
				StandardReplyDO standardReply = flowDO.getStandardReply();
				if (null != standardReply)
				{
					ReplyDefinitionDO definition = standardReply.getDefinition();
					if (null != definition)
					{
						String channel = definition.getChannel();
						if(null != channel && !channel.equals(""))
						{
							if(!channelLabels.contains(channel.toLowerCase()))
							{
								ret = true;
								definition.setChannel(agentChannelLocalisedLabel);
								logChannelChange(importLogger, campaignName, CIDescriptionResources.getName("CICampaign"), channel, agentChannelLocalisedLabel);
							} //not in validchannels list
						} //channel != null											
					} //definition null
				} //standardReply != null
			}
		}			
		return ret;
	}

  /**
   * Reads the binary content of an import. Only the classes that an export writes there are
   * resolved: the data objects in their MAPO wrappers, the attachments with their content, and the
   * strings, numbers, dates and collections that they hold. Any other class is refused before an
   * object of it is made.
   */
  private static final class ImportContentInputStream extends ObjectInputStream {
    private static final List<String> JDK_CLASSES = java.util.Arrays.asList("java.lang.String",
        "java.lang.Boolean", "java.lang.Character", "java.lang.Byte", "java.lang.Short", "java.lang.Integer",
        "java.lang.Long", "java.lang.Float", "java.lang.Double", "java.lang.Number", "java.lang.Enum");

    ImportContentInputStream(InputStream in) throws IOException {
      super(in);
    }

    protected Class<?> resolveClass(java.io.ObjectStreamClass desc) throws IOException, ClassNotFoundException {
      // an array is checked by its element class; an array of a primitive type by nothing
      String name = desc.getName().replaceFirst("^\\[+(L(.*);|[ZBCSIJFD])$", "$2");
      if (!(name.isEmpty() || name.startsWith("com.ralnoro.analytics.crm.")
          || name.startsWith("com.ralnoro.svcs.attachments.client.") || name.startsWith("com.ralnoro.svcs.dav.client.")
          || JDK_CLASSES.contains(name) || (name.startsWith("java.util.") && name.indexOf('.', 10) < 0))) {
        throw new java.io.InvalidClassException(desc.getName(), "not a class of exported content");
      }
      return super.resolveClass(desc);
    }

    protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
      throw new java.io.InvalidClassException("a proxy class is not exported content");
    }
  }
}
