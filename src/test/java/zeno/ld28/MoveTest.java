/*
 * Checks single steps by both players, moved by their own keys in the same frames. A held key
 * starts the walk animation, and within 0.3 s the player is on the next cell, idle and facing the
 * way it moved. A wall cell leaves the player where it was, with a bump sound.
 */
package zeno.ld28;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.artemis.Entity;
import com.badlogic.gdx.Input.Keys;

import org.junit.Test;

import zeno.ld28.components.FacingComponent;
import zeno.ld28.components.FacingComponent.Facing;
import zeno.ld28.components.SpriteAnimationComponent;
import zeno.ld28.components.SpriteComponent;

public class MoveTest {

    @Test
    public void eachPlayerStepsOneCellFacingTheWayItWalksThenIdles() {
        GameHarness game = new GameHarness(1);
        GameHarness.held.add(Keys.D);
        GameHarness.held.add(Keys.LEFT);
        game.frame();
        assertEquals("walkside", animation(game.player(Keys.W)).getState());
        GameHarness.held.clear();
        // These 18 frames without keys let both started steps finish.
        game.run(0.3f);

        Entity one = game.player(Keys.W);
        Entity two = game.player(Keys.UP);
        assertEquals("1,2", GameHarness.cell(one));
        assertEquals("11,10", GameHarness.cell(two));
        assertEquals(Facing.RIGHT, one.getComponent(FacingComponent.class).getFacing());
        assertEquals("idleside", animation(one).getState());
        // Right-facing frames are the left-facing sheets mirrored.
        assertTrue(one.getComponent(SpriteComponent.class).getSprite().isFlipX());
        assertFalse(two.getComponent(SpriteComponent.class).getSprite().isFlipX());

        // Walking back reverses both facings, so the mirroring moves from player 1's sprite to
        // player 2's.
        game.step(Keys.A, Keys.RIGHT);
        assertEquals("1,1", GameHarness.cell(one));
        assertFalse(one.getComponent(SpriteComponent.class).getSprite().isFlipX());
        assertEquals("11,11", GameHarness.cell(two));
        assertTrue(two.getComponent(SpriteComponent.class).getSprite().isFlipX());
    }

    @Test
    public void aWallBlocksAStepWithABump() {
        GameHarness game = new GameHarness(1);
        // From the spawns, S leads player 1 into row 0 and UP leads player 2 into row 12, both
        // border walls, yet player 1 still turns to face down.
        game.step(Keys.S, Keys.UP);
        Entity one = game.player(Keys.W);
        assertEquals("1,1", GameHarness.cell(one));
        assertEquals(Facing.DOWN, one.getComponent(FacingComponent.class).getFacing());
        assertEquals("11,11", GameHarness.cell(game.player(Keys.UP)));
        assertTrue(GameHarness.played("bump.wav"));
    }

    static SpriteAnimationComponent animation(Entity player) {
        return player.getComponent(SpriteAnimationComponent.class);
    }
}
