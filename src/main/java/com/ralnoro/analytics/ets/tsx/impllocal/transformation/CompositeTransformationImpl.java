/*
 * Holds a named chain of transformation stages and runs them in order on a unit selection's data
 * through a SAS workspace session. Stages sit in an insertion-ordered map, and that order is also
 * the run order. runWithUnitSelection passes the selection's transformed data set to the first
 * stage, then passes each stage's per-selection output to the next stage. Each create method
 * numbers a new stage directory, registers the stage, detaches this composite from the unit
 * selection's applied transformations and reductions, and saves. Saving cascades to the stages,
 * re-submits libname statements, writes the descriptor XML and writes the update status as a
 * one-row SAS data set, which open reads back over SQL.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.UnitException;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelectionException;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.HierarchyLevelImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.selection.UnitSelectionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.boxcox.BoxCoxTransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.boxcox.BoxCoxTransformationImplPersistenceBean;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.cumsum.CumSumTransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.cumsum.CumSumTransformationImplPersistenceBean;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.dif.DIFTransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.dif.DIFTransformationImplPersistenceBean;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.log.LogTransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.log.LogTransformationImplPersistenceBean;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.logistic.LogisticTransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.logistic.LogisticTransformationImplPersistenceBean;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.scale.ScaleTransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.scale.ScaleTransformationImplPersistenceBean;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.sdif.SDIFTransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.sdif.SDIFTransformationImplPersistenceBean;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.sqrt.SQRTTransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.sqrt.SQRTTransformationImplPersistenceBean;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.transformation.CompositeTransformation;
import com.ralnoro.analytics.ets.tsx.transformation.CompositeTransformationDescriptor;
import com.ralnoro.analytics.ets.tsx.transformation.Transformation;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationManager;
import com.ralnoro.analytics.ets.tsx.transformation.boxcox.BoxCoxTransformation;
import com.ralnoro.analytics.ets.tsx.transformation.cumsum.CumSumTransformation;
import com.ralnoro.analytics.ets.tsx.transformation.dif.DIFTransformation;
import com.ralnoro.analytics.ets.tsx.transformation.log.LogTransformation;
import com.ralnoro.analytics.ets.tsx.transformation.logistic.LogisticTransformation;
import com.ralnoro.analytics.ets.tsx.transformation.scale.ScaleTransformation;
import com.ralnoro.analytics.ets.tsx.transformation.sdif.SDIFTransformation;
import com.ralnoro.analytics.ets.tsx.transformation.sqrt.SQRTTransformation;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.UUID;

/**
 * Joins the update tree: the transformation manager is its parent and the stages are its children,
 * so events can reach each stage through getUpdatableChildren.
 */
public class CompositeTransformationImpl extends UpdatableElementAbstract implements CompositeTransformation {

	/**
	 * Variables the chain transforms; runWithUnitSelection refuses to start while this is null or
	 * empty, and setVARName keeps the descriptor's copy in step.
	 */
	private String[] varNames = null;

	/**
	 * Last selection accepted by setUnitSelection; it is the data source for the input data set,
	 * the source of the by-variable names, and the target of updateUnitSelection.
	 */
	private UnitSelectionImpl unitSelection = null;

	/**
	 * By-variable names of the selection's hierarchy level, copied by recordByVariableNames; left
	 * as is when no non-empty selection is set.
	 */
	private String[] byVariableNames = null;

	/**
	 * Guards createTransformationInputDataSet against copying twice for one selection;
	 * setUnitSelection clears it before each copy.
	 */
	private boolean inputDSCreated = false;

	/**
	 * Member name of the copied input data set inside this composite's own SAS library.
	 */
	protected static final String Transformation_INPUT_DS = "Transformation_INPUT";

	/**
	 * Prefix for the composite's directory name; number 3 gives directory CTR3 and, after
	 * assignCompositeTransformationLibname adds the underscore, libref _CTR3.
	 */
	public static final String CTRANSFORMATION_DIR_PREFIX = "CTR";

	private String name = null;

	/**
	 * Owning manager; supplies the project and session, and receives setIsSaved(false) whenever
	 * this composite becomes unsaved.
	 */
	private TransformationManagerImpl TransformationManager = null;

	/**
	 * False after any change; save does nothing while this is true.
	 */
	private boolean isSaved = false;

	private String description = null;

	/**
	 * SAS libref of the composite directory; null until the directory constructor or
	 * createDirectoryStructure assigns it, and every generated data step and SQL query here
	 * depends on it.
	 */
	private String compositeTransformationLibName = null;

	private String compositeTransformationDirectory = null;

	/**
	 * Libref to absolute directory path; getAllLibnamesAssignments turns every entry into a
	 * libname statement, so a libref stays registered for later saves.
	 */
	private HashMap<String, String> libNamesMap = new HashMap<String, String>();
	
	private CompositeTransformationDescriptorImpl descriptor = null;

	/**
	 * Stages keyed by name; the LinkedHashMap keeps insertion order, which fixes both run order
	 * and code order.
	 */
	private LinkedHashMap<String, TransformationImpl> individualTransformations = new LinkedHashMap<String, TransformationImpl>();

	/**
	 * Starts as UP_TO_DATE and is replaced by the persisted value when open reads UPDATE_STATUS.
	 */
	private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;
	
