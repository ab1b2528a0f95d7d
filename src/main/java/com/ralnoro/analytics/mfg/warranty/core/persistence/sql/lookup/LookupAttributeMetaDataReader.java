package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.lookup;

import com.ralnoro.analytics.mfg.warranty.core.RB;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.Schema;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.DataSelectionAttributeMetadataReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseFieldHolder;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.FreeTextInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldGroupChildType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.warranty.coreapi.lookup.client.LookupField;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultPagination;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.HashTree;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class generates and populates {@link LookupField} meta data objects.
 */
public class LookupAttributeMetaDataReader extends DataSelectionAttributeMetadataReader {

  /**
   * Prefix of the ids of the pseudo "all" attributes created for smart
   * filters.
   */
  private static final String ALL_ID_PREFIX = "ALL_";

  /**
   * A static flag indicating whether lookup tables and associated
   * views/synonyms/access descriptors are available.
   */
  private static boolean _areLookupTablesAvailable = true;

  /**
   * The flag is static, so it affects every reader in the process. Of the code shown, only
   * fetchOtherLookupMetaDataAttributes reads it.
   */
  public static void setAreLookupTablesAvailable(boolean set) {
    _areLookupTablesAvailable = set;
  }

  /**
   * Class constructor.
   * 
   * @param sqlUtil
   *          SQL helper used to run the statements.
   * @param dbx
   *          active connection to SQL database.
   */
  public LookupAttributeMetaDataReader(SQLUtil sqlUtil, Connection dbx) {
    super(sqlUtil, dbx);
  }

  /**
   * This method creates an instance of BaseFieldHolder with meta data
   * attributes. The latter are retrieved from table parmsl.
   * 
   * @param dataType
   *          the data type whose lookup attributes are read.
   * @return an instance of {@link BaseFieldHolder}.
   * @throws WarrantyException
   *           if an SQL error occurs.
   */
  public BaseFieldHolder fetchLookupMetaDataAttributes(DataType dataType) throws WarrantyException {
    BaseFieldHolder aFldHolder = new BaseFieldHolder();
    aFldHolder.setDataType(dataType);

    List members = readMetaDataAttributes(dataType);
    Tree groups = readDataSelectionAttributeGroups(dataType);
    // Groups are read in full and then pruned against the members, so both lists must be loaded
    // before this call. A group that ends up with no member is dropped here.
    InputFieldHolder.removeEmptyGroups(groups, members);

    aFldHolder.setGroups(groups);
    aFldHolder.setMembers(members);

    return aFldHolder;
  }

  /**
   * This methods returns an instance of {@link BaseFieldHolder} loaded with
   * {@link LookupField} meta data attributes corresponding to other
   * application's lookup tables. The list of members is empty when lookup
   * tables are not available.
   * 
   * @return an instance of {@link BaseFieldHolder}.
   * @throws WarrantyException
   *           if an SQL error occurs when reading the lookup tables.
   * @throws IllegalStateException
   *           if the lookup attributes cannot be loaded.
   */
  public BaseFieldHolder fetchOtherLookupMetaDataAttributes() throws WarrantyException, IllegalStateException {

    // When lookup tables are unavailable, no SQL is run and the holder gets an empty, non-null
    // member list.
    List members = new ArrayList();
    if (_areLookupTablesAvailable) {
      members = readOtherLookupTableMetadataAttributes();
    }

    // All other-lookup fields are attached to this single root group, which has sequence 1 and
    // child type FIELDS. Their group id must therefore match this root id.
    InputFieldGroup root = new InputFieldGroup(getRootInputFieldGroupID(), null, 1, getRootInputFieldGroupName(),
        InputFieldGroupChildType.FIELDS);

    HashTree groups = new HashTree(root);

    BaseFieldHolder aFldHolder = new BaseFieldHolder();
    aFldHolder.setGroups(groups);
    aFldHolder.setMembers(members);

    return aFldHolder;
  }

