/*
 * Scores one actual result string; AbstractTestCase.handleTestResult has this same signature.
 */
package reflection.testcases.api.method;

public interface ApiResultHandler
{
	int digestTestCaseData(SingleMethodTestInformation testCaseInformation, String actualResultString);
}
