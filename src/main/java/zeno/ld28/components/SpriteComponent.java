package zeno.ld28.components;

import com.artemis.Component;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * A sprite drawn w by h board cells. While flipX is set the sprite is mirrored horizontally, and
 * so is every new sprite it is given.
 */
public class SpriteComponent extends Component {
	float w;
	float h;
	Sprite sprite;
	boolean flipX;

	public SpriteComponent(float w, float h, Sprite sprite) {
		this.w = w;
		this.h = h;
		this.sprite = sprite;
	}

	public float getW() {
		return w;
	}

	public void setW(float w) {
		this.w = w;
	}

	public float getH() {
		return h;
	}

	public Sprite getSprite() {
		return sprite;
	}

	public void setSprite(Sprite sprite) {
		sprite.setFlip(flipX, false);
		this.sprite = sprite;
	}

	public boolean isFlipX() {
		return flipX;
	}

	public void setFlipX(boolean flipX) {
		this.flipX = flipX;
		sprite.setFlip(flipX, false);
	}
}
