/*
 * Holds the display switches for one diagram view, plus selectable lists of the target values and
 * decisions it can show. The boolean flags are public fields that callers read and set directly.
 * setDefaults gives them starting values, and loadPreferences and savePreferences round-trip
 * eleven of them through a Preferences child node named by key. Target values and decisions are
 * copied into lists of NameValuePair, one per entry, which callers then address by position to
 * read or change selection, so the lists must be built by setTargetValues or setDecisions before
 * those index-based methods are used.
 */
package com.ralnoro.analytics.dtree.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.prefs.Preferences;

/**
 * The TreeViewDisplayOptions class represents the available display options for a given Diagram view. 
 * <br>Some of the display options can be saved as user preferences.
 */
public class TreeViewDisplayOptions {
	/**
	 * Names the Preferences child node, so views built with different keys keep separate stored
	 * settings.
	 */
	public String key;
	
	// *** text display options ***
	public boolean showMinimumNodeText;
	public boolean showNodeText;
	public boolean showTraining;
	public boolean showValidation;
	public boolean showNInNode;
	public boolean showNodeID;
	public boolean showRuleInNode;
	public boolean showRuleOnLine;
	
	// *** target statistics options ***
	public boolean showTarget;
	public boolean showAverage;
	public boolean showStandardDeviation;
	public boolean showPercentageCorrect;
	public boolean showPredictedValue; 
	
	// *** target value options ***
	public ArrayList targetValues;
	public boolean showPercentTargetEqualsValue;
	public boolean showCountPerClass;

	// *** decision display options ***
	public ArrayList decisions;
	public boolean showAverageProfitLoss;
	
	/**
	 * Sets only the key; every flag stays false and both lists stay null until setDefaults,
	 * loadPreferences or the list setters run.
	 */
	public TreeViewDisplayOptions(String k) {
		this.key = k;
	}
	
	/**
	 * Sets the defaults of each display option.
	 */
	protected void setDefaults() {
		this.showMinimumNodeText = true;
		this.showNodeText = true;
		this.showTraining = true;
		this.showValidation = true;
		this.showNInNode = true;
		this.showNodeID = false;
		this.showRuleInNode = false;
		this.showRuleOnLine = true;
		this.showTarget = true;
		this.showAverage = true;
		this.showStandardDeviation = false;
		this.showPercentageCorrect = false;
		this.showPredictedValue = false;
		this.showPercentTargetEqualsValue =true;
		this.showCountPerClass = false;
		this.showAverageProfitLoss = false;
	}
	
	/**
	 * Each read falls back to the field's current value when the key is absent, so calling
	 * setDefaults first gives defaults for anything never saved. showNodeText, showTraining,
	 * showValidation, showRuleInNode and showRuleOnLine are neither read here nor saved, so they
	 * keep whatever value they already had.
	 */
	public void loadPreferences(Preferences preferences) {
		Preferences prefs = preferences.node(key);
		this.showMinimumNodeText           = prefs.getBoolean("minimumtext",              this.showMinimumNodeText);
		this.showNInNode                   = prefs.getBoolean("ninnode",                  this.showNInNode);
		this.showNodeID                    = prefs.getBoolean("nodeid",                   this.showNodeID);
		this.showTarget                    = prefs.getBoolean("target",                   this.showTarget);
		this.showAverage                   = prefs.getBoolean("average",                  this.showAverage);
		this.showStandardDeviation         = prefs.getBoolean("standarddeviation",        this.showStandardDeviation);
		this.showPercentageCorrect         = prefs.getBoolean("percentagecorrect",        this.showPercentageCorrect);
		this.showPredictedValue            = prefs.getBoolean("predictedvalue",           this.showPredictedValue);
		this.showPercentTargetEqualsValue  = prefs.getBoolean("percenttargetequalsvalue", this.showPercentTargetEqualsValue);
		this.showCountPerClass             = prefs.getBoolean("countperclass",            this.showCountPerClass);
		this.showAverageProfitLoss         = prefs.getBoolean("averageprofitloss",        this.showAverageProfitLoss);
	}
	
