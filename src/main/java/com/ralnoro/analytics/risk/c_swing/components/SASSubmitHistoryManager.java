/*
 * Keeps one Stack of submit history per CodeEditor in a static map shared by every caller,
 * creating an empty stack on first lookup. Each stack is kept at or below a size limit, 100 by
 * default, by dropping the oldest entries at index 0. Map access is synchronized on the map
 * itself.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.editor.CodeEditor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public
class        SASSubmitHistoryManager
        {
    private static
    Map                     _history = new HashMap();
    private static
    int                     _size = 100;

    private static
    Stack            trimToSize
    (
        Stack            stack
    ,   int              size
    )
            {
        // Any size below 1 is treated as 1, so a non-empty stack always keeps its newest entry;
        // size 0 with 3 entries leaves one.
        size = Math.max(1, size);
        while(stack.size() > size) {
            stack.remove(0);
        }
        return stack;
    }

    public static
    Stack            get
    (
        CodeEditor       editor
    )
            {
        Stack            stack;
        synchronized(_history) {
            stack = (Stack)(_history.get(editor));
            if(stack == null) {
                stack = new Stack();
                _history.put(editor, stack);
            }
        }
        // Trimming runs after the lock is released and uses the current limit, so the returned
        // stack has at most max(1, getSize()) entries.
        return trimToSize(stack, getSize());
    }

    public static
    void                  clear
    (
        CodeEditor       editor
    )
            {
        synchronized(_history) {
            _history.remove(editor);
        }
    }

    public static
    void                  setSize
    (
        int                  size
    )
            {
        // The new limit applies at once to every stored stack and to later get calls. Trimming
        // works in place, so stacks callers already hold shrink too.
        _size = size;
        synchronized(_history) {
            Iterator iterator = _history.keySet().iterator();
            while(iterator.hasNext()) {
                Stack            history = (Stack)(_history.get(iterator.next()));
                trimToSize(history, size);
            }
        }
    }

    public static
    int                  getSize
    ()
            {
        return _size;
    }

    public static
    void                  clear
    ()
            {
        synchronized(_history) {
            _history.clear();
        }
    }
}
