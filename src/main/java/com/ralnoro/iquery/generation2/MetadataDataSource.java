package com.ralnoro.iquery.generation2;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.business.impl.EffectiveObjectsCache;
import com.ralnoro.iquery.metadata.physical.AccessPath;
import com.ralnoro.iquery.metadata.physical.AccessPathToRelationalData;
import com.ralnoro.iquery.metadata.physical.SASLibrary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * What the code of a query needs from the metadata: the data sources that the query and its parts read (each
 * once, in the order first met) and the libraries of those sources, whose LIBNAME statements come before the code.
 * A subclass says which data selections are read in initializeData.
 */
public abstract class MetadataDataSource
{
    private final LinkedHashSet<DataSource> _uniqueDataSources = new LinkedHashSet<DataSource>();

    private final LinkedHashSet<SASLibrary> _libraries = new LinkedHashSet<SASLibrary>();

    /** Reads the data sources of the data selections of the query. */
    public abstract void initializeData() throws MetadataException, GenerationException;

    /** Adds the data sources that the data selection reads, and their libraries. */
    protected void initializeDataForOneModel(DataSelection dataSelection, EffectiveObjectsCache effectiveObjectsCache)
        throws MetadataException
    {   for (DataSource dataSource : effectiveObjectsCache.getEffectiveDataSources(dataSelection))
        {   _uniqueDataSources.add(dataSource);
            AccessPath accessPath = dataSource.getAccessPath();
            if (accessPath instanceof AccessPathToRelationalData
                && ((AccessPathToRelationalData) accessPath).getSchema() instanceof SASLibrary)
                _libraries.add((SASLibrary) ((AccessPathToRelationalData) accessPath).getSchema());
        }
    }

    /** The data sources read, each once. */
    public List<DataSource> getUniqueDataSources()
    {   return new ArrayList<DataSource>(_uniqueDataSources);
    }

    /** The libraries of the data sources read, each once. */
    public List<SASLibrary> getLibraryList()
    {   return new ArrayList<SASLibrary>(_libraries);
    }

    /** The LIBNAME statements of the libraries that are not assigned already. */
    public List<String> getLibraryAllocationStatements() throws GenerationException
    {   List<String> statements = new ArrayList<String>();
        try
        {   for (SASLibrary library : _libraries)
                if (!library.isPreassigned())
                    statements.add(library.getLibnameStatement());
        }
        catch (MetadataException e)
        {   throw new GenerationException(e);
        }
        return statements;
    }

    /** The texts of the queries that tables of the query are defined by (none here). */
    public List<String> getQueryTablesTexts() throws GenerationException
    {   return Collections.emptyList();
    }

    /** The logs of the earlier runs of those queries (none here). */
    public List<String> getQueryTablesPrepareLogs() throws GenerationException
    {   return Collections.emptyList();
    }
}
