/*
 * Lets the user edit a code node's training code in a non-modal dialog, with tabs for macro
 * variables, macros, the code itself and, when the node has a variables table, a read-only
 * variables view. init first calls layoutWidgets_temp, which asks the workspace for the node's
 * code info as XML, takes the source file path and the macro variable groups from it, and builds a
 * component description string that ComponentMap turns into property descriptors. It then loads
 * the code text from that source file into the editor. A failure in any layout step sets _error,
 * so init returns false. Saving writes the editor text back to the same file and sets the node's
 * NeedRun status, while the Run button submits the text straight to the project workspace.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.analytics.eminer.visuals.actions.DMSAction;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesComponent;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.util.XML;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CodeNodeCodeEditor extends CustomEditor implements ActionListener {

	/**
	 * Created in layoutWidgets_temp; actionPerformed and doDataExchange both read its text.
	 */
	private com.ralnoro.apps.session.visuals.dms.ProgramEditor _editor;
	/**
	 * Set by any failing layout step; init returns its negation.
	 */
	private boolean _error = false;
	/**
	 * Node id copied from NodeAction.node at layout time; it is the target of the getCodeInfo and
	 * Em_SetStatus requests.
	 */
	private String _node;
	/**
	 * Macro variable sheet, built with the pattern "&{0}"; macrosSheet below uses "%{0}".
	 */
	private PropertySheetDnD _propertySheet;
	protected PropertySheetDnD macrosSheet;
	
	private PropertySheetModel _propertySheetModel;
	/**
	 * Path from the TrainCode attribute of the getCodeInfo response; the code is read from it at
	 * layout and written back to it on save.
	 */
	private String _sourceFile;
	private MiningWorkspace _ws;
	private JButton btnRunNow;
	private static final Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
	private SplittableTabbedPane splitTabbedPane;
	/**
	 * Selects tab 0 and configures a split on tab index 2, which is the code tab given the order
	 * tabs are added in layoutWidgets_temp (macro variables 0, macros 1, code 2).
	 */
	private static final String DEFAULT_SPLIT_PANE_STATE = "<Splits selectedTab=\"0\" >"
			+ "<Split tabIndex=\"2\" splitDirection=\"2\" dividerLocation=\"171\"></Split>"
			+ "</Splits>";
	/**
	 * Every label, message and macro description in this dialog is looked up through this chained
	 * bundle.
	 */
	private static ResourceBundle RB = new ChainedResourceBundle(new ResourceBundle[] {
		ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.SASCode"),
		VisualUtilities.RB
	}, true); 
	/**
	 * Set only when the VariableSet table exists; term disposes it.
	 */
	private VariablesModel m_columnMetadataModel;
	private VariablesComponent m_editor;
	
	
// ------------------------------------------------------------------------
//
// ActionListener
//
// ------------------------------------------------------------------------	

	public void actionPerformed(ActionEvent ae) {
		// Submits whatever is in the editor now, saved or not.
		String txt = _editor.getText();
		try {
			MiningProject project = Main.getActiveProject();
			project.getSASWorkspace().submit("data _null_;run;\n" + txt);
	        // After submit, syserr is read from the workspace; any value other than "0" after
	        // trimming shows the error dialog, and a null value counts as success.
	        String syserr = Main.getActiveProject().getSASWorkspace().symget("syserr");
	        if (syserr != null && !syserr.trim().equals("0"))
	        	JOptionPane.showMessageDialog(this, RB.getString("messages.submit.error.txt"),
	        			RB.getString("titles.submiterror.txt"), JOptionPane.ERROR_MESSAGE);
		} catch (Throwable e) {
			// Failures from getActiveProject, submit or symget all end up here.
			ExceptionHandler.handle(e);
		} finally {
			// Runs on success and on failure: the log window becomes the update target, and UPDATE
			// runs only if that window exists.
			DMSAction.window = LogWindow.instance;
			if (DMSAction.window != null)
				DMSAction.UPDATE.execute();
		}
	}	
	
