package com.ralnoro.analytics.tminer.visuals;

import java.util.Map;

import org.w3c.dom.Node;

/**
 * Link data of XML type.
 */
public class HRLinksTMXMLData extends TMXMLData {


  ////////////////////////////////////////////////////////////////////////////
  //////////////////////////MEMBER VARIABLES//////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////

	public static String LINK_ID_COLUMN_NAME="LINK_ID";
  /**
   * These names are used both as the id variable and as the view variables.
   */
  public static String FROM_KEY_COLUMN_NAME = "FROM_KEY";
  public static String TO_KEY_COLUMN_NAME = "TO_KEY";
  public static String STRENGTH_COLUMN_NAME="WIDTH";
	
  /**
   * Constructs the data from an XML node.
   */
  protected HRLinksTMXMLData(Node node, int type) throws Exception {
    super(node, type);
  }


  /**
   * Constructs the data for the given link data set.
   */
  protected HRLinksTMXMLData(String ds) throws Exception {
    // This constructor sets the data set, id and view variables directly, then runs the same
    // postInit as the XML path.
    m_datasetName=ds;
    m_idVariable = LINK_ID_COLUMN_NAME;
    // The view variables are listed in this order: from key, to key, link id, and then the WIDTH
    // column used as strength.
    m_arrViewVariables = new String[] { FROM_KEY_COLUMN_NAME, TO_KEY_COLUMN_NAME,LINK_ID_COLUMN_NAME,STRENGTH_COLUMN_NAME };
    postInit();
  }


  ////////////////////////////////////////////////////////////////////////////
  //////////////////////////////METHODS///////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////


/* (non-Javadoc)
 * @see com.ralnoro.analytics.tminer.visuals.TMXMLData#postInit()
 */
protected void postInit() throws Exception {
  // checkModelType accepts a type equal to this value, so the link data answers to type 6.
  modelType = 6;

  setViewVariables();
  setSQL();
  setRowCountQuery();
}


  /* (non-Javadoc)
   * @see com.ralnoro.analytics.tminer.visuals.TMXMLData#updateData(java.lang.String)
   */
  protected void updateData(String returnList) throws Exception {

    // A null return list leaves the data set and the data unchanged.
    if (returnList == null)
     return;

     // The data set name is replaced before the superclass update runs.
     setDatasetName(returnList);
     super.updateData(returnList);

    
  }
  
  /**
   * Takes the link data set name from the return list, if it has one.
   */
  protected void setDatasetName(String returnList) throws Exception {

     // Both data set keys are requested, but only link_ds_name is used here.
     Map map =
       com.ralnoro.analytics.tminer.visuals.TextMiningUtility.parseReturnList(returnList, "root", null,
         new String[] { "link_ds_name", "node_ds_name" });

     Object ds = map.get("link_ds_name");
     // If the key is absent, the current data set name is kept.
     if (ds == null)
       return ;
   
     m_datasetName = ds.toString();
  }


  /* (non-Javadoc)
   * @see com.ralnoro.analytics.tminer.visuals.TMXMLData#needsLockOnModel(TMAction)
   */
  public boolean needsLockOnModel(TMAction action) {
    // An action of null always asks for the lock.
    if (action == null)
  		return true;

    // Only action types 16, 20 and 26 lock the model.
    switch(action.m_type) {
      case 16 :
        return true;
      case 20 :
        return true;
      case 26 :
        return true;

      default :
        return false;
    }

  }


  /* (non-Javadoc)
   * @see com.ralnoro.analytics.tminer.visuals.TMXMLData#checkModelType(int)
   */
  public boolean checkModelType(int type) {

    // Type 4 is always accepted.
    if (type == 4)
      return true;

    // Type 9 is rejected before the comparison with modelType. Type 4 is accepted even though it
    // differs from modelType.
    if (type == 9)
      return false;
    
    if (type == modelType)
      return true;

    return false;
  }
  


} // End of class HRLinksTMXMLData
