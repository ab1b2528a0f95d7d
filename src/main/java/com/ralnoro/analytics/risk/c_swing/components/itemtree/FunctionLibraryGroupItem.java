package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Arrays;
import java.util.List;

/**
 * This represents the &quot;Function Libraries&quot; group in the left-hand tree.
 */
public class FunctionLibraryGroupItem extends RiskItem {

    // Constructor
    public FunctionLibraryGroupItem(Object source) {
        super(source);
    }
        
    /**
     * Override to create an item for each function library type.
     */
    @Override
    public List createItems() {

        // Create list to hold returned items.
        List list = super.createItems();

        try {

            Environment env = getEnvironment();

            if (env == null) {
                // With no environment, only the items from the base class are returned.
                return list;
            }

            // Get object linked to parent so children can share.
            Object source = getObjectSource();

            // Create a FunctionLibraryItem for all of the function library 
            // types supported by the enviornment.
            FunctionLibraryType[] functionLibraryTypes = env.getFunctionLibraryTypes();
			
            // Uses FunctionLibraryType's natural ordering, so that type must be Comparable.
            Arrays.sort(functionLibraryTypes);            
			
            for (int i = 0; functionLibraryTypes != null && i < functionLibraryTypes.length; i++) {
                // Every library item shares this group's object source.
                RiskItem item = new FunctionLibraryItem(source, functionLibraryTypes[i]);
                item.setParent(this);
                list.add(item);
            }
                
        } catch (RiskException re) {
            // Display error.
            re.printStackTrace();

        }

        // After a RiskException the stack trace is printed and the items built so far are
        // returned.
        return list;
    }
}
