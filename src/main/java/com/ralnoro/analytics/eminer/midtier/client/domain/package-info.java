/**
 * Puts every JAXB type in this package into one XML namespace, with namespace-qualified elements.
 */
@XmlSchema(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ralnoro.analytics.eminer.midtier.client.domain;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
