/*
 * Turns a row of the aggregated page table into the forecastable unit it shows.
 * setForecastingProjectHolder loads the hierarchy levels and dependent variables and
 * setPageTableModel loads the column variables and types; both must have run before
 * getForecastableUnit, which reads all four. It finds the contiguous run of by-variable columns,
 * renders the row's by values as strings, picks a hierarchy level by how many by variables it has,
 * forms a key with KeyUtil and asks that level for the unit.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.HierarchyLevel;
import com.ralnoro.analytics.forecasting.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.util.KeyUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A Utility/Helper class to construct keys for the tuples in Filter Table view.
 */
public class KeyUnitHelperForFilterResults {
    FilterVariable []columnVars;
    Integer columnTypes[]; //1 = numeric byvar, 0 = char byvar
    HierarchyLevel[] levels;
    private DependentVariable[] depvars;
    AggregatedPageTableModel pageTableModel;

    public void setForecastingProjectHolder(final ForecastingProjectHolder projectHolder){
        try {
            // A null holder leaves both fields as they were. If the dependent variables fail to
            // load after the levels did, levels keeps the new value and depvars the old one; the
            // exception is only printed.
            if(projectHolder != null){
                levels = projectHolder.getDataSpecificationHolder().getHierarchyHolder().getHierarchyLevels();
            depvars = projectHolder.getDataSpecificationHolder().getDependentVariables();
            }
        } catch (ForecastingHierarchyException e) {
            e.printStackTrace();
        } catch (ForecastingException e) {
            e.printStackTrace();
        }
    }

    public void setPageTableModel(final AggregatedPageTableModel pageModel){
        this.pageTableModel = pageModel;
        // Column variables and types are fetched once here, not on each lookup.
        columnVars = pageTableModel.getColumnVariables();
        columnTypes = pageTableModel.getColumnTypes();
    }

    ForecastableUnit getForecastableUnit(int row)
    throws ForecastingHierarchyException, ForecastingException{
        // A row of -1 yields null without touching the models.
        if(row == -1)
            return null;

        ForecastableUnit unit = null;
        int startByvarIndex = -1;
        int endByvarIndex = -1;
        int nameIndex = -1;
        // locate the run of by-variable columns (type 1000) and the name column (type 1001)
        for(int i = 0; i < columnVars.length; i ++){
            if(columnVars[i].getType() == 1000){
                if(startByvarIndex < 0)
                    startByvarIndex = i;
                endByvarIndex = i;
            }
            else if (columnVars[i].getType() == 1001){
                nameIndex = i;
                break;
            }
            else
                if(endByvarIndex >= 0)
                    break;
        }
        int nbyvars = 0;
        if(startByvarIndex >= 0)
            nbyvars =  endByvarIndex - startByvarIndex + 1;

        // The top level is the first accessible level without by variables; it is used when the
        // row has no by-variable columns, and if none exists the unit comes back null.
        HierarchyLevel topLevel = null;
        for(int i = 0; i < levels.length; i ++){
            if(levels[i].isAccessible()){
                ByVariable []byvars = levels[i].getByVariables();
                if( byvars == null || byvars.length == 0){
                    topLevel = levels[i];
                    break;
                }
            }
        }

        String projectDepvar = null;
        // Only a project with exactly one dependent variable supplies a fallback name; otherwise
        // it stays null.
        if(depvars.length == 1)
            projectDepvar = depvars[0].getSystemName();

        ArrayList columnValues = pageTableModel.getRowValues(row);
        Integer numByvarsAtThisUnitsLevel = pageTableModel.getNumByvarForLevel(row);

        HierarchyLevel level = null;
        // Each value goes into the slot matching its position within the by-variable run, which
        // may start at any column.
        String []byvarValues = new String[nbyvars];
        if(nbyvars == 0)
            level = topLevel;
        else{
            //formulate by values
            for(int i = startByvarIndex; i <= endByvarIndex; i ++){
                // Character values are used as they are; a numeric NaN becomes "." and any other
                // number its Double text, so 3 becomes "3.0".
                if(columnTypes[i].intValue() == 0)
                    byvarValues[i - startByvarIndex] = (String)columnValues.get(i);
                else{
                    Double val = (Double)columnValues.get(i);
                    if(Double.isNaN(val.doubleValue()))
                        byvarValues[i - startByvarIndex] = ".";
                    else
                        byvarValues[i - startByvarIndex] = ((Double)columnValues.get(i)).toString();
                }
            }
            // A negative count from the page model means the level is inferred from the values
            // themselves; otherwise the count picks it directly.
            if(numByvarsAtThisUnitsLevel.intValue() < 0)
                level = findLevel(Arrays.copyOfRange(columnTypes, startByvarIndex, endByvarIndex + 1), byvarValues, levels);
            else
                level = findLevel(numByvarsAtThisUnitsLevel, levels);
        }

        if(level != null){
            String key = null;
            // The row's name column supplies the name part of the key when present; otherwise the
            // project's single dependent variable does.
            if(nameIndex >= 0)
                key = KeyUtil.formKey(level.getByVariables(), byvarValues, (String)columnValues.get(nameIndex));
            else{
                key = KeyUtil.formKey(level.getByVariables(), byvarValues, projectDepvar);
            }

            unit = level.getForecastableUnit(key);
        }
        return unit;
    }

    /**
     * Finds the level of hierarchy for seleted row in the top viewer table for the given series
     */
    private static HierarchyLevel findLevel(Integer []columnTypes, String []byvarValues, HierarchyLevel[] levels)
    throws HierarchyLevelException{
        // Example: types [0, 1, 0] with values ["East", "3.0", " "] drop the blank last value,
        // leaving 2, and the first accessible level with exactly two by variables is returned. A
        // missing value before a present one still counts.
        int nbyvars = byvarValues.length;

        // trailing missing by values do not count towards the level
        for(int i = nbyvars - 1; i >= 0; i --){
            if(  (columnTypes[i].intValue() == 1 && (byvarValues[i].equals(".")))  ||
                   (columnTypes[i].intValue() == 0 && byvarValues[i].trim().equals("")))
                nbyvars --;
            else
                break;
        }
        for(int i = 0; i < levels.length; i ++){
            if(levels[i].isAccessible()){
                ByVariable []byvars = levels[i].getByVariables();
                int levelNbyvars = 0;
                // A level with null by variables counts as having none.
                if(byvars != null)
                    levelNbyvars = byvars.length;
                if(levelNbyvars == nbyvars)
                    return levels[i];
            }
        }
        return null;
    }

    private static HierarchyLevel findLevel(Integer numByvarsAtThisUnitsLevel, HierarchyLevel[] levels)
    throws HierarchyLevelException{
        // A null count yields null; otherwise the first accessible level with exactly that many by
        // variables is returned, or null if none match.
        if(numByvarsAtThisUnitsLevel == null)
            return null;
        for(int i = 0; i < levels.length; i ++){
            if(levels[i].isAccessible()){
                ByVariable []byvars = levels[i].getByVariables();
                int levelNbyvars = 0;
                if(byvars != null)
                    levelNbyvars = byvars.length;
                if(levelNbyvars == numByvarsAtThisUnitsLevel.intValue())
                    return levels[i];
            }
        }
        return null;

    }
}
