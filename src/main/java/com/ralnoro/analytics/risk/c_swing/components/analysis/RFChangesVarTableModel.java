/*
 * Builds a two-column browser table model whose rows are lists holding a variable type and then a
 * variable name. The type column shows a centred icon, with the type's localised text as tooltip,
 * through DisplayTypeTableRenderer and getLabelForVarType. Both of those draw on getVTEIcon and
 * getVTEText. Each column's renderer is then wrapped by addCellPadding, so every cell gets a
 * padding border from getPaddingBorder.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.BrowserModel;
import com.ralnoro.analytics.risk.c_swing.components.ImageCache;
import com.ralnoro.analytics.ui.NestedTableCellRenderer;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsObjectTableColumn;
import com.ralnoro.workspace.WsStringTableColumn;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Table model listing variables, each row showing the variable type icon
 * and the variable name.
 */
public class RFChangesVarTableModel extends BrowserModel implements RFChangesEnums
{
	/**
	 * Renderer for the type column; it reuses the label from the default renderer, but replaces
	 * its text with the type icon and tooltip.
	 */
	protected class DisplayTypeTableRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = -5535849675527528864L;

		/*
		 * (non-Javadoc)
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		                                               boolean hasFocus, int row, int column) 
		{
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// If the default component is not a JLabel, a new label is created instead; a value
			// that is not a VariableTypesEnum is shown as the All type.
			JLabel label = getLabelForVarType(((c instanceof JLabel) ? ((JLabel) c) : null),value,true);
			label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			return label;
		}
	}
	
	/**
	 * Maps the five listed types to metadata property keys and loads the icon through ImageCache;
	 * any other type, such as All, gets Blank.gif. An exception anywhere in the lookup, for
	 * example a null vte in the switch, makes the method return null.
	 */
	protected static Icon getVTEIcon(VariableTypesEnum vte)
	{
		ImageIcon icon=null;
		String iconKey=null;
		try
		{
			switch (vte)
			{
				case CounterParty :
					iconKey="COUNTERPARTY_VAR.icon";
					break;
				case Instrument :
					iconKey="TRANSFIELD_VAR.icon";
					break;
				case InstrumentArray :
					iconKey="TRANSFIELD_ARRAY_VAR.icon";
					break;
				case RiskFactor :
					iconKey="RFVAR_VAR.icon";
					break;
				case RiskFactorCurve :
					iconKey="RFCURVE_VAR.icon";
					break;
			}
			
			if(!StringUtility.isNullOrEmpty(iconKey))
			{
				icon=ImageCache.getIcon(MetaData.getProperty(iconKey));
				String description=getVTEText(vte);
				icon.setDescription(description);
			}
			else
			{
				icon=ImageCache.getIcon("Blank.gif");
			}
		}
		catch(Exception e)
		{
			//Ignore lookup failures
		}
		return icon;
	}
	
	protected static String getVTEText(VariableTypesEnum vte)
	{
		// For a type whose toString is RiskFactor the key becomes
		// ScenarioAnalysisVarChanges.varDisplayType.RiskFactor.label.txt, looked up against
		// ScenarioAnalysisVarChanges.
		String  	textKey=	"ScenarioAnalysisVarChanges.varDisplayType." + vte.toString() + ".label.txt";
		String 			text=	ResourceManager.getResource(ScenarioAnalysisVarChanges.class,textKey);
		return text;
	}
	
	protected String _useDefaultDescription=null;

	/** Column used to display the Icon for a particular table row.  */
	public static final int				TABLE_VAR_ICON_COLUMN                   = 0;
	/** Column used to display the Variable Name for a particular table row. */
	public static final int				TABLE_VAR_NAME_COLUMN                   = 1;
	
	/**
	 * Fills the given label, or a new one when null; the tooltip always gets the type text, while
	 * emptyText true leaves the visible text blank so only the icon shows.
	 */
	public static JLabel getLabelForVarType(JLabel loadThis,Object value,boolean emptyText)
	{
		RFChangesEnums.VariableTypesEnum vte=RFChangesEnums.VariableTypesEnum.All;
		if(value instanceof RFChangesEnums.VariableTypesEnum)
		{
			vte=(RFChangesEnums.VariableTypesEnum)value;
		}
		if(loadThis==null)
		{
			loadThis=new JLabel();
		}
		Icon icon=RFChangesVarTableModel.getVTEIcon(vte);
		loadThis.setIcon(icon);
		String s=getVTEText(vte);
		loadThis.setToolTipText(s);
		if(emptyText)
		{
			loadThis.setText("");
		}
		else
		{
			loadThis.setText(s);
		}
		return loadThis;
	}
	
