package com.ralnoro.bidata.util.Rom;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.datastep.DataStepExpressionParser;
import com.ralnoro.bidata.query.datastep.DataStepOperation;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;

import java.util.List;

/**
 * Class containing static utility methods related to navigation steps defined in
 * RomDataDefinition objects.
 * 
 */
public class RomUtilNavigationStep {

    /**
     * Given a Rom object tree, appends all navigation steps defined in the tree to a DataSteps
     * object, parsing each step into a DataStepOperation.
     * 
     * @param romDataDefinition
     *            source data definition
     * @param dataSteps
     *            object to store the steps in
     * @param dataErrorHandler
     *            the data error handler used when parsing the steps
     */
    public static void traverseRomToAddNavigationSteps(RomDataDefinition romDataDefinition,
            DataSteps dataSteps, DataErrorHandlerInterface dataErrorHandler) {
        // Steps are parsed and appended in the order returned for the data definition. Null
        // entries are skipped, and dataSteps must be non-null once any step is present.
        List<String> stepsDefinedInRomStringList = RomUtil.getNavigationSteps(romDataDefinition);
        if (stepsDefinedInRomStringList != null) {
            for (String stepDefined : stepsDefinedInRomStringList) {
                if (stepDefined != null) {
                    DataStepOperation dataStepOperation = DataStepExpressionParser.parse(stepDefined, dataErrorHandler);
                    dataSteps.addDataStep(dataStepOperation);
                }
            }
        }
    }

}
