/*
 * Stand-in for op.gg's live-game (spectator) and rune pages, which can't be reached here: a small
 * server on the JDK's HTTP server that serves them from a games file, one player a line,
 * tab-separated: server, summoner name, game id ("-" when not in a game), team (blue or red),
 * champion, spell 1, spell 2, runes (comma-separated). A player's line number is its summoner id.
 * The paths are those of op.gg under a server's folder: /SERVER/summoner/spectator/userName=NAME
 * and /SERVER/summoner/ajax/popupRuneMastery3/summonerId=ID. Each request is answered from the
 * games file as it is then.
 *
 * Start: java stubs/opgg/OpGg.java PORT GAMES_FILE, and run the app with
 * -Dopgg.site=http://localhost:PORT/%s
 */
package opgg;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OpGg {
    private static final Pattern SPECTATOR = Pattern.compile("/([^/]+)/summoner/spectator/userName=(.*)");
    private static final Pattern RUNES = Pattern.compile("/[^/]+/summoner/ajax/popupRuneMastery3/summonerId=(\\d+)");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("op.gg stand-in on http://localhost:" + server.getAddress().getPort() + "/%s");
    }

    /** Starts the server on the port (0 for any free one) of localhost. */
    public static HttpServer start(int port, Path games) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> answer(exchange, games));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path games) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
        List<String[]> players = new ArrayList<>();
        for (String line : Files.readAllLines(games, StandardCharsets.UTF_8)) {
            players.add(line.split("\t"));
        }
        Matcher spectator = SPECTATOR.matcher(path);
        Matcher runes = RUNES.matcher(path);
        String page = null;
        if (spectator.matches()) {
            page = spectatorPage(players, spectator.group(1), spectator.group(2));
        } else if (runes.matches() && Integer.parseInt(runes.group(1)) - 1 < players.size()) {
            page = runePage(players.get(Integer.parseInt(runes.group(1)) - 1));
        }
        byte[] body = (page == null ? "Not found" : page).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String spectatorPage(List<String[]> players, String server, String name) {
        for (String[] player : players) {
            if (player[0].equalsIgnoreCase(server) && player[1].equalsIgnoreCase(name)) {
                if (player[2].equals("-")) {
                    return "<html><body><h2>" + player[1] + " is not in an active game</h2></body></html>";
                }
                return "<html><body>" + team(players, player[2], "blue") + team(players, player[2], "red") + "</body></html>";
            }
        }
        return "<html><body><div class=\"SummonerNotFoundLayout\">This summoner is not registered.</div></body></html>";
    }

    /** One row a player; entries 5 and 6 of a row's elements are the two spell images. */
    private static String team(List<String[]> players, String gameId, String team) {
        StringBuilder table = new StringBuilder("<table class=\"recomm-ingame-table recomm-ingame-table--" + team + "\"><tbody>");
        for (int id = 1; id <= players.size(); id++) {
            String[] p = players.get(id - 1);
            if (p[2].equals(gameId) && p[3].equals(team)) {
                table.append("<tr><td class=\"recomm-ingame-table-cell recomm-ingame-table-cell--champion\"><img alt=\"")
                        .append(p[4]).append("\"></td><td>").append(p[1])
                        .append("</td><td><img alt=\"").append(p[5]).append("\"><img alt=\"").append(p[6])
                        .append("\"></td><td><button onclick=\"showRunes(").append(id).append(")\">Runes</button></td></tr>");
            }
        }
        return table.append("</tbody></table>").toString();
    }

    private static String runePage(String[] player) {
        List<String> runes = player.length > 7 ? List.of(player[7].split(",")) : List.of();
        StringBuilder page = new StringBuilder("<html><body>");
        for (String rune : new String[] {"Cosmic Insight", "Unsealed Spellbook"}) {
            page.append("<div class=\"perk-page__item").append(runes.contains(rune) ? " perk-page__item--active" : "")
                    .append("\"><div><img alt=\"").append(rune).append("\"></div></div>");
        }
        return page.append("</body></html>").toString();
    }
}
