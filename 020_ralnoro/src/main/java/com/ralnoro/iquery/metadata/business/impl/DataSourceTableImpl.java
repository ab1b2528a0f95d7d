package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelObject;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.BusinessModelResourceReferencer;
import com.ralnoro.iquery.metadata.business.ColumnManager;
import com.ralnoro.iquery.metadata.business.CopyFromInterface;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.FilterSetMember;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.impl.security.DataSecurityFactory;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.impl.Utils;
import com.ralnoro.iquery.metadata.physical.AccessPath;
import com.ralnoro.iquery.metadata.physical.AccessPathToRelationalData;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.Key;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.physical.RelationalSchema;
import com.ralnoro.iquery.metadata.physical.SASLibrary;
import com.ralnoro.iquery.metadata.physical.Schema;
import com.ralnoro.iquery.metadata.physical.Server;
import com.ralnoro.iquery.metadata.physical.StructuredData;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemoryTable;
import com.ralnoro.iquery.metadata.physical.oma.OMAColumn;
import com.ralnoro.iquery.metadata.physical.oma.OMATable;
import com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType;
import com.ralnoro.iquery.util.impl.ListUtils;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * This class implements the DataSourceTable interface. A DataSourceTable is a DataSource that represents a physical
 * table reached through an AccessPath, and its Columns.
 */
