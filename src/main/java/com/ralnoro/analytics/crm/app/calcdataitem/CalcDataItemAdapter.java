/*
 * Holds the editable state of one calculated item (label, description, expression text and
 * expression type) in plain fields, and hands out the trees and lists a calculated-item selector
 * browses. The data tree is built from the data patterns, subject id and edited item id, and is
 * rebuilt whenever updateSubject is called. The function tree and operation list are created once
 * in the constructor and kept for the adapter's life. The expression type choices come from two
 * parallel static arrays, and many interface methods return fixed constants.
 */
package com.ralnoro.analytics.crm.app.calcdataitem;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.dataselectors.calculateditems.CalculatedItemInterface;
import com.ralnoro.expressions.visuals.DataSourceTreeInterface;
import com.ralnoro.expressions.visuals.DefaultFunctionTree;
import com.ralnoro.expressions.visuals.DefaultOperationList;
import com.ralnoro.expressions.visuals.FunctionTreeInterface;
import com.ralnoro.expressions.visuals.OperationListInterface;

import java.util.List;
import java.util.Map;

/**
 * The CalcDataItemAdapter class implements the CalculatedItemInterface to provide 
 * model data required by the AdvancedCalculatedItemSelector class.
 */
public class CalcDataItemAdapter implements CalculatedItemInterface
{
	private FunctionTreeInterface _functionTree; 
	private OperationListInterface _opList;	
	private DataPatternTreeModel _dataTree;
	/**
	 * Starts at 4, which sits at index 2 of EXP_TYPE_VALUES, so it pairs with the numeric interval
	 * name at index 2 of EXP_TYPE_NAMES.
	 */
	private int _expressionType = 4;
	private String _expression = "";
	private String _description = "";
	private String _label = "";
	
	// static exp type values
	static final int[] EXP_TYPE_VALUES = new int[] 
	{
		0,
		3,
		4,		
		1,
		2,
		5		
	};
	
	// static exp type names
	static final String[] EXP_TYPE_NAMES = new String[]
	{
		AppResources.getResource("CalcDataItemDialog.expType.character.txt"),
		AppResources.getResource("CalcDataItemDialog.expType.numericNominal.txt"), 
		AppResources.getResource("CalcDataItemDialog.expType.numericInterval.txt"), 
		AppResources.getResource("CalcDataItemDialog.expType.date.txt"), 
		AppResources.getResource("CalcDataItemDialog.expType.timestamp.txt"),
		AppResources.getResource("CalcDataItemDialog.expType.boolean.txt"), 
	};
	
	/**
	 * The subject and edited item id go only into the data tree; the label, expression and other
	 * fields keep their defaults until their setters are called.
	 */
	public CalcDataItemAdapter(List dataPatterns, String subject, String editedVarInfoId) 
	{		
		_dataTree = new DataPatternTreeModel(dataPatterns, subject, editedVarInfoId);
		_functionTree = new DefaultFunctionTree();
		_opList = new DefaultOperationList();
	}


	public DataSourceTreeInterface getPhysicalDataSourceTree() 
	{
		return null;
	}

	public DataSourceTreeInterface getBusinessDataSourceTree() 
	{
		return null;
	}

	public DataSourceTreeInterface getPromptDataSourceTree() 
	{
		return null;
	}

	/**
	 * Name and label are both backed by _label, so setName and setLabel overwrite each other.
	 */
	public String getName() 
	{
		return getLabel();
	}

	public void setName(String name)
	{
		setLabel(name);
	}
		
	public String getLabel()
	{
		return _label;
	}
	
	
	public void setLabel(String label)
	{
		_label = label;
	}

	public String getDescription() 
	{
		return _description;
	}

	public void setDescription(String desc) 
	{
		_description = desc;
	}

	public String getExpression() 
	{
		return _expression;
	}

	public void setExpression(String expression) 
	{
		_expression = expression;
	}

	public int getExpressionType() 
	{
		return _expressionType;
	}

	public void setExpressionType(int type) 
	{
		_expressionType = type;
	}
	
	public String getFormat() 
	{
		// not supported
		return null;
	}
	
	public void setFormat(String format)
	{
		// not supported
	}

	/**
	 * Returns the shared static array itself, not a copy. Entry i names the type code at index i
	 * of getValidExpressionTypeValues; for example, the date name at index 3 pairs with value 1.
	 */
	public String[] getValidExpressionTypeNames() 
	{
		return EXP_TYPE_NAMES;
	}

	public int[] getValidExpressionTypeValues() 
	{
		return EXP_TYPE_VALUES;
	}

	/**
	 * Returns whichever tree the constructor or the latest updateSubject call built, so a caller
	 * holding an older reference keeps the tree for the previous subject.
	 */
	public DataSourceTreeInterface getDataSourceTree() 
	{
		return _dataTree;
	}
	

	public FunctionTreeInterface getFunctionListTree() 
	{
		return _functionTree;
	}

	public int getMaxOutputObservations()
	{
		return 0;
	}

	public void setMaxOutputObservations(int maxOutputObs)
	{
		//not supported
	}	

	public int convertToCalcItemType(int expType, boolean selAttrib)
	{
		return -1;
	}

	public int convertToExpressionType(int calcItemType, boolean selAttrib)
	{
		return -1;
	}

	public OperationListInterface getOperationList()
	{
		return _opList;
	}

	/**
	 * Replaces only the data tree; the label, description, expression, type, function tree and
	 * operation list are left as they were.
	 */
	public void updateSubject(List dataPatterns, String subject, String editedVarInfoId)
	{
		_dataTree = new DataPatternTreeModel(dataPatterns, subject, editedVarInfoId);
	}

    public String getId()
	{			
	    // Not used; but must be overridden from interface.
        return null;
    }
    
	public void setId(String id)
	{	
	    // Not used; but must be overridden from interface.	    
	}		
    public boolean commitChanges()
    {
        return false;
    }

    public boolean validate() 
    {
        return true;
    }


    public boolean validate(boolean isCategorical) 
    {
        return true;
    }

    public Map getLevelNameMap(boolean x)
    {
        return null;
    }
    
    public Map getMeasureNameMap()
    {
        return null;
    }
    
    public boolean validateCalculation()
    {
        return true;
    }
    
	public boolean isValidateCalculationEnabled()
    {
        return false;
    }
	
	public void setValidateCalculationEnabled(boolean enabled)
	{
	}
	
	public String getLastInvalidCalculatedItemMessage()
	{
	    return null;
	}

    public Exception getLastInvalidExpressionException()
    {
        return null;
    }
	
    public String[] getLevelNames(boolean x)
    {
        return null;
    }
    
    public String[] getMeasureNames()
    {
        return null;
    }

    public String[] getMemberNames(String level)
    {
        return null;
    }

    public boolean getLevelHasMembers()
    {
        return false;
    }
}
