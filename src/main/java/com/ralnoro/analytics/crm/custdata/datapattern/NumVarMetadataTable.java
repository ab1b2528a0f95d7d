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

/**
 * This class is to generate that portion of the variable metadata for numeric
 * variables that may have separate values different than whats in the category
 * of the nominal and binary variables
 * 
 */
class NumVarMetadataTable
    extends MetadataTable
    implements DataConstInterface
{
    /**
     * Hides the base constant. This value names the data selection and is also the key used to
     * read the result set from the query result map.
     */
    protected static final String _modelId = "MAModel_NumVarMetadata";

    /**
     * The Constructor.
     */
    public NumVarMetadataTable( MASessionInterface session,  String tableName, String libname, MAInformationMap maInfoMap )
    {
        super(session,tableName, libname, maInfoMap );

        // Widths are passed to MessageFormat as strings, because an Integer argument would be
        // formatted with grouping, for example 1024 as "1,024", which would break the SQL.
        String varWidth = Integer.toString( getMAInformationMap().getMaxVariableColumnWidth() );
        String numValueWidth = Integer.toString( 12 );
        String valueWidth = Integer.toString( getMAInformationMap().getMaxValueColumnWidth() );
        String countWidth = Integer.toString( 12 );
        String ruleWidth = Integer.toString( 8 );

        String createSql = MessageFormat.format( "create table {0} (Variable varchar({1}), NumValue num({2}), FormattedValue varchar({3}), Count num({4}), Rule varchar({5}) )",
                        tableName, varWidth, numValueWidth, valueWidth, countWidth, ruleWidth );
        // The five placeholders match args[0] through args[4] in addVariableMetadata.
        String insertSql = MessageFormat.format( "insert into {0} (Variable, NumValue, FormattedValue, Count, Rule) values(?, ?, ?, ?, ?)", tableName );

        super.setCreateSql( createSql );
        super.setInsertSql( insertSql );
    }

    /**
     * Adds the metadata for the specific variables according to the rules for the
     * type of variable.
     *
     * @param DataPatternVar - the variable to add metadata for 
     *
     * @throws ApplicationException
     */
    public void addVariableMetadata( DataPatternVar var )
        throws ApplicationException
    {
        try
        {
            Object args[] = new Object[5];
            args[0] = var.getId();  // same for all rows

            // Only args[1] to args[3] change per row. The id and the rule are the same for every
            // inserted row.
            args[4] = "Any";        // default for all rows

            // Reuses the instance's single MASql, replacing its text with the insert statement on
            // each call.
            MASql maSql = getMASql( getInsertSql() );
            String modelId = _modelId;
            MAInformationMap maInfoMap = getMAInformationMap();
            MADataSelection maDS = createMADataSelection( modelId );

            // initialize the filter
            DataItem dataItem = null; 
            // When no filter descriptor is returned, the data item is looked up by the variable's
            // own id.
            MADataSelection.DataItemDescriptor descr = maDS.initializeFilterItem( maInfoMap, getSubjectId(), var );
            if (null == descr)
            {
                dataItem = maInfoMap.getDataItemById( var.getId() );
            } else
            {
                dataItem = descr.getDataItem(); 
            }
            
            // Without a data item, the variable gets no rows. This is logged as an error, not
            // thrown.
            if ( dataItem == null )
            {
                this.getLog().error("Error at getting the data item.");
                maDS.removeDS();
                return;
            }

            // More than one subject id means a composite key. The single-key path reads
            // getIdList().get(0), so the list must be non-empty.
            DataSelection ds = (getIdList().size() > 1) ? getMultiPartKeyDS( maInfoMap, maDS, dataItem, var ) : getSingleKeyDS( maInfoMap, maDS, dataItem, var );

            List dsList = new ArrayList();
            dsList.add( ds );

            QueryConnector qc =  MAIQService.getQueryConnector();
            String sql = qc.getPhysicalQuery( ds );
            this.getSqlLog().info(MAUtil.formatSqlLog(sql, "NumVarMetadataTable.addVariableMetadata()", getUserId()));
            Map queryResultMap = qc.retrieveQueryResultMap( dsList );

            // The lookup works only because modelId is also the name given to
            // createMADataSelection.
            ResultSetInterface rsIQ = (ResultSetInterface)queryResultMap.get( modelId ); 
            ResultSet rsSql = (ResultSet)rsIQ.getResultSet();
            try
            {
            while ( rsSql.next() )
            {
                double dValue = rsSql.getDouble(1);
                // wasNull separates a missing value from a real zero. A stored 0.0 stays 0.0,
                // while a missing value is inserted as null.
                Double value = ( dValue == 0.0D && rsSql.wasNull() ? null : new Double(rsSql.getDouble(1)) );

                String formattedValue = rsSql.getString(2);
                // A missing formatted value is stored as the literal text "Missing".
                if ( formattedValue == null ) formattedValue = "Missing";

                args[1] = value;
                args[2] = formattedValue;
                // Column 3 is the count. getDouble returns 0 for a null count.
                args[3] = new Double(rsSql.getDouble(3));

                // One insert per result row. Each result set is closed at once, so the shared
                // MASql can run again.
                ResultSet rs = maSql.run( args );
                maSql.close( rs );
                
            }
            }
            finally
            {
                rsIQ.close();
                rsIQ = null;
                maDS.removeDS();        // need to change if batching up these
            }

        }
        catch ( IntelligentQueryException ie ) { throw new ApplicationException( ie ); }
        catch ( ExecutionException ee ) { throw new ApplicationException( ee ); }
        catch ( SQLException se )     { throw new ApplicationException( se ); }
        catch ( Throwable t )         { throw new ApplicationException( t ); }
    }

    /**
     * Creates a single key dataselection
     * 
     * @param maInfoMap - the info map
     * @param maDS - the Data selection to use
     * @param dataItem - the data item to build the distinct list of values with
     * @param dpVar - the DataPatternVariable this ds is being built for
     * 
     */
    private DataSelection getSingleKeyDS(MAInformationMap maInfoMap, MADataSelection maDS, DataItem dataItem, DataPatternVar dpVar)
        throws ApplicationException
    {
        // An aggregate item cannot be grouped as a category column, so it takes the multi-part
        // path even with a single key.
        if (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE)
        {
            return getMultiPartKeyDS( maInfoMap, maDS, dataItem, dpVar );
        }
        
        Role role = Role.COLUMN;
        DataItemActionType usage = DataItemActionType.USAGE_CATEGORY;
        maDS.createDataItemReference( dataItem, role, usage, false );
        // The second reference, with the flag true, is the one used for the filter.
        maDS.createDataItemReference( dataItem, role, usage, true ); 

        usage = DataItemActionType.USAGE_AGGREGATE;
        // Counts the first subject id. The last argument is true when the variable is not on the
        // subject table.
        maDS.createCountItem( getIdList().get(0), role, usage, (!isSameSubjectTable( dpVar )) );

        // Joins are narrowed toward the first subject id's data item.
        maDS.narrowJoinsTowardsTable( maDS.getDataSelection(), maInfoMap.getDataItemById(getIdList().get(0)));

        DataSelection ds = maDS.getDataSelection();

        return ds;
    }

    /**
     * Retrieves the level information for the subject given by the id. This 
     * uses the aggregated value for the significant digits of the value.
     * 
     * @param maInfoMap - the info map 
     * @param maDS - the Data selection to use
     * @param dataItem - the data item to build the distinct list of values with
     * @param dpVar - the DataPatternVariable this ds is being built for
     * 
     */
    private DataSelection getMultiPartKeyDS(MAInformationMap maInfoMap, MADataSelection maDS, DataItem dataItem, DataPatternVar dpVar )
        throws ApplicationException
    {
        Role role = Role.COLUMN;
        DataItemActionType usage = DataItemActionType.USAGE_DETAIL;
        DataItemActionType keyUsage = DataItemActionType.USAGE_DETAIL;  
          
        // For an aggregate variable, the keys become category (grouping) columns and the value is
        // aggregated. Otherwise both are detail columns.
        if (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE)
        {
            usage = DataItemActionType.USAGE_AGGREGATE;
            keyUsage = DataItemActionType.USAGE_CATEGORY;
            
            maDS.createDataItemReference( dataItem, role, usage, false );
            maDS.createDataItemReference( dataItem, role, usage, true );    // for filter
            DataItem keyItem = null; 
            for( String keyId : getIdList() ) 
            {
                dataItem = maInfoMap.getDataItemById( keyId );
                keyItem = maDS.createDataItemReference( dataItem, role, keyUsage, false );
                try{
                    // The result column takes the unique SAS name for the key. createUniqueName
                    // must already have run for every id, or getSasName throws.
                    keyItem.setResultSetID(getSasName( keyId ));
                } catch (MetadataException e) {
                    throw new ApplicationException(e);
                }
            }

            // keyItem is the reference for the last id in the list, and it is null if the list is
            // empty.
            maDS.narrowJoinsTowardsTable( maDS.getDataSelection(), keyItem );
            DataSelection ds = maInfoMap.wrapDataSourceFromSelection( maDS.getDataSelection(), maDS.getDataSelection().getID(), (!isSameSubjectTable( dpVar )) );

            return ds ;
        }
        
        maDS.createDataItemReference( dataItem, role, usage, false );
        maDS.createDataItemReference( dataItem, role, usage, true );    // for filter

        DataItem keyItem = null;    // NOTE: a dataselection needs an item str id set for its from statement.  

        for( String keyId : getIdList() )
        {
            dataItem = maInfoMap.getDataItemById( keyId );
            keyItem = maDS.createDataItemReference( dataItem, role, keyUsage, false );
            
            try{
                keyItem.setResultSetID(getSasName( keyId ));
            } catch (MetadataException e) {
                throw new ApplicationException(e);
            }
        }

        maDS.narrowJoinsTowardsTable( maDS.getDataSelection(), keyItem );
        
        // The selection is wrapped as a data source. The last flag is true when the variable is
        // not on the subject table.
        DataSelection ds = maInfoMap.wrapDataSourceFromSelection( maDS.getDataSelection(), maDS.getDataSelection().getID(), (!isSameSubjectTable( dpVar )) );
        
        return ds;
    }

}
