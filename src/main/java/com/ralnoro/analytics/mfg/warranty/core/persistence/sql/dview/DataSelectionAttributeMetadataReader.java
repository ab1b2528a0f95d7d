/*
 * Builds the metadata behind the data selection input fields by running named SQL statements
 * through the inherited SQL helper and connection and turning each result row into client objects.
 * Attribute rows become DataSelectionAttribute fields with variables, current values and lookup
 * tables, and group rows become a Tree of InputFieldGroup nodes. Product build option rows become
 * ProductBuildOption fields placed under the group whose child type is product build options. The
 * public fetch methods chain these readers: attributes, then widened lookup tables, then groups,
 * then the product build option variable table. Whether MetadataCache is active decides at each
 * step whether metadata comes from the cache or from direct SQL.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview;

import com.ralnoro.analytics.mfg.warranty.core.RB;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataSelectionAttributeEntry;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.ProductBuildOptionEntry;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.table.SmartFilterBuilder;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.table.TableMetadataReader;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.LogicalOperator;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SearchOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.FreeTextInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldGroupChildType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValue;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.LookupTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionAttribute;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionVariable;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ProductBuildOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ProductBuildOptionVariableTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultLibraryDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultPagination;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.CollectionsUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.HashTree;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Everything unqualified that is not declared here, such as getSQLUtil, getSqlConnection,
 * newInputField, loadPossibleValues, getCount, getSessionInfo and _recordsPerPage, comes from
 * MetadataReader or its ancestors, so every query in this class shares that one connection and
 * paging size.
 */
public class DataSelectionAttributeMetadataReader extends MetadataReader
{
    /** meta name for input field groups */
    public static final String META_GROUPS = "G";
    /** meta name for input fields */
    public static final String META_FIELDS = "A";
    /** meta name for related input fields */
    public static final String META_RELATED_FIELDS = "RA";
    /** meta name for product build option fields */
    public static final String META_PBO_FIELDS = "PO";

    /**
     * Maps the child type text read from a group row, together with that row's mutex flag, to the
     * enum that tells a group what kind of children it holds.
     */
    private InputFieldGroupChildType createInputFieldGroupChildType(String metaName, boolean mutexFlag)
    {
        // Groups, related fields and plain fields are matched ignoring case, but the product build
        // option name is matched with equals, so only an exact "PO" yields PRODUCT_BUILD_OPTIONS.
        if (META_GROUPS.equalsIgnoreCase(metaName))
            return InputFieldGroupChildType.GROUPS;
        else if(META_RELATED_FIELDS.equalsIgnoreCase(metaName))
            return InputFieldGroupChildType.RELATED_FIELDS;
        else if(META_PBO_FIELDS.equals(metaName))
            return InputFieldGroupChildType.PRODUCT_BUILD_OPTIONS;
        else if (META_FIELDS.equalsIgnoreCase(metaName))
        {
            // The mutex flag only matters for plain field groups; for the other three child types
            // it is read but ignored.
            if(mutexFlag)
                return InputFieldGroupChildType.MUTEX_FIELDS;
            else
                return InputFieldGroupChildType.FIELDS;
        }

        // Any other value, including null, ends here; the exception is not an SQLException, so it
        // passes through the SQLException handler in readDataSelectionAttributeGroups and reaches
        // its caller unwrapped.
        throw new IllegalArgumentException("unrecognized input field group child type meta name: " + metaName);
    }
    
	/**
	 * Only stores the SQL helper and connection in the superclass; nothing is queried until a read
	 * method is called.
	 */
	public DataSelectionAttributeMetadataReader(SQLUtil sqlUtil, Connection dbx) 
	{
		super(sqlUtil, dbx);
	}

	/**
	 * Read data selection attributes pointed to by the parameter table entries.
	 * @param optionTableEntries
	 * @return List of DataSelectionAttributes
	 * @throws WarrantyException
	 */
	public List readDataSelectionAttributes(DataType dataType, List optionTableEntries) throws WarrantyException 
	{
	    // A null or empty entry list returns a new empty list without running any SQL or writing a
	    // timing.
	    if(optionTableEntries == null || optionTableEntries.isEmpty())
	        return new ArrayList(0);

	    List attributes;
	    long startRS = -1;
	    
	    try
	    {
	        //convert the array to a hashmap for quick lookup later
	        int nEntries = optionTableEntries.size();
	        // Keyed by attribute id, so two entries with the same id collapse to the last one; the
	        // key set also serves as the IN list bound into the where clause below, and the map is
	        // later handed to executeDataSelectionRead to apply each entry's stored operator and
	        // values.
	        HashMap optionTableEntriesMap = new HashMap(nEntries);
	        for(int i=0; i<nEntries; i++)
	        {
	            DataSelectionAttributeEntry attrEntry = (DataSelectionAttributeEntry)optionTableEntries.get(i);
	            optionTableEntriesMap.put(attrEntry.getId(), attrEntry);
	        }
	        
	        //get all of the required attributes in a single SQL query
		    Statement stmt = getSQLUtil().executeStatement(getSqlConnection(), "parmsl.select.FilterAttributes", null, 
		            "parmsl.where.DSAtttrId.in", new Object[]{optionTableEntriesMap.keySet()});
		    // The timer starts only after the statement has run; if executeStatement throws,
		    // startRS is still -1 when the finally block writes the timing.
		    startRS = System.currentTimeMillis();//time the SQL calls for the filter build, so we can measure the cost of SQL calls later
		    
		    // Lookup tables are not required, default values are not read, and text search
		    // attributes are kept; executeDataSelectionRead also closes the statement, so nothing
		    // here needs to.
		    attributes = executeDataSelectionRead(stmt, DataSelectionAttribute.class, dataType, false, false, optionTableEntriesMap, false);
		} 
		catch (SQLException e) 
		{
		    // SQL failures are wrapped with the entry list in the message; the finally block below
		    // still records the timing.
		    throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem reading data selection attributes: " + optionTableEntries, e);
		}
	    finally
	    {
	        // Runs on both success and failure, so every call that gets past the empty check
	        // writes one SQLTime record.
	        long finish = System.currentTimeMillis();
	        QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1, startRS, finish);
	    }		

