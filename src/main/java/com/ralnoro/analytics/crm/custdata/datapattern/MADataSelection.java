package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.CreateTableDataSelection;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.RootDataItem;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.iquery.strategies.sas.oma.relational.DataSelectionProcessorAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLComponentAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLFactoryInterface;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.sas.SQLSASFactory;
import com.ralnoro.iquery.strategies.sas.oma.relational.subqueries.RelationalDataSelectionProcessor;
import com.ralnoro.iquery.strategies.sas.oma.relational.subqueries.RelationalSASComposite;
import com.ralnoro.iquery.strategies.sas.oma.relational.subqueries.RelationalSASFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This wraps one DataSelection and its InformationMap. It adds result items to the selection and
 * generates PROC SQL text that creates WORK.VIEW1. The engine and filter list stay null until they
 * are set.
 */
class MADataSelection {

	private Log _log = null;
	private DataSelection _ds;
    private InformationMap _infoMap;
    private String _engine;
    private List _filterList;
    // The IDs of the data items which are part of the primary subject tables.
    private Set<String> _subjectItemIds = new HashSet<String>();

    /**
     * Constructor
     * 
     * @param ds
     * @param infoMap
     */
    public MADataSelection( DataSelection ds, InformationMap infoMap ) {
        
    		setDataSelection( ds );
        setInformationMap( infoMap );
    }
    
    /**
	 * Returns the _ds.
	 * @return DataSelection
	 */
	public DataSelection getDataSelection() {
		return _ds;
	}

	/**
	 * Sets the _ds.
	 * @param ds The _ds to set
	 */
	public void setDataSelection( DataSelection ds ) {
		this._ds = ds;
	}

	/**
	 * Returns the InformationMap.
	 * @return InformationMap
	 */
	public InformationMap getInformationMap() {
		return _infoMap;
	}

	/**
	 * Sets the InformationMap.
	 * @param infoMap The InformationMap to set
	 */
	public void setInformationMap( InformationMap infoMap ) {
		this._infoMap = infoMap;
	}

	/**
	 * Returns the _engine.
	 * @return String
	 */
	public String getEngine() {
		return _engine;
	}

	/**
	 * Sets the _engine.
	 * @param engine The _engine to set
	 */
	public void setEngine( String engine ) {
		this._engine = engine;
	}

	/**
	 * Returns the _filterList.
	 * @return List
	 */
	public List getFilterList() {
		return _filterList;
	}

    /**
     * Set the DataItem IDs of those data items that are part of the primary subject table(s).
     * @param ids
     */
    public void setSubjectItemIDs(Set<String> ids) {
        _subjectItemIds = ids;
    }
    
    /**
     * @param id
     * @return true if and only if the supplied ID is of an item belonging to the subject of the model.
     */
    public boolean isSubjectItemID(String id) {
        // A null set, which setSubjectItemIDs allows, means no item is a subject item.
        return (null!=_subjectItemIds && _subjectItemIds.contains(id));
    }

    /**
	 * Sets the _filterList and applies it as the filters of the data selection.
     * @param filterList the filters to set
	 * @throws ApplicationException
	 */
	public void setFilterList(List filterList) throws ApplicationException {
        try {
			this._filterList = filterList;
			// When there is no data selection the list is only stored.
			if( getDataSelection() != null )
				getDataSelection().setFilters( filterList );
		} catch ( MetadataException e ) {
			throw new ApplicationException(e);
		}
	}

	/**
     * Add a data item or reference to the result set defined for the
     * data selection object.
     * @param dataitem information map data item to add as output/result item
     * @param the role to use for the new data item
     * @param the usage type for the new data item
     * @param the summary function to use
     * @return DataItem
     */
    public DataItem createDataItemReference ( DataItem dataItem, Role role, DataItemActionType usage, Function function) 
    	throws ApplicationException 
    {
        try {
            DataSelection ds = getDataSelection();
            DataItem dataItemRef = ds.newDataItemReference( dataItem );
            // The reference is added before the role lookup, which is done on the reference.
            ds.addBusinessItem( dataItemRef );
            if ( role == null ) {
	            role = ds.getResultItemRole( dataItemRef );
	            if ( role == null )	role = Role.COLUMN; // assume a column by default
            }
            // Category usage turns off aggregate and detail for this reference.
            if ( usage == DataItemActionType.USAGE_CATEGORY ) {
                dataItemRef.setActionSupported( DataItemActionType.USAGE_AGGREGATE, false);
                dataItemRef.setActionSupported( DataItemActionType.USAGE_DETAIL, false );
                dataItemRef.setActionSupported( DataItemActionType.USAGE_CATEGORY, true );
            }
            dataItemRef.setUsage( usage );
            if ( function != null ) {
                dataItemRef.setAggregationTypeSupported( function, true );
                dataItemRef.setAggregationType( function );
            	// The label is the source label, a space, and the function's text.
            	dataItemRef.setLabel( dataItem.getLabel() + " " + function.toString() );
            }
            ds.addResultItem( dataItemRef, role );
            
            return dataItemRef;
        } 
        catch ( MetadataException me ) {
            throw new ApplicationException(me);
        }
    }

