package com.ralnoro.analytics.mfg.warranty.dcwebapp.view;

import com.ralnoro.analytics.mfg.warranty.apwebapp.servlet.RB;
import com.ralnoro.analytics.mfg.queue.dcwebapp.DCConst;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.OrphanedDataHeader;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.OrphanedDataItem;

import java.util.List;
import java.util.Map;

/**
 * View for generating web page containing listing of orphaned metadata items within the specified metadata
 * repository.
 * <p>
 * The web page allows the operator to perform an action upon the orphaned metadata item list (if items are
 * available for action).
 */
public class ManageOrphanedMetadataView extends BaseWarrantyView
{

    //
    // Constants
    //
    public static final String MODELATTR_ORPHANED_DATA_HEADERS        = "modattrOrphanedDataHeaders";
    /**
     * Names handed to the base view through registerRequiredModelAttributeNames as needed in the
     * model for content generation.
     */
    private static final String[] REQUIRED_MODEL_ATTRIBUTE_NAMES =
    {
        MODELATTR_ORPHANED_DATA_HEADERS
    };

    //
    // Instance Members
    //
    private String metadataType;                   // Used to flag if users wants to view orphaned Domain objects or OMR objects.
    /**
     * Defaults to false, but getPageContent refuses to render until setMetadataType has chosen a
     * mode.
     */
    private boolean updateMetadataServer = false;   // Flag for whether or not this view should display/validate orphans against standard metadata objects or those in the OMR.

    private String pageName;
    private String linkLabelKey;
    private String noneToManageKey;


    /**
     * Configures the view's operation mode based upon the parameter.
     *
     * @param metadataType The metadata type for listing orphaned data items in the view.
     */
   public void setMetadataType(String metadataType)
   {
       // Stored before the checks: after an IllegalArgumentException this field holds the rejected
       // value while pageName and the label keys keep their earlier values, null on a fresh
       // instance. A null argument throws NullPointerException at equalsIgnoreCase.
       this.metadataType = metadataType;
       // Matching ignores case, so "serverobjects" also selects the OMR mode. Each mode sets the
       // flag, the target page and both message keys together; keep the four in step.
       if( metadataType.equalsIgnoreCase( "ServerObjects" ) )
       {
           this.updateMetadataServer = true;
           this.pageName = "manageOrphanedMetadataObjects.dc";
           this.linkLabelKey = "jobStat.orphanedMetadataObjects.deleteOrphanedMetadataOperation.txt";
           this.noneToManageKey = "jobStat.orphanedMetadataObjects.noneToManage.txt";
       }
       else if( metadataType.equalsIgnoreCase( "DomainObjects" ) )
       {
           this.updateMetadataServer = false;
           this.pageName = "manageOrphanedDomainObjects.dc";
           this.linkLabelKey = "jobStat.orphanedDomainObjects.createMetadataForOrphanedDomainObjectsOperation.txt";
           this.noneToManageKey = "jobStat.orphanedDomainObjects.noneToManage.txt";
       }
       else
       {
           throw new IllegalArgumentException( "Invalid metadata type parameter value: [" + metadataType + "]" );
       }
   }

   /**
    * Method is used to add the names of all attributes that must be located in the mode for
    * content generation to succeed.
    *
    * @param requiredNames The collection of attribute names that are required (by this view) for generation.
    */
   @Override
   protected void registerRequiredModelAttributeNames(List<String> requiredNames)
   {
       // Appends without clearing or checking, so a name already in the list is added again.
       for (int i = 0; i < REQUIRED_MODEL_ATTRIBUTE_NAMES.length; i++)
       {
           requiredNames.add(REQUIRED_MODEL_ATTRIBUTE_NAMES[i]);
       }
   }


