package com.ralnoro.analytics.risk.c_midtier.models.iom.analysis;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IRiskObject;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioOptimization;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Portfolio optimization analysis. The spec text is held as strings and written into the save
 * macro call. Constraint values are kept in one flat array, and _nelements says how many of them
 * belong to each group.
 */
public class IPortfolioOptimization extends IAnalysis implements PortfolioOptimization {

    private String _simulation;

    private String _objective; 			    // dependent variables to combine
    private String _subjectTo; 		       	// independent vars
    private String _bounds;                // boundary conditions on parameters
    private String _linCon;
    private String _varType;

    protected boolean _dropMissingCell = false;

    /**
     * _constraints is flat and _nelements[k] is the count of consecutive constraint values in
     * group k. For example, nelements {2,1} with constraints {a,b,c} gives groups (a,b) and (c).
     */
    private int _horizons[];
    private double _constraints[];
    private int _nelements[];

    /**
     * Method: newInstance
     * 
     * Static factory method to create a new instance of IAnalysis object
     * 
     * @param session
     * @return
     * @throws RiskException
     */
    public static IAnalysis newInstance(ISession session)
            throws RiskException {
        return new IPortfolioOptimization(session);
    }

    

    /**
     * Method: newInstance
     * 
     * Static factory method to create a new instance of IAnalysis object
     * 
     * @param session
     * @param name
     * @return
     * @throws RiskException
     */
    public static IAnalysis newInstance(ISession session, String name)
            throws RiskException {
        // Delegates with no preloaded list; the three-argument form decides how the data is
        // obtained.
        return newInstance(session, name, (MappedList) null);
    }
    
    

    /**
     * Method: newInstance
     * 
     * Static factory method to create a new instance of IAnalysis object
     * 
     * @param session
     * @param name
     * @param analysisList
     * @return
     * @throws RiskException
     */
    public static IAnalysis newInstance(ISession session, String name,
            MappedList analysisList) throws RiskException {
        return defaultLoad(session, name, analysisList, 
                new IPortfolioOptimization(session, name));
    }
    
    
    
    /**
     * Constructor: IPortfolioOptimization
     * 
     * @param session
     */
    public IPortfolioOptimization(ISession session) {
        super(session);
    }

    /**
     * Constructor: IPortfolioOptimization
     * 
     * If name is blank, it is considered a NEW object that will be saved under
     * the given name
     * 
     * @param session
     * @param name
     */
    public IPortfolioOptimization(ISession session, String name) {
        super(session, name);
    }

    /**
     * Method: getSimulation
     * 
     * Get simulation ( horizon in timeseries) to use for analysis
     * 
     * @return
     */
    public String getSimulation() {
        return _simulation;
    }
    
    /**
     * Method: setSimulation
     * 
     * Set simulation ( horizon in timeseries) to use for analysis
     * 
     * @param simulation
     */
    public void setSimulation(String simulation) {
        _simulation = simulation;
    }
    
    /**
     * Method: getObjective
     * 
     * Get objective function for portfolio optimization
     * 
     * @return
     */
    public String getObjective() {
        return _objective;
    }
    
