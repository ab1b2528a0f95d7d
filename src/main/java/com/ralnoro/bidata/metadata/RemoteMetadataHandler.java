/*
 * Resolves a data source reference into LASR server connection details and a physical-table object
 * for one user and session. The constructor only stores its arguments. gatherMetadata must run
 * before getHost, getPort, getTableName or getOMRTableId return anything but null or 0.
 * getPhysicalTable looks the source up separately through the session's repository helper and
 * caches a physical-table result, and getAuthorizationSignature builds on that result. Failures
 * are reported to the shared error handler as severe DataError entries rather than thrown.
 */
package com.ralnoro.bidata.metadata;

import com.ralnoro.bicommon.shared.metadata.MetadataUtil;
import com.ralnoro.bicommon.shared.repository.ReportReposHelper;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.util.LasrUtil;
import com.ralnoro.lasr.Tasks;
import com.ralnoro.lasr.authorization.service.AuthorizationService;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

public class RemoteMetadataHandler implements RemoteMetadataHandlerInterface {
    /**
     * Set only by gatherMetadata from the connection-properties map; until then these stay null or
     * 0.
     */
    private String _host;
    private int _port;
    private String _tablename;
    private String _omrTableId;

    /**
     * Cached by getPhysicalTable once a lookup returns a physical table; stays null while lookups
     * fail or return another kind of metadata.
     */
    private PhysicalTableInterface _physicalTable = null;
    private SessionContextInterface _sessionContext = null;
    private String _sbipIdentifier = null;
    /**
     * Used without a null check on every error path, so it must be non-null whenever a lookup can
     * fail.
     */
    private DataErrorHandlerInterface _dataErrorHandler = null;
    private UserContextInterface _userContext = null;
    private AuthorizationService _authorizationService;

    /**
     * Creates a handler to obtain the metadata
     * 
     * @param sbipIdentifier Reference to the data source.
     * @param dataErrorHandler error handler used to capture all errors
     */
    public RemoteMetadataHandler(final UserContextInterface userContext, final SessionContextInterface sessionContext,
        final String sbipIdentifier, DataErrorHandlerInterface dataErrorHandler, AuthorizationService authorizationService) {
        _dataErrorHandler = dataErrorHandler;
        _sessionContext = sessionContext;
        _sbipIdentifier = sbipIdentifier;
        _userContext = userContext;
        _authorizationService = authorizationService;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.bidata.metadata.RemoteMetadataHandlerInterface#getUsername()
     */
    public String getUsername() {
        String username = null;
        // Yields null rather than failing when there is no user context or the name lookup throws
        // RemoteException.
        if (this._userContext != null) {
            try {
                username = _userContext.getName();
            } catch (RemoteException e) {
                // Do nothing, we just want to make sure not to throw an exception
            }
        }
        return username;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.bidata.metadata.RemoteMetadataHandlerInterface#getUserContext()
     */
    public UserContextInterface getUserContext() {
        return _userContext;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.bidata.metadata.RemoteMetadataHandlerInterface#getHost()
     */
    public String getHost() {
        return _host;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.bidata.metadata.RemoteMetadataHandlerInterface#getPort()
     */
    public int getPort() {
        return _port;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.bidata.metadata.RemoteMetadataHandlerInterface#getTableName()
     */
    public String getTableName() {
        return _tablename;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.bidata.metadata.RemoteMetadataHandlerInterface#getOMRTableId()
     */
    public String getOMRTableId() {
        return _omrTableId;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.bidata.metadata.RemoteMetadataHandlerInterface#gatherMetadata()
     */
    public void gatherMetadata() {
        Map lasrConnectionProperties = null;

        try {
            // Get the properties of the object
            lasrConnectionProperties = MetadataUtil.getLasrConnectionInformation(_userContext, _sbipIdentifier);
        } catch (RemoteException exception) {
            // The map stays null after this error, so the emptiness check below also fires and a
            // second severe error is recorded for the same call.
            final DataError dataError = LasrUtil.createSevereErrorFromException(exception, ErrorType.DataSourceNotFound);
            _dataErrorHandler.addError(dataError);
        }

        // Validate the properties of the object
        if ((lasrConnectionProperties != null) && (lasrConnectionProperties.size() != 0)) {

            // Store these properties for convenience
            _host = MapUtils.getString(lasrConnectionProperties, "host");
            // The port entry must be present and convertible to a number, because the Integer from
            // MapUtils is unboxed into the int field.
            _port = MapUtils.getInteger(lasrConnectionProperties, "port");
            _omrTableId = MapUtils.getString(lasrConnectionProperties, "omrTableId");
            // Qualifies the name with the tag, falling back to WORK: tag LIB and name SALES give
            // LIB.SALES, and no tag with name SALES gives WORK.SALES.
            _tablename = MapUtils.getString(lasrConnectionProperties, "tag", "WORK") + "."
                + MapUtils.getString(lasrConnectionProperties, "name");
        } else {
            final DataError dataError = new DataError(ErrorLevel.Severe, ErrorType.DataSourceNotFound, new Exception(
                "no properties found for data source"));
            _dataErrorHandler.addError(dataError);
        }

    }

    /*
     * (non-Javadoc)
     * @see
     * com.ralnoro.bidata.metadata.RemoteMetadataHandlerInterface#getAuthorizationSignature(com.ralnoro.lasr.Tasks)
     */
    public byte[] getAuthorizationSignature(Tasks task) {
        byte[] result = null;
        // A null task returns null without contacting the authorization service. Otherwise
        // getPhysicalTable is consulted, which may trigger a repository lookup and passes null on
        // when that lookup fails.
        if (task != null) {
            result = _authorizationService.grantAccess(getPhysicalTable(), task, "");
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.bidata.metadata.RemoteMetadataHandlerInterface#getPhysicalTable()
     */
    public PhysicalTableInterface getPhysicalTable() {

        // Only a PhysicalTableInterface result is cached. After a failure or a different metadata
        // type, every call repeats the lookup and may record another error.
        if (_physicalTable != null) {
            return _physicalTable;
        }
        final ReportReposHelper reportReposHelper = new ReportReposHelper(_sessionContext);
        try {
            final MetadataInterface metadata =
                reportReposHelper.getMetadataFromUrl(new PathUrl(_sbipIdentifier));
            if (metadata instanceof PhysicalTableInterface) {
                _physicalTable = (PhysicalTableInterface)metadata;
            }
        } catch (ServiceException e) {
            // Both exception types are reported the same way, as a severe ServerNotFound error,
            // and the method then returns the still-null field.
            final DataError dataError = LasrUtil.createSevereErrorFromException(e, ErrorType.ServerNotFound);
            _dataErrorHandler.addError(dataError);
        } catch (RemoteException e) {
            final DataError dataError = LasrUtil.createSevereErrorFromException(e, ErrorType.ServerNotFound);
            _dataErrorHandler.addError(dataError);
        }
        return _physicalTable;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.bidata.metadata.RemoteMetadataHandlerInterface#avoidMetadataCallsWhenPossible()
     */
    public boolean avoidMetadataCallsWhenPossible() {
        // This implementation always performs the metadata calls.
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.bidata.metadata.RemoteMetadataHandlerInterface#getAuthorizationService()
     */
    public AuthorizationService getAuthorizationService() {
        return _authorizationService;
    }
}
