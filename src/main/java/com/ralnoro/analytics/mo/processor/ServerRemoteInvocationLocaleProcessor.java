package com.ralnoro.analytics.mo.processor;

import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.svcs.remoting.RemoteInvocationProcessor;

import java.util.Locale;

import org.springframework.remoting.support.RemoteInvocation;

// Applies the locale carried by the remote invocation to the current thread

public class ServerRemoteInvocationLocaleProcessor implements RemoteInvocationProcessor {

    public void process(RemoteInvocation ri) {

        // Without a LOCALE attribute the thread keeps whatever locale it already holds, and finish
        // does not reset it.
        Locale l = (Locale) ri.getAttribute("LOCALE");
        if (l != null)
            LocaleHolder.setLocale(l);
    }

    public void finish(RemoteInvocation ri) {

        // no op
    }

}
