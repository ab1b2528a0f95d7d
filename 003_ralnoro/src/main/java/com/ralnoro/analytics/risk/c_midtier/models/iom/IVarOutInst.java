/*
 * Holds the output behavior settings shared by output-capable variables: computation type, post
 * processing, roll up, and the FX, holding and short position adjustment flags. The settings are
 * filled either through the setters or by fromRdVariableTable reading a variable table row, and
 * addMacroValues appends them to the save macro call after the base values. Most getters call
 * verifyDetailsFilled before reading. Unset enums fall back to defaults when read: UNBOUNDED
 * computation, REGULAR roll up and REGULAR post processing.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.VarComputationType;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VarOutInstSupport;
import com.ralnoro.analytics.risk.c_shared.models.VarPostProcessingType;
import com.ralnoro.analytics.risk.c_shared.models.VarProfitLossType;
import com.ralnoro.analytics.risk.c_shared.models.VarRollUpType;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Base class for variables that carry output behavior settings
 * (computation type, post processing, roll up and adjustments).
 */
public abstract class IVarOutInst extends IVariable
		implements VarOutInstSupport, IVariable.ProcessesRdVariableTable {

	/**
	 * The three enum settings stay null until set; the getters substitute their defaults without
	 * storing them.
	 */
	private VarComputationType _comptype;
	private VarPostProcessingType _varpost;
	private VarRollUpType _rollup;
	/**
	 * The flags are negative: true means the adjustment is switched off, and addMacroValues writes
	 * that as =NO.
	 */
	private boolean _nofx = false;
	private boolean _noholding = false;
	private boolean _noshortpos = false;

	public IVarOutInst(ISession session, VarObjectType kind) {
		super(session, kind);
	}

	public void setComputationTypeEnum(VarComputationType comptype) {
		this._comptype = comptype;
	}

	public void setComputationType(String comptype) {
		this._comptype = VarComputationType.lookup(comptype);
	}

	public VarComputationType getComputationTypeEnum() {
		verifyDetailsFilled();
		if (_comptype != null)
			return _comptype;
		return VarProfitLossType.UNBOUNDED;
	}

	/**
	 * Unlike getComputationTypeEnum, this does not call verifyDetailsFilled, so it reflects only
	 * what has been set so far.
	 */
	public String getComputationType() {
		if (_comptype != null)
			return _comptype.getDBKey();
		return VarProfitLossType.UNBOUNDED.getDBKey();
	}

	public void setRollUp(String rollup) {
		this._rollup = VarRollUpType.lookup(rollup);
	}

	public void setRollUpEnum(VarRollUpType rollup) {
		this._rollup = rollup;
	}

	public String getRollUp() {
		if (this._rollup != null)
			return this._rollup.getDBKey();
		return VarRollUpType.REGULAR.getDBKey();
	}

	public VarRollUpType getRollUpEnum() {
		verifyDetailsFilled();
		if (this._rollup != null)
			return this._rollup;
		return VarRollUpType.REGULAR;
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
		verifyDetailsFilled();
		return _nofx;
	}

	public boolean getNoHoldingAdjustment() {
		verifyDetailsFilled();
		return _noholding;
	}

	public boolean getNoShortPosAdjustment() {
		verifyDetailsFilled();
		return _noshortpos;
	}

	public void setPostProcessing(int varpost) {

		this._varpost = VarPostProcessingType.lookup(varpost);
	}

	public void setPostProcessingEnum(VarPostProcessingType varpost) {
		this._varpost = varpost;
	}

	public int getPostProcessing() {
		verifyDetailsFilled();
		if (_varpost != null)
			return _varpost.intValue();
		return VarPostProcessingType.REGULAR.intValue();
	}

	/**
	 * Like {@link #getPostProcessing()} only the raw enum value is returned,
	 * rather than the enum converted to an int.
	 */
	public VarPostProcessingType getPostProcessingEnum() {
		// There is no default and no verifyDetailsFilled call here, so the result is null until a
		// value is set.
		return this._varpost;
	}

	public boolean supportsOutputBehavior() {
		return true;
	}

	@Override
	protected void addMacroValues(StringBuffer macroCall) {
		super.addMacroValues(macroCall);

		// Variables without output behavior don't store computation, shorts, fx, etc.
		if (!supportsOutputBehavior())
			return;

		// getComputationTypeEnum falls back to UNBOUNDED, so this branch appends unless an
		// override returns null.
		VarComputationType cmptype = getComputationTypeEnum();
		if (cmptype != null)
			macroCall.append("," + cmptype.getSASCodeTranslation());

		// if post processing is bad, don't put it on the command line
		int processType = getPostProcessing();
		try {
			// The value round-trips through the int from getPostProcessing, so an unset value
			// reaches lookup as REGULAR.
			VarPostProcessingType ppt = VarPostProcessingType.lookup(processType);
			macroCall.append("," + ppt.getSASCodeTranslation());
		} catch (Exception e) {
			// don't add an invalid value to the macro call
		}

		VarRollUpType rollup = getRollUpEnum();
		macroCall.append("," + rollup.getSASCodeTranslation());

		// Holding is written only when it is disabled, whereas short and fx always get an explicit
		// YES or NO. For example, all three flags false yields ",short=YES,fx=YES".
		if (getNoHoldingAdjustment())
			macroCall.append(",holding=NO");

		if (getNoShortPosAdjustment())
			macroCall.append(",short=NO");
		else
			macroCall.append(",short=YES");

		if (getNoFXAdjustment())
			macroCall.append(",fx=NO");
		else
			macroCall.append(",fx=YES");

	}

	@Override
	protected void fromRdVariableTable(ResultSet details)
			throws SQLException {
		// Base columns are read first. Each flag below maps the string "0" to true (adjustment
		// off) and any other value to false; the columns are dereferenced directly, so they must
		// not be null.
		super.fromRdVariableTable(details);

		String fx = details.getString("FX_FLG");
		setNoFXAdjustment(fx.equals("0"));

		String hld = details.getString("HOLDING_FLG");
		setNoHoldingAdjustment(hld.equalsIgnoreCase("0"));

		String shortp = details.getString("SHORT_POSITION_FLG");
		setNoShortPosAdjustment(shortp.equalsIgnoreCase("0"));

		String compt = details.getString("COMPUTATION_TYPE_CD");
		// If lookup throws, the code is reported to standard error and the earlier computation
		// type stays in place. Roll up and post processing follow the same pattern.
		try {
			setComputationType(compt);
		} catch (Exception e) {
			System.err.println(getName() + " no computation type of " + compt);
		}

		String rollup = details.getString("ROLLUP_TYPE_CD");
		try {
			setRollUp(rollup);
		} catch (Exception e) {
			System.err.println(getName() + " no rollup type of " + rollup);
		}

		String post = details.getString("SETTING_METHOD_TYPE_CD");
		try {
			setPostProcessingEnum(VarPostProcessingType.lookup(post));
		} catch (Exception e) {
			System.err.println(getName() + " no post processing type of " + post);
		}
	}
}
