/*
 * Declares the contract for a fitted ETS model: the fit settings (variable definition, covariance,
 * minimization and estimation methods, kernel, HCCME, confidence, iteration and convergence
 * limits), the names of input and output data sets, ResultSet access to fit results, and the
 * building and submitting of the fit code. Getters declare FeEntityDetailsNotFoundException while
 * the matching setters mostly do not, so a read can fail when entity details cannot be found but a
 * plain write has no such error path. Data set access pairs a String name getter with a ResultSet
 * getter that declares SQLException. Fit code is appended to a caller-supplied StringBuffer, and
 * submitFit is the entry point that applies the fit.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.data;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.EntityDetailsDataHolder;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityCopyException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitCovbestType;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitEstMethodType;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitKernelType;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitMinType;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitVarDefType;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFittedModelPropertyKeys;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.FitMapping;
import com.ralnoro.analytics.cmpfuncetsmdl.exceptions.FeEntityFitException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Being an ETSModelSummary as well, a fitted model can be passed wherever that interface is
 * expected; several of its methods are declared again below with the same signatures.
 */
public interface ETSFittedModelSummary extends ETSModelSummary, ETSFittedModelPropertyKeys {

	/**
	 * cleanup, loadXML and copyValues repeat signatures from ETSModelSummary, so one
	 * implementation satisfies both interfaces.
	 */
	public abstract void cleanup();

	/**
	 * Creates a copy of an ETSFittedModelSummary without the corresponding data tables.
	 * @param cloneTempValues
	 * @return The cloned object.
	 * @throws FeEntityCopyException
	 */
	public abstract ETSFittedModelSummary cloneShallow(
			boolean cloneTempValues) throws FeEntityCopyException;

	/**
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary#getDefaultDatasetName()
	 */
	public abstract String getDefaultDatasetName();

	/**
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary#getFullOutLibDSPkg()
	 */
	public abstract String getFullOutLibDSPkg();
	
	/**
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary#getProcName()
	 */
	public abstract String getProcName();
	
	/**
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary#getOutCatSyntax()
	 */
	public abstract String getOutCatSyntax();
	
	/**
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary#getOutCatPrefix()
	 */
	public abstract String getOutCatPrefix();

	public abstract ETSFitVarDefType getVarDef() throws FeEntityDetailsNotFoundException;

	public abstract void setVarDef(ETSFitVarDefType varDef);

	public abstract ETSFitCovbestType getCovbest() throws FeEntityDetailsNotFoundException;

	public abstract void setCovbest(ETSFitCovbestType covbest);

	public abstract double getStepLength() throws FeEntityDetailsNotFoundException;

	public abstract void setStepLength(double stepLength);

	public abstract ETSFitMinType getMinimizationMethod() throws FeEntityDetailsNotFoundException;

	public abstract void setMinimizationMethod(ETSFitMinType minimizationMethod);

	/**
	 * Estimation methods form a collection, queried with hasEstimationMethod and changed one type
	 * at a time with addEstimationMethod or removeEstimationMethod; unlike the plain setters,
	 * these can throw FeEntityDetailsNotFoundException.
	 */
	public abstract boolean hasEstimationMethod(ETSFitEstMethodType type) throws FeEntityDetailsNotFoundException;

	public abstract void addEstimationMethod(ETSFitEstMethodType type) throws FeEntityDetailsNotFoundException;

	public abstract void removeEstimationMethod(ETSFitEstMethodType value) throws FeEntityDetailsNotFoundException;

	/**
	 * Returns a raw List, so callers must cast the elements themselves; this declaration does not
	 * fix the element type.
	 */
	public abstract java.util.List getEstimationMethods() throws FeEntityDetailsNotFoundException;

	public abstract ETSFitEstMethodType getFinalEstimationMethod() throws FeEntityDetailsNotFoundException;

	public abstract List getFittedEquationText(String equationName) throws FeEntityDetailsNotFoundException;

	public abstract void setEstimationMethod(ETSFitEstMethodType estimationMethodType, boolean add)
			throws FeEntityDetailsNotFoundException;

	/**
	 * isKernelApplicable declares no checked exception, unlike isHCCMEApplicable, so it can be
	 * called without handling missing entity details.
	 */
	public abstract boolean isKernelApplicable();

	/**
	 * The kernel type setter pairs with getKernalType, and the E and C values read by getKernalE
	 * and getKernalC are doubles that each have their own setter.
	 */
	public abstract void setKernelType(ETSFitKernelType kernelType);

	public abstract ETSFitKernelType getKernalType() throws FeEntityDetailsNotFoundException;

	public abstract void setKernalE(double kernalE);

	public abstract double getKernalE() throws FeEntityDetailsNotFoundException;

	public abstract void setKernalC(double kernalC);

	public abstract double getKernalC() throws FeEntityDetailsNotFoundException;

	public abstract boolean isHCCMEApplicable() throws FeEntityDetailsNotFoundException;

	public abstract double getHCCME() throws FeEntityDetailsNotFoundException;

	public abstract void setHCCME(double hccme);

