/*
 * Builds fitted-model results for a project and manages model specifications and repositories for
 * an environment, all by submitting macro code or SQL through the midtier's code and query
 * services. A fitted-model list is assembled in a fixed order: parameter-estimate rows create the
 * model object, statistics-of-fit rows are then attached under numeric codes, then forecasts.
 * Non-baseline models come from a selection-statistics query only when the baseline has the
 * default status. The repository and spec-name methods submit a macro, then read its outcome back
 * through HPFMacroUtility or a WORK table before acting on it.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.project;

import com.ralnoro.analytics.forecasting.client.api.FittedModel;
import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.FittedModelList;
import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;
import com.ralnoro.analytics.forecasting.client.api.models.ModelFactory;
import com.ralnoro.analytics.forecasting.client.impl.FittedModelImpl;
import com.ralnoro.analytics.forecasting.client.impl.FittedModelListImpl;
import com.ralnoro.analytics.forecasting.client.impl.ForecastImpl;
import com.ralnoro.analytics.forecasting.client.impl.ParameterEstimateImpl;
import com.ralnoro.analytics.forecasting.models.repository.CatalogEntry;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.forecasting.midtier.impl.server.data.HPFMacroUtility;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHandler;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.easysql.SQLResultsHandler;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.log4j.Logger;

public class ModelService extends MidtierService {
	/**
	 * Status value that lets getFittedModelList go on to load non-baseline models; every
	 * non-baseline model built here is also given this status.
	 */
	private static final int DEFAULT_FITTED_MODEL_STATUS = 0;

	private static final Logger logger = Logger
			.getLogger(ModelService.class);
	
	/**
	 * Column types for the parameter-estimate query, by position: eight strings, three ints
	 * (factor, lag, shift), three strings, four doubles (estimate, standard error, t value, p
	 * value) and an int status. queryOUTEST reads these by fixed index, so the query's column
	 * order must match this array.
	 */
	private final static DataType[] OUTEST_REQUEST_DATA_TYPES = new DataType[] { DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.INT, DataType.INT, DataType.INT, DataType.STRING, DataType.STRING, DataType.STRING, DataType.DOUBLE, DataType.DOUBLE, DataType.DOUBLE, DataType.DOUBLE, DataType.INT, };
	
	/**
	 * Six double columns per forecast row, handed unchanged to ForecastImpl.createForecast.
	 */
	private final static DataType[] FORECAST_REQUEST_DATA_TYPES = new DataType[] { DataType.DOUBLE, DataType.DOUBLE, DataType.DOUBLE, DataType.DOUBLE, DataType.DOUBLE, DataType.DOUBLE };

	/**
	 * Keys are the upper-cased statistics type and the row's _REGION_ joined by a dot, for example
	 * "OUTSTAT.FORECAST" maps to 101. Both OUTSTATSELECT regions share code 102, so a later row of
	 * that type replaces an earlier one.
	 */
	private final static HashMap<String, Integer> SOF_TYPE_MAP = new HashMap<String, Integer>();
	static {
		SOF_TYPE_MAP.put("OUTSTAT.FIT", Integer.valueOf(100));
		SOF_TYPE_MAP.put("OUTSTAT.FORECAST", Integer.valueOf(101));
		SOF_TYPE_MAP.put("OUTSTATSELECT.FIT", Integer.valueOf(102));
		SOF_TYPE_MAP.put("OUTSTATSELECT.FORECAST", Integer.valueOf(102));
		SOF_TYPE_MAP.put("RECSTAT.FIT", Integer.valueOf(103));
		SOF_TYPE_MAP.put("RECSTAT.FORECAST", Integer.valueOf(104));
	}

	public ModelService(MidtierContext midtier) {
		super(midtier);
	}

	/**
	 * With requiredFlag true any failure, including a bad cast of the result holder, is rethrown
	 * wrapped in IllegalStateException; with false it is logged and null is returned, so callers
	 * may store a null forecast.
	 */
	private Forecast queryForecast(MidtierRequestContext request, String forecastQuery, boolean requiredFlag) {
		Object[][] data;
		
		try {
			SQLResults results = midtier.services.query.submitQuery(
					request,
					forecastQuery,
					new BasicResultsHandler(FORECAST_REQUEST_DATA_TYPES, null),
					false);
			
			data = ((BasicResultsHolder) results.data).value;
			return ForecastImpl.createForecast(data);		
		} catch (Throwable t) {
			if (requiredFlag)
				throw new IllegalStateException(t);
			
			logger.warn("forecast failed to load", t);
			return null;
		}
	}

	/**
	 * Fills statistics of fit into the given model and returns that same object. Statistic columns
	 * are found by the name of the first default statistic, and the rest are read from the columns
	 * that follow it in the order of the defaults map, so the query must return them contiguously
	 * in that order.
	 */
	private FittedModelImpl querySOF(MidtierRequestContext request, String sofQuery, FittedModelImpl fittedModelRmi, String sofType) 
			throws FittedModelException {
		// Normalised so a caller passing "outstat " still matches the upper-case map keys.
		sofType = sofType.trim().toUpperCase();

		SQLResults results = midtier.services.query.submitQuery(
				request,
				sofQuery,
				new BasicResultsHandler((DataType[])null, null),
				true);
		
		String firstSOF = (String) StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS
				.keySet().iterator().next();
		int offsetSOF = results.columns.findColumn(firstSOF);

		int regionColumm = results.columns.findColumn("_REGION_");
		String region = null;
		Object[][] data = ((BasicResultsHolder) results.data).value;
		
		StatisticsOfFit statisticsOfFit = null;
		for (int i = 0; i < data.length; i++) {
			statisticsOfFit = new StatisticsOfFit();
			region = ((String) data[i][regionColumm]).trim().toUpperCase();
			for (int k = 0; k < StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.size(); k++) {
				// nanFilter is applied to each value before it is stored; a non-Double column here
				// fails the cast.
				statisticsOfFit.setValue(k, ConversionUtility.nanFilter((Double)data[i][(offsetSOF + k)]));
			}
			// Example: sofType "RECSTAT" and a region cell " fit" give the key "RECSTAT.FIT",
			// which maps to 103; an unmapped pair throws IllegalArgumentException and stops the
			// whole load.
			Integer sofCode = SOF_TYPE_MAP.get(sofType + "." + region);
			if (sofCode == null)
				throw new IllegalArgumentException("Wrong type: " + sofType
						+ " or region of statistics of fit: " + region);
			fittedModelRmi.setStatisticsOfFit(sofCode.intValue(), statisticsOfFit);
		}
		return fittedModelRmi;
	}

	/**
	 * Applies nullFilter before trimming and upper-casing every string cell read from the
	 * estimates query.
	 */
	private String clean(String input) {
		return ConversionUtility.nullFilter(input).trim().toUpperCase();
	}

	/**
	 * Each result row becomes one parameter estimate on a single new model. Null numeric cells
	 * fall back to 0 or 0.0, and an empty result still returns a model, with no estimates and a
	 * logged warning.
	 */
	private FittedModelImpl queryOUTEST(MidtierRequestContext request, String modelAndParameterEstimatesQuery) {
		FittedModelImpl fittedModelRmi = null;

		SQLResults results = midtier.services.query.submitQuery(
				request,
				modelAndParameterEstimatesQuery,
				new BasicResultsHandler(OUTEST_REQUEST_DATA_TYPES, null),
				false);

		Object[][] data = ((BasicResultsHolder) results.data).value;
		
		fittedModelRmi = new FittedModelImpl();
		for (int i = 0; i < data.length; i++) {
			Integer defInt = Integer.valueOf(0);
			Double defDbl = Double.valueOf(0.0D);
			
			String selectionList = clean((String) data[i][1]);
			
			String model = clean((String) data[i][2]);
			
			String modelVariable = clean((String) data[i][3]);
			String dataSetVariable = clean((String) data[i][4]);
			String variableType = clean((String) data[i][5]);
			String transformation = clean((String) data[i][6]);
			String component = clean((String) data[i][7]);
			int factor = ConversionUtility.nullFilter(data[i][8], defInt);
			int lag = ConversionUtility.nullFilter(data[i][9], defInt);
			int shift = ConversionUtility.nullFilter(data[i][10], defInt);
			String parameterName = clean((String) data[i][11]);
			String label = clean((String) data[i][12]);
			String score = clean((String) data[i][13]);
			double valueOfPE = ConversionUtility.nullFilter(data[i][14], defDbl);
			double standardErrorOfPE = ConversionUtility.nullFilter(data[i][15], defDbl);
			double tValueOfPE = ConversionUtility.nullFilter(data[i][16], defDbl);
			double pValueOFPE = ConversionUtility.nullFilter(data[i][17], defDbl);
			int status = ConversionUtility.nullFilter(data[i][18], defInt);
			// Set on every row, so the model ends up with the status of the last row.
			fittedModelRmi.setStatus(status);
			// Model name and selection list are taken from the first row only; an empty model name
			// leaves the SAS name unset.
			if (i == 0) {
				if (model.length() > 0)
					fittedModelRmi.setSASName(model);
				fittedModelRmi.setModelSelectionListName(selectionList);
			}
			
			ParameterEstimateImpl parameterEstimateRmi = new ParameterEstimateImpl();
			parameterEstimateRmi.setVariableType(variableType);
			parameterEstimateRmi.setTransformation(transformation);
			parameterEstimateRmi.setComponent(component);
			parameterEstimateRmi.setFactor(factor);
			parameterEstimateRmi.setLag(lag);
			parameterEstimateRmi.setShift(shift);
			parameterEstimateRmi.setParameterName(parameterName);
			parameterEstimateRmi.setLabel(label);
			parameterEstimateRmi.setScore(score);
			parameterEstimateRmi.setValueOfPE(valueOfPE);
			parameterEstimateRmi.setStandardErrorOfPE(standardErrorOfPE);
			parameterEstimateRmi.setTValueOfPE(tValueOfPE);
			parameterEstimateRmi.setPValueOFPE(pValueOFPE);
			parameterEstimateRmi.setStatus(status);
			parameterEstimateRmi.setModelVariableName(modelVariable);
			parameterEstimateRmi.setDataSetVariableName(dataSetVariable);

			fittedModelRmi.addParameterEstimate(parameterEstimateRmi);
		}
		if (data.length == 0) {
			logger.warn("No entries in OUTEST dataset.");
		}
		return fittedModelRmi;
	}

	/**
	 * Order matters: the estimates query creates the object, and each later step adds to it. Fit
	 * statistics and the statistical forecast are required, so their failures propagate. Each
	 * reconciled piece is loaded only when its query is non-null, and a failed reconciled forecast
	 * is left null.
	 */
	private FittedModelImpl loadBaselineModel(MidtierRequestContext request, 
			String modelAndParameterEstimatesQuery,
			String modelSOFQuery,
			String statisticalForecastQuery, 
			String reconciledSOFQuery, 
			String reconciledForecastQuery,
			String reconciledOverrideForecastQuery) throws FittedModelException {
		
		FittedModelImpl baselineFittedModel = queryOUTEST(request, modelAndParameterEstimatesQuery);
		baselineFittedModel.setBaselineFlag(true);

		baselineFittedModel = querySOF(request, modelSOFQuery, baselineFittedModel, "OUTSTAT");

		baselineFittedModel.setStatisticalForecast(queryForecast(request, statisticalForecastQuery, true));
		if (reconciledSOFQuery != null)
			baselineFittedModel = querySOF(request, reconciledSOFQuery, baselineFittedModel, "RECSTAT");

		if (reconciledForecastQuery != null)
			baselineFittedModel.setReconciledForecast(queryForecast(request, reconciledForecastQuery, false));

		if (reconciledOverrideForecastQuery != null)
			baselineFittedModel.setReconciledOverrideForecast(queryForecast(request, reconciledOverrideForecastQuery,
					false));
		return baselineFittedModel;
	}

	/**
	 * Holding the session's monitor keeps other code synchronized on the same session from
	 * interleaving its submissions with this sequence. The baseline model is always the first
	 * entry in the returned list.
	 */
	public FittedModelList getFittedModelList(MidtierRequestContext request, String baselineModelsQuery, String baselineStatisticsOfFitQuery,
			String baselineStatisticalForecastQuery, String reconciledSOFQuery, String reconciledForecastQuery, String reconciledOverrideForecastQuery,
			String outstatSelectQuery) throws FittedModelException {
		
		assertProject(request, true);
		
		FittedModelListImpl fittedModelListRmi = new FittedModelListImpl();
		synchronized (request.session) {
			FittedModelImpl baselineFittedModelRmi = null;
			baselineFittedModelRmi = loadBaselineModel(request, baselineModelsQuery, baselineStatisticsOfFitQuery, baselineStatisticalForecastQuery, reconciledSOFQuery,
					reconciledForecastQuery, reconciledOverrideForecastQuery);
			
			baselineFittedModelRmi.setFullyPopulated(true);
			fittedModelListRmi.addFittedModel(baselineFittedModelRmi);

			// Non-baseline models are fetched only when the baseline's status equals 0; any other
			// status returns a list holding just the baseline.
			if (baselineFittedModelRmi.getStatus() == DEFAULT_FITTED_MODEL_STATUS) {
				// The cast succeeds because getNonBaselineFittedModels builds its array from a
				// FittedModelImpl[0] template.
				FittedModelImpl[] nonBaselineFittedModels = (FittedModelImpl[]) getNonBaselineFittedModels(request, outstatSelectQuery, baselineFittedModelRmi);
				for (int i = 0; i < nonBaselineFittedModels.length; i++)
					fittedModelListRmi.addFittedModel(nonBaselineFittedModels[i]);

				// If the selection statistics had no row for the baseline, code 102 falls back to
				// its fit statistics under code 100.
				if (baselineFittedModelRmi.getStatisticsOfFit(102) == null)
					baselineFittedModelRmi.setStatisticsOfFit(102, baselineFittedModelRmi.getStatisticsOfFit(100));
			}
		}
		return fittedModelListRmi;
	}

	/**
	 * Each row of the selection-statistics result is either the baseline, whose code-102
	 * statistics it supplies, or a new partial model carrying only name, status, selection list
	 * and code-102 statistics. Rows with a blank _MODEL_ are skipped.
	 */
	private FittedModel[] getNonBaselineFittedModels(MidtierRequestContext request, String nonBaselineFittedModelsQuery, FittedModelImpl baselineModel) throws FittedModelException {
		ArrayList<FittedModelImpl> listOfFittedModels = new ArrayList<FittedModelImpl>();
		
		SQLResults results = midtier.services.query.submitQuery(
				request,
				nonBaselineFittedModelsQuery,
				new BasicResultsHandler((DataType[])null, null),
				true);
		
		int modelNameColumn = results.columns.findColumn("_MODEL_");
		int selectionListNameColumn = results.columns.findColumn("_SELECT_");
		
		Object[][] data = ((BasicResultsHolder) results.data).value;
		for (int i = 0; i < data.length; i++) {
			
			String modelName = ConversionUtility.nullFilter((String) data[i][modelNameColumn])
					.trim();
			StatisticsOfFit statisticsOfFit = new StatisticsOfFit();
			String firstSOF = (String) StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS
					.keySet().iterator().next();
			// Statistic columns are located the same way as in querySOF, starting at the first
			// default statistic and read contiguously.
			int offsetSOF = results.columns.findColumn(firstSOF);
			
			for (int k = 0; k < StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.size(); k++)
				statisticsOfFit.setValue(k, ConversionUtility.nanFilter((Double)data[i][(offsetSOF + k)]));
			
			// equalsIgnoreCase returns false for a null argument, so if the baseline has no SAS
			// name every named row becomes a separate model.
			if (modelName.equalsIgnoreCase(baselineModel.getSASName())) {
				baselineModel.setStatisticsOfFit(102, statisticsOfFit);
			} else if (modelName.length() > 0) {
				FittedModelImpl fittedModelRmi = new FittedModelImpl();
				fittedModelRmi.setSASName(modelName);
				fittedModelRmi.setStatus(DEFAULT_FITTED_MODEL_STATUS);
				// The _SELECT_ cell is trimmed without nullFilter, so a null selection-list cell
				// on a named row throws.
				fittedModelRmi.setModelSelectionListName(((String) data[i][selectionListNameColumn]).trim());
				fittedModelRmi.setStatisticsOfFit(102, statisticsOfFit);
				
				listOfFittedModels.add(fittedModelRmi);
			}
		}
		// The array's runtime type is FittedModelImpl[], which the caller's cast depends on.
		return (FittedModel[]) listOfFittedModels.toArray(new FittedModelImpl[0]);
	}

	/**
	 * Submits the selection code first, then loads estimates, fit statistics (codes 100/101),
	 * selection statistics (code 102) and the required statistical forecast, all inside the
	 * session lock.
	 */
	public FittedModelImpl getNonBaselineFittedModel(MidtierRequestContext request, String selectNonBaselineModelQuery, 
			String modelAndParameterEstimatesQuery, String modelSOFQuery, String selectSOFQuery, String queryToRetrieveStatisticalForecast)
			throws FittedModelException {
		assertProject(request, true);
		FittedModelImpl fittedModelRmi = null;
		synchronized (request.session) {
			midtier.services.code.submitCode(request, selectNonBaselineModelQuery, true, true);
			
			fittedModelRmi = queryOUTEST(request, modelAndParameterEstimatesQuery);
			fittedModelRmi = querySOF(request, modelSOFQuery, fittedModelRmi, "OUTSTAT");
			
			fittedModelRmi = querySOF(request, selectSOFQuery, fittedModelRmi, "OUTSTATSELECT");
			
			fittedModelRmi.setStatisticalForecast(queryForecast(request, queryToRetrieveStatisticalForecast, true));			
		}
		return fittedModelRmi;
	}
	
	/**
	 * Returns null when the spec does not exist or when reading or parsing it throws; the failure
	 * is logged rather than propagated. The model's SAS name is taken from the catalog entry's
	 * spec name.
	 */
	public ForecastModel getModelNamed(MidtierRequestContext request, CatalogEntry entry) {
		assertEnvironment(request, true);
		
		ForecastModel ans = null;
		
		try {
			String xmlString = getXmlStringForModelNamed(request, entry);
			if (null != xmlString) {
				ans = (new ModelFactory()).createModel(xmlString);
				ans.setSASName(entry.specname());
			}
		} catch (Throwable t) {
			logger.warn("Failed to retrieve model", t);
			ans = null;
		}
		
		return ans;
	}
	
	/**
	 * Existence is checked first through the macro's return code, compared case-insensitively to
	 * "TRUE"; any other value yields null before the catalog text is read via entry.toString().
	 */
	public String getXmlStringForModelNamed(MidtierRequestContext request, CatalogEntry entry) {
		assertEnvironment(request, true);

		midtier.services.code.submitCode(request,
				"\n" 
				+ "%HPF_SpecName_Exists( " + entry.catalogName() + ", " + entry.specname() + ", log=0 );\n"
				+ "run;\n",
				true, false);
		
		if (!"TRUE".equalsIgnoreCase(HPFMacroUtility.getReturnCode(request)))
			return null;
		
		return request.session.server.getBufferedTextContents( entry.toString(), MVAFileResourceType.CATALOG, null );
	}
	
	/**
	 * The fallback is the base name with the current millisecond clock appended, for example
	 * "SPEC" at 1234 ms gives "SPEC1234". It is returned when the macro yields no rows, reports
	 * anything but SUCCESS, or when any step throws.
	 */
	public String getUniqueName(MidtierRequestContext request, String catalogName, String baseName) {
		assertEnvironment(request, true);
		
		String ans = baseName + System.currentTimeMillis();
		
		try {
			StringBuffer macro = new StringBuffer();
			macro.append( "\n%HPF_SpecName_Unique( " + catalogName + ", basename=" + baseName
					+ ", maxnum=5000, log=0 ) ;" );
			// The macro's return variables are copied into work.temp so they can be read back with
			// an ordinary query.
			macro.append( "\ndata work.temp ; " );
			macro.append( "\n\tRC = \"&hpf_return_code\" ; " );
			macro.append( "\n\tMSG=\"&hpf_return_message\" ;" );
			macro.append( "\n\tVALUE=\"&hpf_return_value\" ;" );
			macro.append( "\nrun ;" );

			midtier.services.code.submitCode(request, macro.toString(), true, true);

			SQLResults<BasicResultsHolder> results =
					midtier.services.query.submitQuery(
							request, "select RC, MSG, VALUE from work.temp;",
							new BasicResultsHandler(
									new DataType[] { DataType.STRING, DataType.STRING, DataType.STRING }, null),
							false);
			                            
			if (results.data.value.length == 0) {
				logger.warn( "%HPF_SpecName_Unique(" + catalogName + ",basename=" + baseName
						+ ",maxnum=5000,log=0) produced no results" );
				return ans;
			}
		
			// The last row of work.temp is used; RC must equal SUCCESS, ignoring case, for VALUE
			// to replace the fallback.
			Object[] row = results.data.value[results.data.value.length - 1];
			if ("SUCCESS".equalsIgnoreCase( ConversionUtility.nullFilter( (String)row[0] ).trim() ))
				ans = ConversionUtility.nullFilter( (String)row[2] ).trim();
		} catch (Throwable t) {
			logger.warn("Unexpected exception", t);
		}
		return ans;
	}
	
	/**
	 * Returns the names skipped by the copy, or an empty array when the exclude repository does
	 * not exist. Any of from, to or exclude being null fails at indexOf.
	 */
	public String[] copyModelRepository(MidtierRequestContext request, String from, String to, String exclude) {
		assertEnvironment(request, true);
		
		String[] excluded = new String[0];
		HashSet<String> check = new HashSet<String>();
		// The text before the first dot is taken as a library, for example "mylib.models" gives
		// "mylib"; the set defines each library once, and names without a dot define none.
		for (String s : new String[] { from, to, exclude }) {
			int mark = s.indexOf('.');
			if (mark >= 0)
				check.add(s.substring(0, mark));
		}
		for (String lib : check)
			request.session.libraryManager.defineLibrary(request, lib);
		
		StringBuffer sb = new StringBuffer();

		sb.append( "%HPF_ModelRepository_Exists(\n" );
		sb.append( "\tmodelrepository=" );
		sb.append( exclude );
		sb.append( ");\n" );
		
		midtier.services.code.submitCode( request, sb.toString(), true, true );

		// Comparison runs only when the exclude repository exists; its output work.copyskip
		// supplies the distinct names returned.
		if ("TRUE".equalsIgnoreCase( HPFMacroUtility.getReturnCode(request) )) {	
			sb = new StringBuffer();
			sb.append( "%HPF_ModelRepository_Compare(\n" );
			sb.append( "\tsource=" );
			sb.append( from );
			sb.append( ",\n" );
			sb.append( "\ttarget=" );
			sb.append( to );
			sb.append( ",\n" );
			sb.append( "\toutset=work.copyskip,\n" );
			sb.append( "\tkeep=BOTH);\n" );

			midtier.services.code.submitCode( request, sb.toString(), true, true );
			
			String error = HPFMacroUtility.getErrorMessage(request);
			// A reported macro error aborts with IllegalStateException before the copy is
			// attempted.
			if (error != null)
				throw new IllegalStateException("Error in HPF_ModelRepository_Compare: " + error );
			
			excluded = midtier.services.query.submitStringArrayQuery(
					request,
					"select distinct name from work.copyskip order by name;",
					true, false);
		}	
		
		// The copy is submitted whether or not the comparison ran, always passing exclude.
		sb = new StringBuffer();
		sb.append( "%HPF_ModelRepository_Copy(\n" );
		sb.append( "\tsource=" );
		sb.append( from );
		sb.append( ",\n" );
		sb.append( "\ttarget=" );
		sb.append( to );
		sb.append( ",\n" );
		sb.append( "\texclude=" );
		sb.append( exclude );
		sb.append( ");\n" );

		midtier.services.code.submitCode( request, sb.toString(), true, true );
		
		String error = HPFMacroUtility.getErrorMessage(request);
		// Errors from the copy surface as IllegalStateException; otherwise the names gathered from
		// the comparison are returned.
		if (error != null)
			throw new IllegalStateException("Error in HPF_ModelRepository_Copy: " + error ); 
		
		return excluded;
	}
}
