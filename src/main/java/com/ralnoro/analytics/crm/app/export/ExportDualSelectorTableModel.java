package com.ralnoro.analytics.crm.app.export;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.IconHelper;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;

import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Table model for the Selected Items panel (right side) of the Export Dual Selector dialog.
 */
public class ExportDualSelectorTableModel extends MutableTableModel {

	/**
	 * Used only by the item renderer to turn icon paths into icons.
	 */
	private IconHelper _iconHelper;


	/** The column names. */
	public final String[] COL_NAMES = {
			"ExportDualSelector.table.itemCol.txt",             // COL_ITEM
			"ExportDualSelector.table.outputNameCol.txt",       // COL_OUTPUTNAME
			"ExportDualSelector.table.formatCol.txt",           // COL_FORMAT
			"ExportDualSelector.table.positionCol.txt",         // COL_POSITION
			"ExportDualSelector.table.typeCol.txt"              // COL_TYPE
	};

	/** The column widths. */
	public final int[] COL_WIDTHS = {
			150,                          // COL_ITEM
			100,                          // COL_OUTPUTNAME
			 75,                          // COL_FORMAT
			 75,                          // COL_POSITION
			 75                           // COL_TYPE
	};

	/** The column index for the 'Item' column. */
	public static final int COL_ITEM  = 0;

	/** The column index for the 'Output Name' column. */
	public static final int COL_OUTPUTNAME = 1;

	/** The column index for the 'Format' column. */
	public static final int COL_FORMAT = 2;

	/** The column index for the 'Position' column. */
	public static final int COL_POSITION = 3;

	/** The column index for the 'Type' column. */
	public static final int COL_TYPE = 4;


	/*
	 * Constructors
	 */
	  /**
	   * Constructs an empty table model.
	   */
	  public ExportDualSelectorTableModel(IconHelper iconHelper)
	  {
		  super();
		  _iconHelper = iconHelper;
	  }

	  /**
	   * Returns a new instance of the table cell renderer for the 'Item/Field' column.
	   * @return Returns the item cell renderer.
	   */
	  public TextCellRenderer getItemCellRenderer()
	  {
		  return new ItemRenderer();
	  }

	  /**
	   * Returns all {@link ExportDefinitionLineItemDO} objects stored in this model.
	   * @return Returns all {@link ExportDefinitionLineItemDO} objects stored in this model.
	   */
	  public List getExportDefinitionLineItems()
	  {
		 return getAllRows();
	  }

	  /**
	   * Sets a list of {@link ExportDefinitionLineItemDO} objects into this model.
	   * @param lineItems A list of {@link ExportDefinitionLineItemDO} objects.
	   */
	  public void setExportDefinitionLineItems(List lineItems)
	  {
		  // A null list is ignored and the current rows are kept.
		  if (lineItems != null)
		  {
			  setRowData(lineItems);
		  }
	  }

	  /*
	   * Overridden inherited methods from TableModel interface
	   */
	  /**
	   * @see javax.swing.table.TableModel#getColumnCount()
	   */
	  public int getColumnCount()
	  {
		  // The column count comes from COL_NAMES, so adding a column means extending COL_NAMES,
		  // COL_WIDTHS and the COL_* constants together.
		  return COL_NAMES.length;
	  }

	  /**
	   * @see javax.swing.table.TableModel#getColumnClass(int)
	   */
	  public Class getColumnClass(int columnIndex)
	  {
		  switch (columnIndex)
		  {
		  	    case COL_POSITION:
			  		return Integer.class;
			    default:
			  		return String.class;
		  }
	  }

