/*
 * Shared constants for the change tables: the perturbation choices, the variable kinds, and the
 * fixed indexes of the icon and name columns.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

public interface RFChangesEnums
{
	public static enum PertTypeEnum
	{
		AbsoluteChange, RelativeChange, SetToValue, StandardDevation, UseDefault
	};
	
	public static final int TABLE_VAR_ICON_COLUMN =0;
	public static final int TABLE_VAR_NAME_COLUMN    =1;

	public static enum VariableTypesEnum
	{
		CounterParty, Instrument, InstrumentArray, RiskFactor, RiskFactorCurve,
		All, Unknown
	};

}
