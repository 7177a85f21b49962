/*
 * Runs the main play screen. It builds a 13-by-13-unit camera for the square play area and a pixel
 * camera for the side panels, creates the entity world with its systems, and lays out the level
 * through EntityFactory. Each frame it draws the two panel images across the full window, then
 * narrows the GL viewport to a centred square and processes the world. initCamera must run before
 * initWorld because the render systems take cam, and EntityFactory.init must receive the world
 * before setupLevel is called.
 */
package zeno.ld28.screens;

import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

import zeno.ld28.systems.AnimationSystem;
import zeno.ld28.systems.BackgroundRenderSystem;
import zeno.ld28.systems.BoxRenderSystem;
import zeno.ld28.systems.ControlSystem;
import zeno.ld28.systems.CooldownSystem;
import zeno.ld28.systems.CountdownSystem;
import zeno.ld28.systems.FlickerSystem;
import zeno.ld28.systems.MovementSystem;
import zeno.ld28.systems.SpriteRenderSystem;
import zeno.ld28.utils.EntityFactory;

public class GameScreen extends BaseScreen {

  // stuff for world
	World world;
	Camera cam;
  Camera panelCam;

  private Rectangle glViewport;
  
  public static int WIDTH = 13;
  public static int HEIGHT = WIDTH;

  private Sprite leftPanel;
  private Sprite rightPanel;
  private SpriteBatch batch;
  
  public GameScreen(Game game) {
    super(game);
    init();
  }
  
  public void init() {
    initCamera();
    initWorld();
    
    batch = new SpriteBatch();

    leftPanel = new Sprite(new Texture(Gdx.files.internal("data/miner_screen-01.png")));
    rightPanel = new Sprite(new Texture(Gdx.files.internal("data/miner_screen-02.png")));
    EntityFactory.setupLevel();
  }

  public void initCamera() {
    OrthographicCamera cam = new OrthographicCamera();
    // The world camera spans WIDTH by HEIGHT units, which is the 13 by 13 area that
    // PositionComponent rounds into rows and columns.
    cam.setToOrtho(false, WIDTH, HEIGHT);
    glViewport = new Rectangle();
    // The play area is a square as tall as the window, centred horizontally. In the 1024 by 640
    // window, x is (1024 - 640) / 2 = 192, which matches the panel width used in render. y stays
    // 0.
    glViewport.height = Gdx.graphics.getHeight();
    glViewport.width = glViewport.height;
    glViewport.x = (Gdx.graphics.getWidth() - Gdx.graphics.getHeight()) / 2;
    this.cam = cam;
    OrthographicCamera pCam = new OrthographicCamera();
    // The panel camera works in window pixels, so the panel sprites can be placed with pixel
    // sizes.
    pCam.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    this.panelCam = pCam;
  }

  public void initWorld() {
	  world = new World();

	  EntityFactory.init(world);
	  
		//set up managers
		world.setManager(new GroupManager());
		
		//set up systems
		world.setSystem(new ControlSystem());
		world.setSystem(new BoxRenderSystem(cam));
		world.setSystem(new BackgroundRenderSystem(cam));
		world.setSystem(new SpriteRenderSystem(cam));
		world.setSystem(new FlickerSystem());
		world.setSystem(new MovementSystem());
		world.setSystem(new CountdownSystem());
		world.setSystem(new AnimationSystem());
		world.setSystem(new CooldownSystem());
		

		//initialize
		world.initialize();
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		final GL20 gl = Gdx.graphics.getGL20();

    // A full-window viewport lets panelCam's pixel coordinates cover the whole window while the
    // panels are drawn.
    gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    // render the panels/background first
    panelCam.update();
    batch.setProjectionMatrix(panelCam.combined);
    batch.begin();
    batch.draw(leftPanel, 0, 0, 192, 640);
    // The right panel starts after the left panel and the square, at 192 + 640 = 832, and fills
    // out to 1024.
    batch.draw(rightPanel, 0 + 192 + glViewport.width, 0, 192, 640);
    batch.end();

    // The viewport is narrowed to the centred square before the world is processed, so the world's
    // render systems draw only inside it.
    gl.glViewport((int) glViewport.x, (int) glViewport.y, 
                  (int) glViewport.width, (int) glViewport.height);
		// The world needs this frame's delta before process(), because the systems read it for
		// movement, cooldowns, countdowns and animation.
		world.setDelta(delta);
		world.process();
	}

  @Override
  public void dispose() {
    // Frees the sprite batch and the two textures that were created in init for the panels.
    batch.dispose();
    leftPanel.getTexture().dispose();
    rightPanel.getTexture().dispose();
  }
	
  
}
