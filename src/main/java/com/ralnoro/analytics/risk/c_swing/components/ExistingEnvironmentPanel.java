package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.risk.c_shared.models.EnvShortInfo;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Displays existing environment entries in a GUI format; contains logic to 
 *   dynamically populate the gui components with a thread.
 */
public class ExistingEnvironmentPanel 
{
	/** All visible components are placed on this panel. */
	protected JPanel _panel;
	/** The display lives inside this scroll; has table in it */
	protected JScrollPane _scrollPane;
	/** Provides view for environments; table syntax for 2D array of data */
	protected JTable _table;

	/** Column headers for table */
	protected static final int COLUMN_NAME      = 0;
	/** Column headers for table */
	protected static final int COLUMN_ID        = 1;
	/** Column headers for table */
	protected static final int COLUMN_DATE      = 2;
	/** Column headers for table */
	protected static final int COLUMN_DESC      = 3;
	/** Column headers for table */
	protected static final int COLUMN_PATH      = 4;
	/** Column headers for table */
	protected static final int COLUMN_OMR       = 5;
	/** Number of table columns */
	protected static final int COLUMN_COUNT     = 6;

	/** Flag; T=don't display non-sample envs in table; F=table displays all */
	protected boolean _onlyDisplaySamples = false;

	/** User userid; non-null only if this is NOT current user used */
	protected String _requestedUserId = null;

	/** Headerstring retrieved from RB; usually set after class is built */
	protected JLabel _headerString = null;

	/** Table cell coloring snag: For accessibility */
	protected Color _tableEnableBG = null;
	/**
	 * Background used while the table is disabled. It is borrowed from the header label so a
	 * disabled table reads like surrounding non-editable content.
	 */
	protected Color _tableDisabledBG = null;

	/** Flag that reflects the entire component enabled state; default */
	protected boolean _enabled = true;

	///////////////////////////////////////////////////
	// Constructors
	///////////////////////////////////////////////////

	/** Display all env names/id for user */
	public ExistingEnvironmentPanel()
	{
		super();

	} //done const

	///////////////////////////////////////////////////
	// Methods
	///////////////////////////////////////////////////
	
	/**
	 * Returns display of environments as defined in constructor.
	 * Factory method will return same object unless {@link #destroy} is called.
	 */
	public JPanel getExistingEnvironmentPanel() 
	{
		// Returns the cached panel. After destroy() sets _panel to null, the next call builds a
		// whole new panel and table.
		if (_panel != null) return _panel;

		/////////////////////////////////
		// Main panel
		/////////////////////////////////

		_panel = new JPanel(new GridBagLayout());

		/////////////////////////////////
		// Header label for whole thing
		///////////////////////////////////

		final String text =
			getRB().getString(
				"ExistingEnvironmentPanel.input.open.title" );
		_headerString = new JLabel(text);

		/////////////////////////////////
		// Table for existing envs;
		//   existing envs (maybe empty)
		///////////////////////////////////

		_table = new JTable();

		//put an empty table in
		this.setTableData(null);
		// Captured only after a model is installed, so the enabled color is the table's own
		// default. setEnabled swaps between these two.
		_tableEnableBG = _table.getBackground(); //accessibility tracking
		_tableDisabledBG = _headerString.getBackground();
	
		//Make rows a bit taller
		_table.setRowHeight(_table.getRowHeight()*2);
	
		//Only one selection
		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	
		//Make scroller for table
		_scrollPane = new JScrollPane(_table);

		///////////////////////////////////
		// Wrap all with panel
		///////////////////////////////////

		//header
		GridBag.addTo(_panel,
			_headerString,
			0, 0, 1, 1, 0, 0,
			new Insets(7,7,7,7));

		//table scroll
		GridBag.addTo(_panel,
			_scrollPane,
			0, 1, 1, 1, .1, .1,
			new Insets(0,7,7,7));

		//pad bounds of panel
		_panel.setBorder( BorderFactory.createEmptyBorder(15,10,10,10) );

		return _panel;

	} //done ()

