/*
 * Reads keyboard state each frame and turns it into player actions through PlayerUtils, for
 * entities that have controls, sprite, position, animation, movement and bomb-carrying components.
 * Key codes come from each entity's ControlComponent, so different entities can be bound to
 * different keys. Attack takes priority: while its key is held, no movement or bomb input is read.
 * Otherwise the attack is stopped, at most one direction is applied per frame in the order right,
 * left, up, down, and the bomb key is checked on its own.
 */
package zeno.ld28.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.Gdx;

import zeno.ld28.components.AttackCooldownComponent;
import zeno.ld28.components.BombCooldownComponent;
import zeno.ld28.components.CarryBombComponent;
import zeno.ld28.components.ControlComponent;
import zeno.ld28.components.FacingComponent;
import zeno.ld28.components.MovementComponent;
import zeno.ld28.components.ObstacleComponent;
import zeno.ld28.components.PositionComponent;
import zeno.ld28.components.SpriteAnimationComponent;
import zeno.ld28.components.SpriteComponent;
import zeno.ld28.utils.PlayerUtils;

public class ControlSystem extends EntityProcessingSystem {
    @Mapper
    ComponentMapper<ControlComponent> controlMapper;
    @Mapper
    ComponentMapper<SpriteComponent> spriteMapper;
    @Mapper
    ComponentMapper<PositionComponent> posMapper;
    @Mapper
    ComponentMapper<MovementComponent> moveMapper;
    @Mapper
    ComponentMapper<SpriteAnimationComponent> animMapper;
    @Mapper
    ComponentMapper<CarryBombComponent> bombMapper;
    @Mapper
    ComponentMapper<ObstacleComponent> obsMapper;
    @Mapper
    ComponentMapper<AttackCooldownComponent> attackMapper;
    @Mapper
    ComponentMapper<FacingComponent> faceMapper;
    @Mapper
    ComponentMapper<BombCooldownComponent> bombCoolMapper;

    public ControlSystem() {
        super(Aspect.getAspectForAll(SpriteComponent.class, ControlComponent.class, PositionComponent.class,
                SpriteAnimationComponent.class, MovementComponent.class, CarryBombComponent.class));
    }


    @Override
    protected void begin() {
        super.begin();
    }

    @Override
    protected void process(Entity entity) {
        SpriteComponent sprite = spriteMapper.get(entity);
        ControlComponent controls = controlMapper.get(entity);
        PositionComponent position = posMapper.get(entity);
        MovementComponent move = moveMapper.get(entity);
        SpriteAnimationComponent anim = animMapper.get(entity);
        CarryBombComponent bomb = bombMapper.get(entity);
        // Attack cooldown, facing and bomb cooldown are not required by the aspect, so an entity
        // matched here may lack them when they are passed on to PlayerUtils.
        AttackCooldownComponent attack = attackMapper.get(entity);
        FacingComponent facing = faceMapper.get(entity);
        BombCooldownComponent cooldown = bombCoolMapper.get(entity); 

        if (controls == null || move == null) {
            return;
        }

        // isKeyPressed reports keys that are held, not new presses, so holding attack calls
        // PlayerUtils.attack on every frame.
        if (Gdx.input.isKeyPressed(controls.getAttack())) {
            PlayerUtils.attack(entity, sprite, anim, position, attack, facing, world);
        } else {
            // Called on every frame the attack key is up, not only on the frame it is released.
            PlayerUtils.stopAttack(entity, sprite, anim, position);

            // The else-if chain applies only the first held direction: holding right and up
            // together moves right.
            if (Gdx.input.isKeyPressed(controls.getRight())) {
                PlayerUtils.right(entity, sprite, anim, move, position);
            } else if (Gdx.input.isKeyPressed(controls.getLeft())) {
                PlayerUtils.left(entity, sprite, anim, move, position);
            } else if (Gdx.input.isKeyPressed(controls.getUp())) {
                PlayerUtils.up(entity, sprite, anim, move, position);
            } else if (Gdx.input.isKeyPressed(controls.getDown())) {
                PlayerUtils.down(entity, sprite, anim, move, position);
            }

            // The bomb check sits outside the direction chain, so a bomb can be placed on the same
            // frame as a move.
            if (Gdx.input.isKeyPressed(controls.getBomb())) {
                PlayerUtils.bomb(entity, position, bomb, cooldown);
            }
        }
    }
}
