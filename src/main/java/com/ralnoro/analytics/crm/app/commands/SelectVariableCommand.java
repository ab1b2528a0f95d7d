/*
 * Collects the data patterns and subjects that a variable picker needs, then shows the picker and
 * keeps what the user chose. executeThreaded builds and configures the dialog. postExecute shows
 * it and copies the chosen variable and subject into fields, so it needs executeThreaded to have
 * run first; otherwise _dialog is still null. executeThreaded also works out whether the current
 * flow is inbound, and that later decides both what the dialog shows and what getSelectedSubjectId
 * returns.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.diagram.ChooseVariableDialog;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;

import java.awt.Frame;
import java.util.List;

/**
 * Shows the variable picker dialog and keeps the variable and subject
 * the user selected.
 */
public class SelectVariableCommand extends ThreadedCommand{

   private ChooseVariableDialog _dialog;
   private VarInfoDO _selectedVariable = null;
   private SubjectDO _selectedSubject = null;
   
   /* True if the current document is an inbound flow */
   private boolean _inboundFlow = false;   

   
   protected void executeThreaded(Object args) throws Exception {
      
      SelectVariableCmdArgs cmdArgs = (SelectVariableCmdArgs)args;
      
      Frame owner = (Frame)getApp().getAppHost();
      DataPatternManagerInterface dpMgr =
            DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(getMAApp().getMAUser());

      // If the list is empty, it is filled in place with the current flow's patterns for the given
      // node. When no flow is open, it is filled with every pattern the manager returns for the
      // session instead. A list that already holds patterns is used as passed.
      List dataPatterns = cmdArgs.getDataPatterns();
      
      FlowInterface flow = AppHelper.getCurrentFlow();
      if (flow != null) {
         if (dataPatterns.isEmpty()) {
            dataPatterns.addAll(flow.getDataPatterns(getSID(), new DataPatternContextDO(cmdArgs.getNodeId())));
         }
         // This stays false when no flow is open, so the subject selector stays visible and a
         // chosen subject id can be returned.
         _inboundFlow = flow.getFlowType().equals("ibFlow");
      } else {
         if (dataPatterns.isEmpty()) {            
            dataPatterns.addAll(dpMgr.getDataPatterns(getSID()));
         }
      }
      
      List subjects = dpMgr.getSubjects(getSID());
      
      _dialog = new ChooseVariableDialog(owner, dataPatterns, subjects, cmdArgs.getNodeId());
      _dialog.setAllowSubjectChange(cmdArgs.getAllowSubjectChange());
      _dialog.setSubjectVisible(!_inboundFlow);
      /**
       * Set the visibility of some component depending if the flow is inbound or not.
       */
      _dialog.setCreateButtonVisible(_inboundFlow && cmdArgs.getAllowCalcItems());
      _dialog.setEditButtonVisible(_inboundFlow && cmdArgs.getAllowCalcItems());
      _dialog.setVariableFilter(cmdArgs.getVarFilter()); 
      _dialog.setSelectedSubjectAndVariable(cmdArgs.getSubjectId(), cmdArgs.getVarInfoId());
   }

   protected void postExecute(Object args){
      Frame owner = (Frame)getApp().getAppHost();
      _dialog.pack();
      _dialog.setLocationRelativeTo(owner);
      _dialog.setVisible(true);

      // The selections stay null unless OK was clicked, and the dialog is disposed either way once
      // its results have been read.
      if (_dialog.okClicked()) {
         _selectedVariable = _dialog.getSelectedVariable();
         _selectedSubject = _dialog.getSelectedSubject();
      }      
      _dialog.dispose();
   }

   public VarInfoDO getSelectedVariable() {
      return _selectedVariable;
   }
   
   public String getSelectedSubjectId (){
      /**
       * Subject only defined when using non inbound flow. 
       */
      if (!_inboundFlow && _selectedSubject != null) {
         return _selectedSubject.getId();
      } else {
         // This marker is returned for inbound flows and when no subject was chosen, so callers
         // never get null here.
         return "sAsSubjectNotDefined";
      }
   }
   
   protected boolean changeAppWorkingState () {
      return false;
   }   
  
}
