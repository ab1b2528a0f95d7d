/*
 * Shows model publish history in a table with an HTML detail pane below it, for a selected
 * project, version or model-management root folder. isValidDataObjectType records which of the
 * three kinds of object was given and clears the other two fields. updateData then builds a filter
 * from whichever field is set, fetches the history list on a background AppWorker, and hands it to
 * the table model when the worker finishes. Selecting a row sends that row's DTO, according to its
 * act-on type, to one of three detail builders. Each builder collects label/value pairs and
 * renders them through the two static MessageFormat templates.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.ProjectImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.model.MMHistoryTableModel;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDetailsDialog;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.BaseTXT;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MMHistoryDTO;
import com.ralnoro.modelmanager.domain.MMHistoryFilter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.PathUrl;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * This view will render the Publish history view OOTB 
 */
public class MMHistoryView extends View {
	private static final long serialVersionUID = 41L;
	/**
	 * Page template whose {0} receives all rendered rows concatenated.
	 */
	private static final String HTML_TEMPL;
	/**
	 * Row template: {0} is the bold label and {1} is the value. MessageFormat treats the single
	 * quotes as quoting, so rendered rows read align=left without the quotes.
	 */
	private static final String HTML_TR_TEMPL;
	/**
	 * Remote service fetched in the constructor and used only by the worker in updateData.
	 */
	private ModelManagementServiceInterface mmService;

	/**
	 * Path of the repository root folder, read once at class load. getRelativePath strips it when
	 * no base path is given.
	 */
	private static String MMROOT_PATH;
	/**
	 * Name of the repository root folder. isValidDataObjectType accepts a FolderImpl only when its
	 * name matches this, ignoring case.
	 */
	private static String MMROOT_NAME;
	/**
	 * After isValidDataObjectType runs, at most one of mmRoot, project and version is non-null.
	 * updateData tests them in that order.
	 */
	private FolderImpl mmRoot;
	private ProjectImpl project;
	private VersionImpl version;
	private AppTable table;
	private MMHistoryTableModel tableModel;
	/**
	 * Read-only HTML pane whose whole text is replaced on each row selection.
	 */
	private JTextPane detailPane;
	
	static {
		StringBuilder sbuf= new StringBuilder();
		sbuf.append("<html>");
		sbuf.append("<body style=\"text-align:center;font-size:12;\">");
		sbuf.append("<table>{0}</table>");
		sbuf.append("</body></html>");
		HTML_TEMPL= sbuf.toString();
		
		// Resetting the builder lets the row template reuse it without carrying over the page
		// markup.
		sbuf.setLength(0);
		sbuf.append("<tr>");
		sbuf.append("<td align='left'><b>{0}: </b></td>");
		sbuf.append("<td align='left'>{1}</td>");	
		sbuf.append("</tr>");
		HTML_TR_TEMPL= sbuf.toString();
		
		// This runs at class load, so the repository root must be reachable before the first view
		// is created.
		MMROOT_PATH = RepositoryImpl.getRootFolder().getMMPath();
		MMROOT_NAME = RepositoryImpl.getRootFolder().getName();
	}
	
	public MMHistoryView(String title, Icon icon, Perspective p) {
		super(title, icon, p);
		// The service is obtained before initGUI so it is ready for any later updateData call.
		mmService = ServiceClientFactory.getRemoteModelManagementService();
		initGUI();
	}
	
