/*
 * Abstract base for variables that carry output behavior: a computation type, a roll-up type, a
 * post-processing type and three flags that switch off FX, holding and short-position adjustments.
 * The setters store values as given. The computation and roll-up getters fall back to fixed
 * defaults while the field is null, so setting null restores the default. Subclasses still have to
 * name their kind through getVaribleType.
 */
package com.ralnoro.risk.dimensions.vars;

import com.ralnoro.risk.common.dimensions.objs.vars.RiskDimVarOutInstSupport;
import com.ralnoro.risk.common.dimensions.types.RiskDimInheritanceType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarComputationType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarPostProcessingType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarRollUpType;

import java.util.Date;

public abstract class IRiskDimVarOutInstSupport extends IRiskDimVariable
		implements RiskDimVarOutInstSupport {

	/**
	 * Null means unset; getComputationType then reports PROFIT_LOSS_UNBOUNDED.
	 */
	protected RiskDimVarComputationType _comptype;
	protected RiskDimVarPostProcessingType _varpost;
	protected RiskDimVarRollUpType _rollup;
	/**
	 * All three flags start false, so each adjustment stays on until its setter is called with
	 * true.
	 */
	protected boolean _nofx = false;
	protected boolean _noholding = false;
	protected boolean _noshortpos = false;

	public IRiskDimVarOutInstSupport(String name, String description,
			String longDescription, Date modDate,
			RiskDimInheritanceType itype, String envLibName, String envName,
			String envPath) {
		super(name, description, longDescription, modDate, itype, envLibName,
				envName, envPath);
	}

	public IRiskDimVarOutInstSupport(String name, String envLibName,
			String envShortName, String envPath) {
		super(name, envLibName, envShortName, envPath);
	}

	public IRiskDimVarOutInstSupport() {
	}

	public void setComputationType(RiskDimVarComputationType comptype) {
		this._comptype = comptype;
	}

	public RiskDimVarComputationType getComputationType() {
		// The default is only computed on read; the field itself stays null.
		if (_comptype != null)
			return _comptype;
		else
			return RiskDimVarComputationType.PROFIT_LOSS_UNBOUNDED;
	}

	public void setRollUpType(RiskDimVarRollUpType rollup) {
		this._rollup = rollup;
	}

	public RiskDimVarRollUpType getRollUpType() {
		// Unset or null roll-up reads as SIMPLE.
		if (_rollup != null)
			return _rollup;
		else
			return RiskDimVarRollUpType.SIMPLE;
	}

	public void setNoFXAdjustment(boolean b) {
		_nofx = b;
	}

	public void setNoHoldingAdjustment(boolean b) {
		_noholding = b;
	}

	public void setNoShortPosAdjustment(boolean b) {
		_noshortpos = b;
	}

	public boolean getNoFXAdjustment() {
		return _nofx;
	}

	public boolean getNoHoldingAdjustment() {
		return _noholding;
	}

	public boolean getNoShortPosAdjustment() {
		return _noshortpos;
	}

	public void setPostProcessingType(RiskDimVarPostProcessingType varpost) {
		_varpost = varpost;
	}

	/**
	 * Unlike the computation and roll-up getters, this one has no default and can return null.
	 */
	public RiskDimVarPostProcessingType getPostProcessingType() {
		return _varpost;
	}

	public boolean supportsOutputBehavior() {
		return true;
	}
}
