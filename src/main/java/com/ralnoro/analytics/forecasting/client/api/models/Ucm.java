/*
 * Ucm models a time series as a sum of UCM components. It holds one dependent series and five
 * single components: level, slope, autoregression, dependent lag and irregular. These are always
 * allocated and are switched on with setPresent. It also holds lists of seasons, block seasons,
 * cycles and predictors; the add methods for seasons, block seasons and cycles append an item and
 * mark it present, and seasons and block seasons are checked for duplicates first. generateLabel
 * reads the same getters to build a one-line summary of the model equation, and equals compares
 * every component. The season and block-season lists are exposed read-only, while the cycle and
 * predictor lists are returned live.
 */
package com.ralnoro.analytics.forecasting.client.api.models;

import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmAutoregression;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmBlockSeason;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmCycle;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmIrregular;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmLevel;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmSeason;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmSlope;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSUCMDependent;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSUCMDeplag;
import com.ralnoro.analytics.forecasting.client.impl.models.visitors.ModelVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Represents an UCM model.</p>
 */
public class Ucm extends ForecastModel {

	private static final long serialVersionUID = 1L;

	/**
	 *  The dependent of this Model.
	 */
	private TSUCMDependent _dependent = new TSUCMDependent();
	
	/**
	 *  The AUTOREG component in this Model.
	 */
	private UcmAutoregression _autoreg;	
	
	/**
	 *  The DEPLAG component in this Model.
	 */
	private TSUCMDeplag _deplag;
	
	/**
	 *  The ERROR component in this Model.
	 */
	private UcmIrregular _irregular = new UcmIrregular();
	
	/**
	 *  The TREND component in this Model.
	 */
	private UcmLevel _level = new UcmLevel();

	/**
	 *  The SLOPE component in this Model.
	 */
	private UcmSlope _slope = new UcmSlope();
	
	/**
	 *  The List of PREDICTOR components in this Model.
	 */
	private List _predictors;
	
	
	/**
	 * The List of BLOCKSEASON components in this Model.
	 */
	private List _blockseasons;
	
	
	/**
	 * The List of CYCLE components in this Model.
	 */
	private List _cycles;
	
	
	/** 
	 * The List of SEASON components in this Model.
	 */
	private List _seasons;
	
	

	/**
	 * Constructor. Creates an Ucm Model with set empty components and 
	 * irregular enabled.
	 */
	public Ucm() {
		// Delegating with true means a default-constructed model starts with the irregular (ERROR)
		// term present, so its label ends in "ERROR ".
		this(true);
	}



