/*
 * Shows libraries, datasets, packages, groups and functions in a scrollable tree-table built from
 * nested maps supplied by a DataModelManager. refreshData reads the manager's listing, turns each
 * map into a TreeTableRow through recursive buildNode calls, and re-expands rows whose full names
 * were expanded in the previous tree. Each row carries eight values, of which only the first four
 * are displayed. The hidden full name, parent full name, type and catalog flag drive lookups by
 * full name (findRow, deleteRow, select, expand, makeVisible) and getSelectedEntity, which splits
 * the parent full name into library, dataset and package parts to fetch a summary.
 * setDataModelManager must be called before refreshData or getSelectedEntity, since both
 * dereference _dmm.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.MapKeys;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.swing.visuals.treetable.TreeTable;
import com.ralnoro.swing.visuals.treetable.TreeTableModel;
import com.ralnoro.swing.visuals.treetable.TreeTableRow;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

public class FCmpTree extends TreeTableScrollPane {

	/**
	 * Indices into each row's value array. Indices 4 to 7 are removed from the view in the
	 * constructor but stay in the row data, where lookups and getSelectedEntity read them.
	 */
	protected static final int NAME_COLUMN	= 0;
	protected static final int LABEL_COLUMN	= 1;
	protected static final int PATH_COLUMN  = 2;
	protected static final int DATE_COLUMN	= 3;
	protected static final int SELF_COLUMN	= 4;
	protected static final int PARENT_COLUMN = 5;
	protected static final int TYPE_COLUMN = 6;
	protected static final int CATALOG_COLUMN = 7;

	/**
	 * Header texts in the same order as the index constants above; only the four visible headers
	 * are localized.
	 */
	protected static final String[] COLNAMES;

	static {
		// The bundle must be loaded before the getString lookups below so their keys resolve.
		ResourceManager.loadBundle(FCmpComponentKeys.class);
		COLNAMES = new String[] 
			{
			/*NAME_COLUMN*/			ResourceManager.getString("FCmp.elementTableTree.element.name.label.txt"), 
			/*LABEL_COLUMN*/		ResourceManager.getString("FCmp.elementTableTree.element.description.label.txt"), 
			/*PATH_COLUMN */		ResourceManager.getString("FCmp.elementTableTree.element.serverPhysicalPath.label.txt"), 
			/*DATE_COLUMN*/			ResourceManager.getString("FCmp.elementTableTree.element.dateChanged.label.txt"), 
			/*SELF_COLUMN*/			"Self", 
			/*PARENT_COLUMN*/		"Parent", 
			/*TYPE_COLUMN*/			"Type",
			/*CATALOG_COLUMN*/	"catalog"
			};
	}

	/**
	 * Supplies the listing and entity summaries; stays null until setDataModelManager is called.
	 */
	protected DataModelManager _dmm = null;
	
	protected Object _initSelectObject = null;

	/**
	 * The default constructor, creating a "table tree" with alternating row colors.
	 */
	public FCmpTree() {
		this(true);
	}

	public FCmpTree(boolean alternateTreeRowColors) {
		super(COLNAMES, alternateTreeRowColors);
		getTreeTable().setPreferredScrollableViewportWidth(900);
		
		// Columns are removed from the highest index down: each removal shifts later columns left,
		// so starting with CATALOG_COLUMN keeps indices 6, 5 and 4 pointing at the intended
		// columns. Removal only affects the column model, so the row data keep all eight values.
		TableColumnModel cm = getTreeTable().getColumnModel();
		TableColumn tc = cm.getColumn(CATALOG_COLUMN);
		cm.removeColumn(tc);
		tc = cm.getColumn(TYPE_COLUMN);
		cm.removeColumn(tc);
		tc = cm.getColumn(PARENT_COLUMN);
		cm.removeColumn(tc);
		tc = cm.getColumn(SELF_COLUMN);
		cm.removeColumn(tc);

		// After the four removals, view indices 0 to 3 coincide with NAME, LABEL, PATH and DATE.
		tc = cm.getColumn(PATH_COLUMN);
		tc.setWidth(250);
		tc.setPreferredWidth(250);

		tc = cm.getColumn(LABEL_COLUMN);
		final int labelColumnWidth = 257;
		tc.setWidth(labelColumnWidth);
		tc.setPreferredWidth(tc.getWidth());

		tc = cm.getColumn(NAME_COLUMN);
		final int nameColumnWidth = 250;
		tc.setWidth(nameColumnWidth);
		tc.setPreferredWidth(tc.getWidth());

		// Sort keys are the hidden type value first, then the name.
		getTreeTable().addSortField(TYPE_COLUMN);
		getTreeTable().addSortField(NAME_COLUMN);

		// Falls back to the NLDATM format when the format named in the resource bundle yields no
		// instance.
		SASFormat dateFormat = SASFormat.getInstance(ResourceManager.getString(FCmpComponentKeys.TREE_DATE_FORMAT));
		if(dateFormat == null) {
			dateFormat = SASFormat.getInstance("NLDATM");
		}
		getTreeTable().setColumnFormat(DATE_COLUMN, dateFormat);

		tc = cm.getColumn(DATE_COLUMN);
		final int dateColumnWidth = 158;
		tc.setWidth(dateColumnWidth);
		tc.setPreferredWidth(tc.getWidth());

		// Name, date and label are made read-only only when the model is a TreeTableModel.
		if (getTreeTable().getModel() instanceof TreeTableModel) {
			TreeTableModel ttm = (TreeTableModel)getTreeTable().getModel();
			if (ttm != null) {
				ttm.setColumnEditable(NAME_COLUMN, false);
				ttm.setColumnEditable(DATE_COLUMN, false);
				ttm.setColumnEditable(LABEL_COLUMN, false);
			} //if
		} //if
	} //FCmpTree()
	
	
	/**
	 * Converts one listing map into a row under parentNode, then recurses into its CHILDREN map.
	 * Datasets and unnamed groups get no row of their own; their children attach directly to
	 * parentNode, which flattens those levels. Returns the new row, or parentNode for a flattened
	 * level. If such a level appears at the top, where parentNode is null, it returns null.
	 * expandednodes holds FULLNAME values to re-expand.
	 */
	protected TreeTableRow buildNode(Map<String, Object> map, TreeTableRow parentNode, String indent, List<String> expandednodes)
			{
		
		String name = (String)map.get("NAME");
		MapKeys.FCMP_TYPES type =  (MapKeys.FCMP_TYPES)map.get("TYPE");
		TreeTableRow new_row = null;

		if ( (MapKeys.FCMP_TYPES.GROUP.equals(type) && StringUtility.isNullOrEmpty(name)) ||
			 MapKeys.FCMP_TYPES.DATASET.equals(type)  )
		{
			new_row = parentNode;
		}
		else
		{
			// packages are shown with their parent's name (without the library) as prefix
			if (MapKeys.FCMP_TYPES.PACKAGE.equals(type)) 
				{
				// Package names get the parent's full name minus its first segment as a prefix:
				// parent "LIB.FUNCS" and name "PKG" give "FUNCS.PKG". A parent name with no dot is
				// used whole. Package maps must therefore carry FULLNAME_PARENT.
				String fullnamep = (String)map.get("FULLNAME_PARENT");
				int firstdot = fullnamep.indexOf(".");
				if (firstdot != -1) 
				{
					fullnamep = fullnamep.substring(firstdot+1);
				}
				name = fullnamep + "." + name;
			}
			String fullname = (String)map.get("FULLNAME");
			Double moddate = (Double) map.get("MODDATE");
			// Value order must match the column constants. A missing or zero MODDATE is stored as
			// null rather than 0.
			Object[] new_row_data = new Object[] 
			{
					 name, 
					 map.get("LABEL"), 
					 map.get("PATH"),
					 (moddate == null || moddate.doubleValue() == 0 ? null : moddate), 
					 map.get("FULLNAME"), 
					 map.get("FULLNAME_PARENT"),
					 type,
					 map.get("IS_CATALOG")
			}; 
			new_row = new TreeTableRow(new_row_data);

			Icon icon = getIcon(type);
				   
			if (icon != null) new_row.setIcon(icon);
			
			// Restores the expansion recorded by refreshData, matched on full name.
			if (expandednodes.contains(fullname)) {
				new_row.setExpanded(true);
			}

			// At top level parentNode is null and refreshData attaches the returned row to the
			// root itself.
			if (parentNode != null) parentNode.add(new_row);
		}//else
		
		// Reached only for a flattened level that has no parent row to fall back on.
		if (new_row == null) return null;
		
		Map<String, Object> children = (Map<String, Object>)map.get("CHILDREN");
		if (children == null || children.size() == 0) 
		{
			return new_row;
		}
		else
		{
			List<String> names = new ArrayList<String>();
			names.addAll(children.keySet());
			// Children are added in case-insensitive collated order of their map keys.
			Collections.sort(names, SASCollatorFactory.createComparatorIgnoreCase());
			
			for (int i=0; i < names.size(); i++)
			{
				String cname = names.get(i);
				Map<String, Object> childAttributes = (Map<String, Object>)children.get(cname);
				buildNode(childAttributes, new_row, indent + "  ", expandednodes);
			}
			
			return new_row;
		}
	}
	

	
	/**
	 * Rebuild the tree from the data model manager's listing, keeping
	 * previously expanded nodes expanded.
	 */
	public void refreshData() {
		// construct list of items that are expanded so that we can repeat that after rebuilding the tree
		List<String> expanded = new ArrayList<String>();
		TreeTable tree = getTreeTable();
		TreeTableRow root = (TreeTableRow)tree.getRoot();
		Enumeration nodes = root.breadthFirstEnumeration();
		while(nodes.hasMoreElements())
		{
			TreeTableRow row = (TreeTableRow)nodes.nextElement();
			// Index 4 is SELF_COLUMN, the full name used to match rows when the tree is rebuilt.
			String fullname = (String)row.getTableRow()[4];
			if (row.isExpanded())
			{
				expanded.add(fullname);
			}
		}
		
		tree.setLargeModel(true);

		// Placeholder root with an empty name and null full name; it carries seven values, not
		// eight.
		TreeTableRow top = new TreeTableRow(new Object[]{"", null, null, null, null, null, null});
		
		Map<String, Object> objects = _dmm.getListingAsMap();
		List<String> keys = new ArrayList<String>();
		keys.addAll(objects.keySet());
		// Libraries are added in case-insensitive collated key order, so child insertion order is
		// deterministic.
		Collections.sort(keys, SASCollatorFactory.createComparatorIgnoreCase());
		for (int i=0; i < keys.size(); i++) 
		{
			Map<String, Object> lib = (Map<String, Object>)objects.get(keys.get(i));
			TreeTableRow node = buildNode(lib, null, "  ", expanded);
			if (node != null) top.add(node);
		}
		
		tree.setRoot(top);
		// The root is visible while the change is fired and the tree is expanded two levels, then
		// hidden again so the libraries appear as top-level rows.
		tree.setRootVisible(true);

		((TreeTableModel)tree.getModel()).fireTreeNodeChanged(top);
				
		tree.expandToDepth(2, false);
		tree.setRootVisible(false);		
		tree.invalidate();
		repaint();
	}  /* refreshData() */


	public void setDataModelManager(DataModelManager dmm) {
		_dmm  = dmm;
	}
	
	/**
	* Clear tree immediately.
	*/
	public void clear() 
	{
		// Replaces the root with a seven-value placeholder without consulting _dmm, so it works
		// before setDataModelManager.
		Object[] empty = {"", "", "", null, null, null, null}; 
		TreeTableRow newRoot = new TreeTableRow(empty);
		getTreeTable().setRoot(newRoot);
	} //clear()
	
	public Icon getIcon(MapKeys.FCMP_TYPES obj) {
		ImageIcon image = null;
 
		// An empty key means the type has no icon, and null is returned.
		String imageName = getImageKey(obj);
		
		if (imageName.trim().length() != 0) {
			image = ResourceManager.getImage(imageName);
			}
		
		return image;
		} //getIcon()

	/**
	 * Maps each of the five types to an icon resource key. A null or unlisted type yields "",
	 * which getIcon treats as no icon.
	 */
	protected String getImageKey(MapKeys.FCMP_TYPES type) {
		String imageName = "";
		
		if (MapKeys.FCMP_TYPES.LIBRARY.equals(type)) {
			imageName = "Common.Icon.Library.image";
			}
		else if (MapKeys.FCMP_TYPES.DATASET.equals(type)) {
			imageName = "Common.Icon.Dataset.image";
			}
		else if (MapKeys.FCMP_TYPES.PACKAGE.equals(type)) {
			imageName = "Common.Icon.FunctionPackage.image";
			}
		else if (MapKeys.FCMP_TYPES.FUNCTION.equals(type)) {
			imageName = "Common.Icon.Function.image";
			}
		else if (MapKeys.FCMP_TYPES.GROUP.equals(type)) {
			imageName = "Common.Icon.FunctionGroup.image";
			}

		return imageName;
	}
	
	/**
	 * Matching is exact against SELF_COLUMN after upper-casing and trimming the argument, so
	 * stored full names must be upper case to match. The first match in breadth-first order is
	 * removed.
	 */
	public void deleteRow(String fullname){
		if (fullname == null) return;
		
		TreeTableModel ttm = (TreeTableModel)getTreeTable().getModel();
		fullname = fullname.toUpperCase().trim();
		TreeTableRow myrow = null;
		Enumeration nodes = ((TreeTableRow)getTreeTable().getRoot()).breadthFirstEnumeration();
		while (nodes.hasMoreElements()){
			TreeTableRow row = (TreeTableRow)nodes.nextElement();
			String node_name = String.valueOf(row.getTableRow()[SELF_COLUMN]);
			if (node_name.equals(fullname)){
				myrow = row;
				break;
			}
		}
		if (myrow != null) {
			TreeTableRow myparent = (TreeTableRow)myrow.getParent();
			ttm.removeNodeFromParent(myrow);
			//clean up parents without children
			while (myparent != null && myparent.isLeaf() && !MapKeys.FCMP_TYPES.LIBRARY.equals(myparent.getTableRow()[TYPE_COLUMN])) {
				myrow = myparent;
				myparent = (TreeTableRow)myparent.getParent();
				ttm.removeNodeFromParent(myrow);
			}//while
		}//if

	}//deleterow
	
	public String getSelectedFullName() {
		int[] rows = getTreeTable().getSelectedRows();
		// Only the first selected row is used.
		if (rows == null || rows.length <  1) {
			return null;
			}
		else {
			// no support for multiple selection - only use first row!!
			TreeTableRow myrow = ((TreeTableModel)getTreeTable().getModel()).getRowAt(rows[0]);
			Object[] values = myrow.getTableRow();
			// More than PARENT_COLUMN values guarantees that index 4 exists.
			if (values.length > PARENT_COLUMN) {
				return (String)values[SELF_COLUMN];
			}
			else {
				return null;
			}
		}
	}
	
	public TreeTableRow getSelectedTreeRow() {
		int[] rows = getTreeTable().getSelectedRows();
		if (rows == null || rows.length <  1) {
			return null;
		}
		else {
			// no support for multiple selection - only use first row!!
			TreeTableRow myrow = ((TreeTableModel)getTreeTable().getModel()).getRowAt(rows[0]);
			return myrow;
		}
	}

	public void expand(String fullname){
		TreeTableRow row = findRow(fullname);
		if (row != null) {
			row.setExpanded(true);
		}
	}

	public void select(String fullname)
	{
		// A null name clears the selection; findRow(null) then returns null, so the method returns
		// without selecting anything.
		if (fullname == null)
		{
			getTreeTable().clearSelection();
		}
		TreeTableRow row = findRow(fullname);		
		if (row == null) return;
		getTreeTable().setSelectionPath(new TreePath(row.getPath()));
	} //select()

