package com.ralnoro.analytics.crm.custdata.datapattern;

import com.google.common.base.Optional;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRAction;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRContextProvider;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRGroupDataCallback;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRTableData;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRUploadManager;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.impl.LASRCompoundActionBuilder;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.impl.LASRDownloadActionBuilder;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.impl.LASRFilterActionBuilder;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.impl.LASRGroupCountActionBuilder;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.impl.LASRSchemaActionBuilder;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.impl.LASRUploadActionBuilder;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.ManageBaseLibraryResultData;
import com.ralnoro.analytics.crm.custdata.ejb.ManageBaseLibraryStoredProcess;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.QueryPropMap;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.lasr.data.client.DynamicDataManager;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.ExecExtractTableNames;
import com.ralnoro.analytics.crm.sql.ExecLASRBreakIntoComponents;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.SQLTableSet;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.task.ejb.MAExecutionContext;
import com.ralnoro.analytics.crm.task.ejb.Task;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.TempLibUtil;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.ci.services.common.util.ClassWrapUtilDJP;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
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
import com.ralnoro.iquery.metadata.business.DataSource;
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
import com.ralnoro.iquery.metadata.expr.FunctionCall;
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
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_TestForNull;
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
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;
import com.ralnoro.iquery.metadata.serverprop.ServerProperties;
import com.ralnoro.iquery.util.DataSelectionUtilities;
import com.ralnoro.iquery.util.FilterOptimizer;
import com.ralnoro.iquery.util.PersistenceUtilities;
import com.ralnoro.lasr.LASRClientInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdLibGenInterface;
import com.ralnoro.metadata.remote.MdModelUtil;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.text.SASDateTimeFormat;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import org.aopalliance.aop.Advice;

public class IQueryUtil {

	/**
	 * Get the DataItem from the name of the item stored in the name list.
	 * 
	 * @param infoMap
	 *            Information Map
	 * @param nameList
	 *            A list of label names for model DataItems
	 * @param isID
	 *            Indicate if the names are label or ID.
	 * @return
	 * @throws ApplicationException
	 */
	public static List getDataItemList(InformationMap infoMap, List nameList, boolean isID) throws ApplicationException {
		List outList = new ArrayList();
		Iterator it = nameList.iterator();

		while (it.hasNext()) {
			String name = (String) it.next();
			// Names with no item are skipped, so the result may be shorter than nameList.
			DataItem dataItem = getDataItemByName(infoMap, name, isID);
			if (dataItem != null) {
				outList.add(dataItem);
			}
		}
		return outList;
	}