	  /*
	   * (non-Javadoc)
	   * @see javax.swing.table.TableModel#setValueAt(java.lang.Object,
	   *      int, int)
	   */
	  public void setValueAt(Object value, int rowIndex, int columnIndex)
	  {
		  // Out-of-range rows and null values are ignored. COL_TYPE has no case, so writes to it
		  // do nothing.
		  if ((rowIndex < 0) || (rowIndex >= getRowCount()) ||
		      (value == null))
		  {
			  return;
		  }

		  ExportDefinitionLineItemDO row = (ExportDefinitionLineItemDO)getRowObject(rowIndex);

          String stringValue = value.toString();
		  switch (columnIndex)
		  {
		  case COL_ITEM:
			  // Key text and row name are set together so the label shown and the key stay in
			  // step; this column is editable only for text fields.
			  row.getExportFieldKey().setText(stringValue);
	      	  row.setName(stringValue);
		  	  break;
		  case COL_OUTPUTNAME:
      		  row.setOutputColumnName(stringValue);
			  break;
		  case COL_FORMAT:
      		  row.setFormat(stringValue);
			  break;
		  case COL_POSITION:
              // A non-numeric string throws NumberFormatException from parseInt.
              row.setFieldPosition(Integer.parseInt(stringValue));
			  break;
		  }
	  }

	  /**
	   * {@inheritDoc}
	   */
	  public Object getColumnValue(Object rowObject, int col)
	  {
		  Object retVal = null;
		  ExportDefinitionLineItemDO lineItem = (ExportDefinitionLineItemDO)rowObject;
		  switch (col)
		  {
		    case COL_ITEM:
			  retVal = lineItem.getName();
			  break;
	        case COL_OUTPUTNAME:
	      	  retVal = lineItem.getOutputColumnName();
	          break;
	        case COL_FORMAT:
	            retVal = lineItem.getFormat();
	      	  break;
	        case COL_POSITION:
	        	// Zero and negative positions show as an empty cell.
	        	if (lineItem.getFieldPosition() > 0)
	        	{
	        	   try
	        	   {
	        		   retVal = Integer.toString(lineItem.getFieldPosition());
	        	   }
	        	   catch (Exception ignore)
	        	   {
	        	   }
	        	}
	      	 break;
	        case COL_TYPE:
	          retVal = getTypeLabel(lineItem.getExportFieldKey());
	          break;
		  }
		  return retVal;
	  }

	  /**
	   * @see javax.swing.table.TableModel#getColumnName(int)
	   */
	  public String getColumnName(int column)
	  {
		  // COL_NAMES is indexed by the COL_* constants, so its order must match them, as must
		  // COL_WIDTHS. An index outside 0-4 throws ArrayIndexOutOfBoundsException.
		  return AppResources.getResource(COL_NAMES[column]);
	  }

	  /*
	   * (non-Javadoc)
	   * @see javax.swing.table.TableModel#isCellEditable(int, int)
	   */
	  public boolean isCellEditable(int rowIndex, int columnIndex)
	  {
		  // Item is editable only for text fields, the Type column never.
		  boolean rval = false;
		  switch (columnIndex)
		  {
		    case COL_ITEM:
		    	ExportDefinitionLineItemDO lineItem = (ExportDefinitionLineItemDO) getRowObject(rowIndex);
		    	if (lineItem.getExportFieldKey().isFieldText())
		    	{
		    		rval = true;
		    	}
		    	break;
	        case COL_OUTPUTNAME:
	      	  rval = true;
	          break;
	        case COL_FORMAT:
	      	  rval = true;
	      	  break;
	        case COL_POSITION:
	      	  rval = true;
	      	  break;
	        default:
	      	  rval = false;
	          break;
		  }
		  return rval;
	  }

	  /*
	   * Overridden methods from the superclass.
	   */
	  /**
	   * Converts a selected row in the left panel of the Export Dual Selector dialog
	   * into an {@link ExportDefinitionLineItemDO} object.
	   * @see com.ralnoro.analytics.crm.app.table.MutableTableModel#convertRowData(java.lang.Object)
	   */
	  protected Object convertRowData(Object rowData)
	  {
		  Object obj = rowData;
		  // Only tree paths from the left panel are turned into line items; any other object is
		  // stored unchanged.
		  if (rowData instanceof TreePath)
		  {
	          obj = createLineItem((TreePath)rowData);
		  }
		  return obj;
	  }

