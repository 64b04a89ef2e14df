/*
 * Connects a vote-reward core to the server lifecycle: init registers start and stop hooks, so it
 * must run before the server starts. On start, it loads or creates a JSON config in the config
 * folder, then builds and validates a VoteRewardCore, and stops early with a warning if either
 * step fails. It then starts one daemon thread that pings once and polls at a fixed delay. The
 * core gets three callbacks: run tasks on the server thread, run console commands, and check
 * whether a player is online. The start and stop hooks share the scheduler field.
 */
package dev.dramenex.aevumvotereward;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.platform.Platform;

import fr.aevum.votereward.VoteRewardCore;

import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_3324;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Aevumvotereward {

    public static final String MOD_ID = "aevumvotereward";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Adapter that sends the core's messages to this mod's SLF4J logger.
     */
    private static final VoteRewardCore.Log LOG = new VoteRewardCore.Log() {
        @Override
        public void info(String m) { LOGGER.info(m); }

        @Override
        public void warn(String m) { LOGGER.warn(m); }
    };

    /**
     * Set only after a successful start, so it stays null when config loading or validation fails;
     * onServerStopping relies on that null check.
     */
    private static ScheduledExecutorService scheduler;

    public static void init() {
        LifecycleEvent.SERVER_STARTED.register(Aevumvotereward::onServerStarted);
        LifecycleEvent.SERVER_STOPPING.register(Aevumvotereward::onServerStopping);
    }

    private static void onServerStarted(MinecraftServer server) {
        Path cfg = Platform.getConfigFolder().resolve("aevum-vote-reward.json");
        VoteRewardCore.Config conf = VoteRewardCore.loadOrCreateConfig(cfg, LOG);
        // With no config, nothing is scheduled and the mod stays idle until the next server start.
        if (conf == null) return;

        VoteRewardCore core = VoteRewardCore.fromConfig(conf, LOG);
        String err = core.validate();
        // validate returns a message describing the problem, or null when the core is usable.
        if (err != null) {
            LOGGER.warn("[AevumVote] Désactivé : {}. Renseigne {} puis redémarre.", err, cfg);
            return;
        }

        // Enforces a minimum of 10 seconds, so pollSeconds 3 becomes 10 and 60 stays 60.
        int sec = Math.max(10, conf.pollSeconds);

        // 1) Petit log de connexion au démarrage (async, non bloquant).
        //    On réessaiera AUTOMATIQUEMENT à chaque cycle si l'API est injoignable.
        scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "aevum-vote-reward");
            // As a daemon, the thread cannot keep the JVM alive if the stopping hook never runs.
            t.setDaemon(true);
            return t;
        });
        // On one thread, the ping and each poll never overlap, and fixed-delay scheduling waits
        // for each poll to finish before the next delay starts; the first poll comes 5 seconds
        // after scheduling.
        scheduler.execute(() -> {
            if (!core.ping()) {
                LOGGER.warn("[AevumVote] Connexion à Aevum impossible pour l'instant "
                        + "(token/API ?). On réessaiera à chaque cycle.");
            } else {
                LOGGER.info("[AevumVote] Connecté à Aevum.");
            }
        });

        // 2) Boucle périodique de résolution des votes.
        scheduler.scheduleWithFixedDelay(() -> core.pollOnce(
                        server::execute,
                        cmd -> runConsoleCommand(server, cmd),
                        (player, uuid) -> isPlayerOnline(server, player, uuid)),
                5, sec, TimeUnit.SECONDS);
        // The interval logged here is the clamped value, not the configured one.
        LOGGER.info("[AevumVote] Récompenses de vote actives (cycle {}s, {} commande(s)).",
                sec, conf.rewardCommands.size());
    }

    private static void onServerStopping(MinecraftServer server) {
        if (scheduler != null) {
            // shutdownNow also interrupts a poll that is running; clearing the field lets a later
            // start build a fresh scheduler.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    /**
     * Command callback for pollOnce; the string is passed on unchanged with a source obtained from
     * the same server.
     */
    private static void runConsoleCommand(MinecraftServer server, String command) {
        server.method_3734().method_44252(server.method_3739(), command);
    }

    /**
     * Checks the UUID first, then the name, and a non-null lookup result from either counts as
     * online; null or empty inputs skip their check, and an unparsable UUID falls through to the
     * name lookup.
     */
    private static boolean isPlayerOnline(MinecraftServer server, String player, String uuid) {
        class_3324 list = server.method_3760();
        if (uuid != null && !uuid.isEmpty()) {
            UUID id = parseUuid(uuid);
            if (id != null && list.method_14602(id) != null) return true;
        }
        return player != null && !player.isEmpty() && list.method_14566(player) != null;
    }

    /**
     * Accepts the dashed form, or 32 undashed characters split 8-4-4-4-12, so
     * "0123456789abcdef0123456789abcdef" becomes "01234567-89ab-cdef-0123-456789abcdef"; any other
     * failure returns null.
     */
    private static UUID parseUuid(String s) {
        try {
            return UUID.fromString(s);
        } catch (Exception e) {
            if (s.length() == 32) {
                try {
                    return UUID.fromString(s.substring(0, 8) + "-" + s.substring(8, 12) + "-"
                            + s.substring(12, 16) + "-" + s.substring(16, 20) + "-" + s.substring(20));
                } catch (Exception ignored) {
                    return null;
                }
            }
            return null;
        }
    }
}
