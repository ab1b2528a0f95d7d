package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * A custom 'ObjectFactory', used to create an empty RDM 'FlowDefinition'.
 */
class FlowFactory
{
   private final ObjectFactory factory;
   private final Log logger;

   public FlowFactory(ObjectFactory factory, Log logger)
   {
      this.factory = factory;
      this.logger = logger;
   }

   /**
    * Creates the special class of 'FlowDefinition' object.
    *
    * @param Id Run time flow name.
    * @param name Run time flow display name.
    * @param description Run time flow description.
    * @param event Arbitrated event name.
    * @param created The run time flow's creation date. This is set from the internal flow's last modified date.
    * @return The empty run time flow.
    * @throws JAXBException
    */
   public FlowDefinition createEmpty(String Id, String name, String description, String event, Date created)
         throws JAXBException
   {
      // Identifying fields are set first; the dates below are optional and may stay unset.
      FlowDefinition flow = this.factory.createFlowDefinition();

      flow.setDisplayName(name);
      flow.setDescription(description);
      flow.setName(Id);
      flow.setEventName(event);

      try {
         // set the created date
         Calendar cal = Calendar.getInstance();
         cal.setTime(created);
         // Rebuilding from fields drops milliseconds, e.g. 10:15:30.250 becomes 10:15:30.
         // Calendar.MONTH is zero-based, as this constructor expects. created must not be null.
         GregorianCalendar createdGC = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
               cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
               cal.get(Calendar.SECOND));
         DatatypeFactory datatypeFactory = DatatypeFactory.newInstance();
         XMLGregorianCalendar xmlGc = datatypeFactory.newXMLGregorianCalendar(createdGC);
         flow.setCreated(xmlGc);
         // and last modified
         cal.setTime(new Date());
         GregorianCalendar lastModGC = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
               cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
               cal.get(Calendar.SECOND));
         xmlGc = datatypeFactory.newXMLGregorianCalendar(lastModGC);
         flow.setModified(xmlGc);
      } catch (DatatypeConfigurationException e) {
         if (this.isDebugEnabled()) {
            this.logger.debug("Unable to set created or modified date for runtime flow definition named " + Id +
                  "from diagram " + name);
         }
      }
      if (this.isDebugEnabled()) {
         StringBuffer sb = new StringBuffer();
         sb.append("Creating runtime flow definition named " + Id);
         if (event != null) {
            sb.append(" for event " + event);
         }
         sb.append(" from diagram " + name);
         this.logger.debug(sb);
      }
      return flow;
   }

   /**
    * As above, with the deployed version of the run time flow kept in its "deployedVersion" property.
    */
   public FlowDefinition createEmpty(String Id, String name, String description, String event, Date created,
         String version) throws JAXBException
   {
      FlowDefinition flow = createEmpty(Id, name, description, event, created);
      PropertyType versionProp = this.factory.createPropertyType();
      versionProp.setName("deployedVersion");
      versionProp.setValue(version);
      flow.getProperties().add(versionProp);
      return flow;
   }

   /**
    * A null logger turns debug output off instead of failing.
    */
   private boolean isDebugEnabled()
   {
      if (this.logger == null) {
         return false;
      } else {
         return this.logger.isDebugEnabled();
      }
   }
}
