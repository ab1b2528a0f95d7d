package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSourceType;
import com.ralnoro.analytics.risk.c_shared.models.ParameterMatrixPerturbation;
import com.ralnoro.analytics.risk.c_shared.models.PerturbationType;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioAnalysis;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Scenario analysis whose input is chosen by the data source type string: "_Changes_" uses the
 * scenario vectors in the risk factors, "_ParameterMatrix_" uses the perturbations, and
 * "_DataSet_" uses the market data source.
 */
public class IScenarioAnalysis extends IRiskFactorAnalysis implements ScenarioAnalysis {

	private List<ParameterMatrixPerturbation> _perturbations;
	private MarketDataSource _datasource;
	private String _inputds;

	/**
	 * Stays "_Changes_" until fromMappedList derives the type or setDataSourceType replaces it.
	 */
	private String _dataSourceType = "_Changes_";

	private PerturbationType _defaultPerbType;

	protected IScenarioAnalysis(ISession session) {
		super(session);
	}

	protected IScenarioAnalysis(ISession session, String name) {
		super(session, name);
	}

	/**
	 * Creates a new scenario analysis.
	 * 
	 * @param session The IOM session.
	 * @return A new scenario analysis.
	 */
	public static IAnalysis newInstance(ISession session) throws RiskException {
		return new IScenarioAnalysis(session);
	}

	/**
	 * Returns a Scenario analysis with the specified name or creates a new scenario analysis with the specified name
	 * if an analysis with the specified name does not already exist.
	 * 
	 * @param session The IOM session.
	 * @param name The name of a Scenario analysis to be read in if it exists or
	 *             a new name for a new Scenario analysis.
	 * @return A scenario analysis.
	 */
	public static IAnalysis newInstance(ISession session, String name) throws RiskException {
		return newInstance(session, name, (MappedList) null);
	}

	/**
	 * Returns a Scenario analysis with the specified name or creates a new scenario analysis with the specified name
	 * if an analysis with the specified name does not already exist.
	 * 
	 * @param session    The IOM session.
	 * @param name       The name of a Scenario analysis to be read in if it exists or
	 *                   a new name for a new Scenario analysis.
	 * @param analysisList    an existing analysis list.
	 * @return A scenario analysis.
	 */
	public static IAnalysis newInstance(ISession session, String name, MappedList analysisList)
			throws RiskException {

		// A null list means the stored info for this name is read from the session.
		analysisList = analysisList == null
				? IScenarioAnalysis.getAnalysisInfo(session, name)
				: analysisList;

		IScenarioAnalysis sa = new IScenarioAnalysis(session, name);

		sa.fromMappedList(analysisList);
		return sa;
	}

	/**
	 * Returns the name of the details wrapper used when loading risk factor based analysis.
	 * @return The details wrapper.
	 */
	@Override
	public String getDetailsName() {
		return "FACTORS";
	}

	/**
	 * Returns the name of the save macro this object supports.
	 * @return The save macro name.
	 */
	@Override
	public String getSaveMacroName() {
		return "rdui_anl_scenario_save";
	}

	@Override
	protected void addMacroValues(StringBuffer macroCall) {
		super.addMacroValues(macroCall);
		addMacroValuesPerbInfo(macroCall);
	}

