/*
 * Assigns tree-graph roles to data-model variables on a TreeModel, doing all the work in the
 * constructor, so the object keeps no state of its own. The id and parent variables are always
 * bound. Node text, node size and tooltip variables are bound whenever they are non-null. The node
 * color, above text, below text and link width variables are also looked up in the data model
 * first, and a name not found there is left without a role.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.graphics.silk.data.TreeModel;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.sg.datamodel.DataModel;

import org.apache.log4j.Logger;

/**
 *  Set up roles for DTree graphs.
 */
public class DTreeSetRoles {

   private static Logger logger = Logger.getLogger(DTreeSetRoles.class);

   /**
    * Sets up roles for a tree.
    */
   public DTreeSetRoles(TreeModel    treeModel,  DataModel     dataModel,
                        String id_var,      String parent_var,
                        String abovetext_var,   String belowtext_var,   String nodetext_var,
                        String nodesize_var,    String linkwidth_var,   String tiptext_var, String nodecolor_var) {
      logger.debug("*** DTreeSetRoles treeModel= "+treeModel+" id_var="+id_var+" parent_var="+parent_var+" nodetext_var="+nodetext_var+" tiptext_var="+tiptext_var+
                    " abovetext_var="+abovetext_var+" belowtext_var="+belowtext_var+" nodesize_var="+nodesize_var+" linkwidth_var="+linkwidth_var+
                    " nodecolor_var="+nodecolor_var);
      // When no model is supplied, the roles go onto a new TreeModel built over dataModel.
      if ( treeModel == null) { //if role information is not passed in
         treeModel    = new TreeModel(dataModel);
         logger.debug("DTree treeModel was null");
      }

      // Unlike every role below, these two have no null check.
      treeModel.setRole(id_var, RoleInterface.ROLE_ID);
      treeModel.setRole(parent_var, RoleInterface.ROLE_PARENT);

      if (nodetext_var != null) {
         treeModel.setRole(nodetext_var, RoleInterface.ROLE_NODE_TEXT);
      }

      if (nodesize_var != null) {
         treeModel.setRole(nodesize_var, RoleInterface.ROLE_NODE_SIZE);
      }
      if (nodecolor_var != null) {
         // findVarIndex returns -1 for unknown names. dataModel is dereferenced here, so it must
         // be non-null whenever one of the four checked variables is given.
         if (dataModel.findVarIndex(nodecolor_var) != -1) { //Be sure var exists in dataModel
            treeModel.setRole(nodecolor_var, RoleInterface.ROLE_NODE_COLOR);
            logger.debug("DTreeSetRoles NodeColor set...");
         }

      }

      if (abovetext_var !=null) {
         if (dataModel.findVarIndex(abovetext_var)!=-1) //Be sure var exists in dataModel
            treeModel.setRole(abovetext_var, RoleInterface.ROLE_ABOVE_TEXT);
      }

      if (belowtext_var!=null) {
         if (dataModel.findVarIndex(belowtext_var)!=-1) //Be sure var exists in dataModel
            treeModel.setRole(belowtext_var, RoleInterface.ROLE_BELOW_TEXT);
      }

      if (linkwidth_var != null) {
         if (dataModel.findVarIndex(linkwidth_var)!=-1) { //Be sure var exists in dataModel
             treeModel.setRole(linkwidth_var, RoleInterface.ROLE_LINK_WIDTH);
         }
      }

      // Tooltip text, like node text and node size, is not checked against dataModel.
      if (tiptext_var != null) {
         treeModel.setRole(tiptext_var, RoleInterface.ROLE_TOOLTIP_TEXT);
      }
  }

}
