package com.ralnoro.risk.common.data;

import java.util.List;

/** Stand-in for the platform's paged risk data connection (outside code): a table read a page at a time under query options. */
public interface DataConnection {

    String getId() throws Exception;

    TableMetadata getMetadata() throws Exception;

    List<Object[]> readPage(int pageNo) throws Exception;

    int applyQueryOptions(QueryOptions options) throws Exception;

    QueryOptions getQueryOptions();

    void close() throws Exception;
}
