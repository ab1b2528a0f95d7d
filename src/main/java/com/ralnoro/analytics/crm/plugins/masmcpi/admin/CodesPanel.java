package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.ResourceComboBoxModel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.workspace.MessageUtil;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/** 
 * The panel that displays the code table.  Code types are shown and stored
 * as localized labels.
 */
class CodesPanel extends JPanel {

  // the context in use
  BusinessContextDO _context;
  
  // panel widgets
  MATable _table;
  JCheckBox _retainCodes;
  
  // table data
  List  _data;
  
  // whether the table is read only
  private boolean _readOnly;
  
  // row indexes
  private static final int CAMPAIGNGROUP_ROW = 0,
                           TREATMENT_CAMPAIGN_SET_ROW = 1,
                           CAMPAIGN_ROW = 2,
                           COMMUNICATION_ROW = 3,
                           REPLY_ROW = 4,
                           CELL_ROW = 5,
                           PACKAGE_ROW = 6,
                           TREATMENT_ROW = 7,
                           MESSAGE_ROW = 8,
                           CONTENT_ROW = 9;
  
  // column indexes
  private static final int TYPE = 0,
                           NAMEFORMAT = 1,
                           CODETYPE = 2,
                           CODEFORMAT = 3;
  
  // resource keys of the code type labels, in the order of the code type indexes below
  private String[] _codeLabels = { "Code.automaticEditble.txt", 
                                   "Code.automaticNotEditable.txt",
                                   "Code.manualEditable.txt" };
  
  // code type indexes into _codeLabels
  private static final int AUTO_EDITABLE = 0,
                           AUTO_NOT_EDITABLE = 1,
                           MANUAL_EDITABLE = 2,
                           UNKNOWN = 3;
  
  // resource keys of the messages for a blank code format.
  //Arranged so that index of code is same as row index.
  private String[] _codeBlankMsg =   { "CampCommCodes.blankCampaignGroupCodeFormat.txt",
                                       "",
                                       "CampCommCodes.blankCampaignCodeFormat.txt",
                                       "CampCommCodes.blankCommunicationCodeFormat.txt",
                                       "CampCommCodes.blankReplyCodeFormat.txt",
                                       "CampCommCodes.blankCellCodeFormat.txt",
                                       "CampCommCodes.blankPackageCodeFormat.txt",
                                       "CampCommCodes.blankTreatmentCodeFormat.txt",
                                       "CampCommCodes.blankMessageCodeFormat.txt",
                                       "CampCommCodes.blankContentCodeFormat.txt" };
  
  // resource keys of the messages for a code format missing the '#'.
  //Arranged so that index of code is same as row index.
  private String[] _codeMissingMsg = { "CampCommCodes.missingCampaignGroupCodeFormat.txt",
                                       "",
                                       "CampCommCodes.missingCampaignCodeFormat.txt",
                                       "CampCommCodes.missingCommunicationCodeFormat.txt",
                                       "CampCommCodes.missingReplyCodeFormat.txt",
                                       "CampCommCodes.missingCellCodeFormat.txt",
                                       "CampCommCodes.missingPackageCodeFormat.txt",
                                       "CampCommCodes.missingTreatmentCodeFormat.txt",
                                       "CampCommCodes.missingMessageCodeFormat.txt",
                                       "CampCommCodes.missingContentCodeFormat.txt" };

  // resource keys of the messages for a code format with characters other than letters, digits, ., #, _, or -.
  //Arranged so that index of code is same as row index.
  private String[] _codeInvalidMsg = { "CampCommCodes.invalidCampaignGroupCodeFormat.txt",
                                       "",
                                       "CampCommCodes.invalidCampaignCodeFormat.txt",
                                       "CampCommCodes.invalidCommunicationCodeFormat.txt",
                                       "CampCommCodes.invalidReplyCodeFormat.txt",
                                       "CampCommCodes.invalidCellCodeFormat.txt",
                                       "CampCommCodes.invalidPackageCodeFormat.txt",
                                       "CampCommCodes.invalidTreatmentCodeFormat.txt",
                                       "CampCommCodes.invalidMessageCodeFormat.txt",
                                       "CampCommCodes.invalidContentCodeFormat.txt" };

  // collection of column names in order based on column indexes
  private static final String[] COL_NAMES = { "",
                                              "CampCommCodes.nameFormat.txt", 
                                              "CampCommCodes.codeType.txt",
                                              "CampCommCodes.codeFormat.txt" };
                                               
  // collection of column sizes in order based on column indexes
  private static final int[] COL_SIZES = { 125, 175, 150, 175 };

