package com.ralnoro.analytics.mfg.pam.martmeta.aop;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.typeahead.TypeAheadMatcher;
import com.ralnoro.analytics.mfg.pam.common.util.init.PAMApplicationInitializer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;

/**
 *  Put a crosscutting concern here to check that the PAM application is configured properly
 *  on top of what the normal container already does.
 */
@Aspect
public class CheckConfigurationAdvice 
{	
	/**
	 * The checks run in a fixed order: initialization still running, then an initialization error,
	 * then a background cache refresh. The method returns normally only when none of them applies.
	 */
	public void checkMartMetaConfig(JoinPoint jp) throws Throwable 
	{
		// The target and signature are printed to standard output on every call.
		System.out.println(jp.getTarget());
		System.out.println(jp.getSignature());
		
		TypeAheadMatcher typeAheadMatcher = PAMSpringBeanLocator.getTypeAheadMatcher();
		
		boolean isInitializationRoutineFailed = PAMApplicationInitializer.getInitializationError() != null;
		
		boolean isInitializationUnderway =  ! PAMApplicationInitializer.isInitialized();
		
		// Without a type-ahead matcher the cache is treated as still updating.
		boolean isUpdatingCacheInBackgroundAfterMartRefresh = (typeAheadMatcher != null) ? typeAheadMatcher.isInitializing()  : true;
		
		// A run still in progress takes precedence over any recorded initialization error.
		if (isInitializationUnderway)
		{
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_INIT_PROGESS_TXT);
		}
		else if (isInitializationRoutineFailed) {
			
			// ETL-driven cache refreshing should not take place when the mart has not been loaded especially when the ODS or DW schemas
			// are non-existent.
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_CONFIGURATION_NOT_READY_TXT);
		}
		else if (isUpdatingCacheInBackgroundAfterMartRefresh)
		{
			// The cache is out of date and we are refreshing some of the caches in the background
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_REINIT_PROGESS_TXT);	
		}

		return;
		
	}

}
