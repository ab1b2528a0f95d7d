package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.ResourceBundle;

/**
 *  Prompt for adding function datasets; the "add to inherit" label
 *  differs for a single and a multiple choice.
 */
public class FunctionDatasetAddPrompt extends FCmpDatasetAddPrompt {
    public FunctionDatasetAddPrompt(
        View      view,
        RiskItem  item,
        String    fullDatasetName,
        String []  fullFunctionName)
    {
        super(view, item, fullDatasetName, fullFunctionName);
    }
    
    public String getResourceTag(boolean multi)
    {
        String          rbkey   = getRBKEY();
        ResourceBundle  rb      = getRB();
        // The single-choice key is looked up even when multi is true, so both keys must exist
        // under this prompt's rbkey.
        String          tag     = rb.getString(rbkey + "addToInherit.label");
        if (multi){
            tag = rb.getString(rbkey + "addToInherit.multi.label");
        }
        return tag;
    }
}
