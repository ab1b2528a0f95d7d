/*
 * Asks whether to overwrite the open dataset or copy it into a new one, and for a copy submits a
 * PROC SQL CREATE TABLE ... AS SELECT to the active project's SAS workspace. initComponents builds
 * the two grouped radio options and fills the library combo with the writable libraries from the
 * metadata. It also disables the overwrite option when the source table is protected or temporary.
 * itemStateChanged keeps the library combo and name field enabled only while the new-dataset
 * option is chosen. doDataExchange acts only when saving with that option selected: it validates
 * the name and then calls createNewDataset.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.exception.MetadataReadException;
import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.visuals.transformation.LabeledComponent;
import com.ralnoro.apps.session.PlatformException;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Prompts the user to overwrite the dataset or to create a new one, asking for
 * the library to store it in and the name of the dataset.
 */
public class TableEditorSaveDialog extends EMDialog implements ItemListener
{
  /**
   * Full source table name, split at its first dot by initComponents and used unchanged as the
   * FROM target of the copy query.
   */
  protected String _datasetName;
  protected JRadioButton optionExistingDS= null;
  protected JRadioButton optionNewDS= null;
  protected JComboBox libraryCombo= null;
  protected JTextField datasetText= null;
  protected LabeledComponent libComboboxComp= null;
  protected LabeledComponent datasetTextComp= null;
  /**
   * When true the overwrite option starts disabled, exactly as for a protected table.
   */
  protected boolean _isTempDataset= false;
  protected MiningWorkspace m_workspace;
  protected String m_nodeid;
  protected SASWorkspace sasWs;

  public TableEditorSaveDialog(Dialog owner, String datasetName, boolean isTempDataset)
  {
    super(owner);

    // Both fields are set before initialize because initComponents reads them to decide which
    // option is enabled.
    _datasetName= datasetName;
    _isTempDataset= isTempDataset;

    initialize();
    VisualUtilities.center(this);
  }

  private void initialize()
  {
    initComponents();
    updateButtonPanel();
    setTitle("Overwrite/Create dataset");
    setResizable(false);
    setSize(300, 200);
  }

  /**
   * Supplies the OK and Cancel buttons, in that order, and clears isEqualSizeButton before the
   * list is built.
   */
  @Override protected List getButtons()
  {
    isEqualSizeButton= false;
    List list= new ArrayList();
    list.add(btnOk);
    list.add(btnCancel);
    return list;
  }

  public void initComponents()
  {

    int indexDOT= _datasetName.indexOf(".");
    _datasetName.substring(0, indexDOT);
    _datasetName.substring(indexDOT + 1);
    ButtonGroup buttonGroup= new ButtonGroup();
    optionExistingDS= new JRadioButton("Overwrite existing dataset");
    optionNewDS= new JRadioButton("Create new dataset");
    buttonGroup.add(optionExistingDS);
    buttonGroup.add(optionNewDS);
    buttonGroup.setSelected(optionExistingDS.getModel(), true);
    JPanel pnlRadio= new JPanel();
    pnlRadio.setLayout(new BoxLayout(pnlRadio, BoxLayout.Y_AXIS));
    pnlRadio.add(optionExistingDS);
    pnlRadio.add(optionNewDS);
    optionNewDS.addItemListener(this);
    optionExistingDS.addItemListener(this);
    libraryCombo= new JComboBox();
    datasetText= new JTextField(32);
    // A protected table, like a temporary one, can only be copied, so the overwrite option is
    // disabled and the new-dataset fields start enabled.
    boolean isProtected= VisualUtilities.isTableProtected(_datasetName);
    if (isProtected || _isTempDataset)
    {
        optionExistingDS.setEnabled(false);
        optionNewDS.setSelected(true);
        libraryCombo.setEnabled(true);
        datasetText.setEnabled(true);
    } 
    else
    {
        optionExistingDS.setEnabled(true);
        optionExistingDS.setSelected(true);
        libraryCombo.setEnabled(false);
        datasetText.setEnabled(false);
    } 

    // Populate Library List
    try
    {
        // Read-only libraries are skipped because the new dataset is written into the chosen
        // library.
        Library[] libraries= Main.METALIB.getLibraries();      
        for (int i= 0; i < libraries.length; i++)
        {
            Library library= libraries[i];
            if (!library.isReadOnly())
                libraryCombo.addItem(library);
        } 
    }
    catch (MetadataReadException ex)
    {
      // On a metadata read failure the combo is left empty rather than partly filled.
      libraryCombo.removeAllItems();
      ex.printStackTrace();
    } 
    JPanel pnlLibrary= new JPanel();
    pnlLibrary.setLayout(new BoxLayout(pnlLibrary, BoxLayout.X_AXIS));
    LabeledComponent libComboboxComp= new LabeledComponent("Select a Library", libraryCombo, 1);
    LabeledComponent datasetTextComp= new LabeledComponent("Enter Dataset name", datasetText, 1);
    libComboboxComp.setPreferredSize(new Dimension(100, 20));
    datasetTextComp.setPreferredSize(new Dimension(100, 35));
    pnlLibrary.add(libComboboxComp);
    pnlLibrary.add(datasetTextComp);
    // The 2-by-1 grid puts the radio options above the row holding the library combo and name
    // field.
    mainPanel.setLayout(new GridLayout(2, 1));
    mainPanel.add(pnlRadio);
    mainPanel.add(pnlLibrary);
  }

