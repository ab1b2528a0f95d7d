/*
 * Models a cross classification: an ordered list of specifications, each an ordered list of
 * variable names with crossings that group consecutive variables. Specifications move between
 * three forms. One is a HIERARCHIES mapped list of per-variable NAME and CROSS entries, built from
 * RD_CROSSCLASS_ITEM rows by getCrossClassificationInfo or written by toMappedList. Another is the
 * specification objects, rebuilt from that list by setSpecficationsFromMappedList. The third is
 * the crossclass_list macro argument. In the mapped-list form, a CROSS of 1 means the variable
 * joins a crossing with the variable before it, and shouldCross derives that flag back from the
 * crossings.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.risk.common.dimensions.objs.RiskDimCrossClassCrossing;
import com.ralnoro.risk.common.dimensions.objs.RiskDimCrossClassSpecification;
import com.ralnoro.risk.dimensions.objs.IRiskDimCrossClassificationCrossing;
import com.ralnoro.risk.dimensions.objs.IRiskDimCrossClassificationSpecification;
import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.CrossClassification;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.InvalidSASNameException;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public class ICrossClassification extends IRiskObject implements CrossClassification
{
    private static final ResourceBundle RB = ResourceManager.getResourceBundle(ICrossClassification.class);
    private static final String RBKEY = ResourceManager.getResourcePrefix(ICrossClassification.class);
    /**
     * Table name taken from the cross-classification object type; it is used both as the index
     * table and as the source of the database pull.
     */
    public static final String DB_INDEX_TABLE = ObjectType.OBJ_CROSS.getTableName();
    /**
     * Holds RiskDimCrossClassSpecification objects in order; fromMappedList appends to it, while
     * setSpecifications replaces it with a fresh list.
     */
    private List _specifications = new ArrayList();
    
    protected static ICrossClassification newInstance(ISession session) throws RiskException {
        return new ICrossClassification(session);
    }
    
    protected static ICrossClassification newInstance(ISession session, String name) throws RiskException {
        return newInstance(session,name,null);
    }
    
    protected static ICrossClassification newInstance(ISession session, String name, MappedList mlist) throws RiskException {
        ICrossClassification cc = new ICrossClassification(session);
        // Without a supplied list the definition is read from the database; the name is set after
        // fromMappedList, so the argument overrides any NAME entry in the list.
        if(mlist==null) mlist = getCrossClassificationInfo(session, name);
        cc.fromMappedList(mlist);
        cc.setName(name);
        return cc;
    }
    
    protected String getIndexDBTableName() {
        return DB_INDEX_TABLE;
    }
    
    public void toMappedList(MappedList mlist) throws RiskException
    {
        // Writes one inner list per specification under HIERARCHIES; each inner entry carries a
        // variable's NAME and a CROSS flag of 1.0 or 0.0.
        mlist.add("OBJTYPE", OBJECT_TYPE);
        mlist.add("NAME", getName());
        if(getDescription()!=null) mlist.add("DESC",getDescription());
        MappedList rList = new NoNullMappedList();
        mlist.add("HIERARCHIES", rList);
        for (int i = 0,size=_specifications.size(); i < size; i++)
        {
            RiskDimCrossClassSpecification specification = (RiskDimCrossClassSpecification)_specifications.get(i);
            String[] names = specification.getVariableNames();
            // Specifications without variables are skipped, so the written HIERARCHIES list can be
            // shorter than the specification list.
            if(names==null || names.length==0) continue;
            MappedList list = new NoNullMappedList();
            rList.add(list);
            for (int j = 0; j < names.length; j++)
            {
                MappedList l = new NoNullMappedList();
                list.add(l);
                String name=names[j];
                // A null variable name is written as an empty string, and the reader turns empty
                // names back into null.
                name = (name==null)?"":name.trim();
                l.add("NAME", name);
                l.add("CROSS", shouldCross(specification,name)?new Double(1):new Double(0));
            }
        }
    }
    
    protected void fromMappedList(MappedList mlist)
    {
        // Keys other than NAME, HIERARCHIES and PROPERTIES are ignored; HIERARCHIES adds to the
        // existing specifications rather than replacing them.
        for (int i = 0; i < mlist.size(); i++)
        {
            MappedList.Entry entry = mlist.getEntry(i);
            String name = entry.getKey();
                        
            if("NAME".equals(name)) {
                setName((String)entry.getValue());
            } else if("HIERARCHIES".equals(name)) {
                setSpecficationsFromMappedList((MappedList)entry.getValue(), _specifications);
            }else if("PROPERTIES".equals(name)) {
                super.setPropertiesFromList((MappedList)entry.getValue());
            }
        }
    }
    
    // a variable flagged CROSS joins the crossing that starts with the variable before it
    public static void setSpecficationsFromMappedList(MappedList mlist,List dest)
    {
        RiskDimCrossClassCrossing crossing = null;
        String prev = null;
        boolean cross = false;
        // Example within one specification: A(0), B(1), C(1), D(0), E(1) gives crossings [A, B, C]
        // and [D, E], because a CROSS of 0 ends the open crossing and the next flagged variable
        // starts a new one.
        for (int i = 0, size=mlist.size(); i < size; i++)
        {
            MappedList list = (MappedList)mlist.get(i);
            RiskDimCrossClassSpecification specification = new IRiskDimCrossClassificationSpecification();
            dest.add(specification);
            // Crossings never span specifications, because the open crossing is dropped at the
            // start of each one.
            crossing = null;
            for (int j = 0,size1=list.size(); j < size1; j++)
            {
                MappedList l = (MappedList)list.get(j);
                String name = String.valueOf(l.get("NAME")).trim();
                // Blank names are stored as null.
                name = name.length()==0?null:name; 
                specification.addVariableName(name);
                // Only a CROSS value of exactly 1 counts as flagged.
                cross = MappedListUtils.getDouble(l,"CROSS")==1;
                
                if(cross) {
                    if(crossing==null) {
                        crossing = new IRiskDimCrossClassificationCrossing();
                        specification.addCrossing(crossing);
                        // The first variable of a specification has no variable before it, so its
                        // crossing starts with that variable alone.
                        if(j>0) crossing.addVariableName(prev);
                    }
                    crossing.addVariableName(name);
                } else {
                    crossing = null;
                }
                prev = name;
            }
        }   
    }

    protected ICrossClassification(ISession session)
    {
        super(session);
    }

    public boolean saveValidatesName()
    {
        return true;
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.risk.c_midtier.models.iom.IRiskObject#getSaveMacroName()
     */
    public String getSaveMacroName()
    {
        return "rdui_crossclass_save";
    }

    protected void addMacroValues(StringBuffer macroCall)
    {
        super.addMacroValues(macroCall);
        // Joins the specifications' string forms with ", " and adds them as crossclass_list. A
        // comma is placed before it only when the macro call already holds text. Nothing is added
        // when there are no specifications or their joined text is empty.
        StringBuffer hierarchies = new StringBuffer();
        RiskDimCrossClassSpecification[] specifications = getSpecifications();
        if (specifications != null && specifications.length > 0)
        {
            hierarchies.append(specifications[0]);
            for (int i = 1; i < specifications.length; i++)
            {
                hierarchies.append(", ");
                hierarchies.append(specifications[i]);
            }
        }
        if (hierarchies.length() > 0)
        {
            if(macroCall.length()>0) macroCall.append(",");
            macroCall.append("crossclass_list=\"" + hierarchies + "\"");
        }
    }
    
    public void validate() throws RiskException
    {
        // Checks, in order: the base rules, the name, at least one specification, at least one
        // variable per specification, a valid SAS name for each variable, and no specification
        // equal to an earlier one.
        super.validate();
        validateName();
        // how many specification
        int size = _specifications.size();
        if(size==0) throw new RiskException(RB.getString(RBKEY+"errmsg.specifications"));
        List specifications = new ArrayList();
        for (int i = 0; i < size; i++)
        {
            RiskDimCrossClassSpecification specification = (RiskDimCrossClassSpecification)_specifications.get(i);
            // has at least one variable.
            String[] variableNames = specification.getVariableNames();
            if (variableNames == null || variableNames.length == 0)
                throw new RiskException(RB.getString(RBKEY+"errmsg.variableNames"));
            for (int j = 0; j < variableNames.length; j++)
            {
                String variableName = variableNames[j];
                variableName = (variableName != null)?variableName.trim():"";
                // A blank name becomes null before the SAS-name check and is reported through
                // InvalidSASNameException.
                variableName = variableName.length() == 0?null:variableName;
                if(!Names.isValidSASName(variableName, false)) {
                    throw new InvalidSASNameException(variableName);
                }
            }
            // Duplicates are found with the specifications' equals, comparing each one against
            // those already checked.
            if (specifications.contains(specification))
                throw new RiskException(RB.getString(RBKEY+"errmsg.duplicateSpecification"));
            specifications.add(specification);
        }
    }

    public String getObjectType()
    {
        return CrossClassification.OBJECT_TYPE;
    }

    public RiskDimCrossClassSpecification[] getSpecifications()
    {
        int size = _specifications == null?0:_specifications.size();
        // Returns a new array, empty rather than null when there are no specifications.
        return size == 0?new RiskDimCrossClassSpecification[0]:(RiskDimCrossClassSpecification[])_specifications.toArray(new RiskDimCrossClassSpecification[size]);
    }

    public boolean removeSpecification(RiskDimCrossClassSpecification specification)
    {
        return _specifications.remove(specification);
    }

    public boolean addSpecification(RiskDimCrossClassSpecification specification)
    {
        return _specifications.add(specification);
    }

    public List getOtherNames() throws RiskException
    {
        Environment env = getEnvironment();
        String[] names = env.getCrossClassificationNames();
        // Null when the environment returns no names; otherwise a fixed-size list view of the
        // array.
        return names!=null?Arrays.asList(names):null;
    }

    public String toString()
    {
        RiskDimCrossClassSpecification[] specifications = getSpecifications();
        StringBuffer buffer = new StringBuffer("CROSSCLASS ");
        buffer.append(getName());
        if (specifications != null && specifications.length > 0)
        {
            buffer.append(" ");
            buffer.append(specifications[0]);
            for (int i = 1; i < specifications.length; i++)
            {
                buffer.append(", ");
                buffer.append(specifications[i]);
            }
        }
        return buffer.toString();
    }

    /**
     * Returns the first crossing that contains the name, compared case-insensitively, or null.
     */
    private  static RiskDimCrossClassCrossing findCrossing(RiskDimCrossClassSpecification specification,String variableName)
    {
        RiskDimCrossClassCrossing[] crossings = specification.getCrossings();
        if(crossings==null || crossings.length==0) return null;
        for (int i = 0; i < crossings.length; i++)
        {
            String[] variableNames = crossings[i].getVariableNames();
            if(variableNames==null || variableNames.length==0) continue;
            for (int j = 0; j < variableNames.length; j++)
            {
                if(variableNames[j].equalsIgnoreCase(variableName)) return crossings[i];
            }
        }
        return null;
    }
    
    private  static boolean shouldCross(RiskDimCrossClassSpecification specification,String variableName)
    {
        RiskDimCrossClassCrossing crossing = findCrossing(specification,variableName);
        if(crossing==null) return false;
        
        // A variable is flagged only when it belongs to a crossing and is not that crossing's
        // first name. For crossing [A, B, C], A gives false while B and C give true. This matches
        // the reader, which starts a crossing with the unflagged variable before the first flagged
        // one.
        return !variableName.equalsIgnoreCase(crossing.getVariableNames()[0]);
    }
    
    protected static MappedList getCrossClassificationInfo(ISession session, String name) throws RiskException
    {
        // Builds the base pull list and adds a HIERARCHIES list. During the row loop, two keyed
        // entries in that list record the current inner list and the last HIERARCHY_IDX.
        MappedList list = IRiskObject.createDBPullMappedList(name,OBJECT_TYPE, DB_INDEX_TABLE, session);
        MappedList ccSpecs = new NoNullMappedList();
        list.add("HIERARCHIES",ccSpecs);
        String CURR = "CURRENT_H_LIST";
        String HIER_IDX = "HIER_IDX";
        ccSpecs.add(HIER_IDX, new Double(0));
        
        SQLLoop sqlloop = new SQLLoop() {
            public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList ccSpecs)
                    throws SQLException
            {
                Double hierachyCurrIdx = (Double) ccSpecs.get(HIER_IDX);
                MappedList idxHierList = (MappedList) ccSpecs.get(CURR);
            
                // Rows arrive ordered by HIERARCHY_IDX, then VARIABLE_IDX, so each change of index
                // starts the next inner list. The null check makes the first row start one even
                // when its index equals the initial 0. Example: rows (1, A), (1, B), (2, C) give
                // [[A, B], [C]].
                double idx = rs.getDouble("HIERARCHY_IDX");
                // if this is a new hierachy index     
                if (idxHierList == null || idx != hierachyCurrIdx.doubleValue())
                {         
                    // create new HIERARCHY_LIST          
                    idxHierList = new NoNullMappedList();          
                    ccSpecs.add(idxHierList); 
                    
                    // keep track of "current" HIERARCHY_LIST    
                    if (ccSpecs.get(CURR) != null) 
                    {                
                        ccSpecs.remove(CURR);          
                    }          
                    ccSpecs.add(CURR,idxHierList); 
                }               

                // keep track of current HIER_IDX value         
                if (ccSpecs.get(HIER_IDX) != null) 
                {           
                    ccSpecs.remove(HIER_IDX);        
                }          
                ccSpecs.add(HIER_IDX,new Double(idx));          
               
                // retrieve variable attributes          
                DefaultMappedList varAttributes = new NoNullMappedList();          
                String varName = rs.getString("VARIABLE_NM");
                if (rs.wasNull()) {
                    varName = null;
                }
                // The stored name goes through the environment's mixed-case conversion for
                // variable names before it is recorded.
                varName = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(varName,ObjectType.OBJ_VARIABLE);
                String crossFlag = rs.getString("CROSS_FLG");
                varAttributes.add("NAME",varName);   
                // CROSS is 1 only for a CROSS_FLG of exactly "1"; any other text gives 0.
                varAttributes.add("CROSS",new Integer(crossFlag.equals("1")?1:0));
                
                // add current variable attributes to current list          
                // of variables      
                idxHierList.add(varAttributes);
            }
        };
        
        // Runs the row handler over RD_CROSSCLASS_ITEM, passing the object name and the PARENT_NM
        // column; the grouping above depends on this ordering.
        sqlloop.runLoop(session,"RD_CROSSCLASS_ITEM",list, ccSpecs,name, " order by HIERARCHY_IDX,VARIABLE_IDX", "PARENT_NM");
        
        // drop the temporary tracking entries
        if (ccSpecs.get(CURR) != null)
        {
            ccSpecs.remove(CURR);
        }
        if (ccSpecs.get(HIER_IDX) != null)
        {
            ccSpecs.remove(HIER_IDX);
        }
        // After cleanup, only the unkeyed inner lists remain under HIERARCHIES, which
        // setSpecficationsFromMappedList reads by position.
        return list;
    }


    public void setSpecifications(RiskDimCrossClassSpecification[] specifications)
    {
        // Replaces the list with a fresh copy of the array's elements; a null array leaves no
        // specifications.
        _specifications = new ArrayList();
        if (specifications != null)
            _specifications.addAll(Arrays.asList(specifications));
    }

    public RiskDimCrossClassSpecification createEmptySpecification()
    {
        return new IRiskDimCrossClassificationSpecification();
    }
}
