/*
 * Drives a headless game through a blast killing player 2. It checks that the player leaves the
 * player group while its old entity flickers, and that its carried bomb is dropped as a pickup. It
 * then checks that the player comes back at its spawn carrying a bomb and without a
 * DamageComponent for about two seconds. The test ends by putting the ids of every board cell,
 * both players and 100 new entities into one set, so any id held twice fails.
 */
package zeno.ld28;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.artemis.Entity;
import com.badlogic.gdx.Input.Keys;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import zeno.ld28.components.DamageComponent;
import zeno.ld28.components.FlickerComponent;
import zeno.ld28.utils.EntityFactory;
import zeno.ld28.utils.MapGrid;

public class DeathTest {

    @Test
    public void aBlastKillsDropsTheCarriedBombAndRespawnsUnhurtForTwoSeconds() {
        GameHarness game = new GameHarness(1);
        // Player 1 stays on its own bomb; player 2 still carries its bomb.
        EntityFactory.makeBomb(11, 8);
        // Player 2 steps from 11,11 to 11,10, three cells from the bomb at 11,8 and inside its
        // five-cell reach.
        game.step(Keys.J, Keys.LEFT);
        Entity two = game.player(Keys.UP);
        // The step's 19 frames and these 96 make about 1.92 s, and player 2 can still be hurt; the
        // next 9 frames pass two seconds.
        game.run(1.6f);
        assertTrue(game.has(two, DamageComponent.class));
        game.run(0.15f);
        assertNull(game.player(Keys.UP));
        assertTrue(game.has(two, FlickerComponent.class));
        game.run(0.15f);

        assertEquals("pickup", GameHarness.kind(11, 10));
        Entity respawned = game.player(Keys.UP);
        assertNotSame(two, respawned);
        assertEquals("11,11", GameHarness.cell(respawned));
        assertTrue(BombTest.carries(respawned));
        assertEquals("1,1", GameHarness.cell(game.player(Keys.W)));
        assertFalse(game.has(respawned, DamageComponent.class));
        // The respawned player stays without damage through these 108 frames; about 0.25 s later
        // damage returns and the flicker has ended.
        game.run(1.8f);
        assertFalse(game.has(respawned, DamageComponent.class));
        game.run(0.25f);
        assertTrue(game.has(respawned, DamageComponent.class));
        assertFalse(game.has(respawned, FlickerComponent.class));

        // No entity id is in use twice, though player 1 died on its own bomb's cell.
        Set<Integer> ids = new HashSet<Integer>();
        // 169 board cells, each holding its own entity.
        for (int row = 0; row < 13; row++) {
            for (int column = 0; column < 13; column++) {
                assertTrue(ids.add(MapGrid.getEntity(row, column).getId()));
            }
        }
        assertTrue(ids.add(game.player(Keys.W).getId()));
        assertTrue(ids.add(respawned.getId()));
        for (int i = 0; i < 100; i++) {
            assertTrue(ids.add(game.world.createEntity().getId()));
        }
    }
}