    /**
     * Add a data item or reference to the result set defined for the
     * data selection object.
     * @param dataitem information map data item to add as output/result item
     * @param the role to use for the new data item
     * @param the usage type for the new data item
     * @param the summary function to use
     * @return DataItem
     */
    public DataItem createExpressionItem ( DataItem dataItem, Role role, DataItemActionType usage, String function) 
    	throws ApplicationException 
    {
        try {
            DataSelection ds = getDataSelection();
            DataItem item = ds.newDataItem();
        	// This builds function(<<id>>). For example, "sum" gives "sum(<<ID>>)".
        	ExpressionInterface exp = StringExpressionUtil.getInstance().
                newExpression( 
                    getInformationMap(), 
                    function + "(<<" + dataItem.getID() + ">>)", 
                    2,
                    ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE );
        	item.setExpression( exp );
        	item.setActionSupported( usage, true );
            item.setUsage( usage );
        	item.setLabel( dataItem.getLabel() + " " + function.toString() );
            ds.addBusinessItem( item );
            ds.addResultItem( item, role );

            return item;
        } 
        catch ( MetadataException me ) {
            throw new ApplicationException(me);
        }
    }

    /**
     * Add a data item or reference to the result set defined for the
     * data selection object.
     * @param dataitem information map data item to add as output/result item
     * @param the role to use for the new data item
     * @param the usage type for the new data item
     * @param the summary function to use
     * @return DataItem
     */
    public DataItem createExpressionItem( DataItem dataItem, Role role, 
                                          DataItemActionType usage, String resultBase, 
                                          String function, boolean withResultSetID ) 
    	throws ApplicationException 
    {
        try {
            DataSelection ds = getDataSelection();
            DataItem item = ds.newDataItem();
        // For an aggregate source item nothing is added to the selection. A new, empty item is
        // still returned.
        if(dataItem.getUsage() != DataItemActionType.USAGE_AGGREGATE){
        	ExpressionInterface exp = StringExpressionUtil.getInstance().
                newExpression( 
                    getInformationMap(), 
                    function + "(<<" + dataItem.getID() + ">>)", 
                    2,
                    ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE );
        	item.setExpression( exp );
        	item.setActionSupported( usage, true );
            item.setUsage( usage );
            // For example, resultBase "AGE" with function "mean" gives "AGE_mean". The function
            // text is kept as passed.
            item.setResultSetID(resultBase + "_" + function.toString() );
            if(dataItem.getFormat() != null && (!"".equals(dataItem.getFormat()))) {
            	item.setFormat(dataItem.getFormat());
            }
            ds.addBusinessItem( item );
            ds.addResultItem( item, role );
          }
        return item;
        } 
        catch ( MetadataException me ) {
            throw new ApplicationException(me);
        }
    }

    /**
     * Create a data item which counts over the values in the previously supplied table.
     * @param The ID of the data item which identifies the table, or null to count all rows
     * @param role
     * @param usage
     * @param if true then use the keyword 'distinct'
     * @return the newly created data item
     * @throws ApplicationException
     */
    public DataItem createCountItem( String dataItemId, Role role, DataItemActionType usage, boolean distinct) 
	    	throws ApplicationException 
	{
	    try {
	        DataSelection ds = getDataSelection();
	        DataItem item = ds.newDataItem();
	        String distinctStr = distinct ? "distinct " : "";
	        // With a null ID this counts all rows and distinct is ignored. Otherwise it gives, for
	        // example, "count(distinct <<ID>>)".
	        String expression = (null==dataItemId) ? "count(*)" : "count("+distinctStr+"<<" + dataItemId + ">>)";
	        ExpressionInterface exp = StringExpressionUtil.getInstance().
	            newExpression( 
	                getInformationMap(), 
	                expression, 
	                2,
	                ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE );
	        item.setExpression( exp );
	        item.setActionSupported( usage, true );
	        item.setUsage( usage );
	        // The label and result set ID are fixed, so every count item made here has the same
	        // ones.
	        item.setLabel( "count1" );
	        item.setResultSetID("COUNT1");
	        ds.addBusinessItem( item );
	        ds.addResultItem( item, role );
	        
	        return item;
	    } 
	    catch ( MetadataException me ) {
	        throw new ApplicationException(me);
	    }
	}

    /**
	 * Create a version of the supplied data item which is formatted
	 * according to the same rules as for the IQuery report generation.
	 * @param dataitem information map data item to add as output/result item
	 * @param the role to use for the new data item
	 * @param the usage type for the new data item
	 * @return DataItem
	 */
	public DataItem createFormattedValueItem ( DataItem dataItem, Role role, DataItemActionType usage) 
		throws ApplicationException 
	{
		try {
		    DataSelection ds = getDataSelection();
		    DataItem item = ds.newDataItem();
		    // Without a format, a plain reference is returned instead. The item created above is
		    // then never used.
		    if( dataItem.getFormat() == null || dataItem.getFormat().trim().length() == 0 ){
		    	// do not create a formatted value if there is no formatting definition 
		    	return this.createDataItemReference( dataItem, role, usage, null );
		    }
		    else {
		        ExpressionInterface exp = StringExpressionUtil.getInstance().
		            newExpression( 
		                getInformationMap(),
		                "put(<<" + dataItem.getID() + ">>," + dataItem.getFormat() + ")",
		                2,
		                ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE );
		        item.setExpression( exp );
		        // Detail usage excludes the aggregate and category uses.
		        if ( usage == DataItemActionType.USAGE_DETAIL ) {
		            item.setActionSupported( DataItemActionType.USAGE_AGGREGATE, false);
		            item.setActionSupported( DataItemActionType.USAGE_DETAIL, true );
		            item.setActionSupported( DataItemActionType.USAGE_CATEGORY, false );
		        }
		        item.setActionSupported( usage, true );
		        item.setUsage( usage );
		        ds.addBusinessItem( item );
		        ds.addResultItem( item, role );
		    }
		    return item;
		} 
		catch ( MetadataException me ) {
		    throw new ApplicationException(me);
		}
	}

