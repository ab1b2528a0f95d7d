package com.ralnoro.rtdm.smartobj.impl;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.impl.TransformationImpl;
import com.ralnoro.metadata.remote.impl.TransformationImpl_Stub;
import com.ralnoro.rtdm.smartobj.serializable.PutStatus;
import com.ralnoro.rtdm.smartobj.serializable.RDMRepositoryItem;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartObjectException;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.discovery.DiscoveryService;
import com.ralnoro.services.discovery.ServiceTemplate;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.util.UsageVersion;

import java.rmi.RemoteException;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The RDM SmartObject base class.
 */
public class RDMSmartObject extends Metadata {

    /**
     * Stores the logger for the class
     */
    private static Logger m_logger = LogManager.getLogger(RDMSmartObject.class.getName());
    //-------------------------------------------------------------------------
    // Common variables
    //-------------------------------------------------------------------------
    // Define store name constants
    public static final String SUMMARY_TEXT_STORE_NAME = "SummaryXML";
    // Define transformation attribute constants
    public static final String METADATA_CREATED = "MetadataCreated";
    public static final String METADATA_UPDATED = "MetadataUpdated";

    public static final String PROPNAME_CHILDREN = "ChildItems";

    //* Define SmartObject type
    private final RDMSmartType m_smartType;
    /**
     * This cache is filled on first use by getOMRServices and cleared by refresh(). Being
     * transient, it is null after deserialization and is rebuilt then.
     */
    private transient OMRServices m_omrServices;

    //**************************************************************************
    // Constructors
    //**************************************************************************

    protected RDMSmartObject(Class clazz, RDMSmartType smartType) throws RemoteException {
        super(clazz);
        m_smartType = smartType;
    }

    protected RDMSmartObject(Transformation o, Class clazz, RDMSmartType smartType) throws RemoteException {
        super(o, clazz);

        m_smartType = smartType;

        //* Verify SmartMetadata "types" match
        String publicType = o.getPublicType();
        // The wrapped transformation's PublicType must equal this smart type's string. Otherwise
        // construction fails, so a wrapper never holds an item of another type.
        if (!publicType.equals(getType())) {
            throw new RDMSmartObjectException(
                    RDMSmartObjectException.ResourceKey.unableToCreateSmartObject, new Object[]{getName(), smartType});
        }
    }

    protected RDMSmartObject(TransformationImpl o, Class clazz, RDMSmartType smartType) throws RemoteException {
        super(o, clazz);

        m_smartType = smartType;

        //* Verify SmartMetadata "types" match
        String publicType = o.getPublicType();
        if (!publicType.equals(getType())) {
            throw new RDMSmartObjectException(
                    RDMSmartObjectException.ResourceKey.unableToCreateSmartObject, new Object[]{getName(), smartType});
        }
    }

    protected RDMSmartObject(TransformationImpl_Stub o, Class clazz, RDMSmartType smartType) throws RemoteException {
        super(o, clazz);

        m_smartType = smartType;

        //* Verify SmartMetadata "types" match
        String publicType = o.getPublicType();
        if (!publicType.equals(getType())) {
            throw new RDMSmartObjectException(
                    RDMSmartObjectException.ResourceKey.unableToCreateSmartObject, new Object[]{getName(), smartType});
        }
    }

    protected void initNewItem(RepositoryInterface repos, String name, FolderInterface parent, UsageVersion currentVersion) throws RemoteException {

        OMIRepositoryInterface omirepository = (OMIRepositoryInterface) repos;
        try {
            // The cast above requires an OMI repository. Any other repository fails there, before
            // setRepository's own check.
            Transformation transform = (Transformation) omirepository.createMetadata(name, "Transformation");

            // PublicType is what the wrapping constructors compare against getType(), so it must
            // be set to the same string.
            transform.setPublicType(getType());
            transform.setUsageVersion(currentVersion.encode());

            _isCompatible = true;
            _isReadCompatible = true;

            _repositoryObject = transform;
            _repositoryFlag = 2;

            setRepository(repos);

            if (parent != null) {
                parent.addItem(this);
            }
        } catch (ServiceException ex) {
            throw new RDMSmartObjectException(
                    RDMSmartObjectException.ResourceKey.unableToCreateSmartObject, new Object[]{getName(), getType()});
        }
    }

