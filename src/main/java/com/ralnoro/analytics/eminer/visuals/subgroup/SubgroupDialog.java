/*
 * Modal editor that shows one property subgroup of a workspace node in a property sheet and writes
 * the edited values back to that node. init reads the subgroup from getValue() and takes its
 * descriptors and layout from one of two sources: a separate component description found through
 * the subgroup's file name, or the tool node's own subgroup entries. It seeds each descriptor with
 * the node's current value and then calls setupDialog to build the sheet. The sheet model and
 * doDataExchange share the m_properties map. On OK the edits are committed, checked for required
 * values and merged into the node's properties by updatePropertySheetModel. postinit disables the
 * main window, and term re-enables it after releasing the sheet.
 */
package com.ralnoro.analytics.eminer.visuals.subgroup;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.DefaultPropertySheetRuleProvider;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertyGroup;
import com.ralnoro.analytics.eminer.components.PropertyInfo;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.components.PropertySheetRuleProvider;
import com.ralnoro.analytics.eminer.components.PropertySubGroup;
import com.ralnoro.analytics.eminer.visuals.CellTextField;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.PropertyDescriptionPanel;
import com.ralnoro.analytics.eminer.visuals.PropertySheet;
import com.ralnoro.analytics.eminer.visuals.PropertyValidator;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.util.Util;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
* Encapsulation of the property sheet dialog's appearance and behavior.
*/
public class SubgroupDialog extends CustomEditor
{
  /**
   * Working values keyed by property name. setupDialog fills this map and hands it to the sheet
   * model; doDataExchange validates it and updatePropertySheetModel copies it into the node.
   */
  private Map                      m_properties;
  private PropertyValidator        m_validator;
  private PropertySheetModel _propertySheetModel;
  private PropertySheet      _propertySheet;
  
  /**
   * Layout given to the sheet model: groups and descriptors in display order. _propertyDescriptors
   * is the flat list used for values and required checks.
   */
  private PropertyInfo[]     m_propertyInfos;

  private final int HEIGHT = 475;
  private final int WIDTH  = 500;
  
  private static final String Y = "Y";
  private static final String N = "N";

  private Map mainProperties = null;
  private ComponentInfo cmpInfo = null;
  
  private PropertySubGroup _propertySubgroup;  
  private PropertyDescriptor[] _propertyDescriptors;
  String _name;
  /**
   * True when the descriptors come from a separate component description; onHelp uses it to choose
   * what the help dialog describes.
   */
  private boolean isSubgroupFile = false; 
  
  private SubgroupPropertyHelpDialog helpDlg;

  private JSplitPane m_propertiesPanel;
  private PropertyDescriptionPanel m_propDescPanel;  
  
  private PropertySheetRuleProvider m_propertyRuleProvider;

  /**
   * Set by updatePropertySheetModel when writing to the workspace throws, and read right
   * afterwards by doDataExchange.
   */
  private boolean m_saveFailed = false;



    /**
     * Orders descriptors by name with case-sensitive String.compareTo. init sorts and
     * binary-searches with the same instance, which binarySearch needs in order to find matches.
     */
    public class PropertyDescriptorComparator implements Comparator{

      
      
      public int compare(Object o1, Object o2)
      {
        PropertyDescriptor pd1 = (PropertyDescriptor)o1;
        PropertyDescriptor pd2 = (PropertyDescriptor)o2;
        return pd1.getName().compareTo(pd2.getName());
      }
    };
  
