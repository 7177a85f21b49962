/*
 * Walks player 1 through a step, a bump, a bomb, mining, a pickup and a blast. After each action
 * it checks that its sound has played and the next one's has not.
 */
package zeno.ld28;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;

import org.junit.Test;

import zeno.ld28.utils.EntityFactory;

public class SoundTest {

    @Test
    public void eachActionPlaysItsSound() {
        GameHarness game = new GameHarness(1);
        GameHarness.put(2, 2, EntityFactory.makeDirt(2, 2));
        EntityFactory.makePickup(1, 3);
        game.step(Keys.D);
        assertTrue(GameHarness.played("step.wav"));
        assertFalse(GameHarness.played("bump.wav"));
        // S from 1,2 runs into the border wall at row 0.
        game.step(Keys.S);
        assertTrue(GameHarness.played("bump.wav"));
        // The bomb goes down at 1,2, and W into the dirt at 2,2 only turns the player to face it
        // for the K that follows.
        game.step(Keys.J, Keys.W);
        assertTrue(GameHarness.played("placebomb.wav"));
        assertFalse(GameHarness.played("mine.wav"));
        game.step(Keys.K);
        assertTrue(GameHarness.played("mine.wav"));
        assertFalse(GameHarness.played("pickup.wav"));
        game.step(Keys.D);
        // Having placed its bomb, the player now takes the pickup at 1,3.
        assertTrue(GameHarness.played("pickup.wav"));
        assertFalse(GameHarness.played("explosion.wav"));
        game.run(1.5f);
        assertTrue(GameHarness.played("explosion.wav"));
        assertTrue(GameHarness.played("dead.wav"));
    }
}
