/*
 * Records which of four directions an entity faces. Each Facing constant builds its own unit
 * vector, with up as positive y and right as positive x.
 */
package zeno.ld28.components;

import com.artemis.Component;
import com.badlogic.gdx.math.Vector2;

public class FacingComponent extends Component {
	public enum Facing {
		UP {
			public Vector2 facingVector() {
				// A new Vector2 is built on each call, so a caller can modify the result without
				// changing any other caller's vector.
				return new Vector2(0f, 1f);
			}
		},
		DOWN {
			public Vector2 facingVector() {
				return new Vector2(0f, -1f);
			}
		},
		LEFT {
			public Vector2 facingVector() {
				return new Vector2(-1f, 0f);
			}
		},
		RIGHT {
			public Vector2 facingVector() {
				return new Vector2(1f, 0f);
			}
		};
		public abstract Vector2 facingVector();
	}
	Facing facing;
	
	public FacingComponent(Facing facing){
		this.facing = facing;
	}
	
	public Facing getFacing() {
		return facing;
	}

	public void setFacing(Facing facing) {
		this.facing = facing;
	}
	
	
}
