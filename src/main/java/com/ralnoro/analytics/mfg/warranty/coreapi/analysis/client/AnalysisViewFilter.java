package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

/**
 * <CODE>AnalysisViewFilter</CODE> represents a filter which can
 * be applied to an analysis view instance.
 * <p>
 * A filter provides the means to subset (reduce) the number of
 * records upon which an analysis view instance's result data
 * is to be based. A filter provides a UI control
 * (e.g., a slider) which the user can interact with and thus
 * adjust the z-axis view of the data (other than the currently selected
 * z axis variable currently selected by the user).
 * <p>
 * For example, a histogram may allow the user to select the variable
 * to be plotted along the x-axis and a year of policy issue filter
 * could be applied allowing the user to adjust the number of years
 * that should factor into the view result.
 */
public class AnalysisViewFilter extends BaseDTO {
	
	/**
	 * Fixed so serialized filters stay readable; changing it breaks deserializing earlier
	 * instances.
	 */
	private static final long serialVersionUID = 0x4040L;
	
	private AnalysisViewFilterControlType	_cntrlType;
	private String							_varName;
	

	/**
	 * Constructor 
	 * 
	 * @param cntrlType            filter control type
	 * @param varName              filter variable name
	 */
	public AnalysisViewFilter(final AnalysisViewFilterControlType cntrlType, final String varName) {
		
		// Control type and variable name are set only here and have no setters, so a filter is
		// fixed once built. Nulls are stored unchecked.
		_cntrlType = cntrlType;
		_varName   = varName;
	}
	

	/**
	 * Get the filter control type.
	 * 
	 * @return AnalysisViewFilterControlType enumerated type value
	 */
	public AnalysisViewFilterControlType getCntrlType() {
		return _cntrlType;
	}
	
	
	/**
	 * Get the filter variable name.
	 * 
	 * @return var name
	 */
	public String getVarName() {
		return _varName;
	}
}
