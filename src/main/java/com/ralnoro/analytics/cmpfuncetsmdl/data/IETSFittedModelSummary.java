package com.ralnoro.analytics.cmpfuncetsmdl.data;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.ResultSetMappedListProxy;
import com.ralnoro.analytics.cmpfunceditor.data.DataCopy;
import com.ralnoro.analytics.cmpfunceditor.data.DataDelete;
import com.ralnoro.analytics.cmpfunceditor.data.DataReleaseConvert;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.DataCopyHelper;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.EntityDetailsDataHolder;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.EntityDetailsHolderEntry;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityCopyException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitCovbestType;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitEstMethodType;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitKernelType;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitMinType;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitVarDefType;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFittedDefaultValues;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFittedModelPropertyKeys;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.FitMapping;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ModSymbol;
import com.ralnoro.analytics.cmpfuncetsmdl.exceptions.FeEntityFitException;
import com.ralnoro.analytics.cmpfuncetsmdl.utils.CodeSymbolRenamer;
import com.ralnoro.analytics.cmpfuncetsmdl.utils.SASCodeUtil;
import com.ralnoro.analytics.ets.common.MessageFormat;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * @exclude
 * 
 * This class implements ETSModel "fitted" model summary.
 *
 */
public class IETSFittedModelSummary extends IETSModelSummary implements ETSFittedModelPropertyKeys, DataCopy, DataDelete, DataReleaseConvert, ETSFittedModelSummary {

	static { ResourceManager.loadBundle(ETSModelDataKeys.class); }
	protected static String EMPTY_STRING = null;

	protected List 								_estimationMethods 			= new ArrayList();
	protected ETSFitEstMethodType 				_finalEstimationMethod 		= null; 
	protected FitMapping[]   _fitVarMapping;
        
	ETSFitMinType								_minimizationMethod			= ETSFittedDefaultValues.DEFAULT_MINIMIZATION_OPTION;
	protected Logger _logger =  Logger.getLogger( "com.ralnoro.analytics.cmpfuncetsmdl");										
											
	protected ETSFitVarDefType    _varDef          =   ETSFittedDefaultValues.DEFAULT_VARDEF;

	protected ETSFitKernelType   _kernelType  = ETSFittedDefaultValues.DEFAULT_KERNEL_TYPE;  // fit options
	protected double             _kernalE     = 0.2;
	protected double             _kernalC     = 1.0;
	/**
	 * -1.0 means no HCCME option. Valid values are 0 to 3.
	 */
	protected double             _hccme       = -1.0;

	protected boolean            _likelihoodRatio = false;  // confidence limits
	protected boolean            _wald            = false;
	/**
	 * This is the alpha for confidence limits. 0.05 is treated as the default and is not written.
	 */
	protected double             _confidenceLevel = 0.05;

	protected double             _maxIterations = 100.0; // iterations
	protected double             _maxSubIterations = 30.0;
	protected double             _startIterations=0.0;

	protected double             _convergeCriteria = 1.0E-3; // convergence 
	protected double             _converge2        = 1.0E-3;
	protected double             _singular         = 1.0E-12;

	protected double        _steplength = 0.0;

	protected ETSFitCovbestType _hessianType = ETSFittedDefaultValues.DEFAULT_HESSIAN_TYPE; // hessian
	protected ETSFitCovbestType _covbest     = ETSFittedDefaultValues.DEFAULT_COVBEST;

	protected String              _inputDataSet  = null;     // data specification
	protected String              _inParmsDataSet = null;     
	protected String              _inEstData      = null;
	protected String              _inVData        = null;
	protected String              _inSData        = null;
	protected String              _sdataEstdataType = null;

	protected boolean             _pairwiseMissing = false;

	protected boolean   _outPredict = false;   // output data spec
	protected boolean   _outResid   = false;
	protected boolean   _outLags    = false;
	protected boolean   _outErrors  = false;
	protected boolean   _outActual  = false;
	protected boolean   _outAll     = false;
	protected String    _outDataSet = null;
	protected String    _outSDataSet = null;
	protected String    _outEst      = null;
	protected boolean   _outCovarianceMatrix = false;
	protected String    _outVDataSet         = null;
	protected String    _outsUsedDataSet     = null;

	/**
	 * 0 means no dim option is written.
	 */
	protected double    _dim = 0.0;

	protected Hashtable _workingDSNames 	= new Hashtable();
	/**
	 * This list is static, so the existence cache is shared by every instance. cleanup and
	 * clearFittedResults on any instance reset it for all of them.
	 */
	protected static List  _workResultSets    = new ArrayList();
	protected String _distribution_data_seeds = null; //save the seeds used to run the distribution proc for the working raw distribution, in order to determine if we can reuse
									  // the results of the working table, or if we need to rerun the proc, since the seeds have changed.

	protected String             _gotWorkingModelParmsDS = null;
	protected boolean            _gotWorkingModelCovCorr = false;
	protected String             _workingResidualErrors = null;
	protected static boolean _macrosHaveBeenLoaded = false;
	protected boolean _residualsCorrected = false;
	protected static final MessageFormat DATASET_NAME_FORMAT = new MessageFormat("{3}.{0}_{1}_{2}"); // libname, model, type, target library
	/**
	 * The table part of a working name must be shorter than this, so it is at most 31 characters.
	 */
	protected static final int MAX_TABLENAME_LENGTH = 32;
	protected FittedModelOutput _fittedResults = null;
	protected String _residualsDataSet = null;

	@Override
	public void cleanup(){
           super.cleanup();
           this._fittedResults = null;
           if(this._workingDSNames!=null){
             this._workingDSNames.clear();
           }
           // After cleanup the name map is null, so getWorkDataSetName fails until
           // clearFittedResults assigns a new one.
           this._workingDSNames = null;
           if(this._workResultSets!=null){
              this._workResultSets.clear();
           }
           if(this._estimationMethods!=null){
              this._estimationMethods.clear();
           }
        }
  

	
	@Override
	public ETSFittedModelSummary cloneShallow( boolean newTmp ) throws FeEntityCopyException{
		
		Object o = clone();
		IETSFittedModelSummary f = (IETSFittedModelSummary)o;
		// The clone's fields are reset and marked unloaded, so it reloads its own values instead
		// of sharing the source's estimation list.
		f.setInitialValues();
		f._detailsLoaded = false;
		// With newTmp the entity is copied into Work under a new converted name. Otherwise the
		// clone points at the same temp location as the source.
		if(newTmp){
			String tmpDS = constructDSConvertName();		
			String tmpLib = "Work";
			DataCopyHelper.copyEntity(this, getDataModelManager().getSasSubmitHelper(), tmpLib, tmpDS, null, getName());
			f.setTempOutDS(tmpDS);
			f.setTempOutLib(tmpLib);
		}else{
			f.setTempOutDS( this.getTempOutDS());
			f.setTempOutLib( this.getTempOutLib());
			f.set92TmpConvertedLibDS( this.get92TmpConvertedLibDS());
		}
		// Load failures are ignored, leaving the clone with default values. The fit results are
		// shared by reference.
		try{
			f.loadDetailsFromDataset();
		}catch(Exception x){} 
		f._fittedResults = this._fittedResults;		
		
		
		
		return f;		
	}
	
	
	/**
	 * Constructor to create a working fitted model.
	 * 
	 * @param dmm The current data model.
	 * @param libraryName The libref of the datamodel.
	 * @param datasetName The dataset containing the datamodel data.
	 * @param groupName The group of the summary.
	 * @param name The name of this fitted model.
	 */
	
	public IETSFittedModelSummary(DataModelManager dmm, String libraryName, String datasetName, String groupName, String name )
	{
		super(dmm, libraryName, datasetName, groupName, name );
	}
	@Override
	public String getDefaultDatasetName(){return "Work"; }
        @Override
        public String getFullOutLibDSPkg() {
           throw new java.lang.UnsupportedOperationException("Not supported yet.");
        }

/**
 * @return the name of the model proc.
 */
@Override
public String getProcName()
	{
	return "model";
	}

@Override
public String getOutCatSyntax(){ return "outcat"; }
@Override
public String getOutCatPrefix(){ return "mod"; }

@Override
protected void addOutSpecCatExtras( StringBuffer sb )
	{
        // dim is written only for values strictly between 0 and 500. It is a double, so it prints
        // as, for example, dim=50.0.
        if( _dim>0 && _dim<500){
            sb.append(" dim="+_dim+" ");
        }
	}

	/* **************************************************************** */
	/* Implement base public properties used to convert DBSummary items */
	/* **************************************************************** */
/////////////////////////////////////////////////////

/** 
 * Get the method used to address heteroscedasticity.
 * @return The algorithm used to calculate the variance.
 * @throws FeEntityDetailsNotFoundException When the variance defintion is not available.
 */
@Override
public ETSFitVarDefType getVarDef() throws FeEntityDetailsNotFoundException
	{
    loadDetailsFromDataset();
	return _varDef;
	}

/**
 * Set the method to address heteroscedasticity.
 * @param v The variance definition code.
 * @see com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitVarDefType
 */
@Override
public void setVarDef( ETSFitVarDefType v ){ 
 Object oldValue = _varDef;
 _varDef = v; 
 sendChangeEvent(  "VarDef", oldValue,v );
}

/////////////////////////////////////////////////////

/** 
 * Get the type of covariance matrix.
 * @return The covariance matrix type.
 * @throws FeEntityDetailsNotFoundException When the covariance matrix is not available.
 */
@Override
public ETSFitCovbestType getCovbest() throws FeEntityDetailsNotFoundException
	{ 
	loadDetailsFromDataset();
	return _covbest; 
	}

/** 
 * Set the type of covariance matrix.
 * @param v The type of covariance matrix.
 */
@Override
public void setCovbest( ETSFitCovbestType v )
	{ 
	Object oldValue = _covbest;
	_covbest = v; 
	sendChangeEvent( "CovBestType", oldValue,v );
	
	}

/////////////////////////////////////////////////////

/** 
 * Get the method for calculating the Jacobian.
 * @return The value of the step length parameter for calculating the Jacobian.
 * @throws FeEntityDetailsNotFoundException When the proc's step length parameter is not available.
 */
@Override
public double getStepLength() throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();
	return _steplength;
	}

/** 
 * Set the method for calculating the Jacobian.
 * @param v The value of the step length parameter for calculating the Jacobian.
 */
@Override
public void setStepLength( double v )
	{ 
	double oldValue = _steplength;
	_steplength = v; 
	sendChangeEvent( "StepLength",oldValue, v );
	}

/**
 * Get the nonlinear optimization technique.
 * @return the minimization constant corresponding to the "method" keyword.
 * @throws FeEntityDetailsNotFoundException When the minimization type is not available.
 */
@Override
public ETSFitMinType getMinimizationMethod() throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();
	return _minimizationMethod;			
	}

/**
 * Set the nonlinear optimization technique.
 * @param v the minimization constant corresponding to the "method" keyword.
 */
@Override
public void setMinimizationMethod( ETSFitMinType v )
	{
	Object oldValue = _minimizationMethod;
	_minimizationMethod = v;
	sendChangeEvent( "Method", oldValue,v );
	}

