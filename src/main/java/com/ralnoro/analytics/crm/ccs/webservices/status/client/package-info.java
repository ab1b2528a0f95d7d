/**
 * Declares the shown namespace for this package's JAXB classes, and QUALIFIED keeps nested local
 * elements in it.
 */
@XmlSchema(namespace = "status.webservices.ccs.crm.analytics.ralnoro.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ralnoro.analytics.crm.ccs.webservices.status.client;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
