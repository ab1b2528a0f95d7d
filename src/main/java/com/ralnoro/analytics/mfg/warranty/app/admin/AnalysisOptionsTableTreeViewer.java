/*
 * Shows analysis options as a two-column tree, with option groups as bold top-level rows and their
 * member options beneath, each option with its label and current value. setInputFieldHolder turns
 * the holder's groups, in breadth-first order and minus the root, into the list used as input. The
 * content provider then asks the same holder for each group's members, so _holder must be set
 * before rows expand. The value column is kept filling whatever width the name column leaves, with
 * a flag stopping its own resize from re-entering. The bold font is created at construction and
 * disposed with the viewer.
 */
package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;

import java.util.List;

import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * AnalysisOptionsTableTreeViewer is a table tree viewer for displaying heirarchically structured analysis options in a table.
 * 
 */

public class AnalysisOptionsTableTreeViewer extends TreeViewer {
	
	private static final int NAME_COL = 0;
	private static final int VALUE_COL = 1;
	private static final int NAME_COL_WIDTH = 200;
	
	private InputFieldHolder _holder;
	private boolean _ignoreResize = false;
	private Font _boldFont;
	
	/**
	 * Construct a new viewer instance.
	 * @param parent The Composite parent.
	 * @param style The SWT style.
	 */
	public AnalysisOptionsTableTreeViewer(Composite parent, int style) {
		super(parent, style);
		init();
	}
	
	/**
	 * Set the input field holder (analysis option container).
	 * @param holder Object implementing InputFieldHolder.
	 */
	public void setInputFieldHolder(InputFieldHolder holder) {
		_holder = holder;
		// Breadth-first order puts the root first and then each level of groups in turn, which
		// becomes the order of the top-level rows.
		List groups = _holder.getGroups().breadthFirstListing();
		Object rootGroup = _holder.getGroups().getRoot();
		if( rootGroup != null ) {
			// Keeps only the groups after the root, e.g. [root, A, B] becomes [A, B]; if the root
			// is not in the list, indexOf gives -1 and the sublist starts at 0, so nothing is
			// dropped.
			groups = groups.subList(groups.indexOf(rootGroup)+1, groups.size());
		}
		setInput(groups);
		refresh();
		expandAll();
		// Scrolls back to the first top-level row after expandAll, which may have moved the view.
		if( getElementAt(0) != null ) {
			reveal(getElementAt(0));
		}
	}
	
	/**
	 * Clear the input field holder.
	 */
	public void clear() {
		// The rows are removed while _holder is still set; getChildren in the content provider
		// reads _holder.
		setInput(null);
		refresh();
		_holder = null;
	}
	
	/**
	 * Return the input field holder.
	 * 
	 * @return The object implementing InputFieldHolder.
	 */
	public InputFieldHolder getInputFieldHolder() {
		return _holder;
	}

	/** The element of the top-level row at the index, or null. */
	private Object getElementAt(int index) {
		// Checks the index against the top-level item count, so an empty tree gives null rather
		// than an exception from getItem.
		return index < getTree().getItemCount() ? getTree().getItem(index).getData() : null;
	}

	protected void handleDispose(DisposeEvent event) {
		super.handleDispose(event);
		// The bold font was created by this viewer, and SWT fonts are operating system resources
		// that are freed only by dispose.
		_boldFont.dispose();
	}

