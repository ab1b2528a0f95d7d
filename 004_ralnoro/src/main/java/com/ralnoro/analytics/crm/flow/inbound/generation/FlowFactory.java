/*
 * Creates an empty runtime flow definition from the given JAXB object factory. It fills in
 * identity, description, event, a deployedVersion property and a creation timestamp, and logs the
 * creation at debug level when a logger is present.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.PropertyType;

import java.util.Date;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.XMLGregorianCalendar;

class FlowFactory 
{
    private final ObjectFactory factory;
    private final Log logger;
    
    public FlowFactory(ObjectFactory factory, Log logger) {
        this.factory = factory;
        this.logger = logger;
    }
    
    /**
     * Id becomes the flow's internal name and name becomes its display name. created is converted
     * to an XML calendar and then stored as a string.
     */
    public FlowDefinition createEmpty(String Id, String name, String description, String event, Date created, String version) throws JAXBException
    {
        FlowDefinition flow = factory.createFlowDefinition();
        
        flow.setDisplayName(name);
        flow.setDescription(description);
        flow.setName(Id);
        flow.setEventName(event);
        
        PropertyType versionProp = factory.createPropertyType();
        
        versionProp.setName("deployedVersion");
        versionProp.setValue(version);
        flow.getProperties().add(versionProp);

        XMLGregorianCalendar xmlGC = RDMDesignTimeHelper.convertDateTimeToXmlGregorianCalendar(
                created, true, null);
        
        String strCal = RDMDesignTimeHelper.convertXMLGregorianCalendarToString(xmlGC);
        
        flow.setCreated(strCal);
        
        // A null logger skips the debug output. The message leaves out the event part when event
        // is null: "Creating runtime flow definition named F1 from diagram D" instead of "...
        // named F1 for event E from diagram D".
        if (isDebugEnabled())
        {
            StringBuffer sb = new StringBuffer();
            
            sb.append("Creating runtime flow definition named " + Id);
            
            if (event != null)
            {
                sb.append(" for event " + event);
            }
            
            sb.append(" from diagram " + name);
            
            logger.debug(sb);
        }
        
        return flow;
    }
    
    private boolean isDebugEnabled()
    {
        if (logger == null) {
            return false;
        }
        
        return logger.isDebugEnabled();
    }
}
