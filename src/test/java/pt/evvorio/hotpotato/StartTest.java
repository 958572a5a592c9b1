/*
 * Checks what enabling the plugin leaves behind and what stopping it clears. Each of the four
 * default files in the data folder must equal the bundled resource byte for byte. A list command,
 * an arena and a join sign must work. After two players join and the server stops, no task of the
 * plugin may remain pending.
 */
package pt.evvorio.hotpotato;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.io.Resources;

import java.nio.file.Files;

import org.junit.Test;

public class StartTest extends PluginTest {

    @Test
    public void enableWritesTheDefaultFilesAndRegistersCommandAndListeners() throws Exception {
        assertTrue(output().contains("[INFO] [HotPotato] Hooked into SPIGOT8 version!"));
        for (String name : new String[] {"config.yml", "messages.yml", "signs.yml", "leaderboards.yml"}) {
            // The file name is the assertion message, so a failure names the file whose bytes
            // differ.
            assertArrayEquals(name, Resources.toByteArray(Resources.getResource(name)), Files.readAllBytes(data(name).toPath()));
        }
        run("hotpotato list");
        assertEquals("[HotPotato] There are no arenas.", lastConsole());
        arena("a", 2, 3);
        run("sign alice 5 65 5 DOWN [HotPotato]|join|a|");
        assertEquals("[HotPotato] Sign added!", last(alice.getMessages()));

        run("as alice hp join a", "as bob hp join a", "tick 1");
        server.stop();
        // Stopping must cancel everything the two joins scheduled; the hundred extra ticks then
        // show that nothing still sends alice messages.
        assertEquals(0, server.getScheduler().getPendingTasks(plugin));
        int messages = alice.getMessages().size();
        run("tick 100");
        assertEquals(messages, alice.getMessages().size());
    }
}
