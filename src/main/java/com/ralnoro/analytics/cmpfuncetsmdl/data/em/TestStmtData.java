package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

import com.ralnoro.analytics.cmpfunceditor.utils.StringUtils;

import java.util.StringTokenizer;

/**
 * Use this data structure to set values related to the Test Statement.  These
 * are a boolean to perform a Wald test, a boolean to perform a LR, a
 * boolean to perform a LM, and the name of the OUT= data set.
 */


public class TestStmtData extends StmtWOptionsData implements Cloneable
{
	
	public static final String PROPERTY_WALD = "Wald";
	
	public static final String PROPERTY_LR = "LR";
	
	public static final String PROPERTY_LM = "LM";
	
	public static final String PROPERTY_OUTEST = "OUTEST";
	
	// No initializers here: the super constructor may already have parsed options into these.
	private String _outTest; // Output dataset file
	
	private boolean _wald; // boolean output
	
	private boolean _lr; // boolean output
		
	private boolean _lm; // boolean output
	
	/**
	 * Initialize a default of false for each type and "" for the
	 * outtest parameter
	 */
	
	public TestStmtData()
	{
		super();
		initDefaults();
	}
	
	
	public TestStmtData(boolean t)
	{
		super(t);
		initDefaults();
	}
	
	public TestStmtData(String expr)
	{
		super(expr);
		if(_outTest == null) _outTest = "";
	}
	
	
	public TestStmtData(String label, String expr)
	{
		super(label, expr);
		if(_outTest == null) _outTest = "";
	}
	
	private void initDefaults()
	{
		_outTest = "";
		_wald = false;
		_lr = false;
		_lm = false;
	}
	
	
	protected StmtWExpressionData createIt()
	{
		// The copy gets label and expression through the constructor and the four options by
		// direct field writes, so no property change events fire on it.
		TestStmtData d = new TestStmtData(this.getLabel(), this.getExpression());
		d._outTest = _outTest;
		d._wald = _wald;
		d._lr = _lr;	
		d._lm = _lm;
		return d;
	}


	public String getOutTest()
	{
		return _outTest;
	}
	

	public void setOutTest(String t)
	{
		String ov = _outTest;
		_outTest = t;
		firePropertyChange(PROPERTY_OUTEST, ov, t);
	}
	
	

	public boolean isWald()
	{
		return _wald;
	}
	
	
	public void setWald(boolean w)
	{
		boolean ov = _wald;
		_wald = w;
		firePropertyChange(PROPERTY_WALD, new Boolean(ov), new Boolean(w));
	}
	
	public boolean isLR()
	{
		return _lr;
	}
	
	public void setLR(boolean w)
	{
		boolean ov = _lr;
		_lr = w;
		firePropertyChange(PROPERTY_LR, new Boolean(ov), new Boolean(w));
	}
	
	public boolean isLM()
	{
		return _lm;
	}

	
	public void setLM(boolean w)
	{
		boolean ov = _lm;
		_lm = w;
		firePropertyChange(PROPERTY_LM, new Boolean(ov), new Boolean(w));
	}


	public boolean isALL() 
	{
		
	  // True only when all three tests are on; constructStringForOptions writes "all" in exactly
	  // this case.
	  return isWald() && isLR() && isLM();
	}


	/**
	 * Set all boolean types to the one specified
	 * @param t the value for all boolean types
	 */	
	public void setAll(boolean t)
	{
		// Fires one event per flag; the OUTEST name is left as it is.
		setWald(t);
		setLR(t);
		setLM(t);
	}

	
	/**
	 * Set all properties (boolean and string ) according to the input string.
	 * @param options the options code string
	 */
	