	/**
	 * Appends the input for the current data source type as macro arguments, each starting with ",
	 * ". getSaveCode depends on that leading comma. Two vectors give ", CHANGES=(a 1.0 T1,b 2.0
	 * T2)".
	 */
	protected void addMacroValuesPerbInfo(StringBuffer macroCall) {
		List riskFactors = this.getRiskFactors();
		if (this.getDataSourceType().equals("_Changes_")) {
			if (riskFactors != null && riskFactors.size() != 0) {
				macroCall.append(", CHANGES=");
				StringBuffer changes = new StringBuffer();
				for (int i = 0; i < riskFactors.size(); i++) {
					IScenarioVector sv = (IScenarioVector)riskFactors.get(i);
					if (i > 0) {
						changes.append(",");
					}
					// Passing false always writes each vector's own type when it has one, and cuts
					// the name at its first ':'.
					changes.append(sv.getSASCodeTranslation(false));
				}
				macroCall.append("(" + changes.toString() + ")");
			}
		} else if (this.getDataSourceType().equals("_ParameterMatrix_")) {
			// Only the first perturbation is written, and validate checks only that one.
			if (_perturbations != null && _perturbations.size() > 0) {
				macroCall.append(", PMDATA=(");
				macroCall.append(_perturbations.get(0).getParameterMatrixName() + "=");
				macroCall.append(_perturbations.get(0).getPerturbationDataSetName());
				macroCall.append(")");
			}
		} else if (this.getDataSourceType().equals("_DataSet_")) {
			MarketDataSource source = this.getMarketDataSource();
			if (source != null) {
				macroCall.append(", DATA=" + source.getName());
			}
		}

		// TYPE is written for every data source type, even when nothing else was appended.
		if (this.getDefaultShift() != null) {
			macroCall.append(", TYPE=" + this.getDefaultShift().getSASCodeTranslation());
		}
	}

	/**
	 * This method is used to get the default shift type.
     *
	 * @return PerturbationType The default shift type.
	 */
	public PerturbationType getDefaultShift() {
		return _defaultPerbType;
	}

	/**
	 * This method is used to set default shift type.
	 *
	 * @param shift The default shift type.
	 */
	public void setDefaultShift(PerturbationType shift) {
		_defaultPerbType = shift;
	}

	/**
	 * Adds a scenario perturbation.
     *
	 * @param perturbation The scenario perturbation.
	 */
	public void addPerturbation(ParameterMatrixPerturbation perturbation) {
		// The list is created on first use, and a perturbation that is already present (by equals)
		// is not added again.
		_perturbations = _perturbations == null ? new ArrayList<ParameterMatrixPerturbation>() : _perturbations;
		if (!_perturbations.contains(perturbation)) {
			_perturbations.add(perturbation);
		}
	}

	/**
	 * Removes a scenario parameter perturbation. 
     *
	 * @param perturbation The scenario parameter matrix perturbation.
	 */
	public void removePerturbation(ParameterMatrixPerturbation perturbation) {
		if (_perturbations != null) {
			_perturbations.remove(perturbation);
			// An emptied list becomes null, so null always means no perturbations. fromMappedList
			// relies on that when it picks "_ParameterMatrix_".
			_perturbations = _perturbations.isEmpty() ? null : _perturbations;
		}
	}

	/**
	 * Sets scenario parameter perturbations. 
     *
	 * @param perturbations An array of perturbations.
	 */
	public void setPerturbations(ParameterMatrixPerturbation[] perturbations) {
		// The array's elements are copied into the existing list. A null or empty array leaves
		// _perturbations null.
		_perturbations = _perturbations == null ? new ArrayList<ParameterMatrixPerturbation>() : _perturbations;
		_perturbations.clear();
		if (perturbations != null) {
			_perturbations.addAll(Arrays.asList(perturbations));
		}
		_perturbations = _perturbations.isEmpty() ? null : _perturbations;
	}

	/**
	 * Returns an array of scenario parameter matrix perturbations.
     *
	 * @return An array of parameter perturbations.
	 */
	public ParameterMatrixPerturbation[] getPerturbations() {
		// Returns null, not an empty array, when there are no perturbations.
		int size = _perturbations != null ? _perturbations.size() : 0;
		return size > 0
				?_perturbations.toArray(new ParameterMatrixPerturbation[size])
						: null;
	}

	/**
	 * Clears all scenario perturbations.
	 */
	public void clearPerturbations() {
		if (_perturbations != null) {
			_perturbations.clear();
			_perturbations = null;
		}
	}

