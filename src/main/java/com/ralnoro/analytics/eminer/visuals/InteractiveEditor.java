/*
 * Drives a Swing editor window for grouping variable values into bins. It connects the window's
 * tables to a SAS workspace in three ways: it builds SAS program text and submits it through
 * sasws, reads results back as macro variables with symget, and reads data sets over the
 * workspace's JDBC connection. The editor state is kept in fields shared across methods: app
 * ("IGN" or any other value), showSplit, subsetVar, and the reference-line list with its obscount.
 * Reference lines take a fixed path: updateRefLineDS builds the line data set, then
 * getRefLineValues loads refList, and addRefLines draws those values on a plot. On every settled
 * selection in the detail table, SelectionListener rebuilds the popup menu.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.util.SQL;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ReferenceLineObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.LookAndFeel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class InteractiveEditor extends CustomEditor implements TableModelListener, ActionListener {
   protected JPanel splitPanel;
   
   protected static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

   /**
    * The constructor copies this into precision, so each new editor starts at three.
    */
   protected final static int DEFAULT_PRECISION = 3;
   
   
   
   protected BinningDetailModel _model;
   protected IgnResultsModel _resultsModel;
   protected BinningResultsModel _binResultsModel;
   protected JTable _detailTable;
   protected JTable _woeTable;
   protected JTable _resultsTable;
   protected JTable _statsTable;
   protected EMSgDataModelJDBC woePlotModel = null;
   protected String woeDataSet;
   protected MiningWorkspace ws;
   protected SASWorkspace sasws;
   
   protected int fromTab = 0;
   protected int currentTab = 0;
   protected String subsetVar;
   protected boolean showSplit = false;
   protected JComboBox varComboBox;

   /**
    * Number of reference lines. updateRefLineDS sets it from the SAS obscount macro variable,
    * getRefLineValues resets it to refList.size(), and addRefLines uses it as its loop bound.
    */
   protected int obscount = 0;
   /**
    * Filled from _model.getHistList() by makeBins and read there to build namesY.
    */
   protected ArrayList histList;
   
   /**
    * Holds Double values. getRefLineValues empties and refills this list in place, so it must
    * already exist before that method runs.
    */
   protected ArrayList refList;

   protected java.awt.Color color1 = Color.BLUE;

   /**
    * Trimmed text of the SAS obscount macro variable. It is parsed into obscount only when it is
    * not empty.
    */
   protected String refLineCount;
   /**
    * Resolved text of the %EM_BINARY_TARGET macro, read back through the em_bt_bxj macro variable
    * in updateRefLineDS.
    */
   protected String binaryTarget;
   /**
    * Resolved text of the %EM_FREQ macro, read back through the em_freq_bxj macro variable in
    * updateRefLineDS.
    */
   protected String freqVar;

   /**
    * Same length and order as histList. Each entry is the double parsed from the matching histList
    * entry's toString().
    */
   protected double [] namesY = null;
   
   protected JPopupMenu popup;
   protected JPopupMenu results_popup;   
   protected JMenuItem   miMerge;
   protected JMenuItem   miSplit;      
   protected JMenuItem   miGrp0;   
   protected JMenuItem   miGrp1;
   protected JMenuItem   miNewGrp; 
   protected JMenuItem   miMergeGroups;
   protected JMenuItem   miInput;
   protected JMenuItem   miRej;

   /**
    * Indices of the rows selected in the detail table, stored as decimal strings.
    * SelectionListener clears and refills it on every settled selection.
    */
   protected ArrayList<String> srowsList;
   /**
    * Results-table row positions as decimal strings. When the results table is sorted,
    * updateResList rewrites each entry through the sorter's list.
    */
   protected ArrayList<String> res_rowsList;
   
   /** array of items in the menu Bin for the middle and bottom intervals in the groups and  
    * in cases when the ordinal value should be added to the bin list*/   
   protected String [] m_items = new String[2];

   /** keeps last row selected */    
   protected int lastRow;

   /** closewin used to close window */       
   protected boolean closewin = false;
                               
   /** assign_newgroup used to get the cell going to a new group VS current cell 
    * tool tip getting selected**/
   protected boolean assign_newgroup = false;

   /** vector populated by group names */
   protected Vector grpItems;
   
   /** array of string of group names */
   protected String[] grpChoices;

   /** selected Group */
   protected String selectedGroup;

   /** change button variable, activated when cutoff is removed */
   protected boolean cutoffRemoved = false;

   /**
    * Client-property key under which each JTable keeps the list of TableColumn objects that
    * hideColumn has taken out of its column model.
    */
   protected static final String HIDDEN_COLUMN="HiddenColumn:";
   
   protected boolean firstPass=true;
   
	protected SplittableTabbedPane splitTabbedPane;	
	
	/** String of application either IGN or BIN */
	protected String app = "";

   /**
    * Static, so every editor instance reads and writes the same value.
    */
   protected static int ignRowNumber = 0;     
   protected int oldIgnRowNumber = 0;     
   protected TableColumn rtc;
   protected DefaultTableCellRenderer woe_whiteBackgroundRenderer;
   protected boolean woePlotCreated = false;
   protected boolean sgremoved = false;
   protected boolean useCodes;
   /**
    * valueChanged assigns showmenu the literal values 0 to 3, which equal these four constants.
    */
   protected static final int GENERATE_POPUP = 0;
   protected static final int ASG_POPUP = 1;
   protected static final int MULTIPLE_POPUP = 2;
   protected static final int ORDINAL_POPUP = 3;
   protected int showmenu;
   public SelectionListener sListener;
   protected String varSelMethod = null;
   protected double giniCutoff = 0.0;
   protected boolean woeAdjust = false;
   protected double adjustFactor = 0.0;
   protected double infoValCutoff = 0.0;
   protected double cellValue = -9.999999999E07;
   protected double preValue = 0.0;
   protected int precision;
   protected boolean lastRowSelected;
   public ArrayList myList;
   /**
    * Supplies myList, which updateResList uses to translate results row positions while
    * tableIsSorted is true.
    */
   protected BinSorter rSorter;
   protected boolean tableIsSorted = false;
   protected int selectedIndex = -99;
   public boolean selectedNewVariable = false;
   public int newRowInt = 0;
   public int currentIgnIndex = 0;
   protected int width = 150;
   public static final Color selectedLight = new Color(153, 153, 204);
   public static final Color nonEditable = new Color(211, 211, 211);
   public static final Color selectedEditableLight = new Color(204, 204, 232);
   protected boolean firstRowModified = false;
   /**
    * A new map is created on every BinCellEditor.getCellEditorValue call. When it is filled, it
    * holds the keys "rows" and "value".
    */
   protected HashMap<String, Object> selectedMap;
   public TableColumn tcNewRole;
   public int[] prevRows = null;
   
   /**
    * Reports whether the editor may proceed. It answers false once closewin has been set, and true
    * otherwise.
    */
   public boolean init()
   {
   	  if(closewin) 
   	     return false;
   	     
   	  return true;	
   }
   
   /**
    * Requires the window to have at least one registered window listener, because
    * getWindowListeners()[0] throws ArrayIndexOutOfBoundsException on an empty array.
    */
   public InteractiveEditor()
   {
   	  logger.finest("InteractiveGrouping Application....");
   	   
   	  // Removes the first registered listener. Together with DO_NOTHING_ON_CLOSE on the next line,
   	  // this means the close box does not dispose the window by itself.
   	  removeWindowListener(getWindowListeners()[0]);
   	  setDefaultCloseOperation(this.DO_NOTHING_ON_CLOSE);

      // ws and sasws are captured once here. Later SAS submits and symget calls go through sasws.
      ws = WorkspaceAction.getWorkspace(); 
   	  sasws =Main.getActiveProject().getSASWorkspace();   	  
   	  logger.finest("IG sasws="+sasws);
   	  precision = DEFAULT_PRECISION;
   }
   
   /**
    * Apply colors to detail table columns
    */
   protected void renderDetailTable() {

	   // default renderer so selected color can be applied to all columns
	   DefaultTableCellRenderer detailBackgroundRenderer = new DefaultTableCellRenderer() {
		   
		   // One renderer instance is shared by every column. A selected row is drawn in
		   // selectedLight and any other row in nonEditable gray. The check on column 1 runs after
		   // that choice, so view column 1 stays white even when its row is selected.
		   public Component getTableCellRendererComponent(JTable table,
				   Object value, boolean isSelected, boolean hasFocus, int row,
				   int column) {
			   
			   Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			   c.setBackground(isSelected ? selectedLight : nonEditable);
			   c.setForeground(Color.BLACK);
			   if (column==1) {
				   c.setBackground(Color.white);
			   }
			   return c;
		   }        	
	   };
	   
	   // The column model is indexed by view position, so this loop visits exactly the columns
	   // currently shown. Columns hidden with hideColumn are not in the model and get no renderer.
	   for (int i =0; i<_detailTable.getColumnCount(); i++) {
		   TableColumn column = _detailTable.getColumnModel().getColumn(i);  // i is viewIndex, it works
		   column.setCellRenderer(detailBackgroundRenderer); // set renderer
	   }
	   
        // Repaints and revalidates the whole window so the new renderers take effect right away.
        this.repaint();              
        this.validate();       
  
   }
   
    /**
     * _resultsTable must already be created, because the popup listener is attached to it here.
     */
    public void setupResultsPopupMenu() {
		  results_popup = new JPopupMenu();		  
   
		  miInput = new JMenuItem(RB.getString("buttons.binning.input.txt"));
		  results_popup.add(miInput);

		  miRej = new JMenuItem(RB.getString("buttons.binning.rejected.txt"));
		  results_popup.add(miRej);

		  miInput.addActionListener(this);
		  miRej.addActionListener(this);		  
		  		  
		  // The listener opens results_popup at the mouse position whenever the platform's popup
		  // trigger occurs on the results table.
		  MouseListener r_popupListener = new ResultsTablePopupListener();
		  _resultsTable.addMouseListener(r_popupListener); 
	}   
   
 
	/**
	 * Returns "1" when any fine, coarse or results difference is counted, "0" when none is, and
	 * null when the SAS calls or a parse fail.
	 */
	public String changed() {

		String dataChanged = null;
		int numfinediff = 0;
		int numcoarsediff = 0;
		int numresultsdiff = 0;

		try {
			// The IGN app asks the %ign_hasChanged macro. Any other app value asks
			// %binning_hasChanged. Each macro reports through a global macro variable of the same
			// name.
			if (app.equals("IGN")) {
				String buffer = "%ign_hasChanged;";
				sasws.submit(buffer);				
				dataChanged = sasws.symget("ign_hasChanged");			
			} else {
				String buffer = "%binning_hasChanged;";
				sasws.submit(buffer);				
				dataChanged = sasws.symget("binning_hasChanged");
			}
		
			// A blank change flag returns "0" at once, so the results comparison is not run.
			if (dataChanged.trim().length() == 0) return "0";
	
			// A null numfinediff or numcoarsediff leaves its count at 0. A non-numeric value
			// throws, which the catch below turns into a null result.
			String nfd = sasws.symget("numfinediff");

			if (nfd != null) {
				numfinediff = Integer.parseInt(nfd);
			}

			// Only the IGN app reads numcoarsediff. For any other app it stays 0.
			if (app.equals("IGN")) {
				String ncd = sasws.symget("numcoarsediff");
				if (ncd != null) {
					numcoarsediff = Integer.parseInt(ncd);
				}
			}

		}
      catch(Exception re)
      {
      	ExceptionHandler.handle(re);            
      	return null;
      }

		// A null from resultsChanged means its SAS step failed, so the failure is passed on as
		// null.
		String nrd = resultsChanged();
		if (nrd == null) return null;
		numresultsdiff = Integer.parseInt(nrd);
		logger.finest("\n changed()  *** dataChanged=" + dataChanged
				+ " numresultsdiff=" + numresultsdiff + " numcoarsediff="
				+ numcoarsediff + " numfinediff=" + numfinediff + "\n");

		// Example: numfinediff 0, numcoarsediff 0 and numresultsdiff 2 give "1". All three at zero
		// or below give "0".
		if (numfinediff <= 0 && numcoarsediff <= 0 && numresultsdiff <= 0)
			return "0";

		return "1";
	}

