/*
 * Shows library, dataset, package, function group and function entities from a DataModelManager as
 * a tree table, with hidden columns that hold each row's entity, sort precedence and string keys.
 * A refresh in updateData asks the manager for entities and matches each to an existing row by a
 * key from buildKey. It updates that row, or adds a new one under the row found by the parent's
 * key, and then removes rows whose entity has gone, library rows excluded by the constraint mode,
 * and emptied group, package and dataset rows. Every lookup scans all model rows by one column
 * with equals. A selection requested before the tree holds data is kept in _initSelectObject and
 * applied at the end of the next updateData.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionGroupSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSGroupSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSLibrarySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSPackageContainee;
import com.ralnoro.analytics.cmpfunceditor.data.ETSPackageSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.swing.visuals.treetable.SasCellRenderer;
import com.ralnoro.swing.visuals.treetable.TreeTableModel;
import com.ralnoro.swing.visuals.treetable.TreeTableRow;
import com.ralnoro.text.SASFormat;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

public class FCmpTree extends TreeTableScrollPane implements DisplayConstraint{
    /**
     * Entity types requested from the manager on each refresh, listed from library down to
     * function; returned by getTypeOrder, which subclasses may override.
     */
    protected static final ETSEntitySummaryType[] FUNCTION_TYPES = {ETSEntitySummaryType.LIBRARY,ETSEntitySummaryType.DATASET,ETSEntitySummaryType.FCMP_PACKAGE,ETSEntitySummaryType.FUNCTION_GROUP,ETSEntitySummaryType.FCMP_FUNCTION};
    
    static {
    	// Runs before COLNAMES is initialised, because static initialisers run in text order and
    	// COLNAMES reads its labels from this bundle.
    	ResourceManager.loadBundle(FCmpComponentKeys.class);
    }
    
    /**
     * Model column indices of the row arrays built in add. Columns SELF through PARENT_SEARCH_KEY
     * stay in the model but are removed from the view in the constructor, so they carry the
     * entity, its precedence, search path order and keys without being shown.
     */
    protected final static int NAME_COLUMN = 0;
    protected final static int SPRISK_COLUMN = 1;
    protected final static int LABEL_COLUMN = 2;
    protected final static int DATE_COLUMN = 3;
    protected final static int PATH_COLUMN = 4;
    protected final static int SELF_COLUMN = 5;
    protected final static int TYPE_COLUMN = 6;
    protected final static int SP_ORDER_COLUMN = 7;
    protected final static int SEARCH_KEY_COLUMN = 8;
    protected final static int PARENT_SEARCH_KEY_COLUMN = 9;
    
    protected final static String COLNAMES[] = { 
    		ResourceManager.getString("FCmp.elementTableTree.element.name.label.txt"),
            "",
    		ResourceManager.getString("FCmp.elementTableTree.element.description.label.txt"),
    		ResourceManager.getString("FCmp.elementTableTree.element.dateChanged.label.txt"),
    		ResourceManager.getString("FCmp.elementTableTree.element.serverPhysicalPath.label.txt"), 
            "Self",
            "Type",
            "Hidden Search Path Order", 
            "My Search Key", 
            "My Parents Search Key" 
            };
    
    /**
     * Precedence values stored in TYPE_COLUMN by getPrecedent; TYPE_COLUMN is the first sort
     * field, so these order siblings before names do.
     */
    protected final static Integer TP_LIBRARY = new Integer(1);
    protected final static Integer TP_PACKAGE = new Integer(2);
    protected final static Integer TP_GROUP = new Integer(3);
    protected final static Integer TP_FUNCTION = new Integer(4);
    protected final static Integer TP_SPEC = new Integer(5);
    protected final static Integer TP_MODEL = new Integer(6);
    protected final static Integer TP_DATASET = new Integer(3);
    protected final static Integer TP_UNKNOWN = new Integer(7);
    
    /**
     * DataModel Manager that supplies the entities displayed in the tree.
     */
    protected DataModelManager _dmm;
    /**
     * Entity to select once the tree is populated; set by select while the tree is still empty,
     * and by updateData from the current selection.
     */
    protected Object  _initSelectObject = null;
    /**
     * 0 shows all libraries, 1 keeps only libraries named in _envLibModels or
     * _searchPathLibraries, 2 keeps only those in _searchPathLibraries; setConstrainMode maps any
     * other value to 0.
     */
    protected int _constraintMode = 0;
    
	/**
	 * Case-insensitive name lists, replaced by new empty lists at the start of each updateData and
	 * passed on to add, update and getSPorRisk.
	 */
	protected CaseInsensitiveList _searchPathLibraries = new CaseInsensitiveList();
	protected CaseInsensitiveList _envModels = new CaseInsensitiveList();
	protected CaseInsensitiveList _envLibModels = new CaseInsensitiveList();

    public FCmpTree() {
        this(true);
    }
    
    public FCmpTree(boolean alternateTreeRowColors) {
        super(COLNAMES,alternateTreeRowColors);
        
        // get the table Information set up
        this.getTreeTable().setPreferredScrollableViewportWidth(900);
    
        // Hidden columns are removed highest index first. getColumn takes a view position, so
        // removing a later column leaves the positions of the earlier ones unchanged, and each
        // index still matches its model column.
        TableColumnModel cm = this.getTreeTable().getColumnModel();
        TableColumn tc = cm.getColumn(PARENT_SEARCH_KEY_COLUMN);
        cm.removeColumn(tc);
        tc = cm.getColumn(SEARCH_KEY_COLUMN);
        cm.removeColumn(tc);
        tc = cm.getColumn(SP_ORDER_COLUMN);
        cm.removeColumn(tc);
        tc = cm.getColumn(TYPE_COLUMN);
        cm.removeColumn(tc);
        tc = cm.getColumn(SELF_COLUMN);
        cm.removeColumn(tc);
        tc = cm.getColumn(PATH_COLUMN);
        tc.setWidth(250);
        tc.setPreferredWidth(250);
	        
        // Narrow column for the icon from getSPorRisk; IconCellRenderer shows only that icon, with
        // its description as a tooltip.
        tc = cm.getColumn(SPRISK_COLUMN);
        int columnWidth = 25;
		tc.setWidth(columnWidth);
		tc.setPreferredWidth(tc.getWidth());
        tc.setCellRenderer(new FCmpTree.IconCellRenderer());        
		
        tc = cm.getColumn(LABEL_COLUMN); 
		int labelColumnWidth = 257;
		tc.setWidth(labelColumnWidth);
		tc.setPreferredWidth(tc.getWidth());
		
        tc = cm.getColumn(NAME_COLUMN); 
        int nameColumnWidth = 250;
		tc.setWidth(nameColumnWidth);
		tc.setPreferredWidth(tc.getWidth());
        
        // Sorting is by the hidden TYPE_COLUMN, which holds the getPrecedent value, and then by
        // name, so libraries come before packages and functions whatever their names.
        this.getTreeTable().addSortField(TYPE_COLUMN);
        this.getTreeTable().addSortField(NAME_COLUMN);
        
        // A format named by the resource key is used if it exists, otherwise the NLDATM format.
        // Date cells hold the entity's SAS timestamp as a Double.
        SASFormat dateFormat = SASFormat.getInstance("FCmpTree.date.format.txt");
        if(dateFormat==null)
            dateFormat = SASFormat.getInstance("NLDATM");
        this.getTreeTable().setColumnFormat(DATE_COLUMN,dateFormat);
        tc = cm.getColumn(DATE_COLUMN); 
        int dateColumnWidth = 158;
		tc.setWidth(dateColumnWidth);
		tc.setPreferredWidth(tc.getWidth());
	
        // Name, date and label cells are made read-only; the other visible columns keep the
        // model's default.
        if (this.getTreeTable().getModel() instanceof TreeTableModel) {
            TreeTableModel ttm;
            ttm = (TreeTableModel) this.getTreeTable().getModel();
            if (ttm != null) {
                ttm.setColumnEditable(NAME_COLUMN, false);
                ttm.setColumnEditable(DATE_COLUMN, false);
                ttm.setColumnEditable(LABEL_COLUMN, false);
            }
        }
    }
    
    /**
     * Whether or not to turn on the Search Path feature.
     * By default it is off; subclasses may turn it on.
     */
    protected boolean applySearchPath(){
    	return false;
    }
    
    /**
     * @param dmm
     * Set up the pieces to the DataModelManager
     */
    public void setDataModelManager(DataModelManager dmm) {
		_dmm = dmm;
		// Without the search path feature the icon column is removed. The model index check keeps
		// a second call from removing the label column, which moves into view position 1 once the
		// icon column is gone.
		if ( !(_dmm == null) && !applySearchPath()) {
		    TableColumnModel cm = this.getTreeTable().getColumnModel();
			TableColumn tc = cm.getColumn(SPRISK_COLUMN);
			if (tc.getModelIndex() == SPRISK_COLUMN)
				cm.removeColumn(tc);
		}
	}
    
    /**
     * Returns the entity of the selected row, or null if nothing is selected.
     */
    public Object getSelectedId() {
        // The row index goes straight to the model, which returns the entity held in the hidden
        // SELF column of that row.
        int row = this.getTreeTable().getSelectedRow();

        if (row != -1) {
            TableModel tm = this.getTreeTable().getModel();

            if ((tm != null) && (tm instanceof TreeTableModel)) {
                TreeTableModel ttm = (TreeTableModel) tm;
                return ttm.getValueAt(row, SELF_COLUMN);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public void expand(Object obj) {
        TreeTableRow row = find(obj);
        if(row!=null)
            this.getTreeTable().makeVisible(new TreePath(row.getPath()));
    }
    /**
     * @param obj
     * Make Tree display this element
     * and highlight this node so that the user can see it
     */
    public void select(Object obj) {
        // Null clears the selection rather than leaving the old one in place.
        if (obj == null) {
        	this.getTreeTable().clearSelection();
            return;
        }
        
        this.getTreeTable().getModel();
        // While the tree holds only its root, the object is kept and updateData selects it after
        // loading.
        if(!populated()) {
            _initSelectObject = obj;
            return;
        }
        
        // A path exists only for an entity equal to one held in a SELF cell; any other object
        // returns here without changing the selection.
        TreePath tp = getTreePath(obj,SELF_COLUMN);
        if (tp == null) {
            return;
        }
        this.getTreeTable().makeVisible(tp);
        
        this.getTreeTable().scrollPathToVisible(tp);
        // The row number is looked up after makeVisible, because expanding ancestors changes row
        // numbers.
        this.getTreeTable().changeSelection(this.getTreeTable().getRowForPath(tp),0,false,true);
    }
    
    public void makeVisible(Object obj){
        TreeTableRow row = find(obj);
        if(row!=null)
            this.getTreeTable().makeVisible(new TreePath(row.getPath()));
    	
    }
    
    /**
     * The tree has only 1 row called "Root"
     * so to really tell whether or not you have any data you should check if getRowCount() returns greater than 1
     */
    public boolean populated(){
        return getRowCount()>1;
    }

    /**
     * Note when you create this object you get a TreeTree model with only 1 row counted called ROOT
     * So you might want to check if there are greater than 1 row
     * @see #populated()
     */
    protected int getRowCount() {
        // Counts rows through getRowCount(false); any model other than TreeTableModel reports 0,
        // so populated is then false.
        TableModel tm = this.getTreeTable().getModel();
        if (tm instanceof TreeTableModel) {
            TreeTableModel ttm;
            ttm = (TreeTableModel) tm;
            int nr = ttm.getRowCount(false);
            return nr;
        }
        return 0;
    }

    protected void refreshData() {
    	// updateData always runs on the event dispatch thread: called from another thread, this
    	// reposts itself with invokeLater and returns at once, so the refresh happens later.
    	if (SwingUtilities.isEventDispatchThread()) {
            updateData();
		} else {
	    	SwingUtilities.invokeLater(new Runnable() {
	    		@Override
	    		public void run() {
	    			refreshData();
	    		}});
		}
    }
    
    /**
     * The entity types loaded into the tree.
     */
    protected ETSEntitySummaryType[] getTypeOrder(){
        return FUNCTION_TYPES;
    }
    
    int timesIn = 0;
    
    /**
     * Update the tree contents to reflect the underlying model, loading if needed.
     */
    protected void updateData() {
        // Whether the tree already had data decides below whether the selection is kept and
        // whether the tree is expanded.
        boolean alreadyPopulated = populated();
        
        if(alreadyPopulated) 
            _initSelectObject = getSelectedId();

        _searchPathLibraries = new CaseInsensitiveList();
        _envModels = new CaseInsensitiveList();
        _envLibModels = new CaseInsensitiveList();
        
        // Each entity is matched by the key of its type and names, not by object equality, so a
        // new entity object for the same element updates the old row. A missing row is added under
        // the row whose key matches the parent key; if that row does not exist yet, add falls back
        // to the root.
        List entities = _dmm.getElements(getTypeOrder());
        int esize = entities!=null?entities.size():0;
        for (int j=0;j<esize;j++){
        	ETSEntitySummary entity = (ETSEntitySummary)entities.get(j);
            // adding or updating
            String mykey = buildKey(entity.getType(),entity);
            TreeTableRow ttr = find(mykey,SEARCH_KEY_COLUMN);
            if(ttr==null){
                String parentsKey = buildKey(getMyParentType(entity), entity);
                TreeTableRow pttr = find(parentsKey,SEARCH_KEY_COLUMN);
                add(pttr,entity,_searchPathLibraries,_envModels);
            }else {
                update(ttr,entity,_searchPathLibraries,_envModels);
            }
        }
        
        // Rows to remove are collected first and deleted after the scan, since deleting while
        // walking by index would shift the rows still to be visited. A row goes when its SELF
        // entity is no longer in the list by equals, or when cleanupRow asks for it.
        ArrayList toDelete = new ArrayList();
        TableModel tm = this.getTreeTable().getModel();
        if (tm instanceof TreeTableModel) {
            TreeTableModel ttm = (TreeTableModel) tm;
            int nr = ttm.getRowCount(false);
            for (int rx = 0; rx < nr; rx++) {
                TreeTableRow ttr = ttm.getRowAt(rx, false);
                Object o = ttr.getTableRow()[SELF_COLUMN];
                if(entities==null || !entities.contains(o)){
                    toDelete.add(o);
                    continue;
                }
                
                if(cleanupRow(o))
                    toDelete.add(o);
            }
        }
        for(int j=0;j<toDelete.size();j++)
            deleteRow(toDelete.get(j));
            
        
        // Constraint filtering looks only at library rows, and deleteRow also removes everything
        // below each one. For example, in mode 2 with an empty _searchPathLibraries every library
        // row is removed.
        if (tm instanceof TreeTableModel) {
            TreeTableModel ttm = (TreeTableModel) tm;
            toDelete.clear();
            int nr = ttm.getRowCount(false);
            for (int rx = 0; rx < nr; rx++) {
                TreeTableRow ttr = ttm.getRowAt(rx, false);
                Object o = ttr.getTableRow()[SELF_COLUMN];
                if (o instanceof ETSLibrarySummary) { 
                	String libname =  ((ETSEntitySummary)o).getName();
                    if (_constraintMode == 1 && !_envLibModels.contains(libname)&&!_searchPathLibraries.contains(libname)
                    		) {
                        toDelete.add(o);
                    }else if(_constraintMode==2 &&!_searchPathLibraries.contains(((ETSEntitySummary)o).getName())){
                    	toDelete.add(o);
                    }
                }
            }
            for(int j=0;j<toDelete.size();j++)
                deleteRow(toDelete.get(j));
        }

        
        // Go back and clean up nodes that have no children.
        if (tm instanceof TreeTableModel) {
            // Groups are checked before packages and packages before datasets, so a package left
            // empty by removing its groups, or a dataset left empty by removing its packages, goes
            // in the same refresh with one pass per class.
            TreeTableModel ttm = (TreeTableModel) tm;
            cleanUpEmptyNonLeaf(ttm,ETSGroupSummary.class);
            cleanUpEmptyNonLeaf(ttm,ETSPackageSummary.class);
            cleanUpEmptyNonLeaf(ttm,ETSDataSetSummary.class);
        }
        
        
        // Only the first load expands the tree; later refreshes do not expand it again.
        if (!alreadyPopulated) { // first load
            //        make all displayed
            this.getTreeTable().expandToDepth(3,false);
        }

        this.getTreeTable().sort();
        this.repaint();
        
        // Reselects the entity that was selected before the refresh; if its row was removed,
        // select finds no path and leaves the table's selection as it is.
        if(populated())
        	if(_initSelectObject!=null)
        		select(_initSelectObject);
    }
    
    /**
     * Removes rows whose entity is an instance of the given class and that have no child rows,
     * collecting them before deleting so the index scan is not disturbed.
     */
    protected void cleanUpEmptyNonLeaf(TreeTableModel ttm, Class classToCleanUp) {
        ArrayList toDelete = new ArrayList();
        int nr = ttm.getRowCount(false);
        for (int rx = 0; rx < nr; rx++) {
        	TreeTableRow ttr = ttm.getRowAt(rx, false);
            Object o = ttr.getTableRow()[SELF_COLUMN];
            if (o!=null && classToCleanUp.isAssignableFrom(o.getClass()) && ttr.getChildCount()==0)
                toDelete.add(o);
        }
        for(int j=0;j<toDelete.size();j++)
            deleteRow(toDelete.get(j));
	}

    /**
     * This is so subclasses can clear up stuff from tree 
     */
    protected boolean cleanupRow(Object o) {
        // The default keeps every row; returning true removes the row during updateData.
        return false;
    }
    
    /**
     * A changed label, displayed name or parent key marks the row for update, and a destroyed code
     * entity is removed at once. When the parent key differs and the group name from the old key
     * differs from the entity's group name, ignoring case and treating null as empty, the row is
     * deleted and re-added under a new parent; otherwise its cells are rewritten in place.
     */
    protected void update(TreeTableRow existingRow, ETSEntitySummary entity,List searchPathLibraries,List modelsInEnvironment){
        Object[] data = existingRow.getTableRow();
        boolean needsUpdate = false;
        boolean changedGroups = false;
        
        if(!valueEq((String)data[LABEL_COLUMN],entity.getLabel()))
            needsUpdate = true;
        
        
        String name = entity.getName();
        if(entity instanceof ETSFunctionGroupSummary)
        	name = ((ETSFunctionGroupSummary)entity).getDisplayName();
        
        if(!valueEq((String)data[NAME_COLUMN],name))
            needsUpdate = true;

        // check if we have come from a different parent
        if(entity instanceof ETSSasCodeSummary){
            if(entity.hasBeenDestroyed()){
            	deleteTreeTableRow(existingRow);
                return;
            }
            
            String myParentsKey = buildKey(getMyParentType(entity), entity);
            String oldParentKey = (String)data[PARENT_SEARCH_KEY_COLUMN];
            if(!valueEq(oldParentKey, myParentsKey)){
                needsUpdate = true;
                // since we have two groups e.g. model and function groups, check if he group names are different
                // look for old key
                String oldGroupName = null;
                // The old key starts with a group type's text only when the old parent was a
                // function or model group; for any other parent oldGroupName stays null and is
                // compared as an empty string.
                if(oldParentKey.startsWith(ETSEntitySummaryType.FUNCTION_GROUP.toString()))
                    oldGroupName = oldParentKey.replaceFirst(ETSEntitySummaryType.FUNCTION_GROUP.toString(),"");
                if(oldParentKey.startsWith(ETSEntitySummaryType.MODEL_GROUP.toString()))
                    oldGroupName = oldParentKey.replaceFirst(ETSEntitySummaryType.MODEL_GROUP.toString(),"");
                
                if(oldGroupName!=null){
                    int indexName = oldGroupName.indexOf("name=");
                    if(indexName!=-1)oldGroupName = oldGroupName.substring(indexName+4);
                }
                // look for new key
                String newGroupName = ((ETSSasCodeSummary)entity).getGroupServerSideName();
                
                if(newGroupName==null) newGroupName="";
                if(oldGroupName==null) oldGroupName="";
                    
                if(StringUtility.compareIgnoreCase(newGroupName,oldGroupName)!=0)changedGroups = true;
                    
            }
        }
        
        if(!needsUpdate)
            return;
        
        if(changedGroups){
            deleteRow(entity);
            String myParentsKey = buildKey(getMyParentType(entity), entity);
            TreeTableRow prow = find(myParentsKey,SELF_COLUMN);
            add(prow,entity,searchPathLibraries,modelsInEnvironment);
        }else{
            updateRow(existingRow, entity, searchPathLibraries, modelsInEnvironment);
        }
    }
    
    /**
     * Rewrites name, label, path, entity, icon, date and both keys; TYPE_COLUMN and
     * SP_ORDER_COLUMN keep the values set when the row was added. Function groups show their
     * display name.
     */
    protected void updateRow(TreeTableRow existingRow, ETSEntitySummary entity,List searchPathLibraries,List modelsInEnvironment){
        String nname = entity.getName();
        if(entity instanceof ETSFunctionGroupSummary)
            nname = ((ETSFunctionGroupSummary)entity).getDisplayName();
        existingRow.setValueAt(nname,NAME_COLUMN);
        existingRow.setValueAt(entity.getLabel(),LABEL_COLUMN);
        String path = entity.getPath()!=null?entity.getPath():"";
        existingRow.setValueAt(path,PATH_COLUMN);
        existingRow.setValueAt(entity,SELF_COLUMN);
        existingRow.setValueAt(getSPorRisk(entity,searchPathLibraries,modelsInEnvironment),SPRISK_COLUMN);
        
        Object dateChangeO = null;
        // A zero timestamp leaves the date cell null, so the cell shows nothing.
        if(entity.getTimestamp()!=0) dateChangeO = new Double(((ETSEntitySummary)entity).getSasTimestamp());
        existingRow.setValueAt(dateChangeO,DATE_COLUMN);
        existingRow.setValueAt(buildKey(entity.getType(),entity), SEARCH_KEY_COLUMN);
        existingRow.setValueAt(buildKey(getMyParentType(entity), entity),PARENT_SEARCH_KEY_COLUMN);
    }
    
    /**
     * Finds the row by entity equality in SELF_COLUMN; a null or unknown entity leaves the tree
     * unchanged.
     */
    public void deleteRow(Object sum){
        if(sum==null)
            return;
        
        TreeTableRow ttr = find(sum);
        deleteTreeTableRow(ttr);
    }

	/**
	 * Adds one entity together with any missing ancestors, or rewrites its row when the entity is
	 * already shown, using the name lists from the last updateData.
	 */
	public void addRow(ETSEntitySummary element) {
		TreeTableRow row = find(element);
		if (row != null) {
			updateRow(row, element, _searchPathLibraries, _envModels);
			return;
		}
		
		// we may need to add parents as well, 
		// say for example we are a function in a package in a library,
		// the tree may not have any of them loaded
		// we need to find the first parent that exists
		ArrayList myParents = new ArrayList();
		
		// Walks up through getMyParent until an ancestor row is found, so myParents ends with that
		// found ancestor. If getMyParent yields package P, then dataset D, then library L, and
		// only L is shown, myParents is [P, D, L]; the loop below adds D under L, then P under D,
		// and the entity then goes under P.
		ETSEntitySummary parent = getMyParent(element);
		TreeTableRow parentRow = null;
		while (parentRow == null && parent != null) {
			myParents.add(parent);
			parentRow = find(parent);
			if (parentRow == null) {
				parent = getMyParent(parent);
			}
		}

		// fix parents
		if (parentRow != null) { // worst case just get added to top node
			for (int i = myParents.size() - 2; i >= 0; i--) {
				ETSEntitySummary p = (ETSEntitySummary) myParents.get(i);
				parentRow = add(parentRow, p, _searchPathLibraries, _envModels);
			}
		}
		add(parentRow, element, _searchPathLibraries,_envModels); 
	}
	
	/**
	 * Code with both a package and a group goes under the function group, with a package only
	 * under the package, with a group only under the model group, and otherwise under its dataset.
	 * Function groups go under their package, datasets under their library, and anything else
	 * under its dataset. The manager then looks up that element by type and names.
	 */
	protected ETSEntitySummary getMyParent(ETSEntitySummary e) {
		ETSEntitySummaryType parentType = ETSEntitySummaryType.DATASET;
		String libraryName = e.getLibraryName();
		String datasetName = null;
		String packageName = null;
		String groupName = null;
		String parentEntityName = null;

		if (e instanceof ETSDataSetContainee) {
			datasetName = ((ETSDataSetContainee) e).getDatasetName();
		}
		if (e instanceof ETSPackageContainee) {
			packageName = ((ETSPackageContainee) e).getPackageName();
			parentEntityName = packageName;
		}

		if (e instanceof ETSSasCodeSummary) {
			ETSSasCodeSummary sasCode = (ETSSasCodeSummary) e;
			groupName = sasCode.getGroupServerSideName();
			if (!StringUtility.isNullOrEmpty(packageName)
					&& !StringUtility.isNullOrEmpty(groupName)) {
				parentType = ETSEntitySummaryType.FUNCTION_GROUP;
				parentEntityName = groupName;
			} else if (!StringUtility.isNullOrEmpty(packageName)) {
				parentType = ETSEntitySummaryType.FCMP_PACKAGE;
				parentEntityName = packageName;
			} else if (!StringUtility.isNullOrEmpty(groupName)) {
				parentType = ETSEntitySummaryType.MODEL_GROUP;
				parentEntityName = groupName;
			} else {
				// use dataset as parent
				parentType = ETSEntitySummaryType.DATASET;
				parentEntityName = datasetName;
			}
		} else if (ETSEntitySummaryType.FUNCTION_GROUP.equals(e.getType())) {
			parentType = ETSEntitySummaryType.FCMP_PACKAGE;
			parentEntityName = packageName;
		} else if (ETSEntitySummaryType.DATASET.equals(e.getType())) {
			parentType = ETSEntitySummaryType.LIBRARY;
			parentEntityName = libraryName;
		}else{
			parentType = ETSEntitySummaryType.DATASET;
			parentEntityName = datasetName;
		}
		
		return _dmm.getElement(parentType, libraryName, datasetName, packageName,
				parentEntityName);
	}
	
    /**
     * The SELF cell is cleared first so no find by entity matches this row again. Each recursive
     * call removes the child from this row, which lowers the child count until the loop ends.
     */
    protected void deleteTreeTableRow(TreeTableRow ttr){
        if (ttr == null)return;
        ttr.setValueAt(null,SELF_COLUMN);
        ttr.removeFromParent();
        while(ttr.getChildCount()!=0){
            Object o = ttr.getChildAt(0);
            if(o instanceof TreeTableRow)
                deleteTreeTableRow((TreeTableRow)o);
        }
    }
    
    protected TreeTableRow find(Object obj){
        return find(obj,SELF_COLUMN);
    }
    
    
    /**
     * Scans every model row, comparing the given column with equals; the first match wins and null
     * cells are skipped. Called with SELF_COLUMN for entities and SEARCH_KEY_COLUMN for keys, so
     * each lookup costs one pass over all rows.
     */
    protected TreeTableRow find(Object obj, int column) {
        if (obj == null)
            return null;

        TableModel tm = this.getTreeTable().getModel();

        if (tm instanceof TreeTableModel) {
            TreeTableModel ttm;
            ttm = (TreeTableModel) tm;
            int nr = ttm.getRowCount(false);
            for (int rx = 0; rx < nr; rx++) {
                TreeTableRow ttr = ttm.getRowAt(rx, false);
                Object ttr_id = ttr.getTableRow()[column];
                if (ttr_id != null) {
                    if (ttr_id.equals(obj))
                        return ttr;
                }
            }
        }
        return null;
    }

    /**
     * Same scan as find, returning the model row index instead, or -1 when nothing matches.
     */
    protected int getRowIndex(Object obj, int column) {
        if (obj == null)
            return -1;

        TableModel tm = this.getTreeTable().getModel();

        if (tm instanceof TreeTableModel) {
            TreeTableModel ttm;
            ttm = (TreeTableModel) tm;
            int nr = ttm.getRowCount(false);
            for (int rx = 0; rx < nr; rx++) {
                TreeTableRow ttr = ttm.getRowAt(rx, false);
                Object ttr_id = ttr.getTableRow()[column];
                if (ttr_id != null) {
                    if (ttr_id.equals(obj))
                        return rx;
                }
            }
        }
        return -1;
    }

    /**
     * Same scan as find, returning the path from the root to the matching row.
     */
    protected TreePath getTreePath(Object obj,int column) {
        if (obj == null)
            return null;

        TableModel tm = this.getTreeTable().getModel();

        if (tm instanceof TreeTableModel) {
            TreeTableModel ttm;
            ttm = (TreeTableModel) tm;
            int nr = ttm.getRowCount(false);
            for (int rx = 0; rx < nr; rx++) {
                TreeTableRow ttr = ttm.getRowAt(rx, false);
                Object ttr_id = ttr.getTableRow()[column];
                if (ttr_id != null) {
                    if (ttr_id.equals(obj)){
                        return new TreePath(ttr.getPath());
                    }
                }
            }
        }
        return null;
    }

	/**
	 * Builds the full row array in model column order and attaches it under the given parent, or
	 * under the row found by the parent key when none is given, or under the root when neither
	 * exists. Libraries never search for a parent, so with null they always go under the root.
	 */
	public TreeTableRow add(TreeTableRow parentRow, ETSEntitySummary entity,List searchPathLibraries,List modelsInEnvironment) {
		
		if (parentRow == null && !(entity instanceof ETSLibrarySummary)) {
			String parentKey = buildKey(getMyParentType(entity), entity);
			parentRow = find(parentKey, SEARCH_KEY_COLUMN);
		}
		
        Object dateChangeO = null;
        if(entity.getSasTimestamp()!=0) dateChangeO = new Double(entity.getSasTimestamp());
        // Rows whose library is not in the search path list get order 9999; others get their list
        // position, e.g. 0 for the first library.
        Double searchPathOrder = new Double(9999);
        if(searchPathLibraries !=null){
            int index = searchPathLibraries.indexOf(entity.getLibraryName());
            if(index!=-1)
                searchPathOrder = new Double(index);
        }
        
        String nname = entity.getName();
        if(entity instanceof ETSFunctionGroupSummary)
        	nname = ((ETSFunctionGroupSummary)entity).getDisplayName();
        String path = entity.getPath()!=null?entity.getPath():"";
        Object[] new_row_data = new Object[] {
        		nname,
        		getSPorRisk(entity,searchPathLibraries,modelsInEnvironment),
        		entity.getLabel(),
        		dateChangeO,
        		path,
        		entity,
        		getPrecedent(entity),
        		searchPathOrder,
        		buildKey(entity.getType(),entity), 
        		buildKey(getMyParentType(entity), entity)
         };
        TreeTableRow new_row = new TreeTableRow(new_row_data);
        
        Icon icon = getIcon(entity);
		 
		 if (icon!=null) { 
			 new_row.setIcon(icon); 
		 }
		
		 if (parentRow == null) {
			 ((TreeTableRow)this.getTreeTable().getRoot()).add(new_row); 
		 } else {
			 parentRow.add(new_row); 
		}
		 
		return new_row;
	}

    public void clear() {
        TreeTableRow root = (TreeTableRow)this.getTreeTable().getRoot();
        // Without a root, the model is cast to DefaultTableModel and its row count set to zero.
        if (root!=null) {
            deleteTreeTableRow(root);
            root.removeAllChildren();
        } else {
            DefaultTableModel m = (DefaultTableModel)this.getTreeTable().getModel();
            m.setRowCount(0);
        }
        
    }

    @Override
    public boolean isOpaque() {
        return false;
    }
    
    /**
     * An empty key from getImageKey gives null, and add then leaves the row without an icon.
     */
    public Icon getIcon(Object obj) {
		ImageIcon image = null;
		
		String imageName = getImageKey(obj);
		if (imageName.trim().length() != 0) {
			image = ResourceManager.getImage(imageName);
		}
		
		return image;
    }
    
    /**
     * Checked in this order, so an object matching more than one summary class gets the first key
     * listed; any other object gets an empty key.
     */
    protected String getImageKey(Object obj) {
		String imageName = "";
		
		if(obj instanceof ETSLibrarySummary){
			imageName = "Common.Icon.Library.image";
		}else if(obj instanceof ETSDataSetSummary){
			imageName = "Common.Icon.Dataset.image";
		}else if (obj instanceof ETSPackageSummary) {
			imageName = "Common.Icon.FunctionPackage.image";
		} else if (obj instanceof ETSFunctionSummary) {
			imageName = "Common.Icon.Function.image";
		} else if (obj instanceof ETSFunctionGroupSummary) {
			imageName = "Common.Icon.FunctionGroup.image";
		}

		return imageName;
    }        
    
    /**
     * Null-safe string equality: true when both are null or equal, false when only one is null.
     */
    protected static boolean valueEq(String oldV, String newV){
        if(oldV==null&&newV!=null)
            return false;
        
        if(oldV!=null&& newV==null)
            return false;
        
        if(oldV!=null && newV!=null && !oldV.equals(newV))
            return false;
        
        return true;
    }
    
    /**
     * Returns 1 for libraries, 2 for packages, 3 for datasets and function groups, 4 for functions
     * and 7 otherwise.
     */
    protected Integer getPrecedent(ETSEntitySummary obj){    	
    	if(obj instanceof ETSLibrarySummary){
    		return TP_LIBRARY;
    	}
    	if(obj instanceof ETSDataSetSummary){
    		return TP_DATASET;
    	}
    	if (obj instanceof ETSPackageSummary) {
    		return TP_PACKAGE;
    	} 
    	if(obj instanceof ETSFunctionSummary) {
    		return TP_FUNCTION;
    	}
    	 
    	if (obj instanceof ETSFunctionGroupSummary) {
    		return TP_GROUP;
    	}
        return TP_UNKNOWN;
    }
    
    /**
     * Returns early when the mode is unchanged, before values outside 0 to 2 are mapped to 0; a
     * changed mode refreshes only once a manager is set. For example, passing 5 while in mode 1
     * stores 0 and refreshes.
     */
    public void setConstrainMode(int constrainMode) {
        if(constrainMode==this._constraintMode)return;
        
        if(constrainMode!=0 && constrainMode!=2 &&constrainMode!=1)
            constrainMode=0;
        _constraintMode = constrainMode;
        if(_dmm!=null)
        	refreshData();
    }

    
    /**
     * Returns the current display constraint mode.
     */
	public int getConstrainMode() {
		return _constraintMode;
	}
	
	/**
	 * The default gives no icon, so the search path column stays blank unless a subclass returns
	 * one.
	 */
	protected ImageIcon getSPorRisk(ETSEntitySummary sum,List searchPathLibraries,List modelsInEnvironment){
		return null;
	}
    
    /**
     * Shows only an icon: super renders an empty string, and icon and tooltip are reset on each
     * call because the renderer component may be reused across cells.
     */
    public class IconCellRenderer extends SasCellRenderer{
        @Override
        public Component getTableCellRendererComponent(JTable t,Object value,boolean isSelected,boolean isFocused,int rx,int cx){
            Component foo = super.getTableCellRendererComponent(t,"",isSelected,isFocused,rx,cx);
            if(!(foo instanceof JLabel))
                return foo;
            
            JLabel wrkLabel = (JLabel)foo;
            wrkLabel.setIcon(null);
            wrkLabel.setToolTipText("");
            if(value==null || !(value instanceof ImageIcon))
                return wrkLabel;
            
            ImageIcon iicon = (ImageIcon)value;
            wrkLabel.setIcon(iicon);
            String description =  iicon.getDescription();
            if(description!=null)
                wrkLabel.setToolTipText(description);
            
            return wrkLabel;
        }
    }

    /**
     * Builds an upper-cased key from the type text and the lib, ds, pkg and grp parts, stopping
     * after the part for the given type; the name part is added only for types below the group
     * level. For dataset D in library L with the dataset type, the key is the type text followed
     * by "  LIB=L DS=D". Given the parent type, it builds from the child's fields the key the
     * parent row stores for itself, so the two match when the names agree.
     */
    protected String buildKey(ETSEntitySummaryType type,ETSEntitySummary summary){
        StringBuffer key = new StringBuffer();
        key.append(type);
        key.append(" ");
        
        key.append(" lib="+summary.getLibraryName());
        
        if(ETSEntitySummaryType.LIBRARY.equals(type))
            return key.toString().toUpperCase();
        
        if(ETSEntitySummaryType.DATASET.equals(summary.getType()))
            key.append(" ds="+summary.getName());
        else if( summary instanceof ETSDataSetContainee)
            key.append(" ds="+((ETSDataSetContainee)summary).getDatasetName());
        
        if(ETSEntitySummaryType.DATASET.equals(type))
            return key.toString().toUpperCase();
        

        
        if(ETSEntitySummaryType.FCMP_PACKAGE.equals(summary.getType()))
            key.append(" pkg="+summary.getName());
        else if( summary instanceof ETSPackageContainee)
            key.append(" pkg="+((ETSPackageContainee) summary).getPackageName());
        
        if(ETSEntitySummaryType.FCMP_PACKAGE.equals(type))
            return key.toString().toUpperCase();
        
        if(summary instanceof ETSGroupSummary)
            key.append(" grp="+summary.getName());
        else if( summary instanceof ETSSasCodeSummary)
            key.append(" grp="+((ETSSasCodeSummary) summary).getGroupServerSideName());
        
        if(ETSEntitySummaryType.FUNCTION_GROUP.equals(type)||ETSEntitySummaryType.MODEL_GROUP.equals(type))
            return key.toString().toUpperCase();
            
        key.append(" name="+summary.getName());
        return key.toString().toUpperCase();
    }
    
    /**
     * Follows the tree levels used for keys: libraries and unknown types get no parent type;
     * models and functions go under their group when they carry a group name, and otherwise under
     * the dataset or the package.
     */
    protected ETSEntitySummaryType getMyParentType(ETSEntitySummary summary){
        ETSEntitySummaryType type = summary.getType();
        
        if(ETSEntitySummaryType.LIBRARY.equals(type)) return null;
        
        if(ETSEntitySummaryType.DATASET.equals(type)) return ETSEntitySummaryType.LIBRARY;
        
        if(ETSEntitySummaryType.FCMP_PACKAGE.equals(type)) return ETSEntitySummaryType.DATASET;
        
        if(ETSEntitySummaryType.MODEL_GROUP.equals(type)) return ETSEntitySummaryType.DATASET;
        
        if(ETSEntitySummaryType.FUNCTION_GROUP.equals(type)) return ETSEntitySummaryType.FCMP_PACKAGE;
        
        if(ETSEntitySummaryType.FITTED_MODEL.equals(type)||ETSEntitySummaryType.SPEC_MODEL.equals(type)){
            if(summary instanceof ETSSasCodeSummary && !StringUtility.isNullOrEmpty(((ETSSasCodeSummary)summary).getGroupServerSideName()))
                return ETSEntitySummaryType.MODEL_GROUP;
            
            return ETSEntitySummaryType.DATASET;
        }
        if(ETSEntitySummaryType.FCMP_FUNCTION.equals(type)){
            if(summary instanceof ETSSasCodeSummary && !StringUtility.isNullOrEmpty(((ETSSasCodeSummary)summary).getGroupServerSideName()))
                return ETSEntitySummaryType.FUNCTION_GROUP;
            
            return ETSEntitySummaryType.FCMP_PACKAGE;
        }
            
        return null;
    }
}
