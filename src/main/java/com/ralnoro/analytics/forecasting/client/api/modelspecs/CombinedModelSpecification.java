package com.ralnoro.analytics.forecasting.client.api.modelspecs;

import com.ralnoro.analytics.forecasting.client.api.models.CombinedModel;

import java.io.File;
import java.io.Serializable;

/**
 * <p>
 * The CombinedModel may be different programming levels within a model grouping
 * node: 
 * 
 * <p>
 *<table border=1>
 * <tr>
 * <td>level</td>
 * <td>class</td>
 * <td> is a <td>
 * <td> contains <td>
 * </tr>
 * <tr>
 * <td> 1
 * <td> A programming abstraction
 * <td>None
 * <td> Model <b>specifications</b>
 * </tr>
 * 
 * <tr>
 * <td> 2
 * <td> Fully Instantiated Models
 * <td>Level 1 class
 * <td> Model <b>specifications</b>
 * </tr>
 * 
 * <tr>
 * <td> 3
 * <td> Model grouping
 * <td>Level 2 class
 * <td> Fully instantiated models and design artifacts
 * </tr>
 * 
 * </table>
 * <p>
 * This is an implementation of level 1.
 * <p>
 * An important note: the CombinedModel's weights may only be set if the user
 * has declared the combiation method equal to "USERDEF"
 * 
 * <p>
 * This specification is editable using methods exposed by super-classes.
 *
 */
public class CombinedModelSpecification extends ModelSpecification implements Serializable{

	
	 public CombinedModelSpecification(CombinedModel model){
		super(model);
		}
	
	/**
	 * The constructor only takes a CombinedModel, so this cast holds for the model it was given.
	 */
	private CombinedModel model(){
		return (CombinedModel) super.getForecastModel();
		}
	 
    /**
     * Returns an array of the names of the models that are being combined.
     *
     * @return an array of model names
     */
    public String[] getModelNames(){
    	// This may return null when no models are selected, which setRankedWeights checks for.
    	return model().getModelNames();
    	}
    
    /**
     * <p>
     * Adds a model to the collection of models 
     * to be combined.
     *
     * @param modelSpecification the model to add
     * @throws CombinedModelError
     * @see #removeModel
     */
    public void addModel(ModelSpecification modelSpecification) throws CombinedModelError{
    	// Any CombinedModelError comes from the model. Nothing is checked here.
    	model().addModel(modelSpecification);
	}
 
    /**
     * Removes the model with the given name from the collection of models 
     * to be combined.
     * @param modelSpecificationName the name of the model to remove
     * @throws CombinedModelError
     * @see #addModel
     */
    public void removeModel(String modelSpecificationName) throws CombinedModelError{
    	model().removeModel(modelSpecificationName);
    }

    /**
     *
     * @param modelName The name of the model.
     * @return The weight of the model as a double.
     * @throws CombinedModelError
     */
    public double getModelWeight(String modelName) throws CombinedModelError{
    	return model().getModelWeight(modelName);
    }

    /**
     *
     * @param modelName The name of the model to set the weight for.
     * @param weight The weight of the model specified by name.
     * @throws CombinedModelError if the weight method is not USERDEF
     */
    public void setWeight(String modelName, double weight) throws CombinedModelError{
    	// The method name is compared ignoring case, so "userdef" is accepted. A null or any other
    	// method throws without changing any weight.
    	if((model().getWeightMethod()!=null)&&
    			(model().getWeightMethod().equalsIgnoreCase("USERDEF"))){
    		model().setWeight(modelName,weight);
    	}
    	else{throw new CombinedModelError("Weights can be set only with USERDEF weight method." 
    			+" Current weight method: "+model().getWeightMethod());};
    }
    
