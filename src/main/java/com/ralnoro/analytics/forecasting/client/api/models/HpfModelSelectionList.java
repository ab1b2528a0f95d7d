/*
 * Keeps a map of MappedModel entries, keyed by upper-cased model name, together with selection
 * settings such as criterion, holdouts, alpha, the season, intermittent and log tests, and an
 * optional baseline model name. Callers add models, inputs and events by name, and the private
 * put/get/remove helpers upper-case every key so that any casing reaches the same entry. Copies
 * are deep: they are made by a Java serialization round trip, so everything reachable from this
 * object must be Serializable. The baseline name is checked only when read: getBaselineModelname
 * clears it once its model is gone from the map.
 */
package com.ralnoro.analytics.forecasting.client.api.models;

import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.model.support.EventEntry;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.impl.models.support.MappedModel;
import com.ralnoro.analytics.forecasting.client.impl.models.visitors.ModelVisitor;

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
 * The HpfModelSelectionList consist of :
 * 
 *  1. a list of models, each contains the model inputs referencing the data.
 *  2. event support per model.
 *  3. selection settings such as criterion, holdout and test thresholds.
 */
public class HpfModelSelectionList extends ForecastModel 
                        
{

    private static final long serialVersionUID = 1L;
	
    /**
     * Null means no baseline; getBaselineModelname also resets it to null when no mapped model
     * carries this name.
     */
    private String _baseLineModelName = null;
    private double      _alpha;
    private String      _criterionName;
    private int _absoluteHoldout;
    private double _relativeHoldout;
    /**
     * Never null once constructed: the constructor sets 1 and the setter rejects null or anything
     * below 1.0.
     */
    private Double _intermittentIntervalThreshold;
    /**
     * Null means the season test is off; otherwise setSeasonTest keeps it within [0, 1].
     */
    private Double _seasonTestSignificanceThreshold;
    
    /**
     * Only null versus non-null is read here, through isLogTestOn.
     */
    private Double _logTestThreshold;
   
    /**
     * Raw map from upper-cased model name to MappedModel; only putMappedModel, getMappedModel and
     * removeMappedModel should touch its keys.
     */
    private Map         _mappedModels = newEmptyMappedModels();
    private boolean     _isReadOnly;
    
    
    public HpfModelSelectionList() {
	super();
	_criterionName = "RMSE";
	_absoluteHoldout = 0;
	_relativeHoldout = 100d;

	// set some defaults
	_seasonTestSignificanceThreshold = new Double(0.01);
	_intermittentIntervalThreshold = new Double(1d);
	setLogTestOff();
	_isReadOnly = false;
    }

    public void accept(ModelVisitor v) {
	v.visit(this);
    }

    
    public int getAbsoluteHoldout() {
        return _absoluteHoldout;
    }

    
    public void setAbsoluteHoldout(final int absoluteHoldout) {
        this._absoluteHoldout = absoluteHoldout;
    }

        /**
         * Unboxes the argument, so a null Integer throws NullPointerException.
         */
        public void setAbsoluteHoldout(final Integer absoluteHoldout) {
	setAbsoluteHoldout(absoluteHoldout.intValue());
    }

    
    public double getAlpha() {
        return _alpha;
    }

    
    public void setAlpha(final double alpha) {
        this._alpha = alpha;
    }

    
    public String getCriterionName() {
        return _criterionName;
    }

    
    public void setCriterionName(final String criterionName) {
        this._criterionName = criterionName;
    }

    
    public double getRelativeHoldout() {
        return _relativeHoldout;
    }

    
    public void setRelativeHoldout(final double holdout) {
        this._relativeHoldout = holdout;
    }

    public void setRelativeHoldout(final Double holdout) {
	setRelativeHoldout(holdout.doubleValue());
    }

    /**
     * The int is widened to double, so 5 is stored as 5.0.
     */
    public void setRelativeHoldout(final Integer holdout) {
	setRelativeHoldout(holdout.intValue());
    }

    /**
     * The float is widened to double, so 0.1f is stored as 0.10000000149011612, not 0.1.
     */
    public void setRelativeHoldout(final Float holdout) {
	setRelativeHoldout(holdout.floatValue());
    }

