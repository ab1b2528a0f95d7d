package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.tminer.visuals.textfilter.actions.TextFilterEditAction;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * This class is the base class for any Text Miner Table and implements
 * <code>com.ralnoro.analytics.tminer.visuals.TMViewer</code> to provide basic
 * viewer functionality for all Text Miner Table.
 */

public abstract class TMSASJTable extends SASJTable implements TMViewer, Printable {
   /**
    * The reference of the method name of the dropped filter.
    */
   protected String m_filterMethodName;
   /**
    * The reference of the list name of the dropped filter.
    */
   protected String m_filterListName;
   /** 
    * Reference to the type of table that extends TMSASJTable 
    */
   protected int modelType;
   
   /**
    * A Singleton object of <code>TMViewerRegistry</code>. It is used to handle
    * all the functionalities of <code>TMViewer</code>.
    * 
    * @see com.ralnoro.analytics.tminer.visuals.TMViewerRegistry
    */
   protected TMViewerRegistry TMViewManager;

   /**
    * A reference to the term.
    */
   protected String m_term = null;

   /**
    * A reference to the find similar list name.
    */
   protected String m_findSimilarListName;
   
   /**
    * A Data Structure that hold the view indexes of the rows that are selected in the table
    * 
    * @see TMViewerSelection
    */   
   protected TMViewerSelection selection;   
   
   /**
    * A Data Structure that holds the names and widths of every column
    */
   protected Map colWidths;
   
   /**
    * A Data Structure that holds the positions and names of every column in the 
    * view.
    */
   protected Map colPositions;
   
   /**
    * the logger
    */
   private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");  
   

   /**
    * Constructor to initialize a table with a specific table model
    * 
    * @param tm TableModel for the table
    */
   public TMSASJTable(TableModel tm) throws Exception {

      // The header listeners below need the header that the superclass constructor creates, so
      // this must stay first.
      super(tm);
      // With auto-resize off, the preferred widths that applyColumnWidths and setColumnHeaderSize
      // set are kept as they are, and wide tables scroll sideways.
      this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      addHandlerToTableHeader();
      this.setRowHeight(15);
      // The registry must be assigned before init(), because the sort path uses it. Overrides of
      // init() run before any field initializers of the subclass.
      TMViewManager = TMViewerRegistry.getInstance();
      init();
   }

   /**
    * The method which should be called after the table's model is changed. It
    * can be overridden by the subclass if needed. The default implementation
    * resets the GUI.
    */
   protected void init() throws Exception {

      // Applies header labels, saved column order and saved widths to the current model.
      resetGUI();
   }

   /**
    * Sets the column widths
    */   
   public void setColumnWidths(){
      
	   // Widths are keyed by the upper-cased model column name, so they can be restored by name
	   // after the model changes. If two columns share a name, the last one wins.
	   int size = this.getColumnCount();
       //  create column width map
        colWidths = new HashMap(size);       
         
        for (int i = 0; i < size; i++) {
            TableColumn tc = this.getColumnModel().getColumn(i);
            String key = getModel().getColumnName(getModelIndex(i)).toUpperCase();
            logger.debug("Key = " + key);
            int value = tc.getPreferredWidth();
            logger.debug("Value = " + value);            
            colWidths.put(key, new Integer(value)); 
        }        
   }
   
   /**
    * Applies Column Widths
    */
   protected void applyColumnWidths(){
       // Nothing captured yet, so the table keeps its current widths.
       if ((colWidths == null) || (colWidths.size() == 0)){
           return;
       } else{
            int size = this.getColumnCount();       
          
            // Each view column looks up its own name, so a width follows its column wherever it
            // was moved.
            for (int i = 0; i < size; i++) {
                TableColumn tc = this.getColumnModel().getColumn(i);
                String key = this.getModel().getColumnName(getModelIndex(i)).toUpperCase();
                logger.debug( "Apply Key = " + key);
                Object o = colWidths.get(key);
                
                if ((o != null) && (o instanceof Integer)){
                    Integer value = (Integer)o;
                    int width = value.intValue();                
                    tc.setPreferredWidth(width);   
                    logger.debug( "width = " + width);
                }
            }
       }
   }
   
