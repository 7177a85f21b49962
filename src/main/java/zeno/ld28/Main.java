/*
 * Starts the game with the LWJGL desktop backend in a fixed, non-resizable 1024 by 640 window
 * titled "Blast Miners", running YOGOGame.
 */
package zeno.ld28;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class Main {
    public static void main(String[] args) {
    	LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.title = "Blast Miners";
		cfg.width = 1024;
		cfg.height = 640;
		cfg.resizable = false;
		new LwjglApplication(new YOGOGame(), cfg);
    }
}
