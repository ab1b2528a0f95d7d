/*
 * Shows input data templates in a multi-column SWT table, one column per template field, sortable
 * by column. The constructor builds the table and its columns first. It then attaches header
 * listeners, a sorter with one comparator per column, a content provider over an ArrayList, a
 * label provider, and paint, erase, hover and mouse-down listeners that share one TableMetadata.
 * The content provider keeps the list the viewer uses as input, so its add, remove and update
 * calls edit that list and then refresh the viewer. Column index is the shared key: the comparator
 * array position, the label switch case and the column-8 click test must all agree.
 */
package com.ralnoro.analytics.mo.inputdatatemplate.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.TableCellRendererUtil;
import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemHoverListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemPaintListener;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * A JFace viewer bound to its own SWT table. Elements are InputDataTemplate objects, and each
 * visible column maps to one template getter by its index.
 */
public class InputDataTemplateTableViewer extends TableViewer {
	/**
	 * Localized label shown in column 8 when a template has selected customer attribute columns.
	 * It is the text a user clicks to open the selected-columns dialog.
	 */
	public static final String VIEW = Messages.InputDataTemplateTableViewer_INPUT_DATA_TEMP_TBL_VIEWER_VIEW_txt;
	
	/**
	 * Order matters here. Columns must exist before addTableHeaderListener walks them, and the
	 * sorter must be set before setModel calls sortByName, which casts getSorter() to
	 * TableViewerSorter.
	 */
	public InputDataTemplateTableViewer(final Composite parent) {
		super(createTable(parent));
		
		// Column properties use the same name array as the column headers, so property index and
		// column index line up.
		this.setColumnProperties(InputDataTemplateTableViewerConstants.COLUMN_NAMES);
		// Hash lookup lets the viewer find rows by element equality and hash rather than by a
		// linear search on each refresh.
		this.setUseHashlookup(true);

		addTableHeaderListener();

        // The comparator array is indexed by column, so the sorter can pick the comparator for
        // whichever header was clicked.
        Comparator[] comparators = createComparators();
        
        // Create a sorter
        TableViewerSorter sorter = new TableViewerSorter(this.getTable(), comparators);
        this.setSorter(sorter);
		
		// Starts with an empty list so the viewer has valid input before setModel supplies real
		// data.
		ArrayList model = new ArrayList();
		this.setContentProvider(new TableContentProvider(model, this));
		
		this.setLabelProvider(new TableLabelProvider());
		// setInput after setContentProvider: the viewer asks the provider for elements as soon as
		// input is set.
		this.setInput(model);

		// A single metadata object, built from the same per-column constant arrays as the columns,
		// is shared by the paint and hover listeners so both see identical widths, alignments,
		// types and tooltips.
		TableMetadata tableMetadata = new TableMetadata(   InputDataTemplateTableViewerConstants.COLUMN_WIDTHS,
				InputDataTemplateTableViewerConstants.COLUMN_ALIGNMENTS,
				InputDataTemplateTableViewerConstants.COLUMN_TYPES, 
				InputDataTemplateTableViewerConstants.COLUMN_TOOLTIPS);
		
		this.getTable().addListener(SWT.PaintItem, new TableRowItemPaintListener(tableMetadata));
		this.getTable().addListener(SWT.EraseItem, new TableRowItemEraseListener());
		
		
	    // Mouse-down handling is what turns column 8 into a clickable link; the hover listener
	    // works off the same table and metadata.
	    this.getTable().addListener(SWT.MouseDown, new SelectedCustomerColumnsTableCellSelectionListener(this.getTable()));
	    this.getTable().addListener(SWT.MouseHover, new TableRowItemHoverListener(this.getTable(), tableMetadata));
	}

	/**
	 * Replaces the whole data set. A new provider is made around the given list, so any provider
	 * reference fetched before this call still points at the old list; callers must re-read
	 * getContentProvider() before using add, remove or update. Rows always come back sorted by
	 * name afterwards.
	 */
	public void setModel(ArrayList model) {
		this.setContentProvider(new TableContentProvider(model, this));
		this.setInput(model);
		
		// Sorting runs after setInput so the new rows are the ones ordered.
		sortByName();
	}
	
