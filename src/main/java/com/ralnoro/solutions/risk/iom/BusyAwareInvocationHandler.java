/*
 * Backs a dynamic proxy around a workspace and its connection, adding kill and busy tracking.
 * Calls named kill and setBusy are handled here; every other call is forwarded reflectively to the
 * workspace. setBusy and waitUntilNotBusy share the busy flag under this object's monitor, so a
 * Close issued from one thread blocks until another thread clears the flag.
 */
package com.ralnoro.solutions.risk.iom;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMCommon.ISessionControl;
import com.ralnoro.iom.SASIOMCommon.ISessionControlHelper;
import com.ralnoro.services.connection.ConnectionInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;

public class BusyAwareInvocationHandler implements InvocationHandler {

    private ConnectionInterface _connection;
    private IWorkspace _iWorkspace;
    private boolean _busy;
    private static Logger log = Logger.getLogger(BusyAwareInvocationHandler.class);

    public BusyAwareInvocationHandler(ConnectionInterface connection, IWorkspace iWorkspace) {
        _connection = connection;
        _iWorkspace = iWorkspace;
    }

    /* (non-Javadoc)
     * @see java.lang.reflect.InvocationHandler#invoke(java.lang.Object, java.lang.reflect.Method, java.lang.Object[])
     */
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName= method.getName();
        Object result= null;
        if( "kill".equals(methodName) ) {
            kill();
            return null;
        }else if( "setBusy".equals(method.getName())) {
            // The boolean argument arrives boxed in the argument array, so it is unboxed before
            // being stored.
            setBusy(((Boolean)args[0]).booleanValue());
            return null;

        }else {
            // Close is forwarded to the workspace first. The connection is then closed once it is
            // no longer busy, or killed if the wait is interrupted, even when Close throws.
            try {
                result= method.invoke(_iWorkspace, args);
            }catch( InvocationTargetException ite ) {
                // Unwrapping the reflection wrapper lets callers see the workspace's own exception
                // instead of InvocationTargetException.
                throw ite.getTargetException();
            }finally {
                if  ("Close".equals(method.getName())) {
                    log.debug("Making sure connection is free...");
                    if( !waitUntilNotBusy() ) {
                        kill();
                    }else {
                        log.debug("Connection free - closing...");
                        _connection.close();
                    }
                }
            }
            return result;
        }
    }

    /**
     * The connection is closed in the finally block even when narrowing or Kill fails, so a kill
     * does not leave it open.
     */
    private void kill() throws Exception {
        log.debug("Killing connection...");
        try {
            ISessionControl control= ISessionControlHelper.narrow(_connection.getObject());
            control.Kill(1);
        }finally {
            _connection.close();
        }
    }


    /**
     * Marks the target connection as busy or not; closing the connection
     * waits until it is no longer busy.
     * @param busy
     */
    public synchronized void  setBusy(boolean busy) {
        _busy= busy;
        // Wakes any thread waiting in waitUntilNotBusy so it rechecks the flag.
        notifyAll();
    }

    private synchronized boolean waitUntilNotBusy() {
        while(_busy) {
            try {
                // Waits at most 60*60*1000 = 3,600,000 ms, one hour, per round; on timeout the
                // loop rechecks the flag and waits again while it is still set, so only clearing
                // the flag or an interrupt ends the wait.
                wait(60*60*1000);
            }catch(InterruptedException ex){
                ex.printStackTrace();
                return false;
            }
        }
        return true;
    }


}
