package com.ralnoro.analytics.crm.util.client.migration;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.ci.services.common.util.ThreadUtil;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MigrationDriver extends Utilities implements MigrationResourceConst {


	private boolean _debugTiming = false;
	
	/**
	 * One log buffer per worker thread, so concurrent migrations do not interleave their output.
	 */
	private final ThreadLocal<StringBuilder> _logBuffer = new ThreadLocal<StringBuilder>() {
		@Override
		protected StringBuilder initialValue() {return new StringBuilder();}
	};
	private final BlockingQueue<ExecutionItem> executionResults = new LinkedBlockingQueue<ExecutionItem>();
	
	
	/**
	 * Runs one handler on one item and always queues the item, with its captured log text, into
	 * executionResults.
	 */
	private class MigrationCleanupRunnable extends SuperUserRunnable {
		private final BaseMigrationHandler toRun;
		private final ExecutionItem item;
		
		public MigrationCleanupRunnable(FolderDO folder, String namespace, Object id, BaseMigrationHandler theToRun) {
			this.toRun = theToRun;
			this.item = new ExecutionItem(folder,namespace,id);
		}
		
		@Override
		public void run(ExecutionContext context) {
			StopWatch watch = new StopWatch();
			watch.start();
			// Pool threads are reused and the buffer is per thread, so it is cleared first;
			// otherwise log text from an earlier item would be attached to this one.
			_logBuffer.get().setLength(0);
			try {
				if(isDebug()) getLogger().logMessage("   DEBUG: on thread ["+Thread.currentThread().getName()+"]");
				toRun.migrate(context, item);
			}
			catch(Exception e) {
				// Handler exceptions are stored on the item instead of thrown, so the item still
				// reaches the result queue in the finally block.
				item.setUncaughtException(e);
			}
			finally {
				if(_debugTiming) {
					watch.stop();
					getLogger().logMessage(getResource("Utilities.Migration.migrateTimeTaken.fmt.txt",watch.toString()));
				}
				
				// reverse strip trailing new line characters and set the results to be added back
				// to the original thread for output
				StringBuilder b = _logBuffer.get();
				// Strips only trailing carriage returns and line feeds, so "done\r\n\n" becomes
				// "done" and a buffer of only newlines ends empty.
				while(b.length() > 0) {
					char c = b.charAt(b.length()-1);
					if(c != '\r' && c != '\n') break;
					b.setLength(b.length() -1);
				}
				item.setLogResults(b.toString());
				
				// Added in finally so every item run here is handed back exactly once, failed or
				// not; the queue is unbounded, so add never blocks.
				executionResults.add(item);
			}
		}
	}

	

	private static class CapabilityXMLHandler extends DefaultHandler {
		private final List<RoleInformation> roles = new ArrayList<MigrationDriver.RoleInformation>();
		private String roleName = null;
		private String roleDisplayName = null;
		List<CapabilityInformation> capabilities = new ArrayList<MigrationDriver.CapabilityInformation>();


		enum TagName {ROLE, CAPABILITY, UNKNOWN}
		enum AttributeName {NAME, DISPLAYNAME, UNKNOWN};
		
		public List<RoleInformation> getRoles() {return roles;}
		
		@Override
		public void startElement(String namespaceURI, String sName, String qName, Attributes attrs) throws SAXException {
			switch(getTag(qName)) {
				case CAPABILITY:
					// get attributes and add to list
					String name = null;
					String displayName = null;
					for(int i=0;i<attrs.getLength();++i) {
						AttributeName an = getAttribute(attrs.getQName(i));
						String v = attrs.getValue(i);
						switch(an) {
							case NAME:	name = v; break;
							case DISPLAYNAME: displayName = v; break;
							default: break;
						}
					}
					this.capabilities.add(new CapabilityInformation(name,displayName));
					break;
					
				case ROLE:
					// get attributes, reset other variables
					roleName = null;
					roleDisplayName = null;
					// Each role gets a new list because the previous list now belongs to the
					// previous RoleInformation; clearing it instead would empty that role.
					capabilities = new ArrayList<MigrationDriver.CapabilityInformation>();
					
					for(int i=0;i<attrs.getLength();++i) {
						AttributeName an = getAttribute(attrs.getQName(i));
						String v = attrs.getValue(i);
						switch(an) {
							case NAME:	roleName = v; break;
							case DISPLAYNAME: roleDisplayName = v; break;
							default: break;
						}
					}
					break;
					
				case UNKNOWN:
				default:
					// ignore
					break;
			}
		}
		
		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			switch(getTag(qName)) {
				case ROLE:
					// Built on the closing tag so all capability elements nested in the role are
					// already collected.
					RoleInformation ri = new RoleInformation(roleName, roleDisplayName, capabilities);
					roles.add(ri);
					break;
				case CAPABILITY:
				case UNKNOWN:
				default:
					// ignore
					break;
			}
		}	
		
		
		// misc helper functions
		private TagName getTag(String qName) {
			// Tag and attribute names match case-insensitively, so "Role" and "ROLE" are the same
			// tag.
			return TagName.CAPABILITY.name().equalsIgnoreCase(qName) ? TagName.CAPABILITY : (TagName.ROLE.name().equalsIgnoreCase(qName) ? TagName.ROLE : TagName.UNKNOWN);
		}
		
		private AttributeName getAttribute(String qName) {
			return AttributeName.NAME.name().equalsIgnoreCase(qName) ? AttributeName.NAME : (AttributeName.DISPLAYNAME.name().equalsIgnoreCase(qName) ? AttributeName.DISPLAYNAME : AttributeName.UNKNOWN);
		}
	}

	
	private static class CapabilityInformation implements Comparable<CapabilityInformation> {
		private final String name;
		private final String displayName;

		CapabilityInformation(String name, String displayName) {
			this.name = name;
			this.displayName = displayName;
		}
		/**
		 * Missing attributes stay null in the fields and read back as empty strings.
		 */
		public String getName() {return null == name ? "" : name;}
		public String getDisplayName() {return null == displayName ? "" : displayName;}
		
		@Override
		public boolean equals(Object o) {
			// Equality follows compareTo and uses the name only; display name is ignored.
			if(o instanceof CapabilityInformation) return 0 == compareTo((CapabilityInformation)o);
			else return false;
		}
		
		@Override
		public int compareTo(CapabilityInformation o) {
			// A null capability sorts after any non-null one.
			if(o == null) return -1;
			return BaseDO.compareStrings(name, o.name);
		}
	}

	private static class RoleInformation implements Comparable<RoleInformation> {
		private final String name;
		private final String displayName;
		private final List<CapabilityInformation> capabilities;
		
		RoleInformation(String n, String d, List<CapabilityInformation> c) {
			name = n;
			displayName = d;
			capabilities = nonNullList(c);
			// Sorting by name lets compareTo walk two roles' capabilities pairwise in order.
			Collections.sort(capabilities);
		}
		
		public String getName() {return null == name ? "" : name;}
		public String getDisplayName() {return null == displayName ? "" : displayName;}
		public List<CapabilityInformation> getCapabilities() {return capabilities;}
		
		@Override
		public int compareTo(RoleInformation o) {
			if(o == null) return -1;
			int rv = BaseDO.compareStrings(name, o.name);
			
			// Same-named roles order by capability count first, so the pairwise walk below only
			// runs on lists of equal length and iter2 cannot run out early.
			if(0 == rv) rv = capabilities.size() - o.getCapabilities().size();
			if(0 == rv) {
				Iterator<CapabilityInformation> iter1 = capabilities.iterator();
				Iterator<CapabilityInformation> iter2 = o.getCapabilities().iterator();
				while(0 == rv && iter1.hasNext()) {
					CapabilityInformation c1 = iter1.next();
					CapabilityInformation c2 = iter2.next();
					if(c1 != null && c2 != null) rv = c1.compareTo(c2); 
					else {
						if(c1 != c2) rv = null == c1 ? 1 : -1;
						rv = 0;
					}
				}
			}
			
			return rv;
		}
	}
	
	private static class DebugDumpRunnable  implements Runnable {

		@Override
		public void run() {
			try {
				boolean dumpThreads = false;
				while(true) {
					Thread.sleep(1000);
					if(dumpThreads) {
						dumpThreads = false;
						ThreadUtil.logThreadDump(null);
					}
				}
			}
			catch(InterruptedException ie) {
				// not an issue
			}
		}
		
	}

	public interface OpenSaveCloseMigrator {
		public void initialize() throws ApplicationException, RemoteException;
		public LockableDO loadObject( String sourceObjectKey, String sourceRamp ) throws ApplicationException, RemoteException;
		public void saveObject( LockableDO doToSave )throws ApplicationException, RemoteException;
		public void closeObject( String sourceObjectKey, String sourceRamp )throws ApplicationException, RemoteException;
	}
	
}