	/**
	 * Static because it runs inside the super(...) argument, before the instance exists, and so
	 * cannot use instance members.
	 */
	private static Table createTable(Composite parent) {
		// MULTI allows several rows to be selected at once; FULL_SELECTION highlights the whole
		// row rather than only the first cell.
		Table table = new Table(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);		
		
		// Each constant array (names, alignments, widths) must have at least as many entries as
		// COLUMN_NAMES, or indexing throws.
		for (int i = 0; i < InputDataTemplateTableViewerConstants.COLUMN_NAMES.length; i++) {
			TableColumn column = new TableColumn(table, InputDataTemplateTableViewerConstants.COLUMN_ALIGNMENTS[i]);

			column.setText(InputDataTemplateTableViewerConstants.COLUMN_NAMES[i]);
			column.setWidth(InputDataTemplateTableViewerConstants.COLUMN_WIDTHS[i]);

			// Column 0 holds no text (the label provider returns an empty string for it and its
			// comparator treats all rows as equal), so its width is kept fixed.
			if (i == 0) {
				column.setResizable(false);
			}
		}
		
		return table;
	}
	
	/**
	 * Registers one header adapter per column, passing the column index so the click can be
	 * matched to that index in the comparator array.
	 */
	private void addTableHeaderListener() {
		Table table = this.getTable();

		for (int i = 0, n = table.getColumnCount(); i < n; i++) {
			TableColumn column = table.getColumn(i);

			column.addSelectionListener(new TableHeaderSelectionAdapter(this, i, column));
		}
	}

