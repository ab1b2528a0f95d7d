/*
 * Collects the cash-flow records of one valuation entry and always reports the CASHFLOWS record
 * type. It also carries a maximum and a base value, which have no setters here.
 */
package com.ralnoro.risk.dimensions.objs;

import com.ralnoro.risk.common.dimensions.objs.RiskDimCashFlow;
import com.ralnoro.risk.common.dimensions.objs.RiskDimCashFlows;
import com.ralnoro.risk.common.dimensions.types.RiskDimValuationRecType;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents cashflow records in Risk Dimensions data.
 */
public class IRiskDimCashFlows implements RiskDimCashFlows {
	protected int _maximum;
	protected double _baseValue;
	protected List<RiskDimCashFlow> _cashFlows;

	public RiskDimValuationRecType getValuationRecord() {
		return RiskDimValuationRecType.CASHFLOWS;
	}

	public int getMaximum() {
		return _maximum;
	}

	public double getBaseValue() {
		return _baseValue;
	}

	/**
	 * Returns a new array on each call, empty when nothing was added, so replacing its elements
	 * does not alter the stored list.
	 */
	public RiskDimCashFlow[] getCashFlows() {
		if (_cashFlows == null)
			return new RiskDimCashFlow[0];

		RiskDimCashFlow[] flows = new RiskDimCashFlow[_cashFlows.size()];
		flows = _cashFlows.toArray(flows);
		return flows;
	}

	/**
	 * The list is created on the first add and keeps insertion order, including nulls and
	 * duplicates.
	 */
	public void addCashFlow(RiskDimCashFlow cashFlow) {
		if (_cashFlows == null)
			_cashFlows = new ArrayList<RiskDimCashFlow>();
		_cashFlows.add(cashFlow);
	}
}
