/*
 * Shows a lazily loaded tree of folders and tables from the model-manager services, and reports
 * the chosen node through a "selection" property change. The tree lives in a static field shared
 * with the static accessors, and each new view replaces it. The rootNode initializer fetches the
 * root folder before the constructor runs. The constructor then sets the management service,
 * builds the tree and attaches the mouse handling, in that order. Each MetadataTreeNode loads its
 * children on demand through getExternalData, and labels are fetched from the metadata service
 * each time a row's text is needed.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.avp.swing.node.DynamicNode;
import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.tree.AppTree;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.modelmanager.client.FolderServiceInterface;
import com.ralnoro.modelmanager.client.MetadataServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.RootFolderServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

/**
 * Data Library View
 */
public class MetaFolderView extends View {

	private static final long serialVersionUID = 410L;
	private static final Log log = new Log4JLogger(MetaFolderView.class.getName());

	/**
	 * Static: the accessors below return the tree of the most recently built view.
	 */
	private static AppTree tree;
	private MetadataTreeNode rootNode = getRootNode();
	private ModelManagementServiceInterface modelManagementService;

	public MetaFolderView(String title, Icon icon, Perspective p) {
		super(title, icon, p);
		// Must be set before initGUI, because loading the root's children appends the home folder
		// from this service.
		this.modelManagementService = ServiceClientFactory.getRemoteModelManagementService();
		initGUI();
		initEvents();
	}

	/**
	 * Update the GUI with data from the server
	 */
	@Override
	public void updateData() {
		// The old value is null, so each call fires an event for the current selection, even when
		// that selection is null.
		firePropertyChange("selection", null, tree.getLastSelectedPathComponent());
	}
	
	/**
	 * Gets the PhysicalTable userobject for the argument node
	 * 
	 * @param aNode
	 *            Node to retrieve PhysicalTable userobject from
	 * @return PhysicalTable userobject
	 *         <p>
	 *         null if the argument node is not an analytics Node object null if
	 *         the userobject of the argument node is not a PhysicalTable null
	 *         if the argument node is not a table DataItem
	 */
	public static MetadataDTO getPhysicalTableUserObjectFromNode(Object aNode) {
		if (aNode == null || !(aNode instanceof Node)) {
			return null;
		}
		Node node = (Node) aNode;
		Object userObj = node.getUserObject();
		if (userObj == null || !(userObj instanceof MetadataDTO)) {
			return null;
		}
		MetadataDTO dto = (MetadataDTO) userObj;
		// Returns only a DTO whose type is exactly "Table". Folders and other types give null.
		if (dto.getType().equals("Table")) {
			return dto;
		}
		return null;
	}
	
	public static Node getSelectedNode() {
		return (Node) tree.getLastSelectedPathComponent();
	}
	
	public static AppTree getTree() {
		return tree;
	}
	
	/**
	 * Accepts any selected object.
	 */
	protected boolean isValidDataObjectType(Object selectedObj) {
		return true;
	}

