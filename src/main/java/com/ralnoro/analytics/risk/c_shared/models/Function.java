/*
 * Describes a function held in a catalog package: its name, description, type, library type,
 * arguments and a replaceable Validator. Argument is the per-parameter contract and is Comparable.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.text.ParseException;

public interface Function extends RiskObject
{
	public String getFullName();
	public String getPackageFullName();
	
	public String getType();
	public void setType(String type);
	
	public FunctionLibraryType getFunctionLibraryType();
	
	public Argument[] getArguments();
	
	public Validator getValidator();
	public void setValidator(Validator validator);
	
	public String getName();
	public void setName(String name);
	public String getDescription();
	public void setDescription(String description);
	
	public static interface Argument extends Comparable
	{
		public String getName();
		public String getDescription();
		public String getType();
		public String getIOType();
		public void   setName(String name);
		public void   setDescription(String description);
		public void   setType(String type);
		public void   setIOType(String ioType);
	}
	
	public static class Validator
	{
		/**
		 * The default validator accepts every function; a subclass overrides assertValid to throw
		 * ParseException when a function is invalid.
		 */
		public void assertValid(Function function) throws ParseException {}
	}
}
