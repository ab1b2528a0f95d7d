package com.ralnoro.analytics.tminer.visuals;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Collects the table lock exceptions of the views into a single message.
 */
public class ModelException extends Exception implements WindowListener
{
	private Vector /*of String */ m_datasetName;
	private StringBuffer m_msg;
	/**
	 * There is one shared instance that collects lock messages until term() clears it.
	 */
	private static ModelException exception = null;
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

	private ModelException()
	{
		m_datasetName = new Vector();
		// Registering on the main window means closing it discards the collected messages through
		// windowClosed.
		TMAction.WINDOW.addWindowListener(this);
		m_msg = new StringBuffer(TabularView.RB_2.getString("messages.tm.tablelock.txt") + "\n");
	}

	public static ModelException getInstance()
	{
		if(exception == null)
		{
			exception = new ModelException();
		}
		return exception;
	}
	/* Adds an exception information to ModelExceptions
	 * @param me TMModelException
	 */
	public void addTMModelException(TMModelException me)
	{
		// Only one entry is added per dataset; repeated exceptions for the same dataset are
		// ignored.
		if(!m_datasetName.contains(me.getDatasetName()))
		{
			addDatasetName(me.getDatasetName());
			addMessage(me.getMessage());
		}
	}
	/* Adds datasetname
	 * @param String
	 */
	private void addDatasetName(String ds)
	{
		logger.debug("\n\n Adding datasetName: " + ds);
		m_datasetName.add(ds);
	}
	/* Adds message for any exception
	 * @param String
	 */
	private void addMessage(String s)
	{
		// The number is the 1-based position of the dataset just added, so addDatasetName must run
		// first. For example, the second dataset appends "2. name".
		int viewNo = m_datasetName.size();
		//format of the view identified by viewno and the dataset
		//name separated by ". "
		m_msg.append("\n" + viewNo + ". " + m_datasetName.get(m_datasetName.size() - 1).toString());
		m_msg.append("\n" +  s);
	}
	public String getMessage()
	{
		return m_msg.toString();
	}
	/**
	 * After this the instance's fields are null, so callers must go through getInstance again for
	 * a fresh one.
	 */
	public void term()
	{
		TMAction.WINDOW.removeWindowListener(this);
		exception = null;
		m_datasetName = null;
		m_msg = null;
	}
	public void windowActivated(WindowEvent e)
	{
	}

	public void windowClosed(WindowEvent e) {
		term();
	}

	public void windowClosing(WindowEvent e)
	{
	}

	public void windowDeactivated(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void windowOpened(WindowEvent e)
	{
	}

}