	/**
	 * Sets the entire component as enabled/disabled.
	 * @param b t=enable component.
	 */
	public void setEnabled(boolean b)
	{
		// Does nothing until the panel has been built.
		if (_panel == null || _table == null) return;

		//treat local panels as well...though this guy probably never going
		//  to be disabled...covered in case
		_panel.setEnabled(b);
		_table.setEnabled(b);
		_scrollPane.setEnabled(b);
		_scrollPane.getViewport().setEnabled(b);

		//clear the table contents when disabled
		if (!b) setTableData(null);

		_table.setBackground(b? _tableEnableBG : _tableDisabledBG);
	} //done setEnabled()

	/**
	 * Returns name of the selected env.
	 * Will return null, if no row selected in table.
	 */
	public String getSelectedEnvironmentName()
	{
		// -1 means no row is selected. A blank or whitespace-only name also yields null, so
		// placeholder rows never count as a selection.
		final int rc = _table.getSelectedRow();
		if (rc == -1) return null;

		final Object foo = _table.getValueAt(rc, COLUMN_NAME);
		if (foo == null) return null;

		String boo = String.valueOf(foo);
		return boo.trim().length() == 0? null : boo;
	} //done ()

	/** 
	 * Tests if table empty; row count 0, or row 0 entry empty.
	 * External container may use to enable/disable.
	 */
	public boolean isEmpty()
	{
		if (_table == null) return true; //extreme issue

		// A blank model still has 5 placeholder rows. So "empty" also means the first row has no
		// name: null or only whitespace.
		if (_table.getRowCount() == 0) return true;
		
		final String name = (String) _table.getValueAt(0, this.COLUMN_NAME);
		//Built object, empty or not; ok..
		return name == null || name.trim().length() == 0;
	} //done ()

	/**
	 * Request thread to fetch data, which will automatically display table.
	 * Assumes is OK to invoke server operations; asserts session is valid.
	 * Table will display progress meter upon start; serverside automatically
	 *   invoked on background thread.
	 */
	public void populateModel(Session sesh)
	{
		PopulateExistingEnvs tr = new PopulateExistingEnvs(sesh);
		tr.start();
	} //done populateModel()

	/**
	 * This flag is used before populateModel to determine display logic
	 *   for samples--don't display anything but samples relevant to the GUI.
	 * This will also impact column hiding; caller should constuct an instance
	 *   of this class for each situation they anticipate...too much special
	 *   setCol/col=0 logic.
	 */
	public void setOnlyDisplaySamples(boolean b)
	{
		_onlyDisplaySamples = b;
	} //done ()
	public boolean getOnlyDisplaySamples()
	{
		return _onlyDisplaySamples;
	} //done ()

	/**
	 * If provided, will use this value as the "other" user to for fetching
	 *   environments.
	 */
	public void setRequestedUserId(String usrId)
	{
		_requestedUserId = usrId;
	} //done ()
	public String getRequestedUserId()
	{
		return _requestedUserId;
	} //done ()

	////////////////////////////////////
	// Dialog-specific get's
	////////////////////////////////////

	/**
	 * Returns path of the selected env.
	 * Will return null, if no row selected in table.
	 */
	public String getSelectedEnvPath()
	{
		final int rc = _table.getSelectedRow();
		if (rc == -1) return null;

		final Object foo = _table.getModel().getValueAt(
			_table.convertRowIndexToModel(rc), COLUMN_PATH);
		if (foo == null) return null;

		String boo = String.valueOf(foo);
		return boo.trim().length() == 0? null : boo;
	} //done getSelectedEnvPath()

	///////////////////////////////////
	// Actions
	///////////////////////////////////
	