    @Override
    public void update() {
        // When the commit fails, the server's pending changes are discarded so a later update does
        // not resubmit them.
        try {
            super.update();
        } catch (Exception ex) {
            try {
                ServerInterface server = getOMRServices().getOMIRepository().getServer();
                server.clearPendingChanges(true);
            } catch (Exception ex1) {

                // Only the clearing failure travels in the thrown exception, so the original
                // update failure is logged here.
                m_logger.error("RDMSmartObject.update() failed", ex);
                throw new RDMSmartObjectException(ex1);
            }
            throw new RDMSmartObjectException(ex);
        }
    }

    /**
     * Returns the RDMSmartType type of this object.
     *
     * @return RDMSmartType representing the type of this object
     */
    public final RDMSmartType getSmartType() {
        return m_smartType;
    }

    /**
     * Returns the String type of this object.
     *
     * @return RDMSmartType.toString representing the type of this object
     */
    public final String getType() {
        return m_smartType.toString();
    }

    /**
     * Sets the RDMRepository implementation for this object.
     *
     * @param repos the current repository
     * @throws IllegalStateException
     * @throws RemoteException
     */
    @Override
    public void setRepository(RepositoryInterface repos)
            throws IllegalStateException, RemoteException {
        // Assert
        if (!(repos instanceof OMIRepositoryInterface)) {
            throw new RDMSmartObjectException(
                    RDMSmartObjectException.ResourceKey.cannotUseNonOMIRepository, new Object[]{repos.getUniqueId()});
        }
        // pass it on
        super.setRepository(repos);
    }

    /**
     * Refreshes the object
     *
     * @throws ServiceException
     * @throws RemoteException
     */
    @Override
    public void refresh() throws ServiceException, RemoteException {
        super.refresh();
        // Drops the cached services so the next access rebuilds them for the refreshed object.
        m_omrServices = null;
    }

    /**
     * Gets the XML string representation of this object from storage.
     *
     * @return String containing the XML
     * @throws RemoteException
     */
    private String getXMLText() throws RemoteException {

        OMRServices.NoteInfo noteInfo;
        try {
            noteInfo = getOMRServices().getNoteInfo(this, SUMMARY_TEXT_STORE_NAME);
        } catch (Exception e) {
            //* Throw exception including name/type of smartObject
            throw new RDMSmartObjectException(
                    RDMSmartObjectException.ResourceKey.missingXMLDefinition, new Object[]{getName(), getType()});
        }

        //* Verify XML definition found
        if ((null == noteInfo._notesList) || (null == noteInfo._textStore)) {
            throw new RDMSmartObjectException(
                    RDMSmartObjectException.ResourceKey.missingXMLDefinition, new Object[]{getName(), getType()});
        }

        String stringVal = noteInfo._textStore.getStoredText();
        if (null == stringVal) {
            throw new RDMSmartObjectException(
                    RDMSmartObjectException.ResourceKey.missingXMLDefinition, new Object[]{getName(), getType()});
        }

        return stringVal;
    }

