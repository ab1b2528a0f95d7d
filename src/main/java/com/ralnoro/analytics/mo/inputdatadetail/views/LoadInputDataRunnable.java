package com.ralnoro.analytics.mo.inputdatadetail.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTables;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 *  This Runnable object is designed to be executed in a time consuming thread while maintaining a progress monitor,
 *  instead of freezing the UI. This object retrieves all table(s) associated with an InputData object.
 *  After execution, the retrieved table(s) are available by invoking 
 *  the method getInputDataTables()
 *
 */
public class LoadInputDataRunnable implements IRunnableWithProgress {

    /**
     * Constants
     */
    public static final String LOADING_INPUT_DATA_TABLES = Messages.InputDataTablesView_INPUT_DATA_TABLES_VIEW_PROGRESS_MESSAGE_txt;
    public static final String THE_LONG_RUNNING_OPERATION_WAS_CANCELLED = Messages.InputDataTablesView_OPERATION_CANCELLED_txt;
    
    /**
     * The data object whose tables are to be retrieved
     */
    private InputData inputData;
    
    /**
     * The retrieved tables associated the data object
     */
    private InputDataTables inputDataTables;
    
    /**
     *  The list of preferred scenario assignments
     */
    private List preferredScenarioAssignments;
    
    /**
     *  The parameter of the MOMA input data
     */
    private MOMAInputDataParameters momaInputDataParameters;
    
    /**
     *  The failure raised while loading, if any
     */
    private Exception loadException;
    
    /**
     *  The constructor
     * @param inputData the input data whose tables are to be retrieved
     */
    public LoadInputDataRunnable(InputData inputData) {
        // Starts with an empty wrapper, so getInputDataTables still has a value if loading fails
        // before the service returns the tables.
        this.inputData = inputData;
        this.inputDataTables = new InputDataTables();
    }
    
    /* 
     *  (non-Javadoc)
     * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
     */
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        // The amount of work is unknown, so the monitor shows indeterminate progress.
        monitor.beginTask(LOADING_INPUT_DATA_TABLES, IProgressMonitor.UNKNOWN);

        // load all of the tables
        loadInputData();

        monitor.done();

        if (loadException != null) {
            throw new InvocationTargetException(loadException);
        }

        // Cancellation is checked only after loading has finished, so a cancel does not stop the
        // service calls. It is reported afterwards as an InterruptedException with the localized
        // message.
        if (monitor.isCanceled()) {
            throw new InterruptedException(THE_LONG_RUNNING_OPERATION_WAS_CANCELLED);
        }
    } 
    
    /**
     *  Retrieves the input tables
     */
    private void loadInputData() {
        // Any failure is printed and kept, so run can report it once loading ends. Each field
        // keeps whatever it held before the failing call.
        try {
            // Tables are looked up by the library's metadata id together with the input data
            // itself.
            String libraryMetadataId = inputData.getLibraryDO().getMetadataId();
            inputDataTables  = ServicesManager.getInstance().getInputDataService().getInputDataTables(libraryMetadataId, inputData);
            
            // If the input data is an optimization group, also load its scenario assignments and parameters
            if(inputData.isOptimizationGroup()) {
                // Get the preferred scenario assignments
                preferredScenarioAssignments = ServicesManager.getInstance().getInputDataService().getPreferredScenarioAssignments(inputData.getId());
                // Get the parameters of the MOMA Plus input data
                String optimizationGroupId = inputData.getOptimizationGroupId();
                momaInputDataParameters = ServicesManager.getInstance().getMarketingAutomationService().getMOMAInputDataParameters(optimizationGroupId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadException = e;
        }
    }
    
    /**
     *  Accessor method of the retrieved tables
     * @return inputDataTables the wrapper of the retrieved tables
     */
    public InputDataTables getInputDataTables() {
        return inputDataTables;
    }
    
    /**
     *  Accessor method of the preferred scenario assignments
     * @return preferredScenarioAssignments
     */
    public List getPreferredScenarioAssignments() {
        // Null unless the input data is an optimization group and the lookup succeeded.
        return preferredScenarioAssignments;
    }
    
    /**
     *  Accessor method of the parameters of the MOMA Plus input data
     * @return momaInputDataParameters
     */
    public MOMAInputDataParameters getMOMAInputDataParameters() {
        // Null unless the input data is an optimization group and both service calls succeeded.
        return momaInputDataParameters;
    }
 }