		return attributes;
	}

	/**
	 * Fetch meta data for the possible dynamic and/or static filter variables that are
	 * available for report generation.  The parameter filters which of the possible
	 * variables are selected for return.
	 * @param dataType data type meta data is based on.
	 * @param onlyThoseWithLookupTable
	 * @return
	 * @throws WarrantyException
	 */
	public List readDataSelectionAttribute(DataType dataType, boolean onlyThoseWithLookupTable, boolean includeDefaultValues, boolean forAdminWorkspace) 
	        throws WarrantyException 
	{
	    try
	    {
		    // Unlike the id-list read above, this selects every attribute of one data source and
		    // data type, bound by the two ids.
		    Statement stmt = getSQLUtil().executeStatement(getSqlConnection(), "parmsl.select.FilterAttributes", null, 
		            "parmsl.where.DSAtttrId.all", new Object[]{dataType.getDataSource().getId(), dataType.getId()});
			// A null entry map means each attribute gets the row's own default logical operator
			// rather than one from an option table.
			List attributes = executeDataSelectionRead(stmt, DataSelectionAttribute.class, dataType, onlyThoseWithLookupTable, includeDefaultValues, null, forAdminWorkspace);
						
			return attributes;
	    }
	    catch (SQLException e) 
	    {
		    throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching meta data selection variables: " + dataType, e);
	    }
	}

	/*
	 * Fetch data selection attribute groups.
	 */
    public Tree readDataSelectionAttributeGroups(DataType dataType) throws WarrantyException
    {
        // The public entry point reduces the data type to the internal string forms of its data
        // source id and its own id, which the private overload binds into the group query.
        return readDataSelectionAttributeGroups(dataType.getDataSource().getId().getInternalRep(), dataType.getId().getInternalRep());
    }
    
    /**
     * Builds the group tree in result set order; each row names its level, parent, position among
     * peers, id, label, child type and mutex flag.
     */
    private Tree readDataSelectionAttributeGroups(String metaDataSourceId, String metaDataTypeId) throws WarrantyException
    {
        // Every top level group hangs under this synthetic root, whose children are groups.
        InputFieldGroup root = createRootInputFieldGroup(InputFieldGroupChildType.GROUPS);
        HashTree groups = new HashTree(root);
        InputFieldGroup group;
        ID parentId;
        ID childId;
        String groupLabel;
        String metaChildType;
        boolean mutexGroup;
        InputFieldGroupChildType childType;
        Statement stmt = null;
        
        try
        {
            // The two ids are passed as statement parameters rather than as where-clause
            // arguments, unlike the attribute queries.
            stmt = getSQLUtil().executeStatement(getSqlConnection(), "parmsl.select.FilterGroups", new Object[]{metaDataSourceId, metaDataTypeId}, null, null);
            ResultSet rs = stmt.getResultSet();
            
            int level;
            int peerNumber;
            while(rs.next())
            {
                // Level 1 marks a top level group; column 2 is only read as the parent id below
                // that level.
                level = rs.getInt(1);
                parentId = (level == 1 ? null : getSQLUtil().getIdColumnValue(rs, 2));
                peerNumber = rs.getInt(3);
                childId = getSQLUtil().getIdColumnValue(rs, 4);
                groupLabel = getSQLUtil().getStringColumnValue(rs, 5);
                metaChildType = getSQLUtil().getStringColumnValue(rs, 6);
                mutexGroup = getSQLUtil().getBooleanColumnValue(rs, 7);

                // An unknown child type throws IllegalArgumentException here and ends the whole
                // read.
                childType = createInputFieldGroupChildType(metaChildType, mutexGroup);
                group = new InputFieldGroup(childId, parentId, peerNumber, groupLabel, childType); 
                // Top level groups attach to the root; others are attached to a parent found in
                // the tree built so far, so a parent's row has to come before its children's rows.
                if(parentId == null)
                    groups.add(root, group);
                else
                {
                    // The search runs over all groups added so far, so the cost grows with the
                    // tree for each nested row.
                    InputFieldGroup parent = InputFieldHolder.findGroup(parentId, groups);
                    groups.add(parent, group);
                }
            }
        }
        catch (SQLException e) 
        {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem loading data selection groups for data source " + metaDataSourceId  + 
                    " and data type " + metaDataTypeId, e);
        }
        finally
        {
            // The statement is closed on every path; the result set is not closed separately.
            getSQLUtil().closeStatement(stmt);
        }
          
        
        
        // The tree holds only the synthetic root when the query returns no rows.
        return groups;
    }

    /**
     * Build the data selection attributes from the result set of the given statement.
     * @param stmt
     * @param clazz
     * @param dataType
     * @param onlyIfInputFieldTablePresent
     * @param includeDefaultValues
     * @param optionTableEntriesMap
     * @param forAdminWorkspace
     * @return
     * @throws WarrantyException
     */ 
    protected List executeDataSelectionRead(Statement stmt, 
                                            Class clazz, 
                                            DataType dataType, 
                                            boolean onlyIfInputFieldTablePresent, 
                                            boolean includeDefaultValues,
                                            Map optionTableEntriesMap,
                                            boolean forAdminWorkspace) throws WarrantyException 
    {
        // Small list of known data types; it starts with the caller's type only, and a row whose
        // source and type ids match it reuses that object instead of fetching one.
        ArrayList dataTypes = new ArrayList();
        if(dataType != null)
            dataTypes.add(dataType);
        ArrayList dataSelectionAttributes = new ArrayList();
        // Related attributes collected per group id; each list is turned into one smart filter
        // after the rows are read.
        HashMap smartFilterGroups = new HashMap();
        
        try
        {
            boolean requiredField;
            boolean relatedAttribute;
            DataSelectionAttribute field;
            
            // The column positions are fixed: columns 1 to 32 are always read, and 33 and 34 only
            // when default values are requested.
            ResultSet rs = stmt.getResultSet();
            while(rs.next())
            {
                ID inputFieldId = getSQLUtil().getIdColumnValue(rs, 1);
                String name = getSQLUtil().getStringColumnValue(rs, 2);
                String label = getSQLUtil().getStringColumnValue(rs, 3);
                List varIds = getSQLUtil().getIdListColumnValue(rs, 4);
                String varSasInformat = getSQLUtil().getStringColumnValue(rs, 5);
                String varSasFormat = getSQLUtil().getStringColumnValue(rs, 6);
                String inputFieldType = getSQLUtil().getStringColumnValue(rs, 7);
                boolean isRange = getSQLUtil().getBooleanColumnValue(rs, 8);
                String formatRegex = getSQLUtil().getStringColumnValue(rs, 9);
                // The sign column goes through the superclass helper rather than the SQL helper,
                // unlike the other string and id columns.
                short sign = this.getSignColumnValue(rs, 10);
                boolean allowZero = getSQLUtil().getBooleanColumnValue(rs, 11);
                // JDBC getShort and getInt return 0 for SQL NULL, so precision, table row count
                // and the min and max current value counts read as 0 when the column is empty.
                short precision = rs.getShort(12);
                String dateType = getSQLUtil().getStringColumnValue(rs, 13);
                String dateStylePattern = getSQLUtil().getStringColumnValue(rs, 14);
                String inputFieldTableLibrary = getSQLUtil().getStringColumnValue(rs, 15);
                String inputFieldTableName = getSQLUtil().getStringColumnValue(rs, 16);
                String inputFieldTableWhere = getSQLUtil().getStringColumnValue(rs, 17);
                int inputFieldTableNumRows = rs.getInt(18);
                String inputFieldValueColumn = getSQLUtil().getStringColumnValue(rs, 19);
                String inputFieldValueColumnLabel = getSQLUtil().getStringColumnValue(rs, 20);
                String inputFieldLabelColumn = getSQLUtil().getStringColumnValue(rs, 21);
                String inputFieldLabelColumnLabel = getSQLUtil().getStringColumnValue(rs, 22);
                int minCurrentValues = rs.getInt(23);
                int maxCurrentValues = rs.getInt(24);
                LogicalOperator defaultSasLogicalOperator = getSQLUtil().getLogicalOperatorColumnValue(rs, 25);
                // Read with getObject so an empty bound stays null instead of becoming 0 as getInt
                // would make it.
                Number minValue = (Number)rs.getObject(26);
                Number maxValue = (Number)rs.getObject(27);
                ID groupId = getSQLUtil().getIdColumnValue(rs, 28);
                int seqNo = rs.getInt(29);
                String childType = getSQLUtil().getStringColumnValue(rs, 30);
                ID dataSourceId = getSQLUtil().getIdColumnValue(rs, 31);
                ID dataTypeId = getSQLUtil().getIdColumnValue(rs, 32);
                
                //current values and if they should be excluded.
                List defaultValues = null;
                boolean defaultValuesExcludeFlag = false;
                // Without includeDefaultValues the default list stays null and the exclusion flag
                // false for every row.
                if(includeDefaultValues)
                {
                    String defaultValue = getSQLUtil().getStringColumnValue(rs, 33);
                    // A value starting with "%" is kept as one entry instead of being split on
                    // commas, so a text such as "%M(a,b)" reaches the field whole rather than as
                    // "%M(a" and "b)".
                    if(isMacroCall(defaultValue))
                    {
                        defaultValues = new ArrayList();
                        defaultValues.add(defaultValue);
                    }
                    else
                        defaultValues = TextFormatter.createListFromDelineatedListString(defaultValue, ",");
                    
                    //exclude the values or treat them as inclusive
                    defaultValuesExcludeFlag = getSQLUtil().getBooleanColumnValue(rs, 34);
                }
               
                //text search attributes are skipped for the admin workspace
                if(forAdminWorkspace && LogicalOperator.isTextSearchOperator(defaultSasLogicalOperator))
                    continue;
                // No attribute read here is ever marked required.
                requiredField = false;
                
                // Rows whose child type is the related-fields meta name are collected below for
                // smart filter building.
                relatedAttribute = META_RELATED_FIELDS.equalsIgnoreCase(childType);
                                
                //find the data type of this row, reading it if it is not already known
                dataType = null;
                // Both the data source id and the data type id must match; with at most the one
                // seeded type in the list, this finds either the caller's type or nothing.
                for(int i=0, nDataTypes=dataTypes.size(); i<nDataTypes; i++)
                {
                    DataType dt = (DataType)dataTypes.get(i);
                    if(dt.getDataSource().getId().equals(dataSourceId) && dt.getId().equals(dataTypeId))
                    {
                        dataType = dt;
                    }
                }
                
                // Rows from another data source or type are resolved by id, either through the
                // shared cache or through this reader's own queries; a type fetched here is not
                // added to the known list.
                if(dataType == null)
                {
                    if(MetadataCache.isCachingActive())
                    {                        
                            DataSource dataSource = MetadataCache.instance().getDataSource(getSQLUtil(), getSqlConnection(), dataSourceId);
                            dataType = MetadataCache.instance().getDataType(getSQLUtil(), getSqlConnection(), dataSource, dataTypeId);
                    }
                    else
                    {
                        DataSource dataSource = this.getDataSource(dataSourceId);
                        dataType = this.getDataType(dataSource, dataTypeId);
                    }
                }
                
                
                /** create the DataSelectionAttribute that we have metadata for ***/
                field = (DataSelectionAttribute)newInputField(clazz,
                                              inputFieldId,
                                              name,
                                              label,
                                              inputFieldType,
                                              isRange,
                                              formatRegex,
                                              sign,
                                              allowZero,
                                              precision,
                                              dateType,
                                              dateStylePattern,
                                              requiredField,
                                              minCurrentValues,
                                              maxCurrentValues,
                                              minValue,
                                              maxValue,
                                              defaultValues,
                                              defaultValuesExcludeFlag,
                                              inputFieldTableLibrary,
                                              inputFieldTableName,
                                              inputFieldTableWhere,
                                              inputFieldTableNumRows,
                                              inputFieldValueColumn,
                                              inputFieldValueColumnLabel,
                                              inputFieldLabelColumn,
                                              inputFieldLabelColumnLabel,
                                              onlyIfInputFieldTablePresent,
                                              groupId,
                                              seqNo,
                                              relatedAttribute, 
                                              this._recordsPerPage, 
                                              null,
                                              MetadataCache.isCachingActive()); 
                    

                // A null from newInputField drops the row; such rows add nothing to the result, to
                // the smart filter groups or to the returned count.
                if(field != null) //fields that were not created are skipped
                {
                    //now, add any related attributes to the lists that they go on
                    if(relatedAttribute)
                    {
                        // Groups related attributes by group id, creating the list on first use;
                        // the list holds the same field object, so the variables and values set
                        // below are visible to the smart filter builder later.
                        ArrayList smartFilter = (ArrayList)smartFilterGroups.get(field.getGroupId());
                        if(smartFilter == null)
                        {
                            smartFilter = new ArrayList();
                            smartFilterGroups.put(field.getGroupId(), smartFilter);
                        }
                        smartFilter.add(field);
                    }           
             
                    
                    /*** now, add all of the variables that go with this DataSelectionAttribute, if any, to the DataSelectionAttribute ***/ 
                    int nVars = varIds.size();
                    // Sized to the variable id count read from column 4; with no ids both branches
                    // leave the field with an empty variable list.
                    ArrayList variables = new ArrayList(nVars);
                    // The data type is set before the variables so that it is in place when
                    // setVariables runs.
                    field.setDataType(dataType);                        
                                    
                    DataSelectionAttributeEntry attrEntry;
                    // An option table entry for this attribute id switches to the stored operator,
                    // values and exclusion flag; without a map or without an entry the row
                    // defaults are used.
                    if(optionTableEntriesMap != null && (attrEntry = (DataSelectionAttributeEntry)optionTableEntriesMap.get(field.getId())) != null)
                    {
                        //for each variable, add a field on the DataSelectionAttribute using the logical operation stored in the option table
                        String valueString = null;
                        // Every variable takes the entry's logical operator instead of the row
                        // default; valueString is only picked up inside this loop, so with zero
                        // variables the entry's values are never applied.
                        for(int i=0; i<nVars; i++)
                        {
                            ID varId = (ID)varIds.get(i);
                            DataSelectionVariable var = new DataSelectionVariable(varId, field.getType(), varSasInformat, varSasFormat, attrEntry.getSASLogicalOperator());
                            variables.add(var);
                            valueString = attrEntry.getValueString();
                        }
    
                        //replace current values on the InputField with that of the DataSelectionAttribute    
                        setVariablesWhileRetainingCurrentValues(field, variables);  
                        
                        //take the current values from the options table entry
                        if(valueString != null)
                        {   
                            List valuesFromOptionsTable;
                            // A dynamic date value is one token, so a value such as a date
                            // expression containing commas is not split into parts.
                            if(InputFieldType.DYNAMIC_DATE.equals(field.getType()))
                            {
                                /*
                                 * dynamic date data type should be handled as a single token and therefore should not be split.
                                 */
                                valuesFromOptionsTable = new ArrayList(1);
                                valuesFromOptionsTable.add(valueString);
                            }
                            else
                                valuesFromOptionsTable = getSQLUtil().splitAndTrim(valueString);
                            // The split text is converted into the stored value form for the
                            // field's input type before being set.
                            valuesFromOptionsTable = OptionsTableEntry.handleStoredInputFieldValues(field.getType(), valuesFromOptionsTable);
                            
                            LookupTableMetadata lookup = field.getLookupTable();
                            // Only lookup tables that support paging have their values resolved
                            // through loadPossibleValues; other fields take the converted values
                            // as they are.
                            if(lookup != null && lookup.isPagingSupported())
                                valuesFromOptionsTable = loadPossibleValues(lookup, field.getValidator(), valuesFromOptionsTable, MetadataCache.isCachingActive());
                            // Runs after setVariablesWhileRetainingCurrentValues, so these stored
                            // values replace whatever that call kept.
                            field.setCurrentValues(valuesFromOptionsTable);                              
                        }          

                        //copy the exclusion flag from the options table entry
                        field.setExclusionFlag(attrEntry.getExclusionFlag());
                    }
                    else //there is NO options table entry for this attribute, so just add each variable that came 
                         //from the DB.       
                    {
                        // No option entry: every variable uses the row's default logical operator,
                        // and any default values handed to newInputField are kept through
                        // setVariables.
                        for(int i=0; i<nVars; i++)
                        {
                            ID varId = (ID)varIds.get(i);
                            DataSelectionVariable var = new DataSelectionVariable(varId, field.getType(), varSasInformat, varSasFormat, defaultSasLogicalOperator);
                            variables.add(var);
                        } 
                        
                        //replace current values on the InputField with that of the DataSelectionAttribute    
                        setVariablesWhileRetainingCurrentValues(field, variables);                      
                    }
    
                  //free text fields without a lookup table get a default validation pattern
                  if(InputFieldType.FREE_TEXT.equals(field.getType()) && field.getValidator() instanceof FreeTextInputFieldValidator &&
                        field.getLookupTable() == null)
                  {
                      FreeTextInputFieldValidator validator = (FreeTextInputFieldValidator)field.getValidator();
                      if(validator.getRegularExpressionPattern() == null)
                      {
                          // Text search operators get the text search pattern; any other operator
                          // gets the standard filter attribute pattern.
                          if(LogicalOperator.isTextSearchOperator(field.getLogicalOperator()))
                          {
                              validator.setRegularExpressionPattern(FreeTextInputFieldValidator.TEXT_SEARCH_REGEX);
                          }
                          else
                              validator.setRegularExpressionPattern(FreeTextInputFieldValidator.STANDARD_FILTER_ATTR_REGEX);
                      }
                  }
                    // Attributes are returned in result set order, less the rows skipped for the
                    // admin workspace or not created.
                    dataSelectionAttributes.add(field);
                }   
            }
        }
        catch(SQLException e)
        {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching data selection attributes.", e);
        }
        finally
        {
            // Closing here ends the read of attribute rows before the smart filter step runs
            // further statements on the same connection.
            getSQLUtil().closeStatement(stmt);
        }
        
        
        /*
         * The smart filters are the related attributes, grouped by their group id.  Each group gets its
         * label tables set and is then built by the SmartFilterBuilder.
         */
        if(!smartFilterGroups.isEmpty())
        {
            // One builder serves every group; each group first gets label tables from
            // setLabelTable, which also relabels current values, and is then built.
            SmartFilterBuilder sfb = new SmartFilterBuilder(getSQLUtil(), getSqlConnection());            
            Iterator sfgItr = smartFilterGroups.entrySet().iterator();
            while(sfgItr.hasNext())
            {
                Map.Entry smartFilterEntry = (Map.Entry)sfgItr.next();
                ArrayList smartFilter = (ArrayList)smartFilterEntry.getValue();                
                // Collects every variable id of the group's attributes into a list.
                ArrayList varIds = new ArrayList(smartFilter.size());
                for(int i=0, len=smartFilter.size(); i<len; i++)
                {
                    DataSelectionAttribute field = (DataSelectionAttribute)smartFilter.get(i);
                    varIds.addAll(field.getVariableIds());
                }                               
                // Label tables have to be in place before build is called on the same list.
                setLabelTable(smartFilter);
                sfb.build(smartFilter);              
            }
        }
                
        // Smart filter building changes the field objects in place; the returned list holds the
        // same objects.
        return dataSelectionAttributes;
    }
    
    /**
     * True only for a non-null value whose first character is "%"; null and other values are split
     * as a list.
     */
    private boolean isMacroCall(String defaultValue)
    {
        if(defaultValue != null && defaultValue.startsWith("%"))
            return true;
        else
            return false;
    }   

    /**
     * Sets the variables on the field while keeping its current values.  setVariables(...) clears
     * the current values, so they are saved first and set again afterwards.
     * @param field the field that is having variables set on it while retaining current values
     * @param variables the variables that are being set to the input field
     */
    private void setVariablesWhileRetainingCurrentValues(DataSelectionAttribute field, List variables) {
        // Copied before setVariables clears the field's values; the copy is what gets set again.
        ArrayList currentValues = new ArrayList(field.getCurrentValues());//preserve any current values
        field.setVariables(variables);
        try 
        {
            // Setting the saved values again checks them against the new variables' constraints.
            field.setCurrentValues(currentValues);
        }
        catch(IllegalArgumentException e)  //this happens if the current values no longer fit the constraints for the new field metadata
        {
            // Values that no longer fit the new metadata are dropped entirely rather than partly
            // kept.
            field.setCurrentValues(null);
        }
    }   
        
    
	/**
	 * Find the product build option variables table for the data source and return the meta data
	 * needed to access it.
	 * @param dataSource the data source the product build option variables belong to.
	 * @return the table meta data, or null if none is found.
	 * @throws WarrantyException
	 */    
    public ProductBuildOptionVariableTableMetadata createPBOVariablesLookupTableMetadata(DataSource dataSource) throws WarrantyException
    {
        ProductBuildOptionVariableTableMetadata lookup = null;
        Statement stmt = null;

        try 
        {
            stmt = getSQLUtil().executeStatement(getSqlConnection(), "parmsl.select.ProductBuildOptionVariables", new Object[]{dataSource.getGroupId(), dataSource.getId()}, null, null);
            ResultSet rs = stmt.getResultSet();
            // Only the first row is used; with no row the method returns null, and later rows are
            // ignored.
            if (rs.next()) 
            {
                ID dmTableId = getSQLUtil().getIdColumnValue(rs, 1);
                String libName = getSQLUtil().getStringColumnValue(rs, 2);
                String tableName = getSQLUtil().getStringColumnValue(rs, 3);
                String codeColName = getSQLUtil().getStringColumnValue(rs, 4);
                String codeColNameLabel = getSQLUtil().getStringColumnValue(rs, 5);
                String descColName = getSQLUtil().getStringColumnValue(rs, 6);
                String descColNameLabel = getSQLUtil().getStringColumnValue(rs, 7);
                int numRows = rs.getInt(8);
                String varPrefix = getSQLUtil().getStringColumnValue(rs, 9);
            
                // Paging uses the row count stored in the row together with this reader's records
                // per page.
                DefaultPagination pagination = new DefaultPagination(numRows, _recordsPerPage);
                DefaultLibraryDescriptor ld = new DefaultLibraryDescriptor(libName, libName);
                // The table label is a localized format with the data source label filled into its
                // first placeholder.
                String tableLabel = MessageFormat.format(RB.getStringResource("pbo.group.lookup.table.label.fmt.txt", getSessionInfo().getLocale()), dataSource.getLabel());
                DefaultTableDescriptor td = new DefaultTableDescriptor(ld, tableName, tableLabel);
            
                // Create column metadata for the variable column
                ArrayList columnMetaList = new ArrayList(2);
                List valueColumnSearchOptions = CollectionsUtil.arrayToList(SearchOption.getSearchOptionsByInputFieldType(InputFieldType.FREE_TEXT));
                // The code column is the key column and sits at the lookup table's value index;
                // both columns are free text with free text search options.
                DefaultTableColumnMetadata valueColumn = new DefaultTableColumnMetadata(codeColName, codeColNameLabel, 
                        InputFieldType.FREE_TEXT, InputFieldValidator.createDefaultFromInputFieldType(getSessionInfo().getLocale(), InputFieldType.FREE_TEXT),
                        valueColumnSearchOptions, true, LookupTableMetadata.LOOKUP_TABLE_VALUE_COLUMN_INDEX);
                // Create column metadata for the product build option column
                List labelColumnSearchOptions = CollectionsUtil.arrayToList(SearchOption.getSearchOptionsByInputFieldType(InputFieldType.FREE_TEXT));
                DefaultTableColumnMetadata labelColumn = new DefaultTableColumnMetadata(descColName, descColNameLabel, 
                        InputFieldType.FREE_TEXT, InputFieldValidator.createDefaultFromInputFieldType(getSessionInfo().getLocale(), InputFieldType.FREE_TEXT),
                        labelColumnSearchOptions, false, LookupTableMetadata.LOOKUP_TABLE_LABEL_COLUMN_INDEX);
                // The list order follows the two index constants so that list position matches
                // each column's index.
                if (LookupTableMetadata.LOOKUP_TABLE_VALUE_COLUMN_INDEX < LookupTableMetadata.LOOKUP_TABLE_LABEL_COLUMN_INDEX)
                {
                    columnMetaList.add(valueColumn);
                    columnMetaList.add(labelColumn);
                }
                else
                {
                    columnMetaList.add(labelColumn);
                    columnMetaList.add(valueColumn);
                }
            
                // No where clause is given, so the whole table is the lookup.
                lookup =
                    new ProductBuildOptionVariableTableMetadata(td, columnMetaList, pagination, null, 
                            dataSource, dmTableId, varPrefix);
            }
        }
        catch(SQLException e) 
        {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem creating product build option variables table metadata.", e);            
        }
        finally
        {
            getSQLUtil().closeStatement(stmt);            
        }

        // Null means the data source has no product build option variables table;
        // fetchMetaDataSelectionAttributes passes that null on to the holder.
        return lookup;
   }
   
   /**
    * Read the product build options for the given rows of the product build option variables table.
    * @param pboVarTableMeta the metadata for the product build option variables table.
    * @param pboVarTableRows the rows of the product build option variables table.
    * @return a List of ProductBuildOptions.
    * @throws WarrantyException
    */
   public List readProductBuildOptions(ProductBuildOptionVariableTableMetadata pboVarTableMeta, List pboVarTableRows) throws WarrantyException
   {
       ArrayList pboList = new ArrayList();
       Statement stmt = null;
       
       try
       {
           int nRows = pboVarTableRows.size();
           ArrayList varNames = new ArrayList(nRows);
           // One buffer is reused for every name and emptied with setLength(0), so a prefix "P_"
           // and value "12" give "P_12" with nothing left from the previous row.
           StringBuffer varNameBuff = new StringBuffer();
           for(int i=0; i<nRows; i++)
           {
               Row row = (Row)pboVarTableRows.get(i);
               varNameBuff.append(pboVarTableMeta.getVarPrefix());
               // The value column index comes from the metadata, so this follows whatever position
               // createPBOVariablesLookupTableMetadata gave the code column.
               varNameBuff.append(row.getColumnValue(pboVarTableMeta.getValueColumnIndex()));
               varNames.add(varNameBuff.toString());
               varNameBuff.setLength(0);//reset to use again
           }
           
           // The data mart table id and the name list are bound into the where clause.
           stmt = getSQLUtil().executeStatement(getSqlConnection(), "parmsl.select.ProductBuildOptions", null, 
                   "parmsl.select.ProductBuildOptions.where", new Object[]{pboVarTableMeta.getDataMartTableId(), varNames});
           ResultSet rs = stmt.getResultSet();
           // A null entry map means the options get no current values or exclusion flags and all
           // stay marked to be kept without values.
           loadProductBuildOptionVariablesTable(rs, pboVarTableMeta, pboList, null);
       }
       catch(SQLException e)
       {
           throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem creating product build option variables table metadata.", e);            
       }
       finally
       {
           getSQLUtil().closeStatement(stmt);
       }
       
       return pboList;
   }

  /**
   * Read the product build options for the given product build option choice (PBOC) entries.
   * Each option is associated with its lookup table and with the values stored in its entry.
   * @see #loadProductBuildOptionVariablesTable(ResultSet, ProductBuildOptionVariableTableMetadata, List, Map)
   * @param dataSource the data source the product build options belong to.
   * @param pbocEntries entries for product build option choices (PBOC's)
   * @return List of ProductBuildOptions read.
   * @throws WarrantyException
   */
  public List readProductBuildOptions(DataSource dataSource, List pbocEntries) throws WarrantyException
  {
      // Runs before the empty check, so the variables table query runs even when there are no
      // entries.
      ProductBuildOptionVariableTableMetadata pboVarTableMeta = createPBOVariablesLookupTableMetadata(dataSource);
      ArrayList pboList = new ArrayList();
      
      // Null or empty entries return an empty list without reading any options.
      if(pbocEntries == null || pbocEntries.isEmpty())
          return pboList;
      
      ID dmTableId = null;
      int nEntries = pbocEntries.size();
      ArrayList varIdList = new ArrayList(nEntries);
      HashMap pbocEntryMap = new HashMap(nEntries);
      for(int i=0; i<nEntries; i++)
      {
          ProductBuildOptionEntry entry = (ProductBuildOptionEntry)pbocEntries.get(i);
          // Overwritten for each entry, so the data mart table id of the last entry is used for
          // all of them.
          dmTableId = entry.getDmTableId();
          varIdList.add(entry.getVarId());
          // Keyed by variable id; duplicate variable ids keep the last entry, while both stay in
          // the id list.
          pbocEntryMap.put(entry.getVarId(), entry);
      }
          
      Statement stmt = null;
      try
      {
          // With no data mart table id on the last entry, no query runs and the list comes back
          // empty.
          if(dmTableId != null)
          {
              stmt = getSQLUtil().executeStatement(getSqlConnection(), "parmsl.select.ProductBuildOptions", null, 
                      "parmsl.select.ProductBuildOptions.where.ID.in", new Object[]{dmTableId, varIdList});
              ResultSet rs = stmt.getResultSet();
              // The entry map lets the loader apply stored values and exclusion flags by variable
              // id.
              loadProductBuildOptionVariablesTable(rs, pboVarTableMeta, pboList, pbocEntryMap);
          }
      }
      catch(SQLException e)
      {
          throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem creating product build option variables table metadata.", e);            
      }
      finally
      {
          getSQLUtil().closeStatement(stmt);
      }
      
      return pboList;
  }
   
   /**
    * This method loads up the product build options and attaches lookup table to the variables.
    * 
    * @param rs resultset with the product build options data 
    * @param pboVarTableMeta metadata for the table with the product build option variables
    * @param pboList The list of product build options to be returned
    * @param pbocEntryMap table entry holding whether the pbo entry is included or excluded
    * @throws SQLException
    * @throws WarrantyException
    */
   private void loadProductBuildOptionVariablesTable(ResultSet rs, ProductBuildOptionVariableTableMetadata pboVarTableMeta, 
           List pboList, Map pbocEntryMap) throws SQLException, WarrantyException
   {
       // Found on the first row and reused for all later rows; seqno numbers the options 1, 2, 3
       // in row order.
       InputFieldGroup pboGroup = null;
       int seqno = 0;
       while(rs.next())
       {
           ID varId = getSQLUtil().getIdColumnValue(rs, 1);
           String pboName = getSQLUtil().getStringColumnValue(rs, 2);
           String pboLabel = getSQLUtil().getStringColumnValue(rs, 3);
           String type = getSQLUtil().getStringColumnValue(rs, 4);  
           String sasInformat = getSQLUtil().getStringColumnValue(rs, 5);
           String sasFormat = getSQLUtil().getStringColumnValue(rs, 6);
           String lookupTableLib = getSQLUtil().getStringColumnValue(rs, 7);
           String lookupTableName = getSQLUtil().getStringColumnValue(rs, 8);
           String lookupTableWhere = getSQLUtil().getStringColumnValue(rs, 9);
           String lookupTableDescCol = getSQLUtil().getStringColumnValue(rs, 10);
           String lookupTableKeyCol = getSQLUtil().getStringColumnValue(rs, 11);
           String metaDataTypeId = getSQLUtil().getStringColumnValue(rs, 12);
           
           // The group tree is read with a separate statement while this result set is still open,
           // using the first row's meta data type for every option.
           if(pboGroup == null)
           {
               //we have to find the product build group the product build options are associated with.  We'll use the meta data type
               //  of the first product build option as it should be shared by all the other related product build options
               Tree groups = readDataSelectionAttributeGroups(pboVarTableMeta.getDataSource().getId().getInternalRep(), metaDataTypeId);
               List pboGroups = InputFieldHolder.findGroupsHavingChildType(InputFieldGroupChildType.PRODUCT_BUILD_OPTIONS, groups);
               
               //we found the group, so now we can use it for all future product build options
               if(pboGroups == null || pboGroups.isEmpty()) //no product build options exist!
                   return;
               else
               {
                   // Only the first matching group is used when several exist.
                   pboGroup = (InputFieldGroup)pboGroups.get(0);
               }
           }

           // Create the product build option lookup table metadata
           int numRows = 0;
           // numRows starts at 0, so the count query always runs for each option's lookup table,
           // with that option's where clause.
           if(numRows < 1)
               numRows = getCount(lookupTableLib, lookupTableName, lookupTableWhere);
           DefaultPagination pagination = new DefaultPagination(numRows, _recordsPerPage);
           DefaultLibraryDescriptor ld = new DefaultLibraryDescriptor(lookupTableLib, lookupTableLib);
           // Each option's lookup table label is a localized format filled with the option label.
           String lookupTableLabel = MessageFormat.format(RB.getStringResource("pbo.lookup.table.label.fmt.txt", getSessionInfo().getLocale()), pboLabel);           
           DefaultTableDescriptor td = new DefaultTableDescriptor(ld, lookupTableName, lookupTableLabel);
           
           // Create column metadata for the table value column
           ArrayList columnMetaList = new ArrayList(2);
           List valueColumnSearchOptions = CollectionsUtil.arrayToList(SearchOption.getSearchOptionsByInputFieldType(InputFieldType.FREE_TEXT));
           String lookupTableKeyColLabel = RB.getStringResource("pbo.lookup.table.key.column.label.txt", getSessionInfo().getLocale());
           // Column labels come from localized resources, not from the table; the key column is
           // the key and sits at the value index.
           DefaultTableColumnMetadata valueColumn = new DefaultTableColumnMetadata(lookupTableKeyCol, lookupTableKeyColLabel, InputFieldType.FREE_TEXT,
                   InputFieldValidator.createDefaultFromInputFieldType(getSessionInfo().getLocale(), InputFieldType.FREE_TEXT),
                   valueColumnSearchOptions, true, LookupTableMetadata.LOOKUP_TABLE_VALUE_COLUMN_INDEX);
           // Create column metadata for the table label column
           List labelColumnSearchOptions = CollectionsUtil.arrayToList(SearchOption.getSearchOptionsByInputFieldType(InputFieldType.FREE_TEXT));
           String lookupTableDescColLabel = RB.getStringResource("pbo.lookup.table.description.column.label.txt", getSessionInfo().getLocale());
           DefaultTableColumnMetadata labelColumn = new DefaultTableColumnMetadata(lookupTableDescCol, lookupTableDescColLabel, InputFieldType.FREE_TEXT, 
                   InputFieldValidator.createDefaultFromInputFieldType(getSessionInfo().getLocale(), InputFieldType.FREE_TEXT), labelColumnSearchOptions,
                   false, LookupTableMetadata.LOOKUP_TABLE_LABEL_COLUMN_INDEX);
          
           // As for the variables table, list order follows the two index constants.
           if (LookupTableMetadata.LOOKUP_TABLE_VALUE_COLUMN_INDEX < LookupTableMetadata.LOOKUP_TABLE_LABEL_COLUMN_INDEX)
           {
               columnMetaList.add(valueColumn);
               columnMetaList.add(labelColumn);
           }
           else
           {
               columnMetaList.add(labelColumn);
               columnMetaList.add(valueColumn);
           }
           // Unlike the variables table, the option's lookup keeps its where clause.
           LookupTableMetadata lookup = new LookupTableMetadata(td, columnMetaList, pagination, lookupTableWhere);
           
           // Create the product build option
           InputFieldValidator validator = "N".equals(type) ? InputFieldValidator.createDefaultFromInputFieldType(getSessionInfo().getLocale(), InputFieldType.DECIMAL)
                                                            : InputFieldValidator.createDefaultFromInputFieldType(getSessionInfo().getLocale(), InputFieldType.FREE_TEXT);
           // Each option starts with an empty value list and belongs to the product build option
           // group found on the first row.
           ProductBuildOption pbo = new ProductBuildOption(varId, pboGroup.getId(), ++seqno, pboName, pboLabel, new ArrayList(0),
                   lookup, pboVarTableMeta.getDataSource(),  pboVarTableMeta.getDataMartTableId(), pboVarTableMeta.getVarPrefix(), 
                   sasFormat, sasInformat, type, validator);
           // Kept by default, so an option with no values is still retained until stored values
           // are applied below.
           pbo.setKeepWhenNoCurrentValues(true);

           if(pbocEntryMap != null)
           {
               // The map is keyed by variable id and looked up with the option's id.
               ProductBuildOptionEntry entry = (ProductBuildOptionEntry)pbocEntryMap.get(pbo.getId());
               if(entry != null)
               {
                   if(entry.getValueString() != null)
                   {
                        // Stored values are split, converted for the option's type, and resolved
                        // through the lookup table before use.
                        List valuesFromOptionsTable = getSQLUtil().splitAndTrim(entry.getValueString());
                        valuesFromOptionsTable = OptionsTableEntry.handleStoredInputFieldValues(pbo.getType(), valuesFromOptionsTable);
                        
                        if(!valuesFromOptionsTable.isEmpty() && lookup != null)
                            valuesFromOptionsTable = loadPossibleValues(lookup, pbo.getValidator(), valuesFromOptionsTable, MetadataCache.isCachingActive());
                        // Only a non-empty value list turns off keep-when-empty; an entry with
                        // empty values leaves the option marked to keep.
                        if(!valuesFromOptionsTable.isEmpty())
                        {
                            pbo.setKeepWhenNoCurrentValues(false);
                            pbo.setCurrentValues(valuesFromOptionsTable);
                        }
                   }
                   // The exclusion flag is copied for every matched entry, even one with no stored
                   // values.
                   pbo.setExclusionFlag(entry.getExclusionFlag());
               }
           }
           
           pboList.add(pbo);
       }
   }
   
   /**
    * Fetch meta data for the data selection attribute framework used on the advanced filter UI.
    * This is a "user friendly" method that finds the first available data source and first data type if those parameters are not supplied.
    * @param dataSource the data source that the data selection attribute meta data is for.
    * @param dsType the data selection type
    * @return a holder describing the data selection attributes.
    * @throws WarrantyException
    */
   public InputFieldHolder fetchMetaDataSelectionAttributes(DataSource dataSource, DataSelectionType dsType) throws WarrantyException
   {
       if(dataSource == null)
       {
           List dataSources;
           if(MetadataCache.isCachingActive())
               dataSources = MetadataCache.instance().getDataSources(getSQLUtil(), getSqlConnection(), null);
           else
               dataSources = getDataSources(null);
           
           // Neither null nor an empty list is accepted; both end in a WarrantyException.
           if(dataSources == null || dataSources.isEmpty())
               throw new WarrantyException("No data sources.");
           dataSource = (DataSource)dataSources.get(0);
       }
       
       List dataTypes;
       if(MetadataCache.isCachingActive())
           dataTypes = MetadataCache.instance().getDataTypes(getSQLUtil(), getSqlConnection(), dataSource, dsType);
       else
           dataTypes = getDataTypes(dataSource, dsType);
       if(dataTypes == null || dataTypes.isEmpty())
           throw new WarrantyException("No data types for data source: " + dataSource);
       // Reads with no lookup table filter, with default values, and for the standard workspace,
       // so product build option metadata is included.
       DataType dataType = (DataType)dataTypes.get(0);
       
       //now, invoke the logic to read the data selection attributes
       return fetchMetaDataSelectionAttributes(dataType, false, true, false);
   }

   /**
    * Fetch meta data for the data selection attribute framework used on the advanced filter UI.
    * @param dataType the data type the meta data is read for
    * @param onlyThoseWithLookupTable return just meta data for attributes that have lookup tables.
    * @param forAdminWorkspace 
    * @return a holder describing the data selection attributes.
    * @throws WarrantyException
    */
   public InputFieldHolder fetchMetaDataSelectionAttributes(DataType dataType, boolean onlyThoseWithLookupTable, boolean includeDefaults, boolean forAdminWorkspace) throws WarrantyException
   {      
       List attributes = readDataSelectionAttribute(dataType, onlyThoseWithLookupTable, includeDefaults, forAdminWorkspace);
       // Replaces or extends each attribute's lookup metadata in place with the table's remaining
       // columns before the holder is built.
       updateAttributesLookupTable(attributes, dataType, onlyThoseWithLookupTable, includeDefaults, forAdminWorkspace);
       Tree groups = readDataSelectionAttributeGroups(dataType);
       
       //remove the groups that are left without attributes
       if(onlyThoseWithLookupTable)
           InputFieldHolder.removeEmptyGroups(groups, attributes);
       
       InputFieldHolder holder = new InputFieldHolder();
       holder.setDataType(dataType);
       holder.setMembers(attributes);
       holder.setGroups(groups);
       // The admin workspace gets no product build option metadata; otherwise the metadata,
       // possibly null, is always set on the holder.
       if(forAdminWorkspace == false)
       {
           ProductBuildOptionVariableTableMetadata pboVarsTableMeta = createPBOVariablesLookupTableMetadata(dataType.getDataSource());
           if(pboVarsTableMeta != null)
               pboVarsTableMeta = updateProductBuildOptionVariableLookupTable(pboVarsTableMeta, dataType, onlyThoseWithLookupTable, includeDefaults, forAdminWorkspace);
           holder.setProductBuildOptionVariableTableMetadata(pboVarsTableMeta);
       }
       
       return holder;
   }
   
   /**
    * Adds the remaining columns of the product build option variables table to its metadata.
    */
   private ProductBuildOptionVariableTableMetadata updateProductBuildOptionVariableLookupTable(ProductBuildOptionVariableTableMetadata pboVarsTableMeta, DataType dataType, boolean onlyThoseWithLookupTable, boolean includeDefaults,  boolean forAdminWorkspace) throws WarrantyException {
       TableMetadata entireTableMetadata = null;
       ProductBuildOptionVariableTableMetadata buildOptionVariableTableMetadata = pboVarsTableMeta;
       if(pboVarsTableMeta != null)
       {
           String libName = pboVarsTableMeta.getTableDescriptor().getLibrary().getName();
           String tableName = pboVarsTableMeta.getTableDescriptor().getName();
           String tableLabel = pboVarsTableMeta.getTableDescriptor().getLabel();
           DefaultPagination pagination = (DefaultPagination)pboVarsTableMeta.getPagination();

           try
           {
               // The data source id is null when the data type is null, in which case label
               // mappings use the placeholder id.
               entireTableMetadata = getLookupTableMetadata(MetadataCache.isCachingActive(), libName, tableName, tableLabel, null, pagination, InputFieldType.FREE_TEXT,
                       InputFieldValidator.createDefaultFromInputFieldType(getSessionInfo().getLocale(), InputFieldType.FREE_TEXT), (dataType == null ? null : dataType.getDataSource().getId()));
           }   
           catch (SQLException e)
           {
               throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem setting label table on product build option variable lookup table", e);
           }

           // Existing code and description columns keep their place; other columns are appended
           // with new indices.
           LookupTableMetadata updatedLookupTableMetadata = updateLookupTable(entireTableMetadata, pboVarsTableMeta);
           // A new object is returned instead of changing the argument; the table descriptor,
           // pagination, data mart table id and prefix carry over, and the where clause is null.
           buildOptionVariableTableMetadata = new ProductBuildOptionVariableTableMetadata(pboVarsTableMeta.getTableDescriptor(), 
                   updatedLookupTableMetadata.getColumnMetadata(), pagination, null, dataType.getDataSource(), pboVarsTableMeta.getDataMartTableId(), pboVarsTableMeta.getVarPrefix());    
       }
       
       return buildOptionVariableTableMetadata;
    }
   
   /**
    * Widens lookup metadata with every column of its table: for attributes with dependents the
    * label table is widened, for the rest the lookup table itself; attributes without a lookup
    * table are left alone.
    */
   private void updateAttributesLookupTable(List attributes, DataType dataType, boolean onlyThoseWithLookupTable, boolean includeDefaults,  boolean forAdminWorkspace) throws WarrantyException {
       
       Iterator dataSelectionAttributesIterator = attributes.iterator();
       
       try
       {
           while(dataSelectionAttributesIterator.hasNext())
           {
               DataSelectionAttribute dataSelectionAttribute = (DataSelectionAttribute)dataSelectionAttributesIterator.next();
               if(dataSelectionAttribute.getLookupTable() != null)
               {
                   // For attributes with dependents, the table named by the label table is read,
                   // while label, where clause and paging come from the lookup table.
                   if(dataSelectionAttribute.hasDependents())
                   {
                       LookupTableMetadata lookupTable = dataSelectionAttribute.getLookupTable();
                       LookupTableMetadata labelTable = lookupTable.getLabelTable();
                       // No label table means nothing is widened for this attribute.
                       if(labelTable != null)
                       {
                           TableMetadata entireTableMetadata = null;
                           String libName = labelTable.getTableDescriptor().getLibrary().getName();
                           String tableName = labelTable.getTableDescriptor().getName();
                           
                           entireTableMetadata = getLookupTableMetadata(MetadataCache.isCachingActive(), libName, tableName, lookupTable.getTableDescriptor().getLabel(), 
                               lookupTable.getWhereClause(), (DefaultPagination)lookupTable.getPagination(), dataSelectionAttribute.getType(),
                               dataSelectionAttribute.getValidator(), (dataSelectionAttribute.getDataType() == null ? null : dataSelectionAttribute.getDataSource().getId()));

                           LookupTableMetadata updatedLookupTableMetadata = updateLookupTable(entireTableMetadata, labelTable);
                           // The widened label table replaces the old one on the existing lookup
                           // table object.
                           lookupTable.setLabelTable(updatedLookupTableMetadata);
                       }                       
                   }
                   else
                   {
                       LookupTableMetadata lookupTableMetadata = dataSelectionAttribute.getLookupTable();
                       
                       if(lookupTableMetadata != null)
                       {
                           TableMetadata entireTableMetadata = null;
                           String libName = lookupTableMetadata.getTableDescriptor().getLibrary().getName();
                           String tableName = lookupTableMetadata.getTableDescriptor().getName();
                           
                           entireTableMetadata = getLookupTableMetadata(MetadataCache.isCachingActive(), libName, tableName, lookupTableMetadata.getTableDescriptor().getLabel(), lookupTableMetadata.getWhereClause(),
                                       (DefaultPagination)lookupTableMetadata.getPagination(), dataSelectionAttribute.getType(), dataSelectionAttribute.getValidator(), (dataSelectionAttribute.getDataType() == null ? null : dataSelectionAttribute.getDataSource().getId()));

                           LookupTableMetadata updatedLookupTableMetadata = updateLookupTable(entireTableMetadata, lookupTableMetadata);
                           // The attribute gets a new lookup table object holding the original
                           // columns plus the missing ones.
                           dataSelectionAttribute.setLookupTable(updatedLookupTableMetadata);
                       }
                   }   
               }
            }
           }
       catch (SQLException e)
       {
           // An SQL failure on any attribute stops the loop; attributes already processed keep
           // their widened tables.
           throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem setting label table on lookup table", e);
       }

   }
    
    /**
     * Update the data selection attributes in the parameter list with the label values.
     * @param attributes
     * @throws WarrantyException
     */
    private void setLabelTable(Collection attributes) throws WarrantyException
    {
        // Maps each variable id to its attribute's lookup table; a variable shared by two
        // attributes keeps the later one's table.
        HashMap attrTableMetadata = new HashMap(attributes.size());
        Iterator attrItr = attributes.iterator();
        while(attrItr.hasNext())
        {
            DataSelectionAttribute attr = (DataSelectionAttribute)attrItr.next();
            LookupTableMetadata lookupTable = attr.getLookupTable();
            for(Iterator varIds = attr.getVariableIds().iterator(); varIds.hasNext();)
            {
                ID varId = (ID)varIds.next();
                attrTableMetadata.put(varId, lookupTable);
            }
        }

        Statement stmt = null;
        long startRS = -1;
        try
        {
            // The variable ids are the IN list; rows for ids not in the map would find no table.
            stmt = getSQLUtil().executeStatement(getSqlConnection(), "parmsl.select.Variables.Tablemetadata", null, 
                    "parmsl.where.VariableId.in", new Object[]{attrTableMetadata.keySet()});
            ResultSet rs = stmt.getResultSet();
            startRS = System.currentTimeMillis();//time the SQL calls for the filter build, so we can measure the cost of SQL calls later
            
            while(rs.next())
            {
                ID varId = getSQLUtil().getIdColumnValue(rs, 1);
                String libName = getSQLUtil().getStringColumnValue(rs, 2);
                String tableName = getSQLUtil().getStringColumnValue(rs, 3);
                String keyColName = getSQLUtil().getStringColumnValue(rs, 4);
                String descColName = getSQLUtil().getStringColumnValue(rs, 5);
                LookupTableMetadata attrTable = (LookupTableMetadata)attrTableMetadata.get(varId);

                // Each row triggers its own count query for paging, using the lookup table's rows
                // per page.
                int inputFieldTableSize = getCount(libName, tableName, null);
                DefaultPagination pagination = new DefaultPagination(inputFieldTableSize, attrTable.getPagination().getRowsPerPage());
                DefaultLibraryDescriptor ld = new DefaultLibraryDescriptor(libName, libName);
                DefaultTableDescriptor td = new DefaultTableDescriptor(ld, tableName, attrTable.getTableDescriptor().getLabel());
                TableColumnMetadata valueColumnMeta = attrTable.getColumnMetadata(LookupTableMetadata.LOOKUP_TABLE_VALUE_COLUMN_INDEX);
                // Column names come from the row, while labels, types, validators and search
                // options are copied from the attribute's lookup table columns at the same index.
                DefaultTableColumnMetadata valueColumn = new DefaultTableColumnMetadata(keyColName, valueColumnMeta.getLabel(), 
                        valueColumnMeta.getType(), valueColumnMeta.getValidator(), valueColumnMeta.getSearchOptions(), true, LookupTableMetadata.LOOKUP_TABLE_VALUE_COLUMN_INDEX);
                             
                TableColumnMetadata labelColumnMeta = attrTable.getColumnMetadata(LookupTableMetadata.LOOKUP_TABLE_LABEL_COLUMN_INDEX);
                DefaultTableColumnMetadata labelColumn = new DefaultTableColumnMetadata(descColName, labelColumnMeta.getLabel(), 
                        labelColumnMeta.getType(), labelColumnMeta.getValidator(), labelColumnMeta.getSearchOptions(), false, LookupTableMetadata.LOOKUP_TABLE_LABEL_COLUMN_INDEX);                
                ArrayList columnMetaList = new ArrayList(2);
                if (LookupTableMetadata.LOOKUP_TABLE_VALUE_COLUMN_INDEX < LookupTableMetadata.LOOKUP_TABLE_LABEL_COLUMN_INDEX)
                {
                    columnMetaList.add(valueColumn);
                    columnMetaList.add(labelColumn);
                }
                else
                {
                    columnMetaList.add(labelColumn);
                    columnMetaList.add(valueColumn);
                }
                // The label table has no where clause and replaces any earlier one on the shared
                // lookup table object.
                LookupTableMetadata lookupTable = new LookupTableMetadata(td, columnMetaList, pagination, null);
                attrTable.setLabelTable(lookupTable);
            }
        }
        catch(SQLException e)
        {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem setting label table on lookup table", e);            
        }
        finally
        {
            getSQLUtil().closeStatement(stmt);
            
            // The timing covers the whole read; startRS stays -1 when the statement fails before
            // the result set is taken.
            long finish = System.currentTimeMillis();
            QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1, startRS, finish);
        }
        
        /*
         * Now that we have the label tables, look up the labels of the current values
         * and set them on the in memory input field values.
         */
        Iterator attrItr1 = attributes.iterator();
        // Relabels current values: actual values are looked up in the label table and each match
        // copies its label back onto the value object in place.
        while(attrItr1.hasNext())
        {
            DataSelectionAttribute attr = (DataSelectionAttribute)attrItr1.next();
            List currValues = attr.getCurrentValues();
            
            int nCurrValues = currValues.size();
            ArrayList values = new ArrayList(nCurrValues);
            for(int i=0; i<nCurrValues; i++)
            {
                InputFieldValue v = (InputFieldValue)currValues.get(i);
                values.add(v.getActualValue());
            }
            
            List currValuesWithLabels = loadPossibleValues(attr.getLookupTable().getLabelTable(), attr.getValidator(), values, MetadataCache.isCachingActive());
            // Nested scan, values times results; the first result with an equal actual value
            // supplies the label, and values without a match keep their label.
            for(int i=0; i<nCurrValues; i++)
            {
                InputFieldValue v1 = (InputFieldValue)currValues.get(i);
                for(int j=0, len=currValuesWithLabels.size(); j<len; j++)
                {
                    InputFieldValue v2 = (InputFieldValue)currValuesWithLabels.get(j);
                    if(v1.getActualValue().equals(v2.getActualValue()))
                    {
                        v1.setLabel(v2.getLabel());
                        break;//found the value
                    }
                }
            }
        }
    }
    
    /**
     * Get the metadata of a lookup table, from the metadata cache when caching is active.
     * @param isCachingActive
     * @param libName
     * @param lookupTableName
     * @param lookupTableLabel
     * @param whereClause
     * @param pagination
     * @param type
     * @param validator
     * @param dataSourceId
     * @return
     * @throws SQLException
     * @throws WarrantyException
     */
    protected TableMetadata getLookupTableMetadata(boolean isCachingActive, String libName, String lookupTableName, String lookupTableLabel, String whereClause, DefaultPagination pagination, 
            InputFieldType type, InputFieldValidator validator, ID dataSourceId) throws SQLException, WarrantyException {
        
        TableMetadata entireTableMetadata = null;
        
        if(isCachingActive)
            entireTableMetadata = MetadataCache.instance().getLookupTableMetadata(this, libName, lookupTableName, lookupTableLabel,  whereClause, pagination, 
                    type, validator, dataSourceId);
        else
            entireTableMetadata = getLookupTableMetadata(libName, lookupTableName, lookupTableLabel, whereClause, pagination, 
                        type, validator, dataSourceId);
        
        return entireTableMetadata;        
    }
    
    /**
     * Reads a lookup table's column metadata without reading any rows, combining it with the
     * locale name to label mappings for that table.
     */
    protected TableMetadata getLookupTableMetadata(String libName, String lookupTableName, String lookupTableLabel, String whereClause, DefaultPagination pagination, 
            InputFieldType type, InputFieldValidator validator, ID dataSourceId) throws SQLException, WarrantyException {
        TableMetadata tableMeta = null;
        long start = System.currentTimeMillis();
        long startRS = -1;
        Statement stmt = null;
                
        try
        {
            DefaultLibraryDescriptor lib = new DefaultLibraryDescriptor(libName, libName);
            DefaultTableDescriptor td = new DefaultTableDescriptor(lib, lookupTableName, lookupTableLabel);

            // Mappings are read before the column query so they can be applied as the metadata is
            // built.
            Map nameLabelMappingsForUserLocale = getLookUpTableNameLabelMappingsForUserLocale(lookupTableName, dataSourceId);
            ResultSet rs = null;
            // The where clause "0 = 1" is never true, so the query returns no rows and only the
            // result set's column description is used.
            StringBuffer sql = new StringBuffer(" SELECT ").append("*").append(" FROM ").append(libName).append(".").append(lookupTableName).append(" WHERE ").append(" 0 = 1 ");
            getSQLUtil().logSql(sql.toString());
            // The statement is made on the connection directly, not through a named statement, and
            // logged first.
            stmt = getSqlConnection().createStatement(); 
            stmt.executeQuery(sql.toString());
        
            rs = stmt.getResultSet(); 
            TableMetadataReader reader = new TableMetadataReader(getSQLUtil(), getSqlConnection());
            // The stored where clause is passed only into the metadata; it does not limit the
            // column query.
            tableMeta = reader.createTableMetadataFromResultSet(td, rs, whereClause, pagination, type, validator, true, nameLabelMappingsForUserLocale);
        }
        finally
        {
            getSQLUtil().closeStatement(stmt);
            
            long finish = System.currentTimeMillis();
            // startRS is never set here, so the timing record always carries -1 for it.
            QueueUtil.writeTimingsToSummaryIndex("SQLTime", start, startRS, finish);
        }
        
        return tableMeta;
    }

    
    /**
     * Reads name to label mappings for the table's columns; the table name is upper-cased before
     * binding.
     */
    protected Map getLookUpTableNameLabelMappingsForUserLocale(String lookupTableName, ID dataSourceId) throws SQLException
    {
        // A null data source id is replaced by the ID "-1" so the query always has two bound
        // values.
        if(dataSourceId == null)
            dataSourceId = new ID("-1");
         
        // Runs before the try block, so a failure here leaves no statement to close.
        Statement stmt = getSQLUtil().executeStatement(getSqlConnection(), "parmsl.select.LookupTableMappings", null, 
                "parmsl.where.LookupTableMappings", new Object[]{lookupTableName.toUpperCase(), dataSourceId});
        
        HashMap mappings = new HashMap();
        try
        {
            ResultSet rs = stmt.getResultSet();
            while(rs.next())
            {
                String name = rs.getString(1);
                // Null or blank names are skipped; the rest are trimmed and upper-cased, and a
                // repeated name keeps the label of its last row.
                if(name != null && name.trim().length() > 0)
                {
                    name = name.trim().toUpperCase();
                    String label = rs.getString(2);
                    mappings.put(name, label);
                }
            }
        }
        finally
        {
            getSQLUtil().closeStatement(stmt);
        }
        return mappings;
    }

    /**
     * Returns new lookup metadata with the original columns first and then every table column not
     * already present, compared by name ignoring case; a null table metadata adds no columns.
     */
    private LookupTableMetadata updateLookupTable(TableMetadata entireTableMetadata, LookupTableMetadata lookupTableMetadata) {
        List missingColumns = new ArrayList(0);

        if(entireTableMetadata != null)
        {
            List allColumns = entireTableMetadata.getColumnMetadata();
    
            Iterator entireTableColumnsIterator = allColumns.iterator();
    
            while(entireTableColumnsIterator.hasNext())
            {
                DefaultTableColumnMetadata entireTableColumnMetadata = (DefaultTableColumnMetadata)entireTableColumnsIterator.next();
                Iterator lookupTableColumnsIterator = lookupTableMetadata.getColumnMetadata().iterator();
    
                boolean found = false;
    
                while(lookupTableColumnsIterator.hasNext())
                {
                    DefaultTableColumnMetadata lookupTableColumnMetadata = (DefaultTableColumnMetadata)lookupTableColumnsIterator.next();
                    // A name match ends the inner scan; the lookup table's columns are scanned
                    // again for every table column.
                    if(lookupTableColumnMetadata.getName().equalsIgnoreCase(entireTableColumnMetadata.getName()))
                    {
                        found = true;
                        break;
                    }
                }
                if(!found)
                {
                    missingColumns.add(entireTableColumnMetadata);
                }
            }
        }

        List newColumnsList = new ArrayList();
        newColumnsList.addAll(lookupTableMetadata.getColumnMetadata());
        List updatedColumns = modifyColumnIndices(lookupTableMetadata, missingColumns);
        newColumnsList.addAll(updatedColumns);

        // Descriptor, pagination and where clause are kept; only the column list changes.
        LookupTableMetadata newLookupTableMetadata = new LookupTableMetadata(lookupTableMetadata.getTableDescriptor(), newColumnsList, lookupTableMetadata.getPagination(), lookupTableMetadata
                .getWhereClause());
        return newLookupTableMetadata;
    }
    
    /**
     * Copies the missing columns with indices continuing after the lookup table's columns; all
     * other column properties are kept.
     */
    private List modifyColumnIndices(LookupTableMetadata lookupTable, List missingColumns) {
        // Indices start one past the current count, so with 2 existing columns the missing ones
        // get 3, 4 and so on in the order found.
        int nextColumnIndex = lookupTable.getColumnMetadata().size() + 1;
        
        List result = new ArrayList();
        
        Iterator iterator = missingColumns.iterator();
        
        while(iterator.hasNext()) {
            TableColumnMetadata columnMetadata = (TableColumnMetadata)iterator.next();
            TableColumnMetadata newColumnMetadata = new DefaultTableColumnMetadata(columnMetadata.getName(), columnMetadata.getLabel(), columnMetadata.getType(), columnMetadata.getValidator(),
                columnMetadata.getSearchOptions(), columnMetadata.isKeyColumn(), nextColumnIndex, columnMetadata.getEditType(), columnMetadata.getRangeOfValues(), columnMetadata.getRelatedColumnIndex());
            nextColumnIndex++;
            result.add(newColumnMetadata);           
        }
        return result;
    }
}