/////////////////////////////////////////////////////

/**
 * Check if a given estimation method type is selected.
 * @param method The estimation method constant to check.
 * @return boolean True when the estimation method is selected.
 * @throws FeEntityDetailsNotFoundException When the estimation methods are not available.
 */
@Override
public boolean hasEstimationMethod( ETSFitEstMethodType method ) throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();	
	return _estimationMethods.contains( method );
	}

/**
 * Add an estimation method type to the list.
 * @param method An estimation method constant.
 * @throws FeEntityDetailsNotFoundException When the current model is not found.
 */
@Override
public void addEstimationMethod( ETSFitEstMethodType method ) throws FeEntityDetailsNotFoundException
	{
	setEstimationMethod( method, true );
	}

/**
 * Remove an estimation method type from the list.
 * @param method An estimation method constant.
 * @throws FeEntityDetailsNotFoundException When the current model is not found.
 */
@Override
public void removeEstimationMethod( ETSFitEstMethodType method ) throws FeEntityDetailsNotFoundException
	{
	setEstimationMethod( method, false );
	}

/** 
 * Get the list of estimation methods in the proc.
 * @return List of estimation method types indicated.
 * @throws FeEntityDetailsNotFoundException When the estimation methods are not available.
 */
@Override
public List getEstimationMethods() throws FeEntityDetailsNotFoundException
	{	
	loadDetailsFromDataset();	
	ArrayList al = new ArrayList();
	al.addAll( _estimationMethods );
	return al;
	}

@Override
public ETSFitEstMethodType getFinalEstimationMethod() 	throws FeEntityDetailsNotFoundException{
	loadDetailsFromDataset();	
	return _finalEstimationMethod;
}

@Override
public List getFittedEquationText(String equationName ) throws FeEntityDetailsNotFoundException {
	
	if(equationName==null){
		return new ArrayList();
	}
	equationName = equationName.trim().toUpperCase();	
	loadDetailsFromDataset();	
	String bodyCode = getBodyCode();	
	if(bodyCode==null){
		return null;
	}
	// The body is split on ";" and the left side of the first "=" in each statement is compared
	// upper-cased. The returned statements keep their original case, trimmed, without the
	// semicolon. A null name gives an empty list and a null body gives null.
	String[] str = bodyCode.split(";");	
	List codelines = new ArrayList();
	for(int i=0;i<str.length;i++){
		String cl = str[i].trim().toUpperCase();
		int eqIndex = cl.indexOf("=");
		if(eqIndex!=-1){
			String eqName = cl.substring(0,eqIndex).trim();
			if(eqName.equalsIgnoreCase(equationName)){	    		
			    codelines.add(str[i].trim());
			}else if(eqName.endsWith("."+equationName)){
				codelines.add(str[i].trim());	
			}
		}
	}	
	return codelines;
}
/**
 * Add/remove an estimation method from the proc.
 * @param method An estimation method constant.
 * @param valueOn Toggle "on" or "off" the checkbox.
 * @throws FeEntityDetailsNotFoundException When the current model is not found.
 */
@Override
public void setEstimationMethod( ETSFitEstMethodType method, boolean valueOn ) throws FeEntityDetailsNotFoundException
	{
	if( method == null ) return;
	// Applicability is captured before and after the change so that the HccmeApplicable and
	// KernApplicable events fire only when the value flips. The first check may also load details,
	// so the change is applied to the loaded list.
	boolean oldHCCMEApplicable = isHCCMEApplicable();
	boolean oldKernelApplicable = isKernelApplicable();
	if( valueOn )
		{
		// ArrayList keeps duplicates, so a method added twice needs two removals before it
		// disappears.
		_estimationMethods.add( method );
		sendChangeEvent( "EstimationMethod", null,method );	
		}
	 else
		{
		_estimationMethods.remove( method );
		sendChangeEvent( "EstimationMethod", method,null);	
		}
	boolean newHCCMEApplicable = isHCCMEApplicable();
	boolean newKernelApplicable = isKernelApplicable();
	if( oldHCCMEApplicable != newHCCMEApplicable )
		{
		sendChangeEvent(  "HccmeApplicable", Boolean.valueOf(oldHCCMEApplicable), Boolean.valueOf(newHCCMEApplicable));
		}
	if( oldKernelApplicable != newKernelApplicable )
		{
		sendChangeEvent( "KernApplicable", Boolean.valueOf(oldKernelApplicable),Boolean.valueOf( newKernelApplicable));
		}
	            
	}

/////////////////////////////////////////////////////

/**
 * @return True if type of kernel can be applied.
 */
@Override
public boolean isKernelApplicable()
	{
	return (_estimationMethods.contains( ETSFitEstMethodType.GMM ) || _estimationMethods.contains(  ETSFitEstMethodType.ITGMM  ) );
	}

/** 
 * Set the type of kernal used by nongaussian methods.
 * @param kt the ETSFitKernalType constant for the kernal type.
 */
@Override
public void setKernelType( ETSFitKernelType kt )
	{
	Object oldValue = _kernelType;
	_kernelType = kt;
	sendChangeEvent( "KernalType", oldValue, kt );	
	            
	}

@Override
public ETSFitKernelType  getKernalType() throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();	
	return _kernelType;
	}

/** 
 * Set the number of lags are included in each direction of a moving average (E).
 * @param e  number of lines traversed in each direction of the moving average.
 */
@Override
public void setKernalE( double e ) { 
	double ov = _kernalE;
	_kernalE = e; 
	sendChangeEvent( "KernE", ov,e );
}

/** 
 * Get the number of lags are included in each direction of a moving average (E).
 * @return e  number of lines traversed in each direction of the moving average.
 */
@Override
public double getKernalE()throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();	
	return _kernalE;
	}

/** 
 * Set the proportion of the variance weighted (C). 
 * @param e The proportion of variance weighted.
 */
@Override
public void setKernalC( double e ) { 
	double ov = _kernalC;
	_kernalC = e; 
        sendChangeEvent( "KernC", ov,e );
	            
	}

/** 
 * Get the proportion of the variance weighted (C). 
 * @return e The proportion of variance weighted.
 */
@Override
public double getKernalC()throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();	
	return _kernalC;
	}

/////////////////////////////////////////////////////

/**
 * @return True if hccme can be applied
 */
@Override
public boolean isHCCMEApplicable()throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();	
	return _estimationMethods.contains( ETSFitEstMethodType.OLS ) 
	 	 || _estimationMethods.contains( ETSFitEstMethodType.N2SLS ) 
	 	 || _estimationMethods.contains( ETSFitEstMethodType.N3SLS ) 
	 	 || _estimationMethods.contains( ETSFitEstMethodType.SUR ) 
	 	 || _estimationMethods.contains( ETSFitEstMethodType.ITOLS ) 
	 	 || _estimationMethods.contains( ETSFitEstMethodType.IT2SLS ) 
 	 	 || _estimationMethods.contains( ETSFitEstMethodType.IT3SLS )
 	 	 || _estimationMethods.contains( ETSFitEstMethodType.ITSUR )
	 	 ; 
	}

/** 
 * Get the HCCME option value.
 * @return the hccme option value.
 */
@Override
public double getHCCME() throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();
	return _hccme;
	}

/** 
 * Set the HCCME option value.
 * @param v the hccme option value.
 */
@Override
public void setHCCME( double v ) { 
	// Only -1, 0, 1, 2 and 3 are accepted. Any other value resets the field to -1, and no change
	// event is sent on that path.
	if( v != -1.0 && v != 0.0 && v != 1.0 && v != 2.0 && v != 3.0 )
		{
		_hccme = -1;
		return;
		}
	double ov = _hccme;
	_hccme = v; 
	sendChangeEvent(  "HCCME", ov, v );
	            
	}

/////////////////////////////////////////////////////

/** 
 * Get the likelihood ratio confidence interval enabled flag.
 * @return the flag.
 */
@Override
public boolean getLikelihoodRatioConfEnabled() throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();	
	return _likelihoodRatio;
	}

/** 
 * Set the likelihood ratio confidence interval enabled flag.
 * @param v the flag.
 */
@Override
public void setLikelihoodRatioConf( boolean v ) { 
	boolean ov = _likelihoodRatio;
	_likelihoodRatio = v; 
	sendChangeEvent(  "ConfidencePrl", ov, v );	            
	}

/** 
 * Get the WALD confidence interval enabled flag.
 * @return the flag.
 */
@Override
public boolean getWaldConfEnabled() throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();	
	return _wald;
	}

/** 
 * Set the WALD confidence interval enabled flag.
 * @param v the flag.
 */
@Override
public void setWaldConfEnabled( boolean v ) { 
	boolean ov = _wald;
	_wald = v; 
        sendChangeEvent( "ConfidenceWald", ov, v );
	            
	}

/** 
 * Get the alpha value for confidence limits.
 * @return The current alpha value, default of 5%.
 */
@Override
public double getConfidenceLevel()throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();	
	return _confidenceLevel;
	}

/** 
 * Set the alpha value for confidence limits.
 * @param v the alpha value.
 */
@Override
public void setConfidenceLevel( double v ) { 
    double ov = _confidenceLevel;
    _confidenceLevel = v; 
    sendChangeEvent(  "Alpha", ov,  v );
    
	            
	}

/**
 * The largest number of nonlinear iterations allowed before the procedure stops.
 * @param v the largest number of nonlinear iterations.
 */
@Override
public void setMaximumIterations( double v )
	{
	double ov = _maxIterations;
	_maxIterations = v;
	sendChangeEvent(  "MaxIter", ov,v );
	}
@Override
public double getMaximumIterations() throws FeEntityDetailsNotFoundException
	{
    loadDetailsFromDataset();
	return _maxIterations;
	}

/**
 * The number of alternate models and their results.
 * @param v the number of alternate models and their results.
 */
@Override
public void setStartIterations( double v )
	{
	double ov = _startIterations;
	_startIterations = v;
	sendChangeEvent( "StartIter", ov,v );
	}
@Override
public double getStartIterations() throws FeEntityDetailsNotFoundException
	{
    loadDetailsFromDataset();
	return _startIterations;
	}
            
/** 
 * Set the maximum number of step-halvings.
 * @param v maximum number of step-halvings.
 */
@Override
public void setMaximumSubIterations( double v )
	{
	double ov = _maxSubIterations;
	_maxSubIterations = v;
	sendChangeEvent( "MaxSubIter", ov,v );
	            
	}
@Override
public double getMaximumSubIterations() throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();	
	return _maxSubIterations;
	}
/**
 * The cutoff criterion for when convergence is reached in iterative estimation methods.
 * @return The cutoff criterion for when convergence is reached in iterative estimation methods.
 */
@Override
public double getConvergeCriteria() throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();	
	return _convergeCriteria;
	}

/**
 * The cutoff criterion for when convergence is reached in iterative estimation methods.
 * @param v The cutoff criterion for when convergence is reached in iterative estimation methods.
 */
@Override
public void setConvergeCriteria( double v )
	{
	double ov = _convergeCriteria;
	_convergeCriteria = v;
	sendChangeEvent( "Converge", ov,v );
	}

