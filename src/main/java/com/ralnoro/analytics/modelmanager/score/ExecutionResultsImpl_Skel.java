/*
 * Routes incoming RMI calls to an ExecutionResultsImpl on the server side. The runtime supplies
 * either an operation number or a method hash, and dispatch turns that into a case index. It then
 * calls the matching method on the target object and writes any return value to the call's result
 * stream. The order of the operations array must match the case numbers in dispatch, because both
 * use the same index.
 */
package com.ralnoro.analytics.modelmanager.score;

public final class ExecutionResultsImpl_Skel
    implements java.rmi.server.Skeleton
{
    /**
     * Positions 0 to 5 in this table are the method numbers handled by the switch in dispatch, and
     * getOperations exposes them to the RMI runtime.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void close()"),
	new java.rmi.server.Operation("java.lang.String getSASLog()"),
	new java.rmi.server.Operation("java.lang.String getSASOutput()"),
	new java.rmi.server.Operation("java.lang.String getTableLibname()"),
	new java.rmi.server.Operation("com.ralnoro.apps.session.RemoteWorkspaceSession getWorkspaceSession()"),
	new java.rmi.server.Operation("boolean hasError()")
    };
    
    private static final long interfaceHash = 3586255846097120830L;
    
    public java.rmi.server.Operation[] getOperations() {
	// Returns a copy so callers cannot reorder or replace entries in the shared static table.
	return operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	int method = opnum;
	// A negative opnum means the caller names the method by its per-method hash. Each known hash
	// maps to a case number, and an unknown hash is rejected before any server method runs.
	if (opnum < 0) {
	    if (hash == -4742752445160157748L) {
		method = 0;
	    } else if (hash == 8797569388125271251L) {
		method = 1;
	    } else if (hash == 5376109252119640664L) {
		method = 2;
	    } else if (hash == 4227298459243873875L) {
		method = 3;
	    } else if (hash == 7658126262146155781L) {
		method = 4;
	    } else if (hash == 2515556828219825288L) {
		method = 5;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    // A non-negative opnum is used directly as the case number, but only when the caller's
	    // interface hash matches this skeleton's.
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
	
	// Assumes obj is an ExecutionResultsImpl; any other remote object would raise
	// ClassCastException here.
	com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl server = (com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl) obj;
	switch (method) {
	case 0:
	    // The input stream is released before invoking because none of these methods read
	    // arguments from the call.
	    call.releaseInputStream();
            server.close();
            try {
                // close returns void, yet a result stream is still opened so the caller receives a
                // normal return with no value.
                java.io.ObjectOutput oos = call.getResultStream(true);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }
	    break;
	    
	case 1:
	    call.releaseInputStream();
            java.lang.String $result = server.getSASLog();
            try {
                java.io.ObjectOutput oos = call.getResultStream(true);
                oos.writeObject($result);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }
	    break;
	    
	case 2:
	    call.releaseInputStream();
            java.lang.String $result_1 = server.getSASOutput();
            try {
                java.io.ObjectOutput oos = call.getResultStream(true);
                oos.writeObject($result_1);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }
	    break;
	    
	case 3:
	    call.releaseInputStream();
            java.lang.String $result_2 = server.getTableLibname();
            try {
                java.io.ObjectOutput oos = call.getResultStream(true);
                oos.writeObject($result_2);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }
	    break;
	    
	case 4:
	    call.releaseInputStream();
            com.ralnoro.apps.session.RemoteWorkspaceSession $result_3 = server.getWorkspaceSession();
            try {
                java.io.ObjectOutput oos = call.getResultStream(true);
                oos.writeObject($result_3);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }
	    break;
	    
	case 5:
	    call.releaseInputStream();
            boolean $result_4 = server.hasError();
            try {
                java.io.ObjectOutput oos = call.getResultStream(true);
                // The boolean is written as a primitive rather than as an object.
                oos.writeBoolean($result_4);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }
	    break;
	    
	default:
	    // Reached when a non-negative opnum falls outside 0 to 5.
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