	/** 
	 * Finishes cleaning up big references, but does NOT isolate new
	 *   invocations of getExistingEnvironmentPanel() instance.
	 * May invoke as part of the dialog container.
	 */
	public void destroy()
	{
		_panel = null;

		_scrollPane = null;

		if (_table != null) 
		{
			_table.setModel( new DefaultTableModel() );
			_table = null;
		}

		_requestedUserId = null;
		_headerString = null;
		_tableEnableBG = null;
		_tableDisabledBG = null;
		return;
	} //done destroy()
	
	/** done, dump */
	public void dispose() { destroy(); }

	///////////////////////////////////////////////////
	// Private methods
	///////////////////////////////////////////////////

	/**
	 * Standard get for header column names for existing environments table.
	 * @return { env name, owner id, created date, description, path, OMR (blank) }
	 */
	protected Vector<String> getExistTableColumnNames()
	{
		// Prefilling with "" means every slot holds a string, even if an assignment below is
		// removed. Slots are filled by COLUMN_* index, so statement order does not matter.
		String[] names = new String[ COLUMN_COUNT ];
		Arrays.fill(names, ""); //ensure init'd

		final ResourceBundle RB = getRB();

		names[COLUMN_NAME] = 
			RB.getString(
				"ExistingEnvironmentPanel.existTables.envName.txt");
		names[COLUMN_ID]   = 
			RB.getString(
				"ExistingEnvironmentPanel.existTables.ownerId.txt");
		names[COLUMN_DESC]   = 
			RB.getString(
				"ExistingEnvironmentPanel.existTables.description.txt");
		names[COLUMN_PATH] = 
			RB.getString(
				"ExistingEnvironmentPanel.existTables.path.txt");
		names[COLUMN_DATE] = 
			RB.getString(
				"ExistingEnvironmentPanel.existTables.createdDate.txt");

		//hidden column; no header needed
		names[COLUMN_OMR   ] = ""; //not used

		Vector<String> v = new Vector<String>();
		v.addAll( java.util.Arrays.asList(names) );
		return v;
	} //done ()

	/**
	 * This replaces the current to change the display of df table row(s).
	 * If supply is null, the defaults are put in table.
	 * @param envDataVector rows of Strings, using COLUMN_* labels for format.
	 *   Set to null to clear display.
	 */
	protected void setTableData(Vector<Vector<String>> envDataVector)
	{
		//rip out table data explicitly--caller may want an empty table
		DefaultTableModel dtm = new DefaultTableModel(
			getExistTableColumnNames(), 5)
		{
			public boolean isCellEditable(int row, int col)
			{
				return false; //make cells uneditable by user
			}
		};

		// A non-null vector replaces the placeholder rows completely, even when it holds zero
		// rows.
		if (envDataVector != null)
			dtm.setDataVector(envDataVector, getExistTableColumnNames());

		_table.setModel(dtm);

		/////////////////////////////////
		// Tweak up column widths
		/////////////////////////////////

		TableColumnModel tcm = _table.getColumnModel();
		TableColumn tc = null;

		//user id column
		tc = tcm.getColumn(COLUMN_ID);
		tc.setPreferredWidth(90);

		//get created date to fit better
		tc = tcm.getColumn(COLUMN_DATE);
		tc.setPreferredWidth(140);
	
		//give the path column the most room
		tc = tcm.getColumn(COLUMN_PATH);
		tc.setPreferredWidth(357);

		tc.setMinWidth(100);
		
		//set wrapping renderer for the path column
		tc.setCellRenderer(new MultiLineCellRenderer()); 

		tc = tcm.getColumn(COLUMN_NAME);
		tc.setMinWidth(100);
		tc.setPreferredWidth(120);

		tc = tcm.getColumn(COLUMN_DESC);
		tc.setPreferredWidth(156);
		
		// Count taken before any removal. Removing from the view leaves the model data in place,
		// so hidden columns can still be read from the model.
		int size = tcm.getColumnCount();

		//Don't display OMR column
		if (size >= COLUMN_COUNT)
			_table.removeColumn( tcm.getColumn(COLUMN_OMR) );

		//Don't display date and owner cols when showing samples
		if (
			size >= COLUMN_OMR
		&&	this.getOnlyDisplaySamples()
		)
		{
			// DATE (2) is removed before ID (1). Doing ID first would shift DESC into index 2 and
			// remove it instead.
			_table.removeColumn( tcm.getColumn(COLUMN_DATE) );
			_table.removeColumn( tcm.getColumn(COLUMN_ID) );
		}

		return;
	} //done setTableData

