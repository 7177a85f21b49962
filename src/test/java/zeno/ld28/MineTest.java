/*
 * Checks mining with K held. Player 1 hits whatever it faces every half second, and each hit adds
 * 0.2 to that target's damage. The fifth hit clears dirt or kills the other player.
 */
package zeno.ld28;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.artemis.Entity;
import com.badlogic.gdx.Input.Keys;

import org.junit.Test;

import zeno.ld28.components.DamageComponent;
import zeno.ld28.utils.EntityFactory;

public class MineTest {

    @Test
    public void fiveHitsHalfASecondApartMineTheDirtInFront() {
        GameHarness game = new GameHarness(1);
        Entity dirt = EntityFactory.makeDirt(2, 1);
        GameHarness.put(2, 1, dirt);
        // A step into the dirt is blocked but turns the player to face it.
        game.step(Keys.W);
        GameHarness.held.add(Keys.K);
        game.frame();
        assertEquals(0.2f, dirt.getComponent(DamageComponent.class).getDamage(), 0.001f);
        assertEquals("mineup", MoveTest.animation(game.player(Keys.W)).getState());
        // The first hit lands on the frame K is pressed. The next 117 frames add hits at 0.5, 1.0
        // and 1.5 s for 0.8, and 9 more pass 2.0 s for the fifth.
        game.run(1.95f);
        assertEquals(0.8f, dirt.getComponent(DamageComponent.class).getDamage(), 0.001f);
        assertEquals("dirt", GameHarness.kind(2, 1));
        game.run(0.15f);
        assertEquals("empty", GameHarness.kind(2, 1));
        GameHarness.held.clear();
        game.frame();
        assertEquals("idleup", MoveTest.animation(game.player(Keys.W)).getState());
    }

    @Test
    public void aHitOnTheOtherPlayerDamagesItAndFiveKillIt() {
        GameHarness game = new GameHarness(1);
        // Each pair moves player 1 up a row and player 2 left a column, so nine give 10,1 and
        // 11,2. One more LEFT puts player 2 just above player 1, which still faces up.
        for (int i = 0; i < 9; i++) {
            game.step(Keys.W, Keys.LEFT);
        }
        game.step(Keys.LEFT);
        assertEquals("10,1", GameHarness.cell(game.player(Keys.W)));
        Entity two = game.player(Keys.UP);
        assertEquals("11,1", GameHarness.cell(two));
        GameHarness.held.add(Keys.K);
        game.frame();
        assertEquals(0.2f, two.getComponent(DamageComponent.class).getDamage(), 0.001f);
        game.run(1.95f);
        assertEquals(0.8f, two.getComponent(DamageComponent.class).getDamage(), 0.001f);
        game.run(0.15f);
        assertNotSame(two, game.player(Keys.UP));
    }
}