  /**
   * This method creates a list of instances of {@link LookupField} which
   * correspond to the other lookup tables.
   * 
   * @return an instance of {@link List} with instances of {@link LookupField}
   *         as elements.
   * @throws WarrantyException
   *           if an SQL error occurs.
   */
  private List readOtherLookupTableMetadataAttributes() throws WarrantyException {

    List attributes = null;
    Statement stmt = null;

    try {
      // The three statements run in this order. Only the result set of the last one is turned into
      // fields.
      stmt = getSQLUtil().executeStatement(getSqlConnection(), "lookup.select.other.LookupAttributes1", null, null,
          null);

      getSQLUtil().closeStatement(stmt);
      stmt = getSQLUtil().executeStatement(getSqlConnection(), "lookup.select.other.LookupAttributes2", null, null,
          null);

      getSQLUtil().closeStatement(stmt);
      stmt = getSQLUtil().executeStatement(getSqlConnection(), "lookup.select.other.LookupAttributes3", null, null,
          null);

      attributes = loadOtherLookupFieldAttributes(stmt);
    } catch (SQLException se) {
      throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching meta other lookup variables: ", se);
    } finally {
      // close cursor name or statement object.
      getSQLUtil().closeStatement(stmt);
    }

    return attributes;
  }

  /**
   * This method loads instances of {@link LookupField} with the lookup table
   * names read from the given statement.
   * 
   * @param stmt
   *          an instance of {@link Statement}.
   * @return an instance of {@link List} with instances of {@link LookupField}
   *         as elements.
   * @throws IllegalStateException
   *           if the lookup table metadata cannot be built.
   * @throws SQLException
   *           if a database access error occurs or this method is called on a
   *           closed result set
   * @throws WarrantyException
   *           if metadata for the base table, view, synonym or access
   *           descriptor associated to the lookup string is not found.
   */
  private List loadOtherLookupFieldAttributes(Statement stmt) throws IllegalStateException, SQLException,
      WarrantyException {
    List members = new ArrayList();

    ResultSet rs = stmt.getResultSet();

    int sequenceNo = 0;

    // load result set into list of LookupField objects
    while (rs.next()) {

      String lookupTableName = getSQLUtil().getStringColumnValue(rs, 1);

      TableMetadata tableMetadata = null;
      // Every table here is read from the LOOKUP schema, with no where clause and no pagination.
      tableMetadata = getLookupTableMetadata(MetadataCache.isCachingActive(), Schema.LOOKUP.getName(getSessionInfo()),
          lookupTableName, lookupTableName, null, null, InputFieldType.FREE_TEXT,
          new FreeTextInputFieldValidator(getSessionInfo().getLocale()), null);

      // The field id, name and label are all the table name. Sequence numbers follow the result
      // order and start at 0. The variable id list is empty.
      LookupField field = new LookupField(new ID(lookupTableName), getRootInputFieldGroupID(), sequenceNo++,
          InputFieldType.FREE_TEXT, lookupTableName, lookupTableName, tableMetadata, new ArrayList(),
          new FreeTextInputFieldValidator(getSessionInfo().getLocale()));
      members.add(field);
    }

    return members;
  }

  /**
   * Loads the instances of type {@link LookupField} from table parmsl for the
   * given data type.
   * 
   * @param dataType
   *          the data type whose lookup attributes are read.
   * @return an instance of {@link List} with instances of {@link LookupField}
   *         as elements.
   * @throws WarrantyException
   *           if an SQL error occurs, if metadata for the base table, view,
   *           synonym or access descriptor associated to the lookup variable is
   *           not found or if a column value cannot be read.
   */
  private List readMetaDataAttributes(DataType dataType) throws WarrantyException {
    Statement stmt = null;
    List attributes;
    try {
      // The where clause is bound to the data source id first, then the data type id.
      stmt = getSQLUtil().executeStatement(getSqlConnection(), "parmsl.select.LookupAttributes", null,
          "parmsl.where.LookupAttributes.DSAtttrId.all", new Object[] { dataType.getDataSource().getId(),
              dataType.getId() });
      attributes = loadLookupFieldAttributes(stmt, dataType);
    } catch (SQLException se) {
      throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching meta lookup variables: " + dataType, se);
    } finally {
      getSQLUtil().closeStatement(stmt);
    }

    return attributes;
  }

