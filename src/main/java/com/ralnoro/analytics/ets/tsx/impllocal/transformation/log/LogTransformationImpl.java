/*
 * Represents a log transformation step inside a composite transformation. The step persists
 * itself, produces its runnable code through LogTransformationCodeGenerator, and takes part in
 * update propagation. save works only while the step is unsaved: it writes the XML bean, submits
 * and writes the library assignment script, writes the clear script and the generated code, then
 * records the status. A status change clears isSaved so the next save rewrites the files. Events
 * from the variable specification decide whether the step needs a rerun or becomes invalid.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.log;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.CompositeTransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.TransformationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;
import com.ralnoro.analytics.ets.tsx.transformation.log.LogTransformation;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class LogTransformationImpl extends TransformationImpl implements LogTransformation {
    /**
     * Display type text loaded once per instance from the resource bundle; the bundle reference
     * itself is shared statically.
     */
    private String                          updatableType;
    private static ResourceBundle           rb;

    private static final Logger logger = Logger.getLogger(LogTransformationImpl.class);

    public LogTransformationImpl(CompositeTransformationImpl compositeTransformationImpl, String transformationName) throws TransformationException {
        super(compositeTransformationImpl, transformationName);
    }

    /**
     * Restores a saved step from its directory and takes the name from the persistence bean rather
     * than from a parameter.
     */
    public LogTransformationImpl(CompositeTransformationImpl compositeTransformationImpl, String transformationDirectory, String subDirectory, LogTransformationImplPersistenceBean bean) throws TransformationException {
        super(compositeTransformationImpl, transformationDirectory, subDirectory);
        transformationName = bean.getName();
    }
    
    @Override
    public void save() throws TransformationException {
        // Skips all work when already saved; isSaved is set true only after every write below
        // succeeds, so a failure leaves the next save to retry from the start.
        if ( !isSaved) {
            LogTransformationImplPersistenceBean   persistenceDelegate = new LogTransformationImplPersistenceBean(this);

            try {
                String   path = PathUtility.extendPath(transformationDirectory, "TRANSFORMATION.XML", null, false);

                getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, persistenceDelegate);
                
                String libNamesAssignments = getAllLibnamesAssignments();
                
                WsSession ws = this.getWsSession();
                
                // The assignments are run in the session before the code is generated, and they
                // are also stored for later runs.
                ws.submitSASCode(libNamesAssignments);
                ws.writeText(transformationDirectory, "libraries_assignment.sas", libNamesAssignments);
                
                String libnamesClear = getAllLibnamesDEAssignments();
                
                ws.writeText(transformationDirectory, "libraries_clear.sas", libnamesClear);
                
                boolean includeLibnameDeclarations = true;
        		// The stored code carries its own library assignments, so code.sas can run without
        		// libraries_assignment.sas.
        		String transformationCode = getCode(includeLibnameDeclarations);
        		
                ws.writeText(transformationDirectory, "code.sas", transformationCode);
        		
                writeUpdateStatus();

                setIsSaved(true);
            } catch(TSXFileSystemException e) {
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
        StringBuilder   sb = new StringBuilder();
        
        try {
            if (includeLibnameDeclarations) {
                String   libnameDeclarations = getAllLibnamesAssignments();

                // Begin with the library assignments
                sb.append(libnameDeclarations);
            }
            
            String[] varNames = getCompositeTransformation().getVARNames(); 
            // With no VAR variables no generator is created, so the result holds only the optional
            // libnames plus the status line.
            if (varNames!=null && varNames.length>0) {
	            LogTransformationCodeGenerator codeGenerator = new LogTransformationCodeGenerator(this);
	            String   code = codeGenerator.getCode();
	        	
	        	// Append transformation CODE
	            sb.append(code);
            }
            
            // Append UPDATE STATUS
            sb.append(getUpdateStatusCode(UpdateStatus.UP_TO_DATE));
        } catch (CodeGeneratorException e) {
            throw new TransformationException("Cannot generate Log transformation code.", e);
        } catch (UpdateException e) {
            throw new TransformationException("Cannot generate Log transformation code.", e);
        }

        return sb.toString();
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
        // This node does not contain children
        return new UpdatableElement[0];
    }

    @Override
    public UpdateStatus getUpdateStatus() throws UpdateException {
        return updateStatus;
    }

    @Override
    public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException {
        // Only a real change marks the step unsaved; setting the same status keeps the saved files
        // current.
        if (this.updateStatus != updateStatus) {
            isSaved = false;
        }

        // The status is stored before the check below, so an UpdateException still leaves it
        // changed.
        this.updateStatus = updateStatus;
        
        logger.debug("WILL PERSIST TO LIBNAME: " + this.getLibname() + "  dir: " + transformationDirectory);
        
    	// A null or empty libname or transformation directory is rejected.
    	if (this.getLibname() == null || this.getLibname().length() == 0 || transformationDirectory == null || transformationDirectory.length() == 0) {
    		throw new UpdateException("WRONG LIBNAME OR DIRECTORY");
    	}
    }

    @Override
    public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException {
        // INVALID is final here; later events cannot change it.
        if (updateStatus == UpdateStatus.INVALID) {
            // Already invalid, just return
            return updateStatus;
        }

        // This local shadows the field; null means the event does not affect this step, which is
        // the result for any source other than a VariableSpecification and for any action not
        // tested below.
        UpdateStatus   updateStatus = null;
        Object         o = updateEvent.getSource();

        if (o instanceof VariableSpecification) {
            // A structure-intact update only needs a rerun, while a structural change or a
            // deletion makes the step invalid.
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
        // Goes through setUpdateStatus, so a change marks the step unsaved and the libname and
        // directory checks apply.
        setUpdateStatus(UpdateStatus.UP_TO_DATE);
    }

    public String getUpdatableElementType() throws UpdateException {
        // Lazy load; a missing bundle or key throws MissingResourceException, which is not an
        // UpdateException.
        if (updatableType == null) {
            rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.transformation.log.resources");
            updatableType = rb.getString("LogTransformation.type.txt");
        }

        return updatableType;
    }
    
    public String getUpdatableElementName() throws UpdateException {
        String    name = null;

        // A failed name lookup is logged as a warning and yields null instead of an exception.
        try {
            name = getName();
        } catch (TransformationException e) {
            logger.warn(e.getMessage());
        }

        return name;
    }
}