  @Override protected boolean doDataExchange(boolean saveToModel)
  {
    // Runs only when saving with the new-dataset option chosen; cancelling, or saving with
    // overwrite, returns without submitting anything.
    if ((saveToModel && (!optionExistingDS.isSelected()) && (optionNewDS.isSelected())))
    {
        // The library part comes from the selected Library object's toString, so it is whatever
        // that method yields.
        String strLibrary=libraryCombo.getSelectedItem().toString();
        String strDataset=datasetText.getText();
        // An invalid name shows an error and skips creation; the method still returns saveToModel
        // either way.
        boolean isValid=VisualUtilities.isValidSASVarName(strDataset);
        if (!isValid)
         {
             ExceptionHandler.handle("Invalid dataset name", "Invalid dataset name"  , this);
         } else
         {
            createNewDataset(strLibrary,strDataset);
         }
    }
    return saveToModel;
  }
  
  protected void createNewDataset(String strLibrary,String strDataset)
  {
     System.out.println("strLibrary >>>"+strLibrary);
     System.out.println("strDataset >>>"+strDataset);
     // Example: library WORK, name COPY1, source SASHELP.CLASS gives "CREATE TABLE WORK.COPY1 as
     // select * from SASHELP.CLASS", wrapped at submit as "proc sql; ...;run;quit;".
     StringBuffer quryBuf=new StringBuffer();
     quryBuf.append( "CREATE TABLE ");
     quryBuf.append( strLibrary);
     quryBuf.append( ".");
     quryBuf.append( strDataset);
     quryBuf.append( " as " );
     quryBuf.append( " select * from "+ _datasetName);
     System.out.println("quryBuf.toString() >>>"+quryBuf.toString());
     System.out.println("quryBuf.toString() >>>"+quryBuf.toString());
     try 
     {
        SASWorkspace sasWs=Main.getActiveProject().getSASWorkspace();
        sasWs.submit("proc sql; "+quryBuf.toString()+";run;quit;\n");
     }
     catch(PlatformException ex) 
     {
        ex.printStackTrace();
        ExceptionHandler.handle("Can not create dataset", "dataset creation error"  , this);
     }
  }
  
  /**
   * Both radio buttons report here, so one switch produces two events. The deselected button's
   * event falls to the last branch and disables the fields. Only a selection of optionNewDS
   * enables them.
   */
  public void itemStateChanged(ItemEvent e)
  {
    Object source= e.getSource();
    if (source == optionNewDS && optionNewDS.isSelected())
    {
        libraryCombo.setEnabled(true);
        datasetText.setEnabled(true);
    } 
    else if (source == optionExistingDS && optionExistingDS.isSelected())
    {
        libraryCombo.setEnabled(false);
        datasetText.setEnabled(false);
    } 
    else
    {
        libraryCombo.setEnabled(false);
        datasetText.setEnabled(false);
    } 
  }

}
