/*
 * Static helpers that build and reshape queries in the metadata query library. They look up data
 * and filter items in an information map and add item references to data selections. They wrap one
 * selection as the data source of another, for count(*), distinct or final output, and build
 * comparison, between, in, like and contains filters. Subject variables and their output names
 * come from DataPatternManager. Join helpers either build equality joins from subject key columns
 * to a table or rewrite a selection's effective join path so joins point toward a target table,
 * and buildWrappedFilterItem chains these into one filter-wrapping step. Methods change the
 * models, selections and maps passed in, and getInformationMap and wrapCountstarDS_forTS lock on
 * the session or map object while they build.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.dataretrieval.convenience.HiddenValueSupport;
import com.ralnoro.iquery.dataretrieval.convenience.HiddenValueSupportFactory;
import com.ralnoro.iquery.dataservices.DataServicesException;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BriefInformationMap;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.CreateTableDataSelection;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.DataSourceRelationalQuery;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.ExplicitJoinPathSupport;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.InformationMapFactory;
import com.ralnoro.iquery.metadata.business.Join;
import com.ralnoro.iquery.metadata.business.JoinRelationshipType;
import com.ralnoro.iquery.metadata.business.JoinType;
import com.ralnoro.iquery.metadata.business.JoinTypeList;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.RootDataItem;
import com.ralnoro.iquery.metadata.business.SelectedItem;
import com.ralnoro.iquery.metadata.business.SetOperationDataSelection;
import com.ralnoro.iquery.metadata.business.impl.QualifiedColumnImpl;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.CompoundConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConditionalRelationType;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.MultipleConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.expr.relational.RelativeDateValueExpression;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Between;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Comparison;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Contains;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_In;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Like;
import com.ralnoro.iquery.metadata.expr.relational.TimeShiftAlignment;
import com.ralnoro.iquery.metadata.expr.relational.TimeShiftDirection;
import com.ralnoro.iquery.metadata.expr.relational.TimeShiftUnit;
import com.ralnoro.iquery.metadata.physical.AccessPath;
import com.ralnoro.iquery.metadata.physical.AccessPathToRelationalData;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.DatabaseSchema;
import com.ralnoro.iquery.metadata.physical.RelationalSchema;
import com.ralnoro.iquery.metadata.physical.RelationalServer;
import com.ralnoro.iquery.metadata.physical.SASLibrary;
import com.ralnoro.iquery.metadata.physical.Schema;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemoryFactory;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemorySASLibrary;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemoryTable;
import com.ralnoro.iquery.metadata.physical.oma.OMASASLibrary;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.iquery.util.DataSelectionUtilities;
import com.ralnoro.iquery.util.FilterOptimizer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdLibGenInterface;
import com.ralnoro.metadata.remote.MdModelUtil;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.text.SASDateTimeFormat;

import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Has no instance fields; apart from the nested comparator and enum, every member is a static
 * method that works only on the models, selections, maps and sessions passed to it.
 */
public class IQueryUtil {
	/*
	 * get data item list by given name list.
	 */
	public static List getDataItemList(InformationMap infoMap, List nameList, boolean isID)
	throws ApplicationException {
		// Each name is resolved through getDataItemByName, so matching is exact and case-sensitive
		// on either ID or label. Names with no match are skipped without error, so the result can
		// be shorter than nameList and positions need not line up with it. A name listed twice
		// yields the same item twice.
		List outList = new ArrayList();
		Iterator it = nameList.iterator();
		while (it.hasNext()) {
			String name = (String)it.next();
			DataItem dataItem = getDataItemByName(infoMap, name, isID);
			if (dataItem != null)
				outList.add(dataItem);
		}
		return outList;
	}
	
	/**
	 * Scans the items returned by getObjects(true, DataItem.class) in list order and returns the
	 * first whose ID (isID true) or label (isID false) equals name exactly, or null if none does.
	 * For example, with labels "Age" then "age", a label search for "age" returns the second item.
	 * Metadata failures come back as ApplicationException.
	 */
	public static DataItem getDataItemByName(InformationMap infoMap,String name, boolean isID)
	throws ApplicationException {
		try {
			DataItem returnValue = null;
			List items = infoMap.getObjects(true, DataItem.class); 	
			for (int index=0; index<items.size();index++) {
				DataItem item = (DataItem)items.get(index);
	
				if (isID) {
					if ( ( (DataItem)item).getID().equals(name) ) {
						returnValue = item;
						break;               
					}
				}
				else {
	
					if ( ( (DataItem)item).getLabel().equals(name) ) {
						returnValue = item;
						break;
					}
				}
			}
			return returnValue;
		} catch(MetadataException e) {
			throw new ApplicationException(e);
		}
	}
	
    /**
     * Same first-match scan as getDataItemByName, applied to FilterItem objects: exact,
     * case-sensitive comparison against the ID or the label, null when nothing matches, and
     * MetadataException wrapped in ApplicationException.
     */
    public static FilterItem getFilterItemByName(InformationMap infoMap,String filterName, boolean isID)
	throws ApplicationException {
		try {
			FilterItem returnValue = null;
			List items = infoMap.getObjects(true, FilterItem.class); 	
			for (int index=0; index<items.size();index++) {
				FilterItem item = (FilterItem)items.get(index);
	
				if (isID) {
					if ( ( (FilterItem)item).getID().equals(filterName) ) {
						returnValue = item;
						break;               
					}
				}
				else {
	
					if ( ( (FilterItem)item).getLabel().equals(filterName) ) {
						returnValue = item;
						break;
					}
				}
			}
			return returnValue;
		} catch(MetadataException e) {
			throw new ApplicationException(e);
		}
	}

    /**
     * Shorthand for the six-argument overload with usage fixed to USAGE_DETAIL.
     */
    public static DataItem createBusinessItem(DataSelection dataSelection,
			DataItem dataItem, Role role, boolean setResultSetId, String outName)
			throws MetadataException {
		DataItemActionType usage = DataItemActionType.USAGE_DETAIL;
		return createBusinessItem(dataSelection, dataItem, usage, role,
				setResultSetId, outName);
	}

    /**
     * Adds a reference to dataItem, not dataItem itself, to the selection and returns that
     * reference, so later changes such as result-set ID or usage apply only to this selection's
     * copy of the item.
     */
    public static DataItem createBusinessItem(DataSelection dataSelection,
    		DataItem dataItem, DataItemActionType usage, Role role, boolean setResultSetId, 
    		String outName)
    throws MetadataException {
    	 
        DataItem businessItem = dataSelection.newDataItemReference(dataItem);
        // The role test runs before a null role is resolved below, so a null role still gets a
        // result-set ID; only an explicit HIDDEN role skips it. Naming order: a non-blank outName,
        // uppercased without trimming ("Score" becomes "SCORE"), then getColumnName, then the
        // item's intra-model ID uppercased.
        if (setResultSetId && role != Role.HIDDEN)
		{
			if (outName != null && outName.trim().length() > 0)
				businessItem.setResultSetID(outName.toUpperCase());
			else
			{
				String resultSetID = getColumnName(dataItem);
				if (resultSetID != null)
					businessItem.setResultSetID(resultSetID);
				else
					businessItem.setResultSetID(dataItem.getIntraModelID().toUpperCase());
			}
		}
        // The reference is registered as a business item before it is added as a result item,
        // matching the order used by every other helper here.
        dataSelection.addBusinessItem(businessItem);

		// A null role falls back to whatever role the selection already gives the base item, and
		// to COLUMN if it gives none.
		if (role == null)
		{
			role = dataSelection.getResultItemRole(dataItem);
			if (role == null)
				role = Role.COLUMN;
		}

        // A null usage leaves the reference's usage as newDataItemReference set it.
        if(usage != null)
        {
            businessItem.setUsage(usage);
        }

		dataSelection.addResultItem(businessItem, role);
		
        return businessItem;
    }
    /**
     * Unlike createBusinessItem, no result-set ID is assigned, usage is set even when null, and
     * the reference becomes a result item only when addResultItem is true; otherwise it is a
     * business item that the selection holds but does not output.
     */
    public static DataItem createDataItemReference(DataSelection ds, DataItem dataItem, Role role, 
    		DataItemActionType usage, boolean addResultItem) 
    throws ApplicationException {
    	try {
	    	DataItem dataItemRef = ds.newDataItemReference(dataItem);
	    	dataItemRef.setUsage(usage);
	    	ds.addBusinessItem(dataItemRef);
	    	if (addResultItem )
	    		ds.addResultItem(dataItemRef, role);
	    	return dataItemRef;
    	}catch (MetadataException me) {
    		throw new ApplicationException(me);
    	}
	    	
    }
    /**
     * Starts from the intra-model ID; for a non-calculated item with column resources, the first
     * column's sasName uppercased replaces it. Example: intra-model ID "Customer Age" with first
     * column sasName "cust_age" gives "CUST_AGE", which is then passed through
     * MAUtil.createSasNameFrom. Calculated items always go through with their intra-model ID.
     */
    public static String getColumnName(DataItem dataItem)
	throws MetadataException
	{
		String colName = dataItem.getIntraModelID();

		List cols = dataItem.getResources(QualifiedColumn.class,65535);
		if( (!dataItem.isCalculatedItem()) && cols != null)
		{
            Column column = (Column)cols.get(0);
            if(column != null && column.getSasName() != null) {
                colName = column.getSasName().toUpperCase();
            }
		}
		return MAUtil.createSasNameFrom(colName);
	}
	//get the key column for the subject data item.
	public static QualifiedColumn getKeyColumn(DataItem dataItem)
	throws MetadataException
	{
        // Returns the first QualifiedColumn resource of a non-calculated item, or null for
        // calculated items and items whose resource list is null. determineDistanceFromTarget,
        // adjustSerializedOutputColumns and buildWrappedFilterItem all treat this first column as
        // the one that identifies the item's table and name.
        QualifiedColumn col = null;   
		List cols = dataItem.getResources(QualifiedColumn.class,65535);      
        if( (!dataItem.isCalculatedItem()) && cols != null) {        
            col = (QualifiedColumn)cols.get(0);               
        }
		return col;
	}
    
    /**
     * Follows reference links until it reaches an item that is not a DataItemReference, so a
     * reference to a reference to a root item returns the root. If a base link is null the loop
     * ends and null is returned, which adjustSerializedOutputColumns checks for.
     */
    public static DataItem getBaseMapItem(DataItem dataItem) throws MetadataException{
        while(dataItem instanceof DataItemReference){
            DataItemReference dir = (DataItemReference)dataItem;
            dataItem = dir.getBaseDataItem();
        }
        return(dataItem);
    }
	/*
	 * get the table used for the key data item (for subject table). 
	 */
	public static DataSourceTable getSubjectTable(DataItem dataItem)
	throws MetadataException
	{
        // Takes the data source of the first column resource, the same column getKeyColumn uses;
        // calculated items and items with a null resource list give null. createJoinToSubject uses
        // the first subject item's table as the left side of the join.
        DataSourceTable subjectTable = null;
		List cols = dataItem.getResources(QualifiedColumn.class,65535);
		if( (!dataItem.isCalculatedItem()) && cols != null)
		{
            QualifiedColumn col = (QualifiedColumn)cols.get(0);
            if( col != null ) {
                subjectTable = col.getDataSource();
            }
		}
		return subjectTable;
	}

