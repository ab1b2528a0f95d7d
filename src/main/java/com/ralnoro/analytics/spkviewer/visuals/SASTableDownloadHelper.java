package com.ralnoro.analytics.spkviewer.visuals;

import com.ralnoro.analytics.eminer.util.SASTablePasswordHandler;
import com.ralnoro.analytics.spkviewer.visuals.util.SPKSwingWorker;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Prepares loading one SAS table into a DataModel. The row count, the optimal row count and the
 * password are cached after their first lookup.
 */
public class SASTableDownloadHelper implements SASTablePasswordHandler{

	public static int FETCH_MAX = 0;
	public static int FETCH_DEFAULT= 1;
	public static int MAXROWS=10000;
	
	//--- identity of the dataset
	private String _dsname;
	
	//--- title of progress window
	private String _displayName;
	
	//--- password for this dataset
	private String _password;
	
	/**
	 * -1 means not yet known. Any other value is returned as is by the row count getters.
	 */
	private int _rows = -1;
	
	private int _optimal = -1;
	
	private int _pref = FETCH_DEFAULT;
	
	//--- the accessed vars, used when estimating the optimal rows
	private String[] _vars;
	//-------------------------------------------------------
	//-- implementation artifacts 
	//-------------------------------------------------------
	
	//--- parent component that launches application request (for user prompt)
	private Component _parent;
	
	//--- progress bar related----
	private Timer _timer;
	private JProgressBar _pbar = null;
	private ProgressBarWindow _progressWindow = null;
	private ResultSet _resultSet;
	
	public SASTableDownloadHelper(Object sas, String dsname)
	{
		//--- assign remote table name
		_dsname = dsname;
	}
	public void setDisplayName(String tableName)
	{
		_displayName = tableName;
	}
	/**
	 * Set the preference of downloading data table.
	 * how data table is downloaded depends on size of table.
	 * 
	 * @param pref one of these two: FETCH_DEFAULT, FETCH_MAX
	 */
	public void setDownloadPreference(int pref)
	{
		_pref = pref;
	}
	/**
	 * return the download preference currently specified.
	 * if no download preference is specified, FETCH_DEFAULT will be returned.
	 * @return download preference
	 */
	public int getDownloadPreference()
	{
		return _pref;
	}
	/**
	 * Set the parent component, this component will be used
	 * as the parent component when user needs to take some 
	 * actions.
	 * @param c
	 */
	public void setParentComponent(Component c)
	{
		_parent = c;
	}
	public int getRowCount()
	{
		return getRowCount(null);
	}
	private int getRowCountDB()
	{
		if(_rows !=-1)
		{
			return _rows;
		}
		
		ResultSet rs = null;
		return _rows;
	}
	public int getRowCount(String where)
	{
		// Once a count is cached, the where argument is ignored.
		if(_rows !=-1)
		{
			return _rows;
		}
		//----------------------
		//--- build SAS macro call
		//----------------------
		StringBuffer macroCall = new StringBuffer();
		// For where "x>1" on table a the call becomes "%let _WHERE=x>1;%emrowcount(a);". With a
		// null where, _WHERE is left empty.
		macroCall.append("%let _WHERE=");
		try
		{
			
			if(where ==null)
			{
				macroCall.append(";");
			}
			else
			{
				macroCall.append(where).append(";");
			}
			//--- row count macro
			macroCall.append("%emrowcount(");
			macroCall.append(_dsname);
			macroCall.append(");");
			
			_rows = 0;
		}
		catch (Throwable e)
		{
			
			e.printStackTrace();
		}
		
		return _rows;
	}
	public void setOptimalRowCount(int optimal)
	{
		this._optimal =optimal;
	}
	public int getOptimalRowCount()
	{
		//--- if given optimal row count exists, we directly return that
		if(_optimal !=-1)
		{
			return _optimal;
		}
		
		String table=_dsname;
		
		try
		{
			// For table t, password p and vars {"a","b"} the call becomes
			// "%exploreobs(data=t(PW=p),vars=a b );". Each variable is followed by a space.
			if(this._password !=null)
			{
				table += "(PW="+_password+")";
			}
			//--- macro call
			StringBuffer macro = new StringBuffer();
			macro.append("%exploreobs(data=").append(table);
			if(_vars !=null)
			{
				for(int i=0;i<_vars.length;i++)
				{
					if(i==0)
					{
						macro.append(",vars=");
					}
					macro.append(_vars[i]).append(" ");
				}
			}
			macro.append(");");
		}
		//--- can be any, for safety, we catch Throwable
		catch(Throwable t)
		{
			// On any failure the estimate falls back to MAXROWS, 10000.
			_optimal = MAXROWS;
		}
		
		
		return _optimal;	
	}
	