   /**
    * Builds the content for this page, which displays orphaned data items with items of specified
    * metadata type.
    *
    * @param buffer  The buffered output stream writer for content generation.
    * @param paramModel The model containing information for page content generation.
    * @throws Exception Thrown if a problem occurred while creating the page content.
    *
    */
    protected void getPageContent(StringBuffer buffer, Map<String, Object> paramModel) throws Exception
    {
        // Stops rendering before setMetadataType has run, when pageName and the message keys are
        // still null.
        if ( metadataType == null )
        {
            throw new IllegalArgumentException( "No value for metadata type was configured." );
        }

        List allOrphanedDataHeaders = (List)paramModel.get(MODELATTR_ORPHANED_DATA_HEADERS);

        // Get the orphaned data items and write the options/listing to the output buffer.
        getOrphanedMetadataObjects(buffer, paramModel, allOrphanedDataHeaders);
    }


    //
    // Data Delivery Methods:
    //

    /**
     * Extracts the orphaned data items from the pre-generated list of available data headers.
     * <P>
     * After items have been obtained, they are displayed in the UI.
     *
     * @param buffer The buffered output stream writer for content generation.
     * @param paramModel The model containing information for page content generation.
     * @param allOrphanedDataHeaders List of orphaned data 'headers' that include individual orphaned data items.
     * @throws com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException Thrown if a problem occurred while retrieving the orphaned data items.
     *
     */
     private void getOrphanedMetadataObjects(StringBuffer buffer, Map<String, Object> paramModel, List allOrphanedDataHeaders) throws WarrantyException
    {
        try
        {
            // The action link, which requests pageName with FixUp=Y, appears only when some header
            // of the current mode has items; otherwise the mode's none-to-manage text is shown in
            // bold.
            if( hasItemsToManage( allOrphanedDataHeaders, updateMetadataServer ) )
            {
                writeLink(buffer, paramModel, RB.getStringResource(linkLabelKey ), pageName, "FixUp", "Y");
            }
            else
            {
                writeBoldLine(buffer, RB.getStringResource(noneToManageKey ));
            }


            buffer.append("</p>");

            int cnt = allOrphanedDataHeaders.size();
            for( int i = 0; i < cnt; i++ )
            {
                // The break depends on the position, not on whether a table was written, so
                // skipped headers still add one. With headers [OMR, domain, OMR] in OMR mode, the
                // tables for 0 and 2 are separated by two breaks.
                if ( i > 0 )
                {
                    buffer.append("<br>");
                }

                OrphanedDataHeader hdr = (OrphanedDataHeader)allOrphanedDataHeaders.get( i );
                if ( hdr.isForOMR() == this.updateMetadataServer )
                {
                    formatOrphanedDataListing(buffer, hdr.getTitle(), hdr.getItems(), this.updateMetadataServer);
                }
            }
        }
        catch (Exception ce)
        {
            throw new WarrantyException("Failed to generate orphaned metadata objects page", ce );
        }
    }


      /**
       * Method returns true if orphaned data items have been discovered in metadata,
       * otherwise returns false.
       *
       * @param allOrphanedDataHeaders list of orphaned data items, which are organized based upon their headers.
       * @param managingOMRObjects Whether only headers for OMR objects are considered.
       * @return True when data items were found and false if not.
       */
       private boolean hasItemsToManage( List allOrphanedDataHeaders, boolean managingOMRObjects )
       {
           boolean hasItemsToManage = false;

           int cnt = allOrphanedDataHeaders.size();
           // Stops at the first header of the requested mode that has items; an empty list gives
           // false.
           for( int i = 0; (hasItemsToManage == false && i < cnt); i++ )
           {
               OrphanedDataHeader hdr = (OrphanedDataHeader)allOrphanedDataHeaders.get( i );
               if ( ( hdr.getItems().size() > 0 ) && ( hdr.isForOMR() == managingOMRObjects ) )
               {
                   hasItemsToManage = true;
               }
           }

           return hasItemsToManage;
       }
    //
    // Display Methods:
    //

