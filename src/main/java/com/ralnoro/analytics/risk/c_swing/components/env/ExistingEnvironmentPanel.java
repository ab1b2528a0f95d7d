/*
 * Builds a Swing panel with a read-only, single-selection table of environments and fills it in
 * the background. populateModel starts a PopulateExistingEnvs thread. That thread first sets the
 * busy indicator and header on the event thread and waits for them. It then fetches environment
 * summaries from the Session off the event thread and filters them by the sample flags. Finally,
 * back on the event thread, it turns them into rows and swaps in a new table model. The flags and
 * requested user id are read by that thread, so set them before calling populateModel.
 * getExistingEnvironmentPanel must run first, since selection queries use _table directly.
 */
package com.ralnoro.analytics.risk.c_swing.components.env;

import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.risk.c_shared.models.EnvShortInfo;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.BrowserModel;
import com.ralnoro.analytics.risk.c_swing.components.ImageCache;
import com.ralnoro.analytics.risk.c_swing.components.MultiLineCellRenderer;
import com.ralnoro.analytics.risk.c_swing.components.PromptBuilder;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsIconTableColumn;
import com.ralnoro.workspace.WsStringTableColumn;
import com.ralnoro.workspace.WsTable;

import java.awt.Color;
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
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

public class ExistingEnvironmentPanel {

	/**
	 * Built lazily by getExistingEnvironmentPanel; null before that call and again after destroy.
	 */
	protected JPanel _panel;
	protected JScrollPane _scrollPane;
	protected WsTable _table = null;

	/**
	 * Remembered by the two-argument populateModel so the one-argument overload reuses the last
	 * choice; it has no effect while _onlyDisplaySamples is true.
	 */
	protected boolean _includeSamples = true;


	/**
	 * Positions both in each row vector and in the model's column array; COLUMN_COUNT must stay
	 * equal to the number of these (seven).
	 */
	protected final static int COLUMN_TYPE = 0;
	protected final static int COLUMN_NAME = 1;
	protected final static int COLUMN_ID   = 2;
	protected final static int COLUMN_DATE = 3;
	protected final static int COLUMN_DESC = 4;
	protected final static int COLUMN_PATH = 5;
	protected final static int COLUMN_OMR = 6;


	protected final static int COLUMN_COUNT = 7;


	/**
	 * Captured once when the panel is built: the enabled color from the fresh table, the disabled
	 * color from the header label.
	 */
	protected Color _tableEnableBG = null;
	protected Color _tableDisabledBG = null;

	/**
	 * When true, only sample environments are listed, the header switches to the sample title, and
	 * the date and owner columns are hidden.
	 */
	protected boolean _onlyDisplaySamples = false;

	/**
	 * Passed unchanged to the session lookup in serverSide; null unless set.
	 */
	protected String _requestedUserId = null;

	protected JLabel _headerString = null;

	protected boolean _enabled = true;



	/**
	 * Repeated calls return the same panel until destroy clears it, after which a new panel and
	 * table are built.
	 */
	public JPanel getExistingEnvironmentPanel(){
		if(_panel != null ){ return _panel;}



		_panel = new JPanel(new GridBagLayout());

		String text  =  getRB().getString("ExistingEnvironmentPanel.input.open.title");
		_headerString = new JLabel(text);



		_table = new WsTable(new EnvironmentTableModel());

		_tableEnableBG = _table.getBackground();
		_tableDisabledBG = _headerString.getBackground();


		_table.setEditable(false);

		_table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Doubles the default row height, giving room for the multi-line path cells.
		_table.setRowHeight(_table.getRowHeight() * 2);

		_table.setCellSelectionEnabled(false);
		_table.setRowSelectionAllowed(true);

		// Hides columns on the new table; the same hiding is reapplied each time setTableData
		// installs a model.
		manageColumnDisplay();


		_scrollPane = new JScrollPane(_table);

		GridBag.addTo(_panel, _headerString, 0, 0, 1, 1,
				0.0, 0.0,
				new Insets(7, 7, 7, 7));

		GridBag.addTo(_panel, _scrollPane, 0, 1, 1, 1,
				0.1, 0.1,
				new Insets(0, 7, 7, 7));

		_panel.setBorder(BorderFactory.createEmptyBorder(15, 10, 10, 10));
		return _panel;
	}


