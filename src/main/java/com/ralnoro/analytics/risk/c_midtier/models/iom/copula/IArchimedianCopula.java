package com.ralnoro.analytics.risk.c_midtier.models.iom.copula;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.ArchimedianCopula;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Archimedian Copula implementation
 */
public class IArchimedianCopula extends ICopula implements ArchimedianCopula
{
 
	//------------------------------------------------------------------------
	//	CLASS DATA	
	//------------------------------------------------------------------------

   // Archimedian copulas
   private double _theta = 0.0;
  
   
   // MACRO parameter names
   private static final String THETA_KEY = "THETA";
   
   //------------------------------------------------------------------------
   //	CONSTRUCTORS	
   //------------------------------------------------------------------------

   /**
    * Creates a new instance of <code>IArchimedianCopula<code> of the specified copula type.
    * @param session the <code>ISession</code> instance that owns this object.
    * @param type specifies the copula type.
    */
   protected IArchimedianCopula(ISession session, int type) {
	  // Every Archimedean type code (4, 5 or 6) goes through this one class. Only setTheta tells
	  // the types apart, and only by the stored type code.
	  super(session, type);
   }

   
   //------------------------------------------------------------------------
   //  PUBLIC PROPERTIES 
   //------------------------------------------------------------------------

	/**
	 * @see ArchimedianCopula#getTheta() 
	 */
	public double getTheta()
	{
	   return _theta;		   
	}

	/**
	 * @see ArchimedianCopula#setTheta(double) 
	 */
	public void setTheta(double theta) throws IllegalArgumentException
	{	   
      // Frank
      if (getType() == 6)
      {
         // Frank accepts any theta except exactly zero, so negative values such as -3.0 are
         // stored.
         if (theta == 0.0)
         {
            throw new IllegalArgumentException(getRB().getString(getRBKEY() + "frank.invalidTheta.txt"));
         }
      }
      else 
         // Clayton
         if (getType() == 4)
         {
             // Clayton needs theta strictly above zero, so 0.0 is rejected. The negated form also
             // rejects NaN, because any comparison with NaN is false.
             if (!(theta > 0.0))
             {
                throw new IllegalArgumentException(getRB().getString(getRBKEY() + "clayton.invalidTheta.txt"));
             }    		   
         }
         else 
             // Gumbel
             if (getType() == 5)
             {
                // Gumbel needs theta strictly above one, so 1.0 itself throws and 1.0001 passes.
                if (!(theta > 1.0))
                {
                   throw new IllegalArgumentException(getRB().getString(getRBKEY() + "gumbel.invalidTheta.txt"));
                }    		   
             }
      // Any other type code skips validation. A rejected value never reaches this line, so the
      // previous theta stays.
      _theta = theta;
	}
	
   //------------------------------------------------------------------------
   // IMPLEMENTATION IMappedListSupport INTERFACE
   //------------------------------------------------------------------------

	/**
	 * @see IRiskObject#toMappedListNoProperties(MappedList)
	 * @see RiskObject#toMappedListNoProperties(MappedList)
	 */
	public void toMappedListNoProperties(MappedList mlist) {
	   super.toMappedListNoProperties(mlist);
	   // The base entries are written first, then THETA.
	   mymappedlist(mlist);
	}

	
	/**
	 * @see IRiskObject#toMappedList(MappedList)
	 * @see RiskObject#toMappedList(MappedList)
	 */
	public void toMappedList(MappedList mlist) throws RiskException {
	   super.toMappedList(mlist);
	   mymappedlist(mlist);
	}

   
	/**
	 * Obtains specific archimedian copula info as a <code>MappedList</code>.
	 * @param mlist the <code>MappedList</code> to fill.
	 */
	protected void mymappedlist(MappedList mlist)
	{
	   double theta = this.getTheta();
	   mlist.add(THETA_KEY, new Double(theta));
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
       
	   // THETA
	  double theta = mlist.containsKey(THETA_KEY) ? 
	    ((Number)mlist.get(THETA_KEY)).doubleValue() : 0.0;
	  // A missing THETA becomes 0.0. All three types reject 0.0, so a list without THETA leaves
	  // theta at its previous value (0.0 on a new instance).
	  try
	  {
	     // A rejection here is swallowed so that the rest of the load still completes.
	     setTheta(theta);
	  }
	  catch (IllegalArgumentException e)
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
        
	    // get the type string from the type property
        int type = this.getType();
        String typeStr = COPULAS_TYPES.valueOf(type);
        
		// The type name is wrapped in a leading and a trailing space, e.g. " <type>(2.0) " for
		// theta 2.0.
		sb.append(" " + typeStr + "(" + getTheta() + ") ");
		return sb.toString();
	}
   
	/**
	 * Overridden to support save comment generation.
	 * @see RiskObject#toSaveString()
	 */
	public String toSaveString()
	{
		StringBuffer sb = new StringBuffer();
		// The save string is exactly toString, spaces included.
		sb.append(toString());
		return sb.toString();
	}

	
}
