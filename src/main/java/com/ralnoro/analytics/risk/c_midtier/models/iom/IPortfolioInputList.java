/*
 * Models a named list of portfolio data source names: it loads the list from database tables,
 * holds the names, and renders them as text, as a mapped list, or as save macro arguments. The
 * named newInstance builds a mapped list with getTsourceInfo and hands it to fromMappedList, which
 * sets the name, the data sources and the properties. toMappedList writes the NAME and DATASETS
 * keys that fromMappedList reads, plus an OBJTYPE key that fromMappedList ignores. addMacroValues
 * extends the base macro values with the data sources for the macro named by getSaveMacroName.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioInputList;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public class IPortfolioInputList extends IRiskObject implements PortfolioInputList {

    private static final ResourceBundle RB = ResourceManager.getResourceBundle(IPortfolioInputList.class);
    private static final String RBKEY = ResourceManager.getResourcePrefix(IPortfolioInputList.class);
    
    /**
     * Returns a list with no name set and an empty data source array, for building a new object
     * from scratch.
     */
    protected static PortfolioInputList newInstance(ISession session) throws RiskException {
        IPortfolioInputList pil = new IPortfolioInputList(session);
        return pil;
    }
    
    /**
     * The database pull must finish before fromMappedList runs, because the DATASETS entry it
     * reads is filled by getTsourceInfo.
     */
    protected static PortfolioInputList newInstance(ISession session, String name) throws RiskException {
        MappedList mlist = getTsourceInfo(session, name);
        IPortfolioInputList pil = new IPortfolioInputList(session);
        pil.fromMappedList(mlist);
        return pil;
    }


    protected IPortfolioInputList(ISession session) {
        super(session);
    }

    public static final String DB_INDEX_TABLE = ObjectType.OBJ_PORTFLIST.getTableName();
    protected static final String DB_TABLE = "Rd_source";
    protected static final String DB_TABLE_ITEMS = "Rd_source_item";
    
    /**
     * Kept non-null by setDataSourceNames, so the loops in toMappedList, toString and
     * addMacroValues can read its length without a null check.
     */
    private String[] _dataSourceNames = new String[0];
    
    @Override
    protected String getIndexDBTableName() {
        return DB_INDEX_TABLE;
    }
    
    public String[] getDataSourceNames() {
        return _dataSourceNames;
    }
    
    public void setDataSourceNames(String[] dataSourceNames) {
        // The caller's array is stored as given, not cloned, so later changes the caller makes to
        // that array are seen by this object.
        _dataSourceNames = (dataSourceNames == null ? new String[0] : dataSourceNames);
    }
    
    public String[] getPossibleDataSourceNames() throws RiskException {
        Environment env = getEnvironment();
        return env.getPortfolioDataSourceNames();
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.risk.c_shared.models.PortfolioInputList#getObjectType()
     */
    @Override
    public String getObjectType() {
        return PortfolioInputList.OBJECT_TYPE;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.risk.c_shared.models.PortfolioInputList#getOtherNames()
     */
    @Override
    public List getOtherNames() throws RiskException {
        Environment env = getEnvironment();
        String[] names = env.getPortfolioInputListNames();
        return (names != null ? Arrays.asList(names) : null);
    }
    
    
    @Override
    public boolean saveValidatesName() {
        return true;
    }

    @Override
    public void toMappedList(MappedList mlist) {
        mlist.add("OBJTYPE", PortfolioInputList.OBJECT_TYPE);
        mlist.add("NAME",getName());
        // Each data source name is added as both the key and the value of its entry.
        MappedList dsList = new NoNullMappedList();
        mlist.add("DATASETS",dsList);
        String[] dataSourceNames = getDataSourceNames();
        for(int i=0; i<dataSourceNames.length; i++) {
            String dsn = dataSourceNames[i];
            dsList.add(dsn,dsn);
        }
    }
    
    protected void fromMappedList(MappedList mlist) {
        for(int i=0; i<mlist.size(); i++) {
            MappedList.Entry entry = mlist.getEntry(i);
            String name = entry.getKey();
            if(name.equals("NAME")) { 
                setName((String)entry.getValue());
            } else if(name.equals("DATASETS")) {
                MappedList dsList = (MappedList) entry.getValue();
                // A null DATASETS value gives an empty array, which clears the current data
                // sources.
                int nds = (dsList == null ? 0 : dsList.size());
                String[] dsn = new String[nds];
                for(int j=0; j<nds; j++)
                    dsn[j] = (String) dsList.get(j);
                setDataSourceNames(dsn);
            } else if(name.equals("PROPERTIES")) {
                MappedList pList = (MappedList) entry.getValue();
                setPropertiesFromList(pList);
            }
        }
    }
    
    @Override
    public String toString() {
        final String INDENT = "        ";
        StringBuffer sb = new StringBuffer();
        sb.append("SOURCES");
        sb.append(" ");
        sb.append(getName());
        String description = getDescription();
        if(description != null) {
            description = description.trim();
            if(!description.equals("")) {
                sb.append(" LABEL=");
                sb.append("'");
                sb.append(description);
                sb.append("'");
            }
        }
        String[] dataSourceNames = getDataSourceNames();
        // Example: name P1, description "Main" and sources A and B give "SOURCES P1 LABEL='Main'",
        // a line feed, the indent, then "(A B);". A blank description omits LABEL, and no sources
        // omits the whole second line.
        if(dataSourceNames.length>0) {
            sb.append("\n"); // true line feed
            sb.append(INDENT);
            sb.append("(");
            for(int i=0; i<dataSourceNames.length; i++) {
                if(i>0)
                    sb.append(" ");
                sb.append(dataSourceNames[i]);
            }
            sb.append(")");
        }
        sb.append(";");
        return sb.toString(); 
    }
    
    @Override
    protected void addMacroValues(StringBuffer macroValues) {
    	super.addMacroValues(macroValues);
    	String[] datasources= getDataSourceNames();
    	// Arrays.toString of {A, B} gives "[A, B]". Stripping the brackets and turning the comma
    	// into a space leaves "A  B", with two spaces. An empty array gives "[]", which becomes
    	// "", so the trim check below appends nothing.
    	String sources = Arrays.toString(datasources).replace("]", "").replace("[","").replace(",", " ");    	
    	if (sources.trim().length()>0){
    		macroValues.append(",portfolio_inputs="+sources);
    	}    	
    }
    
	@Override
	public String getSaveMacroName() {
		return "rdui_portfolio_inputs_save";
	}

    
    /**
     * Starts from the index row for this name and attaches an empty DATASETS list. The loop then
     * reads the item table by PARENT_NM with no ordering clause, and its callback adds to that
     * list.
     */
    protected static MappedList getTsourceInfo(ISession session,String name) throws RiskException {
        MappedList mappedList = createDBPullMappedList(name,PortfolioInputList.OBJECT_TYPE, DB_INDEX_TABLE,session);
        //
        // need accumulate many rows
        //
        SQLLoop sqlloop = new SQLLoop() {
            @Override
	        public void processResultSet(ResultSet rs, MappedList properties,MappedList datasources) throws SQLException {
		        String dsname = rs.getString("DATASOURCE_NM");
		        // Null or blank DATASOURCE_NM values are skipped. The rest are stored trimmed, so
		        // surrounding spaces never reach getDataSourceNames.
		        if(dsname != null && dsname.trim().length()>0)
		            datasources.add(dsname.trim());
	        }
        };
        MappedList datasources = new NoNullMappedList();
        MappedListUtils.addMappedList(mappedList, "DATASETS", datasources);
        sqlloop.runLoop(session,DB_TABLE_ITEMS,mappedList,datasources,name,"","PARENT_NM");
        return mappedList;
    }


	
}