	public String getPasswordForTable(String dsname) {
		//--- check if the given name is the same as this.
		if(!this._dsname.equals(dsname))
		{
			throw new IllegalArgumentException("wrong table!");
		}
		// The user is prompted only while no password is stored. A cancelled prompt leaves it
		// null, so the next call prompts again.
		if(_password==null) {
			_password= JOptionPane.showInputDialog(this._parent,RB.getString("labels.common.password.txt"));
		}
		return _password;
	}

	public String getDisplayName() {
		// A null or empty display name falls back to the table name.
		if(_displayName !=null && _displayName.length()!=0)
		{
			return this._displayName;
		}
		else
		{
			return _dsname;
		}
	}
	public String getTableName() {
		return _dsname;

	}
	
	public ResultSet getData()
		throws Exception
	{
		if(_resultSet ==null) 
		{
			
		}
		return _resultSet;
	}
	
	/**
	 * Create a table loader for this helper.
	 * @return the table loader
	 * @throws Exception
	 */
	public JdbcTableLoader createTableLoader() throws Exception
	{
		int rows = getRowCountDB();
		int maxrows = getOptimalRowCount();
		//--- first, we check if rows is positive
		if(rows >0) {
			return new JdbcTableLoader(getData(),(rows > maxrows)?maxrows:rows,true);
		}
		else {
			return new JdbcTableLoader(getData(),maxrows,true);
		}

	}
	public DataModel downloadData() throws Exception{
		return downloadData(true);
	}

	/**
	 * Downloads data, optionally showing a progress window.
	 * @param hasGUI whether to show a progress window
	 * @return the datamodel
	 * @throws Exception
	 */
	public DataModel downloadData(boolean hasGUI) throws Exception
	{
		if(hasGUI)
		{
			return downloadDataWithGUI();
		}
		else
		{
			return downloadDataWithoutGUI();
		}
	}

