package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.commons.rest.links.Link;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The ProjectFlow class represents a project flow (template).
 */
@XmlRootElement(name = "projectFlow")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ProjectFlow extends BaseDomain<ProjectFlow> {

   /**
    * There are six placeholders, filled in the order toString passes them. The first one takes the
    * base toString.
    */
   private static final String TO_STRING = "projectFlow:{ %s, type=%s, name=%s, displayName=%s, description=%s, status=%s }"; 
   
   /**
    *  The type of flow this is.
    */
   private String type = "";
   
   /**
    *  The name of this flow.
    */
   private String name = "";
   
   /**
    *  The displayable version of this flow's name.
    */
   private String displayName = "";
   
   /**
    *  The description for this flow.
    */
   private String description = "";
   
   /**
    *  The status of this flow.
    */
   private String status = "";
   
   /**
    * The flow properties
    */
   private List<FlowProperty> properties = null;
   
   /**
    * Default constructor.
    */
   public ProjectFlow() {
   }
   
   /**
    * @see com.ralnoro.analytics.factoryminer.services.domain.BaseDomain#toString()
    */
   @Override
   public String toString() {
      // The string fields start as empty strings, so an unset field prints as blank here. A field
      // explicitly set to null prints as null.
      final String out = String.format(TO_STRING, super.toString(), this.type, this.name, this.displayName, this.description, this.status);
      return out;
   }

   /**
    * Annotate this with links.
    * @see com.ralnoro.analytics.factoryminer.services.domain.BaseDomain#setLinks()
    */
   @Override
   public void setLinks() {
      super.setLinks();
      // Templates are addressed at the top level by id, not under a project. A null id gives
      // /templates/null.
      this.links.add(new Link("GET", "self", "/templates/"+id));
   }
   
   /**
    * @return the type
    */
   @XmlAttribute
   public final String getType() {
      return (this.type);
   }

   /**
    * @param type the type to set
    */
   public final void setType(final String type) {
      this.type = type;
   }

   /**
    * @return the name
    */
   @XmlAttribute
   public final String getName() {
      return (this.name);
   }

   /**
    * @param name the name to set
    */
   public final void setName(final String name) {
      this.name = name;
   }

   /**
    * @return the displayName
    */
   @XmlAttribute
   public final String getDisplayName() {
      return (this.displayName);
   }

   /**
    * @param displayName the displayName to set
    */
   public final void setDisplayName(final String displayName) {
      this.displayName = displayName;
   }

   /**
    * @return the description
    */
   @XmlAttribute
   public final String getDescription() {
      return (this.description);
   }

   /**
    * @param description the description to set
    */
   public final void setDescription(final String description) {
      this.description = description;
   }

   /**
    * @return the status
    */
   @XmlAttribute
   public final String getStatus() {
      return (this.status);
   }

   /**
    * @param status the status to set
    */
   public final void setStatus(final String status) {
      this.status = status;
   }

   /**
    * @return the properties
    */
   @XmlElementWrapper(name="properties")
   @XmlElement(name="property")
   public final List<FlowProperty> getProperties() {
      // This returns the stored list itself. When it is null, JAXB writes no properties wrapper at
      // all.
      return (this.properties);
   }

   /**
    * @param properties the properties of this flow.
    */
   public final void setProperties(final List<FlowProperty> properties) {
      this.properties = properties;
   }
   
}