	public boolean containsPerturbations(){
		ParameterMatrixPerturbation[] perturbations = getPerturbations();
		if (perturbations == null || perturbations.length == 0 ) {
			return false;
		}

		return true;
	}
	
	@Override
	protected void fromMappedList(MappedList list, String name) {
		super.fromMappedList(list, name);
		if (list.containsKey("DEFAULT_TYPE")) {
			String pertString = (String)list.get("DEFAULT_TYPE");
			setDefaultShift(PerturbationType.lookup(pertString));
		}
		if (list.containsKey("INPUTDS")) {
			setMarketDataSourceName((String)list.get("INPUTDS"));
		}
		if (list.containsKey("PMDATA")) {
			MappedList pmList = (MappedList)list.get("PMDATA");
			int size = pmList.size();
			if (size > 0) {
				// Only a non-empty PMDATA replaces earlier perturbations. An empty one keeps them.
				_perturbations = new ArrayList<ParameterMatrixPerturbation>();
				for (int i = 0; i < size; i++) {
					MappedList perturbationList = MappedListUtils.getMappedList(pmList, i);
					ParameterMatrixPerturbation perturbation = fromMappedList(perturbationList, (ParameterMatrixPerturbation) null);
					if (perturbation != null) {
						_perturbations.add(perturbation);
					}
				}
			}
		}
		if (list.containsKey("FACTORS")) {
			MappedList factors = MappedListUtils.getMappedList(list, "FACTORS");
			int size = factors != null ? factors.size() : 0;
			if (size > 0) {
				// An empty FACTORS entry keeps the current risk factors.
				this.setRiskFactors(factors);
			}
		}
		// May look up the INPUTDS name in the environment. A failed lookup yields null and falls
		// through to the next case.
		if (this.getMarketDataSource() != null) {
			this.setDataSourceType("_DataSet_");
		} else if (_perturbations != null) {
			this.setDataSourceType("_ParameterMatrix_");
		} else {
			this.setDataSourceType("_Changes_");
		}
	}

	/**
	 * This method is used to set the data source type. The value can be _Changes_ or _ParameterMatrix_ or _DataSet_ .
	 */
	public void setDataSourceType(String type) {
		_dataSourceType = type;
	}

	/**
	 * This method is used to get the data source type.
	 * 
	 * @return String.
	 */
	public String getDataSourceType() {
		return _dataSourceType;
	}

	/**
	 * Fills the given perturbation, or a new one when it is null. A missing key leaves that field
	 * unchanged.
	 */
	protected ParameterMatrixPerturbation fromMappedList(MappedList list, ParameterMatrixPerturbation perturbation) {
		perturbation = perturbation == null ? new ParameterMatrixPerturbation() : perturbation;

		if (list.containsKey("PMXNAME")) {
			String value = MappedListUtils.getString(list, "PMXNAME");
			perturbation.setParameterMatrixName(value);
		}
		if (list.containsKey("DSNAME")) {
			String dataset = MappedListUtils.getString(list, "DSNAME");
			perturbation.setPerturbationDataSetName(dataset);
		}
		return perturbation;
	}

	/**
	 * Sets the list of existing risk factor vectors or sub lists that follows the
	 * pattern <code>List (String name, Number value, String perturbation) ...</code> .
	 * Once set any changes to the list are ignored.
	 * 
	 * @param riskFactors The list of scenario risk factor vectors.
	 */
	@Override
	public void setRiskFactors(List riskFactors) {
		// Each element must be a List, either a MappedList or a positional name, value, type list.
		// Each is rebuilt as a new IScenarioVector, so later changes to the argument have no
		// effect.
		MappedList vectors = new NoNullMappedList();
		int size = riskFactors == null ? 0 : riskFactors.size();
		for (int i = 0; i < size; i++) {
			List subList = (List) riskFactors.get(i);
			IRFVector vector = new IScenarioVector();
			vector.setVector(subList);
			vectors.add(vector);
		}
		super.setRiskFactors(vectors);
	}

