/*
 * Shows the properties of the perspective's selected server object in one property sheet, grouped
 * into general, system, specific, user-defined and lifecycle categories, and writes edited values
 * back to that object. updateData reads the master object, keeps its three property maps as the
 * viewed state, and rebuilds each category from the object's templates and maps. When a cell edit
 * ends with a changed value, onEditingStopped sorts the value into the update map that matches
 * where the key came from, and saveChangesToServer sends each non-empty map to the object and then
 * clears it. The sheet, nodes and maps are static, so every instance of the view shares them. Row
 * selection turns the remove-user-defined-property action on only inside the user category.
 */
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
import com.ralnoro.analytics.modelmanager.FolderTemplate;
import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;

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

  /**
   * A single sheet shared by all instances, which is why initGUI registers its listeners only
   * once.
   */
  static PropertySheet      propSheet        = new PropertySheetImpl();

  /**
   * The object currently shown; setPropertyInMap copies it into updateObj when an edit starts.
   */
  static ServerObj          sObj;

  /**
   * Supplies the descriptors for the general category; the second template supplies the collapsed
   * system category, and both read their values from genPropMap.
   */
  FolderTemplate            generalTemplate  = RepositoryImpl.getTemplate("General");

  FolderTemplate            generalTemplate1 = RepositoryImpl.getTemplate("General_1");

  static CategoryNode       generalNode;

  static CategoryNode       generalNode1;

  static CategoryNode       userNode;

  static CategoryNode       detailNode;

  static CategoryNode       lifecycleNode;

  // variables for holding the properties being viewed
  static Map            genPropMap;

  static Map            specificPropMap;

  static Map            userPropertyMap;

  // variables for hold properties being modified during an edit session
  static ServerObj          updateObj;

  /**
   * Update maps are created lazily by their getters and set back to null once saveChangesToServer
   * has sent them, so null and empty both mean nothing is pending.
   */
  static Map        genPropMapUpdate;

  static Map specificPropMapUpdate;

  static Map    userPropertyMapUpdate;

  /**
   * Static, so the first instance to be built is the one whose listeners serve the shared sheet.
   */
  private static boolean listenersRegistered;

  /**
   * @param title
   * @param icon
   * @param perspective
   */
  public GeneralView(String title, Icon icon, Perspective perspective) {
    super(title, icon, perspective);
    initGUI();
  }

  /**
   * @return the shared property sheet
   */
  public static PropertySheet getPropSheet() {
    return propSheet;
  }

  private void initGUI() {
    propSheet.setPreferredPropertyColumnSize(200);
    createProperties();

    JMenu popMenu = UIFactory.createMenu("property-table-popup");
    propSheet.setPopupMenu(popMenu);

    // The same listener is registered on both the row and the column selection models.
    // SelectionListener acts only on events from the row model.
    // The sheet is shared, so its listeners are registered only once.
    if (!listenersRegistered) {
    listenersRegistered = true;
    SelectionListener selectListener = new SelectionListener(propSheet.getTable());
    propSheet.getTable().getSelectionModel().addListSelectionListener(selectListener);
    propSheet.getTable().getColumnModel().getSelectionModel().addListSelectionListener(selectListener);
    tableEditListener = new CellEditorListener() {
      public void editingCanceled(ChangeEvent e) {}
      public void editingStopped(ChangeEvent e) {
        // Every stopped edit goes through onEditingStopped, which saves at once, so each changed
        // cell is written to the server on its own.
        onEditingStopped(e);
      }
    };
    propSheet.addCellEditorListener(tableEditListener);
    }
    add((Component) propSheet);
    // The return value is ignored.
    propSheet.getTableEditor();
  }

  protected void createProperties() {
    // create the category nodes
    generalNode = PropertyTable.createCategory("general", TXT.GENERAL_PROPERTY);
    generalNode1 = PropertyTable.createCategory("general1", TXT.SYSTEM_PROPERTY);
    // The system category starts collapsed; the other categories use the default state.
    generalNode1.getMeta().setExpanded(false);
    detailNode = PropertyTable.createCategory("detail", RB.getString("common_specific_property.txt"), null);
    userNode = PropertyTable.createCategory("user-property", RB.getString("common_user_properties.txt"), null);
    lifecycleNode = PropertyTable.createCategory("lifecycle", RB.getString("common_lifecycle_properties.txt"), null);
  }

  /**
   * Adds one row to the user category for each entry in the object's user-defined map, using the
   * key as both id and label; a null map adds nothing.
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



  /*
   * on a selection change event, allow or disallow user defined property deletion.
   */
  protected void rowSelectionChanged(int first, int last) {
    // Guards against an empty selection (-1) and against an index left over after the table has
    // shrunk.
    if (first == -1 || first >= propSheet.getTable().getRowCount()) {
      return;
    }
    NodeInterface selectedNode = propSheet.getNode(first);
    if (selectedNode == null)
      return;
    CategoryNode catNode = null;
    if (selectedNode instanceof CategoryNode) {
      catNode = (CategoryNode) selectedNode;
    } else {
      // Any row that is not a category is taken to be a property row, and its parent is the
      // category it belongs to.
      PropertyNode propNode = (PropertyNode) selectedNode;
      catNode = (CategoryNode) propNode.getParent();
    }
    if (catNode == userNode) {
      UIFactory.getAction("remove-user-defined-property").setEnabled(true);
    } else {
      UIFactory.getAction("remove-user-defined-property").setEnabled(false);
    }
  }

  public static void refresh() {
    propSheet.fireTableDataChanged();
  }
  /**
   * Returns the value for the key and also removes that entry from the caller's map.
   */
  protected static Object getProp(Map map, String key) {
    Object obj = map.get(key);
    map.remove(key);
    return obj;
  }

  CellEditorListener tableEditListener;

  // when the cell editor is destroyed/saved
  // write the values that are currently displayed
  protected static void saveChangesToServer() {
    // Nothing is pending unless setPropertyInMap has run since the last save.
    if (updateObj == null)
      return; // safety check

    // Each map is sent through its own setter. For example, if only the user map holds
    // {"owner"="x"}, just setUserDefinedProperties is called, and that map then becomes null.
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
    updateObj = null; // reset
  }

  /**
   * The three membership tests check the maps read for the current object, so a key is routed by
   * where it was shown, and a null map never matches.
   */
  public boolean isGeneralProperty(Object key) {
    if (genPropMap == null)
      return false;
    return genPropMap.containsKey(key);
  }

  public boolean isSpecificProperty(Object key) {
    if (specificPropMap == null)
      return false;
    return specificPropMap.containsKey(key);
  }

  public boolean isUserDefinedProperty(Object key) {
    if (userPropertyMap == null)
      return false;
    return userPropertyMap.containsKey(key);
  }

  public Map getGeneralUpdateMap() {
    if (genPropMapUpdate == null)
      genPropMapUpdate = new HashMap();
    return genPropMapUpdate;
  }

  public Map getSpecificUpdateMap() {
    if (specificPropMapUpdate == null)
      specificPropMapUpdate = new HashMap();
    return specificPropMapUpdate;
  }

  public Map getUserUpdateMap() {
    if (userPropertyMapUpdate == null)
      userPropertyMapUpdate = new HashMap();
    return userPropertyMapUpdate;
  }

  /**
   * Values are first reduced to plain data: a DisplayDataItem becomes its name, a ChoiceList
   * becomes its selected item (and that item's name if it is a DisplayDataItem), and a
   * SasFolderPanel becomes its string. The key is then checked against the general map, then the
   * specific map, then the user map, so a key found in both the general and specific maps goes
   * only to the general update map.
   */
  public void setPropertyInMap(Object key, Object value) {
    // Marks the shown object as the one being edited; getChoiceList relies on this to pass pending
    // specific changes.
    updateObj = sObj;
    if (value instanceof DisplayDataItem) {
      value = ((DisplayDataItem) value).getName();
    }
    if (value instanceof ChoiceList) {
      value = ((ChoiceList) value).getSelectedItem();
      if (value instanceof DisplayDataItem)
        value = ((DisplayDataItem) value).getName();
    }
    if (value instanceof SasFolderPanel)
    	value = value.toString();

    if (isGeneralProperty(key)) {
      getGeneralUpdateMap().put(key, value);
    } else if (isSpecificProperty(key)) {
      getSpecificUpdateMap().put(key, value);
    } else if (isUserDefinedProperty(key)) {
      getUserUpdateMap().put(key, value);
    } else {
      // this should not be encountered
      AppLog.debug("Property Table Key Not found: " + key, this.getClass());
    }
  }

  /*
   * populate the screen with the properties of the selected object
   */
  @Override
  public void updateData() {
    if (perspective.getMasterObj() == null) {
      AppLog.debug("General View has no Master Obj");
      return;
    }
    // The edit in progress is ended before sObj and the viewed maps are replaced, because
    // setPropertyInMap routes keys using those fields.
    propSheet.stopAndSaveEdit();
    propSheet.clearAllValues();
    sObj = (ServerObj) perspective.getMasterObj();
    genPropMap = sObj.getGeneralProperties();
    specificPropMap = sObj.getProperties();
    userPropertyMap = sObj.getUserDefinedProperties();

    // Every category is taken off the sheet and rebuilt, so categories the new object lacks do not
    // stay behind from the last one.
    propSheet.removeAllCategories();
    generalNode.removeAllChildren();
    generalNode1.removeAllChildren();
    propSheet.addCategory(generalNode);
    propSheet.addCategory(generalNode1);

    // get the template for the general properties
    PropertyDescriptor[] pds = generalTemplate.getPropertyDescriptors();
    for (int i = 0; i < pds.length; i++) {
      PropertyDescriptor pd = pds[i];
      Object key = pd.getName();
      Object value = genPropMap.get(key);            
      // A frozen model shows every general property as read-only; otherwise each descriptor's own
      // edit flag decides.
      if (isModelFrozen(sObj)) 
    	PropertyTable.createProperty(pd.getName(), pd.getDisplayName(), value, generalNode, null, false, pd.isRequired());
          else  	  
    	PropertyTable.createProperty(pd.getName(), pd.getDisplayName(), value, generalNode, null, pd.isEditAllowed(),
            pd.isRequired()); // read/write check
    }

    pds = generalTemplate1.getPropertyDescriptors();
    for (int i = 0; i < pds.length; i++) {
      PropertyDescriptor pd = pds[i];
      Object key = pd.getName();
      Object value = genPropMap.get(key);
      // System properties always follow the descriptor's edit flag; the frozen check is not
      // applied here.
      PropertyTable.createProperty(pd.getName(), pd.getDisplayName(), value, generalNode1, null, pd.isEditAllowed(),
          pd.isRequired());
    }

    if (specificPropMap != null) {
      detailNode.removeAllChildren();
      FolderTemplate template = sObj.getPropertyTemplate();
      if (template != null) {
        pds = template.getPropertyDescriptors();
        // The specific category appears only when the object's template has at least one
        // descriptor.
        if (pds.length > 0)
          propSheet.addCategory(detailNode);
        for (int i = 0; i < pds.length; i++) {
          PropertyDescriptor pd = pds[i];
          Object key = pd.getName();
          Object value = specificPropMap.get(key);
          // A display name stored under "key.value" replaces the raw value when one exists; for
          // example, key "status" with value "A" is looked up as "status.A".
          if (Util.getDisplayName(key + "." + value) != null)
            value = Util.getDisplayName(key + "." + value);
          ChoiceList choiceList = null;
          // A descriptor that names a method gets a choice list built by that method, with the
          // current value selected, or "" when the value is null.
          if (pd.getMethodName() != null) {
            Object selected = "";
            choiceList = getChoiceList(pd.getMethodName());
            if (value != null)
              selected = value;
            choiceList.setSelectedItem(selected);
          }

          // Table-type properties are shown through a SasFolderPanel built from the value's
          // string, or "" when the value is null; the frozen check does not apply to them.
          if(pd.getType().equals("TableProperty"))
          {
        	  
              PropertyTable.createProperty(pd.getName(), pd.getDisplayName(), new SasFolderPanel(value == null ? "" : value.toString()),
                      detailNode, null, pd.isEditAllowed(), pd.isRequired());        	  
          }
          
          else if (isModelFrozen(sObj))  	            	                
               PropertyTable.createProperty(pd.getName(), pd.getDisplayName(), choiceList == null ? value : choiceList, detailNode, null, false, pd.isRequired());
          else  	  
             PropertyTable.createProperty(pd.getName(), pd.getDisplayName(), choiceList == null ? value : choiceList, detailNode, null,
                 pd.isEditAllowed(), pd.isRequired());
        }
      }
    }

    if (userPropertyMap != null) {
      userNode.removeAllChildren();
      // The user category appears only when the map has entries, but its children are cleared
      // either way.
      if (userPropertyMap.size() > 0)
        propSheet.addCategory(userNode);
      String key;
      Object value;
      Iterator it = userPropertyMap.keySet().iterator();

      while (it.hasNext()) {
        key = (String) it.next();
        value = userPropertyMap.get(key);
      	// the user properties 'ScoringFunctionName' and 'ScoringFunctionPrefix'
      	// of a project are not editable
        if(sObj instanceof Project && (key.equals("ScoringFunctionName") || key.equals("ScoringFunctionPrefix")))
        	PropertyTable.createNonEditProperty(key, key, value, userNode);        	
        else 	
        {        
        	// Apart from the two fixed project keys, user properties are read-only only on a
        	// frozen model.
        	if (isModelFrozen(sObj))
        		PropertyTable.createNonEditProperty(key, key, value, userNode);        	
        	else
        	   PropertyTable.createProperty(key, key, value, userNode);
         }         
       
        
      }
    }
    // Lifecycle objects get a read-only category with one completion row per milestone.
    if (sObj instanceof LifeCycle) {
      updateLifeCycleCategory((LifeCycle) sObj);
      propSheet.addCategory(lifecycleNode);
    }
    // A single refresh after everything is rebuilt shows all the new categories at once.
    propSheet.fireTableDataChanged();
  }

  /*
   * overridden from View.
   */
  protected boolean isValidDataObjectType(Object selectedObj) {
    // Scoring tasks, performance folders and content objects are not shown in this view; any other
    // ServerObj is.
    ServerObj sObj = (ServerObj) selectedObj;
    if (sObj.getType().equals("ScoringTask"))
      return false;
    if (sObj.getType().equals("PerformanceFolder"))
      return false;
    if (sObj instanceof ContentImpl)
      return false;
    return true;
  }

  protected void onEditingStopped(ChangeEvent evt) {
    MultiEditor editor = (MultiEditor) evt.getSource();
    // Edits that end without a change do not touch the update maps or the server.
    if (editor.valueChanged()) { // if the value has changed
      Object value = editor.getCellEditorValue();
      // The key is the id of the selected row, so the saved value belongs to whichever row is
      // selected when the edit ends.
      RowMetaInterface rowMeta = propSheet.getRowMetaForSelectedRow();
      if (rowMeta != null) {
        Object key = rowMeta.getId();
        setPropertyInMap(key, value);
        saveChangesToServer();
      }
    }
  }

  private ChoiceList getChoiceList(String methodName) {

    try {
      Class[] formalArgs = new Class[2];
      formalArgs[0] = ServerObj.class;
      formalArgs[1] = Map.class;
      // Looks up a public method of RepositoryImpl by name with a (ServerObj, Map) signature; it
      // is invoked with a null target, so it has to be static.
      Method method = RepositoryImpl.class.getMethod(methodName, formalArgs);
      Object[] args = new Object[2];
      args[0] = sObj;
      args[1] = null;
      /*
       * if the object has been modified based on the specific navigation,
       * then include that modified property list
       */
      if (updateObj != null && specificPropMapUpdate != null) {
        // included modified properties if applicable
        args[1] = specificPropMapUpdate;
      }
      // The map argument holds the pending specific changes while an edit session is open, and
      // null otherwise, so a choice list can depend on values not yet saved.
      Object results = method.invoke(null, args);
      return (ChoiceList) results;
    } catch (NoSuchMethodException ex) {
      AppLog.debug("Choice list method not found: " + methodName + " " + ex, this.getClass());
    } catch (IllegalAccessException ex) {
      AppLog.debug("Choice list method not accessible: " + methodName + " " + ex, this.getClass());
    } catch (InvocationTargetException ex) {
      AppLog.debug("Choice list method failed: " + methodName + " " + ex.getCause(), this.getClass());
    }
    // If the lookup or the call fails, the failure is logged and a new ChoiceList is returned
    // instead, so callers always get a list to select into.
    return new ChoiceList();
  }

  private void updateLifeCycleCategory(LifeCycle lc) {
    lifecycleNode.removeAllChildren();
    List msList = lc.getMilestones();
    Iterator iter = msList.iterator();
    while (iter.hasNext()) {
      Milestone element = (Milestone) iter.next();
      // Each milestone becomes a read-only row, labelled with its name, whose value is its
      // completion wrapped as a Percentage.
      Percentage complete = new Percentage(element.getPercentComplete());
      PropertyTable.createNonEditProperty(element.getName(), element.getName(), complete, lifecycleNode);
    }
  }

  public class SelectionListener implements ListSelectionListener {

    JTable table;

    SelectionListener(JTable table) {
      this.table = table;
    }

    public void valueChanged(ListSelectionEvent e) {
      // The same listener also hears column-selection events; only row-model events are passed on,
      // and only while row selection is allowed.
      if (e.getSource() == table.getSelectionModel() && table.getRowSelectionAllowed()) {
        // Row selection changed
        int first = table.getSelectedRow();
        int last = e.getLastIndex();
        rowSelectionChanged(first, last);
      }
    }
  }


  /**
   * Check for frozen status.
   * If a model is in frozen status the model version should not be editable.
   * 
   * @param model
   * @return true if model is frozen.
   */
  private boolean isModelFrozen( ServerObj model )
  {
	    // Only Model objects can be frozen; any other object is treated as editable.
	    if ( !(model instanceof Model) ) return false;
	    try
	      {
	        AnalyticalModelInterface ami = (AnalyticalModelInterface)model.getRemoteObject();
	        VersionInterface version     = ami.findParentVersion() ;
	        return version.isFrozen() ;
	      }
	    catch( Throwable t )
	      {
	        t.printStackTrace();
	        return false;
	      }
  }

}
