// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

// A cracked ground block; each level keeps its fractures for a test to read.
public class FractureBlockState {
    public static final Map<Level, List<FractureBlockState>> FRACTURES = new WeakHashMap<>();
    public BlockPos pos;
    public int lifeTime;
    public void setFractureInfo(BlockPos pos, int lifeTime) { this.pos = pos; this.lifeTime = lifeTime; }
    public static void fracture(Level level, BlockPos pos, int lifeTime) {
        FractureBlockState state = new FractureBlockState();
        state.setFractureInfo(pos, lifeTime);
        FRACTURES.computeIfAbsent(level, l -> new ArrayList<>()).add(state);
    }
}
