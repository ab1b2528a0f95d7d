package com.ralnoro.analytics.forecasting.models.labelgenerator;

import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.models.Arima;

//Description:  Class to generate a label for an Arima
//              metadata model. Not all detail is rendered.


public class ArimaLabelGenerator extends LabelGenerator{

  public ArimaLabelGenerator(){}

  public String getLabel(Arima model){
    StringBuffer buf = getStringBuffer();
    buf.append(getDisturbanceLabel(model.getDisturbance(),true));
    // force predictors to be throttled when more than 2
    // are specified.
    int npred = model.getPredictors().size();
    // With no predictors, the label is just the disturbance part. With four predictors X1 to X4,
    // it reads "... + X1 ... + X4", and the middle two are dropped.
    if (npred >0 && npred<=2){
      for (int i=0;i<npred;i++){
         buf.append(" + ");
         buf.append(getPredictorLabel((Predictor)model.getPredictors().get(i),true));
      }
    }
    else if (npred>2){
      buf.append(" + ");
      buf.append(getPredictorLabel((Predictor)model.getPredictors().get(0),true));
      buf.append(" ... + ");
      buf.append(getPredictorLabel((Predictor)model.getPredictors().get(npred-1),true));
    }
    return buf.toString();
  }
}
