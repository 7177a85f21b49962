/*
 * Stores six integer input bindings for an entity: moving up, down, left and right, placing a
 * bomb, and attacking.
 */
package zeno.ld28.components;

import com.artemis.Component;

public class ControlComponent extends Component {
  private int up;
  private int down;
  private int left;
  private int right;
  private int bomb;
  private int attack;

  /**
   * Arguments are read in the order up, down, left, right, bomb, attack, so callers must pass them
   * in that order.
   */
  public ControlComponent(int up, int down, int left, int right, int bomb, int attack) {
    this.up = up;
    this.left = left;
    this.right = right;
    this.down = down;
    this.bomb  = bomb;
    this.attack = attack;
  }
  
  public int getBomb() {
    return bomb;
  }
  
  public int getAttack() {
    return attack;
  }

  public int getUp() {
    return up;
  }

  public int getLeft() {
    return left;
  }

  public int getRight() {
    return right;
  }

  public int getDown() {
    return down;
  }
}
