package com.ralnoro.iquery.util;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.physical.AccessPathToRelationalData;
import com.ralnoro.iquery.metadata.physical.SASLibrary;
import com.ralnoro.iquery.metadata.physical.SASWorkspaceServer;
import com.ralnoro.iquery.metadata.physical.Server;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemoryColumn;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemoryFactory;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemorySASLibrary;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemoryTable;

import java.util.Collections;

/**
 * Helpers that build the physical side of data selections: the in-memory columns of a table that a
 * query writes, and the access path to a library of a business model's server.
 */
public final class DataSelectionUtilities {

    private DataSelectionUtilities() {
    }

    /**
     * A column of the in-memory table for the item's values, named by the item's result set id.
     */
    public static InMemoryColumn createColumn(DataItem item, Table table) throws MetadataException {
        return createColumnByName(item, table, item.getResultSetID());
    }

    /**
     * A column of the in-memory table for the item's values under the name: character where the
     * item's values are (type 3), numeric otherwise, with the item's label and format.
     */
    public static InMemoryColumn createColumnByName(DataItem item, Table table, String columnName)
            throws MetadataException {
        InMemoryColumn column = InMemoryFactory.getInstance().newColumn();
        column.setSasName(columnName);
        column.setSasType(item.getExpressionType() == 3 ? "C" : "N");
        column.setSasFormat(item.getFormat());
        column.setLabel(item.getLabel());
        if (table instanceof InMemoryTable) {
            column.setOwningTable((InMemoryTable) table);
        }
        return column;
    }

    /**
     * The access path to the library of the libref on the server of the model's first data source
     * that has one: the server's own library of that libref, or else a preassigned in-memory library
     * of that libref read through the server.
     */
    public static AccessPathToRelationalData getPhysicalTableAccessPath(BusinessModel model, String libref)
            throws MetadataException {
        Server server = null;
        for (DataSource dataSource : model.getResources(DataSource.class)) {
            if (dataSource.getServer() != null) {
                server = dataSource.getServer();
                break;
            }
        }
        SASLibrary library = null;
        if (server instanceof SASWorkspaceServer) {
            for (SASLibrary candidate : ((SASWorkspaceServer) server).getSasLibraries()) {
                if (libref.equalsIgnoreCase(candidate.getLibref())) {
                    library = candidate;
                    break;
                }
            }
        }
        if (library == null) {
            InMemorySASLibrary inMemoryLibrary = InMemoryFactory.getInstance().newSASLibrary();
            inMemoryLibrary.setLabel(libref);
            inMemoryLibrary.setIsPreassigned(true);
            inMemoryLibrary.setSoftwareServers(Collections.singletonList(server));
            library = inMemoryLibrary;
        }
        AccessPathToRelationalData accessPath = new AccessPathToRelationalData();
        accessPath.setServer(server);
        accessPath.setRelationalSchema(library);
        return accessPath;
    }
}
