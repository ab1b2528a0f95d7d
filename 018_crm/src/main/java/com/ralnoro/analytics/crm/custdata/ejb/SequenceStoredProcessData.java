package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Map;

/**
 * Parameters for the "Sequence" stored process, which takes numbers for one named sequence from a
 * table.
 */
public class SequenceStoredProcessData extends StoredProcessData {

    /**
     * Default serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The stored process name of the sequence program.
     */
    private String STOREDPROCESSNAME = "Sequence";

    /**
     * The table to use to get the sequence number from.
     */
    private String _table = "MAMisc.Sequence";

    /**
     * The name of the sequence to use from the table.
     */
    private String _sequence = null;

    /**
     * The number to return.
     */
    private int _number;

    /**
     * Constructor for SequenceStoredProcessData.
     *
     * @param sid
     */
    public SequenceStoredProcessData(SID sid) {
        super(sid);
        setName(STOREDPROCESSNAME);
    }

    /**
     * Overriding unused method.
     *
     * @return null
     */
    @Override
    public String getMember() {
        // This process has no output member, so callers always get null.
        return null;
    }

    /**
     * Sets the sequence to use in the table.
     *
     * @param sequence Sequence name.
     */
    public void setSequence(String sequence) {
        _sequence = sequence;
    }

    /**
     * Sets the number to get.
     *
     * @param n Number to get.
     */
    public void setNumberToGet(int n) {
        _number = n;
    }

    /**
     * <code>getResultInstance</code> returns an MASequenceResultData object.
     */
    @Override
    public MAResultData getResultInstance() {
        if (_resultData == null) {
            _resultData = new MASequenceResultData(super._sid);
        }
        return _resultData;
    }

    /**
     * <code>getArgsMap</code> returns a map of arguments as expected by the
     * arguments to the sas code of the stored process.
     *
     * @return Map
     */
    @Override
    public Map getArgsMap() throws CodingException {
        Map args = null;
        validate();
        args = super.getArgsMap();
        // Table defaults to MAMisc.Sequence and has no setter here.
        args.put("Table", _table);
        args.put("Sequence", _sequence);
        // If setNumberToGet was never called, the int default is passed, so Number is "0".
        args.put("Number", Integer.toString(_number));
        return args;
    }

    /**
     * <code>validate</code> checks that a sequence has been set.
     *
     * @throws CodingException
     */
    private void validate() throws CodingException {
        // Only the sequence name is required, because table and number always have values.
        if (_sequence == null) {
            throw new CodingException("No sequence specified for sequence stored process data.");
        }
    }

}