    /**
     * Returns the HashMap's live values view: there is no defined order, and later map changes
     * show through it.
     */
    public Collection getMappedModels() {
        return _mappedModels.values();
    }

    

    
    /**
     * Starts from super.equals and then adds the selection settings. The mapped models, the
     * baseline, the log test and the read-only flag are not compared in this method. A
     * non-HpfModelSelectionList argument fails the cast and gives false.
     */
    public boolean equals(Object obj) {
	boolean ans = super.equals(obj);
	
	try {
	    HpfModelSelectionList m2 = (HpfModelSelectionList) obj;
	    // Compares by string form, so NaN matches NaN, while 0.0 and -0.0 differ ("0.0" against
	    // "-0.0").
	    ans = ans && (getAlpha()+"").equals(m2.getAlpha()+"");
	    ans = ans && getCriterionName().equals(m2.getCriterionName());
	    ans = ans && (getIntermittentTestThreshold() == m2.getIntermittentTestThreshold());
	    ans = ans && (getRelativeHoldout()+"").equals(m2.getRelativeHoldout()+"");
	    ans = ans && (isSeasonTestOff() == m2.isSeasonTestOff());
	    // A NaN threshold is never compared here: when this test is off, the check is skipped, and
	    // when only m2's is off, the previous line has already made ans false.
	    if (!isSeasonTestOff()) {
		ans = ans && (getSeasonTestDoubleValue() == m2.getSeasonTestDoubleValue());
	    }
	    
	    ans = ans && (_seasonTestSignificanceThreshold == null ? m2._seasonTestSignificanceThreshold == null : _seasonTestSignificanceThreshold.equals(m2._seasonTestSignificanceThreshold));
	    ans = ans && getAbsoluteHoldout() == m2.getAbsoluteHoldout();
	}
	catch ( ClassCastException e ) {
	    ans = false;
	}
	return ans;
    }
    

    /**
     * An unknown source name is silently ignored; the copy is stored under newName's upper-cased
     * key and replaces any entry already there.
     */
    public void copyEntry(final String fromName, final String newName) {
	MappedModel mm = getMappedModel(fromName);
	if ( null != mm ) {
	    MappedModel newMm = mm.copy(newName);
	    add(newMm);
	}
    }
    

    /**
     * Adds a forecast model to the selection list. 
     * 
     * 
     * @param model
     *                that is to be added to the selection list
     */
    public void add(final ForecastModel model) {

	// The new entry holds only the model's SAS name, so adding a model that is already present
	// replaces its entry and drops the inputs and events mapped to it.
	MappedModel mm = new MappedModel(model.getSASNameString());
	add(mm);
    }

    public void add(final MappedModel mm) {
	// The key comes from mm.name(); an existing entry with the same upper-cased name is replaced.
	putMappedModel(mm.name(), mm);
    }

    public void clearModels() {
	_mappedModels.clear();
    }

    /**
     * Creates a deep copy of this entry.
     * 
     * @return a copy of this ultimately derived from a serialization.
     */
    public HpfModelSelectionList copy() {
	// Any Throwable, including errors and a NotSerializableException from a non-serializable
	// member, is rethrown as IllegalStateException with the cause kept.
	try {
	    return deepClone();
	}
	catch ( Throwable e ) {
	    throw new IllegalStateException("Copy failed due to: " + e.getMessage(), e);
	}
    }

    /**
     * The rename applies only to the copy; this object keeps its SAS name.
     */
    public HpfModelSelectionList copy(String newName) {
	HpfModelSelectionList ans = copy();
	ans.setSASName(newName);
	return ans;
    }

    public void addInput(final String modelName, final String modelVariableName, final String dataVariableName) {
	MappedModel mm = getMappedModelCreateIfNeeded(modelName);
	mm.addInput(modelVariableName, dataVariableName);

    }

    /**
     * An unknown model gives null here, whereas the event and input array getters below return an
     * empty array.
     */
    public List getModelVariableNamesFor(final String modelName) {
	MappedModel mm = getMappedModelNamed(modelName);
	List ans;
	if ( null == mm ) {
	    ans = null;
	}
	else {
	    ans = mm.getModelVariables();
	}
	return ans;
    }
    
