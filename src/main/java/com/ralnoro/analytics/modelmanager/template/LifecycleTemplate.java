/*
 * Parses one lifecycle template XML element into its name, version, default flag, description, a
 * participant ID-to-name map, and milestone and action maps keyed by ID. The constructor reads the
 * root attributes and then requires a Participants section with participants and a Lifecycle
 * section with milestones, each milestone having at least one Action. Each milestone records its
 * action IDs, while the actions themselves go into one template-wide map. On any failure, the
 * template is reset before the error is rethrown. The description may be replaced through a
 * resource bundle lookup. LifecycleTemplateManager reads the inner classes' package-private fields
 * directly.
 */
package com.ralnoro.analytics.modelmanager.template;

import com.ralnoro.analytics.modelmanager.core.template.TemplateFactoryException;
import com.ralnoro.analytics.modelmanager.util.XML;

import java.io.Serializable;
import java.util.HashMap;
import java.util.ResourceBundle;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LifecycleTemplate implements Serializable {

	static final long serialVersionUID				= 310;

	public static final String TYPE					= "lifecycle template";



	/**
	 * A non-static inner class, so each instance refers to its enclosing template, and serializing
	 * it also serializes that template.
	 */
	public class MilestoneTemplate implements Serializable {

		String id;

		String name;

		String description;

		String resourceName;

		String type;

		/**
		 * Comma-separated IDs of this milestone's actions, built by getActionIds.
		 */
		String actionIds;
	}

	public class ActionTemplate implements Serializable {

		String id;

		String name;

		String description;

		String resourceName;

		String type;

		/**
		 * dependsOn, approvers and assignees hold comma-separated ID lists. weight and duration
		 * stay raw text, which the manager parses later.
		 */
		String dependsOn;

		String approvers;

		String weight;

		String duration;

		String assignees;
	}



	private String name;

	private String version;

	private String isDefault;

	private String description;

	/**
	 * Marked transient, so it is null after deserialization. It is set and read only inside
	 * applyResource.
	 */
	private transient ResourceBundle resourceBundle;
	private String resourceName;

	private HashMap<String,String> participants					= new HashMap<String,String>();

	private HashMap<String,LifecycleTemplate.MilestoneTemplate> milestones	= new HashMap<String,LifecycleTemplate.MilestoneTemplate>();

	/**
	 * A single map for the actions of all milestones, so action IDs must be unique across the
	 * whole template.
	 */
	private HashMap<String,LifecycleTemplate.ActionTemplate> actions		= new HashMap<String,LifecycleTemplate.ActionTemplate>();



	public final String getDescription() {

		return description;
	}

	public final HashMap<String,LifecycleTemplate.MilestoneTemplate> getMilestones() {

		return milestones;
	}

	public final String getName() {

		return name;
	}

	public final HashMap<String,String> getParticipants() {

		return participants;
	}

	public final HashMap<String,LifecycleTemplate.ActionTemplate> getActions() {

		return actions;
	}

	public final String getVersion() {

		return version;
	}

	public final String getIsDefault() {

		return isDefault;
	}



	public LifecycleTemplate(Node templateNode) throws TemplateFactoryException {

		NamedNodeMap nodeAttributes = templateNode.getAttributes();
		this.name = XML.getAttribute(nodeAttributes, "name");
		this.version = XML.getAttribute(nodeAttributes, "version");
		this.isDefault = XML.getAttribute(nodeAttributes, "isDefault");
		this.description = XML.getAttribute(nodeAttributes, "description");
		this.resourceName = XML.getAttribute(nodeAttributes, "resource");



		try {

			NodeList nodeList = null;

			// getElementsByTagName searches all descendants, and only the first Participants or
			// Lifecycle element is used.
			nodeList = ((Element)templateNode).getElementsByTagName("Participants");
			Element participants = (Element)nodeList.item(0);
			if (participants == null) throw new TemplateFactoryException("The expected section defining the Participants was not specified.");

			nodeList = participants.getElementsByTagName("Participant");
			if( nodeList.getLength() < 1 ) throw new TemplateFactoryException("No Participants were specified.");
			extractParticipants(nodeList);

			nodeList = ((Element)templateNode).getElementsByTagName("Lifecycle");
			Element lifecycle = (Element)nodeList.item(0);
			if (lifecycle == null) throw new TemplateFactoryException("The expected section defining the Lifecycle was not specified.");

			nodeList = lifecycle.getElementsByTagName("Milestone");
			if( nodeList.getLength() < 1 ) {

				throw new TemplateFactoryException(RB.getStringResource("milestone.without.template.error.txt"));
			}

			extractMilestones(nodeList);

			// Runs last, so the description lookup happens only after the whole structure has
			// parsed.
			applyResource();

		// On any failure the template is reset to an empty, invalid state before the error is rethrown.
		} catch ( Throwable e ) {

			this.version		= "0";
			this.description	= "Invalid XML, template not loaded.";
			this.participants	= new HashMap<String,String>();
			this.milestones		= new HashMap<String,LifecycleTemplate.MilestoneTemplate>();
			this.actions		= new HashMap<String,LifecycleTemplate.ActionTemplate>();

			// Throwable also covers cases such as a ClassCastException when the node is not an
			// Element. Those errors are wrapped, keeping only their message.
			if (e instanceof TemplateFactoryException)
				throw (TemplateFactoryException)e;

			throw new TemplateFactoryException(e.getLocalizedMessage());
		}
	}



	private void extractParticipants(NodeList participants) throws TemplateFactoryException {

		Node participant		= null;
		String name				= null;
		String id				= null;

		int len					= participants.getLength();

		for( int i = 0; i < len; i++ ) {

			participant = participants.item(i);
			NamedNodeMap nodeAttributes = participant.getAttributes();

			id = XML.getAttribute(nodeAttributes, "id");
			// A repeated participant id rejects the whole template instead of overwriting the
			// earlier entry.
			if( this.participants.get(id) != null ) throw new TemplateFactoryException("Duplicate participant ID found for ID: "+id);

			name = XML.getAttribute(nodeAttributes, "name");
			this.participants.put(id,name);
		}
	}

	private void extractMilestones(NodeList milestones) throws TemplateFactoryException {

		NodeList nodeList		= null;
		Node milestone			= null;
		String id				= null;

		int len					= milestones.getLength();

		for( int i = 0; i < len; i++ ) {

			milestone = milestones.item(i);
			NamedNodeMap nodeAttributes = milestone.getAttributes();

			id = XML.getAttribute(nodeAttributes, "id");
			if( this.milestones.get(id) != null ) throw new TemplateFactoryException("Duplicate Milestone ID found for ID: "+id);

			LifecycleTemplate.MilestoneTemplate template = new LifecycleTemplate.MilestoneTemplate();
			template.id				= id;
			template.name			= XML.getAttribute(nodeAttributes, "name");
			template.description	= XML.getAttribute(nodeAttributes, "desc");
			template.resourceName	= this.resourceName;
			template.type			= XML.getAttribute(nodeAttributes, "type");

			// Collects Action elements nested anywhere under this milestone.
			nodeList = ((Element)milestone).getElementsByTagName("Action");
			if( nodeList.getLength() < 1 ) {

				String message = RB.getStringResource("milestone.without.template.action.error.txt");
				throw new TemplateFactoryException(message);
			}
			// getActionIds runs before extractActions, so its duplicate check only sees actions
			// from earlier milestones. Duplicates within this milestone are caught in
			// extractActions.
			template.actionIds = getActionIds(nodeList);

			this.milestones.put(id,template);

			extractActions(nodeList);
		}
	}

	private void extractActions(NodeList actions) throws TemplateFactoryException {

		Node action				= null;
		String id				= null;

		int len					= actions.getLength();

		for( int i = 0; i < len; i++ ) {

			action = actions.item(i);
			NamedNodeMap nodeAttributes = action.getAttributes();

			id = XML.getAttribute(nodeAttributes, "id");
			if( this.actions.get(id) != null ) throw new TemplateFactoryException("Duplicate Action ID found for ID: "+id);

			LifecycleTemplate.ActionTemplate template = new LifecycleTemplate.ActionTemplate();
			template.id			= id;
			template.name		= XML.getAttribute(nodeAttributes, "name");
			template.description= XML.getAttribute(nodeAttributes, "desc");
			template.resourceName= this.resourceName;
			template.type		= XML.getAttribute(nodeAttributes, "type");
			template.dependsOn	= XML.getAttribute(nodeAttributes, "dependsOn");
			template.approvers	= XML.getAttribute(nodeAttributes, "approvers");
			template.weight		= XML.getAttribute(nodeAttributes, "weight");
			template.duration	= XML.getAttribute(nodeAttributes, "duration");
			template.assignees	= XML.getAttribute(nodeAttributes, "assignees");

			this.actions.put(id,template);
		}
	}

	private String getActionIds(NodeList actions) throws TemplateFactoryException {

		StringBuffer rtnVal = new StringBuffer();

		Node action				= null;
		String id				= null;

		int len					= actions.getLength();

		for( int i = 0; i < len; i++ ) {

			action = actions.item(i);
			NamedNodeMap nodeAttributes = action.getAttributes();

			id = XML.getAttribute(nodeAttributes, "id");
			if( this.actions.get(id) != null ) throw new TemplateFactoryException("Duplicate Action ID found for ID: "+id);

			rtnVal.append(id);
			// Adds a comma between ids but not after the last, so ids 1, 2, 3 give "1,2,3".
			if( i < (len-1) ) rtnVal.append(",");
		}

		return rtnVal.toString();
	}



	/**
	 * Uses the current description as a bundle key, for example "lc.desc" becomes the bundle's
	 * text for that key. If the bundle fails to load, the description is left unchanged.
	 */
	public void applyResource() {

		try {

			if( this.resourceName != null ) {

				this.resourceBundle = ResourceBundle.getBundle(this.resourceName);

				this.description = getRBString(this.description);
			}

		} catch( Exception e ) { };
	}

	/**
	 * Lookup order: this template's bundle, then the module's default Resources bundle, and
	 * finally the key itself when neither has it.
	 */
	private String getRBString(String key) {

		try {

			return this.resourceBundle.getString(key);

		} catch( Throwable t ) { }

		try {

			ResourceBundle defaultRB = ResourceBundle.getBundle("com.ralnoro.analytics.modelmanager.Resources");
			return defaultRB.getString(key);

		} catch( Throwable t ) { }

		return key;
	}
}
