/*
 * Logs users in and out through the security manager. While a login is being prepared, the
 * thread's security context is switched to a configured trusted user. Password logins authenticate
 * directly. Null-password logins get a generated one-time password for the user, log on with it,
 * then request a second one for the security manager login. Login and OTP generation first block
 * until a background thread sees the application initialized, an authentication manager injected
 * and OTP generation ready; that per-instance flag is only ever set to true.
 */
package com.ralnoro.analytics.crm.security;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.coordinator.StartupCompleteLatches;
import com.ralnoro.ci.services.common.util.SessionUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.framework.commons.holders.SessionHolder;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.svcs.authentication.helper.SpringSecurityContextFactory;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Implementation of the internal security service. This provides a
 * consistent means of interaction even with the evolving authentication stack.
 * 
 * This service defaults to the current context.
 * 
 * This object is Spring managed.
 *
 */
@SuppressWarnings("javadoc")
public class InternalSecurityServiceImpl implements InternalSecurityService {

	/**
	 * Static, so shared by all instances; gives each waiter thread a distinct number in its name.
	 */
	private static AtomicInteger threadNameInt = new AtomicInteger(0);

	/**
	 * Volatile because the waiter thread polls this field until the Spring setter injects a
	 * manager.
	 */
	private volatile AuthenticationManager authenticationManager = null;
	private String trustedUserName = null;
	private String trustedUserPassword = null;

	/**
	 * Shared between waitForInitComplete and the waiter thread; once set true it is never reset,
	 * so later calls skip waiting entirely.
	 */
	private final AtomicBoolean initialized = new AtomicBoolean(false);
	
	@Override
	public MAUser login(SID sid) throws ApplicationException {
		MASessionInterface session = MASessionHelper.getMASession(sid);
		MAUser maUser = session.getMAUser();
		// Only loads thread holders from the existing session; unlike the other logins it neither
		// waits for initialization nor calls the security manager.
		setupHolders(maUser);
		return maUser;
	}

	@Override
	public MAUser login(String username, String password, int clientType) throws ApplicationException {
		return login(username, password, null, clientType);
	}
	
	@Override
	public MAUser login(String username, String password, String domain, int clientType) throws ApplicationException {
		return loginAsRemote(username, password, domain, clientType);
	}

	@Override
	public MAUser login(String username, int clientType) throws ApplicationException {
		return loginAsRemote(username, null, null, clientType);
	}
	
	/**
	 * Returns without effect for a null user; otherwise fills the calling thread's locale,
	 * security context and session holders from the user's session and leaves them set for the
	 * caller to clear.
	 */
	public static void setupHolders(MAUser user) throws ApplicationException {
		if(null == user) {
			return;
		}
		MASessionInterface session = MASessionHelper.getMASession(user.getSessionId());
		LocaleHolder.set(session.getLocale());
		SecurityContextHolder.setContext(session.getSecurityContext());
		SessionHolder.set(SessionUtil.getSASSession(session.getSecurityContext()));
	}

	
	private MAUser loginAsRemote(String username, String password, String domain, int clientType) throws ApplicationException {		
		// Blocks before any context is touched, so a login during startup waits rather than
		// failing.
		waitForInitComplete(username);
		MAUser rv = null;
        
        try {
            SecurityManagerInterface smi = SecurityManagerFactory.getInstance().getSecurityManager();

            //set the context to the trusted user
            SpringSecurityContextFactory securityContextFactory = new SpringSecurityContextFactory();
            securityContextFactory.setAuthenticationManager(authenticationManager);
            // The following calls, including password generation, run under the trusted user's
            // context.
            SecurityContext sc = securityContextFactory.newSecurityContext(trustedUserName, trustedUserPassword, false);
            SecurityContextHolder.setContext(sc);            
            // Cleared again in the finally block whether the login succeeds or throws.
            BusinessInterfaceFactory.setParentContext(WebAppContext.getContext());
            
            // A null password selects the generated-password path, which login(username,
            // clientType) always takes.
            if(null == password) {
            	UserContextInterface uci = WebAppContext.getSecuredLocalUser();
            	UserIdentityInterface ii = uci.getAuthServer().generatePassword(username);
                String iiUsername = (String) ii.getPrincipal();
                String iiPassword = (String) ii.getCredential();
                
                WebAppContext.getAuthenticationHelper().logon(iiUsername, iiPassword);
                
                /*
                 * Clear the context and get a new fully authenticated OTP.
                 */
    			SecurityContextHolder.clearContext();
                
                // After the context is cleared, a second password is generated and that one, not
                // the first, goes to the security manager.
                ii = uci.getAuthServer().generatePassword(username);
                iiUsername = (String) ii.getPrincipal();
                iiPassword = (String) ii.getCredential();

    			// Passes a null domain on this path, whatever domain the caller supplied.
    			rv = smi.login(iiUsername, iiPassword, null, clientType, null);  
            } else {
            	WebAppContext.getAuthenticationHelper().logon(username, password);
            	SecurityContextHolder.clearContext();
            	rv = smi.login(username, password, domain, clientType);
            }
        } catch (ApplicationException e) {
        	// Clearing on failure keeps the trusted user's context off the thread;
        	// ApplicationException is rethrown unchanged while other exceptions are wrapped below.
        	SecurityContextHolder.clearContext();
        	throw e;
        } catch (Exception e) {
        	SecurityContextHolder.clearContext();
        	throw new ApplicationException(e);
        } finally {
			BusinessInterfaceFactory.clearParentContext();
		}
        
        return rv;
	}
	