    public String getDataVariableFor(final String modelName, final String modelVariableName) {
	
	MappedModel mm = getMappedModelNamed(modelName);
	String ans;
	if ( null == mm ) {
	    ans = null;
	}
	else {
	    ans = mm.getDataVariableFor(modelVariableName);
	}
	return ans;
    }

    // **** eventdata methods ****

    
    public void addEvent(final EventEntry ee) {
	// The same EventEntry reference goes to every model mapped at this moment; models added
	// afterwards do not receive it.
	Iterator models = getMappedModels().iterator();
	while ( models.hasNext() ) {
	    MappedModel mm = (MappedModel) models.next();
	    mm.addEvent(ee);
	}
    }
    
    /**
     * Adds the event to the named model, creating the model entry if needed.
     * The overload taking a symbol name lets several event drivers share the same event.
     * @param ee
     * @param modelName
     */
    public void addEvent(final EventEntry ee, final String modelName) {
	// Unlike addInput's lookups elsewhere, an unknown name here creates an empty entry first, so
	// the event is never dropped.
	MappedModel mm = getMappedModelCreateIfNeeded(modelName);
	mm.addEvent(ee);
    }

    public void addEvent(final EventEntry ee, final String modelName, final String symbolName) {
	MappedModel mm = getMappedModelCreateIfNeeded(modelName);
	mm.addEvent(ee, symbolName);
    }

    public String[] getEventNamesForModelNamed(final String modelname) {
	MappedModel mm = getMappedModelNamed(modelname);
	List eventNames ;
	if ( null == mm ) {
	    eventNames = new ArrayList();
	}
	else {
	    eventNames = mm.getEventNames();
	}
	return (String[]) eventNames.toArray(new String[eventNames.size()]);
    }

    
    /**
     * builds a list of EventEntry objects for a given HPF modelname.
     * @param modelname
     * @return the array of EventEntry objects, empty if the model is unknown. 
     */
    public EventEntry[] getEventEntriesForModelNamed(final String modelname) {
	MappedModel mm = getMappedModelNamed(modelname);
	List eventEntries ;
	if ( null == mm ) {
	    eventEntries = new ArrayList();
	}
	else {
	    eventEntries = mm.getEventEntries();
	}
	return (EventEntry[]) eventEntries.toArray(new EventEntry[eventEntries.size()]);
    }
    


    
    /**
     * Returns the predictor input variable names associated with this model
     * @param modelname
     * @return input names
     */
    public String[] getInputNamesForModelNamed(final String modelname) {
	MappedModel mm = getMappedModelNamed(modelname);
	Collection inputNames;
	
	if ( null == mm ) {
	    inputNames = new ArrayList();
	}
	else {
	    inputNames = mm.getInputNames();
	}
	
	
	return (String[]) inputNames.toArray(new String[inputNames.size()]);
	
	
    }

    /**
     * Collects the event names used by any of the models.
     * 
     * @return a unique set of names
     */
    public String[] getAllEventNames() {
	// The HashSet removes exact duplicates only: names that differ in case are both kept, and the
	// order is unspecified.
	Set names = new HashSet();
	Iterator models = getMappedModels().iterator();
	while ( models.hasNext() ) {
	    MappedModel mm = (MappedModel) models.next();
	    names.addAll(mm.getEventNames());
	}
	
	return (String[]) names.toArray(new String[names.size()]);
    }
    
    /**
     * Returns the MappedModel 
     * @param name
     * @return the mapped model, or null if there is none
     */
    public MappedModel getMappedModelNamed(final String name) {
	return getMappedModel(name);
    }

    /**
     * The entry is stored under the upper-cased key but constructed with modelName as given.
     */
    private MappedModel getMappedModelCreateIfNeeded(final String modelName) {
	MappedModel mm = getMappedModel(modelName);
	if ( null == mm ) {
	    mm = new MappedModel(modelName);
	    putMappedModel(modelName, mm);
	}
	return mm;
    }

    private Map newEmptyMappedModels() {
	return new HashMap();
    }