  public boolean init() {
    setModal(true);
    setResizable(true);
    setEqualSizeButton(false);
    try
    {
       
       // The editor value must be a PropertySubGroup; any other value makes the cast throw, which
       // the outer catch turns into a false result.
       _propertySubgroup = (PropertySubGroup)getValue();
       _name = _propertySubgroup.getName();
       
       //get subgroup title to set a Dialog or a Tab header
       String title = "";
       title = _propertySubgroup.getDisplayName();
       
       // A blank or missing display name falls back to the subgroup name.
       if( title == null || title.trim().equals("") )
       	  title = _name;
       
       title = title.trim();
         
       //If PropertySubGroup is a FileAttribute
       if( _propertySubgroup.isFileAttribute() )
       {
       	  String fileName = _propertySubgroup.getFileName();
       	  // The component key is the file name up to the .xml extension, e.g. "scores.xml" gives
       	  // "scores". A name without ".xml" makes indexOf return -1 and substring throw, which the
       	  // outer catch turns into a false result.
       	  int extStrIndex = fileName.trim().indexOf(".xml");
       	  String fileName_model = fileName.trim().substring( 0, extStrIndex );
       	  ComponentMap compMap = Main.getExtPropertiesComponents();
       	  if( compMap == null )
       	  {
       	  	ExceptionHandler.handle( RB.getString( "messages.subgroupfolder.exist.txt" ), 
       	  						   RB.getString( "titles.subgroupfolder.exist.txt" ) );
       	  	return false;
       	  }
       	  // The component map must hold an entry for that key; a missing map or entry shows an
       	  // error and aborts before any dialog is built.
       	  cmpInfo = compMap.get( fileName_model );
       	  if( cmpInfo == null )
       	  {
       	  	ExceptionHandler.handle( RB.getString( "messages.subgroupfile.exist.txt" ), 
       	  							 RB.getString( "titles.subgroupfile.exist.txt" ) );
       	  	return false;
       	  }

              m_propertyRuleProvider = new DefaultPropertySheetRuleProvider( cmpInfo.getPropertyController() );
       	  _propertyDescriptors = cmpInfo.getPropertyDescriptors();

             //If Node specifies subgroup property arrangement, populate it
              PropertyInfo[] subgroupPropertyInfos = _propertySubgroup.getPropertyInfos();
              // When the subgroup lists its own arrangement, each PropertyGroup in it is kept in
              // order, and every descriptor it claims is removed from a sorted copy of the
              // component's descriptors. The leftovers follow the groups in name order. For
              // example, descriptors C, A, B with one group holding B give the layout [group, A,
              // C]. Entries that are not groups are ignored here.
              if (subgroupPropertyInfos !=null && subgroupPropertyInfos.length >0 )
              {
            	  ArrayList infoItems = new ArrayList();
            	  
            	  //create a copy
            	  ArrayList propertyDescriptorArray = new ArrayList(Arrays.asList(_propertyDescriptors) ) ;
            	  
            	  // sort the collection
            	  PropertyDescriptorComparator pdComprator = new PropertyDescriptorComparator();
            	  Collections.sort(propertyDescriptorArray, pdComprator);

            	  //loop through the items
            	  PropertyGroup pg;
            	  for (int i=0; i<subgroupPropertyInfos.length;i++)
            	  {
            		  PropertyInfo propInfo =subgroupPropertyInfos[i];
            		  
            		  //a property group takes over its descriptors from the flat list
            		  if (propInfo instanceof PropertyGroup)
            		  {
            			  pg = (PropertyGroup)propInfo;
            			  infoItems.add(pg);

            			  // The group's descriptors are resolved against the component before they
            			  // are looked up in the flat list.
            			  pg.loadPropertyDescriptors(cmpInfo);

            			  PropertyDescriptor[] pds = pg.getPropertyDescriptors();
            			  for (int l=0; l < pds.length; l ++ )
            			  {
            				  // A descriptor absent from the flat list gives a negative result and
            				  // is skipped; with duplicate names only one match is removed.
            				  int searchRtn = Collections.binarySearch(propertyDescriptorArray, pds[l], pdComprator);
            				  if (searchRtn >= 0 )
            					  propertyDescriptorArray.remove(searchRtn);
            			  }
            		  }
            		  

            	  }
            	  infoItems.addAll(propertyDescriptorArray);

            	  m_propertyInfos = (PropertyInfo[])infoItems.toArray(new PropertyInfo[infoItems.size()] );
            	  
            	  
              }else{
            	  // Otherwise the component's own view supplies the layout.
            	  m_propertyInfos = cmpInfo.getView();
              }
             
             
          
       	  // A component with no descriptors is rejected with an error, so setupDialog never runs
       	  // with an empty flat list in this branch.
       	  if(  _propertyDescriptors == null || _propertyDescriptors.length <= 0 )
       	  {
       	  	ExceptionHandler.handle( RB.getString( "messages.subgroupfile.invalid.txt" ), 
       	  							 RB.getString( "titles.subgroupfile.invalid.txt" ) );	
       	  	return false;
       	  }
       	  
       	  //populate initial values from the node properties
       	  for( int i = 0; i< _propertyDescriptors.length; i++ )
       	  {
       	  	PropertyDescriptor descriptor = _propertyDescriptors[i];
       	  	// Seeds each descriptor with the node's current value of the same name; setupDialog
       	  	// later converts these values by type.
       	  	descriptor.setInitialValue( getProperties().get( descriptor.getName() ) );
       	  } 	  
       	  
       	  isSubgroupFile = true;
       }	  
       else //PropertySubGroup from the tool node's own properties
       { 
          // Without a file, the subgroup's entries describe properties of the selected tool node,
          // so that node's tool info supplies the rule controller.
          cmpInfo = NodeAction.toolNode.getToolInfo();

          m_propertyRuleProvider = new DefaultPropertySheetRuleProvider(cmpInfo.getPropertyController());

          m_propertyInfos = _propertySubgroup.getPropertyInfos();
           
           if( m_propertyInfos == null || m_propertyInfos.length == 0 )
           {
           		ExceptionHandler.handle( RB.getString( "messages.subgroupprops.exist.txt" ), 
				RB.getString( "titles.subgroupprops.exist.txt" ) );
           		return false;
           } 
           //strip out PropertyGroup...   working with flat array...only 2 levels...
           _propertyDescriptors = getPropertyDescriptorsInfile( m_propertyInfos );
           isSubgroupFile = false;
       } 
        
		setupDialog(title);
		
      return true;
    }
    catch( Throwable t )
    {
	    // Any failure during setup, including runtime exceptions from casts or string handling, is
	    // printed and reported as false rather than propagated.
	    t.printStackTrace();
	    return false;
    }
  }
	
