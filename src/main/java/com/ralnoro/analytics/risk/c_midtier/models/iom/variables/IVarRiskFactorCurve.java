/*
 * Models a risk factor curve variable: an array-typed variable whose curve is a list of component
 * variable names plus interpolation, endpoint and extrapolation settings. Settings arrive from a
 * database result row (fromRdVariableTable) or a mapped list (fromMappedList), both passed through
 * setupValues. They leave through toMappedList, or through addMacroValues, which renders them as
 * the save macro's option text. Getters call verifyDetailsFilled before returning. fillDetails
 * loads components for one variable and bulkLoad does so for many with a single query, both
 * through loadCurveComponents, which matches rows by trimmed, upper-cased name.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.variables;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableExtrapolateType;
import com.ralnoro.analytics.risk.c_shared.models.VariableInterpEndPtType;
import com.ralnoro.analytics.risk.c_shared.models.VariableInterpolateType;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.risk.common.dimensions.objs.RiskDimEnvironmentSummary;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IVarRiskFactorCurve extends IVarRiskFactorBase implements RiskFactorCurve,IVariable.ProcessesRdVariableTable {

	/**
	 * Never set to null in this class; setCurveComponents refills this one list object instead of
	 * replacing it.
	 */
	private List<String> _curveComponents =  new ArrayList<String>();
	
	protected  VariableInterpolateType	_interpolationType;
	protected  VariableInterpEndPtType	_interpLowerEndPtType;
	protected  int						_interpLowerEndPtValue;
	protected  VariableInterpEndPtType	_interpUpperEndPtType;
	protected  int						_interpUpperEndPtValue;
	protected  VariableExtrapolateType	_extrapolateType;

	
	public IVarRiskFactorCurve(ISession session) {
		super(session,VarObjectType.RFCURVE); 
		this.setDataTypeEnum(VariableDataType.ARRAY);
		this.setRoleEnum(VariableRole.RF_ARRAY);   //is this right to set in consructor ? 
	}
	
	@Override
	public VariableRole getDefaultRole() {	return VariableRole.RF_ARRAY; }
	
	@Override
	protected boolean includeDataTypeForMacro() {	return false;};
	
	@Override
	public VarObjectType getVariableObjectTypeEnum() { return VarObjectType.RFCURVE; }
	public VarObjectType getDefaultType() { return VarObjectType.RFCURVE; }
	@Override
	protected String getSaveMacroName(){ return "rdui_var_riskfactor_array";};
	
	@Override
	public boolean formatSupported(){ return false; };
	
	/**
	 * Triggers detail loading, then returns the internal list itself, so a caller that changes it
	 * changes this variable's components.
	 */
	@Override
	public List<String> getCurveComponents() { verifyDetailsFilled(); return this._curveComponents; }
	
	@Override
	public void setCurveComponents(List<String> curveComponents){
		// Passing this object's own list back would clear it before copying, leaving it empty; a
		// null argument just clears.
		if (curveComponents == _curveComponents)
			return;
		_curveComponents.clear();
		if (curveComponents != null)
			_curveComponents.addAll(curveComponents);
	}

	/**
	 * Ignores a null role instead of passing it on to the super class.
	 */ 
	@Override
	public void setRole(String role) {
		if (role == null)
				return;
		super.setRole(role);
	}

	
	@Override
	public VariableInterpolateType		getInterpolationType() { verifyDetailsFilled(); return _interpolationType; }
	@Override public void				setInterpolationType(VariableInterpolateType v) { _interpolationType = v; }
	
	@Override
	public VariableInterpEndPtType		getInterpLowerEndPtType() { verifyDetailsFilled(); return _interpLowerEndPtType; }
	@Override
	public void							setInterpLowerEndPtType(VariableInterpEndPtType v) { _interpLowerEndPtType = v; }
	
	
	@Override
	public int							getInterpLowerEndPtValue() { verifyDetailsFilled(); return _interpLowerEndPtValue; }
	@Override
	public void							setInterpLowerEndPtValue(int v) { _interpLowerEndPtValue = v; }
	
	
	@Override
	public VariableInterpEndPtType		getInterpUpperEndPtType() { verifyDetailsFilled(); return _interpUpperEndPtType; }
	@Override
	public void							setInterpUpperEndPtType(VariableInterpEndPtType v) { _interpUpperEndPtType = v; }
	
	
	@Override
	public int							getInterpUpperEndPtValue() { verifyDetailsFilled(); return _interpUpperEndPtValue; }
	@Override
	public void							setInterpUpperEndPtValue(int v) { _interpUpperEndPtValue = v; }
	
	
	@Override
	public VariableExtrapolateType		getExtrapolateType() { verifyDetailsFilled(); return _extrapolateType; }
	@Override
	public void							setExtrapolateType(VariableExtrapolateType v) { _extrapolateType = v; }
	
	
	@Override
	protected void fillDetails() throws RiskException {
		try {
			super.fillDetails();
			// The loading flag is raised after the base details are loaded and cleared again in
			// finally, so a failed load does not leave it set.
			setDetailsLoading(true);
			
			String name = getName().trim().toUpperCase();
			ISession session = getSession();
			// A one-entry map keyed by the same trimmed, upper-cased form that loadCurveComponents
			// derives from PARENT_NM, so returned rows match this object.
			Map<String,IVariable> varsMap = new HashMap<String,IVariable>();
			varsMap.put(name, this);
			RiskDimEnvironmentSummary sum = getEnvironment().getEnvironmentSummary();
			String lib = sum.getDetailLib();
			String idx = sum.getIndexLib();
			// quotes inside the name are doubled so it stays one SQL string literal
			String names = "\"" + name.replace("\"", "\"\"") + "\"";

			// Appends to the existing component list rather than replacing it.
			loadCurveComponents(varsMap, idx, lib, names, session);
			setDetailsLoading(false);
				
		} catch(RuntimeException ex){ 
			// Both failure kinds are printed and then rethrown unchanged.
			ex.printStackTrace(); 
			throw ex;
		} catch(RiskException ex){ 
			ex.printStackTrace(); 
			throw ex;
		} finally {
			setDetailsLoading(false);
		}
	}
	
	/**
	 * Applies each setting only when its code is non-empty, so a missing code keeps the current
	 * value. A code reaches the type setter as whatever lookup returns. The endpoint value is
	 * copied only when that type is non-null and not NONE and the value is non-null; for example,
	 * a NONE lower code with value 5 keeps the old lower value.
	 */
	protected void setupValues(String interpolateCode, String interpolateLowerEndPointCode, Integer interpolateLowerEndPointValue, 
			String interpolateUpperEndPointCode,Integer interpolateUpperEndPointValue, String extrapolateCode) {
		if ( !StringUtility.isNullOrEmpty(interpolateCode) ) {
			setInterpolationType( VariableInterpolateType.lookup(interpolateCode) );
		}
		
		if ( !StringUtility.isNullOrEmpty(interpolateLowerEndPointCode) ) {
			VariableInterpEndPtType endPt = VariableInterpEndPtType.lookup(interpolateLowerEndPointCode);
			setInterpLowerEndPtType(endPt);
			
			if (endPt!=null) {
				if ( !VariableInterpEndPtType.NONE.equals(endPt) ) {
					if ( interpolateLowerEndPointValue != null ) {
						setInterpLowerEndPtValue(interpolateLowerEndPointValue);
					}
				}
			}
		}
		
		if ( !StringUtility.isNullOrEmpty(interpolateUpperEndPointCode) ) {
			VariableInterpEndPtType endPt = VariableInterpEndPtType.lookup(interpolateUpperEndPointCode);
			setInterpUpperEndPtType(endPt);
			if (endPt!=null) {
				if ( !VariableInterpEndPtType.NONE.equals(endPt) ) {
					if ( interpolateUpperEndPointValue != null ) {
						setInterpUpperEndPtValue(interpolateUpperEndPointValue);
					}
				}
			}
		}
		
		if ( !StringUtility.isNullOrEmpty(extrapolateCode) ) {
			setExtrapolateType( VariableExtrapolateType.lookup(extrapolateCode) );
		}		
	}
	
	@Override
	protected void fromRdVariableTable(ResultSet details) throws SQLException {
		super.fromRdVariableTable(details);
		
		// ResultSet.getInt yields 0 for SQL NULL, so on this path the endpoint values are never
		// null and any non-NONE endpoint type receives a value, possibly 0.
		setupValues( 
				details.getString("INTERPOLATION_TYPE_CD"),
				details.getString("LOWER_ENDPOINT_TYPE_CD"),
				details.getInt("LOWER_ENDPOINT_VALUE"),
				details.getString("UPPER_ENDPOINT_TYPE_CD"),
				details.getInt("UPPER_ENDPOINT_VALUE"),
				details.getString("EXTRAPOLATION_TYPE_CD") 
			);
	}
	
	@Override
	public void addMacroValues( StringBuffer macroValues ) {
		super.addMacroValues(macroValues);
		// Reads the field directly, so building the element list triggers no detail loading,
		// unlike the getters used below.
		List<String> elements = this._curveComponents;
		int size = elements == null ? 0 : elements.size();
		StringBuffer elementsText = new StringBuffer();
		int i = 0;
		for(;i<size;i++){
			elementsText.append((i>0?  " " : "") + this._curveComponents.get(i));
		}
		// Components A and B give ",elements=(A B)"; an empty list adds no elements option at all.
		if (elementsText.length() > 0)
			macroValues.append(",elements=(" + elementsText + ")");

		VariableExtrapolateType extraCode = getExtrapolateType();
		
		// Extrapolation is omitted when it is unset or NONE.
		if (extraCode != null && !VariableExtrapolateType.NONE.equals(extraCode))
			macroValues.append(",extrapolate=" + extraCode.getSASCodeTranslation() );
		
		VariableInterpolateType interpCode = getInterpolationType();
		// Interpolation is likewise omitted when unset or NONE; otherwise its code is followed by
		// any spline endpoint suffix built below.
		if ( interpCode != null && !VariableInterpolateType.NONE.equals(interpCode) ) {
			StringBuffer sasTag = new StringBuffer();
			sasTag.append(interpCode.getSASCodeTranslation());
			
			// Only SPLINE takes endpoint options. NATURAL and NOTAKNOT append just "(type)". SLOPE
			// and CURVATURE append "(lower=value)", or "(lower=1,upper=0)" when the upper type is
			// set and not NONE. Any other lower type appends nothing.
			if ( VariableInterpolateType.SPLINE.equals(interpCode) ) {
				VariableInterpEndPtType lowerEndPtType = getInterpLowerEndPtType();
				if ( VariableInterpEndPtType.NATURAL.equals(lowerEndPtType) || VariableInterpEndPtType.NOTAKNOT.equals(lowerEndPtType) ) {
					sasTag.append("(" + lowerEndPtType.getSASCodeTranslation() + ")");
				}else if ( VariableInterpEndPtType.SLOPE.equals(lowerEndPtType) || VariableInterpEndPtType.CURVATURE.equals(lowerEndPtType) ) {
					sasTag.append("(" );
					sasTag.append( lowerEndPtType.getSASCodeTranslation() + "=" + getInterpLowerEndPtValue() );
					
					if ( getInterpUpperEndPtType() != null && !VariableInterpEndPtType.NONE.equals(getInterpUpperEndPtType() ) ) {
						sasTag.append( ",");
						sasTag.append(getInterpUpperEndPtType().getSASCodeTranslation() + "=" + getInterpUpperEndPtValue() );
					}
					
					sasTag.append(")"); 	
				}
			}

			macroValues.append(",interpolate=" + sasTag);
		} 
	} // addMacroValues
	
	@Override
	public void fromMappedList( MappedList mlist ) {
		super.fromMappedList(mlist);
		
		// Curve settings sit in a nested list under UNKNOWN_LIST; without it only the base fields
		// are read. The casts expect String codes and Integer values, and a null value leaves the
		// endpoint value unchanged in setupValues.
		MappedList unknown = (MappedList)mlist.get("UNKNOWN_LIST");
		if ( unknown != null ) {
			setupValues(
					(String)unknown.get("INTERPOLATION_TYPE_CD"),
					(String)unknown.get("LOWER_ENDPOINT_TYPE_CD"),
					(Integer)unknown.get("LOWER_ENDPOINT_VALUE"),
					(String)unknown.get("UPPER_ENDPOINT_TYPE_CD"),
					(Integer)unknown.get("UPPER_ENDPOINT_VALUE"),
					(String)unknown.get("EXTRAPOLATION_TYPE_CD") );
		} 
	}
	
	@Override
	public void toMappedList( MappedList list ) throws RiskException {
		super.toMappedList(list);
		
		// Writes only when the nested list already exists. A null type is written as its enum's
		// default code, and both endpoint values are always written, which are 0 until set or
		// loaded.
		MappedList unknown = (MappedList)list.get("UNKNOWN_LIST");
		
		if ( unknown != null ) {
			VariableInterpolateType vi = this.getInterpolationType();
			if (vi==null){
				vi = VariableInterpolateType.getDefault();
			}
			unknown.add("INTERPOLATION_TYPE_CD", vi.getSASCodeTranslation());
			
			VariableInterpEndPtType viept = this.getInterpLowerEndPtType();
			if (viept==null){
				viept = VariableInterpEndPtType.getDefault();
			}
			unknown.add("LOWER_ENDPOINT_TYPE_CD", viept.getSASCodeTranslation());
			
			unknown.add("LOWER_ENDPOINT_VALUE", Integer.valueOf(this.getInterpLowerEndPtValue()));
			
			VariableInterpEndPtType viewupper = this.getInterpUpperEndPtType();
			if (viewupper==null){
				viewupper = VariableInterpEndPtType.getDefault();
			}
			unknown.add("UPPER_ENDPOINT_TYPE_CD", viewupper.getSASCodeTranslation());
			
			unknown.add("UPPER_ENDPOINT_VALUE", Integer.valueOf(this.getInterpUpperEndPtValue()));
			
			VariableExtrapolateType vet = this.getExtrapolateType();
			if (vet==null){
				vet = VariableExtrapolateType.getDefault();
			}
			unknown.add("EXTRAPOLATION_TYPE_CD", vet.getSASCodeTranslation());
		} 
	}
	
	/**
	 * Collects only IVarRiskFactorCurve entries, keyed by trimmed, upper-cased name, and quotes
	 * them into one comma-separated list; names a and b"c give "A" ,"B""C" . If two share a key
	 * the map keeps the later one, so only it receives components. With no curves it returns
	 * before touching the session.
	 */
	protected static void bulkLoad( Session session, List<IVariable> vars) throws RiskException {
		Map<String,IVariable> varsBMap = new HashMap<String,IVariable>();
		StringBuffer namesW = new StringBuffer();
		boolean pastone = false;
		int i=0;
		for(;i<vars.size();i++){
			Variable mv = vars.get(i);
			String name = mv.getName().trim().toUpperCase();
			if (mv instanceof IVarRiskFactorCurve) {
				if (pastone)
					namesW.append(",");	
				pastone = true;
				// quotes inside the name are doubled so it stays one SQL string literal
				namesW.append("\"" + name.replace("\"", "\"\"") + "\" ");	
				varsBMap.put(name, (IVariable)mv);
			}
		}
		
		if (namesW.length()==0)
			return;
		
		RiskDimEnvironmentSummary esum = session.getCurrentEnvironment().getEnvironmentSummary();
		String lib = esum.getDetailLib();
		String idx = esum.getIndexLib();
		String names = namesW.toString();
		
		// Components load before the base risk-factor details; both use the same name list.
		loadCurveComponents(varsBMap, idx, lib, names, session); 	
		loadRiskFactorBase(varsBMap, idx, lib ,names, session);
			
	}// bulk load
	

	/**
	 * Joins array elements to the variable index on the upper-cased element name and returns each
	 * element's stored NAME with its parent. lib and idx are spliced in as table prefixes, and
	 * names must already be a quoted list. Rows with an empty NAME, or whose parent is not a curve
	 * in varsMap, are skipped. Other rows are appended trimmed, in query order, with no
	 * de-duplication.
	 */
	protected static void loadCurveComponents(Map<String,IVariable> varsMap, String idx, String lib ,String names, Session session) throws RiskException{
		Statement  stmt = null;
		ResultSet rs = null;
		
		try {
			stmt = session.getJDBCConnection().createStatement();
			 
			rs = stmt.executeQuery(
					new StringBuilder()
					.append("select b.NAME, a.PARENT_NM from ")
					.append(lib)
					.append(".RD_VARIABLE_ARRAY_ELEMENT a, ")
					.append(idx)
					.append("._riskj_vars b where a.PARENT_NM in (")
					.append(names)
					.append(") and ")
					.append(" b.NAMEUP = a.VARIABLE_ARRAY_ELEMENTS_NM ")
					.toString());
			while (rs.next()) {
				String varname = rs.getString("PARENT_NM").toUpperCase().trim();
				String nameL = rs.getString("NAME"); 
				if (!StringUtility.isNullOrEmpty(nameL)) {
					IVariable v = varsMap.get(varname);
					if (v instanceof IVarRiskFactorCurve) {
						IVarRiskFactorCurve rf = (IVarRiskFactorCurve)v;
						if (rf._curveComponents == null)
							rf._curveComponents = new ArrayList<String>();
						rf._curveComponents.add(nameL.trim());
					}
				}
			}
					
		} catch (SQLException e) {
			// SQL failures are wrapped in RiskException for callers.
			throw new RiskException(e);
		} finally {
			// Close failures are ignored, including when rs or stmt is still null because creation
			// or the query failed.
			try {rs.close();} catch(Exception ex){}
			try {stmt.close();} catch(Exception ex){}
		}
	}// loadCurveComponents
	
} // IVarRiskFactorCurve
