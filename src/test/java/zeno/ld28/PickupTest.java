/*
 * Checks that a pickup stays when a player already carrying a bomb walks onto it, and that no
 * pickup sound plays. The pickup starts to flicker between about 7.3 and 7.7 s after it was made
 * and is gone by about 10.2 s.
 */
package zeno.ld28;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.artemis.Entity;
import com.badlogic.gdx.Input.Keys;

import org.junit.Test;

import zeno.ld28.components.FlickerComponent;
import zeno.ld28.utils.EntityFactory;
import zeno.ld28.utils.MapGrid;

public class PickupTest {

    @Test
    public void aPlayerThatCarriesABombLeavesThePickupWhichFlickersThenVanishes() {
        GameHarness game = new GameHarness(1);
        EntityFactory.makePickup(11, 10);
        Entity pickup = MapGrid.getEntity(11, 10);
        // Player 2 still holds its starting bomb, so this step does not take the pickup.
        game.step(Keys.LEFT);
        assertEquals("11,10", GameHarness.cell(game.player(Keys.UP)));
        assertEquals("pickup", GameHarness.kind(11, 10));
        assertFalse(GameHarness.played("pickup.wav"));

        game.run(7f);
        assertFalse(game.has(pickup, FlickerComponent.class));
        game.run(0.4f);
        assertTrue(game.has(pickup, FlickerComponent.class));
        game.run(2.5f);
        assertEquals("empty", GameHarness.kind(11, 10));
    }
}
