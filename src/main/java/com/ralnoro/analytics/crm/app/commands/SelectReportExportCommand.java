package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.file.OpenSaveDialog;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;

public class SelectReportExportCommand extends ThreadedCommand
{
    private OpenSaveDialog _openDialog;
    private ReportExportConciseInfoDO _selReportExport;

    protected void executeThreaded(Object oDialog) throws Exception
    {
        // Bit flags are combined for OpenSaveDialog: 1 | 0x20 gives 0x21, that is 33.
        int fileTypes = 0;
        fileTypes |= 1;
        fileTypes |= 0x20;
        _openDialog = new OpenSaveDialog(getFrame(), "selectReportExport", fileTypes);
    }

    protected void postExecute(Object oDialog)
    {
        _openDialog.pack();
        _openDialog.setLocationRelativeTo(getFrame());
        _openDialog.setVisible(true);
        if(_openDialog.okClicked())
        {
            // The cast assumes the details are a ReportExportConciseInfoDO; on cancel the field
            // stays null.
            _selReportExport = (ReportExportConciseInfoDO)_openDialog.getCurrentSelection().getDetails();
        }
        _openDialog.dispose();
    }

    public ReportExportConciseInfoDO getSelectedReportExport()
    {
        return _selReportExport;
    }
    protected boolean changeAppWorkingState()
    {
        return false;
    }
}
