/*
 * Extends an OverridePoint with four extra doubles: outforActual, outforPredict, recforActual and
 * recforPredict. They start as NaN and are filled only by the eight-argument and five-argument
 * constructors or by the setters. Constructors that take an OverridePoint copy its time ID,
 * override value, modified flag and lock level through its getters and keep no reference to it.
 */
package com.ralnoro.analytics.forecasting.overrides;

import com.ralnoro.analytics.forecasting.OverridePoint;

public class AugmentedUserOverridePoint extends OverridePoint {
 
	/**
	 * NaN means the value was never supplied, so callers can test it with Double.isNaN. The
	 * no-argument, four-argument and copy constructors leave all four at NaN.
	 */
	protected double outforActual = Double.NaN;
	protected double outforPredict = Double.NaN;
	protected double recforActual = Double.NaN;
	protected double recforPredict = Double.NaN;
	
	public AugmentedUserOverridePoint(){
		super();
	}
	
	public AugmentedUserOverridePoint(double timeIDValue, double value, boolean modified, int lockLevel){
		super(timeIDValue, value, modified, lockLevel);
	}
 
	/**
	 * op must be non-null because its getters are called first. Only the four base fields are
	 * copied.
	 */
	public AugmentedUserOverridePoint(OverridePoint op){
		super(op.getTimeIDValue(), op.getOverride(), op.isModified(), op.getLockLevel());
	}

	public AugmentedUserOverridePoint(double timeIDValue, double value, boolean modified, int lockLevel,
																		double OUTFOR_ACTUAL,
																		double OUTFOR_PREDICT,
																		double RECFOR_ACTUAL,
																		double RECFOR_PREDICT){
		super(timeIDValue, value, modified, lockLevel);
		outforActual = OUTFOR_ACTUAL;
		outforPredict = OUTFOR_PREDICT;
		recforActual = RECFOR_ACTUAL;
		recforPredict= RECFOR_PREDICT;
	}
 
	public AugmentedUserOverridePoint(OverridePoint op,
			                           double OUTFOR_ACTUAL,
							  	 	   double OUTFOR_PREDICT,
							  	 	   double RECFOR_ACTUAL,
							  	 	   double RECFOR_PREDICT){
		super(op.getTimeIDValue(), op.getOverride(), op.isModified(), op.getLockLevel());
		outforActual = OUTFOR_ACTUAL;
		outforPredict = OUTFOR_PREDICT;
		recforActual = RECFOR_ACTUAL;
		recforPredict= RECFOR_PREDICT;
	}

	public double getOutforActual() {
		return outforActual;
	}

	public void setOutforActual(double outforActual) {
		this.outforActual = outforActual;
	}

	public double getOutforPredict() {
		return outforPredict;
	}

	public void setOutforPredict(double outforPredict) {
		this.outforPredict = outforPredict;
	}

	public double getRecforActual() {
		return recforActual;
	}

	public void setRecforActual(double recforActual) {
		this.recforActual = recforActual;
	}

	public double getRecforPredict() {
		return recforPredict;
	}

	public void setRecforPredict(double recforPredict) {
		this.recforPredict = recforPredict;
	}
	

}
