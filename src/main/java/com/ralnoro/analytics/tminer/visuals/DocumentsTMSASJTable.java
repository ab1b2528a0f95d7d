package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Table displaying the documents for text mining.
 */
public class DocumentsTMSASJTable extends TMSASJTable implements ComponentListener {

    //~ Instance fields --------------------------------------------------------

    private String m_parseVariableName;

    private int m_parseVariableColumnIndex;

    boolean m_showFullText = false;

    protected String m_previousDocumentFindTerm;

    protected TextRenderer textRenderer;

    protected TextRenderer fullTextRenderer;

    protected TextEditor textEditor;

    protected TextEditor fullTextEditor;

    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals"); //$NON-NLS-1$

    protected EMBrowser m_browser;

    protected int rowht;

    // Model backing this table

    private DocumentsTableModel model = null;
    
    //~ Constructors -----------------------------------------------------------

    /**
     * Create the documents table.
     *
     * @param  __tm     The table model used to create the table; it must be a DocumentsTableModel.
     *
     * @throws   Exception  Any Exception will stop the table from being built.
     */
    public DocumentsTMSASJTable(TableModel __tm) throws Exception {

        super(__tm);
        
        // The cast throws ClassCastException unless the model is a DocumentsTableModel.
        model = (DocumentsTableModel)__tm;
        if(TMAction.WINDOW != null) {
            TMAction.WINDOW.addComponentListener(this);
        }
        
        modelType = 2;
        logger.debug("\n\nCreating DocumentsTMSASJTable..."); //$NON-NLS-1$
        
        m_filterListName = "docList";          //$NON-NLS-1$
        m_filterMethodName = "filterDocuments";  //$NON-NLS-1$
        m_findSimilarListName = "docId";       //$NON-NLS-1$        
        
        m_browser = new EMBrowser(this);

        // Get parse variable name either from the property or from
        // the text loc variable in the data set
        m_parseVariableName = TextMiningUtility.getStringProperty("parseVar",false); //$NON-NLS-1$
        // An empty property falls back to the model's text location variable.
        if(m_parseVariableName.equals("")) {
            m_parseVariableName = ((DocumentsTableModel) __tm).getTextLocVariable();
        }      
        
        
        logger.debug("m_parseVariableName: " + m_parseVariableName); //$NON-NLS-1$
        // This may be -1 when no column has that name; resetGUI then falls back to column 0.
        m_parseVariableColumnIndex = getVariableColumnId(m_parseVariableName);        

        logger.debug("\n\nFinished Creating DocumentsTMSASJTable..."); //$NON-NLS-1$
        // rowht must be set here first because resetGUI applies it with setRowHeight(rowht).
        applyRowHeight();
        resetGUI();
        
    }

