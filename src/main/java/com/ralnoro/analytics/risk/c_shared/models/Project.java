/*
 * Defines the full contract for a risk project. It repeats the ProjectBase accessors and adds
 * named lists of linked objects: portfolios, analyses, market data sources, transformation sets,
 * models, filters and methods. It also covers run options, netting set settings, cash flow buckets
 * and cash flow distribution settings. Each list has a getter that returns an array, with add and
 * remove methods for single names; model names can also be replaced as a whole.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.util.Date;

public
interface Project extends ProjectBase
{
	/**
	 * The two netting set codes are meant for setNettingSetType and getNettingSetType.
	 */
	int NETTING_SET_SIMPLE = 0;
	int NETTING_SET_COMPLETE = 1;
	/**
	 * BACKWARD through RATIO are plain int codes 0 to 3. BACKWARD has the same value (0) as
	 * NETTING_SET_SIMPLE, and FORWARD the same value (1) as NETTING_SET_COMPLETE, so an int alone
	 * cannot show which set of codes it came from.
	 */
	int BACKWARD = 0;
	int FORWARD = 1;
	int PRORATE = 2;
	int RATIO = 3;
	/**
	 * Taken from the ObjectType enum when the interface is initialised, so it always matches that
	 * enum's tag for projects.
	 */
	String OBJECT_TYPE = ObjectType.OBJ_PROJECT.getSlistTag();
	
	// Redeclared from ProjectBase
	
	String getCrossClassificationName();
	/**
	 * This and the redeclared accessors after it match the ProjectBase signatures exactly, so one
	 * implementing method satisfies both interfaces.
	 */
	void	setCrossClassificationName(String value);
	String getCurrencyCode();
	void   setCurrencyCode(String value);
	String[]	getReportNames();
	/**
	 * Returns a boxed Boolean rather than a boolean, matching ProjectBase.
	 */
	Boolean containsReportName(String value);
	void   addReportName(String value);
	void   removeReportName(String value);
	Date   getRunDate();
	void   setRunDate(Date value);
	// end redundancies
	
	boolean hasMultiplePortfolioFileNameSupport();
	/**
	 * Sits next to hasMultiplePortfolioFileNameSupport, which lets callers check that flag before
	 * handling more than one portfolio file name.
	 */
	String[] getPortfolioFileNames();
	void addPortfolioFileName(String portfFileName);
	void removePortfolioFileName(String portfFileName);
	
	String getPortfolioStatisticsName();
	void setPortfolioStatisticsName(String portfStattName);
	
	String[] getAnalysisNames();
	void   addAnalysisName(String value);
	void   removeAnalysisName(String value);
	
	String[] getMarketDataSourceNames();
	void   addMarketDataSourceName(String value);
	void   removeMarketDataSourceName(String value);
	
	String[] getTransformationSetNames();
	void   addTransformationSetName(String value);
	void   removeTransformationSetName(String value);
	
	String[] getModelNames();
	void   addModelName(String value);
	void   removeModelName(String value);
	/**
	 * Replaces the whole model name list at once, unlike the add and remove pair above, which
	 * change one name at a time.
	 */
	void   setModelNames(String[] modelNames);
	
	String[] getPortfolioFilterNames();
	void   addPortfolioFilterName(String value);
	void   removePortfolioFilterName(String value);
	
	String[] getProjectMethodNames();
	void   addProjectMethodName(String value);
	void   removeProjectMethodName(String value);
	
	String[] getPostVaRMethodNames();
	void   addPostVaRMethodName(String value);
	void   removePostVaRMethodName(String value);
	
	String[] getPostPriceMethodNames();
	void   addPostPriceMethodName(String value);
	void   removePostPriceMethodName(String value);
	
	RiskOptions getProjectOptions();
	/**
	 * Options are exchanged as a single RiskOptions object, and there is no per-option setter
	 * here.
	 */
	void   setProjectOptions(RiskOptions value);	
	
	/**
	 * Trace options can only be read at this level; this interface declares no setter for them.
	 */
	TraceOptions getTraceOptions();
	
	boolean hasNettingSet();
	/**
	 * The on/off flag is stored apart from the type code set by setNettingSetType.
	 */
	void 	   setNettingSet(boolean value);

	int     getNettingSetType();
	void    setNettingSetType(int value);

	String[] getTradeMethodNames();
	void   addTradeMethodName(String value);
	void   removeTradeMethodName(String value);	
	
	/**
	 * A single bucket getter sits beside the array accessors below; the code here does not say
	 * which array entry it returns.
	 */
	CashFlowBucket getCashFlowBucket();
	CashFlowBucket[] getCashFlowBuckets();
	void	setCashFlowBuckets(CashFlowBucket[] cashFlowBuckets);
	void 	addCashFlowBucket(CashFlowBucket cashFlowBucket);
	void	removeCashFlowBucket(CashFlowBucket cashFlowBucket);
	/**
	 * Removes buckets by a time grid name rather than by bucket object, so more than one bucket
	 * may be removed in one call.
	 */
	void	removeCashFlowBucketsForTimeGrid(String timeGrid);

	boolean hasAssetLiabilityAnalysis();
    void    setAssetLiabilityAnalysis(boolean assetLiabilityAnalysis);

	boolean getTradeTime();
	void	setTradeTime(boolean tradeTime);

	boolean getValueType();
	void    setValueType(boolean value);

	int     getCashFlowDistribution();
	void    setCashFlowDistribution(int value);

	/**
	 * A double that sits beside the int distribution code above.
	 */
	double  getCashFlowDistributionRatio();
	void    setCashFlowDistributionRatio(double value);
	
	/**
	 * Declared as a long, so the limit can go past the int range.
	 */
	long	getMaximumCashFlowSize();
	void    setMaximumCashFlowSize(long maximumCashFlowSize);

	/**
	 * These four analysis checks are read-only here, and unlike the asset liability flag they have
	 * no setters.
	 */
	boolean hasCashFlowAnalysis();
    boolean hasPortfolioOptimizationAnalyis();
    boolean hasDynamicCovarianceSimulationAnalysis();
    boolean hasMonteCarloSimulationAnalysis();
    
    /**
     * Correlated aggregation settings are exchanged as one object.
     */
    CorrelatedAggregation getCorrelatedAggregation();
    void                  setCorrelatedAggregation(CorrelatedAggregation corrAggr);
}