    @Override
    public Map<AuthKey, String> generateOTP(String username) throws ApplicationException {
		waitForInitComplete(username);
    	
        // TreeMap orders entries by enum declaration, so USERID always precedes PASSWORD.
        Map<AuthKey, String> rv = new TreeMap<AuthKey, String>();
        try {
            //clear the context
            SecurityContextHolder.clearContext();
            
            //generate an OTP using the existing clients UserContextInterface
            UserContextInterface uci = WebAppContext.getSecuredLocalUser();
            synchronized(this) { //prevents 2 threads from getting into this block at the same time.
	            UserIdentityInterface ii = uci.getAuthServer().generatePassword(username);
	            String iiUsername = (String) ii.getPrincipal();
	            String iiPassword = (String) ii.getCredential();
	            rv.put(AuthKey.USERID, iiUsername);
	            rv.put(AuthKey.PASSWORD,  iiPassword);
            }
        } catch (Exception e) {
        	throw new ApplicationException(e);
        } finally {
        	//clear the context
            SecurityContextHolder.clearContext();
        }
        return rv;
    }
    
    /**
     * Every call made while uninitialized starts its own waiter thread, so concurrent early
     * callers may start several; all of them poll the shared flag once a second. Interruption ends
     * the wait with a RuntimeException.
     */
    private void waitForInitComplete(String username) {
    	if(!initialized.get()) {
    		new WaitUntilOTPCanBeGenerated(username).start();
    	}
    	while(!initialized.get()) {
    		try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
    	}
    }
    
    /**
     * Waits until the application has an authentication manager, is fully initialized
     * and can generate an OTP, then marks this service as initialized.
     */
    private class WaitUntilOTPCanBeGenerated extends Thread {
    	
    	private final String username;
    	
    	public WaitUntilOTPCanBeGenerated(String username) {
    		this.username = username;
    	}
    	
    	@Override
    	public void run() {
    		
    		// Produces names such as "WaitUntilOTPCanBeGenerated for user1 - 3", using the counter
    		// to tell waiters apart.
    		Thread.currentThread().setName("WaitUntilOTPCanBeGenerated for "+username+" - "+threadNameInt.incrementAndGet());
    		
    		try {
    			// Both conditions must hold before the latch is built, since it needs the secured
    			// local user and the authentication manager.
    			while(!WebAppContext.isInitialized() || null == authenticationManager) {
					Thread.sleep(1000);
    			}
    			
    			StartupCompleteLatches
    			.canGenerateOTPLatch(
    					WebAppContext.getSecuredLocalUser(), 
    					authenticationManager, 
    					username)
    			.waitForStartupComplete();
    			
        	} catch (InterruptedException e) {
        		// On interruption the flag stays false and this thread ends; callers keep polling
        		// until another waiter succeeds.
        		throw new RuntimeException(e);
        	}
    		
    		// Releases every caller looping in waitForInitComplete within about one second.
    		initialized.set(true);
    		
    	}
    	
    }

	@Override
	public void logout() throws ApplicationException {
		try {
			// Set for both logout calls and cleared in the outer finally.
			BusinessInterfaceFactory.setParentContext(WebAppContext.getContext());
			try {
				SecurityManagerInterface smi = SecurityManagerFactory.getInstance().
						getSecurityManager();   
				// A null context is passed to the security manager; the inner finally then runs
				// the logoff even if this call throws.
				smi.logout((SecurityContext)null);
			} finally {
				WebAppContext.getAuthenticationHelper().logoff();
			}
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new ApplicationException(e);
		} finally {
			BusinessInterfaceFactory.clearParentContext();
		}
	}

	/**
	 * Used with the trusted password to build the security context that loginAsRemote runs under.
	 */
	public void setTrustedUserName(String name) {
		this.trustedUserName = name;
	}
	
	public void setTrustedUserPassword(String password) {
		this.trustedUserPassword = password;
	}
	
	@Autowired
	public void setAuthenticationManager(AuthenticationManager authManager) {
		this.authenticationManager = authManager;
	}
}
