/*
 * Pairs a factor name with a FactorType. The no-arg constructor uses "new_factor" for both names.
 * The copy constructor builds a separate FactorType, so replacing the copy's type settings leaves
 * the source's alone.
 */
package com.ralnoro.analytics.simulation.designexperiment;

public class Factor
{
	private String _name;
	private FactorType _type;

	public Factor()
	{
		_name = "new_factor";
		_type = new FactorType(_name);
	}

	public Factor(Factor factor)
	{
		setName(factor.getName());
		setType(new FactorType(factor.getType()));
	}

	public Factor(String name, FactorType type)
	{
		setName(name);
		setType(type);
	}

	@Override
	public String toString()
	{
		return _name;
	}

	public void setName(String name)
	{

		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	public void setType(FactorType type)
	{
		_type = type;
	}

	public FactorType getType()
	{
		return _type;
	}
}
