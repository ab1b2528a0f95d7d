/*
 * Wraps one RollingSimulation and passes the lead and range settings and the statistics calls
 * straight to it. getForecastsInRange gets its forecast holders through DomainHolderMap instead of
 * from the simulation itself. RollingSimulationException from the simulation propagates unchanged,
 * and after cleanup() every delegating method throws NullPointerException.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.simulations.RollingSimulation;
import com.ralnoro.analytics.forecasting.client.api.simulations.RollingSimulationException;
import com.ralnoro.analytics.forecasting.client.api.simulations.RollingSimulationStatistics;

public class RollingSimulationHolder extends AbstractDomainHolder{
	private RollingSimulation _rollingSimulation;

	public RollingSimulationHolder(RollingSimulation rollingSimulation) {
		_rollingSimulation = rollingSimulation;
	}

	public RollingSimulation getRollingSimulation() {
		return _rollingSimulation;
	}

	public void cleanup() {
		_rollingSimulation = null;
	}
	
	public void setBackRange(int leadTimeRange) throws RollingSimulationException {
		_rollingSimulation.setBackRange(leadTimeRange);
	}

	public int getBackRange() throws RollingSimulationException {
		return _rollingSimulation.getBackRange();
	}


	public int getRSLead() throws RollingSimulationException {		
		return _rollingSimulation.getRSLead();
	}

	public void setRSLead(int RSLeadPlus) throws RollingSimulationException {
		_rollingSimulation.setRSLead(RSLeadPlus);
	}

	
	/**
	 * Each call asks DomainHolderMap again, because this holder keeps no forecasts of its own.
	 */
	public ForecastHolder[] getForecastsInRange() throws ForecastingException  {
		return DomainHolderMap.getSimulationForecasts(_rollingSimulation);
	}

	public RollingSimulationStatistics[] getRollingSimulationStatistics() throws RollingSimulationException  {
		return _rollingSimulation.getRollingSimulationStatistics();
	}

}