    @Override
    protected void init( ) throws Exception {

        textRenderer = new TextRenderer(false);
        fullTextRenderer = new TextRenderer(true);
        textEditor = new TextEditor(false);
        // If either editor has no component, init returns early, the full text editor or column
        // width may be left unset, and addMouseListenerToParseColumn then leaves the column
        // unchanged.
        Component c = textEditor.getComponent();

        if(c == null) {
            return;
        }

        // forward mouse clicks on the editor component to the table
        c.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseClicked( MouseEvent e ) {
                    // Forwards clicks on the editor component so the table still handles them as
                    // its own mouse events.
                    processMouseEvent(e);
                }
            });

        fullTextEditor = new TextEditor(true);
        c = fullTextEditor.getComponent();

        if(c == null) {
            return;
        }

        // forward mouse clicks on the editor component to the table
        c.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseClicked( MouseEvent e ) {
                    processMouseEvent(e);
                }
            });
        // set the width of the column to 2/3rd of window size
        setParseVariableColumnWidth();        
    }

    /**
     * Toggles between full text display and snippet display mode of parse variable.
     */
    public void showFullText( ) {
        logger.debug("Showing Full Text");        //$NON-NLS-1$
        // Each call flips the mode. Returning to snippet mode restores the row height saved by
        // applyRowHeight.
        m_showFullText = !m_showFullText;
        //if we are in short form, reset table row height to saved value.
        if(m_showFullText == false)
            setRowHeight(rowht);
            
        m_parseVariableColumnIndex = getVariableColumnId(m_parseVariableName);
        addMouseListenerToParseColumn();
    }

    protected void addMouseListenerToParseColumn( ) {            
        // check with table Model to find the columnindex of the parse var
        
        if(m_parseVariableName != null) {
            // A header match on the model's text variable name or label takes priority; if none
            // matches, column 0 is used.
            int columnIndexFromTableModel = getColumnIndexFromModel();
            if(columnIndexFromTableModel != -1) {
                m_parseVariableColumnIndex = columnIndexFromTableModel;
            }
            else {
                m_parseVariableColumnIndex = 0;
            }
        }
        TableColumn tc = getColumn(m_parseVariableColumnIndex,m_parseVariableName);

        if(tc != null) {

            if(fullTextEditor == null || textEditor == null) {
                return;
            }

            DefaultCellEditor editor = (m_showFullText == true) ? fullTextEditor : textEditor;
            DefaultTableCellRenderer renderer = (m_showFullText == true) ? fullTextRenderer : textRenderer;
            int col = getEditingColumn();

            // Any edit in progress is stopped before the editor is swapped, so the old editor is
            // not left active.
            if(col != -1) {
                // Stop any editing that may be on going.
                TableColumn editingTc = getColumnModel().getColumn(col);
                editingTc.getCellEditor().stopCellEditing();
            }

            tc.setCellRenderer(renderer);
            tc.setCellEditor(editor);
        }
        
    }

    /**
     * Returns the column number for a unique column header name.
     *
     * @param   columnName  The column header name.
     *
     * @return  column number for a unique column header name.
     */
    protected int getVariableColumnId( String columnName ) {
        return((((JModel) getModel()).getVariableColumnIndex(columnName)));
    }

    /**
     * This is the form used to build the table given the model. Tool tips and cell renderers are set to display the
     * data.
     *
     * @throws  Exception  Most likely a table model read error.
     */
    @Override
    public void resetGUI( ) throws Exception {
        super.resetGUI();
        TableColumn tc = null;

        // The document key column is removed from the view only; it stays in the model.
        int c = getTMModel().findColumn(TMXMLData.DOC_KEY_COLUMN_NAME);
        int col = getViewIndex(c);
        
        if(col != -1) {
            tc = getColumnModel().getColumn(col);
            if(tc != null) {
                getColumnModel().removeColumn(tc);
            }
        }

        // Now add mouse listener to parse var column
        tc = null;
        if(m_parseVariableColumnIndex != -1) {
            tc = getColumn(m_parseVariableColumnIndex,m_parseVariableName);
        }
        else {
            tc = getColumn(0,""); //$NON-NLS-1$
        }
        logger.debug("Width of Documents table = " + getWidth());     //$NON-NLS-1$
        if(tc != null) {                         
                addMouseListenerToParseColumn();
        }
        
        logger.debug("Width of Documents table = " + getWidth()); //$NON-NLS-1$
        // move the SNIPPET to the second position
        int snippetVarIndex = getTMModel().findColumn(NodeAction.node + "_SNIPPET"); //$NON-NLS-1$
        int snippetcolumnIndex = getViewIndex(snippetVarIndex);

        if(snippetcolumnIndex != -1) {
            tc = getColumnModel().getColumn(snippetcolumnIndex);

            if(tc != null) {
                tc.setCellRenderer(new HTMLCellRenderer());
                tc.setPreferredWidth(200);
            }

            // moveColumn uses view indexes. The relevance column is looked up after the snippet
            // move because that move shifts view positions.
            moveColumn(snippetcolumnIndex, 1);
        }

        // move the relevance to the third position
        int relevanceVarIndex = getTMModel().findColumn(NodeAction.node + "_RELEVANCE"); //$NON-NLS-1$
        int relevancecolumnIndex = getViewIndex(relevanceVarIndex);

        if(relevancecolumnIndex != -1) {
            tc = getColumnModel().getColumn(relevancecolumnIndex);

            if(tc != null) {
                tc.setPreferredWidth(200);
            }

            moveColumn(relevancecolumnIndex, 2);
        }

        // Skipped on an empty table.
        if(getRowCount() > 0)
            setRowHeight(rowht);

    }

    /**
     * Applies the preferred row height to all rows of the table.
     */
    protected void applyRowHeight( ) {
        
        // Uses row 0 with a margin of 1 pixel per side, e.g. default height 16 and tallest
        // renderer 30 give 32.
        int h = getPreferredRowHeight(0,1);
        int rowcount = getRowCount();
        // Set before the loop so rowht holds h even when every row already has that height.
        rowht = h;
        int r;

        for(r = 0;r < rowcount; ++r) {
            if(getRowHeight(r) != h) {        
                rowht = h;        
                setRowHeight(r,h);            
            }
        }
    }

    /**
     * Computes and returns the preferred row height for the results table.
     *
     * @param   row     model row number.
     * @param   margin  row height margin
     *
     * @return  preferred row height for the results table.
     */
    public int getPreferredRowHeight( int row, int margin ) {

        int height = getRowHeight();

        for(int c = 0;c < getColumnCount(); ++c) {

            TableCellRenderer renderer = getCellRenderer(row,c);
            // Each column is measured with the model's cached value for that column, not with the
            // cell at the given row.
            Component comp = renderer.getTableCellRendererComponent(this, model.getCacheData(c), false, false, row, c);
            int h = comp.getPreferredSize().height + 2 * margin;
            height = Math.max(height, h);
            
        }

        return(height);
    }

    /**
     * Computes the height needed to display the document in the parse variable column.
     *
     * @param   row  Model row number.
     * @param   doc  document
     *
     * @return  The line height times the number of lines, or -1 if it cannot be computed.
     */
    protected int test( int row, String doc ) {


        try {
            Font textFont = textRenderer.getFont();

            if(textFont == null) {
                return(-1);
            }
            if (textRenderer == null) return -1;
            // Example: a text 1200 pixels wide in a 400 pixel column with a 15 pixel line height
            // gives 3 lines, so 45. Integer division truncates, so a text narrower than the column
            // gives 0. Any exception yields -1.
            int width = ((Component) textRenderer).getFontMetrics(textFont).stringWidth(doc);
            int ht = ((Component)textRenderer).getFontMetrics(textFont).getHeight();
            
            logger.debug("String Font Width = " + width);
            int w = getColumnModel().getColumn(m_parseVariableColumnIndex).getWidth();
            
            logger.debug("Renderer width = " + w);
            // Avoids division by zero for a column that has not been laid out.
            if (w == 0) return -1;
            int noOfLines = width/w;
            logger.debug("No of Lines = "  + noOfLines);
            
            return(ht * noOfLines);
        }catch(Exception e) { return -1;}

    }

    /**
     * Set width of parse variable column.
     */
    private void setParseVariableColumnWidth() {
        TableColumn tc = getColumn(m_parseVariableColumnIndex,m_parseVariableName);        
        if( tc != null) {
            // set width of Parsevariable column width to 2/3rd of width of window
            int width = (TMAction.WINDOW.getWidth() * 2) / 3;
            logger.debug("2/3 * Width of window is = " + width);
            logger.debug("Width of Documents table = " + getWidth());
            if(width == 0) {
                width = 466;
            }            
            // The preferred width is changed only when the table is not already that width.
            if(getWidth() != width)
                tc.setPreferredWidth(width);
            logger.debug("PW = " + tc.getPreferredWidth());
            logger.debug("Width = " + tc.getWidth());
        }
    }

    /**
     * Name of the table.
     *
     * @return  "DOCUMENT"
     */
    @Override
    protected String getTableName( ) {
        return("DOCUMENT"); //$NON-NLS-1$
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }

    @Override
    public void componentMoved(ComponentEvent e) {
    }

    @Override
    public void componentResized(ComponentEvent e) {
        logger.debug("Into component resized");
    }

    @Override
    public void componentShown(ComponentEvent e) {
    }

    @Override
    public void addNotify( ) {
        super.addNotify();
        if(TMAction.WINDOW != null) {
            TMAction.WINDOW.removeComponentListener(this);
            TMAction.WINDOW.addComponentListener(this);
        }
    }

    @Override
    public void removeNotify( ) {
        if(TMAction.WINDOW != null) {
            TMAction.WINDOW.removeComponentListener(this);
        }
        super.removeNotify();
    }

    public int getColumnIndexFromModel() {
        int i = -1;
        int columnCount = getColumnModel().getColumnCount();
        
        // Header values are compared case-insensitively with the trimmed name and label, and the
        // first match wins. The result is -1 when there is no text variable or no match. The label
        // must be non-null whenever the name is.
        if(model.getTextVar() != null) {                
            String varName = model.getTextVar().trim();
            String varLabel = model.getTextVarlabel().trim();
            for(int j = 0; j < columnCount; j++) {
                String columnName = getColumnModel().getColumn(j).getHeaderValue().toString();
                if(columnName.equalsIgnoreCase(varName) || columnName.equalsIgnoreCase(varLabel)) {
                    i = j;
                    break;
                }
            }
        }
        return i;
    }
}