  /**
   * This method loads instances of {@link LookupField} with values read from
   * table parmsl.
   * 
   * @param stmt
   *          prepared statement used to read the instances from table parmsl.
   * @param dataType
   *          the data type whose lookup attributes are read.
   * @return an instance of {@link List} with instances of {@link LookupField}
   *         as elements.
   * @throws WarrantyException
   *           if metadata for the base table, view, synonym or access
   *           descriptor associated to the lookup string is not found or if a
   *           column value cannot be read.
   * @throws SQLException
   *           if a database access error occurs or this method is called on a
   *           closed result set
   */
  private List loadLookupFieldAttributes(Statement stmt, DataType dataType) throws SQLException, WarrantyException {

    ArrayList lookupFieldAttributes = new ArrayList();
    HashMap smartFilters = new HashMap();

    ResultSet rs = stmt.getResultSet();

    // load result set into list of LookupField objects
    while (rs.next()) {

      // obtaining table metadata information
      String libName = getSQLUtil().getStringColumnValue(rs, /* libName */1);
      String lookupTableName = getSQLUtil().getStringColumnValue(rs, /* lookupTableName */2);
      TableMetadata tableMeta = null;

      // Rows without a library or a table name produce no field at all.
      if (getSQLUtil().isNullOrEmpty(libName) || getSQLUtil().isNullOrEmpty(lookupTableName)) {
        continue;
      }

      // number of rows in lookup table.
      int noOfRows = rs.getInt(/* noOfRows */3);
      String whereClause = null;
      // A stored row count below 1 means the count is unknown, so the table is counted with its
      // where clause. Only in this branch is the library mapped to a schema name and the where
      // clause read. Otherwise the where clause stays null.
      if (noOfRows < 1) {
        libName = Schema.getSchemaName(getSessionInfo(), libName);
        whereClause = getSQLUtil().getStringColumnValue(rs, /* whereClause */4);
        noOfRows = getCount(libName, lookupTableName, whereClause);

        // Tables that fit on one page produce no lookup field. For example, with 50 records per
        // page, a count of 30 is skipped, while a count of 120 gives a field paged as 120 rows at
        // 50 per page.
        if (_recordsPerPage >= noOfRows) {
          // no need for paging
          continue;
        }
      }

      // attribute metadata.
      ID inputFieldId = getSQLUtil().getIdColumnValue(rs, /* inputFieldId */5);
      String name = getSQLUtil().getStringColumnValue(rs, /* name */6);
      String label = getSQLUtil().getStringColumnValue(rs, /* label */7);

      String inputFieldType = getSQLUtil().getStringColumnValue(rs, /* inputFieldType */8);
      InputFieldType type = InputFieldType.fromMetaName(inputFieldType);

      String dateType = getSQLUtil().getStringColumnValue(rs, /* dateType */9);
      ID groupId = getSQLUtil().getIdColumnValue(rs, /* groupId */10);
      int seqNo = rs.getInt(/* seqNo */11);
      String childType = getSQLUtil().getStringColumnValue(rs, /* childType */12);

      // The label comes from a localized format pattern applied to the attribute label.
      String lookupTableLabel = MessageFormat.format(RB.getStringResource("dsa.lookup.table.label.fmt.txt", getSessionInfo().getLocale()),
          label);

      // retrieving field validation data. creating field validator object.
      String formatRegex = getSQLUtil().getStringColumnValue(rs, /* formatRegex */13);
      short sign = getSignColumnValue(rs, /* sign */14);
      boolean allowZero = getSQLUtil().getBooleanColumnValue(rs, /* allowZero */15);
      short precision = rs.getShort(/* precision */16);
      String dateStylePattern = getSQLUtil().getStringColumnValue(rs, /* dateStylePattern */17);

      // retrieving the ids of variables that belong to the input field.
      List variableIds = getSQLUtil().getIdListColumnValue(rs, /* variableIds */18);

      // validator
      InputFieldValidator validator = createValidator(type, dateStylePattern, dateType, allowZero, sign, precision,
          formatRegex, getSessionInfo().getLocale());

      // eventually correcting type
      type = getVerifiedType(lookupTableName, dateType, type);

      DefaultPagination pagination = new DefaultPagination(noOfRows, _recordsPerPage);

      tableMeta = getLookupTableMetadata(MetadataCache.isCachingActive(), libName, lookupTableName, lookupTableLabel,
          whereClause, pagination, type, validator, dataType.getDataSource().getId());

      LookupField field = new LookupField(inputFieldId, groupId, seqNo, type, name, label, tableMeta, variableIds,
          validator);

      lookupFieldAttributes.add(field);

      // collect the smart filter attributes per group
      if ("RA".equalsIgnoreCase(childType)) {
        ArrayList sfAttributes = (ArrayList) smartFilters.get(groupId);
        if (sfAttributes == null) {
          sfAttributes = new ArrayList();
          smartFilters.put(groupId, sfAttributes);
        }

        sfAttributes.add(field);
      }
    }

    // The map is a HashMap, so the pseudo "all" fields are appended after all regular fields in no
    // fixed group order.
    Iterator itr = smartFilters.entrySet().iterator();
    while (itr.hasNext()) {
      Map.Entry sf = (Map.Entry) itr.next();
      List fsAttributes = (List) sf.getValue();

      LookupField field = (LookupField) fsAttributes.get(0);
      // The pseudo field is built before the group's tables are adjusted. It therefore keeps the
      // first field's original table, where clause-less descriptor and pagination, not the
      // adjusted ones.
      field = createPseudoAllAttribute(field);
      lookupFieldAttributes.add(field);

      adjustSmartFilterLookupTables(fsAttributes, dataType);

    }

    return lookupFieldAttributes;
  }