    /**
     *
     * @param rankedWeights - weight values for all models
     * @throws CombinedModelError if the weight method is not RANKWGT, no models
     *     are selected, or the number of weight values is not equal to 
     *     number of models		 
     */
    public void setRankedWeights(double[] rankedWeights) throws CombinedModelError{
    	// The checks run in order: weight method, then whether models are selected, then the
    	// weight count. The first check that fails decides the message.
    	if(model().getWeightMethod()==null || !(model().getWeightMethod()).equalsIgnoreCase("RANKWGT")){
    		throw new CombinedModelError("Weights can be set only with RANKWGT weight method." 
	    			+" Current weight method: "+model().getWeightMethod());
    	}
    	else if(model().getModelNames()==null){
	        // A null name array is rejected. An empty array passes on to the length check.
	        throw new CombinedModelError(
	        		"Weights can be set only after models are selected in combination");         		
		}
    	else if(model().getModelNames().length!=rankedWeights.length){
	        // For example, three selected models need an array of exactly three weights. A null
	        // rankedWeights throws NullPointerException here.
	        throw new CombinedModelError( "Number of weights: " + rankedWeights.length + 
	        		" is not equal to number of models: " + model().getModelNames().length);         		
		}
    	else{
    		model().setRankedWeights(rankedWeights);
    	}
    }
    	
        /**
         *
         * @return rankedweights
         * @throws CombinedModelError if the weight method is not RANKWGT 		  
         */
    public double[] getRankedWeights() throws CombinedModelError{
    	// Reading ranked weights is allowed only under RANKWGT, compared ignoring case. A null
    	// method throws too.
    	if(model().getWeightMethod()==null || ! (model().getWeightMethod()).equalsIgnoreCase("RANKWGT")){
    		throw new CombinedModelError("This call for weights can be used only with RANKWGT weight method." 
	    			+" Current weight method: "+model().getWeightMethod());    		
    	}
    	else{
    		return model().getRankedWeights();
    	}
    }
    
    
    /**
     * Returns the criterion used for choosing among the models
     *
     * @return The criterion used for model selection.
     */
    public String getCriterion(){
    	return model().getCriterion();
    }
    
    /**
     * Sets the criterion used for choosing among the models
     *
     * @param criterion The criterion used for model selection
     */
    public void setCriterion(String criterion){
    	model().setCriterion(criterion);
    }

    /**
     * Returns the form of the encompassing test for weighting of models
     *
     * @return The form of the encompassing test.
     */
    public String getEncompassTest(){
    	return model().getEncompassTest();
    }
    
    /**
     * Sets the form of the encompassing test for weighting of models
     * @param encompassTest form of the encompassing test
     */
    public void setEncompassTest(String encompassTest){
    	model().setEncompassTest(encompassTest);
    }
    
    /**
     * Sets the confidence level for the encompassing test
     * @param encompassTestAlfa presentation level for the encompassing test
     */
    public void setEncompassTestAlfa(double encompassTestAlfa){
    	model().setEncompassTestAlfa(encompassTestAlfa);
    }
    
    /**
     * Returns the confidence level for the encompassing test
     * @return presentation level for the encompassing test
     */
    public double getEncompassTestAlfa(){
    	return model().getEncompassTestAlfa();
    }

    /**
     * Sets the flag for running the encompassing test
     *
     * @param encompassTestFlag The flag for running the encompassing test
     */
    public void setDoEncompassTest(boolean encompassTestFlag){
    	model().setDoEncompassTest(encompassTestFlag);
    }
    
    /**
     * Return the flag for running the encompassing test for models that can be combined
     *
     */
    public boolean getDoEncompassTest(){
    	return model().getDoEncompassTest();
    }

    /**
     * Returns the mode of treating the missing values for model selection.
     */
    public String getMissingMode() {
    	return model().getMissingMode();
    }
    
    /**
     * Sets the mode of treating the missing values for model selection.
     */
    public void setMissingMode(String missinMode) {
    	model().setMissingMode(missinMode);
    }
    
    /**
     * Returns the number of the last observations in the Hold-out sample
     * for the MISSPERCENT model selection test
     */
    public int getHormisspercent(){
        return model().getHormisspercent();
    }
    
