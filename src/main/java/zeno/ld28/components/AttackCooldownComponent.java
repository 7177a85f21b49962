/*
 * Tracks one entity's attack cooldown. attack() plays a shared mining sound, resets the timer to
 * the full cooldown and damages the target. tick() counts the timer down without going below zero,
 * and canAttack() is true once it reaches zero.
 */
package zeno.ld28.components;

import com.artemis.Component;
import com.artemis.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public class AttackCooldownComponent extends Component {
	float time;
	float cooldown;
	/**
	 * Loaded when the class is first initialised, so Gdx.audio must already exist by then; one
	 * Sound is shared by all instances.
	 */
	static Sound mineSound = Gdx.audio.newSound(Gdx.files.internal("data/mine.wav"));
	
	public AttackCooldownComponent(float cooldown) {
		this.cooldown = cooldown;
	} 
		
	public float getTime() {
		return time;
	}
	
	public void attack(Entity attackable) {
	  this.time = this.cooldown;
	  
	  //play a sound
	  mineSound.play();
	  
	  //damage it
	  //kind of a hack, but just deal .2f damage
	  if (attackable.getComponent(DamageComponent.class) != null){
		  // A target without a DamageComponent still starts the cooldown and plays the sound, but
		  // takes no damage.
		  attackable.getComponent(DamageComponent.class).addDamage(.2f);
	  }
		  
	}
	
	public void tick(float delta) {
		this.time -= delta;
		this.time = Math.max(this.time, 0);
	}
	
	public boolean canAttack() {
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
