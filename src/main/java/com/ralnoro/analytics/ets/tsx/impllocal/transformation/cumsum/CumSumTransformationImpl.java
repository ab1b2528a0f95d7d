/*
 * Represents a cumulative sum step inside a composite transformation and keeps its files and
 * update state in the workspace. save uses the workspace session to write the persistence bean,
 * the libname assignment and clear scripts and the generated SAS code. getCode delegates the PROC
 * EXPAND text to CumSumTransformationCodeGenerator. For the update framework it has no children,
 * reports the composite as its parent and reacts only to events from the variable specification.
 * The isSaved flag links these parts: setUpdateStatus clears it when the status changes, and save
 * does nothing while it is set.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.cumsum;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.CompositeTransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.TransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;
import com.ralnoro.analytics.ets.tsx.transformation.cumsum.CumSumTransformation;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Class implements Cumulative Sum transformation.
 * 
 */
public class CumSumTransformationImpl extends TransformationImpl implements CumSumTransformation
{

	/**
	 * The specification class holds no settings; it is stored so the bean can persist and restore
	 * it.
	 */
	private CumSumTransformationSpecification specification = null;

	/**
	 * Both are filled lazily by getUpdatableElementType on first call and reused afterwards.
	 */
	private String updatableType;
	private ResourceBundle rb;

	private static final Logger logger = Logger.getLogger(CumSumTransformationImpl.class);

	/**
	 * Constructor to support new Cumulative Sum Transformation creation
	 * 
	 * @param compositeTransformationImpl
	 *            composite transformation implementation, containing this transformation
	 * @param transformationName
	 *            transformation name
	 * 
	 * @throws TransformationException
	 */
	public CumSumTransformationImpl(CompositeTransformationImpl compositeTransformationImpl, String transformationName)
			throws TransformationException
	{

		super(compositeTransformationImpl, transformationName);

		this.specification = new CumSumTransformationSpecification();
	}

