package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.Target;
import com.ralnoro.analytics.eminer.TargetProfile;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.util.SQL;
import com.ralnoro.apps.session.util.XML;

import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 
 * Dialog to create / edit target profile(s) for the node.
 *
 */
public class NodeTargetProfileDialog extends TargetProfileDialog {

	private static final long serialVersionUID = 3257563992887997238L;

	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
	
	private Map m_profileMeta;
	private Map m_properties;
	private String sourceTableName;
	private String sourceTableExists;

	/**
	 * The placeholders are name, decData, decMeta and exist; saveProfiles always passes "Y" for
	 * exist.
	 */
	private static final String TPXML_TEMPLATE = "<Target name=\"{0}\" decData=\"{1}\" decMeta=\"{2}\" exist=\"{3}\"/>";

	/** 
	 * Fetches the target profile metadata from the SAS side.
	 * In case of node the metadata is returned by custom call and it contains source
	 * table name with existance flag and all the targets with its associated profile meta 
	 * information
	 * 
	 * @throws Exception
	 */
	protected Map fetchTargetProfileMetadata() throws Exception{
		// After the first successful parse, the same map is returned. saveProfiles writes this
		// instance.
		if (m_profileMeta != null) return m_profileMeta;
		String xml = fetchTargetProfileXML();
		Document doc = XML.parse(xml);
		//creates the map that holds the profile metadata
		Map profilesMeta = new HashMap();
		Node root = doc.getDocumentElement();
		NodeList children = root.getChildNodes();
		// The root's first child must hold the Target elements and its second child must be the
		// source table element. Any extra node before them shifts these indexes.
		NodeList targets = children.item(0).getChildNodes();
		
		//the source table
		Node dataTable = children.item(1);
		NamedNodeMap dataTableAttrs = dataTable.getAttributes();
		sourceTableName = XML.getAttribute(dataTableAttrs, "name");
		sourceTableExists = XML.getAttribute(dataTableAttrs, "exists");
		//fail if source table does not exists
		if (sourceTableExists.equals("N")){
			throw new Exception(RB.getString("messages.targetprofile.exception.tabledoesnotexists.txt"));
		}
		int len = targets.getLength();
		for (int i=0; i < len; i++) {
			Node target = targets.item(i);
			// Text and whitespace children between targets are skipped.
			if (target.getNodeType() != Node.ELEMENT_NODE) continue;
			NamedNodeMap targetAttrs = target.getAttributes();
			String decMeta = XML.getAttribute(targetAttrs,"decMeta");
			String decData = XML.getAttribute(targetAttrs, "decData");
			String targetName = XML.getAttribute(targetAttrs, "name");
			String exist = XML.getAttribute(targetAttrs, "exist");
			ArrayList profileMetaList = new ArrayList();
			// Each target gets a single profile entry; a repeated target name replaces the earlier
			// entry.
			profilesMeta.put(targetName,profileMetaList);
			HashMap profileMeta = new HashMap();
			// the use flag is always Y
			String use = "Y";
			String name = targetName;
			profileMeta.put("Name", name);
			profileMeta.put("Exist", exist);
			profileMeta.put("DecMeta", decMeta);
			profileMeta.put("DecData", decData);
			profileMeta.put("Use", ((use.toUpperCase().trim().equals("Y"))?Boolean.TRUE:Boolean.FALSE ));
			profileMetaList.add(profileMeta);
		}
		m_profileMeta = profilesMeta;
		return profilesMeta;
	}

	protected String fetchTargetProfileXML() throws Exception{
		String node = NodeAction.node;
		MiningWorkspace ws = WorkspaceAction.getWorkspace();
		String xml = ws.doRequest(node, "getTargetProfiles", null);
		logger.finest("targetProfile xml = \n" + xml);
		return xml;
	}
	
	/**
	 * Returns the name of the column metadata for the source table
	 */
	protected String getColumnMetadataDataSetName() {
		// m_properties is filled by preloadCheck, so these getters need it to have run first.
		String dsname = (String)m_properties.get("VariableSet");
		return dsname;
	}

	protected String getDataName() {
		return NodeAction.toolNode.getTitleText();
	}

	/**
	 * Returns the node's data table, or the source table reported with the target profiles
	 * @return Source table name
	 */
	protected String getSourceTableName() {
		String name = (String)m_properties.get("Data");
		// Falls back to the source table reported in the profile XML.
		if (name == null) return sourceTableName;
		return name;
	}

