/*
 * Around advice that times public methods of GenericHibernateDAOImpl and its subclasses when the
 * target's class carries @MonitorMethod. It reports the elapsed milliseconds through
 * ExecuteMethodHousekeeper.dumpBasicStats, but only when the DAO returns a non-null housekeeper. A
 * method-level @MonitorMethod(exclude = true) makes the call run untimed.
 */
package com.ralnoro.analytics.mfg.pam.common.aspect;

import com.ralnoro.analytics.mfg.pam.common.util.ExecuteMethodHousekeeper;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.GenericHibernateDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.impl.GenericHibernateDAOImpl;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.core.annotation.Order;

/**
 * This Aspect captures the required timings for DAO method execution.
 * 
 */
@Aspect
@Order(value = 2)
public class PAMDAOHouseKeepingAspect {

	@Pointcut(value = "execution(public * com.ralnoro.analytics.mfg.pam.dao.hibernate.impl.GenericHibernateDAOImpl+.*(..))")
	private void anyDAOPublicMethod() {
	}

	@Around(value = "@target(monitorMethod) && anyDAOPublicMethod()")
	public Object pamDAOMethodExecution(ProceedingJoinPoint pjp, MonitorMethod monitorMethod) throws Throwable {
		Object target = pjp.getTarget();
		GenericHibernateDAO daoObject = null;
		long startTime = 0;
		try {
			MethodSignature methodSignature = (MethodSignature) pjp.getSignature();
			Method targetMethod = methodSignature.getMethod();
			// Reads the annotation from the method itself, separately from the class-level one
			// bound to monitorMethod, so a single method can opt out.
			MonitorMethod annot = targetMethod.getAnnotation(MonitorMethod.class);

			boolean exclude = false;
			if (annot != null) {
				exclude = annot.exclude();
			}

			if (exclude) {
				// On this path daoObject is still null, so the finally block reports nothing.
				return pjp.proceed();
			}

			if (target instanceof GenericHibernateDAOImpl) {
				daoObject = (GenericHibernateDAO) target;
				startTime = System.currentTimeMillis();
			}
			return pjp.proceed();

		} finally {
			// The finally block runs even when the DAO method throws, so failed calls are timed
			// too. For example, a start of 1000 ms and an end of 1250 ms gives 250.
			if (daoObject != null) {
				ExecuteMethodHousekeeper execMethodHouseKeeper = daoObject.getExecMethodHouseKeeper();
				if (execMethodHouseKeeper != null) {
					Signature signature = pjp.getSignature();
					String methodInfo = "[" + signature.toLongString() + "]";
					String moduleName = "DAO method execution timings:";
					ExecuteMethodHousekeeper.dumpBasicStats(moduleName, methodInfo, System.currentTimeMillis()
							- startTime);
				}
			}

		}
	}

}
