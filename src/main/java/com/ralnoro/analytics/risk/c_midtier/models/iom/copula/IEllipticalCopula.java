package com.ralnoro.analytics.risk.c_midtier.models.iom.copula;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.EllipticalCopula;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Elliptical Copula implementation
 */
public class IEllipticalCopula extends ICopula implements EllipticalCopula
{
 
	//------------------------------------------------------------------------
	//	CLASS DATA	
	//------------------------------------------------------------------------

   // Elliptical copulas
   private String _corrDSName; 
   /**
    * -1 means not set. getCorrelation reports it as 0, but getCorrelationStr returns "", so no
    * corr_type is emitted until a value is set.
    */
   private int _corr = -1;
   
   // MACRO parameter names
   private static final String CORR_TYPE_KEY = "COVTYPE";
   private static final String COV_DS_KEY = "COVDATA";
   
   //------------------------------------------------------------------------
   //	CONSTRUCTORS	
   //------------------------------------------------------------------------

   /**
    * Creates a new instance of <code>IEllipticalCopula<code> of the specified copula type.
    * @param session the <code>ISession</code> instance that owns this object.
    * @param type specifies the copula type.
    */
   protected IEllipticalCopula(ISession session, int type) {
	  super(session, type);
   }

   
   //------------------------------------------------------------------------
   //  PUBLIC PROPERTIES 
   //------------------------------------------------------------------------

   /**
	 * @see EllipticalCopula#getCorrelationDatasetName()
	 */
	public String getCorrelationDatasetName()
	{
	   return _corrDSName;		   
	}

	/**
	 * @see EllipticalCopula#setCorrelationDatasetName(String)
	 */
	public void setCorrelationDatasetName(String corrDSName)
	{
	   _corrDSName = corrDSName;
	}

   /**
	 * @see EllipticalCopula#setCorrelation(int)
	 */
	public void setCorrelation(int corr)
	{
		// 0 = Pearson, 1 = Kendall, 2 = Spearman; anything else falls back to Pearson
		switch (corr)
		{
		case 0:
		case 1:
		case 2:
			break;
		default:
			corr = 0;
		}
		_corr = corr;
	}
	
    /**
     * Gets the correlation method <code>int</code> constant.
     * @return the correlation method <code>int</code> constant.
     */
    public int getCorrelation()
    {
    	// Hides the unset marker. Callers see Pearson (0) while the field is still -1.
    	return _corr < 0 ? 0 : _corr;
    }
   
    /**
     * Gets the correlation method name.
     * @return the correlation method name.
     */
    public String getCorrelationStr()
    {
    	// Returns "" for the unset value -1. Setters never store any other out-of-range code.
    	String str = "";
	    switch (_corr){
	       case 0 : str = "PEARSON";
	         break;
	       case 1 : str = "KENDALL";
	         break;
	       case 2 : str = "SPEARMAN";
	         break;
	    }
	    return str;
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
	 * Obtains specific elliptical copula info as a <code>MappedList</code>.
	 * @param mlist the <code>MappedList</code> to fill.
	 */
	protected void mymappedlist(MappedList mlist)
	{
	   // A null dataset name is added as is.
	   mlist.add(COV_DS_KEY, getCorrelationDatasetName());
       mlist.add(CORR_TYPE_KEY, new Double(this.getCorrelation()));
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
       
	   // CORR DATASET NAME
	   String covDS = mlist.containsKey(COV_DS_KEY) ? 
	     (String)mlist.get(COV_DS_KEY) : null;
	   // A missing COVDATA entry sets the name to null, which clears any earlier value.
	   try
	   {
	     setCorrelationDatasetName(covDS);
	   }
	   catch (IllegalArgumentException e)
	   {
		 // ignored
	   }

	   // CORR TYPE
	  int corrType = mlist.containsKey(CORR_TYPE_KEY) ? 
	    ((Number)mlist.get(CORR_TYPE_KEY)).intValue() : 0;
	  // COVTYPE may be any Number here. A missing entry gives 0, so after any load _corr is never
	  // -1. Out-of-range codes fall back to 0 in the setter.
	  try
	  {
	     setCorrelation(corrType);
	  }
	  catch (IllegalArgumentException e)
	  {
		 // ignored
	  }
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

    	// A null or empty name adds nothing. A name such as MYCORR with Kendall gives
    	// ",cov_data=MYCORR,corr_type=KENDALL".
    	if (_corrDSName != null && !_corrDSName.equals(""))
    	{
    		macroCall.append(",cov_data=" + _corrDSName);
    	}

    	// Empty only while the correlation is unset.
    	String str = getCorrelationStr();
    	if (!str.equals(""))
    	{
    		macroCall.append(",corr_type=" + str);
    	}
    }

}
