/*
 * Describes six table columns for message links, each with a header text, an alignment and a
 * width, and picks the value of one column from a LinkItem row. The index constants serve both as
 * the column ids given to ColumnInfo and as the switch keys in getColumnValue, so the two must
 * stay in step. Date columns are right-aligned and return FormattedDate objects rather than
 * strings.
 */
package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.util.FormattedDate;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.LinkItem;

import org.eclipse.swt.SWT;

public class MessageLinksColumnProvider extends AbstractColumnProvider {
    private static final int TEXT_COL = 0; 
    private static final int TITLE_COL = 1;
    private static final int LINK_COL = 2; 
    private static final int CREATOR_COL = 3;
    private static final int CREATION_COL = 4;
    private static final int EXPIRATION_COL = 5;

    
    private static final int TEXT_COL_WIDTH = 250;    
    private static final int TITLE_COL_WIDTH = 50;
    private static final int LINK_COL_WIDTH = 150;    
    private static final int CREATOR_COL_WIDTH = 75;
    private static final int CREATION_COL_WIDTH = 150;
    private static final int EXPIRATION_COL_WIDTH = 150;

    
    /**
     * Constructs links column provider.
     */
    public MessageLinksColumnProvider() {
        super();

        // Create column descriptors.
        addColumn(new ColumnInfo(TEXT_COL, RB.getStringResource("MessageLinksColumnProvider.text.txt"), SWT.LEFT, TEXT_COL_WIDTH));
        addColumn(new ColumnInfo(TITLE_COL, RB.getStringResource("MessageLinksColumnProvider.title.txt"), SWT.LEFT, 
        		TITLE_COL_WIDTH));
        addColumn(new ColumnInfo(LINK_COL, RB.getStringResource("MessageLinksColumnProvider.link.txt"), SWT.LEFT, 
        		LINK_COL_WIDTH));   
        addColumn(new ColumnInfo(CREATOR_COL, RB.getStringResource("MessageLinksColumnProvider.creator.txt"), SWT.LEFT, 
        		CREATOR_COL_WIDTH));
        addColumn(new ColumnInfo(CREATION_COL, RB.getStringResource("MessageLinksColumnProvider.creationDate.txt"), SWT.RIGHT, 
        		CREATION_COL_WIDTH));
        addColumn(new ColumnInfo(EXPIRATION_COL, RB.getStringResource("MessageLinksColumnProvider.expirationDate.txt"), SWT.RIGHT, 
        		EXPIRATION_COL_WIDTH));

    }

    /**
     * The row must be a LinkItem, or the cast throws; an index outside 0 to 5 returns null.
     */
    public Object getColumnValue(Object obj, int colIndex) {
        Object rval = null;
        LinkItem row = (LinkItem) obj;
        switch (colIndex) {
        	case TEXT_COL :
          	  	rval = row.getText();
	            break;        
            case TITLE_COL:
                rval = row.getTitle();
                break;
            case LINK_COL:
                rval = row.getLink();
                break;           
            case CREATOR_COL:
                // The creator is shown by its internal representation.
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
