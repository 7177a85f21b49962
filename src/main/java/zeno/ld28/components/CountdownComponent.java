/*
 * Counts a time value down on each tick and reports to its listener. onTick gets the remaining
 * time on every call, and onCountdownFinished fires on every tick once time is zero or below.
 */
package zeno.ld28.components;

import com.artemis.Component;

public class CountdownComponent extends Component {
  float time;
  private CountdownListener listener;
  
  public float getTime() {
    return time;
  }
  
  public CountdownComponent(float time, CountdownListener listener) {
    this.time = time;
    this.listener = listener;
  }
  
  public void tick(float delta) {
    this.time -= delta;
    listener.onTick(this.time);
    if (time <= 0) {
      listener.onCountdownFinished();
    }
  }
  
  public interface CountdownListener {
    public void onTick(float time);
    public void onCountdownFinished();
  }
  
}
