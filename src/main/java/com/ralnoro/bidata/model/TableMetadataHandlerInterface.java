package com.ralnoro.bidata.model;

/**
 * The handler of a LASR data source's table metadata, made for the data source by the data
 * provider manager's table metadata factory and kept by the data source (CacheTableMetadataHandler
 * takes the table info from the data cache). No member is called through the interface.
 */
public interface TableMetadataHandlerInterface
{
}
