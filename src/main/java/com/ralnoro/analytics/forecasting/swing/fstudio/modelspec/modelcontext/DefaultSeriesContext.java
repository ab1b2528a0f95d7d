/*
 * Collects a model specification being added or edited for one forecastable unit, together with
 * queued inputs, events and outliers, and writes them into that unit's model selection list.
 * Callers set the specification first, which records the old name, and queue items through the add
 * methods. Then addModelSpecification checks for renames, for the specification already being in
 * the repository and for other units that share the model. It applies the queued items through
 * addEditModelRoutine, saves the list through selectModels and fires a list event. The queues, the
 * old name, the cancelled flag and the filtered unit list are state shared across these calls, so
 * the order of calls matters.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitMissingModelsException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MultipleRegressionSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.SubsetArimaModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelSelectionListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelsRepositoryHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.ForecastingEventAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.IndependentVariableAdapter;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * A model context for a single forecastable unit. It holds the project and
 * unit holders, the model specification being added or edited, and the
 * events, inputs and outliers to be saved into the unit's model selection list.
 */
public class DefaultSeriesContext implements ModelContext
{
    /**
     * Unit whose model selection list is edited; it also supplies seasonality, the positivity
     * check, model selection and list deletion.
     */
    private ForecastableUnitHolder _unitHolder;
    /**
     * Project-level holder used for the models repository, the event repository, the data
     * specification, edit permission, selection criteria and the lookup of units sharing a model.
     */
    private ForecastingProjectHolder _projectHolder;
    private String helpID;
    private static Logger logger = Logger.getLogger(DefaultSeriesContext.class.getName());
    /**
     * True when adding and false when editing; in edit mode addModelSpecification also looks up
     * the other units that use the old model name.
     */
    private boolean isNewMode;
    /**
     * Set by addModelSpecification to the opposite of its result, but only for adds that do not
     * come from the repository.
     */
    private boolean cancelled;
    private boolean okPressed;
    /**
     * Name of the model before editing, recorded by setModelSpecification or setOldModelName; a
     * different new name is treated as a rename, compared ignoring case in some checks and exactly
     * in others.
     */
    private String oldModelName;
    private ModelSpecification _modelSpecification;
    /**
     * Fetched once in the constructor; it is null if that lookup failed, and later methods call it
     * directly.
     */
    protected ModelSelectionListHolder _modelSelectionListHolder;
    // Used to store only those events which are newly added or edited.
    protected List eventsToSave = new ArrayList();    // ForecastingEventAdapter
    /**
     * Pending inputs; addEditModelRoutine reads them but does not clear them, and only
     * removeInputs does.
     */
    private List inputsToSave = new ArrayList();    // IndependentVariableAdapter
    /**
     * Pending outlier names as strings, applied after the model itself has been added.
     */
    private List outliersToSave = new ArrayList();    // outliers
    /**
     * When set, edit mode uses these units as the sharers of the model instead of asking the
     * project for them.
     */
    private List availableUnitsList = null;    // List of forecastableUnit containing reference to filtered units from MSC
    private int contextType; 
    /**
     * Owner of the warning, confirmation and error dialogs shown while adding a model.
     */
    private Component parentWindow;

    
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");

    
    
    /**
     * Constructs a DefaultSeriesContext in new mode with the given context type.
     */
    public DefaultSeriesContext(ForecastingProjectHolder projectHolder,
                                   ForecastableUnitHolder unitHolder,int type) {
        // Delegates with new mode set to true.
        this(projectHolder,unitHolder,true, type);
    }
    
    /**
     * Constructs a DefaultSeriesContext with the default context type.
     */
    public DefaultSeriesContext(ForecastingProjectHolder projectHolder,ForecastableUnitHolder unitHolder,boolean isNewMode) {
        
        _projectHolder = projectHolder;
        _unitHolder = unitHolder;
        this.isNewMode = isNewMode;
        // Same default type that clone passes explicitly.
        this.contextType = 20002;
        // Must run after _unitHolder is assigned, because the lookup reads it.
        this._modelSelectionListHolder = getModelSelectionListHolder();
        
    }
    
    /**
     * Full constructor; the other constructors set the same fields and look up the list holder the
     * same way.
     */
    public DefaultSeriesContext(ForecastingProjectHolder projectHolder,ForecastableUnitHolder unitHolder,boolean isNewMode,int type) {
        
        _projectHolder = projectHolder;
        _unitHolder = unitHolder;
        this.isNewMode = isNewMode;
        this.contextType = type;
        this._modelSelectionListHolder = getModelSelectionListHolder();
        
    }
    