    /**
     * Writes this object to a byte array with ObjectOutputStream and reads it back, which yields
     * an independent graph, mapped models included. Closing in finally releases the object streams
     * even when writeObject or readObject fails.
     */
    protected HpfModelSelectionList deepClone() throws Exception {
	ObjectOutputStream oos = null;
	ObjectInputStream ois = null;
	HpfModelSelectionList ans = null;
	try {
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    oos = new ObjectOutputStream(bos);
	    oos.writeObject(this);
	    oos.flush();

	    ByteArrayInputStream bin = new ByteArrayInputStream(bos.toByteArray());
	    ois = new ObjectInputStream(bin);
	    ans = (HpfModelSelectionList) ois.readObject();

	}
	finally {
	    if ( null != oos ) {
		oos.close();
	    }
	    if ( null != ois ) {
		ois.close();
	    }
	}
	return ans;
    }


    
    /**
     * Returns the stored keys, which are upper-case forms: a model added as "myEsm" is listed as
     * "MYESM".
     */
    public String[] getModelNames() {
	Collection keys = _mappedModels.keySet();
	String[] likeThis = new String[keys.size()];
	return (String[]) _mappedModels.keySet().toArray(likeThis);
    }



    
    protected String generateLabel() {
	return "label for selection list";
    }



    
    public String getSpecType() {
	return null;
    }



    
    public String getSourceKeyword() {
	return "SELECTSOURCE=";
    }

    // ********************************************************
    // helpers below
    
   /**
     * Makes a copy of this ModelSelection list but only keeps the
     * model of interest. 
     * @param modelname
     * @return the copy
     */
    public HpfModelSelectionList copyKeepingOnlyModelNamed(final String modelname) {
	// Iterates this object's keys while removing from the copy, so the map being walked is never
	// modified. The match ignores case, and the copy's baseline is always cleared, even when the
	// kept model was the baseline.
	HpfModelSelectionList ans = copy();
	Iterator names = _mappedModels.keySet().iterator();
	while ( names.hasNext() ) {
	    String name = (String) names.next();
	    if ( modelname.equalsIgnoreCase(name)) {
		continue;
	    }
	    else {
		ans.removeMappedModel(name);
	    }
	    
	}
	ans.setNoBaselineModel();
	return ans;
    }

    /**
     * Copies input and event predictors from the "fromModel" name
     * to the "toModelname". 
     * @param fromModelName - case insensitive modelname that you want to copy from. If one is not found
     * then no action is taken.
     * @param toModelName - case insensitive, doesn't have to exist since if it does not we will create it.
     * @param nodiff - event predictors have a NODIFF option, specify this. 
     */
    public void copyPredictorsFromTo(final String fromModelName, final String toModelName, final boolean nodiff) {
	// Any Throwable is caught and printed to standard error, so callers get no signal of failure;
	// an unknown source name does nothing.
	try {
	    MappedModel mmFrom = getMappedModel(fromModelName);
	    if ( null != mmFrom ) {
		MappedModel mmTo = getMappedModelCreateIfNeeded(toModelName);
		Iterator fromEntries = mmFrom.getEventEntries().iterator();
		while ( fromEntries.hasNext() ) {
		    EventEntry ee = (EventEntry) fromEntries.next();
		    // The NODIFF flag is set on each entry obtained from getEventEntries before it is
		    // added to the target under its own event name.
		    ee.setNoDiff(nodiff);
		    mmTo.addEvent(ee, ee.eventName());
		    
		}
		Iterator fromInputs = mmFrom.getInputNames().iterator();
		
		while ( fromInputs.hasNext() ) {
		  String inputName = (String) fromInputs.next();
		  // Inputs keep the same model-variable name in the target, mapped to the source's data
		  // variable.
		  String dataVarName = mmFrom.getDataVariableFor(inputName);
		  mmTo.addInput(inputName, dataVarName);
		}
	    }
	       	
	}
	catch ( Throwable t ) {
	    System.err.println("ubable to copy predictors! " + t);
	}
    }

    
    public void removeModelNamed(final String name) {
	removeMappedModel(name);
    }


