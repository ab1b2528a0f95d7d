/*
 * Runs a Swing wizard that turns a SAS table into a mining data source, by submitting SAS code and
 * macros to the project's SAS workspace and reading back the WORK tables they write. Pages are
 * built by name in createNamedPage and call back into this class to load a table, advise on its
 * columns, set up target profiles and take an optional sample. Background steps run inside
 * WaitWindow.show, and each caller reads the shared _error field once show returns. Every WORK
 * table the steps create is recorded in tablesToCleanup and deleted on finish or cancel. finish
 * samples first, then creates the data source, cleans up, closes, and only then sets the status to
 * FINISH.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.impl.WorkspaceSessionSASService;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceCreationInterface;
import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.Table;
import com.ralnoro.analytics.eminer.TargetFactory;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.HelpDialog;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.util.SQL;
import com.ralnoro.apps.session.visuals.WaitWindow;
import com.ralnoro.swing.visuals.ImageView;
import com.ralnoro.swing.visuals.wizard.WizardPageInterface;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class DSWizard extends Wizard {

	/**
	 * Page name used by both initialize and createNamedPage; the two must match for the sample
	 * page to be built.
	 */
	public static String CREATE_SAMPLE_PAGE = "CreateSample";
	/**
	 * Property name that finish fires, with the new data source as the old value and the finish
	 * action as the new value.
	 */
	public static final String STR_FINISH = "finish";
	/**
	 * Catalog entry where saveSetupCode writes and readSetupCode reads the library setup code,
	 * using the device named below; createDataSource also passes it as LibnameCode when setupCode
	 * is set.
	 */
	static final String TEMP_SETUP_CODE_ENTRY = "WORK.META.LIBNAME.SOURCE";
	static final String TEMP_SETUP_CODE_DEVICE = "CATALOG";
	/**
	 * Provider keys handed to project.load: OMR by readOMRData, SAS by adviseOnTable and
	 * adviseOnTableWithoutWaitWindow.
	 */
	static final String OMR_TABLE_PROVIDER_KEY = "OMR";
	static final String OMS_TABLE_PROVIDER_KEY = "OMS";
	static final String SAS_TABLE_PROVIDER_KEY = "SAS";

	Map targetProfileMap = new HashMap();
	TargetFactory targetFactory;
	MiningDataSource dataSource;
	/**
	 * Filled by readTableMetadata from the first row of WORK.TABLEMETA, keyed by upper-cased
	 * column name, plus a FULLNAME entry.
	 */
	Map tableMeta = new HashMap();
	/**
	 * Copied first into the data source arguments, so the fixed keys that createDataSource adds
	 * afterwards override any of the same name; Name and Role are also read by getTableName and
	 * getTableRole.
	 */
	Map dsProperties = new HashMap();
	boolean hasTargetProfile;
	/**
	 * Qualified library.member name that every macro here runs on; set by the constructor,
	 * readOMRData and the adviseOnTable methods.
	 */
	String table;
	String id;
	private MiningNode miningNode;
	String setupCode;
	/**
	 * WORK member names, without a library, that cleanup deletes; a name added twice produces two
	 * delete statements.
	 */
	private List tablesToCleanup;
	MiningProject project;
	/**
	 * Holds a Throwable, or in adviseOnColumns a String, written by a background runnable; reset
	 * to null before the runnable starts.
	 */
	private Object _error;
	private boolean isDragAndDrop = false;
	private boolean addToProjectTree = false;
	private boolean isAdvanced = false;
	/**
	 * Starts as the string form of Utility.TWENTY; advanced column advising overwrites it, and
	 * getStatsMetadata passes it again to %EmAdviseStat.
	 */
	private String maxClassLevels = Utility.TWENTY.toString();
	private SASService sasService;
	private MiningDataSourceCreationInterface dsCreation;

	
	/**
	 * Replaced by each getRoleLevelCount call and returned by getSummaryModel, which gives null
	 * before the first call.
	 */
	private DefaultTableModel model;
	private static final ResourceBundle
	COMMON_COMPONENT_RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle");
	private Map samplePropertiesMap;
	/**
	 * True only after the %emSample submit succeeds; createDataSource adds the sample arguments
	 * only when it is set.
	 */
	private boolean doneSampling = false;
	public static final int FINISH = 1;
	public static final int CANCEL = -1;
	
	/**
	 * A non-null table skips the import pages, provided that advising on it succeeds.
	 */
	public DSWizard(MiningProject project, String table) {

		super(RB.getString("title.txt"), FINISH);

		tablesToCleanup = new ArrayList();

		this.table = table;
		this.project = project;
		initialize(table != null);
	}

	/**
	 * Sets up page sequence 
	 * @param adviseOnTableOnly true if a table was supplied to the wizard
	 */
	private void initialize(boolean adviseOnTableOnly) {

		setCloseWindowOnCancel(false);
		setPromptOnClose(false);

		buttonPanel.getButton("Help").setVisible(false);

		// If the supplied table cannot be loaded, the flag drops to false and the wizard falls
		// back to the full import path.
		if (adviseOnTableOnly && !adviseOnTable(table))
			adviseOnTableOnly = false;
		if (!adviseOnTableOnly) {
			addPage("ImportType");	  
			addPage("SASImport");
			addPage("OMRImport");
			addPage("EditSetupCode");
		}
		        // These pages are added on both paths, so the advising pages exist whether or
		        // not a table was supplied.
		        addPage("TableInfo");
				addPage("Advisor");
				addPage("EditColumns");
				addPage("DecisionMatrixPrompt");
				addPage("DecisionMatrix");
				addPage(CREATE_SAMPLE_PAGE);
				addPage("Attributes");
				addPage("Summary");		

				// Only the first page of the path is set here; the pages choose where to go next.
				if (!adviseOnTableOnly)
					setPath(new String[] { "ImportType" });
				else
					setPath(new String[] { "TableInfo" });

	}

	/**
	 * Builds the page for a registered name and returns null for any other; both decision-matrix
	 * pages share one title key.
	 */
	public WizardPageInterface createNamedPage(String pageName) {

		if (pageName.equals("ImportType"))
			return new DSImportPage(this, RB.getString("importtype.title.txt"));
		else if (pageName.equals("SASImport"))
			return new DSSASImportPage(this, RB.getString("sasimport.title.txt"));
		else if (pageName.equals("OMRImport"))
			return new DSOMRImportPage(this, RB.getString("omr.title.txt"));
		else if (pageName.equals("TableInfo"))
			return new DSTableInfoPage(this, RB.getString("tableinfo.title.txt"));
		else
			if (pageName.equals("EditSetupCode"))
				return new DSEditSetupCodePage(this, RB.getString("editcode.title.txt"));
			else if (pageName.equals("Advisor"))
				return new DSAdvisorPage(this, RB.getString("advisor.title.txt"));
			else if (pageName.equals("EditColumns"))
				return new DSColumnsPage(this, RB.getString("columns.title.txt"));
			else if (pageName.equals("DecisionMatrixPrompt"))
				return new DSDecisionMatrixPromptPage(this, RB.getString("decisionmatrix.title.txt"));
			else if (pageName.equals("DecisionMatrix"))
				return new DSDecisionMatrixPage(this, RB.getString("decisionmatrix.title.txt"));
			else if (pageName.equals("Attributes"))
				return new DSAttributesPage(this, RB.getString("attrs.title.txt"));
			else if (pageName.equals("Summary"))
				return new DSSummaryPage(this, RB.getString("summary.title.txt"), isDragAndDrop);
			else if (pageName.equals(CREATE_SAMPLE_PAGE))
				return new DSCreateSamplePage(this, RB.getString("createSample.title.txt"));
			else
				return null;

	}

	
	/**
	 * Keeps the view's natural preferred width and fixes only its height, so the status panel does
	 * not resize with each image.
	 */
	protected ImageView createWizardImageView() {
		imageView = new ImageView() {
			public Dimension getPreferredSize() {
				Dimension size = super.getPreferredSize();

				// this makes the pref height 305.
				size.height = 305;
				return size;
			}
		};

		imageView.setOpaque(false);
		imageView.setBackground(Color.black);

		return imageView;
	}

	
	public void setImage(String imageSource) {
		// Skip the default wizard image
		if (imageSource != null && imageSource.endsWith("WizardImage.gif"))
			return;

		try {
			JPanel statusImagePanel = getStatusImagePanel();
			// The panel is cleared first, so a null source leaves it empty.
			statusImagePanel.removeAll();
			if (imageSource != null) {
				// Do not reset if we're already at this source: it is
				// an expensive operation
				if (currentImageSource != imageSource) {
					imageView.setRelativeSourceClass(getClass());
					currentImageSource = imageSource;
					imageView.setSource(currentImageSource);
				}
				// The view is re-added on every call, even when the source is unchanged, because
				// removeAll detached it.
				statusImagePanel.setLayout(new BorderLayout());
				statusImagePanel.add(imageView, BorderLayout.NORTH);
			}

			statusImagePanel.revalidate();
			statusImagePanel.repaint();

		} catch (Throwable t) {
			// Image errors are only printed, so a missing image never stops the wizard.
			t.printStackTrace();
		}

	}
	protected String getTable() {
		return table;
	}

	/**
	 * Loads the table through the OMR provider in the background; returns false for a null table
	 * or a failed load, otherwise sets table to library.name from the loaded Table.
	 */
	protected boolean readOMRData(final Table t) {

		if (t == null)
			return false;
		_error = null;
		Runnable process = new Runnable() {
			public void run() {
				try {
					project.load(t, OMR_TABLE_PROVIDER_KEY);
				} catch (Throwable e) {
					_error = e;
				}
			}
		};
		WaitWindow.show(SwingUtilities.windowForComponent(this), RB
				.getString("sasimport.wait.title.txt"), RB
				.getString("sasimport.wait.message.txt"), process);
		if (_error != null) {
			ExceptionHandler.handle((Throwable) _error, this);
			_error = null;
			return false;
		}

		table = t.getLibrary() + "." + t.getName();
		return true;
	}

	/**
	 * Loads the named table through the SAS provider and then reads its metadata, both in the
	 * background; on success table takes the given name.
	 */
	protected boolean adviseOnTable(final String tableName) {
		final Table t = new Table();
		t.setID(tableName);
		_error = null;
		Runnable process = new Runnable() {
			public void run() {
				try {
					project.load(t, SAS_TABLE_PROVIDER_KEY);
					readTableMetadata();
				} catch (Throwable e) {
					_error = e;
				}
			}
		};
		WaitWindow.show(SwingUtilities.windowForComponent(this), RB
				.getString("sasimport.wait.title.txt"), RB
				.getString("sasimport.wait.message.txt"), process);
		// Queued for deletion whether or not the load succeeded, since the load may have written
		// the table before failing.
		tablesToCleanup.add("TABLEMETA");
		if (_error != null) {
			ExceptionHandler.handle((Throwable) _error, this);
			return false;
		}

		table = tableName;
		return true;
	}

	
	/**
	 * Same steps as adviseOnTable without the wait window; errors propagate to the caller, so it
	 * returns true whenever it returns.
	 */
	public boolean adviseOnTableWithoutWaitWindow(String tableName) throws Throwable {
		Table t = new Table();
		t.setID(tableName);
		project.load(t, SAS_TABLE_PROVIDER_KEY);
		readTableMetadata();
		
		tablesToCleanup.add("TABLEMETA");
		table = tableName;
		return true;	
	}

	/**
	 * Reads only the first row of WORK.TABLEMETA. For example, LIBNAME MYLIB and MEMNAME SALES
	 * give FULLNAME MYLIB.SALES; if either column is absent, string concatenation writes the text
	 * null in its place.
	 */
	private void readTableMetadata() throws Throwable {
		tableMeta.clear();
		ResultSet rs = SQL.executeQuery(project.getSASWorkspace().getDBConnection(),
		"SELECT * FROM WORK.TABLEMETA");
		try {
			ResultSetMetaData rsm = rs.getMetaData();
			int colCount = rsm.getColumnCount();
			rs.next();
			for (int i = 1; i <= colCount; i++) {
				String name = rsm.getColumnName(i).toUpperCase().trim();
				if (name.equals("CRDATE") || name.equals("MODATE")) {
					// CRDATE and MODATE become long date-time strings in the client locale; a null
					// timestamp is stored as null.
					DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Main.clientLocale);
					if (rs.getTimestamp(i) != null)
						tableMeta.put(name, df.format(new Date(rs.getTimestamp(i).getTime())));
					else
						tableMeta.put(name, rs.getTimestamp(i));
				} else if (name.equals("NCOLS") || name.equals("NOBS")) {
					// Counts arrive as Double and are truncated to Integer, so 5960.0 becomes
					// 5960.
					tableMeta.put(name, new Integer(((Double) rs.getObject(i)).intValue()));
				} else {
					// Other columns are stored trimmed, with null kept as null.
					String s;
					s = rs.getString(i);
					if (s != null) {
						s = s.trim();
					}
					tableMeta.put(name, s);
				}
			}
			String tableName = tableMeta.get("LIBNAME") + "." + tableMeta.get("MEMNAME");
			tableMeta.put("FULLNAME", tableName);
		} finally {
			if (rs != null)
				rs.close();
		}
  }