/**
 * Get the cutoff criterion by which successive estimates are considered equivalent. 
 * @return The cutoff criterion by which successive estimates are considered equivalent. 
 */
@Override
public double getConverge2() throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();
	return _converge2;
	}

/**
 * Set the cutoff criterion by which successive estimates are considered equivalent. 
 * @param v the cutoff criterion.
 */
@Override
public void setConverge2( double v )
	{
	double ov = _converge2;
	_converge2 = v;
	sendChangeEvent( "SConverge", ov,v );
	            
	}

@Override
public double getSingular() throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();	
	return _singular;
	}

@Override
public void setSingular( double v ) 
	{ 
	double ov = _singular;
	_singular = v;
	sendChangeEvent( "Singular", ov,v );
	            
	}

/////////////////////////////////////////////////////

	/**
	 * Get the names of the fitted equations.
	 * 
	 * @return CaseInsensitiveList containing all fitted equation names.
	 * @throws FeEntityDetailsNotFoundException When the current model is not found.
	 */
@Override
public CaseInsensitiveList getFittedEquationsNames() throws FeEntityDetailsNotFoundException
	{
	return getSymbols().getFittedEquationNames();
	}

/**
 * Set the list of equations to be fit. These names will appear in the FIT statement in the order they appear in this array.
 * @param names String[] of names of equations to be fit.
 * @throws FeEntityDetailsNotFoundException When the current model is not found.
 */
@Override
public void setEquationsToFit( String[] names ) throws FeEntityDetailsNotFoundException
	{
	getSymbols().setEquationsToFit( names );
	}

@Override
public CaseInsensitiveList getPotentialFittedEquationsNames() throws FeEntityDetailsNotFoundException {
    
  
    // Potential names are the equation names with their dot prefixes trimmed. wDots keeps the
    // untrimmed forms for the "eq." check below.
    CaseInsensitiveList  wDots = getPiecesOfEquationNames( );    
    CaseInsensitiveList  potentials = trimEqDots( wDots );  

        CaseInsensitiveList results = new CaseInsensitiveList();
        // examine mapped variables.  Is one of them the name from the equation?
        if(_fitVarMapping!=null ){
          for(int j = 0; j < _fitVarMapping.length; j++) {
              ModSymbol t = _fitVarMapping[j].getSymbol(); 
            if( _fitVarMapping[j].getSymbol() != null && _fitVarMapping[j].getDatasetMember() != null && potentials.contains( t.getName() )){
               results.add(t.getName());
             }
           }
        }else{
        String inputDS = getInputData();
         if(inputDS==null){ return new CaseInsensitiveList(); }
         int index = inputDS.indexOf(".");
         // An input name without a library is looked up in Work.
         String lib = (index==-1)? "Work" :  inputDS.substring(0,index);
         String ds = (index==-1)? inputDS : inputDS.substring(index+1);
         VariableMetaData[] vars = getETSModelDataModelManager().getVariablesMetaData( lib , ds, true );
         for(int i=0;i<vars.length;i++){
             if(potentials.contains(vars[i].getName())){
                 results.add(vars[i].getName());
             }
         }
          //now look to see if eq. prefix...
         for(int i=0;i<wDots.size();i++){
             String s = (String)wDots.get(i);
             // Names written as "eq.NAME" add NAME once, without the prefix.
             if(s.toLowerCase().startsWith("eq.")){
                String subs = s.substring(3);
                if(!results.contains(subs)){ results.add(subs); }
             }
         }
        
        
        }
        
        return results;
    }



/////////////////////////////////////////////////////

@Override
public String getInputData() throws FeEntityDetailsNotFoundException{
		// Details are loaded only while the value is null. After a load, a missing Data entry is
		// "", not null, so later calls do not load again.
		if ( _inputDataSet == null )
			{
		    loadDetailsFromDataset();
			}
	return _inputDataSet;
	}

@Override
public void setInputData( String ds )
	{
	String ov = _inputDataSet;
	_inputDataSet = ds;
	sendChangeEvent(  "Data", ov,ds );
	            
	}

    @Override
    public ResultSet getInputDataSet() throws SQLException {
        try {
            return this.getDataModelManager().getQueryUtil().getUnformattedResultSet( this.getInputData() );
        } catch (Exception e) {
            throw getSQLException(e);
        }
    }
    
    @Override
    public boolean doesInputDataExist() throws FeEntityDetailsNotFoundException {
        String inputData = this.getInputData();
        // A blank name, or any failure during the lookup, counts as not existing.
        if (inputData == null || inputData.trim().length() == 0) {
            return false;
        }
        inputData = inputData.trim();
        try {
            return this.getDataModelManager().getQueryUtil().resultSetExists(inputData);
        } catch (Exception e) {
            return false;
        }
    }

@Override
public String getInParmsData() throws FeEntityDetailsNotFoundException {
    loadDetailsFromDataset();	
    return _inParmsDataSet;
	}
@Override
public void setInParmsData( String ds )
	{
	String ov = _inParmsDataSet;
	_inParmsDataSet = ds;
 	sendChangeEvent(  "ParmsData", ov, ds );
	            
	}
@Override
public String getInEstData() throws FeEntityDetailsNotFoundException {
    loadDetailsFromDataset();
    return _inEstData;
	}
@Override
public void setInEstData( String ds )
	{
   String ov = _inEstData;
	_inEstData = ds;
	sendChangeEvent(  "EstData", ov, ds );
               }

@Override
public String getInVData() throws FeEntityDetailsNotFoundException {
   	loadDetailsFromDataset();
	return _inVData;
	}
@Override
public void setInVData( String ds )
	{
	String ov = _inVData;
	_inVData = ds;
	sendChangeEvent(  "VData", ov,ds );
	            
	}

@Override
public String getInSData() throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();
	return _inSData;
	}

@Override
public void setInSData( String ds )
	{
	String ov = _inSData;
	_inSData = ds;
	 sendChangeEvent( "SData",ov,  ds);

       
	}

@Override
public String getSdataEstdataType() throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();
	return _sdataEstdataType;
	}

@Override
public void setSdataEstdataType( String v )
	{
	String ov = _sdataEstdataType;
	_sdataEstdataType = v;
	sendChangeEvent(  "sdataEstdataType",ov,  v );
               }

@Override
public boolean isPairwiseMissing() throws FeEntityDetailsNotFoundException	{
	loadDetailsFromDataset();	
	return _pairwiseMissing;
	}

@Override
public void setPairwiseMissing( boolean v )	{
	boolean ov = _pairwiseMissing;
	_pairwiseMissing = v; 
        sendChangeEvent( "Missing", ov,v );
}

@Override
public boolean isOutPredict() throws FeEntityDetailsNotFoundException {
    loadDetailsFromDataset();	
	return _outPredict;
	}
@Override
public void setOutPredict( boolean v )
	{
	boolean ov = _outPredict;
	_outPredict = v;
        sendChangeEvent(  "OutPred", ov,v );    
	}

@Override
public boolean isOutResid() throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();
	return _outResid;
	}
@Override
public void setOutResid( boolean v )
	{
	boolean ov = _outResid;
	_outResid = v;
	sendChangeEvent( "OutResid", ov,v );
                }

@Override
public boolean isOutLags() throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();
	return _outLags;
	}
@Override
public void setOutLags( boolean v )
	{
	boolean ov = _outLags;
	_outLags = v;
	sendChangeEvent(  "OutLags", ov,v );
                }

@Override
public boolean isOutErrors() throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();
	return _outErrors;
	}
@Override
public void setOutErrors( boolean v )
	{
	boolean ov = _outErrors;
	_outErrors = v;
	sendChangeEvent(  "OutErrors", ov,v );
                }

@Override
public boolean isOutAll() throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();
	return _outAll;
	}
@Override
public void setOutAll( boolean v )
	{
	boolean ov = _outAll;
	_outAll = v;
	sendChangeEvent( "OutAll",ov, v );
                }

@Override
public boolean isOutActual() throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();
	return _outActual;
	}
@Override
public void setOutActual( boolean v )
	{
	boolean ov = _outActual;
	_outActual = v;
	sendChangeEvent(  "OutActual", ov,v );
                }

@Override
public String getOutDataSet() throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();
	return _outDataSet;
	}
@Override
public void setOutDataSet( String v )
	{
	String ov = _outDataSet;
	_outDataSet = v;
	 sendChangeEvent( "OutData", ov,v );
                }


@Override
public  String getResidualDataSetName(){
	// The residual name is built once per instance. The first call also submits the correction
	// macro, which maps the original mdata table onto the new _CMPWORK one.
	if(_residualsDataSet != null) return _residualsDataSet;
	String newMdataName = getDatasetName();
	String timeStr = System.currentTimeMillis()+"";
	// The last 7 digits of the current millisecond time are appended to the dataset name. Example:
	// "FITS" becomes "FITS1234567_mdata".
	timeStr = timeStr.substring(timeStr.length()-7);
	newMdataName += timeStr;
	// The name is capped at 26 characters so that, with the 6-character "_mdata" suffix added, the
	// table part stays within 32.
	if(newMdataName.length()>26){ newMdataName = newMdataName.substring(0,26); }
	newMdataName += "_mdata";
	_residualsDataSet = "_CMPWORK."+newMdataName;
	
	String origMdataName = getFullNameDS();
	if(origMdataName.length()>26){ origMdataName = origMdataName.substring(0,26); }
	origMdataName += "_mdata";
	_logger.info("IETSFittedModel:getResidualDataSetName "+ " newMdataName="+newMdataName+" "+" origMdataName="+origMdataName );
	correctVarIdsOnResidualDataset(origMdataName,_residualsDataSet);
	return _residualsDataSet;
}

@Override
public String getTimeSeriesInputDataSetName() {
	// The transpose macro takes key, residual table and output table. The output name is returned
	// even when no macro pattern is available.
	String macroPattern = SASCodeUtil.getCode("ME_TRANSPOSE_RESID");
	String inDS = getResidualDataSetName();
	String outDS = "WORK._rtsTrans"+getName();
	String key = getDBKey();
	if( macroPattern!=null && macroPattern.trim().length()!=0){
		Object[] objects = {key, inDS, outDS};
		String macroCall = java.text.MessageFormat.format(macroPattern, objects );		
		getDataModelManager().getSasSubmitHelper().submitSasCode(macroCall);		
	}
	return outDS;
}



protected void correctVarIdsOnResidualDataset( String oldName, String residName ) {
	//if already get, then dont bother to do it again
	if(_residualsCorrected){
		return;
	}
	// The flag is set before anything is submitted, so the correction macro runs at most once per
	// instance. A failed submission is not retried.
	this._residualsCorrected = true;
	String macroPattern = SASCodeUtil.getCode("ME_FIX_RESDS_S0544184");
	
	if( macroPattern!=null && macroPattern.trim().length()!=0){
			Object[] objects = {getDBKey(),oldName, residName};
			String macroCall = java.text.MessageFormat.format(macroPattern, objects );		
			getDataModelManager().getSasSubmitHelper().submitSasCode(macroCall);		
		}
}
@Override
public ResultSet getResidualDataSet() throws java.sql.SQLException{
	try{
		return getDataModelManager().getQueryUtil().getUnformattedResultSet( getResidualDataSetName()," WHERE _key_ = '"+getDBKey()+"' AND (_type_ = 'RESID' OR _type_ = 'ID') ORDER BY _index_");
	}catch(Exception e){
		throw getSQLException(e);
	}
}

