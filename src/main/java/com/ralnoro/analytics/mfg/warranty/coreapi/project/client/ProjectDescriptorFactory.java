package com.ralnoro.analytics.mfg.warranty.coreapi.project.client;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Factory for ProjectDescriptors.
 * Should be used when creating new ProjectDescriptors to ensure that new PDs have unique names.
 */
public class ProjectDescriptorFactory
{
    /**
     * Both lists hold ProjectDescriptors, and both are searched by isUniqueName.
     */
    final List _existingProjects;
    final List _createdProjects;
    
    /**
     * Create the factory.
     * @param existingProjects list of ProjectDescriptors for existing projects
     */
    public ProjectDescriptorFactory( List existingProjects )
    {
        // A null list is treated as no existing projects.
        _existingProjects = existingProjects != null ? existingProjects : Collections.EMPTY_LIST;
        _createdProjects = new ArrayList();
    }
    
    /**
     * Create and return a new ProjectDescriptor.
     * @return new ProjectDescriptor
     */
    public ProjectDescriptor create()
    {
        //Create a ProjectDescriptor w/ a unique name.
        //start w/ the default name but tack on an increasing #.
        final String fmt = RB.getStringResource( "default.project.name.fmt.txt" ); //$NON-NLS-1$
        // Start at one past the number of known projects. For example, 3 existing and 1 created
        // gives 5, so the first try is the format with "5".
        int n = _existingProjects.size() + _createdProjects.size() + 1;
        String name = MessageFormat.format( fmt, Integer.toString( n ) );
        // Bump the number until no existing or created project has the name, ignoring case.
        while( !isUniqueName( name ) )
        {
            ++n;
            name = MessageFormat.format( fmt, Integer.toString( n ) );
        }

        final ProjectDescriptor pd = new ProjectDescriptor();
        pd.setName( name );
        pd.setCreatedDate( new Date() );

        // Record it so that later calls skip this name.
        _createdProjects.add( pd );

        return pd;
    }

    public void destroy( ProjectDescriptor pd )
    {
        // Once removed, this descriptor's name no longer blocks names from later create calls.
        _createdProjects.remove( pd );
    }

    public boolean isUniqueName( String name )
    {
        boolean unique = true;

        //not unique if a ProjectDescriptor in list of existing projects has this name.
        for( int n = 0, maxN = _existingProjects.size(); n < maxN; ++n )
        {
            final ProjectDescriptor pd = (ProjectDescriptor)_existingProjects.get( n );
            // Matching ignores case, so "Project 2" blocks "project 2".
            if( name.equalsIgnoreCase( pd.getName() ) )
            {
                unique = false;
                break;
            }
        }
            
        //not unique if there is already a locally created PD w/ this name.
        if( unique )
        {
            for( int n = 0, maxN = _createdProjects.size(); n < maxN; ++n )
            {
                final ProjectDescriptor pd = (ProjectDescriptor)_createdProjects.get( n );
                if( name.equalsIgnoreCase( pd.getName() ) )
                {
                    unique = false;
                    break;
                }
            }
        }

        return unique;
    }
}
