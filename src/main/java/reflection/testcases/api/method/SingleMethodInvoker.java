/*
 * Runs one check; AbstractTestCase.runTest sums the returned ints as points to deduct.
 */
package reflection.testcases.api.method;

public interface SingleMethodInvoker<I>
{
	int performTest(I investigator);
}
