package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.file.OpenSaveDialog;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;

public class SelectCellCommand extends ThreadedCommand
{
    private OpenSaveDialog _openDialog;
    private NodeConciseInfoDO _selCell;

    protected void executeThreaded(Object oDialog) throws Exception
    {
        // Bit flags are ORed together to tell OpenSaveDialog which item kinds to list; 1 | 8 gives
        // 9.
        int fileTypes = 0;
        fileTypes |= 1;
        fileTypes |= 8;
        _openDialog = new OpenSaveDialog(getFrame(), "selectCell", fileTypes);
    }

    protected void postExecute(Object oDialog)
    {
        _openDialog.pack();
        _openDialog.setLocationRelativeTo(getFrame());
        _openDialog.setVisible(true);
        if(_openDialog.okClicked())
        {
            // The cast assumes the selection's details are a NodeConciseInfoDO; on cancel _selCell
            // stays null.
            _selCell = (NodeConciseInfoDO)_openDialog.getCurrentSelection().getDetails();
        }
        _openDialog.dispose();
    }

    public NodeConciseInfoDO getSelectedCell()
    {
        return _selCell;
    }
    protected boolean changeAppWorkingState()
    {
        return false;
    }
}
