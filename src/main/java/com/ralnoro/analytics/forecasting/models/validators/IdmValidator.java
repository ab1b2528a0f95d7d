/*
 * Checks an IDM model by visiting its adem, interval and size components and, within each, its
 * level, trend and damping ESM components, nine in all. Each gets the same three checks as in ESM
 * validation, and the first failure throws ModelError with its code.
 */
package com.ralnoro.analytics.forecasting.models.validators;

import com.ralnoro.analytics.forecasting.model.support.EsmComponent;
import com.ralnoro.analytics.forecasting.model.support.IdmComponent;
import com.ralnoro.analytics.forecasting.models.Idm;

public class IdmValidator extends ModelValidator
  {
    public boolean isValid(Idm model)
      {
        for (IdmComponent idmcomp: new IdmComponent[]{model.getAdem(), model.getInterval(), model.getSize()})
        for (EsmComponent comp: new EsmComponent[]{idmcomp.getLevel(), idmcomp.getTrend(), idmcomp.getDamping()})
          {
            if (!comp.isInitialValueValid())
              throw new ModelError("Component has invalid initial value: "+comp.getInitialValue(), 34305, new String[]{""+comp.getInitialValue()});
            if (comp.getLower() > comp.getUpper())
              throw new ModelError("Component range is invalid: ["+comp.getLower()+","+comp.getUpper()+"]", 34304, new String[]{""+comp.getLower(),""+comp.getUpper()});
            // NOEST is read from the enclosing IDM component, so it applies only to that
            // component's three members.
            if (idmcomp.getNoEstimate() && !comp.isInitialValueSpecified())
              throw new ModelError("NOEST is specified for "+idmcomp.getComponent()+
                                   " but the member component "+comp.getTypeName()+" has no specified initial value", 34306);
          }
        return true;
      }
  }
