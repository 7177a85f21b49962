/*
 * Adds up damage toward a maximum and tells its listener when the total reaches that maximum.
 */
package zeno.ld28.components;

import com.artemis.Component;

public class DamageComponent extends Component {

    float damage;
    float maxDamage;
  
    OnDestroyListener listener;
    
    public DamageComponent(float maxDamage, OnDestroyListener listener) {
    	this.maxDamage = maxDamage;
    	this.listener = listener;
    }
    
    public float getDamage() {
  	  return this.damage;
    }

    public void addDamage(float damage) {
  	this.damage += damage;
  	// Fires on each call once the total is at or above maxDamage. For example, with max 1 and hits
  	// of 0.5, onDestroy is called on the second hit and again on any later hit.
  	if (this.damage >= maxDamage){
  		//kill it!
  		listener.onDestroy();
  	}
    }

    public float getMaxDamage() {
    	return maxDamage;
    }
    
    public interface OnDestroyListener {
    	public void onDestroy();
    }
}
