package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.export.ChooseExportDefinitionDialog;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.SwingUtilities;

public class SelectExportDefinitionCommand extends ThreadedCommand
{
    private ExportDefinitionDO _selectedDefinition;
    private ChooseExportDefinitionDialog _dialog;

    public SelectExportDefinitionCommand()
    {
        super();
    }
    public ExportDefinitionDO getSelectedExportDef()
    {
        return _selectedDefinition;
    }

    protected void preExecute(Object oDialog) throws Exception
    {
        // Any argument other than a List leaves the parent untouched; index 0 must be a
        // BaseDialog.
        if(oDialog instanceof List)
        {
            BaseDialog dialog = (BaseDialog)((List)oDialog).get(0);
            dialog.setWaitingState(true);
        }
    }

    protected void executeThreaded(Object oDialog) throws Exception
    {
        String subjectId = null;
        boolean isExportNode = false;
        // Without a List the subject stays null and the flag stays false, so the general
        // definition list is fetched for a null subject.
        if(oDialog instanceof List)
        {
            subjectId = (String)((List)oDialog).get(1);
            isExportNode = ((Boolean)((List)oDialog).get(2)).booleanValue();
        }
        ExportManagerInterface exportMgr = ExportManagerFactory.getInstance().getBusinessInterfaceImpl(getMAApp().getMAUser());

        List definitions = null;
        if ( isExportNode )
            definitions = exportMgr.getExportDefinitionConciseInfoListForExportNode(getSID(), subjectId);
        else
            definitions = exportMgr.getExportDefinitionConciseInfoList(getSID(), subjectId);

        Collections.sort(definitions, new ExportDefComparator());

        // The list starts empty so the chooser always gets one; view filters are fetched only when
        // no subject was given.
        List filters = new ArrayList();
        if(null == subjectId)
        {
            MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(getMAApp().getMAUser());
            filters = maConfig.getViewFilters(getSID(), "exportDef");
        }
        _dialog = new ChooseExportDefinitionDialog(getFrame(), definitions, filters);

        Runnable r = new Runnable(){
          public void run()
          {
             _dialog.pack();
             _dialog.setLocationRelativeTo(getFrame());
             _dialog.setVisible(true);
          }

        };
        // invokeAndWait runs the block on the Swing event thread and makes this worker wait until
        // run returns, so okClicked below is read only after setVisible has returned.
        SwingUtilities.invokeAndWait(r);
        if(_dialog.okClicked())
        {
            String defId = _dialog.getSelectedExportDefId();
            // If the dialog is confirmed with no selected id, _selectedDefinition stays null.
            if(null!=defId)
                _selectedDefinition = exportMgr.getExportDefinition(getSID(), defId, true);
        }
    }

    protected void cleanup(Object oDialog)
    {
        if(null != _dialog)
            _dialog.dispose();
        if(oDialog instanceof List)
        {
            BaseDialog dialog = (BaseDialog)((List)oDialog).get(0);
            dialog.setWaitingState(false);
        }

    }

    /**
     * Orders concise definitions by name through AppUtil.compareStrings; because Collections.sort
     * is stable, definitions with equal names keep their fetched order.
     */
    private class ExportDefComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            ExportDefinitionConciseInfoDO ed1 = (ExportDefinitionConciseInfoDO)o1;
            ExportDefinitionConciseInfoDO ed2 = (ExportDefinitionConciseInfoDO)o2;

            int val = AppUtil.compareStrings(ed1.getName(), ed2.getName());
            return val;
        }
    }
}
