/*
 * Draws every positioned sprite except disabled and background ones, in one SpriteBatch pass per
 * frame opened in begin and closed in end. Entities are copied into a reused list and sorted by
 * descending y, so those lower on screen are drawn last and overlap those above. Sprites wider
 * than one unit are shifted left unless flipped, which keeps their right edge at the entity's
 * position plus one.
 */
package zeno.ld28.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.annotations.Mapper;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zeno.ld28.components.BackgroundComponent;
import zeno.ld28.components.DisabledComponent;
import zeno.ld28.components.PositionComponent;
import zeno.ld28.components.SpriteComponent;

public class SpriteRenderSystem extends EntitySystem {
    @Mapper 
    ComponentMapper<PositionComponent> positionMapper;
    @Mapper
    ComponentMapper<SpriteComponent> spriteMapper;

    private List<Entity> sorted;
    private Comparator<Entity> comparator;
    private Camera camera;
    private SpriteBatch batch;
    
    public SpriteRenderSystem(Camera camera) {
        super(Aspect.getAspectForAll(PositionComponent.class, SpriteComponent.class)
                    .exclude(DisabledComponent.class, BackgroundComponent.class));
        this.camera = camera;
        batch = new SpriteBatch();
        sorted = new ArrayList<Entity>();

        comparator = new Comparator<Entity>() {
            @Override
            public int compare(Entity o1, Entity o2) {
                PositionComponent p1 = positionMapper.get(o1);
                PositionComponent p2 = positionMapper.get(o2);

                // Larger y sorts first, so an entity at y 7 is drawn before one at y 2 and the one
                // at y 2 appears on top. Equal y keeps bag order because Collections.sort is
                // stable.
                if (p2.getPosition().y > p1.getPosition().y) {
                    return 1;
                } else if (p2.getPosition().y == p1.getPosition().y) {
                    return 0;
                } else {
                    return -1;
                }
            }
        };
    }

    @Override
    protected void begin() {
        super.begin();
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
    }
    
    @Override
    protected void processEntities(ImmutableBag<Entity> entities) {
        // The list persists between frames, so it must be emptied before each refill.
        sorted.clear();

        for (int i = 0; i < entities.size(); i++) {
            sorted.add(entities.get(i));
        }

        Collections.sort(sorted, comparator);
        
        for (Entity ent : sorted) {
            process(ent);
        }	
    }    
    
    protected void process(Entity entity) {
        PositionComponent position = positionMapper.get(entity);
        SpriteComponent sprite = spriteMapper.getSafe(entity);
        
        renderSprite(entity, position, sprite);
    }
    
    private void renderSprite(Entity entity, PositionComponent position, SpriteComponent sprite) {
        if (sprite.isFlipX()) {
            batch.draw(sprite.getSprite(), position.getPosition().x, position.getPosition().y, sprite.getW(), sprite.getH());
        }
        else {
            // A sprite of width 2 at x 5 starts at 4 and ends at 6, the same right edge as a
            // width-1 sprite; at width 1 the shift is zero.
            batch.draw(sprite.getSprite(), position.getPosition().x - (sprite.getW() - 1f), position.getPosition().y, 
                    sprite.getW(), sprite.getH());
        }
    }
    
    @Override
    protected void end() {
        super.end();
        batch.end();
    }
    
    /**
     * Returning true makes the world run this system on every pass.
     */
    @Override
    protected boolean checkProcessing() {
        return true;
    }
}
