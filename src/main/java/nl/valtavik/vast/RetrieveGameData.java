/*
 * Fetches a user's spectator page from their server's subdomain and returns the whole body as one
 * string. The name is URL-encoded as UTF-8, and the request sends a browser-style User-Agent
 * header. Any failure is caught, its stack trace printed, and the empty string returned, so an
 * empty result stands for both a failed request and an empty body.
 */
package nl.valtavik.vast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class RetrieveGameData {

    public RetrieveGameData() { }

    /** The op.gg address of a server; the system property opgg.site, a format, can point it elsewhere. */
    static String site(String server) {
        return String.format(System.getProperty("opgg.site", "https://%s.op.gg"), server);
    }

    public String gameData(User user)
    {
        String result = "";
        try {
            String userName = URLEncoder.encode(user.getName(), "UTF-8");
            String server = user.getServer();
            // The stored server text fills the op.gg address (by default the first label of the
            // host name), and URLEncoder turns a space in the name into '+'.
            URL url = new URL(site(server) + "/summoner/spectator/userName=" + userName);
            HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
            httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.130 Mobile Safari/537.36");
            InputStream in = new BufferedInputStream(httpURLConnection.getInputStream(), 64 * 1024);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in), 64 * 1024);
            StringBuilder sb = new StringBuilder();

            String line;

            // readLine strips line terminators, so the lines are joined with no newlines between
            // them.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
            // close and disconnect are reached only when the read succeeds.
            reader.close();
            httpURLConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
