/*
 * Represents one step of grid movement: a direction applied over a duration, with speed equal to
 * the reciprocal of that duration. A link to the next step lets steps form a short chain. queue()
 * walks that chain to attach a new step, and tick() counts the duration down.
 */
package zeno.ld28.components;

import com.artemis.Component;
import com.badlogic.gdx.math.Vector2;

public class MovementComponent extends Component {
	Vector2 direction;
	float duration;
	MovementComponent next;
	private float speed;
	private static int MAX_QUEUE_LENGTH = 2;
	
	public MovementComponent(Vector2 direction, float duration) {
		this.direction = direction;
		this.duration = duration;
		// For example, a duration of 0.25 s gives a speed of 4 units per second; a zero duration
		// gives infinity.
		this.speed = 1 / duration;
	}
	
	/**
	 * @return speed in units/second
	 */
	public float getSpeed() {
		return speed;
	}
	
	public void setNext(MovementComponent next) {
		// A step within 0.1 of this step's direction is dropped, so one direction is not queued
		// twice in a row.
		if (!next.direction.epsilonEquals(this.direction, 0.1f)) {
		  this.next = next;
		}
	}
	
	public MovementComponent getNext() {
		return next;
	}
	
	public void queue(MovementComponent next) {
		MovementComponent comp = this;
		int count = 0;
		// Follows at most two links past this step. Because count never exceeds MAX_QUEUE_LENGTH,
		// the append below always runs on the last step visited. That replaces any link the step
		// already has, unless the new direction matches that step's direction.
		while (comp.getNext() != null && count < MAX_QUEUE_LENGTH) {
  		  comp = comp.getNext();
  		  count++;
		}
		if (count <= MAX_QUEUE_LENGTH)
		  comp.setNext(next);
	}
	
	public float x() {
		return direction.x;
	}
	
	public float y() {
		return direction.y;
	}
	
	public float getDuration() {
		return duration;
	}
	
	public void tick(float delta) {
		this.duration -= delta;
	}
	
	public void setDuration(float duration) {
		this.duration = duration;
	}
	public Vector2 getDirection() {
		return direction;
	}

	public void setDirection(Vector2 direction) {
		this.direction = direction;
	}
	
}
