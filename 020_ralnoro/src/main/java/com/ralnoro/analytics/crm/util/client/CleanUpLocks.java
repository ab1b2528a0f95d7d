/*
 * Lists the lock records on a metadata server and deletes chosen ones. execute parses arguments,
 * connects, searches through MyFilter for TextStore objects named 'CI Application Lock', and
 * prints one table row per lock from the keyed values in its stored text. Locks with no linked
 * object are queued as orphans; others are queued under -DeleteAll or when their first linked
 * object carries the -ObjectName name. Queued locks are deleted and flushed only when update is
 * set, which only the -DeleteAll and -ObjectName cases do.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.persistence.objects.OMRUtil;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CleanUpLocks extends Utilities implements MAUtility
{
	String 	_server 			= "metaserver.example"; 
	String 	_port   			= "8561";
	String 	_reposName			= "Foundation";
	String 	_domain				= "DefaultAuth";
	boolean _omrDebug			= false;
	String 	_objName			= "";
	boolean _deleteAll			= false;
	
	/**
	 * Construction runs the whole utility at once, so building an instance connects, reports and
	 * may delete.
	 */
	public CleanUpLocks(String[] args)
	{
		execute(args);
	}

	public int execute(String[] parms) 
	{
		parseArgs(parms);
		// _userid, _password and _debug are inherited, not set in this class; server, port and
		// domain keep the field defaults unless options override them.
		Connection conn = new Connection(_server, _port, _userid, _password, _domain, _debug);

		try
		{
			conn.setupPlatformServicesLocal();
			UserContextInterface  user  = conn.newUser();
			setupRepos(user);
			MetadataServerInterface server = (MetadataServerInterface) _omrRepos.getServer();
			
			List<Metadata> textstores = server.search(new MyFilter());
			
			boolean update = false;
			List<Root> locks = new ArrayList<Root>();
			
			logMessage("Locked Objects on "+_server+":");
			System.out.printf("%35s %25s %20s %20s %s \n", "Name", "Type", "Locked By", "When", "OMR Tag");
			System.out.printf("%35s %25s %20s %20s %s \n", "------------------------------", "--------------------", "---------------", "--------------------", "------------------------------");
			
	        for(Iterator it = textstores.iterator(); it.hasNext();)
	        {
	            Metadata meta = (Metadata)it.next();
	            TextStore lock = (TextStore)meta.getRepositoryEntity();
				String lockDate = lock.getMetadataUpdated();
				
				// The stored text holds the owner, object name and object type as keyed values,
				// read here for display only.
				Map<String, String> metadataMap = OMRUtil.getMetadataWithValuesMapFromString(lock.getStoredText());
				String lockedBy = metadataMap.get("userName");
				String objectName = metadataMap.get("objectName");
				String objectType = metadataMap.get("objectType");
				String tag = "<TextStore Id=\""+lock.getId()+"\">";
				System.out.printf("%35s %25s %20s %20s %s \n", objectName, objectType, lockedBy, lockDate, tag);

				
				List<Root> objects = lock.getObjects();
				Root obj = null;
				// Only the first linked object is compared; a lock with none cannot match by name,
				// so it is queued as an orphan and the rest of the loop body is skipped.
				if (objects.size() > 0)
				{
					obj = objects.get(0);
				}
				else
				{
					logMessage("*** Found an orphaned lock textstore");
					locks.add(lock);
					continue;
				}
				
				// With no object name, only -DeleteAll queues locks; with neither option the run
				// only reports.
				if (_objName == null || _objName.length() <= 0)
				{
					if (_deleteAll)
					{
						locks.add(lock);
						update = true;
					}
				}
				else
				{
					// equals makes the name match exact and case-sensitive.
					if (obj != null && obj.getName().equals(_objName))
					{
						locks.add(lock);
						update = true;
						continue;
					}
				}
	        }
	        
			if (update)
			{
				// Every queued lock, orphans included, is deleted before a single flush.
				for (Root objectToDelete : locks)
				{
					objectToDelete.delete();
				}
				server.flush();
			}
			
			if (!update)
			{
				// With nothing deleted, the count covers every lock found, not just matches.
				logMessage(textstores.size()+" active locks.");
			}
			else
			{
				logMessage(locks.size()+" Locks Deleted.");
			}

		} 
		catch (Exception e)
		{
			logException(e);
			// Any failure is logged and ends the process with status 1.
			System.exit(1);
		} 
		finally
		{
            try
            {
                conn.terminatePlatformServices();
            }
            catch (Exception e)
            {
                // A failure while shutting down is only logged, so it does not replace the normal
                // return.
                logException(e);
            }
		}
		return 0;
	}

	public void parseArgs(String[] args)
	{
		super.parseArgs(args);
        int checkParms = 0;
        for (int i=0;i < args.length;i++) 
        {
        	String arg = args[i];
            // Options match case-insensitively; those taking a value consume the following
            // argument through ++i.
            if (arg.toLowerCase().equals("-deleteall"))
            {
                _deleteAll = true;
                // checkParms counts every -DeleteAll and -ObjectName occurrence, repeats included,
                // so giving either one twice also triggers the error below.
                checkParms++;
             }
            if (arg.toLowerCase().equals("-objectname"))
            { 
                _objName = args[++i];
                checkParms++;
             }
            if (arg.toLowerCase().equals("-metaserver"))
                _server = args[++i];
            if (arg.toLowerCase().equals("-metaport"))
                _port = args[++i];
            if (arg.toLowerCase().equals("-metarepository"))
                _reposName = args[++i];
            if (arg.toLowerCase().equals("-debug"))
                _omrDebug = true;
            if (arg.toLowerCase().equals("-domain"))
                _domain = args[++i];

         }
         if (checkParms > 1)
         {
        	 logMessage("Parameter Error: -DeleteAll and -ObjectName are mutually exclusive. Only specify one.");
        	 System.exit(1);
         }

	}
	
    private class MyFilter extends Filter
    {

        private static final long serialVersionUID = 1L;
        
        public MyFilter()
        {
        }

        public int getOMRFlags()
        {
            int flags = 8581;
            return flags;
        }

        public String getXMLSelectString()
        {
            StringBuffer stringbuf = new StringBuffer();
            // Matching on the Name attribute limits results to the lock textstores.
            stringbuf.append("<XMLSelect search=\"@Name='CI Application Lock'\"/>");
            return stringbuf.toString();
        }

        public String getType()
        {
            return "TextStore";
        }

        public String getOMRTemplate()
        {
            // The template asks for MetadataUpdated and StoredText, the two attributes the listing
            // loop reads from each lock.
            return "<Templates><TextStore MetadataUpdated='' StoredText=''/></Templates>";
        }

    }
}
