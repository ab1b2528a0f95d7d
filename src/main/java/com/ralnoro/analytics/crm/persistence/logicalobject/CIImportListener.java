package com.ralnoro.analytics.crm.persistence.logicalobject;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.CIPromotionLog;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.UUIDGenerator;
import com.ralnoro.analytics.crm.persistence.permissions.UserGroupRoles;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.promotion.ConnectionPoint;
import com.ralnoro.metadata.promotion.ConnectionPointInterface;
import com.ralnoro.metadata.promotion.ContentHandlerInterface;
import com.ralnoro.metadata.promotion.ImportItemInterface;
import com.ralnoro.metadata.promotion.ImportListener;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.promotion.Log;
import com.ralnoro.metadata.promotion.MetadataPromotionException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.information.RepositoryInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The common base of the import listeners of customer intelligence objects. The state that the
 * listeners of one import share (the map of source to target UUIDs, the codes given to imported
 * objects, the sequence counter, the business contexts of the target folders, the login) is kept
 * in the operation's cache, so that every listener of the import sees the same state.
 */
public class CIImportListener implements ImportListener
{
    /** Import states of an item: not imported, imported as a new object, replacing an object. */
    public static final int IMPORT_STATE_NONE = 0;
    public static final int IMPORT_STATE_NEW = 1;
    public static final int IMPORT_STATE_REPLACE = 2;

    /** Promotion types: import of a package, promotion between servers, paste, paste special. */
    public static final int PROMOTION_TYPE_IMPORT = 0;
    public static final int PROMOTION_TYPE_PROMOTE = 1;
    public static final int PROMOTION_TYPE_PASTE = 2;
    public static final int PROMOTION_TYPE_PASTE_SPECIAL = 3;

    /** Return codes of the listener steps: ok, warning, error. */
    protected static final int RC_OK = CIPromotionLog.SEVERITY_OK;
    protected static final int RC_WARNING = CIPromotionLog.SEVERITY_WARNING;
    protected static final int RC_ERROR = CIPromotionLog.SEVERITY_ERROR;

    private static final String CACHE_STATE = "CIImportListener.State";

    protected TransportableTypeInterface _type;

    /** The configuration folder that the type's objects must be imported into, or null. */
    protected String[] _folderLocation;

    /** Whether the objects may go below the configuration folder too. */
    protected boolean _subfolderAllowed = false;

    /** Whether the objects must be imported into the folder tree of a business context. */
    protected boolean _restrictToValidBCPath = false;

    public CIImportListener(TransportableTypeInterface type)
    {
        _type = type;
    }

    public TransportableTypeInterface getType()
    {
        return _type;
    }

    /** The public type of the listener's objects, by which the operation lists their items. */
    protected String getPublicType()
    {
        if (_type instanceof CIType) return ((CIType) _type).getPublicType();
        return null == _type ? null : _type.getDisplayType();
    }

    public void setFolderLocation(String[] folderLocation)
    {
        _folderLocation = folderLocation;
    }

    public void setSubfolderAllowed(boolean subfolderAllowed)
    {
        _subfolderAllowed = subfolderAllowed;
    }

    public void setRestrictToValidBCPath(boolean restrict)
    {
        _restrictToValidBCPath = restrict;
    }

    public static boolean isImportOrPromotion(int promotionType)
    {
        return PROMOTION_TYPE_IMPORT == promotionType || PROMOTION_TYPE_PROMOTE == promotionType;
    }

    public static boolean isAnyPaste(int promotionType)
    {
        return PROMOTION_TYPE_PASTE == promotionType || PROMOTION_TYPE_PASTE_SPECIAL == promotionType;
    }

    /** The whole stream as bytes; null for a null stream. The stream is closed. */
    public static byte[] inputStreamToByteArray(InputStream in) throws IOException
    {
        if (null == in) return null;
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
        finally
        {
            in.close();
        }
    }

    public ImportItemInterface createImportItem(String name, String id, TransportableTypeInterface type)
    {
        return new CIImportItem(name, id, type);
    }

