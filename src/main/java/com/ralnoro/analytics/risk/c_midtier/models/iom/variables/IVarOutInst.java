/*
 * Shared base for output and instrument variables, holding the computation type, post-processing
 * type, rollup type and three adjustment flags. fromRdVariableTable fills these from a row of the
 * variable table. addMacroValues appends them to the save macro after the base values, but only
 * when supportsOutputBehavior is true. Most getters call verifyDetailsFilled before reading a
 * field, and unset enum fields are reported as defaults.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.variables;

import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.VarComputationType;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VarOutInstSupport;
import com.ralnoro.analytics.risk.c_shared.models.VarPostProcessingType;
import com.ralnoro.analytics.risk.c_shared.models.VarProfitLossType;
import com.ralnoro.analytics.risk.c_shared.models.VarRollUpType;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class IVarOutInst extends IVariable implements VarOutInstSupport, IVariable.ProcessesRdVariableTable
{
	/**
	 * A null enum field means unset. The getters then substitute UNBOUNDED for the computation
	 * type, and REGULAR for post-processing and rollup.
	 */
	private VarComputationType _comptype;
	private VarPostProcessingType _varpost;
	private VarRollUpType _rollup;
	/**
	 * Each flag is true when that adjustment is switched off; the save macro writes it as NO.
	 */
	private boolean _nofx = false;
	private boolean _noholding = false;
	private boolean _noshortpos = false;


	public IVarOutInst(ISession session, VarObjectType kind)
	{
		super(session, kind);
	}


	@Override
	public void setComputationTypeEnum(VarComputationType comptype)
	{
		_comptype = comptype;
	}


	@Override
	public void setComputationType(String comptype)
	{
		_comptype = VarComputationType.lookup(comptype);
	}


	@Override
	public VarComputationType getComputationTypeEnum()
	{
		verifyDetailsFilled();

		if (_comptype != null)
		{
			return _comptype;
		}

		return VarProfitLossType.UNBOUNDED;
	}


	@Override
	public String getComputationType()
	{
		if (_comptype != null)
		{
			return _comptype.getDBKey();
		}

		return VarProfitLossType.UNBOUNDED.getDBKey();
	}


	@Override
	public void setRollUp(String rollup)
	{
		_rollup = VarRollUpType.lookup(rollup);
	}


	@Override
	public void setRollUpEnum(VarRollUpType rollup)
	{
		_rollup = rollup;
	}


	@Override
	public String getRollUp()
	{
		if (_rollup != null)
		{
			return _rollup.getDBKey();
		}

		return VarRollUpType.REGULAR.getDBKey();
	}


	@Override
	public VarRollUpType getRollUpEnum()
	{
		verifyDetailsFilled();

		if (_rollup != null)
		{
			return _rollup;
		}

		return VarRollUpType.REGULAR;
	}


	@Override
	public void setNoFXAdjustment(boolean b)
	{
		_nofx = b;
	}


	@Override
	public void setNoHoldingAdjustment(boolean b)
	{
		_noholding = b;
	}


	@Override
	public void setNoShortPosAdjustment(boolean b)
	{
		_noshortpos = b;
	}


	@Override
	public boolean getNoFXAdjustment()
	{
		verifyDetailsFilled();

		return _nofx;
	}


	@Override
	public boolean getNoHoldingAdjustment()
	{
		verifyDetailsFilled();

		return _noholding;
	}


	@Override
	public boolean getNoShortPosAdjustment()
	{
		verifyDetailsFilled();

		return _noshortpos;
	}


	@Override
	public void setPostProcessing(int varpost)
	{
		_varpost = VarPostProcessingType.lookup(varpost);
	}


	@Override
	public void setPostProcessingEnum(VarPostProcessingType varpost)
	{
		_varpost = varpost;
	}


	@Override
	public int getPostProcessing()
	{
		verifyDetailsFilled();

		if (_varpost != null)
		{
			return _varpost.intValue();
		}

		return VarPostProcessingType.REGULAR.intValue();
	}


	@Override
	public VarPostProcessingType getPostProcessingEnum()
	{
		// Unlike getPostProcessing, this returns the raw field without a check or a default, so it
		// can return null.
		return _varpost;
	}


	@Override
	protected void addMacroValues(StringBuffer macroCall, Object[] rowData)
	{
		super.addMacroValues(macroCall, rowData);

		if (!supportsOutputBehavior())
		{
			return;
		}

		// The call order sets the order of the appended macro text. Each setting's numeric
		// argument to addSaveValue belongs with it, so move the call and the number together.
		VarComputationType cmptype = getComputationTypeEnum();
		if (cmptype != null)
		{
			addSaveValue(macroCall, ",comptype=" + cmptype.getSASCodeTranslation(), rowData, cmptype.getReadVarsTranslation(), 19);
		}

		int processType = getPostProcessing();
		try
		{
			// The int is converted back to an enum. If the lookup fails, the post= part is skipped
			// and the remaining settings are still written.
			VarPostProcessingType ppt = VarPostProcessingType.lookup(processType);
			addSaveValue(macroCall, ",post=" + ppt.getSASCodeTranslation(), rowData, ppt.getReadVarsTranslation(), 24);

		}
		catch (Exception e)
		{
		}

		rollUpToMacro(macroCall, rowData);

		// For example, when setNoHoldingAdjustment(true) was called, the macro gets holding=NO;
		// otherwise it gets holding=YES. Short and fx follow the same inversion.
		String holdingAdjust = "YES";
		if (getNoHoldingAdjustment())
		{
			holdingAdjust = "NO";
		}
		addSaveValue(macroCall, ",holding=" + holdingAdjust, rowData, holdingAdjust, 22);

		String shortValue = "YES";
		if (getNoShortPosAdjustment())
		{
			shortValue = "NO";
		}
		addSaveValue(macroCall, ",short=" + shortValue, rowData, shortValue, 23);

		String fxAdjust = "YES";
		if (getNoFXAdjustment())
		{
			fxAdjust = "NO";
		}
		addSaveValue(macroCall, ",fx=" + fxAdjust, rowData, fxAdjust, 21);
	}


	/**
	 * The base version always writes a rollup, and getRollUpEnum turns an unset rollup into
	 * REGULAR. IVarInstrument overrides it to blank the value in some cases.
	 */
	protected void rollUpToMacro(StringBuffer macroCall, Object[] rowData)
	{
		VarRollUpType rollup = getRollUpEnum();
		addSaveValue(macroCall, ",rollup=" + rollup.getSASCodeTranslation(), rowData, rollup.getReadVarsTranslation(), 20);
	}


	@Override
	protected void fromRdVariableTable(ResultSet details) throws SQLException
	{
		super.fromRdVariableTable(details);

		// A flag of "0" turns the adjustment off. For example, FX_FLG "1" gives
		// setNoFXAdjustment(false), which becomes fx=YES when saved.
		String fx = details.getString("FX_FLG");
		setNoFXAdjustment(fx.equals("0"));

		String hld = details.getString("HOLDING_FLG");
		setNoHoldingAdjustment(hld.equalsIgnoreCase("0"));

		String shortp = details.getString("SHORT_POSITION_FLG");
		setNoShortPosAdjustment(shortp.equalsIgnoreCase("0"));

		String compt = details.getString("COMPUTATION_TYPE_CD");
		// A code the lookup cannot resolve is only logged. The field keeps its earlier value, so
		// an unset type still reads as the default.
		try
		{
			setComputationType(compt);
		}
		catch (Exception e)
		{
			System.err.println(getName() + " no computation type of " + compt);
		}

		String rollup = details.getString("ROLLUP_TYPE_CD");
		try
		{
			setRollUp(rollup);
		}
		catch (Exception e)
		{
			System.err.println(getName() + " no rollup type of " + rollup);
		}

		String post = details.getString("SETTING_METHOD_TYPE_CD");
		try
		{
			// Post-processing is looked up from the stored code string here, while
			// setPostProcessing takes the int form.
			setPostProcessingEnum(VarPostProcessingType.lookup(post));
		}
		catch (Exception e)
		{
			System.err.println(getName() + " no post processing type of " + post);
		}

	}


	/**
	 * This defaults to true; IVarInstrument narrows it to COMPUTED roles.
	 */
	public boolean supportsOutputBehavior()
	{
		return true;
	}
}
