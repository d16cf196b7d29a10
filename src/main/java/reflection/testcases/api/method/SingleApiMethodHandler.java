/*
 * Merges an Investigator-driven check with its name, expected result and deduction.
 */
package reflection.testcases.api.method;

import reflection.api.Investigator;

public interface SingleApiMethodHandler extends SingleMethodInvoker<Investigator>, SingleMethodTestInformation
{

}