// ------------------------------------------------------------------------
//
// Public methods
//
// ------------------------------------------------------------------------

	/**
	 * When saving to the model, writes the edited code to the source file
	 * and marks the node as needing to run.
	 */	
	public boolean doDataExchange(boolean saveToModel) {
		// When loading into the widgets nothing is done, since layoutWidgets_temp already loaded
		// the text; the result is true.
		if (saveToModel) {
			String s = _editor.getText();
			Writer writer = null;
			try {
				Map<String,String> response = new HashMap<String,String>();
				writer = new OutputStreamWriter(
						Main.getActiveProject().getSASWorkspace().getOutputStream(_sourceFile));				
				// The full editor text goes through the workspace output stream for _sourceFile.
				writer.write(s);
				writer.close();
				// The NeedRun status is sent only after the write succeeded; if writing throws,
				// the status is left alone and false is returned.
				_ws.doRequest(_node, "Em_SetStatus", "<Status NeedRun=\"Y\"/>");
			} catch (Throwable e) {
				ExceptionHandler.handle(e);
				return false;
			} finally {
				// Also closes the writer on the failure path; an error from close is printed and
				// does not change the result.
				if (writer != null)
					try {
						writer.close();
					} catch (Throwable t) { t.printStackTrace(); }
			}
		}
		
		return true;
	}
	
	/**
	 * Buttons for run, ok, and cancel
	 */	
	protected List getButtons() {
		List list = new ArrayList();
		// btnRunNow stays null until the base dialog asks for its buttons, which is why term
		// checks it for null.
		btnRunNow = new JButton(RB.getString("buttons.code.run.txt"));
		btnRunNow.addActionListener(this);
		list.add(btnRunNow);
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}
	
	/**
	 * Lays out the widgets before the regular initialization.
	 */	
	public boolean init() {
		// Every widget is built before the base init runs; a false from super.init or a set _error
		// makes init return false.
		layoutWidgets_temp();
		boolean initialized = super.init();		
		if (!initialized)
			return false;
		
		return (!this._error);
	}
	
	/**
	 * Uses the large default size.
	 */	
	public Dimension getDefaultSize() {
		return getDefaultLargeSize();
	}


