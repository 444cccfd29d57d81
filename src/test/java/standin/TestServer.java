package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * One stand-in server for the whole test run: the app reads its server URLs once, so every test
 * points them at this one server and serves its files from this one data folder.
 */
public final class TestServer {

    private static StandInServer server;
    private static File data;

    /** The server's base URL; the server starts on first use. */
    public static synchronized String url() throws IOException {
        if (server == null) {
            data = Files.createTempDirectory("standin").toFile();
            server = new StandInServer(data, 0).start();
        }
        return server.url();
    }

    /** Serves the text at the path (relative to the server's root); returns the file. */
    public static File serve(String path, String content) throws IOException {
        url();
        File file = new File(data, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The requests received at the path, oldest first. */
    public static List<StandInServer.Received> received(String path) {
        List<StandInServer.Received> result = new ArrayList<>();
        for (StandInServer.Received request : server.received()) {
            if (request.path.equals(path)) {
                result.add(request);
            }
        }
        return result;
    }
}