// compares the user's results data to what was given  -  uses proc compare
   private String resultsChanged() {

      // The macro counts how many observations differ in _NEW_ROLE_ between work.tempResultsSorted
      // and the data set named by &TEMPRESULTS. It returns that count as a string, or null when
      // the submit fails.
      StringBuilder buffer = new StringBuilder();
      
      try {

      buffer.append("\n %macro RESULTS_CHANGED;");

      buffer.append("\n %global numresultsdiff;");
      buffer.append("\n %let numresultsdiff = 0; ");

	   // If work.tempResultsSorted cannot be opened, the %if block is skipped and numresultsdiff
	   // stays at the 0 set just above.
	   buffer.append("\n %let dsidsort = %sysfunc(open(work.tempResultsSorted));");

	   buffer.append("\n %if &dsidsort %then %do; ");
	   buffer.append("\n    %if &dsidsort %then %let dsidsort = %sysfunc(close(&dsidsort));");
	   // OUTNOEQUAL writes only the observations whose compared values differ, so the row count of
	   // tempcompare is the number of changed roles.
	   buffer.append("\n    proc compare base=tempResultsSorted compare=&TEMPRESULTS ");
	   buffer.append("\n \t     outnoequal out=tempcompare;");
	   buffer.append("\n      var _NEW_ROLE_;");
	   buffer.append("\n    run;");

	   buffer.append("\n    %let dsid = %sysfunc(open(work.tempcompare)); ");
	   buffer.append("\n    %if &dsid %then %do;");
	   // ATTRN with NOBS returns the observation count of the open data set. The dsid checks keep
	   // the count at 0 when tempcompare cannot be opened.
	   buffer.append("\n    %let numresultsdiff = %sysfunc(ATTRN(&dsid, NOBS));");
	   buffer.append("\n    %end; ");
	   buffer.append("\n    %if &dsid %then %let dsid = %sysfunc(close(&dsid)); ");

	   buffer.append("\n    proc datasets library=work nolist;     ");
	   buffer.append("\n        delete tempcompare;  ");
	   buffer.append("\n    run;");
	   buffer.append("\n    quit;");
	   buffer.append("\n %end; ");

	   buffer.append("\n %mend RESULTS_CHANGED;");
	   buffer.append("\n %RESULTS_CHANGED;");

	   sasws.submit(buffer.toString());
	   
	   // The global macro variable is read back as the return value. Example: 3 changed rows give
	   // "3".
	   return sasws.symget("numresultsdiff");
      }
      catch(Exception re){
      	ExceptionHandler.handle(re);      
      	return null;
      }
      
   }      
   
   /**
    * Events from miInput and miRej, which setupResultsPopupMenu registers with this editor, arrive
    * here. This class does nothing with them.
    */
   public void actionPerformed(ActionEvent e) {}

   public void tableChanged(TableModelEvent e) {}
   
   /**
    * Prints the rows of woeDataSet that belong to the current variable in the SAS output. Errors
    * go to ExceptionHandler.
    */
   public void printTable()
   {
     try{
         String buffer = null;  
         buffer = "/* ...bxj...  */ \n";
         buffer=buffer+ "proc print data= " + woeDataSet + ";\n";
         // subsetVar is trimmed and placed in single quotes, so a value such as AGE produces where
         // DISPLAY_VAR='AGE'.
         buffer=buffer+" where DISPLAY_VAR='"+subsetVar.trim()+"';";         
         buffer=buffer+"\n run;";
         sasws.submit(buffer);
       }
       catch(Exception re)
       {
          ExceptionHandler.handle(re);                      
       }      
   }     

    /**
     * Runs only when showSplit is true. It asks the detail model for histogram bins and then
     * converts the model's histogram list into the namesY array.
     */
    protected void makeBins() {
        if (showSplit) {
	    try {
        	_model.getHistogramBins();
	    }
	    catch (Throwable t) {
		ExceptionHandler.handle(t);
	    }

            histList = _model.getHistList();
            namesY = new double[histList.size()];
	    for(int i = 0;i<histList.size();++i){
		// Each entry must parse as a double. For example, entries "1.5" and "3" give namesY {1.5,
		// 3.0}. A non-numeric entry throws NumberFormatException out of this method.
		namesY[i]=Double.parseDouble(histList.get(i).toString());
	    }
        }
    }   

    /**
     * Changes nothing unless tableIsSorted is true. Each entry of res_rowsList is used as an index
     * into the sorter's list and replaced with the value found there.
     */
    protected void updateResList() {

       if (tableIsSorted) {
       		
       	   myList = rSorter.getMyList();         		        	     
       	   for (int k=0;k < res_rowsList.size();k++)
       	   {                                
       	      String offset = res_rowsList.get(k);
       	      // Example: res_rowsList ["0","2"] with myList [5, 3, 7] becomes ["5","7"].
       	      String si = myList.get(Integer.parseInt(offset)).toString();
              res_rowsList.set(k,si);
           }       	      
       }    
       
    }

	/**
	 * Hides the column whose model index is given.
	 */
	public static void hideColumn(JTable table, int modelColumn) {
		int viewColumn = table.convertColumnIndexToView(modelColumn);

		// convertColumnIndexToView returns -1 when the model column is not in the view, for
		// example when it is already hidden, and then nothing happens.
		if (viewColumn != -1) {

			TableColumn column = table.getColumnModel().getColumn(viewColumn);
			hideColumn(table, column);
		}
	}

	/**
	 * getColumnIndex matches the column identifier and throws IllegalArgumentException when none
	 * matches. The catch turns that case into a no-op.
	 */
	public static void hideColumn(JTable table, String columnName) {
		try {
			TableColumnModel tcm = table.getColumnModel();
			
			int index = tcm.getColumnIndex(columnName);						
			TableColumn column = tcm.getColumn(index);			
			hideColumn(table, column);
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * Takes the column out of the table's column model and records it in the HIDDEN_COLUMN list,
	 * so the showColumn methods can put the same TableColumn object back later.
	 */
	public static void hideColumn(JTable table, TableColumn column) {
		// Remove this column from the TableColumnModel
		table.getColumnModel().removeColumn(column);

		// Keep track of "hidden" columns by maintaining a list of them
		// as a "columnProperty" of your choice using the JTables
		// "client property" mechanism.

		ArrayList list = (ArrayList) table.getClientProperty(HIDDEN_COLUMN);

		// The list is created the first time any column of this table is hidden and is stored on
		// the table, so every table keeps its own list.
		if (list == null) {
			list = new ArrayList();
			table.putClientProperty(HIDDEN_COLUMN, list);
		}

		list.add(column);
	}

	/**
	 * Restores the first hidden column whose model index matches. addColumn appends, so the
	 * restored column shows as the last view column, not at its former place.
	 */
	public static void showColumn(JTable table, int modelColumn) {

		ArrayList list = (ArrayList) table.getClientProperty(HIDDEN_COLUMN);

		if (list == null)
			return;

		ListIterator it = list.listIterator();

		while (it.hasNext()) {
			TableColumn column = (TableColumn) it.next();

			if (column.getModelIndex() == modelColumn) {
				// Restore column to the TableColumnModel
				table.getColumnModel().addColumn(column);

				// Remove this column from the list of hidden columns
				it.remove();
				// Stops after the first match. If two hidden columns share a model index, only one
				// of them comes back per call.
				break;
			}
		}
	}

	/**
	 * Matches on the header value, not the identifier that hideColumn(JTable, String) looks up,
	 * and restores the first match only. The restored column is appended at the end of the view.
	 */
	public static void showColumn(JTable table, String columnName) {

		ArrayList list = (ArrayList) table.getClientProperty(HIDDEN_COLUMN);

		if (list == null)
			return;

		ListIterator it = list.listIterator();

		while (it.hasNext()) {
			TableColumn column = (TableColumn) it.next();

			// getHeaderValue() must not be null for any column in the hidden list, or equals
			// throws here.
			if (column.getHeaderValue().equals(columnName)) {
				// Restore column to the TableColumnModel
				table.getColumnModel().addColumn(column);

				// Remove this column from the list of hidden columns
				it.remove();
				break;
			}
		}
	}   

	// stores the largest GUB of the current variable in the macro variable varDist_max
	protected void getMinMax() {

		// Without the split view, no SAS code runs and varDist_max keeps its previous value.
		if (!showSplit) return;

		StringBuilder buffer = new StringBuilder();

		try {
			buffer.append("\n %global varDist_max;");
			// Sorting by display_var and GUB puts each variable's largest GUB in its last row.
			// Example: GUB values 3, 7 and 12 leave 12 in varDist_max.
			buffer.append("\n proc sort data=&tempfinedetaildata out=tempgub;");
			buffer.append("\n   by display_var GUB;");
			buffer.append("\n run;");

			buffer.append("\n data _null_;");
			// For the IGN app, rows with codeFlag = 1 are excluded from the maximum. Other apps
			// use every row of the variable.
			if (app.equalsIgnoreCase("IGN")) {
				buffer.append("\n   set tempgub(where=(display_var=\"" + 
					subsetVar.trim() + "\" and codeFlag ^= 1)) end=last;");
			} else {
				buffer.append("\n  set tempgub(where=(display_var=\"" + subsetVar.trim() + "\")) end=last;");
			}
			// If no rows match the filter, call symput never runs and varDist_max keeps any
			// earlier value.
			buffer.append("\n if last then do;");
			buffer.append("\n   call symput('varDist_max',GUB);");
			buffer.append("\n end;");
			buffer.append("\n run;");
			buffer.append("\n %put varDist_max=&varDist_max;");	

			sasws.submit(buffer.toString());			
		} catch (Exception re) {
			ExceptionHandler.handle(re);
		}

	}   
       
   /**
    * Rebuilds the reference-line data set when showSplit is true, reads the binary target and
    * frequency variable names, then loads the reference-line values through getRefLineValues.
    */
   protected void updateRefLineDS(){

	   StringBuilder buffer = new StringBuilder();
       
       try {
    	   
    	   if (showSplit) {
    		   
    		   // Sorts the fine detail data so that, within each group, the last row has the
    		   // highest lower bound. That row's UB becomes the group's reference line.
    		   buffer.append("proc sort data=&tempfinedetaildata out=tempsort;");
    		   buffer.append("\n  by display_var _group_ LB;");
    		   buffer.append("\n run;");
    		   
    		   // Keeps only rows whose display_var equals &wherevar. A group whose last row has a
    		   // missing UB gives no line. Example: groups ending at UB 10, 25 and missing give
    		   // reflines 10 and 25.
    		   buffer.append("\n data &tempreflines;");
    		   buffer.append("\n  length refline 8.;");
    		   buffer.append("\n  set tempsort;");
    		   buffer.append("\n  if display_var = \"&wherevar\";");
    		   buffer.append("\n    by display_var _group_;");
    		   buffer.append("\n if last._group_ then do;");
    		   buffer.append("\n    if UB ne . then do;");
    		   buffer.append("\n       refline = UB;");
    		   buffer.append("\n       output;");
    		   buffer.append("\n    end;");
    		   buffer.append("\n  end;");
    		   buffer.append("\n   keep refline;");
    		   buffer.append("\n run;");
    		   
    		   // Stores the row count in obscount and each value in ref1, ref2 and so on. Only
    		   // obscount is read back here.
    		   buffer.append("\n data _null_;");
    		   buffer.append("\n set &tempreflines nobs=count;");
    		   buffer.append("\n call symput('obscount',count);");
    		   buffer.append("\n call symput('ref'||left(_n_),refline);");
    		   buffer.append("\n run;");
    		   
    		   // Submitted through the active project's workspace, while the result is read
    		   // through sasws, which the constructor took from the same call.
    		   Main.getActiveProject().getSASWorkspace().submit(buffer.toString());
    		   refLineCount = sasws.symget("obscount").trim();           

    		   logger.finest("refLineCount=" + refLineCount + " refLineCount.length=" + refLineCount.length());

    		   // An empty obscount text leaves obscount at its previous value rather than zero.
    		   if (refLineCount.length() > 0) {
    			   obscount = Integer.parseInt(refLineCount);       
    		   }

    	   }// end if(showSplit)
                       
           // The buffer is emptied and reused for the second program, which runs whether or not
           // showSplit is true.
           buffer.replace(0,buffer.length(),"");  
    	   
           buffer.append("data _null_;");            	   
           // The double-quoted strings let SAS resolve %EM_BINARY_TARGET and %EM_FREQ into text,
           // which call symput stores for symget to read.
           buffer.append("\n call symput('em_bt_bxj',\"%EM_BINARY_TARGET\");");
           buffer.append("\n call symput('em_freq_bxj',\"%EM_FREQ\");");           
           buffer.append("\n run;");
           Main.getActiveProject().getSASWorkspace().submit(buffer.toString());
           
           binaryTarget = sasws.symget("em_bt_bxj").trim();                      
           freqVar = sasws.symget("em_freq_bxj").trim() ;           
           logger.finest("binaryTarget=" + binaryTarget + " freqVar=" + freqVar);           

           // Runs even without the split view. It then relies on whatever obscount holds from an
           // earlier call.
           getRefLineValues();           
       }
       catch(Exception re){
       	  ExceptionHandler.handle(re);                      
       }
       
    } 
	// Gets ref line values from SAS and populates the refList variable..

	// reads the ref line dataset to populate the list of values
	// used as the reference lines on the plot

	protected void getRefLineValues() throws PlatformException, ApplicationException, SQLException {
		
		// Empties the list in place, so callers holding the same list object see the change.
		refList.removeAll(refList);
		
		logger.finest("IG:..getRefLineValues.....");

		// With obscount at 0, no query is run and refList stays empty.
		if (obscount > 0) {
			
			ResultSet rs = null;

			try {
		  
				// The table name comes from the tempreflines macro variable, the same data set
				// that updateRefLineDS writes as &tempreflines.
				String refTable = sasws.symget("tempreflines");			
				
				rs = SQL.executeQuery(ws.getProject()
						.getSASWorkspace().getDBConnection(), "SELECT refline from " + refTable);

				ResultSetMetaData rsmd = rs.getMetaData();
		  
				while (rs.next()) {
		  			
					// Only refline is selected, so each row adds one Double. ResultSet.getDouble
					// returns 0 for an SQL NULL.
					for (int i = 1; i <= rsmd.getColumnCount(); i++) {
							refList.add(new java.lang.Double(rs.getDouble(i)));
							logger.finest("rs.getObject()=" + rs.getObject(i));						
					}					
				}
			}
			finally{					
		  		// The result set is closed even when reading fails. Any exception from close is
		  		// ignored so it cannot hide the original one.
		  		if (rs != null){
		  			try{rs.close();}catch(Throwable t){}
		  		}
			}  
		}
		
		// obscount is reset to the number of values actually loaded, so addRefLines never reads
		// past the end of refList.
		obscount = refList.size();		
						
	} // end getRefLineValues	
	
	/**
	 * Draws one reference line per refList value on the plot behind bipPI, using color1. It does
	 * nothing when there are no values or no split view.
	 */
	protected void addRefLines(PropertyInterface bipPI) {

		if (obscount == 0 || !showSplit) {
			return;
		}

		for (int i = 0; i < obscount; i++) {

			logger.finest("Adding refline ref(" + i + ")=" + refList.get(i));

			// Property 238 is set to 0 before each line is added. removeRefLines clears lines with
			// this property at both 0 and 1.
			bipPI.setPropertyValue(238, new Integer(0));

			ReferenceLineObject rlo = new ReferenceLineObject();
			rlo.value = Boolean.FALSE;
			rlo.action = AxisInterface.AXIS_REFERENCE_LINE_LABEL_VISIBLE;
			// Each line takes three property updates on 243, in this order: hide the line label,
			// add a line at the value, then set the line color.
			bipPI.setPropertyValue(243, rlo);

			ReferenceLineObject rlo1 = new ReferenceLineObject();

			rlo1.value = refList.get(i);
			rlo1.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
			bipPI.setPropertyValue(243, rlo1);

			ReferenceLineObject rlo2 = new ReferenceLineObject();
			rlo2.value = color1;
			rlo2.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
			bipPI.setPropertyValue(243, rlo2);
		}

		// All queued property changes are applied once, after every line has been added.
		bipPI.applyPropertyChanges();
		return;
	} // end addRefLines
	
	// method to remove the reference lines from the silk pic.. pass silk comp in.
	public void removeRefLines(PropertyInterface silkComp) {
			// The remove-all action is issued twice, once with property 238 at 0 and once at 1, so
			// lines recorded under either setting are cleared. A single apply follows at the end.
			silkComp.setPropertyValue(238,new Integer(0));
		
			ReferenceLineObject rlo = new ReferenceLineObject();
			rlo.action = AxisInterface.AXIS_REFERENCE_LINE_REMOVE_ALL;
			silkComp.setPropertyValue(243,rlo);
			
			silkComp.setPropertyValue(238,new Integer(1));
			
			rlo = new ReferenceLineObject();
			rlo.action = AxisInterface.AXIS_REFERENCE_LINE_REMOVE_ALL;
			silkComp.setPropertyValue(243,rlo);		
								
			silkComp.applyPropertyChanges();
   } // end removeRefLines

	/**
	 * Shows the detail-table popup on the platform's popup trigger. The trigger is checked on both
	 * press and release because platforms report it on different events.
	 */
	class TablePopupListener extends MouseAdapter {
		protected void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}

		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}
	}
	
	/**
	 * Same as TablePopupListener, but it opens results_popup.
	 */
	class ResultsTablePopupListener extends MouseAdapter {
		protected void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				results_popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}

		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}
	}	
	
	/**
	 * Rebuilds and enables the detail-table popup menu each time the selection in its table
	 * settles.
	 */
	class SelectionListener implements ListSelectionListener {
	   JTable table;	   
	   boolean showng = true;
	   boolean itemsremoved = false;
	   boolean menu_binflag = false;
	   
	   // It is necessary to keep the table since it is not possible
	   // to determine the table from the event's source
	   SelectionListener(JTable table) {
	       this.table = table;
	          
	   }

	   /**
	    * Cached from the table's model on the first settled event. A model set on the table after
	    * that is not picked up.
	    */
	   BinningDetailModel bdm = null;
       
       /**
        * Disables merge, split, both neighbour-group items and new group. miMergeGroups, miInput
        * and miRej are left as they are.
        */
       public void grayAllMenuItems(){

		   miMerge.setEnabled(false);
		   miSplit.setEnabled(false); 
		   miGrp0.setEnabled(false);   
		   miNewGrp.setEnabled(false);
		   miGrp1.setEnabled(false); 
		                              
       }

	   /**
	    * Picks one of four popup layouts from the app, the variable level, and whether the first
	    * selected row is missing or a special code. It then enables each item by the rules of that
	    * layout.
	    */
	   public void valueChanged(ListSelectionEvent e) {
	   	   
		   // Items are grayed before any early return, so an empty selection leaves every listed
		   // item disabled.
		   grayAllMenuItems();
	   	   
	   		int srowcount;
	   		int[] srows;
	   		int k;	   		
	   		
	   		assign_newgroup = false;
	   		
	 	   	boolean bf;
	 	   	double bfvalue;
	 	   	
	 	   	String specialCodeFlag = "0";	   		

	        // Events during a drag are ignored, so the popup is rebuilt only for the final
	        // selection.
	        if (!e.getValueIsAdjusting()) {

	        	if(bdm == null) 
	        		bdm = (BinningDetailModel)table.getModel();
		
	            srowcount = table.getSelectedRowCount();

	            if (srowcount == 0) return;

	            if(srowsList.size() > 0) srowsList.clear();
	            
	            // get selected rows and process for the wanted actions
	            srows = table.getSelectedRows();
	            
	            // getSelectedRows returns indices in ascending order, so this is the highest
	            // selected row.
	            lastRow = srows[srows.length-1];
	            
	            lastRowSelected = _model.isLastCellSelected(lastRow);
	            
	            // populate a list of selected rows when a new selection is made
	            for(k=0;k<srows.length;k++){	            	
	            	srowsList.add(String.valueOf(srows[k]));
	            }
	                    
	            bdm.getValueAt(srows[0],0).toString().trim();
	  	        
	    	    boolean cellMissingOrUnknown = _model.rowContainsMissing(srows[0]);

	    	    boolean isOrdinal = bdm.getOrdinal();
	    	    
	    	    menu_binflag = bdm.getMenuBinFlag(srows);	    	    
	    	    
	    	    // The special-code flag is read only for the IGN app with codes enabled and a
	    	    // non-missing first row. Otherwise it stays "0".
	    	    if (app.equals("IGN") && useCodes && !cellMissingOrUnknown) {
		    	    specialCodeFlag = bdm.getSpecialCodeFlag(srows[0]);	    	    	    	    	
	    	    }
	    	    
	    	    String varLevel = bdm.getLevel().trim();
	    	    
	    	    // Treat binary like nominal
	            if (varLevel.trim().equalsIgnoreCase("BINARY")) varLevel = "NOMINAL";
	            
	            // Reset here, so a level that matches none of the branches below leaves showmenu
	            // at 0.
	            showmenu = 0;
	            
	            // Examples for the IGN app: INTERVAL gives 2, ORDINAL gives 0, and NOMINAL or
	            // BINARY gives 1. A missing first row gives 1 at any level.
	            if (app.equals("IGN")) {
	            	
	                // The first test checks whether the flag ends with "1.0", and the second
	                // checks whether it equals "1.0". An interval row flagged "1.0" therefore
	                // fails both tests and falls to layout 1.
	                if (varLevel.trim().equalsIgnoreCase("INTERVAL") && !cellMissingOrUnknown && !specialCodeFlag.endsWith("1.0")) {
	                	
	            		showmenu = 2;// for BIP
	                } else if (!cellMissingOrUnknown && !varLevel.trim().equalsIgnoreCase("NOMINAL") && !specialCodeFlag.equals("1.0")){
	                	if(varLevel.trim().equalsIgnoreCase("ORDINAL") | varLevel.trim().equalsIgnoreCase("NOMINAL")){
	                		showmenu = 0 ;// for NASG
	                	} 
	            	} else {
	                	showmenu = 1; // for ASG
	            	}
	            	
	            } else {
	                // Other apps use the same tests without the special-code flag, and ordinal
	                // variables get layout 3 instead of 0.
	                if (varLevel.trim().equalsIgnoreCase("INTERVAL") && !cellMissingOrUnknown){
	                	showmenu = 2;// for BIP
	                } else if (!cellMissingOrUnknown && !varLevel.trim().equalsIgnoreCase("NOMINAL")){
	                	if(varLevel.trim().equalsIgnoreCase("ORDINAL") | varLevel.trim().equalsIgnoreCase("NOMINAL")){
	                		showmenu = 3 ;// for NASG
	                	} 
	            	} else {
	                	showmenu = 1; // for ASG
	            	}
	            }
	                    
	            // Layouts 0, 1 and 3 each start from an empty popup. Layout 2 adds merge and split
	            // ahead of the group items.
	            switch (showmenu){

	                case 0:	
	                	
	                	    // After removeAll, miGrp0, miNewGrp and miGrp1 are added back and then
	                	    // kept or removed according to m_items.
	                	    popup.removeAll(); // items get removed here
	                	    itemsremoved = true;

		   	  		        popup.add(miGrp0);   	
		   	  		        popup.add(miNewGrp);	   	  		                          		   	  		        
		   	  		        popup.add(miGrp1);
	                	
	   	  		        	// Fills m_items with the neighbouring group names for the selection. A
	   	  		        	// null entry removes the matching item from the popup.
	   	  		        	bdm.getOrdinalMenuItems(m_items,srows); 

	   	  		            logger.finest("IG: srows.length="+srows.length);		   	  		            
	   	  		            
		   	  		        if (m_items[0] != null) {
		   	  		        	popup.add(miGrp0,0);
		   	  		        	miGrp0.setEnabled(true);
		   	  		        }			   	  		        	   	  		        
		   	  		        else{
		   	  		        	popup.remove(miGrp0);
		   	  		        }
		   	  		        
		   	  		        // assign_newgroup was reset to false at the start of this method and
		   	  		        // layout 0 does not set it, so the label is always rewritten here.
		   	  		        if(!assign_newgroup) {	
		   	  		        	miGrp0.setText("Group = "+m_items[0]);
		   	  		        }	
		   	  		        else{	
		   	  		        	popup.add(miGrp0,0);
		   	  		        	miGrp0.setEnabled(true);
		   	  		        }	   	  	                
		   	  		        if(m_items[1] != null) {
		   	  		        	miGrp1.setText("Group = "+m_items[1]);
		   	  		        	popup.add(miGrp1);
		   	  		        	miGrp1.setEnabled(true);
		   	  		        }		   	  		
		   	  		        else{		   			   	  		        	
		   	  		        	popup.remove(miGrp1);		   	  		        	
		   	  		        }
	
		   	  		        // New group is enabled only when the detail model allows a new group
		   	  		        // for the current selection.
		   	  		        showng = bdm.showNewGroup();				   	  			
		   	  			    logger.finest("SL: showng="+showng);		   	  			
		   	  			    if (showng) {			   	  			    	
		   	  			    	miNewGrp.setEnabled(true);
		   	  			    }	
		   	  			    else{ 
		   	  			    	logger.finest("SL: ELSE BLOCK showng="+showng);		   	  			        
		   	  			    	miNewGrp.setEnabled(false);
		   	  			    }				   	  			
		   	  			    break;
		   	  			    
	                case 1: // FOR ASIGN GROUP AND DIETRIBUTE

	                		// Layout 1 shows a single item, relabelled as assign new group, and
	                		// sets assign_newgroup to true.
	                		popup.removeAll(); // items get removed here
	                		itemsremoved = true;
	                		
	   	  		            popup.add(miGrp0);
	                   	    miGrp0.setText(RB.getString("menus.binning.assignnewgroup.txt"));
	                        miGrp0.setEnabled(true);
	                	    assign_newgroup = true;
	                	    
		   	  		        // An ordinal selection that includes a missing row, or a multi-row
		   	  		        // selection when the model is ordinal, leaves the item disabled. The
		   	  		        // break also skips the group-choices refresh below.
		   	  		        if(varLevel.trim().equalsIgnoreCase("ORDINAL") && bdm.containsMissing(srows)){				   	  		        	
	   	  		        		miGrp0.setEnabled(false);
		   	  		        	break;
		   	  		        }
		   	  		        
	                	    if (isOrdinal  && srows.length>1){	                	    	
	                	    	miGrp0.setEnabled(false);
		   	  		        	break;
	                	    }
	                	    
		   	  		        // The return value is not used here. The call runs for the model's
		   	  		        // work in "ASG" mode.
		   	  		        bdm.allCellsHighlighted(srows,"ASG");
		   	  		        
	                        // Copies the model's group names into grpChoices, so grpChoices always
	                        // matches grpItems after this layout runs.
	                        grpItems = bdm.getGrpVector();
	                        grpChoices = new String[grpItems.size()];
	                        
	                        for(k=0;k<grpItems.size();k++){
	                           grpChoices[k] = (String)grpItems.get(k);
	                        }
	                                                
	                        // For a non-nominal selection of more than one row, every selected row
	                        // must have its bin flag set. Example: flags true and false turn
	                        // assign_newgroup off and disable the item.
	                        if((srowcount > 1 ) && (!varLevel.trim().equalsIgnoreCase("NOMINAL"))){	                        	

	                        	for(int i=0;i<srows.length;i++){	                        		
	                        		bf = bdm.getMenuBinFlag(srows[i]);
					                if (!bf) assign_newgroup = false;   		                					              
                                }				                        
				                if (!assign_newgroup) {					                	
				                	miGrp0.setEnabled(false);				                	
				                }
				                else miGrp0.setEnabled(true);
	                        }

	                        break;

	                case 2: // FOR BIP
	                	
	                		// itemsremoved is set to false only in this layout. Layout 3 does not
	                		// change it.
	                		popup.removeAll(); // items get removed here
	   	  			        popup.add(miMerge,0);
	   	  			        popup.add(miSplit,1);   	  			                            
	                        // With merge at index 0, split at 1 and the separator at 2, the group
	                        // item is later reinserted at index 3.
	                        popup.addSeparator();
	                        popup.add(miGrp0);
	                        popup.add(miNewGrp);
	                        popup.add(miGrp1);
	                        
	                        itemsremoved = false;
	                        

		   	  		        // Both results are compared below. aCH differing from mTOG means the
		   	  		        // selection mixes cells within a group and cells across groups.
		   	  		        boolean aCH = bdm.allCellsHighlighted(srows,"MP");
		   	  		        boolean mTOG = bdm.moreThanOneGroup(srows);		   	  		        

	                        // Merge is disabled when everything except missing is highlighted for
	                        // a non-ordinal, non-nominal variable, when fewer than two rows are
	                        // selected, or when cells of more than one group are highlighted.
	                        if((bdm.allHighlightedExceptMissing(srows)) && !bdm.isOrdOrNom){
	                        	
	                        	miMerge.setEnabled(false);
	                        } 
	                        else if ((srowcount < 2) || (bdm.numGrpsHighlighted > 1)){
	                        	miMerge.setEnabled(false);
	                        }
	                        else{
	                        	
	                        	// Mixed selections may merge only when the current group equals
	                        	// the cell below. If both flags are true, merge is disabled. If
	                        	// both are false, it is enabled.
	                        	if (aCH != mTOG) { // ie we have w/in and betw highlighted cells 
	                        		
	                           	  if(bdm.currentGroupEqCellBelow(srows)){
					                miMerge.setEnabled(true);
					              }		  
				                  else
				                	miMerge.setEnabled(false);
	                        	}
                                else if (mTOG)
			                      miMerge.setEnabled(false);
                                else  
			                      miMerge.setEnabled(true);
	                        } 	                              

	                        // Fills m_items with the names of the groups next to the selection.
	                        // These become the labels of miGrp0 and miGrp1.
	                        bdm.getMenuItems(m_items,srows);

	                        logger.finest("SL:  m_items[0]="+m_items[0]+" m_items[1]="+m_items[1]);		        

	                        logger.finest("IG: srows.length="+srows.length);		        

	                        // Split needs exactly one selected row, and that row's bin-flag value
	                        // must be above zero. For example, a value of 0 keeps split disabled.
	                        if ( srows.length > 1) {			        	
	                        	miSplit.setEnabled(false);			        	
	                        }
	                        else {
	                            String cutoffValue = bdm.getCutOff();

	                            menu_binflag = bdm.getMenuBinFlag(srows);

	                                bfvalue = bdm.getBinFlagValue();

	                            logger.finest("IG: cutoffValue="+cutoffValue+"  binflagvalue="+bfvalue);

		                        if(bfvalue > 0)
		                        	miSplit.setEnabled(true); 
		                        else
		                        	miSplit.setEnabled(false); 
	                        }	               

	                        
	                        // With a previous-group name, miGrp0 goes back to index 3 after the
	                        // separator. Without one, it is removed and disabled.
	                        if (m_items[0] != null) {
			   	  		        miGrp0.setEnabled(true);
				                popup.add(miGrp0,3);
	                        }
				            else{
				                popup.remove(miGrp0);			                	
				                miGrp0.setEnabled(false);			                	
				            }
				            
				            if (!assign_newgroup) { //always false here	
				            	miGrp0.setText("Group = "+m_items[0]);
				            }
				            else{
				                popup.add(miGrp0,3);
				            	miGrp0.setEnabled(true);
				            }
			                if (m_items[1] != null) {
			                     miGrp1.setText("Group = "+m_items[1]);
					             popup.add(miGrp1);
			                     miGrp1.setEnabled(true);
					        }
					        else{
					                 popup.remove(miGrp1);
					        }
	                        showng = bdm.showNewGroup();					   
		                    logger.finest("SL: showng="+showng);		   					           
		                    
		   	  			    if (showng) {		                    	
		                    	miNewGrp.setEnabled(true);
		                    }	
		                    else{ 
		                    	logger.finest("SL: ELSE BLOCK showng="+showng);		   	  			        
		                    	miNewGrp.setEnabled(false);
		                    }		   				         
	   	  			        break;
		                
	                // Mirrors layout 0, using the ordinal neighbour names from
	                // getOrdinalMenuItems. It is reached only for other apps.
	                case 3:  // FOR NSG BUT CUSTOMIZED FOR ORDINAL (CAT)
	                	
	                		popup.removeAll(); // items get removed here
	                	
	                		        popup.add(miGrp0);	   	  		                        
	   	  		                    popup.add(miNewGrp);	   	  		                          		   	  		        
	   	  		                    popup.add(miGrp1);
	   	  		                    
	   	  		                	// Without a previous ordinal group, miGrp0 is removed. Without
	   	  		                	// a next one, miGrp1 is removed.
	   	  		                	bdm.getOrdinalMenuItems(m_items,srows); 
	   	  		                	
	   	  		                    logger.finest("SL:  m_items[0]="+m_items[0]+" m_items[1]="+m_items[1]);		        
		   	  		        
		   	  		                logger.finest("IG: srows.length="+srows.length);		   	  		            		   	  		            
		   	  		            
			   	  		        if (m_items[0] != null) {
	
			   	  		        	popup.add(miGrp0,0);
			   	  		        	miGrp0.setEnabled(true);
			   	  		        }			   	  		        
			   	  		        else{
			   	  		            popup.remove(miGrp0);
			   	  		        }
	
			   	  		        if(!assign_newgroup) {	
			   	  		        	miGrp0.setText("Group = "+m_items[0]);
			   	  		        }	
			   	  		        else{	
			   	  		        	popup.add(miGrp0,0);
			   	  		        	miGrp0.setEnabled(true);
			   	  		        }	   	  	 					   	  		            
			   	  		        if(m_items[1] != null) {
			   	  		        	miGrp1.setText("Group = "+m_items[1]);
			   	  		        	popup.add(miGrp1);
			   	  		        	miGrp1.setEnabled(true);
			   	  		        }		   	  		
			   	  		        else{		   			   	  		        	
			   	  		        	popup.remove(miGrp1);		   	  		        	
			   	  		        }
	
			   	  	         		
			   	  		        showng = bdm.showNewGroup();				   	  			
			   	  			    logger.finest("SL: showng="+showng);		   	  			
			   	  			    
			   	  			    if (showng) {			   	  			    	
				   	  			    miNewGrp.setEnabled(true);
			   	  			    }	
			   	  			    else{ 
			   	  			    	logger.finest("SL: ELSE BLOCK showng="+showng);		   	  			        
			   	  			        miNewGrp.setEnabled(false);
			   	  			    }				   	  			
			   	  			    break;

	                default: break;
	            }
		}
	  }
	}
	  
		/**
		 * Edits the results table's role cell with a combo box. It returns a map describing the
		 * selected rows instead of the chosen item, and JTable passes that map to the model's
		 * setValueAt when editing stops.
		 */
		class BinCellEditor extends DefaultCellEditor implements TableCellEditor {
		   
		   public BinCellEditor(JComboBox comboBox) {
			  super(comboBox);
			  _combo = comboBox;			  
		   }
		   
		   /**
			 * Applies the chosen role to the selected result rows.
			 * 
			 * @return  a map holding the selected rows and the chosen value,
			 *          empty when no matching row is selected 
			 */
			public Object getCellEditorValue() {

				// The chosen combo item is reduced to its string, and that string is compared with
				// the input and rejected labels below.
				Object obj = getValue().toString();

				selectedMap = new HashMap();

				// A local array named prevRows, not the field of the same name, which this method
				// leaves untouched.
				int[] prevRows = _resultsTable.getSelectedRows();

				int sel_length = 0;
				boolean hasPrevSel = false;

				// getSelectedRow returns the smallest selected index, or -1 when nothing is
				// selected. hasPrevSel is therefore true exactly when at least one results row is
				// selected.
				if (prevRows != null) {
					sel_length = prevRows.length; // could be 0
					for (int k = 0; k < sel_length; k++) {
						if (prevRows[k] == _resultsTable.getSelectedRow()) hasPrevSel = true;
					}
				}

				// With nothing selected, the new empty map is returned and no column is filled.
				if (!hasPrevSel) {
					// have not selected anything in results table to be added to,
					// return an empty map
					return selectedMap;
				}                       	   

				// The input and rejected labels fill res_rowsList's rows in the IGN results model
				// or in the binning results model, after updateResList maps them through the sort.
				// Any other choice fills nothing.
				if (obj.toString().equalsIgnoreCase(RB.getString("buttons.binning.input.txt"))) {										
					updateResList();
					if (app.equalsIgnoreCase("IGN")) {
						_resultsModel.fillColumn(res_rowsList,RB.getString("buttons.binning.input.txt"));
					} else {
						_binResultsModel.fillColumn(res_rowsList,RB.getString("buttons.binning.input.txt"));
					}
				} else if (obj.toString().equalsIgnoreCase(RB.getString("buttons.binning.rejected.txt"))) {										
					updateResList();  // make sure res_rowsList is correctly sorted				
					if (app.equalsIgnoreCase("IGN")) {
						_resultsModel.fillColumn(res_rowsList,RB.getString("buttons.binning.rejected.txt"));
					} else {
						_binResultsModel.fillColumn(res_rowsList,RB.getString("buttons.binning.rejected.txt"));
					}
				}

				// The map carries the selected row array under "rows" and the chosen string under
				// "value".
				if (sel_length > 0) {
					selectedMap.put("rows", prevRows);
					selectedMap.put("value", obj);
				}

				return selectedMap;

			}   //end getCellEditorValue
		   
			/**
			 * The item currently selected in the wrapped combo box, not yet converted to a string.
			 */
			public Object getValue() {
				return _combo.getSelectedItem();
			}
	           
			JComboBox _combo;
		   
		}   //end BinCellEditor
	
		// The following is the multi-line header functionality ---------------

		class MultiLineHeaderRenderer implements TableCellRenderer {
			/**
			 * A single text area and scroll pane serve every header cell this renderer draws. Each
			 * call only replaces the text.
			 */
			MultiLineHeader mlh;
			JScrollPane scrPane;

			/**
			 * Scroll bars are turned off so the wrapped header text fills the cell with no bars
			 * shown.
			 */
			public MultiLineHeaderRenderer(String title) {
				mlh = new MultiLineHeader(title);
				scrPane = new JScrollPane(mlh);
				scrPane
						.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				scrPane
						.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
				scrPane.setBorder(null);
			}

			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus, int row,
					int column) {
				// The header value must be a String, or this cast throws ClassCastException.
				mlh.setText((String) value);
				return scrPane;
			}
		}

		/**
		 * A read-only, word-wrapping text area that takes the table header's colors, font and cell
		 * border.
		 */
		class MultiLineHeader extends JTextArea {
			public MultiLineHeader(String s) {
				super(s);
			}

			/**
			 * Swing calls updateUI while the text area is constructed and again on each
			 * look-and-feel change. The settings are reapplied after super.updateUI so they are
			 * not lost when the UI delegate is replaced.
			 */
			public void updateUI() {
				super.updateUI();
				setLineWrap(true);
				setWrapStyleWord(true);
				setHighlighter(null);
				setEditable(false);
				LookAndFeel.installColorsAndFont(this,
						"TableHeader.background", "TableHeader.foreground",
						"TableHeader.font");
				LookAndFeel.installBorder(this, "TableHeader.cellBorder");
			}
		}	   	   
	
}
