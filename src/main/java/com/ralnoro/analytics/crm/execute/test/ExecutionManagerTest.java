/*
 * Test implementation of ExecutionManagerInterface. Two directive names make execute throw a
 * checked or an unchecked exception, and any other directive is printed with its arguments and
 * echoed in an ExecutionResultDO. The three-argument execute passes a null uniqueId.
 */
package com.ralnoro.analytics.crm.execute.test;

import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.execute.client.ExecutionException;
import com.ralnoro.analytics.crm.execute.client.ExecutionManagerInterface;
import com.ralnoro.analytics.crm.execute.client.ExecutionResultDO;
import com.ralnoro.analytics.crm.security.client.SID;

public class ExecutionManagerTest implements ExecutionManagerInterface {

	public ExecutionResultDO execute(SID sid, String directive, String uniqueId, String[] args) throws ExecutionException {
		// directive and args must be non-null, since equals is called on directive and args.length
		// is read below.
		if (directive.equals("throwExecutionException")) {
			throw new ExecutionException(ErrorCode.EXECUTION_FAILED, new String[] { "dummy", "some root cause" }, "ExecutionManagerTest throwing ExecutionException as request.");
		} else if (directive.equals("throwRuntimeException")) {
			throw new RuntimeException("ExecutionManagerTest throwing RuntimeException as request.");
		} else {
			// With directive "run", no uniqueId and args {"a","b"}, this prints
			// "ExecutionManagerTest (received directive and 2 arguments): run  a b". A uniqueId is
			// appended straight after the directive with no space.
			StringBuffer sb = new StringBuffer("ExecutionManagerTest (received directive");
			if ( uniqueId != null ) {
				sb.append(", uniqueId,");
			}
			sb.append(" and ");
			
			sb.append(args.length);
			sb.append(" arguments): ");
			sb.append(directive);
			if ( uniqueId != null ) {
				sb.append(uniqueId);
			}
			sb.append(" ");
			for (int i = 0; i < args.length; i++) {
				sb.append(" ");
				sb.append(args[i]);
			}
			System.out.println(sb);
			ExecutionResultDO result = new ExecutionResultDO(directive);
			return result;
		}
	}

	public ExecutionResultDO execute(SID sid, String directive, String[] args) throws ExecutionException {
		return execute(sid, directive, null, args);
	}
}
