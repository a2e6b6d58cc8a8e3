/*
 * Builds small trees and a jar in a temporary folder. Checks FileUtils copying, with and without
 * CVS files, and listing files: all of them, by pattern and as class names. Also checks clearing a
 * folder.
 */
package com.renbeNia.renbeNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each file holds its own relative path as content, so a copy can be checked by reading it
     * back; parent folders are created first.
     */
    File file(File root, String path) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), path.getBytes());
        return f;
    }

    /**
     * Turns the entries into strings and sorts them, so the assertion does not depend on the order
     * listClassNames gives.
     */
    static ArrayList sorted(ArrayList list) {
        ArrayList names = new ArrayList();
        for (int i = 0; i < list.size(); i++) names.add(list.get(i).toString());
        Collections.sort(names);
        return names;
    }

    @Test
    public void copyTreeSkippingCvsClearAndListByPattern() throws Exception {
        File src = folder.newFolder("src");
        file(src, "a/B.class");
        file(src, "a/c.txt");
        file(src, "a/CVS/Entries");
        file(src, "a/.cvsignore");
        File dst = new File(folder.getRoot(), "dst");
        FileUtils.copyTreeSkippingCvs(src.getPath(), dst.getPath(), true);
        assertEquals("a/c.txt", new String(Files.readAllBytes(new File(dst, "a/c.txt").toPath())));
        assertFalse(new File(dst, "a/CVS").exists());
        assertFalse(new File(dst, "a/.cvsignore").exists());
        // Only B.class and c.txt were copied, because the CVS folder and .cvsignore were skipped.
        assertEquals(2, FileUtils.listFiles(dst.getPath()).length);
        assertEquals(1, FileUtils.listFilesMatching(dst.getPath(), new String[] { ".*\\.txt" }).size());
        // The relative path a/B.class becomes a.B, and c.txt is left out; the second call shows
        // that a path ending in a separator gives the same result.
        assertEquals("[a.B]", FileUtils.listClassNames(dst.getAbsolutePath(), null).toString());
        assertEquals("[a.B]", FileUtils.listClassNames(dst.getPath() + File.separator, null).toString());
        FileUtils.clearDirectory(dst.getPath());
        // The folder itself stays and is only emptied.
        assertTrue(dst.isDirectory());
        assertEquals(0, dst.list().length);
    }

    @Test
    public void fileIsCopiedToABareFileName() throws Exception {
        // The copy goes to a bare name in the working directory, a path with no parent folder;
        // finally deletes it whatever the outcome.
        File copy = new File("FileUtilsTest.copy");
        try {
            FileUtils.copyTree(file(folder.getRoot(), "c.txt").getPath(), copy.getName());
            assertEquals("c.txt", new String(Files.readAllBytes(copy.toPath())));
        } finally {
            copy.delete();
        }
    }

    @Test
    public void classNamesFromAJar() throws Exception {
        File jar = folder.newFile("x.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        // The entries have no content, since only their names are listed; the directory entry p/
        // and p/t.txt give no class name.
        String[] entries = { "p/q/R.class", "p/S.class", "p/t.txt", "p/" };
        for (int i = 0; i < entries.length; i++) {
            out.putNextEntry(new JarEntry(entries[i]));
            out.closeEntry();
        }
        out.close();
        assertEquals("[p.S, p.q.R]", sorted(FileUtils.listClassNames(jar.getPath(), null)).toString());
        // The patterns are matched against the dotted class name, so p\\.S keeps p.S and drops
        // p.q.R.
        assertEquals("[p.S]", FileUtils.listJarClassNames(jar, new String[] { "p\\.S" }).toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void pathThatIsNotAFolderThrows() throws Exception {
        // A plain file, not a folder, is refused with IllegalArgumentException.
        FileUtils.listFiles(folder.newFile("plain").getPath());
    }
}
