package com.ralnoro.analytics.modelmanager;

import com.ralnoro.apps.session.util.XML;

import java.io.Serializable;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*******************************************************************************
 * Lifecycle Template.                                                         *
 ******************************************************************************/
public class LifecycleTemplate implements Serializable
{
   // Serialization ID.
   private static final long serialVersionUID = 1L;

   // Template variables.
   private String name;
   private String version;
   /**
    * Kept as the raw attribute text; it is never parsed into a boolean here.
    */
   private String isDefault;
   private String description;
   private String resourceName;

   // Mapping variables.
   private HashMap participants = new HashMap();
   /**
    * Milestone id to MilestoneTemplate; participants map id to name.
    */
   private HashMap milestones = new HashMap();
   /**
    * One map for the whole lifecycle, so action ids must be unique across all milestones, not only
    * within one.
    */
   private HashMap actions = new HashMap();

   /************************************************************************
    * Returns the description of the template.
    ************************************************************************/
   public final String getDescription() {
      return description;
   } // getDescription()

   /************************************************************************
    * Returns the milestones map from the lifecycle.
    ************************************************************************/
   public final HashMap getMilestones() {
      // Returns the live map; changes made by callers affect this template.
      return milestones;
   } // getMilestones()

   /************************************************************************
    * Returns the name of the template.
    ************************************************************************/
   public final String getName() {
      return name;
   } // getName()

   /************************************************************************
    * Returns the participants map from the lifecycle.
    ************************************************************************/
   public final HashMap getParticipants() {
      return participants;
   } // getParticipants()

   /************************************************************************
    * Returns the actions map from the lifecycle.
    ************************************************************************/
   public final HashMap getActions() {
      return actions;
   } // getActions()

   /************************************************************************
    * Returns the version of the template.
    ************************************************************************/
   public final String getVersion() {
      return version;
   } // getVersion()

   /************************************************************************
    * Specifies whether the template is the default lifecycle template.
    ************************************************************************/
   public final String getIsDefault() {
      return isDefault;
   } // getIsDefault()

   /************************************************************************
    * Constructor for Lifecycle Template.
    *
    * <p>Reads the template attributes (name, version, isDefault,
    * description, resource) and the Participants and Lifecycle sections
    * of the given template element.
    ************************************************************************/
   protected LifecycleTemplate(Node template)
      throws TemplateFactoryException
   {
      // Header attributes are read before the body is checked, so name and resourceName keep their
      // values even when the body is rejected.
      NamedNodeMap attributes = template.getAttributes();
      name = XML.getAttribute(attributes, "name");
      version = XML.getAttribute(attributes, "version");
      isDefault = XML.getAttribute(attributes, "isDefault");
      description = XML.getAttribute(attributes, "description");
      resourceName = XML.getAttribute(attributes, "resource");

      // Order matters: participants are stored before the Lifecycle section is read, and each
      // milestone's actions right after that milestone.
      try { 
         // Variables used for extracting template configuration.
         Element participants = null;
         NodeList participantList = null;
         Element lifecycle = null;
         NodeList milestoneList = null;

         // Retrieve the Participants section of the template.
         participants = (Element) ((Element) template).getElementsByTagName(
               "Participants").item(0);

         // Template does not not contain any participants.
         if (participants == null) {
            throw new TemplateFactoryException("The expected section " +
                  "defining the Participants was not specified.");
         }

         // Retrieve all the Participants.
         participantList = participants.getElementsByTagName("Participant");
         // Participant elements are found at any depth below Participants.
         if (participantList.getLength() < 1) {
            throw new TemplateFactoryException("No Participants were " +
                  "specified.");
         }
         // Retrieve the information for the lifecycle participants.
         extractParticipants(participantList);

         // Retrieve the Lifecycle for the lifecycle template.
         lifecycle = (Element) ((Element) template).getElementsByTagName(
               "Lifecycle").item(0);

         // Retrieve all the milestones and actions for the Lifecycle.
         if (lifecycle == null) {
            throw new TemplateFactoryException("The expected section " +
                  "defining the Lifecycle was not specified.");
         }

         // Milestone elements are found at any depth below Lifecycle, including ones nested inside
         // other elements.
         milestoneList = lifecycle.getElementsByTagName("Milestone");
         if (milestoneList.getLength() < 1) {
            throw new TemplateFactoryException("No Milestones were " +
                  "specified.");
         }

         // Retrieve the information for the Milestones and Actions of the
         // Lifecycle.
         extractMilestones(milestoneList);
      }
      catch (Throwable e) {        // Invalid template: reset its contents.
         // Partly filled maps are replaced with empty ones before the exception leaves the
         // constructor.
         version = "0";
         description = "Invalid XML, template not loaded.";

         this.participants = new HashMap();
         milestones = new HashMap();
         actions = new HashMap();

         // A TemplateFactoryException passes through unchanged; anything else, such as a
         // ClassCastException from a node that is not an element, is wrapped with its localized
         // message only.
         if (e instanceof TemplateFactoryException) {
            throw (TemplateFactoryException)e;
         }
         else {
            throw new TemplateFactoryException(e.getLocalizedMessage());
         }
      }
   } // LifecycleTemplate(Node)

