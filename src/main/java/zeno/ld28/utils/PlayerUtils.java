/*
 * Player actions for an entity-system game, called with the acting entity's components: walk and
 * mine animation states are turned back to idle, moves are queued one tile at a time, bombs are
 * dropped on the current tile, and the tile in front is attacked. Attack looks first for a
 * damageable entity on the map grid, then for a player standing there. Animation state names are
 * shared between these methods, so "walk", "mine" and "idle" variants must keep matching suffixes
 * (side, up, down).
 */
package zeno.ld28.utils;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.Vector2;

import zeno.ld28.components.AttackCooldownComponent;
import zeno.ld28.components.BombCooldownComponent;
import zeno.ld28.components.CarryBombComponent;
import zeno.ld28.components.DamageComponent;
import zeno.ld28.components.FacingComponent;
import zeno.ld28.components.MovementComponent;
import zeno.ld28.components.PositionComponent;
import zeno.ld28.components.SpriteAnimationComponent;
import zeno.ld28.components.SpriteComponent;

public class PlayerUtils {
    /**
     * Seconds given to each queued step; every direction method pairs it with a unit vector, so
     * one call moves one tile.
     */
    private static final float MOVEMENT_DURATION = 0.25f;

    /**
     * Only walk states are mapped to idle; a mine or other state is left unchanged.
     */
    public static void idle(Entity e, SpriteComponent s, SpriteAnimationComponent animation) {
        if (animation.getState().equals("walkside")) {
            animation.setState("idleside");
        } else if (animation.getState().equals("walkup")) {
            animation.setState("idleup");
        } else if (animation.getState().equals("walkdown")) {
            animation.setState("idledown");
        }
    }

    /**
     * The step is queued on the existing movement component rather than applied, so repeated calls
     * stack up steps; the other directions differ only in their vector.
     */
    public static void left(Entity e, SpriteComponent s, SpriteAnimationComponent animation, MovementComponent move, PositionComponent pos) {
        move.queue(new MovementComponent(new Vector2(-1, 0), MOVEMENT_DURATION));
    }

    public static void right(Entity e, SpriteComponent s, SpriteAnimationComponent animation, MovementComponent move, PositionComponent pos) {
        move.queue(new MovementComponent(new Vector2(1, 0), MOVEMENT_DURATION));
    }

    public static void up(Entity e, SpriteComponent s, SpriteAnimationComponent animation, MovementComponent move, PositionComponent pos) {
        move.queue(new MovementComponent(new Vector2(0, 1), MOVEMENT_DURATION));
    }

    public static void down(Entity e, SpriteComponent s, SpriteAnimationComponent animation, MovementComponent move, PositionComponent pos) {
        move.queue(new MovementComponent(new Vector2(0, -1), MOVEMENT_DURATION));
    }

    public static void bomb(Entity e, PositionComponent pos, CarryBombComponent carry,
                            BombCooldownComponent bomb) {
        // Both a carried bomb and an expired cooldown are required; on success the bomb flag is
        // cleared and the cooldown restarted before the bomb entity is made at the current row and
        // column.
        if (carry.hasBomb() && bomb.canBomb()) {
            carry.setHasBomb(false);
            bomb.bomb();
            EntityFactory.makeBomb(pos.row(), pos.column());
        }
    }

    public static void attack(Entity e, SpriteComponent s, SpriteAnimationComponent animation,
                              PositionComponent pos, AttackCooldownComponent attack, FacingComponent facing, World world) {
        // The target is the tile directly in front of the entity
        if (attack.canAttack() &&
                MapGrid.hasComponent((int)(pos.row() + facing.getFacing().facingVector().y),
                        (int)(pos.column() + facing.getFacing().facingVector().x),
                        DamageComponent.class)) {
            attack.attack(MapGrid.getEntity((int)(pos.row() + facing.getFacing().facingVector().y),
                        (int)(pos.column() + facing.getFacing().facingVector().x)));

            // LEFT and RIGHT share the side animation; a facing outside these four cases leaves
            // the state unchanged.
            switch (facing.getFacing()) {
                case UP:
                    animation.setState("mineup");
                    break;
                case DOWN:
                    animation.setState("minedown");
                    break;
                case RIGHT:
                case LEFT:
                    animation.setState("mineside");
                    break;
            }
        } else if (attack.canAttack() &&
                playerAtPosition((int)(pos.row() + facing.getFacing().facingVector().y), (int)(pos.column() + facing.getFacing().facingVector().x), world) != null) {
            attack.attack(playerAtPosition((int)(pos.row() + facing.getFacing().facingVector().y),
                    (int)(pos.column() + facing.getFacing().facingVector().x), world));

            switch (facing.getFacing()) {
                case UP:
                    animation.setState("mineup");
                    break;
                case DOWN:
                    animation.setState("minedown");
                    break;
                case RIGHT:
                case LEFT:
                    animation.setState("mineside");
                    break;
            }
        }
    }

    /**
     * Arguments are row then column; the first player in the "player" group whose position matches
     * is returned, or null if none does or the group is empty.
     */
    public static Entity playerAtPosition(int y, int x, World world) {
        GroupManager gm = world.getManager(GroupManager.class);
        ImmutableBag<Entity> players = gm.getEntities("player");

        for (int i = 0; i < players.size(); ++i) {
            Entity ent = players.get(i);
            ComponentMapper<PositionComponent> pm = world.getMapper(PositionComponent.class);
            PositionComponent pos = pm.get(ent);

            if (pos.row() == y && pos.column() == x) {
                return ent;
            }
        }

        return null;
    }

    /**
     * Reverses attack's animation choice: each mine state maps to the idle state with the same
     * suffix, and other states are left unchanged.
     */
    public static void stopAttack(Entity e, SpriteComponent s, SpriteAnimationComponent animation,
                                  PositionComponent pos) {
        if (animation.getState().equals("mineside")) {
            animation.setState("idleside");
        } else if (animation.getState().equals("mineup")) {
            animation.setState("idleup");
        } else if (animation.getState().equals("minedown")) {
            animation.setState("idledown");
        }
    }
}
