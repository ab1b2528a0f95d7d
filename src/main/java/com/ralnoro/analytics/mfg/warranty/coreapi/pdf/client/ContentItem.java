package com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client;

import com.lowagie.text.Image;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.LinkedList;
import java.util.List;

/**
 * Representation of some item to be placed in the document content tree.
 *
 */
public class ContentItem {
    
    // Content types. Used to specify what this object represents.
    // CAUTION: These MUST match the elements of _conTypeLabels below.
    public static final int CONTYPE_ROOT          = 0;   // Root element of content, no representation for this type in document
    public static final int CONTYPE_HEAD          = 1;   // Bold font text, larger size, placed in a paragraph, e.g. <h3>
    public static final int CONTYPE_PARA          = 2;   // Paragraph holding text, tables, or images, e.g. <p>
    public static final int CONTYPE_TEXT          = 3;   // Simple text
    public static final int CONTYPE_UNORDEREDLIST = 4;   // List of list items, e.g. <ul>
    public static final int CONTYPE_ORDEREDLIST   = 5;   // List of list items, e.g. <ol>
    public static final int CONTYPE_LISTITEM      = 6;   // Text, e.g. <li>
    public static final int CONTYPE_TABLE         = 7;   // HTML table, e.g. <table> <tr> <td>...
    public static final int CONTYPE_TABLEROW      = 8;   // member of a table, e.g <tr>
    public static final int CONTYPE_TABLECELL     = 9;   // member of a table row, e.g. <td>
    public static final int CONTYPE_BOLDITEM      = 10;  // Formatted text, e.g. bold <b>
    public static final int CONTYPE_ITALICITEM    = 11;  // Formatted text, e.g. italic <i>
    public static final int CONTYPE_EMPHASISITEM  = 12;  // Formatted text, e.g. emphasize <em>
    public static final int CONTYPE_CODEITEM      = 13;  // Formatted text, e.g. <code>
    public static final int CONTYPE_CAPTION       = 14;  // Formatted text, e.g. <caption>
    public static final int CONTYPE_TABLEHEAD     = 15;  // HTML table heading, e.g. <th>
    public static final int CONTYPE_IMAGE         = 16;  // Image
    public static final int CONTYPE_PAGEBREAK     = 17;  // Page break
    
    /**
     * Holds every valid type code. checkConType and getConTypeLabel both search this array, and
     * the label for _conTypes[i] is _conTypeLabels[i]. When a type is added, both arrays must keep
     * the same order and length.
     */
    private static final int _conTypes[] = new int[] {
    	ContentItem.CONTYPE_ROOT,
    	ContentItem.CONTYPE_HEAD,
    	ContentItem.CONTYPE_PARA,
    	ContentItem.CONTYPE_TEXT,
    	ContentItem.CONTYPE_UNORDEREDLIST,
    	ContentItem.CONTYPE_ORDEREDLIST,
    	ContentItem.CONTYPE_LISTITEM,
    	ContentItem.CONTYPE_TABLE,
    	ContentItem.CONTYPE_TABLEROW,
    	ContentItem.CONTYPE_TABLECELL,
    	ContentItem.CONTYPE_BOLDITEM ,
    	ContentItem.CONTYPE_ITALICITEM ,
    	ContentItem.CONTYPE_EMPHASISITEM ,
    	ContentItem.CONTYPE_CODEITEM ,
    	ContentItem.CONTYPE_CAPTION ,
    	ContentItem.CONTYPE_TABLEHEAD ,
    	ContentItem.CONTYPE_IMAGE,
    	ContentItem.CONTYPE_PAGEBREAK
    };

    
    // Labels for the content type codes.
    // CAUTION: These MUST match the values of the CONTYPE_* values above.
    protected static final String _conTypeLabels[] = new String[] {
	"Root",
	"Head",
	"Para",
	"Text",
	"Unordered List",
	"Ordered List",
	"List Item",
	"Table",
	"Table Row",
	"Table Cell",
	"Bold",
	"Italic",
	"Emphasis",
	"Code",
	"Caption",
	"Table Head",
	"Image",
	"Page Break"
    };