	/**
	 * Gets property descriptors from the sub group properties array, flattening property groups.
	 * @param propertyInfos the sub-group properties.
	 * @return {@code PropertyDescriptor} array
	 */
	private PropertyDescriptor[] getPropertyDescriptorsInfile( PropertyInfo[] propertyInfos)
	{
	  // Only one level of grouping is expanded: descriptors directly inside a group are added, and
	  // entries that are neither descriptors nor groups are dropped. The output keeps input order,
	  // with group members in place of their group.
	  ArrayList propDesc = new ArrayList();
	   for( int i = 0; i< propertyInfos.length; i++ )
       	  {
       	  	PropertyInfo propInfo = propertyInfos[i];
       	  	
       	  	if(propInfo instanceof PropertyDescriptor )
       	  	{
       	  		PropertyDescriptor descriptor = (PropertyDescriptor)propInfo;
       	  		
       	  		// Setting the initial value changes the descriptor objects themselves, and
       	  		// setupDialog reads these values back from them.
       	  		descriptor.setInitialValue( getProperties().get( descriptor.getName() ) );
       		    propDesc.add( descriptor );
       	  	}
       	  	else if( propInfo instanceof PropertyGroup ) 
       	  	{
       	  		PropertyGroup pg = (PropertyGroup)propInfo;
       	  		PropertyDescriptor[] pds = pg.getPropertyDescriptors();
       	  		
       	  		for( int k=0; k < pds.length; k++ )
       	  		{
       	  			PropertyDescriptor descriptor = pds[k];
       	  			descriptor.setInitialValue( getProperties().get( descriptor.getName() ) );
       		    	propDesc.add( descriptor );
       	  		}
       	  	}	  	
       	  }
       	  return (PropertyDescriptor[])propDesc.toArray(new PropertyDescriptor[propDesc.size()]);
	}
	
	
  /**
   * Called with saveToModel true on OK. It commits the edit in progress, then runs the validator,
   * the required check and the node update, and returns false at the first step that fails. With
   * false it does nothing and returns false.
   */
  protected boolean doDataExchange(boolean saveToModel) {
    boolean b;
    if (saveToModel) {
      // Refreshing and stopping the cell editor come first so that a value still being typed is
      // committed before the checks run.
      _propertySheetModel.refresh();
      if (_propertySheet != null) {
        _propertySheet.editingStopped(null);
        Component c = _propertySheet.getEditorComponent();
        if (c != null && c instanceof CellTextField) {
          ((CellTextField)c).finishEditing();
        }
      }
      b = true;
      if (m_validator != null) {
        // The validator installed by setupDialog accepts every map, so this step only fails if
        // setValidator has replaced it.
        b = m_validator.validate(m_properties);
        if (!b)
          return false;
      }


      // check for required stuff
      b = checkForRequiredValues();
      if (!b)
        return false;

      //update properties in node
      updatePropertySheetModel();
      // updatePropertySheetModel reports failure only through m_saveFailed, which it clears on
      // entry.
      if (m_saveFailed)
        return false;
    }
    // Reaching here with saveToModel true means every check passed, so true is returned.
    return saveToModel;
  }

