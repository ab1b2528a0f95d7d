package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Collects sequence/number pairs for the Sequence stored process and passes them as two parallel
 * space-separated arguments.
 */
public class SequenceStoredProcessData extends StoredProcessData {

    /**
     * Serializer version Id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constant for the stored process name.
     */
    private String STOREDPROCESSNAME = "Sequence";

    /**
     * The table.
     */
    private String _table;

    /**
     * The sequence.
     */
    private final List<String> _sequence;

    /**
     * The number.
     */
    private final List<Integer> _number;

    /**
     * Constructor.
     *
     * @param sid
     *            The SID.
     */
    public SequenceStoredProcessData(final SID sid) {
        // The target table defaults to MAMisc.Sequence.
        super(sid);
        // Set the name on the superclass
        this.setName(this.STOREDPROCESSNAME);

        // Default table
        this._table = "MAMisc.Sequence";

        // Initialise the containers
        this._sequence = new ArrayList<String>();
        this._number = new ArrayList<Integer>();
    }

    @Override
    public String getMember() {
        return null;
    }

    /**
     * Add another seq/number pair.
     *
     * @param sequence
     *            The sequence.
     * @param n
     *            The number.
     */
    public void addSequence(final String sequence, final int n) {

        // Both lists grow together, so the number at index i always belongs to the sequence at
        // index i.
        this._sequence.add(sequence);
        this._number.add(Integer.valueOf(n));
    }

    @Override
    public MAResultData getResultInstance() {


        if (null == _resultData) {
            _resultData = new MASequenceResultData(super._sid, this._sequence);
        }
        return _resultData;
    }

    @Override
    public Map getArgsMap() throws CodingException {

        // Validate the incoming data
    	this.validate();

        // Example: adding ("A", 5) and ("B", 10) gives Sequence "A B" and Number "5 10".
        final Map args = super.getArgsMap();

        args.put("Table", this._table);
        args.put("Sequence", this.toSpaceSeparated(this._sequence));
        args.put("Number", this.toSpaceSeparated(this._number));

        return args;
    }

    private String toSpaceSeparated(final List<?> target) {
        // A null or empty list gives "". Separators go only between items, with no trailing space.
        if ((null == target) || target.isEmpty()) {
            return "";
        }

        final StringBuilder b = new StringBuilder(128);

        for (final Object o : target) {
            if (b.length() > 0) {
                b.append(' ');
            }
            b.append(o);
        }

        return b.toString();
    }

    /**
     * Validates the stored process.
     *
     * @exception CodingException
     *                Thrown if there is an error in the definition.
     */
    private void validate() throws CodingException {

        // At least one pair must have been added.
        if (this._sequence.isEmpty()) {
            throw new CodingException("No sequence specified for sequence stored process data.");
        }

    }

    @Override
    public String getPathRestriction() {
        return "/System/Applications/SAS Customer Intelligence/Customer Intelligence Common/Application SAS Code";
    }

}
