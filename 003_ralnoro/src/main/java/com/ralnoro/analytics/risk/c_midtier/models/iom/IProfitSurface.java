/*
 * Builds two 3D graph data sets from the PLSURF dataset in the report library, both plotted
 * against the first two raw risk variables. One holds profit or loss and the other holds
 * profit-or-loss percent. The getters build both sets lazily through initializeProfitData(false).
 * updateData rebuilds them in place through initializeProfitData(true), updateRiskVariables drops
 * them so the next getter rebuilds, and clear empties them. Column names and their positions are
 * looked up once and cached across loads. Pending changes to the second risk variable are tracked
 * against the current one.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.risk.c_shared.models.ProfitSurface;
import com.ralnoro.analytics.risk.c_shared.models.RiskGraphData3D;
import com.ralnoro.analytics.risk.c_shared.models.RiskGraphData3DImpl;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.util.ListChoiceModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.ResourceBundle;

public class IProfitSurface extends IProfitGraphReport implements ProfitSurface {
	private static final ResourceBundle RBprofitSurface = ResourceManager.getResourceBundle(IProfitSurface.class);
	private static final String RBKEYprofitSurface = ResourceManager.getResourcePrefix(IProfitSurface.class);

	private static final String PL_DATASET = "PLSURF";

	private ListChoiceModel _secondRiskVariables;
	private String _current2ndRiskVariable;
	private String _pending2ndRiskVariable;

	private RiskGraphData3DImpl _profitData;
	private RiskGraphData3DImpl _profitPercentData;
	
	private String[] _dataCols;
	private Map _dataColsIDX;
	
	protected static IProfitSurface newInstance(ISession session, String resultsName, String library) throws RiskException {
		String[] plDataSets = {PL_DATASET};
		
		return new IProfitSurface(session, library, plDataSets, PL_DATASET);
	}

	protected IProfitSurface(ISession session, String library, String[] plDataSets, String plDataSet) throws RiskException {
		super(session, library, plDataSets, plDataSet, 2);
	}
	
	/**
	 * For internal use on close of current results.
	 */
	public void clear() {
		super.clear();
		
		if (_profitData != null) {
			// Reset rather than null, so callers that already hold these objects see empty data
			// instead of stale data.
			_profitData.reset("", "", "", new ArrayList());
		}
		if (_profitPercentData != null) {
			_profitPercentData.reset("", "", "", new ArrayList());
		}
	}
	
	
	/**
	 * Returns the Second Risk Factor selection model.
	 */
	public ListChoiceModel getSecondRiskVariables() {
		return _secondRiskVariables;
	}
	
	public ListChoiceModel getCombinedRiskVariables() {
		return super.getCombinedRiskVariables();
	}
	
	/**
	 * Returns the Profit Data.
	 */
	public RiskGraphData3D getProfitData() {
		if (_profitData == null) {
			// One call builds both data sets, so either getter fills the other as well.
			initializeProfitData(false);
		}		
		return _profitData;
	}


	/**
	 * Returns the Profit Percent Data.
	 */
	public RiskGraphData3D getProfitPercentData() {
		if (_profitPercentData == null) {
			initializeProfitData(false);
		}		
		return _profitPercentData;
	}
	


	/**
	 * Abort pending changes for Risk Variables.
	 */
	public void abortChanges() {
		super.abortChanges();
		if (_secondRiskVariables != null) {
			_secondRiskVariables.setSelectedItem(_current2ndRiskVariable);
		}
	}

	/**
	 * Returns true if changes are pending for the Risk Variables.
	 */
	public boolean areChangesPending() {
		// A null pending value counts as no change.
		return  super.areChangesPending() || 
			(_pending2ndRiskVariable != null 
					&& !_pending2ndRiskVariable.equals(_current2ndRiskVariable));
	}
	
	private ResultSet getProfitDataResultSet() throws SQLException {
		ResultSet rs = null;
		
		// The order matters: initializeProfitData reads values by position, and index 4 ("PL") is
		// the one it scales.
		if (_dataCols == null) {
			_dataCols = new String[5];
			_dataCols[0] = "FACTOR1";
			_dataCols[1] = "FACTOR2";
			_dataCols[2] = "VALUE";
			_dataCols[3] = "PLPCT";
			_dataCols[4] = "PL";
		}
		
		try {
			rs = getSession().getCurrentEnvironment().getUnformattedResultSet(getLibrary()+"."+PL_DATASET, _dataCols, getWhereClause());
			
			// The column index map is built only from the first result set's metadata.
			// syncColumnIndexes fills in positions that initializeProfitData then reads as
			// Integer.
			if (_dataColsIDX == null) {
				_dataColsIDX = new CaseInsensitiveMap();
				for (int i = 0; i < _dataCols.length; i++) {
					_dataColsIDX.put(_dataCols[i], null);
				}
				
				syncColumnIndexes(rs.getMetaData(), _dataColsIDX);
			}
			
			return rs;
		} catch (RiskException e) {
			// A RiskException is turned into a SQLException, reusing its SQL cause when there is
			// one, so callers handle a single exception type.
			SQLException se = (e.getCause() instanceof SQLException) ? (SQLException)e.getCause() : new SQLException(e.getMessage());
			throw se;
		}
	}

	
	protected void updateRiskVariables() throws RiskException {
		
		// Dropping the cached data makes the next getter rebuild against the new risk variables.
		_profitData = null;
		_profitPercentData = null;
		_profitTable = null;
		
		super.updateRiskVariables();
	}

	
	/**
	 * Initialize the RiskGraphData objects with the plot data source.
	 * 
	 * param forUpdate will cause a reset instead of a new instance to be created.
	 */

	protected void initializeProfitData(boolean forUpdate) {
		
		ResultSet rs = null;
		ArrayList al = new ArrayList();
		// scaleValue only ever rises. Rows with PL 500 and then 2,500,000 give a million, and a
		// later 3,000,000,000 raises it to a billion. Scaling is applied after all rows are read,
		// so every row uses the final value.
		int scaleValue = 1;
		int plIDX = 4;
		
		try {
			rs = getProfitDataResultSet();
			rs.beforeFirst();
			String val = null;
			
			while (rs.next()) {
				Object[] items = new Object[5];
				
				for (int i = 0; i < _dataCols.length; i++) {
					double db = rs.getDouble(((Integer)_dataColsIDX.get(_dataCols[i])).intValue());
					
					// getDouble returns 0 for SQL NULL, so wasNull is checked to record NaN
					// instead.
					if (rs.wasNull()) {
						db = Double.NaN;
					}
					items[i] = new Double(db);
					if (i == plIDX) {
						//adjust scale
						if ((scaleValue < 1000000000) && (db > 999999999d)) { //billions?
							scaleValue = 1000000000;
						}
						else if ((scaleValue < 1000000) && (db > 999999d)) {  //millions?
							scaleValue = 1000000;
						}
					}
					
				}
				
				al.add(items);
			}
		}	
		catch (SQLException se) {
			// On a SQL error the rows read so far are still used, possibly none, and the graphs
			// get built from them.
			se.printStackTrace();
		}
		finally{
			if (rs != null) {
				try { rs.close(); } catch (SQLException se) { }
			}
		}
		
		// Each row becomes [factor1, factor2, z, VALUE], where z is the scaled PL for the profit
		// set and PLPCT for the percent set.
		double[][] profitDataSource = new double[al.size()][4];
		double[][] profitPercentDataSource = new double[al.size()][4];
		
		double val;
		for (int i = 0; i < al.size(); i++) {
			Object[] items = (Object[])((Object[])al.get(i));
			profitDataSource[i][0] = ((Double)items[0]).doubleValue();
			profitPercentDataSource[i][0] = ((Double)items[0]).doubleValue();

			profitDataSource[i][1] = ((Double)items[1]).doubleValue();
			profitPercentDataSource[i][1] = ((Double)items[1]).doubleValue();

			// NaN is passed through unscaled. With a scale of one million, a PL of 2,500,000
			// becomes 2.5.
			val = Double.isNaN(((Double)items[4]).doubleValue()) ? ((Double)items[4]).doubleValue() : ((Double)items[4]).doubleValue() / scaleValue;
			profitDataSource[i][2] = val;
			val = ((Double)items[3]).doubleValue();
			
			profitPercentDataSource[i][2] = val;
			val = ((Double)items[2]).doubleValue();
			profitDataSource[i][3] = val;
			profitPercentDataSource[i][3] = val;
		}
		
		String xName = getRawRiskVariables(0);
		String yName = getRawRiskVariables(1);
		String normalTitle = RBprofitSurface.getString(RBKEYprofitSurface + "profitTitle");
		String percentTitle = RBprofitSurface.getString(RBKEYprofitSurface + "percentTitle");
		

		// The title key is chosen to match the scale, so the axis reads in millions or billions.
		if (scaleValue == 1000000) {
			normalTitle = RBprofitSurface.getString(RBKEYprofitSurface + "profitTitle.Millions");
		}
		else if (scaleValue == 1000000000) {
			normalTitle = RBprofitSurface.getString(RBKEYprofitSurface + "profitTitle.Billions");
		}

		
		
		// The update path requires that both objects already exist, because it resets them instead
		// of creating new ones.
		if (forUpdate) {
			_profitData.reset(normalTitle, xName, yName, "", "-*-", Arrays.asList(profitDataSource));
			_profitPercentData.reset(percentTitle, xName, yName, "", "-*-", Arrays.asList(profitPercentDataSource));
		}
		else {
			_profitData = new RiskGraphData3DImpl(normalTitle, xName, yName, "", "-*-", Arrays.asList(profitDataSource));
			_profitPercentData = new RiskGraphData3DImpl(percentTitle, xName, yName, "", "-*-", Arrays.asList(profitPercentDataSource));
		}
	}

	protected void updateData() throws RiskException {
		// The superclass update runs first, so the rebuild reads data under the refreshed state.
		super.updateData();
		initializeProfitData(true);
	}
}
