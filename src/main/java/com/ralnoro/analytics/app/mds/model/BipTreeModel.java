/*
 * Exposes a repository as a lazily browsed Swing tree. The node type decides the children: a
 * RepositoryDef lists its root folders, a FolderInterface lists its subfolders, and any other
 * node, including the model itself when used as root, lists all repository definitions. Children
 * are fetched again on every call, with no caching.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.api.interfaces.Repository;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.util.ArrayList;
import java.util.List;

public class BipTreeModel implements javax.swing.tree.TreeModel {


    private Repository _repository;
    private Object _root;
    
    public BipTreeModel(Repository repository, RepositoryDef reposDef) {
    	_repository = repository;
    	_root = reposDef;
    }

    public BipTreeModel(Repository repository) {
    	_repository = repository;
    	// With no definition given, the model is its own root, so the top level falls through to
    	// getRepositoryDefs.
    	_root = this;
    }
    

    public void addTreeModelListener(javax.swing.event.TreeModelListener l) {
    	// not implemented
    }

	public Object getChild(Object parent, int index) {
		List list = getList(parent);
		// An index outside the list returns null instead of throwing.
		if (index >= 0 && list.size() > index){
			return list.get(index);
		}
		return null;
	}

	private List getList(Object parent){
		try{
			if (parent instanceof RepositoryDef){
				return (_repository.getBipRootFolders((RepositoryDef)parent));
			}
			if (parent instanceof FolderInterface){
				return((FolderInterface)parent).getSubfolders();
			}
			return _repository.getRepositoryDefs();
		}catch (Throwable t){
			t.printStackTrace();
			return new ArrayList();
		}		
	}
    public int getChildCount(Object parent) {
		return getList(parent).size();
    }


    public int getIndexOfChild(Object parent, Object child) {
		
		// This relies on the list's equals, so the fetched child must compare equal to the one the
		// tree holds.
		return getList(parent).indexOf(child);
    }


    public Object getRoot() {
		return _root;
    }

    public boolean isLeaf(Object node) {
		// A node counts as a leaf exactly when its child lookup is empty, which fetches the list
		// again.
		return (getChildCount(node) == 0);
    }

    public void removeTreeModelListener(javax.swing.event.TreeModelListener l) {
    	// not implemented
    }

    public void valueForPathChanged(javax.swing.tree.TreePath path, Object newValue) {
    	// not implemented
    }
}
