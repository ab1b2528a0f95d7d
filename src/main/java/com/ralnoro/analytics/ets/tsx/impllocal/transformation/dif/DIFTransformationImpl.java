package com.ralnoro.analytics.ets.tsx.impllocal.transformation.dif;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.CompositeTransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.TransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;
import com.ralnoro.analytics.ets.tsx.transformation.dif.DIFTransformation;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * A DIF transform inside a composite transform. Its periods are held in a
 * DIFTransformationSpecification. It writes its XML, libname and code files on save and tracks its
 * update status.
 */
public class DIFTransformationImpl extends TransformationImpl implements DIFTransformation {

	private DIFTransformationSpecification specification = null;
	private String updatableType;
	private ResourceBundle rb;
	
	private static final Logger logger = Logger.getLogger(DIFTransformationImpl.class);
	
	/**
	 * Constructor for a new DIF transform.
	 * @param compositeTransformationImpl Composite transform that the new DIF transform belongs to.
	 * @param transformationName DIF transform name.
	 * @throws TransformationException If an error occurs. 
	 */
	public DIFTransformationImpl(CompositeTransformationImpl compositeTransformationImpl, String transformationName)	throws TransformationException {
		super(compositeTransformationImpl, transformationName);
		// In a new transform the periods stay null until setPeriods is called.
		specification = new DIFTransformationSpecification();
	}
	
	/**
	 * Constructor for creating a DIF transform from existing data.
	 * @param compositeTransformationImpl Composite transform that the new DIF transform belongs to.
	 * @param transformationDirectory Directory where data of the DIF transform is stored.
	 * @param bean Persistence bean of the DIF transform.
	 * @throws TransformationException If an error occurs.
	 */
	public DIFTransformationImpl(CompositeTransformationImpl compositeTransformationImpl, String transformationDirectory, String subDirectory, DIFTransformationImplPersistenceBean bean)
	throws TransformationException{
		super(compositeTransformationImpl, transformationDirectory, subDirectory);
		// The name and the specification object are taken from the stored bean.
		this.transformationName = bean.getName();
		specification = bean.getSpecification();
	}
	
	/**
	 * Saves transformation.
	 * It does nothing if the transformation is already saved.
	 * Otherwise:
	 * 1. Updates TRANSFORMATION.XML file with persistence bean of transformation.
	 * 2. Updates libraries_assignment.sas file with code containing libnames assignments 
	 * 3. Updates libraries_clear.sas file with code containing libnames clear statements
	 * 4. Updates code.sas with code of this transformation
	 * 5. Writes the update status
	 * 6. Sets flag isSaved to true.
	 * @throws TransformationException If an error occurs
	 */
	@Override
	public void save() throws TransformationException {
		// Does nothing until a setter or a status change clears isSaved. The next save then
		// rewrites every file.
		if (isSaved != true) {
			DIFTransformationImplPersistenceBean persistenceDelegate = 
				new DIFTransformationImplPersistenceBean(this);
			try {
				String path = PathUtility.extendPath(transformationDirectory, DIFTransformationImplPersistenceBean.FILE_NAME, null, false);
				//persist transformation bean to workspace file system
				getWsSession().getPersistenceBeanHelper()
					.storeWorkspaceBean(path, persistenceDelegate);
				
				//generate and write libnames assignments
				String libNamesAssignments = getAllLibnamesAssignments();
				WsSession ws = getWsSession();
				// The libname assignments are both run in the current session and written to
				// libraries_assignment.sas.
				ws.submitSASCode(libNamesAssignments);
				ws.writeText(transformationDirectory, "libraries_assignment.sas", libNamesAssignments);
				
				//generate and write libnames clear code
				String libnamesClear = getAllLibnamesDEAssignments();
				ws.writeText(transformationDirectory, "libraries_clear.sas", libnamesClear);
				
				//Generate and write code.sas
				boolean includeLibnameDeclarations=true;
				// Passing true makes code.sas start with its own libname assignments.
				String transformationCode = getCode(includeLibnameDeclarations);
				ws.writeText(transformationDirectory, "code.sas", transformationCode);
				
				//Write the update element
				writeUpdateStatus();
							
				// Set only after every write succeeds. After an exception isSaved stays false, so
				// a later save repeats all the steps.
				setIsSaved(true);
			} catch (TSXFileSystemException e) {
				throw new TransformationException("Cannot save transformation.",e);
			} catch (UpdateException e) {
				throw new TransformationException("Cannot save transformation.",e);
			} catch (TSXSessionException e) {
				throw new TransformationException("Cannot save transformation.",e);
			}
		}
	}
	
