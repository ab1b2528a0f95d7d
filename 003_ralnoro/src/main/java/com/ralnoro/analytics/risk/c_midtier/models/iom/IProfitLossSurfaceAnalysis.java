/*
 * Models a profit-and-loss surface analysis whose risk factors are held as one flat list of
 * IProfitLossVector objects, read two at a time as pairs. newInstance fetches the analysis info
 * when none is given and hands it to fromMappedList. The "SURFACE" section there is a list of pair
 * lists, which mappedListRiskFactors flattens and setRiskFactors wraps into vectors.
 * getRiskFactorsListAsMappedList regroups the flat list into pair lists. addMacroValues and
 * getSaveCode render the same list as text, with " * " inside a pair and "," between pairs.
 * Pairing is by position only, so list order decides which factors pair up.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.ProfitLossSurfaceAnalysis;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ArrayList;
import java.util.List;

public class IProfitLossSurfaceAnalysis extends IRiskFactorAnalysis implements ProfitLossSurfaceAnalysis {

	protected IProfitLossSurfaceAnalysis(ISession session) {
		super(session);
	}
	protected IProfitLossSurfaceAnalysis(ISession session, String name) {
		super(session, name);
	}
	/** Creates a new, empty analysis.
	 */
	public static IAnalysis newInstance(ISession session)	throws RiskException
	{
		return new IProfitLossSurfaceAnalysis(session);
	}
	
	public static IAnalysis newInstance(ISession session, String name)	throws RiskException
	{
		// The cast selects the MappedList overload for the null argument, so the info is loaded
		// from the session.
		return newInstance(session, name, (MappedList)null);
	}
	
	/** Creates an existing analysis, loading its information when none is passed in.
	 */
	public static IAnalysis newInstance(ISession session, String name, MappedList analysisList)	throws RiskException
	{
		// A caller that already holds the info passes it in to skip the database read.
		if (analysisList == null)
			analysisList = getAnalysisInfo(session, name);
			
		IProfitLossSurfaceAnalysis sa = new IProfitLossSurfaceAnalysis(session, name);
		
		sa.fromMappedList(analysisList);
				
		return sa;
	}
	
	public String getDetailsName() {
		return ("SURFACE");
	}

	
	/**
	 * Each element of l must itself be a List, and each one becomes a new vector in order. For
	 * three lists, the first pass reads 0 and 1, and the second pass reads 2 and stops, giving
	 * three vectors.
	 */
	public void setRiskFactors(List l)
	{

		List v = new ArrayList();
		
		//break up individual RFs into pairs
		for (int i = 0; i < l.size(); i++) {
			IRFVector rfv = new IProfitLossVector();
			List subhl = (List)l.get(i++);
			rfv.setVector(subhl);
			v.add(rfv);
		
			//may be odd number, at last element
			if (i < l.size()) {
				subhl = (List)l.get(i);
				rfv = new IProfitLossVector();
				rfv.setVector(subhl);
				v.add(rfv);
			}
		}		
		
		super.setRiskFactors(v);
	}
	
	public MappedList getRiskFactorsList(){
		return getRiskFactorsListAsMappedList(getRiskFactors()); 
	}
	
	/**
	 * Each pass reads element i and, when present, i+1, so an odd count leaves the last vector
	 * alone. Each pair becomes one list keyed by vector name.
	 */
	static public MappedList getRiskFactorsListAsMappedList(List v)
	{

		MappedList l = new NoNullMappedList();
		
		//break up individual RFs into pairs
		for (int i = 0; i < v.size(); i++) {
			MappedList pairlist = new NoNullMappedList();
			
			// Elements that are not IProfitLossVector fail here with a ClassCastException.
			IRFVector sv = (IProfitLossVector)v.get(i++);
			MappedList subhl = sv.getMappedList();
			pairlist.add(sv.getName(), subhl);
			
			// With an odd count, the last pair list holds a single entry.
			if (i < v.size()) {
				sv = (IProfitLossVector)v.get(i);
				subhl = sv.getMappedList();
				pairlist.add(sv.getName(), subhl);
			}
			
			l.add (pairlist);
		}		
		
		return l;
	}


	public AnalysisType getType() {
		return AnalysisType.PLSURFACE;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("Name=");
		sb.append(getName());
		sb.append("\n");
		sb.append("   ");
		
		sb.append("Type=");
		sb.append(getType().toString());
		sb.append("\n");
		sb.append("   ");
		
		sb.append("Factor pairs--");
		List l = getRiskFactors();
		int size = (l != null) ? l.size() : 0;
		for (int i = 0 ; i < size; i++) {
			
		    // A newline before every even index starts each pair on its own line.
		    if (i % 2 == 0) {
				sb.append("\n");
		    }	    
			sb.append("   ");
			sb.append((IProfitLossVector)l.get(i));
		}
		sb.append(";");
		return sb.toString();
	}
	


	protected void fromMappedList(MappedList list, String name)
	{
		super.fromMappedList(list, name);

		// Only the "SURFACE" section carries the factors. If its entry is missing, the current
		// risk factors stay as they were.
		if ("SURFACE".equals(name)) {
			list = (MappedList)list.get(name);
			
			if (list != null) {
				List factors = mappedListRiskFactors(list);
				
				setRiskFactors(factors);
			}
		}
	}
	
	/**
	 * Each entry of list must be a List, and its elements are appended in order, undoing the
	 * pairing done on save.
	 */
	static public List mappedListRiskFactors(MappedList list)
	{
		List factors = new ArrayList();
		
		for(int i = 0 ; i < list.size() ; i++) {
			List l = (List)list.get(i);
			
			for (int j = 0; j < l.size(); j++) {
				factors.add(l.get(j));
			}
		}
		
		return factors;
	}

	public static MappedList getAnalysisInfo(ISession session, String name)	throws RiskException {
		
		MappedList list = IRiskFactorAnalysis.getAnalysisInfo(session, name);	
		
		// The surface-specific data is added into the same list the base info was read into.
		IAnalysisDBPull.addAnalysisPLSurface(session, name, list);
		return list;
	}

	public String getSaveMacroName()
	{
		return "rdui_anl_plsurface_save";
	}
	protected void addMacroValues(StringBuffer macroCall)
	{
		baseMacroValues(macroCall);
		addMacroValuesForEvalDate(macroCall);
		
		//Build the curve 'list'
		
		List l = getRiskFactors();
		StringBuffer curves = new StringBuffer();
		
		int size = (l != null) ? l.size() : 0;
		for (int i = 0 ; i < size; i++) {
			
			// For vectors A, B and C this yields "   A *    B,   C", using each vector's SAS
			// translation.
			if (i != 0) { // delimiter
			    if (i % 2 == 0) {
			    	curves.append(","); // delimit pairs with [,]
			    }
			    else {
			    	curves.append(" * "); // delimit elements of a pair with [ * ]
			    }
			}
			
			curves.append("   ");
			curves.append(((IProfitLossVector)l.get(i)).getSASCodeTranslation(true));
		}
		
		// With no risk factors, the curves argument is left out of the macro call entirely.
		if (curves.length() > 0) {
			macroCall.append(",curves= '" + curves + "'");
		}
	}

	protected String getSaveCode() throws RiskException
	{
		int numrf = 0;
		List rfs = getRiskFactors();
		numrf = (rfs == null) ? 0 : rfs.size();

		// 2000 plus 41 per factor is only a capacity hint, and the builder grows past it if
		// needed.
		StringBuilder code = new StringBuilder(2000 + (numrf*41)); 
		
		code.append("PLSURFACE");
		code.append(" ");
		addBaseAnalysisSASCode(code, false);
		code.append(" ");
		  
		int rfbuffersize = 41 * numrf;
		StringBuilder curves = new StringBuilder(rfbuffersize);
		int size = (rfs != null) ? rfs.size() : 0;
		for (int i = 0 ; i < size; i++) {
			
			if (i != 0) { // delimiter
			    if (i % 2 == 0) {
			    	curves.append(","); // delimit pairs with [,]
			    }
			    else {
			    	curves.append(" * "); // delimit elements of a pair with [ * ]
			    }
			}
			
			curves.append("   ");
			
			IProfitLossVector plv = ((IProfitLossVector)rfs.get(i));
			
			curves.append(plv.getSASCodeTranslation(true));
		}
		
		// Unlike the macro path, the curve text is appended bare with no "curves=" key, and the
		// statement always ends with ";".
		if (curves.length() > 0) {
			code.append(curves);
		}
		code.append(";");
		
		return code.toString();
	}

}
