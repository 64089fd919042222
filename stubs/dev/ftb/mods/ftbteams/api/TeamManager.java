// Stand-in for FTB Teams' TeamManager: as in the real mod, every player has a team of their own,
// with the player's UUID as its id, until they join a party.
package dev.ftb.mods.ftbteams.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class TeamManager {
    private final Map<UUID, Team> teams = new HashMap<>();
    private final Map<UUID, Team> parties = new HashMap<>();

    public Optional<Team> getTeamForPlayer(ServerPlayer player) {
        Team party = parties.get(player.getUUID());
        return Optional.of(party != null ? party : teams.computeIfAbsent(player.getUUID(), Team::new));
    }

    public Optional<Team> getTeamByID(UUID id) {
        return Optional.ofNullable(teams.get(id));
    }

    /** Makes a party team and moves the players into it. */
    public Team createParty(ServerPlayer... members) {
        Team party = new Team(UUID.randomUUID());
        teams.put(party.getId(), party);
        for (ServerPlayer member : members) {
            getTeamForPlayer(member);
            parties.put(member.getUUID(), party);
        }
        return party;
    }
}
