/**
 * Sets this package's default XML namespace and makes its local elements namespace-qualified.
 */
@XmlSchema(namespace = "http://www.ralnoro.com/xml/schema/sas-em/emexception", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ralnoro.analytics.eminer.midtier.client.exception;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
