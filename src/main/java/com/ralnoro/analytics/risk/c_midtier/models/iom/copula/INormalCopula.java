package com.ralnoro.analytics.risk.c_midtier.models.iom.copula;

import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.NormalCopula;

/**
 * Normal Copula implementation
 */
public class INormalCopula extends IEllipticalCopula implements NormalCopula
{
 
   /**
    * Creates a new instance of <code>INormalCopula<code>.
    * @param session the <code>ISession</code> instance that owns this object.
    */
   protected INormalCopula(ISession session) {
	  super(session, 3);
   }

   	public String toString() 
	{
		return "NORMAL";
	}

	public String toSaveString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(toString());
		// The correlation method is appended only when the parent is not a project, e.g. "NORMAL
		// SPEARMAN".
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

}
