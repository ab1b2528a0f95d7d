package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

import com.ralnoro.analytics.crm.custdata.datapattern.CIInformationMapContext;
import com.ralnoro.analytics.crm.custdata.datapattern.CaseExpressionBuilder;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.CreateTableDataSelection;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.RootDataItem;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.services.session.SessionContextInterface;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Class with common utilities to facilitate query generation.
 * This class is intended to only have knowledge of the generation process
 * - it should not know the specific client that initiates it.
 **/
class QueryGenerator {
    private Log _log = null;

    private final InformationMap infoMap;
    private final GenerationContext context;
    /**
     * Names already handed out, so makeFieldNameValid can avoid collisions. outputNameMap maps
     * each var ID to its chosen name. Both are kept in step and cleared together.
     */
    private final Set<String> usedNames = new TreeSet<String>();
    private final DataSelection dataSelection;
    private Map<String, String> outputNameMap = new HashMap<String, String>();

    /**
     * Constructor.
     * @param infoMap
     */
    public QueryGenerator(InformationMap infoMap, @NonNull GenerationContext context) {
        if(null == infoMap) {
            throw new IllegalArgumentException();
        }
        this.infoMap = infoMap;
        this.context = context;
        // One data selection is created per generator and shared by every builder method, so items
        // are added in call order and accumulate until a new generator is made.
        this.dataSelection = DataSelectionFactory.newDataSelection(infoMap);
    }

    public InformationMap getInformationMap() {
        return this.infoMap;
    }

    public GenerationContext getContext() {
        return this.context;
    }

    public DataSelection getDataSelection() {
        return this.dataSelection;
    }

    /**
     * Reset the already-used names - subclasses should invoke this
     * method when they start processing new data vars AND they aren't
     * storing names across calls.
     * This method will clear already stored name data.
     */
    protected void resetUsedNames() {
        this.usedNames.clear();
        this.outputNameMap.clear();
    }

    /**
     * Return the sas name that was previously set for the given datapatternvar.
     * @throws CodingException
     */
    String getSasName(String varID) throws ApplicationException {
        // A name must have been assigned with createUniqueName or setUsedName before this call;
        // otherwise a CodingException is thrown. The blank-handling paths in the create reference
        // methods depend on this.
        String rv = this.outputNameMap.get(varID);
        if(null == rv) {
            throw new CodingException("Bad State");
        }
        return rv;
    }

    /**
     * Create a unique sas column name for the given datapatternvalue
     * @param dpVar
     * @param overrideBaseName - if not null, will be used as in place of the datapatternvalue's sas name.
     * @param forceSasName - if true, will use the exact sas name provided, if false will validate/modify the datavarsasname (more than simply trying to reuse the varname
     * if it's not truncateable - i.e. 'Date' and 'Time' sas names).
     */
    protected void createUniqueName(DataPatternVar dpVar, String overrideBaseName, boolean forceSasName) {
        String sasName = null == overrideBaseName ?
                                            dpVar.getSasName() :
                                            overrideBaseName;
        // With forceSasName the name is taken as is and not checked against usedNames, so it can
        // duplicate an earlier name.
        if(!forceSasName) {
            sasName = MAUtil.makeFieldNameValid(sasName, this.usedNames);
        }
        this.usedNames.add(sasName);
        this.outputNameMap.put(dpVar.getId(), sasName);
    }

    /**
     * Create a unique sas column name for the given datapatternvalue.
     * @param dpVar
     * @param forceSasName - if true, will use the exact sas name provided, if false will validate/modify the datavarsasname (more than simply trying to reuse the varname
     * if it's not truncateable - i.e. 'Date' and 'Time' sas names).

     */
    protected void createUniqueName(DataPatternVar dpVar, boolean forceSasName) {
        createUniqueName(dpVar, null, forceSasName);
    }

    /**
     * Create a unique, truncated sas column name for the given datapatternvalue.
     */
    protected void createUniqueName(DataPatternVar dpVar, int removeChars) {
        // Caps the name at 32 minus removeChars characters, the SAS column name limit less the
        // space reserved by the caller. For example, removeChars 4 allows at most 28 characters.
        // The name is also made unique against names already used.
        String sasName = MAUtil.makeFieldNameValid(dpVar.getSasName(), this.usedNames, 32 - removeChars );
        this.usedNames.add(sasName);
        this.outputNameMap.put(dpVar.getId(), sasName);
    }

    /**
     * Set the used sas name, instead of generating it.
     * CAVEAT: This method may be dangerous to use - callers should ensure they generate the names in a
     * compatible manner (i.e. using the same truncation rules).
     */
    protected void setUsedName(String varId, String name) {
        this.usedNames.add(name);
        this.outputNameMap.put(varId, name);
    }

