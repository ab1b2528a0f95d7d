/*
 * Holds the descriptive record of one server cube: its names, feature flags, integer type codes,
 * SAS-style date values, counts, currency and filter page size. An instance is built through one
 * of the two argument constructors, which take features as integer flags, or built empty and
 * filled through the setters. The @JsonSerialize annotation tells Jackson to use CubeInfoWriter
 * for its JSON form, and a static block keeps the type property out of BlazeDS BeanProxy
 * serialization. No field is validated, so any code, count or date value is stored exactly as
 * given.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import flex.messaging.io.BeanProxy;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * CubeInfo contains information about a cube.
 *
 */
@JsonSerialize(using=CubeInfoWriter.class)
public class CubeInfo implements Serializable
{
	private static final long serialVersionUID = -7950120993296744721L;

	// cube type and join type flags mirroring the server
	public final static int JOINTYPE_NONE = 0;
	/**
	 * Join, cube and analysis codes are plain ints with no check against these constants, so a
	 * constructor or setter accepts any value, including ones no constant names.
	 */
	public final static int JOINTYPE_AGGREGATE = 1;
	public final static int JOINTYPE_SIDEBYSIDE = 2;

	public final static int CUBETYPE_UNKNOWN = 0;
	public final static int CUBETYPE_PRICE_BYSTATE = 1;
	public final static int CUBETYPE_PORTFOLIO = 2;
	public final static int CUBETYPE_PRICE_BYPOS = 3;
	
	// analysis type flags
	public final static int ANALYSISTYPE_AGGREGATION =-1;
	/**
	 * Analysis codes skip 1 through 5 and AGGREGATION is negative, so code that loops over these
	 * values cannot assume a contiguous range.
	 */
	public final static int ANALYSISTYPE_NONE = 0;	
	public final static int ANALYSISTYPE_COVARIANCE = 6;	
	public final static int ANALYSISTYPE_MONTECARLO = 7;	
	public final static int ANALYSISTYPE_HISTORICAL = 8;	
	public final static int ANALYSISTYPE_SCENARIO = 9;
	public final static int ANALYSISTYPE_DELTANORMAL = 10;
	
	private String name;		// server cube name, alphanumeric sequence in quotes, doesn't change
	private String label;		// user viewable name, may change -- used as tree node label
	private boolean stressSupported;	// use FilterWindow yes/no
	private boolean detailsSupported;	// use see details and FilterWindow yes/no
	private boolean instrumentsSupported;	// instrument xss data support
	private boolean quadraticPositions;		
	private boolean loadValues;		
	private int cubeType;
	private int joinType;		
	private int analysisType;		
	/**
	 * No constructor sets type, so it stays null until setType is called, and toString leaves it
	 * out.
	 */
	private String type;
	/**
	 * Dates are held as doubles and copied unchanged by both argument constructors.
	 */
	private double sasServerDate, sasCreationDate, sasExpirationDate, sasAlertDate, runDate;
	private int numSubCubes, numSamples, positions;
	private String currency;
	private int filterPageSize;	// max number of labels per page (used to determine how many pages of labels to request)
	
	static {
		// Runs once when the class loads, so every CubeInfo handled by BlazeDS BeanProxy omits the
		// type property, whatever its value.
		BeanProxy.addIgnoreProperty(CubeInfo.class, "type");
	}
	// sets only the given values; all flags, cube type, join type, sub cube count and filter page size default to 0
	public CubeInfo(String name, String label, int analysisType, double sasServerDate, 
				double sasCreationDate, double sasExpirationDate, double sasAlertDate, double runDate, 
				int numSamples, int positions, String currency)
	{
		// The five feature flags are passed as 0, so each comes out false, because only 1 enables
		// a flag; cubeType 0 and joinType 0 equal CUBETYPE_UNKNOWN and JOINTYPE_NONE.
		this( name, label, 0, 0, 0, 0, 0, 0, 0,
			analysisType, sasServerDate, sasCreationDate, sasExpirationDate, sasAlertDate, runDate,
			0, numSamples, positions, currency, 0);
	}
	
	// flag arguments equal to 1 enable the matching feature
	public CubeInfo(
		String _name		/* server cube name, alphanumeric sequence in quotes, doesn't change */
		, String _label		/* user viewable name, may changes, used as tree node label */
		, int stressFlag
		, int detailsFlag
		, int instrumentsFlag
		, int quadraticPositionsFlag
		, int loadValuesFlag
		, int _cubeType
		, int _joinType
		, int _analysisType
		, double _sasServerDate
		, double _sasCreationDate
		, double _sasExpirationDate
		, double _sasAlertDate
		, double _runDate
		, int _cubes
		, int _numSamples
		, int _positions
		, String _currency
		, int _filterPageSize )
	{
		// Each flag is compared to exactly 1: stressFlag 1 gives true, while 0, 2 or -1 all give
		// false. The _cubes argument fills numSubCubes.
		name = _name;

		label = _label;
		stressSupported = stressFlag == 1;
		detailsSupported = detailsFlag == 1;
		instrumentsSupported = instrumentsFlag == 1;
		quadraticPositions = quadraticPositionsFlag == 1;
		loadValues = loadValuesFlag == 1;
		cubeType = _cubeType;
		joinType = _joinType;
		analysisType = _analysisType;
		sasServerDate = _sasServerDate;
		sasCreationDate = _sasCreationDate;
		sasExpirationDate = _sasExpirationDate;
		sasAlertDate = _sasAlertDate;
		runDate = _runDate;
		numSubCubes = _cubes;
		numSamples = _numSamples;
		positions = _positions;
		currency = _currency;
		filterPageSize = _filterPageSize;
	}
	
