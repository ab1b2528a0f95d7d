/*
 * Loads a simulation's profit distribution from a density dataset and its value-at-risk figures
 * from the statistics result set, and builds four ProbabilityDataImpl series from them: density
 * and cumulative, each against absolute profit and against percent profit. The four getters create
 * all series together on first use through initializeDistributions(false). updateData later calls
 * it with true, which resets the existing objects in place, so the series must already exist
 * before an update. Relative information measures come from a second dataset, grouped by variable
 * name and cached per where clause in _imCachedData. Column positions for each dataset are
 * resolved once from the first result set's metadata and reused afterwards.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.risk.c_midtier.util.VarValuesResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.ProbabilityData;
import com.ralnoro.analytics.risk.c_shared.models.ProbabilityDataImpl;
import com.ralnoro.analytics.risk.c_shared.models.RelativeInformationMeasures;
import com.ralnoro.analytics.risk.c_shared.models.RelativeInformationMeasuresImpl;
import com.ralnoro.analytics.risk.c_shared.models.SimulationDistribution;
import com.ralnoro.analytics.risk.c_shared.util.NameDoublePair;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.StatRiskGraphReport;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;
import com.ralnoro.analytics.risk.c_swing.util.RiskGraphTableModelImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

public class ISimulationDistribution extends StatRiskGraphReport implements SimulationDistribution {

	// Resource bundles
	private static final ResourceBundle RBsimdist = ResourceManager.getResourceBundle(ISimulationDistribution.class);
    private static final String RBKEYsimdist = ResourceManager.getResourcePrefix(ISimulationDistribution.class);

    // Factory
	protected static ISimulationDistribution newInstance(ISession session, String resultsName, String library) throws RiskException {
		return new ISimulationDistribution(session, library);
	}

	// Scale Constants
	private static int THOUSANDS = 1000, MILLIONS = 1000000, BILLIONS = 1000000000;

	// Primary fields
	private ProbabilityDataImpl
		_probabilityDensity,
		_cumulativeDistribution,
		_probabilityDensityPercent,
		_cumulativeDistributionPercent;

    /**
     * Column names requested from the density dataset, and a case-insensitive map from each name
     * to its column index; the map is filled on the first getDensityResultSet call.
     */
    private String[] _densCols = null;
    private Map _densColsIDX = null;
    /**
     * Same pair for the information-measure dataset, filled on the first getIMResultSet call.
     */
    private String[] _imCols = null;
    private Map _imColsIDX = null;

    /**
     * Raw information-measure maps keyed by where clause, compared case-insensitively; entries are
     * never removed here.
     */
    private Map _imCachedData = new CaseInsensitiveMap();

    /**
     * Existing series are emptied in place rather than set to null, so the getters keep returning
     * the same, now empty, objects instead of reloading them.
     */
    public void clear() {
		super.clear();
		if (_probabilityDensity != null)
			_probabilityDensity.reset("", "", "", new ArrayList());
		if (_cumulativeDistribution != null)
			_cumulativeDistribution.reset("", "", "", new ArrayList());
		if (_probabilityDensityPercent != null)
			_probabilityDensityPercent.reset("", "", "", new ArrayList());
		if (_cumulativeDistributionPercent != null)
			_cumulativeDistributionPercent.reset("", "", "", new ArrayList());
		if (_informationMeasures != null)
			_informationMeasures.reset("", "", "", new ArrayList());
	}

	/**
	 * Any of the four getters triggers one load that creates all four series at once.
	 */
	public ProbabilityData getProbabilityDensity() {
		if (_probabilityDensity == null)
			initializeDistributions(false);
		return _probabilityDensity;
	}

	public ProbabilityData getCumulativeDistribution() {
		if (_cumulativeDistribution == null)
			initializeDistributions(false);
		return _cumulativeDistribution;
	}

	public ProbabilityData getProbabilityDensityPercent() {
		if (_probabilityDensityPercent == null)
			initializeDistributions(false);
		return _probabilityDensityPercent;
	}

	public ProbabilityData getCumulativeDistributionPercent() {
		if (_cumulativeDistributionPercent == null)
			initializeDistributions(false);
		return _cumulativeDistributionPercent;
	}

	// Ctors
	protected ISimulationDistribution(ISession session, String library) throws RiskException {
		super(session, library,true);
	}

	/**
	 * Reads density rows for the first date only, picks a display scale from the largest absolute
	 * profit, then reads the first statistics row for expected, lower and upper VaR, scaling the
	 * absolute figures by the same factor so they line up with the profit axis.
	 */
	protected void initializeDistributions(boolean forUpdate) {

		// Load probability density data
		ResultSet rs = null;
		ArrayList pdfAL = new ArrayList();
		ArrayList cdfAL = new ArrayList();
		ArrayList pctAL = new ArrayList();
		ArrayList valAL = new ArrayList();

		String part = null;
		int scale = 0;
		try {
			// Returns null when the environment raises a RiskException; the loop is then skipped
			// and every series ends up empty.
			rs = getDensityResultSet();
			if (rs != null)
				rs.beforeFirst();
			Double rsDate = null;
			while ( rs != null && rs.next() ) {
				// The simulation part is taken from the first row only; a null value becomes an
				// empty string.
				if ( part == null ) {
					part = rs.getString(((Integer)_densColsIDX.get("SIMULATIONPART")).intValue());
					if (rs.wasNull()) part = "";
				}
				// Stop at a missing date or when the date changes from the first row's
				double db = rs.getDouble(((Integer)_densColsIDX.get("_DATE_")).intValue());
				if (rs.wasNull()) break;

				if ( rsDate == null )
					rsDate = new Double(db);
				else
				if (rsDate.doubleValue() != db)
					break;

				db = rs.getDouble(((Integer)_densColsIDX.get("PDF")).intValue());
				// Null cells become NaN so the four lists stay the same length and index-aligned
				// for the pairing loop below.
				if ( rs.wasNull() ) db = Double.NaN;
				pdfAL.add(new Double(db));

				db = rs.getDouble(((Integer)_densColsIDX.get("CDF")).intValue());
				if ( rs.wasNull() ) db = Double.NaN;
				cdfAL.add(new Double(db));

				db = rs.getDouble(((Integer)_densColsIDX.get("PLPCT")).intValue());
				if ( rs.wasNull() ) db = Double.NaN;
				pctAL.add(new Double(db));

				db = rs.getDouble(((Integer)_densColsIDX.get("PROFIT")).intValue());
				if ( rs.wasNull() ) db = Double.NaN;
				// Scale only grows. Example: profits 500 and 2,500,000 take it from 1 to MILLIONS.
				scale = checkScale(db, scale);
				valAL.add(new Double(db));
			}
		} catch (SQLException se) {
			UnhandledExceptionPrompt.handleUnhandledException(null, se);
		} finally { if (rs != null)
			try { rs.close(); } catch (SQLException se) { }
		}

		// Each row becomes an (x, y) pair: absolute series use profit divided by scale, percent
		// series use PLPCT unscaled. Example: profit 2,500,000 at scale MILLIONS gives x = 2.5.
		int numObs = valAL.size();
		double[][] pdfSource = new double[numObs][2];
		double[][] pdfPercentSource = new double[numObs][2];
		double[][] cdfSource = new double[numObs][2];
		double[][] cdfPercentSource = new double[numObs][2];
		for (int i=0; i<numObs; i++) {
			double scaledValue = ((Double)valAL.get(i)).doubleValue();
			// Scale is still 0 only when every profit was NaN, and NaN values skip the division.
			if (!Double.isNaN(scaledValue))
				scaledValue /= scale;
			pdfSource[i][0] = scaledValue;
			pdfSource[i][1] = ((Double)pdfAL.get(i)).doubleValue();
			pdfPercentSource[i][0] = ((Double)pctAL.get(i)).doubleValue();
			pdfPercentSource[i][1] = ((Double)pdfAL.get(i)).doubleValue();
			cdfSource[i][0] = scaledValue;
			cdfSource[i][1] = ((Double)cdfAL.get(i)).doubleValue();
			cdfPercentSource[i][0] = ((Double)pctAL.get(i)).doubleValue();
			cdfPercentSource[i][1] = ((Double)cdfAL.get(i)).doubleValue();
		}

		// Forced to 1 so that the VaR divisions below and the axis-label choice work when no
		// profit was read.
		if (scale == 0) scale = 1;

		// Load Var Values
        double absoluteExpected = 0, absoluteLower = 0, absoluteUpper = 0;
        double percentExpected = 0, percentLower = 0, percentUpper = 0;

		try {
			rs = getStatResultSet(false);
            if (rs != null) {
                try {
                    String[] stats = (String[]) (String[]) _statColumns.keySet().toArray(new String[]{});
                    // Wraps the statistics rows with the part, the stat column names and the
                    // environment variables; on a RiskException the unwrapped result set is used
                    // instead.
                    rs = VarValuesResultSetProxy.newInstance(rs, part, stats, getSession().getCurrentEnvironment().getVariables());
                } catch (RiskException e) { // Leave rs as is
                    ;
                }

            	rs.beforeFirst();
            }
			Double rsDate = null;
			// Only the first row is read; if there is none, all six VaR values stay 0. Percent
			// values are never scaled.
			if ( rs != null && rs.next() ) {
				double db = rs.getDouble("VAR");
				if (rs.wasNull()) db = Double.NaN;
				if (!Double.isNaN(db))
					db /= scale;
				absoluteExpected = db;

				db = rs.getDouble("VAR_L");
				if (rs.wasNull()) db = Double.NaN;
				if (!Double.isNaN(db))
					db /= scale;
				absoluteLower = db;

				db = rs.getDouble("VAR_U");
				if (rs.wasNull()) db = Double.NaN;
				if (!Double.isNaN(db))
					db /= scale;
				absoluteUpper = db;

				db = rs.getDouble("VARPCT");
				if (rs.wasNull()) db = Double.NaN;
				percentExpected = db;

				db = rs.getDouble("VARPCT_L");
				if (rs.wasNull()) db = Double.NaN;
				percentLower = db;

				db = rs.getDouble("VARPCT_U");
				if (rs.wasNull()) db = Double.NaN;
				percentUpper = db;
			}
		} catch (SQLException se) {
			UnhandledExceptionPrompt.handleUnhandledException(null, se);
		} finally {
			if (rs != null) try {
				rs.close();
			} catch (SQLException se) { }
		}

		// Populate distributions
		String pdfName = RBsimdist.getString(RBKEYsimdist + "pdf.txt");
		String cdfName = RBsimdist.getString(RBKEYsimdist + "cdf.txt");

		Object[] args = new Object[1];
		// Part is still null when no density row was read.
		part = part == null ? "" : part;
		args[0] = part;
		String absoluteXName = MessageFormat.format(RBsimdist.getString(RBKEYsimdist + "absolute"), args);
		String percentXName = MessageFormat.format(RBsimdist.getString(RBKEYsimdist + "percent"), args);

		// The absolute axis label names the unit of the scale; a scale of 1 keeps the plain label.
		if ( scale == MILLIONS )
			absoluteXName = MessageFormat.format(RBsimdist.getString(RBKEYsimdist + "absoluteMillions"), args);
		else
		if ( scale == BILLIONS )
			absoluteXName = MessageFormat.format(RBsimdist.getString(RBKEYsimdist + "absoluteBillions"), args);
		else
		if ( scale == THOUSANDS )
			absoluteXName = MessageFormat.format(RBsimdist.getString(RBKEYsimdist + "absoluteThousands"), args);


		String pdfYName = RBsimdist.getString(RBKEYsimdist + "probability");
		String cdfYName = RBsimdist.getString(RBKEYsimdist + "cumulative");

		// An update resets the existing objects so callers holding references see the new data;
		// this branch requires all four fields to be non-null.
		if ( forUpdate ) {
			_probabilityDensity.reset(pdfName, absoluteXName, pdfYName, absoluteExpected, absoluteLower, absoluteUpper, Arrays.asList(pdfSource));
			_probabilityDensityPercent.reset(pdfName, percentXName, pdfYName, percentExpected, percentLower, percentUpper, Arrays.asList(pdfPercentSource));
			_cumulativeDistribution.reset(cdfName, absoluteXName, cdfYName, absoluteExpected, absoluteLower, absoluteUpper, Arrays.asList(cdfSource));
			_cumulativeDistributionPercent.reset(cdfName, percentXName, cdfYName, percentExpected, percentLower, percentUpper, Arrays.asList(cdfPercentSource));
		} else {
			_probabilityDensity = new ProbabilityDataImpl(pdfName, absoluteXName, pdfYName, absoluteExpected, absoluteLower, absoluteUpper, Arrays.asList(pdfSource));
			_probabilityDensityPercent = new ProbabilityDataImpl(pdfName, percentXName, pdfYName, percentExpected, percentLower, percentUpper, Arrays.asList(pdfPercentSource));
			_cumulativeDistribution = new ProbabilityDataImpl(cdfName, absoluteXName, cdfYName, absoluteExpected, absoluteLower, absoluteUpper, Arrays.asList(cdfSource));
			_cumulativeDistributionPercent = new ProbabilityDataImpl(cdfName, percentXName, cdfYName, percentExpected, percentLower, percentUpper, Arrays.asList(cdfPercentSource));
		}
	}

	/**
	 * Returns the smallest power of a thousand (1, THOUSANDS, MILLIONS or BILLIONS) that is at
	 * least as large as the current scale and not larger than abs(db), never lowering it.
	 * Examples: scale THOUSANDS and db -5,000,000 gives MILLIONS; scale MILLIONS and db 5,000
	 * stays MILLIONS; scale 0 and db 0.5 gives 1. NaN leaves the scale unchanged.
	 */
	private int checkScale(double db, int scale) {

		if ( Double.isNaN(db) ) return scale;

		db = Math.abs(db);

		if ( ( scale < BILLIONS ) && ( db >= BILLIONS ) )
			scale = BILLIONS;
		else
		if ( ( scale < MILLIONS ) && ( db >= MILLIONS ) )
			scale = MILLIONS;
		else
		if ( ( scale < THOUSANDS ) && ( db >= THOUSANDS ) )
			scale = THOUSANDS;
		else
			scale = scale == 0 ? 1 : scale;

		return scale;
	}

	/**
	 * Resets the already created series from fresh data.
	 */
	protected void updateDistributions() { initializeDistributions(true); }

	protected void updateStatistics() throws RiskException {
		((RiskGraphTableModelImpl) getStatistics()).reset(getStatisticsData());
	}


	/*
	 * Relative Information Measures
	 */
	private RelativeInformationMeasuresImpl _informationMeasures;
	/**
	 * Built lazily from the cached raw data. On a RiskException, a placeholder with "-" labels and
	 * no data is stored, and later calls return that same placeholder.
	 */
	public RelativeInformationMeasures getInformationMeasures() {
		if ( _informationMeasures == null ) {
			try {
				Map imRawData = getInfoMeasureRawData();
				_informationMeasures = new RelativeInformationMeasuresImpl((String) imRawData.get(TITLE), (String) imRawData.get(XVAR), (String) imRawData.get(YVAR), (List) imRawData.get(DATA));
			} catch (RiskException re) {
				_informationMeasures = new RelativeInformationMeasuresImpl("-", "-", "-", new ArrayList());
			}
		}
		return _informationMeasures;
	}

	/**
	 * Goes through getInformationMeasures so the object exists before reset. A where clause seen
	 * before reuses its cached data rather than querying again.
	 */
	protected void updateInformationMeasures() throws RiskException {
		Map imRawData = getInfoMeasureRawData();
		((RelativeInformationMeasuresImpl) getInformationMeasures()).reset((String) imRawData.get(TITLE), (String) imRawData.get(XVAR), (String) imRawData.get(YVAR), (List) imRawData.get(DATA));
	}

	/**
	 * The simulation data panel is refreshed last, so it sees the updated measures and
	 * distributions.
	 */
	protected void updateData() throws RiskException {
		super.updateData();
		updateInformationMeasures();
		updateDistributions();
		getRiskReport().getSimulationDataPanel().update();
	}

	/*
	 * Information Measure Private Methods
	 */
	private Map getInfoMeasureRawData() throws RiskException {
		// Each distinct where clause queries the dataset once.
		if ( !_imCachedData.containsKey(getWhereClause()) )
			_imCachedData.put(getWhereClause(), pullIMDataFromDB());
		return (Map) _imCachedData.get(getWhereClause());
	}

	/**
	 * Groups rows by NAME in first-seen order; within each name, values are keyed by date in
	 * ascending order, and the value at the earliest date is kept. Example: rows (A, 2, 0.3) and
	 * (A, 1, 0.7) give A = 0.7. A repeated name and date pair keeps the later row's value.
	 */
	private Map pullIMDataFromDB() throws RiskException {
		HashMap retval = new HashMap();
		ResultSet rs = null;
		int observations = 0;
		LinkedHashMap namedDoubles = new LinkedHashMap();
		try {
			rs = getIMResultSet();
			rs.beforeFirst();

			String varName = null;
			while ( rs.next() ) {

				varName = rs.getString(((Integer)_imColsIDX.get("NAME")).intValue());
				if ( !namedDoubles.containsKey(varName) )
					namedDoubles.put(varName, new TreeMap());

				Double ri = new Double(rs.getDouble(((Integer)_imColsIDX.get("RI")).intValue()));
				TreeMap dataArray = (TreeMap) namedDoubles.get(varName);
				dataArray.put(new Double(rs.getDouble(((Integer)_imColsIDX.get("_DATE_")).intValue())), ri);
				observations++;
			}

		} catch (SQLException se) {
			// Becomes a RiskException, which getInformationMeasures turns into the placeholder
			// measures.
			throw new RiskException(se);
		} finally {
			if (rs != null) try { rs.close(); } catch (SQLException se) { }
		}

		Iterator itr = namedDoubles.keySet().iterator();
		ArrayList d2ds = new ArrayList();
		while ( itr.hasNext() ) {
			String name = (String)itr.next();
			double rfim = Double.NaN;
			TreeMap tm = (TreeMap)namedDoubles.get(name);
			Iterator itr2 = tm.keySet().iterator();
			if ( itr2.hasNext() ) {
				Double date = (Double) itr2.next();
				rfim = ((Double) tm.get(date)).doubleValue();
			}
			d2ds.add(new NameDoublePair(name, rfim));
		}

		retval.put(DATA, d2ds);
		retval.put(TITLE, RBsimdist.getString(RBKEYsimdist + "imTitle"));
		retval.put(XVAR, RBsimdist.getString(RBKEYsimdist + "imXName"));
		retval.put(YVAR, RBsimdist.getString(RBKEYsimdist + "imYName"));

		return retval;
	}

	/**
	 * Joined to getLibrary() as "library.SIMRFIM" when querying; subclasses may override it.
	 */
	protected String getIMDatasetName() {
		return "SIMRFIM";
	}

	/**
	 * Joined to getLibrary() as "library.SIMDENS" when querying; subclasses may override it.
	 */
	protected String getDensDatasetName() {
		return "SIMDENS";
	}

	/**
	 * Requests NAME, _DATE_ and RI. Column indexes are synced from the metadata of the first
	 * result set only, so later queries must return the same layout. A RiskException is rethrown
	 * as its SQLException cause, or as a new SQLException carrying its message.
	 */
	private ResultSet getIMResultSet() throws SQLException {
		ResultSet retval = null;

		if (_imCols==null) {
			_imCols = new String[3];
			_imCols[0]="NAME";
			_imCols[1]="_DATE_";
			_imCols[2]="RI";
		}

		try {
			retval = getSession().getCurrentEnvironment().getUnformattedResultSet(getLibrary() + "." + getIMDatasetName(), _imCols, getWhereClause());

			if (_imColsIDX==null) {
				_imColsIDX = new CaseInsensitiveMap();
				_imColsIDX.put(_imCols[0],null);
				_imColsIDX.put(_imCols[1],null);
				_imColsIDX.put(_imCols[2],null);
				// Lookups later cast each entry to Integer, so after this call every key must map
				// to one.
				syncColumnIndexes(retval.getMetaData(), _imColsIDX);
			}

		} catch (RiskException e) {

			SQLException se = e.getCause() instanceof SQLException ? (SQLException) e.getCause() : new SQLException(e.getMessage());
			throw se;
		}

		return retval;
	}

	/**
	 * Requests the six density columns and builds their index map once, like getIMResultSet.
	 * Unlike that method, a RiskException is not rethrown: null is returned, and
	 * initializeDistributions treats null as no rows.
	 */
	private ResultSet getDensityResultSet() throws SQLException {
		ResultSet retval = null;

		if (_densCols==null) {
			_densCols = new String[6];
			_densCols[0]="SIMULATIONPART";
			_densCols[1]="_DATE_";
			_densCols[2]="PROFIT";
			_densCols[3]="PLPCT";
			_densCols[4]="PDF";
			_densCols[5]="CDF";
		}

		try {
			retval = getSession().getCurrentEnvironment().getUnformattedResultSet(getLibrary() + "." + getDensDatasetName(), _densCols, getWhereClause());

			if (_densColsIDX==null) {
				_densColsIDX = new CaseInsensitiveMap();
				_densColsIDX.put(_densCols[0],null);
				_densColsIDX.put(_densCols[1],null);
				_densColsIDX.put(_densCols[2],null);
				_densColsIDX.put(_densCols[3],null);
				_densColsIDX.put(_densCols[4],null);
				_densColsIDX.put(_densCols[5],null);
				syncColumnIndexes(retval.getMetaData(), _densColsIDX);
			}

		} catch (RiskException e) {
		}

		return retval;
	}
}
