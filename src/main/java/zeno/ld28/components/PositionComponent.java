/*
 * Holds an entity's position as a vector and maps it to grid cells by rounding: the row comes from
 * y and the column from x.
 */
package zeno.ld28.components;

import com.artemis.Component;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class PositionComponent extends Component {
	Vector2 position;
	
	public PositionComponent(Vector2 position) {
		this.position = position;
	}
	
	public float x() {
		return position.x;
	}
	
	public float y() {
		return position.y;
	}
	
	public int row(){
		// Rounds to the nearest integer, so y 2.5 gives row 3 and y 2.4 gives row 2.
		return MathUtils.round(y());
	}
	
	public int column(){
		return MathUtils.round(x());
	}

	public Vector2 getPosition() {
		return position;
	}

	public void setPosition(Vector2 position) {
		this.position = position;
	}
	
}
