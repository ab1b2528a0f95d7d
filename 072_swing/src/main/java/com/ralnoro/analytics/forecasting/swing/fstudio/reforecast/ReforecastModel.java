package com.ralnoro.analytics.forecasting.swing.fstudio.reforecast;

import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.ForecastableUnitMissingModelsException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelSelectionListHolder;

import java.util.ResourceBundle;

/**
 * Model class that encapsulates the business logic of the reforecast operation.
 */
public class ReforecastModel
{
  /**
   * Set once in the constructor. Every operation below dereferences it without a null check, so a
   * null holder fails on first use.
   */
  private ForecastableUnitHolder unitHolder;

  /**
   * The following keys are referenced in this class and appear in:
   * com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.resources.properties
   */
  static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.resources");

  /**
   * Construct a model to wrap the business logic of the Reforecast operation.
   *
   * @param unitHolder The holder that actually holds the {@link com.ralnoro.analytics.forecasting.ForecastableUnit} that
   *          this reforecast operation is intended to affect.
   */
  public ReforecastModel(ForecastableUnitHolder unitHolder)
  {
    this.unitHolder = unitHolder;
  }

  /**
   * Actually run the diagnostic on the {@link ForecastableUnitHolder} that was passed in via the constructor
   *
   * @throws ForecastableUnitException if there is a problem with the unit runnning the diagnostic.
   */
  void diagnoseSeries() throws ForecastableUnitException
  {
    unitHolder.diagnose();
  }

  /**
   * Re-diagnoses this unit with the given models removed from its model selection list. If the list can no
   * longer be saved because models are missing, the list is deleted.
   *
   * @param missingModelNames An array of the names of models to remove from the diagnose list
   * @throws ForecastingException
   */
  void reDiagnoseSeries(String[] missingModelNames) throws ForecastingException
  {
    // A null array leaves the unit untouched: no list is fetched, saved or re-diagnosed. An empty
    // array still saves the list and re-diagnoses.
    boolean verifyIfModelExist = false;
    ModelSelectionListHolder mslHolder = null;
    if (missingModelNames != null)
    {
      // Fetched with verifyIfModelExist set to false. The other methods use the no-argument
      // overload.
      mslHolder = unitHolder.getModelSelectionListHolder(verifyIfModelExist);
      for (int i = 0; i < missingModelNames.length; i++)
        if (missingModelNames.length >= 1)
        {
          mslHolder.removeModel(missingModelNames[i]);
        }
      // If saving still reports missing models, the list is deleted rather than left unsaved.
      // Diagnosis runs afterwards in either case.
      try
      {
        mslHolder.saveModelSelectionList();
      }
      catch (ForecastableUnitMissingModelsException ex)
      {
        unitHolder.deleteModelSelectionList();
      }
      unitHolder.diagnose();
    }
  }
  
  boolean isBestFittedBaselineModel(String criteria) throws ForecastingException 
  {
    return unitHolder.isBestFittedBaselineModel(criteria);
  }

  /**
   * Fire off the selection operation, clearing the baseline model first when overriding the baseline.
   *
   * @param isOverrideBaseline is this the 'Override baseline' or is it the 'Automatic' run
   * @throws ForecastingException errors may be thrown from the selection operation
   */
  void selectSeries(boolean isOverrideBaseline) throws ForecastingException
  {
    ModelSelectionListHolder mslHolder = unitHolder.getModelSelectionListHolder();

    // only the override run clears the baseline model before selecting
    if (isOverrideBaseline) {
      mslHolder.setNoBaseLineModel();
      // This save sits outside the try below. A missing-models failure here goes to the caller
      // instead of deleting the list, and selection is skipped.
      mslHolder.saveModelSelectionList();
    }

    // Only selection failures that report missing models are absorbed by deleting the list. Other
    // ForecastingExceptions propagate.
    try
    {
      unitHolder.selectModel();
    }
    catch (ForecastableUnitMissingModelsException ex)
    {
      unitHolder.deleteModelSelectionList();
    }
  }

  /**
   * Run the actual forecast procedure
   *
   * @throws ForecastableUnitException if there is a problem with the unit running the forecast.
   */
  void forecastSeries() throws ForecastableUnitException
  {
    unitHolder.forecast();
  }

  /**
   * Used for presentation purposes in order to correctly label this radio button as either 'Override existing
   * selection' or 'Override selection'.
   *
   * @return true if the unit's model selection list has a baseline model.
   *
   * @throws ForecastingException if there is a problem with the actual unit in the first place.
   */
  boolean isChooseSet() throws ForecastingException
  {
    ModelSelectionListHolder mslHolder = unitHolder.getModelSelectionListHolder();

    return mslHolder.hasBaselineModel();
  }

  /**
   * When choosing "Automatic selection" option, we need to remove any existing choose models from a pre-existing
   * MSL.
   */
  void removeChooseForSeries() throws ForecastingException
  {
    ModelSelectionListHolder mslHolder = unitHolder.getModelSelectionListHolder();
    // Unlike selectSeries, the save is inside the try. A missing-models failure on either the save
    // or the select deletes the list. If the save fails, selection never runs.
    try
    {
      mslHolder.setNoBaseLineModel();
      mslHolder.saveModelSelectionList();
      unitHolder.selectModel();
    }
    catch (ForecastableUnitMissingModelsException exp)
    {
      unitHolder.deleteModelSelectionList();
    }
  }

  /**
   * Fits the models of the unit.
   *
   * @throws ForecastableUnitException
   */
  void fitSeries() throws ForecastableUnitException
  {
    unitHolder.fitModels();
  }

  /**
   * Creates the DomainEvent associated with this ForecastableUnit and the specified tag.
   *
   * @param tag identifier of the event to create.
   * @return ForecastableUnitEvent with the specified tag.
   */
  ForecastableUnitEvent createForecastableUnitEvent(int tag)
  {
    return unitHolder.createDomainEvent(tag);
  }

}