    /**
     * Asks the unit for its existing list holder, passing false; on ForecastingException the trace
     * is printed and null is returned.
     */
    private ModelSelectionListHolder getModelSelectionListHolder()
    {
        ModelSelectionListHolder modelSelectionListHolder = null;
        try
        {
            modelSelectionListHolder = _unitHolder.getModelSelectionListHolder(false);
        }
        catch(ForecastingException e)
        {
            e.printStackTrace();
        }
        
        return modelSelectionListHolder;

        
    }

    /**
     * Adds a Model to the list of models
     */
    
    public boolean addModelSpecification(ModelSpecification modelSpec) throws ForecastingException {

        // A rename is flagged when an old name is set and differs exactly from the new one, so old
        // "m1" and new "M1" count as changed; the call then delegates as a non-repository add that
        // selects models.
        boolean modelNameChangedWhenEdited = false;
        if(getOldModelName() != null && !getOldModelName().equals(modelSpec.getSASName().toString())) {

          modelNameChangedWhenEdited = true;
        }
        return addModelSpecification(modelSpec ,false ,0 ,modelNameChangedWhenEdited ,true);
    }
    
    /**
     * Returns true when the model was written to this unit's list or copied to other units sharing
     * it. Returns false when a combined-model rename is refused, when the user declines the
     * overwrite, or when the model already exists in the repository and may not be edited. When
     * addFromRepo is false, the cancelled flag is set to the opposite of the result.
     */
    public boolean addModelSpecification(ModelSpecification modelSpec, 
                                         boolean addFromRepo,
                                         int numOfModelsFromRepo, 
                                         boolean modelNameChangedWhenEdited,
                                         boolean selectModels)
    throws ForecastingException {
        String mslNames[] = null;
        boolean performRefInegrityPurge = false;
        boolean refIntFlag = false;
        List filteredUnitHolders = null;
        boolean flag = false;
        String newModelName = modelSpec.getSASName().toString();


        // Null if the project lookup failed.
        ModelsRepositoryHolder modelRepositoryHolder = getModelsRepositoryHolder();  

        // Renaming a plain model that this unit's list uses in a combination is refused before
        // anything changes. The lookup is done with the new name, and a warning is shown.
        if(oldModelName != null && !oldModelName.equalsIgnoreCase(newModelName)) {
          if(!modelSpec.isCombined()) {
            String combinedmodels[] = this._modelSelectionListHolder.getCombinationNamesContainingModel(newModelName);
            if(combinedmodels != null && combinedmodels.length > 0 ) {
              String msg = MessageFormat.format( 
                      DefaultSeriesContext.rb.getString("DefaultSeriesContext.cannotRename.msg.fmt.txt"), newModelName);
              GenericOptionPane.showMessageDialog(this.getParentWindow(), 
                  msg, 
                  DefaultSeriesContext.rb.getString("DefaultProjectContext.addmodel.warning.title.txt"), 
                  JOptionPane.WARNING_MESSAGE);
              return false;
            }                 
          }        
        }
        // In edit mode, first find the units whose lists use the old name so the edit can be
        // copied to them.
        if(!isNewMode) {  
            
            filteredUnitHolders = getFilteredUnitList();

            if(filteredUnitHolders == null){
                // no list is passed, get a list of MSL that are referenced. 
                 filteredUnitHolders = new ArrayList();
                 try{
                    // The project fills filteredUnitHolders and returns the selection list names;
                    // if it throws, the names are null and no copy to other units happens.
                    mslNames = _projectHolder.getSelectionListNamesAndUnitsThatUseModelNamed(oldModelName, filteredUnitHolders);
                 }
                 catch(ForecastingProjectException e)
                 {
                     mslNames = null;
                 }
            }else{
                // One-element array so the length check below passes when the caller supplied the
                // unit list itself.
                mslNames = new String[]{"DUMMY"};
            } 
            if(mslNames != null && mslNames.length > 0)
            {
                // With at most one sharing unit only this unit is affected. With more, the copy
                // loop at the end runs: for example, if three units share "m1", this unit is
                // updated in the main branch and the other two in the loop.
                if(filteredUnitHolders != null && filteredUnitHolders.size()<= 1)
                    refIntFlag = false;
                else
                {
                    int refInegrityOpt = 0;
    
                    if( refInegrityOpt == 0)
                    {
                        performRefInegrityPurge = true;
                        refIntFlag = false;
                    }
                    else
                    {
                           performRefInegrityPurge = false;
                           refIntFlag = true;
                           mslNames = null;
                           flag = true;
                    }
                }
            }
            else
            {
                // No lists reference the old model, so only this unit is changed.
                mslNames = null;
                refIntFlag = false;
            }  
        }
        
        // The main add or edit runs for this unit unless that flag was set above.
        if(!refIntFlag)
        {
        // edit mode with the model name unchanged
        if(isNewMode == false && oldModelName.equalsIgnoreCase(newModelName))
        {
            // An edit that keeps the name, compared ignoring case, skips the repository check and
            // updates the list in place. The edit paths fire the list event with 2 and the
            // new-mode paths fire it with 0.
            addEditModelRoutine(modelSpec);
            this.selectModels(selectModels);
            String[] models = new String[]{modelSpec.getSASName().toString()};
            // Fired after the save in selectModels, so listeners see the saved list.
            _unitHolder.createMSLEvent(models, 2).fire();
            flag = true;
        }
        else if(!addFromRepo && modelRepositoryHolder.exists(modelSpec))
        {
            // Reached when the specification already exists in the repository and was not taken
            // from it. An editable model asks the user before overwriting; otherwise an error is
            // shown and false is returned.
            if(_projectHolder != null && _projectHolder.isModelEditable(modelSpec)){
                int option = GenericOptionPane.showConfirmDialog(this.getParentWindow(),
                        rb.getString("DefaultProjectContext.addmodel.warning.msg.txt"), 
                        rb.getString("DefaultProjectContext.addmodel.warning.title.txt"), 
                        JOptionPane.YES_NO_OPTION); 

                // The YES_NO dialog answer is compared with OK_OPTION, which has the same value as
                // YES_OPTION in JOptionPane, so Yes proceeds. Any other answer returns false
                // without touching the cancelled flag.
                if(option == JOptionPane.OK_OPTION)
                {       
                    if(isNewMode)
                    {
                        addEditModelRoutine(modelSpec);
                        this.selectModels(selectModels);
                        _unitHolder.createMSLEvent(new String[] { modelSpec.getSASName().toString() }, 0).fire();
                        flag = true;
                    }
                    else
                    {   
                        // The new specification is written before the old name is removed. In this
                        // branch the old name is removed only from this unit's list, not from the
                        // repository.
                        addEditModelRoutine(modelSpec);
                        // remove oldmodel if name changed
                        if(!oldModelName.equalsIgnoreCase(newModelName))
                        {
                            // remove old model 
                            deleteModels(oldModelName); 
    
                        }
    
    
                        this.selectModels(selectModels);
                        _unitHolder.createMSLEvent(new String[] { modelSpec.getSASName().toString() }, 2).fire();
                        flag = true;
                    }
                }
                else
                {
                    return false;
                }
            }
            else{
                
                // Message argument is the specification's name.
                Object[] args = { modelSpec.getSASName() };    
                String msg = MessageFormat.format(
                        rb.getString("DefaultProjectContext.addmodel.modelalreadyinrepo.warning.msg.fmt.txt"), args);

                GenericOptionPane.showMessageDialog(this.getParentWindow(), msg, 
                        rb.getString("DefaultProjectContext.addmodel.warning.title.txt"), 
                        JOptionPane.ERROR_MESSAGE);	              
                return false;
            }
        }
        else // model not yet in the repository, or added from it
        {
            // Reached for a model that is not yet in the repository, or for any model added from
            // the repository.
            if(isNewMode)
            {
                addEditModelRoutine(modelSpec);
                this.selectModels(selectModels);
                _unitHolder.createMSLEvent(new String[] { modelSpec.getSASName().toString() }, 0).fire();
                flag = true;
            }
            else
            {   
                // Here the rename test is exact. A renamed model is removed from this unit's list
                // and also from the models repository, passing true.
                addEditModelRoutine(modelSpec);
                // remove oldmodel if name changed
                if(!oldModelName.equals(newModelName))
                {
                    // remove old model 
                    deleteModels(oldModelName); 
                    //if edit modelName config changed we want to remove model object 
                    modelRepositoryHolder.removeModelSpecification(oldModelName, true);
                } 
                this.selectModels(selectModels);
                // create MSL event
                _unitHolder.createMSLEvent(new String[] { newModelName}, 2).fire();
                flag = true;
            }
        }
        }
        
        // perform purge other units referenced in unit list
        if(performRefInegrityPurge == true && mslNames != null)
        {
            // Applies the same queued items to each other sharing unit, removes the old name if it
            // was renamed exactly, turns off the same tests as selectModels, saves and selects.
            // When the save reports missing models, that unit's list is deleted and any failure of
            // the delete is ignored.
            if(filteredUnitHolders != null)
            {
                Iterator iter = filteredUnitHolders.iterator();            
                ForecastableUnitHolder fUnitHolder;
                while(iter.hasNext())
                {
                    fUnitHolder = (ForecastableUnitHolder)iter.next();
                    // current already edited
                    if(this._unitHolder != fUnitHolder)
                    {
                        addEditModelRoutine(modelSpec,fUnitHolder.getModelSelectionListHolder());  
                        if(oldModelName.equals(newModelName) == false)
                        {
                            // remove old model 
                            fUnitHolder.getModelSelectionListHolder().removeModel(oldModelName);
                        }
                        fUnitHolder.getModelSelectionListHolder().setLogTest(false);
                        fUnitHolder.getModelSelectionListHolder().setSeasonTestOff();
                        fUnitHolder.getModelSelectionListHolder().setIntermittent(false);
                        try {
                            fUnitHolder.getModelSelectionListHolder().saveModelSelectionList();
                            fUnitHolder.selectModel();
                        } catch(ForecastableUnitMissingModelsException exp) {
                            try {
                                fUnitHolder.deleteModelSelectionList();
                            } catch (ForecastableUnitException e) {
                            }
                        }
                    }
                     
                }
            }
            // Counts as success even if the loop changed no other unit.
            flag = true;
        }
        // Batch adds from the repository leave the cancelled flag as it was.
        if( (addFromRepo)!= true)
        {
            if(flag == false)
                this.setCancelled(true);
            else
                this.setCancelled(false);
        }
        
        return flag;
    }

    
    