	/**
	 * Builds a CREATE TABLE (or view, when isView) selection around ds that targets the library
	 * named in member; nothing is added to the information map here.
	 */
	public static DataSelection createHoldingTable( DataSelection ds,  
					InformationMap informationMap, String member, String modelID, boolean isView)
	throws ApplicationException {
		try {
			// Parse the member variable
			int index = member.indexOf(".");
			if(index == -1)
				throw new ApplicationException("IQueryUtil: member name is incorrect.");

			// member is split at the first dot: "MALIB.HOLD_1" gives library "MALIB" and table
			// "HOLD_1", while "A.B.C" gives library "A" and table "B.C". A member with no dot is
			// rejected above.
			String sasLibraryName = member.substring(0, index);
			String holdingTableName = member.substring(index+1);

			// Find the library access path
			AccessPathToRelationalData holdingTableAccessPath = DataSelectionUtilities.getPhysicalTableAccessPath(informationMap, sasLibraryName);

			// Create a Create Table DataSelection
			CreateTableDataSelection createTable =
				DataSelectionFactory.getInstance().newCreateTableDataSelection(ds);
			createTable.setID(modelID);
			createTable.setName(holdingTableName);

			// Get the relational schema
			RelationalSchema holdingTableRelationalSchema = holdingTableAccessPath.getRelationalSchema();
			createTable.setRelationalSchemaForCreation(holdingTableRelationalSchema);
			createTable.setIsView(isView);

			return createTable;
			}catch(	MetadataException e) {
				throw new ApplicationException(e);
			}
	}
	/**
	 * A create-table selection is removed by removing the selection it wraps, since that inner
	 * selection is what the model holds as a child. Null arguments return at once, and any
	 * exception from removeChild is caught, so the method returns normally whether or not removal
	 * happened.
	 */
	public static void removeDS(BusinessModel informationMap, DataSelection ds) 
	throws ApplicationException {

		if(ds ==null || informationMap == null) return;
		try {
			   if(ds instanceof CreateTableDataSelection) {
                   informationMap.removeChild(((CreateTableDataSelection)ds).getDataSelection());       
               }else {
                   informationMap.removeChild(ds);
               }
		   } catch (Exception e) {}  
    }
    /**
     * Builds "left operator rightValue" with the right side as a constant of expression type 2,
     * for example left age, some operator, value "65". The filter item is added to the model
     * before its expression is set; a MetadataException after that point leaves the item in the
     * model.
     */
    public static FilterItem createSimpleNumericFilter(BusinessModel businessModel, ExpressionInterface leftExpression, 
        ComparisonOperator comparisonOperator, String rightValue) 
    throws ApplicationException {   
        try {
            ConstantExpression rightExpression = new ConstantExpression();
            rightExpression.setValue(rightValue); 
            rightExpression.setExpressionType(2); 
            FilterItem filter = businessModel.newFilterItem();
            businessModel.addBusinessItem(filter);
        
            ExpressionInterface filterExpression =createSimpleConditionalExpression (leftExpression, comparisonOperator,rightExpression);
        
            filter.setExpression(filterExpression);
            return filter;
        } catch (MetadataException e) {
            throw new ApplicationException(e);
        }
    }
    /**
     * Assembles a comparison expression from the three parts without checking them; any null
     * argument is stored as given.
     */
    private static ExpressionInterface createSimpleConditionalExpression(
    	ExpressionInterface left, ComparisonOperator operator, ExpressionInterface right)
    {
    	ExpressionInterface expression;
    	expression = new SimpleConditionalExpression_Comparison(); 
    	SimpleConditionalExpression_Comparison scec = (SimpleConditionalExpression_Comparison)expression;
    	scec.setLeftExpression( left );
    	scec.setComparisonOperator( operator );
    	scec.setRightExpression( right );
    	
    	return expression;
    }
    
	/**
	 * For each ID in columnList, scans the non-recursive item list from getObjects(false, ...) and
	 * adds the first item whose ID matches ignoring case as a COLUMN with a result-set ID. Detail
	 * usage or category usage is chosen by isDetailUsage. IDs with no match are skipped, and
	 * output order follows the set's iteration order.
	 */
	public static void setupIDs( InformationMap informationMap,  DataSelection ds, Set columnList, boolean isDetailUsage) 
		throws ApplicationException, MetadataException {  	
        List diList = informationMap.getObjects(false, DataItem.class);  
		Iterator it = columnList.iterator();
		while (it.hasNext() ) {
			String id = (String)it.next();
			Iterator iter = diList.iterator();
			while (iter.hasNext() ){
				DataItem dataItem = (DataItem)iter.next();
				String dataItemID = dataItem.getID();
				if ( id.equalsIgnoreCase( dataItemID )) {
					if (isDetailUsage) {
				        createBusinessItem(ds, dataItem, Role.COLUMN, true, null);
                    }
					else {
	                    createBusinessItem(ds, dataItem, DataItemActionType.USAGE_CATEGORY, Role.COLUMN, true, null);
                    }  
					break;
				}
			}
		}
    }

