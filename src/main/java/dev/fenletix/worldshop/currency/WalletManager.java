package dev.fenletix.worldshop.currency;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.fenletix.worldshop.WorldShop;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Server-side source of truth for team balances.
 *
 * <p>All balances are held in memory and persisted to a single JSON file on every mutation.</p>
 */
public final class WalletManager {

    /**
     * Pretty printing only makes the saved file readable by hand. Loading works either way.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static WalletManager instance;

    private final Path file;
    private final Map<UUID, Long> balances = new HashMap<>();

    private WalletManager(Path file) {
        this.file = file;
    }

    /** @return the active wallet store, or null if none is open. */
    public static WalletManager get() {
        return instance;
    }

    /**
     * Replaces any open store without saving it first, then reads the file. A missing file starts
     * every team at zero.
     */
    public static void open(Path file) {
        instance = new WalletManager(file);
        instance.load();
    }

    public static void close() {
        instance = null;
    }

    public long balance(UUID team) {
        return balances.getOrDefault(team, 0L);
    }

    /**
     * Saturates instead of wrapping, and set then clamps below zero. Balance 5 plus -8 stores 0,
     * and Long.MAX_VALUE plus 1 stays Long.MAX_VALUE.
     */
    public long add(UUID team, long amount) {
        return set(team, saturatedAdd(balance(team), amount));
    }

    /** Attempts to debit the team. Returns {@code false} and leaves the balance untouched on failure. */
    public boolean take(UUID team, long amount) {
        if (amount < 0 || balance(team) < amount) {
            return false;
        }

        set(team, balance(team) - amount);
        return true;
    }

    /**
     * A negative amount is stored as 0, and every call rewrites the whole file.
     */
    public long set(UUID team, long amount) {
        long value = Math.max(0L, amount);
        balances.put(team, value);
        save();
        return value;
    }

    private static long saturatedAdd(long a, long b) {
        long sum = a + b;
        // Overflow happened exactly when the sum's sign differs from the signs of both operands.
        if (((a ^ sum) & (b ^ sum)) < 0L) {
            return b < 0L ? Long.MIN_VALUE : Long.MAX_VALUE;
        }
        return sum;
    }

    /**
     * On a parse error the error is logged, entries put before the failing one stay in memory, and
     * the file is moved aside to {@code wallets.json.unreadable}, so no save overwrites it.
     */
    private void load() {
        balances.clear();
        if (!Files.exists(file)) {
            return;
        }

        try (var reader = Files.newBufferedReader(file)) {
            var root = JsonParser.parseReader(reader).getAsJsonObject();
            root.entrySet()
                .forEach(entry -> balances.put(
                    UUID.fromString(entry.getKey()),
                    entry.getValue().getAsLong()
                ));
        } catch (Exception e) {
            WorldShop.LOGGER.error("Could not read wallets from {}", file, e);
            WorldShop.moveAside(file);
        }
    }

    private void save() {
        try {
            Files.createDirectories(file.getParent());

            var root = new JsonObject();
            balances.forEach((id, value) -> root.addProperty(id.toString(), value));

            // Writing a sibling first means a failed write leaves the previous file untouched.
            var tmp = file.resolveSibling(file.getFileName() + ".tmp");
            Files.writeString(tmp, GSON.toJson(root));
            Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            WorldShop.LOGGER.error("Could not save wallets to {}", file, e);
        }
    }
}