	private void initEvents() {
		tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				// A press first selects the row under the pointer, so the popup acts on that row.
				// Popup triggers are checked on both press and release because platforms differ in
				// which event carries the trigger.
				TreePath path = tree.getPathForLocation(evt.getX(), evt.getY());
				if (path != null) {
					tree.setSelectionPath(path);
				}
				if(evt.isPopupTrigger()) {
					doPopupTrigger(evt);
				}
			}
			public void mouseReleased(MouseEvent evt) {
				if(evt.isPopupTrigger()) {
					doPopupTrigger(evt);
				}
			}
		});
	}
	
	private void doPopupTrigger(MouseEvent evt) {
		getFolderMenu().getPopupMenu().show(evt.getComponent(), evt.getX(), evt.getY());
	}
	
	/**
	 * Only a "Folder" node gets the data-library menu. Anything else, including a root folder or
	 * no selection, gets an empty menu.
	 */
	private JMenu getFolderMenu() {
		Node node = (Node) tree.getLastSelectedPathComponent();
		Object userObj = node == null ? null : node.getUserObject();
		if (userObj instanceof MetadataDTO) {
			MetadataDTO dto = (MetadataDTO) userObj;
			if (dto.getType().equals("Folder")) {
				return UIFactory.createMenu("data-library-list");
			}
		}
		return new JMenu();
	}

	private void initGUI() {

		tree = new AppTree(new DefaultTreeModel(rootNode)) {
			private static final long serialVersionUID = 1L;
			@Override
			public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
				if (value == null || !(value instanceof Node)) {
					return "";
				}
				Node node = (Node) value;
				Object userObj = node.getUserObject();
								
				if (userObj == null || !(userObj instanceof MetadataDTO)) {
					return value.toString();
				}
				MetadataDTO dto = (MetadataDTO) userObj;				
				if (dto.getType().equals("RootFolder")) {
					return dto.getName();
				} else {
					try
					{
						final MetadataServiceInterface metadataService = ServiceClientFactory.getMetadataService();
						return metadataService.getName(dto.getId());
					}
					catch(RemoteException re)
					{
						throw new RuntimeException(re);
					}
				}				
			}
		};
		
		tree.setCellRenderer(new DefaultTreeCellRenderer(){
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,	boolean leaf, int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded,	leaf, row, hasFocus);
				
				Object userObj = ((NodeInterface) value).getUserObject();					
				if (userObj instanceof MetadataDTO) {
					MetadataDTO dto = (MetadataDTO) userObj;
					if(dto.getType().equals("Table")) {	
						setIcon(ICON.TABLE_16);					
					} else if(dto.getType().equals("RootFolder")) {
						setIcon(RB.getIcon("icon_sas_root_folder.icon"));
					} else if(dto.getType().equals("Folder")) {
						setIcon(RB.getIcon("icon_folder.icon"));
					} else if(!dto.getType().equals("Folder") && leaf) {
						setIcon(this.getClosedIcon());
					}
				}
				return this;
			}
		});
		
		// Children are loaded before the root is expanded and selected. The selection listener is
		// added after selectNode, so this first selection fires no event.
		tree.validateChildrenLoaded(rootNode);
		tree.expandNode(rootNode);
		tree.selectNode(rootNode);
		add(new JScrollPane(tree));
		
		NodeSelectHandler selectHandler = new NodeSelectHandler();
		tree.addTreeSelectionListener(selectHandler);
	}

	private MetadataTreeNode getRootNode() {
		MetadataServiceInterface metadataService = ServiceClientFactory.getMetadataService();
		MetadataTreeNode rootNode = new MetadataTreeNode(metadataService.getMetadataRootFolder());
		return rootNode;
	}
	
	/**
	 * Node for Data Library
	 */
	private class MetadataTreeNode extends DynamicNode {

		private static final long serialVersionUID = 410L;
		private static final String LOAD_ROOT_FOLDER_TEMPLATE = 
			  "<Templates>\n"
			+ "  <Transformation>\n"
			+ "    <Keywords/>\n"
			+ "    <ResponsibleParties/>\n"
			+ "  </Transformation>\n"
			+ "  <ClassifierMap>\n"
			+ "    <Keywords/>\n"
			+ "    <ResponsibleParties/>\n"
			+ "  </ClassifierMap>\n"
			+ "  <ResponsibleParty>\n"
			+ "    <Persons/>\n"
			+ "  </ResponsibleParty>\n"
			+ "</Templates>"; 

		MetadataTreeNode(MetadataDTO metadata) {
			super(metadata);
			decorate(metadata);
		}

		/**
		 * A root folder lists the folders from the root-folder service, skips those whose folder
		 * type equals "System" (case ignored), and appends the home folder. A folder asks the
		 * folder service for its children, and any other type yields none. For example, root
		 * folders A (System) and B give children B and home. Only Folder and Table children become
		 * nodes. Any exception is printed and gives an empty list.
		 */
		public List<NodeInterface> getExternalData(Object[] args) {
			
			MetadataDTO metadata = (MetadataDTO)this.userObject;
			List<NodeInterface> rtnList = new ArrayList<NodeInterface>();
			List<MetadataDTO> children = new ArrayList<MetadataDTO>();
			
			FolderServiceInterface folderService = ServiceClientFactory.getFolderService();
			RootFolderServiceInterface rootFolderService = ServiceClientFactory.getRootFolderService();
			
			try{
				if (metadata.getType().equals("RootFolder")) {
					List<MetadataDTO> rootFolders = rootFolderService.getSASFolders();
					for (MetadataDTO rootFolder : rootFolders) {
						String folderType = folderService.getFolderType(rootFolder.getId());
						if(folderType != null && folderType.equalsIgnoreCase("System"))
							continue;
						children.add(rootFolder);
					}
					children.add(modelManagementService.getHomeFolder());
				} else if (metadata.getType().equals("Folder")) {
					children = folderService.getChildren(metadata.getId());
				} 
			
				for (MetadataDTO child : children ) {
					if(child.getType().equals("Folder") || child.getType().equals("Table")) {
						MetadataTreeNode node = new MetadataTreeNode(child);
						rtnList.add(node);
					} 
				}
				
				return rtnList;
				
			}catch(Throwable t){
				t.printStackTrace();
			}		
			return Collections.emptyList();
		}

		/**
		 * Nodes that are not folder interfaces cannot have children, and tables among them get the
		 * table icon.
		 */
		private void decorate(MetadataDTO metadata) {
			if(!metadata.isFolderInterface()) {
				setAllowsChildren(false);
				if(metadata.getType().equals("Table")) {
					this.setIcon(ICON.TABLE_16);
				}
			}
		}
	}

	/**
	 * Tree selection handler
	 * When a tree node is selected, fire a selection change
	 */
	private class NodeSelectHandler implements TreeSelectionListener {

		@Override
		public void valueChanged(TreeSelectionEvent e) {
			// Both branches fire with a null old value. An empty selection reports null.
			if (tree.getLastSelectedPathComponent() == null) {
				firePropertyChange("selection", null, null);
			} else {
				firePropertyChange("selection", null, tree.getLastSelectedPathComponent());
			}
		}
	}

}
