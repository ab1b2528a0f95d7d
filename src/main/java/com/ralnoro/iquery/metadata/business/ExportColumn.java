/*
 * Declares a read-only view of one exported column, built on ExportObject over a DataItem. Each
 * accessor can throw MetadataException, so reading any column property may fail.
 */
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.serverprop.Function;

public interface ExportColumn extends ExportObject<DataItem, ExportColumn> {

  public static final String SAS_TYPE_UNKNOWN = "";

  public static final String SAS_TYPE_NUMERIC = "N";

  public static final String SAS_TYPE_CHARACTER = "C";

  boolean isCalculated() throws MetadataException;

  String getText() throws MetadataException;

  String getFormat() throws MetadataException;

  DataItemActionType getUsage() throws MetadataException;

  Role getRole() throws MetadataException;

  String getType() throws MetadataException;

  boolean isPreAggregated() throws MetadataException;

  Function getAggregationType() throws MetadataException;

}
