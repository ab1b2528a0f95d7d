package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.util.JMPUtilDSEdit;

import java.awt.Component;
import java.util.EventObject;

/**
 * Opens a dataset in edit mode (i.e. rows and columns can changed, included, excluded, recoded,...)
 */
public class JmpDSEditCommand extends JmpCommand
{
	protected String _datasetName;
	protected JMPUtilDSEdit _jmpUtils;

    /**
     * Creates a command with the specified dataset to edit.
     * @param datasetName
     * @param windowToHookTo
     * @param jmputils
     */
    public JmpDSEditCommand(String datasetName, Component windowToHookTo, JMPUtilDSEdit jmputils)
	{
		super(windowToHookTo);
		_datasetName = datasetName;
        _jmpUtils = jmputils;
	}

    /**
     * With this constructor, the dataset name must be set through setDataSetName before execution,
     * or the editor gets null.
     */
    public JmpDSEditCommand()
    {
        super();
    }
    

	/**
	 * When not constructed with a dataset name, this value will be set
	 * @return
	 */
	public String getDataSetName()
	{
		return _datasetName;
	}
	
	public void setDataSetName(String datasetName)
	{
        _datasetName = datasetName;
	}
    

	protected void doCommand(EventObject event, Object context) throws Exception
	{
       // Nothing happens when isOkayToLaunch returns false.
       if (isOkayToLaunch())
       {
    	 Component c = getComponent();
         JMPUtilDSEdit jmputils = createJMPUtilDSEdit();
         String datasetName = getDataSetName();
         jmputils.editDataSet(c, datasetName);
       }
	}


	protected JMPUtilDSEdit createJMPUtilDSEdit()
	{
		// A helper passed to the constructor is reused. Otherwise one is created on first use and
		// kept for later runs.
		if (_jmpUtils != null)
		{
			return _jmpUtils;
		}
        _jmpUtils = new JMPUtilDSEdit(getSession(), "");
        return _jmpUtils;
	}

}
