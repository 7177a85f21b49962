/*
 * Moves entities that have position, box, movement, sprite and facing components along their
 * MovementComponent's direction until its duration runs out, with MapGrid obstacles able to block
 * the step. When a move ends, the entity snaps to whole coordinates, collects any pickup on its
 * cell, and takes the queued next movement, whose direction also sets facing, sprite flip and walk
 * animation. Entities with a DamageComponent take damage from "explosion" group entities on their
 * cell. Timers shared in begin keep the walk and bump sounds from replaying within 0.24 seconds
 * across all entities.
 */
package zeno.ld28.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.GroupManager;
import com.artemis.systems.EntityProcessingSystem;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import zeno.ld28.components.BoxComponent;
import zeno.ld28.components.DamageComponent;
import zeno.ld28.components.FacingComponent;
import zeno.ld28.components.MovementComponent;
import zeno.ld28.components.ObstacleComponent;
import zeno.ld28.components.PickupComponent;
import zeno.ld28.components.PositionComponent;
import zeno.ld28.components.SpriteAnimationComponent;
import zeno.ld28.components.SpriteComponent;
import zeno.ld28.utils.MapGrid;
import zeno.ld28.utils.PlayerUtils;

public class MovementSystem extends EntityProcessingSystem {
    @Mapper
    ComponentMapper<PositionComponent> posMapper;
    @Mapper
    ComponentMapper<BoxComponent> boxMapper;
    @Mapper
    ComponentMapper<MovementComponent> moveMapper;
    @Mapper
    ComponentMapper<SpriteAnimationComponent> animMapper;
    @Mapper
    ComponentMapper<SpriteComponent> spriteMapper;
    @Mapper 
    ComponentMapper<ObstacleComponent> obsMapper;
    @Mapper
    ComponentMapper<FacingComponent> facingMapper;
    @Mapper
    ComponentMapper<DamageComponent> damageMapper;

    /**
     * The sounds are static, so they load when the class is first initialized, and the libGDX
     * audio and file backends must already be running at that point.
     */
    static Sound walkSound = Gdx.audio.newSound(Gdx.files.internal("data/step.wav"));
    static Sound bumpSound = Gdx.audio.newSound(Gdx.files.internal("data/bump.wav"));
    static Sound pickupSound = Gdx.audio.newSound(Gdx.files.internal("data/pickup.wav"));
   
    float bumpSoundTimer;
    float walkSoundTimer;

    public MovementSystem() {
        super(Aspect.getAspectForAll(PositionComponent.class, BoxComponent.class, MovementComponent.class, 
                    SpriteComponent.class, FacingComponent.class));
    }

    @Override
    protected void begin() {
        super.begin();

        // Each timer counts down by elapsed time and stops at zero; once a timer reaches zero, its
        // sound may play again.
        bumpSoundTimer = Math.max(0f, bumpSoundTimer - world.getDelta());
        walkSoundTimer = Math.max(0f, walkSoundTimer - world.getDelta());
    }

