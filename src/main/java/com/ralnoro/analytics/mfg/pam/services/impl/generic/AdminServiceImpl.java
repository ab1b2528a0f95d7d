/*
 * Serves administrative requests by building a command object for each operation, running it
 * against the injected DAOs, and reading the result back from the command once execute returns.
 * Runtime properties flow from the runtime-property DAO into the shared ConfigProvider each time
 * they are fetched, so an update is followed by a re-fetch to keep that provider current. Log
 * listings and log text come from the injected LogAccessService, while two static helpers call the
 * file-system log service directly. Each caught failure is handed to
 * PAMException.validateAndThrowPAMException together with an exception code specific to the
 * operation.
 */
package com.ralnoro.analytics.mfg.pam.services.impl.generic;

import com.ralnoro.analytics.mfg.pam.common.command.LogDetailsByCommandId;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.util.ConfigProvider;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DefaultPropertyDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.RuntimePropertyDAO;
import com.ralnoro.analytics.mfg.pam.dc.dto.ConfigurationParametersDTO;
import com.ralnoro.analytics.mfg.pam.model.domain.DefaultProperty;
import com.ralnoro.analytics.mfg.pam.model.domain.RuntimeProperty;
import com.ralnoro.analytics.mfg.pam.model.dto.LogInfo;
import com.ralnoro.analytics.mfg.pam.services.AdminService;
import com.ralnoro.analytics.mfg.pam.services.LogAccessService;
import com.ralnoro.analytics.mfg.pam.services.command.FetchConfigurationParametersCommand;
import com.ralnoro.analytics.mfg.pam.services.command.FetchDefaultPropertiesCommand;
import com.ralnoro.analytics.mfg.pam.services.command.FetchReportTablesCommand;
import com.ralnoro.analytics.mfg.pam.services.command.FetchRuntimePropertiesCommand;
import com.ralnoro.analytics.mfg.pam.services.command.ResetCacheCommand;
import com.ralnoro.analytics.mfg.pam.services.command.UpdateDefaultPropertyCommand;
import com.ralnoro.analytics.mfg.pam.services.command.UpdateRuntimePropertyCommand;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Class file for AdminServiceImpl. provides service implementations related to
 * Admin activities like runtime properties, logs info and so on.
 * 
 */
public class AdminServiceImpl implements AdminService {

	// the admin dao.
	@Autowired
	private RuntimePropertyDAO runtimePropertyDAO;
	
	/**
	 * Shared configuration holder that receives the runtime properties each time
	 * getRuntimeProperties loads them.
	 */
	@Autowired
	private ConfigProvider configProvider;

	/**
	 * Source of log listings and log contents for getAllLogs and the instance getLogContents; the
	 * static helpers below do not use it.
	 */
	@Autowired	
	private LogAccessService logAccessService;
	
	// the default property dao.
	@Autowired
	private DefaultPropertyDAO defaultPropertyDAO;
	
	/**
	 * Returns the admin dao
	 * 
	 * @return the runtimePropertyDAO
	 */
	public RuntimePropertyDAO getRuntimePropertyDAO() {
		return runtimePropertyDAO;
	}

	/**
	 * Sets the admin dao.
	 * 
	 * @param runtimePropertiesDAO
	 *            the admin dao to set
	 */
	public void setRuntimePropertyDAO(RuntimePropertyDAO runtimePropertiesDAO) {
		this.runtimePropertyDAO = runtimePropertiesDAO;
	}
	
	
	/**
	 * Returns the defaultPropertyDAO
	 * 
	 * @return the defaultPropertyDAO
	 */
	public DefaultPropertyDAO getDefaultPropertyDAO() {
		return defaultPropertyDAO;
	}

	/**
	 * Sets the default property dao.
	 * 
	 * @param defaultPropertyDAO
	 *            the default property dao to set
	 */
	public void setDefaultPropertyDAO(DefaultPropertyDAO defaultPropertyDAO) {
		this.defaultPropertyDAO = defaultPropertyDAO;
	}

