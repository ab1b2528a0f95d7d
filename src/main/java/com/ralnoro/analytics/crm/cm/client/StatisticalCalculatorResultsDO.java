package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * The result of the statistical calculator: the statistic it computed (such as a sample size).
 */
public class StatisticalCalculatorResultsDO extends BaseDO {

	private static final long serialVersionUID = 1L;

	private Long _statisticResult;

	public StatisticalCalculatorResultsDO(long statisticResult) {
		_statisticResult = Long.valueOf(statisticResult);
	}

	public Long getStatisticResult() {
		return _statisticResult;
	}
}