	/**
	 * Generates the code for the DIF transform.
	 * @param includeLibnameDeclarations True if include libname declarations; false otherwise. 
	 * @return the code for the DIF transform. 
	 * If no variables are assigned to the transform, then no transform code is generated and only
	 * update status code is generated.
	 */
	@Override
    public String getCode(boolean includeLibnameDeclarations) throws TransformationException{
    	StringBuilder sb=new StringBuilder();

    	try {
    		
    		if (includeLibnameDeclarations) {
	    		String allLibnamesAssignments = getAllLibnamesAssignments();
	    		sb.append(allLibnamesAssignments);
    		}

    		String[] varNames = getCompositeTransformation().getVARNames();
    		// The check also keeps the generator from being built when the VAR list is null or
    		// empty, which it cannot handle.
    		if ( (varNames != null) && (varNames.length > 0) ) {
    			DIFTransformationCodeGenerator codeGenerator = new DIFTransformationCodeGenerator(this);
    			String code =codeGenerator.getCode();
    			sb.append(code);
    		}
    		
			// The generated code always records UP_TO_DATE, even when no transform code was
			// produced.
			sb.append(this.getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
		} catch (CodeGeneratorException e) {
			throw new TransformationException("Cannot generate DIF transformation code.", e);
		} catch (UpdateException e) {
			throw new TransformationException("Cannot generate DIF transformation code.", e);
		}
    	return sb.toString(); 
    }
    
    /**
     * Returns the specification's array itself. For a new transform it is null until setPeriods is
     * called.
     */
    public int[] getPeriods() throws TransformationException{
		return getSpecification().getPeriods();
	}
	
	/**
	 * Clears isSaved so the next save writes the new periods.
	 */
	public void setPeriods(int[] periods) throws TransformationException{
		specification.setPeriods(periods);
		setIsSaved(false);
	}


	/**
	 * @return the specification
	 */
	public DIFTransformationSpecification getSpecification() {
		return specification;
	}

	/**
	 * @param specification the specification to set
	 */
	public void setSpecification(DIFTransformationSpecification specification) {
		// Unlike setPeriods, this leaves isSaved unchanged.
		this.specification = specification;
	}

	public UpdatableElement getUpdatableParent() throws UpdateException {
		try {
			return this.getCompositeTransformation();
		} catch (TransformationException e) {
			throw new UpdateException(e);
		}
	}

	@Override
	public UpdatableElement[] getUpdatableChildren() throws UpdateException {
		return new UpdatableElement[0]; //DIF transformation has no children elements
	}

	@Override
	public UpdateStatus getUpdateStatus() throws UpdateException {
		return updateStatus;
	}
	

	@Override
	public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException {
		
		// Only a real change of status clears isSaved. The status is stored before the check
		// below, so it stays set even when the exception is thrown.
		if (this.updateStatus!=updateStatus) {
			isSaved=false;
		}
		this.updateStatus=updateStatus;
		
		logger.info("WILL PERSIST TO LIBNAME: "+getLibname()+"  dir: "+transformationDirectory);
		
		if ((getLibname()==null)||(getLibname().length()==0)||
	    			(transformationDirectory==null)||(transformationDirectory.length()==0)) {
			throw new UpdateException("WRONG LIBNAME OR DIRECTORY");
		}
	}
	


	/**
	 * Only VariableSpecification events count. A structure-intact update gives UPDATE_NEEDED,
	 * while a structure change or a delete gives INVALID. Any other source or action returns null.
	 */
	@Override
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException {
		
		//Once INVALID, the status is not changed
		if (this.updateStatus == UpdateStatus.INVALID ) {
			return updateStatus;
		}
		
		UpdateStatus updateStatus=null;
		
		Object o = updateEvent.getSource();
		
		if (o instanceof VariableSpecification) {
			if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT) {
				updateStatus=UpdateStatus.UPDATE_NEEDED;
			} else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED) {
				updateStatus=UpdateStatus.INVALID;
			} else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE) {
				updateStatus=UpdateStatus.INVALID;
			}
		}
		
		return updateStatus;
	}

	
	



	@Override
	public void updateCurrentElement() throws UpdateException {
		
		// This throws the same UpdateException as setUpdateStatus when the libname or directory is
		// empty.
		setUpdateStatus( UpdateStatus.UP_TO_DATE );
		
	}

	public String getUpdatableElementType() throws UpdateException {
		// The bundle is loaded on the first call and the text is cached after that. A missing
		// bundle or key throws MissingResourceException.
		if (updatableType==null) {
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.transformation.dif.resources");
			updatableType = rb.getString("DIFTransformation.type.txt");
		}
		return updatableType;
	}
	
	public String getUpdatableElementName() throws UpdateException {
		String name=null;
		try {
			name = this.getName();
		} catch (TransformationException e) {
			throw new UpdateException(e);
		}
		return name;
	}

	
}
