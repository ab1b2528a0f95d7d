/*
 * Holds the arbitration of one audience's offers and supports copying it; clone gives the copy its
 * own cloned arbitration instead of sharing this object's instance.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * The arbitration of the offers (treatments) of an audience: how the treatments are arbitrated.
 */
public class OfferArbitrationDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private ArbitrationDO _arbitration;

    public OfferArbitrationDO() {
    }

    public ArbitrationDO getArbitration() {
        return _arbitration;
    }

    public void setArbitration(ArbitrationDO arbitration) {
        _arbitration = arbitration;
    }

    public Object clone() throws CloneNotSupportedException {
        OfferArbitrationDO copy = (OfferArbitrationDO) super.clone();
        // A null arbitration is skipped, so the copy keeps whatever super.clone gave that field.
        if (_arbitration != null) {
            copy._arbitration = (ArbitrationDO) _arbitration.clone();
        }
        return copy;
    }
}
