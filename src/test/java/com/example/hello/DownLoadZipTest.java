/*
 * Checks the downAndUnZip route against archives served in-process. A good zip is answered with
 * progress messages and then a JSON result whose path is the version-named folder under the app's
 * files dir, and the entries are extracted there. A missing URL or a body that is not a zip gives
 * a JSON error instead. The helper polls the callback because answers can arrive after Bridge.call
 * has returned.
 */
package com.example.hello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownLoadZipTest {

    @Test
    public void downloadsAndUnzipsUnderTheVersion() throws Exception {
        // Builds a two-entry archive in memory, one of them under res/, so the test also proves
        // that subfolders are recreated on unzip.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("main.js"));
            out.write("game()".getBytes());
            out.putNextEntry(new ZipEntry("res/a.json"));
            out.write("{}".getBytes());
        }
        MainActivity activity = Bridge.start();
        Bridge cb = downAndUnZip("1.0.2", Bridge.serve("/update.zip", zip.toByteArray()));
        // At least one progress answer must reach 100 before the final result, which cb.last()
        // holds once the polling loop stops.
        assertTrue(cb.answers.contains("{\"progress\":100}"));
        JSONObject result = new JSONObject(cb.last());
        File dir = new File(activity.getFilesDir(), "1.0.2");
        assertEquals(dir.getAbsolutePath(), result.getString("path"));
        assertEquals("game()", new String(Files.readAllBytes(new File(dir, "main.js").toPath())));
        assertEquals("{}", new String(Files.readAllBytes(new File(dir, "res/a.json").toPath())));
    }

    @Test
    public void failingUrlOrNotAZipAnswersAnError() throws Exception {
        Bridge.start();
        String url = Bridge.serve("/update.zip", "not a zip".getBytes());
        // Replacing update with missing gives a path the server has no context for, so it answers
        // 404; the unchanged URL serves bytes that are not a zip.
        assertTrue(new JSONObject(downAndUnZip("1.0.3", url.replace("update", "missing")).last()).getString("error").contains("404"));
        assertTrue(new JSONObject(downAndUnZip("1.0.3", url).last()).getString("error").contains("not a zip"));
    }

    /**
     * Calls downAndUnZip and waits for its last answer, after the progress answers.
     */
    private static Bridge downAndUnZip(String ver, String url) throws Exception {
        Bridge cb = Bridge.call("downAndUnZip", "[\"" + ver + "\", \"" + url + "\"]");
        // Polls every 50 ms, at most 100 times (about 5 s), until some answer exists and the
        // latest one is no longer a progress message.
        for (int i = 0; i < 100 && (cb.answers.isEmpty() || cb.last().contains("progress")); i++) {
            Thread.sleep(50);
        }
        return cb;
    }
}