    /**
     * Get xmlText and attributes from repository and store. in one combined
     * structure useful to UI apps
     *
     * @return RDMRepositoryItem with fully initialized content object
     *
     * @throws RemoteException
     */
    public RDMRepositoryItem getRepositoryItem() throws RemoteException {

        // Every failure, including the runtime RDMSmartObjectException from getXMLText, is
        // rethrown as a RemoteException with errorGetAttributes.
        try {
            //* Get Metadata Create/Modify timestamps
            Date createDate = getCreateDate();
            Date modifiedDate = getModifyDate();

            //* Construct the RDMRepositoryItem with create/modify date/time
            RDMRepositoryItem retVal =
                    new RDMRepositoryItem(createDate, modifiedDate, getXMLText());

            Transformation tr = (Transformation) getRepositoryEntity();

            //* Add "isActive" property to repoItem 
            retVal.setIsActive(tr.getIsActive() != 0);

            //* --Get the role from the transformation
            retVal.setRole(getOMRServices().getRole(tr.getTransformRole(), tr.getName(), tr.getPublicType()));
            //* Get the ids associated with the object
            this.fillItemIDSet(retVal.getChildItems(), tr.getSourceTransformations());

            return retVal;
        } catch (Exception e) {
            throw new RemoteException(
                    MessageUtilities.getMessage(
                            RDMSmartObjectException.ResourceKey.errorGetAttributes,
                            new Object[]{getName(), getType()}), e);
        }
    }

    /**
     * Fills an association list with the list of item IDs derived from the
     * the association list given by the metadata
     *
     * @param inSet The set to be populated
     * @param refList A list of associations from the metadata
     *
     * @throws RemoteException
     * @throws ServiceException
     */
    private void fillItemIDSet(
            Set<RDMRepositoryItem.ItemID> inSet, AssociationList refList)
            throws RemoteException, ServiceException {

        //* Iterate through the assocList and add the items to the return set
        Iterator<CMetadata> itRefs = refList.iterator();
        // Each association must be turned by factoryProcess into an RDMSmartObject, or the cast
        // fails. Duplicate IDs collapse in the set.
        while (itRefs.hasNext()) {
            CMetadata curObj = itRefs.next();
            //* Cast the Metadataobject to a SOT and add to the transformation
            // list
            ServerInterface serverInterface = super.getRepository().getServer();
            RDMSmartObject smartObj =
                    (RDMSmartObject) serverInterface.factoryProcess(curObj);
            inSet.add(
                    new RDMRepositoryItem.ItemID(
                            smartObj.getName(),
                            RDMSmartType.fromString(smartObj.getType())));
        }
    }

    /**
     * Replaces the attributes of this RDMSmartObject with the specified input
     * params.
     *
     * @param attributes RDMRepositoryItem representing the item specification
     * for insert/update into metadata
     *
     * @return PutStatus with the modify date and whether a new object was created
     *
     * @throws RemoteException for any exception from the metadata layer.
     */
    public PutStatus put(RDMRepositoryItem attributes) throws RemoteException {
        // Steps run in a fixed order. The ChildItems property is written before the associations,
        // because setChildAssociations reads it back through getChildItems. Parents are linked
        // only for new items. Everything is committed by the single update() at the end. Any
        // failure is reported as putCreateError or putUpdateError, depending on isNew.
        boolean isNew = attributes.getIsNew();
        try {
            if (isNew) {
                //* on insert, set "isActive state to false
                getOMRServices().setIsActive(this, false);
            }
            // Update description field
            setDescription(attributes.getDescription());
            // Update the summary XML store
            getOMRServices().setNote(this, SUMMARY_TEXT_STORE_NAME, attributes.getXMLText());
            // Update the role
            getOMRServices().setRole(this, attributes.getRole());
            // Update the child items property
            setChildItems(attributes.getChildItems());
            // Update child associations
            setChildAssociations(getChildItems());
            if (isNew) {
                // For a new item, parents are found by scanning its directory for objects whose
                // ChildItems already name this item.
                Set<RDMRepositoryItem.ItemID> parentItems = getParentItems();
                fixParentAssociations(parentItems);
            }

            update();

            return new PutStatus(getModifyDate(), isNew);
        } catch (Exception e) {
            String msg = MessageUtilities.getMessage(
                    isNew
                    ? RDMSmartObjectException.ResourceKey.putCreateError
                    : RDMSmartObjectException.ResourceKey.putUpdateError,
                    new Object[]{getName(), getType()});

            throw new RemoteException(msg, e);
        }

    }