	/**
	 * Label loaded once from the resource bundle by getUpdatableElementType and then reused.
	 */
	private String updatableType;

	private ResourceBundle rb;	


	//////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	//////////////////////////////////////////////////////////////////////////

	public CompositeTransformationImpl(TransformationManagerImpl TransformationManagerImpl, String name) throws TransformationException {
		// A composite built this way has no directory or libref yet; createDirectoryStructure must
		// run before save, which needs both.
		this.TransformationManager = TransformationManagerImpl;
		this.name = name;
		this.descriptor = new CompositeTransformationDescriptorImpl(this);	
	}

	/**
	 * Rebuilds a stored composite from its descriptor; the libref is assigned here, which submits
	 * SAS code at once, so the project's session must already be usable.
	 */
	public CompositeTransformationImpl(TransformationManagerImpl TransformationManagerImpl, String transformationsLocation, String subDirectory, CompositeTransformationDescriptorImpl descriptor) throws TransformationException {
		this.TransformationManager = TransformationManagerImpl;
		String path = PathUtility.extendPath(transformationsLocation, subDirectory, null, true);
		this.compositeTransformationDirectory = path;
		this.varNames = descriptor.getVarNames();
		this.name = descriptor.getName();
		this.description = descriptor.getDescription();
		this.descriptor = descriptor;
		assignCompositeTransformationLibname(transformationsLocation, subDirectory);
	}

	//////////////////////////////////////////////////////////////////////////
	// PROPERTIES
	//////////////////////////////////////////////////////////////////////////

	public void setVARName(String[] varNames) throws TransformationException{
		// Marks this composite and, through setIsSaved, the manager as unsaved.
		this.varNames = varNames;
		descriptor.setVarNames(varNames);
		setIsSaved(false);
	}
	@Override
	public String[] getVARNames() throws TransformationException{
		return this.varNames;
	}

	@Override
	public String getName() throws TransformationException {
		return this.name;
	}

	public void setName(String name) throws TransformationException {
		// The comparison ignores case, so renaming "Log" to "LOG" changes nothing and leaves the
		// saved flag alone.
		if(!this.name.equalsIgnoreCase(name)){
			this.name = name;
			this.descriptor.setName(name);
			this.isSaved = false;
		}
	}

	@Override
	public TransformationManager getTransformationManager() throws TransformationException {
		return this.TransformationManager;
	}

