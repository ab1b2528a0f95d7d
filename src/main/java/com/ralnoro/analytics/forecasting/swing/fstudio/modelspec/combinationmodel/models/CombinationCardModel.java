package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.models;

import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitMissingModelsException;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFitException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CombinedModelError;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CombinedModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelSelectionListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.NumberFormatUtils;
import com.ralnoro.text.SASFormat;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

/**
 * The <code>CombinationCardModel</code> class is the model for the
 * core Combination model dialog.
 *
 */
public class CombinationCardModel
{
	private ModelContext context;
	private CombinedModelSpecification combinedModelSpecification;
	
	ResourceBundle rb = null;
	
	/**
	 * The constant names are exactly the strings the getAll... methods below return, in
	 * declaration order. Renaming or reordering a constant changes what those lists contain.
	 */
	public enum COMBINATION_METHODS {
		AVERAGE,
		AICC,
		OLS,
		ERLS,
		LAD,
		NERLS,
		NRLS,
		RANKWGT,
		RMSEWGT,
		USERDEF
	}

	private enum COMBINATION_CRITERIAS {
		RMSE,
		SSE,
		MSE,
		UMSE,
		URMSE,
		MAXPE,
		MINPE,
		MPE,
		MAPE,
		MDAPE,
		GMAPE,
		MINPPE,
		MAXPPE,
		MPPE,
		MAPPE,
		MDAPPE,
		GMAPPE,
		MINSPE,
		MAXSPE,
		MSPE,
		SMAPE,
		MDASPE,
		GMASPE,
		MINRE,
		MAXRE,
		MRE,
		ADJRSQ,
		AADJRSQ,
		RWRSQ,
		AIC,
		AICC,
		SBC,
		APC,
		MAPES,
		MDAPES,
		GMAPES
	}
	
	public static enum COMBINATION_MISSMODE_OPTIONS {
		RESCALE,
		MISSING
	}

	private enum COMBINATION_STDERR_OPTION {
		DIAG,
		ESTCORR
	}
	
	private enum COMBINATION_ENCOMPASS_TYPES {
		OLS,
		HLN
	}

	//Models types constants...
	private static String DIAGNOSED_MODEL = "Diagnosed";
	private static String DEFAULT_MODEL = "Default";
	private static String EXTERNAL_MODEL = "External";
	private static String CUSTOM_MODEL = "User";
	/**
	 * These are the values getStatisticOfFitValue returns in place of a real statistic.
	 * MODEL_REJECTED is for status -1, MODEL_NOT_FITTED for any other non-zero or unreadable
	 * status, and MODEL_NO_VALUE for a fitted model whose statistic is NaN.
	 */
	public static final double MODEL_NOT_FITTED = new Double(1.111111111111111E12);
	public static final double MODEL_REJECTED = new Double(2.222222222222222E12);
	public static final double MODEL_NO_VALUE = new Double(10000000000000.0);
	private String selectionCriteria = null;		//criteria for ranking models displon MSL
	private String formattedPattern = null;			//stats of fit format pattern
	private SASFormat sasfmt = null;				//stats of fit format object
	private FittedModelListHolder fittedmodelListHolder;
	private ModelSelectionListHolder mslHolder;
	/**
	 * This is a snapshot of the MSL names taken in the constructor, extended with each copy made
	 * here. generateModelName checks candidate names against this snapshot only.
	 */
	String[] allModelsinMSL;
	private String helpId;

