package com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.selection;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.hierarchy.Facet;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelectionException;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelectionManager;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.FacetImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.HierarchyLevelImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.project.TSXProjectImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.query.CompositeQueryImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.query.CompositeQuery;
import com.ralnoro.analytics.ets.tsx.query.IndividualQuery;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SASName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.ResourceBundle;

/**
 * Implementation of UnitSelectionManager interface.
 * UnitSelectionManager is used to manage UnitSelections 
 * (creating them from Units, HierarchyLevel, Facet, etc., opening,
 * deleting them).
 * @see com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelectionManager
 *
 */

public class UnitSelectionManagerImpl extends UpdatableElementAbstract implements UnitSelectionManager {
	/**
	 * Owning project. The directory below is read from it once, in the constructor.
	 */
	private TSXProjectImpl project = null;
	private String directory = null;
	/**
	 * One generator is shared by every manager instance. Each create call draws a selection number
	 * in the range 0..999 from it.
	 */
	private static Random random = new Random();
	/**
	 * Keyed by selection name. Insertion order is kept, so the names list, close() and the update
	 * children all visit selections in creation order.
	 */
	private LinkedHashMap<String, UnitSelectionImpl> unitSelectionsMap = new LinkedHashMap<String, UnitSelectionImpl>();
	private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;
	/**
	 * Loaded lazily by getUpdatableElementType(), which also sets rb.
	 */
	private String updatableType;
	private ResourceBundle rb;

	
	/**
	 * Constructor for instantiating UnitSelectionManager for a 
	 * specific TSX Project
	 *  
	 * @param project TSXProjectImpl Input Project that owns the UnitSelectionManager
	 */
	public UnitSelectionManagerImpl(TSXProjectImpl project) {
		this.project = project;
		// The location is captured here. getDirectory() returns this value, not a fresh read from
		// the project.
		this.directory = this.project.getUnitSelectionsLocation();
	}
	
	/**
	 * Check that the name is valid, that there is no UnitSelection 
	 * with the given name yet and that the limit of unit selections is not reached
	 * @param unitSelectionName String Unit Selection name
	 * @throws UnitSelectionException if the name is invalid, a UnitSelection with given name already exists
	 *         or there are too many unit selections
	 */
	
	private void checkForExistingUnitSelection(String unitSelectionName) throws UnitSelectionException {
		// The name is validated before the duplicate and size checks, so an invalid name is always
		// reported as a wrong name.
		if (!SASName.isNameValid(unitSelectionName)) {
			throw new UnitSelectionException("Wrong name of UnitSelection: " + unitSelectionName);
		}
		if (unitSelectionsMap.containsKey(unitSelectionName)) {
			throw new UnitSelectionException("UnitSelection with name: " + unitSelectionName + " already exists.");
		}
		// This runs before the new entry is added, so at most 100 selections can exist. With 100
		// stored, the next create is refused.
		if (unitSelectionsMap.size() > 99) {
			throw new UnitSelectionException("Too many unit selections");
		}
	}
	/**
	 * Creates a UnitSelection from a set of Units with the given name
	 * @param units Unit[] Array of Units for the selection
	 * @param unitSelectionName String UnitSelection name
	 * 
	 * @return unitSelection UnitSelection object created
	 */
	public UnitSelection createUnitSelection(Unit[] units, String unitSelectionName) throws UnitSelectionException {
		checkForExistingUnitSelection(unitSelectionName);    	
		// The number is drawn only after the name checks pass.
		int currentUnitSelectionNumber = random.nextInt(1000);	
		UnitSelectionImpl unitSelectionImpl = new UnitSelectionImpl(units, this, unitSelectionName, currentUnitSelectionNumber) ;
		// Registered only after the constructor returns. If construction throws, the map is
		// unchanged and the name stays free.
		unitSelectionsMap.put(unitSelectionName, unitSelectionImpl);	
		return unitSelectionImpl;
	}

	/**
	 * Creates a UnitSelection from the units in a HierarchyLevel
	 * @param level HierarchyLevel Input HierarchyLevel for the Unit Selection
	 * @param unitSelectionName String name of the resulting UnitSelection
	 * @return unitSelection UnitSelection Unit Selection object created    
	 */
	public UnitSelection createUnitSelection(HierarchyLevel level, String unitSelectionName) throws UnitSelectionException {
		checkForExistingUnitSelection(unitSelectionName);    	
		int currentUnitSelectionNumber = random.nextInt(1000);	
		// A level that is not a HierarchyLevelImpl fails here with ClassCastException, after the
		// name checks.
		UnitSelectionImpl unitSelectionImpl = new UnitSelectionImpl((HierarchyLevelImpl) level, this, unitSelectionName, currentUnitSelectionNumber) ;
		unitSelectionsMap.put(unitSelectionName, unitSelectionImpl);	
		return unitSelectionImpl;
	}