@Override
public ResultSet getActualPredictedDataSet() throws java.sql.SQLException{
	try{
		return getDataModelManager().getQueryUtil().getUnformattedResultSet( getResidualDataSetName(),
                    " WHERE _key_ = '"+getDBKey()+"' AND (_type_ = 'RESID' OR _type_ = 'PRED' OR _type_ = 'ACTUAL' or _type_ = 'ID') ORDER BY _index_");
	}catch(Exception e){
		throw getSQLException(e);
	}
}


 @Override
 public ResultSet getResidualErrorsDataSet() throws java.sql.SQLException 
	{
	 return getResidualErrorsDataSet(null,null);
	}
	@Override
	public ResultSet getResidualErrorsDataSet(ETSFitEstMethodType estType, String equation ) throws java.sql.SQLException
	{
		loadResidualErrors();
		// The result is null when the residual-error table could not be built.
		if(_workingResidualErrors!=null){
                   try{
                        String whereClause = "";
                         
                       if( equation!=null && equation.trim().length()!=0){
                             // quote characters are doubled so the name stays inside the literal
                             String eq = equation.trim().replace("'", "''");
                             // The equation matches either exactly or as the last part of a
                             // qualified name. Example: "Y" matches both "Y" and "EQ.Y".
                             whereClause = "( equation = '"+eq+"' OR equation like '%."+eq+"') ";			
                       }
                        if( estType!=null ){
                          if(whereClause.length()>0){whereClause += " AND ";}
                             whereClause += " ( estType = '"+estType.toStringSASTableType()+"' )";		
                        }
                        if(whereClause.length()>0){ whereClause = "where "+whereClause; }
                        return getDataModelManager().getQueryUtil().getUnformattedResultSet(_workingResidualErrors,whereClause);
                   }catch(Exception e){
                      throw getSQLException(e);
                   }
                }		
                return null;
	}
	
/**
 * Builds, once per instance, a WORK table of fit statistics from the "Residual" entries. Each
 * entry can add a second row from its nested "Reassignment" list. The table name comes from the
 * last 10 digits of the current millisecond time.
 */
private synchronized void loadResidualErrors() {
	if(_workingResidualErrors!=null){
		return;
	}
	
	List rows = this._xmlData.getEntries();
	String f = (System.currentTimeMillis()+"");
	f = f.substring(f.length()-10,f.length());
	String dsName = "work._mre"+f;
	StringBuffer datastep = new StringBuffer();
	datastep.append("data "+dsName+";\n");
	// This uses column input. estType is read from columns 1-8 and equation from columns 10-266.
	// The numbers after it are read as blank-separated list input. addResidualErrorRow must write
	// exactly this layout: 8 chars, one blank, a 256-char equation, then the numbers, each with a
	// leading blank.
	datastep.append( "input estType $ 1-8 equation $10-266 modeldf  errordf ss ms rmse rsquare adjrsq;\n");
	datastep.append("format modeldf  NLD5.;\n");
	datastep.append("format errordf  NLD5.;\n");
	datastep.append("format ss  NLD8.;\n");
	datastep.append("format ms  NLD8.;\n");
	datastep.append("format rmse  NLD8.;\n");
	datastep.append("format rsquare NLD7.4;\n");
	datastep.append("format adjrsq NLD7.4;\n");

	datastep.append("datalines;");
	// The 256 blanks are used to pad the type to 8 and the equation to 256, so the buffer must
	// hold at least 256 characters.
	char[] empty = new char[ 256 ];
	for(int i=0;i<256;i++){ empty[i] = ' ';}
	String emptyStr = new String(empty);
	
	int numRows = 0;
	int size = rows!=null ? rows.size() : 0;
	for(int i=0;i<size;i++){
		EntityDetailsHolderEntry dhe = (EntityDetailsHolderEntry)rows.get(i);
		String type = dhe.getDsType();
		if(type.equalsIgnoreCase("Residual")){
			MappedList ml = dhe.getMappedList();
			int mlsize = ml!=null ? ml.size() : 0;
			// residual mdata row... (it should be..)
			addResidualErrorRow(datastep, ml, emptyStr);
			MappedList rea = (MappedList)ml.get("Reassignment");
			if(rea!=null){
				addResidualErrorRow(datastep, rea, emptyStr);
			}
		}
	}
	datastep.append("\n;\n");
	SubmitSasCodeHelper.SubmitSasResults results = getDataModelManager().getSasSubmitHelper().submitSasCode(datastep.toString());	
    // The table name is kept only after a successful submission. After a failure
    // _workingResidualErrors stays null, so the next call builds the data step again.
    if ( results.succeeded() )
        {
        _workingResidualErrors = dsName;
        }
}

private void addResidualErrorRow(StringBuffer sasCode , MappedList data , String emptyString ){

	ETSFitEstMethodType etype = null;
	String etypeStr = "";
	try{
		String value = (String)data.get("EstType");
		if(value!=null){
			etype = ETSFitEstMethodType.lookup(value);
			etypeStr = etype.toStringSASTableType();
		}
	}catch(Exception w){
		//thrown if cant parse estimation method	e.g. estimation method has not been fit.
	}
	// The type is cut or padded to exactly 8 characters. A missing or unrecognised EstType leaves
	// it all blanks.
	int need = 8 - etypeStr.length();
	if(need<0){ etypeStr = etypeStr.substring(0,8); }else if(need>0){ etypeStr += emptyString.substring(0,need); }
	String equation = (String)data.get("Name");
	// Rows with no name or a blank name are dropped entirely. The type has already been worked out
	// by then, but it is discarded.
	if(equation == null ){ return; }
	if(equation.trim().length()==0){ return; }
	
	// equation;
	need = 256 - equation.length();
	if(need<0){ equation = equation.substring(0,256); }else if(need>0){ equation += emptyString.substring(0,need); }
	sasCode.append("\n");
	sasCode.append(etypeStr);
    sasCode.append(" ");
	sasCode.append(equation);
	
	// "MODELDF","ERRORDF","SS","MS","RMSE","RSQUARE","ADJRSQ"
	sasCode.append(getD(data, "DF"));
	sasCode.append(getD(data, "DFE"));
	sasCode.append(getD(data, "SSE"));
	sasCode.append(getD(data, "MSE"));
	sasCode.append(getD(data, "RMSE"));
	sasCode.append(getD(data, "RSQUARE"));
	sasCode.append(getD(data, "ARSQUARE"));
}
	
private String getD(MappedList data, String key ){
	return getD(data.get(key));
}
private String getD(Object o ){
	// null and "NaN" become "." so the data step reads a SAS missing value. The leading blank
	// keeps the fields apart for list input.
	if(o==null){ return " ."; }
	String value = o.toString();
	if(value.equals("NaN")){ return " ."; }
	return " "+value;
}
	
	/**
	 * Output statistics data set.
	 */
@Override
public String getOutSDataSet() throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();
	return _outSDataSet;
	}
@Override
public void setOutSDataSet( String v )
	{
	String ov = _outSDataSet;
	_outSDataSet = v;
	sendChangeEvent( "OutS",ov,  v );
	            
	}

/** 
 * Get output parameter estimate dataset.
 * @return Output parameter estimate dataset.
 * @throws FeEntityDetailsNotFoundException When the output parameter estimate dataset is not available.
 */
@Override
public String getOutEst() throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();
	return _outEst;
	}

/** 
 * Set the output parameter estimate dataset.
 * @param v Output parameter estimate dataset.
 */
@Override
public void setOutEst( String v )
	{
	String ov = _outEst;
	_outEst = v;
	sendChangeEvent( "OutEst", ov,v);
	            
	}

/** 
 * Indicate if the covariance or correlation matrix is output in the dataset.
 * @return True if the covariance or correlation matrix is output in the dataset.
 * @throws FeEntityDetailsNotFoundException When the parameter is not available.
 */
@Override
public boolean isOutCovarianceMatrix() throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();
	return _outCovarianceMatrix;
	}

/** 
 * Include the covariance or correlation matrix in the dataset.
 * @param v True if the covariance or correlation matrix is to be in the dataset.
 */
@Override
public void setOutCovarianceMatrix( boolean v )
	{
	boolean ov = _outCovarianceMatrix;
	_outCovarianceMatrix = v;
        sendChangeEvent( "OutCov",ov,v );
               
	}

/** 
 * Dataset containing the parameter estimates for VDEF=KERNEL estimates.
 * @return Dataset containing the parameter estimates for VDEF=KERNEL estimates.
 * @throws FeEntityDetailsNotFoundException When the dataset is not available.
 */
@Override
public String getOutVDataSet() throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();
	return _outVDataSet;
	}

/** 
 * Output parameter estimates for VDEF=KERNEL estimates.
 * @param v Dataset name containing the parameter stimates for VDEF=KERNEL estimates.
 */
@Override
public void setOutVDataSet( String v )
	{
	String ov = _outVDataSet;
	_outVDataSet = v;
        sendChangeEvent(  "OutV", ov,v );
	            
	}

/** 
 * The dataset for saving the likelihood contribution for each observation. 
 * @return The dataset for saving the likelihood contribution for each observation.
 * @throws FeEntityDetailsNotFoundException When the dataset is not available.
 */
@Override
public String getOutsUsedDataSet() throws FeEntityDetailsNotFoundException
	{
	loadDetailsFromDataset();
	return _outsUsedDataSet;
	}
/** 
 * Name of dataset for saving the likelihood contribution for each observation. 
 * 
 * @param v The dataset for saving the likelihood contribution for each observation.
 */
@Override
public void setOutsUsedDataSet( String v )
	{
	String ov = _outsUsedDataSet;
	_outsUsedDataSet = v;
	sendChangeEvent(  "OutSUsed", ov,v );
                }

/* **************************************************************** */
/* Implement additional public properties                           */
/* **************************************************************** */

/** 
 * Get the fit instance variable mapping.
 * @return Mapping of equation variables to dataset members
 */
@Override
public FitMapping[] getInputDataMapping()
	{
	return _fitVarMapping;
	}

/** 
 * Set the fit instance variable mapping.
 * @param f The mapping of equation variables to dataset members
 */
@Override
public void setInputDataMapping( FitMapping[] f )
	{
	Object ov = _fitVarMapping;
	_fitVarMapping = f;
        sendChangeEvent(  "VarParmMap",ov,f );
                }

	
	/* **************************************************************** */
	/* Implement topical methods inherited from MDBSummary              */
	/* **************************************************************** */

/**
 * Get the place where the entity appears in the ODS output and the SAS Log.
 * 
 * @return String containing the place where the entity appears in the ODS
 *         output and the SAS Log.
 */
@Override
protected String getOutputSasCodeLocation()
	{
	String lib = getLibraryName();
	// A blank library or dataset falls back to "work" and "default", so the location is never
	// empty.
	if ( lib == null || lib.trim().length() == 0 ) lib = "work";
	String ds = getDatasetName();
	if ( ds == null || ds.trim().length() == 0 ) ds = "default";
	return lib + "." + ds;
	}