  //set values from Subgroup properties dialog to main properties
  public void updatePropertySheetModel()
  {
  	// Cleared first so that a failure from an earlier OK does not block this save.
  	m_saveFailed = false;
  	try{
  	// The node's properties are read fresh on each save, so keys the dialog does not hold keep
  	// their current values.
  	mainProperties = WorkspaceAction.getWorkspace().getNodeProperties(NodeAction.node);
  	MiningWorkspace w = NodeAction.getWorkspace();
  	String label = NodeAction.node; 
  	Iterator keySetItr;
  	String keyName;
  	int i = 0;
  	
      keySetItr = m_properties.keySet().iterator();
      while (keySetItr.hasNext())
      {
      	keyName = keySetItr.next().toString(); 
      	// Only keys the node already has are overwritten; a dialog property the node lacks is not
      	// added. E.g. dialog {a=1, z=2} merged into node {a=0, b=5} gives {a=1, b=5}.
      	if( mainProperties.containsKey( keyName ) )
  		   mainProperties.put( keyName, m_properties.get( keyName ) );
  	   i++;
  	}   
  	   // The whole merged map is written back in one call. Failures are printed and make
  	   // doDataExchange report failure.
  	   w.setNodeProperties( label, mainProperties );

	 }catch( ApplicationException ex ){
         ex.printStackTrace();
         m_saveFailed = true;
     }catch( PlatformException ex ){
         ex.printStackTrace();
         m_saveFailed = true;
     }
  	 
  }
  
 /**
  * Returns false at the first required descriptor whose value is null or blank text, after showing
  * one error that names it; the loop condition stops further checks once ok is false. Only names
  * present in m_properties are checked, and setupDialog puts every descriptor's name there.
  */
 private boolean checkForRequiredValues() 
 {
    boolean ok = true;

    PropertyDescriptor pd;

    for (int i = 0; i < _propertyDescriptors.length && ok; i++)
    {

      pd = _propertyDescriptors[i];
      if (pd.isRequired() && m_properties.containsKey(pd.getName()))
      {
        Object o = m_properties.get(pd.getName());
        // Null or whitespace-only text fails the check; non-string values such as numbers pass as
        // long as they are not null.
        if (o == null)
          ok = false;
        else if (o instanceof String && ((String)o).trim().length() == 0)
          ok = false;
        if (!ok)
        {
          JOptionPane.showMessageDialog(this, MessageFormat.format( 
                RB.getString("messages.requiredProperty.fmt.txt"), pd.getName()), 
                RB.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE);

        }
      }
    }


    return ok;
  }
  
  protected void onHelp() {
    
    //a new help dialog is created on every call
    SubgroupPropertyHelpDialog helpDlg = null;
    // File subgroups pass the component info and other subgroups pass themselves; in both cases
    // this dialog is the owner.
    if (isSubgroupFile)
      helpDlg = new SubgroupPropertyHelpDialog(this, cmpInfo);
    else
      helpDlg = new SubgroupPropertyHelpDialog(this, _propertySubgroup);
    
    helpDlg.setVisible(true);
  }
  
