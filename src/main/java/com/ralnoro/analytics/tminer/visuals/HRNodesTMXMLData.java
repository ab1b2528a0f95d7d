package com.ralnoro.analytics.tminer.visuals;

import java.util.Map;

import org.w3c.dom.Node;

/**
 * Node data of XML type.
 */
public class HRNodesTMXMLData extends TMXMLData {


  ////////////////////////////////////////////////////////////////////////////
  //////////////////////////MEMBER VARIABLES//////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////

	public static String CLUS_DESC_COLUMN_NAME="CLUS_DESC";
  public static String NUMDOCS_COLUMN_NAME = "NUMDOCS";
  public static String KEY_COLUMN_NAME = "KEY";
  public static String LABEL_COLUMN_NAME="LABEL";

	
  /**
   * Constructs the data from an XML node.
   */
  protected HRNodesTMXMLData(Node node, int type) throws Exception {
    super(node, type);
  }


  /**
   * Constructs the data for the given node data set.
   */
  protected HRNodesTMXMLData(String ds) throws Exception {
    // This constructor sets its fields directly and then runs the same postInit as the XML path.
    m_datasetName=ds;
    // KEY identifies rows; the view shows the key, label and cluster description.
    m_idVariable = KEY_COLUMN_NAME;
    m_arrViewVariables = new String[] { KEY_COLUMN_NAME, LABEL_COLUMN_NAME,CLUS_DESC_COLUMN_NAME };
    postInit();
  }


  ////////////////////////////////////////////////////////////////////////////
  //////////////////////////////METHODS///////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////


/* (non-Javadoc)
 * @see com.ralnoro.analytics.tminer.visuals.TMXMLData#postInit()
 */
protected void postInit() throws Exception {
  // checkModelType compares against this value, so the node data answers to type 6 like the link
  // data.
  modelType = 6;

  setViewVariables();
  setSQL();
  setRowCountQuery();
}


  /* (non-Javadoc)
   * @see com.ralnoro.analytics.tminer.visuals.TMXMLData#updateData(java.lang.String)
   */
  protected void updateData(String returnList) throws Exception {

    // For a null return list, nothing is updated.
    if (returnList == null)
     return;

     // The node data set name is swapped in before the superclass update.
     setDatasetName(returnList);
     super.updateData(returnList);

    
  }
  
  /**
   * Takes the node data set name from the return list, if it has one.
   */
  protected void setDatasetName(String returnList) throws Exception {

     // Both keys are requested; only node_ds_name matters here.
     Map map =
       com.ralnoro.analytics.tminer.visuals.TextMiningUtility.parseReturnList(returnList, "root", null,
         new String[] { "link_ds_name", "node_ds_name" });

     Object ds = map.get("node_ds_name");
     // When the return list names no node data set, the current name stays.
     if (ds == null)
       return ;
   
     m_datasetName = ds.toString();
  }


  /* (non-Javadoc)
   * @see com.ralnoro.analytics.tminer.visuals.TMXMLData#needsLockOnModel(TMAction)
   */
  public boolean needsLockOnModel(TMAction action) {
    // A null action is treated as needing the lock.
    if (action == null)
  		return true;

    // Action types 16, 20 and 26 lock the model; every other type does not.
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

    // Type 9 is refused, type 4 is always accepted, and otherwise only an exact modelType match
    // passes.
    if (type == 9)
      return false;
    
    if (type == modelType)
      return true;

    return false;
  }
  


} // End of class HRNodesTMXMLData
