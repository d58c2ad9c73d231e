package utils;

import com.unity3d.player.UnityPlayer;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the game scripts' part: launches MainActivity, calls NativeBridgeExpand.init, hands each
 * line of the file named by -Dmessages (UnityHost.messages beside this file by default) to
 * NativeBridgeExpand.onMessage, and prints every message given to UnityPlayer.UnitySendMessage.
 * Run: mvn -q test -Dtest=UnityHost -Dmessages=FILE
 */
public class UnityHost extends BridgeTestBase {
    @Test
    public void run() throws Exception {
        String file = System.getProperty("messages", "src/test/java/utils/UnityHost.messages");
        for (String line : Files.readAllLines(Paths.get(file))) {
            if (!line.isBlank()) {
                NativeBridgeExpand.onMessage(line);
                ShadowLooper.idleMainLooper();
            }
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            System.out.println(item.msg);
        }
    }
}
