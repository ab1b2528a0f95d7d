/*
 * Pairs a response name with a ResponseType. The no-arg constructor uses "new_response" for both
 * names, giving a "maximize" goal. The copy constructor builds a separate ResponseType for the
 * copy.
 */
package com.ralnoro.analytics.simulation.designexperiment;

public class Response
{
	private String _name;
	private ResponseType _type;

	public Response()
	{
		_name = "new_response";
		_type = new ResponseType(_name);
	}

	public Response(Response response)
	{
		setName(response.getName());
		setType(new ResponseType(response.getType()));
	}

	public Response(String name, ResponseType type)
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

	public void setType(ResponseType type)
	{
		_type = type;
	}

	public ResponseType getType()
	{
		return _type;
	}
}
