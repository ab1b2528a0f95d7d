/*
 * Extends OverridePoint with four extra double values, outforActual, outforPredict, recforActual
 * and recforPredict, each kept in a protected field with a plain getter and setter. Constructors
 * either pass the time ID value, override, modified flag and lock level straight to the
 * superclass, or copy those four from an existing OverridePoint. Two constructors also set the
 * extra values. Any extra value a constructor does not receive stays NaN.
 */
package com.ralnoro.analytics.forecasting.client.impl.overrides;

import com.ralnoro.analytics.forecasting.client.api.OverridePoint;

/**
 * This class is an OverridePoint with four more internal override forecast
 * values.    
 */
public class AugmentedUserOverridePoint extends OverridePoint {

	private static final long serialVersionUID = 1L;
	
	protected double outforActual = Double.NaN;
	protected double outforPredict = Double.NaN;
	
	protected double recforActual = Double.NaN;
	protected double recforPredict = Double.NaN;
	
	public AugmentedUserOverridePoint(){
		super();
	}
	
	public AugmentedUserOverridePoint(double timeIDValue, double override, boolean isModified, int lockLevel){
		super(timeIDValue, override, isModified, lockLevel);
	}
	
	/**
	 * Copies only the base fields of op, so if op is itself an AugmentedUserOverridePoint its four
	 * extra values are not carried over and remain NaN.
	 */
	public AugmentedUserOverridePoint(OverridePoint op){
		super(op.getTimeIDValue(), op.getOverride(),op.isModified(), op.getLockLevel());
	}
	
	public AugmentedUserOverridePoint(double timeIDValue, double override, boolean isModified, int lockLevel, double outforActual, double outforPredict,double recforActual,double recforPredict){
		super(timeIDValue, override, isModified, lockLevel);
		this.outforActual = outforActual;
		this.outforPredict = outforPredict;
		this.recforActual = recforActual;
		this.recforPredict = recforPredict;
	}
	/**
	 * Copies the same base fields from op as the single-argument copy constructor, then replaces
	 * the NaN defaults with the four given extra values.
	 */
	public AugmentedUserOverridePoint(OverridePoint op,double outforActual, double outforPredict,double recforActual,double recforPredict){
		super(op.getTimeIDValue(), op.getOverride(), op.isModified(), op.getLockLevel());
		this.outforActual = outforActual;
		this.outforPredict = outforPredict;
		this.recforActual = recforActual;
		this.recforPredict = recforPredict;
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
