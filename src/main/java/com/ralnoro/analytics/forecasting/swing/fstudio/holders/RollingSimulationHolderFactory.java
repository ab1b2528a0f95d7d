/*
 * Turns a fitted model's rolling simulation into a RollingSimulationHolder. The public getter asks
 * the model for a simulation and, when one is returned, passes it through the base class's
 * getHolder. computeKey and createNewInstance supply the key and the new holder for a
 * RollingSimulation, and both throw ClassCastException for any other type.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.FittedModel;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.simulations.RollingSimulation;

public class RollingSimulationHolderFactory extends AbstractDomainHolderFactory{
		
	public RollingSimulationHolderFactory() {
		super();
	}

	/**
	 * A null simulation from the model returns null without calling the base class, and exceptions
	 * from createRollingSimulation propagate.
	 */
	public RollingSimulationHolder getSimulationHolder( FittedModel fittedModel) throws ForecastingException {
		RollingSimulation simulation = fittedModel.createRollingSimulation();
		if (simulation !=null)
			return getSimulationHolder(simulation);
		else
			return null;
	}
	
	/**
	 * Returns null when getHolder yields null, and throws ClassCastException when it yields
	 * another holder type.
	 */
	private RollingSimulationHolder getSimulationHolder( RollingSimulation simulation) throws ForecastingException {
		DomainHolder domainHolder = super.getHolder(simulation);
		RollingSimulationHolder simulationHolder = null;		
		if (domainHolder != null) {
			if (domainHolder instanceof RollingSimulationHolder) 
				simulationHolder = (RollingSimulationHolder) domainHolder;
			else 
				throw new ClassCastException();			
		}		
		return simulationHolder;		
	}

	public boolean cachingSupported() {
		return false;
	}

	/**
	 * The key is the simulation's hashCode written in decimal, so a hash of 4711 gives "4711"; the
	 * key tells simulations apart only as far as their hashCode values differ.
	 */
	public Object computeKey(Object domainObject) throws ForecastingException {
		Object key = null;		
		if (domainObject instanceof RollingSimulation) {
			RollingSimulation simulation = (RollingSimulation) domainObject;
			key = Integer.toString(simulation.hashCode());
		} else {
			throw new ClassCastException("Expecting a RollingSimulation object");			
		}		
		return key;
	}

	public DomainHolder createNewInstance(Object domainObject)
			throws ForecastingException {
		RollingSimulation simulation = null;		
		if (domainObject instanceof RollingSimulation) {
			simulation = (RollingSimulation) domainObject;
			return new RollingSimulationHolder(simulation);
		} else {
			throw new ClassCastException("Expecting a RollingSimulation object");			
		}
	}

}