	/**
	 * 
	 * @param context
	 * @param allNoncombiedModelinMSL
	 * @param modelsToinclude
	 */
	public CombinationCardModel(ModelContext context, String[] allNoncombiedModelinMSL, String[] modelsToinclude) {
		// Order matters here: the selection criterion must be read before the format pattern is
		// looked up from it, and the pattern before its SASFormat. If the unit holder cannot be
		// read, the error is only printed, and fittedmodelListHolder, mslHolder and allModelsinMSL
		// stay null.
		rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.resources"); 
		this.context = context;
		this.combinedModelSpecification = (CombinedModelSpecification) this.context.getModelSpecification();
		this.selectionCriteria = getSelectionCriteria();  //criteria for ranking models displon MSL
		this.formattedPattern = StatisticsOfFit.getFormattingPattern(this.selectionCriteria); //stats of fit format pattern
		this.sasfmt  = (SASFormat) StatisticsOfFit.SASFORMAT_FOR_PATTERN.get(this.formattedPattern);//stats of fit format object

		this.modelsToIinclude = modelsToinclude;


		this.allNoncombiedModelinMSL = allNoncombiedModelinMSL;

		try {
			fittedmodelListHolder = this.context.getUnitHolder().getFittedModelListHolder();
			this.mslHolder = context.getUnitHolder().getModelSelectionListHolder(false);
			this.allModelsinMSL = mslHolder.getModelSpecNames(); 
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
	}

	/**In new mode or edit mode*/
	public boolean isNewMode() {
		return context.isNewMode();
	}

	public boolean isEditable() {
		return context.isModelEditable(this.combinedModelSpecification);
	}

	/**Models included in the model combination*/
	private String[] modelsToIinclude = null; 

	/**Models included in the model combination*/
	public String[] getModelsToInclude() {
		return this.modelsToIinclude; 
	}
	
	/**All Models in MSL excluding combination and external models**/
	private String[] allNoncombiedModelinMSL  = null;
	
	/**All Models in MSL excluding combination and external models**/
	public String[] getAllNoncombiedModelinMSL() {
		return this.allNoncombiedModelinMSL;
	}
	
	/**
	 * Return all the clonable models 
	 * @return 
	 */
	public String[] getAllNonCombiedClonableModelsinMSL() {
		// The result keeps MSL order. A name containing ESMBEST in any case is kept only if its
		// spec can be fetched and reports itself cloneable, so a lookup failure drops it. All
		// other names are kept without a lookup.
		ArrayList<String> allClonablemodels = new ArrayList<String> ();
		
		for (int i = 0; i < this.allNoncombiedModelinMSL.length; i++) {
			String modName = this.allNoncombiedModelinMSL[i];
			
			//ESMBest models are cloneable but require some work 
			if (modName.toUpperCase().indexOf("ESMBEST") >= 0) {
			    //If model is an ESMBEST model, it's "cloneability" needs to be determined by (potentially inefficiently) getting the model
				ModelSpecification modelSpec = null;
				try {
					modelSpec = this.mslHolder.getModelSpecification(modName);
				} catch (ModelSpecException e) {
					//do nothing
				}
				if (modelSpec != null && modelSpec.isCloneable()) {
					allClonablemodels.add(modName);
				}
			}
			else {
				//Do not need to do any work for non-ESMBest models -- they are by definition cloneable. 
				allClonablemodels.add(modName);
			}
		}
		return allClonablemodels.toArray(new String[allClonablemodels.size()]);
	}
	
	/****************************************************************
	 *  methods for the dialog to get data from the backing model 
	 ******************************************************************/
	/** 
	* @return String array of all available combination method names
	*/
	public static String[] getAllCombinationMethodNames() {
		COMBINATION_METHODS[] methods =  COMBINATION_METHODS.values();
		String[] methodsStrArr = new String[methods.length];

		int i=0;
		for (COMBINATION_METHODS method : methods) {
			methodsStrArr[i] = method.toString();
			++i;
		}
		return methodsStrArr;
	}

	/** 
	* @return String array of all available combination criteras
	*/
	public static  String[] getAllCombinationCriterias() {
		COMBINATION_CRITERIAS[] criterias =  COMBINATION_CRITERIAS.values();
		String[] criteriaStrArr = new String[criterias.length];

		int i= 0;
		for (COMBINATION_CRITERIAS criteria : criterias) {
			criteriaStrArr[i] = criteria.toString();
			++i;
		}

		return criteriaStrArr;
	}


	/** 
	* @return String array of  available MISSM modes
	*/
	public static  String[] getAllMissModeOptions() {
		COMBINATION_MISSMODE_OPTIONS[] missmodes =  COMBINATION_MISSMODE_OPTIONS.values();
		String[] missmodesStrArr = new String[missmodes.length];

		int i = 0;
		for (COMBINATION_MISSMODE_OPTIONS missmode : missmodes) {
			missmodesStrArr[i] = missmode.toString();
			++i;
		}
		return missmodesStrArr;
	}

	/** 
	* @return String array of all std err options
	*/
	public static String[] getAllStdErrOptions() {
		COMBINATION_STDERR_OPTION[] stderrs =  COMBINATION_STDERR_OPTION.values();
		String[] stderrStrArr = new String[stderrs.length];

		int i = 0;
		for (COMBINATION_STDERR_OPTION missmode : stderrs) {
			stderrStrArr[i] = missmode.toString();
			++i;
		}
		return stderrStrArr;
	}

	/** @return String array of all encompass test types
	*/
	public static String[] getAllEncompassTestTypes () {
		COMBINATION_ENCOMPASS_TYPES[] encompassTypes =  COMBINATION_ENCOMPASS_TYPES.values();
		String[] encompassTypesStrArr = new String[encompassTypes.length];

		int i = 0;
		for (COMBINATION_ENCOMPASS_TYPES encompassType : encompassTypes) {
			encompassTypesStrArr[i] = encompassType.toString();
			++i;
		}
		return encompassTypesStrArr;
	}


	/**
	 *validates the ModelSpecification
	 * @return true if the current model is valid, false if invalid
	 * @throws Exception if any exception is thrown
	 */
	public boolean validateSpec() throws Exception {
		// Returns false when there is no spec. An Error from isValid is rethrown as a checked
		// Exception whose message is the localized prefix followed by the Error's own message.
		boolean flag = false;
		ModelSpecification modelSpec  = this.combinedModelSpecification;
		try{
			if(modelSpec != null)
			{  
				//At this point, only the ModelSpecification is valid, it is not yet used in any Forecastable unit
				//Only this validation is possible
				flag = modelSpec.isValid();
			}
		}
		catch(Error ew){
			throw new Exception(rb.getString("CurveFittingModelDialog.validatorError.txt") + ew.getLocalizedMessage());
		}
		return flag;
	}

	/**
	 * Sets the context as cancelled (no more change events will be fired)
	 */
	public void setContextCancelled() {
		context.setCancelled(true);
	}

	/**
	 * Saves the model within the context
	 * @return false if cancelled by user, true otherwise
	 * @throws ForecastingException 
	 */
	public boolean saveToContext() throws ForecastingException {
		return this.context.addModelSpecification(this.combinedModelSpecification);
	}

	public ModelContext getModelContext() {
		return this.context;
	}


	public String getModelSpecSasName() { 
		return combinedModelSpecification.getSasNameString();
	}

	/**
	 * Only context type 30003 is cast to DefaultProjectContext and has the named model's row
	 * removed. Every other context type is left untouched.
	 */
	public void refreshAfterCancel(String modelName) {
		//remove the model from the table after the dialog is cancelled
		if(context.getContextType() == 30003) {
			((DefaultProjectContext)context).refreshTableAfterCancel(modelName);
		}
	}


	/**
	 * set the help id
	 * @param helpId
	 */
	public void setHelpId(String helpId) {
		this.helpId = helpId;
		this.context.setHelpID(helpId);
	}

	public String getHelpId() {
		return this.helpId;
	}

	public void setParentWindow(Component comp) {
		context.setParentWindow(comp);
	}

	/**
	 * Add the specifed model name to the model specification
	 * 
	 * @param specName -  model name to be added
	 */
	public void addModel(String specName) throws ModelSpecException, ForecastingException {
		//Get the model specification by their model Name
		ModelSpecification modelspec = context.getUnitHolder().getModelSelectionListHolder(false).getModelSpecification(specName);    
		//add the model with specified name
		combinedModelSpecification.addModel(modelspec);
	}

	/**
	 * Removes  the model specification
	 */
	public void removeModel(String modelName) throws CombinedModelError {
		combinedModelSpecification.removeModel(modelName);
	}


	public void removeModelFromMSL(String name) {
		mslHolder.removeModel(name);
	}

	/**
	 * Make  a copy of  the given  model
	 * @param name
	 * @return the copied model name 
	 */
	public String copyGeneratedModel(String name) {
		// Returns null when the model is not cloneable or its lookup throws ModelSpecException.
		// The copy's name is the source SAS name plus COPY and a counter: M1 gives M1COPY1, or
		// M1COPY2 if that name is taken.
		String copiedModelname = null;
		ModelSpecification modelSpec = null;
		try {
			modelSpec = this.mslHolder.getModelSpecification(name);
			String origModelName = modelSpec.getSasNameString();

			if (modelSpec.isCloneable()) {
				//Generate the copied  model name
				String copyModelName = generateModelName(origModelName + "COPY");

				//Set the user name empty so that it is not copied
				modelSpec.setUserName("");

				ModelSpecification copiedModelSpec = this.mslHolder.copyModelSpecification(modelSpec,
						copyModelName);

				copiedModelname = copiedModelSpec.getSasNameString();
				this.allModelsinMSL = Arrays.copyOf(this.allModelsinMSL, this.allModelsinMSL.length + 1);
				this.allModelsinMSL[this.allModelsinMSL.length - 1] = copiedModelname;
			}
		} catch (ModelSpecException e) {
			e.printStackTrace();
		}
		return copiedModelname;
	}

	/**
	 * Generate a model name starting from the passed string
	 * @param modelName
	 * @return
	 */
	private String generateModelName(String modelName) {
		// The counter starts at 1 and rises until the candidate matches no name in allModelsinMSL,
		// ignoring case. For example, with MCOPY1 and mcopy2 present, the input MCOPY returns
		// MCOPY3.
		int i = 1;
		String defaultModelName = null;
		while (true) {
			defaultModelName = modelName + i;
			if (getIndexOf(defaultModelName, this.allModelsinMSL) == -1)
				break;
			i++;
		}
		return defaultModelName;
	}

	/**
	 * Matching ignores case. Returns -1 when there is no match, including for an empty array.
	 */
	private static int getIndexOf(String str, String[] array) {
		for (int i = 0; i < array.length; i++) {
			if (str.compareToIgnoreCase(array[i]) == 0) {
				return i;
			}
		}
		return -1;
	}


	/**
	 * Saves the MSL and selects a model
	 */
	public void saveMslandSelectModel() { 
		// A model is selected only after the save returns normally. If the save throws, no model
		// is selected and the error is rethrown unchecked.
		try {
			this.mslHolder.saveModelSelectionList();
			context.getUnitHolder().selectModel();
		} catch (ForecastableUnitMissingModelsException e) {
			throw new IllegalStateException(e);
		} catch (ForecastableUnitException e) {
			throw new IllegalStateException(e);
		}	    
	}

	/**
	 * @return  the combined model  SAS code
	 */
	public String getSASCode() {
		// The SAS code is produced for the current unit's level repository. Returns null when that
		// repository name cannot be resolved.
		try {
			String repoName = context.getUnitHolder().getLevelRepoName();
			return combinedModelSpecification.toSasForRepositoryNamed(repoName);
		} catch (HierarchyLevelException e) {
			e.printStackTrace();
		} catch (ForecastableUnitException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Get the system name of the model specification
	 * @return the system name of the  model specification
	 */
	public String getSystemName(){
		if(combinedModelSpecification != null){
			return combinedModelSpecification.getSystemName();
		}
		return null;
	}

	/**
	 * Gets the SAS Name of the model specification.
	 * @return the SAS Name of the model specification
	 */
	public String getSASName(){
		if(combinedModelSpecification != null){
			return combinedModelSpecification.getSASName().toString();
		}
		return null;
	}

	/**
	 *  Sets the SAS name of the model
	 */
	public void setSASName(String name) throws SASNameException {
		if(combinedModelSpecification != null){
			combinedModelSpecification.setSASName(new SASName(name));
		}
	}

	/**
	 * Gets the user name of the model specification.
	 * @return the user name of the model specification
	 */
	public String getUserName(){
		if(combinedModelSpecification != null){
			return combinedModelSpecification.getUserName();
		}
		return null;
	}

	public void setUserName(String name) {
		if(combinedModelSpecification != null){
			combinedModelSpecification.setUserName(name);
		}
	}

	/**
	 * @return current combination method
	 */
	public String getCurrentCombinationMethod(){
		return combinedModelSpecification.getWeightMethod();   
	}

	/**
	 * Set current combination method
	 * @param weightMethod
	 */
	public void setCurrentcombinationMethod(String weightMethod){
		this.combinedModelSpecification.setWeightMethod(weightMethod);    
	}


	/**
	 * Gets the weight associated with the given model 
	 * @param modelName
	 * @return
	 */
	public double getWeightForModel(String modelName) throws CombinedModelError {
		// A NaN weight and any Throwable, Errors included, both read as 0.0. In practice no
		// failure reaches the caller despite the throws clause.
		double val = 0.0;
		try {
			val = combinedModelSpecification.getModelWeight(modelName);
		    if(Double.isNaN(val))
		        val = 0.0;
	    } catch(Throwable th) {
	        val = 0.0;
	    }

		return val;
	}


	public void setWeightForModel(String modelName, double weight) {
		this.combinedModelSpecification.setWeight(modelName, weight);
	}

	public void setRankedWeights(double[] rankedWeights) {
		this.combinedModelSpecification.setRankedWeights(rankedWeights);
	}

	public double[] getRankedWeights() throws Exception {
		return this.combinedModelSpecification.getRankedWeights();
	}

	public String[] getModelNamesinCombination() {
		return combinedModelSpecification.getModelNames();
	}
	
	public String getCriterion() {
		return combinedModelSpecification.getCriterion();
	}

	public void setCriterion(String criterion) {
		this.combinedModelSpecification.setCriterion(criterion);
	}

	public String getMissingMode() {
		return combinedModelSpecification.getMissingMode();
	}

	public void setMissingMode(String missinMode) {
		this.combinedModelSpecification.setMissingMode(missinMode);    
	}

	public String getStderrMode(){
		return combinedModelSpecification.getStderrMode();
	}

	public void setStderrMode(String stderrMode) {
		this.combinedModelSpecification.setStderrMode(stderrMode);    
	}
	//DOENCOMPASS(boolean)
	public boolean getDoEncompassTest() {
		return combinedModelSpecification.getDoEncompassTest();
	}

	public void setDoEncompassTest(boolean flag) {
		this.combinedModelSpecification.setDoEncompassTest(flag);    
	}

	//ENCOMPASSTEST="OLS|HLN"
	public String getEncompassTest(){
		return combinedModelSpecification.getEncompassTest();
	}

	public void setEncompassTest(String encompassTest) {
		this.combinedModelSpecification.setEncompassTest(encompassTest);    
	}

	//ENCOMPASSALPHA=
	public double getEncompassAlpha(){
		return combinedModelSpecification.getEncompassTestAlfa();
	}

	public void setEncompassAlpha( double val) {
		this.combinedModelSpecification.setEncompassTestAlfa(val);    
	}
	
	public void setDoHORMISSPERCENTTest(boolean flag) {
		this.combinedModelSpecification.setDoHormisspercentTest(flag);    
	}

	//DOHORMISSPERCENTTEST=(YES|NO)
	public boolean getDoHORMISSPERCENTTest() {
		return combinedModelSpecification.getDoHormisspercentTest();
	}
	
	//HORMISSPERCENT=1
	public int getHORMISSPERCENTThreshold() {
		// The result is 1 when reading the threshold throws anything, the same as the initial
		// value.
		int val = 1;
		
		try {
			val = combinedModelSpecification.getHormisspercent();
	    } catch(Throwable th) {
	        val = 1;
	    }
		

		return val;
	}

	public void setHORMISSPERCENTThreshold(int hormisspercent) {
		combinedModelSpecification.setHormisspercent(hormisspercent);    
	}
	
	public void setDoMISSPERCENTTest(boolean flag) {
		this.combinedModelSpecification.setDoMisspercentTest(flag);    
	}

	//DOMISSPERCENTTEST=(YES|NO)
	public boolean getDoMISSPERCENTTest() {
		return combinedModelSpecification.getDoMisspercentTest();
	}
	
	//MISSPERCENT=1
	public int getMISSPERCENTThreshold() {
		// The result is 1 when reading the threshold throws anything, the same as the initial
		// value.
		int val = 1;
		
		try {
			val = combinedModelSpecification.getMisspercent();
	    } catch(Throwable th) {
	        val = 1;
	    }
		

		return val;
	}

	public void setMISSPERCENTThreshold(int misspercent) {
		combinedModelSpecification.setMisspercent(misspercent);    
	}
	
	
	/**
	 * Returns the display name of the model type (user, default, diagnosed or external)
	 */
	public String getModelType(String modelName) {
		// Type matching ignores case. Returns an empty string when the type is null, is none of
		// the four known kinds, or cannot be read.
		String type = "";
		String displayType = "";
		
		try {
			 type = context.getUnitHolder().getModelType(modelName);
			
			 if(type != null) {
			    if(type.equalsIgnoreCase(CUSTOM_MODEL)) {
			        displayType = rb.getString("CombinationCardModel.customModel.txt");
			    }
			    else if(type.equalsIgnoreCase(DEFAULT_MODEL)) {
					displayType = rb.getString("CombinationCardModel.defaultModel.txt");
				}
			    else if(type.equalsIgnoreCase(DIAGNOSED_MODEL)) {
					displayType = rb.getString("CombinationCardModel.diagnosedModel.txt");
				}
				else if(type.equalsIgnoreCase(EXTERNAL_MODEL)) {
				    displayType = rb.getString("CombinationCardModel.externalModel.txt");
				}
			 }
		} catch (ForecastableUnitException e) {
			e.printStackTrace();
		} catch (ModelsRepositoryException e) {
			e.printStackTrace();
		}
		return displayType;
	}
	
	/**
	 * Get selection criterion name for ranking models in MSL.  
	 * @return selection criterion
	 */
	public String getSelectionCriteria()
	{
		// The criterion is fetched from the project once and cached. If the fetch throws, the
		// field stays null and the next call tries again.
		if (this.selectionCriteria == null) {
			try {
				this.selectionCriteria = context.getProjectHolder().getSelectionCriteria(); //returns selection criterion name  
			} catch (ForecastingProjectException e) {
				e.printStackTrace();
			}
		}
		return this.selectionCriteria;
	}
	

	/**
	 * Get value of selected stats-of-fit 
	 * @param modelName name of model
	 * @return numeric stats-of-fit value for sorting
	 * @return constant if model has not been fit to the data or the model is rejected
	 */
	public double getStatisticOfFitValue(String modelName)
	{
        // Status 0 counts as fitted, -1 as rejected and any other status as not fitted. A status
        // lookup that throws also counts as not fitted, because status is still 0 but isFit is
        // false. A fitted model with no holdout statistics, or whose statistic lookup throws,
        // yields NaN.
        boolean isFit = false;
		double value = Double.NaN; //invalid missing values
        int status = 0;
        try{
			status = this.fittedmodelListHolder.getStatus(modelName); //status of the fitted model
            isFit =  (status == 0);
        }
        catch(FittedModelException fme) {
            isFit = false;
        }
        if(isFit){
			try {
                StatisticsOfFit sof = this.fittedmodelListHolder.getHoldoutStatisticsOfFit(modelName);
                if(sof == null) 
                    return value; //NaN
				try {
					value = sof.getValue(this.selectionCriteria); //selected stats of fit 
					if (!Double.isNaN(value)) 
					    return value;
                    //the value could be missing, don't return it as a Nan
					value = MODEL_NO_VALUE; 
  				} 
				catch (StatisticsOfFitException e1) {
                    ;//do nothing
				}
            } catch (FittedModelException e) {
                ;//do nothing
			}
        } 
		else if (status == -1) {
			value =  MODEL_REJECTED; 
        }
		else {
			value =  MODEL_NOT_FITTED;
    	}
        return value;
	}

	/**
	 * Get the number formatter used for the stats of fit model results
	 */
	public  SASFormat getNumberFormat(){
		return this.sasfmt;
	}

	/**
	 * Get formatted numeric stats-of-fit  
	 * @param numeric stats-of-fit
	 * @return formatted stats-of-fit  
	 */
	public String getFormattedValue(double value) {
		// sasfmt is null when no SASFormat was registered for the pattern. In that case the same
		// pattern is applied locally.
		Double myDoub = new Double(value);
		String myVal;
		if (this.sasfmt != null) {
			//use SAS formatters from base abstraction
			myVal = this.sasfmt.format(myDoub);
		}
		else {
			//if no SAS formatter, use local formatting and display
			myVal = NumberFormatUtils.getFormattedDouble(value, this.formattedPattern, false).toString();
		}
		return myVal; //format stats of fit numbers
	}
	
	
	/**
	 * These weights are held here separately from the ranked weights stored in the spec. Nothing
	 * in this class copies one to the other.
	 */
	private double[] localRankWeights;  //locally tracked rank weights
	public double[] getLocalRankWeights() {
		return localRankWeights;
	}

	public void setLocalRankWeights(double[] localRankWeights) {
		this.localRankWeights = localRankWeights;
	}

	/**
	 * A ForecastingException during the check reads as the name being present.
	 */
	public boolean isModelNameAlreadyPresent() {
		boolean flag = false;
		try {
			flag = this.context.getProjectHolder().getModelsRepositoryHolder()
					.exists(this.combinedModelSpecification);
		} catch (ForecastingException e) {
			flag =  true;
		}
		return flag;
	}
	
	
}
