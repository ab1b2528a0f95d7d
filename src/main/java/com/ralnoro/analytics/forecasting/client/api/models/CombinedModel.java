package com.ralnoro.analytics.forecasting.client.api.models;

import com.ralnoro.analytics.forecasting.client.api.modelspecs.CombinedModelError;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.impl.models.visitors.ModelVisitor;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class CombinedModel extends ForecastModel {

    /**
     * Starts as an empty list. setMsl can store null, which getModelNames allows for.
     */
    private HpfModelSelectionList   _msl = new HpfModelSelectionList();
    private String                  _criterion;
    private String                  _weightMethod;
    private String                  _weightMethodOptions;
    private String                  _encompassTest;
    private Double 					_encompassTestAlfa;
    /**
     * The Boolean flags stay null until set, and their getters read null as false.
     */
    private Boolean					_encompassTestFlag; // Used to tell if we are doing an encompassTest
    private String                  _missingMode;
    private String                  _stderrMode;
    
    private Integer					_hormisspercent;
    private Boolean					_hormisspercentFlag; // Used to tell if we are doing an hormisspercentTest
    private Integer					_misspercent;
    private Boolean					_misspercentFlag; // Used to tell if we are doing a misspercentTest
    
    /**
     * Keyed by model name, or by rank index "0", "1", ... after setRankedWeights. A null value
     * marks a model added without a weight yet.
     */
    private Map<String, Double>    _model_weights = new HashMap<String, Double>();    
    
    /**
     * Creates an empty <code>CombinedModel</code> object with an empty model selection list.
     */
    public CombinedModel() {
    }

    public void accept(final ModelVisitor visitor) {
            visitor.visit(this);
        
    }
    
 	/**
 	 * @param obj
 	 *            ;
 	 * @return boolean
 	 */
 	public boolean equals( Object obj) {
 		// The MSL is compared by reference. Criterion and weight method are dereferenced on this
 		// side, so both must be set. The other strings go through Objects.equals, which accepts
 		// null. Weights, percentages and test flags are not compared.
 		boolean ans = super.equals(obj);

 		try {
 			final CombinedModel m2 =   (CombinedModel) obj;
 			
 			ans = ans && this.getCriterion().equals(m2.getCriterion());
 			ans = ans && Objects.equals(this.getEncompassTest(), m2.getEncompassTest());
 			ans = ans && Objects.equals(this.getMissingMode(), m2.getMissingMode());
 			ans = ans && (this.getMsl() == m2.getMsl() );
 			ans = ans && Objects.equals(this.getStderrMode(), m2.getStderrMode());
 			ans = ans && this.getWeightMethod().equals(m2.getWeightMethod());

 		} catch (final ClassCastException e) {
 			ans = false;
 		}
 		return ans;
 	}

	public String getSpecType() {
		return null;
	}

	public int hashCode() {
		throw new UnsupportedOperationException();
	}
    public boolean isCombined() {
		return true;
	}	
    /**
	 * @return HpfModelSelectionList
	 */
	public HpfModelSelectionList getMsl() {
		return _msl;
	}
	
	/**
	 * @param list
	 */
	public void setMsl(HpfModelSelectionList list) {
		_msl = list;
	}
	
	/**
	 * @return getCriterion
	 */
	public String getCriterion() {
        return _criterion;
    }
  
	/**
	 * @param criterion the criterion
	 */
	public void setCriterion(String criterion) {
	     _criterion = criterion;
	}

    /**
     * Get the hormisspercentage value to be used for testing the holdout sample.
     * @return an integer between 0 and 100, or 0 if not set
     */
	public int getHormisspercent() {
		// Unset and an explicit 0 both read as 0.
		if (this._hormisspercent == null){
			return 0;
		}
		else{
		    return this._hormisspercent.intValue();
		}
	}
    
    /**
    * Get whether to do the hormisspercent test.
    * @return boolean.  True if the hormisspercent test is to be done
    */
    public boolean getDoHormisspercentTest(){
        boolean b = false;
        if (this._hormisspercentFlag != null){
            b = this._hormisspercentFlag.booleanValue();
        }
        return b;
    }
    
    /**
     * @param hormisspercentFlag whether the hormisspercent test is to be done
     */
    public void setDoHormisspercentTest(boolean hormisspercentFlag){
    	this._hormisspercentFlag = new Boolean(hormisspercentFlag);
    }
    
    
	/**
	 * Set the hormisspercentage value to be used for testing the holdout sample.
	 * @param hormisspercent Must be a number ranging between 0 and 100. 
	 */
	public void setHormisspercent(int hormisspercent) {
        // The range is inclusive, 0 to 100. Out-of-range input throws and keeps the old value.
        if (hormisspercent >= 0 && hormisspercent <= 100){
            this._hormisspercent = new Integer(hormisspercent);
        }
        else{
            throw new CombinedModelError("Hormisspercent value should be between 0 and 100");
        }

	}
    /**
     * Get the miss percentage value to be used for testing the holdout sample.
     * @return an integer between 0 and 100, or 0 if not set
     */
	public int getMisspercent() {
		if (this._misspercent == null){
			return 0;
		}
		else{
	        return this._misspercent.intValue();			
		}
	}
	
    /**
    * Get whether to do the misspercent test.
    * @return boolean.  True if the misspercent test is to be done
    */
    public boolean getDoMisspercentTest(){
        boolean b = false;
        if (this._misspercentFlag != null){
            b = this._misspercentFlag.booleanValue();
        }
        return b;
    }
    
    /**
     * @param misspercentFlag whether the misspercent test is to be done
     */
    public void setDoMisspercentTest(boolean misspercentFlag){
    	this._misspercentFlag = new Boolean(misspercentFlag);
    }
    
	/**
	 * Sets the miss percentage value to be used for testing the holdout sample.
	 * @param misspercent Must be a number ranging between 0 and 100. 
	 */
	public void setMisspercent(int misspercent) {
		if (misspercent >= 0 && misspercent <= 100){
            this._misspercent = new Integer(misspercent);
        }
        else{
            throw new CombinedModelError("Misspercent value should be between 0 and 100");
        }
        
	}
    
    /**
     * @return String the weight method
     */
     public String getWeightMethod() {
        return _weightMethod;
    }

    /**
     * Sets the weight method; changing it clears the weight method options and the weights.
     * @param weightMethod
     */
    public void setWeightMethod(String weightMethod) {
        // The first call, or a change of method ignoring case, clears the options and all weights.
        // Re-setting the same method in another case keeps them but stores the new spelling.
        // weightMethod must not be null once a method is set.
        if(    (this._weightMethod==null) 
            || (!weightMethod.equalsIgnoreCase( this._weightMethod) )
          ){
              this._weightMethodOptions=null;
              this._model_weights= new HashMap<String, Double>();
          }
        this._weightMethod = weightMethod;
    }

    /**
     * Set whether or not to do an encompass test.  If false is set, the encompass test
     * is set to "NONE".
     * @param encompassTestFlag
     */
    public void setDoEncompassTest(boolean encompassTestFlag){
        this._encompassTestFlag = new Boolean(encompassTestFlag);
        // True leaves the current test name as it is; only false forces "NONE".
        if (!encompassTestFlag){
            this._encompassTest = "NONE";
        }
    }
    
    
    /**
     * Get whether to do an encompass test.  Returns false if this was never set.
     */
    public boolean getDoEncompassTest(){
        boolean b=false;
        if (this._encompassTestFlag != null){
            b = this._encompassTestFlag.booleanValue();
        }
        return b;
    }
    
	/**
	 * @return the encompass test
	 */
	public String getEncompassTest() {
        return _encompassTest;
    }

    /**
     * Set the encompass test; "NONE" turns the encompass test off.
     * @param encompassTest the encompass test
     */
    public void setEncompassTest(String encompassTest) {
    	this._encompassTest = encompassTest;
    	// "NONE" in any case turns the flag off; any other name turns it on. encompassTest must
    	// not be null.
    	if (encompassTest.equalsIgnoreCase("NONE")){
    		this._encompassTestFlag = new Boolean(false);
    	}
    	else{
    		this._encompassTestFlag = new Boolean(true);
    	}
        
    }
    
    /**
     * Gets the encompass test alfa attribute.
     * @return double the encompass test alfa . Returns Double.NaN if value was not set.
     */
    public double getEncompassTestAlfa() {
    	// NaN until a value is set.
    	double d = Double.NaN;
    	if (this._encompassTestAlfa != null){
            d = this._encompassTestAlfa.doubleValue();
    	}
        return d;
    }
    

	/**
	 * Set the encompass test alfa.
	 * @param encompassTestAlfa the encompass test alfa
	 */
	public void setEncompassTestAlfa(double encompassTestAlfa) {
		this._encompassTestAlfa = new Double(encompassTestAlfa);
	}

    /**
     * @return String  the missing mode
     */
    public String getMissingMode() {
        return _missingMode;
    }
    
    /**
     * @param missingMode the missing mode
     */
    public void setMissingMode( String missingMode ) {
    	
         _missingMode = missingMode;    
    }
    
	/**
	 * @return String  the stderr mode
	 */
	public String getStderrMode() {
		return _stderrMode;
	}
    
	/**
	 * @param stderrMode the stderr mode
	 */
	public void setStderrMode( String stderrMode ) {
			 _stderrMode = stderrMode;    
	}	
	/**
	 * @return String[] MSL model names
	 */
	public String[] getModelNames() {
		String[] ss = null;
		if( _msl != null ) {
			ss = _msl.getModelNames();
		}
		return ss;
	}


	/**
	 * @param modelName the model name
	 * @return The model weight.
	 * @throws CombinedModelError if there are problems with the model
	 */
	public double getModelWeight(String modelName) throws CombinedModelError { 
		String s = null;
	    Double d= null;
	    // The name must match exactly, including case. It fails both when the model is unknown and
	    // when it was added but has no weight yet.
	    if (!_model_weights.containsKey(modelName)) {
	    s = MessageFormat.format(RB.getString("Combined.details.missing.error.fmt.txt"), modelName);
	    } else {
	        d = _model_weights.get(modelName);
	        if (d== null) {
	            s = MessageFormat.format(RB.getString("Combined.details.missing.weight.error.fmt.txt"), modelName);
	        }
	    }
	    
	    if(s != null ) {
	        throw new CombinedModelError(s);
	    }
		return d.doubleValue();
	}

	/**
	 * setWeight to a specific model 
	 * @param modelName the model name
	 * @param weight the weight to use (between 0 and 1)
	 * @throws CombinedModelError if there are problems with the model
	 */
	public void  setWeight(String modelName, double weight) throws CombinedModelError { 
	    String s = null;
        double sum = 0.0;
		// Each weight must be in [0, 1]. The sum covers only the weights already stored, not the
		// one being set; e.g. stored 0.6 and 0.3 sum to 0.9, so a new 0.5 is still accepted, while
		// stored 0.6 and 0.5 (1.1) reject any further call.
		if( (weight < 0) || (weight > 1) ) {
		    s = RB.getString("Combined.details.weight.scope.error.fmt.txt");
		   } else {
		        Set<String> names = _model_weights.keySet();
	              for (Iterator<String> iterator = names.iterator(); iterator.hasNext();) {
	                  String name = iterator.next();
                      if (_model_weights.get(name ) != null){
                          sum+=_model_weights.get(name ).doubleValue();
                      }
	              }
	              if ( sum  > 1.0){
                      s = MessageFormat.format(RB.getString("Combined.details.weight.sum.error.fmt.txt"), new Double(sum));
	              }
		    }
	    
		if(s != null ) {
		        throw new CombinedModelError(s);
		}
		_model_weights.put(modelName, new Double(weight)); 
	}

	/**
	 * Adds a new model to the combined model specification.
	 * @param modelSpecification the model to add
	 * @throws CombinedModelError if there are problems with the model
	 */
	public void addModel(ModelSpecification modelSpecification) throws CombinedModelError {
        String modelName = modelSpecification.getSasNameString();
        // The weight method must be set before models are added. Under RANKWGT the weights are
        // keyed by rank, not by name, so they are all dropped. Otherwise the name is registered
        // with a null weight until setWeight is called.
        if (this._weightMethod.equalsIgnoreCase("RANKWGT")){
            this._model_weights= new HashMap<String, Double>();
        }
        else{
            this._model_weights.put(modelName, null);
        }
        _msl.add(modelSpecification.getForecastModel());
	}
	
	/**
	 * Remove a model from the combined model specification.  modelSpecificationName will be
	 * removed from the model selection list (MSL).
	 * @param modelSpecificationName name of the model
	 * @throws CombinedModelError if there are problems with the model
	 */
	public void removeModel(String modelSpecificationName) throws CombinedModelError{
        boolean modelInCombination = false;
	    String[] mNames = this._msl.getModelNames();
	    // Model names are matched ignoring case. An unknown name throws before anything changes.
	    for( int i=0; i<mNames.length; i++){
	        if (mNames[i].equalsIgnoreCase(modelSpecificationName)){
	            modelInCombination = true;
	            break;
	        }
	    }
	    if (!modelInCombination){
	        throw new CombinedModelError("Model: " + modelSpecificationName + " not in combination.");
	    }
	    if (this._weightMethod.equalsIgnoreCase("RANKWGT")){
            this._model_weights= new HashMap<String, Double>();
        }
	    else if( this._model_weights.containsKey(modelSpecificationName) ){
            this._model_weights.remove(modelSpecificationName);
        }
	    this._msl.removeModelNamed(modelSpecificationName);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.models.ForecastModel#generateLabel()
	 */
	protected String generateLabel() {
		return  RB.getString("Combined.details.label.txt");
	}
	/**
	 * @param weightMethodOptions the weight method options
	 */
    public void setWeightMethodOptions(String weightMethodOptions) {
        this._weightMethodOptions=weightMethodOptions;    
    }
    /**
     * @return Returns the _weightMethodOptions.
     */
    public String getWeightMethodOptions() {
        return _weightMethodOptions;
    }
    /**
     * @param rankedWeights the weights to use (between 0 and 1)
     */
    public void setRankedWeights(double[] rankedWeights) { 
       
        String s = null;
        double sum = 0.0;
        // Each weight must lie in [0, 1] and the total must not exceed 1; e.g. {0.5, 0.3, 0.2}
        // totals 1.0 and is accepted, while {0.6, 0.5} totals 1.1 and throws.
        for( int i=0; i<rankedWeights.length; i++){
            if( (rankedWeights[i] < 0) || (rankedWeights[i] > 1 ) ){
                    s = RB.getString("Combined.details.weight.scope.error.fmt.txt");
                    break;
            }
            sum += rankedWeights[i];
        }
        if( sum > 1.0 ){
            s = MessageFormat.format(RB.getString("Combined.details.weight.sum.error.fmt.txt"), new Double(sum));
        }
        else {
            
            // Stored under index keys "0" to "n-1", which replaces any name-keyed weights.
            this._model_weights= new HashMap<String, Double>();
            for( int i=0; i< rankedWeights.length; i++){
                this._model_weights.put(Integer.toString(i), new Double(rankedWeights[i]));
            }
        }

        if(s != null ) {
               throw new CombinedModelError( s );
        }
    }
    
	/**
	 * @return an array of <code>double</code>s of rank-based weights. Returns <code>null</code> if 
	 * this combined model has no weights.
	 */
    public double[] getRankedWeights() { 
        double[] dd = null;
        // With no weights this returns null rather than an empty array.
        if ((this._model_weights != null) && (this._model_weights.size()>0)){
            dd = new double[this._model_weights.size()];
            Set<String> keySet = this._model_weights.keySet();
            for( Iterator<String> iterator = keySet.iterator(); iterator.hasNext(); ){
                String key = iterator.next();
                Double d= this._model_weights.get(key);
                // Each key is parsed as an array index, so this expects the "0" to "n-1" keys
                // written by setRankedWeights. A model name as key throws NumberFormatException.
                Integer keyInteger = new Integer(key);
                dd[ keyInteger.intValue() ] = d.doubleValue();
            }
        }
        return dd;
    }
}