   /**
    * Sets the column position map
    */   
   public void setColumnPositions(){
       
       // Maps upper-cased model column name to its view position at the time of capture.
       int size = this.getColumnCount();
       //  create column position map
        colPositions = new HashMap(size);       
         
        for (int i = 0; i < size; i++) {
            this.getColumnModel().getColumn(i);
            String key = this.getModel().getColumnName(getModelIndex(i)).toUpperCase();
            logger.debug( "Key = " + key);      
            logger.debug( "Value = " + i); 
            //map the column name to the position in the table
            colPositions.put(key, new Integer(i)); 
        }        
   }
   
   /**
    * Applies Column Positions to Text Miner Tool Viewers
    */
    protected void applyColumnPositions(){

        if ((colPositions == null) || (colPositions.size() == 0)){
            return;
        }else{          
          
            // Positions at or beyond this count are skipped, so a saved layout with more columns
            // than the new model leaves those columns where they are.
            int size = this.getColumnCount();
            //apply previous moves to the new position
            for (int i = 0; i < this.getColumnCount(); i++) {            
                // The loop runs over model indexes. The view index is looked up again on every
                // pass because each moveColumn shifts the columns after it.
                String key = this.getModel().getColumnName(i).toUpperCase();
                logger.debug( "Apply Key = " + key);
                Object o = colPositions.get(key);
                
                if ((o != null) && (o instanceof Integer)){
                    Integer value = (Integer)o;
                    int targetPosition = value.intValue();                
                    if ((i != targetPosition) && (targetPosition < size)) {
                        this.moveColumn(getViewIndex(i), targetPosition);                     
                    }
                    logger.debug( "Position = " + i);
                }                
            }
        }    
    }


    /**
 	 * Gets the column index associated with the id variable
 	 * 
 	 * @return int
 	 */
    protected int getIdVariableColumnIndex(){
    	
    	// The model must be a JModel; otherwise the cast throws.
    	return ((JModel)this.getModel()).getIdVariableColumnIndex();
    }
    
    
    /**
     * Releases the view's lock
     */
    public void unLock() {
        if (this.getModel() != null) {
            ((JModel) getModel()).close();
        }
    }   

    /**
     * Check the number of rows for each View 
     * @param operation - name of the invoker Menu
     */
    public void containsRow(String operation) throws Exception {
   
        // An empty table is rejected with a localized message whose {0} is the operation name, for
        // example "Sort".
        if(this.getRowCount()==0){
            String msg = TabularView.RB_2.getString("messages.tm.atleastonerow.txt");
            String mf = MessageFormat.format(msg, new String[] {operation});                
            throw new Exception(mf);
        }
    }   
    
    /**
     * Checks if the drop term is valid.
     * The default implementation returns true.
     */
    protected boolean checkIfDropTerm(){        
    	return true;    	
    }

    /**
     * Clears the selection
     */
    public void clearSelection() {
   
        // Any pending edit is finished first, so the editor does not stay open on a row that is no
        // longer selected.
        if (this.isEditing()) {
            this.getCellEditor().stopCellEditing();
        }
        super.clearSelection();
    }      
    
    /**
     * Clears the sorted column of the model and repaints the table header.
     */
    protected void removeSortArrow() throws Exception {
   
        ((JModel) this.getModel()).setSortedColumnId(  "");
   
        logger.debug("Calling Header repaint()");
   
        // The header is repainted so the sort arrow disappears now that the sorted column id is
        // empty.
        this.getTableHeader().repaint();
        this.getTableHeader().resizeAndRepaint();
   
        logger.debug("Finished Header repaint()");
    }    

    
    /**
     * Resets the GUI information if some changes happenned 
     * in the domain model.
     *
     */
    public void resetGUI() throws Exception {
        // Order matters: labels and sort renderers first, then saved positions, then saved widths.
        setTableHeader();
        applyColumnPositions();
        applyColumnWidths();
    }
    
    
    /**
     * Implement of <code>TMViewer#resetview</code>.
     */
    public void resetview() throws Exception {
			resetGUI();
    }
    
