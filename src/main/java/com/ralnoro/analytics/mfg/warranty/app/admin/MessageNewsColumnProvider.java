/*
 * Describes four table columns for news items, each with a header text, an alignment and a width,
 * and picks the value of one column from a NewsItem row. The same constants serve as the
 * ColumnInfo ids and as the switch keys in getColumnValue. Creation and expiration dates are
 * right-aligned and returned as date-time FormattedDate values.
 */
package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.util.FormattedDate;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.NewsItem;

import org.eclipse.swt.SWT;

public class MessageNewsColumnProvider extends AbstractColumnProvider {
    private static final int KEYWORD_COL = 0; 
    /**
     * The ids are 0, 2, 3 and 4; no column uses id 1.
     */
    private static final int CREATOR_COL = 2;
    private static final int CREATION_COL = 3;
    private static final int EXPIRATION_COL = 4;

    
    private static final int KEYWORD_COL_WIDTH = 100;    
    private static final int CREATOR_COL_WIDTH = 100;
    private static final int CREATION_COL_WIDTH = 150;
    private static final int EXPIRATION_COL_WIDTH = 150;

    
    /**
     * Constructs news column provider.
     */
    public MessageNewsColumnProvider() {
        super();

        // Create column descriptors.
        addColumn(new ColumnInfo(KEYWORD_COL, RB.getStringResource("MessageNewsColumnProvider.keyword.txt"), SWT.LEFT, KEYWORD_COL_WIDTH));
        addColumn(new ColumnInfo(CREATOR_COL, RB.getStringResource("MessageNewsColumnProvider.creator.txt"), SWT.LEFT, 
        		CREATOR_COL_WIDTH));
        addColumn(new ColumnInfo(CREATION_COL, RB.getStringResource("MessageNewsColumnProvider.creationDate.txt"), SWT.RIGHT, 
        		CREATION_COL_WIDTH));
        addColumn(new ColumnInfo(EXPIRATION_COL, RB.getStringResource("MessageNewsColumnProvider.expirationDate.txt"), SWT.RIGHT, 
        		EXPIRATION_COL_WIDTH));

    }

    /**
     * The row must be a NewsItem, or the cast throws; index 1 or any index without a column
     * returns null.
     */
    public Object getColumnValue(Object obj, int colIndex) {
        Object rval = null;
        NewsItem row = (NewsItem) obj;
        switch (colIndex) {
        	case KEYWORD_COL :
          	  	rval = row.getKeyword();
	            break;     
            
            case CREATOR_COL:
                rval = row.getCreator().getInternalRep();
                break;
            case CREATION_COL:
            	rval = new FormattedDate(FormattedDate.DATE_TIME, row.getCreationDate());
                break;
            case EXPIRATION_COL:
            	rval = new FormattedDate(FormattedDate.DATE_TIME, row.getExpirationDate());
                break;
        }
        return rval;
    }

}