	private void initGUI() {		
		table = new AppTable();
		tableModel = new MMHistoryTableModel();
		table.setModel(tableModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		//Set column width
		int[] width= tableModel.getColumnWidth();
		// The width array is applied in column order and needs at least one entry per column, or
		// indexing past its end throws.
		int i=0;
		JTableHeader header = table.getTableHeader();
		Enumeration<TableColumn> columns= table.getColumnModel().getColumns();
		while(columns.hasMoreElements()) {
			TableColumn column= columns.nextElement();
			header.setResizingColumn(column);
			column.setWidth(width[i++]);
		}
		table.initAppTable();
		//Disable auto resize feature
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// With auto-resize off, columns keep their set widths and the table can be wider than the
		// viewport, which is why the horizontal bar is always shown.
		JScrollPane tableScroll = new JScrollPane(table);
		//Always show the horizontal scroll bar
		tableScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		
		//Setup text pane
		detailPane = new JTextPane();
		detailPane.setEditable(false);
		// With the HTML content type, setText parses the markup built from the templates.
		detailPane.setContentType("text/html");
		JScrollPane detailScroll = new JScrollPane(detailPane);
		
		JSplitPane splitPane = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setTopComponent(tableScroll);
		splitPane.setBottomComponent(detailScroll);
		// Divider sits 380 pixels from the top, giving the table the upper area.
		splitPane.setDividerLocation(380);
		add(splitPane);
		
		//Setup listener
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Skips intermediate events while a selection is still being dragged, and events
				// from any other selection model.
				if (!e.getValueIsAdjusting()
					&& e.getSource()== table.getSelectionModel()) {
					int selectedRow= table.getSelectedRow();
					// A cleared selection gives -1, which this bounds check filters out.
					if (selectedRow>=0 && selectedRow<table.getRowCount()) {
						// Each row's user object must be an MMHistoryDTO, or the cast fails.
						MMHistoryDTO dto= (MMHistoryDTO)table.getUserObject(selectedRow);
						String type = dto.getActOn();
						// Routing is case-insensitive and literal-first, so a null type falls
						// through to updateDetails. For example, "channel" goes to
						// updateDetailsChannel.
						if("SMR".equalsIgnoreCase(type)) {
							updateDetailsSMR(dto);
						} else if("Channel".equalsIgnoreCase(type)) {
							updateDetailsChannel(dto);
						} else {
							updateDetails(dto);
						}
					}
				}
			}
		});
	}
	
	/**
	 * Builds the SMR detail table from thirteen label/value rows in a fixed order, then renders
	 * them.
	 */
	private void updateDetailsSMR(MMHistoryDTO dto) {
		List<String[]> voList= new ArrayList<String[]>();
		Map<String, String> params= dto.getParametersMap();
		String name= RB.getString("dialog_publish_ep_function_name.txt");
		String value= dto.getPublishedModel();
		voList.add(new String[] {name, value});
		
		name= RB.getString("PublishHistoryView.publish.destination.detail.txt");
		value= dto.getActOn();
		String type= dto.getActOn();
		// Only the SMR branch of the listener calls this method, so the raw act-on value is
		// replaced by the localized destination text.
		if("SMR".equalsIgnoreCase(type)) {
			value= RB.getString("PublishHistoryView.publish.destination.smr.txt");
		}
		voList.add(new String[] {name, value});
		
		name= RB.getString("PublishHistoryView.publish.metadata.location.detail.txt");
		value= params.get("metadataSbip");
		// If building the PathUrl or getting its display path throws, the raw metadataSbip value
		// stays in place.
		try {
			PathUrl url = new PathUrl(value);
			value = url.getDisplayPath();			
		} catch (Exception e) {}
		voList.add(new String[] {name, value});

		name= RB.getString("PublishHistoryView.server.name.detail.txt");
		value= dto.getActServer();
		voList.add(new String[] {name, value});

		name= RB.getString("PublishHistoryView.published.by.detail.txt");
		value= dto.getUser();
		voList.add(new String[] {name, value});
		
		name= RB.getString("PublishHistoryView.publish.date.detail.txt");
		// Uses the table model's shared static formatter, so dates here match the table column.
		value= MMHistoryTableModel.sdFormatter.format(dto.getActTime());
		voList.add(new String[] {name, value});

		name= RB.getString("PublishHistoryView.model.type.detail.txt");
		value= dto.getModelType();
		voList.add(new String[] {name, value});
		
		name= RB.getString("PublishHistoryView.model.role.detail.txt");
		value= dto.getModelRole();
		voList.add(new String[] {name, value});
		
		name= RB.getString("PublishHistoryView.publish.level.detail.txt");
		value= MMHistoryTableModel.getPublishLevel(dto.getActLevel());
		voList.add(new String[] {name, value});
		
		name= RB.getString("common_project.txt");
		// Example: name "Alpha" and UUID "42" give "Alpha [42]". A null part prints as null,
		// because only a wholly null value is blanked later.
		value= dto.getProjectName()+ " ["+ dto.getProjectUUID()+ "]";
		voList.add(new String[] {name, value});
		
		name= RB.getString("common_version.txt");
		value= dto.getVersionName()+ " ["+ dto.getVersionUUID()+ "]";
		voList.add(new String[] {name, value});
		
		name= RB.getString("mmapp_model.txt");
		value= dto.getModelName()+ " ["+ dto.getModelUUID()+ "]";
		voList.add(new String[] {name, value});
		
		name= RB.getString("common_path.txt");
		value= dto.getObjectPath();
		voList.add(new String[] {name, value});

		StringBuilder sb= new StringBuilder();
		for (String[] vo: voList) {
			// Null values become empty strings in place, so MessageFormat does not print "null" in
			// the value cell.
			if (vo[1]==null) {
				vo[1]="";
			}
			// The cast spreads the pair into two arguments, {0} and {1}, instead of passing the
			// array as one argument.
			sb.append(MessageFormat.format(HTML_TR_TEMPL, (Object[])vo));
		}
		detailPane.setText(MessageFormat.format(HTML_TEMPL, sb.toString()));
		// Moving the caret to 0 scrolls the pane to the top of the new content.
		detailPane.setCaretPosition(0);
	}
	
	/**
	 * Same row layout as updateDetailsSMR, except for the destination text, the location label and
	 * a channel-specific display path.
	 */
	private void updateDetailsChannel(MMHistoryDTO dto) {
		List<String[]> voList= new ArrayList<String[]>();
		Map<String, String> params= dto.getParametersMap();
		String name= RB.getString("dialog_publish_ep_function_name.txt");
		String value= dto.getPublishedModel();
		voList.add(new String[] {name, value});
		
		name= RB.getString("PublishHistoryView.publish.destination.detail.txt");
		value= dto.getActOn();
		String type= dto.getActOn();
		if("Channel".equalsIgnoreCase(type)) {
			value= RB.getString("PublishHistoryView.publish.destination.channel.txt");
		}
		voList.add(new String[] {name, value});
		
		name= RB.getString("PublishHistoryView.publish.location.detail.txt");
		value= params.get("metadataSbip");
		try {
			PathUrl url = new PathUrl(value);
			// Any exception, including one from getChannelDisplayPath, leaves the raw metadataSbip
			// value.
			value = getChannelDisplayPath(url);			
		} catch (Exception e) {}
		voList.add(new String[] {name, value});
		
		name= RB.getString("PublishHistoryView.server.name.detail.txt");
		value= dto.getActServer();
		voList.add(new String[] {name, value});

		name= RB.getString("PublishHistoryView.published.by.detail.txt");
		value= dto.getUser();
		voList.add(new String[] {name, value});
		
		name= RB.getString("PublishHistoryView.publish.date.detail.txt");
		value= MMHistoryTableModel.sdFormatter.format(dto.getActTime());
		voList.add(new String[] {name, value});

		name= RB.getString("PublishHistoryView.model.type.detail.txt");
		value= dto.getModelType();
		voList.add(new String[] {name, value});
		
		name= RB.getString("PublishHistoryView.model.role.detail.txt");
		value= dto.getModelRole();
		voList.add(new String[] {name, value});
		
		name= RB.getString("PublishHistoryView.publish.level.detail.txt");
		value= MMHistoryTableModel.getPublishLevel(dto.getActLevel());
		voList.add(new String[] {name, value});
		
		name= RB.getString("common_project.txt");
		value= dto.getProjectName()+ " ["+ dto.getProjectUUID()+ "]";
		voList.add(new String[] {name, value});
		
		name= RB.getString("common_version.txt");
		value= dto.getVersionName()+ " ["+ dto.getVersionUUID()+ "]";
		voList.add(new String[] {name, value});
		
		name= RB.getString("mmapp_model.txt");
		value= dto.getModelName()+ " ["+ dto.getModelUUID()+ "]";
		voList.add(new String[] {name, value});
		
		name= RB.getString("common_path.txt");
		value= dto.getObjectPath();
		voList.add(new String[] {name, value});

		StringBuilder sb= new StringBuilder();
		for (String[] vo: voList) {
			if (vo[1]==null) {
				vo[1]="";
			}
			sb.append(MessageFormat.format(HTML_TR_TEMPL, (Object[])vo));
		}
		detailPane.setText(MessageFormat.format(HTML_TEMPL, sb.toString()));
		detailPane.setCaretPosition(0);
	}
	
	/**
	 * Splits the display path on "/" and, when the third piece is "Publishing", keeps only what
	 * follows it. Example: "/Root/Publishing/A/B" splits to "", "Root", "Publishing", "A", "B" and
	 * returns "/A/B". If nothing follows "Publishing", it returns an empty string.
	 */
	private String getChannelDisplayPath(PathUrl channelUrl) {
		String displayPath = channelUrl.getDisplayPath();
		String[] displays = displayPath.split("/");
		// A path with fewer than three pieces makes this index throw; the caller's catch then
		// keeps the raw value.
		if("Publishing".equalsIgnoreCase(displays[2])) {
			int length = displays.length;
			StringBuffer sb = new StringBuffer();
			for(int i = 3; i < length; i++) {
				sb.append("/");
				sb.append(displays[i]);
			}
			return sb.toString();
		}
		
		return displayPath;
	}
	
	/**
	 * Builds the detail table for database and other non-SMR, non-Channel types. Some rows are
	 * optional, so the row count varies with the parameters recorded.
	 */
	private void updateDetails(MMHistoryDTO dto) {
		List<String[]> voList= new ArrayList<String[]>();
		Map<String, String> params= dto.getParametersMap();
		//Basic UDF
		String value= params.get("functionName_in");
		String name;
		// The UDF function name is used when it is present; otherwise the label and value switch
		// to the EP model name parameter.
		if (value!=null) {
			name= RB.getString("dialog_publish_udf_function_name.txt");
		} else {
			value= params.get("ModelNameForEP");
			name= RB.getString("dialog_publish_ep_function_name.txt");
		}
		voList.add(new String[] {name, value});
		
		name= RB.getString("publish_model_to_db_form1_publish_type.txt");
		value= dto.getActOn();
		String type= dto.getActOn();
		// For Database entries the label depends on the action: "Publish EP" gives the EP text and
		// any other action gives the other text. Other types show the raw act-on value.
		if("Database".equalsIgnoreCase(type)) {
			if("Publish EP".equalsIgnoreCase(dto.getAction())) {
				value= RB.getString("publish_model_to_db_form1_EP_publish_type.txt");
			} else {
				value= RB.getString("publish_model_to_db_form1_SF_publish_type.txt");
			}
		}
		voList.add(new String[] {name, value});
		
		name= RB.getString("publish_model_to_db_form1_db_type.txt");
		value= dto.getActMedia();
		voList.add(new String[] {name, value});
		
		name= RB.getString("dialog_publish_udf_server.txt");
		value= params.get("server");
		voList.add(new String[] {name, value});

		name= RB.getString("dialog_publish_udf_database.txt");
		value= params.get("databaseName");
		voList.add(new String[] {name, value});

		name= RB.getString("PublishHistoryView.published.by.detail.txt");
		value= dto.getUser();
		voList.add(new String[] {name, value});
		
		name= RB.getString("PublishHistoryView.publish.date.detail.txt");
		value= MMHistoryTableModel.sdFormatter.format(dto.getActTime());
		voList.add(new String[] {name, value});

		name= RB.getString("PublishHistoryView.model.type.detail.txt");
		value= dto.getModelType();
		voList.add(new String[] {name, value});
		
		name= RB.getString("PublishHistoryView.model.role.detail.txt");
		value= dto.getModelRole();
		voList.add(new String[] {name, value});
		
		name= RB.getString("PublishHistoryView.publish.level.detail.txt");
		value= MMHistoryTableModel.getPublishLevel(dto.getActLevel());
		voList.add(new String[] {name, value});
		
		name= RB.getString("common_project.txt");
		value= dto.getProjectName()+ " ["+ dto.getProjectUUID()+ "]";
		voList.add(new String[] {name, value});
		
		name= RB.getString("common_version.txt");
		value= dto.getVersionName()+ " ["+ dto.getVersionUUID()+ "]";
		voList.add(new String[] {name, value});
		
		name= RB.getString("mmapp_model.txt");
		value= dto.getModelName()+ " ["+ dto.getModelUUID()+ "]";
		voList.add(new String[] {name, value});
		
		name= RB.getString("common_path.txt");
		value= dto.getObjectPath();
		voList.add(new String[] {name, value});
		
		name= RB.getString("dialog_publish_udf_userid.txt");
		value= params.get("user");
		voList.add(new String[] {name, value});
		
		//Advanced - Greenplum specific
		value= params.get("schema");
		// Vendor-specific rows are added only when their parameter key is present, unlike the
		// common rows, which always appear even if blank.
		if (value!=null) {
			name= RB.getString("publish_model_to_db_form2_database_greenplum_schema.txt");
			voList.add(new String[] {name, value});
		}
		
		//Advanced - DB2 specific
		value= params.get("serverUserID");
		if (value!=null) {
			name= RB.getString("publish_model_to_db_form2_database_db2_server_user_id.txt");
			voList.add(new String[] {name, value});
		}
		value= params.get("ftpTimeout");
		if (value!=null) {
			name= RB.getString("publish_model_to_db_form2_database_db2_ftp_time_out.txt");
			voList.add(new String[] {name, value});
		}
		value= params.get("initWaitTime");
		if (value!=null) {
			name= RB.getString("publish_model_to_db_form2_database_db2_initial_wait_time.txt");
			voList.add(new String[] {name, value});
		}
		
		//Advanced - Netezza specific
		value= params.get("compileDB");
		if (value!=null) {
			name= RB.getString("publish_model_to_db_form2_database_netezza_compile.txt");
			voList.add(new String[] {name, value});
		}
		value= params.get("jazlibDB");
		if (value!=null) {
			name= RB.getString("publish_model_to_db_form2_database_netezza_jazlib.txt");
			voList.add(new String[] {name, value});
		}
		
		//Advanced - All
		name= RB.getString("dialog_publish_udf_msg_validate_scoring.txt");
		value= params.get("validate");
		voList.add(new String[] {name, value});
		
		// The keep-function row appears only for Database entries, and its label follows the same
		// EP/other split as the type row.
		if("Database".equalsIgnoreCase(type)) {
			if("Publish EP".equalsIgnoreCase(dto.getAction())) {
				name= RB.getString("publish_model_to_db_form2_options_keep_scoring_function.ep.txt");
			} else {
				name= RB.getString("publish_model_to_db_form2_options_keep_scoring_function.udf.txt");
			}
			value= params.get("keep");
			voList.add(new String[] {name, value});
		}
		
		name= RB.getString("publish_model_to_db_form2_options_sample_size.txt");
		value= params.get("size");
		voList.add(new String[] {name, value});

		name= RB.getString("publish_model_to_db_form2_options_display_log.txt");
		value= params.get("verbose");
		voList.add(new String[] {name, value});
		
		//Advanced - Common
		name= RB.getString("publish_model_to_db_form2_options_use_champion_model.txt");
		value= params.get("isModel");
		voList.add(new String[] {name, value});

		// The protected-model row appears only for Database entries with action "Publish UDF". Its
		// label is chosen by the media: one vendor name gets the protected label and every other
		// gets the fenced label.
		if("Database".equalsIgnoreCase(type) && "Publish UDF".equalsIgnoreCase(dto.getAction())) {
			if("Teradata".equalsIgnoreCase( dto.getActMedia())) {
				name= RB.getString("publish_model_to_db_form2_options_teradata_protected_model.txt");
			} else {
				name= RB.getString("publish_model_to_db_form2_options_db2_fenced_model.txt");
			}
			value= params.get("isProtected");
			voList.add(new String[] {name, value});
		}
		
		StringBuilder sb= new StringBuilder();
		for (String[] vo: voList) {
			if (vo[1]==null) {
				vo[1]="";
			}
			sb.append(MessageFormat.format(HTML_TR_TEMPL, (Object[])vo));
		}
		detailPane.setText(MessageFormat.format(HTML_TEMPL, sb.toString()));
		detailPane.setCaretPosition(0);
	}
	
	/**
	 * Clears all three selection fields, then sets the one that matches the runtime type. Project
	 * and version are tested before folder, so an object that matches an earlier test never
	 * reaches the folder test. When this returns false, all three fields are null and updateData
	 * returns without fetching.
	 */
	protected boolean isValidDataObjectType(Object newValue) {
		boolean valid= true;
		project= null;
		version= null;
		mmRoot= null;
		if (newValue instanceof ProjectImpl) {
			project= (ProjectImpl)newValue;
		} else if (newValue instanceof VersionImpl) {
			version= (VersionImpl)newValue;
		} else if (newValue instanceof FolderImpl) {
			mmRoot = (FolderImpl) newValue;
			//Only the MM root folder is accepted
			if (!mmRoot.getName().equalsIgnoreCase(MMROOT_NAME)) {
				mmRoot= null;
				valid= false;
			}
		} else {
			valid= false;
		}
		return valid;
	}

	@Override
	public void updateData() {
		//Get Filter
		MMHistoryFilter filter= new MMHistoryFilter();
		String path;
		if(mmRoot != null){
			filter.setGetAll(true);
			path = mmRoot.getName();
		} else if (project != null) {
			filter.setGetByProject(project.getUniqueID());
			// Project and version paths are shown relative to the root path.
			path = getRelativePath(null, project.getMMPath());
		} else if (version != null) {
			filter.setGetByVersion(version.getUniqueID());
			path = getRelativePath(null, version.getMMPath());
		} else {
			//Nothing selected to show history for
			return;
		}
		// Final copy so the anonymous worker can use the path in its error message.
		final String targetObject = path;
		//Create worker of web service to execute
		AppWorker worker = new AppWorker() {
			// Written by construct and read by finished. It stays null if either catch block runs,
			// and that null is what the table model then receives.
			List<MMHistoryDTO> hList;
			@Override
			public Object construct() {
				// The working flag is raised here and cleared in finished, whether or not the
				// fetch succeeded.
				App.setWorking(true);
				try {
					hList = mmService.getMMHistories(filter);
				} catch (ServiceException e) {
					// Service failures go to ExceptionListener with a fixed message. Any other
					// exception opens a details dialog whose message names the target path and
					// whose details hold the stack trace.
					e.printStackTrace();
					String message= RB.getString("mmservice.exception.UncategorizedSQLException.txt");				
					new ExceptionListener().exceptionThrown(message, e);
				} catch (Exception e) {
					AppDialog dialog= new AppErrorDetailsDialog();
					String msg= MessageFormat.format(RB.getString("PublishHistoryView.errormsg.fmt.txt"), (Object[]) new String[] {targetObject});
					dialog.setMessage(msg);
					dialog.setMessageDetails(BaseTXT.getThrowableAsString(e));
					dialog.setVisible(true);				
				}
		        return null;
			}
			
			@Override
			public void finished() {
				App.setWorking(false);
				tableModel.updateData(hList);
			}
		};
		worker.start();
	}
	
	/**
	 * Returns the text after the first occurrence of the base path, with MMROOT_PATH as the
	 * default base. Null or empty paths come back unchanged. Example: base "/MM" and path
	 * "/MM/P/V" give an index of 0, and the substring from 3 is "/P/V".
	 */
	private String getRelativePath(String basePath, String path) {
		//Get the relative path
		if (path==null || path.equals("")) {
			return path;
		}
		if (basePath == null) {
			basePath = MMROOT_PATH;
		}
		int sIndex= path.indexOf(basePath);
		return path.substring(sIndex+basePath.length(), path.length());
	}
}
