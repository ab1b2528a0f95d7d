/*
 * Collects folders from the software components that pass a ComponentFilter and shapes them into
 * trees for display. For each accepted component it looks up the subfolder named by the base
 * folder under the component's parent folder. The stored-process path builds one MetadataItem tree
 * for the dependent server modules and one for the server component, then merges the second into
 * the first by folder name. The convert methods turn either a MetadataItem tree or repository
 * folders into TreeNode trees, dropping empty folders unless asked to keep them.
 */
package com.ralnoro.analytics.risk.erm.models;

import com.ralnoro.analytics.risk.erm.ConfigurationResolver;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.Filter;
import com.ralnoro.analytics.risk.erm.models.tree.Node;
import com.ralnoro.analytics.risk.erm.models.tree.SimpleTree;
import com.ralnoro.analytics.risk.erm.models.tree.Tree;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.servlet.tbeans.models.TreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ComponentUtil {

    /** The log4j logger. */
    private static final Logger log = Logger.getLogger(ComponentUtil.class);

	/**
	 * A new ComponentFilter is built on each call, so a product identifier is accepted at most
	 * once per call. Components whose parent lacks the base folder add nothing. The result holds
	 * the direct subfolders in component order and may be empty.
	 */
	public static List<FolderInterface> getMetadataFolders(CreditRiskSession session, ConfigurationResolver configurationResolver, String baseFolder) throws Exception {
		SoftwareComponentInterface[] components = configurationResolver.getServerModules(session);
		Filter<SoftwareComponentInterface> filter = new ComponentFilter(session);
		List<FolderInterface> items = new ArrayList<FolderInterface>();		
		for (SoftwareComponentInterface component : components) {
			if( filter.accept(component)==true){
				FolderInterface folder = component.getParent();
				folder = folder.getSubfolder(baseFolder);
				if( folder!=null ) {
					List folders = folder.getSubfolders();
					for (int i = 0; i < folders.size(); i++) {
						// add the subfolders of the base folder
						items.add((FolderInterface)folders.get(i));
					}
				}
			}
		}
		return items;
	}
	
	/**
	 * The root node carries a null item. Each subfolder of each accepted component's base folder
	 * becomes a child of that root, so same-named folders from different components end up as
	 * separate siblings.
	 */
	private static Tree<MetadataItem> getStoredProcessFolders(CreditRiskSession session, ConfigurationResolver configurationResolver, String baseFolder, SoftwareComponentInterface[] components) throws Exception {
	    Node<MetadataItem> root = new Node<MetadataItem>(null, null);
	    Tree<MetadataItem> tree = new SimpleTree<MetadataItem>(root);
		
		Filter<SoftwareComponentInterface> filter = new ComponentFilter(session);

		for (SoftwareComponentInterface component : components) {
			if( filter.accept(component)==true){
				FolderInterface folder = component.getParent();
				folder = folder.getSubfolder(baseFolder);
				if( folder!=null ) {
					List folders = folder.getSubfolders();
					for (int i = 0; i < folders.size(); i++) {
						folder = (FolderInterface)folders.get(i);
						getStoredProcessFolders(folder, root);
					}
				}
			}
		}
		
		return tree;
	}
	
	/**
	 * The common tree's first level is matched by name against the second level of the component
	 * tree, that is, the task groups inside each component group.
	 */
	public static Tree<MetadataItem> getStoredProcessFolders(CreditRiskSession session, ConfigurationResolver configurationResolver, String baseFolder) throws Exception {
		Tree<MetadataItem> componentTree = getStoredProcessFolders(session, configurationResolver, baseFolder, configurationResolver.getDependentServerModules(session));
		Tree<MetadataItem> commonTree = getStoredProcessFolders(session, configurationResolver, baseFolder, new SoftwareComponentInterface[] {configurationResolver.getServerComponent(session)});
		
		// merge the common tree into the component tree
		
		List<Node<MetadataItem>> commonTaskGroups = commonTree.getRoot().getChildren();
		// Keys are folder names, so if two common task groups share a name the later one replaces
		// the earlier.
		Map<String, Node<MetadataItem>> taskmap = new HashMap<String, Node<MetadataItem>>(commonTaskGroups.size());
		for (Node<MetadataItem> taskFolder: commonTaskGroups) {
		    taskmap.put(taskFolder.getObject().getName(), taskFolder);		    
		}
		
		List<Node<MetadataItem>> componentGroups = componentTree.getRoot().getChildren();
		for(Node<MetadataItem> componentGroup: componentGroups) {
			List<Node<MetadataItem>> componentTaskGroups = componentGroup.getChildren();
			
			Map<String, Node<MetadataItem>> componentTaskMap = new HashMap<String, Node<MetadataItem>>(componentGroups.size());
			for (Node<MetadataItem> taskFolder: componentTaskGroups) {
			    componentTaskMap.put(taskFolder.getObject().getName(), taskFolder);		    
			}			
			
			// add the common task groups missing from the component group
			Iterator<Map.Entry<String, Node<MetadataItem>>> iter = taskmap.entrySet().iterator();
			// Common task groups that are absent by name are added as new nodes carrying only the
			// folder item, with no children yet.
			while( iter.hasNext() ) {
				Map.Entry<String, Node<MetadataItem>> commonTaskGroupEntry = iter.next();
				if ( ! componentTaskMap.containsKey(commonTaskGroupEntry.getKey()) ) {
					Node<MetadataItem> folderNode = commonTaskGroupEntry.getValue();
					// add the folder
					new Node<MetadataItem>(folderNode.getObject(), componentGroup);					
				}				
			}
			
			// now copy the common StPs into the matching component task groups
			componentTaskGroups = componentGroup.getChildren();
			// The children are read again so that groups added just above also receive stored
			// processes. Example: a component group has A and B and the common tree has B and C. C
			// is added, B and C get common B's and common C's children, and A is left unchanged.
			for (Node<MetadataItem> componentTaskGroup : componentTaskGroups) {
				String componentTaskGroupName = componentTaskGroup.getObject().getName();				
	
				Node<MetadataItem> commonTaskGroup = taskmap.get(componentTaskGroupName);
				if( commonTaskGroup!=null ) {					
					List<Node<MetadataItem>> commonStps = commonTaskGroup.getChildren();
					// Only each direct child's item is copied. A common subfolder therefore
					// arrives as a bare node without its contents, and same-named entries already
					// present are not removed.
					for (Node<MetadataItem> commonStp : commonStps) {
						MetadataItem stpItem = commonStp.getObject();
						// add the stp
						new Node<MetadataItem>(stpItem, componentTaskGroup);						
					}
				}
			}			
		}
		
		// Writes the merged tree as XML to standard output before returning it.
		System.out.println(componentTree.getRoot().toXml());		
		return componentTree;
	}

	
	/**
	 * Each folder becomes a "Folder" node under the parent, keyed by its path URL string. Its
	 * stored processes are added as leaves first, then its subfolders are handled recursively, so
	 * leaves always precede subfolders among a node's children.
	 */
	private static Node<MetadataItem> getStoredProcessFolders(FolderInterface rootFolder, Node<MetadataItem> parent) throws Exception {
	      MetadataItem item = new MetadataItem(rootFolder.getPathUrl().toString(), rootFolder.getName(), "Folder");    
	      Node<MetadataItem> root = new Node<MetadataItem>(item, parent);
	      
	      List stps = rootFolder.getItemsByType("StoredProcess");
	      for(int i=0; i<stps.size(); i++) {
	         MetadataInterface metadata = (MetadataInterface)stps.get(i);
	         item = new MetadataItem(metadata.getPathUrl().toString(), metadata.getName(), "StoredProcess");		 
	         new Node<MetadataItem>(item, root);		 
	      }
	      
	      List subfolders = rootFolder.getSubfolders();
	      // Sorts the list from getSubfolders in place by name with String.compareTo, which is
	      // case-sensitive, so "Zeta" sorts before "alpha".
	      Collections.sort(subfolders, new Comparator() {
	    	  public int compare(Object o1, Object o2) {
	    		 FolderInterface f1 = (FolderInterface)o1;
	    		 FolderInterface f2 = (FolderInterface)o2;
	    		 String name1 = "";
	    		 String name2 = "";
	    		 // trap these errors 
	    		 try {
	    			 name1 = f1.getName();
	    			 name2 = f2.getName();	    			 
	    		 } catch (Exception e) {
	    			 log.error(e);
	    		 }
	    		 return name1.compareTo(name2);
	    	  }
	      });
	      for (int i = 0; i < subfolders.size(); i++) {
	            FolderInterface folder = (FolderInterface)subfolders.get(i);
	            getStoredProcessFolders(folder, root);
	      }
	      return root;
	}

	
	/**
	 * The source Node is kept as each TreeNode's user object, and a null item, such as the tree
	 * root, gives a null name. Children are converted before the empty test. For example, a folder
	 * holding only an empty folder loses that inner folder, then has no children and is dropped
	 * itself. Non-Folder leaves are always kept, and every child is expected to carry a non-null
	 * item.
	 */
	public static TreeNode convert(Node<MetadataItem> node, boolean includeEmptyDirs) {
		MetadataItem object = node.getObject();
		String name = null;
		if( object!=null ) {
			name = object.getName();
		}
		TreeNode treeNode = new TreeNode(null, name, null);
		// stuff the node into the users object
		treeNode.setUserObject(node);
		
		List<Node<MetadataItem>> children = node.getChildren();
		for (Node<MetadataItem> n: children) {
			// do not add the 'empty' items
			boolean addIt = true;
			TreeNode tn = convert(n, includeEmptyDirs);
			if ( tn.getChildCount()<1 && "Folder".equals(n.getObject().getType()) ) {
				addIt = includeEmptyDirs;
			}
			if ( addIt ) {
				treeNode.add(tn);
			}
		}
		
		return treeNode;
	}
	
	
	   /**
	    * Items of the given type become leaves whose user object is the metadata object, added
	    * before subfolders. Subfolders stay in repository order, unsorted, and are pruned by the
	    * same empty rule.
	    */
	   private static TreeNode convert(FolderInterface rootFolder, String itemType, boolean includeEmptyDirs) throws Exception {
		      TreeNode rootNode = new TreeNode(null, rootFolder.getName(), null);
		      rootNode.setUserObject(rootFolder);
		      
		      List items = rootFolder.getItemsByType(itemType);
		      for(int i=0; i<items.size(); i++) {
		         MetadataInterface metadata = (MetadataInterface)items.get(i);
		         TreeNode itemNode = new TreeNode(null, metadata.getName(), null);
				 itemNode.setUserObject(metadata);
		         rootNode.add(itemNode);		      
				}
		      
		      List subfolders = rootFolder.getSubfolders();
		      for (int i = 0; i < subfolders.size(); i++) {
		            FolderInterface folder = (FolderInterface)subfolders.get(i);
		            TreeNode folderNode = convert(folder, itemType, includeEmptyDirs);
		            if( folderNode.getChildCount()>0||includeEmptyDirs==true)
		            	rootNode.add(folderNode);
		      }
		      
		      return rootNode;
		   }
		   
		   /**
		    * The synthetic root gets rootName and no user object. It is returned even when every
		    * folder was pruned.
		    */
		   public static TreeNode convert(List<FolderInterface> folders, String rootName, String itemType, boolean includeEmptyDirs) throws Exception{
			   TreeNode rootNode = new TreeNode(null, rootName, null);
			   for(FolderInterface folder : folders) {
				   TreeNode folderNode = convert(folder, itemType, includeEmptyDirs);
				   if( folderNode.getChildCount()>0 || includeEmptyDirs==true )
					   rootNode.add(folderNode);
			   }
			   return rootNode;
		   }

}
