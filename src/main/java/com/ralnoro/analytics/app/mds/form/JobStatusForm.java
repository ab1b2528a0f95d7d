package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.model.JobStatusModel;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoList;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * JobStatusForm
 * 
 * Form showing a table of job status information.
 */

public class JobStatusForm
        extends BaseForm
{
    private static final long serialVersionUID = 301;

    private JobStatusModel          tableModel;
    private JScrollPane             tableScrollPanel;
    private AppTable                table;

    private MultiEditor             tableEditor;

    public static final int         INPUT_TYPE = 0;
    public static final int         OUTPUT_TYPE = 1;
    public Project                   curProj = null;

    /**
     * Constructor
     * @param titleText Title text.
     * @param titleIcon Title icon.
     */
    public JobStatusForm(String titleText, Icon titleIcon)
    {
        super(titleText, titleIcon);
    }

    /**
     * Constructor
     * @param titleText Title text.
     * @param titleIcon Title icon.
     * @param currentProj Current project.
     */
    public JobStatusForm(String titleText, Icon titleIcon, Project currentProj)
    {
        super(titleText, titleIcon);
        // curProj stays null when the two-argument constructor is used.
        curProj=currentProj;
	}

    
    @Override
    public void initGUI()
    {
        // Zero insets drop the outer border; the titled border on the inner panel gives the
        // visible frame.
        this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // tableModel exists only after initGUI has run, so setData depends on that order.
        tableModel = new JobStatusModel();
        table = new AppTable();
        table.setModel(tableModel);

        tableEditor = new MultiEditor();
        table.initAppTable(tableEditor);

        JPanel modelTablePanel=createTablePanel(getTitleText());

        getPanel().add(modelTablePanel);
    }

    /**
     * Build the table panel.
     * @param title table title.
     * @return The table panel.
     */
    private JPanel createTablePanel(String title)
    {
        JPanel modelTablePanel=new JPanel(new BorderLayout());
        modelTablePanel.setBorder(BorderFactory.createTitledBorder(title));

        tableScrollPanel = new JScrollPane();
        tableScrollPanel.setViewportView(table);

        modelTablePanel.add(tableScrollPanel, BorderLayout.CENTER);
        return modelTablePanel;
    }

    /**
     * Set the job status form form's data.
     * @param jogLogInfo Job log information.
     */
    public void setData(JobLogInfoList jogLogInfo)
    {
        try
        {
            tableModel.updateData(jogLogInfo);
        }
        catch (Exception e)
        {
            // Any failure while loading rows, including a missing model, is reported through
            // ExceptionListener instead of reaching the caller.
            new ExceptionListener().exceptionThrown(e);
        }
    }
    
    
}
