/*
 * Wraps an HpfModelSelectionList and turns spec-, event-, predictor- and input-based edits into
 * calls on that list. The superclass holds the list as its forecast model, and model() reaches it.
 * Most edits that take a ModelSpecification also record that spec in a dirty map keyed by SAS
 * name; getDirtyModels and getDirtyModelNames read this map, and clearDirty or clear empty it.
 * Specs are looked up by name through the owner's permanent model repository, so lookups, merging
 * and renaming need an owner to be set. Before SAS code is produced, the owner's unit procedure
 * settings are copied onto the list.
 */
package com.ralnoro.analytics.forecasting.modelspecs.selectionlist;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ModelFittingOptions;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.model.support.Disturbance;
import com.ralnoro.analytics.forecasting.model.support.EventEntry;
import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.models.Arima;
import com.ralnoro.analytics.forecasting.models.ForecastModel;
import com.ralnoro.analytics.forecasting.models.HpfModelSelectionList;
import com.ralnoro.analytics.forecasting.models.Ucm;
import com.ralnoro.analytics.forecasting.models.ZeroModel;
import com.ralnoro.analytics.forecasting.modelspec.ModelSpecException;
import com.ralnoro.analytics.forecasting.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecificationImpl;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.modelspecs.ZeroModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.rmi.ForecastableUnitRmi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ModelSelectionList extends ModelSpecificationImpl {
	/**
	 * Unit this list belongs to, which supplies the permanent model repository and the unit
	 * preferences. The one-argument constructor leaves it null; then spec lookups fail and toSas
	 * skips the preferences step.
	 */
	private ForecastableUnitRmi owner;
	private HashMap modelSpecificationMappingsHashMap = new HashMap();
	/**
	 * Specs touched by edits since the last clearDirty, keyed by SAS name string, so a second edit
	 * of the same model replaces the earlier entry.
	 */
	private Map _dirtyModels;
	private Map _modelCache;
	
	/**
	 * Delegates to the single-argument constructor first, so both maps exist before the owner is
	 * set.
	 */
	public ModelSelectionList(ForecastableUnitRmi myOwner, HpfModelSelectionList hpfModelSelectionList) {
		this(hpfModelSelectionList);
		owner = myOwner;
	}

	/**
	 * The wrapped list becomes the superclass's forecast model, which model() casts back on every
	 * call.
	 */
	public ModelSelectionList(HpfModelSelectionList hpfModelSelectionListRmi){
		super(hpfModelSelectionListRmi);
		_dirtyModels = new HashMap();
		_modelCache = new HashMap();
	}

	/**
	 * Adds the event to the list without a model name and marks nothing dirty.
	 */
	public void add(ForecastingEvent event) {
		EventEntry ee = new EventEntry(event);
		model().addEvent(ee);
	}

	/**
	 * ARIMA specs get the event with nodiff false and every other model kind gets nodiff true; for
	 * example, a Ucm spec stores the event with nodiff true.
	 */
	public void add(ForecastingEvent event, ModelSpecification modelSpec) {
		if (isArima(modelSpec)){
			add(event, modelSpec, false);
		}
		else{
			add(event, modelSpec, true);
		}
	}
	/**
	 * Uses the same nodiff rule as add(event, modelSpec), but builds the entry from the outlier
	 * name and does not mark the spec dirty.
	 */
	public void addOutlier(String outlierName, ModelSpecification modelSpec){
		boolean nodiff;
		if (isArima(modelSpec)){
			nodiff = false;
		}
		else{
			nodiff = true;
		}
		String modelName = modelSpec.getSasNameString();
		EventEntry ee = new EventEntry(outlierName, nodiff);
		model().addEvent(ee, modelName);
	}
	/**
	 * The entry always has nodiff false, and the outlier name doubles as the symbol the entry is
	 * bound to in the named model.
	 */
	public void addOutlierAsSymbol(String outlierName, ModelSpecification modelSpec){
		EventEntry ee = new EventEntry(outlierName, false);
		String modelName = modelSpec.getSasNameString();
		model().addEvent(ee, modelName, outlierName);
	}

	private boolean isArima(ModelSpecification modelSpec){
		ForecastModel fm = modelSpec.getForecastModel();
		return ( fm instanceof Arima );
	}
	private boolean isUcm(ModelSpecification modelSpec){
	    ForecastModel fm = modelSpec.getForecastModel();
	    return (fm instanceof Ucm); 
	}

	/**
	 * Marks the spec dirty, then files the event under the spec's SAS name with the caller's
	 * nodiff choice.
	 */
	public void add(ForecastingEvent event, ModelSpecification modelSpec, boolean nodiff) {
		makeDirty(modelSpec);
		String name = modelSpec.getSASName().toString();
		add(event, name, nodiff);
	}

	/**
	 * Binds the event to the predictor's symbol in the named model; the entry is always created
	 * with nodiff false.
	 */
	public void add(ForecastingEvent event, ModelSpecification modelSpec, Predictor predictor){
		makeDirty(modelSpec);
		String name = modelSpec.getSASName().toString();
		add(event, name, predictor.getSymbol());
	}

	private void add(ForecastingEvent event, String modelName, boolean nodiff) {
		String eventName = event.getSASName().toString();
		EventEntry ee = new EventEntry(eventName, nodiff);
		model().addEvent(ee, modelName);
	}

	private void add(ForecastingEvent event, String modelName, String symbolName) {
		String eventName = event.getSASName().toString();
		EventEntry ee = new EventEntry(eventName, false);
		model().addEvent(ee, modelName, symbolName);
	}

	/**
	 * Used to add a new model
	 * 
	 * @param modelSpec
	 */
	public void add(ModelSpecification modelSpec) {
		// For an ARIMA model, each event predictor's symbol is registered as an event entry with
		// nodiff false under the spec's name, and the model itself is then not passed to
		// model().add. ARIMA models without event predictors, and all other models, go through
		// model().add instead. For example, an ARIMA spec with two event predictors yields two
		// event entries and no add call.
		boolean eventsWereAdded = false;
		makeDirty(modelSpec); 
		ForecastModel model = modelSpec.getForecastModel();
		
		if (model.isArima()) {
			Arima arimaModel = (Arima) model;
			Iterator predictors = arimaModel.getEventPredictors().iterator();
			while (predictors.hasNext()) {
				eventsWereAdded = true;
				Predictor predictor = (Predictor) predictors.next();
				String eventName = predictor.getSymbol();
				EventEntry ee = new EventEntry(eventName, false);
				model().addEvent(ee, modelSpec.getSasNameString());
			}
		}
		if (!eventsWereAdded) {
			model().add(model);
		}
	}

	/**
	 * Marks the target dirty and has the list duplicate the entry stored under fromName under the
	 * spec's current SAS name.
	 */
	public void copyEntry(String fromName, ModelSpecification modelSpec){
		makeDirty(modelSpec);
		model().copyEntry(fromName, modelSpec.getSasNameString());
	}
	
	/**
	 * Used to write an updated model
	 * 
	 * @param modelSpec
	 */
	public void update(ModelSpecification modelSpec) {
		// Only records the spec as dirty; the wrapped list itself is left unchanged here.
		makeDirty(modelSpec); 
	}

	public void addEvent(ForecastingEvent event) {
		add(event);
	}

	/**
	 * Maps the predictor's symbol in the model to the input variable's SAS name, after marking the
	 * spec dirty.
	 */
	public void addInput(ModelSpecification modelSpec, Predictor predictor, InputVariable inpurVariable) {
		makeDirty(modelSpec);
		String modelName = modelSpec.getSASName().toString();
		String modelVariableName = predictor.getSymbol();
		String dataVariableName = inpurVariable.getSASName().toString();
		addInput(modelName, modelVariableName, dataVariableName);
	}

	private void addInput(String modelName, String modelVariableName, String dataVariableName) {
		model().addInput(modelName, modelVariableName, dataVariableName);
	}

	public void clearDirty() {
		_dirtyModels.clear();
	}

	/**
	 * Copies the wrapped list and shares the owner; the new wrapper starts with empty dirty and
	 * cache maps, so dirty state does not carry over.
	 */
	public ModelSelectionList copy() {
		HpfModelSelectionList hmsl = model().copy();
		ModelSelectionList ans = new ModelSelectionList(hmsl);
		ans.setOwner(owner); 
		return ans;
	}
	/**
	 * Builds a copy and then clears its dirty map, cache and list contents, keeping the owner.
	 */
	public ModelSelectionList copyEmpty(){
		ModelSelectionList ans = copy();
		ans.clear(); 
		return ans; 
	}

	/**
	 * Like copy, except the wrapped list keeps only the named model; dirty state again does not
	 * carry over.
	 */
	public ModelSelectionList copyKeepingOnlyModelNamed(String modelname) {
		HpfModelSelectionList hmsl = model().copyKeepingOnlyModelNamed(modelname);
		ModelSelectionList ans = new ModelSelectionList(hmsl);
		ans.setOwner(owner); 
		return ans;
	}

	private void copyPredictorsFromTo(String fromModelName, String toModelName, boolean nodiff) {
		model().copyPredictorsFromTo(fromModelName, toModelName, nodiff);
	}

	/**
	 * The returned spec is fromModel itself, renamed in place and passed through
	 * setCreatedByForecastStudio. oldName is read before the rename so that copyEntry can still
	 * find the source entry. Non-ARIMA models also get their predictors copied with nodiff true;
	 * for example, copying a Ucm spec "A" to "B" copies A's entry and predictors to B.
	 */
	public ModelSpecification copy(ModelSpecification fromModel, String newModelName) {
		ModelSpecification ans = fromModel;
		String oldName = fromModel.getSasNameString(); 
		ans.setSASName(newModelName);
		ans.setCreatedByForecastStudio();
		copyEntry(oldName, ans); 
		
		if (!isArima(fromModel)){
			copyPredictorsFromTo(oldName, newModelName, true); 
		}
		return ans;
	}
	
	/**
	 * Rebuilds the spec's event predictors from this list before reading its system name.
	 */
	public String getSystemNameFor(ModelSpecification mspec){
		injectEventsIntoModelSpec(mspec);
		return mspec.getSystemName(); 
	}
	/**
	 * Automatically generated specs get the family name, a colon and the system name in place of
	 * their user name; for example, family "F" and system name "S" give "F: S".
	 */
	public String getUserNameFor(ModelSpecification mspec){
		String ans;
		ans = mspec.getUserName();
		if (mspec.isAutomaticalyGenerated()) {
			ans = mspec.getModelFamilyname() + ": " + getSystemNameFor(mspec);
		}
		return ans;
	}
	
	/**
	 * Dispatches on the model kind; an ARIMA model has its event predictors rebuilt from this
	 * list's event entries for its name.
	 */
	public void injectEventsIntoModelSpec(ModelSpecification ans){
		ForecastModel fm = ans.getForecastModel();
		if (isArima(ans)){
			Arima arima = (Arima) fm;
			injectEventsIntoArima(arima); 
		}
		if (isUcm(ans)){
		    injectEventsIntoUcm((Ucm)fm); 
		}
	} 
	
	private void injectEventsIntoUcm(Ucm model) {
	    
	}

	/**
	 * Drops all event predictors, then adds one predictor per event name listed for this model.
	 * Each takes its differencing orders from the disturbance's delay difference. Any existing
	 * predictor of the same name is removed first, so the new one replaces it rather than sitting
	 * beside it. With no listed events, the model ends up with no event predictors.
	 */
	private void injectEventsIntoArima(Arima model){
		Disturbance disturbance = model.getDisturbance();
		DelayDifference delayDifference = disturbance.getDelayDifference(); 
		model.removeAllEventPredictors(); 
		String[] eventNames = getEventNames(model.getSASNameString()); 
		for (int i =0; i < eventNames.length; i++){
			String eventName = eventNames[i]; 
			Predictor p = new Predictor(); 
			p.setEventSymbol(eventName); 
			p.setDifferencingOrdersFrom (delayDifference);
			model.removePredictorNamed(eventName); 
			model.addPredictor(p);
		}
	}

	/**
	 * Looks up which data variable the list maps to the given model variable of the named model.
	 */
	public String getDataVariableFor(String modelName, String modelVariableName) {

		return model().getDataVariableFor(modelName, modelVariableName);
	}

	/**
	 * Values of the dirty map, one spec per SAS name, in hash-map order.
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
	
	public EventEntry[] getEventEntries(String modelname){
		return model().getEventEntriesForModelNamed(modelname); 
	}
	

	public ModelFittingOptions getFitOptions() {

		return null;
	}

	public HpfModelSelectionList getHpfModelSelectionList() {

		return model();
	}

	public String[] getInputNames() {

		return model().getAllInputNames();
	}

	public String[] getInputNames(String modelName) {

		return model().getInputNamesForModelNamed(modelName);
	}

	public double getIntermittentTestThreshold() {

		return model().getIntermittentTestThreshold();
	}

	public String[] getModelNames() {

		return model().getModelNames();
	}

	/**
	 * Resolves every model name through the owner's repository, in list order. The first lookup
	 * failure aborts the whole call with an unchecked CouldNotGetModelSpecifications.
	 */
	public List getModelSpecs(){
		List ans = new ArrayList(); 
		String[] strNames = getModelNames(); 
		Iterator names = Arrays.asList(strNames).iterator(); 
		while (names.hasNext()){
			String name = (String) names.next(); 
			try {
				ModelSpecification modelSpec = getModelSpecificationNamed(name);
				ans.add(modelSpec); 
			} catch (ModelSpecException e) {
				throw new CouldNotGetModelSpecifications(e); 
		}
		}
		return ans; 
	}


	/**
	 * Needs an owner to be set; any failure, a null owner included, is wrapped in a
	 * ModelSpecException that carries the model name.
	 */
	public ModelSpecification getModelSpecificationNamed(String modelName) throws ModelSpecException {

		try {
			ModelsRepository unitMR =  owner.getPermamentUnitModelRepository();
			ModelSpecification modelSpecification = unitMR.getModelSpecification(modelName);
			return modelSpecification;
		} catch (Exception e) {
         throw new ModelSpecException ("Can not get model spec named:" + modelName, 5,
                 new String[]{modelName}, e); 

		}
	}
	@Override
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

	public ModelSelectionOptions getSelectionOptions() {

		return null;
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
	 * Default HPF models are never recorded, so they never appear in getDirtyModels or
	 * getDirtyModelNames.
	 */
	private void makeDirty(ModelSpecification modelSpec) {
		if (!modelSpec.isHpfDfltModel()) {
			_dirtyModels.put(modelSpec.getSASName().toString(), modelSpec);
		}
	}

	/**
	 * Every list operation goes through this cast of the superclass's forecast model.
	 */
	private HpfModelSelectionList model() {

		return (HpfModelSelectionList) getForecastModel();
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
	
	public void removeOutliersFor(ModelSpecification modelSpec){
		model().removeOutliersFor(modelSpec);
	}

	public void removeInputs() {
		model().removeAllInputs();
	}

	public void removeModel(String name) {
		model().removeModelNamed(name);
	}

	public void save() {

	}

	public void setBaseLineModel(ModelSpecification modelSpec) {

		String modelName = modelSpec.getSASName().toString();
		setBaseLineModel(modelName); 
	}
	public void setBaseLineModel(String modelName){
		model().setBaselineModel(modelName);
	}
    
    public String getBaseLineModelName() {
        return model().getBaselineModelname();
    }

	
	public void setFitOptions(ModelFittingOptions fitOptions) {

	}

	public void setIntermittentTestThreshold(double threshold) {
		model().setIntermittentTestThreshold(new Double(threshold));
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

	@Override
	public void setNote(String note) {

	}

	public void setOwner(ForecastableUnitRmi forecastableUnitRmi) {
		owner = forecastableUnitRmi;
	}

	public void setSASName(SASName sasName) {
		model().setSASName(sasName);
	}

	public void setSeasonTestOff() {
		model().setSeasonTestOff();
	}

	public void setSeasonTestSignificance(double significance) {
		model().setSeasonTest(new Double (significance)); 
	}

	public void setSelectionOptions(ModelSelectionOptions modelSelectionOptions) {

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
	
	public void renameModel(String oldName, String newName){
		model().renameModel(oldName, newName); 
	}

	/**
	 * Renames through the owner's permanent repository, then has the owner reopen its model
	 * selection list; this list's own entries are not renamed here.
	 */
	public void renameModelUpdateAllMslsAndNotifyUnit(ModelSpecification spec, String newName) throws ModelsRepositoryException,
			ForecastableUnitException {
	    ForecastableUnitRmi fUnit = owner;
		ModelsRepository unitMR = owner.getPermamentUnitModelRepository();  
		unitMR.rename(spec, newName, true, true);
		fUnit.openModelSelectionList(); 

	}
    public ModelSelectionList mergeWithUserModelsFrom (ModelSelectionList userMsl) {
        return this.mergeWithUserModelsFrom(userMsl, true);
    }
	/**
	 * Works on a copy: it removes this list's user-made (not automatically generated) models, then
	 * merges in userMsl's user-made models by name. For example, if this list has automatic A and
	 * user B, and userMsl has user C, the result holds A and C. A lookup failure becomes the
	 * unchecked ModelSelectionListException.
	 */
	public ModelSelectionList mergeWithUserModelsFrom (ModelSelectionList userMsl, boolean retainUserOptions){
		try {
			ModelSelectionList ans = copy(); 
			List userModelsToRemove = getUserModelSpecs(); 
			List userModelsToKeep = userMsl.getUserModelSpecs(); 
			ans.removeModels(userModelsToRemove.iterator()); 
			ans.addTheseModelsFromThisMsl(userModelsToKeep, userMsl);
			return ans;
		} catch (ModelSpecException e) {
			throw new ModelSelectionListException("Can't merge model selection lists", e); 
		}
	}
	/**
	 * Collects the specs whose isAutomaticalyGenerated is false, in model-name order; lookup
	 * failures propagate to the caller.
	 */
	private List getUserModelSpecs() throws ModelSpecException{
		List ans = new ArrayList(); 
		Iterator modelNames = Arrays.asList(getModelNames()).iterator(); 
		while (modelNames.hasNext()){
			String name = (String) modelNames.next(); 
			ModelSpecification modelSpec = getModelSpecificationNamed(name); 
			if(!modelSpec.isAutomaticalyGenerated()){
				ans.add(modelSpec);
			}
		}
		return ans;  
	} 
	private List getAutomaticModelSpecs() throws ModelSpecException{
		List ans = new ArrayList(); 
		Iterator modelNames = Arrays.asList(getModelNames()).iterator(); 
		while (modelNames.hasNext()){
			String name = (String) modelNames.next(); 
			ModelSpecification modelSpec = getModelSpecificationNamed(name); 
			if(modelSpec.isAutomaticalyGenerated()){
				ans.add(modelSpec);
			}
		}
		return ans;  
	} 

	private void removeModels(Iterator modelspecs){
		while (modelspecs.hasNext()){
			ModelSpecification modelSpec = (ModelSpecification) modelspecs.next(); 
			removeModel(modelSpec.getSasNameString()); 
		}	
	}
	/**
	 * Collects the specs' SAS names in list order, then lets the wrapped list pull those models
	 * from userMsl's wrapped list.
	 */
	private void addTheseModelsFromThisMsl(List models, ModelSelectionList userMsl) {
		String[] names = new String[models.size()]; 
		int idx = 0; 
		Iterator modelSpecs = models.iterator(); 
		while (modelSpecs.hasNext()){
			ModelSpecification modelSpec = (ModelSpecification)modelSpecs.next(); 
			names[idx] = modelSpec.getSasNameString(); 
			idx++;  
		}
		model().mergeTheseModelsFromThisMsl(names, userMsl.model()); 
	}

	public String displayName(){
		return getSASName().toString(); 
	}

	/**
	 * Copies each enabled setting onto the wrapped list. Disabled criterion, holdout and
	 * intermittency settings leave the current values, while a disabled seasonality test turns the
	 * test off. Holdout values must be Integer and the two test values Float, or the cast throws
	 * ClassCastException.
	 */
	public void setPreferences (ProcedureSettings settings)  {
		HpfModelSelectionList hpfSelectionList =  getHpfModelSelectionList();
		ProcedureSetting  selectionCriteria = settings.getProcedureSetting("CriterionOption");
		ProcedureSetting  absoluteHoldout = settings.getProcedureSetting("HoldoutOption");
		ProcedureSetting relativeHoldout = settings.getProcedureSetting("HoldoutPercentOption");
		ProcedureSetting intermittentTestThreshold = settings
				.getProcedureSetting("IntermittencyTestOption");
		ProcedureSetting  seasonalityTest =settings.getProcedureSetting("SeasonalityTestOption"); 
		
		if (selectionCriteria.isEnabled()) {
			hpfSelectionList.setCriterionName(selectionCriteria.getValueAsString());	
		}
		
		if (absoluteHoldout.isEnabled()) {
			hpfSelectionList.setAbsoluteHoldout(((Integer) absoluteHoldout
					.getValue()).intValue());
		}
		if (relativeHoldout.isEnabled()) {
			hpfSelectionList.setRelativeHoldout(((Integer) relativeHoldout
					.getValue()).intValue());
		}
		if (intermittentTestThreshold.isEnabled()) {
			hpfSelectionList
					.setIntermittentTestThreshold(((Float) intermittentTestThreshold
							.getValue()).floatValue());
		}
		if (seasonalityTest.isEnabled()) {
			hpfSelectionList.setSeasonTest(((Float)seasonalityTest.getValue()).floatValue()); 
		}
		else{
		    hpfSelectionList.setSeasonTestOff(); 
		} 
	}
	/**
	 * Passes a null repository name on to the full generator.
	 */
	public String toSas() {
		return toSasForRepositoryNamed(null);
	}

	/**
	 * With an owner, the unit's procedure settings are pushed into the list first. If opening the
	 * preferences fails, the stack trace is printed and code is still generated from the current
	 * settings.
	 */
	public String toSasForRepositoryNamed(String repoName) {
		if (null != owner) {
			try {
				ProcedureSettings settings = owner.openUnitPreferences().getProcedureSettings();
				setPreferences(settings);
			} catch (ForecastableUnitException e) {
				e.printStackTrace();
			}
		} 
		return super.toSasForRepositoryNamed(repoName);
	}

	/**
	 * Creates the zero model spec through the factory and adds it like any other model; factory
	 * failures become CouldNotCreateZeroModel.
	 */
	private void addZeroModel() throws CouldNotCreateZeroModel{
		try {
		ZeroModelSpecification zms = ModelSpecificationFactory.createInstance().createZeroModelSpecification();
		add(zms); 
		} catch (ForecastingException e) {
			throw new CouldNotCreateZeroModel(e); 
		} 
	}
	/**
	 * The list counts as inactive when it holds a model whose name matches the zero model's SAS
	 * name, ignoring case.
	 */
	public boolean isInactive(){
		boolean ans = false;
		String inactiveModelName = new ZeroModel().getSASNameString(); 
		String[] modelNames = getModelNames(); 
		for (int i =0; i < modelNames.length; i++){
			if (inactiveModelName.equalsIgnoreCase(modelNames[i])){ 
				ans = true; 
				break; 
			}
		}
		return ans; 
	}
	/**
	 * true adds the zero model through add, and false removes it by name.
	 */
	public void setInactive(boolean inactive) throws CouldNotCreateZeroModel{
		if (inactive){ 
			addZeroModel(); 
		}
		else{
			removeZeroModel(); 
		}
	}
	private void removeZeroModel(){
		String inactiveModelName = new ZeroModel().getSASNameString(); 
		removeModel(inactiveModelName); 
	}

	/**
	 * The array is sized from the dirty map and filled from its iterator, so names come in
	 * hash-map order.
	 */
	public String[] getDirtyModelNames() {
		int size = _dirtyModels.size(); 
		String[] ans = new String[size]; 
		Iterator dmodels = getDirtyModels(); 
		for (int i = 0; i < size; i++){
			ModelSpecification spec = (ModelSpecification) dmodels.next(); 
			ans[i] =spec.getSasNameString(); 
		}
		return ans; 
	}

	/**
	 * Resets dirty tracking and the cache along with the list contents, so specs edited before the
	 * clear are not reported as dirty afterwards.
	 */
	public void clear() {
		clearDirty(); 
		clearCache(); 
		model().clear(); 
	}
	private void clearCache(){
		_modelCache.clear(); 
	}

}
