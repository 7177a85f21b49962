/*
 * Advances each entity's CountdownComponent by the world's delta time once per pass, so its timer
 * runs on elapsed seconds.
 */
package zeno.ld28.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;

import zeno.ld28.components.CountdownComponent;

public class CountdownSystem extends EntityProcessingSystem {
    @Mapper
    ComponentMapper<CountdownComponent> countdownMapper;

    public CountdownSystem() {
        super(Aspect.getAspectForAll(CountdownComponent.class));
    }

    @Override
    protected void process(Entity entity) {
        CountdownComponent count = countdownMapper.get(entity);

        count.tick(world.getDelta());
    }
}
