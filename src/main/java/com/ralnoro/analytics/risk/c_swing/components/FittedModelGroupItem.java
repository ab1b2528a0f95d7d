/*
 * Builds the child list for a group node of fitted models: createItems asks the environment for
 * each model's full name and description, sorts them, and wraps each in a FittedModelItem whose
 * parent is this group.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.FittedModel;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FittedModelGroupItem extends ModelGroupItem {
    public FittedModelGroupItem(Object source) {
        super(source, null, null);
        this.setObjectClasses(new Class[]{FittedModel.class});
    }// constructor
    
    public List createItems() {
        Environment env = getEnvironment();
        List list = new ArrayList();
        try {
            String[] namesAndDesc = getEnvironment().getFittedModelFullNamesAndDesc(true);
            // The comparator ignores case and follows the locale, so "beta" sorts before "Gamma".
            Arrays.sort(namesAndDesc, StringOp.getLocaleAwareCaseInsensitiveComparator());
            for (int i = 0; namesAndDesc != null && i < namesAndDesc.length; i++) {
                FittedModelItem item = new FittedModelItem(env);
                // The label gets the whole name-and-description string from the environment.
                item.setNameLabel(namesAndDesc[i]);
                item.setParent(this);
                list.add(item);
            }
        } catch (RiskException e) {
            // Wraps the checked RiskException because createItems declares no checked exceptions.
            throw new RuntimeException(e);
        }
        return list;
    }// createItems
    
    public void refresh() {
        super.refresh();
    }// refresh
    
}// FittedModelGroupItem