	/**
	 * Wraps whatever renderer the column has now, so it must run after setCellRenderer; a later
	 * setCellRenderer call would drop the padding.
	 */
	protected void addCellPadding(WsAbstractTableColumn tcol)
	{
		TableCellRenderer currR=tcol.getCellRenderer();
		TableCellRenderer newR=new NestedTableCellRenderer(currR)
		{
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			                                               boolean hasFocus, int row, int column) 
			{
				Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				if(c instanceof JComponent)
				{
					Border currentBorder=((JComponent)c).getBorder();
					Border newBorder=getPaddingBorder(row);
					if(currentBorder!=null)
					{
						// Padding becomes the outer border and any existing border, such as a
						// focus border, stays inside it.
						newBorder=BorderFactory.createCompoundBorder(newBorder,currentBorder);
					}
					((JComponent)c).setBorder(newBorder);
				}
				return c;
			}
		};
		
		tcol.setCellRenderer(newR);
	}
	
	/**
	 * Hook that gets the row; by default every row gets 1 pixel top and bottom and 5 pixels left
	 * and right.
	 */
	protected Border getPaddingBorder(int row)
	{
		return BorderFactory.createEmptyBorder(1, 5, 1,5);
	}
	
	/**
	 * Initialize this column collection. This method should be called ONLY
	 * AFTER all relevant properties of the model have been initialized.
	 */
	public void buildTableColumnsStructure(){
		// Indexes 0 and 1 are filled below, so getColumnCreationCount must return at least 2.
		m_aColumns = new WsAbstractTableColumn[getColumnCreationCount()];
		
		m_aColumns[0] = new WsObjectTableColumn();
		m_aColumns[0].setModelIndex(0);
		m_aColumns[0].setName(" ");
		m_aColumns[0].setCellRenderer(new DisplayTypeTableRenderer());
		m_aColumns[0].setEditable(false);
		m_aColumns[0].setWidth(10);
		addCellPadding(m_aColumns[0]);

		m_aColumns[1] = new WsStringTableColumn(TABLE_VAR_NAME_COLUMN,
				ResourceManager.getResource(ScenarioAnalysisVarChanges.class,   
		                            "ScenarioAnalysisVarChanges.name.column.label.txt"),100);
		m_aColumns[1].setEditable(false);
		addCellPadding(m_aColumns[1]);
		// Width limits are set on the underlying Swing column after the wrapper is built with
		// width 100.
		TableColumn nameColumn=m_aColumns[1].getTableColumn();
		nameColumn.setMinWidth(30);
		nameColumn.setWidth(60);
	}
	
	/**
	 * Type first, then name, matching model indexes 0 and 1 of the columns built above.
	 */
	public List createEmptyTableRow(String name,VariableTypesEnum ofType)
	{
		List row=new ArrayList();
		row.add(ofType);
		row.add(name);
		return row;
	}
	
	public List<List> createEmptyTableRows(List<String> names,VariableTypesEnum ofType)
	{
		List<List> rows=new ArrayList<List>();
		
		for(int i=0;i< names.size();i++)
		{
			rows.add(createEmptyTableRow(names.get(i),ofType));
		}
		return rows;
	}

	/**
	 * Gives the same rows as createEmptyTableRows, built inline; a null names list throws
	 * NullPointerException at size().
	 */
	public List<List> createTableRows(List<String> names,VariableTypesEnum ofType)
	{
		List<List> rows=new ArrayList<List>();
		
		for(int i=0;i< names.size();i++)
		{
			List row=new ArrayList();
			row.add(ofType);
			row.add(names.get(i));
			rows.add(row);
		}
		return rows;
	}

	/**
	 * Must match the number of columns filled in buildTableColumnsStructure.
	 */
	public int getColumnCreationCount()
	{
		return 2;
	}
}
