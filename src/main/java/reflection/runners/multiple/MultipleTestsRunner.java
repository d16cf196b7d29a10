/*
 * Grades a folder of compressed submissions one at a time. invoke walks the root, keeps .zip and
 * .rar files and lower-cases upper-case names. It then decompresses each file with an external
 * command, tests the first extracted .class file, writes the result text beside the archive and
 * deletes the other extracted files. Both appenders gather entries across all submissions and are
 * written out only after the walk ends. The two counters only drive progress messages.
 */
package reflection.runners.multiple;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.stream.Stream;

import reflection.appender.ProblemsAppender;
import reflection.appender.SummaryAppender;
import reflection.runners.multiple.infromation.SingleTestInformation;
import reflection.runners.multiple.infromation.ZipSingleTestInformation;
import reflection.runners.single.SingleTestRunner;
import reflection.utils.TesterUtils;

public class MultipleTestsRunner {

    /**
     * Number of subdirectories directly under the root, used as the progress total, so it can
     * differ from the number of archives found.
     */
    private long totalSubmission;
    /**
     * One-based index of the next submission, advanced for every archive reached, including ones
     * that fail to decompress.
     */
    private long currentSubmission;
    private final SummaryAppender summaryAppender;
    private final ProblemsAppender problemsAppender;
    private final String pathToSubmissions;

    public MultipleTestsRunner(String pathToSubmissions, String summaryFileName) {
        this.pathToSubmissions = pathToSubmissions;
        summaryAppender = new SummaryAppender(pathToSubmissions, summaryFileName);
        problemsAppender = new ProblemsAppender();
    }

    public void invoke(){
        Path path = Paths.get(pathToSubmissions);
        try {
            totalSubmission = countSubmissions(path);
            currentSubmission = 1;

            System.out.println("About to process " + totalSubmission + " submissions...");
            // Depth 2 reaches files directly in the root and one folder below it, such as
            // root/student/hw.zip, but nothing deeper. The stream is lazy and sequential, so each
            // path is renamed, decompressed and tested before the next one is read. A relative
            // root is not matched by the root-skipping filter, but the next filter drops it as a
            // directory.
            Files.walk(path,2, FileVisitOption.FOLLOW_LINKS)
                    //skip the submissions root itself
                    .filter(p-> !p.toAbsolutePath().toString().equals(pathToSubmissions))
                    .filter(p -> {
                        // Directories and a temporary copy left by an earlier run are dropped
                        // silently, while unsupported regular files are logged as problems. The
                        // extension check is case-insensitive.
                        if (Files.isRegularFile(p) && !p.getFileName().toString().equals(ZipSingleTestInformation.TEMPORARY_FILE_NAME))
                        {
                            String fileName = p.getFileName().toString();
                            // This check ignores case, so hw.Zip passes here even though the
                            // renaming step below handles only all-upper-case endings.
                            boolean isFileTypeSupported = fileName.toLowerCase().endsWith(".zip") ||
                                    fileName.toLowerCase().endsWith(".rar");
                            if (!isFileTypeSupported){
                                problemsAppender.newProblemEncountered("Folder " + p.toString() + " hold non supported file type: " + fileName);
                            }
                            return isFileTypeSupported;
                        }
                        return false;
                    })
                    //Rename files uppercase extension
                    .map(p->
                    {
                        String fileName = p.getFileName().toString();
                        // Only exact .ZIP or .RAR endings are renamed, so a file ending in .Zip
                        // keeps its name.
                        if (!fileName.endsWith(".ZIP") && !fileName.endsWith(".RAR")){
                            return p;
                        }
                        else
                        {
                            // The whole name is lower-cased, not just the extension: Hw1_Name.ZIP
                            // becomes hw1_name.zip in the same folder.
                            String newFileFullPath = p.getParent().toAbsolutePath().toString() + File.separator + fileName.toLowerCase();
                            boolean isRenameWasSuccessful = p.toFile().renameTo(new File(newFileFullPath));
                            // If the rename fails, the original upper-case path goes on unchanged.
                            if (!isRenameWasSuccessful){
                                System.out.println("Failed to rename [" + p.toAbsolutePath().toString() +
                                        "] to [" + newFileFullPath +"]");
                                return p;
                            }
                            else
                            {
                                return Paths.get(newFileFullPath);
                            }
                        }
                    })
                    //Decompress and populate the destination folder
                    .map(this::handleSinglePath)
                    //Process every test
                    .forEach(this::runSingleTester);



            // Reached only after every path has been processed. An IOException from counting or
            // from opening the walk skips both reports.
            problemsAppender.plotProblemsSummary();
            summaryAppender.plotSummaryFile();
        } catch (IOException e) {
            System.out.println("Error on multi processor !!!");
            System.out.println(e.getMessage());
        }
    }

    /**
     * Counts the directories exactly one level below the root and excludes the root by comparing
     * absolute path strings. Archives lying directly in the root are not counted.
     */
    private long countSubmissions(Path pathToSubmissions) throws IOException {
        return Files.walk(pathToSubmissions,1, FileVisitOption.FOLLOW_LINKS)
                .filter(p-> !p.toAbsolutePath().toString().equals(pathToSubmissions.toAbsolutePath().toString())).
                filter(p -> Files.isDirectory(p)).count();
    }


