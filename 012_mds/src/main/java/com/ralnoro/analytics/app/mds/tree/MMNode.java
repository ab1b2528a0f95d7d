package com.ralnoro.analytics.app.mds.tree;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.avp.swing.node.DynamicNode;
import com.ralnoro.analytics.avp.util.ExceptionListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;

/*
 *  MMNode represents a node in the model tree, wrapping a ServerObj.
 *
 */

public class MMNode extends DynamicNode
{

	public static final Icon DEFAULT_ITEM_ICON = RB.getIconByName("Standardization.gif");
   public  static final Icon FROZEN_ICON = RB.getIconByName("CycleLocked_16.gif");
   public  static final Icon PERCENT_COMPLETE_ICON = RB.getIconByName("SphereYellow.gif");

   /**
    * Constructor with user object.
    *
    * @param userObj User object to be represented by MMNode.
    */
   public MMNode(Object userObj)
   {
      super(userObj);
      setType (((ServerObj)userObj).getType());
      decorate(userObj);
   }

   /**
    * Set emblems and child permission based on type of object (model, version, etc.)
    * @param serverObject the server object represented by this node
    */
   protected void decorate(Object serverObject)
   {

      /* VERSION NODES */
     try{

      if (isMMVersion()) {
         Version version = (Version) serverObject;
         if (version.isDefault())       setDefault(true);
         setFrozen(version.isFrozen());
      }
      /* MODEL NODES */
      else if(isMMModel()){
        Model model =  (Model) serverObject;
        if (model.isChampion()){
           setDefault(true);
         }
      }
      /* CONTENT NODES */
       else if(isMMContent()){
          setAllowsChildren(false);
       }
       else if(isMilestone()){
          // Milestone nodes keep their children
          }
          else if(isMilestoneTask()){
             setAllowsChildren(false);
          }
          /* Performance Folder */
          else if(isPerformanceFolder()){
              setAllowsChildren(false);
          }
       }
         catch (Throwable t) {
                new ExceptionListener().exceptionThrown(t);
           }

        }


   // -----------------------------------------------------------------

   public void setDefault (boolean b) {
           if (b) {
            addEmblem("01default",DEFAULT_ITEM_ICON);
         }
           else {
           removeEmblem("01default");
        }
   }

   // -----------------------------------------------------------------

   public void setFrozen (boolean b) {
           if (b) {
            addEmblem("02frozen", FROZEN_ICON);
         }
           else {
           removeEmblem("02frozen");
        }
   }

   // Returns the user object as a ServerObj.
   public ServerObj getServerObj(){
   	return (ServerObj) this.getUserObject();
   }
	// ------------------------------------------------------------------

	/**
	 * Return an icon. If the server object has no icon, then return the node's icon
	 * 
	 */
	public final Icon getIcon()
	{
		if (type == null || getServerObj() == null) {
			return icon;
		}

		// Get the icon associated to the user object.
		Icon sIcon = getServerObj().getIcon();
		if (sIcon != null) {
			return sIcon;
		} else {
			return icon;
		}
	}
   // ------------------------------------------------------------------

   /**
    * Return a popup menu, based on this node's server object
    *
    */
   public final JMenu getMenu()
   {
	   if (type == null || getServerObj() == null) {
		   return new JMenu();
	   }
	   return getServerObj().getMenu();
   }

   // ------------------------------------------------------------------

   public final boolean isMMContent  () {return  type.equals("Content"); }
   public final boolean isMMReport   () {return  type.equals("ReportingTask") ; }
   public final boolean isMMModel    () {   
	   if(this.getUserObject() instanceof Model ) return true;
	   else return false;
   }
   public final boolean isMMFolder   () {return  type.equals("ModelGroup")  ; }
   public final boolean isMMProject  () {return  type.equals("Project"); }
   public final boolean isMMVersion  () {return  type.equals("Version"); }
   public final boolean isMilestoneTask () {return type.equals("MilestoneAction"); }
   public final boolean isMilestone  () {return type.equals("Milestone"); }
   public final boolean isPerformanceFolder () {return type.equals("PerformanceFolder"); }

   /**
    * return the children of this node. This is called as the node is expanded.
    * @param args unused
    * @return list of MMNode children
    */
   public List getExternalData(Object[] args) {
       List externalDataList = null;
         try {
         externalDataList =  ((ServerObj) getUserObject()).getChildObjects();
         }
           catch (Throwable t) {
                new ExceptionListener().exceptionThrown(t);
          }
         if (externalDataList == null) {
            return new ArrayList();
         }

        // Wrap ServerObj in a MMNode before returning. Processing (decorating) takes place in MMNode
         List childList = new ArrayList(externalDataList.size());
         Iterator iter = externalDataList.iterator();
         while (iter.hasNext())
         {
            ServerObj servObj = (ServerObj) iter.next();
            MMNode node = new MMNode(servObj);
            childList.add(node);
        }
        return childList;
    }
}
