/*
 * Checks the log-sending path and two helpers it relies on. A send-logs menu click must start a
 * chooser around a send intent and leave LOGS.zip holding the log and the shared preferences. A
 * log file that cannot be opened must not swallow lines bound for logcat. ZipUtil.zip must keep
 * whole folders while dropping excluded and missing paths.
 */
package th.lanvabex.saleshooq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.app.lanvabex.util.Log;
import com.app.lanvabex.util.StorageUtil;
import com.app.lanvabex.util.ZipUtil;
import com.app.tth.lanvabex.salesvisit.CheckInActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SendLogsTest extends AppTest {

    /**
     * Lists entry names sorted, so assertions do not depend on the order ZipUtil writes them;
     * try-with-resources closes the archive even when reading fails.
     */
    private static List<String> entries(File zip) throws IOException {
        try (ZipFile file = new ZipFile(zip)) {
            return file.stream().map(ZipEntry::getName).sorted().collect(Collectors.toList());
        }
    }

    @Test
    public void sendLogsZipsTheLogAndPrefsForTheChooser() throws IOException {
        CheckInActivity activity = startMain();
        // Clears earlier starts so the wait below only succeeds on the activity that the menu
        // click launches.
        shadowOf(activity).clearNextStartedActivities();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_send_logs, 0);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.<Parcelable>getParcelableExtra(Intent.EXTRA_STREAM));
        List<String> names = entries(new File(StorageUtil.getDefaultExternalFilesDir(activity), "LOGS.zip"));
        // Entry paths carry a prefix before LOG, hence endsWith; the names list is the failure
        // message, so a miss shows what was zipped.
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.endsWith("LOG/log1.txt")));
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.startsWith("shared_prefs/")));
    }

    @Test
    public void aLogFileThatCannotBeOpenedLeavesLinesInLogcat() throws IOException {
        File dir = app.getDir(Log.MEM_LOG_DIR, Context.MODE_PRIVATE);
        // LOG1 becomes a directory holding an empty file, so the log can no longer open that path
        // as a file.
        File blocker = new File(dir, Log.LOG1 + "/blocker");
        // The log is closed and its files are swapped under the Log class monitor, so no code
        // synchronized on Log can run in between.
        synchronized (Log.class) {
            Log.close();
            new File(dir, Log.LOG1).delete();
            new File(dir, Log.LOG2).delete();
            blocker.getParentFile().mkdir();
            Files.write(blocker.toPath(), new byte[0]);
        }
        try {
            Log.e("Test", "kept in logcat");
            assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("kept in logcat")));
        } finally {
            // The file goes first because File.delete refuses a non-empty directory.
            blocker.delete();
            blocker.getParentFile().delete();
        }
    }

    @Test
    public void zipKeepsFoldersWholeButLeavesOutExcludedAndMissing() throws IOException {
        File root = Files.createTempDirectory("zip").toFile();
        File deep = new File(root, "logs/old");
        deep.mkdirs();
        for (String name : new String[]{"logs/a.txt", "logs/skip.txt", "logs/old/b.txt", "logs/old/c.tmp"}) {
            Files.write(new File(root, name).toPath(), name.getBytes());
        }
        File zip = new File(root, "out.zip");
        // With root/logs holding a.txt, skip.txt, old/b.txt and old/c.tmp, skip.txt is dropped by
        // name and c.tmp by the pattern. The absent root/missing is passed over without an error,
        // and entry names keep the logs/ folder, so only logs/a.txt and logs/old/b.txt remain.
        ZipUtil.zip(new String[]{root + "/logs", root + "/missing"}, zip.getPath(),
                new String[]{"skip.txt"}, new String[]{".*\\.tmp"});
        assertEquals(List.of("logs/a.txt", "logs/old/b.txt"), entries(zip));
    }
}
