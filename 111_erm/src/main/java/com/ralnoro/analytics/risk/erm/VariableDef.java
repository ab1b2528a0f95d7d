package com.ralnoro.analytics.risk.erm;

import java.io.Serializable;

/**
 * A variable (column) of a data set: its name and label, and whether it holds character data.
 */
public class VariableDef implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String _name;
	private final String _label;
	private boolean _character;

	public VariableDef(String name, String label)
	{
		_name = name;
		_label = label;
	}

	public VariableDef(String name, String label, boolean character)
	{
		this(name, label);
		_character = character;
	}

	public String getName()
	{
		return _name;
	}

	/** The label, or the name where the variable has none. */
	public String getLabel()
	{
		return _label == null || _label.trim().length() == 0 ? _name : _label;
	}

	public boolean isCharacter()
	{
		return _character;
	}

	public String toString()
	{
		return _name;
	}
}
