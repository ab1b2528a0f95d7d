package com.ralnoro.analytics.ets.tsx.impllocal.transformation.boxcox;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.CompositeTransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.TransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;
import com.ralnoro.analytics.ets.tsx.transformation.boxcox.BoxCoxTransformation;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Implementation of the BoxCoxTransformation.
 * 
 * This object can only be created in the context of an existing CompositeTransformation. 
 *  
 */
public class BoxCoxTransformationImpl
    extends TransformationImpl
    implements BoxCoxTransformation {

	private BoxCoxTransformationSpecification specification = null;
	private String updatableType;
	private ResourceBundle rb;

	private static final Logger logger = Logger.getLogger(BoxCoxTransformationImpl.class);

	/**
	 * Create the transformation. 
	 * 
	 * @param compositeTransformationImpl - parent
	 * @param transformationName - transformation name
	 * 
	 * @throws TransformationException
	 */
	public BoxCoxTransformationImpl(
	    CompositeTransformationImpl compositeTransformationImpl,
	    String transformationName) throws TransformationException {
		// A new transformation starts with a fresh specification.
		super(compositeTransformationImpl, transformationName);
		specification = new BoxCoxTransformationSpecification();
	}

	/**
	 * Restores the transformation from file system.
	 * 
	 * @param compositeTransformationImpl   - parent
	 * @param transformationDirectory - transformation directory 
	 * @param subDirectory - transformation subdirectory
	 * @param bean - the data bean describing transformation
	 * 
	 * @throws TransformationException
	 */
	public BoxCoxTransformationImpl(
	    CompositeTransformationImpl compositeTransformationImpl,
	    String transformationDirectory, String subDirectory,
	    BoxCoxTransformationImplPersistenceBean bean)
	    throws TransformationException {
		super(compositeTransformationImpl, transformationDirectory,
		    subDirectory);
		// When restoring, the name and specification come from the persisted bean, not from
		// arguments.
		transformationName = bean.getName();
		specification = bean.getSpecification();
	}

	public void save() throws TransformationException {
		// Nothing is written while the transformation is already saved. The bean, the SAS files
		// and the update status are written in order, and the saved flag is set only after all of
		// them succeed. A failure leaves the flag false, so the next call repeats every step.
		if (!isSaved) {
			BoxCoxTransformationImplPersistenceBean persistenceDelegate = new BoxCoxTransformationImplPersistenceBean(
			    this);
			try {
				String path = PathUtility.extendPath(
				    transformationDirectory, BoxCoxTransformationImplPersistenceBean.FILE_NAME,
				    null, false);

				getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(
				    path, persistenceDelegate);

				String libNamesAssignments = this.getAllLibnamesAssignments();
				WsSession ws = getWsSession();
				// The library assignments are submitted to the session before being written, so
				// the librefs exist when the code is run.
				ws.submitSASCode(libNamesAssignments);
				ws.writeText(transformationDirectory,
				             "libraries_assignment.sas", libNamesAssignments);

				String libnamesClear = this.getAllLibnamesDEAssignments();
				ws.writeText(transformationDirectory, "libraries_clear.sas",
				             libnamesClear);

				boolean includeLibnameDeclarations = true;
				String transformationCode = getCode(includeLibnameDeclarations);
				ws.writeText(transformationDirectory, "code.sas",
				             transformationCode);

				this.writeUpdateStatus();

				setIsSaved(true);
			} catch (TSXFileSystemException e) {
				throw new TransformationException(
				    "Cannot save transformation.", e);
			} catch (UpdateException e) {
				throw new TransformationException(
				    "Cannot save transformation.", e);
			} catch (TSXSessionException e) {
				throw new TransformationException(
				    "Cannot save transformation.", e);
			}
		}
	}

	public String getCode(boolean includeLibnameDeclarations) throws TransformationException {
		StringBuilder sb = new StringBuilder();
		try {
			String varNames[] = this.getCompositeTransformation()
			    .getVARNames();
			// With no VAR names, neither the libname declarations nor the procedure code are
			// emitted. The update-status code is still appended in every case.
			if (varNames != null && varNames.length > 0) {
				if (includeLibnameDeclarations) {
					String libnameDeclarations = this
					    .getAllLibnamesAssignments();
					sb.append(libnameDeclarations);
				}

				BoxCoxTransformationCodeGenerator codeGenerator = new BoxCoxTransformationCodeGenerator(
				    this);
				String code = codeGenerator.getCode();
				sb.append(code);
			}
			sb.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
		} catch (CodeGeneratorException e) {
			throw new TransformationException(
			    "Cannot generate BoxCox transformation code.", e);
		} catch (UpdateException e) {
			throw new TransformationException(
			    "Cannot generate BoxCox transformation code.", e);
		}

		return sb.toString();
	}

	/**
	 * Returns the lambda value for Box-Cox transformation
	 * @return lambda value
	 * @throws TransformationException 
	 */
	public double getLambda() throws TransformationException {
		return this.getSpecification().getLambda();
	}

	/**
	 * Sets the lambda value for Box-Cox transformation
	 * @param lambda - lambda value
	 * @throws TransformationException 
	 */
	public void setLambda(double lambda) throws TransformationException {
		//  May throw exception
		if (lambda < -5.0 || lambda > 5.0)
			throw new TransformationException("Wrong range of parameter: "
			    + lambda);

		specification.setLambda(lambda);
		setIsSaved(false);
	}

	public BoxCoxTransformationSpecification getSpecification() {
		return specification;
	}

	public void setSpecification(
	    BoxCoxTransformationSpecification specification) {
		this.specification = specification;
	}

	// UPDATE
	/**
	 * Used to get the updatable parent of this object.
	 *
	 * @return the parent composite transformation
	 * @throws UpdateException
	 */
	public UpdatableElement getUpdatableParent() throws UpdateException {
		try {
			return getCompositeTransformation();
		} catch (TransformationException e) {
			throw new UpdateException(e);
		}
	}

	/**
	 * Gets the updatable children objects.
	 *
	 * @return UpdatableElement[] an array of updatable objects for this
	 * element, size zero when there are none.
	 */
	public UpdatableElement[] getUpdatableChildren() throws UpdateException {
		// This element has no updatable children, so it is a leaf of the update tree.
		return new UpdatableElement[0];
	}

	/**
	 * Retrieves the current UpdateStatus of this object.
	 *
	 * @return UpdateStatus. The current UpdateStatus of this object.
	 * @throws UpdateException
	 */
	public UpdateStatus getUpdateStatus() throws UpdateException {
		return updateStatus;
	}

	public void setUpdateStatus(UpdateStatus updateStatus)
	    throws UpdateException {
		// Only an actual change of status marks the transformation as unsaved.
		if (this.updateStatus != updateStatus)
			isSaved = false;

		// The new status is stored before the libname and directory are checked. When the check
		// throws, the status has therefore already changed.
		this.updateStatus = updateStatus;

		logger.info("WILL PERSIST TO LIBNAME: " + this.getLibname()
		    + "  dir: " + this.transformationDirectory);
		if (this.getLibname() == null || this.getLibname().length() == 0
		    || this.transformationDirectory == null
		    || this.transformationDirectory.length() == 0) {
			throw new UpdateException("WRONG LIBNAME OR DIRECTORY");
		}
	}

	/**
	 * Tests if updateEvent is relevant to this UpdatableElement.
	 * @param updateEvent The UpdateEvent that could affect this object.
	 * @return One of the following. <code>null</code> if the event does not affect this object, or {@link com.ralnoro.analytics.ets.tsx.update.UpdateStatus#UPDATE_NEEDED}
	 * 	if the event indicates this object may need to be updated, or {@link com.ralnoro.analytics.ets.tsx.update.UpdateStatus#INVALID}
	 *  if the event indicates this object is not valid and cannot be automatically updated.
	 */
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent)
	    throws UpdateException {
		// If it is already invalid there is no reason to look for 
		//  more updates
		if (updateStatus == UpdateStatus.INVALID) {
			return updateStatus;
		}

		// default is no status change
		UpdateStatus updateStatus = null;

		// get the source of the update
		Object o = updateEvent.getSource();
		if (o instanceof VariableSpecification) {

			// project variable spec changed.
			//  Structure changed or deleted - INVALID
			//  Structure intact - UPDATE_NEEDED
			if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT) {
				updateStatus = UpdateStatus.UPDATE_NEEDED;
			} else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED) {
				updateStatus = UpdateStatus.INVALID;
			} else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE) {
				updateStatus = UpdateStatus.INVALID;
			}
		}

		// Returned result for this transformation source.
		return updateStatus;
	}

	/**
	 * Marks the transformation as up to date. The new state is not
	 * persisted to the file system until the transformation is saved.
	 * 
	 * @throws UpdateException
	 */
	public void updateCurrentElement() throws UpdateException {
		setUpdateStatus(UpdateStatus.UP_TO_DATE);
	}

	/**
	 * @return the localized type name of this element
	 * @throws UpdateException
	 */
	public String getUpdatableElementType() throws UpdateException {
		// The bundle is loaded on first use and the type text is cached afterwards. A missing
		// bundle or key raises MissingResourceException.
		if (updatableType == null) {
			rb = ResourceBundle
			    .getBundle("com.ralnoro.analytics.ets.tsx.impllocal.transformation.boxcox.resources");
			updatableType = rb
			    .getString("BoxCoxTransformation.type.txt");
		}

		return updatableType;
	}

	/**
	 * @return the transformation name
	 * @throws UpdateException
	 */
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
