package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.client.api.KeyUtil;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Helper class that will get us the appropriate byvar values so that we
 * can call formKey on forecastable unit.
 */

public class KeyUnitHelperForFilterResults {

    FilterVariable[] columnVars; //name of the columns
    Integer[] columnTypes; //datatype of the columns: 0 character, 1 numeric
    HierarchyLevel[] levels; //Avaiable hierarchylevels in this project
    private DependentVariable[] depvars;
    AggregatedPageTableModel pageTableModel;

    /**
     * Must call with a non-null argument before using.
     */
    public void setForecastingProjectHolder(ForecastingProjectHolder prjHolder) {
        if (prjHolder != null) {
            try {
                levels = prjHolder.getDataSpecificationHolder().getHierarchyHolder().getHierarchyLevels();
                depvars = prjHolder.getDataSpecificationHolder().getDependentVariables();

            } catch (ForecastingHierarchyException fhe) {
                fhe.printStackTrace();
            } catch (ForecastingException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Must call with a non-null argument before using.
     */
    public void setPageTableModel(AggregatedPageTableModel pageModel) {
        pageTableModel = pageModel;
        columnVars = pageTableModel.getColumnVariables();
        columnTypes = pageTableModel.getColumnTypes();
    }

    /**
     * Resolves a table row to its forecastable unit by rebuilding the unit key from the row's
     * byvar cells and name. Returns null for row -1, when no level matches, or when the level has
     * no unit for the key. Both setters must have run first, since columnVars, levels, depvars and
     * pageTableModel are read without null checks.
     */
    ForecastableUnit getForecastableUnit(int row) throws ForecastingHierarchyException, ForecastingException {
        if (row == -1) {
            return null;
        }
        ForecastableUnit unit = null;

        // Byvar columns are taken as one contiguous run. The scan stops at the first name column,
        // or at the first other column after the run. E.g. types [1000, 1000, 1001] give start 0,
        // end 1 and nameIndex 2. A byvar column after the run is ignored.
        int startByvarIndex = -1, endByvarIndex = -1, nameIndex = -1;
        for (int i = 0; i < columnVars.length; i++) {
            if (columnVars[i].getType() == 1000) { // byvar column
                if (startByvarIndex < 0) {
                    startByvarIndex = i;
                }
                endByvarIndex = i;
            } else if (columnVars[i].getType() == 1001) { // name column
                nameIndex = i;
                break;
            } else if (endByvarIndex >= 0) {
                break;
            }
        }

        int nbyvars = 0;
        if (startByvarIndex >= 0)
            nbyvars = endByvarIndex - startByvarIndex + 1;

        // The top level is the first accessible level with no byvars. It is used only when the
        // table has no byvar columns.
        HierarchyLevel topLevel = null;
        for (int i = 0; i < levels.length; i++) {
            if (levels[i].isAccessible()) {
                ByVariable[] byvars = levels[i].getByVariables();
                if (byvars == null || byvars.length == 0) {
                    topLevel = levels[i];
                    break;
                }
            }
        }

        //find the project dependant variable required in the formKey Method
        //if a filter produces multiple dependant variables, we should get the
        //_NAME_ value corresponding to the dependant variable.
        //doesnt work if mulitple depvars.
        String projectDepvar = null;
        // With zero or several dependent variables the name stays null.
        if (depvars.length == 1)
            projectDepvar = depvars[0].getSystemName();

        HierarchyLevel level = null;
        ArrayList columnValues = pageTableModel.getRowValues(row);

        Integer numByvarsAtThisUnitsLevel = pageTableModel.getNumByvarForLevel(row);
        String[] byvarValues = new String[nbyvars];

        if (nbyvars == 0)
            level = topLevel;
        else {
            for (int i = startByvarIndex; i <= endByvarIndex; i++) {
                if (columnTypes[i].intValue() == 0) {
                    byvarValues[i - startByvarIndex] = (String) columnValues.get(i);
                } else {//temp fix, acutally the model should return the BYVAR correctly.
                    Double val = (Double) columnValues.get(i);
                    // NaN numeric byvars become "." so they match the text that findLevel treats
                    // as a missing value.
                    if (Double.isNaN(val.doubleValue())) {
                        byvarValues[i - startByvarIndex] = ".";
                    } else {
                        byvarValues[i - startByvarIndex] = ((Double) columnValues.get(i)).toString();
                    }
                }
            }
            // A negative count means the model has no per-row byvar counts, so the level is
            // inferred from the byvar values. Otherwise the count picks the level directly.
            if (numByvarsAtThisUnitsLevel.intValue() < 0)
                level = findLevel(Arrays.copyOfRange(columnTypes, startByvarIndex, endByvarIndex + 1), byvarValues, levels);
            else
                //level should equal the number of byvars for this row.
                level = findLevel(numByvarsAtThisUnitsLevel, levels);
        }

        if (level != null) {
            String key = null;
            if (nameIndex >= 0) {
                //use the value of the name column as the name
                key = KeyUtil.formKey(level.getByVariables(), byvarValues, (String) columnValues.get(nameIndex));
            } else
                //use the project depvar as the name, which is null if there are multiple depvars
                key = KeyUtil.formKey(level.getByVariables(), byvarValues, projectDepvar);

            unit = level.getForecastableUnit(key);
        }
        return unit;
    }

    /**
     * Trailing missing byvars (numeric "." or blank text) are dropped before matching. E.g. values
     * ["A", "."] with a numeric second column give nbyvars 1, which picks a one-byvar level. A
     * missing value before a present one still counts.
     */
    private static HierarchyLevel findLevel(Integer[] columnTypes, String[] byvarValues, HierarchyLevel[] levels)
            throws HierarchyLevelException {
        //remove trailing dots from byvarValues.  They should not be included in the level byvars.
        int nbyvars = byvarValues.length;
        for (int i = nbyvars - 1; i >= 0; i--) {
            if ((columnTypes[i].intValue() == 1 && byvarValues[i].equals(".")) || (columnTypes[i].intValue() == 0 && byvarValues[i].trim().equals("")))
                nbyvars--;
            else
                break;
        }
        // Levels are matched on byvar count only. The first accessible level with that count wins,
        // and null is returned if none has it.
        for (int i = 0; i < levels.length; i++) {
            if (levels[i].isAccessible()) {
                ByVariable[] byvars = levels[i].getByVariables();
                int levelNbyvars = 0;
                if (byvars != null)
                    levelNbyvars = byvars.length;
                if (levelNbyvars == nbyvars)
                    return levels[i];
            }
        }
        return null;
    }

    /*Method to find the Hierarchy Level for the specified number of byvars*/
    private static HierarchyLevel findLevel(Integer numByvarsAtThisUnitsLevel, HierarchyLevel[] levels)
            throws HierarchyLevelException {
        // A null count yields no level, so no unit is looked up.
        if (numByvarsAtThisUnitsLevel == null)
            return null;

        for (int i = 0; i < levels.length; i++) {
            if (levels[i].isAccessible()) {
                ByVariable[] byvars = levels[i].getByVariables();
                int levelNbyvars = 0;
                if (byvars != null)
                    levelNbyvars = byvars.length;
                if (levelNbyvars == numByvarsAtThisUnitsLevel.intValue())
                    return levels[i];
            }
        }
        return null;
    }
}
