package com.ralnoro.analytics.tminer.visuals;

import org.apache.log4j.Logger;

/**
 * Table model for concept and cluster views.
 */
public class ConceptTableModel extends JModel {

    // logger
    private static Logger logger = Logger.getLogger(ConceptTableModel.class);

    /**
     * Creates a new ConceptTableModel object.
     *
     * @param   __modelData  The model data.
     * @param   __modelType  The model type.
     *
     * @throws  Exception  Any exception is possible.
     */
    public ConceptTableModel(TMXMLData __modelData, int __modelType) throws Exception {
        super(__modelData);
        // The listener is registered and the type and filter list name are set before refresh, so
        // the first load sees them.
        TMViewManager.addServerDataChangedListener(this);
        MODEL_TYPE = __modelType;
        
        // Only types 13 and 15 set a filter list name here; it becomes the element name used by
        // createFilterInputList.
        if(MODEL_TYPE == 13) {
            m_filterListName = "termList"; //$NON-NLS-1$
        }
        
        if(MODEL_TYPE == 15) {
            m_filterListName = "clusterList"; //$NON-NLS-1$            
        }                
        
        refresh();
    }

    /**
     * Returns the sorting name of the table model
     * @return String - The sorting name of the model
     */
    @Override
    protected String getModelSortingName() {
        return null;	
    }
    

    protected void printNodes( ) {

        for(int i = 0; i < getRowCount(); i++) {
            logger.debug("Term= " + getValueAt(i, 1)); //$NON-NLS-1$
            logger.debug("Tip= " + getValueAt(i, 2)); //$NON-NLS-1$
        }
    }

    protected void printLinks( ) {

        for(int i = 0; i < getRowCount(); i++) {
            logger.debug("Link= " + getValueAt(i, 2)); //$NON-NLS-1$
        }
    }

    @Override
    protected void fireTableUpdate( ) {
        
        // Types 12 and 14 send no table events from here.
        if((MODEL_TYPE == 12) || (MODEL_TYPE == 14)) {
            return;
        }
    
        // The structure event comes first so that columns are rebuilt before the data event is
        // handled.
        fireTableStructureChanged();
        fireTableDataChanged();
    }

    @Override
    public void filter( String __inputList )
        throws Exception {

        logger.debug("Filter of TabularView executing...............................");

        // Only types 13 and 15 send a filter request. Server failures are reported through
        // TMService.exception rather than thrown by the call.
        if(MODEL_TYPE == 13) {
            TMService.callTMDoRequest(TMToolsAction.FILTER_CONCEPTS, __inputList);
        } else if(MODEL_TYPE == 15) {
            TMService.callTMDoRequest(TMToolsAction.FILTER_HCLUSTERS, __inputList);            
        } 

        if(TMService.exception != null) {
            throw TMService.createServerException("exceptions.gui.jmodel.filter"); //$NON-NLS-1$
        }
    }

    @Override
    protected String createFilterInputList( int[] __selectedNodeIds )
        throws TMModelException {

        // A null or empty selection is sent as an empty input list element.
        if((__selectedNodeIds == null) || (__selectedNodeIds.length == 0)) {
            return("<inputList/>"); //$NON-NLS-1$
        }

        String inputList = "<inputList>" + TextMiningUtility.arrayToXml(__selectedNodeIds, m_filterListName) + "</inputList>"; //$NON-NLS-1$ //$NON-NLS-2$

        return(inputList);
    }

    @Override
    public void unLock() {
        close();
        logger.debug("Resultset of " + getClass().getName() + " closed..."); //$NON-NLS-1$
        logger.debug("Lock of ConceptTableModel released: " + MODEL_TYPE); //$NON-NLS-1$
    }

    @Override
    public boolean checkModelType( int __model ) {
        // The order of checks matters: 9 returns false even when MODEL_TYPE is 9, while 4, 6 and 7
        // always return true.
        if(__model == 4) {
            return(true);
        }

        if(__model == 9) {
            return(false);
        }

        if(__model == 6) {
            return(true);
        }

        if(__model == MODEL_TYPE) {
            return(true);
        }

        if(__model == 7) {
            return(true);
        }

        return(false);
    }

    public String getTermAt( int row ) {
        // Column 1 holds the term. A null cell throws NullPointerException here.
        return(getValueAt(row, 1).toString());
    }

    /**
     * Builds a search string from the terms of the given rows, quoting terms that contain spaces.
     *
     * @param   rows  The row indices.
     *
     * @return  The search string.
     */
    public String getSearchString( int[] rows ) {

        // Terms are joined with spaces, and terms with a space are quoted, e.g. "data" and "text
        // mining" give: data "text mining". An empty rows array gives "". Quotes inside a term are
        // not escaped.
        StringBuilder str = new StringBuilder();

        for(int i = 0; i < rows.length; i++) {
            String strTerm = getTermAt(rows[i]);

            if(strTerm.indexOf(" ") != -1) { //$NON-NLS-1$
                strTerm = "\"" + strTerm + "\""; //$NON-NLS-1$ //$NON-NLS-2$
            }

            str.append(strTerm);
            str.append(" "); //$NON-NLS-1$
        }

        return(str.toString().trim());
    }

}
