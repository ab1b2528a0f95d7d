package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.SortCriteriaDialog;
import com.ralnoro.analytics.crm.app.diagram.SortCriteriaPanel;

/**
 * The argument must be a SortCriteriaPanel. It supplies the current sort list and subject and
 * receives the update.
 */
public class SelectSortCriteriaCommand extends ThreadedCommand
{
    private SortCriteriaDialog _dialog;

    public SelectSortCriteriaCommand()
    {
    }

    protected void preExecute(Object oSortPanel) throws Exception
    {
        SortCriteriaPanel sortPanel = (SortCriteriaPanel)oSortPanel;
        sortPanel.setWaitingState(true);
    }
    protected void executeThreaded(Object oSortPanel) throws Exception
    {
        SortCriteriaPanel sortPanel = (SortCriteriaPanel)oSortPanel;
        _dialog = new SortCriteriaDialog(getFrame(), sortPanel.getSortByList(), sortPanel.getSubjectId());
    }
    protected void postExecute(Object oSortPanel) throws Exception
    {
        SortCriteriaPanel sortPanel = (SortCriteriaPanel)oSortPanel;
        _dialog.pack();
        _dialog.setLocationRelativeTo(getFrame());
        _dialog.setVisible(true);
        // On cancel, the panel keeps its previous sort list.
        if(_dialog.okClicked())
        {
            sortPanel.setSortByList(_dialog.getUpdatedSortByList());
        }
    }
    /**
     * Clears the waiting state set in preExecute and scrolls the panel back to the top.
     */
    protected void cleanup(Object oSortPanel)
    {
        SortCriteriaPanel sortPanel = (SortCriteriaPanel)oSortPanel;
        sortPanel.setWaitingState(false);
        sortPanel.scrollToTop();
    }
}
