/*
 * Holds the allowed combinations of variable kind, role and data type read from a session table,
 * and answers questions about them one kind at a time. The static isValidDataType check filters
 * each row against fixed per-kind lists of data type keys. load then fills a flat list and a map
 * from kind to its combos, and both hold the same combo objects. Reference rows of the FX and IR
 * reference types are expanded into ARRAY and NUM combos chosen by role. The query methods read
 * only what the last load or clear left, so load must run first.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.variables;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.models.ValidVariableRoleKindDataTypeCombo;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class VariableRoleKindDataTypeValid {
	/**
	 * Each list holds database key values of VariableDataType, not the enums, because
	 * isValidDataType compares keys; this one serves the instrument, counterparty, mitigation and
	 * parameter kinds.
	 */
	static final Integer[] INSTR_CPTY_MIT_DATATYPES =
			new Integer[] { new Integer(VariableDataType.NUM.getDBKeyValue()), // NUM
							new Integer( VariableDataType.CHAR.getDBKeyValue() ), // CHAR
							new Integer(VariableDataType.DATE.getDBKeyValue()), // DATE
							new Integer(VariableDataType.CURCODE.getDBKeyValue()), // CURCODE
							new Integer(VariableDataType.INTERVAL.getDBKeyValue()), // INTERVAL
							new Integer( VariableDataType.ARRAY.getDBKeyValue() ) // ARRAY
	};

	/**
	 * Output variables may only be numbers or arrays.
	 */
	static final Integer[] OUTVAR_DATATYPES = 
			new Integer[] { new Integer(VariableDataType.NUM.getDBKeyValue()),    // NUM
			new Integer(VariableDataType.ARRAY.getDBKeyValue()), // array
	};

	/**
	 * Reference rows of the FX and IR reference types pass this list and are then expanded by role
	 * in load.
	 */
	static final Integer[] REF_DATATYPES =
			new Integer[] { new Integer(VariableDataType.NUM.getDBKeyValue()), // NUM
							new Integer(VariableDataType.ARRAY.getDBKeyValue()), // array
							new Integer(VariableDataType.PARAMETER.getDBKeyValue()),
							new Integer(VariableDataType.TRANSMAT.getDBKeyValue()),
							new Integer(VariableDataType.IR_REF.getDBKeyValue()),
							new Integer(VariableDataType.FX_REF.getDBKeyValue()),
	};

	/**
	 * Shared by RISK_FACTOR and LAGGED_RISK_FACTOR.
	 */
	static final Integer[] RF_DATATYPES =
			new Integer[] { new Integer(VariableDataType.NUM.getDBKeyValue()), // NUM
							new Integer( VariableDataType.DATE.getDBKeyValue() ), // DATE
	 };

	static final Integer[] PROJECT_DATATYPES =
			new Integer[] { new Integer(VariableDataType.NUM.getDBKeyValue()), // NUM
							new Integer( VariableDataType.DATE.getDBKeyValue() ), // DATE
							new Integer( VariableDataType.PTR.getDBKeyValue() ), // PTR
	};

	static final Integer[] STATE_DATATYPES =
			new Integer[] { new Integer(VariableDataType.NUM.getDBKeyValue()), // NUM
							new Integer( VariableDataType.DATE.getDBKeyValue() ), // DATE
							new Integer( VariableDataType.PTR.getDBKeyValue() ), // PTR
	};
	
	/**
	 * Returns true only when kind is one of the listed kinds and the data type's key is in that
	 * kind's list; any other kind, including null, gives false. datatypeEnum must not be null,
	 * since its key is read first. For example, OUTPUT with DATE gives false because
	 * OUTVAR_DATATYPES holds only the NUM and ARRAY keys.
	 */
	public static final boolean isValidDataType( VariableKind kind, VariableDataType datatypeEnum )
	{
		int datatype = datatypeEnum.getDBKeyValue(); 
		if( VariableKind.INSTRUMENT.equals(kind) && ArrayOp.contains(INSTR_CPTY_MIT_DATATYPES, Integer.valueOf(datatype) )) {
			return true;
		} else if( VariableKind.OUTPUT.equals(kind) && ArrayOp.contains(OUTVAR_DATATYPES, Integer.valueOf(datatype))){
			return true;
		} else if( VariableKind.REFERENCE.equals(kind) && ArrayOp.contains(REF_DATATYPES, Integer.valueOf(datatype) )) {
			return true;
		} else if( (VariableKind.RISK_FACTOR.equals(kind) || VariableKind.LAGGED_RISK_FACTOR.equals(kind))&& ArrayOp.contains(RF_DATATYPES, Integer.valueOf(datatype) )) {
			return true;
		} else if( VariableKind.STATE.equals(kind) && ArrayOp.contains(STATE_DATATYPES, Integer.valueOf(datatype))){
			return true;
		} else if( VariableKind.COUNTERPARTY.equals(kind) && ArrayOp.contains(INSTR_CPTY_MIT_DATATYPES, Integer.valueOf(datatype)) ) {
			return true;
		} else if( VariableKind.MITIGATION.equals(kind) && ArrayOp.contains(INSTR_CPTY_MIT_DATATYPES, Integer.valueOf(datatype) ) ) {
			return true;
		} else if( VariableKind.PARAMETER.equals(kind) && ArrayOp.contains(INSTR_CPTY_MIT_DATATYPES, Integer.valueOf(datatype) ) ) {
			return true;
		} else if( VariableKind.PROJECT.equals(kind) &&	ArrayOp.contains(PROJECT_DATATYPES, Integer.valueOf(datatype) ) ) {
			return true;
		}
		return false;
	}

	/**
	 * Every combo kept by load in row order, including those added for reference rows; duplicate
	 * table rows are not merged here.
	 */
	ArrayList _combos = new ArrayList(); // List of ValidVariableRoleKindDataTypeCombo objects
	/**
	 * Holds the same combo objects as _combos. A kind gets its list as soon as one of its rows
	 * passes the data type check, so the list can stay empty when every such row is excluded
	 * later; this is why the lookups test for size zero.
	 */
	HashMap _keyedOnKind = new HashMap(); // VariableKind, list of ValidVariableRoleKindDataTypeCombo
	boolean _loaded = false;

	public void load( Session session )
	{
		_combos.clear();
		_keyedOnKind.clear();
		// This is set before the query; a load that fails part way resets it to false but
		// keeps the combos read so far.
		_loaded = true;
		ResultSet rs = null;

		try
		{
			// Rows are read through a proxy that trims values, and each row supplies the kind,
			// data type and role as integer keys.
			rs = session.getUnformattedResultSet("_RSKJTMP.Rdvar_valid_combo" );
			rs = TrimmedResultSetProxy.newInstance(rs);
			while( rs.next() )
			{
				Integer kindI 		= Integer.valueOf( rs.getInt( "KIND_ENUM" ) );
				Integer dtI   		= Integer.valueOf( rs.getInt( "DATATYPE_ENUM" ) );
				Integer rt          = Integer.valueOf( rs.getInt( "ROLE_ENUM" ));
				VariableKind kind 				= VariableKind.lookup( kindI );
				VariableDataType datatype 		= VariableDataType.lookup( dtI );
				VariableRole role 				= VariableRole.lookup( rt );
				
				// A missing or unknown role falls back to the kind's default, and a missing or
				// unknown data type falls back to NUM, so the validity check below sees the
				// substituted values.
				if ( role == null || role.equals( VariableRole.UNKNOWN ))
				{
					role = VariableRole.getDefaultRole( kind );
				}

				if ( datatype == null || datatype.equals( VariableDataType.UNKNOWN ))
				{
					datatype= VariableDataType.NUM;
				}

				// A null kind fails this check too, so rows without a known kind never reach the
				// map.
				if ( !isValidDataType( kind, datatype ) ) // skip data types not allowed for this kind
				{
					continue;
				}

				if( kind != null )
				{
					/*If variable kind is Reference and variable data type is either IRREF,FXREF or NAMEREF, we want to 
					add some custom valid role,type ,kind combinations */
					List forKind = (List) _keyedOnKind.get( kind );

					if( forKind == null )
					{
						forKind = new ArrayList();
						_keyedOnKind.put( kind, forKind );
					}
					// For these rows the row's own data type is not stored. Instead the role
					// decides whether ARRAY, NUM, both or no combo is added, and those combos
					// bypass the exclusions below.
					if( kind.equals(VariableKind.REFERENCE) 
							&& (  datatype.equals(VariableDataType.FX_REF) || datatype.equals(VariableDataType.IR_REF) || datatype.equals(VariableDataType.NAME_REF)) ) {
						addReferenceVariableValidCombos( role, forKind );
					} else{

						ValidVariableRoleKindDataTypeCombo combo = new ValidVariableRoleKindDataTypeCombo( role, datatype, kind );

						// The exclusions test the raw column values, not the substituted enums:
						// BASIS, computed mitigation roles, FX_REF references and computed
						// instrument roles are dropped. For example, a row whose data type was
						// unknown became NUM above but is still tested here with its original key.
						if ( ( dtI.intValue() != VariableDataType.BASIS.getDBKeyValue() ) && // BASIS data type is excluded
								!( kindI.intValue() == VariableKind.MITIGATION.getDBKeyValue() && rt.intValue() == VariableRole.COMPUTED.getDBKeyValue(VariableKind.MITIGATION) ) &&
								!( kindI.intValue() == VariableKind.REFERENCE.getDBKeyValue() && dtI.intValue() == VariableDataType.FX_REF.getDBKeyValue() ) &&
								! ( kindI.intValue() == VariableKind.INSTRUMENT.getDBKeyValue() && rt.intValue() == VariableRole.COMPUTED.getDBKeyValue(VariableKind.INSTRUMENT) ) )
							{
							_combos.add( combo );
							forKind.add( combo );
							}
					}
				}
			}
		}
		catch( Exception e )
		{
			// Errors are printed and _loaded is reset to false.
			e.printStackTrace();
			// Combos added before the failure stay in both collections.
			_loaded = false;
		}
		finally
		{
			// Close errors are ignored, so they never replace the outcome of the read.
			if( rs != null ) 
			{
				try
				{
					rs.close();
				}
				catch( Exception t ){};
			}
		}
	}

	/**
	 * Returns a new array in load order, which may contain duplicates; a kind that was never
	 * loaded gives an empty array rather than null.
	 */
	public ValidVariableRoleKindDataTypeCombo[] getValidCombinations( VariableKind kind )
	{
		List l = (List) _keyedOnKind.get( kind );
		if( l == null || l.size() == 0 )
		{
			return new ValidVariableRoleKindDataTypeCombo[0];			
		}
		ValidVariableRoleKindDataTypeCombo[] c = new ValidVariableRoleKindDataTypeCombo[ l.size() ];
		c = (ValidVariableRoleKindDataTypeCombo[]) l.toArray(c);
		return c;
	}

	/**
	 * All kinds together, in the order rows were read.
	 */
	public ValidVariableRoleKindDataTypeCombo[] getValidCombinations(  )
	{
		ValidVariableRoleKindDataTypeCombo[] c = new ValidVariableRoleKindDataTypeCombo[ _combos.size() ];
		c = (ValidVariableRoleKindDataTypeCombo[]) _combos.toArray(c);
		return c;
	}

	/**
	 * True only when some combo for kind has exactly this data type and role. Null values in a
	 * stored combo are treated as UNKNOWN, so passing UNKNOWN matches them.
	 */
	public boolean isValid( VariableKind kind, VariableRole role, VariableDataType datatype )
	{
		List l = (List) _keyedOnKind.get( kind );
		if( l == null || l.size() == 0 )
		{
			return false;			
		}
		for( int i = 0; i < l.size(); i++ )
		{
			ValidVariableRoleKindDataTypeCombo combo = (ValidVariableRoleKindDataTypeCombo) l.get( i );
			
			VariableDataType cdata = combo.getDataType();
			if ( cdata == null ) cdata = VariableDataType.UNKNOWN;
			
			VariableRole crole = combo.getRole();
			if ( crole == null ) crole = VariableRole.UNKNOWN;
			
			if( cdata.equals( datatype ) && crole.equals( role ) )
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects each distinct role for the kind, skipping null and UNKNOWN, then orders the roles
	 * by a description-based key.
	 */
	public VariableRole[] getValidRoles( VariableKind kind )
	{
		List l = (List) _keyedOnKind.get( kind );
		if( l == null || l.size() == 0 )
		{
			return new VariableRole[0];			
		}
		List validRoles = new ArrayList();
		for( int i = 0; i < l.size(); i++ )
		{
			ValidVariableRoleKindDataTypeCombo combo = (ValidVariableRoleKindDataTypeCombo) l.get( i );
			VariableRole role = combo.getRole();
			if( role != null && !role.equals( VariableRole.UNKNOWN ) )
			{
				if( !validRoles.contains( combo.getRole() ) )
				{
					validRoles.add( combo.getRole() );
				}
			}
		}
		List ciRoles = new CaseInsensitiveList();
		HashMap ciMap = new HashMap();
		for( int i = 0; i < validRoles.size(); i++ )
		{
			VariableRole role = (VariableRole) validRoles.get( i );
			// The ID suffix keeps two roles with the same description as separate keys, so neither
			// is lost from ciMap; for example, description Spot with ID 3 gives the key Spot_3.
			String key = role.getDescription() + "_" + role.getID();// make sure unique
			ciRoles.add( key );
			ciMap.put( key, role );
		}

		// Sorting the keys and mapping each one back through ciMap returns the roles in the order
		// of their description-and-ID keys.
		Collections.sort( ciRoles );
		VariableRole[] validRolesArray = new VariableRole[ ciRoles.size() ];

		for ( int i = 0; i < ciRoles.size(); i++ )
		{
			String key = (String) ciRoles.get( i );
			validRolesArray[i] = (VariableRole) ciMap.get( key );
		}
		return validRolesArray;
	}

	/**
	 * A null or UNKNOWN role returns every data type of the kind. A specific role returns only the
	 * types of combos with that role, so a combo whose role is UNKNOWN never matches a specific
	 * role. Null and UNKNOWN data types are skipped, and each type appears once.
	 */
	public VariableDataType[] getValidDataTypes( VariableKind kind, VariableRole role )
	{
		List l = (List) _keyedOnKind.get( kind );
		if( l == null || l.size() == 0 )
		{
			return new VariableDataType[0];			
		}
		if ( VariableRole.UNKNOWN.equals( role ))
		{
			role = null;
		}
		List datatypes = new ArrayList();
		for( int i = 0; i < l.size(); i++ )
		{
			ValidVariableRoleKindDataTypeCombo combo = (ValidVariableRoleKindDataTypeCombo) l.get( i );
			VariableDataType cdatatype = combo.getDataType();
			VariableRole crole = combo.getRole();

			if ( VariableRole.UNKNOWN.equals( crole ))
			{
				crole = null;
			}

			if( cdatatype != null && !datatypes.contains( cdatatype ) && !VariableDataType.UNKNOWN.equals( cdatatype ))
			{
				if ( role == null )
				{
					datatypes.add( cdatatype );
				}
				else if (( crole != null) && role.equals(crole) )
				{
					datatypes.add( cdatatype );
				}
			}
		}

		List ciDataTypes = new CaseInsensitiveList();
		HashMap ciMap = new HashMap();
		for( int i = 0; i < datatypes.size(); i++ )
		{
			VariableDataType datatype = (VariableDataType) datatypes.get( i );
			// Same key scheme and ordering as in getValidRoles.
			String key = datatype.getDescription() + "_" + datatype.getID();// make sure unique
			ciDataTypes.add( key );
			ciMap.put( key, datatype );
		}

		Collections.sort( ciDataTypes );
		VariableDataType[] validDataTypes = new VariableDataType[ ciDataTypes.size() ];

		for ( int i = 0; i < ciDataTypes.size(); i++ )
		{
			String key = (String) ciDataTypes.get( i );
			validDataTypes[i] = (VariableDataType) ciMap.get( key );
		}

		return validDataTypes;
	}

	public VariableDataType[] getValidDataTypes( VariableKind kind )
	{
		// Passing null selects the data types for every role.
		return getValidDataTypes( kind, null );
	}
    
	/**
	 * This empties both collections, so lookups return nothing and load can run again, while
	 * isLoaded reports false.
	 */
	public void clear()
	{
		_combos.clear();
		_keyedOnKind.clear();
		_loaded = false;
	}
	
	/**
	 * True after a load that ends without an exception, even if no rows passed; false after clear
	 * or after a failed load.
	 */
	public boolean isLoaded()
	{
		return _loaded;
	}

	/**
	 * Adds to both collections directly. For instance, IR_SPOT_GOV gets only an ARRAY combo,
	 * FX_SPOT only NUM, VOL_SPOT_GOV both, and a role in neither list adds nothing.
	 */
	private void addReferenceVariableValidCombos( VariableRole role, List forKind ) {
		ValidVariableRoleKindDataTypeCombo combo = null;

		if( doesRoleAllowArray(role) ) {
			combo = new ValidVariableRoleKindDataTypeCombo( role, VariableDataType.ARRAY, VariableKind.REFERENCE );
			_combos.add( combo );
			forKind.add( combo );
		}

		if( doesRoleAllowNumeric(role) ) {
			combo = new ValidVariableRoleKindDataTypeCombo( role, VariableDataType.NUM, VariableKind.REFERENCE );
			_combos.add( combo );
			forKind.add( combo );
		}
	}

	/**
	 * This method specifies Roles which allow ARRAY VariableDataType.
	 */
	private boolean doesRoleAllowArray(VariableRole role) {
		
		// Covers the volatility spot, forward, FX forward and short roles, plus the IR spot and
		// forward roles.
		if( role.equals(VariableRole.VOL_SPOT_GOV) ||  role.equals(VariableRole.VOL_SPOT_IB)  ||  role.equals(VariableRole.VOL_SPOT_3)  ||   role.equals(VariableRole.VOL_SPOT_4)  ||  
			role.equals(VariableRole.IR_SPOT_GOV)  ||  role.equals(VariableRole.IR_SPOT_IB)   ||  role.equals(VariableRole.IR_SPOT_3)   ||   role.equals(VariableRole.IR_SPOT_4)   ||  
			role.equals(VariableRole.VOL_FOR_GOV)  ||  role.equals(VariableRole.VOL_FOR_IB)   ||  role.equals(VariableRole.VOL_FOR_3)   ||   role.equals(VariableRole.VOL_FOR_4)   ||  
			role.equals(VariableRole.VOL_FX_FORWARD) || 
			role.equals(VariableRole.VOL_SHORT) ||
			role.equals(VariableRole.IR_FOR_GOV)   ||  role.equals(VariableRole.IR_FOR_IB)    ||  role.equals(VariableRole.IR_FOR_3)    ||   role.equals(VariableRole.IR_FOR_4)  
			 ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This method specifies Roles which allow NUMERIC VariableDataType.
	 */
	private boolean doesRoleAllowNumeric(VariableRole role) {
		
		// Shares the volatility roles with the ARRAY list. The IR spot and forward roles are
		// absent here, while VOL_FX_SPOT, IR_SHORT, FX_FORWARD and FX_SPOT appear only here.
		if( role.equals(VariableRole.VOL_SPOT_GOV) ||  role.equals(VariableRole.VOL_SPOT_IB) || role.equals(VariableRole.VOL_SPOT_3)  ||   role.equals(VariableRole.VOL_SPOT_4) ||
			role.equals(VariableRole.VOL_FOR_GOV)  ||  role.equals(VariableRole.VOL_FOR_IB)  ||  role.equals(VariableRole.VOL_FOR_3)   ||   role.equals(VariableRole.VOL_FOR_4) ||
			role.equals(VariableRole.VOL_FX_FORWARD) ||
			role.equals(VariableRole.VOL_SHORT) ||
			role.equals(VariableRole.VOL_FX_SPOT) || 
			role.equals(VariableRole.IR_SHORT) ||
			role.equals(VariableRole.FX_FORWARD) ||
			role.equals(VariableRole.FX_SPOT)
			){
			return true;
		} else {
			return false;
		}
	}

}
