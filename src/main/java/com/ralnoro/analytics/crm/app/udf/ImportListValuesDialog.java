package com.ralnoro.analytics.crm.app.udf;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * This dialog allows a library, table and value column to be selected as the source of
 * the entries in a list. The selection is converted into an external list reference.
 */
public class ImportListValuesDialog extends BaseDialog {

  private ExternalListRefPanel _listRefPanel;
  private LibraryDataProvider _libraryProvider;
  
  /**
   * Constructor
   * @param owner the parent dialog.
   * @param provider the provider used to get the list of available libraries
   */
  public ImportListValuesDialog(Dialog owner, LibraryDataProvider provider) {
    super(owner);
    
    _libraryProvider = provider;

    init();
  }

  /**
   * Constructor
   * @param owner the parent frame.
   * @param provider the provider used to get the list of available libraries
   **/   
  public ImportListValuesDialog(Frame owner, LibraryDataProvider provider) {   
    super(owner);
    
    _libraryProvider = provider;

    init();   
  }
  
  /**
   * gets the updated external reference
   * @return external list reference
   */
  public ExternalListRefDO getUpdatedExternalRef() {
    // _listRefPanel is null until createContentPanel has run, so call this only after the dialog
    // is built.
    return _listRefPanel.getUpdatedExternalRef();
  }
 
  private void init() {
  
    setTitle(AppResources.getResource("ImportListValuesDialog.title"));
    initDialog("maug_import_values");
    setOKDefaultButton(true);
  }
  
  protected JPanel createContentPanel() {
    _listRefPanel = new ExternalListRefPanel(null, _libraryProvider);
    _listRefPanel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Control states are recalculated whenever the panel reports a change, so they follow the
        // current table and column choice.
        updateControlStates();
      }
    });
    return _listRefPanel ;
  }
  
  protected boolean validateData() {
    boolean rval = true;    
    
    // The table check comes first and the value column is checked only if a table is chosen, so at
    // most one message is shown per attempt.
    if( !_listRefPanel.isTableSelected() ) {
      Message.showMessage("ImportListValuesDialog.noTable.txt");
      rval = false;
    }
    
    if( rval && !_listRefPanel.isValueColumnSelected() ) {
      Message.showMessage("ImportListValuesDialog.noValueColumn.txt");
      rval = false;      
    }   
    
    return rval;
  }

}
