/*
 * When Spring passes this bean its application context, it looks up seven beans by fixed name and
 * prints each name beside the bean's string form to standard output.
 */
package com.ralnoro.analytics.risk.erm.test;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class BeanPrinter implements ApplicationContextAware {

    private void log (ApplicationContext ctx, String beanName) {
        // getBean throws a BeansException for a name with no bean, which ends
        // setApplicationContext before the later names are printed.
        System.out.println(beanName + ":" + ctx.getBean(beanName));
    }

    public void setApplicationContext(ApplicationContext ctx)
            throws BeansException {
                
        log(ctx, "localJpsProperties");
        
        log(ctx, "localSessionService");
        log(ctx, "localUserService");
        log(ctx, "localInformationService");
        
        log(ctx, "remoteSessionService");
        log(ctx, "remoteUserService");
        log(ctx, "remoteInformationService");

    }

}
