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
 * This class contains code to update a dependent scenario based on a baseline scenario.
 */
public class DependentScenarioUpdater {

  
  //---------------------------
  // Private data
  /**
   * Storage access object
   */
  private ScenarioPersistor _persistor;
  /**
   * Assumed update time that will be used on persistent storage
   */
  private double _time;
  /**
   * Assumed user name that will be used on persistent storage
   */
  private String _user;
  /**
   * whether the update is predicated off of an import operation
   */
    private boolean _isImport;
  /**
   * Logging
   */
  private Logger log = Logger.getLogger(DependentScenarioUpdater.class);
  
  //---------------------------
  // Constructor
  
  public DependentScenarioUpdater(ScenarioPersistor persistor, double time, String user, boolean isImport) {
    _persistor = persistor;
    _time = time;
    _user = user;
    _isImport = isImport;
  }
  
  //---------------------------
  // Public APIs

  
  /**
   * This method decides (only) whether or not a dependent scenario
   * would be affected by an import of the base scenario.
   */
  public boolean isDependentAffectedByImportOfBase(Scenario dependent, Scenario baseUnderImport) throws Exception{
    // With doUpdate false the driver only classifies the change, so nothing is modified or stored
    // and the result only reports whether an update would happen.
    return updateDependentScenario(dependent, baseUnderImport, false);
  }

  /**
   * Meant to be called by the persistor when a baseline has been updated.
   * The code decides first of all whether the dependent scenario requires change,
   * and if so, it makes the change directly in storage.
   *
   * Returns true when the updater updated the dependent scenario, false otherwise.
   */
  public boolean updateDependentScenario(Scenario updatedDependent, Scenario baselineScenario) throws Exception {
    // The dependent is changed in memory and written through the persistor only when one of the
    // three change kinds below is found.
    return updateDependentScenario(updatedDependent, baselineScenario, true);
  }
  
  // This is the driver that decides what type of update is required, if
  // any, and then makes the required change on request.
  private boolean updateDependentScenario(Scenario stDep, Scenario basePrime, boolean doUpdate) throws Exception{
    //   Decide on the (potential) type of update required,
    //   which may not be needed because the dependent scenario
    //   might be already consistent with a base scenario.
    //   And if a change is required,
    //   make the change (on request)

    if ( (stDep.hasHorizons()==false && basePrime.hasHorizons()==true) ||
         (stDep.hasHorizons()==true && basePrime.hasHorizons()==false)){
      // Dependent's baseline has transitioned from having no horizons to
      //   having some, or vice versa.
      if (log.isDebugEnabled()){
        log.debug("Dependent scenario diagnosed as needing updated " + 
                  "because its baseline scenario is being converted " + 
                  "to/from zero horizons to/from multiple horizons.  " + 
                  "Dependent scenario: " + stDep.toString() + ", " + 
                  "updated baseline scenario: "+basePrime.toString());
      }
        // This test runs before the type and count tests so that a move to or from zero horizons
        // pads or trims each variable's list instead of merging horizon lists position by
        // position.
        if (doUpdate) update_to_from_zeroHorizons(stDep, basePrime);
    } else if (stDep.isIntervalBasedScenario() && basePrime.isDateBasedScenario() ||
             stDep.isDateBasedScenario() && basePrime.isIntervalBasedScenario()){
      // Scenario type has changed in baseline.  Must reset the variables in the dependent scenario.
      if (log.isDebugEnabled()){
        log.debug("Dependent scenario diagnosed as needing updated " + 
                  "because of scenario type change in baseline scenario.  " + 
                  "Dependent scenario: " + stDep.toString() + ", " + 
                  "updated baseline scenario: "+basePrime.toString());
      }
        // A type change discards every dependent perturbation value and leaves empty ones, one per
        // baseline horizon.
        if (doUpdate) update_scenTypeChanged(stDep, basePrime);
    }  else if (horizonsDiffer(stDep.getScenarioHorizons(), basePrime.getScenarioHorizons())) {
      // Horizon count or horizons changed, can fix it here.
      if (log.isDebugEnabled()){
        log.debug("Dependent scenario diagnosed as needing updated " + 
                  "because of change in number of horizons in baseline scenario.  " + 
                  "Dependent scenario: " + stDep.toString() + ", " + 
                  "updated baseline scenario: "+basePrime.toString());
      }
        if (doUpdate) update_horizonLengthAdjustment(stDep, basePrime);
    } else {
      // no need to commit any change to the stored dependent scenario
      if (log.isDebugEnabled()){
        log.debug("Dependent scenario diagnosed as not needing updating. ");
      }
      // The horizon lists matched position by position, so the dependent is already consistent.
      return false;
    }
    return true;
  }
  //---------------------------
  // private helpers
    
  private void pushIt(Scenario stDep, Scenario basePrime) throws Exception{
    // The dependent takes the baseline's horizon list only after its perturbation lists were
    // resized, and the write uses the time, user and import flag given to the constructor.
    stDep.setScenarioHorizons(basePrime.getScenarioHorizons());
    _persistor.updateScenario(stDep, _time, _user, _isImport);
  }
  
  private static int getPertCountPerVariable(Scenario scen){
    // With zero horizons a variable still holds one perturbation: 0 horizons gives 1, 4 horizons
    // gives 4.
    int pertCountPerVar = scen.getScenarioHorizons().size();
    // If there is no overrides or list of dates, then it is one horizon of a single override
    if (pertCountPerVar==0){
      pertCountPerVar=1;
    }
    return pertCountPerVar;
  }