	/**
	 * Constructor.
	 * @param initialComponents If true, an Irregular component will be enabled.
	 * All other components will be initalized, but not turned on.
	 * 
	 */
	public Ucm(boolean initialComponents) {
		// Every component and list is allocated here, so the getters do not return null unless
		// setDeplag is later given null. Only the irregular term can be switched on at
		// construction.
		_autoreg    = new UcmAutoregression();
		_deplag     = new TSUCMDeplag();
		_seasons = new ArrayList();
		_blockseasons = new ArrayList();
		_cycles = new ArrayList();
		_predictors = new ArrayList();
		if (initialComponents){
			_irregular.setPresent(true);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void accept(ModelVisitor v){
		v.visit(this);
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected String generateLabel(){
		// Terms are written in a fixed order (TREND, CYCLE, AUTOREG, SEASON, BLOCKSEASON, DEPLAG,
		// predictors, ERROR), whatever order they were added in, and the slope component is never
		// part of the label. For example, a model with level and irregular present and two seasons
		// gives "UCM: <dependent> = TREND + SEASON[2] + ERROR ".
		StringBuilder buf = new StringBuilder();
		
		buf.append("UCM: ");

		buf.append(getVarLabel(getDependent().getSymbol(), 
				               getDependent().getTransform().getTransformTypeIndex()));
		
		buf.append(" = ");

		
		// Tracks whether any term has been written yet, so the first term gets no leading "+ "
		// after " = ".
		boolean firstCompDetected = false;

		// do trend
		if (getLevel().isPresent()) {
			if (firstCompDetected) {
				buf.append("+ ");
			}
			buf.append("TREND ");
			
			firstCompDetected = true;
		}

		// do cycle
		if (getCycles().size() > 0) { 
			if (firstCompDetected) {
				buf.append("+ ");
			}
			buf.append("CYCLE");
			// A bracketed count is added only for two or more entries: one cycle prints "CYCLE",
			// three print "CYCLE[3]".
			if (getCycles().size() > 1) {
				buf.append("[");
				buf.append(Integer.toString(getCycles().size()));
				buf.append("]");
			}
			buf.append(" ");
			firstCompDetected = true;
		}

		// do autoregression
		if (getAutoreg().isPresent()) { 
			if (firstCompDetected) {
				buf.append("+ ");
			}
			buf.append("AUTOREG ");
			firstCompDetected = true;
		}

		// do season
		if (getSeasons().size() > 0) {
			if (firstCompDetected) { 
				buf.append("+ "); 
			}
			buf.append("SEASON");
			if (getSeasons().size() > 1) { 
				buf.append("[");
				buf.append(Integer.toString(getSeasons().size()));
				buf.append("]");
			}
			buf.append(" ");
			firstCompDetected = true;
		}

		// do blockseason
		if (getBlockSeasons().size() > 0) {
			if (firstCompDetected) {
				buf.append("+ ");
			}
			buf.append("BLOCKSEASON");
			if (getBlockSeasons().size() > 1) { 
				buf.append("[");
				buf.append(Integer.toString(getBlockSeasons().size()));
				buf.append("]");
			}
			buf.append(" ");
			firstCompDetected = true;
		}

		// do deplag
		if (getDeplag().isPresent()) {
			if (firstCompDetected) { 
				buf.append("+ ");
			}
			buf.append("DEPLAG ");
			firstCompDetected = true;
		}

		// do predictors
		int npred = getPredictors().size();
		if (npred > 0) {
			// Up to two predictors are each listed; with three or more, only the first and the
			// last are written, followed by " + ... ".
			if (npred <= 2) {
				for (int i = 0; i < npred; i++) {

					if (firstCompDetected) {
						buf.append("+ ");
					}
					
					
					Predictor pred = (Predictor) getPredictors().get(i);
					buf.append(getVarLabel(pred.getSymbol(),
							               pred.getTransform().getTransformTypeIndex()));

					// A colon separates the variable from its lag and difference text only when
					// the delay is positive or there is at least one difference order; otherwise a
					// plain space is used.
					if ( (pred.getDelayDifference().getDelay()>0) ||
						 (!pred.getDelayDifference().getDifferenceOrders().isEmpty())){
						buf.append(": ");
					}
					else{
						buf.append(" ");
					}
					
					buf.append(getLagLabel(pred.getDelayDifference().getDelay()));
					buf.append(pred.getDelayDifference().getLabel());
					
					firstCompDetected = true;
				}
			}
			else {
				if (firstCompDetected) {
					buf.append("+ ");
				}

				// Applies the same formatting as the loop above, first to the predictor at index 0
				// and then to the one at index npred-1.
				Predictor pred = (Predictor) getPredictors().get(0);
				buf.append(getVarLabel(pred.getSymbol(),
						               pred.getTransform().getTransformTypeIndex()));

				if ( (pred.getDelayDifference().getDelay()>0) ||
					 (!pred.getDelayDifference().getDifferenceOrders().isEmpty())){
					buf.append(": ");
				}
				else{
					buf.append(" ");
				}
				
				buf.append(getLagLabel(pred.getDelayDifference().getDelay()));
				buf.append(pred.getDelayDifference().getLabel());
				
				firstCompDetected = true;

				if (firstCompDetected){
					buf.append("+ ");
				}

				pred = (Predictor) getPredictors().get(npred-1);
				buf.append(getVarLabel(pred.getSymbol(),
						               pred.getTransform().getTransformTypeIndex()));

				if ( (pred.getDelayDifference().getDelay()>0) ||
						 (!pred.getDelayDifference().getDifferenceOrders().isEmpty())){
					buf.append(": ");
				}
				else{
					buf.append(" ");
				}
					
				buf.append(getLagLabel(pred.getDelayDifference().getDelay()));
				buf.append(pred.getDelayDifference().getLabel());
				
				firstCompDetected = true;

				buf.append(" + ... ");
			}
		}

		// do irregular(error)
		if (getIrregular().isPresent()){
			if (firstCompDetected){
				buf.append("+ ");
			}
			buf.append("ERROR ");
			firstCompDetected = true;
		}
		
		return buf.toString();
	}


	
	public UcmAutoregression getAutoreg() {
		return _autoreg;
	}

	
	public List getBlockSeasons() {
		// Returns a read-only view backed by the live list, so callers see later changes but must
		// go through addBlockSeason and removeBlockSeason to make them.
		return Collections.unmodifiableList(_blockseasons);
	}

	
	public List getCycles() {
		// Unlike seasons and block seasons, this returns the live list, so callers can add or
		// remove cycles directly without setPresent being called.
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
	
	/**
	 * {@inheritDoc}
	 */	
	public boolean equals(Object obj) {
		// Each later check runs only while ans is still true, so a failed parent-class comparison
		// skips all component comparisons. Predictors are compared through predictorsEqual rather
		// than List.equals.
		boolean ans = super.equals(obj);
		try {
	        Ucm m2 = (Ucm) obj;
			ans = ans && getAutoreg().equals(m2.getAutoreg());
			ans = ans && getBlockSeasons().equals(m2.getBlockSeasons());
			ans = ans && getCycles().equals(m2.getCycles());
			ans = ans && getDependent().equals(m2.getDependent());
			ans = ans && getDeplag().equals(m2.getDeplag());
			ans = ans && predictorsEqual(getPredictors(), m2.getPredictors());
			ans = ans && getIrregular().equals(m2.getIrregular());
			ans = ans && getLevel().equals(m2.getLevel());
			ans = ans && getSeasons().equals(m2.getSeasons());
			ans = ans && getSlope().equals(m2.getSlope());
		} catch (ClassCastException e) {
			ans = false;
		}
		return ans;
	}

	
	public String getSpecType() {
		return "GENERALUCM";
	}
	
	
	public void setNumIndependent(int numIndependent){
		_numIndependent = numIndependent;
	}
	
	public int getNumIndependent(){
		return _numIndependent;
	}
	
	
	
	/**
	 * Stored as given and read back; nothing in this class ties it to the size of the predictor
	 * list.
	 */
	private int _numIndependent;
	
	/**
	 * A duplicate, judged by UcmBlockSeason.equals, throws IllegalStateException before anything
	 * is added; otherwise the block season is appended and marked present.
	 */
	public void addBlockSeason(UcmBlockSeason blockSeason){
		checkUnique(blockSeason);
		_blockseasons.add(blockSeason);
		blockSeason.setPresent(true);
	}
	
	
	/**
	 * Cycles get no uniqueness check, so the same cycle can be added twice and then counts twice
	 * in the label.
	 */
	public void addCycle(UcmCycle cycle){
		_cycles.add(cycle);
		cycle.setPresent(true);
	}
	
	public void addSeason(UcmSeason season){
		checkUnique(season);
		_seasons.add(season);
		season.setPresent(true);
	}
	
	
	
	
	/**
	 * Scans the current seasons linearly with equals and throws on the first match, so adding a
	 * season costs time proportional to the number already held.
	 */
	private void checkUnique(UcmSeason season){
		Iterator seasons = getSeasons().iterator();
		while (seasons.hasNext()){
			UcmSeason s = (UcmSeason)seasons.next();
			if (season.equals(s)){
				throw new IllegalStateException("Seasons must be unique. This season already exists in the model: " +
						                        season);   
			}
		}
	}
	
	
	private void checkUnique(UcmBlockSeason blockSeason){
		Iterator blockSeasons = getBlockSeasons().iterator();
		while (blockSeasons.hasNext()){
			UcmBlockSeason s = (UcmBlockSeason)blockSeasons.next();
			if (blockSeason.equals(s)){
				throw new IllegalStateException("Block Seasons must be unique. This block season already exists in the model: " +
						                        blockSeason);   
			}
		}
	}
	
	
	
	
	/**
	 * Removal uses equals and takes out the first matching entry, leaving the list unchanged if
	 * there is none. It does not call setPresent(false) on the removed component.
	 */
	public void removeBlockSeason(UcmBlockSeason blockSeason){
		_blockseasons.remove(blockSeason);
	}
	
	
	public void removeCycle(UcmCycle cycle){
		_cycles.remove(cycle);
	}
	
	
	public void removeSeason(UcmSeason season){
		_seasons.remove(season);
	}
	
	
	public void removeAllSeasons(){
		_seasons.clear();
	}
	
	
	public void removeAllCycles(){
		_cycles.clear();
	}
	
	
	public void removeAllBlockSeasons(){
		_blockseasons.clear();
	}

	
	public void addPredictor(Predictor p){
		_predictors.add(p);
	}
    
	
	public void removePredictor(Predictor p){
		_predictors.remove(p);
	}
	
	
	/**
	 * Finds a Predictor with the given symbol name. The name is case insensitive. 
	 * Returns null if no Predictor can be found.
	 * @param symbolName Name of the Predictor to locate.
	 * @return Returns the Predictor with the given name. 
	 */
	public Predictor getPredictorNamed(String symbolName){
		// The loop does not stop at a match, so if several predictors share a name ignoring case,
		// the last one in the list is returned. A null symbolName throws NullPointerException once
		// at least one predictor exists.
		Predictor ans = null;
		Iterator predictors = getPredictors().iterator();
		while (predictors.hasNext()){
			Predictor p = (Predictor)predictors.next();
			if (symbolName.equalsIgnoreCase(p.getSymbol())){
				ans = p;
			}
		}
		return ans;
	}


	
	
	public void removeAllPredictors(){
		_predictors.clear();
	}
	
	
	public void removeAllPredefinedPredictors() {
		// The filter method first builds a fresh list; removeAll then drops every predictor equal
		// to any entry in it.
		_predictors.removeAll(getPredefinedVariablePredictors());
	}
	
	
	public void removeAllIndependentVariablePredictors() {
		_predictors.removeAll(getIndependentVariablePredictors());
	}
	
	
	public void removeAllEventPredictors() {
		_predictors.removeAll(getEventPredictors());
	}

	
	
	/**
	 * Returns the live list, which addPredictor and removePredictor also modify.
	 */
	public List getPredictors(){
		return _predictors;
	}
	
	
	public List getPredefinedVariablePredictors() {
		List predefined = new ArrayList();
		Iterator predictors = getPredictors().iterator();
		while (predictors.hasNext()) {
			Predictor p = (Predictor)predictors.next();
			if (p.isPredefined()) {
				predefined.add(p);
			}
		}
		return predefined;
	}
	
	
	public List getIndependentVariablePredictors() {
		List independents = new ArrayList();
		Iterator predictors = getPredictors().iterator();
		while (predictors.hasNext()) {
			Predictor p = (Predictor)predictors.next();
			if (p.isIndependentVariable()) {
				independents.add(p);
			}
		}
		return independents;
	}
	
	
	/*
	 * The event predictors does not include the outlier predictors
	 */
	public List getEventPredictors() {
		List events = new ArrayList();
		Iterator predictors = getPredictors().iterator();
		while (predictors.hasNext()) {
			Predictor p = (Predictor)predictors.next();
			if (p.isEvent() && p.isNotOutlier()) {
				events.add(p);
			}
		}
		return events;
	}
	
	public List getOutlierPredictors(){
		List outliers = new ArrayList();
		Iterator predictors = getPredictors().iterator();
		while (predictors.hasNext()) {
			Predictor p = (Predictor)predictors.next();
			// Outliers are recognised from the symbol alone, through the static
			// Predictor.isOutlier, rather than from a flag on the instance.
			if (Predictor.isOutlier(p.getSymbol())) {
				outliers.add(p);
			}
		}
		return outliers;
	}
	
	
	/*
	 * Hashing is not supported for this model.
	 */
	public int hashCode(){
		// Because equals is overridden while hashCode always throws, a Ucm cannot be stored in a
		// HashMap or HashSet.
		throw new UnsupportedOperationException();
	}
	
	public boolean isUcm(){
	   return true;	
	}
	
	public boolean isSeasonal(){	
		// Only regular seasons count, so a model with block seasons but no seasons reports false.
		return _seasons.size() > 0;
	}

}
