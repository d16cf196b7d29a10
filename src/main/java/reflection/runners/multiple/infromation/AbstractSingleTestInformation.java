/*
 * Holds the paths, student identity and score for one student's compressed submission. The
 * constructor takes the archive's parent folder as the home folder, stores the archive's absolute
 * name, and reads the student name and number from that folder's name. Subclasses supply the
 * extraction command and may override beforeDecompression. Callers then record the extracted class
 * file, destination and final score through the setters.
 */
package reflection.runners.multiple.infromation;

import java.nio.file.Path;
import java.nio.file.Paths;

public abstract class AbstractSingleTestInformation implements SingleTestInformation
{
	protected String				originalCompressedFileName;
	protected String				decompressedClassFile;
	protected String				homeFolder;
	protected String				destinationFile;
	protected Path					originalCompressedFile;
	private int						finalTestScore;
	private String					studentName;

	private String					studentNumber;

	public AbstractSingleTestInformation(Path compressedFile)
	{
		originalCompressedFile = compressedFile;

		// The archive path must have a parent folder, because extraction and the student data both
		// depend on it.
		homeFolder = compressedFile.getParent().toAbsolutePath().toString();
		originalCompressedFileName = compressedFile.toAbsolutePath().toString();

		// Must run after homeFolder is set, because extractStudentData parses the last segment of
		// that folder.
		extractStudentData();
		decompressedClassFile = null;
	}

	@Override
	public String getHomeFolder()
	{
		return homeFolder;
	}

	@Override
	public String getOriginalCompressedFileName()
	{
		return originalCompressedFileName;
	}

	@Override
	public String getDecompressedClassFile()
	{
		return decompressedClassFile;
	}

	@Override
	public void setDecompressedClassFile(String decompressedClassFile)
	{
		this.decompressedClassFile = decompressedClassFile;

	}

	@Override
	public String getDestinationFile()
	{
		return destinationFile;
	}

	@Override
	public void setDestinationFile(String destinationFile)
	{
		this.destinationFile = destinationFile;

	}

	@Override
	public void beforeDecompression()
	{
		// default implementation is NOP
	}

	@Override
	public void setFinalTestScore(int finalScore)
	{
		finalTestScore = finalScore;
	}

	@Override
	public int getFinalTestScore()
	{
		return finalTestScore;
	}

	private void extractStudentData()
	{
		Path path = Paths.get(homeFolder);

		// Example: a folder named a_17_b splits into a, 17 and b, giving name a and number 17; any
		// further parts are ignored.
		String[] studentData = path.getName(path.getNameCount() - 1).toString().split("_");

		if (studentData.length >= 2)
		{
			studentName = studentData[0];
			studentNumber = studentData[1];
		} else
		{
			studentName = "N/A";
			studentNumber = "ERROR";
		}
	}

	/* (non-Javadoc)
	 * @see reflection.runners.multiple.infromation.SingleTestInformation#getStudentName()
	 */
	@Override
	public String getStudentName()
	{
		return studentName;
	}

	/* (non-Javadoc)
	 * @see reflection.runners.multiple.infromation.SingleTestInformation#getStudentNumber()
	 */
	@Override
	public String getStudentNumber()
	{
		return studentNumber;
	}
}