	/**
	 * Builds one comparator per table column. Every comparator except the dummy casts both
	 * arguments to InputDataTemplate, and the string ones compare through Collator.getInstance(),
	 * giving default-locale ordering rather than raw char order.
	 */
	private static Comparator[] createComparators() {
        // Placeholder for column 0: it reports every pair as equal, so choosing that column
        // imposes no order.
        Comparator dummyComparator = new Comparator() {
        	public int compare(Object o1, Object o2) {	
        		return 0;
        	}
        };
        
		// Compares by getName; this is the order setModel restores through sortByName.
		Comparator nameComparator = new Comparator() {
			
        	public int compare(Object o1, Object o2) {
        		InputDataTemplate entry1 = (InputDataTemplate)o1;
        		InputDataTemplate entry2 = (InputDataTemplate)o2;

        		return Collator.getInstance().compare(entry1.getName(), entry2.getName());
        	}
        };
        
        Comparator descriptionNameComparator = new Comparator() {
			
        	public int compare(Object o1, Object o2) {
        		InputDataTemplate entry1 = (InputDataTemplate)o1;
        		InputDataTemplate entry2 = (InputDataTemplate)o2;

        		return Collator.getInstance().compare(entry1.getDescription(), entry2.getDescription());
        	}
        };
        
        // Uses the natural compareTo of the created value rather than the formatted string from
        // getCreatedAsString, so ordering follows the value and not the text layout.
        Comparator createdComparator = new Comparator() {
			
        	public int compare(Object o1, Object o2) {
        		InputDataTemplate entry1 = (InputDataTemplate)o1;
        		InputDataTemplate entry2 = (InputDataTemplate)o2;

        		return entry1.getCreated().compareTo(entry2.getCreated());
        	}
        };
        
        Comparator customerComparator = new Comparator() {
			
        	public int compare(Object o1, Object o2) {
        		InputDataTemplate entry1 = (InputDataTemplate)o1;
        		InputDataTemplate entry2 = (InputDataTemplate)o2;

        		return Collator.getInstance().compare(entry1.getCustomerTable(), entry2.getCustomerTable());
        	}
        };
        
        Comparator controlComparator = new Comparator() {
			
        	public int compare(Object o1, Object o2) {
        		InputDataTemplate entry1 = (InputDataTemplate)o1;
        		InputDataTemplate entry2 = (InputDataTemplate)o2;

        		return Collator.getInstance().compare(entry1.getControlTable(), entry2.getControlTable());
        	}
        };
        
        Comparator customerIdComparator = new Comparator() {
			
        	public int compare(Object o1, Object o2) {
        		InputDataTemplate entry1 = (InputDataTemplate)o1;
        		InputDataTemplate entry2 = (InputDataTemplate)o2;

        		return Collator.getInstance().compare(entry1.getCustomerIdColumn(), entry2.getCustomerIdColumn());
        	}
        };
        
        Comparator householdIdComparator = new Comparator() {
			
        	public int compare(Object o1, Object o2) {
        		InputDataTemplate entry1 = (InputDataTemplate)o1;
        		InputDataTemplate entry2 = (InputDataTemplate)o2;

        		return Collator.getInstance().compare(entry1.getHouseholdIdColumn(), entry2.getHouseholdIdColumn());
        	}
        };
        
        // Sorts on whether any customer attribute columns are selected, matching column 8, which
        // shows VIEW or nothing.
        Comparator selectedCustomerColumnsExistComparator = new Comparator() {
			
        	public int compare(Object o1, Object o2) {
        		InputDataTemplate entry1 = (InputDataTemplate)o1;
        		InputDataTemplate entry2 = (InputDataTemplate)o2;
        		
        		Boolean exists1 = new Boolean(!entry1.getCustomerAttributeColumnNames().isEmpty());
        		Boolean exists2 = new Boolean(!entry2.getCustomerAttributeColumnNames().isEmpty());

        		// The booleans become "false" or "true" before collation. Example: a template with
        		// an empty list yields "false", one with two names yields "true"; since "false"
        		// collates before "true", an ascending sort lists templates without selected
        		// columns first.
        		return Collator.getInstance().compare(exists1.toString(), exists2.toString());
        	}
        };
        
        Comparator campaignComparator = new Comparator() {
			
        	public int compare(Object o1, Object o2) {
        		InputDataTemplate entry1 = (InputDataTemplate)o1;
        		InputDataTemplate entry2 = (InputDataTemplate)o2;

        		return Collator.getInstance().compare(entry1.getCampaignTable(), entry2.getCampaignTable());
        	}
        };
        
        Comparator communicationComparator = new Comparator() {
			
        	public int compare(Object o1, Object o2) {
        		InputDataTemplate entry1 = (InputDataTemplate)o1;
        		InputDataTemplate entry2 = (InputDataTemplate)o2;

        		return Collator.getInstance().compare(entry1.getCommunicationTable(), entry2.getCommunicationTable());
        	}
        };
        
        Comparator channelComparator = new Comparator() {
			
        	public int compare(Object o1, Object o2) {
        		InputDataTemplate entry1 = (InputDataTemplate)o1;
        		InputDataTemplate entry2 = (InputDataTemplate)o2;

        		return Collator.getInstance().compare(entry1.getChannelTable(), entry2.getChannelTable());
        	}
        };
        
        Comparator timePeriodComparator = new Comparator() {
			
        	public int compare(Object o1, Object o2) {
        		InputDataTemplate entry1 = (InputDataTemplate)o1;
        		InputDataTemplate entry2 = (InputDataTemplate)o2;

        		return Collator.getInstance().compare(entry1.getTimePeriodTable(), entry2.getTimePeriodTable());
        	}
        };
        
        Comparator agentComparator = new Comparator() {
			
        	public int compare(Object o1, Object o2) {
        		InputDataTemplate entry1 = (InputDataTemplate)o1;
        		InputDataTemplate entry2 = (InputDataTemplate)o2;

        		return Collator.getInstance().compare(entry1.getAgentTable(), entry2.getAgentTable());
        	}
        };
        
        Comparator agentIdComparator = new Comparator() {
			
        	public int compare(Object o1, Object o2) {
        		InputDataTemplate entry1 = (InputDataTemplate)o1;
        		InputDataTemplate entry2 = (InputDataTemplate)o2;

        		return Collator.getInstance().compare(entry1.getAgentIdColumn(), entry2.getAgentIdColumn());
        	}
        };
        
        Comparator constraintComparator = new Comparator() {
			
        	public int compare(Object o1, Object o2) {
        		InputDataTemplate entry1 = (InputDataTemplate)o1;
        		InputDataTemplate entry2 = (InputDataTemplate)o2;

        		return Collator.getInstance().compare(entry1.getConstraintTable(), entry2.getConstraintTable());
        	}
        };
        
        Comparator contactPolicyComparator = new Comparator() {
			
        	public int compare(Object o1, Object o2) {
        		InputDataTemplate entry1 = (InputDataTemplate)o1;
        		InputDataTemplate entry2 = (InputDataTemplate)o2;

        		return Collator.getInstance().compare(entry1.getContactPolicyTable(), entry2.getContactPolicyTable());
        	}
        };
        
        Comparator contactHistoryComparator = new Comparator() {
			
        	public int compare(Object o1, Object o2) {
        		InputDataTemplate entry1 = (InputDataTemplate)o1;
        		InputDataTemplate entry2 = (InputDataTemplate)o2;

        		return Collator.getInstance().compare(entry1.getContactHistoryTable(), entry2.getContactHistoryTable());
        	}
        };
        
        Comparator communicationHistoryComparator = new Comparator() {
			
        	public int compare(Object o1, Object o2) {
        		InputDataTemplate entry1 = (InputDataTemplate)o1;
        		InputDataTemplate entry2 = (InputDataTemplate)o2;

        		return Collator.getInstance().compare(entry1.getCommunicationHistoryTable(), entry2.getCommunicationHistoryTable());
        	}
        };  
	
        // Add order is column order: position 0 is the dummy, position 1 name, up to 18
        // communication history, matching cases 1 to 18 in getColumnText. Inserting a column means
        // adding its comparator at the same position.
        ArrayList comparators = new ArrayList();
        comparators.add(dummyComparator);
        comparators.add(nameComparator);
        comparators.add(descriptionNameComparator);
        comparators.add(createdComparator);
        comparators.add(customerComparator);
        comparators.add(controlComparator);
        comparators.add(customerIdComparator);
        comparators.add(householdIdComparator);
        comparators.add(selectedCustomerColumnsExistComparator);
        comparators.add(campaignComparator);
        comparators.add(communicationComparator);
        comparators.add(channelComparator);
        comparators.add(timePeriodComparator);
        comparators.add(agentComparator);
        comparators.add(agentIdComparator);
        comparators.add(constraintComparator);
        comparators.add(contactPolicyComparator);
        comparators.add(contactHistoryComparator);
        comparators.add(communicationHistoryComparator);
        
        // One comparator per column, in column order
        return (Comparator[]) comparators.toArray(new Comparator[comparators.size()]);
	}
	
