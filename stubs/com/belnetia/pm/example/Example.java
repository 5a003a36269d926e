// Stands in for the EJB container and the per-bean code a deploy tool generates: runs the
// library's jobs for the sample jar (SampleJarInterface's schema) on H2, Narayana JTA and an
// in-memory JNDI.
package com.belnetia.pm.example;

public class Example
{
	public static void main( String[] args ) throws Exception
	{
		NamingJobs.run();
		UuidJob.run();
		SampleJar jar = new SampleJar();
		RuntimeJobs.run( jar );
		RelationshipJobs.run( jar );
		QueryJobs.run( new SampleJar() );
	}
}
