/*
 * Keeps an ordered list of statistic requests for a portfolio statistics definition and converts
 * it to and from a property map. Every constructor starts with an empty list, so add and remove
 * work straight away. toMap writes the base properties plus a "STATISTICS" list holding one string
 * map per request with STATNAME, NAME, VARLABEL and OUTNAME keys. fromMap reads the same keys and
 * rebuilds the list from IRiskDimPortfolioStatisticRequest objects. The statistic is written by
 * enum name and read back by valueOf, so a written map restores the same statistic type.
 */
package com.ralnoro.risk.dimensions.objs;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioStatistics;
import com.ralnoro.risk.common.dimensions.objs.RiskDimStatisticRequest;
import com.ralnoro.risk.common.dimensions.types.RiskDimInheritanceType;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import com.ralnoro.risk.common.dimensions.types.RiskDimStatisticType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The implementation of the portfolio/taxlot statistics definition.
 */
public class IRiskDimPortfolioStatistics extends IRiskDimObject 
implements RiskDimPortfolioStatistics {

	/**
	 * The list of statistics 
	 */
	protected List<RiskDimStatisticRequest> _requests;

	/**
	 * Creates a new portfolio statistics definition object.
	 * 
	 * @param name - the name
	 * @param description - the description
	 * @param longDescription - the long description
	 * @param modDate - the modification date
	 * @param itype - the inheritance type
	 * @param envLibName - the environment library name
	 * @param envName - the environment name
	 * @param envPath - the environment path
	 */
	public IRiskDimPortfolioStatistics (final String name, final String description, final String longDescription,
			final Date modDate, final RiskDimInheritanceType itype, final String envLibName, final String envName, final String envPath) {
		super(name, description, longDescription, modDate, itype, RiskDimObjectType.RISKD_PORTFOLIO_STATISICS, 
				envLibName, envName, envPath);
		_requests = new ArrayList<RiskDimStatisticRequest>();
	}

	/**
	 * Creates a new portfolio statistics definition object.
	 * 
	 * @param name - the name
	 * @param envLibName - the environment library name
	 * @param envShortName - the environment name
	 * @param envPath - the environment path
	 */public IRiskDimPortfolioStatistics (final String name, final String envLibName, final String envShortName, final String envPath) 
    {
        super(name, RiskDimObjectType.RISKD_PORTFOLIO_STATISICS, envLibName, envShortName, envPath);
        _requests = new ArrayList<RiskDimStatisticRequest>();
    }

    public IRiskDimPortfolioStatistics () 
    {
        super(RiskDimObjectType.RISKD_PORTFOLIO_STATISICS);
        _requests = new ArrayList<RiskDimStatisticRequest>();
    }

    
	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioStatistics#getStatisticRequests()
	 */
	public RiskDimStatisticRequest[] getStatisticRequests() {		
		final int size = (_requests == null ? 0 : _requests.size());
		// An empty list gives null rather than a zero-length array, so callers must check for null
		// before looping.
		return (size == 0 ? null : _requests.toArray(new RiskDimStatisticRequest[size]));
	}

	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioStatistics#addStatisticRequest(com.ralnoro.risk.common.dimensions.objs.RiskDimStatisticRequest)
	 */
	public boolean addStatisticRequest(RiskDimStatisticRequest request) {
		// There is no check for duplicates or null, so each call appends and the same request can
		// appear more than once.
		return _requests.add(request);
	}

	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioStatistics#removeStatisticRequest(com.ralnoro.risk.common.dimensions.objs.RiskDimStatisticRequest)
	 */
	public boolean removeStatisticRequest(RiskDimStatisticRequest request) {
		// ArrayList.remove uses the argument's equals, which for IRiskDimPortfolioStatisticRequest
		// ignores the label. Only the first entry with the same statistic, variable name and
		// result name is removed.
		return _requests.remove(request);
	}
	

	/**
	 * @see IRiskDimObject#fromMap(java.util.Map)
	 */
	@SuppressWarnings("unchecked")
	public void fromMap(Map<String, Object> map) {
		if (map == null) {
			return;
		}
		
		super.fromMap(map);

		final List<Map<String, String>> rList = (List<Map<String, String>>)map.get("STATISTICS");
		final List<RiskDimStatisticRequest> requests = new ArrayList<RiskDimStatisticRequest>();
		// The list is replaced before STATISTICS is checked, so a map without that key leaves this
		// object with no requests rather than the earlier ones.
		_requests = requests;
		
		if(rList == null){
			return;
		}
		
		for (int i=0; i < rList.size(); i++) {
			final Map<String, String> entry = rList.get(i);
			final String statName = entry.get("STATNAME");
			final String name = entry.get("NAME");
			final String varLabel = entry.get("VARLABEL");
			final String outName = entry.get("OUTNAME");
			
			RiskDimStatisticType type;
			try {
				// valueOf throws for a null or unknown STATNAME, and the exception is rethrown
				// wrapped in a RuntimeException. Requests added from earlier entries stay in
				// _requests.
				type = RiskDimStatisticType.valueOf(statName);
				requests.add(new IRiskDimPortfolioStatisticRequest(type, name, varLabel, outName));
			} catch (Exception e) {
				Logger.getLogger(getClass()).error("Failure to load data.", e);
				throw new RuntimeException(new RiskException(e));
			}
		}
	
	}

	/**
	 * @see IRiskDimObject#toMap()
	 */
	public Map<String, Object> toMap() {
		final Map<String, Object> map = super.toMap();

		final List<Map<String, String>> rList = new ArrayList<Map<String, String>>();
		final int size = _requests.size();
		for (int i=0; i < size; i++) {
			final RiskDimStatisticRequest request = _requests.get(i);
			final RiskDimStatisticType statistic = request.getStatistic();
			String variableName = request.getVariableName();
			String variableLabel = request.getVariableLabel();
			String resultName = request.getResultName();
			
			final Map<String, String> entry = new HashMap<String, String>();
			// The statistic, variable name and label must all be non-null here, since name() and
			// trim() are called on them. The three-argument request constructor sets the label to
			// "".
			entry.put("STATNAME", statistic.name());
			variableName = variableName.trim();
			entry.put("NAME", variableName);
			variableLabel = variableLabel.trim();
			entry.put("VARLABEL", variableLabel);
			// A null result name is written as "", so after fromMap it reads back as "" and no
			// longer equals a request whose result name is null.
			resultName = (resultName != null ? resultName.trim() : "");			
			entry.put("OUTNAME", resultName);
			
			rList.add(entry);
		}
		
		map.put("STATISTICS", rList);
		
		return map;
	}

}
