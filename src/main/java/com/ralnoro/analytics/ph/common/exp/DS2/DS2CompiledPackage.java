/*
 * Compiles DS2 source text into method header trees. The constructor finds the last package
 * declaration and lexes from there, and compile cuts the tokens into one slice per method, from a
 * method token through the end-of-method token. Each slice goes through SimpleTokenStream into
 * DS2Parser, and the resulting ASTDS2 tree is compiled children first and kept as an
 * ASTMethodHeader. The token right after the first package token becomes the package name. Static
 * helpers compile or trace-log any subtree and find token positions by type in source text.
 */
package com.ralnoro.analytics.ph.common.exp.DS2;

import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.exp.DS2.antlr.DS2Lexer;
import com.ralnoro.analytics.ph.common.exp.DS2.antlr.DS2Parser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class DS2CompiledPackage
{
    private final DS2Lexer _lexer;
    private List<ASTMethodHeader> _methodDefinitions;
    private String _packageName;
    
    /**
     * A separate lexer finds each package token and keeps the mark taken before the last one; the
     * mark is then used as a character offset into input, and with no package token it stays 0, so
     * the whole input is used.
     */
    public DS2CompiledPackage(String input)
    {
        //reset the lexer to the begining of the last package declaration (token types 4 / 5: package / endpackage)
        DS2Lexer preLexer = new DS2Lexer(new StringReader(input));
        int pkgMark = 0;
        int tempMark;
        while((tempMark = nextToken(preLexer, 4)) != -1)
        {
            pkgMark = tempMark;
            // Skips to the matching endpackage so the next search for a package token starts after
            // the current package ends.
            nextToken(preLexer, 5);
        }
        
        String activityCode = input.substring(pkgMark);
        _lexer = new DS2Lexer(new StringReader(activityCode));
        
        // Compiling inside the constructor means a parse error comes out of new as an
        // RTDMException.
        compile();
    }
    
    public String getPackageName()
    {
        return _packageName;
    }
    
    public List<ASTMethodHeader> getMethodDefinitions()
    {
        return _methodDefinitions;
    }
    
    private void compile()
    {
        _methodDefinitions = new ArrayList<ASTMethodHeader>();
        
        Token token;
        try
        {
            do
            {
                token = _lexer.nextToken();
                // token types: 6 = method, 41 = end of method, 4 = package
                if(token.getType() == 6)
                {
                    List<Token> tokList = new ArrayList<Token>();
                    tokList.add(token);
                    do
                    {
                        token = _lexer.nextToken();
                        if(token.getType() == Token.EOF_TYPE)
                        {
                            throw new RTDMException("Premature EOF parsing DS2 package");
                        }
                        tokList.add(token);
                    } while(token.getType() != 41);

                    //now we have a list of tokens describing the method body
                    TokenStream tokStrm = new SimpleTokenStream(tokList);
                    
                    ASTDS2 methodAST = constructParseTree(tokStrm);
                    // Compiled before being stored, so name, return type and parameters are set
                    // when DS2ActivityReader reads them; a root node of another class fails the
                    // cast below.
                    compile(methodAST);
                    
                    _methodDefinitions.add((ASTMethodHeader)methodAST);
                }
                else if(token.getType() == 4)
                {
                    token = _lexer.nextToken();
                    if(token.getType() == Token.EOF_TYPE)
                    {
                        throw new RTDMException("Premature EOF parsing DS2 package");
                    }
                    // Only the first package name is kept; since lexing starts at the last package
                    // declaration, this is that package's name.
                    if(null == _packageName)
                    {
                        _packageName = token.getText();
                    }
                }
            } while(token.getType() != Token.EOF_TYPE);
        }
        catch (TokenStreamException e)
        {
            // A lexer error is printed and swallowed, leaving the methods and package name
            // gathered up to that point.
            e.printStackTrace();
        }
    }

    /**
     * Replays a fixed list of tokens, then returns a new EOF token on each further call, which
     * gives the parser its end of input.
     */
    private static class SimpleTokenStream implements TokenStream
    {
        private final List<Token> _tokenList;
        private final Iterator<Token> _it;
        
        SimpleTokenStream(List<Token> tokenList)
        {
            _tokenList = tokenList;
            _it = _tokenList.iterator();
        }
        
        @Override
        public Token nextToken() throws TokenStreamException
        {
            if(_it.hasNext())
            {
                return _it.next();
            }
            return new Token(Token.EOF_TYPE);
        }
    }
    
    private ASTDS2 constructParseTree(TokenStream lexer)
    {
        DS2Parser parser = new DS2Parser(lexer);
    
        // Makes the parser build ASTDS2 nodes by default, so the tree can be cast to ASTDS2
        // throughout.
        parser.setASTNodeClass("com.ralnoro.analytics.ph.common.exp.DS2.ASTDS2");
        try
        {
            parser.program();
        }
        catch (RecognitionException e)
        {
            // Parse errors end the compile, so no partial tree is returned.
            throw new RTDMException("Error parsing DS2 method: " + e.getMessage());
        }
        catch (TokenStreamException e)
        {
            throw new RTDMException("Error parsing DS2 method: " + e.getMessage());
        }
        return (ASTDS2) parser.getAST();
    }

    /**
     * Post-order: every child subtree is compiled before its parent, so ASTSizedType, for example,
     * can read a size its ASTSizeSpec child has already parsed.
     */
    public static void compile(ASTDS2 node)
    {
        for (ASTDS2 curNode = (ASTDS2) node.getFirstChild(); 
                curNode != null;
                curNode = (ASTDS2) curNode.getNextSibling())
        {
            compile(curNode);
        }
        
        node.compile();
    }
    
    /**
     * Logs the node and each following sibling with one tab per indent level, and recurses into
     * each node's children one level deeper; a null node logs nothing.
     */
    public static void traverse(ASTDS2 node, int indentLevel, Logger logger)
    {
        StringBuffer buf = new StringBuffer();
        for(int ndx=0; ndx<indentLevel; ndx++)
        {
            buf.append("\t");
        }
        
        for (ASTDS2 curNode = node; curNode != null; curNode = (ASTDS2) curNode.getNextSibling())
        {
            logger.trace(buf.toString() + curNode.getDescription());
            traverse((ASTDS2)curNode.getFirstChild(), indentLevel+1, logger);
        }
    }
    
    /**
     * Returns the lexer mark taken just before the first token of the given type, or -1 at end of
     * input; the lexer stays positioned after the token it found.
     */
    private static int nextToken(DS2Lexer lexer, int tokenType)
    {
        try
        {
            while(true)
            {
                int tokenBeginMark = lexer.mark();
                
                Token token = lexer.nextToken();
                if(token.getType() == tokenType)
                {
                    return tokenBeginMark;
                }
                else if(token.getType() == Token.EOF_TYPE)
                {
                    return -1; // not found...
                }
            }
        }
        catch (TokenStreamException e)
        {
            throw new RDMAssertionException("Unexpected exception tokenizing DS2 code", e);
        }
    }
    
    /**
     * nthOccurence counts from 1 and -1 asks for the last match: with three matches, 2 returns the
     * mark before the second and -1 the mark before the third, while no match or a count above
     * three gives -1.
     */
    public static int findToken(String input, int tokenType, int nthOccurence)
    {
        DS2Lexer lexer = new DS2Lexer(new StringReader(input));
        return findToken(lexer, tokenType, nthOccurence);
    }
    
    public static int findToken(DS2Lexer lexer, int tokenType, int nthOccurence)
    {
        int retVal = -1;
        try
        {
            int tokenCounter = 0;
            Token token;
            // Lexes all the way to EOF even after the wanted match, so the lexer is used up when
            // this returns.
            do
            {
                int tokenBeginMark = lexer.mark();
                
                token = lexer.nextToken();
                if(token.getType() == tokenType)
                {
                    tokenCounter++;
                    if(nthOccurence == -1)
                    {
                        retVal = tokenBeginMark;//keep looking for last...                        
                    }
                    else if(nthOccurence == tokenCounter)
                    {
                        retVal = tokenBeginMark;
                    }
                }
            } while(token.getType() != Token.EOF_TYPE);
        }
        catch (TokenStreamException e)
        {
            throw new RDMAssertionException("Unexpected exception tokenizing DS2 code", e);
        }
        
        return retVal;
    }
}
