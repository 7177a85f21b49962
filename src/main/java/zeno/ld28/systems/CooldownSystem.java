/*
 * Ticks both the attack and the bomb cooldown of each entity by the world delta once per pass.
 * Only entities that have both components are matched, so a lone cooldown of either kind does not
 * advance here.
 */
package zeno.ld28.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;

import zeno.ld28.components.AttackCooldownComponent;
import zeno.ld28.components.BombCooldownComponent;

public class CooldownSystem extends EntityProcessingSystem {
    @Mapper
    ComponentMapper<AttackCooldownComponent> attackMapper;
    @Mapper
    ComponentMapper<BombCooldownComponent> bombMapper;

    public CooldownSystem() {
        super(Aspect.getAspectForAll(AttackCooldownComponent.class, BombCooldownComponent.class));
    }

    @Override
    protected void process(Entity entity) {
        AttackCooldownComponent cool = attackMapper.get(entity);
        cool.tick(world.getDelta());
        
        BombCooldownComponent bomb = bombMapper.get(entity);
        bomb.tick(world.getDelta());
    }

}
