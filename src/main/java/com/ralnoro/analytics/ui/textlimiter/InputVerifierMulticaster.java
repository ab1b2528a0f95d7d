package com.ralnoro.analytics.ui.textlimiter;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * Class <code>InputVerifierMulticaster</code> implements a multicaster that chains input verifiers together.<br>
 * The mulicaster provides three methods <code>add(---,---)</code>, <code>remove(---,---)</code> and <code>remove(---)</code>.
 *<p>
 * API methods <code>add(---,---)</code> and <code>remove(---,---)</code> serve only
 * to fold their first argument and their second argument together.<br>
 * The method <code>remove(---)</code> serves only to remove its argument (an input verifier) from the given multicaster.
 * Duplicate input verifiers are <b>not</b> checked.<br>
 *
 * @see javax.swing.InputVerifier
 * 
 */
public class InputVerifierMulticaster extends InputVerifier {

    /**
     * First input verifier.
     */
    protected final InputVerifier _first;

    /**
     * Second input verifier.
     */
    protected final InputVerifier _second;

    /**
     * Creates a <code>InputVerifierMulticaster</code> object.
     *
     * @param first the first input verifier.
     * @param second the second input verifier.
     */
    protected InputVerifierMulticaster(InputVerifier first,InputVerifier second) {
        // Either side may hold a nested multicaster, forming a tree; verify treats a null side as
        // passing.
        _first = first;
        _second = second;
    }

    /**
     * Removes the input verifier from this input verifier multicaster.
     *
     * @param oldl the input verifier to be removed.
     *
     * @return the resulting input verifier.
     */
    protected InputVerifier remove(InputVerifier oldl) {
        // Matching is by identity. A direct child is dropped by returning the other side, which
        // removes only this one occurrence.
        if(oldl == _first)
            return _second;
        if(oldl == _second)
            return _first;

        // Otherwise both subtrees are searched, and the node is rebuilt from whatever they return.
        InputVerifier first = removeInternal(_first, oldl);
        InputVerifier second = removeInternal(_second, oldl);

        // Nothing was found, so the existing node is kept instead of building an equal one.
        if (first == _first && second == _second)
        {
            return this;
        }

        return addInternal(first, second);
    }

    /**
     * Combines two input verifiers into one.
     *
     * @param first the first input verifier.
     * @param second the second input verifier.
     *
     * @return the resulting input verifier.
     */
    protected static InputVerifier addInternal(InputVerifier first, InputVerifier second) {
        // A null side yields the other side unchanged, so a single verifier is never wrapped:
        // add(null, v) returns v.
        if(first == null)
            return second;
        if(second == null)
            return first;

        return new InputVerifierMulticaster(first, second);
    }

    /**
     * Removes the input-verifier from the multicaster and returns resulting multicaster.
     *
     * @param l the multicaster or input-verifier to remove from.
     * @param previous the input-verifier to be removed.
     
     * @return resulting input verifier multicaster.
     */
    protected static InputVerifier removeInternal(InputVerifier l, InputVerifier previous) {
        // Removing a verifier from itself, or removing anything from null, leaves null.
        if(l == previous || l == null)
            return null;
        if(l instanceof InputVerifierMulticaster)
            return ((InputVerifierMulticaster)l).remove(previous);
        else
            return l;
    }

    /**
     * Adds the given input-verifier to the multicaster.
     *
     * @param l1 the first input-verifier.
     * @param l2 the second input-verifier.
     *
     * @return <code>InputVerifier</code> multicaster.
     */
    public static InputVerifier add(InputVerifier l1, InputVerifier l2) {
        return addInternal(l1, l2);
    }

    /**
     * Removes the specified input verifier from the multicaster.
     *
     * @param l the multicaster or input verifier to remove from.
     * @param oldl the input verifier to be removed.
     *
     * @return <code>InputVerifier</code>
     */
    public static InputVerifier remove(InputVerifier l, InputVerifier oldl) {
        return removeInternal(l, oldl);
    }

    /**
     * Verifies that the data provided within a component (<code>JComponent</code>) is valid.
     *
     * @param jc component whose input needs to be verified.
     *
     * @return <code>true</code> if the data is valid;otherwise <code>false</code>.
     */
    public boolean verify(JComponent jc) {
        // Both sides must pass; _second is not asked once _first fails.
        return !(_first!=(null)&&!_first.verify(jc))&&!(_second!=(null)&&!_second.verify(jc));
    }
}
