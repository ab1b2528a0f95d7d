/*
 * Builds an EngineConfiguration from an engine's settings on the metadata server reached through
 * the given session. getProperties walks from the user context to its first server, then to the
 * first SoftwareComponent matched by name and that component's first property set, and copies that
 * set into a Properties object. getEngineConfiguration then reads the execution mode key from it.
 * Any exception along this path is logged and replaced by the default configuration.
 */
package com.ralnoro.tap.configuration.data.internal;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.tap.configuration.EngineConfiguration;
import com.ralnoro.tap.configuration.data.EngineConfigurationRepository;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class OMREngineConfigurationRepository implements EngineConfigurationRepository {

	private final String EXECUTION_MODE_PROPERTY_NAME = "policyengine.execution.mode";
	private final Logger _logger = Logger
			.getLogger(OMREngineConfigurationRepository.class);
	private final SessionContextInterface _session;

	public OMREngineConfigurationRepository(SessionContextInterface session) {
		_session = session;
	}

	@Override
	public EngineConfiguration getEngineConfiguration(String engineName) {
		try {
			Properties properties = getProperties(_session, engineName);
			if (_logger.isTraceEnabled()) {
				_logger.trace("Loaded configuration properties from ["
						+ engineName + "]:" + properties.toString());
			}
			// A missing key gives null here, which EngineConfiguration treats as an invalid mode
			// and maps to REALTIME.
			String executionMode = properties
					.getProperty(EXECUTION_MODE_PROPERTY_NAME);
			EngineConfiguration engineConfiguration = new EngineConfiguration(
					engineName, executionMode);
			return engineConfiguration;
		} catch (Exception e) {
			_logger.warn("Could not retrive configuration properties.", e);
			// The fallback carries the default name, not engineName, so getName on the result does
			// not show which engine was asked for.
			return new EngineConfiguration();
		}

	}
	
    private Properties getProperties(SessionContextInterface sci, String softwareName) throws IllegalStateException, RemoteException, ServiceException{

        UserContextInterface userContext = sci.getUserContext();

        List allServers = userContext.getServers();
        // Only the first server is consulted below, so with several servers the order returned by
        // getServers decides which one is searched.
        if(allServers.isEmpty()){
            throw new RTDMException ("Session not associated with a server.");
        }

        ServerInterface server = (ServerInterface) allServers.get(0);

        Filter filter = new Filter();
        FilterComponent fc1 = new FilterComponent("Name", 0, softwareName);
        fc1.setAggregation(0);
        filter.setFilterComponent(fc1);
        filter.setType("SoftwareComponent");

        List softwareComponents = server.search(filter);

        // A null result and an empty list are handled alike, and the same holds for the property
        // set and property checks below.
        if(softwareComponents == null){
            throw new RTDMException ("Software Component " + softwareName + " not found.");
        }
        if(softwareComponents.size() == 0){
            throw new RTDMException ("Software Component " + softwareName + " not found.");
        }

        // If several components share the name, only the first one returned is read.
        SoftwareComponentInterface softwareComponent = (SoftwareComponentInterface) softwareComponents.get(0);

        List propertySets = softwareComponent.getPropertySets();

        if(propertySets == null){
            throw new RTDMException ("PropertySets for software Component " + softwareName + " not found.");
        }
        if(propertySets.size() == 0){
            throw new RTDMException ("PropertySets for software Component " + softwareName + " not found.");
        }

        // Properties in any later property set are ignored.
        PropertySetInterface group = (PropertySetInterface) propertySets.get(0);

        List properties = group.getSetProperties();

        if(properties == null){
            throw new RTDMException ("Properties for software Component " + softwareName + " not found.");
        }
        if(properties.size() == 0){
            throw new RTDMException ("Properties for software Component " + softwareName + " not found.");
        }

        Properties retVal = new Properties();
        Iterator itProperties = properties.iterator();

        while(itProperties.hasNext()){

            PropertyInterface property = (PropertyInterface) itProperties.next();

            // Properties rejects null keys and values, so a property with a null name or value
            // throws here. A repeated name keeps its last value.
            retVal.setProperty(property.getName(), property.getValue());
        }

        return retVal;

    }

}
