package com.ralnoro.analytics.forecasting.models;

import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.model.support.CopyFailedException;
import com.ralnoro.analytics.forecasting.model.support.EventEntry;
import com.ralnoro.analytics.forecasting.model.support.MappedModel;
import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.models.visitors.ModelVisitor;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 *         Handle Standard model selection list
 */
public class HpfModelSelectionList extends ForecastModel {

	// holds mapping between models and variables
	private Map _mappedModels;

	// selection list attributes
	private String _baseLineModelName = null;

	private double _alpha;

	private String _criterionName;

	private int _absoluteHoldout;

	private double _relativeHoldout;

	private Double _intermittentIntervalThreshold;

	private Double _seasonTestSignificanceThreshold;

	private Double _logTestThreshold;

	private boolean _isReadOnly;

	/**
	 * Defaults: RMSE criterion, no absolute holdout, relative holdout 100.0, season test at 0.01,
	 * intermittent threshold 1.0, log test off, writable, no baseline. Alpha keeps the Java
	 * default of 0.0.
	 */
	public HpfModelSelectionList() {
		_mappedModels = newEmptyMappedModels();
		_criterionName = "RMSE";
		_absoluteHoldout = 0;
		_relativeHoldout = 100.0;
		_seasonTestSignificanceThreshold = new Double( 0.01 );
		_intermittentIntervalThreshold = new Double(
				1.0 );
		setLogTestOff();
		_isReadOnly = false;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.models.ForecastModel#accept(com.ralnoro.analytics.forecasting.models.visitors.ModelVisitor)
	 */
	public void accept(ModelVisitor visitor) {
		visitor.visit(this);

	}

	/**
	 * @return Returns the absoluteHoldout.
	 */
	public int getAbsoluteHoldout() {
		return this._absoluteHoldout;
	}

	/**
	 * @param absoluteHoldout
	 *          The absoluteHoldout to set.
	 */
	public void setAbsoluteHoldout(int absoluteHoldout) {
		this._absoluteHoldout = absoluteHoldout;
	}

	public void setAbsoluteHoldout(Integer value) {
		setAbsoluteHoldout( value.intValue() );
	}

	/**
	 * @return Returns the alpha.
	 */
	public double getAlpha() {
		return this._alpha;
	}

	/**
	 * @param alpha
	 *          The alpha to set.
	 */
	public void setAlpha(double alpha) {
		this._alpha = alpha;
	}

	/**
	 * @return Returns the criterionName.
	 */
	public String getCriterionName() {
		return this._criterionName;
	}

	/**
	 * @param criterionName
	 *          The criterionName to set.
	 */
	public void setCriterionName(String criterionName) {
		this._criterionName = criterionName;
	}

	/**
	 * @return Returns the relativeHoldout.
	 */
	public double getRelativeHoldout() {
		return this._relativeHoldout;
	}

	/**
	 * @param relativeHoldout
	 *          The relativeHoldout to set.
	 */
	public void setRelativeHoldout(double relativeHoldout) {
		this._relativeHoldout = relativeHoldout;
	}

	public void setRelativeHoldout(Double relativeHoldout) {
		setRelativeHoldout( relativeHoldout.doubleValue() );
	}

	public void setRelativeHoldout(Integer relativeHoldout) {
		setRelativeHoldout( relativeHoldout.intValue() );
	}

	public void setRelativeHoldout(Float relativeHoldout) {
		setRelativeHoldout( relativeHoldout.floatValue() );
	}

	/**
	 * @return Returns the mappedModels.
	 */
	public Collection getMappedModels() {
		return this._mappedModels.values();
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.models.ForecastModel#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		boolean ans = super.equals( obj );
		try {
			// Any object that is not a selection list makes the comparison false instead of
			// throwing.
			HpfModelSelectionList m2 = (HpfModelSelectionList) obj;
			// Doubles are compared by their text form here, so two NaN values match while 0.0 and
			// -0.0 do not.
			ans = ans && (getAlpha() + "").equals( m2.getAlpha() + "" );
			ans = ans && getCriterionName().equals( m2.getCriterionName() );
			ans = ans
					&& getIntermittentTestThreshold() == m2.getIntermittentTestThreshold();
			ans = ans && (getRelativeHoldout() + "").equals( m2.getRelativeHoldout() + "" );
			ans = ans && this.isSeasonTestOff() == m2.isSeasonTestOff();
			if( !isSeasonTestOff() ) {
				ans = ans && getSeasonTestDoubleValue() == m2.getSeasonTestDoubleValue();
			}
			ans = ans && (isSeasonTestOff() || this._seasonTestSignificanceThreshold.equals( m2._seasonTestSignificanceThreshold ));
			ans = ans && getAbsoluteHoldout() == m2.getAbsoluteHoldout();
		}
		catch (ClassCastException e) {
			ans = false;
		}
		return ans;
	}

	// //********* convenience method for copying an entry eith a new name ***********

	/**
	 * Create a copy of the entry named "fromName" and assign it the new name
	 */
	public void copyEntry(String fromName, String newName) {
		// An unknown source name does nothing. A new name that matches an existing entry, ignoring
		// case, replaces that entry.
		MappedModel mm = getMappedModel( fromName );
		if (null != mm) {
			MappedModel newMm = mm.copy( newName );
			this.add( newMm );
		}
	}

	/**
	 * Add (or update) an entry for the argument model This method ensures that the
	 * name is unique
	 */
	public void add(ForecastModel model) {
		// Only the model's name is kept, as a new MappedModel with no inputs or events. It
		// replaces any entry whose name differs only in case.
		MappedModel mm = new MappedModel( model.getSASNameString() );
		add( mm );
	}

	/**
	 * Add (or update) the specified mapped model.
	 * 
	 * @param mm -
	 *          the MappedModel.
	 */
	public void add(MappedModel mm) {
		// The map key is the upper-cased name, so "Arima1" and "ARIMA1" are the same entry and the
		// later add wins.
		putMappedModel( mm.name(), mm );
	}

	/**
	 * Remove all models from the internal structure.
	 */
	public void clearModels() {
		this._mappedModels.clear();
	}

	/**
	 * Return a Copy of this object
	 * 
	 * @return HpfModelSelectionList
	 */
	public HpfModelSelectionList copy() {
		// Any failure, including an Error from serialization, is reported as CopyFailedException.
		try {
			return this.deepClone();
		}
		catch (Throwable e) {
			throw new CopyFailedException( "due to: " + e.getMessage(), e );
		}
	}

	/**
	 * Return a copy of this object and set the new name
	 * 
	 * @param newName
	 * @return HpfModelSelectionList
	 */
	public HpfModelSelectionList copy(String newName) {
		HpfModelSelectionList ans = copy();
		ans.setSASName( newName );
		return ans;
	}

	// //******* maintain an object model ***************************************

	/**
	 * Add (or update) the value for modelVariableName in modelName to the value of
	 * dataVariableName. This method ensures that each of the names is unique.
	 */
	public void addInput(String modelName, String modelVariableName,
			String dataVariableName) {
		// The named model entry is created if it is not already in the list.
		MappedModel mm = getMappedModelCreateIfNeeded( modelName );
		mm.addInput( modelVariableName, dataVariableName );
	}

	/**
	 * Return the list of model variable names for the named model.
	 */
	public List getModelVariableNamesFor(String modelName) {
		// An unknown model gives null here, while the event and input name getters give an empty
		// array.
		MappedModel mm = getMappedModelNamed( modelName );
		List ans;
		if (null == mm) {
			ans = null;
		}
		else {
			ans = mm.getModelVariables();
		}
		return ans;
	}

	/**
	 * Return the name of the data set variable mapped to the model variable for
	 * the given name.
	 */
	public String getDataVariableFor(String modelName, String modelVariableName) {
		MappedModel mm = getMappedModelNamed( modelName );
		String ans;
		if (null == mm) {
			ans = null;
		}
		else {
			ans = mm.getDataVariableFor( modelVariableName );
		}
		return ans;
	}

	// //*** maintain lists of events for models

	/**
	 * Add (or update) the event to the internal list of events
	 */
	public void addEvent(EventEntry ee) {
		// Only models already in the list get the event; on an empty list nothing happens.
		Iterator models = getMappedModels().iterator();
		while (models.hasNext()) {
			MappedModel mm = (MappedModel) models.next();
			mm.addEvent( ee );
		}

	}

	/**
	 * populate the model list with this event for the specified model
	 */
	public void addEvent(EventEntry ee, String modelName) {
		MappedModel mm = getMappedModelCreateIfNeeded( modelName );
		mm.addEvent( ee );
	}

	/**
	 * Add an event entry to this model list, and specify a symbol to be used for
	 * the event.
	 */
	public void addEvent(EventEntry ee, String modelName, String symbolName) {
		MappedModel mm = getMappedModelCreateIfNeeded( modelName );
		mm.addEvent( ee, symbolName );
	}

	/**
	 * Return a String array of event names for the named model
	 */
	public String[] getEventNamesForModelNamed(String modelname) {
		MappedModel mm = getMappedModelNamed( modelname );
		List eventNames;
		if (null == mm) {
			eventNames = new ArrayList();
		}
		else {
			eventNames = mm.getEventNames();
		}
		return (String[]) eventNames.toArray( new String[eventNames.size()] );
	}

	/**
	 * Return the event entries for the named model
	 * 
	 * @param modelname
	 * @return array of EventEntries
	 */
	public EventEntry[] getEventEntriesForModelNamed(String modelname) {
		MappedModel mm = getMappedModelNamed( modelname );
		List eventEntries;
		if (null == mm) {
			eventEntries = new ArrayList();
		}
		else {
			eventEntries = mm.getEventEntries();
		}
		return (EventEntry[]) eventEntries.toArray( new EventEntry[eventEntries
				.size()] );
	}

	/**
	 * Return a String array of the names of all inputs for the named model.
	 */
	public String[] getInputNamesForModelNamed(String modelname) {
		MappedModel mm = getMappedModelNamed( modelname );
		Collection inputNames;
		if (null == mm) {
			inputNames = new ArrayList();
		}
		else {
			inputNames = mm.getInputNames();
		}
		return (String[]) inputNames.toArray( new String[inputNames.size()] );
	}

	/**
	 * Return a list of all event names for this model list
	 * 
	 * @return String[]
	 */
	public String[] getAllEventNames() {
		// The set removes names shared by several models; the order of the result is not defined.
		Set names = new HashSet();
		Iterator models = getMappedModels().iterator();
		while (models.hasNext()) {
			MappedModel mm = (MappedModel) models.next();
			names.addAll( mm.getEventNames() );
		}
		return (String[]) names.toArray( new String[names.size()] );

	}

	/**
	 * Return the named mapped model if it exists in this model selection list
	 * 
	 * @param name
	 * @return the MappedModel
	 */
	public MappedModel getMappedModelNamed(String name) {
		return getMappedModel( name );
	}

	// ***** convenience for retrieving/creating a mapped model

	private MappedModel getMappedModelCreateIfNeeded(String modelName) {
		// The lookup ignores case; a new entry keeps the spelling given as its name, while its key
		// is upper-cased.
		MappedModel mm = getMappedModel( modelName );
		if (null == mm) {
			mm = new MappedModel( modelName );
			putMappedModel( modelName, mm );
		}
		return mm;
	}

	// ***** helpers to adapt to the mapped model creation/population ****

	/**
	 * Handle the creation of an empty map to service the mapped model list
	 */
	private Map newEmptyMappedModels() {
		return new HashMap();
	}

	/**
	 * Deep copy this object
	 * 
	 * @return HpfModelSelectionList
	 */
	protected HpfModelSelectionList deepClone() throws Exception {
		// Deep copy by a serialization round trip: this list and everything it references must be
		// Serializable, or writeObject throws and copy() wraps the failure.
		ObjectOutputStream oos = null;
		ObjectInputStream ois = null;
		HpfModelSelectionList ans = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream( bos );
			oos.writeObject( this );
			oos.flush();
			ByteArrayInputStream bin = new ByteArrayInputStream( bos.toByteArray() );
			ois = new ObjectInputStream( bin );
			ans = (HpfModelSelectionList) ois.readObject();
		}
		finally {
			if (null != oos) {
				oos.close();
			}
			if (null != ois) {
				ois.close();
			}
		}
		return ans;
	}