/**
 * Generates SAS code based on the set values of the properties of the
 * IDBModelSummary object. This method should be called after the initialization
 * of the IDBModelSummary object.
 * 
 * @return String containing the SAS code
 * @param forSyntaxChecking True if the code is generated for syntax checking.
 */
@Override
protected String getSaSCode( boolean forSyntaxChecking ) throws FeEntityDetailsNotFoundException 
	{
        loadDetailsFromDataset();
	StringBuffer sasCode = new StringBuffer( "" );

    appendProcStartLine( sasCode, forSyntaxChecking );
	appendPreFit( sasCode );
	appendFitOptions( sasCode );
    appendPostFit( sasCode );
	appendProcEndLine( sasCode );
	
	String sasCodeStr = sasCode.toString();
	
	FitMapping[] mapping = getInputDataMapping();

	
	if( mapping == null || mapping.length == 0 )
		{
		return sasCodeStr; 
	     }
	// Symbols are renamed across the whole generated code, after every statement has been built.
	sasCodeStr = transformSymbols(sasCodeStr,mapping);
	return sasCodeStr;
	}

@Override
protected void appendOutCatSpec( StringBuffer sb ) throws FeEntityDetailsNotFoundException {
	super.appendOutCatSpec(sb);
	String input = getInputData();
	// data= is added only when an input dataset is known.
	if(input!=null && input.trim().length()!=0){sb.append(" data="+input); }
}



private static String transformSymbols( String code, FitMapping[]   mapping)
	{
	if ( mapping == null || code == null || mapping.length == 0 ) return code;
	String[][] temp = new String[ mapping.length ][ 2 ];
	for(int i=0; i< mapping.length; i++ )
		{
		temp[ i ]  = new String[ 2 ];
		// Every mapping entry must have both a symbol and a dataset member here.
		temp[ i ][ 0 ] = mapping[i].getSymbol().getName();
		temp[ i ][ 1 ] = mapping[i].getDatasetMember().getName();

		}
	return CodeSymbolRenamer.transform(code, temp);
	}

@Override
public void appendFitOptions(StringBuffer sasCode ) throws FeEntityDetailsNotFoundException {
	sasCode.append("fit ");
	this.appendFitOptionsBody(sasCode, true, false );	
	appendEndLine( sasCode );	
}

@Override
public void appendFitOptionsBody(StringBuffer sasCode, boolean datasetOuts, boolean finalEstOverride ) throws FeEntityDetailsNotFoundException {
	
   List eqToFit = getFittedEquationsNames();
   if( eqToFit !=null && eqToFit.size() >0){
      for( int i=0; i<eqToFit.size(); i++){
          sasCode.append( eqToFit.get(i) );
          sasCode.append( " " );
       }
   }	
   StringBuffer sasCodeOpts = new StringBuffer(); // place options in stringbuffer instead, for capturing sasCodeOpts.length
	           
   // When finalEstOverride is true only one method is written: the final estimation method if
   // there is one, otherwise the first method in the list. Without the override every listed
   // method is written, in list order.
   if( !finalEstOverride || getFinalEstimationMethod()==null){
      List estMethods = getEstimationMethods();
      int size = estMethods== null ? 0 : estMethods.size();
      for( int i = 0; i < size; i++ ){
          sasCodeOpts.append( estMethods.get(i) + " " );
          if(finalEstOverride){ break; }
       }
  }else{
      sasCodeOpts.append( getFinalEstimationMethod() + " "); 
  }
         	
	
	ETSFitVarDefType vardef = getVarDef();
	if( vardef != null && !ETSFittedDefaultValues.DEFAULT_VARDEF.equals( vardef ) ) {
		sasCodeOpts.append( " vardef=" + vardef  + " " );
	      }
	
	if( isKernelApplicable() )
		{
		ETSFitKernelType kernalType = getKernalType();
		double kernalC = getKernalC();
		double kernalE = getKernalE();
		//getKernalC and getKernalE will return -1.0 when the Fitted ETSModel doesnt have this properits set.
		if( kernalC == -1.0){ kernalC = 1.0; }
		if( kernalE == -1.0){ kernalE = 0.2; }
	    if(  !ETSFittedDefaultValues.DEFAULT_KERNEL_TYPE.equals( kernalType ) || 1.0 != kernalC || 0.2 != kernalE )
	    { sasCodeOpts.append( "kernel=(" + kernalType.toSASCode() + "," + kernalC + "," + kernalE + ") " );	}
	    }
	            
	if( isHCCMEApplicable() )
		{
		double hccme = getHCCME();
		// -1.0 means no HCCME value, so nothing is written. Other values are written as integers,
		// for example 2.0 becomes "hccme=2".
		if( hccme != -1.0 )
			{
			Double f = new Double( hccme );
			sasCodeOpts.append( "hccme="  + f.intValue() + " " );
			}
		}
	
	boolean lr = getLikelihoodRatioConfEnabled();
	boolean wald = getWaldConfEnabled();
	if( lr || wald ) // switch to LR | WALD | BOTH
		{
		sasCodeOpts.append( "prl=" );
		if( lr && wald ) {
			sasCodeOpts.append( "BOTH " ); }
		else if( lr ) {
			sasCodeOpts.append( "LR " ); }
		else if( wald ) {
			sasCodeOpts.append( "WALD " ); }
		// alpha is written only with prl= and only when it is not 0.05. The prl value already ends
		// in a blank, so no separator is added before it.
		if( getConfidenceLevel() != 0.05 ){ 
			sasCodeOpts.append( "alpha=" + getConfidenceLevel() ); }
	 	}
	
	ETSFitMinType method= getMinimizationMethod();
	if(! method.equals( ETSFittedDefaultValues.DEFAULT_MINIMIZATION_OPTION ) )
		{
		sasCodeOpts.append( " method=" );
		if( ETSFitMinType.MARQUARDT.equals( method ) ) {
			sasCodeOpts.append(  "MARQUARDT" ); }
		else if( ETSFitMinType.GAUSS.equals( method ) ) {
			sasCodeOpts.append( "GAUSS" ); }
           
		}
	Double maxiter = new Double( getMaximumIterations() );
	// Each of these literal defaults must match setInitialValues and the fallbacks in
	// loadMinimizationOptions; otherwise the default value is emitted as an explicit option.
	// Values are truncated to int, so 150.7 is written as maxiter=150.
	if( maxiter.doubleValue() != 100 ){  
		sasCodeOpts.append( " maxiter=" + maxiter.intValue() );
           }
	
	Double subIter = new Double( getMaximumSubIterations() );
	if( subIter.doubleValue() != 30.0 ){  
		sasCodeOpts.append( " maxsubiter=" + subIter.intValue() );
               }
	
	Double startIter = new Double( getStartIterations() );
	if( startIter.doubleValue() != 0.0 ){  
		sasCodeOpts.append( " startiter=" + startIter.intValue() );
                }

	double convCrit = getConvergeCriteria(); 
	double conv2 = getConverge2();
	// If both criteria differ, the pair is written, for example converge=(1.0E-4,1.0E-5). If only
	// the first differs, it is written alone. If only the second differs, the pair is written with
	// the default first, for example converge=(0.001,1.0E-4).
	if( convCrit != 1.0E-3 || conv2 != 1.0E-3 ) 
		{
		sasCodeOpts.append(" converge=" );
		if  (  convCrit != 1.0E-3 && conv2 != 1.0E-3 )
			{
			sasCodeOpts.append( "(" + convCrit + "," + conv2 + ")");
               }
		else if (  convCrit != 1.0E-3 )
			{
			sasCodeOpts.append( convCrit );
               }
		else if (  conv2 != 1.0E-3 )
			{
			sasCodeOpts.append( "(" + convCrit + "," + conv2 + ")");
                }
               }
	
	double singular = getSingular(); 
	if( singular != 1.0E-12 )
		{
		sasCodeOpts.append(" singular=" + singular );
                }

	appendDataSet( sasCodeOpts, datasetOuts );
        String options = sasCodeOpts.toString().trim();
        // Options go into a separate buffer so the "/ " separator is added only when at least one
        // option was produced.
        if(options.length()>0){  sasCode.append( "/ ").append( options ); }
	         	
 }


protected void appendDataSet( StringBuffer  codeStr, boolean datasetOuts ) throws FeEntityDetailsNotFoundException {
    boolean m = isPairwiseMissing();
    if( m ){ codeStr.append(" missing=pairwise "); }
	
	String estdata = getInEstData();
	if(estdata!=null && estdata.trim().length()>0 ){ codeStr.append(" estdata="+estdata); }
	
	String sdata = getInSData();
	if(sdata!=null && sdata.trim().length()!=0 ){ codeStr.append(" sdata="+sdata); }

	String vdata = getInVData();
	if(vdata!=null && vdata.trim().length()!=0){ codeStr.append(" vdata="+vdata); }
	
	String sesttype = getSdataEstdataType();
	if(sesttype!=null && sesttype.trim().length()!=0){ codeStr.append(" type="+sesttype); }
     // out=, outest=, outs=, outsused= and outv= are all written only when datasetOuts is true.
     // appendFitOptions passes true.
     if(datasetOuts){
       String outd = getOutDataSet();
       if(outd!=null && outd.trim().length()!=0){
           codeStr.append(" out="+outd);
           // outall takes the place of the individual out flags, outcov included. The individual
           // flags are written only when out= has a dataset.
           if(isOutAll()){ codeStr.append(" outall");
            }else{
               if(isOutActual()){ codeStr.append(" outactual"); }
               if(isOutErrors()){ codeStr.append(" outerrors"); }
               if(isOutLags()){ codeStr.append(" outlags"); }
               if(isOutCovarianceMatrix()){ codeStr.append(" outcov"); }
               if(isOutPredict()){ codeStr.append(" outpredict"); }
               if(isOutResid()){ codeStr.append(" outresid"); }
         }
       }
	
	String outest = getOutEst();
	if(outest!=null && outest.trim().length()!=0 ){ codeStr.append(" outest="+outest); }

	String outsdata = getOutSDataSet();
	if(outsdata!=null && outsdata.trim().length()!=0 ){ codeStr.append(" outs="+outsdata); }

	String outsused  = getOutsUsedDataSet();
	if(outsused!=null && outsused.trim().length()!=0 ){ codeStr.append(" outsused="+outsused); }

	String outv = getOutVDataSet();
	if(outv!=null && outv.trim().length()!=0){ codeStr.append(" outv="+outv); }
     }
        
    }



	/* **************************************************************** */
	/* Implement XML loading methods                                    */
	/* **************************************************************** */

