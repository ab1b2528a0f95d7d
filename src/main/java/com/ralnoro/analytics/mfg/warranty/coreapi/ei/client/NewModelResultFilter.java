/*
 * Two-value filter for new-model results. It offers a fixed read-only list of both values and
 * conversions to and from EIAlertFilter, so a choice made with one filter type can be carried over
 * to the other.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Represents the type of Filters for New Model entries
 */
public class NewModelResultFilter extends EnumeratedType
{

	private static final long serialVersionUID = 16512L;

	/**
	 * Ordinals are MY_RESULTS 0 and ALL_RESULTS 1, while the list below holds ALL_RESULTS first.
	 */
	public static final NewModelResultFilter ALL_RESULTS = new NewModelResultFilter(1, "NewModelResultFilter.AllResults.txt");
	public static final NewModelResultFilter MY_RESULTS= new NewModelResultFilter(0, "NewModelResultFilter.MyResults.txt");

	private static final List ALL_NEW_MODEL_RESULT_FILTERS;
	/**
	 * Static initializers run in textual order, so both constants exist when this block adds them;
	 * placed above them, it would fill the list with nulls.
	 */
	static
	{
		ArrayList tmp = new ArrayList(2);
		tmp.add(ALL_RESULTS);
		tmp.add(MY_RESULTS);
		// Wrapped read-only, so callers of getAllNewModelResultFilters cannot change the shared
		// list.
		ALL_NEW_MODEL_RESULT_FILTERS = Collections.unmodifiableList(tmp);
	}

	public static final List getAllNewModelResultFilters()
	{
		return ALL_NEW_MODEL_RESULT_FILTERS;
	}

	/**
	 * Only MY_SUBSCRIBED_ALERTS maps to MY_RESULTS; any other value, null included, maps to
	 * ALL_RESULTS.
	 */
	public static NewModelResultFilter convert_EIAlertFilter_to_NewModelResultFilter(EIAlertFilter eiaf)
	{
		if (EIAlertFilter.MY_SUBSCRIBED_ALERTS.equals(eiaf))
		{
			return MY_RESULTS;
		}
		else
		{
			return ALL_RESULTS;
		}
	}

	/**
	 * Reverse of the conversion above: MY_RESULTS becomes MY_SUBSCRIBED_ALERTS, and any other
	 * value, null included, becomes ALL_ALERTS.
	 */
	public static EIAlertFilter convert_NewModelResultFilter_to_EIAlertFilter(NewModelResultFilter nmrf)
	{
		if (MY_RESULTS.equals(nmrf))
		{
			return EIAlertFilter.MY_SUBSCRIBED_ALERTS;
		}
		else
		{
			return EIAlertFilter.ALL_ALERTS;
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////
	// Construction
	///////////////////////////////////////////////////////////////////////////////////////

	protected NewModelResultFilter(int ord, String strRep)
	{
		super(ord, strRep);
	}

	///////////////////////////////////////////////////////////////////////////////////////
	// Implementation
	///////////////////////////////////////////////////////////////////////////////////////

	protected String getStringResource(String rbKey, Locale locale)
	{
		return RB.getStringResource(rbKey, locale);
	}

}