  // results of the name format check
  private static final int OK_NAME = 0,
                           BAD_NAME = 1,
                           TOO_LONG_NAME = 2;
  
  /**
   *  Instantiates codes panel with business context
   * @param context   The context to use
   * @param readOnly  Whether the panel is read only
   */
  public CodesPanel( BusinessContextDO context,
                     boolean readOnly ) {
    // _context and _readOnly must be set before layoutWidgets runs, since it reads both.
    _context = context;

    _readOnly = readOnly;

    // Calculate the starting index for each code
    int campGroupCodeIndex = calcIndex( _context.isAutoGenerateCampaignGroupCodes(), 
                                        _context.isUserCanEditCampaignGroupCodes() );
    int campCodeIndex = calcIndex( _context.isAutoGenerateCampaignCodes(), 
                                   _context.isUserCanEditCampaignCodes() );
    int commCodeIndex = calcIndex( _context.isAutoGenerateCommunicationCodes(), 
                                   _context.isUserCanEditCommunicationCodes() );
    int replyCodeIndex = calcIndex( _context.isAutoGenerateReplyCodes(), 
                                    _context.isUserCanEditReplyCodes() );
    int cellCodeIndex = calcIndex( _context.isAutoGenerateCellCodes(), 
                                   _context.isUserCanEditCellCodes() );
    int packageCodeIndex = calcIndex( _context.isAutoGeneratePackageCodes(), 
                                      _context.isUserCanEditPackageCodes() );
    int treatmentCodeIndex = calcIndex( _context.isAutoGenerateTreatmentCodes(), 
                                        _context.isUserCanEditTreatmentCodes() );
    
    // Created and layout widgets
    layoutWidgets();
    
    // Set each row's code type to the localized label of its code type index.
    _table.getSourceModel().setValueAt( SMCResources.getString( _codeLabels[campGroupCodeIndex] ),
                                        CAMPAIGNGROUP_ROW, 
                                        CODETYPE ); 
    // Like the call above, these calls need _table, which exists only after layoutWidgets. Each
    // one overwrites the AUTO_EDITABLE label that layoutWidgets gave the row. The treatment
    // campaign set row is not set here and keeps its blank code type.
    _table.getSourceModel().setValueAt( SMCResources.getString( _codeLabels[campCodeIndex] ), 
                                        CAMPAIGN_ROW, 
                                        CODETYPE );
    _table.getSourceModel().setValueAt( SMCResources.getString( _codeLabels[commCodeIndex] ), 
                                        COMMUNICATION_ROW, 
                                        CODETYPE );
    _table.getSourceModel().setValueAt( SMCResources.getString( _codeLabels[replyCodeIndex] ), 
                                        REPLY_ROW, 
                                        CODETYPE );
    _table.getSourceModel().setValueAt( SMCResources.getString( _codeLabels[cellCodeIndex] ), 
                                        CELL_ROW, 
                                        CODETYPE );
    _table.getSourceModel().setValueAt( SMCResources.getString( _codeLabels[packageCodeIndex] ), 
                                        PACKAGE_ROW, 
                                        CODETYPE ); 
    _table.getSourceModel().setValueAt( SMCResources.getString( _codeLabels[treatmentCodeIndex] ), 
                                        TREATMENT_ROW, 
                                        CODETYPE );
    
  }
  

  //  Maps the automatic and editable flags to a code type index.
  private int calcIndex( boolean auto, 
                         boolean edit ) {
    // Any pair with auto false maps to MANUAL_EDITABLE, whatever the edit flag.
    if( (auto && edit) == true )
      return AUTO_EDITABLE;
    else if( (auto && !edit) == true )
      return AUTO_NOT_EDITABLE;
    else if( !auto )
      return MANUAL_EDITABLE;
    else
      return UNKNOWN;
  }
  
