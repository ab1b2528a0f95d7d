package com.ralnoro.analytics.ph.common.exp.toDS2;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.antlr.runtime.Token;
import org.antlr.runtime.TokenRewriteStream;

/**
 * Use to maintain position in the translated script where declarations should
 * be written for each block.
 *
 */
public class BlockDeclarationLocator
{
    /**
     * Inner-class representing an entry on the stack.
     */
    private class Entry
    {
        /** The declarations. */
        private List<String> _declarations;
        
        /** The token index. */
        private int _tokenIndex;
        
        /**
         * Constructor.
         * 
         * @param tokenIndex The token index.
         */
        public Entry(int tokenIndex)
        {
            _tokenIndex = tokenIndex;
            _declarations = new ArrayList<String>();
        }
        
        /**
         * Add a declaration for this entry.
         * 
         * @param declaration The declaration.
         */
        public void addDeclaration(String declaration)
        {
            _declarations.add(declaration);
        }
    }
    
    /** Maintains the stack for blocks. */
    private Stack<Entry> _blockStack = new Stack<Entry>();
    
    /** List of fully processed blocks (their declarations can be rewritten). */
    private List<Entry> _processedBlocks = new ArrayList<Entry>();
    
    /**
     * This is called at the start of a block (such as a userBody). It pushes
     * a new entry on a stack indicating where declarations for this block
     * should be written.
     * 
     * @param token The (start) token.
     */
    public void pushBlock(Token token)
    {
        _blockStack.push(new Entry(token.getTokenIndex()));
    }
    
    /**
     * This is called at the end of a block (such as a userBody).
     */
    public void popBlock()
    {
        // Only popped blocks are written by rewrite, in pop order, so inner blocks come before
        // outer ones; a block still open is never written.
        _processedBlocks.add(_blockStack.pop());
    }
    
    /**
     * This is called to add a declaration for the current block (onto the
     * stack).
     * 
     * @param declaration The declaration.
     */
    public void addDeclaration(String declaration)
    {
        // A block must have been pushed first; with an empty stack peek throws
        // EmptyStackException.
        Entry entry = _blockStack.peek();
        
        entry.addDeclaration(declaration);
    }
    
    /**
     * This is called to rewrite the declarations for each fully processed
     * block.
     * 
     * @param stream Stream.
     */
    public void rewrite(TokenRewriteStream stream)
    {
        for (Entry curEntry : _processedBlocks)
        {
            StringBuilder bldr = new StringBuilder();
            
            for (String curDecl : curEntry._declarations)
            {
                bldr.append(curDecl);
            }

            // Declarations are joined with no separator, so each must carry its own line break or
            // terminator; all are inserted together right after the block's start token.
            stream.insertAfter(curEntry._tokenIndex, bldr.toString());
        }
    }
}
