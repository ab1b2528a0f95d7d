package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.common.FCMRAuditorAware;
import com.ralnoro.analytics.factoryminer.persistence.entity.RunAsEntity;
import com.ralnoro.analytics.factoryminer.persistence.repository.RunAsRepository;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.RunAsService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.RunAs;
import com.ralnoro.analytics.factoryminer.services.mapper.RunAsMapper;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.metadata.OMRIdentityGroup;
import com.ralnoro.services.information.metadata.OMRPerson;
import com.ralnoro.services.information.metadata.PersonFilter;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;

import java.text.MessageFormat;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class RunAsServiceImpl extends AbstractService<RunAs> implements RunAsService
{
    private static final Logger logger = Logger.getLogger(RunAsServiceImpl.class);
    
    /**
     * Stores RunAsEntity rows keyed by a String id.
     */
    @Autowired
    private RunAsRepository repository;
    
    @Autowired
    private RunAsMapper mapper;
    
    /**
     * Supplies the current caller's name and group list, which getRunAsUsers uses to pick a RunAs
     * entry.
     */
    @Autowired
    private FCMRAuditorAware auditor;
    
    /**
     * Searched during validation for identity groups and persons, using a user context taken from
     * the session built by userSessionFactory.
     */
    @Autowired
    private InformationServiceInterface informationService;
    
    @Autowired
    private UserSessionFactory  userSessionFactory;
     
    public RunAsServiceImpl()
    {
        logger.trace("Create RunAsServiceImpl");
    }

    // the run as users
    private class RunAsUsers
    {
        /**
         * Set by getRunAsUsers to the single stored entry whose group the caller belongs to; it
         * stays null when nothing matches.
         */
        public RunAs runAs = null;
        /**
         * Read as the fallback when runAs is null.
         */
        public RunAs defaultRunAs = null;
    }
    
    @Override
    public RunAs find(String id) throws FactoryMinerException 
    {
        logger.trace("find(runAsId="+id+")");

        RunAs rtnVal;
        // findOne returns null for an unknown id, and the block below turns that into
        // ResourceNotFoundException instead of returning null.
        RunAsEntity entity = repository.findOne(id);
        
        // ensure it exists
        if (entity == null)
        {
            String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", 
                                                           BaseController.getClientsLocale()), 
                                              RunAsEntity.class.getSimpleName(), 
                                              id);
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }

        rtnVal = mapper.domain(entity);
        logger.trace("find("+id+") returns runAs="+rtnVal);
        
        return rtnVal;
    }
    
    @Override
    public List<RunAs> findAll(ListOptions listOptions) throws FactoryMinerException 
    {
        logger.trace("findAll()");
        // listOptions is not read, so every stored row is returned; this is why getRunAsUsers can
        // pass null.
        List<RunAsEntity> entities = repository.findAll();
        List<RunAs> rtnVal = mapper.domains(entities);
        if (logger.isDebugEnabled())
        {
            StringBuilder builder = new StringBuilder(1024);
            builder.append("findAll() returns:");
            // An empty result is logged as " null" even when the list itself is non-null.
            if ((rtnVal == null) || (rtnVal.size() == 0))
                builder.append(" null");
            else
            {
                for (RunAs obj : rtnVal)
                    builder.append("\n  ").append(obj);
            }
            logger.debug(builder.toString());
        }
        logger.trace("findAll() completed");
        
        return rtnVal;
    }

    @Override
    public RunAs create(RunAs domain) throws FactoryMinerException 
    {
        logger.trace("create(domain="+domain+")");

        // validate the domain
        validate(domain);
        
        // validate runs first because it may rewrite the run-as name, so the user@DOMAIN form is
        // what gets mapped and saved; a failed check throws before anything is written.
        RunAsEntity entity = mapper.entity(domain);
        entity = repository.save(entity);
        
        // ensure it exists
        if (entity == null)
        {
            String msg = MessageFormat.format(RB.getString("unable.to.find.saved.entity.fmt", 
                                                           BaseController.getClientsLocale()), 
                                              RunAsEntity.class.getSimpleName());
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }

        RunAs rtnVal = mapper.domain(entity);
        logger.trace("create(domain="+domain+") completed, returns runAs="+rtnVal);
        
        return rtnVal;
    }

    @Override
    public RunAs update(RunAs domain) throws FactoryMinerException 
    {
        logger.trace("update(domain="+domain+")");

        // validate the domain
        validate(domain);

        // The id comes from the domain object, so an unknown id fails below and no new row is
        // created.
        RunAsEntity entity = repository.findOne(domain.getId());

        // ensure it exists
        if (entity == null)
        {
            String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", 
                                                           BaseController.getClientsLocale()), 
                                              RunAsEntity.class.getSimpleName(), 
                                              domain.getId());
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }

        // update the fields
        entity.setBaseProjectPath(domain.getBaseProjectPath());
        // Together with the base project path above, only these fields are copied, so the id and
        // any other stored entity state stay unchanged; runAsName is already in the form that
        // validate produced.
        entity.setGroupName(domain.getGroupName());
        entity.setRunAsName(domain.getRunAsName());

        entity = repository.save(entity);
        
        // ensure it exists
        if (entity == null)
        {
            String msg = MessageFormat.format(RB.getString("unable.to.find.saved.entity.fmt", 
                                                           BaseController.getClientsLocale()), 
                                              RunAsEntity.class.getSimpleName());
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }

        RunAs rtnVal = mapper.domain(entity);
        logger.trace("update(domain="+domain+") completed, returns runAs="+rtnVal);
        
        return rtnVal;
    }

    @Override
    public void delete(String id) throws FactoryMinerException 
    {
        logger.trace("delete("+id+")");

        // does the run as exist
        if (!repository.exists(id))
        {
            String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", 
                                                           BaseController.getClientsLocale()), 
                                              RunAsEntity.class.getSimpleName(), 
                                              id);
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }

        // Existence is checked first, so a missing id is reported as ResourceNotFoundException
        // before delete is called.
        repository.delete(id);
        logger.trace("delete("+id+") completed");
    }

    @Override
    public String determineRunAsUserId() throws FactoryMinerException 
    {
        logger.trace("determineRunAsUserId()");
        
        // Throws if the caller matches more than one RunAs group.
        RunAsUsers runAsUsers = getRunAsUsers();
        String rtnVal = null;
        
        // When the caller matches no RunAs group, the fixed name sasfcmr@saspw is returned;
        // otherwise the matched entry's run-as name. Example: caller groups [A, B] with stored
        // groups A and C returns the run-as name stored for A.
        if ((runAsUsers.defaultRunAs == null) && (runAsUsers.runAs == null))
            rtnVal = "sasfcmr@saspw";
        else if (runAsUsers.runAs != null)
            rtnVal = runAsUsers.runAs.getRunAsName(); 
        else
            rtnVal = runAsUsers.defaultRunAs.getRunAsName(); 

        logger.trace("determineRunAsUserId() completed. returns->"+rtnVal);
        
        return rtnVal;
    }
    
    @Override
    public String determineProjectPath() throws FactoryMinerException 
    {
        logger.trace("determineProjectPath()");
        
        RunAsUsers runAsUsers = getRunAsUsers();
        String rtnVal = null;
        
        // With no matching entry the path is null, and no fixed default path applies.
        if ((runAsUsers.defaultRunAs == null) && (runAsUsers.runAs == null))
            rtnVal =  null;
        else if (runAsUsers.runAs != null)
            rtnVal =  runAsUsers.runAs.getBaseProjectPath(); 
        else
            rtnVal =  runAsUsers.defaultRunAs.getBaseProjectPath(); 

        // An empty stored path is treated as no path, so callers only ever get null or a non-empty
        // string.
        if ((rtnVal != null) && rtnVal.isEmpty())
            rtnVal = null;
        
        logger.trace("determineProjectPath() completed. returns->"+rtnVal);
        
        return rtnVal;
    }
    
    private RunAsUsers getRunAsUsers() throws FactoryMinerException 
    {
        RunAsUsers rtnVal = new RunAsUsers();

        List<String> groups =  auditor.getCurrentAuditorGroups();
        // Every RunAs row is loaded and scanned on each call.
        List<RunAs> runAsList = findAll(null);
        if ((runAsList != null) && !runAsList.isEmpty())
        {
            int foundCnt = 0;
            for (RunAs domain : runAsList)
            {
                // contains compares with equals, so group names must match exactly, including
                // case.
                if (groups.contains(domain.getGroupName()))
                {
                    foundCnt++;
                    rtnVal.runAs = domain;
                }
            }
            
            // The loop keeps counting after the first match so that duplicates are caught.
            // Example: caller groups [A, B] with stored rows for A and B gives foundCnt 2 and an
            // exception; a single match leaves runAs set to that entry.
            if (foundCnt > 1)
            {
                throw new FactoryMinerException("The user "+auditor.getCurrentAuditor()+" belongs to more than one RunAs group.");
            }
        }
        
        return rtnVal;
    }

    /**
     * Checks run in this order: the group, then the name format, then the user. The first failure
     * throws ResourceNotFoundException. The method changes domain by rewriting runAsName, and
     * create and update both depend on that change.
     */
    private void validate(RunAs domain) throws FactoryMinerException  
    {
        // ensure group exists in metadata
        boolean validName = validateMetadataGroup(domain.getGroupName());
        if (!validName)
        {
            String msg = MessageFormat.format(RB.getString("unable.to.find.metadata.entry.fmt", 
                                                           BaseController.getClientsLocale()), 
                                              "OMRIdentityGroup", 
                                              domain.getGroupName());
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }

        // validate the run as name, converting DOMAIN\\user to user@DOMAIN
        if (domain.getRunAsName().contains("\\"))
        {
            // split takes a regex, so the four source backslashes match one literal backslash.
            // "DOMAIN\" yields one part because trailing empty strings are dropped, and "a\b\c"
            // yields three parts; both fail the length check.
            String[] idParts = domain.getRunAsName().split("\\\\");
            if (idParts.length != 2)
            {
                String msg = MessageFormat.format(RB.getString("error.invalid.userid.format.fmt", 
                                                               BaseController.getClientsLocale()), 
                                                  domain.getRunAsName());
                logger.error(msg);
                throw new ResourceNotFoundException(msg);
            }
            domain.setRunAsName(idParts[1]+"@"+idParts[0]);
        }
        
        //  does the user exist in metadata
        validName = validateMetadataUser(domain.getRunAsName());
        if (!validName)
        {
            String msg = MessageFormat.format(RB.getString("unable.to.find.metadata.entry.fmt", 
                                                           BaseController.getClientsLocale()), 
                                              "OMRPerson", 
                                              domain.getRunAsName());
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }
    }
    
    /**
     * If the metadata search throws, the exception is logged and rethrown as FactoryMinerException.
     * Only a search that completes without a match is reported as an unknown group.
     */
    private boolean validateMetadataGroup(String name) throws FactoryMinerException
    {   
        logger.trace("validateMetadataGroup(name="+name+")");

        boolean rtnVal = false;

        // The metadata session is built from the security context of the current thread.
        SecurityContext securityContext = SecurityContextHolder.getContext();
        SessionContextInterface localSession = userSessionFactory.getLocalSession(securityContext);
        
        try
        {
            UserContextInterface uci = localSession.getUserContext();
            Filter filter = new Filter();
            // The search filters on Name, but the loop below still compares each result, so only a
            // group whose name equals the argument exactly returns true.
            FilterComponent fc1 = new FilterComponent("Name", 0, name);
            filter.setFilterComponent(fc1);
            filter.setType("IdentityGroup");
            List<?> groups = informationService.search(uci, filter);
            for (Object obj : groups)
            {
                // A result that is not an OMRIdentityGroup fails this cast, and the catch below
                // rethrows the failure as FactoryMinerException.
                OMRIdentityGroup group = (OMRIdentityGroup)obj;
                String gName = group.getName();
                if (name.equals(gName))
                {
                    rtnVal = true;
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            logger.error(ex);
            throw new FactoryMinerException(ex);
        }

        logger.trace("validateMetadataGroup(name="+name+") completed");

        return rtnVal;
    }

    /**
     * Accepts only names of the form id@saspw (the domain is compared ignoring case), and only
     * when that id resolves to an internal metadata account. Any exception is logged and rethrown
     * as FactoryMinerException.
     */
    private boolean validateMetadataUser(String runAsName) throws FactoryMinerException {
    	
        logger.trace("validateMetadataUser(name="+runAsName+")");

        boolean rtnVal = false;

        SecurityContext securityContext = SecurityContextHolder.getContext();
        SessionContextInterface localSession = userSessionFactory.getLocalSession(securityContext);
        try
        {
        	UserContextInterface uci = localSession.getUserContext();

            // parse the id into id and domain name
        	String[] idParts = runAsName.split("@");
        	
        	if (idParts.length != 2)
        		return false;
        	
        	if ("saspw".equalsIgnoreCase(idParts[1]))
        	{
        		// internal user in metadata
        		PersonFilter filter = new PersonFilter("Name", 0, idParts[0]);
        		List<?> users = informationService.search(uci, filter);
        		// If no person or several persons match, the result stays false.
        		if (users.size() == 1)
        		{
	            	  OMRPerson internalUser = (OMRPerson)users.get(0);
	            	  if (internalUser.getInternalAccountOptions() != null)
	            		  rtnVal = true;
        		}
               
        	}
        	else
        	{
        		// only internal metadata users are supported
            	String msg = MessageFormat.format(RB.getString("error.support.exists.for.internal.users.only.fmt", 
                                                               BaseController.getClientsLocale()), 
            			                                        runAsName);
        	    // The message is only logged here. The false result then makes validate throw its
        	    // own OMRPerson not-found error.
        	    logger.error(msg);
        	}
        }
        catch (Exception ex)
        {
            logger.error(ex);
            throw new FactoryMinerException(ex);
        }

        logger.trace("validateMetadataUser(name="+runAsName+") completed");

        return rtnVal;
    }
}
