/*
 * Base for analyses that carry a list of risk-factor vectors plus an evaluation date, read from
 * and written to MappedList structures. Loading reads the outer list through the parent class,
 * then the "DETAILS" sublist, whose optional "EVALDATE" and factor sublist (named by
 * getDetailsName) are turned into vectors by the subclass's convertFromRFListMappedList. Writing
 * mirrors this: EVALDATE as a SAS date number, then the subclass's getRiskFactorsList under the
 * given name, then the parent's fields. The held list is private and receives only duplicateMe
 * results, and getRiskFactors hands out duplicates too, so caller lists and stored vectors stay
 * separate.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.analysis;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.RFVector;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorAnalysis;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class IRiskFactorAnalysis extends IAnalysis implements
		RiskFactorAnalysis {
	private List<RFVector> _riskFactors;

	public static MappedList getAnalysisInfo(final ISession session,
			final String name) throws RiskException {
		final MappedList list = IAnalysis.getAnalysisInfo(session, name);
		IAnalysisDBPull.addOutVars(session, name, list);
		IAnalysisDBPull.addAnalysisInfoRiskFactors(session, name, list);
		return list;
	}

	public IRiskFactorAnalysis(final ISession session) {
		super(session);
	}

	public IRiskFactorAnalysis(final ISession session, final String name) {
		super(session, name);
	}

	@Override
	public void addRiskFactors(final List<RFVector> riskFactors) {
		if (_riskFactors == null)
			_riskFactors = new ArrayList<RFVector>();
		if (riskFactors == null)
			return;
		for (int i = 0; i < riskFactors.size(); i++) {
			_riskFactors.add(riskFactors.get(i).duplicateMe());
		}
	}

	protected abstract List<RFVector> convertFromRFListMappedList(
			MappedList mlist);

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.IAnalysis#fromMappedList(com.ralnoro.analytics.cmp.util.MappedList)
	 */
	@Override
	public void fromMappedList(final MappedList list) {
		super.fromMappedList(list);
		final MappedList detailsList = (MappedList) list.get("DETAILS");
		// The details sublist is read twice, first for date and factors, then by the parent
		// parser, so keys the parent knows are also picked up from inside "DETAILS".
		fromMappedList(detailsList, getDetailsName());
		super.fromMappedList(detailsList);
	}

	protected void fromMappedList(final MappedList list, final String name) {
		/*
		 * Load in the "EVALDATE", if present.
		 */
		if (list.containsKey("EVALDATE")) {
			final Number n = (Number) list.get("EVALDATE");
			if (n != null)
				setEvalDate(n.doubleValue());
		}

		/*
		 * Risk factors
		 */
		final List<RFVector> riskFactors = convertFromRFListMappedList((MappedList) list
				.get(name));
		// Goes through setRiskFactors, so a reload replaces earlier factors rather than appending
		// to them.
		setRiskFactors(riskFactors);
	}

	public String getDetailsName() {
		return "FACTORS";
	}

	@Override
	public List<RFVector> getRiskFactors() {
		final ArrayList<RFVector> rfs = new ArrayList<RFVector>();
		// With nothing stored yet an empty list is returned, never null.
		if (_riskFactors == null)
			return rfs;
		for (int i = 0; i < _riskFactors.size(); i++) {
			final RFVector rf = _riskFactors.get(i);
			rfs.add(rf.duplicateMe());
		}
		return rfs;
	}

	protected abstract MappedList getRiskFactorsList();

	protected String[] getSelectedFactorNames() {
		final int size = _riskFactors.size();
		final String[] names = new String[size];
		for (int i = 0; i < names.length; i++) {
			final List<?> l = (List<?>) _riskFactors.get(i);
			names[i] = (String) l.get(0);
		}
		return names;
	}

	@Override
	public void setRiskFactors(final List<RFVector> riskFactors) {
		// Replacing the list first means a null argument leaves an empty list instead of the old
		// factors.
		_riskFactors = new ArrayList<RFVector>();
		addRiskFactors(riskFactors);
	}

	protected void toMappedList(final MappedList list, final String name) {
		final Date date = getEvalDate();
		// EVALDATE is left out when no date is set, matching the loader, which treats the key as
		// optional.
		if (date != null)
			list.add("EVALDATE", new Double(SASDate.toSASDate(date)));

		list.add(name, getRiskFactorsList());
		// The parent's fields are added after the date and factors, into the same list.
		toMappedList(list);
	}

	@Override
	public void validate() throws RiskException {
		super.validate();
	}
}
