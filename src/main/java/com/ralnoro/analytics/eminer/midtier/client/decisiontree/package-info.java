/**
 * Puts every JAXB type in this package in one XML namespace, with qualified local elements.
 */
@XmlSchema(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
