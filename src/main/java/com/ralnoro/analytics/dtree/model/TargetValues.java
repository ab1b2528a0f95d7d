package com.ralnoro.analytics.dtree.model;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.i18n.ERR;
import com.ralnoro.analytics.dtree.visuals.avp.ExceptionListener;
import com.ralnoro.analytics.dtree.visuals.avp.ExceptionListenerInterface;
import com.ralnoro.analytics.eminer.metalib.DataSet;
import com.ralnoro.analytics.eminer.session.WorkspaceSession;
import com.ralnoro.apps.session.PlatformException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Logger;

/**
 * Class used to hold the target values of the view's input database.
 */
@SuppressWarnings("serial")
public class TargetValues extends ArrayList<TargetValue> {

	protected int numObs;
	protected int numVals;
	/**
	 * Set to true by loadTargetValueStatistics only; loadTargetValues and createCategoricalTest
	 * leave it false.
	 */
	protected boolean loaded = false; // Did we load the values from the
										// database?
	protected DecimalFormat df;
	private static Logger logger = Logger.getLogger(TargetValues.class.getName());

	/*
	 * Sets default construction values
	 */
	public TargetValues() {
		this.loaded = false;
		this.df = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.ROOT));
	}

	/**
	 * Clears out any temp probabilities and resets Sometimes, like when we hit
	 * cancel in the priors dialog, we don't want to use the values that have
	 * been selected so we just reset the temp value
	 */
	public void reset() {
		// Discards every pending temp probability, so the actual probabilities stay as they were.
		Iterator<TargetValue> i = this.iterator();
		while (i.hasNext()) {
			TargetValue val = i.next();
			val.resetTempProbability();
		}
	}

	/**
	 * Applies all temp values to the real values Because the temp value is
	 * set... and the priors dialog is applied... This moves temp to actual
	 */
	public void apply() {
		// Copies each temp probability onto its actual one; until then only the temp values
		// change.
		Iterator<TargetValue> i = this.iterator();
		while (i.hasNext()) {
			TargetValue val = i.next();
			val.applyTempProbability();
		}
	}

	/**
	 * Takes ALL of the target values and gives them equal probability such that
	 * they're both EQUAL and ADD UP TO 1.0
	 */
	public void makeEqual() {
		// Norm by the value of the amount needed to make them equal
		double count = this.size();
		// The share is rounded to three decimals, so three values each get 0.333 and the total is
		// 0.999, not exactly 1.0.
		String format = df.format(1.0 / count);

		// Parsing the rounded text back gives every value the same rounded probability.
		Double prob = new Double(format);

		Iterator<TargetValue> i = this.iterator();
		while (i.hasNext()) {
			TargetValue val = i.next();
			val.setTempProbability(prob);
		}
	}
	
	/**
	 * Scales the temp probabilities so they add up to about 1.0. For example, temps 1, 1 and 2
	 * have sum 4 and become 0.250, 0.250 and 0.500. Each result is rounded to three decimals, so
	 * the total can miss 1.0 by a few thousandths.
	 */
	public void normalize() {
	//	 -----------------------------------------------------
	//	 *** Normalize probabilities
	//	 -----------------------------------------------------
		double sum = 0.0;
		Double d = 0.0;
		Iterator<TargetValue> i = this.iterator();
		while (i.hasNext()) {
			TargetValue val = i.next();
			d = val.getTempProbability();
			sum += d;
		}
		
		if (sum == 0.0 || Double.isNaN(sum)) {
			return;
		}

		// A second pass is needed because the full sum must be known before any value is divided.
		i = this.iterator();
		while (i.hasNext()) {
			TargetValue val = i.next();
			d = val.getTempProbability();
			String format = df.format(d / sum);
			Double norm = new Double(format);
			val.setTempProbability(norm);
		}
	}

	/**
	 * Loads the target values and their counts from the database.
	 * 
	 * @param ds
	 *            The data set to load from.
	 * @param target
	 *            The target variable.
	 */
	public void loadTargetValueStatistics(DataSet ds, Variable target) {
		Connection c = null;
		Statement s = null;
		ResultSet rs = null;

		try {
			WorkspaceSession ws = DecisionTreeMDIApp.getDT().getWorkspaceSession();
			c = ws.createDBConnection();
		} catch (PlatformException e) {
			String msg = ERR.GENERAL;
			ExceptionListenerInterface eListener = new ExceptionListener();
			eListener.exceptionThrown(msg, e);
			return;
		}

		try {
			// The list is cleared before querying, so an earlier load never mixes with this one.
			this.clear();
			// A scrollable result set is needed because rs.first() is called below; a forward-only
			// set does not allow first().
			s = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// First get the number of distinct values of the target
			String queryStr1 = "SELECT COUNT(DISTINCT " + target.getName() + ") AS num FROM " + ds.getFullName() + ";";
			rs = s.executeQuery(queryStr1);
			// The count queries return a single row, and first() moves onto it.
			rs.first();
			this.numVals = rs.getInt(1);
			rs.close();
			
			// Second, get the number of observations...
			String queryStr2 = "select COUNT(*) from " + ds.getFullName();
			rs = s.executeQuery(queryStr2);
			rs.first();
			this.numObs = rs.getInt(1);
			rs.close();
			
			// Used to get each target value and its count
			String queryStr3 = "SELECT " + target.getName() + ", COUNT(*) AS num FROM " + ds.getFullName() + " GROUP BY " + target.getName() + ";";
			// All three queries are logged together at FINEST level.
			logger.finest("\n" + queryStr1 + "\n" + queryStr2 + "\n" + queryStr3);
			rs = s.executeQuery(queryStr3);

			// Now get the values of the target variable and how many times they occur
			logger.finest("\nTarget variable values:");
			while (rs.next()) {
				// Values are stored trimmed and upper-cased, so lookups through findByValue must
				// pass the same form.
				String raw = rs.getString(1);
				if (raw == null) {
					continue;
				}
				String var = raw.trim().toUpperCase();

				// Number of observations with this value
				int count = rs.getInt(2);

				// Each value keeps its own count and the total observation count.
				TargetValue tvar = new TargetValue(var, count, this.numObs);
				this.add(tvar);
			}

		} catch (SQLException e) {
			String msg = ERR.GENERAL;
			ExceptionListenerInterface eListener = new ExceptionListener();
			eListener.exceptionThrown(msg, e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (s != null) {
					s.close();
				}
				if (c != null) {
					c.close();
				}

			} catch (SQLException e) {
				String msg = ERR.GENERAL;
				ExceptionListenerInterface eListener = new ExceptionListener();
				eListener.exceptionThrown(msg, e);
			}
		}

		// This runs after the finally block, so it is also reached when a query failed and was
		// reported.
		loaded = true;
	}

	/*
	 * Loads the distinct values of the target variable.
	 */
	public void loadTargetValues(DataSet ds, Variable target) {
		Connection c = null;
		Statement s = null;
		ResultSet rs = null;

		try {
			WorkspaceSession ws = DecisionTreeMDIApp.getDT().getWorkspaceSession();
			c = ws.createDBConnection();

		} catch (PlatformException e) {
			String msg = ERR.GENERAL;
			ExceptionListenerInterface eListener = new ExceptionListener();
			eListener.exceptionThrown(msg, e);
			return;
		}

		try {
			// Replaces any earlier contents.
			this.clear();

			s = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			String queryStr =
				"SELECT DISTINCT " + target.getName() + " FROM " + ds.getFullName()
					+ ";";

			rs = s.executeQuery(queryStr);
			
			// Walk through the list of target values and store them away...
			while (rs.next()) {
				String raw = rs.getString(1);
				if (raw == null) {
					continue;
				}
				String var = raw.trim().toUpperCase();


				// Only distinct values are queried here, so the count and total are both 0.
				TargetValue tvar = new TargetValue(var, 0, 0);
				add(tvar);

			}
		} catch (SQLException e) {
			String msg = ERR.GENERAL;
			ExceptionListenerInterface eListener = new ExceptionListener();
			eListener.exceptionThrown(msg, e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (s != null) {
					s.close();
				}
				if (c != null) {
					c.close();
				}
			} catch (SQLException e) {
				String msg = ERR.GENERAL;
				ExceptionListenerInterface eListener = new ExceptionListener();
				eListener.exceptionThrown(msg, e);
			}
		}
	}


	public boolean isLoaded() {
		return this.loaded;
	}

	/**
	 * Finds a value that matches the pattern passed in and returns it. Returns
	 * null if nothing is found...
	 */
	public TargetValue findByValue(int val) {
		// The int is turned into its decimal text, so it matches only a stored value that reads
		// exactly like "1".
		return findByValue(Integer.toString(val));
	}

	/**
	 * This version of findByValue() takes a String rather than an integer.
	 */
	public TargetValue findByValue(String val) {

		Iterator<TargetValue> i = this.iterator();
		while (i.hasNext()) {
			TargetValue tv = i.next();

			// The match is exact and case-sensitive, and the first match in list order wins.
			if (tv.getValue().equals(val))
				return tv;
		}

		return null;
	}

	/**
	 * Finds a value that matches the pattern passed in and returns its index.
	 * Returns -1 if nothing is found...
	 */
	public int findIndexByValue(String val) {

		int j = 0;
		Iterator<TargetValue> i = this.iterator();
		while (i.hasNext()) {
			TargetValue tv = i.next();

			if (tv.getValue().equals(val))
				return j;
			j++;
		}

		// The returned index is the list position, usable with get().
		return -1;
	}

	/**
	 * Fills the list with fixed test values.
	 */
	@Deprecated
	public void createCategoricalTest() {
		this.loaded = false;
		numObs = 0;
		numVals = 0;
		
		// ***** THIS REALLY SHOULD BE A FOR LOOP.. BUT THIS IS A TEST METHOD

			TargetValue tv = new TargetValue("BAD");
			this.add(tv);

			TargetValue tv1 = new TargetValue("GOOD");
			this.add(tv1);

	}

	/**
	 * Returns the target values as an array of strings.
	 */
	public String[] getTargetValuesArray() {
		// A null entry becomes "", so the array length always equals size().
		String[] vals = new String[this.size()];

		int j = 0;
		Iterator<TargetValue> i = this.iterator();
		while (i.hasNext()) {
			TargetValue tv = i.next();
			if (tv != null)
				vals[j] = tv.getValue();
			else
				vals[j] = "";

			j++;
		}

		return vals;
	}
}
