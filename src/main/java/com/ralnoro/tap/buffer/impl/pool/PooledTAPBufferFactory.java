/*
 * Serves buffers from a commons-pool ObjectPool instead of building one per request. setPool
 * installs an inner factory, so the pool makes new buffers through the configured TAPBufferFactory
 * and closes them when it destroys them. create borrows a buffer, resets it and wraps it, so that
 * closing the wrapper returns the buffer to the pool.
 */
package com.ralnoro.tap.buffer.impl.pool;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.tap.buffer.TAPBuffer;
import com.ralnoro.tap.buffer.TAPBufferFactory;

import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.PoolableObjectFactory;

public class PooledTAPBufferFactory implements TAPBufferFactory
{

  private class PoolableTAPBufferFactory implements PoolableObjectFactory
  {

    public void activateObject(Object obj) throws Exception
    {

    }

    public void destroyObject(Object obj) throws Exception
    {
      TAPBuffer buffer = (TAPBuffer) obj;
      buffer.close();
    }

    public Object makeObject() throws Exception
    {
      // Reads _factory only when the pool needs a new buffer, so setFactory must be called before
      // the first create that finds no idle buffer.
      return _factory.create();
    }

    public void passivateObject(Object obj) throws Exception
    {

    }

    public boolean validateObject(Object obj)
    {
      return true;
    }

  }

  private ObjectPool _pool;

  private TAPBufferFactory _factory;

  /**
   * @return the pool
   */
  public ObjectPool getPool()
  {
    return _pool;
  }

  /**
   * @param pool
   *          the pool to set
   */
  public void setPool(ObjectPool pool)
  {
    this._pool = pool;
    // A null pool fails here with NullPointerException.
    this._pool.setFactory(new PoolableTAPBufferFactory());
  }

  /**
   * @return the factory
   */
  public TAPBufferFactory getFactory()
  {
    return _factory;
  }

  /**
   * @param factory
   *          the factory to set
   */
  public void setFactory(TAPBufferFactory factory)
  {
    this._factory = factory;
  }

  public TAPBuffer create()
  {
    if (_pool == null)
    {
      throw new IllegalStateException("Pool not set!");
    }
    try
    {
      TAPBuffer buffer = (TAPBuffer) _pool.borrowObject();
      // reset runs on every borrow, so each caller gets a reset buffer whether the pool made it
      // new or reused it.
      buffer.reset();
      return new PooledDelegatingTAPBuffer(_pool, buffer);
    }
    catch (RTDMException e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new RTDMException(e);
    }
  }

  public void shutdown()
  {
    try
    {
      _pool.close();
    }
    catch (Exception e)
    {
      // TODO log
      e.printStackTrace();
    }
  }

}
