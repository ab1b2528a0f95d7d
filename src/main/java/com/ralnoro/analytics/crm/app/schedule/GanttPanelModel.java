package com.ralnoro.analytics.crm.app.schedule;

import com.ralnoro.analytics.crm.app.utils.AppUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GanttPanelModel
{
	private List _taskList = new ArrayList();
	private List _annoList = new ArrayList();
	/**
	 * Fixed when the model is built, so every future-annotation check in one model compares
	 * against the same moment.
	 */
	private Date _today = new Date();
	
	public GanttPanelModel()
	{
		
	}
	
	public Date getToday()
	{
		return _today;
	}
	
	public List getTaskList()
	{
		return _taskList;
	}
	
	public void setTaskList(List taskList)
	{
		_taskList = taskList;
	}
	
	public void addTask(GanttTask task)
	{
		_taskList.add(task);
	}
	
	/**
	 * Throws IndexOutOfBoundsException when there are no tasks.
	 */
	public GanttTask getFirstTask()
	{
		return (GanttTask)_taskList.get(0);
	}
	
	/**
	 * Returns the matching source objects, not the tasks.
	 */
	public List getTasksByClass(Class type)
	{
		List rval = new ArrayList();
		GanttTask task;
		
		for (int i=0; i < _taskList.size(); i++)
		{
			task = (GanttTask)_taskList.get(i);
			if (type.isInstance(task.getSourceObject()))
			{
				rval.add(task.getSourceObject());
			}
		}
		
		return rval;
	}
	
	public GanttTask getTaskById(String taskId)
	{
		GanttTask task;
		
		for (Iterator iter = _taskList.iterator(); iter.hasNext(); )
		{
			task = (GanttTask)iter.next();
			if (task.getId().equals(taskId))
			{
				return task;
			}
		}
		
		return null;
	}
	
	public boolean hasChildren(GanttTask task)
	{
		GanttTask t;
		for (Iterator iter = _taskList.iterator(); iter.hasNext(); )
		{
			t = (GanttTask)iter.next();
			if (t.getParentId().equals(task.getId()))
			{
				return true;
			}
		}
		
		return false;
	}
	
	public List getTaskChildren(GanttTask task)
	{
		List rval = new ArrayList();
		
		GanttTask t;
		for (Iterator iter = _taskList.iterator(); iter.hasNext(); )
		{
			t = (GanttTask)iter.next();
			if (t.getParentId().equals(task.getId()))
			{
				rval.add(t);
			}
		}
		
		return rval;
	}
	
	public List getSubTree(GanttTask task)
	{
		List rval = new ArrayList();
		
		// get a complete tree model
		TaskNode root = buildTaskTree();
		
		// find the node holding the desired task
		TaskNode node = root.findNode(task);
		
		// insert that node and all its children into a list for the user
		if (node != null)
		{
			node.buildList(rval);
		}
		
		return rval;
	}
	
	public List getSourceObjects()
	{
		List rval = new ArrayList();
		
		GanttTask task;
		for (Iterator iter = _taskList.iterator(); iter.hasNext(); )
		{
			task = (GanttTask)iter.next();
			if (task.getSourceObject() != null)
			{
				rval.add(task.getSourceObject());
			}
		}
		
		return rval;
	}
	
	public List getAnnotationList()
	{
		return _annoList;
	}
	
	public void setAnnotationList(List annoList)
	{
		_annoList = annoList;
	}
	
	/**
	 * Annotations are unique per task and calendar day. A same-day newcomer is dropped: if it is
	 * the same kind, the existing entry is flagged multiple, and an executed newcomer turns the
	 * existing one executed.
	 */
	public void addAnnotation(GanttAnnotation newAnno)
	{
		// handle multiple executions on a single day
		GanttAnnotation anno = getExistingAnno(newAnno);
		if (anno != null)
		{
			// if both are of the same kind (executed or future) then flag as multiple
			if (anno.isExecuted() == newAnno.isExecuted())
			{
				anno.setMultiple(true);
			}
			
			// we want to know if there is an executed annotation to display
			if (newAnno.isExecuted())
			{
				anno.setExecuted(true);
			}
		}
		else
		{
			_annoList.add(newAnno);
		}
	}
	
	/**
	 * Only the task's own annotations go; copies generated on its parents remain.
	 */
	public void removeAnnotationsForTask(String taskId)
	{
		GanttAnnotation anno;
		for (Iterator iter = _annoList.iterator(); iter.hasNext(); )
		{
			anno = (GanttAnnotation)iter.next();
			if (anno.getTask().equals(taskId))
			{
				iter.remove();
			}
		}
	}
	
	public void refreshParents()
	{
		updateParentDates();
		generateParentAnnotations();
	}
	
	private void generateParentAnnotations()
	{
		// remove old generated annotations
		GanttAnnotation anno;
		for (Iterator iter = _annoList.iterator(); iter.hasNext(); )
		{
			anno = (GanttAnnotation)iter.next();
			if (anno.isGenerated())
			{
				iter.remove();
			}
		}
		
		// create new generated annotations to match children
		List childList = new ArrayList(_annoList);
		GanttAnnotation childAnno;
		for (Iterator iter = childList.iterator(); iter.hasNext(); )
		{
			childAnno = (GanttAnnotation)iter.next();
			addParentAnnotation(childAnno, childAnno.getTask());
		}
	}
	
	private void updateParentDates()
	{
		TaskNode root = buildTaskTree();
		root.computeDates();
	}
	
	/**
	 * Builds a fresh tree on each call. An empty parent id attaches to the root; a parent id with
	 * no matching task throws IllegalStateException.
	 */
	private TaskNode buildTaskTree()
	{
		// create a root node to contain all tasks
		TaskNode root = new TaskNode();;
		
		// create a node for each task and store it by its Id
		Map nodeMap = new HashMap();
		GanttTask task;
		for (Iterator iter = _taskList.iterator(); iter.hasNext(); )
		{
			task = (GanttTask)iter.next();
			TaskNode node = new TaskNode(task);
			nodeMap.put(task.getId(), node);
		}
		
		// attach each task to its parent node
		for (Iterator iter = _taskList.iterator(); iter.hasNext(); )
		{
			task = (GanttTask)iter.next();
			TaskNode node = (TaskNode)nodeMap.get(task.getId());
			if (AppUtil.isEmpty(task.getParentId()))
			{
				// task has no parent, attach to the root
				root.addChild(node);
			}
			else
			{
				// find the parent and attach to it
				TaskNode parentNode = (TaskNode)nodeMap.get(task.getParentId());
				if (parentNode == null)
				{
					throw new IllegalStateException("Parent node not found: " + task.getParentId());
				}
				
				parentNode.addChild(node);
			}
		}
		
		return root;
	}
	
	/**
	 * Walks up to the top-level task. Each computed ancestor gets a generated copy; non-computed
	 * ancestors get none, but the walk continues past them.
	 */
	private void addParentAnnotation(GanttAnnotation anno, String taskId)
	{
		GanttTask task = getTaskById(taskId);
		if (task != null)
		{
			// add the annotation to its parent
			String parentId = task.getParentId();
			if (!AppUtil.isEmpty(parentId))
			{
				GanttTask parentTask = getTaskById(parentId);
				if (parentTask != null)
				{
					if (parentTask.isComputed())
					{
						GanttAnnotation parentAnno = new GanttAnnotation(anno);
						parentAnno.setTask(parentId);
						parentAnno.setGenerated(true);
						addAnnotation(parentAnno);
					}
				}
				
				// recurse up the hierarchy
				addParentAnnotation(anno, parentId);
			}
		}
	}
	
	private GanttAnnotation getExistingAnno(GanttAnnotation newAnno)
	{
		GanttAnnotation ad;
		
		for (Iterator iter = _annoList.iterator(); iter.hasNext(); )
		{
			ad = (GanttAnnotation)iter.next();
			if (ad.getTask().equals(newAnno.getTask()) 
					&& AppUtil.sameDay(newAnno.getAbsoluteMarker(), ad.getAbsoluteMarker()))
			{
				return ad;
			}
		}
		
		return null;
	}
	
	private class TaskNode
	{
		private GanttTask _task;
		private List _children;
		
		public TaskNode()
		{
			this(null);
		}
		
		public TaskNode(GanttTask task)
		{
			_children = new ArrayList();
			_task = task;
		}
		
		public GanttTask getTask()
		{
			return _task;
		}
		
		public boolean isRoot()
		{
			return _task == null;
		}
		
		public boolean isLeaf()
		{
			return _children.isEmpty();
		}
		
		public List getChildren()
		{
			return _children;
		}
		
		public void addChild(TaskNode child)
		{
			_children.add(child);
		}
		
		/**
		 * Matches by identity, not by id; returns null when the task is absent, which gives
		 * getSubTree an empty list.
		 */
		public TaskNode findNode(GanttTask task)
		{
			// is it me ?
			if (_task == task) return this;
			
			// no, recurse the children
			TaskNode n;
			for (Iterator iter = getChildren().iterator(); iter.hasNext(); )
			{
				TaskNode child = (TaskNode)iter.next();
				
				n = child.findNode(task);
				if (n != null) return n;
			}
			
			// not found
			return null;
		}
		
		/**
		 * Pre-order: each task precedes its descendants.
		 */
		public void buildList(List taskList)
		{
			taskList.add(_task);
			for (Iterator iter = getChildren().iterator(); iter.hasNext(); )
			{
				TaskNode child = (TaskNode)iter.next();
				child.buildList(taskList);
			}
		}
		
		/**
		 * Post-order: a leaf returns its own dates, and the empty root returns null. A computed
		 * task takes its children's earliest start and latest end, e.g. children on days 1–5 and
		 * 3–10 give days 1–10. A non-computed task keeps its own dates but still returns the
		 * children's span upward.
		 */
		public Date[] computeDates()
		{
			if (isLeaf())
			{
				// just return this task dates
				if (_task != null)
				{
					return new Date[] { _task.getStartDate(), _task.getEndDate() };
				}
				
				// or null for the root dummy node
				return null;
			}
			
			// loop over all children and compute their min and max dates
			Date min = null;
			Date max = null;
			
			for (Iterator iter = getChildren().iterator(); iter.hasNext(); )
			{
				TaskNode child = (TaskNode)iter.next();
				
				Date[] childDates = child.computeDates();
				// A null child date never replaces a min or max already found.
				if ((min == null) || ((childDates[0] != null) && (childDates[0].before(min))))
				{
					min = childDates[0];
				}
				
				if ((max == null) || ((childDates[1] != null) && (childDates[1].after(max))))
				{
					max = childDates[1];
				}
			}
			
			// update this task dates using children's dates
			if ((_task != null) && (_task.isComputed()))
			{
				_task.setStartDate(min);
				_task.setEndDate(max);
			}
			
			// non-root tasks and root node return min and max of children
			return new Date[] { min, max };
		}
	}
}
