/*
 * Checks that a stage, added by the worldshop stage command or as an FTB Teams team stage, unlocks
 * the nether shop for a whole team: in the shops listing, for buying and in the client's cached
 * shop list. It also checks that removing the stage locks the shop again and that stages outlive a
 * restart on the same directory. Commands run as the host player unless another player is passed.
 */
package dev.fenletix.worldshop.stage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.fenletix.worldshop.TestServer;
import dev.fenletix.worldshop.client.ClientShopData;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.TeamStagesHelper;

import example.ExampleHost;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StageTest {
    /**
     * The listing of an unlocked nether shop: its header with the offer count, then its one offer,
     * a blaze rod priced 40.
     */
    static final List<String> OPEN = List.of("[nether] Nether Market (1 offers)", "  1. Blaze Rod x1 - 40");

    /** Whether the local client's cached nether shop is unlocked with its one offer. */
    static boolean clientNetherOpen() {
        // orElseThrow fails if the nether shop is missing, so the client must receive even a
        // locked shop.
        var s = ClientShopData.shops().stream().filter(x -> x.id().equals("nether")).findFirst().orElseThrow();
        return s.unlocked() && s.offers().size() == 1;
    }

    /** The result of "stage check Dev nether" and the line it answered with. */
    static String check(TestServer host) {
        int r = host.server.getCommands().performPrefixedCommand(host.player.createCommandSourceStack(), "worldshop stage check Dev nether");
        // The command's int result comes first, then the host player's newest chat line, which is
        // the check's reply.
        return r + " " + host.player.messages().get(host.player.messages().size() - 1).getString();
    }

    @Test
    void addUnlocksNetherInShopsBuyingAndTheClient(@TempDir Path dir) {
        try (TestServer host = new TestServer(dir)) {
            assertFalse(clientNetherOpen());
            assertEquals(List.of("Added stage nether to Dev."), host.run("worldshop stage add Dev nether"));
            // Nothing else runs between these two asserts, so adding the stage must itself refresh
            // the client's cache.
            assertTrue(clientNetherOpen());
            assertTrue(host.run("worldshop shops").containsAll(OPEN));
            host.run("worldshop currency give Dev 40");
            // The 40 given matches the blaze rod's price exactly, which leaves a balance of 0.
            assertEquals(List.of("Bought for 40. Balance: 0"), host.run("worldshop buy nether 1"));
        }
    }

    @Test
    void checkAnswersOneOrZeroAndRemoveLocksAgain(@TempDir Path dir) {
        try (TestServer host = new TestServer(dir)) {
            assertEquals("0 Dev does not have stage nether.", check(host));
            host.run("worldshop stage add Dev nether");
            assertEquals("1 Dev has stage nether.", check(host));
            assertEquals(List.of("Removed stage nether from Dev."), host.run("worldshop stage remove Dev nether"));
            assertEquals("0 Dev does not have stage nether.", check(host));
            assertFalse(clientNetherOpen());
            // While locked, the listing keeps the shop and names the stage it needs, and buying is
            // refused.
            assertTrue(host.run("worldshop shops").contains("[nether] Nether Market - locked (requires stage nether)"));
            assertEquals(List.of("This shop is locked (requires stage nether)."), host.run("worldshop buy nether 1"));
        }
    }

    @Test
    void stagesSurviveARestartOnTheSameWorld(@TempDir Path dir) {
        try (TestServer host = new TestServer(dir)) {
            host.run("worldshop stage add Dev nether");
        }
        // A second server on the same directory must restore what the first one saved and send the
        // unlocked shop to its client.
        try (TestServer host = new TestServer(dir)) {
            assertEquals("1 Dev has stage nether.", check(host));
            assertTrue(clientNetherOpen());
        }
    }

    @Test
    void partyMembersShareOneWalletAndItsStages(@TempDir Path dir) {
        try (TestServer host = new TestServer(dir)) {
            ServerPlayer ann = ExampleHost.join(host.server, "StageAnn", false, false);
            ServerPlayer bob = ExampleHost.join(host.server, "StageBob", false, false);
            FTBTeamsAPI.api().getManager().createParty(ann, bob);
            host.run("worldshop currency give StageAnn 100");
            host.run("worldshop stage add StageAnn nether");
            // Bob buys with Ann's wallet and her stage, leaving 100 - 40 = 60 for both; the host
            // player's own balance stays 0.
            assertEquals(List.of("Bought for 40. Balance: 60"), host.run(bob, "worldshop buy nether 1"));
            assertEquals(List.of("Balance: 60"), host.run(ann, "worldshop balance"));
            assertEquals(List.of("Balance: 0"), host.run("worldshop balance"));
        }
    }

    @Test
    void anFtbTeamsTeamStageUnlocksToo(@TempDir Path dir) {
        try (TestServer host = new TestServer(dir)) {
            ServerPlayer cid = ExampleHost.join(host.server, "StageCid", false, false);
            TeamStagesHelper.addTeamStage(FTBTeamsAPI.api().getManager().getTeamForPlayer(cid).orElseThrow(), "nether");
            assertTrue(host.run(cid, "worldshop shops").containsAll(OPEN));
            // The team stage is on Cid's team only, so the host player still sees no open nether
            // shop.
            assertFalse(host.run("worldshop shops").containsAll(OPEN));
        }
    }
}
