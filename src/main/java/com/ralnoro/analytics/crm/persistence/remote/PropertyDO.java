package com.ralnoro.analytics.crm.persistence.remote;

import java.io.Serializable;

/**
 * A metadata property read for migration: its name, its value, the name of its type (such as
 * "GenericString", "Long", or "StoredText" for a property whose value is kept as XML text) and that XML text.
 */
public class PropertyDO implements Serializable {
   private String name;
   private String value;
   private String type;
   private String xmlString;

   public PropertyDO(String name, String value, String type, String xmlString) {
      this.name = name;
      this.value = value;
      this.type = type;
      this.xmlString = xmlString;
   }

   public String getName() {
      return name;
   }

   public String getValue() {
      return value;
   }

   public String getType() {
      return type;
   }

   public String getXmlString() {
      return xmlString;
   }
}