    @Override
    protected void process(Entity entity) {
        PositionComponent pos = posMapper.get(entity);
        MovementComponent move = moveMapper.getSafe(entity);
        BoxComponent box = boxMapper.get(entity);
        SpriteAnimationComponent anim = animMapper.get(entity);
        SpriteComponent sprite = spriteMapper.get(entity);
        DamageComponent damage = damageMapper.get(entity);
        FacingComponent facing = facingMapper.get(entity);

        GroupManager gm = world.getManager(GroupManager.class);
        // The "explosion" group holds the entities whose positions are tested against this
        // entity's position below.
        ImmutableBag<Entity> explosions = gm.getEntities("explosion");

        if (move == null) {
            return;
        }

        if (damage != null) {
            for (int i = 0; i < explosions.size(); i++ ) {
                PositionComponent p2 = posMapper.get(explosions.get(i));

                // Positions within 0.01 on both axes count as the same cell, so 2 damage is added
                // for each overlapping explosion on every pass they overlap.
                if (p2.getPosition().epsilonEquals(pos.getPosition(), 0.01f)) {
                    damage.addDamage(2);
                }
            }
        }

        if (move.getDuration() > 0) {
            move.tick(world.getDelta());
            // The step is direction times speed times delta: with direction (1,0), speed 4 and
            // delta 0.016, x grows by 0.064.
            float newX = pos.getPosition().x + move.getDirection().x * move.getSpeed() * world.getDelta();
            float newY = pos.getPosition().y + move.getDirection().y * move.getSpeed() * world.getDelta();

            // The step goes ahead if the rounded target cell is free or the cell ahead in the
            // facing direction is free; it is blocked only when both hold obstacles.
            if (!MapGrid.hasObstacle(MathUtils.round(newY), MathUtils.round(newX), obsMapper) ||
                !MapGrid.hasObstacle(MathUtils.round(pos.row() + facing.getFacing().facingVector().y), 
                                    MathUtils.round(pos.column() + facing.getFacing().facingVector().x))) {

                pos.getPosition().x = newX;
                pos.getPosition().y = newY;
            } else {
                // Ticks by 1000 instead of delta, which consumes the remaining duration in one
                // step so the move stops where it is.
                move.tick(1000);

                if (bumpSoundTimer <= 0f) {
                    bumpSoundTimer = 0.24f;
                    bumpSound.play();
                }
            }
            if (move.getDuration() <= 0) {
                // Snapping to whole numbers leaves the entity exactly on a grid cell; for example,
                // 3.04 becomes 3.
                pos.getPosition().x = Math.round(pos.getPosition().x);
                pos.getPosition().y = Math.round(pos.getPosition().y);
            }
        } 

        if (move.getDuration() <= 0) {
            // This runs on every pass while the entity is not moving, not only on arrival, so a
            // pickup on the resting cell is collected whenever the grid reports one.
            if (MapGrid.hasComponent(pos.row(), pos.column(), PickupComponent.class)) {
                PickupComponent pickup = MapGrid.getEntity(pos.row(), pos.column()).getComponent(PickupComponent.class);

                pickup.pickup(entity);
            }

            if (move.getNext() != null) {
                if (walkSoundTimer <= 0f) {
                    walkSoundTimer = 0.24f;
                    walkSound.play(0.2f);
                }
                // Adding the queued MovementComponent replaces the current one on the entity,
                // which is how successive moves chain.
                entity.addComponent(move.getNext());
            } 

            if (anim != null) {
                if (move.getNext() != null) {
                    // Horizontal direction is checked before vertical. Left draws unflipped and
                    // right draws flipped, and width is reset to 1 in each case.
                    if (move.getNext().getDirection().x < 0f) {
                        facing.setFacing(FacingComponent.Facing.LEFT);
                        sprite.setW(1f);
                        sprite.setFlipX(false);
                        anim.setState("walkside");
                    }
                    else if (move.getNext().getDirection().x > 0f) {
                        facing.setFacing(FacingComponent.Facing.RIGHT);
                        sprite.setW(1f);
                        sprite.setFlipX(true);
                        anim.setState("walkside");
                    }
                    else if (move.getNext().getDirection().y < 0f) {
                        facing.setFacing(FacingComponent.Facing.DOWN);
                        sprite.setW(1f);
                        anim.setState("walkdown");
                    }
                    else if (move.getNext().getDirection().y > 0f) {
                        facing.setFacing(FacingComponent.Facing.UP);
                        sprite.setW(1f);
                        anim.setState("walkup");
                    }
                } 
                else {
                    PlayerUtils.idle(entity, sprite, anim);
                }
            }
            // With nothing queued, an empty MovementComponent built from a zero vector and 0f
            // replaces the finished one.
            if (move.getNext() == null) {
                entity.addComponent(new MovementComponent(new Vector2(), 0f));
            }
        }
    }

    private boolean canMoveTo(int row, int column) {
        return true;
    }
}
