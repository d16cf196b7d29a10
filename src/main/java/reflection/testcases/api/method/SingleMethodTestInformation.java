/*
 * Describes one check: its API name, expected result and deduction on mismatch.
 */
package reflection.testcases.api.method;

public interface SingleMethodTestInformation
{
	String getApiName();

	int getDeducedPoints();

	String getExpectedResult();
}