	/**
	 * Does nothing before the panel exists; the viewport background is set to match the table so
	 * the empty area below the rows shares its color.
	 */
	public void  	setEnabled(boolean	 enabled){
		if(_panel == null || _table == null){
			return;
		}
		_panel.setEnabled(enabled);
		_table.setEnabled(enabled);
		_table.setBackground( enabled ? _tableEnableBG : _tableDisabledBG );

		_scrollPane.setEnabled(enabled);

		JViewport port = _scrollPane.getViewport();
		if(port != null){
			port.setBackground( _table.getBackground() );
		}

		_scrollPane.getViewport().setEnabled(enabled);

		// Disabling discards the listed rows; enabling again does not reload them, so
		// populateModel must be called to refill.
		if(enabled == false){
			setTableData(null);
		}


		if(_panel == null || _table == null){
			return;
		}
	}



	/**
	 * Reads the name in view coordinates; returns null when nothing is selected or the name is
	 * blank.
	 */
	public String getSelectedEnvironmentName(){
		int selectedRow = _table.getSelectedRow();
		if(selectedRow == -1){
			return null;
		}

		Object item =
			_table.getValueAt(selectedRow, COLUMN_NAME);
		if(item == null){
			return null;
		}

		String name =  String.valueOf(item);
		if(name.trim().length() == 0){
			return null;
		}

		return name;
	}

	/**
	 * Only the first row is checked, so a table whose first name is blank counts as empty.
	 */
	public boolean isEmpty(){
		if(_table == null){  return true; }
		if( _table.getRowCount() == 0){  return true; }

		String firstEnvName =  (String)_table.getValueAt(0, COLUMN_NAME);
		if( firstEnvName == null ||  firstEnvName.trim().length() == 0){  return true; }

		return false;
	}


	public void populateModel(Session session ){
		populateModel(session, _includeSamples);
	}

	/**
	 * Returns at once; the table changes later on the event thread. If it is called again before a
	 * load finishes, each thread replaces the model, and whichever finishes last wins.
	 */
	public void populateModel(Session session, boolean includeSamples){


		_includeSamples = includeSamples;

		PopulateExistingEnvs thread = new PopulateExistingEnvs(session);
		thread.start();
	}


	public void  setOnlyDisplaySamples(boolean onlyDisplaySamples){
		_onlyDisplaySamples = onlyDisplaySamples;
	}

	public boolean getOnlyDisplaySamples(){
		return _onlyDisplaySamples;
	}

	public boolean getIncludeSamples(){
		return _includeSamples;
	}


	public void setRequestedUserId( String userId){
		_requestedUserId = userId;
	}

	public String getRequestedUserId(){
		return _requestedUserId;
	}


	/**
	 * The selected view row is converted to a model row and the path is read from the model, so
	 * sorting or hidden columns cannot shift it.
	 */
	public String getSelectedEnvPath(){
		int selectedRow = _table.getSelectedRow();
		if(selectedRow == -1){
			return null;
		}

		Object item =
			_table.getModel().getValueAt(_table.convertRowIndexToModel(selectedRow), COLUMN_PATH);
		if(item == null){
			return null;
		}

		String name =  String.valueOf(item);
		if(name.trim().length() == 0){
			return null;
		}

		return name;
	}






	/**
	 * The table gets an empty model before its reference is dropped; a later
	 * getExistingEnvironmentPanel call rebuilds everything.
	 */
	public void destroy(){
		_panel = null;
		_scrollPane = null;

		if(_table != null){
			_table.setModel(new EnvironmentTableModel());
			_table = null;
		}

		_requestedUserId = null;

		_headerString = null;
	}


	public void dispose(){
		destroy();
	}





	/**
	 * Always builds a fresh model: null input gives an empty one. The model is returned even when
	 * no table exists to receive it.
	 */
	protected EnvironmentTableModel setTableData(Vector<Vector<String>> dataVector){
		EnvironmentTableModel t = new EnvironmentTableModel();

		if(dataVector != null){
			t.clear();
			for( int i = 0; i < dataVector.size(); i++){
				t.insertRow( i -1, dataVector.get(i));
			}
		}

		if(_table != null ){
			_table.setModel(t);
		}

		manageColumnDisplay();

		return t;
	}







