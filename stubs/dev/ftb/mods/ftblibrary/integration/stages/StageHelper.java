// Stand-in for FTB Library's StageHelper: holds the stage provider a mod sets. Until one is set,
// no player has any stage and changes go nowhere.
package dev.ftb.mods.ftblibrary.integration.stages;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class StageHelper {
    private static final StageHelper INSTANCE = new StageHelper();

    private StageProvider provider = new StageProvider() {
        @Override
        public boolean has(Player player, String stage) {
            return false;
        }

        @Override
        public void add(ServerPlayer player, String stage) {
        }

        @Override
        public void remove(ServerPlayer player, String stage) {
        }
    };

    public static StageHelper getInstance() {
        return INSTANCE;
    }

    public StageProvider getProvider() {
        return provider;
    }

    public void setProviderImpl(StageProvider provider) {
        this.provider = provider;
    }
}
