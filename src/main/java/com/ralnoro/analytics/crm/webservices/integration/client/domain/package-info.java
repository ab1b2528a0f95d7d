/** The messages of the marketing integration web service, in its XML namespace. */
@XmlSchema(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
