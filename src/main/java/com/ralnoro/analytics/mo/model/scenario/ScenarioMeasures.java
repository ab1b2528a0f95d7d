package com.ralnoro.analytics.mo.model.scenario;

import com.ralnoro.analytics.mo.model.ICopyable;
import com.ralnoro.analytics.mo.model.IDirtyState;
import com.ralnoro.analytics.mo.model.measure.Measure;
import com.ralnoro.analytics.mo.model.measure.MeasureRole;
import com.ralnoro.analytics.mo.model.measure.MeasureType;
import com.ralnoro.analytics.mo.model.measure.MeasureValueType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ScenarioMeasures
 * <br>
 * This class maintains the list of scenario measures (measures used during rule definition for customers, communications and offers).
 * This includes the lists of leaf measures: input data, pre-calculated and calculated measures.
 */
public class ScenarioMeasures implements Serializable, ICopyable, IDirtyState {

  private static final long serialVersionUID = 1L;
  
  private boolean dirty;

  // Lists of leaf measures
  private ArrayList inputDataMeasures = new ArrayList();
  private ArrayList preCalculatedMeasures = new ArrayList();
  private ArrayList calculatedMeasures = new ArrayList();
  
  // Deleted measure information that needs to be stored in the database
  private ArrayList deletedCalculatedMeasures = new ArrayList();
  
  /**
   * Utility method for creating a deep copy of the scenario measures information for cloning a scenario.
   * 
   * @return The deep copy of this object
   */
  public Object copy() {
    
    ScenarioMeasures scenarioMeasures = new ScenarioMeasures();
    
    // Copy leaf measures
    for ( int i = 0; i < inputDataMeasures.size(); ++i ) {
      Measure measure = (Measure)inputDataMeasures.get(i);
      scenarioMeasures.inputDataMeasures.add(measure.copy());
    }
    for ( int i = 0; i < preCalculatedMeasures.size(); ++i ) {
      Measure measure = (Measure)preCalculatedMeasures.get(i);
      scenarioMeasures.preCalculatedMeasures.add(measure.copy());
    }
    for ( int i = 0; i < calculatedMeasures.size(); ++i ) {
      Measure measure = (Measure)calculatedMeasures.get(i);
      scenarioMeasures.calculatedMeasures.add(measure.copy());
    }
    
    return scenarioMeasures;
    
  }

  /**
   * Gets the complete list of scenario measures (pre-calculated and calculated, numeric and characters)
   * @return List of scenario measures
   */
  public ArrayList getScenarioMeasures () {
    ArrayList scenarioMeasureList = new ArrayList();
    scenarioMeasureList.addAll(getPreCalculatedMeasures());
    scenarioMeasureList.addAll(getCalculatedMeasures());
    return scenarioMeasureList;
  }

  /**
   * Gets the list of pre-calculated scenario measures (numeric and characters)
   * @return List of pre-calculated scenario measures
   */
  public ArrayList getPreCalculatedMeasures () {
    return preCalculatedMeasures;
  }

  /**
   * Sets the list of pre-calculated scenario measures (numeric and characters)
   * @param measures List of pre-calculated scenario measures
   */
  public void setPreCalculatedMeasures (ArrayList measures) {
    preCalculatedMeasures = measures;
  }

  /**
   * Gets the list of calculated scenario measures (numeric only)
   * @return List of calculated scenario measures
   */
  public ArrayList getCalculatedMeasures () {
    return calculatedMeasures;
  }

  /**
   * Sets the list of calculated scenario measures (numeric only)
   * @param measures List of calculated scenario measures
   */
  public void setCalculatedMeasures (ArrayList measures) {
    calculatedMeasures = measures;
  }

  /**
   * Gets the list of input data scenario measures (numeric and characters)
   * @return List of input data scenario measures
   */
  public ArrayList getInputDataMeasures () {
    return inputDataMeasures;
  }

  /**
   * Sets the list of input data scenario measures (numeric and characters)
   * @param measures List of input data scenario measures (calculated measures should not be included in this list)
   */
  public void setInputDataMeasures (ArrayList measures) {
    inputDataMeasures = measures;
  }

