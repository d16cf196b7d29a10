/*
 * Stores the API name, expected result, points deducted and result handler for one API check.
 * Subclasses implement performTest and can pass results to resultHandler for scoring.
 */
package reflection.testcases.api.method;

public abstract class AbstractSingleMethodInvoker implements SingleApiMethodHandler
{
	private String			apiName;
	private String			expectedResult;

	private int				deducedPoints;

	protected ApiResultHandler	resultHandler;

	public AbstractSingleMethodInvoker(String apiName, String expectedResult, int deducedPoints, ApiResultHandler resultHandler)
	{
		this.apiName = apiName;
		this.expectedResult = expectedResult;
		this.deducedPoints = deducedPoints;
		this.resultHandler = resultHandler;
	}

	@Override
	public String getApiName()
	{
		return apiName;
	}

	@Override
	public String getExpectedResult()
	{
		return expectedResult;
	}

	@Override
	public int getDeducedPoints()
	{
		return deducedPoints;
	}

}