	/**
	 * The likelihood ratio and Wald options are separate booleans with their own setters, and the
	 * confidence level below is a double.
	 */
	public abstract boolean getLikelihoodRatioConfEnabled()
			throws FeEntityDetailsNotFoundException;

	public abstract void setLikelihoodRatioConf(boolean likelihoodRatioConf);

	public abstract boolean getWaldConfEnabled() throws FeEntityDetailsNotFoundException;

	public abstract void setWaldConfEnabled(boolean waldConf);

	public abstract double getConfidenceLevel() throws FeEntityDetailsNotFoundException;

	public abstract void setConfidenceLevel(double confidenceLevel);

	/**
	 * Iteration limits are passed as double, like the other numeric options, so a caller holding
	 * an int count has it widened on the way in.
	 */
	public abstract void setMaximumIterations(double maximumIterations);

	public abstract double getMaximumIterations() throws FeEntityDetailsNotFoundException;

	public abstract void setStartIterations(double startIterations);

	public abstract double getStartIterations() throws FeEntityDetailsNotFoundException;

	public abstract void setMaximumSubIterations(double maximumSubIterations);

	public abstract double getMaximumSubIterations() throws FeEntityDetailsNotFoundException;

	public abstract double getConvergeCriteria() throws FeEntityDetailsNotFoundException;

	public abstract void setConvergeCriteria(double convergecriteria);

	public abstract double getConverge2() throws FeEntityDetailsNotFoundException;

	public abstract void setConverge2(double converge2);

	public abstract double getSingular() throws FeEntityDetailsNotFoundException;

	public abstract void setSingular(double singular);

	/**
	 * Equation names come back as a CaseInsensitiveList, while setEquationsToFit takes a plain
	 * String array and, unlike most setters here, can throw FeEntityDetailsNotFoundException.
	 */
	public abstract CaseInsensitiveList getFittedEquationsNames() throws FeEntityDetailsNotFoundException;

	public abstract void setEquationsToFit(String[] equationsToFitNames) throws FeEntityDetailsNotFoundException;

	public abstract CaseInsensitiveList getPotentialFittedEquationsNames() throws FeEntityDetailsNotFoundException; // included from ETSModelSummary

	/**
	 * getInputData returns a String name, while getInputDataSet returns a ResultSet and declares
	 * SQLException instead of FeEntityDetailsNotFoundException, so each call needs its own error
	 * handling.
	 */
	public abstract String getInputData() throws FeEntityDetailsNotFoundException;

	public abstract void setInputData(String inputData);

	public abstract ResultSet getInputDataSet() throws SQLException;

	public abstract boolean doesInputDataExist() throws FeEntityDetailsNotFoundException;

	public abstract String getInParmsData() throws FeEntityDetailsNotFoundException;

	public abstract void setInParmsData(String inParmsData);

	public abstract String getInEstData() throws FeEntityDetailsNotFoundException;

	public abstract void setInEstData(String inEstData);

	public abstract String getInVData() throws FeEntityDetailsNotFoundException;

	public abstract void setInVData(String inVData);

	public abstract String getInSData() throws FeEntityDetailsNotFoundException;

	public abstract void setInSData(String inSData);

	public abstract String getSdataEstdataType() throws FeEntityDetailsNotFoundException;

	public abstract void setSdataEstdataType(String sdataEstdataType);

	public abstract boolean isPairwiseMissing() throws FeEntityDetailsNotFoundException;

	public abstract void setPairwiseMissing(boolean pairwiseMissing);

	/**
	 * The output switches (predict, resid, lags, errors, all, actual) are separate booleans, each
	 * with its own setter, and nothing in these declarations ties isOutAll to the others.
	 */
	public abstract boolean isOutPredict() throws FeEntityDetailsNotFoundException;

	public abstract void setOutPredict(boolean predict);

	public abstract boolean isOutResid() throws FeEntityDetailsNotFoundException;

	public abstract void setOutResid(boolean resid);

	public abstract boolean isOutLags() throws FeEntityDetailsNotFoundException;

	public abstract void setOutLags(boolean lags);

	public abstract boolean isOutErrors() throws FeEntityDetailsNotFoundException;

	public abstract void setOutErrors(boolean errors);

	public abstract boolean isOutAll() throws FeEntityDetailsNotFoundException;

	public abstract void setOutAll(boolean all);

	public abstract boolean isOutActual() throws FeEntityDetailsNotFoundException;

	public abstract void setOutActual(boolean actual);

	public abstract String getOutDataSet() throws FeEntityDetailsNotFoundException;

	public abstract void setOutDataSet(String outDataSet);

	/**
	 * Name getters like this one declare no exception, whereas the ResultSet getters that pair
	 * with them declare SQLException.
	 */
	public abstract String getResidualDataSetName();

	public abstract String getTimeSeriesInputDataSetName();

	public abstract ResultSet getResidualDataSet() throws SQLException;

	public abstract ResultSet getActualPredictedDataSet() throws SQLException;