	/**
	 * Reapplies the name sort through the sorter that the constructor installed, using column 1's
	 * TableColumn so the sorter gets the column it acts on.
	 */
	private void sortByName() {
		TableColumn tableColumn = this.getTable().getColumn(1);
		
		TableViewerSorter sorter = (TableViewerSorter)this.getSorter();
		// refresh is needed after doSort so the table redraws in the new order.
		sorter.doSort(1, tableColumn);
		this.refresh();
	}	
	
	/**
	 * Owns the list handed to setModel, not a copy, so edits here are edits to the caller's list.
	 * Each mutator refreshes the viewer only when the list actually changed.
	 */
	class TableContentProvider implements IStructuredContentProvider {
		private ArrayList model;
		private TableViewer tableViewer;

		public TableContentProvider(ArrayList model, TableViewer tableViewer) {
			this.model = model;
			this.tableViewer = tableViewer;
		}	
		
		/**
		 * Appends without checking for an existing id, so adding the same id twice gives two rows.
		 * The sorter reorders them on refresh.
		 */
		public void add(InputDataTemplate template) {
			this.model.add(template);
			this.tableViewer.refresh();
		}
				
		/**
		 * Linear scan returning the first template whose id matches, or null when none does or the
		 * list is empty.
		 */
		public InputDataTemplate getInputDataTemplate(int inputDataTemplateId) {
			InputDataTemplate inputDataTemplate = null;
			
			for (int i = 0; i < this.model.size(); i++) {
				InputDataTemplate temp = (InputDataTemplate)this.model.get(i);
				
				if (temp.getId() == inputDataTemplateId) {
					inputDataTemplate = temp;
					break;
				}
			}
			
			return inputDataTemplate;	
		}
		
		/**
		 * Exact, case-sensitive name match via equals; returns the first match or null.
		 */
		public InputDataTemplate getInputDataTemplate(String name) {
			InputDataTemplate inputDataTemplate = null;
			
			for (int i = 0; i < this.model.size(); i++) {
				InputDataTemplate temp = (InputDataTemplate)this.model.get(i);
				
				if (temp.getName().equals(name)) {
					inputDataTemplate = temp;
					break;
				}
			}
			
			return inputDataTemplate;	
		}

		/**
		 * Removes only the first template with this id. If none matches, nothing changes and no
		 * refresh happens.
		 */
		public void remove(int templateId) {
			for (int i = 0; i < this.model.size(); i++) {
				InputDataTemplate temp = (InputDataTemplate)this.model.get(i);
				
				if (temp.getId() == templateId) {
					this.model.remove(i);
					this.tableViewer.refresh();
					break;
				}
			}
		}
		
		/**
		 * Replaces the element in place, keeping its list position, matching by id rather than by
		 * object identity, so a fresh object with the same id takes the old one's slot.
		 */
		public void update(InputDataTemplate template) {
			int index = -1;
			
			for (int i = 0; i < this.model.size(); i++) {
				InputDataTemplate temp = (InputDataTemplate)this.model.get(i);
				
				if (temp.getId() == template.getId()) {
					index = i;
					break;
				}
			}

			// An id not found leaves the list unchanged; update never adds.
			if (index != -1) {
				this.model.set(index, template);
				this.tableViewer.refresh();
			}
		}