@Override
public void loadXML( EntityDetailsDataHolder dh )
	{
    super.loadXML(dh);
    // Values from an earlier load are reset before reading. The fields keep their defaults when
    // there is no FitOptions entry. _dim and _fitVarMapping are not reset by setInitialValues, so
    // they keep their previous values when the XML has none.
    setInitialValues();
	List fitStmts = dh.getEntries( "FitOptions" );
	if ( fitStmts == null || fitStmts.size() == 0 ) return;
	EntityDetailsHolderEntry fitOptions = (EntityDetailsHolderEntry)fitStmts.get( 0 );
	   if( fitOptions == null ) return;
	      MappedList fitOptionsXML = fitOptions.getMappedList();
	      
	if ( fitOptionsXML == null ) return;
	loadMinimizationOptions( fitOptionsXML );
	loadDatasetInfo( fitOptionsXML );
	loadEstimationOptions( fitOptionsXML );

	// An unknown or missing FinalEstType leaves _finalEstimationMethod null.
	try{ 
            this._finalEstimationMethod = ETSFitEstMethodType.lookup( (String)fitOptionsXML.get("FinalEstType")); 
        }catch( Exception e){
            //fe will then be  null
        }	
	try{
            Double d = (Double)fitOptionsXML.get("Dim");
	    // Dim is accepted only in the range (0, 500]; otherwise _dim keeps its current value.
	    if(d!=null && d.doubleValue()>0 && d<=500 ){	
	    	this._dim = d;
	   	// e.g. 	<Dim>50.0</Dim>
	      }
        }catch(Exception ne){ /* dont do anything, not a problem so long as this._dim defaults to 0 */ }
}

private void loadMinimizationOptions( MappedList fitOptionsXML ) {
	MappedList xml = (MappedList)fitOptionsXML.get( "MinOptions" );
	if ( xml == null ) return;
	ETSFitKernelType[] ktypes = ETSFitKernelType.getETSFitKernelTypes();
	_kernelType = ETSFittedDefaultValues.DEFAULT_KERNEL_TYPE;
	for( int i=0; i<ktypes.length; i++) {
	    Double v= (Double)xml.get( ktypes[i].toString());
	    // Kernel and covariance types are stored as one flag per type name with value 1. The first
	    // flagged type wins, and with none flagged the default stays.
	    if( v!=null && v.intValue() ==1 ){
	    	_kernelType = ktypes[i];
	      break;
	        }
	    }
	ETSFitCovbestType[] covtypes = ETSFitCovbestType.getETSFitCovbestTypes();
	_covbest = ETSFittedDefaultValues.DEFAULT_COVBEST;
	for( int i=0; i<covtypes.length; i++) {
	    Double v= (Double)xml.get( covtypes[i].toString());
	    if( v!=null && v.intValue() ==1 )
	      {
	      _covbest = covtypes[i];
	      break;
	     }
	    }
	_minimizationMethod = ETSFitMinType.lookup( (String)xml.get( "Method" ));		
	_singular = getDouble(xml, "Singular", 1.0E-12 );
	_convergeCriteria = getDouble(xml, "Converge", 1.0E-3);
	_converge2 = getDouble(xml, "SConverge",  1.0E-3 );
	// For HCCME, -1 is kept because it is the "not set" value. For the iteration counts below, -1
	// is replaced by the default.
	_hccme = getDouble(xml, "HCCME", -1.0, false);
	_kernalC = getDouble(xml, "KernC", 1.0);
	// A stored KernC of -1 is replaced by 1.0 here. KernE is not replaced here;
	// appendFitOptionsBody maps its -1 to 0.2 when the code is written.
	if( _kernalC == -1.0){ _kernalC = 1.0; }
	_kernalE = getDouble(xml, "KernE", 0.2 );	
	_steplength = getDouble(xml, "StepLength", 0.0);
	_maxIterations = getDouble(xml, "MaxIter", 100, false);
	_maxSubIterations = getDouble(xml, "MaxSubIter", 30, false);
	_startIterations = getDouble(xml, "StartIter", 0, false);
	
	String s = (String)xml.get( "Hessian" );
	if( s != null) {
	    _hessianType = ETSFitCovbestType.lookup(s);
	  }else{
	    _hessianType = ETSFittedDefaultValues.DEFAULT_HESSIAN_TYPE;
	  }
	}

private void loadDatasetInfo( MappedList fitOptionsXML ) {
	
	if ( fitOptionsXML == null ) return;
	MappedList xml = (MappedList)fitOptionsXML.get( "DataOptions" );
	if ( xml == null ) return;
	
	_inputDataSet = getFullName( xml, "Data" );
	_inParmsDataSet = getFullName( xml, "ParmsData" );
	_inEstData = getFullName( xml, "EstData" );
	_inVData = getFullName( xml, "VData" );
	_inSData = getFullName( xml, "SData" );
	

	_outPredict = getBooleanProperty( xml, "OutPred" );
	_outResid = getBooleanProperty( xml, "OutResid" );
	_outLags = getBooleanProperty( xml, "OutLags" );
	_outErrors = getBooleanProperty( xml, "OutErrors" );
	_outActual = getBooleanProperty( xml, "OutActual" );
	_outAll = getBooleanProperty( xml, "OutAll" );
	if( _outAll )
		{
		_outPredict = true;
		_outResid = true;
		_outLags = true;
		_outErrors = true;
		_outActual = true;
        }
	_sdataEstdataType = (String)xml.get( "sdataEstdataType" );
	_pairwiseMissing = getBooleanProperty( xml, "Missing" );
	_outDataSet = getFullName( xml, "OutData" );
	_outSDataSet = getFullName( xml, "OutS" );
	_outEst = getFullName( xml, "OutEst" );
	_outVDataSet = getFullName( xml, "OutV" );
	_outsUsedDataSet = getFullName( xml, "OutSUsed" );
}

private void loadEstimationOptions( MappedList fitOptionsXML ) {
	MappedList xml = (MappedList)fitOptionsXML.get( "EstimationOptions" );
	if ( xml == null ) return;
	
	String vdefValue = (String)xml.get( "VarDef" );
	if( vdefValue != null )
		{
		_varDef = ETSFitVarDefType.lookup( vdefValue );
	      }
	
	ETSFitEstMethodType[] estTypes = ETSFitEstMethodType.getETSEstMethodTypes();
	int size = (estTypes == null) ? 0 : estTypes.length;
	for( int i= 0; i <  size; i++)
		{
	    // Methods are added in the order getETSEstMethodTypes returns them. That order decides
	    // which method counts as first when finalEstOverride is used.
	    Double v= (Double)xml.get( estTypes[i].toString());
	    if( v!=null && v.intValue() ==1 )
	    	_estimationMethods.add( estTypes[i] );
		}
	}

private static String getFullName( MappedList xmldata, String property )
	{
	// An absent or malformed entry gives "" rather than null. That is why callers test
	// trim().length() as well as null.
	String fullName = "";
	try{
       Object odlist = xmldata.get( property );
	   MappedList dlist = null;
       if(odlist instanceof MappedList){dlist = (MappedList)odlist;}
	   if(dlist!=null){
	   	 Object o = dlist.get( "Fullname" );
	   	 if( o!=null && o instanceof String){ fullName = ((String)o);   }  		
	    }
	}catch(Exception e){ }
	return fullName;
	}

/**
 * Accepts a Double or a numeric String. Any other type, or an unparsable string, gives defaultV.
 * With neg1Allowed false, -1 also falls back to defaultV.
 */
private static double getDouble( MappedList xml, String key, double defaultV, boolean neg1Allowed  )
	{
	if(xml!=null && key !=null){
            Object o = xml.get( key );
            if(o==null){ return defaultV; }
            double value = defaultV;
            if( o instanceof Double ){ value = ((Double)o).doubleValue(); }
            if (o instanceof String){
                try{ value = Double.parseDouble(((String)o)); }catch(NumberFormatException nfe){  value = defaultV; }
            }
            if( !neg1Allowed && value == -1){ return defaultV; }
            return value;
        }
	return defaultV;
	}
private static double getDouble( MappedList xml, String key, double defaultV  )
	{
	return getDouble( xml, key, defaultV, true );
	}

	@Override
	public ETSEntitySummaryType getType() {
		return ETSEntitySummaryType.FITTED_MODEL;
	}

        	@Override
        	public String getResourceKey(){
            return "FCmp.ETSEntitySummary.label.fittedModel.txt";
        }

private String[] constructTmpL(){
		String tmpLocation = this.get92TmpConvertedLibDS();
            	if(tmpLocation==null || tmpLocation.trim().length()==0){
                      tmpLocation = constructDSConvertName();
			// The converted location is built and stored only once, qualified with WORK when it
			// has no library.
			if(tmpLocation.indexOf( ".")==-1){ tmpLocation = "WORK."+tmpLocation; }
			this.set92TmpConvertedLibDS(tmpLocation);
                }
		String lib = null;
		String ds  = null;
            	int index = tmpLocation.indexOf(".");
            	if(index==-1){
                   lib = "WORK";
                   ds = tmpLocation;
                }else {
                	      lib = tmpLocation.substring(0,index);
                   	ds = tmpLocation.substring(index+1);
                }
            	String[] foo = new String[2];
            	foo[0] = lib;
            	foo[1] =ds;
            	return foo;
}


/**
 * Fit the model without a specific fit instance.
 * @throws FeEntityFitException When the fit fails.
 */
@Override
public void submitFit() throws FeEntityFitException {
	// -1 means no specific fit instance.
	this.submitFit(-1);
}

@Override
public void submitFit( int fitInstance ) throws FeEntityFitException {	
    try{
    // A read-only summary with no temp dataset is first copied to a temp location, which is
    // recorded before the fit runs.
    if(this.isReadOnly() && (this.getTempOutDS()==null || this.getTempOutDS().trim().length()==0)){
		String[] foo = constructTmpL(); 
		String lib = foo[0];
		String ds  = foo[1];
	    DataCopyHelper.copyEntity(this, this.getDataModelManager().getSasSubmitHelper(), lib, ds, null, this.getName());
		this.setTempOutLib(lib);
		this.setTempOutDS(ds);
        }
    
	// Clearing first also empties the cached working names and existence checks, so they are
	// rebuilt for the new fit's key.
	this.clearFittedResults();// discard the results of any previous fit
	String fitTmpDS = FittedModelOutput.createTmpFitDSName( this.getLibraryName(), this.getDatasetName() );
	String fitTmpName = FittedModelOutput.createTmpFitName( this.getName(), fitInstance );
	FittedModelOutput fittedResults = new FittedModelOutput( this.getFullName(), fitTmpDS, fitTmpName, fitInstance, this.getSaSCode(false), this.getETSModelDataModelManager());
	fittedResults.runODSReport();
	//now copy from the work directory to the our local tmp directory that we created for this new model table.
	DataCopyHelper.copyEntity(this, this.getDataModelManager().getSasSubmitHelper(), FittedModelOutput.getTmpFitLibName(), fitTmpDS, null, fitTmpName);
        // _fittedResults is set before details are reloaded. From here on getDBKey and
        // getPrimaryAlternateQueryLibDS refer to the new fit output.
        this._detailsLoaded = false;
	this._fittedResults = fittedResults;
        this.loadDetailsFromDataset();
    }catch(Exception e){
    	Exception e1 = e;
    	// When an IOException wraps another exception, the inner one is reported as the cause.
    	if( e1 instanceof IOException && e1.getCause()!=null && e1.getCause() instanceof Exception){
    		e1 = (Exception)e1.getCause();
    	}
    	throw new FeEntityFitException( this, e1 );
    }
    // The refresh is queued on the Swing event thread and is reached only when the fit succeeded.
    SwingUtilities.invokeLater( new Runnable() {
        @Override
        public void run(){
        	getDataModelManager().getNavigationModel().refresh();
        }
    });
}

