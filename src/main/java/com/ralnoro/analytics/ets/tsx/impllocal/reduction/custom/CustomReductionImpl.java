/*
 * Builds and runs a reduction whose output comes from a list of function specifications. It turns
 * them into SAS program text (libname statements plus code from a CustomFunctionCodeGenerator that
 * is given this object) and submits it through the workspace session. runWithUnitSelection
 * switches the selection to an optional composite transformation, creates a subdirectory for that
 * selection and submits libname, reduction and index code. runWithQuery submits query-specific
 * code at most once until setFunctionSpecifications resets its flag. save writes two XML beans and
 * two libname scripts and does nothing while isSaved is true.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.reduction.custom;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.custom.FunctionSpecification;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelectionException;
import com.ralnoro.analytics.ets.tsx.impllocal.code.custom.CustomFunctionCodeGenerator;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.selection.UnitSelectionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.query.CompositeQueryImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.reduction.ReductionDescriptorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.reduction.ReductionDescriptorPersistenceBean;
import com.ralnoro.analytics.ets.tsx.impllocal.reduction.ReductionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.reduction.ReductionManagerImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionDescriptor;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionException;
import com.ralnoro.analytics.ets.tsx.reduction.custom.CustomReduction;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Custom reduction. 
 * One or more functions are associated with the reduction
 */
public class CustomReductionImpl extends ReductionImpl implements CustomReduction {
    /**
     * Order matters: getColumns concatenates each specification's output variables in list order.
     * The restoring constructor replaces this list with the bean's own list.
     */
    private List<FunctionSpecification> functionSpecifications = new ArrayList<FunctionSpecification>();
   
	/**
	 * Created on the first getDescriptor call and reused afterwards; save reaches it through
	 * getDescriptor, so it is never null there.
	 */
	private ReductionDescriptorImpl descriptor;

	/**
	 * Null until runWithUnitSelection assigns it; getUnitSelection returns whatever selection was
	 * used last.
	 */
	private UnitSelectionImpl unitSelection;
	
	/**
	 * Makes runWithQuery submit its code only once: set after a successful submission and reset
	 * only by setFunctionSpecifications.
	 */
	private boolean hasBeenRun=false;
	
	private CustomFunctionCodeGenerator codeGenerator;
		
    /**
     * Loaded once when the class is initialised; a missing bundle or key makes getBundle or
     * getString throw, so the class cannot be used at all.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.reduction.custom.resources");
    private static String updatableType=rb.getString("CustomReduction.type.txt");
	private static Logger logger = Logger.getLogger(CustomReductionImpl.class);

    /**
     * @param reductionManagerImpl
     * @param reductionName
     * @throws ReductionException 
     */
    public CustomReductionImpl(ReductionManagerImpl reductionManagerImpl, String reductionName) throws ReductionException {
        super(reductionManagerImpl, reductionName);
		// Both constructors create the generator only after the superclass constructor has run,
		// passing it this reduction.
		this.codeGenerator = new CustomFunctionCodeGenerator(this);
    }

    
    /**
     * Rebuilds a stored reduction: the directories come from the arguments, while name,
     * description, vars and the specification list come from the bean.
     */
    public CustomReductionImpl(ReductionManagerImpl reductionManagerImpl,
            String reductionDirectory, String subDirectory, CustomReductionPersistenceBean bean)
            throws ReductionException {
        super(reductionManagerImpl, reductionDirectory, subDirectory);
        
        this.reductionName = bean.getName();
        this.setDescription(bean.getDescription());
        this.setVars( bean.getVars());
        
        // The bean's list object is used directly, so the reduction and the bean share one list.
        this.functionSpecifications = bean.getFunctionSpecifications();
		this.codeGenerator = new CustomFunctionCodeGenerator(this);
    }

    /**
     * Invalidates the save status -> has to be saved again
     */
	
	public void setFunctionSpecifications(List<FunctionSpecification> specs) {
		// Stores the caller's list itself. Clearing both flags makes the next save write again and
		// the next runWithQuery submit again.
		functionSpecifications = specs;
		isSaved=false;
		hasBeenRun=false;
	}
	
	public List<FunctionSpecification> getFunctionSpecifications() {
		return functionSpecifications;
	}
	
	public void addFunctionSpecification(FunctionSpecification fnSpec) {
		// Duplicates are found with contains, so equals decides; adding an equal specification
		// changes nothing and leaves isSaved as it was.
		if ( !functionSpecifications.contains(fnSpec)) {
			functionSpecifications.add(fnSpec);
			isSaved=false;
		}		
	}

    /**
     * {@inheritDoc}
     */   
	public ReductionDescriptor getDescriptor() throws ReductionException {
        if (descriptor==null) 
            descriptor = new ReductionDescriptorImpl(this);
	        
       return descriptor;
	}	

	public UnitSelectionImpl getUnitSelection() {
		return unitSelection;
	}	
		
