package com.ralnoro.analytics.qc.graphics.info;

/*
	This holds all the information about 
	the tests to be graphed and drawn
	as well as any exceptions that were
	found.
*/
public class TestInfo {

	// this information comes in from the varBlock
	// or a set of arrays that contains exception
	// test information
	public String			tests;
	public int				max;
	public String			flagVar;
	public String			patternVar;
	public String			labelVar;
	public boolean			flagLine;	
	public int				labelType;
	public boolean			labelBox;
	
	
	
	public boolean			show;
	
	// flag to let the scalter know that the
	// test segments need to be redrawn
	public boolean[]		on;
	
	
	/**
	 * n is kept apart from values and labels and must be set to match them.
	 */
	public int				n;
	public int[]			values;
	public String[]			labels;
	
	// array of exceptions
	public Exception[]		exceptions;
	
	
	/**
	 * This name hides java.lang.Exception inside TestInfo, so the exceptions array holds these
	 * records, not throwables; as an inner class it is created with testInfo.new Exception().
	 */
	public class Exception {
		
		// values index that triggered the test
		public int			number;
		
		// letter code for the test if present
		public char			code;
		
		// descriptive label for the test if present
		public String		label;
		
		// index of beginning and and of segment to be marked
		public int			igrpFirst;
		public int			igrpLast;
		}
	}