@Override
public FittedModelOutput getFitResultsOutput(){
	return _fittedResults;
}

@Override
public String getPrimaryAlternateQueryLibDS(){
	if(getFitResultsOutput()!=null){ return getFitResultsOutput().getFullNameOfTmpDataset(); }
	return super.getPrimaryAlternateQueryLibDS();
}

@Override
public String getDBKey() {
	if(getFitResultsOutput()!=null){
		// After a fit the key is "M." plus the temp fit name, upper-cased. Example: temp name
		// "fit_1" gives "M.FIT_1".
		return ("M."+getFitResultsOutput().getTmpName()).toUpperCase();
	}
    return super.getDBKey();
}


@Override
public  String getWorkingParametersDataSetName() {
	
        // The parms table lives in the fit library. The other working tables live in WORK.
        return  getWorkDataSetName("parms",FittedModelOutput.getTmpFitLibName() );
}
@Override
public  ResultSet getWorkingParametersDataSet() throws java.sql.SQLException{
	return getParmsDataSet(getWorkingParametersDataSetName());
}
protected ResultSet getParmsDataSet(String name) throws java.sql.SQLException{
	try{
	if(! resultSetExists(name)){
		assertParmsExecuted(name);
    }
	return getDataModelManager().getQueryUtil().getUnformattedResultSet(name);
    }catch(Exception e){
    	throw getSQLException(e);
    }
}
@Override
public  String getWorkingParameterCorrelationDataSetName() {
	return  getWorkDataSetName("corrb","WORK" );
}
@Override
public  ResultSet getWorkingParameterCorrelationDataSet() throws java.sql.SQLException{
	try{
		ResultSet rs = getWorkingCovCorrDataSet( getWorkingParameterCorrelationDataSetName(), null, false);
            return rs;
    }catch(Exception e){
    	throw getSQLException(e);
      }
}

protected ResultSet getWorkingCovCorrDataSet(String name, String[] columns, boolean keep) throws java.sql.SQLException{
	try{
	if(! resultSetExists(name)){
	    assertCovCorrExecuted( );
       }
	return getDataModelManager().getQueryUtil().getUnformattedResultSet(name, columns, null, keep);
    }catch(Exception e){
    	throw getSQLException(e);
    }
}

@Override
public String getWorkingParameterEstimatesDataSetName() {
	// The estimates and covariance names share the type key "outest" and therefore the same cached
	// table.
	return  getWorkDataSetName("outest", "WORK");
}
@Override
public String getWorkingParameterCovarianceDataSetName() {
	return  getWorkDataSetName("outest", "WORK");
}
@Override
public ResultSet getWorkingParameterCovarianceDataSet()	throws java.sql.SQLException {	
	try{
		ResultSet rs = getWorkingCovCorrDataSet( getWorkingParameterCovarianceDataSetName(), null, false);
            return rs;
    }catch(Exception e){
    	throw getSQLException(e);
      }
	
}
@Override
public  String getWorkingEquationCovarianceDataSetName() {
	return  getWorkDataSetName("outs","WORK" );
}
@Override
public  ResultSet getWorkingEquationCovarianceDataSet() throws java.sql.SQLException{
	String dsname = "";
	try{
		dsname = getWorkingEquationCovarianceDataSetName();
		ResultSet rs = getWorkingCovCorrDataSet( dsname, null, false);
	    return rs;
	}catch(Exception e){
		throw getSQLException(e);
    }
}
@Override
public  String getWorkingEquationCorrelationDataSetName() {
	String ds = getWorkDataSetName("corr","WORK" );
	return ds;
}
@Override
public  ResultSet getWorkingEquationCorrelationDataSet() throws java.sql.SQLException{
    try{
    ResultSet outs = getWorkingEquationCovarianceDataSet();
    MappedList mdouts = ResultSetMappedListProxy.getMetaData(outs);
    outs.close();
    ResultSet corr = getWorkingCovCorrDataSet( 
            getWorkingEquationCorrelationDataSetName(), null, false);						
    MappedList dcorr = ResultSetMappedListProxy.getData(corr);
    corr.close();
    for(int i=0; i< dcorr.size(); i++){
       MappedList l = (MappedList)dcorr.get(i);
       MappedList.Entry entry = l.getEntry("_NAME_");	
       if(entry!=null && "Unknown".equalsIgnoreCase((String)entry.getValue())){
       	// Rows named "Unknown" take their name from the outs column metadata. Row i uses entry
       	// i+1, which skips the first entry.
       	l.set("_NAME_" , mdouts.getEntry(i+1).getKey());
       }
    }
    // The result combines the outs column metadata with the corr data rows.
    return ResultSetMappedListProxy.newInstance( mdouts, dcorr);
   }catch(Exception e){
    	throw getSQLException(e);
  }

}
@Override
public  String getDistributionDataSetName(){
    return getWorkDataSetName("dist",  "WORK");
}

@Override
public  ResultSet getDistributionDataSet( int nrep, int nstep, int seed ) throws java.sql.SQLException{
	String modelcat = getFullNameDS();
	String model = getName();
	String indata = null;
    try{
      indata = getInputData();
    }catch(FeEntityDetailsNotFoundException e){
      throw new java.sql.SQLException(e.getMessage());
    }
    String outdata =  getDistributionDataSetName();
	try{
		String pattern = "%rdui_me_get_distribution({0}, {1}, nrep={2}, nstep={3}, seed={4}, indata={5}, outdata={6});\n";
	    Object[] args = {modelcat,model,String.valueOf(nrep),String.valueOf(nstep),String.valueOf(seed),indata,outdata};
	    MessageFormat format = new MessageFormat( pattern );
	    String code = format.format(args);
	    // The macro runs again only when the output table is missing or the generated call differs
	    // from the last one. Because the call text includes nrep, nstep, seed and the datasets,
	    // any change to them causes a rerun.
	    if(!resultSetExists(outdata) || (this._distribution_data_seeds==null || 
	    		 !this._distribution_data_seeds.equalsIgnoreCase(code)) ){
	    	this._distribution_data_seeds = code; //save the seeds in order to be able to determine if we need to rerun the proc.
	    	getDataModelManager().getSasSubmitHelper().submitSasCode(code);
	    }
	return getDataModelManager().getQueryUtil().getUnformattedResultSet(outdata );
  } catch (Exception e) { throw new RuntimeException(e); }
}

protected boolean resultSetExists(String datasetname) {
	try{
		// Only positive results are cached. A table found missing is looked up again on every
		// call.
		if( _workResultSets.contains( datasetname ) ) {
			return true; }
		boolean contains = getDataModelManager().getQueryUtil().resultSetExists(datasetname);
		if(contains){ _workResultSets.add( datasetname );	}
		return contains;
        }catch(Exception e){ throw new RuntimeException( e ); }
}

/**
 * Assert that a parameters dataset has been created for this model summary
 * object.
 */
protected void assertParmsExecuted( String outDS )
        {
	    if(outDS == null){ outDS = getWorkingParametersDataSetName(); }
	    // A null name means the default parms table. The read runs again only when asked for a
	    // different table than the last one that succeeded.
	    if (this._gotWorkingModelParmsDS == null || !this._gotWorkingModelParmsDS.equals(outDS) )
	    {
	    try {
		      executeParms(outDS);
		      this._gotWorkingModelParmsDS = outDS;
	    } catch (IOException e) { throw new RuntimeException(e); }
	    }
      }
/**
 * Submits SAS code to store parameters for this model.
 *
 * @throws IOException
 *             If the model details cannot be loaded.
 */
protected void executeParms(String outparms)
        	  throws IOException
	     {
		StringBuffer code = new StringBuffer();
		try{
			loadDetailsFromDataset();
		}catch(FeEntityDetailsNotFoundException fe){
			IOException io = new IOException();
			io.initCause(fe);
			throw io;
		}
		// The path quotes are written as '' because the whole string, the ME_PE_READ code
		// included, is then used as a MessageFormat pattern. In that pattern a single quote is an
		// escape character. Arguments: {0} key, {1} full DS name, {2} output table.
		code.append("libname "+FittedModelOutput.getTmpFitLibName()+" (''"+FittedModelOutput.getTmpFitResultsDirectoryPath(this.getETSModelDataModelManager())+"'');\n");
		code.append( SASCodeUtil.getCode("ME_PE_READ"));
		MessageFormat format = new MessageFormat( code.toString() );
		SubmitSasCodeHelper.SubmitSasResults results = 
                	  getDataModelManager().getSasSubmitHelper().submitSasCode( format.format( new Object[]{getDBKey(), getFullNameDS(), outparms} ) );
		if( !results.succeeded() )
			{
			AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE,"Unable to write parameter estimates for " + getFullName()  + " into " + outparms + "\n" + results.getException());
			IOException io = new IOException();
			io.initCause(results.getException());
			throw io;
			         }
	  }

private String pad(String currentString, int neededLength ){
        if(currentString==null){  currentString =  " ."; }
        if(this.EMPTY_STRING==null){
            char[] empty = new char[ 256 ];
	    for(int i=0;i<256;i++){ empty[i] = ' ';}
	      EMPTY_STRING = new String(empty);
        }
        int need = neededLength  - currentString.length();
	    if(need<0){ currentString = currentString.substring(0,neededLength); }else if(need>0){ currentString += EMPTY_STRING.substring(0,need); }
	    return currentString;

}
           /**
	 * Assert that a covariance and correlation matrix and Ses dataset has been
	 * created for this model summary object.
	 */
	protected void assertCovCorrExecuted()
	{
		// The correlation macro builds outest, outs, corrb and corr in one submission, so it runs
		// at most once per instance until it succeeds.
		if (!this._gotWorkingModelCovCorr )
		{
                try {
				      executeCovCorr();
				      this._gotWorkingModelCovCorr = true;
                } catch (IOException e) {
				      throw new RuntimeException(e);
                } catch (FeEntityDetailsNotFoundException e) { 
                	throw new RuntimeException(e);}
		}
	}
/**
 * Submits SAS code to store covariance matrix for this model.
 * @throws FeEntityDetailsNotFoundException 
 * @throws IOException If an IOException occurs.
 */
