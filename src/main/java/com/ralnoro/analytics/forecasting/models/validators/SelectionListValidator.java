package com.ralnoro.analytics.forecasting.models.validators;

import com.ralnoro.analytics.forecasting.models.HpfModelSelectionList;

/** No checks are implemented for selection lists; they are always reported invalid. */
public class SelectionListValidator extends ModelValidator
  {
    /**
     * Returns false without throwing, unlike the other validators.
     */
    public boolean isValid(HpfModelSelectionList model)
      {
        return false;
      }
  }