    /**
     * Adds a reference to the supplied data item to the current data selection
     * as a result item, using a unique SAS column name as its result set ID.
     *
     * @param dataItem
     * @param role
     * @param useIntraModelId if true the result set ID is derived from the intra model ID
     * @return the new data item added
     * @throws ApplicationException
     */
    public DataItem createBusinessItem ( DataItem dataItem, Role role, boolean useIntraModelId ) 
	throws ApplicationException {
		try {
			DataSelection dataSelection = getDataSelection();
			DataItem businessItem = dataSelection.newDataItemReference( dataItem );

			String resultSetID;
			// resultSetID may be null so also try the default resultSetID creation algorithm below
			// Lowercase and uppercase SAS names are the same
			if ( useIntraModelId ) {
				resultSetID = MAUtil.makeFieldNameValid( dataItem.getIntraModelID() ).toUpperCase();
			} else {
				resultSetID = getColumnName( dataItem );
				// Prefer the item's own resultSetID when it extends the column name, ignoring case
				if ( dataItem instanceof DataItemReference
						&& resultSetID != null
						&& dataItem.getResultSetID() != null
						&& dataItem.getResultSetID().length() > resultSetID.length()
						&& dataItem.getResultSetID().substring( 0, resultSetID.length() ).equalsIgnoreCase( resultSetID ) ) {
					resultSetID = dataItem.getResultSetID();
				}
			}
			// This is reached for calculated items, items with no column, or columns without a SAS
			// name.
			if ( resultSetID == null ) {
				resultSetID =  MAUtil.makeFieldNameValid( dataItem.getIntraModelID() ).toUpperCase();
			}

			// Hidden items get no result set ID.
			if ( resultSetID != null && role != Role.HIDDEN ) {
				businessItem.setResultSetID( MAUtil.createSasNameFrom( resultSetID ) );
			}
			// Remember possible duplicates => warnings are ok.
			dataSelection.addBusinessItem( businessItem );
			if ( role == null ) {
				// The role is looked up from the source item, not the new reference. It defaults
				// to COLUMN.
				role = dataSelection.getResultItemRole( dataItem );
				if ( role == null ) { role = Role.COLUMN; }
			}
			// Detail usage is set whenever the reference supports it. Otherwise the usage is left
			// alone.
			if ( businessItem.isActionSupported(DataItemActionType.USAGE_DETAIL ) ) {
				businessItem.setUsage(DataItemActionType.USAGE_DETAIL);
			}
			dataSelection.addResultItem( businessItem, role );

			return businessItem;
		}
		catch ( MetadataException e ) {
			throw new ApplicationException(e);
		}
	}
	
	public String getColumnName ( DataItem dataItem ) throws MetadataException {
		String colName = null;
		// This takes the SAS name of the first qualified column only, uppercased. It returns null
		// for calculated items or when there is no column.
		List<QualifiedColumn> cols = dataItem.getResources( QualifiedColumn.class, 65535 );
		if ( !dataItem.isCalculatedItem() && !cols.isEmpty() ) {
			Column column = (Column) cols.get( 0 );
			String sasName = column.getSasName();
			if ( sasName != null ) {
				colName = sasName.toUpperCase();
			}
		}
		return colName;
	}

