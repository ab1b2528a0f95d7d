/*
 * Empty JAXB type named copyNode; it carries no fields, so an instance marshals with no content.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "copyNode")
public class CopyNode implements Serializable
{
	private static final long serialVersionUID = 1L;
}
