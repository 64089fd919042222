// Stand-in for FTB Teams' TeamStagesHelper: a team's own stages.
package dev.ftb.mods.ftbteams.api;

public final class TeamStagesHelper {
    private TeamStagesHelper() {
    }

    public static boolean hasTeamStage(Team team, String stage) {
        return team.stages.contains(stage);
    }

    public static boolean addTeamStage(Team team, String stage) {
        return team.stages.add(stage);
    }
}
