/*
 * Implements the SDIF transformation inside a composite transformation, holding its periods in an
 * SDIFTransformationSpecification. save persists that state and writes the generated SAS scripts
 * to the transformation directory. getCode builds the script text. The update methods let a
 * variable-specification event mark the transformation as needing recalculation or as invalid.
 * setPeriods and a changed update status clear isSaved, so the next save writes everything again.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.sdif;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.CompositeTransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.TransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;
import com.ralnoro.analytics.ets.tsx.transformation.sdif.SDIFTransformation;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class SDIFTransformationImpl extends TransformationImpl implements SDIFTransformation {

    private SDIFTransformationSpecification specification = null;
    private String updatableType;
    private static ResourceBundle rb;

    private static final Logger logger = Logger.getLogger(SDIFTransformationImpl.class);

	/**
	 * Creates a new transformation with an empty specification, whose periods stay null until
	 * setPeriods is called.
	 */
	public SDIFTransformationImpl (CompositeTransformationImpl compositeTransformationImpl, String transformationName) throws TransformationException {
    	super(compositeTransformationImpl, transformationName);
    	specification = new SDIFTransformationSpecification();
	}

    /**
     * Restores a saved transformation, taking its name and specification from the persistence
     * bean.
     */
    public SDIFTransformationImpl(CompositeTransformationImpl compositeTransformationImpl, String transformationDirectory, String subDirectory, SDIFTransformationImplPersistenceBean bean) throws TransformationException {
    	super(compositeTransformationImpl, transformationDirectory, subDirectory);
    	transformationName = bean.getName();
    	specification = bean.getSpecification();
    }
	
	@Override
	public void save() throws TransformationException {
		// Does nothing when already saved. If any step throws, isSaved stays false, so a later
		// call repeats the whole save.
		if(!isSaved) {
			SDIFTransformationImplPersistenceBean persistenceDelegate = new SDIFTransformationImplPersistenceBean(this);
			try {
				String path = PathUtility.extendPath(transformationDirectory, SDIFTransformationImplPersistenceBean.FILE_NAME, null, false);
				getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, persistenceDelegate);

				String libNamesAssignments = getAllLibnamesAssignments();
				

	    		WsSession ws = getWsSession();
	    		// Submits the libname assignments to the session before generating code, so the
	    		// librefs exist in the live session as well as in the written script.
	    		ws.submitSASCode(libNamesAssignments);

	    		ws.writeText(transformationDirectory, "libraries_assignment.sas", libNamesAssignments);
	    		
	    		String libnamesClear = getAllLibnamesDEAssignments();
	    		ws.writeText(transformationDirectory, "libraries_clear.sas", libnamesClear);
	    		boolean includeLibnameDeclarations = true; 
	    		// The code.sas file carries its own libname declarations, so it can be run on its
	    		// own.
	    		String transformationCode = getCode(includeLibnameDeclarations);
	    		ws.writeText(transformationDirectory, "code.sas", transformationCode);

	    		writeUpdateStatus();
	    		// Marked saved only after every file and the update status are written.
	    		setIsSaved(true);
			} catch (TSXFileSystemException e) {
				throw new TransformationException("Cannot save transformation.", e);
			} catch (UpdateException e) {
				throw new TransformationException("Cannot save transformation.", e);
			} catch (TSXSessionException e) {
				throw new TransformationException("Cannot save transformation.", e);
			}
		}
	}

	@Override
	public String getCode(boolean includeLibnameDeclarations) throws TransformationException {
    	StringBuilder sb = new StringBuilder();
    	try {
    		if(includeLibnameDeclarations) {
	    		String libnameDeclarations = getAllLibnamesAssignments();
	    		sb.append(libnameDeclarations);
    		}
    		String[] varNames = getCompositeTransformation().getVARNames();
    		// Procedure code is generated only when there is at least one VAR name. Otherwise the
    		// result holds just the optional libname lines and the status code.
    		if (varNames != null && varNames.length > 0) {
    			SDIFTransformationCodeGenerator codeGenerator = new SDIFTransformationCodeGenerator(this);
        		String code = codeGenerator.getCode();
        		sb.append(code);    			
    		}
    		// Always appended, so running the code marks the transformation as up to date.
    		sb.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
    	}
    	catch (CodeGeneratorException e) {
			throw new TransformationException("Cannot generate SDIF transformation code.", e);
		} catch (UpdateException e) {
			throw new TransformationException("Cannot generate SDIF transformation code.", e);
		}        
    	return sb.toString();
    }

    public int[] getPeriods() throws TransformationException {
    	return getSpecification().getPeriods();
    }

    public void setPeriods(int[] periods) throws TransformationException {
    	specification.setPeriods(periods);
    	// Clears isSaved so the next save rewrites the bean and the scripts with the new periods.
    	setIsSaved(false);
    }
    
	public SDIFTransformationSpecification getSpecification() {
		return specification;
	}

	public void setSpecification(SDIFTransformationSpecification specification) {
		this.specification = specification;
	}

	public UpdatableElement getUpdatableParent() throws UpdateException {
		try {
			return getCompositeTransformation();
		} catch (TransformationException e) {
			throw new UpdateException(e);
		}
	}

	@Override
	public UpdatableElement[] getUpdatableChildren() throws UpdateException {
		return new UpdatableElement[0];
	}

	@Override
	public UpdateStatus getUpdateStatus() throws UpdateException {
		return updateStatus;
	}

	/**
	 * Only an actual change of status clears isSaved. The status is assigned before the libname
	 * and directory check, so it stays changed even when that check throws.
	 */
	@Override
	public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException {
		if(this.updateStatus != updateStatus) {
			isSaved = false;
		}
		this.updateStatus = updateStatus;
		logger.info("WILL PERSIST TO LIBNAME: " + getLibname() + "  dir: " + transformationDirectory);
		if(getLibname()==null || getLibname().length() == 0 || transformationDirectory == null || transformationDirectory.length() == 0) {
			throw new UpdateException("WRONG LIBNAME OR DIRECTORY");
		}
	}

	/**
	 * Returns UpdateStatus.INVALID if the current component is already invalid or the updateEvent invalidates it,
	 * UpdateStatus.UPDATE_NEEDED if the updateEvent requires a recalculation of the current component,
	 * else null. The status of the current component is not changed.
	 */
	@Override
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException {
		
		// An invalid transformation stays invalid whatever the event.
		if(updateStatus == UpdateStatus.INVALID) {
		 	return updateStatus;
		}

		// This local shadows the field and starts as null, meaning not affected. For example, a
		// VariableSpecification event with UPDATE_STRUCTURE_INTACT yields UPDATE_NEEDED; sources
		// of any other type yield null.
		UpdateStatus updateStatus = null;
		
		Object o = updateEvent.getSource();
		if(o instanceof VariableSpecification) {
			if(updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT) {
				updateStatus = UpdateStatus.UPDATE_NEEDED;
			} else if(updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED) {
				updateStatus = UpdateStatus.INVALID;
			} else if(updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE) {
				updateStatus = UpdateStatus.INVALID;
			}
		} 
		
		return updateStatus;
	}

	@Override
	public void updateCurrentElement() throws UpdateException {
		
		// Marks the transformation as up to date; the checks and save-flag rules of
		// setUpdateStatus apply.
		setUpdateStatus(UpdateStatus.UP_TO_DATE);
	}

	public String getUpdatableElementType() throws UpdateException {
		// Loaded lazily and cached. The resource bundle is static and shared by all instances,
		// while the type text is cached per instance.
		if (updatableType == null) {
			if (rb == null) {
				rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.transformation.sdif.resources");
			}
			updatableType = rb.getString("SDIFTransformation.type.txt");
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
}
