/**
 * Puts every JAXB-mapped class in this package into the component schema namespace, with child
 * elements namespace-qualified.
 */
@XmlSchema(namespace = "http://www.ralnoro.com/xml/schema/sas-em/component", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ralnoro.analytics.eminer.midtier.client.component;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