	/**
	 * Writes the same eleven key strings as loadPreferences under the same child node; the two
	 * lists of keys must stay identical or a saved flag will not be read back.
	 */
	public void savePreferences(Preferences preferences) {
		Preferences prefs = preferences.node(key);
		prefs.putBoolean("minimumtext",              this.showMinimumNodeText);
		prefs.putBoolean("ninnode",                  this.showNInNode);
		prefs.putBoolean("nodeid",                   this.showNodeID);
		prefs.putBoolean("target",                   this.showTarget);
		prefs.putBoolean("average",                  this.showAverage);
		prefs.putBoolean("standarddeviation",        this.showStandardDeviation);
		prefs.putBoolean("percentagecorrect",        this.showPercentageCorrect);
		prefs.putBoolean("predictedvalue",           this.showPredictedValue);
		prefs.putBoolean("percenttargetequalsvalue", this.showPercentTargetEqualsValue);
		prefs.putBoolean("countperclass",            this.showCountPerClass);
		prefs.putBoolean("averageprofitloss",        this.showAverageProfitLoss);
	}

	/////// TARGET VALUES /////////
	
	public void setTargetValues(TargetValues vals) {
		// The list is replaced before the null check, so a null argument leaves an empty list and
		// drops any earlier selections; each entry is named by the TargetValue's toString and
		// keeps its position in vals.
		this.targetValues = new ArrayList();
		if (vals == null)
			return;
		int size = vals.size();
		for (int i=0; i<size; i++) {
			NameValuePair nvp = new NameValuePair(1, vals.get(i).toString());
			this.targetValues.add(nvp);
		}
	}
	
	public void setDecisions(Decisions vals) {
		this.decisions = new ArrayList();
		// Entries follow the iteration order of vals, so index i in getDecision and
		// setDecisionSelected refers to the i-th decision.
		Iterator i = vals.iterator();
		while (i.hasNext()){
			Decision d = (Decision) i.next();
			NameValuePair nvp = new NameValuePair(1, d.getName());
			this.decisions.add(nvp);
		}
	}

	
	// This one returns the name/value of the target value at the given index...
	public NameValuePair getTargetValue(int i) {
		// A null or empty list yields a fresh NameValuePair instead of an exception; otherwise i
		// must lie in range or ArrayList.get throws IndexOutOfBoundsException.
		if (this.targetValues == null || this.targetValues.size() <= 0) {
			return new NameValuePair();
		}
		return (NameValuePair)this.targetValues.get(i); 
	}
	
	public NameValuePair getDecision(int i) {
		// No guard here: setDecisions must have run and i must be in range.
		return (NameValuePair)this.decisions.get(i); 
	}
	
	// This one is used to mark a target value as selected or not...
	public void setTargetValueSelected(int i, boolean selected) {
		((NameValuePair)this.targetValues.get(i)).setBooleanValue(selected);
	}
	
	public void setDecisionSelected(int i, boolean selected) {
		((NameValuePair)this.decisions.get(i)).setBooleanValue(selected);
	}
	
	public void selectAllTargetValues() {
		// The null check makes this a no-op before setTargetValues; each entry's ival is set to 1,
		// the same number passed when the entry was created.
		if (this.targetValues != null) {
			Iterator i = this.targetValues.iterator();
			while (i.hasNext()) {
				NameValuePair nvp = (NameValuePair) i.next();
				nvp.ival = 1;
			}
		}
	}
	
	public void selectAllDecisions() {
		if (this.decisions != null) {
			Iterator i = this.decisions.iterator();
			while (i.hasNext()) {
				NameValuePair nvp = (NameValuePair) i.next();
				nvp.ival = 1;
			}
		}
	}
}
