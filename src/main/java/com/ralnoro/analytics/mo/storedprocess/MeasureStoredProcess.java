package com.ralnoro.analytics.mo.storedprocess;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.exceptions.SASCodeFailedException;
import com.ralnoro.analytics.mo.model.measure.Measure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilter;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.util.DateTimeUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

/**
 * This class calls stored processes that manage creating, updating and
 * deleting pre-calculated and calculated measures.
 *
 */
public class MeasureStoredProcess {

    /**
     * storedProcess stays null and every stored process name stays empty until the matching setter
     * runs, so both must be configured before any public method is called.
     */
    private IStoredProcess storedProcess;
    private String editInputDataMeasuresStoredProcessName = "";
    private String editCalculatedMeasuresStoredProcessName = "";
    private String deleteCalculatedMeasuresStoredProcessName = "";
    private String validateDeleteMeasureStoredProcessName = "";
    private String validateCalculatedMeasureNameStoredProcessName = "";
    private String validateCalculatedMeasureFormulaStoredProcessName = "";

    public MeasureStoredProcess() {
    }

    public IStoredProcess getStoredProcess() {
        return storedProcess;
    }

    public void setStoredProcess(IStoredProcess storedProcess) {
        this.storedProcess = storedProcess;
    }

    public String getEditInputDataMeasuresStoredProcessName() {
        return editInputDataMeasuresStoredProcessName;
    }

    public void setEditInputDataMeasuresStoredProcessName(String editInputDataMeasuresStoredProcessName) {
        this.editInputDataMeasuresStoredProcessName = editInputDataMeasuresStoredProcessName;
    }

    public String getEditCalculatedMeasuresStoredProcessName() {
        return editCalculatedMeasuresStoredProcessName;
    }

    public void setEditCalculatedMeasuresStoredProcessName(String editCalculatedMeasuresStoredProcessName) {
        this.editCalculatedMeasuresStoredProcessName = editCalculatedMeasuresStoredProcessName;
    }

    public String getDeleteCalculatedMeasuresStoredProcessName() {
        return deleteCalculatedMeasuresStoredProcessName;
    }

    public void setDeleteCalculatedMeasuresStoredProcessName(String deleteCalculatedMeasuresStoredProcessName) {
        this.deleteCalculatedMeasuresStoredProcessName = deleteCalculatedMeasuresStoredProcessName;
    }

    public String getValidateDeleteMeasureStoredProcessName() {
        return validateDeleteMeasureStoredProcessName;
    }

    public void setValidateDeleteMeasureStoredProcessName(String deleteCalculatedMeasuresCheckStoredProcessName) {
        this.validateDeleteMeasureStoredProcessName = deleteCalculatedMeasuresCheckStoredProcessName;
    }

    public String getValidateCalculatedMeasureNameStoredProcessName() {
        return validateCalculatedMeasureNameStoredProcessName;
    }

    public void setValidateCalculatedMeasureNameStoredProcessName(String validateCalculatedMeasureNameStoredProcessName) {
        this.validateCalculatedMeasureNameStoredProcessName = validateCalculatedMeasureNameStoredProcessName;
    }

    public String getValidateCalculatedMeasureFormulaStoredProcessName() {
        return validateCalculatedMeasureFormulaStoredProcessName;
    }

    public void setValidateCalculatedMeasureFormulaStoredProcessName(String validateCalculatedMeasureStoredProcessName) {
        this.validateCalculatedMeasureFormulaStoredProcessName = validateCalculatedMeasureStoredProcessName;
    }

    /**
     * Writes the measure records of a scenario that has just been created, either as a brand-new
     * scenario or as a copy when saveAs is true.
     */
    public StoredProcessReturnValue createScenario(WorkspaceConnection workspaceConnection, Scenario scenario, boolean saveAs) throws MOException {
        StoredProcessReturnValue returnValue = null;
        // 1. create measure records for the pre-calculated and calculated measures
        if (saveAs) {
            // edit pre-calculated measures first, then create the calculated measures
            returnValue = editPreCalculatedMeasures(workspaceConnection, scenario);
            // Calculated measures are written only after the pre-calculated pass reports success.
            // The value checked is the result of the last pre-calculated measure sent.
            if (returnValue.isSuccess()) {
                // indicate new Ids have not been set for newly created calculated measures
                scenario.getMeasures().resetCalculatedMeasureIds();
                // This must run after the reset above, because createCalculatedMeasures reads
                // getNewCalculatedMeasures() when it starts.
                returnValue = createCalculatedMeasures(workspaceConnection, scenario);
            }
        } else {
            // create pre-calculated measures first, then create the calculated measures
            returnValue = createInputDataMeasures(workspaceConnection, scenario);
            if (returnValue.isSuccess()) {
                StoredProcessReturnValue calculatedReturnValue = createCalculatedMeasures(workspaceConnection, scenario);
                if (calculatedReturnValue != null) {
                    returnValue = calculatedReturnValue;
                }
            }
        }
        return returnValue;
    }

