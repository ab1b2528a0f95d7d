/*
 * Holds an unobserved components model as a set of components and predictors. Adding a season,
 * block season or cycle marks that component present; seasons and block seasons must also be
 * unique by equals. Predictors sit in one list, and filtered views are built on each call by
 * testing predictor flags or symbols. equals compares every component and predictor list, while
 * hashCode is refused.
 */
package com.ralnoro.analytics.forecasting.models;

import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.model.support.UcmAutoregression;
import com.ralnoro.analytics.forecasting.model.support.UcmBlockSeason;
import com.ralnoro.analytics.forecasting.model.support.UcmCycle;
import com.ralnoro.analytics.forecasting.model.support.UcmIrregular;
import com.ralnoro.analytics.forecasting.model.support.UcmLevel;
import com.ralnoro.analytics.forecasting.model.support.UcmSeason;
import com.ralnoro.analytics.forecasting.model.support.UcmSlope;
import com.ralnoro.analytics.forecasting.models.visitors.ModelVisitor;
import com.ralnoro.analytics.forecasting.models.xmlsupport.TSUCMDependent;
import com.ralnoro.analytics.forecasting.models.xmlsupport.TSUCMDeplag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Ucm extends ForecastModel {
	private TSUCMDependent _dependent = new TSUCMDependent();
	/**
	 * The autoregression and dependent-lag parts are created in the constructor, and setDeplag can
	 * later replace the dependent-lag part.
	 */
	private UcmAutoregression _autoreg;
	private TSUCMDeplag _deplag;
	private UcmIrregular _irregular = new UcmIrregular();
	private UcmLevel _level = new UcmLevel();
	private UcmSlope _slope = new UcmSlope();
	/**
	 * The component lists are raw Lists; elements are cast back to their types when read.
	 */
	private List _predictors;
	private List _blockseasons;
	private List _cycles;
	private List _seasons;
	/**
	 * Stored as given and not derived from the predictor list; equals does not compare it.
	 */
	private int _numIndependent;
	
	public Ucm() {
		this(true);
	}
	
	/**
	 * @param initialComponents if true, the irregular component is marked present.
	 */
	public Ucm(boolean initialComponents) {
		_autoreg = new UcmAutoregression();
		_deplag = new TSUCMDeplag();
		_seasons = new ArrayList();
		_blockseasons = new ArrayList();
		_cycles = new ArrayList();
		_predictors = new ArrayList();
		// Only the irregular component is marked present; level and slope keep their default
		// flags.
		if (initialComponents) {
			_irregular.setPresent(true);
		}
	}

	@Override
	public void accept(ModelVisitor v) {
		v.visit(this);
	}

	public UcmAutoregression getAutoreg() {
		return _autoreg;
	}

	public List getBlockSeasons() {
		// Seasons and block seasons are returned as read-only views so that additions go through
		// the add methods and their uniqueness check, whereas cycles and predictors are returned
		// as the live lists.
		return Collections.unmodifiableList(_blockseasons);
	}

	public List getCycles() {
		return _cycles;
	}

	public TSUCMDependent getDependent() {
		return _dependent;
	}

	public TSUCMDeplag getDeplag() {
		return _deplag;
	}

	public UcmIrregular getIrregular() {
		return _irregular;
	}

	public UcmLevel getLevel() {
		return _level;
	}

	public List getSeasons() {
		return Collections.unmodifiableList(_seasons);
	}

	public UcmSlope getSlope() {
		return _slope;
	}

	public void setDeplag(TSUCMDeplag deplag) {
		_deplag = deplag;
	}

	@Override
	public boolean equals(Object obj) {
		boolean ans;
		// When super.equals is false, each && below short-circuits, so a null or foreign obj is
		// never dereferenced.
		ans = super.equals(obj);
		try {
			// A non-Ucm argument fails this cast and is caught below as not equal.
			Ucm m2 = (Ucm) obj;
			ans = ans && this.getAutoreg().equals(m2.getAutoreg());
			ans = ans && this.getBlockSeasons().equals(m2.getBlockSeasons());
			ans = ans && this.getCycles().equals(m2.getCycles());
			ans = ans && this.getDependent().equals(m2.getDependent());
			ans = ans && this.getDeplag().equals(m2.getDeplag());
			// Predictors are compared through predictorsEqual rather than List.equals.
			ans = ans && predictorsEqual(this.getPredictors(),m2.getPredictors());
			ans = ans && this.getIrregular().equals(m2.getIrregular());
			ans = ans && this.getLevel().equals(m2.getLevel());
			ans = ans && this.getSeasons().equals(m2.getSeasons());
			ans = ans && this.getSlope().equals(m2.getSlope());
		} catch (ClassCastException e) {
			ans = false;
		}
		return ans;
	}

	@Override
	public String getSpecType() {
		return "GENERALUCM";
	}

	public void setNumIndependent(int numIndependent) {
		_numIndependent = numIndependent;
	}
	
	public int getNumIndependent() {
		return _numIndependent;
	}
	
	public void addBlockSeason(UcmBlockSeason blockSeason) {
		// The check runs before the add, so a duplicate throws and leaves the list and the present
		// flag unchanged.
		checkUnique(blockSeason);
		_blockseasons.add(blockSeason);
		blockSeason.setPresent(true);
	}

	public void addCycle(UcmCycle cycle) {
		// Cycles have no uniqueness check, so equal cycles can be added twice.
		_cycles.add(cycle);
		cycle.setPresent(true);
	}
	
	public void addSeason(UcmSeason season) {
		checkUnique(season);
		_seasons.add(season);
		season.setPresent(true);
	}

	/**
	 * Enforces the uniqueness of the seasons.
	 */
	private void checkUnique(UcmSeason season) {
		Iterator seasons = getSeasons().iterator();
		while (seasons.hasNext()) {
			UcmSeason s = (UcmSeason) seasons.next();
			// Equality uses the season's equals, not identity.
			if (season.equals(s)) {
				throw new SeasonAlreadyExists(season);
			}
		}
	}
	
	/**
	 * Enforces the uniqueness of the block seasons.
	 */
	private void checkUnique(UcmBlockSeason blockSeason) {
		Iterator blockSeasons = getBlockSeasons().iterator();
		while (blockSeasons.hasNext()) {
			UcmBlockSeason s = (UcmBlockSeason) blockSeasons.next();
			if (blockSeason.equals(s)) {
				throw new BlockSeasonAlreadyExists(blockSeason);
			}
		}
	}
	
	public void removeBlockSeason(UcmBlockSeason blockSeason) {
		// Removing a component leaves its present flag as it was.
		_blockseasons.remove(blockSeason);
	}

	public void removeCycle(UcmCycle cycle) {
		_cycles.remove(cycle);
	}
	
	public void removeSeason(UcmSeason season) {
		_seasons.remove(season);
	}
	
	public void removeAllSeasons() {
		_seasons.clear();
	}
	
	public void removeAllCycles() {
		_cycles.clear();
	}
	
	public void removeAllBlockSeasons() {
		_blockseasons.clear();
	}
		
	public void addPredictor(Predictor p) {
		_predictors.add(p);
	}
	
	public void removePredictor(Predictor p) {
		_predictors.remove(p);
	}

	public Predictor getPredictorNamed(String symbolName) {
		Predictor ans = null;
		Iterator predictors = getPredictors().iterator();
		while (predictors.hasNext()) {
			Predictor p = (Predictor) predictors.next();
			// Matching ignores case and the loop does not stop early, so when several predictors
			// match, the last one wins; null means none matched.
			if (symbolName.equalsIgnoreCase(p.getSymbol())) {
				ans = p;
			}
		}
		return ans;
	}

	public void removeAllPredictors() {
		_predictors.clear();
	}
	
	/**
	 * Removes all the predefined predictors.
	 */
	public void removeAllPredefinedPredictors() {
		// removeAll drops every element equal to one in the filtered list.
		_predictors.removeAll(getPredefinedVariablePredictors());
	}
	
	/**
	 * Removes all the independent variable predictors.
	 */
	public void removeAllIndependentVariablePredictors() {
		_predictors.removeAll(getIndependentVariablePredictors());
	}
	
	/**
	 * Removes all the event predictors that are not outliers.
	 */
	public void removeAllEventPredictors() {
		// Outlier predictors fail the isNotOutlier test, so they survive this removal.
		_predictors.removeAll(getEventPredictors());
	}
	
	public List getPredictors() {
		return _predictors;
	}

	/**
	 * Returns a list of the Predictors which correspond to predefined variables.
	 * 
	 * @return a list of Predictor objects.
	 */
	public List getPredefinedVariablePredictors() {
		List predefined = new ArrayList();
		Iterator predictors = getPredictors().iterator();
		while (predictors.hasNext()) {
			Predictor p = (Predictor) predictors.next();
			if (p.isPredefined()) {
				predefined.add(p);
			}
		}
		return predefined;
	}
	/**
	 * Returns a list of the Predictors which correspond to independent variables.
	 * 
	 * @return a list of Predictor objects.
	 */
	public List getIndependentVariablePredictors() {
		List independents = new ArrayList();
		Iterator predictors = getPredictors().iterator();
		while (predictors.hasNext()) {
			Predictor p = (Predictor) predictors.next();
			if (p.isIndependentVariable()) {
				independents.add(p);
			}
		}
		return independents;
	}
	
	/**
	 * Returns a list of the Predictors that represent events and are not outliers.
	 * @return a list of Predictor objects representing all non-outlier event predictors.
	 */
	public List getEventPredictors() {
		List events = new ArrayList();
		Iterator predictors = getPredictors().iterator();
		while (predictors.hasNext()) {
			Predictor p = (Predictor) predictors.next();
			// A predictor must be both an event and not an outlier, so outliers are listed only by
			// getOutlierPredictors.
			if (p.isEvent() && p.isNotOutlier()) {
				events.add(p);
			}
		}
		return events;
	}
	
	/**
	 * Returns a list of the Predictors whose symbols represent outliers.
	 * @return a list of Predictor objects representing all outlier predictors.
	 */
	public List getOutlierPredictors() {
		List outliers = new ArrayList();
		Iterator predictors = getPredictors().iterator();
		while (predictors.hasNext()) {
			Predictor p = (Predictor) predictors.next();
			// Outliers are judged by symbol alone through the static test, whatever the
			// predictor's other flags.
			if (Predictor.isOutlier(p.getSymbol())) {
				outliers.add(p);
			}
		}
		return outliers;
	}

	/**
	 * Hashing is not supported.
	 */
	@Override
	public int hashCode() {
		// Since hashCode always throws, a Ucm cannot be used as a key in a hash-based set or map.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isUcm() {
		return true;
	}
	
	@Override
	public boolean isSeasonal() {
		// Only regular seasons count; block seasons and cycles do not make the model seasonal.
		return  _seasons.size() > 0;
	}
}
