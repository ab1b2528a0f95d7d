/*
 * Runs a modal dialog in which the user builds a WHERE clause for the current node's data through
 * a WherePanel bound to a JTableDataFilter over the node's TextFilterModel data. init builds the
 * panel and preloads the clause stored in the node property "whereDoc". onOK rewrites the panel's
 * clause into the stored form, then hands it to setValue: NaN tests and KEEP true/false values are
 * rewritten, and variable labels used as operands become variable names. term releases the filter,
 * table, panel and model, so it must come after the dialog is finished.
 */
package com.ralnoro.analytics.tminer.visuals.textfilter;

import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.HelpDialog;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.tminer.visuals.TextMiningUtility;
import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.graphics.silk.data.JTableDataFilter;
import com.ralnoro.graphics.silk.ui.WherePanel;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

public class WhereBuilder extends CustomEditor {
  private WherePanel m_wp;
  private JTableDataFilter m_filter;
  
  //variable for checking if button apply is clicked.
  boolean m_isApplied = false ;

  private TextFilterModel model = null;
  private SgDataModel sgmodel;
  private static Logger logger = Logger.getLogger(WhereBuilder.class);
  private final String WHEREADD = "whereadd";
  private final String WHERECUSTOM = "wherecustom";
  private final String WHEREDELETE = "wheredelete";

  /**
   * Preferred panel size; createGUI raises the height from 150 to 250 when an existing clause is
   * loaded, before pack() sizes the dialog.
   */
  private int WPWIDTH = 600;

  private int WPHEIGHT = 150;

  private JTableComponent table;

  /**
   * Clause loaded from the node, trimmed of one outer pair of characters in some cases; onOK
   * compares the edited clause against it to detect that nothing changed.
   */
  private String whereClause;
  /**
   * Tried in this order by getIndexOfOperator: caret forms first, then two-character forms before
   * single ones, so "<=" is found before "<" or "=" can match inside it.
   */
  private static final String[] OPERATORS = {"^<=", "^=<", "^>=", "^=>", "^?", "^=","^<","^>","<=", "=<", ">=", "=>", "?", "=","<", ">"};

  /**
   * Returns true once the GUI is built and centered; any failure while building, such as a missing
   * whereDoc property, is reported through TextMiningUtility and yields false.
   */
  public boolean init() {
    setModal(true);
    try {
      createGUI();
      //Center the dialog
      VisualUtilities.center(this);
      return true;
    } catch (Throwable e) {
      TextMiningUtility.handleException(e);
    }

    return false;
  }

  private void createGUI() throws Throwable {

    setTitle(RB.getString("textilter.wherebuilder.title"));
    Map map = NodeAction.getWorkspace().getNodeProperties(NodeAction.node);
    whereClause = ((String) map.get("whereDoc")).toString();
    m_wp = new WherePanel();
    model = new TextFilterModel(WorkspaceAction.getWorkspace(), NodeAction.node ,this );
    
    sgmodel = model.getDataModel();
	table = new JTableComponent(sgmodel);
	
	//delete the _document_ column from the data model if present
	int documentVarIndex = model.getDataModel().findVarIndex("_document_");
	if( documentVarIndex > -1)
	{
		model.getDataModel().deleteVars(documentVarIndex, documentVarIndex);
	}
    // Describes each variable to the panel by its name, or null if the lookup throws; errors from
    // the base selection handling are only logged at debug level so they do not escape the event
    // handler.
    m_filter = new JTableDataFilter(table.getTable(), Locale.getDefault()) {
      public Object getVariableDescription(int idx) {
        try {
			return getVarName(idx);
		} catch (Throwable e) {
			return null;
		}
      }
      public void valueChanged(ListSelectionEvent e)
      {
      	  try
		  {
			  super.valueChanged(e);
		  }catch(Exception e2)
		  {
			  logger.debug(e2.getMessage());
		  }
      }
    };

    m_wp.setData (m_filter);

    //Remove the Apply button from button panel.
    JButton btnApply = m_wp.getButton( 1 );
    JPanel btnPanel = m_wp.getButtonPanel();
    btnPanel.remove( btnApply);

    m_wp.getButton( 4 );
    m_wp.getButton( 0 );
    m_wp.getButton( 2 );
    // Button 3 is the delete button; it is enabled only when the node already holds a non-blank
    // clause.
    JButton btnDelete = m_wp.getButton( 3 );
    
    //enable the delete button when there is an existing where clause
    if ( whereClause.trim().length() > 0 ){        	        
	  // A clause with "((" past its first two characters loses its first and last characters
	  // before display, e.g. "(X = 1 & ((Y = 2)))" has "((" at 9 and becomes "X = 1 & ((Y = 2))".
	  if(whereClause.indexOf("((") > 1)
	  {
		  whereClause = whereClause.substring(1,whereClause.length() - 1);
	  }
      m_wp.setCustom( whereClause );
      btnDelete.setEnabled( true );
      WPHEIGHT = 250;
    }else {
      btnDelete.setEnabled( false );        	
    }        

    m_wp.setPreferredSize( new Dimension( WPWIDTH, WPHEIGHT) );
    remove(this.mainPanel);
    getContentPane().add(m_wp, BorderLayout.CENTER);

    setResizable(true);
    pack();
  }