/**
 * Find the row of an element from its full name.
 *
 * @param	fullname	The full name of an element
 * @return	TreeTableRow, null if not found
 */
	public TreeTableRow findRow(String fullname)
	{
		if (fullname == null) return null;
		
		TreeTableRow root = (TreeTableRow)getTreeTable().getRoot();
		if (root == null) return null;
		// Breadth-first, so the shallowest matching row wins. Unlike deleteRow, the comparison has
		// no case folding or trimming. String.valueOf turns a null value into "null".
		Enumeration nodes = root.breadthFirstEnumeration();
		while (nodes.hasMoreElements())
		{
			TreeTableRow myrow = (TreeTableRow)nodes.nextElement();
			Object[] values = myrow.getTableRow();
			String node_name = String.valueOf(values[SELF_COLUMN]);
			if (node_name != null && node_name.equals(fullname)) {
				return myrow;
			} //if
		} //for

		return null;
	} //findRow()
	

	public void makeVisible(String fullname)
	{
		TreeTableRow row = findRow(fullname);		
		if (row == null) return;

		getTreeTable().makeVisible(new TreePath(row.getPath()));
	} //makeVisible()
	
	/*
	 * Return an Entity Descriptor for the currently selected entity in the tree 
	 */
	public ETSEntitySummary getSelectedEntity()
	{
		TreeTableRow tr = getSelectedTreeRow();
		if (tr == null) return null;

		Object[] o = tr.getTableRow();
		// Rejects rows with fewer than six values. The library and dataset branches below read
		// only the name and parent name.
		if (o.length < TYPE_COLUMN || o.length < PARENT_COLUMN + 1) return null;
		
		String parentName = (String)o[PARENT_COLUMN];
		String name = (String)o[NAME_COLUMN];
		MapKeys.FCMP_TYPES type = (MapKeys.FCMP_TYPES)o[TYPE_COLUMN];
		Boolean catalog = (Boolean) o[CATALOG_COLUMN];
		// An absent catalog flag counts as false for setPre92.
		if (catalog == null) {
			catalog = Boolean.FALSE;
		}//if
		ETSEntitySummary ees = null;
		
		if (type.equals(MapKeys.FCMP_TYPES.LIBRARY))
		{
			ees = _dmm.getETSLibrarySummary(name);
		}
		else if (type.equals(MapKeys.FCMP_TYPES.DATASET))
		{
			ees = _dmm.getETSDatasetSummary(parentName, name);
		}
		else if (type.equals(MapKeys.FCMP_TYPES.PACKAGE))
		{
			// The parent full name of a package is the dataset's, such as "LIB.DS", split at its
			// first dot. The displayed name "DS.PKG" loses everything up to its first dot,
			// recovering "PKG" before the prefix buildNode added.
			String  libname= "";
			String  datasetname = "";
			int index = parentName.indexOf('.');	
			libname = parentName.substring(0, index);
			datasetname = parentName.substring(index+1);			
			index = name.indexOf('.');
			if (index != -1) {
				name = name.substring(index+1);
			}//if
			ees = _dmm.getETSPackageSummary(libname, datasetname, name);
			ees.setPre92(catalog.booleanValue());
		}
		else if (type.equals(MapKeys.FCMP_TYPES.GROUP))
		{
			String  libname= "";
			String  datasetname = "";
			String  packagename = "";
			// The parent full name "LIB.DS.PKG" splits into "LIB", "DS" and "PKG". With fewer than
			// two dots no summary is fetched, and null is returned.
			int index = parentName.indexOf('.');
			if (index != -1) {
				libname = parentName.substring(0, index);
				int nextdot = parentName.indexOf('.', index+1);
				if (nextdot != -1) {
					datasetname = parentName.substring(index+1, nextdot);
					packagename = parentName.substring(nextdot+1);
					ees = _dmm.getETSGroupSummary(libname, datasetname, packagename, name);
				}//if
			}//if
		}
		else if (type.equals(MapKeys.FCMP_TYPES.FUNCTION))
		{
			String  libname= "";
			String  datasetname = "";
			String  packagename = "";

			// The parent full name of a function may end in a group suffix. "LIB.DS.PKG _GROUP_
			// G1" yields library "LIB", dataset "DS" and package "PKG" once replaceFirst strips "
			// _GROUP_ G1". When a dot is the last character, the substring restarts at 0 and keeps
			// the whole text instead of an empty string.
			String text = parentName;
			int index = text.indexOf('.');	
			if (index != -1) {
				libname = text.substring(0, index);
				text = text.substring(index+1 >= text.length() ? 0 : index+1);			
				int nextdot = text.indexOf('.');
				if (nextdot != -1) {
					datasetname = text.substring(0, nextdot);					
					text = text.substring(nextdot+1 >= text.length() ? 0 : nextdot+1);			
					packagename = text.replaceFirst(" _GROUP_ .*$", "");
					ees = _dmm.getETSFunctionSummary(libname, datasetname, packagename, name);
					ees.setPre92(catalog.booleanValue());
				}//if
			}//if
		}
		
		return ees;
	} //getSelectedEntity()
} //class FCmpTree
