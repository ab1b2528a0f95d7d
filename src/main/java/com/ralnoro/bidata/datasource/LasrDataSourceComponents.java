package com.ralnoro.bidata.datasource;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.CalculatedColumn;
import com.ralnoro.bidata.query.CategoryColumn;
import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.query.UniqueIdentifierProvider;
import com.ralnoro.bidata.query.lasr.LasrQueryRunnerHelper;
import com.ralnoro.bidata.util.DataSourceUtil;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.lasr.LASRDistinctCountOptions;
import com.ralnoro.lasr.Tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds onto components that are part of LasrDataSource.  These components are used to 
 * drive query analysis and command generation.  They also can be 'sparse' depending on how 
 * we are consuming/processing them.
 */
public class LasrDataSourceComponents
{

    /**
     * Public and returned directly by getLasrDataSourceComponents, so callers share and can modify
     * this list.
     */
    public List<LasrDataSourceComponent> _lasrDataSourceComponentList = new ArrayList<LasrDataSourceComponent>();

    public boolean _countDistinctAcquired = false;
    
    public void add(LasrDataSourceComponent lasrDataSourceComponent)
    {
        _lasrDataSourceComponentList.add(lasrDataSourceComponent);
    }

    /**
     * Returns a new list each call. Adding to it or removing from it does not change this object,
     * but the component objects themselves are shared.
     */
    public List<DataSourceComponentInterface> getDataSourceComponents()
    {
        List<DataSourceComponentInterface> dataSourceList = new ArrayList<DataSourceComponentInterface>();
        for (LasrDataSourceComponent lasrDataSourceComponent : _lasrDataSourceComponentList)
        {
            dataSourceList.add(lasrDataSourceComponent);
        }
        
        return dataSourceList;
    }
    
    /**
     * Prepares distinct count options for the categorical and time based components
     * and marks the distinct counts as acquired.
     */
    public void acquireCountDistinctValuesForClientPresentation(LasrDataSource lasrDataSource, DataErrorHandlerInterface dataErrorHandler, int timeoutInSeconds)
    {
        // TODO - Run distinct count on the server.
        UniqueIdentifierProvider uniqueIdentifierProvider = new UniqueIdentifierProvider();
                        
        // With a null data source nothing is prepared and hasRunCountDistinctForClient stays
        // false.
        if (lasrDataSource != null)
        {
            // Create hierarchies for distinct count purposes.
            byte[] authorizationSignature =  lasrDataSource.getAuthorizationSignature(Tasks.TASK_DISTINCT_COUNT);
            // Set as soon as a data source is given, even if no component turns out to be
            // categorical.
            this._countDistinctAcquired = true;
            
            List<Hierarchy> _hierarchyList = new ArrayList<Hierarchy>();
            for (LasrDataSourceComponent lasrDataSourceComponent : this._lasrDataSourceComponentList)
            {
                // Null entries in the list are skipped rather than failing.
                if (lasrDataSourceComponent != null)
                {
                    String dataType = DataSourceUtil.getDataType(lasrDataSourceComponent);
                    String label = lasrDataSourceComponent.getLabel();
                    String columnName = lasrDataSourceComponent.getName();                                                                                                                                            
                    String format = lasrDataSourceComponent.getFormat();
                    
                    String innerInterval = null;
                    String outerInterval = null; 
                    
                    // Don't prepare distinct counts for things we know to be measures.
                    boolean categorical = false;
                    
                    // Time based components are included even when they are measures. Every
                    // non-measure is included through isCategory.
                    if (lasrDataSourceComponent.isTimeBased())
                    {
                        categorical = true;
                    }
                    
                    if (lasrDataSourceComponent.isCategory())
                    {
                        categorical = true;
                    }
                                        
                    if (categorical)
                    {
                        String timeframe = null;
                        Hierarchy hierarchy;
                        hierarchy = new Hierarchy(columnName, "column", label, columnName, dataType, format, null,  
                                uniqueIdentifierProvider, timeframe, innerInterval, outerInterval, dataErrorHandler);

                        _hierarchyList.add(hierarchy);
                    }
                }
            }
    
            
            // Flatten distinct count request
            List<String> countDistinctVarNameList = new ArrayList<String>();
            List<CalculatedColumn> calculatedColumnList = new ArrayList<CalculatedColumn>();
            
            for (Hierarchy hierarchy : _hierarchyList)
            {
                List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
                for (CategoryColumn categoryColumn : categoryColumnList)
                {
                    // A hierarchy contributes one binned name per category column level, so the
                    // variable list may be longer than the number of components.
                    countDistinctVarNameList.add(categoryColumn.getBinnedColumnName());    
                    calculatedColumnList.addAll(categoryColumn.getCalculatedColumnList());
                }
            }
            
            LASRDistinctCountOptions opts = new LASRDistinctCountOptions();
            
            String computedColumnString = LasrQueryRunnerHelper.getComputedColumnExpressionStringFromCalculatedColumns(calculatedColumnList);
            
            String computedColumnNameArray[] = LasrQueryRunnerHelper.getComputedColumnNamesFromCalculatedColumnList(calculatedColumnList);
            // Computed column options are set only when there is a non-empty expression. The names
            // are set in the same step, so the two always go together.
            if (computedColumnString != null && computedColumnString.length() > 0)
            {
                opts.setTempComputedColumnExpression(computedColumnString);
                opts.setTempComputedColumnNames(computedColumnNameArray);
            }

            opts.setVarNames(countDistinctVarNameList.toArray(new String[0]));
            // Lower limit and limit both use the same 5000 cap.
            opts.setLowerLimit(LasrDataSourceComponent.DISTINCT_VALUE_LIMIT_RETURNED_TO_CLIENT);
            opts.setLimit(LasrDataSourceComponent.DISTINCT_VALUE_LIMIT_RETURNED_TO_CLIENT);             
            opts.setSignature(authorizationSignature);
        }        
    }
    
    /**
     * Indicates to caller whether acquireCountDistinctValuesForClientPresentation has been run or not.
     * 
     * @return true if count distinct has been run on components prepared to receive counts.
     */
    public boolean hasRunCountDistinctForClient()
    {
        return this._countDistinctAcquired;
    }
    
    /**
     * The live list, not a copy.
     */
    public List<LasrDataSourceComponent> getLasrDataSourceComponents()
    {
        return this._lasrDataSourceComponentList;
    }
    
    /**
     * Returns LasrDataSourceComponent associated with the supplied column identifier, or null.
     * Note that this method must perform linear searching for now over Lasr data source components.
     * 
     * @param columnIdentifier
     * @return the matching component, or null
     */
    public LasrDataSourceComponent getDataSourceComponentByColumnIdentifier(String columnIdentifier)
    {
        LasrDataSourceComponent result = null;
        
        for (LasrDataSourceComponent dataSourceComponent : _lasrDataSourceComponentList)
        {
            // Matches on the component name and returns the first match in list order.
            if (EqualsUtil.areEquals(columnIdentifier, dataSourceComponent.getName()))
            {
                result = dataSourceComponent;
                break;
            }
        }
        
        return result;
    }



}
