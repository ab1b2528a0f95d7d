/*
 * Builds a one-line UCM label of the form "UCM: dependent = parts". The parts are listed in a
 * fixed order: trend, cycles, autoregression, seasons, block seasons, dependent lag, predictors
 * and error. A component counted more than once shows its count in brackets. Predictors are
 * shortened to the first and last when there are more than two.
 */
package com.ralnoro.analytics.forecasting.models.labelgenerator;

import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.models.Ucm;

//Description:  Class to generate a label for a Ucm metadata model.
//              Not all detail is rendered.

public class UcmLabelGenerator extends LabelGenerator{

  public UcmLabelGenerator(){}

  public String getLabel(Ucm model){
    StringBuffer buf = getStringBuffer();
    buf.append("UCM: ");
    // Unlike getDisturbanceLabel, the dependent symbol is used as is, with no "Y" default.
    buf.append(generateVarLabel(model.getDependent().getSymbol(),
      model.getDependent().getTransform().getTransformTypeIndex()));
    buf.append(" = ");
    // Tracks whether a part has been written, so that every part after the first is preceded by "+
    // ".
    boolean firstCompDetected = false;
    if (model.getLevel().isPresent()){
      if (firstCompDetected)buf.append("+ ");
      buf.append("TREND ");
      firstCompDetected=true;
    }
    if (model.getCycles().size()>0){
      if (firstCompDetected)buf.append("+ ");
      buf.append("CYCLE");
      // The count appears only for more than one cycle; for example, three cycles give "CYCLE[3]
      // ". The season and block-season parts do the same.
      if (model.getCycles().size()>1) {
         buf.append("["); buf.append(Integer.toString(model.getCycles().size()));buf.append("]");
      }
      buf.append(" ");
      firstCompDetected=true;
    }
    if (model.getAutoreg().isPresent()){
      if (firstCompDetected)buf.append("+ ");
      buf.append("AUTOREG ");
      firstCompDetected=true;
    }
    if (model.getSeasons().size()>0){
      if (firstCompDetected)buf.append("+ ");
      buf.append("SEASON");
      if (model.getSeasons().size()>1) {
         buf.append("["); buf.append(Integer.toString(model.getSeasons().size()));buf.append("]");
      }
      buf.append(" ");
      firstCompDetected=true;
    }
    if (model.getBlockSeasons().size()>0){
      if (firstCompDetected)buf.append("+ ");
      buf.append("BLOCKSEASON");
      if (model.getBlockSeasons().size()>1) {
         buf.append("["); buf.append(Integer.toString(model.getBlockSeasons().size()));buf.append("]");
      }
      buf.append(" ");
      firstCompDetected=true;
    }
    if (model.getDeplag().isPresent()){
      if (firstCompDetected)buf.append("+ ");
      buf.append("DEPLAG ");
      firstCompDetected=true;
    }
    // force predictors to be throttled when more than 2
    // are specified.
    int npred = model.getPredictors().size();
    // With one or two predictors each is listed. With more, only the first and last are shown,
    // followed by " + ... ".
    if (npred >0){
      if (npred<=2){
        for (int i=0;i<npred;i++){
           if (firstCompDetected)buf.append("+ ");
           Predictor pred = (Predictor)model.getPredictors().get(i);
           buf.append(generateVarLabel(pred.getSymbol(),pred.getTransform().getTransformTypeIndex()));
           // ": " separates the variable from its details only when there is a delay or a
           // difference order. For example, X with LOG, delay 2 and order 1 gives "LOG(X): LAG=2
           // D=(1) ".
           if ((pred.getDelayDifference().getDelay() > 0)
                || !pred.getDelayDifference().getDifferenceOrders().isEmpty())
              buf.append(": ");
           else
              buf.append(" ");
           generateLag( buf, pred.getDelayDifference().getDelay() );
           generateDifferenceLabel(buf,pred.getDelayDifference());
           firstCompDetected=true;
        }
      }
      else { // Only show first and last if more than 2
        if (firstCompDetected)buf.append("+ ");
        Predictor pred = (Predictor)model.getPredictors().get(0);
        buf.append(generateVarLabel(pred.getSymbol(),pred.getTransform().getTransformTypeIndex()));
        if ((pred.getDelayDifference().getDelay() > 0)
             || !pred.getDelayDifference().getDifferenceOrders().isEmpty())
           buf.append(": ");
        else
           buf.append(" ");
        generateLag( buf, pred.getDelayDifference().getDelay() );
        generateDifferenceLabel(buf,pred.getDelayDifference());
        firstCompDetected=true;
        if (firstCompDetected)buf.append("+ ");
        pred = (Predictor)model.getPredictors().get(npred-1);
        buf.append(generateVarLabel(pred.getSymbol(),pred.getTransform().getTransformTypeIndex()));
        if ((pred.getDelayDifference().getDelay() > 0)
             || !pred.getDelayDifference().getDifferenceOrders().isEmpty())
           buf.append(": ");
        else
           buf.append(" ");
        generateLag( buf, pred.getDelayDifference().getDelay() );
        generateDifferenceLabel(buf,pred.getDelayDifference());
        firstCompDetected=true;
        // Marks the predictors left out between the first and the last. For example, four
        // untransformed predictors A to D with no delays give "A + D  + ... ".
        buf.append(" + ");
        buf.append("... ");
      }
    }
    // ERROR always comes last, after the predictors, when the irregular component is present.
    if (model.getIrregular().isPresent()){
      if (firstCompDetected)buf.append("+ ");
      buf.append("ERROR ");
      firstCompDetected=true;
    }
    return buf.toString();
  }
}
