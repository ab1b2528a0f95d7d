/*
 * Shows one data selection as a top block (replace link, name, edit link, type label,
 * referenced-by panel) above a two-column grid of attribute and selection rows. The constructors
 * build both blocks through init. setDataSelection then stores the selection and builds a row list
 * of InputFields, or the "all" or "restricted" marker. It refreshes the top widgets, rebuilds the
 * grid and lays everything out again. The links and the referenced-by panel show only when their
 * flag is on and a selection is set, and the links also need data administrator privilege; hidden
 * widgets are excluded from the grid so they take no space. A row whose value string was truncated
 * gets a left-column link that runs InputFieldSelectionsCommand for that field.
 */
package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.command.InputFieldSelectionsCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BorderPanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.LinkLabel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValueStringGenerator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.LookupTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.RangeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionAttribute;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ProductBuildOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Presentational composite for viewing and/or editing a data selection's details.
 *
 */
public class DataSelectionDetailsPanel
  extends Composite{






  /**
   * Data key under which updateFields stores an InputField on a hyperlink cell;
   * onAttributeSelectionsLinkSelected reads it back under the same key.
   */
  private static final String INPUT_FIELD_KEY = "inputField";

  /**
   * Marker row added when an accessible selection has no input fields; updateFields detects it by
   * comparing toString() with this value.
   */
  private static final String ALL_VALUE = "all";

  /**
   * Marker row for an inaccessible selection; updateFields never compares against it and treats
   * any row that is neither an InputField nor "all" as restricted.
   */
  private static final String RESTRICTED_VALUE = "restricted";



    /** Data selection */
    private DataSelection _selection;

    private Composite _mainPanel;
    private Label _nameLabel;

    private Label _dataTypeLabel;

    private DataFilterReferencedByLinksPanel _refByLinksPanel;

    private LinkLabel _editLink;

    private LinkLabel _replaceLink;

    /**
     * Picks product or claim wording. The constructor sets it, and setDataSelection overwrites it
     * when the selection has a type. The replace link text is read from it only once, in
     * createTopPanel.
     */
    private boolean _productSelection = true;
    /**
     * These three flags start false, so the edit link, replace link and referenced-by panel stay
     * hidden until their setters turn them on.
     */
    private boolean _editLinkVisible = false;
    private boolean _replaceLinkVisible = false;
    private boolean _refByLinksVisible = false;


    /**
     * The flag must be assigned before init, because createTopPanel reads it to choose texts.
     * Because init builds every widget here, the setters always find their widgets.
     */
    public DataSelectionDetailsPanel(Composite parent, int style, boolean productSelection){
      super(parent, style);
      _productSelection =  productSelection;
      init();
    }


    /**
     * Always starts with product wording. setDataSelection may then switch the flag to claim, but
     * the replace link text already set stays as it was.
     */
    public DataSelectionDetailsPanel(Composite parent, int style, DataSelection selection){
      this(parent, style, true);

      setDataSelection(selection);
    }


    public DataSelection getDataSelection() {
      return _selection;
    }


    public ID getDataSelectionId(){
      if(_selection != null){
        return _selection.getId();
      }
      else {
        return null;
      }
    }

    /**
     * Null selection gives an empty row list, so only the headers are drawn. An accessible
     * selection with no fields gives ["all"]. An inaccessible one gives ["restricted"]. The flag
     * is updated before both refreshes, because both read it.
     */
    public void setDataSelection(DataSelection selection) {

      _selection = selection;


      List inputFields = new ArrayList();
      if(_selection != null){


        if(_selection.isAccessible()){

          DataFilterType type = _selection.getType();

          if(type != null){
            _productSelection = type.equals(DataFilterType.PRODUCT);
          }

          // The fields are copied into a local list, so adding the marker does not touch the list
          // the selection returned.
          inputFields.addAll(_selection.getInputFields());
          if(inputFields.isEmpty()){
            inputFields.add(ALL_VALUE);
          }
        }
        else {
          inputFields.add(RESTRICTED_VALUE);
        }
      }

      updateTopPanel();
      updateFields(inputFields);
      // The grid children were just disposed and recreated, so a deep layout is needed to size the
      // new cells.
      layout(true, true);
    }


    /**
     * Each update method skips its widget when it has not been created yet, so this can run before
     * createTopPanel finishes.
     */
    protected void updateTopPanel(){

      updateNameLabel();
      updateDataTypeLabel();
      updateEditLink();
      updateReplaceLink();
      updateReferencedByLinksPanel();
    }


    /**
     * Only attaches the action; whether the link shows is decided separately by updateReplaceLink.
     */
    public void setReplaceLinkAction(IAction action){

      if(_replaceLink != null){
        _replaceLink.setAction(action);
      }
    }


    public void setEditLinkAction(IAction action){
      if(_editLink != null){
        _editLink.setAction(action);
      }
    }


    /**
     * Visible=true is only a request. updateEditLink also needs a selection, an accessible
     * selection and data administrator privilege.
     */
    public void setEditLinkVisible(boolean visible){

      if(_editLink != null){
        _editLinkVisible = visible;
        updateEditLink();
      }
    }


    public void setReplaceLinkVisible(boolean visible){

      if(_replaceLink != null){
        _replaceLinkVisible = visible;
        updateReplaceLink();
      }
    }


    /**
     * exclude and setVisible are set together so a hidden label also frees its grid row. There is
     * no null check, so this needs _dataTypeLabel to exist already.
     */
    public void setDataTypeVisible(boolean visible){
      ((GridData) _dataTypeLabel.getLayoutData()).exclude = !visible;
      _dataTypeLabel.setVisible(visible);
    }


    public void setReferencedByLinksVisible(boolean visible){
      if(_refByLinksPanel != null){
        _refByLinksVisible = visible;
        updateReferencedByLinksPanel();
      }
    }


    /**
     * Zero margins and one column. The top panel is created first, so it sits above the grid.
     */
    protected void init(){
      GridLayout layout = new GridLayout(1, true);
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      setLayout(layout);

      createTopPanel();
      createMainPanel();
    }


    protected boolean isProductSelection(){
      return _productSelection;
    }


    /**
     * Two columns: the replace link spans both, the name label shares a row with the right-aligned
     * edit link, and the type label and referenced-by panel span both.
     */
    protected void createTopPanel(){

      Composite panel = new Composite(this, SWT.NONE);
      panel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

      GridLayout layout = new GridLayout(2, false);
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      layout.horizontalSpacing = 6;
      layout.verticalSpacing = 6;
      panel.setLayout(layout);

      // replace link
      GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
      gd.horizontalSpan = 2;
      _replaceLink = new LinkLabel(panel, SWT.NONE);
      _replaceLink.setLayoutData(gd);
      _replaceLink.setText(RB.getStringResource(_productSelection ? "DataSelectionDetailsPanel.replaceLink.product.txt" : "DataSelectionDetailsPanel.replaceLink.claim.txt"));
      // Under either constructor _selection is still null here, so this call hides the link.
      updateReplaceLink();

      // name label
      gd = new GridData(SWT.FILL, SWT.TOP, true, false);
      gd.horizontalIndent = 2;
      _nameLabel = new Label(panel, SWT.WRAP | SWT.LEFT);
      _nameLabel.setLayoutData(gd);
      updateNameLabel();

      // edit link
      _editLink = new LinkLabel(panel, SWT.NONE);
      _editLink.setText(RB.getStringResource("DataSelectionDetailsPanel.editLink.txt"));
      _editLink.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));
      updateEditLink();

      // data type label
      gd = new GridData(SWT.FILL, SWT.TOP, true, false);
      gd.horizontalIndent = 2;
      gd.horizontalSpan = 2;
      _dataTypeLabel = new Label(panel, SWT.WRAP | SWT.LEFT);
      _dataTypeLabel.setLayoutData(gd);
      // The type label starts hidden and excluded; callers must call setDataTypeVisible(true) to
      // show it.
      setDataTypeVisible(false);
      updateDataTypeLabel();

      // referenced by links panel
      gd = new GridData();
      gd.horizontalIndent = 2;
      gd.horizontalSpan = 2;
      _refByLinksPanel = new DataFilterReferencedByLinksPanel(panel, SWT.NONE);
      _refByLinksPanel.setLayoutData(gd);

      updateReferencedByLinksPanel();
    }


    /**
     * Uses the no-name text when either the selection or its name is null. The name is then
     * formatted into the product or claim template.
     */
    private void updateNameLabel(){
      if(_nameLabel != null){
        String name = "";
        if(_selection != null &&  _selection.getName() != null){
          name = _selection.getName();
        }
        else {
          name = RB.getStringResource("DataSelectionDetailsPanel.noNameValue.txt");
        }

        String text;
        if(_productSelection){
          text = RB.getStringResource("DataSelectionDetailsPanel.nameLabel.product.fmt");
        }
        else {
          text = RB.getStringResource("DataSelectionDetailsPanel.nameLabel.claim.fmt");
        }

        _nameLabel.setText(AppUtil.format(text, name));
      }
    }


    /**
     * Same fallback pattern as the name label: the data type's toString, or the no-type text when
     * the selection or its type is null.
     */
    private void updateDataTypeLabel(){
      if(_dataTypeLabel != null){


        String text;
        if(_productSelection){
          text = RB.getStringResource("DataSelectionDetailsPanel.typeLabel.product.fmt");
        }
        else {
          text = RB.getStringResource("DataSelectionDetailsPanel.typeLabel.claim.fmt");
        }

        String type = "";
        if(_selection != null && _selection.getDataType() != null){
          type = _selection.getDataType().toString();
        }
        else {
          type = RB.getStringResource("DataSelectionDetailsPanel.noTypeValue.txt");
        }

        _dataTypeLabel.setText(AppUtil.format(text, type));
      }
    }


    /**
     * Two columns, attribute then selection. Zero spacing makes the BorderPanel cells touch, so
     * their borders form the table lines.
     */
    private void createMainPanel(){
      _mainPanel = new Composite(this, SWT.NONE);
      _mainPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

      GridLayout layout = new GridLayout(2, false);
      layout.marginHeight = 0;
      layout.marginWidth = 0;

      layout.horizontalSpacing = 0;
      layout.verticalSpacing = 0;
      _mainPanel.setLayout(layout);
    }


    private void updateReplaceLink(){
      if(_replaceLink != null){
        // Privilege is read from the application session each time, so a change in privileges
        // shows on the next refresh.
        boolean visible = _replaceLinkVisible && _selection != null && WarrantyAnalysisApplication.getInstance().getSessionInfo().getUserPrivs().isDataAdministrator();
        _replaceLink.setVisible(visible);
        ((GridData) _replaceLink.getLayoutData()).exclude = !visible;
      }
    }


    private void updateEditLink(){
      if(_editLink != null){
        // Unlike the replace link, editing is also withheld when the selection is not accessible.
        boolean visible = _editLinkVisible && _selection != null && WarrantyAnalysisApplication.getInstance().getSessionInfo().getUserPrivs().isDataAdministrator() && _selection.isAccessible();
        _editLink.setVisible(visible);
        ((GridData) _editLink.getLayoutData()).exclude = !visible;
      }
    }

    private void updateReferencedByLinksPanel(){
      if(_refByLinksPanel != null){
        // The panel is given the selection only when it will show, so while hidden it keeps
        // whatever filter it had before.
        boolean visible = _refByLinksVisible && _selection != null && _selection.isInFilterWorkspace();
        if(visible){
          _refByLinksPanel.setDataFilter(_selection);
        }
        _refByLinksPanel.setVisible(visible);
        // prevent the layout manager from being asked for the widget's size
        ((GridData) _refByLinksPanel.getLayoutData()).exclude = !visible;
      }
    }


    /**
     * Old cells are disposed first. Two headers and then two cells per row fill the two-column
     * grid left to right, row by row.
     */
    private void updateFields(List fields){
      Control[] children = _mainPanel.getChildren();
      for(int i = 0; i < children.length; i++){
        children[i].dispose();
      }

      // With no rows the headers get the bottom border, because no last row will draw it.
      createColumnHeader(RB.getStringResource("DataSelectionDetailsPanel.attrCol.txt"), true, fields.isEmpty());
      createColumnHeader(RB.getStringResource("DataSelectionDetailsPanel.selCol.txt"), false, fields.isEmpty());
      // add the rows
      for (Iterator iter = fields.iterator(); iter.hasNext();) {
        Object obj = iter.next();

        boolean valuesTruncated = false;

        // The last row's cells get a bottom border that closes the table.
        boolean lastRow = !iter.hasNext();
        if(obj instanceof InputField){
          InputField field = (InputField) obj;
          String attrValue = field.getLabel();
          String selValue = field.getCurrentValueString();

          // An empty value string shows the generic "all" text, and the row stays a plain cell
          // because valuesTruncated stays false.
          if(AppUtilShared.isEmpty(selValue)) {
             selValue = RB.getStringResource("DataSelectionDetailsPanel.allSelection.txt");
          }
          else {
           List selValues = field.getCurrentValues();

            // get the selected values count
            int nSelVals = selValues.size();
            if (field.getExclusionFlag()) {


              // A limit of Integer.MAX_VALUE means none is set. The total then comes from the
              // lookup table's row count or the number of possible values, and stays MAX_VALUE if
              // neither is available.
              int nMaxVals = field.getMaxCurrentValues();
              if (nMaxVals == Integer.MAX_VALUE) {
                LookupTableMetadata tableMeta = field.getLookupTable();
                if (tableMeta != null) {
                  nMaxVals = tableMeta.getPagination().getRowCount();
                } else if (!field.getPossibleValues().isEmpty()) {
                  nMaxVals = field.getPossibleValues().size();
                }

              }
              // the current values are the excluded ones; count the remaining values
              nSelVals = nMaxVals - nSelVals;
            }

            // Example: label "Model" with 4 chosen values, no range, and an attribute with no
            // search option; the label template is formatted with "Model" and "4". Ranges and
            // searches never get a count.
            if (   nSelVals > 0
                && RangeType.NONE.equals(field.getRangeType())
                && ((field instanceof DataSelectionAttribute
                    && ((DataSelectionAttribute) field).getCurrentSearchOption() == null)
                    || (field instanceof ProductBuildOption && ! ((ProductBuildOption) field).getKeepWhenNoCurrentValues())) ) {

              attrValue = AppUtil.format(RB.getStringResource("DataSelectionDetailsPanel.attrLabel.fmt"), attrValue, Integer.toString(nSelVals));
            }

            // The generated string is discarded; the call is made only for its truncation result,
            // while the cell shows getCurrentValueString.
            StringBuffer buf = new StringBuffer(selValue.length());
            valuesTruncated = InputFieldValueStringGenerator.getValueString(field.getType(), field.getRangeType(), field.getExclusionFlag(), field.getCurrentValues(), buf);
            buf.setLength(0);
            buf = null;
          }

          if(valuesTruncated) {
            // Truncated values make the attribute cell a link, which opens the full selections for
            // the field.
            LinkLabel attrSelsLink = createHyperlinkCell(true, lastRow);
            attrSelsLink.setText(attrValue);
            attrSelsLink.setToolTipText(RB.getStringResource("DataSelectionDetailsPanel.attrSelsLink.tip"));
            attrSelsLink.addSelectionListener(new SelectionAdapter(){
              public void widgetSelected(SelectionEvent e) {
                onAttributeSelectionsLinkSelected((LinkLabel) e.getSource());
              }
            });
            // Stores the field on the link so the shared handler can tell which row was clicked.
            attrSelsLink.setData(INPUT_FIELD_KEY, field);
          } else {
            createCell(attrValue, true, lastRow);
          }
          // The selection cell is always plain text, truncated or not.
          createCell(selValue, false, lastRow);

        }
        else if(obj.toString().equals(ALL_VALUE)){
          // Both texts depend on the product or claim flag set in setDataSelection.
          String attrValue = RB.getStringResource(_productSelection ? "DataSelectionDetailsPanel.allAttribute.product.txt" : "DataSelectionDetailsPanel.allAttribute.claim.txt");
          String selValue = RB.getStringResource(_productSelection ? "DataSelectionDetailsPanel.allSelection.product.txt" : "DataSelectionDetailsPanel.allSelection.claim.txt");

          createCell(attrValue, true, lastRow);
          createCell(selValue, false, lastRow);
        }
        else {
          // restricted access
          String attrValue = RB.getStringResource("DataSelection.restrictedAccess.attribute.txt");
          // The text keys for restricted rows are shared under the DataSelection prefix rather
          // than this panel's prefix.
          String selValue = RB.getStringResource("DataSelection.restrictedAccess.values.txt");

          // In these cells createCell adds the restricted-access icon to the right column, since
          // the selection is inaccessible.
          createCell(attrValue, true, lastRow);
          createCell(selValue, false, lastRow);
        }
      }
    }



    /**
     * Top border always, bottom only when the table has no rows, and left or right by column. The
     * casts below rely on BorderPanel having a GridLayout.
     */
    private void createColumnHeader(String label, boolean leftCol, boolean noRows){
      BorderPanel panel = new BorderPanel(_mainPanel, SWT.TOP | (noRows ? SWT.BOTTOM : SWT.NONE) | (leftCol ? SWT.LEFT : SWT.RIGHT) | SWT.TRAIL);
      panel.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
      panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      ((GridLayout) panel.getLayout()).marginHeight = 3;
      ((GridLayout) panel.getLayout()).marginWidth = 2;

      Label hdrLabel = new Label(panel, SWT.CENTER);
      hdrLabel.setText(label);

      GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
      // The height is one font line, so both headers match. The 100-pixel width hint keeps the two
      // grabbing columns at equal widths.
      gd.heightHint = computeHeaderHeight(hdrLabel);
      gd.widthHint = 100;
      hdrLabel.setLayoutData(gd);
    }



    /**
     * Measures the label's font line height; the GC is disposed right after reading, because SWT
     * graphics contexts hold native resources.
     */
    private int computeHeaderHeight(Label label){
      GC gc = new GC(label);
      int rval = gc.getFontMetrics().getHeight();
      gc.dispose();
      return rval;
    }


    private void createCell(String value, boolean leftCol, boolean lastRow){
      // icon is only visible in right column for restricted access
      boolean iconVisible =  !leftCol && _selection != null && !_selection.isAccessible();

      // Bottom border only on the last row. A two-column layout lets the icon sit left of the text
      // when both are present.
      BorderPanel panel = new BorderPanel(_mainPanel, SWT.TOP| (lastRow ? SWT.BOTTOM : SWT.NONE) | (leftCol ? SWT.LEFT | SWT.TRAIL : SWT.RIGHT));

      GridLayout layout = new GridLayout(2, false);
      layout.marginHeight = 2;
      layout.marginWidth = 4;
      panel.setLayout(layout);

      panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
      panel.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
      panel.setBackgroundMode(SWT.INHERIT_DEFAULT);
      if(iconVisible){
        Label iconLabel = new Label(panel, SWT.NONE);
        Image image = AppUtil.createAccessRestrictedImage();
        iconLabel.setImage(image);
      }


      // Wrapping plus the width hint lets long value lists grow the row downward instead of
      // widening the column.
      Label rowLabel = new Label(panel, SWT.WRAP);
      rowLabel.setText(value);
      GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
      gd.widthHint = 100;
      rowLabel.setLayoutData(gd);
   }



   /**
    * Same borders and colours as createCell but with a wrapping LinkLabel and no icon. The link is
    * returned bare; the caller sets text, tooltip, listener and data.
    */
   private LinkLabel createHyperlinkCell(boolean leftCol, boolean lastRow){
     BorderPanel panel = new BorderPanel(_mainPanel, SWT.TOP| (lastRow ? SWT.BOTTOM : SWT.NONE)| (leftCol ? SWT.LEFT | SWT.TRAIL : SWT.RIGHT));
     panel.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
     panel.setBackgroundMode(SWT.INHERIT_DEFAULT);

     panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

     ((GridLayout) panel.getLayout()).marginHeight = 2;
     ((GridLayout) panel.getLayout()).marginWidth = 4;

     LinkLabel rowLink = new LinkLabel(panel, SWT.WRAP);
     GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
     gd.widthHint = 100;
     rowLink.setLayoutData(gd);

     return rowLink;
   }

   /**
    * A missing field gives no command; otherwise a new InputFieldSelectionsCommand runs on each
    * click.
    */
   private void onAttributeSelectionsLinkSelected(LinkLabel link){
     InputField attribute = (InputField) link.getData(INPUT_FIELD_KEY);
     if(attribute != null){
       InputFieldSelectionsCommand cmd = new InputFieldSelectionsCommand(attribute);
       cmd.run();
     }
   }

}
