package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.InheritanceType;
import com.ralnoro.analytics.risk.c_shared.models.NamePair;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVarBase;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This class represents the base class for all risk factor 
 * variables
 */
public abstract class IVarRiskFactorBase extends IVariable implements RiskFactorVarBase {
	private String _currency;
	private String _fromCurrency;
	private List _categories;
	private List _mappings=new ArrayList();
	
	/**
	 * Risk factor variables default to the RFVAR object type; subclasses such as curves pass their
	 * own type.
	 */
	public IVarRiskFactorBase(ISession session){
		this(session,VarObjectType.RFVAR);
	}
	public IVarRiskFactorBase(ISession session,VarObjectType kind){ 
		super(session,kind);
		_categories = new ArrayList(); 
	}
	
	public VariableKind getDefaultKind() { return VariableKind.RISK_FACTOR; }
	
	/**
	* @return The currency code of the 
	* variable.  The method will return "" if the variable does not
	* have a currency associated with it.
	*/
	public String getCurrency() {
		return _currency;
	}
	/**
	* Sets currency. 
	*@param currency The currency to set
	*/
	public void setCurrency(String currency) {
		// A null currency is stored as "" and any other value is trimmed, so " USD " is kept as
		// "USD". Before any setter or fromMappedList runs the field is still null.
		currency = (currency!=null)?currency.trim():"";
		_currency=currency;
	}
	
	/**
	* @return The currency code of the 
	* variable to be transformed.  The method will return "" if the variable 
	* does not have a from currency associated with it. I.e.,  
	* the variable is not a currency risk factor of type "Currency forward". 
	*/
	public String getFromCurrency() {
		return _fromCurrency;
	}
	/**
	* Sets the currency code of the from currency. 
	*@param fromCurrency The currency to set
	*/
	public void setFromCurrency(String fromCurrency) {
		fromCurrency = (fromCurrency!=null)?fromCurrency.trim():"";
		_fromCurrency=fromCurrency;
	}
	
	/**
	 * @return the categories
	 */
	public List getCategories() {
		verifyDetailsFilled();
		return _categories;
	}
	/**
	 * @param categories the categories to set
	 */
	public void setCategories(List categories) {
		// Copies into a fresh list, so later changes to the caller's list do not reach this
		// object. Null elements are dropped, and a null argument leaves the list empty.
		_categories=new ArrayList();
		if(categories!=null){
			for(int i=0;i<categories.size();i++){
				Object o=categories.get(i);
				if(o!=null)_categories.add(o);
			}
		}
	}
	
	/**
	* Returns the value of the "mappings" property 
	* (an array of all the objects possible values)
	*  and all the values this risk factor can be mapped to
	* @return The value of the "mappings" property
	*/
	public NamePair[] getMappings() {
		verifyDetailsFilled();
		// The returned array is built from _mappings, so writing into it does not change the
		// stored mappings.
		NamePair[] items=new NamePair[_mappings.size()];
		items=(NamePair[])_mappings.toArray(items);
		return items;
	}
	/**
	* Sets the value of the "mapping" property
	* @param mappings A value to assign to the "mappings" property 
	*/
	public void setMappings(NamePair[] mappings) {
		// Clears in place before adding, so a null argument leaves no mappings.
		_mappings.clear();
		if(mappings!=null) _mappings.addAll(Arrays.asList(mappings));		
	}
	
