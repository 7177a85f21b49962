/*
 * Advances the sprite animation of every entity that has a SpriteAnimationComponent, once per
 * world pass.
 */
package zeno.ld28.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;

import zeno.ld28.components.SpriteAnimationComponent;

public class AnimationSystem extends EntityProcessingSystem {
    @Mapper
    ComponentMapper<SpriteAnimationComponent> animMapper;

    public AnimationSystem() {
        super(Aspect.getAspectForAll(SpriteAnimationComponent.class));
    }

    @Override
    protected void process(Entity entity) {
        SpriteAnimationComponent anim = animMapper.get(entity);

        // The delta comes from the world, so animation speed follows elapsed time rather than
        // frame count.
        anim.update(world.getDelta());
    }
}
