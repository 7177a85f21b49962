package zeno.ld28.components;

import com.artemis.Component;
import com.badlogic.gdx.graphics.Color;

/**
 * A filled rectangle of w by h board cells, drawn by the BoxRenderSystem.
 */
public class BoxComponent extends Component {
	float w;
	float h;
	Color color;

	public BoxComponent(float w, float h, Color color) {
		this.w = w;
		this.h = h;
		this.color = color;
	}

	public float getW() {
		return w;
	}

	public float getH() {
		return h;
	}

	public Color getColor() {
		return color;
	}
}