	/**
	 * Get the DataItem from the name of the item passed in.
	 * 
	 * @param infoMap
	 * @param name
	 * @param isID
	 *            Indicate if the names are label or ID.
	 * @return
	 * @throws ApplicationException
	 */
	public static DataItem getDataItemByName(InformationMap infoMap, String name, boolean isID) throws ApplicationException {
		// A null name returns null. Otherwise IDs or labels are compared exactly, and the first
		// match is returned.
		if (null == name) {
			return null;
		}
		try {
			List<DataItem> items = infoMap.getObjects(true, DataItem.class);
			if (isID) {
				for (DataItem item : items) {
					if (name.equals(item.getID())) {
						return item;
					}
				}
			} else {
				for (DataItem item : items) {
					if (name.equals(item.getLabel())) {
						return item;
					}
				}
			}
			return null;
		} catch (MetadataException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Get FilterItem from the name passed in.
	 * 
	 * @param informationMap
	 *            Information Map
	 * @param filterName
	 *            Filter name {it's ID or label name}
	 * @param isID
	 *            Indicate whether passed in name is ID or label.
	 * @return A FilterItem, if not found, return null.
	 * @throws MetadataException
	 */
	public static FilterItem getFilterItemByName(InformationMap infoMap, String filterName, boolean isID) throws ApplicationException {
		try {
			FilterItem returnValue = null;
			List<FilterItem> items = infoMap.getObjects(true, FilterItem.class);
			// The first filter whose ID or label equals the name is returned.
			for (FilterItem fi : items) {
				if (isID) {
					if (fi.getID().equals(filterName)) {
						returnValue = fi;
						break;
					}
				} else {
					if (fi.getLabel().equals(filterName)) {
						returnValue = fi;
						break;
					}
				}
			}
			return returnValue;
		} catch (MetadataException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Add a new item in</code> DataSelection using role.
	 * 
	 * @param dataSelection
	 *            The Data Selection to add item
	 * @param dataItem
	 *            The DataItem to be added to dataSelection
	 * @param role
	 *            DataSelection item role. Variables like LEFT_AXIS, RIGHT_AXIS, TOP_AXIS, BOTTON_AXIS, etc are valid for viewData. The
	 *            role type of <code>COLUMN</code> should only be used with createTable.
	 * 
	 * @throws MetadataException
	 */
	public static DataItem createBusinessItem(DataSelection dataSelection, DataItem dataItem, Role role, boolean setResultSetId, String outName) throws MetadataException {
		DataItemActionType usage = DataItemActionType.USAGE_DETAIL;
		return createBusinessItem(dataSelection, dataItem, usage, role, setResultSetId, outName);
	}

	/**
	 * Add a new item in DataSelection using role and usage if necessary. Note:</code> Usage should be set if the Data selection is
	 * used for DataRetrieval.Please use</code> <code>createBusinessItem(DataSelection,DataItem,Role)</code> if the dataSelection
	 * is used for map manipulation.
	 * 
	 * @param dataSelection
	 *            The Data Selection to add item
	 * @param dataItem
	 *            The DataItem to be added to dataSelection
	 * @param usage
	 *            DataItem action type. Action types like USAGE_DETAIL, USAGE_AGGREGATE are valid for DataRetrieval.
	 * @param role
	 *            DataSelection item role. Variables like LEFT_AXIS, RIGHT_AXIS, TOP_AXIS, BOTTON_AXIS, etc are valid for viewData. The
	 *            role type of COLUMN should only be used with createTable.
	 * 
	 * @throws MetadataException
	 */
	public static DataItem createBusinessItem(DataSelection dataSelection, DataItem dataItem, DataItemActionType usage, Role role,
			boolean setResultSetId, String outName) throws MetadataException {

		DataItem businessItem = dataSelection.newDataItemReference(dataItem);

		// Hidden items never get a result set ID. The precedence is an explicit outName in upper
		// case, then the column SAS name, then the upper-cased intra-model ID.
		if (setResultSetId && (role != Role.HIDDEN)) {
			if ((null != outName) && (outName.trim().length() > 0)) {
				businessItem.setResultSetID(outName.toUpperCase());
			} else {
				String resultSetID = getColumnName(dataItem);
				if (resultSetID != null) {
					businessItem.setResultSetID(resultSetID);
				} else {
					businessItem.setResultSetID(dataItem.getIntraModelID().toUpperCase());
				}
			}
		}
		dataSelection.addBusinessItem(businessItem);
		// The role is resolved only after the reference is added. A null role takes the role the
		// selection already gives the base item, or else COLUMN.
		if (role == null) {
			role = dataSelection.getResultItemRole(dataItem);
			if (role == null) {
				role = Role.COLUMN;
			}
		}

		// A null usage leaves the reference's default usage in place.
		if (usage != null) {
			businessItem.setUsage(usage);
		}

		dataSelection.addResultItem(businessItem, role);

		return businessItem;
	}

	public static DataItem createDataItemReference(DataSelection ds, DataItem dataItem, Role role, DataItemActionType usage, boolean addResultItem) throws ApplicationException {
		try {
			DataItem dataItemRef = ds.newDataItemReference(dataItem);
			dataItemRef.setUsage(usage);
			ds.addBusinessItem(dataItemRef);
			// There will be no need to add to result items if dataItem is added
			// to ResultItems before the call
			if (addResultItem) {
				ds.addResultItem(dataItemRef, role);
			}
			return dataItemRef;
		} catch (MetadataException me) {
			throw new ApplicationException(me);
		}
	}

	/**
	 * Get the column or database mame (engine name) for a given DataItem.
	 * 
	 * @param dataItem
	 *            The DataItem whose column name is to retrieve.
	 * @return The column or database name.
	 * @throws MetadataException
	 */
	public static String getColumnName(DataItem dataItem) throws MetadataException {
		// Default to the intramodel id. If for some reason the desired value is
		// not present, we will use this value as a last resort instead of a
		// null
		String colName = dataItem.getIntraModelID();
		List<QualifiedColumn> cols = dataItem.getResources(QualifiedColumn.class, 65535);
		// Calculated items, and items without a column, keep the intra-model ID. Either result is
		// passed through createSasNameFrom.
		if (!dataItem.isCalculatedItem() && !cols.isEmpty()) {
			Column column = (Column) cols.get(0);
			String sasName = column.getSasName();

			if (sasName != null) {
				colName = sasName.toUpperCase();
			}
		}
		return MAUtil.createSasNameFrom(colName);
	}

	/**
	 * Returns the column & datasource for item if present, else returns null.
	 * 
	 * @param dataItem
	 *            The DataItem to get the column for.
	 * @return The QualifiedColumn, if present. null otherwise.
	 * @throws MetadataException
	 */
	public static QualifiedColumn getKeyColumn(DataItem dataItem) throws MetadataException {
		QualifiedColumn col = null;
		List<QualifiedColumn> cols = dataItem.getResources(QualifiedColumn.class, 65535);
		// Calculated items return null even when they expose a column.
		if (!dataItem.isCalculatedItem() && !cols.isEmpty()) {
			col = cols.get(0);
		}
		return col;

	}

	/**
	 * get base Map Item for given dataItemReference.
	 * 
	 * @param dataItem
	 * @return DataItem Real map Item.
	 * @throws MetadataException
	 */
	public static DataItem getBaseMapItem(DataItem dataItem) throws MetadataException {
		// Reference chains are followed to the root item. Anything that is not a reference, null
		// included, is returned as it is.
		while (dataItem instanceof DataItemReference) {
			DataItemReference dir = (DataItemReference) dataItem;
			dataItem = dir.getBaseDataItem();
		}
		return dataItem;
	}

	/**
	 * get DataSourceTable for a given DataItem.
	 * 
	 * @param dataItem
	 * @return DataSourceTable for the DataItem. May be null for calculated items or items without a physical column.
	 * @throws MetadataException
	 */
	public static DataSourceTable getSubjectTable(DataItem dataItem) throws MetadataException {
		DataSourceTable subjectTable = null;
		List<QualifiedColumn> cols = dataItem.getResources(QualifiedColumn.class, 65535);
		if (!dataItem.isCalculatedItem() && !cols.isEmpty()) {
			QualifiedColumn col = cols.get(0);
			subjectTable = col.getDataSource();
		}
		return subjectTable;
	}

	/**
	 * Create a Create Table Selection
	 * 
	 * @param ds
	 *            The DataSelection object that needs to be assigned a table name
	 * @param InformationMap
	 *            Information Map
	 * @param member
	 *            String which contains SAS Library Name and Member name separated by "."
	 * @param modelID
	 *            Model DataSelection ID
	 * @param createAsView
	 *            If true, the table created will be a view. Otherwise it is a physical table.
	 * @throws ApplicationException
	 */
	public static CreateTableDataSelection createHoldingTable(DataSelection ds, InformationMap informationMap, String member, String modelID, boolean createAsView)
			throws ApplicationException {
		try {
			// Only the first dot splits. "LIB.T" gives library LIB and table T, and "A.B.C" gives
			// library A and table "B.C". Without a dot, substring(index + 1) is the whole string.
			int index = member.indexOf(".");
			String sasLibraryName = "WORK";
			String holdingTableName = member.substring(index + 1);
			if (index > -1) {
				// User has passed member name (libname.membername).
				sasLibraryName = member.substring(0, index);
			}
			AccessPathToRelationalData holdingTableAccessPath = DataSelectionUtilities.getPhysicalTableAccessPath(informationMap, sasLibraryName);

			CreateTableDataSelection createTable = DataSelectionFactory.getInstance().newCreateTableDataSelection(ds);
			createTable.setID(modelID);
			createTable.setName(holdingTableName);
			createTable.setRelationalSchemaForCreation(holdingTableAccessPath.getRelationalSchema());
			createTable.setIsView(createAsView);

			// Without a library, WORK is resolved first only so that createTable can be built. The
			// temporary library name is derived from createTable, so it is resolved afterwards and
			// the creation schema is replaced.
			if (-1 == index) {
				// no library given: use the temporary library instead of WORK
				sasLibraryName = TempLibUtil.getTempLibname(createTable);
				holdingTableAccessPath = DataSelectionUtilities.getPhysicalTableAccessPath(informationMap, sasLibraryName);
				createTable.setRelationalSchemaForCreation(holdingTableAccessPath.getRelationalSchema());
			}

			return createTable;
		} catch (MetadataException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Remove a DataSelection from a InformationMap object.
	 * 
	 * @param informationMap
	 *            Information Map
	 * @param ds
	 *            The DataSelection object that needs to be removed.
	 */
	public static void removeDS(BusinessModel informationMap, DataSelection ds) throws ApplicationException {
		if (ds != null && informationMap != null) {
			try {
				// For a create-table selection, the wrapped inner selection is removed rather than
				// the wrapper. Any failure is ignored.
				if (ds instanceof CreateTableDataSelection) {
					informationMap.removeChild(((CreateTableDataSelection) ds).getDataSelection());
				} else {
					informationMap.removeChild(ds);
				}
			} catch (Exception e) {
				// Table already removed or does not exist in Information Map
			}
		}
	}

	/**
	 * Creates a simple numeric filter.
	 * 
	 * @param businessModel
	 *            Model to create the filter in.
	 * @param leftExpression
	 * @param comparisonOperator
	 *            Comparison Operator
	 * @param rightValue
	 *            The value to be compared against.
	 * @return Returns the filter item
	 */
	public static FilterItem createSimpleNumericFilter(BusinessModel businessModel, ExpressionInterface leftExpression,
	        ComparisonOperator comparisonOperator, String rightValue) throws ApplicationException {
		try {
			ConstantExpression rightExpression = new ConstantExpression();
			rightExpression.setValue(rightValue);
			rightExpression.setExpressionType(2);

			FilterItem filter = businessModel.newFilterItem();
			// The filter is added to the model before its expression is set.
			businessModel.addBusinessItem(filter);

			ExpressionInterface filterExpression = createSimpleConditionalExpression(leftExpression, comparisonOperator,
			        rightExpression);
			filter.setExpression(filterExpression);

			return filter;
		} catch (MetadataException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Creates a new Simple Conditional Expression.
	 * 
	 * @param leftExpression
	 *            Left Expression
	 * @param comparisonOperator
	 *            Comparison Operator
	 * @param rightExpression
	 *            The value to be compared against.
	 * @return Returns the Simple Conditional Expression
	 */
	public static ConditionalExpression createSimpleConditionalExpression(ExpressionInterface left, ComparisonOperator operator, ExpressionInterface right) {
		ConditionalExpression expression = new SimpleConditionalExpression_Comparison();
		SimpleConditionalExpression_Comparison scec = (SimpleConditionalExpression_Comparison) expression;
		scec.setLeftExpression(left);
		scec.setComparisonOperator(operator);
		scec.setRightExpression(right);
		return expression;
	}

	/**
	 * Add all data items whose ids are present in columnList. Used when optimizing is needed.
	 */
	public static void setupIDs(InformationMap informationMap, DataSelection ds, Set<String> columnList, boolean isDetailUsage) throws ApplicationException, MetadataException {
		// Find dataItem for this id
		List<DataItem> dataItems = informationMap.getObjects(false, DataItem.class);
		// IDs match case-insensitively, and only the first matching item is added per ID. IDs with
		// no item are skipped silently.
		for (String id : columnList) {
			for (DataItem dataItem : dataItems) {
				String dataItemID = dataItem.getID();
				if (id.equalsIgnoreCase(dataItemID)) {
					if (isDetailUsage) {
						createBusinessItem(ds, dataItem, Role.COLUMN, true, null);
					} else {
						createBusinessItem(ds, dataItem, DataItemActionType.USAGE_CATEGORY, Role.COLUMN, true, null);
					}
					break;
				}
			}
		}
	}

	/**
	 * For a Data Selection create a new Information Map of type Data Source Relational Query Given the source Data Selection create a new
	 * data selection of type DataSourceRelationalQuery
	 * 
	 * @param selection
	 *            The MADataSelection to generate it's data source relational query for
	 * @return selection The new DataSelection object.
	 */
	public static DataSelection createDSFromDataSourceRelationalQuery(DataSelection selection, boolean force, boolean distinct) throws ApplicationException, MetadataException {
		DataSelection dsSelection = selection;
		// Only set-operation selections, or a forced call, are wrapped. Otherwise the input is
		// returned untouched.
		if (force || selection instanceof SetOperationDataSelection) {
			IntelligentQueryMetadataServiceInterface m_IQService = IntelligentQueryMetadataServiceFactory.newService();
			BusinessModel newBusinessModel = m_IQService.newInformationMap(selection.getSession(), selection.getDataLocale());
			DataSourceRelationalQuery dataSourceFromSelection = newBusinessModel.newDataSourceRelationalQuery(selection);
			newBusinessModel.addDataSource(dataSourceFromSelection);
			dsSelection = DataSelectionFactory.newDataSelection(newBusinessModel);

			dsSelection.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, distinct);

			dsSelection.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
			List columns = dataSourceFromSelection.getColumns();
			Iterator iter = columns.iterator();
			while (iter.hasNext()) {
				Column column = (Column) iter.next();
				DataItem itemFromSelection = newBusinessModel.newDataItem();
				itemFromSelection.setExpression(column);
				String id = column.getSasName();
				itemFromSelection.setLabel(id);
				newBusinessModel.addBusinessItem(itemFromSelection);
				// Force the column into the list of result items just like the
				// original data selection
				List<DataItem> resultItems = selection.getResultItems();
				// A column of the wrapped query is selected only if some original result item has
				// exactly its SAS name as result set ID, compared case-sensitively. That item's
				// role is kept. Unmatched columns stay in the model but are not selected.
				for (DataItem item : resultItems) {
					String rsId = item.getResultSetID();
					if (rsId.equals(id)) {
						DataItem businessItem = dsSelection.newDataItemReference(itemFromSelection);
						businessItem.setResultSetID(rsId);
						dsSelection.addBusinessItem(businessItem);
						dsSelection.addResultItem(businessItem, selection.getResultItemRole(item));
					}
				}
			}
		}
		return dsSelection;
	}

	public static DataSelection wrapSelectionWithNewSelection(DataSelection originalSelection) throws MetadataException {
		IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory.newService();
		BusinessModel newBusinessModel = iqService.newInformationMap(originalSelection.getSession(), originalSelection.getDataLocale());
		DataSourceRelationalQuery dataSource = newBusinessModel.newDataSourceRelationalQuery(originalSelection);
		newBusinessModel.addDataSource(dataSource);

		DataSelection newSelection = DataSelectionFactory.newDataSelection(newBusinessModel);
		List resultItems = originalSelection.getResultItems(Role.COLUMN);

		// Pairing is positional: the i-th COLUMN result item of the original gets the i-th column
		// of the query data source.
		for (int index = 0; index < resultItems.size(); index++) {
			DataItem originalItem = (DataItem) resultItems.get(index);
			RootDataItem item = newBusinessModel.newDataItem();
			Column column = dataSource.getColumns().get(index);
			item.setExpression(column);
			newBusinessModel.addBusinessItem(item);
			item.setResultSetID(originalItem.getResultSetID());
			item.setUsage(DataItemActionType.USAGE_DETAIL);
			newSelection.addResultItem(item, Role.COLUMN);
		}
		return newSelection;
	}

	public static String getOutputName(SID sid, String id, Map<String, String> outNameMap, boolean checkMap, DataPatternVar dpVar)
			throws MetadataException, ApplicationException {
		String outName = null;
		// The variable is looked up when the caller did not supply one. The map is used as an
		// ID-to-name source only when no variable exists and checkMap is set.
		if (null == dpVar) {
			dpVar = DataPatternManager.getInstance().getDataPatternVar(sid, id);
		}
		if (dpVar != null) {
			outName = dpVar.getSasName();
		} else if (checkMap) {
			outName = outNameMap.get(id).toString();
		}

		if (null != outName) {
			String sasName = outName;
			int i = 1;
			// outNameMap also records every name handed out, keyed by the upper-cased name. A
			// collision appends _1, _2 and so on: if AGE and AGE_1 are taken, the result is AGE_2.
			// After _9999 the loop stops and keeps that candidate.
			while ((outNameMap.get(outName.toUpperCase()) != null) && (i < 10000)) {
				outName = sasName + "_" + i;
				i++;
			}
			// The chosen name is recorded in upper case, with the base SAS name as value.
			outNameMap.put(outName.toUpperCase(), sasName);
		}
		return outName;
	}

	public static DataSelection wrapCountstarDS(DataSelection selection) throws ApplicationException {
		try {
			IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory.newService();
			BusinessModel newBusinessModel = iqService.newInformationMap(selection.getSession(), selection.getDataLocale());
			DataSourceRelationalQuery dataSourceFromSelection = newBusinessModel.newDataSourceRelationalQuery(selection);
			newBusinessModel.addDataSource(dataSourceFromSelection);

			DataSelection outDS = DataSelectionFactory.newDataSelection(newBusinessModel);
			// The wrapper's ID is the source ID with "_C" appended.
			outDS.setID(selection.getID() + "_C");

			outDS.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
			List columns = dataSourceFromSelection.getColumns();
			for (int index = 0; index < columns.size(); index++) {
				DataItem keyItem = newBusinessModel.newDataItem();
				Column column = (Column) columns.get(index);
				keyItem.setExpression(column);
				newBusinessModel.addBusinessItem(keyItem);
				// Every source column is added and then hidden, so count(*) is the only visible
				// column.
				outDS.addResultItem(keyItem, Role.COLUMN);
				outDS.setResultItemRole(keyItem, Role.HIDDEN);
			}

			ResourceAwareStringExpression countStar = new ResourceAwareStringExpression(outDS, "count(*)");
			DataItem countStarItem = outDS.newDataItem();
			countStarItem.setExpression(countStar);
			countStarItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
			outDS.addBusinessItem(countStarItem);
			outDS.addResultItem(countStarItem, Role.COLUMN);
			return outDS;
		} catch (MetadataException me) {
			throw new ApplicationException(me);
		}
	}

	public static DataSelection wrapCountstarDS_forTS(DataSelection selection, InformationMap informationMap, String member) throws ApplicationException {
		try {
			int index = member.indexOf(".");
			// The member must be given as library.member.
			if (index == -1) {
				throw new ApplicationException("IQueryUtil.wrapCountstarDS_forTS: member name is incorrect.");
			}
			String sasLibraryName = member.substring(0, index);
			String holdingTableName = member.substring(index + 1);
			DataSelection htDS = null;

			// The library lookup and query building are serialized with any other code that locks
			// the same map.
			synchronized (informationMap) {
				AccessPathToRelationalData holdingTableAccessPath = DataSelectionUtilities.getPhysicalTableAccessPath(informationMap,
				        sasLibraryName);

				IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory.newService();
				htDS = DataSelectionUtilities.getDataSelectionForPhysicalTable(iqService, selection, holdingTableAccessPath, holdingTableName);
				htDS.setID(selection.getID() + "_C");

				List resultItems = htDS.getResultItems();
				Iterator it = resultItems.iterator();
				while (it.hasNext()) {
					DataItem item = (DataItem) it.next();
					htDS.setResultItemRole(item, Role.HIDDEN);
				}

				ResourceAwareStringExpression countStar = new ResourceAwareStringExpression(htDS, "count(*)");
				DataItem countStarItem = htDS.newDataItem();
				countStarItem.setExpression(countStar);
				countStarItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
				htDS.addBusinessItem(countStarItem);
				htDS.addResultItem(countStarItem, Role.COLUMN);
			}
			return htDS;
		} catch (MetadataException me) {
			throw new ApplicationException(me);
		}
	}

	@SuppressWarnings("unchecked")
	static List getSubjectItemNames(InformationMap infoMap, SID sid, String subjectId) throws ApplicationException {
		List subjectItemNames = new ArrayList();
		if (infoMap != null) {
			DataPatternManager manager = DataPatternManager.getInstance();
			List outVarsList = manager.getOutputVariableList(sid, subjectId);
			for (Iterator it = outVarsList.iterator(); it.hasNext();) {
				DataPatternVar dpVar = (DataPatternVar) it.next();
				subjectItemNames.add(dpVar.getSasName());
			}
		}
		return subjectItemNames;
	}

	@SuppressWarnings("unchecked")
	static List getSubjectItems(InformationMap infoMap, SID sid, String subjectId) throws ApplicationException {

		try {
			List subjectItems = new ArrayList();
			if (infoMap != null) {
				DataPatternManager manager = DataPatternManager.getInstance();
				List outVarsList = manager.getOutputVariableList(sid, subjectId);
				for (Iterator it = outVarsList.iterator(); it.hasNext();) {
					DataPatternVar dpVar = (DataPatternVar) it.next();
					DataItem subjectDataItem = getDataItemByName(infoMap, dpVar.getId(), true);
					// Unlike getSubjectItemNames, a variable without a matching item is an error
					// here.
					if (subjectDataItem == null) {
						throw new ApplicationException("getSubjectItems(): unable to get subject data item.");

					}
					if (dpVar.getSasName() != null) {
						// The result set ID is set on the item returned by getDataItemByName, so
						// later users of that item see the upper-cased name.
						subjectDataItem.setResultSetID(dpVar.getSasName().toUpperCase());
					}
					subjectItems.add(subjectDataItem);
				}
			}
			return subjectItems;
		} catch (MetadataException me) {
			throw new ApplicationException(me);
		}
	}

	static FilterOptimizer getFilterOptimizer(InformationMap infoMap, SID sid, String subjectId) throws ApplicationException {
		FilterOptimizer optimizer = null;
		List subjectItems = getSubjectItems(infoMap, sid, subjectId);
		optimizer = new FilterOptimizer(infoMap, subjectItems);
		return optimizer;
	}

	static DataSelection getSimpleDS(SID sid, String subjectId, InformationMap infoMap, String modelID, boolean distinct) throws ApplicationException {
		try {
			DataSelection ds = DataSelectionFactory.newDataSelection(infoMap);
			ds.setID(modelID);
			ds.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, distinct);
			ds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);

			DataPatternManager manager = DataPatternManager.getInstance();
			List outVarsList = manager.getOutputVariableList(sid, subjectId);
			for (Iterator iter = outVarsList.iterator(); iter.hasNext();) {
				DataPatternVar dpVar = (DataPatternVar) iter.next();
				DataItem dataItem = getDataItemByName(infoMap, dpVar.getId(), true);
				dataItem = createBusinessItem(ds, dataItem, Role.COLUMN, true, null);
			}
			return ds;
		} catch (MetadataException e) {
			throw new ApplicationException(e);
		}
	}

	static DataItem createExpressionItem(InformationMap infoMap, DataSelection ds, Role role, DataItemActionType usage, String expr, int exprType,
	        String resultSetId) throws ApplicationException {
		try {
			DataItem item = ds.newDataItem();
			ExpressionInterface exp = StringExpressionUtil.getInstance().newExpression(infoMap, expr, exprType, ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
			item.setExpression(exp);
			if (resultSetId != null) {
				item.setResultSetID(resultSetId);
			}
			// The usage is marked as supported before it is set on the item.
			item.setActionSupported(usage, true);
			item.setUsage(usage);
			ds.addBusinessItem(item);
			ds.addResultItem(item, role);

			return item;
		} catch (MetadataException me) {
			throw new ApplicationException(me);
		}
	}

	private static Log getLog(SID sid) {
		LoggingService ls = LoggingService.getInstance();
		String className = IQueryUtil.class.getName();
		return ls.getLog(sid, className);
	}

	/**
	 * Creates an instance of constant expression for the given value.
	 * 
	 * @param type
	 *            One of the following: <li>{@link ExpressionInterface#EXP_STRING} The value represents a string constant <li>
	 *            {@link ExpressionInterface#EXP_NUMERIC} The value represents a numeric constant <li>{@link ExpressionInterface#EXP_DATE}
	 *            The value represents a date constant <li>{@link ExpressionInterface#EXP_TIME} The value represents a time constant <li>
	 *            {@link ExpressionInterface#EXP_DATETIME} The value represents a time constant
	 * @param value
	 *            Value is a string for which the datatype matches the type.
	 * @param dateTypeToday
	 *            If true, it will call createRelativeDateExpressionForToday(value) instead.
	 */
	public static ExpressionInterface createConstantExpression(int type, String value, boolean dateTypeToday) throws MetadataException {
		if (dateTypeToday) {
			return createRelativeDateExpressionForToday(value);
		} else {
			ConstantExpression expr = new ConstantExpression();
			expr.setValue(value);
			expr.setExpressionType(type);
			return expr;
		}
	}

	/**
	 * Creates a <code>FilterItem</code> with expression equivalent to $FIELD between $VALUE1 and $VALUE2 The field defined by fItem has
	 * to be already defined in the business area and be updateable.
	 * 
	 * @param businessModel
	 *            to create the filter with
	 * @param fItem
	 *            field expression or name representing the field we operate on
	 * @param expType
	 *            The type factor values should be compared by. Valid values are: <li>{@link ExpressionInterface#EXP_STRING} The
	 *            value represents a string constant <li>{@link ExpressionInterface#EXP_NUMERIC} The value represents a numeric
	 *            constant <li>{@link ExpressionInterface#EXP_DATE} The value represents a date constant <li>
	 *            {@link ExpressionInterface#EXP_TIME} The value represents a time constant <li>{@link ExpressionInterface#EXP_DATETIME}
	 *            The value represents a time constant
	 * @param valueList
	 *            list of value pairs (array or other List) to be used for the comparison. It must have 2 elements!
	 * @param negated
	 *            Whether the expression should be negated.
	 * @param dateTypeToday
	 *            If true, the values are treated as offsets from today
	 * @return expression created.
	 * @throws MetadataException
	 */
	public static FilterItem createBetweenFilter(BusinessModel businessModel, ExpressionInterface fItem, int expType, List valueList,
	        boolean negated, boolean dateTypeToday) throws MetadataException {
		FilterItem filterItem = businessModel.newFilterItem();
		businessModel.addBusinessItem(filterItem);
		SimpleConditionalExpression_Between betweenExpr = new SimpleConditionalExpression_Between();
		betweenExpr.setWhatToCompare(fItem);

		// Each bound may be a String, which becomes a constant, or a ready-made
		// ExpressionInterface. Only the first two entries are read.
		ExpressionInterface lower = (valueList.get(0) instanceof String) ? createConstantExpression(expType, (String) valueList.get(0),
		        dateTypeToday) : (ExpressionInterface) valueList.get(0);
		ExpressionInterface upper = (valueList.get(1) instanceof String) ? createConstantExpression(expType, (String) valueList.get(1),
		        dateTypeToday) : (ExpressionInterface) valueList.get(1);

		betweenExpr.setLeftExpression(lower);
		betweenExpr.setRightExpression(upper);
		betweenExpr.setIsNegated(negated);
		filterItem.setExpression(betweenExpr);
		return filterItem;
	}

	/**
	 * Creates a <code>FilterItem</code> with expression equivalent to $FIELD [not] in (...) The field defined by fItem has to be
	 * already defined in the business area and be updateable.
	 * 
	 * @param businessModel
	 *            to create the filter with
	 * @param fItem
	 *            field expression or name representing the field we operate on
	 * @param expType
	 *            The type factor values should be compared by. Valid values are: <li>{@link ExpressionInterface#EXP_STRING} The
	 *            value represents a string constant <li>{@link ExpressionInterface#EXP_NUMERIC} The value represents a numeric
	 *            constant <li>{@link ExpressionInterface#EXP_DATE} The value represents a date constant <li>
	 *            {@link ExpressionInterface#EXP_TIME} The value represents a time constant <li>{@link ExpressionInterface#EXP_DATETIME}
	 *            The value represents a time constant
	 * @param valueList
	 *            list of values to be used for the comparison
	 * @param negated
	 *            Whether the expression should be negated. When true, the containment check should return if the value is not
	 *            contained in the list.
	 * @param dateTypeToday
	 *            If true, the values are treated as offsets from today
	 * @return expression created.
	 * @throws MetadataException
	 */
	public static FilterItem createInFilter(BusinessModel businessModel, ExpressionInterface fItem, int expType, List valueList, boolean negated,
	        boolean dateTypeToday) throws MetadataException {
		FilterItem filterItem = businessModel.newFilterItem();
		businessModel.addBusinessItem(filterItem);
		SimpleConditionalExpression_In inExpr = new SimpleConditionalExpression_In();
		inExpr.setWhatToCompare(fItem);

		List values = new ArrayList();
		for (int i = 0; i < valueList.size(); i++) {
			// Every entry must be a String.
			String value = (String) valueList.get(i);
			values.add(createConstantExpression(expType, value, dateTypeToday));
		}

		inExpr.setComparisonList(values);
		inExpr.setIsNegated(negated);
		filterItem.setExpression(inExpr);
		return filterItem;
	}

	/**
	 * Creates a <code>SimpleConditionalExpression_Like</code> equivalent to $FIELD like $VALUE.
	 * 
	 * @param fItem
	 *            field expression or name representing the field we operate on
	 * @param expType
	 *            The type factor values should be compared by. Valid values are: <li>{@link ExpressionInterface#EXP_STRING} The
	 *            value represents a string constant <li>{@link ExpressionInterface#EXP_NUMERIC} The value represents a numeric
	 *            constant <li>{@link ExpressionInterface#EXP_DATE} The value represents a date constant <li>
	 *            {@link ExpressionInterface#EXP_TIME} The value represents a time constant <li>{@link ExpressionInterface#EXP_DATETIME}
	 *            The value represents a time constant
	 * @param pattern
	 *            to be used for the comparison. It must not be enclosed in quotes for string type expressions.
	 * @param negated
	 *            Whether the expression should be negated. When true, the like operator is negated.
	 * @param dateTypeToday
	 *            If true, the value is treated as an offset from today
	 * @return expression created.
	 * @throws MetadataException
	 */
	public static SimpleConditionalExpression_Like createLikeExpression(ExpressionInterface fItem, int expType, String pattern,
	        boolean negated, boolean dateTypeToday) throws MetadataException {
		SimpleConditionalExpression_Like likeExpr = new SimpleConditionalExpression_Like();
		likeExpr.setWhatToCompare(fItem);
		likeExpr.setPatternExpression(createConstantExpression(expType, pattern, dateTypeToday));
		likeExpr.setIsNegated(negated);
		return likeExpr;
	}

	/**
	 * Creates a <code>FilterItem</code> with expression equivalent to $FIELD like $VALUE The field defined by fItem has to be already
	 * defined in the business area and be updateable.
	 * 
	 * @param businessModel
	 *            to create the filter with
	 * @param fItem
	 *            field expression or name representing the field we operate on
	 * @param expType
	 *            The type factor values should be compared by. Valid values are: <li>{@link ExpressionInterface#EXP_STRING} The
	 *            value represents a string constant <li>{@link ExpressionInterface#EXP_NUMERIC} The value represents a numeric
	 *            constant <li>{@link ExpressionInterface#EXP_DATE} The value represents a date constant <li>
	 *            {@link ExpressionInterface#EXP_TIME} The value represents a time constant <li>{@link ExpressionInterface#EXP_DATETIME}
	 *            The value represents a time constant
	 * @param pattern
	 *            to be used for the comparison. It must not be enclosed in quotes.
	 * @param negated
	 *            Whether the expression should be negated. When true, the like operator is negated.
	 * @param dateTypeToday
	 *            If true, the value is treated as an offset from today
	 * @return expression created.
	 * @throws MetadataException
	 */
	public static FilterItem createLikeFilter(BusinessModel businessModel, ExpressionInterface fItem, int expType, String pattern,
	        boolean negated, boolean dateTypeToday) throws MetadataException {
		FilterItem filterItem = businessModel.newFilterItem();
		businessModel.addBusinessItem(filterItem);
		SimpleConditionalExpression_Like likeExpr = createLikeExpression(fItem, expType, pattern, negated, dateTypeToday);
		filterItem.setExpression(likeExpr);
		return filterItem;
	}

	/**
	 * Creates a <code>FilterItem</code> with expression equivalent to $FIELD like $VALUE1 or $FIELD like $VALUE2 ... The field defined by
	 * fItem has to be already defined in the business area and be updateable.
	 * 
	 * @param businessModel
	 *            to create the filter with
	 * @param fItem
	 *            field expression or name representing the field we operate on
	 * @param expType
	 *            The type factor values should be compared by. Valid values are: <li>{@link ExpressionInterface#EXP_STRING} The
	 *            value represents a string constant <li>{@link ExpressionInterface#EXP_NUMERIC} The value represents a numeric
	 *            constant <li>{@link ExpressionInterface#EXP_DATE} The value represents a date constant <li>
	 *            {@link ExpressionInterface#EXP_TIME} The value represents a time constant <li>{@link ExpressionInterface#EXP_DATETIME}
	 *            The value represents a time constant
	 * @param valueList
	 *            list of values to be used for the comparison. These must not be enclosed in quotes for string type expressions.
	 * @param negated
	 *            Whether the expression should be negated. If the list has exactly one element a negated like expression is used
	 *            directly, otherwise the whole "or" expression is negated.
	 * @param dateTypeToday
	 *            If true, the values are treated as offsets from today
	 * @return expression created.
	 * @throws MetadataException
	 */
	public static FilterItem createMultipleLikeFilter(BusinessModel businessModel, ExpressionInterface fItem, int expType, List valueList,
	        boolean negated, boolean dateTypeToday) throws MetadataException {
		FilterItem filterItem = businessModel.newFilterItem();
		businessModel.addBusinessItem(filterItem);
		// A single negated pattern becomes a NOT LIKE. Otherwise positive likes are ORed and the
		// OR is negated as a whole, so a negated list excludes rows matching any pattern. An empty
		// list gives an OR with no terms.
		if (negated && (valueList.size() == 1)) {
			filterItem.setExpression(createLikeExpression(fItem, expType, (String) valueList.get(0), negated, dateTypeToday));
		} else {
			MultipleConditionalExpression mcExp = new MultipleConditionalExpression();
			mcExp.setRelationType(ConditionalRelationType.OR);
			for (int i = 0; i < valueList.size(); i++) {
				SimpleConditionalExpression_Like likeExpr = createLikeExpression(fItem, expType, (String) valueList.get(i), false, dateTypeToday);
				mcExp.addExpression(likeExpr);
			}
			mcExp.setIsNegated(negated);
			filterItem.setExpression(mcExp);
		}
		return filterItem;
	}

	/**
	 * Creates an <code>SimpleConditionalExpression_Contains</code> with expression equivalent to $FIELD contains $VALUE. So for
	 * example a FilterItem with businessItem return "Hello Everybody!", "Hello!" and "Hi there!", the "Hello" filter will return the
	 * first two values.
	 * 
	 * @param businessModel
	 *            to create expression with
	 * @param fItem
	 *            field expression or name representing the field we operate on
	 * @param expType
	 *            The type factor values should be compared by. Valid values are: <li>{@link ExpressionInterface#EXP_STRING} The
	 *            value represents a string constant <li>{@link ExpressionInterface#EXP_NUMERIC} The value represents a numeric
	 *            constant <li>{@link ExpressionInterface#EXP_DATE} The value represents a date constant <li>
	 *            {@link ExpressionInterface#EXP_TIME} The value represents a time constant <li>{@link ExpressionInterface#EXP_DATETIME}
	 *            The value represents a time constant
	 * @param value
	 *            substring to be used for the comparison. It must not be enclosed in quotes for string type expressions.
	 * @param negated
	 *            Whether the expression should be negated.
	 * @param dateTypeToday
	 *            If true, the value is treated as an offset from today
	 * @return expression created.
	 * @throws MetadataException
	 */
	public static SimpleConditionalExpression_Contains createContainsExpression(BusinessModel businessModel, ExpressionInterface fItem,
	        int expType, String value, boolean negated, boolean dateTypeToday) throws MetadataException {
		SimpleConditionalExpression_Contains containsExpr = new SimpleConditionalExpression_Contains(businessModel);
		containsExpr.setWhatToCompare(fItem);

		containsExpr.setWhatToContain(createConstantExpression(expType, value, dateTypeToday));
		containsExpr.setIsNegated(negated);
		return containsExpr;
	}

	/**
	 * Creates a <code>FilterItem</code> with expression equivalent to $FIELD contains $VALUE. So for example a FilterItem with
	 * businessItem return "Hello Everybody!", "Hello!" and "Hi there!", the "Hello" filter will return the first two values.
	 * 
	 * @param businessModel
	 *            to create expression with
	 * @param fItem
	 *            field expression or name representing the field we operate on
	 * @param expType
	 *            The type factor values should be compared by. Valid values are: <li>{@link ExpressionInterface#EXP_STRING} The
	 *            value represents a string constant <li>{@link ExpressionInterface#EXP_NUMERIC} The value represents a numeric
	 *            constant <li>{@link ExpressionInterface#EXP_DATE} The value represents a date constant <li>
	 *            {@link ExpressionInterface#EXP_TIME} The value represents a time constant <li>{@link ExpressionInterface#EXP_DATETIME}
	 *            The value represents a time constant
	 * @param value
	 *            substring to be used for the comparison. It must not be enclosed in quotes for string type expressions.
	 * @param negated
	 *            Whether the expression should be negated.
	 * @param dateTypeToday
	 *            If true, the value is treated as an offset from today
	 * @return expression created.
	 * @throws MetadataException
	 */
	public static FilterItem createContainsFilter(BusinessModel businessModel, ExpressionInterface fItem, int expType, String value,
	        boolean negated, boolean dateTypeToday) throws MetadataException {
		FilterItem filterItem = businessModel.newFilterItem();
		businessModel.addBusinessItem(filterItem);
		SimpleConditionalExpression_Contains containsExpr = createContainsExpression(businessModel, fItem, expType, value, negated,
		        dateTypeToday);
		filterItem.setExpression(containsExpr);
		return filterItem;
	}

	/**
	 * Creates a <code>FilterItem</code> with expression equivalent to $FIELD contains $VALUE1 or $FIELD contains $VALUE2 ... The field
	 * defined by fItem has to be already defined in the business area and be updateable.
	 * 
	 * @param businessModel
	 *            to create the filter with
	 * @param fItem
	 *            field expression or name representing the field we operate on
	 * @param expType
	 *            The type factor values should be compared by. Valid values are: <li>{@link ExpressionInterface#EXP_STRING} The
	 *            value represents a string constant <li>{@link ExpressionInterface#EXP_NUMERIC} The value represents a numeric
	 *            constant <li>{@link ExpressionInterface#EXP_DATE} The value represents a date constant <li>
	 *            {@link ExpressionInterface#EXP_TIME} The value represents a time constant <li>{@link ExpressionInterface#EXP_DATETIME}
	 *            The value represents a time constant
	 * @param valueList
	 *            list of value substrings to be used for the comparison. These must not be enclosed in quotes for string type
	 *            expressions.
	 * @param negated
	 *            Whether each "Contains" expression should be negated.
	 * @param dateTypeToday
	 *            If true, the values are treated as offsets from today
	 * @return expression created.
	 * @throws MetadataException
	 */
	public static FilterItem createMultipleContainsFilter(BusinessModel businessModel, ExpressionInterface fItem, int expType, List valueList,
	        boolean negated, boolean dateTypeToday) throws MetadataException {
		FilterItem filterItem = businessModel.newFilterItem();
		MultipleConditionalExpression mcExp = new MultipleConditionalExpression();
		mcExp.setRelationType(ConditionalRelationType.OR);
		// Negation applies to the group. Negated values x and y give NOT (contains x OR contains
		// y), which keeps a row only if it contains neither.
		for (int i = 0; i < valueList.size(); i++) {
			SimpleConditionalExpression_Contains containsExpr = createContainsExpression(businessModel, fItem, expType,
			        (String) valueList.get(i), false, dateTypeToday);
			mcExp.addExpression(containsExpr);
		}
		mcExp.setIsNegated(negated);
		filterItem.setExpression(mcExp);
		return filterItem;
	}

	/**
	 * Creates a RelativeDateValueExpression to describe today's date with offset desribed in value expression parameter (i.e. today,
	 * +1, -1, etc) The date will be in <code>DATE</code> time format.
	 * 
	 * @param value
	 *            Constant expression with today date offset. The value is a string represents offset number in double.
	 */
	public static ExpressionInterface createRelativeDateExpressionForToday(String value) throws MetadataException {
		// The value is parsed as a double and truncated toward zero. "2.9" means 2 days ahead,
		// "-1.5" means 1 day back, and "0" or "-0.5" means today. A non-numeric value throws
		// NumberFormatException.
		int multiplier = (new Double(value)).intValue();
		TimeShiftDirection shiftDir = multiplier >= 0 ? TimeShiftDirection.NEXT : TimeShiftDirection.PREVIOUS;
		if (multiplier < 0) {
			multiplier = -multiplier;
		}

		return new RelativeDateValueExpression(RelativeDateValueExpression.TODAY, TimeShiftUnit.DAY, shiftDir, multiplier,
		        TimeShiftAlignment.NONE);
	}

	/**
	 * Keys are upper case, so lookups are case-insensitive, and the values are the canonical
	 * spellings returned to callers.
	 */
	private static Map<String, String> ValidMetadataValues = new HashMap<String, String>() {
		private static final long serialVersionUID = 1L;

		{
			put("Values".toUpperCase(), "Values");
			put("Counts".toUpperCase(), "Counts");
			put("None".toUpperCase(), "None");
		}
	};

	/**
	 * This column name is used by the LASR actions for every intermediate filter result. It is
	 * looked up in schema results as "<table>.sas_intbl" and is the only one-to-one variable of
	 * uploaded tables.
	 */
	public static final String INTBL_COLUMN_NAME = "sas_intbl";

	public static String validateMetadataAttr(String itemName, String name, String value, Log log) throws InfrastructureException {
		if (MAUtil.isStringAllBlank(value)) {
			if (null != log) {
				log.error("Error: the value for the specified Metadata attribute is not given at [" + itemName + "].  Returning NONE.");
			}
			return "None";
		}

		// "counts" returns "Counts". A blank or unknown value returns "None", with an error logged
		// when a log is given.
		String rv = ValidMetadataValues.get(value.toUpperCase());
		if (null != rv) {
			return rv;
		}

		if (null != log) {
			log.error("Error: " + name + " = " + value + " : the value for the specified Metadata attribute at [" + itemName
			        + "] is incorrect.  Returning NONE");
		}
		return "None";
	}

	/**
	 * Runs a FilterOptimizer over a data selection. When preserveRows is set, join widening is enabled for the optimization and the
	 * usages of the result columns (DataItems) are restored afterwards.
	 * <p/>
	 * It's a wrapper around the {@link FilterOptimizer#optimizeFilters(DataSelection)} method.
	 * 
	 * @param optimizer
	 *            optimizer to use
	 * @param ds
	 *            data selection to optimize
	 * @param preserveRows
	 *            if true, join widening is enabled during optimization and the result column usages are preserved
	 * @return optimized data selection.
	 * @throws MetadataException
	 *             on error
	 */
	public static DataSelection optimizeJoinWidening(FilterOptimizer optimizer, DataSelection ds, boolean preserveRows)
	        throws MetadataException {
		ArrayList usages = new ArrayList();
		if (preserveRows) {
			optimizer.setJoinWidening(true);
			// Usages of COLUMN-role items are recorded in order and written back by position after
			// optimization. This assumes the optimizer keeps those items in the same order; any
			// COLUMN items beyond the recorded count are left as they are.
			for (SelectedItem si : ds.getSelectedItems()) {
				if (si.getRole() == Role.COLUMN) {
					usages.add(si.getItem().getUsage());
				}
			}
		}

		ds = optimizer.optimizeFilters(ds);

		if (preserveRows) {
			// Join widening is switched off again so the optimizer does not carry it into later
			// calls.
			optimizer.setJoinWidening(false);
			int i = 0;
			// Reset result item usage:
			for (Iterator it = ds.getSelectedItems().iterator(); it.hasNext() && (i < usages.size());) {
				SelectedItem selectedItem = (SelectedItem) it.next();
				if (selectedItem.getRole() == Role.COLUMN) {
					DataItem item = selectedItem.getItem();
					DataItemActionType usage = (DataItemActionType) usages.get(i);
					if (item.getUsage() != usage) {
						item.setUsage(usage);
					}
					i++;
				}
			}
		}

		return ds;
	}

	/**
	 * Builds a PROC SQL step that creates WORK.VIEW1 from the data selection, keeping any statements that precede PROC SQL in the given
	 * sql.
	 * 
	 * @param sql
	 * @return
	 * @throws GenerationException
	 */
	public static String formSqlOnly(InformationMap informationMap, DataSelection ds, String sql) throws GenerationException {
		{
			String preStmt = null;
			// Only text before the first "PROC SQL" (in any case) is kept, and the rest of sql is
			// replaced by the generated step. "libname a ...; proc sql; ..." becomes "libname a
			// ...; PROC SQL; CREATE TABLE WORK.VIEW1 AS <select>; quit;".
			int index = sql.toUpperCase().indexOf("PROC SQL");
			if (index != -1) {

				preStmt = sql.substring(0, index);
			}

			StringBuffer buf = new StringBuffer();

			if (preStmt != null) {
				buf.append(preStmt);
			}

			buf.append("PROC SQL; CREATE TABLE WORK.VIEW1 AS ");

			buf.append(MADataSelection.getSqlOnly(ds));

			buf.append(";");
			// " quit;" is appended only when "QUIT" appears nowhere in the buffer, prefix and
			// generated SQL included.
			boolean isQuitThere = buf.toString().toUpperCase().indexOf("QUIT") != -1;
			if (!isQuitThere) {
				buf.append(" quit;");
			}
			sql = buf.toString();
		}
		return sql;
	}

	public static String getSubjectTableName(SID sid, String subjectId) throws ApplicationException {
		String subjectTableName = null;
		DataPatternManager manager = DataPatternManager.getInstance();
		MAInformationMap maInfoMap = manager.getMAInformationMap(sid);
		if (maInfoMap != null) {
			subjectTableName = maInfoMap.getSubjectTableName(subjectId);
		}
		return subjectTableName;
	}

	public static boolean isSameSubjectTable(SID sid, String subjectId, DataPatternVar dpVar) throws ApplicationException {
		boolean same = false;
		String subjectTableName = getSubjectTableName(sid, subjectId);
		if ((subjectTableName != null) && (dpVar != null)) {
			// variables used with a filter are never treated as being on the subject table
			if ((dpVar.getTableName() != null) && (dpVar.getVarUsedWithFilter() == null)) {
				String tableName = dpVar.getTableName();
				// Table names are compared trimmed and case-insensitively.
				same = tableName.trim().equalsIgnoreCase(subjectTableName.trim());
			}
		}
		return same;
	}

	/**
	 * Checks whether the physical column behind a category data item was already recorded for its table, and records it if not.
	 * 
	 * @param map
	 *            Map of table name to the set of column names seen so far
	 * @param infoMap
	 *            input information map
	 * @param var
	 *            var where the dataItemID is connected to the column being operated on
	 * @return <code>true<code> if the attempted data item is already in the map.
	 * @throws ApplicationException
	 */
	public static boolean isPhysDataItemInMap(Map map, InformationMap infoMap, DataPatternVar var) throws ApplicationException {
		boolean isPresent = false;

		BusinessItem item;
		DataItem dItem;

		try {
			if (null != map) {
				item = infoMap.getBusinessItemByID(var.getId());
				if (null == item) {
					throw new ApplicationException("Bad ID: " + var.getId());
				} // end if
				dItem = (DataItem) item;

				// Only category items whose expression is a QualifiedColumnImpl are tracked.
				// Anything else returns false and records nothing.
				if (DataItemActionType.USAGE_CATEGORY.equals(dItem.getUsage())) {

					if (dItem.getExpression() instanceof QualifiedColumnImpl) {
						Object columnSet;
						TreeSet columns;

						QualifiedColumnImpl column = (QualifiedColumnImpl) dItem.getExpression();
						String columnName = column.getDbmsName().toUpperCase();

						// Columns are grouped under the variable's table name as upper-cased DBMS
						// names. The first call for a column records it and returns false; a
						// repeat call returns true.
						columnSet = map.get(var.getTableName());
						if (null != columnSet) {
							columns = (TreeSet) columnSet;
							if (columns.contains(columnName)) {
								isPresent = true;
							} // end if
						}
						else {
							columnSet = new TreeSet();
							map.put(var.getTableName(), columnSet);
						} // end else

						if (!isPresent) {
							columns = (TreeSet) columnSet;
							columns.add(columnName);
						} // end if
					} // end if
				} // end if
			} // end if
			return isPresent;
		} // end try
		catch (MetadataException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Loads the information map, using the cached version if present.
	 * 
	 * @param sid
	 *            the user's security id
	 * @param iqService
	 *            The worker service. If null, a new service is requested and created.
	 * @param infoMapURL
	 *            the URL that describes the information map URL to obtain
	 * @return the Information object (wrapper) - never null.
	 * @throws ApplicationException
	 *             if an error occurs.
	 */
	public static InformationMap getInformationMap(SID sid, IntelligentQueryMetadataServiceInterface iqService, String infoMapURL)
	        throws ApplicationException {
		return getInformationMap(sid, iqService, infoMapURL, true);
	}

	/**
	 * This utility loads the map and may use a cached version
	 * 
	 * @param sid
	 *            the user's security id
	 * @param iqService
	 *            The worker service. If null, a new service is requested and created.
	 * @param infoMapURL
	 *            the URL that describes the information map URL to obtain
	 * @param useCache
	 *            whether to use the cached version (if present)
	 * @return the Information object (wrapper) - never null.
	 * @throws ApplicationException
	 *             if an error occurs.
	 */
	public static InformationMap getInformationMap(SID sid, IntelligentQueryMetadataServiceInterface iqService, String infoMapURL, boolean useCache)
	        throws ApplicationException {
		try {
			if (null == iqService) {
				iqService = IntelligentQueryMetadataServiceFactory.newService();
			}
			MASessionInterface maSession = MASessionHelper.getMASession(sid);
			SessionContextInterface context = maSession.getSessionContext();
			InformationMap informationMap = null;
			// The cache is bypassed when the control property is set to any value at all.
			if (useCache && (null == ControlProperties.getProperty("sas.ci.imap.cache.disable"))) {
				String informationMapXML = MAInformationMapXMLCache.getInstance().get(infoMapURL);

				if (null != informationMapXML) {
					// A cached copy that fails to import is ignored, and the map is loaded fresh
					// below.
					try {
						// map loading is serialized per session
						synchronized (maSession) {
							informationMap = PersistenceUtilities.importMap(informationMapXML, context, iqService, null);
						}
					}
					catch (Exception e) {
						// fall back to loading the map below
					}
				}
			}

			if (null == informationMap) {
				PathUrl path = new PathUrl(infoMapURL);
				// A URL without a type is treated as a BriefInformationMap path.
				if (MAUtil.isStringAllBlank(path.getType())) {
					path.setType("BriefInformationMap");
				}
				synchronized (maSession) {
					informationMap = InformationMapFactory.getInstance().newInformationMap(context, iqService, path);
				}
			}

			return informationMap;
		} // end try
		catch (MetadataException e) {
			String[] args = { infoMapURL, e.getMessage() };

			// The first reason with a sub-reason handled below decides the user error. Anything
			// else becomes INFOMAP_ERROR.
			if (null != e.getReasons()) {
				List<Reason> reasons = e.getReasons();
				for (Reason reason : reasons) {
					switch (reason.getSubReason()) {
						case 215:
							throw new UserException(ErrorCode.INFOMAP_NO_PERMISSION, args);
						case 216:
							throw new UserException(ErrorCode.INFOMAP_NOT_EXIST, args);
						case 217:
							throw new UserException(ErrorCode.INFOMAP_MULTIPLE_MAPS, args);
					}
				}
			}
			throw new UserException(ErrorCode.INFOMAP_ERROR, args);
		} // end catch
	}

	static MAInfoData getMAInfoData(SID sid, String subjectId, String id) throws ApplicationException {
		MAInfoData rv = null;
		MASessionInterface session = MASessionHelper.getMASession(sid);
		if (null != session) {
			InformationMap infoMap = null;
			try {
				// The map borrowed from the pool is always released in the finally block.
				// ApplicationException passes through unwrapped.
				infoMap = session.getInformationMapPool().acquireInformationMap(sid, false);
				return getMAInfoData(sid, subjectId, id, infoMap);
			}
			catch (ApplicationException e) {
				throw e;
			}
			catch (Exception e) {
				throw new ApplicationException(e);
			}
			finally {
				if (null != infoMap) {
					session.getInformationMapPool().releaseInformationMap(sid, infoMap, false);
				}
			}
		}

		// Without a session, null is returned.
		return rv;
	}

	static MAInfoData getMAInfoData(SID sid, String subjectId, String id, InformationMap infoMap) throws ApplicationException {
		try {
			DataItem dataItem = getDataItemByName(infoMap, id, true);
			if (dataItem == null) {
				throw new ApplicationException("dataItem is null in IQueryUtil:getMAInfoData.");
			}

			String libname = null;
			String libref = null;
			String engine = null;
			String schemaName = null;
			StringBuffer tableName = new StringBuffer();
			String connectStatement = null;

			List<QualifiedColumn> cols = dataItem.getResources(QualifiedColumn.class, 65535);
			// Library details are filled in only for non-calculated items whose first column
			// belongs to a DataSourceTable. Otherwise they stay null and the table name is empty.
			if (!dataItem.isCalculatedItem() && !cols.isEmpty()) {
				Column column = (Column) cols.get(0);

				if ((column.getOwningTable() != null) && (column.getOwningTable() instanceof DataSourceTable)) {
					DataSourceTable table = (DataSourceTable) column.getOwningTable();
					AccessPathToRelationalData data = (AccessPathToRelationalData) table.getAccessPath();
					SASLibrary sasLibrary = (SASLibrary) data.getRelationalSchema();
					libname = acquireLibnameStatement(sid, sasLibrary);
					connectStatement = sasLibrary.getConnectStatementForExplicitPassThru(null);
					engine = sasLibrary.getEngine();
					libref = sasLibrary.getLibref();
					// The table name is built as libref, a dot, then the table SAS name.
					tableName.append(sasLibrary.getLibref());
					tableName.append(".");
					tableName.append(table.getSasName());

					// Get the database name from the Information Map
					Table physicalTable = table.getTable();
					RelationalSchema schema = physicalTable.getRelationalSchema();
					if (schema instanceof DatabaseSchema) {
						schemaName = ((DatabaseSchema) schema).getDbmsName();
					}
				}
			}

			MAInfoData data = new MAInfoData(subjectId);
			data.setLibname(libname);
			data.setLibref(libref);
			data.setEngine(engine);
			data.setTable(tableName.toString());
			data.setSchema(schemaName);
			data.setConnectStatement(connectStatement);
			return data;
		} catch (Exception e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * If a set of {@link DataSourceTable}s come from a SASLibrary (physical context) then we need to replace those libraries with an
	 * 'advised' {@link SASLibrary}, which was derived from the current library object, but has the new advice installed on it.
	 * <p/>
	 * This method specifically places an annontation on the new {@link SASLibrary} that allows us to find the original object.
	 * 
	 * @param dataSourceList
	 *            list or dsts to fiddle with
	 * @param advice
	 *            advice to install
	 * @throws ApplicationException
	 *             on error
	 */
	public static void applyAdviceToAllSASLibraries(List<DataSourceTable> dataSourceList, Advice... advice) throws ApplicationException {
		Map<String, SASLibrary> replacementLibrary = new HashMap<String, SASLibrary>();
		for (DataSourceTable dataSource : dataSourceList) {
			DataSourceTable dst = dataSource;
			if (dst.getAccessPath() instanceof AccessPathToRelationalData) {
				AccessPathToRelationalData accessPath = (AccessPathToRelationalData) dst.getAccessPath();
				if (accessPath.getSchema() instanceof SASLibrary) {
					SASLibrary curSchema = (SASLibrary) accessPath.getSchema();
					// Libraries that are already advised are skipped, so repeated calls never
					// stack advice.
					if (curSchema instanceof AlreadyAdvised)
						continue;
					try {
						// One replacement is made per libref and shared by every table of that
						// library.
						SASLibrary replacement = replacementLibrary.get(curSchema.getLibref());
						// The goal is to generate / obtain the replacement
						// object. After that do a set on the accessPath:
						if (null == replacement) {
							List<Advice> localAdvice = new ArrayList<Advice>(Arrays.asList(advice));
							// The AlreadyAdvised marker keeps the original library, which is what
							// lets destroyLibraryAdvice restore it.
							localAdvice.add(ClassWrapUtilDJP.addInterfaceAdvice(AlreadyAdvised.class, new AlreadyAdvisedAdvice(curSchema)));
							replacement = ClassWrapUtilDJP.setAdvisors(curSchema, localAdvice.toArray(new Advice[localAdvice.size()]));
							replacementLibrary.put(curSchema.getLibref(), replacement);
						}
						accessPath.setSchema(replacement);
						dst.setAccessPath(accessPath);
					} catch (MetadataException e) {
						throw new ApplicationException(e);
					} // end catch
				} // end if is a SASLibrary object (could be a db schema)
			} // end if DST handling
		}
	}

	public static void destroyLibraryAdvice(List<DataSourceTable> dataSourceList) throws ApplicationException {
		for (DataSourceTable dataSource : dataSourceList) {
			DataSourceTable dst = dataSource;
			if (dst.getAccessPath() instanceof AccessPathToRelationalData) {
				AccessPathToRelationalData accessPath = (AccessPathToRelationalData) dst.getAccessPath();
				if (accessPath.getSchema() instanceof SASLibrary) {
					SASLibrary curSchema = (SASLibrary) accessPath.getSchema();
					if (curSchema instanceof AlreadyAdvised) {
						try {
							Optional<SASLibrary> originalLibrary = ((AlreadyAdvised) curSchema).getOriginalLibrary();
							// If the original library is absent, Guava's Optional.get throws
							// IllegalStateException.
							accessPath.setSchema(originalLibrary.get());
							dst.setAccessPath(accessPath);
						} catch (MetadataException e) {
							throw new ApplicationException(e);
						}
					}
				} // end if is a SASLibrary object (could be a db schema)
			} // end if DST handling
		}
	}

	public static List<DataSourceTable> getDataSourceTables(InformationMap infoMap) {
		if (null == infoMap)
			return Collections.emptyList();
		List<DataSourceTable> rv = CollectionUtil.nonNullList(infoMap.getObjects(true, DataSourceTable.class));
		return rv;
	}

	/**
	 * Returns the first non-blank SASLibrary engine found among the data sources. If none is found then null is returned.
	 * 
	 * @param dataSourceList
	 *            list of data sources to parse (probably from {@link #getDataSourceTables(InformationMap)}).
	 * @return engine or null if nothing can be found or an error occured.
	 * @throws ApplicationException
	 *             on error
	 */
	public static String getEngineFromDataSources(List<? extends DataSource> dataSourceList) throws ApplicationException {
		String engine = null;
		dataSourceList = MAUtil.nonNullList(dataSourceList);
		for (DataSource dataSource : dataSourceList) {
			if (!(dataSource instanceof DataSourceTable))
				continue;
			DataSourceTable dst = (DataSourceTable) dataSource;
			if (!(dst.getAccessPath() instanceof AccessPathToRelationalData))
				continue;
			AccessPathToRelationalData accessPath = (AccessPathToRelationalData) dst.getAccessPath();
			if (!(accessPath.getSchema() instanceof SASLibrary))
				continue;
			SASLibrary sasLibrary = (SASLibrary) accessPath.getSchema();
			try {
				// A failure on one library is ignored, a blank engine counts as none, and the
				// first non-blank engine wins.
				engine = sasLibrary.getEngine();
			} catch (MetadataException e) {
				/* ok ignore - try the next one */
			}
			if (MAUtil.isStringAllBlank(engine)) {
				engine = null;
			}
			if (null != engine)
				break;
		}

		return engine;
	}

	private static FilterNodeDO buildNotNullDO(VarInfoDO varDO, String subject) throws ApplicationException {
		FilterNodeDO filterDO = new FilterNodeDO();
		filterDO.setVarRef(new VarRefDO(varDO));
		filterDO.setOperator("isNotMissing");
		filterDO.setSubjectId(subject);
		return filterDO;

	}

	/**
	 * Creates a data patten filter for ensuring the subject isn't null.
	 * 
	 * @param sourceND
	 *            source node for "or"ing the filter
	 * @param sid
	 * @param subject
	 * @return
	 * @throws ApplicationException
	 */
	public static DataPatternFilterInterface createNotNullSubjectDPF(NodeDataDO sourceND, SID sid, String subject) throws ApplicationException {
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

		List outVarsList = dpml.getSubjectVariableList(sid, subject);
		List nullObjectList = new ArrayList(outVarsList.size());

		for (Iterator iter = outVarsList.iterator(); iter.hasNext();) {
			VarInfoDO infoDO = (VarInfoDO) iter.next();
			// One isNotMissing filter is built per subject variable, and the filters are combined
			// with the source node using "or".
			nullObjectList.add(buildNotNullDO(infoDO, subject));
		}

		SQLExpressionDO sqlDO = SQLExpressionDOCore.buildLogicalExpression(sourceND, "or", nullObjectList);

		return dpml.createDataPatternFilter(sid, sqlDO);
	}

	/**
	 * Adds a new join in the model to join the specified list of DataItem objects. This list of DataItems is usually the output columns
	 * of a data selection, while the join is being added to tie it up to the key columns.
	 * 
	 * @param businessModel
	 *            The model to which to add the join.
	 * @param ds1
	 *            The table which should be joined to the model table( generally output of a DataSource / DataSelection)
	 */

	public static void createJoinToSubject(BusinessModel businessModel, DataSourceTable ds1, List subjectItems) throws MetadataException {
		createJoinToSubject(businessModel, ds1, subjectItems, null);
	}

	/**
	 * Adds a new join in the model to join the specified list of DataItem objects. This list of DataItems is usually the output columns
	 * of a data selection, while the join is being added to tie it up to the key columns.
	 * 
	 * @param businessModel
	 *            The model to which to add the join.
	 * @param ds1
	 *            The table which should be joined to the model table( generally output of a DataSource / DataSelection)
	 * @param extraFilter
	 *            An extra filter that is AND'ed on to the join condition, if not null.
	 */
	public static void createJoinToSubject(BusinessModel businessModel, DataSourceTable ds1, List subjectItems, FilterItem extraFilter)
	        throws MetadataException {
		// The subject table comes from the first subject item. subjectItems must not be empty, and
		// every subject item that gets paired needs a physical column.
		DataSourceTable subjTable = getSubjectTable(((DataItem) subjectItems.get(0)));
		ConditionalExpression joinCondition = null;

		// Create the join condition.
		Iterator subjectIT = subjectItems.iterator();
		Iterator columnIT1 = ds1.getColumns().iterator();

		ConditionalExpression previousCondition = null;

		// Subject items and ds1 columns are paired by position, and pairing stops at the shorter
		// list. The equalities form a left-deep AND: one pair gives c1, two give (c1 AND c2),
		// three give ((c1 AND c2) AND c3), and each further pair wraps the result again.
		while (subjectIT.hasNext() && columnIT1.hasNext()) {
			Column column1 = ((Column) ((DataItem) subjectIT.next()).getResources(QualifiedColumn.class, 65535)
					.get(0));
			Column column2 = (Column) columnIT1.next();
			SimpleConditionalExpression_Comparison simpleCondition = new SimpleConditionalExpression_Comparison();
			simpleCondition.setLeftExpression(column1);
			simpleCondition.setComparisonOperator(ComparisonOperator.COMPARE_EQ);
			simpleCondition.setRightExpression(column2);

			// While no join condition exists and the previous condition is not
			// yet compound, collect the conditions in previousCondition.
			if (((joinCondition == null) && !(previousCondition instanceof CompoundConditionalExpression))) {
				if (previousCondition != null) {
					// OK we are dealing with twin simple conditions. Create the
					// first compound expression
					CompoundConditionalExpression newCompoundExpression = new CompoundConditionalExpression();
					newCompoundExpression.setRelationType(ConditionalRelationType.AND);
					newCompoundExpression.setLeftExpression(previousCondition);
					newCompoundExpression.setRightExpression(simpleCondition);
					previousCondition = newCompoundExpression;
				} else {
					previousCondition = simpleCondition;
				}
			} else {
				// 2 Possibilities. Either the previous condition and separate
				// join condition need to be combined or the join condition
				// is a compound and something new needs to be combined.
				// Both require a new compound join condition.
				CompoundConditionalExpression newCompoundExpression = new CompoundConditionalExpression();
				newCompoundExpression.setRelationType(ConditionalRelationType.AND);

				if (previousCondition == null) {
					// Then just combine join condition and simpleCondition
					newCompoundExpression.setLeftExpression(joinCondition);
					newCompoundExpression.setRightExpression(simpleCondition);
				} else {
					// otherwise join previousCondition to simpleCondition
					newCompoundExpression.setLeftExpression(previousCondition);
					newCompoundExpression.setRightExpression(simpleCondition);

				}
				joinCondition = newCompoundExpression;
				previousCondition = null;
			}
		}
		// With one or two pairs the whole condition is still in previousCondition.
		if (joinCondition == null) {
			joinCondition = previousCondition;
		}

		// AND the extra filter on to the join condition
		if ((null != extraFilter) && (null != joinCondition)) {
			// The extra filter's expression is ANDed on as it is, after all pairs. It is skipped
			// when no pair exists.
			CompoundConditionalExpression newCompoundExpression = new CompoundConditionalExpression();
			newCompoundExpression.setRelationType(ConditionalRelationType.AND);
			newCompoundExpression.setLeftExpression(joinCondition);
			newCompoundExpression.setRightExpression(extraFilter.getExpression());
			joinCondition = newCompoundExpression;
		}
		// The subject table is always the left side and ds1 the right. With no pairs the join gets
		// a null condition.
		Join join = businessModel.newJoin();
		join.setJoinCondition(joinCondition);
		join.setLeftDataSource(subjTable);
		join.setRightDataSource(ds1);
		businessModel.addBusinessRule(join);
	}

	/**
	 * Creates a data source for the specified physical table, and adds it to the model.
	 * 
	 * @param tableName
	 *            The name of the physical table.
	 * @param libraryName
	 *            The name to use for the SAS library.
	 * @param tableColumnNames
	 *            The names of the DBMS columns in the table in the expected order.
	 * @param keyDataItems
	 *            the list of source dataItems to attach the access path to via the key columns
	 * @param subjectItems
	 *            the list of the Subject data items already in the model
	 */

	public static List getDataItemsForPhysicalTable(String tableName, String libraryName, List tableColumnNames, List keyDataItems,
	        List subjectItems) throws MetadataException {
		List returnItems = new ArrayList();
		List keyColumnNames = new ArrayList();

		/* we should be seeded with one of the DataItem we're using for the key */
		/* lets get some background info on the context from there */
		DataItem keyItem = (DataItem) keyDataItems.get(0);
		// The first key item's expression must be a Column whose owning table is a
		// DataSourceTable. Its server is reused for the new library and access path.
		DataSourceTable originalDataSource = (DataSourceTable) ((Column) keyItem.getExpression()).getOwningTable();

		/* Create a new access path to a library. */
		InMemorySASLibrary schema = InMemoryFactory.getInstance().newSASLibrary();

		schema.setIsPreassigned(true);
		schema.setLabel(libraryName);
		List servers = new ArrayList();
		servers.add(originalDataSource.getServer());
		schema.setSoftwareServers(servers);

		AccessPathToRelationalData accessPath = new AccessPathToRelationalData();

		accessPath.setRelationalServer((RelationalServer) (Object) originalDataSource.getServer());
		accessPath.setRelationalSchema(schema);

		/* Create a table and add it to the library */
		BusinessModel businessModel = keyItem.getBusinessModel();

		InMemoryTable table = InMemoryFactory.getInstance().newTable();
		table.setLabel(tableName);

		table.setAccessPath(accessPath);

		table.setDataSetOptionsAsString("");

		/* Create the columns and add them to the table */
		List columns = new ArrayList();

		// tableColumnNames is indexed in parallel with keyDataItems and must be at least as long.
		// When it is null, each key item's own SAS name is used.
		for (int index = 0; index < keyDataItems.size(); index++) {
			DataItem item = (DataItem) keyDataItems.get(index); // Item to get key column name from
			String columnName = ((Column) item.getExpression()).getSasName();
			if (tableColumnNames != null) {
				columnName = (String) tableColumnNames.get(index);
			}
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

		// The new table is joined to the subject before its items are created.
		createJoinToSubject(businessModel, newDataSource, subjectItems);

		List qualifiedColumns = newDataSource.getColumns();

		/* Map the columns back to the real DataItems */
		Iterator it = qualifiedColumns.iterator();
		int i = 0;

		while (it.hasNext()) {
			Column column = (Column) it.next();
			DataItem item = businessModel.newDataItem();
			item.setExpression(column);
			item.setLabel(column.getLabel()); // Copy the source label to the
			                                  // target
			Function aggType = ((DataItem) keyDataItems.get(i++)).getAggregationType();
			item.setAggregationTypeSupported(aggType, true);
			item.setAggregationType(aggType);
			businessModel.addBusinessItem(item);
			returnItems.add(item);
		}

		return returnItems;
	}

	/**
	 * Compare the distance of the given joins to a map.
	 */
	private static class JoinDistanceComparator implements Comparator<Join> {
		final Map<DataSourceTable, Integer> _distanceMap;

		/**
		 * Constructor
		 * 
		 * @param distanceMap
		 *            map of tables to distance to compare against
		 * @throws IllegalStateException
		 *             if distanceMap is null
		 */
		JoinDistanceComparator(final Map<DataSourceTable, Integer> distanceMap) {
			// A null map is rejected at construction, so compare never has to check for it.
			_distanceMap = distanceMap;
			if (null == _distanceMap)
				throw new IllegalStateException("null _distanceMap");
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int compare(Join arg0, Join arg1) {
			// need to compare lefts and rights...
			// check lefts first:
			int j0 = ifNullMax(_distanceMap.get(arg0.getLeftDataSource()));
			// Joins are ordered by the distance of their left table, and on a tie by that of their
			// right table. A table with no distance counts as Integer.MAX_VALUE.
			int j1 = ifNullMax(_distanceMap.get(arg1.getLeftDataSource()));
			if (j0 == j1) {
				j0 = ifNullMax(_distanceMap.get(arg0.getRightDataSource()));
				j1 = ifNullMax(_distanceMap.get(arg1.getRightDataSource()));
			}
			return j0 - j1;
		}

		/**
		 * Return max if null
		 * 
		 * @param i
		 *            integer to check
		 * @return max integer if null, else unboxed integer
		 */
		private final @NonNull
		int ifNullMax(Integer i) {
			return null == i ? Integer.MAX_VALUE : i.intValue();
		}
	}

	public enum JoinMode {
		NORMAL,
		ALL_TOWARDS_TABLE,
		TOWARDS_MATABLE_EXPORT
	}

	/**
	 * Narrow join behavior towards the target dataItem.
	 * <p/>
	 * The joins of the effective join path are copied. For each join, the table closer to the target table becomes the left table; the
	 * join type is adjusted when the sides are swapped, RIGHT joins become INNER and FULL joins become LEFT. The new joins are sorted by
	 * distance and set as the explicit join path of the data selection. Unless the mode is NORMAL, all joins (except the first one in
	 * TOWARDS_MATABLE_EXPORT mode) are then set to LEFT.
	 * 
	 * @param ds
	 *            target data selection (will be changed is needed).<br/>
	 * <b>NOTE:</b> it must support an explicit join path, otherwise nothing is done;
	 * @param targetItem
	 *            the target data item
	 * @param mode
	 *            behavior to follow
	 * @param log
	 *            optional log for progress
	 * @return whether the joins were changed or not.
	 * @throws ApplicationException
	 *             if an error occurs
	 */
	public static boolean narrowJoinsTowardsTable(DataSelection ds, DataItem targetItem, JoinMode mode, Log log) throws ApplicationException {
		try {
			// A null target, or a selection that does not support an explicit join path, returns
			// false with nothing changed.
			if (null == targetItem) {
				if (null != log) {
					log.debug("narrowJoins: aborting because targetItem is null");
				}
				return false;
			}
			// check stuff
			if (!(ds instanceof ExplicitJoinPathSupport)) {
				if (null != log) {
					log.debug("narrowJoins: !instanceof(ExplicitJoinPathSupport) - " + ds.getClass().getName());
				}
				return false;
			}
			try {

				List<Join> joins = ds.getEffectiveJoinPath();
				if (joins.size() == 0) {
					if (null != log) {
						log.debug("narrowJoins: no joins to narrow");
					}
					return false;
				}

				/*
				 * set the join behavior of all selected items
				 */
				List selectedItems = ds.getSelectedItems();
				for (Iterator iter = selectedItems.iterator(); iter.hasNext();) {
					SelectedItem selectedItem = (SelectedItem) iter.next();
					// The same join behavior value is applied to every selected item before the
					// join path is replaced.
					selectedItem.setJoinBehavior(3);
				}

				/*
				 * re-create the joins of the join path as copies
				 */
				List<Join> newJoins = new ArrayList<Join>(joins.size());
				for (Join j : joins) {
					// Copies are used so that the original joins stay untouched until the end. All
					// join types are allowed on each copy so its type can be reassigned freely
					// below.
					Join newJoin = copyJoin(ds, j, "MACJOIN");
					JoinTypeList types = JoinTypeList.ALL_JOIN_TYPES;
					newJoin.setAllowedTypes(types);
					newJoins.add(newJoin);
				}

				Map<DataSourceTable, Integer> tableDistance = determineDistanceFromTarget(joins, targetItem);

				if (null == tableDistance) {
					if (null != log) {
						log.warn("narrowJoins: unable to calculate table distance");
					}
					return false;
				}
				// now check the table distances of each join
				boolean madeChanges = false;
				// The copies keep the original DataSourceTable objects on both sides, because
				// copyJoin shares them. The distances computed from the original joins therefore
				// apply to the copies.
				for (Join join : newJoins) {
					Integer left = tableDistance.get(join.getLeftDataSource());
					Integer right = tableDistance.get(join.getRightDataSource());
					// Both sides must have a distance and the distances must differ. A join
					// between two tables at the same distance, or one touching a table the walk
					// did not reach, raises IllegalStateException. That exception is not caught as
					// a MetadataException here.
					if (left != null && right != null && !left.equals(right)) {
						// When the right side is nearer the target, the sides are swapped so the
						// left table is always the nearer one. The type is then rewritten from the
						// target's side: LEFT becomes INNER and RIGHT becomes LEFT.
						if (right.intValue() < left.intValue()) {
							// calculate new join types
							madeChanges = true;
							DataSourceTable leftTable = join.getLeftDataSource();
							DataSourceTable rightTable = join.getRightDataSource();
							join.setLeftDataSource(rightTable);
							join.setRightDataSource(leftTable);
							if (JoinType.LEFT.equals(join.getType())) {
								// outer
								join.setType(JoinType.INNER);
							} else if (JoinType.RIGHT.equals(join.getType())) {
								// outer
								join.setType(JoinType.LEFT);
							}
						} else {
							// Without a swap the left side is already the nearer one. A RIGHT join
							// would keep rows driven by the far side, so it becomes INNER.
							if (JoinType.RIGHT.equals(join.getType())) {
								join.setType(JoinType.INNER);
								madeChanges = true;
							}
						}
						// FULL joins become LEFT whether or not the sides were swapped, so no FULL
						// join survives in the new path.
						if (JoinType.FULL.equals(join.getType())) {
							join.setType(JoinType.LEFT);
							madeChanges = true;
						}
					} // end if distances found and different
					else {
						throw new IllegalStateException(left + ", " + right);
					}
				}// end for joins

				// In NORMAL mode the copies are dropped when no join needed rewriting, and false
				// is returned. The other modes always install the copies, because they demote the
				// types further below.
				if (JoinMode.NORMAL == mode) {
					// check that changes were really made:
					if (!madeChanges) {
						if (null != log) {
							log.debug("Not changing the join path: Nothing to change");
						}
						return false;
					}
				}
				// sort the new joins by distance in order to make the
				// traversal work...
				Collections.sort(newJoins, new JoinDistanceComparator(tableDistance));
				/*
				 * Unless in normal mode, demote all joins to LEFT; in the matable export mode the first join is left as it is.
				 */
				if (JoinMode.NORMAL != mode) {
					// Before this point the copies have been sorted by distance, so the first join
					// is the one whose tables lie nearest the target. In TOWARDS_MATABLE_EXPORT
					// mode that first join keeps the type the loop above gave it. Every other
					// join, and in ALL_TOWARDS_TABLE mode every join, becomes LEFT.
					boolean leaveFirstAsInner = JoinMode.TOWARDS_MATABLE_EXPORT == mode;
					for (Join join : newJoins) {
						if (leaveFirstAsInner) {
							leaveFirstAsInner = false;
							continue;
						}
						join.setType(JoinType.LEFT);
					}
				}
				// Each copy is added as a business rule of the selection before the list is
				// installed as its explicit join path. The joins already in the model are never
				// modified.
				ExplicitJoinPathSupport joinPathSupport = (ExplicitJoinPathSupport) ds;
				for (Join j : newJoins) {
					ds.addBusinessRule(j);
				}
				joinPathSupport.setExplicitJoinPath(newJoins);
				return true;
			} catch (CloneNotSupportedException ce) {
				// A join condition that cannot be cloned aborts the whole narrowing. The selection
				// is left as it was, since the new path is only installed at the very end.
				if (null != log) {
					log.error("narrowJoins: Unable to narrow joins due to exception:", ce);
				}
				return false;
			}
		} catch (MetadataException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * @param joins
	 * @return distance map (the table --> number of joins) needed to get to the target item, or null if the target table is not part
	 *         of the joins
	 */
	private static Map<DataSourceTable, Integer> determineDistanceFromTarget(List<Join> joins, DataItem targetItem) throws MetadataException {
		Map<DataSourceTable, List<Join>> referenceMap = new HashMap<DataSourceTable, List<Join>>();

		// first scan the joins and note the data sources found:
		QualifiedColumn itemToFindQC = IQueryUtil.getKeyColumn(targetItem);
		// targetItem must have a key column. getKeyColumn returns null for calculated items and
		// items without a physical column, and the dereference here would then fail.
		DataSourceTable targetDS = itemToFindQC.getDataSource();
		boolean foundTarget = false;
		for (Join join : joins) {
			// Join endpoints are compared with equals against the data source of the target's key
			// column. If no join touches it, null is returned and the caller gives up narrowing.
			if (!foundTarget && (targetDS.equals(join.getLeftDataSource()) || targetDS.equals(join.getRightDataSource()))) {
				foundTarget = true;
			}
			addToMap(referenceMap, join.getLeftDataSource(), join);
			addToMap(referenceMap, join.getRightDataSource(), join);
		}

		if (!foundTarget) {
			return null;
		}

		// recursive call to determine depth to the table we want.
		Map<DataSourceTable, Integer> rv = new HashMap<DataSourceTable, Integer>(joins.size() * 2);
		// the pass in the map...
		rv.put(targetDS, 0);
		// The target alone is seeded, at distance 0. Tables in the join list that are not
		// connected to it through joins get no entry at all.
		recurseCalcDistance(targetDS, referenceMap, rv);

		// MA tables are treated as one step closer:
		for (Map.Entry<DataSourceTable, Integer> e : rv.entrySet()) {
			// Tables from an in-memory library with libref dbtmplib or MATABLES lose one, so they
			// sort ahead of ordinary tables at the same hop count. A MA target ends at -1.
			if (isMATableDataSource(e.getKey())) {
				e.setValue(e.getValue() - 1);
			}
		}
		return rv;
	}

	/**
	 * @param dst
	 * @return true if this is one of the "injection tables" - dbtmplib or matables
	 * @throws MetadataException
	 */
	private static boolean isMATableDataSource(DataSourceTable dst) throws MetadataException {
		AccessPath ap = dst.getAbstractAccessPath();
		if (null == ap)
			return false;
		Schema s = ap.getSchema();
		// Only in-memory libraries are checked, with librefs dbtmplib or MATABLES compared
		// case-insensitively.
		if (!(s instanceof InMemorySASLibrary))
			return false;
		String libref = ((InMemorySASLibrary) s).getLibref();
		if ("dbtmplib".equalsIgnoreCase(libref))
			return true;
		if (MAConst.LibRef.MATABLES.name().equalsIgnoreCase(libref))
			return true;
		return false;
	}

	/**
	 * Recursive call to determine the distance of every table reachable from the current one. The distance map is pre-filled with the
	 * target table.
	 * <p/>
	 * algo: <br/>
	 * we know the initial table we are playing with<br/>
	 * find all the tables that joins go to of that<br/>
	 * for each of those call again<br/>
	 * 
	 * @param current
	 * @param referenceMap
	 * @param distanceMap
	 */
	private static void recurseCalcDistance(DataSourceTable current, Map<DataSourceTable, List<Join>> referenceMap,
	        Map<DataSourceTable, Integer> distanceMap) {
		// The walk needs a depth for the current table; determineDistanceFromTarget seeds the
		// target with 0 before the first call.
		Integer currentDepth = distanceMap.get(current);
		if (null == currentDepth)
			throw new IllegalStateException("null == currentDepth");
		// first figure out the joins this table has:
		List<Join> testJoins = referenceMap.get(current);

		if (null != testJoins) {
			for (Join join : testJoins) {
				Integer left = distanceMap.get(join.getLeftDataSource());
				Integer right = distanceMap.get(join.getRightDataSource());
				// A join listed under the current table always has that table on one side, and
				// that table is in the map before the recursion reaches it. Both sides missing
				// therefore means the map was not seeded with the start table.
				if (null == left && null == right)
					throw new IllegalStateException("null on both sides (forgot to add depth to distancemap");
				DataSourceTable targetDataSource = null;
				// Only a side that has no distance yet is followed. Each table is therefore
				// assigned exactly once, with the depth at which this depth-first walk first
				// reaches it. A join whose two sides are both known ends the branch, which is also
				// what stops the walk from looping on cyclic join paths.
				if (null == left) {
					targetDataSource = join.getLeftDataSource();
				} else if (null == right) {
					targetDataSource = join.getRightDataSource();
				}
				if (null != targetDataSource) {
					// Every hop away from the target adds 2, so plain tables get 0, 2, 4 and so
					// on. That leaves the odd values free for determineDistanceFromTarget, which
					// pulls MA tables one step closer. A MA table one join away ends at 1, and one
					// two joins away ends at 3, ahead of ordinary tables at 4 but behind those at
					// 2.
					distanceMap.put(targetDataSource, currentDepth.intValue() + 2);
					// call again:
					recurseCalcDistance(targetDataSource, referenceMap, distanceMap);
				}
			}
		}
	}

	private static void addToMap(Map<DataSourceTable, List<Join>> map, DataSourceTable o, Join j) {
		List<Join> joins = map.get(o);
		if (null == joins) {
			joins = new ArrayList<Join>();
			map.put(o, joins);
		}
		joins.add(j);
	}

	static List<String> getValueStrList(List<?> values) throws ApplicationException {
		List<String> valueList = new ArrayList<String>();
		for (int i = 0; i < values.size(); i++) {
			Object value = values.get(i);

			String valueStr = "";
			// Nested lists are flattened recursively. Dates become SAS date numbers, and any other
			// type, null included, contributes an empty string.
			if (value instanceof Double) {
				valueStr = ((Double) value).toString();
			} else if (value instanceof String) {
				valueStr = (String) value;
			} else if (value instanceof Date) {
				valueStr = Double.valueOf(SASDateTimeFormat.javaDateToSASDate(((Date) value).getTime())).toString();
			}

			if (value instanceof List) {
				valueList.addAll(getValueStrList((List) value));
			} else {
				valueList.add(valueStr);
			}
		}
		return valueList;
	}

	/**
	 * Acquire the libname statement - this returns the libname statement of the library if it is not preassigned. If it is preassigned
	 * the library statement is regenerated against the metadata model utilities. This call is expensive per-call.
	 * 
	 * @param sid
	 *            user's security id
	 * @param library
	 *            library to generate the libname from
	 * @return return the libname statement or null
	 * @throws MetadataException
	 *             on error
	 * @throws IllegalArgumentException
	 *             on error
	 * @throws IllegalAccessException
	 *             on error
	 * @throws IllegalStateException
	 *             on error
	 * @throws RemoteException
	 *             on error
	 * @throws MdException
	 *             on error
	 */
	static String acquireLibnameStatement(SID sid, SASLibrary library) throws MetadataException, IllegalArgumentException,
	        IllegalAccessException, IllegalStateException, RemoteException, MdException {
		String rv = library.getLibnameStatement();
		// Non-preassigned libraries return their stored statement. Preassigned ones are
		// regenerated only for an OMA library with both an OMA object and a user context;
		// otherwise the stored statement is kept and a warning is logged.
		if (library.isPreassigned()) {
			// compute the pre-assigned libname:
			UserContextInterface userContext = null;
			com.ralnoro.metadata.remote.SASLibrary sasLib = null;
			if (library instanceof OMASASLibrary) {
				OMASASLibrary lib = (OMASASLibrary) library;
				try {
					sasLib = (com.ralnoro.metadata.remote.SASLibrary) lib.getOMAObject();
					if (null == sasLib) {
						getLog(sid).warn("Unable to acquire pre assigned libstmt: no sasLib");
					}
					userContext = lib.getSession().getUserContext();
					if (null == userContext) {
						getLog(sid).warn("Unable to acquire pre assigned libstmt: no userContext");
					}
				}
				catch (ClassCastException e) {
					getLog(sid).error("Unable to acquire pre assigned libstmt: " + e.getLocalizedMessage(), e);
				}
			} else {
				getLog(sid).warn("Unable to acquire pre assigned libstmt: not an instance of OMASASLibrary");
			}

			if ((null != sasLib) && (null != userContext)) {
				rv = generateLibnameStatement(userContext, sasLib);
			}
		}
		return rv;
	}

	
	 /**
	 * Utility method to generate a library statement from metadata. 
	 * @param userContext
	 * @param sasLib
	 * @return
	 * @throws RemoteException
	 * @throws MdException
	 */
	 public static String generateLibnameStatement(
	 UserContextInterface userContext,
	 com.ralnoro.metadata.remote.SASLibrary
	 sasLib)
	 throws RemoteException, MdException{
	 MdLibGenInterface generator =
	 MdModelUtil.getInstance(userContext,
	 (String)null,
	 true,
	 true,
	 true);

	 return generator.genLibname(sasLib);
	 }
	 

	/**
	 * Determine if a given engine for a SASLibrary is the desired one we're looking for. This method exists because some libraries have
	 * multiple engines.
	 * 
	 * @param test
	 *            engine the SASLibraryImpl says it is
	 * @param engine
	 *            engine to test against
	 * @return true if they are equal
	 */
	public static boolean isEngineEqual(String test, String engine) {
		if (null == test || null == engine)
			return false;
		if (test.equalsIgnoreCase(engine)) {
			return true;
		}
		// The match is one-directional: a library reporting SASIONZA matches the wanted engine
		// NETEZZA, but not the reverse. The same holds for the other two pairs.
		if ("NETEZZA".equalsIgnoreCase(engine) && "SASIONZA".equalsIgnoreCase(test)) {
			return true;
		}
		if ("NEOVIEW".equalsIgnoreCase(engine) && "SASIONEO".equalsIgnoreCase(test)) {
			return true;
		}
		if ("ASTER".equalsIgnoreCase(engine) && "SASIOAST".equalsIgnoreCase(test)) {
			return true;
		}
		return false;
	}

	/**
	 * Modify linked selection with subject information in the provided map. The map key is the result set id.
	 */
	public static void modifyLinkedSelectionForSubject(DataSelection ds, Map<String, VarInfoDO> subjectMapping) throws ApplicationException {
		if (subjectMapping == null) {
			// nothing to do.
			return;
		}
		try {
			// go through the result items of the hash map and replace the exisiting one.
			if (subjectMapping.size() == 1) {
				// easy case - replace the resultset id with the current value
				DataItem di = ds.getResultItems(Role.COLUMN).get(0);
				// With a single mapping its key is ignored, and the first COLUMN result item is
				// renamed. adjustSerializedOutputColumns relies on this when it stores its single
				// entry under "".
				VarInfoDO v = subjectMapping.values().iterator().next();
				di.setResultSetID(v.getSasName());
				di.setFormat(v.getSasFormat());
			} else {
				List<DataItem> dItems = ds.getResultItems(Role.COLUMN);
				if (null != dItems) {
					for (DataItem di : dItems) {
						// With several mappings, items are matched by their current result set ID,
						// and unmatched items keep their names.
						VarInfoDO v = subjectMapping.get(di.getResultSetID());
						if (null != v) {
							di.setResultSetID(v.getSasName());
							di.setFormat(v.getSasFormat());
						}
					}
				}
			} // end if single or multiple
		} // end try
		catch (MetadataException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Utility method that takes a data selection an returns the the parent Information Map if it can be discovered. A null is returned
	 * if none can be found.
	 * 
	 * @param sel
	 *            data selection which may be mapped to a parent context.
	 * @return parent information map or null
	 */
	public static InformationMap findBaseInformationMap(DataSelection sel) {
		Set<String> mappedSelections = new HashSet<String>();
		Object o;
		while (null != sel) {
			o = sel.getBaseModel();
			if (o instanceof InformationMap) {
				return (InformationMap) o;
			}
			if (o instanceof DataSelection) {
				// Base selections are followed by ID. Reaching an ID seen before ends the walk
				// with null, which stops loops in the chain.
				mappedSelections.add(sel.getID());
				sel = (DataSelection) o;
				if (mappedSelections.contains(sel.getID())) {
					// recursive, we're done.
					sel = null;
				}
				continue;
			}
			sel = null;

		}
		return null;
	}

	/**
	 * Adjust a serialized data selection in with subject data. Returns the new serialized string.
	 */
	@SuppressWarnings("unchecked")
	public static String adjustSerializedOutputColumns(SID sid, Locale locale, List<VarInfoDO> subjectItems, String dataSelection,
	        Map<String, String> physColumnMap) throws ApplicationException {
		String returnSelection = null;
		try {
			// get info map from query:
			HiddenValueSupport hvSupport = HiddenValueSupportFactory.getInstance();
			IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory.newService();
			MASessionInterface maSession = MASessionHelper.getMASession(sid);
			SessionContextInterface sci = maSession.getSessionContext();

			BusinessQuery query = hvSupport.getQuery(dataSelection, iqService, sci);

			if (!(query instanceof DataSelection)) {
				throw new CodingException("unsupported query class instance: " + query.getClass().getName());
			}
			DataSelection sel = (DataSelection) query;

			/*
			 * go through the existing result items and map their result set id to the matching subject variable.
			 */
			Map<String, VarInfoDO> map = new HashMap<String, VarInfoDO>();
			if (subjectItems.size() == 1) {
				// The key is irrelevant for a single subject item, because
				// modifyLinkedSelectionForSubject ignores it.
				map.put("", subjectItems.get(0));
			} else {
				List<DataItem> dItems = sel.getResultItems(Role.COLUMN);
				if (null != dItems) {
					for (DataItem di : dItems) {
						// need to find the key column, get the name, and look
						// for a match:
						DataItem bi = getBaseMapItem(di);
						if (null == bi) {
							getLog(sid).warn("Unable to find the baseItem for " + di.getResultSetID() + ", continuing");
							continue;
						}
						// The caller's physical column map, keyed by the base item's intra-model
						// ID, takes priority over the key column's SAS name.
						String newResultID = (null == physColumnMap) ? null : physColumnMap.get(bi.getIntraModelID());
						if (null == newResultID) {
							QualifiedColumn qc = getKeyColumn(bi);
							if (null == qc) {
								getLog(sid).warn(
										"Unable to find QualifiedColumn for " + di.getResultSetID() + " based on " + bi.getIntraModelID()
										        + ", continuing");
							} else {
								newResultID = qc.getSasName();
							}
						}
						if (null != newResultID) {
							// The upper-cased ID is compared exactly with the subject SAS names,
							// so only upper-case names can match.
							newResultID = newResultID.toUpperCase();
							for (VarInfoDO vido : subjectItems) {
								if (vido.getSasName().equals(newResultID)) {
									map.put(di.getResultSetID(), vido);
									break;
								}
							}
						}// end if new result id is null
					}// end for each DI
				}// end if result items are null
			}// end if single/multiple
			modifyLinkedSelectionForSubject(sel, map);
			returnSelection = hvSupport.getQueryPersistenceText(sel);
		} // end try
		catch (DataRetrievalException e) {
			throw new ApplicationException(e);
		} // end catch
		catch (MetadataException e) {
			throw new ApplicationException(e);
		} // end catch
		catch (DataServicesException e) {
			throw new ApplicationException(e);
		}
		return returnSelection;
	}

	/**
	 * Find the DataItem by either it's intramap ID OR label name.
	 * 
	 * @param infoMap
	 * @param idOrName
	 * @return data item or null if not found.
	 */
	public static DataItem getDataItemByIdOrName(InformationMap infoMap, String idOrName) {
		DataItem returnValue = null;
		List<DataItem> dataItems = infoMap.getObjects(true, DataItem.class);
		for (DataItem item : dataItems) {
			// An exact ID match wins even after a label has matched. Labels compare
			// case-insensitively, and the first label match is kept.
			if (item.getIntraModelID().equals(idOrName)) {
				return item;
			} else if (null == returnValue && item.getLabel() != null && item.getLabel().equalsIgnoreCase(idOrName)) {
				// the first label match is used if no id matches
				returnValue = item;
			}
		}
		return returnValue;
	}

	/**
	 * Builds new items in the input map for the output variables, restricted by the given filter.
	 * <p/>
	 * If the filter and all score items relate to a single data source, a copy of that data source is joined in with the filter added to
	 * the join condition. Otherwise an inner data selection with the filter is wrapped as a relational query data source and joined to
	 * the subject.
	 * 
	 * @param baseModel
	 *            information map providing the final result item
	 * @param subjectItems
	 *            list of 'subject' items returned from the query
	 * @param filter
	 *            the filter we are wrapping
	 * @param scores
	 *            the output variables and the data items they are computed from
	 * @throws ApplicationException
	 *             on error
	 * @returns a map of {RealIdOfOutput: NewIdOfOutput}.
	 */
	public static Map<String, String> buildWrappedFilterItem(InformationMap baseModel, List<DataPatternVar> subjectItems, FilterItem filter,
	        Map<DataPatternVar, DataItem> scores) throws ApplicationException {
		try {
			Map<String, String> idMappings = new HashMap<String, String>();

			DataSelection innerDS = DataSelectionFactory.newDataSelection(baseModel);
			innerDS.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, false);
			innerDS.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);

			// Output variables are added in the natural order of DataPatternVar. The fallback
			// below relies on this same order when it maps query columns back to variables.
			Set<DataPatternVar> outputNames = new TreeSet<DataPatternVar>(scores.keySet());

			boolean canCreateOptimizedFilter = true;
			List<DataItem> subjectDItems = new ArrayList<DataItem>();
			List<DataItem> createdSubjectItems = new ArrayList<DataItem>();
			// Subject items are added first, so the first subjectItems.size() columns of the inner
			// selection are the subject columns.
			for (DataPatternVar dpVar : subjectItems) {
				DataItem dItem = IQueryUtil.getDataItemByName(baseModel, dpVar.getId(), true);
				subjectDItems.add(dItem);
				createdSubjectItems.add(IQueryUtil.createBusinessItem(innerDS, dItem, DataItemActionType.USAGE_DETAIL, Role.COLUMN, true,
				        dpVar.getSasName()));
			}
			// Then the rest are pushed in here. Once an aggregate score is
			// found, all the scores are added as aggregates.
			boolean needsGroupBy = false;
			for (DataPatternVar var : outputNames) {
				if (DataItemActionType.USAGE_AGGREGATE.equals(scores.get(var).getUsage())) {
					needsGroupBy = true;
				}
			}
			for (DataPatternVar var : outputNames) {
				boolean setResultSet = var.getSasName() != null;
				DataItem score = scores.get(var);

				DataItemActionType scoreUsage = needsGroupBy ? DataItemActionType.USAGE_AGGREGATE : DataItemActionType.USAGE_DETAIL;
				// A calculated score rules out the optimized path.
				if (score.isCalculatedItem()) {
					canCreateOptimizedFilter = false;
				}
				IQueryUtil.createBusinessItem(innerDS, score, scoreUsage, Role.COLUMN, setResultSet, var.getSasName());
			}
			if (needsGroupBy) {
				// be sure this is tossed into the group by:
				for (DataItem subjDI : createdSubjectItems) {
					// force subject item usage to category
					subjDI.setUsage(DataItemActionType.USAGE_CATEGORY);
				}
			}
			// The optimized path also needs a non-null filter whose data items are all
			// non-aggregate.
			if (canCreateOptimizedFilter) {
				if (!IQueryUtil.containsNonAggregateItemsOnly(filter, null)) {
					// no filter or aggregate items in the filter: not possible to optimize
					canCreateOptimizedFilter = false;
				}
			}

			if (canCreateOptimizedFilter) {
				DataSourceTable lastDataSource = null;
				for (Map.Entry<DataPatternVar, DataItem> scoreEntry : scores.entrySet()) {
					/*
					 * all scores must come from one single column of the same data source
					 */
					List<QualifiedColumn> columns = scoreEntry.getValue().getResources(QualifiedColumn.class, 65535);
					// Each score must resolve to exactly one physical column, whether it has none
					// or several.
					if (columns.isEmpty() || columns.size() > 1) {
						// no physical columns, bail
						canCreateOptimizedFilter = false;
						break;
					}
					DataSourceTable source = columns.get(0).getDataSource();
					if (null == source) {
						canCreateOptimizedFilter = false;
						break;
					}
					if (null == lastDataSource) {
						lastDataSource = source;
					} else {
						// compare, if different, bail!
						if (lastDataSource != source) {
							// All scores must come from the very same DataSourceTable object; the
							// check is by identity, not equals.
							canCreateOptimizedFilter = false;
							break;
						}
					}
				}

				if (null == lastDataSource) {
					// not qualified correctly, bail!
					canCreateOptimizedFilter = false;
				}

				// find the join the filter can be attached to
				Join originalJoin = (canCreateOptimizedFilter) ? findJoinToManipulateForFilter(lastDataSource,
				        innerDS.getEffectiveJoinPath(), filter, null) : null;
				// A join the filter can be attached to is also required; without one the fallback
				// is used.
				if (null == originalJoin) {
					canCreateOptimizedFilter = false;
				}

				if (canCreateOptimizedFilter) {
					// The optimized path builds a second data source over the same table and
					// access path, joined by a copy of the original join with the cloned filter
					// ANDed into its condition.
					DataSourceTable newDataSource = baseModel.newDataSourceTable(lastDataSource.getAccessPath(), lastDataSource.getTable());

					Join newJoin = copyJoin(baseModel, originalJoin, "MA_OPTFILTER");

					// AND the filter into the join condition
					if (null != filter) {
						CompoundConditionalExpression newCompoundExpression = new CompoundConditionalExpression();
						newCompoundExpression.setRelationType(ConditionalRelationType.AND);
						newCompoundExpression.setLeftExpression(newJoin.getJoinCondition());
						newCompoundExpression.setRightExpression((ExpressionInterface) filter.getExpression().clone());
						newJoin.setJoinCondition(newCompoundExpression);
					}

					// Whichever side of the copy pointed at the original table is repointed to the
					// new data source.
					if (newJoin.getLeftDataSource() == lastDataSource) {
						newJoin.setLeftDataSource(newDataSource);
					} // end if has the original left data source
					else {
						newJoin.setRightDataSource(newDataSource);
					}// end if right gets altered.

					baseModel.addDataSource(newDataSource);
					CIInformationMapContext context = null;
					context = CIInformationMapContext.addDataSourceToContext(baseModel, newDataSource, context);
					baseModel.addBusinessRule(newJoin);
					context = CIInformationMapContext.addRuleToContext(baseModel, newJoin, context);

					// Items of the new data source are indexed by their upper-cased column SAS
					// name. Join condition references to the original table's items and columns
					// are then replaced by the new ones with the same name.
					List<DataItem> newDataItems = baseModel.newDataItems(newDataSource);
					if ((null == newDataItems) || (newDataItems.isEmpty())) {
						// no items in the data source - give up
						canCreateOptimizedFilter = false;
					} else {
						// build a column lookup by name
						Map<String, DataItem> colByName = new HashMap<String, DataItem>(2 * scores.size());
						for (DataItem di : newDataItems) {
							context = CIInformationMapContext.addItemToContext(baseModel, di, context);
							baseModel.addBusinessItem(di);
							di.setUsage(DataItemActionType.USAGE_DETAIL);
							QualifiedColumn c = IQueryUtil.getKeyColumn(di);
							colByName.put(c.getSasName().toUpperCase(), di);
						}
						List<DataItem> itemsToReplace = newJoin.getJoinCondition().getResources(DataItem.class, 1);
						if ((null != itemsToReplace) && (!itemsToReplace.isEmpty())) {
							for (DataItem sourceItem : itemsToReplace) {
								QualifiedColumn c = IQueryUtil.getKeyColumn(sourceItem);
								if (null != c) {
									DataItem targetItem = colByName.get(c.getSasName().toUpperCase());
									if (null != targetItem) {
										// was found
										newJoin.replaceResource(sourceItem, targetItem, baseModel);
									}// end if not null
								} // end if not null
							} // end for each sourceItem
						} // end if there are items
						List<QualifiedColumn> columnToReplace = newJoin.getJoinCondition().getResources(QualifiedColumn.class, 1);
						if ((null != columnToReplace) && (!columnToReplace.isEmpty())) {
							for (QualifiedColumn c : columnToReplace) {
								if (c.getDataSource() == lastDataSource) {
									DataItem targetItem = colByName.get(c.getSasName().toUpperCase());
									if (null != targetItem) {
										// find the QC for the replace call
										QualifiedColumn targetColumn = IQueryUtil.getKeyColumn(targetItem);
										if (null != targetColumn) {
											newJoin.replaceResource(c, targetColumn, baseModel);
										}
									}
								}
							}
						}

						// map each score to the new item of the same column
						if (canCreateOptimizedFilter) {
							// Each score is mapped to the new item for the same column, which
							// keeps aggregate usage when the score had it. A score without a match
							// sends everything to the fallback.
							for (Map.Entry<DataPatternVar, DataItem> scoreEntry : scores.entrySet()) {
								DataItem value = scoreEntry.getValue();
								QualifiedColumn c = IQueryUtil.getKeyColumn(value);
								if (null == c) {
									canCreateOptimizedFilter = false;
									break;
								}
								DataItem targetItem = colByName.get(c.getSasName().toUpperCase());
								if (null == targetItem) {
									canCreateOptimizedFilter = false;
									break;
								}

								// carry over the aggregate usage
								if (DataItemActionType.USAGE_AGGREGATE.equals(scoreEntry.getValue().getUsage())) {
									targetItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
								}
								targetItem.setActionSupported(DataItemActionType.USAGE_DETAIL, true);
								// idMappings maps each output variable's ID to the ID of the item
								// that now supplies it.
								idMappings.put(scoreEntry.getKey().getId(), targetItem.getID());
							}
						} // end if can create filter
					} // end else there are items
				} // end if not null on the join
			} // end if the filter is simple

			/* Fall back methods - use the data source generation subroutines */
			if (!canCreateOptimizedFilter) {
				// The fallback filters the inner selection itself, narrows its joins towards the
				// first subject item and joins the wrapped query to the subject. subjectItems must
				// not be empty here.
				List<FilterItem> filters = new ArrayList<FilterItem>(1);
				if (null != filter)
					filters.add(filter);
				innerDS.setFilters(filters);
				narrowJoinsTowardsTable(innerDS, subjectDItems.get(0), JoinMode.NORMAL, null);
				DataSourceRelationalQuery dataSource = baseModel.newDataSourceRelationalQuery(innerDS);

				baseModel.addDataSource(dataSource);
				IQueryUtil.createJoinToSubject(baseModel, dataSource, subjectDItems);
				List<Column> columns = dataSource.getColumns();
				if (null != columns) {
					// skip the subject columns.
					Iterator<DataPatternVar> outputNameIter = outputNames.iterator();
					// Query columns after the subject columns are paired with the output variables
					// in the order they were added. With 2 subject items and 3 scores, columns 2,
					// 3 and 4 go to the three variables.
					for (int i = subjectItems.size(); i < columns.size() && outputNameIter.hasNext(); i++) {
						DataPatternVar sourceVar = outputNameIter.next();
						QualifiedColumn col = (QualifiedColumn) columns.get(i);
						RootDataItem dataItem = baseModel.newDataItem();
						dataItem.setExpression(col);
						dataItem.setLabel(sourceVar.getName());
						if (null != sourceVar.getSasName()) {
							dataItem.setResultSetID(sourceVar.getSasName());
						}
						if (null != sourceVar.getSasFormat()) {
							dataItem.setFormat(sourceVar.getSasFormat());
						}
						dataItem.setActionSupported(DataItemActionType.USAGE_DETAIL, true);
						baseModel.addBusinessItem(dataItem);
						idMappings.put(sourceVar.getId(), dataItem.getID());
					} // end for
				} // end if
			} return idMappings;
		} catch (Exception e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Extracts the context information run along side an information map
	 * 
	 * @param infoMap
	 *            input
	 * @return the CI's info map context (if any)
	 */
	public static CIInformationMapContext getInfoMapContext(InformationMap infoMap) {
		if (null == infoMap)
			return null;
		List<PropertyChangeListener> listeners = infoMap.getListeners();
		if (null != listeners) {
			// The context is found among the map's property change listeners, and the first one
			// wins.
			for (PropertyChangeListener l : listeners) {
				if (l instanceof CIInformationMapContext) {
					return (CIInformationMapContext) l;
				}
			}
		}
		return null;
	}

	/**
	 * @param filter
	 * @return true if the filter has data items and none of them is an aggregate
	 */
	private static boolean containsNonAggregateItemsOnly(FilterItem filter, Log log) {
		// A missing filter, or one without data items, counts as false, which rules out the
		// optimized filter path.
		if (null == filter)
			return false;
		List<DataItem> dataItems = filter.getDataItems(65535);
		if (null == dataItems || dataItems.isEmpty())
			return false;
		try {
			for (DataItem di : dataItems) {
				if (DataItemActionType.USAGE_AGGREGATE.equals(di.getUsage()))
					return false;
			}
			return true;
		} catch (Exception e) {
			if (null != log)
				log.error("Unable to determine if the filter contains aggregate items: ", e);
			return false;
		}
	}

	/**
	 * Finds the join to manipulate given the filter and data source.
	 * 
	 * @param dst
	 *            the data source containing the filtered data item
	 * @param joins
	 *            the join path of the input data selection
	 * @param filter
	 *            the filter to search for and optimize
	 * @return null if nothing could be found with a well defined scope
	 */
	private static Join findJoinToManipulateForFilter(DataSourceTable dst, List<Join> joins, FilterItem filter, Log log)
	        throws MetadataException {
		if (null == dst || null == filter || null == joins || joins.isEmpty())
			return null;

		// Only columns with a data source count toward the filter's data sources.
		Set<DataSourceTable> filterDataSources = new HashSet<DataSourceTable>();
		List<QualifiedColumn> filterColumns = filter.getResources(QualifiedColumn.class, 65535);
		for (QualifiedColumn c : filterColumns) {
			if (null != c.getDataSource()) {
				filterDataSources.add(c.getDataSource());
			}
		}

		/*
		 * the filter may use at most two data sources, one of which must be the given one.
		 */

		if (filterDataSources.size() > 2 || !filterDataSources.contains(dst))
			return null;

		/*
		 * find a join that joins a given filter datasource
		 */
		for (Join j : joins) {
			if (dst != j.getLeftDataSource() && dst != j.getRightDataSource())
				continue;
			boolean hasLeft = filterDataSources.contains(j.getLeftDataSource());
			boolean hasRight = filterDataSources.contains(j.getRightDataSource());
			// process only the join that matches
			if (!hasLeft && !hasRight) {
				continue;
			}
			// A join qualifies when it touches dst and the filter's data sources. With two
			// sources, both of them must be the join's two sides; with one, the first join
			// touching dst is returned.
			if (hasLeft && hasRight || filterDataSources.size() < 2) {
				return j;
			}
		}
		return null;
	}

	/**
	 * Utility method that checks (via the infomap) if the current user is allowed to read the information map.
	 * <p/>
	 * If the user does not have the read permission then a problem is added to the problem report.
	 * 
	 * @param infoMap
	 *            the information map to check
	 * @param pr
	 *            [optional] problem report to add to
	 * @return pr, problem report that may have been added to
	 * @throws ApplicationException
	 *             on failure on read check
	 */
	public static ProblemReport verifyInformationMapPermissions(InformationMap infoMap, ProblemReport pr) throws ApplicationException {

		if (null == infoMap)
			return pr;
		try {
			BriefInformationMap bmi = infoMap.getBriefMap();
			if (null != bmi) {
				if (!bmi.isAuthorized("Read")) {
					String path = null;
					if (null != bmi.getPathUrl()) {
						path = bmi.getPathUrl().toString();
					}
					if (path == null) {
						path = infoMap.getLabel();
					}
					String[] args = { path };
					MAProblem problem = new MAProblem("userException", ErrorCode.INFOMAP_NO_READ_PERMISSION, null, null, args);
					// pr is replaced by the result of addProblem, so callers must use the returned
					// report.
					pr = ProblemReport.addProblem(problem, pr);
				}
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

	private static Join copyJoin(BusinessModel bm, Join join, String newName) throws InvalidIDException, MetadataException,
	        CloneNotSupportedException {
		// create another join:
		String id = bm.generateIntraModelID(newName);
		Join newJoin = bm.newJoin();
		newJoin.setIntraModelID(id);
		newJoin.setLabel(newName);
		newJoin.setDescription(newName);
		newJoin.setLeftDataSource(join.getLeftDataSource());
		newJoin.setRightDataSource(join.getRightDataSource());
		// The join condition is cloned, while both data sources are shared with the original join.
		newJoin.setJoinCondition((ConditionalExpression) join.getJoinCondition().clone());
		newJoin.setType(join.getType());
		newJoin.setCardinality(join.getCardinality());
		JoinTypeList types = JoinTypeList.ALL_JOIN_TYPES;
		newJoin.setAllowedTypes(types);
		newJoin.setCost(0);
		newJoin.setIsHidden(true);
		newJoin.setRelationshipType(JoinRelationshipType.ALLOWED);
		return newJoin;
	}

	/**
	 * Some variables may have been rebuilt and pushed into the context. This method looks for this and returns the replacement if one
	 * was found. If one couldn't be found a null is returned.
	 * 
	 * @param bm
	 *            info map or business model to use (parents will be traversed).
	 * @param sid
	 *            security id
	 * @param subjectID
	 *            subject id
	 * @param varID
	 *            variable to check and replace / reroute if needed
	 * @return the replacement variable if one was computed.
	 * @throws ApplicationException
	 */
	public static DataPatternVar getReplacementVar(BusinessModel bm, SID sid, String subjectID, String varID) throws ApplicationException {
		/*
		 * scan the model and its parents for an information map that has a context.
		 */
		InformationMap informationMap = null;
		CIInformationMapContext imapCtxt = null;
		do {
			// The walk starts at bm and climbs parent models until it finds an information map
			// carrying a CI context.
			if (bm instanceof InformationMap) {
				informationMap = (InformationMap) bm;
				imapCtxt = IQueryUtil.getInfoMapContext(informationMap);
				if (null != imapCtxt)
					break;
			}
			bm = bm.getParentBusinessModel();
		} while (null != bm);

		if (null == imapCtxt)
			return null;
		return imapCtxt.getDPVar(sid, subjectID, varID);
	}

	/**
	 * This method wraps a merge selected data selection with a "GROUP BY" select when needed.
	 * <p/>
	 * Everything is mapped one to one: the first numSubjectColumns result items are the subject columns.
	 * 
	 * @param sel
	 *            selection extracted
	 * @param numSubjectColumns
	 *            number of subject columns on the merge expected to use to aggregate by.
	 * @param forceWrap
	 *            if set to true the column set will be wrapped in a new data selection that performs GROUP BY operation on all non-agg
	 *            columns.
	 * @return the original or wrapped data selection
	 * @throws MetadataException
	 *             if a fatal error occurs
	 */
	@SuppressWarnings("unchecked")
	public static DataSelection wrapMergeSelectionWithAggregates(DataSelection sel, int numSubjectColumns, boolean forceWrap,
	        Map<String, ? extends Collection<String>> uniqueOutputColumns) throws MetadataException {

		// determine if we have aggregate output columns:
		boolean containsAggregate = false;
		List<DataItem> resultItems = sel.getResultItems(Role.COLUMN);
		for (DataItem di : resultItems) {
			if (DataItemActionType.USAGE_AGGREGATE.equals(di.getUsage())) {
				// aggregate columns always require wrapping
				forceWrap = true;
				containsAggregate = true;
				break;
			}
		}

		// Grouped output columns are turned into computed items, which only the wrapping branch
		// builds. A non-empty map therefore forces the wrap too.
		if ((null != uniqueOutputColumns) && (!uniqueOutputColumns.isEmpty())) {
			forceWrap = true;
		}

		if (containsAggregate) {
			// the subject columns are grouped by when an aggregate column is present
			for (int i = 0; i < numSubjectColumns; i++) {
				// The first numSubjectColumns COLUMN result items become the group key.
				// numSubjectColumns must not exceed the number of those items.
				resultItems.get(i).setUsage(DataItemActionType.USAGE_CATEGORY);
			}
		}

		// The input selection never returns distinct rows, in either branch.
		sel.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, false);

		// determine if wrapping is needed at all:
		if (forceWrap) {
			// The wrapper reads the input as a relational query data source. Its columns are taken
			// by index to mirror the result items, so they must come in the same order.
			IntelligentQueryMetadataServiceInterface iqService = IntelligentQueryMetadataServiceFactory.newService();
			BusinessModel newBusinessModel = iqService.newInformationMap(sel.getSession(), sel.getComputationalLocale());
			DataSourceRelationalQuery dataSource = newBusinessModel.newDataSourceRelationalQuery(sel);

			// add it in
			newBusinessModel.addDataSource(dataSource);

			DataSelection newSelection = DataSelectionFactory.newDataSelection(newBusinessModel);

			Map<String, List<RootDataItem>> groupItems = new HashMap<String, List<RootDataItem>>();
			ServerProperties serverProperties = sel.getServerProperties();
			Function maxFunction = null;
			if (serverProperties != null)
				maxFunction = serverProperties.getFunctionByNameID(FunctionNameID.MAX);

			// create the mirror item for each of the columns
			for (int index = 0; index < resultItems.size(); index++) {
				DataItem originalItem = resultItems.get(index);
				RootDataItem item = newBusinessModel.newDataItem();
				Column column = dataSource.getColumns().get(index);
				item.setExpression(column);

				// set the key attributes: format, result set ID and usage.
				item.setFormat(originalItem.getFormat());
				item.setLabel(null);
				item.setResultSetID(originalItem.getResultSetID().toUpperCase());
				// Subject columns form the GROUP BY key. Every other column is aggregated with the
				// server's MAX function, when the server properties provide one.
				if (index < numSubjectColumns) {
					item.setUsage(DataItemActionType.USAGE_CATEGORY);
				} else {
					item.setUsage(DataItemActionType.USAGE_AGGREGATE);
					if (null != maxFunction) {
						item.setAggregationType(maxFunction);
					}
				}

				/*
				 * columns of the same group are combined so that a later column only counts where none of the previous ones did
				 */
				if (null != uniqueOutputColumns) {
					// Lookups use the upper-cased result set ID, so the keys in
					// uniqueOutputColumns must be upper case to match. groupItems maps every ID of
					// a group to one shared list, so whichever member appears first becomes the
					// root and later members find the list already there.
					String originalID = item.getResultSetID();
					Collection<String> columns = uniqueOutputColumns.get(originalID);
					if (null != columns) {
						List<RootDataItem> previousItemList = groupItems.get(originalID);
						if (null == previousItemList) {
							// first column of the group
							previousItemList = new ArrayList<RootDataItem>(columns.size());
							for (String key : columns) {
								groupItems.put(key, previousItemList);
							}
							// this list only gets the root item.
							previousItemList.add(item);
						} else {
							// OK we have to create a compound item.
							RootDataItem compoundItem = newBusinessModel.newDataItem();
							// A later member is replaced in the output by a compound item that is
							// 1 only where this column is 1 and all earlier members sum to 0. For
							// group A, B, C with a row of A=0, B=1, C=1, A stays 0, B's compound
							// is 1 and C's compound is 0 because A+B is 1. The compound takes the
							// result set ID first; only then is the raw column renamed with a
							// leading underscore, e.g. B to _B, and kept in the model as an
							// operand only.
							compoundItem.setResultSetID(item.getResultSetID());
							compoundItem.setLabel(item.getLabel());
							// set the new name AFTERWARDS and not before!
							item.setResultSetID("_" + item.getResultSetID()); // prefix for the constituent column
							newBusinessModel.addBusinessItem(item);

							// case when previous = 0 and current = 1 then 1 else 0
							ExpressionInterface previousPlusExpr = createPlusExpressionInterface(newSelection, previousItemList);
							// The sum is built over the raw constituent columns, not over earlier
							// compound items.
							ExpressionInterface currentExpr = createPlusExpressionInterface(newSelection, Collections.singletonList(item));
							ExpressionInterface ceZero = IQueryUtil.createConstantExpression(2, "0", false);
							ExpressionInterface ceOne = IQueryUtil.createConstantExpression(2, "1", false);
							ConditionalExpression previousEqualsZero = createSimpleConditionalExpression(previousPlusExpr,
							        ComparisonOperator.COMPARE_EQ, ceZero);
							ConditionalExpression currentEqualsOne = createSimpleConditionalExpression(currentExpr,
							        ComparisonOperator.COMPARE_EQ, ceOne);

							// create an "and" list:
							MultipleConditionalExpression mcExp = new MultipleConditionalExpression();
							mcExp.setRelationType(ConditionalRelationType.AND);
							mcExp.addExpression(previousEqualsZero);
							mcExp.addExpression(currentEqualsOne);

							// the case bit
							ExpressionInterface complexCaseExpression = buildCaseSearch(newSelection, Collections.singletonList(mcExp),
							        Collections.singletonList(ceOne),
							        // else
							        ceZero);
							compoundItem.setExpression(complexCaseExpression);
							compoundItem.setFormat("F1.0");
							compoundItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
							// The raw column joins the list so that the next member's sum includes
							// it.
							previousItemList.add(item); // constituent
							item = compoundItem; // post item
						}
					} // end if group columns
				}
				// Whatever item holds the original result set ID at this point is the one that
				// becomes the output column.
				newBusinessModel.addBusinessItem(item);

				// ensure the item gets out!
				newSelection.addResultItem(item, Role.COLUMN);
			}

			// all accounted for.
			sel = newSelection;
			resultItems = sel.getResultItems(Role.COLUMN);
		} // end if wrapping
		else {
			// Without a wrap, the usages are set in place on the input's own result items.
			for (int i = 0; i < resultItems.size(); i++) {
				DataItem di = resultItems.get(i);
				if (i < numSubjectColumns) {
					di.setUsage(DataItemActionType.USAGE_CATEGORY);
				} else {
					di.setUsage(DataItemActionType.USAGE_AGGREGATE);
					ServerProperties serverProperties = sel.getServerProperties();
					if (serverProperties != null) {
						Function maxFunction = serverProperties.getFunctionByNameID(FunctionNameID.MAX);
						di.setAggregationType(maxFunction);
					}
				}
			}
		}
		return sel;
	}

	/**
	 * Wraps a filter item inside a conditional returning 1 if the filter is met, and 0 otherwise
	 * 
	 * @param sel
	 *            Source selection which must take the filter item into account
	 * @param fi
	 *            Filter item to wrap
	 * @return the column data item that's been defined by wrapping the filter in a CASE block.
	 * @throws MetadataException
	 */
	public static DataItem wrapFilterAsBooleanOutputColumn(DataSelection sel, FilterItem fi, String resultSetID) throws MetadataException {
		ExpressionInterface constantValue = new ConstantExpression("1", 2);
		ExpressionInterface elseValue = new ConstantExpression("0", 2);
		List<ConditionalExpression> ce = Collections.singletonList((ConditionalExpression) fi.getExpression());

		ExpressionInterface exp = buildCaseSearch(sel, ce, Collections.singletonList(constantValue), elseValue);

		RootDataItem item = sel.newDataItem();
		item.setExpression(exp);
		item.setResultSetID(resultSetID);
		item.setFormat("F1.0");
		sel.addBusinessItem(item);
		sel.addResultItem(item, Role.COLUMN);
		return item;
	}

	/**
	 * Wraps a "isMissing()" inside a conditional statement returning 1 If the expression (at the time of query generation) is missing, or
	 * a 0 other wise. The resulting {@link DataItem} object has the resultSetID given to the method and is added as a result item.
	 * <br/>
	 * <br/>
	 * NOTE: This uses the first resultItem!
	 * 
	 * @param ds
	 *            data selection to look at & append the category too
	 * @return the "1" or "0" data item appended to the data selection
	 * @throws MetadataException
	 */
	public static DataItem createNullStatusResultItem(DataSelection ds, String nullTestName) throws MetadataException {
		SimpleConditionalExpression_TestForNull filterExp = new SimpleConditionalExpression_TestForNull();
		// The test always targets the first COLUMN result item, giving 1 where it is missing and 0
		// otherwise.
		filterExp.setWhatToCompare((DataItem) ds.getResultItems(Role.COLUMN).get(0));

		ExpressionInterface one = IQueryUtil.createConstantExpression(2, "1", false);
		ExpressionInterface zero = IQueryUtil.createConstantExpression(2, "0", false);
		ExpressionInterface caseExpression = buildCaseSearch(ds, Collections.singletonList(filterExp), Collections.singletonList(one), zero);

		RootDataItem dataItem = ds.newDataItem();
		dataItem.setExpression(caseExpression);
		dataItem.setFormat("F1.0");
		dataItem.setResultSetID(nullTestName);

		// wire it
		ds.addBusinessItem(dataItem);
		ds.addResultItem(dataItem, Role.COLUMN);
		return dataItem;
	}

	@SuppressWarnings("unchecked")
	public static ExpressionInterface buildCaseSearch(DataSelection ds, List<? extends ConditionalExpression> whenConds,
	        List<ExpressionInterface> thenValues, ExpressionInterface elseExprN) throws MetadataException {
		Function caseSearchFunc = ds.getServerProperties().getFunctionByNameID(FunctionNameID.CASE_SEARCH);

		Function caseWhenThen = ds.getServerProperties().getFunctionByNameID(FunctionNameID.CASE_WHENTHEN);

		// build the params
		List<ExpressionInterface> caseSearchParms = new ArrayList<ExpressionInterface>();
		// The first when/then pair is passed flat and later pairs are wrapped in CASE_WHENTHEN
		// calls; the else value goes last. Two conditions give [w1, t1, WT(w2, t2), else].
		// thenValues must be at least as long as whenConds.
		for (int i = 0; i < whenConds.size(); i++) {
			if (i == 0) {
				caseSearchParms.add(whenConds.get(i));
				caseSearchParms.add(thenValues.get(i));
			} else {
				ExpressionInterface exprCaseWT = new FunctionCall(caseWhenThen,
								new ExpressionInterface[] { whenConds.get(i), thenValues.get(i) });
				caseSearchParms.add(exprCaseWT);
			}
		}
		if (elseExprN != null) {
			caseSearchParms.add(elseExprN);
		}

		ExpressionInterface exprCaseSearch = new FunctionCall(caseSearchFunc, caseSearchParms);
		return exprCaseSearch;
	}

	/**
	 * Creates a numeric expression like "<<id1>>+<<id2>>+<<id3>>..." given a list of targeted items.
	 */
	public static ExpressionInterface createPlusExpressionInterface(DataSelection ds, List<RootDataItem> targetItems)
	        throws MetadataException {
		StringBuilder expression = new StringBuilder(60 * targetItems.size()); // each
		                                                                       // item
		                                                                       // takes
		                                                                       // around
		                                                                       // 60
		                                                                       // characters
		for (RootDataItem rdi : targetItems) {
			// Two items give "<<id1>>+<<id2>>"; the builder capacity is only an estimate.
			if (expression.length() > 0) {
				expression.append('+');
			}
			expression.append("<<").append(rdi.getID()).append(">>");
		}
		return StringExpressionUtil.getInstance().newExpression(ds, expression.toString(), 2,
		        ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
	}

	/**
	 * Upload is not supported for the BASE and SASSPDS engines or when no engine is known.
	 * 
	 * @param engine
	 *            from the first library associated with this data source
	 * @return true if uploading can be performed
	 */
	public static boolean engineSupportsUpload(String engine) {
		if (null == engine || "BASE".equalsIgnoreCase(engine)
		        || "SASSPDS".equalsIgnoreCase(engine)) {
			return false;
		}
		return true;
	}

	/**
	 * For a given data selection, create a DataSelection object with distinct property is set according to the input criteria. The model
	 * ID will also be set and the "count(*)" result item will be added.
	 * 
	 * @param selection1
	 *            The source data selection.
	 * @param modelId
	 *            The model ID of the DataSelection object.
	 * @param distinct
	 *            If true, unique rows will be returned.
	 * @param isFirstOnly
	 *            If true, only first column will be set as result items.
	 * @param infoMap
	 *            The information map for the count expression
	 */
	public static DataSelection wrapDataSourceFromSelection(DataSelection selection1, String modelId, boolean distinct,
	        boolean isFirstOnly, InformationMap infoMap, IntelligentQueryMetadataServiceInterface iqService,
	        SessionContextInterface session, String nullTestName) throws ApplicationException {
		try {
			// The distinct setting is applied to the input selection as well, which is changed for
			// the caller.
			selection1.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, distinct);
			BusinessModel newBusinessModel = iqService.newInformationMap(session, selection1.getComputationalLocale());

			DataSourceRelationalQuery dataSourceFromSelection1 = newBusinessModel.newDataSourceRelationalQuery(selection1);

			// add it in...
			newBusinessModel.addDataSource(dataSourceFromSelection1);

			// create a new data selection object and set its model id.
			DataSelection outDS = DataSelectionFactory.newDataSelection(newBusinessModel);
			outDS.setID(modelId);
			outDS.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, distinct);

			// create DataItem objects for the columns specified in the data source.
			List columns = dataSourceFromSelection1.getColumns();
			for (int index = 0; index < columns.size(); index++) {
				RootDataItem keyItem = newBusinessModel.newDataItem();
				Column column = (Column) columns.get(index);

				keyItem.setExpression(column);
				newBusinessModel.addBusinessItem(keyItem);

				// Only add key values to the result table.

				if (index == 0) {
					// The first column becomes a category output. Expression type 3 gets "$char."
					// and anything else gets "best.".
					DataItemReference dir = newDataItemReference(outDS.getBusinessModel(), keyItem);
					dir.setUsage(DataItemActionType.USAGE_CATEGORY);
					dir.setFormat(column.getExpressionType() == 3 ? "$char." : "best.");
					outDS.addResultItem(dir, Role.COLUMN);
					if (isFirstOnly) {
						break;
					}
				} else if (index == 1) {// Only take the second one for categorical
										// data..
					DataItemReference dir = newDataItemReference(outDS.getBusinessModel(), keyItem);
					dir.setFormat(column.getSasFormat());
					dir.setUsage(DataItemActionType.USAGE_CATEGORY);
					outDS.addResultItem(dir, Role.COLUMN);
				} else {
					// At most two source columns are output, the second with its own SAS format.
					// With isFirstOnly, only the first is output.
					break;
				}
			}

			// Add aggregation data item
			ResourceAwareStringExpression countStar = new ResourceAwareStringExpression(infoMap, "count(*)"); // $NON-NLS-1$
			RootDataItem countStarItem = outDS.newDataItem();
			countStarItem.setExpression(countStar);
			countStarItem.setUsage(DataItemActionType.USAGE_AGGREGATE);

			// The count column always has result set ID COUNT1.
			countStarItem.setResultSetID("COUNT1"); // $NON-NLS-1$
			outDS.addBusinessItem(countStarItem);
			outDS.addResultItem(countStarItem, Role.COLUMN);

			// Also add the null status column if requested
			if (null != nullTestName) {
				// The null test looks at the first key column and is made a category, so it joins
				// the grouping.
				createNullStatusResultItem(outDS, nullTestName).setUsage(DataItemActionType.USAGE_CATEGORY);
			}
			return outDS;
		} // end try
		catch (MetadataException me) {
			throw new ApplicationException(me);
		} // end catch
	}

	/**
	 * Utility: add a data item reference to the business model from the real base data item.
	 * 
	 * @param bm
	 *            business model to add the reference to
	 * @param baseItem
	 *            real item to add, cannot be null
	 * @return new data item reference, added into the info map automatically
	 * @throws MetadataException
	 *             on error
	 */
	public static DataItemReference newDataItemReference(BusinessModel bm, DataItem baseItem) throws MetadataException {
		DataItemReference newDir = bm.newDataItemReference(baseItem);
		bm.addBusinessItem(newDir);
		return newDir;
	}

	/**
	 * @return a new basic query connector with a retrieval policy of value 0 and a connection lifetime of 0.
	 * @throws ApplicationException
	 *             on error
	 */
	public static QueryConnector getQueryConnector() throws ApplicationException {
		RetrievalPolicy retrievalPolicy = new RetrievalPolicy();
		retrievalPolicy.setPolicyValue(0);
		retrievalPolicy.getConnectionConfiguration().setConnectionLifetime(0);
		// return the query connector:
		QueryConnector qc = new QueryConnector();
		qc.setRetrievalPolicy(retrievalPolicy);
		return qc;
	}

	/**
	 * Formats a SAS date value as a SAS date literal ('ddMMMyyyy'd) or datetime literal ('ddMMMyyyy:00:00:00'dt).
	 * 
	 * @param useTimestamp
	 *            if true a datetime literal is created.
	 * @param dateValue
	 *            the SAS date value.
	 * @return the SQL string.
	 */
	public static String convertDateToFormattedString(boolean useTimestamp, double dateValue) {

		long javaMilliseconds = MAUtil.SASDateToTimeInMillis(dateValue);
		Date date = new Date(javaMilliseconds);
		// Doubled quotes in the pattern are literal quotes. The output has the form 'ddMMMyyyy'd
		// or 'ddMMMyyyy:00:00:00'dt, with the English month abbreviation as SimpleDateFormat
		// writes it.
		String pattern = useTimestamp ? "''ddMMMyyyy':'00':'00':'00'''dt'" : "''ddMMMyyyy'''d'";

		Locale loc = Locale.ENGLISH;
		// The formatter uses the JVM default time zone.
		SimpleDateFormat formatter = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, loc);
		formatter.applyPattern(pattern);
		return formatter.format(date);

	}

	/**
	 * Perform a create or remove on a temporary library.
	 * 
	 * @param sid
	 *            users security id
	 * @param libref
	 *            library to generate
	 * @param dname
	 *            library name to generate (must match libref on remove)
	 * @param create
	 *            true if the contents should be generated
	 * @param pool
	 *            optional info map pool to acquire an map from
	 * @return if create then return the resultant library statement that was executed else return null.
	 * @throws ApplicationException
	 *             on error
	 */
	public static String manageTemporaryLibref(SID sid, String libref, String dname, boolean create, InformationMapPoolInterface pool)
	        throws ApplicationException {
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

		ManageBaseLibraryStoredProcess spd = new ManageBaseLibraryStoredProcess(sid);
		spd.setArg(ManageBaseLibraryStoredProcess.ARGS.DNAME, dname);
		spd.setArg(ManageBaseLibraryStoredProcess.ARGS.EXFOLDERS, "solution saved log tables");
		spd.setArg(ManageBaseLibraryStoredProcess.ARGS.OUTLIBREF, libref);
		spd.setArg(ManageBaseLibraryStoredProcess.ARGS.ROOTLIB, "mamolib");
		spd.setMode(create ? ManageBaseLibraryStoredProcess.MODE.CREATE : ManageBaseLibraryStoredProcess.MODE.REMOVE);

		StoredProcessInterface spi = dpml.createStoredProcess(sid, spd);

		MAQueryInterface maQuery = dpml.createMAQuery(sid);
		maQuery.setStoredProcess(spi);
		// The UUID prefix keeps each library management query name unique.
		maQuery.setName(new UUID().getUUID() + "_LIB_MGMT");
		QueryPropMap propMap = new QueryPropMap();
		propMap.put("skipUpdateCounts", Boolean.TRUE);
		propMap.put("export_def_id", null);
		propMap.put("export_index", null);
		maQuery.setProperties(propMap);
		maQuery.setTablesCreatedByTask(new ArrayList<>(0));
		maQuery.setExeRule(FlowUtility.getExecutionRule(new ArrayList<>(0)));

		/* Run the stored process now */
		IQueryUtil.runSTPInline(sid, maQuery, pool);

		/* if the result table failed then the library creation failed. */
		String rv = null;
		// The result is checked only on create; no result data, or a result that is not OK, raises
		// a user error.
		if (create) {
			ManageBaseLibraryResultData rd = spd.getCastResultInstance();
			if (null == rd || !rd.getResultsOK()) {
				throw new UserException(ErrorCode.MAMO_FAILED_LIBRARY_SETUP);
			} // end if result table didn't fail
			rv = rd.getLibraryStatement();
		}
		return rv;
	}

	/**
	 * Intended for running a task 'inline'.
	 * 
	 * @param sid
	 *            user's id
	 * @param maQuery
	 *            the query to execute (this can be a stored process or a task)
	 * @param pool
	 *            optional info map pool. This pool is used when maQuery is an instance of {@link Task} and not null, other wise it is
	 *            ignored.
	 * @throws ApplicationException
	 *             on error
	 */
	public static void runSTPInline(SID sid, MAQueryInterface maQuery, InformationMapPoolInterface pool) throws ApplicationException {
		if (null == maQuery)
			return;
		// Context preparation happens only for a Task run with a pool, and execute always runs
		// afterwards.
		if (null != pool && (maQuery instanceof Task)) {
			MAExecutionContext context = new MAExecutionContext(sid);
			context.putUserObject(MAQuery.KEY_INMAP_CONTEXT_PROVIDER, new TaskDPVarProvider(sid, pool, null));
			int iteration = 0;
			// updatePreSortContext is called with an increasing iteration number until the task
			// stops asking for another iteration.
			do {
				context.setNextIterationNeeded(false);
				((Task) maQuery).updatePreSortContext(context, iteration);
				iteration++;
			} while (context.isNextIterationNeeded());
		} // end if there is CI context information
		maQuery.execute();
	}

	/**
	 * Creates an {@link InformationMapContextInterface} object with all default values.
	 * <p/>
	 * Use this when you have no information map context available. The context object is backed by the session's information map pool
	 * and all calculated items.
	 * 
	 * @param sid
	 *            user's id to use to extract a CI map
	 * @return default map context
	 * @throws ApplicationException
	 *             on exception
	 */
	public static InformationMapContextInterface createDefaultInfoMapContext(SID sid) throws ApplicationException {
		InformationMapPoolInterface imapPool = MASessionHelper.getMASession(sid).getInformationMapPool();
		List<CalculatedItemDO> allCalculatedItems = DataPatternManager.getInstance().getCalculatedItems(sid);
		TaskDPVarProvider provider = new TaskDPVarProvider(sid, imapPool, allCalculatedItems);
		return provider;
	}

	/**
	 * Check input string representing the table name and check if it has a period in it. If it doesn't, prepend it with MATABLES.
	 * 
	 * @param tableName
	 *            table string
	 * @return updated (upper case) table name or null.
	 */
	public static String makeFQTableName(String tableName) {
		if (null == tableName)
			return null;
		tableName = tableName.toUpperCase();
		// "cust" becomes "MATABLES.CUST", and "lib.t" becomes "LIB.T".
		if (-1 == tableName.indexOf('.')) {
			tableName = MAConst.LibRef.MATABLES.name() + '.' + tableName;
		}
		return tableName;
	}

	/**
	 * Recursive method to generate the "WHERE" clause of a LASR statement that will affect the given node.
	 * 
	 * @param sid
	 *            user's security id
	 * @param provider
	 *            some worker interface
	 * @param builder
	 *            string builder object
	 * @param curNode
	 *            node to expand against (may be a filter or a logic node)
	 * @throws ApplicationException
	 *             on error
	 */
	public static void generateLASRFilter_h(SID sid, LASRContextProvider provider, StringBuilder builder,
	        AbstractNodeDO curNode) throws ApplicationException {
		// Every node, leaf or logic, is wrapped in its own parentheses, so nested output looks
		// like "((a eq 1) and (b eq 2))".
		builder.append('(');
		if (curNode instanceof FilterNodeDO) {
			FilterNodeDO fndo = (FilterNodeDO) curNode;
			String type = fndo.getVarRef().getType();
			boolean isTypeDate = "Date".equalsIgnoreCase(type);
			// The Timestamp subtype and the "today" date type count only for Date variables.
			boolean isTimestamp = isTypeDate && "Timestamp".equalsIgnoreCase(fndo.getVarRef().getSubType());
			boolean isToday = isTypeDate && "today".equalsIgnoreCase(fndo.getDateType());

			boolean isTypeChar = "Char".equalsIgnoreCase(type);
			String surrogateColumnName = provider.getSurrogateColumnName(fndo.getVarRef().getVarInfoId());
			
			// timestamps are compared on their date part
			if (isTimestamp) {
				// Timestamps are reduced to their date part before any day, month or year wrapper
				// is applied. A month filter on a timestamp column col gives
				// "month(datepart(col))".
				surrogateColumnName = "datepart(" + surrogateColumnName + ")";
			}
			
			if ("day".equalsIgnoreCase(fndo.getDateType())) {
				surrogateColumnName = augmentDateColumn("day", surrogateColumnName);
			} else if ("month".equalsIgnoreCase(fndo.getDateType())) {
				surrogateColumnName = augmentDateColumn("month", surrogateColumnName);
			} else if ("year".equalsIgnoreCase(fndo.getDateType())) {
				surrogateColumnName = augmentDateColumn("year", surrogateColumnName);
			}

			// The values are copied, so the quoting and date conversion below never change the
			// node's own list. A null list is treated as empty.
			List<Object> tmpValues = (null == fndo.getValues()) ? new ArrayList<Object>(0) : new ArrayList<Object>(fndo.getValues());
			if (!tmpValues.isEmpty()) {
				if (isTypeChar) {
					StringBuilder tmpStr = new StringBuilder(32);
					for (ListIterator<Object> li = tmpValues.listIterator(); li.hasNext();) {
						Object value = li.next();
						tmpStr.setLength(0);
						// null char values are left as they are
						if (null != value) {
							// Character values are passed through makeCharValueValidSQL and
							// wrapped in single quotes. Nulls stay null so that the inList
							// handling can turn them into a missing test.
							tmpStr.append('\'').append(MAUtil.makeCharValueValidSQL(String.valueOf(value))).append('\'');
							li.set(tmpStr.toString());
						}
					}// end for
				}// end if char value
				else if (isToday) {
					for (ListIterator<Object> li = tmpValues.listIterator(); li.hasNext();) {
						Object value = li.next();
						// For "today" dates each value is a day offset rendered as a today()
						// expression; an offset of 3 becomes "(today()+3)".
						li.set(todayWithAdjustment(value));
					}
				} // end if today processing
				else if (isTypeDate) {
					for (ListIterator<Object> li = tmpValues.listIterator(); li.hasNext();) {
						Object value = li.next();
						// Other date values given as java.util.Date become SAS date numbers.
						// Anything else is passed through as it is.
						li.set(convertDateToDouble(value));
					}
				}
			}// end if processing the values

			// comparison processing here
			if (tmpValues.isEmpty()) {
				// With no values only the two missing tests produce a clause. Any other operator
				// leaves just the surrounding parentheses.
				if ("isMissing".equalsIgnoreCase(fndo.getOperator())) {
					builder.append(surrogateColumnName).append(" eq ").append(getLASRMissing(isTypeChar));
				} else if ("isNotMissing".equalsIgnoreCase(fndo.getOperator())) {
					builder.append(surrogateColumnName).append(" ne ").append(getLASRMissing(isTypeChar));
				}
			} // end no values processing
			else {
				String op = null;// default, in general
				String op2 = null;// only used for range

				// Each wrapper opened here, not( and the or-group, adds one to the count of
				// closing parentheses appended at the end. For example, notInList with values
				// null, A and B on character column col gives "(not((col eq '') or (col in
				// ('A','B'))))", if the values need no escaping.
				if ("inList".equalsIgnoreCase(fndo.getOperator()) || "notInList".equalsIgnoreCase(fndo.getOperator())) {
					// we know we have some values:
					int numClosingParen = 0;
					if ("notInList".equalsIgnoreCase(fndo.getOperator())) {
						// ok prepend on the not
						builder.append("not(");
						numClosingParen++;
					}
					boolean needsMissing = false;
					// Nulls are removed from the in-list and replaced by a single missing test
					// ORed in front of it.
					for (ListIterator<Object> lIter = tmpValues.listIterator(); lIter.hasNext();) {
						Object value = lIter.next();
						if (null == value) {
							needsMissing = true;
							// remove the null from the list, it is handled
							// by a separate missing check.
							lIter.remove();
						}
					}
					if (needsMissing) {
						// The or-group is only needed when values remain after removing nulls. A
						// list of nothing but nulls gives just the missing test.
						boolean needsParen = !tmpValues.isEmpty();
						if (needsParen) {
							builder.append('(');
						}
						builder.append(surrogateColumnName).append(" eq ").append(getLASRMissing(isTypeChar));
						if (needsParen) {
							builder.append(") or (");
							numClosingParen++;
						}
					} // end if tmpNull
					if (!tmpValues.isEmpty()) {
						// now there should be elements:
						builder.append(surrogateColumnName).append(" in (");
						numClosingParen++;
						for (int i = 0; i < tmpValues.size(); i++) {
							if (i > 0) {
								builder.append(',');
							}
							Object value = tmpValues.get(i);
							builder.append(value);
						}
					}

					// append that many closing parens
					for (; numClosingParen > 0; numClosingParen--) {
						builder.append(')');
					}
				} else if ("equals".equalsIgnoreCase(fndo.getOperator())) {
					op = " eq ";
				} else if ("notEquals".equalsIgnoreCase(fndo.getOperator())) {
					op = " ne ";
				} else if ("lessThan".equalsIgnoreCase(fndo.getOperator())) {
					op = " lt ";
				} else if ("lessThanEquals".equalsIgnoreCase(fndo.getOperator())) {
					op = " le ";
				} else if ("greaterThan".equalsIgnoreCase(fndo.getOperator())) {
					op = " gt ";
				} else if ("greaterThanEquals".equalsIgnoreCase(fndo.getOperator())) {
					op = " ge ";
				} else if ("like".equalsIgnoreCase(fndo.getOperator()) || "notLike".equalsIgnoreCase(fndo.getOperator())) {
					// Several patterns are ORed. notLike wraps the whole OR in not(...), so it
					// excludes rows that match any of the patterns.
					boolean notLike = "notLike".equalsIgnoreCase(fndo.getOperator());
					if (notLike) {
						builder.append("not(");
					}
					String joinStr = null;
					for (Object o : tmpValues) {
						if (null == joinStr) {
							joinStr = " or ";
						} else {
							builder.append(joinStr);
						}
						builder.append(surrogateColumnName).append(" like ").append(o);
					}
					// finally:
					if (notLike) {
						builder.append(')');
					}
				} else if ("todayDays".equalsIgnoreCase(fndo.getDateType())) {
					// go the equality route always
					if (tmpValues.size() == 1) {
						// The todayDays date type is consulted only when the operator matched none
						// of the names above. One value gives "col eq v". Two or more give "col le
						// v1 and col ge v2", so the first value is the upper bound and the second
						// the lower; any further values are ignored.
						op = " eq ";
					} // end of single value
					else if (tmpValues.size() > 1) {
						op = " le ";
						op2 = " ge ";
					} else {
						throw new CodingException("Unexpected values for OP_TODAY_DAYS: " + tmpValues);
					}
				} else {
					// unsupported operator
					throw new CodingException("Operation not yet supported: " + fndo.getOperator());
				}
				// The list and like branches write their own text and leave op null, so they skip
				// this step.
				if (null != op) {
					Object value = tmpValues.get(0);
					builder.append(surrogateColumnName).append(op).append(value);

					if (null != op2) {
						// we have to include the value once more:
						Object value2 = tmpValues.get(1);
						builder.append(" and ").append(surrogateColumnName).append(op2).append(value2);
					}
				}
			} // end normal expression handling
		} // end filter processing
		else if (curNode instanceof LogicNodeDO) {
			LogicNodeDO lndo = (LogicNodeDO) curNode;
			List<AbstractNodeDO> children = CollectionUtil.nonNullList(lndo.getChildren());
			if (!children.isEmpty()) {
				// A "not" node negates only its first child; any further children are ignored.
				if ("not".equalsIgnoreCase(lndo.getType())) {
					builder.append("not");
					generateLASRFilter_h(sid, provider, builder, children.get(0));
				} else {
					boolean first = true;
					for (AbstractNodeDO child : children) {
						if (first) {
							first = false;
						} else {
							// Any other logic type is used verbatim as the keyword between
							// children, so type "or" gives "(x) or (y)".
							builder.append(' ').append(lndo.getType()).append(' ');
						}
						generateLASRFilter_h(sid, provider, builder, child);
					}
				} // end of.
			}
		} // end if filter logic handling
		else if (curNode instanceof SQLTableSet) {
			// reference the table through the column that was mapped for it
			SQLTableSet sts = (SQLTableSet) curNode;
			MATableSet tableSet = sts.getTableSet();

			// obtain the column:
			String columnName = tableSet.getVariableId();

			// An SQL table set is tested through the column that buildAction assigned to its table
			// set, giving "<column> eq 1".
			builder.append(columnName).append(" eq 1");
		}

		builder.append(')');
	}

	/**
	 * Returns the LASR missing value
	 * 
	 * @param isTypeChar
	 *            set to true if the column type is character
	 * @return character or numeric missing
	 */
	private static String getLASRMissing(boolean isTypeChar) {
		// The missing literal is an empty quoted string for character columns and a single period
		// for numeric ones.
		return isTypeChar ? "''" : ".";
	}

	/**
	 * Converts an existing LASR column name to one wrapped around in a conversion function. Calling with op set to null has no effect
	 * 
	 * @param op
	 *            operator to apply to the column, if null then the original column name is returned.
	 * @param columnName
	 *            column name to compute against
	 * @return an augmented column name for use or just the columnName passed in
	 */
	private static String augmentDateColumn(String op, String columnName) {
		StringBuilder b = new StringBuilder(128);
		// With op "day" and column col the result is "day(col)"; a null op returns the column name
		// unchanged.
		if (null != op) {
			b.append(op).append('(');
		}
		b.append(columnName);
		if (null != op) {
			b.append(')');
		}
		return b.toString();
	}

	/**
	 * Returns a phrase to compute the current date in <code>adjustment</code> days.
	 * 
	 * @param adjustment
	 *            the days. If adjustment is not a number then a 0 offset adjustment is assumed
	 * @return the phrase to acquire said date.
	 */
	private static String todayWithAdjustment(Object adjustment) {
		StringBuilder b = new StringBuilder(32);
		// comparison is needed, retrieve today:
		b.append("(today()");
		// A non-numeric adjustment leaves "(today())". Numbers are truncated by longValue, so 2.9
		// gives "(today()+2)". -3 gives "(today()-3)" because the minus sign comes from the number
		// itself, and 0 appends nothing.
		if (adjustment instanceof Number) {
			Number n = (Number) adjustment;
			long converted = n.longValue();
			if (converted > 0) {
				b.append('+').append(converted);
			} else if (0 == converted) {
				// no append needed:
			} else {
				b.append(converted);
			}
		}
		b.append(')');
		return b.toString();
	}

	private static Object convertDateToDouble(Object input) {
		// Only java.util.Date values are converted to SAS date numbers; everything else is
		// returned untouched.
		if (input instanceof Date) {
			return SASDateTimeFormat.javaDateToSASDate(((Date) input).getTime());
		}
		return input;
	}

	/**
	 * Builds the LASR actions needed to evaluate the given node tree.
	 * 
	 * @param sid
	 *            user's id.
	 * @param provider
	 *            the variable provider used to identify where joins can and cannot go
	 * @param uploadManager
	 *            Upload manager - a worker object that solves the "we already named that table" issue.
	 * @param rootNode
	 *            root data object
	 * @param ca
	 *            action to tack on. If not null its result table is used as the source table.
	 * @param acquireCount
	 *            passed to the last filter action
	 * @param outputColumnName
	 *            result column of the last filter action. If outputMATableName is set and this is not, the default column name is
	 *            used.
	 * @param outputMATableName
	 *            if set, the result is downloaded to this table
	 * @return the action built against said node, <code>ca</code> if rootNode is null.
	 * @throws ApplicationException
	 *             on error
	 * @throws NullPointerException
	 *             if provider is null.
	 */
	public static LASRAction buildAction(SID sid, @NonNull LASRContextProvider provider, @NonNull LASRUploadManager uploadManager,
	        AbstractNodeDO rootNode, LASRAction ca, boolean acquireCount, String outputColumnName, String outputMATableName)
	        throws ApplicationException {
		// With no node tree there is nothing to filter, so the caller's action is returned
		// unchanged, possibly null.
		if (null == rootNode)
			return ca;
		// Filters start from the provider's table unless a preceding action is given. A missing
		// source table is a coding error.
		LASRTableData sourceTable = provider.getLASRTable();
		List<LASRAction> actions = new ArrayList<LASRAction>();
		// The preceding action goes first in the list, and its result table replaces the
		// provider's table as the source.
		if (null != ca) {
			actions.add(ca);
			sourceTable = ca.getResultTable();
		}
		/*
		 * create action
		 */
		if (null == sourceTable)
			throw new CodingException("Unable to proceed, no SourceTable!");

		/* Break out the components of the node */
		Map<String, LASRTableData> tableData = new HashMap<String, LASRTableData>();

		// The tree is broken into separately evaluated nodes. The breakdown supplies the tables to
		// upload, the node for each table name and the order in which the nodes must run.
		ExecLASRBreakIntoComponents breakUp = new ExecLASRBreakIntoComponents();
		rootNode.executeOnNodes(breakUp);

		/* Create an table upload action if needed */
		Map<String, String> incomingTables = breakUp.getTablesForUpload();
		// Uploads come before any filter action. Each uploaded table is registered in tableData
		// under its upload name with the provider's subject ID, so schema actions for later nodes
		// can find it.
		if (!incomingTables.isEmpty()) {
			DynamicDataManager ddm = provider.getDynamicDataManager();
			LASRUploadActionBuilder ab = new LASRUploadActionBuilder(sid, provider, uploadManager, incomingTables);
			actions.add(ab.build());

			String subjectID = provider.getLASRTable().getSubjectID();
			for (String uploadName : incomingTables.values()) {
				LASRTableData ltd = new UploadedLASRTable(uploadName, ddm.getFQTableName(uploadName), subjectID);
				tableData.put(uploadName, ltd);
			}

		}

		/* Build up an action for each node in the processing order */
		Map<String, SQLTableSet> tableMap = breakUp.getTableMap();
		Map<String, AbstractNodeDO> nodeMap = breakUp.getNodeMap();

		// Nodes run in the breakdown's process order. A node may reference tables produced by
		// nodes earlier in that order, and the last node yields the final result.
		for (Iterator<String> iter = breakUp.getProcessOrder().iterator(); iter.hasNext();) {
			String table = iter.next();
			AbstractNodeDO targetNode = nodeMap.get(table);

			/*
			 * figure out which tables the node references
			 */
			ExecExtractTableNames usedTables = new ExecExtractTableNames(true);
			targetNode.executeOnNodes(usedTables);
			Set<String> curTableNames = usedTables.getTableNames();

			/*
			 * if other tables are referenced we must create a schema and retrieve from that.
			 */
			LASRContextProvider schemaProvider = provider;
			// A node that references other tables is evaluated against a schema action built over
			// those tables. Every referenced name must already be in tableData, either as an
			// upload or as the result of an earlier node; otherwise this is a coding error.
			if (!curTableNames.isEmpty()) {
				// ok we need to build a schema action first:
				LASRSchemaActionBuilder b = new LASRSchemaActionBuilder(provider);
				for (String dimensionTable : curTableNames) {
					LASRTableData ltd = tableData.get(dimensionTable);
					if (null == ltd) {
						throw new CodingException("Unexpected LASR schema table!");
					}
					b.addTable(ltd);
				}
				LASRAction action = b.build();
				actions.add(action);

				/* update the "working" source table with the new one. */
				sourceTable = action.getResultTable();

				// any table that was specifically identified in the merge
				// process needs to have it's table set updated to point to the
				// proper column of the source data table.
				for (String dimensionTable : curTableNames) {
					// In the schema result, each referenced table is reached through its
					// "<table>.sas_intbl" column. The table set is repointed to that column, and
					// to the table's data, so the clause generated for this node tests that column
					// instead of the table.
					String mappedColumn = sourceTable.getLASRColumnName(dimensionTable + "." + INTBL_COLUMN_NAME);
					MATableSet tableSet = tableMap.get(dimensionTable).getTableSet();
					tableSet.setVariableId(mappedColumn);
					tableSet.setInterface(tableData.get(dimensionTable));
				}

				// we've inherited a new source table - must set the new source
				// provider:
				schemaProvider = new PreviousActionProvider(provider, sourceTable);
			}

			LASRFilterActionBuilder fab = new LASRFilterActionBuilder(schemaProvider, schemaProvider.getPrimaryPartitionColumn());

			/* The last table in the list is the result set */
			if (!iter.hasNext()) {
				// Only the last node produces the caller's result. It alone honours acquireCount
				// and outputColumnName, and when a download is requested without a column name,
				// INTBL_COLUMN_NAME is used. Intermediate nodes always write INTBL_COLUMN_NAME so
				// that later nodes can reference them.
				fab.setAcquireCount(acquireCount);
				if ((null != outputMATableName) && (null == outputColumnName)) {
					outputColumnName = INTBL_COLUMN_NAME;
				}
				fab.setResultColumn(outputColumnName).setTemporaryTableName(table);
			} else {
				fab.setResultColumn(INTBL_COLUMN_NAME).setTemporaryTableName(table);
			}

			final LASRContextProvider fProvider = schemaProvider;
			// The where clause is passed as a Callable, so generateLASRFilter_h runs only when the
			// action asks for it, which is after the table set remapping above. fProvider is a
			// final copy because the anonymous class captures it.
			Callable<String> whereClause = new Callable<String>() {

				/**
				 * {@inheritDoc}
				 */
				@Override
				public String call() throws Exception {
					StringBuilder whereBuilder = new StringBuilder(128);
					generateLASRFilter_h(sid, fProvider, whereBuilder, targetNode);
					return whereBuilder.toString();
				}
			};
			LASRAction action = fab.setRule(targetNode.getRule()).setFilterClause(whereClause).build();
			// remember the result table of non-root nodes
			if (!breakUp.isRootNode(table)) {
				// Results of non-root nodes are kept under the node's table name so that later
				// nodes can reference them through a schema action.
				tableData.put(table, action.getResultTable());
			}

			actions.add(action);

			// on the final item in the processing order, download the result
			if ((null != outputMATableName) && (!iter.hasNext())) {
				// switch the source table object being worked on by using a
				// previous provider:
				schemaProvider = new PreviousActionProvider(provider, action.getResultTable());

				// The download runs only after the last filter and reads that filter's result
				// table. It uses the LASR host and port from the session's business context.
				BusinessContextDO bcdo = MASessionHelper.getMASession(sid).getBusinessContext();

				LASRAction fetchAction = new LASRDownloadActionBuilder(sid, schemaProvider, action, bcdo.getLasrHostName(),
				        String.valueOf(bcdo.getLasrPort()), schemaProvider.getDynamicDataManager().getDefaultTag(), outputMATableName)
				        .build();
				actions.add(fetchAction);
			}
		}

		// No actions yields null, and a single action is returned on its own. The tables from
		// breakUp.getTablesRemoved() are therefore handed to a builder only when two or more
		// actions are combined.
		if (actions.isEmpty()) {
			return null;
		}
		if (actions.size() == 1) {
			return actions.get(0);
		}

		// Actions are added in the order they were built: the preceding action, the upload, then a
		// schema and filter per node, then the download.
		LASRCompoundActionBuilder b = new LASRCompoundActionBuilder(provider);
		b.addRemovedTables(breakUp.getTablesRemoved());
		b.addAllActions(actions);

		return b.build();
	}

	/**
	 * A provider that delegates to another one, but substitutes the source table with a new one.
	 */
	private static class PreviousActionProvider implements LASRContextProvider {
		private final LASRContextProvider delegate;
		private final LASRTableData overrideLASRTable;

		/**
		 * @param delegate
		 *            the provider to delegate to
		 * @param tableData
		 *            the table to use instead of the delegate's table (if not null)
		 */
		PreviousActionProvider(LASRContextProvider delegate, LASRTableData tableData) {
			this.delegate = delegate;
			this.overrideLASRTable = tableData;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public LASRTableData getLASRTable() {
			// Only the source table is overridden, and a null override falls back to the
			// delegate's table.
			return (null == overrideLASRTable) ? delegate.getLASRTable() : overrideLASRTable;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public LASRClientInterface getLASRClient() {
			return delegate.getLASRClient();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public DynamicDataManager getDynamicDataManager() {
			return delegate.getDynamicDataManager();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getPrimaryPartitionColumn() {
			return delegate.getPrimaryPartitionColumn();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getSurrogateColumnName(String varInfoID) throws ApplicationException {
			return delegate.getSurrogateColumnName(varInfoID);
		}

	}

	/**
	 * Run a group count over the table. The given callback receives the results of the count action.
	 * <p/>
	 * The given var ref must refer to a column that's part of the table (this is not verified).
	 * 
	 * @param sid
	 *            user's security id
	 * @param log
	 *            standard logging dependency
	 * @param provider
	 *            context provider for the table that has the source variable
	 * @param groupCriteria
	 *            the variable data, and the groups used to control the group by (the lineitems and description)
	 * @param callback
	 *            receives the results of the count action
	 */
	public static void runGroupCountAction(SID sid, Log log, @NonNull LASRContextProvider provider, SelectNodeDataDO groupCriteria,
	        LASRGroupDataCallback callback) throws ApplicationException {
		if (null == groupCriteria)
			return;
		boolean isDiscrete = groupCriteria.isDiscreteVariable();
		// There is one bucket per line item, in line item order. Each branch below appends exactly
		// one entry per item, keeping the positions aligned with the line items.
		int bucketSize = MAUtil.nonNullList(groupCriteria.getLineItems()).size();
		List<String> buckets = new ArrayList<String>(bucketSize);

		// build a filter for each group
		StringBuilder sb = new StringBuilder(16);
		// A single filter node is reused for every line item. Its operator and values are
		// overwritten before each rendering, so every path must set both.
		FilterNodeDO tempFilter = new FilterNodeDO();
		tempFilter.setVarRef(groupCriteria.getVarRefDO());
		tempFilter.setDateType(groupCriteria.getDateType());
		if (isDiscrete) {
			// operator for the values:
			String op = groupCriteria.isPattern() ? (groupCriteria.getExcludeFlag() ? "notLike" : "like")
			        : (groupCriteria.getExcludeFlag() ? "notEquals" : "equals");
			// Pattern groups compare with like and the rest with equality; the exclude flag
			// selects the negated form of either.
			for (SelectNodeLineItemDO lido : (List<SelectNodeLineItemDO>) groupCriteria.getLineItems()) {
				sb.setLength(0);
				if (lido instanceof DiscreteLineItemDO) {
					tempFilter.setOperator(op);
					DiscreteLineItemDO d = (DiscreteLineItemDO) lido;
					// A null discrete value becomes a missing test instead of a comparison with
					// null.
					if (null == d.getValue()) {
						tempFilter.setOperator("isMissing");
						tempFilter.setValues(Collections.emptyList());
					} else {
						List<Object> modList = new ArrayList<Object>(1);
						modList.add(d.getValue());
						tempFilter.setValues(modList);
					}
					generateLASRFilter_h(sid, provider, sb, tempFilter);
				}
				// Line items of the other kind render nothing and get "1 eq 0". That bucket counts
				// no rows but still holds its position.
				if (sb.length() == 0) {
					// no filter: the group matches nothing
					buckets.add("1 eq 0");
				} else {
					buckets.add(sb.toString());
				}
			}// end for
		} else {
			/*
			 * variables in an interval - 2 separate filters "AND"ed together
			 */
			FilterNodeDO upperTempFilter = new FilterNodeDO();
			upperTempFilter.setVarRef(tempFilter.getVarRef());
			upperTempFilter.setDateType(groupCriteria.getDateType());

			// The lower and upper filters are combined under one "and" node, which is rendered
			// only when both bounds are present.
			LogicNodeDO andNode = new LogicNodeDO("and");
			andNode.addNode(tempFilter);
			andNode.addNode(upperTempFilter);
			for (SelectNodeLineItemDO lido : (List<SelectNodeLineItemDO>) groupCriteria.getLineItems()) {
				sb.setLength(0);
				if (lido instanceof IntervalLineItemDO) {
					IntervalLineItemDO i = (IntervalLineItemDO) lido;
					if (i.isMissingGroup()) {
						tempFilter.setOperator("isMissing");
						tempFilter.setValues(Collections.emptyList());
						generateLASRFilter_h(sid, provider, sb, tempFilter);
					} else {
						// A bound is open when its string form is "infinite" or "unset", in any
						// case. Two open bounds make the group cover every non-missing value.
						boolean needsLower = !"infinite".equalsIgnoreCase(String.valueOf(i.getLowerBound()))
						        && !"unset".equalsIgnoreCase(String.valueOf(i.getLowerBound()));
						boolean needsUpper = !"infinite".equalsIgnoreCase(String.valueOf(i.getUpperBound()))
						        && !"unset".equalsIgnoreCase(String.valueOf(i.getUpperBound()));
						if (!needsLower && !needsUpper) {
							// equivalent of "not missing clause" has to be invoked:
							tempFilter.setOperator("isNotMissing");
							tempFilter.setValues(Collections.emptyList());
							generateLASRFilter_h(sid, provider, sb, tempFilter);
						} else {
							// With only one bound present, the other filter may still hold values
							// from an earlier item; it is never rendered in that case.
							if (needsLower) {
								tempFilter.setOperator(i.isLowerBoundInclusive() ? "greaterThanEquals" : "greaterThan");
								tempFilter.setValues(Collections.singletonList(i.getLowerBound()));
							}
							if (needsUpper) {
								upperTempFilter.setOperator(i.isUpperBoundInclusive() ? "lessThanEquals" : "lessThan");
								upperTempFilter.setValues(Collections.singletonList(i.getUpperBound()));
							}
							// A lower bound of 10 inclusive and an upper bound of 20 exclusive on
							// column col give "((col ge 10) and (col lt 20))".
							if (needsLower && needsUpper) {
								generateLASRFilter_h(sid, provider, sb, andNode);
							} else if (needsLower) {
								generateLASRFilter_h(sid, provider, sb, tempFilter);
							} else {
								generateLASRFilter_h(sid, provider, sb, upperTempFilter);
							}
						}
					}
				}
				if (sb.length() == 0) {
					// no filter: the group matches nothing
					buckets.add("1 eq 0");
				} else {
					buckets.add(sb.toString());
				}
			}
		}

		// The group count action is given no extra columns; the buckets carry the whole grouping.
		Set<String> usedColumns = Collections.<String> emptySet();
		LASRGroupCountActionBuilder b = new LASRGroupCountActionBuilder(provider, usedColumns, buckets, callback);
		LASRAction action = b.build();
		if (log.isDebugEnabled()) {
			log.debug("Dumping group count data:");
			StringBuffer builder = new StringBuffer();
			action.logTaskDump(builder, "   ", log, 0);
		}
		action.run();
	}

	/**
	 * A table that was uploaded to LASR. Its only one-to-one variable is the in-table column.
	 */
	private static class UploadedLASRTable implements LASRTableData {
		private final String uploadName;
		private final String fqUploadName;
		private final String subjectID;

		UploadedLASRTable(String uploadName, String fqUploadName, String subjectID) {
			this.uploadName = uploadName;
			this.fqUploadName = fqUploadName;
			this.subjectID = subjectID;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getName() {
			return uploadName;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getFullyQualifiedName() {
			return fqUploadName;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getSubjectID() {
			return subjectID;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Set<String> getOneToOneVars() {
			// Uploaded tables expose only INTBL_COLUMN_NAME, and have no LASR column mapping.
			return Collections.singleton(INTBL_COLUMN_NAME);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Set<String> getManyToOneVars() {
			return Collections.emptySet();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getLASRColumnName(String varID) {
			return null;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean isTemporaryTable() {
			return false;
		}
	}

	/**
	 * The library has been advised and contains wrapped (replaced) library info
	 * 
	 * This is the foundation functionality of the {@link IQueryUtil#applyAdviceToAllSASLibraries(List, Advice...)}.
	 */
	public interface AlreadyAdvised {
		/**
		 * If this is already advised then get the original library used to construct this instance.
		 * 
		 * @return the original non-advised library (may be absent)
		 */
		public Optional<SASLibrary> getOriginalLibrary();
	}

	/**
	 * Advice module that marks a library as already advised and keeps the original library.
	 */
	public static class AlreadyAdvisedAdvice implements AlreadyAdvised {

		private final Optional<SASLibrary> originalLibrary;

		/**
		 * Ctor
		 * 
		 * @param originalLibrary
		 *            the original library
		 */
		public AlreadyAdvisedAdvice(SASLibrary originalLibrary) {
			// A null original is stored as an absent Optional.
			this.originalLibrary = Optional.fromNullable(originalLibrary);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Optional<SASLibrary> getOriginalLibrary() {
			return originalLibrary;
		}
	}

}
