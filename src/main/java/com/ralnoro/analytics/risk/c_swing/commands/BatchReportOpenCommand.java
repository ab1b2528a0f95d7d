/*
 * Opens a batch report for code editing. The command applies only to items whose object type is
 * exactly "BatchReport". After the BatchCodeEditorPrompt returns, a fileref file is built in the
 * session workspace from the report's current file name, the prompt's local file is uploaded to
 * it, and the report's file name is replaced by that file's absolute path.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.risk.c_shared.models.BatchReport;
import com.ralnoro.analytics.risk.c_swing.components.BatchCodeEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.io.File;
import java.util.EventObject;

/**
 * This command opens a Batch Report object for editing.
 *
 * 
 */
public class BatchReportOpenCommand extends OpenCommand 
{
   public BatchReportOpenCommand() {};
	protected boolean canDoCommand(EventObject event, Object context) throws Exception
	{
		boolean doIt = super.canDoCommand(event, context);
		if ( !doIt ) return false;

		// Make sure this command is being called for the appropriate type
		// of object.
		RiskItem riskItem = getRiskItem();
		String objectType = riskItem.getObjectType();
		// The comparison is an exact, case-sensitive string match.
		return objectType.equals("BatchReport");
	}
	@Override
	protected void doCommand(EventObject event, Object context) throws Exception
	{
		BatchCodeEditorPrompt prompt = (BatchCodeEditorPrompt)getRiskItemPrompt();
		BatchReport batchreport = prompt.getBatchReport();
        try {			
            // Upload Batch SAS Code File
            String batchSasFilename = batchreport.getFileName();
            // The fileref file system is taken from the current session's workspace, and the
            // source file is named by the report's stored file name.
            IFilerefFileSystem fs = IFilerefFileSystem.getInstance(getSession().getWorkspace());
            IFilerefFile srcFile = new IFilerefFile(fs, batchSasFilename);
           
            File targetFile = prompt.getBatchReportFile();
            // The report's file name changes only after upload returns; if upload throws, the old
            // name is kept.
            srcFile.upload(targetFile, 1);
            batchreport.setFileName( srcFile.getAbsolutePath() );
		} catch (Exception ex) {
			throw ex;
		}

	}	
	
	/**
	 * Creates the RiskItemPrompt used for this view object.
	 */
	protected RiskItemPrompt createRiskItemPrompt()
	{
		return new BatchCodeEditorPrompt( MainView.getView(), getRiskItem() ); 
	}
}
