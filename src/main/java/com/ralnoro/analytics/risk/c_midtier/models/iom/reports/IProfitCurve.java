/*
 * Builds a profit curve report from the PLCURVE dataset in the report's library. It yields two 2D
 * series plotted against FACTOR1: profit, scaled to millions or billions when values are large,
 * and profit percent. The series load lazily on the first getter call. updateData refills them in
 * place, and updateRiskVariables drops them so the next getter reloads.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.reports;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.ProfitCurve;
import com.ralnoro.analytics.risk.c_shared.models.RiskGraphData2D;
import com.ralnoro.analytics.risk.c_shared.models.RiskGraphData2DImpl;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.ResourceBundle;

public class IProfitCurve extends IProfitGraphReport implements ProfitCurve
{
    /**
     * Bundle and key prefix give the plot titles, with ".Millions" and ".Billions" variants for
     * scaled profit.
     */
    private static final ResourceBundle RBprofitCurve = ResourceManager.getResourceBundle(IProfitCurve.class);
    private static final String RBKEYprofitCurve = ResourceManager.getResourcePrefix(IProfitCurve.class);
	private static final String PL_DATASET = "PLCURVE";

	/**
	 * Cached series; null until the first getter call or after updateRiskVariables.
	 */
	private RiskGraphData2DImpl _profitData;
	private RiskGraphData2DImpl _profitPercentData;
    /**
     * Column order is fixed, and initializeProfitData relies on it: 0 FACTOR1, 1 VALUE, 2 PLPCT, 3
     * PL.
     */
    private String[] _dataCols;
    /**
     * Case-insensitive map from column name to result-set index, filled once from the first
     * query's metadata and reused afterwards.
     */
    private Map _dataColsIDX;

    public static IProfitCurve newInstance(ISession session, String name, String library) throws RiskException
    {
    	// Every instance reads the single PLCURVE dataset, which is also its default.
    	return new IProfitCurve(session, library, new String[]{PL_DATASET}, PL_DATASET);
    }

    protected IProfitCurve(ISession session, String name, String datasets[], String defaultDataSet) throws RiskException
    {
        super(session, name, datasets, defaultDataSet, 1);
    }


    /**
     * Calls reset directly, so both series must already exist, for example after getProfitData.
     */
    public void clear()
    {
        super.clear();
        _profitData.reset("", "", "", new ArrayList());
        _profitPercentData.reset("", "", "", new ArrayList());
    }


    /**
     * Nulls the caches before the superclass updates, so the next getter rebuilds both series from
     * the new variables.
     */
    protected void updateRiskVariables() throws RiskException
    {
        _profitData = null;
        _profitPercentData = null;
        _profitTable = null;
        super.updateRiskVariables();
    }

    /**
     * One load fills both series, so the percent getter then finds its data ready.
     */
    public RiskGraphData2D getProfitData()
    {
        if (_profitData == null)
            initializeProfitData(false);
        return _profitData;
    }

    public RiskGraphData2D getProfitPercentData()
    {
        if (_profitPercentData == null)
            initializeProfitData(false);
        return _profitPercentData;
    }


    private ResultSet getProfitDataResultSet() throws SQLException
    {
        ResultSet rs = null;
        if (_dataCols == null)
        {
        	_dataCols = new String[4];
        	_dataCols[0] = "FACTOR1";
        	_dataCols[1] = "VALUE";
        	_dataCols[2] = "PLPCT";
        	_dataCols[3] = "PL";
        }
        try {
        	rs = getSession().getCurrentEnvironment().getUnformattedResultSet(getLibrary()+"."+PL_DATASET, _dataCols, getWhereClause());
            if (_dataColsIDX == null)
            {
                _dataColsIDX = new CaseInsensitiveMap();
                for (int i = 0; i < _dataCols.length; i++)
                    _dataColsIDX.put(_dataCols[i], null);
                syncColumnIndexes(rs.getMetaData(), _dataColsIDX);
            }
            return rs;
		} catch (RiskException e) {
			// Turns a RiskException into an SQLException, reusing the cause when it already is
			// one, so callers only handle SQL failures.
			SQLException se = (e.getCause() instanceof SQLException) ? (SQLException)e.getCause() : new SQLException(e.getMessage());
			throw se;
		}
    }
    
	/**
	 * SQL errors are printed and rethrown unchecked, so neither series is replaced by partial or
	 * empty data.
	 */
	protected void initializeProfitData(boolean forUpdate)
	{
        ResultSet rs = null;
        
        ArrayList al = new ArrayList();
        int scaleValue = 1;
        int plIDX = 3;

        try
        {
            rs = getProfitDataResultSet();
            rs.beforeFirst();
            while (rs.next())
            {
                Object[] items = new Object[_dataCols.length];
                for (int i = 0; i < _dataCols.length; i++)
                {
                    // JDBC getDouble returns 0 for SQL NULL, so null cells become 0.0.
                    items[i] = new Double(rs.getDouble(((Integer)_dataColsIDX.get(_dataCols[i])).intValue()));
                    if (i == plIDX)
                    {
                        // Scale only ever grows. Values 500 and then 2,500,000 select millions; a
                        // later 1.5e9 selects billions, and after that the millions test can no
                        // longer match. Only positive values above the limits trigger scaling.
                        if (scaleValue < 1000000000 && ((Double)items[i]).doubleValue() > 999999999) // Do Billions
                            scaleValue = 1000000000;
                        else if (scaleValue < 1000000 && ((Double)items[i]).doubleValue() > 999999) // Do Millions
                            scaleValue = 1000000;
                    }
                }
                al.add(items);
            }
        }
        catch (SQLException se)
        {
        	se.printStackTrace();
        	throw new RuntimeException(se.getMessage(), se);
        }
        finally
        {
            if (rs != null)
                try {rs.close();} catch(SQLException se) {}
        }

        // Each row becomes [FACTOR1, PL / scale, VALUE] for profit and [FACTOR1, PLPCT, VALUE] for
        // percent; a PL of 2,500,000 at millions scale becomes 2.5.
        double[][] profitDataSource = new double[al.size()][3];
        double[][] profitPercentDataSource = new double[al.size()][3];

        for (int i = 0; i < al.size(); i++)
        {
        	Object[] items = (Object[])al.get(i);
			profitDataSource[i][0] = ((Double)items[0]).doubleValue();
			// NaN values are passed through unscaled.
			profitDataSource[i][1] = Double.isNaN(((Double)items[3]).doubleValue()) ? ((Double)items[3]).doubleValue() : ((Double)items[3]).doubleValue() / scaleValue;
			profitDataSource[i][2] = ((Double)items[1]).doubleValue();
			profitPercentDataSource[i][0] = ((Double)items[0]).doubleValue();
			profitPercentDataSource[i][1] = ((Double)items[2]).doubleValue();
			profitPercentDataSource[i][2] = ((Double)items[1]).doubleValue();
        }

		// set the plot titles
		String normalTitle = RBprofitCurve.getString(RBKEYprofitCurve + "profitTitle");
		String percentTitle = RBprofitCurve.getString(RBKEYprofitCurve + "percentTitle");
		// The title suffix follows the final scale chosen over all rows, so it matches the divided
		// values.
		if (scaleValue == 1000000) // Do Millions
			normalTitle = RBprofitCurve.getString(RBKEYprofitCurve + "profitTitle" + ".Millions");
		else if (scaleValue == 1000000000) // Do Billions
			normalTitle = RBprofitCurve.getString(RBKEYprofitCurve + "profitTitle" + ".Billions");

        String selectedItem = (String)getRiskVariables().getSelectedItem();

		// A first load creates new series objects. An update resets the existing ones, so holders
		// of earlier references see the new data; this needs both series to exist already.
		if (! forUpdate)
		{
			_profitData = new RiskGraphData2DImpl(normalTitle, selectedItem, "", "", Arrays.asList(profitDataSource));
			_profitPercentData = new RiskGraphData2DImpl(percentTitle, selectedItem, "", "", Arrays.asList(profitPercentDataSource));
		}
		else
		{
			_profitData.reset(normalTitle, selectedItem, "", "", Arrays.asList(profitDataSource));
			_profitPercentData.reset(percentTitle, selectedItem, "", "", Arrays.asList(profitPercentDataSource));
		}

	}
	
	/**
	 * The superclass refresh runs first, so the reload uses its updated library and where clause.
	 */
	protected void updateData() throws RiskException
	{
		super.updateData();
		initializeProfitData(true);
	}

}