  /**
   * Releases in dependency order: detach the filter from its table, dispose the table, empty the
   * panel, then detach the text filter model, before the base class terminates; nulling each field
   * makes a repeated call skip these steps.
   */
  public void term() {
    if (m_filter != null) {
      m_filter.removeSource();
      m_filter = null;
    }
    if (table != null) {
      table.dispose();
      table = null;
    }
    if (m_wp != null) {
      m_wp.removeAll();
      m_wp = null;
    }
    if (sgmodel != null) {
      sgmodel = null;
    }
    if (model != null) {
      SILKUtilities.detachFromDataModel(model);
      model = null;
    }
    super.term();
  }

  /**
   * Closes through super.onOK in every case except a clause longer than 256 characters, which
   * keeps the dialog open.
   */
  protected void onOK() {
    String where = null;
    if (!m_isApplied) {
		where = m_wp.getWhereClause();
		String subWhere = "";
		// The panel's clause is compared without its first and last characters, the same wrapping
		// removed from the loaded clause; an empty panel compares as an empty string.
		if (!where.trim().equals("")) {
			subWhere = where.substring(1, where.length()-1);
		}
		// An unchanged clause, ignoring case, closes the dialog without calling setValue.
		if (subWhere.equalsIgnoreCase(whereClause)) {
			super.onOK();
			return;
		}
	
		logger.debug("\n\nwhere.length() :" + where.length());
				
		if (where.length() > 256) {
			JOptionPane.showMessageDialog(this, RB.getString("messages.tm.wherebuildererror.txt"));
			return;
		}
		logger.debug("\n\nWhere is :" + where);
		
        // Each "= NaN" test, in any case, becomes "= ." by keeping the first two characters of the
        // match and skipping the five-character "= NAN"; "(X = NaN)" becomes "(X = .)". The search
        // restarts from the start after each rewrite.
        int i = where.toUpperCase().indexOf("= NAN");
        
        while (i != -1){
          	logger.debug("i = " + i);
            logger.debug("\nString at" + (i+5) + "is : " + where.substring((i + 5),(i + 6)));
            where = where.substring(0,i + 2) + "." + where.substring(i+5); 
            logger.debug("\nwhere = " + where);
            i = where.toUpperCase().indexOf("= NAN");
        }
        logger.debug("\n\nModified where is :" + where);
    
        String keepCol = "KEEP";
        // Matched case-insensitively; near a KEEP column they are rewritten to "= \"Y\"" and "=
        // \"N\"", replacing 8 and 9 characters respectively.
        String trueString = "= \"true\"".toUpperCase();
        String falseString = "= \"false\"".toUpperCase();
        int j = 0;        
        i = where.toUpperCase().indexOf(trueString);
        while (i != -1){
        	// The value is rewritten when "KEEP" occurs anywhere from six characters before the
        	// match onward, a negative start counting as 0; in "(KEEP = "true")" the match is at
        	// 6, KEEP is found at 1, and the result is "(KEEP = "Y")".
        	if ((where.toUpperCase().indexOf(keepCol,i - (keepCol.length()+2))) != -1){
				where = where.substring(0,i + 2) + "\"Y\"" + where.substring(i+8);            	
            }
            // The next search starts five characters past the match start, beyond the rewritten
            // value.
            j = i + keepCol.length() + 4 - 3;
            logger.debug("\n" + where.substring(j));            
            i = where.toUpperCase().indexOf(trueString, j );
         }
         i = where.toUpperCase().indexOf(falseString);
         while (i != -1){
          	if ((where.toUpperCase().indexOf(keepCol, i - (keepCol.length()+2))) != -1){
				where = where.substring(0,i + 2) + "\"N\"" + where.substring(i+9);            	
            }
            j = i + keepCol.length() + 4 - 3;
            logger.debug("\n" + where.substring(j));           
            i = where.toUpperCase().indexOf(falseString, j );
         }
    
		where =	getModifiedWhereClauseWithVarName(where);
        // The value handed back has operand labels replaced by variable names; this happens after
        // the 256-character check, so that limit applies to the panel text.
        setValue(where);
	}
	else
	{
        // When m_isApplied is set, an empty clause is returned instead.
        setValue("");
	}
	  super.onOK();
  }


/** 
 * This method replaces the variable labels in the where clause with VarName.
 * It obtains the label and name of each variable and, when the label is used
 * as an operand in the whereClause, replaces the label with the name.
 * @param whereClause
 * @return whereClause
 */
	String getModifiedWhereClauseWithVarName( String whereClause){
	  
		// If the rewrite throws, the error is reported and the clause comes back unchanged,
		// because the partial result lives only in the callee.
		String where = whereClause;
		try {
			where = getPartialWhereClause(where);
		}catch(Throwable e ) {
			TextMiningUtility.handleException(e);
		}
		return where;
	}

private String getPartialWhereClause(String where) throws Throwable {
	// Visits variables in index order; a variable is rewritten only when its non-empty label
	// occurs in the clause and also stands as the operand of some piece, so a label appearing only
	// inside a value is left alone.
	int numvars = getNumVars();
	for (int m = 0; m < numvars; m++) {
			  
		String varLable = getVarLabel(m);
		String varName = getVarName(m);
		int index = where.indexOf(varLable);
	  
		if(varLable.equals("") || index <= -1)
		continue;
		
	    if(isVarLabelInPieceofWhereClause(where, varLable)){
			where = replaceVarLableWithVarNameInWhereClause( where, varLable, varName);		
	    }
							  
	}
		return where;
}
  
