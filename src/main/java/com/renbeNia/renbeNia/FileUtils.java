package com.renbeNia.renbeNia;

import com.renbeNia.ecomcommD.CharArrayReplacer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Lists files and class names found in directories and jar files.
 */
public class FileUtils {
    private static final String CLASS_SUFFIX = ".class";
    private static int CLASS_SUFFIX_LENGTH = CLASS_SUFFIX.length();

    /**
     * Copies directories or files recursively.
     * See {@link #copyTreeSkippingCvs(String, String, boolean) copyTreeSkippingCvs}
     * @param srcPath
     * @param dstPath
     */
    public static void copyTree(String srcPath, String dstPath) {
        copyTreeSkippingCvs(srcPath, dstPath, false);
    }

    /**
     * Copies directories or files recursively.
     *
     * @param srcPath
     * @param dstPath
     * @param skipCVS if <code>true</code> cvs dirs and .cvsignore files are not copied.
     */
    public static void copyTreeSkippingCvs(String srcPath, String dstPath, boolean skipCVS) {
        srcPath = normalizeSeparators(srcPath);
        dstPath = normalizeSeparators(dstPath);

        File srcFile = new File(srcPath);
        // A source named "CVS" is skipped only when skipCVS is set, but a bare ".cvsignore" path
        // is skipped always; a nested ".cvsignore" arrives with its directory prefix, so only the
        // check in the file branch catches it.
        if(!(skipCVS && srcPath.endsWith("CVS")) && (!srcPath.equals(".cvsignore"))) {
            if(srcFile.isDirectory()) {
                // This cannot be true here, since the outer condition already excludes it.
                if(skipCVS && srcPath.endsWith("CVS"))
                    return;

                File dstFile = new File(dstPath);
                if(dstFile.exists()) {
                    // An existing plain file at the destination stops the copy instead of being
                    // replaced by a directory.
                    if(!dstFile.isDirectory())
                        throw new RuntimeException("Failed in copy " + srcFile + " in " + dstPath);
                }
                else
                    dstFile.mkdir();
                // listFiles returns null for an unreadable directory, which makes the next line
                // throw.
                File[] files = srcFile.listFiles();
                int i = files.length;
                // Children are visited from last to first; copy order does not change the result.
                while(--i >= 0)
                    copyTreeSkippingCvs(srcPath + File.separatorChar + files[i].getName(), dstPath + File.separatorChar + files[i].getName(), skipCVS);
            }
            else {
                if (!(skipCVS && srcPath.endsWith(".cvsignore"))) {
                    File dstFile = new File(dstPath);
                    // The absolute form has a parent even for a bare file name.
                    File parentFile = new File(dstFile.getAbsoluteFile().getParent());
                    parentFile.mkdirs();

                    // copyFile reports failure as false; it is turned into an exception so a
                    // partial tree is not silent.
                    if (!copyFile(srcFile, dstFile))
                        throw new RuntimeException("Failed in copy " + srcFile + " in " + dstPath);
                }
            }
        }
    }

    /**
     * Replaces '/' in a path with the platform separator.
     * @param path
     * @return path with separators normalized
     */
    public static String normalizeSeparators(String path) {
        // On platforms whose separator already is '/', the same string is returned unchanged.
        if(File.separatorChar != '/') {
            char[] p = path.toCharArray();
            CharArrayReplacer.replaceChar(p, '/', File.separatorChar);
            return new String(p);
        }
        return path;
    }