	/**
	 * @return String[]
	 */
	public String[] getModelNames() {
		// These are the upper-cased map keys, not the names as they were added.
		Collection keys = _mappedModels.keySet();
		String[] likeThis = new String[keys.size()];
		return (String[]) _mappedModels.keySet().toArray( likeThis );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.forecasting.models.ForecastModel#getSpecType()
	 */
	public String getSpecType() {
		return null;
	}

	/**
	 * 
	 * @return String
	 */
	public String getSourceKeyword() {
		return "SELECTSOURCE=";
	}

	/** 
	 * Return a copy of this object, but with only the model selection information for the named model.
	 *
	 */
	public HpfModelSelectionList copyKeepingOnlyModelNamed(String modelname) {
		// The loop runs over this list's keys and removes from the copy's map, so the map being
		// iterated never changes. A name that is not present leaves the copy with no models. The
		// baseline is always cleared.
		HpfModelSelectionList ans = copy();
		
		Iterator names = _mappedModels.keySet().iterator();
		while (names.hasNext()) {
			String name = (String)names.next();
			if(modelname.equalsIgnoreCase(name)){continue;}
			ans.removeMappedModel(name);
		}
		ans.setNoBaselineModel();
		return ans;
	}

	// copies the event entries and inputs of one mapped model to another
	public void copyPredictorsFromTo(String fromModelName, String toModelName, boolean nodiff) {
		// A missing source model does nothing and the target is not created. setNoDiff is called
		// on each entry taken from the source before it is added to the target. Any failure is
		// only printed, so a partial copy may remain.
		try {
			MappedModel mmFrom = getMappedModel( fromModelName );
			if (null != mmFrom) {
				MappedModel mmTo = this.getMappedModelCreateIfNeeded( toModelName );
				Iterator fromEntries = mmFrom.getEventEntries().iterator();
				while (fromEntries.hasNext()) {
					EventEntry ee = (EventEntry) fromEntries.next();
					ee.setNoDiff( nodiff );
					mmTo.addEvent(ee, ee.eventName());
				}
				Iterator fromInputs = mmFrom.getInputNames().iterator();
				while(fromInputs.hasNext()){
					String inputName = (String)fromInputs.next();
					String dataVarName = mmFrom.getDataVariableFor(inputName);
					mmTo.addInput(inputName,dataVarName);
				}
			}
		}
		catch (Throwable t) {
			System.err.println( "ubable to copy predictors! " + t);
		}
		
	}

	public void removeModelNamed(String name) {
		removeMappedModel(name);
		
	}

	public String[] getAllInputNames() {
		Set names = new HashSet();
		Iterator models = getMappedModels().iterator();
		while(models.hasNext()){
			MappedModel mm = (MappedModel)models.next();
			names.addAll(mm.getInputNames());
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	public void removeAllEvents() {
		Iterator mappedModels = getMappedModels().iterator();
		while(mappedModels.hasNext()){
			MappedModel mm = (MappedModel)mappedModels.next();
			mm.removeEvents();
		}
		
	}

	public void removeAllInputs() {
		Iterator mappedModels = getMappedModels().iterator();
		while (mappedModels.hasNext()) {
			MappedModel mm = (MappedModel)mappedModels.next();
			mm.removeInputs();
		}		
	}

	// ***** the map of models only has upper cased names, so type safe this guy
	// ********

	private void putMappedModel(String name, MappedModel mm) {
		// Every map access goes through these three helpers so keys are always upper-cased with
		// the default locale.
		String upperName = name.toUpperCase();
		_mappedModels.put( upperName, mm );
	}

	private void removeMappedModel(String name) {
		String upperName = name.toUpperCase();
		_mappedModels.remove( upperName );
	}

	private MappedModel getMappedModel(String name) {
		String upperName = name.toUpperCase();
		return (MappedModel) _mappedModels.get( upperName );
	}

	public void removeEventsFor(ModelSpecification modelSpec) {
		removeEventsFor( modelSpec.getForecastModel() );
	}

	public void removeEventsFor(ForecastModel fm) {
		// The model must be in the list. Outlier events are kept; every other event is removed.
		MappedModel mm = getMappedModel( fm );
		Iterator names = mm.getEventNames().iterator();
		while (names.hasNext()) {
			String eventName = (String) names.next();
			if(Predictor.isOutlier(eventName)){continue;}
			mm.removeEventNamed(eventName);
		}		
	}
	public void removeOutliersFor(ModelSpecification modelSpec) {
		removeOutliersFor(modelSpec.getForecastModel());		
	}

	public void removeOutliersFor(ForecastModel fm) {
		// The model must be in the list; only outlier events are removed.
		MappedModel mm = getMappedModel(fm);
		Iterator names = mm.getEventNames().iterator();
		while (names.hasNext()) {
			String eventName = (String) names.next();
			if(Predictor.isOutlier(eventName)){
				mm.removeEventNamed(eventName);
			}
		}
	}
	
	private MappedModel getMappedModel(ForecastModel fm){
		return getMappedModel(fm.getSASNameString());		
	}

	/** 
	 * Set a baseline model name. It must be syntactically qualified as a legal SAS name. It need not be 
	 * a name of a model in this list, although it probably should be. Ther is no validation of this. 
	 * 
	 */
	public void setBaselineModel(String modelName) {
		// Building a SASName only validates the name. A failure becomes InvalidBaselineModelName,
		// an unchecked Error.
		try {
			new SASName(modelName);
		} catch (SASNameException e) {
			throw new InvalidBaselineModelName(e);
		}
		_baseLineModelName = modelName;
	}

	public void setNoBaselineModel(){
		_baseLineModelName = null;
	}
	public boolean hasBaseline(){
		return null != getBaselineModelname();
	}
	
	
	/** return the baseline model name, if it exios else return null */
	public String getBaselineModelname(){
		// If the baseline names a model no longer in the list, the baseline is cleared for good,
		// so adding that model back later does not restore it. hasBaseline triggers this too.
		String modelName = _baseLineModelName;
		String ans = modelName;
		if(null == modelName){
			
		}
		else{
			MappedModel mm = getMappedModel(modelName);
			if(null == mm){
				ans = null;
				setNoBaselineModel();
			}
			else{
				ans = modelName;
			}
		}
		return ans;
	}

	/** Set the seasonal test threshold to a valid value 0 &le; d &le; 1.0 or disable the test 
	 * 
	 */
	public void setSeasonTest(Double d) {
		// Null turns the test off. Values from 0 to 1 inclusive are accepted; anything else,
		// including NaN, throws.
		if(null != d){
			double value = d.doubleValue();
			if(value >= 0 && value <= 1.0){
				//fine.
			}
			else{
				throw new InvalidSeasonTestSignificanceValue(value);
			}
		}
		_seasonTestSignificanceThreshold = d;
	}
	/** Set the seasonal test threshold to a valid value 0 &le; d &le; 1.0.  to disable the test use the method setSeasonTestOff() */
	public void setSeasonTest(Float f) {
		// The float is widened, so 0.01f is stored as about 0.0099999998, not 0.01. A null Float
		// throws NullPointerException.
		Double d = new Double(f.floatValue());
		setSeasonTest(d);	
	}
	/** turn off the seasonal test */
	public void setSeasonTestOff() {
		Double d = null;
		setSeasonTest(d);
	}
	
	public boolean isSeasonTestOff(){
		return null == _seasonTestSignificanceThreshold;
	}
	
	public double getSeasonTestDoubleValue(){
		double ans;
		if(isSeasonTestOff()){
			// NaN marks the off state, so callers must check isSeasonTestOff before using the
			// value.
			ans = Double.NaN;
		}
		else{
			ans = _seasonTestSignificanceThreshold.doubleValue();
		}
		return ans;
	}
	
	/** set the minimum value for an intermittent threshold.
	 * This method requires the argument to be a non-null value 'intermittent'
	 * that is not less than 1
	 */
	public void setIntermittentTestThreshold(Double intermittent){
		// Null and values below 1 are rejected; 1.0 itself is accepted.
		if( null != intermittent && !(intermittent < 1)){
			_intermittentIntervalThreshold = intermittent;
		}
		else{
			throw new InvalidIntermittentTestThreshold(intermittent);
		}
	}
	public void setIntermittentTestThreshold(Float intermittent){
		Double d = new Double(intermittent.floatValue());
		setIntermittentTestThreshold(d);
		
	}
	public double getIntermittentTestThreshold(){
		return _intermittentIntervalThreshold.doubleValue();
	}
	
	/** Indicates whether the logtest flag is on */
	public boolean isLogTestOn(){
		// Only null versus non-null matters here; the stored number is never read.
		return null != _logTestThreshold;
	}
	/** set the log test State to 'on' */
	public void setLogTestOn(){
		_logTestThreshold = new Double(999.0d);
	}
	/** set the log test State to 'off' */
	public void setLogTestOff(){
		_logTestThreshold = null;
	}

	public void remove(ForecastingEvent event) {
		String eventName = event.getSASName().toString();
		Iterator mappedModels = getMappedModels().iterator();
		while(mappedModels.hasNext()){
			MappedModel mm = (MappedModel)mappedModels.next();
			mm.removeEventNamed(eventName);
		}
		
	}
	
	public boolean isreadonly(){return _isReadOnly;}
	public void setReadOnly(boolean roFlag){_isReadOnly = roFlag;}
	
	public int hashCode() {
		// Instances cannot be used in hash-based sets or as map keys.
		throw new UnsupportedOperationException();
	}

	public void renameModel(String oldName, String newName) {
		// The old name must exist. Removing before adding matters: for "a" renamed to "A" both map
		// to key "A", and the opposite order would delete the renamed entry.
		MappedModel mm = getMappedModel(oldName);
		mm.setName(newName);
		removeMappedModel(oldName);
		add(mm);
		
	}

	public void mergeTheseModelsFromThisMsl(String[] names,
			HpfModelSelectionList userMsl) {
		Iterator theNames = Arrays.asList(names).iterator();
		while (theNames.hasNext()) {
			String name = (String) theNames.next();
			// The MappedModel objects are shared with userMsl, not copied. A name missing from
			// userMsl fails when add reads its name.
			MappedModel mm = userMsl.getMappedModel(name);
			add(mm);
		}
	}

	/**
	 * Same as clearModels: only the models go; selection attributes and baseline name stay.
	 */
	public void clear() {
		_mappedModels.clear();
	}
	
	
	
}
