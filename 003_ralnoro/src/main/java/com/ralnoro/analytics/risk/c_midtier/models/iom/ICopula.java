/*
 * Models a copula with a correlation method, an asymmetry flag and a correlation dataset, created
 * as one of three subclasses chosen by a numeric type code. getCopulaInfo reads the copula row and
 * any mixture rows into a MappedList. newInstance(session, list) picks the subclass from COPTYPE
 * and fills it through fromMappedList. mymappedlist and fromMappedList convert between the fields
 * and that keyed list, and addMacroValues turns the same state into rdui_copula_save arguments.
 * The parent type decides whether name, description and dataset travel with the list.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.Copula;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public class ICopula extends IRiskObject implements Copula {
	final public static String DB_INDEX_TABLE = ObjectType.OBJ_COPULA.getTableName();

	final public static String DB_TABLE = "RD_COPULA";
	final public static String DB_CHILD_TABLE = "RD_COPULA_NMIX";

	// type codes: 3 = normal, 2 = t, 1 = normal mixture
	public static ICopula newInstance(ISession session, int type) {
		// Any other code returns null.
		if (type == 3) {
			return new INormalCopula(session);
		} else if (type == 2) {
			return new ITCopula(session);
		} else if (type == 1) {
			return new INormalMixCopula(session);
		}

		return null;
	}
	
	public static ICopula newInstance(ISession session, String name) throws RiskException {
		MappedList list = getCopulaInfo(session,name);
		return newInstance(session, list);
	}

	/**
	 * A missing or non-numeric COPTYPE keeps the default 3, and out-of-range codes are forced to
	 * 3. So 0 (from an unparseable database code) and 5 both give an INormalCopula, and
	 * newInstance(session, type) never returns null here.
	 */
	public static ICopula newInstance(ISession session, MappedList list) throws RiskException {
		int copulaType = 3;
		try { copulaType = ((Number)list.get("COPTYPE")).intValue(); } catch (Exception w) {}
		if (copulaType < 1 || copulaType > 3) copulaType = 3;
		ICopula copula = newInstance(session, copulaType);
		copula.fromMappedList(list);		
		return copula;
	}
	protected ICopula(ISession session) {
		super(session);
	}
	
	public String getObjectType() {
		return "OBJ_COPULA";
	}	
	
  public List getOtherNames() throws RiskException{
    return Arrays.asList(getEnvironment().getCopulaNames());
  }
	
	public String getSaveMacroName() {
		return "rdui_copula_save";
	}
	
	/**
	 * copula_spec is whatever toString returns for this instance. corr_type is left out while the
	 * correlation was never set, because _corr starts at -1 and getCorrelationStr maps that to an
	 * empty string.
	 */
	protected void addMacroValues(StringBuffer macroCall) {
		super.addMacroValues(macroCall);
		String str;
		str = this.toString();
		if (str != null && !str.equals("")) {
			macroCall.append(",copula_spec="+str);
		}
		if (_corrDSName != null && !_corrDSName.equals("")) {
			macroCall.append(",cov_data="+_corrDSName);
		}
		if (_asym == true) {
			macroCall.append(",asym=Y");
		}
		str = getCorrelationStr();
		if (!str.equals("")) {
			macroCall.append(",corr_type="+str);
		}
		
	}
	
	public String toSaveString() {
		return "";
	}

	// Under what scope is this Copula: 0 = standalone, 1 = project
	private int _parentType;
	
	private int _type;
	/**
	 * -1 marks a correlation that was never set; setCorrelation only stores 0 to 2.
	 */
	private int _corr = -1;
	private boolean _asym;
	private String _corrDSName;
	
	public boolean isProject() {
		return (_parentType == 1);
	}
	
	public boolean isStandalone() {
		return (_parentType == 0);
	}
	
	public String getCorrelationDatasetName() {
		return _corrDSName;
	}

	public void setCorrelationDatasetName(String datasetName) {
		_corrDSName = datasetName;
	}	
	
	public int getType() {
		return _type;
	}

	public void setParentType(int parentType) {
		_parentType = parentType;
	}

	public int getParentType() {
		return _parentType;
	}

	
	public void setAsymmetry(boolean asym) {
		_asym = asym;
	}

	public boolean hasAsymmetry() {
		return _asym;
	}
	
	// correlation codes: 0 = Pearson, 1 = Kendall, 2 = Spearman
	public void setCorrelation(int corr) {
		// Any other code is stored as 0 (Pearson), so after any call the unset -1 is gone.
		switch (corr) {
		case 0:
		case 1:
		case 2:
			break;
		default:
			corr = 0;
		}

		this._corr = corr;
	}

	/**
	 * Reports the unset -1 as 0, so readers see Pearson even though addMacroValues sends no
	 * corr_type in that state.
	 */
	public int getCorrelation() {
		return (_corr<0?0:_corr);
	}
	public String getCorrelationStr() {

		switch (_corr) {
		case 0:
			return "PEARSON";
		case 1:
			return "KENDALL";
		case 2:
			return "SPEARMAN";
		}

		return "";
	}

	/**
	 * Returns an empty string when both match, otherwise a message for the first mismatch only,
	 * with correlation checked before asymmetry.
	 */
	public String assertCheck(String owner_name, int correlation, boolean hasAsymmetry) {

		if (correlation != getCorrelation())
			return "NormalCopula " + owner_name + " correlation does not match " + " is->" + getCorrelation() + " should be " + correlation;
		if (hasAsymmetry != hasAsymmetry())
			return "NormalCopula " + owner_name + " asymmetry does not match " + " is->" + hasAsymmetry() + " should be " + hasAsymmetry;
		return "";
	}
	
	
	
	protected static MappedList getCopulaInfo(ISession session, String name) throws RiskException {

		MappedList list = createDBPullMappedList(name, OBJECT_TYPE, DB_INDEX_TABLE, session);

		SQLLoop sqlloop = new SQLLoop() {
			public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList addToList) throws SQLException {
				int value = 0;
				// A code such as "CT2" loses its prefix and parses to 2; a null or unparseable
				// code leaves 0.
				try { value = Integer.parseInt(rs.getString("COPULA_TYPE_CD").replace("CT",""));} catch (Exception e) {}
				addToList.add("COPTYPE", Integer.valueOf(value));
				// Only the flag text 1 maps to 1; anything else gives 0.
				addToList.add("ASYM", Integer.valueOf(rs.getString("ASYMMETRICAL_FLG").equalsIgnoreCase("1") ? 1 : 0));
				value = 0;
				try { value = Integer.parseInt(rs.getString("COVARIANCE_TYPE_CD").replace("CV",""));} catch (Exception e) {}
				addToList.add("COVTYPE", Integer.valueOf(value));
				addToList.add("COVDATA", rs.getString("COVARIANCE_MATRIX_NM") );
				addToList.add("COPTDF", Double.valueOf( rs.getDouble("T_DEGREES_OF_FREEDOM") ) );					
			}
		};
		
		sqlloop.runLoop(session, DB_TABLE, list, list, name, "", "COPULA_NM");

		// initialize and make sure the containers exist
		list.add("COPMIXP", new NoNullMappedList());
		list.add("COPMIXV", new NoNullMappedList());

		// now retrieve the mixed parameters and fill the sublists.
		SQLLoop childsqlloop = new SQLLoop() {
			// Each child row appends one probability and one variance, so position i in COPMIXP
			// pairs with position i in COPMIXV. The handler casts the containers it fetches by
			// key, which is why they are added before this loop runs.
			public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList addToList) throws SQLException {
				((MappedList)addToList.get("COPMIXP")).add(Double.valueOf(rs.getDouble("PROBABILITY")));
				((MappedList)addToList.get("COPMIXV")).add(Double.valueOf(rs.getDouble("VARIANCE")));
			}
		};
		
		childsqlloop.runLoop(session, DB_CHILD_TABLE, list, list, name, "", "PARENT_NM");

		return list;
	}
	/**
	 * Writes only this class's fields, skipping super.toMappedList.
	 */
	public void toMappedListNoProperties(MappedList mlist) {
	  mymappedlist(mlist);
	}

	public void toMappedList( MappedList mlist ) throws RiskException 
	{
		super.toMappedList(mlist);
	  mymappedlist(mlist);
	}

  protected void mymappedlist( MappedList mlist ) {
	// Name, description and dataset are written only for a standalone copula; numeric fields go
	// out as Double, with asymmetry as 1.0 or 0.0.
	if (isStandalone()) {
		mlist.add( "OBJTYPE", Project.OBJECT_TYPE );
		mlist.add( "NAME",   getName() );
		if (getDescription() != null)
			mlist.add( "DESC", getDescription() );
		mlist.add( "COVDATA",getCorrelationDatasetName() );
	}

	mlist.add( "PARENT_TYPE", new Double(getParentType()));
	mlist.add( "COPTYPE", new Double(getType()));
	mlist.add( "COVTYPE", new Double(getCorrelation()));
	mlist.add( "ASYM",(hasAsymmetry()?new Double(1.0):new Double(0.0)));

  }

  public void fromMappedList( MappedList mlist ) {
		// Parent type is reset first so a list without PARENT_TYPE gives a standalone copula.
		// COPTYPE is not read here, since newInstance already chose the subclass, and a repeated
		// key lets the later entry win.
		setParentType( 0 );

		for ( int i = 0; i < mlist.size(); i++ ) 
		{
			MappedList.Entry entry = mlist.getEntry(i);
			String name = entry.getKey();

			if ( name.equals( "PROPERTIES") ) 
			{
				final MappedList pList = (MappedList) mlist.get(i); 
				setPropertiesFromList( pList );
			}
			else if ( name.equals( "COVTYPE") )
			{
				setCorrelation( MappedListUtils.getInt(mlist, i) );
			}
			else if ( name.equals( "ASYM") ) 
			{
				setAsymmetry( (MappedListUtils.getInt(mlist, i)==1) );
			}
			else if ( name.equals( "COVDATA") ) 
			{
				setCorrelationDatasetName( (String)mlist.get(i) );
			}
			else if ( name.equals( "PARENT_TYPE") )
			{
				setParentType(  MappedListUtils.getInt(mlist, i) );
			}
		}
		// NAME is applied after the loop, once PARENT_TYPE is known, and an empty name becomes
		// null.
		if (isStandalone()) 
		{
			String name = (String) mlist.get("NAME");
			name = ("".equals(name)?null:name);
			setName( name );
		}
  }

}
