/*
 * Serializable key and value pair; the Object value must itself be serializable for the pair to
 * serialize.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class KeyValueDTO implements Serializable
{

	private static final long	serialVersionUID	= 123L;

	public String				key;
	
	public Object				value;

	public KeyValueDTO(String key, Object value)
	{
		this.key = key;
		this.value = value;
	}
}
