/*
 * Builds a board from a fixed seed, with chance NaN so the seeded generator decides each random
 * cell. Walls must stand exactly on the border and where row and column are both even. Both spawns
 * must be empty with their players on them, and the dirt and barrel counts must fall in broad
 * ranges.
 */
package zeno.ld28;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.MathUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import zeno.ld28.systems.BackgroundRenderSystem;

public class StartTest {

    @Test
    public void theBoardHasItsWallsPillarsRandomCellsAndBothPlayersOnClearedSpawns() {
        MathUtils.random.setSeed(28);
        GameHarness game = new GameHarness(Float.NaN);
        Map<String, Integer> kinds = new HashMap<String, Integer>();
        for (int row = 0; row < 13; row++) {
            for (int column = 0; column < 13; column++) {
                String kind = GameHarness.kind(row, column);
                // The border gives 48 walls and the even-even inner cells 25 more, leaving 96
                // cells, or the 94 below once the two spawns are taken out.
                boolean wall = row == 0 || row == 12 || column == 0 || column == 12 || row % 2 == 0 && column % 2 == 0;
                assertEquals(row + "," + column, wall, kind.equals("wall"));
                kinds.merge(kind, 1, Integer::sum);
            }
        }
        assertEquals("empty", GameHarness.kind(1, 1));
        assertEquals("empty", GameHarness.kind(11, 11));
        // 94 cells are neither wall nor spawn: about 30 % dirt and 14 % barrels.
        assertTrue(kinds.toString(), kinds.get("dirt") > 15 && kinds.get("dirt") < 45);
        assertTrue(kinds.toString(), kinds.get("barrel") > 5 && kinds.get("barrel") < 25);
        assertEquals("1,1", GameHarness.cell(game.player(Keys.W)));
        assertEquals("11,11", GameHarness.cell(game.player(Keys.UP)));
        assertEquals(49, game.world.getSystem(BackgroundRenderSystem.class).getActives().size());
    }
}