public class DataSourceTableImpl extends DataSourceImpl implements DataSourceTable, SecuredObjectInterface,
    ResourceRelationshipInterface, FilterSetMember, CopyFromInterface {

  /** The AccessPath that relates the two layers of the physical model. */
  private AccessPath _accessPath;

  /** The Table which we're referencing; helps find the columns in Joma */
  private Table _table;

  /** Its list of qualified columns (the columns in our DataSource) */
  private List< QualifiedColumn > _columns = new ArrayList < QualifiedColumn > ();

  /** Default value for whether columns are managed or not. */
  private static final boolean DEFAULTVALUE_COLUMNS_ARE_MANAGED = false;

  /** Flag that tells whether columns are managed or not. */
  private boolean _columnsAreManaged = DEFAULTVALUE_COLUMNS_ARE_MANAGED;

  /** Column manager. */
  private ColumnManagerImpl _columnManager = new ColumnManagerImpl(this);

  /** Default value for aggregating IMLE data. */
  private static final DataSourceTable.IMLETableAggregation DEFAULTVALUE_AGGREGATE_IMLE_DATA =
      DataSourceTable.IMLETableAggregation.USE_METADATA_SETTING;

  /** Whether return IMLE data as aggregated data. */
  private IMLETableAggregation _aggregateIMLEData = DEFAULTVALUE_AGGREGATE_IMLE_DATA;

  /**
   * Logger named after this class.
   */
  private final static Logger _logger = Logger.getLogger(DataSourceTableImpl.class);

  /**
   * Instantiates a new data source table.
   * 
   * @param businessModel
   *          the business model
   * @param inputAccessPath
   *          the input access path
   * @param inputTable
   *          the input table
   * @throws MetadataException
   *           the metadata exception
   */
  DataSourceTableImpl(AbstractBusinessModel businessModel, AccessPath inputAccessPath, Table inputTable)
      throws MetadataException {
    super(businessModel);

    if (inputAccessPath == null) {
      throw new IQueryServicesIllegalArgumentException(IQMetadataResourceBundle
          .getMessageFormatter("DataSourceTableImpl.AccessPathArgument.txt"));
    }
    if (inputTable == null) {
      throw new IQueryServicesIllegalArgumentException(IQMetadataResourceBundle
          .getMessageFormatter("DataSourceTableImplTableArgument.txt"));
    }

    // setAccessPath stores a copy, so later changes to the caller's path do not reach this table.
    setAccessPath(inputAccessPath);
    this._table = inputTable;

    // The label and description are taken from the table once, at construction.
    setLabel(this._table.getLabel());
    setDescription(this._table.getDescription());

    // _table must be set before this line. It creates one QualifiedColumn per physical column.
    loadColumns();

    // make columns on IMLE data sources managed by default.
    if (!_table.isUnresolved() && isIMLETable()) {
      // Reaching this point needs a resolved table, because setColumnsAreManaged calls
      // liveTableCheck.
      setColumnsAreManaged(true);
      // On IMLE tables, physical columns found later are omitted rather than kept.
      _columnManager.setAutoKeepNewColumns(false);
    }
  }

  // default public constructor
  public DataSourceTableImpl() {
  }

  @Override
  protected String getDefaultIDPrefix() {
    return "DST_";
  }

  /**
   * @param oldResource
   * @param newResource
   * @param model
   * @throws MetadataException
   * @see com.ralnoro.iquery.metadata.business.impl.BusinessModelResourceImpl#replaceResource(com.ralnoro.iquery.metadata.business.BusinessModelResource,
   *      com.ralnoro.iquery.metadata.business.BusinessModelResource, com.ralnoro.iquery.metadata.business.BusinessModel)
   */
  @Override
  public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model)
      throws MetadataException {
    replaceResource(oldResource, newResource, model, true);
  }

  /**
   * Replace resource.
   * 
   * @param oldResource
   *          the old resource
   * @param newResource
   *          the new resource
   * @param model
   *          the model
   * @param recursive
   *          the recursive
   * @throws MetadataException
   *           if die
   */
  public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource,
      BusinessModel model, boolean recursive) throws MetadataException {

    changeableCheck();

    super.replaceResource(oldResource, newResource, model, recursive);

    // The access path and table are replaced after the superclass has done its part. Each column
    // is then given the same chance below.
    this._accessPath = (AccessPath) Utils.replaceResource(this._accessPath, oldResource, newResource, model, recursive);
    this._table = (Table) Utils.replaceResource(this._table, oldResource, newResource, model, recursive);

    // Give all of the columns a chance to replace their resource.
    for (int i = _columns.size() - 1; i >= 0; i--) {
      // The loop walks backwards so that remove(i) never shifts an entry that has not been visited
      // yet.
      Column col = _columns.get(i);
      col.replaceResource(oldResource, newResource, model, recursive);

      // The new object could be this object. In that case, we have to remove the
      // DSColumn that references it. If this object isn't part of this
      // DataSourceTable, we don't want to use it. Check this.
      if ((col == oldResource) && (newResource instanceof QualifiedColumn)
          && (((QualifiedColumn) newResource).getOwningTable() == this)) {
        // If the replacement qualified column is already in the list, the old entry is dropped
        // instead of being replaced. This keeps the list free of duplicates.
        if (_columns.contains(newResource)) {
          // Case where we need to remove the duplicate column
          this._columns.remove(i);
        } else {
          // The QualifiedColumn referenced was not being used as our column, so replace it.
          _columns.set(i, (QualifiedColumn) newResource);
        }
      }
    }
  }

  /**
   * Clone.
   * 
   * @return the object
   * @throws CloneNotSupportedException
   *           the clone not supported exception
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    // The columns are rebuilt so that the clone's QualifiedColumns are owned by the clone. Only a
    // resolved clone gets its own columns and manager here.
    DataSourceTableImpl dst = (DataSourceTableImpl) super.clone();
    if (this._accessPath != null) {
      dst._accessPath = this._accessPath.copy();
    }

    if (!dst.isUnresolved()) {
      dst._columns = new ArrayList < QualifiedColumn > (this._columns.size());
      if (this._columns != null) {
        for (QualifiedColumn qc : this._columns) {
          QualifiedColumnImpl newQCol = new QualifiedColumnImpl(dst, qc.getColumn());
          dst._columns.add(newQCol);
        }
      }
      if (this._columnManager != null) {
        dst._columnManager = (ColumnManagerImpl) this._columnManager.clone();
        // The cloned manager must point back to the clone, not to this table.
        dst._columnManager.setOwningTable(dst);
      }
    }

    return dst;
  }

  /**
   * Sets the access path.
   * 
   * @param path
   *          the new access path
   */
  public void setAccessPath(AccessPath path) throws MetadataException {
    if (path == null) {
      throw new IQueryServicesIllegalArgumentException(IQMetadataResourceBundle
          .getMessageFormatter("DataSourceTableImpl.AccessPathArgument.txt"));
    }
    // Only a copy is stored, and getAccessPath hands out a further copy. Callers can therefore
    // never change the stored path.
    this._accessPath = path.copy();
  }

  @Override
  @Nullable
  public AccessPath getAccessPath() {
    return this._accessPath.copy();
  }

  @Override
  @Nonnull
  public List<AccessPath> getAccessPaths() {
    AccessPath path = this.getAccessPath();
    assert (path != null);
    // The returned list is immutable and holds exactly one path.
    return Collections.singletonList(path);
  }

  @Override
  public AccessPath getAbstractAccessPath() {
    return getAccessPath();
  }

  /**
   * Gets the physical table.
   * 
   * @return the table
   */
  public Table getTable() {
    return this._table;
  }

  /**
   * Gets the qualified columns as columns.
   * 
   * @return the columns
   */
  public List<Column> getColumns() throws MetadataException {
    // Each call builds a new list. Changing the list does not change this table, but the column
    // objects are shared.
    return new ArrayList<Column>(this._columns);
  }

  /**
   * Gets the qualified columns.
   */
  @Override
  public List<QualifiedColumn> getQualifiedColumns() throws MetadataException {
    return new ArrayList<QualifiedColumn>(_columns);
  }

  /**
   * This method is not supported by the product implementation of the common model. It is available on DataItem, Table,
   * and IdentifierList.
   * 
   * @throws UnsupportedOperationException
   */
  public List<Key> getKeys() throws MetadataException {
    // Always throws. Keys are not available on a data source table.
    String errorMsg = IQMetadataResourceBundle.getStringResource("BusinessModelImplUnsupportedMethod.txt");
    throw new UnsupportedOperationException(errorMsg);
  }

  /**
   * This method is not supported by the product implementation of the common model. It is available on DataItem, Table,
   * and IdentifierList.
   * 
   * @throws UnsupportedOperationException
   */
  public <T extends Key> List<T> getKeys(@Nonnull
  Class<T> type) throws MetadataException {
    String errorMsg = IQMetadataResourceBundle.getStringResource("BusinessModelImplUnsupportedMethod.txt");
    throw new UnsupportedOperationException(errorMsg);
  }

  /**
   * Return the name of the underlying table, as the SAS System knows it.
   * 
   * @return String The SAS Name of the TABLE
   * @throws MetadataException
   *           if die
   */
  public String getSasName() throws MetadataException {
    String name = null;

    // An unresolved table gives a MetadataException instead of a name.
    if (this._table.isUnresolved()) {
      MessageFormatter error = IQMetadataResourceBundle.getMessageFormatter(
          "RepositoryObject.IsUnresolved.fmt.txt", this._table.getIdentityString());
      throw new MetadataException(error);
    }

    // get the physical table sasName
    name = this._table.getSasName();
    return name;
  }

  /**
   * Return the name of the underlying table, as the DBMS knows it.
   * 
   * @return String The DBMS Name of the TABLE
   * @throws MetadataException
   *           if die
   */
  public String getDbmsName() throws MetadataException {
    String name = null;

    if (this._table.isUnresolved()) {
      MessageFormatter error = IQMetadataResourceBundle.getMessageFormatter(
          "RepositoryObject.IsUnresolved.fmt.txt", this._table.getIdentityString());
      throw new MetadataException(error);
    }

    // get the physical table db name
    name = this._table.getDbmsName();
    return name;
  }

  /**
   * Gets the relational schema.
   * 
   * @return the relational schema
   * @throws MetadataException
   *           the metadata exception
   * @see com.ralnoro.iquery.metadata.business.DataSourceTable#getRelationalSchema()
   */
  public RelationalSchema getRelationalSchema() throws MetadataException {
    return this._table.getRelationalSchema();
  }

  /**
   * Gets the qualified column.
   * 
   * @param column
   *          the column
   * @return the qualified column
   */
  public QualifiedColumnImpl getQualifiedColumn(Column column) {
    QualifiedColumnImpl qColumn = null;
    for (QualifiedColumn qc : _columns) {
      Column qciColumn = qc.getColumn();
      // Matching uses equals, not identity. The first match wins, and null is returned when no
      // column matches.
      if (qciColumn.equals(column)) {
        qColumn = (QualifiedColumnImpl) qc;
        break;
      }
    }
    return (qColumn);
  }

  /**
   * Adds the qualified column.
   * 
   * @param col
   *          the col
   */
  void addQualifiedColumn(QualifiedColumnImpl col) {
    _columns.add(col);
  }

  /**
   * Gets the structure.
   * 
   * @return the structure
   */
  public StructureOfData getStructure() {
    StructureOfData sod;
    // A table that is not StructuredData is treated as relational.
    if (_table instanceof StructuredData) {
      sod = ((StructuredData) _table).getStructure();
    } else {
      sod = StructureOfData.RELATIONAL;
    }
    return sod;
  }

  /**
   * Gets the definition element name.
   * 
   * @return the definition element name
   */
  protected String getDefinitionElementName() {
    return "DataSourceTable";
  }

  /**
   * @param thisElement
   * @param writingContext
   * @throws MetadataException
   */
  protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException {
    super.writeDefinition(thisElement, writingContext);

    IQModelImplUtilities.setBooleanAttr(thisElement, "columnsAreManaged", this._columnsAreManaged, this
        .DEFAULTVALUE_COLUMNS_ARE_MANAGED);

    // A relational path is written as a Server and SASLibrary pair. consumeRelatedObjects rebuilds
    // the path from that pair, so both sides must use the same element names.
    if (this._accessPath instanceof AccessPathToRelationalData) {

      Server server = this._accessPath.getServer();
      Schema schema = this._accessPath.getSchema();
      writeRelatedObject(server, thisElement, writingContext, "Server");
      writeRelatedObject(schema, thisElement, writingContext, "SASLibrary");
    } else {
      writeRelatedObject(this._accessPath, thisElement, writingContext, "AccessPath");
    }
    writeRelatedObject(this._table, thisElement, writingContext, "Table");

    writingContext.queueToWriteRelatedItemsOnlyIfUsedWithinModel(this._columns, thisElement, "Columns");
    // The manager is written only when columns are managed. On reading, the current manager is
    // kept when none is present.
    if (this._columnsAreManaged) {
      writeRelatedObject(this._columnManager, thisElement, writingContext, "ColumnManagementInfo");
    }

    IQModelImplUtilities.setEnumAttr(thisElement, "aggrIMLEData", this._aggregateIMLEData,
        this.DEFAULTVALUE_AGGREGATE_IMLE_DATA);
  }

  /**
   * @param attrsProvider
   * @throws SAXException
   */
  public void consumeAttributes(AttributesProvider attrsProvider) throws SAXException {
    super.consumeAttributes(attrsProvider);
    // The default must equal the writer's default, so that an absent attribute reads back as the
    // same value.
    this._columnsAreManaged = attrsProvider.consumeBooleanAttr("columnsAreManaged", this.DEFAULTVALUE_COLUMNS_ARE_MANAGED);

    // The mapping attribute replaces the whole column list. Owners are set right away, because
    // consumeRelatedObjects later appends to this list.
    String columnMappingsAttr = attrsProvider.consumeAttr("dataSourceColumnMappings");
    if (columnMappingsAttr != null) {
      ReadingContextV2 readingContext = attrsProvider.getReadingContext();
      this._columns = processColumnMappingsAttr(columnMappingsAttr, readingContext);
      setOwningTable();
    }

    this._aggregateIMLEData = DataSourceTable.IMLETableAggregation.consumeValue(attrsProvider, "aggrIMLEData",
        this.DEFAULTVALUE_AGGREGATE_IMLE_DATA);
  }

  /**
   * @param riHolder
   * @throws SAXException
   */
  public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException {
    super.consumeRelatedObjects(riHolder);
    Server server = (Server) riHolder.consumeObject("Server", null);
    Schema schema = (Schema) riHolder.consumeObject("SASLibrary", null);
    AccessPath accessPath = (AccessPath) riHolder.consumeObject("AccessPath", null);

    // Both a server and a library are needed to rebuild a relational path. Otherwise the
    // AccessPath element is used, which may be absent.
    if ((server != null) && (schema != null)) {
      this._accessPath = new AccessPathToRelationalData(server, schema);
    } else {
      this._accessPath = accessPath;
    }

    this._table = (Table) riHolder.consumeObject("Table");

    List<QualifiedColumn> cols = riHolder.consumeObjects("Columns", QualifiedColumn.class);
    // The columns are appended, so any columns from the mapping attribute come first.
    this._columns.addAll(cols);

    this._columnManager = (ColumnManagerImpl) riHolder.consumeObject("ColumnManagementInfo", this._columnManager);

    // Ownership is set only after all columns and the manager have been read.
    this.setOwningTable();
  }

  /**
   * Process column mappings attr.
   * 
   * @param attr
   *          the attr
   * @param readingContext
   *          the reading context
   * @return the list
   * @throws SAXException
   *           the SAX exception
   */
  private List processColumnMappingsAttr(String attr, ReadingContextV2 readingContext) throws SAXException {
    // The tokens are "dsColumnID,physColumnID" separated by ';'. For example "D1,P1;x;D2,P2" gives
    // two columns, and "x", which has no comma, is skipped. The split is at the first comma, so
    // the physical ID may itself contain commas.
    ArrayList cols = new ArrayList();
    StringTokenizer st = new StringTokenizer(attr, ";");
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      int iComma = token.indexOf(',');
      if (iComma < 0) {
        continue;
      }
      String dsColumnPersistenceID = token.substring(0, iComma);
      String physColPersistenceID = token.substring(iComma + 1);

      QualifiedColumnImpl newColumn = (QualifiedColumnImpl) readingContext.getObjectForNewObjectElement(
          dsColumnPersistenceID, "DSColumn");

      Column omaColumn = (Column) readingContext.getObjectForUsedObjectElement("ReposColumn", physColPersistenceID, false);
      newColumn.setPhysicalColumn(omaColumn);

      cols.add(newColumn);
    }
    return cols;
  }

  /**
   * Sets the owning table.
   */
  private void setOwningTable() {
    // ensure owning table field is set correctly
    int size = this._columns.size();
    for (int i = 0; i < size; i++) {
      // Every entry must be a QualifiedColumnImpl, or the cast fails with ClassCastException.
      QualifiedColumnImpl qci = (QualifiedColumnImpl) this._columns.get(i);
      qci.setOwningTable(this);
    }
    this._columnManager.setOwningTable(this);
  }

  /**
   * Reads the v1 definition
   * 
   * @param thisElement
   *          the thisElement
   * @param readingContext
   *          the readingContext
   */
  protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException {
    super.readDefinitionV1(thisElement, readingContext);
    Server server = (Server) v1_readItemUnderSubelement(thisElement, readingContext, "Server",
        new Class[] { Server.class });
    Schema schema = (Schema) v1_readItemUnderSubelement(thisElement, readingContext, "Schema",
        new Class[] { Schema.class });
    this._table = (Table) v1_readItemUnderSubelement(thisElement, readingContext, "Table",
        new Class[] { Table.class });
    // V1 definitions always produce a relational access path.
    this._accessPath = new AccessPathToRelationalData(server, schema);
  }

  /**
   * Gets the data set options as string.
   * 
   * @return the data set options as string
   * @see com.ralnoro.iquery.metadata.business.DataSourceTable#getDataSetOptionsAsString()
   */
  public String getDataSetOptionsAsString() throws MetadataException {
    String options = null;

    // need to check for unresolved, or getDataSetOptionsAsString will
    // throw an exception.
    if ((_table == null) || _table.isUnresolved()) {
      return (options);
    }

    // get DataSetOptions from PhysicalTable
    options = _table.getDataSetOptionsAsString();

    // Any existing WHERE clause is combined with a filter provided
    // by the DataSecurityInterface.
    String filter = null;
    try {
      // A new security broker is asked for the row filter on every call. A MetadataException from
      // it is logged at error level and rethrown wrapped, so no options are returned without the
      // filter.
      SessionContextInterface session = getBusinessModel().getSession();
      DataSecurityInterface broker = DataSecurityFactory.getInstance().newBroker(session);
      filter = broker.getDataFilter(this);
    } catch (MetadataException e) {
      MessageFormatter error = IQMetadataResourceBundle.getMessageFormatter(
          "DataSourceTableImpl.ErrorGettingRowLevelSecurity.fmt.txt", this._table.getIdentityString(), e);
      if (_logger.isEnabledFor(Level.ERROR)) {
        _logger.error(error.toString(), e);
      }
      // Yes, we rethrow.
      throw new MetadataException(error, e);
    }

    // A null filter from the security broker is turned into "1=0", so the options become
    // "WHERE=(1=0)" and no row can qualify. An all-blank filter instead leaves the table's own
    // options untouched.
    if (filter == null) {
      // No filter was returned although no exception was thrown.
      if (_logger.isEnabledFor(Level.WARN)) {
        String warn = IQMetadataResourceBundle.getMessageString(
            "DataSourceTableImpl.WarnGettingRowLevelSecurity.fmt.txt", this._table.getIdentityString());
        _logger.warn(warn);
      }
      // Tell the user no data can be read!
      filter = "1=0";
    }

    // At this point we should have a non null filter.

    if (filter.trim().length() > 0) {

      // With no table options, for example filter "x=2" gives "WHERE=(x=2)".
      if ((options == null) || (options.trim().length() == 0)) {

        // If there's nothing, create the WHERE clause.
        options = "WHERE=(" + filter + ")";

      } else {
        // An empty WHERE option is added when none exists. Extract the existing value, which ends at the
        // first space outside of parentheses, and combine it with the filter:
        // "(filter AND (incoming WHERE value))"

        if (options.toUpperCase().indexOf("WHERE=") < 0) {
          options = options + " WHERE=";
        }
        int filterLoc = options.toUpperCase().indexOf("WHERE=");
        int i;
        int parensOpen = 0;
        boolean inQuote = false;
        char quoteChar = ' ';
        // The scan starts right after the first "WHERE=", found without regard to case. It
        // counts parentheses and stops at the first space reached while the count is zero. If no
        // such space is found, the existing value runs to the end of the options.
        int valueLoc = filterLoc + 6;
        int valueEnd = options.length();
        for (i = valueLoc; i < options.length(); i++) {
          char ch = options.charAt(i);
          if (ch == '(') {
            if (!inQuote) {
              parensOpen++;
            }
          } else if (ch == ')') {
            if (!inQuote) {
              parensOpen--;
            }
          } else if ((ch == '\'') || (ch == '"')) {
            if (inQuote && (ch == quoteChar)) {
              inQuote = false;
            } else if (!inQuote) {
              inQuote = true;
              quoteChar = ch;
            }
          } else if ((ch == ' ') && (parensOpen == 0) && !inQuote) {
            valueEnd = i;
            break;
          }
        }

        // The text is cut into three parts: left ends at valueLoc, value is the scanned part, and
        // right is the rest. The filter is wrapped in parentheses and put between left and right.
        // When value is non-empty it is joined as "filter AND (value)".
        String left = options.substring(0, valueLoc);
        String value = options.substring(valueLoc, valueEnd).trim();
        String right = options.substring(valueEnd, options.length());
        if (value.length() != 0) {
          filter = filter + " AND (" + value + ")";
        }
        options = left + "(" + filter + ")" + right;
      }
    }

    return (options);
  }

  /**
   * Checks if is case enabled.
   * 
   * @return true, if is case enabled
   * @throws MetadataException
   *           the metadata exception
   * @see com.ralnoro.iquery.metadata.business.DataSourceTable#isCaseEnabled()
   */
  public boolean isCaseEnabled() throws MetadataException {
    boolean caseEnabled = false;

    if (_table instanceof OMATable) {
      OMATable omaTable = (OMATable) _table;
      caseEnabled = omaTable.isCaseEnabled();
    }

    return (caseEnabled);
  }

  /**
   * Checks if is special char enabled.
   * 
   * @return true, if is special char enabled
   * @throws MetadataException
   *           the metadata exception
   * @see com.ralnoro.iquery.metadata.business.DataSourceTable#isSpecialCharEnabled()
   */
  public boolean isSpecialCharEnabled() throws MetadataException {
    boolean specialCharEnabled = false;

    if (_table instanceof OMATable) {
      OMATable omaTable = (OMATable) _table;
      specialCharEnabled = omaTable.isSpecialCharEnabled();
    }

    return (specialCharEnabled);
  }

  /**
   * Loads all the columns for the table as DataSourceColumns.
   * 
   * @throws MetadataException
   *           the metadata exception
   */
  private void loadColumns() throws MetadataException {
    // The list is cleared first, so reloading never duplicates columns.
    _columns.clear();
    for (Column col : getColumnsUsingJomaCache(this._table)) {
      QualifiedColumnImpl qCol = new QualifiedColumnImpl(this, col);
      _columns.add(qCol);
    }
  }

  /**
   * Ensures that every physical column that should be visible has a QualifiedColumn. The returned
   * ReadModification reports the physical columns auto-added to the manager and the qualified
   * columns created.
   */
  public ReadModification addUnusedColumns() throws MetadataException {

    ReadModification readMod = new ReadModification(this);

    // We have to decide where found columns go, based on whether they
    // are NEW or matched something we already knew about.
    List ensureColumns;

    if (this._columnsAreManaged) {
      // The column manager decides which to keep and which to omit.
      List physCols = this._columnManager.autoAddNewPhysicalColumns();
      // The auto-added physical columns are reported as kept or omitted, depending on the
      // manager's auto-keep setting.
      if (this._columnManager.getAutoKeepNewColumns()) {
        readMod._keptPhysColsAutoAdded = physCols;
      } else {
        readMod._omittedPhysColsAutoAdded = physCols;
      }

      // The kept columns of the ColumnManager must have QualifiedColumns.
      ensureColumns = this._columnManager.getKeptColumns();

    } else {

      // All phys cols get made into QualifiedColumns. None are omitted.
      ensureColumns = getColumnsUsingJomaCache(this._table);
    }

    if (!ensureColumns.isEmpty()) {
      // We only do the ensure if we have some to ensure.
      boolean changed = false;
      IdentityList qcPhysicalColumns = getPhysicalColumnsForQualifiedColumns();
      Iterator it = ensureColumns.iterator();
      while (it.hasNext()) {
        Column col = (Column) it.next();

        // make sure the column shows up in a qualified column
        boolean qcDoesNotExist = qcPhysicalColumns.add(col);
        if (qcDoesNotExist) {
          QualifiedColumnImpl qCol = new QualifiedColumnImpl(this, col);
          _columns.add(qCol);
          readMod.qualifiedColumnAdded(qCol);
          changed = true;
        }
      }
    }

    return readMod;
  }

  /**
   * Removes qualified columns that are unresolved, either themselves or through their physical
   * column, and that no model object uses. A null physical column on an unresolved qualified
   * column is always removed.
   */
  public void removedUnusedUnresolvedColumns() throws MetadataException {
    boolean changed = false;

    List usedColumns = getUsedPhysicalColumns();

    Iterator iterator = _columns.iterator();
    while (iterator.hasNext()) {
      QualifiedColumn qc = (QualifiedColumn) iterator.next();
      boolean unresolved = qc.isUnresolved();
      Column phyColumn = qc.getColumn();
      if (!unresolved && (phyColumn != null)) {
        unresolved = phyColumn.isUnresolved();
      }
      if (unresolved && ((phyColumn == null) || !usedColumns.contains(phyColumn))) {
        // Removal goes through the iterator, which is required while iterating _columns.
        iterator.remove();
        changed = true;
      }
    }
  }

  void resolveColumnManagerOmittedColumns() throws MetadataException {
    this._columnManager.resolveOmittedColumns(this._table);
  }

  /*
   * This method returns an IdentityList of the physical columns of the qualified columns, so the existence of a
   * physical column can be checked by identity.
   */
  IdentityList getPhysicalColumnsForQualifiedColumns() {
    int usedSize = this._columns.size();
    IdentityList physicalColumnsUsed = new IdentityList(usedSize * 5);
    for (int i = 0; i < usedSize; i++) {
      QualifiedColumn qc = (QualifiedColumn) this._columns.get(i);
      physicalColumnsUsed.add(qc.getColumn());
    }
    return physicalColumnsUsed;
  }

  /*
   * This method returns columns from the indicated Table.
   */
  static List<Column> getColumnsUsingJomaCache(Table table) throws MetadataException {
    // OMATable and InMemoryTable are asked with getColumns(false). Any other table uses
    // getColumns().
    List<Column> out;
    // grab from cache
    if (table instanceof OMATable) {
      out = ((OMATable) table).getColumns(false);
    } else if (table instanceof InMemoryTable) {
      out = ((InMemoryTable) table).getColumns(false);
    } else {
      out = table.getColumns();
    }
    return out;
  }

  // Begin overrides of methods of DataSourceImpl.

  /*
   * @param result the list the reasons are added to
   */
  protected void accumulateReasonsItemItselfIsUnusable(List<Reason> result) {
    super.accumulateReasonsItemItselfIsUnusable(result);
    // no table defined
    if (this._table == null) {
      result.add(new Reason(this, 2, 41, "DataSourceTableImpl.NoTableDefinedForDataSource.fmt.txt",
          getIdentityString()));
    }
  }

  /**
   * A relational path contributes its server and schema instead of the path itself, as in
   * writeDefinition.
   */
  protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List intoList) {
    if (this._accessPath instanceof AccessPathToRelationalData) {
      intoList.add(this._accessPath.getServer());
      intoList.add(this._accessPath.getSchema());
    } else {
      intoList.add(this._accessPath);
    }
    intoList.add(this._table);
    intoList.add(this._columnManager);
  }

  /*
   * @param oldObject @param newObject
   */
  protected void replaceDirectReferences(Object oldObject, Object newObject) {
    // For a relational path, the server and schema are swapped on the stored path itself. It is
    // set only when replace returned a different object.
    if (this._accessPath instanceof AccessPathToRelationalData) {
      Server oldServer = this._accessPath.getServer();
      Server newServer = (Server) replace(oldServer, oldObject, newObject);
      if (oldServer != newServer) {
        this._accessPath.setServer(newServer);
      }
      Schema oldSchema = this._accessPath.getSchema();
      Schema newSchema = (Schema) replace(oldSchema, oldObject, newObject);
      if (oldSchema != newSchema) {
        this._accessPath.setSchema(newSchema);
      }
    } else {
      this._accessPath = (AccessPath) replace(this._accessPath, oldObject, newObject);
    }

    this._table = (Table) replace(this._table, oldObject, newObject);

    this._columnManager = (ColumnManagerImpl) replace(this._columnManager, oldObject, newObject);
  }

  /** The columns and the column manager are not copied. */
  protected boolean shouldCopyFieldValue(Object fromObjectFieldValue) {
    boolean rc = super.shouldCopyFieldValue(fromObjectFieldValue);
    // The list and manager are compared by identity. Both stay the objects owned by this table, so
    // a copy never shares them with the source.
    if (rc && ((this._columns == fromObjectFieldValue) || (this._columnManager == fromObjectFieldValue))) {
      rc = false; // collection needs to stay the same
    }
    return rc;
  }

  protected void checksForCopyingFromObject(Object obj) throws MetadataException {
    super.checksForCopyingFromObject(obj);
    DataSourceTableImpl fromTable = (DataSourceTableImpl) obj;
    AccessPath fromAccessPath = fromTable.getAccessPath();
    // Copying is allowed only when the access paths are equal and both use the same table object.
    if (!this._accessPath.equals(fromAccessPath) || (this._table != fromTable._table)) {
      MessageFormatter formatter = IQMetadataResourceBundle
          .getMessageFormatter("DataSourceTableImpl.CannotCopyBetweenDataSourceTableHavingDifferentServerLibOrTable.txt");
      throw new MetadataException(formatter);
    }

    List<Column> fromColumns = getColumnsUsingJomaCache(fromTable);

    // The column counts must match. This also lets thisIterator.next() below run once for each
    // source column without running out.
    if (((this._columns != null) && (fromColumns == null)) || ((this._columns == null) && (fromColumns != null))
        || ((this._columns != null) && (fromColumns != null) && (this._columns.size() != fromColumns.size()))) {
      MessageFormatter formatter = IQMetadataResourceBundle
          .getMessageFormatter("DataSourceTableImpl.CannotCopyBetweenDataSourceTableHavingDifferentColumnsDefined.txt");
      throw new MetadataException(formatter);
    }
    Iterator fromIterator = fromColumns.iterator();
    Iterator thisIterator = this._columns.iterator();

    // Check each column from the fromTable against this and make sure 
    // they are the same. 
    while (fromIterator.hasNext()) {
      Object fromObj = fromIterator.next();
      Object thisObj = thisIterator.next();
      if ((fromObj instanceof QualifiedColumn) && (thisObj instanceof QualifiedColumn)) {
        QualifiedColumn fromQC = (QualifiedColumn) fromObj;
        QualifiedColumn thisQC = (QualifiedColumn) thisObj;
        // Columns are compared in order by physical column identity. Pairs that are not both
        // QualifiedColumns are not checked.
        if (fromQC.getColumn() != thisQC.getColumn()) {
          MessageFormatter formatter = IQMetadataResourceBundle
              .getMessageFormatter("DataSourceTableImpl.CannotCopyBetweenDataSourceTableHavingDifferentColumnsDefined.txt");
          throw new MetadataException(formatter);
        }
      }
    }
  }

  /** @see com.ralnoro.iquery.metadata.business.FilterSetMember#copyFrom(java.lang.Object) */
  public void copyFrom(Object obj) throws MetadataException {
    _copyFrom(obj);
  }

  // End overrides of methods of DataSourceImpl

  /**
   * Consume external reference related items.
   * 
   * @param rilsHolder
   *          the rils holder
   * @throws SAXException
   *           the SAX exception
   */
  public void consumeExternalReferenceRelatedItems(RelatedObjectListsHolder rilsHolder) throws SAXException {
    super.consumeExternalReferenceRelatedItems(rilsHolder);
    this._columns = rilsHolder.consumeObjects("Columns", QualifiedColumn.class);
    setOwningTable();
  }

  /**
   * This returns a clone, so edits do not change this table until setColumnMgr is called. Before
   * the copy, snapshotPhysicalTable is run.
   */
  public ColumnManager getColumnMgr() throws MetadataException {
    unresolvedCheck();
    inModelCheck();
    snapshotPhysicalTable();
    return this.copy(this._columnManager);
  }

  /**
   * This only acts on a live OMATable whose repository object exists. It calls getColumns(true) on
   * it. RemoteException and MdException are only logged at debug level, so getColumnMgr still
   * returns a copy.
   */
  private void snapshotPhysicalTable() {
    if (_table instanceof OMATable) {
      OMATable omaTable = (OMATable) _table;
      if (omaTable.isLive()) {
        PhysicalTable omrTable = (PhysicalTable) omaTable.getOMAObject();
        if (omrTable != null) {
          try {
            omrTable.getColumns(true);
          } catch (RemoteException e) {
            _logger.debug("Failure during snapshotting table metadata", e);
          } catch (MdException e) {
            _logger.debug("Failure during snapshotting table metadata", e);
          }
        }
      }
    }
  }
  
  /**
   * Makes a copy of another manager.
   * 
   * @param mgmt
   *          what to copy
   * @return newly created manager
   * @throws MetadataException
   *           if this goes wrong
   */
  private static ColumnManagerImpl copy(ColumnManagerImpl mgmt) throws MetadataException {
    ColumnManagerImpl out = null;
    // Copy & clone to avoid any contamination between user and the engine
    try {
      // A failed clone is reported as a MetadataException.
      out = (ColumnManagerImpl) mgmt.clone();
    } catch (CloneNotSupportedException e) {
      throw new MetadataException(e);
    }
    return out;
  }

  /**
   * Sets a copy of the given column manager on this data source table and adjusts the qualified columns to it.
   */
  public synchronized ColumnManager.ColumnManagerResults setColumnMgr(ColumnManager mgr) throws MetadataException {
    // The checks run in this order: changeable, contained in the model, type, owning data source,
    // columns managed. Nothing is altered until all of them pass.
    changeableCheck();
    inModelCheck();

    // If it is not the correct type, reject it:
    if (!(mgr instanceof ColumnManagerImpl)) {
      MessageFormatter error = IQMetadataResourceBundle
          .getMessageFormatter("DataSourceTableImpl.UnsupportedColumnMgmtType.fmt.txt", mgr == null ? "null" : mgr
              .getClass().toString());
      throw new IQueryServicesIllegalArgumentException(error);
    }

    // If it is associated with another data source, reject it:
    DataSourceTable mgmtDataSource = mgr.getDataSource();
    // The manager must belong to this exact instance.
    if (mgmtDataSource != this) {
      MessageFormatter error = IQMetadataResourceBundle.getMessageFormatter(
          "DataSourceTableImpl.ColumnManagementNotForDataSource.fmt.txt", mgmtDataSource == null ? "null" : mgmtDataSource
              .getIdentityString(), this.getIdentityString());
      throw new MetadataException(error);
    }

    // IF columns aren't being managed on this DST, reject it:
    columnsNotManagedCheck();

    // Copy & clone to avoid any contamination between user and the engine
    ColumnManagerImpl colMgr = copy((ColumnManagerImpl) mgr);

    // Do pre set alignment with table md:
    colMgr.validateToSetOnDST();

    // Actually set the manager, return results of adjustments:
    ColumnManager.ColumnManagerResults results = performColumnManagement(colMgr);
    this._columnManager = colMgr;
    return results;
  }

  /**
   * Throws unless columns are managed.
   */
  void columnsNotManagedCheck() throws MetadataException {
    if (!this._columnsAreManaged) {
      MessageFormatter formatter = IQMetadataResourceBundle.getMessageFormatter(
          "ColumnManagerImpl.ColumnsAreNotManagedForDataSource.fmt.txt", this);
      throw new MetadataException(formatter);
    }
  }

  private ColumnManager.ColumnManagerResults performColumnManagement(ColumnManager mgmt) throws MetadataException {

    List<Column> physColsAdded = new ArrayList<Column>();
    List<Column> physColsRemoved = new ArrayList<Column>();

    if (this._columnsAreManaged) {

      Collection omittedCols = mgmt.getOmittedColumns();
      // remove each QualifiedColumn for omittedCol.
      ListIterator it = this._columns.listIterator();
      while (it.hasNext()) {
        QualifiedColumn qc = (QualifiedColumn) it.next();
        Column physCol = qc.getColumn();
        // Any qualified column whose physical column is omitted is removed through the iterator.
        // The removed physical column is recorded in the results.
        if (omittedCols.contains(physCol)) {
          it.remove();
          physColsRemoved.add(physCol);
        }
      }

      // add each needed QualifiedColumn.
      Collection keptCols = mgmt.getKeptColumns();
      Iterator it1 = keptCols.iterator();
      while (it1.hasNext()) {
        Column keptPhysColumn = (Column) it1.next();
        boolean found = false;

        // look for a QualifiedColumn with keptPhysColumn.
        ListIterator qcIter = this._columns.listIterator();
        while ((!found) && qcIter.hasNext()) {
          QualifiedColumn qc = (QualifiedColumn) qcIter.next();
          // Kept columns are matched by identity. A kept column with no qualified column gets a
          // new one appended at the end.
          found = (keptPhysColumn == qc.getColumn());
        }

        if (!found) {
          QualifiedColumnImpl qCol = new QualifiedColumnImpl(this, keptPhysColumn);
          _columns.add(qCol);
          physColsAdded.add(keptPhysColumn);
        }
      }
    }

    return new ColumnManagerResultsImpl(physColsAdded, physColsRemoved);
  }

  /**
   * Every object in the model is scanned. Only qualified columns of this data source that are also
   * in its own list count. Each physical column is listed once, in first-use order.
   */
  public List<Column> getUsedPhysicalColumns() throws MetadataException {
    this.unresolvedCheck();

    IdentityList physicalColumnsUsed = new IdentityList();

    AbstractModel model = getModel();

    List<BusinessModelObject> contents = model.getAllContainedObjects();
    for (BusinessModelObject bmo : contents) {
      if (bmo instanceof BusinessModelResourceReferencer) {

        BusinessModelResourceReferencer bmrr = (BusinessModelResourceReferencer) bmo;
        List<QualifiedColumn> qualCols = bmrr.getResources(QualifiedColumn.class, 65535);
        for (QualifiedColumn qc : qualCols) {
          
          // only qualified columns of this data source count
          if ((qc != null) && qc.getDataSource() == this && this._columns.contains(qc)) {
            Column physColumn = qc.getColumn();
            if (physColumn != null) {
              physicalColumnsUsed.add(physColumn);
            }
          }
        }
      }

    }

    return physicalColumnsUsed.toList();
  }

  /**
   * The candidates are the table's physical columns plus the unresolved physical columns of the
   * qualified columns. The used ones are removed by equals.
   */
  public List<Column> getUnusedPhysicalColumns() throws MetadataException {
    unresolvedCheck();
    liveTableCheck();

    List<Column> physColumns = getColumnsUsingJomaCache(this._table);

    // Unresolved physical columns of the qualified columns are candidates too.
    for (QualifiedColumn qc : this._columns) {
      Column physColumn = qc.getColumn();
      if ((physColumn != null) && physColumn.isUnresolved()) {
        physColumns.add(physColumn);
      }
    }

    List<Column> usedColumns = getUsedPhysicalColumns();

    physColumns.removeAll(usedColumns);

    return physColumns;
  }
  
  /**
   * The table counts as IMLE only when its schema is a resolved SASLibrary whose engine equals
   * "SASIOIME", compared without regard to case. A null engine gives false.
   */
  public boolean isIMLETable() throws MetadataException {
    unresolvedCheck();

    boolean out = false;
    Schema schema = _accessPath.getSchema();
    if (schema instanceof SASLibrary) {
      SASLibrary lib = (SASLibrary)schema;
      if (!lib.isUnresolved()) {
        String engine = lib.getEngine();
        out = "SASIOIME".equalsIgnoreCase(engine);
      }
    }
    return out;
  }

  public void setAggregateIMLEData(IMLETableAggregation aggregate) throws MetadataException {
    changeableCheck();
    // The event fires only on an actual change.
    if (this._aggregateIMLEData != aggregate) {
      this._aggregateIMLEData = aggregate;
      fireChangeEvent("Return aggregated data when table is IMLE data");
    }
  }
  
  public IMLETableAggregation getAggregateIMLEData() {
    unresolvedCheck();

    return this._aggregateIMLEData;
  }

  /**
   * Throws when the table is null or unresolved.
   */
  void liveTableCheck() throws MetadataException {
    if ((_table != null) && !_table.isUnresolved())
      return;
    MessageFormatter error = IQMetadataResourceBundle.getMessageFormatter(
        "DataSourceTableImpl.ColumnManagementNotAvailableWhenUnderlyingTableIsUnresolved.fmt.txt", _table == null ? "null"
            : _table.getIdentityString());
    throw new MetadataException(error);
  }

  private void inModelCheck() throws MetadataException {
    AbstractModel model = getModel();
    // The data source must be contained in its own model.
    if (!model.contains(this)) {
      MessageFormatter error = IQMetadataResourceBundle.getMessageFormatter(
          "DataSourceTableImpl.DataSourceNotContainedInItsModel.fmt.txt", getIdentityString());
      throw new MetadataException(error);
    }
  }

  public boolean getColumnsAreManaged() {
    return this._columnsAreManaged;
  }

  /**
   * Both checks run before anything changes, so an unresolved or missing table makes this throw
   * even when the value would not change.
   */
  public void setColumnsAreManaged(boolean managed) throws MetadataException {
    this.changeableCheck();
    this.liveTableCheck();

    if (this._columnsAreManaged != managed) {
      // The manager is reset on every switch in either direction. addUnusedColumns runs while the
      // flag still holds its old value, so it takes the column manager branch. The flag is set
      // only after that, and the event is fired only on a real change.
      this._columnManager.init();
      if (!managed) {
        addUnusedColumns();
      }
      this._columnsAreManaged = managed;
      fireChangeEvent("The switch that controls whether columns are managed or not has changed.");
    }
  }

  /**
   * This method aligns the columns of the column manager with the physical columns available on this table.
   * 
   * @param logger
   *          can be null
   * @throws MetadataException
   *           if it goes wrong
   */
  public void resyncColumnManagerColumnsWithPhysColumns(Logger logger) throws MetadataException {
    // Each OMAColumn that the manager keeps or omits is replaced by a physically equivalent column
    // of this table. A column of another table with no equivalent becomes an unresolved column.
    if (this._columnsAreManaged) {
      List availCols = getAvailableReplacementColumns();
      List refdCols = this._columnManager.getKeptColumns();
      refdCols.addAll(this._columnManager.getOmittedColumns());
      Iterator it = refdCols.iterator();
      while (it.hasNext()) {
        Object obj = it.next();
        if (obj instanceof OMAColumn) {
          OMAColumn col = (OMAColumn) obj;
          // Replace the column by an equivalent one of this table, if there is one.
          resynchColumnMgrColumn(this._columnManager, col, availCols, logger, col.getOwningTable() != this._table);
        }
      }
    }
  }

  /**
   * Columns of the table and the physical columns of the qualified columns are merged once by
   * identity, and those of other tables are dropped. Resolved columns come first, so an equivalent
   * resolved column is preferred. For example, resolved A and unresolved B give [A, B].
   */
  private List getAvailableReplacementColumns() throws MetadataException {
    List out = new ArrayList();
    List unresolvedCols = new ArrayList();
    if (this._table != null) {
      // We need two lists merged together:
      IdentityList availablePhysCols = new IdentityList();
      availablePhysCols.addAll(this._table.getColumns());
      IdentityList qcPhysCols = getPhysicalColumnsForQualifiedColumns();

      availablePhysCols.addAll(qcPhysCols.toList());

      // Only columns of this table are kept; the unresolved ones are put at
      // the end:
      int size = availablePhysCols.size();
      for (int i = 0; i < size; i++) {
        Column availColumn = (Column) availablePhysCols.get(i);
        if (this._table == availColumn.getOwningTable()) {
          if (availColumn.isUnresolved()) {
            unresolvedCols.add(availColumn);
          } else {
            out.add(availColumn);
          }
        }
      }
    }
    out.addAll(unresolvedCols);
    return out;
  }

  private void resynchColumnMgrColumn(ColumnManagerImpl colMgr, OMAColumn col, List availablePhysCols, Logger logger,
      boolean differentTable) throws MetadataException {
    Column replacementColumn = null;

    int size = availablePhysCols.size();
    // The column itself is skipped, and the first equivalent column wins.
    for (int i = 0; (i < size) && (replacementColumn == null); i++) {
      Column availColumn = (Column) availablePhysCols.get(i);
      if (col == availColumn) {
        continue;
      }
      if (col.isPhysicallyEquivalent(availColumn)) {
        replacementColumn = availColumn;
      }
    }

    // A column of another table without an equivalent is replaced by an
    // unresolved column on this table.
    if (differentTable && (replacementColumn == null)) {

      SessionContextInterface session = getBusinessModel().getSession();
      OMAColumn unresolvedCol = new OMAColumn(null, session, null);
      unresolvedCol.setUnresolved();
      unresolvedCol.setOwningTable((OMATable) this._table);

      String sasName = col.getSasName();
      String sasType = col.getSasType();

      // The second argument is true only for SAS type "N", compared without regard to case.
      unresolvedCol.setExternalReferenceInfo(sasName, "N".equalsIgnoreCase(sasType));

      replacementColumn = unresolvedCol;
      if (logger != null) {
        if (logger.isDebugEnabled()) {
          logger.debug("An unresolved column is used in column management: \"" + sasName + "\" in table \""
              + this._table.getLabel() + "\"");
        }
      }
    }

    if (replacementColumn != null) {
      // The manager references change only when a replacement was found.
      colMgr.replaceDirectReferences(col, replacementColumn);
    }
  }

  /**
   * The physical columns added and removed when a column manager was set.
   */
  static class ColumnManagerResultsImpl implements ColumnManager.ColumnManagerResults {

    private List _physColsAdded; // List of Columns
    private List _physColsOmitted; // List of Columns

    ColumnManagerResultsImpl(List physColsAdded, List physColsOmitted) {
      this._physColsAdded = physColsAdded;
      this._physColsOmitted = physColsOmitted;
    }

    public Collection getRemovedColumns() {
      return ListUtils.newList(this._physColsOmitted);
    }

    public Collection getAddedColumns() {
      return ListUtils.newList(this._physColsAdded);
    }

  }

  static class ReadModification implements DataSourceTable.ReadModification {

    List _keptPhysColsAutoAdded; // list of Column
    List _omittedPhysColsAutoAdded;
    ArrayList<QualifiedColumn> _qualifiedColumnsCreated;

    DataSourceTableImpl _dst;

    ReadModification(DataSourceTableImpl dsti) {
      this._dst = dsti;
    }

    public DataSourceTable getDataSource() {
      return this._dst;
    }

    /**
     * Only kept auto-added columns are reported to the API user. Omitted ones and created
     * qualified columns are not.
     */
    boolean hasModsToTellAPIUser() {
      return (this._keptPhysColsAutoAdded != null) && (this._keptPhysColsAutoAdded.size() > 0);
    }

    public List getKeptColumnsAutoAddedToColumnManager() {
      return ListUtils.newList(this._keptPhysColsAutoAdded);
    }

    void qualifiedColumnAdded(QualifiedColumnImpl qci) {
      if (this._qualifiedColumnsCreated == null) {
        this._qualifiedColumnsCreated = new ArrayList<QualifiedColumn>();
      }
      this._qualifiedColumnsCreated.add(qci);
    }

    public String toString() {
      StringBuffer buf = new StringBuffer();
      if (this._keptPhysColsAutoAdded != null) {
        buf.append("Kept columns auto added: ");
        colsIntoBuffer(this._keptPhysColsAutoAdded, buf);
        buf.append('\n');
      }
      if (this._omittedPhysColsAutoAdded != null) {
        buf.append("Omitted columns auto added: ");
        colsIntoBuffer(this._omittedPhysColsAutoAdded, buf);
        buf.append('\n');
      }
      if (this._qualifiedColumnsCreated != null) {
        buf.append("Qualfied columns auto added: ");
        colsIntoBuffer(this._qualifiedColumnsCreated, buf);
        buf.append('\n');
      }
      return buf.toString();
    }

    private void colsIntoBuffer(List<? extends Column> cols, StringBuffer buf) {
      Iterator<? extends Column> it = cols.iterator();
      while (it.hasNext()) {
        Column col = it.next();
        String sasName = "";
        try {
          sasName = col.getSasName();
        } catch (MetadataException e) {
          // the name stays empty
        }
        buf.append(sasName);
        if (it.hasNext()) {
          buf.append(',');
        }
      }
    }
  }
  
  
  /*
   * Next methods are needed to implement ResourceRelationshipInterface
   */

  /**
   * Add the provided resource as an unresolved child resource. Does nothing here.
   * 
   * @throws MetadataException
   *           if die
   */
  public void addUnresolvedChildResource(PhysicalResource childResource) throws MetadataException {
    // Not supported, so don't do anything
  }

  /**
   * Return the child resources of the given type.
   * 
   * @return List of <tt>PhysicalResource</tt> objects - a copy of the list of columns
   * @throws MetadataException
   *           if die
   */
  public List<PhysicalResource> getChildResources(ExternalResourceType type) throws MetadataException {
    // The type is not used. All columns are always returned.
    return new ArrayList(this.getColumns());
  }

  /**
   * Return the parent resource of this resource (no generic resolution is done).
   * 
   * @return the parent <tt>PhysicalResource</tt>
   * @throws MetadataException
   *           if die
   */
  public PhysicalResource getParentResource() throws MetadataException {
    // The parent is the schema of the access path.
    return this._accessPath.getSchema();
  }

  /**
   * Return the resource type of this resource.
   * 
   * @return the <tt>ExternalResourceType</tt>
   */
  public ExternalResourceType getResourceType() {
    return ExternalResourceType.Table;
  }

  /**
   * This method is not implemented for us. A stub is provided because it needs to be implemented.
   * 
   * @return The search String that would be passed into getAllResources
   * @throws MetadataException
   *           if die
   */
  public String getSearchString() throws MetadataException {
    return "";
  }

  /**
   * This method is not implemented for us. A stub is provided because it needs to be implemented.
   * 
   * @param usingType
   *          Indicates the type of resource that would be using this one
   * @return The search String that would be passed into getAllResources
   * @throws MetadataException
   *           if die
   */
  public String getUsedBySearchString(ExternalResourceType usingType) throws MetadataException {
    return "";
  }

  /**
   * Return true if this resource has unresolved child resources or has resolved child resources.
   * 
   * @return boolean
   */
  public boolean hasChildResources() {
    // Always true, whatever the columns are.
    return true;
  }

  /**
   * Return true if this resource has a parent resource.
   * 
   * @return boolean
   */
  public boolean hasParentResource() {
    return true;
  }

  /**
   * Return true if this object is physically equivalent to the given object.
   * 
   * @param res
   *          the resource to compare to
   * @return boolean
   * @throws MetadataException
   *           if die
   */
  public boolean isPhysicallyEquivalent(PhysicalResource res) throws MetadataException {

    // always starts out negative:
    boolean returnValue = false;

    // Checks run in order: the same object, then this table's own physical table, then an OMATable
    // by label without regard to case, then any other Table by exact label.
    if (this == res) {

      // the same object
      returnValue = true;

    } else if (this._table == res) {

      // our own physical table
      returnValue = true;

    } else if (res instanceof OMATable) {

      // compare labels case-insensitively, using the label of our table where we have one
      String label = (this._table != null) ? this._table.getLabel() : this.getLabel();
      if (label.equalsIgnoreCase(((OMATable) res).getLabel())) {
        returnValue = true;
      }
    } else if (res instanceof Table) {

      // compare our own label with the label of the table
      String label = this.getLabel();
      if (label.equals(res.getLabel())) {
        returnValue = true;
      }
    }
    return returnValue;
  }

  /**
   * Set the unresolved parent resource. Does nothing here.
   * 
   * @param parentResource
   *          the parent resource
   */
  public void setUnresolvedParentResource(PhysicalResource parentResource) throws MetadataException {

    // Nothing to do.
  }

  /**
   * Set the unresolved properties from the given PhysicalResource. Does nothing here.
   * 
   * @param sourceResource
   *          source resource object
   * @throws MetadataException
   *           the metadata exception
   */
  public void setUnresolvedProperties(PhysicalResource sourceResource) throws MetadataException {

    // Nothing to do.
  }

}