	/**
	 * Returns the scenarios as a list using the pattern discussed above.
	 * 
	 * @return A list of scenario vectors.
	 */
	@Override
	public MappedList getRiskFactorsList() {
		List riskFactors = this.getRiskFactors();
		return getRiskFactorsListAsMappedList(riskFactors);
	}

	/**
	 * Every element must be an IScenarioVector, otherwise a ClassCastException is thrown. Entries
	 * are keyed by vector name.
	 */
	public static MappedList getRiskFactorsListAsMappedList(List riskFactors) {
		MappedList list = new NoNullMappedList();
		int size = riskFactors != null ? riskFactors.size() : 0;
		for (int i = 0; i < size; i++) {
			IRFVector sv = (IScenarioVector)riskFactors.get(i);
			MappedList subList = sv.getMappedList();
			list.add(sv.getName(), subList);
		}
		return list;
	}

	/**
	 * Returns the type of analysis being performed.
	 * 
	 * @return The type of analysis being run.
	 */
	@Override
	public AnalysisType getType() {
		return AnalysisType.SCENARIO;
	}

	/**
	 * Returns the market data source object used for the analysis.
	 * If the datasource name is not null and the market data source object is null
	 * an attempt is made to retrieve the object from the environment.
	 * 
     * The market data source must be
	 * of type <code>"SCENARIO"</code> .
	 *
	 * @return The analysis market data source.
	 */
	public MarketDataSource getMarketDataSource() {
		// A resolved source is kept. A failed lookup is swallowed, returns null, and is retried on
		// the next call.
		if (_datasource != null) {
			return _datasource;
		}
		if (_inputds != null && _inputds.trim().length() > 0) {
			try {
				_datasource = this.getEnvironment().getMarketDataSource(_inputds);
			} catch (RiskException e) {
				_datasource = null;
			}
		}
		return _datasource;
	}

	/**
	 * Sets the market data source object used for the analysis. The market data source must be
	 * of type <code>"SCENARIO"</code>.
	 * 
	 * @param datasource The analysis market data source.
	 */
	public void setMarketDataSource(MarketDataSource datasource) {
		// Only SCENARIO sources are accepted. Other types throw IllegalArgumentException carrying
		// the type. Null clears both the object and the name.
		if (datasource != null) {
			MarketDataSourceType type = MarketDataSourceType.lookup(datasource.getType());
			if (!type.equals(MarketDataSourceType.SCENARIO)) {
				throw new IllegalArgumentException(type.getType());
			}
		}
		_datasource = datasource;
		_inputds = datasource != null ? datasource.getName() : null;
	}

	/**
	 * Returns the market data source name.
	 * 
	 * @return The analysis market data source name.
	 */
	public String getMarketDataSourceName() {
		return _inputds;
	}

	/**
	 * Sets the market data source name used for the analysis. The market data source must be
	 * of type <code>"SCENARIO"</code>.
	 * 
	 * @param datasource The analysis market data source name.
	 */
	public void setMarketDataSourceName(String datasource) {
		_inputds = datasource;
		// Dropping the held object makes getMarketDataSource look up the new name.
		_datasource = null;
	}

	public static MappedList getAnalysisInfo(ISession session, String name) throws RiskException {
		MappedList list = IRiskFactorAnalysis.getAnalysisInfo(session, name);
		IAnalysisDBPull.addAnalysisScenario(session, name, list);
		return list;
	}

	/**
	 * Checks whether there is exactly one parameter matrix perturbation and it
	 * has perturbation values.
	 * 
	 * @return <code>true</code> if the single perturbation has values.
	 */
	public boolean containsValues() {
		// False whenever there is more than one perturbation, even if they all have values.
		ParameterMatrixPerturbation[] perturbations = getPerturbations();
		if (perturbations == null || perturbations.length == 0
				|| perturbations.length > 1) {
			return false;
		}

		List values = perturbations[0].getPerturbationValues();
		return values != null && !values.isEmpty();
	}

