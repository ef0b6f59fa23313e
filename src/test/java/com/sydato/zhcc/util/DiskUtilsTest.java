/*
 * Checks that DiskUtils' private recursive delete still removes a folder and its file when the
 * folder can be listed only once. The method is called through reflection.
 */
package com.sydato.zhcc.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DiskUtilsTest {

    @Test
    public void deletingAFolderListsItOnlyOnce() throws Exception {
        File dir = Files.createTempDirectory("images").toFile();
        File child = new File(dir, "a.png");
        assertTrue(child.createNewFile());
        // A second listing finds nothing, as when another clear removed the folder meanwhile.
        File listableOnce = new File(dir.getPath()) {
            private boolean listed;

            @Override
            public File[] listFiles() {
                // Every listing after the first returns null, which is what File.listFiles gives
                // for a folder that no longer exists.
                if (listed) {
                    return null;
                }
                listed = true;
                return super.listFiles();
            }
        };
        // The method is private, so it is reached by reflection, and a rename makes this test fail
        // with NoSuchMethodException.
        Method delete = DiskUtils.class.getDeclaredMethod("deleteFileRecursively", File.class);
        delete.setAccessible(true);

        delete.invoke(null, listableOnce);

        assertFalse(child.exists());
        // Both checks pass only if the children come from the one listing and the method does not
        // give up when a later listing returns null.
        assertFalse(dir.exists());
    }
}