  /**
   * Gets the list of deleted calculated scenario measures, for use in deleting the measure from the database upon save.
   * @return List of calculated scenario measures that were deleted, so need to be maintained for deletion upon save
   */
  public ArrayList getDeletedCalculatedMeasures () {
    return deletedCalculatedMeasures;
  }  

  /**
   * Gets the list of modified precalculated measures, for use in updating the measures in the database upon save.
   * @return List of existing precalculated measures that have been modified.
   */
  public ArrayList getDirtyPreCalculatedMeasures () {

    return getDirtyMeasures(getPreCalculatedMeasures());
  }

  /**
   * Gets the list of modified calculated measures, for use in updating the measures in the database upon save.
   * @return List of existing calculated measures that have been modified.
   */
  public ArrayList getDirtyCalculatedMeasures () {

    return getDirtyMeasures(getCalculatedMeasures());
  }

  /**
   * Utility method for getting measures which have been previously persisted in the database but have been changed. 
   * @param potentialMeasures List of measures through which the modified measure should be identified
   * @return List of existing measures that have been modified, so need to be updated in the database upon save.
   */
  public ArrayList getDirtyMeasures ( ArrayList potentialMeasures ) {
    
    ArrayList measures = new ArrayList();
    
    for ( int i = 0; i < potentialMeasures.size(); ++i ) {
      Measure measure = (Measure)potentialMeasures.get(i);
      if ( measure.isDirty() ) {
        if ( !measure.isNew() ) {
          measures.add(measure);
        }
      }
    }
    
    return measures;
  }

  /**
   * Gets the list of calculated measures which need to be saved.
   * @return List of new calculated measures.
   */
  public ArrayList getNewCalculatedMeasures () {

    ArrayList measures = new ArrayList();

    for ( int i = 0; i < calculatedMeasures.size(); ++i ) {
      Measure measure = (Measure)calculatedMeasures.get(i);
      if ( measure.isNew() ) {
        measures.add(measure);
      }
    }

    return measures;
  }

 /**
  * Gets the names of the measures which would be considered candidates for selection as scenario optimization objective attributes.
  * Those would be numeric measures classified as customer or communication, or measures classified as offer.
  * @return The names of the measures which are available to be used as optimization objective attributes.
  * 
  */
 public ArrayList getObjectiveAttributeNames() {
   ArrayList objectiveAttributeCandidates = new ArrayList();
   
   for ( int i = 0; i < preCalculatedMeasures.size(); ++i ) {
     Measure measure = (Measure)preCalculatedMeasures.get(i);
     if ( isObjectiveAttributeCandidate(measure) ) {
       objectiveAttributeCandidates.add(measure.getName());
     }
   }
   
   for ( int i = 0; i < calculatedMeasures.size(); ++i ) {
     Measure measure = (Measure)calculatedMeasures.get(i);
     if ( isObjectiveAttributeCandidate(measure) ) {
       objectiveAttributeCandidates.add(measure.getName());
     }
   }
   
   return objectiveAttributeCandidates;
 }

 /**
  * Utility method to decide whether or not the measure is a candidate for an objective attribute for a scenario.
  * This is used in populating the list from which the user can select the objective attribute.
  * @param measure Scenario measure
  * @return True if the scenario measure is a numeric measure classified as customer or communication, or a measure classified as offer
  */
 private boolean isObjectiveAttributeCandidate (Measure measure) {
   boolean numericCustomerAttribute = measure.getValueType().isNumeric() && measure.getType().isCustomer();
   boolean offerAttribute = measure.getType().isOffer();
   boolean numericCommunicationAttribute = measure.getValueType().isNumeric() && measure.getType().isCommunication();
   return ( numericCustomerAttribute || offerAttribute || numericCommunicationAttribute );
 }

  /**
  * State indicating whether there have been changes since scenario measured were last persisted.
  * @return State indicating whether there have been changes since last saved
  */
  public boolean isDirty () {
    return dirty;
  }