  // Creates and lays out all of the widgets
  private void layoutWidgets() {
    setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets( 0, 0, 0, 0 );
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.BOTH;


    // Create the table data from the business context

    // create the table rows

    _data = new ArrayList();

	//  create the item for the campaign group and add it to the array
    CodesItem item = new CodesItem(SMCResources.getString("CampCommCodes.rowCampaignGroup.txt"), 
                                   _context.getDefaultCampaignGroupNameFormat(),
                                   SMCResources.getString(_codeLabels[AUTO_EDITABLE]),
                  _context.getDefaultCampaignGroupCodeFormat());
    // Rows are added in the order of the row constants. get(), validateData and isCellEditable
    // index _data by those constants, so a new row must be added at its constant's position.
    _data.add(item);

	
	//  create the item for the treatment campaign set and add it to the array.
    //  It has no code type and no code format.
    item = new CodesItem(SMCResources.getString("CampCommCodes.rowTreatmentCampaignSet.txt"), 
                                   _context.getDefaultTreatmentCampaignSetNameFormat(),
                                   "",
                  "");
    _data.add(item);
    
    
    //  create the item for the campaign and add it to the array
    item = new CodesItem(SMCResources.getString("CampCommCodes.rowCampaign.txt"), 
                                   _context.getDefaultCampaignNameFormat(),
                                   SMCResources.getString(_codeLabels[AUTO_EDITABLE]), 
                  _context.getDefaultCampaignCodeFormat());
    _data.add(item);
   
    //  create the item for the communication and add it to the array.  
    //  It has no name format.
    item = new CodesItem(SMCResources.getString("CampCommCodes.rowCommunication.txt"), 
                                   "",
                                   SMCResources.getString(_codeLabels[AUTO_EDITABLE]), 
                  _context.getDefaultCommunicationCodeFormat());
    _data.add(item);
    
    //  create the item for the reply and add it to the array
    item = new CodesItem(SMCResources.getString("CampCommCodes.rowReply.txt"), 
                                   "",
                                   SMCResources.getString(_codeLabels[AUTO_EDITABLE]), 
                  _context.getDefaultReplyCodeFormat());
    _data.add(item);

    //  create the item for the cell and add it to the array
    item = new CodesItem(SMCResources.getString("CampCommCodes.rowCell.txt"), 
                                   "",
                                   SMCResources.getString(_codeLabels[AUTO_EDITABLE]), 
                  _context.getDefaultCellCodeFormat());
    _data.add(item);

    //  create the item for the package and add it to the array
    item = new CodesItem(SMCResources.getString("CampCommCodes.rowPackage.txt"), 
                                   "",
                                   SMCResources.getString(_codeLabels[AUTO_EDITABLE]), 
                  _context.getDefaultPackageCodeFormat());
    _data.add(item);
    
    //  create the item for the treatment and add it to the array
    item = new CodesItem(SMCResources.getString("CampCommCodes.rowTreatment.txt"), 
                                   "",
                                   SMCResources.getString(_codeLabels[AUTO_EDITABLE]), 
                  _context.getDefaultTreatmentCodeFormat());
    _data.add(item);
    
    // CodeModel takes _data in its constructor, so all rows must be built before this line.
    _table = new MATable( new CodeModel(), new CodesColumnModel() );
    _table.setRowSelectionAllowed( false );
    _table.setAllowSort( false );
    
    JScrollPane scrollPane = new JScrollPane( _table );
    scrollPane.setPreferredSize(new Dimension(500, 225));
    add( scrollPane, c );
    // CodeModel.isCellEditable also refuses every edit when read only.
    _table.setEnabled( !_readOnly );

    // The titled box holds only the retain-codes checkbox.
    JPanel retainCodesPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
    retainCodesPanel.setBorder( BorderFactory.createTitledBorder( SMCResources.getString("CampCommCodes.copyOption.txt") ) );

    _retainCodes = new JCheckBox( SMCResources.getString("CampCommCodes.retainCodes.txt") );
    _retainCodes.setSelected( _context.isRetainCodesDuringPaste() );

    retainCodesPanel.add( _retainCodes );

    _retainCodes.setEnabled( !_readOnly );

    c.weightx = 1.0;
    // A weighty of 0 leaves all extra height to the table in grid row 0.
    c.weighty = 0.0;
    c.gridx = 0;
    c.gridy = 1;
    add( retainCodesPanel, c );
  }

  // Checks if "#" present in string.  Return boolean
  private boolean checkMissingFormatString( String format ) {

    // A null format throws here, so every caller rules out null first. "CG#" passes, while "   "
    // and "CG" fail.
    boolean ok = (format.indexOf( '#' ) != -1);

    if( "".equals( format.trim() ) )
        ok = false;

    return ok;
  }
  
