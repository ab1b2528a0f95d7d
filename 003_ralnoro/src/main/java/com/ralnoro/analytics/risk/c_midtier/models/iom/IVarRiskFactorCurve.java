/*
 * Models a risk factor curve: a variable of array data type whose details include an ordered list
 * of component variable names. fillDetails first lets the base class load the mappings and
 * categories. It then runs the RD_VARIABLE_ARRAY_ELEMENT query keyed by this variable's name and
 * stores the element names in result order, converted to mixed case. getCurveComponents calls
 * verifyDetailsFilled before returning that list. When saving, addMacroValues appends the
 * components after the base class's values, and the rdui_var_riskfactor_array macro is named for
 * the save.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * This file represents a risk factor curve variable 
 */
public class IVarRiskFactorCurve extends IVarRiskFactorBase implements RiskFactorCurve {
	/**
	 * Holds the ordered component names; fillDetails replaces this list object rather than
	 * refilling it, so a list returned earlier by getCurveComponents stops reflecting later loads.
	 */
	private List _curveComponents = new ArrayList();
	
	/**
	 * Passes the RFCURVE object type up, then sets the ARRAY data type and the RF_ARRAY role,
	 * matching getDefaultRole.
	 */
	public IVarRiskFactorCurve(ISession session){
        super(session,VarObjectType.RFCURVE);
        setDataType((String)VariableDataType.ARRAY.getID());
		setRole((String)VariableRole.RF_ARRAY.getID());
    }

	public VariableRole getDefaultRole() { return VariableRole.RF_ARRAY; }
    protected boolean includeDataTypeForMacro() { return false; } 
	public VarObjectType getVariableObjectTypeEnum(){ return VarObjectType.RFCURVE; }
    
	public VarObjectType getDefaultType() { return VarObjectType.RFCURVE; }
    protected String getSaveMacroName(){    return "rdui_var_riskfactor_array";    }
    
	public boolean omitFromOutputSupported() { return false; }
	
	public boolean formatSupported() { return false; }
	    
	/**
	 * @return a list of variables that compose this array 
	 */
	public List getCurveComponents() {
		getSession().printMeLibraries();
		verifyDetailsFilled();
		return _curveComponents;
	}
	
	/**
	 * Sets the value of the "variable array elements" property 
	 * @param curveComponents A value to assign to the "variable array elements" property 
	 */
	public void setCurveComponents(List curveComponents) {
		// Passing the field's own list back would otherwise clear it before addAll copies from it,
		// leaving it empty.
		if(curveComponents==_curveComponents) return;
		_curveComponents.clear();
		// The given list's items are copied into the field rather than the list being kept; null
		// leaves the components empty.
		if(curveComponents!=null) _curveComponents.addAll(curveComponents);
	}
	
    /**
     * Sets the role; a null role is ignored.
     * 
     * @param role 
     */
    public void setRole(String role) {
		// A null role keeps whatever role was already set instead of passing null to the parent.
		if(role==null){
		}else super.setRole(role);
   }

    protected void fillDetails() throws RiskException{
		// The base call runs before the loading flag is raised, so the mappings and categories are
		// read first.
		super.fillDetails();

		// The flag is cleared in the finally block, so a failing query cannot leave it set.
		setDetailsLoading(true);
		try{
		final String name=getName();
		ISession session=getSession();
		SQLLoop sqlloop=new SQLLoop(){
			public void processResultSet(ResultSet rs,MappedList propertiesList,MappedList addToList) throws SQLException{
				String nameL=rs.getString("VARIABLE_ARRAY_ELEMENTS_NM");
				// wasNull turns an SQL NULL into a Java null; only non-empty names are
				// case-converted, and each row's name is then added in result order.
				if(rs.wasNull()){
					nameL=null;
				}
				if(!StringUtility.isNullOrEmpty(nameL)){
					nameL=IVarRiskFactorCurve.this.getSession().getCurrentEnvironment().convertRiskObjectNameToMixedCase(nameL,ObjectType.OBJ_VARIABLE);
				}
				addToList.add(nameL);
			}
		};

		MappedList properties=getPropertiesAsMappedList();

		MappedList components=new NoNullMappedList();
		sqlloop.runLoop(session, "RD_VARIABLE_ARRAY_ELEMENT", properties, components, name, "", "PARENT_NM");
		// The new list replaces the field outright, so components left from an earlier load are
		// discarded.
		_curveComponents=components;
		
		}finally{
		setDetailsLoading(false);
		}
	}
	
	/**
	* Load dataset used by the save macro
	* @param macroValues Values for the macro
	*/
	public void addMacroValues(StringBuffer macroValues){
		super.addMacroValues(macroValues);

		List elements=_curveComponents;
		// A null list counts as zero elements, so no elements entry is appended.
		int size=(elements==null)?0:elements.size();

		StringBuffer elementsText=new StringBuffer();
		for(int i=0;i<size;i++){
			// Elements are separated by single spaces with none leading, so components X and Y
			// give ",elements=(X Y)".
			elementsText.append(((i>0)?" ":"")+_curveComponents.get(i));
		}
		if(elementsText.length()>0) macroValues.append(",elements=("+elementsText+")");
	}
}