    /**
     * The result file is named after the archive, so home/hw1.zip gives home/hw1.txt. Its path is
     * stored before writing so that deleteFiles keeps it.
     */
    private void plotToFile(String content, SingleTestInformation singleTestInformation) {
        Path folder = Paths.get(singleTestInformation.getHomeFolder());
        String originalCompressedFileName = extractOriginalFileName(singleTestInformation);
        String destinationFile = folder.toAbsolutePath().toString() + File.separator + originalCompressedFileName + ".txt";
        singleTestInformation.setDestinationFile(destinationFile);
        System.out.println("\tPlotting results to file [" + destinationFile + "]");
        TesterUtils.writeDataToFile(new File(destinationFile), content);
    }

    private String extractOriginalFileName(SingleTestInformation singleTestInformation) {
        String originalCompressedFileName = Paths.get(singleTestInformation.getOriginalCompressedFileName()).getFileName().toString();
        // Drops the last four characters, which matches a .zip or .rar extension: hw1.zip becomes
        // hw1.
        originalCompressedFileName = originalCompressedFileName.substring(0, originalCompressedFileName.length() - 4);
        return originalCompressedFileName;
    }


    private void runSingleTester(SingleTestInformation singleTestInformation) {
        String decompressedClassFile = singleTestInformation.getDecompressedClassFile();
        // With no class file, the submission gets no summary row, no result file and no cleanup.
        if (decompressedClassFile != null){
            System.out.println("\tAbout to test " + decompressedClassFile);

            // The submission is added before testing, and its score is set afterwards on the same
            // object.
            summaryAppender.encounteredNewSubmission(singleTestInformation);
            SingleTestRunner singleTestRunner = new SingleTestRunner();
            String result = singleTestRunner.invokeTest(decompressedClassFile);
            singleTestInformation.setFinalTestScore(singleTestRunner.getFinalTestScore());
            plotToFile(result, singleTestInformation);
            // Must come after plotToFile, because the destination it records is one of the two
            // files kept.
            deleteFiles(singleTestInformation);
            System.out.println("\tDone testing " + decompressedClassFile);
            System.out.println("-----------------------------------------------");
        }
    }

    private void deleteFiles(SingleTestInformation singleTestInformation) {
        System.out.println("\tAbout to delete contents of " + singleTestInformation.getHomeFolder());

        final Path rootPath = Paths.get(singleTestInformation.getHomeFolder());
        try {
            // Any IOException ends the walk early and is logged as one problem for the folder, so
            // the rest stays undeleted.
            Files.walkFileTree(rootPath, new SimpleFileVisitor<Path>() {
                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
                        throws IOException {
                    // Files are matched by absolute path string against the stored archive and
                    // result names.
                    String currentFileFullPath = file.toAbsolutePath().toString();
                    /**
                    Keep original file and tester results file.
                    Delete everything else
                     */
                    if (!currentFileFullPath.equals(singleTestInformation.getOriginalCompressedFileName()) &&
                            !currentFileFullPath.equals(singleTestInformation.getDestinationFile())) {
                        System.out.println("\t\tdelete file: " + file.toString());
                        Files.delete(file);
                    }
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult postVisitDirectory(Path dir, IOException exc)
                        throws IOException {
                    // A subdirectory is removed after its contents. The root stays because it
                    // still holds the archive and the result file.
                    if (dir.compareTo(rootPath)!=0) {
                        System.out.println("\t\tdelete dir: " + dir.toString());
                        Files.delete(dir);
                    }
                    return FileVisitResult.CONTINUE;
                }
            });
        } catch (IOException e) {
            problemsAppender.newProblemEncountered("Error upon deletion of file while processing folder [" + singleTestInformation.getHomeFolder() + "]");
            e.printStackTrace();
        }

    }

    private SingleTestInformation handleSinglePath(Path compressedFile) {
        // Created before extraction and returned in every case, so the stream goes on even when
        // this submission fails.
        SingleTestInformation result = SingleTestInformation.createByCompressionType(compressedFile);
        System.out.println("Processing Submission " + currentSubmission++ + "/" + totalSubmission + " of " + compressedFile);
        result.beforeDecompression();
        ProcessBuilder pb = result.buildExecutionCommand();
        try
        {
            Process process = pb.start();
            // Blocks until the external extractor ends, and only exit code 0 counts as success.
            int exitCode = process.waitFor();
            if (exitCode==0){
                String fullClassFilePath;
                // Searches the whole home folder at any depth and takes the first .class file in
                // walk order. Try-with-resources closes the directory stream.
                try (Stream<Path> extractedFiles = Files.walk(Paths.get(result.getHomeFolder()), FileVisitOption.FOLLOW_LINKS)) {
                    fullClassFilePath = extractedFiles
                        .filter(p -> Files.isRegularFile(p) && p.getFileName().toString().endsWith(".class"))
                        .findFirst().orElseThrow(() -> new RuntimeException("After extraction, no .class file found in " + result.getHomeFolder()))
                        .toAbsolutePath().toString();
                }
                System.out.println("\tExtracted " + fullClassFilePath);

                result.setDecompressedClassFile(fullClassFilePath);
            }
            else
            {
                System.out.println("Error processing command: " + pb.toString());
                System.out.println("Exit code: " + exitCode);
                problemsAppender.newProblemEncountered("Error upon decompressing [" + compressedFile +
                        "] Extraction error code: " + exitCode);
            }
        }
        catch (IOException | InterruptedException e) {
            System.out.println("\tError when decompressing file: " + compressedFile.toString());
            problemsAppender.newProblemEncountered("Error upon decompressing [" + compressedFile+ "]: " + e.getMessage());
        } catch (RuntimeException e){
            System.out.println("\t" + e.getMessage());
            problemsAppender.newProblemEncountered("Error upon decompressing [" + compressedFile + "]: " + e.getMessage());
        }
        return result;
    }
}