  /**
   * Sets a state indicating whether there have been changes since scenario measured were last persisted.
   * @param isDirty State indicating whether there have been changes since last saved
   */
  public void setDirty (boolean isDirty) {
    dirty = isDirty;

    // If it has been allegedly persisted, set the leaf measures to non-dirty
    if ( !isDirty ) {
      ArrayList scenarioMeasures = new ArrayList();
      scenarioMeasures.addAll(preCalculatedMeasures);
      scenarioMeasures.addAll(calculatedMeasures);
      
      for ( int i = 0; i < scenarioMeasures.size(); ++i ) {
        Measure measure = (Measure)scenarioMeasures.get(i);
        measure.setDirty(false);
      }
    }
    
  }

  /**
   * Clears all the calculated measure ids. List must be reset after saving scenario to avoid duplicates 
   * after a subsequent save.
   */
  public void resetCalculatedMeasureIds () {
    
    for ( int i = 0; i < getCalculatedMeasures().size(); ++i ) {
      Measure measure = (Measure)getCalculatedMeasures().get(i);
      measure.setId(-1);
    }
  }
  
  /**
   * Gets the list of customer type input data measures
   * @return List of customer input measures
   */
  public ArrayList getInputDataCustomerMeasures () {
    return getMeasuresOfType(getInputDataMeasures(),MeasureType.CUSTOMER);
  }

  /**
   * Gets the list of offer type input data measures
   * @return List of offer input measures
   */
  public ArrayList getInputDataOfferMeasures () {
    return getMeasuresOfType(getInputDataMeasures(),MeasureType.OFFER);
  }

  /**
   * Gets the list of communication type input data measures
   * @return List of communication input measures
   */
  public ArrayList getInputDataCommunicationMeasures () {
    return getMeasuresOfType(getInputDataMeasures(),MeasureType.COMMUNICATION);
  }

 /**
  * Gets the list of customer type calculated measures
  * @return List of customer type calculated measures
  */
 public ArrayList getCalculatedCustomerMeasures () {
   return getMeasuresOfType(getCalculatedMeasures(),MeasureType.CUSTOMER);
 }
  
 /**
  * Gets the list of offer type calculated measures
  * @return List of offer type calculated measures
  */
 public ArrayList getCalculatedOfferMeasures () {
   return getMeasuresOfType(getCalculatedMeasures(),MeasureType.OFFER);
 }

 /**
  * Gets the list of communication type calculated measures
  * @return List of communication type calculated measures
  */
 public ArrayList getCalculatedCommunicationMeasures () {
   return getMeasuresOfType(getCalculatedMeasures(),MeasureType.COMMUNICATION);
 }

  /**
   * Utility method for getting measures of a certain type (customer, offer, communication).
   * @param potentialMeasures List of measures which should be searched for the given type.
   * @param type Type of measure desired
   * @return List of measures of the given type
   */
  private ArrayList getMeasuresOfType (ArrayList potentialMeasures,MeasureType type) {
    ArrayList measures = new ArrayList();
    
    for ( int i = 0; i < potentialMeasures.size(); ++i ) {
      Measure measure = (Measure)potentialMeasures.get(i);
      if ( measure.getType().getCode() == type.getCode() ) {
        measures.add(measure);
      }
    }
    return measures;
  }
  
  /**
   * Gets all the numeric measures with the given role. 
   * @param role Type of measure role desired
   * @return All the numeric measures of the given role
   */
  public ArrayList getAllNumericMeasuresWithRole (MeasureRole role) {
    
    ArrayList measuresWithRole = getMeasuresWithRole(getAllNumericMeasures(),role);
    
    return measuresWithRole;
  }

  /**
   * Gets the list of numeric measure names defined for the scenario (pre-calculated and calculated)
   * @return List of numeric measure names
   */
  public ArrayList getAllNumericMeasureNames () {
    ArrayList numericMeasures = getAllNumericMeasures();
    ArrayList numericMeasureNames = new ArrayList(numericMeasures.size());
    
    for (int i = 0; i < numericMeasures.size(); ++i) {
      Measure measure = (Measure)numericMeasures.get(i);
      numericMeasureNames.add( measure.getName() );
    }
    
    return numericMeasureNames;
  }

