/*
 * Typed ResourceCollection of Preference items. A new instance begins at start 0 with version 1
 * and the preference JSON accept type, and getItems returns the superclass list typed as
 * Preference.
 */
package com.ralnoro.analytics.datamining.provider.representations;

import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.preferences.representations.Preference;

import io.swagger.annotations.ApiModel;

import java.util.List;

@ApiModel(value = "preferenceCollection",
          description = "NOTE - This is not visible externally."
)
public class PreferenceCollection extends ResourceCollection<Preference> {

    public PreferenceCollection() {
        setStart(0L);
        setVersion(1);
        setAccept("application/vnd.sas.preference+json");
    }

    @Override
    public List<Preference> getItems() {
        return super.getItems();
    }
}