    /**
     * Given an abstract DataPatternVar; initialize a data item descriptor for it.
     * If the var is a filter item, the descriptor will hold its replacement data item.
     * @param subjectID - if null, the first subject determined as valid will be used for rule replacement.
     * @param var
     * @return Returns null if it is a missing filter nothing should be queried here.
     */
    public DataItemDescriptor initializeDataItem(String subjectID, DataPatternVar var) {
        if(null == var) {
            return null;
        } else if(var.isFilterItem()) {
            DataItemDescriptor rv = null;
            try {
                GenerationInformationMap maInfoMap = this.context.getMAInfoMap();
                CIInformationMapContext context = acquireInformationMapContext(this.context.getSID(),
                                                                                    this.infoMap, maInfoMap.getInformationMapUrl());
                if(null == context) {
                    //If no mapping, return null - unable to determine if a rule should have been used to replace the filter id.
                    return rv;
                }

                //Restrict the context to the target variable
                Set<String> targetId = new HashSet<String>(3);
                targetId.add(var.getId());
                context.filterToSelectedItems(targetId, maInfoMap.getFilteredItems(null), maInfoMap);

                // With no subject given, the first valid subject is used. If the var has none,
                // subjectID stays null and is passed on that way.
                if(null == subjectID) {
                    //Determine the replacement id automatically from the first valid subject.
                    List<String> validSubjects = MAUtil.nonNullList(var.getVarInfoDO().getValidSubjects());
                    if(!validSubjects.isEmpty()) {
                        subjectID = validSubjects.get(0);
                    }
                }

                String replacementId = context.getReplacementID(null, subjectID, var.getId());

                if(null == replacementId) {
                    //No replacement found, return null
                    return rv;
                }
                BusinessItem bi = this.infoMap.getBusinessItemByID(replacementId);
                if(bi instanceof DataItem) {
                    DataItem di = (DataItem) bi;
                    // The filter item is always null here, so getFilterList returns null for
                    // descriptors built on this path.
                    FilterItem fi = null;
                    DataPatternVar replacementVar = context.getDPVar(null, subjectID, var.getId());
                    rv = new DataItemDescriptor(di, fi, var, replacementVar);
                }

                if(null == rv) {
                    getLog().warn("TODO(i18n): Unable to find the data item or filter item for:\n" + var.toString());
                }
            } catch(Exception e) {
                getLog().error("TODO(i18n): Failed to replace the filter item for:\n" + var.toString(), e);
            }
            return rv;
        } else {
            try {
                // For a plain var the descriptor has no univariate item and the var itself is the
                // replacement. A lookup or cast failure is logged and gives null.
                DataItem di = (DataItem) this.infoMap.getBusinessItemByID(var.getId());
                return new DataItemDescriptor(di, null, null, var);
            } catch(Exception e) {
                getLog().error("Failed to initialize " + var, e);
                return null;
            }
        }
    }

    /**
     * This method ensures that there is a join made towards the given data item.
     * Does nothing if either argument is null.
     */
    public void narrowJoinsTowardsTable(DataSelection ds, DataItem itemFromSubjectTable) throws ApplicationException {
        // A null selection or item turns this into a no-op, which lets callers pass an optional
        // item straight through.
        if (null != itemFromSubjectTable && null != ds) {
            IQueryUtil.narrowJoinsTowardsTable(ds, itemFromSubjectTable, IQueryUtil.JoinMode.NORMAL, getLog());
        }
    }

    public DataItem getDataItemByID(String id) throws ApplicationException {
        try {
            BusinessItem bi = getInformationMap().getBusinessItemByID(id);
            if(bi instanceof DataItem) {
                return (DataItem) bi;
            } else if(null != bi) {
                // An ID that resolves to something other than a DataItem is a coding error, not a
                // missing item. A missing item gives null.
                throw new CodingException("Unknown class: " + bi.getClass().getName());
            } else {
                return null;
            }
        } catch (MetadataException e) {
            throw new ApplicationException(e);
        }
    }

    /**
     * Get a logger that can be used to log debug information from within query handlers.
     * @return
     */
    private Log getLog() {
        if(null == this._log) {
            LoggingService ls = LoggingService.getInstance();
            // Uses the runtime class name, so subclasses log under their own name. The logger is
            // created lazily on first use.
            String className = getClass().getName();
            this._log = ls.getLog(this.context.getSID(), className);
        }
        return this._log;
    }

