/*
 * Holds one flag saying whether the entity carries a bomb; it is set at construction and can be
 * changed later.
 */
package zeno.ld28.components;

import com.artemis.Component;

public class CarryBombComponent extends Component {
  boolean hasBomb;

  
  public boolean hasBomb() {
    return this.hasBomb;
  }
  
  public void setHasBomb(boolean hasBomb) {
    this.hasBomb = hasBomb;
  }
  
  public CarryBombComponent(boolean hasBomb) {
    this.hasBomb = hasBomb;
  }
}
