/*
 * Holds the settings of a cash-flow analysis (analysis kind, analysis name, duration, bucket type
 * and a factor array) and turns them into arguments for the rdui_anl_cf_save macro.
 * getAnalysisInfo builds a keyed MappedList from the base analysis data plus cash-flow and
 * risk-factor rows. fromMappedList copies the keys it recognises into the fields. validate
 * requires an analysis type before saving, and addMacroValues picks its arguments by that type on
 * top of the base arguments.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.CashFlowAnalysis;
import com.ralnoro.analytics.risk.c_shared.models.EnvironmentException;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

public class ICashFlowAnalysis extends IAnalysis implements CashFlowAnalysis {

	static final public ResourceBundle RB = ResourceManager.getResourceBundle(ICashFlowAnalysis.class);
	final static public String RBKEY = ResourceManager.getResourcePrefix(ICashFlowAnalysis.class);

	public static IAnalysis newInstance(ISession session) throws RiskException {
		return new ICashFlowAnalysis(session);
	}

	public static IAnalysis newInstance(ISession session, String name) throws RiskException {
		return newInstance(session, name, (MappedList) null);
	}

	/**
	 * Builds the named analysis and hands it, with analysisList, to IAnalysis.defaultLoad; the
	 * two-argument overload passes a null list.
	 */
	public static IAnalysis newInstance(ISession session, String name, MappedList analysisList)
			throws RiskException {
		return IAnalysis.defaultLoad(session, name, analysisList, new ICashFlowAnalysis(session, name));
	}

	public AnalysisType getType() {
		return AnalysisType.CASHFLOW;
	}

	public String getCFAnalysisType() {
		return _cfAnalysisType;
	}

	public void setCFAnalysisType(String analysis) {
		_cfAnalysisType = analysis;
	}

	public String getAnalysisName() {
		return _analysisName;
	}

	public void setAnalysisName(String analysisName) {
		_analysisName = analysisName;

	}

	/**
	 * An unset or empty duration comes back as the literal NONE rather than null, so callers
	 * always get a non-empty value.
	 */
	public String getDuration() {
		if (_duration != null && _duration.length() != 0) {
			return _duration;
		} else {
			return "NONE";
		}
	}

	public void setDuration(String duration) {
		_duration = duration;
	}

	/**
	 * Same NONE fallback as getDuration.
	 */
	public String getBucketType() {
		if (_bucketType != null && _bucketType.length() != 0) {
			return _bucketType;
		} else {
			return "NONE";
		}
	}

	public void setBucketType(String bucketType) {
		_bucketType = bucketType;
	}

	public String[] getFactors() {
		return _factors;
	}

	/**
	 * Returns a new list with each factor added under a null key in ascending string order, or an
	 * empty list when no factors are set. Arrays.asList is a view over _factors, so sorting it
	 * also reorders _factors itself. For example, {"b","a"} becomes {"a","b"}, and later
	 * getFactors and addMacroValues calls see that order.
	 */
	public MappedList getFactorsList() {
		MappedList l = new NoNullMappedList();
		String itemName = null;
		if (_factors == null) {
			return l;
		}
		List<String> factors2 = Arrays.asList(_factors);
		Collections.sort(factors2);
		for (int i = 0; i < factors2.size(); i++) {
			String strValue = factors2.get(i);
			l.add(itemName, strValue);
		}
		return l;
	}

	public void setFactors(String[] factors) {
		_factors = factors;
	}

	/**
	 * A null array leaves the current factors untouched; otherwise each element is cast to String.
	 */
	public void setFactors(Object[] factors) {
		if (factors == null) {
			return;
		}

		int n = factors.length;
		_factors = new String[n];
		for (int i = 0; i < n; i++) {
			_factors[i] = (String) factors[i];
		}
	}

	/**
	 * Copies values by position and ignores keys; _factors is replaced only after every value has
	 * been copied.
	 */
	public void setFactors(MappedList list) {
		String[] factors = new String[list.size()];
		for (int i = 0; i < factors.length; i++) {
			factors[i] = (String) list.get(i);
		}
		_factors = factors;
	}

	/**
	 * Only keys present in the list are applied and null values are skipped, so absent data keeps
	 * the current field value. MOREDATE may be any Number and is truncated to int for the offset.
	 */
	protected void fromMappedList(MappedList list) {

		if (list.containsKey("FACTORS")) {
			MappedList l = (MappedList) list.get("FACTORS");
			setFactors(l);
		}
		if (list.containsKey("MOREDATE")) {
			Number n = (Number) list.get("MOREDATE");
			if (n != null) {
				setEvalDateOffset(n.intValue());
			}
		}
		if (list.containsKey("EVALDATE")) {
			Number n = (Number) list.get("EVALDATE");
			if (n != null) {
				setEvalDate(n.doubleValue());
			}
		}
		if (list.containsKey("DURATION")) {
			String s = (String) list.get("DURATION");
			if (s != null) {
				setDuration(s);
			}
		}
		if (list.containsKey("BUCKETTYPE")) {
			String s = (String) list.get("BUCKETTYPE");
			if (s != null) {
				setBucketType(s);
			}
		}
		if (list.containsKey("ANALYSIS")) {
			String s = (String) list.get("ANALYSIS");
			if (s != null) {
				setCFAnalysisType(s);
			}
		}
		if (list.containsKey("ANALYSIS_NM")) {
			String s = (String) list.get("ANALYSIS_NM");
			if (s != null) {
				// If conversion fails, the trace is printed and the name is still stored
				// unconverted.
				try {
					s = getEnvironment().convertRiskObjectNameToMixedCase(s, ObjectType.OBJ_ANALYSIS);
				} catch (RiskException re) {
					re.printStackTrace();
				} 
				setAnalysisName(s);
			}

		}

	}

	/**
	 * Base checks run first, then a null type or one of length 0 or 1 is rejected: "X" fails,
	 * "traditional" passes.
	 */
	public void validate() throws RiskException {
		super.validate();
		if (_cfAnalysisType == null || _cfAnalysisType.length() <= 1)
			throw new EnvironmentException(RB.getString("ICashFlowAnalysis.errmsg.analysisMissing"));
	}

	public ICashFlowAnalysis(ISession session) {
		super(session);
	}

	public ICashFlowAnalysis(ISession session, String name) {
		super(session, name);
	}

	/**
	 * All three steps fill the same list, which fromMappedList later reads.
	 */
	public static MappedList getAnalysisInfo(ISession session, String name) throws RiskException {
		MappedList list = IAnalysis.getAnalysisInfo(session, name);
		IAnalysisDBPull.addAnalysisCashFlowElements(session, name, list); // cashflows: factors,
																			// dates, analysis
																			// type;
		IAnalysisDBPull.addAnalysisInfoRiskFactors(session, name, list); // risk factors;
		return list;
	}

	public static final int numberTypes = 3;
	private String _cfAnalysisType;
	private String _analysisName;
	private String _duration;
	private String _bucketType;
	private String[] _factors;

	public String getSaveMacroName() {
		return "rdui_anl_cf_save";
	}

	protected void addMacroValues(StringBuffer macroCall) {
		super.addMacroValues(macroCall);

		String cfAnalType = getCFAnalysisType();
		// partialdur sends the type plus a space-separated factor group: factors {"F1","F2"} give
		// ",analysis=partialdur ,pdurfactors=(F1 F2) ". traditional sends the type alone, and any
		// other type sends the stored analysis name instead, if one is set.
		if (cfAnalType.equalsIgnoreCase("partialdur")) {
			macroCall.append(",analysis=" + cfAnalType.toString() + " ");
			String[] factors = getFactors();
			if (factors != null && factors.length > 0) {
				StringBuffer factorsBuff = new StringBuffer();
				for (int i = 0; i < factors.length; i++) {
					if (i > 0) {
						factorsBuff.append(" ");
					}
					factorsBuff.append(factors[i]);
				}
				if (factorsBuff.length() > 0) {
					macroCall.append(",pdurfactors=(" + factorsBuff.toString() + ") ");
				}
			}
		} else if (cfAnalType.equalsIgnoreCase("traditional")) {
			macroCall.append(",analysis=" + cfAnalType.toString() + " ");
		} else {
			String analysisName = getAnalysisName();
			if (analysisName != null && analysisName.length() > 0) {
				macroCall.append(",analysis=" + getAnalysisName());
			}
		}

		// getBucketType and getDuration never return null or empty, so both arguments are always
		// appended, as NONE when unset.
		String bucketType = getBucketType();
		if (bucketType != null && bucketType.length() != 0) {
			macroCall.append(",buckettype=" + bucketType.toString() + "");
		}

		String duration = getDuration();
		if (duration != null && duration.length() != 0) {
			macroCall.append(",duration=" + duration.toString() + "");
		}

	}

}
