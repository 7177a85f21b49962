/*
 * Draws a filled rectangle for each entity with a box and a position, at the entity's position and
 * with the box's width, height and color. One ShapeRenderer is begun in filled mode before the
 * entities and ended after them. The camera's projection is refreshed on each pass.
 */
package zeno.ld28.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import zeno.ld28.components.BoxComponent;
import zeno.ld28.components.PositionComponent;

public class BoxRenderSystem extends EntityProcessingSystem {
    @Mapper
    ComponentMapper<BoxComponent> boxMapper;
    
    @Mapper
    ComponentMapper<PositionComponent> positionMapper;

    private Camera camera;
    private ShapeRenderer render;
    
    public BoxRenderSystem(Camera cam) {
        super(Aspect.getAspectForAll(BoxComponent.class, PositionComponent.class));
    
        camera = cam;
        render = new ShapeRenderer();
    }
    
    @Override
    protected void begin() {
        super.begin();
        camera.update();
        render.setProjectionMatrix(camera.combined);
        render.begin(ShapeRenderer.ShapeType.Filled);
    }

    @Override
    protected void process(Entity entity) {
        PositionComponent position = positionMapper.get(entity);
        BoxComponent box = boxMapper.get(entity);

        // The color is set for each entity before its rect, since the renderer keeps whatever
        // color was last set.
        render.setColor(box.getColor());
        render.rect(position.getPosition().x, position.getPosition().y, box.getW(), box.getH());
    }
    
    @Override
    protected void end() {
        super.end();
        render.end();
    }

}