   /************************************************************************
    * Extracts the participants from the Participant list and stores their
    * information locally.
    *
    * @param participantList the participant list of the lifecycle.
    * 
    * @throws TemplateFactoryException
    ************************************************************************/
   private void extractParticipants(NodeList participantList) throws
      TemplateFactoryException
   {
      // Variables used for extracting template configuration.
      Node participant = null;
      NamedNodeMap attributes = null;

      String id = null;
      String name = null;

      // Retrieve the information for the lifecycle participants.
      int participantCount = participantList.getLength();
      for (int partIndex = 0; partIndex < participantCount; partIndex++) {
         // Retrieve the participant information for each participant.
         participant = participantList.item(partIndex);
         attributes = participant.getAttributes();
         id = XML.getAttribute(attributes, "id");

         // Ensure there are no duplicate participant IDs.
         if (this.participants.get(id) != null) {
            throw new TemplateFactoryException(
                  "Duplicate participant ID found for ID: " + id);
         }

         // Extract the name of the participant.
         name = XML.getAttribute(attributes, "name");

         // Add the participant to the participant map.
         this.participants.put(id, name);
      }
   } // extractParticipants(NodeList)

   /************************************************************************
    * Extracts the milestones from the Milestone list and stores their
    * information locally. The milestones map is mapped to the milestones map
    * on the template.
    *
    * @param milestoneList the milestone list of the lifecycle.
    * 
    * @throws TemplateFactoryException
    ************************************************************************/
   private void extractMilestones(NodeList milestoneList) throws
      TemplateFactoryException
   {
      // Variables used for extracting template configuration.
      Node milestone = null;
      NamedNodeMap attributes = null;

      String id = null;
      String name = null;
      String desc = null;
      String type = null;

      NodeList actionList = null; // Actions for the current Milestone.
      String actionIds = null;    // IDs of the actions for the Milestone.

      // Retrieve the milestone information for the lifecycle.
      MilestoneTemplate milestoneTemplate = null;
      int milestoneCount = milestoneList.getLength();
      // Each milestone is stored before its actions; a failure on a later milestone or action ends
      // the loop, and the constructor then discards everything.
      for (int mileIndex = 0; mileIndex < milestoneCount; mileIndex++) {
         // Extract the ID from the Milestone.
         milestone = milestoneList.item(mileIndex);
         attributes = milestone.getAttributes();
         id = XML.getAttribute(attributes, "id");

         // Ensure there are no duplicate milestone IDs.
         if (this.milestones.get(id) != null) {
            throw new TemplateFactoryException(
                  "Duplicate Milestone ID found for ID: " + id);
         }

         // Build the milestone template for the current milestone.
         milestoneTemplate = new MilestoneTemplate();
         milestoneTemplate.id = id;

         // Extract the name of the milestone.
         name = XML.getAttribute(attributes, "name");
         milestoneTemplate.name = name;

         // Extract the description of the milestone.
         desc = XML.getAttribute(attributes, "desc");
         milestoneTemplate.description = desc;
         
         // Apply the resource to the milestone.
         milestoneTemplate.resourceName = this.resourceName;

         // Extract the type of the milestone.
         type = XML.getAttribute(attributes, "type");
         milestoneTemplate.type = type;

         // Retrieve the action for the milestone.
         actionList = ((Element) milestone).getElementsByTagName("Action");

         // Action elements are found at any depth below the milestone; a milestone with none is
         // rejected.
         if (actionList.getLength() < 1) {
            throw new TemplateFactoryException(
                  "No Actions were specified for the Milestone '" +
                  milestoneTemplate.name + "'.");
         }

         // Build a list of the Action IDs.
         actionIds = getActionIds(actionList);
         // Ids in document order joined by commas, e.g. actions a1, a2, a3 give "a1,a2,a3".
         // getActionIds runs before extractActions, so it sees only actions of earlier milestones.
         milestoneTemplate.actionIds = actionIds;

         // Add the milestone to the milestone map.
         this.milestones.put(id, milestoneTemplate);

         // Extract the information for the actions.
         extractActions(actionList);
      }
   } // extractMilestones(NodeList)