	public void loadOptionsFromCodeString(String options)
	{
	    
		// A null string clears every option, the same as an empty one.
		if(options == null)
		{
			setAll(false);
			setOutTest("");
			return;
		}
	    options = StringUtils.trimInAndOut(options);
	    
	    // reset everything to empty. 
	    
		if(options.length() == 0)  
		{
			setAll(false);
			setOutTest("");
			return;
		}
	  
		
		// Tokens split on whitespace only, so "out = x" arrives as "out", "=" and "x".
		StringTokenizer st = new StringTokenizer(options);
	    
		// Results are collected here and applied only at the end, so the string replaces all
		// options rather than adding to them.
		boolean wald = false;
		boolean lr = false;
		boolean lm = false;
		String outtest = "";
		boolean tokenIsOuttest = false;
		String previousToken = "";

		while(st.hasMoreElements())
		{
			
		   String token = (String) st.nextElement();
        
		   String tokenU = token.toUpperCase();
		  
		   if(tokenIsOuttest)
		   {
			// Waiting for the name after OUT or OUT=. A lone "=" strips to nothing and keeps
			// waiting; "=x" gives "x". The token still goes through the keyword checks below.
			token = token.replace('=',' ').trim();
			if(token.length() != 0)
			{ 
			  outtest = token;
			  tokenIsOuttest = false;
			 }
		   }
		
		 // check for the boolean options
		 
		 // likelihood ratio test: LR or LIKE...
		  if (tokenU.equals("LR") || tokenU.startsWith("LIKE")) 
		  {
		    // Any token starting with LIKE counts, LIKELIHOOD included.
		    lr = true;
		  }
		 
		   // lagrange multiplier test: LM, LAGRANGE, or RAO.
		  if (tokenU.equals("LM") || tokenU.equals("LAGRANGE") || tokenU.equals("RAO")) 
		  {
		     lm = true;
		  }
		 
		   // wald test
		  if (tokenU.equals("WALD")) 
		  {
		    wald = true;
		  } 
		   
		   // check for all options
		  if(tokenU.equals("ALL"))
		  {
		   wald = true;
		   lm = true;
		   lr = true;
	     }
		 
		// Check for all output options and the variable names of interest.
		// Remove the out, out=, or out=myLib.myDataset

	 if(tokenU.startsWith("OUT"))
	 {
	 
	  // Drops OUT; "out=x" leaves "=x" and "out" leaves "". Anything else, such as "outest=x",
	  // matches neither branch and is ignored.
	  token = token.substring(3, token.length());
     
	  if(token.startsWith("="))
	  {
	   // remove the = and any whitespaces   
	   token = token.replace('=',' ').trim();
	   
	   // if this is zero length, go on to parse the next token.
	   if(token.length() == 0)
	   {
	    tokenIsOuttest = true;
	   }
	  else
	  {
	   outtest = token;
	   tokenIsOuttest = false;
	  } 
	 } 
	// out without the equal sign...  
	// set to the true flag and go on to the next token...
	   
	else if(token.length() == 0)
    {
     tokenIsOuttest = true;
	}
 
  } //ends the startswith statement
 
}//ends the token enumeration

   	// Each setter fires its own event. If OUT= had no name before the end, OUTEST is cleared.
   	setLR(lr);
	setWald(wald);
	setLM(lm);
	setOutTest(outtest);
  
}


   
   
   /**
    * Construct the code string to replace the options in the
    * TEST statement
    * @return the constructed string for the test options
    */
    public String constructStringForOptions()
   {
	 boolean wald = isWald();
	 boolean lr = isLR();
	 boolean lm = isLM();
	 String construct = "";
	
	if(wald && lr && lm)
	   construct = "all ";
	
	else
	{
		 if(wald)
		    construct = construct + "wald ";
	  
		 if(lr)
		    construct = construct + "lr ";
	  
		 if(lm)
		   construct = construct + "lm ";
    
	}
	
	String outtest = getOutTest();
	// Each flag adds a trailing space and out= a leading one: wald and lm with out "a.b" give
	// "wald lm  out=a.b".
	if(outtest != null && outtest.trim().length() != 0)
		construct = construct + " out=" + outtest;
	
 
  return construct;
}


/**
 * Get the code for this line of SAS code (e.g. "test", model", etc)
 * @return The SAS keyword for this code.
 */

public String getCodeKey() 
{
	return "test ";
}


public Object clone()
{
	TestStmtData retval = (TestStmtData)super.clone();
	retval.initDefaults(); // set the defaults for all the values, then copy over
	retval.copyValues(this);
	return retval;
}

public void copyValues(Object o)
{
	if(!(o instanceof TestStmtData)) return;
	
	TestStmtData tsd = (TestStmtData)o;
	
	_outTest = tsd._outTest;
	_wald = tsd._wald;
	_lr = tsd._lr;
	_lm = tsd._lm;
}

}
