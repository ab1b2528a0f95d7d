/*
 * Takes raw DS2 source, runs it through DS2PreLexer, and tokenizes the result into an
 * RTDMTokenStream. The constructor moves that stream to the last package-declaration mark and then
 * calls compile(). compile() records the first package name it sees. It copies each method's
 * tokens into a separate token source, parses them with a new DS2Parser into a tree, compiles the
 * tree children-first, and keeps the tree as a method header. Lexer and parser both get a
 * FailFastErrorReporter, and a parser RecognitionException is rethrown as RTDMException.
 */
package com.ralnoro.analytics.ph.common.exp.DS2;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.exp.ANTLRNoCaseStringStream;
import com.ralnoro.analytics.ph.common.exp.DS2.antlr.DS2Lexer;
import com.ralnoro.analytics.ph.common.exp.DS2.antlr.DS2Parser;
import com.ralnoro.analytics.ph.common.exp.FailFastErrorReporter;
import com.ralnoro.analytics.ph.common.exp.RTDMTokenStream;
import com.ralnoro.analytics.ph.common.exp.SimpleTokenSource;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonToken;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenSource;
import org.antlr.runtime.TokenStream;

public class DS2CompiledPackage {

    private final String _ds2Code;
    private final RTDMTokenStream _tokenStream;
    private List<ASTMethodHeader> _methodDefinitions;
    /**
     * Stays null if no token of type 4 is followed by a name token.
     */
    private String _packageName;

    private DS2Lexer createLexer() {
        final ANTLRStringStream inStrm = new ANTLRNoCaseStringStream(_ds2Code);
        final DS2Lexer lexer = new DS2Lexer(inStrm);
        lexer.setErrorReporter(new FailFastErrorReporter());
        return lexer;
    }

    private RTDMTokenStream createTokenStream() {
        final DS2Lexer lexer = createLexer();
        return new RTDMTokenStream(lexer);
    }

    private static DS2Parser createParser(final TokenStream tokenStream) {
        final DS2Parser retVal = new DS2Parser(tokenStream);
        retVal.setTreeAdaptor(new DS2TreeAdaptor());
        retVal.setErrorReporter(new FailFastErrorReporter());
        return retVal;
    }

    public DS2CompiledPackage(final String input) {
        final DS2PreLexer preLexer = new DS2PreLexer(input);
        preLexer.process();
        _ds2Code = preLexer.getOutput();
        _tokenStream = createTokenStream();
        // Position the stream at the last package declaration
        int pkgMark = 0;
        int tempMark;
        // Each pass finds the next type-4 token and then skips to the type-5 token after it.
        // pkgMark keeps the last position nextToken(4) returned, so with two declarations the seek
        // lands on the second one. If nextToken(4) first returns -1, pkgMark stays 0.
        while ((tempMark = _tokenStream.nextToken(4)) != -1) {
            pkgMark = tempMark;
            _tokenStream.nextToken(5);
        }
        _tokenStream.seek(pkgMark);
        // compile() must run after the seek so that scanning starts at the chosen mark; it is the
        // only place the method list and package name are filled in.
        compile();

    }

    public String getDS2Code() {
        return _ds2Code;
    }

    public String getPackageName() {
        return _packageName;
    }

    public List<ASTMethodHeader> getMethodDefinitions() {
        return _methodDefinitions;
    }

    private void compile() {

        _methodDefinitions = new ArrayList<ASTMethodHeader>();
        Token token;

        // Build the tree and use the resulting tree to populate the public data
        // members.
        while (null != (token = _tokenStream.safeGetNext())) {

            // A method spans from a type-6 token through the next type-35 token, both included.
            // Reaching the end of the stream before a type-35 token throws.
            if (token.getType() == 6) {
                final SimpleTokenSource tokenSrc = new SimpleTokenSource();
                tokenSrc.addToken(token);
                // Scan the token stream and create a token source.
                // Scan to the end of the method
                do {
                    token = _tokenStream.safeGetNext();
                    if (null == token) {
                        throw new RTDMException("Premature EOF parsing DS2 package");
                    }
                    tokenSrc.addToken(token);
                } while (token.getType() != 35);
                final ASTDS2 methodAST = constructParseTree(tokenSrc);
                compile(methodAST);

                // The cast expects the parser's root node for a method to be an ASTMethodHeader.
                _methodDefinitions.add((ASTMethodHeader) methodAST);
            }
            // Extract the package name from the package code.
            else if (token.getType() == 4) {
                token = _tokenStream.safeGetNext();
                if (null == token) {
                    throw new RTDMException("Premature EOF parsing DS2 package");
                }
                // The token after the package token must be type 38. If an earlier declaration
                // already set the name, the check still runs but the name is not replaced.
                if (token.getType() != 38) {
                    throw new RTDMException("Malformed DS2 package");
                }
                if (null == _packageName) {
                    _packageName = token.getText();
                }
            }
        } // end while
    }

    private ASTDS2 constructParseTree(final TokenSource tokenSource) {
        // A new parser is created for each method's token source, so each tree is built only from
        // that method's tokens.
        final DS2Parser parser = createParser(new CommonTokenStream(tokenSource));
        DS2Parser.program_return retVal = null;
        // Invoke the package parser.
        try {
            retVal = parser.program();
        } catch (final RecognitionException e) {
            final RTDMException ex = new RTDMException("Malformed DS2 package method");
            // Keeps the RecognitionException as the cause so the parser's position details are not
            // lost.
            ex.initCause(e);
            throw ex;
        }
        return (ASTDS2) retVal.getTree();
    }

    /**
     * Post-order walk. For example, a parameter's type child runs its own compile() and sets its
     * name before the parameter's compile() stores that type.
     */
    public static void compile(final ASTDS2 node) {
        // Notify children first
        for (final ASTDS2 curNode : node.getChildren()) {
            compile(curNode);
        }
        // Notify parent second
        node.compile();
    }

    /**
     * Locate the Nth occurrence of a token within the input stream
     *
     * @param tokenType the token type to look for
     * @param nthOccurence which occurrence to find
     * @return The start offset of the token, or -1 if not found
     */
    public int findToken(final int tokenType, final int nthOccurence) {
        // Rewinds the same stream that compile() consumed, so each search starts from the rewind
        // point instead of where compile() or an earlier search stopped.
        _tokenStream.rewind();
        final CommonToken foundToken = _tokenStream.findToken(tokenType, nthOccurence);
        // getStartIndex() is the token's character offset in the preprocessed code returned by
        // getDS2Code(), not its index in the token stream.
        return null != foundToken ? foundToken.getStartIndex() : -1;
    }
}