	/**
	 * There are two overloads: the second is keyed by an estimation method and an equation name,
	 * and the first takes neither.
	 */
	public abstract ResultSet getResidualErrorsDataSet() throws SQLException;

	public abstract ResultSet getResidualErrorsDataSet(ETSFitEstMethodType estMethod, String equationName)
			throws SQLException;

	public abstract String getOutSDataSet() throws FeEntityDetailsNotFoundException;

	public abstract void setOutSDataSet(String outSDataSet);

	public abstract String getOutEst() throws FeEntityDetailsNotFoundException;

	public abstract void setOutEst(String outEst);

	public abstract boolean isOutCovarianceMatrix() throws FeEntityDetailsNotFoundException;

	public abstract void setOutCovarianceMatrix(boolean outCovarianceMatrix);

	public abstract String getOutVDataSet() throws FeEntityDetailsNotFoundException;

	public abstract void setOutVDataSet(String outVDataSet);

	public abstract String getOutsUsedDataSet() throws FeEntityDetailsNotFoundException;

	public abstract void setOutsUsedDataSet(String outsUsedDataSet);

	public abstract FitMapping[] getInputDataMapping();

	public abstract void setInputDataMapping(FitMapping[] inputDataMapping);

	/**
	 * Both append to the caller's StringBuffer rather than returning text, matching appendPreFit,
	 * appendByData and appendPostFit on ETSModelSummary, so a caller can build one code block
	 * through successive calls.
	 */
	public abstract void appendFitOptions(StringBuffer sb)
			throws FeEntityDetailsNotFoundException;

	public abstract void appendFitOptionsBody(StringBuffer sb,
			boolean isPreImportFile, boolean isPreFit)
			throws FeEntityDetailsNotFoundException;

	public abstract void loadXML(EntityDetailsDataHolder thisEntityDetails);

	/**
	 * Gets the Entity Type
	 * 
	 * @return The Summary Entity Type.
	 * @deprecated
	 */
	@Deprecated
	public abstract ETSEntitySummaryType getType();

	/**
	 * Gets resource key.
	 * @return
	 */
	public abstract String getResourceKey();


	/**
	 * Applies the fit to the model, builds results objects.
	 * @throws FeEntityFitException
	 */
	public abstract void submitFit() throws FeEntityFitException;
	
	/**
	 * Applies the fit to the model, builds results objects.
	 * @param resultsGeneratorType
	 * @throws FeEntityFitException
	 */
	public abstract void submitFit(int resultsGeneratorType) throws FeEntityFitException;
	
	
	/**
	 * FittedModelOutput is referenced without an import, so it resolves to a type in this same
	 * package.
	 */
	public abstract FittedModelOutput getFitResultsOutput();

	
	/**
	 * Declared without abstract, but like every interface method here it is implicitly public and
	 * abstract.
	 */
	public String getPrimaryAlternateQueryLibDS();
	
	/**
	 * Gets the DBKey for the entity associated with the selected object.
	 * @return The DBKey.
	 */
	public abstract String getDBKey();
	
	
	/**
	 * The working data sets follow the pattern of a name getter plus a ResultSet getter; the
	 * estimates set is offered by name only.
	 */
	public abstract String getWorkingParametersDataSetName();
	
	public abstract ResultSet getWorkingParametersDataSet() throws SQLException;
	
	public abstract String getWorkingParameterCorrelationDataSetName();
	
	public abstract ResultSet getWorkingParameterCorrelationDataSet() throws SQLException;
	
	public abstract String getWorkingParameterEstimatesDataSetName();
	
	public abstract String getWorkingParameterCovarianceDataSetName();

	public abstract ResultSet getWorkingParameterCovarianceDataSet() throws SQLException;
	
	public abstract String getWorkingEquationCovarianceDataSetName();
	
	public abstract ResultSet getWorkingEquationCovarianceDataSet() throws SQLException;

	public abstract String getWorkingEquationCorrelationDataSetName();
	
	public abstract ResultSet getWorkingEquationCorrelationDataSet() throws SQLException;
	
	public abstract String getDistributionDataSetName();
	
	/**
	 * This is one of two ResultSet getters here that take arguments; the rows are requested with a
	 * distribution type, a simulation size and a seed, all ints.
	 */
	public abstract ResultSet getDistributionDataSet(int distType, int simSize, int seed) throws SQLException;
	
	/**
	 * These three phrase builders are also declared on ETSModelSpecSummary with the same
	 * signatures, but not on ETSModelSummary, so callers need one of the two narrower types to
	 * reach them.
	 */
	public abstract String getCopyPhrase(String currentModelGroup, String destinationModelGroup);
	
	public abstract String getDeletePhrase(String destinationLibName, String fullDataSetName, String fullDataSetPackageRef);
	
	public abstract String getConvertPhrase(String destinationLibName, String associatedLibName, String entityModelDataset);
		
	
	
	public abstract void makeTmpCopy();
	
	/**
	 * Accepts any Object, so the compiler cannot check that the argument is a compatible summary.
	 */
	public abstract void copyValues(Object object);
	
	public abstract void setInitialValues();

	public abstract void clearFittedResults();
	
}
