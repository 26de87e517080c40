// The start: the game on a stand-in phone. Runs the Phone (AndroidLauncher under Robolectric, through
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
        GameServer server = new GameServer(0);
        GuildBroker broker = new GuildBroker(0);
        System.setProperty("standin.domin", server.base());
        System.setProperty("standin.mqttPort", String.valueOf(broker.port()));
        System.out.println("start: game server stand-in at " + server.base() + ", guild broker at tcp://127.0.0.1:" + broker.port());
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("phone: " + failure.getMessage());
            failure.getException().printStackTrace(System.out);
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
