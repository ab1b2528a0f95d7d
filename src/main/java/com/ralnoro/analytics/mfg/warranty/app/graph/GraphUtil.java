package com.ralnoro.analytics.mfg.warranty.app.graph;

import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphData;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.ObsPropertyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides utility functions to support graphing/table operations.
 */
public class GraphUtil  {

	/**
	 * Protected; the class is used through its static methods.
	 */
	protected GraphUtil(){
		
	}
	
    /**
     * Returns a List of selected values for a variable in a SAS SilkGraphic view.
     *
     * @param variable  Defines the variable.
     * @param filter Defines the filter holding the selected values.
     *
     * @return List of selected values as a List.
     */
    public static List getSelectedValues(Object variable, DataFilterReadInterface filter)
    {
        return GraphData.getSelectedValues(variable, filter);
    }

    /**
     * Returns the first index whose name matches variable.toString() ignoring case, or -1 if none
     * matches or variable is null.
     */
    public static int getVariableIndex(DataModel dataModel, Object variable){
        int result = -1;

        int numOfVars = dataModel.getNumVars();
        for (int varIndex = 0; varIndex < numOfVars; varIndex++) {
            String varName = dataModel.getVarName(varIndex);
            if (varName != null && variable != null && varName.equalsIgnoreCase(variable.toString())){
                result = varIndex;
                break;
            }
        }
        return result;
    }
    /**
     * Returns a List of selected values for a variable in a SAS SilkGraphic view.
     *
     * @param variable  Defines the variable.
     * @param dataModel Defines the datamodel representing the data holding
     *                  in the filter.
     *
     * @return List of selected values as a List. The list of values is
     * empty if there's no selection/no values in the filtered data for
     * the variable.
     */
    public static List getSelectedValues(Object variable, DataModel dataModel)
    {

        List values = new ArrayList();

        // Without an "Obs Selection" model the result is an empty list.
        ObsPropertyModel obsModel = dataModel.getObsPropertyModel("Obs Selection");
        if (obsModel != null) {
            // Used to stop the scan once every selected observation has been seen.
            int numOfSelectedObs = obsModel.getNumObsWith(Boolean.TRUE);

            int variableIndex = getVariableIndex(dataModel, variable);

            if(variableIndex != -1) {
                int noOfObs = dataModel.getNumObs();
                int selectedObsCount = 0;
                for (int obsIndex = 0; obsIndex < noOfObs; obsIndex++) {
                    // Each value must be a non-null Boolean, since equals is called on it.
                    Boolean isSelected = (Boolean)obsModel.getValue(obsIndex);
                    if (isSelected.equals(Boolean.TRUE)) {

                        // Counted before the missing-value check, so selected rows with missing
                        // values still count toward the early stop.
                        selectedObsCount++;
                        if(dataModel.isValueMissing(variableIndex,obsIndex)){
                        	continue;
                        }
                        Object value = dataModel.getValue(variableIndex, obsIndex);
                        values.add(value);
                    }
                    // For example, 1000 observations with selections at 2, 5 and 9 stop the scan
                    // at index 9.
                    if (numOfSelectedObs == selectedObsCount) {
                        break;
                    }
                }
            }
        }

        return values;
    }

    /**
     * Returns the number of selected observations in a data filter.
     *
     * @param filter Defines the filter holding the selected values.
     *
     * @return The number of selections.
     */
    public static int getNumberOfSelections(DataFilterReadInterface filter)
    {
        return GraphData.getNumberOfSelections( filter);
    }



}