	/**
	 * Creates a UnitSelection from a CompositeQuery
	 * Use default setting for matched = true
	 * @param compositeQuery CompositeQuery input composite query for the unit selection
	 * @param unitSelectionName String name of the resulting UnitSelection
	 * @return unitSelection UnitSelection Unit Selection object created
	 */
	public UnitSelection createUnitSelection(CompositeQuery compositeQuery, String unitSelectionName) throws UnitSelectionException{
		// A query that is not a CompositeQueryImpl fails with ClassCastException before any name
		// check runs.
		return createUnitSelection((CompositeQueryImpl) compositeQuery, true, unitSelectionName);
	}

	/**
	 * Creates a UnitSelection from a CompositeQuery 
	 * @param compositeQuery CompositeQuery input composite query to create the unit selection
	 * @param matched boolean whether the matched units of the query are used
	 * @param unitSelectionName String name of the resulting UnitSelection
	 * @return unitSelection UnitSelection Unit Selection object created
	 */
	public UnitSelection createUnitSelection(CompositeQuery compositeQuery, boolean matched,String unitSelectionName) 
									throws UnitSelectionException {
		checkForExistingUnitSelection(unitSelectionName);

		int currentUnitSelectionNumber = random.nextInt(1000);	
		UnitSelectionImpl unitSelectionImpl = new UnitSelectionImpl((CompositeQueryImpl) compositeQuery, this, matched, 
            unitSelectionName, currentUnitSelectionNumber);
		unitSelectionsMap.put(unitSelectionName, unitSelectionImpl);
		return unitSelectionImpl;
	}

	/**
	 * Create a UnitSelection from a IndividualQuery
	 * @param individualQuery IndividualQuery for the UnitSelection
	 * @param unitSelectionName String name of the resulting UnitSelection
	 * @return  UnitSelection Unit Selection object
	 */
	public UnitSelection createUnitSelection(IndividualQuery individualQuery, String unitSelectionName) 
									throws UnitSelectionException {

		checkForExistingUnitSelection(unitSelectionName);
		
		int currentUnitSelectionNumber = random.nextInt(1000);	
		UnitSelectionImpl unitSelectionImpl = new UnitSelectionImpl(individualQuery, 
										this, unitSelectionName, currentUnitSelectionNumber);
		unitSelectionsMap.put(unitSelectionName, unitSelectionImpl);
		return unitSelectionImpl;
	}

	/**
	 * Creates a UnitSelection from a Facet
	 * @param facet Facet	Input Facet
	 * @param unitSelectionName String name of the resulting UnitSelection
	 * @return unitSelection UnitSelection Unit Selection object created
	 */
	public UnitSelection createUnitSelection(Facet facet, String unitSelectionName) throws UnitSelectionException {
		checkForExistingUnitSelection(unitSelectionName);
		
		int currentUnitSelectionNumber = random.nextInt(1000);	
		UnitSelectionImpl unitSelectionImpl = new UnitSelectionImpl((FacetImpl) facet, this, 
				unitSelectionName, currentUnitSelectionNumber);
		unitSelectionsMap.put(unitSelectionName, unitSelectionImpl);
		return unitSelectionImpl;
	}

	/**
	 * Get the owning project object
	 * @return project TSXProject Owning project
	 */
	public TSXProject getProject() throws UnitSelectionException {
		return this.project;
	}

	/**
	 * Get the location of the unit selection manager 
	 * @return directory String location of the unit selections
	 */	
	public String getDirectory() throws UnitSelectionException {
		return this.directory;
	}

	/**
	 * Delete all unit selections and clear UnitSelection Manager
	 */
	public void close() throws UnitSelectionException {
		// The names are copied to an array first, because deleteUnitSelection removes map entries
		// while this loop runs.
		String[] unitSelectinoNames = getUnitSelectionNames();
		for (int i = 0; i < unitSelectinoNames.length; i++) {
			deleteUnitSelection(unitSelectinoNames[i]);
		}
		
	}	
	
	/**
	 * Save the UnitSelectionManager.  Currently, the UnitSelectionManager itself has no
	 * information saved to the repository.
	 * @throws UnitSelectionException if an exception occurs during save
	 */
	public void save() throws UnitSelectionException {
		//No persisted information for the UnitSelectionManager
	}
	
	/**
	 * Get an array of all UnitSelection names stored in this UnitSelectionManager
	 * @return names String[] Array of unit selection names
	 */
	public String[] getUnitSelectionNames() throws UnitSelectionException{
		return unitSelectionsMap.keySet().toArray(new String[0]);
	}