    /**
     * Applies the queued items to this unit's own list.
     */
    protected void addEditModelRoutine(ModelSpecification modSpec) throws ForecastableUnitException
    {
        addEditModelRoutine(modSpec, this._modelSelectionListHolder);
    }
    
    /**
     * Inputs are added first, then events, then outliers. The pending lists are not cleared here,
     * so each call applies them again, as for every unit in the purge loop.
     */
    protected void addEditModelRoutine(ModelSpecification modSpec, ModelSelectionListHolder modelSelectionListHolder) throws ForecastableUnitException
    {
        // save all.. the add and update method will handle the corresponding operation over the MSL
        // add inputs
        if(inputsToSave.size() > 0)
        {
            // Each queued input is added against the specification with its predictor and
            // variable.
            IndependentVariableAdapter adapter = null;
            for(int index= 0;index < inputsToSave.size();index++)
            {
                adapter= (IndependentVariableAdapter)inputsToSave.get(index);
                modelSelectionListHolder.addInput(modSpec,adapter.getPredictor(),adapter.getIndependentVariable());
            }
        }
        
        // The plain add of the specification runs only when no event is queued; otherwise the
        // specification is passed with each event, so two queued events give two event adds and no
        // plain add.
        boolean eventsAdded = false;
        if(eventsToSave.size()  > 0)
        {
            ForecastingEventAdapter adapter = null;
            Predictor predictor = null;
            for(int index= 0;index < eventsToSave.size();index++)
            {
                adapter = (ForecastingEventAdapter)eventsToSave.get(index);
                predictor = adapter.getPredictor();
                modelSelectionListHolder.add(adapter.getEvent(),modSpec,predictor);
            }
            eventsAdded = true;
        }
        if(!eventsAdded)
        {
        	modelSelectionListHolder.add(modSpec);
        } 
        
        // Outliers are added after the specification has been added by one of the calls above.
        if(outliersToSave.size()  > 0)
        {
            String outlier = null;
            for(int outIndex= 0;outIndex < outliersToSave.size();outIndex++)
            {
                outlier = (String)outliersToSave.get(outIndex);
                modelSelectionListHolder.addOutlier(outlier, modSpec);
            }
        }              
    }
    