	  /**
	   * Retrieves the type label for the specified {@link ExportFieldKeyDO} object.
	   * @param key The {@link ExportFieldKeyDO} object.
	   * @return Returns the type label.
	   */
	  private String getTypeLabel(ExportFieldKeyDO key)
	  {
		  String rval = "";
		  if (key != null)
		  {
			  // Data types not listed here show the string label; a null key shows an empty label.
			  switch (key.getDataType())
			  {
			    case 0:
			    case 3:
			    case 5:
			    case 7:
				  rval = AppResources.getResource("ExportDualSelector.table.type.numeric.txt");
                  break;
			    case 2:
			    case 9:
				  rval = AppResources.getResource("ExportDualSelector.table.type.boolean.txt");
                  break;
			    case 4:
			    case 8:
				  rval = AppResources.getResource("ExportDualSelector.table.type.date.txt");
                  break;
			    default:
				  rval = AppResources.getResource("ExportDualSelector.table.type.string.txt");
                  break;
			  }
		  }
		  return rval;
	  }
	  /**
	   * Creates an {@link ExportDefinitionLineItemDO} object based on the user object
	   * stored in the tree's node specified by the treePath parameter.
	   * @param treePath The tree path whose last node holds the selected user object.
	   * @return Returns an instance of {@link ExportDefinitionLineItemDO}.
	   */
	  private ExportDefinitionLineItemDO createLineItem(TreePath treePath)
	  {
		  ExportDefinitionLineItemDO lineItem = null;
		  DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();
		  Object leaf = treeNode.getUserObject();
		  ExportFieldKeyDO key = null;

          if (leaf instanceof PropInfo)
		  {
              PropInfo prop = (PropInfo)leaf;
              key = new ExportFieldKeyDO(prop);
      		  lineItem = new ExportDefinitionLineItemDO();

              lineItem.setOutputColumnName(getBaseOutputColumnName(prop.getDefaultExportColumnName(), treeNode));
		  }
          else if (leaf instanceof TreeFieldInfo)
		  {
        	  lineItem = new ExportDefinitionLineItemDO();

    		  TreeFieldInfo treeFieldInfo = (TreeFieldInfo)leaf;
    		  FieldInfoDO fieldInfo = treeFieldInfo.getFieldInfoDO();

              // determine what kind of field info we have
              if (treeFieldInfo.getParent() instanceof CheckListItemDO)
    		  {
                  //It's a custom detail field

                  CheckListItemDO checkList = (CheckListItemDO)treeFieldInfo.getParent();
                  key = new ExportFieldKeyDO((CampaignDefinitionDO)treeFieldInfo.getGrandParent(), checkList, fieldInfo);

              	  // Name is "<label>[ - link text] - <checklist label> - <custom detail> -
              	  // <campaign>". The output column is validated after the suffix is added, e.g.
              	  // "Budget" on a label node gives "Budget_TEXT_CHECDET" before validation.
              	  StringBuffer name = new StringBuffer(getBaseLineItemName(fieldInfo.getDisplayLabel(), treeNode));
    		      name.append(" - ").append(checkList.getLabel());
    		      name.append(" - ").append( AppResources.getResource("ExportDualSelector.table.customDetailLabel.txt") );
    		      name.append(" - ").append( AppResources.getResource("ExportDualSelector.table.campaignLabel.txt") );

                  lineItem.setName(name.toString());
                  lineItem.setOutputColumnName(ExportHelper.makeValidOutputColumnName(getBaseOutputColumnName(fieldInfo.getDisplayLabel(), treeNode) + "_CHECDET"));
    		  }
              else if (treeFieldInfo.getParent() instanceof CampaignDefinitionDO)
    		  {
                  //It belongs directly to the campaign
            	  key = new ExportFieldKeyDO((CampaignDefinitionDO)treeFieldInfo.getParent(), fieldInfo);

              	  StringBuffer name = new StringBuffer(getBaseLineItemName(fieldInfo.getDisplayLabel(), treeNode));
    		      name.append(" - ").append( AppResources.getResource("ExportDualSelector.table.customDetailLabel.txt") );
    		      name.append(" - ").append( AppResources.getResource("ExportDualSelector.table.campaignLabel.txt") );

                  lineItem.setName(name.toString());
                  lineItem.setOutputColumnName(ExportHelper.makeValidOutputColumnName(getBaseOutputColumnName(fieldInfo.getDisplayLabel(), treeNode) + "_CAMPDET"));
    		  }
    		  else if (treeFieldInfo.getParent() instanceof CommunicationDefinitionDO)
    		  {
                  //It belongs to the communication definition
                  key = new ExportFieldKeyDO((CommunicationDefinitionDO)treeFieldInfo.getParent(), fieldInfo);

	              StringBuffer name = new StringBuffer(getBaseLineItemName(fieldInfo.getDisplayLabel(), treeNode));
			      name.append(" - ").append( AppResources.getResource("ExportDualSelector.table.customDetailLabel.txt") );
			      name.append(" - ").append( AppResources.getResource("ExportDualSelector.table.communicationLabel.txt") );

			      lineItem.setName(name.toString());
    		      lineItem.setOutputColumnName(ExportHelper.makeValidOutputColumnName(getBaseOutputColumnName(fieldInfo.getDisplayLabel(), treeNode) + "_COMMDET"));
    		  }
    		  else if (treeFieldInfo.getParent() instanceof TreatmentUserObject)
    		  {
                  //Treatment
                  TreatmentDO treatment = ((TreatmentUserObject)treeFieldInfo.getParent()).getTreatment();
                  key = new ExportFieldKeyDO(treatment, fieldInfo);

              	  StringBuffer name = new StringBuffer(getBaseLineItemName(fieldInfo.getDisplayLabel(), treeNode));
                  // The treatment part of the name follows the application setting: display name
                  // or display code.
                  if (AppHelper.useNameForTreatments())
                  {
                       name.append(" - ").append(treatment.getDisplayName());
                  }
                  else
                  {
                       name.append(" - ").append(treatment.getDisplayCode());
                  }
    		      name.append(" - ").append( AppResources.getResource("ExportDualSelector.table.customDetailLabel.txt") );
    		      name.append(" - ").append( AppResources.getResource("ExportDualSelector.table.packageLabel.txt") );
            	  lineItem.setName(name.toString());
                  lineItem.setOutputColumnName(ExportHelper.makeValidOutputColumnName(getBaseOutputColumnName(fieldInfo.getDisplayLabel(), treeNode) + "_PACKDET"));
    		  }
        	  else
    		  {
        		 if (fieldInfo.getName().equals("Today's Date"))
        		 {
            		 lineItem = new ExportDefinitionLineItemDO();
                     try
                     {
                         PropInfo p = new PropInfo("7", "Today's Date");
                         key = new ExportFieldKeyDO(p);
                     }
                     catch (ApplicationException ae)
                     {
                         throw new IllegalStateException("Error creating PropInfo for Today's Date.");
                     }

                     // Today's Date starts with no suffix, so the first one keeps the bare label
                     // and column name and later ones become "...2", "...3".
                     String suffix = getUniqueFieldSuffix(fieldInfo.getDisplayLabel(), fieldInfo.getColumnName(), false);
            		 lineItem.setName(fieldInfo.getDisplayLabel() + suffix);
                     lineItem.setOutputColumnName(fieldInfo.getColumnName() + suffix);
        		 }
        		 else
        		 {
            		 lineItem = new ExportDefinitionLineItemDO();

                     // A plain field always gets a number, so the first one added is "Label1" /
                     // "COL1". The key is built from the suffixed name below, so it must come
                     // after setName.
                     String suffix = getUniqueFieldSuffix(fieldInfo.getDisplayLabel(), fieldInfo.getColumnName(), true);
                     lineItem.setName(fieldInfo.getDisplayLabel() + suffix);
                     lineItem.setOutputColumnName(fieldInfo.getColumnName() + suffix);
                     key = new ExportFieldKeyDO(lineItem.getName());
        		 }
    		  }
		  }
	          else if (leaf instanceof VarInfoDO)
		  {
        	  VarInfoDO varInfo = (VarInfoDO)leaf;
        	  key = new ExportFieldKeyDO(new VarRefDO(varInfo));

        	  lineItem = new ExportDefinitionLineItemDO();
        	  lineItem.setName(createVarInfoLabel(varInfo));
        	  lineItem.setFormat(varInfo.getSasFormat());

        	  // The SAS name is used as it stands when present; only the fallback display name is
        	  // run through makeValidOutputColumnName.
        	  lineItem.setOutputColumnName(varInfo.getSasName() == null ? ExportHelper.makeValidOutputColumnName(varInfo.getName()) : varInfo.getSasName());
		  }
          else if (leaf instanceof FieldInfoTagDO)
          {
        	  FieldInfoTagDO tag = (FieldInfoTagDO)leaf;
        	  lineItem = new ExportDefinitionLineItemDO();

        	  CustomDetailTagsTreeNode parentNode = CustomDetailTagsTreeNode.getParentTagNode(treeNode);
        	  // Only the contexts "campaign", "communication" and "package" are accepted; any
        	  // other ends in the IllegalStateException below.
        	  if (parentNode.getContext().equals("campaign"))
        	  {
            	  key = new ExportFieldKeyDO("CAMPAIGN_TAG", tag);

              	  StringBuffer name = new StringBuffer(getBaseLineItemName(tag.getName(), treeNode));
        	      name.append(" - ").append( AppResources.getResource("ExportDualSelector.table.customDetailTagLabel.txt") );
        	      name.append(" - ").append( AppResources.getResource("ExportDualSelector.table.campaignLabel.txt") );

    		      lineItem.setName(name.toString());
        	      lineItem.setOutputColumnName(ExportHelper.makeValidOutputColumnName(getBaseOutputColumnName(tag.getName(), treeNode) + "_CAMPTAG"));
        	  }
        	  else if (parentNode.getContext().equals("communication"))
              {
            	  key = new ExportFieldKeyDO("COMM_TAG", tag);

              	  StringBuffer name = new StringBuffer(getBaseLineItemName(tag.getName(), treeNode));
        	      name.append(" - ").append( AppResources.getResource("ExportDualSelector.table.customDetailTagLabel.txt") );
        	      name.append(" - ").append( AppResources.getResource("ExportDualSelector.table.communicationLabel.txt") );

    		      lineItem.setName(name.toString());
        	      lineItem.setOutputColumnName(ExportHelper.makeValidOutputColumnName(getBaseOutputColumnName(tag.getName(), treeNode) + "_COMMTAG"));
              }
        	  else if (parentNode.getContext().equals("package"))
              {
            	  key = new ExportFieldKeyDO("TREATMENT_TAG", tag);

              	  StringBuffer name = new StringBuffer(getBaseLineItemName(tag.getName(), treeNode));
        	      name.append(" - ").append( AppResources.getResource("ExportDualSelector.table.customDetailTagLabel.txt") );
        	      name.append(" - ").append( AppResources.getResource("ExportDualSelector.table.packageLabel.txt") );

    		      lineItem.setName(name.toString());
        	      lineItem.setOutputColumnName(ExportHelper.makeValidOutputColumnName(getBaseOutputColumnName(tag.getName(), treeNode) + "_PACKTAG"));
              }
        	  else
        	  {
        		  throw new IllegalStateException("Invalid tag context: "+parentNode.getContext());
        	  }
          }

          //Check if we have a linkUDF that we should add to the line item
		  if (treeNode instanceof LinkDOTreeNode)
		  {
	          LinkDOTreeNode linkNode = (LinkDOTreeNode)treeNode;
	          key.setLinkType(linkNode.getLinkType());
		  }

		  if (lineItem != null)
		  {
			  lineItem.setExportFieldKey(key);

			  //Did we forget to set it up?
		      if (lineItem.getName().equals(""))
              {
            	  StringBuffer label = new StringBuffer();
            	  if (key.isFieldCampaignDOInfo())
            	  {
        		      label.append(getBaseLineItemName(key.getPropInfo().getLabel(), treeNode)).append(" - ");
            		  label.append(AppResources.getResource("ExportDualSelector.table.campaignLabel.txt"));
            	  }
            	  else if (key.isFieldCommunicationDOInfo())
            	  {
                      // Communication fields listed for optimize export are labelled as
                      // optimization fields; the same test picks the icon in getLineItemIconPath.
                      List<String> optimizeList = CommunicationDO.getFieldsAvailableForOptimizeExport();

                      if (optimizeList.contains(key.getPropInfo().getName()))
                      {
            		      label.append(getBaseLineItemName(key.getPropInfo().getLabel(), treeNode)).append(" - ");
                		  label.append(AppResources.getResource("ExportDualSelector.table.optimizationLabel.txt"));
                      }
                      else
                      {
            		      label.append(getBaseLineItemName(key.getPropInfo().getLabel(), treeNode)).append(" - ");
                		  label.append(AppResources.getResource("ExportDualSelector.table.communicationLabel.txt"));
                      }
            	  }
            	  else if (key.isFieldCellDOInfo())
            	  {
        		      label.append(getBaseLineItemName(key.getPropInfo().getLabel(), treeNode)).append(" - ");
            		  label.append(AppResources.getResource("ExportDualSelector.table.cellLabel.txt"));
            	  }
            	  else if (key.isFieldTreatmentPackageInfo())
            	  {
        		      label.append(getBaseLineItemName(key.getPropInfo().getLabel(), treeNode)).append(" - ");
            		  label.append(AppResources.getResource("ExportDualSelector.table.packageLabel.txt"));
            	  }

                  lineItem.setName(label.toString());
              }
		  }
		  return lineItem;
	  }