    // Content item tree structure and content (or configuration) data
    protected List   _content = new LinkedList();
    /**
     * -1 until a constructor stores a type code that checkConType has accepted.
     */
    protected int    _conType = -1;
    /**
     * -1 means no level; toString prints a level only when it differs from -1.
     */
    protected int    _level = -1;
    /**
     * Nothing in this class changes this field, so getOrdered returns true unless a subclass sets
     * it.
     */
    protected boolean _ordered = true;
    protected String _contentText = null;
    protected ContentItem _parent = null;

    // Other shared variables...
    protected int _height = 0;
    /**
     * Set by handleWidthSpec to the number in front of the percent sign.
     */
    protected int _width = 0;
    protected String _caption = null;
    protected boolean _landscapeAfterPageBreak = false;

    // Constructors
    public ContentItem(int conType) {
	// An unknown code throws IllegalArgumentException before anything is stored. The other
	// constructors do the same.
	checkConType(conType);
	_conType = conType;
    }

    public ContentItem(int conType, String text) {
	checkConType(conType);
	_conType = conType;
	_contentText = text;
    }

    public ContentItem(int conType, int level) {
	checkConType(conType);
	_conType = conType;
	_level = level;
    }
    
    public ContentItem(int conType, boolean landscapeAfterPageBreak) {
    	checkConType(conType);
    	_conType = conType;
    	_landscapeAfterPageBreak = landscapeAfterPageBreak;
    }

    /**
     * Appends the child and points its parent back to this item. Adding the same item to a second
     * parent leaves it in both child lists, while its parent field refers to the last one.
     */
    public void addContentItem(ContentItem contentItem) {
	_content.add(contentItem);
	contentItem._parent = this;
    }
    
    /**
     * Extract the expected width integer from the HTML width specification.
     * For now, we only support %.
     */
    protected void handleWidthSpec(String widthSpec) throws WarrantyException {
    	// Only percentages are accepted. "50%" sets width 50. "50px" throws because it has no
    	// percent sign. "100 %" throws because "100 " cannot be parsed. A null spec throws
    	// NullPointerException.
    	int unitsIdx = widthSpec.toUpperCase().indexOf("%");
    	if (unitsIdx > -1)
    	{
    		widthSpec = widthSpec.substring(0, unitsIdx);
    		try {
    			_width = Integer.parseInt( widthSpec );
    		}
    		catch ( Exception e)
    		{
    			String message = RB.getStringResource("pdf.warning.widthSpecValue.fmt.txt", widthSpec);
    			throw new WarrantyException( message , e );
    		}
    	}
    	else {
    		// TODO: support for other units. For the time being we'll allow simple %
    		String message = RB.getStringResource("pdf.warning.widthSpecUnits.fmt.txt", widthSpec);
			throw new WarrantyException( message);
    	}
    }

    // Simple attribute getters
    public int getContentItemCount() {
	// The size check is defensive; with an empty or null list this returns 0.
	return (_content == null || _content.size() == 0) ? 0 : _content.size();
    }

    /**
     * Returns the live list. Items added through it do not get their parent set, so
     * findCurrentHeadingLevel cannot walk up from them.
     */
    public List getContentItems() {
	return _content;
    }

    public ContentItem getParent() {
	return _parent;
    }

    public String getCaption() {
	return _caption;
    }
    
    public boolean getLandscapeAfterPageBreak() {
    	return _landscapeAfterPageBreak;
    }

    public int getHeight() {
	return _height;
    }

    public int getWidth() {
	return _width;
    }

    public int getLevel() {
	return _level;
    }

    public int getConType() {
	return _conType;
    }

    public void setContentText(String contentText) {
	_contentText = contentText;
    }

    public String getContentText() {
	return _contentText;
    }

    public boolean getOrdered() {
	return _ordered;
    }

    public boolean getIsWhiteSpaceOnlyText() {
	boolean isWhitespaceOnly = false;
	
	// Null text also counts as whitespace, so any child without text, such as a table, list or
	// image, is treated as whitespace here.
	if (_contentText == null || _contentText.trim().length() == 0) {
	    // This is null or a zero-length string or a string made up only of whitespace characters
	    // ... so we'll treat this as white space only.
	    isWhitespaceOnly = true;
	}
	// Else this is text, possibly surrounded by whitespace but otherwise it's composed of non-whitespace characters
	
	return isWhitespaceOnly;
    }

