/*
 * Static helpers that load a compiled class from a file or a path and wrap it in a Tester when it
 * qualifies as an Investigator. A class qualifies only if it implements exactly one interface
 * whose simple name is "Investigator" and has a public no-argument constructor. Other helpers
 * render a stack trace as text and write a string to a file.
 */
package reflection.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Optional;
import java.util.stream.Stream;

import reflection.api.Investigator;
import reflection.tester.InvestigatorTester;
import reflection.tester.Tester;

public class TesterUtils {
    private static final String INVESTIGATOR_CLASS_NAME = "Investigator";

    public static Optional<Tester> loadClassByItsContent(String pathToClass) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        File classFilePath = new File(pathToClass);
        // One-shot loader: the first findClass call defines the class from the file bytes, and any
        // later call defers to the default findClass, whose ClassNotFoundException the catch turns
        // into a RuntimeException.
        ClassLoader byContentClassLoader = new ClassLoader() {
            private boolean isLoaded = false;

            @Override
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                try {
                    if (!isLoaded) {
                        byte[] bytes = Files.readAllBytes(classFilePath.toPath());
                        isLoaded = true;
                        // A null name makes defineClass take the class name from the bytes
                        // themselves, so the name requested by loadClass need not match the file's
                        // class.
                        return defineClass(null, bytes, 0, bytes.length);
                    } else {
                        return super.findClass(name);
                    }
                } catch (Throwable e) {
                    throw new RuntimeException(e.getMessage(), e);
                }
            }
        };
        // loadClass first asks the parent loader; only when the parent cannot find this name does
        // it reach findClass above and define the class from the file.
        Class<?> clazz = byContentClassLoader.loadClass("xyz");
        return instantiateInvestigatorFromClass(clazz);
    }

    public static Optional<Tester> loadClassByUrl(String URL) throws MalformedURLException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        // The path is turned into a file URL for the class loader, and the class must really be
        // named "xyz" on that path for loadClass to succeed.
        URL[] urls = {new File(URL).toURI().toURL()};
        URLClassLoader urlClassLoader = new URLClassLoader(urls);
        Class clazz = urlClassLoader.loadClass("xyz");
        return instantiateInvestigatorFromClass(clazz);
    }

    public static String extractStackTraceAsString(Throwable t) {
        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        t.printStackTrace(printWriter);
        return result.toString();
    }

    private static Optional<Tester> instantiateInvestigatorFromClass(Class clazz) throws InstantiationException, IllegalAccessException {
        // getConstructors returns only public constructors, so a class whose sole no-argument
        // constructor is non-public is rejected; a class with two or more interfaces is rejected
        // even if one is Investigator.
        if (clazz.getInterfaces().length == 1 && hasParameterLessConstructor(clazz)) {
            String implementedInterfaceName = clazz.getInterfaces()[0].getSimpleName();
            // Only the simple name is compared, so any interface called Investigator in any
            // package passes this check before the cast below.
            if (implementedInterfaceName.equals(INVESTIGATOR_CLASS_NAME)) {
                Investigator advancedInvestigator = (Investigator) clazz.newInstance();
                return Optional.of(new InvestigatorTester(advancedInvestigator));
            }
        }
        return Optional.empty();
    }

    private static boolean hasParameterLessConstructor(Class<?> clazz) {
        return Stream.of(clazz.getConstructors()).anyMatch(c -> c.getParameterCount() == 0);
    }

    public static void writeDataToFile(File file, String content) {
        // FileOutputStream truncates an existing file, and OutputStreamWriter uses the platform
        // default charset; an IOException is printed to standard output rather than thrown.
        try (BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)))) {
            out.write(content);
            out.flush();
        } catch (IOException e) {
            System.out.println("\tError while creating file... " + e.getMessage());
        }
    }
}