	  /**
	   * If {@link DefaultMutableTreeNode} node is instance of {@link LinkDOTreeNode} then
	   * returns the DisplayLabel with the ' - linkUDF label' or ' - linkUDF link' appended
	   * to it.
	   * @param node The MutableTreeNode to test if it is a linkUDF or not.
	   * @return Returns the label or the label plus ' - linkUDF label' or ' - linkUDF link'
	   * if it is a linkUDF.
	   */
      private String getBaseLineItemName(String label, DefaultMutableTreeNode node)
      {
    	  String rval = label;
          if (node instanceof LinkDOTreeNode)
    	  {
    		  // A link UDF node adds the link-label text or the link text; any other node returns
    		  // the label unchanged.
    		  if (((LinkDOTreeNode)node).isLabel())
    		  {
    			  rval = rval +" - "+AppResources.getResource("ExportDualSelector.table.linkUDF.label.txt");
    		  }
    		  else if (((LinkDOTreeNode)node).isLink())
    		  {
    			  rval = rval +" - "+AppResources.getResource("ExportDualSelector.table.linkUDF.link.txt");
    		  }
    	  }
    	  return rval;
      }

	  /**
	   * Checks if {@link DefaultMutableTreeNode} node is instance of {@link LinkDOTreeNode}
	   * and then returns as the output column name either [label]_TEXT or [label]_LINK if it
	   * is indeed a linkUDF.
	   * @param node The MutableTreeNode to test if it is a linkUDF or not.
	   * @return Returns [label]_TEXT or [label]_LINK if it is a linkUDF
	   * or just the [label].
	   */
      private String getBaseOutputColumnName(String label, DefaultMutableTreeNode node)
      {
    	  String rval = label;
          if (node instanceof LinkDOTreeNode)
    	  {
    		  // E.g. "Budget" becomes "Budget_TEXT" on a label node, "Budget_LINK" on a link node.
    		  if (((LinkDOTreeNode)node).isLabel())
    		  {
    			  rval = rval + "_TEXT";
    		  }
    		  else if (((LinkDOTreeNode)node).isLink())
    		  {
    			  rval = rval + "_LINK";
    		  }
    	  }
    	  return rval;
      }

