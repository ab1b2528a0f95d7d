/*
 * Scenario analysis whose shifts come from one of three sources chosen by a type string:
 * "_Changes_" uses the held scenario vectors, "_ParameterMatrix_" uses parameter-matrix
 * perturbations, and "_DataSet_" uses a named market data source. Loading reads the default shift,
 * the INPUTDS name and the PMDATA perturbations, then picks the type in that order of preference.
 * The same string steers addMacroValuesPerbInfo, which appends the matching CHANGES, PMDATA or
 * DATA argument to the macro call, and validate, which checks only what that source needs. The
 * mutators keep the perturbation list null rather than empty, so null means none.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.analysis;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IScenarioVector;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IScenarioVectorWithConstraints;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSourceType;
import com.ralnoro.analytics.risk.c_shared.models.ParameterMatrixPerturbation;
import com.ralnoro.analytics.risk.c_shared.models.PerturbationType;
import com.ralnoro.analytics.risk.c_shared.models.RFVector;
import com.ralnoro.analytics.risk.c_shared.models.ScenConstraintType;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioAnalysis;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioVector;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioVectorWithConstraints;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IScenarioAnalysis extends IRiskFactorAnalysis implements
		ScenarioAnalysis {
	public static MappedList getAnalysisInfo(final ISession session,
			final String name) throws RiskException {
		final MappedList list = IRiskFactorAnalysis.getAnalysisInfo(session,
				name);
		IAnalysisDBPull.addAnalysisScenario(session, name, list);
		return list;
	}

	/**
	 * Each element must be an IScenarioVector; its own mapped form is added under the vector's
	 * name, so the result is keyed by factor name. A null list gives an empty result.
	 */
	public static MappedList getRiskFactorsListAsMappedList(
			final List riskFactors) {
		final MappedList l = new NoNullMappedList();
		final int size = riskFactors != null ? riskFactors.size() : 0;
		for (int i = 0; i < size; i++) {
			final IScenarioVector sv = (IScenarioVector) riskFactors.get(i);
			final MappedList subhl = sv.getMappedList();
			l.add(sv.getName(), subhl);
		}
		return l;
	}

	public static IAnalysis newInstance(final ISession session)
			throws RiskException {
		return new IScenarioAnalysis(session);
	}

	public static IAnalysis newInstance(final ISession session,
			final String name) throws RiskException {
		return newInstance(session, name, (MappedList) null);
	}

	public static IAnalysis newInstance(final ISession session,
			final String name, MappedList mlist) throws RiskException {
		// Without supplied info the analysis is read through getAnalysisInfo; passing a list skips
		// that fetch.
		if (mlist == null) {
			mlist = getAnalysisInfo(session, name);
		}
		final IScenarioAnalysis sa = new IScenarioAnalysis(session, name);
		sa.fromMappedList(mlist);
		return sa;
	}

	private List<ParameterMatrixPerturbation> _perturbations;

	private MarketDataSource _datasource;

	private String _inputds;

	/**
	 * Starts as "_Changes_", so an analysis that is never loaded builds its macro call and
	 * validates in changes mode.
	 */
	private String _dataSourceType = "_Changes_";
	private PerturbationType _defaultPerbType;

	protected IScenarioAnalysis(final ISession session) {
		super(session);
	}

	protected IScenarioAnalysis(final ISession session, final String name) {
		super(session, name);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.IAnalysis#addMacroValues(java.lang.StringBuffer)
	 */
	@Override
	protected void addMacroValues(final StringBuffer macroCall) {
		super.addMacroValues(macroCall);
		addMacroValuesPerbInfo(macroCall);
	}

	protected void addMacroValuesPerbInfo(final StringBuffer macroCall) {
		final List rf = getRiskFactors();
		// For vectors whose translations are A and B the argument is ", CHANGES=(A\n,B\n)"; with
		// no factors nothing is appended.
		if (getDataSourceType().equals("_Changes_")) {
			if (rf != null && rf.size() != 0) {
				macroCall.append(", CHANGES=");
				final StringBuffer abcd = new StringBuffer();
				for (int i = 0; i < rf.size(); i++) {
					final IScenarioVector sv = (IScenarioVector) rf.get(i);
					if (i > 0)
						abcd.append(",");
					abcd.append(sv.getSASCodeTranslation(false));
					abcd.append("\n");
				}
				macroCall.append("(" + abcd.toString() + ")");
			}
		} else if (getDataSourceType().equals("_ParameterMatrix_")) {
			if (_perturbations != null && _perturbations.size() > 0) {
				// Produces ", PMDATA=(matrix=dataset)" from the first perturbation's two names,
				// the same entry validate checks.
				macroCall.append(", PMDATA=(");
				// only the first perturbation is passed on
				macroCall.append(_perturbations.get(0).getParameterMatrixName()
						+ "=");
				macroCall.append(_perturbations.get(0).getPerturbationDataSetName());
				macroCall.append(")");
			}
		} else if (getDataSourceType().equals("_DataSet_")) {
			final MarketDataSource source = getMarketDataSource();
			// A source that cannot be resolved, or has an empty name, adds no DATA argument.
			if (source != null && !StringUtility.isNullOrEmpty(source.getName()))
				macroCall.append(", DATA=" + source.getName());
		}

		// TYPE is appended for every source type whenever a default shift is set.
		if (getDefaultShift() != null)
			macroCall.append(", TYPE=" + getDefaultShift().getSASCodeTranslation());
	}

	@Override
	public void addPerturbation(final ParameterMatrixPerturbation pertubation) {
		// contains relies on the perturbation's equals, so an equal entry is not added twice.
		_perturbations = _perturbations == null ? new ArrayList<ParameterMatrixPerturbation>()
				: _perturbations;
		if (!_perturbations.contains(pertubation))
			_perturbations.add(pertubation);
	}

	@Override
	public void clearPerturbations() {
		if (_perturbations != null) {
			_perturbations.clear();
			// Reset to null instead of left empty, keeping null as the single "none" state that
			// getPerturbations also reports.
			_perturbations = null;
		}
	}

	@Override
	public boolean containsPerturbations() {
		final ParameterMatrixPerturbation[] perturbations = getPerturbations();
		if (perturbations == null || perturbations.length == 0)
			return false;
		
		return true;
	}

    @Override
    public boolean containsValues() 
    {
        final ParameterMatrixPerturbation[] perturbations = getPerturbations();

        // True only with exactly one perturbation whose values list is non-empty; zero or several
        // perturbations give false.
        if ( (perturbations == null) || (perturbations.length == 0) )
        {
            return false;
        }
        else if (perturbations.length > 1)
        {
            return false;
        }
        
        List values = perturbations[0].getPerturbationValues();
        
        if ( (values == null) || (values.isEmpty()) )
        {
            return false;
        }
        
        return true;
    }


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.IRiskFactorAnalysis#convertFromRFListMappedList(com.ralnoro.analytics.cmp.util.MappedList)
	 */
	@Override
	protected List<RFVector> convertFromRFListMappedList(final MappedList list) {
		final List<RFVector> rfvectors = new ArrayList<RFVector>();
		// Every entry becomes an IScenarioVectorWithConstraints, whether or not it holds
		// constraint keys; each element must itself be a MappedList.
		for (int i = 0; i < list.size(); i++) {
			final MappedList rf_attributes = (MappedList) list.get(i);
			final IScenarioVector pl = new IScenarioVectorWithConstraints();
			pl.fromMappedList(rf_attributes);
			rfvectors.add(pl);
		}
		return rfvectors;
	}

	@Override
	public ScenarioVector createScenarioRiskFactor(
			final String varName, final double value, final PerturbationType ptype) {
		// The plain overload also builds the constrained kind, so validate's instanceof check sees
		// every vector made here as a ScenarioVectorWithConstraints.
		final IScenarioVector srf = new IScenarioVectorWithConstraints();
		srf.setName(varName);
		srf.setValue(value);
		srf.setPerturbationType(ptype);
		return srf;
	}

	@Override
	public ScenarioVectorWithConstraints createScenarioRiskFactor(
			final String varName, final double value,
			final PerturbationType ptype, final ScenConstraintType ctype,
			final String cname) {
		final IScenarioVectorWithConstraints srf = new IScenarioVectorWithConstraints();
		srf.setName(varName);
		srf.setValue(value);
		srf.setPerturbationType(ptype);
		srf.setConstraintType(ctype);
		srf.setConstraintName(cname);
		return srf;
	}

	protected ParameterMatrixPerturbation fromMappedList(final MappedList list, ParameterMatrixPerturbation perturbation) {
		// Fills the given perturbation or a new one; only keys present in the list overwrite, so a
		// missing PMXNAME or DSNAME keeps the earlier value.
		perturbation = (perturbation == null ? new ParameterMatrixPerturbation() : perturbation);
		if (list.containsKey("PMXNAME")) {
			final String value = MappedListUtils.getString(list, "PMXNAME");
			perturbation.setParameterMatrixName(value);
		}
		if (list.containsKey("DSNAME")) {
			final String dataset = MappedListUtils.getString(list, "DSNAME");
			perturbation.setPerturbationDataSetName(dataset);
		}
		return perturbation;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.IRiskFactorAnalysis#fromMappedList(com.ralnoro.analytics.cmp.util.MappedList, java.lang.String)
	 */
	@Override
	protected void fromMappedList(final MappedList list, final String name) {
		super.fromMappedList(list, name);

		// set the perturbation type from the default type...
		if (list.containsKey("DEFAULT_TYPE")) {
			final String pertString = (String) list.get("DEFAULT_TYPE");
			setDefaultShift(PerturbationType.lookup(pertString));
		}

		/*
		 * Market data source, then perturbations
		 */
		if (list.containsKey("INPUTDS"))
			setMarketDataSourceName((String)list.get("INPUTDS"));

		// Each PMDATA entry is a sublist read into a new perturbation; an empty PMDATA leaves the
		// current perturbations as they were.
		if (list.containsKey("PMDATA")) {
			final MappedList ml = (MappedList) list.get("PMDATA");
			final int size = ml.size();
			if (size > 0) {
				_perturbations = new ArrayList<ParameterMatrixPerturbation>();
				for (int i=0; i<size; i++) {
					final MappedList l = MappedListUtils.getMappedList(ml, i);
					final ParameterMatrixPerturbation perturbation = fromMappedList(l, (ParameterMatrixPerturbation)null);
					if (perturbation != null)
						_perturbations.add(perturbation);
				}
			}
		}

		// Preference order: a resolvable market data source wins, then any perturbations, else
		// changes. Because getMarketDataSource returns null when the name cannot be resolved, an
		// unresolvable INPUTDS falls through to the next choice.
		if (getMarketDataSource() != null) {
			setDataSourceType("_DataSet_");
		} else if (_perturbations != null) {
			setDataSourceType("_ParameterMatrix_");
		} else {
			setDataSourceType("_Changes_");
		}
	}

	@Override
	public String getDataSourceType() {
		return _dataSourceType;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.IRiskFactorAnalysis#getDetailsName()
	 */
	@Override
	public String getDetailsName() {
		return "FACTORS";
	}

	@Override
	public PerturbationType getDefaultShift() {
		return _defaultPerbType;
	}
	
	/**
	 * Convenience method: Returns the market data source as specified by the getMarketDataSourceName() method
	 * 
	 * @return MarketDataSource the currently selected market data source, if any. null otherwise
	 */
	@Override
	public MarketDataSource getMarketDataSource() {
		// Resolves _inputds through the environment on first use and caches it; a lookup that
		// throws yields null without caching, so the next call tries again. A blank name never
		// triggers a lookup.
		if (_datasource != null)
			return _datasource;

		if (_inputds != null && _inputds.trim().length() > 0) {
			try {
				_datasource = getEnvironment().getMarketDataSource(_inputds);
			} catch (RiskException e) {
				_datasource = null;
			}
		}
		return _datasource;
	}

	@Override
	public String getMarketDataSourceName() {
		return _inputds;
	}

	@Override
	public ParameterMatrixPerturbation[] getPerturbations() {
		// Returns a new array on each call, or null rather than an empty array when there are
		// none.
		final int size = _perturbations != null ? _perturbations.size() : 0;
		return size > 0 ? _perturbations.toArray(new ParameterMatrixPerturbation[size])
					: null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.IRiskFactorAnalysis#getRiskFactorsList()
	 */
	@Override
	public MappedList getRiskFactorsList() {
		// Built from the duplicates returned by getRiskFactors, not the stored vectors.
		final List v = getRiskFactors();
		return getRiskFactorsListAsMappedList(v);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.IAnalysis#getSaveMacroName()
	 */
	@Override
	public String getSaveMacroName() {
		return "rdui_anl_scenario_save";
	}

	@Override
	public AnalysisType getType() {
		return AnalysisType.SCENARIO;
	}

	@Override
	public void removePerturbation(final ParameterMatrixPerturbation pertubation) {
		if (_perturbations != null) {
			_perturbations.remove(pertubation);
			// Removing the last entry turns the list back into null.
			_perturbations = _perturbations.isEmpty() ? null
					: _perturbations;
		}
	}

	@Override
	public void setDataSourceType(final String type) {
		_dataSourceType = type;
	}

	@Override
	public void setDefaultShift(final PerturbationType shift) {
		_defaultPerbType = shift;
	}
	
	/**
	 * Convenience method: sets the market data source validating
	 * that the type of the data source is appropriate for the analysis type
	 * implemented by this object.
	 * 
	 * @param datasource MarketDataSource the market data source 
	 * @throws IllegalArgumentException is thrown if the type of the datasource
	 * is not the expected type.
	 * 
	 * @see #getMarketDataSource
	 */
	@Override
	public void setMarketDataSource(final MarketDataSource datasource) {
		// Only sources of type SCENARIO are accepted; any other throws with the type's description
		// as message. Name and cached source are set together so getMarketDataSource returns this
		// object without a lookup; null clears both.
		if (datasource != null) {
		final MarketDataSourceType type = datasource.getTypeEnum();
		if (!type.equals(MarketDataSourceType.SCENARIO))
			throw new IllegalArgumentException(type.getDescription());
		}
		_datasource = datasource;
		_inputds = datasource != null ? datasource.getName() : null;
	}

	@Override
	public void setMarketDataSourceName(final String datasource) {
		_inputds = datasource;
		// Dropping the cache makes the next getMarketDataSource resolve the new name.
		_datasource = null; // force re-calculation
	}

	@Override
	public void setPerturbations(final ParameterMatrixPerturbation[] perturbations) {
		// The existing list is cleared and refilled; a null or empty array leaves the field null.
		_perturbations = _perturbations == null ? new ArrayList<ParameterMatrixPerturbation>()
				: _perturbations;
		_perturbations.clear();
		if (perturbations != null)
			_perturbations.addAll(Arrays.asList(perturbations));
		_perturbations = _perturbations.isEmpty() ? null : _perturbations;
	}

	@Override
	public void validate() throws RiskException {
		super.validate();

		// Changes mode needs at least one risk factor. Constraint names are checked only for
		// CPTYID and INSTID constraints, where an empty name or one that fails the SAS name check
		// is collected; all bad names are gathered before one exception is thrown.
		if (getDataSourceType().equals("_Changes_")) {
			final List<RFVector> rf = getRiskFactors();
			if (rf == null || rf.size() == 0)
				throw new RiskException(getRB().getString(
						getRBKEY() + "NoRiskFactors.txt"));
			List<String> invalidNames = new ArrayList<String>();
			for (int i=0; i<rf.size(); i++) {
				final RFVector f = rf.get(i);
				if (f instanceof ScenarioVectorWithConstraints) {
					final ScenarioVectorWithConstraints svwc = (ScenarioVectorWithConstraints) f;
					final ScenConstraintType sct = svwc.getConstraintType();
					final String cname = svwc.getConstraintName();
					boolean isValidName = ScenConstraintType.CPTYID.equals(sct) || ScenConstraintType.INSTID.equals(sct);
					if (isValidName) {
						if (StringUtility.isNullOrEmpty(cname) || !Names.isValidSASName(cname, false))
							invalidNames.add(cname);
					}
						
				}
			}
			
			// One bad name uses the singular message with that name; several use the plural
			// message with the joined list.
			if (invalidNames.size() == 1) {
				String rbkey = "IScenarioAnalysis.errmsg.notsasname.fmt.txt";
				MessageFormat mf = ResourceManager.getMessageFormat(IScenarioAnalysis.class, rbkey);
				String msg = mf.format(new Object[]{invalidNames.get(0)});
				throw new RiskException(msg);
			} else if (invalidNames.size() > 1) {
				String[] inames = new String[invalidNames.size()];
				inames = invalidNames.toArray(inames);
				String inamesS = Arrays.toString(inames);
				// Brackets and commas each become nine spaces, so names a and b turn "[a, b]" into
				// nine spaces, "a", ten spaces, "b", nine spaces.
				inamesS = inamesS.replaceAll("\\]|\\[|,", "         ");
				String rbkey = "IScenarioAnalysis.errmsg.notsasname.plural.fmt.txt";
				MessageFormat mf = ResourceManager.getMessageFormat(IScenarioAnalysis.class, rbkey);
				final String msg = mf.format(new Object[]{inamesS});
				throw new RiskException(msg);
			}
		} else if (getDataSourceType().equals("_ParameterMatrix_")) {
			// Only the first perturbation is checked, the same one addMacroValuesPerbInfo passes
			// on; it needs both a parameter matrix name and a data set name.
			if (_perturbations == null || _perturbations.size() == 0)
				throw new RiskException(getRB().getString(
						getRBKEY() + "NoPerturbationFound.txt"));
			if (StringUtility.isNullOrEmpty(_perturbations.get(0).getParameterMatrixName()))
				throw new RiskException(getRB().getString(
						getRBKEY() + "NoParamterMatrixFound.txt"));
			if (StringUtility.isNullOrEmpty(_perturbations.get(0).getPerturbationDataSetName()))
				throw new RiskException(getRB().getString(
						getRBKEY() + "NoPerturbationDataSetNameFound.txt"));
		} else if (getDataSourceType().equals("_DataSet_")) {
			// no validation needed
		}

	}
}