    /**
     * Gets the set of parents items from persistent storage.
     *
     * @return A set of ItemIDs representing the items in persistent storage.
     *
     * @throws RemoteException for any exceptions from the remote repository
     * manager.
     * @throws ServiceException for any exceptions from the local session
     * service.
     */
    public Set<RDMRepositoryItem.ItemID> getParentItems()
            throws RemoteException, ServiceException {
        // Only the first parent folder is searched. The result is empty when no object of an
        // allowed parent type lists this item as a child.
        Set<RDMRepositoryItem.ItemID> retVal =
                new HashSet<RDMRepositoryItem.ItemID>();

        //* Get the set of possible parents based on this object type
        Set<RDMSmartType> parentTypes = RDMSmartType.getParentTypes(m_smartType);
        //* Iterate through the set parent types looking for parents of each type
        for (RDMSmartType curParentType : parentTypes) {
            RDMRepositoryItem.ItemID thisItemID =
                    new RDMRepositoryItem.ItemID(getName(), getSmartType());
            //* Get all the items with associations of the current type
            RDMDirectory rdmDir = this.getRDMDirectoryParent();
            List<MetadataInterface> possibleParents = rdmDir.getFolderObject().getItemsByType(curParentType.toString());
            //* Iterate through currently possible parents until match is found
            for (MetadataInterface mi : possibleParents) {
                // This cast assumes every item of a parent type in the folder is an
                // RDMSmartObject.
                RDMSmartObject curParent = (RDMSmartObject) mi;
                Set<RDMRepositoryItem.ItemID> curChildren = curParent.getChildItems();
                if (curChildren.contains(thisItemID)) {
                    //* OK we have a match so add the item to the outputset
                    retVal.add(
                            new RDMRepositoryItem.ItemID(
                            curParent.getName(), curParent.getSmartType()));
                }
            }
        }
        return retVal;
    }

    /**
     * Sets the child associations of this object such that the current
     * sourceTransformations list is overwritten.
     *
     * @param childItems The set of child items which is to be the new set
     * of sourceTransformations.
     *
     * @throws RemoteException, ServiceException, MdException;
     */
    public void setChildAssociations(
            Set<RDMRepositoryItem.ItemID> childItems)
            throws RemoteException, ServiceException, MdException {

        Transformation thisTransformation =
                (Transformation) this.getRepositoryEntity();
        AssociationList srcTransformations =
                thisTransformation.getSourceTransformations();

        // Passing true skips child IDs that no longer resolve in the directory. Their associations
        // are dropped by the pass below, and no exception is thrown.
        Map<String, Transformation> childIDMap =
                ItemIdsToTransformationMap(childItems, true);

        //* Compare ALL current children to new children list to see which children need to be deleted
        List<String> idsToDelete = new ArrayList<String>();
        Iterator<CMetadata> itAssoc = srcTransformations.iterator();
        while (itAssoc.hasNext()) {
            CMetadata curChild = itAssoc.next();
            if (!childIDMap.containsKey(curChild.getFQID())) {
                idsToDelete.add(curChild.getFQID());
            }
        }

        //* Remove any associations we have found above
        for (String curID : idsToDelete) {
            // Each removal looks the index up again, so earlier removals shifting the list cannot
            // make a later one remove the wrong entry.
            removeAssociationItemByFQID(srcTransformations, curID);
        }

        // Iterate the source list and add if not present
        for (Map.Entry<String, Transformation> curEntry : childIDMap.entrySet()) {
            // Entries are added only when absent, so calling this again with the same set leaves
            // the list unchanged.
            if (-1 == findAssociationItemByFQID(srcTransformations, curEntry.getKey())) {
                srcTransformations.add(curEntry.getValue());
            }
        }
    }

