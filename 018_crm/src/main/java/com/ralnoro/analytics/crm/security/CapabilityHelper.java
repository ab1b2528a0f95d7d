package com.ralnoro.analytics.crm.security;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

/**
 * Static check run before an action that needs a capability. It returns normally only when the
 * session's user holds the capability; every other outcome throws.
 */
public class CapabilityHelper {
   
   /**
    * Verifies that the user of the given session has been granted the capability.
    * 
    * @param campCommDiagramName name of the object acted on, may be null
    * @param capability the required capability
    * @param log log for warning and debug output, may be null
    * @param sid the user's session id
    * @throws ApplicationException if the capability is missing or the user cannot be found
    */
   public static void requireCapability(String campCommDiagramName, String capability, Log log, SID sid) throws ApplicationException
   { 

      // The user is looked up by SID through the session cache. A null result is reported as an
      // ApplicationException, not as a missing capability.
      MAUser user = MASessionHelper.getMAUser(sid);
     
      if (null != user){
      
         if (!user.allowAction(capability) ){
            
            
            // The message is built only when warn output is enabled, so a null log or a disabled
            // level costs nothing.
            if (null != log && log.isWarnEnabled()){
               StringBuffer stb = new StringBuffer();
               stb.append("User ");
               stb.append(user.getUserName());
               stb.append(" requires capability ");
               stb.append(capability);
               if (null != campCommDiagramName){
                  stb.append(" in order to perform the requested action on campaign/group/communication/diagram ");
                  stb.append(campCommDiagramName);
               }              
               stb.append(" but has not been granted it");
               
               log.warn(stb);
            }
            
            // The name is passed as the message argument even when null; in that case the
            // anonymous error code is chosen.
            String [] args = {campCommDiagramName};
            //the error code that is thrown is determined by whether campCommDiagramName is null
            throw new UserException(((null == campCommDiagramName?ErrorCode.NO_CAPABILITY_ANONYMOUS:ErrorCode.NO_CAPABILITY)), args);
         }
         else {
            // A successful check is logged only at debug level.
            if (null != log && log.isDebugEnabled()){
               StringBuffer stb = new StringBuffer();
               stb.append("Validated that User ");
               stb.append(user.getUserName());
               stb.append(" hass capability ");
               stb.append(capability);
               if (null != campCommDiagramName){
                  stb.append(" in order to perform this action on campaign/communication/diagram/group ");
                  stb.append(campCommDiagramName);
               }              
               
               log.debug(stb);
            }
         }
         
      }
      
      else {
         throw new ApplicationException("Unable to obtain user properties for SID " + sid);
      }
   }
}
