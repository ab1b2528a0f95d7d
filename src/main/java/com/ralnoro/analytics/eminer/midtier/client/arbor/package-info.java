/**
 * Places this package's JAXB types and elements in the arbor namespace.
 */
@XmlSchema(namespace = "http://www.ralnoro.com/xml/schema/sas-em/arbor")
package com.ralnoro.analytics.eminer.midtier.client.arbor;

import javax.xml.bind.annotation.XmlSchema;