	/**
	 * Leaves strings null, flags false and every number, dates included, at 0.0 rather than NaN;
	 * the setters are the only way to fill an instance made this way.
	 */
	public CubeInfo(){ }
	
	// public getters/setters to support serialization
	
	public String getName() { return name; }
	public void setName(String _name) { name = _name; }
	
	public String getLabel() { return label; }
	public void setLabel(String _label) { label = _label; }
	
	/**
	 * Boolean properties use get rather than is prefixes, which bean introspection accepts, so the
	 * property names stay stressSupported and so on.
	 */
	public boolean getStressSupported() { return stressSupported; }
	public void setStressSupported(boolean _stressSupported) { stressSupported = _stressSupported; }
	
	public boolean getDetailsSupported() { return detailsSupported; }
	public void setDetailsSupported(boolean _detailsSupported) { detailsSupported = _detailsSupported; }
	
	public boolean getInstrumentsSupported() { return instrumentsSupported; }
	public void setInstrumentsSupported(boolean _instrumentsSupported) { instrumentsSupported = _instrumentsSupported; }
	
	public boolean getQuadraticPositions() { return quadraticPositions; }
	public void setQuadraticPositions(boolean _quadraticPositions) { quadraticPositions = _quadraticPositions; }
	
	public boolean getLoadValues() { return loadValues; }
	public void setLoadValues(boolean _loadValues) { loadValues = _loadValues; }
	
	public int getCubeType() { return cubeType; }
	public void setCubeType(int _cubeType) { cubeType = _cubeType; }
	
	public int getJoinType() { return joinType; }
	public void setJoinType(int _joinType) { joinType = _joinType; }
	
	public int getAnalysisType() { return analysisType; }
	public void setAnalysisType(int _analysisType) { analysisType = _analysisType; }
	
	public String getType() { return type; }
	/**
	 * type is separate from cubeType; it is a free string that no constructor, toString or the
	 * BeanProxy form carries.
	 */
	public void setType(String _type) { type = _type; }
	
	public double getSasServerDate() { return sasServerDate; }
	public void  setSasServerDate (double _sasServerDate) { sasServerDate = _sasServerDate; }
	
	public double getSasCreationDate() { return sasCreationDate; }
	public void  setSasCreationDate (double _sasCreationDate) { sasCreationDate = _sasCreationDate; }
	
	public double getSasExpirationDate() { return sasExpirationDate; }
	public void setSasExpirationDate (double _sasExpirationDate) { sasExpirationDate = _sasExpirationDate; }
	
	public double getSasAlertDate() { return sasAlertDate; }
	public void setSasAlertDate (double _sasAlertDate) { sasAlertDate = _sasAlertDate; }
	
	public double getRunDate() { return runDate; }
	public void setRunDate (double _runDate) { runDate = _runDate; }
	
	/**
	 * Filled by the long constructor's _cubes argument and set to 0 by the short constructor.
	 */
	public int getNumSubCubes() {return numSubCubes;}
	public void setNumSubCubes(int _numSubCubes) {numSubCubes = _numSubCubes;}
	
	public int getNumSamples() { return numSamples; }
	public void setNumSamples(int _numSamples) { numSamples = _numSamples; }
	
	public int getPositions() { return positions; }
	public void setPositions(int _positions) { positions= _positions; }	
	
	public String getCurrency() { return currency; }
	public void setCurrency(String _currency) { currency = _currency; }
	
	public int getFilterPageSize() { return filterPageSize; }
	public void setFilterPageSize(int _filterPageSize) { filterPageSize = _filterPageSize; }
	
	@Override
	public String toString()
	{		
		// Builds one line of space-separated name=value pairs in field order, for example name=X
		// label=Y stressSupported=false, with booleans written as true or false.
		StringBuffer sb = new StringBuffer();
		
		sb.append("name=").append(name);
		sb.append(" label=").append(label);
		sb.append(" stressSupported=").append(stressSupported ? "true" : "false");
		sb.append(" detailsSupported=").append(detailsSupported ? "true" : "false");
		sb.append(" instrumentsSupported=").append(instrumentsSupported ? "true" : "false");
		sb.append(" quadraticPositions=").append(quadraticPositions ? "true" : "false");
		sb.append(" loadValues=").append(loadValues ? "true" : "false");
		sb.append(" cubeType=").append(cubeType);
		sb.append(" joinType=").append(joinType);
		sb.append(" analysisType=").append(analysisType);
		// Double.toString writes an unset NaN date as NaN and a whole value such as 21000 as
		// 21000.0.
		sb.append(" sasServerDate=").append(Double.toString(sasServerDate));
		sb.append(" sasCreationDate=").append(Double.toString(sasCreationDate));
		sb.append(" sasExpirationDate=").append(Double.toString(sasExpirationDate));
		sb.append(" sasAlertDate=").append(Double.toString(sasAlertDate));
		sb.append(" runDate=").append(Double.toString(runDate));
		sb.append(" numSubCubes=").append(numSubCubes);
		sb.append(" numSamples=").append(numSamples);
		sb.append(" positions=").append(positions);
		sb.append(" currency=").append(currency);
		sb.append(" filterPageSize=").append(filterPageSize);
		return sb.toString();
	}
}