protected void executeCovCorr() throws IOException, FeEntityDetailsNotFoundException {
		        String outest = getWorkingParameterEstimatesDataSetName();
		        String outs =  getWorkingEquationCovarianceDataSetName();
        		String corrb = getWorkingParameterCorrelationDataSetName();
        		String corr =  getWorkingEquationCorrelationDataSetName();
        		
        		// The XML holds the names comma-separated, and the macro takes them
        		// blank-separated. Example: "a,b,c" becomes "a b c" with a count of 3.
        		String residualSymbolNames =  getSymNames("Residuals");
        		String parametersSymbolNames =   getSymNames("Parameters");
        		StringTokenizer t = new StringTokenizer(parametersSymbolNames);
        		    int numParams = t.countTokens();
        		t = new StringTokenizer(residualSymbolNames);
        		int numResiduals =  t.countTokens();
        		
			    Object[] args = {getDBKey(),getResidualDataSetName(), corr, corrb,outs, outest, numParams+"", numResiduals+"",parametersSymbolNames, residualSymbolNames };
			    
			    String pattern ="%rdui_me_getCorrelationDatasets( key={0},  mdata={1},  outcorrs={2},  outcorrb={3},  outs={4},     outest={5},   numparms={6},    numresids={7},   paramnames={8},  residnames={9}); ";
			    MessageFormat format = new MessageFormat( pattern );
			    StringBuffer code = new StringBuffer();
                            code.append( format.format( args ) );
                            code.append("\n");
                            SubmitSasCodeHelper.SubmitSasResults results = getDataModelManager().getSasSubmitHelper().submitSasCode(code.toString());
                            if( !results.succeeded() )
                                {
                                IOException io = new IOException();
                                io.initCause(results.getException());
                                throw io;
                                }
               
	  }

private String getSymNames(String symType) {
	
	StringBuffer symNames = new StringBuffer();
	if(this._xmlData==null){ return ""; }
	if(symType==null){ return ""; }
	MappedList residualsMappedList = this._xmlData.getEntryML("VariableList", symType );
	if(residualsMappedList==null){ return ""; }
	String symNamesTogether = (String)residualsMappedList.get("VarNames");
	if(symNamesTogether==null){ return symNames.toString(); }
	return symNamesTogether.replace(',',' ');
}


/**
 * Convert a logical LIBREF.DATASET name to one appropriate for the working directory.
 * @param type suffix identifying the kind of working dataset.
 * @param targetLib library of the working dataset.
 */
protected String getWorkDataSetName(String type, String targetLib) {
    // Names are cached per type only, so a later call with the same type but another targetLib
    // gets the first name back. The cache is emptied only by clearFittedResults or replaced by
    // copyValues.
    String workDatasetName = (String) this._workingDSNames.get(type);

    // dataset already mapped, return
    if (workDatasetName != null) {
            return workDatasetName;
    }

    // build the candidate dataset name
    String libname = getLibraryName();
    String model = this.getName();
    String datasetname = DATASET_NAME_FORMAT.format(new Object[]{ libname, model, type,targetLib });
    String[] parts = splitWorkDataSetName(datasetname);
    String name = parts[1];

    // shorten library and model names alternately until the table name fits
    int i = 0;
        
    // Shorten the library part and the model part in turn, one character per pass, until the table
    // part is under MAX_TABLENAME_LENGTH. Neither part is cut below two characters. Example:
    // library SASHELP (7), a 20-character model name and type "parms" give 7+1+20+1+5 = 34. Pass 0
    // cuts the library to 6 (33), pass 1 cuts the model to 19 (32), and pass 2 cuts the library to
    // 5 (31), which ends the loop.
    while (name.length() >=MAX_TABLENAME_LENGTH) {
            if ( i++ % 2 == 0) {
                    libname =  libname.length()>2? libname.substring(0, libname.length()-1) : libname;
            } else {
                    model = model.length()>2? model.substring(0, model.length()-1) : model;
            }

            datasetname = DATASET_NAME_FORMAT.format(new Object[]{ libname, model, type, targetLib });
            parts = splitWorkDataSetName(datasetname);
            name = parts[1];
    }

    workDatasetName = datasetname;

    this._workingDSNames.put(type, workDatasetName);
    return workDatasetName;
}

/**
 * Utility method to split a SAS workspace dataset name (libname.dataset) into its component parts.
 *
 * @param workDataSetName
 *            The SAS workspace dataset name to be split.
 * @return String[] The component parts (element [0] is the libname, element
 *         [1] is the dataset name).
 */
   protected String[] splitWorkDataSetName(String workDataSetName) {
           int offset = workDataSetName.indexOf('.');

           // workspace dataset name should always contain libname but just in
           // case
           String library = "";
           String name = "";

           // A name without a dot gives "" for both parts. A trailing dot gives an empty table
           // name.
           if (offset > -1) {
                   library = workDataSetName.substring(0, offset);
                   name = (offset + 1) < workDataSetName.length() ? workDataSetName
                          .substring(offset + 1)
                         : "";
           }

           return (new String[] { library, name });
   }

private SQLException getSQLException( Throwable e )
	{
	SQLException se = null;
	Throwable e2 = e;
    // The first SQLException in the cause chain is returned unchanged. Otherwise a new one is made
    // with the original as its cause.
    for(; e2 != null; e2 = e2.getCause()){
	     if( e2 instanceof SQLException){ se = ((SQLException)e2); break; }
    }
    if(se==null  ){		
    	if( e!=null && e.getMessage()!=null){     
		   se= new SQLException( e.getMessage() );
           }else{
    	           se = new SQLException();
           }
	if(e!=null)se.initCause( e );
        }
    return se;
}
/* **************************************************************** */
/* Implement DataCopy   begins here                                 */
/* **************************************************************** */

@Override
public String getCopyPhrase( String oldFullName, String newFullName){
	String code = SASCodeUtil.getCode( "COPY_MODEL_FITTED");
	MessageFormat mf = new MessageFormat( code );
	Object[] args = { oldFullName, newFullName };
	return mf.format( args );
}
/* **************************************************************** */
/* Implement DataDelete begins here                                 */
/* **************************************************************** */
@Override
public String getDeletePhrase(String fullDS, String name, String optpkg){
	String code = SASCodeUtil.getCode( "DELETE_MODEL_FITTED");
	MessageFormat mf = new MessageFormat( code );
	Object[] args = { fullDS, name };
	return mf.format( args );
}

@Override
public String getConvertPhrase(String outDS,String inDS, String name ){
	String code = SASCodeUtil.getCode( "CONVERT_MODEL_FITTED");
	MessageFormat mf = new MessageFormat( code );
	Object[] args = { outDS, inDS, name };
	return mf.format( args );
}
	
	
@Override
public void makeTmpCopy(){
	constructDSConvertName();
}

	/* **************************************************************** */
	/* Implementing Cloneable                                           */
	/* **************************************************************** */

@Override
public void copyValues( Object o )
	{
	// Defaults are set first, so a source that is not a fitted summary leaves the fitted fields at
	// their defaults.
	setInitialValues();
	super.copyValues( o );
	if(! ( o instanceof ETSModelSummary ) ){ return; }
	if(  o instanceof IETSFittedModelSummary  ){	
		IETSFittedModelSummary fm = (IETSFittedModelSummary)o;
		// The estimation list is copied into a new list, so the two objects do not share it. The
		// Hashtable clone is shallow, and the fit results are shared by reference.
		_estimationMethods =new ArrayList();
		_estimationMethods.addAll( fm._estimationMethods  );
		_finalEstimationMethod = fm._finalEstimationMethod;
		_minimizationMethod = fm._minimizationMethod;	
		_varDef = fm._varDef;	
		_kernelType = fm._kernelType;
		_kernalE = fm._kernalE;
		_kernalC = fm._kernalC;
		_hccme = fm._hccme;
	
		_likelihoodRatio = fm._likelihoodRatio;
		_wald = fm._wald;
		_confidenceLevel = fm._confidenceLevel;
	
		_maxIterations = fm._maxIterations;
	        _maxSubIterations = fm._maxSubIterations;
	        _startIterations = fm._startIterations;
	
	        _convergeCriteria = fm._convergeCriteria;
	        _converge2 = fm._converge2;
	        _singular = fm._singular;
	
	        _steplength = fm._steplength;
	
	        _hessianType = fm._hessianType;
		_covbest = fm._covbest;
	
		_inputDataSet = fm._inputDataSet;
		_inParmsDataSet = fm._inParmsDataSet;
		_inEstData = fm._inEstData;
		_inVData = fm._inVData;
		_inSData = fm._inSData;
	
		_sdataEstdataType = fm._sdataEstdataType;
	
		_pairwiseMissing = fm._pairwiseMissing;
	
		_outPredict = fm._outPredict;
	        _outResid = fm._outResid;
	        _outLags = fm._outLags;
	        _outErrors = fm._outErrors;
	        _outActual = fm._outActual;
	        _outAll = fm._outAll;
		_outDataSet = fm._outDataSet;
	
		_outSDataSet = fm._outSDataSet;
		_outEst = fm._outEst;
		_outCovarianceMatrix = fm._outCovarianceMatrix;
	
		_outVDataSet = fm._outVDataSet;
		_outsUsedDataSet  = fm._outsUsedDataSet;
	
                if(fm._workingDSNames!=null){
                  this._workingDSNames = (Hashtable) fm._workingDSNames.clone();
                }
		this._workResultSets = new ArrayList();
		this._workResultSets.addAll( this._workResultSets );
	
		this._gotWorkingModelParmsDS = fm._gotWorkingModelParmsDS;
	        this._gotWorkingModelCovCorr = fm._gotWorkingModelCovCorr;
		this._workingResidualErrors  = fm._workingResidualErrors;
		this._fittedResults = fm._fittedResults;
		      }
	}
	
	/* **************************************************************** */
	/* Implementing \ Overriding                                        */
	/* **************************************************************** */

@Override
public void setInitialValues()
	{
	_estimationMethods = new ArrayList();
	_finalEstimationMethod = null;
	_minimizationMethod = ETSFittedDefaultValues.DEFAULT_MINIMIZATION_OPTION;
		
	_varDef          =   ETSFittedDefaultValues.DEFAULT_VARDEF;
		
	_kernelType  = ETSFittedDefaultValues.DEFAULT_KERNEL_TYPE;
	_kernalE     = 0.2;
	_kernalC     = 1.0;
	_hccme       = -1.0;
	_likelihoodRatio = false;
	_wald            = false;
	_confidenceLevel = 0.05;

	_maxIterations = 100.0; // iterations
	_maxSubIterations = 30.0;
	_startIterations=0.0;

	_convergeCriteria = 1.0E-3; // convergence 
	_converge2        = 1.0E-3;
	_singular         = 1.0E-12;

	_steplength = 0.0;

	_hessianType = ETSFittedDefaultValues.DEFAULT_HESSIAN_TYPE; // hessian
	_covbest     = ETSFittedDefaultValues.DEFAULT_COVBEST;

	_inputDataSet  = null;     // data specification
	_inParmsDataSet = null;     
	_inEstData      = null;
	_inVData        = null;
	_inSData        = null;
	_sdataEstdataType = null;
	_pairwiseMissing = false;

	_outPredict = false;   // output data spec
	_outResid   = false;
	_outLags    = false;
	_outErrors  = false;
	_outActual  = false;
	_outAll     = false;
	_outDataSet = null;
	_outSDataSet = null;
	_outEst      = null;
	_outCovarianceMatrix = false;
	_outVDataSet         = null;
	_outsUsedDataSet     = null;
	}

@Override
public void clearFittedResults(){
	// New containers are assigned rather than cleared, so copies made earlier keep their own.
	this._workingDSNames = new Hashtable();
	this._workResultSets = new ArrayList();
	this._workingResidualErrors  = null;
	this._fittedResults = null;
}
	
}
