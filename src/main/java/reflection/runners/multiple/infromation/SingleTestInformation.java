package reflection.runners.multiple.infromation;

import java.nio.file.Path;

import reflection.runners.multiple.CompressionType;

/**
 * Describes one submission through copy, decompression and grading.
 */
public interface SingleTestInformation
{

	String getHomeFolder();

	String getOriginalCompressedFileName();

	String getDecompressedClassFile();

	void setDecompressedClassFile(String decompressedClassFile);

	String getDestinationFile();

	void setDestinationFile(String destinationFile);

	ProcessBuilder buildExecutionCommand();

	void beforeDecompression();

	void setFinalTestScore(int finalScore);

	int getFinalTestScore();

	String getStudentName();

	String getStudentNumber();

	static SingleTestInformation createByCompressionType(Path compressedFile)
	{
		// A ".zip" suffix in any case selects ZIP. Every other name, including one with no
		// extension, is treated as RAR, so the default branch is never reached.
		CompressionType compressionType = compressedFile.getFileName().toString().toLowerCase().endsWith(".zip") ? CompressionType.ZIP : CompressionType.RAR;
		switch (compressionType)
		{
		case ZIP:
			return new ZipSingleTestInformation(compressedFile);

		case RAR:
			return new RarSingleTestInformation(compressedFile);

		default:
			throw new UnsupportedOperationException("Unknown compression type: " + compressionType);
		}
	}

}
