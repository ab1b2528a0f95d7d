package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Role;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CharVarMetadataTable extends MetadataTable implements DataConstInterface {
    protected static final String _modelId = "MAModel_CharVarMetadata";


    /** Constructor for the CharVarMetadataTable. <br>
     * Create a metadata table for character vars
     *  <li>Variable     The variable name containing the value
     *  <li>CharValue    The actual value of the variable, truncated if too long
     *  <li>FormattedValue  CharValue as returned by the defined format or truncated if too long
     *  <li>Count        Number of occurrences for the combination variable/value
     *  <li>Rule         Column reserved for the output rule id
     * <p> Create the create and insert SQL to be used in this class
     * </p>
     */
    public CharVarMetadataTable(MASessionInterface session, String tableName, String libname, MAInformationMap maInfoMap) {
        super(session, tableName, libname, maInfoMap);

        // Create the insert SQL
        // Get the max column width
        String varWidth = Integer.toString(getMAInformationMap().getMaxVariableColumnWidth());
        String valueWidth = Integer.toString(getMAInformationMap().getMaxValueColumnWidth());
        // Count gets width 12 and Rule width 8, while FormattedValue shares CharValue's maximum
        // value width.
        String countWidth = Integer.toString(12);
        String ruleWidth = Integer.toString(8);
        String createSql = MessageFormat.format("create table {0} " +
                "(Variable varchar({1}), CharValue varchar({2}), FormattedValue varchar({3}), Count num({4}), Rule varchar({5}) )",
                new Object[] {tableName, varWidth, valueWidth, valueWidth, countWidth, ruleWidth});

        // The column order here fixes the args indexes used in addVariableMetadata: 0 variable id,
        // 1 raw value, 2 formatted value, 3 count, 4 rule.
        String insertSql = MessageFormat.format("insert into {0} (Variable, CharValue, FormattedValue, Count, Rule) values(?, ?, ?, ?, ?)", new Object[] {tableName});

        super.setCreateSql(createSql);
        super.setInsertSql(insertSql);

    } // End of the Constructor

    @Override
    public void addVariableMetadata(DataPatternVar var) throws ApplicationException {
            
            try {
                Object [] args = new Object[5];
                args[0] = var.getId();
                // Every row is written with the rule "Any". Slots 0 and 4 stay fixed, while 1 to 3
                // are overwritten for each fetched row.
                args[4] = "Any";

                MASql maSql = getMASql(this.getInsertSql());

                // Create the dataselection with key items
                // 1. Get the metadata information from the information map
                String modelId = _modelId;
                MAInformationMap maInfoMap = getMAInformationMap(); 

                // 2. Create the DataSelection from the IQ Information Map and Model
                MADataSelection maDS = createMADataSelection(modelId);

                // 3. initialize the filter items, retrieve the type of data items that should be used in queries
                DataItem dataItem = null;
                MADataSelection.DataItemDescriptor descr = maDS.initializeFilterItem(maInfoMap, getSubjectId(), var);
                if ( null == descr ) {
                    // using default data item - without any change
                    dataItem = maInfoMap.getDataItemById(var.getId());
                }
                else {
                    dataItem = descr.getDataItem();
                    // When the descriptor supplies the filter item, its replacement var is used
                    // from here on for naming, the query and the format check.
                    var = descr.getReplacementVar();
                }
                // A missing data item is logged, and the method returns with no rows inserted.
                if (dataItem == null) {
                    getLog().error("Error at getting the data item.");
                    // This dataitem does not exists.
                    maDS.removeDS();
                    return;
                }
                // Used names are cleared on every call, and key names are created before the
                // variable's name.
                this.resetUsedNames();
                this.createUniqueNames(getIdDpVarList(), true);
                this.createUniqueName(var, false);

                //   There are two possible setting, dealing with single or multiple key.
                DataSelection ds = ( getIdList().size() > 1 ) ?
                    getMultiPartKeyDS(maInfoMap, maDS, dataItem, var) :
                    getSingleKeyDS(maInfoMap, maDS, dataItem, var);


                // 5. Create the list of DataSelection to be executed.
                List dsList = new ArrayList();
                dsList.add(ds);
                QueryConnector qc = MAIQService.getQueryConnector();
                // Log the generated SQL
                String sql = qc.getPhysicalQuery(ds);
                getSqlLog().info(MAUtil.formatSqlLog(sql, "CharVarMetadataTable.addVariableMetadata()", getUserId()));
        
                // 6. Execute the query
                Map queryResultMap = qc.retrieveQueryResultMap(dsList);
                // The result is looked up under the model id the data selection was created with.
                ResultSetInterface rsIQ = (ResultSetInterface) queryResultMap.get(modelId);
                try {
                ResultSet rsSql = (ResultSet) rsIQ.getResultSet();

                while (rsSql.next()) { 
                    // Result columns are read by position: 1 raw value, 2 formatted value, 3
                    // count.
                    args[1] = rsSql.getString(1);
                    // the reported frequency should be respective to a formatted value
                    args[2] = validateFmtStr(rsSql.getString(2), (String) args[1], var);
                    args[3] = new Double(rsSql.getDouble(3));

                    ResultSet rs = null;
                    // Only the first character is tested. A raw value that starts with char 0 is
                    // written by a literal statement, which stores '00'x in place of the fetched
                    // text.
                    if (args[1] != null && ((String) args[1]).length() > 0 && ((String) args[1]).charAt(0) == (char)0) {
                        // CharValue is char(0), a direct SQL has to be used with the HEX value x'00'
                        String CharValue = "'00'x";
                        String FormattedValue = "";
                        // A formatted value that also starts with char 0 is shown with the
                        // localized null-char name.
                        if(args[2] != null && ((String) args[2]).length() > 0 && ((String) args[2]).charAt(0) == (char)0 ) {
                            FormattedValue = CaseExpressionBuilder.getNullCharFormattedValue();
                        }
                        else { 
                            // this could be [Blank] ...
                            FormattedValue = (String) args[2];
                        }
                        // escape double quotes inside the quoted SQL literal
                        if (FormattedValue != null) {
                            FormattedValue = FormattedValue.replace("\"", "\"\"");
                        }
                        // The count is truncated to a whole number for the literal, so 17.0
                        // becomes 17.
                        String count = Long.toString(((Double) args[3]).longValue());
                        // CharValue is passed as an argument rather than written into the pattern.
                        // MessageFormat treats single quotes in a pattern as quoting and would
                        // drop them.
                        String insertSqlDirect = MessageFormat.format("insert into {0} " +
                                                                "(Variable, CharValue, FormattedValue, Count, Rule) " +
                                                                "values(\"{1}\", {2}, \"{3}\", {4}, \"{5}\")", 
                                                                new Object[] { this.getTableName(), args[0], CharValue, FormattedValue, count, args[4] } ); 
                        // A separate statement is built for each such row, then run and closed
                        // before the next row.
                        MASql maSql2 = new MASql(getSessionId(), insertSqlDirect, new String[] { getLibname() });
                        rs = maSql2.run();
                        maSql2.close(rs);
                    }
                    else {
                        rs = maSql.run(args);
                        maSql.close(rs);
                    }
                }
                } finally {
                // Cleanup
                rsIQ.close();
                rsIQ = null;
                // remove the datasource from DataSelection XML
                maDS.removeDS();
                }
            
            } catch (IntelligentQueryException ie) {
                throw new ApplicationException(ie);
            } catch (ExecutionException ee) {
                throw new ApplicationException(ee);
            } catch (SQLException se) {
                throw new ApplicationException(se);
            } catch (Throwable t) {
                // Any other exception or error is wrapped as well, so callers only ever see
                // ApplicationException.
                throw new ApplicationException(t);
            }

    }


    /** This function creates a simple Dataselection object with no joins, 
     *  groupings, ... with only the key items and the specified dataItem
     *  The dataitem is returned by the <code>MADataSelection</code>
     *  initializeFilterItem function if used, but can be any DataItem.
     *  This Dataselection when executed will display the following
     *  columns:
     *      [keyName] [uniqueName] count([uniqueName]) 
     */
    private DataSelection getSingleKeyDS(MAInformationMap maInfoMap, MADataSelection maDS, DataItem dataItem, DataPatternVar dpVar) throws ApplicationException {

        // Aggregated items always go through the multi-key path, so a single key is then grouped
        // the same way as several keys.
        if (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
            // If the dataitem is already aggregated, use the getMultiPartKeyDS
            return getMultiPartKeyDS(maInfoMap, maDS, dataItem, dpVar);
        }
        Role role = Role.COLUMN;
        DataItemActionType usage  = DataItemActionType.USAGE_CATEGORY;
        DataItem newItem = createRawDataItemReference(maInfoMap, maDS, dataItem, role, usage, dpVar); 
        // The value column takes the SAS name of the var id, the same name
        // createRawDataItemReference gives a case expression item.
        try {
            // this needs to be unique too
            newItem.setResultSetID(getSasName(dpVar.getId()));
        } catch (MetadataException e) {
            throw new ApplicationException(e);
        }
        maDS.createDataItemReference(dataItem, role, usage, true);
        // The last argument of the count item is true only when the variable is not in the subject
        // table.
        usage  = DataItemActionType.USAGE_AGGREGATE;
        // Create a dummy count item to force the SUMMARY groupings if the variable is in a different table
        maDS.createCountItem(getIdList().get(0), role, usage, !isSameSubjectTable(dpVar));

        // Pin the selection on the table of the first key item
        maDS.narrowJoinsTowardsTable( maDS.getDataSelection(), maInfoMap.getDataItemById(getIdList().get(0)) );
        DataSelection ds = maDS.getDataSelection();
        return ds;
    } // End of the getSingleKeyDS()


    /**
     *  Create the DataSelection with multiple key items.
     *  The generated dataselection, that will be create a query in the form of:
     *      select <<keyitems>>, <<dataItem>> from Table group by <<keyItems>>
     *
     *  in this example the dataItem can be any expression, any direct result item
     */
    private DataSelection getMultiPartKeyDS(MAInformationMap maInfoMap, MADataSelection maDS, DataItem dataItem, DataPatternVar dpVar) throws ApplicationException {
        Role role = Role.COLUMN;

        DataItem keyItem = null;
        DataItemActionType usage = DataItemActionType.USAGE_DETAIL;
        DataItemActionType keyUsage = DataItemActionType.USAGE_DETAIL;

        // For an already aggregated item, the keys become category items so the query groups by
        // them. Otherwise the value and the keys are all detail items.
        if (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
            usage = DataItemActionType.USAGE_AGGREGATE;
            keyUsage = DataItemActionType.USAGE_CATEGORY;
        }
        createRawDataItemReference(maInfoMap, maDS, dataItem, role, usage, dpVar);
        maDS.createDataItemReference(dataItem, role, usage, true);

        // Create the keys
        for (String keyId : getIdList()) {
            // dataItem is reused for each key, because the value item was already added above.
            dataItem = maInfoMap.getDataItemById(keyId);
            keyItem = maDS.createDataItemReference(dataItem, role, keyUsage, false);
            try {
            // this needs to be unique too
                keyItem.setResultSetID(getSasName(keyId));
            } catch (MetadataException e) {
                throw new ApplicationException(e);
            }
        }

        // Pin the selection on the table of the last key item
        maDS.narrowJoinsTowardsTable( maDS.getDataSelection(), keyItem);
        // keyItem holds the last key here. The selection is wrapped as a data source, with the
        // flag set when the variable lives outside the subject table.
        DataSelection ds = maInfoMap.wrapDataSourceFromSelection( maDS.getDataSelection(), maDS.getDataSelection().getID(),
            !isSameSubjectTable(dpVar) );
        return ds;
    } // End of the getMultiPartKeyDS()

    /* Creates the data item for the raw character value. If blank values are allowed,
     * a case expression item mapping space and missing values is used instead of a plain reference.
     */
     private DataItem createRawDataItemReference(MAInformationMap maInfoMap, MADataSelection maDS, DataItem dataItem, 
                                                 Role role, DataItemActionType usage, DataPatternVar dpVar) throws ApplicationException {
        DataItem charValueDataItem = null;
        // With blank values allowed, the value column is a case expression that turns space and
        // missing into the range labels, so those rows come back with a label as their raw value.
        if (dpVar.isAllowBlankValue()) { 
            CaseExpressionBuilder caseExprBuilder = new CaseExpressionBuilder(getSessionId(), getSubjectId(), dpVar);
            caseExprBuilder.setResultSetId(this.getSasName(dpVar.getId()));
            charValueDataItem = caseExprBuilder.createCaseExpressionItem(maInfoMap.getInformationMap(), maDS.getDataSelection(), usage);
        }
        else {
            charValueDataItem = maDS.createDataItemReference(dataItem, role, usage, false);
        } 

        return charValueDataItem;
    } // End of the createRawDataItemReference()

    private String validateFmtStr(String formattedValue, String value, DataPatternVar dpVar) {
        String outStr = formattedValue;
        if (dpVar.isAllowBlankValue()) {
            // Labels are matched after trimming, and only when blank values are allowed. Otherwise
            // the fetched formatted value is kept.
            if (value.trim().equals(CaseExpressionBuilder.RANGE_SPACE)) {
                outStr = CaseExpressionBuilder.getSpaceFormattedValue();
            }
            else if (value.trim().equals(CaseExpressionBuilder.RANGE_MISSING)) {
                outStr = CaseExpressionBuilder.getMissingFormattedValue();
            }
        }
        return outStr;
    } // End of the validateFmtStr()
   
} // End of the CharVarMetadataTable class
