package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Function_Library;
import com.ralnoro.analytics.risk.c_shared.models.Function_Package;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ArrayList;
import java.util.List;

/**
  The <code>PackageItem</code> class extends the <code>RiskItem</code>
  in order to define an item for a <code>JTree</code> that represents a group of
  functions.

  @see RiskItem
*/
public class PackageItem extends RiskItem {
    private Function_Library _library;
    private Object _object;
    private String _fullName;

    /**
     * The item is writable unless the three-argument constructor passes false.
     */
    protected boolean _isWritable = true;  // default

   /**
     * Constructs a <code>PackageItem</code> instance from the information specified
     * by the given source object and function library object.
     *
     * @param source can be a either <code>Environment</code>,
     *        a <code>IRiskItem</code>
     *        or a <code>DefaultMutableTreeNode</code>.
     * @param library a Function_Library object
     */
    public PackageItem(Object source, Function_Library library) {
       super(source, null, null);
       _library = library;
    }

    public PackageItem(Object source, Function_Library library, boolean package_is_writable) {
       super(source, null, null);
       _library = library;

       _isWritable = package_is_writable;
    }



    public boolean isWritable() { return _isWritable; }   // no setter.  changed in constructor only

    /**
     * Sets the full name.
     *
     * @param name the new full name
     */
    public void setName(String name) {
        // _fullName is the key used by getObject and createItems, so it must be set before either
        // of them is called.
        _fullName = name;
        super.setName(name);
    }

    /**
     * Returns the full name.
     *
     * @return the full name
     */
    public String getFullName() { return _fullName; }

    /**
     * Creates the children of the item.
     *
     * @return the children of the item
     */
    public List createItems() {
        List list = new ArrayList();
        
        try {
            // the object source is the environment
            Environment env = (Environment)getObjectSource();
            
            // find unique function types and create a FunctionTypeItem for each type
            String[] types = env.getFunction_PackageGroups(_library.getLibraryType(), _fullName);
            Function_Package pkg = (Function_Package)getObject();
            
            _library.getLibraryType().equals(FunctionLibraryType.SAS);
            boolean hasUnassigned = false; // flag for "no type" functions
            // Each type becomes its own node. Blank entries and the unassigned group name only set
            // the flag, so their functions are listed once below.
            for (int i=0; types!=null && i<types.length; i++) {
                String type = types[i];
                if(type!=null) type = type.trim();
                boolean isType = type!=null && !type.equals("_UN_ASG_47812_GROUP_") && type.length() !=0;
                if (isType) {
                    // The node receives the untrimmed name from the array. The trimmed copy is
                    // used only for the test above.
                    FunctionTypeItem item = new FunctionTypeItem(getObjectSource(), pkg, types[i]);
                    item.setObjectType("FunctionType");
                    item.setParent(this);
                    list.add(item);
                }
                else hasUnassigned = true;   // ignore; just raise the flag
            }
            
            // list all non-typed functions
            if (hasUnassigned || types==null || types.length==0) {
                String [] functions = getEnvironment().getFunction_FunctionNamesDescs(_library.getLibraryType(), pkg.getFullName(), "_UN_ASG_47812_GROUP_", true ); 
                
                // create RiskItems for functions
                FunctionTypeItem.fillItemList(list, functions, pkg, getObjectSource(), this);
            }

        }
        catch (RiskException ex) {
            // The exception is printed, and whatever items were added before the failure are still
            // returned.
            ex.printStackTrace();
        }
        return list;
        
    }

    /**
     * Returns the Function_Package associated with this item.
     *
     * @return a Function_Package object
     */
    public Object getObject() {
        // The package is looked up once and cached until refresh().
        if (_object != null) return _object;
        Environment env = getEnvironment();
        _object = env.getFunction_Package(_library.getLibraryType(), _fullName);
        
        return _object;
    }

    /**
     * Refreshes this item.
     * This method sets the object cache for this item to null
     * and then calls the superclass refresh method.
     *
     */
    public void refresh() {
        // Clearing the cache makes the next getObject call look the package up again.
        _object = null;
        super.refresh();
    }

}