	/**
	 * The OMR column is always hidden; this method only hides columns, so leaving sample-only mode
	 * does not bring date or owner back on its own.
	 */
	protected void manageColumnDisplay(){
		if(_table == null){ return; }

		_table.hideColumn(COLUMN_OMR);

		if( getOnlyDisplaySamples() ){
			_table.hideColumn(COLUMN_DATE);
			_table.hideColumn(COLUMN_ID);
		}
	}









	/**
	 * Defines titles and widths for every column index; isCellEditable returns false for every
	 * cell.
	 */
	protected class EnvironmentTableModel extends BrowserModel {
		public EnvironmentTableModel(){
			super();

			m_aColumns = new WsAbstractTableColumn[COLUMN_COUNT];
			ResourceBundle RB =  getRB();

			// Fixed 20-pixel icon column; the override turns off resizing whenever a TableColumn
			// exists.
			m_aColumns[COLUMN_TYPE] = new WsIconTableColumn(COLUMN_TYPE, " " , 20){
				public TableColumn getTableColumn(){
					TableColumn tc = super.getTableColumn();
					if(tc == null) { return null; }
					tc.setResizable(false);
					return tc;
				}
			};

			m_aColumns[COLUMN_NAME] = new WsStringTableColumn(COLUMN_NAME,
					RB.getString("ExistingEnvironmentPanel.existTables.envName.txt") , 120 );

			m_aColumns[COLUMN_ID] = new WsStringTableColumn(COLUMN_ID,
					RB.getString("ExistingEnvironmentPanel.existTables.ownerId.txt"), 90);

			m_aColumns[COLUMN_DESC] = new WsStringTableColumn(COLUMN_DESC,
					RB.getString("ExistingEnvironmentPanel.existTables.description.txt"), 156);

			m_aColumns[COLUMN_PATH] = new WsStringTableColumn(COLUMN_PATH,
					RB.getString("ExistingEnvironmentPanel.existTables.path.txt"), 357);
			m_aColumns[COLUMN_PATH].setCellRenderer( new MultiLineCellRenderer() );

			m_aColumns[COLUMN_DATE] = new WsStringTableColumn(COLUMN_DATE,
					RB.getString("ExistingEnvironmentPanel.existTables.createdDate.txt"), 140);

			// Holds the inOMR value with an empty title; manageColumnDisplay hides it.
			m_aColumns[COLUMN_OMR] = new WsStringTableColumn(COLUMN_OMR, "", 2);
		}

		public boolean isCellEditable(int row, int column){
			return false;
		}
	}





	/**
	 * The exception field is shared by all three phases; any phase may set it, and finalSwingStuff
	 * decides what to show from it.
	 */
	protected class PopulateExistingEnvs extends Thread {

		public Exception exception = null;
		public List<EnvShortInfo> _environments = null;
		protected Session _session = null;



		public PopulateExistingEnvs(Session session){
			_session = session;
		}

		public void run(){
			try {
				// invokeAndWait blocks until the busy indicator and header are set. An error there
				// is recorded, but serverSide still runs.
				SwingUtilities.invokeAndWait(
						new Runnable(){
							public void run(){
								try {
									initialSwingStuff();
								} catch (Exception e) { exception = e; }
							}
						});

				// Runs on this worker thread so the event thread stays free during the server
				// call.
				serverSide();
			} catch (RuntimeException re) {
				exception = re;
			} catch(Exception e){
				exception = e;
			}


			// Always queued, on success or failure, so the busy indicator is always cleared.
			SwingUtilities.invokeLater(
					new Runnable(){
						public void run(){
							try {
								finalSwingStuff();
							} catch (Exception e) { e.printStackTrace(); }
						}
					});

		}

		public void initialSwingStuff(){
			PromptBuilder.setBusy( true,
					getRB().getString("ExistingEnvironmentPanel.retrievingExistingEnvironments.txt"),
					_panel);


			String text =
				getOnlyDisplaySamples() ? getRB().getString("ExistingEnvironmentPanel.input.sample.title")
						: getRB().getString("ExistingEnvironmentPanel.input.open.title");
			_headerString.setText(text);
		}

