package com.ralnoro.analytics.ets.tsx.impllocal.varspec;

import com.ralnoro.analytics.ets.tsx.code.ts.IDCodeGenerator;
import com.ralnoro.analytics.ets.tsx.varspec.DataPreparationOptions;
import com.ralnoro.analytics.ets.tsx.varspec.TimeID;
import com.ralnoro.analytics.ets.tsx.varspec.TimeSeriesPreparationOptions;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecificationException;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * TimeSeriesPreparationOptions holds information of data preparation options for each data
 * variable in a project.
 */
public class TimeSeriesPreparationOptionsImpl implements TimeSeriesPreparationOptions {
	

	private String timeIDName;
	private TimeInterval timeInterval;
	private int timeIDSeasonality = -1;
	private String timeIDFormat;
	
	private HashMap<String, DataPreparationOptions> dataPreparationOptionsMap = new HashMap<String, DataPreparationOptions>();
	private VariableSpecification varSpec;
	private static Logger logger = Logger.getLogger(TimeSeriesPreparationOptionsImpl.class);
	
	
	public TimeSeriesPreparationOptionsImpl(VariableSpecification varSpec) {
		this.varSpec = varSpec;
	}
	
	/**
	 * Creates a new TimeSeriesPreparationOptions by making a deep copy of an existing
	 * TimeSeriesPreparationOptions object.
	 * @param options Input TimeSeriesPreparationOptions object.
	 * @throws VariableSpecificationException If initialization of TimeSeriesPreparationOptions is failed
	 */
	public TimeSeriesPreparationOptionsImpl(final TimeSeriesPreparationOptions options) throws VariableSpecificationException {
		
		if (options != null) {
			timeIDName = options.getTimeIDName();
			try {
				timeInterval = TimeIntervalFactory.createInstance(options.getTimeInterval());
			} catch (TimeIntervalException e) {
				logger.error("Failed to initialize time interval :" + options.getTimeInterval());
				throw new VariableSpecificationException("Failed to initialize time interval :" + options.getTimeInterval(), e);
			}
			timeIDSeasonality = options.getTimeIDSeasonality();
			timeIDFormat = options.getTimeIDFormat();
			// Calling the getter may fill defaults in the source map before it is copied.
			HashMap<String, DataPreparationOptions> dpo = options.getDataPreparationOptions();
			Iterator<Map.Entry<String, DataPreparationOptions>> iterator = dpo.entrySet().iterator();
			while(iterator.hasNext()) {
				Map.Entry<String, DataPreparationOptions> entry = iterator.next();
				dataPreparationOptionsMap.put(entry.getKey(), new DataPreparationOptions(entry.getValue()));
			}			
			varSpec = options.getVariableSpecification();
		} else {
			logger.error("Time series preparation options are not initialized using existing options");
			throw new VariableSpecificationException("Time series preparation options are not initialized");
		}
	}
	
	/**
	 * Create a new TimeSeriesPreparationOptions from the TimeSeriesPreparationOptionsPersistenceBean object
	 * @param options time series preparation options as TimeSeriesPreparationOptionsPersistenceBean
	 */
	public TimeSeriesPreparationOptionsImpl(final TimeSeriesPreparationOptionsPersistenceBean options) {
		
		if (options != null) {
			timeIDName = options.getTimeIDName();
			timeInterval = options.getTimeInterval();
			timeIDSeasonality = options.getTimeIDSeasonality();
			timeIDFormat = options.getTimeIDFormat();
			
			initDataPreparationOptions(options.getDataPreparationOptionsDelegateMap().entrySet());
		}
	}
	
	
	private void initDataPreparationOptions(final Set<Map.Entry<String, DataPreparationOptionsPersistenceDelegate>> dpoEntries) {
		
		// Enum names must match exactly; an unknown name makes valueOf throw
		// IllegalArgumentException.
		dataPreparationOptionsMap.clear();
		for (Map.Entry<String, DataPreparationOptionsPersistenceDelegate> dpoEntry : dpoEntries) {
			DataPreparationOptionsPersistenceDelegate dpoBean = dpoEntry.getValue();
			DataPreparationOptions dataPreparationOptions = new DataPreparationOptions();
			dataPreparationOptions.setAccumulation(IDCodeGenerator.ACCUMULATE.valueOf(dpoBean.getAccumulation()));
			dataPreparationOptions.setAggregation(IDCodeGenerator.ACCUMULATE.valueOf(dpoBean.getAggregation()));
			// A missing value stored as ZERO's number string maps to ZERO; any other string is
			// read as an enum name.
			if (dpoBean.getMissing().equals(String.valueOf(IDCodeGenerator.SETMISSING.ZERO.getNumber()))) {
				dataPreparationOptions.setMissing(IDCodeGenerator.SETMISSING.ZERO);
			} else {
			  dataPreparationOptions.setMissing(IDCodeGenerator.SETMISSING.valueOf(dpoBean.getMissing()));
			}
			dataPreparationOptions.setZeroMiss(IDCodeGenerator.ZEROMISS.valueOf(dpoBean.getZeroMiss()));
			dataPreparationOptions.setTrimMiss(IDCodeGenerator.TRIMMISS.valueOf(dpoBean.getTrimMiss()));
						
        	dataPreparationOptionsMap.put(dpoEntry.getKey(), dataPreparationOptions);
		}
	}
	
