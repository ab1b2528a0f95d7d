package com.ralnoro.analytics.simulation.utility;

import java.util.concurrent.ArrayBlockingQueue;

// implicitly enforce a maximum length on Data Table and Simulation Trace queues
// thread safe
public class BoundedQueue<E> extends ArrayBlockingQueue<E> 
{
	private int maxSize;

	public BoundedQueue(int maxSizeArg) 
	{
		super(maxSizeArg);
		maxSize = maxSizeArg;
	}

	@Override
	public synchronized boolean add(E e) 
	{
		// When full, the oldest element is dropped first, so add never fails for capacity. With
		// capacity 3 holding a,b,c, adding d leaves b,c,d.
		while (!super.offer(e))
			super.poll();
		return true;
	}
	
	@SuppressWarnings("unchecked")
	public E getTail()
	{
		Object[] elements = super.toArray();
		// Returns the most recently added element, or null when the queue is empty.
		return elements.length > 0 ? (E) elements[elements.length - 1] : null;
	}
}
