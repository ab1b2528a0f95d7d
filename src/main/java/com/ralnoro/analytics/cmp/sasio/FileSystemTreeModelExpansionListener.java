package com.ralnoro.analytics.cmp.sasio;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Watches expanded nodes per tree model. A daemon thread re-lists them periodically so models can
 * fire add and remove events.
 */
public class
FileSystemTreeModelExpansionListener implements TreeExpansionListener,TreeWillExpandListener
{
	private Map _nodes;

	/**
	 * Updating state saved when an expansion starts; treeExpanded restores it.
	 */
	private volatile boolean _updating;

	private volatile boolean _update;

	/**
	 * -1 means no rate yet; addNode turns any negative rate into 500 ms.
	 */
	private volatile long _refresh=-1;

	private volatile Thread _thread;

	/**
	 * Sleeps after every node, so a full pass over 10 nodes at 500 ms takes about 5 s. An
	 * interrupt only ends the current model's list. Clearing _thread at the end lets setUpdating
	 * start a new thread.
	 */
	private Runnable _runnable=new Runnable()
	{
		/**
		 * Polls the watched nodes of every tree model and drops nodes
		 * whose file is no longer listed by its parent.
		 */
		public void
		run()
		{
			while(isUpdating()&&!_nodes.isEmpty())
			{
				Iterator iterator;

				synchronized(FileSystemTreeModelExpansionListener.this)
				{
					iterator=new ArrayList(_nodes.keySet()).iterator();
				}

				while(isUpdating()&&iterator.hasNext())
				{
					TreeModel model=(TreeModel)iterator.next();
					List list;

					synchronized(FileSystemTreeModelExpansionListener.this)
					{
						list=(List)_nodes.get(model);
						list=list==null?null:new ArrayList(list);
					}

					for(int i=0;(list!=null)&&(i<list.size());i++)
					{
						Object node=list.get(i);

						// Called only so the model re-lists the node and fires its change events.
						model.getChildCount(node);
						if(node instanceof File)
						{
							File parent=((File)node).getParentFile();
							// A node no longer listed under its parent stops being watched. Nodes
							// without a parent file are never dropped here.
							if(parent!=null&&model.getIndexOfChild(parent,node)==-1)
							{
								removeNode(model,node);
							}
						}

						try
						{
							Thread.sleep(getRefreshRate());
						}
						catch(InterruptedException exception)
						{
							break;
						}
					}
				}
			}

			synchronized(FileSystemTreeModelExpansionListener.this)
			{
				_thread=null;
				// Updating may have been switched back on after the loop ended; start a fresh thread.
				if(isUpdating())
				{
					_update=false;
					setUpdating(true);
				}
			}
		}
	};

	public
	FileSystemTreeModelExpansionListener()
	{
		_nodes=new HashMap();
		_refresh=-1;
	}

	/**
	 * This constructor adds a tree model.
	 *
	 * @param model
	 *    The tree model to be added to the listener.
	 */
	public
	FileSystemTreeModelExpansionListener(TreeModel model)
	{
		this();
		addTreeModel(model);
	}

	/**
	 * This method is a thread-safe method that adds a tree model to the
	 * list.
	 *
	 * @param model
	 *    The tree model to be added to the listener.
	 */
	public synchronized void
	addTreeModel(TreeModel model)
	{
		addNode(model,model.getRoot());
	}

	/**
	 * This method is a thread-safe method that removes a tree model from the
	 * list.
	 *
	 * @param model
	 *    The tree model to be removed from the listener.
	 */
	public synchronized void
	removeTreeModel(TreeModel model)
	{
		_nodes.remove(model);
	}

	public synchronized void
	removeAll()
	{
		_nodes.clear();
	}

	public long
	getRefreshRate()
	{
		return(_refresh);
	}

	public void
	setRefreshRate(long refresh)
	{
		_refresh=refresh;
	}

	/**
	 * This method is a thread-safe method that sets the update to the
	 * value passed in.
	 *
	 * @param update
	 *     This is a boolean to hold the updated value.
	 */
	public synchronized void
	setUpdating(boolean update)
	{
		if(_update!=update)
		{
			_update=update;

			// No thread is started while nothing is watched.
			if(_update&&_thread==null&&!_nodes.isEmpty())
			{
				_thread=new Thread(_runnable);
				_thread.setDaemon(true);
				_thread.start();
			}
		}
	}

	public boolean
	isUpdating()
	{
		return(_update);
	}

	/**
	 * This method does nothing and therefore there is no need for
	 * synchronization.
	 */
	public void
	treeCollapsed(TreeExpansionEvent event)
	{
	}

	public void
	treeExpanded(TreeExpansionEvent event)
	{
		TreePath path=event.getPath();
		JTree tree=(JTree)event.getSource();

		addNode(tree.getModel(),path.getLastPathComponent());
		// treeWillExpand switched updating off. Restoring the saved state here restarts the thread
		// once the new node is watched.
		setUpdating(_updating);
	}

	/**
	 * This method is a thread-safe method that adds the node to the
	 * watched nodes of the tree model.
	 *
	 * @param model
	 *    This is the tree model.
	 * @param node
	 *    This is the node.
	 */
	protected synchronized void
	addNode(TreeModel model,Object node)
	{
		if(model instanceof FileSystemTreeModel)
		{
			// The slowest rate among all added file systems wins.
			_refresh=Math.max(_refresh,((FileSystemTreeModel)model).getFileSystem().getRefreshRate());
		}
		_refresh=_refresh<0?500:_refresh;

		List list=(List)_nodes.get(model);

		if(list==null)
		{
			list=new ArrayList();
			_nodes.put(model,list);
		}

		// A node is watched at most once per model.
		if(!list.contains(node))
		{
			list.add(node);
		}
	}

	/**
	 * This method is a thread-safe method that removes the node from the
	 * watched nodes of the tree model.
	 *
	 * @param model
	 *    This is the tree model.
	 * @param node
	 *    This is the node to remove.
	 */
	protected synchronized void
	removeNode(TreeModel model,Object node)
	{
		List list=(List)_nodes.get(model);

		if(list!=null)
		{
			list.remove(node);
		}
	}

	/**
	 * Stops watching the node that is about to collapse.
	 *
	 * @param event
	 *    This is the tree expansion event.
	 */
	public void
	treeWillCollapse(TreeExpansionEvent event)
	throws
	ExpandVetoException
	{
		TreePath path=event.getPath();
		JTree tree=(JTree)event.getSource();

		removeNode(tree.getModel(),path.getLastPathComponent());
	}

	/**
	 * Remembers the updating state and pauses updating until the
	 * expansion has finished.
	 *
	 * @param event
	 *    This is the tree expansion event.
	 */
	public void
	treeWillExpand(TreeExpansionEvent event)
	throws
	ExpandVetoException
	{
		_updating=isUpdating();
		setUpdating(false);
	}
}
