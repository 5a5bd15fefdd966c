/*
 * Runs FileHandlerPlugin's openPdf on paths given relative to external storage. A path inside
 * storage must start a chooser around a PDF view intent for that file. A path that climbs out with
 * ".." must be refused without starting any activity.
 */
package com.bosch.de.tt.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileHandlerPluginTest {

    /**
     * The host is used directly, with no gateway files, since openPdf needs none.
     */
    private final PluginHost host = new PluginHost();

    @Test
    public void openPdfOffersAViewerForTheFileBelowExternalStorage() throws Exception {
        // The leading slash does not make the path absolute: it is joined to the external storage
        // directory.
        assertEquals(Collections.singletonList("OK Ok"), host.execute("FileHandlerPlugin", "openPdf", "[\"/Download/manual.pdf\"]"));

        Intent chooser = host.nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real view intent as its EXTRA_INTENT.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Download/manual.pdf").getAbsolutePath(), view.getData().getPath());
    }

    @Test
    public void openPdfRefusesAPathOutsideExternalStorage() throws Exception {
        // "/../outside.pdf" resolves above the storage directory, so the reply is an error.
        assertEquals(Collections.singletonList("ERROR Invalid file path"), host.execute("FileHandlerPlugin", "openPdf", "[\"/../outside.pdf\"]"));
        // Refusing must also mean that no chooser is started.
        assertNull(host.nextStartedActivity());
    }
}
