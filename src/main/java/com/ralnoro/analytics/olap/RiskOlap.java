/*
 * Uses a lazily created query metadata service to list OLAP servers for the session of a user
 * context, to derive server and schema labels, and to open information maps from path URLs. Every
 * listing method starts from getServers, which queries the service again on each call, so lookups
 * such as getSchemaNames(String) and getServerFromSchemaName each cost a fresh server query.
 * Listing failures are printed and become an empty list, while getInformationMap wraps its
 * failures in a RuntimeException.
 */
package com.ralnoro.analytics.olap;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.InformationMapFactory;
import com.ralnoro.iquery.metadata.physical.SASOlapSchema;
import com.ralnoro.iquery.metadata.physical.SASOlapServer;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists SAS OLAP servers and schemas and opens information maps under the user context passed to
 * getInstance.
 */
public class RiskOlap
{
    /**
     * getInformationMap prepends this prefix to any path that lacks it.
     */
    protected static final String PROTOCOL_PREFIX = "SBIP://METASERVER";

    /**
     * One shared list is returned for every listing failure or null server, so all such results
     * are the same object.
     */
    private static final List EMPTY_LIST = new ArrayList();

    /**
     * Static and created on first use, so all instances share one service; if creation throws, it
     * stays null and the next call tries again.
     */
    private static IntelligentQueryMetadataServiceInterface _service;
    private UserContextInterface _userContext;


    /**
     * Every call returns an instance of its own, bound to the caller's context; the metadata
     * service is shared.
     */
    public static RiskOlap getInstance(UserContextInterface userContext)
    {
        RiskOlap instance = new RiskOlap();
        instance.setUserContext(userContext);
        return instance;
    }


    public List getServers()
    {
        // Requests only the SASOlapServer type, which the label and schema methods rely on when
        // they cast each element.
        List serverTypes = new ArrayList(1);
        serverTypes.add(SASOlapServer.class);

        try
        {
            IntelligentQueryMetadataServiceInterface service = getIntelligentQueryMetadataService();
            List servers = service.getSoftwareServers(getUserContext().getSessionContext(), serverTypes);
            return servers;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return EMPTY_LIST;
        }
    }
    
    
    public List getServerNames()
    {
        List servers = getServers();
        
        List names = new ArrayList();
        for(int i = 0; i < servers.size(); ++i)
        {
            SASOlapServer server = (SASOlapServer)servers.get(i);
            names.add(server.getLabel());
        }
        
        return names;
    }
    
    /**
     * Returns the first server whose label equals name, or null when none matches; a null name
     * matches nothing.
     */
    public SASOlapServer getServer(String name)
    {
        List servers = getServers();
        
        for(int i = 0; i < servers.size(); ++i)
        {
            SASOlapServer server = (SASOlapServer)servers.get(i);
            if(server.getLabel().equals(name))
            {
                return server;
            }
        }
        
        return null;
    }
    
    

    /**
     * Concatenates the schemas of all servers in server order; a server whose schemas fail to load
     * adds nothing.
     */
    public List getSchemas()
    {
        List servers = getServers();
        List schemas = new ArrayList();
        for(int i = 0; i < servers.size(); ++i)
        {
            SASOlapServer server = (SASOlapServer)servers.get(i);
            List l = getSchemas(server);
            schemas.addAll(l);
        }
        
        return schemas;
    }

    public List getSchemas(SASOlapServer server)
    {
        // A null server, or any exception from getOlapSchemas, yields the shared empty list.
        if (server != null)
        {
            try
            {
                return server.getOlapSchemas();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return EMPTY_LIST;
    }


    /**
     * Scans servers in order and returns the label of the first server that owns a schema labelled
     * name, or an empty string when no schema matches.
     */
    public String getServerFromSchemaName(String name)
    {
        List servers = getServers();

        List names = new ArrayList();
        for(int i = 0; i < servers.size(); ++i)
        {
            SASOlapServer server = (SASOlapServer)servers.get(i);
            List l = getSchemas(server);
            for(int j = 0; j < l.size(); ++j)
            {
                SASOlapSchema schema = (SASOlapSchema)l.get(j);
                if(schema.getLabel().equals(name))
                {
                    return server.getLabel();
                }
                names.add(schema.getLabel());
            }
        }

        return "";

    }

    public List getSchemaNames()
    {
        List servers = getServers();

        List names = new ArrayList();
        for(int i = 0; i < servers.size(); ++i)
        {
            SASOlapServer server = (SASOlapServer)servers.get(i);
            List l = getSchemas(server);
            for(int j = 0; j < l.size(); ++j)
            {
                SASOlapSchema schema = (SASOlapSchema)l.get(j);
                names.add(schema.getLabel());
            }
        }

        return names;
    }

    public List getSchemaNames(SASOlapServer server)
    {
        if (server != null)
        {
            List schemas = getSchemas(server);
            List names = new ArrayList();
            for(int i = 0; i < schemas.size(); ++i)
            {
                SASOlapSchema schema = (SASOlapSchema)schemas.get(i);
                names.add(schema.getLabel());
            }

            return names;
        }

        return EMPTY_LIST;
    }

    /**
     * An unknown label makes getServer return null, which the overload turns into the empty list.
     */
    public List getSchemaNames(String server)
    {
        return getSchemaNames(getServer(server));
    }
    
    /**
     * Only the context is kept; its session is read again on every service call.
     */
    protected void setUserContext(UserContextInterface userContext)
    {
        if (_userContext != userContext)
        {
            _userContext = userContext;
        }
    }


    protected UserContextInterface getUserContext()
    {
        return _userContext;
    }
    
    
    public InformationMap getInformationMap(String url)
    {
        url = (url != null) ? url.trim() : null;

        if ((url == null) || (url.length() == 0))
        {
            return null;
        }

        url = (url.startsWith("/") || url.startsWith(PROTOCOL_PREFIX)) ? url : ("/" + url);

        if (!url.startsWith(PROTOCOL_PREFIX))
        {
            url = PROTOCOL_PREFIX + url;
        }

        PathUrl pathUrl = new PathUrl(url);
        IntelligentQueryMetadataServiceInterface iqs = getIntelligentQueryMetadataService();

        try
        {
            SessionContextInterface session = getUserContext().getSessionContext();
            return InformationMapFactory.getInstance().newInformationMap(session, iqs, pathUrl);
        }
        catch (Exception e)
        {
            // Unlike the listing methods, this propagates failures, wrapped as an unchecked
            // exception.
            throw new RuntimeException(e);
        }
    }    

    
    /**
     * Returns null when creation failed, after printing the stack trace.
     */
    protected IntelligentQueryMetadataServiceInterface getIntelligentQueryMetadataService()
    {
        if (_service != null)
        {
            return _service;
        }

        try
        {
            _service = IntelligentQueryMetadataServiceFactory.newService();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return _service;
    }    
}
