package com.ralnoro.analytics.risk.c_midtier.models.iom.copula;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.TCopula;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * T Copula implementation
 */
public class ITCopula extends IEllipticalCopula implements TCopula
{
   //------------------------------------------------------------------------
   // CLASS DATA 
   //------------------------------------------------------------------------
   
   public static final double DEFAULT_DEGREES_OF_FREEDOM = 1.0;
   
   //------------------------------------------------------------------------
   // PRIVATE DATA 
   //------------------------------------------------------------------------

   // T copula
   private double _df;  // degrees of freedom

   /**
    * Starts false, so no ",asym=Y" is emitted unless it is set.
    */
   private boolean _asym;

   // MACRO parameter names
   private static final String T_DEG_FREEDOM_KEY = "COPTDF";
   private static final String ASYM_KEY = "ASYM";
   
   /**
    * Creates a new instance of <code>ITCopula<code>.
    * @param session the <code>ISession</code> instance that owns this object.
    */
   protected ITCopula(ISession session) {
	  super(session, 2);
   }

   
   //------------------------------------------------------------------------
   //  PUBLIC PROPERTIES 
   //------------------------------------------------------------------------

	/**
	 * @see TCopula#getDegreesOfFreedom()
	 */
	public double getDegreesOfFreedom()
	{
	   // Anything below 1.0, including the unset 0, reads as 1.0. A stored 0.5 is reported as 1.0.
	   return _df < DEFAULT_DEGREES_OF_FREEDOM ? 
	          DEFAULT_DEGREES_OF_FREEDOM : _df;		   
	}

	/**
	 * @see TCopula#setDegreesOfFreedom(double)
	 */
	public void setDegreesOfFreedom(double df)
	{
		// Zero and values between 0 and 1 are stored as given. Only the getter raises them to 1.0.
		if (df < 0.0)
		{
			throw new IllegalArgumentException(String.valueOf(df));
		}
		_df = df;
	}

   /**
    * Returns <code>true</code> if this copula has an asymmetrical property.
    * @return <code>true</code> if this copula has an asymmetrical property.
    */
   public boolean hasAsymmetry()
   {
   	return _asym;
   }
   
   /**
    * Assigns the asymmetrical property to this copula.
	 * @param asym if <code>true</code>, the asymmetrical property is 
    *             assigned to this copula.
	 * @see TCopula#setAsymmetry(boolean)
    */
   public void setAsymmetry(boolean asym)
   {
   	_asym = asym;
   }
   
   
   //------------------------------------------------------------------------
   // IMPLEMENTATION IMappedListSupport INTERFACE
   //------------------------------------------------------------------------

	/**
	 * @see IRiskObject#toMappedListNoProperties(MappedList)
	 * @see RiskObject#toMappedListNoProperties(MappedList)
	 */
	public void toMappedListNoProperties(MappedList mlist) 
	{
	   super.toMappedListNoProperties(mlist);	   
	   mymappedlist(mlist);
	}

	
	/**
	 * @see IRiskObject#toMappedList(MappedList)
	 * @see RiskObject#toMappedList(MappedList)
	 */
	public void toMappedList(MappedList mlist)
	throws RiskException
	{
	   super.toMappedList(mlist);	   
	   mymappedlist(mlist);
	}

   
	/**
	 * Obtains specific info as a <code>MappedList</code>.
	 * @param mlist the <code>MappedList</code> to fill.
	 */
	protected void mymappedlist(MappedList mlist)
	{
	   // degrees of freedom
       double df = this.getDegreesOfFreedom();
   	   // Writes the clamped value, so an unset copula is written with 1.0.
   	   mlist.add(T_DEG_FREEDOM_KEY, new Double(df));

   	   // asymmetry
   	   boolean hasAsym = this.hasAsymmetry();
   	   mlist.add(ASYM_KEY, hasAsym ? new Double(1.0) : new Double(0.0));
    }
	
   //------------------------------------------------------------------------
   // IMPLEMENTATION OF IMappedListSupport INTERFACE
   //------------------------------------------------------------------------

	/**
	 * @see IRiskObject#fromMappedList(MappedList)
	 */
	public void fromMappedList(MappedList mlist)
	{
	   super.fromMappedList(mlist);
       
	   // ASYM
	   int asym = mlist.containsKey(ASYM_KEY) ? 
			             ((Number)mlist.get(ASYM_KEY)).intValue() : 0;
	  // ASYM may be any Number here; a missing key counts as 0, meaning not asymmetric.
	  try
	  {
	     setAsymmetry(asym == 1);
	  }
	  catch (IllegalArgumentException e)
	  {
		 // ignored
	  }

	  // DEGREES OF FREEDOM
	  double df = mlist.containsKey(T_DEG_FREEDOM_KEY) ? 
		    ((Number)mlist.get(T_DEG_FREEDOM_KEY)).doubleValue() : 0;
	  // A missing COPTDF gives 0. The setter accepts it, and the getter then reports 1.0.
	  try
	  {
		 setDegreesOfFreedom(df);
	  }
	  catch(IllegalArgumentException e)
	  {
		 // ignored
	  }
     }

   
   //------------------------------------------------------------------------
   // OVERRIDDEN OBJECT METHODS
   //------------------------------------------------------------------------
	
	/**
	 * Returns a <code>String</code> representation of this object.
	 * @see Object#toString()
	 */
	public String toString()
	{
       StringBuffer sb = new StringBuffer();
		// An unset copula prints "T(1.0)", and 4 degrees of freedom prints "T(4.0)".
		sb.append("T(" + getDegreesOfFreedom() + ")");
		return sb.toString();
	}
 
	/**
	 * Overridden to support save comment generation.
	 * @see RiskObject#toSaveString()
	 */
	public String toSaveString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(toString());

		if (this.hasAsymmetry())
		{
			sb.append(" ASYM");
		}
		
		// The correlation method is added after " ASYM", and only when the parent is not a
		// project.
		if (!this.isProject())
		{
		   String str = getCorrelationStr();
		   if (!str.equals(""))
		   {
			   sb.append(" " + str);
		   }
		}
		return sb.toString();
	}

	
   //------------------------------------------------------------------------
   // PROTECTED HELPER METHODS
   //------------------------------------------------------------------------
   
    /**
     * Helper method which adds the macro values to the macro call.
     */
    protected void addMacroValues(StringBuffer macroCall)
    {
    	super.addMacroValues(macroCall);
    	
    	// Only true adds the flag. The elliptical entries from super come first in the macro call.
    	if (_asym)
    	{
    		macroCall.append(",asym=Y");
    	}
    }


}
