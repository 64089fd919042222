// Stand-in for Minecraft's Level: one level's block states and block entities, ticked on request,
// and the items dropped in it. A broken block drops the items its loot table's pools name.
package net.minecraft.world.level;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class Level {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {
    };

    private final boolean clientSide;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<ItemStack> drops = new ArrayList<>();

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public HolderLookup.Provider registryAccess() {
        return REGISTRIES;
    }

    /** Null where no block is placed. */
    @Nullable
    public BlockState getBlockState(BlockPos pos) {
        // The game returns air where nothing is placed, never null.
        return states.get(pos);
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public List<ItemStack> drops() {
        return drops;
    }

    /** Sets a state; a block entity stays while the block does, and is made for a new one. */
    public void setBlock(BlockPos pos, BlockState state) {
        BlockState old = states.put(pos, state);
        BlockEntity existing = blockEntities.get(pos);
        if (existing != null && old != null && old.getBlock() == state.getBlock()) {
            existing.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock block) {
            BlockEntity created = block.newBlockEntity(pos, state);
            created.setLevel(this);
            blockEntities.put(pos, created);
        }
    }

    /** Breaks a block, letting its block entity react first; with dropBlock, its loot drops. */
    public void destroyBlock(BlockPos pos, boolean dropBlock) {
        BlockEntity blockEntity = blockEntities.remove(pos);
        BlockState state = states.remove(pos);
        if (blockEntity != null) {
            blockEntity.preRemoveSideEffects(pos, state);
        }
        if (!dropBlock) {
            return;
        }
        // With dropBlock on an empty position the state is null and this throws; the game's
        // destroyBlock just returns false for air.
        Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        String table = "/data/" + id.namespace() + "/loot_table/blocks/" + id.path() + ".json";
        try (InputStream in = Level.class.getResourceAsStream(table)) {
            if (in == null) {
                return;
            }
            JsonObject loot = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            // Unlike the game, rolls, conditions, functions and entry types are ignored: every
            // entry of every pool drops one item, so a pool of two alternatives drops both.
            for (JsonElement pool : loot.getAsJsonArray("pools")) {
                for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    Identifier item = Identifier.tryParse(entry.getAsJsonObject().get("name").getAsString());
                    drops.add(new ItemStack(BuiltInRegistries.ITEM.getOptional(item).orElseThrow()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The game notifies listeners and clients here; this does nothing.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** One game tick: every block entity whose block hands out a ticker runs it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            BlockState state = blockEntity.getBlockState();
            if (state.getBlock() instanceof EntityBlock block) {
                BlockEntityTicker ticker = block.getTicker(this, state, (BlockEntityType) blockEntity.getType());
                if (ticker != null) {
                    ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
                }
            }
        }
    }
}