    /**
     * Checks where the items go: an item whose target is outside the configuration folder of its
     * type, or outside every business context where the type requires one, is not imported.
     * @return 0, or 8 when an item cannot be imported.
     */
    public int analyzeObjectsToImport(ImportOperationInterface operation, List importItems) throws MetadataPromotionException
    {
        int rv = RC_OK;
        if (null == importItems) return rv;
        CIPromotionLog importLogger = CIPromotionLog.getLogger(operation.getLogger());
        for (Object o : importItems)
        {
            if (!(o instanceof CIImportItem)) continue;
            CIImportItem item = (CIImportItem) o;
            if (IMPORT_STATE_NONE == item.getImportState()) continue;
            String[] targetPath = item.getTargetPath();
            if (null != _folderLocation && !LOHelper.compareStringArrays(_folderLocation, targetPath, _subfolderAllowed))
            {
                importLogger.error(CILogicalObjectResources.getResource("CIDEFIL.MustImportFromRoot.txt"));
                item.setImportState(IMPORT_STATE_NONE);
                rv = RC_ERROR;
                continue;
            }
            if (_restrictToValidBCPath)
            {
                LOHelper.BCData bcd = findBCData(operation, LOHelper.getAbsolutePathFor(targetPath));
                if (null == bcd || null == bcd.loadableDO)
                {
                    importLogger.error(CILogicalObjectResources.getResource("CIGEN.NoBCPermission.fmt.txt",
                        new String[] { LOHelper.getAbsolutePathFor(targetPath) }));
                    item.setImportState(IMPORT_STATE_NONE);
                    rv = RC_ERROR;
                }
            }
        }
        return rv;
    }

    /** Checks the connections (associated objects) of the items; none by default. */
    public int analyzeImportConnections(ImportOperationInterface operation, List importItems) throws MetadataPromotionException
    {
        return RC_OK;
    }

    /** Checks the connections (associated objects) of one item; none by default. */
    protected int analyzeImportConnections(ImportOperationInterface operation, CIImportItem item) throws ApplicationException
    {
        return RC_OK;
    }

    /** Writes the content of the items; the listeners of the types do the work. */
    public int importContent(ImportOperationInterface operation, List objects) throws TransportException, IOException
    {
        return RC_OK;
    }

    /**
     * Brings the imported objects up to date once every object of the import is in place: the
     * objects that were imported are marked fully imported.
     */
    public int updateObjects(ImportOperationInterface operation, List objects) throws MetadataPromotionException
    {
        if (null == objects) return RC_OK;
        for (Object o : objects)
        {
            if (!(o instanceof CIImportItem)) continue;
            CIImportItem item = (CIImportItem) o;
            if (IMPORT_STATE_NONE == item.getImportState()) continue;
            try
            {
                CILockableLogicalObject lo = item.getLogicalObject();
                if (null != lo) lo.markFullyImported();
            }
            catch (ApplicationException e)
            {
                logAndRethrow(operation, e);
            }
        }
        return RC_OK;
    }

    /**
     * Stops the import when an item would replace an object that its type does not let an import
     * overwrite.
     */
    protected void abortIfInvalidOverwrite(ImportOperationInterface operation) throws MetadataPromotionException
    {
        List items = operation.getPromotionItems(getPublicType());
        if (null == items) return;
        for (Object o : items)
        {
            if (o instanceof CIImportItem)
            {
                CIImportItem item = (CIImportItem) o;
                if (IMPORT_STATE_REPLACE == item.getImportState() && !item.isOverwriteAllowed())
                {
                    String message = CILogicalObjectResources.getResource("CIIL.Error.Object.ForbidOverwrite.fmt.txt",
                        new String[] { item.getName() });
                    operation.getLogger().error(message);
                    throw new MetadataPromotionException(message);
                }
            }
        }
    }

    /** Whether the import has an item of the public type that is imported. */
    protected boolean hasAnyImportingItems(ImportOperationInterface operation, String publicType)
    {
        List items = operation.getPromotionItems(publicType);
        if (null == items) return false;
        for (Object o : items)
        {
            if (o instanceof ImportItemInterface && IMPORT_STATE_NONE != ((ImportItemInterface) o).getImportState())
                return true;
        }
        return false;
    }

    /** Logs the exception as an error of the import and ends the import with it. */
    protected void logAndRethrow(ImportOperationInterface operation, Exception e) throws TransportException
    {
        Log logger = operation.getLogger();
        if (null != logger) logger.error(e.getMessage(), e);
        if (e instanceof TransportException) throw (TransportException) e;
        throw new TransportException(e, e.getMessage());
    }

