/*
 * Presents a FileSystem as a Swing tree model: the root node is the FileSystem object and every
 * other node is a File. Children are listed lazily, with listRoots for the root and listFiles for
 * a File. Each listing is cached in a FileSystemMap and refreshed at the file system's refresh
 * rate. Each getChildren call sorts the cached array in place by the sorting bit flags, then diffs
 * it against the array it returned last time for that parent and fires removal and insertion
 * events for the difference. Changing the flags re-sorts the root's children and fires a structure
 * change. The files... methods deliver their events on the event dispatch thread.
 */
package com.ralnoro.analytics.cmp.sasio;

import java.awt.EventQueue;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

@SuppressWarnings({"rawtypes", "unchecked"})
public class
FileSystemTreeModel implements TreeModel
{
	// Each sorting option is one bit ORed into _sorting, and bit 0 is unused; a sorting of 0
	// leaves children in the order the file system listed them.
	private int CASE_SENSITIVE=(1<<1);

	private int CASE_INSENSITIVE=(1<<2);

	private int DIRECTORIES_FIRST=(1<<3);

	private int FILES_FIRST=(1<<4);

	private int ASCENDING=(1<<5);

	private int DESCENDING=(1<<6);

	// Ranks by kind first (directories or files first), then breaks ties by path name, case
	// sensitive or insensitive, negated when DESCENDING is set. Example: with
	// DIRECTORIES_FIRST|CASE_INSENSITIVE|DESCENDING, directory "/a" against file "/B" gives -1
	// from the kind step and the name step is skipped.
	private Comparator _comparator=new Comparator()
	{
		public boolean
		equals(Object object)
		{
			return(compare(this,object)==0);
		}

		public int
		compare(Object a,Object b)
		{
			if(a==b) return(0);

			int value=0;

			// Anything that is not a File, such as the FileSystem root, is treated as null, so it
			// ranks before every File, and two such values compare equal.
			a=(a instanceof File) ? a : null;
			b=(b instanceof File) ? b : null;

			if((a==null) && (b!=null)) value=-1;
			if((a!=null) && (b==null)) value=1;

			if((a!=null) && (b!=null))
			{
				File file1=(File)a;
				File file2=(File)b;

				// With no flags set, falls back to File's own path ordering.
				if(getSorting()==0)
				{
					return(file1.compareTo(file2));
				}

				boolean isfile1=file1.isFile();
				boolean isfile2=file2.isFile();

				// DIRECTORIES_FIRST is tested first, so it wins if both kind flags are set.
				if(isDirectoriesFirst()||isFilesFirst())
				{
					if(isDirectoriesFirst())
					{
						if(isfile1==isfile2) value=0;
						else if(isfile1) value=1;
						else value=-1;
					}
					else if(isFilesFirst())
					{
						if(isfile1==isfile2) value=0;
						else if(isfile1) value=-1;
						else value=1;
					}
				}

				// DESCENDING reverses only this name step, so directories stay first in descending
				// order. ASCENDING is never consulted; ascending is simply the result whenever
				// DESCENDING is clear. With neither case flag, only the kind ranking applies.
				if((value==0)&&(isCaseInsensitive()||isCaseSensitive()))
				{
					// String.valueOf on a File yields its path, so whole paths are compared;
					// siblings share the parent prefix.
					String filename1=String.valueOf(file1);
					String filename2=String.valueOf(file2);

					if(isCaseInsensitive())
					{
						value=String.CASE_INSENSITIVE_ORDER.compare(filename1,filename2);
					}
					else
					{
						value=filename1.compareTo(filename2);
					}

					value=isDescending() ? -value : value;
				}
			}

			return(value);
		}
	};

	// Bit set of the sorting flags above; starts at 0.
	private int _sorting;

	private FileSystem _filesystem;

	private EventListenerList _listeners=new EventListenerList();

	// Cache of child arrays keyed by parent node, also used as the lock for listing and sorting.
	private FileSystemMap _files;

	// Array last returned by getChildren for each parent, the baseline for its next diff.
	private Map<Object,File[]> _oldfiles=new HashMap<Object,File[]>();

	protected
	FileSystemTreeModel()
	{
		_files=new DefaultFileSystemMap();
	}

	public
	FileSystemTreeModel(FileSystem filesystem)
	{
		this();

		_filesystem=filesystem;
	}

	public Object
	getChild(Object parent,int index)
	{
		File[] files=getChildren(parent);

		// index must be below getChildCount(parent).
		return(files[index]);
	}

	public int
	getChildCount(Object parent)
	{
		File[] files=getChildren(parent);

		// A null listing counts as zero children.
		return((files!=null) ? files.length : 0);
	}

	public int
	getIndexOfChild(Object parent,Object child)
	{
		File[] files=getChildren(parent);

		if(files==null) return(-1);

		for(int i=0;i<files.length;i++)
		{
			if(files[i].equals(child)) return(i);
		}

		return(-1);
	}

	public Object
	getRoot()
	{
		return(_filesystem);
	}

	public boolean
	isLeaf(Object node)
	{
		// The root and any File that is not a regular file, including one that no longer exists,
		// are shown as expandable.
		if(node instanceof File)
		{
			File file=(File)node;
			return(file.isFile());
		}
		else
		{
			return(false);
		}
	}

	public void
	addTreeModelListener(TreeModelListener l)
	{
		_listeners.add(TreeModelListener.class,l);
	}

	public void
	removeTreeModelListener(TreeModelListener l)
	{
		_listeners.remove(TreeModelListener.class,l);
	}

	public void
	valueForPathChanged(TreePath treePath, Object newValue)
	{
	}

	public int
	getSorting()
	{
		return(_sorting);
	}

	public void
	setSorting(int sorting)
	{
		// Only a real change re-sorts and notifies. Only the root's children are handled here;
		// other parents pick up the new order on their next getChildren call, which always sorts.
		if(_sorting!=sorting)
		{
			_sorting=sorting;
			FileSystemTreeModel treemodel=this;
			Object parent=treemodel.getRoot();
			File[] oldfiles=treemodel.getOldFiles(parent);
			sort(oldfiles);
			// getChildren sorts the cached root array with the new flags and may fire removal and
			// insertion events first.
			File[] files=treemodel.getChildren(parent);
			if(files!=null && files.length>0)
			{
				List list=Arrays.asList(files);

				filesStructureChanged(parent,files,list);
			}
		}
	}

	public boolean
	isCaseSensitive()
	{
		return((_sorting&CASE_SENSITIVE)!=0);
	}

	public boolean
	isDirectoriesFirst()
	{
		return((_sorting&DIRECTORIES_FIRST)!=0);
	}

	public boolean
	isAscending()
	{
		return((_sorting&ASCENDING)!=0);
	}

	public boolean
	isCaseInsensitive()
	{
		return((_sorting&CASE_INSENSITIVE)!=0);
	}

	public boolean
	isFilesFirst()
	{
		return((_sorting&FILES_FIRST)!=0);
	}

	public boolean
	isDescending()
	{
		return((_sorting&DESCENDING)!=0);
	}

	public void
	setCaseSensitive(boolean state)
	{
		int sorting=getSorting();
		// Sets or clears one bit and goes through setSorting, so an unchanged value fires nothing.
		// Example: sorting 8 (DIRECTORIES_FIRST) with setCaseInsensitive(true) becomes 8|4=12.
		sorting=(state) ? sorting|CASE_SENSITIVE : sorting&~(CASE_SENSITIVE);
		setSorting(sorting);
	}

	public void
	setDirectoriesFirst(boolean state)
	{
		int sorting=getSorting();
		sorting=(state) ? sorting|DIRECTORIES_FIRST : sorting&~(DIRECTORIES_FIRST);
		setSorting(sorting);
	}

	public void
	setAscending(boolean state)
	{
		int sorting=getSorting();
		sorting=(state) ? sorting|ASCENDING : sorting&~(ASCENDING);
		setSorting(sorting);
	}

	public void
	setCaseInsensitive(boolean state)
	{
		int sorting=getSorting();
		sorting=(state) ? sorting|CASE_INSENSITIVE : sorting&~(CASE_INSENSITIVE);
		setSorting(sorting);
	}

	public void
	setFilesFirst(boolean state)
	{
		int sorting=getSorting();
		sorting=(state) ? sorting|FILES_FIRST : sorting&~(FILES_FIRST);
		setSorting(sorting);
	}

	public void
	setDescending(boolean state)
	{
		int sorting=getSorting();
		sorting=(state) ? sorting|DESCENDING : sorting&~(DESCENDING);
		setSorting(sorting);
	}

	protected Comparator
	getComparator()
	{
		return(_comparator);
	}

	protected void
	fireTreeStructureChanged(TreeModelEvent event)
	{
		TreeModelListener[] l=_listeners.getListeners(TreeModelListener.class);
		for(int i=0;(l!=null)&&(i<l.length);i++) l[i].treeStructureChanged(event);
	}

	protected void
	fireTreeNodesChanged(TreeModelEvent event)
	{
		TreeModelListener[] l=_listeners.getListeners(TreeModelListener.class);
		for(int i=0;(l!=null)&&(i<l.length);i++) l[i].treeNodesChanged(event);
	}

	protected void
	fireTreeNodesRemoved(TreeModelEvent event)
	{
		TreeModelListener[] l=_listeners.getListeners(TreeModelListener.class);
		for(int i=0;(l!=null)&&(i<l.length);i++) l[i].treeNodesRemoved(event);
	}

	protected void
	fireTreeNodesInserted(TreeModelEvent event)
	{
		TreeModelListener[] l=_listeners.getListeners(TreeModelListener.class);
		for(int i=0;(l!=null)&&(i<l.length);i++) l[i].treeNodesInserted(event);
	}

	protected void
	filesStructureChanged(final Object parent,File[] file,List list)
	{
		// An empty list fires nothing.
		if(list.isEmpty()) return;

		Object[] path=getPath(parent);
		int[] indicies=new int[list.size()];
		final Object[] children=list.toArray();

		// Each child is matched by equality to its position in the given array and replaced by
		// that array's instance; a child not found keeps index 0.
		for(int i=0;i<children.length;i++)
		{
			Object child=children[i];

			for(int j=0;j<file.length;j++)
			{
				if(child.equals(file[j]))
				{
					children[i]=file[j];
					indicies[i]=j;
				}
			}
		}

		final TreeModelEvent event=new TreeModelEvent(this,path,indicies,children);

		// Off the dispatch thread, invokeAndWait blocks the caller until listeners have run; any
		// exception from the wait is ignored.
		if(EventQueue.isDispatchThread())
		{
			fireTreeStructureChanged(event);
		}
		else
		{
			Runnable r=new Runnable()
			{
				public void
				run()
				{
					fireTreeStructureChanged(event);
				}
			};

			try
			{
				EventQueue.invokeAndWait(r);
			}
			catch(Exception e)
			{
			}
		}
	}

	protected void
	filesChanged(final Object parent,File[] file,List list)
	{
		if(list.isEmpty()) return;

		Object[] path=getPath(parent);
		int[] indicies=new int[list.size()];
		final Object[] children=list.toArray();

		for(int i=0;i<children.length;i++)
		{
			Object child=children[i];

			for(int j=0;j<file.length;j++)
			{
				if(child.equals(file[j]))
				{
					children[i]=file[j];
					indicies[i]=j;
				}
			}
		}

		final TreeModelEvent event=new TreeModelEvent(this,path,indicies,children);

		if(EventQueue.isDispatchThread())
		{
			fireTreeNodesChanged(event);
		}
		else
		{
			Runnable r=new Runnable()
			{
				public void
				run()
				{
					fireTreeNodesChanged(event);
				}
			};

			try
			{
				EventQueue.invokeAndWait(r);
			}
			catch(Exception e)
			{
			}
		}
	}

	protected void
	filesRemoved(final Object parent,File[] file,List list)
	{
		if(list.isEmpty()) return;

		Object[] path=getPath(parent);
		// Indices here are positions in the old array passed in by getChildren.
		int[] indicies=new int[list.size()];
		final Object[] children=list.toArray();

		for(int i=0;i<children.length;i++)
		{
			Object child=children[i];

			for(int j=0;j<file.length;j++)
			{
				if(child.equals(file[j]))
				{
					children[i]=file[j];
					indicies[i]=j;
					// Drops the removed file's own saved listing, so if it returns, its first
					// getChildren starts without a baseline and fires no diff.
					removeOldFiles(children[i]);
				}
			}
		}

		final TreeModelEvent event=new TreeModelEvent(this,path,indicies,children);

		if(EventQueue.isDispatchThread())
		{
			fireTreeNodesRemoved(event);
		}
		else
		{
			Runnable r=new Runnable()
			{
				public void
				run()
				{
					fireTreeNodesRemoved(event);
				}
			};

			try
			{
				EventQueue.invokeAndWait(r);
			}
			catch(Exception e)
			{
			}
		}
	}

	protected void
	filesAdded(final Object parent,File[] file,List list)
	{
		if(list.isEmpty()) return;

		Object[] path=getPath(parent);
		// Indices are positions in the new array, as insertion events need.
		int[] indicies=new int[list.size()];
		final Object[] children=list.toArray();

		for(int i=0;i<children.length;i++)
		{
			Object child=children[i];

			for(int j=0;j<file.length;j++)
			{
				if(child.equals(file[j]))
				{
					children[i]=file[j];
					indicies[i]=j;
				}
			}
		}

		final TreeModelEvent event=new TreeModelEvent(this,path,indicies,children);

		if(EventQueue.isDispatchThread())
		{
			fireTreeNodesInserted(event);
		}
		else
		{
			Runnable r=new Runnable()
			{
				public void
				run()
				{
					fireTreeNodesInserted(event);
				}
			};

			try
			{
				EventQueue.invokeAndWait(r);
			}
			catch(Exception e)
			{
			}
		}
	}

	// Builds the path from root to node. Example: /a/b collects [/a/b, /a, /, null]; the null
	// becomes the root and the list is reversed to [root, /, /a, /a/b].
	protected Object[]
	getPath(Object node)
	{
		Object root=getRoot();

		if((node==null)||(isRoot(node)))
		{
			return(new Object[]{root});
		}
		else
		{
			List list=new ArrayList();
			File child=(File)node;

			list.add(child);

			// walk up the parents; the missing parent is replaced by the root
			for(int i=0;i<list.size();i++)
			{
				child=(File)list.get(i);

				if(child==null)
				{
					list.set(i,root);
					Collections.reverse(list);
					break;
				}

				list.add(child.getParentFile());
			}

			return(list.toArray());
		}
	}

	protected FileSystem
	getFileSystem()
	{
		return((FileSystem)getRoot());
	}

	protected boolean
	isRoot(Object object)
	{
		// Identity comparison with the FileSystem root.
		return(getRoot()==object);
	}

	protected File[]
	getChildren(Object parent)
	{
		File[] files;

		// The previous snapshot is read before the cache is consulted, so it can be diffed against
		// the current listing.
		File[] oldfiles=getOldFiles(parent);
		FileSystem fs=getFileSystem();
		synchronized(_files)
		{
			files=(File[])_files.get(parent);

			// On a cache miss, the root lists the file system roots and a File lists its entries.
			// The result is stored and scheduled for refresh at the file system's rate.
			if(files==null)
			{
				if(isRoot(parent)) files=fs.listRoots();
				else
				{
					files=fs.listFiles((File)parent);
				}

				_files.put(parent,files);
				_files.refresh(parent,fs.getRefreshRate());
			}

			// Sorts the cached array itself in place on every call, so the cache keeps the current
			// order.
			sort(files);
		}

		File[] newfiles=files;
		setOldFiles(parent,files);
		// The diff runs only when a previous array exists and is a different object. The first
		// call for a parent, or a cache hit returning the same array, fires nothing. Example: old
		// [a,b] and new [b,c] give removed [a] and added [c]; removal is fired before insertion.
		// Each indexOf match removes one entry, so duplicates are counted singly.
		if(oldfiles!=null&&oldfiles!=newfiles)
		{
			List added=new ArrayList();
			List removed=new ArrayList();
			int i;
			if(newfiles!=null) added.addAll(Arrays.asList(newfiles));
			for(i=0;(oldfiles!=null)&&(i<oldfiles.length);i++)
			{
				int index=added.indexOf(oldfiles[i]);
				if(index>-1)
				{
					added.remove(index);
				}
			}
			if(oldfiles!=null) removed.addAll(Arrays.asList(oldfiles));
			for(i=0;(newfiles!=null)&&(i<newfiles.length);i++)
			{
				int index=removed.indexOf(newfiles[i]);
				if(index>-1)
				{
					removed.remove(index);
				}
			}
			filesRemoved(parent,oldfiles,removed);
			filesAdded(parent,newfiles,added);
		}

		return(files);
	}

	protected File[]
	getOldFiles(Object parent)
	{
		return _oldfiles.get(parent);
	}

	protected void
	setOldFiles(Object parent,File[] files)
	{
		_oldfiles.put(parent,files);
	}

	protected void
	removeOldFiles(Object parent)
	{
		_oldfiles.remove(parent);
	}

	protected void
	sort(File[] files)
	{
		// A null listing is ignored.
		if(files==null) return;

		Comparator c=getComparator();

		synchronized(_files)
		{
			// pause the file maps while sorting so they are not refreshed meanwhile
			_files.pause();
			// Only the first element is checked; if it is an AbstractFile, its own file system's
			// map is paused too and resumed after sorting.
			AbstractFile f=(files.length>0 && (files[0] instanceof AbstractFile)) ? (AbstractFile)files[0] : null;
			FileSystemMap fsMap=(f!=null) ? f.getFileSystem().getFileSystemMap() : null;
			if(fsMap!=null)fsMap.pause();

			// With sorting 0 the listing order is kept.
			if(getSorting()!=0)
			{
				Arrays.sort(files,c);
			}

			_files.resume();
			if(fsMap!=null) fsMap.resume();
		}
	}
}
