package com.ralnoro.analytics.crm.persistence.logicalobject.storedprocess;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.IOPersistenceConstants;
import com.ralnoro.analytics.crm.persistence.filters.MAPublicObjectTypeFilter;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectResources;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.analytics.crm.persistence.objects.IODavUtil;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.metadata.logical.UtilPlatformServices;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.ExecutionStatusListener2Interface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcess;
import com.ralnoro.services.user.UserContext;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * MAStoredProcessBase
 * 
 * Base class for common stored process checks.
 * Stored processes are run while holding a lock on the session context.
 */
public class MAStoredProcessBase {
    
    protected final ServerInterface       _server;
    protected SessionContextInterface     _sessionContext;
    
    /**
     * MAStoredProcessBase - base class multi-use constructor.
     * @param server ServerInterface
     */
    MAStoredProcessBase(ServerInterface server) {
        _server = server;
        // Any failure here, including the NullPointerException from a null server, leaves the
        // session context null. The checks below then turn it into IllegalArgumentException.
        try {
            UserContextInterface userContext = _server.getUserContext();
            _sessionContext = userContext.getSessionContext();
        } catch (Exception e) {
            _sessionContext = null;
        }
        // A null server still reports "null server", because the failed lookup above was swallowed
        // before this check.
        if (null == _server) {
            throw new IllegalArgumentException("null server");
        }
        if (null == _sessionContext) {
            throw new IllegalArgumentException("null sessionContext");
        }
    }
    
    
    /** fetchStoredProcessMI
     * Get the StoredProcess MetadataInterface for the given Stored Process name in the stored process path.
     * @param name the stored process name
     * @return StoredProcess MetadataInterface
     * @throws ServiceException 
     * @throws RemoteException 
     * @throws ApplicationException 
     */
    StoredProcess fetchStoredProcessMI(String name) throws ServiceException, RemoteException, ApplicationException {
        // Searches by name for StoredProcess objects. Several may share the name, so the path
        // check below picks one.
        FilterInterface filter = new MAPublicObjectTypeFilter(name, "ClassifierMap", "StoredProcess");
        filter.setOMRFlags(128);
        List objectsList = _server.search(filter);
        String targetPath = getStoredProcessPath();
        // The first stored process whose parent folder matches the configured path wins.
        for (MetadataInterface mi : (List<MetadataInterface>) objectsList) {
            if (mi instanceof StoredProcess) {
                try {
                    StoredProcess sp = (StoredProcess) mi;
                    // A null parent path counts as "". A leading slash is stripped, so "/A/B"
                    // matches a target of "A/B". The target itself is not stripped, so a
                    // configured path with a leading slash never matches.
                    String sPath = sp.getParent().getPath();
                    if (null == sPath) {
                        sPath = "";
                    } else if (sPath.startsWith("/")) {
                        sPath = sPath.substring(1);
                    }
                    if (targetPath.equals(sPath)) {
                        return sp;
                    }
                } catch (Exception e) {
                    // skip entries whose path cannot be determined.
                }
            }
        }
        // Reached when no candidate matches; the message names the stored process.
        String message = CILogicalObjectResources.getResource("CIGEN.NoStoredProcess.fmt.txt", new Object[] { name });
        throw new ApplicationException(message);
    }

    /** execute - simple method that invokes the execute method on the StoredProcess2Interface within
     * this class's session lock.
     * @param iface StoredProcess2Interface
     * @return Execution2Interface
     * @throws IllegalStateException 
     * @throws ExecutionException 
     * @throws RemoteException
     * @throws ApplicationException
     */
    protected Execution2Interface execute(StoredProcess2Interface iface, boolean synchronous,
            ExecutionStatusListener2Interface listener, boolean createAlert, Object connection)
    throws IllegalStateException, ExecutionException, RemoteException, ApplicationException

    {
        // make sure the user's DAV repository folder is available
        {
            IODavUtil davUtil = new IODavUtil(false);
            UserContextInterface userContext = UtilPlatformServices.getUserContext();
            InformationServiceInterface is = UserContext.getInformationService();
            davUtil.getDAVRepositoryFolder(is , userContext, null);
        }
        // The lock name is the concrete subclass's name, e.g. MASequenceStoredProcess. The finally
        // block releases it whether execute returns or throws.
        Object lockObject = _sessionContext.lock(this.getClass().getName());
        try {
            return iface.execute(synchronous,listener,createAlert,connection);
        } finally {
            _sessionContext.unlock(lockObject);
        }
    }
    
    /** getStoredProcessPath as a helper method - falls back to the default stored process path
     * @return String path
     */
    protected static String getStoredProcessPath() {
        // The control property overrides the default. If both are null, "" is returned, which
        // matches only stored processes with a null or "/" parent path.
        String path = ControlProperties.getProperty("sas.ci.storedProcessPath");
        if (null == path) {
            path = LOHelper.getAbsolutePathFor(IOPersistenceConstants.buildStoredProcessDefaultPath());
        }
        return path == null ? "" : path;
    }
    
}