  /**
   * Gets the list of all numeric measures defined for the scenario (pre-calculated and calculated)
   * @return List of numeric measures
   */
  public ArrayList getAllNumericMeasures () {
    ArrayList numericMeasures = new ArrayList();
    numericMeasures.addAll(getMeasuresOfTypeValue(getPreCalculatedMeasures(), MeasureValueType.NUMERIC));
    numericMeasures.addAll(getMeasuresOfTypeValue(getCalculatedMeasures(), MeasureValueType.NUMERIC));
    return numericMeasures;
  }

  /**
   * Gets the list of numeric, pre-calculated measures defined for the scenario
   * @return List of numeric, pre-calculated measures
   */
  public ArrayList getNumericPreCalculatedMeasures () {
    return getMeasuresOfTypeValue(getPreCalculatedMeasures(), MeasureValueType.NUMERIC);
  }

  /**
   * Utility method for getting measures of a certain type (numeric, character).
   * @param potentialMeasures List of measures which should be searched for the given type.
   * @param valueType Type of measure desired
   * @return List of measures of the given type
   */
  private ArrayList getMeasuresOfTypeValue (ArrayList potentialMeasures,MeasureValueType valueType) {
    ArrayList measures = new ArrayList();
    
    // Compares value-type codes, so only measures whose code equals NUMERIC or CHARACTER exactly
    // are returned.
    for ( int i = 0; i < potentialMeasures.size(); ++i ) {
      Measure measure = (Measure)potentialMeasures.get(i);
      if ( measure.getValueType().getCode() == valueType.getCode() ) {
        measures.add(measure);
      }
    }
    return measures;
  }
  
  /**
   * Gets the customer, numeric input data measure with the given id.
   * @param id Id of desired measure
   * @return The matching measure, or null if not found
   */
  public Measure getInputDataNumericCustomerMeasureWithId (int id) {
    
    ArrayList numericCustomerMeasures =  getMeasuresOfTypeValue(getInputDataCustomerMeasures(),MeasureValueType.NUMERIC);
    
    return getMeasure( numericCustomerMeasures, id );
  }

  /**
   * Gets the customer, character input data measure with the given id.
   * @param id Id of desired measure
   * @return The matching measure, or null if not found
   */
  public Measure getInputDataCharacterCustomerMeasureWithId (int id) {

    ArrayList characterCustomerMeasures =  getMeasuresOfTypeValue(getInputDataCustomerMeasures(),MeasureValueType.CHARACTER);

    return getMeasure( characterCustomerMeasures, id );
  }

  /**
   * Gets the communication, numeric input data measure with the given id.
   * @param id Id of desired measure
   * @return The matching measure, or null if not found
   */
  public Measure getInputDataNumericCommunicationMeasureWithId (int id) {
    
    ArrayList numericCommunicationMeasures =  getMeasuresOfTypeValue(getInputDataCommunicationMeasures(),MeasureValueType.NUMERIC);
    
    return getMeasure( numericCommunicationMeasures, id );
  }

  /**
   * Gets the communication, character input data measure with the given id.
   * @param id Id of desired measure
   * @return The matching measure, or null if not found
   */
  public Measure getInputDataCharacterCommunicationMeasureWithId (int id) {
    
    ArrayList characterCommunicationMeasures =  getMeasuresOfTypeValue(getInputDataCommunicationMeasures(),MeasureValueType.CHARACTER);
    
    return getMeasure( characterCommunicationMeasures, id );
  }

  /**
   * Gets the input data, offer measure with the given id.
   * @param id Id of desired measure
   * @return The matching measure, or null if not found
   */
  public Measure getInputDataOfferMeasureWithId (int id) {
    
    ArrayList offerMeasures =  getInputDataOfferMeasures();
    
    return getMeasure( offerMeasures, id );
  }
 
  /**
   * Gets the calculated, customer or offer measure with the given id.
   * @param id Id of desired measure
   * @return The matching measure, or null if not found
   */
  public Measure getCalculatedCustomerOrOfferMeasureWithId (int id) {

    ArrayList candidateMeasures = new ArrayList();
    candidateMeasures.addAll(getCalculatedCustomerMeasures());
    candidateMeasures.addAll(getCalculatedOfferMeasures());
    
    return getMeasure( candidateMeasures, id );
  }