  private void update_scenTypeChanged(Scenario stDep, Scenario basePrime) throws Exception{
    // The interval is copied as well, since it belongs to the scenario type being adopted.
    stDep.setInterval(basePrime.getInterval());
    int pertCountPerVar = getPertCountPerVariable(basePrime);
    List<VariablePerturbations> varsPerts = stDep.getVarPerts();
    for (VariablePerturbations varPerts : varsPerts){
      List<Perturbation> perts = varPerts.getPerts();
      perts.clear();
      for (int i=0; i<pertCountPerVar; i++){
        perts.add(new Perturbation());
      }
    }
    pushIt(stDep, basePrime);
  }

  private void update_to_from_zeroHorizons(Scenario stDep, Scenario basePrime) throws Exception {
    // If the baseline has zero horizons the target is 1, so a dependent variable with 3
    // perturbations keeps only its first one.
    int targetPertCount = getPertCountPerVariable(basePrime);
    Map<String, VariablePerturbations> baselineVarMap = getVarMap(basePrime);

    List<VariablePerturbations> varsPerts = stDep.getVarPerts();
    for (VariablePerturbations varPerts : varsPerts){
      List<Perturbation> perts = varPerts.getPerts();
      
      // need to bring the variable list of perturbations
      // to the number of horizons in the basePrime
      while (perts.size()<targetPertCount){
        // New entries are appended at index perts.size(), so each takes the baseline value at that
        // same index when both variables have perturb type 1.
        insertNewPert(perts, perts.size(), varPerts, baselineVarMap);
      }
      while (perts.size()>targetPertCount){
        perts.remove(perts.size()-1);
      }
    }
    pushIt(stDep, basePrime);
  }
  
  private void update_horizonLengthAdjustment(Scenario stDep, Scenario basePrime) throws Exception {
    
    List<VariablePerturbations> varsPerts = stDep.getVarPerts();
    // The dependent's old horizons are read here, before pushIt overwrites them; the merge needs
    // both lists.
    applyNewHorizons(varsPerts, stDep.getScenarioHorizons(), basePrime);
    pushIt(stDep, basePrime);
  }

  /**
   * A merge walk that expects both horizon lists sorted ascending by compareTo. iPert is the slot
   * in every perturbation list matching the current position. A removal leaves iPert unchanged
   * because the next entry shifts into that slot. Example: old [A,C], new [A,B,C] gives A kept, B
   * inserted at 1, C kept, so there are 3 perturbations.
   */
  private void applyNewHorizons(List<VariablePerturbations> varsPerts, List<ScenarioHorizon> oldHorz, Scenario basePrime){
    List<ScenarioHorizon> newHorz = basePrime.getScenarioHorizons();
    Map<String, VariablePerturbations> baselineVarMap = getVarMap(basePrime);

    int i =0;
    int j =0;
    int iPert = 0;
    while ( (i<oldHorz.size()) && (j<newHorz.size()) ){
      int compare = oldHorz.get(i).compareTo(newHorz.get(j));
      
      if (compare<0){
        // old not found in new, is to be removed
        removePertForAllVars(varsPerts, iPert);
        i++;
      } else if (compare==0){
        // old found in new, continue
        i++;
        j++;
        iPert++;
      } else {
        // new horizon not found in old, is to be added
        addPertForAllVars(varsPerts, iPert, baselineVarMap);
        j++;
        iPert++;
      }
    }
    while (i<oldHorz.size()){
      // multi old horizons not found in new, are to be removed
      removePertForAllVars(varsPerts, iPert);
      i++;
    }
    while (j<newHorz.size()){
      // multi new horizons not found in old, are to be added
      addPertForAllVars(varsPerts, iPert, baselineVarMap);
      j++;
      iPert++;
    }
  }

  private void removePertForAllVars(List<VariablePerturbations> varsPerts, int iPert){
    for (VariablePerturbations varPerts : varsPerts){
      List<Perturbation> perts = varPerts.getPerts();
      // Removal by index shifts later perturbations down by one, which the caller relies on.
      perts.remove(iPert);
    }
  }
  
  private void addPertForAllVars(List<VariablePerturbations> varsPerts, int iPert, Map<String, VariablePerturbations> baselineVarMap){
    for (VariablePerturbations varPerts : varsPerts){
      List<Perturbation> perts = varPerts.getPerts();
      insertNewPert(perts, iPert, varPerts, baselineVarMap);
    }
  }
  
  // New perturbations take the baseline's value at the same index when both variables have perturb type 1
  private void insertNewPert(List<Perturbation> perts, int iPert, VariablePerturbations varperts, Map<String, VariablePerturbations> baselineVarMap){
    Perturbation p = new Perturbation();
    if (varperts.getPerturbType() == 1){
      VariablePerturbations baselineVarPerts = baselineVarMap.get(varperts.getVariableRef().getName().toUpperCase());
      if (baselineVarPerts != null){
        if (baselineVarPerts.getPerturbType() == 1){
          List<Perturbation> baselinePerts = baselineVarPerts.getPerts();
          if (iPert < baselinePerts.size()) {
            p.setValue(baselinePerts.get(iPert).getValue());
          }
        }
      }
    }
    perts.add(iPert, p);
  }
  
  private static boolean horizonsDiffer(List<ScenarioHorizon> a, List<ScenarioHorizon> b){
    if (a.size() != b.size()) return true;
    for (int k=0; k<a.size(); k++){
      if (a.get(k).compareTo(b.get(k)) != 0) return true;
    }
    return false;
  }

  private static Map<String, VariablePerturbations> getVarMap(Scenario s){
    Map<String, VariablePerturbations> out = new HashMap<String, VariablePerturbations>();
    List<VariablePerturbations> varsPerts = s.getVarPerts();
    for (VariablePerturbations varPerts : varsPerts){
      // Names that differ only by case share a key, so the later variable wins.
      out.put(varPerts.getVariableRef().getName().toUpperCase(), varPerts);
    }
    return out;
  }
  
}