    /**
     * Method: setObjective
     * 
     * Set objective function for portfolio optimization
     * 
     * @param objective
     */
    public void setObjective(String objective) {
        _objective = objective;
    }
    
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.risk.c_shared.models.PortfolioOptimization#isDropMissingCells()
     */
    public boolean isDropMissingCells(){
    	return _dropMissingCell;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.risk.c_shared.models.PortfolioOptimization#setDropMissingCells(boolean)
     */
    public void setDropMissingCells(boolean b) {
    	_dropMissingCell = b;
    }

    
    
    /**
     * Method: getSubjectTo
     * 
     * Get subject-to to use for optimization
     * 
     * @return
     */
    public String getSubjectTo() {
        return _subjectTo;
    }
    
    /**
     * Method: setSubjectTo
     * 
     * Set subject-to to use for optimization
     * 
     * @param subjectTo
     */
    public void setSubjectTo(String subjectTo) {
        _subjectTo = subjectTo;
    }
    
    
    /**
     * Method: getBounds
     * 
     * Get the bounds specification for the optimization
     * 
     * @return
     */
    public String getBounds() {
        return _bounds;
    }
    
    /**
     * Method: setBounds
     * 
     * Set the bounds specification for the optimization
     * 
     * @param bounds
     */
    public void setBounds(String bounds) {
        _bounds = bounds;
    }
    
    
    /**
     * Method: getLinCon
     * 
     * Get the lincon specification
     * 
     * @return
     */
    public String getLinCon() {
        return _linCon;
    }
    
    /**
     * Method: setLinCon
     * 
     * Set the lincon specification
     * 
     * @param linCon
     */
    public void setLinCon(String linCon) {
        _linCon = linCon;
    }

    
    /**
     * Method: getVarType
     * 
     * Get the varkind specification variables
     * 
     * @return
     */
    public String getVarType() {
        return _varType;
    }
    
  
    /**
     * Method: setVarType
     * 
     * Set the varkind
     * 
     * @param varType
     */
    public void setVarType(String varType) {
        _varType = varType;
    }

    
    /**
     * Method: getHorizons
     * 
     * Get array of horizons in time values for use with poptimization 
     * 
     * @return horizons
     */
    public int[] getHorizons() {
        return _horizons;
    }
    
    /**
     * Method: setHorizons
     * 
     * Set array of horizons for analysis
     * 
     * @param horizons int array of horizons
     */
    public void setHorizons(int[] horizons) {
        _horizons = horizons;
    }
    
    
    /**
     * Method: setHorizons
     * 
     * Set array of horizons for analysis
     * 
     * @param list horizons MappedList
     */
    public void setHorizons(MappedList list) {
        // A null list gives an empty array, never null, so callers can read length without a null
        // check.
        int n = list==null ? 0 : list.size();
        _horizons = new int[n];
        for (int i=0;i<n;i++) {
            _horizons[i] = MappedListUtils.getInt(list,i);
        }
    }
    
    
    
    /**
     * Method: getConstraints
     * 
     * Get array of constraint values for use with poptimization 
     * 
     * @return constraints
     */
    public double[] getConstraints() {
        return _constraints;
    }
    
    /**
     * Method: setConstraints
     * 
     * 
     * @param constraints double array of constraints
     */
    public void setConstraints(double[] constraints) {
        _constraints = constraints;
    }
    
    /**
     * Method: resetConstraintsFromHorizons
     * 
     * Set constraints array to same size as Horizons array
     * Each time has single constraint
     */
    public void resetConstraintsFromHorizons() {
        // Needs _horizons to be set first. It gives one constraint per horizon, each 0.0, so it
        // pairs with resetNelementsFromHorizons.
        this._constraints = new double[_horizons.length];
        for (int i=0;i<_horizons.length;++i) {
            _constraints[i] = 0.0;
        }
        return;
    }
    

    /**
     * Method: setConstraints
     * 
     * @param list constraints MappedList
     */
    public void setConstraints(MappedList list) {
        int n = list==null ? 0 : list.size();
        _constraints = new double[n];
        
        for (int i=0;i<n;i++) {
            _constraints[i] = MappedListUtils.getDouble(list, i);
        }
    }
    
    
    /**
     * Method: getConstraintsList
     * 
     * @return MappedList of constraints using data type Double
     */
    
    public MappedList getConstraintsList(){
        // With no constraints this returns null, not an empty list. Items are added with a null
        // name, so the entries are positional only.
        if (_constraints == null) return null;
    	String itemName=null;
        NoNullMappedList hl=new NoNullMappedList();
        for (int i=0;i< this._constraints.length;i++) {
        	double dvalue = _constraints[i];
            hl.add(itemName,new Double(dvalue));
        }
        return hl;
    }

    /**
     * Method: getNelements
     * 
     * Get array with count of constraint elements for each horizon
     * Each time period can have multiple constraints
     * 
     * @return nelements
     */
    public int[] getNelements() {
        return _nelements;
    }


    /**
     * Method: setNelements
     * Each time period can have multiple constraints
     * Input corresponds directly to number of rows in optimization
     * data structure corresponding to list 
     * @param list nelem MappedList
     */
    public void setNelements(MappedList list) {
        int n = list==null ? 0 : list.size();
        _nelements = new int[n];
        
        for (int i=0;i<n;i++) {
            _nelements[i] = MappedListUtils.getInt(list, i);
        }
    }
    
    
    
    /**
     * Method: setNelements
     * Each time period can have multiple constraints
     * Input corresponds directly to number of rows in optimization
     * data structure corresponding to list 
     * @param list nelem int array
     */
    public void setNelements(int[]list) {
        _nelements = list;
    }

    /**
     * Method: resetNelementsFromHorizons
     * Each time period has a constraint
     * So set nelements as same size as horizon list
     */
    public void resetNelementsFromHorizons() {
        // Sets one constraint per horizon so that getConstraintsAsString uses every value from
        // resetConstraintsFromHorizons. With 3 horizons, nelements is {1,1,1} and the text becomes
        // (S=(v),(v),(v)).
        this._nelements = new int[_horizons.length];
        for (int i=0;i< this._horizons.length;++i) {
        	_nelements[i] = 1;
        }
        return ;
    }


    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.IAnalysis#validate()
     */
    public void validate() throws RiskException {
        // be sure base class validations occur
        super.validate();
        
        // Only objective, simulation and subject-to are required. The positional macro values are
        // not null-checked in addMacroValues, so this check keeps them from being written as empty
        // or as the text null. The base validation runs first, so its errors are reported first.
        String var = _objective;
        if ((var == null) || (var.length() == 0)) {
            throw new RiskException(
                    "Objective is required for portfolio optimization analysis specification.");
        }
        
        var = _simulation;
        if ((var == null) || (var.length() == 0)) {
            throw new RiskException(
                    "Simulation is required for portfolio optimization analysis specification.");
        }
        
        var = _subjectTo;
        if ((var == null) || (var.length() == 0)) {
            throw new RiskException(
                    "Subjectto is required for portfolio optimization analysis specification.");
        }
        
        return;
    }

    /**
     * Method: getType
     * 
     * Type of this Analysis
     * 
     * @return
     */
    public AnalysisType getType() {
        return AnalysisType.PORTOPT;
    }
    
    
    /**
     * Method: fromMappedList
     * 
     * When loading an object from the remote side, you need to construct it
     * from the data contained in the MappedList. This method provides for
     * populating the data from the MappedList instance.
     * 
     * @param mlist
     */
    protected void fromMappedList(MappedList mlist) {

        // get the simple values
        setSimulation((String) mlist.get("SIMULATION"));
        setObjective((String) mlist.get("OBJECTIVE"));
        setSubjectTo((String) mlist.get("SUBJECTTO"));
        setBounds((String) mlist.get("BOUNDS"));
        setLinCon((String) mlist.get("LINCON"));
        // The key VARKIND feeds the varType property.
        setVarType((String) mlist.get("VARKIND"));
        boolean dropsCells  = false;
        try {
            // String.valueOf turns a missing value into "null", which Boolean.valueOf reads as
            // false. Any text other than "true" (case-insensitive) is also false. The catch lets a
            // failed read leave the flag false instead of aborting the load.
            String dropMissingCell = String.valueOf(mlist.get("DROP_MISSING_CELLS"));
            dropsCells = Boolean.valueOf(dropMissingCell).booleanValue();
        }
        catch (Exception e) {
        }
        setDropMissingCells(dropsCells);
        // If getMappedList yields null, each setter stores an empty array.
        setHorizons(MappedListUtils.getMappedList(mlist, "HLIST"));
        setConstraints(MappedListUtils.getMappedList(mlist, "CONSLIST"));
        setNelements(MappedListUtils.getMappedList(mlist, "NELEMLIST"));
        
        return;
        
    }

    
    public String toString() {
        return new String("Portfolio Optimization Analysis");
    }
    

    
    public static MappedList getAnalysisInfo(ISession session, String name) throws RiskException {

        // The base call creates the list, and each following pull appends optimization, element,
        // horizon and input data set details to that same list.
        MappedList list = IAnalysis.getAnalysisInfo(session, name);
        
            // get optimization specification
        IAnalysisDBPull.addAnalysisOptimization(session, name, list);

        IAnalysisDBPull.addAnalysisOptimizationElementInfo(session, name, list);

            // get horizon
        IAnalysisDBPull.addAnalysisHorizon(session, name, list);

            // if data step view, add lib, table, pk, table label info
        IAnalysisDBPull.addInputDS(session, name, list);
        
        return list;
        
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.IAnalysis#getSaveMacroName()
     */
    public String getSaveMacroName() {
        return "rdui_anl_opt_save";
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.IAnalysis#isEvalBaseOffsetAllowed()
     */
    public boolean isEvalBaseOffsetAllowed() {
    	return true;
    }


    
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.IAnalysis#addMacroValues(java.lang.StringBuffer)
     */
    protected void addMacroValues(StringBuffer macroCall) {
         // The first four values are positional and always written in this order: name, objective,
         // simulation, constraints. The save macro depends on that order. Everything after them is
         // a keyword value, appended only when non-empty.
         String x = null;

              //  name is ALWAYS first value

       macroCall.append("" + getName() + "");
        
             // objective is 2nd positional parameter
        macroCall.append("," + getObjective() + "");
            
          //simulation
        macroCall.append("," + getSimulation() + "");
 
            
            // constraints
        macroCall.append("," + getConstraintsAsString() + "");

            // next is bounds, if there is one
         x = getBounds();
         if ((x != null) && (x.length() > 0)) {
             macroCall.append(", bounds=" + x + "");
         }

            
         
             // add the description (if it exists)
         x = getDescription();
         if ((x != null) && (x.length() > 0)) {
                 // Labels go through getLabelForSubmit before being embedded; the raw description
                 // is never appended.
                 x = IRiskObject.getLabelForSubmit(x);
             macroCall.append(", object_label=" + x);
         }

             // add long description
         String longlbl = getLongDescription();
         if ((longlbl != null) && (longlbl.length() > 0)) {
             longlbl = IRiskObject.getLabelForSubmit(longlbl);
             macroCall.append(", long_label=" + longlbl);
         }
            
            //Model horizon
            
         x = getHorizonsAsString();
         if ((x != null) && (x.length() > 0)) {
             // Horizons are space-separated inside parentheses. For example, {1,5,10} gives ",
             // horizon=(1 5 10)".
             macroCall.append(", horizon=" +"(" + x +")");
         }
        
         
         x = getLinCon();
         if ((x != null) && (x.length() > 0)) {
             macroCall.append(", lincon=" + x + "");
         }

         x = getVarType();
         if ((x != null) && (x.length() > 0)) {
             macroCall.append(", varkind=" + x + "");
         }
         
         // Only a true flag is written; false adds nothing to the call.
         if (isDropMissingCells())
         {
           String s = "TRUE";
         	macroCall.append(", drop_missing_cells=" + s);
         }

        return;
    }
    
         /**
         * getHorizonsAsString -- produces text value for input to macro call
         * @return String
         */
    
    protected String getHorizonsAsString() {
        
        // Returns null for null or empty horizons, which addMacroValues treats as a signal to omit
        // horizon=.
        if (_horizons == null || _horizons.length == 0)  return null;
            
        StringBuffer sb = new StringBuffer();
        for (int i=0;i<_horizons.length;i++) {
            if (i>0) {
                sb.append(" ");
            }
            sb.append(_horizons[i]);
        }
        return sb.toString();
    }

    /**
     * getConstraintsAsString -- produces text value for input to macro call
     * Return with subjectto name and list of expressions with elements
     * @return String
     */
 
    protected String getConstraintsAsString() {
        
        // With no element counts or no constraints the result is just (S). Otherwise it is
        // (S=(a,b),(c)) for nelements {2,1} and constraints {a,b,c}.
        StringBuffer sb = new StringBuffer();
        sb.append("(" + getSubjectTo());
        
        if ( _nelements == null || _constraints == null || 
                _nelements.length == 0 || _constraints.length == 0) {
            sb.append(")");
        	return sb.toString();
        }
        
        sb.append("=");
        
            // counter of overall constraints
        int constraint_ctr = 0; 
        
            // For each list of expressions
        for (int listnum=0;listnum<_nelements.length;listnum++) {
            // Stops once every constraint is used. If the counts add up to more than the number of
            // values, the later groups are dropped. If they add up to fewer, the trailing values
            // are never written. A count of 0 gives an empty group ().
            if (constraint_ctr >= _constraints.length) break;
            if (listnum>0) {
                sb.append(",(");
            } 
            else {
                sb.append("(");
            }
            
            for (int c=0;c<_nelements[listnum];c++) {
                if (constraint_ctr >= _constraints.length) break;
                if (c>0) sb.append(",");
                sb.append(StringUtility.getStringFromNumberForSql(_constraints[constraint_ctr]));
                constraint_ctr++;
            }
                // close the list
            sb.append(")");
        }
            // close the general statement
        sb.append(")");
        
        return sb.toString();
    }
 
}
