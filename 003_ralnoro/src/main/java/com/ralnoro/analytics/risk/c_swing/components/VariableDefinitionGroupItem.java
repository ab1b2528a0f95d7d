/*
 * Builds and queries the variable section of the "Configuration" tree. Static helpers find the
 * variables root by probing the tree for object type "VariableDefinitionGroup". From there they
 * find a per-type child or a named variable, or build a detached variable item under an existing
 * or temporary group. createItems reads the environment's nested sparse variable map into one
 * child per variable type, then adds a time grid node and a transition matrix node that are cached
 * in fields across rebuilds.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.event.JTreeItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.TimeGrid;
import com.ralnoro.analytics.risk.c_shared.models.TransitionMatrix;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class VariableDefinitionGroupItem extends RiskItem
{
    private final static ResourceBundle RB = ResourceManager.getResourceBundle(VariableDefinitionGroupItem.class);
    private static String RBKEY = "VariableDefinitionGroupItem.";
    
    /**
     * Created on the first createItems call and reused afterwards, so rebuilds keep the same time
     * grid and transition matrix nodes.
     */
    private RiskItem _timeGrid;
    private RiskItem _transitionMatrix;
    private TreeMap _variablesMap;
    
    /**
     * Sets both the name and the object type of a probe to the type's string id, then casts
     * whatever find on the variables root returns.
     */
    public static RiskItem getVariableTypeItem(VarObjectType thisType){
        RiskItem varRoot = getVariablesRootItem();
        VariableObjTypeItem objTypeItem = new VariableObjTypeItem(null, null, null);        
        String strObjectType = thisType.getStrID();
        objTypeItem.setName(strObjectType);
        objTypeItem.setObjectType(strObjectType);
        objTypeItem = (VariableObjTypeItem)varRoot.find(objTypeItem);
        return objTypeItem;
    }
    
    public static void refreshVariableRoot(){
        RiskItem ri = getVariablesRootItem();
        ri.refresh();
     }
    
    /**
     * Returns the node at the end of the tree path found for a probe of object type
     * "VariableDefinitionGroup", which is the live node rather than the probe.
     */
    public static RiskItem getVariablesRootItem()
    {
        MainWindowBuilder builder = getMainWindowBuilder();
        JTree tree = builder.getTree("Configuration");        
        RiskItem rootItem = new RiskItem();
        rootItem.setObjectType("VariableDefinitionGroup");
        TreePath treepath = JTreeItemEventAdapter.getTreePath(tree, rootItem);
        return (RiskItem)treepath.getLastPathComponent();
    }
    
    /**
     * The returned item is parented to the type node's matching group, or to a temporary group
     * made for it; env stays null if getEnvironment throws.
     */
    public static VariableItem createTempVariableItem(final VarObjectType vot, final Variable variable)
    {

        Environment env = null;
        try {
          env = variable.getEnvironment();
        }
        catch (Exception e) {
        }
        // A null or blank group name falls back to the role's description.
        String groupname = variable.getGroup();
        if(groupname == null || groupname.trim().length() == 0)
             groupname = variable.getRoleEnum().getDescription();
        /*
            Get ObjecTypeItem
         */
        RiskItem objTypeItem =  VariableDefinitionGroupItem.getVariableTypeItem(vot);
        RiskItem groupItem = null;
        /*
            Look for Group
         */
        if(objTypeItem.isItemsPopulated()){
            RiskItem[] items = objTypeItem.getItems();
            for(int i = 0; i < items.length; i++){
                if(items[i].getName().equalsIgnoreCase(groupname)){
                    groupItem = items[i];
                    break;
                }
            }
        }
        /*
            If there is no group then create a temporary one
         */
         if(groupItem == null){
            /*
                Create a group Item
             */
            groupItem = VariableObjTypeItem.createTmpGroupItem(env, vot, groupname);
            groupItem.setParent(objTypeItem);
        }
        // getObject is overridden to return the given variable, so no lookup by name is done.
        VariableItem item = new VariableItem(env, variable.getName(), vot){
            public String getOjectType()
            {
                return vot.getStrID();
            }

            public Object getObject()
            {
                return variable;
            }
        };
        item.setParent(groupItem);
        return item;
    }
    
    
    /**
     * Scrolls, then expands the parent so the node shows, then selects, each only if its flag is
     * set; returns quietly when the node or its tree path is not found.
     */
    public static void setVariableItem(boolean expanded, 
                                boolean selected, 
                                boolean shownInView, VarObjectType vot, String name){
        
       RiskItem ri  = getVariableRiskItem(vot, name);
       if(ri == null)
            return;
       
        MainWindowBuilder builder = getMainWindowBuilder();
        JTree tree = builder.getTree("Configuration");      
        TreePath treepath = JTreeItemEventAdapter.getTreePath(tree, ri);
        if(treepath == null){
          //No path found so return
           return;
        }
        if(shownInView)
            tree.scrollPathToVisible(treepath);
        
        if(expanded)
            tree.expandPath(treepath.getParentPath());
        
        if(selected)
            tree.setSelectionPath(treepath);

        
     }
    
    /*
        Get the RiskITem variable based on variable Type and name
     */
    public static VariableItem getVariableRiskItem(VarObjectType thisType, String thisName)
    {
        RiskItem objTypeItem =  VariableDefinitionGroupItem.getVariableTypeItem(thisType);
         /*
             Find the varibale type using the name
          */
         VariableItem item = new VariableItem(null ,thisName ,thisType);
         // A null result means no child of the type node matched the name and type probe.
         item = (VariableItem)objTypeItem.find(item);
         return item;
       
    }
  

    public VariableDefinitionGroupItem(Object source)
    {
        super(source, null, null);
    }
    
    public List createItems(){
        
       List list = super.createItems();     
       Environment env = getEnvironment();  
       try{
           // Nested maps: variable type, then group name, then variable name mapped to its sparse
           // data array.
           TreeMap variablesMap = env.getVariables().getVariablesSparseMap();
           
           // Pushes fresh sub-maps into type nodes built by an earlier call before new ones are
           // made.
           updateExistingItemsMap(variablesMap);
           
          VarObjectType[] objectTypes = VarObjectType.getValues();
          for(int i = 0; i < objectTypes.length; i++){
              // Lagged risk factors and parameters get no node here.
              if(VarObjectType.LAGGED_RISK_FACTOR.equals(objectTypes[i])) continue;
              if(VarObjectType.PARAMETER.equals(objectTypes[i])) continue;
              String strObjectType = objectTypes[i].getStrID();
              /*
                  Parent = this
               */
              RiskItem item = new VariableObjTypeItem(env, objectTypes[i], (TreeMap)variablesMap.get(objectTypes[i]));
              item.setName(strObjectType);
              item.setObjectType(strObjectType);
              item.setLabel(objectTypes[i].getDescription());
              item.setParent(this);
              list.add(item);
          }
          // Only set when nothing above threw; on failure the trace is printed, the old map stays
          // and the two fixed nodes are still added.
          _variablesMap = variablesMap;
       }catch(Exception w){
           w.printStackTrace();
       }
       /*
        Time Grid
       */
       RiskItem item = _timeGrid;
       if(item == null){
          item = new RiskItem(env);
         _timeGrid = item;
        }
        item.setParent(this);
        item.setObjectType("TimeGridGroup");
        item.setObjectTypes(new String[]{"TimeGrid"});
        item.setObjectClasses(new Class[]{TimeGrid.class});
        list.add(item);   
        
       item = _transitionMatrix;
        if(item == null){
           item = new RiskItem(env);
          _transitionMatrix = item;
        }
        item.setParent(this);
        item.setObjectType("TransitionMatrixGroup");
        item.setObjectTypes(new String[]{"TransitionMatrix"});
        item.setObjectClasses(new Class[]{TransitionMatrix.class});
        list.add(item);     
        
       return list;
    }
    
    /**
     * Each VariableObjTypeItem child gets the sub-map for its own type; a type missing from the
     * map passes null, which gives each of that node's built groups an empty map.
     */
    public void updateExistingItemsMap(final TreeMap myMap){
        if(isItemsPopulated()){
            
            RiskItem[] items = getItems();
            for(int i = 0; i < items.length; i++){
              if(items[i] instanceof VariableObjTypeItem){
                  VariableObjTypeItem ot = (VariableObjTypeItem)items[i];
                  ot.updateMap((TreeMap)myMap.get(ot.getVarObjType()));
              }
            }
        }
        
    }
    
    protected TreeMap getTreeMap(){
        return _variablesMap;
    }

}
