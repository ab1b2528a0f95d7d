/*
 * Tree node for one group of variables, holding a map from variable name to sparse data array;
 * createItems turns each entry into a VariableItem in the map's key order.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.InheritanceType;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class VariableGroupItem extends RiskItem
{
    TreeMap _variables =  null;
    public VariableGroupItem(Object source, TreeMap myVars)
    {
        super(source);
        _variables = myVars;
        
    }
    /**
     * Always true, so the node shows as expandable before its children are built, even when the
     * map is null or empty.
     */
    public boolean hasChildren(){
        return true;
    }
    /*
        Each map value is the variable's sparse data array.
     */
    public List createItems(){
       List items = new ArrayList();
       // Array positions used: 0 name, 2 type, 7 label, 9 inheritance. A null map gives no items;
       // any other failure is rethrown unchecked.
       try {
           if(_variables == null) return items;
           Iterator varsNames = _variables.keySet().iterator();
           Environment env = getEnvironment();
           while(varsNames.hasNext()){
               String varNameUp = (String)varsNames.next();
               Object[] sparseData = (Object[])_variables.get(varNameUp);
               // The item name comes from the array's first element, not from the map key.
               VariableItem item = new VariableItem(env, (String)sparseData[0],
                        (VarObjectType)sparseData[2]);
               item.setInheritance(InheritanceType.lookup(sparseData[9]));
               item.setLabel((String)sparseData[7]);
               item.setParent(this);
               items.add(item);
           }
       }catch(Exception e){
           throw new RuntimeException(e);
       }
       return items;
    }
    
    public void refresh(){
        super.refresh();
      
    }    
    
    /**
     * Only swaps the reference; children already built are not rebuilt here.
     */
    public void updateMap(final TreeMap map){
          _variables = map;
    }
}
