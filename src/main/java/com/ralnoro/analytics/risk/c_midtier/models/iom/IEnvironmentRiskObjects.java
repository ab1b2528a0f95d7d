package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.ets.common.interval.Interval;
import com.ralnoro.analytics.fcmp.c_shared.SASCmpItemIndexData;
import com.ralnoro.analytics.jdbc.SQLQueryUtilException;
import com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.AnalysisCentral;
import com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.IAnalysis;
import com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.IAnalysisSet;
import com.ralnoro.analytics.risk.c_midtier.models.iom.copula.ICopula;
import com.ralnoro.analytics.risk.c_midtier.models.iom.datasources.IMarketDataSource;
import com.ralnoro.analytics.risk.c_midtier.models.iom.datasources.IPortfolioCptyDataSource;
import com.ralnoro.analytics.risk.c_midtier.models.iom.datasources.IPortfolioInstDataSource;
import com.ralnoro.analytics.risk.c_midtier.models.iom.datasources.IPortfolioMitDataSource;
import com.ralnoro.analytics.risk.c_midtier.models.iom.datasources.ITransitionMatrix;
import com.ralnoro.analytics.risk.c_midtier.models.iom.function_models.IFittedModel;
import com.ralnoro.analytics.risk.c_midtier.models.iom.function_models.IFunction_CLibrary;
import com.ralnoro.analytics.risk.c_midtier.models.iom.function_models.IFunction_CPackage;
import com.ralnoro.analytics.risk.c_midtier.models.iom.function_models.IFunction_C_XML;
import com.ralnoro.analytics.risk.c_midtier.models.iom.function_models.IFunction_Library;
import com.ralnoro.analytics.risk.c_midtier.models.iom.function_models.IFunction_SAS;
import com.ralnoro.analytics.risk.c_midtier.models.iom.function_models.IFunction_SASLibrary;
import com.ralnoro.analytics.risk.c_midtier.models.iom.function_models.IFunction_SASPackage;
import com.ralnoro.analytics.risk.c_midtier.models.iom.function_models.IMethodProgram;
import com.ralnoro.analytics.risk.c_midtier.models.iom.function_models.IMethodPrograms;
import com.ralnoro.analytics.risk.c_midtier.models.iom.function_models.IModelSpecification;
import com.ralnoro.analytics.risk.c_midtier.models.iom.reports.IProfitCurve;
import com.ralnoro.analytics.risk.c_midtier.models.iom.reports.IProfitSurface;
import com.ralnoro.analytics.risk.c_midtier.models.iom.reports.IReport;
import com.ralnoro.analytics.risk.c_midtier.models.iom.reports.ISimulationDistribution;
import com.ralnoro.analytics.risk.c_midtier.models.iom.variables.IVariables;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.AggrConfigDataSource;
import com.ralnoro.analytics.risk.c_shared.models.AggrMap;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisSet;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.ChangeScenariosDataSource;
import com.ralnoro.analytics.risk.c_shared.models.CholeskyRoot;
import com.ralnoro.analytics.risk.c_shared.models.Copula;
import com.ralnoro.analytics.risk.c_shared.models.CorrelationDataSource;
import com.ralnoro.analytics.risk.c_shared.models.CounterpartyType;
import com.ralnoro.analytics.risk.c_shared.models.CovarianceMatrix;
import com.ralnoro.analytics.risk.c_shared.models.CrossClassification;
import com.ralnoro.analytics.risk.c_shared.models.Currencies;
import com.ralnoro.analytics.risk.c_shared.models.CurrentMarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.CurrentPortfolioFile;
import com.ralnoro.analytics.risk.c_shared.models.DebugOptions;
import com.ralnoro.analytics.risk.c_shared.models.DistortionMeasure;
import com.ralnoro.analytics.risk.c_shared.models.Driver;
import com.ralnoro.analytics.risk.c_shared.models.EnvOpenMissingPathsException;
import com.ralnoro.analytics.risk.c_shared.models.FittedModel;
import com.ralnoro.analytics.risk.c_shared.models.Function;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Function_Library;
import com.ralnoro.analytics.risk.c_shared.models.Function_Package;
import com.ralnoro.analytics.risk.c_shared.models.GeneratorType;
import com.ralnoro.analytics.risk.c_shared.models.InheritanceType;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentType;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentTypeAlias;
import com.ralnoro.analytics.risk.c_shared.models.LinearTransformationMatrix;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSourceType;
import com.ralnoro.analytics.risk.c_shared.models.MarketStateTransformationTask;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgram;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.analytics.risk.c_shared.models.MitigationType;
import com.ralnoro.analytics.risk.c_shared.models.ModelSpecification;
import com.ralnoro.analytics.risk.c_shared.models.NameLists;
import com.ralnoro.analytics.risk.c_shared.models.ODSOutput;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.ParameterMatrix;
import com.ralnoro.analytics.risk.c_shared.models.ParametersDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PerturbationType;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioCptyDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioDataSourceFormat;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFile;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFilter;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioInputList;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioInstDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioMitDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioStatistics;
import com.ralnoro.analytics.risk.c_shared.models.PriceInstrumentsTask;
import com.ralnoro.analytics.risk.c_shared.models.ProfitCurve;
import com.ralnoro.analytics.risk.c_shared.models.ProfitLossVector;
import com.ralnoro.analytics.risk.c_shared.models.ProfitSurface;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.ProjectSequence;
import com.ralnoro.analytics.risk.c_shared.models.RFVector;
import com.ralnoro.analytics.risk.c_shared.models.RareEventsDataSource;
import com.ralnoro.analytics.risk.c_shared.models.Report;
import com.ralnoro.analytics.risk.c_shared.models.Results;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.RiskObjectIdxProperties;
import com.ralnoro.analytics.risk.c_shared.models.RiskObjectProperties;
import com.ralnoro.analytics.risk.c_shared.models.RiskOptions;
import com.ralnoro.analytics.risk.c_shared.models.RunProjectSequenceTask;
import com.ralnoro.analytics.risk.c_shared.models.RunProjectTask;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioCF;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioCFDataSource;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioDataSource;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioVector;
import com.ralnoro.analytics.risk.c_shared.models.ScenariosDataSource;
import com.ralnoro.analytics.risk.c_shared.models.SimulationDistribution;
import com.ralnoro.analytics.risk.c_shared.models.SubmitException;
import com.ralnoro.analytics.risk.c_shared.models.TimeGrid;
import com.ralnoro.analytics.risk.c_shared.models.TimeSeriesDataSource;
import com.ralnoro.analytics.risk.c_shared.models.TraceOptions;
import com.ralnoro.analytics.risk.c_shared.models.TransformationSet;
import com.ralnoro.analytics.risk.c_shared.models.TransitionMatrix;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.models.VolatilityDataSource;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.risk.common.dimensions.objs.RiskDimEnvironmentSummary;
import com.ralnoro.risk.common.dimensions.objs.RiskDimObject;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectTypeTrans;
import com.ralnoro.risk.dimensions.objs.IEnvironmentSummary;

