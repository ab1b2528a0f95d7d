/*
 * Static helpers that keep platform objects on a risk session as attributes keyed by class names
 * and read platform data for that session. The user context is stored under the
 * UserContextInterface class name and the session lock token under this class's name;
 * unlockSession needs both, so setUserContext and lockSession must run on a session before it.
 * Other helpers read a password, a server, a stripped user id or stored process prompts through
 * the user context or the information service.
 */
package com.ralnoro.solutions.risk.foundation;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.util.SasPasswordString;

import org.apache.log4j.Logger;

public class FoundationHelper {
    private static Logger log = Logger.getLogger(FoundationHelper.class);
    
    public FoundationHelper() {}

    public static UserContextInterface getUserContext(RiskSession session) {
        return (UserContextInterface)session.getAttribute(UserContextInterface.class.getName());
    }
  
   protected static void setUserContext(RiskSession session, UserContextInterface uci) {
       session.setAttribute(UserContextInterface.class.getName(),uci);
   }

   protected static void lockSession(RiskSession session, SessionContextInterface sci) throws Exception {
       log.debug("locking session...");
       // The object returned by lock is what unlockSession later passes to unlock, so it is kept
       // on the risk session under this class's name.
       Object lock = sci.lock(FoundationHelper.class.getName());
       session.setAttribute(FoundationHelper.class.getName(),lock);
   }
   protected static void unlockSession(RiskSession session) throws Exception {
       UserContextInterface uci = getUserContext(session);
       SessionContextInterface sci = uci.getSessionContext();
       log.debug("Unlocking session...");
       sci.unlock(session.getAttribute(FoundationHelper.class.getName()));
   }



   public static String getPassword(RiskSession session, String domain) throws Exception {
       UserContextInterface uci = FoundationHelper.getUserContext(session);
       UserIdentityInterface identity = uci.getIdentityByDomain(domain);
       String password = identity.getCredential().toString();
       // Credentials already in encoded form are returned as they are; clear text is encoded with
       // the fixed key given here before it is returned.
       if (!SasPasswordString.isEncoded(password)) {// Clear text password
           password = SasPasswordString.encode("sas001", password);
       }
       return password;
   }
   
   public static ServerInterface getServer(UserContextInterface userContext) throws Exception {
      IdentityInterface person = userContext.getPerson();    
      RepositoryInterface repository = (RepositoryInterface) person.getRepository();
      return repository.getServer();
   }
   
   public static String getResolvedUserid(UserContextInterface uci) throws Exception {
       String userId = uci.getResolvedUserId();
       // Removes the first @ and everything after it, for example u1@realm becomes u1 and a@b@c
       // becomes a; ids without @ are returned unchanged.
       return userId.replaceAll("@.*$","");
   }

    public static PromptValuesInterface getPromptsForStoredProcess( UserContextInterface user, String path, InformationServiceInterface informationService ) throws Exception {
    	return getPromptsForStoredProcess(user, new PathUrl(path), informationService );
    }
    public static PromptValuesInterface getPromptsForStoredProcess( UserContextInterface user, PathUrl path, InformationServiceInterface informationService ) throws Exception {
    	StoredProcessInterface stp= (StoredProcessInterface) informationService.getObjectByPath(user, path);
    	// A path that resolves to nothing is reported as an illegal argument whose message names
    	// the path.
    	if( stp == null ) {
    		throw new IllegalArgumentException("Stored process at :\n" + path + "\n not found");
    	}
    	StoredProcess2Interface stp2= (StoredProcess2Interface) stp.newServiceObject();
    	PromptValuesInterface promptValues = stp2.getPromptValues();
    	// The service object is only needed to read the prompt values, so it is destroyed before
    	// they are returned.
    	stp2.destroy();
    	return promptValues;
    }
}
