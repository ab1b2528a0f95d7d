package com.ralnoro.analytics.riskhp.mid.scenarios;

import com.ralnoro.analytics.riskhp.mid.results.Perturbation;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioHorizon;
import com.ralnoro.analytics.riskhp.mid.results.VariablePerturbations;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Brings a dependent scenario's perturbation lists in line with a changed baseline scenario and
 * persists it under the given user and import flag.
 */
public class DependentScenarioUpdater {
  private RestPersistor _persistor;
  private String _user;
  private boolean _isImport;
  private Logger log = Logger.getLogger(DependentScenarioUpdater.class);

  
  public DependentScenarioUpdater(RestPersistor persistor, String user, boolean isImport) {
    _persistor = persistor;
    _user = user;
    _isImport = isImport;
  }
  
  
  // Return true if the dependent scenario would be affected by the import of base
  public boolean isDependentAffectedByImportOfBase(Scenario dep, Scenario base) throws Exception {
    return updateDependentScenario(dep, base, false);
  }
  
  
  // Return true if any update is needed.
  public boolean updateDependentScenario(Scenario base, Scenario updatedBase) throws Exception {
    return updateDependentScenario(base, updatedBase, true);
  }
  
  
  /**
   * Checks run in order: horizons present versus absent, then interval versus date type, then
   * the horizons. Returns true whenever a change is needed, whether or not doUpdate is set.
   */
  private boolean updateDependentScenario(Scenario depScen, Scenario updatedBaselineScen, boolean doUpdate) throws Exception {
    // Scenario baseline has been changed to/from having any horizons? While the dependent scenario presumably had a match in the old baseline scenario, it is incompatible. 
    if (
         (!depScen.hasHorizons() && (updatedBaselineScen.hasHorizons())) 
      || (depScen.hasHorizons() && (!updatedBaselineScen.hasHorizons()))
      ) {
      if (log.isDebugEnabled()) {
        log.debug("Dependent scenario diagnosed as needing updated because its baseline scenario is being converted to/from zero horizons to/from multiple horizons.  " 
            + "Dependent scenario: " + depScen.toString() + ", updated baseline scenario: " + updatedBaselineScen.toString());
      }
      if (doUpdate) {
        update_to_from_zeroHorizons(depScen, updatedBaselineScen);
      }
    }
    
    // scenario type changed? 
    else if (
         (depScen.isIntervalBasedScenario() && updatedBaselineScen.isDateBasedScenario()) 
      || (depScen.isDateBasedScenario() && updatedBaselineScen.isIntervalBasedScenario())
      ) {
      if (log.isDebugEnabled()) {
        log.debug("Dependent scenario diagnosed as needing updated because of scenario type change in baseline scenario.  " 
            + "Dependent scenario: " + depScen.toString() + ", updated baseline scenario: " + updatedBaselineScen.toString());
      }
      if (doUpdate) {
        update_scenTypeChanged(depScen, updatedBaselineScen); 
      }
    }
    
    else {
      // There's no need for any update if the horizons are unchanged.
      if (!horizonsDiffer(depScen.getScenarioHorizons(), updatedBaselineScen.getScenarioHorizons())) {
        if (log.isDebugEnabled()) {
          log.debug("Dependent scenario diagnosed as not needing updating. ");
        }
        return false;
      }
      if (log.isDebugEnabled()) {
        log.debug("Dependent scenario diagnosed as needing updated because of change in number of horizons in baseline scenario.  "
            + "Dependent scenario: " + depScen.toString() + ", updated baseline scenario: " + updatedBaselineScen.toString());
      }
      if (doUpdate) {
        update_horizonLengthAdjustment(depScen, updatedBaselineScen);
      }
    }
      
    return true;
  }
  
  
  /**
   * Runs after the perturbation lists are reshaped, so lists and horizons match when persisted.
   * The dependent is given the baseline's horizon list.
   */
  private void pushIt(Scenario depScen, Scenario updatedBaselineScen) throws Exception {
    // Copy the horizons over from base into the dependent
    depScen.setScenarioHorizons(updatedBaselineScen.getScenarioHorizons());
    
    _persistor.updateScenario(depScen, _user, _isImport);
  }
  
  
  /**
   * A scenario without horizons still holds one perturbation per variable.
   */
  private static int getPertCountPerVariable(Scenario s) {
    int pertCountPerVar = s.getScenarioHorizons().size();
    if (pertCountPerVar == 0) {
      pertCountPerVar = 1;
    }
    return pertCountPerVar;
  }
   
  
  // Recreates the entire perturbations in the dependent
  private void update_scenTypeChanged(Scenario depScen, Scenario updatedBaselineScen) throws Exception {
    depScen.setInterval(updatedBaselineScen.getInterval());   // copy over the period-type (interval, date)
    
    int pertCountPerVar = getPertCountPerVariable(updatedBaselineScen); 
    
    List<VariablePerturbations>  varsPerts = depScen.getVarPerts();
    for (VariablePerturbations varPerts : varsPerts) {
      List<Perturbation> perts = varPerts.getPerts();
      perts.clear();
      
      for (int i = 0; i < pertCountPerVar; i++) { 
        perts.add(new Perturbation());  
      }
    }
    
    pushIt(depScen, updatedBaselineScen);
  }
  
  
  /**
   * Pads at the end, taking baseline values where insertNewPert allows, or trims from the end
   * until each variable has the baseline's count.
   */
  private void update_to_from_zeroHorizons(Scenario depScen, Scenario updatedBaselineScen) throws Exception {
    int targetPertCount = getPertCountPerVariable(updatedBaselineScen);
    Map<String, VariablePerturbations> baselineVarMap = getVarMap(updatedBaselineScen);
    
    List<VariablePerturbations>  varsPerts = depScen.getVarPerts();
    for (VariablePerturbations varPerts : varsPerts)  {
      List<Perturbation> perts = varPerts.getPerts();

      // beef up the dependent scenario's perturbations if needed
      while (perts.size() < targetPertCount) {
        insertNewPert(perts, perts.size(), varPerts, baselineVarMap);
      }

      // scale down the dependent scenario's perturbations if needed
      while (perts.size() > targetPertCount) {
        perts.remove(perts.size()-1);
      }
    }
    
    pushIt(depScen, updatedBaselineScen);
  }
  
  
  private void update_horizonLengthAdjustment(Scenario depScen, Scenario updatedBaselineScen) throws Exception {
    List<VariablePerturbations>  varsPerts = depScen.getVarPerts();
    applyNewHorizons(varsPerts, depScen.getScenarioHorizons(), updatedBaselineScen);

    pushIt(depScen, updatedBaselineScen);
  }
  
  
  // Modify the "varsPerts" perturbations lists to reflect the updated horizons.
  private void applyNewHorizons(List<VariablePerturbations> varsPerts, List<ScenarioHorizon> oldHorz, Scenario updatedBaselineScen) {
    List<ScenarioHorizon> newHorz = updatedBaselineScen.getScenarioHorizons();
    Map<String, VariablePerturbations> baselineVarMap = getVarMap(updatedBaselineScen);
    
    int i = 0;
    int j = 0;
    int iPert = 0;
    while ((i < oldHorz.size()) && (j < newHorz.size())) {
      int compare = oldHorz.get(i).compareTo(newHorz.get(j));
      // dependent earlier than baseline, so pull-back the dependent's perturbations
      if (compare < 0) {
        // iPert stays put, because the removal shifts the next perturbation into this slot.
        removePertForAllVars(varsPerts, iPert);
        i++;
      }
      else if (compare == 0) {
        i++;
        j++;
        iPert++;   // don't forget to update the perturbation position
      }
      else {
        // baseline earlier than dependent, so append this one to all the dependent's perturbations lists
        addPertForAllVars(varsPerts, iPert, baselineVarMap);
        j++;
        iPert++;
      }
    }

    // Old horizons left over after the baseline ends are removed from the same slot each time.
    while (i < oldHorz.size()) {
      removePertForAllVars(varsPerts, iPert);
      i++;
    }
    
    while (j < newHorz.size()) {
      addPertForAllVars(varsPerts, iPert, baselineVarMap);
      j++;
      iPert++;
    }
  }
  

  
  private void removePertForAllVars(List<VariablePerturbations> varsPerts, int iPert) {
    for (VariablePerturbations varPerts : varsPerts) {
      List<Perturbation> perts = varPerts.getPerts();
      perts.remove(iPert);
    }
  }
  
  
  // for all the vars-perts instances, add a new perturbation for them all at the given perturbation position.
  private void addPertForAllVars(List<VariablePerturbations> varsPerts, int iPert, Map<String, VariablePerturbations> baselineVarMap) {
    for (VariablePerturbations varPerts : varsPerts) {
      List<Perturbation> perts = varPerts.getPerts();
      insertNewPert(perts, iPert, varPerts, baselineVarMap);
    }
  }
  
  
  // insert a new perturbation into "perts", at position "iPert", in an "instance" of "varPerts" where "perts" is the perturbation values that were previously in "varPerts".
  private void insertNewPert(List<Perturbation> perts, final int iPert, VariablePerturbations varperts, Map<String, VariablePerturbations> baselineVarMap) {
    Perturbation p = new Perturbation();
    if (varperts.getPerturbType() == VariablePerturbations.PERTURB_VAL) {
      VariablePerturbations baselineVarPerts = baselineVarMap.get(varperts.getVariableRef().getName().toUpperCase());
      if ((baselineVarPerts != null) && (baselineVarPerts.getPerturbType() == VariablePerturbations.PERTURB_VAL)) {
        List<Perturbation> baselinePerts = baselineVarPerts.getPerts();
        if (iPert < baselinePerts.size()) {
          p.setValue(baselinePerts.get(iPert).getValue());
        }
      }
    }
    
    perts.add(iPert, p);
  }
  

  private static boolean horizonsDiffer(List<ScenarioHorizon> a, List<ScenarioHorizon> b) {
    if (a.size() != b.size()) return true;
    for (int k = 0; k < a.size(); k++) {
      if (a.get(k).compareTo(b.get(k)) != 0) return true;
    }
    return false;
  }
  

  /**
   * Keyed by uppercased variable name. With duplicate names, the last one is kept.
   */
  private static Map<String, VariablePerturbations> getVarMap(Scenario s) {
    Map<String, VariablePerturbations> out = new HashMap<String, VariablePerturbations>();
    List<VariablePerturbations>  varsPerts = s.getVarPerts();
    for (VariablePerturbations varPerts : varsPerts) {
      out.put(varPerts.getVariableRef().getName().toUpperCase(), varPerts);
    }
    return out;
  }
  
  
}