	///////////////////////////////////////////////////
	// Private classes
	///////////////////////////////////////////////////
	/**
	 * This background thread requests and updates the apperence of the panel
	 *   while this is being requested.  When the results are returned,
	 *   the gui will be updated to reflect the actual envs available
	 *   for this user.
	 */
	protected class PopulateExistingEnvs extends Thread
	{
		public Exception exception = null;
		public List<EnvShortInfo> _environments = null; //resulting envs
		protected Session _session = null;

		/** 
		 * Provide session for serverside
		 * @param sesh must be a valid, non-null session.
		 */
		public PopulateExistingEnvs(Session sesh)
		{
			super();
			_session = sesh;
		} //done constr

		/**
		 * Initiate a new thread; ask for environments.
		 */
		public void run()
		{
			//Step 1: Get gui ready
			try
			{
				// Blocks this worker until the busy indicator and header are on screen, so the
				// server call starts only after that. invokeAndWait is allowed here because run()
				// executes on the worker thread, not the event thread.
				SwingUtilities.invokeAndWait(
					new Runnable() {
						public void run() {
							// A failure here is recorded but does not stop serverSide().
							// finalSwingStuff reports it later.
							try { initialSwingStuff(); }
							catch(Exception ex) { exception = ex; }
						}
					}
				);

				//Step 2: server side
				serverSide();
			}
			catch (RuntimeException re) { exception = re; } //catch quietly
			catch (Exception ex)  	{ exception = ex; }

			//Step 3: Set details
			SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						try { finalSwingStuff(); }
						catch(Exception ex) { ex.printStackTrace(); }
					}
				}
			);

		} //done run()

		/**
		 * Gets the table, table model, and separation gui cues ready
		 *  for presentation, for background thread being populated.
		 * This needs to be run on the event thread.
		 */
		public void initialSwingStuff()
		{
			//IMPORTANT: call before table model changing created
			PromptBuilder.setBusy(
				true,
				getRB().getString(
					"ExistingEnvironmentPanel.retrievingExistingEnvironments.txt"
				),
				_panel
			);

			//show placeholder for selection area
			String text = getOnlyDisplaySamples()?
				getRB().getString("ExistingEnvironmentPanel.input.sample.title")
			:	getRB().getString("ExistingEnvironmentPanel.input.open.title");

			//label above table
			_headerString.setText(text);

			return;
		} //done initialSwingStuff(...)

		/** Populate instance var, _environments, with the results */
		public void serverSide()
			throws RiskException
		{
			// A null requested user id is passed through as is.
			List<EnvShortInfo> envs =
				_session.getEnvShortInfoFromOMRandLibrefs(
					ExistingEnvironmentPanel.this.getRequestedUserId()
				);

			List<EnvShortInfo> constraintedEnvs = new ArrayList<EnvShortInfo>();

			//if only want samples, remove the other guys
			if (envs != null)
			{
				if (ExistingEnvironmentPanel.this.getOnlyDisplaySamples())
				{
					for (int ei=0; ei<envs.size(); ++ei)
					{
						EnvShortInfo env = envs.get(ei);
						if (!env.isSample()) continue;

						constraintedEnvs.add(env);
					}
				}
				else //use as is
					constraintedEnvs = envs;
			}

			_environments = constraintedEnvs;
			return;
		} //done serverside(...)

		/**
		 * Set table data with wired results, deactivate bar.
		 * This needs to be run as an invokeLater
		 */
		public void finalSwingStuff()
		{
			//Earlier steps failed: clear table and report
			if (exception != null)
			{
				// The earlier error wins. No rows are built, and the table goes back to its blank
				// placeholder rows.
				setTableData(null);
				UnhandledExceptionPrompt.handleUnhandledException(_panel, exception);
			}
			else
			{
			///Step 1: Set table data
			try
			{
				Vector<Vector<String>> data = new Vector<Vector<String>>();

				if (_environments != null)
				for (
					int ei=0;
					ei < _environments.size();
					ei++
				)
				{
					EnvShortInfo env = _environments.get(ei);
					Object[] columns = new Object[ COLUMN_COUNT ];
					// Unset cells are "" rather than null. A blank owner id, a null path, or an
					// unknown date is shown as ".".
					java.util.Arrays.fill(columns, ""); //ensure init'd

					columns[COLUMN_NAME] = env.getEnvFullName();
					columns[COLUMN_ID  ] =
						env.getOwnerUserId() == null 
						|| env.getOwnerUserId().trim().length() == 0? "." :
						env.getOwnerUserId().trim();

					columns[COLUMN_DESC] =
						env.getDescription() == null?
						"" : env.getDescription().trim();
					columns[COLUMN_PATH] =
						env.getPath() == null? "." : env.getPath().trim();

					//cols[COLUMN_OMR] reflects if ref or not-not used
					columns[COLUMN_OMR   ] = env.inOMR();

					//created date, if known
					long ts = env.getPublishDate();
					// A timestamp of 0 or less counts as unknown. Otherwise it is formatted with
					// the default locale's short date and time style.
					if (ts > 0)
						columns[COLUMN_DATE] = 
							DateFormat.getInstance().format(
								new Date( env.getPublishDate() )
							).trim();
					else
						columns[COLUMN_DATE] = ".";

					data.add( new Vector(Arrays.asList(columns)) );
				}

				setTableData(data);
			}
			catch (Exception ex) { exception = ex; }
			finally
			{
				try
				{
					if (exception != null)
					{
						final String msg = getRB().getString(
							"InitialEnvironmentDialog.existingLoadFailure.txt"
						);
						UserMessage.showErrorMessage(_panel, msg);
						System.err.println(msg + "=" +exception.getMessage());
						exception.printStackTrace();
					}
				}
				catch (Exception ex) { if (exception != null) 
					exception.printStackTrace(); }
			}
			}

			// Runs on both paths so the busy indicator never stays on. Failures here are ignored.
			try { PromptBuilder.setBusy(false, null, _panel); }
			catch (Exception w) { }

		} //done finalSwingStuff()

	} //done class PopulateExistingEnvs

	/** Place text wrapping logic into a default renderer */
	class MultiLineCellRenderer extends JTextArea implements TableCellRenderer 
	{
		/**
		 * One instance renders every path cell. Each call therefore resets colors, border and
		 * text, since state from the previous cell would otherwise carry over.
		 */
		public MultiLineCellRenderer() 
		{
			setLineWrap(true);
			setWrapStyleWord(true);
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(
			JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
		{
			if (isSelected) 
			{
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} 
			else 
			{
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
			setFont(table.getFont());

			if (hasFocus) 
			{
				setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
				if (table.isCellEditable(row, column)) 
				{
					setForeground(UIManager.getColor("Table.focusCellForeground"));
					setBackground(UIManager.getColor("Table.focusCellBackground"));
				}
			} 
			else 
			{
				setBorder( BorderFactory.createEmptyBorder(1,2,1,2) );
			}
			// A null value renders as an empty cell.
			setText((value == null) ? "" : value.toString());
			return this;
		} //done ()
	} //done ()

	///////////////////////////////////
	// Resource Bundle
	///////////////////////////////////

	/** Easily associate RB */
	protected ResourceBundle getRB()
	{
		// Resource keys are looked up in the bundle associated with this class.
		return ResourceManager.getResourceBundle( ExistingEnvironmentPanel.class );
	} //done getRB()

} //~class