		/**
		 * Returns a new array from the current list on each call, so later list edits show up only
		 * on the next refresh.
		 */
		public Object[] getElements(Object inputElement) {
			return this.model.toArray();
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput){
		}

		public void dispose() {
		}
	}

	/**
	 * Maps each column index to one template field as text; no images are supplied.
	 */
	class TableLabelProvider implements ITableLabelProvider {
		private ArrayList listeners = new ArrayList();

		public TableLabelProvider() {
		}

		public Image getColumnImage(Object element, int columnIndex) {
			Image image = null;

			return image;
		}

		/**
		 * Column 0 and any index beyond 18 fall to the default case and show an empty string.
		 */
		public String getColumnText(Object element, int columnIndex) {
			String text = ""; //$NON-NLS-1$

			InputDataTemplate entry = (InputDataTemplate)element; 	

            switch (columnIndex) {
            case 1:
            	text = entry.getName();
            	break;
            case 2:
            	text = TableCellRendererUtil.removeSpecialCharacters(entry.getDescription());
            	break;
            case 3:
            	text = entry.getCreatedAsString();
            	break;
            case 4:
            	text = entry.getCustomerTable();
            	break;
            case 5:
            	text = entry.getControlTable();
            	break;
            case 6:
            	text = entry.getCustomerIdColumn();
            	break;	
            case 7:
            	text = entry.getHouseholdIdColumn();
            	break;	
            case 8:
            	// Column 8 shows the VIEW link text only when customer attribute columns are
            	// selected. The click listener checks the same emptiness before opening the
            	// dialog.
            	text = entry.getCustomerAttributeColumnNames().isEmpty() ? "" : VIEW; //$NON-NLS-1$
            	break;
            case 9:
            	text = entry.getCampaignTable();
            	break;
            case 10:
            	text = entry.getCommunicationTable();
            	break;
            case 11:
            	text = entry.getChannelTable();
            	break;
            case 12:
            	text = entry.getTimePeriodTable();
            	break;
            case 13:
            	text = entry.getAgentTable();
            	break;	
            case 14:
            	text = entry.getAgentIdColumn();
            	break;
            case 15:
            	text = entry.getConstraintTable();
            	break;	
            case 16:
            	text = entry.getContactPolicyTable();
            	break;
            case 17:
            	text = entry.getContactHistoryTable();
            	break;
            case 18:
            	text = entry.getCommunicationHistoryTable();
            	break;
            default:
				text = ""; //$NON-NLS-1$
			}

			return text;
		}

		/**
		 * Returning false tells the viewer that no property change ever requires relabelling; a
		 * full refresh is needed for new text.
		 */
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void addListener(ILabelProviderListener listener){
			this.listeners.add(listener);
		}

		public void removeListener(ILabelProviderListener listener){
			this.listeners.remove(listener);
		}

		public void dispose() {
		}
	}

	/**
	 * Inner class so it can reach the enclosing viewer's shell when opening the dialog.
	 */
	class SelectedCustomerColumnsTableCellSelectionListener implements Listener {
		private Table table;
		
		public SelectedCustomerColumnsTableCellSelectionListener(Table table) {
			this.table = table;
			
		}

		/**
		 * Only mouse button 1 is handled. The item under the pointer is found first, then each
		 * column's cell bounds are tested to see which column was hit.
		 */
		public void handleEvent(Event event) {
			if (event.button == 1) {
				Point pt = new Point (event.x, event.y);
				TableItem tableItem = this.table.getItem(pt);
				
				if (tableItem != null) {
					// The loop keeps scanning after a hit; only a hit in column 8 leads to any
					// action.
					for (int i=0; i < this.table.getColumnCount(); i++){
						Rectangle rect = tableItem.getBounds(i);

						if (rect.contains(pt)) {
							// Column 8 holds the selected customer columns link
							if (i == 8) {
								// Row data is the InputDataTemplate the viewer bound to this item,
								// so the cast matches the content provider's elements.
								InputDataTemplate template = (InputDataTemplate)tableItem.getData();
								ArrayList selectedCustomerColumnNames = template.getCustomerAttributeColumnNames();
								
								// Empty lists show no link text in column 8, so clicks there open
								// nothing.
								if (!selectedCustomerColumnNames.isEmpty()) {
									// Open selected fields dialog
									SelectedCustomerColumnsDialog dialog = new SelectedCustomerColumnsDialog(InputDataTemplateTableViewer.this.getTable().getShell(), selectedCustomerColumnNames); 
									dialog.open();									
								}
							}
						}
					}
				}
			}
		}
	}
}
