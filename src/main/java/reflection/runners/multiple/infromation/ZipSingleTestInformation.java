/*
 * Extracts a ZIP submission by copying it under a fixed temporary name into its home folder,
 * running unzip on that copy there, and deleting the copy once the extracted class file is
 * recorded. So beforeDecompression must run before the command, and setDecompressedClassFile only
 * after it.
 */
package reflection.runners.multiple.infromation;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class ZipSingleTestInformation extends AbstractSingleTestInformation
{
	private final String	UNZIP_COMMAND				= System.getProperty("unzip.command", "\"C:\\Program Files\\Git\\usr\\bin\\unzip.exe\"");
	public static final String	TEMPORARY_FILE_NAME			= "reflecion-temp" + ".zip";

	private Path			targetTemporaryFileName;

	public ZipSingleTestInformation(Path compressedFile)
	{
		super(compressedFile);
	}

	@Override
	public ProcessBuilder buildExecutionCommand()
	{
		// The relative temporary name and the -d . target both resolve against the home folder set
		// as the working directory; -o overwrites without asking and -q silences output.
		ProcessBuilder processBuilder = new ProcessBuilder(UNZIP_COMMAND, "-o", "-q", TEMPORARY_FILE_NAME, "-d", ".");
		processBuilder.directory(new File(homeFolder));

		return processBuilder;
	}

	@Override
	public void beforeDecompression()
	{
		// Must run before the process from buildExecutionCommand starts. A copy left by an earlier
		// run is replaced.
		targetTemporaryFileName = Paths.get(homeFolder, TEMPORARY_FILE_NAME);
		System.out.println("	Copy [" + originalCompressedFileName + "] to [" + targetTemporaryFileName.toString() + "]");
		try
		{
			Files.copy(originalCompressedFile, targetTemporaryFileName, StandardCopyOption.COPY_ATTRIBUTES, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e)
		{
			System.out.println("Error when trying to copy files: " + e.getMessage());
		}
	}

	@Override
	public void setDecompressedClassFile(String decompressedClassFile)
	{
		super.setDecompressedClassFile(decompressedClassFile);
		// Uses the path set by beforeDecompression, so that step must already have run; a failed
		// delete is only printed.
		System.out.println("	Deleting temporary file: " + targetTemporaryFileName.toString());
		try
		{
			Files.delete(targetTemporaryFileName);
		} catch (IOException e)
		{
			System.out.println("Error when trying to delete temporary file: " + e.getMessage());
		}

	}
}
