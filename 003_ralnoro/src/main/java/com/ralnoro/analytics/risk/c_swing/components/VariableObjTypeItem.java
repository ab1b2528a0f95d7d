/*
 * Tree node for one variable type, holding that type's map of group name to variable map.
 * createItems turns each group into a child group node, using a curve-specific group class for
 * RFCURVE. updateMap swaps in a fresh map and forwards each built group its own sub-map.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.util.VariableUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class VariableObjTypeItem extends RiskItem
{
    TreeMap _myGroups = null;
    VarObjectType _varObjType = null;
    protected VariableObjTypeItem(Object source, 
                                    VarObjectType varObjType, 
                                        TreeMap myGroups)
    {
        super(source);
        _myGroups = myGroups;
        _varObjType = varObjType;
    }
    public VarObjectType getVarObjType(){
        return _varObjType;
    }
    public RiskItem[] getItems(){
        RiskItem[] groups = super.getItems();
        return groups;
    }
    
    /**
     * Returns an empty list when there is no map or VariableUtil gives no class for the type;
     * groups come out in the TreeMap's key order.
     */
    public List createItems(){
        if(_myGroups == null)
            return new ArrayList();
        List items = new ArrayList();
        String classtype = String.valueOf(VariableUtil.getTypesClass(_varObjType));
        if(classtype == null || classtype.equalsIgnoreCase("null"))
            return items;
        // Keeps the text after the last dot, so "a.b.Curve" yields "Curve" and the children get
        // object type "CurveGroup".
        int offset = classtype.lastIndexOf(".");
        classtype= classtype.substring(offset+1);
        Iterator groupnames = _myGroups.keySet().iterator();
        while(groupnames.hasNext()){
            String groupname = (String)groupnames.next();
            RiskItem item = null;
            TreeMap myVars =(TreeMap)_myGroups.get(groupname);

            if(_varObjType.equals(VarObjectType.RFCURVE))
               item = new RiskFactorCurveGroupItem(getObjectSource(), myVars);
            else
              item = new VariableGroupItem(getObjectSource(), myVars);

            item.setObjectType(classtype + "Group");
            item.setName(groupname);
            item.setParent(this);
            items.add(item);
        }
       return items;
    }
    public boolean equals(Object o){
        boolean equals = super.equals(o);
        return equals;
    }
    
    public void refresh(){
        super.refresh();
     
    }
    
    /**
     * Only children that are VariableGroupItem receive a map. A null map gives each of them an
     * empty TreeMap, while a group name missing from the map gives that group null; either way its
     * createItems then yields no variables.
     */
    public void updateMap(final TreeMap map){
          _myGroups = map;
          if(isItemsPopulated()){
           RiskItem[] items =  getItems();
           if(items != null){
                for(int i = 0; i < items.length; i++){
                  if(items[i] instanceof VariableGroupItem){
                      VariableGroupItem group = (VariableGroupItem)items[i];
                      TreeMap groupMap =   map == null ? new TreeMap():
                                      (TreeMap)map.get(items[i].getName());
                      group.updateMap(groupMap);
                  }
                }
            
            }
          }
    }
    
    /**
     * Builds a group node the same way createItems does, but with no variable map and no parent;
     * returns null when VariableUtil gives no class for the type.
     */
    public static RiskItem  createTmpGroupItem(Object objSource, VarObjectType vot, String name){
         String classtype = String.valueOf(VariableUtil.getTypesClass(vot));
         if("null".equals(classtype))
             return null;
        int offset = classtype.lastIndexOf(".");
        classtype= classtype.substring(offset+1);
        RiskItem item = null;
        if(vot.equals(VarObjectType.RFCURVE))
               item = new RiskFactorCurveGroupItem(objSource, null);
        else
              item = new VariableGroupItem(objSource, null);
        
            item.setObjectType(classtype + "Group");
            item.setName(name);
            return item;
        

    }
}
