/*
 * Callback contract that hands a DescriptorEjbQl to a single output method.
 */
package com.belnetia.pm.query.grammar;

public interface OutputInterface {
  public void output(DescriptorEjbQl d);
}
