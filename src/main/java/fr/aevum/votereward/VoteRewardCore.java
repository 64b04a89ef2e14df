/*
 * Polls an HTTP vote endpoint and turns each vote from an online player into console commands. The
 * JSON config is read from a file, which is first written with defaults if it is absent, and is
 * then wrapped by fromConfig. validate reports the first empty required field, and ping checks
 * that the endpoint answers 200. Each pollOnce fetches the vote list and claims each online
 * player's vote with a POST to its id. Only after a 200 claim does it queue that vote's reward
 * commands on the given executor.
 */
package fr.aevum.votereward;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiPredicate;
import java.util.function.Consumer;

public final class VoteRewardCore {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public interface Log {
        void info(String m);

        void warn(String m);
    }

    public static final class Config {
        public String apiUrl = "";
        public String token = "";
        public int pollSeconds = 60;
        public List<String> rewardCommands = List.of("give {player} minecraft:diamond 1");
    }

    private static final class Vote {
        String id, player, uuid;
    }

    private final Config conf;
    private final Log log;

    private VoteRewardCore(Config conf, Log log) {
        this.conf = conf;
        this.log = log;
    }

    /**
     * Returns null when the file can't be created, read or parsed. A missing file is first written
     * from a new Config, so the first run reads those defaults back.
     */
    public static Config loadOrCreateConfig(Path file, Log log) {
        try {
            if (Files.notExists(file)) {
                Files.createDirectories(file.getParent());
                Files.writeString(file, GSON.toJson(new Config()));
            }
            return GSON.fromJson(Files.readString(file), Config.class);
        } catch (Exception e) {
            log.warn("[AevumVote] Impossible de lire " + file + " : " + e);
            return null;
        }
    }

    public static VoteRewardCore fromConfig(Config conf, Log log) {
        return new VoteRewardCore(conf, log);
    }

    /**
     * Returns the first problem as a message, or null when both apiUrl and token are set.
     * pollSeconds and rewardCommands are not checked.
     */
    public String validate() {
        if (conf.apiUrl.isEmpty()) return "apiUrl vide";
        if (conf.token.isEmpty()) return "token vide";
        return null;
    }

    /**
     * Any exception, such as an unreachable host, counts as failure rather than propagating.
     */
    public boolean ping() {
        try {
            return open("GET", "/votes").getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Any exception ends the whole cycle with a single warning, so votes after the failing one are
     * not handled in this call.
     */
    public void pollOnce(Executor mainThread, Consumer<String> console, BiPredicate<String, String> isOnline) {
        try {
            for (Vote vote : GSON.fromJson(new InputStreamReader(
                    open("GET", "/votes").getInputStream(), "UTF-8"), Vote[].class)) {
                // Votes from offline players are skipped before any POST, so they are never
                // claimed. A claim answered with anything but 200 also gives no reward.
                if (!isOnline.test(vote.player, vote.uuid)
                        || open("POST", "/votes/" + vote.id).getResponseCode() != 200) continue;
                // The commands go through mainThread with {player} replaced. For example, the
                // default becomes "give Steve minecraft:diamond 1" for the player Steve.
                mainThread.execute(() -> conf.rewardCommands.forEach(
                        cmd -> console.accept(cmd.replace("{player}", vote.player))));
                log.info("[AevumVote] Vote " + vote.id + " de " + vote.player + " récompensé.");
            }
        } catch (Exception e) {
            log.warn("[AevumVote] Votes non résolus (" + e + "), nouvel essai au prochain cycle.");
        }
    }

    /**
     * Each call opens a new connection with the token as a Bearer header. The request is only sent
     * once the caller asks for the response code or the input stream.
     */
    private HttpURLConnection open(String method, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(conf.apiUrl + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + conf.token);
        return connection;
    }
}
