package com.ralnoro.analytics.cmpfunceditor.data;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;

import java.util.HashMap;

/**
 * Summary of a function group, whose name is a function kind stored on the server and shown
 * translated in the UI.
 */
public class ETSFunctionGroupSummary extends ETSDataSetContainee
                                   implements Cloneable,ETSGroupSummary
{
      
  
    // encapsulated type specific care of the following keys
    public static final String KIND_INPUT = "INPUT";
    public static final String KIND_TRANS = "TRANS";
    public static final String KIND_PRICING = "PRICING";
    public static final String KIND_PRICE = "PRICE";
    public static final String KIND_PROJ = "PROJECT";

  /**
   * The constructor ignores its packageName argument, so this default stays unless copyValues or
   * clone bring another value.
   */
  protected String _packageName = "Package";

  protected static HashMap _defaultKindsHM = null;
  /**
   * Index-aligned with KIND_UI_KEYS; reordering either array breaks
   * translateDisplayGroupToServerGroup.
   */
  protected static final String[] KIND_SERVER_KEYS = 
    { KIND_INPUT,
      KIND_TRANS,
      KIND_PROJ,
      KIND_PRICE,
      KIND_PRICING
    };

    protected static HashMap KIND_DISPLAY_STRINGS = null;
    
    /**
     * PRICE and PRICING share the pricing label. Translating that label back therefore yields
     * PRICE, which comes first at index 3.
     */
    protected static final String[] KIND_UI_KEYS = 
    {
        "FCmp.FunctionIdentityPanel.kind.input.label.txt",
        "FCmp.FunctionIdentityPanel.kind.trans.label.txt",
        "FCmp.FunctionIdentityPanel.kind.project.label.txt",
        "FCmp.FunctionIdentityPanel.kind.pricing.label.txt",
        "FCmp.FunctionIdentityPanel.kind.pricing.label.txt"
    };

      /**
       * Translate a group kind as stored on the server to the text displayed in the UI.
       *
       * @param serverGroup group name as stored on the server
       * @return display text for a known kind, otherwise the parameter unchanged
       */    
    
      public static final String translateServerGroupToDisplayGroup(String serverGroup)
      {
          // Null and blank names are returned unchanged.
          if( (serverGroup==null) || (serverGroup.trim().length()==0)){
              return serverGroup;
          }
          String retval = serverGroup; // default
          // Built on first use with the strings ResourceManager returns at that moment. Later
          // calls reuse the cached map.
          if(KIND_DISPLAY_STRINGS==null){
              KIND_DISPLAY_STRINGS = new HashMap();
              KIND_DISPLAY_STRINGS.put(KIND_INPUT,
                                       ResourceManager.getString("FCmp.FunctionIdentityPanel.kind.input.label.txt"));
              KIND_DISPLAY_STRINGS.put(KIND_TRANS,
                                       ResourceManager.getString("FCmp.FunctionIdentityPanel.kind.trans.label.txt"));
              KIND_DISPLAY_STRINGS.put(KIND_PROJ,
                                       ResourceManager.getString("FCmp.FunctionIdentityPanel.kind.project.label.txt"));
              KIND_DISPLAY_STRINGS.put(KIND_PRICE,
                                       ResourceManager.getString("FCmp.FunctionIdentityPanel.kind.pricing.label.txt"));
              KIND_DISPLAY_STRINGS.put(KIND_PRICING,
                                       ResourceManager.getString("FCmp.FunctionIdentityPanel.kind.pricing.label.txt"));
          }
          
          // The key match is case sensitive, so "input" is returned as is, not translated.
          if(KIND_DISPLAY_STRINGS.containsKey(serverGroup)){
              retval = (String)KIND_DISPLAY_STRINGS.get(serverGroup);
          }
          return retval;        
      }

    /**
     * Translate a group kind as displayed in the UI to the name stored on the server.
     *
     * @param displayGroup group name as displayed in the UI
     * @return server name for a known kind, otherwise the parameter unchanged
     */

      public static final String translateDisplayGroupToServerGroup(String displayGroup)
      {
          if((displayGroup==null)||(displayGroup.trim().length()==0)){

              return displayGroup; // default
          }

          // Strings are resolved on every call and compared ignoring case; the first matching
          // index wins.
          for( int i = 0; i < KIND_UI_KEYS.length; i++) {
              String uiKind = ResourceManager.getString( KIND_UI_KEYS[i] );
              if( (uiKind!=null) && uiKind.equalsIgnoreCase( displayGroup ) ){
                  return KIND_SERVER_KEYS[i];
              }                                
          }

          return displayGroup;        
      }


    
    /**
     * Get hash map with package kind keywords stored in the server
     * @return Hash with package kinds as displayed in the UI
     */
    public static HashMap getDefaultKindsHM() {
        // Built once and cached. It maps each server kind to its display text from
        // translateServerGroupToDisplayGroup.
        if(_defaultKindsHM==null){
            _defaultKindsHM = new HashMap();

            _defaultKindsHM.put(KIND_INPUT,translateServerGroupToDisplayGroup(KIND_INPUT));
            _defaultKindsHM.put(KIND_TRANS,translateServerGroupToDisplayGroup(KIND_TRANS));
            _defaultKindsHM.put(KIND_PRICING,translateServerGroupToDisplayGroup(KIND_PRICING));
            _defaultKindsHM.put(KIND_PRICE,translateServerGroupToDisplayGroup(KIND_PRICE));
            _defaultKindsHM.put(KIND_PROJ,translateServerGroupToDisplayGroup(KIND_PROJ));
        }

        return _defaultKindsHM;
    }
    
  /**
   * Constructor.
   *
   * @param manager The data model to which the new entity summary belongs.
   * @param libraryName the name of the library associated with the entity's dataset
   * @param datasetName the name of the entity's dataset
   * @param packageName the name of the package to which the function belongs; not used
   * @param name The name of the function group
   */
  public ETSFunctionGroupSummary(DataModelManager manager,
    String libraryName, String datasetName,
    String packageName, String name)
  {

    // Observers cannot be registered yet, so the name event from setName reaches no one.
    super(manager, libraryName, datasetName);
    setName(name);
  }

   /**
   * returns the package from which the function group names are determned.
   * @return the package from which the function group names are determned.
   */
  public final String getPackageName()
  {
    return _packageName;
  }

  /**
   * Implement the Cloneable API by returning a cloned instance.
   *
   * @return clone of this instance
   */
  public Object clone()
  {
    // The base clone can return null after logging, so the type is checked before the package name
    // is copied.
    Object o = super.clone();

    if(o instanceof ETSFunctionGroupSummary) {
      ((ETSFunctionGroupSummary)o)._packageName = _packageName;
    }

    return o;
  }

  /**
   * Implement the CopyContents API by allowing this instance to have its contents
   * reset to the parameters
   *
   * @param obj Object representing an instance of this class with the true content
   */
  public void copyValues(Object obj)
  {
    super.copyValues(obj);
    // The package name is copied only from another function group. Other summaries leave it
    // unchanged.
    if(obj instanceof ETSFunctionGroupSummary) {
      _packageName = ((ETSFunctionGroupSummary)obj)._packageName;
    }
  }

    public ETSEntitySummaryType getType(){
        return ETSEntitySummaryType.FUNCTION_GROUP;
    }

    /**
     *
     * @return Return the resource key
     */
    public String getResourceKey() {return "FCmp.ETSEntitySummary.functionGroup.label.txt";}

    /*
     * @return Return the display name of the group
     */
    public String getDisplayName(){
        // Known kinds such as INPUT show their localized label. Other names are shown as stored.
        return translateServerGroupToDisplayGroup(getName());
    }
}
