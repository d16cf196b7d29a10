/*
 * One named test run against an Investigator, which afterwards exposes its score and text summary.
 */
package reflection.testcases.api.testcase;

import reflection.api.Investigator;

public interface TestCase
{
	void performTest(Investigator investigator);

	Object getInstanceToInvestigate();

	String getTestName();

	String getTestResultSummary();

	int getTestScore();
}