    /**
     * Sets the number of the last observations in the Hold-out sample
     * for the MISSPERCENT model selection test
     */
    public void setHormisspercent(int hormisspercent) {
    	model().setHormisspercent(hormisspercent);
    }


    /**
     * Sets the flag for running the hold-out sample MISSPERCENT test
     *
     * @param hormisspercentFlag The flag used for running the hold-out sample MISSPERCENT test
     */
    public void setDoHormisspercentTest(boolean hormisspercentFlag){
    	model().setDoHormisspercentTest(hormisspercentFlag);
    }
    
    /**
     * Return the flag for running the hold-our sample MISSPERCENT test
     * @return The flag for running the hold-our sample MISSPERCENT test
     */
    public boolean getDoHormisspercentTest(){
        return model().getDoHormisspercentTest();
    }


    /**
     * Returns the percentage of the Hold-out sample for percentage test
     *
     * @return The percentage of the Hold-out sample for percentage test
     */
    public int getMisspercent(){
        return model().getMisspercent();
    }
    
    /**
     * Sets the percentage of the Hold-out sample for percentage test
     *
     * @param misspercent Percentage of the Hold-out sample for percentage test
     */
    public void setMisspercent(int misspercent){
    	model().setMisspercent(misspercent);
    }
    
    /**
     * Sets the flag for running the hold-our sample MISSPERCENT test
     *
     * @param misspercentFlag The flag for running the hold-our sample MISSPERCENT test
     */
    public void setDoMisspercentTest(boolean misspercentFlag){
    	model().setDoMisspercentTest(misspercentFlag);
    	
    }
    
    /**
     * Return the flag for running the hold-our sample MISSPERCENT test
     * @return The flag for running the hold-our sample MISSPERCENT test
     */
    public boolean getDoMisspercentTest(){
        return model().getDoMisspercentTest();
    }
    
    /**
     * Returns the mode of computing forecast standard errors.
     *
     * @return the mode of computing forecast standard errors.
     */
    public String getStderrMode(){
        return model().getStderrMode();
    }

    
    /**
     * Sets the mode of computing forecast standard errors.
     */
    public void setStderrMode(String stderrMode){
    	model().setStderrMode(stderrMode);
    }
    
    
    /**
     * Returns the method of selecting weights for model combinations.
     *
     * @return the method of selecting weights for model combinations.
     */
    public String getWeightMethod(){
    	return model().getWeightMethod();
    }
    
    /**
     * Sets the method of selecting weights for model combinations.
     */
    public void setWeightMethod(String weightMethod){
    	model().setWeightMethod(weightMethod);
    }
    
    /**
     * Returns the version number of the model specification.
     *
     * @return the version number of the model specification.
     */
    public double getVersion(){
    	// This is the version stored on the model, as set by setVersion.
    	return model().getVersion();
    }
    
    /**
     * Returns the model specification hashCode value.
     *
     * @return the model specification hashCode value.
     */
    @Override
    public int hashCode(){
    	// This delegates to the same model that equals uses, so the two stay consistent.
    	return model().hashCode();
    	}
    
    /**
     * Returns whether the model specification is fully specified.
     *
     * @return boolean true (fully specified) or false.
     */
    public boolean isFullySpecified(){
    	return model().isFullySpecified();
    }
    
    
    public void setSpecname(File file){
    	model().setSpecName(file);
    }

    /**
     * Sets the version of the model specification.
     *
     * @param version version of the model specification.
     */
    public void setVersion(double version){
    	model().setVersion(version);
    	}
    
    /**
     * Delegates the comparison to the underlying model.
     *
     * @param obj the object to compare
     * @return boolean true (the same) or false.
     */
    @Override
    public boolean equals(Object obj){
    	// Another specification is compared by its model; any other obj is handed to the model's
    	// equals unchanged.
    	if(obj instanceof CombinedModelSpecification){
    		return model().equals(((CombinedModelSpecification) obj).model());
    	}
    	return model().equals(obj);	    
    	}

    }
