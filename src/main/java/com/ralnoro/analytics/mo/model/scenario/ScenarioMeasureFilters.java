package com.ralnoro.analytics.mo.model.scenario;

import com.ralnoro.analytics.mo.model.ICopyable;
import com.ralnoro.analytics.mo.model.IDirtyState;
import com.ralnoro.analytics.mo.model.measure.MeasureFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ScenarioMeasureFilters
 * 
 * This class maintains the list of scenario measure filters (filtered versions of the scenario measures used during
 * rule definition for customers and communications). Scenario measure filter information is essentially
 * read-only, but this class maintains dirty state.
 */
public class ScenarioMeasureFilters implements Serializable, ICopyable, IDirtyState {

  /**
   * Fixed serial version; serialized forms carry all four lists and the dirty flag.
   */
  private static final long serialVersionUID = 1L;

  private boolean           dirty;

  // List of leaf measure filters
  private ArrayList         customerFilters              = new ArrayList();
  private ArrayList         communicationFilters         = new ArrayList();

  // Deleted measure filter information that needs to be stored in the database
  private ArrayList         deletedCustomerFilters       = new ArrayList();
  private ArrayList         deletedCommunicationFilters  = new ArrayList();

  /**
   * Utility method for creating a deep copy of the scenario measure filters information for cloning a scenario.
   * 
   * @return The deep copy of this object
   */
  public Object copy () {

    ScenarioMeasureFilters scenarioMeasures = new ScenarioMeasureFilters();

    // Copy leaf filters
    for (int i = 0; i < customerFilters.size(); ++i) {
      MeasureFilter measureFilter = (MeasureFilter) customerFilters.get(i);
      scenarioMeasures.customerFilters.add(measureFilter.copy());
    }
    for (int i = 0; i < communicationFilters.size(); ++i) {
      MeasureFilter measureFilter = (MeasureFilter) communicationFilters.get(i);
      scenarioMeasures.communicationFilters.add(measureFilter.copy());
    }

    return scenarioMeasures;

  }

  /**
   * Does nothing.
   */
  public void refresh (ScenarioMeasureFilters newProjectMeasures) {
  }

  /**
   * Gets the complete list of measure filters (customer and communication).
   * 
   * @return List of measure filters
   */
  public ArrayList getAllFilters () {
    ArrayList measureFilterList = new ArrayList();
    measureFilterList.addAll(getCustomerFilters());
    measureFilterList.addAll(getCommunicationFilters());
    return measureFilterList;
  }

  /**
   * Gets the communication measure filter list.
   * 
   * @return Communication measure filter list with values linked to the data source
   */
  public ArrayList getCommunicationFilters () {
    return communicationFilters;
  }

  /**
   * Sets the communication measure filter list.
   * 
   * @param CommunicationFltrs The defined communication measure filter list
   */
  public void setCommunicationFilters (ArrayList CommunicationFltrs) {
    communicationFilters = CommunicationFltrs;
  }

  /**
   * Gets the customer measure filter list.
   * 
   * @return Customer measure filter list with values linked to the data source
   */
  public ArrayList getCustomerFilters () {
    return customerFilters;
  }

  /**
   * Sets the customer measure filter list.
   * 
   * @param customerFltrs The defined customer measure filter list
   */
  public void setCustomerFilters (ArrayList customerFltrs) {
    customerFilters = customerFltrs;
  }

  /**
   * Gets the list of deleted customer measure filters, for use in deleting the filters from the database upon save.
   * 
   * @return List of customer measure filters that were deleted, so need to be maintained for deletion upon save
   */
  public ArrayList getDeletedCustomerFilters () {
    return deletedCustomerFilters;
  }

  /**
   * Gets the list of deleted communication measure filters, for use in deleting the filters from the database upon save.
   * 
   * @return List of communication measure filters that were deleted, so need to be maintained for deletion upon save
   */
  public ArrayList getDeletedCommunicationFilters () {
    return deletedCommunicationFilters;
  }