    /**
     * Runs each step only while nothing has run yet (null) or the previous step succeeded, so one
     * failure stops the later steps. Returns null when there was nothing to save or delete.
     */
    public StoredProcessReturnValue saveScenario(WorkspaceConnection workspaceConnection, Scenario scenario) throws MOException {
        StoredProcessReturnValue returnValue = null;
        // 1. edit and create measure records for the pre-calculated and calculated measures
        if (scenario.getMeasures().isDirty()) {
            // first edit pre-calculated measures
            if ((returnValue == null || returnValue.isSuccess()) && !scenario.getMeasures().getDirtyPreCalculatedMeasures().isEmpty()) {
                returnValue = editPreCalculatedMeasures(workspaceConnection, scenario);
            }
            // next edit calculated measures
            if ((returnValue == null || returnValue.isSuccess()) && !scenario.getMeasures().getDirtyCalculatedMeasures().isEmpty()) {
                returnValue = editCalculatedMeasures(workspaceConnection, scenario);
            }
            // next create any new calculated measures
            if ((returnValue == null || returnValue.isSuccess()) && !scenario.getMeasures().getNewCalculatedMeasures().isEmpty()) {
                returnValue = createCalculatedMeasures(workspaceConnection, scenario);
            }
        }
        // clean up after all edit functions were performed
        if ((returnValue == null || returnValue.isSuccess()) && !scenario.getMeasures().getDeletedCalculatedMeasures().isEmpty()) {
            // Deletions are checked even when the measures are not dirty, and they run last, after
            // all edits and creations.
            returnValue = deleteCalculatedMeasures(workspaceConnection, scenario);
        }
        return returnValue;
    }

