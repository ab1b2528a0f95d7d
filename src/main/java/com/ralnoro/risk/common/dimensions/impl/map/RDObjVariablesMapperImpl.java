/*
 * Builds variable summaries from the OBJ_VARIABLE index table in the _RSKJTMP library, keyed by
 * NAMEUP, with each row's attributes filled by the inherited addBasicsToMap. An optional
 * VarObjectType narrows the rows by kind.
 */
package com.ralnoro.risk.common.dimensions.impl.map;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IEnvironment;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

public class RDObjVariablesMapperImpl extends RDObjDetailMapperImpl {
	public RDObjVariablesMapperImpl(IEnvironment env) {
		super(env);
	}
	
	public Map<String,Map<String,Object>> getVariableSummaryList(VarObjectType vt) throws Exception{
		Map<String,Map<String,Object>> summaryMap = new HashMap<String,Map<String,Object>>();
		String indexTable =  ObjectType.OBJ_VARIABLE.getIndexTableShortName();
		if (StringUtility.isNullOrEmpty(indexTable)){
			return summaryMap;
		}
		// With a null vt no filter is added, so the clause sent is just " order by NAMEUP".
		String whereClause = "";
		if (vt!=null){
			vt.getKind();
			// For a kind of 3 this gives "where kind_enum=3"; RFCURVE also appends " and
			// is_rfcurve=1 ".
			whereClause = "where kind_enum="+vt.getKind();
			if (VarObjectType.RFCURVE.equals(vt)){
				whereClause+=" and is_rfcurve=1 ";
			}
		}
		ResultSet rs = null;
		try{
			rs = _env.getUnformattedResultSet("_RSKJTMP."+indexTable,whereClause+" order by NAMEUP");
			while (rs.next()){
				String upname = getString(rs,"NAMEUP");
				Map<String,Object> attributes = new HashMap<String,Object>();
				this.addBasicsToMap(attributes, rs, null);
				summaryMap.put(upname, attributes); 
			}
		}finally{
			// Close errors are ignored, including a null rs after a failed query, so the query's
			// exception is the one that propagates.
			try{rs.close();}catch(Exception doNothings){}
		}
		return summaryMap;
	}}