	private void init() {
		//	build bold font for group rows..
		FontData fontData = getTree().getFont().getFontData()[0];
		// Adds the bold bit to the tree's own first font description, so group rows keep the
		// tree's face and size.
		fontData.setStyle(fontData.getStyle() | SWT.BOLD);
		_boldFont = new Font(getTree().getDisplay(), fontData);
		setContentProvider(new AnalysisOptionsTreeContentProvider());
		setLabelProvider(new AnalysisOptionsTreeLabelProvider());
		Tree table = getTree();
		table.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				autoResizeLastColumn();
			}});
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		TreeColumn nameCol = new TreeColumn(table,SWT.NONE);
		nameCol.setText(RB.getStringResource("AnalysisOptionsTableTreeViewer.analysisOption.txt"));
		nameCol.setWidth(NAME_COL_WIDTH);
		nameCol.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				autoResizeLastColumn();
			}});
		TreeColumn valueCol = new TreeColumn(table,SWT.NONE);
		valueCol.setText(RB.getStringResource("AnalysisOptionsTableTreeViewer.setting.txt"));
		valueCol.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				autoResizeLastColumn();
			}});
	}
	
	private void autoResizeLastColumn() {
		// Setting the last column's width fires that column's resize listener, which calls back
		// here; the flag makes that nested call return at once.
		if( _ignoreResize ) return;
		int nameColWidth = getTree().getColumn(NAME_COL).getWidth();
		int treeWidth = getTree().getClientArea().width;
		_ignoreResize = true;
		 //the autoresize column should always be the right most column (for this implementation)
		int count = getTree().getColumnCount();
		// The last column gets the client width left over from the name column, e.g. a client area
		// of 600 and a name column of 200 give a value column of 400.
		getTree().getColumn(count-1).setWidth(treeWidth-nameColWidth);
		_ignoreResize = false;
	}
	
	private class AnalysisOptionsTreeContentProvider implements ITreeContentProvider {
		public Object[] getChildren(Object parentElement) {
			Object[] children;
			if( parentElement instanceof InputFieldGroup ) {
				InputFieldGroup group = (InputFieldGroup)parentElement;
				// Members are looked up on the holder by the group's id, so each group row's
				// children are the options the holder files under that id.
				children = _holder.findMembers(group.getId()).toArray();
			} else {
				children = new Object[0];
			}
			return children;
		}
		/**
		 * No parent lookup is provided, so JFace cannot find an element's parent through this
		 * provider.
		 */
		public Object getParent(Object element) { return null; }
		public boolean hasChildren(Object element) {
			// Builds the full child array just to test for emptiness, so each call costs a
			// findMembers lookup.
			return getChildren(element).length > 0;
		}
		/**
		 * The input must be a List, as setInputFieldHolder supplies; each of its elements becomes
		 * a top-level row.
		 */
		public Object[] getElements(Object inputElement) { return ((List)inputElement).toArray(); }
		public void dispose() {}
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
	}
	
	private class AnalysisOptionsTreeLabelProvider extends LabelProvider implements ITableLabelProvider, IFontProvider {

		public AnalysisOptionsTreeLabelProvider() {
			super();
		}
		
		/*===========================================================
		 * ITableLabelProvider methods
		 *===========================================================
		 */
		
		public Image getColumnImage(Object element, int columnIndex) { return null; }

		/**
		 * A group shows only its name, in the first column; an option shows its label and its
		 * current value; any other element gets empty text.
		 */
		public String getColumnText(Object element, int columnIndex) {
			String rval = "";
			if( element instanceof InputFieldGroup ) {
				InputFieldGroup group = (InputFieldGroup)element;
				switch( columnIndex ) {
				case NAME_COL:
					rval = group.getName();
					break;
				default:
					break;
				}
			} else if( element instanceof AnalysisOption ) {
				AnalysisOption option = (AnalysisOption)element;
				switch( columnIndex ) {
				case NAME_COL:
					rval = option.getLabel(); 
					break;
				case VALUE_COL:
					rval = option.getCurrentValueString();
					break;
				default:
					break;
				}
			}
			return rval;
		}
		
		/*===========================================================
		 * IFontProvider methods
		 *===========================================================
		 */
		public Font getFont(Object element) {
			// Groups are drawn bold; null leaves options in the tree's default font.
			if( element instanceof InputFieldGroup ) {
				return _boldFont;
			} else {
				return null;
			}
		}
		
	}
	
}
