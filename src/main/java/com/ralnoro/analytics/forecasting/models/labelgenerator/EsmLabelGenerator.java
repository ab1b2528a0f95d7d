/*
 * Builds an ESM label from a resource-bundle format, filled with the descriptive forecast method
 * name and the transform type.
 */
package com.ralnoro.analytics.forecasting.models.labelgenerator;

import com.ralnoro.analytics.forecasting.models.Esm;
import com.ralnoro.analytics.forecasting.models.ForecastModel;

import java.text.MessageFormat;

//Description:  Class to generate labels for ESM models

public class EsmLabelGenerator extends LabelGenerator{

    public EsmLabelGenerator(){

    }

    public String getLabel(Esm model){
      // The format without a transform is chosen when the transform is none; it may ignore the
      // transform argument passed below.
      String format = ForecastModel.RB.getString(
        model.isNoneTransform() ? "Esm.details.notransform.label.fmt.txt" : "Esm.details.transform.label.fmt.txt");
      return MessageFormat.format(format, new Object[] {
        model.getDescriptiveForecastMethodName(),
        model.getTransform().getTransformType()
      });
    }
}