	/**
	 * Open UnitSelection for use
	 * @param name String Name of the Unit Selection
	 * @return UnitSelection UnitSelection with the given name
	 * @throws UnitSelectionException if no UnitSelection with the given name exists
	 */
	public UnitSelection openUnitSelection(String name) throws UnitSelectionException {
		if (!unitSelectionsMap.containsKey(name)) {
			throw new UnitSelectionException("UnitSelection with name: " + name + " does not exist.");
		}
		UnitSelectionImpl unitSelectionImpl = unitSelectionsMap.get(name);
		return unitSelectionImpl;
	}

	/**
	 * Remove the UnitSelection given the name of the UnitSelection
	 * @param name String name of the unit selection
	 */
	public void deleteUnitSelection(String name) throws UnitSelectionException {
		// An unknown name is ignored without error, unlike openUnitSelection.
		if (unitSelectionsMap.containsKey(name)) {
			UnitSelectionImpl unitSelectionImpl = unitSelectionsMap.get(name);
			// The directory is read before the entry is removed. If the filesystem delete then
			// fails, the selection is already gone from the manager.
			String directory = unitSelectionImpl.getSpecificationDirectory();
			unitSelectionsMap.remove(name);
			deleteUnitSelectionDirectory(directory);
		}
	} 
    
    private void deleteUnitSelectionDirectory(String directory) throws UnitSelectionException{
        WsSession wsSession = null;
    	try {
    		wsSession = ((TSXSessionImpl) this.project.getTSXSession()).getWsSession();
			wsSession.deleteRecursively(directory);
		} catch (Exception e) {
			throw new UnitSelectionException("Failed to remove from the filesystem: " + directory, e);
		}
    }

	/**
	 * Obtain a WsSession to use for file operations
	 */
	public WsSession getWsSession() throws UnitSelectionException {
		TSXSessionImpl sessionImpl = (TSXSessionImpl) this.project.getTSXSession();
		WsSession wsSession = null;
		try {
			wsSession = sessionImpl.getWsSession();
		} catch (TSXSessionException e) {
			throw new UnitSelectionException("Could not obtain workspace session", e);
		}
		return wsSession;
	}

	public UpdatableElement getUpdatableParent() throws UpdateException {
		UpdatableElement parent = null;
		try {
			parent = getProject();
		} catch (UnitSelectionException e) {
			throw new UpdateException(e);
		}
		return parent;
	}

	/**
	 * Children are every selection held, in creation order. Each is cast to UpdatableElement.
	 */
	public UpdatableElement[] getUpdatableChildren() throws UpdateException {
		ArrayList<UpdatableElement> listOfUpdatableElements = new ArrayList<UpdatableElement>();
        try {
        	//Getting all unit selections to update
			String [] usNames = getUnitSelectionNames();
			for (int i = 0; i < usNames.length; i++) {
				UnitSelection us = openUnitSelection(usNames[i]);
				listOfUpdatableElements.add((UpdatableElement) us);
			}

		} catch (TSXException e) {
			throw new UpdateException("Cannot open parts of project for update process.", 146, null, e);
		}
		return listOfUpdatableElements.toArray(new UpdatableElement[0]);
	}

	public UpdateStatus getUpdateStatus() throws UpdateException {
		return updateStatus;
	}

	public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException {
		this.updateStatus = updateStatus;
	}

	/**
	 * Returns null rather than an UpdateStatus value.
	 */
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent)
			throws UpdateException {
		// Never affected
		return null;
	}

	public String getUpdatableElementType() throws UpdateException {
		if (updatableType == null) {
			 // The bundle is loaded only on the first call. A missing bundle or key throws
			 // MissingResourceException.
			 rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.selection.resources");
			 updatableType = rb.getString("UnitSelectionManager.type.txt");
		}

	    return updatableType;
	}

	public String getUpdatableElementName() throws UpdateException {

		String name = "Unit Selection Manager";
		return name;
	}

	@Override
	public void updateCurrentElement() throws UpdateException {
		setUpdateStatus(UpdateStatus.UP_TO_DATE);
	}

	public void update() throws UpdateException {
  	  	// Only a status below UP_TO_DATE that is not INVALID is refreshed. An INVALID manager
  	  	// keeps its status.
  	  	if (getUpdateStatus().isLower(UpdateStatus.UP_TO_DATE)
				&& getUpdateStatus() != UpdateStatus.INVALID) {
  	  		updateCurrentElement();
  	  	}
	  	// Updating the children means deleting them. After update() returns normally, the manager
	  	// holds no selections and their directories have been removed.
	  	UpdatableElement[] updatableElements = getUpdatableChildren();
		if (updatableElements != null && updatableElements.length > 0) {
			for (int i = 0; i < updatableElements.length; i++) {
				UnitSelection us = (UnitSelection) updatableElements[i];
		        try {
					deleteUnitSelection(us.getName());
				} catch (UnitSelectionException e) {
					// A failed delete stops the loop. Selections after it stay registered.
					throw new UpdateException("Cannot update UnitSelectionManager", e);
				} 
			}			
		} 
	}
}