// ------------------------------------------------------------------------
//
// Protected methods
//
// ------------------------------------------------------------------------

	/**
	 * This method paints all the widgets.   We could move this to init if desired.
	 */	
	protected void layoutWidgets_temp() {
		super.layoutWidgets();		
		setResizable(true);
		VisualUtilities.center(this);	
		String xml = "";
		// The workspace and node come from NodeAction's static state, so the dialog edits
		// whichever node is current when it is laid out.
		_ws = NodeAction.getWorkspace();
		_node = NodeAction.node;

		// *********************************************
		// 1. Send request to backend: getCodeInfo
		// *********************************************
		try {
			// A failed request sets _error and stops layout before any widget is created.
			xml = _ws.doRequest(_node, "getCodeInfo", null);
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
			_error = true;
			return;
		}

		logger.finest("xml from getCodeInfo=\n" + xml);
		
		// *********************************************
		// 2. Parse response
		// *********************************************
		Document doc = null;
		try {
			doc = XML.parse(xml);
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
			_error = true;
			return;
		}

		Node root = doc.getDocumentElement();
		NamedNodeMap attrs = root.getAttributes();
		_sourceFile = XML.getAttribute(attrs, "TrainCode");
		
		// macros is the first element child, holding the macro variable groups
		NodeList children = root.getChildNodes();
		Node macros = null;
		// Takes the first element child only and skips text and whitespace nodes.
		for (int i = 0; i < children.getLength() && macros == null; i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE)
				macros = child;
		}
		
		// macs_l is the list of macros groups
		List macs_l = new ArrayList();
		
		// macroProperties is just a mapping of macro names to macro values for use
		// in the propertySheetModel.
		Map macroProperties = new HashMap();
		
		// *********************************************
		// 3. Build the UI
		// *********************************************
		_editor = new com.ralnoro.apps.session.visuals.dms.ProgramEditor(this);		
		_editor.setLineNumbers(true);
		mainPanel.setLayout(new BorderLayout());
		
		NodeList groups = macros.getChildNodes();
		// Each element child of macros is a group named by its tag, and each element child of a
		// group is a macro definition with Name and Value attributes. A definition without Name is
		// skipped. For example, a group element Vars holding one definition with Name "X" and
		// Value "1" gives group "Vars" with macros [X] and properties {X: "1"}. A repeated name
		// keeps the last value but is listed twice in its group.
		for (int i = 0; i < groups.getLength(); i++) {
			
			Node group = groups.item(i);
			
			if (group.getNodeType() == Node.ELEMENT_NODE) {	
				Map group_m = new HashMap();
				macs_l.add(group_m);
				
				String groupName = group.getNodeName();
				group_m.put("name", groupName);
				
				// m_l is the list of macros in each group
				List m_l = new ArrayList();
				group_m.put("macros", m_l);
				
				NodeList macroDefs = group.getChildNodes();
				for (int k = 0; k < macroDefs.getLength(); k++) {
					
					Node macroDef = macroDefs.item(k);
					
					if (macroDef.getNodeType() == Node.ELEMENT_NODE) {
						NamedNodeMap pairs = macroDef.getAttributes();
						String name = XML.getAttribute(pairs,"Name");
						String value = XML.getAttribute(pairs,"Value");
					
						if (name != null) {
							macroProperties.put(name, value);
							m_l.add(name);
						}
					}
				}
			}
		}	
		
		// Now, we will build the component description which is read by ComponentMap
		StringBuffer buf = new StringBuffer();
		// The component is named "Link" so that ComponentMap.get("Link") can find it below.
		buf.append("<Components><Component type=\"Java\" name=\"Link\" resource=\"com.ralnoro.analytics.eminer.components.SASCode\" displayName=\"properties.arrow.name.txt\" description=\"properties.arrow.name.desc.txt\">");
		buf.append("<PropertyDescriptors>");
		
		// Here we loop over all the macrovariables
		Iterator iterator = macroProperties.keySet().iterator();
		// Each macro variable becomes a read-only (edit="N") String property whose display name is
		// the macro name itself. Its description comes from the key macrovars.<name>.desc.txt and
		// is passed through XML.normalize before it goes into the attribute. Descriptor order
		// follows HashMap iteration, while group order below follows document order through
		// macs_l.
		String template = "<Property name=\"{0}\" displayName=\"{1}\" description=\"{2}\" type=\"String\" edit=\"N\"/>";
		String descTemplate = "macrovars.{0}.desc.txt";
		while (iterator.hasNext()) {
			String name = (String) iterator.next();
			String desc = MessageFormat.format(descTemplate, new Object[] {
				name
			});
			desc = XML.normalize(RB.getString(desc));
			buf.append(MessageFormat.format(template, new Object[] {name,name,desc}));
		}
		
		buf.append("</PropertyDescriptors>");
    	buf.append("<Views>");
		buf.append("<View name=\"Basic\">");		
		
		// Append one group per macro variable group to the property sheet view
		String displayNameTemplate = "macrovars.group.{0}.txt";
		descTemplate = "macrovars.group.{0}.desc.txt";
		template = "<Group name=\"{0}\" displayName=\"{1}\" description=\"{2}\">";
		// One holder array is reused for both key patterns; for group "Vars" the keys are
		// macrovars.group.Vars.txt and macrovars.group.Vars.desc.txt.
		Object[] nameHolder = new String[1];
		for (int i=0; i < macs_l.size(); i++) {
			Map group_m = (Map) macs_l.get(i);
			
			String name = (String) group_m.get("name");
			nameHolder[0] = name;
			
			String displayName = MessageFormat.format(displayNameTemplate, nameHolder);
			displayName = XML.normalize(RB.getString(displayName));
			
			String desc = MessageFormat.format(descTemplate, nameHolder);
			desc = XML.normalize(RB.getString(desc));
				
			buf.append(MessageFormat.format(template, new Object[] {name,displayName,desc}));
			
			ArrayList m_l = (ArrayList) group_m.get("macros");
			// Each group lists its macros as PropertyRefs in the order they appeared in the
			// response.
			for (int k=0; k < m_l.size(); k++)
				buf.append("<PropertyRef nameref=\"").append((String) m_l.get(k)).append("\"/>");
			
			buf.append("</Group>");
		}
		
		// *********************************************		
		// 4. Add UI for the macrovariables
		// *********************************************		
		buf.append("</View></Views></Component></Components>");		
		JPanel propertySheetPanel = new JPanel();
		this._propertySheetModel = new PropertySheetModel();
		_propertySheetModel.setPropertyTitle(RB.getString("header.macrovariable.txt"));
		_propertySheetModel.setValueTitle(RB.getString("header.value.txt"));
		_propertySheet = new PropertySheetDnD(_propertySheetModel, "&{0}");
		VisualUtilities.setup(_propertySheet);
		propertySheetPanel.setLayout(new BorderLayout());
		JScrollPane jsp = new JScrollPane(_propertySheet);	
		propertySheetPanel.add(jsp,BorderLayout.CENTER);
		PropertyDescriptionPanel propDescPanel = new PropertyDescriptionPanel(_propertySheet);
		JSplitPane propertiesPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, propertySheetPanel, propDescPanel);
		// The sheet gets 400 pixels and the description panel gets the rest.
		propertiesPanel.setDividerLocation(400);
		propertiesPanel.setOneTouchExpandable(true);
		ComponentInfo cinfo = null;
		try {
			// Parses the generated XML; a parse failure or a missing resource key sets _error and
			// stops layout.
			cinfo = new ComponentMap(XML.parse(buf.toString()))
				.get("Link");
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
			_error = true;
			return;
		}
		// The descriptors, the name-to-value map and the Basic view together fill the sheet.
		_propertySheetModel.setPropertyDescriptors(cinfo.getPropertyDescriptors());
		_propertySheetModel.setProperties(macroProperties);
		_propertySheetModel.setView(cinfo.getView("Basic"));
	
		// *********************************************
		// 5. Macros
		// *********************************************		
		PropertySheetModel macrosModel = new PropertySheetModel();
		macrosModel.setPropertyTitle(RB.getString("header.macro.txt"));
		macrosSheet = new PropertySheetDnD(macrosModel, "%{0}");
		JPanel macrosPanel = new JPanel();
		macrosPanel.setLayout(new BorderLayout());
		JScrollPane jsp2 = new JScrollPane(macrosSheet);	
		macrosPanel.add(jsp2,BorderLayout.CENTER);
		PropertyDescriptionPanel macrosDescPanel = new PropertyDescriptionPanel(macrosSheet);
		JSplitPane macrosPropertiesPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, macrosPanel, macrosDescPanel);
		macrosPropertiesPanel.setDividerLocation(400);
		macrosPropertiesPanel.setOneTouchExpandable(true);

		// The macros sheet's contents come from a fixed XML resource next to this class instead of
		// from the backend; the stream is closed in the finally block.
		InputStream istream = CodeNodeCodeEditor.class.getResourceAsStream("CodeNodeMacros.xml");
		try {
			doc = XML.parse(istream);
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
			_error = true;
			return;
		} finally {
			try {
				if (istream != null)
					istream.close();
			} catch (Throwable t) { t.printStackTrace(); }
		}
		cinfo = new ComponentMap(doc).get("CodeNodeMacros");
		cinfo.applyResource();
		macrosModel.setPropertyDescriptors(cinfo.getPropertyDescriptors());
		macrosModel.setView(cinfo.getView("Basic"));
		// JTable.removeColumn hides the third column from view only; the model keeps it.
		macrosSheet.removeColumn(macrosSheet.getColumnModel().getColumn(2));
		// setRowSelectionInterval(0, 0) throws IllegalArgumentException on an empty table, so both
		// sheets must have at least one row here.
		macrosSheet.setRowSelectionInterval(0, 0);
		_propertySheet.setRowSelectionInterval(0, 0);
		
		// *********************************************
		// 6. Code editor
		// *********************************************		
		splitTabbedPane = new SplittableTabbedPane();
		// The order of addTab sets the tab indexes that DEFAULT_SPLIT_PANE_STATE refers to; the
		// variables tab, if added, is index 3.
		splitTabbedPane.addTab(RB.getString("macrovariables.txt"),propertiesPanel);	
		splitTabbedPane.addTab(RB.getString("macros.txt"),macrosPropertiesPanel);	
		splitTabbedPane.addTab(RB.getString("code.txt"),_editor);		

		//  *********************************************
		// 7. Add original variable mapping editor
		// *********************************************		
		String variablesTable = (String) getProperties().get("VariableSet");
		// The variables tab is added only when VisualUtilities.existsTable accepts the VariableSet
		// property; a failure while loading it sets _error.
		if (VisualUtilities.existsTable(variablesTable)) {
			try {
				addOriginalVariableTableTab();
			} catch (Throwable e) {
				e.printStackTrace();
				
				ExceptionHandler.handle(e);
				_error = true;
				return;
			}		
		}
		

		// *********************************************
		// 8. Now add it all
		// *********************************************
		String state = null;
		// state starts as null, so the default layout is always applied.
		if (state == null || state.length() < 1) {
			state = DEFAULT_SPLIT_PANE_STATE;
		}
		
		splitTabbedPane.setState(state);
		// The code tab is shown first, even though the state names tab 0.
		splitTabbedPane.setSelectedTab(_editor);
		mainPanel.add(splitTabbedPane,BorderLayout.CENTER);
		
		// *********************************************
		// 9. Read the code and display it
		// *********************************************
		setModal(false);
		setTitle(RB.getString("code.txt"));
		
		BufferedReader in = null;
		try {
			Reader reader = new InputStreamReader(
					Main.getActiveProject().getSASWorkspace().getInputStream(_sourceFile));
			in = new BufferedReader(reader);
			StringBuffer txt = new StringBuffer();
			// readLine strips line terminators and each line gets "\n" back, so the text ends with
			// a newline and any "\r\n" becomes "\n".
			for (String line = null; (line = in.readLine()) != null;)		
				txt.append(line).append("\n");
			reader.close();
			_editor.setText(txt.toString());
			_editor.getDelegate().getEditorPane().setCaretPosition(0);			
		} catch (Throwable t) {
			// A read failure is only logged: the editor stays empty and _error is not set, so the
			// dialog still opens.
			logger.info(t.getMessage());
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}
		}
	}

