/*
 * Models a function named by a dotted full name, whose short name is the last part and whose
 * package name is everything before the last dot. newInstance builds an IFunction_SAS for the SAS
 * library type and an IFunction_C_XML for any other type, null included. Saving and validating
 * both run the optional validator and turn a ParseException into a RiskException. Deleting is not
 * supported.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.function_models;

import com.ralnoro.analytics.risk.c_midtier.models.iom.IRiskObject;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.Function;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

/**
 * An IOM implementation of a function
 * 
 */
public abstract class IFunction extends IRiskObject implements Function
{
	private String _type;
	private Validator _validator;
	private String _fullname;

	/**
	 * Holds an argument's name, description, type and IO type; toString returns the name, and
	 * compareTo orders arguments by it.
	 */
	protected static class IArgument implements Argument
	{
		private String _name;
		private String _description;
		private String _type;
		private String _ioType;
		
		@Override
		public String getName()
		{
			return _name;
		}

		@Override
		public String getDescription()
		{
			return _description;
		}

		@Override
		public String getType()
		{
			return _type;
		}
		
		@Override
		public String getIOType()
		{
			return _ioType;
		}
		
		@Override
		public String toString()
		{
			return _name;
		}
		
		@Override
		public void setName(String s)
		{
			_name=s;
		}
		
		@Override
		public void setDescription(String s)
		{
			_description=s;
		}
		
		@Override
		public void setType(String s)
		{
			_type=s;
		}
		
		@Override
		public void setIOType(String s)
		{
			_ioType=s;
		}

		@Override
		public int compareTo(Object o)
		{
			// A null or non-Argument object always sorts as smaller (-1); a null _name makes the
			// comparison below throw NullPointerException.
			if (!(o instanceof Argument))
			{
				return -1;
			}
			return this.toString().compareTo(o.toString());
		}
	}

	public static IFunction newInstance(ISession session, FunctionLibraryType funcType,  String group, String fullname) throws RiskException
	{
		IFunction function = null;
		// SAS.equals(null) is false, so a null library type takes the C_XML branch.
		if (FunctionLibraryType.SAS.equals(funcType))
		{
			function = new IFunction_SAS(session, group, fullname);
		}
		else
		{
			function = new IFunction_C_XML(session, group, fullname);
			
		}

		return function;
	}
	
	protected IFunction(ISession session, String type, String fullname)
	{
		super(session);
		_fullname = fullname;
		// This constructor accepts a null full name and leaves the short name unset, while the
		// two-argument one below throws NullPointerException on null.
		if (fullname != null)
		{
			String[] names = fullname.split("\\.");
			// A name made only of dots splits into an empty array, so the check prevents an index
			// of -1; "pkg.sub.fn" sets the name to "fn".
			if (names.length > 0)
			{
				this.setName(names[names.length - 1]);
			}
		}
		_type = type;
	}

	protected IFunction(ISession session, String fullname)
	{
		super(session);
		_fullname = fullname;
		String[] names = fullname.split("\\.");
		if (names.length > 0)
		{
			this.setName(names[names.length - 1]);
		}
		_type = null;
	}

	@Override
	public String getFullName()
	{
		return _fullname;
	}

	@Override
	public String getPackageFullName()
	{
		String fullName = getFullName();
		if (getFullName() == null)
		{
			return null;
		}
		// "lib.pkg.fn" gives "lib.pkg"; a name with no dot is returned whole as its own package.
		int idx = fullName.lastIndexOf(".");
		if (idx != -1)
		{
			return fullName.substring(0, idx);
		}
		else
		{
			return fullName;
		}

	}

	@Override
	public String getType()
	{
		return _type;
	}

	@Override
	public void setType(String type)
	{
		_type = type;
	}

	@Override
	public String getObjectType()
	{
		return "Function";
	}

	@Override
	public List getOtherNames() throws RiskException
	{
		// A lookup failure is passed on as a RiskException.
		String[] names = new String[0];
		try
		{
			// Lists the names and descriptions of functions in this function's package and library
			// type, and any failure is wrapped in a RiskException.
			names = getEnvironment().getFunction_FunctionNamesDescs(this.getFunctionLibraryType(),getPackageFullName(), null,  false);
		}
		catch (Exception e)
		{
			throw new RiskException(e);
		}
		return Arrays.asList(names);
	}

	/**
	 * Saving only validates here. A ParseException becomes a RiskException, as in validate.
	 */
	@Override
	public void internalSave(boolean saveEnv, boolean writelists) throws RiskException
	{
		// With no validator set, nothing is checked and the save returns normally.
		Function.Validator v = this.getValidator();
		if (v != null)
		{
			try {
				v.assertValid(this);
			} catch (ParseException e) {
				throw new RiskException(e);
			}
		}
	}

	@Override
	public void validate() throws RiskException
	{
		Function.Validator v = this.getValidator();
		if (v != null)
		{
			try {
				v.assertValid(this);
			} catch (ParseException e) {
				throw new RiskException(e);
			}
		}
	}

	@Override
	public Validator getValidator()
	{
		return _validator;
	}

	@Override
	public void setValidator(Validator validator)
	{
		_validator = validator;
	}

	@Override
	protected void deleteAndRefresh(boolean refresh, boolean environmentSaveAndReload) throws RiskException
	{
		// Always throws, whatever the flags.
		throw new UnsupportedOperationException();
	}
}