    /**
     * Makes sure each of the parent objects resolved for this item has this
     * item among its source transformations.
     *
     * @param parentItems a Set of ItemIDs of the parent items.
     *
     * @throws com.ralnoro.rtdm.smartobj.serializable.RDMSmartObjectException
     * @throws RemoteException
     * @throws ServiceException
     * @throws MdException
     */
    public void fixParentAssociations(
            Set<RDMRepositoryItem.ItemID> parentItems)
            throws RemoteException, ServiceException, MdException {

        Transformation thisTransformation =
                (Transformation) this.getRepositoryEntity();
        String thisFQID = thisTransformation.getFQID();

        // Passing false makes any unresolvable parent throw smartObjectNotFound. The whole map is
        // built before the loop, so in that case no parent association has been changed yet.
        Map<String, Transformation> parentIDMap =
                ItemIdsToTransformationMap(parentItems, false);

        for (Map.Entry<String, Transformation> curEntry : parentIDMap.entrySet()) {
            AssociationList srcTransformations =
                    curEntry.getValue().getSourceTransformations();

            if (-1 == findAssociationItemByFQID(srcTransformations, thisFQID)) {
                srcTransformations.add(thisTransformation);
            }
        }
    }

    /**
     * Results are keyed by FQID, so IDs that resolve to the same transformation end up as a single
     * entry.
     */
    private Map<String, Transformation> ItemIdsToTransformationMap(
            Set<RDMRepositoryItem.ItemID> ids, boolean idNotFoundOK)
            throws ServiceException, RemoteException {

        //* Get the directory for the current parent folder
        RDMDirectory rdmDir = this.getRDMDirectoryParent();

        Map<String, Transformation> retVal =
                new HashMap<String, Transformation>();
        for (RDMRepositoryItem.ItemID curItem : ids) {
            //* Get the RDMSmartObject reference from the RDM directory
            RDMSmartObjectInterface smartObj = rdmDir.findSmartObject(curItem.getType(), curItem.getName());
            if (null != smartObj) {
                // Cast the Metadataobject to a Transformation
                Transformation curTransformation =
                        (Transformation) smartObj.getRepositoryEntity();
                retVal.put(curTransformation.getFQID(), curTransformation);
            } else if (!idNotFoundOK) {
                throw new RDMSmartObjectException(
                        RDMSmartObjectException.ResourceKey.smartObjectNotFound,
                        new Object[]{curItem.getName(), curItem.getType()});
            }
        }

        return retVal;
    }

    /**
     * Finds an object with specified FQID in the specified association list.
     *
     * @return the index of the item if found, -1 otherwise
     */
    public static int findAssociationItemByFQID(AssociationList associationList,
            String FQID) throws RemoteException {
        Iterator<CMetadata> itChildren = associationList.iterator();
        int ndx = 0;
        while (itChildren.hasNext()) {
            CMetadata curChild = itChildren.next();
            if (FQID.equals(curChild.getFQID())) {
                return ndx;
            }
            ++ndx;
        }
        return -1;
    }

    /**
     * Removes the item identified by the FQID from the specified association
     * list.
     */
    public static void removeAssociationItemByFQID(
            AssociationList associationList, String FQID)
            throws RemoteException {
        int ndx = findAssociationItemByFQID(associationList, FQID);
        if (-1 != ndx) {
            associationList.remove(ndx);
        }
    }

    /**
     * Gets the set of active source items from persistent storage.
     *
     * @return A set of ItemIDs representing the items in persistent storage.
     *
     * @throws RemoteException for any exceptions from the remote repository
     * manager.
     */
    public Set<RDMRepositoryItem.ItemID> getActiveSources() throws RemoteException {

        // This is a depth-first walk over getTransformationSources, keyed by name and type. Each
        // item is visited once, so cycles end. Inactive items are still walked through. Example: A
        // (inactive) to B (active) to A returns only B, and A is expanded once.
        Set<RDMRepositoryItem.ItemID> visitedItems = new HashSet<RDMRepositoryItem.ItemID>();
        Set<RDMRepositoryItem.ItemID> retItems = new HashSet<RDMRepositoryItem.ItemID>();

        Transformation transformation = (Transformation) this.getRepositoryEntity();
        RDMRepositoryItem.ItemID itemID = new RDMRepositoryItem.ItemID(this.getName(), m_smartType);
        visitedItems.add(itemID);

        //* add to return list based on inUse state
        if (0 != transformation.getIsActive()) {
            retItems.add(itemID);
        }

        getActiveSources(visitedItems, retItems, transformation);

        return retItems;
    }

