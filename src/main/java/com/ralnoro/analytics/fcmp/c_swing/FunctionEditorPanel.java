/*
 * Extends the function details form with a bottom tab strip that shows the details, the generated
 * SAS code and the submit log, all backed by one function entity. populateDisplay stores the
 * entity and fills the inherited widgets. After that, each tab switch or getFullCode call first
 * copies the widget values back into that entity and then reads code or log text from it.
 * populateDisplay must run before any tab switch or push, because the entity field starts null.
 */
package com.ralnoro.analytics.fcmp.c_swing;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.visuals.ViewCodePanel;
import com.ralnoro.analytics.fcmp.c_shared.func.FCMPRepository;
import com.ralnoro.analytics.fcmp.c_shared.func.SASCmpFunctionDetails;
import com.ralnoro.analytics.risk.c_swing.components.ActionLoader;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FunctionEditorPanel extends FunctionDetailsPanel 
{
  /**
   * Holds the function entity passed to populateDisplay; every push writes into it and the code
   * and log tabs read from it.
   */
  protected SASCmpFunctionDetails _functionDataEntryPanel = null;
  
  protected MyViewPanel _fullSASCodeDisplayPanel = null;
  
  protected JTextArea _logDisplayTextArea = null;
  
  protected JTabbedPane _tabbedPane = null;
  
  protected ChangeListener _tabChangeListener = null;
  
  
  public FunctionEditorPanel()
  {
    super();
  }
  
  
  /**
   * Overwrites the entity's library, dataset, package, group, name, body, subroutine flag,
   * parameters and variable-argument flag with what the widgets show, and stamps the modification
   * time with the current clock on every call.
   */
  public void pushDisplayedDataToFunction()
  {
    _functionDataEntryPanel.setLibraryName(getSelectedLibraryName());
    _functionDataEntryPanel.setDatasetShortName(getSelectedDatasetName());
    
    _functionDataEntryPanel.setPackageName(getSelectedPackageName());
    _functionDataEntryPanel.setGroupName(getSelectedGroupKindName());
    _functionDataEntryPanel.setName(getSelectedFunctionName());
    _functionDataEntryPanel.setBodyCode(_codeEditor.getText());
    _functionDataEntryPanel.setIsSubroutine(_subroutineRB.isSelected());
    _functionDataEntryPanel.setModificationDate(System.currentTimeMillis());
    _functionDataEntryPanel.setParameters((_inputParamsTextArea.getText()));
    _functionDataEntryPanel.setVariableParams(hasVariableArgumentList());
  }
  
  public void populateDisplay(FCMPRepository repository, SASCmpFunctionDetails entity)
  {
    // Stores the caller's reference, so later pushes change that same object.
    _functionDataEntryPanel = entity;
    
    populateSwingComponents((this),
                            (repository),
                            (entity.getName()),
                            (entity.getDescription()),
                            (entity.getLibraryName()),
                            (entity.getDatasetShortName()),
                            (entity.getPackageName()),
                            (entity.getGroupName()),
                            (entity.getParameters()),
                            (entity.hasVariableParams()),
                            (entity.isSubroutine()),
                            (entity.isNumeric()),
                            (entity.isEditable()),
                            (entity.isNew()),
                            (entity.getBodyCode()));
  }
  
  public JPanel createComponents()
  {
    super.createComponents();
    
    _logDisplayTextArea = new JTextArea();
    _logDisplayTextArea.setEditable(false);
    _logDisplayTextArea.setWrapStyleWord(true);
    _logDisplayTextArea.setLineWrap(true);
    
    JPanel logPanel = new JPanel(new BorderLayout(10, 10));
    logPanel.add(_logDisplayTextArea, BorderLayout.CENTER);
    
    _fullSASCodeDisplayPanel = new MyViewPanel();
    
    // Tab order matters: index 0 is details, 1 is the SAS code and 2 is the log, and tabChanged
    // and logTabToFront rely on these positions.
    _tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
    _tabbedPane.addTab(ResourceManager.getString("FcmpFunctionPanel.mainPanel.DetailsTab.title"), _detailsSplitPane);
    _tabbedPane.addTab(ResourceManager.getString("FcmpFunctionPanel.mainPanel.SASCodeTab.title"), _fullSASCodeDisplayPanel);
    _tabbedPane.addTab(com.ralnoro.analytics.risk.c_shared.util.ResourceManager.getResource(ActionLoader.class,
                       "ActionLoader.menu.view.log.txt"), logPanel);
        
    add(_tabbedPane, BorderLayout.CENTER);
    
    _tabChangeListener = new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        tabChanged();
      }
    };
    
    // The listener is attached only after all three tabs exist, so adding the tabs fires no push.
    _tabbedPane.addChangeListener(_tabChangeListener);
    
    return this;
  }
  
  /**
   * Public wrapper that forwards to the inherited setCodeText, so the enclosing panel can set the
   * displayed code.
   */
  protected class MyViewPanel extends ViewCodePanel
  {
    public void setCodeTextA(String code)
    {
      setCodeText(code);
    }
  }
  
  
  
  /**
   * Pushes the widgets first, so the generated code reflects unsaved edits. Index 1 regenerates
   * the full code, and index 0 or 2 reloads the entity's last submit log instead.
   */
  public void tabChanged()
  {
    int selectedPane = _tabbedPane.getSelectedIndex();
    pushDisplayedDataToFunction();
    
    if(selectedPane == 1)
    {
      _fullSASCodeDisplayPanel.setCodeTextA
        (
         _functionDataEntryPanel.getFullCode()
        );
    }
    else
    {
      //Any other tab refreshes the log text
      _logDisplayTextArea.setText(_functionDataEntryPanel.getLogForLastSubmit());
    }
  }
  
  
  /**
   * Pushes the current widget values first, so the returned code includes edits that have not been
   * saved.
   */
  public String getFullCode()
  {
    pushDisplayedDataToFunction();
    return _functionDataEntryPanel.getFullCode();
  }
  
  
  /**
   * If the log tab was not already selected, selecting index 2 fires tabChanged, which pushes the
   * widgets and then sets the log area from the entity's getLogForLastSubmit.
   */
  public void logTabToFront(String logText)
  {
    _logDisplayTextArea.setText(logText);
    _tabbedPane.setSelectedIndex(2);
  }
  
  /**
   * Unlike logTabToFront, this leaves the selected tab alone and triggers no push.
   */
  public void setLogText(String logText)
  {
    _logDisplayTextArea.setText(logText);
  }
}
