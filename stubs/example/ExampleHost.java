// The example host: plays the game's part for WorldShop and no more. It builds the mod bus,
// constructs the mod's common and client entry points, posts the registration events, starts the
// server stand-in on the folder given (world save in <folder>/world, config in <folder>/config),
// logs in one op player "Dev" who is also the local client, runs each line of standard input as
// that player's chat command and prints every message the player receives. At the end of input
// the client logs out and the server stops.
package example;

import com.mojang.authlib.GameProfile;

import dev.fenletix.worldshop.WorldShop;
import dev.fenletix.worldshop.client.WorldShopClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ExampleHost {
    private static boolean booted;

    private ExampleHost() {
    }

    /** Loads the mod once, as the game does at launch. */
    public static synchronized void boot() {
        if (booted) {
            return;
        }
        booted = true;
        // The game's bootstrap: vanilla items exist before any mod registers.
        Items.AIR.getDefaultMaxStackSize();
        IEventBus modBus = BusBuilder.builder().build();
        new WorldShop(modBus, new ModContainer());
        new WorldShopClient(modBus);
        modBus.post(new RegisterEvent(BuiltInRegistries.BLOCK));
        modBus.post(new RegisterEvent(BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
    }

    /** Starts a server whose world and config live under {@code folder}. */
    public static MinecraftServer startServer(Path folder) {
        boot();
        FMLPaths.loadAbsolutePaths(folder);
        MinecraftServer server = new MinecraftServer(folder.resolve("world"));
        server.start();
        return server;
    }

    /** Logs a player in; the local client is theirs when {@code local} is set. */
    public static ServerPlayer join(MinecraftServer server, String name, boolean op, boolean local) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, new GameProfile(id, name), op);
        if (local) {
            Minecraft.getInstance().player = player;
            Minecraft.getInstance().level = new Level(true);
        }
        server.login(player);
        return player;
    }

    /** The local client leaves the server. */
    public static void logOut() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        Minecraft.getInstance().player = null;
        Minecraft.getInstance().level = null;
        Minecraft.getInstance().screen = null;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: ExampleHost <folder>");
            System.exit(2);
        }
        MinecraftServer server = startServer(Path.of(args[0]));
        ServerPlayer player = join(server, "Dev", true, true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            int seen = player.messages().size();
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.trim());
            player.messages().subList(seen, player.messages().size()).forEach(System.out::println);
        }
        logOut();
        server.stop();
    }
}