  // Checks if string contains numbers, letters, underscore (_), 
  // dash(-), period (.), or pound (#).  Returns boolean.
  private boolean checkCodeFormatStringValid( String code ) {
    boolean rval = true;

    // Null and blank formats are both invalid.
    if( code == null ) 
      rval = false;
    else if( code.trim().equals( "" ) ) 
      rval = false;
    else {
      // Leading and trailing spaces are ignored, but a space inside, as in "A B#", fails.
      // Character.isLetterOrDigit also accepts non-ASCII letters and digits. A '#' is not required
      // here; checkMissingFormatString tests for it.
      String trimmedCode = code.trim();
      for( int i = 0; i < trimmedCode.length(); i++ ) {
        char ch = trimmedCode.charAt( i );
        if( !Character.isLetterOrDigit( ch ) && 
            !isValidSpecialChar( ch ) ) {
          rval = false;
          break;
        }
      }
    }
  
    return rval;
  }

    /**
     * Checks whether the name format, without its first '#', is a valid name
     * @param name  The string being checked
     * @return OK_NAME if valid, BAD_NAME if blank or invalid, 
     *              TOO_LONG_NAME if the name is too long.
     */
    private int checkNameFormatStringValid( String name ) {
        int rval = OK_NAME;

        // Null and blank names both give BAD_NAME.
        if (name == null) {
            rval = BAD_NAME;
        }
        else if( name.trim().equals( "" ) ) {
            rval = BAD_NAME;
        }
        else {
            String trimmedName = name.trim();
            StringBuffer noHashName = new StringBuffer();
            int hashCount = 0;
            for( int i = 0; i < trimmedName.length(); i++ ) {
                char ch = trimmedName.charAt( i );
                if (ch == '#')
                  hashCount++;
      
                // Only the first '#' is dropped, and any later ones are kept. For "Camp##X" the
                // checked name is "Camp#X", six characters.
                if (ch != '#' || hashCount > 1) {
                  noHashName.append(ch);
                }
            }
      
            int nameLength = noHashName.length();
            // The length is measured without the first '#', so a format may be one character
            // longer than the maximum. If the maximum is 10, "ABCDEFGHIJ#" still passes.
            int maxNameLength = SMCUtil.getMaxCiNameLength();
            // The length test runs before the validity test and returns at once, so a name that is
            // both too long and invalid yields TOO_LONG_NAME.
            if (nameLength > maxNameLength) {
                return TOO_LONG_NAME;
            }

            if (!SMCUtil.isValidCIName(noHashName.toString())) {
                rval = BAD_NAME;
            }
        }

        return rval;
    }
  
  // Checks if character is an underscore (_), dash(-), period (.), or pound (#)
  private boolean isValidSpecialChar( char ch ) {
     final char[] VALID_SPECIAL_CHARS = { '.', '_', '-', '#' };
     
     boolean rval = false;
     
     for( int i = 0; i < VALID_SPECIAL_CHARS.length; i++ )
       if( ch == VALID_SPECIAL_CHARS[i] ) {
          rval = true;
          break;
        }
     return rval;
  }
  
