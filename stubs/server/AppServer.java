/*
 * Stand-in for the app's server, which can't be had. It listens on this machine at the port of
 * Constants.BASE_URL and serves a data folder: Constants.MORE_APPS lists the files of its videos/
 * folder, Constants.photo lists the URLs of its photos/ folder, and every other path is a file
 * of the folder.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.torsavex.bf.movie.videos.utility.Constants;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppServer {

    public static HttpServer start(final File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(URI.create(Constants.BASE_URL).getPort()), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                int status = 200;
                byte[] body;
                try {
                    Object answer = null;
                    if (path.equals(path(Constants.MORE_APPS))) {
                        List<Map<String, String>> videos = new ArrayList<>();
                        for (String name : names(new File(data, "videos"))) {
                            Map<String, String> video = new HashMap<>();
                            video.put("videoId", name);
                            video.put("title", name.replaceFirst("\\.[^.]*$", ""));
                            videos.add(video);
                        }
                        answer = Collections.singletonMap("videoDetail", videos);
                    } else if (path.equals(path(Constants.photo))) {
                        List<String> urls = new ArrayList<>();
                        for (String name : names(new File(data, "photos"))) {
                            urls.add("http://" + exchange.getRequestHeaders().getFirst("Host") + "/photos/" + name);
                        }
                        Map<String, Object> photos = new HashMap<>();
                        photos.put("success", 1);
                        photos.put("final", urls);
                        answer = photos;
                    }
                    body = answer == null ? Files.readAllBytes(new File(data, path).toPath())
                            : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
                } catch (IOException e) {
                    status = 404;
                    body = e.toString().getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    private static List<String> names(File folder) throws IOException {
        String[] names = folder.list();
        if (names == null) {
            throw new IOException("no folder " + folder);
        }
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    /*the path of a URL on the base URL, as the request carries it decoded*/
    private static String path(String url) {
        return "/" + url.substring(Constants.BASE_URL.length());
    }
}
