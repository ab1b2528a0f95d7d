/*
 * Opens a result dataset in JMP on a background ToolsJMPStartThread. The dataset name comes from
 * setDataSetName or, when that is empty, from a selected ResultsDatasetItem, and is then kept.
 * When validation at canDo is on, which is the default, conditionalCanDoCheck enables the command
 * only if the environment reports that the result set exists, and it caches that answer in _exists
 * for later checks.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.ToolsJMPStartThread;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.ResultsDatasetItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.awt.Component;
import java.util.EventObject;

/**
 * A Command for opening or running JMP objects.
 * 
 * 
 */
public class JmpDSOpenCommand extends JmpCommand
{
    /**
     * Set from the constructor; false, as JmpFromFieldCommand passes, skips the existence check in
     * conditionalCanDoCheck.
     */
    protected boolean _valiateOnCanDo = true;
    private Boolean _exists;
    protected String _datasetName;

    public JmpDSOpenCommand()
    {
        this(true);
    }

    public JmpDSOpenCommand(boolean validateOnCanDo)
    {
        super();
        _valiateOnCanDo = validateOnCanDo;
    }

    /**
     * {@inheritDoc}
     */
    protected boolean validateDatasetNameAtCanDo()
    {
        return _valiateOnCanDo;
    }

    /**
     * {@inheritDoc}
     */
    public boolean conditionalCanDoCheck()
    {
        if (validateDatasetNameAtCanDo())
        {
            if (_exists != null)
            {
                // The cached answer means the environment is asked only once per command instance.
                return _exists.booleanValue();
            }
            Environment env = getEnvironment();
            try
            {
                String datasetName = getDataSetName();
                // A null environment counts as a missing dataset; a RiskException is rethrown
                // unchecked because this method declares no checked exceptions.
                _exists = (env != null && env.resultSetExists(datasetName)) ? Boolean.TRUE : Boolean.FALSE;
            } catch (RiskException e)
            {
                throw new RuntimeException(e);
            }
            if(!(_exists != null && _exists.booleanValue() == true))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the name of the dataset opened in doCommand().
     * @param s
     */
    public void setDataSetName(String s)
    {
        _datasetName = s;
    }

    public String getDataSetName()
    {
        // An explicitly set name wins; otherwise the name is read from a ResultsDatasetItem and
        // stored, so later calls reuse it, and for any other item the field stays null or empty.
        if (!StringUtility.isNullOrEmpty(_datasetName))
        {
            return _datasetName;
        }
        RiskItem item = getRiskItem();
        if (item instanceof ResultsDatasetItem)
        {
            _datasetName = ((ResultsDatasetItem) item).getResultsDatasetName();
        }
        return _datasetName;
    }

    protected void doCommand(EventObject event, Object context) throws Exception
    {
        Component c = getComponent();
        ToolsJMPStartThread t = new ToolsJMPStartThread(c, MainView.getView().getSession());
        // The name is handed to the thread as a library dataset before the thread starts.
        t.setDatasetNameAsLibDS(getDataSetName());
        t.start();
    }
}