    private void getActiveSources(Set<RDMRepositoryItem.ItemID> visitedItems, Set<RDMRepositoryItem.ItemID> retItems, Transformation transformation) throws RemoteException {

        //* get the association list for the given transformation and add unvisited,
        //* active sources to the return list
        AssociationList transformationSources = null;
        try {
            transformationSources = transformation.getTransformationSources();
        } catch (MdException e) {
            throw new RemoteException(e.getMessage(), e);
        }

        Iterator<CMetadata> itSources = transformationSources.iterator();
        while (itSources.hasNext()) {

            // This cast assumes every transformation source is a Transformation.
            Transformation curSource = (Transformation) itSources.next();

            //* identify the source by its name and type
            RDMRepositoryItem.ItemID itemID = new RDMRepositoryItem.ItemID(
                    curSource.getName(), RDMSmartType.fromString(curSource.getPublicType()));
            if (!visitedItems.contains(itemID)) {
                visitedItems.add(itemID);

                if (0 != curSource.getIsActive()) {
                    retItems.add(
                            new RDMRepositoryItem.ItemID(
                            curSource.getName(),
                            RDMSmartType.fromString(curSource.getPublicType())));
                }
                // Recursion depth grows with the length of the source chain.
                getActiveSources(visitedItems, retItems, curSource);
            }
        }
    }

    /**
     * Deletes this object from metadata
     *
     * @throws RemoteException
     */
    @Override
    public void delete() throws RemoteException {
        try {
            // The removal is committed immediately. Any failure, including one from update(), is
            // reported as deleteError.
            super.delete();
            update();
        } catch (Exception e) {
            String msg = MessageUtilities.getMessage(
                    RDMSmartObjectException.ResourceKey.deleteError,
                    new Object[]{getName(), getType()});

            throw new RemoteException(msg, e);
        }
    }

    /**
     * Method to get the value of the "isActive" attribute
     *
     * @return the value of the "isActive" attribute
     * @throws RemoteException
     */
    public boolean getIsActive() throws RemoteException, ServiceException {

        return getOMRServices().getIsActive(this);
    }

    /**
     * Method to set the value of the "isActive" attribute
     *
     * @param isActive
     * @throws RemoteException
     * @throws ServiceException
     */
    public void setIsActive(boolean isActive)
            throws RemoteException, ServiceException {

        // This commits immediately, unlike put(), where the inactive flag on insert is committed
        // together with the other changes.
        getOMRServices().setIsActive(this, isActive);
        update();
    }

    /**
     * Class to resolve the session context as a local object in order to create
     * the OMRServices using the local session context.
     */
    class GetLocalSessionContextAction
            implements PrivilegedExceptionAction<SessionContextInterface> {

        private String m_sessionId;

        public GetLocalSessionContextAction(String sessionId) {
            m_sessionId = sessionId;
        }

        /**
         * The instance of this class implements this callback to perform the
         * privileged action.
         */
        @Override
        public SessionContextInterface run() throws Exception {

            SessionServiceInterface sessionService =
                    (SessionServiceInterface) DiscoveryService.defaultInstance().findService(new ServiceTemplate(new Class[]{SessionServiceInterface.class}, null));

            return sessionService.getSessionContext(m_sessionId);
        }
    }

    //**************************************************************************
    // Methods to create/cache OMR support objects (OMRServices and related)
    //**************************************************************************
    private OMRServices getOMRServices() {

        // Nothing is cached when creation or the parent check fails, so the next call tries again.
        if (m_omrServices != null) {
            return m_omrServices;
        }

        OMRServices omrServices = null;
        try {
            /* create new OMR services object */
            omrServices = createOMRServices();

            /* sanity-check: the item must reside in a normal directory */
            List<FolderInterface> parentDirList = getParents();
            // Every object must sit in a directory. The check runs on every first access, not only
            // at construction.
            if (parentDirList.size() <= 0) {
                String name = getName();
                if (name == null) {
                    name = "(null)"; // avoid NPE if name is null
                }

                String msg = "OMR entry/directory '" + name
                        + "' does not have a parent directory";

                throw new IllegalStateException(msg);
            }
        } catch (Exception ex) {
            throw new RDMSmartObjectException(ex);
        }

        /* cache OMRServices for future access */
        m_omrServices = omrServices;
        return (m_omrServices);
    }