    /** Logs the version of the object that the package holds (its "CIObjectVersion" text content). */
    protected void logCIObjectVersionFromContent(String objectID, ImportOperationInterface operation, CILockableLogicalObject lo)
    {
        ContentHandlerInterface contentHandler = operation.getContentHandler();
        if (null == objectID || null == contentHandler) return;
        Map<String, Reader> text = contentHandler.getTextContent(objectID);
        if (null == text || null == text.get("CIObjectVersion")) return;
        try
        {
            StringBuilder sb = new StringBuilder();
            Reader reader = text.get("CIObjectVersion");
            char[] buffer = new char[256];
            int n;
            while ((n = reader.read(buffer)) > 0) sb.append(buffer, 0, n);
            String version = sb.toString().trim();
            getState(operation).importVersions.put(lo.getID(), version);
            operation.getLogger().info(CILogicalObjectResources.getResource("CIGEN.ObjectVersion.fmt.txt",
                new String[] { lo.getName(), version }));
        }
        catch (IOException e)
        {
            operation.getLogger().warn(e.getMessage());
        }
    }

    /** Makes the connection points of the items active again, as they were before the analysis. */
    protected void resetConnectionPoints(ImportOperationInterface operation, List items)
    {
        if (null == items) return;
        for (Object o : items)
        {
            if (!(o instanceof CIImportItem)) continue;
            for (ConnectionPointInterface cpoint : ((CIImportItem) o).getConnectionPoints())
            {
                if (cpoint instanceof ConnectionPoint) ((ConnectionPoint) cpoint).setActive(true);
            }
        }
    }

    /** The business context whose folder tree holds the path; the contexts are read once an import. */
    protected LOHelper.BCData getBCDataFromAbsolutePath(ImportOperationInterface operation, String absolutePath) throws ApplicationException
    {
        return LOHelper.getBCForPath(absolutePath, operation.getLogger(), getState(operation).bcPaths);
    }

    /** The business context of the path, or null (logged) where it cannot be read. */
    private LOHelper.BCData findBCData(ImportOperationInterface operation, String absolutePath)
    {
        try
        {
            return getBCDataFromAbsolutePath(operation, absolutePath);
        }
        catch (ApplicationException e)
        {
            operation.getLogger().error(e.getMessage(), e);
            return null;
        }
    }

    /** The context of the item's import: its operation, its business context and the shared maps. */
    protected ImportContext getImportContext(ImportOperationInterface operation, CIImportItem item)
    {
        LOHelper.BCData bcd = findBCData(operation, LOHelper.getAbsolutePathFor(item.getTargetPath()));
        return new ImportContext(operation, item, bcd, getState(operation));
    }

    /**
     * The login of the import to the core, made once an import: the user of the metadata tools,
     * logged on through the first imported object of the listener's type.
     */
    public CICoreLoginContext getCICoreLoginContext(ImportOperationInterface operation) throws ApplicationException
    {
        ImportState state = getState(operation);
        if (null == state.login)
        {
            try
            {
                SecurityManagerInterface smi = SecurityManagerFactory.getInstance().getSecurityManager();
                List items = operation.getPromotionItems(getPublicType());
                MAUser user = null;
                for (Object o : null == items ? java.util.Collections.emptyList() : items)
                {
                    if (o instanceof CIImportItem && null != ((CIImportItem) o).getLogicalObject())
                    {
                        user = ((CIImportItem) o).getLogicalObject().logonWithGeneratedPassword(smi);
                        break;
                    }
                }
                if (null == user) throw new ApplicationException(CILogicalObjectResources.getResource("CIGEN.NoUserContext.txt"));
                state.login = new CICoreLoginContext(smi, user);
            }
            catch (RemoteException e)
            {
                throw new ApplicationException(e);
            }
        }
        return state.login;
    }

    public String getMappedUUID(ImportOperationInterface operation, String sourceID)
    {
        return getState(operation).uuidMap.getMappedUUID(sourceID);
    }

    public String getSourceFromMappedUUID(ImportOperationInterface operation, String targetID)
    {
        return getState(operation).uuidMap.getSourceFromMappedUUID(targetID);
    }

    public void setMappedUUID(ImportOperationInterface operation, String sourceID, String targetID)
    {
        getState(operation).uuidMap.setMappedUUID(sourceID, targetID);
    }

    /** The target UUID of the source UUID, made new the first time that the source is seen. */
    public String getNewUUID(ImportOperationInterface operation, String sourceID)
    {
        return getState(operation).uuidMap.getNewUUID(sourceID);
    }

