/*
 * Holds state shared across a portal update run: the input settings, user definitions, the driver,
 * the BI dashboard helper, the current entity and user, a dashboard-name-to-portlet map, a portlet
 * symbolic-name registry and a list of created objects to roll back. Callers must set the current
 * entity before using the symbolic-name methods, because getKey reads that entity's name. The
 * driver must be set before deleteObjectsCreated runs, since each deletion goes through it.
 */
package com.ralnoro.analytics.risk.erm.portal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// ----------------------------------------------------------------------
// Data that needs to be known and accessed globally
// ----------------------------------------------------------------------
class Context {
	private InputSettings _settings;

	private UserSuppliedDefinitions _userSuppliedDefinitions;

	// Objects
	private PortalPage _portalPageCurrentlyBeingRead; // If null, not reading
														// a portal page
														// currently
	private UpdatePortal _driver;
	private BIDashboardCreatorDeletor _bidCreatorDeletor;

	// Current iteration stuff
	private EntityData _currentEntity;
	/**
	 * Stays "noneyet" until setCurrentUserName is called, and that text then becomes part of every
	 * key built by getKey.
	 */
	private String _currentUserName = "noneyet";
	
	/**
	 * Raw map whose values getDashboardPortlet casts to String; it must be set before that method
	 * is called, or the lookup dereferences null.
	 */
	private Map _biDashboardPortletNameToIDMapping; // Maps BI Dashboard name to
													// dashboard portlet

	private Map<String, String> _portletSymbolicNamesInOMRXML = new HashMap<String, String>();
	/**
	 * Kept in the order objects were added; anything can be added, but only OMRObject entries are
	 * deleted later.
	 */
	private List<Object> _objectsToDeleteWhenErrors = new ArrayList<Object>();

	// ---
	// Access the information
	// ---
	Context(InputSettings settings) {
		_settings = settings;
	}

	InputSettings getSettings() {
		return _settings;
	}

	UserSuppliedDefinitions getUserSuppliedDefinitions() {
		return _userSuppliedDefinitions;
	}

	void setUserSuppliedDefinitions(UserSuppliedDefinitions definitions) {
		_userSuppliedDefinitions = definitions;
	}

	PortalPage getReadingPortalPage() {
		return _portalPageCurrentlyBeingRead;
	}

	void setReadingPortalPage(PortalPage page) {
		_portalPageCurrentlyBeingRead = page;
	}

	UpdatePortal getDriver() {
		return _driver;
	}

	void setDriver(UpdatePortal driver) {
		_driver = driver;
	}

	BIDashboardCreatorDeletor getBIDCreatorDeletor() {
		return _bidCreatorDeletor;
	}

	void setBIDCreatorDeletor(BIDashboardCreatorDeletor bidCreatorDeletor) {
		_bidCreatorDeletor = bidCreatorDeletor;
	}

	// Current iteration stuff

	EntityData getCurrentEntity() {
		return _currentEntity;
	}

	void setCurrentEntity(EntityData entity) {
		_currentEntity = entity;
	}

	String getCurrentUserName() {
		return _currentUserName;
	}

	void setCurrentUserName(String currentUserName) {
		_currentUserName = currentUserName;
	}

	void setBIDashboardNameToPortletIDMapping(Map bidashboardNameToPortletID) {
		_biDashboardPortletNameToIDMapping = bidashboardNameToPortletID;
	}

	String getDashboardPortlet(BIDashboard biDashboard) {
		String biDCName = biDashboard.getName();
		return (String) _biDashboardPortletNameToIDMapping.get(biDCName);
	}

	// Keeps track of objects created so they can be deleted in case of error
	void addToObjectsToDeleteWhenErrors(Object objectToConsider) {
		_objectsToDeleteWhenErrors.add(objectToConsider);
	}

	/**
	 * Goes through the list in the order objects were added. A null reply from silentDeleteObject
	 * counts as success, and any other reply is logged as a failure without throwing. Entries that
	 * are not OMRObject are skipped.
	 */
	void deleteObjectsCreated() {
		Utils.verbose("Deleting objects created ...");
		for (Object objectToDelete : _objectsToDeleteWhenErrors) { 
				if (objectToDelete instanceof OMRObject ) {
					OMRObject omrObjectToDelete = (OMRObject) objectToDelete;
					String deleteType = omrObjectToDelete.getType();
					String objectID = omrObjectToDelete.getID();
					String retMsg = _driver.silentDeleteObject(deleteType,
							objectID);
					if (retMsg == null)
						Utils.verbose("Deleted " + deleteType + ": " + objectID);
					else
						Utils.verbose("Failed to delete: " + deleteType + ": "
								+ objectID + " -- " + retMsg);
					
				}  
		}
		// Empty the list now that we tried to delete them
		_objectsToDeleteWhenErrors.clear();
	}

	// Maps a portlet, per current entity and user, to its symbolic name
	// in the OMR XML
	String getPortletSymbolicNameInOMRXML(PortalPortlet_Abstract portlet) {
		String key = getKey(portlet);
		return _portletSymbolicNamesInOMRXML.get(key);
	}

	void setPortletSymbolicNameInOMRXML(PortalPortlet_Abstract portlet,
			String portletSymbolicNameInOMRXML) {
		String key = getKey(portlet);
		_portletSymbolicNamesInOMRXML.put(key, portletSymbolicNameInOMRXML);
	}

	/**
	 * Scopes the portlet's hashCode by entity and user, e.g. entity "EU", user "user1", hash 12345
	 * gives "EU.user1.12345". The same portlet instance can therefore get a separate symbolic name
	 * for each entity and user.
	 */
	String getKey(PortalPortlet_Abstract portlet) {
		String currentEntity = getCurrentEntity().getName();
		String currentUser = getCurrentUserName();
		String portletID = Integer.toString(portlet.hashCode());

		return currentEntity + "." + currentUser + "." + portletID;
	}
}