    /**
     * Get a CIInformationMapContext related to the infomap.
     * Will create a new one if one is not already found.
     */
    private static CIInformationMapContext acquireInformationMapContext(SID sid, InformationMap infoMap, String mapURL) {
        // Reuses the context already registered for this map. A new one is added as a listener on
        // the map.
        CIInformationMapContext context = CIInformationMapContext.getContext(infoMap);
        if(null == context) {
            context = new CIInformationMapContext(sid, infoMap, mapURL);
            infoMap.addListener(context);
        }
        return context;
    }

    /**
     * create a measure data selection group by orderby data selection for a dataSelection against one result dataItems; a list of group items and an orderByItemList
     *
     * @return DataSelection
     * @throws ApplicationException
     */
    public DataSelection getMeasureDataSelection(DataItem targetItem, List<DataItem> groupItems,
                                                  String targetResultID,
                                                  boolean distinct,
                                                  boolean fullQueryProcSummary,
                                                  boolean hiddenKeyItems) throws ApplicationException {
        try {
            DataSelection dsOrg = getDataSelection();
            // Raw values are requested so the results do not depend on display formats.
            dsOrg.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
            dsOrg.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, distinct);

            DataItem resultItemFromSubjectTable = null;

            groupItems = MAUtil.nonNullList(groupItems);
            List<DataItem> resultItems = new ArrayList<DataItem>(groupItems.size()+1);
            resultItems.add(targetItem);
            resultItems.addAll(groupItems);

            Role role = Role.COLUMN;
            boolean isFirst = true;
            for (DataItem dataItem : resultItems) {
                DataItemActionType usage =  (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) ?
                                                    DataItemActionType.USAGE_AGGREGATE :
                                                    DataItemActionType.USAGE_CATEGORY;
                IQueryUtil.createBusinessItem(dsOrg, dataItem, usage, role, true, dataItem.getResultSetID());
                // The first entry is the target item, so joins are narrowed toward the first group
                // item. With no group items this stays null and narrowing is skipped. targetItem
                // must not be null, because its usage is read in the loop.
                if(!isFirst && null == resultItemFromSubjectTable) {
                    resultItemFromSubjectTable = dataItem;
                }
                isFirst = false;
            }

            narrowJoinsTowardsTable(dsOrg, resultItemFromSubjectTable);

            if(hiddenKeyItems) {
                // Wraps the query as a sub-select, with isFirstOnly true and distinct false.
                // Distinct is then set again on the outer selection.
                DataSelection dsNew = this.wrapDataSourceFromSelection(dsOrg, dsOrg.getID(), true, false);
                dsNew.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, distinct);

                dsOrg = dsNew;

                isFirst = true;
                // Keeps only the first column, which is the target, renamed to targetResultID, and
                // drops the other columns so the group items act only as hidden keys. If exactly
                // one result item is left, its usage becomes detail.
                for (Iterator iterator = MAUtil.nonNullList(dsOrg.getResultItems(Role.COLUMN)).iterator(); iterator.hasNext();) {
                    DataItem item = (DataItem) iterator.next();
                    if (isFirst) {
                        isFirst = false;
                        item.setResultSetID(targetResultID);
                    } else {
                        dsOrg.removeResultItem(item);
                    }
                }
                List<DataItem> rItems = MAUtil.nonNullList(dsOrg.getResultItems());
                if (rItems.size() == 1) {
                    DataItem item = rItems.get(0);
                    item.setUsage(DataItemActionType.USAGE_DETAIL);
                }
            }

