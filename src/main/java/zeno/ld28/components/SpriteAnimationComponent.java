/*
 * Loops through the frames of a named animation state at a fixed frame rate and writes the current
 * frame into a linked SpriteComponent. setState chooses one of the map's keys, and update adds up
 * elapsed time and derives the frame from it. A valid state must be set before update runs, and
 * setSpriteComponent must be called before any frame is shown.
 */
package zeno.ld28.components;

import com.artemis.Component;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Map;
import java.util.Set;

public class SpriteAnimationComponent extends Component {
	Map<String, TextureRegion[]> textures;
	int fps;
	
	float sumDelta;
	String state;
	
	SpriteComponent spriteComponent;
	
	public SpriteAnimationComponent(Map<String, TextureRegion[]> textures, int fps) {
		this.textures = textures;
		this.fps = fps;
	}

	public void setSpriteComponent(SpriteComponent spriteComponent) {
		this.spriteComponent = spriteComponent;
	}

	
	public void update(float delta) {
		sumDelta += delta;
		// One loop lasts frames / fps seconds. For example, 4 frames at 8 fps give 0.5 s; a
		// sumDelta of 0.3 then maps to frame (int)(0.6 * 4) = 2.
		float totalDelta = textures.get(state).length * (1f / fps);
		// The modulo wraps the accumulated time so the animation repeats and the frame index stays
		// below the frame count.
		sumDelta = sumDelta % totalDelta;
		int frame = (int) ((sumDelta / totalDelta) * textures.get(state).length); 
		if (spriteComponent != null) {
			// The mineside state is drawn two units wide; every other state is one unit wide.
			if (state.equals("mineside")) {
				spriteComponent.setW(2f);
			} else {
				spriteComponent.setW(1f);		
			}
			spriteComponent.setSprite(new Sprite(textures.get(state)[frame]));
		}
	}
	
	public void setState(String state) {
		// An unknown state is logged and ignored, so the previous state stays active.
		if (this.textures.keySet().contains(state)) {
			this.state = state;
		}
		else {
			Gdx.app.log("Animation", "Invalid state: " + state);
		}
	}
	
	public String getState() {
		return this.state;
	}
	
	public Set<String> getStates() {
		return textures.keySet();
	}
	
	public int getFps() {
		return this.fps;
	}

	public void setFps(int fps) {
		this.fps = fps;
	}
}
