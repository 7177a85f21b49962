/*
 * Draws the sprites of entities tagged with BackgroundComponent through one SpriteBatch. The batch
 * is opened in begin and closed in end, so every draw in a pass falls between them. Each pass
 * updates the camera and sets its combined matrix as the batch projection. Entities are copied
 * into a list and sorted by descending y before drawing, so lower entities are drawn later and
 * appear on top.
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
import zeno.ld28.components.PositionComponent;
import zeno.ld28.components.SpriteComponent;

public class BackgroundRenderSystem extends EntitySystem {
    @Mapper 
    ComponentMapper<PositionComponent> positionMapper;
    @Mapper
    ComponentMapper<SpriteComponent> spriteMapper;

    private List<Entity> sorted;
    private Comparator<Entity> comparator;
    private Camera camera;
    private SpriteBatch batch;
    
    public BackgroundRenderSystem(Camera camera) {
        super(Aspect.getAspectForAll(PositionComponent.class, SpriteComponent.class, BackgroundComponent.class));
        this.camera = camera;
        batch = new SpriteBatch();
        sorted = new ArrayList<Entity>();

        // Orders by y descending, so an entity at y 5 sorts before one at y 2. Equal y gives 0,
        // and Collections.sort is stable, so ties keep the bag's order.
        comparator = new Comparator<Entity>() {
            @Override
            public int compare(Entity o1, Entity o2) {
                PositionComponent p1 = positionMapper.get(o1);
                PositionComponent p2 = positionMapper.get(o2);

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
        // The list is reused across passes, so it must be cleared here or entities from the
        // previous pass would be drawn again.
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
        batch.draw(sprite.getSprite(), position.getPosition().x, position.getPosition().y, sprite.getW(), sprite.getH());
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
