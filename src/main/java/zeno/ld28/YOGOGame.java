/*
 * Libgdx game root that shows a GameScreen at startup and also disposes the current screen when
 * the game is disposed.
 */
package zeno.ld28;

import com.badlogic.gdx.Game;

import zeno.ld28.screens.GameScreen;

public class YOGOGame extends Game {

  @Override
  public void create() {
    setScreen(new GameScreen(this));
  }

  @Override
  public void dispose() {
    super.dispose();
    getScreen().dispose();
  }

}