	/**
	 * Performs a check that the data needed for the current data source type is set.
	 * 
	 * @throws RiskException If no risk factors are set for changes, or if the
	 *                       parameter matrix perturbation, its parameter matrix name
	 *                       or its data set name is missing.
	 */
	@Override
	public void validate() throws RiskException {
		super.validate();
		// Only the data needed by the current type is checked. "_DataSet_" adds no check.
		if (this.getDataSourceType().equals("_Changes_")) {
			List riskFactors = this.getRiskFactors();
			if (riskFactors == null || riskFactors.size() == 0) {
				throw new RiskException(this.getRB().getString(getRBKEY() + "NoRiskFactors.txt"));
			}
		} else if (this.getDataSourceType().equals("_ParameterMatrix_")) {

			if (_perturbations == null || _perturbations.size() == 0) {
				throw new RiskException(this.getRB().getString(getRBKEY() + "NoPerturbationFound.txt"));
			}
			else if (StringUtility.isNullOrEmpty(_perturbations.get(0).getParameterMatrixName())) {
				throw new RiskException(this.getRB().getString(getRBKEY() + "NoParamterMatrixFound.txt"));
			}
			else if (StringUtility.isNullOrEmpty(_perturbations.get(0).getPerturbationDataSetName())) {
				throw new RiskException(this.getRB().getString(getRBKEY() + "NoPerturbationDataSetNameFound.txt"));
			}
		} else if (this.getDataSourceType().equals("_DataSet_")) {
		}
	}

	@Override
	protected String getSaveCode() throws RiskException {
		// Risk factors are counted only for "_Changes_". The count only sizes the buffers.
		int numPerturbations = 0;
		if ("_Changes_".equals(getDataSourceType())){
			List riskFactors = getRiskFactors();
			numPerturbations = riskFactors == null ? 0:riskFactors.size();
		}

		int numoutvars = 0;
		String[] outvars = super.getVarsToSim();
		if (outvars != null) {
			numoutvars = outvars.length;
		}

		// Only an initial size, and the builder grows past it. With 10 vectors and 3 outvars it is
		// 2000 + 550 + 123 = 2673.
		int capacity = 2000 + (numPerturbations * 55) + (numoutvars * 41);
		StringBuilder code = new StringBuilder(capacity);
		code.append("SCENARIO ");
		addBaseAnalysisSASCode(code, true);
		code.append(" ");
		if (outvars != null) {
			StringBuffer outvarsBuffer = new StringBuffer(41 * outvars.length);
			super.addMacrosValuesForOutvars(outvarsBuffer);
			code.append(" ");
			// Only the first comma becomes a space. The later commas stay as separators.
			code.append(outvarsBuffer.toString().replaceFirst(",", " "));
		}

		int perturbationsSize = 41 * numPerturbations;
		StringBuffer perturbations = new StringBuffer(perturbationsSize);
		this.addMacroValuesPerbInfo(perturbations);
		if (perturbations.length() > 0) {
			String macroText = perturbations.toString();
			// Turns the macro-style text into statement text. For ", CHANGES=(a 1.0 T1,b 2.0 T2),
			// TYPE=X" the leading comma becomes a space and the comma before TYPE is dropped. Each
			// remaining comma is then followed by a newline: "  CHANGES=(a 1.0 T1,\nb 2.0 T2)
			// TYPE=X".
			macroText = macroText.replaceFirst(",", " ");
			macroText = macroText.replaceFirst(", TYPE=", " TYPE=");
			macroText = macroText.replace(",", ",\n");
			code.append(" ");
			code.append(macroText);
		}
		code.append(";");
		return code.toString();
	}
}
