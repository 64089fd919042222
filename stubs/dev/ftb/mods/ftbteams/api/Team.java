// Stand-in for FTB Teams' Team: a team's id and its team stages.
package dev.ftb.mods.ftbteams.api;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class Team {
    private final UUID id;
    final Set<String> stages = new HashSet<>();

    Team(UUID id) {
        this.id = id;
    }

    public UUID getId() {
        return id;
    }
}
