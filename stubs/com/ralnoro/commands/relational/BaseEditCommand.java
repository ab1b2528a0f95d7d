// Stand-in for the platform's table commands (com.ralnoro.commands.relational.BaseEditCommand): the base of the
// commands that edit the rows of a web table.
package com.ralnoro.commands.relational;

public class BaseEditCommand
{
}