	/**
	 * This method sets the properties from a MappedList object
	 * @param mlist 
	 */
	public void fromMappedList(MappedList mlist){
		super.fromMappedList(mlist);
		MappedList unknown=(MappedList)mlist.get("UNKNOWN_LIST");
		if(unknown!=null){
			// CUR_TO feeds the currency and CUR_FROM feeds the from currency, matching tocur and
			// fromcur in addMacroValues. A missing UNKNOWN_LIST leaves both fields unchanged.
			String fromCur=(String)unknown.get("CUR_TO");
			setCurrency(fromCur);
			String toCur=(String)unknown.get("CUR_FROM");
			setFromCurrency(toCur);
		}
	}
	
	
	/**
	 * This method is called to read the values from the repository
	 * for this object: the reference mappings and the categories.
	 * @throws RiskException 
	 */
	protected void fillDetails() throws RiskException{
		super.fillDetails();
		final String name=getName();
		
		//Build the mappings into the _mappings
		_mappings.clear();
		SQLLoop sqlloop=new SQLLoop(){
				public void processResultSet(ResultSet rs,MappedList propertiesList,MappedList addToList) throws SQLException{
					String name=rs.getString("VARIABLE_NM");
					if(rs.wasNull()){
						name=null;
					}else name=name.trim();
					name=IVarRiskFactorBase.this.getSession().getCurrentEnvironment().convertRiskObjectNameToMixedCase(name,ObjectType.OBJ_VARIABLE);
					String value=rs.getString("VARIABLE_VALUE_TXT");
					if(value!=null)value=value.trim();
					NamePair np=new NamePair(name,value);
					_mappings.add(np);
				}
			};

		// Reads the RD_VARIABLE_REF_MAP rows whose PARENT_NM equals this variable's name.
		sqlloop.runLoop(getSession(), "RD_VARIABLE_REF_MAP", getPropertiesAsMappedList(), null, name, "", "PARENT_NM");
		
		_categories.clear();
		SQLLoop categoriesLoop=new SQLLoop(){
			public void processResultSet(ResultSet rs,MappedList propertiesList,MappedList addToList) throws SQLException{
				String name=rs.getString("VARIABLE_CATEGORY_NM").trim();
				_categories.add(name);
			}
		};
		categoriesLoop.runLoop(getSession(), "RD_VARIABLE_CATEGORY", getPropertiesAsMappedList(), null, name, "", "PARENT_NM");
		// Case-insensitive sort gives a fixed order, e.g. "beta", "Alpha" becomes "Alpha", "beta".
		Collections.sort(_categories,String.CASE_INSENSITIVE_ORDER);
	}
	
	
	/**
	* Load dataset used by the save macro
	* @param macroValues Values for the macro
	*/
	public void addMacroValues(StringBuffer macroValues){
		super.addMacroValues(macroValues);

		VariableRole role=getRoleEnum();
		
		//The categories are a list
		List categories=_categories;
		// Reads the fields directly, so building macro values never triggers verifyDetailsFilled.
		// Each kept name is prefixed with a space, e.g. "Rates", "", "Eq" gives ",category=( Rates
		// Eq)". When every name is blank, no category entry is written.
		if((categories==null)||(categories.size()==0)){//do nothing
		}else{
			StringBuffer cat=new StringBuffer();
			for(int i=0;i<categories.size();i++){
				String name=(String)categories.get(i);
				if((name!=null)&&(name.trim().length()>0)){
					cat.append(" "+name);
				}
			}
			if(cat.length()!=0) macroValues.append(",category=("+cat+")");
		}
		
		//The intrest rates have a currency associate
		if(role.isInterestRate()){
			String currency=_currency;
			if((currency==null)||(currency.trim().length()==0)){//do nothing
			}else macroValues.append(",currency="+currency);
		}
		
		//Currency forwards have a from and to currency
		if(role.isForeignExchange()){
			String fromcurrency=_fromCurrency;
			if((fromcurrency==null)||(fromcurrency.trim().length()==0)){//do nothing
			}else macroValues.append(",fromcur="+fromcurrency);
			String tocurrency=_currency;
			if((tocurrency==null)||(tocurrency.trim().length()==0)){//do nothing
			}else macroValues.append(",tocur="+tocurrency);
		}
		
		List refMappings=_mappings;
		if((refMappings==null)||(refMappings.size()==0)){//do nothing
		}else{
			StringBuffer mappings=new StringBuffer();
			for(int i=0;i<refMappings.size();i++){
				NamePair pair=(NamePair)refMappings.get(i);
				// Each pair becomes name="value", e.g. ,refmap=( X="1").
				if(pair!=null)mappings.append(" "+pair.getName()+"=\""+pair.getMappedToName()+"\"");
			}
			if(mappings.length()>0) macroValues.append(",refmap=("+mappings+")");
		}
	}
	
	/**
	 * Creates and saves a copy of this variable under a new name and description.
	 */
	public RiskObject duplicate(String newName, String newDescription) throws RiskException {
		//read the objects details
		fillDetails();
		IVarRiskFactorBase var=null;
		try{
			var=(IVarRiskFactorBase)clone();
			var.setName(newName);
			var.setDescription(newDescription);
			// The copy is saved as a new object under newName.
			var.setInheritanceStatus(InheritanceType.NEW.getID());
			
			VariableRole role=var.getRoleEnum();
			// IR is tested first so it stays as is. Any other interest-rate role collapses to IR,
			// and FX_FORWARD collapses to FX.
			if(VariableRole.IR.equals(role)){
				//do nothing
			}else if(VariableRole.isInterestRate(role)){
				var.setRole(VariableRole.IR.toString());
			}else if(VariableRole.FX_FORWARD.equals(role)){
				var.setRole(VariableRole.FX.toString());
			}
	
			// The copy is saved with no reference mappings.
			var.setMappings(null);
	
			//save the object
			var.save();
		}catch(Exception e){e.printStackTrace();
			// Every failure, including a RiskException from save, is rethrown wrapped in a new
			// RiskException.
			throw new RiskException(e);
		}
		return var;
	}
}