	private DataModel downloadDataWithGUI() throws Exception
	{
		//--- create DataModel
		DataModel model = new SgDataModel();
		
		//--- get the result set
		ResultSet rs = getData();
		//--- create data loader
		final JdbcTableLoader loader = createTableLoader();
		// The loader serves as the controller (start, stop) and as the monitor (progress,
		// completion).
		final DataReadController controller = loader;
		final DataReadMonitor monitor = loader;
		
		loader.setModel(model);
		int rows = getRowCount();
		int maxrows = getOptimalRowCount();
		//--- first, we check if rows is positive
		if(rows >0) {
			//--- if the row count equals or is less than maxrows, we set pbar
			//--- use this value, otherwise, use the maxrows
			_pbar = new JProgressBar(0,(rows > maxrows)?maxrows:rows);
		}
		else {
			_pbar = new JProgressBar(0,maxrows);
		}
		
		//----------------------------------------------
		//-- create a modal dialog that
		//-- contains a progress meter as well as
		//-- a stop button.
		//----------------------------------------------
		
		String title = getTitle();
		String footer = getFooter(rs);
	
		//--- use a button of STOP
		JButton button = new JButton();
		button.setText(RB.getString(
				"buttons.stop.txt"));
		// Stop only asks the controller to halt. The window closes later, when the timer sees
		// completion.
		button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {	
				//--- stop the loading
				controller.stop();
			}
		});
		_progressWindow = new ProgressBarWindow(_pbar,button,title, footer);
		
		//----------------------------------------------
		//-- use a Timer to update progress view
		//-- every 200 ms
		//----------------------------------------------
		
		/**
		 * this listener updates progress bar status for view
		 *  based on datamodel status
		 */
		ActionListener progressProvider = new java.awt.event.ActionListener()
		{
			// A Swing Timer fires on the event thread every 200 ms. It closes the window once
			// loading completes; until then it moves the bar to the current row.
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if(monitor.isCompleted()) {
					//--- dispose
					clear();
				}
				else
				{
					if(_pbar!=null) {
						_pbar.setValue(monitor.getCurrentRow());
					}
				}
			}
		};
		_timer = new Timer(200, progressProvider);
		_timer.start();
	
		
		// Loading runs inside the worker, so this method can keep polling meanwhile.
		SPKSwingWorker worker = new SPKSwingWorker() {
			public Object construct(){
				controller.start();
				return controller;
			}
		};
		//--- start the thread
		worker.start();
		
		//--- checking if we show the dialog
		try
		{
			//--- check
			int i=0;
			// This waits up to 20 × 100 ms = 2 s, and the dialog is shown only if loading still
			// runs after that, so short loads never flash a window. Since the dialog is modal,
			// setVisible blocks until clear disposes it.
			for(i=0;i<20;i++)
			{
				if(monitor.isCompleted())
				{
					break;
				}
				else
				{
					Thread.sleep(100L);
				}
			}
			//--- show
			if(_progressWindow!=null && i==20)
			{
				_progressWindow.setVisible(true);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		//--- if done, clear progress bar
		if(monitor.isCompleted()) {
			clear();
		}
		//------------------------------------------------------------
		//-- If the table has more rows than were loaded, warn
		//-- the user
		//--------------------------------------------------------------
		
		boolean showMessage = (_pref==FETCH_DEFAULT);
		String msg = MessageFormat.format(RB.getString("messages.results.toomanyobs.fmt.txt"), 
				new Object[] {Integer.valueOf(maxrows)});
			
		if(showMessage && rows>maxrows )
		{
			JOptionPane.showMessageDialog(_parent,
					msg,
					RB.getString("titles.largedata.txt"),
					JOptionPane.WARNING_MESSAGE
			);
		}
		
		//--- release results
		if(rs !=null)
		{
			rs.close();
		}
		//---return model back
		return model;
	}
	private DataModel downloadDataWithoutGUI()
			throws Exception
	{		
		//--- result
		DataModel model = new SgDataModel();
		
		//--- create data loader
		final JdbcTableLoader loader = createTableLoader();
		final DataReadController controller = loader;
		
		loader.setModel(model);
		// start is called directly on the caller's thread, with no progress window and no
		// row-limit warning.
		controller.start();
		//--- return model back
		return model;
	}	
	private String getTitle()
	{
		String s = MessageFormat.format(RB.getString("messages.data.loadingtable.fmt.txt"), 
				new Object[] {getDisplayName()});
		return s;
	}
	private String getFooter(ResultSet rs)
	{
		int rows =getRowCount();
		int maxrows =getOptimalRowCount();
		int cols =0;
		try {
			cols = rs.getMetaData().getColumnCount();		
		}
		catch(Exception e) {
			
		}
		//--- if actual rows exceed the maxrows, reset it
		if(rows>maxrows) {
			rows=maxrows;
		}
		String s = MessageFormat.format(RB.getString("labels.data.loading.fmt.txt"), 
				new Object[] {Integer.valueOf(rows),Integer.valueOf(cols)});
		return s;
	}
	private void clear() {
		// The timer stops before the window is disposed, so no tick touches a closed window.
		// Nulling both fields makes repeat calls do nothing.
		if(_timer !=null) {
			_timer.stop();
			_timer=null;
		}
		if(_progressWindow !=null) {
			_progressWindow.dispose();
			_progressWindow=null;
		}
	}
}
