/*
 * Checks that every export of an ExportPanel has a usable destination path before its dialog is
 * accepted. The panel comes from the constructor and the dialog from the execute argument.
 * executeThreaded walks the exports in order, stops at the first one whose path is empty or whose
 * destination the configuration service reports as missing, and remembers its index. cleanup then
 * closes the dialog, or selects the failing export (after switching a CommunicationDialog to its
 * second tab) and resets the OK click.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.commdetails.CommunicationDialog;
import com.ralnoro.analytics.crm.app.export.ExportPanel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

/**
 * Command to validate export path
 */
public class ValidateExportPathCommand extends ThreadedCommand {
	
	private ExportPanel _panel;

	private boolean _valid = true;
	
	/**
	 * Position of the first failing export in the panel's export list; it stays -1 while every
	 * export passes.
	 */
	private int _invalidExportIndex = -1;

	public ValidateExportPathCommand(ExportPanel panel) {
        _panel = panel;
    }
	
	@Override
    protected void preExecute(Object args) {
		setDialogWaitingState(args, true);
	}
	
	@Override
	protected void executeThreaded(Object args) throws Exception {
		MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
		// A counter is kept alongside the for-each loop so a failure maps back to its position;
		// for example, a failure on the third export stores 2.
		int i=0;
		for(ExportDO export:_panel.getExports()){
			if (AppUtil.isEmpty(export.getExportDefinitionDO().getPath())) {
                Message.showMessage("ExportPanel.missingPath.txt");
                _invalidExportIndex=i;
                _valid = false;
                break;
            } else if (!config.isDestinationExists(export.getExportDefinitionDO().getPath(), export.getExportDefinitionDO().getOutputType(), getSID())) {
            	Message.showMessage("ExportPanel.invalidPath.fmt", new String[] {export.getExportDefinitionDO().getPath()});
            	_invalidExportIndex=i;
            	_valid = false;
            	break;
            }
			i++;
		}
	}
	
	@Override
	protected void cleanup(Object args) {
		BaseDialog dialog = (BaseDialog)args;
        setDialogWaitingState(dialog, false);
        if (_valid) {
           dialog.setVisible(false);
        } else {
           if (dialog instanceof CommunicationDialog) {
            ((CommunicationDialog) dialog).getTabPane().setSelectedIndex(1);	
           }
           // Selects the export at the index recorded when the loop stopped.
           _panel.setSelectedExport(_invalidExportIndex);
           dialog.resetOKClicked();
        }
	}
}
