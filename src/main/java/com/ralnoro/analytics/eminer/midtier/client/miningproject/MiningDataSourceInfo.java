/*
 * Empty JAXB type named miningDataSourceInfo; with no fields, an instance marshals with no
 * content.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningproject;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "miningDataSourceInfo")
public class MiningDataSourceInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
}