  /**
   * Gets the complete list of deleted measure filters, for use in deleting the filters from the database upon save.
   * 
   * @return List of measure filters that were deleted, so need to be maintained for deletion upon save
   */
  public ArrayList getDeletedFilters () {
    ArrayList deletedFilters = new ArrayList();
    deletedFilters.addAll(getDeletedCustomerFilters());
    deletedFilters.addAll(getDeletedCommunicationFilters());
    return deletedFilters;
  }

  /**
   * Gets the complete list of modified measure filters, for use in updating the filters in the database upon save.
   * 
   * @return List of existing measure filter that have been modified, so need to be updated in the database upon save.
   */
  public ArrayList getDirtyFilters () {
    ArrayList modifiedFilters = new ArrayList();
    modifiedFilters.addAll(getDirtyCustomerFilters());
    modifiedFilters.addAll(getDirtyCommunicationFilters());
    return modifiedFilters;
  }

  /**
   * Gets the list of modified customer measure filters, for use in updating the filters in the database upon save.
   * 
   * @return List of existing customer measure filter that have been modified, so need to be updated in the database upon
   *         save.
   */
  public ArrayList getDirtyCustomerFilters () {
    return getDirtyFilters(getCustomerFilters());
  }

  /**
   * Gets the list of modified communication measure filters, for use in updating the filters in the database upon save.
   * 
   * @return List of existing communication measure filter that have been modified, so need to be updated in the database
   *         upon save.
   */
  public ArrayList getDirtyCommunicationFilters () {
    return getDirtyFilters(getCommunicationFilters());
  }

  /**
   * Utility method for getting filters which have been previously persisted in the database but have been changed. May be
   * used for either customer or communication type filters.
   * 
   * @param filters List of measure filters through which the modified measure filters should be identified
   * @return List of existing measure filters that have been modified, so need to be updated in the database upon save.
   */
  private ArrayList getDirtyFilters (ArrayList filters) {
    ArrayList dirtyFilters = new ArrayList();

    for (int i = 0; i < filters.size(); ++i) {
      MeasureFilter measureFilter = (MeasureFilter) filters.get(i);
      if (measureFilter.isDirty()) {
        if (measureFilter.isNew() == false) {
          dirtyFilters.add(measureFilter);
        }
      }
    }

    return dirtyFilters;
  }

  /**
   * Gets the list of new customer measure filters, for use in saving the filters to the database upon save.
   * 
   * @return List of new customer measure filter that need to be saved in the database upon the next save.
   */
  public ArrayList getNewCustomerFilters () {

    return getNewFilters(getCustomerFilters());
  }

  /**
   * Gets the list of new communication measure filters, for use in saving the filters to the database upon save.
   * 
   * @return List of new Communication measure filter that need to be saved in the database upon the next save.
   */
  public ArrayList getNewCommunicationFilters () {

    return getNewFilters(getCommunicationFilters());
  }

  /**
   * Utility method for getting filters which have not been previously persisted in the database. May be used for either
   * customer or communication type filters.
   * 
   * @param filters List of measure filters through which the new measure filters should be identified
   * @return List of new measure filters that need to be saved in the database upon the next save.
   */
  private ArrayList getNewFilters (ArrayList filters) {
    ArrayList newFilters = new ArrayList();

    for (int i = 0; i < filters.size(); ++i) {
      MeasureFilter measureFilter = (MeasureFilter) filters.get(i);
      if (measureFilter.isNew()) {
        newFilters.add(measureFilter);
      }
    }

    return newFilters;
  }

  /**
   * State indicating whether there have been changes since scenario measure filters were last persisted.
   * 
   * @return State indicating whether there have been changes since last saved
   */
  public boolean isDirty () {
    return dirty;
  }

