/*
 * Runs a metadata generation definition against the server as a progress command, then stamps the
 * definition with a new modification date. The definition passed in supplies the information map,
 * table list, SQL flag and cache flag, while a freshly loaded copy is released in finally blocks
 * and later reloaded for the date update. Generation errors are reported to the user and end the
 * command early, so the date is updated only after a successful generation.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateDO;
import com.ralnoro.analytics.crm.custdata.client.MetadataTableTypeDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.error.ErrorHandlerFactory;
import com.ralnoro.workspace.MessageUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Command for generating metadata
 *
 */
public class GenerateMetadataCommand extends ProgressCommand {

    @Override
    protected void executeProgress(Object args) throws Exception {
        // The cast happens before the first load and outside the try, so a wrong argument type
        // fails without reaching the error dialogs or the release below.
        MetadataGenerateDO definition = (MetadataGenerateDO) args;
        
        // Load the latest version of the definition from the server.
        MetadataGenerateDO defToUpdate = MASession.getMetadataManager().loadMetadataGenerateDefinition(MASession.getSID(), definition.getId());
        
        // The finally block releases the copy loaded above on every exit from this try, including
        // the early returns in the catch blocks.
        try {
        DataPatternManagerInterface manager = MASession.getDataPattternManager();
        // The validated URL returned here is used both to create the tables and to clear the
        // cache.
        String mapUrl = manager.validateInformationMap(MASession.getSID(), definition.getFolderName(), definition.getInfoMapName());
        // Holds only the table ids, in the iteration order of getMetadataTables.
        ArrayList tables = new ArrayList();
        Iterator it = definition.getMetadataTables().iterator();
        
        // Collect the table ids as required by the API.
        while (it.hasNext()) {
        	Object obj = it.next();
        	// Any element that is not a MetadataTableTypeDO stops the command before any tables
        	// are created.
        	if (!(obj instanceof MetadataTableTypeDO)) {
        		// Because this is thrown inside the try, it is reported through the catch blocks
        		// below, and the loaded definition is still released.
        		throw new CodingException("Object isn't MedataTableTypeDO");
        	}
        	MetadataTableTypeDO table = (MetadataTableTypeDO)obj;
        	tables.add(table.getId());	
        }
        
            // A true getUseSQL is passed as 1, otherwise 2.
            manager.createMetadataTables(MASession.getSID(), mapUrl, tables, definition.getUseSQL()
                                                                  ? 1
                                                                  : 2);

            // The cache is cleared only after createMetadataTables returns without an exception.
            if (definition.isClearCache()) {
                manager.clearCache(MASession.getSID(), mapUrl);
            }
        }
        catch (InfrastructureException ie) {
        	MessageUtil.displayMessage(
        			SMCResources.getMessageString("GenerateMeta.Error.fmt", ie.getMessage()), 
        			SMCResources.getString("GenerateMeta.Error.txt"), 
        			JOptionPane.ERROR_MESSAGE
    		);
        	// Returning here skips the date update, but the finally release still runs first.
        	return;
        }
        catch (ApplicationException ae) {
        	//Handle Error Message Display.
			if (ae.getProblemReport() != null) {
				// The problem report is turned into a list of messages shown together in one
				// dialog.
				List probs = ErrorCodeHelper.getErrorMessage(ae.getProblemReport());
				MessageUtil.displayListMessage( "", 
											probs, 
											SMCResources.getString("GenerateMeta.Error.txt"), 
											JOptionPane.ERROR_MESSAGE);
			}
			else {
				MessageUtil.displayMessage(ErrorCodeHelper.getErrorMessage(ae), 
											SMCResources.getString("GenerateMeta.Error.txt"), 
											JOptionPane.ERROR_MESSAGE);
			}
        	return;
        }
        catch (Exception ex) {
        	// Errors other than the two types above go to a handler chosen for the exception's
        	// type, which receives this command.
        	ErrorHandlerFactory.getInstance().getErrorHandler(ex).handleException(ex, this);
        	return;
		}
        
        finally {
            MASession.getMetadataManager().releaseMetadataGenerateDefinition(MASession.getSID(), defToUpdate.getId());
        }

        // Update the last update time in this object.
        defToUpdate = MASession.getMetadataManager().loadMetadataGenerateDefinition(MASession.getSID(), definition.getId());
        try {
            // The date comes from the client's local clock.
            defToUpdate.setDateModified(new Date());
            MASession.getMetadataManager().saveMetadataGenerateDefinition(MASession.getSID(), defToUpdate);
        }
        finally {
            // If the save throws, the definition is still released and the exception leaves
            // executeProgress.
            MASession.getMetadataManager().releaseMetadataGenerateDefinition(MASession.getSID(), defToUpdate.getId());
        }

    }

    @Override
    public String getProgressMessage() {
        // The progress text comes from the GenerateMeta.Progress.txt resource key.
        return (SMCResources.getString("GenerateMeta.Progress.txt"));
    }
}
