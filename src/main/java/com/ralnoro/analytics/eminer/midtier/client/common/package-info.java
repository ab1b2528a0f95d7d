/**
 * Puts this package's JAXB types in the common schema namespace and writes their elements
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ralnoro.analytics.eminer.midtier.client.common;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
