/*
 * Same countdown pattern for placing bombs: bomb() plays the placement sound and resets the timer
 * to the full cooldown, tick() lowers it to no less than zero, and canBomb() is true at zero.
 */
package zeno.ld28.components;

import com.artemis.Component;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public class BombCooldownComponent extends Component {
	float time;
	float cooldown;
	
	/**
	 * Created at class load, so Gdx.audio must be initialised first.
	 */
	static Sound bombSound = Gdx.audio.newSound(Gdx.files.internal("data/placebomb.wav"));
	
	public BombCooldownComponent(float cooldown) {
		this.cooldown = cooldown;
	} 
		
	public float getTime() {
		return time;
	}
	
	public void bomb() {
	  bombSound.play();
	  this.time = this.cooldown;
	}
	
	public void tick(float delta) {
		this.time -= delta;
		this.time = Math.max(this.time, 0);
	}
	
	public boolean canBomb() {
		if (this.time <= 0)
		  return true;
		else
		  return false;
	}
	
	public float getCooldown() {
		return cooldown;
	}
	
	public void setCooldown(float cooldown) {
		this.cooldown = cooldown;
	}
}