   /************************************************************************
    * Extracts the action information from the Action list and stores their
    * information locally. The actions map is mapped to the actions map on 
    * the template.
    *
    * @param actionList the actionList of the milestone.
    * 
    * @throws TemplateFactoryException
    ************************************************************************/
   private void extractActions(NodeList actionList) throws
      TemplateFactoryException
   {
      // Variables used for extracting template configuration.
      Node action = null;
      NamedNodeMap attributes = null;

      String id = null;
      String name = null;
      String desc = null;
      String type = null;
      String dependsOn = null;
      String approvers = null;
      String weight = null;
      String duration = null;
      String assignees = null;

      // Retrieve all actions for the lifecycle.
      ActionTemplate actionTemplate = null;
      int actionCount = actionList.getLength();
      // Each id is checked against actions of earlier milestones and earlier actions in this list.
      for (int actIndex = 0; actIndex < actionCount; actIndex++) {
         // Extract the ID from the Action.
         action = actionList.item(actIndex);
         attributes = action.getAttributes();
         id = XML.getAttribute(attributes, "id");

         // Ensure there are no duplicate action IDs.
         if (this.actions.get(id) != null) {
            throw new TemplateFactoryException(
                  "Duplicate Action ID found for ID: " + id);
         }

         // Build the action template for the current action.
         actionTemplate = new ActionTemplate();
         actionTemplate.id = id;

         // Extract the name of the action.
         name = XML.getAttribute(attributes, "name");
         actionTemplate.name = name;

         // Extract the description of the action.
         desc = XML.getAttribute(attributes, "desc");
         actionTemplate.description = desc;
         
         // Apply the resource to the action.
         actionTemplate.resourceName = resourceName;

         // Extract the type of the action.
         type = XML.getAttribute(attributes, "type");
         actionTemplate.type = type;

         // Extract the dependsOn of the action.
         dependsOn = XML.getAttribute(attributes, "dependsOn");
         actionTemplate.dependsOn = dependsOn;

         // Extract the approvers of the action.
         approvers = XML.getAttribute(attributes, "approvers");
         actionTemplate.approvers = approvers;

         // Extract the weight of the action.
         weight = XML.getAttribute(attributes, "weight");
         actionTemplate.weight = weight;

         // Extract the duration of the action.
         duration = XML.getAttribute(attributes, "duration");
         actionTemplate.duration = duration;

         // Extract the assignees of the action.
         assignees = XML.getAttribute(attributes, "assignees");
         actionTemplate.assignees = assignees;

         // Add the action to the Actions map.
         this.actions.put(id, actionTemplate);
      }
   } // extractActions(NodeList)

   /************************************************************************
    * Extracts the action IDs from the Action list and returns their values.
    *
    * @param actionList the actionList of the milestones.
    * 
    * @throws TemplateFactoryException
    ************************************************************************/
   private String getActionIds(NodeList actionList) throws
      TemplateFactoryException
   {
      // Checks ids only against actions already stored, which excludes this milestone's; an id
      // repeated within one list passes here and is rejected in extractActions.
      StringBuffer actionIds = new StringBuffer();

      // Variables used for extracting template configuration.
      Node action = null;
      NamedNodeMap attributes = null;

      String id = null;

      // Retrieve all actions for the lifecycle.
      int actionCount = actionList.getLength();
      for (int actIndex = 0; actIndex < actionCount; actIndex++) {
         // Extract the ID from the Action.
         action = actionList.item(actIndex);
         attributes = action.getAttributes();
         id = XML.getAttribute(attributes, "id");

         // Ensure there are no duplicate action IDs.
         if (this.actions.get(id) != null) {
            throw new TemplateFactoryException(
                  "Duplicate Action ID found for ID: " + id);
         }

         // Append the Action ID to the list of Action IDs.
         actionIds.append(id);

         // Append a comma to separate the IDs.
         if (actIndex < (actionCount - 1)) {
            // Commas go only between ids, so a single action gives just its id with no trailing
            // comma.
            actionIds.append(",");
         }
      }

      // Return the action IDs buffer.
      return actionIds.toString();
   } // getActionIds(NodeList)

   /************************************************************************
    * Action template data structure.
    ************************************************************************/
   public class ActionTemplate implements Serializable
   {      
      // Template variables.
      String id;
      /**
       * All fields hold raw attribute text, weight and duration included, and are set directly by
       * LifecycleTemplate; as an inner class each instance is tied to its template.
       */
      String name;
      String description;
      String resourceName;
      String type;
      String dependsOn;
      String approvers;
      String weight;
      String duration;
      String assignees;

   } // ActionTemplate

   /************************************************************************
    * Milestone template data structure.
    ************************************************************************/
   public class MilestoneTemplate implements Serializable
   {
      // Template variables.
      String id;
      /**
       * Fields hold raw attribute text; resourceName is copied from the enclosing template and
       * actionIds lists keys into its actions map.
       */
      String name;
      String description;
      String resourceName;
      String type;

      // Actions are referenced by their ID in the actions ID map.
      String actionIds;

   } // MilestoneTemplate

} // LifecycleTemplate class