import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class IEnvironmentRiskObjects extends IEnvironmentBase {

	protected Hashtable<String, Integer> _riskItemCounts = null;
	protected Hashtable<String, Project> _projectCache = null;
	protected Hashtable<String, Analysis> _analysisCache = null;
	protected String[] _cflegMethodsCache = null;
	protected INameLists _namelists = null;
	protected IProjects _projects = null;
	protected IVariables _variables;
	protected IRiskOptions _riskOptions;
	protected DebugOptions _debugOptions;
	protected ICurrencies _currencies;	
	protected List<String> _inheritedSASFunctionDatasets;
	protected List<String> _inheritedETSModelDatasets;
	protected RiskDimEnvironmentSummary _envSummary = null; // Best Environment Summary data structure
	protected static TraceOptions _traceOptions; 

	
    /**
     * @param session the Session that is being associated with the Envionment
     */
	protected IEnvironmentRiskObjects(ISession session){
		super(session);
	}

	protected NameLists getNameList(){
		return getINameList();
	}
	
	/**
	 * Factory that will create/instantiate a new instance of 
	 * a Analysis.
	 * 
	 * @return a new instance of Analysis
	 * 
	 * @exception RiskException
	 * 	if there is a problem creating the Analysis.
	 */
	@Override
	public Analysis createAnalysis() throws RiskException {
		Analysis ro = IAnalysis.newInstance((ISession)getSession());		
		ro.setName(getDefaultName(ro.getRiskObjectType(), getLocaleForNameCreate()));
		return ro;
	}
	
	@Override
	public AnalysisSet createAnalysisSet() throws RiskException {
		return IAnalysisSet.newInstance((ISession)getSession());
	}
	
	@Override
	public Analysis createAnalysis(AnalysisType type) throws RiskException{	
		Analysis ro = AnalysisCentral.createAnalysis(getISession(), type);
		ro.setName(getDefaultName(ro.getRiskObjectType(), getLocaleForNameCreate()));
		return ro;
	}
	
	/**
	 * Factory that will return a new instance of 
	 * a cash flows portfolio Data Source.
	 * 
	 * @return a new instance of a cash flows portfolio Data Source
	 * 
	 * @exception RiskException
	 */
	@Override
	public PortfolioInstDataSource createCashFlowsPortfolioDataSource() throws RiskException{
		return (PortfolioInstDataSource) IPortfolioInstDataSource.newInstance((ISession)getSession(), PortfolioDataSourceFormat.CASH_FLOW);
	}

	/**
	 * Factory that will return a new instance of 
	 * a Change Scenarios Data Source.
	 * 
	 * @return a new instance of a Change Scenarios Data Source
	 * 
	 * @exception RiskException
	 */
	@Override
	public ChangeScenariosDataSource createChangeScenariosDataSource() throws RiskException{
		return (ChangeScenariosDataSource) IMarketDataSource.newInstance((ISession)getSession(), ChangeScenariosDataSource.class);
	}

	/**
	 * Factory that will return a new instance of 
	 * a Correlation Data Source.
	 * 
	 * @return a new instance of a Correlation Data Source
	 * 
	 * @exception RiskException
	 */
	@Override
	public CorrelationDataSource createCorrelationDataSource() throws RiskException{
		return (CorrelationDataSource) IMarketDataSource.newInstance((ISession)getSession(), CorrelationDataSource.class);
	}
	
	/**
	 * Factory that will return a new instance of 
	 * a Covariance Matrix.
	 * 
	 * @return a new instance of a Covariance Matrix
	 * 
	 * @exception RiskException
	 */
	@Override
	public CovarianceMatrix createCovarianceMatrix() throws RiskException{
		return (CovarianceMatrix) IMarketDataSource.newInstance((ISession)getSession(), CovarianceMatrix.class);
	}
	
	/**
	 * Factory that will return a new instance of 
	 * a scenario cash flows Data Source.
	 * 
	 * @return a new instance of a scenario cash flows Data Source
	 * 
	 * @exception RiskException
	 */
	public ScenarioCFDataSource createScenarioCFDataSource() throws RiskException{
		return (ScenarioCFDataSource) IMarketDataSource.newInstance((ISession)getSession(), ScenarioCFDataSource.class);
	}
	
	/**
	 * Factory that will return a new instance of 
	 * a aggregation configuration data source.
	 * 
	 * @return a new instance of a aggr config data source
	 * 
	 * @exception RiskException
	 */
	@Override
	public AggrConfigDataSource createAggrConfigDataSource() throws RiskException{
		return (AggrConfigDataSource) IMarketDataSource.newInstance((ISession)getSession(), AggrConfigDataSource.class);
	}
	
	/**
	 * Factory that will return a new instance of 
	 * a rare events data source.
	 * 
	 * @return a new instance of a rare event data source
	 * 
	 * @exception RiskException
	 */
	@Override
	public RareEventsDataSource createRareEventsDataSource() throws RiskException{
		return (RareEventsDataSource) IMarketDataSource.newInstance((ISession)getSession(), RareEventsDataSource.class);
	}
	
	/**
	 * Factory that will create/instantiate a new instance of 
	 * a CrossClassification.
	 * 
	 * @return a new instance of CrossClassification
	 * 
	 * @exception RiskException
	 * 	if there is a problem creating the CrossClassification.
	 */
	@Override
	public CrossClassification createCrossClassification() throws RiskException{	
		CrossClassification ro = ICrossClassification.newInstance((ISession)getSession());
		ro.setName(getDefaultName(ro.getRiskObjectType(), getLocaleForNameCreate()));
		return ro;
	}
	
	/**
	 * Factory that will return a new instance of a 
	 * Current Market Data Source.
	 * 
	 * @return a new instance of a Current Market Data Source
	 * 
	 * @exception RiskException
	 */
	@Override
	public CurrentMarketDataSource createCurrentMarketDataSource() throws RiskException{
		return (CurrentMarketDataSource) IMarketDataSource.newInstance((ISession)getSession(), CurrentMarketDataSource.class);
	}
	
	/**
	 * Factory that will return a new empty instance of 
	 * a Current Portfolio File.
	 * 
	 * @return a new instance of a Current Portfolio File
	 * 
	 * @exception RiskException
	 */
	@Override
	public CurrentPortfolioFile createCurrentPortfolioFile() throws RiskException{
		return (CurrentPortfolioFile) ICurrentPortfolioFile.newInstance((ISession)getSession());
	}
	
	/**
	 * Factory that will return a new instance of a
	 * Copula.
	 * 
	 * @return a new instance of Copula
	 * 
	 * @exception RiskException
	 */
	@Override
	public Copula createCopula(int type) throws RiskException{
		return ICopula.newInstance((ISession) getSession(), type);
	}	
		
	@Override
	public FunctionLibraryType[] getFunctionLibraryTypes() throws RiskException{
		return FunctionLibraryType.getValues();
	}	
	
	@Override
	public Function_Library getFunctionLibrary(String type)throws RiskException{
		return IFunction_Library.newInstance((ISession)getSession(), type);
	}
	
	/**
	 * Factory that will return a new empty instance of 
	 * a Method Program.  The instance is expected to be populated by the calling
	 * code but is persistent and will not be automatically deleted.
	 * 
	 * @return a new instance of a Method Program 
	 * 
	 * @exception RiskException
	 */
	@Override
	public MethodProgram createMethodProgram(String name, String type) throws RiskException{
		MethodProgram method = IMethodProgram.newInstance((ISession)getSession(), MethodProgramType.lookup(type));
		return method;
	}
	@Override
	public MethodProgram createMethodProgram(String type) throws RiskException{
		return createMethodProgram(null, type);
	}
	
	/**
	 * Factory that will return a new empty instance of 
	 * an Instrument Type.  The instance is expected to be populated by the calling
	 * code but is persistent and will not be automatically deleted.
	 * 
	 * @return a new instance of an InstrumentType
	 * 
	 * @exception RiskException
	 */
	@Override
	public InstrumentType createInstrumentType() throws RiskException{
		return IInstrumentType.newInstance((ISession)getSession());
	}
	
	/**
	 * Factory that will return a new empty instance of 
	 * a Counterparty Type.  The instance is expected to be populated by the calling
	 * code but is persistent and will not be automatically deleted.
	 * 
	 * @return a new instance of a Counterparty Type
	 * 
	 * @exception RiskException
	 */
	@Override
	public CounterpartyType createCounterpartyType() throws RiskException{
		return ICounterpartyType.newInstance((ISession)getSession());
	}
		
	/**
	 * Factory that will return a new empty instance of 
	 * a Mitigation Type.  The instance is expected to be populated by the calling
	 * code but is persistent and will not be automatically deleted.
	 * 
	 * @return a new instance of a Mitigation Type
	 * 
	 * @exception RiskException
	 */
	@Override
	public MitigationType createMitigationType() throws RiskException{
		return IMitigationType.newInstance((ISession)getSession());
	}
	
	/**
	 * Factory that will return a new empty instance of 
	 * a Linear Translation Matrix.	 
	 * 
	 * @return a new, empty, instance of a Linear Translation Matrix
	 * 
	 * @exception RiskException
	 */
	@Override
	public LinearTransformationMatrix createLinearTransformationMatrix() throws RiskException{
		return (LinearTransformationMatrix) IMarketDataSource.newInstance((ISession)getSession(), LinearTransformationMatrix.class);
	}		
	
	/**
	 * Factory that will return a new empty instance of a 
	 * Market Data Source of the specified type.  The returned instance is 
	 * persistent and will not be automatically deleted.
	 * 
	 * @param mdsType
	 * 	The type of the MarketDataSource that is to be 
	 * instantiated.
	 * 
	 * @return	a new empty instance of a MarketDataSource of 
	 * the specified type, or null for an unknown type.
	 * 
	 * @exception RiskException
	 * 	if it was not possible to create a new instance of
	 * a MarketDataSource.
	 * 
	 */
	@Override
	public MarketDataSource createMarketDataSource(MarketDataSourceType mdsType) throws RiskException{
		MarketDataSource mds = null;
		
		if (MarketDataSourceType.CHANGES.equals(mdsType)){
			mds = createChangeScenariosDataSource();
			
		} else if (MarketDataSourceType.CORRELATION.equals(mdsType)){
			mds = createCorrelationDataSource();
			
		} else if (MarketDataSourceType.COVARIANCE.equals(mdsType)){
			mds =  createCovarianceMatrix();

		} else if (MarketDataSourceType.CURRENT.equals(mdsType)){
			mds =  createCurrentMarketDataSource();

		} else if (MarketDataSourceType.TRANSFORM.equals(mdsType)){
			mds =  createLinearTransformationMatrix();

		} else if (MarketDataSourceType.PARAMETERS.equals(mdsType)){
			mds =  createParametersDataSource();
			
		} else if (MarketDataSourceType.SCENARIOS.equals(mdsType)){
			mds = createScenariosDataSource();
			
		} else if (MarketDataSourceType.TIMESERIES.equals(mdsType)){
			mds = createTimeSeriesDataSource();

		} else if (MarketDataSourceType.VOLATILITY.equals(mdsType)){
			mds = createVolatilityDataSource();
			
		} else if (MarketDataSourceType.SCENARIO.equals(mdsType)){
			mds = createScenarioDataSource();
			
		} else if (MarketDataSourceType.CHOLESKY.equals(mdsType)){
			mds = createCholeskyRoot();		
						
		} else if (MarketDataSourceType.AGGR.equals(mdsType)){
			mds = createAggrConfigDataSource();
			
		}else if (MarketDataSourceType.RAREEVENT.equals(mdsType)){
			mds = createRareEventsDataSource();
			
		}else if (MarketDataSourceType.SCENARIOCF.equals(mdsType)){
			mds = createScenarioCFDataSource();
		}
		return mds;
	}	
	
	/**
	 * Factory that will return a new empty instance of a
	 * Market State Transformation Task. 
	 * 
	 * @return a new, empty, instance of a Market State Transformation Task
	 * 
	 * @exception RiskException
	 */
	@Override
	public MarketStateTransformationTask createMarketStateTransformationTask() throws RiskException{
		return new IMarketStateTransformationTask((ISession)getSession(), this);
	}

	/**
	 * Factory that will return a new empty instance of a
	 * Parameter Matrix.	 
	 * 
	 * @return a new, empty, instance of a Parameter Matrix
	 * 
	 * @exception RiskException
	 */
	@Override
	public ParameterMatrix createParameterMatrix() throws RiskException{
		return IParameterMatrix.newInstance((ISession) getSession());
	}
	
	@Override
	public TransitionMatrix createTransitionMatrix() throws RiskException{
		return ITransitionMatrix.newInstance((ISession)getSession());
	}
	
	/**
	 * Factory that will return a new empty instance of a
	 * Parameters Data Source. 
	 * 
	 * @return a new, empty, instance of a Parameters Data Source
	 * 
	 * @exception RiskException
	 */
	@Override
	public ParametersDataSource createParametersDataSource() throws RiskException{
		return (ParametersDataSource) IMarketDataSource.newInstance((ISession)getSession(), ParametersDataSource.class);
	}	
	
	/**
	 * Factory that will return a new empty instance of a 
	 * PortfolioFile. 
	 * 
	 * @return	a new, empty instance of a PortfolioFile. 
	 * 
	 * @exception RiskException
	 */
	@Override
	public PortfolioFile createPortfolioFile() throws RiskException{
				
		PortfolioFile ro = IPortfolioFile.newInstance((ISession)getSession());		
		ro.setName(getDefaultName(ro.getRiskObjectType(), Locale.getDefault()));
		return ro;
	}
	
	@Override
	public PortfolioFilter createPortfolioFilter() throws RiskException{
		
		PortfolioFilter ro = IPortfolioFilter.newInstance((ISession)getSession());			
		ro.setName(getDefaultName(ro.getRiskObjectType(), Locale.getDefault()));
		return ro;
	}	
	
	/**
	 * Factory that will return a new empty instance of a 
	 * PortfolioInputList. 
	 * 
	 * @return	a new, empty instance of a PortfolioInputList. 
	 * 
	 * @exception RiskException
	 */
	@Override
	public PortfolioInputList createPortfolioInputList() throws RiskException{
				
		PortfolioInputList ro = IPortfolioInputList.newInstance((ISession)getSession());		
		ro.setName(getDefaultName(ro.getRiskObjectType(), Locale.getDefault()));
		return ro;
	}
	
	/**
	 * Factory that will return a new empty instance of 
	 * a Portfolio Statistics. 
	 * 
	 * @return a new empty instance of Portfolio Statistics. 
	 * 
	 * @exception RiskException
	 */
	@Override
	public PortfolioStatistics createPortfolioStatistics() throws RiskException{
		return IPortfolioStatistics.newInstance((ISession)getSession());
	}		
	
	/**
	 * Factory that will return a new empty instance of a
	 * PriceInstruments Task. 
	 * 
	 * @return a new, empty, instance of a PriceInstruments Task
	 * 
	 * @exception RiskException
	 */
	@Override
	public PriceInstrumentsTask createPriceInstrumentsTask() throws RiskException{
		return IPriceInstrumentsTask.newInstance((ISession)getSession(), this);
	}
	
	
	/**
	 * Factory that will return a new instance of a
	 * Project. The returned instance is persistent and will not be deleted.
	 * 
	 * @return a new instance of a Project
	 * 
	 * @exception RiskException
	 * 	thrown when an error occurs creating a new instance.
	 */
	@Override
	public Project createProject() throws RiskException {
		Project ro = IProject.newInstance((ISession)getSession());
		ro.setName(getDefaultName(ro.getRiskObjectType(), getLocaleForNameCreate()));
		return ro;
	}
	
	/**
	 * Factory that will return a  new instance of a
	 * Project Sequence. The returned instance is persistent and will not be deleted.
	 * 
	 * @return a new instance of a Project Sequence
	 * 
	 * @exception RiskException
	 * 	thrown when an error occurs creating a new instance.
	 */
	@Override
	public ProjectSequence createProjectSequence() throws RiskException {
		return IProjectSequence.newInstance((ISession)getSession());
	}	
	
	
	
	
	/**
	 * Factory that will return a new instance of a 
	 * Quadratic portfolio Data Source
	 * 
	 * @return a new instance of a Quadratic portfolio Data Source
	 * 
	 * @exception RiskException
	 */
	@Override
	public PortfolioInstDataSource createQuadraticPortfolioDataSource() throws RiskException{
		return (PortfolioInstDataSource) IPortfolioInstDataSource.newInstance((ISession)getSession(), PortfolioDataSourceFormat.QUADRATIC);
	}			
	
	/**
	 * Creates and returns a new vector object. 
	 * 
	 * @param className simple name of the vector class; the implementation class
	 * is this name prefixed with "I" in this package.
	 * @return a new RFVector 
	 * @throws RiskException 
	 */
	@Override
	public RFVector createRFVector(String className) throws RiskException{
		try{
			RFVector rv = (IRFVector) ClassOp.create("com.ralnoro.analytics.risk.c_midtier.models.iom.I" + className);
			return rv;
		}catch(Exception e){
			RiskException re = RiskException.findRiskException(e);	
			if (re != null){
				throw re;
			}else{
				throw new RiskException(e);
			}			
		}
	}		
	
	/**
	 * Factory that will return a new empty instance of a
	 * Run Project Task. 
	 * 
	 * @return a new, empty, instance of a Run Project Task
	 * 
	 * @exception RiskException
	 */
	@Override
	public RunProjectTask createRunProjectTask() throws RiskException{
		return IRunProjectTask.newInstance((ISession)getSession(), this);
	}	
	
	/**
	 * Factory that will return a new empty instance of a 
	 * Run Project Sequence Task. 
	 * 
	 * @return a new, empty, instance of a Run Project Sequence Task
	 * 
	 * @exception RiskException
	 */
	@Override
	public RunProjectSequenceTask createRunProjectSequenceTask() throws RiskException{
		return IRunProjectSequenceTask.newInstance((ISession)getSession(), this);
	}	
	
	/**
	 * Factory that will return a new empty instance of a
	 * Scenarios Data Source. 
	 * 
	 * @return a new, empty, instance of a Scenarios Data Source
	 * 
	 * @exception RiskException
	 */
	@Override
	public ScenariosDataSource createScenariosDataSource() throws RiskException{
		return (ScenariosDataSource) IMarketDataSource.newInstance((ISession)getSession(), ScenariosDataSource.class);

	}
	/**
	 * Factory that will return a new empty instance of a
	 * Scenario Data Source. 
	 * 
	 * @return a new, empty, instance of a Scenario Data Source
	 * 
	 * @exception RiskException
	 */
	@Override
	public ScenarioDataSource createScenarioDataSource() throws RiskException{
		return (ScenarioDataSource) IMarketDataSource.newInstance((ISession)getSession(), ScenarioDataSource.class);

	}	
	
	/**
	 * Factory that will return a new instance of a 
	 * Simple portfolio Data Source
	 * 
	 * @return a new instance of a Simple portfolio Data Source
	 * 
	 * @exception RiskException
	 */
	@Override
	public PortfolioInstDataSource createSimplePortfolioDataSource() throws RiskException{
		return (PortfolioInstDataSource) IPortfolioInstDataSource.newInstance((ISession)getSession(), PortfolioDataSourceFormat.SIMPLE);
	}		
	
	
	/**
	 * Factory that will return a new instance of a 
	 * Sparse portfolio Data Source
	 * 
	 * @return a new instance of a Sparse portfolio Data Source
	 * 
	 * @exception RiskException
	 */
	@Override
	public PortfolioInstDataSource createSparsePortfolioDataSource() throws RiskException{
		return (PortfolioInstDataSource) IPortfolioInstDataSource.newInstance((ISession)getSession(), PortfolioDataSourceFormat.SPARSE);
	}		
	
	/**
	 * Factory that will return a new instance of a 
	 * Cash Account portfolio Data Source
	 * 
	 * @return a new instance of a Cash Account portfolio Data Source
	 * 
	 * @exception RiskException
	 */
	@Override
	public PortfolioInstDataSource createCashAccountPortfolioDataSource() throws RiskException{
		return (PortfolioInstDataSource) IPortfolioInstDataSource.newInstance((ISession)getSession(), PortfolioDataSourceFormat.CASHACCOUNT);
	}		
	
		
	/**
	 * Factory that will return a new empty instance of 
	 * a PortfolioCptyDataSource.  The instance is expected to be populated by the calling
	 * code but is persistent and will not be automatically deleted.
	 * 
	 * @return a new instance of a PortfolioCptyDataSource
	 * 
	 * @exception RiskException
	 */
	@Override
	public PortfolioCptyDataSource createPortfolioCptyDataSource() throws RiskException{
		return IPortfolioCptyDataSource.newInstance((ISession)getSession());
	}
	
	/**
	 * Factory that will return a new empty instance of 
	 * a PortfolioMitDataSource.  The instance is expected to be populated by the calling
	 * code but is persistent and will not be automatically deleted.
	 * 
	 * @return a new instance of a PortfolioMitDataSource
	 * 
	 * @exception RiskException
	 */
	@Override
	public PortfolioMitDataSource createPortfolioMitDataSource() throws RiskException{
		return IPortfolioMitDataSource.newInstance((ISession)getSession());
	}
	
	
	/**
	 * Factory that will create/instantiate a new instance of a
	 * TimeGrid. The returned instance is persistent and will not be deleted.
	 * 
	 * @return a new instance of TimeGrid
	 * 
	 * @exception RiskException
	 * 	if there is a problem creating the TimeGrid.
	 */
	@Override
	public TimeGrid createTimeGrid() throws RiskException{	
		
		TimeGrid ro = ITimeGrid.newInstance((ISession)getSession());
		ro.setName(getDefaultName(ro.getRiskObjectType(), getLocaleForNameCreate()));
		return ro;
	}
	
	/**
	 * Factory that will return a new instance of a 
	 * Time Series Data Source.
	 * 
	 * @return a new instance of a Time Series Data Source
	 * 
	 * @exception RiskException
	 */
	@Override
	public TimeSeriesDataSource createTimeSeriesDataSource() throws RiskException{
		return (TimeSeriesDataSource) IMarketDataSource.newInstance((ISession)getSession(), TimeSeriesDataSource.class);
	}
	
	/**
	 * Factory that will return a new empty instance of 
	 * a Transformation Set.  The instance is expected to be populated by the calling
	 * code but is persistent and will not be automatically deleted.
	 * 
	 * @return a new instance of a Transformation Set
	 * 
	 * @exception RiskException
	 */
	@Override
	public TransformationSet createTransformationSet() throws RiskException{
		return ITransformationSet.newInstance((ISession)getSession());
	}		
	
	/**
	 * Factory that will return a new instance of a 
	 * Volatility Data Source.
	 * 
	 * @return a new instance of a Volatility Data Source
	 * 
	 * @exception RiskException
	 */
	@Override
	public VolatilityDataSource createVolatilityDataSource() throws RiskException{
		return (VolatilityDataSource) IMarketDataSource.newInstance((ISession)getSession(), VolatilityDataSource.class);
	}
	
	/**
	 * Factory that will return a new instance of a 
	 * Cholesky Root.
	 * 
	 * @return a new instance of a CholeskyRoot
	 * 
	 * @exception RiskException
	 */
	@Override
	public CholeskyRoot createCholeskyRoot() throws RiskException{
		return (CholeskyRoot) IMarketDataSource.newInstance((ISession)getSession(), CholeskyRoot.class);
	}
	
	@Override
	public Analysis getAnalysis( String name) throws RiskException{
		return IAnalysis.newInstance((ISession)getSession(), name);
	}
	
	@Override
	public AnalysisSet getAnalysisSet(String name) throws RiskException{
		return IAnalysisSet.newInstance((ISession)getSession(), name);
	}	
	
	
	@Override
	public String[] getAnalysisDataSourceNames(String[] types) throws RiskException{
		
	
		int size = types == null ? 0 : types.length;
		MarketDataSourceType[] typese = new MarketDataSourceType[size];
		for (int i = 0; i < size; i++){
			typese[i] = MarketDataSourceType.lookup(types[i]);
		}
		
		return getAnalysisDataSourceNames(typese);
	}
	@Override
	public String[] getAnalysisDataSourceNames(MarketDataSourceType[] types) throws RiskException{
		
		StringBuffer inSet = new StringBuffer();	
		for (int i = 0; i < types.length;i++){
			MarketDataSourceType mdste =types[i];
			if(i!=0) inSet.append(",");
			inSet.append("\"" + mdste.getType().toUpperCase()+"\"");
		}
			
		String cond =""; 
		if(inSet.length()!=0)
			cond = " where UPCASE(Add1) in ("+inSet.toString()+")";		
		
		String dsNames = INameLists.getDatasetName(MarketDataSource.OBJECT_TYPE);
		
		ResultSet results = null;
		List<String> dslists = new CaseInsensitiveList2();			
		try{
			
			results = getSession().getUnformattedResultSet(dsNames, cond);
	        results = TrimmedResultSetProxy.newInstance(results);
	    
			while(results.next()){
				
				String name= results.getString("Name");
				dslists.add(name);
			}		
		}catch(Exception e){
			RiskException re = RiskException.findRiskException(e);	
			if (re != null){
				throw re;
			}else{
				throw new RiskException(e);
			}
		}finally{
			try{if(results!= null)results.close();}catch(Exception t){}
		}	
		int size = dslists.size();
		if(size==0) return null;
		
		Collections.sort(dslists);//Case-insensitive
		String[] names = new String[size];		
		names = dslists.toArray(names);
		
		return names;
	}	
	
	@Override
	public List<String> getAnalysisNames() throws RiskException{
		return getNameList().getAnalysisNamesL();
	}
	
	@Override
	public List<String> getAnalysisAndAnalysisSetNames() throws RiskException{
		List<String> list = getAnalysisNames();
		List<String> returnList = new ArrayList<String>(); 
		
		if (list != null){
			returnList.addAll(list);
		}
		
		List<String> groups = getAnalysisSetNames();
		if (groups != null){
			returnList.addAll(groups);
		}

		return returnList;
	}
	
	@Override
	public List<String> getAnalysisSetNames() throws RiskException{
		List<String> list = getNameList().getAnalysisSetNamesL();
		List<String> al = new CaseInsensitiveList2();	
		if (list == null){
			return al;
		}
		for (int i = 0; i < list.size(); i++){
			al.add(list.get(i));
		}
		Collections.sort(al);		
		
		return al;		

	}
	
	@Override
	public String[] getAnalysisSetNames(String analysisName)
			throws RiskException {
		
		List<String> setNames = getINameList().getAnalysisSetNames(analysisName);
		if (setNames == null || setNames.size() == 0){
			return new String[0];
		}
		
		String[] sn = new String[setNames.size()];
		sn = setNames.toArray(sn);
		Arrays.sort(sn, StringUtility.getCaseInsensitiveComparator());

		return sn;
	}	
	
	@Override
	public String[] getAnalysisNamesUtilizedInSets()
			throws RiskException {
		
		List<String> names = getINameList().getAnalysisNamesUtilizedByAnalysisSet();
		if (names == null || names.size() == 0){
			return new String[0];
		}
		
		String[] namesA = new String[names.size()];
		namesA = names.toArray(namesA);
		Arrays.sort(namesA, StringUtility.getCaseInsensitiveComparator());

		return namesA;
	}	
	
	/**
	 * Get  a 2-D array of analysis names and types.
	 * @return 	Array of two lists, One with the a Collection of analysis names. The second contains
	 * a corresponding list of the analysis types.
	 * @exception RiskException
	 * 	if an error occurs getting analysis names and types.
	 */
	@Override
	public List[] getAnalysisNamesAndTypes() throws RiskException{	
		return getNameList().getAnalysisNamesAndTypesL();
	}

	/**
	 * Get a Collection of the names of the Simulation Analysis in the 
	 * environment
	 * @return Collection of the simulation Analysis names
	 * @exception RiskException
	 * 	if an error occurs getting analysis names.
	 */
	@Override
	public List<String> getSimulationAnalysisNames() throws RiskException{
		List<String> list = getNameList().getAnalysisSimulationNamesL();
		List<String> al = new CaseInsensitiveList2();	
		if (list == null){
			return al;
		}
		for (int i = 0; i < list.size(); i++){
			al.add(list.get(i));
		}
		Collections.sort(al);		
		
		return al;		
		
	}	
	
	/**
	 * Get a Collection of the names of the Scenario Analysis in the 
	 * environment
	 * @return Collection of the Scenario Analysis names
	 * @exception RiskException
	 * 	if an error occurs getting analysis names.
	 */
	@Override
	public List<String> getScenarioAnalysisNames() throws RiskException{
		List<String> list = getNameList().getAnalysisScenarioNamesL();
		List<String> al = new CaseInsensitiveList2();	
		if (list == null){
			return al;
		}
		for (int i = 0; i < list.size(); i++){
			al.add(list.get(i));
		}
		Collections.sort(al);		
		
		return al;		
	}
	
	@Override
	public CrossClassification getCrossClassification(String name) throws RiskException{
		return ICrossClassification.newInstance((ISession)getSession(), name);
	}
	
	@Override
	public String[] getCrossClassificationNames() throws RiskException{
		return getNameList().getCrossClassificationNames();
	}
	
	@Override
	public String[] getCrossClassificationVariableNames() throws RiskException{
		List<String> list = getVariables().getCrossClassificationVariableNames();
		if (list == null) return new String[0];
		return list.toArray(new String[list.size()]);
	}
	@Override
	public Currencies getCurrencies() throws RiskException{
		if(_currencies==null)			
			_currencies = ICurrencies.getInstance((ISession)getSession());
		return _currencies;
	}

	
	/**
	 * Gets all the Copula names available in the environment
	 * on the server
	 * @return Array Copula names
	 * @exception RiskException
	 */
	@Override
	public String[] getCopulaNames() throws RiskException{
		return getINameList().getNames(ICopula.OBJECT_TYPE);
	}
	
	/**
	 * Gets all the Copula names available in the environment
	 * on the serve
	 * @param type of copula to filter on
	 * @return Array of Copula names
	 * @exception RiskException
	 */
	@Override
	public String[] getCopulaNames(int type) throws RiskException{
		return getINameList().getNames(ICopula.OBJECT_TYPE, type+"",null,null);
		
	}
	
	
	/**
	 * Gets a copula from the server for the Specified name
	 * @param name the name of the desired Copula
	 * @return desired Copula
	 * @exception RiskException 
	 */
	@Override
	public Copula getCopula(String name) throws RiskException{
		Copula cop = ICopula.newInstance((ISession)getSession(), name);		
		return cop; 
	}
	
	
	/**
	 * Get the Debug option settings for this Env. 
	 * @return DebugOptions
	 * @throws RiskException
	 */
	@Override
	public DebugOptions getDebugOptions() throws RiskException {
		if (_debugOptions == null) {
		}
		return _debugOptions;
	}	
	

	@Override
	public String[] getModelSpecificationsFullNamesAndDesc(boolean withdesc) throws RiskException{
	
		String fullname;
		
		Map<String, String> namedesc = getINameList().getNameDescWithFullName(ModelSpecification.OBJECT_TYPE);
		if (namedesc == null || namedesc.size() == 0)
			return new String[0];
		
		String[] data = new String[namedesc.size()];
		Iterator<String> keys = namedesc.keySet().iterator();
		
		int i = 0;
		while(keys.hasNext()){
			fullname = keys.next();
			String desc = namedesc.get(fullname);
			data[i++] = fullname + (withdesc ? (" " + desc) : "");	
		}
		return data;
	}
	
	/**
	 * Get the names of the model specifications available in the current environment
	 * @return 	Array of names.
	 * @exception RiskException
	 * 	if an error occurs getting model names.
	 */
	@Override
	public String[] getModelSpecificationsNamesAndDesc(boolean withdesc) throws RiskException{
		return  getRiskObjectsNamesAndDesc(ModelSpecification.OBJECT_TYPE, withdesc);
	}
	
	/**
	 * Get the ModelSpecification object with the specified name.
	 * @param specFullName	The full name of the model to get for example core.core.model1 
	 * @return 	ModelSpecifiction model type class
	 * @exception RiskException
	 * 	if an error occurs getting model names.
	 */
	@Override
	public ModelSpecification getModelSpecification(String specFullName) throws RiskException{
		return IModelSpecification.newInstance(getISession(), specFullName);
	}
	
	/**
	 * Get the FittedModel object with the specified name.
	 * @param modelFullName	The full name of the model to get for example core.core.model1 
	 * @return 	FittedModel model type class
	 * @exception RiskException
	 * 	if an error occurs getting model names.
	 */
	@Override
	public FittedModel getFittedModel(String modelFullName)  throws RiskException{
		return IFittedModel.newInstance(getISession(), modelFullName);		
	}

	/**
	 * Gets an array of interval names 
	 * @return String Array of Interval names
	 * 	
	 */
	public String[] getFittedModelIntervalNames(){	
		return Interval.getTypes();
	}
	
	/**
	 * Gets the names (and optionally descriptions) for all Fitted Models 
	 * in the environment.
	 * 
	 * @param withdesc
	 * 	boolean indicator indicating whether or not the returned
	 * names should be appended with their respective, optional
	 * descriptions. 
	 * 
	 *	@return names and/or descriptions of all fitted models
	 * 		in the environment.	 
	 * 
	 * @exception RiskException
	 * 	thrown when an error occurs getting FittedModel
	 * 	names and/or descriptions.
	 */
	@Override
	public String[] getFittedModelNamesAndDesc(boolean withdesc) throws RiskException{
		return  getRiskObjectsNamesAndDesc(FittedModel.OBJECT_TYPE, withdesc);
	}
	
	/**
	 * Gets the full names (and optionally descriptions) for all Fitted Models 
	 * in the environment.
	 * 
	 * @param withdesc
	 * 	boolean indicator indicating whether or not the returned
	 * names should be appended with their respective, optional
	 * descriptions. 
	 * 
	 *	@return names and/or descriptions of all fitted models
	 * 		in the environment.	 
	 * 
	 * @exception RiskException
	 * 	thrown when an error occurs getting FittedModel
	 * 	names and/or descriptions.
	 */
	@Override
	public String[] getFittedModelFullNamesAndDesc(boolean withdesc) throws RiskException{
		String fullname;
		
		Map<?, ?> namedesc = getINameList().getNameDescWithFullName(FittedModel.OBJECT_TYPE);
		if (namedesc == null || namedesc.size() == 0)
			return new String[0];
		
		String[] data = new String[namedesc.size()];
		Iterator<?> keys = namedesc.keySet().iterator();
		
		int i = 0;
		while(keys.hasNext()){
			fullname = (String) keys.next();
			String desc = (String) namedesc.get(fullname);
			data[i++] = fullname + (withdesc ? (" " + desc) : "");	
		}
		return data;
	}
	
	/**
	 * Refresh the internal caches for models: rewrites the FCMP index dataset
	 * and resubmits the model index.
	 */
	@Override
	public void reloadModels() throws RiskException{
		reloadModels(true);
	}
	
	@Override
	public void reloadModels(boolean reloadCMPIndex) throws RiskException{
		if (reloadCMPIndex)
			getSession().getFCMPRepository().writeIndexDataset(true);
		
		SubmitHelper sh = getISession().createSubmitHelper("", this, true, false, true);
		sh.setCommentToPreceedSubmit("LogComments.index.etsmodel.txt");
		sh.submit();
	}
	
	public FittedModel[] getFittedModels() throws RiskException{
		return null;
	}
	
	/**
	 * Gets a ResultSet object holding data from a temporary DS containing the
	 * data from the specified source data set. The returned ResultSet
	 * will be Scrollable but not updatable. 
	 * 
	 * NOTE: the ResultSet is presumed to already be the proper type and scrollability.
	 * 
	 * <o>The calling code is expected to close the ResultSet when they're done 
	 * with it. No other special cleanup is required.
	 * 
	 * @param datasetName
	 * 	the source dataset that we want to get data for. This can be either 
	 * the name or the full dataset path.
	 * @param where
	 *	String containing a SQL Query to be used as a predicate of 
	 * what rows should be returned. If specified, the leading 
	 * "where" is optional.
	 * 
	 * @param defaultFormat
	 * 	the default format that columns are to be formatted to, 
	 * if specified (example: &quot;6.4&quot;).
	 * 
	 * @return formatted scrollable ResultSet object.
	 * 
	 * @exception RiskException
	 * 	thrown when an error occurs creating ResultSet.
	 */
	@Override
	public ResultSet getFormattedResultSet(String datasetName, String where, String defaultFormat) throws RiskException{
		try{
			return getISession().getFormattedResultSet(datasetName, where, defaultFormat);
		}catch(SQLQueryUtilException se){
			throw getRiskExcepFromSE(se);
		}
	}
	
	/**
	 * @param	datasetName the full-path to the dataset.
	 * @param	columnNames	array of the specific columns to return. 
	 * 	0 or null length to get all columns.
	 * @param	where the where clause to use during retrieval.
	 * @param	defaultFormat string specifying the format to use.
	 * 	if null it will determine the default format using the 
	 * FormatUtil.getTypeFormat method.
	 * @return	a formatted ResultSet, or null if none.
	 * @throws	RiskException
	 */

	@Override
	public ResultSet getFormattedResultSet(String datasetName, String[] columnNames, String where, String defaultFormat) throws RiskException {
		try{
			return getISession().getFormattedResultSet(datasetName, columnNames, where, defaultFormat);
		}catch(SQLQueryUtilException se){
			throw getRiskExcepFromSE(se);
		}
	}
	
	@Override
	public ResultSet getFormattedResultSet(String datasetName, String[] columnNames, String where, String defaultFormat, boolean keepDeleteFlag) throws RiskException{		
		try{
			return getISession().getFormattedResultSet(datasetName, columnNames, where, defaultFormat, keepDeleteFlag);
		}catch(SQLQueryUtilException se){
			throw getRiskExcepFromSE(se);
		}
	}

	@Override
	public ResultSet getFormattedResultSet(String datasetName) throws RiskException{
		try{
			return getISession().getFormattedResultSet(datasetName);		
		}catch(SQLQueryUtilException se){
			throw getRiskExcepFromSE(se);
		}
	}

	@Override
	public ResultSet getFormattedResultSet(String datasetName, String where) throws RiskException{
		try{
			return getISession().getFormattedResultSet(datasetName, where);		
		}catch(SQLQueryUtilException se){
			throw getRiskExcepFromSE(se);
		}
	}

	@Override
	public ResultSet getFormattedResultSet(String datasetName, String[] columnNames, String where) throws RiskException{
		try{
			return getISession().getFormattedResultSet(datasetName, columnNames, where);
		}catch(SQLQueryUtilException se){
			throw getRiskExcepFromSE(se);
		}
	}

	@Override
	public ResultSet getFormattedResultSet(String datasetName, String[] columnNames, String where, boolean keepDeleteFlag) throws RiskException{		
		try{
			return getISession().getFormattedResultSet(datasetName, columnNames, where, keepDeleteFlag);
		}catch(SQLQueryUtilException se){
			throw getRiskExcepFromSE(se);
		}
	}
	
	@Override
	public String[] getGenerators() throws RiskException{
		GeneratorType[] values = GeneratorType.getValues();
		String[] descriptions = new String[values.length];
		for (int i = 0; i < values.length; i++){
			descriptions[i] = values[i].getDescription();
		}
		return descriptions;
	}
	
	
	@Override
	public String[] getInstrumentVariableNames() throws RiskException {
		List<?> l = getVariables().getInstrumentVariableNames();
		String[] names = null;
		if (l != null && l.size() != 0)	
			names = l.toArray(new String[l.size()]);
		
		return names;
	}
	
	@Override
	public String[] getCounterpartyVariableNames() throws RiskException {
		List<?> l = getVariables().getCounterPartyVariableNames();
		String[] names = null;
		if (l != null && l.size() != 0)	
			names = l.toArray(new String[l.size()]);
		
		return names;
	}
	
	@Override
	public String[] getMitigationVariableNames() throws RiskException {
		List<String> l = getVariables().getMitigationVariableNames();
		String[] names = null;
		if (l != null && l.size() != 0)	
			names = l.toArray(new String[l.size()]);
		
		return names;
	}	
	
	/**
	 * Get InstrumentType based on name
	 * @param name
	 * @return
	 */
	@Override
	public InstrumentType getInstrumentType(String name) throws RiskException{
		return IInstrumentType.newInstance((ISession)getSession(), name);
	}	
	
	/**
	 * Get CounterPartyType based on name.
	 * @param name
	 * @return
	 * @throws RiskException
	 */
	@Override
	public CounterpartyType getCounterpartyType(String name) throws RiskException{
		return ICounterpartyType.newInstance((ISession)getSession(), name);
	}
	
	/**
	 * Get MitigationType based on name.
	 * @param name
	 * @return
	 * @throws RiskException
	 */
	@Override
	public MitigationType getMitigationType(String name) throws RiskException{
		return IMitigationType.newInstance((ISession)getSession(), name);
	}
	
	/**
	 * Get an array of the Instrument Type names registered with in the
	 * environment
	 * @return names
	 * @exception RiskException
	 * 	if an error occurs getting instrument type names.
	 */
	@Override
	public String[] getInstrumentTypeNames() throws RiskException {
		return getNameList().getInstrumentTypeNames();
	}
	
	/**
	 * @param aliasType an alias that regulates what kind of types will be returned like pricing_type
	 * @return names, sorted ignoring case
	 */
	@Override
	public String[] getInstrumentTypeNames(InstrumentTypeAlias aliasType) {
		if (aliasType ==  null) return new String[0];
		String alias = aliasType.getDBKey();
		Map<String, RiskObjectIdxProperties> indexData = getInstrumentTypeIndexInfo(ObjectType.OBJ_INSTTYPE, alias);
		if(indexData == null) return new String[0];
		
		String[] names = new String[indexData.size()];
		Iterator<String> keys = indexData.keySet().iterator();
		int i = 0; 
		while(keys.hasNext()){
			names[i++] = keys.next();
		}
		Collator sorter = Collator.getInstance();
		sorter.setStrength(Collator.PRIMARY);		
		Arrays.sort(names,sorter );	
		
		return names; 
	}
	
	@Override
	public Map<String, RiskObjectIdxProperties> getInstrumentTypeIndexInfo(Object objectType, String alias) {
		return getINameList().getIndexInfo(objectType,alias, null, null);
	}
	
	@Override
	public String[] getInstrumentTypesPricingMethodNames(String[] instrumentTypeNames) throws RiskException {
		
		Map<String, String> itmap = new CaseInsensitiveMap();
		for(int i = 0; i < instrumentTypeNames.length; i++){
			itmap.put(instrumentTypeNames[i],"");
			
		}
		
		ResultSet rs = null;
		try{

		   rs = getUnformattedResultSet("_RSKJTMP._RISKJ_TRANSTYPE", null);
		   rs = TrimmedResultSetProxy.newInstance(rs);
			   for(;rs.next();){
				   String name = rs.getString("NAMEUP");
				   if(itmap.containsKey(name)){
					   String pmeth = rs.getString("ADD2");
					   itmap.put(name, pmeth);
				   }
				  
			   }
		   }catch(Exception e){
			   throw new RiskException("Could not read instrument type information.", e);
		   }finally{	   			
			   try{if(rs != null)rs.close();}catch(Exception w){}
		   }
		   
		   String[] results = new String[instrumentTypeNames.length];	
		   for(int i = 0; i < instrumentTypeNames.length; i++){
			   	results[i] = itmap.get(instrumentTypeNames[i]);		
			   
		   }
		   return results;
	   }
		

	@Override
	public String[] getMethodNamesWithUserDefinedCFLegs() throws RiskException{		
 
	   String[] values;

		List<String> l = getAvailableCashFlowTypes();	
		if (l == null) return new String[0];

		values = new String[l.size()];
		values = l.toArray(values);
		return values;
	}	

	@Override
	public String[] getCounterpartyTypeNames() throws RiskException {
		return getNameList().getCounterpartyTypeNames();
	}
	
	@Override
	public String[] getMitigationTypeNames() throws RiskException {
		return getNameList().getMitigationTypeNames();
	}
	
	@Override
	public List<String> getOMRScoringModelNames() throws RiskException {
		return IOMRModels.newInstance(getISession()).getNames();
	}
	
	/**
	 * Get an array of the Linear Transformation Matrix names that are 
	 * within the environment. 
	 * @return	names 
	 * @exception RiskException
	 * 	if an error occurs getting Parameter Matrix names.
	 */
	@Override
	public String[] getLinearTransformationParameterMatrixNames() throws RiskException{

		return getNameList().getLinearTransformationParameterMatrixNames();
	}
	
	/**
	 * Gets all marked Market Data Data Sources
	 * @return Array of MarketDataSource instances with the values populated on the server.
	 * Note that the resultant values will not maintain server connection
	 * @exception RiskException
	 * 	if an error occurs getting MarketDataSources.
	 */
	@Override
	public MarketDataSource[] getMarketDataSources()throws RiskException{
		
		return IMarketDataSource.getMarketDataSources(getISession(), null);
	}	
	
	/**
	 * Retrieve a new instance of a MarketDataSource by name
	 * 
	 * @param name
	 * 	The name of the sought MarketDataSource
	 * 
	 * @return	A new instance of the named MarketDataSource, or null
	 * for a blank name.
	 * 
	 * The returned instance is not backed by a server-side 
	 * object.
	 * 
	 * @exception RiskException
	 * 	if no such MarketDataSource exists or if an error occurs 
	 * creating the MarketDataSource.
	 */
	@Override
	public MarketDataSource getMarketDataSource(String name) throws RiskException{
		if (name == null || name.trim().length() == 0 ) 
			return null;
		
		return IMarketDataSource.newInstance((ISession)getSession(), name);
	}
	
	/**
	 * Get an array of the Market Data Source names that are
	 * within the current environment. 
	 * @return	names 
	 * @exception RiskException
	 * 	if an error occurs getting Market Data Source names.
	 */
	@Override
	public String[] getMarketDataSourceNames() throws RiskException{
		return getNameList().getMarketDataSourceNames();
	}
	
	/**
	 * Get an array of the Market Data Source names that are
	 * within the current environment. 
	 * @param 	type the typeof market data source
	 * @return	names 
	 * @exception RiskException
	 * 	if an error occurs getting Market Data Source names.
	 */
	@Override
	public String[] getMarketDataSourceNames(MarketDataSourceType type) throws RiskException{
		return getNameList().getMarketDataSourceNames(type.getDBKey());
	}
	
	/**
	 * Get an 2D-array of containing the Market Data Source names and 
	 * market data source type for market data sources that are
	 * within the current environment. 
	 * 
	 * @return	Array of two lists, One with the a Collection of market data source names. The second contains
	 * a corresponding list of the market data source types.  
	 * @exception RiskException
	 * 	if an error occurs getting Market Data Source names and type.
	 */
	@Override
	public List<String>[] getMarketDataSourceNamesAndTypes() throws RiskException{
		return getNameList().getMarketDataSourceNamesAndTypes();
	}	
	
	/** 
	 * Returns a list of the names to be inserted as the 'Source Type'
	 * for Market Data Sources.
	 * 
	 * @return ArrayList Contains DB Key of each of the market data source types. 
	 */
	@Override
	public List<String> getMarketDataSourceTypeNames() throws RiskException {
		ArrayList<String> names = new ArrayList<String>();
		MarketDataSourceType[] values = MarketDataSourceType.getValues();
		for(int i = 0; i <  values.length; i++){
			names.add(values[i].getDBKey());
		}
		return names;
	}	
	
	/**
	 * Factory that will return a new instance of a 
	 * Method Program from the environment.
	 * 
	 * @param name
	 * 	name of the desired Method Program.
	 * 
	 * @return a new instance of a Method Program
	 *  from the environment.
	 * 
	 * @exception RiskException
	 * 	if an error occurs creating the Method Program.
	 */
	@Override
	public MethodProgram getMethodProgram(String name) throws RiskException{
		return IMethodProgram.newInstance((ISession) getSession(), name);
	}	

	/**
	 * Factory that will return a new instance of a 
	 * Method Program from the environment. The type is not used.
	 * 
	 * 
	 * @return a new instance of a Method Program
	 *  from the environment.
	 * 
	 * @exception RiskException
	 * 	if an error occurs creating the Method Program.
	 */
	public MethodProgram getMethodProgram(String name, MethodProgramType type) throws RiskException{
		return IMethodProgram.newInstance((ISession)getSession(), name);
	}		
	
	/**
	 * Return	A Map of Method Program names to a List of their arguments.
	 * 
	 * @return	A Map of Method Program names to a List of their arguments.
	 * 
	 * @throws	RiskException
	 */
	@Override
	public Map getMethodProgramArgumentNames(List methodNames) throws RiskException{
		return IMethodPrograms.newInstance(getISession()).getMethodProgramArgumentNames(methodNames);
		
	}	

	/**
	 * Get the names of the Method programs in the current environment. 
	 * @return	names 
	 * @exception RiskException
	 * 	if an error occurs getting Method program names.
	 */
	@Override
	public String[] getMethodProgramNames() throws RiskException{
		return getINameList().getMethodProgramNamesDescsAsStrings(null, false);
	}		
	
	/**
	 * Get the names of the Method programs in the current environment. 
	 * @param	type MethodProgramType of the desired methods 
	 * @return	names 
	 * @exception RiskException
	 * 	if an error occurs getting Method program names.
	 */
	@Override
	public String[] getMethodProgramNames(MethodProgramType type) throws RiskException{
		return getMethodProgramNames(type, false);
	}
	
	/**
	 * Get array of Method program names and descriptions available in the current 
	 * environment. 
	 * parameter type MethodProgramType - returns MethProg of this type
	 * parameter includeDesc boolean - if true returns the descriptions as well as the name
	 * return Array of MethodProgram names and descriptions.
	 */
	@Override
	public String[] getMethodProgramNames(MethodProgramType type, boolean includeDesc) throws RiskException {
		return getINameList().getMethodProgramNamesDescsAsStrings(
				type != null ? type.getDBKey() :null , includeDesc);

	}
	
	/**
	 * Get an array of the different MethodProgramTypes, without UNKNOWN. 
	 * @return	the different MethodProgramTypes 
	 * @exception RiskException
	 * 	if an error occurs getting Method program types.
	 */
	@Override
	public MethodProgramType[] getMethodProgramTypes() throws RiskException{
		MethodProgramType[] alltypes = MethodProgramType.getValues();
		List<MethodProgramType> displayTypes = new ArrayList<MethodProgramType>();
		for (int i = 0; i < alltypes.length; i++){
			if (!MethodProgramType.UNKNOWN.equals(alltypes[i])){
				displayTypes.add(alltypes[i]);
			}
		}
		MethodProgramType[] array = new MethodProgramType[displayTypes.size()];
		array = displayTypes.toArray(array);
		
		return array;
	}	
	
	/**
	 *	Get the map<String, RiskObjectIdxProperties> of MethodProgram names and Info objects for this class object.
	 *
	 *  @param type alias type to filter on
	 */
	@Override
	public Map<String, RiskObjectIdxProperties> getMethodProgramProperties(MethodProgramType type){
		return getINameList().getIndexInfo(MethodProgram.OBJECT_TYPE, type.getDBKey(), null, null);
		
	}	
	
	/**
	 * Get ODSOutput config object for a specified results and report name.
	 * If the results name an ODS output file, its location is set on the returned object.
	 *
	 * @param results
	 * @param reportName
	 * @return
	 * @throws RiskException
	 */
	@Override
	public ODSOutput getODSOutput(Results results, String reportName) throws RiskException{
		ODSOutput output = IODSOutput.newInstance((ISession)getSession(), results.getName(), reportName, this);
		
		String ods = results.getODSOutputFilename();
		if (ods != null){
			IFilerefFileSystem fs = IFilerefFileSystem.getInstance(getSession().getWorkspace());
			IFilerefFile file = new IFilerefFile(fs, ods);
			
			try{
				output.setServerOutputLocation(file.getParentFile());
				output.setSetServerODSHtmlFile(file);
			}catch(IOException e){
				throw new RiskException(e);
			}
		}
		
		return output;
	}
	
	/**
	 * Retrieve a new instance of a Parameter Matrix from the environment.
	 * 
	 * @param		name	The name of the sought Parameter Matrix
	 * 
	 * @return		Parameter Matrix
	 * 
	 * @exception RiskException
	 * 
	 * The instance is only a client-side object and no attempts to 
	 * write data back in this instance will succeed.
	 */
	@Override
	public ParameterMatrix getParameterMatrix(String name) throws RiskException{
		return IParameterMatrix.newInstance((ISession)getSession(), name);
	}
	
	/** 
	 * Get the names of the stored Transition Matrices in the environment.
	 * @ returns String[] of the Transition Matrix names
	 * @ exception RiskException 
	 */
	@Override
	public String[] getTransitionMatrixNames() throws RiskException{
		List<String> list = getNameList().getTransitionMatrixNamesL();
		String[] names2 = new String[list.size()];
		names2 = list.toArray(names2);	
		return names2; 
		
	}
	
	
	/**
	 * Retrieve a new instance of a Transition Matrix from the environment.
	 * 
	 *@param		name of the sought Transition Matrix
	 * @return		Transition Matrix object
	 * @exception RiskException 
	 * The instance is only a client-side object and no attempts to 
	 * write data back in this instance will succeed.
	 */
	@Override
	public TransitionMatrix getTransitionMatrix(String name) throws RiskException{	
		return ITransitionMatrix.newInstance((ISession)getSession(), name);
	}
	
	
	/**
	 * Get the names of the Parameter Matrices stored in the environment. 
	 * @return	String[] of the ParameterMatrix names in the environment 
	 * @exception RiskException
	 * 	if an error occurs getting Parameter Matrix names.
	 */
	@Override
	public String[] getParameterMatrixNames() throws RiskException {
		return getNameList().getParameterMatrixNames();
	}
	/**
	 * Get the names of the Parameter Matrices stored in the environment. 
	 * @return	String[] of the ParameterMatrix names in the environment 
	 * @exception RiskException
	 * 	if an error occurs getting Parameter Matrix names.
	 */
	@Override
	public String[] getParameterMatrixNames(boolean lt) throws RiskException {
		return getNameList().getParameterMatrixNames(lt);
	}
	
	/**
	 * Retrieve a new instance of a PortfolioDataSource from the environment.
	 * 
	 * @param		name	The name of the sought PortfolioDataSource
	 * 
	 * @return		PortfolioDataSource
	 * 
	 * @exception RiskException
	 * 
	 * The instance is only a client-side object and no attempts to 
	 * write data back in this instance will succeed.
	 */
	@Override
	public PortfolioDataSource getPortfolioDataSource(String name) throws RiskException{
		return IPortfolioInstDataSource.newInstance((ISession)getSession(), name);
	}		
	

	/**
	 * Retrieve a new instance of a PortfolioInstDataSource from the environment.
	 * 
	 * @param		name	The name of the sought PortfolioInstDataSource
	 * 
	 * @return		PortfolioInstDataSource
	 * 
	 * @exception RiskException
	 * 
	 * The instance is only a client-side object and no attempts to 
	 * write data back in this instance will succeed.
	 */
	@Override
	public PortfolioDataSource getPortfolioInstDataSource(String name) throws RiskException{
		return IPortfolioInstDataSource.newInstance((ISession)getSession(), name);
	}	
	
	/**
	 * Retrieve a new instance of a PortfolioCptyDataSource from the environment.
	 * 
	 * @param		name	The name of the sought PortfolioCptyDataSource
	 * 
	 * @return		PortfolioCptyDataSource
	 * 
	 * @exception RiskException
	 * 
	 * The instance is only a client-side object and no attempts to 
	 * write data back in this instance will succeed.
	 */
	@Override
	public PortfolioCptyDataSource getPortfolioCptyDataSource(String name) throws RiskException{
		return IPortfolioCptyDataSource.newInstance((ISession)getSession(), name);
	}
	
	/**
	 * Retrieve a new instance of a PortfolioMitDataSource from the environment.
	 * 
	 * @param		name	The name of the sought PortfolioMitDataSource
	 * 
	 * @return		PortfolioMitDataSource
	 * 
	 * @exception RiskException
	 * 
	 * The instance is only a client-side object and no attempts to 
	 * write data back in this instance will succeed.
	 */
	@Override
	public PortfolioMitDataSource getPortfolioMitDataSource(String name) throws RiskException{
		return IPortfolioMitDataSource.newInstance((ISession)getSession(), name);
	}		
	

	/**
	 * Get the names of the Portfolio Instrument Data Sources in the current environment. 
	 * @return	names 
	 * @exception RiskException
	 * 	if an error occurs getting Instrument Portfolio Data Source names.
	 */
	@Override
	public String[] getPortfolioInstDataSourceNames() throws RiskException{
		return getNameList().getPortfolioInstDataSourceNames();
	}
	
	/**
	 * Get the names of the Portfolio Counterparty Data Sources in the current environment. 
	 * @return	names 
	 * @exception RiskException
	 * 	if an error occurs getting Counterparty Portfolio Data Source names.
	 */
	@Override
	public String[] getPortfolioCptyDataSourceNames() throws RiskException{
		return getNameList().getPortfolioCptyDataSourceNames();
	}
	
	/**
	 * Get the names of the Portfolio Mitigation Data Sources in the current environment. 
	 * @return	names 
	 * @exception RiskException
	 * 	if an error occurs getting Mitigation Portfolio Data Source names.
	 */
	@Override
	public String[] getPortfolioMitDataSourceNames() throws RiskException{
		return getNameList().getPortfolioMitDataSourceNames();
	}	
	
	/**
	 * Get the names of the Portfolio Data Sources in the current environment:
	 * instrument, counterparty and mitigation data sources, in that order. 
	 * @return	names 
	 * @exception RiskException
	 * 	if an error occurs getting Portfolio Data Source names.
	 */
	@Override
	public String[] getPortfolioDataSourceNames() throws RiskException{
		String[] instData = getPortfolioInstDataSourceNames();
		String[] cptyData = getPortfolioCptyDataSourceNames();
		String[] mitData = getPortfolioMitDataSourceNames();	
		
		int itemCount = instData != null ? instData.length : 0;
		itemCount += (cptyData != null ? cptyData.length : 0);
		itemCount += (mitData != null ? mitData.length : 0);
		
		String[] names = new String[itemCount];
	
		int index = 0;
		if (instData != null && instData.length > 0){
			for (int i = 0; i < instData.length; i++){
				names[index++] = instData[i];
			}
		}
		
		if (cptyData != null && cptyData.length > 0){
			for (int i = 0; i < cptyData.length; i++){
				names[index++] = cptyData[i];
			}
		}
		
		if (mitData != null && mitData.length > 0){
			for (int i = 0; i < mitData.length; i++){
				names[index++] = mitData[i];
			}
		}
		
		return names;
	}

	
	/**
	 * Retrieve a new instance of a PortfolioFile from the environment.
	 * 
	 * @param		name	The name of the sought PortfolioFile
	 * 
	 * @return		PortfolioFile
	 * 
	 * @exception RiskException
	 * 
	 * The instance is only a client-side object and no attempts to 
	 * write data back in this instance will succeed.
	 */
	@Override
	public PortfolioFile getPortfolioFile(String name) throws RiskException {
		return IPortfolioFile.newInstance((ISession)getSession(), name);
	}
	
	/**
	 * Get the names of the Portfolio Files in the current environment.
	 * 
	 * @return	names.
	 * 
	 * @exception RiskException
	 * 	if an error occurs getting Portfolio File names.
	 */
	@Override
	public String[] getPortfolioFileNames() throws RiskException {
		String[] names = getNameList().getPortfolioFileNames();
		return names;
	}		
	
	/**
	 * Retrieve a new instance of a PortfolioFilter from the environment.
	 * 
	 * @param		name	The name of the sought PortfolioFilter
	 * 
	 * @return		PortfolioFilter
	 * 
	 * @exception RiskException
	 * 
	 * The instance is only a client-side object and no attempts to 
	 * write data back in this instance will succeed.
	 */
	@Override
	public PortfolioFilter getPortfolioFilter(String name) throws RiskException {
		return IPortfolioFilter.newInstance((ISession)getSession(), name);
	}
	
	/**
	 * Get the names of the Portfolio Filters in the current environment.
	 * 
	 * @return	names
	 * 
	 * @exception RiskException
	 * 	if an error occurs getting Portfolio Filter names.
	 */
	@Override
	public String[] getPortfolioFilterNames() throws RiskException {
		return getNameList().getPortfolioFilterNames();
	}		
	
	/**
	 * Retrieve a new instance of a PortfolioInputList from the environment.
	 * 
	 * @param		name	The name of the sought PortfolioInputList
	 * 
	 * @return		PortfolioInputList
	 * 
	 * @exception RiskException
	 * 
	 * The instance is only a client-side object and no attempts to 
	 * write data back in this instance will succeed.
	 */
	@Override
	public PortfolioInputList getPortfolioInputList(String name) throws RiskException {
		try{
			return IPortfolioInputList.newInstance((ISession)getSession(), name);
		}catch(com.ralnoro.risk.common.RiskException e){
			if (e instanceof RiskException){
				throw (RiskException)e;
			}
			throw new RiskException(e);
		}
	}	
	
	/**
	 * Get the names of the Portfolio Input Lists in the current environment.
	 * 
	 * @return	names
	 * 
	 * @exception RiskException
	 * 	if an error occurs getting Portfolio Input List names.
	 */
	@Override
	public String[] getPortfolioInputListNames() throws RiskException {
		return getNameList().getPortfolioInputListNames();
	}		
	
	/**
	 * Retrieve a new instance of a Portfolio Statistics from the environment.
	 * 
	 * @param		name	The name of the sought PortfolioStatistics
	 * 
	 * @return		PortfolioStatistics
	 * 
	 * @exception RiskException
	 * 
	 * The instance is only a client-side object and no attempts to 
	 * write data back in this instance will succeed.
	 */
	@Override
	public PortfolioStatistics getPortfolioStatistics(String name) throws RiskException{
		return IPortfolioStatistics.newInstance((ISession)getSession(),name);
	}
	
	/**
	 * Get the names of the Portfolio Statistics in the current environment.
	 * 
	 * @return	names
	 * 
	 * @exception RiskException
	 * 	if an error occurs getting Portfolio Statistics names.
	 */
	@Override
	public String[] getPortfolioStatisticsNames() throws RiskException {
		return getNameList().getPortfolioStatisticNames();
	}
	
	/**
	 * Retrieve a new instance of a ProfitCurve from the environment.
	 * 
	 * @param projectName
	 *            name of project.
	 * @param datasetName
	 *            name of the dataset.
	 * 
	 * @return		ProfitCurve 
	 * 
	 * @exception RiskException
	 * 
	 * Note -- The instance is only a client-side object and no attempts to 
	 * write data back in this instance will succeed.
	 */
	@Override
	public ProfitCurve getProfitCurve(String projectName, String datasetName) throws RiskException {
		return IProfitCurve.newInstance((ISession)getSession(), projectName, datasetName);
	}	
	
	/**
	 * Retrieve a new instance of a ProfitSurface from the environment.
	 * @param projectName
	 *            name of project.
	 * @param datasetName
	 *            name of the dataset.
	 * 
	 * @return		ProfitSurface 
	 * 
	 * @exception RiskException
	 * 
	 */
	@Override
	public ProfitSurface getProfitSurface(String projectName, String datasetName) throws RiskException {
		return IProfitSurface.newInstance((ISession)getSession(), projectName, datasetName);
	}		
	
	
	/**
	 * Get project from the database
	 * 
	 * @param name
	 * @return
	 * @throws RiskException
	 */
	@Override
	public Project getProjectFromDB(String name) throws RiskException{
		IProject project = IProject.newInstance((ISession)getSession());
		project.fromMappedList(IProject.getProjectInfo((ISession)getSession(), name));
		return project;		
	}
	
	/**
	 * Get a project from the environment. 
	 * @param name
	 * @return Project object 
	 * @throws
	 * 	if no such project
	 */
	@Override
	public Project getProject(String name) throws RiskException {
		return IProject.newInstance((ISession)getSession(), name);		
	}
	
	/**
	 * Get the Project Sequence object for a given name.
	 * @param name
	 * @return Project sequence object
	 * @exception if no such project Sequence
	 */
	@Override
	public ProjectSequence getProjectSequence(String name) throws RiskException {
		return IProjectSequence.newInstance((ISession)getSession(), name);	
	}
	
	/**
	 * Get and array of project names.
	 * @return names
	 * @exception RiskException
	 * 	if an error occurs getting project names.
	 */
	@Override
	public String[] getProjectNames() throws RiskException {
		return getNameList().getProjectNames();
	}

	@Override
	public String[] getProjectNamesUtilizedInSequences() throws RiskException{
		List<String> names = getINameList().getProjectNamesUtilizedBySequences();
		if (names == null || names.size() == 0){
			return new String[0];
		}
		
		String[] namesA = new String[names.size()];
		namesA = names.toArray(namesA);
		Arrays.sort(namesA, StringUtility.getCaseInsensitiveComparator());

		return namesA;		
	}	
	
	/**
	 * Get a map of the project to the sequence names that are using this.  
	 * @return Map the keys are the project names and the values are the list of the sequence name.
	 * @exception RiskException
	 * 	if an error occurs getting project names.
	 */
	@Override
	public Map<String, List<String>> getProjectNamesUtilizedBySequences() throws RiskException, SQLQueryUtilException{
		return getINameList().getProjectNamesUtilizedBySequences(null);
	}	
	
	@Override
	public String[] getProjectSequenceNames(String projectName) throws RiskException{
		List<String> sequenceNames = getINameList().getProjectSequenceNames(projectName);
		if (sequenceNames == null || sequenceNames.size() == 0){
			return new String[0];
		}
		
		String[] sn = new String[sequenceNames.size()];
		sn = sequenceNames.toArray(sn);
		Arrays.sort(sn, StringUtility.getCaseInsensitiveComparator());

		return sn;
	}
	
	
	@Override
	public String[] getProjectSequenceNames() throws RiskException{

		return getNameList().getProjectSequenceNames();
	}	

	/**
	 * Retrieve a new instance of a Report from the environment.
	 * 
	 * @param		name	The name of the sought Report
	 * 
	 * @return		Report
	 * 
	 * @exception RiskException
	 * 
	 * The instance is only a client-side object and no attempts to 
	 * write data back in this instance will succeed.
	 */
	@Override
	public Report getReport(String name) throws RiskException {	
		IReport ireport = IReport.newInstance((ISession)getSession(), name);
		return ireport;
	}
	
	@Override
	public Report createReport(int type) throws RiskException{
		return IReport.newInstance((ISession)getSession(), type);
	}	

	@Override
	public String[] getReportCategoryNames() throws RiskException {
		
		List<?> types = IReport.getReportTypes(getSession());		
		String[] typesA = new String[types.size()];
		typesA = types.toArray(typesA);
		
		return typesA;
	}

	/**
	 * Get an array of the names of all of the existing Reports.
	 * 
	 * Note that this method queries for all Report names, without regard for
	 * report category.
	 * 
	 * @return	The names.
	 * 
	 * @exception RiskException
	 * 	thrown when an error occurs getting report names.
	 */
	@Override
	public String[] getReportNames() throws RiskException {
		return getReportNames(null);
	}
	
	@Override
	public String[] getReportNames(String category) throws RiskException {

		String unspecified = ResourceManager.getResource(IEnvironment.class, "report.category._UNSPECIFIED_");
		if (category != null){
			category = unspecified.equalsIgnoreCase(category) ? "_UNSPECIFIED_" : category;	
		}
		
		List<String> al = getNameList().getReportNamesL(category);
		
		if (al == null ) return null;
		
		List<String> reportNamesList = new CaseInsensitiveList2();			
		reportNamesList.addAll(al);
		Collections.sort(reportNamesList);
		
		int size = reportNamesList.size();
		return size > 0 ? reportNamesList.toArray(new String[size]) : null;
	}
	
	
	/**
	 * Gets a ResultSetMetaData for the specified source data set.
	 * 
	 * @param datasetName
	 * 	the source dataset that we want meta data for. This can be either 
	 * the name or the full dataset path.
	 * 
	 * @return the MetaData associated with the ResultSet.
	 * 
	 * @exception RiskException
	 * 	thrown when an error occurs creating ResultSetMetaData.
	 */
	@Override
	public ResultSetMetaData getResultSetMetaData(String datasetName) throws RiskException{
		try{
			return getISession().getResultSetMetaData(datasetName);
		}catch(SQLQueryUtilException se){
			throw getRiskExcepFromSE(se);
		}
	}

	/**
	 * Gets the number of rows associated with the designated data set.
	 * 
	 * @param datasetName
	 * 	the dataset containing the rows to be counted. This can be either 
	 * the name or the full dataset path.
	 * 
	 * @return	integer indicating the number of rows currently in the ResultSet.
	 * 
	 * @exception RiskException
	 * 	thrown when an error occurs getting row counts.
	 */
	@Override
	public int getResultSetRowCount(String datasetName) throws RiskException{
		try{
			return getISession().getResultSetRowCount(datasetName);
		}catch(SQLQueryUtilException se){
			throw getRiskExcepFromSE(se);
		}
	}
	
	/**
	 * Gets the number of rows associated with the designated data set using the specified query.
	 * 
	 * @param datasetName
	 * 	the dataset containing the rows to be counted. This can be either 
	 * the name or the full dataset path.
	 * 
	 * @param where
	 *	String containing a SQL Query to be used as a predicate of 
	 * the query. If specified, the leading "where" is optional.
	 * 
	 * @return	integer indicating the number of rows currently in the ResultSet.
	 * 
	 * @exception RiskException
	 * 	thrown when an error occurs getting row counts.
	 */
	@Override
	public int getResultSetRowCount(String datasetName, String where) throws RiskException{
		try{
			return getISession().getResultSetRowCount(datasetName, where);
		}catch(SQLQueryUtilException se){
			throw getRiskExcepFromSE(se);
		}
	}	

	/**
	 * Retrieve a new instance of a Results from the environment.
	 * 
	 * @param name
	 * 	The name of the sought Results
	 * 
	 * @return	The Results that was requested
	 * 
	 * @exception RiskException
	 * 	thrown when an error occurs creating a Results object.
	 */
	@Override
	public Results getResults(String name) throws RiskException{
		Results results = IResults.newInstance(getISession(),name, null);		
		return results;
	}
	
	/**
	 * Get the names of the Results stored in the environment.
	 * @return	names 
	 * @exception RiskException
	 * 	thrown when an error occurs getting the names of the Results stored
	 * in the environment
	 */
	@Override
	public String[] getResultsNames() throws RiskException {
		return getNameList().getResultNames();
	}

	/**
	 * Get the map<String, RiskObjectIdxProperties> of Result Object names and Info objects for this class object.
	 *
	 * 	
	 */
	@Override
	public Map<String, RiskObjectIdxProperties> getResultsIndexInfo() throws RiskException{
		return getINameList().getResultsIndexInfo();
	}	
	
	//-------------------------------------------- Risk Factor Code -----------------------
	
	/**
	 * Get an array of the Risk Factor Category names from the current environment, as described in the code dataset.
	 * @return	names 
	 * @exception RiskException
	 * 	if an error occurs getting Risk Factor Category names.
	 */
	@Override
	public String[] getRiskFactorCategoryNames() throws RiskException{
		
		ArrayList<String> names2 = new ArrayList<String>();
		ResultSet rs = null;
		try{
			String where = "where ADD1=\"VCAT\" ";
		    rs = getUnformattedResultSet("_RSKJTMP._RISKJ_CODES",where);
		    rs = TrimmedResultSetProxy.newInstance(rs);
		    for(;rs.next();){
			   names2.add(rs.getString("NAME"));
		    }
		}catch(Exception e){
		   throw new RiskException("Could not read environment path information.",e);	   
		}finally{
		   try{if(rs != null)rs.close();}catch(Exception w){}
		}
		Collections.sort(names2, StringOp.getLocaleAwareCaseInsensitiveComparator());  
		String[] names2a = new String[names2.size()];
		names2a = names2.toArray(names2a);
			return names2a;
	}
	
	/**
	 * Get a List of names of risk factor curves.
	 * @return	A List of names of risk factor curves. 
	 * @exception RiskException
	 * 	thrown when an error occurs getting Risk Factor Curve names.
	 */
	@Override
	public List<String> getRiskFactorCurveNames() throws RiskException{
		
		return getVariables().getRiskFactorCurveNames();
	}

	/**
	 * Get a List of names of risk factors that are not curves.
	 * @return	A List of names of risk factors.
	 * @exception RiskException
	 * 	thrown when an error occurs getting Variables.
	 */
	@Override
	public List<String> getRiskFactorNamesNoCurves() throws RiskException{
		
		return getVariables().getRiskFactorVariableNames();
	}

	@Override
	public RiskOptions getRiskOptions() throws RiskException {
		_riskOptions = new IRiskOptions((ISession)getSession(), getNameNoLibRef());	
		return _riskOptions;
		
	}
	
	/**
	 * Retrieve a new instance of a SimulationDistribution from the environment.
	 * @param projectName
	 *            name of project.
	 * @param datasetName
	 *            name of the dataset.
	 * 
	 * @return	   SimulationDistribution 
	 * 
	 * @exception RiskException
	 * Note -- The instance is only a client-side object and no attempts to 
	 * write data back in this instance will succeed.
	 */
	@Override
	public SimulationDistribution getSimulationDistribution(String projectName, String datasetName) throws RiskException {
		
		return ISimulationDistribution.newInstance((ISession)getSession(),projectName, datasetName);
	}
	
	@Override
	public TimeGrid getTimeGrid(String name) throws RiskException{
		return ITimeGrid.newInstance((ISession)getSession(), name);
	}
	
	/**
	 * Get an array of the time grids stored within the environment.
	 * 
	 * @return array of not-yet-loaded TimeGrid objects.
	 * @exception RiskException
	 * 	thrown when there is a problem getting the time grids stored
	 * in the environment
	 */
	@Override
	public TimeGrid[] getTimeGrids() throws RiskException {
		return ITimeGrid.getTimeGrids(getISession(), null);
	}

	/**
	 * Get an array with the names of the time grids stored within the 
	 * environment.
	 * 
	 * @return a String array of the names grids associated with TimeGrid objects.
	 * 
	 * @exception RiskException
	 * 	thrown when there is a problem getting the time grids stored
	 * in the environment
	 */
	@Override
	public String[] getTimeGridNames() throws RiskException {		
		return getNameList().getTimeGridNames();
		
	}
	
	/**
	 * Get the shared TraceOptions object, creating it on first use.
	 * 
	  *@return the TraceOptions object.
	  *
	 */
	@Override
	public TraceOptions getTraceOptions() throws RiskException {
		if(_traceOptions==null){
			_traceOptions = new ITraceOptions();
		}
		return _traceOptions;		
	}

	/**
	 * Get a TransformationSet, use this instead of the constructor.
	 * @param name original transformation set name user knows of
	 * @return  New TransformationSet
	 * 
	 */
	@Override
	public TransformationSet getTransformationSet(String name) throws RiskException {
		return ITransformationSet.newInstance((ISession) getSession(), name);
	}

	/**
	 * Get an array of the Transformation Set names that are currently registered
	 * with in the current environment. 
	 * 
	 * @return	names 
	 * @exception RiskException
	 * 	if an error occurs getting Transformation Set names.
	 */
	@Override
	public String[] getTransformationSetNames() throws RiskException{
		return getNameList().getTransformationSetNames();
	}

	/**
	 * Gets a ResultSet object holding data from a temporary DS containing the
	 * data from the specified source data set. The returned ResultSet
	 * will be Scrollable but not updatable. 
	 * 
	 * NOTE: the ResultSet is presumed to already be the proper type and scrollability.
	 * 
	 * <o>The calling code is expected to close the ResultSet when they're done 
	 * with it. No other special cleanup is required.
	 * 
	 * @param datasetName
	 * 	the source dataset that we want to get data for. This can be either 
	 * the name or the full dataset path.
	 * 
	 * @return scrollable, unformatted ResultSet object.
	 * 
	 * @exception RiskException
	 * 	thrown when an error occurs creating ResultSet.
	 */
	@Override
	public ResultSet getUnformattedResultSet(String datasetName) throws RiskException{
		try{
			return getISession().getUnformattedResultSet(datasetName);
		}catch(SQLQueryUtilException se){
			throw getRiskExcepFromSE(se);
		}
	}

	/**
	 * Gets a ResultSet object holding data from a temporary DS containing the
	 * data from the specified source data set. The returned ResultSet
	 * will be Scrollable but not updatable. 
	 * 
	 * NOTE: the ResultSet is presumed to already be the proper type and scrollability.
	 * 
	 * <o>The calling code is expected to close the ResultSet when they're done 
	 * with it. No other special cleanup is required.
	 * 
	 * @param datasetName
	 * 	the source dataset that we want to get data for. This can be either 
	 * the name or the full dataset path.
	 * 
	 * @param where
	 *	String containing a SQL Query to be used as a predicate of 
	 * what rows should be retrieved. If specified, the leading "where"
	 * is optional.
	 * 
	 * @return scrollable, unformatted ResultSet object.
	 * 
	 * @exception RiskException
	 * 	thrown when an error occurs creating ResultSet.
	 */
	@Override
	public ResultSet getUnformattedResultSet(String datasetName, String where) throws RiskException{
		try{
			return getISession().getUnformattedResultSet(datasetName, where);
		}catch(SQLQueryUtilException se){
			throw getRiskExcepFromSE(se);
		}
	}

	/**
	 * @param	datasetName the full-path to the dataset.
	 * @param	columnNames	array of the specific columns to return. 
	 * 	0 or null length to get all columns.
	 * @param	where the where clause to use during retrieval.
	 * @return	an unformatted ResultSet, or null if none.
	 * @throws	RiskException
	 */	
	@Override
	public ResultSet getUnformattedResultSet(String datasetName, String[] columnNames, String where)throws RiskException {
		try{
			return getISession().getUnformattedResultSet(datasetName, columnNames, where);
		}catch(SQLQueryUtilException se){
			throw getRiskExcepFromSE(se);
		}
	}

	@Override
	public ResultSet getUnformattedResultSet(String datasetName, String[] columnNames, String where,boolean keepDeleteFlag) throws RiskException{		
		try{
			return getISession().getUnformattedResultSet(datasetName, columnNames, where, keepDeleteFlag);
		}catch(SQLQueryUtilException se){
			throw getRiskExcepFromSE(se);
		}
	}	
	
	
	/**
	 * Gets a ResultSet object holding data from a temporary DS containing the
	 * data from the specified source data set. The returned ResultSet
	 * will be Scrollable and updatable. 
	 * 
	 * NOTE: the ResultSet is presumed to already be the proper type and scrollability.
	 * 
	 * <o>The calling code is expected to close the ResultSet when they're done 
	 * with it. No other special cleanup is required.
	 * 
	 * @param datasetName
	 * 	the source dataset that we want to get data for. This can be either 
	 * the name or the full dataset path.
	 * 
	 * @return scrollable, updatable ResultSet object that maybe used to 
	 * interact with a server-side dataset.
	 * 
	 * @exception RiskException
	 * 	thrown when an error occurs creating ResultSet.
	 */
	@Override
	public ResultSet getUpdatableResultSet(String datasetName) throws RiskException{
		try{
			return getISession().getUpdatableResultSet(datasetName);			
		}catch(SQLQueryUtilException se){
			throw getRiskExcepFromSE(se);
		}
	}
	
	@Override
	public ResultSet getUpdatableResultSet(String datasetName, String[] columnNames, boolean keepDeleteFlag) throws RiskException{
		try{
			return getISession().getUpdatableResultSet(datasetName, columnNames, keepDeleteFlag);			
		}catch(SQLQueryUtilException se){
			throw getRiskExcepFromSE(se);
		}
	}

	
	//---------------------------- Variable Utilities ---------------------------  
	
	/**
	 * Get a list of the Variable names and optional labels for a variable group.
	 * @param dropLabels whether to return just the names 
	 * @return	names 
	 * @exception RiskException
	 * 	thrown when an error occurs getting Variable names and labels.
	 */
	@Override
	public List<String> getVarGroupNamesLabels(String groupName, boolean dropLabels)
			throws RiskException {

		return getVariables().getVariableNames(null, null, groupName,
				null, null, (!dropLabels));
	}	
	
	/**
	 * Gets an array of all variable names in the environment.
	 * 
	 * @return array of all variable names in the environment.
	 * 	
	 * @exception RiskException
	 * 	thrown if an error occurs retrieving all the variable names in the 
	 * 	environment.
	 */
	@Override
	public List<String> getVariableNames() throws RiskException {
		Variables v = getVariables();
		return v.getVariableNames();	
	}

	/**
	 * Returns an instance of Variables associated with this object.
	 * 	
	 * @return the Variables of this object
	 * @exception RiskException
	 * 	thrown when an error occurs creating Variables.
	 */
	@Override
	public Variables getVariables() throws RiskException{
		
		if (_variables == null ){
			_variables = new IVariables(getISession(), getINameList());
		}

		return _variables;
	}

	@Override
	public boolean isReserved(String name) throws RiskException{
		return (getVariables().isReserved(name));
	}
	
	@Override
	public boolean resultSetExists(String datasetName) throws RiskException{
		try{
			return getISession().resultSetExists(datasetName);
		}catch(SQLQueryUtilException se){
			throw getRiskExcepFromSE(se);
		}
	}

	@Override
	public void setRiskFactorCategoryNames(String[] names) throws RiskException{	
	   }	

	@Override
	public void setRiskOptions(RiskOptions options) throws RiskException {
		
		if (options != null) {
			((IRiskOptions)options).save();
			_riskOptions = null;
		}
		
	}
	
	protected RiskException getRiskExcepFromSE(SQLQueryUtilException se){
		Throwable t = se;
		if(se.getCause()!=null)
			t = se.getCause();
		return new RiskException(t.getMessage(), t);
	}	
	
	/**
	 * @return the List of all datasets that the current 
	 * enviornment sees: the inherited ones followed by the CMP path datasets
	 */
	@Override
	public List<String> getFunctionCatDSSeenByEnv() throws RiskException {
		List<String> inheritedNames = getInheritAllNames();
		List<String> allNames = new ArrayList<String>();
		if (inheritedNames != null){
			allNames.addAll(inheritedNames);
		}
		
		List<String> cmplibdscat = getSession().getCMPPathDS();

		if (cmplibdscat != null){
			allNames.addAll(cmplibdscat);
		}	
		return allNames;
	}

	@Override
	public MarketDataSourceType getParameterMatrixValidMktDSType(
		
			boolean linearTransformation) {
		return linearTransformation?MarketDataSourceType.TRANSFORM:MarketDataSourceType.PARAMETERS;

	}	

	@Override
	public String[] getPossibleParmMatrixMarketDataSourceNames() throws RiskException{
		return getPossibleParmMatrixMarketDataSourceNames(false);
	}
	@Override
	public String[] getPossibleParmMatrixMarketDataSourceNames(boolean linearTransformation)throws RiskException {
		return getNameList().getMarketDataSourceNames(
				linearTransformation ? MarketDataSourceType.TRANSFORM
						.getDBKey() : MarketDataSourceType.PARAMETERS
						.getDBKey());
	}	

	/**
	 * Get the RiskDimObjectProperties object for the specified object.
	 * SAS functions are read from the FCMP repository summary, other types from their index table.
	 * @param name
	 * @param objectType
	 * @return
	 * @throws RiskException
	 */
	@Override
	public RiskObjectProperties getRiskObjectProperties(String name, Object objectType) throws RiskException{
		
		if(ObjectType.OBJ_SASFUNCTION.equals(objectType) ){
			SASCmpItemIndexData cmp = getSession().getFCMPRepository().getCmpSummary(name);
			IRiskObjectProperties properties = new IRiskObjectProperties(cmp.getName(),cmp.getDescription(),InheritanceType.INHERIT.getID(), ObjectType.OBJ_SASFUNCTION.getSlistTag(), cmp.getModificationDate(), null, cmp.getDatasetShortName(),cmp.getLibraryName(), null);
			return properties;
		}
		
		ResultSet rs = null;
		RiskObjectProperties properties = null;
		try {
			String tableName = INameLists.getDatasetName(objectType);
			if(tableName != null){
				rs = getUnformattedResultSet(tableName, "where NAMEUP=\"" + name.toUpperCase().trim() + "\" ");
				rs = TrimmedResultSetProxy.newInstance(rs);
				if (rs.next()){
					properties = new IRiskObjectProperties(rs);
				}				
			}
		} catch (SQLException se) {
			throw new RiskException(se);
		} finally {
			try{if(rs != null)rs.close();}catch(Exception w){}
		}
		return properties;		
	}
	
	/**
	 * Get the RiskObject object for the specified object.
	 * 
	 * The RiskObject is a logical layer object for all RiskObjects.
	 * 
	 * @param name
	 * @param objectType
	 * @return
	 * @throws RiskException
	 */
	@Override
	public RiskObject getRiskObject(String name, Object objectType) throws RiskException {
		RiskObject riskObject = null;
		if (ObjectType.OBJ_MODFIT.equals(objectType)) {
			riskObject = getFittedModel(name);
		} else if (ObjectType.OBJ_MODSPEC.equals(objectType)) {
			riskObject = getModelSpecification(name);
		} else if (ObjectType.OBJ_INSTTYPE.equals(objectType)) {
			riskObject = getInstrumentType(name);
		} else if (ObjectType.OBJ_PORTFLIST.equals(objectType)) {
			riskObject = getPortfolioInputList(name);
		} else if (ObjectType.OBJ_FILTER.equals(objectType)) {
			riskObject = getPortfolioFilter(name);
		} else if (ObjectType.OBJ_VARIABLE.equals(objectType)) {
			riskObject = getVariables().getVariable(name);
		} else if (ObjectType.OBJ_PORTDS.equals(objectType)) {
			riskObject = getPortfolioInstDataSource(name);
		} else if (ObjectType.OBJ_RISKREPORT.equals(objectType) || ObjectType.OBJ_DSPLOT_REP.equals(objectType) 
					|| ObjectType.OBJ_EIS.equals(objectType) || ObjectType.OBJ_HTML_REP.equals(objectType)) {
			riskObject = getReport(name);
		} else if (ObjectType.OBJ_TIMEGRID.equals(objectType)) {
			riskObject = getTimeGrid(name);
		} else if (ObjectType.OBJ_COPULA.equals(objectType)) {
			riskObject = getCopula(name);
		} else if (ObjectType.OBJ_DRIVER.equals(objectType)) {
			riskObject = getDriver(name);
		} else if (ObjectType.OBJ_DISTMSR.equals(objectType)) {
			riskObject = getDistortionMeasure(name);
		} else if (ObjectType.OBJ_PARAM.equals(objectType)) {
			riskObject = getParameterMatrix(name);
		} else if (ObjectType.OBJ_STATS.equals(objectType)) {
			riskObject = getPortfolioStatistics(name);
		} else if (ObjectType.OBJ_METHOD.equals(objectType)) {
			riskObject = getMethodProgram(name);	
		} else if (ObjectType.OBJ_CPTY_TYPE.equals(objectType)) {
			riskObject = getCounterpartyType(name);			
		} else if (ObjectType.OBJ_MIT_TYPE.equals(objectType)) {
			riskObject = getMitigationType(name);		
		} else if (ObjectType.OBJ_TRANS_MAT.equals(objectType)) {
			riskObject = getTransitionMatrix(name);		
		} else if (ObjectType.OBJ_CPTYDS.equals(objectType)) {
			riskObject = getPortfolioCptyDataSource(name);	
		} else if (ObjectType.OBJ_PROJECT.equals(objectType)) {
			riskObject = getProject(name);	
		} else if (ObjectType.OBJ_MITDS.equals(objectType)) {
			riskObject = getPortfolioMitDataSource(name);		
		} else if (ObjectType.OBJ_PROTO.equals(objectType)) {
			riskObject = getFunction(FunctionLibraryType.C, name);
		} else if (ObjectType.OBJ_ANALYSIS.equals(objectType)) {
			riskObject = getAnalysis(name);			
		} else if (ObjectType.OBJ_CROSS.equals(objectType)) {
			riskObject = getCrossClassification(name);			
		} else if (ObjectType.OBJ_PRS.equals(objectType)) {
			riskObject = getTransformationSet(name);	
		} else if (ObjectType.OBJ_TFILE.equals(objectType)) {
			riskObject = getPortfolioFile(name);	
		} else if (ObjectType.OBJ_MKT_DS.equals(objectType)) {
			riskObject = getMarketDataSource(name);	
		} else if (ObjectType.OBJ_OUTPUT.equals(objectType)) {
			riskObject = getResults(name);				
		} else if (ObjectType.OBJ_COPULA.equals(objectType)) {
			riskObject = getCopula(name);
		} else if (ObjectType.OBJ_SASFUNCTION.equals(objectType)){
			riskObject = getFunction(FunctionLibraryType.SAS, name);
		} else if (ObjectType.OBJ_SASPKG.equals(objectType) || ObjectType.OBJ_C_PKG.equals(objectType)){
			//do nothing
		} else if (ObjectType.OBJ_PROJ_SEQ.equals(objectType)) {
			riskObject = getProjectSequence(name);			
		} else if (ObjectType.OBJ_ENVIRON.equals(objectType) || ObjectType.OBJ_CURRENCY.equals(objectType) ||
				ObjectType.OBJ_AGGRMAP.equals(objectType) || ObjectType.OBJ_SECURE.equals(objectType)) {
			// no getter for these types
		} else {
			System.err.println("No getter function was found for the object type of " + objectType + "  Environment.getRiskObject reporting.");
		}
		if (riskObject == null){
			System.err.println("The requested object " + name + " of type " + objectType +" does not exist. Environment.getRiskObject reporting");
		}
		return riskObject;
	}

	/**
	 * Returns the list of mixed case names and descriptions that correspond to the passed in parameters.
	 *
	 * @param namesToConvert A list of names to be converted.
	 * @param objectType The type of risk objects being searched for.
	 * @return A list of names that matches that of the case within the environment.
	 */
	@Override
	public List<String> convertRiskObjectNamesToMixedCase(List<String> namesToConvert, ObjectType objectType) {
		if (namesToConvert == null){
			return namesToConvert;
		}
		
		String[] names = new String[namesToConvert.size()];
		names = namesToConvert.toArray(names);
		
		String[] results = convertRiskObjectNamesToMixedCase(names,objectType);
		
		List<String> l = new ArrayList<String>();
		
		l.addAll(Arrays.asList(results));
		return l;
	}
	
	/**
	 * Returns the list of mixed case names and descriptions that correspond to the passed in parameters.
	 * 
	 * @param namesToConvert An array of names to be converted.
	 * @param objectType The type of risk objects being searched for.
	 * @return An Array of names that matches that of the case within the environment.
	 */
	@Override
	public String[] convertRiskObjectNamesToMixedCase(String[] namesToConvert, ObjectType objectType){
		String[] retval = new String[namesToConvert.length];
		String[] mixedCaseNames = getINameList().convertToMixedCaseNamesAndDesc(objectType, namesToConvert);
		for(int i = 0;i < mixedCaseNames.length;i++){
			if(!StringUtility.isNullOrEmpty(mixedCaseNames[i])){
				retval[i] = mixedCaseNames[i];
			}else{
				retval[i] = namesToConvert[i];
			}			
		}
		return retval;
	}
	
	/**
	 * Returns the mixed case name that corresponds to the passed in name.
	 * 
	 * @param nameToConvert The name to be converted.
	 * @param objectType The type of risk objects being searched for.
	 * @return The name as cased within the environment, or the passed in name if not found.
	 */
	@Override
	public String convertRiskObjectNameToMixedCase(String nameToConvert, ObjectType objectType){
		String retval = nameToConvert;
		
		String[] names = getINameList().convertToMixedCaseNamesAndDesc(objectType,new String[]{nameToConvert});
		
		if(names.length > 0 && !StringUtility.isNullOrEmpty(names[0])){
			retval = names[0];
		}
		return retval;
	}	
	
	/**
	 * Determines if a Risk Object exists within the Environment.
	 * @param name the name of the riskObject
	 * @param objectType
	 * @return true of the riskObject exists within the environment.
	 * @throws RiskException
	 */
	@Override
	public boolean doesRiskObjectExist(String name, Object objectType) throws RiskException{	
		
		if (name == null) return false;
		String dbIndexTable = INameLists.getDatasetName(objectType);
		
		if (dbIndexTable == null || dbIndexTable.length() == 0){
			return false;
		}
		
		int cnt = getResultSetRowCount(dbIndexTable, "where NAMEUP='" + name.toUpperCase() + "'");		
		
		return cnt > 0;  
	}
	
	
	
	/**
	 * Get all Risk Objects names from the server.
	 * 
	 * 
	 * @param objectType the 'NAME' id of the object for example 'MODSPEC'
	 * @param desc whether or not to include the  descriptions of the object
	 * @return
	 */
	@Override
	public String[] getRiskObjectsNamesAndDesc(Object objectType, boolean desc) throws RiskException {

		if (desc)
			return getINameList().getNamesDesc(objectType);
		else
			return getINameList().getNames(objectType);
	}
	
	/**
	 *	Get the map<String, RiskObjectIdxProperties> of RO names and Info objects for this class object.
	 *  @param objectType  pulls in all values of this object type
	 */
	@Override
	public Map<String, RiskObjectIdxProperties> getRiskObjectsIndexInfo(Object objectType){
		return getINameList().getIndexInfo(objectType,null, null,null,false);	
	}
	
	/**
	 *	Get the map<String, RiskObjectProperties> of RO names and Info objects for this class object.
	 *  @param objectType  pulls in all values of this object type
	 */
	@Override
	public Map<String, RiskObjectProperties> getRiskObjectsProperties(Object objectType){
		Map<String, RiskObjectIdxProperties> results = getINameList().getIndexInfo(objectType,null, null,null,true);	
		Map<String, RiskObjectProperties> map = new HashMap<String, RiskObjectProperties>();
		if(results == null || results.size()==0){
			return map;
		}

		Iterator<String> iterator = results.keySet().iterator();

		while(iterator.hasNext()){
			String key = iterator.next();
			map.put(key,(RiskObjectProperties)results.get(key));
		}
		return map;
	}
	
	/**
	 * Get the map<String, RiskObjectIdxProperties> of RO names and Info objects for this class object.
	 *  @param objectType pulls in all values of this object type
	 * 	@param forThese a list of the names that you want the item of. For
	 * Instrument Type this is the instrument name
	 */
	@Override
	public Map<String, RiskObjectIdxProperties> getRiskObjectsIndexInfo(Object objectType, List<String> forThese){
		return getINameList().getIndexInfo(objectType, forThese);
	}
	
	//-------------------- PROTOCALLS SPECIFIC FUNCTIONS --------------------------------------------------------------
	
	 /**
     * Get the C or SAS package names from the FCMP index dataset
     @param  types enum type for C or SAS 
     		
     @param desc boolean if the Desc is to be appended to the String or not 
     *
     */
    @Override
    public String[] getFunction_PackageNamesDescs(FunctionLibraryType types, boolean desc) throws RiskException {	
    	return getFunction_PackageNamesDescs(types, desc, false);
    }
    @Override
    public String[] getFunction_PackageNamesDescs(FunctionLibraryType types, boolean desc,boolean includeCATALOGorDATASETtag) throws RiskException {	
	   
    	String conditional = types.equals(FunctionLibraryType.SAS)?"Package":"Prototypes";
    	
		  /*
		   * Only packages from an inherited dataset or from the current
		   * environment are listed. When a package exists both in a catalog
		   * and in a dataset, the dataset entry replaces the catalog entry.
		   */
	   List<String> inh = getInheritAllNames();
	   inh.add(getNameWithLibRef());
	   List<String> inherited = new CaseInsensitiveList2();
	   inherited.addAll(inh);
	   
	   ResultSet rs = null;
	   List<String> pkgs = new CaseInsensitiveList2();

	   Statement statement = null;			
	   try {						
		   statement = getSession().getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		   statement.setFetchSize(10);
		   			
	   		rs = statement.executeQuery("select libname, dataset, Name, Label, Type from  " + getSession().getFCMPRepository().getIndexDatasetName() + " where SubType = '"
	   				+ conditional + "' order by libname, dataset, package");
	   		rs = TrimmedResultSetProxy.newInstance(rs);

           String dsName;
           List<String> pkgFullNames = new CaseInsensitiveList2();
           Map<String, String> catalogs = new CaseInsensitiveMap();
           String fullName;
           while(rs.next()){
        	   dsName = rs.getString("libname") + "." + rs.getString("dataset");
			   fullName = dsName + "." + rs.getString("Name");
			   String catalogOrDatasetTag = rs.getString("Type"); 
			   String forList = (includeCATALOGorDATASETtag?(catalogOrDatasetTag + " "):"")
					   + fullName + (desc?(" " + rs.getString("Label")):"");
			   
			   if (inherited.contains(dsName)){
				   if (catalogOrDatasetTag.equalsIgnoreCase("CATALOG")){
					   if (!pkgFullNames.contains(fullName)){
						   catalogs.put(fullName, forList);
						   pkgFullNames.add(fullName);
						   pkgs.add(forList);
					   }
				   }else{
					   //It's a dataset but is there a catalog that matches??
					   String catKey = catalogs.get(fullName);//lib.dataset.package
					   if (catKey != null){
						   //It was put there at Catalog level - Its a duplicate so remove the catalog one from the list
						   pkgs.remove(catKey);
						   catalogs.remove(fullName);
						   pkgFullNames.remove(fullName);
					   }
					   pkgFullNames.add(fullName);
					   pkgs.add(forList);				
				}
			   }
           }				
		} catch (Exception w) {
			RiskException re = RiskException.findRiskException(w);
			throw re != null ? re : new RiskException(w);
		}finally {
			try {if ( rs != null)rs.close();} catch (Exception w) {}
			try {if (statement != null) statement.close();}catch (Exception w) {}
		}			   
	   String[] res = new String[pkgs.size()];
	   res = pkgs.toArray(res);
	   return res; 
    }

    
	/**
	 * Get the names of functions in the environment for a given function type (SAS or C) 
	 * 
	 * @param type the functions type 
	 * @param onlyInEnvironment indicates if it should be restricted to only those in the current path
	 * @return String[] of names or if none then a 0 length String []
	 */
	@Override
	public String[] getFunction_FullFunctionNames(FunctionLibraryType type, boolean onlyInEnvironment) throws RiskException {
	
		String[] names = getFunction_FunctionNamesDescs(type, null/*get all packages*/,null/*any group*/,false/*no desc*/,true/*for protocalls the full name is needed*/);
		if (names == null){
			return new String[0];
		}
		
		List<String> validDSNames = new CaseInsensitiveList2();
		validDSNames.addAll(getInheritedSASFunctionDatasets());
		ArrayList<String> functions = new ArrayList<String>();
		
	
		for (int i = 0; i < names.length; i++){
			
			int libDot = names[i].indexOf('.');
			int dsDot = names[i].indexOf('.', libDot+1);
			String dsName = names[i];
			if (dsDot != -1){
				dsName = names[i].substring(0, dsDot);//this is the name without the package.function appended 
			}
			
			if (onlyInEnvironment == true && validDSNames.contains(dsName)){
				functions.add(names[i]);
			}	else if (onlyInEnvironment == false ){
				functions.add(names[i]);
			}
		}
		
		names = new String[functions.size()];
		names = functions.toArray(names);	

		Collator collator = Collator.getInstance();
		collator.setStrength(Collator.PRIMARY);//ignore the case
		Arrays.sort(names, collator);
		
		return names;
	}
        
    
    /**
     * Get the function prototype names from the FCMP index dataset.
     * @param types  the enum types for SAS or C
     * @param fullPackageName the full name of the protocall package to search for. Null for all 
     * @param groupName a name of the group to restrict to, null for all, 0 length for the unassigned group
     * @param desc whether or not to append the descriptions to the names
     *  String array which can be of size 0
     */
    @Override
    public String[] getFunction_FunctionNamesDescs(FunctionLibraryType types, String fullPackageName, String groupName ,boolean desc) throws RiskException {
    	return getFunction_FunctionNamesDescs(types, fullPackageName, groupName, desc, false);
    }
    @Override
    public String[] getFunction_FunctionNamesDescs(FunctionLibraryType types, String fullPackageName, String groupName ,boolean desc, boolean returnFullName) throws RiskException {
    	
    	ArrayList<String> wherePieces = new ArrayList<String>();
    	ArrayList<String> whereParams = new ArrayList<String>();
		String conditional = types != null?" SubType = '" +
				   (types.equals(FunctionLibraryType.SAS)?"Function":"Proto Function") + "'":"";
		if (conditional.length() > 0 ){
			wherePieces.add(conditional);
		}
    		String groupClause =  groupName == null  ?""://For all
			  groupName.length() == 0 || groupName.equalsIgnoreCase("_UN_ASG_47812_GROUP_")?
			  "(group IS NULL or  group = '_UN_ASG_47812_GROUP_')"/*unassigned*/:
			  "group = ?";
    	   if (groupClause.length() > 0 ){
    		   wherePieces.add(" " +groupClause);
    		   if (groupName.length() > 0 && !groupName.equalsIgnoreCase("_UN_ASG_47812_GROUP_")){
    			   whereParams.add(groupName);
    		   }
    	   }	   
    	   
    	   String libname = null, dsName = null, pkgName = null;
    	   if (fullPackageName != null && fullPackageName.length() > 0){
	    		String[] pkgNames = fullPackageName.split("\\.");
	    		libname = pkgNames[0];
	    		dsName  = pkgNames[1];
	    		pkgName = pkgNames[2];
	    	   	String pkgWhere = "libname = ? and " +
	    		" dataset = ? and " +
				" UPCASE(Package)=? ";
	    	   	  wherePieces.add(pkgWhere);
	    	   	  whereParams.add(libname.toUpperCase());
	    	   	  whereParams.add(dsName.toUpperCase());
	    	   	  whereParams.add(pkgName.toUpperCase());

    	   }	    	   	
  		ResultSet rs = null;
   		List<String> functions = new CaseInsensitiveList2();
   	
		PreparedStatement statement = null;		
		try {
			StringBuffer whereClause = new StringBuffer();
			for (int i = 0; i < wherePieces.size(); i++){
				whereClause.append((i > 0 ? " and ":"") + wherePieces.get(i));	  
			}	   	  			
			statement = getSession().getJDBCConnection().prepareStatement(
					"select Libname, Dataset, Package, Name, Label, Type from  " + getSession().getFCMPRepository().getIndexDatasetName() +
					(whereClause.length() > 0 ?(" where " + whereClause.toString()):"") + " order by name",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			for (int i = 0; i < whereParams.size(); i++){
				statement.setString(i + 1, whereParams.get(i));
			}
			rs = statement.executeQuery();			
	   		rs = TrimmedResultSetProxy.newInstance(rs);
			
			Map<String, String> catalogs = new CaseInsensitiveMap();
			List<String> names = new CaseInsensitiveList2();
			while (rs.next()) {			
				String name = rs.getString("Name");//Name = function name
				
				name = returnFullName?(rs.getString("Libname") + "." + rs.getString("Dataset") + "." + rs.getString("Package") + "."+name):name;
				
				String data = name
						+ (desc ? (" " + rs.getString("Label")) : "");
				
				if (rs.getString("Type").equalsIgnoreCase("CATALOG")){
					if ( !names.contains(name)){//eg u can find at catalog and ds level
						catalogs.put(name, data);
						functions.add(data);
					}					
				}else{
					// a dataset entry replaces a catalog entry of the same name
					String catalogEntry = catalogs.get(name);
					if (catalogEntry != null){
						functions.remove(catalogEntry);

					}
					functions.add(data);					
				}
				if (!names.contains(name)){
					names.add(name);
				}				 
			}

		} catch (Exception w) {
			RiskException re = RiskException.findRiskException(w);
			throw re != null ? re : new RiskException(w);
		}finally {
			try {if ( rs != null)rs.close();} catch (Exception w) {}
			try {if (statement != null) statement.close();}catch (Exception w) {}
		}			   
		String[] result = new String[functions.size()];
		result = functions.toArray(result);
		return result;
    }  
     
    /**
     * Get the grouping names under the given package.
     * These are the names of the groups as they exist in the Group column that are under the package.
     * @param fullPackageName
     * @return
     */
    @Override
    public String[] getFunction_PackageGroups(String fullPackageName) throws RiskException { 	
    	return getFunction_PackageGroups(FunctionLibraryType.SAS, fullPackageName);
    }
    @Override
    public String[] getFunction_PackageGroups(FunctionLibraryType funcType, String fullPackageName) throws RiskException { 
    	
   		String conditional = funcType.equals(FunctionLibraryType.SAS)?"Function":"Proto Function";
    	
    	ResultSet rs = null;
    	List<String> protogroups = new CaseInsensitiveList2();	   		
			
		PreparedStatement statement = null;		
		String[] pkgNames = fullPackageName.split("\\.");
		String libname = pkgNames[0];
		String dsName  = pkgNames[1];
		String pkgName = pkgNames[2];
		try {								   		
			statement = getSession().getJDBCConnection().prepareStatement(
					"select distinct Group from  " + getSession().getFCMPRepository().getIndexDatasetName() + " where libname = ? and " +
   					" dataset = ? and " +
   					" UPCASE(Package)=? and SubType = '"
	   					+ conditional + "'" + " order by group ",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			statement.setString(1, libname.toUpperCase());
			statement.setString(2, dsName.toUpperCase());
			statement.setString(3, pkgName.toUpperCase());
		rs = statement.executeQuery();
	   		rs = TrimmedResultSetProxy.newInstance(rs);

			while (rs.next()) {
				protogroups.add(rs.getString("Group"));
			}
			
				 		
    	} catch (Exception w) {
    		RiskException re = RiskException.findRiskException(w);
    		throw re != null ? re : new RiskException(w);
    	} finally {
    		try {if ( rs != null)rs.close();} catch (Exception w) {}
    		try {if (statement != null) statement.close();}catch (Exception w) {}
    	}
    	 String[] groupNames =  new String[protogroups.size()]; 
		 groupNames = protogroups.toArray(groupNames);
    	return groupNames;
    }
    
    /**
     * Factory method that returns a functions package container.
     *
     * @param cOrsas the type 
     * @param fullPackageName the name of the package to get
     * @return the Function_Package object container 
     */
    @Override
    public Function_Package getFunction_Package(FunctionLibraryType cOrsas, String fullPackageName){
    	return FunctionLibraryType.C.equals(cOrsas)?
    			new IFunction_CPackage(getISession(), fullPackageName):new IFunction_SASPackage(getISession(), fullPackageName);
    }    
    
    /**
     * Factory method that returns a functions library container in which to query the funcitons meta data.
     * 
     * @param cOrsas the type of container to get
     * @return  the container
     */
    @Override
    public Function_Library getFunction_Library(FunctionLibraryType cOrsas) {
    	return FunctionLibraryType.C.equals(cOrsas)?
    			new IFunction_CLibrary(getISession()):new IFunction_SASLibrary(getISession());    	
    }
    
    /**
     * @return the function datasets of the given type
     */
    @Override
    public String[] getFunction_Datasets(FunctionLibraryType funcType) {
    	try {
    		return getSession().getFunction_Datasets(funcType);
    	}catch(RiskException re) {
    		throw new RuntimeException(re);
    	}
    }
    
    /**
     * Protocol calls or SAS Function container
     * 
     * @param cOrsas the functions type 
     * @param fullFName full function name or if not resticted to package then 
     * just the function name,
     * @return the Function container
     */
    @Override
    public Function getFunction(FunctionLibraryType cOrsas, String fullFName) {
		return FunctionLibraryType.C.equals(cOrsas)?
    		new IFunction_C_XML(getISession(), fullFName):new IFunction_SAS(getISession(), fullFName);    	
		}
    
	//---------------------------- Common Tasks -----------------------------

	/**
	 * Get the count of the number of riskobjects in an environment
	 * given the dimensions obj type.
	 * @param ot the type of object
	 * @param withAdd1
	 * @return
	 * @throws RiskException
	 */
	@Override
	public int getRiskObjectCount(ObjectType ot, boolean withAdd1) throws RiskException {	
		return getRiskObjectCount(ot.getSlistTag(),withAdd1);
	}

	/**
	 * Get the count of the number of riskobjects in an environment
	 * given the dimensions string type.
	 * @param key the type of object
	 * @param withAdd1
	 * @return
	 * @throws RiskException
	 */
	@Override
	public int getRiskObjectCount(String key, boolean withAdd1) throws RiskException {	
	
	   if (_riskItemCounts == null)
		   _riskItemCounts = getINameList().getCounts();
	
	   if (withAdd1)
		   key += "_add1";
	   
	   Integer i = _riskItemCounts.get(key);
	   if (i == null)
		   return 0;	   
	   else
		   return i.intValue();
	}

	protected void resetObjectCounts() throws RiskException {
	   _riskItemCounts = getINameList().getCounts();
	}	
	
	//----------------------- Cache clearing ----------------------
	
	/**
	 * Reset all the caches for the Operations associated with the environment that are held on the server.
	 * 
	 * Note that this does not reset the cache of the operations associated with the Objects because the cached
	 * value may remain in the client, and during a session 
	 * @exception RiskException
	 * 	thrown when a problems occurs clearing caches.
	 */
	@Override
	public void resetCaches() throws RiskException {
		resetCaches(false);
	}
	
	public void resetCaches(boolean closingEnv) throws RiskException {
		resetCaches(closingEnv, false);
	}
	
	/**
	 * Reset all the caches for the Operations associated with the environment that are held on the server.
	 * 
	 * Note that this does not reset the cache of the operations associated with the Objects because the cached
	 * value may remain in the client, and during a session 
	 * @exception RiskException
	 * 	thrown when a problems occurs clearing caches.
	 * @param writelists indicates whether or not the cache clear should result in a writing 
	 *  of all environment lists into their respective tags of the environment summary.
	 */
	@Override
	public void resetCaches(boolean closingEnv, boolean writelists) throws RiskException {

		if (writelists){
			SubmitHelper sh = getSession().createSubmitHelper("", this, true, false, true, false, false);
			sh.setCommentToPreceedSubmit("LogComments.index.all.txt");
			sh.submit();
		}		
		
		if(!closingEnv && this._envSummary != null){
			try{
				getEnvironmentSummary().populate(false);
			}catch(com.ralnoro.risk.common.RiskException e){ }			
		}
		
		/*
		 * A cache is kept only when the environment is not closing and both
		 * the metadata property "Risk.clear.cache.all" and the cache's own
		 * property equal "false" (ignoring case). A missing property clears.
		 */		
		
		boolean clearAll = false;	
		String clearAllCaches = MetaData.getProperty("Risk.clear.cache.all"); 
		clearAllCaches  = (clearAllCaches != null) ? clearAllCaches.trim() : "";		
		clearAll = !clearAllCaches.equalsIgnoreCase("false");
		
		if(closingEnv){
	      if (_riskItemCounts != null)
		       _riskItemCounts.clear();			
		}else{
			resetObjectCounts();
		}		
		String clearProjectCache = MetaData.getProperty("Risk.clear.cache.project");
		clearProjectCache = clearProjectCache == null ? "" : clearProjectCache.trim();		
		if(_projectCache != null){
			if(closingEnv || clearAll || !clearProjectCache.equalsIgnoreCase("false") ){
				_projectCache.clear();
			}
		}
		
		if(_projects != null){
			_projects.resetCache();
		}
		
		String clearAnalysisCache = MetaData.getProperty("Risk.clear.cache.analysis");
		clearAnalysisCache = clearAnalysisCache == null ? "" : clearAnalysisCache.trim();		
		if(_analysisCache != null){
			if(closingEnv || clearAll || !clearAnalysisCache.equalsIgnoreCase("false") ){
				_analysisCache.clear();
			}
		}
		
		String clearNameListCache = MetaData.getProperty("Risk.clear.cache.namelist");
		clearNameListCache = clearNameListCache == null ? "" : clearNameListCache.trim();		
		if (_namelists != null) {
			if( closingEnv || clearAll || !clearNameListCache.equalsIgnoreCase("false")){				
					getINameList().clearCache();				
			}
		}

		if (_variables != null) {
			_variables.resetCache();
		}

		_cflegMethodsCache = null;
		
		if(!closingEnv){
			try{
				getISession().firePropertyChange(new PropertyChangeEvent(getISession(), "cacheReset", null, this));
			}catch (Exception e) {
				System.err.println("Error notifying of cache reset " + e.getMessage());
				e.printStackTrace();
			}
		}	
	}	
	
	protected INameLists getINameList(){
		if (_namelists == null) {
			_namelists = INameLists.newInstance((ISession)getSession());
		}
		return _namelists;
	}	
	
	/**
	 * This utility method makes a guess as to what library was the cause for an error trying to
	 * open an environment.
	 */
	protected SubmitException shoutTattleTaleMissingLib(SubmitException se, String openingEnvName){		
			StringBuffer missingLibs = new StringBuffer();
			StringBuffer missingEnvs = new StringBuffer();
			String mainMsg = ResourceManager.getResource(IEnvironment.class, "errmsg.inheritedEnvMissing.fmt.txt");
			String libsMsg = ResourceManager.getResource(IEnvironment.class, "errmsg.inheritedEnvMissing.libList.fmt.txt");
			StringBuffer sb = new StringBuffer();
			
		   	sb.append("\n\n\n\n*****************************************");
			sb.append("\n**");
			sb.append("\n**            ENVIRONMENT OPEN FAILED!!!!       ");
			sb.append("\n**                                              ");
			sb.append("\n**                                              ");
			sb.append("\n**    ALL ENVIRONMENT STEPS AFTER THIS POINT    ");
			sb.append("\n**    ARE INVALID!                              ");
			sb.append("\n**                                              ");
			
			String logText = se.getLogText();
	
			ArrayList<String> libNames = new ArrayList<String>(); 
			Pattern p = Pattern.compile("(ERROR\\: Environment(.*?)cannot be opened)|(ERROR\\: The application cannot open the environment \"(.*?)\")|(ERROR\\: The application cannot find environment \"(.*?)\")");
			Matcher m = p.matcher(logText);
			while(m.find()){
				String envName = logText.substring(m.start(),m.end()).
				replace("ERROR: The application cannot open the environment", "").
				replace("ERROR: The application cannot find environment", "").
				replace("\"", "").
				replace("ERROR: Environment", "").replace("cannot be opened","");				
				missingEnvs.append(" " + envName);
				sb.append("\n**     ENVIRONMENT FAILED ON :  " + envName);
				int idx = envName.indexOf(".");
				if (idx != -1){
					String lib = envName.substring(0, idx).trim().toUpperCase();
					if(!libNames.contains(lib)){
						libNames.add(lib);
					}
				}
			}
			
			for (int i = 0; i < libNames.size(); i++)  {
				String lib = libNames.get(i);
				String paths = getISession().writeMsgIfLibNotExist(lib, sb);
				String[] ps = paths.split(",");				
				for (int j = 0;j<ps.length;j++){
					if (ps[j].trim().length() == 0)continue;
					String msg =  "\n"+MessageFormat.format(libsMsg,lib,ps[j]);
					sb.append(msg);
					missingLibs.append(msg);
				}
				
			}
			
			sb.append("\n**************************************************\n\n\n\n");

			sb.append("\n================ Log ====================\n");
			sb.append(se.getLogText());
			sb.append("\n\n=========================================\n");
			
			getISession().printMeLibraries(sb);
			System.err.println(sb.toString());
			System.err.flush();
		
			String fullMsg = null;
			if (libNames.size() > 0){
				fullMsg = MessageFormat.format(mainMsg,openingEnvName, missingEnvs.toString()) + missingLibs; 
			}else{
				fullMsg = se.getErrorText();
			}
		
			EnvOpenMissingPathsException eoe = new EnvOpenMissingPathsException(fullMsg, se.getCause() != null ? se.getCause() : null, se.getErrorText(), se.getLogText()); 
			eoe.setStackTrace(se.getStackTrace());
		
		return eoe;
	}
	
	public List<String> getInheritedETSModelDatasets() throws RiskException {	
		fillFuncModelInheritance();
		return _inheritedETSModelDatasets;	
	}
	
	public List<String> getInheritedSASFunctionDatasets() throws RiskException {	
		fillFuncModelInheritance();
		return _inheritedSASFunctionDatasets;
	}
	
	/**
	 * Splits the datasets of the inheritance chain into SAS function datasets
	 * and ETS model datasets. Computed once until the attributes are cleared.
	 * @throws RiskException 
	 * 
	 */
	protected void fillFuncModelInheritance() throws RiskException {
		if (_inheritedSASFunctionDatasets != null) return;

		List<String> fl = new CaseInsensitiveList2();
		List<String> ml = new CaseInsensitiveList2();	
		List<String> inherited = new CaseInsensitiveList2();	
		inherited.addAll(getInheritAllNames());	
		getSession().getFunctionAndModelDatasets(fl, ml);
		
		_inheritedSASFunctionDatasets = new ArrayList<String>();
		_inheritedETSModelDatasets = new ArrayList<String>();		
		int size = inherited.size();
		for (int i = 0; i < size; i++){
			String name = inherited.get(i);
			if (fl.contains(name) ){
				_inheritedSASFunctionDatasets.add(name);
			}else if (ml.contains(name)){
				_inheritedETSModelDatasets.add(name);
			}	
		}		
	}

	@Override
	public String[] getResultProjectSequenceNames() throws RiskException {
		return getINameList().getResultProjSeqNames();
	}
	
	@Override
	public String[] getResultStandAloneNames() throws RiskException {
		return getINameList().getResultStandAloneNames();
	}	
	
	/**
	 * Helper method to get the info for just the project sequence results
	 * @param seqName sequence name
	 * @return map<String, RiskObjectIdxProperties> of results objects for the specified sequence
	 */
	@Override
	public Map<String, RiskObjectIdxProperties> getResultsIndexInfo(String seqName){
		seqName = seqName.toUpperCase();
		return getINameList().getIndexInfo(Results.OBJECT_TYPE, null, null, seqName);
	}
	
	/**
	 * Factory that will create/instantiate a new instance of a
	 * aggregation configuration map.
	 * 
	 * The returned instance is persistent and will not be automatically deleted.
	 * 
	 * @return a new instance of a aggregation configuration map object
	 * 
	 * @exception RiskException
	 * 	if there is a problem creating the aggregation configuration map object.
	 */
	@Override
	public AggrMap createAggrMap() throws RiskException{
		return IAggrMap.newInstance(getISession());
	}	
	
	/**
	 * Get the names of aggregation configuration maps in the current environment. 
	 * @return	names 
	 * @exception RiskException
	 * 	if an error occurs getting aggregation configuration map names.
	 */
	@Override
	public String[] getAggrMapNames() throws RiskException{
		return getNameList().getAggrMapNames();
	}	
	
	@Override
	public AggrMap getAggrMap(String name) throws RiskException{
		return IAggrMap.newInstance(getISession(), name);
	}

	@Override
	public ProfitLossVector createProfitLossVector(String name, double max, double min, int value, PerturbationType pt) {
		IProfitLossVector plv = new IProfitLossVector();		
		plv.setName(name);
		plv.setMax(max);
		plv.setMin(min);
		plv.setN(value);
		plv.setPerturbationType(pt);
		return plv;
	}

	@Override
	public ProfitLossVector createProfitLossVector() {
		IProfitLossVector plv = new IProfitLossVector();		
		return plv;
	}
	
	@Override
	public ScenarioVector createScenarioVector() {
		IScenarioVector plv = new IScenarioVector();
		return plv;
	}

	
	@Override
	public ResultSet getTrimmedResultSet(ResultSet rs){
		return getSession().getTrimmedResultSet(rs);
	}		
	
	//*********************************** Start Distortion Measure *****************************************
	
	/**
	 * Factory that will return a new empty instance of 
	 * a DistortionMeasure.  The instance is expected to be populated by the calling
	 * code but is persistent and will not be automatically deleted.
	 * 
	 * @return a new instance of a DistortionMeasure
	 * 
	 * @exception RiskException
	 */
	@Override
	public DistortionMeasure createDistortionMeasure() throws RiskException{
		return IDistortionMeasure.newInstance(getISession());
	}	
	
	/**
	 * Retrieve a new instance of a distortion measure by name
	 * 
	 * @param name
	 * 	The name of the sought DistortionMeasure
	 * 
	 * @return	A new instance of the named DistortionMeasure.
	 * 
	 * The returned instance is not backed by a server-side 
	 * object.
	 * 
	 * @exception RiskException
	 * 	if no such DistortionMeasure exists or if an error occurs 
	 * creating the DistortionMeasure.
	 */
	@Override
	public DistortionMeasure getDistortionMeasure(String name) throws RiskException{
		return IDistortionMeasure.newInstance(getISession(), name);

	}	
	
	/**
	 * Get an array of the Distortion Measure names that are within the environment. 
	 * @return	names 
	 * @exception RiskException
	 * 	if an error occurs getting DistortionMeasure names.
	 */
	@Override
	public String[] getDistortionMeasureNames() throws RiskException{
		return getNameList().getDistortionMeasureNames();
	}
	
	//*********************************** End Distortion Measure *******************************************	
	
	//*********************************** Start Scenario CF *****************************************
	/**
	 * Get an array of the Scenario CF names that are within the environment. 
	 * @return	names 
	 */
	@Override
	public String[] getScenarioCFNames() {
		return getINameList().getScenarioCFNames();
	}
	
	/**
	 * Retrieve a new instance of a ScenarioCF by name
	 * 
	 * @param name
	 * 	The name of the sought ScenariosCF
	 * 
	 * @return	A new instance of the named ScenariosCF.
	 * 
	 * The returned instance is not backed by a server-side 
	 * object.
	 * 
	 * @exception RiskException
	 * 	if no such ScenariosCF exists or if an error occurs 
	 * creating the ScenariosCF.
	 */
	@Override
	public ScenarioCF getScenarioCF(String name) throws RiskException{
		return IScenarioCF.newInstance((ISession)getSession(), name);

	}	
	
	/**
	 * Factory that will return a new empty instance of 
	 * a ScenariosCF.  
	 * 
	 * The instance is expected to be populated by the calling code but is persistent and will not be automatically deleted.
	 
	 * @return a new instance of a ScenarioCF
	 * 
	 * @exception RiskException
	 */
	@Override
	public ScenarioCF createScenarioCF() throws RiskException{
		return IScenarioCF.newInstance((ISession)getSession());
	}		
	//*********************************** End ScenariosCF *******************************************

	/**
	 *  Returns the distinct FCMP packages of the function summary dataset
	 *  as libname, dataset and package triples, ordered by package.
	 * @return
	 * @throws RiskException 
	 */
	@Override
	public List<String[]> getFunctionFCmp_FullPackageNames() throws RiskException{	

		List<String[]> results = new ArrayList<String[]>();
		CaseInsensitiveList2 distinct = new CaseInsensitiveList2();
		
		getSession().checkForFunctionSigDataset();
		
		ResultSet rs2 = null;
		
		
		try{									
			rs2 = getSession().getUnformattedResultSetDistinct("funcpackage ,libname,dataset,package", getSession().getFunction_FCmp_Sum_DS(), "", "order by funcpackage");
			rs2 = TrimmedResultSetProxy.newInstance(rs2);
			
			while(rs2.next()){ 
				
				String fullpackage = rs2.getString("funcpackage");
				if (distinct.contains(fullpackage) == false){
					String[] data = new String[3];
					data[0] = rs2.getString("libname");
					data[1] = rs2.getString("dataset");
					data[2] = rs2.getString("package");
						results.add(data);
						distinct.add(fullpackage);				
				}
			}
		}catch(Exception e1){
			RiskException re = RiskException.findRiskException(e1);
			if (re != null){
				throw re;
			}else{
				throw new RiskException(e1);
			}						
		}finally{
			if (rs2 != null){
		     try{rs2.close();}catch(Exception e){}				   		   
			}
		}			
		return results; 
	}
		
	/**
	 * Get the FCMP functions of a given function dataset and package.
	 * 
	 * FCMP package dataset lib.ds.pkg 
	 * 
	 * @param packagename
	 * @return a list of String[] with name, label, group and function signature
	 */
	@Override
	public List<String[]> getFunctionFCmp_FunctionProtos(String libname, String datasetname, String packagename) {
	
		try{
			getSession().checkForFunctionSigDataset();
		}catch(RiskException e1){
			throw new RuntimeException();
		}
		
		List<String[]> values = new ArrayList<String[]>();
		
		ResultSet rs = null;	
		try{
			
			String fullname =  libname.trim() + "." + datasetname.trim() + "." + packagename.trim();
			String where = "funcpackage=\""+fullname.toUpperCase()+"\" ";
			rs = getSession().getFormattedResultSet(getSession().getFunction_FCmp_Sum_DS(), new String[] { "fname", "label",
					"group", "func_sig" }, where);
			while(rs.next()){
				
				String[] fdata = {rs.getString("fname").trim(),rs.getString("label").trim(),rs.getString("group").trim(),rs.getString("func_sig").trim()};		
				values.add(fdata);		   		
		   }	   
		}catch(Exception e){
			RiskException re = RiskException.findRiskException(e);
			if (re != null){
				throw new RuntimeException(re);
			}else{
				throw new RuntimeException(new RiskException(e));
			}					
		}finally{
			try{if(rs != null)rs.close();}catch(Exception e){}		   		
		}
		return values;
	}

	/**
	 * 	Returns a map of instrument type names to their valuation record codes, as
	 *  written by the %rdui_get_all_insttype_valrec macro into a temporary dataset.
	 *  @return	Keys are instrument type names and values are record type code integer values.  
	 * @exception RiskException
	 * 	if an error occurs getting instrument type valuation record code values.
	 */
	@Override
	public Map<String,Integer> getInstrumentTypesValuationRecordCode() throws RiskException{
		
		Map<String,Integer> map = new HashMap<String,Integer>();
		
		String tmpds = System.currentTimeMillis()+"";			
		tmpds =tmpds .substring(tmpds .length()-5);		
		tmpds = "_trd"+tmpds ;			
		getSession().submitSASCodeForSession( "%rdui_get_all_insttype_valrec(" + tmpds + ");");			

		ResultSet rs = null;
		try{
			rs = getUnformattedResultSet(tmpds);
			rs = TrimmedResultSetProxy.newInstance(rs);

			while(rs.next()){
				
				String instrumentTypeName = rs.getString("INSTRUMENT_USN_NM").trim();					
				String vr_value = rs.getString("VAL_RECORD_CD");
				vr_value = vr_value.replace('V', ' ').trim();
				int value = 0;
				try{
					value = Integer.parseInt(vr_value);
				}catch(Exception w){}				
				map.put(instrumentTypeName,value);
			}
		}catch(Exception e){
			RiskException re = RiskException.findRiskException(e);
			if (re != null){
				throw re;
			}else{
				throw new RiskException(e);
			}
		}finally{
			try{rs.close();}catch(Exception w){}
		}
		return map;
	}
	
	@Override
	public String[] getDriverNames() {
		return getNameList().getNames(ObjectType.OBJ_DRIVER);
	}

	@Override
	public Driver getDriver(String name) throws RiskException {		
		return IDriver.newInstance((ISession)getSession(), name);
	}

	@Override
	public Driver createDriver() throws RiskException {
		Driver ro = IDriver.newInstance((ISession)getSession());
		ro.setName(getDefaultName(ro.getRiskObjectType(),getLocaleForNameCreate()));
		return ro;
	}
	
	/**
	 * Gets the Locale to be used while picking names for RO's created. Mainly to get getDefaultName
	 * to pick an appropriate name for the Locale.
	 * 
	 * @return Locale to be used.
	 */
	protected Locale getLocaleForNameCreate(){
		return Locale.getDefault();		
	}

	@Override
	public String[] getDriverNames(int level) {
	  return getNameList().getNames(ObjectType.OBJ_DRIVER);
	}
	
	@Override
	public Map<String,List<String>> getProjectNamesAssociated(ObjectType ot) throws RiskException {
		if(_projects == null){
			_projects = new IProjects(this);
		}
		return _projects.getProjectNamesAssociated(ot);
	}
	
	@Override
	public List<String> getProjectNamesAssociated(ObjectType ot,String parentName) throws RiskException {
		if(_projects == null){
			_projects = new IProjects(this);
		}	
		return _projects.getProjectNamesAssociated(ot, parentName);
	}
  
  //------------------------------------ Implementations of Array for getters -----------------	
	/**
	 * Create a list of all of the project objects for all the projects in the environment.
	 * @return A list of Project objects for all of the projects in the environment.
	 * @exception RiskException
	 * 	if an error occurs retrieving all of the Project objects for all of the projects in
	 * 	the environment.
	 */
	@Override
	public Project[] getProjects() throws RiskException {
		String[] names = getProjectNames();
		List<Project> projects = new ArrayList<Project>();

		for (int i = 0; i < names.length; i++){
			projects.add(getProject(names[i]));
		}
	
		Project[] results = new Project[projects.size()];
		results = projects.toArray(results);
		return results;
	}
	
	@Override
	public Analysis[] getAnalysises() throws RiskException{
		List<String> names = getAnalysisNames();
		List<Analysis> robjs = new ArrayList<Analysis>();
		
		  for(int i =0; i < names.size(); i++){			  
			  robjs.add(getAnalysis(names.get(i)));
		  }   

		Analysis[] results = new Analysis[robjs.size()];		
		results = robjs.toArray(results);
		return results;
	}
	
	@Override
	public Analysis[] getAnalysises(AnalysisType type)throws RiskException{
		List<String> names = null;
		if (type == null){
			names = getAnalysisNames();
		}else{
			String[] n = getINameList().getNames(Analysis.OBJECT_TYPE, null, type.getDBKey(), null);
			if(n != null){
				names =  Arrays.asList(n);
			}
		}
		
		List<Analysis> robjs = new ArrayList<Analysis>();
		if(names != null){
			for(int i =0; i < names.size(); i++){			  
				Analysis anl = getAnalysis(names.get(i));
				if(type == null || anl.getType().equals(type)){
					robjs.add(anl);
				}
			}
		} 
			
		Analysis[] results = new Analysis[robjs.size()];		
		results = robjs.toArray(results);
		return results;
	}
	
	  @Override
	  public PortfolioStatistics[] getPortfolioStatistics()throws RiskException{
		  String[] names = getPortfolioStatisticsNames();
		  List<PortfolioStatistics> robjs = new ArrayList<PortfolioStatistics>();
		  for(int i =0; i < names.length; i++){			  
			  robjs.add(getPortfolioStatistics(names[i]));
		  }   

		  PortfolioStatistics[] results = new PortfolioStatistics[robjs.size()];
			results = robjs.toArray(results);
			return results;
	} 	  
	  
	  @Override
	  public CrossClassification[] getCrossClassifications() throws RiskException {
		  String[] names = getCrossClassificationNames();
		  CrossClassification[] results = new CrossClassification[names.length];
		  for (int i = 0; i < names.length; i++) {
			  results[i] = getCrossClassification(names[i]);
		  }
		  return results;	  
	  }
	  
	  @Override
	  public ParameterMatrix[] getParameterMatrixes() throws RiskException {
		  String[] names = getParameterMatrixNames();
		  List<ParameterMatrix> robjs = new ArrayList<ParameterMatrix>();

		  for(int i =0; i < names.length; i++){			  
			  robjs.add(getParameterMatrix(names[i]));
		  }   

		  ParameterMatrix[] results = new ParameterMatrix[robjs.size()];
			results = robjs.toArray(results);
			return results;
	  }
	  
	  @Override
	  public TransitionMatrix[] getTransitionMatrixes() throws RiskException {
		  String[] names = getTransitionMatrixNames();
		  List<TransitionMatrix> robjs = new ArrayList<TransitionMatrix>();

		  for(int i =0; i < names.length; i++){			  
			  robjs.add(getTransitionMatrix(names[i]));
		  }   

		  TransitionMatrix[] results = new TransitionMatrix[robjs.size()];
			results = robjs.toArray(results);
			return results;
	  }	  
	  
	  @Override
	  public TransformationSet[] getTransformationSet() throws RiskException {
		  String[] names = getTransformationSetNames();
		  List<TransformationSet> robjs = new ArrayList<TransformationSet>();

		  for(int i =0; i < names.length; i++){			  
			  robjs.add(getTransformationSet(names[i]));
		  }   

		  TransformationSet[] results = new TransformationSet[robjs.size()];
			results = robjs.toArray(results);
			return results;
	  }
	  @Override
	  public CounterpartyType[] getCounterpartyTypes() throws RiskException {
		  String[] names = getCounterpartyTypeNames();
		  List<CounterpartyType> robjs = new ArrayList<CounterpartyType>();

		  for(int i =0; i < names.length; i++){			  
			  robjs.add(getCounterpartyType(names[i]));
		  }   

		  CounterpartyType[] results = new CounterpartyType[robjs.size()];
			results = robjs.toArray(results);
			return results;
	  }  	  
	  @Override
	  public MitigationType[] getMitigationTypes() throws RiskException {
		  String[] names = getMitigationTypeNames();
		  List<MitigationType> robjs = new ArrayList<MitigationType>();

		  for(int i =0; i < names.length; i++){			  
			  robjs.add(getMitigationType(names[i]));
		  }   

		  MitigationType[] results = new MitigationType[robjs.size()];
			results = robjs.toArray(results);
			return results;
	  }  

	  @Override
	  public InstrumentType[] getInstrumentTypes() throws RiskException {
		  String[] names = getInstrumentTypeNames();
		  List<InstrumentType> robjs = new ArrayList<InstrumentType>();

		  for(int i =0; i < names.length; i++){			  
			  robjs.add(getInstrumentType(names[i]));
		  }   

		  InstrumentType[] results = new InstrumentType[robjs.size()];
			results = robjs.toArray(results);
			return results;
	  }  	  
	  
	  @Override
	  public AggrMap[] getAggrMaps() throws RiskException {
		  String[] names = getAggrMapNames();
		  List<AggrMap> robjs = new ArrayList<AggrMap>();

		  for(int i =0; i < names.length; i++){			  
			  robjs.add(getAggrMap(names[i]));
		  }   

		  AggrMap[] results = new AggrMap[robjs.size()];
			results = robjs.toArray(results);
			return results;
	  }  	
	  
	  @Override
	  public DistortionMeasure[] getDistortionMeasures() throws RiskException {
		  String[] names = getDistortionMeasureNames();
		  List<DistortionMeasure> robjs = new ArrayList<DistortionMeasure>();

		  for(int i =0; i < names.length; i++){			  
			  robjs.add(getDistortionMeasure(names[i]));
		  }   

		  DistortionMeasure[] results = new DistortionMeasure[robjs.size()];
		  results = robjs.toArray(results);
			return results;
	  }
	  
	  @Override
	  public ScenarioCF[] getScenarioCF() throws RiskException {
		  String[] names = getScenarioCFNames();
		  List<ScenarioCF> robjs = new ArrayList<ScenarioCF>();

		  for(int i =0; i < names.length; i++){	
			  ScenarioCF scf = getScenarioCF(names[i]);
			  robjs.add(scf);
		  }   

		  ScenarioCF[] results = new ScenarioCF[robjs.size()];
		  results = robjs.toArray(results);
			return results;
	  }	  
	  
	  @Override
	  public Driver[] getDrivers() throws RiskException{
		  String[] names = getDriverNames();
		  List<Driver> robjs = new ArrayList<Driver>();

		  for(int i =0; i < names.length; i++){			  
			  robjs.add(getDriver(names[i]));
		  }   

		  Driver[] results = new Driver[robjs.size()];
		  results = robjs.toArray(results);
			return results;  
	  }	  

	  @Override
	  public RiskDimObject deleteRiskObject(RiskDimObjectType type, String name) throws RiskException {		  
		  RiskObject ro = getRiskObject(name, ObjectType.lookup(RiskDimObjectTypeTrans.getSlistValue(type)));
		  if (ro == null) return null;
		  ro.delete();		
		  List<RiskDimObject> objs;
		try{
			objs = getEnvironmentSummary().getRiskDimObjs(type, new String[] { name });
		}catch(com.ralnoro.risk.common.RiskException e){
			RiskException re = RiskException.findRiskException(e);
			if (re != null){
				throw re;
			}else{
				throw new RiskException(e);
			}
		}
		  if (objs == null) return null;
		  if (objs.size() == 0) return null;		  
		  return objs.get(0);
	  }  
	  
	  
	@Override
	public void saveRiskObject(RiskDimObject riskObject) throws RiskException {
		   throw new RiskException("Not yet implemented");		
	}	  
	  
	  @Override
	  public RiskObject getRiskObjectWritable(RiskDimObject riskObject) throws RiskException { 
		   throw new RiskException("Not yet implemented");		  
	  }	  

	  @Override
	  public List<String> getAvailableCashFlowTypes() {
		
		     
		    List<String> la = new CaseInsensitiveList2();	
		try {
			List<String> prjs = getMethodNames(ObjectType.OBJ_PROJECT,
					"rd_project_item_bucket ", "BY_METHOD_NM", " " + "PARENT_NM");
			la.addAll(prjs);
			List<String> scns = getMethodNames(ObjectType.OBJ_SCENARIOCF,
					"rd_scenario_cf_item ", "LEG_NM", " " + "PARENT_NM ");
			if (scns != null) {
				for (int i = 0; i < scns.size(); i++) {
					String n = scns.get(i);
					if (!la.contains(n)) {
						la.add(n);
					}
				}
			}
		} catch (RiskException re) {
			
			throw new RuntimeException(re);
		} catch (Exception w) {
			RiskException re = RiskException.findRiskException(w);		
			if (re != null){
				   throw new RuntimeException(re);
			}else{
				throw new RuntimeException(new RiskException(w));
			}   
		} 

	    
	    Collections.sort(la);
	    
	    return la;
	  }
	  
	  public List<String> getMethodNames(ObjectType otype, String shortTableName, String nameColumn, String ownColumn) throws RiskException{
		  
		IRiskObjectUtil util = new IRiskObjectUtil();
			
		List<String> dblibs = util.getDBLocs(otype.getTableName(),getSession().getJDBCConnection());
		
		String sql = util.createCombinedSimpleSql(dblibs, ownColumn, shortTableName, otype.getTableName());
	
		List<String> method_names = new CaseInsensitiveList2();
	
	    if (StringUtility.isNullOrEmpty(sql)){
			return method_names;
	    }
	    
	    Statement jdbcStatement = null;
	    ResultSet rs = null;
	    
		try{
			jdbcStatement = getSession().getJDBCConnection().createStatement();
			rs = jdbcStatement.executeQuery(sql);
						
			while(rs.next()){
		  	   String method = rs.getString(nameColumn);
				method = method.trim();
		  	   if (method.length() > 0 && !method_names.contains(method)){
		  		  method_names.add(method);		  
		  	   }
			}			
		}catch(Exception e){
			RiskException re = RiskException.findRiskException(e);		
			if (re != null){
				   throw new RuntimeException(re);
			}else{
				throw new RuntimeException(new RiskException(e));
			}			
		}finally{
			if (rs != null){
			    try{rs.close();}catch(Exception e){}				   		   
			 }
			if (jdbcStatement != null){
				try{jdbcStatement.close();}catch(Exception w){}
			}
	    }
	    
	    Collections.sort(method_names);
	
	    List<String> rc = new ArrayList<String>(method_names.size());
	    rc.addAll(method_names);
	    return rc;
	  }	  

	  @Override
	  public List<String> getAvailableCashFlowTypes(Project prj) {
		  return getAvailableCashFlowTypes();
	  }
	  
		@Override
		public List<PortfolioFile> getPortfolioFiles(String[] names) throws RiskException {
			List<String> stringList = null;
			if (names != null && names.length > 0){
				stringList = new ArrayList<String>();
				stringList.addAll(Arrays.asList(names));
			}
			if (stringList == null) {
				stringList = Arrays.asList(getPortfolioFileNames());
			}
			PortfolioFile[] pfs = new PortfolioFile[stringList.size()];
			for (int i = 0; i < pfs.length; i++) {
				pfs[i] = getPortfolioFile(stringList.get(i));
			}
			List<PortfolioFile> pfs1 = new ArrayList<PortfolioFile>();
			if (pfs != null && pfs.length > 0){
				pfs1.addAll(Arrays.asList(pfs));
			}
			return pfs1;
		}

	
	  
	  
	  //-----------------------------Default naming ------------------------------------------------------
	  @Override
	  public String getDefaultName(RiskDimObjectType ot, Locale locale) throws RiskException {
		  try{

			  if (ot == null ) return "";

			  ObjectType objectType = ObjectType.lookup(ot);
			  String format = ot.getDescription(locale) + "{0}";
			  try {
			    ResourceBundle bundle = ResourceBundle.getBundle(IEnvironmentSummary.class.getPackage().getName().replace(".", "/") + "/resources",locale);
			    String lookup = "DefaultName." + ot.name() + ".fmt.txt";
			    format = bundle.getString(lookup);
			} catch (MissingResourceException e) {
			} 

			   String[] idsA = getINameList().getNames(objectType);
			   List<String> ids = new CaseInsensitiveList2();
			   ids.addAll(Arrays.asList(idsA));
			      String name = Names.getUniqueNameUseFormat(format,ids);
			      return name;
		  }catch(Exception e){
				RiskException re = RiskException.findRiskException(e);		
				if (re != null){
					   throw re;
				}else{
					throw new RiskException(e);
				}		  
		  }
	  }  
	  @Override
	  public String getDuplicateName(RiskDimObjectType riskObjectType, String name)
			throws Exception {
		try {
			ObjectType type = ObjectType.lookup(riskObjectType);
			String[] idsA = getINameList().getNames(type);
			List<String> ids = new ArrayList<String>();
			ids.addAll(Arrays.asList(idsA));
			
			if (RiskDimObjectType.RISKD_METHOD_PROGRAM.equals(riskObjectType)) {
				MessageFormat format = new MessageFormat("Dup{0}_of_{1}");
				return Names.getDuplicateName(name, ids, format, true, true);
			}

			return Names.getDuplicateName(name, ids, true);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	  }
	  //---------------------- CLEARING ATTRIBUTES -------------------------------------
	  
	  @Override
	  public void clearAttributes(){	
		 clearAttributes(true);  
	  }
	  
	  @Override
	  public void clearAttributes(boolean resetEnvBaseVars){	

		_inheritedSASFunctionDatasets = null;
		_inheritedETSModelDatasets = null;
		
		if (_namelists != null) {
			_namelists.clearCache();
		}
	
		_riskItemCounts = null;
	
		_debugOptions = null;
	
		_projectCache = null;
	
		_analysisCache = null;
	
		_riskOptions = null;
		
		_variables = null;		    	
		
		getISession().destroyFeme();
		  
		if(_envSummary != null){
			try{
				if (_envSummary instanceof IEnvironmentSummary ){
					((IEnvironmentSummary)_envSummary).destroy();
				}else{
					_envSummary.clear();
				}
			}catch(Exception w) {}
			_envSummary = null;
		}	
		super.clearAttributes(resetEnvBaseVars);		 
	  }
	  
}
