/*
 * Reports the running JVM's heap usage as one line of text, read from the platform memory MXBean
 * that is fetched once when the class loads; main prints it before and after holding extra memory.
 */
package com.ralnoro.ci.services.common.util;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.util.HashSet;
import java.util.Set;

/**
 * 
 *          Utility class to fetch information regarding the system.  Initially
 *          this is being used to get heap statistics, but it can be expanded
 *          to include much more. 
 *          
 */
public class SystemStatsUtil {

	private static MemoryMXBean memUseBean = ManagementFactory.getMemoryMXBean();
	
	public static String getHeapStats() {
		String info = null;
		MemoryUsage mu = memUseBean.getHeapMemoryUsage();
		if(mu != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("Heap stats { ");
			// Byte counts use integer division by 1000, so 2,048,500 used bytes print as
			// used=2048K, and an undefined max of -1 prints as 0K.
			sb.append("used=").append(mu.getUsed()/1000).append("K, ");
			sb.append("committed=").append(mu.getCommitted()/1000).append("K,");
			sb.append("max=").append(mu.getMax()/1000).append("K, ");
			sb.append("init=").append(mu.getInit()/1000).append("K }");
			info = sb.toString();
		}
		else {
			info = "heap stats not available";
		}
		return info;
	}
	
	public static void main(String[] args) {
		System.out.println(getHeapStats());

		// Keeps 1000 arrays of 10000 bytes each, about 10,000K, reachable in the set across the 60
		// second sleep before the second reading.
		Set<byte[]> heap = new HashSet<byte[]>();
		for(int i=0; i<1000; i++) {
			byte[] b = new byte[10000];
			heap.add(b);
		}
		try {
			Thread.sleep(60000);
		} catch (Exception e){
			e.printStackTrace();
		}
		System.out.println(getHeapStats());
		
		System.exit(0);
	}
	
}
