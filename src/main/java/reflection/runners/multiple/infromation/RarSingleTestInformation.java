/*
 * Extracts a RAR submission with unrar, whose path comes from the unrar.command system property
 * and has a Windows default.
 */
package reflection.runners.multiple.infromation;

import java.nio.file.Path;

public class RarSingleTestInformation extends AbstractSingleTestInformation
{
	private final String UNRAR_COMMAND = System.getProperty("unrar.command", "\"C:\\Program Files\\WinRAR\\unrar.exe\"");

	public RarSingleTestInformation(Path compressedFile)
	{
		super(compressedFile);
	}

	@Override
	public ProcessBuilder buildExecutionCommand()
	{
		// The e mode extracts files without their stored folders, -y answers yes to prompts, and
		// the home folder is the output target.
		return new ProcessBuilder(UNRAR_COMMAND, "e", "-y", getOriginalCompressedFileName(), getHomeFolder());
	}
}
