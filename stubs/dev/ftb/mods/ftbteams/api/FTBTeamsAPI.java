// Stand-in for FTB Teams' FTBTeamsAPI: the entry to the team manager.
package dev.ftb.mods.ftbteams.api;

public final class FTBTeamsAPI {
    private static final API API = new API();

    private FTBTeamsAPI() {
    }

    public static API api() {
        return API;
    }

    /** The API object. */
    public static final class API {
        private final TeamManager manager = new TeamManager();

        public TeamManager getManager() {
            return manager;
        }
    }
}