    /**
     * Searches depth-first in pre-order and includes this item itself if its type matches.
     */
    public List getContentItemsByType(int conType) throws Exception {
	List itemsByType = null;

	try {
	    itemsByType = new LinkedList();
	    getContentItemsByType(this, conType, itemsByType);
	}
	catch (Exception e) {
	    throw new Exception("Failed to collect items by type", e);
	}

	return itemsByType;
    }

    private static void getContentItemsByType(ContentItem scanItem, int conType, List itemsByType) {
	if (scanItem.getConType() == conType) {
	    itemsByType.add(scanItem);
	}

	List scanChildItems = scanItem._content;
	for (int i = 0; i < scanChildItems.size(); i++) {
	    ContentItem childItem = (ContentItem) scanChildItems.get(i);
	    getContentItemsByType(childItem, conType, itemsByType);
	}
    }

    /**
     * Returns the level of the last heading among this item's direct children. If there is none,
     * it checks the parent's children, and so on up to the root. It returns 0 if no heading is
     * found. A heading placed after this item in the parent's list still counts.
     */
    public int findCurrentHeadingLevel() {
	int currentHeadingLevel = 0;
	ContentItem headingItem = findLatestHeadingItem(this);

	if (headingItem != null) {
	    currentHeadingLevel = headingItem.getLevel();
	}

	return currentHeadingLevel;
    }

    private static ContentItem findLatestHeadingItem(ContentItem scanItem) {
	ContentItem headingItem = null;
	List scanList = scanItem._content;

	// Children
	for (int i = scanList.size() - 1; i >= 0; i--) {
	    ContentItem testItem = (ContentItem) scanList.get(i);
	    if (testItem.getConType() == CONTYPE_HEAD) {
		headingItem = testItem;
		break;
	    }
	}

	// Parent
	ContentItem parentItem = scanItem.getParent();
	if (headingItem == null && parentItem != null) {
	    headingItem = findLatestHeadingItem(parentItem);
	}

	return headingItem;
    }

    public void adjustLevel(int adjustDownAmount) {
	// Subtracts the amount, so level 3 adjusted by 1 becomes 2; a negative amount raises the
	// level.
	_level -= adjustDownAmount;
    }

    public String getTextOnlyContent() {
	String textOnly = null;
	// Returns the text of the single text child, or null when the rule in
	// getIdxOfOnlyNonWhitespaceItemOfType is not met.
	int singleImageIdx = getIdxOfOnlyNonWhitespaceItemOfType(ContentItem.CONTYPE_TEXT);

	if (singleImageIdx != -1) {
	    ContentItem cellItem = (ContentItem) _content.get(singleImageIdx);
	    textOnly = cellItem.getContentText();
	}

	return textOnly;
    }

    public Image getGraphicOnlyContent() throws Exception {
	Image cellImage = null;

	try {
	    // Look specifically for just an image. If there are any additional items then we will keep them as a whole
	    // within a paragraph.

	    int singleImageIdx = getIdxOfOnlyNonWhitespaceItemOfType(ContentItem.CONTYPE_IMAGE);
	    if (singleImageIdx != -1) {
		// Assumes every image child is a ContentItemGraph. A failed cast or an image loading error
		// is wrapped in the Exception thrown below.
		ContentItemGraph cellItem = (ContentItemGraph) _content.get(singleImageIdx);
		cellImage = cellItem.getContentImage();
	    }
	}
	catch (Exception e) {
	    throw new Exception("Failed to extract image-only cell content.", e);
	}

	return cellImage;
    }

    public ContentItemTable getTableOnlyContent() throws Exception {
	ContentItemTable cellTable = null;

	try {
	    // Look specifically for just a table among the immediate children.

	    int singleTableIdx = getIdxOfOnlyNonWhitespaceItemOfType(ContentItem.CONTYPE_TABLE);
	    if (singleTableIdx != -1) {
		ContentItem cellItem = (ContentItem) _content.get(singleTableIdx);
		// A table child that is not a ContentItemTable causes a ClassCastException, which is
		// wrapped below.
		cellTable = (ContentItemTable) cellItem;
	    }
	}
	catch (Exception e) {
	    throw new Exception("Failed to extract image-only cell content.", e);
	}

	return cellTable;
    }