    /**
     * Returns the unique predictor input variable names across all models.
     * @return input names
     */
    public String[] getAllInputNames() {
	Set names = new HashSet();
	Iterator models = getMappedModels().iterator();
	while ( models.hasNext() ) {
	    MappedModel mm = (MappedModel) models.next();
	    names.addAll(mm.getInputNames());
	}

	return (String[]) names.toArray(new String[names.size()]);
    }

    public void removeAllEvents() {
	Iterator mappedModels = getMappedModels().iterator();
	while ( mappedModels.hasNext() ) {
	    MappedModel mm = (MappedModel) mappedModels.next();
	    mm.removeEvents();
	}
    }

    public void removeAllInputs() {
	Iterator mappedModels = getMappedModels().iterator();
	while ( mappedModels.hasNext() ) {
	    MappedModel mm = (MappedModel) mappedModels.next();
	    mm.removeInputs();
	}

    }


    private void putMappedModel(final String name, final MappedModel mm) {
	// The no-argument toUpperCase uses the default locale; all three helpers must upper-case the
	// same way, or entries become unreachable.
	String upperName = name.toUpperCase();
	_mappedModels.put(upperName, mm);
    }

    private void removeMappedModel(final String name) {
	String upperName = name.toUpperCase();
	_mappedModels.remove(upperName);
    }

    private MappedModel getMappedModel(final String name) {
	String upperName = name.toUpperCase();
	return (MappedModel)_mappedModels.get(upperName);
    }


    public void removeEventsFor(final ModelSpecification modelSpec) {
	removeEventsFor(modelSpec.getForecastModel());
    }

    public void removeEventsFor(final ForecastModel fm) {
	// For a model with no entry, mm is null and the next line throws NullPointerException; outlier
	// events are skipped, so only non-outlier events are removed.
	MappedModel mm = getMappedModel(fm);
	Iterator names = mm.getEventNames().iterator();
	while ( names.hasNext() ) {
	    String eventName = (String) names.next();
	    if (Predictor.isOutlier(eventName)) {
	    	continue;
	    }
	    mm.removeEventNamed(eventName);
	}
    }

        public void removeOutliersFor(final ModelSpecification modelSpec) {
        removeOutliersFor(modelSpec.getForecastModel());
    }
        
    public void removeOutliersFor(final ForecastModel fm) {
	// The mirror of removeEventsFor: here only events that Predictor.isOutlier accepts are
	// removed, and an unknown model also throws NullPointerException.
	MappedModel mm = getMappedModel(fm);
	Iterator names = mm.getEventNames().iterator();
	while ( names.hasNext() ) {
	    String eventName = (String) names.next();
	    if (!Predictor.isOutlier(eventName)) {
	    	continue;
	    }
	    mm.removeEventNamed(eventName);
	}
    }


    
    private MappedModel getMappedModel(final ForecastModel fm) {
	return getMappedModel(fm.getSASNameString());
    }



    public void setBaselineModel(final String modelName) {
	try {
	    // Constructing a SASName serves only to validate the name; a SASNameException becomes
	    // IllegalStateException. Whether the model exists is not checked here.
	    new SASName(modelName);
	}
	catch ( SASNameException e ) {
	    throw new IllegalStateException(e);
	}
	this._baseLineModelName = modelName;
    }


    
    public void setNoBaselineModel() {
	this._baseLineModelName = null;
    }



    
    public boolean hasBaseline() {
	return (null!= getBaselineModelname());
    }



    
    /**
     * This getter has a side effect. For example, after setBaselineModel("ESM1") and
     * removeModelNamed("esm1"), the call returns null and clears the field, so re-adding ESM1
     * later does not restore the baseline. hasBaseline goes through here too.
     */
    public String getBaselineModelname() {
	String modelName = this._baseLineModelName;
	String ans = modelName;
	if (null != modelName) {
	    MappedModel mm = getMappedModel(modelName);
	    if ( null == mm ) {
		ans = null;
		setNoBaselineModel();
	    }
	    else {
		ans = modelName;
	    }
	}
	return ans;
    }

    
    public void setSeasonTest(final Double d) {
	if ( null != d ) {
	    double value = (double) d;
	    // Written as negated comparisons so that NaN fails both and is rejected; 0 and 1 are
	    // accepted, and 1.5 throws.
	    if ( ! (value >= 0d ) || ! (value <= 1d) ) {
		throw new IllegalArgumentException("The value of the seasonTest significance value must be between 0 and 1. You specified " + value);
	    }
	}
	
	this._seasonTestSignificanceThreshold = d;
    }



    
    public void setSeasonTest(final Float f) {
	// A null Float is unboxed here and throws NullPointerException, so the test can only be
	// switched off through the Double overload.
	Double d = new Double(f);
	setSeasonTest(d);
	
    }
    
