/*
 * Wraps an HPF model selection list, held as this specification's forecast model, and edits it for
 * a forecastable unit. Events, outliers, inputs and models are attached to named models, and each
 * edited model specification is recorded as dirty so callers can collect it later. Model
 * specifications are looked up by name in the owner's permanent model repository, so those lookups
 * fail until an owner is set. Copies keep the owner but start with no dirty entries. Export
 * applies the unit's procedure preferences, joins the SAS code of the list and of each listed
 * model, and runs it through the owner's project.
 */
package com.ralnoro.analytics.forecasting.client.api.modelspecs.selectionlist;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.client.api.model.support.Disturbance;
import com.ralnoro.analytics.forecasting.client.api.model.support.EventEntry;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.models.Arima;
import com.ralnoro.analytics.forecasting.client.api.models.CombinedModel;
import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;
import com.ralnoro.analytics.forecasting.client.api.models.HpfModelSelectionList;
import com.ralnoro.analytics.forecasting.client.api.models.Ucm;
import com.ralnoro.analytics.forecasting.client.api.models.ZeroModel;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.impl.ForecastableUnitImpl;
import com.ralnoro.analytics.forecasting.client.impl.HierarchyLevelImpl;
import com.ralnoro.analytics.forecasting.client.impl.modelspecs.ZeroModelSpecification;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ModelSelectionList extends ModelSpecification implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Dirty model specs keyed by SAS name string, so marking the same model twice keeps one entry,
	 * the later spec. It is filled by makeDirty and emptied by clearDirty or clear.
	 */
	private Map _dirtyModels = new HashMap();
	private Map _modelCache = new HashMap();
	/**
	 * Unit whose repository, preferences and hierarchy level this list uses; it stays null under
	 * the one-argument constructor until setOwner is called.
	 */
	private ForecastableUnitImpl owner;
	
	public ModelSelectionList(ForecastableUnitImpl myOwner,HpfModelSelectionList hpfModelSelectionList){
		this(hpfModelSelectionList);
		owner = myOwner;
	}	
	
	/**
	 * Leaves owner null, so any lookup by model name throws ModelSpecException until setOwner is
	 * called.
	 */
	public ModelSelectionList(HpfModelSelectionList hpfModelSelectionListRmi) {
		super (hpfModelSelectionListRmi);
	}

	/**
	 * Adds the event without naming a model and marks nothing dirty.
	 */
	public void add(ForecastingEvent event) {
		EventEntry ee = new EventEntry(event); 
		model().addEvent(ee);		
	}

	/**
	 * ARIMA models get the event with differencing (nodiff false); every other model family gets
	 * nodiff true.
	 */
	public void add(ForecastingEvent event, ModelSpecification modelSpec) {
		if(isArima(modelSpec)){
			add(event,modelSpec,false);	
		}else{
			add(event,modelSpec,true);	
		}
	}
	
	/**
	 * Uses the same nodiff choice as event adds, but the entry is keyed by the raw outlier name
	 * and the spec is not marked dirty.
	 */
	public void addOutlier(String outlierName, ModelSpecification modelSpec){
		boolean nodiff;
		if (isArima(modelSpec)) {
			nodiff = false;
		} else {
			nodiff = true;
		}
		String modelName = modelSpec.getSasNameString();
		EventEntry ee = new EventEntry(outlierName,nodiff);
		model().addEvent(ee, modelName);
	}
	/**
	 * Always uses nodiff false, and the outlier name doubles as the symbol the entry is bound to;
	 * no dirty mark.
	 */
	public void addOutlierAsSymbol(String outlierName, ModelSpecification modelSpec){
		EventEntry ee = new EventEntry(outlierName,false);
		String modelName = modelSpec.getSasNameString();
		model().addEvent(ee, modelName,outlierName); 
	}
	/**
	 * Decided by the spec's forecast model being an Arima instance, not by the spec's name.
	 */
	private boolean isArima(ModelSpecification modelSpec) {
		ForecastModel fm = modelSpec.getForecastModel();
		return (fm instanceof Arima);
	}
	private boolean isUcm(ModelSpecification modelSpec) {
		ForecastModel fm = modelSpec.getForecastModel();
		return (fm instanceof Ucm);
	}
	/**
	 * Collects the names of combined models whose members include modelName, compared ignoring
	 * case. For example, with models A, C1 combining A and B, and C2 combining B, the name "a"
	 * yields only C1's name. Throws ModelSpecException if a listed model can't be looked up.
	 */
	public String[] getCombinationNamesContainingModel(String modelName) throws ModelSpecException{

		ArrayList combinationNamesWithModel = new ArrayList();
		String currentModel;
		String[] modelNames = getModelNames();
		for (int i=0; i < modelNames.length; i++){
			currentModel = modelNames[i];
 			// Skips the model itself and the inactive marker, so neither is looked up.
 			if(!currentModel.equalsIgnoreCase(modelName) && !currentModel.equalsIgnoreCase("_INACTIVE_")){
				ModelSpecification ms = getModelSpecificationNamed(currentModel); 
			  	if(ms.isCombined()){
			  		CombinedModel cm = (CombinedModel)ms.getForecastModel();
			  		String[] modelsInCombination = cm.getModelNames();
			  		for(int j = 0; j < modelsInCombination.length; j++){
			  			if(modelsInCombination[j].equalsIgnoreCase(modelName)){
			  				combinationNamesWithModel.add(cm.getSASNameString());
			  				// Breaking here reports a combination that lists the model twice only
			  				// once.
			  				break; // from the inner loop					
			  			}
			  		}
			  	}			
			}
		}
		return (String[])combinationNamesWithModel.toArray(new String[0]);
	}
		
	

	/**
	 * Marks the spec dirty before adding, and keys the entry by the spec's SAS name.
	 */
	public void add(ForecastingEvent event, ModelSpecification modelSpec,boolean nodiff ){
		makeDirty(modelSpec);
		
		String name = modelSpec.getSASName().toString();
		add(event,name,nodiff);
	}
	
	/**
	 * Binds the event to the predictor's symbol in that model instead of to the event's own name;
	 * nodiff is false.
	 */
	public void add(ForecastingEvent event, ModelSpecification modelSpec,Predictor predictor){
		makeDirty(modelSpec);
		String name = modelSpec.getSASName().toString();
		add(event,name,predictor.getSymbol());
	}
	
	private void add(ForecastingEvent event, String modelName,boolean nodiff ){
		String eventName = event.getSASName().toString();
		EventEntry ee = new EventEntry(eventName, nodiff);
		model().addEvent(ee, modelName);
	}
	private void add(ForecastingEvent event, String modelName, String symbolName ){
		String eventName = event.getSASName().toString();
		EventEntry ee = new EventEntry(eventName, false);
		model().addEvent(ee, modelName,symbolName); 
	}	
	
	/**
	 * For an ARIMA spec with event predictors, each predictor symbol is registered as an event
	 * entry under the spec's SAS name, and the model itself is not passed to add. Otherwise
	 * (non-ARIMA, or ARIMA without event predictors) the model is added directly. The spec is
	 * marked dirty in both cases.
	 */
	public void add(ModelSpecification modelSpec) {
		boolean eventsWereAdded = false;
		makeDirty(modelSpec);
		
		ForecastModel model = modelSpec.getForecastModel();
		if (model.isArima()) {
			Arima arimaModel = (Arima) model;
			Iterator predictors = arimaModel.getEventPredictors().iterator();
			while (predictors.hasNext()) {
				eventsWereAdded  = true;
				Predictor predictor = (Predictor) predictors.next();
				String eventName = predictor.getSymbol();
				EventEntry ee = new EventEntry(eventName,false);
				model().addEvent(ee, modelSpec.getSasNameString());
				
			}		
		}

		if (!eventsWereAdded) {
			model().add(model);
		}
		

	}


	/**
	 * Copies the list entry fromName to the spec's current SAS name and marks the spec dirty.
	 */
	public void copyEntry(String fromName, ModelSpecification modelSpec) {
		makeDirty(modelSpec);
		model().copyEntry(fromName,modelSpec.getSasNameString());
	}

	/**
	 * Only records the spec as dirty; the underlying list is unchanged.
	 */
	public void update(ModelSpecification modelSpec) {
		makeDirty(modelSpec);		
	}

	
	public void addEvent(ForecastingEvent event) {
		add( event);
	}

	/**
	 * Marks the spec dirty, then maps the predictor's symbol in that model to the input variable's
	 * system name.
	 */
	public void addInput(ModelSpecification modelSpec, Predictor predictor,
			InputVariable inpurVariable) {
		makeDirty(modelSpec);
		String modelName = modelSpec.getSASName().toString();
		String modelVariableName = predictor.getSymbol();
		String dataVariableName = inpurVariable.getSystemName();
		addInput(modelName, modelVariableName, dataVariableName);		
	} 

	private void addInput(String modelName, String modelVariableName,String dataVariableName) {
		model().addInput(modelName, modelVariableName, dataVariableName);
		
	}
	
	


	public void clearDirty() {
		_dirtyModels.clear();
	}

	/**
	 * The new wrapper gets a copy of the underlying list and this owner, but empty dirty and cache
	 * maps.
	 */
	public ModelSelectionList copy() {
		HpfModelSelectionList hmsl = model().copy();
		ModelSelectionList ans = new ModelSelectionList(hmsl);
		ans.setOwner(owner);
		return ans;
	}
	/**
	 * A model selection without models
	 */
	public ModelSelectionList copyEmpty() {
		// Calling clear() on the copy leaves this list's models untouched.
		ModelSelectionList ans = copy();
		ans.clear();
		return ans;
	}

	/**
	 * Works like copy(), except the underlying copy keeps only the named model.
	 */
	public ModelSelectionList copyKeepingOnlyModelNamed (String modelname) {
		HpfModelSelectionList hmsl = model().copyKeepingOnlyModelNamed(modelname);
		ModelSelectionList ans = new ModelSelectionList(hmsl);
		ans.setOwner(owner);
		return ans;
	}	

	/**
	 * named are sas string names
	 * @param fromModelName
	 * @param toModelName
	 */
	private void copyPredictorsFromTo(String fromModelName, String toModelName,boolean nodiff) {
		model().copyPredictorsFromTo(fromModelName, toModelName,nodiff);
		
	}

	/**
	 * Renames the passed spec itself to newModelName and returns that same object. Because the
	 * rename comes first, copyEntry copies the oldName entry to newModelName and marks the spec
	 * dirty under the new name. Non-ARIMA models also get their predictors copied with nodiff
	 * true.
	 */
	public ModelSpecification copy(ModelSpecification fromModel,
			String newModelName) {
		ModelSpecification ans = fromModel;
		String oldName = fromModel.getSasNameString();
		ans.setSASName(newModelName);
		ans.setCreatedByForecastStudio();
		copyEntry(oldName,ans);
		if(!isArima(fromModel)){
			copyPredictorsFromTo(oldName,newModelName,true);
		}
		return ans;
	}

	/**
	 * Injects this list's events into the spec before reading its name, so the spec itself changes
	 * as a side effect.
	 */
	public String getSystemNameFor(ModelSpecification mspec) {
		 injectEventsIntoModelSpec(mspec);
		 return mspec.getSystemName();
	}

	/**
	 * For an automatically generated spec, the user name becomes "<family name>: <system name>",
	 * which also injects events into the spec.
	 */
	public String getUserNameFor(ModelSpecification mspec) {
		String ans = mspec.getUserName();
		if(mspec.isAutomaticalyGenerated() ){
			 ans = mspec.getModelFamilyname() + ": " + getSystemNameFor(mspec);
		}
		return ans;
	}

	/**
	 * Only ARIMA and UCM specs are passed on; any other model family is left as is.
	 */
	public void injectEventsIntoModelSpec(ModelSpecification ans) {
		ForecastModel fm = ans.getForecastModel();
		if (isArima(ans)) {
			Arima arima = (Arima) fm;
			injectEventsIntoArima(arima); 
		}
		if (isUcm(ans)) {
			injectEventsIntoUcm((Ucm) fm); 
		}
	}

	private void injectEventsIntoUcm(Ucm model) {
	}

	/**
	 * Rebuilds the model's event predictors from the events this list records under the model's
	 * SAS name. Each predictor copies its differencing orders from the disturbance's delay
	 * difference. Any predictor already named like the event is removed first, so the model ends
	 * with one predictor per event name.
	 */
	private void injectEventsIntoArima(Arima model) {
		Disturbance disturbance = model.getDisturbance();
		DelayDifference delayDifference = disturbance.getDelayDifference();
		model.removeAllEventPredictors();
		String[] eventNames = getEventNames(model.getSASNameString());		
		for (int i = 0; i < eventNames.length; i++) {
			String eventName = eventNames[i];
            Predictor p = new Predictor();
            p.setEventSymbol(eventName);
            p.setDifferencingOrdersFrom(delayDifference);    
            model.removePredictorNamed(eventName);
            model.addPredictor(p);			
		}
	}

	public String getDataVariableFor(String modelName, String modelVariableName) {
		return model().getDataVariableFor(modelName, modelVariableName);
	}

	/**
	 * Yields values in HashMap order, not in the order the models were marked.
	 */
	public Iterator getDirtyModels() {
		return _dirtyModels.values().iterator();
	}

	public String[] getEventNames() {
		return model().getAllEventNames();
	}
	public String[] getEventNames(String modelname) {
		return model().getEventNamesForModelNamed(modelname);
	}
	public EventEntry[] getEventEntries(String modelname) {
		return model().getEventEntriesForModelNamed(modelname);
	}	

	public HpfModelSelectionList getHpfModelSelectionList() {
		return  model();
	}

	public String[] getInputNames() {
		return model().getAllInputNames();
	}
	public String[] getInputNames(String modelName) {
		return model().getInputNamesForModelNamed(modelName);
	}

	public double getIntermittentTestThreshold() {
		return  model().getIntermittentTestThreshold();
	}

	public String[] getModelNames() {
		return model().getModelNames();
	}
	
	/**
	 * Looks up each listed name in the owner's repository, in list order; a failed lookup is
	 * rethrown unchecked as IllegalStateException.
	 */
	public List getModelSpecs() {
		List ans = new ArrayList();
		String[] strNames = getModelNames();
		List names = Arrays.asList(strNames);
		Iterator it = names.iterator();
		while (it.hasNext()) {
			String name = (String) it.next();
			try {
				ModelSpecification modelSpec = getModelSpecificationNamed(name);
				ans.add(modelSpec);
			} catch (ModelSpecException e) {
				throw new IllegalStateException(e);
			}		
		}
				
		return ans;
	}
	
	/**
	 * @param modelName
	 * @throws ModelSpecException
	 */
	public ModelSpecification getModelSpecificationNamed(String modelName)
			throws ModelSpecException {
			// The repository comes from the owner. Any exception, including the
			// NullPointerException raised when no owner is set, is wrapped in a ModelSpecException
			// that carries the model name.
			try {
				ModelsRepository unitMR = owner.getPermamentUnitModelRepository();
				ModelSpecification modelSpecification = unitMR.getModelSpecification(modelName);
				return modelSpecification;			
			} catch (Exception e) {
				throw new ModelSpecException(
						"Can not get model spec named:" + modelName,
						5, 
						new String[] { modelName }, 
						e);
			} 
	}

	public String getNote() {
		return "";
	}

	public ForecastableUnit getOwner() {
		return owner;
	}
	public SASName getSASName() {
		return model().getSASName();
	}

	public double getSeasonTestSignificaneLevel() {
		return model().getSeasonTestDoubleValue();
	}

	public String getSystemName() {
		return model().getSystemName();
	}

	public String getUserName() {
		return model().getUserName();
	}

	public boolean hasBaselineModel() {
		return model().hasBaseline();
	}

    public boolean isLogTestOn() {
		return model().isLogTestOn();
	}

	public boolean isSeasonTestOff() {
		return model().isSeasonTestOff();
	}
	
	/**
	 * HPF default models are never recorded. Others are keyed by SAS name, so a later spec with
	 * the same name replaces an earlier one.
	 */
	private void makeDirty(ModelSpecification modelSpec) {
		if(!modelSpec.isHpfDfltModel()){
	    	_dirtyModels.put(modelSpec.getSASName().toString(),modelSpec);
		}	
	}

	/**
	 * The superclass holds the wrapped list as its forecast model, and every delegating method
	 * goes through this cast.
	 */
	private HpfModelSelectionList model() {
		return (HpfModelSelectionList)getForecastModel();
	}

	public void removeEvents() {
		model().removeAllEvents();
		
	}
	public void removeEvent(ForecastingEvent event) {
		model().remove(event);
		
	}

	public void removeEventsFor(ModelSpecification modelSpec) {
		model().removeEventsFor(modelSpec);
		
	}
	public void removeOutliersFor(ModelSpecification modelSpec) {
		model().removeOutliersFor(modelSpec);
		
	}
	
	public void removeInputs(){
		model().removeAllInputs();				
	}

	public void removeModel(String name){
		model().removeModelNamed(name);
	}

	public void setBaseLineModel(ModelSpecification modelSpec) {
		String modelName = modelSpec.getSASName().toString();
		setBaseLineModel(modelName);
	}

	public void setBaseLineModel(String modelName) {
		model().setBaselineModel(modelName);		
	}
	
	public String getBaseLineModelName(){
		return model().getBaselineModelname();		
	}

	public void setIntermittentTestThreshold(double d) {
		model().setIntermittentTestThreshold(new Double(d));
	}

    public void setLogTestOff() {
		model().setLogTestOff();
	}
    public void setLogTestOn() {
		model().setLogTestOn();
	}

	public void setNoBaseLineModel() {
		model().setNoBaselineModel();		
	}

	public void setNote(String note) {
	}
	public void setOwner(ForecastableUnitImpl forecastableUnitRmi) {
		this.owner = forecastableUnitRmi;
	}

	public void setSASName(SASName sasName) {
		model().setSASName(sasName);
	}

	public void setSeasonTestOff() {
		model().setSeasonTestOff();
	}

	public void setSeasonTestSignificance(double d) {
		model().setSeasonTest(new Double(d));
	}

	public void setUserName(String userName) {
		model().setUserName(userName);
	}

	public boolean isREadOnly() {
		return model().isreadonly();
	}
	
	public void setReadOnly(boolean roFlag) {
		model().setReadOnly(roFlag);	
	}
	

	public void renameModel(String oldName, String newName) {
		model().renameModel(oldName,newName);		
	}
	
	/**
	 * Renames the spec in the owner's permanent repository, then has the owner reopen its model
	 * selection list; this wrapper's own list is not edited here. Requires a non-null owner.
	 */
	public void renameModelUpdateAllMslsAndNotifyUnit(ModelSpecification spec, String newName) throws ModelsRepositoryException, ForecastableUnitException {

		ForecastableUnitImpl fUnit = owner;
		ModelsRepository unitMR = owner.getPermamentUnitModelRepository();
		unitMR.rename(spec, newName,true, true);
		fUnit.openModelSelectionList();
	}	

	public ModelSelectionList mergeWithUserModelsFrom(ModelSelectionList userMsl)  {
		return mergeWithUserModelsFrom(userMsl,true);
	}
	/**
	 * Returns a copy of this list with this list's user models (those not automatically generated)
	 * removed and userMsl's user models merged in from userMsl's underlying list. Generated models
	 * of this list stay. Both lists need owners, since each model is looked up by name.
	 */
	public ModelSelectionList mergeWithUserModelsFrom(ModelSelectionList userMsl,boolean retainUserOptions)  {
	
		try {
	
			ModelSelectionList ans = copy();
	
			//Get all user models in this list and in userMsl
			List userModelsToRemove = getUserModelSpecs();
			List userModelsToKeep = userMsl.getUserModelSpecs();
			//delete user models of this msl
			ans.removeModels(userModelsToRemove.iterator());
			
			//keep user models in userMsl
			ans.addTheseModelsFromThisMsl(userModelsToKeep,userMsl);
			
			return ans;
		} 
		catch (ModelSpecException e) {
			throw new IllegalStateException("Can't merge model selection lists",e);
		}		
	}
	/**
	 * Looks up each name in the owner's repository; a failed lookup aborts with
	 * ModelSpecException.
	 */
	private List getUserModelSpecs() throws ModelSpecException {
		List ans = new ArrayList();
		Iterator modelNames = Arrays.asList(getModelNames()).iterator();		
		while (modelNames.hasNext()) {
			String name = (String) modelNames.next();
			ModelSpecification modelSpec = getModelSpecificationNamed(name);
			if(!modelSpec.isAutomaticalyGenerated()){
				ans.add(modelSpec);
			}
		}
		return ans;
	}
	private void removeModels(Iterator modelspecs) {
	
		while (modelspecs.hasNext()) {
		  ModelSpecification modelSpec = (ModelSpecification) modelspecs.next();
		  removeModel(modelSpec.getSasNameString());
		}   
		
	}
	/**
	 * Passes only SAS names; the merged entries themselves are taken from userMsl's underlying
	 * list.
	 */
	private void addTheseModelsFromThisMsl(List models,ModelSelectionList userMsl) {
		String[] names = new String[models.size()];
		Iterator modelSpecs = models.iterator();	
		int idx = 0;
		while (modelSpecs.hasNext()) {
			ModelSpecification modelSpec = (ModelSpecification) modelSpecs.next();
			names[idx] = modelSpec.getSasNameString();
			idx++;
		}   
		model().mergeTheseModelsFromThisMsl(names,userMsl.model());
		
	}
	

	public String displayName() { 
		return getSASName().toString();
	}
	
	/**
	 * Pushes each enabled preference into the underlying list. Disabled criterion, holdout and
	 * intermittency settings leave the current values, but a disabled seasonality test switches
	 * the test off. The holdout values must be Integer and the threshold and seasonality values
	 * Float, or the casts throw ClassCastException.
	 */
	public void setPreferences(ProcedureSettings settings) {
		HpfModelSelectionList hpfSelectionList = getHpfModelSelectionList();
		
		ProcedureSetting selectionCriteria = settings.getProcedureSetting("CriterionOption");
		ProcedureSetting absoluteHoldout = settings.getProcedureSetting("HoldoutOption");
		ProcedureSetting relativeHoldout = settings.getProcedureSetting("HoldoutPercentOption");
		ProcedureSetting intermittentTestThreshold = settings.getProcedureSetting("IntermittencyTestOption");
		ProcedureSetting seasonalityTest = settings.getProcedureSetting("SeasonalityTestOption");

		if (selectionCriteria.isEnabled())
			hpfSelectionList.setCriterionName(
			selectionCriteria.getValueAsString());

		if (absoluteHoldout.isEnabled())
			hpfSelectionList.setAbsoluteHoldout(
			(Integer) absoluteHoldout.getValue());

		if (relativeHoldout.isEnabled())
			hpfSelectionList.setRelativeHoldout(
			(Integer) relativeHoldout.getValue());

		if (intermittentTestThreshold.isEnabled())
			hpfSelectionList.setIntermittentTestThreshold(
			(Float) intermittentTestThreshold.getValue());


		if (seasonalityTest.isEnabled())
			hpfSelectionList.setSeasonTest((Float) seasonalityTest.getValue());
		else
			hpfSelectionList.setSeasonTestOff();

	}
	
    /**
     * Passes null as the repository name; when an owner is set, its preferences are applied first.
     */
    public String toSas() {
    	return toSasForRepositoryNamed(null);
    }
    
    /**
     * Builds one SAS program from the list's own code followed by each listed model's code, all
     * for repoName. It then runs the program in the project reached through the owner's hierarchy
     * level. Lookup, hierarchy and execution failures are each rethrown as
     * ModelSelectionListException with the cause kept, and nothing runs if a model lookup fails.
     */
    public void exportToRepositoryNamed(String repoName) throws ModelSelectionListException {
		StringBuilder sb = new StringBuilder();
		String mslCode = toSasForRepositoryNamed(repoName);
		sb.append(mslCode);
		String[] modelNames = getModelNames();
		for (int i=0; i<modelNames.length; i++) {
			ModelSpecification ms = null;
			try {
				ms = getModelSpecificationNamed(modelNames[i]);
			}
			catch (ModelSpecException e) {
				throw new ModelSelectionListException("Unable to get model specification named "+modelNames[i], 5,
					new String[] {modelNames[i]}, e);
			}
			String msCode = ms.toSasForRepositoryNamed(repoName);
			sb.append(msCode);
		}
		try {
			HierarchyLevelImpl l = (HierarchyLevelImpl)owner.getHierarchyLevel();
			ForecastingProject p = l.getProject();
			p.executeSASCode(sb.toString());
		}
		catch (HierarchyLevelException e) {
			throw new ModelSelectionListException("Unable to get hierarchy level", 9,
				null, e);
		}
		catch (ForecastingProjectException e) {
			throw new ModelSelectionListException("Unable to execute SAS code", 17,
				null, e);
		}		
    }

    /**
     * Applies the owner's procedure preferences to the list before generating code. If the
     * preferences cannot be opened, the stack trace is printed and code is generated from the
     * current settings. With no owner, the settings are left alone.
     */
    public String toSasForRepositoryNamed(String repoName) {
		if(null != owner) {
			try {
				ProcedureSettings settings = owner.openUnitPreferences().getProcedureSettings();
				setPreferences(settings);
			}
			catch (ForecastableUnitException e) {
				e.printStackTrace();
			}
		}
		
    	return super.toSasForRepositoryNamed(repoName);
    }
	
	/**
	 * True when any model name matches the zero model's SAS name, ignoring case.
	 */
	public boolean isInactive() {
		boolean ans = false;
		String inactiveModelName = new ZeroModel().getSASNameString();
		String[] modelNames = getModelNames();
		for (int i = 0; i < modelNames.length; i++) {
			if(inactiveModelName.equalsIgnoreCase(modelNames[i])  ){
				ans = true;
				break;
			}
		}
		return ans;
	}
	/**
	 * Adding the zero model marks the list inactive; removing it by name makes the list active
	 * again.
	 */
	public void setInactive(boolean inactive) throws ForecastingException {
		if (inactive)
			add(new ZeroModelSpecification(new ZeroModel()));
		else
			removeModel(ZeroModel.getName());
	}
	
	/**
	 * The array size is taken before iterating, so it matches the number of dirty entries; the
	 * order follows HashMap iteration.
	 */
	public String[] getDirtyModelNames(){
		int size = _dirtyModels.size();
		String[] ans = new String[size];
		Iterator dmodels = getDirtyModels();
		for (int i = 0; i < size; i++) {
			ModelSpecification spec = (ModelSpecification) dmodels.next();
			ans[i] = spec.getSasNameString();
		}
		return ans;
	}
	
	/**
	 * Resets the dirty records and cache along with the underlying list's contents; the owner is
	 * kept.
	 */
	public void clear() {
		 clearDirty();
		 clearCache();
		 model().clear();
	}

	private void clearCache() {
		 _modelCache.clear();	
	}
	


}