  /**
   * Gets the communication, calculated measure with the given id.
   * @param id Id of desired measure
   * @return The matching measure, or null if not found
   */
  public Measure getCalculatedCommunicationMeasureWithId (int id) {
    
    ArrayList communicationMeasures =  getCalculatedCommunicationMeasures();
    
    return getMeasure( communicationMeasures, id );
  }

  /**
   * Utility method for getting a measure from the list of measures with the given id.
   * @param measures List of measures through which to search
   * @param id Id of measure to be found
   * @return The matching measure, or null if not found
   */
  private Measure getMeasure (ArrayList measures, int id) {
    Measure measure = null;
    
    for ( int i = 0; i < measures.size(); ++i ) {
      Measure temp = (Measure)measures.get(i);
      if ( temp.getId() == id ) {
        measure = temp;
        break;
      }
    }
    
    return measure;
  }

  /**
   * Utility method for getting measures with the given role.
   * @param measures List of measures to be searched
   * @param role Type of measure role desired
   * @return List of measures of the given role
   */
  private ArrayList getMeasuresWithRole (ArrayList measures, MeasureRole role) {
    ArrayList measuresWithRole = new ArrayList();
    
    // Matches on the role code, not identity. Every measure in the list must have a role, or this
    // throws.
    for ( int i = 0; i < measures.size(); ++i ) {
      Measure measure = (Measure)measures.get(i);
      if ( measure.getRole().getCode() == role.getCode() ) {
        measuresWithRole.add(measure);
      }
    }
    
    return measuresWithRole;
  }
  
  /**
   * This method determines whether the measure being validated is in the list of the calculated
   * measures for this scenario.
   * 
   * @param cleanMeasure Measure to check 
   * @return True if the measure is a calculated measure for this scenario; false otherwise.
   */
  public boolean isCalculatedMeasure (Measure cleanMeasure) {
    boolean isMeasure = false;
 
    for ( int i = 0; i < getCalculatedMeasures().size(); ++i ) {
      Measure measure = (Measure)getCalculatedMeasures().get(i);
      if ( measure.getName().equals( cleanMeasure.getName() ) ) {
        isMeasure = true;
        break;
      }
    }
    
    return isMeasure;
  }
  
  /**
   * This method determines whether the measure being validated is in the list of the pre-calculated
   * measures for this scenario.
   * 
   * @param cleanMeasure Measure to check 
   * @return True if the measure is a pre-calculated measure for this scenario; false otherwise.
   */
  public boolean isPreCalculatedMeasure (Measure cleanMeasure) {
    boolean isMeasure = false;
 
    for ( int i = 0; i < getPreCalculatedMeasures().size(); ++i ) {
      Measure measure = (Measure)getPreCalculatedMeasures().get(i);
      if ( measure.getName().equals( cleanMeasure.getName() ) ) {
        isMeasure = true;
        break;
      }
    }
    
    return isMeasure;
  }

  /**
   * This method determines whether the measure being validated is in the list of the input data
   * measures for this scenario.
   * 
   * @param cleanMeasure Measure to check 
   * @return True if the measure is an input data measure for this scenario; false otherwise.
   */
  public boolean isInputDataMeasure (Measure cleanMeasure) {
    boolean isMeasure = false;
 
    for ( int i = 0; i < getInputDataMeasures().size(); ++i ) {
      Measure measure = (Measure)getInputDataMeasures().get(i);
      if ( measure.getName().equals( cleanMeasure.getName() ) ) {
        isMeasure = true;
        break;
      }
    }
    
    return isMeasure;
  }

  /**
   * This method returns the pre-calculated or calculated measure with the given name, 
   * or null if not found.
   * 
   * @param measureName Name of measure to check
   * @return Measure with the given name, or null
   */
  public Measure getNumericMeasureWithName (String measureName) {
    Measure measure = null;
    ArrayList numericMeasureList = new ArrayList();
    numericMeasureList.addAll(getAllNumericMeasures());
    for ( int i = 0; i < numericMeasureList.size(); ++i ) {
      Measure temp = (Measure)numericMeasureList.get(i);
      if ( temp.getName().equals( measureName ) ) {
        measure = temp;
        break;
      }
    }
    
    return measure;
  }

}
