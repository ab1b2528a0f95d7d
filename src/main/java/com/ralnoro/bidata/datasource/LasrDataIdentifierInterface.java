package com.ralnoro.bidata.datasource;

/**
 * The identifier of a table on the LASR analytic server (LasrDataIdentifier): a data identifier
 * that a LASR data source keys its cached components by.
 */
public interface LasrDataIdentifierInterface extends DataIdentifierInterface
{
}
