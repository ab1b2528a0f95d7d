/*
 * Renders the page for managing orphaned objects in one of two modes fixed by setMetadataType:
 * server objects or domain objects. The mode selects the page name, the resource keys and whether
 * items for the server are expected. It must be set before rendering, because getPageContent
 * rejects a null type. Rendering writes either a FixUp link to the mode's page or a none-to-manage
 * line. When the header taken from the model matches the mode, it then writes a four-column table
 * listing each orphaned item.
 */
package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.dto.OrphanedDataHeader;
import com.ralnoro.analytics.mfg.pam.model.dto.OrphanedDataItem;
import com.ralnoro.analytics.mfg.pam.dc.util.DCConst;
import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;

import java.util.List;
import java.util.Map;

public class ManageOrphanedMetadataView extends BaseEmbeddedHtmlView {

    // Formal: OrphanedDataHeader orphanedItemsHeader
    public static final String MODELATTR_ORPHANED_ITEMS_HEADER = "modattrOrphanedItemsHeader";

    /**
     * Holds the raw value passed to setMetadataType; getPageContent only checks that it is
     * non-null, while the derived fields below drive the output.
     */
    private String metadataType;
    private boolean updateMetadataServer = false;
    // internal Info: PageName, Message for System report Link

    private String pageName;
    private String linkLabelKey;
    private String noneToManageKey;

    public void setMetadataType(String metadataType) {
        this.metadataType = metadataType;
        // Matching ignores case, so "serverobjects" and "ServerObjects" choose the same mode; any
        // other value throws IllegalArgumentException.
        if (metadataType.equalsIgnoreCase("ServerObjects")) {
            updateMetadataServer = true;
            pageName = "manageOrphanedMetadataObjects.dc";
            linkLabelKey = "orphanedDataView.deleteOrphanedMetadataOperation.txt";
            noneToManageKey = "orphanedDataView.noneToManage.txt";
        } else if (metadataType.equalsIgnoreCase("DomainObjects")) {
            updateMetadataServer = false;
            pageName = "manageOrphanedDomainObjects.dc";
            linkLabelKey = "orphanedDataView.createMetadataForOrphanedDomainObjectsOperation.txt";
            noneToManageKey = "orphanedDataView.noneToManage.txt";
        } else {
            throw new IllegalArgumentException("Invalid metadata type parameter value: [" + metadataType + "]");
        }
    }

    @Override
    protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception {

        if (metadataType == null) {
            throw new IllegalArgumentException("No value for metadata type was configured.");
        }

        OrphanedDataHeader itemsToProcess = (OrphanedDataHeader) (model.get(MODELATTR_ORPHANED_ITEMS_HEADER));
        getOrphanedMetadataObjects(sb, model, itemsToProcess);
    }

    private void getOrphanedMetadataObjects(StringBuffer sb, Map<String, Object> model, OrphanedDataHeader itemsToProcess) throws PAMException {
        try {
            // A link appears only when hasItemsToManage finds items for this mode; it targets the
            // mode's own page with the parameter FixUp set to Y.
            if (hasItemsToManage(itemsToProcess, updateMetadataServer)) {
                writeLink(sb, model, RB.getStringResource(linkLabelKey), pageName, "FixUp", "Y");
            } else {
                writeBoldLine(sb, RB.getStringResource(noneToManageKey));
            }

            sb.append("</p>");

            // The listing is written only when the header's isForOMR flag equals the mode, so a
            // header for the other kind of object gets neither link nor table.
            if (itemsToProcess.isForOMR() == updateMetadataServer) {
                formatOrphanedDataListing(sb, itemsToProcess.getTitle(), itemsToProcess.getItems(), updateMetadataServer);
            }

        } catch (Exception e) {
            throw new PAMException("Failed to generate orphaned metadata objects page", e);
        }
    }

    /**
     * True only when the header has at least one item and its isForOMR flag equals
     * managingOMRObjects; an empty list returns false whatever the flag.
     */
    private boolean hasItemsToManage(OrphanedDataHeader hdr, boolean managingOMRObjects) {
        boolean hasItemsToManage = false;
        if (hdr.getItems().size() > 0) {
            if (hdr.isForOMR() == managingOMRObjects) {
                hasItemsToManage = true;
            }

        }
        return hasItemsToManage;
    }

    protected void formatOrphanedDataListing(StringBuffer sb, String title, List<OrphanedDataItem> orphanedDataItems, boolean isOmrObject) {

        // table header
        writeStartTable(sb);
        writeOrphanedDataHeader(sb, isOmrObject);
        // The title lands inside the table, between the column header row and the item rows.
        writeBoldLine(sb, title);

        if (orphanedDataItems.size() == 0) {
            // Four matches the columns written by writeOrphanedDataHeader: line number, ID, name,
            // and description or owner.
            writeEmptyTableRow(sb, 4);
        } else {
            // table data

            for (int itemIdx = 0; itemIdx < orphanedDataItems.size(); itemIdx++) {
                OrphanedDataItem item = orphanedDataItems.get(itemIdx);

                writeOrphanedDataItemRow(sb, item, itemIdx, isOmrObject);
            }
        }

        writeEndTable(sb);
    }

    protected void writeOrphanedDataHeader(StringBuffer sb, boolean isOmrObject) {
        // columns: "Line #, ID, NAME, DESCRIPTION or OWNER"
        sb.append("<tr><th>");
        sb.append(RB.getStringResource("global.tableHeader.colLineNumber.txt"));
        sb.append("</th><th>");
        sb.append(RB.getStringResource("orphanedDataView.colId.txt"));
        sb.append("</th><th>");
        sb.append(RB.getStringResource("orphanedDataView.colName.txt"));
        sb.append("</th><th>");
        // Server objects show a description in the last column and domain objects show an owner;
        // writeOrphanedDataItemRow makes the same choice, so both must receive the same flag.
        if (isOmrObject) {
            sb.append(RB.getStringResource("orphanedDataView.colDescription.txt"));
        } else {
            sb.append(RB.getStringResource("orphanedDataView.colOwner.txt"));
        }

        sb.append("</th></tr>").append(DCConst.EL);
    }

    protected void writeOrphanedDataItemRow(StringBuffer sb, OrphanedDataItem item, int fileInfoIdx, boolean isOmrObject) {
        sb.append("<tr");
        // Odd indices get a shaded background for alternating rows, and the shown line number is
        // one-based: index 0 prints 1 unshaded, index 1 prints 2 shaded.
        if (fileInfoIdx % 2 == 1) {
            sb.append(" bgcolor=\"#D7D9F4\"");
        }

        sb.append("><td align=\"right\">");
        sb.append(fileInfoIdx + 1);
        sb.append("</td><td>");
        sb.append(DCUtil.getPrintValue((item.getKeyId())));
        sb.append("</td><td>");
        sb.append(item.getName());
        sb.append("</td><td>");

        if (isOmrObject) {
            sb.append(DCUtil.getPrintValue(item.getDescription()));
        } else {
            sb.append(DCUtil.getPrintValue(item.getOwner()));
        }

        sb.append("</td></tr>").append(DCConst.EL);
    }

}
