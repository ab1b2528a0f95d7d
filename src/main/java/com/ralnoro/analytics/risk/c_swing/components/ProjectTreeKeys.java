/*
 * Defines the string constants that name project-file entries and project-tree nodes, so the tree
 * model, the renderer and any other implementing class can use them unqualified.
 * ProjectTreeRenderer reads them in two ways. A node value that begins with TREE_VALUE_ID has that
 * prefix removed and the rest is shown as it is. Any other value is looked up as
 * ProjectEditorPrompt.project.node.<value>.label in a resource bundle, and the raw value is shown
 * when no such entry exists.
 */
package com.ralnoro.analytics.risk.c_swing.components;

/**
 * This interface holds Strings for a project file with respect to 
 * the project tree.
 * 
 * Two types of keys are used:
 * -Value keys start with TREE_VALUE_ID and are followed by the value in the proj file.
 * -Description keys are is plain text and is the same value in the proj file.
 *
 */
public interface ProjectTreeKeys
{
    /**
     * These are top-level section keys; as a plain description key, "models" for example is
     * rendered through the resource entry ProjectEditorPrompt.project.node.models.label.
     */
    public static final String ENVIRONMENT_KEY = "environment";
    public static final String PORTFOLIO_ROOT_KEY = "portfolios";
    public static final String MARKETDATA_ROOT_KEY = "marketData";
    public static final String ANALYSIS_ROOT_KEY = "analysis";
    public static final String MODELS_ROOT_KEY = "models";
    /**
     * Each *_NAMES_KEY or *_CHILDREN_KEY string pairs with a parent key and adds a suffix to its
     * string, as "models" pairs with "modelNames" and "reports" with "reportNames".
     */
    public static final String MODELS_CHILDREN_KEY = "modelNames";
    public static final String MARKETDATA_SOURCE_ROOT_KEY = "marketDataSource";
    public static final String MARKETDATA_SOURCE_NAMES_KEY = "marketDataSourceNames";
    public static final String REPORTS_ROOT_KEY = "reports";
    public static final String REPORTS_CHILDREN_KEY = "reportNames";
    public static final String METHODS_ROOT_KEY = "methods";
    public static final String METHODS_TRAN_SET_KEY = "transformationSet";
    public static final String METHODS_PRJ_KEY = "projectMethod";
    public static final String METHODS_POSTVAR_KEY = "postVaRMethod";
    public static final String METHODS_POSTPRICE_KEY = "postPriceMethod";
    public static final String METHODS_TRADE = "tradeMethod";
    public static final String METHODS_TRAN_SET_NAMES_KEY = "transformationSetNames";
    public static final String METHODS_PRJ_NAMES_KEY = "projectMethodNames";
    public static final String METHODS_POSTVAR_NAMES_KEY = "postVaRMethodNames";
    public static final String METHODS_POSTPRICE_NAMES_KEY = "postPriceMethodNames";
    public static final String METHODS_NAMES_TRADE = "tradeMethodNames";
    public static final String OUTPUT_ROOT_KEY = "output";
    public static final String OUTPUT_DIRECTORY_KEY = "directory";
    public static final String OUTPUT_CURRENCY_KEY = "currency";
    public static final String PORTFOLIO_FILE_KEY = "portfolioFile";
    public static final String PORTFOLIO_FILE_NAMES_KEY = "portfolioFileNames";
    public static final String PORTFOLIO_FILTER_KEY = "portfolioFilter";
    public static final String PORTFOLIO_FILTER_NAMES_KEY = "portfolioFilterNames";
    /**
     * This holds the same string as MARKETDATA_SOURCE_ROOT_KEY, so a node carrying either value
     * cannot be told apart by the renderer or by any string comparison.
     */
    public static final String MARKET_DATASOURCE_KEY = "marketDataSource";
    public static final String PORTFOLIO_STATS_KEY = "portfolioStatistics";
    public static final String PORTFOLIO_STATS_CHILDREN_KEY = "portfolioStatisticsNames";
    public static final String PORTFOLIO_CC_KEY = "crossClassification";
    /**
     * Dotted keys name nested entries, and the whole dotted string goes into the resource key, so
     * this one is looked up as
     * ProjectEditorPrompt.project.node.crossClassification.nettingSet.label.
     */
    public static final String PORTFOLIO_CC_NETTING_KEY = "crossClassification.nettingSet";
    public static final String PORTFOLIO_CC_NETTING_TYPE_KEY = "crossClassification.nettingSet.type";
    public static final String PORTFOLIO_ANAL_KEY = "analyses";
    public static final String PORTFOLIO_ANAL_NAMES_KEY = "analyseNames";
    public static final String PORTFOLIO_CASH_FLOW_KEY = "cashflowAnalysis";
    public static final String PORTFOLIO_CASH_FLOW_BUCKET_KEY = "cashflowAnalysis.bucket";
    public static final String PORTFOLIO_CASH_FLOW_BUCKET_CF_KEY = "cashflowAnalysis.bucket.cfbucket";
    public static final String PORTFOLIO_CASH_FLOW_BUCKET_BY_KEY = "cashflowAnalysis.bucket.cfbucketby";
    public static final String PORTFOLIO_CASH_FLOW_BUCKET_TYPE_KEY = "cashflowAnalysis.bucket.cfbuckettype";
    public static final String PORTFOLIO_CASH_FLOW_CFDIST_KEY = "cashflowAnalysis.cfdist";
    public static final String PORTFOLIO_CASH_FLOW_CFMAXSIZE_KEY = "cashflowAnalysis.cfmaxsize";
    public static final String PORTFOLIO_AGGR_KEY = "correlatedAggregation";
    public static final String PORTFOLIO_AGGR_COVMAT_KEY = "correlatedAggregation.covmat";
    public static final String PORTFOLIO_AGGR_CLASSNAME_KEY = "correlatedAggregation.classname";
    public static final String PORTFOLIO_AGGR_COPULA_KEY = "correlatedAggregation.copula";

    /**
     * This prefix marks a node value as data from the project file rather than a description key;
     * the renderer strips every occurrence with String.replace, so "ProjectTreeValueId.EUR" is
     * shown as "EUR".
     */
    public static final String TREE_VALUE_ID = "ProjectTreeValueId.";
    /**
     * Option keys share the "option." prefix and nest by dots, as option.out.tables.portfolio.mods
     * sits under option.out.tables.portfolio.
     */
    public static final String OPTIONS_ANAYLSIS_KEY = "option.analysis";
    public static final String OPTIONS_OUT_TABLES_KEY = "option.out.tables";
    public static final String OPTIONS_OUT_TABLES_MRKT_KEY = "option.out.tables.marketstate";
    public static final String OPTIONS_OUT_TABLES_PORT_KEY = "option.out.tables.portfolio";
    public static final String OPTIONS_OUT_TABLES_PMODS_KEY = "option.out.tables.portfolio.mods";
    public static final String OPTIONS_OUT_TABLES_ANALYSIS_KEY = "option.out.tables.analysis";
    public static final String OPTIONS_OUT_TABLES_AMODS_KEY = "option.out.tables.analysis.mods";
    public static final String OPTIONS_OUT_OLAP_KEY = "option.out.olap";
    public static final String OPTIONS_OUT_FORMAT_KEY = "option.out.format";
    public static final String OPTIONS_DATASET_KEY = "option.dataset";
}