  /**
   * Returns a boolean value indicating whether all the rows have passed validation tests.
   * @return  ok  Whether all rows have passed validation
   */
  protected boolean validateData() {
      
    boolean ok = true;
    int i;
    // Rows are checked in order, and the loop ends at the first failure, so only one message is
    // shown per call. Because i is incremented once more before the condition is tested, the
    // failing row is i-1. A failure on row 2 leaves i at 3, and row 2 is the one selected below.
    // The bound comes from the model's row count while rows are read from _data, so both must hold
    // the same rows.
    for( i = 0; i < _table.getSourceModel().getRowCount() && ok; i++ ) {
      CodesItem item = (CodesItem) _data.get( i );
      // The code type is compared as a localized label, not as an index. A manual row skips every
      // check below, including its name format. The treatment campaign set row has a blank code
      // type, so it is never treated as manual and its name format is always checked.
      boolean isManual = item.getCodeType().equals(SMCResources.getString(_codeLabels[MANUAL_EDITABLE]));
      
      
      // rows with manual code types are not validated
      if (!isManual) {
      // Validate the (campaign || treatment campaign set || campaign group) name format
      if( i == CAMPAIGN_ROW ) {
          // A name format must be non-blank, contain a '#', and pass the name checks. Each step
          // runs only if the previous one passed, so one message is shown.
          if( item.getNameFormat() == null || "".equals( item.getNameFormat().trim() ) ) {
              MessageUtil.displayMessage(SMCResources.getString(
                      "CampCommCodes.blankCampaignNameFormat.txt"), JOptionPane.ERROR_MESSAGE);
              ok = false;
          }
          
          // The name format needs to contain a #
          if( ok && !checkMissingFormatString( item.getNameFormat() ) ) {
              MessageUtil.displayMessage(SMCResources.getString(
                      "CampCommCodes.missingCampaignNameFormat.txt"), JOptionPane.ERROR_MESSAGE);
              ok = false;
          }

          // Check for a valid campaign name format
          if( ok && checkNameFormatStringValid( item.getNameFormat() ) == BAD_NAME ) {
              MessageUtil.displayMessage(SMCResources.getString(
                      "CampCommCodes.invalidCampaignNameFormat.txt"),
                      JOptionPane.ERROR_MESSAGE);
              ok = false;
          }
          
          // A name that is too long never equals BAD_NAME in the call above, so it reaches this
          // second call, which returns TOO_LONG_NAME again.
          if (ok && checkNameFormatStringValid(item.getNameFormat()) == TOO_LONG_NAME) {
              MessageUtil.displayMessage(SMCResources.getString(
                      "CampCommCodes.tooLongCampaignNameFormat.txt"),
                      JOptionPane.ERROR_MESSAGE);
              ok = false;
          }
          
      }
      else if( i == TREATMENT_CAMPAIGN_SET_ROW ) {
          if( item.getNameFormat() == null || "".equals( item.getNameFormat().trim() ) ) {
              MessageUtil.displayMessage(SMCResources.getString(
                      "CampCommCodes.blankTreatmentCampaignSetNameFormat.txt"),
                      JOptionPane.ERROR_MESSAGE);
              ok = false;
          }
          
          // The name format needs to contain a #
          if( ok && !checkMissingFormatString( item.getNameFormat() ) ) {
              MessageUtil.displayMessage(SMCResources.getString(
                      "CampCommCodes.missingTreatmentCampaignSetNameFormat.txt"),
                      JOptionPane.ERROR_MESSAGE);
              ok = false;
          }

          // Check for a valid treatment campaign set name format
          if( ok && checkNameFormatStringValid( item.getNameFormat() ) == BAD_NAME ) {
              MessageUtil.displayMessage(SMCResources.getString(
                      "CampCommCodes.invalidTreatmentCampaignSetNameFormat.txt"), 
                      JOptionPane.ERROR_MESSAGE);
              ok = false;
          }
          
          if (ok && checkNameFormatStringValid(item.getNameFormat()) == TOO_LONG_NAME) {
              MessageUtil.displayMessage(SMCResources.getString(
                      "CampCommCodes.tooLongTreatmentCampaignSetNameFormat.txt"),
                      JOptionPane.ERROR_MESSAGE);
              ok = false;
          }
          
      }
      else if( i == CAMPAIGNGROUP_ROW ) {
        if( item.getNameFormat() == null || "".equals( item.getNameFormat().trim() ) ) {
          MessageUtil.displayMessage(SMCResources.getString(
                  "CampCommCodes.blankCampaignGroupNameFormat.txt"), JOptionPane.ERROR_MESSAGE);
            ok = false;
        }
        
        // The name format needs to contain a #
        if( ok && !checkMissingFormatString( item.getNameFormat() ) ) {
            MessageUtil.displayMessage(SMCResources.getString(
                    "CampCommCodes.missingCampaignGroupNameFormat.txt"), JOptionPane.ERROR_MESSAGE);
            ok = false;
        }

        // Check for a valid campaign group name format
        if( ok && checkNameFormatStringValid( item.getNameFormat() ) == BAD_NAME ) {
            MessageUtil.displayMessage(SMCResources.getString(
                    "CampCommCodes.invalidCampaignGroupNameFormat.txt"),
                    JOptionPane.ERROR_MESSAGE);
            ok = false;
        }
        
        if (ok && checkNameFormatStringValid(item.getNameFormat()) == TOO_LONG_NAME) {
            MessageUtil.displayMessage(SMCResources.getString(
                    "CampCommCodes.tooLongCampaignGroupNameFormat.txt"),
                    JOptionPane.ERROR_MESSAGE);
            ok = false;
        }
        
      }
      
      // confirm a valid code format has been entered for rows that have one
      if( i != TREATMENT_CAMPAIGN_SET_ROW ) {
          // Only an exactly empty code format counts as blank here. A format of spaces passes this
          // check and is then reported by the '#' check, which trims.
          if( ok && (item.getCodeFormat() == null || "".equals( item.getCodeFormat() )) ) 
          {
              // The three message arrays are indexed by row, so their order must follow the row
              // constants. The treatment campaign set entry is never read, because that row skips
              // these checks.
              MessageUtil.displayMessage(SMCResources.getString(_codeBlankMsg[i]), 
                      JOptionPane.ERROR_MESSAGE);
            ok = false;
          }
        
          if( ok && !checkMissingFormatString( item.getCodeFormat() ) ) 
          {
              MessageUtil.displayMessage(SMCResources.getString(_codeMissingMsg[i]), 
                      JOptionPane.ERROR_MESSAGE);
            ok = false;
          }
        
          if( ok && !checkCodeFormatStringValid( item.getCodeFormat() ) ) {
              MessageUtil.displayMessage(SMCResources.getString(_codeInvalidMsg[i]), 
                      JOptionPane.ERROR_MESSAGE);
            ok = false;
          }
       }
        
      }
      
    }  
    // select the row that failed validation
    if (!ok)
        _table.setRowSelectionInterval(i-1, i-1);
    
    return ok;
  }
  
