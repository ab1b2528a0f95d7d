/*
 * Models a scale transformation inside a composite transformation: it keeps a min/max
 * specification, generates SAS code through ScaleTransformationCodeGenerator, saves itself to the
 * workspace, and takes part in the update framework as a leaf element. The setters and status
 * changes clear the saved flag, and save does real work only while that flag is clear. A save
 * writes the bean as XML, submits and stores the libname assignments and their clearing code, and
 * stores the full code. getCode combines the optional libname declarations, the generated step and
 * a status-update snippet.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.scale;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.CompositeTransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.TransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;
import com.ralnoro.analytics.ets.tsx.transformation.scale.ScaleTransformation;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ScaleTransformationImpl extends TransformationImpl implements ScaleTransformation {
	
    /**
     * The same specification object is handed to the code generator and the persistence bean, so
     * edits here reach both.
     */
    private ScaleTransformationSpecification specification = null;
	
	/**
	 * Resolved from the resource bundle on first request and cached; the bundle reference is
	 * static and shared by every instance.
	 */
	private String updatableType;
	private static ResourceBundle rb;
	private static final Logger logger = Logger.getLogger(ScaleTransformationImpl.class);
	
	/**
	 * A newly created transformation starts with a default specification.
	 */
	public ScaleTransformationImpl(CompositeTransformationImpl compositeTransformationImpl, String transformationName) throws TransformationException {
		super(compositeTransformationImpl,transformationName);
		this.specification = new ScaleTransformationSpecification();
	}
	
	/**
	 * Rebuilds a transformation from a loaded bean, taking its name and specification from the
	 * bean.
	 */
	public ScaleTransformationImpl(CompositeTransformationImpl compositeTransformationImpl,
			String transformationDirectory, String subDirectory, ScaleTransformationImplPersistenceBean bean) throws TransformationException{
		super(compositeTransformationImpl, transformationDirectory, subDirectory);
	    this.transformationName = bean.getName();
	    this.specification = bean.getSpecification();
	}

	@Override
	public void save() throws TransformationException {
		// Already-saved transformations return at once, so repeated save calls are cheap.
		if(!this.isSaved){
			ScaleTransformationImplPersistenceBean persistenceDelegate = new ScaleTransformationImplPersistenceBean(this);
		    try{
		    	String path = PathUtility.extendPath(transformationDirectory, ScaleTransformationImplPersistenceBean.FILE_NAME, null, false);
				getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, persistenceDelegate);
				// The assignments are submitted to the live session as well as written to
				// libraries_assignment.sas, so the librefs exist before any code runs.
				String libNamesAssignments = this.getAllLibnamesAssignments();
				WsSession ws = this.getWsSession();				
				ws.submitSASCode(libNamesAssignments);
				ws.writeText(transformationDirectory, "libraries_assignment.sas", libNamesAssignments);
				String libnamesClear = this.getAllLibnamesDEAssignments();
			    ws.writeText(transformationDirectory, "libraries_clear.sas", libnamesClear);
				boolean includeLibnameDeclarations = true;
			    // code.sas is written with the libname declarations included, so it carries its
			    // own library setup.
			    String transformationCode = this.getCode(includeLibnameDeclarations);
			    ws.writeText(transformationDirectory, "code.sas",  transformationCode );
			    this.writeUpdateStatus();
			    // Marked saved only after every write succeeds; any exception leaves the flag
			    // clear, so the next save repeats all the steps.
			    this.setIsSaved(true);
			}catch (TSXFileSystemException e) {
				throw new TransformationException("Cannot save transformation.", e);
			}catch (UpdateException e) {
				throw new TransformationException("Cannot save transformation.", e);
			}catch(TSXSessionException e){
				throw new TransformationException("Cannot save transformation.", e);
			}
		}
	}

	public double getMax() throws TransformationException {
		return specification.getMax();
	}

	public double getMin() throws TransformationException {
		return specification.getMin();
	}
	
	/**
	 * Changing either bound marks the transformation unsaved so the next save rewrites code.sas
	 * with the new values.
	 */
	public void setMax(double max) throws TransformationException {
		this.specification.setMax(max);
		this.setIsSaved(false);
	}
	public void setMin(double min) throws TransformationException {
		this.specification.setMin(min);
		this.setIsSaved(false);
	}

	@Override
	public String getCode(boolean includeLibnameDeclarations) throws TransformationException {
		StringBuilder sb = new StringBuilder();
		
		try{
			if(includeLibnameDeclarations){
				String libnameDeclarations = getAllLibnamesAssignments();
				sb.append(libnameDeclarations);
			}
			
		    String[] varNames = getCompositeTransformation().getVARNames();
		    if(varNames != null && varNames.length > 0){
				ScaleTransformationCodeGenerator codeGenerator = new ScaleTransformationCodeGenerator(this);
				String code = codeGenerator.getCode();
				sb.append(code);
		    }

			sb.append(this.getUpdateStatusCode(UpdateStatus.UP_TO_DATE));	
	    }
	    catch(CodeGeneratorException e){
			throw new TransformationException("Cannot generate Scale transformation code.", e);		
	    }
	    catch(UpdateException e){
			throw new TransformationException("Cannot generate Scale transformation code.", e);		
	    }
	    
		return sb.toString();
	}

	public ScaleTransformationSpecification getSpecification(){
		return this.specification;
	}
	
	/**
	 * In the update tree the parent is the owning composite transformation; its lookup failure is
	 * rewrapped as UpdateException.
	 */
	public UpdatableElement getUpdatableParent() throws UpdateException {
		try {
		    return this.getCompositeTransformation();
		}catch (TransformationException e) {
			throw new UpdateException(e);
		}
	}

	@Override
	public UpdatableElement[] getUpdatableChildren() throws UpdateException {
		// A leaf: it never has update children.
		return new UpdatableElement[]{};
	}

	@Override
	public UpdateStatus getUpdateStatus() throws UpdateException {
		return this.updateStatus;
	}

	@Override
	public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException {
		// Only an actual change of status clears the saved flag; setting the same status again
		// leaves it.
		if(this.updateStatus != updateStatus){
			this.isSaved = false;
		}	
		this.updateStatus = updateStatus;
		logger.info("WILL PERSIST TO LIBNAME: " + this.getLibname() + "  dir: " + this.transformationDirectory);
        // The check runs after the assignment, so the new status stays set even when this throws.
        if( this.getLibname() == null || this.getLibname().length() == 0 || this.transformationDirectory == null || this.transformationDirectory.length() == 0){
        	throw new UpdateException("WRONG LIBNAME OR DIRECTORY");
        }
	}

	@Override
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException {
		// INVALID is sticky: once set, no event changes what this reports.
		if(this.updateStatus == UpdateStatus.INVALID){
			return this.updateStatus;
		}
		
		UpdateStatus updateStatus = null;
		Object o = updateEvent.getSource();
		// Only events from the variable specification matter; any other source, or an unlisted
		// action, yields null. A structure-intact update needs only a rerun, while a structural
		// change or deletion invalidates.
		if (o instanceof VariableSpecification){
			if(updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT){
				updateStatus = UpdateStatus.UPDATE_NEEDED;
			}else if(updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED){
				updateStatus = UpdateStatus.INVALID;
			}else if(updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE ){
				updateStatus = UpdateStatus.INVALID;
			}
		}
		
		return updateStatus;
		
	}

	@Override
	public void updateCurrentElement() throws UpdateException {
		this.setUpdateStatus(UpdateStatus.UP_TO_DATE);
		
	}

	public String getUpdatableElementType() throws UpdateException {
        // Checking the instance field means each instance looks up the bundle once.
        if (updatableType == null) {
            rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.transformation.scale.resources");
            updatableType = rb.getString("ScaleTransformation.type.txt");
        }
		return updatableType;
	}

	public String getUpdatableElementName() throws UpdateException {
		String name = null;
		try {
		    name = this.getName();
		} catch (TransformationException e) {
			throw new UpdateException(e);
		}
	    return name;
	}
}