    /**
     * Implement of <code>TMViewerListener</code> to
     * listen the refresh event from sent from domain model. Calling 
     * resetGUI to process view changes according to the event.
     * 
     * @param tre TMModelRefreshed event send from domain model.
     */
    public void tmViewerRefreshed(TMModelRefreshedEvent tre) {
        // Listeners always get exactly one notification. It is true only when the refresh
        // succeeded and resetGUI did not throw.
        if (tre.getSuccess()) {
            try {
                this.resetGUI();
                fireViewUpdated(true);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        fireViewUpdated(false);
    }   
    
    protected EventListenerList tableListenerList = new EventListenerList();
    
    public void  addTMViewerListener(TMViewerListener l){
    	tableListenerList.add(TMViewerListener.class,l);
    }

    public void  removeTMViewerListener(TMViewerListener l){
    	tableListenerList.remove(TMViewerListener.class,l);
    }
    
    
    
    public void fireViewUpdated(boolean success){
    	TMViewerResetEvent vre = new TMViewerResetEvent(this,success);
    	Object[] listeners = tableListenerList.getListenerList();
    	// EventListenerList stores class/listener pairs in one array. Walking it backwards
    	// notifies the listener added last first.
    	for (int i = listeners.length - 2; i >= 0; i -= 2) {
		    if (listeners[i] == TMViewerListener.class) {
		    	((TMViewerListener) listeners[i + 1]).updateView(vre);
		    }
		}
    }
    

    
    
    
   /* sets to the column header name specified in the resource bundle and a sort renderer  */
   protected void setTableHeader() {

	   TableColumnModel colModel = getColumnModel();

	   Object o = getTMModel();
	   JModel model = null;
	   if (o instanceof JModel) {
		   model = (JModel) o;
	   }
   
	   for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
		   int modelIndex = getModelIndex(i);
		   String label = model.getColumnLabel(modelIndex);
   
		   // A blank label falls back to the model column name. Every header is shown upper-cased.
		   if ((label == null) || (label.trim().equals(""))) {
			   label = model.getColumnName(modelIndex);
		   }
		   colModel.getColumn(i).setHeaderValue(label.toUpperCase());
		   // Each column gets its own renderer. Clicks are sorted only on columns whose renderer
		   // is a SortButtonRenderer.
		   SortButtonRenderer renderer = new SortButtonRenderer( 
				   TMToolsAction.SORT_TABLE);
		   colModel.getColumn(i).setHeaderRenderer(renderer);
	   }
	   setHeaderToolTip();
	   validate();
   }    
   
  

   /**
    * Sets the tooltip of the table header.
    */
   protected void setHeaderToolTip() {

	   if (this.getTableHeader() != null) {
		   // The tooltip shows the model row count at the time the header was set. It is refreshed
		   // only when setTableHeader runs again.
		   this.getTableHeader().setToolTipText(MessageFormat.format(TabularView.RB_2.getString(
				   "tooltip.tm.tableheader.txt"), new Object[] { new Integer( getModel().getRowCount()) }));
	   }
   }   
   
   /**
    * Returns the <code>TableColumn</code> represented by the index.
    * 
    * @param c TableColumn index
    * @param name = Table Name
    */
   protected TableColumn getColumn(int c, String name) {
       // On a bad index the error is reported to the user and null is returned instead of thrown.
       try{
          return this.getColumnModel().getColumn(c);
       }catch(Exception e){
          TextMiningUtility.handleException(e); 
          return null;
       }    
   }
    
    /**
     * Disposer
     * dispose the table 
     */
    public void dispose(){
        logger.debug("Disposing table...");
        TableColumnModel tcm = this.getColumnModel();
        // Columns are copied out first, because removing them while indexing the model would skip
        // every other column.
        ArrayList columns = new ArrayList();
        for (int i=0; i< tcm.getColumnCount(); i++){
            columns.add(tcm.getColumn(i));    
        }
        for (int i=0; i< columns.size(); i++){
            TableColumn tc = (TableColumn)columns.get(i);
            tcm.removeColumn(tc);           
            tc.setHeaderRenderer(null);
            tc.setCellEditor(null);
            tc.setCellRenderer(null);                    
        }
        columns.clear();
        columns = null;     
    }    

    protected void addHandlerToTableHeader(){
    	 this.getTableHeader().addMouseListener(new MouseAdapter() {
    		 public void mouseClicked(MouseEvent me) {
    			 // Only a single left click sorts; double clicks and other buttons are ignored.
    			 if ((me.getClickCount() == 1) &&
					   (SwingUtilities.isLeftMouseButton(me))) {

    				 Object source = me.getSource();
	   
    				 JTableHeader header = (JTableHeader) source;
    				 int col = header.columnAtPoint(me.getPoint());
    				 // -1 means the click landed to the right of the last column.
    				 if (col == -1) {
    					 return; //header no column
    				 }
    				 try {
    					 // Sort failures, including server errors, are reported here and not
    					 // thrown out of the event handler.
    					 sort(col);
    				 }catch (java.lang.Throwable t) {
    					 TextMiningUtility.handleException(t);
    				 }
    			 }
    		 }
    	 });
     }
    
   /**
    * Sorts the table.
    * 
    * @param viewCol the view column of table to be sorted
    * @exception java.lang.Throwable the exception thrown from server when 
    * sorting a table.
    */
     protected void sort(final int viewCol) throws java.lang.Throwable {

    	 if (viewCol == -1) {
    		 return;
    	 }
    	 // An empty table throws here, and the header handler shows the message.
    	 containsRow("Sort");   	 
    	 JTableHeader header = this.getTableHeader();
    	 TableColumn tc = header.getColumnModel().getColumn(viewCol);
    	 final int modelIndex = tc.getModelIndex(); //the sort col index in the model
   	 

    	 if (tc.getHeaderRenderer() instanceof SortButtonRenderer) {
    		 final SortButtonRenderer renderer = (SortButtonRenderer) tc.getHeaderRenderer();

	   	   

    		 if (renderer == null) {
    			 return;
    		 }
    		 // A pending edit is finished before the rows are reordered under it.
    		 if (header.getTable().isEditing()) {
    			 header.getTable().getCellEditor().stopCellEditing();
    		 }
	   	
	    		 // The id value of the selected row is remembered, so the same record can be
	    		 // selected again after the sort moves it.
	    		 int selRowId = getSelectedRow();
	    	
	    		 //get information selected rows
	   	     int keyIdx = getIdVariableColumnIndex();
	   	     Object selIdKey[] = new Object[1];
	   	     if (selRowId!= -1) 	{
	   	    	selIdKey[0] = getModel().getValueAt(selRowId,keyIdx);	
	   	     }	   	          
	   	     
	   	     // Viewers of this model type are removed and unlocked before the model sorts.
	   	     TMViewManager.removeViewers(modelType);
	   	     TMViewManager.unLock(modelType);
	   	   
	   	     String message  = TabularView.RB_2.getString("messages.tm.sort.txt");

            // The process waits 100 ms on its own monitor before asking the model to sort the
            // model column.
            com.ralnoro.analytics.eminer.visuals.Process process = new com.ralnoro.analytics.eminer.visuals.Process(){
                public void run() throws java.lang.Throwable{
                    synchronized (this) {
                  	    this.wait(100);
                    }

                    getTMModel().sort(modelIndex);
                }
            };
	   	
            ProcessRunner processRunner = new ProcessRunner(process, message, TMAction.WINDOW);
            processRunner.runProcess();
	   		  		  
            // Runs after runProcess returns. It refreshes the viewers and restores the selection.
            updateUI(viewCol, renderer, selRowId, selIdKey);

	   	   	   
    	 } // renderer is sortbuttonrenderer
     } // sort method

     private void updateUI(final int viewCol, SortButtonRenderer renderer, int selRowId, Object selIdKey) throws Exception {
   	 
    	 // Viewers are refreshed with the result of the last TMService request.
    	 TMService.updateViewers(modelType);
	   	 
    	 this.clearSelection();
	   	 
    	 int rowId = -1;
    	 int keyIdx = this.getIdVariableColumnIndex();
    	 if (selRowId!= -1) 	{
	   		   try {
	   			  // Searches the id column from row 0 for the saved key. -1 means it was not
	   			  // found, and nothing is selected.
	   			  rowId = getTMModel().scanTermInColumn(keyIdx,0,selIdKey,this.getTMViewerSelection());
	   		   }catch (Exception e){
	   			 throw e;
	   		   }
    	 } 	         
    	 if (rowId != -1){
    		 this.getSelectionModel().setSelectionInterval(rowId,rowId);
    		 int xVisibleRectCol = this.getVisibleRect().x;
    		 Rectangle rect = this.getCellRect(rowId,viewCol,true);

    		 // Only the vertical position is adjusted; the current horizontal scroll is kept.
    		 rect.x = xVisibleRectCol;
    		 this.scrollRectToVisible(rect);
    	 }      
     }
 
     public void setColumnHeaderSize(int col){
	   	 
    	 TableColumnModel colModel = this.getColumnModel();
    	 TableColumn column = colModel.getColumn(col);
	   	 
    	 String value = column.getHeaderValue().toString();
    	 FontMetrics metrics = this.getTableHeader().getFontMetrics(this.getTableHeader().getFont());
	   	 
    	 // Adds 30 px to the text width; a 70 px header becomes 100 px.
    	 int width = metrics.stringWidth(value) + 30;
    	 logger.debug("Font width of " + value + " = " + width);
	   	 
    	 column.setPreferredWidth(width);   

     }    
    
    
    protected abstract String getTableName();
    
    protected void enableRepeatFind(int row){
        // -1 means nothing was found. Repeat Find is only ever enabled here, never disabled.
        if (row != -1){
            TMEditAction.REPEAT_FIND.setEnabled(true);
        }
    }
    
    public TMModel getTMModel(){
        
        // Returns null for models that are not TMModel.
        if (getModel() instanceof TMModel){
            return (TMModel)getModel();    
        }else{
            return null;
        }
    }
    
    /**
     * 
     * Checks the selected rows to make sure the selection is between a minimum and 
     * maximum limit
     * @param minRows minimum limit
     * @param maxRows maximum limit
     * @return true if the number of selected rows is within the limits
     */
    public boolean preCheck(int minRows, int maxRows) {
     
        return checkNumberOfRows(minRows, maxRows);
    }
    
    public boolean preCheckFindSimilar(int minRows, int maxRows){
    	return checkNumberOfRows(minRows, maxRows) && checkIfDropTerm();
    }

    /**
     * Both limits are inclusive. Each violation throws only to reach the local catch, which shows
     * the message and returns false. Example: min 2, max 5, with 1 row selected, uses
     * selectminrows with "2".
     */
    protected boolean checkNumberOfRows(int minRows, int maxRows) {
        try{            

            int[] selectedRows = this.getSelectedRows();
   
            if (selectedRows.length<minRows) {
                logger.debug("\n\nInto selectedRows.length < minRows of TMSASJTable");
   
                String temp = null;
                
                // When min equals max, the message asks for exactly that many rows, and min 1 asks
                // for a single row.
                if(minRows == maxRows) {
                	if (minRows == 1) {
                		temp = TabularView.RB_2.getString("messages.tm.selectarow.txt");
                	}else {
                		temp = TabularView.RB_2.getString("messages.tm.selectnrows.txt");
                	}
                }else {
                	if (minRows == 1) {
                		temp = TabularView.RB_2.getString("messages.tm.selectonerow.txt");
                	}else {
                		temp = TabularView.RB_2.getString("messages.tm.selectminrows.txt");
                	}
            	}
    			// The count is passed as a String so MessageFormat applies no number grouping;
    			// 1000 stays "1000".
    			String atleastMinimumRows = MessageFormat.format(temp, ""+minRows);                  
                throw new Exception(atleastMinimumRows);
            }
            if (selectedRows.length>maxRows) {
                logger.debug("\n\n Into selectedRows.length > maxRows of " +
                  "TMSASJTable ");
   
                String temp = null;                 
                if(maxRows == 1) {
                	temp = TabularView.RB_2.getString("messages.tm.selectonlyonerow.txt");
                }else {
                	temp = TabularView.RB_2.getString("messages.tm.selectonlymaxrows.txt");
                }
                String onlyMaxRows = MessageFormat.format(temp, ""+maxRows);                
                throw new Exception(onlyMaxRows);
            }                                                                                                                    
        }catch(Exception e){
            TextMiningUtility.handleException(e);
            return false;
        }        
        return true;  
    }   
          
       public TMViewerSelection getTMViewerSelection(){
          // Builds a fresh snapshot on every call. setSelection instead stores one for
          // getSelection.
          return new TMViewerSelection(this.getSelectedRows());
       }

       public void setSelection(){
            selection = new TMViewerSelection(getSelectedRows());
       }
       
       public TMViewerSelection getSelection(){
            return selection; 
       }   
       
        public int getModelIndex(int vColIndex) {    
        	// Indexes past the last view column give -1.
        	if (vColIndex >= getColumnCount()){
        		return -1;
        	}
            return getColumnModel().getColumn(vColIndex).getModelIndex();
        } 
        
        public int getViewIndex(int mColIndex) {    
        	// Linear search. -1 means the model column is not in the view.
        	for (int c=0; c<getColumnCount(); c++){
        		TableColumn col = getColumnModel().getColumn(c);
        		if (col.getModelIndex() == mColIndex)
        			return c;    	
        	}
        	return -1;
        } 
        
    /**
     * Selection Event Handler
     */
    public void valueChanged(ListSelectionEvent e) {
   
        // With no rows or columns, the edit actions are left as they are and only the default
        // handling runs.
        if (this.getRowCount()<=0 || this.getColumnCount()<= 0){
            super.valueChanged(e);
            return;    
        }
        if(this.getSelectedRowCount()>0){
            TMEditAction.CLEAR.setEnabled(true);
        }
        else {
            TMEditAction.CLEAR.setEnabled(false);
        }
        TextFilterEditAction.setTermsViewActionsEnable(this.getSelectedRowCount());
        super.valueChanged(e);
    }
    
   /**
    * Responsible for handling printing 
    */
   public void printView(){
	   
        PrinterJob printerJob = PrinterJob.getPrinterJob(); 
        
        PageFormat pageFormat = printerJob.defaultPage();
        // Printing uses the page setup the user picks, starting from the printer's default page.
        PageFormat userFormat = printerJob.pageDialog(pageFormat);
        printerJob.setPrintable((Printable)this, userFormat);
        printerJob.setJobName("Schedule");
        try {
            if (printerJob.printDialog()){
            	printerJob.print();
            }
        } catch (Exception printException) {
            TextMiningUtility.logStackTrace(printException);
        }                   	   
   }
   
   
  
   /**
    * Responsible for rendering the pages that go to the printer
    */
   public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
	   
	   // Printer graphics are Graphics2D, which is needed for scale().
	   Graphics2D g2 = (Graphics2D) g;
	   g2.setColor(Color.black);
           
	   
	    //get the font height and the corrsponding descent height
           int fontHeight=g2.getFontMetrics().getHeight();
           int fontDesent=g2.getFontMetrics().getDescent();
           

           //leave room for page number
           double pageHeight = pageFormat.getImageableHeight()-fontHeight;
           double pageWidth = pageFormat.getImageableWidth();


           int tableWidth = this.getColumnModel().getTotalColumnWidth();
           double scale = 1;
           // The table is only ever shrunk to fit the page width, never enlarged. Example: 1000 px
           // table on a 500 px page gives scale 0.5.
           if (tableWidth >= pageWidth) {
               scale =  pageWidth / tableWidth;
           }

           
           	//height of the table header on a page when scaled
	   		double headerHeightOnPage = this.getTableHeader().getHeight()*scale;
           	//amount of the table width to be display on a single page when scaled - allows for margins
           	double tableWidthOnPage = tableWidth*scale;
           

           //Height of the table on a page determines the number of rows per page
           double oneRowHeight = (this.getRowHeight() + this.getRowMargin())* scale;
           // Only whole rows fit on a page. Example: page height 700 with a 10 px scaled header,
           // and rows of (15+1)*0.5 = 8, gives 86 rows.
           int numRowsOnAPage = (int)((pageHeight-headerHeightOnPage) / oneRowHeight);
           double pageHeightForTable = oneRowHeight * numRowsOnAPage;
           // Example: 200 rows at 86 per page gives 3 pages. With 0 rows, page 0 is already
           // NO_SUCH_PAGE.
           int totalNumPages = (int) Math.ceil((double)this.getRowCount()/ numRowsOnAPage);
           if(pageIndex >= totalNumPages) {
             return NO_SUCH_PAGE;           
           }                

           g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
           
           //draw the page footer - using a default page count notation           
           String pagemsg = MessageFormat.format(TabularView.RB_2.getString("properties.tm.page.print.txt"), ""+(pageIndex+1));
           // The footer sits roughly centered, in the space reserved below the table.
           g2.drawString(pagemsg, (int) pageWidth/2 -35, (int)(pageHeight + fontHeight - fontDesent) );
          
           
           
           //linefeed
           g2.translate(0, headerHeightOnPage);
           // Shifts the table up so that this page's rows start just below the header strip.
           g2.translate (0f,-pageIndex * pageHeightForTable);
           
           // The clip is in unscaled page units and covers only this page's rows, so the rest of
           // the painted table is cut off.
           g2.setClip(0,(int)(pageHeightForTable*pageIndex), (int)Math.ceil(tableWidthOnPage),
           (int)Math.ceil(pageHeightForTable));
           g2.scale(scale,scale);
           this.paint(g2);
           
           //draw the header above the table rendered on the page
           g2.scale(1/scale, 1/scale);
           g2.translate (0f, pageIndex * pageHeightForTable); 
           //linefeed
           g2.translate (0f, -headerHeightOnPage); 
           // The header is clipped to its own strip above the rows.
           g2.setClip(0, 0, (int)Math.ceil(tableWidthOnPage), (int)Math.ceil(headerHeightOnPage));
           
           g2.scale(scale, scale);
           this.getTableHeader().paint(g2);            
           return(PAGE_EXISTS);
       
   }   
}
