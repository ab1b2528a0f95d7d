package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.FittedModel;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ResourceBundle;

/**
 * Item for one fitted model. The model is loaded lazily by full name and cached until refresh.
 */
public class FittedModelItem extends RiskItem implements ModelItem {
    private String _fullName;
    private Object _object;
    
    /**
     * The resource bundle for strings used in this class.
     */
    private static final ResourceBundle RB =
    ResourceManager.getResourceBundle(FittedModelItem.class);
    private static String RBKEY = ".";
    
    public FittedModelItem(Object source) {
        super(source, null, null);
        setObjectClass(FittedModel.class);
    }// constructor
    
    /**
     * Set the name of the item. The full name is only recorded when it
     * contains a '.'.
     */
    public void setFullName(String fullName) {
        // A name without '.' keeps the previous full name. For example, "LIB.MODEL" then "MODEL"
        // leaves the full name "LIB.MODEL" while the item name becomes "MODEL".
        if (fullName != null && fullName.indexOf('.') != -1) {
            _fullName = fullName;
        }
        super.setName(fullName);
    }// setFullName
    
    /**
     * Get the full name of the model.
     */
    public String getFullName() {
        return _fullName;
    }// getFullName
    
    /**
     * Set the name of the item. The full name is only recorded when it
     * contains a '.'.
     */
    public void setName(String fullName) {
        if (fullName != null && fullName.indexOf('.') != -1) {
            _fullName = fullName;
        }
        super.setName(fullName);
    }// setName
    
    public Object getObject() {
        // A null lookup result is not cached, so later calls look it up again.
        if (_object != null) return _object;
        
        Environment env = getEnvironment();
        try {
            _object = env.getFittedModel(_fullName);
        } catch (RiskException e) {
            throw new RuntimeException(e);
        }
        return _object;
    }// getObject
    
    public String getObjectType() {
        return "FittedModel";
    }// getObjectType
    
    public void refresh() {
        // Clearing the cache makes the next getObject reload the model from the environment.
        _object = null;
        super.refresh();
    }// refresh
}// FittedModelItem