    /**
     * Turns off the log test, the season test and the intermittent setting on this unit's list,
     * then saves it, and selects models only when asked. If the save reports missing models the
     * unit's list is deleted, and a failure of that delete propagates.
     */
    protected void selectModels(boolean doSelectModels) throws ForecastableUnitException
    {
        // set logtest= false
        this._modelSelectionListHolder.setLogTest(false);
        this._modelSelectionListHolder.setSeasonTestOff();
        this._modelSelectionListHolder.setIntermittent(false);
        try
        {
            this._modelSelectionListHolder.saveModelSelectionList();
            if(doSelectModels)
            {
                _unitHolder.selectModel();
            }
        }
        catch(ForecastableUnitMissingModelsException ex)
        {
            _unitHolder.deleteModelSelectionList();
        }        
    }
    
    /**
     * Removes the name only from this unit's list; the repository is not touched here.
     */
    private void deleteModels(String modelName)
    {
        
        _modelSelectionListHolder.removeModel(modelName);
    }
    
    /**
     * Adds each specification as a repository model and queues the events it uses first. A
     * ForecastingException for one model is reported and the loop goes on with the next.
     */
    public void addModelSpecificationsList(List modelSpecList) throws ForecastingException {
        
        ModelSpecification[] modelSpecifications = (ModelSpecification[]) modelSpecList
        .toArray(new ModelSpecification[0]);
        
        boolean isEventReqd = false;
        // Counts down the remaining models; with three specifications the calls receive 2, 1 and
        // 0.
        int numOfModelsFromRepo = modelSpecifications.length ;
        for (int i = 0; i < modelSpecifications.length; i++) {
            numOfModelsFromRepo--;
            isEventReqd = false;
            // Clearing at the start of each model keeps one model's events from being applied to
            // the next.
            eventsToSave.clear();
            try {
                
                // collect the events used by the model so they are added along with it
                
                Predictor eventPredictors[] = null;
                ARIMAXModelSpecification arimaSpec = null;
                UCMModelSpecification ucmSpec = null;
                MultipleRegressionSpecification multipleRegSpec = null;
                
                // Events are collected only for ARIMAX, UCM and multiple regression
                // specifications; any other kind is added with an empty event queue.
                if (modelSpecifications[i] instanceof ARIMAXModelSpecification) {
                    arimaSpec = (ARIMAXModelSpecification) modelSpecifications[i];
                    eventPredictors = arimaSpec.getEventPredictors();
                    isEventReqd = true;

                } else if (modelSpecifications[i] instanceof UCMModelSpecification) {
                    ucmSpec = (UCMModelSpecification) modelSpecifications[i];
                    eventPredictors = ucmSpec.getEventPredictors();
                    isEventReqd = true;

                } else if (modelSpecifications[i] instanceof MultipleRegressionSpecification) {
                    multipleRegSpec = (MultipleRegressionSpecification) modelSpecifications[i];
                    eventPredictors = multipleRegSpec.getEventPredictors();
                    isEventReqd = true;

                }
                
                if (isEventReqd) {

                  EventRepositoryHolder evtRepositoryHolder =  _projectHolder.getEventRepositoryHolder() ;
                  ForecastingEventAdapter adapter = null;
                  for (int j = 0; j < eventPredictors.length; j++) {
                      
                      ForecastingEvent event;
                      try {
                          Predictor predictor = null;
                          String eventName = eventPredictors[j].getSymbol();
                          // Predictors whose event is not in the repository are skipped, and
                          // EventException is ignored. Found events go through addEvent, so they
                          // stay pending until the next model in the batch.
                          event = evtRepositoryHolder.getEvent(eventName);
                          if(event != null) {
                            adapter = new ForecastingEventAdapter(event);
                            adapter.setUsed(true);
                            if (arimaSpec != null) {
                                // The predictor is looked up on the same specification by the
                                // event's symbol, and may be null if none matches.
                                predictor = arimaSpec.getPredictorNamed(eventName);
                            } else if (ucmSpec != null) {
                                predictor = ucmSpec.getPredictorNamed(eventName);                    
                            } else if (multipleRegSpec != null) {
                                predictor = multipleRegSpec.getPredictorNamed(eventName);                    
                            }
                            adapter.setPredictor(predictor);
                            this.addEvent(adapter);
                          }
                       

                      } catch (EventException ee) {
                      }
                    
                  }
              } 
                // Passed as a repository add, so it skips the repository-existence check, leaves
                // the cancelled flag alone and selects models.
                addModelSpecification(modelSpecifications[i],true,numOfModelsFromRepo,false, true);                
            } catch (ForecastingException ex) {
                // The shared handler gets the first chance; an error dialog is shown only when it
                // does not handle the exception.
                if(!ApplicationErrorHandler.handleException(ex))
                    GenericOptionPane.showErrorDialog(rb.getString("Modelspec.errorDialog.modelMessage.txt"),
                            rb.getString("Modelspec.errorDialog.title.txt"), 
                            ex);                
            }
        }
  }  
  
