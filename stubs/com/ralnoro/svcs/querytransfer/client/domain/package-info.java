/* Stand-in for the platform's query transfer web service client (outside code, not available): its messages' XML namespace. */
@XmlSchema(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/querytransfer", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ralnoro.svcs.querytransfer.client.domain;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
