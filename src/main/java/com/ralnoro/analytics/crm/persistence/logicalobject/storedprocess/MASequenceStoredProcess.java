package com.ralnoro.analytics.crm.persistence.logicalobject.storedprocess;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.publish.BinaryFileEntryInterface;
import com.ralnoro.services.publish.EntryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.ExecutionException;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcess;
import com.ralnoro.services.storedprocess.metadata.StoredProcessOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.RemoteException;

/** MASequenceStoredProcess:
 * A service class that invokes a stored process and obtains the next sequence number for a given type.
 */
public class MASequenceStoredProcess extends MAStoredProcessBase {
    
    private static final String STOREDPROCESSNAME = "Sequence";
    /**
     * Every sequence type shares this table; the type passed to the constructor selects the entry.
     */
    private static final String _table = "MAMisc.Sequence";

    private String _sequenceType;
    /**
     * By default each call reserves a single number.
     */
    private int _number = 1;
    
    /**
     * Constructor.
     * @param server the server to use.
     * @param sequenceType the type of sequence to get and update - must correspond to table entries.
     */
    public MASequenceStoredProcess(ServerInterface server, String sequenceType) {
        super(server);
        _sequenceType = sequenceType;
        // This is checked after super, so a null server or missing session context fails first
        // with its own message.
        if (null == _sequenceType) {
            throw new IllegalArgumentException("null sequenceType");
        }
    }
    
    /**
     * setNumberToFetch - Sets the number of new items to reserve. Default is one.
     * @param number integer
     */
    public void setNumberToFetch(int number) {
        // Not validated: the value is sent as given and also used below to compute the start of
        // the reserved range.
        _number = number;
    }
    
    /**
     * getNumberToFetch - Gets the number of new items to reserve. Default is one.
     * @return int
     */
    public int getNumberToFetch() {
        return _number;
    }
    
    /**
     * getNextSequence
     * Get the next Sequence for a specific type.
     * @return int
     * @throws RemoteException 
     * @throws ServiceException 
     * @throws IllegalStateException 
     * @throws ExecutionException 
     * @throws ApplicationException 
     */
    public int getNextSequence() 
            throws RemoteException, ServiceException, ApplicationException, IllegalStateException, ExecutionException {
        StoredProcessOptions options = new StoredProcessOptions();
        StoredProcess sp = fetchStoredProcessMI(STOREDPROCESSNAME);
        Object o = sp.newServiceObject(options);
        StoredProcess2Interface spInterface = (StoredProcess2Interface)o;
        {
            spInterface.setParameterValue("Table", _table);
            spInterface.setParameterValue("Sequence", _sequenceType);
            spInterface.setParameterValue("Number", Integer.toString(_number));
        }
        // -1 is returned when there is no result package or no id.txt entry.
        int rv = -1;
        Execution2Interface e2 = execute(spInterface, true, null, true, null);
        if (e2.getExceptions() != null && 0 < e2.getExceptions().length) { throw e2.getExceptions()[0]; }
        ResultPackageInterface ri = e2.getResultPackage();
        if (null != ri) {
            EntryInterface[] entries = ri.getEntries();
            if (null != entries) {
                for (EntryInterface entry: entries) {
                    if (entry instanceof BinaryFileEntryInterface) {
                        BinaryFileEntryInterface file = (BinaryFileEntryInterface)entry;
                        if (file.getName().equals("id.txt")) {
                            try (BufferedReader in = new BufferedReader(new InputStreamReader(file.getInputStream()))) {
                                String line = in.readLine();
                                // A null or non-numeric first line throws NumberFormatException,
                                // reported as ApplicationException. Example: id.txt holds 105 and
                                // 5 numbers were requested, so 105 - 4 = 101 is returned and the
                                // caller owns 101 through 105.
                                rv = Integer.parseInt(line);
                                // the returned value is the highest reserved number,
                                // so step back to the first of the reserved range.
                                rv -= _number - 1;
                                
                            } catch (NumberFormatException e) {
                                throw new ApplicationException(e);
                            } catch (IOException e) {
                                throw new ApplicationException(e);
                            }
                       }
                    }
                }
            }
        }
        return rv;
    }
    
}