	/**
	 * Fetches column metadata from SAS side and counts number of targets.
	 * Makes sure there is at least one target whose level is not interval.
	 */
	protected boolean preloadCheck(){
		try {
			//populate the node properties
			m_properties = WorkspaceAction.getWorkspace().getNodeProperties(NodeAction.node);
		} catch (Throwable e2) {
			e2.printStackTrace();
			return false;
		}
		boolean needUpdate = false;
		// Requires the NeedUpdate property to be present; only "TRUE", in any case, forces an
		// update.
		String strNeedUpdate = m_properties.get("NeedUpdate").toString();
		needUpdate = (strNeedUpdate != null && strNeedUpdate.toUpperCase().equals("TRUE"));

		String variableSet = getColumnMetadataDataSetName();
		//make sure the variable set exists
		boolean exists = false;
		try {
			exists = VisualUtilities.existsTable(variableSet);
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionHandler.handle(e);
			return false;
		}
		// If the variable set is missing or an update is needed, the user must confirm the update.
		// Declining aborts the check, and accepting runs UPDATE and re-reads the properties.
		if ((!exists) || needUpdate){
			if (JOptionPane.showConfirmDialog(Main.window, RB.getString("messages.terms.needupdate.txt"), RB.getString("titles.updaterequired.txt"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					NodeAction.UPDATE.execute();
					try {
						//Update successful populate the node properties
						m_properties = WorkspaceAction.getWorkspace().getNodeProperties(NodeAction.node);
					} catch (Throwable e2) {
						e2.printStackTrace();
						return false;
					}
			} else {
				return false;
			}
		}
		ResultSet rs = null;
		try {
			rs = SQL.executeQuery(Main.getActiveProject().getSASWorkspace().getDBConnection(),"SELECT COUNT(*) FROM "+variableSet+" where ROLE='TARGET' and level ne 'INTERVAL'");
			rs.next();
			int numTargets = (int)rs.getDouble(1);
			if (numTargets < 1){
				JOptionPane.showMessageDialog(Main.window, RB.getString("messages.targetprofile.nointtargets.txt"),
						RB.getString("titles.targetprofile.inttargetrequired.txt"),
						JOptionPane.WARNING_MESSAGE);
				return false;
			}
			return true;
		} catch(Throwable e){
			// A read failure is reported with the table name, and the check fails.
			ExceptionHandler.handle(MessageFormat.format(RB.getString("exceptions.table.couldnotreadvariableset.fmt.txt"), variableSet));
		}		
		finally{
			if (rs != null) 
				try { rs.close();} catch (Exception ex) {ex.printStackTrace();}
		}
		return false;
	}

	/**
	 * Saves the profiles
	 */
	protected boolean saveProfiles() {
		if (m_factory == null)
			return false;
		try {
			m_factory.saveProfiles(m_profileMeta, Main.getActiveProject().getSASWorkspace());
			MiningWorkspace ws = WorkspaceAction.getWorkspace();
			String node = NodeAction.node;

			// Only profiles not present in the initial set are sent back to the node.
			Vector initialTP = m_factory.getInitialTargetProfiles();
			Target[] modifiedTP = m_factory.getValidTargets();
			Vector mdTPVector = getReturnTPList(initialTP, modifiedTP);
			String strTPXML = "";
			for(int i=0; i<mdTPVector.size(); ++i)
			{
				TargetProfile mdTP = (TargetProfile)mdTPVector.get(i);
				strTPXML += MessageFormat.format(TPXML_TEMPLATE,
					VisualUtilities.convertForXML(mdTP.getTarget().getName()),
					mdTP.getDecDataDS(), mdTP.getDecMetaDS(), "Y");
			}
			// If nothing changed, no setTargetProfiles request is made.
			if (!strTPXML.equals(""))
			{
				// With one target "Y1", this sends <root><Targets><Target name="Y1" decData=...
				// exist="Y"/></Targets></root>.
				strTPXML = "<root><Targets>" + strTPXML + "</Targets></root>";
				ws.doRequest(node, "setTargetProfiles", strTPXML);
			}
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionHandler.handle(e);
		} 
		return false;
	}
	
	// Creates a list of the target profiles that were modified
	private Vector getReturnTPList(Vector v, Target[] targets)
	{
		Vector modifiedTP = new Vector();
		for(int i=0; i<targets.length; ++i)
		{
			Target target = targets[i];
			// Only the first profile of each target is compared; contains() uses equals on
			// TargetProfile.
			TargetProfile tp = target.getProfiles()[0];
			boolean isContained = v.contains(tp);
			if (!isContained){
				modifiedTP.add(tp);
			}
		}
		return modifiedTP;
	}
	
}
