/*
 * Returns the foundation repository from the authentication server of the current local user, as
 * given by the subclass's session factory. A missing local user gives null rather than an error;
 * any other failure is logged and rethrown unchecked.
 */
package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;

import org.apache.log4j.Logger;

public abstract class FoundationRepositoryFactory {
    private static final String className = FoundationRepositoryFactory.class.getName();
    private static Logger logger = Logger.getLogger(className);
    
    abstract UserSessionFactory getUserSessionFactory(); 

    public  RepositoryInterface getFoundationRepository() {
        try{
            UserContextInterface userContext =  getUserSessionFactory().getLocalUser();
            if (userContext == null){
                return null;
            }
            
            return userContext.getAuthServer().getFoundationRepository();

        }catch(Exception e){
            logger.error("getFoundationRepository() failed", e);
            throw new RuntimeException(e);
        }
    }
    
}