    private static Pattern PROC_SQL = Pattern.compile("^PROC SQL;",Pattern.CASE_INSENSITIVE );
    /**
     * Greedy match, so group 1 runs from the first SELECT to the last semicolon that still has a
     * "quit;" after it. Case is ignored. For example, "PROC SQL; create view v as select a from t;
     * quit;" yields "select a from t".
     */
    private static Pattern MATCH_SQL = Pattern.compile("(SELECT.*);.*?quit;", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    /**
     * Gets the SQL 'insides' of an SQL generated declaration thus removing the PROC SQL and quit; so that it causes less confusion 
     * for any multiline views which the user may write.
     * @param ds
     * @return the generated and processed SQL for the data selection or null
     */
    static String getSqlOnly(DataSelection ds) throws GenerationException {
        RelationalDataSelectionProcessor processor = new RelationalDataSelectionProcessor( ds );
        SQLComponentAbstract sqlComposite = null;
        SQLSASFactory factory = null;
        SQLFactoryInterface sqlFactory;
        // Both branches set up the processor in the same way. Here it is done directly on the
        // processor; otherwise MASQLSASFactory does it when the composite asks for its processor.
        if (ds instanceof CreateTableDataSelection) {
            sqlFactory = new RelationalSASFactory();
            processor.setDisableExplicitSPDS( true );
            processor.setLanguageID( 1 );
            sqlComposite = new RelationalSASComposite( processor );
        }
        else {
            sqlFactory = factory = new MASQLSASFactory();
            sqlComposite = factory.createSQLComposite( ds );
        }
        sqlComposite.setDataSelection( ds );
        sqlComposite.setSQLFactory( sqlFactory );

        // prepare the SQL based on the composite type - this is the overriding 'main method'
        sqlComposite.prepareSQL();
        // and normally...package it up...with prefix etc.
        String sql = sqlComposite.writeSQL();
        // strip the PROCSQL declaration and terminal 'quit'
        if ( null!=sql && PROC_SQL.matcher(sql).find() ) {
            Matcher m = MATCH_SQL.matcher(sql);
            if ( m.find() ) {
                sql = m.group(1);
            }
        }
        return sql;
    }
    
    /**
     * A minor variant of {@link SQLSASFactory} in whose data selection processor we explicitly turn off SPDS and set Proc SQL.
     */
    private static class MASQLSASFactory extends SQLSASFactory {
        @Override
        public DataSelectionProcessorAbstract newDataSelectionProcessor(
                        DataSelection dataSelection) throws GenerationException {
            DataSelectionProcessorAbstract processor = super.newDataSelectionProcessor(dataSelection);
            processor.setDisableExplicitSPDS( true );
            processor.setLanguageID( 1 );
            return processor;
        }
    }

    /**
     * Get an SQL view statement from the data items that is executable in SAS
     * using PROC SQL.
     * 
     * @param dataItemList a List of DataItem objects in the result set
     * @return an SQL statement 
     * @throws ApplicationException
     */
	public String getSqlViewStatement( List dataItemList, boolean distinct, boolean fullQueryProcSummary, boolean needsGroupBy) throws ApplicationException {
        return getSqlViewStatement( dataItemList, false, distinct, fullQueryProcSummary, needsGroupBy );
    }

    /**
     * Get an SQL view statement from the data items that is executable in SAS
     * using PROC SQL.
     * 
     * @param dataItemList a List of DataItem objects in the result set
     * @return an SQL statement 
     * @throws ApplicationException
     */
	public String getSqlViewStatement( List dataItemList, boolean useIntraModelId, boolean distinct, boolean fullQueryProcSummary, boolean needsGroupBy) throws ApplicationException {
        return getSqlViewStatementOrderBy(dataItemList, null, useIntraModelId, distinct, fullQueryProcSummary, needsGroupBy);
    }
    
    /**
	 * Creates a sql view statement view based on list of dataItems 
	 * @param dataItemList list of  InformationMap dataitem objects
	 * @param orderItemList order by list of InformationMap dataitem objects
	 * @param useIntraModelId a boolean specifying to use intra model id or not
	 * @param distinct boolean controling use of 'DISTINCT' in output SQL.
	 * @return sql view statement 
	 * @throws ApplicationException
	 */
    public String getSqlViewStatementOrderBy(List dataItemList, List orderItemList, boolean useIntraModelId, boolean distinct, boolean fullQueryProcSummary, boolean needsGroupBy) 
	    throws ApplicationException
	{
        try {
            DataSelection dsOrg = getDataSelection();
            
            // These properties are set on the shared data selection, so they stay set after this
            // call.
            dsOrg.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
            dsOrg.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, distinct);
            
            // This holds the IDs of items already output, so that sort items can tell whether they
            // are covered.
            Set columnIds = new TreeSet();
            
            DataItem itemFromSubjectTable = null;
           	Role role = Role.COLUMN;
            Iterator iter = dataItemList.iterator();
            while( iter.hasNext() ) {
                DataItem dataItem = (DataItem)iter.next();
                DataItem newItem = createBusinessItem( dataItem, role, useIntraModelId );
                // The SAS name set in createBusinessItem is replaced by the source item's result
                // set ID, whatever that is.
                if ( !useIntraModelId ) {
                	newItem.setResultSetID( dataItem.getResultSetID() );
                }
                columnIds.add( dataItem.getID() );
                
                // A single aggregate item forces grouping, whatever the caller passed. This
                // changes the roles and usage given to the sort items below.
                if( dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
                    needsGroupBy = true;
                }
                // Only the first item found in the subject tables is kept. Joins are narrowed
                // towards it, and no narrowing happens when none is found.
                if (null==itemFromSubjectTable && null!=_subjectItemIds && _subjectItemIds.contains(dataItem.getID())) {
                    itemFromSubjectTable = dataItem;
                }
            }

            if (orderItemList != null) {
            	
                List orderList = new ArrayList();
                Iterator it = orderItemList.iterator();
               
                while( it.hasNext() ) {
	                DataItem dataItem = (DataItem)it.next();
	                // When grouping is needed, a sort item that is not already an output column
	                // becomes a visible column. Otherwise it stays hidden. The test depends on
	                // columnIds, which is filled in the loop above, so that loop must run first.
	                role = (needsGroupBy && !columnIds.contains(dataItem.getID())) ? Role.COLUMN : Role.HIDDEN;
	                // Sort items always take their result set ID from the intra model ID. Visible
	                // ones then switch to the source item's own ID.
	                DataItem dataItemRef = createBusinessItem( dataItem, role, true);
	                dataItemRef.setSortDirection(DataItemActionType.SORT_ASCENDING);

	                // Sort items carry no format.
	                dataItemRef.setFormat(null);
	                if(role.equals(Role.COLUMN)){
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
            String sql = null;
            
            String preStmt = null;
            if(fullQueryProcSummary ) {
                try {
                    DataSelection ds = IQueryUtil.createHoldingTable( dsOrg, getInformationMap(), "WORK.VIEW1", dsOrg.getID(), false ); 
                    QueryConnector qc = MAIQService.getQueryConnector();
                    sql = qc.getPhysicalQuery( ds );
                    // For the SASSPDS engine the physical query is not used. Anything before "PROC
                    // SQL" is kept as preStmt and sql is set to null, so the generated SQL below
                    // is used, with preStmt put in front of it.
                    if(getEngine().equalsIgnoreCase("SASSPDS")){
                        // strip out potential Challenger 'profiling' wrapper for now (may improve this later)
                        int index = sql.toUpperCase().indexOf("PROC SQL");
					   	if( index != -1 ) {
					   		preStmt = sql.substring(0, index);
					   	}
					   	sql = null;
                    }
               } catch (Exception e) {
                   // Log error
                   getLog().error(e.getMessage());
                   getLog().error(dataItemList.toString());
               }
            }
            if (( sql == null) || !fullQueryProcSummary ) {
                // get clean PROC SQL declaration for insertion into the full table declaration
                //create sql using strategies tool (minus the CREATE TABLE AS)    
                StringBuffer buf = new StringBuffer();
                if(null!=preStmt) {
                    buf.append(preStmt);
                }
                // The result has the form "PROC SQL; CREATE TABLE WORK.VIEW1 AS <select>; quit;",
                // using the inner SELECT from getSqlOnly.
                buf.append("PROC SQL; CREATE TABLE WORK.VIEW1 AS ");
                buf.append(getSqlOnly(dsOrg));
                buf.append(";");
                // This is a case-insensitive search over the whole buffer, preStmt included, for a
                // quit statement. " quit;" is appended only when there is none.
                boolean isQuitThere = Pattern.compile("(^|;)\\s*QUIT\\s*;", Pattern.CASE_INSENSITIVE).matcher(buf).find();
                if (!isQuitThere) {
                    buf.append(" quit;");
                }
                sql = buf.toString();
            }
                    
            return sql;
        } catch (MetadataException e) {
            throw new ApplicationException(e);
        } catch (GenerationException e) {
            throw new ApplicationException(e);
        } 
    }
    
	/**
	 * Creates a sql view statement view based on list of dataItems 
	 * @param dataItemList list of InformationMap dataitem objects
	 * @param keyResultID key column result id
	 * @return sql view statement
	 * @throws ApplicationException
	 */
    public String getSqlViewStatementForMeasure(MAInformationMap maInfoMap, List dataItemList, String keyResultID, boolean distinct, boolean fullQueryProcSummary, boolean hiddenKeyItems) throws ApplicationException {

        try {
            DataSelection dsOrg = getDataSelection();
            
            dsOrg.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
            dsOrg.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, distinct);
            
            DataItem itemFromSubjectTable = null;
            
           	Role role = Role.COLUMN;
            Iterator iter = dataItemList.iterator();
            while( iter.hasNext() ) {
                DataItem dataItem = (DataItem)iter.next();
                // Any item that is not aggregate is added as a category.
                DataItemActionType usage = (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) ?  DataItemActionType.USAGE_AGGREGATE : DataItemActionType.USAGE_CATEGORY;
                IQueryUtil.createBusinessItem( dsOrg, dataItem, usage, role, true, dataItem.getResultSetID() );

                if (null==itemFromSubjectTable && null!=_subjectItemIds && _subjectItemIds.contains(dataItem.getID())) {
                    itemFromSubjectTable = dataItem;
                }

            }
            
            narrowJoinsTowardsTable(dsOrg, itemFromSubjectTable);
            
            if(hiddenKeyItems){
            	// From here on dsOrg is the wrapping selection. The distinct setting is applied
            	// again on it.
            	dsOrg = maInfoMap.wrapDataSourceFromSelection(dsOrg, dsOrg.getID(), false);
                dsOrg.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, distinct);

                // Keep only the first column result item, renamed to the key result ID
                boolean isFirst = true;
                Iterator iter1 = dsOrg.getResultItems(Role.COLUMN).iterator();
                while( iter1.hasNext() ) {
                    DataItem item = (DataItem)iter1.next();
                    if (isFirst) {
                        isFirst = false;                        
                        item.setResultSetID( keyResultID );
                    }
                    else {
                    	dsOrg.removeResultItem(item);
                    }
                }                

                List rItems = dsOrg.getResultItems();
                // The usage is set to detail only when exactly one result item is left.
                if( rItems.size() == 1 ) {
                	DataItem item = (DataItem)rItems.get(0);
                	item.setUsage( DataItemActionType.USAGE_DETAIL );
                }
            }
            // The holding table is always created here and is removed again before this method
            // returns.
            DataSelection ds = IQueryUtil.createHoldingTable( dsOrg, getInformationMap(), "WORK.VIEW1", dsOrg.getID(), false );
            try {
            String preStmt = null;
            String sql = null;
            if( fullQueryProcSummary ) {
                try {
                    QueryConnector qc = MAIQService.getQueryConnector();
                    sql = qc.getPhysicalQuery( ds );
                    // Unlike the other method, this search for "PROC SQL" is case-sensitive.
                    if(getEngine().equalsIgnoreCase("SASSPDS")){
                        // strip out potential Challenger 'profiling' wrapper for now (may improve this later)
                        int index = sql.indexOf("PROC SQL");
					   	if( index != -1 ) {
					   		preStmt = sql.substring(0, index);
					   	}
					   	sql = null;
                    }
                } catch (Exception e) {
                       // Log error
                       getLog().error(e.getMessage());
                       getLog().error(dataItemList.toString());
                    
                 }
            }
            if (sql == null || !fullQueryProcSummary) {                
            	sql = getSqlOnly(ds);
            	if( preStmt != null ) {
	            	sql = preStmt + sql;
	            }
            }
            return sql;
            } finally {
                IQueryUtil.removeDS(getInformationMap(), ds);
            }
        } catch (MetadataException e) {
            throw new ApplicationException(e);
        } catch (GenerationException e) {
            throw new ApplicationException(e);
        } 
    }
    /**
     * Add a data item to the result set defined for the
     * data selection object.
     * @param dataitem data item to add as output/result item
     * @param the role to use for the new data item
     * @param potential usage types for the new data item
     * @param isFormatted if false a default format is set on the new item
     */
	public DataItem createDataItemReference( DataItem dataItem, Role role, DataItemActionType usage , boolean isFormatted) 
        throws ApplicationException 
    {
        try {
            DataSelection ds = getDataSelection();
            DataItem dataItemRef = ds.newDataItemReference( dataItem );
            dataItemRef.setUsage( usage );
            
            // Only unformatted items get a default format. Formatted items keep whatever the
            // reference has.
            if( isFormatted == false ){
                if( dataItem.getExpressionType() == 3){
                    dataItemRef.setFormat("$char.");
                }
                else {
                    dataItemRef.setFormat("best.");
                }
            }
            ds.addBusinessItem( dataItemRef );
            ds.addResultItem( dataItemRef, role );
            
            return dataItemRef;
        } 
        catch ( MetadataException me ) {
            throw new ApplicationException(me);
        }
    }
    /**
     * Add a data item to the result set defined for the
     * data selection object.
     * @param dataitem data item to add as output/result item
     * @param the role to use for the new data item
     * @param potential usage types for the new data item
     * @param setResultSetId
     * @param outName
     */
	public DataItem createDataItemReference( DataItem dataItem, Role role, DataItemActionType usage, boolean setResultSetId, String outName ) throws ApplicationException {
        try {
            DataSelection ds = getDataSelection();
            DataItem dataItemRef = IQueryUtil.createBusinessItem( ds, dataItem, usage, role, setResultSetId, outName);
            return dataItemRef;
        } 
        catch ( MetadataException me ) {
            throw new ApplicationException(me);
        }
    }
    /**
     * Add an Aggregate data item to the result set defined for the
     * data selection object.
     * @param dataitem data item to add as output/result item
     * @param the role to use for the new data item
     */
    public DataItem createAggregateDataItemReference( DataItem dataItem, Role role) 
    throws ApplicationException 
    {
        try {
            DataSelection ds = getDataSelection();
            DataItem dataItemRef = ds.newDataItemReference( dataItem );
            ds.addBusinessItem( dataItemRef );
            ds.addResultItem( dataItemRef, role );
            
            return dataItemRef;
        } 
        catch ( MetadataException me ) {
            throw new ApplicationException(me);
        }
        
    }
    /**
	 * Add an Aggregate data item to the result set defined for the
	 * data selection object.
	 * @param dataitem data item to add as output/result item
	 * @param the role to use for the new data item
	 */
	public DataItem createAggregateDataItemReference( DataItem dataItem, Role role, String resultBase, String function, boolean replaceWithFunction, boolean issueWarning) 
	throws ApplicationException 
	{
	    try {
	        DataSelection ds = getDataSelection();
	        DataItem dataItemRef = ds.newDataItemReference( dataItem );
	        boolean refAdded = false;
	        // The reference is added as a detail item, and a new aggregate item wrapping it as
	        // function(<<ref>>) takes its place. Format and label are copied only when they are
	        // not empty.
	        if ( replaceWithFunction ){
	            try {
	            	dataItemRef.setActionSupported( DataItemActionType.USAGE_DETAIL, true );
	                dataItemRef.setUsage( DataItemActionType.USAGE_DETAIL );
	                ds.addBusinessItem( dataItemRef );
	                refAdded = true;
	            	RootDataItem expDataItem = ds.newDataItem();
	
		            ExpressionInterface exp = StringExpressionUtil.getInstance().
		                newExpression( 
		                    ds.getBusinessModel(), 
		                    function + "(<<" + dataItemRef.getID() + ">>)", 
		                    2,
	                        ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE );
	            	expDataItem.setExpression( exp );
	            	expDataItem.setActionSupported( DataItemActionType.USAGE_AGGREGATE, true );
	                expDataItem.setUsage( DataItemActionType.USAGE_AGGREGATE );
	                if (dataItem.getFormat() != null && (!"".equals(dataItem.getFormat()))){
	                	expDataItem.setFormat(dataItem.getFormat());
	                }
	                if( dataItem.getLabel() != null && ( ! "".equals(dataItem.getLabel())) ) {
	                	expDataItem.setLabel( dataItem.getLabel() );
	                }
	                dataItemRef = expDataItem;
	            }
	            catch( Exception e ) {
	                if( issueWarning ) {
	                    getLog().warn("\nWarning: Using the old aggregate method for '"+dataItemRef.getLabel()+"'\nWarning: If you want a histogram you need to set the 'Histogram_NumBins', 'Histogram_DisplayNumBins',\nWarning: 'Histogram_Start' and 'Histogram_Interval' Extended Attributes\nWarning: See 'Making Data Available to MA' for more information");
	                    getLog().debug("Using old aggregate method because of: " + e);
	                }
	                replaceWithFunction = false;
	            }
	        }
	        if( !replaceWithFunction ) {
	            if( !refAdded ) {
	                ds.addBusinessItem( dataItemRef );
	            }
	            ds.addResultItem( dataItemRef, role );
	        }
	        // This runs in both branches. For example, resultBase "AGE" and function "MEAN" give
	        // "AGE_MEAN". In the fallback branch the reference was already added just above.
	        dataItemRef.setResultSetID(resultBase + "_" + function );
	        if( replaceWithFunction ) {
	            ds.addBusinessItem( dataItemRef );
	            ds.addResultItem( dataItemRef, role );
	        }
        
	        return dataItemRef;
	    }
        catch ( MetadataException me ) {
        	   throw new ApplicationException(me);
        }
	}

    /**
     * Remove the DS at the end of data selection
     * @throws ApplicationException
     */
    public void removeDS() throws ApplicationException {
    		// This does nothing unless both are set. Clearing the selection makes a second call a
    		// no-op.
    		if( getDataSelection() != null && getInformationMap() != null ) {
			IQueryUtil.removeDS( getInformationMap(), getDataSelection() );
			setDataSelection( null );
    		}
    }

    /**
     * Accessor to shared log.
     * @return the log for this class
     */
    private Log getLog() {
        // The log is created the first time it is needed. The static methods take a log parameter
        // instead, since they have no instance.
        if(null==_log) {
            LoggingService ls = LoggingService.getInstance();
            String className = getClass().getName();
            _log = ls.getLog( className );
        }
        return _log;
    }

    /**
     * Call this to narrow the DS joins towards the subject table.
     * @param ds
     * @param itemFromSubjectTable
     * @throws ApplicationException
     */
    public void narrowJoinsTowardsTable(DataSelection ds, DataItem itemFromSubjectTable) throws ApplicationException {
        // This does nothing when either argument is null.
        if (null!=itemFromSubjectTable && null!=ds) {
            IQueryUtil.narrowJoinsTowardsTable(ds, itemFromSubjectTable, IQueryUtil.JoinMode.NORMAL, getLog());
        }
    }

    /**
     * Locate the IQ data item in the IQ information map that corresponds to the supplied data pattern filter item,
     * performing 'incoming replacement' if it seems likely that the variable has changed.
     * 
     * @param maInfoMap
     * @param subjectID
     * @param var
     * @throws ApplicationException
     */
    public DataItemDescriptor initializeFilterItem(MAInformationMap maInfoMap, String subjectID, DataPatternVar var) throws ApplicationException {
        return initializeFilterItem(maInfoMap, subjectID, var, getLog());
    }

    /**
     * Locate the IQ data item in the IQ information map that corresponds to the supplied data pattern filter item,
     * performing 'incoming replacement' if it seems likely that the variable has changed.
     * If it is not a filter item then return null.
     *  
     * @param maInfoMap
     * @param subjectID
     * @param var
     * @param log
     * @throws ApplicationException
     */
    public static DataItemDescriptor initializeFilterItem(MAInformationMap maInfoMap, String subjectID, DataPatternVar var, Log log) throws ApplicationException {
        if ( null==var ) {
            return null;
        }
        if (var.isFilterItem()) {
            DataItemDescriptor rv = null;
            try {
                InformationMap infoMap = maInfoMap.getInformationMap();
                CIInformationMapContext context = acquireInformationMapContext(maInfoMap.getSid(), infoMap, maInfoMap.getInformationMapUrl());
                if ( null==context ) {
                    return rv; //i.e.=null
                }
                // The filtering keeps only this variable's ID.
                Set<String>targetId = new HashSet<String>(3);
                targetId.add(var.getId());
                context.filterToSelectedItems(targetId, maInfoMap.getFilteredItems(null), maInfoMap);
                // With no subject given, the first subject of the map is used. Having no subjects
                // throws, and the catch below turns that into a logged error and a null result.
                if ( null==subjectID ) {
                    List<SubjectDO> subjects = maInfoMap.getSubjects();
                    if ( null==subjects || subjects.isEmpty() ) {
                        throw new IllegalStateException();
                    }
                    subjectID = subjects.get(0).getId();
                }
                String replacementId = context.getReplacementID(null, subjectID, var.getId());
                // There is no descriptor when the context finds no replacement.
                if ( null==replacementId ) {
                    return rv;
                }
                BusinessItem bi = infoMap.getBusinessItemByID(replacementId);
                if ( bi instanceof DataItem ) {
                    DataItem di = (DataItem)bi;
                    // No filter item is looked up here, so getFilterList on the result returns
                    // null.
                    FilterItem fi = null;
                    // Put the data item and the filter in a data item descriptor.
                    DataPatternVar replacementVar = context.getDPVar(null, subjectID, var.getId());
                    rv = new DataItemDescriptor( di, fi, var, replacementVar );
                }
                if ( null==rv && null!=log ) {
                    log.warn("TODO(i18n): Unable to find the data item or filter item for:\n"+var.toString());
                }
            } catch(Exception e) {
                if ( null!=log ) {
                    log.error("TODO(i18n): Failed to replace the filter item for:\n"+var.toString(),e);
                }
            }
            return rv;
        }
        return null;
    }

     /**
     * Locate the IQ data item and filter in the IQ information map that corresponds to the supplied data pattern item. 
     * This will look up the filter item using the internal name of the specified filter item.
     * If it is not a filter item then return null.
     *  
     * @param maInfoMap
     * @param subjectID
     * @param var
     * @throws ApplicationException
     */
    public DataItemDescriptor initializeUnivariateFilterItem(MAInformationMap maInfoMap, String subjectID, DataPatternVar var) throws ApplicationException {
        return initializeUnivariateFilterItem(maInfoMap, subjectID, var, getLog());
    }
    
    /**
     * Locate the IQ data item and filter in the IQ information map that corresponds to the supplied data pattern item. 
     * This will look up the filter item using the internal name of the specified filter item.
     * If it is not a filter item then return null.
     *  
     * @param maInfoMap
     * @param subjectID
     * @param var
     * @param log
     * @throws ApplicationException
     */
    public static DataItemDescriptor initializeUnivariateFilterItem(MAInformationMap maInfoMap, String subjectID, DataPatternVar var, Log log) throws ApplicationException {
        if (null==var || null==maInfoMap || null==maInfoMap.getInformationMap()) {
            return null;
        }
        if (var.isFilterItem()) {
            DataItemDescriptor rv = null;
            InformationMap infoMap = maInfoMap.getInformationMap();
            FilterItem fItem = null;
            DataItem dItem = null;
            // Without a separate data pattern filter, the filter is found by the variable's own ID
            // and the data item by ID or name. With one, the filter is found by that filter's ID
            // and the data item by name only.
            if ( null==var.getDPFilterUsedWithVar() ) {
                fItem = IQueryUtil.getFilterItemByName( infoMap, var.getId(), true );
                dItem = IQueryUtil.getDataItemByIdOrName(infoMap, var.getVarUsedWithFilter());
            }
            else {
                fItem = IQueryUtil.getFilterItemByName( infoMap, var.getDPFilterUsedWithVar().getId(), true );
                dItem = IQueryUtil.getDataItemByName( infoMap, var.getVarUsedWithFilter(), true );
            }
            // Both must be found, or null is returned.
            if ( null!=dItem && null!=fItem ) {
                rv = new DataItemDescriptor( dItem, fItem, var, var );
            }
            if ( null==rv && null!=log ) {
                log.warn("TODO(i18n): Unable to find the data item or filter item for:\n"+var.toString());
            }
            return rv;
        }
        return null;
    }
    /**
     * Get the context registered for the information map, creating and registering one as a listener if there is none.
     * @param sid
     * @param infoMap
     * @param infoMapURL
     * @return the context
     */
    private static CIInformationMapContext acquireInformationMapContext(SID sid, InformationMap infoMap, String infoMapURL) {
        // Each information map reuses one context. A new one is registered as a listener so that
        // later calls find it.
        CIInformationMapContext context = CIInformationMapContext.getContext(infoMap);
        if ( null==context ) {
            context = new CIInformationMapContext(sid, infoMap, infoMapURL);
            infoMap.addListener(context);
        }
        return context;
    }
    /**
     * Descriptor of an Information Map data item.
     */
    public static class DataItemDescriptor {
        private final DataItem _dataItem;
        private final FilterItem _filterItem;
        private final DataPatternVar _itemForUnivariate;
        private final DataPatternVar _replacementVar;
        DataItemDescriptor( DataItem di, FilterItem fi, DataPatternVar ui, DataPatternVar ri ) {
            _dataItem=di;
            _itemForUnivariate=ui;
            _replacementVar=ri;
            _filterItem=fi;
        }
        
        public DataItem getDataItem() {
            return _dataItem;
        }
        
        public DataPatternVar getItemForUnivariate() {
            return _itemForUnivariate;
        }
        
        public DataPatternVar getReplacementVar() {
            return _replacementVar;
        }
        /**
         * This returns a new one-element list, or null rather than an empty list when there is no
         * filter.
         */
        public List<FilterItem> getFilterList() {
            if(null==_filterItem) {
                return null;
            }
            List<FilterItem> filters = new ArrayList<FilterItem>(1);
            filters.add(_filterItem);
            return filters;
        }
    }

}