	/**
	 * Returns selection unchanged unless force is set or it is a set-operation selection.
	 * Otherwise it builds a fresh information map on the same session and locale, exposes
	 * selection as a relational-query data source, and returns a new selection over it with the
	 * distinct flag and unformatted data set.
	 */
	public static DataSelection createDSFromDataSourceRelationalQuery(DataSelection selection, boolean force, boolean distinct)
	throws ApplicationException, MetadataException {
		DataSelection dsSelection=selection;
        if(force || selection instanceof SetOperationDataSelection) {
	    	IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory.newService();
	    	BusinessModel newBusinessModel = iqService.newInformationMap(selection.getSession(),selection.getDataLocale());

	        DataSourceRelationalQuery dataSourceFromSelection = newBusinessModel.newDataSourceRelationalQuery(selection);
			newBusinessModel.addDataSource(dataSourceFromSelection);
			dsSelection = DataSelectionFactory.newDataSelection(newBusinessModel);		

            dsSelection.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, distinct);
            dsSelection.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
            // Each source column becomes a root item labelled with the column's sasName. A
            // reference to it is selected only when some result item of the input selection has a
            // result-set ID exactly equal (case-sensitive) to that sasName, and it keeps that
            // item's role. Example: result items "ID" and "SCORE" match columns ID and SCORE; a
            // column named "Id" would stay unselected.
            List columns = dataSourceFromSelection.getColumns();                      
            for (Iterator iter = columns.iterator(); iter.hasNext(); )
            {
                Column column = (Column)iter.next();
        
                DataItem itemFromSelection = newBusinessModel.newDataItem();		
                itemFromSelection.setExpression(column);
                // the column's sas name is used as label and matched against the result set ids
                String id=column.getSasName();

                itemFromSelection.setLabel( id );                
                newBusinessModel.addBusinessItem(itemFromSelection);
                // use the result items to copy over the roles.
                List resultItems = selection.getResultItems();
                Iterator it = resultItems.iterator();
                while ( it.hasNext() )
                {
                    DataItem item = (DataItem) it.next();
                    String rsId = item.getResultSetID();
                    if ( rsId.equals( id ) )
                    {
						DataItem businessItem = dsSelection.newDataItemReference(itemFromSelection);
						businessItem.setResultSetID(rsId);
                        dsSelection.addBusinessItem(businessItem);
                        dsSelection.addResultItem( businessItem, selection.getResultItemRole(item) );                                              
                    }
                }
            }
                    
        }
        return dsSelection;
    } 
    
	/*
	 * wrap the original DS into an output (final) DS. 
	 */
	public static DataSelection wrapSelectionWithNewSelection(DataSelection originalSelection)
	throws MetadataException {
		// Builds a new information map over originalSelection and pairs result item i with source
		// column i by position, so the wrapped query's column order must match the result item
		// order. Each new item keeps the result-set ID, gets detail usage and is added with role
		// COLUMN, whatever role the input item had.
		IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory.newService();
		BusinessModel newBusinessModel = iqService.newInformationMap(originalSelection.getSession(),originalSelection.getDataLocale());
		DataSourceRelationalQuery dataSource = newBusinessModel.newDataSourceRelationalQuery(originalSelection);
		newBusinessModel.addDataSource(dataSource);

		DataSelection newSelection = DataSelectionFactory.newDataSelection(newBusinessModel);
		List resultItems = originalSelection.getResultItems();

		for (int index=0;index<resultItems.size();index++) {
			DataItem originalItem = (DataItem) resultItems.get(index);
			DataItem item = newBusinessModel.newDataItem();
			Column column = (Column) dataSource.getColumns().get(index);
			item.setExpression(column);
			newBusinessModel.addBusinessItem(item);
			item.setResultSetID(originalItem.getResultSetID());
			item.setUsage( DataItemActionType.USAGE_DETAIL );
			newSelection.addResultItem(item, Role.COLUMN);
		}
		return newSelection;
	}

	/*
	 * get the output name with given parameter
	 */
	public static String getOutputName(SID sid, String id, Map outNameMap, boolean checkMap,DataPatternVar dpVar)
	throws MetadataException, ApplicationException 
	{
		// Picks the output name from dpVar (looked up by id when null), or from outNameMap.get(id)
		// when there is no variable and checkMap is set; otherwise returns null and leaves the map
		// alone.
		String outName = null;
		if(null == dpVar) {
			dpVar = DataPatternManager.getInstance().getDataPatternVar(sid,id);
		} 
		if (dpVar != null){
			outName = dpVar.getSasName();
        }else {
			if(checkMap) {
				outName = outNameMap.get(id).toString();
			}
		}
		// Makes the name unique against the uppercased keys in outNameMap by appending _1, _2 and
		// so on to the unmodified base. Example: with "SCORE" taken, base "Score" returns
		// "Score_1" and stores key "SCORE_1" with value "Score". The loop stops at i = 10000, so
		// after nine thousand nine hundred ninety-nine collisions "Score_9999" is used as it
		// stands.
		if(null != outName) {
			String sasName = outName;
			int i = 1;
			for(; outNameMap.get(outName.toUpperCase()) != null && i < 10000; i++) {
				outName = sasName + "_" + i;
			}
			outNameMap.put(outName.toUpperCase(),sasName);
		}
		return outName;
	}
	/**
	 * Wraps selection as the data source of a new selection in a fresh information map, whose ID
	 * is the input ID plus "_C" (so "Q1" becomes "Q1_C"). All source columns are added as result
	 * items and then set HIDDEN, and a count(*) item with aggregate usage is the one visible
	 * COLUMN; a three-column source yields four result items.
	 */
	public static DataSelection wrapCountstarDS(DataSelection selection)
	throws ApplicationException 
	{
		try {
			// Get the items
			IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory.newService();
			BusinessModel newBusinessModel = iqService.newInformationMap( selection.getSession(),
					selection.getDataLocale() );
	
			// get dataSourceRelationalQuery
			DataSourceRelationalQuery dataSourceFromSelection = newBusinessModel.newDataSourceRelationalQuery(selection);
			newBusinessModel.addDataSource( dataSourceFromSelection );
	
			// create dataselection
			DataSelection outDS = DataSelectionFactory.newDataSelection(newBusinessModel);
			outDS.setID(selection.getID() + "_C");
	        outDS.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
			// get the column items.
			List columns = dataSourceFromSelection.getColumns();
	
			for(int index = 0; index<(columns.size()); index++) {
				DataItem keyItem = newBusinessModel.newDataItem();
				Column column = (Column) columns.get(index);
				keyItem.setExpression( column );
				newBusinessModel.addBusinessItem(keyItem);
	
				outDS.addResultItem(keyItem, Role.COLUMN);
				outDS.setResultItemRole(keyItem, Role.HIDDEN);
			}
			
			// The count(*) text expression is resolved against outDS itself, so it is built only
			// after the hidden column items exist.
			ResourceAwareStringExpression countStar = new ResourceAwareStringExpression(outDS,"count(*)");
			DataItem countStarItem = outDS.newDataItem();		
			countStarItem.setExpression(countStar );
			countStarItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
			outDS.addBusinessItem(countStarItem);
			outDS.addResultItem(countStarItem, Role.COLUMN);
	
			return outDS;
		} catch(MetadataException me) {
			throw new ApplicationException(me);
		}
	}

	/*
	 * For the holding tables: build a count(*) selection over the physical table
	 * named by member (library.table).
	 */
	public static DataSelection wrapCountstarDS_forTS(DataSelection selection, 
						InformationMap informationMap, String member) 
		throws ApplicationException {
		// Uses the same library.table split of member as createHoldingTable. The input selection
		// supplies only the context for building the physical-table selection and the base of its
		// ID, which becomes the input ID plus "_C".
		try {
			// Parse the member variable
			int index = member.indexOf(".");
			if(index == -1) 
				throw new ApplicationException("IQueryUtil.wrapCountstarDS_forTS: member name is incorrect.");

			String sasLibraryName = member.substring(0, index);
			String holdingTableName = member.substring(index+1);

			DataSelection htDS = null;
            // Locks informationMap so that threads locking the same map do not interleave the
            // access-path lookup, the selection build and the count(*) additions. Every result
            // item of the physical-table selection is set HIDDEN before the count column is added,
            // so count(*) is the only visible output.
            synchronized (informationMap) {
                // Find the library access path
                AccessPathToRelationalData holdingTableAccessPath = 
                        DataSelectionUtilities.getPhysicalTableAccessPath(informationMap, sasLibraryName);
                // Get the data selection to query the holding table.

                // Get the items
                IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory.newService();
                htDS = 
                        DataSelectionUtilities.getDataSelectionForPhysicalTable(iqService, selection, holdingTableAccessPath, holdingTableName);
                htDS.setID(selection.getID() + "_C");

                List resultItems = htDS.getResultItems();
                Iterator it = resultItems.iterator();
                while (it.hasNext())
                {
                    DataItem item = (DataItem) it.next();
                    htDS.setResultItemRole(item, Role.HIDDEN);
                }
                ResourceAwareStringExpression countStar = new ResourceAwareStringExpression(htDS,"count(*)");
                DataItem countStarItem = htDS.newDataItem();	
                countStarItem.setExpression(countStar);
                countStarItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
                htDS.addBusinessItem(countStarItem);
                htDS.addResultItem(countStarItem, Role.COLUMN);
            }
			return htDS;
		} catch(MetadataException me) {
			throw new ApplicationException(me);
		}
	}
    //return a list of subject item names
	static List getSubjectItemNames(InformationMap infoMap, SID sid, String subjectId) throws ApplicationException {
		// Collects the output name of each output variable of the subject in the order
		// DataPatternManager returns them; names may be null. infoMap is used only as a guard:
		// when it is null the list is empty and the manager is not called.
		List subjectItemNames = new ArrayList();
		if (infoMap != null ) {
			List outVarsList = DataPatternManager.getInstance().getOutputVariableList(sid, subjectId);
			Iterator it = outVarsList.iterator();
			while (it.hasNext() ) {
				DataPatternVar dpVar = (DataPatternVar) it.next();	
				subjectItemNames.add(dpVar.getSasName());
			}
		}
		return subjectItemNames;
	}

	static List getSubjectItems(InformationMap infoMap, SID sid, String subjectId)
	throws ApplicationException {
		// Resolves each output variable of the subject by ID in infoMap and, when the variable has
		// an output name, sets that name uppercased as the item's result-set ID before returning
		// it. A variable with no matching item stops the whole call with ApplicationException, and
		// a null infoMap gives an empty list.
		try {
			List subjectItems = new ArrayList();
			if (infoMap != null ) {
				List outVarsList = DataPatternManager.getInstance().getOutputVariableList(sid, subjectId);				
				Iterator it = outVarsList.iterator();
				while (it.hasNext() ) {
					DataPatternVar dpVar = (DataPatternVar) it.next();	
					DataItem subjectDataItem = getDataItemByName(infoMap, dpVar.getId(), true);	
					if (subjectDataItem == null) {
						throw new ApplicationException("getSubjectItems(): unable to get subject data item.");
                    }
					if(dpVar.getSasName()!= null) subjectDataItem.setResultSetID(dpVar.getSasName().toUpperCase());
					subjectItems.add(subjectDataItem);
				}
			}
			return subjectItems;
		} catch(MetadataException me) {
			throw new ApplicationException(me);
		}
	}

	static 
	FilterOptimizer getFilterOptimizer(InformationMap infoMap, SID sid, String subjectId)
	throws ApplicationException
	{
		// The optimizer is built over the subject items returned by getSubjectItems, so their
		// result-set IDs are already set to the uppercased output names when FilterOptimizer
		// receives them.
		FilterOptimizer optimizer = null;
		List subjectItems = getSubjectItems(infoMap, sid, subjectId);
		optimizer = new FilterOptimizer(infoMap,subjectItems);
		return optimizer;
	}

	/*
	 * get a data selection object which is created only with the subject items
	 */
	static DataSelection getSimpleDS(SID sid, String subjectId, InformationMap infoMap, String modelID, boolean distinct)
	throws ApplicationException
	{
		// Creates a selection on infoMap with ID modelID, the distinct flag and unformatted data,
		// and adds each output variable of the subject as a COLUMN reference. The outName passed
		// is null, so result-set IDs come from getColumnName rather than from the variables'
		// output names.
		try {
			DataSelection ds = DataSelectionFactory.newDataSelection(infoMap);
			ds.setID(modelID);
			ds.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, distinct);
			ds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);

			List outVarsList = DataPatternManager.getInstance().getOutputVariableList(sid, subjectId);
			Iterator iter = outVarsList.iterator();
			while (iter.hasNext()) {
				DataPatternVar dpVar = (DataPatternVar) iter.next();
				DataItem dataItem = getDataItemByName(infoMap, dpVar.getId(), true);
				dataItem = createBusinessItem(ds, dataItem, Role.COLUMN, true, null);
			}
			return ds;
		} catch(MetadataException me) {
			throw new ApplicationException(me);
		}
	}

	/*
	 * @parameter exprType: number, string, date or datetime.
	 */
	static DataItem createExpressionItem(InformationMap infoMap, DataSelection ds, Role role, DataItemActionType usage,
					String expr, int exprType, String resultSetId)
	throws ApplicationException               
	{             
        // The expression text is parsed against infoMap with both business and physical scope, so
        // it may name items of the map or physical columns. The usage is marked as supported
        // before it is set, then the item is added to the selection as a business item and a
        // result item with the given role.
        try {   
			DataItem item = ds.newDataItem();

			ExpressionInterface exp = 
				StringExpressionUtil.getInstance().newExpression(infoMap,expr, exprType, ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
				item.setExpression(exp);
			if ( resultSetId != null) {
				item.setResultSetID(resultSetId);
			}
			item.setActionSupported(usage, true);
			item.setUsage(usage);
			ds.addBusinessItem(item); 
			ds.addResultItem(item, role); 
			return item;
        } catch (MetadataException me) {
          throw new ApplicationException(me);  
        }
	}
    
    /**
     * Each call asks the logging service for a log keyed by this session and this class name.
     */
    private static Log getLog(SID sid) {
        LoggingService ls = LoggingService.getInstance();
        String className = IQueryUtil.class.getName();
        Log log = ls.getLog(sid, className);
        return log;
    }
	//Support date and datetime expression
	public static ExpressionInterface createConstantExpression(int type, String value, boolean dateTypeToday)
	throws MetadataException {
		// With dateTypeToday set, type is ignored and value is read as a day offset from today
		// (see createRelativeDateExpressionForToday); otherwise value becomes a constant of the
		// given type, with no parsing here.
		if (dateTypeToday) {
			return createRelativeDateExpressionForToday(value);
		}
		else {
			ConstantExpression expr = new ConstantExpression();
			expr.setValue(value);
			expr.setExpressionType(type);
			return expr;
		}
	}

	//create a filter with a SimpleConditionalExpression_Between
	public static FilterItem createBetweenFilter(BusinessModel businessModel, ExpressionInterface fItem, int expType,
			List valueList, boolean negated, boolean dateTypeToday)
				throws MetadataException {
		// Entries 0 and 1 of valueList give the lower and upper bounds; a String entry becomes a
		// constant through createConstantExpression, any other entry is cast to
		// ExpressionInterface and used directly. Entries beyond index 1 are ignored. The filter
		// item is added to the model before the expression is built.
		FilterItem filterItem = businessModel.newFilterItem();
		businessModel.addBusinessItem(filterItem);
		SimpleConditionalExpression_Between betweenExpr = new SimpleConditionalExpression_Between();
		betweenExpr.setWhatToCompare(fItem);
		ExpressionInterface lower =
			valueList.get(0) instanceof String ?
				createConstantExpression(expType, (String)valueList.get(0), dateTypeToday) :
					(ExpressionInterface)valueList.get(0);
			ExpressionInterface upper =
				valueList.get(1) instanceof String ?
					createConstantExpression(expType, (String)valueList.get(1), dateTypeToday) :
						(ExpressionInterface)valueList.get(1);
			betweenExpr.setLeftExpression( lower );
			betweenExpr.setRightExpression( upper );
			betweenExpr.setIsNegated( negated );
			filterItem.setExpression(betweenExpr);
			return filterItem;
	}

	//create a filter with a SimpleConditionalExpression_IN
	public static FilterItem createInFilter(BusinessModel businessModel, ExpressionInterface fItem, int expType,
			List valueList, boolean negated, boolean dateTypeToday)
			throws MetadataException {

		// Every entry of valueList must be a String; each becomes one constant in the IN list, in
		// list order. Negation applies to the whole list, giving NOT IN.
		FilterItem filterItem = businessModel.newFilterItem();
		businessModel.addBusinessItem(filterItem);
		SimpleConditionalExpression_In inExpr = new SimpleConditionalExpression_In();
		inExpr.setWhatToCompare(fItem);
		List values = new ArrayList();
		for ( int i=0; i < valueList.size(); i++) {
			String value = (String)valueList.get(i);
			values.add( createConstantExpression(expType, value, dateTypeToday));
		}
		inExpr.setComparisonList( values );
		inExpr.setIsNegated( negated );
		filterItem.setExpression( inExpr );
		return filterItem;
	}

	//create a single like expression
	public static SimpleConditionalExpression_Like createLikeExpression
		(ExpressionInterface fItem, int expType, String pattern,
				boolean negated, boolean dateTypeToday)
		throws MetadataException {
			// The pattern is wrapped as a constant of expType; with dateTypeToday set it is parsed
			// as a day offset instead, so it must then be numeric.
			SimpleConditionalExpression_Like likeExpr = new SimpleConditionalExpression_Like();
			likeExpr.setWhatToCompare(fItem);
			likeExpr.setPatternExpression( createConstantExpression(expType, pattern, dateTypeToday) );
			likeExpr.setIsNegated(negated);
			return likeExpr;
		}

	//create a filter with SimpleConditionalExpression_Like
	public static FilterItem createLikeFilter(BusinessModel businessModel, ExpressionInterface fItem, int expType,
			String pattern, boolean negated, boolean dateTypeToday)
		throws MetadataException {
		// The filter item is added to the model first, then given a single LIKE expression built
		// by createLikeExpression with the same arguments.
		FilterItem filterItem = businessModel.newFilterItem();
		businessModel.addBusinessItem(filterItem);
		SimpleConditionalExpression_Like likeExpr = createLikeExpression(fItem, expType, pattern, negated, dateTypeToday);
		filterItem.setExpression(likeExpr);
		return filterItem;
	}

	//for with multiple value for the like expression
	public static FilterItem createMultipleLikeFilter(BusinessModel businessModel, ExpressionInterface fItem,
			int expType, List valueList, boolean negated, boolean dateTypeToday)
			throws MetadataException {
		// A negated single value gives one NOT LIKE term. Otherwise each value becomes an
		// un-negated LIKE term grouped with OR and negation goes on the group: ["A%","B%"] negated
		// gives NOT (x LIKE 'A%' OR x LIKE 'B%'), matching rows that fit neither pattern. A
		// non-negated single value still ends up in a one-term OR group.
		FilterItem filterItem = businessModel.newFilterItem();
		businessModel.addBusinessItem(filterItem);
		if (negated && valueList.size() == 1) {
			filterItem.setExpression(createLikeExpression(fItem, expType, (String)valueList.get(0), negated, dateTypeToday));
		} else
		{

			MultipleConditionalExpression mcExp = new MultipleConditionalExpression();
			mcExp.setRelationType(ConditionalRelationType.OR);
			for (int i=0;i<valueList.size();i++) {
				SimpleConditionalExpression_Like likeExpr = createLikeExpression(fItem, expType, (String)valueList.get(i), false, dateTypeToday);
				mcExp.addExpression(likeExpr);
			}
			mcExp.setIsNegated(negated);
			filterItem.setExpression(mcExp);
		}
		return filterItem;
	}

	//create a SimpleConditionalExpression_Contains Syntax.
	public static SimpleConditionalExpression_Contains createContainsExpression (BusinessModel businessModel,
		ExpressionInterface fItem, int expType, String value, boolean negated, boolean dateTypeToday)
			throws MetadataException {
			// The CONTAINS expression is constructed with the business model, then given the value
			// as a constant of expType (or a day offset when dateTypeToday is set) and the
			// negation flag.
			SimpleConditionalExpression_Contains containsExpr = new SimpleConditionalExpression_Contains(businessModel);
			containsExpr.setWhatToCompare(fItem);
			containsExpr.setWhatToContain( createConstantExpression(expType, value, dateTypeToday) );
			containsExpr.setIsNegated(negated);
			return containsExpr;
	}

	//create a filter with SimpleConditionalExpression_Contains
	public static FilterItem createContainsFilter(BusinessModel businessModel, ExpressionInterface fItem, int expType,
				String value, boolean negated, boolean dateTypeToday)
				   throws MetadataException {
		// The filter item is added to the model before the CONTAINS expression is attached, as in
		// the other single-value filter builders.
		FilterItem filterItem = businessModel.newFilterItem();
		businessModel.addBusinessItem(filterItem);
		SimpleConditionalExpression_Contains containsExpr = createContainsExpression(businessModel, fItem, expType, value, negated, dateTypeToday);
		filterItem.setExpression(containsExpr);
		return filterItem;
	}

	//for multiple selected value in the filter designer.
	public static FilterItem createMultipleContainsFilter(BusinessModel businessModel, ExpressionInterface fItem,
			int expType, List valueList, boolean negated, boolean dateTypeToday)
			throws MetadataException {
		// The CONTAINS terms are left un-negated and grouped with OR, and negation goes on the group. Unlike
		// the other create*Filter methods, the filter item is not added to businessModel here.
		FilterItem filterItem = businessModel.newFilterItem();
		// Example: values ["gold", "silver"] negated give NOT (x CONTAINS 'gold' OR x CONTAINS
		// 'silver'), so a row passes only if it contains neither word.
		MultipleConditionalExpression mcExp = new MultipleConditionalExpression();
		mcExp.setRelationType(ConditionalRelationType.OR);
		for (int i=0;i<valueList.size();i++) {
			SimpleConditionalExpression_Contains containsExpr = createContainsExpression(businessModel, fItem, expType, (String)valueList.get(i), false, dateTypeToday);
			mcExp.addExpression(containsExpr);
		}
		mcExp.setIsNegated(negated);
		filterItem.setExpression(mcExp);
		return filterItem;
	}
	public static ExpressionInterface createRelativeDateExpressionForToday(String value )
	throws MetadataException
	{
		int multiplier;
		// value must parse as a number; text that does not parse throws the unchecked
		// NumberFormatException from Double, which is not wrapped here.
		Double v = new Double(value);

		// The fraction is truncated toward zero and the sign picks the direction: "-3" gives today
		// minus 3 days, "2.7" gives today plus 2 days, "-0.5" gives 0 and so today itself. The
		// magnitude becomes the day count with no alignment.
		multiplier = v.intValue();
		TimeShiftDirection shiftDir = multiplier >= 0 ? TimeShiftDirection.NEXT : TimeShiftDirection.PREVIOUS;
		if (multiplier < 0) multiplier = -multiplier;

		return new RelativeDateValueExpression(RelativeDateValueExpression.TODAY, TimeShiftUnit.DAY, shiftDir, multiplier, TimeShiftAlignment.NONE);
	}

	public static String validateMetadataAttr(String itemName, String name, String value)
	throws InfrastructureException {
		// Accepts only Values, Counts or None, compared ignoring case, and returns value exactly
		// as passed, so "counts" comes back lower case. A null or blank value throws with the item
		// name only; any other value throws naming the attribute and the value.
		if (value == null || value.trim().length() == 0)
			throw new InfrastructureException(
					"Error: the value for the specified Metadata attribute is not given" +
					" at [" + itemName + "].");
		if (  !value.equalsIgnoreCase("Values") &&
				!value.equalsIgnoreCase("Counts") &&
				!value.equalsIgnoreCase("None") )
			throw new InfrastructureException(
					"Error: " +  name +
					" = " + value +
					" : the value for the specified Metadata attribute at" +
					" [" + itemName + "] is incorrect.");
		return value;
	}
	public static DataSelection optimizeJoinWidening( FilterOptimizer optimizer,  DataSelection ds, boolean preserveRows)
	throws MetadataException {
		// With preserveRows, join widening is switched on only for the optimizeFilters call, and
		// the usage of each COLUMN-role selected item is saved in order beforehand.
		List usages = new ArrayList();
		if(preserveRows) {
			optimizer.setJoinWidening(true);
			// remember the usages of the column items so they can be restored after optimizing
			for (Iterator it = ds.getSelectedItems().iterator();it.hasNext() && usages != null;) {
				SelectedItem selectedItem = (SelectedItem)it.next();
				if(selectedItem.getRole() == Role.COLUMN ) {
					DataItem item = selectedItem.getItem();
					if (item != null) usages.add(item.getUsage());
				}
			}
		}
		ds = optimizer.optimizeFilters(ds);
		// The saved usages are put back by position onto the COLUMN items of the selection
		// returned by optimizeFilters. Example: saved [DETAIL, CATEGORY] and two returned column
		// items whose usages now read [DETAIL, DETAIL] leave the first and reset the second to
		// CATEGORY. Extra returned column items keep their usage, and surplus saved usages are
		// ignored.
		if(preserveRows) {
			optimizer.setJoinWidening(false);
			int i =0;
			for (Iterator it = ds.getSelectedItems().iterator();it.hasNext() && usages != null && i < usages.size();) {
				SelectedItem selectedItem = (SelectedItem)it.next();
				if(selectedItem.getRole() == Role.COLUMN) {
					DataItem item = selectedItem.getItem();
					DataItemActionType usage = (DataItemActionType)usages.get(i);
					if(item != null && item.getUsage() != usage) item.setUsage(usage);
					i++;	
                }
			}
		}
		return ds;
	}
	public static String formSqlOnly(InformationMap informationMap, DataSelection ds, String sql)
	throws GenerationException {

			// Text before the first "PROC SQL" in sql, found ignoring case, is kept as a prefix,
			// for example "options x; " from "options x; proc sql; ...". The rest of sql is
			// replaced by a CREATE TABLE WORK.VIEW1 statement built from the selection's generated
			// SQL.
			String preStmt = null;
			int index = sql.toUpperCase().indexOf("PROC SQL");
			if(index != -1) preStmt = sql.substring(0, index);	

			String viewName = "WORK.VIEW1";
			StringBuffer buf = new StringBuffer();
            if (preStmt != null)buf.append(preStmt);
			buf.append("PROC SQL; CREATE TABLE ").append(viewName).append(" AS ");
            buf.append(MADataSelection.getSqlOnly(ds));
			buf.append(";");
			// " quit;" is appended only when "QUIT" appears nowhere in the assembled text in any
			// case, including the kept prefix and the generated SQL.
			boolean isQuitThere = buf.toString().toUpperCase().indexOf("QUIT") != -1;
			if (!isQuitThere) buf.append(" quit;");
			sql = buf.toString();
			
		return sql;
		
	}
	
	//get subject table name for the given subject id
    public static String getSubjectTableName(SID sid, String subjectId)
        throws ApplicationException
	{
        // Returns null when the session has no MA information map; otherwise the map decides the
        // table name for the subject, which may also be null.
        String subjectTableName = null;
        MAInformationMap maInfoMap = DataPatternManager.getInstance().getMAInformationMap(sid);
        if(null != maInfoMap) {
            subjectTableName = maInfoMap.getSubjectTableName(subjectId);
        }
		return subjectTableName;
	}
    public static boolean isSameSubjectTable(SID sid, String subjectId, DataPatternVar dpVar)
        throws ApplicationException {
        // True only when the subject table is known, the variable has a table name and it is not
        // used with a filter, and the two names match after trimming and ignoring case: "MA.CUST "
        // matches "ma.cust". Any missing piece returns false rather than throwing.
        boolean same = false;
        String subjectTableName = getSubjectTableName(sid,subjectId);
        if( (null!=subjectTableName) && (null!=dpVar) && (null!=dpVar.getTableName()) &&
            (null==dpVar.getVarUsedWithFilter()) ) {
            String tableName = dpVar.getTableName();
            same = tableName.trim().equalsIgnoreCase(subjectTableName.trim());
        }   
        return same;
    }
    /**
     * Records the physical column of a category data item in the map, grouped
     * by table name, and reports whether it was already recorded.
     * @param map for containment of physical columns
     * @param infoMap the information map that contains the data item for the variable
     * @param var the variable that wraps the data item
     * @return indicates if the data item in the variable is in the map.
     */
    public static boolean isPhysDataItemInMap(Map map, InformationMap infoMap, DataPatternVar var)
        throws ApplicationException {
        // Only category items whose expression is a QualifiedColumnImpl are tracked; other items,
        // or a null map, return false and leave map unchanged. Keys are table names from the
        // variable, values are TreeSets of uppercased DBMS column names, so calling twice with the
        // same variable gives false (and records the column), then true.
        boolean isPresent = false;
        try {
            if(null != map) {     
                BusinessItem item = infoMap.getBusinessItemByID(var.getId());
                if (null == item)
                    throw new ApplicationException("Bad ID: " + var.getId());
                DataItem dItem = (DataItem) item;
                if(DataItemActionType.USAGE_CATEGORY.equals(dItem.getUsage()) &&
                    (dItem.getExpression() instanceof QualifiedColumnImpl)) {
                        QualifiedColumnImpl column = (QualifiedColumnImpl) dItem.getExpression();
                        String columnName = (column.getDbmsName()).toUpperCase();
                        Object columnSet = map.get(var.getTableName());
                        if(null != columnSet) {
                            TreeSet columns = (TreeSet) columnSet;
                            if(columns.contains(columnName)) {
                                isPresent = true;
                            }
                        }
                        else {
                            columnSet = new TreeSet();
                            map.put(var.getTableName(), columnSet);
                        }
                        if(!isPresent) {
                            TreeSet columns = (TreeSet) columnSet;
                            columns.add(columnName);
                        }
                }
            }
        } catch (MetadataException e) {
            throw new ApplicationException(e);
        } 
        return isPresent;
    }
	static public InformationMap getInformationMap(SID sid, IntelligentQueryMetadataServiceInterface iqService, String infoMapURL)
	throws ApplicationException
	{
        // A null iqService is replaced by a new one. The map is built while holding the session
        // object's lock, so calls for the same session build one at a time.
        InformationMap informationMap = null;
        try {
            if(null == iqService) {
                iqService = IntelligentQueryMetadataServiceFactory.newService();
            }
            MASessionInterface maSession = MASessionHelper.getMASession(sid);
            SessionContextInterface context = maSession.getSessionContext();
            PathUrl path = new PathUrl( infoMapURL );
            synchronized( maSession ) {
                informationMap = 
                    InformationMapFactory.getInstance().newInformationMap(context, iqService, path);
            }
        } catch(MetadataException e) {
           
            // The failure is turned into a UserException carrying the URL and message. The first
            // reason whose sub-reason matches one of the three cases below picks a specific error
            // code; when no reason matches, or there are none, the generic INFOMAP_ERROR is
            // thrown.
            String[] args = {infoMapURL, e.getMessage()};
            if(null != e.getReasons()) {
                List<Reason> reasons = e.getReasons();
                for (Reason reason : reasons) {
                    switch(reason.getSubReason()){
                        case 216:
                            throw new UserException(ErrorCode.INFOMAP_NOT_EXIST, args);
                        case 215:
                            throw new UserException(ErrorCode.INFOMAP_NO_PERMISSION, args);
                        case 217:
                            throw new UserException(ErrorCode.INFOMAP_MULTIPLE_MAPS, args);
                    }
                    
                }
            } 
            throw new UserException(ErrorCode.INFOMAP_ERROR, args);
			}
		return informationMap;
	}

    static MAInfoData getMAInfoData(SID sid, String subjectId, String id)
        throws ApplicationException {
        // Borrows an information map from the session's pool and returns it in the finally block,
        // even when the lookup throws. ApplicationException passes through as is and other
        // exceptions are wrapped; when the session is null the method returns null.
        MAInfoData rv = null;
        MASessionInterface session =
            MASessionHelper.getMASession(sid);
        if(null != session) {
            InformationMap infoMap = null;
            try {
                infoMap = session.getInformationMapPool().acquireInformationMap(sid);
                return getMAInfoData(sid, subjectId, id,infoMap);
            } catch(ApplicationException e) {
                throw e;
            } catch(Exception e) {
                throw new ApplicationException(e);
            } finally {
                if (null != infoMap) {
                    session.getInformationMapPool().releaseInformationMap(sid, infoMap);
                }
            }
        }
        return rv;
   }
    
    static MAInfoData getMAInfoData(SID sid, String subjectId, String id, InformationMap infoMap)
    throws ApplicationException
    {
        try {
        	// The item is found by ID; when it is missing an ApplicationException is thrown, which
        	// the catch-all below wraps again.
        	DataItem dataItem = getDataItemByName(infoMap,id,true);
        	if(dataItem == null) throw new ApplicationException("dataItem is null in IQueryUtil:getMAInfoData.");
                    
        	String libname = null;
        	String libref = null;
        	String engine = null;		
        	String schemaName = null;
        	StringBuffer tableName = new StringBuffer();
        	String connectStatement = null;
            List cols = dataItem.getResources(QualifiedColumn.class,65535);
        	// Connection details are filled only for a non-calculated item whose first column's
        	// owning table is a DataSourceTable; otherwise libname, libref, engine, schema and
        	// connect statement stay null and the table name stays empty. The table's relational
        	// schema is cast to SASLibrary, and a failed cast is wrapped by the catch-all.
        	if((!dataItem.isCalculatedItem()) && (cols != null)) {		
                Column column = (Column) cols.get(0);
        		if(column != null)
        		{
        			if(column.getOwningTable() != null && 
        					column.getOwningTable() instanceof DataSourceTable)
        			{
        				DataSourceTable table = (DataSourceTable)column.getOwningTable();
        				AccessPathToRelationalData data = table.getAccessPath();
        				SASLibrary sasLibrary = (SASLibrary) (data.getRelationalSchema());	
						
						libname = acquireLibnameStatement(sid, sasLibrary);
                        
        				connectStatement = sasLibrary.getConnectStatementForExplicitPassThru(null);
						engine = sasLibrary.getEngine();
        				libref = sasLibrary.getLibref();
						
				        // The table name is libref plus "." plus the table's sasName, for example
				        // "MALIB" and "CUST" give "MALIB.CUST". A schema name is set only when the
				        // physical table's schema is a DatabaseSchema.
				        tableName.append(sasLibrary.getLibref());
				        tableName.append(".");
				        tableName.append(table.getSasName());
						
				        Table physicalTable = table.getTable();
				        RelationalSchema schema = physicalTable.getRelationalSchema(); 
						
				        if(schema instanceof DatabaseSchema) {
				            schemaName = ((DatabaseSchema)schema).getDbmsName();
        				}
				    }
        		}
        	}
        
           
            MAInfoData data = new MAInfoData(subjectId);
        	data.setLibname(libname); 
            data.setLibref(libref); 
        	data.setEngine(engine);
        	data.setTable(tableName.toString() );
        	data.setSchema(schemaName);		
        	data.setConnectStatement(connectStatement);
        	return data;
        } catch (Exception e) {
        	throw new ApplicationException(e);						
        }
    }
	
	private static FilterNodeDO buildNotNullDO(VarInfoDO varDO,String subject)
		throws ApplicationException
	{
	    // One node per variable tests that the variable is not missing, tagged with the subject.
	    FilterNodeDO filterDO = new FilterNodeDO();
        filterDO.setVarRef(new VarRefDO(varDO));
        filterDO.setOperator("isNotMissing");
        filterDO.setSubjectId(subject);
        return filterDO;
	}

    /**
     * Given a subject, create a DataPatternFilter that keeps only the rows
     * where at least one of the subject variables is not missing.
     * @param sourceND the NodeDataDO the filter expression is built for
     * @param sid remote call session
     * @param subject the subject in question
     * @return the created DataPatternFilter
     */
	public static DataPatternFilterInterface createNotNullSubjectDPF(NodeDataDO sourceND,
            SID sid, String subject)
		throws ApplicationException
	{
        // Gets the subject's variables from the local data pattern manager, builds one
        // "isNotMissing" node per variable and joins them with "or", so a row passes when at least
        // one subject variable has a value. The manager then turns the combined expression into a
        // DataPatternFilter.
        DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
        List outVarsList = dpml.getSubjectVariableList(sid, subject);
		List nullObjectList = new ArrayList(outVarsList.size());
		Iterator iter = outVarsList.iterator();
		while (iter.hasNext()) {
			VarInfoDO infoDO = (VarInfoDO)iter.next();
			nullObjectList.add(buildNotNullDO(infoDO,subject));
		}
		SQLExpressionDO sqlDO = SQLExpressionDOCore.buildLogicalExpression(sourceND,"or",nullObjectList);
        return dpml.createDataPatternFilter(sid,sqlDO);
	}
	
	/**
	  * create a join to subject without a filter between tables.
	  */
	public static void createJoinToSubject( BusinessModel businessModel, 
			DataSourceTable ds1, List subjectItems)	
		throws MetadataException {
		// Same as the four-argument form with no extra filter, so the join condition holds only
		// the key-column equalities.
		createJoinToSubject(businessModel, ds1, subjectItems, null);
	}

	/**
	 * create a join to subject
	 */
	public static void createJoinToSubject( BusinessModel businessModel, 
				DataSourceTable ds1, List subjectItems, FilterItem extraFilter)
			throws MetadataException {

		// Subject item i is paired with column i of ds1, stopping at the shorter list, so ds1's
		// columns must start with the subject keys in the same order. The join's left side is the
		// table of the first subject item and its right side is ds1.
		DataSourceTable subjTable = getSubjectTable((DataItem) subjectItems.get(0));
		Object joinCondition = null; 
        ExpressionInterface condition = null;
		Iterator subjectIT=subjectItems.iterator();
		Iterator columnIT1=ds1.getColumns().iterator();
		while(subjectIT.hasNext() && columnIT1.hasNext()){
			// The left side of each equality is the subject item's first column resource, the same
			// column getSubjectTable and getKeyColumn use.
			Column column1= (Column)((DataItem)subjectIT.next()).getResources(QualifiedColumn.class,65535).get(0);
			Column column2 = (Column)columnIT1.next();		 
			SimpleConditionalExpression_Comparison simpleCondition = new SimpleConditionalExpression_Comparison();
			simpleCondition.setLeftExpression(column1);
			simpleCondition.setComparisonOperator(ComparisonOperator.COMPARE_EQ);
			simpleCondition.setRightExpression(column2);
            // chain the column comparisons together with AND
			if (joinCondition == null && !(condition instanceof CompoundConditionalExpression)) {
                if (condition != null) {
                    CompoundConditionalExpression newCompoundExpression = new CompoundConditionalExpression();
                    newCompoundExpression.setRelationType(ConditionalRelationType.AND);
                    newCompoundExpression.setLeftExpression(condition);
                    newCompoundExpression.setRightExpression(simpleCondition);
                    condition = newCompoundExpression;
                } else {
                    condition = simpleCondition;
                }
			}else{
			    CompoundConditionalExpression newCompoundExpression = new CompoundConditionalExpression();
				newCompoundExpression.setRelationType(ConditionalRelationType.AND);
				if(condition == null){
					newCompoundExpression.setLeftExpression((ExpressionInterface)joinCondition);
					newCompoundExpression.setRightExpression(simpleCondition);
				}else{
					newCompoundExpression.setLeftExpression(condition);
					newCompoundExpression.setRightExpression(simpleCondition);
				}
				joinCondition = newCompoundExpression;
                condition = null;
			}
		}
        // With one or two pairs the result is still in condition, so it is moved over here; with
        // no pairs both are null and the join gets a null condition.
        if(joinCondition == null) {
            joinCondition = condition;
        }
        // The extra filter's expression is ANDed on the right of the key equalities, so the join
        // keeps only rows that match on the keys and also pass the filter.
        if (null != extraFilter && null != joinCondition) {
            CompoundConditionalExpression newCompoundExpression = new CompoundConditionalExpression();
            newCompoundExpression.setRelationType(ConditionalRelationType.AND);
            newCompoundExpression.setLeftExpression((ExpressionInterface) joinCondition);
            newCompoundExpression.setRightExpression(extraFilter.getExpression());
            joinCondition = newCompoundExpression;
        }
		// The join is added to the model as a business rule, so it becomes available to every
		// selection on that model.
		Join join = businessModel.newJoin();
		//joinCondition was Object, need to cast to Expression for joinCondition.
		join.setJoinCondition((ConditionalExpression)joinCondition);
		join.setLeftDataSource(subjTable);
		join.setRightDataSource(ds1);		
		businessModel.addBusinessRule(join);
	}
	
	/**
	 * Wrappers for creating the table into businessModel,and return a List containing the DataItems that
	 * map to the dataItems in keyDataItems. Creates a join to the subject table as well
	 * @param tableName name of physical table to create
	 * @param libraryName sas library name for physical table
	 * @param tableColumnNames list of column names to name or rename the columns in the table being exported
	 * @param keyDataItems list of dataItem 
	 * @param subjectItems list of DataItem
	 */
	
	public static List getDataItemsForPhysicalTable(String tableName,String libraryName,List tableColumnNames,List keyDataItems,
			List subjectItems)
	throws MetadataException
	{
		// Builds an in-memory, preassigned library labelled libraryName on the same server as the
		// first key item's table, and an in-memory table named tableName inside it. Every key
		// item's expression must be a Column, since both the owning table and the default column
		// names come from it.
		List returnItems = new ArrayList();
		List keyColumnNames = new ArrayList();
		DataItem keyItem = ((DataItem) keyDataItems.get(0));
		DataSourceTable originalDataSource = (DataSourceTable) ((Column) keyItem.getExpression()).getOwningTable();
		
		InMemorySASLibrary schema =  InMemoryFactory.getInstance().newSASLibrary();				
		schema.setIsPreassigned(true);	
		schema.setLabel(libraryName);
		List servers = new ArrayList();
		servers.add(originalDataSource.getServer());
		schema.setSoftwareServers(servers);
		AccessPathToRelationalData accessPath = new AccessPathToRelationalData();
		
		accessPath.setRelationalServer( (RelationalServer) (originalDataSource.getServer()));
		accessPath.setRelationalSchema(schema);
		
		
		BusinessModel businessModel = keyItem.getBusinessModel();
		
		InMemoryTable table = InMemoryFactory.getInstance().newTable();
		table.setLabel(tableName);
		table.setAccessPath(accessPath);
		table.setDataSetOptionsAsString("");
		// Create columns based on data items
		
		
		List columns = new ArrayList();
		// Column index i is named from tableColumnNames[i] when that list is given, else from key
		// item i's column sasName. Example: key items A and B with names ["ID","SCORE"] give
		// columns ID and SCORE; without the list they take A's and B's own column names.
		for (int index = 0; index<keyDataItems.size(); index++)
		{
			DataItem item = (DataItem) keyDataItems.get(index);
			String columnName = ((Column) item.getExpression()).getSasName();
			if ( tableColumnNames != null )
				columnName  = (String)tableColumnNames.get(index);
			Column column = DataSelectionUtilities.createColumnByName(item, table, columnName);
			columns.add(column);
			keyColumnNames.add(((Column) item.getExpression()).getSasName());
		}
		table.setColumns(columns);
		List tables = new ArrayList();
		tables.add(table);
		schema.setTables(tables);
		
		DataSourceTable newDataSource = businessModel.newDataSourceTable(accessPath, table);
		businessModel.addDataSource(newDataSource);
		
		// The join is built before the items, and it pairs subject items with the new table's
		// columns by position, so the leading key items must match the subject items in the same
		// order.
		createJoinToSubject(businessModel, newDataSource, subjectItems);
		List qualifiedColumns = newDataSource.getColumns();
		Iterator it = qualifiedColumns.iterator();
		int i = 0;
		while ( it.hasNext() )
		{
			Column column = (Column) it.next();
			DataItem item = businessModel.newDataItem();
			item.setExpression(column);
			// set label so that expression does not have to have a label, it will not get used
			item.setLabel(column.getLabel());
			// Each new item takes the aggregation type of the key item at the same position,
			// marked as supported before it is set, so column i carries key item i's aggregation.
			Function aggType = ( (DataItem) keyDataItems.get(i++) ).getAggregationType();
  		    item.setAggregationTypeSupported(aggType, true);
            item.setAggregationType(aggType);
			businessModel.addBusinessItem(item);
			returnItems.add(item);
		}
		return returnItems;
	}


    /**
     * Sorts joins by the distance of their left table from the target, with the right table's
     * distance used as the tie-break, so joins nearest the target come first in the explicit path.
     */
    private static class JoinDistanceComparator implements Comparator<Join> {
        final Map<DataSourceTable, Integer> _distanceMap;

        /**
         * A null map is rejected at construction so compare can assume one is present.
         */
        JoinDistanceComparator(final Map<DataSourceTable, Integer> distanceMap) {
            _distanceMap = distanceMap;
            if (null == _distanceMap) {
                throw new IllegalStateException("null _distanceMap");
            }
        }

        /**
         * narrowJoinsTowardsTable throws before sorting if any join side has no distance, so
         * compare only meets mapped tables there. Distances are small non-negative offsets plus
         * the -1 adjustment, so the subtraction cannot overflow.
         */
        public int compare(final Join join1, final Join join2) {
            Integer j0 = _distanceMap.get(join1.getLeftDataSource());
            Integer j1 = _distanceMap.get(join2.getLeftDataSource());
            if (j0 == j1) {
                j0 = _distanceMap.get(join1.getRightDataSource());
                j1 = _distanceMap.get(join2.getRightDataSource());
            }
            return j0.intValue() - j1.intValue();
        }
    }

    /**
     * NORMAL applies a rewrite only when some join changed. ALL_TOWARDS_TABLE makes every sorted
     * join LEFT. TOWARDS_MATABLE_EXPORT keeps the first, nearest join's type and makes the rest
     * LEFT.
     */
    public enum JoinMode {
        NORMAL, ALL_TOWARDS_TABLE, TOWARDS_MATABLE_EXPORT
    }

    /**
     * Using the explicit join path api setExplicitJoinPath, make sure it only
     * includes MAC Joins, and make sure the joins are pointing towards the
     * target item (so that selection is narrowed).
     * @param ds       the data selection to adjust
     * @param targetItem the item whose table the joins should point towards
     * @param mode     the JoinMode behavior requested
     * @param log the log to write info about the operation
     * @throws ApplicationException in the case of a MetadataException
     * @return true if operation undertaken successfully.
     */
    public static boolean narrowJoinsTowardsTable(final DataSelection ds, final DataItem targetItem, 
            final JoinMode mode, Log log)
    throws ApplicationException {
        // Returns false without changes for a null target or a selection without explicit join
        // path support. Past those checks, each selected item's join behaviour is set to 3 before
        // the effective join path is read; that change remains even when the method later returns
        // false.
        try {
            if (null == targetItem) {
                if (null != log) {
                    log.debug("narrowJoins: aborting because targetItem is null");
                }
                return false;
            }
            if (!(ds instanceof ExplicitJoinPathSupport)) {
                if (null != log) {
                    log.debug("narrowJoins: !instanceof(ExplicitJoinPathSupport) - " + ds.getClass().getName()); 
                }
                return false;
            }
            final List selectedItems = ds.getSelectedItems();
            Iterator iter = selectedItems.iterator();
            while (iter.hasNext()) {
                SelectedItem selectedItem = (SelectedItem)iter.next();
                selectedItem.setJoinBehavior(3);
            }
            try {
                final List<Join> joins = ds.getEffectiveJoinPath();
                if (joins.size() == 0) {
                    if (null != log) {
                        log.debug("narrowJoins: no joins to narrow");
                    }
                    return false;
                }
                final List<Join> newJoins = new ArrayList<Join>(joins.size());
                for (Join join : joins) {
                    // The rewrite works on copies named MACJOIN, hidden and allowing all join
                    // types, so the joins in the effective path are not modified. Distances are
                    // computed from the effective path, and the copies refer to the same table
                    // objects, so lookups on the copies find them.
                    final Join newJoin = copyJoin(ds, join, "MACJOIN");
                    final JoinTypeList types = JoinTypeList.ALL_JOIN_TYPES;
                    newJoin.setAllowedTypes(types);
                    newJoins.add(newJoin);
                }
                final Map<DataSourceTable, Integer> tableDistance = determineDistanceFromTarget(joins,targetItem);
                if (null == tableDistance) {
                    if (null != log) {
                        log.warn("narrowJoins: unable to calculate table distance");
                    }
                    return false;
                }
                boolean madeChanges = false;
                for (Join join : newJoins) {
                    final Integer left = tableDistance.get(join.getLeftDataSource());
                    final Integer right = tableDistance.get(join.getRightDataSource());
                    // Every join must connect two tables with different distances; a missing or
                    // equal distance throws IllegalStateException, which is not caught here.
                    if (left == null || right == null || left.equals(right)) {
                        throw new IllegalStateException(left + ", " + right);
                    }
                    // When the right table is nearer, the sides are swapped so the nearer table is
                    // on the left, and the type is remapped to keep the same rows: LEFT becomes
                    // INNER and RIGHT becomes LEFT. Example: TXN(2) LEFT JOIN CUST(0) becomes CUST
                    // INNER JOIN TXN. An already oriented RIGHT join becomes INNER.
                    if (right.intValue() < left.intValue()) {
                        madeChanges = true;

                        final DataSourceTable leftTable = join.getLeftDataSource();
                        final DataSourceTable rightTable = join.getRightDataSource();
                        join.setLeftDataSource(rightTable);
                        join.setRightDataSource(leftTable);
                        if (JoinType.LEFT.equals(join.getType())) {
                            join.setType(JoinType.INNER);
                        } else if (JoinType.RIGHT.equals(join.getType())) {
                            join.setType(JoinType.LEFT);
                        }
                    } else if (JoinType.RIGHT.equals(join.getType())) {
                        join.setType(JoinType.INNER);
                        madeChanges = true;
                    }
                    // A FULL join is reduced to LEFT after orientation, keeping the rows of the
                    // table nearer the target.
                    if (JoinType.FULL.equals(join.getType())) {
                        join.setType(JoinType.LEFT);
                        madeChanges = true;
                    }
                }
                if (JoinMode.NORMAL == mode && !madeChanges) {
                    if (null != log) {
                        log.debug("Not changing the join path: Nothing to change");
                    }
                    return false;
                }
                // The order from JoinDistanceComparator is what setExplicitJoinPath receives, so
                // joins are listed outward from the target.
                Collections.sort(newJoins, new JoinDistanceComparator(tableDistance));
                if (JoinMode.NORMAL != mode) {
                    boolean leaveFirstAsInner = (JoinMode.TOWARDS_MATABLE_EXPORT == mode);
                    for (Join join : newJoins) {
                        if (leaveFirstAsInner) {
                            leaveFirstAsInner = false;
                        } else {
                            join.setType(JoinType.LEFT);
                        }
                    }
                }
                final ExplicitJoinPathSupport joinPathSupport = (ExplicitJoinPathSupport) ds;

                // The copies are added to the selection as business rules before being set as its
                // explicit path, so the path only names joins the selection holds.
                for ( Join j : newJoins ) {
                     ds.addBusinessRule(j);
                }
                joinPathSupport.setExplicitJoinPath( newJoins );

                return true;
            } catch (CloneNotSupportedException ce) {
                if (null != log) {
                    log.error("narrowJoins: Unable to narrow joins due to exception:", ce); 
                }
                return false;
            }
        } catch (MetadataException e) {
            throw new ApplicationException(e); 
        }
    }

    private static Map<DataSourceTable, Integer> determineDistanceFromTarget(List<Join> joins, DataItem targetItem) 
    throws MetadataException {
        // The target table is the data source of the target item's first column. Each table is
        // mapped to every join that touches it, and null is returned when no join touches the
        // target, which narrowJoinsTowardsTable reports as a failure.
        final Map<DataSourceTable, List<Join>> referenceMap = new HashMap<DataSourceTable, List<Join>>();
        final QualifiedColumn itemToFindQC = getKeyColumn(targetItem);
        final DataSourceTable targetDS = itemToFindQC.getDataSource();
        boolean foundTarget = false; 
        // map each data source to the joins that reference it
        for (Join join : joins) {
            if (!foundTarget) {
                if ((targetDS.equals(join.getLeftDataSource())) || 
                    targetDS.equals(join.getRightDataSource())) {
                    foundTarget = true;
                }
            }
            addToMap(referenceMap, join.getLeftDataSource(), join);
            addToMap(referenceMap, join.getRightDataSource(), join);
        }
        if (!foundTarget) {
            return null;
        }
        // Distances start at 0 for the target and grow by 2 per hop; tables in the in-memory MA
        // libraries then get 1 subtracted. Example: an MA table one hop out gets 1 and sorts
        // before ordinary first-hop tables at 2, and an MA target gets -1.
        final Map<DataSourceTable, Integer> rv = new HashMap<DataSourceTable, Integer>(joins.size() * 2);
        rv.put(targetDS, 0);
        recurseCalcDistance(targetDS, referenceMap, rv);
        for (Map.Entry<DataSourceTable, Integer> e : rv.entrySet()) {
            if (isMATableDataSource(e.getKey())) {
                e.setValue(e.getValue().intValue() - 1); // subtract 1 level from all ma tables
            }
        }
        return rv;
    }

    // return true if the data source is an in-memory dbtmplib or MATABLES library table
    private static boolean isMATableDataSource(DataSourceTable dst) 
    throws MetadataException {
        // Only in-memory libraries count; a null access path or any other schema type gives false.
        // The libref is compared ignoring case against "dbtmplib" and the name of the MATABLES
        // constant.
        AccessPath ap = dst.getAbstractAccessPath();
        if (null == ap) {
            return false;
        }
        final Schema s = ap.getSchema();
        if (!(s instanceof InMemorySASLibrary)) {
            return false;
        }
        final String libref = ((InMemorySASLibrary)s).getLibref();
        if ("dbtmplib".equalsIgnoreCase(libref)) {
            return true;
        } else if (MAConst.LibRef.MATABLES.name().equalsIgnoreCase(libref)) {
            return true;
        } else {
            return false;
        }
    }

    private static void recurseCalcDistance(final DataSourceTable current,
        final Map<DataSourceTable, List<Join>> referenceMap, // what joins are tied to this ds?
        final Map<DataSourceTable, Integer > distanceMap)    // how many hops away from the target does this table map?
    {
        // Depth-first: a table gets a distance the first time it is reached and is never updated,
        // and joins whose two tables already have distances are passed over. In a triangle A-B,
        // B-C, A-C with target A, B gets 2 and then C gets 4 through B, even though C also joins A
        // directly.
        final Integer currentDepth = distanceMap.get(current);
        if (null == currentDepth) {
            throw new IllegalStateException("null == currentDepth");
        }
        final List<Join> testJoins = referenceMap.get(current);
        if (null != testJoins) {
            for (Join join : testJoins) {
                Integer left = distanceMap.get(join.getLeftDataSource());
                Integer right = distanceMap.get(join.getRightDataSource());
                if (null == left && null == right) {
                    throw new IllegalStateException("null on both sides (forgot to add depth to distancemap");
                }
                DataSourceTable targetDataSource = null;
                if (null == left) {
                    targetDataSource = join.getLeftDataSource();
                } else if (null == right) {
                    targetDataSource = join.getRightDataSource();
                }
                if (null != targetDataSource) {
                    // The parent's distance plus 2 leaves the odd values free for the MA-table
                    // adjustment made afterwards in determineDistanceFromTarget.
                    distanceMap.put(targetDataSource, currentDepth.intValue() + 2); // add 2 to each level, so we provide
                                                                                   // space in case we need to sort in an MA table
                    recurseCalcDistance(targetDataSource, referenceMap, distanceMap);
                }
            }
        }
    }

    // converts Double, String and Date values (and nested lists of them) into strings;
    // dates become SAS date numbers, other values become empty strings.
    static List getValueStrList(List values) 
        throws ApplicationException 
    {
         // Example: [1.5, "A", [2.0, "B"], 3] gives ["1.5", "A", "2.0", "B", ""], because the
         // Integer is not a handled type. Only an ArrayList is flattened; a nested list of another
         // class becomes "". Dates are converted from their millisecond time to a day number and
         // then written in Double text form.
         List valueList = new ArrayList();
         for (int i=0; i< values.size(); i++) {
            Object value = values.get(i);
            String valueStr = "";
            if (value instanceof Double) {
                valueStr = ((Double)value ).toString();
            } else if (value instanceof String) {
                valueStr = (String)value ;
            } else if (value instanceof Date) {
                valueStr = new Double(SASDateTimeFormat.javaDateToSASDate(((Date)value).getTime())).toString();
            }
            if (value instanceof ArrayList) {
                valueList.addAll(getValueStrList((List)value));
            } else {
                valueList.add(valueStr);
            }
        }
        return valueList;
    }

    /**
     * Creates the list for a table on first use, so each table maps to all joins that reference
     * it, in join order; a join between two tables appears in both lists.
     */
    private static void addToMap(Map<DataSourceTable, List<Join>> map, DataSourceTable o, Join j) {
        List<Join> joins = map.get(o);
        if (null == joins) {
            joins = new ArrayList<Join>();
            map.put(o, joins);
        }
        joins.add(j);
    }
    
    static String acquireLibnameStatement( SID sid,SASLibrary library)
    throws MetadataException, IllegalArgumentException, IllegalAccessException, IllegalStateException, RemoteException, MdException {
        // The library's own libname statement is the default. For a preassigned library it is
        // replaced only when the library is an OMASASLibrary whose metadata object and user
        // context are both present; any missing piece, or a ClassCastException from the object
        // cast, is logged and the default kept.
        String rv = library.getLibnameStatement();
        if ( library.isPreassigned() ) {
            // pre-assigned libraries get their statement generated through the user context
            UserContextInterface userContext = null;
            com.ralnoro.metadata.remote.SASLibrary sasLib = null;
            if(library instanceof OMASASLibrary){
                try{
                    OMASASLibrary lib = (OMASASLibrary) library;
                    sasLib = (com.ralnoro.metadata.remote.SASLibrary)lib.getOMAObject();
                    if(null == sasLib){
                        getLog(sid).warn("Unable to acquire pre assigned libstmt: no sasLib");
                    }
                    userContext = lib.getSession().getUserContext();
                    if(null == userContext){
                        getLog(sid).warn("Unable to acquire pre assigned libstmt: no userContext");
                    }
                }catch ( ClassCastException e) {
                    getLog(sid).error("Unable to acquire pre assigned libstmt: " +e.getLocalizedMessage() , e);
                }
            }else{
                getLog(sid).warn("Unable to acquire pre assigned libstmt: not an instance of OMASASLibrary");
            }
            if(null != sasLib && null != userContext){
                rv = generateLibnameStatement(userContext,sasLib);
            }     
        }
        return rv;
    }    

    public static String generateLibnameStatement(final UserContextInterface uci, final com.ralnoro.metadata.remote.SASLibrary sasLib)
    throws RemoteException, MdException{
        // Builds a metadata library generator for the user context with no extra name and three
        // flags set, then asks it for the statement of sasLib; remote and metadata errors go to
        // the caller.
        final MdLibGenInterface generator = MdModelUtil.getInstance(uci, (String)null, true, true, true);
        return generator.genLibname(sasLib);
    }

    /**
     * Engine matching method that also treats the NETEZZA, NEOVIEW and ASTER
     * engines as equal to SASIONZA, SASIONEO and SASIOAST respectively.
     * 
     * @param test
     * @param engine
     * @return true if the engines match, otherwise false
     */
    public static boolean isEngineEqual(String test, String engine) {
        // Null on either side is false, and an exact match ignoring case is true. The three alias
        // pairs work only one way: engine must be the alias and test the internal name, so
        // swapping the two arguments of a matching alias pair gives false.
        if (null == test || null == engine) {
            return false;
        } else if (test.equalsIgnoreCase(engine)) {
            return true;
        } else if ("NETEZZA".equalsIgnoreCase(engine)) {
            return "SASIONZA".equalsIgnoreCase(test);
        } else if("NEOVIEW".equalsIgnoreCase(engine)){
            return "SASIONEO".equalsIgnoreCase(test);
        } else if("ASTER".equalsIgnoreCase(engine)){
            return "SASIOAST".equalsIgnoreCase(test);
        } else {
            return false;
        }
    }


    /**
     * Replaces the name and format of the result items with the sasName and format of the
     * mapped VarInfoDO. If the map has a single entry, only the first column result item is changed
     * to that entry; otherwise the resultsetid of each column result item is looked up by key in the map.
     * One utility use of this method is to modify a set of results to apply new output name and formats.
     * @param ds
     * @param subjectMapping Map with the result set id as key, pointing to the new variable info.
     * @throws ApplicationException
     */
    public static void modifyLinkedSelectionForSubject(DataSelection ds, Map<String, VarInfoDO> subjectMapping) throws ApplicationException
    {
        // A null map does nothing. With exactly one entry its key is ignored and only the first
        // COLUMN result item is renamed and reformatted, which lets adjustSerializedOutputColumns
        // use a placeholder key.
        if (subjectMapping == null) {
            return;
        }
        try { 
            if (subjectMapping.size() == 1) {
                DataItem di = (DataItem)ds.getResultItems(Role.COLUMN).get(0);
                VarInfoDO v = (VarInfoDO) subjectMapping.values().iterator().next();
                di.setResultSetID(v.getSasName());
                di.setFormat(v.getSasFormat());
            } else {
                // With zero or several entries, each COLUMN result item is looked up by its
                // current result-set ID, exact and case-sensitive. Example: map {"C1": var SCORE}
                // renames item C1 to SCORE with SCORE's format and leaves item C2 unchanged.
                List<DataItem> dItems = ds.getResultItems(Role.COLUMN);
                if(null!=dItems){
                    for (DataItem di : dItems) {
                        VarInfoDO v = (VarInfoDO)subjectMapping.get(di.getResultSetID());
                        if (null != v) {
                            di.setResultSetID(v.getSasName());
                            di.setFormat(v.getSasFormat());
                        }
                    }
                }
            }
        } catch(MetadataException e) {
            throw new ApplicationException(e);
        }
    }

    /**
     * Follows each selection's base model until it reaches an information map. A base that is
     * neither a map nor a selection ends the walk with null. Loops are found by selection ID, so a
     * chain that returns to an ID already seen, including a selection whose base has its own ID,
     * also gives null.
     */
    public static InformationMap findBaseInformationMap(DataSelection sel) {
        final Set<String> mappedSelections = new HashSet<String>();
        while (null != sel) {
            final Object o = sel.getBaseModel();
            if (o instanceof InformationMap) {
                return (InformationMap)o;
            }
            if (o instanceof DataSelection) {
                mappedSelections.add(sel.getID()); // detect loops
                sel = (DataSelection) o;
                if (mappedSelections.contains(sel.getID())) {
                    sel = null;
                }
            } else {
                sel = null; // no where else to go
            }
        }
        return null;
    }


    public static String adjustSerializedOutputColumns(SID sid, Locale locale, 
                                                       List<VarInfoDO> subjectItems, 
                                                       String dataSelection,
                                                       Map<String, String> physColumnMap) throws ApplicationException {
        String returnSelection = null;
        try {

            // Rebuilds the query from its persisted text using the session's context; any query
            // that is not a DataSelection is rejected with CodingException.
            HiddenValueSupport hvSupport = HiddenValueSupportFactory.getInstance();
            IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory.newService();
            MASessionInterface maSession =  MASessionHelper.getMASession(sid);
            SessionContextInterface sci = maSession.getSessionContext();
            BusinessQuery query = 
                hvSupport.getQuery(dataSelection, iqService,sci);

            if (!(query instanceof DataSelection)) {
                throw new CodingException(
                    "unsupported query class instance: " + query.getClass().getName());
            }
            DataSelection sel = (DataSelection) query;

            Map<String, VarInfoDO> map = new HashMap<String, VarInfoDO>();
            // With one subject variable the map gets a single entry under a placeholder key, and
            // modifyLinkedSelectionForSubject then renames the first column to that variable.
            if (subjectItems.size() == 1) {
                map.put("", subjectItems.get(0));
            } else {
                List<DataItem> dItems = sel.getResultItems(Role.COLUMN);
                DataItem baseItem;
                if(null != dItems){
                    for (DataItem di : dItems) {
                        // Each COLUMN result item is unwrapped to its base item. The new name
                        // comes from physColumnMap keyed by the base item's intra-model ID, else
                        // from the base item's first column sasName, and is uppercased before
                        // matching.
                        baseItem = getBaseMapItem(di);
                        if (null == baseItem) {
                            getLog(sid).warn("Unable to find the baseItem for " + di.getResultSetID() + ", continuing");
                        } else {
                            String newResultID = null == physColumnMap ? null : physColumnMap.get(baseItem.getIntraModelID());
                            if (null == newResultID) {
                                final QualifiedColumn qc = getKeyColumn((DataItem) baseItem);
                                if (null == qc) {
                                    getLog(sid).warn("Unable to find QualifiedColumn for " + di.getResultSetID() + " based on " + baseItem.getIntraModelID() + ", continuing");
                                } else {
                                    newResultID = qc.getSasName();
                                }
                            }
                            if (null != newResultID) {
                                newResultID = newResultID.toUpperCase();
                                // The uppercased name must equal a variable's sasName exactly, so
                                // variables with lower-case names never match. Example: result
                                // item "C1" whose base item maps to "cust_id" becomes "CUST_ID"
                                // and is keyed as "C1" to the variable named "CUST_ID".
                                for (VarInfoDO vido : subjectItems) {
                                    if (vido.getSasName().equals(newResultID)) {
                                        //key against the result-set id 
                                        map.put(di.getResultSetID(), vido);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The renamed selection is written back to persisted text, and that text is the return
            // value; when no item matched, the selection is written back unchanged.
            modifyLinkedSelectionForSubject(sel, map);
            returnSelection = hvSupport.getQueryPersistenceText(sel);
        } catch (DataRetrievalException e) {
            throw new ApplicationException(e);
        } catch (MetadataException e) {
            throw new ApplicationException(e);
        } catch (DataServicesException e) {
            throw new ApplicationException(e);
        }
        return returnSelection;
   }
 
   /**
    * Gets a data item from the data model using the intra model id or the label
    * (ignoring case); the first item matching either one is returned.
    * @param infoMap
    * @param idOrName looks for intra modelID or label
    */
    public static DataItem getDataItemByIdOrName(InformationMap infoMap, String idOrName){
        // Matching is tested item by item in list order, so an earlier item matching by label
        // beats a later one matching by intra-model ID. Example: items X labelled "Score" and then
        // Y with intra-model ID "score", searched with "score", return X. Intra-model ID matching
        // is case-sensitive.
        DataItem returnValue = null;
        final List<DataItem> dataItems = infoMap.getObjects(true, DataItem.class);               
        for (final DataItem item : dataItems)
        {
            if ( item.getIntraModelID().equals(idOrName) )
            {
                returnValue = item;
                break;               
            }
            if (null == returnValue && item.getLabel().equalsIgnoreCase(idOrName) )
            {
                returnValue = item;
                break;
            }
        }
        return returnValue;
    } 

    public static Map<String, String> buildWrappedFilterItem(InformationMap baseModel, 
                                                      List<DataPatternVar> subjectItems,
                                                      FilterItem filter,
                                                      Map<DataPatternVar, DataItem> scores)
    throws ApplicationException {
        try { 
            // Returns a map from each score variable's ID to the ID of the item in baseModel that
            // now carries that score. Either the filter is folded into a copied join over a second
            // copy of the scores' table, or the scores are read from a filtered inner selection
            // joined back to the subject.
            final Map<String, String> idMappings = new HashMap<String, String>();
            DataSelection innerDS = DataSelectionFactory.newDataSelection(baseModel);
            innerDS.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, false);
            innerDS.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true); 
            // The TreeSet orders score variables by their natural ordering; that order decides
            // which wrapped column each variable gets in the fallback path.
            final Set<DataPatternVar> outputNames = new TreeSet<DataPatternVar>(scores.keySet());
            boolean canCreateOptimizedFilter = true;
            final List<DataItem> subjectDItems = new ArrayList<DataItem>();
            final List<DataItem> createdSubjectItems = new ArrayList<DataItem>();
            // Subject items are added to the inner selection first, under their output names, so
            // in the fallback path the wrapped query's first columns are the subject keys.
            for (DataPatternVar dpVar : subjectItems) {
                DataItem dItem = IQueryUtil.getDataItemByName(baseModel, dpVar.getId(), true);
                subjectDItems.add(dItem);
                createdSubjectItems.add(IQueryUtil.createBusinessItem(innerDS, dItem,
                        DataItemActionType.USAGE_DETAIL,Role.COLUMN, true, dpVar.getSasName()));
            }
            // If any score is an aggregate, every score is added as an aggregate and the subject
            // items become category items. Example: score A detail and score B aggregate give both
            // aggregated, grouped by the subject keys.
            boolean needsGroupBy = false;
            for (DataPatternVar var : outputNames) {
                if (DataItemActionType.USAGE_AGGREGATE.equals(scores.get(var).getUsage())) {
                    needsGroupBy = true;
                }
            }
            for (DataPatternVar var : outputNames) {
                final boolean setResultSet = null != var.getSasName();
                final DataItem score = scores.get(var);
                final DataItemActionType scoreUsage = (needsGroupBy ? DataItemActionType.USAGE_AGGREGATE : DataItemActionType.USAGE_DETAIL);
                if (score.isCalculatedItem()) {
                    // calculated scores cannot use the optimized filter
                    canCreateOptimizedFilter = false;
                }
                IQueryUtil.createBusinessItem(innerDS, score, scoreUsage, Role.COLUMN, setResultSet, var.getSasName());
            }
            if (needsGroupBy) {
                for (DataItem subjDI : createdSubjectItems) {
                    subjDI.setUsage(DataItemActionType.USAGE_CATEGORY);
                }
            }
            // check to see if we can create a BI with this filter.
            // it should only contain non-aggregate items
            if (canCreateOptimizedFilter && !containsNonAggregateItemsOnly(filter, null)) {
                canCreateOptimizedFilter = false;
            }
            if (canCreateOptimizedFilter) {
                // check to see if all the scores are part of the same data source.
                DataSourceTable lastDataSource = null;
                // Each score must resolve to exactly one column, and all those columns must come
                // from the same table object, compared by identity; otherwise the plain wrapped
                // filter is used.
                for (Map.Entry<DataPatternVar, DataItem> scoreEntry : scores.entrySet()) {
                    List<QualifiedColumn> columns = scoreEntry.getValue().getResources(QualifiedColumn.class, 65535);
                    if (null == columns || columns.isEmpty() || columns.size() > 1) {
                        // every score must map to exactly one column
                        canCreateOptimizedFilter = false;
                        break;
                    }
                    final DataSourceTable source = columns.get(0).getDataSource();
                    if (null == source) {
                        canCreateOptimizedFilter = false;
                        break;
                    }
                    if (null == lastDataSource) {
                        lastDataSource = source;
                    }
                    else {
                        if (lastDataSource != source) {
                            canCreateOptimizedFilter = false;
                            break;
                        }
                    }
                }
                if (null == lastDataSource) {
                    canCreateOptimizedFilter = false;
                }
                // need to find a way to stuff it in a join.
                final Join originalJoin = canCreateOptimizedFilter ? 
                        findJoinToManipulateForFilter(lastDataSource, innerDS.getEffectiveJoinPath(), filter, null) : null;
                if (null == originalJoin) {
                    canCreateOptimizedFilter = false;
                }
                if (canCreateOptimizedFilter) {
                    // A second data source over the same physical table is created, the chosen
                    // join is copied as MA_OPTFILTER, and a clone of the filter expression is
                    // ANDed into the copy's condition. The side that pointed to the scores' table
                    // is then redirected to the new source.
                    final DataSourceTable newDataSource = baseModel.newDataSourceTable(lastDataSource.getAccessPath(), lastDataSource.getTable());
                    final Join newJoin = copyJoin(baseModel,originalJoin,"MA_OPTFILTER");
                    // add the filter to the join
                    if (null != filter) {
                        CompoundConditionalExpression newCompoundExpression = new CompoundConditionalExpression();
		                newCompoundExpression.setRelationType(ConditionalRelationType.AND);
                        newCompoundExpression.setLeftExpression(newJoin.getJoinCondition());
                        newCompoundExpression.setRightExpression((ExpressionInterface)filter.getExpression().clone());
                        newJoin.setJoinCondition(newCompoundExpression);
                    }
                    // change the join to reference the datasourcetable
                    if (newJoin.getLeftDataSource() == lastDataSource) {
                        newJoin.setLeftDataSource(newDataSource);
                    } else {
                        newJoin.setRightDataSource(newDataSource);
                    }
                    // add these to the model.
                    baseModel.addDataSource(newDataSource);
                    // Each model change is also registered with the information map context,
                    // threading the context value returned by each call into the next, starting
                    // from null.
                    CIInformationMapContext context = null;
                    context = CIInformationMapContext.addDataSourceToContext(baseModel, newDataSource, context);
                    baseModel.addBusinessRule(newJoin);
                    context = CIInformationMapContext.addRuleToContext(baseModel, newJoin, context);
                    final List<DataItem> newDataItems = baseModel.newDataItems(newDataSource);
                    if (null == newDataItems || newDataItems.isEmpty()) {
                        canCreateOptimizedFilter = false;
                    } else {
                        // New items for the second source are keyed by their first column's
                        // sasName uppercased; the join condition and the score mapping below look
                        // items up by that name.
                        final Map<String, DataItem> colByName = new HashMap<String, DataItem>(2 * scores.size());
                        for (DataItem di : newDataItems) {
                            context = CIInformationMapContext.addItemToContext(baseModel, di, context);
                            baseModel.addBusinessItem(di);
                            di.setUsage(DataItemActionType.USAGE_DETAIL);
                            QualifiedColumn c = getKeyColumn(di);
                            colByName.put(c.getSasName().toUpperCase(), di); // convert the names to caps to prevent case issues
                        }

                        // Items in the copied condition are swapped for new-source items with the
                        // same column name, then columns still pointing at the scores' table are
                        // swapped for the matching new columns. Items or columns with no name
                        // match keep their reference to the scores' table.
                        final List<DataItem> itemsToReplace = newJoin.getJoinCondition().getResources(DataItem.class, 1);
                        if (null != itemsToReplace && !itemsToReplace.isEmpty()) {
                            for (DataItem sourceItem : itemsToReplace) {
                                QualifiedColumn c = getKeyColumn(sourceItem);
                                if (null != c) {
                                    final DataItem targetItem = colByName.get(
                                        c.getSasName().toUpperCase());
                                    if (null != targetItem) {
                                        newJoin.replaceResource(sourceItem, targetItem, baseModel);
                                    }
                                }
                            }
                        }
                        List<QualifiedColumn> columnToReplace = newJoin.getJoinCondition().getResources(QualifiedColumn.class, 1);
                        if (null != columnToReplace && !columnToReplace.isEmpty()) {
                            for (QualifiedColumn c : columnToReplace) {
                                if (c.getDataSource() == lastDataSource) {
                                    final DataItem targetItem = colByName.get(c.getSasName().toUpperCase());
                                    if (null != targetItem) {
                                        final QualifiedColumn targetColumn = getKeyColumn(targetItem);
                                        if (null != targetColumn) {
                                            newJoin.replaceResource(c, targetColumn, baseModel);
                                        }
                                    }
                                }
                            }
                        }
                        // Each score is mapped to the new item with the same column name, carrying
                        // aggregate usage over. One missing match switches to the fallback path,
                        // but the data source, join and items already added to baseModel stay
                        // there.
                        if (canCreateOptimizedFilter) {
                            for (Map.Entry<DataPatternVar, DataItem> scoreEntry : scores.entrySet()) {
                                DataItem value = scoreEntry.getValue();
                                QualifiedColumn c = getKeyColumn(value);     
                                if (null == c) {
                                    canCreateOptimizedFilter = false;
                                    break;
                                } else {
                                    final DataItem targetItem = colByName.get(c.getSasName().toUpperCase());
                                    if (null != targetItem) {
                                        if (DataItemActionType.USAGE_AGGREGATE.equals(scoreEntry.getValue().getUsage())) {
                                            targetItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
                                        }
                                        idMappings.put(scoreEntry.getKey().getId(), targetItem.getID());
                                    } else {
                                        canCreateOptimizedFilter = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }    

            // Fallback: the filter is applied inside the inner selection, its joins are narrowed
            // toward the first subject item's table, and the inner selection becomes a
            // relational-query data source joined back to the subject by position.
            if (!canCreateOptimizedFilter) {
                // plain filter on a wrapped selection
                final List<FilterItem> filters = new ArrayList<FilterItem>(1);
                if (null != filter) {
                    filters.add(filter);
                }
                innerDS.setFilters(filters);
                // The boolean result is ignored and no log is passed, so the wrapped query is used
                // whether or not the joins were rewritten.
                narrowJoinsTowardsTable(innerDS, (DataItem) subjectDItems.get(0), JoinMode.NORMAL, null); 
                // original selection
                final DataSourceRelationalQuery dataSource = baseModel.newDataSourceRelationalQuery(innerDS);
	            baseModel.addDataSource(dataSource);
                createJoinToSubject(baseModel, dataSource, subjectDItems);
                final List<QualifiedColumn> columns = dataSource.getColumns();
                if (null != columns) {
                    // Columns after the subject keys are paired in TreeSet order with the score
                    // variables. Example: two subject items and three scores give columns 0 and 1
                    // for the keys and columns 2 to 4 for the scores, each labelled with the
                    // variable's name.
                    int i = subjectItems.size();
                    final Iterator<DataPatternVar> outputNameIter = outputNames.iterator();
                    for ( ; i < columns.size() && outputNameIter.hasNext(); ) {
                        final DataPatternVar sourceVar = outputNameIter.next();
                        final QualifiedColumn col = columns.get(i++);
                        final RootDataItem dataItem = baseModel.newDataItem();
                        dataItem.setExpression(col);
                        dataItem.setLabel(sourceVar.getName());
                        if(null != sourceVar.getSasName() )dataItem.setResultSetID(sourceVar.getSasName());
                        if(null != sourceVar.getSasFormat() ) dataItem.setFormat(sourceVar.getSasFormat());
 	                    baseModel.addBusinessItem(dataItem);
                        idMappings.put(sourceVar.getId(), dataItem.getID());
                    }
                }
            }
            return idMappings;
        }catch (Exception e) {
            throw new ApplicationException(e); 
        } 
    }

    /**
     * Returns the first property change listener of the map that is a CIInformationMapContext, or
     * null when the map is null or has none.
     */
    public static CIInformationMapContext getInfoMapContext(InformationMap infoMap) {
        if (null == infoMap) {
            return null;
        }               
        List<PropertyChangeListener> listeners = infoMap.getListeners();
        if (null != listeners) {
            for (PropertyChangeListener l : listeners) {
                if (l instanceof CIInformationMapContext) {
                    return (CIInformationMapContext) l;
                }
            }
        }
        return null;
    }

    /**
     * Checks if the filter contains only non aggregate items. 
     * @param filter the filter to test for aggregate items
     * @param log the log to be used if an exception is thrown
     * @return true if the filter has data items and none of them is aggregate, otherwise false.
     */
    private static boolean containsNonAggregateItemsOnly(final FilterItem filter, final Log log) {
        // buildWrappedFilterItem passes a null log, so any exception raised while checking usages
        // gives false with nothing logged.
        if (null == filter) {
            return false;
        }
        final List<DataItem> dataItems = filter.getDataItems(65535);
        if (null == dataItems || dataItems.isEmpty()) {
            return false;
        }
        try {
            for (DataItem di : dataItems) {
                if (DataItemActionType.USAGE_AGGREGATE.equals(di.getUsage())) {
                    return false;
                }
            }
        } catch (Exception e) {
            if (null != log) {
                log.error("Unable to determine if the filter contains aggregate items: ", e);
            }
            return false;
        }
        return true;
    }

    /**
     * Finds the join that references the dst and into which the filter could be
     * moved. The filter must use the dst and at most two tables; if it uses two
     * tables, the join must connect both of them.
     * @param dst : the dataSourceTable that the join found must contain.
     * @param joins : the joins to examine for the containment of the dst
     * @param filter : the filter to examine for the source of the columns
     * @param log : where to write any detail about the operation
     * @return null or the join to be manipulated.
     */
    private static Join findJoinToManipulateForFilter(final DataSourceTable dst, final List<Join> joins, final FilterItem filter, final Log log) 
    throws MetadataException {
        // Example: a filter using only table T accepts the first join, in list order, with T on
        // either side. A filter using T and U accepts only a join between T and U. A filter with
        // no columns gives null, because its table set cannot contain dst. Join sides are compared
        // by identity, the table set by equals.
        if (null == dst || null == filter || null == joins || joins.isEmpty()) {
            return null;
        } 
        final Set<DataSourceTable> filterDataSources = new HashSet<DataSourceTable>();
        final List<QualifiedColumn> filterColumns = filter.getResources(QualifiedColumn.class, 65535);
        if (null != filterColumns) {
            for (QualifiedColumn c : filterColumns) {
                if (null != c.getDataSource()) {
                    filterDataSources.add(c.getDataSource());
                }
            }
        }
        // the filter may use at most two tables, one of them being dst.
        if (filterDataSources.size() > 2 || !filterDataSources.contains(dst)) {
            return null;
        } 
        for (Join j : joins) {
            if (dst == j.getLeftDataSource() || dst == j.getRightDataSource()) {
                final boolean hasLeft = filterDataSources.contains(j.getLeftDataSource());
                final boolean hasRight = filterDataSources.contains(j.getRightDataSource());
                if (hasLeft || hasRight) {
                    // require the filter to use both sides of the join
                    boolean match = (hasLeft && hasRight);
                    if (!match) {
                        // or if the filter only specifies one table, one side is enough.
                        match = filterDataSources.size() < 2;
                    }
                    if (match) {
                        return j;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Adds an INFOMAP_NO_READ_PERMISSION problem naming the map's path, or its label when there is
     * no path, when the brief map denies "Read". A null brief map is treated as "cannot check" and
     * adds nothing. ProblemReport.addProblem returns the report to use, so callers must keep the
     * returned value.
     */
    public static ProblemReport verifyInformationMapPermissions(final InformationMap infoMap, ProblemReport pr) 
    throws ApplicationException {
        if (null == infoMap) {
            return pr;
        }
        try {
	        final BriefInformationMap bmi = infoMap.getBriefMap ();         
            if (null == bmi) {
            // cannot verify permissions
            } else if (!bmi.isAuthorized("Read")) {                  
                String path = null;
                if (null != bmi.getPathUrl()) {
                    path = bmi.getPathUrl().toString();
                }
                if (path == null) {
                    path = infoMap.getLabel();
                }                    
                final String[] args = { path };
	            final MAProblem problem = new MAProblem("userException",ErrorCode.INFOMAP_NO_READ_PERMISSION, null, null, args);
	            pr = ProblemReport.addProblem(problem, pr); 
            }
        } catch (MetadataException e) {
            throw new ApplicationException(e);
        } catch (ServiceException e) {
            throw new ApplicationException(e);
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }        
        return pr;        
    }
    
    /**
     * The copy gets a newly generated intra-model ID and newName as label and description, the
     * same two tables, type and cardinality, and a clone of the condition, so later edits to the
     * copy's condition leave the source join alone. It is hidden, allows all join types, costs 0,
     * and is not added to any model here.
     */
    private static Join copyJoin(final BusinessModel bm, final Join join, final String newName)
    throws InvalidIDException, MetadataException, CloneNotSupportedException
    {
        final String id = bm.generateIntraModelID(newName);
        final Join newJoin = bm.newJoin();
        newJoin.setIntraModelID(id);
        newJoin.setLabel(newName);
        newJoin.setDescription(newName);
        newJoin.setLeftDataSource(join.getLeftDataSource());
        newJoin.setRightDataSource(join.getRightDataSource());
        newJoin.setJoinCondition((ConditionalExpression)join.getJoinCondition().clone());
        newJoin.setType(join.getType());
        newJoin.setCardinality(join.getCardinality());
        final JoinTypeList types = JoinTypeList.ALL_JOIN_TYPES;
        newJoin.setAllowedTypes(types);
        newJoin.setCost(0);
        newJoin.setIsHidden(true);
        newJoin.setRelationshipType(JoinRelationshipType.ALLOWED);
        return newJoin;
    }

    /**
     * Walks from bm up through its parent models until it finds an information map with a
     * CIInformationMapContext listener, then asks that context for the variable. When no map on
     * the chain has one, the method returns null.
     */
    public static DataPatternVar getReplacementVar(BusinessModel bm, SID sid, String subjectID, String varID)
    throws ApplicationException {
        InformationMap informationMap = null;
        CIInformationMapContext imapCtxt = null; 
        do {
            if (bm instanceof InformationMap) {
                informationMap = (InformationMap) bm; 
                imapCtxt = getInfoMapContext(informationMap);
                if (null != imapCtxt) {
                    break;
                }
            }
            bm = bm.getParentBusinessModel();
        } while (null != bm);
        if (null == imapCtxt) {
            return null;
        } else {
            return imapCtxt.getDPVar(sid, subjectID, varID);
        }
    }
	
}
