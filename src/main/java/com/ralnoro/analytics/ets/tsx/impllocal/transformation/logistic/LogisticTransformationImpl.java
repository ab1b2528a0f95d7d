/*
 * Logistic transformation step inside a composite transformation, which persists itself and
 * generates its code through LogisticTransformationCodeGenerator. save runs only while isSaved is
 * false. It stores a persistence bean, submits the libname assignments to the session, and writes
 * the assignment, clear and code files to the transformation directory before marking itself
 * saved. The Updatable methods make it a leaf under its composite transformation. A change of
 * update status clears isSaved so that the next save writes again, and changes to the variable
 * specification mark it as needing an update or as invalid.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.logistic;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.CompositeTransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.TransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;
import com.ralnoro.analytics.ets.tsx.transformation.logistic.LogisticTransformation;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class LogisticTransformationImpl extends TransformationImpl implements LogisticTransformation {
	
	LogisticTransformationSpecification specification = null;

	/**
	 * type description string (read from resource bundle)
	 */
	private String updatableType;

	/**
	 * resource bundle
	 */
	private static ResourceBundle rb;
	
	private static final Logger logger = Logger.getLogger(LogisticTransformationImpl.class);

	/**
	 * Creates a new transformation with an empty specification.
	 */
	public LogisticTransformationImpl(CompositeTransformationImpl compositeTransformationImpl, String transformationName) throws TransformationException {
		super(compositeTransformationImpl, transformationName);
		specification = new LogisticTransformationSpecification();
	}

	/**
	 * Rebuilds a stored transformation, taking its name and specification from the loaded bean.
	 */
	public LogisticTransformationImpl(CompositeTransformationImpl compositeTransformationImpl, String transformationDirectory, String subDirectory, LogisticTransformationImplPersistenceBean bean) throws TransformationException {
		super(compositeTransformationImpl, transformationDirectory, subDirectory);
		
		this.transformationName = bean.getName();
		this.specification = bean.getSpecification();
	}
	
	
	@Override
	public void save() throws TransformationException {
		
		// Once saved, further calls do nothing until setUpdateStatus changes the status or
		// setIsSaved resets the flag.
		if(!isSaved) {
			LogisticTransformationImplPersistenceBean persistenceDelegate = new LogisticTransformationImplPersistenceBean(this);
			
			try {
				String path = PathUtility.extendPath(transformationDirectory, LogisticTransformationImplPersistenceBean.FILE_NAME, null, false);
				getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, persistenceDelegate);
				
				
				// create libname statements for this USD
				String libNamesAssignments = getAllLibnamesAssignments();		
				
				// execute libname statements
				WsSession ws = getWsSession();
				// The assignments are run in the session before the files are written, and the
				// same text is then stored as libraries_assignment.sas.
				ws.submitSASCode(libNamesAssignments);
				
				// write libname statements in USD dir
				ws.writeText(transformationDirectory, "libraries_assignment.sas", libNamesAssignments);	
				
				// libnames clear statements
				String libnamesClear = getAllLibnamesDEAssignments();
				ws.writeText(transformationDirectory, "libraries_clear.sas", libnamesClear);
				
				//write the transformation code to the transformation directory
				boolean includeLibnameDeclarations = true;
				// The stored code.sas carries its own libname assignments in front of the
				// transformation code.
				String transformationCode = getCode(includeLibnameDeclarations);
				ws.writeText(transformationDirectory, "code.sas", transformationCode);
				
				// write update status
				writeUpdateStatus();

				// set saved to true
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
			
			//logistic transformation exists only if there is a var statement
			String[] varNames = getCompositeTransformation().getVARNames();
			// With no VAR names the output holds only the optional libnames and the status code,
			// and no generator is created.
			if(varNames != null && varNames.length > 0) {
				LogisticTransformationCodeGenerator codeGenerator = new LogisticTransformationCodeGenerator(this);
				String code = codeGenerator.getCode();
				sb.append(code);
			}
			
			// The code for the UP_TO_DATE status is appended in every case, after the
			// transformation code.
			sb.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
		} catch (CodeGeneratorException e) {
			throw new TransformationException("Cannot generate Logistic transformation code.", e);
		} catch (UpdateException e) {
			throw new TransformationException("Cannot generate Logistic transformation code.", e);
		}
		return sb.toString();
	}

	public LogisticTransformationSpecification getSpecification() {
		return specification;
	}

	public void setSpecification(LogisticTransformationSpecification specification) {
		this.specification = specification;
	}

	
	/*****************************************************
	 * Methods from the Updatable interface
	 *****************************************************/	
	
	public UpdatableElement getUpdatableParent() throws UpdateException{
		try {
			return getCompositeTransformation();
		} catch (TransformationException e) {
			throw new UpdateException(e);
		}
	}

	@Override
	public UpdatableElement[] getUpdatableChildren() throws UpdateException{
		// A leaf element; it has no updatable children.
		return new UpdatableElement[0];
	}
	
	@Override
	public UpdateStatus getUpdateStatus() throws UpdateException{
		return updateStatus;
	}

	@Override
	public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException{
		// Only a real change of status clears isSaved, so setting the same status again does not
		// force a rewrite.
		if(this.updateStatus != updateStatus) {
			isSaved = false;
		}
		// The new status is stored before the check below, so it stays in place even when the
		// exception is thrown.
		this.updateStatus = updateStatus;
		
		//raise exception to prevent using code as a result of a wrong update status
		logger.debug("WILL PERSIST TO LIBNAME: "+getLibname()+"  dir: "+transformationDirectory);
		
		// Requires both a non-empty libname and a non-empty transformation directory.
		if(!(getLibname() != null && getLibname().length() != 0 && transformationDirectory != null && transformationDirectory.length() != 0)) {
			throw new UpdateException("WRONG LIBNAME OR DIRECTORY");
		}
	}

	
	@Override
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException{
		// INVALID is sticky; no event can move it back from here.
		if(this.updateStatus == UpdateStatus.INVALID) { //if Currently invalid, we cannot get more out of it
			return this.updateStatus;
		}
		
		// Stays null when the source is not a VariableSpecification or the action is not one of
		// the three below, which means the event does not affect this element.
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
	public void updateCurrentElement() throws UpdateException{
		//simply designate as up to date after updating
		setUpdateStatus(UpdateStatus.UP_TO_DATE);
	}
	
	public String getUpdatableElementType() throws UpdateException{
		// The bundle lookup happens once per instance; after that the cached text is returned.
		if(updatableType == null) {
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.transformation.logistic.resources");
			updatableType = rb.getString("LogisticTransformation.type.txt");
		}
		return updatableType; 
	}
	
	public String getUpdatableElementName() throws UpdateException{
		String name = null;
		try {
			// Returns null if getName throws; the exception is only logged.
			name = getName();
		} catch (TransformationException e) {
			logger.warn("SQL Statement failed to close", e);
		}
		return name; 
	}
	
}
