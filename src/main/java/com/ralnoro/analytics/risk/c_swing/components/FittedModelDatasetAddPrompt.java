/*
 * A dataset-add prompt for fitted models that only supplies the label of the "add to inherit"
 * checkbox. Both constructors pass their arguments unchanged to FCmpDatasetAddPrompt: one takes a
 * single model name and the other an array of names.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.ResourceBundle;

public class FittedModelDatasetAddPrompt extends FCmpDatasetAddPrompt {
    public FittedModelDatasetAddPrompt(
        View          view,
        RiskItem      item,
        String        fullDatasetName,
        String        fullModelName)
    {
        super(view, item, fullDatasetName, fullModelName);
    }
    public FittedModelDatasetAddPrompt(
        View      view,
        RiskItem  item,
        String    fullDatasetName,
        String[]  fullModelName)
    {
        super(view, item, fullDatasetName, fullModelName);
    }

    /**
     * Get the <code>String</code> resource for the "Add to Inherit Folder" checkbox
     * @return The <code>String</code> resource
     */
    public String getResourceTag(boolean multi)
    {
        String      rbkey   = getRBKEY();
        ResourceBundle  rb      = getRB();
        // The single-choice key is looked up even when multi is true, so it must exist in the
        // bundle in every case; ResourceBundle.getString throws MissingResourceException for a
        // missing key.
        String      tag     = rb.getString(rbkey + "addToInherit.label");
        if (multi)
            tag = rb.getString(rbkey + "addToInherit.multi.label");
        return tag;
    }
}
