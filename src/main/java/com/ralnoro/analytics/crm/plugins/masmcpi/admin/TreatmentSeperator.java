/*
 * Edits the treatment separator stored on an EnvironmentDataDO as a four-entry list choice. It
 * translates the stored tokens export_delimiter_tab, export_delimiter_comma and a single space to
 * localized labels and back. Entry 0 is blank or holds a custom stored character, and
 * getListComboValue indexes entries in the same order.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

class TreatmentSeperator extends EnvironmentSettingBaseItem 
{
  /** A list of the seperators valid for the export.
   */ 
  private String[] seperators = {" ",
                                 SMCResources.getString("EnvironmentSettings.seperator.tab.txt"),
                                 SMCResources.getString("EnvironmentSettings.seperator.comma.txt"),
                                 SMCResources.getString("EnvironmentSettings.seperator.space.txt")};
  /** Class constructor
   */ 
  public TreatmentSeperator(EnvironmentDataDO env)
  {
     super(SMCResources.getString("EnvironmentSettings.treatmentSeperator.txt"), 
    		 			   4, env);
     // will combine the default export seperators with the existing seperator if 
     // it exists
     String del = _env.getTreatmentSeperator();
     if(del != null && 
    		    !del.equals("export_delimiter_tab") &&
    		    !del.equals("export_delimiter_comma") &&
    		    !del.equals(" ")){
    	 // A custom value takes slot 0, which getListComboValue returns for any value it does not
    	 // recognize, so the list shows that value as selected.
    	 seperators[0] = del;
     }
     
     setListItems(seperators);
  }

  /** Return the value as a string
   */ 
  public String getValue(){
	  String del = _env.getTreatmentSeperator();
	  // Unrecognized values, including a custom character or null, are returned as stored.
	  String rVal = del;
	  if("export_delimiter_tab".equals(del)) {
        rVal = SMCResources.getString("EnvironmentSettings.seperator.tab.txt"); 
      } else if("export_delimiter_comma".equals(del)) { 
         rVal = SMCResources.getString("EnvironmentSettings.seperator.comma.txt");
      } else if(" ".equals(del)) {
    	  rVal = SMCResources.getString("EnvironmentSettings.seperator.space.txt");
      }
	  
	  return rVal;
   }
  
  /** Return the value as an integer
   */ 
  public int getListComboValue(){
	  String del = _env.getTreatmentSeperator();
      // Indexes follow the seperators array: 1 for tab, 2 for comma, 3 for space, and 0 for
      // anything else, null included.
      int rVal = 0; 
      if("export_delimiter_tab".equals(del)) {
        rVal = 1;
      } else if("export_delimiter_comma".equals(del)) { 
      	rVal = 2;
      } else if(" ".equals(del)) {
    	  rVal = 3;
      }
      
      return rVal;
   }
  
  /** Set the value from a string
   */ 
  public void setValue(String val){
	  if(val.equals(SMCResources.getString("EnvironmentSettings.seperator.tab.txt")) ){
		 _env.setTreatmentSeperator("export_delimiter_tab");
	  } else if(val.equals(SMCResources.getString("EnvironmentSettings.seperator.comma.txt"))) { 
		 _env.setTreatmentSeperator("export_delimiter_comma");
	  } else if(val.equals(SMCResources.getString("EnvironmentSettings.seperator.space.txt"))) { 
		_env.setTreatmentSeperator(" "); 
	  }else {
		  // Any other text keeps only its first character, so "||" stores "|". Empty text becomes
		  // a single space, the same token that the space label maps to.
		  if("".equals(val))
				val = " ";
		 _env.setTreatmentSeperator(val.substring(0,1));  
	  }
  }

}
