package com.ralnoro.analytics.forecasting.models.labelgenerator;

import com.ralnoro.analytics.forecasting.models.ExternalModel;

//Description:  Generate a label for an External model metatdata model.

public class ExternalModelLabelGenerator extends LabelGenerator{

  public ExternalModelLabelGenerator(){
    
  }

  public String getLabel(ExternalModel model){
    // This is fixed text; no field of the model is read.
    return "label for external model";
  }
}