  /**
   * Sets a state indicating whether there have been changes since scenario measure filters were last persisted.
   * 
   * @param isDirty State indicating whether there have been changes since last saved
   */
  public void setDirty (boolean isDirty) {
    dirty = isDirty;
    // If it has been allegedly persisted, set the leaf measures to non-dirty
    if (isDirty == false) {
      ArrayList scenarioMeasureFilters = new ArrayList();
      scenarioMeasureFilters.addAll(customerFilters);
      scenarioMeasureFilters.addAll(communicationFilters);

      for (int i = 0; i < scenarioMeasureFilters.size(); ++i) {
        MeasureFilter measureFilter = (MeasureFilter) scenarioMeasureFilters.get(i);
        measureFilter.setDirty(false);
      }
    }
  }

  /**
   * Clears all the measure filter ids.
   */
  public void resetAllMeasureFilterIds () {
    resetCustomerMeasureFilterIds();
    resetCommunicationMeasureFilterIds();
  }

  /**
   * Clears all the customer measure filter ids. List must be reset after saving scenario to avoid duplicates after a
   * subsequent save.
   */
  public void resetCustomerMeasureFilterIds () {
    resetMeasureFilterIds(getCustomerFilters());
  }

  /**
   * Clears all the communication measure filter ids. List must be reset after saving scenario to avoid duplicates after
   * a subsequent save.
   */
  public void resetCommunicationMeasureFilterIds () {
    resetMeasureFilterIds(getCommunicationFilters());
  }

  /**
   * Utility method to clear all the filter ids. List must be reset after saving scenario to avoid duplicates after a
   * subsequent save.
   */
  private void resetMeasureFilterIds (ArrayList filters) {
    for (int i = 0; i < filters.size(); ++i) {
      MeasureFilter measureFilter = (MeasureFilter) filters.get(i);
      measureFilter.setId(-1);
    }
  }

  /**
   * Utility method used to find a specific customer measure filter from the given id. This is used in reconciling the
   * measure filter weight objective weights after the scenario has been persisted.
   * 
   * @param id id of the desired measure filter
   * @return The measure filter with the given id (id can only be set upon a save); returns null if not found.
   */
  public MeasureFilter getCustomerFilterWithId (int id) {
    return getMeasureFilterWithId(getCustomerFilters(), id);
  }

  /**
   * Utility method used to find a specific communication measure filter from the given id. This is used in reconciling
   * the communication measure filter weight objective weights after the scenario has been persisted.
   * 
   * @param id id of the desired measure filters
   * @return The measure filter with the given id (id can only be set upon a save); returns null if not found.
   */
  public MeasureFilter getCommunicationFilterWithId (int id) {
    return getMeasureFilterWithId(getCommunicationFilters(), id);
  }

  /**
   * Utility method used to find a specific measure filter within the given list from the given id. This is used in
   * reconciling the measure filter objective weights after the scenario has been persisted.
   * 
   * @param id id of the desired measure filter
   * @return The measure filter with the given id (id can only be set upon a save); returns null if not found.
   */
  private MeasureFilter getMeasureFilterWithId (List filters, int id) {
    MeasureFilter result = null;

    for (int i = 0; i < filters.size(); ++i) {
      MeasureFilter measureFilter = (MeasureFilter) filters.get(i);
      if (measureFilter.getId() == id) {
        result = measureFilter;
        break;
      }
    }

    return result;
  }

  /**
   * Assigns measure filter cache ids. Customer and communication filters are numbered separately, each from zero.
   */
  public void assignCacheIds () {
    for ( int i = 0; i < customerFilters.size(); ++i ) {
      MeasureFilter measureFilter = (MeasureFilter)customerFilters.get(i);
      measureFilter.setCacheId(i);
    }
    for ( int i = 0; i < communicationFilters.size(); ++i ) {
      MeasureFilter measureFilter = (MeasureFilter)communicationFilters.get(i);
      measureFilter.setCacheId(i);
    }
  }

}
