package com.ralnoro.iquery.strategies.sas.oma.relational.subqueries;

import com.ralnoro.iquery.strategies.sas.oma.relational.composite.sas.SQLSASFactory;

/**
 * The factory of the pieces of a relational query's program whose processor is set up by its
 * caller: the same pieces as the PROC SQL factory makes.
 */
public class RelationalSASFactory extends SQLSASFactory
{
}
