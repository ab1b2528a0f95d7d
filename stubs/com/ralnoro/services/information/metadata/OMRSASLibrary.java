/*
 * Stand-in for the platform's library object on the metadata server (outside code that cannot be had here): a library
 * that the run's server definitions name (-Dmetadata.servers: server.N.type=SASLibrary with its Name, Libref, Engine,
 * Path and Tables, the names of the tables it holds, comma-separated), held in memory for the process with the tables that are added to it.
 */
package com.ralnoro.services.information.metadata;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OMRSASLibrary extends Metadata implements SASLibraryInterface
{
    private static final Map<String, OMRSASLibrary> LIBRARIES = new ConcurrentHashMap<String, OMRSASLibrary>();

    private final Map<String, String> definition;

    private final List<PhysicalTableInterface> tables = new CopyOnWriteArrayList<PhysicalTableInterface>();

    /** The library of the definition: the same one for its name throughout the process. */
    public static OMRSASLibrary defined(Map<String, String> definition)
    {
        return LIBRARIES.computeIfAbsent(definition.get("Name"), n -> new OMRSASLibrary(definition));
    }

    private OMRSASLibrary(Map<String, String> definition)
    {
        this.definition = definition;
        setName(definition.get("Name"));
        for (String name : definition.getOrDefault("Tables", "").split(","))
            if (!name.trim().isEmpty()) addTable(new OMRPhysicalTable(null, name.trim(), this));
    }

    public String getType() { return "SASLibrary"; }
    public String getReposId() throws java.rmi.RemoteException { return getName(); }
    public String getLibref() { return definition.get("Libref"); }
    public String getEngine() { return definition.get("Engine"); }
    public boolean isPreassigned() { return false; }
    public List<PhysicalTableInterface> getTables() { return tables; }

    private final com.ralnoro.metadata.remote.SASLibrary entity = new com.ralnoro.metadata.remote.SASLibrary();

    /** The library's object on the metadata server: it uses no packages (database schemas). */
    public Object getRepositoryEntity() { return entity; }
    public List getPhysicalTables() { return tables; }

    public PathUrl getPathUrl() throws java.rmi.RemoteException { return new PathUrl("SBIP://METASERVER/Libraries/" + getName() + "(Library)"); }
    public String getEntityKey() throws java.rmi.RemoteException { return "//METASERVER/Libraries/" + getName(); }

    /** Kept in memory for the process. */
    @SuppressWarnings("unchecked")
    public <T> T add() { return null; }

    /** The LIBNAME statement that assigns the library. */
    public String generateLibref()
    {
        return "libname " + getLibref() + " " + getEngine() + " '" + definition.get("Path") + "';\n";
    }

    /** The table is the library's from now on. */
    @SuppressWarnings("unchecked")
    public <T> T addTable(PhysicalTableInterface table)
    {
        if (table instanceof OMRPhysicalTable) ((OMRPhysicalTable) table).library = this;
        tables.add(table);
        return null;
    }
}