    //
    // Create OMRServices interface object to access OMR methods
    //
    private OMRServices createOMRServices() {
        // OMRServices must be built on a local session context. A remote context is swapped for
        // the local one with the same entity key, looked up through the session service. A context
        // that is still null or still remote afterwards ends the call.
        try {
            UserContextInterface userContext = super.getRepository().getUserContext();
            if (userContext == null) {
                throw new IllegalStateException("getUserContext() for object '"
                        + this.getName() + "' returned null");
            }

            SessionContextInterface sessionContext = userContext.getSessionContext();
            if (sessionContext == null) {
                throw new IllegalStateException(
                        "getSessionContext() for object '" + this.getName()
                        + "' returned null");
            }

            if (RemoteUtilities.isRemote(sessionContext)) {
                String sessionId = sessionContext.getEntityKey();
                GetLocalSessionContextAction action = new GetLocalSessionContextAction(sessionId);

                sessionContext = sessionContext = AccessController.doPrivileged(action);
            }

            if (sessionContext == null) {
                // AssertionError is an Error, not an Exception, so the catch below does not wrap
                // it and it reaches the caller unchanged.
                throw new AssertionError(
                        "Remote session context could not be converted to local session context");
            }

            if (RemoteUtilities.isRemote(sessionContext)) {
                throw new AssertionError(
                        "Remote session context could not be converted to local session context");
            }

            SessionContextServices pfs =
                    new SessionContextServices(sessionContext);

            return new OMRServices(super.getRepository(), pfs);

        } catch (Exception e) {
            //* send exception up as RuntimeException
            throw new RDMSmartObjectException(e);
        }
    }

    /**
     * Sets the child association for this object to the an association
     * generated by the input string of obj.type/obj.name.
     *
     * @param items Set of ItemIDs constituting the child items<code></code>
     *
     * @throws RemoteException
     */
    private void setChildItems(Set<RDMRepositoryItem.ItemID> items)
            throws ServiceException, RemoteException, MdException {
        // Writes the form TYPE/name//TYPE/name, with TYPE from the type's toString. An empty set
        // writes an empty string, which clears the previous value, or nothing if there is no
        // stored property. getChildItems only parses entries whose names contain no '/'.
        if (!items.isEmpty() || null != getOMRServices().getPropertyInfo(this, PROPNAME_CHILDREN)._property) {
            //* Generate the property string which represents the items in the set
            StringBuffer propValue = new StringBuffer();
            boolean bFirst = true;
            for (RDMRepositoryItem.ItemID curItem : items) {
                if (!bFirst) {
                    propValue.append("//");
                }
                propValue.append(curItem.getType().toString());
                propValue.append("/");
                propValue.append(curItem.getName());
                bFirst = false;
            }

            //* set the property on the metadata object
            try {
                getOMRServices().setProperty(this, PROPNAME_CHILDREN, propValue.toString());
            } catch (Exception e) {
                throw new RDMSmartObjectException(e);
            }
        }
    }

