/*
 * Builds ChoiceList selection models from the shared RepositoryImpl instance: one lists the
 * lifecycle templates with a default preselected, the other lists the repositories that
 * getOMRRepositories reports.
 */
package com.ralnoro.analytics.app.mds.api;

import com.ralnoro.analytics.app.mds.api.lifecycle.LifeCycleTemplate;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;

import java.util.List;

/**
 * Returns choice lists built from the metadata
 * source repository
 */
public class Choices {

    public static ChoiceList getLifeCycleTemplates () {
        List<LifeCycleTemplate> templates = RepositoryImpl.getInstance().getLifecycleTemplates();
        LifeCycleTemplate defaultTemplate = null;
        // The break keeps the first template flagged as default when several are flagged. When
        // none is flagged, no item is preselected.
        for(LifeCycleTemplate element : templates) {
            if(element.isDefault()) {
                defaultTemplate = element;
                break;
            }
        }
        ChoiceList cl = new ChoiceList (templates);
        if(defaultTemplate != null) cl.setSelectedItem(defaultTemplate);
        return cl;
    }

    public static ChoiceList getOMRRepositories () {
        return new ChoiceList (RepositoryImpl.getInstance().getOMRRepositories());
    }

}
