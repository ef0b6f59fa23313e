/*
 * Checks that Robolectric builds the app's own Application subclass with the manifest's package
 * name, and that a string put into ZhccApplication's cache is read back unchanged under the same
 * key.
 */
package com.sydato.zhcc;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZhccApplicationTest {

    @Test
    public void applicationStartsWithItsManifestAndKeepsTheCache() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ZhccApplication);
        assertEquals("com.sydato.zhcc", app.getPackageName());
        ZhccApplication.getCache().put("k", "v");
        assertEquals("v", ZhccApplication.getCache().getAsString("k"));
    }
}