     /**
      * Resolves every event name in the project's event repository and skips names that resolve to
      * null. Any exception is printed and the partial list is returned, so the result is never
      * null.
      */
     public List getEvents()    {
        ArrayList list = new ArrayList();
        try
        {
            EventRepositoryHolder evtRepositoryHolder =  _projectHolder.getEventRepositoryHolder() ;
            String[] eventNames = evtRepositoryHolder.getEventNames();
            if(eventNames != null) {
               ForecastingEvent event = null;
               for(int i=0; i < eventNames.length; i++) {
                   event = evtRepositoryHolder.getEvent(eventNames[i]);
                   if (event != null) {
                     list.add(event);
                   }
                }
            }  
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return list;
    }
    
    /**
     * Copies the project's input variable objects; on failure the trace is printed and the list is
     * empty.
     */
    public List getIndependentVariables()    {
        ArrayList list = new ArrayList(0);
        InputVariable[] variables = null;
        try{
            variables =  _projectHolder.getDataSpecificationHolder().getInputVariables();
        }catch(ForecastingException e) {
              e.printStackTrace();
        }
        
        if(variables != null){
            for(int index = 0;index < variables.length;index++) {
                list.add(variables[index]);
            }
        }
        
        return list;
    }
    
    /**
     * Unlike the inputs, this returns the system names of the adjustment variables as strings, not
     * the variable objects.
     */
    public List getAdjustmentVariables() {
        
        ArrayList list = new ArrayList();
        AdjustmentVariable[] adjustmentVariable = null;
        try{
            adjustmentVariable =  _projectHolder.getDataSpecificationHolder().getAdjustmentVariables();
        }catch(ForecastingException e) {
              e.printStackTrace();
        }
        
        if(adjustmentVariable != null){
            for(int index = 0;index < adjustmentVariable.length;index++) {
                list.add(adjustmentVariable[index].getSystemName());
            }
        }
        
        return list;
    }
    
    /**
     * Always a new empty list.
     */
    public List getPredefinedVariables() {
        ArrayList list = new ArrayList();
        return list;
    }    

    /**
     * Reads the names from this unit's list for the given model name.
     */
    public String[] getEventNames(String sasNameofModelSpec) {
      
      return this._modelSelectionListHolder.getEventNames(sasNameofModelSpec);
    }
    /**
     * Held until addEditModelRoutine applies it.
     */
    public void addEvent(ForecastingEventAdapter adapter)
    {
       
        eventsToSave.add(adapter);
    }
    
    /**
     * Removes the current specification's events from the list only if its name exactly matches
     * one of the list's model names; the pending events are cleared either way.
     * setModelSpecification must have been called first.
     */
    public void removeEvents()
    {
        ModelSpecification modelSpec = this.getModelSpecification();
        String[] modelNames = this._modelSelectionListHolder.getModelSpecNames();
        List modelNameList = Arrays.asList(modelNames);
        if(modelNameList.contains(modelSpec.getSASName().toString())){
          _modelSelectionListHolder.removeEventsFor(this.getModelSpecification());
        }
        
        if(eventsToSave != null)
        {
         eventsToSave.clear();
        }
       
    }
    
    /**
     * Unlike removeEvents, this removes inputs from the list without checking for the current
     * model.
     */
    public void removeInputs()
    {
        _modelSelectionListHolder.removeInputs();
        inputsToSave.clear();
    }
    
    public void addInput(IndependentVariableAdapter adapter)
    {
        inputsToSave.add(adapter);
    }
    
    /**
     * Records the current name as the old name, so a later addModelSpecification treats a changed
     * name as a rename.
     */
    public void setModelSpecification(ModelSpecification modelSpec)
    {
        _modelSpecification = modelSpec;
        this.oldModelName = modelSpec.getSASName().toString();
    }
    
    public ModelSpecification getModelSpecification()
    {
        return _modelSpecification;
    }
    
    /**
     * Overridden clone implementation
     * @see java.lang.Object#clone()
     */    
    @Override
    public Object clone()
    {
        // The copy is in new mode with the default type and shares both holders; queues,
        // specification, old name, parent window, help id and flags start fresh.
        DefaultSeriesContext newContext = new DefaultSeriesContext(_projectHolder,_unitHolder,20002 );
        return newContext;
    }
    
    /**
     * Returns null when the project throws, after printing the trace.
     */
    protected ModelsRepositoryHolder getModelsRepositoryHolder()
    {
        ModelsRepositoryHolder modelsRepositoryHolder = null;
        try{
            modelsRepositoryHolder = _projectHolder.getModelsRepositoryHolder();
        }catch(ForecastingException e){
            e.printStackTrace();
        }      
        return modelsRepositoryHolder;

      }      

    
    
    /**
     * Fits the models of the unit.
     */
    public void fitModels(){
        // Reruns model selection for the unit; a failure is only printed.
        try {
            _unitHolder.selectModel();
        } catch (ForecastableUnitException e) {
            e.printStackTrace();
        }
    } 
     
    public void setHelpID(String helpID)
    {
        this.helpID = helpID;
    }
    
    public String getHelpID()
    {
        return this.helpID;
    }
    
    public void setNewMode(boolean mode)
    {
        this.isNewMode = mode;
    }
    
    public boolean isNewMode()
    {
        return isNewMode;
    }
    
    /**
     * Returns the unit's seasonality; the initial -1 is always replaced.
     */
    public int getSeasonalLength()
    {
        int seasonLength = -1;
        seasonLength = _unitHolder.getSeasonality();
        return seasonLength;
    }
    
    public boolean isCancelled()
    {
        return cancelled;
    }
    
    public boolean isSeriesPositive() throws ForecastingException
    {
        return _unitHolder.isSeriesPositive();
    }
    
    public void setCancelled(boolean cancel)
    {
        this.cancelled = cancel;
    }
    
    public boolean isOkPressed()
    {
        return okPressed;
    }
    
    public void setOkPressed(boolean ok)
    {
        this.okPressed = ok;
    }
    
    /**
     * Returns the symbols of the independent-variable predictors for the four specification kinds
     * listed, so an ARIMAX specification with predictors X1 and X2 gives {"X1","X2"}. Any other
     * kind, or no predictors, gives null.
     */
    public String[] getUsedIndepedentVariables()
    {
        ModelSpecification modelSpec = getModelSpecification();
        Predictor[] predictors = null;
        String indVarName[] = null;
      if (modelSpec instanceof ARIMAXModelSpecification) {
        predictors = ((ARIMAXModelSpecification)modelSpec).getIndependentVariablePredictors();
      } else if (modelSpec instanceof SubsetArimaModelSpecification) {
        predictors = ((SubsetArimaModelSpecification)modelSpec).getIndependentVariablePredictors();
      } else if (modelSpec instanceof UCMModelSpecification) {
        predictors = ((UCMModelSpecification)modelSpec).getIndependentVariablePredictors();
      } else if (modelSpec instanceof MultipleRegressionSpecification) {
        predictors = ((MultipleRegressionSpecification)modelSpec).getIndependentVariablePredictors();
      } else {
        predictors = null;
      }

      if (predictors != null) {
        indVarName = new String[predictors.length];
        for (int i = 0; i < predictors.length; i++) {
          indVarName[i] = predictors[i].getSymbol();    
        }
      }      
        return indVarName;
    }

    /**
     * Returns the names this unit's list holds for the specification that are not repository event
     * names and start with AO, LS or TC. For example, list names {"Promo","AO12"} with "Promo" in
     * the repository give ["AO12"]. Kinds other than ARIMAX and subset ARIMA give null.
     */
    public List getOutliers(ModelSpecification modelSpec) {
      String repoEventNames[] = null;
      List event = null;
      if (getEvents() != null) {
        event = getEvents();
      } 
      repoEventNames = new String[event.size()];
      for(int i=0; i < event.size(); i++) {
        repoEventNames[i] = ((ForecastingEvent)event.get(i)).getSystemName();
      }
      List eventList = null;
      if(modelSpec instanceof ARIMAXModelSpecification || modelSpec instanceof SubsetArimaModelSpecification) {
        String outlierEventNames[] = this._modelSelectionListHolder
                                         .getEventNames(modelSpec.getSASName().toString());
        eventList = new ArrayList();
        for(int i=0; i < outlierEventNames.length; i++) {
          if(getIndexOf(outlierEventNames[i], repoEventNames) == -1) {
            if (isValidPrefix(outlierEventNames[i])) {
              eventList.add(outlierEventNames[i]);
            }
          }
        }
      }   
      return eventList;  
    }

    /**
     * Compares exactly and case-sensitively; returns -1 when the string is absent.
     */
    private int getIndexOf(String str, String[] array) {
      for(int i=0; i < array.length; i++) {
        if(str.compareTo(array[i]) == 0) {
          return i;
        }
      }
      return -1;
    }

    /**
     * Checks only the first two characters, case-sensitively.
     */
    private boolean isValidPrefix(String modelName) {
      boolean flag = false;
      String prefix1 = "AO";
      String prefix2 = "LS";
      String prefix3 = "TC";
      String modelPrefix = modelName.substring(0, 2);
      if(modelPrefix.equals(prefix1) || modelPrefix.equals(prefix2) || modelPrefix.equals(prefix3)) {
        flag = true;
      }
      return flag;
    }

    /**
     * Replaces the name recorded by setModelSpecification; addModelSpecification compares against
     * whichever value was set last.
     */
    public void setOldModelName(String oldModelName) {
      this.oldModelName = oldModelName;
      
    }

    public String getOldModelName() {
      return oldModelName;
    }

    /**
     * Held until addEditModelRoutine applies it after the model.
     */
    public void addOutlier(String outlier)
    {
        this.outliersToSave.add(outlier);
    }
    
    /**
     * Same guard as removeEvents: list outliers are removed only when the current model is in the
     * list, and the pending outliers are always cleared.
     */
    public void removeOutliers() {
        ModelSpecification modelSpec = this.getModelSpecification();
        String[] modelNames = this._modelSelectionListHolder.getModelSpecNames();
        List modelNameList = Arrays.asList(modelNames);
        if(modelNameList.contains(modelSpec.getSASName().toString())){
          _modelSelectionListHolder.removeOutliersFor(modelSpec);
        }
        if (outliersToSave != null) {
          outliersToSave.clear();
        }
    }

    /**
     * Returns null rather than an empty array.
     */
    public Class[] getNotifiableEvents() {
        return null;
    }

    public ForecastingProjectHolder getProjectHolder() {
        
        return _projectHolder;
    }

    public ForecastableUnitHolder getUnitHolder() {
        return _unitHolder;
    }
   
    public int getContextType() {
        
        return this.contextType;
    }
    
    /**
     * False when there is no project holder.
     */
    public boolean isModelEditable(String modelName) {
        if(_projectHolder != null){
            return _projectHolder.isModelEditable(modelName);
        } else {
            return false;
        }
    }
    
    /**
     * False when there is no project holder.
     */
    public boolean isModelEditable(ModelSpecification modelSpec) {
        if(_projectHolder != null){
            return _projectHolder.isModelEditable(modelSpec);
        } else {
            return false;
        }
    }
    
    /**
     * The name comes from this unit's list for the current specification.
     */
    public String getModelSpecUserName() {
        return this._modelSelectionListHolder
                   .getUserNameFor(_modelSpecification);
    }
    
    /**
     * The name comes from this unit's list for the current specification.
     */
    public String getModelSpecSystemName() {
        return this._modelSelectionListHolder
                   .getSystemNameFor(_modelSpecification);
    }
    
    public Component getParentWindow() {
        return this.parentWindow;
    }

    public void setParentWindow(Component comp) {
        this.parentWindow = comp;
    }
    
    /**
     * Returns an empty string when the project throws.
     */
    public String getSystemSelectioncriteria() {
        String selCriteria = "";
        try {
            selCriteria = _projectHolder.getSelectionCriteria();
        } catch(ForecastingProjectException e) {
            selCriteria = "";
        }
        return selCriteria;
    }
    
    /**
     * Null unless set; addModelSpecification then asks the project which units share the model.
     */
    public List getFilteredUnitList(){
        return availableUnitsList;
    }

    
    public void setFilteredUnitList(List aList)
    {
        availableUnitsList  = aList;
    }

}