/**
 * Builds a read-only table with one row per ROLE and LEVEL pair and its column count. Headers come
 * from the common bundle key variables.<column>.txt, except the last, which comes from
 * summary.count.txt. A row INPUT, INTERVAL, 10 shows the texts of variables.ROLE.INPUT.txt and
 * variables.LEVEL.INTERVAL.txt and the string 10; a value with no bundle key makes ResourceBundle
 * throw MissingResourceException.
 */
public DefaultTableModel getRoleLevelCount() throws Throwable{
	
	ResultSet rs = null;
	model = new SummaryTableModel();
	
	String[] record;
	try {

		rs = SQL.executeQuery(project.getSASWorkspace().getDBConnection(),
		"SELECT  ROLE, LEVEL ,COUNT(*) AS COUNT FROM WORK.COLUMNMETABAK GROUP BY ROLE, LEVEL");
		ResultSetMetaData meta = rs.getMetaData();
		int colCount = meta.getColumnCount();
		String headers[] = new String[colCount];
		
		
		for(int h=1;h<=colCount;h++){
			if (h==colCount)
			headers[h-1] = RB.getString("summary.count.txt");
			else
			headers[h-1] = COMMON_COMPONENT_RB.getString("variables." + meta.getColumnName(h) + ".txt");
		}
		
		model.setColumnIdentifiers(headers);
		
		while(rs.next()){
			record = new String[colCount];
			record[0] = (rs.getString(1) != null) ? COMMON_COMPONENT_RB.getString("variables.ROLE." + rs.getString(1).trim() + ".txt") : "";
			record[1] = (rs.getString(2) != null) ? COMMON_COMPONENT_RB.getString("variables.LEVEL." + rs.getString(2).trim() + ".txt") : "";
			record[2] =   String.valueOf(rs.getInt(3));
			model.addRow(record);
		}
		
	}
	
	finally {
		if (rs != null)
			rs.close();
	}
	
	return model;

	}

	/** The SAS service of the project's SAS session, where the pages' work tables are. */
	public SASService getSASService() {
		// Created on the first call and reused afterwards.
		if (sasService == null)
			sasService = new WorkspaceSessionSASService(project.getSASWorkspace());
		return sasService;
	}

	/**
	 * The mid tier's session of the data source being created; null here: this wizard works in the
	 * project's SAS session, and the client is handed no data-source creation service.
	 */
	public MiningDataSourceCreationInterface getDSCreation() {
		return dsCreation;
	}

	/** The number of class targets of the columns metadata (see getTargetCount). */
	public int getTargetCountWIP() throws Throwable {
		return getTargetCount();
	}

	/**
	 * Copies into WORK.DECCOLUMNMETABAK the columns whose role is TARGET and whose level is not
	 * INTERVAL, then counts them; a binary target counts 1 and an interval target counts 0.
	 */
	protected int getTargetCount() throws Throwable {
		project.getSASWorkspace().submit("data WORK.DECCOLUMNMETABAK(KEEP=NAME LEVEL TYPE LABEL FORMAT);\n"
				+ "set WORK.COLUMNMETABAK;\n" + "if ((UPCASE(TRIM(ROLE)) ^= \"TARGET\") or (UPCASE(TRIM(LEVEL)) = \"INTERVAL\")) then delete;\n"
				+ "run;");

		int count = 0;
		ResultSet rs = null;
		try {
			rs = SQL.executeQuery(project.getSASWorkspace().getDBConnection(),
			"SELECT COUNT(*) FROM WORK.DECCOLUMNMETABAK");
			rs.next();
			// SQL COUNT comes back as a double and is cast to int.
			count = (int) rs.getDouble(1);
		} finally {
			if (rs != null)
				rs.close();
		}
		return count;
	}

	/**
	 * Builds and submits %EmAdviseColumns on table, writing WORK.COLUMNMETABAK and WORK.STATISTIC.
	 * With advanced set, properties must hold all eight keys as Integer or Boolean, since a
	 * missing key fails on the cast or the unboxing; returns false if the macro raised an error.
	 */
	protected boolean adviseOnColumns(Map properties, boolean advanced) {
		isAdvanced = advanced;
		// The exception variable is cleared before the macro runs, so a message left from an
		// earlier run is not read as a new failure.
		final StringBuffer buf = new StringBuffer("%global emexceptionstring;\n %let emexceptionstring=;\n" + "%EmAdviseColumns(");
		buf.append(table);
		String maxPercentMissing;
		String applyMaxPercentMissing;
		String intervalLevelLowerLimit;
		String applyIntervalLevelLowerLimit;
		String identifyEmptyColumns;
		String DBPassThrough;
		if (advanced) {
			maxPercentMissing = ((Integer) properties.get("MaxPercentMissing")).toString();
			applyMaxPercentMissing = ((Boolean) properties.get("ApplyMaxPercentMissing")).booleanValue() ? "Y" : "N";
			intervalLevelLowerLimit = ((Integer) properties.get("IntervalLevelLowerLimit")).toString();
			applyIntervalLevelLowerLimit = ((Boolean) properties.get("ApplyIntervalLevelLowerLimit")).booleanValue() ? "Y" : "N";
			// Stored in the field, not a local, so getStatsMetadata uses the same class-level
			// limit.
			maxClassLevels = ((Integer) properties.get("MaxClassLevels")).toString();
			String applyMaxClassLevels = ((Boolean) properties.get("ApplyMaxClassLevels")).booleanValue() ? "Y" : "N";
			identifyEmptyColumns = ((Boolean) properties.get("IdentifyEmptyColumns")).booleanValue() ? "Y" : "N";
			
			DBPassThrough = ((Boolean) properties.get("DBPassThrough")).booleanValue() ? "Y" : "N";
						
			buf.append(",\n applyIntervalLevelLowerLimit=").append(applyIntervalLevelLowerLimit);
			buf.append(",\n intervalLevelLowerLimit=").append(intervalLevelLowerLimit);
			buf.append(",\n applyMaxPercentMissing=").append(applyMaxPercentMissing);
			buf.append(",\n maxPercentMissing=").append(maxPercentMissing);
			buf.append(",\n applyMaxClassLevels=").append(applyMaxClassLevels);
			buf.append(",\n maxClassLevels=").append(maxClassLevels);
			buf.append(",\n identifyEmptyColumns=").append(identifyEmptyColumns);
			buf.append(",\n DBPassThrough=").append(DBPassThrough);
		} else {
			// Without advanced options every check is switched off, level detection is set to 0
			// and no statistics are computed.
			buf.append(",\n applyIntervalLevelLowerLimit=N" + ",\n applyMaxPercentMissing=N" 
			                             + ",\n  applyMaxClassLevels=N" 
			                             + ",\n identifyEmptyColumns=N" 
			                             + ",\n  maxLevelDetection=0");
		}
		
		buf.append(",\n outdata=WORK.COLUMNMETABAK\n ");
		buf.append(",\n computeStat=" + (advanced ? "Y" : "N"));
		buf.append(",\n statisticData=WORK.STATISTIC);\n ");
		// Adds a one-character DROP column set to N on every row of the column metadata.
		buf.append("data WORK.COLUMNMETABAK; \n" + "set WORK.COLUMNMETABAK;\n" + "length DROP $ 1; \n" + "DROP='N';\n" + "run;\n");

		Runnable process = new Runnable() {
			public void run() {
				try {
					project.getSASWorkspace().submit(buf.toString());
					// A nonblank exception string becomes _error as a String, and the macro
					// variable is reset so the next run starts empty.
					String exceptionString = project.getSASWorkspace().symget("EMEXCEPTIONSTRING");
					if (exceptionString.trim().length() > 0) {
						try {
							project.getSASWorkspace().submit("%let EMEXCEPTIONSTRING=;");
						} catch (Exception ignore) {
						}
						_error = exceptionString;
					}
				} catch (Exception e) {
					_error = e;
				}
			}
		};

		_error = null;
		WaitWindow.show(SwingUtilities.windowForComponent(this), RB.getString("advisor.wait.title.txt"), RB
				.getString("advisor.wait.message.txt"), process);
		// Both tables are queued even when advising failed, since the macro may have created them.
		tablesToCleanup.add("COLUMNMETABAK");
		tablesToCleanup.add("COLUMNMETA");

		if (_error != null) {
			// A String error shows a dialog only when it contains FORMATSNOTFOUND; other strings
			// return false with no message.
			if (_error instanceof String) {
				String exceptionString = (String) _error;
				if (exceptionString.indexOf("FORMATSNOTFOUND") != -1)
					JOptionPane.showMessageDialog(this, RB.getString("advisor.error.noformats.txt"), RB
							.getString("advisor.error.title.txt"), JOptionPane.ERROR_MESSAGE);
			} else
				ExceptionHandler.handle((Exception) _error, this);

			// The SAS log view is refreshed on both the failure and the success path.
			Main.window.updateLog();
			return false;
		}

		Main.window.updateLog();
		return true;

	}

	/**
	 * Builds the target factory once and reuses it on later calls; setup reads WORK.COLUMNMETABAK
	 * through the active project's workspace.
	 */
	protected boolean initializeTargetFactory() {
		if (targetFactory == null)
			targetFactory = new TargetFactory();

		_error = null;
		Runnable process = new Runnable() {
			public void run() {
				try {
					targetFactory.setup(table, "WORK.COLUMNMETABAK", Main.getActiveProject().getSASWorkspace());
				} catch (Throwable e) {
					_error = e;
				}
			}
		};
		WaitWindow.show(SwingUtilities.windowForComponent(this), RB
				.getString("decisionmatrix.wait.title.txt"), RB
				.getString("decisionmatrix.wait.msg.txt"), process);
		if (_error != null) {
			ExceptionHandler.handle((Throwable) _error, this);
			_error = null;
			return false;
		}

		return true;

	}

	/**
	 * Skips sampling when properties is null or DOSAMPLE is missing or N. Otherwise it includes
	 * the sampling macro from the SASHELP catalog and calls %emSample with the map's OUTPUT,
	 * METADATA, SIZETYPE and SIZE, so a SIZE of 10 yields SIZE=10 and a missing entry yields the
	 * text null.
	 */
	private void createDataSample(Map properties) {
		String macro;
		if (properties == null || properties.get("DOSAMPLE") == null || properties.get("DOSAMPLE").toString().equals("N")){
			doneSampling = false;
			return;
		}
	    
			 macro = "filename code catalog 'sashelp.emutil.emsample.source' ;\n" 
				+ "%include code ;\n" 
			    + "filename code ; \n" 
			    + "%emSample (DATA=" 
			    + table 
			    + ", OUTPUT=" 
			    + properties.get("OUTPUT") 
			    + ", METADATA=" 
			    + properties.get("METADATA") 
			    + ", SIZETYPE=" 
			    + properties.get("SIZETYPE") 
			    + ", SIZE=" 
			    + properties.get("SIZE")	 
			    + ");\n";
		
	    try {
			project.getSASWorkspace().submit(macro);
			doneSampling = true;
		} catch (Throwable t) { 
			// A failed sample is reported and doneSampling is cleared, so finish still creates the
			// data source without a sample.
			t.printStackTrace(); 
			ExceptionHandler.handle(t, this); 
			doneSampling = false;
		  }
	}
	
	
	/**
	 * Sampling runs first so that doneSampling is known when createDataSource builds its
	 * arguments; if creation fails the wizard stays open and its WORK tables are kept for another
	 * try.
	 */
	public void finish() {

		try {
		 createDataSample(samplePropertiesMap);
		 if (!createDataSource())
			 return;
		 cleanup();
		 closeWindow();
		 // m_status stays CANCEL unless every step above succeeded.
		 m_status = FINISH;
		 firePropertyChange(STR_FINISH,dataSource, getFinishAction());
		
		} catch (Throwable t) {
			ExceptionHandler.handle(t, this);
		}

	}

	/**
	 * Reruns %EmAdviseStat on the table with the current maxClassLevels, refreshing WORK.STATISTIC
	 * from WORK.COLUMNMETABAK; errors are shown, not thrown.
	 */
	public void getStatsMetadata(){
	
		try {
			
			project.getSASWorkspace().submit
			("%EmAdviseStat("+getTable()+" , "
					+" maxClassLevels= "+maxClassLevels
					+", "
					+" metadata= "+"WORK.COLUMNMETABAK,"
					+" statisticData = "+"WORK.STATISTIC"
					+"); run;");
		}
		catch (Throwable t){
			t.printStackTrace();
			ExceptionHandler.handle(t, this); 
		}
		
	}
	
	
	public void setSampleProperties(Map properties) {

		samplePropertiesMap = properties;

	}
	
	/**
	 * Creates the data source either in the project tree or as a DataSource node in the active
	 * diagram workspace, stores the result in dataSource or miningNode, and returns false on any
	 * failure that stops creation.
	 */
	private boolean createDataSource() {
	    Map args;
		try {
			// Deletes any earlier WORK.TP_META; a failure is reported but creation goes on.
			project.getSASWorkspace().submit("%let __EMDS=WORK.TP_META; " + "%EMXMETH(DELETEDS);");
		} catch (Throwable t) {
			ExceptionHandler.handle(t, this);
		}
		args = new HashMap();
		args.putAll(dsProperties);
		args.put("Userid", Main.sessionInfo.getUserId());
		args.put("TableMeta", "WORK.TABLEMETA");
		args.put("ColumnMeta", "WORK.COLUMNMETA");
		
		// Sample arguments are added only after a successful sample, and SIZETYPE and SIZE come
		// from the stored sample properties.
		if (doneSampling)
		{			
			args.put("Sample", "work.DS_Sample");
			args.put("SIZETYPE",samplePropertiesMap.get("SIZETYPE"));
			args.put("SIZE",samplePropertiesMap.get("SIZE"));
		}
			
		
		args.put("Statistic", "WORK.STATISTIC");

		if (setupCode != null)
			args.put("LibnameCode", TEMP_SETUP_CODE_ENTRY);

		// Target profiles exist only if initializeTargetFactory ran; a failure to save them aborts
		// creation.
		if (targetFactory != null) {
			try {
				targetFactory.saveProfiles("WORK.TP_META", "WORK.DECDATA_", "WORK.DECMETA_", project.getSASWorkspace());
			} catch (Throwable t) {
				ExceptionHandler.handle(t, this);
				return false;
			}
			args.put("TargetProfile", "WORK.TP_META");
		}
		tablesToCleanup.add("TP_META");
		MiningDataSource d = null;
		MiningNode minNode= null;
		
		try {
			// WORK.COLUMNMETA is refreshed from the edited WORK.COLUMNMETABAK just before the
			// source is built from it.
			project.getSASWorkspace().submit("data WORK.COLUMNMETA; set WORK.COLUMNMETABAK;" + "run;");
			if (isAddToProjectTree()) {
				d = project.newDataSource(table, args, true);
			} else {
				// The node path starts a new map, so dsProperties, Userid, the target profile and
				// the setup code do not reach setDataSet.
				args = new HashMap();
				args.put("DATA", table);
				args.put("PORT", "DATA");
				args.put("TABLEMETA", "WORK.TABLEMETA");
				args.put("COLUMNMETA", "WORK.COLUMNMETA");
				
				if (doneSampling)
					args.put("Sample", "work.DS_Sample");
				
				args.put("STATISTIC", "WORK.STATISTIC");
				
				HashMap args2 = new HashMap();
				args2.put("DataSource", table);
				args2.put("DataSelection", "USERTABLE");
				
				// Table metadata is read again so the node's properties describe the table as it
				// is now; only keys present in tableMeta are copied.
				readTableMetadata();
				
				if (tableMeta.get("MEMNAME") != null)
					args2.put("Table", tableMeta.get("MEMNAME"));
			    
				if (tableMeta.get("LIBNAME") != null)
					args2.put("Library", tableMeta.get("LIBNAME"));
			    
				if (tableMeta.get("ROLE") != null)
					args2.put("Role", tableMeta.get("ROLE"));
			    
				
				if (tableMeta.get("MEMLABEL") != null)
					args2.put("Description", tableMeta.get("MEMLABEL"));
			    
				
				if (tableMeta.get("NOBS") != null)
					args2.put("NObs", tableMeta.get("NOBS"));
			    
				
				if (tableMeta.get("NCOLS") != null)
					args2.put("NCols", tableMeta.get("NCOLS"));
			    
				
				if (tableMeta.get("NBYTES") != null)
					args2.put("NBytes", tableMeta.get("NBYTES"));
			    
				
				if (tableMeta.get("SEGMENT") != null)
					args2.put("Segment", tableMeta.get("SEGMENT"));
			    
				
				if (tableMeta.get("USEEXTERNALDATA") != null)
					args2.put("Scope", tableMeta.get("USEEXTERNALDATA"));
			    
				
				minNode = Main.window.getDesktop().getActiveWorkspace().createNode("DataSource", args2);
				
			
				minNode.setProperties(args2);
				
				
				Main.window.getDesktop().getActiveWorkspace().setDataSet(minNode.getID(), args);

			}
		} catch (Throwable t) {
			ExceptionHandler.handle(t, this);
			return false;
		}

		try // reset table's Notes field if a new MiningDataSource object was created in the Project.
		{
			// On the node path d is null, so no notes are set there.
			if (d != null)
				d.setNotes((String) args.get("Notes"));
			dataSource = d;
			miningNode = minNode;
		} catch (Throwable t) {
			// A notes failure only warns; creation still counts as successful.
			JOptionPane.showMessageDialog(this, RB.getString("messages.datasource.notesproblem.txt"), RB.getString("titles.warning.txt"), JOptionPane.WARNING_MESSAGE);
		}

		return true;

	}

	public void setAddToProjectTree(boolean addToProjectTree) {
		this.addToProjectTree = addToProjectTree;
	}

	/**
	 * Outside drag and drop the source always goes to the project tree; in drag and drop it
	 * follows setAddToProjectTree, which defaults to false.
	 */
	private boolean isAddToProjectTree() {
		return (isDragAndDrop) ? addToProjectTree : true;
	}

	private boolean cancelConfirmed() {
		int rc = JOptionPane.showConfirmDialog(this, RB.getString("messages.datasource.confirmcancel.txt"), RB.getString("titles.confirm.txt"),
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		return rc == JOptionPane.YES_OPTION;
	}

	/**
	 * Does nothing unless the user confirms; m_status keeps CANCEL on this path.
	 */
	public void cancel() {
		if (!cancelConfirmed())
			return;
		cleanup();

		closeWindow();
		super.cancel();
	}

	/**
	 * Deletes every queued WORK table in one PROC DATASETS step; for TABLEMETA and COLUMNMETABAK
	 * it submits a delete line for each followed by run;quit;. Submit errors are ignored so
	 * closing still proceeds.
	 */
	protected void cleanup() {
		int count = tablesToCleanup.size();

		if (count > 0) {
			StringBuffer buf = new StringBuffer("proc datasets lib=work nolist;\n");
			for (int i = 0; i < count; i++)
				buf.append("delete ").append(tablesToCleanup.get(i).toString()).append(";\n");
			buf.append("run;quit;");
			try {
				project.getSASWorkspace().submit(buf.toString());
			} catch (Throwable t) {
			}
		}
		super.cleanup();
	}

	/**
	 * Reads the setup code catalog entry line by line, ending each line with a newline, so any
	 * non-empty result ends in one.
	 */
	protected String readSetupCode() throws Throwable {
		Map options = new HashMap();
		options.put("device", TEMP_SETUP_CODE_DEVICE);

		BufferedReader in = null;
		try {
			in = new BufferedReader(project.getSASWorkspace().getReader(TEMP_SETUP_CODE_ENTRY, options));
			StringBuffer txt = new StringBuffer();
			String line;
			while ((line = in.readLine()) != null) {
				txt.append(line).append("\n");
			}
			return txt.toString();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
	}

	
	protected boolean existsSetupCode() throws Throwable {

		// cexist gives 1 when the catalog entry exists, and the macro variable is compared as
		// trimmed text.
		project.getSASWorkspace().submit("%let _setupCodeExists = %sysfunc(cexist(" + TEMP_SETUP_CODE_ENTRY + "));");

		return project.getSASWorkspace().symget("_setupCodeExists").trim().equals("1");

	}

	
	protected boolean setSetupCode(String librarySetupCode) throws Throwable {
		// set the global setup code to the new setupCode and run it
		setupCode = librarySetupCode;

		if (setupCode != null && setupCode.trim().length() > 0)
			project.getSASWorkspace().submit(setupCode);
		else
			setupCode = null; // treat empty setupCode (spaces?) as null

		// make sure the new setup code was valid for this table;
		// stop processing if we can't actually read the table.
		
		boolean b = VisualUtilities.existsTable(table);

		if (!b) {
			ExceptionHandler.handle(RB.getString("error.couldnotreadtable.txt"), this);
			return false;
		}

		// save the setup code and call %EmAdviseTable to make sure there
		// wasn't an exception originating from our EM methods.
		
		_error = null;
		// The code is saved before %EmAdviseTable runs; a nonblank exception string is turned into
		// a MiningServerException, and metadata is read only when the macro succeeded.
		Runnable process = new Runnable() {
			public void run() {
				try {
					saveSetupCode();
					project.getSASWorkspace().submit(
							"%global emexceptionstring;\n %let emexceptionstring=;\n" 
							+ "%EmAdviseTable("+ table + ");");						
					
					String exmsg = project.getSASWorkspace().symget("emexceptionstring");
					// Cleared before the check so the next call does not see this message.
					project.getSASWorkspace().submit("%let emexceptionstring=;");
					if (exmsg != null && !exmsg.trim().equals("")) {
						throw new MiningServerException(exmsg);
					}
					readTableMetadata();
				} catch (Throwable t) {
					_error = t;
				}
			}
		};

		WaitWindow.show(SwingUtilities.windowForComponent(this), RB
				.getString("sasimport.wait.title.txt"), RB
				.getString("sasimport.wait.message.txt"), process);

		if (_error != null) {
			ExceptionHandler.handle((Throwable) _error, this);
			return false;
		}

		return true;

	}

	/**
	 * Does nothing when no setup code is set; the writer is closed even if the write fails.
	 */
	protected void saveSetupCode() throws Throwable {
		if (setupCode == null)
			return;

		Writer writer = null;
		Map options = new HashMap();
		options.put("device", TEMP_SETUP_CODE_DEVICE);

		try {

			writer = project.getSASWorkspace().getWriter(TEMP_SETUP_CODE_ENTRY, options);

			writer.write(setupCode);

		} finally {
			if (writer != null)
				writer.close();
		}
	}
    
	public void help() {

		String page = getCurrentPageName();
		// Pages not listed below, such as Summary and the sample page, keep this default topic.
		String helpPage = "dswiz_1";

		if (page.equals("ImportType")) {
			helpPage = "dswiz_1";
		} else if (page.equals("SASImport")) {
			helpPage = "dswiz_2";
		}
		else if (page.equals("OMRImport")) {
			// The OMR import and setup code pages share one help topic.
			helpPage = "dswizoms_1";
		} else if (page.equals("EditSetupCode")) {
			helpPage = "dswizoms_1";
		} else if (page.equals("TableInfo")) {
			helpPage = "dswiz_3";
		} else if (page.equals("Advisor")) {
			helpPage = "dswiz_4";
		} else if (page.equals("EditColumns")) {
			helpPage = "dswiz_5";
		} else if (page.equals("DecisionMatrixPrompt")) {
			helpPage = "dswizdp_1";
		} else if (page.equals("DecisionMatrix")) {
			helpPage = "dswizdp_2";
		} else if (page.equals("Attributes")) {
			helpPage = "dswiz_6";
		}
		try {
			HelpDialog hdlog = HelpDialog.newDialog(this, helpPage);

			EMDialog.showDialog(hdlog);
		} catch (Throwable t) {
			ExceptionHandler.handle(t, this);
		}
	}

	/**
	 * Stays CANCEL unless finish completes every step; getStatus reads it after the wizard closes.
	 */
	protected int m_status = CANCEL;

	public int getStatus() {
		return m_status;
	}

	public boolean isDragAndDrop() {
		return this.isDragAndDrop;
	}

	public void setDragAndDrop(boolean isDragAndDrop) {
		this.isDragAndDrop = isDragAndDrop;
	}

	public MiningDataSource getDataSource() {
		return this.dataSource;
	}
	
	public boolean isAdvanced() {
		    return this.isAdvanced;
	}
	public DefaultTableModel getSummaryModel() {
		return this.model;
	}
	
	public String getTableName(){
		// Returns an empty string when no Name is set; getTableRole does the same for Role.
		return (dsProperties.get("Name")==null)?"":dsProperties.get("Name").toString();
	}
	public String getTableRole(){
		return (dsProperties.get("Role")==null)?"":dsProperties.get("Role").toString();
	}
	
	/**
	 * Summary table model whose cells can never be edited.
	 */
	public class SummaryTableModel extends DefaultTableModel {
       
		
		public boolean isCellEditable(int row, int col) {

			return false;

		    }

	}

    /**
     * Set only when creation took the diagram node path; null otherwise.
     */
    public MiningNode getMiningNode() {
	 return miningNode;
    }
    
	
}
