/*
 * Forwards a pickup event to the listener given at construction, passing along the entity that did
 * the picking up.
 */
package zeno.ld28.components;

import com.artemis.Component;
import com.artemis.Entity;

public class PickupComponent extends Component {
  OnPickupListener listener;
  
  public PickupComponent(OnPickupListener listener) {
    this.listener = listener;
  }
  
  public void pickup(Entity player) {
    listener.pickup(player);
  }
  
  public interface OnPickupListener {
    public void pickup(Entity player);
  }
}