  /**
   * Builds the working map and the sheet from _propertyDescriptors and m_propertyInfos, so init
   * must set both before calling it.
   */
  private void setupDialog(String title) throws Throwable {
      setTitle(title);
      setSize(WIDTH, HEIGHT);
      VisualUtilities.center(Main.window);
          
      m_properties = new HashMap();
      String name = null; 
      Object initialValue = null;
      String type = null;
      
      for( int i = 0; i< _propertyDescriptors.length; i++ )
      {
      	PropertyDescriptor descriptor = _propertyDescriptors[i];
      	name = descriptor.getName();
      	initialValue = descriptor.getInitialValue();
      	type = descriptor.getType(); 
      	
      	//If data type is double, convert value into double
      	if( type.equals( "double" ) ) {
      	   // A double value that cannot be parsed, including an empty string, becomes 0.0, while
      	   // null stays null.
      	   try{
              if( initialValue != null )
                  initialValue = Double.valueOf( initialValue.toString() );
          }catch( NumberFormatException nfe ){
              initialValue = Double.valueOf( "0" );
	      }
	   }
      	 //If data type is integer, convert value into integer
       else if( type.equals( "int" ) ) {
          try{
		     // For int, null and empty text are left unchanged; any other text that is not a whole
		     // number, e.g. "3.5", becomes 0.
		     if( initialValue != null && initialValue.toString().length() != 0 )
                 initialValue = Integer.valueOf( initialValue.toString() );
	       }catch( NumberFormatException nfe ){
             initialValue = Integer.valueOf( "0" );
	       }
	    }
	   else if( type.equals( "boolean" ) ) {
          // Booleans are shown as Y/N, so "true" and "false" are mapped and any other value passes
          // through unchanged.
          if( initialValue != null && initialValue.toString().equals( "true" ) )
              initialValue = "Y";
          if( initialValue != null && initialValue.toString().equals( "false" ) )
              initialValue = "N";
	   }
      	
        // Every descriptor's name goes into the map, even with a null value, which is what lets
        // checkForRequiredValues find it.
        m_properties.put( name, initialValue );
      }
      
 
      _propertySheetModel = new PropertySheetModel();
      
      _propertySheetModel.setPropertyDescriptors(_propertyDescriptors,m_propertyInfos);
      // doDataExchange later validates this same map instance and copies it to the node, so it
      // must not be replaced after this call.
      _propertySheetModel.setProperties(m_properties); 
      _propertySheet = new PropertySheet(_propertySheetModel);
      _propertySheetModel.setPropertySheetRuleProvider(m_propertyRuleProvider);
      VisualUtilities.setup(_propertySheet);
      // A validator that accepts everything; setValidator can install a stricter one.
      setValidator(new PropertyValidator() {
          public boolean validate(Map properties) {
            return true;
          }
        });
      
      // Tooltips follow the user preference stored under PropertySheetToolTips.
      _propertySheet.setToolTipsEnabled(Util.getBoolean((String)Main.getUserPrefs().get("PropertySheetToolTips")));
      mainPanel.setLayout(new BorderLayout());

      JPanel propertySheetPanel = new JPanel();
      propertySheetPanel.setLayout(new BorderLayout());

      JScrollPane jsp = new JScrollPane(_propertySheet);
      // The panel takes its preferred size from the scroll pane before the pane is added.
      propertySheetPanel.setPreferredSize(jsp.getPreferredSize());
      propertySheetPanel.add(jsp, BorderLayout.CENTER);
      propertySheetPanel.setName("PropertySheetPanel");

      m_propDescPanel = new PropertyDescriptionPanel(_propertySheet);
      
      // The first row starts selected.
      _propertySheet.addRowSelectionInterval(0, 0);
      
      m_propertiesPanel = 
          new JSplitPane(JSplitPane.VERTICAL_SPLIT,true,propertySheetPanel,m_propDescPanel); 
      // The divider starts 228 pixels down, a little under half of the 475-pixel dialog height;
      // the one-touch buttons let the user collapse either pane.
      m_propertiesPanel.setDividerLocation(228);
      m_propertiesPanel.setOneTouchExpandable(true);
      m_propertiesPanel.setContinuousLayout(true);
      mainPanel.add(m_propertiesPanel, BorderLayout.CENTER);
    }

  /**
   * Only OK and Cancel are offered.
   */
  protected List getButtons() 
  {
    ArrayList list = new ArrayList();
    list.add(btnOk);
    list.add(btnCancel);
    return list;
  }

  public void setValidator(PropertyValidator validator)
  {
    m_validator = validator;
  }
  
  
  public void setToolTipsEnabled(boolean b) 
  {
    _propertySheet.setToolTipsEnabled(b);
  }

  /**
   * The main window stays disabled while this dialog is shown; term re-enables it.
   */
  protected void postinit()
  {
  	Main.window.setEnabled( false );
    super.postinit();
  }
  
  public void term()
  {
  	if (_propertySheetModel !=null)
  	{
            // The rule listener is removed before cleanup, while the model still exists.
            _propertySheetModel.removePropertySheetListener(m_propertyRuleProvider.getPropertySheetRule());
  	    _propertySheetModel.cleanup();
  	}
    _propertySheetModel = null;
    
    if (_propertySheet != null)
      _propertySheet.cleanup();
    _propertySheet = null;
    
    m_propDescPanel.cleanup();
    m_propDescPanel = null ;
    m_propertiesPanel.removeAll();
    
    
    // Re-enabling the main window balances the disable in postinit.
    Main.window.setEnabled( true );
    super.term();
  }
  
 
}