  /**
   * Incase we have 'smart filter', the list will not contain code tables, but
   * contains other pseudo lookup which will be for aggregate value of all the
   * smart filter's values. This method, will provide the lookup field when this
   * option is selected.
   * 
   * @param field
   *          a smart filter attribute of the group.
   * @return the pseudo "all" lookup field of the group.
   */
  private LookupField createPseudoAllAttribute(LookupField field) {
    String fieldName = RB.getStringResource("smart.filter.pseudo.all.attribute.label.txt", getSessionInfo().getLocale());

    // The id is "ALL_" followed by the group's internal representation, so a group "G7" gives
    // "ALL_G7". This yields one such id per group.
    StringBuffer sb = new StringBuffer(ALL_ID_PREFIX);
    sb.append(field.getGroupId().getInternalRep());

    TableMetadata lookupTable = field.getLookupTable();
    DefaultTableDescriptor td = (DefaultTableDescriptor) lookupTable.getTableDescriptor();
    // Only the label of the descriptor changes. Library and table name stay those of the template
    // field.
    DefaultTableDescriptor newTd = new DefaultTableDescriptor(td.getLibrary(), td.getName(), fieldName);

    TableMetadata newLookupTable = new DefaultTableMetadata(newTd, lookupTable.getColumnMetadata(),
        lookupTable.getPagination());

    // The sequence number is always 100. The variable id list and the validator are the template
    // field's own objects.
    return new LookupField(new ID(sb.toString()), field.getGroupId(), 100, field.getType(), fieldName, fieldName,
        newLookupTable, field.getVariableIds(), field.getValidator());
  }

  /**
   * Replaces the lookup table of each smart filter field with the table registered for its
   * variables. A field that matches several variable rows ends up with the table of the last
   * matching row.
   */
  private void adjustSmartFilterLookupTables(List fields, DataType dataType) throws WarrantyException {
    // A set is used so that variable ids shared by several fields of the group are passed to the
    // query only once.
    HashSet variableIds = new HashSet(fields.size());

    Iterator attrItr = fields.iterator();
    while (attrItr.hasNext()) {
      LookupField field = (LookupField) attrItr.next();
      variableIds.addAll(field.getVariableIds());
    }

    Statement stmt = null;

    try {
      stmt = getSQLUtil().executeStatement(getSqlConnection(), "parmsl.select.Variables.Tablemetadata", null,
          "parmsl.where.VariableId.in", new Object[] { variableIds });

      ResultSet rs = stmt.getResultSet();
      while (rs.next()) {
        // obtaining table metadata information
        ID varId = getSQLUtil().getIdColumnValue(rs, /* codeVariableId */1);
        String libName = getSQLUtil().getStringColumnValue(rs, /* libName */2);
        String tableName = getSQLUtil().getStringColumnValue(rs, /* tableName */3);

        attrItr = fields.iterator();
        while (attrItr.hasNext()) {
          LookupField field = (LookupField) attrItr.next();
          if (!field.getVariableIds().contains(varId)) {
            continue;
          }

          // The count runs once per matching field and row, without a where clause.
          int inputFieldTableSize = getCount(libName, tableName, null);
          // The rows per page of the current table are kept. Only the total row count is replaced.
          DefaultPagination pagination = new DefaultPagination(inputFieldTableSize, field.getLookupTable()
              .getPagination().getRowsPerPage());

          TableMetadata newLookupTable = null;
          // The label is taken from the field's current table, so the formatted label from loading
          // is carried over to the new table.
          newLookupTable = getLookupTableMetadata(MetadataCache.isCachingActive(), libName, tableName, field
              .getLookupTable().getTableDescriptor().getLabel(), null, pagination, field.getType(),
              field.getValidator(), dataType.getDataSource().getId());

          field.setLookupTable(newLookupTable);
        }
      }
    } catch (SQLException se) {
      throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem adjusting lookup table", se);
    } finally {
      getSQLUtil().closeStatement(stmt);
    }
  }

}
