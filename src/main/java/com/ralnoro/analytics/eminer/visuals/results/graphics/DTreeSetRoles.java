/*
 * The constructor does all the work. It binds the data-model column names that DTree.init looks up
 * to the tree roles, setting ID and Parent every time and adding each other role only when a
 * column name was given.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.graphics.silk.data.TreeModel;
import com.ralnoro.sg.datamodel.DataModel;

import java.util.logging.Logger;

public class DTreeSetRoles {
  private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

/*
sets the roles of a treemodel for rendering the decision tree graph.
*/
public DTreeSetRoles (TreeModel treeModel, DataModel dataModel, String id_var, String parent_var, String abovetext_var, String belowtext_var, String nodetext_var, String nodesize_var, String linkwidth_var, String tiptext_var, String nodecolor_var) {

	logger.finest("*** DTreeSetRoles treeModel= "+treeModel+" id_var="+id_var+" parent_var="+parent_var+
	" nodetext_var="+nodetext_var+" tiptext_var="+tiptext_var+" abovetext_var="+abovetext_var+" belowtext_var="+belowtext_var+
	" nodesize_var="+nodesize_var+" linkwidth_var="+linkwidth_var+" nodecolor_var="+nodecolor_var);

	if (treeModel == null) {
		treeModel = new TreeModel(dataModel);
		logger.finest("DTree treeModel was null");
	}

  //Set the minimum set of roles
  treeModel.setRole(id_var, "ID");
  // ID and Parent are set without null checks, unlike every role below.
  treeModel.setRole(parent_var, "Parent");


	if (nodetext_var != null) treeModel.setRole(nodetext_var, "NodeText");
	if (nodesize_var != null) treeModel.setRole(nodesize_var, "NodeSize");
	// Node color, above text, below text and link width also need the column to exist in the data
	// model, meaning findVarIndex does not return -1. Node text, node size and tooltip text are
	// set whenever a name is given.
	if (nodecolor_var != null && dataModel.findVarIndex(nodecolor_var) !=-1){
		treeModel.setRole(nodecolor_var, "NodeColor");
		logger.finest("DTreeSetRoles NodeColor set...");
	}

	if (abovetext_var != null && dataModel.findVarIndex(abovetext_var) !=-1){
		treeModel.setRole(abovetext_var, "AboveText");
	}

	if (belowtext_var != null && dataModel.findVarIndex(belowtext_var) !=-1){
		treeModel.setRole(belowtext_var, "BelowText");
	}

	if (linkwidth_var != null && dataModel.findVarIndex(linkwidth_var) !=-1){
		treeModel.setRole(linkwidth_var, "LinkWidth");
	}

	// DTree.init also turns on node tips with setNodeUseTipText, so this role supplies the text
	// those tips show.
	if (tiptext_var!= null) {
		treeModel.setRole(tiptext_var, "ToolTipText");
	}
}

};