  // Returns the value in the correct row and column
  private String get( int row, int column ) {
    CodesItem item = (CodesItem) _data.get( row );
    switch( column ) {
    case TYPE:
      return item.getType();
    case NAMEFORMAT:
      return item.getNameFormat();
    case CODETYPE:
      return item.getCodeType();
    case CODEFORMAT:
      return item.getCodeFormat();
    }

    // An unknown column gives "", not null.
    return "";
  }
  
  protected String getCampaignGroupNameFormat() { return get( CAMPAIGNGROUP_ROW, NAMEFORMAT ); }
  
  protected String getCampaignGroupCodeFormat() { return get( CAMPAIGNGROUP_ROW, CODEFORMAT ); }
  
  protected String getTreatmentCampaignSetNameFormat() { return get(TREATMENT_CAMPAIGN_SET_ROW, NAMEFORMAT); }
  
  protected String getCampaignNameFormat() { return get( CAMPAIGN_ROW, NAMEFORMAT ); }

  protected String getCampaignCodeFormat() { return get( CAMPAIGN_ROW, CODEFORMAT ); }

  protected String getCommunicationCodeFormat() { return get( COMMUNICATION_ROW, CODEFORMAT ); }

  protected String getReplyCodeFormat() { return get( REPLY_ROW, CODEFORMAT ); }

  protected String getCellCodeFormat() { return get( CELL_ROW, CODEFORMAT ); }

  protected String getPackageCodeFormat() { return get( PACKAGE_ROW, CODEFORMAT ); }

  protected String getTreatmentCodeFormat() { return get( TREATMENT_ROW, CODEFORMAT ); }

  protected boolean getAutoGenerateCellCodes() { 
      String codeType = get( CELL_ROW, CODETYPE );  //returns the locale-based label
      int index = calcIndex( codeType );            //maps the label to the key indicating the type
      // An index of -1 makes this false, and the editable getter false as well.
      return (index == AUTO_EDITABLE || index == AUTO_NOT_EDITABLE); }

  protected boolean getUserCanEditCellCodes() { 
      String codeType = get( CELL_ROW, CODETYPE );  //returns the locale-based label
      int index = calcIndex( codeType );            //maps the label to the key indicating the type
      // MANUAL_EDITABLE counts as editable, and AUTO_NOT_EDITABLE does not.
      return (index == AUTO_EDITABLE || index == MANUAL_EDITABLE); }  // for non-auto fields, this should always be true


  protected boolean getAutoGeneratePackageCodes() { 
      String codeType = get( PACKAGE_ROW, CODETYPE );  //returns the locale-based label
      int index = calcIndex( codeType );               //maps the label to the key indicating the type
      return (index == AUTO_EDITABLE || index == AUTO_NOT_EDITABLE); }

  protected boolean getUserCanEditPackageCodes() { 
      String codeType = get( PACKAGE_ROW, CODETYPE );  //returns the locale-based label
      int index = calcIndex( codeType );               //maps the label to the key indicating the type
      return (index == AUTO_EDITABLE || index == MANUAL_EDITABLE); }  // same as cell
  
  
  protected boolean getAutoGenerateCampaignGroupCodes() { 
      String codeType = get( CAMPAIGNGROUP_ROW, CODETYPE );  //returns the locale-based label
      int index = calcIndex( codeType );                     //maps the label to the key indicating the type
      return (index == AUTO_EDITABLE || index == AUTO_NOT_EDITABLE); }

  protected boolean getUserCanEditCampaignGroupCodes() { 
      String codeType = get( CAMPAIGNGROUP_ROW, CODETYPE );  //returns the locale-based label
      int index = calcIndex( codeType );                     //maps the label to the key indicating the type
      return (index == AUTO_EDITABLE || index == MANUAL_EDITABLE); }
  
  
  protected boolean getAutoGenerateCampaignCodes() { 
      String codeType = get( CAMPAIGN_ROW, CODETYPE );  //returns the locale-based label
      int index = calcIndex( codeType );                    //maps the label to the key indicating the type
      return (index == AUTO_EDITABLE || index == AUTO_NOT_EDITABLE); }