	/**
	 * 
	 * @see com.ralnoro.analytics.mfg.pam.services.AdminService#getRuntimeProperties()
	 */
	@Override
	public List<RuntimeProperty> getRuntimeProperties() throws PAMException {

		// create command for runtime properties
		FetchRuntimePropertiesCommand dsdCmd = new FetchRuntimePropertiesCommand(
				runtimePropertyDAO, null);

		// execute the command.
		try {
			// The command was built with the DAO and a null second argument, and its result is
			// read only after this call returns.
			dsdCmd.execute();
		} catch(PAMException e){
			// Only PAMException is caught here, so any other exception from execute propagates
			// unchanged, unlike the other operations, which catch Exception.
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FETCH_RUNTIME_PROPERTIES_TXT);
		}

		// get all runtime properties from command.
		List<RuntimeProperty> runtimeProperties = dsdCmd
				.getRuntimeProperties();

		// update the config provider with runtime properties.
		if (runtimeProperties != null) {
			// Skipped when the command yields null, so in that case the provider keeps the values
			// it already had.
			configProvider.updateFromRuntimeProperties(runtimeProperties);
		}
		
		// return back the runtime properties
		return runtimeProperties;
	}

	/**
	 * 
	 * @see com.ralnoro.analytics.mfg.pam.services.AdminService#updateRuntimeProperty(RuntimeProperty)
	 */
	@Override
	public void updateRuntimeProperty(RuntimeProperty property)
			throws PAMException {

		// create command to update runtime property.
		UpdateRuntimePropertyCommand urpCmd = new UpdateRuntimePropertyCommand(
				runtimePropertyDAO, property);

		// execute the command
		try {
			// The write goes first; the re-fetch that follows reloads every runtime property and
			// pushes them into the ConfigProvider, so later configuration reads see the new value.
			urpCmd.execute();
			getRuntimeProperties();
		} catch (Exception e) {
			// Failures from both the write and the re-fetch are handled here under the update
			// code.
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_UPDATE_RUNTIME_PROPERTIES_TXT);
		}
	}

	@Override
	public List<LogInfo> getAllLogs() throws PAMException {
		// The raw list from the log service is filtered: entries flagged as belonging to an
		// unknown user are dropped, so three logs of which one has isUnknownUser() true yield a
		// list of two.
		List<LogInfo> unfilteredLogList = null;
		List<LogInfo> logList = new ArrayList<LogInfo>();
		try
        {
			unfilteredLogList = logAccessService.getAllLogs();
			// A null list from the service raises NullPointerException here, which the catch below
			// handles like any other failure.
			for (LogInfo logInfo : unfilteredLogList) {
				if (!logInfo.isUnknownUser())
					logList.add(logInfo);
			}	        
        }
        catch (Exception e){ 
			// Catching Exception also takes in unchecked exceptions, such as the RuntimeException
			// that the file-system log service wraps around a PAMException.
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FETCH_LOG_LIST_TXT);
		}
        // On success this is a new list built here, not the service's own list.
        return logList;
	}

	@Override
	public String getLogContents(LogInfo logInfo, boolean asHtml)throws PAMException {
		String logContents = null;
       
    	try {
    		// asHtml is passed through unchanged; the file-system implementation returns either
    		// raw text or an escaped HTML page.
    		logContents = logAccessService.getLogContents(logInfo, asHtml);          
        }
        catch (Exception e){ 
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FETCH_LOG_CONTENTS_TXT);
		}
		return logContents;
	}
      		    
	
	
	
	public static String getLogContents(String logName, String userPath)
   {
   	// Static helper that bypasses the injected service and calls the file-system implementation
   	// directly; that call returns an empty string when the log cannot be read.
   	return FileSystemLogAccessServiceImpl.getLogContents(logName, userPath);
   }
    
    public static List<LogDetailsByCommandId> getLogContent (String projectOwnerId, String commandId) throws Exception
    {
		// Gives null rather than an exception when the underlying read fails with PAMException,
		// because the callee catches it.
		return FileSystemLogAccessServiceImpl.getLogsContents (projectOwnerId, commandId);
    }

	@Override
	public List<ConfigurationParametersDTO> gethouseKeepingProperties()
			throws PAMException {
		List<ConfigurationParametersDTO> configurationParameter = null;
		 try {
			 // A fresh command for each call; the single flag set before execute selects the
			 // housekeeping group, and the two methods below differ only in which flag and
			 // exception code they use.
			 FetchConfigurationParametersCommand fetchConfigurationParametersCommand = new FetchConfigurationParametersCommand();
				fetchConfigurationParametersCommand.setHousekeepingProperties(true);
				fetchConfigurationParametersCommand.execute();
	    	    configurationParameter = fetchConfigurationParametersCommand
	    			.getConfigurationParameter();	
	 }catch (Exception e){ 
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FETCH_HOUSEKEEPING_PROPERTIES_TXT);
		}
	 return configurationParameter;
	}
	
	
	@Override
	public List<ConfigurationParametersDTO> getSystemLocationProperties()
			throws PAMException {
		List<ConfigurationParametersDTO> configurationParameter = null;
		 try {
			 FetchConfigurationParametersCommand fetchConfigurationParametersCommand = new FetchConfigurationParametersCommand();
			 // Selects the location group in the same way as the housekeeping fetch above.
			 fetchConfigurationParametersCommand.setSystemLocationProperties(true);
			 fetchConfigurationParametersCommand.execute();
	    	    configurationParameter = fetchConfigurationParametersCommand
	    			.getConfigurationParameter();	
	 }catch (Exception e){ 
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FETCH_LOCATION_PROPERTIES_TXT);
		}
	 return configurationParameter;
	}
	
	

	@Override
	public List<ConfigurationParametersDTO> getSystemLimitProperties()
			throws PAMException {
		List<ConfigurationParametersDTO> configurationParameter = null;
		 try {
			 FetchConfigurationParametersCommand fetchConfigurationParametersCommand = new FetchConfigurationParametersCommand();
			 // Selects the system limit group in the same way as the fetches above.
			 fetchConfigurationParametersCommand.setSystemLimitProperties(true);
			 fetchConfigurationParametersCommand.execute();
	    	    configurationParameter = fetchConfigurationParametersCommand
	    			.getConfigurationParameter();	
	 }catch (Exception e){ 
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FETCH_SYSTEM_LIMIT_PROPERTIES_TXT);
		}
	 return configurationParameter;
	}


	@Override
	public void resetCache() throws PAMException {
		 try {
			 // Built with no arguments, so this class passes nothing into the reset.
			 ResetCacheCommand resetCacheCommand = new ResetCacheCommand();
			 resetCacheCommand.execute();
			} catch (Exception e) {
				PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_RESET_CACHE_TXT);
			}
	}

	@Override
	public List<DefaultProperty> getDefaultProperties() throws PAMException {
		FetchDefaultPropertiesCommand fetchDefaultPropertiesCommand = null;
		List<DefaultProperty> defaultProperties = null;
		try {
			
			// Uses a null second argument, as the runtime-property fetch does; the result is read
			// only after execute.
			fetchDefaultPropertiesCommand = new FetchDefaultPropertiesCommand(defaultPropertyDAO,null);
			fetchDefaultPropertiesCommand.execute();
			defaultProperties = fetchDefaultPropertiesCommand.getDefaultProperties();
		} catch (Exception e) {
			
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FETCH_DEFAULT_PROPERTIES_TXT);
		}

		return defaultProperties;
	}

	@Override
	public void updateDefaultProperty(List<DefaultProperty> properties) throws PAMException {
		
		// The whole list goes to one command and a single execute call; unlike runtime properties,
		// no ConfigProvider refresh follows.
		UpdateDefaultPropertyCommand updateDefaultPropertyCommand = new UpdateDefaultPropertyCommand(defaultPropertyDAO,properties);
		try {
			updateDefaultPropertyCommand.execute();
		} catch (Exception e) {
			
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_UPDATE_DEFAULT_PROPERTIES_TXT);
		}
		
	}

	@Override
	public List<RuntimeProperty> getPortleConfigurationProperties()
			throws PAMException {

		FetchReportTablesCommand fetchReportTablesCommand = new FetchReportTablesCommand();
		try {
			fetchReportTablesCommand.execute();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FETCH_PORTLET_PROPERTIES_TXT);
		}
		
		// An empty portlet configuration list is returned as null, so callers must test for null
		// rather than for an empty list.
		if(fetchReportTablesCommand.getPortleConfiguration().size() > 0)
		return fetchReportTablesCommand.getPortleConfiguration();
		else return null;
	}

}
