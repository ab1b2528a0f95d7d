/**
 * Binning namespace for this package; QUALIFIED makes nested child elements, such as nodeResults,
 * namespace-qualified too.
 */
@XmlSchema(namespace = "http://www.ralnoro.com/xml/schema/sas-em/binning", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ralnoro.analytics.eminer.midtier.client.binning;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
