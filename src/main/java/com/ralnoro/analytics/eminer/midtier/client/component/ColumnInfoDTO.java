/*
 * Empty JAXB type named columnInfoDTO: with no fields it marshals as an element with no content
 * and serializes with no state.
 */
package com.ralnoro.analytics.eminer.midtier.client.component;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "columnInfoDTO")
public class ColumnInfoDTO implements Serializable
{
	private static final long serialVersionUID = 1L;
}
