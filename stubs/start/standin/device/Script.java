// The start's touch script: what a player does on the phone, one line at a time (`#` starts a comment).
//   wait S                      lets S seconds of frames run
//   tap X Y                     a finger down and up at screen pixel X,Y (origin top left, 1280x720)
//   tap NAME                    taps the first thing in the screen report whose text, id or class is NAME (a control
//                               at its centre, a world object where the game's touch test takes it)
//   drag X1 Y1 X2 Y2 [X3 Y3...] finger down at the first point, through the others, up at the last
//   back                        the Android back key
//   allow / deny                answers the pending permission request, as the system dialog would
//   press TEXT                  taps the button with that text on the Android dialog that shows
//   type TEXT                   enters text into the text field of the Android dialog that shows, then confirms
//                               (with no dialog: on the soft keyboard into the game's focused text field, then Enter)
//   pause / resume              sends the app to the background and back
//   screen                      prints the screen report
package standin.device;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

final class Script {
    private Script() {
    }

    static void run(Phone phone, String file) throws IOException {
        int number = 0;
        for (String raw : Files.readAllLines(Paths.get(file))) {
            number++;
            String line = raw.replaceAll("#.*", "").trim();
            if (line.isEmpty()) continue;
            if (phone.ended()) {
                System.out.println("phone: the app has ended; the script stops before line " + number);
                return;
            }
            System.out.println("> " + line);
            String[] words = line.split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            if (!step(phone, words[0], rest)) System.out.println("  (line " + number + " did nothing: " + line + ")");
        }
    }

    /** Does one line; false when there is nothing it applies to. */
    private static boolean step(Phone phone, String command, String rest) {
        switch (command) {
            case "wait":
                phone.run(Double.parseDouble(rest));
                return true;
            case "tap":
                if (rest.matches("-?[\\d.]+\\s+-?[\\d.]+")) {
                    float[] p = numbers(rest);
                    phone.tap(p[0], p[1]);
                    return true;
                }
                return tapNamed(phone, rest);
            case "drag":
                float[] points = numbers(rest);
                if (points.length < 4 || points.length % 2 != 0) throw new IllegalArgumentException("drag needs pairs of X Y: " + rest);
                phone.drag(points);
                return true;
            case "back":
                phone.back();
                return true;
            case "allow":
            case "deny":
                return phone.answerPermission(command.equals("allow"));
            case "press":
                return phone.press(rest);
            case "type":
                return phone.type(rest);
            case "pause":
                phone.pause();
                return true;
            case "resume":
                phone.resume();
                return true;
            case "screen":
                ScreenReport report = phone.screen();
                report.lines.forEach(System.out::println);
                return true;
            default:
                throw new IllegalArgumentException("unknown script line: " + command + " " + rest);
        }
    }

    private static boolean tapNamed(Phone phone, String name) {
        for (ScreenReport.Thing thing : phone.screen().things) {
            if (thing.names.stream().anyMatch(name::equalsIgnoreCase)) {
                System.out.printf("  tap %s at %d %d%n", name, Math.round(thing.x), Math.round(thing.y));
                phone.tap(thing.x, thing.y);
                return true;
            }
        }
        return false;
    }

    private static float[] numbers(String text) {
        String[] words = text.trim().split("\\s+");
        float[] numbers = new float[words.length];
        for (int i = 0; i < words.length; i++) numbers[i] = Float.parseFloat(words[i]);
        return numbers;
    }
}
