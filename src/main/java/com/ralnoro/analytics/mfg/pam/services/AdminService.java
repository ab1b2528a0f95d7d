package com.ralnoro.analytics.mfg.pam.services;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dc.dto.ConfigurationParametersDTO;
import com.ralnoro.analytics.mfg.pam.model.domain.DefaultProperty;
import com.ralnoro.analytics.mfg.pam.model.domain.RuntimeProperty;
import com.ralnoro.analytics.mfg.pam.model.dto.LogInfo;

import java.util.List;

/**  
 * This interface provides administrative services
 * such as properties, logs and cache handling.
 * 
 *
 */
public interface AdminService {

    /**
     * This method fetches all the runtime properties that are
     * used for configuring PAM
     */
    List<RuntimeProperty> getRuntimeProperties() throws PAMException;

    /**
     * This method updates the runtime property.
     * 
     *
     * @throw PAMException - thrown when encountered an exception 
     * while updating the runtime property
     */
    void updateRuntimeProperty(RuntimeProperty pamRuntimeProperty) throws PAMException;

    /**
     * This method returns all the logs.
     * 
     *
     * @return List<LogInfo>- The list of logs.
     */
    List<LogInfo> getAllLogs() throws PAMException;

    /**
     * This method returns the log contents. This method returns 
     * partial contents when full contents is set to false. This
     * can fail if the log is too big.
     * 
     *
     * @return String - The contents of the log.
     */
    String getLogContents(LogInfo logInfo, boolean completeContents) throws PAMException;

    /**
     * This method returns the house keeping properties.
     *  
     *
     * @return List<ConfigurationParametersDTO>- The list of properties.
     */
    List<ConfigurationParametersDTO> gethouseKeepingProperties() throws PAMException;

    /**
     * This method returns the system locations for uploads and
     * temporary processing.
     * 
     *
     * @return List<ConfigurationParametersDTO>- The list of properties.
     */
    List<ConfigurationParametersDTO> getSystemLocationProperties() throws PAMException;

    /**
     * This method returns the sytem limits for tag data processing.
     * 
     *
     * @return List<ConfigurationParametersDTO>- The list of properties.
     */
    List<ConfigurationParametersDTO> getSystemLimitProperties() throws PAMException;

    /**
     * This method resets the cache on the server.
     * 
     *
     */
    void resetCache() throws PAMException;

    /**
     * This method returns the default properties.
     * 
     *
     * @return List<DefaultProperty>- The list of properties.
     */
    List<DefaultProperty> getDefaultProperties() throws PAMException;

    /**
     * This method updates the default properties.
     * 
     *
     * @param defaultProperties the default properties
     *
     */
    void updateDefaultProperty(List<DefaultProperty> defaultProperties) throws PAMException;

    /**
     * This method loads the portlet configuration properties.
     *
     */
    List<RuntimeProperty> getPortleConfigurationProperties() throws PAMException;
}