	  /**
	   * Gets a unique string to be appended to a field and its output column name
	   * if that label already exists from a similar fieldName or were the column
	   * name exists already.
	   * @param fieldName The field name to incorporate into the unique and incremental label.
	   * @param columnName The column name to incorporate as well as compare against the entire
	   * row data to check for uniqueness.
	   * @param useSuffixForFirstField Use a unique number suffix for the first field looked up.
	   * @return Returns a unique, and incremental, suffix to append to the fieldName
	   * if the fieldName already exists in the list of row data.
	   */
	  private String getUniqueFieldSuffix(String fieldName, String columnName, boolean useSuffixForFirstField)
	  {
		  String suffix = useSuffixForFirstField ? "1" : "";
		  int rowCount = getRowCount();
		  boolean unique = false;
		  // Each pass rescans every row from the start, so the loop ends only when one full pass
		  // finds no row clashing case-insensitively with fieldName+suffix (by name or key field
		  // name) or columnName+suffix. With no rows, the starting suffix is returned at once.
		  while (!unique && rowCount > 0)
		  {
			  for (int index = 0; index < rowCount; index++)
			  {
				  ExportDefinitionLineItemDO lineItem = (ExportDefinitionLineItemDO)getRowObject(index);
				  if (lineItem.getName().equalsIgnoreCase(fieldName+suffix) ||
					  lineItem.getExportFieldKey().getFieldName().equalsIgnoreCase(fieldName+suffix)  ||
					  lineItem.getOutputColumnName().equalsIgnoreCase(columnName+suffix))
				  {
					  // The suffix never becomes "1" on a clash: "" goes to "2". With rows "Age"
					  // and "Age2", a call starting at "" returns "3"; a call starting at "1" with
					  // only "Age1" present returns "2".
					  if (suffix.equals(""))
					  {
						  suffix = "2";
					  }
					  else
					  {
						  suffix = Integer.toString(Integer.parseInt(suffix)+1);
					  }
				      break;
				  }
				  else if (index == rowCount-1)
				  {
					  unique = true;
				  }
			  }
		  }
		  return suffix;
	  }


