/*
 * Lets the user pick one communication definition from the list given to the constructor, and
 * hands the choice back through getSelectedDefinition. The constructor stores the list before
 * calling init, because init builds the list panel from it. init then preselects the first row and
 * sets the OK button state. Later selection changes run updateControlStates again, which enables
 * OK only while a row is selected, and a double-click in the list acts as an OK click.
 */
package com.ralnoro.analytics.crm.app.commdetails;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.lists.ListCommDefinitionsPanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class ChooseCommunicationDefinitionDialog extends BaseDialog
       {


   /**
    * Read only by createCenterPanel during init, so the constructor must assign it before init
    * runs.
    */
   private List _commDefs;
   private ListCommDefinitionsPanel _listPanel;


   /**
    * Creates a new dialog.
    */
   public ChooseCommunicationDefinitionDialog(Frame owner, List commDefs)
      {
      super(owner);

      setTitle(AppResources.getResource("ChooseCommunicationDefinition.title"));

      _commDefs = commDefs;
      init();
      }


   public CommunicationDefinitionConciseInfoDO getSelectedDefinition()
      {
      return _listPanel.getSelectedDefinition();
      }


   public void setSelectedDefinition(String commDefId)
      {
      _listPanel.setSelectedDefinition(commDefId);
      }


   @Override
   protected void updateControlStates()
      {
      // A negative model row is taken as no selection, so OK stays disabled until the user picks a
      // row.
      setOKButtonEnabled(_listPanel.getSelectedModelRow() >= 0);
      }


   private void init()
      {
      //
      // The main container panel.
      //
      JPanel mainPanel = new JPanel(new BorderLayout());
      mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      getContentPane().add(mainPanel, BorderLayout.CENTER);

      mainPanel.add(createCenterPanel(), BorderLayout.CENTER);
      mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
      // Must follow createCenterPanel, which creates _listPanel; preselecting the first row lets
      // the user press OK without clicking first.
      _listPanel.getTable().selectFirstRow();

      // Applied explicitly so that the OK button matches the selection made just above, not only
      // later selection events.
      updateControlStates();
      }


   private JPanel createCenterPanel()
      {
      _listPanel = new ListCommDefinitionsPanel(_commDefs);
      _listPanel.setBorder(BorderFactory.createEmptyBorder());
      _listPanel.addActionListener(new ActionListener()
         {public void actionPerformed(ActionEvent evt)
            {
            // Only these two commands are handled, and any other action from the list panel is
            // ignored.
            if (evt.getActionCommand().equals("selectionChanged"))
               {
               updateControlStates();
               }
            else if (evt.getActionCommand().equals("doubleClick"))
               {
               doOKClick();
               }
            }
         });

      return _listPanel;
      }


   private JPanel createButtonPanel()
      {
      //
      // The button panel.
      //
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
      buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);

      buttonPanel.add(Box.createHorizontalGlue());
      buttonPanel.add(createOKButton());
      buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
      buttonPanel.add(createCancelButton());
      buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
      buttonPanel.add(createHelpButton("maug_choose_comm_def"));
      return buttonPanel;
      }
   }
