package com.ralnoro.analytics.forecasting.models.labelgenerator;

import com.ralnoro.analytics.forecasting.models.HpfModelSelectionList;

//Description:  Class to generate a label for a Model selection list
//              metadata model.

public class SelectionListLabelGenerator extends LabelGenerator{

  public SelectionListLabelGenerator(){

  }

  public String getLabel(HpfModelSelectionList modelSelectionList){
    // This is fixed text; nothing from the selection list is read.
    return "label for selection list";
  }
}