	/** This methods checks whether the Variable label is present in 
	 * a piece of the whole where clause.
	 * The pieces of the where clause are delimited by '&' or '|' symbols.
	 * @param where the whole where clause
	 * @param varLabel varLable of a variable.
	 * @return whether the varLable is present or not
	 */
	boolean isVarLabelInPieceofWhereClause(String where, String varLabel){
  
		boolean isVarLablePresentInWhereClause = false;
		// StringTokenizer skips empty tokens, so "&&" or "||" produce no empty pieces.
		StringTokenizer whereToken = new StringTokenizer(where,"|&");
		int index = -1;
		int startParenthesisIndex = -1;
		String str = "";		  

		while(whereToken.hasMoreElements()){			
						  
			String pieceofWhereClause = whereToken.nextToken();
			index = getIndexOfOperator(pieceofWhereClause);
			//skip pieces that do not have any operator in them.
			if(index > -1){
			// The operand is the text before the operator, trimmed, after its first "(" and any "("
			// directly following it. "(Role = 'Noun')" matches "=" and gives "Role".
			String partWhereToken = pieceofWhereClause.substring(0,index).trim();  
			startParenthesisIndex = partWhereToken.indexOf("(");
			str = partWhereToken.substring(startParenthesisIndex + 1);	
			while (str.startsWith("(")) {
				str = str.substring(1);
			}
			// Matched ignoring case, whereas getPartialWhereClause has already required an
			// exact-case occurrence.
			if(str.equalsIgnoreCase(varLabel)){
				isVarLablePresentInWhereClause = true;
				break;
			}
                          
			}
		}//while 
	  
		return isVarLablePresentInWhereClause;
	}
	/*
	 * Returns the last position of the first operator found, or -1.
	 */
	int getIndexOfOperator(String partOfWhereClause){
		int index = -1;
		// For "(X <= 5)" no caret form matches, "<=" is found at 3, and the operand text is "(X";
		// trying "=" first would give 4 and the operand "(X <".
		for(int i=0; i < OPERATORS.length; i++){
			String operator = OPERATORS[i];
			index = partOfWhereClause.lastIndexOf(operator);
			if(index > -1)
			 break;
		}
		return index;
	}
	/**
	 * Index lookups on the current data model, valid from 0 to getNumVars() - 1.
	 */
	String getVarName(int m) throws Throwable {
    return model.getDataModel().getVarName(m);
  }
	String getVarLabel(int m) throws Throwable {
    return model.getDataModel().getVarLabel(m);
  }
	int getNumVars() throws Throwable {
	    return model.getDataModel().getNumVars();
  }
/**
 * Replaces the first occurrence of varLable in whereClause with varName.
 * @param whereClause
 * @param varLable
 * @param varName
 */
private String replaceVarLableWithVarNameInWhereClause(String whereClause, String varLable, String varName) {
	String expectedWhereClause = whereClause;
	int startIndex = whereClause.indexOf(varLable);
	int length = varLable.length();
	// The label must occur in the clause; the only caller checks this with indexOf first.
	String removedVarLableWhereClause = whereClause.substring(length + startIndex,whereClause.length()) ;
	String initialPartOfWhereClause = "";
	if(startIndex > 0)
	 initialPartOfWhereClause = whereClause.substring(0,startIndex);
	expectedWhereClause = initialPartOfWhereClause + varName + removedVarLableWhereClause;
		 
  	return expectedWhereClause;   
}

  /**
   * Exceptions while opening the help topic go to ExceptionHandler instead of propagating.
   */
  public void onHelp() {
    try {
      HelpDialog hdlog = new HelpDialog("buildwhereclause_1", this);
      HelpDialog.showDialog(hdlog);
    } catch (Exception e) {
      ExceptionHandler.handle(e);
    }
  }
  
  /**
   * Only OK and Cancel are offered; the panel's own Apply button is removed in createGUI.
   */
  protected List getButtons () {
    ArrayList list = new ArrayList();
    list.add (this.btnOk);
    list.add (this.btnCancel);
    return list;
  }
}