    // performed when saving a new scenario
    private StoredProcessReturnValue createInputDataMeasures(WorkspaceConnection workspaceConnection, Scenario scenario) throws MOException {
        StoredProcessReturnValue returnValue = null;
        try {
            // indicates the attribute_id parameter is the input data measure id
            int attributeIdType = 1;
            // get current datetime in SAS GMT datetime stamp format
            Date now = new java.util.Date();
            // The timestamp is taken once, so every record written by this call gets the same
            // datetime_modified.
            long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new Timestamp(now.getTime()));
            ArrayList measures = scenario.getMeasures().getPreCalculatedMeasures();
            for (int i = 0; i < measures.size(); i++) {
                Measure measure = (Measure) measures.get(i);
                // The whole parameter string is wrapped in double quotes and holds space-separated
                // name='value' pairs, e.g. "scenario_id='7' precalculated_attribute_id='42'
                // attribute_role='...' attribute_id_type='1' datetime_modified='...'".
                String parameters = "\""
                        + "scenario_id='" + scenario.getId() + "'"
                        + " precalculated_attribute_id='" + measure.getInputDataMeasureId() + "'"
                        + " attribute_role='" + measure.getRole().getCode() + "'"
                        + " attribute_id_type='" + attributeIdType + "'"
                        + " datetime_modified='" + dateTimeModified + "'"
                        + "\"";
                // Each call replaces returnValue, so the caller sees only the result for the last
                // measure. An empty list returns null.
                returnValue = storedProcess.execute(workspaceConnection, editInputDataMeasuresStoredProcessName, parameters);
            }
            return returnValue;
        } catch (MOException e) {
            throw e;
        }
    }

    /**
     * Uses the same stored process as createInputDataMeasures, but sends the measure's own id and
     * attribute_id_type='0'.
     */
    private StoredProcessReturnValue editPreCalculatedMeasures(WorkspaceConnection workspaceConnection, Scenario scenario) throws MOException {
        StoredProcessReturnValue returnValue = null;
        try {
            // indicates the attribute_id parameter is the measure id
            int attributeIdType = 0;
            // get current datetime in SAS GMT datetime stamp format
            Date now = new java.util.Date();
            long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new Timestamp(now.getTime()));
            ArrayList measures = scenario.getMeasures().getPreCalculatedMeasures();
            for (int i = 0; i < measures.size(); i++) {
                Measure measure = (Measure) measures.get(i);
                String parameters = "\""
                        + "scenario_id='" + scenario.getId() + "'"
                        + " precalculated_attribute_id='" + measure.getId() + "'"
                        + " attribute_role='" + measure.getRole().getCode() + "'"
                        + " attribute_id_type='" + attributeIdType + "'"
                        + " datetime_modified='" + dateTimeModified + "'"
                        + "\"";
                // Only the last measure's result is returned. An empty list returns null.
                returnValue = storedProcess.execute(workspaceConnection, editInputDataMeasuresStoredProcessName, parameters);
            }
            return returnValue;
        } catch (MOException e) {
            throw e;
        }
    }

    /**
     * Sends calculated_attribute_id as an empty value, and the stored process reports the id it
     * assigns through getId().
     */
    private StoredProcessReturnValue createCalculatedMeasures(WorkspaceConnection workspaceConnection, Scenario scenario) throws MOException {
        StoredProcessReturnValue returnValue = null;
        try {
            // get current datetime in SAS GMT datetime stamp format
            Date now = new java.util.Date();
            long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new Timestamp(now.getTime()));
            ArrayList measures = scenario.getMeasures().getNewCalculatedMeasures();
            for (int i = 0; i < measures.size(); i++) {
                Measure measure = (Measure) measures.get(i);
                // Free-text fields (name, value) go through removeSpecialCharacters before being
                // placed between single quotes. Ids and codes are sent as they are.
                String measureValue = StoredProcessUtil.removeSpecialCharacters(measure.getValue());
                String parameters = "\""
                        + "scenario_id='" + scenario.getId() + "'"
                        + " calculated_attribute_id='" + "" + "'"
                        + " attribute_name='" + StoredProcessUtil.removeSpecialCharacters(measure.getName()) + "'"
                        + " attribute_type='" + measure.getType().getCode() + "'"
                        + " attribute_value='" + measureValue + "'"
                        + " attribute_role='" + measure.getRole().getCode() + "'"
                        + " datetime_modified='" + dateTimeModified + "'"
                        + "\"";
                returnValue = storedProcess.execute(workspaceConnection, editCalculatedMeasuresStoredProcessName, parameters);
                // A measure gets its new id only when its own call succeeds. On failure its id is
                // left untouched and the loop goes on with the next measure.
                if (returnValue.isSuccess()) {
                    int newId = returnValue.getId();
                    measure.setId(newId);
                }
            }
            return returnValue;
        } catch (MOException e) {
            throw e;
        }
    }

    /**
     * Sends the existing measure id, so the same stored process used for creation updates the
     * record instead.
     */
    private StoredProcessReturnValue editCalculatedMeasures(WorkspaceConnection workspaceConnection, Scenario scenario) throws MOException {
        StoredProcessReturnValue returnValue = null;
        try {
            // get current datetime in SAS GMT datetime stamp format
            Date now = new java.util.Date();
            long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new Timestamp(now.getTime()));
            ArrayList measures = scenario.getMeasures().getDirtyCalculatedMeasures();
            for (int i = 0; i < measures.size(); i++) {
                Measure measure = (Measure) measures.get(i);
                String measureValue = StoredProcessUtil.removeSpecialCharacters(measure.getValue());
                String parameters = "\""
                        + "scenario_id='" + scenario.getId() + "'"
                        + " calculated_attribute_id='" + measure.getId() + "'"
                        + " attribute_name='" + StoredProcessUtil.removeSpecialCharacters(measure.getName()) + "'"
                        + " attribute_type='" + measure.getType().getCode() + "'"
                        + " attribute_value='" + measureValue + "'"
                        + " attribute_role='" + measure.getRole().getCode() + "'"
                        + " datetime_modified='" + dateTimeModified + "'"
                        + "\"";
                returnValue = storedProcess.execute(workspaceConnection, editCalculatedMeasuresStoredProcessName, parameters);
            }
            return returnValue;
        } catch (MOException e) {
            throw e;
        }
    }

    /**
     * Only the id and timestamp are sent. The scenario id is not part of this call.
     */
    private StoredProcessReturnValue deleteCalculatedMeasures(WorkspaceConnection workspaceConnection, Scenario scenario) throws MOException {
        StoredProcessReturnValue returnValue = null;
        try {
            // get current datetime in SAS GMT datetime stamp format
            Date now = new java.util.Date();
            long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new Timestamp(now.getTime()));
            ArrayList measures = scenario.getMeasures().getDeletedCalculatedMeasures();
            for (int i = 0; i < measures.size(); i++) {
                Measure measure = (Measure) measures.get(i);
                String parameters = "\""
                        + "calculated_attribute_id='" + measure.getId() + "'"
                        + " datetime_modified='" + dateTimeModified + "'"
                        + "\"";
                returnValue = storedProcess.execute(workspaceConnection, deleteCalculatedMeasuresStoredProcessName, parameters);
            }
            return returnValue;
        } catch (MOException e) {
            throw e;
        }
    }

    /**
     * Performs a check using SAS code to validate deleting a calculated measure
     * since we don't want to delete a measure if it used in calculating other
     * measures.
     *
     * @param workspaceConnection Server connection to use to connect to
     * workspace server and launch the SAS stored process to perform the SAS
     * code.
     * @param scenario Current scenario.
     * @param measureName Name of measure to validate for deletion.
     * @return a return value object indicating success or failure of the stored process.
     * @throws com.ralnoro.analytics.mo.exceptions.MOException
     */
    public StoredProcessReturnValue validateDeleteMeasure(WorkspaceConnection workspaceConnection, Scenario scenario, String measureName) throws MOException {
        StoredProcessReturnValue returnValue = null;
        try {
            // The measure being deleted is left out of both lists, so the stored process checks
            // whether any remaining definition still refers to it.
            String calculatedMeasureNames = getCalculatedMeasureNamesExceptMeasureWithName(scenario, measureName);
            String calculatedMeasureValues = getCalculatedMeasureValuesExceptForMeasureWithName(scenario, measureName);
            String parameters = "\""
                    + "attribute_to_be_deleted='" + StoredProcessUtil.removeSpecialCharacters(measureName) + "'"
                    + " calc_attributes='" + calculatedMeasureNames + "'"
                    + " calc_definitions='" + calculatedMeasureValues + "'"
                    + "\"";
            // Failure is not turned into an exception here. The caller has to inspect the returned
            // value.
            returnValue = storedProcess.execute(workspaceConnection, validateDeleteMeasureStoredProcessName, parameters);
            return returnValue;
        } catch (MOException e) {
            throw e;
        }
    }

    /**
     * Performs a check using SAS code to insure the name is valid as a SAS
     * dataset column name.
     *
     * @param workspaceConnection Server connection to use to connect to
     * workspace server and launch the SAS stored process to perform the SAS
     * code.
     * @param name Name of measure to check for valid SAS column name.
     * @return a return value object indicating success or failure of the stored process.
     * @throws com.ralnoro.analytics.mo.exceptions.MOException
     * @throws com.ralnoro.analytics.mo.exceptions.SASCodeFailedException
     */
    public StoredProcessReturnValue validateCalculatedMeasureName(WorkspaceConnection workspaceConnection, String name) throws MOException, SASCodeFailedException {
        StoredProcessReturnValue returnValue = null;
        try {
            // sas_item_type is always the literal VARNAME. The name is stripped with
            // removeSpecialCharacters before it is checked.
            String parameters = "\""
                    + "sas_item_type='" + "VARNAME" + "'"
                    + " sas_name_string='" + StoredProcessUtil.removeSpecialCharacters(name) + "'"
                    + "\"";
            returnValue = storedProcess.execute(workspaceConnection, validateCalculatedMeasureNameStoredProcessName, parameters);
            // An error result becomes SASCodeFailedException carrying the stored process name. Any
            // other result is returned for the caller to inspect.
            if (returnValue.isError()) {
                // throw an exception 
                throw new SASCodeFailedException(validateCalculatedMeasureNameStoredProcessName);
            }
            return returnValue;
        } catch (MOException e) {
            throw e;
        }
    }

    /**
     * Performs a check using SAS code to validate a new calculated measure
     * against the other calculated measures and the filters of the scenario.
     *
     * @param workspaceConnection Server connection to use to connect to
     * workspace server and launch the SAS stored process to perform the SAS
     * code.
     * @param scenario Current scenario.
     * @param newMeasure New calculated measure to validate.
     * @return a return value object indicating success or failure of the stored process.
     * @throws com.ralnoro.analytics.mo.exceptions.MOException
     * @throws com.ralnoro.analytics.mo.exceptions.SASCodeFailedException
     */
    public StoredProcessReturnValue validateCalculatedMeasureFormula(WorkspaceConnection workspaceConnection, Scenario scenario, Measure newMeasure) throws MOException, SASCodeFailedException {
        StoredProcessReturnValue returnValue = null;
        try {
            // Excluding the new measure's name means a measure already in the scenario under that
            // name is not sent twice, once with its stored definition and once as new_definition.
            String calculatedMeasureNames = getCalculatedMeasureNamesExceptMeasureWithName(scenario, newMeasure.getName());
            String calculatedMeasureValues = getCalculatedMeasureValuesExceptForMeasureWithName(scenario, newMeasure.getName());
            String communicationFilterNames = getCommunicationFilterNames(scenario);
            String customerFilterNames = getCustomerFilterNames(scenario);
            String measureValue = StoredProcessUtil.removeSpecialCharacters(newMeasure.getValue());
            String parameters = "\""
                    + "input_data_id='" + scenario.getInputDataId() + "'"
                    + " calc_attributes='" + calculatedMeasureNames + "'"
                    + " calc_definitions='" + calculatedMeasureValues + "'"
                    + " offer_filter_attributes='" + communicationFilterNames + "'"
                    + " cust_filter_attributes='" + customerFilterNames + "'"
                    + " new_calc_attribute='" + StoredProcessUtil.removeSpecialCharacters(newMeasure.getName()) + "'"
                    + " new_definition='" + measureValue + "'"
                    + "\"";
            returnValue = storedProcess.execute(workspaceConnection, validateCalculatedMeasureFormulaStoredProcessName, parameters);
            // An error result becomes SASCodeFailedException carrying the stored process name. Any
            // other result is returned as it is.
            if (returnValue.isError()) {
                // throw an exception 
                throw new SASCodeFailedException(validateCalculatedMeasureFormulaStoredProcessName);
            }
            return returnValue;
        } catch (MOException e) {
            throw e;
        }
    }

    /**
     * The match uses equals on the raw names, so it is case-sensitive and every measure with that
     * name is skipped. Each kept name is followed by a space, e.g. measures A, B, C with B
     * excluded give "A C ".
     */
    private String getCalculatedMeasureNamesExceptMeasureWithName(Scenario scenario, String measureName) {
        StringBuffer b = new StringBuffer();
        ArrayList measures = scenario.getMeasures().getCalculatedMeasures();
        // build a string of calculated measure names delimited by spaces
        // ignore the measure with the given name
        for (int i = 0; i < measures.size(); i++) {
            Measure measure = (Measure) measures.get(i);
            if (!measure.getName().equals(measureName)) {
                b.append(StoredProcessUtil.removeSpecialCharacters(measure.getName()));
                b.append(" ");
            }
        }
        return b.toString();
    }

    /**
     * Definitions are joined by commas with no trailing comma, and count tracks how many were
     * kept. E.g. A, B, C with B excluded give "defA,defC"; with only B present the result is "".
     */
    private String getCalculatedMeasureValuesExceptForMeasureWithName(Scenario scenario, String measureName) {
        StringBuffer b = new StringBuffer();
        ArrayList measures = scenario.getMeasures().getCalculatedMeasures();
        // build a string of calculated measures delimited by comma
        // ignore the measure with the given name
        int count = 0;
        for (int i = 0; i < measures.size(); i++) {
            Measure measure = (Measure) measures.get(i);
            if (!measure.getName().equals(measureName)) {
                if (count > 0) {
                    b.append(",");
                }
                b.append(StoredProcessUtil.removeSpecialCharacters(measure.getValue()));
                count++;
            }
        }
        return b.toString();
    }

    /**
     * The result is space-delimited with a trailing space, and an empty string when there are no
     * communication filters.
     */
    private String getCommunicationFilterNames(Scenario scenario) {
        StringBuffer b = new StringBuffer();
        ArrayList filters = scenario.getMeasureFilters().getCommunicationFilters();
        // build a string of communication filter names delimited by spaces
        for (int i = 0; i < filters.size(); i++) {
            MeasureFilter filter = (MeasureFilter) filters.get(i);
            b.append(StoredProcessUtil.removeSpecialCharacters(filter.getName()));
            b.append(" ");
        }
        return b.toString();
    }

    /**
     * The result is space-delimited with a trailing space, and an empty string when there are no
     * customer filters.
     */
    private String getCustomerFilterNames(Scenario scenario) {
        StringBuffer b = new StringBuffer();
        ArrayList filters = scenario.getMeasureFilters().getCustomerFilters();
        // build a string of customer filter names delimited by spaces
        for (int i = 0; i < filters.size(); i++) {
            MeasureFilter filter = (MeasureFilter) filters.get(i);
            b.append(StoredProcessUtil.removeSpecialCharacters(filter.getName()));
            b.append(" ");
        }
        return b.toString();
    }    
}