	/**
	 * Gets the name of a time ID variable in the project
	 */
	@Override
	public String getTimeIDName() {
		if (null == timeIDName && null != varSpec) {
			TimeID timeID = varSpec.getTimeID();
			if (null != timeID) {
				timeIDName = timeID.getName();
			}
		}
		return timeIDName;
	}

	/**
	 * set the name of the a time ID variable in the project
	 */
	public void setTimeIDName(final String timeIDName) {
		this.timeIDName = timeIDName;
	}

	/**
	 * Gets the {@link TimeInterval} of a time ID variable in the project
	 */
	@Override
	public TimeInterval getTimeInterval() {
		if (null == timeInterval && null != varSpec) {
			TimeID timeID = varSpec.getTimeID();
			if (null != timeID) {
				timeInterval = timeID.getTimeInterval();
			}
		}
		return timeInterval;
	}

	/**
	 * Set the {@link TimeInterval} of a time ID variable in the project
	 */
	public void setTimeInterval(final TimeInterval timeInterval) {
		this.timeInterval = timeInterval;
	}

	/**
	 * Get the seasonality of a time ID variable in the project
	 */
	@Override
	public int getTimeIDSeasonality() {
		if (-1 == timeIDSeasonality && null != varSpec) {
			TimeID timeID = varSpec.getTimeID();
			if (null != timeID) {
				timeIDSeasonality = timeID.getSeasonality();
			}			
		}
		return timeIDSeasonality;
	}

	/**
	 * Set the seasonality of a time ID variable in the project
	 */
	public void setTimeIDSeasonality(final int timeIDSeasonality) {
		this.timeIDSeasonality = timeIDSeasonality;
	}

	/**
	 * Get the format of a time ID variable in the project
	 */
	@Override
	public String getTimeIDFormat() {
		if (null == timeIDFormat && null != varSpec) {
			TimeID timeID = varSpec.getTimeID();
			if (null != timeID) {
				timeIDFormat = timeID.getFormat();
			}
		}
		return timeIDFormat;
	}

	/**
	 * Set the format of a time ID variable in the project
	 */
	public void setTimeIDFormat(final String timeIDFormat) {
		this.timeIDFormat = timeIDFormat;
	}

	/**
	 * Gets data preparation options for the analysis variables specified as a {@link HashMap}
	 * @return a {@link DataPreparationOptions} as HashMap
	 * @throws VariableSpecificationException If getting analysis variables from {@link VariableSpecification} fails
	 */
	@Override
	public HashMap<String, DataPreparationOptions> getDataPreparationOptions() throws VariableSpecificationException {
		// Defaults are added only while the map is empty. Variables added later get entries
		// through the single-variable getter. The returned map is the live one.
		if ((0 == dataPreparationOptionsMap.size()) && (null != varSpec)) {
			String[] analysisVars = varSpec.getAnalysisVariableNames();			
			for (String var : analysisVars) {
				if (!dataPreparationOptionsMap.containsKey(var)) {
					dataPreparationOptionsMap.put(var, new DataPreparationOptions());
				}
			}
		}
		return dataPreparationOptionsMap;
	}
	
	@Override
	public DataPreparationOptions getDataPreparationOptions(final String var) {
		DataPreparationOptions dpOptions = dataPreparationOptionsMap.get(var);
		// On a miss, a default entry is created and stored, so the lookup changes the map.
		if (null == dpOptions) {
			dpOptions = new DataPreparationOptions();
			dataPreparationOptionsMap.put(var, dpOptions);
		}
		return dpOptions;
	}

	/**
	 * Sets data preparation options for the given list of analysis variables 
	 * @param options Data preparation options for the analysis variables
	 */
	public void setDataPreparationOptions(final HashMap<String, DataPreparationOptions> options) {
		// The given map is kept by reference, not copied.
		this.dataPreparationOptionsMap = options;
	}

	/**
	 * Sets data preparation options for the given analysis variable
	 * @param options Data preparation options 
	 * @param var Analysis variable
	 */
	public void setDataPreparationOptions(final String var, final DataPreparationOptions options) {
		dataPreparationOptionsMap.put(var, options);
	}	

	@Override
	public VariableSpecification getVariableSpecification() {
		return this.varSpec;
	}	
}
