package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Function_SAS;

/**
 * This is an item in the tree which represents a function
 */
public class FunctionItem extends RiskItem {

    protected String _fullname;
    protected FunctionLibraryType _functionType;

    /**
     * Constructor.
     *
     * @param source An object which is the source of the
     * CustomRiskActionFactory. In SAS Enterprise Guide, this is the
     * SFCustomTaskInfo.
     * @param fullname The full name of the function.
     */
    public FunctionItem(Object source, String type, String fullname, FunctionLibraryType functionType) {
        super(source, null, fullname);

        if (fullname != null) {
            // Use the last part of the full name as the short name
            _fullname = fullname;
            // For example, "lib.pkg.f" gives the short name "f". A name without a dot is used
            // whole.
            String[] names = fullname.split("\\.");
            setName(names[names.length - 1]);
        }

        _functionType = functionType;
    }

    /**
     * Retrieve the full name of the function represented by this
     * item.
     *
     * @return The full name of the function represented by this item. 
     */
    public String getFullName() {
        return _fullname;
    }

    /**
     * Retrieve the function object for this item, made null if no such object exists. Once the
     * underlying function object is returned successfully it will be cached.
     *
     * @return The function object for this item.
     */
    @Override
    public Object getObject() {
        // Once an object is stored, it is returned without asking the environment again.
        if (isRiskObjectCreated()) {
            return super.getObject();
        }

        Environment env = getEnvironment();

        // With no environment, null is looked up and stored.
        Object o = env != null ? env.getFunction(_functionType, _fullname) : null;
        
        super.setObject(o);
        return o;
    }

    /**
     * Set the underlying object.
     *
     * @param entity The function object.
     */
    public void setEntity(Function_SAS entity) {

        // A full name from the constructor wins. Only a missing one is taken from the entity,
        // which must then be non-null.
        if (_fullname == null) {
            _fullname = entity.getFullName();
        }

        super.setObject(entity);
    }

    /**
     * Provides the type of object this item represents.
     *
     * @return The type of the object this represents.
     */
    @Override
    public String getObjectType() {
        return "Function";
    }
}