    /**
     * Copies a file.
     */
    public static boolean copyFile(File srcFile, File dstFile) {
        FileInputStream in = null;
        FileOutputStream out = null;
        boolean ok = false;

        try {
            // The old destination is removed first; if the copy then fails, the old file is gone
            // and a partial new one may remain.
            if(dstFile.exists())
                dstFile.delete();

            in = new FileInputStream(srcFile);
            out = new FileOutputStream(dstFile);
            // A 512 KiB buffer; read may fill it only partly, so exactly c bytes are written each
            // time.
            byte[] buffer = new byte[512*1024];
            int c;
            while ((c = in.read(buffer)) != -1)
                out.write(buffer, 0, c);

            // Set only after the last write, so any IOException leaves the result false.
            ok = true;
        }
        catch (IOException e) { }
        finally {
            // Both streams are closed independently so a failure closing one still closes the
            // other.
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException e1) { }
            }
            if (out != null) {
                try {
                    out.close();
                }
                catch (IOException e1) { }
            }
        }

        return ok;
    }

    /**
     * Deletes a directory or a file recursively.
     */
    public static void deleteTree(File f) {
        if(f.isDirectory()) {
            File[] files = f.listFiles();
            // Null when the directory cannot be listed; the delete below then fails quietly on a
            // non-empty directory.
            if(files != null) {
                int i = files.length;
                while(--i >= 0)
                    deleteTree(files[i]);
            }
        }
        // Children go first because a directory can be deleted only when empty; the delete result
        // is ignored.
        f.delete();
    }

    /**
     * Deletes recursively all files and directories in a directory but not the directory itself.
     */
    public static void clearDirectory(String path) {
        path = normalizeSeparators(path);
        File p = new File(path);
        if(p.exists() && p.isDirectory()) {
            File[] files = p.listFiles();
            // Directories that cannot be listed give null here and throw.
            int i = files.length;
            while(--i >= 0)
                deleteTree(files[i]);
        }

    }

    /**
     * Deletes recursively every directory named CVS below the given path.
     */
    public static void deleteCvsDirs(String path) {
        File p = new File(path);
        if(p.isDirectory()) {
            String name = p.getName();
            // A CVS directory is removed whole, without looking inside for further CVS
            // directories.
            if(name.equals("CVS"))
                deleteTree(p);
            else {
                File[] files = p.listFiles();
                int i = files.length;
                while(--i >= 0)
                    deleteCvsDirs(files[i].getAbsolutePath());
            }
        }
    }

    /**
     * Creates a directory and its missing parents.
     */
    public static void mkdirs2(String path) {
        File p;
        // Stops at the first existing ancestor, then creates each missing level on the way back
        // down.
        if((p = new File(path)).exists())
            return;
        String parent = p.getParent();
        if(parent != null)
            mkdirs2(parent);
        p.mkdir();
    }

    /**
     * Lists files found in a directory, recursing in sub-directories.
     *
     * @param path path to directory
     * @return array of file found
     * @throws java.lang.IllegalArgumentException if the path doesn't exist or speficies a file instead than a directory
     */
    public static File[] listFiles(String path) {
        // Get the list of the files contained in the directory (no patterns here)
        ArrayList filenameList = listFilesMatching(path, null);
        File[] files = new File[filenameList.size()];
        filenameList.toArray(files);

        return files;
    }

    /**
     * Lists files found in a directory, recursing in sub-directories.
     *
     * @param path path of a directory
     * @param regexpPatterns regexp patterns. If not <code>null</code> files not matching some pattern are skipped.
     * @return arraylist of file found
     * @throws java.lang.IllegalArgumentException if the path doesn't exist or speficies a file instead than a directory
     */
    public static ArrayList listFilesMatching(String path, String[] regexpPatterns) {
        ArrayList arrayList = new ArrayList();

        File dir = new File(path);
        // Subdirectories are checked by the recursive call too, so an unreadable one is reported
        // the same way.
        if(!dir.exists() || !dir.isDirectory())
            throw new IllegalArgumentException("Wrong given path: " + path);

        File[] files = dir.listFiles();

        int i = files.length;
        // Files are added to the list, anything else is searched recursively
        while(--i >= 0) {
            File f = files[i];
            // Anything that is not a plain file is recursed into as a directory.
            if(f.isFile()) {
                // Ignore file names not matching, if a pattern is given
                if(regexpPatterns != null && !matchesAny(f.getName(), regexpPatterns))
                    continue;
                arrayList.add(f);
            }
            else
                arrayList.addAll(listFilesMatching(f.getAbsolutePath(), regexpPatterns));
        }

        return arrayList;
    }

    /**
     * Check if a string matches at least one regexp pattern in a list
     */
    public static boolean matchesAny(String s, String[] regexpPatterns) {
        int i;

        // Patterns must match the whole name, as String.matches does; an empty array matches
        // nothing.
        for(i = regexpPatterns.length; --i >= 0; )
            if(s.matches(regexpPatterns[i]))
                return true;

        return false;
    }

    /**
     * Lists the names of the classes contained in a class directory, recursing in sub-directories.
     * If target path corresponds to a jar file delegates to {@link #listJarClassNames(File, String[]) listJarClassNames(File, String[])}.
     *
     * @param path    the path of a directory or a jar file
     * @param regexpPatterns regexp patterns. If not <code>null</code> classes not matching some pattern are skipped.
     * @return ArrayList of class names.
     * @see #listJarClassNames(File, String[])
     */
    public static ArrayList listClassNames(String path, String[] regexpPatterns) {
        // The length of the root's absolute path is passed down unchanged so every class name is
        // cut relative to the starting directory, however the path was given.
        return collectClassNames(path, regexpPatterns, new File(path).getAbsolutePath().length());
    }

    /**
     * Recursive method that implements {@link #listClassNames(String, String[]) listClassNames(String, String[])}
     */
    private static ArrayList collectClassNames(String path, String[] regexpPatterns, int prefixLength) {
        ArrayList classNames = new ArrayList();

        File dir = new File(path);
        if(dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();

            int i = files.length;
            while(--i >= 0) {
                File f = files[i];
                if(f.isFile()) {
                    String s = f.getAbsolutePath();
                    if(s.endsWith(CLASS_SUFFIX)) {
                        // The absolute path starts with the root's absolute path. For root "/cp"
                        // and file "/cp/a/B.class" the result is "a.B".
                        String className = s.substring(prefixLength + 1, s.length() - CLASS_SUFFIX_LENGTH)
                                           .replace(File.separatorChar, '.');
                        // Patterns are tested against the dotted class name, not the file name.
                        if(regexpPatterns != null && !matchesAny(className, regexpPatterns))
                            continue;
                        classNames.add(className);
                    }
                }
                else if(f.isDirectory())
                    classNames.addAll(collectClassNames(f.getAbsolutePath(), regexpPatterns, prefixLength));
            }
        }
        else if(dir.exists() && dir.getName().endsWith(".jar"))
            classNames.addAll(listJarClassNames(dir, regexpPatterns));
        else
            throw new IllegalArgumentException("Bad given path: " + path) ;

        return classNames;
    }

    /**
     * Lists the names of the classes contained in a jar file
     *
     * @param file       a handler of the jar file
     * @param regexpPatterns regexp patterns. If not <code>null</code> classes not matching some pattern are skipped.
     * @return ArrayList of class names.
     */
    public static ArrayList listJarClassNames(File file, String[] regexpPatterns) {
        JarFile jarFile = null;
        ArrayList l = new ArrayList();

        try {
            // Opened without signature verification.
            jarFile = new JarFile(file, false);

            for(Enumeration enu = jarFile.entries(); enu.hasMoreElements(); ) {
                JarEntry jarEntry = (JarEntry)enu.nextElement();
                if(jarEntry.isDirectory())
                    continue;

                String entryName = jarEntry.getName();
                if(!entryName.endsWith(CLASS_SUFFIX))
                    continue;

                // Jar entry names always use '/', whatever the platform, so no separator
                // normalisation is needed.
                String className = entryName.substring(0, entryName.length() - CLASS_SUFFIX_LENGTH)
                                   .replace('/', '.');
                if(regexpPatterns != null && !matchesAny(className, regexpPatterns))
                    continue;

                l.add(className);
            }
        }
        catch(Exception ex) { }
        finally {
            if(jarFile != null)
                try { jarFile.close(); } catch(IOException ex) { }
        }
        return l;
    }
}
