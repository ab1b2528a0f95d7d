/*
 * Holds the settings of a portfolio optimization analysis and turns them into the argument text of
 * a save macro. fromMappedList fills six string settings and three numeric arrays from a loaded
 * list: horizons, flat constraint values and per-group element counts. validate requires
 * objective, simulation and subjectTo. addMacroValues writes the name, objective, simulation and
 * grouped constraints in a fixed order, then adds optional keyword arguments only when they are
 * non-empty. The two reset methods size their arrays from _horizons, so horizons must be set
 * before either is called.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioOptimization;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ResourceBundle;

/**
 * The portfolio optimization analysis.
 */
public class IPortfolioOptimization
    extends IAnalysis
    implements PortfolioOptimization {

    private static final ResourceBundle RB = ResourceManager.getResourceBundle(IProject.class);
    private static final String RBKEY = ResourceManager.getResourcePrefix(IProject.class);

    private String _simulation;
    private String _objective;
    private String _subjectTo;
    private String _bounds;
    private String _linCon;
    private String _varType;
    /**
     * Horizons, constraint values and element counts live in separate arrays. _nelements says how
     * many consecutive entries of _constraints form each group when getConstraintsAsString builds
     * its text.
     */
    private int[] _horizons;
    private double[] _constraints;
    private int[] _nelements;
    
    /**
     * Create new instance.
     * @param session ISession.
     * @return IAnalysis.
     * @throws RiskException
     */
    public static IAnalysis newInstance(ISession session) throws RiskException {
        return new IPortfolioOptimization(session);
    }
    
    /**
     * Create new instance.
     * @param session ISession.
     * @param name Analysis name sans host and metaserver IDs.
     * @return IAnalysis.
     * @throws RiskException
     */
    public static IAnalysis newInstance(ISession session, String name) throws RiskException {
        // The cast selects the three-argument overload, so the null list is handed on to
        // IAnalysis.defaultLoad.
        return IPortfolioOptimization.newInstance(session, name, (MappedList) null);
    }

    /**
     * Create new instance.
     * @param session ISession.
     * @param name Analysis name sans host and metaserver IDs.
     * @param analysisList MappedList of parameters for this object.
     * @return IAnalysis.
     * @throws RiskException
     */
    public static IAnalysis newInstance(ISession session, String name, MappedList analysisList) throws RiskException {
        return IAnalysis.defaultLoad(session, name, analysisList,
            new IPortfolioOptimization(session, name));
    }

    
    /**
     * New thinly loaded instance.
     * Caller must invoke fromMappedList to complete loading.
     *
     * @param session
     */
    public IPortfolioOptimization(ISession session) {
        super(session);
    }

    /**
     * New thinly loaded instance.
     *
     * @param name Name of analysis without host and metaserver IDs.
     * @param session
     */
    public IPortfolioOptimization(ISession session, String name)
        {
        super(session, name);
    }

    public String getSimulation() {
        return this._simulation;
    }
    
    public void setSimulation(String simulation) {
    	_simulation = simulation;
    }
    
    public String getObjective() {
        return this._objective;
    }
    
    public void setObjective(String objective) {
    	_objective = objective;
    }

    public String getSubjectTo() {
        return this._subjectTo;
    }
    
    public void setSubjectTo(String subjectTo) {
    	_subjectTo = subjectTo;
    }

    public String getBounds() {
        return this._bounds;
    }
    
    public void setBounds(String bounds) {
    	_bounds = bounds;
    }

    public String getLinCon() {
        return this._linCon;
    }

    public void setLinCon(String linCon) {
        this._linCon = linCon;
    }

    public String getVarType() {
        return this._varType;
    }

    public void setVarType(String varType) {
        this._varType = varType;
    }
    
    public int[] getHorizons() {
        return this._horizons;
    }

    public void setHorizons(int[] horizons) {
        this._horizons = horizons;
    }
    
    public void setHorizons(MappedList list) {
        // A null list gives an empty array rather than null. getHorizonsAsString then returns
        // null, and the horizon argument is left out of the macro call.
        int n = (list == null) ? 0 : list.size();
        this._horizons = new int[n];
        for (int i = 0; i < n; i++) {
            this._horizons[i] = MappedListUtils.getInt(list, i);
        }
    } 

    public double[] getConstraints() {
        return this._constraints;
    }

    public void setConstraints(double[] constraints) {
        this._constraints = constraints;
    }
    
    public void resetConstraintsFromHorizons() {
        // Needs _horizons to be set, or this throws NullPointerException. It produces one zero
        // constraint per horizon; for example, three horizons give {0.0, 0.0, 0.0}.
        this._constraints = new double[this._horizons.length];
        for (int i = 0; i < _horizons.length; i++) {
            this._constraints[i] = 0.0d;
        }
    }

    public void setConstraints(MappedList list) {
        int n = (list == null) ? 0 : list.size();
        this._constraints = new double[n];
        for (int i = 0; i < n; i++) {
            this._constraints[i] = MappedListUtils.getDouble(list, i);
        }
    }

    public MappedList getConstraintsList() {
        if (this._constraints == null) {
            return null;
        }
        // Every value is added with a null key, so the result is a keyless list of boxed Doubles.
        // An unset array returns null, while an empty array returns an empty list.
        String itemName = null;
        MappedList hl = new NoNullMappedList();
        for (int i = 0; i < this._constraints.length; i++) {
            double dvalue = this._constraints[i];
            hl.add(itemName, new Double(dvalue));
        }
        return hl;
    }


    public int[] getNelements() {
        return this._nelements;
    }

    public void setNelements(MappedList list) {
        int n = (list == null) ? 0 : list.size();
        this._nelements = new int[n];
        for (int i = 0; i < n; i++) {
            this._nelements[i] = MappedListUtils.getInt(list, i);
        }
    }

    public void setNelements(int[] nelements) {
        this._nelements = nelements;
    }
    
    public void resetNelementsFromHorizons() {
        // Gives each horizon a group of exactly one element. Combined with
        // resetConstraintsFromHorizons, three horizons render as three single-value groups in
        // getConstraintsAsString.
        this._nelements = new int[this._horizons.length];
        for (int i = 0; i < _horizons.length; i++) {
            this._nelements[i] = 1;
        }
    }

    
    /**
     * Get ObjectType
     */
    public String getObjectType() {
        return PortfolioOptimization.OBJECT_TYPE;
    }
    
    /**
     * Validate.
     */
    public void validate()
        throws RiskException {
        // Base-class checks run before these. The three required strings are then tested in a
        // fixed order: objective, then simulation, then subjectTo. Only the first missing one is
        // reported.
        super.validate();
        
        //required properties
        if (this._objective == null || this._objective.length() == 0) {
            throw new RiskException("Objective is required for " + "portfolio optimization analysis specification.");
        }
        if (this._simulation == null || this._simulation.length() == 0) {
            throw new RiskException("Simulation is required for " + "portfolio optimization analysis specification.");
        }
        if (this._subjectTo == null || this._subjectTo.length() == 0) {
            throw new RiskException("Subjectto is required for " + "portfolio optimization analysis specification.");
        }
    }
    
    /**
     * Get AnalysisType
     */
    public AnalysisType getType() {
        return AnalysisType.PORTOPT;
    }
    
    /**
     * Load this object's values from a list.
     *
     * @param mlist Values list.
     */
    protected void fromMappedList(MappedList mlist) {
        // The list keys are upper-case, and VARKIND feeds the varType setting. A value that is not
        // a String fails the cast. The three sub-lists go through setters that turn a null list
        // into a zero-length array.
        setSimulation((String) mlist.get("SIMULATION"));
        setObjective((String) mlist.get("OBJECTIVE"));
        setSubjectTo((String) mlist.get("SUBJECTTO"));
        setBounds((String) mlist.get("BOUNDS"));
        setLinCon((String) mlist.get("LINCON"));
        setVarType((String) mlist.get("VARKIND"));
        setHorizons(MappedListUtils.getMappedList(mlist, "HLIST"));
        setConstraints(MappedListUtils.getMappedList(mlist, "CONSLIST"));
        setNelements(MappedListUtils.getMappedList(mlist, "NELEMLIST"));
    }

    /**
     * Return String describing this summary.
     * @return String.
     */
    public String toString() {
        // Returns a fixed label and does not include the analysis name.
        return new String("Portfolio Optimization Analysis");
    }

    /**
     * Get analysis metadata fom server.
     *
     * @param session Risk session.
     * @param name AnalysisName without metaserver or host id.
     * @return MappedList of parent metadata attributes.
     * @throws RiskException
     */
    public static MappedList getAnalysisInfo(ISession session, String name)
        throws RiskException {

         MappedList list = IAnalysis.getAnalysisInfo(session, name);

         // Each pull appends its own rows to the same list that the parent metadata already
         // filled. The caller therefore receives a single combined list.
         IAnalysisDBPull.addAnalysisOptimization(session, name, list);
         IAnalysisDBPull.addAnalysisOptimizationElementInfo(session, name, list);
         IAnalysisDBPull.addAnalysisHorizon(session, name, list);
         IAnalysisDBPull.addInputDS(session, name, list);
         return list;
    }

    /**
     * Return the name of the macro to invoke for save.
     * @return rdui_anl_opt_save
     */
    public String getSaveMacroName() {
        // Names the macro that the save process invokes with the argument text built by
        // addMacroValues.
        return "rdui_anl_opt_save";
    }

    
    
    /**
     * Return true indicating that evalBaseOffset is allowed for this 
     * type.
     */
    public boolean isEvalBaseOffsetAllowed() {
        return true;
    }
 
    /**
     * Add model type-specific values.
     * @param macroCall Macro string to submit to SAS
     */
    protected void addMacroValues(StringBuffer macroCall) {
        // The four positional values come first, in this order: name, objective, simulation, then
        // the parenthesised constraint text. All later values are keyword=value pairs, and each is
        // appended only when present. For example, name A, objective O and simulation S give
        // "A,O,S,(T...)".
        macroCall.append("" + this.getName() + "");
        macroCall.append("," + this.getObjective() + "");
        macroCall.append("," + this.getSimulation() + "");
        macroCall.append("," + this.getConstraintsAsString() + "");
        
        //bounds is optional
        String bounds = this.getBounds();
        if (bounds != null && bounds.length() > 0) {
	        macroCall.append(", bounds=" + bounds + "");
        }      
        
        //label (description) is optional.
        String label = this.getDescription();
        if (label != null && label.length() > 0) {
            // The description passes through IRiskObject.getLabelForSubmit before it is written as
            // object_label.
            label = IRiskObject.getLabelForSubmit(label);

            macroCall.append(", object_label=" + label);
        }

        //horizon is optional
        String horizon = this.getHorizonsAsString();
        if (horizon != null && horizon.length() > 0) {
	        // Horizons are wrapped in parentheses as a space-separated list; for example, {1, 5,
	        // 10} becomes "horizon=(1 5 10)".
	        macroCall.append(", horizon=(" + horizon + ")");
        }
        
        //lincon is optional
        String lincon = this.getLinCon();
        if (lincon != null && lincon.length() > 0) {
	        macroCall.append(", lincon=" + lincon + "");
        }
        
        //varkind is optional
        String varkind = this.getVarType();
        if (varkind != null && varkind.length() > 0) {
	        macroCall.append(", varkind=" + varkind + "");
        }

    }
  
    /**
     * get horizons as a space delimited string list.
     */
    protected String getHorizonsAsString() {    
        // Returns null, not an empty string, for a missing or empty array. addMacroValues relies
        // on that to leave out the horizon argument.
        if (_horizons == null || _horizons.length == 0) {
             return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < _horizons.length; i++) {
            if (i > 0) {
                sb.append(" ");
            }
            sb.append(_horizons[i]);
        }

        return sb.toString();      
    }
 
    /**
     * get constraints as a string of the form
     * (subjectTo=(c1,c2),(c3)), with the constraint values grouped
     * by the element counts.
     */
    protected String getConstraintsAsString() {                
        StringBuffer sb = new StringBuffer();
        // subjectTo always opens the text. With no counts or no constraints the result is just
        // "(T)", with no "=" and no groups.
        sb.append("(" + this.getSubjectTo());
        
        if (_nelements == null || _constraints == null ||
        	_nelements.length == 0 || _constraints.length == 0) {
	        sb.append(")");
            return sb.toString();
        }
        
        sb.append("=");
	        
        int constraint_ctr = 0;
        // Walks the flat constraint array, taking _nelements[listnum] values per group. For
        // example, counts {2, 1} and constraints {a, b, c} give "(T=(a,b),(c))". The loop stops
        // starting new groups once every constraint is used. Constraints beyond the total of the
        // counts are never written.
        for (int listnum = 0; listnum < _nelements.length && constraint_ctr < _constraints.length; listnum++) {
            if (listnum > 0) {
                sb.append(",(");
            } else {
                sb.append("(");
            }
	                
            for (int c = 0; c < _nelements[listnum]; c++) {
                // A group whose count runs past the remaining constraints is cut short. For
                // example, counts {2, 2} with {a, b, c} give "(T=(a,b),(c))". A count of zero
                // yields an empty "()" group.
                if (constraint_ctr < _constraints.length) {
	                if (c > 0) {
		                sb.append(",");
	                }
	                // Each value is formatted by StringUtility.getStringFromNumberForSql rather
	                // than by Double.toString.
	                sb.append(StringUtility.getStringFromNumberForSql(_constraints[constraint_ctr]));
	                constraint_ctr++;
                }
            }
            // Closes the current group. The final append after the loop closes the outer
            // parenthesis opened together with subjectTo.
            sb.append(")");
        }
        sb.append(")");
         
        return sb.toString();      
     }

}