	/**
	 * Constructor to support loading the existing Cumulative Sum Transformation
	 * 
	 * @param compositeTransformationImpl
	 *            composite transformation implementation, containing this transformation
	 * @param transformationDirectory
	 *            Directory of this transformation
	 * @param subDirectory
	 *            this transformation directory relative to compositeTransformationImpl directory
	 * @param bean
	 *            Cumulative Sum Transformation persistence bean
	 * 
	 * @throws TransformationException
	 */
	public CumSumTransformationImpl(CompositeTransformationImpl compositeTransformationImpl, String transformationDirectory, String subDirectory,
			CumSumTransformationImplPersistenceBean bean) throws TransformationException
	{

		super(compositeTransformationImpl, transformationDirectory, subDirectory);

		// The name and specification come from the stored bean, replacing whatever the superclass
		// constructor set up.
		this.transformationName = bean.getName();
		this.specification = bean.getSpecification();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.transformation.Transformation#save()
	 */
	@Override
	public void save() throws TransformationException
	{
		// The flag is set only after every step below succeeds, so a failure leaves it false and
		// the next save rewrites all files.
		if (!this.isSaved)
		{
			CumSumTransformationImplPersistenceBean persistenceDelegate = new CumSumTransformationImplPersistenceBean(this);

			try
			{

				// The bean goes to TRANSFORMATION.XML in the transformation directory; the loading
				// constructor receives it back as a bean.
				String path = PathUtility.extendPath(this.transformationDirectory, CumSumTransformationImplPersistenceBean.FILE_NAME, null, false);

				// saving bean
				this.getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, persistenceDelegate);

				// saving libnames assignment
				String libNamesAssignments = this.getAllLibnamesAssignments();
				WsSession ws = this.getWsSession();
				// The libname assignments run in the live session and are also written to
				// libraries_assignment.sas, so the librefs exist now and can be recreated later
				// from the file.
				ws.submitSASCode(libNamesAssignments);
				ws.writeText(this.transformationDirectory, "libraries_assignment.sas", libNamesAssignments);

				// saving libnames clear
				String libnamesClear = this.getAllLibnamesDEAssignments();
				ws.writeText(this.transformationDirectory, "libraries_clear.sas", libnamesClear);

				// saving sas code
				boolean includeLibnameDeclarations = true;
				// Passing true makes code.sas carry its own libname declarations, so the file can
				// run by itself.
				String transformationCode = this.getCode(includeLibnameDeclarations);
				ws.writeText(this.transformationDirectory, "code.sas", transformationCode);

				// The update status is written before the saved flag is set; if it fails,
				// UpdateException is wrapped and the transformation stays unsaved.
				this.writeUpdateStatus();

				this.setIsSaved(true);
			}
			catch (TSXFileSystemException e)
			{
				throw new TransformationException("Cannot save transformation.", e);
			}
			catch (UpdateException e)
			{
				throw new TransformationException("Cannot save transformation.", e);
			}
			catch (TSXSessionException e)
			{
				throw new TransformationException("Cannot save transformation.", e);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.transformation.Transformation#getCode(boolean)
	 */
	@Override
	public String getCode(boolean includeLibnameDeclarations) throws TransformationException
	{
		StringBuilder sb = new StringBuilder();

		try
		{

			// Libname text is prepended only on request. save asks for it, while callers that
			// already assigned the librefs can skip it.
			if (includeLibnameDeclarations)
			{

				String libnameDeclarations = this.getAllLibnamesAssignments();
				sb.append(libnameDeclarations);
			}

			// Add transformation code only in case if varNames were assigned to VAR role
			String[] varNames = this.getCompositeTransformation().getVARNames();
			// The PROC EXPAND step is added only when at least one VAR variable exists, but the
			// up-to-date status code is always appended. With no VAR variables, the output
			// therefore still marks the transformation up to date.
			if (varNames != null && varNames.length > 0)
			{

				CumSumTransformationCodeGenerator codeGenerator = new CumSumTransformationCodeGenerator(this);
				String code = codeGenerator.getCode();
				sb.append(code);
			}

			// Append update status code for the up-to-date status
			sb.append(this.getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
		}
		catch (CodeGeneratorException e)
		{
			// Code-generation and update-status failures are rethrown as TransformationException
			// with the cause kept.
			throw new TransformationException("Cannot generate Log transformation code.", e);
		}
		catch (UpdateException e)
		{
			throw new TransformationException("Cannot generate Log transformation code.", e);
		}

		return sb.toString();
	}

	/**
	 * Access transformation specification
	 * 
	 * @return transformation specification
	 */
	public CumSumTransformationSpecification getSpecification()
	{
		return specification;
	}

	/**
	 * Setter for transformation specification
	 * 
	 * @param specification
	 *            transformation specification
	 */
	public void setSpecification(CumSumTransformationSpecification specification)
	{
		this.specification = specification;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.update.Updatable#getUpdatableParent()
	 */
	public UpdatableElement getUpdatableParent() throws UpdateException
	{
		try
		{
			// A TransformationException from the lookup is wrapped in UpdateException to fit the
			// updatable interface; getUpdatableElementName does the same with getName.
			return getCompositeTransformation();
		}
		catch (TransformationException e)
		{
			throw new UpdateException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.update.Updatable#getUpdatableChildren()
	 */
	@Override
	public UpdatableElement[] getUpdatableChildren() throws UpdateException
	{
		// With no children, update propagation stops at this element.
		return new UpdatableElement[]
		{};
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.update.Updatable#getUpdateStatus()
	 */
	@Override
	public UpdateStatus getUpdateStatus() throws UpdateException
	{
		return this.updateStatus;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.update.Updatable#setUpdateStatus(com.ralnoro.analytics.ets.tsx.update.UpdateStatus)
	 */
	@Override
	public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException
	{

		// Only an actual change of status marks the transformation unsaved; setting the same
		// status again leaves isSaved alone.
		if (this.updateStatus != updateStatus)
		{
			isSaved = false;
		}

		// The status is stored before the libname and directory check. An UpdateException below
		// therefore still leaves the new status in place.
		this.updateStatus = updateStatus;

		// Check that a libname and directory are available to persist to
		logger.info("WILL PERSIST TO LIBNAME: " + this.getLibname() + "  dir: " + this.transformationDirectory);
		// Both the libname and the transformation directory must be non-null and non-empty;
		// otherwise UpdateException is thrown.
		if (this.getLibname() != null && this.getLibname().length() != 0 && this.transformationDirectory != null
				&& this.transformationDirectory.length() != 0)
		{
		}
		else
		{
			throw new UpdateException("WRONG LIBNAME OR DIRECTORY");
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.update.Updatable#isAffectedByUpdateEvent(com.ralnoro.analytics.ets.tsx.update.UpdateEvent)
	 */
	@Override
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException
	{

		// INVALID is final: once invalid, no event changes the answer.
		if (this.updateStatus == UpdateStatus.INVALID)
		{
			return this.updateStatus;
		}

		UpdateStatus updateStatus = null;
		Object o = updateEvent.getSource();
		// Only variable specification events count. UPDATE_STRUCTURE_INTACT maps to UPDATE_NEEDED,
		// while UPDATE_STRUCTURE_CHANGED and UPDATE_DELETE map to INVALID. Any other source or
		// action returns null.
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

		return updateStatus;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.update.Updatable#updateCurrentElement()
	 */
	@Override
	public void updateCurrentElement() throws UpdateException
	{

		// Updating only marks the element up to date through setUpdateStatus, so it inherits that
		// method's libname and directory check and may throw UpdateException.
		setUpdateStatus(UpdateStatus.UP_TO_DATE);

	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.update.UpdatableElement#getUpdatableElementType()
	 */
	public String getUpdatableElementType() throws UpdateException
	{
		// The bundle is loaded once. ResourceBundle throws the unchecked MissingResourceException
		// if the bundle or key is absent.
		if (updatableType == null)
		{

			this.rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.transformation.cumsum.resources");
			updatableType = rb.getString("CumSumTransformation.type.txt");
		}

		return updatableType;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.update.UpdatableElement#getUpdatableElementName()
	 */
	public String getUpdatableElementName() throws UpdateException
	{
		String name = null;

		try
		{
			name = getName();
		}
		catch (TransformationException e)
		{
			throw new UpdateException(e);
		}

		return name;
	}

}
