package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

public class FunctionEditorPrompt extends EditorPrompt
{

    /**
     *
     * Creates <code>FunctionEditorPrompt</code>
     * @param view    - <code>View</code> for the main view
     * @param item    - <code>RiskItem</code> for the business logic
     */
    public FunctionEditorPrompt(View view, RiskItem item)
    {
        super(view,item);
    }

    /**
     * For a function it is always RISKD_CMP_FUNC_SAS
     * @return - <code>RiskDimObjectType</code>
     */
    public RiskDimObjectType getRiskObjectType()
    {
        // Every instance reports this type, whatever its item holds.
        return RiskDimObjectType.RISKD_CMP_FUNC_SAS;
    }
    
    /**
     * Returns null: a function has no associated RiskObject
     */
    protected RiskObject getRiskObject(){
        // Callers of getRiskObject must handle null for functions.
        return null;
    }
}
