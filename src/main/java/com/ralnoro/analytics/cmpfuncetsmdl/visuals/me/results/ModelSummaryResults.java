/*
 * Renders a model summary as HTML in a read-only editor pane. populatePanels runs an FCmpTask in
 * three steps: it first builds the panel, then checks the data, then renders it. The check step
 * creates the summary dataset if it has no name yet and fetches parameter estimates for fitted
 * summaries. It also confirms the dataset exists, retrying once, and records the outcome in
 * _loadFailed. The final step reads that flag and calls loadData or loadError. loadData joins
 * three sources into three stacked tables: summary label/value rows, grouped variable names, and
 * formatted parameter estimates.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results;

import com.ralnoro.analytics.cmpfunceditor.app.FCmpBusyMechanism;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.HelpAware;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ModelSummaryResults implements HelpAware {
	/**
	 * Label and value columns of the summary dataset; findColumn looks each up by name, so both
	 * must be present.
	 */
	private static final String[] SUM_COLUMN_NAMES = { "Label1", "cValue1" };
	/**
	 * Only the first two columns are read, but loadData looks up all four, so the variable dataset
	 * must contain every one.
	 */
	private static final String[] VAR_COLUMN_NAMES = { "LeftHandSide","Name", "NValue", "TValue" };
	private static final String PARM_COL_NAME = "parameter";
	private static final String EST_COL_NAME = "estimate";
	private static final String TVAL_COL_NAME = "tvalue";
	private static final String[] PE_COLUMN_NAMES = { PARM_COL_NAME, EST_COL_NAME, TVAL_COL_NAME };
	
	private ETSModelSummary _entity = null;
	private JPanel _panel = null;
	private JEditorPane _editorPane;

	/**
	 * Set by the check step only for fitted summaries; loadData reads it to the end and then
	 * closes it.
	 */
	private ResultSet _parmEstRS = null;
	/**
	 * Written by the check step and read by the final step, so it carries the outcome between the
	 * two.
	 */
	private boolean _loadFailed = false;

	public ModelSummaryResults(ETSModelSummary m) {
		_entity = m;
	}
	public static String getTitle(String fullName){
		return ResourceManager.getString("ModelSummaryResults.SummaryTitle.title.fmt.txt", new Object[]{fullName});
	}
	public String getTitle(){
		return getTitle(_entity.getFullName());
	}
	
	@Override
	public String getHelpKey() {
		return "Results.ModelSummary";		
	}
	
	/**
	 * populatePanels calls this before any data work, so _editorPane exists when loadData or
	 * loadError sets its text.
	 */
	public JPanel getJPanel() {
		if (_panel == null) {
			initComponents();
		}
		return _panel;
	}

	public void populatePanels() {
		FCmpTask task = new FCmpTask("ModelSummaryResults", new FCmpBusyMechanism(null)) {

			@Override
			protected Object initialSwingWork() throws Exception {
				getJPanel();
				return null;
			}

			@Override
			protected void fCmpDoOnBackgroundThread() throws Exception {
				// Reset first so a repeated populatePanels call is not decided by an earlier
				// failure.
				_loadFailed = false;
				if (_entity.getModelSummaryDatasetName() == null) {
					// Generate the summary dataset if none exists yet.
					_loadFailed = !_entity.generateModelSummaryVarDataset();
				}
				if (_entity instanceof ETSFittedModelSummary) {
					_parmEstRS = ((ETSFittedModelSummary) _entity).getWorkingParametersDataSet();					
				}
				// Read again after any generation; still null means no dataset was produced, so
				// the existence check is skipped.
				String ds = _entity.getModelSummaryDatasetName();
				if (ds == null) {
					_loadFailed = true;
					return;
				}
				// Only the existence check uses the qualified name, e.g. "SUMM" becomes
				// "WORK.SUMM"; loadData queries the name as stored on the entity.
				if (ds.indexOf(".") == -1) {
					ds = "WORK." + ds;
				}
				// A missing dataset gets one more check after 500 ms; an interrupted sleep is
				// ignored and the second check still runs.
				if (!_entity.getDataModelManager().getQueryUtil().resultSetExists(ds)) {
					try {
						Thread.currentThread();
						Thread.sleep(500);
					} catch (Exception e) {
					}
					if (!_entity.getDataModelManager().getQueryUtil().resultSetExists(ds)) {
						_loadFailed = true;
					}
				}

			}

			@Override
			protected void completedSwingWork() throws Exception {
				if (!_loadFailed)
					loadData();
				else
					loadError();

			}
		};
		task.start();
	}

	/**
	 * The guard makes repeat calls do nothing, so the pane and its text are kept.
	 */
	private final void initComponents() {
		if (_panel != null) {
			return;
		}
		_panel = new JPanel();
		_editorPane = new JEditorPane();
		_editorPane.setContentType("text/html");
		_editorPane.setEditable(false);
		// The background is copied from a fresh JLabel so the pane takes the label colour of the
		// current look and feel.
		_editorPane.setBackground((new JLabel("")).getBackground());
		JScrollPane scrollPane = new JScrollPane(_editorPane);
		_panel.setLayout(new BorderLayout());
		_panel.add(scrollPane, BorderLayout.CENTER);
		_panel.setPreferredSize(new Dimension(640, 640));

	}

	private void loadError() {
		StringBuffer html = new StringBuffer();
		html.append("<html><body><center>");
		html.append("<p>" + "<b>" + getTitle() + "</b>" + "</p><br>");
		html.append("<p>"+ ResourceManager.getString("ModelSummaryResults.ErrorPullingSummary.error.txt") + "<br>");
		html.append(ResourceManager.getString("ModelSummaryResults.ErrorPullingSummary.error1.txt"));
		html.append("<br></p>");
		html.append("</center></body></html>");
		_editorPane.setText(html.toString());
	}

	/**
	 * Any exception is only printed, and the pane then keeps whatever text it had before.
	 */
	private void loadData() {
		try {
			StringBuffer paramHtml = new StringBuffer(); // where we put parm/
															// est/ val
			StringBuffer otherHtml = new StringBuffer(); // where we put other
															// stuff
			StringBuffer contentsHtml = new StringBuffer(); // where we put
															// summary

			String twoColPattern = "<tr valign=top><td><b>{0}</b></td><td>{1}</td></tr>";
			MessageFormat twoColFormat = new MessageFormat(twoColPattern);

			ResultSet sumResultSet = _entity.getDataModelManager().getQueryUtil()
					.getFormattedResultSet(_entity.getModelSummaryDatasetName(), SUM_COLUMN_NAMES, null);
			if (sumResultSet != null) {
				int idCol = sumResultSet.findColumn(SUM_COLUMN_NAMES[0]);
				int vCol = sumResultSet.findColumn(SUM_COLUMN_NAMES[1]);

				while (sumResultSet.next()) {
					// A null cell makes trim throw, which ends this whole rendering in the outer
					// catch.
					Object[] newRow = { sumResultSet.getString(idCol).trim(), sumResultSet.getString(vCol).trim() };
					contentsHtml.append(twoColFormat.format(newRow));
				}
				// Closing the statement behind the result set releases the query once all rows are
				// read.
				sumResultSet.getStatement().close();
			}
			
			
			// now work out a display for GroupsOfParametersEstimates
			String paramPattern = "<tr valign=top alight=left><td><b>{0}</b></td><td>&nbsp;</td><td>{1}</td><td>&nbsp;</td><td>{2}</td></tr>";
			MessageFormat parmformat = new MessageFormat(paramPattern);
			ResultSet varResultSet = _entity.getDataModelManager().getQueryUtil().getFormattedResultSet(_entity.getModelVarDatasetName(), VAR_COLUMN_NAMES, null);
			if (varResultSet != null) {
				int idCol = varResultSet.findColumn(VAR_COLUMN_NAMES[0]);
				int nmCol = varResultSet.findColumn(VAR_COLUMN_NAMES[1]);
				// These two lookups are unused, but findColumn still fails for a missing column.
				varResultSet.findColumn(VAR_COLUMN_NAMES[2]);
				varResultSet.findColumn(VAR_COLUMN_NAMES[3]);
				
				// Names are grouped by left-hand side and joined by spaces. For example, rows
				// (Y,A), (Y,B), (Z,C) give Y→"A B" and Z→"C". Rows of the parameters group,
				// compared case-insensitively, are skipped because _parmEstRS supplies that table.
				Hashtable ht = new Hashtable();
				while (varResultSet.next()) {
					String idStr = varResultSet.getString(idCol).trim();
					if (!idStr.equalsIgnoreCase("Parameters(Value(t Value))")) {
						StringBuffer buff = (StringBuffer)ht.get(idStr);
						if (buff == null) {
							buff = new StringBuffer();
							ht.put(idStr, buff);
						}
						if (buff.length() > 0) {
							buff.append(" ");
						}
						buff.append(varResultSet.getString(nmCol).trim());
					}					
				}
				varResultSet.getStatement().close();
				if (ht.size() > 0) {
					// Hashtable enumeration order is unspecified, so these rows need not follow
					// the dataset order.
					Enumeration keys = ht.keys();
					while (keys.hasMoreElements()) {
						Object key = keys.nextElement();
						Object[] newRow = { key, ht.get(key) };
						otherHtml.append( twoColFormat.format(newRow));
					}
				}
			}

			if (_parmEstRS != null) {
				int nmCol = _parmEstRS.findColumn(PE_COLUMN_NAMES[0]);
				int vlCol = _parmEstRS.findColumn(PE_COLUMN_NAMES[1]);
				int tVcol = _parmEstRS.findColumn(PE_COLUMN_NAMES[2]);

				ResultSetMetaData metadata = _parmEstRS.getMetaData();

				// The column type names become the SASFormat patterns used to display the estimate
				// and t value.
				String vlFormatStr = metadata.getColumnTypeName(vlCol);
				String tvFormatStr = metadata.getColumnTypeName(tVcol);

				SASFormat vlFormat = SASFormat.getInstance(vlFormatStr);
				SASFormat tvFormat = SASFormat.getInstance(tvFormatStr);
				while (_parmEstRS.next()) {
					// A cell that is null or not numeric leaves its value null, and that null is
					// passed straight to format.
					Double vlValue = null;
					Double tvValue = null;
					try{
						vlValue = new Double(Double.parseDouble(_parmEstRS.getString(vlCol).trim()));
					}catch(Exception e){
						//ignore
					}
					try{
						tvValue = new Double(Double.parseDouble(_parmEstRS.getString(tVcol).trim()));
					}catch(Exception e){
						//ignore
					}
					
					Object[] newRow = { _parmEstRS.getString(nmCol).trim(), vlFormat.format(vlValue), tvFormat.format(tvValue) };
					paramHtml.append(parmformat.format(newRow));					
				}
				_parmEstRS.getStatement().close();
				_parmEstRS.close();
			}

			// All three tables are always written, even when empty; only the parameter table gets
			// a header row, and only when it has rows.
			StringBuffer html = new StringBuffer();
			html.append("<html><body><center>");

			html.append("<p>" + "<b>" + getTitle() + "</b>" + "</p><br>");

			html.append("<table>");
			if (contentsHtml.length() != 0) {// append summary
				html.append(contentsHtml);
			}
			html.append("</table>");
			html.append("<br>");
			html.append("<br>");
			
			html.append("<table>");
			if (otherHtml.length() != 0) {// append any other info
				html.append(otherHtml.toString());
			}
			html.append("</table>");
			html.append("<br>");
			html.append("<br>");

			html.append("<table>");

			if (paramHtml.length() > 0) {
				html.append("<tr valign=top align=left><th>" +ResourceManager.getString("ModelSummaryResults.ParmeterTableHeading.title") + "</th>"+
						"<th>&nbsp;</th>" +
						 "<th>" +ResourceManager.getString("ModelSummaryResults.ValueHeading.value.title.txt") + "</th><th>&nbsp;</th>"+
						 "<th>" +ResourceManager.getString("ModelSummaryResults.ValueHeading.tvalue.title.txt") + "</th>"+
						 "</tr>");
			}
			html.append(paramHtml.toString());
			html.append("</table>");

			html.append("</center></body></html>");

			_editorPane.setText(html.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
