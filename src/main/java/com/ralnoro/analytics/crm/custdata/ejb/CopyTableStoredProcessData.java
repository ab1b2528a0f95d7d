/*
 * Builds the arguments for a table-copy stored process. getArgsMap first checks that both the
 * input and output tables are set, then adds them to the inherited arguments under the keys
 * "table" and "outTable".
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Map;

public class CopyTableStoredProcessData extends StoredProcessData
{
   private static final long serialVersionUID = 1L;

   private String _storedProcessName = "copyTable";
   
   public CopyTableStoredProcessData(SID sid)
   {
      super(sid);
      setName(_storedProcessName);
   }

   public CopyTableStoredProcessData(SID sid, String storedProcessName)
   {
      super(sid, storedProcessName);
      _storedProcessName = storedProcessName;
   }

   /**
    * isValid throws CodingException before the inherited map is fetched, so a missing table never
    * yields a partial argument map.
    */
   public Map getArgsMap()
   throws CodingException
   {
	  isValid();
	  
	  Map parms = super.getArgsMap();
	  parms.put("table", getInputTable());
	  parms.put("outTable", getOutputTable());
	  
	  return parms;
   }

   public MAResultData getResultInstance()
   {
      // Created on the first call and reused on later calls.
      if (_resultData == null)
         _resultData = new MACellResultData(super._sid);
      
      return _resultData;
   }

   public String getMember()
   {
      return null;
   }
   
   
   private void isValid() 
   throws CodingException
   { 
	   if (getInputTable() == null)
	   {
		   throw new CodingException("No input table specified for copy table."); 
	   }

	   if (getOutputTable() == null)
	   {
		   throw new CodingException("No output table specified for copy table."); 	   
	   }
   }

   
   protected boolean isDefaultExecutableInWorkspace()
   {
       return true; // Allow calls to be made against the workspace
   }
   

}
