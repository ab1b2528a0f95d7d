package com.ralnoro.analytics.ph.common.exp.toDS2;

/**
 * The DS2 text of the right-hand side of an assignment: the value alone, which the assignment
 * then writes to its left-hand side, or, when the translation is complete, the statements that
 * make the whole assignment.
 */
public class AssignmentRHSResult
{
    private final String _result;

    private final boolean _translationComplete;

    public AssignmentRHSResult (String result, boolean translationComplete)
    {
        _result = result;
        _translationComplete = translationComplete;
    }

    /**
     * @return the whole assignment, when isTranslationComplete()
     */
    public String getResult ()
    {
        return _result;
    }

    /**
     * @return the value to assign, when not isTranslationComplete()
     */
    public String getRHSResult ()
    {
        return _result;
    }

    public boolean isTranslationComplete ()
    {
        return _translationComplete;
    }
}