		/**
		 * Sample-only mode takes precedence over includeSamples. For example, three environments
		 * with one sample give one row in sample-only mode, two with samples excluded, and three
		 * otherwise. A null list gives an empty one.
		 */
		public void serverSide() throws RiskException{
			List<EnvShortInfo> envs = _session.getEnvShortInfoFromOMRandLibrefs(getRequestedUserId());

			List<EnvShortInfo> constraintedEnvs = new ArrayList<EnvShortInfo>();

			if(envs != null){
				if( getOnlyDisplaySamples() ){
					EnvShortInfo env = null;
					for(int i = 0 ; i < envs.size(); i++){
						env = envs.get(i);
						if( env.isSample() ){
							constraintedEnvs.add(env);
						}
					}
				}else if ( getIncludeSamples()  == false){
					EnvShortInfo env = null;
					for(int i = 0 ; i < envs.size(); i++){
						env = envs.get(i);
						if( env.isSample() == false){
							constraintedEnvs.add(env);
						}
					}
				}else{
					constraintedEnvs = envs;
				}
			}

			_environments = constraintedEnvs;
		}


		/**
		 * On failure the table is emptied and the unhandled-exception prompt shown; otherwise rows
		 * are built. The finally block always clears the busy state.
		 */
		public void finalSwingStuff(){
			try{
				if(exception != null){

					setTableData(null);

					UnhandledExceptionPrompt.handleUnhandledException( _panel, exception);

				}else{

					try {

						ImageIcon  envIcon = null;
						ImageIcon	 envSampleIcon = null;
						try {
							// If icon lookup fails, the icons stay null, and rows are still built
							// with null in the type column.
							envIcon = ImageCache.getIcon("env.gif");
							envSampleIcon =  ImageCache.getIcon("envSample.gif");
						} catch (Exception ingore) { }


						Vector<Vector<String>> data = new Vector<Vector<String>>();
						if(_environments != null){
							for( int i = 0; i < _environments.size(); ++i){
								EnvShortInfo env = _environments.get(i);
								Object[] columns = new Object[COLUMN_COUNT];
								// Prefilling with empty strings keeps every cell non-null even for
								// columns not set below.
								Arrays.fill(columns, "");

								columns[COLUMN_TYPE] =   env.isSample() ?  envSampleIcon : envIcon;
								columns[COLUMN_NAME] =  env.getEnvFullName();
								// A period stands in for a missing owner, path or date.
								columns[COLUMN_ID] = (env.getOwnerUserId() != null && env.getOwnerUserId().trim().length() != 0) ? env.getOwnerUserId().trim() : ".";
								columns[COLUMN_DESC] = env.getDescription() == null ? "" : env.getDescription().trim();
								columns[COLUMN_PATH] = env.getPath() == null ? "." : env.getPath().trim();
								columns[COLUMN_OMR] = env.inOMR();

								long publishDate = env.getPublishDate();
								// A non-positive publish date counts as absent; a positive one is
								// taken as epoch milliseconds and formatted with the default
								// locale format.
								if(publishDate > 0){
									columns[COLUMN_DATE] = DateFormat.getInstance().format(new Date(env.getPublishDate())).trim();
								}else{
									columns[COLUMN_DATE] = ".";
								}

								data.add(new Vector(Arrays.asList(columns)));
							}

						}

						setTableData(data);

					} catch (Exception e) { exception = e;}  finally {
						try {
							if(exception != null){
								String msg = ResourceManager.getResource(EnvironmentInitialPrompt.class, "EnvironmentInitialPrompt.existingLoadFailure.txt");
								UserMessage.showErrorMessage( _panel, msg);
								System.err.println(msg + "=" + exception.getMessage());
								exception.printStackTrace();
							}
						} catch(Exception willIgnore){
							if(exception != null){
								exception.printStackTrace();
							}
						}
					}

				}

			}finally{
				try {
					PromptBuilder.setBusy( false, null, _panel);
				} catch (Exception w) { }
			}
		}

	}





	/**
	 * Looked up on each call rather than cached.
	 */
	protected ResourceBundle getRB(){
		return ResourceManager.getResourceBundle( ExistingEnvironmentPanel.class);
	}



}
