package zeno.ld28;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.artemis.Entity;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;

import org.junit.Test;

import zeno.ld28.components.CarryBombComponent;
import zeno.ld28.components.FlickerComponent;
import zeno.ld28.utils.EntityFactory;
import zeno.ld28.utils.MapGrid;

public class BombTest {

    @Test
    public void aBombNeedsACarriedBombAndTheCooldownAndBlocksItsCell() {
        GameHarness game = new GameHarness(1);
        EntityFactory.makePickup(1, 2);
        GameHarness.held.add(Keys.J);
        GameHarness.held.add(Keys.PERIOD);
        game.frame();
        GameHarness.held.clear();
        assertEquals("bomb", GameHarness.kind(1, 1));
        assertEquals("bomb", GameHarness.kind(11, 11));
        assertFalse(carries(game.player(Keys.W)));

        // Walks off its bomb and takes the pickup; 0.33 s after the bomb the cooldown is not over.
        game.step(Keys.D);
        assertTrue(carries(game.player(Keys.W)));
        game.step(Keys.J);
        assertEquals("empty", GameHarness.kind(1, 2));
        game.step(Keys.J);
        assertEquals("bomb", GameHarness.kind(1, 2));

        // Without a bomb a press does nothing, and the bomb behind blocks the way back.
        game.step(Keys.D);
        game.step(Keys.J, Keys.A);
        assertEquals("empty", GameHarness.kind(1, 3));
        assertEquals("1,3", GameHarness.cell(game.player(Keys.W)));
    }

    @Test
    public void aBlastReachesFiveCellsStopsAtTheFirstObstacleAndChainsThroughBarrels() {
        GameHarness game = new GameHarness(1);
        GameHarness.put(3, 5, EntityFactory.makeDirt(3, 5));
        GameHarness.put(5, 7, EntityFactory.makeBarrel(5, 7));
        EntityFactory.makeBomb(5, 5);
        game.run(1.9f);
        EntityFactory.makeBomb(5, 3);
        GameHarness.chance = 0.1f;
        game.run(0.15f);

        assertNotNull(game.blast(10, 5));
        assertNull(game.blast(11, 5));
        // The dirt is hit and stops the line; this time it leaves a pickup.
        assertNotNull(game.blast(3, 5));
        assertNull(game.blast(2, 5));
        assertEquals("pickup", GameHarness.kind(3, 5));
        // The barrel goes and blasts again from its cell.
        assertEquals("empty", GameHarness.kind(5, 7));
        assertNotNull(game.blast(8, 7));
        // A bomb that is hit shows a blast tile and stops the line.
        assertEquals("bomb", GameHarness.kind(5, 3));
        assertNotNull(game.blast(5, 3));
        assertNull(game.blast(5, 2));
        // A wall stops a line.
        assertNull(game.blast(0, 5));
        // The bomb's cell holds a fresh empty entity.
        assertEquals("empty", GameHarness.kind(5, 5));
        assertTrue(MapGrid.getEntity(5, 5).isActive());

        Entity tile = game.blast(10, 5);
        game.run(0.4f);
        assertFalse(game.has(tile, FlickerComponent.class));
        game.run(0.2f);
        assertTrue(game.has(tile, FlickerComponent.class));
        game.run(0.45f);
        assertNull(game.blast(10, 5));
    }

    @Test
    public void aBombAndItsBlastLoadNoImageThatIsAlreadyLoaded() {
        GameHarness game = new GameHarness(1);
        EntityFactory.makeBomb(5, 5);
        game.run(2.1f);
        int loaded = Texture.getNumManagedTextures();
        EntityFactory.makeBomb(5, 5);
        game.run(2.1f);
        assertEquals(loaded, Texture.getNumManagedTextures());
    }

    static boolean carries(Entity player) {
        return player.getComponent(CarryBombComponent.class).hasBomb();
    }
}
