package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.app.commons.MetaOptionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;

/**
 * <p>Title: InputFieldDefaultValueProvider.java</p>
 * <p>Description: Returns a "default value" object for input fields.  This
 *    value is an object that can be put into an InputFieldValue object.
 * </p>
 *
 */

public class InputFieldDefaultValueProvider {

    /**
     * Find a default value for a given field. If the field has a current value
     * the field's current value is returned.  If no current value
     * is set, then depending on whether or not the field is required, the Meta option
     * "SELECT" or "NONE" is returned.
     *
     * @param field Field whose default value is needed.
     * @return The default object.
     */
    public static Object getDefaultValue(InputField field) {
        Object value = field.getCurrentValue();
        // Only a null current value falls back to a meta option; any non-null value is returned as
        // is. Required fields get SELECT, all others get NONE.
        if (value == null) {
            if (field.isFieldRequired()) {
                value = MetaOptionType.SELECT;
            } else {
                value = MetaOptionType.NONE;
            }
        }
        return value;
    }

}
