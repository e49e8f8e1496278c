/*
 * Build step that gathers compiled classes out of Android AAR archives. It reads a class-path list
 * file, opens each listed AAR as a zip and streams every .class entry of the nested classes.jar
 * into the output folder, keeping package subfolders; a missing or blank list file does nothing.
 */
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/** Copies the classes.jar entries of every AAR listed in a class-path file into a classes folder. */
public class AarClasses {
    public static void main(String[] args) throws IOException {
        Path list = Paths.get(args[0]);
        Path out = Paths.get(args[1]);
        if (!Files.exists(list)) return;
        String text = new String(Files.readAllBytes(list)).trim();
        if (text.isEmpty()) return;
        // Entries are split on the platform path separator, which is ':' on Unix and ';' on
        // Windows.
        for (String aar : text.split(File.pathSeparator)) {
            try (ZipFile zip = new ZipFile(aar)) {
                ZipEntry jar = zip.getEntry("classes.jar");
                if (jar == null) continue;
                try (ZipInputStream in = new ZipInputStream(zip.getInputStream(jar))) {
                    for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                        if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
                        Path target = out.resolve(e.getName());
                        Files.createDirectories(target.getParent());
                        // The ZipInputStream ends at the current entry, so only this class is
                        // copied; a same-named class from a later AAR replaces it.
                        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }
}
