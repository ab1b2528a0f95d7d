/*
 * Wraps a server object as a tree node whose children load on demand. The constructor records the
 * object's type string and then decorates the node: default versions and champion models get the
 * default emblem, challenger models a challenger emblem, and content, milestone tasks and
 * performance folders become leaves. Icons and menus come from the server object when one is
 * available, with the node's own icon or an empty menu otherwise. Children are loaded through
 * getExternalData and wrapped as MMNode without filtering.
 */
package com.ralnoro.analytics.app.mds.tree;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.avp.swing.node.DynamicNode;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;

public class MMNode extends DynamicNode {

	private static final long serialVersionUID = 410L;

	public static final Icon DEFAULT_ITEM_ICON = RB.getIcon("icon_set_as_default.icon");
	public static final Icon PERCENT_COMPLETE_ICON = RB.getIconByName("SphereYellow.gif");
	public static final Icon CHALLENGER_MODEL_ICON = RB.getIcon("icon_flag_challenger.icon");
	public static final Icon FROZEN_ICON = RB.getIconByName("CycleLocked_16.gif");
    
	public MMNode(Object userObj) {
		super(userObj);
		// The user object must be a ServerObj. The type is set before decorate because its checks
		// read it.
		setType(((ServerObj) userObj).getType());
		decorate(userObj);
	}
	
	/* Decorates the tree items with general information */
	protected void decorate(Object serverObject) {
		// Failures while reading the object's flags are reported and leave the node undecorated
		// rather than stopping construction.
		try {
			if (isMMVersion()) {
				Version version = (Version) serverObject;
				if (version.isDefault()) {
					setDefault(true);
				}				
			}else if (isMMModel()) {
				Model model = (Model) serverObject;
				if (model.isChampion()) {
					setDefault(true);
				}else if (model.isChallenger()) {
					setChallenger(true);
				}
					
			}else if(isMMContent()){
				setAllowsChildren(false);
			}else if(isMilestone()){
				// Milestone nodes keep their children.
			}else if(isMilestoneTask()){
				setAllowsChildren(false);
			} else if(isPerformanceFolder()) {
				setAllowsChildren(false);
			}
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	/**
	 * The emblem key is shared with setChallenger, so both badges use one slot: a later call
	 * replaces the earlier badge, and clearing through either method removes whichever badge is
	 * shown.
	 */
	public void setDefault(boolean b) {
		if (b) {
			addEmblem("01default", DEFAULT_ITEM_ICON);
		} else {
			removeEmblem("01default");
		}
	}
	
	public void setChallenger(boolean b) {
		if (b) {
			addEmblem("01default", CHALLENGER_MODEL_ICON);
		} else {
			removeEmblem("01default");
		}		
	}

	public ServerObj getServerObj() {
		return (ServerObj) getUserObject();
	}

	/**
	 * The node's own icon is used when the type or the server object is missing, or when the
	 * object supplies no icon.
	 */
	public final Icon getIcon() {
		if (type == null || getServerObj() == null)
			return icon;
		Icon sIcon = getServerObj().getIcon();
		if (sIcon == null)
			return icon;
		else
			return sIcon;
	}

	@Override
	public final JMenu getMenu() {
		// Returning an empty JMenu rather than null lets MMTree's popup code skip null checks.
		if (type == null || getServerObj() == null)
			return new JMenu();
		return getServerObj().getMenu();
	}

	/**
	 * These type checks expect type to be non-null, as it is after the constructor sets it from
	 * the server object.
	 */
	public final boolean isMMContent() {
		return type.equals("Content");
	}
	
	public final boolean isMMReport() {
		return type.equals("ReportingTask");
	}
	
	public final boolean isMMModel() {
	    if(getUserObject() instanceof Model){
	        return true;
	    }
	    return false;
	}
	
	public final boolean isMMFolder() {
		return type.equals("ModelGroup");
	}
	
	public final boolean isMMProject() {
		return type.equals("Project");
	}
	
	public final boolean isMMVersion() {
		return type.equals("Version");
	}
	
	public final boolean isMilestoneTask() {
		return type.equals("MilestoneAction");
	}
	
	public final boolean isMilestone() {
		return type.equals("Milestone");
	}
	
	public final boolean isPerformanceFolder() {
		return type.equals("PerformanceFolder");
	}
	
	/**
	 * Override of super method.  Loads the child nodes from the server object.
	 * 
	 * @see com.ralnoro.analytics.avp.swing.node.DynamicNode#getExternalData(java.lang.Object[])
	 */
	public List<NodeInterface> getExternalData(Object[] args) {
	    
	    /* Set the Security Context */
	    SecurityContextHolder.setSecurityContext(MDSApp.securityContext);
		
		List<ServerObj> externalDataList = null;

		// Failures are reported and give an empty child list. Every child returned is wrapped as
		// MMNode, with no filtering by type.
		try {
			externalDataList = ((ServerObj) getUserObject()).getChildObjects();
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
			return new ArrayList<NodeInterface>();
		}
		
		List<NodeInterface> childList = new ArrayList<NodeInterface>(externalDataList.size());
		
		for (Iterator<ServerObj> iter = externalDataList.iterator(); iter.hasNext();) {
			ServerObj servObj = iter.next();
		
			// Each child is decorated by its own constructor, so its emblems and leaf status are
			// set as it is created.
			MMNode node = new MMNode(servObj);
			childList.add(node);

		}
		return childList;
	}

	/**
	 * Shows or hides the frozen emblem of a version's node.
	 */
	public void setFrozen(boolean b) {
		// The frozen badge uses its own emblem key, so it can appear together with the default or
		// challenger badge.
		if (b) {
			addEmblem("02frozen", FROZEN_ICON);
		} else {
			removeEmblem("02frozen");
		}
	}
}
