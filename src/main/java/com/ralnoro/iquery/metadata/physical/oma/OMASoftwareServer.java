/*
 * Wraps a logical server object from the metadata server together with the server context that it
 * serves. The logical server is passed to the base class as this resource's metadata object, so
 * the label and wrapper lookup go by it. The context only supplies the data packages, which
 * getDataPackageObjects turns into wrappers filtered by type. getLogicalServerInterface finds the
 * services object with the logical server's id through the metadata server, and getClassId and
 * getNonPooledLogicalServerInterface both build on it. Server exceptions are rethrown as
 * MetadataException.
 */
package com.ralnoro.iquery.metadata.physical.oma;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.SoftwareServer;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServerContext;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Base of the repository servers (workspace, OLAP): the logical server in metadata, the server
 * context that it serves, and the data packages (libraries, schemas) that the context holds.
 */
public abstract class OMASoftwareServer extends OMAResourceImpl implements SoftwareServer
{
    private static final long serialVersionUID = 1L;

    /**
     * Transient like the base class's object, so neither field survives serialization.
     */
    private transient LogicalServer _logicalServer;
    private transient ServerContext _serverContext;

    public OMASoftwareServer()
    {
        super();
    }

    public OMASoftwareServer(LogicalServer logicalServer, ServerContext serverContext, SessionContextInterface session,
        MetadataServerInterface metadataServer) throws MetadataException
    {
        super(logicalServer, session, metadataServer);
        _logicalServer = logicalServer;
        _serverContext = serverContext;
    }

    /** The server context's data packages of the type, as their resources. */
    protected <T> List<T> getDataPackageObjects(Class<T> type) throws MetadataException
    {
        try
        {
            // With no context, getReposObjects gets a null list and returns an empty one, so the
            // caller sees no packages rather than an error.
            return getReposObjects(_serverContext == null ? null : _serverContext.getDataPackages(), type);
        }
        catch (MdException e)
        {
            throw new MetadataException(e);
        }
        catch (RemoteException e)
        {
            throw new MetadataException(e);
        }
    }

    public LogicalServerInterface getLogicalServerInterface() throws MetadataException
    {
        unresolvedCheck();
        try
        {
            // newJFSObject searches the metadata server by the logical server's id and returns the
            // first match, or null when nothing has that id.
            return (LogicalServerInterface) newJFSObject(_logicalServer);
        }
        catch (ServiceException e)
        {
            throw new MetadataException(e);
        }
        catch (RemoteException e)
        {
            throw new MetadataException(e);
        }
    }

    /** The logical server itself (not a pooled one). */
    public LogicalServerInterface getNonPooledLogicalServerInterface() throws MetadataException
    {
        // Gives the same object as getLogicalServerInterface, found by id.
        return getLogicalServerInterface();
    }

    public String getClassId() throws MetadataException
    {
        try
        {
            // The unresolved check runs inside getLogicalServerInterface, not here.
            return getLogicalServerInterface().getClassIdentifier();
        }
        catch (ServiceException e)
        {
            throw new MetadataException(e);
        }
        catch (RemoteException e)
        {
            throw new MetadataException(e);
        }
    }

    /** The server component's software version as metadata holds it. */
    public String getVersion() throws MetadataException
    {
        unresolvedCheck();
        try
        {
            // Read from the logical server's attributes under "SoftwareVersion"; when that
            // attribute is absent, null is returned.
            Object version = _logicalServer.getAttrs().get("SoftwareVersion");
            return version == null ? null : version.toString();
        }
        catch (RemoteException e)
        {
            throw new MetadataException(e);
        }
    }
}
