// Stand-in host glue (no counterpart in the mod): the dedicated server with its console (README start command).
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import net.minecraftforge.api.distmarker.Dist;

public final class Server {
    public static void main(String[] args) throws InterruptedException {
        Host.configDir = Path.of("run", "config");
        Host.boot(Dist.DEDICATED_SERVER);
        Host.startServer();
        Host.login(args.length > 0 ? args[0] : "Player");
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String l; (l = in.readLine()) != null; ) lines.add(l.trim());
            } catch (IOException ignored) {}
            lines.add("stop"); // end of input ends the server too
        }, "console");
        console.setDaemon(true);
        console.start();
        System.out.println("Server running at 20 ticks/s; configs in " + Host.configDir.toAbsolutePath() + ". Type a command (e.g. erstatus bleeding 5 Player), or stop.");
        long next = System.nanoTime();
        while (true) {
            for (String l; (l = lines.poll()) != null; ) {
                if (l.equals("stop") || l.equals("/stop")) {
                    System.out.println("Stopping the server");
                    System.exit(0); // the console thread may still be blocked reading
                }
                if (l.isEmpty()) continue;
                try { System.out.println("> " + l + " -> " + Host.command(l)); }
                catch (RuntimeException e) { System.out.println("> " + l + " failed: " + e); }
            }
            Host.tick();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            else next = System.nanoTime();
        }
    }
}
