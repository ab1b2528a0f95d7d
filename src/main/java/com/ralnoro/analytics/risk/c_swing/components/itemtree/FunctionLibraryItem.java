package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Function_Library;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This represents a function library in the left-hand tree.
 */
public class FunctionLibraryItem extends RiskItem {

    private FunctionLibraryType _type;
    /**
     * Caches the Function_Library. refresh clears it so that the next getObject loads it again.
     */
    private Object _object;

    public FunctionLibraryItem(Object source, FunctionLibraryType type) {
        super(source);
        // type must not be null, since getType is called on it right away.
        _type = type;

        // Set the object type to use a unique type so that multiple
        // of these nodes can all load their own Function_Library
        // without reusing each other.
        setObjectType(type.getType());
    }

    /**
     * Override to list the packages within this function library.
     */
    @Override
    public List createItems() {

        // Create list to hold returned items.
        List list = super.createItems();

        // Map for use in storing readable/writeable.
        Map libReadable = new HashMap();

        Environment env = getEnvironment();
        if (env == null) {
            return list;
        }

        try {
            System.currentTimeMillis();

            // Get object linked to parent so children can share.
            Object source = getObjectSource();
                        
            Function_Library library = (Function_Library) getObject();
            if (library == null) {
                return list;
            }
            
            library.getLibraryType();

            // Get list of packages.
            String[] names = env.getFunction_PackageNamesDescs(library.getLibraryType(), true);

            // Create a PackageItem for each of the package names.
            int size = names != null ? names.length : 0;
            for (int i = 0; i < size; i++) {
                // Element 0 holds the name part of the name and description pair.
                String[] nameDesc = RiskItem.splitNameDesc(names[i]);
                boolean isWriteable = true;
                // for inclusion in the function package
                // each of these had to be an iqfunc, hence the 2 part name
                int idx = nameDesc[0].indexOf(".");
                // Names without a dot stay writeable. For "mylib.pkg", the read-only state of
                // "mylib" is checked.
                if (idx != -1) {
                    String nam = nameDesc[0].substring(0, idx);
                    // Read-only state is cached per library name, so each library is queried at
                    // most once per createItems call.
                    Boolean writeable = (Boolean) libReadable.get(nam);

                    if (writeable == null) {
                        try {
                            // If this check throws, the package is treated as writeable and
                            // nothing is cached, so the next package of that library asks again.
                            isWriteable = !env.getSession().isLibraryReadOnly(nam);
                            libReadable.put(nam, isWriteable);
                        } 
                        catch (Exception ignore) {
                        }
                        writeable = isWriteable;
                    }

                    isWriteable = writeable.booleanValue();
                }
                
                // Create function packages.
                RiskItem item = new PackageItem(source, library, isWriteable);
                item.setNameLabel(names[i]);

                // Set object type so when it creates package it won't return
                // a LibraryObject_unknown type object.
                item.setObjectType("Package");
                item.setParent(this);
                list.add(item);
            }

        } catch (RiskException re) {
            // Display error.
            re.printStackTrace();

        }

        return list;
    }
    
    @Override
    public Object getObject() {
        // Returns the cached library until refresh clears it.
        if (_object != null) {
            return _object;
        }

        Environment env = getEnvironment();
        String type = getFunctionLibraryType().getType();
        try {
            // A null result is not cached, so a later call tries again. A RiskException is
            // rethrown unchecked.
            _object = env != null ? env.getFunctionLibrary(type) : null;
        } 
        catch (RiskException kaboom) {
            throw new RuntimeException(kaboom);
        }
        
        return _object;
    }
    
    public FunctionLibraryType getFunctionLibraryType() {
        return _type;
    }    
  
    @Override
    public void refresh () {
        // Cleared first so that any lookup made during the base refresh loads the library afresh.
        _object = null;
        super.refresh();
    }    
}
