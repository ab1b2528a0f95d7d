/*
 * Builds an IDM label: a localized type name, ": ", then one formatted part per component, chosen
 * by the IDM kind.
 */
package com.ralnoro.analytics.forecasting.models.labelgenerator;

import com.ralnoro.analytics.forecasting.model.support.IdmComponent;
import com.ralnoro.analytics.forecasting.model.support.Transform;
import com.ralnoro.analytics.forecasting.models.ForecastModel;
import com.ralnoro.analytics.forecasting.models.Idm;

import java.text.MessageFormat;

public class IdmLabelGenerator extends LabelGenerator {

  public IdmLabelGenerator() {

  }

  public String getLabel(Idm idm) {
    StringBuffer buf = getStringBuffer();
    buf.append(
      ForecastModel.RB.getString(
        "Idm.type." + idm.getIdmType() + ".label.txt"));
    buf.append(": ");
    // Croston models show interval and size, average-demand models show only the average demand,
    // and all other kinds show all three.
    if(idm.isCroston()){
      generateComponentLabel(buf,idm.getInterval());
      generateComponentLabel(buf,idm.getSize());
    }else if(idm.isAverageDemand()){
      generateComponentLabel(buf,idm.getAdem());
    }
    else {
    generateComponentLabel(buf, idm.getInterval());
    generateComponentLabel(buf, idm.getSize());
    generateComponentLabel(buf, idm.getAdem());
    }


    return buf.toString();
  }

  private void generateComponentLabel(StringBuffer buf, IdmComponent ic) {
    // A null component writes nothing, so missing parts simply drop out of the label.
    if (null != ic) {
      Transform trans = ic.getTransform();
      // The transform format is used only when a transform exists and is not none; otherwise the
      // null or none transform uses the plain format.
      String format = ForecastModel.RB.getString(
        trans != null && !trans.isNoneTransform()
        ? "Idm.details.transform.label.fmt.txt"
        : "Idm.details.notransform.label.fmt.txt");
      buf.append(MessageFormat.format(format, new Object[] {
                 ic.getComponent(),
                 ic.getModelCode(),
                 trans == null ? null : trans.getTransformType() }));
    }
  }
}