    public ContentItem getListOnlyContent() throws Exception {
	ContentItem cellList = null;

	try {
	    // Look specifically for just a list (unordered first, then ordered) among the immediate children.

	    int singleListIdx = getIdxOfOnlyNonWhitespaceItemOfType(ContentItem.CONTYPE_UNORDEREDLIST);
	    // An ordered list is tried only if no single unordered list was found.
	    if (singleListIdx != -1) {
		cellList = (ContentItem) _content.get(singleListIdx);
	    }
	    else {
		singleListIdx = getIdxOfOnlyNonWhitespaceItemOfType(ContentItem.CONTYPE_ORDEREDLIST);
		if (singleListIdx != -1) {
		    cellList = (ContentItem) _content.get(singleListIdx);
		}
	    }
	}
	catch (Exception e) {
	    throw new Exception("Failed to extract image-only cell content.", e);

	}
	return cellList;
    }

    // NOTES: This function searches only the immediate children of this content item. It looks for
    // one specific item among zero or more white-space items.
    // The return value is -1 unless exactly one non-whitespace item was found AND this item is of the type
    // passed as the argument
    private int getIdxOfOnlyNonWhitespaceItemOfType(int targetContentType) {
	// Returns -1 unless exactly one direct child has the target type and every other child counts
	// as whitespace. Children with null text, such as tables or images, count as whitespace.
	// Example: searching for an image in [Text " ", Image] returns 1, in [Image, Image] returns
	// -1, and in an empty list returns -1.
	int targetTypeIdx = -1;

	for (int i = 0; i < _content.size(); i++) {
	    ContentItem cellItem = (ContentItem) _content.get(i);
	    if (cellItem.getConType() == targetContentType) {
		if (targetTypeIdx != -1) {
		    // Found another item of the target type, which means we have more than one. We consider this
		    // to be non-whitespace and therefore not an 'only' case.
		    targetTypeIdx = -1;
		    break;
		}
		else {
		    // Found the first item of the target type
		    targetTypeIdx = i;
		}
	    }
	    else if (cellItem.getIsWhiteSpaceOnlyText()) {
		// Found a whitespace item, which is okay but we won't make note of it
		continue;
	    }
	    else {
		// Not the target item and is not whitespace means it is non-whitespace which means we have more than one item
		targetTypeIdx = -1;
		break;
	    }
	}

	return targetTypeIdx;
    }

    // Dumps this item and its children, one per line
    public String toString() {
	// Recursive. This item's line ends with EL, and each child's dump is appended after it, ending
	// with its own EL.
	StringBuffer sb = new StringBuffer();

	// Append the type label for this content item and some data value
	sb.append(ContentItem.getConTypeLabel(_conType));
	if (_level != -1) {
	    sb.append(" Level ");
	    sb.append(_level);
	}
	if (_contentText != null) {
	    sb.append(" Value: [");
	    sb.append(_contentText);
	    sb.append("]");
	}

	// Loop through and print out the host item's child items.
	if (_content != null && _content.size() > 0) {
	    sb.append(PDFConst.EL);

	    for (int childIdx = 0; childIdx < _content.size(); childIdx++) {
		ContentItem child = (ContentItem) _content.get(childIdx);
		sb.append(child.toString());
	    }
	}

	// Return.
	sb.append(PDFConst.EL);
	return sb.toString();
    }
    
	/**
	 * Finds the code's position in _conTypes and returns the label at the same index, so 16 gives
	 * "Image". An unknown code throws IllegalArgumentException.
	 */
	public static String getConTypeLabel( int conType){
		String conTypeLabel = null;
		int labelIdx = -1;
		for (int i = 0; i < ContentItem._conTypes.length; i++) {
			if ( conType == ContentItem._conTypes[i]){
				labelIdx  = i;
				break;
			}
		}
		if( labelIdx == -1 ){
			throw new IllegalArgumentException("Unknown content type index=" + conType);
		}
		conTypeLabel = ContentItem._conTypeLabels[labelIdx];
		return conTypeLabel;
	}

    /**
     * The same search as getConTypeLabel, but it only checks that the code is known.
     */
    private void checkConType(int conType) {
    	boolean foundConType = false;
    	for (int i = 0; i < ContentItem._conTypes.length; i++) {
    		if ( conType == ContentItem._conTypes[i]){
    			foundConType = true;
    			break;
    		}
    	}
    	if( ! foundConType ){
    		throw new IllegalArgumentException("Unknown content type code " + conType);
    	}
    }
}