    /** The counter of the codes and surrogate keys that the imported objects are given. */
    protected CIMAPOSequenceCounter getSequenceVisitor(ImportOperationInterface operation)
    {
        ImportState state = getState(operation);
        if (null == state.sequenceCounter)
        {
            state.sequenceCounter = new CIMAPOSequenceCounter(operation.getServer(), operation.getLogger(), state.uuidMap);
        }
        return state.sequenceCounter;
    }

    /** The code (number, string, key) that the import gave the object for the key, or null. */
    public Object getMappedCodeFor(ImportOperationInterface operation, String objectID, String codeKey)
    {
        Map<String, Object> codes = getState(operation).codes.get(objectID);
        return null == codes ? null : codes.get(codeKey);
    }

    public boolean isMappedCodeFor(ImportOperationInterface operation, String objectID, String codeKey)
    {
        Map<String, Object> codes = getState(operation).codes.get(objectID);
        return null != codes && codes.containsKey(codeKey);
    }

    public void setMappedCodeFor(ImportOperationInterface operation, String objectID, String codeKey, Object code)
    {
        Map<String, Map<String, Object>> all = getState(operation).codes;
        Map<String, Object> codes = all.get(objectID);
        if (null == codes)
        {
            codes = new HashMap<String, Object>();
            all.put(objectID, codes);
        }
        codes.put(codeKey, code);
    }

    /** The response code that replaces a response code of the package. */
    protected void setReplacementResponseDefinitionCode(ImportOperationInterface operation, String code, String newCode)
    {
        getState(operation).replacementResponseCodes.put(code, newCode);
    }

    /** Links a sub-diagram of the package to the diagram that the import made of it. */
    protected void setSubDiagramLinkage(ImportOperationInterface operation, String sourceUUID, String targetUUID)
    {
        getState(operation).subDiagramLinkage.put(sourceUUID, targetUUID);
    }

    /** Records the target systems of the campaign's events and processes for the import. */
    protected void addEventAndProcessTargetSystemInfoToOperation(ImportOperationInterface operation, CILockableLogicalObject lo)
    {
        ImportState state = getState(operation);
        try
        {
            state.targetSystemObjects.put(lo.getID(), lo.getName());
        }
        catch (RemoteException e)
        {
            operation.getLogger().warn(e.getMessage());
        }
    }

    private static ImportState getState(ImportOperationInterface operation)
    {
        ImportState state = (ImportState) operation.getObjectFromCache(CACHE_STATE);
        if (null == state)
        {
            state = new ImportState();
            operation.addObjectToCache(CACHE_STATE, state);
        }
        return state;
    }

    /** What the listeners of one import share. */
    static class ImportState
    {
        final UUIDGenerator uuidMap = new UUIDGenerator();
        final UUIDGenerator treatmentUUIDMap = new UUIDGenerator();
        final Map<String, String> bcPaths = new HashMap<String, String>();
        final Map<String, Map<String, Object>> codes = new HashMap<String, Map<String, Object>>();
        final Map<String, String> replacementResponseCodes = new HashMap<String, String>();
        final Map<String, String> subDiagramLinkage = new HashMap<String, String>();
        final Map<String, String> treatmentCampaignSetLinkage = new HashMap<String, String>();
        final Map<String, String> importVersions = new HashMap<String, String>();
        final Map<String, String> reposKeys = new HashMap<String, String>();
        final Map<String, String> targetSystemObjects = new HashMap<String, String>();
        final Map<String, String[]> replacementTreatments = new HashMap<String, String[]>();
        final Map<String, String[]> replacementReportExports = new HashMap<String, String[]>();
        final Map<String, String> replacementSeedLists = new HashMap<String, String>();
        final Map<RepositoryInterface, List> usersAndGroups = new HashMap<RepositoryInterface, List>();
        CIMAPOSequenceCounter sequenceCounter;
        CICoreLoginContext login;
    }

    /**
     * The context of the import of one item: the operation, the item, the business context of its
     * target folder, and the state that the listeners of the import share.
     */
    public static class ImportContext
    {
        private final ImportOperationInterface _operation;
        private final CIImportItem _item;
        private final LOHelper.BCData _bcData;
        private final ImportState _state;
        private final Map<String, Object> _userObjects = new HashMap<String, Object>();
        private CIMAPOTemplateInterface _mapoVisitor;
        private ClassLoader _savedClassLoader;

