/*
 * Tree node for a single variable, identified by name and variable type; its Variable and its
 * class are looked up lazily and cached on first request.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.VariableUtil;

public class VariableItem extends RiskItem
{

    private Class _class;
    private VarObjectType _varObjType = null;
    
    protected VariableItem(Object source, String name, VarObjectType objType)
    {
        super(source);
        setName(name);
        _varObjType = objType;
    }

    /**
     * Falls back to the type's string id when no object type was set.
     */
    public String getObjectType(){
        String f = super.getObjectType();
        if(f == null)
            f = getType();
        return f;
    }
    
    public String getType(){
        return _varObjType.getStrID();
    }
    
    public VarObjectType getVarObjectTypeEnum(){
        return _varObjType;
    }
    
    protected Variables getVariables()throws RiskException
    {
        return getEnvironment().getVariables();
    }
    
    /**
     * On the first call, fetches the Variable by name from the environment's Variables and stores
     * it with setObject; later calls return the stored object, and a RiskException becomes a
     * RuntimeException.
     */
    public Object getObject()
    {
        if(isRiskObjectCreated()){
            return super.getObject();
        }       
        try {
            Environment env = getEnvironment();
            final Variable variable = env.getVariables().getVariable(getName());
            setObject(variable);
            return variable;
        }catch (RiskException e) {
                throw new RuntimeException(e);
        }     
    }
    
    /**
     * Cached after the first lookup; a null result is looked up again on the next call.
     */
    public Class getObjectClass(){
        if(_class != null) return _class;
        _class = VariableUtil.getVariableClass(_varObjType);
        return _class;
    }
    
    /**
     * Names match case-insensitively; labels must be the same reference, both null, or equal, so a
     * null label never equals a non-null one.
     */
    public boolean equals(Object o){
        if(!(o instanceof  VariableItem))
         return false;
        VariableItem item = (VariableItem)o;
        String s1 = getName();
        String s2 = item.getName();
        if(!s1.equalsIgnoreCase(s2))
          return false;
        s1 = getLabel();
        s2 = item.getLabel();
        if(s1 == s2)
          return true;
        if(s1 == null || !s1.equals(s2))
          return false;
        return true;
    }
    
}
