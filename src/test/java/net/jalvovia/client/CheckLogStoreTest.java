/*
 * Exercises the log store against the Robolectric application. Three rows are stored with times
 * 100, 200 and 300, then queried and deleted by a time plus a comparison fragment ending in "?".
 */
package net.jalvovia.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckLogStoreTest {

    @Test
    public void storesQueriesAndDeletesLogs() {
        CheckLogStore store = CheckLogStore.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(store.insertLog("net", 100, "{\"a\":1}"));
        assertTrue(store.insertLog("net", 200, "{\"b\":2}"));
        assertTrue(store.insertLog("net", 300, "not json"));

        // The time fills the "?" in the comparison; a limit of -1 returns every match, and 1
        // returns a single row.
        assertArrayEquals(new String[] {"{\"a\":1}", "{\"b\":2}"}, store.queryLogs(300, "<?", -1));
        assertArrayEquals(new String[] {"{\"b\":2}"}, store.queryLogs(200, ">=?", 1));
        assertEquals("{\"logs\":[{\"a\":1},{\"b\":2}]}", store.queryLogsAsJson(300, "<?", -1));
        // A row that is not JSON comes back in brackets, rather than inside {"logs":[...]}.
        assertEquals("[not json]", store.queryLogsAsJson(300, ">=?", -1));

        assertTrue(store.deleteLogs(200, "<?"));
        // Deleting again returns false, because no rows match any more.
        assertFalse(store.deleteLogs(200, "<?"));
        assertArrayEquals(new String[] {"{\"b\":2}", "not json"}, store.queryLogs(0, ">=?", -1));
    }
}
