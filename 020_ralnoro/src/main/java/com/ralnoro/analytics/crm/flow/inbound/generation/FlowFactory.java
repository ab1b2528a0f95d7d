/*
 * Builds a new FlowDefinition from the supplied JAXB ObjectFactory and fills in its identity,
 * description, triggering event, a deployedVersion property and a creation timestamp; it adds no
 * nodes. A debug message describing the flow is written only when a logger was supplied and has
 * debug enabled. Both collaborators are fixed at construction and shared by every call.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;

import java.util.Date;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.XMLGregorianCalendar;

class FlowFactory {
    private final ObjectFactory factory;
    private final Log logger;

    public FlowFactory(ObjectFactory factory, Log logger) {
        this.factory = factory;
        this.logger = logger;
    }

    /**
     * The Id becomes the flow's name and name becomes its display name. The version is kept as a
     * property named deployedVersion, not as a field.
     */
    public FlowDefinition createEmpty(String Id, String name, String description,
                                      String event, final Date created, final String version) throws JAXBException {

        FlowDefinition flow = factory.createFlowDefinition();
        flow.setDisplayName(name);
        flow.setDescription(description);
        flow.setName(Id);
        flow.setEventName(event);
        
        PropertyType versionProp = factory.createPropertyType();
        versionProp.setName("deployedVersion");
        versionProp.setValue(version);
        flow.getProperties().add(versionProp);
                          
        // The creation Date is converted to the XMLGregorianCalendar type that the JAXB setCreated
        // expects.
        XMLGregorianCalendar xmlGC = RDMDesignTimeHelper.convertDateTimeToXmlGregorianCalendar(created, true, null);
        flow.setCreated(xmlGC);
        
        // The message is built only when debug is on. The event clause is left out when event is
        // null, e.g. "Creating runtime flow definition named F1 from diagram Main".
        if (isDebugEnabled()) {
            StringBuffer sb = new StringBuffer();
            sb.append("Creating runtime flow definition named " + Id);    
            if (event != null) sb.append(" for event " + event);
            sb.append(" from diagram " + name);     
            logger.debug(sb);
        }
        return flow;
    }

    private boolean isDebugEnabled() {
        // A null logger is allowed and simply turns debug output off.
        if (logger == null)
            return false;

        return logger.isDebugEnabled();
    }
}
