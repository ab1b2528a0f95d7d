package com.ralnoro.analytics.crm.plugins.masmcpi.sharing;

import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * SelectUsersAndGroupsDialog is a dialog for selecting users and groups.
 */
public class SelectUsersAndGroupsDialog extends BaseDialog
{
   private List  _allUsersAndGroups;

   private ListUsersAndGroupsPanel _listPanel;

   /**
    * Constructs a new SelectUsersAndGroupsDialog.
    *
    * @param owner the top level ancestor for the dialog.
    * @param allUsersAndGroups a list of all UserAndGroupDO objects.
    */
   public SelectUsersAndGroupsDialog(Dialog owner, List allUsersAndGroups)
   {
      super(owner);

      _allUsersAndGroups = allUsersAndGroups;
      
      setResizable(true);
      setModal(true);
      // The content panel is built here because createContentPanel needs _allUsersAndGroups, which
      // is assigned just above.
      setMainPanel(createMainPanel());
      setTitle(SMCResources.getString("SelectUsersAndGroupsDialog.title"));
      setHelpProduct("masmcpi");
      setHelpTopic("smc_selectusers");

      addComponentListener(new MinimumFrameSize());
   }

   /**
    * Gets a list of the selected UserAndGroupDO objects.
    *
    * @return a list of the selected UserAndGroupDO objects.
    */
   public List getSelectedUsersAndGroups()
   {
      // _listPanel is created during construction, so this is non-null for any constructed dialog.
      return _listPanel.getSelectedUsersAndGroups();
   }

   /**
    * Creates and returns the dialog's main panel.
    *
    * @return the dialog's main panel.
    */
   private WAPanel createMainPanel()
   {
      WAPanel panel = new WAPanel();
      panel.setLayout(new BorderLayout());
      panel.add(createContentPanel(), BorderLayout.CENTER);
      return panel;
   }

   /**
    * Creates the content panel. It is added to the main dialog content.
    * panel.
    *
    * @return the content panel.
    */
   protected JPanel createContentPanel()
   {
      _listPanel = new ListUsersAndGroupsPanel(_allUsersAndGroups);
      _listPanel.setBorder(BorderFactory.createEmptyBorder());
      // 400 by 300 is the list panel's preferred size, which sets the dialog's initial content
      // size.
      _listPanel.setPreferredSize(new Dimension(400, 300));
      return _listPanel;
   }

   /**
    * Validates the data typed into the dialog.
    *
    * @return <CODE>true</CODE> if valid.
    */
   protected boolean validateData()
   {
      boolean rval = true;

      // An empty selection is reported and makes validation fail, so a successful validation
      // always has at least one entry.
      if( getSelectedUsersAndGroups().isEmpty() )
      {
         MessageUtil.displayMessage(SMCResources.getString("SelectUsersAndGroupsDialog.emptySelectionMsg.txt"), 
                                    JOptionPane.WARNING_MESSAGE);
         rval = false;
      }

      return rval;
   }

}
