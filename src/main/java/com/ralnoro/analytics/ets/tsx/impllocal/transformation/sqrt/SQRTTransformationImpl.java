/*
 * Represents a square-root transformation inside a composite transformation, together with its
 * persistence and update-status handling. getCode combines the libname assignments, the statements
 * from SQRTTransformationCodeGenerator (only when variables are selected) and an update-status
 * statement. save runs only while the transformation is unsaved. It stores a persistence bean,
 * submits the libname assignments to the session and writes the assignment, clear and code files
 * to the transformation directory. The update-status methods react only to variable-specification
 * events, and any status change marks the transformation unsaved again.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.sqrt;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.CompositeTransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.TransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;
import com.ralnoro.analytics.ets.tsx.transformation.sqrt.SQRTTransformation;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Implements a SQRT Transformation that performs transformations on selected variables
 */
public class SQRTTransformationImpl extends TransformationImpl implements
		SQRTTransformation {
	/**
	 * Set from the persistence bean when loaded from disk and to a new empty instance when created
	 * by name.
	 */
	private SQRTTransformationSpecification specification = null;

	/**
	 * Static, so the bundle is loaded once and shared by all instances; type is cached per
	 * instance.
	 */
	private static ResourceBundle rb;
	private String type;
	
	private static final Logger logger = Logger.getLogger(SQRTTransformationImpl.class);


	/**
	 * Constructor
	 * @param compositeTransformationImpl
	 * @param transformationName
	 * @throws TransformationException
	 */
	public SQRTTransformationImpl(
			CompositeTransformationImpl compositeTransformationImpl,
			String transformationName) throws TransformationException {
		super(compositeTransformationImpl, transformationName);
		
		specification = new SQRTTransformationSpecification();
	}
	
	/**
	 * Constructor
	 * @param compositeTransformationImpl
	 * @param transformationDirectory
	 * @param subDirectory
	 * @param bean
	 * @throws TransformationException
	 */
	public SQRTTransformationImpl(
			CompositeTransformationImpl compositeTransformationImpl,
			String transformationDirectory,
			String subDirectory,
			SQRTTransformationImplPersistenceBean bean) throws TransformationException
	{
		super(compositeTransformationImpl, transformationDirectory, subDirectory );
		
		// The name and specification come from the stored bean instead of constructor arguments.
		this.transformationName = bean.getName();
		this.specification = bean.getSpecification();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.impllocal.transformation.TransformationImpl#save()
	 */
	@Override
	public void save() throws TransformationException {
		// Nothing is written when the transformation is already marked saved; setUpdateStatus
		// clears that flag when the status changes.
		if (isSaved == false) {
			SQRTTransformationImplPersistenceBean persistenceDelegate = new SQRTTransformationImplPersistenceBean(this);
			try {
				// The bean is stored as TRANSFORMATION.XML inside the transformation directory.
				String path = PathUtility.extendPath(transformationDirectory,SQRTTransformationImplPersistenceBean.FILE_NAME,null,false);
				getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, persistenceDelegate);
				
				//libraries_assignment.sas
				String libNamesAssignments = getAllLibnamesAssignments();
				WsSession ws = getWsSession();
				// The libnames are submitted to the session as well as written to disk, so later
				// submitted code can use them.
				ws.submitSASCode(libNamesAssignments);
				ws.writeText(transformationDirectory, "libraries_assignment.sas", libNamesAssignments);

				//libraries_clear.sas
				String libnamesClear = getAllLibnamesDEAssignments();
				ws.writeText(transformationDirectory, "libraries_clear.sas", libnamesClear);

				//code.sas
				boolean includeLibnameDeclarations = true;
				// code.sas is generated with its libname declarations included, so it can run on
				// its own.
				String transformationCode = getCode(includeLibnameDeclarations);
				ws.writeText(transformationDirectory, "code.sas", transformationCode);

				//Update Status
				
				writeUpdateStatus();
			
				// Set only after every write succeeds; an exception leaves the transformation
				// unsaved, so the next save tries again.
				setIsSaved(true);
			} 
			catch (TSXFileSystemException e) {
				throw new TransformationException("Cannot save transformation.", e);
			
			} 
			catch (UpdateException e) {
				throw new TransformationException("Cannot save transformation.", e);
			
			} 
			catch (TSXSessionException e) {
				throw new TransformationException("Cannot save transformation.", e);
			
			}
			
			
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.impllocal.transformation.TransformationImpl#getCode(boolean)
	 */
	@Override
	public String getCode(boolean includeLibnameDeclarations)
			throws TransformationException {
		StringBuilder sb = new StringBuilder();
		
		try 
		{
			// Callers that already submitted the libnames can pass false to leave them out.
			if (includeLibnameDeclarations == true)
			{
				//add libname assignments here
				String libnameDeclarations = getAllLibnamesAssignments();
				sb.append(libnameDeclarations);
			}
			
			// With no selected variables the generator is skipped, so the code holds only the
			// libnames and the status statement.
			String[] varNames = getCompositeTransformation().getVARNames();
			//generate new code only if variables are selected
			if (varNames != null && varNames.length>0)
			{
				SQRTTransformationCodeGenerator codeGenerator = new SQRTTransformationCodeGenerator(this);
				String code = codeGenerator.getCode();
				sb.append(code);
			}
			// Appended in every case, so running the code records the transformation as up to
			// date.
			sb.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
				
		} catch (CodeGeneratorException e) {
			throw new TransformationException(
					"Cannot generate SQRT transformation code.", e);
		} catch (UpdateException e) {
			throw new TransformationException(
					"Cannot generate SQRT transformation code.", e);
		}
		return sb.toString();
	}

	/**
	 * @return the specification
	 */
	public SQRTTransformationSpecification getSpecification() {
		return specification;
	}

	/**
	 * @param specification
	 *            the specification to set
	 */
	public void setSpecification(SQRTTransformationSpecification specification) {
		this.specification = specification;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.update.UpdatableElement#getUpdatableParent()
	 */
	public UpdatableElement getUpdatableParent() throws UpdateException {
		try {
			// The composite transformation is the parent that update events propagate through.
			return this.getCompositeTransformation();
		} catch (TransformationException e) {
			throw new UpdateException(e);
		}
	}

	@Override
	public UpdatableElement[] getUpdatableChildren() throws UpdateException {
		// A leaf in the update tree: it has no updatable children.
		UpdatableElement[] updatableElements = new UpdatableElement[0];
		return updatableElements;
	}

	
	//
	//UPDATE MANAGEMENT
	//
	
	@Override
	public UpdateStatus getUpdateStatus() throws UpdateException {
		return updateStatus;
	}
	

	@Override
	public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException {
		// Only a real change of status marks the transformation unsaved, so setting the same
		// status again does not force a rewrite.
		if (this.updateStatus != updateStatus)
		{
			isSaved = false;
		}
		this.updateStatus = updateStatus;


		logger.info("WILL PERSIST TO LIBNAME: " +this.getLibname() +"  dir: " +transformationDirectory);
		// The check runs after the status is assigned, so the new status is kept even when this
		// exception is thrown.
		if (getLibname()== null ||
						getLibname().length()==0 ||
						transformationDirectory == null || 
						transformationDirectory.length() == 0)
		{
			throw new UpdateException("WRONG LIBNAME OR DIRECTORY");
		}
		
	}
	
	@Override
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException {
		// INVALID is kept: no later event can move the status back.
		if (updateStatus == UpdateStatus.INVALID)
		{
			//an invalid status is kept
			return updateStatus;
		}
		
		// This local shadows the field; it stays null for sources other than a variable
		// specification and for any other action.
		UpdateStatus updateStatus = null;
		Object o = updateEvent.getSource();
		
		// Structure kept gives UPDATE_NEEDED, while a changed structure or a delete gives INVALID.
		if (o instanceof VariableSpecification)
		{
			if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT)
			{
				updateStatus = UpdateStatus.UPDATE_NEEDED;
			}
			else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED)
			{
				updateStatus = UpdateStatus.INVALID;
			}
			else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE)
			{
				updateStatus = UpdateStatus.INVALID;
			}
			
		}
		
		// Returns null when the event does not concern this transformation.
		return updateStatus;
	}
	
	@Override
	public void updateCurrentElement() throws UpdateException
	{
		// Goes through setUpdateStatus, so it also marks the transformation unsaved when the
		// status changes and runs the libname and directory check.
		setUpdateStatus(UpdateStatus.UP_TO_DATE);
		
	}

	public String getUpdatableElementType() throws UpdateException {
		// Loaded lazily, so the resource lookup happens only on first use.
		if (type == null)
		{
			if (rb == null)
			{
				// Throws MissingResourceException, which is unchecked, if the bundle or key is
				// absent.
				rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.transformation.sqrt.resources");
			}
			type = rb.getString("SQRTTransformation.type.txt");
		}
		
		return type;
		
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
