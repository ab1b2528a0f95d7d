package com.ralnoro.analytics.crm.app.export;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;

/**
 * Wraps a treatment for display.
 */
public class TreatmentUserObject {
    // treatment data
    private TreatmentDO _treatment;

    /**
     * A new treatment user object is constructed with the specified treatment.
     *
     * @param treatment the treatment data object
     */
    public TreatmentUserObject(TreatmentDO treatment) {
        // Stored as given; toString dereferences it on every call, so a null treatment fails only
        // when displayed.
        _treatment = treatment;
    }

    /**
     * Returns the treatment object.
     *
     * @return the treatment
     */
    public TreatmentDO getTreatment() {
        // The label follows the current name-or-code setting at each toString call, not at
        // construction.
        return _treatment;
    }

    /**
     * Display text for the treatment.
     *
     * @return the treatment name (or code)
     */
    public String toString() {
        // return either the treatment name or treatment code
        return (AppHelper.useNameForTreatments()) ? _treatment.getDisplayName() :
                _treatment.getDisplayCode();
    }
}
