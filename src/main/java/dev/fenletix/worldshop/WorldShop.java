/*
 * Sets up the mod and ties its stored data to the server's lifetime. The constructor registers
 * content and network payloads on the mod bus, installs the team stage provider in FTB Library,
 * and adds four static handlers to the game event bus. Once the server has started, wallets and
 * stages are opened from files in a per-world folder and the shop catalog is loaded from the
 * config folder. When the server stops, wallets and stages are closed again. A server player who
 * logs in is sent the current shop data.
 */
package dev.fenletix.worldshop;

import com.mojang.logging.LogUtils;

import dev.ftb.mods.ftblibrary.integration.stages.StageHelper;
import dev.fenletix.worldshop.command.WorldShopCommands;
import dev.fenletix.worldshop.currency.WalletManager;
import dev.fenletix.worldshop.net.WorldShopNetwork;
import dev.fenletix.worldshop.registry.ModRegistry;
import dev.fenletix.worldshop.shop.ShopRegistry;
import dev.fenletix.worldshop.stage.StageManager;
import dev.fenletix.worldshop.stage.TeamStageProvider;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

import org.slf4j.Logger;

/**
 * Mod entry point: wires registries, networking, commands, wallets and the shop catalog.
 */
@Mod(WorldShop.MOD_ID)
public class WorldShop {
    /**
     * Used as the mod id in the annotation and as the folder name under both the config directory
     * and each world's folder.
     */
    public static final String MOD_ID = "worldshop";

    /** Directory for shop definition files. */
    public static Path shopsDir() {
        // The catalog lives under the shared config directory, so every world reads the same shop
        // files, while wallet and stage data stay per world.
        return FMLPaths.CONFIGDIR.get().resolve(MOD_ID).resolve("shops");
    }

    public static final Logger LOGGER = LogUtils.getLogger();

    /** Moves a data file that could not be read to {@code <name>.unreadable}, so the next save
     *  writes a new file instead of overwriting what the old one still holds. */
    public static void moveAside(Path file) {
        try {
            // REPLACE_EXISTING lets an older .unreadable copy of the same file be overwritten, so
            // only the latest unreadable version is kept.
            Files.move(file, file.resolveSibling(file.getFileName() + ".unreadable"), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // A failed move is only logged, so the unreadable file stays where it was.
            LOGGER.error("Could not move {} aside", file, e);
        }
    }

    /**
     * Mod-bus work happens at construction, before any server exists; server-side data is set up
     * later in the event handlers.
     */
    public WorldShop(IEventBus modBus, ModContainer container) {
        ModRegistry.register(modBus);
        modBus.addListener(WorldShopNetwork::register); // Client+server payload wiring (common side)
        // Stage commands and shop locks read and write stages through FTB Library's provider.
        StageHelper.getInstance().setProviderImpl(new TeamStageProvider());

        // These handlers go on the game event bus rather than the mod bus because they react to
        // server and player events.
        NeoForge.EVENT_BUS.addListener(WorldShop::onRegisterCommands);
        NeoForge.EVENT_BUS.addListener(WorldShop::onServerStarted);
        NeoForge.EVENT_BUS.addListener(WorldShop::onServerStopped);
        NeoForge.EVENT_BUS.addListener(WorldShop::onPlayerLoggedIn);
    }

    private static void onRegisterCommands(RegisterCommandsEvent event) {
        WorldShopCommands.register(event.getDispatcher());
    }

    private static void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server = event.getServer();
        // Data is kept per world, for example in the world's worldshop folder as wallets.json and
        // stages.json.
        Path data = server.getWorldPath(LevelResource.ROOT).resolve(MOD_ID);
        WalletManager.open(data.resolve("wallets.json"));
        StageManager.open(data.resolve("stages.json"));
        // The catalog load needs the server's registry access, so it can only run here and not in
        // the constructor.
        ShopRegistry.reload(shopsDir(), server.registryAccess());
    }

    private static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only a ServerPlayer can be sent payloads, so any other entity type is skipped.
        if (event.getEntity() instanceof ServerPlayer player) {
            WorldShopNetwork.sendAll(player);
        }
    }

    private static void onServerStopped(ServerStoppedEvent event) {
        // Closes what onServerStarted opened, so the next server start opens them again from disk.
        WalletManager.close();
        StageManager.close();
    }
}
