/*
 * Defines the fixed set of analysis kinds as constants, each carrying a display id, an slist tag
 * and a database enum number. Each constant's description is read from a resource bundle under
 * "AnalysisType." plus its tag. getValues builds the list that lookup scans, className turns the
 * id into an identifier, and getDefault and getHidden each name one fixed constant.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.util.ResourceBundle;

public class AnalysisType extends EnumeratedDBDataType
{
	/**
	 * Must be declared before the constants, because static fields initialize in order and each
	 * constant's constructor calls RB.getString; declared later, RB would still be null then.
	 */
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(AnalysisType.class);
	public static final String RBKEY = "AnalysisType.";

	/**
	 * 2
	 */
	public static final AnalysisType	SENSITIVITY			= new AnalysisType("Sensitivity Analysis", "SENSITIVITY",2);
	/**
	 * 3
	 */
	public static final AnalysisType	PLCURVE				= new AnalysisType("Profit/Loss Curve Analysis", "PLCURVE",3);
	/**
	 * 4
	 */
	public static final AnalysisType	PLSURFACE			= new AnalysisType("Profit/Loss Surface Analysis", "PLSURFACE",4);
	/**
	 * 5
	 */
	public static final AnalysisType	SCENARIO			= new AnalysisType("Scenario Analysis", "SCENARIO",5);
	/**
	 * 6
	 */
	public static final AnalysisType	COVARIANCESIM		= new AnalysisType("Covariance Simulation", "COVARIANCESIM",6);
	/**
	 * 7
	 */
	public static final AnalysisType	MONTECARLOSIM		= new AnalysisType("Monte Carlo Simulation", "MONTECARLOSIM",7);
	/**
	 * 8
	 */
	public static final AnalysisType	HISTORICALSIM		= new AnalysisType("Historical Simulation", "HISTORICALSIM",8);
	/**
	 * 9
	 */
	public static final AnalysisType	SCENARIOSIM			= new AnalysisType("Scenario Simulation", "SCENARIOSIM",9);
	/**
	 * 10
	 */
	public static final AnalysisType	DELTANORMAL			= new AnalysisType("Delta-Normal Analysis", "DELTANORMAL",10);
	/**
	 * 13
	 */
	public static final AnalysisType	CASHFLOW			= new AnalysisType("Cash Flow Analysis", "CASHFLOW",13);
	/**
	 * 14
	 */
	public static final AnalysisType	CUREXPOSURE			= new AnalysisType("Current Exposure Analysis", "CUREXPOSURE",14);
	/**
	 * 15
	 */
	public static final AnalysisType	POTEXPOSURE			= new AnalysisType("Potential Exposure Analysis", "POTEXPOSURE",15);
	/**
	 * 17
	 */
	public static final AnalysisType	PORTOPT				= new AnalysisType("Portfolio Optimization", "PORTOPT",17);
	/**
	 * 18
	 */
	public static final AnalysisType	MIXED				= new AnalysisType("Mixed Simulation", "MIXED",18);

	protected String _slistId = null;

	/**
	 * A missing bundle key makes RB.getString throw while the class initializes, so every tag
	 * needs an entry.
	 */
	private AnalysisType(String id, String slistId, int dbenum)
	{
		super(id, dbenum, RB.getString(RBKEY+slistId));
		this._slistId = slistId;
	}

	/**
	 * Instances made this way have a null slist tag.
	 */
	public AnalysisType(){}

	protected String getDBKeyPrefix()
	{
		return "T";
	}

	/**
	 * Each call returns a new array, so a caller changing it does not affect later calls; the
	 * order differs from the enum numbers.
	 */
	public final static AnalysisType[] getValues()
	{
		final AnalysisType[] list =
		{
			SENSITIVITY, SCENARIO, PLCURVE, PLSURFACE, CUREXPOSURE, HISTORICALSIM, MONTECARLOSIM, COVARIANCESIM, POTEXPOSURE, SCENARIOSIM, DELTANORMAL, CASHFLOW, PORTOPT, MIXED
		};
		return list;
	}

	public static final AnalysisType getDefault()
	{
		return MONTECARLOSIM;
	}

	public static final AnalysisType getHidden()
	{
		return COVARIANCESIM;
	}

	protected String paramString()
	{
		final StringBuffer sb = new StringBuffer();
		sb.append("AnalysisType[");
		sb.append("id=");
		sb.append(getID());
		sb.append(",description=");
		sb.append(toString());
		sb.append("]");
		return sb.toString();
	}

	public String toString()
	{
		return _description;
	}

	// the id with '-', '/' and spaces removed
	public String className()
	{
		final StringBuffer sb = new StringBuffer();
		String idStr = (String)getID();
		idStr = idStr.replace('-', ' ');
		idStr = idStr.replace('/', ' ');

		int i = 0;
		int j = 0;
		int k = 0;
		// Each pass appends the text up to the next space and stops once no space remains, e.g.
		// "Profit/Loss Curve Analysis" becomes "Profit Loss Curve Analysis" and then
		// "ProfitLossCurveAnalysis".
		do
		{
			j = idStr.indexOf(" ", i);
			k = ((j != -1) ? j : idStr.length());
			sb.append(idStr.substring(i, k));
			i = j + 1;
		}
		while (j > 0);
		return sb.toString();
	}

	public static final AnalysisType lookup(Object id)
	{
		final AnalysisType[] AnalysisTypes = getValues();
		final int n = AnalysisTypes.length;
		for (int i = 0; i < n; i++)
		{
			if (AnalysisTypes[i].equals(id))
				return AnalysisTypes[i];
		}
		// Returns null when no constant in getValues matches, including for a null id.
		return null;
	}

	public String getSlistTag()
	{
		return this._slistId;
	}

	public final static boolean isRiskFactorAnalysis(final AnalysisType at)
	{
		// True for PLSURFACE, PLCURVE and SCENARIO; every other type and null give false.
		return PLSURFACE.equals(at) || PLCURVE.equals(at) || SCENARIO.equals(at);
	}
}
