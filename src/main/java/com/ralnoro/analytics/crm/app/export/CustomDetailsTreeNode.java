/*
 * Builds the "custom details" branch of the export tree from a campaign definition, a
 * communication definition or a list of treatments, taken as the node's user object. The
 * constructor stores the object, then init picks one builder by its runtime type. Each builder
 * walks the user-defined fields and turns every field into a node through createUDFNode. Checklist
 * items and treatments get an intermediate node only when they own fields. Each field node carries
 * a TreeFieldInfo that records the field's owning object and, for checklist fields, the campaign
 * above it.
 */
package com.ralnoro.analytics.crm.app.export;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;

import java.util.Iterator;
import java.util.List;

/**
 * Custom details nodes of the export tree.
 */
public class CustomDetailsTreeNode extends ExportTreeNode
{
   /**
    * Children are built eagerly, so the subtree is complete as soon as construction returns.
    */
   public CustomDetailsTreeNode(Object userObj)
   {
      super(userObj);
      
      // init reads getUserObject, so it must run after the superclass has stored userObj.
      init();
   }
   
   public String toString()
   {
      // The label is the same resource text whatever the user object is.
      return AppResources.getResource("ExportDualSelector.tree.customDetails.txt");
   }
   
   private void init()
   {
      Object userObj = getUserObject();
      
      if(userObj instanceof CampaignDefinitionDO)
      {
         buildCampaignUDFs((CampaignDefinitionDO)userObj);
      }
      else if(userObj instanceof CommunicationDefinitionDO)
      {
         buildCommunicationUDFs((CommunicationDefinitionDO)userObj);
      }
      else if (userObj instanceof List)
      {
         // Custom details for all the treatments.
         Object firstObj = ((List)userObj).get(0);
         // Only the first element decides the kind, so the list must be non-empty; later elements
         // are cast to TreatmentDO one by one as they are built.
         if (firstObj instanceof TreatmentDO)
         {
            buildTreatmentUDFs((List)userObj);
         }
         else
         {
            throw new IllegalArgumentException("Unsupported user object: " + userObj);
         }
      }
      else
      {
         throw new IllegalArgumentException("Unsupported user object: " + userObj);
      }
   }
   
   private void buildCampaignUDFs(CampaignDefinitionDO campDef)
   {
      // Add campaign brief custom detail nodes.
      CampaignBriefDO brief = campDef.getBriefData();
      // Brief fields hang directly under this node, with the campaign as parent and no
      // grandparent.
      List briefUDFs = brief.getUserDefinedFields();
      if(!AppUtil.isEmpty(briefUDFs))
      {
         for(int n = 0; n < briefUDFs.size(); n++)
         {
            ExportTreeNode udfNode = createUDFNode((FieldInfoDO)briefUDFs.get(n), campDef, null);
            add(udfNode);
         }
      }
      
      // Add custom details nodes for the check list items.
      List checkListItems= campDef.getCheckListItems();
      if(checkListItems != null)
      {
         for(Iterator iter = checkListItems.iterator(); iter.hasNext();)
         {
            CheckListItemDO item = (CheckListItemDO)iter.next();
            List udfList = item.getUserDefinedFields();
            // Items without fields are skipped, so no empty checklist node is added.
            if(!AppUtil.isEmpty(udfList))
            {
               ExportTreeNode checkListNode = new ExportTreeNode(item);
               add(checkListNode);

               for(int i = 0; i < udfList.size(); i++)
               {
                  // For checklist fields the item is the parent and the campaign the grandparent,
                  // giving two levels of ownership.
                  ExportTreeNode udfNode = createUDFNode((FieldInfoDO)udfList.get(i), item, campDef);
                  checkListNode.add(udfNode);
               }
            }
         }
      }
   }
   
   private void buildCommunicationUDFs(CommunicationDefinitionDO commDef)
   {
      // Add custom detail nodes.
      List udfList = commDef.getUserDefinedFields();
      // Communication fields form a flat list with the communication as parent.
      if(!AppUtil.isEmpty(udfList))
      {
         for(int n = 0; n < udfList.size(); n++)
         {
            ExportTreeNode udfNode = createUDFNode((FieldInfoDO)udfList.get(n), commDef, null);
            add(udfNode);
         }
      }
   }
   
   private void buildTreatmentUDFs(List treatments)
   {
      for (Iterator iter = treatments.iterator(); iter.hasNext();)
      {
         TreatmentDO treatment = (TreatmentDO)iter.next();
         if (!AppUtil.isEmpty(treatment.getCustomDetailList()))
         {
            // One wrapper serves as both the treatment node's user object and the parent recorded
            // on each of its fields.
            TreatmentUserObject userObj = new TreatmentUserObject(treatment);
            ExportTreeNode treatmentNode = new ExportTreeNode(userObj);
            add(treatmentNode);

            // Create custom detail nodes.
            for (int n = 0; n < treatment.getCustomDetailList().size(); n++)
            {
               ExportTreeNode udfNode = createUDFNode(treatment.getCustomDetailList().get(n), userObj, null);
               treatmentNode.add(udfNode);
            }
         }
      }
   }
   
   /**
    * Returns the node for the caller to attach. For data type 6 it returns a folder labelled with
    * the field's display label, holding two LinkDOTreeNode children that differ by icon and by the
    * key "linkTypeLabel" or "linkTypeLink". Any other type yields a single leaf with the FileWrite
    * icon. So a type-6 field adds three nodes and any other field adds one.
    */
   private ExportTreeNode createUDFNode(FieldInfoDO field, Object parent, Object grandParent)
   {
      ExportTreeNode rval;
      
      // Data type 6 fields get a label node and a link node.
      if(field.getDataType() == 6)
      {
         // Add a folder node for the field
         ExportTreeNode folderNode = new ExportTreeNode(field.getDisplayLabel());
         rval = folderNode;
         
         // Add a label node under the folder
         TreeFieldInfo labelField = new TreeFieldInfo(field);
         labelField.setParent(parent);
         labelField.setGrandParent(grandParent);
         LinkDOTreeNode labelNode = new LinkDOTreeNode(labelField, "res/FileWrite.gif", "linkTypeLabel");
         folderNode.add(labelNode);
         
         // Add a link node under the folder
         TreeFieldInfo linkField = new TreeFieldInfo(field);
         linkField.setParent(parent);
         linkField.setGrandParent(grandParent);
         LinkDOTreeNode linkNode = new LinkDOTreeNode(linkField, "res/WebLink.gif", "linkTypeLink");
         folderNode.add(linkNode);
      }
      else
      {
         TreeFieldInfo treeField = new TreeFieldInfo(field);
         treeField.setParent(parent);
         treeField.setGrandParent(grandParent);
         rval = new ExportTreeNode(treeField, "res/FileWrite.gif");
      }
      
      return rval;
   }
}
