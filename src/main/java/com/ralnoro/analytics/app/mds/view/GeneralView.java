package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.content.ContentImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.LifeCycle;
import com.ralnoro.analytics.app.mds.api.interfaces.Milestone;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.form.SasFolderPanel;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.swing.beans.PropertySheet;
import com.ralnoro.analytics.avp.swing.beans.PropertySheetImpl;
import com.ralnoro.analytics.avp.swing.node.CategoryNode;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.node.PropertyNode;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.swing.table.model.Percentage;
import com.ralnoro.analytics.avp.swing.table.model.RowMetaInterface;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;
import com.ralnoro.analytics.avp.util.DisplayDataItem;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;
import com.ralnoro.analytics.modelmanager.FolderTemplate;
import com.ralnoro.analytics.modelmanager.metadata.ChoicesDTO;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GeneralView extends View {

	private static final long serialVersionUID = 1L;


	CellEditorListener tableEditListener;
	/**
	 * One property sheet and its category nodes are static, so every GeneralView instance shares
	 * and repopulates the same table.
	 */
	static PropertySheet propSheet = new PropertySheetImpl();
	/**
	 * Static, so the object shown by the last updateData() call is the target for edits in every
	 * instance.
	 */
	static ServerObj sObj; //the current ServerObj being displayed/edited

	FolderTemplate generalTemplate = RepositoryImpl.getTemplate("General");
	FolderTemplate generalTemplate1 = RepositoryImpl.getTemplate("General_1");
	static CategoryNode generalNode;
	static CategoryNode generalNode1;
	static CategoryNode userNode;
	static CategoryNode detailNode;
	static CategoryNode lifecycleNode;
	
	static Map genPropMap;
	
	public static Map specificPropMap;
	
	static Map userPropertyMap;
	
	/**
	 * The object that pending edits belong to; it is set on each edit and cleared once
	 * saveChangesToServer() has pushed them.
	 */
	static ServerObj updateObj;
	static Map genPropMapUpdate;
	static Map specificPropMapUpdate;
	static Map userPropertyMapUpdate;
	/**
	 * Constructor for GeneralView gets passed title icon and parent Perspective to attach 
	 * onto the PerspectiveTabPane (accross the top of the perspective)
	 * 
	 * @param String title 			- name of Tab
	 * @param ImageIcon icon		- Icon put in tab at start of title
	 * @param Perspective p			- parent perspective - {@link com.ralnoro.analytics.avp.view.Perspective}
	 */
	public GeneralView(String title, Icon icon, Perspective p){
		super(title, icon, p);
		this.initGUI();
	}
	
	/**
	 * getter for PropSheet 
	 * @return PropertySheet
	 */
	public static PropertySheet getPropSheet(){
		return propSheet;
	}
	
	
	/**
	 * retrieves JMenu "property-table-popup" from UIFactory and sets up propSheet
	 */
	private void initGUI() {
		propSheet.setPreferredPropertyColumnSize(200);
		createProperties();
		JMenu popMenu = UIFactory.createMenu("property-table-popup");
		
		propSheet.setPopupMenu(popMenu);
		
		SelectionListener selectListener = new SelectionListener(propSheet.getTable());
		
		//set up row selection listener
	    	propSheet.getTable().getSelectionModel().addListSelectionListener(selectListener);
	    	// Column selection events also reach the listener, but SelectionListener ignores any
	    	// event that does not come from the row selection model.
	    	propSheet.getTable().getColumnModel().getSelectionModel().addListSelectionListener( selectListener );
		
		tableEditListener = new CellEditorListener(){
			public void editingCanceled(ChangeEvent e) {
				// NOT USED
				
			}
			
			public void editingStopped(ChangeEvent e) {
				onEditingStopped(e);
			}
			
		};
		propSheet.addCellEditorListener(tableEditListener);
		
		this.add((Component)propSheet);
		
		propSheet.getTableEditor();

		
	}
	
	/**
	 * creates categories/groups within PropertyTable below (these contain actual properties 
	 * within a scrolling subdivision
	 */
	protected void createProperties() {

		
		generalNode = PropertyTable.createCategory("general",  TXT.GENERAL_PROPERTY);
		generalNode1 = PropertyTable.createCategory( "general1", TXT.SYSTEM_PROPERTY );
		generalNode1.getMeta().setExpanded(false);
		detailNode = PropertyTable.createCategory("detail",  RB.getString("common_specific_property.txt"), null);
		userNode = PropertyTable.createCategory("user-property", RB.getString("common_user_properties.txt"), null);
		lifecycleNode = PropertyTable.createCategory("lifecycle", RB.getString("common_lifecycle_properties.txt"), null);

		
	}
	
	/**
	 * creates property nodes for userDefinedProperties on serverObj and adds into userNode / category
	 * @param obj		- ServerObj
	 */
	public static void updateUserDefinedPropertyNode(ServerObj obj) {

		Map map = obj.getUserDefinedProperties();
		if (map != null) {
			Iterator it = map.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				Object value = map.get(key);
				PropertyTable.createProperty(key, key, value, userNode);
			}
		}

	}

	public static void refresh(  )
	{
		propSheet.fireTableDataChanged(  );
	}
	
	/**
	 * Returns the value and removes the key from the map, so a second call for the same key
	 * returns null.
	 */
	protected static Object getProp(Map map, String key) {

		Object obj = map.get(key);
		map.remove(key);

		return obj;
	}

	/**
	 * Sends only the pending maps that hold entries and then nulls each one. Clearing updateObj
	 * means a repeated call with no new edits does nothing.
	 */
	protected static void saveChangesToServer() {

		if (updateObj == null) {
			return;
		}
		if (genPropMapUpdate != null && genPropMapUpdate.size() > 0) {
			AppLog.debug("save general properties for " + updateObj.getName());

			updateObj.setGeneralProperties(genPropMapUpdate);

			genPropMapUpdate = null;
		} 
		
		if (specificPropMapUpdate != null && specificPropMapUpdate.size() > 0) {
			updateObj.setProperty(specificPropMapUpdate);
			specificPropMapUpdate = null;
		} 
		
		if (userPropertyMapUpdate != null && userPropertyMapUpdate.size() > 0) {
			updateObj.setUserDefinedProperties(userPropertyMapUpdate);
			userPropertyMapUpdate = null;
		}
		
		updateObj = null;

	}

	public boolean isGeneralProperty(Object key) {

		if (genPropMap == null) {
			return false;
		}
		return genPropMap.containsKey(key);
	}
	
	public boolean isSpecificProperty(Object key) {
		if (specificPropMap == null) {
			return false;
		}
		return specificPropMap.containsKey(key);
	}
	
	
	public boolean isUserDefinedProperty(Object key) {
		if (userPropertyMap == null) {
			return false;
		}
		return userPropertyMap.containsKey(key);
	}

	public Map getGeneralUpdateMap() {

		if (genPropMapUpdate == null) {
			genPropMapUpdate = new HashMap();
		}
		return genPropMapUpdate;

	}
	
	public Map getSpecificUpdateMap() {

		if (specificPropMapUpdate == null) {
			specificPropMapUpdate = new HashMap();
		}

		return specificPropMapUpdate;

	}
	
	public Map getUserUpdateMap() {

		if (userPropertyMapUpdate == null) {
			userPropertyMapUpdate = new HashMap();
		}
		return userPropertyMapUpdate;

	}

	/**
	 * Used to determine if Value needs to be updated to remote server
	 * Value gets stored into appropriate Object UpdateMap (General, Specific or User)
	 * object is stored later into remote Object type (sObj or ServerObj)
	 * 
	 * @param Object key		- Object key (value inserted as HashMap Key when read)
	 * @param Object value		- Property Object being tested to determine if Update and if value needs to be extracted
	 * @return void
	 */
	public void setPropertyInMap( Object key, Object value) {
		
		// Pending changes always belong to the object currently displayed.
		updateObj = sObj;
		
		//if instanceof DisplayDataItem - as returned for lists
		if ( value instanceof DisplayDataItem ) { 
			value = ((DisplayDataItem) value).getName(); //get name
		}

		//if instanceof ChoiceList - as returned for Choice lists
		if ( value instanceof ChoiceList ){
			// A selected choice may itself be a DisplayDataItem, so it is unwrapped a second time
			// below.
			value = ((ChoiceList) value).getSelectedItem(); //get selected item
			
			if ( value instanceof DisplayDataItem ) {
			    value = ((DisplayDataItem) value).getName();
            }
		}
		
		//if instance of SasFolderPanel - as used for table folder support
		if ( value instanceof SasFolderPanel ) { 
            value = value.toString(); 
        }

		//test for property type
		if ( isGeneralProperty( key ) ) {
			getGeneralUpdateMap().put(key, value);
            
		} else if ( isSpecificProperty( key ) ) {
			getSpecificUpdateMap().put( key, value );
            
		} else if ( this.isUserDefinedProperty( key ) ) {
			getUserUpdateMap().put( key, value );
            
		} else {
			AppLog.debug( "Property Table Key Not found: " + key, this.getClass() );
		}
	}

	/**
	 * method called to set PropertyTable Data
	 */
	@SuppressWarnings("unchecked")
	public void updateData() {
    
		if ( perspective.getMasterObj() == null ) {
			AppLog.debug( "General View has no Master Obj" );
			return;
		}

		//if edit being performed, edit is stopped and saved first
		propSheet.stopAndSaveEdit();
        
		//clear values (if any) inside locally stored propertysheet 
		propSheet.clearAllValues();
        
		//assign properties to local variables
		this.sObj = (ServerObj) this.perspective.getMasterObj();
        
		//retrieve all properties in one call via API
		Map allPropMap = sObj.getAllPropertiesMap();
        
		//store property maps as local types for later use 
		this.genPropMap = (Map) allPropMap.get("general");
		// The three maps are keyed "general", "special" and "userdefined" in the combined result.
		this.specificPropMap = (Map) allPropMap.get("special");
		this.userPropertyMap = (Map) allPropMap.get("userdefined");
        
		//clear existing categories and properties from propertysheet
		propSheet.removeAllCategories();
		
		//clear the general categories and add them back to the propertysheet
		generalNode.removeAllChildren();
		generalNode1.removeAllChildren();
		
		propSheet.addCategory(generalNode);
		propSheet.addCategory(generalNode1);
        
		//determine if model/sObj is currently frozen for right portion of logic
		boolean isFrozenModel = isModelFrozen(sObj);
		
		
		//Display Static "General" data retrieved from property template
		PropertyDescriptor [] pds = generalTemplate.getPropertyDescriptors();

		for ( int i = 0; i < pds.length; i++ ) {
			PropertyDescriptor pd = pds[i];

			Object key = pd.getName();
			Object value = this.genPropMap.get(key);
			
			// A frozen model shows its General properties read-only whatever the template allows.
			// General_1 below ignores the frozen state.
			if (isFrozenModel) {
				PropertyTable.createProperty(pd.getName(), pd.getDisplayName(), value, generalNode, null, false, pd.isRequired());
				
			} else {
				PropertyTable.createProperty(pd.getName(), pd.getDisplayName(), value, generalNode, null, pd.isEditAllowed(), pd.isRequired());

			}
			
		}
		
		
		
		//Display Static "General_1" data retrieved from property template
		pds = generalTemplate1.getPropertyDescriptors();

		for ( int i = 0; i < pds.length; i++ ) {
			PropertyDescriptor pd = pds[i];

			Object key = pd.getName();
			Object value = this.genPropMap.get(key);
			
			PropertyTable.createProperty(pd.getName(), pd.getDisplayName(), value, generalNode1, null, pd.isEditAllowed(), pd.isRequired());
			
		}
		
		//Display Dynamic/specific data using the object's property template
		if ( specificPropMap != null ) {
			
			//clear prior entries
			detailNode.removeAllChildren();
			
			//retrieve property template and populate values back into propertysheet
			FolderTemplate template = sObj.getPropertyTemplate();
			if ( template != null ) {
				pds = template.getPropertyDescriptors();
                // The specific category is added only when the template defines at least one
                // descriptor.
                if ( pds.length > 0 ) {  
                    propSheet.addCategory( detailNode );
                }
                
				for ( int i = 0; i < pds.length; i++ ) {
					PropertyDescriptor pd = pds[i];
					Object key = pd.getName();
					Object value = this.specificPropMap.get( key );
					
					//FUNCTION requires modified value to display properly - uses static method {@link GeneralView#getModelFunctionDisplayName(String)}
					if ( key instanceof String && ( (String) key ).equalsIgnoreCase( "Function" ) ) {
						value = getModelFunctionDisplayName( (String) value );
						
					} else if ( ( Util.getDisplayName( key + "." + value ) ) != null ) {
						value = Util.getDisplayName( key + "." + value );
					}
					
					ChoiceList choiceList = null;
					
					// test to see if value is a ChoicesDTO
					if ( value instanceof ChoicesDTO ) {
						ChoicesDTO choices = (ChoicesDTO) value;
						choiceList = new ChoiceList( choices.getChoices() );
						
						// make sure the choice list contains an empty entry
						boolean choiceListHasEmptyStringFlg = false;
                        for ( int j = 0; j < choiceList.getSize(); j++ ) {
                        	if ( choiceList.getElementAt( j ).equals( "" ) ) {
                    			choiceListHasEmptyStringFlg = true;
                    			
                    		}
						}
                        
                        if ( !choiceListHasEmptyStringFlg ) { 
                            choiceList.addElement( "" );
                        }

						// With no current value, the blank entry is selected.
						Object selected = "";
						if ( choices.getCurrentValue() != null ) {
							selected = choices.getCurrentValue();
						}
						choiceList.setSelectedItem( selected );
					}
					
					// A descriptor that names a method replaces any list built from a ChoicesDTO
					// above. A null value selects the blank entry.
					if ( pd.getMethodName() != null ) {
						Object selected = "";
						choiceList = getChoiceList( pd.getMethodName() );
						if ( value != null ) {
							selected = value;
						}
						choiceList.setSelectedItem( selected );
					}
					
					if ( pd.getType().equals( "TableProperty" ) ) {
					    PropertyTable.createProperty(pd.getName(), pd.getDisplayName(), 
								new SasFolderPanel.Builder().tableName( value == null ? "" : value.toString() ).build(), detailNode, null, pd.isEditAllowed(), pd.isRequired() );
					} else if (isFrozenModel) {
						PropertyTable.createProperty(pd.getName(), pd.getDisplayName(), choiceList == null ? value : choiceList, detailNode, null, false, pd.isRequired());
						
					} else {
						PropertyTable.createProperty(pd.getName(), pd.getDisplayName(), choiceList == null ? value : choiceList, detailNode, null, pd.isEditAllowed(), pd.isRequired());

					}
				}
			}
		} 
        
		//Display Dynamic/user Defined data
		if ( userPropertyMap != null ) {
			
			//clear prior entries
			userNode.removeAllChildren();
			
			if ( userPropertyMap.size() > 0 ) {
				propSheet.addCategory( userNode );
			}
			
			//populate data
			Iterator it = userPropertyMap.keySet().iterator();
			while ( it.hasNext() ) {
				String key = (String) it.next();
				Object value = userPropertyMap.get( key );
				
				//scoring function properties of a "Project" are not editable
				if ( sObj instanceof Project && ( key.equals( "ScoringFunctionName" ) || key.equals( "ScoringFunctionPrefix" ) ) ) {
					PropertyTable.createNonEditProperty( key, key, value, userNode );
					
				//scoring function properties of a "Model" are not editable
				} else if ( sObj instanceof Model && ( key.equals( "ScoringFunctionName" ) || key.equals( "ScoringFunctionPrefix" ) ) ) {
					PropertyTable.createNonEditProperty( key, key, value, userNode );
					
				} else if (isFrozenModel) {
					PropertyTable.createNonEditProperty(key, key, value, userNode );
					
				} else {
					PropertyTable.createProperty(key, key, value, userNode );
				}
			}
		}
		
		//if propertySheet holds data for a "LifeCycle" object - its milestones are displayed as well
		if ( sObj instanceof LifeCycle ) {
			updateLifeCycleCategory( (LifeCycle) sObj );
			propSheet.addCategory(lifecycleNode);
		}
        
		//alert propertysheet internal data model that a change has been made
		propSheet.fireTableDataChanged();
	}	
	

	/**
	 * prevents issues when updateData() is called from AVP when a non-supported Tree Node is selected
	 * @param Object obj - selected object
	 * @return boolean
	 */
	protected boolean isValidDataObjectType( Object selectedObj ) {
		// Assumes the selection is a ServerObj; any other type throws ClassCastException.
		ServerObj sObj = (ServerObj) selectedObj;
		
		if ( sObj.getType().equals( "ScoringTask" ) ) {
			return false;
		}
		if ( sObj.getType().equals( "PerformanceFolder" ) ) {
			return false;
		}
		if ( sObj instanceof ContentImpl ) {
		      return false;
	    }
		
		return true;
	}


	
	/**
	 * results in storing updated UserModification into appropriate [general, specific or user] Object Map 
	 * @param ChangeEvent evt
	 */
	protected void onEditingStopped(ChangeEvent evt) {

		MultiEditor editor = (MultiEditor) evt.getSource();
		// Only an edit that changed the value is recorded, and each such edit is sent to the
		// server straight away.
		if (editor.valueChanged()) {
			Object value = editor.getCellEditorValue();

			// The key comes from the selected row, so this relies on the edited row still being
			// selected.
			RowMetaInterface rowMeta = propSheet.getRowMetaForSelectedRow();

			if (rowMeta != null) {
				Object key = rowMeta.getId();

				setPropertyInMap(key, value); 
			    GeneralView.saveChangesToServer(); 
			}

		}

	}
	
	/**
	 * Gets the choice list for given GET method {@link Method} which is "converted" into a {@link ChoiceList}
	 * @param methodName
	 * @return ChoiceList
	 */
	private ChoiceList getChoiceList(String methodName) {
		
		try {
			// The target must be a static RepositoryImpl method taking (ServerObj, Map) and
			// returning a ChoiceList, because invoke is called with a null receiver.
			Method method = RepositoryImpl.class.getMethod(methodName, 
					new Class[] { ServerObj.class, Map.class });
			
			    
	         Object []args = new Object[] { sObj, null };

	         // Passes unsaved specific changes so the choices can reflect them; otherwise the map
	         // argument is null.
	         if (updateObj != null && specificPropMapUpdate != null) {
	        	 args[1] = specificPropMapUpdate;  //pending specific property changes
	         }

	            
	       
			Object results = method.invoke(null, args);

			return (ChoiceList) results;

		} catch (NoSuchMethodException e) {
			AppLog.debug( "Choice list method not found: " + methodName + " " + e, this.getClass() );
		} catch (IllegalAccessException e) {
			AppLog.debug( "Choice list method not accessible: " + methodName + " " + e, this.getClass() );
		} catch (InvocationTargetException e) {
			AppLog.debug( "Choice list method failed: " + methodName + " " + e.getCause(), this.getClass() );
		}
		// If the method is missing, inaccessible or throws, an empty list is shown instead of an
		// error.
		return new ChoiceList();

	}
	
	/**
	 * Method used to display List of LifeCycle "milestones" with their percentage complete
	 * @param LifeCycle lc
	 */
	private void updateLifeCycleCategory(LifeCycle lc) {

	    lifecycleNode.removeAllChildren();
		List msList = lc.getMilestones();

		Iterator iter = msList.iterator();
		while (iter.hasNext()) {
			Milestone element = (Milestone) iter.next();
			Percentage complete = new Percentage(element.getPercentComplete());
			PropertyTable.createNonEditProperty(element.getName(), element
					.getName(), complete, lifecycleNode);
		}

	}
	
	protected void rowSelectionChanged(int first, int last){
		
		// Ignores -1 and indexes past the table end. Only first, the selected row, is used.
		if (first != -1 && first < propSheet.getTable().getRowCount()) {
			NodeInterface selectedNode = propSheet.getNode(first);
			if (selectedNode == null) {
				return;
			}
			CategoryNode catNode;
			if (selectedNode instanceof CategoryNode) {
				catNode = (CategoryNode) selectedNode;
			} else {
				// A property row's parent is its category, so the remove action depends on which
				// category holds the row.
				catNode = (CategoryNode) ((PropertyNode) selectedNode).getParent();
			}
			if (catNode == userNode) {
				UIFactory.getAction("remove-user-defined-property").setEnabled(true);
			} else {
                UIFactory.getAction("remove-user-defined-property").setEnabled(false);
            }
			return;
		}
	}
	
	public class SelectionListener implements ListSelectionListener {
		
		JTable table;
		
		SelectionListener(JTable table) {
		    this.table = table;
		}
		
		public void valueChanged(ListSelectionEvent e) {
			
			if ( e.getSource() == table.getSelectionModel() && table.getRowSelectionAllowed() ) {
				int first = table.getSelectedRow();
				int last = e.getLastIndex();
		
				rowSelectionChanged( first, last );
			}
		}
	}
	
	/**
	 * Only Models can be frozen. Any failure while asking the version service counts as not
	 * frozen, so the properties stay editable.
	 */
	private boolean isModelFrozen(ServerObj model) {
		if (!(model instanceof com.ralnoro.analytics.app.mds.api.interfaces.Model)) {
			return false;
		}
		
		try {
		    MetadataDTO metadataDTO = (MetadataDTO) model.getRemoteObject();
		    MMFolderServiceInterface mmFolder = ServiceClientFactory.getMMFolderService();
		    VersionDTO versionDTO = mmFolder.findParentVersion(metadataDTO.getId());
    		VersionServiceInterface versionService = ServiceClientFactory.getVersionService();
    		return versionService.isFrozen(versionDTO.getId());
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
		return false;
	}
	
	  /**
     * Gets model function displayed convert from function value
     * @param func the model function
     * @return model function displayname
     */
    public static String getModelFunctionDisplayName( String func ) {
        // Matching ignores case. An unknown or null value is returned unchanged.
        if ( "classification".equalsIgnoreCase( func ) ) {
            return RB.getString( "project.function.classification.txt" );
        }
        if ( "prediction".equalsIgnoreCase( func ) ) {
            return RB.getString( "project.function.prediction.txt" );
        }
        if ( "segmentation".equalsIgnoreCase( func ) ) {
            return RB.getString( "project.function.segmentation.txt" );
        }
        if ( "analytical".equalsIgnoreCase( func ) ) {
            return RB.getString( "project.function.analytical.txt" );
        }
        if ( "any".equalsIgnoreCase( func ) ) {
            return RB.getString( "project.function.any.txt" );
        }
        return func;
    }
}