	@Override
	public void runWithUnitSelection(UnitSelectionImpl unitSelectionImpl,String compositeTransformationName) throws ReductionException {
		//NOT clear the previously used UnitSelection, since it may be needed to save. 
		if (vars==null||vars.length==0)
			throw new ReductionException("Reduction cannot run before analysis variables are specified.");
		// Assigned before any check, so the selection stays recorded even if the transformation
		// lookup below throws.
		this.unitSelection = unitSelectionImpl;
		// Read before the try block so the error message in the catch can name the selection's
		// source.
		UUID uniqueID=unitSelectionImpl.getSourceUniqueID();

		try {		
	        // Resets to no composite transformation first, so a null name runs on the
	        // untransformed data.
	        unitSelectionImpl.switchToCompositeTransformation(null);
	        
	        if(compositeTransformationName!=null) {
	            String[] cTransformationNames = unitSelectionImpl.getAppliedCompositeTransformationNames();
	            // check if composite transformation is applied
	            boolean transformationAvailable = false;
	            for (int i = 0; i < cTransformationNames.length; i++) {
	                // Names are compared ignoring case: "Weekly" matches an applied name "WEEKLY",
	                // and the switch then uses the caller's spelling.
	                if (cTransformationNames[i].equalsIgnoreCase(compositeTransformationName)) {
	                    unitSelectionImpl.switchToCompositeTransformation(compositeTransformationName);
	                    transformationAvailable = true;
	                    break;
	                }
	            }

	            if (transformationAvailable) {
	                unitSelectionImpl.applyCompositeTransformation(compositeTransformationName);
	            } else {
	                // Not a UnitSelectionException, so it passes through the catch below
	                // unwrapped.
	                throw new ReductionException("CompositeTransformation with name: " + 
	                        compositeTransformationName + 
	                        " is not yet available for UnitSelection.");
	            }
	        }
        } catch (UnitSelectionException e) {			
			throw new ReductionException("Cannot use UnitSelection: "+uniqueID.toString() +
			        " with transformation: : " + compositeTransformationName, e);
		}
		
		UUID inputUniqueID = unitSelectionImpl.getSourceUniqueID();
  
        // One subdirectory per source and transformation: a source id alone gives "<id>", and with
        // transformation "Weekly" it gives "<id>_Weekly".
        String subDir = inputUniqueID.toString();
        if(compositeTransformationName!=null) {
            subDir = subDir + "_" + compositeTransformationName;
        }
        
        WsSession ws = (WsSession) getWsSession();
		try {
		    String fullDirectory = PathUtility.extendPath(this.reductionDirectory, subDir, null, true);
			ws.createPath(fullDirectory);		
		
			//First, clear the libname, then assign it
	        String reductionPerUSLibName = getReductionPerUSLibName();
       
	        StringBuilder sb= new StringBuilder();
	        //IMPLEMENTATION NOTE: this code runs in the grid, with no access to properties of the client system 
	        //so the substitution variables are used to store the location of the ets project  
	        sb.append("libname ").append(reductionPerUSLibName).append(" CLEAR;\n");
	        // entering the US location folder as a subfolder of the current project directory
	        String projectLocation = getReductionManager().getProject().getProjectLocation();
	        projectLocation = PathUtility.clipOptionalSlash(projectLocation);
	        
	        String path = fullDirectory;
	        // Rewrites a path inside the project as relative to &TSS_PROJECTDIR. With project
	        // "/p/proj" (trailing slash clipped) and directory "/p/proj/red/x", the result is
	        // "&TSS_PROJECTDIR/red/x". The separator check keeps "/p/projX" from matching, and an
	        // exact match leaves an empty suffix.
	        int plen = projectLocation.length();
	        if (fullDirectory.startsWith(projectLocation) && (fullDirectory.length() == plen
	                || fullDirectory.charAt(plen) == '/' || fullDirectory.charAt(plen) == '\\')) {
	            path = "&TSS_PROJECTDIR" + fullDirectory.substring(plen);
	        }
	        sb.append("libname ").append(reductionPerUSLibName).append(" \"").append(path).append("\";\n");
	        
	        boolean includeLibnames = true;
		    // Appends assignments for all of the reduction's libnames after the per-selection
		    // libname, then the generator's code.
		    String code = this.getCode(includeLibnames);
		    sb.append(code);
		    //generate index code
	        String indexCode = getIndexCode(unitSelectionImpl,getReductionPerUSLibName(),"REDUCTION");
	        sb.append(indexCode);

		    // The whole program, from libname clearing to index code, goes to the session as one
		    // submission.
		    String log = submitCode(sb.toString());	

		    logger.info(log);		    
		} catch (TSXSessionException e) {
			throw new ReductionException("Cannot execute Reduction: "+this.reductionName);	
		}
       		
		logger.debug("Done with Reduction.");
	}
	
	/**
	 * Unlike runWithUnitSelection, this touches neither unitSelection nor directories. Once
	 * hasBeenRun is true it returns without doing anything, even for a different query.
	 */
	public void runWithQuery(CompositeQueryImpl query) throws ReductionException {
	    if (vars==null||vars.length==0) {
			throw new ReductionException("Reduction cannot run before analysis variables are specified.");
	    }
	    
	    if ( !hasBeenRun) {
    		String code =this.getCode(true, query);
    		try {
    	        String log=submitCode(code);    
    	        // Set only after submitCode returns, so a failed submission leaves it false and a
    	        // later call tries again.
    	        hasBeenRun=true;
                logger.info(log);		    
    		} catch (TSXSessionException e) {
    			throw new ReductionException("Failed to run with query: "+query.getName(), e);	
    		}
	    }   	
	}
	