	  /*
	   * Inner Classes
	   */
	  /**
	   * Renderer for the 'Item' column in the 'Selected Items' table.
	   */
	  private class ItemRenderer extends TextCellRenderer
	  {
		  /**
		   * Constructs a new renderer for the 'Item' column.
		   */
		  public ItemRenderer()
		  {
			  super();
			  setEditableCellsMarked(true);
		  }

		  /*
		   * (non-Javadoc)
		   * @see com.ralnoro.analytics.crm.app.table.MutableTableCellRenderer#getTableCellRendererComponent(
		   *          javax.swing.JTable, java.lang.Object, boolean,
		   *          boolean, int, int)
		   */
		  public Component getTableCellRendererComponent(JTable table, Object value,
		      boolean isSelected, boolean hasFocus, int row, int column)
		  {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            //lookup our row object based on the selected row
		    ExportDefinitionLineItemDO lineItem = (ExportDefinitionLineItemDO)getRowObject(row);
            String iconPath = getLineItemIconPath(lineItem);
			// The renderer instance is reused for every cell, so the icon has to be cleared when
			// there is none, or the last row's icon would remain.
			if (iconPath!=null)
			{
				Icon icon = _iconHelper.getIcon(iconPath);
				setIcon(icon);
			}
			else
			{
				setIcon(null);
			}

			return this;
		  }
	  }

