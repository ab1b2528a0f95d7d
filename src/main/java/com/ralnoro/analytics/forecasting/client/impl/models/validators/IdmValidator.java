/*
 * Validates an Idm model through the three components returned by getAdem, getInterval and
 * getSize, each of which supplies level, trend and damping EsmComponent values. Each of those nine
 * components must have a valid initial value and a lower bound no greater than its upper bound.
 * When the owning component has estimation turned off, it must also have a specified initial
 * value. The first failing check throws an unchecked forecasting exception with its code;
 * otherwise true is returned.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.validators;

import com.ralnoro.analytics.forecasting.client.api.exceptions.UncheckedForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.EsmComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.IdmComponent;
import com.ralnoro.analytics.forecasting.client.api.models.Idm;

public class IdmValidator extends ModelValidator {

    public IdmValidator() {

    }

    public boolean isValid(Idm model) {

        EsmComponent[] comps;
        for (IdmComponent idmcomp : new IdmComponent[] { model.getAdem(), model.getInterval(), model.getSize(), }) {
            comps = new EsmComponent[] { idmcomp.getLevel(), idmcomp.getTrend(), idmcomp.getDamping(), };

            for (EsmComponent comp : comps) {

                if (!comp.isInitialValueValid()) {
                    throw new UncheckedForecastingException("Component has invalid initial value: " + comp.getInitialValue(), 34305,
                            new String[] { "" + comp.getInitialValue() });
                }

                if (comp.getLower() > comp.getUpper()) {
                    throw new UncheckedForecastingException(
                            "Component range is invalid: [" + comp.getLower() + "," + comp.getUpper() + "]", 34304,
                            new String[] { "" + comp.getLower(), "" + comp.getUpper() });
                }

                // The no-estimate flag is read per outer component, so initial values are required
                // only for members of the components that set it.
                if (idmcomp.getNoEstimate() && !comp.isInitialValueSpecified()) {
                    throw new UncheckedForecastingException("NOEST is specified for " + idmcomp.getComponent()
                            + " but the member component " + comp.getTypeName() + " has no specified initial value", 34306,
                            null);
                }
            }
        }

        return true;
    }
}
