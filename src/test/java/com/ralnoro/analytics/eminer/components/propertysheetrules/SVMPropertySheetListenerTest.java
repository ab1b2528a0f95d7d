/*
 * Checks that the SVM property-sheet listener enables and disables the C-value fields from the
 * stored properties as soon as it is attached, and again after a property is edited through the
 * model.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SVMPropertySheetListenerTest {

    /** The SVM node's property rules: the stored values set the sheet up, later edits re-apply them. */
    @Test
    void cValueChoiceOpensOnlyTheFieldsItNeeds() {
        Map<String, Object> props = new HashMap<String, Object>();
        props.put("CVALUE", "TUNING");
        props.put("TuningMethod", "POPT");
        props.put("ApplyCV", "N");
        PropertySheetModel model = new PropertySheetModel();
        model.setProperties(props);
        // The listener is added only after setProperties, and the assertions follow right away, so
        // attaching it must apply the rules to the values already stored.
        model.addPropertySheetListener(new SVMPropertySheetListener(model));

        // With CVALUE=TUNING and TuningMethod=POPT, the start of the tuning range is open but its
        // step is not, and ApplyCV=N keeps the fold count closed.
        assertTrue(model.isPropertyEnabled("TUN_C_FROM"));
        assertFalse(model.isPropertyEnabled("TUN_C_BY"));
        assertFalse(model.isPropertyEnabled("CVFold"));

        // The change goes through setPropertyValue, so the listener runs again: the user value
        // opens, while the tuning field and the whole TunCGroup subgroup close.
        model.setPropertyValue("CVALUE", "CONSTANT");
        assertTrue(model.isPropertyEnabled("USERCVALUE"));
        assertFalse(model.isPropertyEnabled("TUN_C_FROM"));
        assertFalse(model.isSubgroupEnabled("TunCGroup"));
    }
}