    //* Gets the child items of this object
    //* @return a set of item IDs corresponding to associated child items
    public Set<RDMRepositoryItem.ItemID> getChildItems() {
        // A missing property gives an empty set. Each '//' segment must split into exactly two
        // parts on '/', otherwise associatedItemsInvalid is raised. An empty property string gives
        // an empty set. All failures surface as unchecked
        // RDMSmartObjectException.
        Set<RDMRepositoryItem.ItemID> retVal = new HashSet<RDMRepositoryItem.ItemID>();

        try {
            //* get association list from metadata and find the "child:" entry
            OMRServices.PropertyInfo propInfo = getOMRServices().getPropertyInfo(this, PROPNAME_CHILDREN);
            String propValue = (null == propInfo._property) ? (null) : (propInfo._property.getDefaultValue());

            if (null != propValue && !propValue.isEmpty()) {
                //* break up based on pairs and type/name separators ('//' and '/')
                String[] typeNameArray = propValue.split("//");
                for (String curTypeName : typeNameArray) {
                    String[] contents = curTypeName.split("/");
                    if (contents.length != 2) {
                        String msg = MessageUtilities.getMessage(
                                RDMSmartObjectException.ResourceKey.associatedItemsInvalid,
                                new Object[]{PROPNAME_CHILDREN, getName(), getSmartType(), propValue});
                        throw new RemoteException(msg);
                    }
                    String strType = contents[0];
                    String itemName = contents[1];
                    retVal.add(
                            new RDMRepositoryItem.ItemID(itemName, RDMSmartType.fromString(strType)));
                }
            }
            return retVal;

        } catch (Exception e) {
            throw new RDMSmartObjectException(e);
        }
    }

    /**
     * Gets this object's parent directory object
     *
     * @return the RDMDirectory object containing this object
     * @throws RemoteException
     * @throws ServiceException
     */
    private RDMDirectory getRDMDirectoryParent()
            throws RemoteException, ServiceException {

        FolderInterface parentFolder = null;
        RDMDirectory parentRDMDirectory = null;

        //* Get the parent folder for this RDM object
        List<FolderInterface> parents = getParents();

        // Only the first parent folder is used, and the lookup has no parent folder to use when
        // the list is empty.
        if (parents.size() > 0) {
            parentFolder = parents.get(0);
        } //* If we don't have a parent throw an exception
        else {
            throw new RDMSmartObjectException(
                    RDMSmartObjectException.ResourceKey.omrItemHasNoParentDirectory,
                    new Object[]{getName()});
        }
        //* Now create the RDMDirectory for the parent folder 
        parentRDMDirectory = new RDMDirectory(parentFolder, getOMRServices());

        m_logger.debug("Parent folder for RTDM smart object " + getName() + " is " + parentRDMDirectory);

        return parentRDMDirectory;
    }

    /**
     * Compare for entity equality
     *
     * @param obj The other object which is to be compared to the current
     * object
     * @return True is the other object has the same location.
     */
    @Override
    public boolean equals(Object obj) {
        // Equality is by metadata location. Any exception while resolving locations gives false.
        try {
            // Is other null?
            if (obj == null) {
                return false;
            }
            // Is it really an RDMSmartObject?
            if (!(obj instanceof RDMSmartObject)) {
                return false;
            }

            RDMSmartObject other = (RDMSmartObject) obj;
            // Compare the locations
            String otherLoc, loc;
            otherLoc = MetadataUtilities.getLocation(other);
            loc = MetadataUtilities.getLocation(this);
            return loc.equals(otherLoc);

        } catch (Exception e) {
            m_logger.debug(e);
        }

        return false;
    }

    /**
     * Tests exception handling
     *
     * @param resKey resource key generating exception
     *
     * @throws RemoteException
     */
    public void testException(RDMSmartObjectException.ResourceKey resKey) throws RemoteException {
        // The RDMSmartObjectException is built with no message arguments and rethrown inside a
        // RemoteException.
        Exception ex = new RDMSmartObjectException(resKey, new Object[]{});

        throw new RemoteException(ex.getMessage(), ex);
    }

    /**
     * Tests message globalization handling
     *
     * @param resKey resource key for message to test
     * @return The message
     * @throws RemoteException
     * @see com.ralnoro.rtdm.smartobj.serializable.RDMSmartObjectException.ResourceKey
     */
    public String testMessage(RDMSmartObjectException.ResourceKey resKey) throws RemoteException {
        return MessageUtilities.getMessage(resKey, new Object[]{});
    }
}
