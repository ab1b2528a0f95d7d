package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.datatables.representations.Column;
import com.ralnoro.datatables.representations.Table;

import java.util.List;
import java.util.Map;

import org.springframework.util.MultiValueMap;

/**
 * An interface providing functions for handling information available in the datatables service.
 * 
 */
public interface DataTablesHelper {
  
  public static final String CAS_SERVER_KEY = "serverId";
  public static final String PROVIDER_ID_KEY = "providerId";
  public static final String CASLIB_KEY = "caslibId";
  public static final String TABLE_NAME_KEY = "sourceTableName";
  
  public static final String COLUMNS_REL = "columns";
  public static final String TABLES_REL = "tables";
  public static final String DATA_TABLE_CONTEXT_PREFIX = "/dataTables/dataSources";
  public static final String DATA_TABLE_CONTEXT_MARKER = "/tables/";
  public static final String DATA_TABLE_TABLE_PORTION_REG_EX = DATA_TABLE_CONTEXT_MARKER+".*";
  
  public static final String DATA_SOURCES_CONTEXT_PREFIX = "/dataSources";
  public static final String PROVIDERS_REL = "providers";
  public static final String DATA_SOURCES_REL = "dataSources";
  public static final String CHILDREN_REL = "children";
  public static final String CAS_PROVIDER_ID = "cas";
  public static final String PROVIDER_ID_FIELD = "id";
  public static final String ATTRIBUTES_KEY = "attributes";
  
  /**
   * Retrieves the table in a CAS library (or another provider) specific by providing the server, 
   * store, and table name.
   * 
   * @param serverId the identifier of the CAS server the table is located on.
   * @param caslibId the identifier of the CASlib the table is located in.
   * @param sourceTableName the name of the table in the CAS library.
   * @return the requested table.
   * @throws BadRequestException if the references provided as parameters is invalid.
   * @throws ServerErrorException if an error occurs while retrieving the underlying information.
   */
  Table findTable(String serverId, String caslibId, String sourceTableName) throws BadRequestException, ServerErrorException;

  /**
   * Retrieves the identified table.
   * @param tableUri the uri of the table.
   * @return the requested {@link Table table}.
   * @throws BadRequestException if the table URI provided as parameters is invalid.
   * @throws ServerErrorException if an error occurs while retrieving the underlying information.
   */
  Table getTable(String tableUri) throws BadRequestException, ServerErrorException;
  
  /**
   * Returns the Attributes of the provided table in a map. 
   *  
   * @param tableUri the URI that the table information can be retrieved at.
   * @return a map of the attributes of the table.
   * @throws BadRequestException if the table URI provided as parameters is invalid.
   */
  Map<String, String> getTableAttributes(String tableUri) throws BadRequestException;
  
  /**
   * Returns the columns associated with the provided table.
   * 
   * @param table the table to retrieve the columns for.
   * @return the list of columns associated with a table.
   * @throws BadRequestException if the table provided as parameter is invalid.
   * @throws ServerErrorException if an error occurs while retrieving the underlying information.
   */
  List<Column> getTableColumns(Table table) throws BadRequestException, ServerErrorException;
  
  
  /**
   * Composes a link with the given link and given query params copied into the query string.
   * 
   * @param originalLink the starting point from which to take the scheme authority and path; must not be null.
   * @param queryParams the query parameters from which to build the query string; must not be null.
   * @param operation the operation string to append to the base URI; must not be null.
   * @return the composed Link.
   * 
   * @throws BadRequestException if the parameters provided are invalid.
   * @throws ServerErrorException if an error occurs while building the link.
   */
  public Link getLinkWithQueryParamsInUri(Link originalLink, MultiValueMap<String, String> queryParams, String operation) throws BadRequestException, ServerErrorException;
}
