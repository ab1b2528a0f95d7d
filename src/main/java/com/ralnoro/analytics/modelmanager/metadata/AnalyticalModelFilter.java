package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.information.metadata.KeywordFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  Keyword filter for analytical model metadata objects.
 *
 */
public class AnalyticalModelFilter
	extends KeywordFilter
	implements Serializable {

	/**
	 * Keep this value fixed so filters serialized earlier still deserialize into this class.
	 */
	private static final long serialVersionUID = 3257281418349524535L;
	/**
	 * Null until the first addInputVariable call creates it. Names are appended in call order and
	 * duplicates are kept.
	 */
	private List _vars;
	private String _modelFunc;
	private String _modelTool;

// ------------------------------------------------------------------------------
	public AnalyticalModelFilter() 
		{
		super();
		}
// ------------------------------------------------------------------------------
	/**
	 * Creates a new AnalyticalModelFilter object.
	 * Given the attribute name, the AnalyticalModelFilter will only return meta data objects
	 * that have an attribute name containing the given value.
	 *
	 *
	 * @param attributeName The name of the attribute that we will use to restrict the search
	 * @param operator This parameter should be set to KeywordFilterInterface.OPERATOR_MATCHES
	 * @param value The substring of the attribute for which we are searching. Wildcard characters
	 * 				may be used.
	 */
	public AnalyticalModelFilter(String		attributeName,
								 int		operator,
								 String		value)
		{
		// The operator is passed through unchanged; nothing here checks it against the value
		// documented above.
		super(attributeName, operator, value);
		}
// ------------------------------------------------------------------------------
    public void setModelFunction(String modelFunction) {
    	_modelFunc = modelFunction;    	
    	}

	/**
	 * Adds an InputVariable to be used in the filter.  
	 * 
	 * @param name - The name of the input variable
	 */
	public void addInputVariable(java.lang.String name)
		{
		// Little bit of sanity checking.  
		if ( _vars == null ) _vars = new ArrayList();
		
		_vars.add(name);
	}

	/**
	 * Always returns AnalyticalModelInterface.MODEL_TYPE, whatever attribute or value the filter
	 * was built with.
	 */
	public String getDAVType() {
		return AnalyticalModelInterface.MODEL_TYPE;
	}

}
