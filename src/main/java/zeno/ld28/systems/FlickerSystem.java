/*
 * Makes flickering entities blink by toggling a hidden flag on a clock and adding or removing a
 * DisabledComponent on each one. SpriteRenderSystem excludes disabled entities, so they disappear
 * during hidden phases. The clock and the flag belong to the system, so all flickering entities
 * blink in step.
 */
package zeno.ld28.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;

import zeno.ld28.components.DisabledComponent;
import zeno.ld28.components.FlickerComponent;
import zeno.ld28.components.PositionComponent;
import zeno.ld28.components.SpriteComponent;

public class FlickerSystem extends EntityProcessingSystem {
    private static final float FLICKER_TIME = 0.01f;
    @Mapper
    ComponentMapper<SpriteComponent> spriteMapper;
    @Mapper
    ComponentMapper<PositionComponent> posMapper;
    float clock;
    boolean hidden;

    /**
     * One instance is shared by every flickering entity, so toggling never allocates.
     */
    private DisabledComponent disabledComponent = new DisabledComponent();

    public FlickerSystem() {
        super(Aspect.getAspectForAll(FlickerComponent.class, SpriteComponent.class, PositionComponent.class));
    }

    @Override
    protected void begin() {
        super.begin();

        clock += world.getDelta();

        // Toggles at most once per frame. With clock 0.008 and delta 0.016, clock reaches 0.024,
        // wraps to 0.004, and hidden flips once.
        if (clock > FLICKER_TIME) {
            clock %= FLICKER_TIME;
            hidden = !hidden;
        }
    }

    @Override
    protected void process(Entity entity) {
        if (hidden) {
            entity.addComponent(disabledComponent);
            // changedInWorld makes the world recheck the entity against system aspects, so
            // renderers see the added or removed component.
            entity.changedInWorld();
        } else {
            entity.removeComponent(disabledComponent);
            entity.changedInWorld();
        }
    }
}
