// Stand-in for the platform's remoting client
// (com.ralnoro.svcs.remoting.aspects.RemoteInvocationInterceptor): before an intercepted call goes
// on, each remote invocation among its arguments passes the pre-processors, in order.
package com.ralnoro.svcs.remoting.aspects;

import com.ralnoro.svcs.remoting.RemoteInvocationProcessor;

import java.util.ArrayList;
import java.util.List;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.remoting.support.RemoteInvocation;

public class RemoteInvocationInterceptor implements MethodInterceptor {

    private List<RemoteInvocationProcessor> preProcessors = new ArrayList<RemoteInvocationProcessor>();

    public void setPreProcessors(List<RemoteInvocationProcessor> processors) {
        preProcessors = processors != null ? processors : new ArrayList<RemoteInvocationProcessor>();
    }

    public Object invoke(MethodInvocation mi) throws Throwable {
        for (Object arg : mi.getArguments()) {
            if (arg instanceof RemoteInvocation) {
                for (RemoteInvocationProcessor p : preProcessors) {
                    p.process((RemoteInvocation) arg);
                }
            }
        }
        return mi.proceed();
    }
}