	@Override
	public String[] getColumns() {
	    // Example: specifications with outputs [A, B] and [C] give {A, B, C}; repeated names are
	    // kept.
	    ArrayList<String> columns = new ArrayList<String>();
	    for (FunctionSpecification fn : functionSpecifications) {
	        columns.addAll(fn.getFunctionOutputVariables());
	    }
	    
	    return columns.toArray(new String[0]);	    
	}
	
	/**
	 * IMPLEMENTATION NOTE:
	 * saves bean and code 
	 *@throws ReductionException
	 */
	@Override
	public void save() throws ReductionException {
       // While isSaved is true, save writes nothing.
       if (!isSaved) {
	        // Built before the try block and holding the same specification list object as this
	        // reduction.
	        CustomReductionPersistenceBean persistenceDelegate = new CustomReductionPersistenceBean(this);
	        

		    try { 
		    	//save descriptor        
		        String directory = this.getReductionDirectory();
		        // This local shadows the field; the cast holds because getDescriptor in this class
		        // always returns a ReductionDescriptorImpl.
		        ReductionDescriptorImpl descriptor = (ReductionDescriptorImpl)this.getDescriptor();			
		        ReductionDescriptorPersistenceBean descriptorPersistanceBean = new ReductionDescriptorPersistenceBean(descriptor);
		        String path = PathUtility.extendPath(directory, "ReductionDescriptor.XML", null, false);
		        this.getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, descriptorPersistanceBean);
		        
		        path = PathUtility.extendPath(directory, "Reduction.XML", null, false);
		        this.getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, persistenceDelegate);
		        
		        String libNamesAssignments = getAllLibnamesAssignments();		        
		        this.getWsSession();
				// Writes the assignment and clearing scripts next to the XML files in the
				// reduction directory.
				this.getWsSession().writeText(reductionDirectory, "libraries_assignment.sas", libNamesAssignments);
						
				String libnamesClear =getAllLibnamesDEAssignments();
				this.getWsSession().writeText(reductionDirectory, "libraries_clear.sas", libnamesClear);
								
				//update the save status
				writeUpdateStatus();
				
				// Set only after every write and writeUpdateStatus have succeeded; any failure
				// leaves it false, so the next save repeats all the steps.
				isSaved=true;
		        
		    } catch (TSXSessionException e) {
		        throw new ReductionException("Cannot save Reduction.", e);
		    } catch (TSXFileSystemException e) {
		        throw new ReductionException("Cannot save Reduction.", e);
		    } catch (UpdateException e) {
		    	throw new ReductionException("Cannot save Reduction.", e);
		    }   
       } 
	}
	
	@Override
	public String getCode(boolean includeLibnameDeclarations) throws ReductionException {
		StringBuilder code = new StringBuilder();
    
        try {
            if (includeLibnameDeclarations) {
                code.append(SasComment.getMinor("libname assignments for the custom reduction"));
                String libnameDeclarations = getAllLibnamesAssignments();
                code.append(libnameDeclarations);
            }

            String varNames[] = getVars();
            if (varNames!=null && varNames.length>0) {   
                //returns code , without any libname info
                code.append(codeGenerator.getCode());                        
            }
        } catch (CodeGeneratorException e) {
            throw new ReductionException("Failed to generate code for the reduction: "+this.reductionName, e);
        }
		return code.toString();
	}

	/**
	 * Same sequence as getCode(boolean), except that the generator receives the query.
	 */
	public String getCode(boolean includeLibnameDeclarations, CompositeQueryImpl query) throws ReductionException {
		StringBuilder code = new StringBuilder();
        try {
            if (includeLibnameDeclarations) {
                code.append(SasComment.getMinor("libname assignments for the custom reduction"));
                String libnameDeclarations = getAllLibnamesAssignments();
                code.append(libnameDeclarations);
            }

            String varNames[] = getVars();
            if (varNames!=null && varNames.length>0) {   
                //returns code , without any libname info
                code.append(codeGenerator.getCode(query));                        
            }
        } catch (CodeGeneratorException e) {
            throw new ReductionException("Failed to generate code for the reduction: "+this.reductionName, e);
        }
		return code.toString();
	}
    

    
    public String getCMPLIBOption() throws ReductionException {      
        try{
            // Reads the current CMPLIB system option through SQL on dictionary.options, and wraps
            // an SQLException in a ReductionException.
            String qry="select setting from dictionary.options where optname=\"CMPLIB\"";                    
            return this.getWsSession().ezsql.submitStringQuery(qry, true);           
        } catch (SQLException e) {
            throw new ReductionException("Failed to read CMPLIB option from the dictionary table", e);
        }        

    }
    
	public String getUpdatableElementType() throws UpdateException {
		// Text loaded from the resource bundle when the class was initialised.
		return updatableType;

	}



}