// ------------------------------------------------------------------------
//
// Private methods
//
// ------------------------------------------------------------------------
	
	
	/**
	 * Load columns metadata and add original variables tab.
	 */	
	private void addOriginalVariableTableTab() throws ApplicationException, PlatformException {
		// Exceptions propagate to layoutWidgets_temp, which reports them and sets _error.
		m_columnMetadataModel = WorkspaceAction.getWorkspace().getVariables(NodeAction.node);
		m_editor = new VariablesComponent(m_columnMetadataModel);
		m_editor.setReadOnly(true);		
		splitTabbedPane.addTab(RB.getString("vartab.txt"),m_editor);
	}
	
// ------------------------------------------------------------------------
//
// Overrides
//
// ------------------------------------------------------------------------

	/** 
	 * Always prompts on close.
	 */	
	protected boolean promptOnClose() {
		return true;
	}
	
	/**
	 * Here we set the focus in the editorPane so it all shows
	 */	
	protected void postinit() {
		super.postinit();
		_editor.getDelegate().setFocus();
	}	
	  
	/**
	 * Release the variables table and property sheets and remove this as an action listener
	 */	
	public void term() {
		// Each released field is nulled, so a second term call skips what was already disposed.
		if (m_editor != null) {
			m_editor.dispose();
			m_editor = null;
		}
		if (m_columnMetadataModel != null) {
			m_columnMetadataModel.dispose();
			m_columnMetadataModel = null;
		}	
		if (_propertySheet != null)
			_propertySheet.cleanup();
		_propertySheet = null;
		if (macrosSheet != null)
			macrosSheet.cleanup();
		macrosSheet = null;
		if (btnRunNow != null)
			btnRunNow.removeActionListener(this);
		if (splitTabbedPane != null)
			splitTabbedPane.removeAll();
		mainPanel.removeAll();
		// The base term runs only after this class has released its own widgets.
		super.term();
	}
}