  protected boolean getUserCanEditCampaignCodes() { 
      String codeType = get( CAMPAIGN_ROW, CODETYPE );  //returns the locale-based label
      int index = calcIndex( codeType );                    //maps the label to the key indicating the type
      return (index == AUTO_EDITABLE || index == MANUAL_EDITABLE); }

  
  protected boolean getAutoGenerateCommunicationCodes() { 
      String codeType = get( COMMUNICATION_ROW, CODETYPE );  //returns the locale-based label
      int index = calcIndex( codeType );                     //maps the label to the key indicating the type
      return (index == AUTO_EDITABLE || index == AUTO_NOT_EDITABLE); }

  protected boolean getUserCanEditCommunicationCodes() { 
      String codeType = get( COMMUNICATION_ROW, CODETYPE );  //returns the locale-based label
      int index = calcIndex( codeType );                     //maps the label to the key indicating the type
      return (index == AUTO_EDITABLE || index == MANUAL_EDITABLE); }
  
  
  protected boolean getAutoGenerateReplyCodes() { 
      String codeType = get( REPLY_ROW, CODETYPE );  //returns the locale-based label
      int index = calcIndex( codeType );                     //maps the label to the key indicating the type
      return (index == AUTO_EDITABLE || index == AUTO_NOT_EDITABLE); 
      
  }

  protected boolean getUserCanEditReplyCodes() { 
      String codeType = get( REPLY_ROW, CODETYPE );  //returns the locale-based label
      int index = calcIndex( codeType );                     //maps the label to the key indicating the type
      return (index == AUTO_EDITABLE || index == MANUAL_EDITABLE); 
  }
  
  protected boolean getAutoGenerateTreatmentCodes() { 
      String codeType = get( TREATMENT_ROW, CODETYPE );  //returns the locale-based label
      int index = calcIndex( codeType );                     //maps the label to the key indicating the type
      return (index == AUTO_EDITABLE || index == AUTO_NOT_EDITABLE); 
      
  }

  protected boolean getUserCanEditTreatmentCodes() { 
      String codeType = get( TREATMENT_ROW, CODETYPE );  //returns the locale-based label
      int index = calcIndex( codeType );                     //maps the label to the key indicating the type
      return (index == AUTO_EDITABLE || index == MANUAL_EDITABLE); 
  }

  /**
   * The checkbox starts from the context's retain-codes setting.
   */
  protected boolean getRetainCodes() { return _retainCodes.isSelected(); }
  
  // Figures out the integer index based on the combo box value to determine whether editable and automatic are true
  // Locale based
  private int calcIndex( String codeType ) {
    int r = -1;
    for( int i = 0; i < _codeLabels.length; i++ ) {
      String type = SMCResources.getString( _codeLabels[i] );
      if( type.equals( codeType ) ) {
        r = i;
        break;
      }
    }
    return r;
  }
 
  
  // represents data in a row
  private class CodesItem 
  {
    String _type;
    String _nameFormat;
    String _codeType;
    String _codeFormat;
    
    public CodesItem( String type, String nameFormat, String codeType, String codeFormat ) {
      _type = type;
      _nameFormat = nameFormat;
      _codeType = codeType;
      _codeFormat = codeFormat;
    }
    
    protected String getType() { return _type; }
    
    protected String getNameFormat() { return _nameFormat; }
    
    protected void setNameFormat( String nameFormat ) { _nameFormat = nameFormat; }
      
    protected String getCodeType() { return _codeType; }
    
    protected void setCodeType( String codeType ) { _codeType = codeType; }
    
    protected String getCodeFormat() { return _codeFormat; }
    
    protected void setCodeFormat( String codeFormat ) { _codeFormat = codeFormat; }
  }
  
