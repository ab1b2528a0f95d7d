package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Function;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Function_Package;
import com.ralnoro.analytics.risk.c_shared.models.Function_SAS;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * This represents a grouping of function types in the left-hand tree. 
 */
public class FunctionTypeItem extends RiskItem {

    // Create resource bundle.
    private static final ResourceBundle RB = ResourceManager.getResourceBundle(FunctionTypeItem.class);
    
    // The function package which this object represents a function type within.
    private Function_Package _package;
    
    // Constructor
    public FunctionTypeItem(Object source, Function_Package pkg, String type) {
        super(source, null, null);
        // createItems dereferences the package, so only getPackageFullName tolerates a null one.
        _package = pkg;
        setName(type);
        // All items of this group share the object type "Function".
        setObjectType("Function");
    }
    
    @Override
    public String getDisplayName() {
        
        String name = super.getDisplayName();
        
        try {
            // For a name "X" the key is "Function.X.txt" in Function's bundle. A missing key, or a
            // null name, leaves the base display name.
            String key = "Function." + name.trim() + ".txt";
            name = ResourceManager.getResourceBundle(Function.class).getString(key);
        }
        catch(Exception dang) {}
        
        return name; 
    }    

    /**
     * Name as used internally.
     */
    public String getRealName() {
        return this.getName();
    }
    
    public String getPackageFullName() {
        return _package != null ? _package.getFullName() : null;
    }
    
    /**
     * Return an empty display label.
     */    
    @Override
    public String getDisplayLabel() {
        // Always empty and never null, so only the name is shown for this grouping.
        String defaultLabel = "";
        return defaultLabel;
    }    

  
    /**
     * Fill up the item list based on the names and descriptions.
     * @param createItems The list of RiskItems to be filled in.
     * @param namesAndDescs One or more comma separated strings of name=description pairs, just plain old name pairs, or null.
     * If null or zero length, nothing will be done.
     * @param pkg The package for which these functions belong.
     * @param objectSource The object source for all of the beasties to be made.
     * @param parent The object parent for all of the beasties to be made.
     */
    protected static void fillItemList(List createItems, String[] namesAndDescs, Function_Package pkg, Object objectSource, RiskItem parent) {

        try {
            if (namesAndDescs == null || namesAndDescs.length == 0) {
                return;
            }

            for (int i = 0; i < namesAndDescs.length; i++) {
                String[] nameDesc = splitNameDesc(namesAndDescs[i]);

                // Name and description.
                String name = nameDesc[0];

                // Unqualified names get the package full name as a prefix, so "f" in package
                // "lib.pkg" becomes "lib.pkg.f". Dotted names are kept as they are.
                if (name.indexOf(".") == -1) {
                    name = pkg.getFullName().trim() + "." + name.trim();
                }

                // Create RiskItem to represent element.
                RiskItem item = new FunctionItem(objectSource, parent.getName(), name, pkg.getType());

                // Only functions in a SAS-type library are bound to Function_SAS objects.
                if (pkg.getType().equals(FunctionLibraryType.SAS)) {
                    item.setObjectClass(Function_SAS.class);
                }

                item.setParent(parent);
                // The description half of the pair becomes the label.
                item.setLabel(nameDesc[1]);
                createItems.add(item);
            }
        } catch (Exception bang) {
           // A failure stops filling. Items added before it stay in the list.
           bang.printStackTrace();        
        } 
    }    

    /**
     * Override to list the functions of this type within the package.
     */
    @Override
    public List createItems() {
        
        // Create list to hold returned items.
        List createItems = new ArrayList();

        try {
            Environment env = getEnvironment();
            // With no environment, the list stays empty.
            if (env != null) {
                
                // Get full names associated with function type.
                String[] namesAndDescs = env.getFunction_FunctionNamesDescs(_package.getType(), _package.getFullName(), getName(), true);                     
                
                // Fill item list.
                fillItemList(createItems, namesAndDescs, _package, getObjectSource(), this);
            }
        }
        catch (RiskException re) {
            // A RiskException leaves the list empty.
            re.printStackTrace();
        }            
        return createItems;
    }    
}