	@Override
	public void save() throws TransformationException{
		// Stages are saved first, then the composite's own files; the flag is set only after every
		// step succeeds, so a failure leaves it unsaved and a later call repeats all steps.
		if(!isSaved()){
			// first call save on all individual stages
			Set<String> keys = individualTransformations.keySet();
			if(keys!=null && keys.size()>0){
				Iterator<String> iterator = keys.iterator();
				while(iterator.hasNext()){
					String key = iterator.next();
					Transformation t = individualTransformations.get(key);
					t.save();
				}
			}
			
			String dir = compositeTransformationDirectory;
			CompositeTransformationDescriptorImpl descriptor = (CompositeTransformationDescriptorImpl) this.getDescriptor();
			CompositeTransformationDescriptorPersistenceBean bean = new CompositeTransformationDescriptorPersistenceBean(descriptor);

			try{
				//assign the libnames, store the descriptor and persist the update status
				String libnameAssignments = getAllLibnamesAssignments();
				// Re-submits every libname statement so the libref is defined in the session
				// before writeUpdateStatus writes the UPDATE_STATUS data set into it.
				submitCode(libnameAssignments);
				String path = PathUtility.extendPath(dir, "COMPOSITE_Transformation.XML", null, false);
				// store the object to persistence
				getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, bean);
				writeUpdateStatus();
			}catch(UpdateException e){
				throw new TransformationException("Cannot save composite Transformation.", e);
			}catch(TSXSessionException e){
				throw new TransformationException("Cannot save composite Transformation.", e);
			}
			
			// Reached only when no stage save, libname submission, bean store or status write
			// threw.
			this.isSaved = true;
		}
	}

	public boolean isSaved() throws TransformationException{
		return this.isSaved;
	}

	/**
	 * Only false is passed up; setting true does not mark the manager as saved.
	 */
	public void setIsSaved(boolean isSaved) throws TransformationException{
		this.isSaved = isSaved;
		if(TransformationManager!=null && !isSaved){
			//inform the parent that just has been modified, not saved
			TransformationManager.setIsSaved(false);
		}
	}

	public String getDescription() throws TransformationException{
		return description;
	}
	
	/**
	 * Walks the keys and acts only on the last one, so the result is the final stage's result
	 * directory for the selection's source id; with stages A, B and C it is C's, and with no
	 * stages it is null.
	 */
	public String getResultDirectory(UnitSelectionImpl unitSelectionImpl) throws TransformationException{
		String result = null;
		Set<String> keys = this.individualTransformations.keySet();
		Iterator<String> iterator = keys.iterator();
		while(iterator.hasNext()){
			String key = iterator.next();
			if(!iterator.hasNext()){
				TransformationImpl individualTransformation = individualTransformations.get(key);
				UUID uniqueID = unitSelectionImpl.getSourceUniqueID();
				result = individualTransformation.getResultDirectory(uniqueID);
			}
		}
		return result;
	}
	
		
	public String getDirectory() throws TransformationException{
		return compositeTransformationDirectory;
	}

	public void setDescription(String description) throws TransformationException{
		this.description = description;
		if(descriptor!=null){
			descriptor.setDescription(description);
		}
	}

	//////////////////////////////////////////////////////////////////////////
	// METHODS
	//////////////////////////////////////////////////////////////////////////

	public String createDirectoryStructure(int currentTransformationNumber) throws TransformationException {
		// Number 2 gives subdirectory CTR2 under the project's transformation location and libref
		// _CTR2; the subdirectory name is returned to the caller.
		String compositeTransformationSubDirectory = CTRANSFORMATION_DIR_PREFIX + currentTransformationNumber;
		try {
			TSXProject project = TransformationManager.getProject();
			String transformationsDirectory = project.getTransformationLocation();
			// The session creates the directory and returns the full path, which becomes the
			// composite directory used by save and open.
			compositeTransformationDirectory = getWsSession().createDirectory(transformationsDirectory, compositeTransformationSubDirectory);
			assignCompositeTransformationLibname(transformationsDirectory, compositeTransformationSubDirectory);
			return compositeTransformationSubDirectory;
		} catch (TSXFileSystemException e) {
			throw new TransformationException("Cannot create Transformation directory: " + this.name, e);
		}
	}

	/**
	 * Adds a leading underscore when missing ("CTR2" becomes "_CTR2"), records the path, then
	 * submits the assignments for every recorded libref, not just the new one.
	 */
	private void assignCompositeTransformationLibname(String transformationsLocation, String compositeTransformationSubDirectory) throws TransformationException {
		compositeTransformationLibName = compositeTransformationSubDirectory;
		if(!compositeTransformationLibName.startsWith("_")){
			compositeTransformationLibName = '_' + compositeTransformationLibName;
		}

		// Built the same way as the directory path in the loading constructor, so both routes
		// register the same path.
		String path = PathUtility.extendPath(transformationsLocation, compositeTransformationSubDirectory, null, true);
		libNamesMap.put(compositeTransformationLibName, path);

		String allLibnames = getAllLibnamesAssignments();
		try {
			submitCode(allLibnames);
		} catch (TSXSessionException e) {
			throw new TransformationException("Cannot assign composite Transformation libname.", e);
		}
	}

	/**
	 * The project's session must be a TSXSessionImpl; the cast fails otherwise, and any
	 * TSXException is wrapped as a TransformationException.
	 */
	public WsSessionImpl getWsSession() throws TransformationException {
		WsSessionImpl wsSession = null;
		try {
			TSXSessionImpl sessionImpl = (TSXSessionImpl) getTransformationManager().getProject().getTSXSession();
			wsSession = sessionImpl.getWsSession();
		} catch (TSXException e) {
			throw new TransformationException("Cannot obtain workspace session", e);
		}
		return wsSession;
	}

	/**
	 * Null or empty code is not sent and yields an empty log; otherwise the session log is logged
	 * and returned.
	 */
	private String submitCode(String code) throws TSXSessionException, TransformationException {
		String log = "";
		if (code != null && code.length() > 0) {
			log = getWsSession().submitSASCode(code);
			logger.info(log);
		}
		return log;
	}

	/**
	 * Joins one libname statement per map entry, one per line; an empty map gives an empty string,
	 * which submitCode then skips.
	 */
	private String getAllLibnamesAssignments() throws TransformationException {
		StringBuilder sb = new StringBuilder();
		Set<String> keys = this.libNamesMap.keySet();
		if (keys != null) {
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				sb.append(getLibnameAssignmentByName(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Replaces the clipped project location inside the stored path with &TSS_PROJECTDIR, so the
	 * statement reaches the directory through that macro variable; with location /work/proj and
	 * path /work/proj/tr/CTR2 it yields libname _CTR2 "&TSS_PROJECTDIR/tr/CTR2"; and a line break.
	 */
	private String getLibnameAssignmentByName(String key) throws TransformationException {
		StringBuilder sb = new StringBuilder();
		String value = libNamesMap.get(key);
		if (value == null) {
			throw new TransformationException(key + " not available.", null);
		} else {
			String projectLocation = PathUtility.clipOptionalSlash(TransformationManager.getProject().getProjectLocation());
			String libnameRelative = value.replace(projectLocation, "&TSS_PROJECTDIR");
			sb.append("libname ").append(key).append(" \"").append(libnameRelative).append("\";\n");
		}
		return sb.toString();
	}
	
	/**
	 * Returns the libname clear.
	 * @param key libname
	 * @return libname clear
	 * @throws TransformationException if one occurs
	 */
	private String getLibnameCLEARByName(String key) throws TransformationException {
		// Rejects unknown librefs the same way getLibnameAssignmentByName does, though the CLEAR
		// statement itself does not use the path.
		StringBuilder sb = new StringBuilder();
		String value = libNamesMap.get(key);
		if (value == null) {
			throw new TransformationException(key + " not available.", null);
		} else {
			sb.append("libname ").append(key).append(" CLEAR;\n");
		}
		return sb.toString();
	}

	/**
	 * Lists the stage subdirectories under the composite directory; open and
	 * nextTransformationNumber both rely on this listing.
	 */
	private String[] getIndividualTransformationDirsNamesFromFileSystem(String compositeTransformationLocation) throws TransformationException {
		try {
			return getWsSession().getDirectoryNames(compositeTransformationLocation);
		} catch (TSXFileSystemException e1) {
			throw new TransformationException("Cannot retrieve transformation names.", e1);
		}
	}

	/**
	 * Starts from stage count plus one and raises it past the trailing number of any subdirectory
	 * name; with two stages and directories X1 and X5 it starts at 3, X1 leaves it, X5 lifts it to
	 * 6.
	 */
	private int nextTransformationNumber() throws TransformationException {
		int number = individualTransformations.size() + 1;
		String[] dirs = getIndividualTransformationDirsNamesFromFileSystem(this.compositeTransformationDirectory);
		for (String dir : dirs) {
			int i = dir.length();
			while (i > 0 && Character.isDigit(dir.charAt(i - 1))) {
				i--;
			}
			// Names without trailing digits are skipped, and at most nine digits are parsed, so
			// Integer.parseInt cannot overflow.
			if (i < dir.length() && dir.length() - i < 10) {
				int n = Integer.parseInt(dir.substring(i));
				if (n >= number) {
					number = n + 1;
				}
			}
		}
		return number;
	}

	/**
	 * Loads only when no stage is in memory; a second call, or a call after stages were created,
	 * does nothing, not even reading the update status.
	 */
	public void open() throws TransformationException{
		if(individualTransformations.size() == 0){
		String[] individualDirectories = getIndividualTransformationDirsNamesFromFileSystem(this.compositeTransformationDirectory);
		for(int i=0;i<individualDirectories.length;i++){
			String path = PathUtility.extendPath(this.compositeTransformationDirectory, individualDirectories[i], null, true);
			String wsPath = PathUtility.extendPath(path, "TRANSFORMATION.XML", null, false);
			//load the generic bean to discover what type of a persistence bean is appropriate for this chunk.
			// the actual persistence bean with a lot of details is going to be discovered in the objectDTO that is initialized with the loaded bean.
			Object o = null;
			try {
				// Loaded as the base bean class; the runtime subclass of the returned object then
				// decides which stage type is built.
				o = getWsSession().getPersistenceBeanHelper().loadWorkspaceBean(wsPath, TransformationImplPersistenceBean.class);
			} catch (TSXSessionException e) {
				throw new TransformationException("Cannot open transformation.", e);
			}
			// A directory whose bean loads as null is skipped and contributes no stage.
			if(o!=null){
				TransformationImpl individualTransformationImpl = null;

				if (o instanceof BoxCoxTransformationImplPersistenceBean){
					individualTransformationImpl = new BoxCoxTransformationImpl(this, path, individualDirectories[i], (BoxCoxTransformationImplPersistenceBean) o);

				}else if (o instanceof CumSumTransformationImplPersistenceBean){
					individualTransformationImpl = new CumSumTransformationImpl(this, path, individualDirectories[i], (CumSumTransformationImplPersistenceBean) o);
                    
				}else if (o instanceof LogTransformationImplPersistenceBean){
					individualTransformationImpl = new LogTransformationImpl(this, path, individualDirectories[i], (LogTransformationImplPersistenceBean) o);
					
				}else if (o instanceof LogisticTransformationImplPersistenceBean){
   				   individualTransformationImpl = new LogisticTransformationImpl(this, path, individualDirectories[i], (LogisticTransformationImplPersistenceBean) o);

				}else if (o instanceof ScaleTransformationImplPersistenceBean){
					individualTransformationImpl = new ScaleTransformationImpl(this, path, individualDirectories[i], (ScaleTransformationImplPersistenceBean) o);

				}else if (o instanceof SQRTTransformationImplPersistenceBean){
					individualTransformationImpl = new SQRTTransformationImpl(this, path, individualDirectories[i], (SQRTTransformationImplPersistenceBean) o);

				}else if (o instanceof DIFTransformationImplPersistenceBean){
					individualTransformationImpl = new DIFTransformationImpl(this, path, individualDirectories[i], (DIFTransformationImplPersistenceBean) o);

				}else if (o instanceof SDIFTransformationImplPersistenceBean){
					individualTransformationImpl = new SDIFTransformationImpl(this, path, individualDirectories[i], (SDIFTransformationImplPersistenceBean) o);
				}else{
					// An unknown bean type stops the whole open, and stages already loaded stay
					// registered.
					throw new TransformationException("Transformation of type: " + o.getClass().getCanonicalName() + " is not supported");
				}
				
				//open the individual transformation and register it by name
				individualTransformationImpl.open();
				// Registered under the stage's own name in directory listing order, which becomes
				// run order; a repeated name replaces the earlier stage and keeps its position.
				individualTransformations.put(individualTransformationImpl.getName(), individualTransformationImpl);
			}
		}
				
		//open also own update status
		try {
			// Replaces the in-memory status with the persisted one; see
			// readUpdateStatusFromPersistance for the null case.
			this.readUpdateStatusFromPersistance();
		} catch (UpdateException e) {
			throw new TransformationException("Cannot open transformation.", e);
		}
		
		}
	}

	public CompositeTransformationDescriptor getDescriptor() throws TransformationException{
		return descriptor;
	}

	/**
	 * Copies the stored selection's transformed data set into the composite library, for example
	 * data _CTR2.Transformation_INPUT; set LIB.MEM; run;, where the parameter supplies only the
	 * hierarchy level.
	 */
	private void createTransformationInputDataSet(UnitSelection unitSelection)
	throws TransformationException {
		try {
			// Throws when no selection is stored or the copy already exists for it;
			// setUnitSelection clears the flag first, so each accepted selection copies exactly
			// once.
			if (this.unitSelection == null || inputDSCreated) {
				throw new TransformationException("Unit not available. Input data set cannot be created.");
			}

			HierarchyLevelImpl currentLevel = (HierarchyLevelImpl) unitSelection.getHierarchyLevel();
			UnitSelectionImpl unitSelectionImpl = this.unitSelection;


			//submit sas code for data set creation
			StringBuilder sb = new StringBuilder();

			currentLevel.getLibname();

			sb.append("data ").append(compositeTransformationLibName).append(".").append(Transformation_INPUT_DS).append(";\n");
			sb.append(" set ").append(unitSelectionImpl.getTransformedDataLibName()).append(".").append(unitSelectionImpl.getTransformedDataSetName());
			sb.append(";\n");
			sb.append("run;\n");
			logger.info(sb);

			getWsSession().submitSASCode(sb.toString());

			// Set only after submission returns; a failed submission leaves it false so a retry
			// can copy again.
			inputDSCreated = true;
		} catch (TSXSessionException e) {
			throw new TransformationException("Cannot create input data set for Transformation.", e);
		} catch (UnitException e) {
			throw new TransformationException("Cannot create input data set for Transformation.", e);
		} catch (HierarchyException e) {
			throw new TransformationException("Cannot create input data set for Transformation.", e);
		} catch (UnitSelectionException e) {
			throw new TransformationException("Cannot create input data set for Transformation.", e);
		}
	}

	/**
	 * Reads the stored selection, not the parameter, and replaces the whole array when that
	 * selection has units.
	 */
	private void recordByVariableNames(UnitSelection unitSelection) throws TransformationException {
		try {
			if ((this.unitSelection != null) && (this.unitSelection.getNumberOfUnits() > 0)) {
				ByVariable[] byVariables = this.unitSelection.getHierarchyLevel().getByVariables();
				byVariableNames = new String[byVariables.length];
				for (int i = 0; i < byVariables.length; i++) {
					byVariableNames[i] = byVariables[i].getName();
				}
			}
		} catch (UnitException e) {
			throw new TransformationException("Cannot create input data set for Transformation.", e);
		} catch (HierarchyException e) {
			throw new TransformationException("Cannot create input data set for Transformation.", e);
		} catch (UnitSelectionException e) {
			throw new TransformationException("Cannot create input data set for Transformation.", e);
		}
	}

	public String getCompositeTransformationLibName(){
		return this.compositeTransformationLibName;
	}

	/**
	 * Null or empty selections are rejected before any state changes; after that the flag is
	 * cleared, the composite marked unsaved, the input copied, and the by-variable names recorded,
	 * in that order.
	 */
	public void setUnitSelection(UnitSelection unitSelection) throws TransformationException {
		try {
			if (unitSelection == null || unitSelection.getNumberOfUnits() == 0) {
				throw new TransformationException("Empty unit selection passed.");
			}
			// The selection must be a UnitSelectionImpl, which the data-set code needs for its
			// transformed library and member names.
			this.unitSelection = (UnitSelectionImpl) unitSelection;
			inputDSCreated = false;
			//also set the isSaved flag to false
			setIsSaved(false);
			createTransformationInputDataSet(this.unitSelection);
			recordByVariableNames(this.unitSelection);
		} catch (UnitSelectionException e) {
			throw new TransformationException("Cannot set unit selection.", e);
		}
	}

	public String[] getByVariableNames() {
		return byVariableNames;
	}

	public void setByVariableNames(String[] byVariableNames) {
		this.byVariableNames = byVariableNames;
	}

	public UnitSelection getUnitSelection() throws TransformationException {
		return this.unitSelection;
	}

	/**
	 * The stage is closed and its directory deleted before it leaves the map, so a failed delete
	 * leaves it registered; the composite is then detached from the selection and saved.
	 */
	public void deleteTransformation(String name) throws TransformationException{
		TransformationImpl t = (TransformationImpl) openTransformation(name);
		String dirName = t.getTransformationDirectory();
		t.close();
		try{
			getWsSession().deleteRecursively(dirName);
		}catch(TSXFileSystemException e){
			throw new TransformationException("Cannot delete directory: " + dirName, e);
		}
		individualTransformations.remove(name);
		//also remove transformations and reductions from the UnitSelection
		updateUnitSelection();
		//mark as modified and persist
		this.setIsSaved(false);
		save();
	}

	/**
	 * Removes this composite, by name, from the selection's applied composites and removes every
	 * reduction applied under it, since those results came from the old chain; with no stored
	 * selection it does nothing.
	 */
	private void updateUnitSelection() throws TransformationException {
		if (unitSelection != null) {
			try {
				unitSelection.removeAppliedCompositeTransformation(name);
				String reductions[] = unitSelection.getAppliedReductionNames(name);
				for (String reduction : reductions) {
					unitSelection.removeAppliedReduction(name, reduction);
				}
			} catch (UnitSelectionException e) {
				throw new TransformationException("Failed to remove transformations and reductions from unitselection", e);
			}
		}
	}

	/**
	 * Names come out in chain order; with no stages the result is an empty array, not null.
	 */
	public String[] getTransformationNames() throws TransformationException{
		String[] names = new String[0];
		if(individualTransformations.size()>0){
			names = new String[individualTransformations.size()];
			Set<String> keys = individualTransformations.keySet();
			int counter = 0;
			Iterator<String> iterator = keys.iterator();
			while(iterator.hasNext()){
				String key = iterator.next();
				names[counter] = key;
				counter++;
			}
		}
		return names;
	}

	/**
	 * Returns null for an unknown name or an empty chain.
	 */
	public Transformation openTransformation(String name) throws TransformationException{
		TransformationImpl transformationImpl = null;
		if(individualTransformations!=null){
			if(individualTransformations.size()>0){
				transformationImpl = individualTransformations.get(name);
			}
		}
		return transformationImpl;
	}

	/**
	 * Releases nothing: stages, selection and flags stay in memory.
	 */
	@Override
	public void close() throws TransformationException{
	}

	/**
	 * Each stage is run and then saved, and its output library's data member becomes the next
	 * stage's input; with stages A then B, A reads the selection's LIB.MEM and B reads A's
	 * per-selection library member data.
	 */
	public void runWithUnitSelection(UnitSelectionImpl unitSelectionImpl) throws TransformationException {
		
		String[] varNames = this.getVARNames();
		if(varNames==null || varNames.length==0){
			throw new TransformationException("CompositeTransformation cannot run before transformation variables are specified.");
		}
		
		
		// Resets and re-creates the composite input data set and marks this composite unsaved
		// before any stage runs.
		this.setUnitSelection(unitSelectionImpl);
		UUID uniqueID = unitSelectionImpl.getSourceUniqueID();
		String inputLibName = null;
		String inputMemName = null;
		try {
			inputLibName = unitSelectionImpl.getTransformedDataLibName();
			inputMemName = unitSelectionImpl.getTransformedDataSetName();
		} catch (UnitSelectionException e) {
			throw new TransformationException("Cannot use UnitSelection: " + uniqueID + " to run Transformation: " + name, e);
		}

		// chain the individual transformations: each one reads the output of the previous one
		Set<String> keys = individualTransformations.keySet();
		Iterator<String> iterator = keys.iterator();
		while(iterator.hasNext()){
			String key = iterator.next();
			TransformationImpl individualTransformation = individualTransformations.get(key);
			// Every stage gets the same selection and source id; only the input library and member
			// change along the chain.
			individualTransformation.runTransformation(unitSelectionImpl, uniqueID, inputLibName, inputMemName );
			individualTransformation.save();
			inputLibName = individualTransformation.getTransformationPerUSLibName();
			// Fixed member name that every stage's output is read under.
			inputMemName = "data";
			if(inputLibName==null || inputMemName==null){
				throw new TransformationException("Output of Transformation is NULL !!!!!!!");
			}
		}
	}


	/**
	 * Creates a cumsum transformation.
	 *
	 * @see com.ralnoro.analytics.ets.tsx.transformation.CompositeTransformation#createCumSumTransformation(java.lang.String)
	 *
	 */
	@Override
	public CumSumTransformation createCumSumTransformation(String name) throws TransformationException {

		// The new stage gets a directory numbered after the existing ones before it is registered,
		// so its files exist before save writes them.
		CumSumTransformationImpl cumSumTransformationImpl = new CumSumTransformationImpl(this, name);
		// The directory number is one more than the larger of the current stage count and the
		// highest number already used by a stage directory. put with a name that already exists
		// replaces that stage but keeps its original position in the chain.
		int number = nextTransformationNumber();
		cumSumTransformationImpl.createDirectoryStructure(number);
		individualTransformations.put(name, cumSumTransformationImpl);

		//also remove transformations and reductions from the UnitSelection
		updateUnitSelection();	

		//mark as modified and persist
		this.setIsSaved(false);
		// This save cascades to every stage, including the new one, and persists the composite
		// descriptor.
		save();

		return cumSumTransformationImpl;
	}

	/**
	 * @see com.ralnoro.analytics.ets.tsx.transformation.CompositeTransformation#createLogTransformation(java.lang.String)
	 */
	@Override
	public LogTransformation createLogTransformation(String name) throws TransformationException {

		// Same sequence as createCumSumTransformation: number, create directory, register, detach
		// from selection, mark unsaved, save.
		LogTransformationImpl logTransformationImpl = new LogTransformationImpl(this, name);
		int number = nextTransformationNumber();
		logTransformationImpl.createDirectoryStructure(number);
		individualTransformations.put(name, logTransformationImpl);

		//also remove transformations and reductions from the UnitSelection
		updateUnitSelection();	

		//mark as modified and persist
		this.setIsSaved(false);
		save();

		return logTransformationImpl;
	}

	/**
	 * @see com.ralnoro.analytics.ets.tsx.transformation.CompositeTransformation#createSQRTTransformation(java.lang.String)
	 */
	@Override
	public SQRTTransformation createSQRTTransformation(String name) throws TransformationException {

		// Same numbering, registration, detaching and saving sequence as the other create methods.
		SQRTTransformationImpl sqrtTransformationImpl = new SQRTTransformationImpl(this, name);
		int number = nextTransformationNumber();
		sqrtTransformationImpl.createDirectoryStructure(number);
		individualTransformations.put(name, sqrtTransformationImpl);

		//also remove transformations and reductions from the UnitSelection
		updateUnitSelection();	

		//mark as modified and persist
		this.setIsSaved(false);
		save();

		return sqrtTransformationImpl;
	}

	/**
	 * @see com.ralnoro.analytics.ets.tsx.transformation.CompositeTransformation#createLogisticTransformation(java.lang.String)
	 */
	@Override
	public LogisticTransformation createLogisticTransformation(String name) throws TransformationException {

		// Same numbering, registration, detaching and saving sequence as the other create methods.
		LogisticTransformationImpl logisticTransformationImpl = new LogisticTransformationImpl(this, name);
		int number = nextTransformationNumber();
		logisticTransformationImpl.createDirectoryStructure(number);
		individualTransformations.put(name, logisticTransformationImpl);

		//also remove transformations and reductions from the UnitSelection
		updateUnitSelection();	

		//mark as modified and persist
		this.setIsSaved(false);
		save();

		return logisticTransformationImpl;
	}

	/**
	 * Creates a Box-Cox transformation.
	 */
	public BoxCoxTransformation createBoxCoxTransformation(String name) throws TransformationException {

		// Same numbering, registration, detaching and saving sequence as the other create methods.
		BoxCoxTransformationImpl boxCoxTransformationImpl = new BoxCoxTransformationImpl(this, name);
		int number = nextTransformationNumber();
		boxCoxTransformationImpl.createDirectoryStructure(number);
		individualTransformations.put(name, boxCoxTransformationImpl);

		//also remove transformations and reductions from the UnitSelection
		updateUnitSelection();	

		//mark as modified and persist
		this.setIsSaved(false);
		save();

		return boxCoxTransformationImpl;
	}
	
	/**
	 * Creates a scale transformation.
	 */
	public ScaleTransformation createScaleTransformation(String name) throws TransformationException {

		// Same numbering, registration, detaching and saving sequence as the other create methods.
		ScaleTransformationImpl scaleTransformationImpl = new ScaleTransformationImpl(this, name);
		int number = nextTransformationNumber();
		scaleTransformationImpl.createDirectoryStructure(number);
		individualTransformations.put(name, scaleTransformationImpl);

		//also remove transformations and reductions from the UnitSelection
		updateUnitSelection();	

		//mark as modified and persist
		this.setIsSaved(false);
		save();

		return scaleTransformationImpl;
	}
	
	/**
	 * Creates a DIF transformation.
	 */
	public DIFTransformation createDIFTransformation(String name) throws TransformationException {

		// Same numbering, registration, detaching and saving sequence as the other create methods.
		DIFTransformationImpl difTransformationImpl = new DIFTransformationImpl(this, name);
		int number = nextTransformationNumber();
		difTransformationImpl.createDirectoryStructure(number);
		individualTransformations.put(name, difTransformationImpl);

		//also remove transformations and reductions from the UnitSelection
		updateUnitSelection();	

		//mark as modified and persist
		this.setIsSaved(false);
		save();

		return difTransformationImpl;
	}

	/**
	 * Creates an SDIF transformation.
	 */
	public SDIFTransformation createSDIFTransformation(String name) throws TransformationException {

		// Same numbering, registration, detaching and saving sequence as the other create methods.
		SDIFTransformationImpl sdifTransformationImpl = new SDIFTransformationImpl(this, name);
		int number = nextTransformationNumber();
		sdifTransformationImpl.createDirectoryStructure(number);
		individualTransformations.put(name, sdifTransformationImpl);

		//also remove transformations and reductions from the UnitSelection
		updateUnitSelection();	

		//mark as modified and persist
		this.setIsSaved(false);
		save();

		return sdifTransformationImpl;
	}
	
	@Override
	public String getCode(boolean includeLibnameDeclarations) throws TransformationException {
		// Joins each stage's code in chain order, then appends a data step that writes UP_TO_DATE,
		// so running the generated program also marks this composite current; the in-memory status
		// is not changed here.
		StringBuilder sb = new StringBuilder();
		String[] names = this.getTransformationNames();
		for(int i=0;i<names.length;i++){
			Transformation t = this.openTransformation(names[i]);
			String tCode = t.getCode(includeLibnameDeclarations);
			sb.append(tCode);
		}
		//make sure to reset the flag after each generation of code
		try {
			sb.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
		} catch (UpdateException e) {
			throw new TransformationException("Cannot generate code.",e);
		}
		return sb.toString();
	}
	
	/**
	 * The manager is the parent in the update tree; a lookup failure is rethrown as
	 * UpdateException.
	 */
	public UpdatableElement getUpdatableParent() throws UpdateException {
		try {
			return getTransformationManager();
		} catch (TransformationException e) {
			throw new UpdateException("Cannot retrieve Transformation Manager.",e);
		}
	}

	@Override
	public UpdatableElement[] getUpdatableChildren() throws UpdateException {
		ArrayList<UpdatableElement> listOfUpdatableElements = new ArrayList<UpdatableElement>();	
		try {
			String[] transformationNames = getTransformationNames();
			for (int i=0; i<transformationNames.length; i++) {
				Transformation t = openTransformation(transformationNames[i]);
				listOfUpdatableElements.add((UpdatableElement) t);
			}
		} catch (TransformationException e) {
			throw new UpdateException("Cannot retrieve individual Transformation.",e);
		}

		return listOfUpdatableElements.toArray(new UpdatableElement[0]);
	}

	@Override
	public UpdateStatus getUpdateStatus() throws UpdateException {
		return this.updateStatus;
	}

	@Override
	public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException {
		if (this.updateStatus != updateStatus) {
			this.isSaved = false;
		}
		this.updateStatus = updateStatus;
		logger.info("WILL PERSIST TO LIBNAME: " + this.getLibname() + "  dir: " +  this.compositeTransformationDirectory);
		if ((this.getLibname()==null) || (this.getLibname().length()==0) || 
				(this.compositeTransformationDirectory==null) || (this.compositeTransformationDirectory.length()==0)){
			throw new UpdateException("WRONG LIBNAME OR DIRECTORY");
		}
	}

	@Override
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException {
		if (this.updateStatus == UpdateStatus.INVALID) {
			return this.updateStatus;
		}

		UpdateStatus updateStatus = null;

		Object o = updateEvent.getSource();
		if (o instanceof VariableSpecification) {
			if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT) {
				updateStatus = UpdateStatus.UPDATE_NEEDED;
			} else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED) {
				updateStatus = UpdateStatus.INVALID;
			} else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE) {
				updateStatus = UpdateStatus.INVALID;
			}
		}

		return updateStatus;
	}

	@Override
	public void updateCurrentElement() throws UpdateException {
		//only the status flag needs to be reset here
		setUpdateStatus(UpdateStatus.UP_TO_DATE);
	}

	/**
	 * The bundle is read on first call only; later calls return the cached label.
	 */
	public String getUpdatableElementType() throws UpdateException {
		if(updatableType==null){
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.transformation.resources");
			updatableType = rb.getString("CompositeTransformation.type.txt");
		}
		return updatableType;					
	}

	public String getUpdatableElementName() throws UpdateException {
		String name = null;
		try {
			name = getName();
		} catch (TransformationException e) {
			throw new UpdateException(e);
		}
		return name;
	}

	public String getLibname() {
		return this.compositeTransformationLibName;
	}	

	/**
	 * Reads UPDATE_STATUS from the composite library over the session's SQL connection; when
	 * several rows come back the last wins, and with no rows the field becomes null.
	 */
	public void readUpdateStatusFromPersistance() throws UpdateException {
		UpdateStatus uStatus = null;

		StringBuilder sqlCode = new StringBuilder();
		sqlCode.append("select status from ").append(this.getLibname()).append(".UPDATE_STATUS;");
		Statement statement = null;
		try {
			Connection sqlConnection = this.getWsSession().getSQLConnection();
			statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			logger.info("SQL: " + sqlCode.toString());
			ResultSet rs = statement.executeQuery(sqlCode.toString());
			while (rs.next()) {
				// Trimmed before valueOf, which needs the exact constant name and throws on any
				// other text.
				String status = rs.getString("status").trim();
				logger.info("\"" + status + "\"");
				uStatus = UpdateStatus.valueOf(status);
			}
			rs.close();
		} catch (SQLException e) {
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
		} catch (TransformationException e) {
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
		} finally {
			if (statement != null) {
				try {
					// closing the statement also closes its result set
					statement.close();
				} catch (SQLException e) {
					logger.info("Cannot close statement: " + e.getMessage());
				}
			}
		}

		logger.info(uStatus);
		this.updateStatus = uStatus;
	}	

	/**
	 * Builds a one-row data step that overwrites the data set, for example data
	 * _CTR2.UPDATE_STATUS; with status='UP_TO_DATE', which readUpdateStatusFromPersistance reads
	 * back.
	 */
	public String getUpdateStatusCode(UpdateStatus uStatus) throws UpdateException {
		StringBuilder sb = new StringBuilder();

		sb.append(SasComment.getMinor("Updating status."));
		sb.append("data ");
		sb.append(getLibname());
		sb.append(".UPDATE_STATUS;\n format status $char32.;\n label status='UpdateStatus';\n status='");
		sb.append(uStatus);
		sb.append("';\n run;\n");

		return sb.toString();
	}

	/**
	 * Writes the current in-memory status; the libref must already be assigned in the session, as
	 * save does just before calling this.
	 */
	public void writeUpdateStatus() throws UpdateException {
		logger.info("Will write update status to data set as: " + this.updateStatus);
		String code = getUpdateStatusCode(this.updateStatus);
		try {
			this.getWsSession().submitSASCode(code);
		} catch (TSXSessionException e) {
			throw new UpdateException("Cannot persist update status", e);
		} catch (TransformationException e) {
			throw new UpdateException("Cannot persist update status", e);
		}
	}

}