  // the column model for the table
  private class CodesColumnModel extends DefaultTableColumnModel {
    public CodesColumnModel() {
      TableColumn col;
      // Combo box listing the localized code type labels
      JComboBox cboCodeType = new JComboBox( new ResourceComboBoxModel( _codeLabels ) );
      // One combo box is shared as the editor for every code type cell.
      cboCodeType.setBorder( null );
      cboCodeType.setRequestFocusEnabled( false );
      
      col = new TableColumn( TYPE );
      col.setCellRenderer( new TextCellRenderer( true ) );
      col.setCellEditor( new DefaultCellEditor( new JTextField() ) );
      col.setPreferredWidth( COL_SIZES[TYPE] );
      // The type column has a blank header, and COL_NAMES[TYPE] is empty as well.
      col.setHeaderValue( "  " );
      addColumn( col );
      
      col = new TableColumn( NAMEFORMAT );
      col.setCellRenderer( new TextCellRenderer( true ) );
      col.setCellEditor( new DefaultCellEditor( new JTextField() ) );
      col.setPreferredWidth( COL_SIZES[NAMEFORMAT] );
      col.setHeaderValue( SMCResources.getString(COL_NAMES[NAMEFORMAT]) );
      addColumn( col );
      
      col = new TableColumn( CODETYPE );
      col.setCellRenderer( new TextCellRenderer( true ) );
      col.setCellEditor( new DefaultCellEditor( cboCodeType ) );
      col.setPreferredWidth( COL_SIZES[CODETYPE] );
      col.setHeaderValue( SMCResources.getString(COL_NAMES[CODETYPE]) );
      addColumn( col );

      col = new TableColumn( CODEFORMAT );
      col.setCellRenderer( new TextCellRenderer( true ) );
      col.setCellEditor( new DefaultCellEditor( new JTextField() ) );
      col.setPreferredWidth( COL_SIZES[CODEFORMAT] );
      col.setHeaderValue( SMCResources.getString(COL_NAMES[CODEFORMAT]) );
      addColumn( col );
    }
  }
  
  private class CodeModel extends MutableTableModel {

    public CodeModel() {
      // COL_NAMES holds resource keys; the headers shown come from CodesColumnModel.
      super( COL_NAMES, _data );
    }
    
    public int getColumnCount() { return COL_NAMES.length; }
    
    public boolean isCellEditable( int rowIndex, int columnIndex ) {
      
      if( _readOnly || columnIndex == TYPE )  // the type is never editable
        return false;
        
      if( columnIndex == NAMEFORMAT && rowIndex >= COMMUNICATION_ROW ) // name format is only editable for the campaign group, treatment campaign set and campaign rows
        return false;
        
      // The campaign group row's code type is always editable unless read only. Lower rows are
      // editable only while their code type is non-blank, which keeps the treatment campaign set
      // row locked.
      if( columnIndex == CODETYPE && rowIndex >= TREATMENT_CAMPAIGN_SET_ROW ) {      // below the campaign group row, the code type is not editable if it is blank
      	CodesItem row = (CodesItem) _data.get( rowIndex );
      	if (row.getCodeType().equals("")) {
      		return false;	
      	}
      }
      
      if( columnIndex == CODEFORMAT ) {  // the code format is not editable if the code type is blank
        CodesItem row = (CodesItem) _data.get( rowIndex );
        // The code format is editable for both automatic types but not for manual ones. A row
        // switched to manual keeps whatever code format it had.
        if (row.getCodeType().equals("")) // the treatment campaign set row has a blank code type
          return false;
        else {
          // code is only editable if the code type is not labeled MANUAL_EDITABLE
          return !row.getCodeType().equals( SMCResources.getString( _codeLabels[MANUAL_EDITABLE] ) );
        }
      }
      
      //true for any others that are not known not to be editable
      return true;  
    }
    
    public void setValueAt( Object aValue, int rowIndex, int columnIndex ) {

      // A null value or an out-of-range row is dropped without notice, so a cell can never be set
      // to null through the model.
      if( rowIndex < 0 || rowIndex >= getRowCount() || aValue == null) {
        return;
      }

      CodesItem row = (CodesItem) _data.get( rowIndex );
      // The chosen combo item is stored through toString. calcIndex(String) and the manual check
      // in validateData only recognise it if that string equals one of the localized labels.
      String sValue = aValue.toString();

        switch( columnIndex ) {
            case TYPE:
            //uneditable
            break;
            case NAMEFORMAT:
            row.setNameFormat( sValue );
            break;
            case CODETYPE:
            row.setCodeType( sValue );
            break;
            case CODEFORMAT:
            row.setCodeFormat( sValue );
            break;
        }
    }
    
    public Object getColumnValue( Object rowObject, int columnIndex ) {
      CodesItem rowData = (CodesItem) rowObject;

      switch(  columnIndex ) {
      case TYPE:
        return rowData.getType();
      case NAMEFORMAT:
        return rowData.getNameFormat();
      case CODETYPE:
        return rowData.getCodeType();
      case CODEFORMAT:
        return rowData.getCodeFormat();
      }

      return "";
    }
  }
}
