package com.ralnoro.iquery.metadata.physical.oma;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.physical.Schema;
import com.ralnoro.iquery.metadata.physical.SoftwareServer;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the repository schemas (libraries, database schemas, OLAP schemas): the servers of the
 * schema's kind that read it, the first of which is its parent.
 */
public abstract class OMASchema extends OMAResourceImpl implements Schema
{
    private static final long serialVersionUID = 1L;

    /** The servers that read the schema, as its owner set them. */
    private List<SoftwareServer> _softwareServers = new ArrayList<SoftwareServer>();

    public OMASchema()
    {
        super();
    }

    public OMASchema(CMetadata omrSchema, SessionContextInterface session, MetadataServerInterface metadataServer)
        throws MetadataException
    {
        super(omrSchema, session, metadataServer);
    }

    /** The kind of server that reads the schema. */
    protected abstract Class getServerType();

    /** Whether the schema holds tables (rather than cubes). */
    protected boolean isRelational()
    {
        return false;
    }

    /** The servers of the schema's kind that read it. */
    public List<SoftwareServer> getSoftwareServers() throws MetadataException
    {
        List<SoftwareServer> out = new ArrayList<SoftwareServer>();
        for (SoftwareServer server : _softwareServers)
            if (getServerType().isInstance(server))
                out.add(server);
        return out;
    }

    public void setSoftwareServers(List servers)
    {
        _softwareServers = new ArrayList<SoftwareServer>();
        if (servers != null)
            for (Object server : servers)
                if (server instanceof SoftwareServer)
                    _softwareServers.add((SoftwareServer) server);
    }

    public PhysicalResource getParentResource() throws MetadataException
    {
        List<SoftwareServer> servers = getSoftwareServers();
        return servers.isEmpty() ? null : servers.get(0);
    }

    public String getType()
    {
        return IQModelImplUtilities.getMessage("Type.Schema.txt");
    }
}
