/*
 * Carries the simulation settings that are stored as simulation.xml: the name, library name, the
 * four variable names and the start and end times. The copying constructor takes a snapshot of a
 * SimulationImpl just before it is stored. The no-argument constructor and setters let an empty
 * bean be filled field by field, and the loading SimulationImpl constructor reads it back through
 * the getters. The directory and update status are not part of it.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.simulation;

import com.ralnoro.analytics.ets.tsx.simulation.SimulationException;

public class SimulationImplPersistenceBean {

	/**
	 * Joined to the simulation directory by SimulationImpl.save to form the stored file's path.
	 */
	public final static String FILE_NAME = "simulation.xml";

	private String name;
	private String libName;

	private String xVariable;
	private String yVariable;
	private String bubbleSizeVariable;
	private String bubbleTextureVariable;
	private String startTime;
	private String endTime;

	public SimulationImplPersistenceBean() {
	};

	/**
	 * Copies each value as it is, nulls included, with no checks. Changes to the simulation after
	 * this call do not reach the bean.
	 */
	public SimulationImplPersistenceBean(SimulationImpl sim)
			throws SimulationException {
		name = sim.getName();
		xVariable = sim.getXVariableName();
		yVariable = sim.getYVariableName();
		bubbleSizeVariable = sim.getBubbleSizeVariableName();
		bubbleTextureVariable = sim.getBubbleTextureVariableName();
		startTime = sim.getStartTime();
		endTime = sim.getEndTime();
		libName = sim.getLibname();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getXVariable() {
		return xVariable;
	}

	public void setXVariable(String var) {
		this.xVariable = var;
	}

	public String getYVariable() {
		return yVariable;
	}

	public void setYVariable(String var) {
		yVariable = var;
	}

	public String getBubbleSizeVariable() {
		return bubbleSizeVariable;
	}

	public void setBubbleSizeVariable(String var) {
		bubbleSizeVariable = var;
	}

	public String getBubbleTextureVariable() {
		return bubbleTextureVariable;
	}

	public void setBubbleTextureVariable(String var) {
		bubbleTextureVariable = var;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String time) {
		this.startTime = time;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String time) {
		this.endTime = time;
	}

	public String getLibName() {
		return libName;
	}

	public void setLibName(String libName) {
		this.libName = libName;
	}

}