            return dsOrg;

        } catch (MetadataException e) {
            throw new ApplicationException(e);
        }
    }

    /**
     * Create a DataSoruces from the given Data Selection.  The names of the columns will be based on the resultItem IDs (which can be set by the
     * client)
     * See {@link IQueryUtil#wrapDataSourceFromSelection} for more details
     */
    public DataSelection wrapDataSourceFromSelection(DataSelection dsOrg,
                                                   String modelId,
                                                   boolean isFirstOnly,
                                                   boolean distinct

    ) throws ApplicationException {

        try {
            IntelligentQueryMetadataServiceInterface service = IntelligentQueryMetadataServiceFactory.newService();
            SessionContextInterface sci = MASessionHelper.getSessionContext(this.context.getSID());
            return IQueryUtil.wrapDataSourceFromSelection(dsOrg,
                                                        modelId,
                                                        distinct,
                                                        isFirstOnly,
                                                        getInformationMap(),
                                                        service,
                                                        sci,
                                                        null); //No names for this variation
        } catch(MetadataException e) {
            throw new ApplicationException(e);
        }
    }

    public DataSelection getOrderedDataSelection(List<DataItem> inputDataItems, List<DataItem> subjectItems, List<DataItem> orderItemList,
            boolean useIntraModelId, boolean distinct, boolean fullQueryProcSummary, boolean needsGroupBy) throws ApplicationException {

        try {
            DataSelection dsOrg = getDataSelection();
            dsOrg.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
            dsOrg.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, distinct);
            inputDataItems = MAUtil.nonNullList(inputDataItems);
            subjectItems = MAUtil.nonNullList(subjectItems);
            orderItemList = MAUtil.nonNullList(orderItemList);

            Set<String> columnIds = new TreeSet<String>();
            DataItem itemFromSubjectTable = null;

            //Add the input data items first - then the subject.  Either can be empty.
            List<DataItem> dataItemList = new ArrayList<DataItem>(inputDataItems.size() + subjectItems.size());
            dataItemList.addAll(inputDataItems);
            dataItemList.addAll(subjectItems);
            // Input items come before subject items, so an index at or past this value marks a
            // subject item. The first subject item is the one used to narrow joins. If there are
            // no subject items, no narrowing happens.
            final int firstSubjectItemAt = inputDataItems.size();

            int i = 0;
            for(DataItem dataItem : dataItemList) {
                DataItem newItem = createBusinessItem(dataItem, Role.COLUMN, useIntraModelId);
                if (!useIntraModelId) {
                    newItem.setResultSetID(dataItem.getResultSetID());
                }
                columnIds.add(dataItem.getID());
                // A single aggregate item turns on grouping for the whole selection, even if the
                // caller passed false.
                if (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
                    needsGroupBy = true;
                }

                if(null == itemFromSubjectTable && i >= firstSubjectItemAt) {
                    itemFromSubjectTable = dataItem;
                }
                ++i;
            }
            if (!orderItemList.isEmpty() ) {
                List<DataItem> orderList = new ArrayList<DataItem>(orderItemList.size());
                for (DataItem dataItem : orderItemList) {
                    // When grouping, an order item that is not already a selected column is added
                    // as a visible column with its result set ID and category usage, so it becomes
                    // a grouping column. Otherwise it is added hidden and only sorts. Sorting is
                    // always ascending with the format cleared.
                    Role role = (needsGroupBy && !columnIds.contains(dataItem.getID())) ? Role.COLUMN : Role.HIDDEN;
                    DataItem dataItemRef = createBusinessItem(dataItem, role, true);
                    dataItemRef.setSortDirection(DataItemActionType.SORT_ASCENDING);
                    dataItemRef.setFormat(null);
                    if (Role.COLUMN.equals(role)) {
                        dataItemRef.setResultSetID(dataItem.getResultSetID());
                    }
                    if (needsGroupBy) {
                        dataItemRef.setUsage(DataItemActionType.USAGE_CATEGORY);
                    }
                    orderList.add(dataItemRef);
                }
                dsOrg.setSortOrderPrecedence(orderList);
            }

            narrowJoinsTowardsTable(dsOrg, itemFromSubjectTable);

            return dsOrg;

        } catch (MetadataException e) {
            throw new ApplicationException(e);
        }
    }

    public DataItem createBusinessItem(DataItem dataItem, Role role, boolean useIntraModelId) throws ApplicationException {
        try {
            DataSelection dataSelection = getDataSelection();
            DataItem businessItem = dataSelection.newDataItemReference(dataItem);

            String resultSetID;
            if (useIntraModelId){
                resultSetID = MAUtil.makeFieldNameValid(dataItem.getIntraModelID()).toUpperCase();
            } else {
                // Without intra-model IDs, the physical column's SAS name is used. If the item is
                // a reference whose own result set ID is longer and starts with that name,
                // ignoring case, the longer ID wins. For example, column "AGE" with reference ID
                // "age_2" gives "age_2".
                resultSetID = this.getColumnName(dataItem);

                // prefer the reference's longer result set id when it starts with the column name
                if ((dataItem instanceof DataItemReference) &&
                        resultSetID != null && dataItem.getResultSetID() != null &&
                        dataItem.getResultSetID().length() > resultSetID.length() &&
                        dataItem.getResultSetID().substring(0, resultSetID.length()).equalsIgnoreCase(resultSetID))
                    resultSetID = dataItem.getResultSetID();
            }
            // Calculated items, and items with no column or SAS name, fall back to the valid
            // upper-cased intra-model ID.
            if (resultSetID == null)
                resultSetID = MAUtil.makeFieldNameValid(dataItem.getIntraModelID()).toUpperCase();

            // only set the result set name for non-hidden items
            if (resultSetID!=null && role!=Role.HIDDEN) {
                businessItem.setResultSetID(MAUtil.createSasNameFrom(
                        resultSetID
                ));
            }

            dataSelection.addBusinessItem(businessItem);

            // A null role takes the role the original item already has in the selection, or COLUMN
            // if it has none.
            if (role == null) {
                role = dataSelection.getResultItemRole(dataItem);
                if (role==null)
                    role = Role.COLUMN;
            }

            if (businessItem.isActionSupported(DataItemActionType.USAGE_DETAIL)) {
                businessItem.setUsage(DataItemActionType.USAGE_DETAIL);
            }

            dataSelection.addResultItem(businessItem, role);
            return businessItem;
        } catch (MetadataException e) {
            throw new ApplicationException(e);
        }
    }

    public String getColumnName(DataItem dataItem) throws MetadataException {
        String colName = null;
        // Only the first qualified column is used when an item maps to several. The result is null
        // for calculated items, items with no columns, or a column without a SAS name.
        List<QualifiedColumn> cols =
            dataItem.getResources(QualifiedColumn.class, 65535);

        if (!dataItem.isCalculatedItem() && !cols.isEmpty()){
            // DataItems can have more than 1 column to choose?  We just choose the first..
            final Column column = (Column) cols.get(0);
            String sasName = column.getSasName();
            if (sasName != null) {
                colName = sasName.toUpperCase();
            }
        }

        return colName;
    }

    protected void executeQuery(DataSelection ds, String memberTableName, boolean sqlGenOnly)
                                        throws ApplicationException, MetadataException, IntelligentQueryException {
        executeQuery(ds, null, memberTableName, sqlGenOnly);
    }

    protected void executeQuery(DataSelection ds, String extraPreText,
            String memberTableName, boolean sqlGenOnly)
                        throws ApplicationException, MetadataException, IntelligentQueryException {
        executeQuery(ds, extraPreText, null, memberTableName, sqlGenOnly, false);
    }

    protected void executeQuery(DataSelection ds, String extraPreText, String extraPostText,
                                String memberTableName, boolean sqlGenOnly, boolean isView)
                        throws ApplicationException, MetadataException, IntelligentQueryException {

        // The pre and post processing text can only be attached to a CreateTableDataSelection, so
        // any other selection is wrapped in a holding table first. Without this, addPreProcSQLText
        // throws CodingException.
        if (!(ds instanceof CreateTableDataSelection)) {
            ds = IQueryUtil.createHoldingTable(ds, getInformationMap(), memberTableName, ds.getID(), isView);
        }
        // Order matters: the metadata libname, then the input libname, then the caller's extra
        // text are each appended on a new line after any text already there. Blank values are
        // skipped.
        addPreProcSQLText(ds, getContext().mametaLibname());
        addPreProcSQLText(ds, getContext().inputLibname());
        addPreProcSQLText(ds, extraPreText);
        addPostProcSQLText(ds, extraPostText);

        QueryConnector qc = IQueryUtil.getQueryConnector();

        List<DataSelection> iqi = new ArrayList<DataSelection>();
        iqi.add(ds);

        // With sqlGenOnly the generated SQL is only logged and nothing runs. At debug level 9 the
        // same SQL is logged before the real run. Libname passwords are masked in both cases.
        if (sqlGenOnly || getLog().isDebugEnabled(9)) {
            StringBuilder buf = new StringBuilder();
            if (!sqlGenOnly) {
                buf.append("\n**NOTICE** THIS IS PRE-EXECUTION HIGH DETAIL DEBUG LOGGING **NOTICE**\n");
            }
            for (DataSelection ds1 : iqi) {
                buf.append(MAUtil.hideLibnamePasswords(qc.getPhysicalQuery(ds1)));
            }
            getLog().debug(buf.toString());
            if (sqlGenOnly) {
                return;
            }
        }
        StopWatch sw = new StopWatch();
        sw.start();
        Map<String, ResultSetInterface> queryResultMap = null;

        try {
            queryResultMap = concurrentRetrieveQueryResultMap(qc, iqi);
        } catch (Exception e) {
            getLog().error("Exception running metadata query: ", e);
            throw wrapIfNecessary(e);
        } finally {
            sw.stop();
            StringBuilder buf = new StringBuilder(512);
            if (getLog().isDebugEnabled()) {
                getLog().debug("Time taken running metadata query: " + sw.toString());
            } else {
                buf.append("DEBUG DISABLED WHEN GENERATING LOG");
            }
            // Result sets are only used for logging and are always closed here, even when reading
            // the query text fails. Callers get no rows back; the result of the query is the table
            // or view it creates.
            if (null != queryResultMap) {
                for (DataSelection ds1 : iqi) {
                    ResultSetInterface rs = queryResultMap.get(ds1.getID());
                    if (null != rs) {
                        try {
                            if (getLog().isDebugEnabled()) {
                                try {
                                   buf.append(MAUtil.hideLibnamePasswords(rs.getQuery()));
                                } catch (Exception e) {
                                    getLog().debug("Exception generating SQL log: ", new Object[]{e});
                                }
                            }
                        } finally {
                            try {
                                rs.close();
                            } catch (Exception e) {
                                getLog().debug("Exception closing resultSet:", new Object[]{e});
                            }
                        }
                    }
                }
            }
            if (getLog().isDebugEnabled()) {
                getLog().debug("Metadata SQL Executed: " + buf.toString());
            }
        }
    }

    private static ApplicationException wrapIfNecessary(Exception e) {
        return (e instanceof ApplicationException) ?
                                                (ApplicationException) e :
                                                new ApplicationException(e.getLocalizedMessage(), e);
    }

    protected DataItem createCountItem(String dataItemId, Role role, boolean distinct) throws ApplicationException {
        try {
            DataSelection ds = getDataSelection();
            RootDataItem item = ds.newDataItem();

            String distinctStr = distinct ? "distinct " : "";
            // With no item ID this is count(*) and the distinct flag is ignored. Otherwise it is
            // for example "count(distinct <<id>>)". The label and result set ID are fixed, so two
            // count items in one selection share the name COUNT1.
            String expression = (dataItemId == null) ? "count(*)" : ("count(" +distinctStr+ "<<" + dataItemId + ">>)");
            ExpressionInterface exp = StringExpressionUtil.getInstance().newExpression(getInformationMap(), expression,
                    2, ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
            item.setExpression(exp);
            item.setActionSupported(DataItemActionType.USAGE_AGGREGATE, true);
            item.setUsage(DataItemActionType.USAGE_AGGREGATE);
            item.setLabel("count1");
            item.setResultSetID("COUNT1");
            ds.addBusinessItem(item);
            ds.addResultItem(item, role);

            return item;
        } catch (MetadataException me) {
            throw new ApplicationException(me);
        }
    }

    private void addPreProcSQLText(DataSelection ds, String textToAdd) throws CodingException, MetadataException {
        if (!(ds instanceof CreateTableDataSelection)) {
            throw new CodingException("ds is not a CreateTableDataSelection");
        }
        if (MAUtil.isStringAllBlank(textToAdd)) {
            return;
        }
        // Existing non-blank text is kept and the new text follows on its own line. For example,
        // "A" plus "B" gives "A\nB".
        StringBuilder buf = new StringBuilder(256);
        CreateTableDataSelection ds1 = (CreateTableDataSelection) ds;
        if (ds1.getPreProcessingCommand() != null && ds1.getPreProcessingCommand().trim().length() > 0) {
            buf.append(ds1.getPreProcessingCommand());
            buf.append('\n');
        }
        buf.append(textToAdd);
        ds1.setPreProcessingCommand(buf.toString());
    }

    private void addPostProcSQLText(DataSelection ds, String textToAdd) throws CodingException, MetadataException {
        if (!(ds instanceof CreateTableDataSelection)) {
            throw new CodingException("ds is not a CreateTableDataSelection");
        }
        if (MAUtil.isStringAllBlank(textToAdd)) {
            return;
        }
        // Same appending rule as the pre-processing text, applied to the post-processing command.
        StringBuilder buf = new StringBuilder(256);
        CreateTableDataSelection ds1 = (CreateTableDataSelection) ds;
        if (ds1.getPostProcessingCommand() != null && ds1.getPostProcessingCommand().trim().length() > 0) {
            buf.append(ds1.getPostProcessingCommand());
            buf.append('\n');
        }
        buf.append(textToAdd);
        ds1.setPostProcessingCommand(buf.toString());
    }

    /**
     * Check if the given datapatternvar and subject are a 1:1 relationship.
     * @param dpVar
     * @param subjectID
     * @return Returns false if issues are encountered
     * @throws ApplicationException
     */
    boolean isOneToOneWithSubject(DataPatternVar dpVar, String subjectID) throws ApplicationException {
        // When rules exist for the subject, exactly one rule means 1:1 and more than one means
        // not. Table names are compared only when there are no rules.
        List<String> rules = MAUtil.nonNullList(dpVar.getVarInfoDO().getRules(subjectID));
        if(!rules.isEmpty()) {
            return rules.size() == 1;
        }

        if(MAUtil.isStringAllBlank(dpVar.getTableName())) {
            return false;
        }

        String subjectTableName = getSubjectTableName(subjectID);
        // The comparison is exact and case-sensitive. The subject table name is trimmed, but the
        // var's table name is not.
        return !MAUtil.isStringAllBlank(subjectTableName) &&
                    subjectTableName.equals(dpVar.getTableName());
    }

    /**
     * Create a data item reference from a data item.  The resultitem will have control over how it's data is retrieved.
     * @param subjectId
     * @param role
     * @param usage
     * @param dpVar
     * @return
     * @throws ApplicationException
     */
    protected DataItem createRawDataItemReference(String subjectId, DataItem dataItem, Role role, DataItemActionType usage, DataPatternVar dpVar) throws ApplicationException {
        DataItem charValueDataItem = null;
        // Char vars that treat blanks specially get a case expression named with the var's
        // assigned SAS name. The role argument is not used on that path.
        if("Char".equals(dpVar.getType()) && dpVar.isTreatBlankSpecial()) {
            //Use a case expression to handle blank values
            CaseExpressionBuilder caseExprBuilder = new CaseExpressionBuilder(this.getContext().getSID(), subjectId, dpVar);
            caseExprBuilder.setResultSetId(getSasName(dpVar.getId()));

            charValueDataItem = caseExprBuilder.createCaseExpressionItem(getInformationMap(), getDataSelection(), usage);
        } else {
            charValueDataItem = createDataItemReference(dataItem, role, usage, false);
        }

        return charValueDataItem;
    }

    /**
     * Create a data item reference from a data item.  The resultitem will have control over how it's data is retrieved.
     * @param subjectId
     * @param role
     * @param usage
     * @param dpVar
     * @return
     * @throws ApplicationException
     */
    protected DataItem createFormattedDataItemReference(String subjectId, DataItem dataItem, Role role, DataItemActionType usage, DataPatternVar dpVar) throws ApplicationException {
        DataItem charValueDataItem = null;
        // Blank Char values are replaced with the var's blank format value. Other vars keep the
        // item's own format.
        if("Char".equals(dpVar.getType()) && dpVar.isTreatBlankSpecial()) {
            //Use a case expression to replace blank values with the blank format value
            CaseExpressionBuilder caseExprBuilder = new CaseExpressionBuilder(this.getContext().getSID(), subjectId, dpVar);
            caseExprBuilder.setSpaceReplacementValue(dpVar.getBlankFormatValue());
            caseExprBuilder.setResultSetId(getSasName(dpVar.getId()));

            charValueDataItem = caseExprBuilder.createCaseExpressionItem(getInformationMap(), getDataSelection(), usage);
        } else {
            charValueDataItem = createDataItemReference(dataItem, role, usage, true);
        }

        return charValueDataItem;
    }

    /**
     * Create a data item reference

     * @param dataItem
     * @param role
     * @param usage
     * @param isFormatted
     * @return
     * @throws ApplicationException
     */
    public DataItem createDataItemReference(DataItem dataItem, Role role, DataItemActionType usage, boolean isFormatted) throws ApplicationException {
        try {
            DataSelection ds = getDataSelection();
            DataItem dataItemRef = ds.newDataItemReference(dataItem);

            dataItemRef.setUsage(usage);
            // Only raw references get an explicit format. Formatted references keep the item's
            // format.
            if (!isFormatted) {
                // specify raw format: $char. for character expressions, best. otherwise
                if (dataItem.getExpressionType() == 3)
                    dataItemRef.setFormat("$char.");
                else
                    dataItemRef.setFormat("best.");
            }

            ds.addBusinessItem(dataItemRef);
            ds.addResultItem(dataItemRef, role);

            return dataItemRef;
        } catch (MetadataException me) {
            throw new ApplicationException(me);
        }
    }

    /**
     * Get the name of the subject table
     * @return
     * @throws ApplicationException
     */
    //TODO could potentially store information in the SubjectTablesSelect table (requires initMetadataContext to be made)
    @NonNull
    private String getSubjectTableName(final String subjectId) throws ApplicationException {
        // Uses the first output variable of the subject that has a non-blank table name. Returns
        // an empty string, never null, when there is none.
        List<DataPatternVar> vars = MAUtil.nonNullList(this.getContext().getMAInfoMap().getOutputVariableList(subjectId));
        for(DataPatternVar v : vars) {
            if(!MAUtil.isStringAllBlank(v.getTableName())) {
                return v.getTableName().trim();
            }
        }
        return "";
    }

    /**
     * Descriptor class - defines the dataitem/datapatternvar it represents
     *
     */
    public static class DataItemDescriptor {
        private final DataItem _dataItem;
        private final FilterItem _filterItem;
        private final DataPatternVar _itemForUnivariate;
        private final DataPatternVar _replacementVar;

        /**
         * Constructor
         */
        DataItemDescriptor(DataItem di, FilterItem fi, DataPatternVar ui, DataPatternVar ri) {
            this._dataItem = di;
            this._itemForUnivariate = ui;
            this._replacementVar = ri;
            this._filterItem = fi;
        }

        public DataItem getDataItem() {
            return this._dataItem;
        }

        public DataPatternVar getItemForUnivariate() {
            return this._itemForUnivariate;
        }

        public DataPatternVar getReplacementVar() {
            return this._replacementVar;
        }

        /**
         * Return a List<FilterItem> filter selection object based on the IQuery DataItem defined for the DataPatternVar.
         * @return
         */
        public List<FilterItem> getFilterList() {
            // Returns null, not an empty list, when the descriptor has no filter item.
            if(null == this._filterItem) {
                return null;
            } else {
                List<FilterItem> filters = new ArrayList<FilterItem>(1);
                filters.add(this._filterItem);
                return filters;
            }
        }
    }

    /**
     * Run concurrent retrieve query result map; with a retry in case of a concurrentModificationException from
     * com.ralnoro.metadata.remote.AssociationList.
     * @param qc
     * @param queries
     * @return
     * @throws DataRetrievalException
     */
    private Map<String, ResultSetInterface> concurrentRetrieveQueryResultMap(QueryConnector qc, List queries) throws DataRetrievalException {
        // Retries for as long as each ConcurrentModificationException comes from
        // com.ralnoro.metadata.remote.AssociationList, with no retry limit; any other such exception
        // propagates. A normal call returns from inside the try, so the loop only repeats after a
        // retried exception.
        boolean hadCME = false;
        do {
            hadCME = false;
            try {
                return qc.retrieveQueryResultMap(queries);
            } catch (ConcurrentModificationException e) {
                /*
                 *  Retry when the CME is thrown by a
                 *  com.ralnoro.metadata.remote.AssociationList, rethrow anything else.
                 */
                if(checkCMEForRethrow(e)) {
                    throw e;
                }
                hadCME = true;
            }
            if(!hadCME) {
                return new HashMap<String, ResultSetInterface>();
            }
        } while(hadCME);
        throw new IllegalStateException(); //Unable to get here.
    }

    /**
     * Check a cme to see if it should be rethrown or not.
     * @param e
     * @return true if it should be rethrown
     */
    private boolean checkCMEForRethrow(@NonNull ConcurrentModificationException e) {
        boolean rethrow = true; //default.
        if(null != e.getStackTrace()) {
            // The counter is incremented before the check, so only the first four stack frames are
            // examined; a matching class in the fifth frame or deeper still leads to a rethrow. A
            // missing stack trace also leads to a rethrow.
            int i = 0;
            STACK_LOOP:
            for(StackTraceElement element : e.getStackTrace()) {
                ++i;
                if(5 == i) {
                    break STACK_LOOP;
                } else if(null != element.getClassName()){
                    if(element.getClassName().startsWith("com.ralnoro.metadata.remote.AssociationList")) {
                        rethrow = false; // Don't rethrow here, we want to retry.
                        break STACK_LOOP;
                    }
                }
            }
        }
        if(rethrow) {
            return true;
        } else {
            // At debug level 7 the full exception is logged on every retry; otherwise only a short
            // note is logged, so repeated retries stay visible without stack traces.
            if(getLog().isDebugEnabled(7)) {
                getLog().debug(7, "ConcurrentModificationException retrieving query result map:", new Object[]{e});
            } else {
                getLog().debug("CME - retrying");
            }
            return false;
        }
    }

    /**
     * Request to look for a metadata filter for the given dpVar and set if it is found.
     * @param dpVar
     * @param ds
     */
    protected void setMetadataFilter(DataPatternVar dpVar, DataSelection ds) {
        if(null == dpVar || null == ds) {
            return;
        }
        try {
            // The option may hold an ID relative to the map, which is then prefixed with the map
            // ID and a dot. For example, map "M1" with option "F2" looks up "M1.F2".
            String id = (String) dpVar.getCustomOption("MetadataFilter");
            if(null == id) {
                return;
            }

            String mapRootString = this.infoMap.getID() + ".";
            if(!id.startsWith(mapRootString)) {
                id = mapRootString + id;
            }

            BusinessItem bi = getInformationMap().getBusinessItemByID(id);
            // An ID that does not resolve to a FilterItem is ignored silently. A found filter is
            // appended to the selection's existing filters.
            if(!(bi instanceof FilterItem)) {
                return;
            }

            FilterItem fi = (FilterItem) bi;
            List<FilterItem> filters = ds.getFilters();
            filters.add(fi);
            ds.setFilters(filters);
        } catch(Exception e) {
            getLog().error("Unable to apply filter to DataPatternVar: " + dpVar, e);
        }
    }
}
