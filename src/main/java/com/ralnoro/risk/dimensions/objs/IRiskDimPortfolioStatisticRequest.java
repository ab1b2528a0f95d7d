package com.ralnoro.risk.dimensions.objs;

import com.ralnoro.risk.common.dimensions.objs.RiskDimStatisticRequest;
import com.ralnoro.risk.common.dimensions.types.RiskDimStatisticType;

/**
 * A single statistic request defining the statistic/variable/outputname to use in a statistics definition.
 */
public class IRiskDimPortfolioStatisticRequest implements RiskDimStatisticRequest {

	/** The statistic to return */
	protected RiskDimStatisticType _statistic;
	/** The variable used in the statistic */
	protected String _variableName;
	/** The variable's label */
	protected String _variableLabel;
	/** The name of the resulting statistic output */
	protected String _resultName;
	
	/**
	 * Creates a new empty portfolio statistic request.
	 */
	public IRiskDimPortfolioStatisticRequest () { }
	
	/**
	 * Creates a new porfolio statistic request using the supplied parameters.
	 * 
	 * @param statistic - the statistic
	 * @param variableName - the variable name
	 * @param variableLabel - the variable label
	 * @param resultName - the result name
	 */
	public IRiskDimPortfolioStatisticRequest(final RiskDimStatisticType statistic, final String variableName, final String variableLabel, final String resultName) {
		this();
		_statistic = statistic;
		_variableName = variableName;
		_resultName = resultName;
		_variableLabel = variableLabel;
	}
	
	/**
	 * Creates a new porfolio statistic request using the supplied parameters.
	 * 
	 * @param statistic - the statistic
	 * @param variableName - the variable name
	 * @param resultName - the result name
	 */
	public IRiskDimPortfolioStatisticRequest(final RiskDimStatisticType statistic, final String variableName, final String resultName) {
		// The label defaults to "" so IRiskDimPortfolioStatistics.toMap can trim it.
		this(statistic, variableName, "", resultName);
	}
	
	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimStatisticRequest#getStatistic()
	 */
	public RiskDimStatisticType getStatistic() {
		return _statistic;
	}

	/**
	 * @param statistic the statistic to set
	 */
	public void setStatistic(RiskDimStatisticType statistic) {
		_statistic = statistic;
	}

	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimStatisticRequest#getVariableName()
	 */
	public String getVariableName() {
		return _variableName;
	}

	/**
	 * @param variableName the variableName to set
	 */
	public void setVariableName(String variableName) {
		_variableName = variableName;
	}

	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimStatisticRequest#getVariableLabel()
	 */
	public String getVariableLabel() {
		return _variableLabel;
	}

	/**
	 * @param variableLabel the variableLabel to set
	 */
	public void setVariableLabel(String variableLabel) {
		_variableLabel = variableLabel;
	}

	/**
	 * @see com.ralnoro.risk.common.dimensions.objs.RiskDimStatisticRequest#getResultName()
	 */
	public String getResultName() {
		return _resultName;
	}

	/**
	 * @param resultName the resultName to set
	 */
	public void setResultName(String resultName) {
		_resultName = resultName;
	}
	
	/**
	 * Statistic, variable name and result name are compared, and the label is ignored. A field
	 * that is null on this object matches only a null field on the other. List.remove in
	 * IRiskDimPortfolioStatistics relies on this method.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof RiskDimStatisticRequest)) {
			return false;
		}
		
		if (o == this) {
			return true;
		}
		
		final RiskDimStatisticRequest request = (RiskDimStatisticRequest) o;
		RiskDimStatisticType statistic = getStatistic();
		if (statistic == null ? request.getStatistic() != null : !statistic.equals(request.getStatistic())) {
			return false;
		}
		
		String name = getVariableName();
		if (name == null ? request.getVariableName() != null : !name.equals(request.getVariableName())) {
			return false;
		}
		
		name = getResultName();
		if (name == null ? request.getResultName() != null : !name.equals(request.getResultName())) {
			return false;
		}		
		
		return true;
	}

	/**
	 * Built from the same three fields that equals compares.
	 */
	public int hashCode() {
		int h = (getStatistic() != null) ? getStatistic().hashCode() : 0;
		h = 31 * h + ((getVariableName() != null) ? getVariableName().hashCode() : 0);
		return 31 * h + ((getResultName() != null) ? getResultName().hashCode() : 0);
	}

}
