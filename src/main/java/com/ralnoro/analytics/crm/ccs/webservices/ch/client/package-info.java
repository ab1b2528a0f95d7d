/**
 * Gives JAXB classes in this package the shown namespace, and QUALIFIED makes local elements carry
 * it as well.
 */
@XmlSchema(namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ralnoro.analytics.crm.ccs.webservices.ch.client;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
