/*
 * Shows the open dialog for several file types and opens each selected file with the edit command
 * for its type. It stops after the first command that reports an error.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.file.MAFile;
import com.ralnoro.analytics.crm.app.file.OpenSaveDialog;

import java.util.Iterator;
import java.util.List;

public class OpenCommand extends ThreadedCommand {

    protected void executeThreaded(Object args) {
        // bit flags of the file types offered in the dialog
        int fileTypes = 0;
        // Five flags are combined: 1|2|4|0x10|0x40 gives 0x57, which is 87.
        fileTypes |= 1;
        fileTypes |= 2;
        fileTypes |= 4;
        fileTypes |= 0x10;
        fileTypes |= 0x40;
        OpenSaveDialog dialog = new OpenSaveDialog(getFrame(), "open", fileTypes);
        if (showDialog(dialog)) {
        	boolean errorOccurred = false;
            List selFiles = dialog.getCurrentSelections();
            Iterator iter = selFiles.iterator();
            // The loop ends after the first selection whose command reports an error, so any later
            // selected files are not opened.
            while (iter.hasNext() && !errorOccurred) {
                MAFile file = (MAFile)iter.next();
                // Only types 2, 4, 16 and 64 are matched here, four of the five flags offered. A
                // file of any other type, type 1 included, is skipped without a message.
                switch (file.getType()) {
	                case 2:
	                    EditCampaignCommand cmd = new EditCampaignCommand();
	                    cmd.execute(file);
	                    errorOccurred = cmd.errorOccurred();
	                    break;
	                case 4:
	                    EditDiagramCommand cmd2 = new EditDiagramCommand();
	                    cmd2.execute(file);
	                    errorOccurred = cmd2.errorOccurred();
	                    break;
	                case 16:
	                    EditCampaignGroupCommand cmd3 = new EditCampaignGroupCommand();
	                    cmd3.execute(file);
	                    errorOccurred = cmd3.errorOccurred();
	                    break;
	                case 64:
	                	EditTreatmentCampaignSetCommand cmd4 = new EditTreatmentCampaignSetCommand();
	                	cmd4.execute(file);
	                	errorOccurred = cmd4.errorOccurred();
            	}
            }
        }
    }
}
