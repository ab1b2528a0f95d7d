/*
 * Top node of the variable definitions, with one VariableObjTypeItem child per VarObjectType
 * except lagged risk factors and parameters. The static helpers search the main window's
 * "Configuration" JTree. getVariablesRootItem finds the node typed "VariableDefinitionGroup",
 * getVariableTypeItem finds a type group under it, and getVariableRiskItem finds a variable under
 * that group. setVariableItem then scrolls to, expands or selects the variable. On refresh, the
 * environment's sparse variable map is pushed into each type group before the children are
 * rebuilt.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.event.JTreeItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.TimeGrid;
import com.ralnoro.analytics.risk.c_shared.models.TransitionMatrix;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;

import java.util.List;
import java.util.TreeMap;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class
VariableDefinitionGroupItem extends RiskItem {

	// new variablesMap = tree map tree map object[]
	
	public static RiskItem getVariableTypeItem(VarObjectType thisType) {
		RiskItem varRoot = getVariablesRootItem();
		// The probe carries only a name and object type, both set to the type's string id, and
		// find decides which existing node matches it.
		VariableObjTypeItem objTypeItem = new VariableObjTypeItem(null,null,null);
		String strObjectType = thisType.getStrID();
		objTypeItem.setName(strObjectType);
		objTypeItem.setObjectType(strObjectType);
		objTypeItem = (VariableObjTypeItem)varRoot.find(objTypeItem);
		return objTypeItem;
	}

	public static void refreshVariableRoot() {
		RiskItem ri = getVariablesRootItem();
		ri.refresh();
	}
	public static RiskItem getVariablesRootItem() {
		MainWindowBuilder builder = getMainWindowBuilder();
		JTree tree = builder.getTree("Configuration");
		RiskItem rootItem = new RiskItem();
		rootItem.setObjectType("VariableDefinitionGroup");
		// The probe item is matched against the tree's nodes; the next line assumes a path was
		// found.
		TreePath treepath = JTreeItemEventAdapter.getTreePath(tree, rootItem);
		return (RiskItem)treepath.getLastPathComponent();
	}
	
	public static VariableItem createTempVariableItem(final VarObjectType vot, final Variable variable) {
		Environment env=null;
		// Failing to read the environment leaves env null, and the item is still built.
		try {env = variable.getEnvironment();} catch(Exception e) {}
		// first find the group, if not exist, create a temp group item
		String groupname = variable.getGroup();
		// A null or blank group name falls back to the role's description, so "  " yields that
		// description.
		if(groupname==null || groupname.trim().length()==0) {
			groupname = variable.getRoleEnum().getDescription();			
		}
		RiskItem objTypeItem =  getVariableTypeItem(vot);		
		RiskItem groupItem = null;
		// Only children that are already populated are searched, and no population is triggered;
		// otherwise a temporary group is created.
		if(objTypeItem.isItemsPopulated()) {
			RiskItem[] items = objTypeItem.getItems();
			for(int i=0; i<items.length; i++) {
				if(items[i].getName().equalsIgnoreCase(groupname)){
					groupItem = items[i];
					break;
				}
			}
		}
		if(groupItem==null) {
			groupItem = VariableObjTypeItem.createTmpGroupItem(env,vot, groupname);
			groupItem.setParent(objTypeItem);
		}
		// now the variable item
		VariableItem item = new VariableItem(env, variable.getName(), vot) {
			public String getObjectType() {
				return vot.getStrID();
			}

			public Object getObject() {
				return variable;
			}
		};
		item.setParent(groupItem);
		return item;
	}
	public static void setVariableItem(boolean expanded, boolean selected, boolean shownInView, VarObjectType vot, String name) {
		RiskItem ri = getVariableRiskItem(vot,name);
		// Does nothing when the variable or its tree path cannot be found.
		if(ri == null) {
			return;
		}
		MainWindowBuilder builder = getMainWindowBuilder();
		JTree tree = builder.getTree("Configuration");
		TreePath treepath =  JTreeItemEventAdapter.getTreePath(tree, ri);
		if(treepath == null) {return;}
		if(shownInView) {tree.scrollPathToVisible(treepath);}
		// Expands the parent path so the group holding the variable opens.
		if(expanded) {tree.expandPath(treepath.getParentPath());}
		if(selected) {tree.setSelectionPath(treepath);}
	}

	public static VariableItem getVariableRiskItem(VarObjectType thisType, String thisName) {
		RiskItem objTypeItem = getVariableTypeItem(thisType);
		VariableItem item = new VariableItem(null, thisName, thisType);
		item = (VariableItem)objTypeItem.find(item);
		return item;
	}
	
	/**
	 * The last sparse map read in refreshGroups; updateExistingItemsMap looks its values up by
	 * VarObjectType.
	 */
	private TreeMap _variablesMap;
	/**
	 * Constructs a <code>VariableDefinitionGroupItem</code> using the given
	 * source and creates one group per variable object type.
	 * 
	 * @param source
	 *            the data source
	 */
	public VariableDefinitionGroupItem(Object source) {

		super(source, null, null);
		createGroups();

	}

	/**
	 * Each added group starts with an empty TreeMap until refreshGroups supplies data.
	 */
	protected void createGroups() {
		Environment env = getEnvironment();
		
		VarObjectType[] objectTypes = VarObjectType.getValues();
		
		for (int i = 0; i < objectTypes.length; i++) {
			 // For example, if getValues returns five types including both excluded ones, three
			 // groups are added.
			 if (!(VarObjectType.LAGGED_RISK_FACTOR.equals(objectTypes[i]) ||
			 VarObjectType.PARAMETER.equals(objectTypes[i]))) {
		    		addGroup(createVOTGroup(env, objectTypes[i], this));
		 	}			
		}

	}

	protected void refreshGroups() {
		try {
			Environment env = getEnvironment();
			// Without an environment this returns before super.refreshGroups, so nothing is
			// refreshed.
			if(env==null){return;}
			TreeMap variablesMap = env.getVariables().getVariablesSparseMap();
			// The maps are pushed into the type groups before super.refreshGroups so that rebuilt
			// children use the new data; after an exception the old maps stay.
			updateExistingItemsMap(variablesMap);
			_variablesMap = variablesMap;
		} catch (Exception w) {
			w.printStackTrace();

		}
		super.refreshGroups();
	}
	public List createItems() {

		// Groups are filled from the environment only on the first call, while items are not yet
		// populated.
		if (!isItemsPopulated()) {
			refreshGroups();
		}
		
		List list = super.createItems();
		Environment env = getEnvironment();
		if(env==null) {return list;}
		return list;
	}

	public static VariableObjTypeItem createVOTGroup(Environment env, VarObjectType vot, RiskItem parent) {
		// Name and object type are both the type's string id, and the label is its description;
		// the parent link is set only when one is given.
		String strObjectType = vot.getStrID();
		VariableObjTypeItem item = new VariableObjTypeItem(env, vot, new TreeMap());
		if (parent != null) {
			item.setParent(parent);
		}
		item.setName(strObjectType);
		item.setObjectType(strObjectType);
		item.setLabel(vot.getDescription());
		item.setObjectTypes(new String[] { "Variable" });
		item.setObjectClasses(new Class[] { Variable.class });
		return item;
	}

	public static RiskItem createTimeGridGroup(Environment env, RiskItem parent) {
		// Helper that builds a time grid group linked upward by setParent.
		RiskItem item = new RiskItem(env);
		item.setParent(parent);
		item.setObjectType("TimeGridGroup");
		item.setObjectTypes(new String[] { "TimeGrid" });
		item.setObjectClasses(new Class[] { TimeGrid.class });
		return item;
	}

	public static RiskItem createTransitionMatrixGroup(Environment env, RiskItem parent) {
		// Helper that builds a transition matrix group linked upward by setParent.
		RiskItem item = new RiskItem(env);
		item.setParent(parent);
		item.setObjectType("TransitionMatrixGroup");
		item.setObjectTypes(new String[] { "TransitionMatrix" });
		item.setObjectClasses(new Class[] { TransitionMatrix.class });
		return item;
	}
	// update existing items
	public void updateExistingItemsMap(TreeMap myMap) {
		// Each VariableObjTypeItem receives the sub-map stored under its VarObjectType, which is
		// null if the type is absent; groups of other kinds are skipped.
		RiskItem[] items = getGroups();
		for(int i=0; i<items.length; i++){
			if(items[i] instanceof VariableObjTypeItem) {
				VariableObjTypeItem ot= (VariableObjTypeItem)items[i];
				ot.updateMap((TreeMap)myMap.get((Object)ot.getVarObjType()));
			}
		}
	}
	protected TreeMap getTreeMap() {
		return _variablesMap;
	}
}