    public void setSeasonTestOff() {
	// The typed local makes the null call pick the Double overload; a bare null literal would be
	// ambiguous between Double and Float.
	Double d = null;
	setSeasonTest(d);
    }

    public boolean isSeasonTestOff() {
	return (this._seasonTestSignificanceThreshold == null);
    }

    
    /**
     * NaN signals that the test is off; otherwise the stored Double is unboxed.
     */
    public double getSeasonTestDoubleValue() {
	double ans;
	if ( isSeasonTestOff()) {
	    ans = Double.NaN;
	}
	else {
	    ans = _seasonTestSignificanceThreshold;
	}
	return ans;
    }



    
    public void setIntermittentTestThreshold(final Double intermittent) {
	// Accepts any value for which "< 1.0" is false, so 1.0 and 2.5 are stored, while null and 0.5
	// throw and leave the previous value in place.
	if ( null != intermittent && !( intermittent < 1.0 ) ) {
	    this._intermittentIntervalThreshold = intermittent;
	}
	else {
	    throw new IllegalArgumentException("Invalid intermittent test threshold. It must be greater than 1, you entered " + intermittent);
	}

    }



    
    public void setIntermittentTestThreshold(final Float intermittent) {
	// A null Float throws NullPointerException while unboxing, before the Double overload's own
	// check runs.
	Double d = new Double(intermittent);
	setIntermittentTestThreshold(d);
	
    }

    
    public double getIntermittentTestThreshold() {
	return _intermittentIntervalThreshold;
    }
    
    public boolean isLogTestOn() {
        return (null != _logTestThreshold);
    }


    
    public void setLogTestOn() {
	// Only the presence of a value matters to isLogTestOn.
	_logTestThreshold = new Double(999d);
    }

    
    public void setLogTestOff() {
	_logTestThreshold = null;
    }

    
    public void remove(ForecastingEvent event) {
        // Matches events by the string form of their SAS name and removes them from every mapped
        // model.
        String eventName = event.getSASName().toString();
        Iterator mappedModels = getMappedModels().iterator();
        while (mappedModels.hasNext()) {
            MappedModel mm = (MappedModel) mappedModels.next();
            mm.removeEventNamed(eventName);
        }
        
    }

    public boolean isreadonly() {
	return _isReadOnly;
    }
    
    public void setReadOnly(boolean roFlag) {
	_isReadOnly = roFlag;
    }
    
    /**
     * Not supported; throws so that use in hash-based collections is noticed.
     */
    public int hashCode() {
    	// Because hashCode throws, instances cannot serve as HashMap keys or HashSet members, even
    	// though equals is overridden.
    	throw new UnsupportedOperationException();
    }
    
    
    public void renameModel(String oldName, String newName) {
    	// An unknown oldName gives null and then NullPointerException. The old key is removed
    	// before the add, so a case-only rename such as "a" to "A", which maps to the same key,
    	// keeps the entry.
    	MappedModel mm = getMappedModel(oldName);
    	mm.setName(newName);
    	removeMappedModel(oldName);
    	add(mm);
    	
    }
    
    public void mergeTheseModelsFromThisMsl(String[] names, HpfModelSelectionList userMsl) {
    	Iterator theNames = Arrays.asList(names).iterator();
    	while(theNames.hasNext()) {
    	    String name = (String) theNames.next();
    	    // The other list's MappedModel object is added itself, not copied, so afterwards both
    	    // lists share it. An unknown name gives null, and add then throws
    	    // NullPointerException.
    	    MappedModel mm = userMsl.getMappedModel(name);
    	    add(mm);
    	}
    }

    public void clear() {
        // Removes the mapped models only; the selection settings and the baseline name stay as
        // they are.
        _mappedModels.clear();
    }
    
}