    /**
     * Formats an orphaned data item listing in the list provided, where the caller also
     * supplies a table title for identifying the listing type.
     *
     * @param buffer The buffered output stream writer for content generation.
     * @param title - The title for this table (will be displayed at top of a table).
     * @param orphanedDataItems - The collection of orphaned data items to extract data from and output to the specified writer.
     */
    protected void formatOrphanedDataListing(StringBuffer buffer, String title, List orphanedDataItems, boolean isOmrObject)
    {
        writeStartTable(buffer);

        // Display the orphaned data item header.
        writeOrphanedDataHeader(buffer, isOmrObject);

        // Display the description from the orphaned data item header.
       writeBoldLine(buffer, title);

        // Display the orphaned data items.
        if ( orphanedDataItems.size() == 0 )
        {
            // Four columns, matching the four header cells.
            writeEmptyTableRow(buffer, 4);
        }
        else
        {
            for (int itemIdx = 0; itemIdx < orphanedDataItems.size(); itemIdx++)
            {
                OrphanedDataItem item = (OrphanedDataItem) orphanedDataItems.get(itemIdx);
                writeOrphanedDataItemRow(buffer, item, itemIdx, isOmrObject);
            }
        }

        writeEndTable(buffer);
    }

    /**
     * This method is used to display the header information about the orphaned data item rows that follow.
     *
     * @param buffer The buffered output stream writer for content generation.
     */
    protected void writeOrphanedDataHeader(StringBuffer buffer, boolean isOmrObject)
    {
        buffer.append("<tr>");
            buffer.append("<th>"); buffer.append(RB.getStringResource("jobStat.configListing.colIndex.txt")); buffer.append("</th>");
            buffer.append("<th>"); buffer.append(RB.getStringResource("jobStat.orphanedData.colId.txt")); buffer.append("</th>");
            buffer.append("<th>"); buffer.append(RB.getStringResource("jobStat.orphanedData.colName.txt")); buffer.append("</th>");
            buffer.append("<th>");
            if ( isOmrObject )
            {
                buffer.append(RB.getStringResource("jobStat.orphanedData.colDescription.txt"));
            }
            else
            {
                buffer.append(RB.getStringResource("jobStat.orphanedData.colOwner.txt"));
            }
            buffer.append("</th>");
        buffer.append("</tr>").append(DCConst.EL);
    }


    /**
     * Writes an orphaned data item row.
     *
     * @param buffer The output stream for content generation.
     * @param item The orphaned data item used to generate the row content.
     * @param itemIdx The index associated with this item (row) within the display table.
     *
     */
    protected void writeOrphanedDataItemRow(StringBuffer buffer, OrphanedDataItem item, int itemIdx, boolean isOmrObject)
    {
        buffer.append("<tr");
        // Odd indexes are shaded, so the second, fourth and later even-numbered rows get the
        // background; the shown number is itemIdx + 1, e.g. index 0 shows 1.
        if ( itemIdx % 2 == 1 )
        {
            buffer.append(" bgcolor=\"#D7D9F4\"");
        }

        buffer.append("><td>"); buffer.append("" + (itemIdx + 1));
        buffer.append("</td><td>"); buffer.append(QueueClientUtil.getPrintValue(item.getKeyId()));
        buffer.append("</td><td>"); buffer.append(escapeHtml(item.getName()));
        buffer.append("</td><td>");
        if ( isOmrObject )
        {
            // escapeHtml keeps null as null, so getPrintValue receives the same missing value it
            // would get without escaping.
            buffer.append(QueueClientUtil.getPrintValue(escapeHtml(item.getDescription())));
        }
        else
        {
            buffer.append(QueueClientUtil.getPrintValue(escapeHtml(item.getOwner())));
        }
        buffer.append("</td></tr>").append(DCConst.EL);
    }

    /**
     * Encodes HTML special characters so the value is rendered as plain text.
     *
     * @param value The text to encode (may be null).
     * @return The encoded text, or null when the value is null.
     */
    private static String escapeHtml(String value)
    {
        if ( value == null )
        {
            return null;
        }
        // Capacity fits the input and grows as entities lengthen the text, e.g. "a<b" (3 chars)
        // becomes "a&lt;b" (6).
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                // One pass over the original characters, so the & inside an entity just written is
                // never escaped again.
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '&':  sb.append("&amp;");  break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;");  break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }
}
