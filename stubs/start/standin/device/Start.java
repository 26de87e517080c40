// The start: the game on a stand-in phone. Starts the game-server stand-in and the guild broker on
// 127.0.0.1, or takes those run apart (system property standin.server = the server's base URL,
// standin.broker = the broker's port), then runs the Phone (AndroidLauncher under Robolectric, through
// JUnit, which gives it its Android sandbox) with a touch script, or for a number of seconds.
//   java standin.device.Start SCRIPT-FILE | SECONDS     (the README's command runs it)
package standin.device;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import standin.server.GameServer;
import standin.server.GuildBroker;

public final class Start {
    private Start() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1 || !(args[0].matches("\\d+(\\.\\d+)?") || Files.isRegularFile(Paths.get(args[0])))) {
            System.err.println("usage: Start SCRIPT-FILE | SECONDS");
            System.exit(2);
        }
        System.setProperty(args[0].matches("\\d+(\\.\\d+)?") ? "standin.seconds" : "standin.script", args[0]);
        String server = System.getProperty("standin.server", ""), broker = System.getProperty("standin.broker", "");
        if (server.isEmpty()) {
            server = new GameServer(0).base();
            broker = String.valueOf(new GuildBroker(0).port());
        }
        System.setProperty("standin.domin", server);
        System.setProperty("standin.mqttPort", broker);
        System.out.println("start: game server stand-in at " + server + ", guild broker at tcp://127.0.0.1:" + broker);
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("phone: " + failure.getMessage());
            failure.getException().printStackTrace(System.out);
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