        ImportContext(ImportOperationInterface operation, CIImportItem item, LOHelper.BCData bcData, ImportState state)
        {
            _operation = operation;
            _item = item;
            _bcData = bcData;
            _state = state;
        }

        public ImportOperationInterface getOperation() { return _operation; }
        public CIImportItem getImportItem() { return _item; }
        public Log getLogger() { return _operation.getLogger(); }

        /** The business context of the target folder; null when the folder is in none. */
        public BusinessContextDO getBCDO() { return null == _bcData ? null : _bcData.loadableDO; }

        /** The folder that joins the business context to the folder tree. */
        public String getAbsoluteBCPath() { return null == _bcData ? null : _bcData.absolutePath; }

        public UUIDGenerator getUUIDMap() { return _state.uuidMap; }
        public UUIDGenerator getTreatmentUUIDMap() { return _state.treatmentUUIDMap; }

        public CIMAPOSequenceCounter getSequenceVisitor()
        {
            if (null == _state.sequenceCounter)
            {
                _state.sequenceCounter = new CIMAPOSequenceCounter(_operation.getServer(), _operation.getLogger(), _state.uuidMap);
            }
            return _state.sequenceCounter;
        }

        public CIMAPOTemplateInterface getMAPOVisitor() { return _mapoVisitor; }
        public void setMAPOVisitor(CIMAPOTemplateInterface visitor) { _mapoVisitor = visitor; }

        public Object getUserObject(String key) { return _userObjects.get(key); }
        public void putUserObject(String key, Object value) { _userObjects.put(key, value); }

        public Object getMappedCodeFor(ImportOperationInterface operation, String objectID, String codeKey)
        {
            Map<String, Object> codes = _state.codes.get(objectID);
            return null == codes ? null : codes.get(codeKey);
        }

        public void setMappedCodeFor(ImportOperationInterface operation, String objectID, String codeKey, Object code)
        {
            Map<String, Object> codes = _state.codes.get(objectID);
            if (null == codes)
            {
                codes = new HashMap<String, Object>();
                _state.codes.put(objectID, codes);
            }
            codes.put(codeKey, code);
        }

        public String getSubDiagramLinkage(String sourceUUID) { return _state.subDiagramLinkage.get(sourceUUID); }
        public void setSubDiagramLinkage(String sourceUUID, String targetUUID) { _state.subDiagramLinkage.put(sourceUUID, targetUUID); }
        public String getTreatmentCampaignSetLinkage(String sourceUUID) { return _state.treatmentCampaignSetLinkage.get(sourceUUID); }
        public void setTreatmentCampaignSetLinkage(String sourceUUID, String targetUUID) { _state.treatmentCampaignSetLinkage.put(sourceUUID, targetUUID); }

        /** The repository key of the object that the import made of the UUID, or null. */
        public String getReposKeyFromUUID(String uuid) { return _state.reposKeys.get(uuid); }

        /** The version of the object that the package holds, by the repository key of the object. */
        public String getImportVersionFromReposKey(String reposKey) { return _state.importVersions.get(reposKey); }

        /** Whether the object with the UUID is imported by this import. */
        public boolean isNodeBeingImported(String uuid) { return _state.uuidMap.containsKey(uuid); }

        /** The folder and name of the treatment that replaces the treatment of the package, or null. */
        public String[] getReplacementTreatment(String treatmentId) { return _state.replacementTreatments.get(treatmentId); }
        public String[] getReplacementReportExport(String reportExportId) { return _state.replacementReportExports.get(reportExportId); }
        public String getReplacementSeedList(String seedPath) { return _state.replacementSeedLists.get(seedPath); }

        /** The users and groups of customer intelligence in the repository, read once an import. */
        public List getCIUsersAndGroups(RepositoryInterface repository) throws ApplicationException
        {
            List rv = _state.usersAndGroups.get(repository);
            if (null == rv)
            {
                rv = UserGroupRoles.getUsersAndGroups(repository, true);
                _state.usersAndGroups.put(repository, rv);
            }
            return rv;
        }

        public void saveClassLoaderContext()
        {
            _savedClassLoader = Thread.currentThread().getContextClassLoader();
            Thread.currentThread().setContextClassLoader(CIImportListener.class.getClassLoader());
        }

        public void restoreClassLoaderContext()
        {
            Thread.currentThread().setContextClassLoader(_savedClassLoader);
        }
    }
}