	  /**
	   * Retrieves an icon relative path to be used to show an icon for the specified
	   * {@link ExportDefinitionLineItemDO}.
	   * @param lineItem The {@link ExportDefinitionLineItemDO} object to retrieve the
	   * icon for.
	   * @return Returns the relative path to an icon for the {@link ExportDefinitionLineItemDO}
	   * or null if not found.
	   */
	  private String getLineItemIconPath(ExportDefinitionLineItemDO lineItem)
	  {
          String iconPath = null;
          ExportFieldKeyDO key = lineItem.getExportFieldKey();
          if (key != null)
          {
              // The order of these tests decides the icon: a database field is checked first, and
              // a link-type key gets the link icon before its campaign, communication or other
              // kind is looked at. No match leaves null, which clears the icon.
              if (key.isFieldDB())
              {
                  //[Variable Type]
                  VarRefDO var = key.getVarRefDO();

                  // A "Date" type shows the date icon, a discrete variable the category icon,
                  // anything else the ruler icon.
                  if (var.getType().equals("Date"))
                  {
                      iconPath = ExportIcons.DATE_ICONPATH;
                  }
                  else if (var.isDiscrete())
                  {
                      iconPath = ExportIcons.CATEGORY_ICONPATH;
                  }
                  else
                  {
                      iconPath = ExportIcons.RULER_ICONPATH;
                  }

              }
              else if ("linkTypeLink".equals(key.getLinkType()))
              {
            	  //Handle any Link UDFs
            	  iconPath = ExportIcons.LINK_ICONPATH;
              }
              else if (key.isFieldCampaignDOInfo())
              {
                  //[PropInfo]
                  iconPath = ExportIcons.CAMPAIGN_ICONPATH;
              }
              else if (key.isFieldCommunicationDOInfo())
              {
            	  List<String> optimizeList = CommunicationDO.getFieldsAvailableForOptimizeExport();
            	  if (optimizeList.contains(key.getPropInfo().getName()))
            	  {
            		  iconPath = ExportIcons.OPTIMIZATION_ICONPATH;
            	  }
            	  else
            	  {
                      iconPath = ExportIcons.COMM_ICONPATH;
            	  }
              }
              else if (key.isFieldCellDOInfo())
              {
                  iconPath = ExportIcons.CELL_ICONPATH;
              }
              else if (key.isFieldTreatmentPackageInfo())
              {
                  iconPath = ExportIcons.TREATMENT_ICONPATH;
              }
              else if (key.isFieldUDF())
              {
            	  iconPath = ExportIcons.UDF_ICONPATH;
              }
              else if (key.isFieldTag())
              {
            	  iconPath = ExportIcons.TAG_ICONPATH;
              }
              else if (key.isFieldText())
              {
            	  iconPath = ExportIcons.TEXT_ICONPATH;
              }
              else if (key.isFieldExportTodaysDate())
              {
            	  iconPath = ExportIcons.TODAY_ICONPATH;
              }
          }
          return iconPath;
	  }


	  /**
	   * Computes the variable label using the {@link VarInfoDO} name
	   * and the {@link DataPatternDO}'s label(s).
	   * @param varInfo The {@link VarInfoDO} to compute the label of
	   * the variable from.
	   * @return Returns the label of the {@link VarInfoDO} computed from
	   * the {@link VarInfoDO} name and its {@link DataPatternDO}'s label(s).
	   */
      private String createVarInfoLabel(VarInfoDO varInfo)
      {
    	  //Create the label
          StringBuffer label = new StringBuffer(varInfo.getName());
          // Walks up the data pattern chain: variable "Age" in pattern "Demo" under "Customer"
          // gives "Age - Demo - Customer".
          DataPatternDO parent = varInfo.getDataPattern();
          while (parent != null)
          {
        	  label.append(" - ").append(parent.getName());
        	  parent = parent.getParent();
          }
          return label.toString();
      }

}
